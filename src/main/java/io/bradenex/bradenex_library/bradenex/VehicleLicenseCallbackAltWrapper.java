/*
 * Relays the outcome of a vehicle license back-side upload. extractVehicleLicense builds it only
 * for a VEHICLE_LICENSE_BACK result, sends the upload as SEND_DOCUMENT_SECOND and attaches it to
 * VehicleLicenseDataResponseCallback. Progress reports pass through untouched. Failures and
 * results update session.succeeded and sequenceState, and results also update session.state,
 * before the app's callback is called.
 */
package io.bradenex.bradenex_library.bradenex;

import io.bradenex.bradenex_library.api.callbacks.VehicleLicenseExtractionCallback;
import io.bradenex.bradenex_library.api.result.BaseBradenexResult;
import io.bradenex.bradenex_library.api.result.BradenexResult;
import io.bradenex.bradenex_library.api.result.VehicleLicenseExtractionResult;
import io.bradenex.bradenex_library.errors.BradenexError;

public final class VehicleLicenseCallbackAltWrapper implements VehicleLicenseExtractionCallback {
    public final VehicleLicenseExtractionCallback callback;
    public final BradenexSession session;

    public VehicleLicenseCallbackAltWrapper(BradenexSession session, VehicleLicenseExtractionCallback callback) {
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
        // Every failure marks the step unsuccessful; only the termination branch above also
        // changes currentProcess.
        session.succeeded = false;
        session.sequenceState = session.sequence.computeNextState(session.succeeded);
        callback.onFailure(error);
    }

    @Override
    public void onResult(BaseBradenexResult result) {
        BradenexResult bradenexResult = (VehicleLicenseExtractionResult) result;
        session.sequence.updateFromResult(bradenexResult);
        // Success means only that the result has no error; computeNextState on the next line
        // receives that flag.
        session.succeeded = bradenexResult.getError() == null;
        session.sequenceState = session.sequence.computeNextState(session.succeeded);
        session.applyOverallStatus(bradenexResult.getOverallStatus());
        // The app's callback runs after all session fields are updated, so it can read them.
        callback.onResult(bradenexResult);
    }
}
