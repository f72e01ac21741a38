/*
 * Ties the result-or-error callback to IdFetchedResult and adds no methods.
 */
package io.bradenex.bradenex_library.api.callbacks;

import io.bradenex.bradenex_library.api.result.IdFetchedResult;

public interface IdCompletedVerificationCallback extends BradenexCallback<IdFetchedResult> { }
