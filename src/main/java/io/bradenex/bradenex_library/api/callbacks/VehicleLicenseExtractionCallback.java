/*
 * Combines the VehicleLicenseExtractionResult outcome callback with upload progress reporting,
 * declaring nothing of its own.
 */
package io.bradenex.bradenex_library.api.callbacks;

import io.bradenex.bradenex_library.api.result.VehicleLicenseExtractionResult;

public interface VehicleLicenseExtractionCallback extends BradenexCallback<VehicleLicenseExtractionResult>, ProgressCallback { }
