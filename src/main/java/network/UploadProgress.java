package network;

import android.os.Handler;
import android.os.Looper;

import io.bradenex.bradenex_library.api.callbacks.ProgressCallback;

/**
 * Tracks the bytes written by request bodies and reports the upload percentage on the main thread.
 */
public final class UploadProgress {
    /**
     * Shared by every body of one request so the percentage covers the whole upload.
     */
    public final int requestId;
    public final ProgressCallback callback;
    /**
     * Sum of registered body sizes; a zero total makes the percentage division meaningless.
     */
    public long totalBytes;
    public long bytesWritten;
    public long lastBytes;
    public volatile int percent;
    public int lastPercent;

    public final Handler handler;
    /**
     * Keeps at most one notifier queued on the main thread at a time.
     */
    public volatile boolean notifyPending;
    public final ProgressNotifier notifier;

    public UploadProgress(int requestId, ProgressCallback callback) {
        this.requestId = requestId;
        this.callback = callback;
        this.lastPercent = 0;
        this.lastBytes = 0;
        this.percent = 0;
        this.handler = new Handler(Looper.getMainLooper());
        this.notifyPending = false;
        this.notifier = new ProgressNotifier();
    }

    /**
     * Called from each body's constructor, so all bodies must be built before upload starts.
     */
    public final void addTotalBytes(int length) {
        totalBytes += length;
    }

    public final class ProgressNotifier implements Runnable {

        public ProgressNotifier() {
        }

        @Override
        public final void run() {
            // Cleared before the percentage is read, so a chunk written meanwhile queues its own
            // report instead of being lost.
            notifyPending = false;
            // Reports only on change, so repeated equal percentages cause no callbacks.
            if (percent != lastPercent) {
                lastPercent = percent;
                callback.onUploadProgress(requestId, lastPercent);
                // The done callback fires once, when the percentage first reaches exactly 100.
                if (lastPercent == 100) {
                    callback.onUploadingDone(requestId);
                }
            }
        }
    }
}
