/*
 * Single countdown whose end reopens frame collection: onFinish sets the shared state's ready flag
 * and clears timerRunning, and ticks do nothing.
 */
package drasabex;

import android.os.CountDownTimer;

public final class CollectionTimer extends CountDownTimer {
    public final DetectionState collector;

    public CollectionTimer(DetectionState detectionState, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.collector = detectionState;
    }

    public final void onTick(long millisUntilFinished) {
    }

    public final void onFinish() {
        collector.ready = true;
        collector.timerRunning = false;
    }
}
