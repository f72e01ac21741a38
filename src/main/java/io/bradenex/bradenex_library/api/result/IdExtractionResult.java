package io.bradenex.bradenex_library.api.result;

import com.google.gson.annotations.SerializedName;

import io.bradenex.bradenex_library.api.result.internal.id.BackIdData;
import io.bradenex.bradenex_library.api.result.internal.id.FrontIdData;

/**
 * ID extraction result with the front and back sides filled from the "front" and "back" JSON keys.
 */
public class IdExtractionResult extends BradenexResult {

    /**
     * Each side is null when the response lacks its JSON key; callers must check before use.
     */
    @SerializedName("front")
    private FrontIdData frontIdData;

    @SerializedName("back")
    private BackIdData backIdData;

    public FrontIdData getFrontIdData() {
        return frontIdData;
    }

    public BackIdData getBackIdData() {
        return backIdData;
    }
}
