package com.telbeFen;

import android.content.Context;

/**
 * App-wide constants and the enums shared by the screens, the sync managers and the local
 * database. Each fromInteger converts the integer code the server sends; the codes are set by
 * its cases, not by the declaration order.
 */
public class AppConstants {

    /**
     * Upper limit of requests the background sync manager runs at once: high priority requests
     * may fill all 3 slots, normal ones 2 and low ones 1.
     */
    public static final int MAX_CONCURRENT_REQUEST_SUPPORTED = 3;

    /**
     * Requests the photo and incomplete-entity queues run at once.
     */
    public static final int MIN_CONCURRENT_REQUEST_SUPPORTED = 1;

    public static final long MILLI_SECONDS_FOR_A_MINUTE = 60 * 1000;

    public static final long MILLI_SECONDS_FOR_A_DAY = 24 * 60 * MILLI_SECONDS_FOR_A_MINUTE;

    /**
     * High requests are sent first; any priority other than High or Normal goes to the low queue.
     */
    public enum HttpPriority {
        High, Normal, Low
    }

    /**
     * Approval state of a time entry, from its level: 1 Unapproved, 2 Ready, 3 Approved,
     * 4 Exported, anything else None.
     */
    public enum ApprovalStatus {
        ApprovalStatusNone, ApprovalStatusUnapproved, ApprovalStatusReady, ApprovalStatusApproved, ApprovalStatusExported;

        /**
         * Display name of a status; a null status reads as None.
         */
        public static String toString(Context context, ApprovalStatus approvalStatus) {
            if (approvalStatus == null) {
                return context.getString(R.string.label_approval_status_none);
            }

            switch (approvalStatus) {
                case ApprovalStatusUnapproved:
                    return context.getString(R.string.label_approval_status_unapproved);
                case ApprovalStatusReady:
                    return context.getString(R.string.label_approval_status_ready);
                case ApprovalStatusApproved:
                    return context.getString(R.string.label_approval_status_approved);
                case ApprovalStatusExported:
                    return context.getString(R.string.label_approval_status_exported);
                default:
                    return context.getString(R.string.label_approval_status_none);
            }
        }

        /**
         * Text of the status button in the approval list, the same name as toString gives.
         */
        public static String toStringStatus(Context context, ApprovalStatus approvalStatus) {
            return toString(context, approvalStatus);
        }
    }

    /**
     * Action an approval request performs on time entries.
     */
    public enum ApprovalType {
        Approved, Deny, Promote, Reclaim
    }

    /**
     * Path type of an approval path as the server sends it in PathType (1 employee, 2 general
     * ledger account manager, 3 job site manager, 4 named user, 5 payroll group manager, 6 payroll
     * manager, as RemotePayrollHelper.getOrderedApprovalPath compares them); a code it does not
     * know gives PATH_TYPE_UNKNOWN.
     */
    public enum PathTypeEnum {
        PATH_TYPE_UNKNOWN,
        PATH_TYPE_EMPLOYEE,
        PATH_TYPE_GENERAL_LEDGER_ACCOUNT_MANAGER,
        PATH_TYPE_JOB_SITE_MANAGER,
        PATH_TYPE_NAMED_USER,
        PATH_TYPE_PAY_ROLL_GROUP_MANAGER,
        PATH_TYPE_PAY_ROLL_MANAGER;

        public static PathTypeEnum fromInteger(int x) {
            switch (x) {
                case 1:
                    return PATH_TYPE_EMPLOYEE;
                case 2:
                    return PATH_TYPE_GENERAL_LEDGER_ACCOUNT_MANAGER;
                case 3:
                    return PATH_TYPE_JOB_SITE_MANAGER;
                case 4:
                    return PATH_TYPE_NAMED_USER;
                case 5:
                    return PATH_TYPE_PAY_ROLL_GROUP_MANAGER;
                case 6:
                    return PATH_TYPE_PAY_ROLL_MANAGER;
            }
            return PATH_TYPE_UNKNOWN;
        }
    }

    /**
     * Job status codes as Job.getDisplayStatus shows them: 1 Unstarted, 2 InProgress, 3 Closed,
     * 4 Completed. Any other code returns null.
     */
    public enum JobStatus {
        Unstarted, InProgress, Closed, Complete;

        public static JobStatus fromInteger(int x) {
            switch (x) {
                case 1:
                    return Unstarted;
                case 2:
                    return InProgress;
                case 3:
                    return Closed;
                case 4:
                    return Complete;
            }
            return null;
        }
    }

    /**
     * Mode of a time field in a payroll group's options (AccountUnitMode, CostCodeUnitMode,
     * CustomField1UnitMode, ...). An unset mode reads as 0, which is DISABLED.
     */
    public enum FIELD_SETTING_OPTIONS {

        DISABLED(0), ENABLED(1), REQUIRED(2), REQUIRED_WITH_JOB(3);

        private final int fieldSettingOptions;

        FIELD_SETTING_OPTIONS(final int fieldSettingOptions) {
            this.fieldSettingOptions = fieldSettingOptions;
        }

        /**
         * @return the mode as the integer stored in the group.
         */
        public int getFieldSettingOptions() {
            return fieldSettingOptions;
        }
    }

    /**
     * Container a fragment is loaded into on a multi-pane screen.
     */
    public enum FRAG_POS {
        LEFT, CENTER, RIGHT
    }

    /**
     * SMALL is a quarter of the device density, MEDIUM half and LARGE the full value.
     */
    public enum PHOTO_SCALE {
        SMALL, MEDIUM, LARGE
    }

    public enum SORT_TYPE {
        BY_NAME, BY_CODE, BY_PARENT_CODE, BY_ORDER
    }

    /**
     * Value of the signature frequency setting: 1 Daily, 2 Weekly, anything else Unknown.
     */
    public enum SignatureFrequency {
        Unknown, Daily, Weekly
    }

    /**
     * Shift and break times and break check boxes of an attendance row.
     */
    public enum BREAK_TYPE {
        ShiftStart,
        Break1StartTime, Break1EndTime, Break1CheckBox,
        Break2StartTime, Break2EndTime, Break2CheckBox,
        Break3StartTime, Break3EndTime, Break3CheckBox,
        Break4StartTime, Break4EndTime, Break4CheckBox,
        Break5StartTime, Break5EndTime, Break5CheckBox,
        ShiftEnd
    }

    /**
     * Operator of the unit calculator in the time entry wizard.
     */
    public enum ArithmeticOperation {
        NONE, ADDITION, SUBTRACTION, MULTIPLICATION, DIVISION
    }

    /**
     * MAIN rows hold a pay type total, SUB_TYPE rows its parts.
     */
    public enum SUMMARY_TYPE {
        MAIN, SUB_TYPE
    }

    /**
     * Kinds of API log rows shown in the log list.
     */
    public enum AppLogType {
        Error, Success, Information
    }

    public enum CONTACT_VIA {

        /**
         * Each constant carries 1, 2 or 3, the same values getContactVia returns.
         */
        PHONE(1), CELL(2), EMAIL(3);

        private final int contactVia;

        CONTACT_VIA(final int contactVia) {
            this.contactVia = contactVia;
        }

        /**
         * @return contact via as integer.
         */
        public static int getContactVia(CONTACT_VIA contactVia) {
            return contactVia.contactVia;
        }
    }
}
