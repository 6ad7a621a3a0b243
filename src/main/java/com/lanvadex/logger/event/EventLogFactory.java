package com.lanvadex.logger.event;

import android.content.Context;

import com.lanvadex.logger.Medium;

/**
 * Factory returning event log services backed by a log medium
 */
public final class EventLogFactory {

    /**
     * Helper private function returning the medium object; currently always a FirebaseMedium
     *
     * @param medium
     * @return
     */
    private static ILogMedium getLogMedium(Medium medium) {

        // The medium argument is not read, so every value produces a FirebaseMedium.
        return new FirebaseMedium();
    }

    /**
     * Helper private function to create an object of LogService from the argument provided
     *
     * @param medium
     * @return
     */
    private static ILogService getLogService(ILogMedium medium) {

        return new LogService(medium);
    }

    /**
     * Public function to get the LogService object by passing context and the Medium
     *
     * @param context
     * @param medium
     * @return
     */
    public static ILogService getLogService(Context context, Medium medium) {

        ILogMedium logMedium = getLogMedium(medium);

        // This must run before the service is returned. The Firebase medium obtains its analytics
        // instance here, and its logging calls rely on it.
        logMedium.configure(context);

        return getLogService(logMedium);
    }

    /**
     * Overloaded function to get the LogService object by passing context and the default medium i.e. FirebaseMedium
     *
     * @param context
     * @return
     */
    public static ILogService getLogService(Context context) {

        // Firebase is the default medium.
        return getLogService(context, Medium.Firebase);
    }
}
