/*
 * Gson fills the private fields from the snake_case JSON keys named in @SerializedName, and
 * subclasses add their own step-specific keys. Any key missing from a response leaves its field
 * null, so every getter, including the boxed shouldTerminate and overallStatus, can return null.
 */
package io.bradenex.bradenex_library.api.result;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Fields every API response carries: the error, if any, and where the server says the sequence
 * goes next.
 */
public class BradenexResult extends BaseBradenexResult {

    @SerializedName("error")
    private String error;

    @SerializedName("error_code")
    private ArrayList<String> errorCode;

    @SerializedName("next_process")
    private String nextProcess;

    /**
     * ApiClient.shouldTerminate treats a null here the same as false.
     */
    @SerializedName("should_terminate")
    private Boolean shouldTerminate;

    @SerializedName("overall_status")
    private Integer overallStatus;

    public String getError() {
        return error;
    }

    public ArrayList<String> getErrorCode() {
        return errorCode;
    }

    public String getNextProcess() {
        return nextProcess;
    }

    public Boolean getShouldTerminate() {
        return shouldTerminate;
    }

    public Integer getOverallStatus() {
        return overallStatus;
    }
}
