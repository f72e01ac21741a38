/*
 * Routes the reply of a transliteration request to a general BradenexCallback listener, given
 * through its transliteration wrapper. A parsed TransliterationResult is delivered as-is.
 * Otherwise the error body, if any, decides the terminate flag passed to
 * ApiClient.notifyNullResponse, and a failed call yields a RESPONSE_ERROR.
 */
package evvozo;

import androidx.annotation.NonNull;

import io.bradenex.bradenex_library.api.callbacks.BradenexCallback;
import io.bradenex.bradenex_library.api.result.TransliterationResult;
import io.bradenex.bradenex_library.bradenex.TransliterationCallbackWrapper;
import io.bradenex.bradenex_library.errors.BradenexError;
import io.bradenex.bradenex_library.errors.ErrorConstants.SendError;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class TransliterationResponseCallback implements Callback<TransliterationResult> {

    public final ApiClient owner;
    /**
     * Typed as the general callback, so the wrapper is stored only as a BradenexCallback, and
     * onResult here receives the transliteration result.
     */
    public final BradenexCallback callback;

    public TransliterationResponseCallback(ApiClient owner, TransliterationCallbackWrapper callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onResponse(
            @NonNull Call<TransliterationResult> call,
            @NonNull Response<TransliterationResult> response
    ) {
        TransliterationResult result;

        boolean terminate = false;

        if(response != null) {
            if((result = response.body()) != null) {
                callback.onResult(result);

                return;
            } else if (response.errorBody() != null) {
                terminate = ApiClient.shouldTerminate(response.errorBody());
            }
        }

        ApiClient.notifyNullResponse(terminate, callback);
    }

    @Override
    public void onFailure(
            @NonNull Call<TransliterationResult> call,
            @NonNull Throwable t
    ) {
        // Any throwable, whether from the network or from conversion, collapses to this one error
        // code.
        callback.onFailure(new BradenexError(SendError.RESPONSE_ERROR));
    }
}
