package io.bradenex.bradenex_library.bradenex;

import io.bradenex.bradenex_library.api.result.BradenexResult;

import java.util.ArrayList;

/**
 * Tracks the order of API calls in a session as a numeric state machine.
 */
public final class SequenceTracker {
    /**
     * Holds "initialize" to reset, "" to mark termination, otherwise the next process name the
     * server returned.
     */
    public String currentProcess = "initialize"; // Tracks the current API process to ensure calls are in the correct sequence
    /**
     * States run 1 to 9; odd states 3, 5 and 7 follow a successful second call, and 8 marks a
     * terminated session.
     */
    public int state = 1; // Tracks the current state of the sequence
    public boolean hasExtracted;

    public SequenceTracker() {
        hasExtracted = false;
    }

    /**
     * Only fallbacks from an odd state to the even state below it, staying in place, or moving to
     * 10 after a non-initial state with no completed extraction are accepted; anything else leaves
     * state untouched.
     */
    public final boolean tryTransition(int newState) {
// These if statements define valid transitions
        boolean transitionAllowed = newState == 2 && state == 3
                || newState == 4 && state == 5
                || newState == 6 && state == 7
                || newState == 10 && state != 1 && !hasExtracted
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

        // A null or "initialize" process always restarts at state 1, whatever the success flag
        // says.
        if (currentProcess == null || currentProcess.equals("initialize")) {
            tState = 1;
            hasExtracted = false;
        }
        else {
            // A null success flag counts as failure, so it takes the fallback branch.
            if (succeeded != null && succeeded) {
                if (tState == 1 && currentProcess.equals("extract"))
                    tState = 2;
                else if (tState == 2 && currentProcess.equals("extract")) {
                    // Only the step from 2 to 3 sets hasExtracted, which then blocks moving to
                    // state 10 in tryTransition.
                    tState = 3;
                    hasExtracted = true;
                }
                else if (tState == 3 && currentProcess.equals("extract"))
                    tState = 4;
                else if (tState == 3 && currentProcess.equals("match"))
                    tState = 6;
                else if (tState == 4 && currentProcess.equals("extract"))
                    tState = 5;
                else if (tState == 5 && currentProcess.equals("extract"))
                    tState = 4;
                else if (tState == 5 && currentProcess.equals("match"))
                    tState = 6;
                else if (tState == 6 && currentProcess.equals("match"))
                    tState = 7;
                else if (tState == 7 && currentProcess.equals("match"))
                    tState = 6;
                else if (tState == 7 && currentProcess.equals("transliterate"))
                    tState = 9;
                else if (tState == 1 && currentProcess.equals("match"))
                    tState = 6;
// Terminate session
                else if ((tState == 3 || tState == 5 || tState == 7 || tState == 9)
                        && currentProcess.equals("")) {
                    // Termination is reached only when currentProcess is "" and the state is 3, 5,
                    // 7 or 9.
                    tState = 8;
                    hasExtracted = false;
                } else {
                    // Any successful pair not listed above, for example state 2 with "match",
                    // resets to 1.
                    tState = 1;
                    hasExtracted = false;
                }
            } else {
                // On failure an odd state drops back one, e.g. 5 becomes 4; other states,
                // including 1 and 8, stay as they are.
                if (tState == 3)
                    tState = 2;
                else if (tState == 5)
                    tState = 4;
                else if (tState == 7)
                    tState = 6;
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

            // Error code E6129 without termination forces a retry of extraction from state 2, even
            // if a next process is given.
            if (shouldTerminate != null && !shouldTerminate && errorCode != null && errorCode.contains("E6129")){
                currentProcess = "extract";
                state = 2;
            }
            else if (shouldTerminate != null && !shouldTerminate && next != null)
                currentProcess = next;
            else if (shouldTerminate != null && shouldTerminate && error == null)
                currentProcess = "";
            else
                currentProcess = "initialize";
        } else {
            // A null result is handled like an error and resets the sequence.
            currentProcess = "initialize";
        }
    }
}
