/*
 * Binds the fetched front and back sides to FrontVehicleLicenseData and BackVehicleLicenseData, so
 * Gson can deserialize each side into its own concrete type.
 */
package io.bradenex.bradenex_library.api.result.internal.fetched;

import io.bradenex.bradenex_library.api.result.internal.vehicle_license.BackVehicleLicenseData;
import io.bradenex.bradenex_library.api.result.internal.vehicle_license.FrontVehicleLicenseData;

public class VehicleLicenseFetchedData extends BaseFetchedExtractionData<FrontVehicleLicenseData, BackVehicleLicenseData> {

    public VehicleLicenseFetchedData() {

    }
}
