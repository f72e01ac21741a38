package norlano;

import jaltavan.CaptureController;
import evvozo.BradenexApi;

import io.bradenex.bradenex_library.authorize.BradenexAuthorizationCallback;

/**
 * Shared by the capture and face-match handlers; the callback starts null and is assigned later,
 * so readers must check it.
 */
public final class SessionContext {
    public final BradenexApi api;
    public final CaptureController processor;
    public BradenexAuthorizationCallback callback;

    public SessionContext(BradenexApi api, CaptureController processor) {
        this.api = api;
        this.processor = processor;
        this.callback = null;
    }
}
