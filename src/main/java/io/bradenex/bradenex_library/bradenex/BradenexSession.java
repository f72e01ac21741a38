package io.bradenex.bradenex_library.bradenex;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.CountDownTimer;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;

import bradenex_camera.CaptureFragment;
import jaltavan.CaptureManager;
import bradenex_client.BradenexClient;
import bradenex_initialization.InitializationClient;
import io.bradenex.bradenex_library.capture.CaptureCallback;
import io.bradenex.bradenex_library.capture.CaptureScreenMetaData;
import io.bradenex.bradenex_library.bradenex.BradenexConstants.Action;
import io.bradenex.bradenex_library.bradenex.BradenexConstants.CaptureType;
import io.bradenex.bradenex_library.bradenex.BradenexConstants.Status;
import io.bradenex.bradenex_library.errors.BradenexError;

/**
 * This class will handle the whole sequence of the Bradenex SDK based on the initialization response.
 */
public final class BradenexSession extends BradenexSessionBase {

    public final BradenexClient client;
    public final InitializationClient initializationClient;
    public final ProcessTracker sequence;
    public final CaptureManager captureManager;

    public int state;

    public Boolean succeeded;
    public int sequenceState;


    /***
     * Create an instance of the Bradenex Library
     * @param context The application context.
     * @param baseUrl The base url to be used for server connection.
     * @param apiKey The private api key for this application.
     */
    public BradenexSession(Context context, String baseUrl, String apiKey) {
        super();
        this.client = BradenexClient.getInstance(context, baseUrl, apiKey);
        this.captureManager = new CaptureManager(context);
        this.sequence = new ProcessTracker();
        this.initializationClient = new InitializationClient(client, captureManager);
    }

    /**
     * A null or unrecognised value sets state to UNKNOWN. For example, 0 becomes REJECTED and 3
     * becomes PENDING.
     */
    public final void applyOverallStatus(final @Nullable Integer status) {
        if (status != null) {
            switch (status) {
                case 0:
                    state = Status.REJECTED;
                    return;
                case 1:
                    state = Status.VERIFIED;
                    return;
                case 2:
                    state = Status.IN_PROGRESS;
                    return;
                case 3:
                    state = Status.PENDING;
                    return;
            }
        }

        state = Status.UNKNOWN;
    }

    // region Capture
    /**
     * Start a new capture session
     *
     * @param fragmentManager: FragmentManager: The fragment manager for the activity, usually get
     *                       it by calling getSupportFragmentManager()
     * @param containerId: Integer: The id of the view/container which the capture view will replace
     * @param captureType: Integer: The type of capture: ID_FRONT, ID_BACK, SELFIE
     * @param desiredWidth: Integer: The desired image width to be captured. If the value is less
     *                    than the minimum, it will be set to the minimum. If the value is greater
     *                    than the maximum, it will be set to the maximum
     * @param desiredHeight: Integer: The desired image height to be captured. If the value is less
     *                     than the minimum, it will be set to the minimum. If the value is greater
     *                     than the maximum, it will be set to the maximum
     * @param screenMetaData An optional {@link CaptureScreenMetaData} object that is passed to the
     *                       capture screen, may be NULL.
     * @param callback A {@link CaptureCallback} that will be called when the capture is done.
     */
    public final void capture(final FragmentManager fragmentManager,
                              final int containerId,
                              final int captureType,
                              int desiredWidth,
                              int desiredHeight,
                              @Nullable final CaptureScreenMetaData screenMetaData,
                              CaptureCallback callback) {
        // A capture type not in the three groups leaves the action at -1, which is Action.UNKNOWN.
        int action = -1;
        if(captureType == CaptureType.ID_FRONT || captureType == CaptureType.VEHICLE_LICENSE_FRONT || captureType == CaptureType.Generic_ID_FRONT || captureType == CaptureType.PASSPORT)
            action = Action.CAPTURE_DOCUMENT_FIRST;
        else if(captureType == CaptureType.ID_BACK|| captureType == CaptureType.VEHICLE_LICENSE_BACK || captureType == CaptureType.Generic_ID_BACK)
            action = Action.CAPTURE_DOCUMENT_SECOND;
        else if(captureType == CaptureType.SELFIE)
            action = Action.CAPTURE_SELFIE;

        // If the sequence refuses this step, the caller's own callback gets ES205 and session
        // state is not touched.
        if (sequence.tryTransition(action)) {
            final CaptureCallback captureCallback = new CaptureCallbackWrapper(this, callback);
            Log.d("CaptureManager", "capture: captureType = " + captureType);
            captureManager.callback = captureCallback;
            captureManager.fragmentManager = fragmentManager;
            captureManager.captureType = captureType;
            // restart the capture timeout
            ((CountDownTimer) captureManager.timer).cancel();
            ((CountDownTimer) captureManager.timer).start();
            if (ContextCompat.checkSelfPermission(captureManager.context, "android.permission.CAMERA")
                    == PackageManager.PERMISSION_GRANTED) {
                // Clamping to the maximum happens before the minimum check, so a maximum below the
                // minimum still ends at the minimum.
                int maxWidth = captureManager.maxImageWidth;
                if (desiredWidth > maxWidth) {
                    Log.e("CaptureManager", "desired width is greater than max image width which is "
                            + captureManager.maxImageWidth + ", new desiredWidth is " + maxWidth);
                    desiredWidth = maxWidth;
                }
                int maxHeight = captureManager.maxImageHeight;
                if (desiredHeight > maxHeight) {
                    Log.e("CaptureManager", "desired height is greater than max image height which is "
                            + captureManager.maxImageHeight + ", new desiredHeight is " + maxHeight);
                    desiredHeight = maxHeight;
                }
                if (captureType == CaptureType.SELFIE) {
                    // Selfie minimum is 700x900, portrait. For example, 500x1000 becomes 700x1000.
                    if (desiredWidth < 700) {
                        desiredWidth = 700;
                        Log.e("CaptureManager",
                                "desiredWidth is less than minimum selfie width which is 700. new desiredWidth is 700");
                    }
                    if (desiredHeight < 900) {
                        desiredHeight = 900;
                        Log.e("CaptureManager",
                                "desiredHeight is less than minimum selfie height which is 900, new desiredHeight is 900");
                    }
                } else {
                    // ID minimum is 800x600, landscape. For example, 640x480 becomes 800x600.
                    if (desiredWidth < 800) {
                        desiredWidth = 800;
                        Log.e("CaptureManager",
                                "desiredWidth is less than minimum id width which is 800, new desiredWidth is 800");
                    }
                    if (desiredHeight < 600) {
                        desiredHeight = 600;
                        Log.e("CaptureManager",
                                "desiredHeight is less than minimum id height which is 600, new desiredHeight is 600");
                    }
                }
                // The same fragment instance is reused for every capture, so every field is reset
                // here, including captureStarted.
                CaptureFragment fragment = captureManager.captureFragment;
                captureManager.currentFragment = fragment;
                fragment.captureManager = captureManager;
                fragment.desiredWidth = desiredWidth;
                fragment.desiredHeight = desiredHeight;
                fragment.captureType = captureType;
                fragment.screenMetaData = screenMetaData;
                fragment.captureStarted = false;
                fragmentManager.beginTransaction().replace(containerId, captureManager.currentFragment).commit();
            } else {
                // Missing camera permission is reported through the wrapper, so the sequence still
                // records a failed step.
                captureCallback.onFailed(new BradenexError("ES202"), captureType);
            }
        } else {
            Log.e("Bradenex", "Follow the sequence of the Bradenex SDK");
            callback.onFailed(new BradenexError("ES205"), captureType);
        }
    }

    //endregion

}
