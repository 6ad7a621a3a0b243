/*
 * Reads the names, types and deduction hours of five breaks from setting records and keeps them in
 * static fields, so any code can read them through the static getters once initialize has run on
 * an instance. Each value is looked up by a fixed setting ID through DaoHelper's singleton. A text
 * value is stored as found, and an hour value is parsed to a double. A missing record or a failed
 * lookup gives an empty string for text and 0.0 for hours.
 */
package com.telbeFen.Helper;

import com.global.utility.LogUtility;
import com.global.utility.Utility;
import com.telbeFen.Database.DaoHelper;
import com.telbeFen.Database.Setting;

public class AttendanceSettingValuesHelper {

    public static final String CLASS_TAG = "AttendanceSettingValuesHelper";

    /**
     * Static, so one call to initialize on any instance fills these for every reader; before that
     * call they hold null.
     */
    public static String break1NameSettingValue, break2NameSettingValue, break3NameSettingValue, break4NameSettingValue, break5NameSettingValue;
    public static String break1TypeSettingValue, break2TypeSettingValue, break3TypeSettingValue, break4TypeSettingValue, break5TypeSettingValue;
    /**
     * These have no getters here and are read directly. They stay 0.0 when the setting is absent,
     * empty or not numeric.
     */
    public static double break1DeductionHour, break2DeductionHour, break3DeductionHour, break4DeductionHour, break5DeductionHour;

    public AttendanceSettingValuesHelper () {}

    /**
     * Each getter returns whatever the last initialize call stored, or null if initialize was
     * never called.
     */
    public static String getBreak1NameSettingValue() {
        return break1NameSettingValue;
    }

    public static String getBreak2NameSettingValue() {
        return break2NameSettingValue;
    }

    public static String getBreak3NameSettingValue() {
        return break3NameSettingValue;
    }

    public static String getBreak4NameSettingValue() {
        return break4NameSettingValue;
    }

    public static String getBreak5NameSettingValue() {
        return break5NameSettingValue;
    }

    public static String getBreak1TypeSettingValue() {
        return break1TypeSettingValue;
    }

    public static String getBreak2TypeSettingValue() {
        return break2TypeSettingValue;
    }

    public static String getBreak3TypeSettingValue() {
        return break3TypeSettingValue;
    }

    public static String getBreak4TypeSettingValue() {
        return break4TypeSettingValue;
    }

    public static String getBreak5TypeSettingValue() {
        return break5TypeSettingValue;
    }

    /**
     * Each call overwrites all fifteen static fields. Both helpers catch their own exceptions, so
     * one failed lookup does not stop the later assignments.
     */
    public void initialize() {
        try {
            /** Break names settings **/
            break1NameSettingValue = getBreakEffectiveValue("1d932619-14f8-e311-8cf0-000c29a46b2e");
            break2NameSettingValue = getBreakEffectiveValue("21955c51-14f8-e311-8cf0-000c29a46b2e");
            break3NameSettingValue = getBreakEffectiveValue("33cca979-14f8-e311-8cf0-000c29a46b2e");
            break4NameSettingValue = getBreakEffectiveValue("b9b840aa-14f8-e311-8cf0-000c29a46b2e");
            break5NameSettingValue = getBreakEffectiveValue("39e323e3-14f8-e311-8cf0-000c29a46b2e");

            /** Break type settings **/
            break1TypeSettingValue = getBreakEffectiveValue("3b0fa337-14f8-e311-8cf0-000c29a46b2e");
            // Type values are read the same way as names and stored as raw effective-value
            // strings, with no parsing.
            break2TypeSettingValue = getBreakEffectiveValue("e9273e68-14f8-e311-8cf0-000c29a46b2e");
            break3TypeSettingValue = getBreakEffectiveValue("73874196-14f8-e311-8cf0-000c29a46b2e");
            break4TypeSettingValue = getBreakEffectiveValue("a12becca-14f8-e311-8cf0-000c29a46b2e");
            break5TypeSettingValue = getBreakEffectiveValue("43ef3af8-14f8-e311-8cf0-000c29a46b2e");

            /** Break deduction settings **/
            break1DeductionHour = getBreakDeductionHour("34766f67-87f3-4565-9757-a78900fb870a");
            // Deductions go through a lookup that turns the effective value into hours.
            break2DeductionHour = getBreakDeductionHour("5fb039f9-1e87-4f56-914d-a78900fba28d");
            break3DeductionHour = getBreakDeductionHour("2b078d1a-4c1c-49ed-be2e-a78900fbc24c");
            break4DeductionHour = getBreakDeductionHour("959048cb-3953-4939-b87c-a78900fbdfbf");
            break5DeductionHour = getBreakDeductionHour("cdd7dbbd-19b3-4fe0-bb4d-a78900fbf9ae");


        } catch (Exception e) {
            // Fields assigned before a failure keep their new values, and later fields keep
            // whatever they held before.
            LogUtility.printErrorMessage(CLASS_TAG, e);
        }
    }

    /**
     *  Function to get the break effective value from setting table.
     * */
    private String getBreakEffectiveValue(String settingID) {
        // Returned unchanged when no setting exists for the ID or the lookup throws.
        String returnValue = "";
        try {
            Setting setting = DaoHelper.getInstance().getSetting(settingID);
            if (setting != null) {
                returnValue = setting.getEffectiveValue();
            }
        } catch (Exception e) {
            LogUtility.printErrorMessage(CLASS_TAG, e);
        }
        return returnValue;
    }

    /**
     *  Function to get the break deduction hour from setting table.
     * */
    private double getBreakDeductionHour(String settingID) {
        // Fallback for a missing record, an empty value or a value that cannot be parsed.
        double returnHour = 0.0;
        try {
            Setting setting = DaoHelper.getInstance().getSetting(settingID);
            if (setting != null) {
                String effectiveValue = setting.getEffectiveValue();
                if (!Utility.isEmpty(effectiveValue)) {
                    // For example, "0.5" gives 0.5, while "abc" throws NumberFormatException,
                    // which is caught below, so 0.0 is returned.
                    returnHour = Double.parseDouble(effectiveValue);
                }
            }
        } catch (Exception e) {
            LogUtility.printErrorMessage(CLASS_TAG, e);
        }
        return returnHour;
    }

}
