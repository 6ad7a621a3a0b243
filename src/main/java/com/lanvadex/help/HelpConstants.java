/*
 * Holds shared keys, request codes, fixed FAQ text and an enum of contact methods. The private
 * constructor keeps the class from being instantiated.
 */
package com.lanvadex.help;

public class HelpConstants {

    /**
     * String keys for passing a screen name and screenshot URIs between components.
     */
    public static final String SCREEN_NAME_FOR_HELP = "ScreenName";
    public static final String CAPTURED_SCREEN_SHOT_URI = "CapturedScreenShotUri";
    public static final String ANNOTATION_SCREEN_SHOT_URI = "AnnotationScreenShotUri";

    /**
     * The request codes run from 1001 to 1011 and are all distinct, so a result handler can tell
     * which request has returned.
     */
    public static final int ADD_SCREEN_SHOT_OPTIONS_FRAGMENT_REQUEST_CODE = 1001;
    public static final int EDIT_SCREEN_SHOT_OPTIONS_FRAGMENT_REQUEST_CODE = 1002;
    public static final int SELECT_EXISTING_IMAGE_REQUEST_CODE = 1003;
    public static final int SELECT_BATCH_IMPORT_REQUEST_CODE = 1004;
    public static final int SELECT_CURRENT_SCREENSHOT_REQUEST_CODE = 1005;
    public static final int DELETE_SCREENSHOT_REQUEST_CODE = 1006;
    public static final int DELETE_BATCH_IMPORT_REQUEST_CODE = 1007;
    public static final int ANNOTATE_SCREENSHOT_REQUEST_CODE = 1008;
    public static final int GALLERY_SINGLE_IMAGE_PICKER_REQUEST_CODE = 1009;
    public static final int GALLERY_MULTIPLE_IMAGE_PICKER_REQUEST_CODE = 1010;
    public static final int ANNOTATION_ACTIVITY_REQUEST_CODE = 1011;

    public static final String QUE_MY_IDENTIFIER = "What is my identifier?";
    /**
     * The answer puts a blank line ("\n\n") before the example address it shows.
     */
    public static final String ANS_MY_IDENTIFIER = "The identifier is the unique name that was created for your company website when you signed up for Sample Portal. It is found in your website address as shown in the example below:\n\nhttps://yourIdentifier.sample-portal.example/";

    /**
     * Each constant carries an integer code: PHONE is 1, CELL is 2 and EMAIL is 3.
     */
    public enum CONTACT_VIA {

        PHONE(1), CELL(2), EMAIL(3);

        private final int contactVia;

        CONTACT_VIA(final int contactVia) {
            this.contactVia = contactVia;
        }

        /**
         * @return contact via as integer.
         */
        public static int getContactVia(CONTACT_VIA contactVia) {
            int value;
            switch (contactVia) {

                case CELL: {
                    value = 2;
                }
                // Each case ends with a break, so no case falls through into the next.
                break;

                case EMAIL: {
                    value = 3;
                }
                break;

                case PHONE: {
                    value = 1;
                }
                break;

                default: {
                    value = 0;
                }
            }
            return value;
        }
    }

    private HelpConstants() {
    }
}
