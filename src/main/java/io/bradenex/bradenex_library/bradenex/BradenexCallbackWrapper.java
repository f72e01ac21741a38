/*
 * Keeps the session's sequence tracking in step with the initialization request.
 * BradenexSession.initialize builds this wrapper after the INITIALIZE transition is accepted and
 * hands it to the network response callback. Each outcome sets session.succeeded and recomputes
 * session.sequenceState before forwarding to the app's callback, so the app sees the new state.
 */
package io.bradenex.bradenex_library.bradenex;

import io.bradenex.bradenex_library.api.callbacks.BradenexCallback;
import io.bradenex.bradenex_library.api.result.BaseBradenexResult;
import io.bradenex.bradenex_library.api.result.InitializationResult;
import io.bradenex.bradenex_library.errors.BradenexError;

/**
 * Wraps the initialization callback; unlike the extraction wrappers, it never resets currentProcess and
 * never applies an overall status.
 */
public final class BradenexCallbackWrapper implements BradenexCallback{
    public final BradenexCallback callback;
    public final BradenexSession session;

    public BradenexCallbackWrapper(BradenexSession session, BradenexCallback callback) {
        this.session = session;
        this.callback = callback;
    }

    @Override
    public void onFailure(BradenexError error) {
        session.succeeded = false;
        session.sequenceState = session.sequence.computeNextState(session.succeeded);
        callback.onFailure(error);
    }

    @Override
    public void onResult(BaseBradenexResult result) {
        // Only initialization results may arrive here; any other BaseBradenexResult subtype makes
        // this cast throw ClassCastException.
        InitializationResult bradenexResult = (InitializationResult) result;
        session.sequence.updateFromResult(bradenexResult);
        session.succeeded = bradenexResult.getError() == null;
        session.sequenceState = session.sequence.computeNextState(session.succeeded);

        callback.onResult(bradenexResult);
    }
}
