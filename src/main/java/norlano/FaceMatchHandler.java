/*
 * Turns a face-match response into an authorization outcome on the session's callback. A missing
 * result becomes a RESPONSE_ERROR failure, a result with a null or empty error becomes AUTHORIZE,
 * and any other error becomes FORBID with the result attached. Upload progress and completion are
 * ignored. The callback is read from the session on each call, and nothing is reported while it is
 * null.
 */
package norlano;

import io.bradenex.bradenex_library.api.callbacks.FaceMatchCallback;
import io.bradenex.bradenex_library.api.result.BaseBradenexResult;
import io.bradenex.bradenex_library.api.result.FaceMatchResult;
import io.bradenex.bradenex_library.authorize.BradenexAuthorizationCallback;
import io.bradenex.bradenex_library.bradenex.BradenexConstants.Authorization;
import io.bradenex.bradenex_library.errors.BradenexError;
import io.bradenex.bradenex_library.errors.ErrorConstants.SendError;

public final class FaceMatchHandler implements FaceMatchCallback {

    public final SessionContext session;

    public FaceMatchHandler(SessionContext session) {
        this.session = session;
    }

    @Override
    public final void onFailure(BradenexError e) {
        BradenexAuthorizationCallback cb = session.callback;
        if (cb != null) {
            cb.onFailure(e);
        }
    }

    @Override
    public final void onUploadProgress(int requestId, int percentage) {
        // no-op
    }

    @Override
    public final void onUploadingDone(int requestId) {
        // no-op
    }

    @Override
    public final void onResult(BaseBradenexResult result) {
        // A result of any other type throws ClassCastException here, while null passes the cast
        // and takes the failure branch.
        final FaceMatchResult matchResult = (FaceMatchResult) result;
        if (matchResult == null) {
            final BradenexAuthorizationCallback cb = session.callback;
            if (cb != null) {
                cb.onFailure(new BradenexError(SendError.RESPONSE_ERROR));
            }
        } else {
            String error = matchResult.getError();
            if (error == null || error.isEmpty()) {
                final BradenexAuthorizationCallback cb = session.callback;
                if (cb != null) {
                    cb.onResult(Authorization.AUTHORIZE, matchResult);
                }
            } else  {
                final BradenexAuthorizationCallback cb = session.callback;
                if (cb != null) {
                    cb.onResult(
                            Authorization.FORBID,
                            matchResult
                    );
                }
            }
        }
    }
}
