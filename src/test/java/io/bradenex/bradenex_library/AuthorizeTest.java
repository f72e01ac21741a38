/*
 * Tests authorization on a new session against the token of an earlier one. A token from a
 * finished ID verification yields code 1. A token from a session that was only initialized yields
 * 3, with an error in the result. A cancel yields 2 with no result, and a call made before
 * initialize fails with ES106. The helper waits past the capture timeout, so the button is pressed
 * in manual mode.
 */
package io.bradenex.bradenex_library;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import io.bradenex.bradenex_library.api.result.FaceMatchResult;
import io.bradenex.bradenex_library.bradenex.BradenexSession;

import org.junit.Test;

public class AuthorizeTest extends TestHost {

    Recorder authorize(BradenexSession fresh, String previousToken) {
        Recorder recorder = new Recorder();
        fresh.authorize(activity.getSupportFragmentManager(), container, previousToken, recorder);
        shadowOf(getMainLooper()).idle();
        // Advancing 15 seconds lets the capture timeout pass, which makes the manual capture
        // button appear before the test presses it.
        advance(15000);
        return recorder;
    }

    @Test
    public void authorizesAgainstAFinishedVerification() throws Exception {
        SessionApiTest.verifyId(this);
        // The token is read before the new session is created and initialized with its own token.
        String token = session.client.token;
        BradenexSession fresh = newSession();
        initialize(fresh);
        Recorder recorder = authorize(fresh, token);
        assertTrue(recorder.timedOut);
        pressAndFeed(fresh, recorder);
        waitFor(() -> recorder.authorizationCode != null);
        assertEquals(Integer.valueOf(1), recorder.authorizationCode);
    }

    @Test
    public void forbidsATokenThatFinishedNoVerification() throws Exception {
        initialize(session);
        String unfinished = session.client.token;
        BradenexSession fresh = newSession();
        initialize(fresh);
        Recorder recorder = authorize(fresh, unfinished);
        pressAndFeed(fresh, recorder);
        waitFor(() -> recorder.authorizationCode != null);
        assertEquals(Integer.valueOf(3), recorder.authorizationCode);
        assertTrue(((FaceMatchResult) recorder.result).getError() != null);
    }

    @Test
    public void cancelledOrUninitializedAuthorizationDoesNotMatch() throws Exception {
        Recorder early = authorize(session, "any");
        assertEquals("ES106", early.error.getErrorCode());

        initialize(session);
        Recorder cancelled = authorize(session, "any");
        // The cancel button exists only because the helper passes it, and clicking it ends the
        // capture before any frame is fed.
        session.captureManager.captureHost.requireView().findViewById(R.id.bradenex_cancel_button).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(Integer.valueOf(2), cancelled.authorizationCode);
        assertNull(cancelled.result);
    }
}
