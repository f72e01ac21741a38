package io.bradenex.bradenex_library.bradenex;

import io.bradenex.bradenex_library.api.callbacks.GenericIdExtractionCallback;
import io.bradenex.bradenex_library.api.result.BaseBradenexResult;
import io.bradenex.bradenex_library.api.result.GenericIdExtractionResult;
import io.bradenex.bradenex_library.errors.BradenexError;

/**
 * Wraps a user callback, updating the session's sequence state before forwarding each event
 */
public final class GenericIdExtractionCallbackAltWrapper implements GenericIdExtractionCallback {

    public final BradenexSession session;
    public final GenericIdExtractionCallback callback;

    /**
     * The wrapper updates the shared session before passing each event on to the user callback.
     */
    public GenericIdExtractionCallbackAltWrapper(BradenexSession session, GenericIdExtractionCallback callback) {
        this.session = session;
        this.callback = callback;

    }

    /**
     * Upload events go straight through; they never change the sequence or the session.
     */
    @Override
    public final void onUploadProgress(int requestId, int percentage) {
        callback.onUploadProgress(requestId, percentage);
    }

    @Override
    public final void onUploadingDone(int requestId) {
        callback.onUploadingDone(requestId);
    }

    /**
     * The cast assumes only a GenericIdExtractionResult arrives here; any other result type
     * throws.
     */
    @Override
    public final void onResult(BaseBradenexResult baseResult) {
// Process result in API session
        GenericIdExtractionResult result = (GenericIdExtractionResult) baseResult;
        // The process must be updated first, because computeNextState reads currentProcess to
        // choose the next state.
        session.sequence.updateFromResult(result); // Update the API process
        // Any non-null error counts as failure, even when the server does not ask to terminate.
        session.succeeded = result.getError() == null;
        session.sequenceState = session.sequence.computeNextState(session.succeeded); // Update the sequence state
        // The overall status is set after the state, and a null value is passed through unchanged.
        session.applyOverallStatus(result.getOverallStatus());
        // The user callback runs last, so it sees session state that has already been updated.
        callback.onResult(result); // Pass the result to the user argument callback
    }

    @Override
    public final void onFailure(BradenexError error) {
        // A terminating failure resets to "initialize", so the next state is 1; otherwise an odd
        // state falls back to the even state below it.
        if (error.isTerminationError())
            session.sequence.currentProcess = "initialize"; // Reset the sequence
        // Always counted as a failure, so the process name kept from the last result is not
        // advanced.
        session.succeeded = false;
        // The overall status is not touched on failure, so it keeps whatever the last result set.
        session.sequenceState = session.sequence.computeNextState(session.succeeded);
        // The user callback runs last, so it sees the fallen-back state.
        callback.onFailure(error);
    }
}
