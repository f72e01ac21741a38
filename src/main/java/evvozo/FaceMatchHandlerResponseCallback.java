/*
 * Adapts the Retrofit callback for a face-match request to the library's FaceMatchCallback. A
 * parsed body goes straight to onResult. An empty body, an error body or a transport failure
 * becomes an error for the same listener. The handler given to the constructor is stored as that
 * listener.
 */
package evvozo;

import androidx.annotation.NonNull;

import norlano.FaceMatchHandler;

import io.bradenex.bradenex_library.api.callbacks.FaceMatchCallback;
import io.bradenex.bradenex_library.api.result.FaceMatchResult;
import io.bradenex.bradenex_library.errors.BradenexError;
import io.bradenex.bradenex_library.errors.ErrorConstants.SendError;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class FaceMatchHandlerResponseCallback implements Callback<FaceMatchResult> {

    public final ApiClient owner;
    public final FaceMatchCallback callback;

    public FaceMatchHandlerResponseCallback(ApiClient owner, FaceMatchHandler callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onResponse(
            @NonNull Call<FaceMatchResult> call,
            @NonNull Response<FaceMatchResult> response
    ) {
        FaceMatchResult result;

        boolean terminate = false;

        // Retrofit also sends non-2xx replies here, with a null body and the server payload in
        // errorBody; only that payload decides whether the terminate flag is set.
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
            @NonNull Call<FaceMatchResult> call,
            @NonNull Throwable t
    ) {
        callback.onFailure(new BradenexError(SendError.RESPONSE_ERROR));
    }
}
