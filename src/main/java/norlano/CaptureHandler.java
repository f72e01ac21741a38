/*
 * Receives captured frames and turns them into a face-match request. Every bitmap is encoded
 * through the session's capture manager, and fewer than three images fail with a response error.
 * The first three are checked by ApiClient.failIfInvalid before the first image is uploaded as the
 * selfie along with the current and previous tokens. Upload progress and the server answer go to a
 * FaceMatchHandler, while capture failure, cancellation and timeout go straight to the session's
 * authorization callback when one is set.
 */
package norlano;

import android.graphics.Bitmap;

import evvozo.FaceMatchHandlerResponseCallback;
import evvozo.ApiClient;
import network.ProgressTextBody;
import network.UploadProgress;

import io.bradenex.bradenex_library.authorize.BradenexAuthorizationCallback;
import io.bradenex.bradenex_library.bradenex.BradenexConstants.Authorization;
import io.bradenex.bradenex_library.capture.CaptureCallback;
import io.bradenex.bradenex_library.capture.CaptureResult;
import io.bradenex.bradenex_library.errors.BradenexError;
import io.bradenex.bradenex_library.errors.ErrorConstants.SendError;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.RequestBody;

public final class CaptureHandler implements CaptureCallback {

    /**
     * Sent as the "previous" form field alongside the client's current token.
     */
    public final String previousToken;
    public final SessionContext session;

    public CaptureHandler(SessionContext session, String previousToken) {
        this.session = session;
        this.previousToken = previousToken;
    }
    @Override
    public final void onCaptured(CaptureResult result) {
        ArrayList<String> images = new ArrayList<>();
        for (Bitmap bitmap : result.getCapturedFramesArrayList()) {
            images.add(session.captureManager.encodeBitmap(bitmap));
        }
        ApiClient api = session.api;
        FaceMatchHandler callback = new FaceMatchHandler(session);
        // The count check comes after the loop, so every frame is encoded even when the request is
        // rejected.
        if (images.size() < 3) {
            callback.onFailure(new BradenexError(SendError.RESPONSE_ERROR));
            return;
        }
        String token = api.token;
        String[] frames = new String[3];
        frames[0] = images.get(0);
        frames[1] = images.get(1);
        frames[2] = images.get(2);
        // The request is built only when failIfInvalid returns false; the three frames are used
        // for that check alone.
        if (!api.failIfInvalid(callback, token, frames)) {
            // Progress is reported under request id 3, and only the first frame is attached as the
            // selfie.
            UploadProgress progress = new UploadProgress(3, callback);
            HashMap<String, RequestBody> map = new HashMap<>();
            map.put("format", ApiClient.toRequestBody("base64"));
            map.put("token", ApiClient.toRequestBody(api.token));
            map.put("previous", ApiClient.toRequestBody(previousToken));
            String selfie = images.get(0);
            map.put("selfie", new ProgressTextBody(selfie, progress));
            api.service.matchFace(map).enqueue(new FaceMatchHandlerResponseCallback(api, callback));
        }
    }

    @Override
    public final void onFailed(BradenexError e, int captureType) {
        BradenexAuthorizationCallback cb = session.callback;
        if (cb != null) {
            cb.onFailure(e);
        }
    }

    @Override
    public final void onCancelled(int captureType) {
        BradenexAuthorizationCallback cb = session.callback;
        if (cb != null) {
            // Cancellation is reported as an INTERRUPTED result with no result object.
            cb.onResult(Authorization.INTERRUPTED, null);
        }
    }

    @Override
    public final void onTimeout() {
        BradenexAuthorizationCallback cb = session.callback;
        if (cb != null) {
            cb.onCapturingTimeout();
        }
    }
}
