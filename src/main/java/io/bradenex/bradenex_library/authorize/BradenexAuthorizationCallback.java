/*
 * Listener for an authorization flow, which reports a face match result with a processing code, a
 * capture timeout, the start of processing, or an error.
 */
package io.bradenex.bradenex_library.authorize;

import io.bradenex.bradenex_library.api.result.FaceMatchResult;
import io.bradenex.bradenex_library.errors.BradenexError;

public interface BradenexAuthorizationCallback {

    void onResult(int processingCode, FaceMatchResult faceMatchResult);

    void onCapturingTimeout();

    void onProcessing();

    void onFailure(BradenexError error);
}
