/*
 * Finishes the initialization request. A parsed InitializationResult has its token written into
 * the owning ApiClient and is then passed to the BradenexCallback listener. Any other outcome
 * leaves the stored token unchanged. It reports an error through ApiClient.notifyNullResponse or,
 * for transport failures, a RESPONSE_ERROR.
 */
package evvozo;

import androidx.annotation.NonNull;

import io.bradenex.bradenex_library.api.callbacks.BradenexCallback;
import io.bradenex.bradenex_library.api.result.InitializationResult;
import io.bradenex.bradenex_library.bradenex.BradenexCallbackWrapper;
import io.bradenex.bradenex_library.errors.BradenexError;
import io.bradenex.bradenex_library.errors.ErrorConstants.SendError;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class InitializationResponseCallback implements Callback<InitializationResult> {
    public final ApiClient owner;
    public final BradenexCallback callback;

    public InitializationResponseCallback(ApiClient owner, BradenexCallbackWrapper callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onResponse(
            @NonNull Call<InitializationResult> call,
            @NonNull Response<InitializationResult> response
    ) {
        InitializationResult result;

        boolean terminate = false;

        if (response != null) {
            if ((result = response.body()) != null) {
                // Stored before the listener runs, so code triggered from onResult already sees
                // the new token on the client; the value is stored as returned, even when getToken
                // returns null.
                owner.token = result.getToken();

                callback.onResult(result);

                return;
            } else if (response.errorBody() != null)
                terminate = ApiClient.shouldTerminate(response.errorBody());
        }

        ApiClient.notifyNullResponse(terminate, callback);
    }

    @Override
    public void onFailure(
            @NonNull Call<InitializationResult> call,
            @NonNull Throwable t
    ) {
        callback.onFailure(new BradenexError(SendError.RESPONSE_ERROR));
    }
}
