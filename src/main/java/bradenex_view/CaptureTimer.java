package bradenex_view;

import android.os.CountDownTimer;

import bradenex_ui.CaptureFragment;

/**
 * Keeps the hold-still instruction up for three seconds; when it ends the screen may show it again.
 */
public final class CaptureTimer extends CountDownTimer {
    public final CaptureFragment fragment;

    public CaptureTimer(CaptureFragment fragment) {
        // The tick interval equals the whole 3000 ms, so ticks carry nothing; only onFinish
        // matters.
        super(3000L, 3000L);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        fragment.timerRunning = false;
    }
}
