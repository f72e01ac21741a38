/*
 * Drives BradenexSession end to end against the local server that TestHost starts. Each flow
 * initializes, captures through the capture fragment, uploads every document side, then matches a
 * selfie and transliterates. After each step it reads `session.sequenceState`: 6 once all sides
 * are sent, 9 after the face match and 8 when transliteration ends. The remaining tests expect
 * error codes for out-of-order calls, a wrong capture, a rejected token and a missing network, and
 * check the scaling done by ImageEncoder.
 */
package io.bradenex.bradenex_library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Base64;

import drasalia.ImageEncoder;

import io.bradenex.bradenex_library.api.callbacks.FaceMatchCallback;
import io.bradenex.bradenex_library.api.callbacks.GenericIdExtractionCallback;
import io.bradenex.bradenex_library.api.callbacks.IdExtractionCallback;
import io.bradenex.bradenex_library.api.callbacks.InitializeCallback;
import io.bradenex.bradenex_library.api.callbacks.PassportExtractionCallback;
import io.bradenex.bradenex_library.api.callbacks.TransliterationCallback;
import io.bradenex.bradenex_library.api.callbacks.VehicleLicenseExtractionCallback;
import io.bradenex.bradenex_library.api.result.BradenexResult;
import io.bradenex.bradenex_library.api.result.GenericIdExtractionResult;
import io.bradenex.bradenex_library.api.result.InitializationResult;
import io.bradenex.bradenex_library.api.result.VehicleLicenseExtractionResult;
import io.bradenex.bradenex_library.api.result.internal.generic_id.GenericIdFrontData;
import io.bradenex.bradenex_library.bradenex.BradenexConstants.CaptureType;
import io.bradenex.bradenex_library.bradenex.BradenexConstants.Status;
import io.bradenex.bradenex_library.bradenex.BradenexSession;
import io.bradenex.bradenex_library.capture.CaptureResult;

import org.junit.Test;

public class SessionApiTest extends TestHost {

    /** Checks that an upload reported its progress up to 100, then its end, and succeeded. */
    static Recorder uploaded(Recorder recorder) {
        // An upload passes only when the result carries no error, the last progress report (not
        // the largest) is 100 and exactly one upload-done call arrived. It returns the same
        // Recorder so callers can inspect the result further.
        assertNull(((BradenexResult) recorder.result).getError());
        assertEquals(Integer.valueOf(100), recorder.progress.get(recorder.progress.size() - 1));
        assertEquals(1, recorder.uploadsDone);
        return recorder;
    }

    /** A whole ID verification through the session, as an app runs it. */
    static void verifyId(TestHost host) throws Exception {
        BradenexSession session = host.session;
        // The token from initialize must be there before any extraction; later calls send it and
        // the server checks it against those it issued.
        InitializationResult init = (InitializationResult) host.initialize(session).result;
        assertTrue(init.getToken() != null);
        CaptureResult front = host.capture(CaptureType.ID_FRONT);
        uploaded(send(r -> session.extractId(front, r.as(IdExtractionCallback.class))));
        CaptureResult back = host.capture(CaptureType.ID_BACK);
        uploaded(send(r -> session.extractId(back, r.as(IdExtractionCallback.class))));
        // With both ID sides sent, the sequence is expected at 6, the same state a one-page
        // passport reaches in verifiesAPassport.
        assertEquals(6, session.sequenceState);
        matchAndTransliterate(host);
    }

    /**
     * This is the shared end of every document flow. It captures and matches a selfie, then
     * transliterates.
     */
    static void matchAndTransliterate(TestHost host) throws Exception {
        BradenexSession session = host.session;
        CaptureResult selfie = host.capture(CaptureType.SELFIE);
        uploaded(send(r -> session.matchFace(selfie, r.as(FaceMatchCallback.class))));
        assertEquals(9, session.sequenceState);
        Recorder done = send(r -> session.transliterate(r.as(TransliterationCallback.class)));
        assertNull(((BradenexResult) done.result).getError());
        assertEquals(Status.VERIFIED, session.state);
        // 8 agrees with the rule pinned in SequenceRulesTest. The local server answers
        // transliterate with `should_terminate` and no error, which takes a success from 9 to 8.
        assertEquals(8, session.sequenceState);
    }

    @Test
    public void verifiesAnIdFromInitializeToTransliteration() throws Exception {
        verifyId(this);
    }

    @Test
    public void verifiesAPassport() throws Exception {
        initialize(session);
        CaptureResult passport = capture(CaptureType.PASSPORT);
        uploaded(send(r -> session.extractPassport(passport, r.as(PassportExtractionCallback.class))));
        assertEquals(6, session.sequenceState);
        matchAndTransliterate(this);
    }

    @Test
    public void verifiesAVehicleLicenseFrontAndBack() throws Exception {
        initialize(session);
        CaptureResult front = capture(CaptureType.VEHICLE_LICENSE_FRONT);
        uploaded(send(r -> session.extractVehicleLicense(front, r.as(VehicleLicenseExtractionCallback.class))));
        // After only the front of a vehicle license the sequence sits at 4, between the two sides;
        // the back then lifts it to 6.
        assertEquals(4, session.sequenceState);
        CaptureResult back = capture(CaptureType.VEHICLE_LICENSE_BACK);
        Recorder backResult = uploaded(send(r -> session.extractVehicleLicense(back, r.as(VehicleLicenseExtractionCallback.class))));
        assertTrue(backResult.result instanceof VehicleLicenseExtractionResult);
        assertEquals(6, session.sequenceState);
        matchAndTransliterate(this);
    }

    @Test
    public void verifiesAGenericIdWhoseBackCarriesTheFront() throws Exception {
        initialize(session);
        CaptureResult front = capture(CaptureType.Generic_ID_FRONT);
        uploaded(send(r -> session.extractGenericId(front, r.as(GenericIdExtractionCallback.class))));
        // The stand-in reads no documents, so the front side the app would get is put in place here.
        GenericIdFrontData frontData = new GenericIdFrontData();
        // Sets the field on the session's client directly. The back result is then required to
        // hand back this very object, as `assertSame` checks identity, not equality.
        session.client.frontData = frontData;
        CaptureResult back = capture(CaptureType.Generic_ID_BACK);
        Recorder backResult = uploaded(send(r -> session.extractGenericId(back, r.as(GenericIdExtractionCallback.class))));
        assertSame(frontData, ((GenericIdExtractionResult) backResult.result).getGenericIdFrontData());
        matchAndTransliterate(this);
    }

    @Test
    public void refusesCallsOutOfOrderOrWithTheWrongCapture() throws Exception {
        // Transliterate before initialize gives ES106, the same code as the early face match
        // further down.
        assertEquals("ES106", send(r -> session.transliterate(r.as(TransliterationCallback.class))).error.getErrorCode());
        initialize(session);
        CaptureResult front = capture(CaptureType.ID_FRONT);
        // An ID_FRONT capture given to extractPassport gives ES105, and a null capture gives
        // ES107.
        assertEquals("ES105", send(r -> session.extractPassport(front, r.as(PassportExtractionCallback.class))).error.getErrorCode());
        assertEquals("ES107", send(r -> session.extractId(null, r.as(IdExtractionCallback.class))).error.getErrorCode());
        // The capture is typed SELFIE although it holds the ID frames. So ES106 here reflects the
        // sequence position: only the ID front has been captured, and nothing has been extracted
        // yet.
        assertEquals("ES106", send(r -> session.matchFace(
                new CaptureResult(CaptureType.SELFIE, front.getCapturedFramesArrayList()),
                r.as(FaceMatchCallback.class))).error.getErrorCode());
        assertEquals(3, session.sequenceState);
    }

    @Test
    public void aRefusedTokenEndsTheSessionBackAtInitialize() throws Exception {
        initialize(session);
        CaptureResult front = capture(CaptureType.ID_FRONT);
        // Swaps in a token the server never issued, so the extract request is answered with an
        // unknown-token error and `should_terminate` true.
        session.client.token = "not-given-by-the-server";
        Recorder refused = send(r -> session.extractId(front, r.as(IdExtractionCallback.class)));
        assertEquals("ES102", refused.error.getErrorCode());
        // A termination error is expected to send the sequence back to 1, where a fresh initialize
        // can start.
        assertTrue(refused.error.isTerminationError());
        assertEquals(1, session.sequenceState);
    }

    @Test
    public void nothingIsSentWithoutANetwork() throws Exception {
        // Takes the ConnectivityManager held by the client's connectivity helper and, through its
        // Robolectric shadow, reports no active network. The original NetworkInfo is put back in
        // `finally` even when an assertion fails.
        ConnectivityManager manager = session.client.connectivity.connectivityManager;
        NetworkInfo network = manager.getActiveNetworkInfo();
        shadowOf(manager).setActiveNetworkInfo(null);
        try {
            // ES103 comes back and the sequence is expected to stay at 1.
            assertEquals("ES103", send(r -> session.initialize(r.as(InitializeCallback.class))).error.getErrorCode());
            assertEquals(1, session.sequenceState);
        } finally {
            shadowOf(manager).setActiveNetworkInfo(network);
        }
    }

    @Test
    public void imagesAreScaledIntoTheBoundKeepingTheirShape() {
        // Bounding 2000×1000 by 1000×400 scales by the smaller of 1000/2000 = 0.5 and 400/1000 =
        // 0.4. That gives the asserted 800×400: the height bound decides and the 2:1 shape holds.
        String encoded = ImageEncoder.encodeToBase64(Bitmap.createBitmap(2000, 1000, Bitmap.Config.ARGB_8888), 1000, 400);
        byte[] png = Base64.decode(encoded, Base64.DEFAULT);
        Bitmap scaled = BitmapFactory.decodeByteArray(png, 0, png.length);
        assertEquals(800, scaled.getWidth());
        assertEquals(400, scaled.getHeight());
    }
}
