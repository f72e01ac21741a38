/*
 * Generic fetched payload with a front side and a back side, each typed as a BaseDocumentSide
 * subclass, plus the errors and warnings it inherits from BaseFetchedData.
 */
package io.bradenex.bradenex_library.api.result.internal.fetched;

import com.google.gson.annotations.SerializedName;

import io.bradenex.bradenex_library.api.result.BaseDocumentSide;

/**
 * Concrete subclasses fix F and B, so Gson can resolve the side types when it deserializes.
 */
public abstract class BaseFetchedExtractionData<F extends BaseDocumentSide, B extends BaseDocumentSide> extends BaseFetchedData {

    @SerializedName("front")
    private F frontData;

    @SerializedName("back")
    private B backData;

    public BaseFetchedExtractionData() {

    }

    public F getFrontData() {
        return frontData;
    }

    public B getBackData() {
        return backData;
    }
}
