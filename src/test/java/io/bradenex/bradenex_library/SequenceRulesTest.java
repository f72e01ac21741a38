/*
 * Pins SequenceTracker's numbered transition rules without a server. Each case puts a fresh
 * tracker straight into a state and process with `at`. Some cases then feed it a reply parsed from
 * literal JSON. Each case then checks what `computeNextState`, `updateFromResult` and
 * `tryTransition` give.
 */
package io.bradenex.bradenex_library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;

import io.bradenex.bradenex_library.api.result.BradenexResult;
import io.bradenex.bradenex_library.bradenex.BradenexConstants.Action;
import io.bradenex.bradenex_library.bradenex.SequenceTracker;

import org.junit.Test;

public class SequenceRulesTest {

    /**
     * Builds a fresh Gson on every call, so each test spells out exactly the reply fields the
     * tracker is given.
     */
    static BradenexResult result(String json) {
        return new Gson().fromJson(json, BradenexResult.class);
    }

    /**
     * Writes the tracker's `state` and `currentProcess` fields directly; they must be public,
     * since `SequenceTracker` lives in another package. This lets a test start mid-sequence
     * without making the calls that would lead there.
     */
    static SequenceTracker at(int state, String process) {
        SequenceTracker tracker = new SequenceTracker();
        tracker.state = state;
        tracker.currentProcess = process;
        return tracker;
    }

    @Test
    public void aFailedSendDropsBackToItsCaptureAndAnErrorE6129RetriesTheExtraction() {
        // Both failed steps give 4. So a failure from 5 is expected to drop to 4, and a further
        // failure from 4 to stay there.
        SequenceTracker tracker = at(5, "extract");
        assertEquals(4, tracker.computeNextState(false));
        assertEquals(4, tracker.computeNextState(false));

        tracker = at(5, "extract");
        // Although the reply names match as the next process, error code E6129 is expected to keep
        // the process at extract and put the state back to 2.
        tracker.updateFromResult(result("{\"error\":\"blurred\",\"error_code\":[\"E6129\"],"
                + "\"next_process\":\"match\",\"should_terminate\":false}"));
        assertEquals("extract", tracker.currentProcess);
        assertEquals(2, tracker.state);
    }

    @Test
    public void terminationEndsTheSessionOnlyWithoutAnError() {
        SequenceTracker tracker = at(9, "transliterate");
        // A `should_terminate` reply with no error is expected to take a successful step to 8,
        // from which a new INITIALIZE is refused.
        tracker.updateFromResult(result("{\"should_terminate\":true}"));
        assertEquals(8, tracker.computeNextState(true));
        assertFalse(tracker.tryTransition(Action.INITIALIZE));

        tracker = at(7, "match");
        // The same termination flag with an error present sends a failed step back to 1 instead.
        tracker.updateFromResult(result("{\"error\":\"refused\",\"should_terminate\":true}"));
        assertEquals(1, tracker.computeNextState(false));
    }

    @Test
    public void authorizationIsOnlyAllowedAfterInitializeAndBeforeAnyExtraction() {
        // AUTHORIZE is refused at state 1 even with process initialize. The trace below goes 1 to
        // 2 to 3 on success; authorization is accepted at 2 but no longer at 3.
        assertFalse(at(1, "initialize").tryTransition(Action.AUTHORIZE));
        SequenceTracker tracker = at(1, "extract");
        assertEquals(2, tracker.computeNextState(true));
        assertEquals(3, tracker.computeNextState(true));
        assertFalse(tracker.tryTransition(Action.AUTHORIZE));
        assertTrue(at(2, "extract").tryTransition(Action.AUTHORIZE));
    }
}
