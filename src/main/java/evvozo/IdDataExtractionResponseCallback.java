/*
 * Bridges a Retrofit call that returns IdExtractionResult to an IdExtractionCallback taken in its
 * alt-wrapper form. It leaves the owning ApiClient untouched. A parsed body goes to onResult, and
 * any other outcome goes to the listener's error path, where the error body, when present, decides
 * the terminate flag.
 */
package evvozo;

import androidx.annotation.NonNull;

import io.bradenex.bradenex_library.api.callbacks.IdExtractionCallback;
import io.bradenex.bradenex_library.api.result.IdExtractionResult;
import io.bradenex.bradenex_library.bradenex.IdExtractionCallbackAltWrapper;
import io.bradenex.bradenex_library.errors.BradenexError;
import io.bradenex.bradenex_library.errors.ErrorConstants.SendError;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class IdDataExtractionResponseCallback implements Callback<IdExtractionResult> {

    public final ApiClient owner;
    public final IdExtractionCallback callback;

    public IdDataExtractionResponseCallback(ApiClient owner, IdExtractionCallbackAltWrapper callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onResponse(
            @NonNull Call<IdExtractionResult> call,
            @NonNull Response<IdExtractionResult> response
    ) {
        IdExtractionResult result;

        boolean terminate = false;

        // A null response, or a null body together with a null error body, skips the check and
        // reports with terminate left false.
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
            @NonNull Call<IdExtractionResult> call,
            @NonNull Throwable t
    ) {
        callback.onFailure(new BradenexError(SendError.RESPONSE_ERROR));
    }
}
