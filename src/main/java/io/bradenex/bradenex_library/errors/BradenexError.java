package io.bradenex.bradenex_library.errors;

/**
 * Used to represent errors thrown by the SDK.
 * Instances of this class will be returned to clients in their `onFailure` callback.
 */
public class BradenexError {

    private final String errorCode;
    private final boolean shouldTerminate;

    public BradenexError(String errorCode, boolean shouldTerminate) {
        this.errorCode = errorCode;
        this.shouldTerminate = shouldTerminate;
    }

    /**
     * Errors built without a flag never terminate the session, so the callback wrappers only step
     * the state back instead of resetting it.
     */
    public BradenexError(String errorCode) {
        this.errorCode = errorCode;
        this.shouldTerminate = false;
    }

    /**
     * Get the code of the error. See {@link ErrorConstants} for all codes.
     * @return the code of the error.
     */
    public String getErrorCode() {
        return errorCode;
    }

    /**
     * Indicates when an error should cause a session termination.
     * @return `true` if sequence should terminate and `false` otherwise.
     */
    public boolean isTerminationError() {
        return shouldTerminate;
    }

}
