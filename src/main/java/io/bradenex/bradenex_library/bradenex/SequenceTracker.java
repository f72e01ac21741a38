/*
 * Keeps an integer state drawn from Action constants and a process name, and moves the state
 * forward as API calls complete. updateFromResult turns a result's next process, termination flag,
 * error and error codes into currentProcess. computeNextState combines currentProcess, the stored
 * state and a success flag into the next state and stores it. tryTransition checks a requested
 * state against the stored one. On a result, the callback wrappers call updateFromResult before
 * computeNextState, so the new process name drives that step.
 */
package io.bradenex.bradenex_library.bradenex;

import io.bradenex.bradenex_library.api.result.BradenexResult;
import io.bradenex.bradenex_library.bradenex.BradenexConstants.Action;

import java.util.ArrayList;

/**
 * Tracks the order of API calls in a session as a numeric state machine.
 */
public final class SequenceTracker {
    /**
     * An empty string marks a successful end of the sequence, and null or "initialize" makes
     * computeNextState reset to INITIALIZE.
     */
    public String currentProcess = "initialize"; // Tracks the current API process to ensure calls are in the correct sequence
    public int state = Action.INITIALIZE; // Tracks the current state of the sequence
    /**
     * Becomes true when the first document moves to its send step, and blocks AUTHORIZE in
     * tryTransition until a reset or STATUS_READY clears it.
     */
    public boolean hasExtracted;

    public SequenceTracker() {
        hasExtracted = false;
    }

    /**
     * Allows a move from a send state back to its matching capture state, to AUTHORIZE from any
     * non-initial state before extraction, or to the same state. For example, SEND_SELFIE to
     * CAPTURE_SELFIE returns true, while INITIALIZE to AUTHORIZE returns false and leaves state
     * unchanged.
     */
    public final boolean tryTransition(int newState) {
// These if statements define valid transitions
        boolean transitionAllowed = newState == Action.CAPTURE_DOCUMENT_FIRST && state == Action.SEND_DOCUMENT_FIRST
                || newState == Action.CAPTURE_DOCUMENT_SECOND && state == Action.SEND_DOCUMENT_SECOND
                || newState == Action.CAPTURE_SELFIE && state == Action.SEND_SELFIE
                || newState == Action.AUTHORIZE && state != Action.INITIALIZE && !hasExtracted
                || state == newState;

        if (transitionAllowed) {
// The new state has become the current State
            state = newState;
            return true;
// If transition was allowed and successful, then return true
        }

// Otherwise, a transition was not allowed and returns false
        return false;

    }

    /** Compute the next sequence state */
    public final int computeNextState(Boolean succeeded) {
// Temporary variable for state
        int tState = state;

        // Resets whatever the stored state or success flag is.
        if (currentProcess == null || currentProcess.equals("initialize")) {
            tState = Action.INITIALIZE;
            hasExtracted = false;
        }
        else {
            // A null success flag is handled as a failure.
            if (succeeded != null && succeeded) {
                // Each branch maps a pair of stored state and process to the next state. For
                // example, CAPTURE_DOCUMENT_FIRST with "extract" becomes SEND_DOCUMENT_FIRST. Any
                // pair not listed falls through to the final reset.
                if (tState == Action.INITIALIZE && currentProcess.equals("extract"))
                    tState = Action.CAPTURE_DOCUMENT_FIRST;
                else if (tState == Action.CAPTURE_DOCUMENT_FIRST && currentProcess.equals("extract")) {
                    tState = Action.SEND_DOCUMENT_FIRST;
                    hasExtracted = true;
                }
                else if (tState == Action.SEND_DOCUMENT_FIRST && currentProcess.equals("extract"))
                    tState = Action.CAPTURE_DOCUMENT_SECOND;
                else if (tState == Action.SEND_DOCUMENT_FIRST && currentProcess.equals("match"))
                    tState = Action.CAPTURE_SELFIE;
                else if (tState == Action.CAPTURE_DOCUMENT_SECOND && currentProcess.equals("extract"))
                    tState = Action.SEND_DOCUMENT_SECOND;
                else if (tState == Action.SEND_DOCUMENT_SECOND && currentProcess.equals("extract"))
                    tState = Action.CAPTURE_DOCUMENT_SECOND;
                else if (tState == Action.SEND_DOCUMENT_SECOND && currentProcess.equals("match"))
                    tState = Action.CAPTURE_SELFIE;
                else if (tState == Action.CAPTURE_SELFIE && currentProcess.equals("match"))
                    tState = Action.SEND_SELFIE;
                else if (tState == Action.SEND_SELFIE && currentProcess.equals("match"))
                    tState = Action.CAPTURE_SELFIE;
                else if (tState == Action.SEND_SELFIE && currentProcess.equals("transliterate"))
                    tState = Action.TRANSLITERATE;
                else if (tState == Action.INITIALIZE && currentProcess.equals("match"))
                    tState = Action.CAPTURE_SELFIE;
// Terminate session
                else if ((tState == Action.SEND_DOCUMENT_FIRST || tState == Action.SEND_DOCUMENT_SECOND
                        || tState == Action.SEND_SELFIE || tState == Action.TRANSLITERATE)
                        && currentProcess.equals("")) {
                    // An empty process after a send or transliterate state ends the sequence.
                    tState = Action.STATUS_READY;
                    hasExtracted = false;
                } else {
                    tState = Action.INITIALIZE;
                    hasExtracted = false;
                }
            } else {
                // On failure, a send state falls back to its capture state so that step can be
                // repeated, and any other state is kept as it is.
                if (tState == Action.SEND_DOCUMENT_FIRST)
                    tState = Action.CAPTURE_DOCUMENT_FIRST;
                else if (tState == Action.SEND_DOCUMENT_SECOND)
                    tState = Action.CAPTURE_DOCUMENT_SECOND;
                else if (tState == Action.SEND_SELFIE)
                    tState = Action.CAPTURE_SELFIE;
            }
        }
// The sequence state becomes this temporary state
        state = tState;
        return tState;

    }

    /** Update the current API process based on a response */
    public final void updateFromResult(BradenexResult result) {
        if (result != null) {
            String next = result.getNextProcess();
            Boolean shouldTerminate = result.getShouldTerminate();
            String error = result.getError();
            ArrayList errorCode = result.getErrorCode();

            // When the result carries error code E6129 and does not terminate, state is set here
            // directly. The following computeNextState call therefore starts from
            // CAPTURE_DOCUMENT_FIRST with process "extract".
            if (shouldTerminate != null && !shouldTerminate && errorCode != null && errorCode.contains("E6129")){
                currentProcess = "extract";
                state = Action.CAPTURE_DOCUMENT_FIRST;
            }
            else if (shouldTerminate != null && !shouldTerminate && next != null)
                currentProcess = next;
            else if (shouldTerminate != null && shouldTerminate && error == null)
                currentProcess = "";
            else
                currentProcess = "initialize";
        } else {
            // A missing result resets the process.
            currentProcess = "initialize";
        }
    }
}
