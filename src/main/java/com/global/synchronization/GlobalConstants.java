/*
 * Shared constants for the synchronization code: directory and log file names under one external
 * root folder, keys for stored identity values, HTTP header names and content types, sync and
 * timeout limits, status messages, thumbnail sizes, and keys for the help and field report
 * screens. Most are final, but MILLI_SECONDS_IN_DAY and UPLOAD_TIMEOUT are mutable statics, so a
 * change made anywhere is seen by every reader.
 */
package com.global.synchronization;

public class GlobalConstants {

    public static final String HH2_EXTERNAL_DIRECTORY = "hh2Global";

    /**
     * Each product directory is the root folder name, a slash and its own folder, which makes it a
     * subfolder of the shared root.
     */
    public static final String HH2_HUMAN_RESOURCE_EXTERNAL_DIRECTORY = HH2_EXTERNAL_DIRECTORY + "/" + "hh2HumanResource";

    public static final String HH2_FIELD_SERVICES_LOG_FILE_NAME = "hh2FieldService.txt";

    public static final String HH2_FIELD_SERVICES_EXTERNAL_DIRECTORY = HH2_EXTERNAL_DIRECTORY + "/" + "hh2FieldService";

    public static final String IDENTIFIER_KEY = "identifierKey";

    public static final String PASSWORD_KEY = "passwordKey";

    public static final String USERNAME_KEY = "userNameKey";

    public static final String HH2_TIMBER_SCAN_EXTERNAL_DIRECTORY = HH2_EXTERNAL_DIRECTORY + "/" + "hh2TimberScan";

    public static final String HH2_REMOTE_PAYROLL_EXTERNAL_DIRECTORY = HH2_EXTERNAL_DIRECTORY + "/" + "hh2RemotePayroll";

    public static final String HH2_REMOTE_PAYROLL_LOG_FILE_NAME = "hh2RemotePayroll.txt";

    public static final String HH2_FIELD_REPORT_LOG_FILE_NAME = "hh2FieldReport.txt";

    public static final String HH2_FIELD_REPORT_EXTERNAL_DIRECTORY = HH2_EXTERNAL_DIRECTORY + "/" + "hh2FieldReport";

    public static final String HH2_TIMBER_SCAN_LOG_FILE_NAME = "hh2TimberScan.txt";

    public static final String HH2_HUMAN_RESOURCE_LOG_FILE_NAME = "hh2HumanResource.txt";

    /**
     * Not final, unlike most members here, so code elsewhere may reassign it at runtime.
     */
    public static long MILLI_SECONDS_IN_DAY = 86340000;

    public static final String KEY_COOKIE = "Cookie";

    public static final String KEY_SET_COOKIE = "Set-Cookie";

    public static final String LBL_ACCEPT = "Accept";

    public static final String CONTENT_TYPE = "Content-Type";

    public final static int MAX_SYNC_ATTEMPT = 3;

    public static final String CONTENT_TYPE_APPLICATION_JSON = "application/json";

    public static final String CONTENT_TYPE_APPLICATION_XML = "application/xml";

    public static final String ACCEPT_APPLICATION_XML = "application/xml";

    public static final String SERVER_URL = "http://server.example";

    /**
     * A boxed Integer that is not final: it can be reassigned or even set to null, and unboxing a
     * null to an int would throw.
     */
    public static Integer UPLOAD_TIMEOUT = 60000;

    /**
     * The system connectivity-change broadcast action string, used when registering a receiver for
     * network changes.
     */
    public static final String NETWORK_CONNECTIVITY_CHANGE_INTENT_ACTION = "android.net.conn.CONNECTIVITY_CHANGE";

    public static final String MSG_SYNCHRONIZING = "Synchronizing ";

    public static final String MSG_DOWNLOADING = "Downloading..";

    public static final String MSG_FINISHED = "Finished";

    public static final String EPOCH_DATE_YYYY_MM_DD = "1970-01-01";

    /**
     * Mobile thumbnails are square at 80 by 80, while tablet thumbnails are 150 wide by 110 high.
     */
    public static final int MOBILE_IMAGE_THUMBNAIL_WIDTH = 80;
    public static final int MOBILE_IMAGE_THUMBNAIL_HEIGHT = 80;
    public static final int TABLET_IMAGE_THUMBNAIL_WIDTH = 150;
    public static final int TABLET_IMAGE_THUMBNAIL_HEIGHT = 110;

    public static final String CONTENT_TYPE_TEXT_XML = "text/xml";

    public static final String SCREEN_NAME_FOR_HELP = "ScreenName";

    public static final String IS_MORE_THAN_SCREEN_NAME_FOR_HELP = "IsMoreThanScreenNameFroHelp";

    public static final String SCREEN_FIELD_REPORT_ID = "FieldReportId";

    public static final String SCREEN_FIELD_REPORT_DATE = "FieldReportDate";

    public static final String SCREEN_FIELD_REPORT_TAB_NAME = "FieldReportTabName";
}
