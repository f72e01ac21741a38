/*
 * Declares an interface with no members for camera preview use.
 */
package io.bradenex.bradenex_library.capture.v2.camera;

public interface CameraPreviewCallback {
}
