/*
 * Tests the capture screen through TestHost across four cases: a manual capture after the timeout,
 * a selfie's frame count, a cancel, and refusals. The sequence state is checked after each case. A
 * completed ID front capture moves the state from 2 to 3, and a selfie moves it from 6 to 7. A
 * cancel and every refused capture leave the state at 2.
 */
package io.bradenex.bradenex_library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;

import bradenex_ui.CaptureFragment;
import io.bradenex.bradenex_library.bradenex.BradenexConstants.CaptureType;
import io.bradenex.bradenex_library.capture.CaptureResult;
import io.bradenex.bradenex_library.capture.CaptureScreenMetaData;

import org.junit.Test;
import org.robolectric.shadows.ShadowCamera;

public class CaptureTest extends TestHost {

    @Test
    public void capturesAnIdFrontManuallyAfterTheTimeout() throws Exception {
        initialize(session);
        // Right after initialize the sequence state is 2, and the ID front capture moves it on.
        assertEquals(2, session.sequenceState);
        CaptureScreenMetaData metaData = new CaptureScreenMetaData.Builder()
                .setScreenTitle(R.string.bradenex_capture).enableDefaultCancelButton().build();
        Recorder recorder = startCapture(CaptureType.ID_FRONT, metaData);
        CaptureFragment fragment = session.captureManager.captureHost;
        assertTrue(fragment.isAdded());
        assertEquals("Capture", ((TextView) fragment.requireView().findViewById(R.id.bradenex_title)).getText());
        // The helper has already advanced past the timeout, so the callback saw it and the screen
        // switched to manual capture.
        assertTrue(recorder.timedOut);
        assertEquals(View.VISIBLE, fragment.captureButton.getVisibility());
        assertEquals(activity.getString(R.string.bradenex_switched_to_manual_capturing),
                fragment.instructionsText.getText().toString());

        pressAndFeed(session, recorder);
        assertEquals(CaptureType.ID_FRONT, recorder.captured.getCaptureType());
        // The crop box, 800x600 grown by a fifth, overflows the 640x480 preview, so each axis
        // falls back to the whole frame.
        for (Bitmap bitmap : recorder.captured.getCapturedFramesArrayList()) {
            assertEquals(640, bitmap.getWidth());
            assertEquals(480, bitmap.getHeight());
        }
        // A completed capture removes the fragment from the activity.
        assertTrue(!fragment.isAdded());
        assertEquals(3, session.sequenceState);
    }

    @Test
    public void selfieCollectsThreeFrames() throws Exception {
        initialize(session);
        // Setting the sequence state and current process directly lets the selfie be accepted
        // without first running the ID steps.
        session.sequence.state = 6;
        session.sequence.currentProcess = "match";
        CaptureResult selfie = capture(CaptureType.SELFIE);
        // At least three frames are required, and more may arrive before the capture ends.
        assertTrue(selfie.getCapturedFramesArrayList().size() >= 3);
        assertEquals(7, session.sequenceState);
    }

    @Test
    public void cancelButtonEndsTheCapture() throws Exception {
        initialize(session);
        Recorder recorder = startCapture(CaptureType.ID_FRONT,
                new CaptureScreenMetaData.Builder().enableDefaultCancelButton().build());
        session.captureManager.captureHost.requireView().findViewById(R.id.bradenex_cancel_button).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(Integer.valueOf(CaptureType.ID_FRONT), recorder.cancelledType);
        assertTrue(!session.captureManager.captureHost.isAdded());
        assertEquals(2, session.sequenceState);
    }

    @Test
    public void captureIsRefusedWithoutPermissionCameraOrSequence() throws Exception {
        // Before initialize, the capture is refused for being out of sequence.
        Recorder outOfSequence = startCapture(CaptureType.ID_BACK, null);
        assertEquals("ES205", outOfSequence.error.getErrorCode());

        initialize(session);
        // The permission is denied after initialize, so only the permission check can refuse this
        // capture.
        shadowOf(activity.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        assertEquals("ES202", startCapture(CaptureType.ID_FRONT, null).error.getErrorCode());

        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // With no camera info, CameraSource.start finds no camera of the wanted facing and throws.
        // That failure reaches the callback with no captured result.
        ShadowCamera.clearCameraInfo();
        Recorder noCamera = startCapture(CaptureType.ID_FRONT, null);
        assertEquals("ES201", noCamera.error.getErrorCode());
        assertNull(noCamera.captured);
        // None of the refused captures advanced the sequence.
        assertEquals(2, session.sequenceState);
    }
}
