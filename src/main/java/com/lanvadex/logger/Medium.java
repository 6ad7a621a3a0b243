package com.lanvadex.logger;

/**
 * Built in Mediums supported by utilities.
 */
public enum Medium {
    /**
     * Both factories return a Firebase medium whichever value is passed.
     */
    Firebase,
    AppServer,
    LocalFile
}
