/*
 * Combines the IdExtractionResult outcome callback with upload progress reporting, adding nothing.
 */
package io.bradenex.bradenex_library.api.callbacks;

import io.bradenex.bradenex_library.api.result.IdExtractionResult;

public interface IdExtractionCallback extends BradenexCallback<IdExtractionResult>, ProgressCallback { }
