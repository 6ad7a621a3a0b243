package com.lanvadex.logger.error;

import android.content.Context;

import com.lanvadex.logger.Medium;

/**
 * Factory returning error log services backed by a log medium
 */
public final class ErrorLogFactory {

    /**
     * Helper private function returning the medium object; currently always a FirebaseMedium
     *
     * @param medium
     * @return
     */
    private static ILogMedium getLogMedium(Medium medium) {

        // The medium argument is not read, so AppServer and LocalFile also produce a
        // FirebaseMedium.
        return new FirebaseMedium();
    }

    /**
     * Helper private function to create an object of LogService from the argument provided
     * @param context
     * @param medium
     * @return
     */
    private static ILogService getLogService(Context context, ILogMedium medium) {

        return new LogService(medium, context);
    }

    /**
     * Public function to get the LogService object by passing context and the Medium
     * @param context
     * @param medium
     * @return
     */
    public static ILogService getLogService(Context context, Medium medium) {

        ILogMedium logMedium = getLogMedium(medium);

        // configure runs once, before the medium is wrapped, so every service handed out gets an
        // already configured medium.
        logMedium.configure();

        return getLogService(context, logMedium);
    }

    /**
     * Overloaded function to get the LogService object by passing context and the default medium i.e. FirebaseMedium
     * @param context
     * @return
     */
    public static ILogService getLogService(Context context) {

        // Firebase is the default medium.
        return getLogService(context, Medium.Firebase);
    }
}
