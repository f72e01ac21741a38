/*
 * Ties the result-or-error callback to BradenexBitmapResult and adds no methods.
 */
package io.bradenex.bradenex_library.api.callbacks;

import io.bradenex.bradenex_library.api.result.BradenexBitmapResult;

public interface DownloadImageCallback extends BradenexCallback<BradenexBitmapResult> { }
