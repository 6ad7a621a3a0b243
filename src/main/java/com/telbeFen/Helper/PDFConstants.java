/*
 * Holds fixed layout numbers for PDF reports (page sizes, column widths, font and photo sizes,
 * padding) and a set of enums that turn small integer codes into named report options. Every enum
 * has a static fromInteger that maps codes through a switch and returns null for any code it does
 * not list, so each caller must handle null itself. TableBasedColumn also maps the same codes to
 * column header text, and has a separate numbering for attendance headers. All members are static
 * final constants or enum constants, so there is no mutable state and no required call order.
 */
package com.telbeFen.Helper;

public class PDFConstants {
    public static final int EMPLOYEE_DETAILS_BOX_HEIGHT = 24;
    /**
     * The six standard column widths (54 + 80 + 150 + 80 + 150 + 54) add up to 568, which is 12
     * less than this 580 box width and 44 less than the 612 width shared by Letter and Legal.
     */
    public static final int EMPLOYEE_DETAILS_BOX_WIDTH = 580;
    public static final float FIFTH_COLUMN_WIDTH = 150;
    public static final float FIRST_COLUMN_WIDTH = 54;
    public static final float FOURTH_COLUMN_WIDTH = 80;
    public static final float SIXTH_COLUMN_WIDTH = 54;
    /**
     * Each page size is a width and height pair whose numbers match 72 units per inch: Letter 612
     * by 792 is 8.5 by 11, Legal 612 by 1008 is 8.5 by 14, and Tabloid 792 by 1224 is 11 by 17.
     * Letter and Legal differ only in height.
     */
    public static final float LEGAL_SIZE_PAGE_HEIGHT = 1008;
    public static final float LEGAL_SIZE_PAGE_WIDTH = 612;
    public static final float LETTER_SIZE_PAGE_HEIGHT = 792;
    public static final float LETTER_SIZE_PAGE_WIDTH = 612;
    /**
     * The tabloid widths are declared out of column order, so read them by name. The eight of them
     * (70 + 80 + 130 + 80 + 120 + 80 + 120 + 70) total 750, leaving 42 of the 792 tabloid width.
     */
    public static final float FIFTH_COLUMN_WIDTH_FOR_TABLOID = 120;
    public static final float FIRST_COLUMN_WIDTH_FOR_TABLOID = 70;
    public static final float SECOND_COLUMN_WIDTH = 80;
    public static final float SECOND_COLUMN_WIDTH_FOR_TABLOID = 80;
    public static final float FOURTH_COLUMN_WIDTH_FOR_TABLOID = 80;
    public static final float SIXTH_COLUMN_WIDTH_FOR_TABLOID = 80;
    public static final float SEVENTH_COLUMN_WIDTH_FOR_TABLOID = 120;
    public static final float TABLOID_SIZE_PAGE_HEIGHT = 1224;
    public static final float TABLOID_SIZE_PAGE_WIDTH = 792;
    public static final float THIRD_COLUMN_WIDTH = 150;
    public static final float THIRD_COLUMN_WIDTH_FOR_TABLOID = 130;
    /**
     * At 590 this is only 10 wider than the standard 580 box, even though the tabloid page is 180
     * wider than Letter.
     */
    public static final int EMPLOYEE_DETAILS_BOX_WIDTH_TABLOID = 590;
    public static final int MAX_CELL_COUNT_FOR_TABLOID = 6;
    public static final int MAX_CELL_COUNT = 4;
    public static final float EIGHTH_COLUMN_WIDTH_FOR_TABLOID = 70;

    public static final float REPORT_DATA_FONT_SIZE = 8;
    public static final float PDF_CELL_PADDING = 2;

    /**
     * This group mixes types: most are int, date_text_size is float and the pay-type box sizes are
     * double. Integer arithmetic on the int values truncates, so headerFontSize / 4 gives 2, not
     * 2.5.
     */
    public static final int headerFontSize = 10;
    public static final int day_divider_height = 2;
    public static final int time_divider_height = 1;
    public static final int employee_photo_width = 25;
    public static final int employee_photo_height = 25;
    public static final int employee_name_text_size = 10;
    public static final float date_text_size = 10;
    public static final int weekly_total_text_size = 10;
    public static final int WEEKLY_TOTAL_RIGHT_MARGIN = 15;
    public static  final double WEEKLY_TOTAL_PAY_TYPE_WIDTH = 50;
    public static  final double WEEKLY_TOTAL_PAY_TYPE_HEIGHT = 50;

    public enum PageDimensionType
    {
        Letter, Legal, Tabloid;

        /**
         * Codes 0, 1 and 2 follow the declaration order. Any other code, such as 3 or -1, returns
         * null instead of throwing, so a caller that calls a method on the result or switches on
         * it gets a NullPointerException there.
         */
        public static PageDimensionType fromInteger(int x) {
            switch(x) {
                case 0:
                    return Letter;
                case 1:
                    return Legal;
                case 2:
                    return Tabloid;
            }
            return null;
        }
    }
    public  enum GroupingType{
        EmployeeGroup,JobGroup;
        /**
         * Code 0 is EmployeeGroup and 1 is JobGroup; any other code returns null.
         */
        public static GroupingType fromInteger(int x) {
            switch(x) {
                case 0:
                    return EmployeeGroup;
                case 1:
                    return JobGroup;
            }
            return null;
        }
    }
    public  enum ReportType{
        Landscape,Portrait;
        /**
         * Landscape is declared first, so code 0 means Landscape and 1 means Portrait; any other
         * code returns null.
         */
        public static ReportType fromInteger(int x) {
            switch(x) {
                case 0:
                    return Landscape;
                case 1:
                    return Portrait;
            }
            return null;
        }
    }
    public  enum NoOfWeeks{
        Week1,Week2,Week3,Week4;
        /**
         * The code is one less than the week count: code 3 gives Week4, and 4 returns null.
         */
        public static NoOfWeeks fromInteger(int x) {
            switch(x) {
                case 0:
                    return Week1;
                case 1:
                    return Week2;
                case 2:
                    return Week3;
                case 3:
                    return Week4;
            }
            return null;
        }
    }
    public  enum EmployeePhoto{
        True,False;

        /**
         * Code 0 gives True and 1 gives False, so a caller that treats 1 as "yes" gets the
         * opposite result. True and False here are enum constants, not booleans, so test with ==
         * EmployeePhoto.True rather than converting to Boolean.
         */
        public static EmployeePhoto fromInteger(int x) {
            switch(x) {
                case 0:
                    return True;
                case 1:
                    return False;
            }
            return null;
        }
    }
    public  enum Comments{
        True,False;

        /**
         * Uses the same 0-is-True mapping as the other yes/no enums; any code other than 0 or 1
         * returns null rather than defaulting to False.
         */
        public static Comments fromInteger(int x) {
            switch(x) {
                case 0:
                    return True;
                case 1:
                    return False;
            }
            return null;
        }
    }
    public  enum Attendance{
        True,False;

        /**
         * Code 0 gives True and 1 gives False; null comes back for anything else.
         */
        public static Attendance fromInteger(int x) {
            switch(x) {
                case 0:
                    return True;
                case 1:
                    return False;
            }
            return null;
        }
    }
    public  enum ShiftTiming{
        True,False;

        /**
         * Code 0 gives True and 1 gives False; any other code returns null.
         */
        public static ShiftTiming fromInteger(int x) {
            switch(x) {
                case 0:
                    return True;
                case 1:
                    return False;
            }
            return null;
        }
    }
    public  enum TimeDescription{
        True,False;

        /**
         * Code 0 gives True and 1 gives False; any other code returns null.
         */
        public static TimeDescription fromInteger(int x) {
            switch(x) {
                case 0:
                    return True;
                case 1:
                    return False;
            }
            return null;
        }
    }
    public  enum EmployeeSignature{
        True,False;

        /**
         * EmployeeSignature and Signature carry identical codes but are distinct types, so
         * EmployeeSignature.True never equals Signature.True. Moving a value between them means
         * going through the integer code or the constant name.
         */
        public static EmployeeSignature fromInteger(int x) {
            switch(x) {
                case 0:
                    return True;
                case 1:
                    return False;
            }
            return null;
        }
    }
    public  enum Consolidate{
        True,False;

        /**
         * Code 0 gives True and 1 gives False; any other code, including 2, returns null.
         */
        public static Consolidate fromInteger(int x) {
            switch(x) {
                case 0:
                    return True;
                case 1:
                    return False;
            }
            return null;
        }
    }
    public  enum Signature{
        True,False;

        /**
         * Same mapping as EmployeeSignature: 0 is True, 1 is False, anything else is null.
         */
        public static Signature fromInteger(int x) {
            switch(x) {
                case 0:
                    return True;
                case 1:
                    return False;
            }
            return null;
        }
    }
    /**
     * Declares 58 constants, but only 57 of them can be reached through fromInteger.
     */
    public  enum TableBasedColumn{
        TableColumnBlank,
        TableColumnEmployeeExternalId,
        TableColumnJobCostJob,
        TableColumnJobCostExtra,
        TableColumnJobCostCostCode,
        TableColumnJobCostCategory,
        TableColumnCertifiedClass,
        TableColumnUnion,
        TableColumnUnionLocal,
        TableColumnUnionClass,
        TableColumnEmployeeADPId,
        TableColumnEquipmentRevenueCode,
        TableColumnDepartment,
        TableColumnEmployeeMiscellaneous1,
        TableColumnEmployeeMiscellaneous2,
        TableColumnExpenseAccountExternalId,
        TableColumnEmployeePayGroup,
        TableColumnPayIdName,
        TableColumnPayId,
        TableColumnDate,
        TableColumnDescription,
        TableColumnDailyComment,
        TableColumnEmployeeName,
        TableColumnShift,
        TableColumnExpenseAccountName,
        TableColumnUnits,
        TableColumnJobCostJobName,
        TableColumnPayrollGroupName,
        TableColumnEmployeeDefaultEquipmentItem,
        TableColumnLevel1ApprovedByUsername,
        TableColumnLevel1ApprovedOn,
        TableColumnLevel2ApprovedByUsername,
        TableColumnLevel2ApprovedOn,
        TableColumnLevel3ApprovedByUsername,
        TableColumnLevel3ApprovedOn,
        TableColumnLevel4ApprovedByUsername,
        TableColumnLevel4ApprovedOn,
        TableColumnSubmittedOn,
        TableColumnSubmittedByUsername,
        TableColumnSealedOn,
        TableColumnSealedByUsername,
        TableColumnCustomField1,
        TableColumnCustomField2,
        TableColumnCustomField3,
        TableColumnCustomField4,
        TableColumnCustomField5,
        TableColumnEmployeeDefaultCertifiedClass,
        TableColumnJobCostCostCodeName,
        TableColumnCertifiedClassName,
        TableColumnUnionName,
        TableColumnUnionLocalName,
        TableColumnUnionClassName,
        TableColumnDepartmentName,
        TableColumnShiftName,
        TableColumnJobCostExtraName,
        TableColumnEmployeeDefaultDepartment,
        TableColumnEmployeeDefaultUnion,
        TableColumnEmployeeDefaultUnionClass;

        /**
         * The integer codes follow the declaration order only up to 51 (TableColumnDepartmentName
         * has no code), so never convert with values()[x] or ordinal(). Codes 0 to 56 resolve;
         * any other code returns null.
         */
        public  static TableBasedColumn fromInteger (int x)
        {
            switch(x)
            {
                case 0:
                    return TableColumnBlank;
                case 1:
                    return TableColumnEmployeeExternalId;
                case 2:
                    return TableColumnJobCostJob;
                case 3:
                    return TableColumnJobCostExtra;
                case 4:
                    return TableColumnJobCostCostCode;
                case 5:
                    return TableColumnJobCostCategory;
                case 6:
                    return TableColumnCertifiedClass;
                case 7:
                    return TableColumnUnion;
                case 8:
                    return TableColumnUnionLocal;
                case 9:
                    return TableColumnUnionClass;
                case 10:
                    return TableColumnEmployeeADPId;
                case 11:
                    return TableColumnEquipmentRevenueCode;
                case 12:
                    return TableColumnDepartment;
                case 13:
                    return TableColumnEmployeeMiscellaneous1;
                case 14:
                    return TableColumnEmployeeMiscellaneous2;
                case 15:
                    return TableColumnExpenseAccountExternalId;
                case 16:
                    return TableColumnEmployeePayGroup;
                case 17:
                    return TableColumnPayIdName;
                case 18:
                    return TableColumnPayId;
                case 19:
                    return TableColumnDate;
                case 20:
                    return TableColumnDescription;
                case 21:
                    return TableColumnDailyComment;
                case 22:
                    return TableColumnEmployeeName;
                case 23:
                    return TableColumnShift;
                case 24:
                    return TableColumnExpenseAccountName;
                case 25:
                    return TableColumnUnits;
                case 26:
                    return TableColumnJobCostJobName;
                case 27:
                    return TableColumnPayrollGroupName;
                case 28:
                    return TableColumnEmployeeDefaultEquipmentItem;
                case 29:
                    return TableColumnLevel1ApprovedByUsername;
                case 30:
                    return TableColumnLevel1ApprovedOn;
                case 31:
                    return TableColumnLevel2ApprovedByUsername;
                case 32:
                    return TableColumnLevel2ApprovedOn;
                case 33:
                    return TableColumnLevel3ApprovedByUsername;
                case 34:
                    return TableColumnLevel3ApprovedOn;
                case 35:
                    return TableColumnLevel4ApprovedByUsername;
                case 36:
                    return TableColumnLevel4ApprovedOn;
                case 37:
                    return TableColumnSubmittedOn;
                case 38:
                    return TableColumnSubmittedByUsername;
                case 39:
                    return TableColumnSealedOn;
                case 40:
                    return TableColumnSealedByUsername;
                case 41:
                    return TableColumnCustomField1;
                case 42:
                    return TableColumnCustomField2;
                case 43:
                    return TableColumnCustomField3;
                case 44:
                    return TableColumnCustomField4;
                case 45:
                    return TableColumnCustomField5;
                case 46:
                    return TableColumnEmployeeDefaultCertifiedClass;
                case 47:
                    return TableColumnJobCostCostCodeName;
                case 48:
                    return TableColumnCertifiedClassName;
                case 49:
                    return TableColumnUnionName;
                case 50:
                    return TableColumnUnionLocalName;
                case 51:
                    return TableColumnUnionClassName;
                // From this code onward each code is one below the constant's ordinal. For
                // example, code 52 gives TableColumnShiftName, whose ordinal is 53.
                case 52:
                    return TableColumnShiftName;
                case 53:
                    return TableColumnJobCostExtraName;
                case 54:
                    return TableColumnEmployeeDefaultDepartment;
                case 55:
                    return TableColumnEmployeeDefaultUnion;
                case 56:
                    return TableColumnEmployeeDefaultUnionClass;
            }
            return null;
        }

        /**
         * Returns header text for the same codes that fromInteger accepts, so fromInteger(52) and
         * columnFromInteger(52) describe the same column (TableColumnShiftName, header "Shift").
         * Codes 0 to 56 always return a string, which may be empty, and only other codes return
         * null. A caller that checks just for null will therefore still receive blank headers.
         */
        public static String columnFromInteger (int x)
        {
            switch(x)
            {
                case 0:
                    return "";
                case 1:
                    return "External ID";
                case 2:
                    return "Job Cost";
                case 3:
                    return "Job";
                case 4:
                    return "Cost Code";
                case 5:
                    return "Category";
                case 6:
                    return "Certified Class";
                case 7:
                    return "Union";
                case 8:
                    return "Union Local";
                case 9:
                    return "Union Class";
                case 10:
                     // Codes 0, 10, 11, 13, 14, 17, 28 to 45, 55 and 56 all yield an empty header.
                     return "";
                case 11:
                     return "";
                case 12:
                    return "Department";
                case 13:
                case 14:
                     return "";
                case 15:
                    // Labels are not unique: 15 and 24 both give "GL Account", 16 and 27 both give
                    // "Group", and 6 and 46 both give "Certified Class". A label therefore cannot
                    // be mapped back to a single code.
                    return "GL Account";
                case 16:
                     return "Group";
                case 17:
                     return "";
                case 18:
                     return "Pay Type";
                case 19:
                     return "Date";
                case 20:
                     return "Description";
                case 21:
                     return "Daily Comment";
                case 22:
                     return "Employee Name";
                case 23:
                     return "Shift";
                case 24:
                     return "GL Account";
                case 25:
                     return "Units";
                case 26:
                     return "Job Cost Job Name";
                case 27:
                     return "Group";
                // Codes 28 through 45 fall through to one empty return. These cover the default
                // equipment item, the four approval levels, submission, sealing and the five
                // custom fields.
                case 28:
                case 29:
                case 30:
                case 31:
                case 32:
                case 33:
                case 34:
                case 35:
                case 36:
                case 37:
                case 38:
                case 39:
                case 40:
                case 41:
                case 42:
                case 43:
                case 44:
                case 45:
                    return "";
                case 46:
                     return "Certified Class";
                case 47:
                     return "Cost Code";
                case 48:
                    return "Classified Class";
                case 49:
                    return "Union";
                case 50:
                    return "Union Local";
                case 51:
                    return "Union Class";
                case 52:
                    return "Shift";
                case 53:
                    // Code 53 is TableColumnJobCostExtraName in fromInteger, and its header is
                    // "Child Job". Code 3, TableColumnJobCostExtra, has the header "Job".
                    return "Child Job";
                case 54:
                    return "Department";
                case 55:
                case 56:
                    return "";
            }
            return null;
        }

        /**
         * Uses its own numbering from 0 to 7, unrelated to the TableBasedColumn codes. Here 0 is
         * "Date", while columnFromInteger(0) is empty and fromInteger(0) is TableColumnBlank, so
         * these codes must not be passed to the other two methods. Codes 3 to 7 give Break1 to
         * Break5, and any other code returns null.
         */
        public static String columnFromIntegerForAttendance (int x)
        {
            switch(x)
            {
                case 0:
                    return "Date";
                case 1:
                    return "Attendance";
                case 2:
                    return "Shift";
                case 3:
                    return "Break1";
                case 4:
                    return "Break2";
                case 5:
                    return "Break3";
                case 6:
                    return "Break4";
                case 7:
                    return "Break5";
            }
            return null;
        }
    }

    public  enum LabourDetailReportType{
        TableBased,RecordBased;

        /**
         * Code 0 gives TableBased and 1 gives RecordBased; any other code returns null, like every
         * other fromInteger in this class.
         */
        public static LabourDetailReportType fromInteger(int x) {
            switch(x) {
                case 0:
                    return TableBased;
                case 1:
                    return RecordBased;
            }
            return null;
        }
    }
}
