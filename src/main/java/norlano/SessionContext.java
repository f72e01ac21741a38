/*
 * Shared by CaptureHandler and FaceMatchHandler; callback starts null, and while it is null those
 * handlers report nothing.
 */
package norlano;

import jaltavan.CaptureManager;
import evvozo.ApiClient;

import io.bradenex.bradenex_library.authorize.BradenexAuthorizationCallback;

public final class SessionContext {
    public final ApiClient api;
    public final CaptureManager captureManager;
    public BradenexAuthorizationCallback callback;

    public SessionContext(ApiClient api, CaptureManager captureManager) {
        this.api = api;
        this.captureManager = captureManager;
        this.callback = null;
    }
}
