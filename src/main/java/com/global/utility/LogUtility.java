/*
 * Static helpers for logging and for timing messages, with a private constructor that prevents
 * instances. The three log*Time methods build a one-line message from a segment name and the
 * difference between two timestamps. Each then passes that message with the target path to
 * writeLogToFile. SystemDetails takes a snapshot of Build fields and formats it as a printable
 * device summary.
 */
package com.global.utility;

import android.os.Build;

import java.text.SimpleDateFormat;

public class LogUtility {
    public static final String APP_TAG = "appcoLogUtility";
    public static final int ERROR = 3;
    public static final int WARNING = 4;
    public static final int INFO = 5;
    public static final int DEBUG = 1;
    public static final int VERBOSE = 2;
    private static final String GPS_LOG_DATE_PATTERN = "MM-dd-yyyy hh:mm:ss";
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat(GPS_LOG_DATE_PATTERN);
    /**
     * 20 * 1024L is 20480, and the L suffix makes the product a long.
     */
    static final long MAX_FILE_LIMIT = 20 * 1024L;
    private LogUtility() {
    }

    public static void printErrorMessage(String message) {
    }

    public static void printErrorMessage(String tag, String message) {
    }

    public static void printErrorMessage(String tag, Throwable e) {
    }

    public static void printInfoMessage(String message) {
    }

    public static void printInfoMessage(String tag, String message) {
    }

    public static void printDebugMessage(String message) {
    }

    public static void printDebugMessage(String tag, String message) {
    }

    public static void writeLogToFile(String path, String message) {
        printErrorMessage("Logging is disabled or empty log for file");
    }

    public static void logResponseRequestTime(String logFilePath, String segmentName, long fromTime, long toTime) {
        // Nothing is written when Utility.isEmpty reports the path empty or when segmentName is
        // null.
        if (Utility.isEmpty(logFilePath) || segmentName == null) {
            return;
        }
        // Elapsed time is toTime minus fromTime, e.g. 1000 and 1250 give "Login Web Response
        // Request Time : 250 milliseconds".
        String message = segmentName + " Web Response Request Time : " + (toTime - fromTime) + " milliseconds";
        writeLogToFile(logFilePath, message);
    }

    public static void logResponseParseTime(String logFilePath, String segmentName, long fromTime, long toTime, int totalEntries) {
        if (Utility.isEmpty(logFilePath) || segmentName == null) {
            return;
        }
        // Appends the record count, e.g. "Sync Web Response Parse Time : 40 milliseconds, Records
        // : 12".
        String message = segmentName + " Web Response Parse Time : " + (toTime - fromTime) + " milliseconds" +
                ", Records : " + totalEntries;
        writeLogToFile(logFilePath, message);
    }

    public static void logResponseSaveTime(String logFilePath, String segmentName, long fromTime, long toTime) {
        if (Utility.isEmpty(logFilePath) || segmentName == null) {
            return;
        }
        String message = segmentName + " Web Response Save Time : " + (toTime - fromTime) + " milliseconds";
        writeLogToFile(logFilePath, message);
    }

    //Use this for printing device configuration
    public static class SystemDetails {
        /**
         * The Build values are read when a SystemDetails instance is created.
         */
        private String manufacture = Build.MANUFACTURER;
        private String model = Build.MODEL;
        private String release = Build.VERSION.RELEASE;
        private int sdk_int = Build.VERSION.SDK_INT;
        private String product = Build.PRODUCT;
        private String codeName = Build.VERSION.CODENAME;

        private String printDetails() {
            return "\nDevice details :" + "\n--------------------------------------------------------------------------------"
                    + "\n\nMANUFACTURE : " + manufacture + "\nMODEL : " + model + "\nRelease : " + release
                    + "\nSDK INT : " + sdk_int + "\nPRODUCT : " + product + "\nCode Name : " + codeName
                    + "\n\n--------------------------------------------------------------------------------\n\n";
        }

        /**
         * Returning the formatted summary lets the object be concatenated or logged directly.
         */
        @Override
        public String toString() {
            return printDetails();
        }
    }
}
