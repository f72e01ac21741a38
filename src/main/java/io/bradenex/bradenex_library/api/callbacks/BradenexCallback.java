/*
 * A request reports its outcome through this interface as either a result object or an error, and
 * the type parameter names the expected result.
 */
package io.bradenex.bradenex_library.api.callbacks;

import io.bradenex.bradenex_library.api.result.BaseBradenexResult;
import io.bradenex.bradenex_library.errors.BradenexError;

public interface BradenexCallback<T extends BaseBradenexResult> {

    void onResult(BaseBradenexResult response);

    void onFailure(BradenexError error);
}
