package drasabex;

import java.util.TimerTask;

public final class FrameTickTask extends TimerTask {
    public final BaseDetector detector;

    public FrameTickTask(BaseDetector detector) {
        this.detector = detector;
    }

    @Override
    public final void run() {
        // Runs once a second and resets the per-second count of handled frames.
        detector.frameTicks = 0;
    }
}
