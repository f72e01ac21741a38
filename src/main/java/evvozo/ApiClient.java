package evvozo;

import android.content.Context;
import android.net.NetworkInfo;
import android.util.Log;

import com.google.gson.Gson;

import io.bradenex.bradenex_library.api.callbacks.BradenexCallback;
import io.bradenex.bradenex_library.api.result.BradenexResult;
import io.bradenex.bradenex_library.api.result.internal.generic_id.GenericIdFrontData;
import io.bradenex.bradenex_library.errors.BradenexError;
import io.bradenex.bradenex_library.errors.ErrorConstants.SendError;

import network.ApiService;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import wellavex.ConnectivityHolder;

/**
 * The connection to the verification server: the Retrofit service, the session token it hands out
 * and the checks and failure reports that every request shares.
 */
public final class ApiClient {

    private static ApiClient apiClient;

    public final ApiService service;
    public final String apiKey;
    public final ConnectivityHolder connectivity;
    public String token;
    public GenericIdFrontData frontData;

    private ApiClient(Context context, String baseUrl, String apiKey) {
        this.apiKey = apiKey;
        // Only the application context is kept, so this long-lived instance holds no activity.
        this.connectivity = new ConnectivityHolder(context.getApplicationContext());
        this.service = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(ApiService.class);
    }

    /**
     * As with Bradenex.getInstance, only the first call's arguments are used.
     */
    public static ApiClient getInstance(Context context, String baseUrl, String apiKey) {
        if (apiClient == null) {
            apiClient = new ApiClient(context, baseUrl, apiKey);
        }
        return apiClient;
    }

    public static RequestBody toRequestBody(String text) {
        // Plain string parts go out as text/plain request bodies.
        return RequestBody.create(MediaType.parse("text/plain"), text);
    }

    /**
     * An error body that cannot be read, or has no flag, does not end the session.
     */
    public static boolean shouldTerminate(ResponseBody errorBody) {
        try {
            // charStream consumes the body, so the same error body cannot be read again after this
            // call.
            BradenexResult result = new Gson().fromJson(errorBody.charStream(), BradenexResult.class);
            // A missing should_terminate is treated the same as false.
            return result != null && Boolean.TRUE.equals(result.getShouldTerminate());
        } catch (RuntimeException e) {
            Log.e("ApiClient", "unreadable error body", e);
            return false;
        }
    }

    public static void notifyNullResponse(boolean terminate, BradenexCallback callback) {
        // This is always reported as RESPONSE_ERROR; only the terminate flag varies.
        callback.onFailure(new BradenexError(SendError.RESPONSE_ERROR, terminate));
    }

    /**
     * Tells the callback why a request cannot be made and returns true; initialization passes the
     * api key as its token.
     */
    public boolean failIfInvalid(BradenexCallback callback, String token, String... frames) {
        String errorCode = null;
        // Checks run in a fixed order: token first, then frames, then network. A missing token
        // hides empty frames, and an empty frame list passes the frame check.
        if (token == null || token.isEmpty()) {
            errorCode = SendError.API_KEY_ERROR;
        } else {
            for (String frame : frames) {
                if (frame == null || frame.isEmpty()) {
                    errorCode = SendError.IMAGE_FILE_ERROR;
                }
            }
        }
        NetworkInfo network = connectivity.connectivityManager.getActiveNetworkInfo();
        // The network is checked only when token and frames passed; no active network counts as
        // disconnected.
        if (errorCode == null && (network == null || !network.isConnected())) {
            errorCode = SendError.NO_NETWORK_CONNECTION;
        }
        if (errorCode == null) {
            return false;
        }
        // The failure is delivered at once, before any request is made.
        callback.onFailure(new BradenexError(errorCode));
        return true;
    }
}
