package jaltavan;

import io.bradenex.bradenex_library.capture.CaptureCallback;

/**
 * Marker type for callbacks used inside the capture flow, with the same methods as
 * CaptureCallback.
 */
public interface InternalCaptureCallback extends CaptureCallback {
}
