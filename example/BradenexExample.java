/*
 * An app drives one whole verification through the library, and a Robolectric test plays the user.
 * The verification runs in this order: initialize, capture and extract the ID front, capture and
 * extract the ID back, capture a selfie, match the face, then transliterate. Each step's callback
 * carries a Runnable that starts the next step, so the flow moves forward only from inside library
 * callbacks. Any failure or cancel sets the shared finished flag, which ends the test loop early.
 * The test then checks the library's final state.
 */
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import bradenex_ui.CaptureFragment;
import io.bradenex.bradenex_library.ShadowNativeYuvImage;
import io.bradenex.bradenex_library.api.callbacks.FaceMatchCallback;
import io.bradenex.bradenex_library.api.callbacks.IdExtractionCallback;
import io.bradenex.bradenex_library.api.callbacks.InitializeCallback;
import io.bradenex.bradenex_library.api.callbacks.ProgressCallback;
import io.bradenex.bradenex_library.api.callbacks.TransliterationCallback;
import io.bradenex.bradenex_library.api.result.BaseBradenexResult;
import io.bradenex.bradenex_library.api.result.BradenexResult;
import io.bradenex.bradenex_library.bradenex.Bradenex;
import io.bradenex.bradenex_library.bradenex.BradenexConstants.CaptureType;
import io.bradenex.bradenex_library.bradenex.BradenexConstants.Status;
import io.bradenex.bradenex_library.capture.CaptureCallback;
import io.bradenex.bradenex_library.capture.CaptureResult;
import io.bradenex.bradenex_library.errors.BradenexError;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCamera;

import java.time.Duration;

import standin.VerificationServer;

/**
 * An app's use of the library: HostActivity verifies an ID step by step. run() plays the device
 * and the user under Robolectric: it starts the stand-in server, gives the activity cameras, and
 * presses the capture button and delivers camera frames whenever the capture screen asks for them.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowNativeYuvImage.class)
public class BradenexExample {

    /**
     * Apart from the bradenex handle and the container id, finished is the only state shared with
     * the test, and the test polls it without synchronization.
     */
    public static class HostActivity extends FragmentActivity implements CaptureCallback {
        Bradenex bradenex;
        int container;
        boolean finished;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            FrameLayout layout = new FrameLayout(this);
            // The generated id names the FrameLayout that each capture call passes as the
            // container for the library's capture screen.
            container = View.generateViewId();
            layout.setId(container);
            setContentView(layout);
            bradenex = Bradenex.getInstance(this, getIntent().getStringExtra("url"), "example-api-key");
            // Capture is started only from initialize's onResult, because the library refuses a
            // capture that comes out of sequence, as CaptureTest shows for a capture made before
            // initializing.
            bradenex.initialize(new InitStep("initialize", () -> capture(CaptureType.ID_FRONT)));
        }

        void capture(int captureType) {
            // The desired size is 800x600, and the null metadata means the capture screen shows no
            // title, no subtitle and no default cancel button.
            bradenex.capture(getSupportFragmentManager(), container, captureType, 800, 600, null, this);
        }

        @Override
        public void onCaptured(CaptureResult result) {
            // The capture type selects the next step: ID front is extracted and then leads to the
            // ID back, ID back is extracted and then leads to the selfie, and any other type goes
            // to face matching.
            int type = result.getCaptureType();
            System.out.println("captured type " + type + ": " + result.getCapturedFramesArrayList().size()
                    + " frames, sequence state " + bradenex.sequenceState);
            if (type == CaptureType.ID_FRONT) {
                bradenex.extractId(result, new IdStep("ID front", () -> capture(CaptureType.ID_BACK)));
            } else if (type == CaptureType.ID_BACK) {
                bradenex.extractId(result, new IdStep("ID back", () -> capture(CaptureType.SELFIE)));
            } else {
                // Transliteration starts only after face matching reports a result, and only
                // transliteration's result sets finished on the success path.
                bradenex.matchFace(result, new FaceStep("face match", () -> bradenex.transliterate(
                        new TransliterationStep("transliterate", () -> finished = true))));
            }
        }

        @Override
        public void onFailed(BradenexError error, int captureType) {
            System.out.println("capture of type " + captureType + " failed: " + error.getErrorCode());
            // Setting finished stops the test loop early; the final assertion on VERIFIED then
            // fails, and the printed error code is left in the log.
            finished = true;
        }

        @Override
        public void onCancelled(int captureType) {
            finished = true;
        }

        @Override
        public void onTimeout() {
            // A timeout only logs here; the capture screen stays open, and the test presses its
            // button once it becomes visible.
            System.out.println("capture timed out: press the capture button");
        }

        /**
         * onResult casts every response to BradenexResult, so each library call must deliver that
         * type or a subclass. next.run() runs synchronously inside the library's callback, after
         * the log line.
         */
        class Step implements ProgressCallback {
            final String name;
            final Runnable next;

            Step(String name, Runnable next) {
                this.name = name;
                this.next = next;
            }

            public void onResult(BaseBradenexResult response) {
                BradenexResult result = (BradenexResult) response;
                System.out.println(name + ": error " + result.getError() + ", next process " + result.getNextProcess()
                        + ", sequence state " + bradenex.sequenceState + ", status " + Status.statusToString(bradenex.state));
                next.run();
            }

            public void onFailure(BradenexError error) {
                System.out.println(name + " failed: " + error.getErrorCode());
                finished = true;
            }

            @Override
            public void onUploadProgress(int requestId, int percentage) {
            }

            @Override
            public void onUploadingDone(int requestId) {
                System.out.println(name + ": uploaded 100%");
            }
        }

        /**
         * This subclass and the three after it add no code of their own. They exist so that one
         * Step can be passed wherever a call needs its own callback interface, and onResult and
         * onFailure are shared by all of them.
         */
        class InitStep extends Step implements InitializeCallback {
            InitStep(String name, Runnable next) {
                super(name, next);
            }
        }

        class IdStep extends Step implements IdExtractionCallback {
            IdStep(String name, Runnable next) {
                super(name, next);
            }
        }

        class FaceStep extends Step implements FaceMatchCallback {
            FaceStep(String name, Runnable next) {
                super(name, next);
            }
        }

        class TransliterationStep extends Step implements TransliterationCallback {
            TransliterationStep(String name, Runnable next) {
                super(name, next);
            }
        }
    }

    @Test
    public void run() throws Exception {
        VerificationServer server = new VerificationServer(0);
        // The server is stopped in finally, so it is shut down even when the assertion or the loop
        // throws.
        try {
            // One back and one front camera are registered, using each facing value as the camera
            // id. CameraSource.start looks cameras up by facing: ID captures need the back camera
            // and the selfie needs the front one.
            for (int facing : new int[]{Camera.CameraInfo.CAMERA_FACING_BACK, Camera.CameraInfo.CAMERA_FACING_FRONT}) {
                Camera.CameraInfo info = new Camera.CameraInfo();
                info.facing = facing;
                ShadowCamera.addCameraInfo(facing, info);
            }
            // CaptureTest shows that a capture is refused when this permission is denied.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
            Intent intent = new Intent().putExtra("url", server.url());
            // setup() runs the activity through onCreate to resume, so initialize has already been
            // issued when the loop starts.
            HostActivity app = Robolectric.buildActivity(HostActivity.class, intent).setup().get();
            byte[] frame = null;
            // The loop ends when finished is set or when 60 seconds of wall-clock time have
            // passed, whichever comes first.
            for (long end = System.currentTimeMillis() + 60000; !app.finished && System.currentTimeMillis() < end; ) {
                // The screen is read again on every pass because each capture installs its own
                // fragment.
                CaptureFragment screen = app.bradenex.captureManager.captureHost;
                // The button is visible only after the capture timeout, as CaptureTest shows.
                // Clicking it marks the detector's size dirty, which starts frame collection, and
                // a frame is then fed on the same pass.
                if (screen.isResumed() && screen.captureButton.getVisibility() == View.VISIBLE) {
                    screen.captureButton.performClick();
                    // The frame is built once, from the first capture screen's preview size, and
                    // the same bytes are reused for every later capture.
                    if (frame == null) {
                        int width = screen.viewModel.cameraSource.getPreviewSize().getWidth();
                        int height = screen.viewModel.cameraSource.getPreviewSize().getHeight();
                        // An NV21 frame holds width*height luma bytes plus half as many
                        // interleaved chroma bytes. For example, 640x480 gives 307200 + 153600 =
                        // 460800 bytes.
                        frame = new byte[width * height * 3 / 2];
                        // Each luma row becomes a ramp of p % width, cast to byte, so it wraps
                        // every 256 columns. All chroma bytes are set to 128, the neutral value.
                        for (int p = 0; p < frame.length; p++) frame[p] = (byte) (p < width * height ? p % width : 128);
                    }
                    // The shadow camera calls CameraSource.onPreviewFrame, which wraps the bytes
                    // and submits them to the current detector.
                    shadowOf(screen.viewModel.cameraSource.camera).invokePreviewCallback(frame);
                }
                // Advancing the main looper by 100 ms runs posted tasks and due timers, such as
                // the capture timeout and CountDownTimers. The 2 ms sleep gives real time to work
                // on other threads.
                shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(2);
            }
            System.out.println("session status " + Status.statusToString(app.bradenex.state)
                    + ", sequence state " + app.bradenex.sequenceState);
            assertEquals(Status.VERIFIED, app.bradenex.state);
        } finally {
            server.stop();
        }
    }
}
