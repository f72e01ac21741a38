package io.bradenex.bradenex_library.api.result.internal.vehicle_license;

/**
 * Front side of a vehicle license.
 */
public class FrontVehicleLicenseData extends VehicleLicenseData {
}
