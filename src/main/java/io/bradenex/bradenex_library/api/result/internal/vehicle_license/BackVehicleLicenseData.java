package io.bradenex.bradenex_library.api.result.internal.vehicle_license;

/**
 * Back side of a vehicle license.
 */
public class BackVehicleLicenseData extends VehicleLicenseData {
}
