package io.bradenex.bradenex_library.capture;

import io.bradenex.bradenex_library.errors.BradenexError;

/**
 * Receives capture outcomes. Failure and cancellation include the capture type, but a timeout does
 * not.
 */
public interface CaptureCallback {

    // Called when a capture is made successfully
    void onCaptured(CaptureResult captureResult);

    // Called on a capture failure
    void onFailed(BradenexError error, int captureType);

    // Called when capturing is cancelled
    void onCancelled(int captureType);

    // Called when capturing times out
    void onTimeout();

}
