/*
 * Handles the reply to a vehicle license extraction request made with the plain wrapper callback.
 * On success the parsed VehicleLicenseExtractionResult reaches onResult and the method returns at
 * once, so notifyNullResponse is not also called. A missing body, an error body or a call failure
 * reaches the listener as an error instead.
 */
package evvozo;

import androidx.annotation.NonNull;

import io.bradenex.bradenex_library.api.callbacks.VehicleLicenseExtractionCallback;
import io.bradenex.bradenex_library.api.result.VehicleLicenseExtractionResult;
import io.bradenex.bradenex_library.bradenex.VehicleLicenseCallbackWrapper;
import io.bradenex.bradenex_library.errors.BradenexError;
import io.bradenex.bradenex_library.errors.ErrorConstants.SendError;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class VehicleLicenseResponseCallback implements Callback<VehicleLicenseExtractionResult> {

    public final ApiClient owner;
    public final VehicleLicenseExtractionCallback callback;

    public VehicleLicenseResponseCallback(ApiClient owner, VehicleLicenseCallbackWrapper callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onResponse(
            @NonNull Call<VehicleLicenseExtractionResult> call,
            @NonNull Response<VehicleLicenseExtractionResult> response
    ) {
        VehicleLicenseExtractionResult result;

        boolean terminate = false;

        // The checks run in order, parsed body first and error body second, so an empty 2xx body
        // reports with terminate false.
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
        // The throwable is not passed on.
        callback.onFailure(new BradenexError(SendError.RESPONSE_ERROR));
    }
}
