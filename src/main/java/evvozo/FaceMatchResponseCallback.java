/*
 * Forwards the result of a face-match Retrofit call to a FaceMatchCallback, supplied through its
 * wrapper type. Success means a non-null parsed body. Any other outcome ends in an error on the
 * same listener, through ApiClient.notifyNullResponse or directly from onFailure.
 */
package evvozo;

import androidx.annotation.NonNull;

import io.bradenex.bradenex_library.api.callbacks.FaceMatchCallback;
import io.bradenex.bradenex_library.api.result.FaceMatchResult;
import io.bradenex.bradenex_library.bradenex.FaceMatchCallbackWrapper;
import io.bradenex.bradenex_library.errors.BradenexError;
import io.bradenex.bradenex_library.errors.ErrorConstants.SendError;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class FaceMatchResponseCallback implements Callback<FaceMatchResult> {

    public final ApiClient owner;
    public final FaceMatchCallback callback;

    public FaceMatchResponseCallback(ApiClient owner, FaceMatchCallbackWrapper callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onResponse(
            @NonNull Call<FaceMatchResult> call,
            @NonNull Response<FaceMatchResult> response
    ) {
        FaceMatchResult result;

        // Stays false for a 2xx reply whose body parsed to null, so notifyNullResponse is told not
        // to terminate; only an error body can set it.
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
            @NonNull Call<FaceMatchResult> call,
            @NonNull Throwable t
    ) {
        // The throwable is dropped, and any transport or conversion failure maps to the same
        // RESPONSE_ERROR.
        callback.onFailure(new BradenexError(SendError.RESPONSE_ERROR));
    }
}
