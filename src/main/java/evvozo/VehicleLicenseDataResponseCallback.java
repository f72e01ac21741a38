/*
 * Connects a Retrofit call returning VehicleLicenseExtractionResult to a
 * VehicleLicenseExtractionCallback in its alt-wrapper form. The class keeps the owning ApiClient
 * but never reads it. Instead it relies on the static helpers ApiClient.shouldTerminate for error
 * bodies and ApiClient.notifyNullResponse for any non-success reply.
 */
package evvozo;

import androidx.annotation.NonNull;

import io.bradenex.bradenex_library.api.callbacks.VehicleLicenseExtractionCallback;
import io.bradenex.bradenex_library.api.result.VehicleLicenseExtractionResult;
import io.bradenex.bradenex_library.bradenex.VehicleLicenseCallbackAltWrapper;
import io.bradenex.bradenex_library.errors.BradenexError;
import io.bradenex.bradenex_library.errors.ErrorConstants.SendError;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class VehicleLicenseDataResponseCallback implements Callback<VehicleLicenseExtractionResult> {

    public final ApiClient owner;
    public final VehicleLicenseExtractionCallback callback;

    public VehicleLicenseDataResponseCallback(ApiClient owner, VehicleLicenseCallbackAltWrapper callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onResponse(
            @NonNull Call<VehicleLicenseExtractionResult> call,
            @NonNull Response<VehicleLicenseExtractionResult> response
    ) {
        VehicleLicenseExtractionResult result;

        // Default for a null response or a null error body; in both cases the listener still hears
        // about the failure, with terminate false.
        boolean terminate = false;

        if (response != null) {
            if ((result = response.body()) != null) {
                callback.onResult(result);

                return;
            } else if (response.errorBody() != null)
                terminate = ApiClient.shouldTerminate(response.errorBody());
        }

        ApiClient.notifyNullResponse(terminate, callback);
    }

    @Override
    public void onFailure(
            @NonNull Call<VehicleLicenseExtractionResult> call,
            @NonNull Throwable t
    ) {
        // Thrown failures skip shouldTerminate and go straight to onFailure with RESPONSE_ERROR.
        callback.onFailure(new BradenexError(SendError.RESPONSE_ERROR));
    }
}
