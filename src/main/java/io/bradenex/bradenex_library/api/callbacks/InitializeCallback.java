/*
 * Ties the result-or-error callback to InitializationResult and adds no methods.
 */
package io.bradenex.bradenex_library.api.callbacks;

import io.bradenex.bradenex_library.api.result.InitializationResult;

public interface InitializeCallback extends BradenexCallback<InitializationResult> { }
