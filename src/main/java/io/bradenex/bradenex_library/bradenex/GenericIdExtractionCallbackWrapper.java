/*
 * Wraps the app's callback for a generic ID front-side upload. extractGenericId builds it for any
 * result that is not Generic_ID_BACK, and uploadParts hands it to UploadProgress, whose progress
 * reports pass through unchanged. A failure or result updates session.succeeded and sequenceState,
 * and a result also sets session.state, before the app's callback runs. Errors found by
 * uploadParts before sending, such as a null result, go to the app's callback directly and skip
 * this wrapper.
 */
package io.bradenex.bradenex_library.bradenex;

import io.bradenex.bradenex_library.api.callbacks.GenericIdExtractionCallback;
import io.bradenex.bradenex_library.api.result.BaseBradenexResult;
import io.bradenex.bradenex_library.api.result.BradenexResult;
import io.bradenex.bradenex_library.api.result.GenericIdExtractionResult;
import io.bradenex.bradenex_library.errors.BradenexError;

public final class GenericIdExtractionCallbackWrapper implements GenericIdExtractionCallback{
    public final GenericIdExtractionCallback callback;
    public final BradenexSession session;

    public GenericIdExtractionCallbackWrapper(BradenexSession session, GenericIdExtractionCallback callback) {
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
            // This must be assigned before computeNextState, which reads currentProcess when it works
            // out the next state.
            session.sequence.currentProcess = "initialize";
        }
        session.succeeded = false;
        session.sequenceState = session.sequence.computeNextState(session.succeeded);
        callback.onFailure(error);
    }

    @Override
    public void onResult(BaseBradenexResult result) {
        BradenexResult bradenexResult = (GenericIdExtractionResult)result;
        session.sequence.updateFromResult(bradenexResult);
        session.succeeded = bradenexResult.getError() == null;
        session.sequenceState = session.sequence.computeNextState(session.succeeded);
        // Runs after computeNextState. An overall status of 1, for example, sets state to
        // Status.VERIFIED, and null sets it to UNKNOWN.
        session.applyOverallStatus(bradenexResult.getOverallStatus());
        callback.onResult(bradenexResult);
    }
}
