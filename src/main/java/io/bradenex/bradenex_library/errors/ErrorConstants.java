package io.bradenex.bradenex_library.errors;

/**
 * Constants indicating possible errors thrown by the SDK
 */
public class ErrorConstants {

    /**
     * Codes starting with ES1 come from sending requests; ES2 codes come from capture.
     */
    public static final class SendError {

        /** The API key was not found */
        public static final String API_KEY_ERROR = "ES101";
        /** The `onResult` callback was triggered but either the response body was `null` or the codeClass was a Failure or an Error, or the argument it gets as response was `null` */
        public static final String RESPONSE_ERROR = "ES102";
        /** Unable to establish network connection */
        public static final String NO_NETWORK_CONNECTION = "ES103";
        /** The image file was either `null` or of the wrong format */
        public static final String IMAGE_FILE_ERROR = "ES104";
        /** Invalid capture type provided to `captureImage` function*/
        public static final String INVALID_CAPTURE_TYPE = "ES105";
        /** A process was requested out of the expected sequence */
        public static final String SEQUENCE_ERROR = "ES106";
        /** Result is null */
        public static final String CAPTURE_RESULT_NULL = "ES107";

    }

    /**
     * Both groups define a SEQUENCE_ERROR constant with different values, so callers must say
     * which class they mean.
     */
    public static final class CaptureError {

        /**
         * Error with camera
         */
        public static final String CAMERA_ERROR = "ES201";
        /**
         * Camera permission has not been granted
         */
        public static final String CAMERA_PERMISSION_ERROR = "ES202";
        /**
         * Failed construction of `BradenexCaptureResult` object
         */
        public static final String CAPTURE_RESULT_ERROR = "ES203";
        /**
         * Error in IDs detection (e.g. IDs were not detected, or front/back order of sides does not make sense)
         */
        public static final String DETECTION_ERROR = "ES204";
        /**
         * User tried to capture an ID side out of the required sequence
         */
        public static final String SEQUENCE_ERROR = "ES205";

    }

}
