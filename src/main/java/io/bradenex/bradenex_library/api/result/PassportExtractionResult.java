/*
 * Passport extraction response mapped by Gson; only the "front" object is read into PassportData,
 * and no back side is mapped.
 */
package io.bradenex.bradenex_library.api.result;

import com.google.gson.annotations.SerializedName;

import io.bradenex.bradenex_library.api.result.internal.passport.PassportData;

public class PassportExtractionResult extends BradenexResult {

    @SerializedName("front")
    private PassportData passportData;

    public PassportExtractionResult() {

    }

    public PassportData getPassportData() {
        return passportData;
    }

}
