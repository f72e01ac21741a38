/*
 * Passes the reply of a passport extraction request to a PassportExtractionCallback given as its
 * wrapper type. The owning ApiClient is kept but is not read or changed here. A non-null body goes
 * to onResult, while a missing body, an error body or a call failure ends in the listener's error
 * path.
 */
package evvozo;

import androidx.annotation.NonNull;

import io.bradenex.bradenex_library.api.callbacks.PassportExtractionCallback;
import io.bradenex.bradenex_library.api.result.PassportExtractionResult;
import io.bradenex.bradenex_library.bradenex.PassportExtractionCallbackWrapper;
import io.bradenex.bradenex_library.errors.BradenexError;
import io.bradenex.bradenex_library.errors.ErrorConstants.SendError;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class PassportResponseCallback implements Callback<PassportExtractionResult> {
    public final ApiClient owner;
    public final PassportExtractionCallback callback;

    public PassportResponseCallback(ApiClient owner, PassportExtractionCallbackWrapper callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onResponse(
            @NonNull Call<PassportExtractionResult> call,
            @NonNull Response<PassportExtractionResult> response
    ) {
        PassportExtractionResult result;

        boolean terminate = false;

        // When Retrofit delivers an HTTP error, body is null and errorBody holds the server
        // payload, which ApiClient.shouldTerminate inspects to set the terminate flag.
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
            @NonNull Call<PassportExtractionResult> call,
            @NonNull Throwable t
    ) {
        callback.onFailure(new BradenexError(SendError.RESPONSE_ERROR));
    }
}
