/*
 * Forwards each screen and event call unchanged to the medium given at construction.
 * EventLogFactory configures that medium before wrapping it, so calls reach a medium that has
 * already been set up.
 */
package com.lanvadex.logger.event;

import java.util.HashMap;

class LogService implements ILogService {

    private ILogMedium logMedium;

    public LogService(ILogMedium logMedium) {
        this.logMedium = logMedium;
    }

    @Override
    public ILogMedium getLogMedium() {
        return logMedium;
    }

    @Override
    public void logScreen(String screenName) {
        logMedium.logScreen(screenName);
    }

    @Override
    public void logEvent(String eventName, HashMap<String, String> dataMap) {
        logMedium.logEvent(eventName, dataMap);
    }
}
