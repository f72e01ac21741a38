/*
 * Base for the Robolectric session tests. Before each test it builds a FragmentActivity whose
 * content is a FrameLayout container, grants the camera permission, registers two cameras and
 * creates a BradenexSession aimed at one local VerificationServer. `send` passes a Recorder into
 * one session call and spins the main looper until a result or an error arrives. `capture` chains
 * `startCapture` and `pressAndFeed` to take the capture fragment from launch to a finished
 * CaptureResult. NATIVE graphics and the YuvImage shadow let the fed NV21 frames be
 * JPEG-compressed under Robolectric.
 */
package io.bradenex.bradenex_library;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.hardware.Camera;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import bradenex_ui.CaptureFragment;
import io.bradenex.bradenex_library.api.callbacks.InitializeCallback;
import io.bradenex.bradenex_library.api.result.BaseBradenexResult;
import io.bradenex.bradenex_library.api.result.FaceMatchResult;
import io.bradenex.bradenex_library.authorize.BradenexAuthorizationCallback;
import io.bradenex.bradenex_library.bradenex.BradenexSession;
import io.bradenex.bradenex_library.capture.CaptureCallback;
import io.bradenex.bradenex_library.capture.CaptureResult;
import io.bradenex.bradenex_library.capture.CaptureScreenMetaData;
import io.bradenex.bradenex_library.api.callbacks.ProgressCallback;
import io.bradenex.bradenex_library.errors.BradenexError;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCamera;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import standin.VerificationServer;

/**
 * What an app and a device do around the library: a host activity with a container, cameras, the
 * camera permission, and the stand-in server; plus drivers that press and feed as a user would.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowNativeYuvImage.class)
public abstract class TestHost {
    /**
     * Static and created only while still null, so later tests reuse the same server, its port and
     * the tokens it has issued.
     */
    static VerificationServer server;

    FragmentActivity activity;
    /**
     * The view id of the FrameLayout, given to `session.capture` as the container for the capture
     * fragment.
     */
    int container;
    BradenexSession session;

    @Before
    public void setUpHost() throws Exception {
        if (server == null) server = new VerificationServer(0);
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FrameLayout layout = new FrameLayout(activity);
        container = View.generateViewId();
        layout.setId(container);
        activity.setContentView(layout);
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Registers id 0 as back-facing and id 1 as front-facing with ShadowCamera, so each facing
        // has one camera to find.
        addCamera(0, Camera.CameraInfo.CAMERA_FACING_BACK);
        addCamera(1, Camera.CameraInfo.CAMERA_FACING_FRONT);
        session = newSession();
    }

    /**
     * Kept apart from setUp so a test can build further sessions on the same activity and server.
     */
    BradenexSession newSession() {
        return new BradenexSession(activity, server.url(), "test-key");
    }

    static void addCamera(int id, int facing) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = facing;
        ShadowCamera.addCameraInfo(id, info);
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Polls for up to 30 s of wall time. Between checks it drains the main looper so callbacks
        // posted there run, and sleeps 5 ms so the HTTP server thread can answer.
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(getMainLooper()).idle();
            Thread.sleep(5);
        }
    }

    static void advance(long millis) {
        // Moves Robolectric's main-looper clock ahead and runs every task due within that span; no
        // real time passes.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs one request and waits for its outcome. */
    static Recorder send(Consumer<Recorder> call) throws InterruptedException {
        Recorder recorder = new Recorder();
        // The call must hand this Recorder, or a proxy of it, to the session as its callback.
        // Otherwise nothing sets result or error, and waitFor fails with "timed out" after 30 s.
        call.accept(recorder);
        waitFor(() -> recorder.result != null || recorder.error != null);
        return recorder;
    }

    Recorder initialize(BradenexSession session) throws InterruptedException {
        return send(r -> session.initialize(r.as(InitializeCallback.class)));
    }

    /** Starts a capture and lets the timeout pass, so the capture button shows. */
    Recorder startCapture(int captureType, CaptureScreenMetaData metaData) {
        Recorder recorder = new Recorder();
        session.capture(activity.getSupportFragmentManager(), container, captureType, 800, 600,
                metaData, recorder);
        shadowOf(getMainLooper()).idle();
        // Runs 15 s of looper time at once instead of waiting for the capture screen's timeout in
        // real time.
        advance(15000);
        return recorder;
    }

    /** Presses the capture button and feeds NV21 frames, 100 ms apart, until the capture ends. */
    static void pressAndFeed(BradenexSession session, Recorder recorder) {
        CaptureFragment fragment = session.captureManager.captureHost;
        fragment.captureButton.performClick();
        int width = fragment.viewModel.cameraSource.getPreviewSize().getWidth();
        int height = fragment.viewModel.cameraSource.getPreviewSize().getHeight();
        // NV21 takes width×height luma bytes plus half as many interleaved chroma bytes. For
        // example, 800×600 gives 480000 + 240000 = 720000 bytes.
        byte[] frame = new byte[width * height * 3 / 2];
        // Every row is the same ramp, p % width cut to its low 8 bits, so brightness rises across
        // the image and repeats every 256 columns. Chroma 128 is neutral, so the frame has no
        // colour.
        for (int p = 0; p < frame.length; p++) frame[p] = (byte) (p < width * height ? p % width : 128);
        // Feeds at most 100 frames, 10 s of looper time. It stops early once `cameraSource.camera`
        // is null, which is taken as the end of the capture.
        for (int i = 0; i < 100 && fragment.viewModel.cameraSource.camera != null; i++) {
            shadowOf(fragment.viewModel.cameraSource.camera).invokePreviewCallback(frame);
            advance(100);
        }
        // Drains what the last frame posted, so onCaptured has run before `capture` reads
        // `recorder.captured`.
        shadowOf(getMainLooper()).idle();
    }

    CaptureResult capture(int captureType) {
        Recorder recorder = startCapture(captureType, null);
        pressAndFeed(session, recorder);
        // Null unless onCaptured was called while the frames were fed.
        return recorder.captured;
    }

    /** Every callback the library takes, recording what it hears. */
    public static class Recorder implements CaptureCallback, ProgressCallback, BradenexAuthorizationCallback {
        BaseBradenexResult result;
        BradenexError error;
        CaptureResult captured;
        Integer cancelledType;
        boolean timedOut;
        Integer authorizationCode;
        final ArrayList<Integer> progress = new ArrayList<>();
        int uploadsDone;

        @SuppressWarnings("unchecked")
        <T> T as(Class<T> type) {
            return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type},
                    (proxy, method, args) -> Recorder.class.getMethod(method.getName(), method.getParameterTypes())
                            .invoke(this, args));
        }

        public void onResult(BaseBradenexResult response) {
            result = response;
        }

        @Override
        public void onFailure(BradenexError e) {
            error = e;
        }

        @Override
        public void onUploadProgress(int requestId, int percentage) {
            progress.add(percentage);
        }

        @Override
        public void onUploadingDone(int requestId) {
            uploadsDone++;
        }

        @Override
        public void onCaptured(CaptureResult captureResult) {
            captured = captureResult;
        }

        @Override
        public void onFailed(BradenexError e, int captureType) {
            error = e;
        }

        @Override
        public void onCancelled(int captureType) {
            cancelledType = captureType;
        }

        @Override
        public void onTimeout() {
            timedOut = true;
        }

        @Override
        public void onResult(int processingCode, FaceMatchResult faceMatchResult) {
            // Also stores the face match as the result, so `send` ends on it; the processing code
            // is kept in its own field.
            authorizationCode = processingCode;
            result = faceMatchResult;
        }

        @Override
        public void onCapturingTimeout() {
            timedOut = true;
        }

        /**
         * Records nothing, so `send` keeps waiting past this notice for a result or an error.
         */
        @Override
        public void onProcessing() {
        }
    }
}
