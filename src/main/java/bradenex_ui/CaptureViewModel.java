package bradenex_ui;

import android.app.Activity;

import drasabex.DetectionView;
import io.bradenex.bradenex_library.capture.v2.camera.CameraSource;
import region.RegionDetector;

/**
 * The state of one capture screen: its camera and the detector the camera feeds, which
 * CaptureManager swaps for a manual one when the capture times out.
 */
public final class CaptureViewModel {
    public final Activity activity;
    public final int captureType;
    public final int width;
    public final int height;
    public final DetectionView captureView;
    public final CameraSource cameraSource;
    /**
     * Not final because CaptureManager replaces it on timeout. Anything reading it later gets the
     * replacement, not the detector built with the screen.
     */
    public RegionDetector frameProcessor;

    public CaptureViewModel(Activity activity, int captureType, int width, int height,
                            DetectionView captureView, CameraSource cameraSource,
                            RegionDetector frameProcessor) {
        this.activity = activity;
        this.captureType = captureType;
        this.width = width;
        this.height = height;
        this.captureView = captureView;
        this.cameraSource = cameraSource;
        this.frameProcessor = frameProcessor;
    }
}
