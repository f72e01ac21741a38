/*
 * Takes camera frames as YUV buffers, keeps only the newest one waiting, and runs detection on one
 * frame at a time. submit stores a frame, processPending moves it into the processing slot, and
 * detect converts it to a bitmap and builds a region centered on it from the RegionDetector's
 * size. The result is delivered through an already completed Task whose listeners run on the main
 * thread. recordResult updates timing statistics, then uses the shared DetectionState and
 * CollectionTimer delays to collect frames at intervals, drives the CaptureFragment's hold-still
 * prompts, and once enough frames exist crops them and hands them to the capture manager. After
 * each result processPending runs again to start on any frame that arrived meanwhile.
 */
package drasabex;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.SystemClock;
import android.util.Log;

import androidx.annotation.GuardedBy;
import androidx.annotation.Nullable;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.TaskExecutors;

import gartalin.CapturedFrame;
import gartalin.FrameInfo;
import bradenex_view.CaptureTimer;
import bradenex_ui.CaptureFragment;
import crop.CroppedImage;
import region.RegionImage;
import region.RegionDetector;
import imaging.FrameMetadata;
import imaging.BitmapUtils;

import io.bradenex.bradenex_library.R;
import io.bradenex.bradenex_library.capture.CaptureResult;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/** An abstract processor to run ID extractor. */
public abstract class BaseDetector<T> implements VisionProcessor {
    /**
     * Runs every result listener on the main thread; once its cancelled flag is set, queued and
     * later listeners are dropped, which also stops the processPending chain that follows each
     * detection.
     */
    public final CancellableExecutor mainExecutor;
    /**
     * Fires FrameTickTask once a second on its own background thread, starting immediately, to
     * reset frameTicks.
     */
    public final Timer timer = new Timer();

    /**
     * Holds at most one frame that has not started detection yet.
     */
    @GuardedBy("this")
    public ByteBuffer pendingBuffer;
    /**
     * Frame currently in detection; while it is non-null, submit only queues, and the next frame
     * starts from the success listener registered in detect.
     */
    @GuardedBy("this")
    public ByteBuffer processingBuffer;
    @GuardedBy("this")
    public FrameMetadata pendingMetadata;
    @GuardedBy("this")
    public FrameMetadata processingMetadata;
    /**
     * Frames counted since the min/max statistics were last reset; recordResult resets them once
     * it reaches 500.
     */
    public int frameCount = 0;
    /**
     * Smallest time from detect starting to recordResult running; starts at Long.MAX_VALUE so the
     * first sample replaces it.
     */
    public long minRoundTrip;
    public long maxRoundTrip;
    /**
     * Bounds for the delay between attaching result listeners and recordResult running on the main
     * thread.
     */
    public long minElapsed;
    public long maxElapsed;
    /**
     * When true, processPending still moves the pending frame into processing but does not call
     * detect.
     */
    public boolean busy;
    /**
     * Frames recorded in the current second; recordResult increments it and FrameTickTask zeroes
     * it each second.
     */
    public int frameTicks = 0;

    public BaseDetector(Context context) {
        this.minElapsed = Long.MAX_VALUE;
        this.maxElapsed = 0L;
        this.minRoundTrip = Long.MAX_VALUE;
        this.maxRoundTrip = 0L;
        this.frameTicks = 0;
        this.mainExecutor = new CancellableExecutor(TaskExecutors.MAIN_THREAD);


        TimerTask timerTask = new FrameTickTask(this);
        this.timer.scheduleAtFixedRate(timerTask, 0L, 1000L);
    }

    /**
     * Synchronized together with processPending so the pending and processing slots always change
     * together.
     */
    public final synchronized void submit(final ByteBuffer data, final FrameMetadata metadata) {
        this.pendingBuffer = data;
        this.pendingMetadata = metadata;
        // As we only process one latest image, drop the previous pending image if exists.
        if (this.processingBuffer == null && this.processingMetadata == null) {
            this.processPending();
        }
    }

    /**
     * Also reached from the success listener after each detection. A null pending frame leaves
     * processing null too, so the next submit starts detection at once.
     */
    public final synchronized void processPending() {
        ByteBuffer latestBuffer = this.pendingBuffer;
        FrameMetadata latestMetadata = this.pendingMetadata;
        this.processingBuffer = latestBuffer;
        this.processingMetadata = latestMetadata;
        this.pendingBuffer = null;
        this.pendingMetadata = null;

        if (latestBuffer != null && latestMetadata != null && !this.busy) {
            this.detect(latestBuffer, latestMetadata);
        }
    }

    /**
     * Runs on the thread that called processPending; the Task is completed synchronously here and
     * its listeners run later through mainExecutor.
     */
    public final void detect(ByteBuffer buffer, FrameMetadata metadata) {
        long start = SystemClock.elapsedRealtime();
        Bitmap bitmap = BitmapUtils.yuv2bmp(buffer, metadata);
        // Assumes the subclass is a RegionDetector; any other subclass fails on this cast.
        final FrameInfo frameSize = ((RegionDetector)this).size;
        TaskCompletionSource<CapturedFrame> source = new TaskCompletionSource<>();

        CapturedFrame detected;
        // A size that is not dirty, or a failed conversion, yields an empty 0x0 frame with no
        // bitmap, which recordResult ignores.
        if (!frameSize.dirty || bitmap == null) {
            int version = frameSize.version;
            detected = new CapturedFrame(new Rect(0, 0, 0, 0), version, null);
        } else {
            // For a 1280x720 bitmap and an 800x500 size, the middle is (640,360) and the bounds
            // are (240,110)-(1040,610); an odd size loses one pixel to the integer halving.
            int frameMidX = bitmap.getWidth() / 2;
            int frameMidY = bitmap.getHeight() / 2;
            Rect bounds = new Rect(
                    frameMidX - frameSize.width / 2,
                    frameMidY - frameSize.height / 2,
                    frameMidX + frameSize.width / 2,
                    frameMidY + frameSize.height / 2
            );
            detected = new CapturedFrame(bounds, frameSize.version, bitmap);
        }

        source.setResult(detected);
        // The processPending listener is registered after recordResult's, so this frame is
        // recorded before the next pending frame is taken.
        this.addResultListeners(source.getTask(),  bitmap, start).addOnSuccessListener(this.mainExecutor, r -> {
            this.processPending();
        });
    }

    /**
     * start is when detect began and startProcessing is when the listeners were attached; round
     * trip spans the whole frame, while elapsed covers only the wait for the main thread.
     */
    private void recordResult(long start, long startProcessing, Bitmap bitmap, T result) {
        long machineEnd = SystemClock.elapsedRealtime();
        long currentRoundTrip = machineEnd - start;
        long currentElapsed = machineEnd - startProcessing;

        // Statistics cover windows of 500 frames: on the 501st call they reset and frameCount
        // restarts at 1.
        if (this.frameCount >= 500) {
            this.frameCount = 0;
            this.maxElapsed = 0L;
            this.minElapsed = Long.MAX_VALUE;
            this.maxRoundTrip = 0L;
            this.minRoundTrip = Long.MAX_VALUE;
        }
        this.frameCount++;
        this.frameTicks++;
        this.maxElapsed = Math.max(currentElapsed, this.maxElapsed);
        this.minElapsed = Math.min(currentElapsed, this.minElapsed);
        this.maxRoundTrip = Math.max(currentRoundTrip, this.maxRoundTrip);
        this.minRoundTrip = Math.min(currentRoundTrip, this.minRoundTrip);

        // Both casts require the subclass to be a RegionDetector whose results are CapturedFrame
        // objects.
        RegionDetector self = (RegionDetector)this;
        CapturedFrame frame = (CapturedFrame) result;
        DetectionState<?> detectionState = self.detectionState;
        // On the first result only, a 2000 ms CollectionTimer keeps ready false, so nothing is
        // collected for about two seconds. recordResult runs through mainExecutor, so the timer is
        // created on the main thread and its onFinish sets these flags there.
        if (!detectionState.timerArmed) {
            detectionState.timerArmed = true;
            long timerDelay = 2000L;

            if (!detectionState.timerRunning) {
                detectionState.timerRunning = true;
                detectionState.ready = false;
                (new CollectionTimer(detectionState, timerDelay, timerDelay)).start();
            }
        }

        // frames are only collected once the CollectionTimer has finished
        if (!detectionState.ready) return;

        // don't process the frame if frame is null
        if (frame == null) return;

        Rect rounded = frame.bounds;

        // Empty bounds come from detect when the size is not dirty or the bitmap is missing.
        if (rounded == null || rounded.width() == 0 || rounded.height() == 0) return;

        // for frame index 1, enlarge the detected bounds by 20% around their center
        if (frame.frameIndex == 1) {
            // Example: a 100x50 rect centered at (200,100) becomes 120x60, giving
            // (140,70)-(260,130); float results are truncated toward zero.
            int centerX = rounded.centerX();
            int centerY = rounded.centerY();
            int width = rounded.width();
            int height = rounded.height();

            float newWidth = (float)width * 1.2F;
            float newHeight = (float)height * 1.2F;
            rounded = new Rect(
                    (int)((float)centerX - newWidth / 2.0F),
                    (int)((float)centerY - newHeight / 2.0F),
                    (int)((float)centerX + newWidth / 2.0F),
                    (int)((float)centerY + newHeight / 2.0F)
            );
        }

        // the first frame after each collected one is skipped and a 500ms CollectionTimer is started before the next is accepted
        boolean validFrame = true;
        // stable starts false, so the first ready frame after the two-second wait is skipped as
        // well.
        if (!detectionState.stable) {
            detectionState.stable = true;
            long timerDelay = 500L;

            if (!detectionState.timerRunning) {
                detectionState.timerRunning = true;
                detectionState.ready = false;
                (new CollectionTimer(detectionState, timerDelay, timerDelay)).start();
            }
            validFrame = false;
        }

        if (validFrame) {
            // The whole bitmap is stored with its bounds; cropping waits until capture.
            RegionImage detectedImageModel = new RegionImage(frame.bitmap, rounded);
            detectionState.frames.add(detectedImageModel);

            // Start the marker animation and instructions, and capture once the required frames are collected
            boolean capture = false;
            // Below the target, stable is cleared so the next frame waits 500 ms again; the prompt
            // and CaptureTimer start only if the fragment has none running.
            if (detectionState.frames.size() < detectionState.requiredFrames) {
                detectionState.stable = false;

                if (!detectionState.captureStarted) {
                    CaptureFragment helper = (CaptureFragment)detectionState.view;
                    helper.startMarkerAnimation();
                    detectionState.captureStarted = true;
                }

                CaptureFragment helper = (CaptureFragment)detectionState.view;
                int message = R.string.bradenex_taking_picture_hold_still;
                if (!helper.timerRunning) {
                    helper.timerRunning = true;
                    helper.instructionsText.setText(message);
                    CaptureTimer timer = new CaptureTimer(helper);
                    helper.instructionTimer = timer;
                    timer.start();
                }
                capture = false;
            } else {
                // If the target is reached before the animation started, this frame only starts
                // it, and capture happens on the next valid frame, which is also added, so frames
                // ends one above requiredFrames.
                if (detectionState.captureStarted) {
                    capture = true;
                } else {
                    CaptureFragment helper2 = (CaptureFragment)detectionState.view;
                    helper2.startMarkerAnimation();
                    detectionState.captureStarted = true;
                    CaptureFragment helper3 = (CaptureFragment)detectionState.view;
                    int messageID = R.string.bradenex_taking_picture_hold_still;
                    if (!helper3.timerRunning) {
                        helper3.timerRunning = true;
                        helper3.instructionsText.setText(messageID);
                        CaptureTimer timer = new CaptureTimer(helper3);
                        helper3.instructionTimer = timer;
                        timer.start();
                    }
                    capture = false;
                }
            }
            if (capture) {
                ArrayList<Bitmap> capturedFrames = new ArrayList<Bitmap>();
                for (CroppedImage image : detectionState.frames) {
                    Bitmap srcBitmap = image.bitmap;
                    Rect bounds = image.bounds;
                    int x = bounds.left;
                    int y = bounds.top;
                    int w = bounds.width();
                    int h = bounds.height();
                    // A negative edge moves to zero without shrinking the size, and overflow falls
                    // back to the full dimension from zero. Example: a 1000-wide bitmap with left
                    // -20 and width 1040 gives x 0, then 0+1040 > 1000, so w becomes 1000.
                    if (x < 0) x = 0;
                    if (y < 0) y = 0;
                    if (w < 0) w = srcBitmap.getWidth();
                    if (h < 0) h = srcBitmap.getHeight();
                    if (x + w > srcBitmap.getWidth()) {
                        x = 0;
                        w = srcBitmap.getWidth();
                    }
                    if (y + h > srcBitmap.getHeight()) {
                        y = 0;
                        h = srcBitmap.getHeight();
                    }
                    capturedFrames.add(
                            Bitmap.createBitmap(srcBitmap, x, y, w, h));
                }

                CaptureFragment helper4 = (CaptureFragment)detectionState.view;
                // The fragment is paused and its timer cancelled before the crops are delivered to
                // its capture manager.
                helper4.paused = true;
                helper4.cancelTimer();
                helper4.captureManager.onCaptured(new CaptureResult(helper4.captureType, capturedFrames));
            }
        }
    }

    private void logDetectionFailure(Exception e) {
        e.printStackTrace();
        Log.e("ManualDetectorProcessor", "ID detection failed!", e);
    }

    /**
     * costEnd is taken when the listeners are attached, before they run, and becomes
     * recordResult's startProcessing; the result is cast unchecked to T.
     */
    public final Task addResultListeners(Task task, @Nullable Bitmap bitmap, long start) {
        long costEnd = SystemClock.elapsedRealtime();
        return task.addOnSuccessListener(this.mainExecutor, results -> {
            this.recordResult(start, costEnd, bitmap, (T) results);
        }).addOnFailureListener(this.mainExecutor, this::logDetectionFailure);
    }
}
