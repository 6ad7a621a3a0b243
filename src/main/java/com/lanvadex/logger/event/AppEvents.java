/*
 * Holds the event LogService given at construction; its report methods do not pass their arguments
 * to it.
 */
package com.lanvadex.logger.event;

public class AppEvents {

    private LogService service;

    public AppEvents(LogService logService) {
        service = logService;
    }

    public void reportAppKill() {
    }

    public void reportNotificationTap(String eventName, String value) {
    }
}
