/*
 * Relays the outcome of a passport upload. extractPassport builds it, requires a PASSPORT result
 * and the SEND_DOCUMENT_FIRST step, and attaches it to PassportResponseCallback; progress reports
 * from UploadProgress pass through unchanged. A failure or result updates session.succeeded and
 * sequenceState, and a result also maps its overall status into session.state, all before the
 * app's callback runs.
 */
package io.bradenex.bradenex_library.bradenex;

import io.bradenex.bradenex_library.api.callbacks.PassportExtractionCallback;
import io.bradenex.bradenex_library.api.result.BaseBradenexResult;
import io.bradenex.bradenex_library.api.result.BradenexResult;
import io.bradenex.bradenex_library.api.result.PassportExtractionResult;
import io.bradenex.bradenex_library.errors.BradenexError;

public final class PassportExtractionCallbackWrapper implements PassportExtractionCallback{
    public final PassportExtractionCallback callback;
    public final BradenexSession session;

    public PassportExtractionCallbackWrapper(BradenexSession session, PassportExtractionCallback callback) {
        this.session = session;
        this.callback = callback;
    }

    @Override
    public void onUploadProgress(int requestId, int percentage) {
        callback.onUploadProgress(requestId, percentage);
    }

    @Override
    public void onUploadingDone(int requestId) {
        callback.onUploadingDone(requestId);
    }

    @Override
    public void onFailure(BradenexError error) {
        // a termination error sends the sequence back to initialization
        if (error.isTerminationError()) {
            // This must be set before computeNextState, which reads currentProcess when it is called.
            session.sequence.currentProcess = "initialize";
        }
        session.succeeded = false;
        session.sequenceState = session.sequence.computeNextState(session.succeeded);
        callback.onFailure(error);
    }

    @Override
    public void onResult(BaseBradenexResult result) {
        BradenexResult bradenexResult = (PassportExtractionResult) result;
        session.sequence.updateFromResult(bradenexResult);
        // A result that carries an error counts as a failed step, though its data and overall
        // status are still recorded and forwarded.
        session.succeeded = bradenexResult.getError() == null;
        session.sequenceState = session.sequence.computeNextState(session.succeeded);
        // Example: an overall status of 3 sets session.state to Status.PENDING.
        session.applyOverallStatus(bradenexResult.getOverallStatus());
        callback.onResult(bradenexResult);
    }
}
