/*
 * Vehicle license extraction response mapped by Gson, holding typed front and back data, one
 * liveness score per side, and warning details.
 */
package io.bradenex.bradenex_library.api.result;

import com.google.gson.annotations.SerializedName;

import io.bradenex.bradenex_library.api.result.internal.vehicle_license.BackVehicleLicenseData;
import io.bradenex.bradenex_library.api.result.internal.vehicle_license.FrontVehicleLicenseData;

import java.util.ArrayList;

public class VehicleLicenseExtractionResult extends BradenexResult {

    @SerializedName("front")
    private FrontVehicleLicenseData frontVehicleLicenseData;

    @SerializedName("back")
    private BackVehicleLicenseData backVehicleLicenseData;

    /**
     * The scores are boxed Floats, so an absent key leaves null instead of defaulting to 0.
     */
    @SerializedName("front_liveness")
    private Float frontLiveness;

    @SerializedName("back_liveness")
    private Float backLiveness;

    /**
     * "warning" is read as a single string, while "warning_code" is read as a list of strings;
     * Gson maps each key on its own, so either can be null without the other.
     */
    @SerializedName("warning")
    private String warning;

    @SerializedName("warning_code")
    private ArrayList<String> warningCode ;

    public VehicleLicenseExtractionResult() {
    }

    public FrontVehicleLicenseData getFrontVehicleLicenseData() {
        return frontVehicleLicenseData;
    }

    public BackVehicleLicenseData getBackVehicleLicenseData() {
        return backVehicleLicenseData;
    }

    public String getWarning() {
        return warning;
    }

    public ArrayList<String> getWarningCode() {
        return warningCode;
    }

    public Float getFrontLiveness() {
        return frontLiveness;
    }

    public Float getBackLiveness() {
        return backLiveness;
    }
}
