/*
 * Empty abstract document side for vehicle license data; it adds no fields to BaseDocumentSide.
 */
package io.bradenex.bradenex_library.api.result.internal.vehicle_license;

import io.bradenex.bradenex_library.api.result.BaseDocumentSide;

public abstract class VehicleLicenseData extends BaseDocumentSide {

}
