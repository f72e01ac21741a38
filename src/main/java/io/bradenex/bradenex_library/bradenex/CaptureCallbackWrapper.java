/*
 * Wraps the app's capture callback so that each capture outcome updates the session's sequence
 * tracking before the app hears of it. capture installs this wrapper only after tryTransition
 * accepts the step. A refused step and its SEQUENCE_ERROR go straight to the app's callback,
 * leaving state untouched.
 */
package io.bradenex.bradenex_library.bradenex;

import io.bradenex.bradenex_library.capture.CaptureCallback;
import io.bradenex.bradenex_library.capture.CaptureResult;
import io.bradenex.bradenex_library.errors.BradenexError;

public final class CaptureCallbackWrapper implements CaptureCallback {
    public final CaptureCallback callback;
    public final BradenexSession session;

    public CaptureCallbackWrapper(BradenexSession session, CaptureCallback callback) {
        this.session = session;
        this.callback = callback;
    }

    @Override
    public void onCaptured(CaptureResult result) {
        session.succeeded = true;
        session.sequenceState = session.sequence.computeNextState(session.succeeded);
        callback.onCaptured(result);
    }

    @Override
    public void onFailed(BradenexError cause, int type) {
        // showCapture's missing camera permission also arrives here, so it counts as a failed
        // step.
        session.succeeded = false;
        session.sequenceState = session.sequence.computeNextState(session.succeeded);
        callback.onFailed(cause, type);
    }

    @Override
    public void onCancelled(int type) {
        session.succeeded = false;
        session.sequenceState = session.sequence.computeNextState(session.succeeded);
        callback.onCancelled(type);
    }

    /**
     * A timeout is forwarded without touching succeeded or sequenceState.
     */
    @Override
    public void onTimeout() {
        callback.onTimeout();
    }
}
