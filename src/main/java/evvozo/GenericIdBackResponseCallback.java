/*
 * Completes the back-side step of a generic ID extraction. On a parsed reply it attaches the
 * front-side data that GenericIdFrontResponseCallback stored on the shared ApiClient, then hands
 * the merged result to the listener. Error bodies, empty bodies and transport failures are
 * reported as errors instead.
 */
package evvozo;

import androidx.annotation.NonNull;

import io.bradenex.bradenex_library.api.callbacks.GenericIdExtractionCallback;
import io.bradenex.bradenex_library.api.result.GenericIdExtractionResult;
import io.bradenex.bradenex_library.bradenex.GenericIdExtractionCallbackAltWrapper;
import io.bradenex.bradenex_library.errors.BradenexError;
import io.bradenex.bradenex_library.errors.ErrorConstants.SendError;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class GenericIdBackResponseCallback implements Callback<GenericIdExtractionResult> {
    public final ApiClient owner;
    public final GenericIdExtractionCallback callback;

    public GenericIdBackResponseCallback(ApiClient owner, GenericIdExtractionCallbackAltWrapper callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onResponse(
            @NonNull Call<GenericIdExtractionResult> call,
            @NonNull Response<GenericIdExtractionResult> response
    ) {
        GenericIdExtractionResult result;

        boolean terminate = false;

        if (response != null) {
            if ((result = response.body()) != null) {
                // Reads owner.frontData when the back reply arrives, so the front request must
                // have succeeded earlier on the same ApiClient; otherwise the result carries
                // whatever frontData that client last held.
                result.setGenericIdFrontData(owner.frontData);

                callback.onResult(result);

                return;
            } else if (response.errorBody() != null)
                terminate = ApiClient.shouldTerminate(response.errorBody());
        }

        ApiClient.notifyNullResponse(terminate, callback);
    }

    @Override
    public void onFailure(
            @NonNull Call<GenericIdExtractionResult> call,
            @NonNull Throwable t
    ) {
        callback.onFailure(new BradenexError(SendError.RESPONSE_ERROR));
    }
}
