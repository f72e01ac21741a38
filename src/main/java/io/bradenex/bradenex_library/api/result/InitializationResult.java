/*
 * Initialization response mapped by Gson, exposing the "token" string, which is null if the
 * response omits it.
 */
package io.bradenex.bradenex_library.api.result;

import com.google.gson.annotations.SerializedName;

public class InitializationResult extends BradenexResult {

    @SerializedName("token")
    private String token;

    public InitializationResult() {

    }

    public String getToken() {
        return token;
    }

}
