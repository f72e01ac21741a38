/*
 * Face match response mapped by Gson, with congruence and liveness scores as boxed Floats that
 * stay null when the response omits them.
 */
package io.bradenex.bradenex_library.api.result;

import com.google.gson.annotations.SerializedName;

public class FaceMatchResult extends BradenexResult {

    @SerializedName("congruence")
    private Float congruence;

    @SerializedName("liveness")
    private Float liveness;



    public FaceMatchResult () {

    }

    public Float getCongruence() {
        return congruence;
    }

    public Float getLiveness() {
        return liveness;
    }
}
