/*
 * Sends a string as a text/plain request body and feeds upload progress into a shared
 * UploadProgress. Its length is added to the total at construction, and each 2048-byte chunk
 * written updates the shared counters and queues a notifier on the progress handler.
 */
package network;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.BufferedSink;

public final class ProgressTextBody extends RequestBody {

    public final String mediaType = "text/plain";
    public final String text;
    public final UploadProgress progress;

    public ProgressTextBody(String text, UploadProgress progress) {
        this.text = text;
        this.progress = progress;
        // Totals must be registered before any body writes, or percentages are computed against
        // too small a denominator.
        progress.addTotalBytes((int) contentLength());
    }

    @Override
    public MediaType contentType() {
        return MediaType.parse(mediaType);
    }

    @Override
    public long contentLength() {
        // Counted in default-charset bytes, the same encoding writeTo sends.
        return text.getBytes().length;
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        byte[] buffer = new byte[2048];
        long total = 0;
        int byteCount;
        try (ByteArrayInputStream inputStream = new ByteArrayInputStream(text.getBytes())) {
            // Progress is updated after each write, so the final chunk brings it to 100.
            while ((byteCount = inputStream.read(buffer)) != -1) {
                total += byteCount;
                sink.write(buffer, 0, byteCount);
                // Count the bytes written since the last report.
                if (total > progress.lastBytes) {
                    progress.bytesWritten += total - progress.lastBytes;
                }
                progress.lastBytes = total;
                // For example, 2049 of 4096 bytes gives 50.02, which ceil raises to 51.
                progress.percent = (int) Math.ceil((progress.bytesWritten * 100f) / progress.totalBytes);
                // At most one notifier post is queued at a time, and the notifier clears the flag
                // when it runs.
                if (!progress.notifyPending) {
                    progress.notifyPending = true;
                    progress.handler.post(progress.notifier);
                }
            }
        }
    }
}
