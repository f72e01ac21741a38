/*
 * Abstract ID document side that holds a national ID as a nullable Long and an image string.
 */
package io.bradenex.bradenex_library.api.result.internal.id;

import com.google.gson.annotations.SerializedName;

import io.bradenex.bradenex_library.api.result.BaseDocumentSide;

public abstract class IdData extends BaseDocumentSide {

    /**
     * Stored as a Long, so the value must parse as a whole number within long range, and it is
     * null when the key is absent.
     */
    @SerializedName("national_id")
    private Long nationalId;

    @SerializedName("image")
    private String imageUrl;

    public Long getNationalId() {
        return nationalId;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
