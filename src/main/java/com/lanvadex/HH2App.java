/*
 * Four app identifiers, each built with a fixed integer from 1 to 4.
 */
package com.lanvadex;

public enum HH2App {
    REMOTE_PAYROLL(1), FIELD_REPORTS(2), MY_RECORDS(3), DOCUMENT_FLOW(4);

    private int appId;

    HH2App(int appId) {
        this.appId = appId;
    }
}
