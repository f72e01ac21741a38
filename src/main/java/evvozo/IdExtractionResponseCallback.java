/*
 * Delivers the result of an ID extraction request to an IdExtractionCallback supplied as its
 * wrapper type. Only a non-null parsed body counts as success. An empty reply or an HTTP error
 * body goes through ApiClient.notifyNullResponse, and a thrown network or conversion failure
 * becomes a RESPONSE_ERROR.
 */
package evvozo;

import androidx.annotation.NonNull;

import io.bradenex.bradenex_library.api.callbacks.IdExtractionCallback;
import io.bradenex.bradenex_library.api.result.IdExtractionResult;
import io.bradenex.bradenex_library.bradenex.IdExtractionCallbackWrapper;
import io.bradenex.bradenex_library.errors.BradenexError;
import io.bradenex.bradenex_library.errors.ErrorConstants.SendError;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class IdExtractionResponseCallback implements Callback<IdExtractionResult> {
    public final ApiClient owner;
    public final IdExtractionCallback callback;

    public IdExtractionResponseCallback(ApiClient owner, IdExtractionCallbackWrapper callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onResponse(
            @NonNull Call<IdExtractionResult> call,
            @NonNull Response<IdExtractionResult> response
    ) {
        IdExtractionResult result;

        // Set from ApiClient.shouldTerminate only when the server sent an error body; a successful
        // reply returns before this matters.
        boolean terminate = false;

        if(response != null) {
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
        // The cause in t is not forwarded to the listener.
        callback.onFailure(new BradenexError(SendError.RESPONSE_ERROR));
    }
}
