package com.lanvadex.logger.event;

import android.content.Context;

import java.util.HashMap;

/**
 * Interface defines the contract to a medium with which the third party log medium class needs to comply
 * everything from initialization to attaching the events will be done with the help of this interface
 * <p>
 * A class implementing this interface must be registered to the LogService class to be able to use it to log
 */
interface ILogMedium {

    /**
     * Receives the context and must run before any logging call. EventLogFactory does this when
     * building a service.
     */
    void configure(Context context);

    void logScreen(String screenName);

    void logEvent(String eventName, HashMap<String, String> dataMap);
}
