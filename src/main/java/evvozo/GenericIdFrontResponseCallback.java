/*
 * Handles the reply to the front-side generic ID extraction. A parsed body is delivered to the
 * listener and its front data is saved on the owning ApiClient. GenericIdBackResponseCallback
 * later copies that saved data into the back-side result. Other outcomes become errors on the
 * listener.
 */
package evvozo;

import androidx.annotation.NonNull;

import io.bradenex.bradenex_library.api.callbacks.GenericIdExtractionCallback;
import io.bradenex.bradenex_library.api.result.GenericIdExtractionResult;
import io.bradenex.bradenex_library.bradenex.GenericIdExtractionCallbackWrapper;
import io.bradenex.bradenex_library.errors.BradenexError;
import io.bradenex.bradenex_library.errors.ErrorConstants.SendError;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class GenericIdFrontResponseCallback implements Callback<GenericIdExtractionResult> {
    public final ApiClient owner;
    public final GenericIdExtractionCallback callback;

    public GenericIdFrontResponseCallback(ApiClient owner, GenericIdExtractionCallbackWrapper callback) {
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
                // Saved before onResult, so a back-side request started from inside the listener
                // already finds the front data; a later front reply on the same client overwrites
                // it.
                owner.frontData = result.getGenericIdFrontData();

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
