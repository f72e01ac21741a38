/*
 * Generic ID extraction response mapped by Gson, holding the "front" and "back" objects as typed
 * side data.
 */
package io.bradenex.bradenex_library.api.result;

import com.google.gson.annotations.SerializedName;

import io.bradenex.bradenex_library.api.result.internal.generic_id.GenericIdBackData;
import io.bradenex.bradenex_library.api.result.internal.generic_id.GenericIdFrontData;

public class GenericIdExtractionResult extends BradenexResult {

    @SerializedName("front")
    private GenericIdFrontData genericIdFrontData;

    @SerializedName("back")
    private GenericIdBackData genericIdBackData;

    public GenericIdExtractionResult() {
    }

    public GenericIdFrontData getGenericIdFrontData() {
        return genericIdFrontData;
    }

    public GenericIdBackData getGenericIdBackData() {
        return genericIdBackData;
    }

    /**
     * Only the front side has a setter, so callers can replace the front data after
     * deserialization while the back data keeps its parsed value.
     */
    public void setGenericIdFrontData(GenericIdFrontData genericIdFrontData) {
        this.genericIdFrontData = genericIdFrontData;
    }
}
