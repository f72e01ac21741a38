/*
 * Fetched face payload: the "selfie" string plus the inherited errors and warnings lists.
 */
package io.bradenex.bradenex_library.api.result.internal.fetched;

import com.google.gson.annotations.SerializedName;

public class FaceFetchedData extends BaseFetchedData {

    @SerializedName("selfie")
    private String selfieUrl;

    public FaceFetchedData() {

    }

    public String getSelfieUrl() {
        return selfieUrl;
    }
}
