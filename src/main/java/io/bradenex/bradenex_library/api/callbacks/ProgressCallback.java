/*
 * Receives an upload percentage per request id, then a completion signal.
 */
package io.bradenex.bradenex_library.api.callbacks;

public interface ProgressCallback {

    public void onUploadProgress(int requestId, int percentage);

    public void onUploadingDone(int requestId);
}
