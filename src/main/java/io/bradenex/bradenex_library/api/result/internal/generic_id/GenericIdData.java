/*
 * Fields shared by both sides of a generic ID, mapped by Gson from snake_case JSON keys. Every
 * field is a String, so dates such as birthdate and expiration arrive unparsed, and any missing
 * key gives null.
 */
package io.bradenex.bradenex_library.api.result.internal.generic_id;

import com.google.gson.annotations.SerializedName;

import io.bradenex.bradenex_library.api.result.BaseDocumentSide;

public abstract class GenericIdData extends BaseDocumentSide {

    /**
     * Gson matches on the SerializedName key, not on the Java field name, so the field's spelling
     * has no effect on parsing; renaming it only changes the getter callers use.
     */
    @SerializedName("birthdate")
    private String brithdate;

    @SerializedName("document_number")
    private String documentNumber;

    @SerializedName("expiration")
    private String expiration;

    @SerializedName("first_name")
    private String firstName;

    @SerializedName("last_name")
    private String lastName;

    @SerializedName("gender")
    private String gender;

    /**
     * Keeps the raw string from the "image" key as it arrives.
     */
    @SerializedName("image")
    private String imageUrl;

    @SerializedName("nationality")
    private String nationality;

    @SerializedName("place_of_issue")
    private String placeOfIssue;

    @SerializedName("serial")
    private String serial;


    public String getBrithdate() {
        return brithdate;
    }

    public String getDocumentNumber() {
        return documentNumber;
    }

    public String getExpiration() {
        return expiration;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getGender() {
        return gender;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getNationality() {
        return nationality;
    }

    public String getPlaceOfIssue() {
        return placeOfIssue;
    }

    public String getSerial() {
        return serial;
    }

}
