/*
 * Coordinates one capture session: the client's CaptureCallback, a CountDownTimer for the timeout,
 * and the fragment to remove at the end. A capture result or a failure cancels the timer, removes
 * captureFragment while its FragmentManager is alive, then notifies the client. When the timer
 * finishes, onTimeout can switch the view model to a manual RegionDetector and show the capture
 * button. cancelCapture uses stopped to guard teardown, and onCancelled clears that flag.
 */
package jaltavan;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import region.RegionDetector;
import bradenex_ui.CaptureFragment;
import bradenex_ui.CaptureViewModel;
import drasalia.ImageEncoder;

import io.bradenex.bradenex_library.R;
import io.bradenex.bradenex_library.bradenex.BradenexConstants.CaptureType;
import io.bradenex.bradenex_library.capture.CaptureCallback;
import io.bradenex.bradenex_library.capture.CaptureResult;
import io.bradenex.bradenex_library.errors.BradenexError;

public final class CaptureManager implements InternalCaptureCallback {
    public final CaptureFragment captureHost;
    public final Context context;
    public FragmentManager fragmentManager;
    public CaptureCallback callback;

    /**
     * Built by createTimer with the timeoutMillis in effect at that moment, so changing
     * timeoutMillis later has no effect until createTimer runs again.
     */
    public CountDownTimer timer;

    public int maxWidth;
    public int maxHeight;

    public int timeoutMillis;

    public CaptureFragment captureFragment;
    public int mode;
    /**
     * Set by cancelCapture to skip repeat teardown; it is cleared only by onCancelled, not by
     * onCaptured or onFailed.
     */
    public boolean stopped;

    /**
     * Defaults to false, in which case onTimeout only forwards the timeout to the client.
     */
    public boolean timeoutEnabled;

    public CaptureManager(Context context) {
        this.context = context;
        captureHost = new CaptureFragment();
        maxWidth = 1000;
        maxHeight = 1000;
        timeoutMillis = 15000;
        captureFragment = null;
        mode = -1;
        stopped = false;
        timeoutEnabled = false;
        createTimer();
    }

    @Override
    public void onCaptured(CaptureResult result) {
        // Cancelled first so that a late onFinish cannot fire onTimeout after a result has been
        // delivered.
        timer.cancel();

        // Skipped when no fragment is recorded or the manager is destroyed, because a destroyed
        // FragmentManager cannot commit transactions.
        if (fragmentManager != null && !fragmentManager.isDestroyed() && captureFragment != null)
            fragmentManager
                    .beginTransaction()
                    .remove(captureFragment)
                    .commit();

        if (callback != null)
            callback.onCaptured(result);
    }

    @Override
    public void onFailed(BradenexError error, int captureType) {
        timer.cancel();

        if (fragmentManager != null && !fragmentManager.isDestroyed() && captureFragment != null)
            fragmentManager
                    .beginTransaction()
                    .remove(captureFragment)
                    .commit();

        if (callback != null)
            callback.onFailed(error, captureType);
    }

    @Override
    public void onCancelled(int captureType) {
        // Resets stopped so that a later cancelCapture tears down again; the timer and the
        // fragment are left to cancelCapture.
        stopped = false;

        if (callback != null)
            callback.onCancelled(captureType);
    }

    @Override
    public void onTimeout() {
        CaptureViewModel viewModel;
        // Once the timer expires, fall back to manual capturing
        if (timeoutEnabled && captureHost != null && (viewModel = captureHost.viewModel) != null) {
            if (viewModel.cameraSource != null) {
                int captureType = viewModel.captureType;

                // ID front and back pass the literal 1 and false to the detector, while a selfie
                // passes its capture type and true; other types keep the current processor.
                switch (captureType) {
                    case CaptureType.ID_FRONT:
                    case CaptureType.ID_BACK:
                        viewModel.frameProcessor = new RegionDetector(
                                viewModel.activity,
                                viewModel.width,
                                viewModel.height,
                                1,
                                false,
                                viewModel.captureView);
                        // Assigning viewModel.frameProcessor alone does not reach the camera; this
                        // call hands it the new processor.
                        viewModel.cameraSource.setFrameProcessor(viewModel.frameProcessor);
                        ((CaptureFragment) viewModel.captureView).instructionsText
                                .setText(R.string.bradenex_switched_to_manual_capturing);
                        break;
                    case CaptureType.SELFIE:
                        viewModel.frameProcessor = new RegionDetector(
                                viewModel.activity,
                                viewModel.width,
                                viewModel.height,
                                captureType,
                                true,
                                viewModel.captureView);
                        viewModel.cameraSource.setFrameProcessor(viewModel.frameProcessor);
                        ((CaptureFragment) viewModel.captureView).instructionsText
                                .setText(R.string.bradenex_switched_to_manual_capturing);
                    default:
                        break;
                }
            }

            // Shown whenever the view model exists, even if cameraSource is null and no detector
            // was swapped in.
            captureHost.captureButton
                    .setVisibility(View.VISIBLE);
        }

        if (callback != null)
            callback.onTimeout();
    }


    /**
     * Teardown runs only while stopped is false: it sets stopped, cancels the timer and removes
     * captureFragment when possible. With notifyClient true, onCancelled then clears stopped and
     * reports captureType. For example, calling cancelCapture(t, true) twice tears down twice,
     * while calling cancelCapture(t, false) twice tears down once.
     */
    public void cancelCapture(int captureType, boolean notifyClient) {
        if (!stopped) {
            stopped = true;

            timer.cancel();

            if (fragmentManager != null && !fragmentManager.isDestroyed() && captureFragment != null) {
                Log.e("CaptureManager", "removing fragment");
                fragmentManager
                        .beginTransaction()
                        .remove(captureFragment)
                        .commit();
            }

        }
        if (notifyClient)
            onCancelled(captureType);
    }

    public String encodeBitmap(Bitmap bm) {
        return ImageEncoder.encodeToBase64(bm, maxWidth, maxHeight);
    }

    public void createTimer() {
        // The interval equals the duration, so only onFinish does anything; this method builds the
        // timer but does not start it.
        timer = new CountDownTimer(timeoutMillis, timeoutMillis) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                onTimeout();
            }
        };
    }
}
