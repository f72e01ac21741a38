package io.bradenex.bradenex_library.bradenex;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;

import bradenex_ui.CaptureFragment;
import jaltavan.CaptureManager;
import evvozo.ApiClient;
import norlano.SessionContext;
import evvozo.FaceMatchResponseCallback;
import evvozo.GenericIdBackResponseCallback;
import evvozo.GenericIdFrontResponseCallback;
import evvozo.IdDataExtractionResponseCallback;
import evvozo.IdExtractionResponseCallback;
import evvozo.InitializationResponseCallback;
import evvozo.PassportResponseCallback;
import evvozo.TransliterationResponseCallback;
import evvozo.VehicleLicenseDataResponseCallback;
import evvozo.VehicleLicenseResponseCallback;
import network.ProgressTextBody;
import network.UploadProgress;
import norlano.CaptureHandler;
import io.bradenex.bradenex_library.api.callbacks.BradenexCallback;
import io.bradenex.bradenex_library.api.callbacks.FaceMatchCallback;
import io.bradenex.bradenex_library.api.callbacks.GenericIdExtractionCallback;
import io.bradenex.bradenex_library.api.callbacks.IdExtractionCallback;
import io.bradenex.bradenex_library.api.callbacks.InitializeCallback;
import io.bradenex.bradenex_library.api.callbacks.PassportExtractionCallback;
import io.bradenex.bradenex_library.api.callbacks.ProgressCallback;
import io.bradenex.bradenex_library.api.callbacks.TransliterationCallback;
import io.bradenex.bradenex_library.api.callbacks.VehicleLicenseExtractionCallback;
import io.bradenex.bradenex_library.authorize.BradenexAuthorizationCallback;
import io.bradenex.bradenex_library.capture.CaptureCallback;
import io.bradenex.bradenex_library.capture.CaptureResult;
import io.bradenex.bradenex_library.capture.CaptureScreenMetaData;
import io.bradenex.bradenex_library.bradenex.BradenexConstants.Action;
import io.bradenex.bradenex_library.bradenex.BradenexConstants.CaptureType;
import io.bradenex.bradenex_library.bradenex.BradenexConstants.Status;
import io.bradenex.bradenex_library.errors.BradenexError;
import io.bradenex.bradenex_library.errors.ErrorConstants.CaptureError;
import io.bradenex.bradenex_library.errors.ErrorConstants.SendError;

import java.util.HashMap;

import okhttp3.RequestBody;

/**
 * This class will handle the whole sequence of the Bradenex SDK based on the initialization response.
 */
public class BradenexSession extends BradenexSessionBase {

    public final ApiClient client;
    public final SessionContext initializationClient;
    public final SequenceTracker sequence;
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
        this.client = ApiClient.getInstance(context, baseUrl, apiKey);
        this.captureManager = new CaptureManager(context);
        this.sequence = new SequenceTracker();
        this.initializationClient = new SessionContext(client, captureManager);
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
        int action = Action.UNKNOWN;
        if(captureType == CaptureType.ID_FRONT || captureType == CaptureType.VEHICLE_LICENSE_FRONT || captureType == CaptureType.Generic_ID_FRONT || captureType == CaptureType.PASSPORT)
            action = Action.CAPTURE_DOCUMENT_FIRST;
        else if(captureType == CaptureType.ID_BACK|| captureType == CaptureType.VEHICLE_LICENSE_BACK || captureType == CaptureType.Generic_ID_BACK)
            action = Action.CAPTURE_DOCUMENT_SECOND;
        else if(captureType == CaptureType.SELFIE)
            action = Action.CAPTURE_SELFIE;

        // If the sequence refuses this step, the caller's own callback gets ES205 and session
        // state is not touched.
        if (sequence.tryTransition(action)) {
            showCapture(fragmentManager, containerId, captureType, desiredWidth, desiredHeight,
                    screenMetaData, new CaptureCallbackWrapper(this, callback));
        } else {
            Log.e("Bradenex", "Follow the sequence of the Bradenex SDK");
            callback.onFailed(new BradenexError(CaptureError.SEQUENCE_ERROR), captureType);
        }
    }

    /**
     * Shows the capture screen in the container, or tells the callback that the camera permission
     * is missing; capture and authorize both start their screen here.
     */
    private void showCapture(final FragmentManager fragmentManager,
                             final int containerId,
                             final int captureType,
                             int desiredWidth,
                             int desiredHeight,
                             @Nullable final CaptureScreenMetaData screenMetaData,
                             final CaptureCallback captureCallback) {
        Log.d("CaptureManager", "capture: captureType = " + captureType);
        captureManager.callback = captureCallback;
        captureManager.fragmentManager = fragmentManager;
        captureManager.mode = captureType;
        // restart the capture timeout
        captureManager.timer.cancel();
        captureManager.timer.start();
        if (ContextCompat.checkSelfPermission(captureManager.context, "android.permission.CAMERA")
                == PackageManager.PERMISSION_GRANTED) {
            // Clamping to the maximum happens before the minimum check, so a maximum below the
            // minimum still ends at the minimum.
            int maxWidth = captureManager.maxWidth;
            if (desiredWidth > maxWidth) {
                Log.e("CaptureManager", "desired width is greater than max image width which is "
                        + captureManager.maxWidth + ", new desiredWidth is " + maxWidth);
                desiredWidth = maxWidth;
            }
            int maxHeight = captureManager.maxHeight;
            if (desiredHeight > maxHeight) {
                Log.e("CaptureManager", "desired height is greater than max image height which is "
                        + captureManager.maxHeight + ", new desiredHeight is " + maxHeight);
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
            CaptureFragment fragment = captureManager.captureHost;
            captureManager.captureFragment = fragment;
            fragment.captureManager = captureManager;
            fragment.desiredWidth = desiredWidth;
            fragment.desiredHeight = desiredHeight;
            fragment.captureType = captureType;
            fragment.screenMetaData = screenMetaData;
            fragment.captureStarted = false;
            fragmentManager.beginTransaction().replace(containerId, captureManager.captureFragment).commit();
        } else {
            // Missing camera permission is reported through the wrapper, so the sequence still
            // records a failed step.
            captureCallback.onFailed(new BradenexError(CaptureError.CAMERA_PERMISSION_ERROR), captureType);
        }
    }

    //endregion

    // region API calls
    /**
     * Initialize a verification with the api key; the token it returns is used by every later
     * call.
     */
    public final void initialize(InitializeCallback callback) {
        if (!inSequence(Action.INITIALIZE, callback)) return;
        BradenexCallbackWrapper wrapper = new BradenexCallbackWrapper(this, callback);
        if (client.failIfInvalid(wrapper, client.apiKey)) return;
        HashMap<String, String> fields = new HashMap<>();
        fields.put("api_key", client.apiKey);
        client.service.initialize(fields).enqueue(new InitializationResponseCallback(client, wrapper));
    }

    /**
     * Send a captured ID side, ID_FRONT or ID_BACK, for extraction.
     */
    public final void extractId(@Nullable CaptureResult result, IdExtractionCallback callback) {
        if (result != null && result.getCaptureType() == CaptureType.ID_BACK) {
            IdExtractionCallbackAltWrapper wrapper = new IdExtractionCallbackAltWrapper(this, callback);
            HashMap<String, RequestBody> parts = uploadParts(result, CaptureType.ID_BACK,
                    Action.SEND_DOCUMENT_SECOND, "image", callback, wrapper);
            if (parts != null)
                client.service.extractId(parts).enqueue(new IdDataExtractionResponseCallback(client, wrapper));
        } else {
            IdExtractionCallbackWrapper wrapper = new IdExtractionCallbackWrapper(this, callback);
            HashMap<String, RequestBody> parts = uploadParts(result, CaptureType.ID_FRONT,
                    Action.SEND_DOCUMENT_FIRST, "image", callback, wrapper);
            if (parts != null)
                client.service.extractId(parts).enqueue(new IdExtractionResponseCallback(client, wrapper));
        }
    }

    /**
     * Send a captured generic ID side, Generic_ID_FRONT or Generic_ID_BACK, for extraction; the
     * back side's result carries the front side's data.
     */
    public final void extractGenericId(@Nullable CaptureResult result, GenericIdExtractionCallback callback) {
        if (result != null && result.getCaptureType() == CaptureType.Generic_ID_BACK) {
            GenericIdExtractionCallbackAltWrapper wrapper = new GenericIdExtractionCallbackAltWrapper(this, callback);
            HashMap<String, RequestBody> parts = uploadParts(result, CaptureType.Generic_ID_BACK,
                    Action.SEND_DOCUMENT_SECOND, "image", callback, wrapper);
            if (parts != null)
                client.service.extractGenericId(parts).enqueue(new GenericIdBackResponseCallback(client, wrapper));
        } else {
            GenericIdExtractionCallbackWrapper wrapper = new GenericIdExtractionCallbackWrapper(this, callback);
            HashMap<String, RequestBody> parts = uploadParts(result, CaptureType.Generic_ID_FRONT,
                    Action.SEND_DOCUMENT_FIRST, "image", callback, wrapper);
            if (parts != null)
                client.service.extractGenericId(parts).enqueue(new GenericIdFrontResponseCallback(client, wrapper));
        }
    }

    /**
     * Send a captured vehicle license side, VEHICLE_LICENSE_FRONT or VEHICLE_LICENSE_BACK, for
     * extraction.
     */
    public final void extractVehicleLicense(@Nullable CaptureResult result, VehicleLicenseExtractionCallback callback) {
        if (result != null && result.getCaptureType() == CaptureType.VEHICLE_LICENSE_BACK) {
            VehicleLicenseCallbackAltWrapper wrapper = new VehicleLicenseCallbackAltWrapper(this, callback);
            HashMap<String, RequestBody> parts = uploadParts(result, CaptureType.VEHICLE_LICENSE_BACK,
                    Action.SEND_DOCUMENT_SECOND, "image", callback, wrapper);
            if (parts != null)
                client.service.extractVehicleLicense(parts).enqueue(new VehicleLicenseDataResponseCallback(client, wrapper));
        } else {
            VehicleLicenseCallbackWrapper wrapper = new VehicleLicenseCallbackWrapper(this, callback);
            HashMap<String, RequestBody> parts = uploadParts(result, CaptureType.VEHICLE_LICENSE_FRONT,
                    Action.SEND_DOCUMENT_FIRST, "image", callback, wrapper);
            if (parts != null)
                client.service.extractVehicleLicense(parts).enqueue(new VehicleLicenseResponseCallback(client, wrapper));
        }
    }

    /**
     * Send a captured passport for extraction.
     */
    public final void extractPassport(@Nullable CaptureResult result, PassportExtractionCallback callback) {
        PassportExtractionCallbackWrapper wrapper = new PassportExtractionCallbackWrapper(this, callback);
        HashMap<String, RequestBody> parts = uploadParts(result, CaptureType.PASSPORT,
                Action.SEND_DOCUMENT_FIRST, "image", callback, wrapper);
        if (parts != null)
            client.service.extractPassport(parts).enqueue(new PassportResponseCallback(client, wrapper));
    }

    /**
     * Send a captured selfie to be matched against the extracted document.
     */
    public final void matchFace(@Nullable CaptureResult result, FaceMatchCallback callback) {
        FaceMatchCallbackWrapper wrapper = new FaceMatchCallbackWrapper(this, callback);
        HashMap<String, RequestBody> parts = uploadParts(result, CaptureType.SELFIE,
                Action.SEND_SELFIE, "selfie", callback, wrapper);
        if (parts != null)
            client.service.matchFace(parts).enqueue(new FaceMatchResponseCallback(client, wrapper));
    }

    /**
     * Ask for the transliteration of the extracted data, the last step of a verification.
     */
    public final void transliterate(TransliterationCallback callback) {
        if (!inSequence(Action.TRANSLITERATE, callback)) return;
        TransliterationCallbackWrapper wrapper = new TransliterationCallbackWrapper(this, callback);
        if (client.failIfInvalid(wrapper, client.token)) return;
        HashMap<String, String> fields = new HashMap<>();
        fields.put("token", client.token);
        client.service.transliterate(fields).enqueue(new TransliterationResponseCallback(client, wrapper));
    }

    /**
     * Authorize a person by a new selfie against the token of a previous verification; the
     * callback hears the outcome.
     */
    public final void authorize(FragmentManager fragmentManager, int containerId, String previousToken,
                                BradenexAuthorizationCallback callback) {
        if (!sequence.tryTransition(Action.AUTHORIZE)) {
            callback.onFailure(new BradenexError(SendError.SEQUENCE_ERROR));
            return;
        }
        initializationClient.callback = callback;
        showCapture(fragmentManager, containerId, CaptureType.SELFIE, 0, 0,
                new CaptureScreenMetaData.Builder().enableDefaultCancelButton().build(),
                new CaptureHandler(initializationClient, previousToken));
    }

    private boolean inSequence(int action, BradenexCallback callback) {
        if (sequence.tryTransition(action)) return true;
        Log.e("Bradenex", "Follow the sequence of the Bradenex SDK");
        callback.onFailure(new BradenexError(SendError.SEQUENCE_ERROR));
        return false;
    }

    /**
     * The parts every upload shares: format, token, capture type and the captured image, which
     * reports its progress to the wrapper. Returns null once the caller or the wrapper has been
     * told why the result cannot be sent.
     */
    @Nullable
    private <W extends BradenexCallback & ProgressCallback> HashMap<String, RequestBody> uploadParts(
            @Nullable CaptureResult result, int captureType, int action, String imageKey,
            BradenexCallback callback, W wrapper) {
        if (result == null) {
            callback.onFailure(new BradenexError(SendError.CAPTURE_RESULT_NULL));
            return null;
        }
        if (result.getCaptureType() != captureType) {
            callback.onFailure(new BradenexError(SendError.INVALID_CAPTURE_TYPE));
            return null;
        }
        if (!inSequence(action, callback)) return null;
        String image = captureManager.encodeBitmap(result.getCapturedBitmap());
        if (client.failIfInvalid(wrapper, client.token, image)) return null;
        HashMap<String, RequestBody> parts = new HashMap<>();
        parts.put("format", ApiClient.toRequestBody("base64"));
        parts.put("token", ApiClient.toRequestBody(client.token));
        parts.put("type", ApiClient.toRequestBody(String.valueOf(captureType)));
        parts.put(imageKey, new ProgressTextBody(image, new UploadProgress(action, wrapper)));
        return parts;
    }
    //endregion

}
