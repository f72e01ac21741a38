/*
 * Common part of fetched payloads: the "errors" and "warning" JSON arrays become string lists,
 * which are null when the key is absent.
 */
package io.bradenex.bradenex_library.api.result.internal.fetched;

import com.google.gson.annotations.SerializedName;

import io.bradenex.bradenex_library.api.result.BaseBradenexResult;

import java.util.ArrayList;

public abstract class BaseFetchedData extends BaseBradenexResult {

    @SerializedName("errors")
    private ArrayList<String> errorsList;

    /**
     * The JSON key is the singular "warning", but Gson expects it to hold an array of strings.
     */
    @SerializedName("warning")
    private ArrayList<String> warningsList;

    public ArrayList<String> getErrorsList() {
        return errorsList;
    }

    public ArrayList<String> getWarningsList() {
        return warningsList;
    }
}
