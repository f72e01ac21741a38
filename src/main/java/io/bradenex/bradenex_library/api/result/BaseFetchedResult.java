/*
 * Holds a fetch response that Gson deserializes: the "extract" object becomes the
 * document-specific extraction data E, and the "match" object becomes face data.
 */
package io.bradenex.bradenex_library.api.result;

import com.google.gson.annotations.SerializedName;

import io.bradenex.bradenex_library.api.result.internal.fetched.BaseFetchedExtractionData;
import io.bradenex.bradenex_library.api.result.internal.fetched.FaceFetchedData;

public abstract class BaseFetchedResult<E extends BaseFetchedExtractionData<?, ?>> extends BaseBradenexResult {

    @SerializedName("extract")
    private E fetchedData;

    @SerializedName("match")
    private FaceFetchedData faceFetchedData;

    public BaseFetchedResult() {

    }

    public E getFetchedData() {
        return fetchedData;
    }

    public FaceFetchedData getFaceFetchedData() {
        return faceFetchedData;
    }
}
