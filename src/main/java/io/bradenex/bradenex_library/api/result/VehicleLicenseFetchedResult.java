/*
 * Fetched result whose "extract" payload Gson reads as VehicleLicenseFetchedData.
 */
package io.bradenex.bradenex_library.api.result;

import io.bradenex.bradenex_library.api.result.internal.fetched.VehicleLicenseFetchedData;

public class VehicleLicenseFetchedResult extends BaseFetchedResult<VehicleLicenseFetchedData> {

    public VehicleLicenseFetchedResult() {

    }

}
