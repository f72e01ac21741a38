/*
 * Builds the capture screen: onCreateView reads the public fields, which must be set beforehand,
 * and wires a RegionDetector to a CameraSource whose preview is shown in the layout. The capture
 * type selects both parts. A selfie uses the front camera and passes 3, instead of 1, to the
 * detector, and CaptureTest expects at least three selfie frames. onResume and onPause start and
 * stop the camera and switch CaptureManager's timeout on and off, so the timeout runs only while
 * the screen is resumed.
 */
package bradenex_ui;

import android.hardware.Camera;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import drasabex.DetectionView;
import io.bradenex.bradenex_library.R;
import io.bradenex.bradenex_library.bradenex.BradenexConstants.CaptureType;
import io.bradenex.bradenex_library.capture.CaptureScreenMetaData;
import io.bradenex.bradenex_library.capture.v2.camera.CameraSource;
import io.bradenex.bradenex_library.capture.v2.camera.CameraSourcePreview;
import io.bradenex.bradenex_library.errors.BradenexError;
import io.bradenex.bradenex_library.errors.ErrorConstants.CaptureError;
import jaltavan.CaptureManager;
import region.RegionDetector;

import java.io.IOException;

/**
 * The capture screen: shows the camera preview and feeds its frames to a detector for the capture
 * type; after CaptureManager's timeout the capture button starts manual capturing.
 */
public final class CaptureFragment extends Fragment implements DetectionView {
    /**
     * onResume, the cancel button and a camera failure all call through this field, so it must be
     * set before the fragment is resumed.
     */
    public CaptureManager captureManager;
    public int desiredWidth;
    public int desiredHeight;
    public int captureType;
    public CaptureScreenMetaData screenMetaData;
    public boolean captureStarted;

    public CaptureViewModel viewModel;
    public Button captureButton;
    public TextView instructionsText;
    public View marker;
    /**
     * This flag is cleared by cancelTimer, by CaptureTimer.onFinish and at every view creation.
     */
    public boolean timerRunning;
    /**
     * This timer can be null, which cancelTimer checks before cancelling it.
     */
    public CountDownTimer instructionTimer;
    public boolean paused;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bradenex_capture_fragment, container, false);
        instructionsText = view.findViewById(R.id.bradenex_instructions);
        captureButton = view.findViewById(R.id.bradenex_capture_button);
        marker = view.findViewById(R.id.bradenex_marker);
        Button cancelButton = view.findViewById(R.id.bradenex_cancel_button);
        // With null metadata the title and subtitle stay as laid out, and the cancel button keeps
        // its layout visibility.
        if (screenMetaData != null) {
            showText(view.findViewById(R.id.bradenex_title), screenMetaData.getTitleId());
            showText(view.findViewById(R.id.bradenex_subtitle), screenMetaData.getSubTitleId());
            if (screenMetaData.isDefaultCancelButtonEnabled()) cancelButton.setVisibility(View.VISIBLE);
        }
        // Frames are only collected once the detector's frame size is marked dirty.
        captureButton.setOnClickListener(v -> viewModel.frameProcessor.size.dirty = true);
        // As AuthorizeTest and CaptureTest show, a click ends the capture, removes this fragment
        // and reports a cancel to the callback.
        cancelButton.setOnClickListener(v -> captureManager.cancelCapture(captureType, true));

        FragmentActivity activity = requireActivity();
        // A selfie uses the front camera, and every other type uses the back camera. The third
        // detector argument is 3 for a selfie and 1 otherwise.
        boolean selfie = captureType == CaptureType.SELFIE;
        RegionDetector detector = new RegionDetector(activity, desiredWidth, desiredHeight,
                selfie ? 3 : 1, selfie, this);
        CameraSource cameraSource = new CameraSource(selfie
                ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK);
        cameraSource.setFrameProcessor(detector);
        viewModel = new CaptureViewModel(activity, captureType, desiredWidth, desiredHeight, this,
                cameraSource, detector);
        ((FrameLayout) view.findViewById(R.id.bradenex_preview))
                .addView(new CameraSourcePreview(activity, cameraSource));
        // Both flags are reset here, because a view rebuilt on the same fragment instance would
        // otherwise keep the old values.
        timerRunning = false;
        paused = false;
        return view;
    }

    private static void showText(TextView view, @Nullable Integer textId) {
        // A null id leaves the view untouched, with whatever visibility the layout gives it.
        if (textId != null) {
            view.setText(textId);
            view.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        captureManager.timeoutEnabled = true;
        try {
            // start either opens the camera or moves an already open one onto the current holder.
            viewModel.cameraSource.start();
        } catch (IOException e) {
            // A missing camera or one that fails to open arrives here as an IOException and is
            // reported as a capture failure.
            captureManager.onFailed(new BradenexError(CaptureError.CAMERA_ERROR), captureType);
        }
    }

    @Override
    public void onPause() {
        captureManager.timeoutEnabled = false;
        // stop releases the camera, so the next onResume opens it again from scratch.
        viewModel.cameraSource.stop();
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        cancelTimer();
        // Both the instruction timer and the detector's timer are cancelled, so neither fires
        // after the view is gone.
        viewModel.frameProcessor.timer.cancel();
        super.onDestroyView();
    }

    public void startMarkerAnimation() {
        // Alpha fades from 1 to 0.3 over 500 ms and then reverses, endlessly, so one full blink
        // lasts one second.
        Animation blink = new AlphaAnimation(1f, 0.3f);
        blink.setDuration(500L);
        blink.setRepeatMode(Animation.REVERSE);
        blink.setRepeatCount(Animation.INFINITE);
        marker.startAnimation(blink);
    }

    public void cancelTimer() {
        if (instructionTimer != null) instructionTimer.cancel();
        timerRunning = false;
    }
}
