/*
 * Relays the outcome of an ID front-side upload. extractId builds it for every result that is not
 * ID_BACK, null included, and sends the upload as SEND_DOCUMENT_FIRST through
 * IdExtractionResponseCallback. With a null result, uploadParts reports CAPTURE_RESULT_NULL to the
 * app's callback and nothing is sent, so this wrapper is never called. Otherwise each outcome
 * updates the session's sequence fields, and a result also updates its overall status, before the
 * app hears of it.
 */
package io.bradenex.bradenex_library.bradenex;

import io.bradenex.bradenex_library.api.callbacks.IdExtractionCallback;
import io.bradenex.bradenex_library.api.result.BaseBradenexResult;
import io.bradenex.bradenex_library.api.result.BradenexResult;
import io.bradenex.bradenex_library.api.result.IdExtractionResult;
import io.bradenex.bradenex_library.errors.BradenexError;

public final class IdExtractionCallbackWrapper implements IdExtractionCallback{
    public final IdExtractionCallback callback;
    public final BradenexSession session;

    public IdExtractionCallbackWrapper(BradenexSession session, IdExtractionCallback callback) {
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
            // This must be set before computeNextState, which reads currentProcess to decide the next
            // state.
            session.sequence.currentProcess = "initialize";
        }
        session.succeeded = false;
        session.sequenceState = session.sequence.computeNextState(session.succeeded);
        callback.onFailure(error);
    }

    @Override
    public void onResult(BaseBradenexResult result) {
        BradenexResult bradenexResult = (IdExtractionResult)result;
        // The result is recorded first, so that computeNextState runs on a tracker that already
        // holds it.
        session.sequence.updateFromResult(bradenexResult);
        session.succeeded = bradenexResult.getError() == null;
        session.sequenceState = session.sequence.computeNextState(session.succeeded);
        session.applyOverallStatus(bradenexResult.getOverallStatus());
        callback.onResult(bradenexResult);
    }
}
