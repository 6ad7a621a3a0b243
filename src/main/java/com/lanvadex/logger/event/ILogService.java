/*
 * Contract returned by EventLogFactory for logging screen views and named events.
 */
package com.lanvadex.logger.event;

import java.util.HashMap;

public interface ILogService {

    ILogMedium getLogMedium();

    void logScreen(String screenName);

    void logEvent(String eventName, HashMap<String, String> dataMap);
}
