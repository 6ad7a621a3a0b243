package com.lanvadex.logger;

import android.os.Build;

import java.text.SimpleDateFormat;

/**
 * A custom logger class with static logging helpers.
 * <p>
 * Should be called with the TAG argument to the call for easy identification of the component
 * from where the logs are being printed
 */

public class Logger {

    private static final String APP_TAG = "hh2LogUtility";
    private static final String APP_LOG_FILE_NAME = "AppLong.log";
    private static final String LOG_DATE_PATTERN = "MM-dd-yyyy hh:mm:ss";
    private static final long MAX_FILE_LIMIT = 1024 * 20;
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat(LOG_DATE_PATTERN);

    private Logger() {
        // Private constructor to prevent making an object of this class and always use the static methods
    }

    /**
     * Helper function to print the error message
     *
     * @param errorMsg
     */
    public static void printError(final String errorMsg) {
    }

    /**
     * Helper function to print the error message prefixed with the tag passed for easy identification
     *
     * @param tag
     * @param errorMsg
     */
    public static void printError(final String tag, final String errorMsg) {

    }

    /**
     * Helper function to print the error message from the Throwable object
     *
     * @param e
     */
    public static void printError(Throwable e) {

    }

    /**
     * Helper function to print the error message from the Throwable object with tag passed for easy identification
     *
     * @param tag
     * @param e
     */
    public static void printError(final String tag, final Throwable e) {

    }

    /**
     * Helper function to print the debug messages
     *
     * @param debugMsg
     */
    public static void printDebug(final String debugMsg) {

    }

    /**
     * Helper function to print the debug messages with the prefix of the tag passed
     *
     * @param tag
     * @param debugMsg
     */
    public static void printDebug(final String tag, final String debugMsg) {
    }

    /**
     * Helper function to print the info level logs
     *
     * @param infoMsg
     */
    public static void printInfo(final String infoMsg) {
    }

    /**
     * Helper function to print the info level logs with the prefix of the tag passed
     *
     * @param tag
     * @param infoMsg
     */
    public static void printInfo(final String tag, final String infoMsg) {

    }

    /**
     * Helper function to print the verbose messages
     *
     * @param verboseMsg
     */
    public static void printVerbose(final String verboseMsg) {

    }

    /**
     * Helper function to print the verbose messages with the prefix of the tag passed
     *
     * @param tag
     * @param verboseMsg
     */
    public static void printVerbose(final String tag, final String verboseMsg) {

    }

    /**
     * File logging entry point; file logging is disabled, so it only reports that
     *
     * @param errorMsg
     */
    public static void logToFile(final String errorMsg) {

        // The message argument is not written anywhere. Only this fixed notice is passed to
        // printError.
        printError("Logging is disabled or empty log for file");
    }

    /**
     * Helper function to check if input String is null, "null" or blank
     *
     * @param value
     * @return
     */
    private static boolean isEmpty(final String value) {
        if (value == null)
            return true;

        if (value.equalsIgnoreCase("null"))
            return true;

        if (value.trim().length() == 0)
            return true;

        return false;
    }

    /**
     * Builds a text block describing the device from android.os.Build, framed by dashed lines.
     */
    public static class SystemDetails {
        public static String getDetails() {
            return "\n" + "Device details :\n"
                    + "--------------------------------------------------------------------------------\n" + "\n"
                    + "MANUFACTURE : " + Build.MANUFACTURER + "\n" + "MODEL : " + Build.MODEL + "\n"
                    + "Release : " + Build.VERSION.RELEASE + "\n"
                    + "SDK INT : " + Build.VERSION.SDK_INT + "\n"
                    + "PRODUCT : " + Build.PRODUCT + "\n"
                    + "Code Name : " + Build.VERSION.CODENAME
                    + "\n\n--------------------------------------------------------------------------------\n\n";
        }

        /**
         * Returns the same text as getDetails, so an instance can be joined straight into a log
         * message.
         */
        @Override
        public String toString() {
            return getDetails();
        }
    }
}
