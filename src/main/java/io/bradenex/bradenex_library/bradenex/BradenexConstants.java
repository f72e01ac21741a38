/*
 * Integer and string codes shared by the session logic. Action values are what BradenexSession
 * hands to sequence.tryTransition, Status values are what it stores in state, and CaptureType
 * values pick the capture and upload path. Each to-string helper falls back to "UNKNOWN" for any
 * value it does not list.
 */
package io.bradenex.bradenex_library.bradenex;

public final class BradenexConstants {

    public final static class Action {
        public final static int UNKNOWN = -1;
        public final static int INITIALIZE = 1;
        public final static int CAPTURE_DOCUMENT_FIRST = 2;
        public final static int SEND_DOCUMENT_FIRST = 3;
        public final static int CAPTURE_DOCUMENT_SECOND = 4;
        public final static int SEND_DOCUMENT_SECOND = 5;
        public final static int CAPTURE_SELFIE = 6;
        public final static int SEND_SELFIE = 7;
        public final static int STATUS_READY = 8;
        public final static int TRANSLITERATE = 9;
        public final static int AUTHORIZE = 10;

        /**
         * Covers the ten actions from INITIALIZE to AUTHORIZE. UNKNOWN (-1), which capture uses
         * when a capture type matches no step, and any other integer both land in the default
         * branch.
         */
        public static String actionToString(int action) {
            switch (action) {
                case INITIALIZE:
                    return "INITIALIZE";
                case CAPTURE_DOCUMENT_FIRST:
                    return "CAPTURE_DOCUMENT_FIRST";
                case SEND_DOCUMENT_FIRST:
                    return "SEND_DOCUMENT_FIRST";
                case CAPTURE_DOCUMENT_SECOND:
                    return "CAPTURE_DOCUMENT_SECOND";
                case SEND_DOCUMENT_SECOND:
                    return "SEND_DOCUMENT_SECOND";
                case CAPTURE_SELFIE:
                    return "CAPTURE_SELFIE";
                case SEND_SELFIE:
                    return "SEND_SELFIE";
                case STATUS_READY:
                    return "STATUS_READY";
                case TRANSLITERATE:
                    return "TRANSLITERATE";
                case AUTHORIZE:
                    return "AUTHORIZE";
                default:
                    return "UNKNOWN";
            }
        }
    }

    public final static class Status {
        /**
         * Status codes are set by BradenexSession.applyOverallStatus, which maps the server's
         * overall status 0 to 3 onto these values.
         */
        public final static int UNKNOWN = -1;
        /**
         * applyOverallStatus maps a server value of 0 to REJECTED (4), 1 to VERIFIED (2), 2 to
         * IN_PROGRESS (1) and 3 to PENDING (3). A null or any other value gives UNKNOWN, so these
         * codes do not equal the server's numbers.
         */
        public final static int IN_PROGRESS = 1;
        public final static int VERIFIED = 2;
        public final static int PENDING = 3;
        public final static int REJECTED = 4;

        public static String statusToString(int status) {
            switch (status) {
                case IN_PROGRESS:
                    return "IN_PROGRESS";
                case VERIFIED:
                    return "VERIFIED";
                case PENDING:
                    return "PENDING";
                case REJECTED:
                    return "REJECTED";
                default:
                    return "UNKNOWN";
            }
        }

    }

    public final static class CaptureType {
        /**
         * BradenexSession.capture maps front sides and passport to the first document step, back
         * sides to the second, and SELFIE to the selfie step.
         */
        public final static int ID_FRONT = 1;
        /**
         * Each extract method checks the result's type against the one it expects. extractId, for
         * example, sends ID_BACK as SEND_DOCUMENT_SECOND and treats every other result as
         * ID_FRONT, so a SELFIE result fails with INVALID_CAPTURE_TYPE. The capture screen raises
         * smaller sizes to at least 700 by 900 for SELFIE and 800 by 600 for the other types.
         */
        public final static int ID_BACK = 2;
        public final static int SELFIE = 3;
        public final static int PASSPORT = 4;
        public final static int Generic_ID_FRONT = 5;
        public final static int Generic_ID_BACK = 6;
        public final static int VEHICLE_LICENSE_FRONT = 7;
        public final static int VEHICLE_LICENSE_BACK = 8;
    }

    public final static class Authorization {
        public final static int UNKNOWN = -1;
        public final static int AUTHORIZE = 1;
        public final static int INTERRUPTED = 2;
        public final static int FORBID = 3;
    }

    public final static class WarningAction {
        public final static String FAIL = "fail";
        public final static String IGNORE = "ignore";
        public final static String REPORT = "report";
    }
}
