/*
 * Converts database entity kinds between a stored integer code, an enum constant and a localized
 * label read from Android string resources. fromInteger and toInteger undo each other because each
 * case number equals the constant's declaration position, with UNKNOWN at position zero. Any code
 * outside 1 to 21 becomes UNKNOWN. The label lookup needs a Context and returns an empty string
 * for null, UNKNOWN and ADD_EMPLOYEE.
 */
package com.telbeFen.Helper;

import android.content.Context;

import com.telbeFen.R;

public enum DatabaseEntity
{
    // Enumerator list
    UNKNOWN,
    /**
     * Declaration order fixes each ordinal, which toInteger returns and fromInteger decodes, so
     * inserting or reordering a constant here without renumbering the switch cases breaks stored
     * codes; for example EMPLOYEE sits at ordinal 2 and case 2 returns it.
     */
    PAY_ROLL_GROUP,
    EMPLOYEE,
    EQUIPMENT,
    PAY_TYPE_GROUP,
    PAY_TYPE,
    JOB,
    COST_CODE,
    CATEGORY,
    STANDARD_COST_CODE,
    STANDARD_CATEGORY,
    CERTIFIED_CLASS,
    GENERAL_LEDGER_ACCOUNT,
    DEPARTMENT,
    SHIFT,
    UNION,
    UNION_LOCAL,
    UNION_CLASS,
    REVENUE_CODE,
    UNIT,
    DATE,
    /**
     * ADD_EMPLOYEE decodes from code 21 but has no label case, so its label is an empty string.
     */
    ADD_EMPLOYEE;

    // From integer to enumerator
    public static DatabaseEntity fromInteger(int value)
    {
        // Zero, negatives and numbers above 21 all fall to the default branch, so decoding never
        // fails and never returns null.
        switch(value)
        {
            case 1:

                return PAY_ROLL_GROUP;
            case 2:

                return EMPLOYEE;
            case 3:

                return EQUIPMENT;
            case 4:

                return PAY_TYPE_GROUP;
            case 5:

                return PAY_TYPE;
            case 6:

                return JOB;
            case 7:

                return COST_CODE;
            case 8:

                return CATEGORY;
            case 9:

                return STANDARD_COST_CODE;
            case 10:

                return STANDARD_CATEGORY;
            case 11:

                return CERTIFIED_CLASS;
            case 12:

                return GENERAL_LEDGER_ACCOUNT;
            case 13:

                return DEPARTMENT;
            case 14:

                return SHIFT;
            case 15:

                return UNION;
            case 16:

                return UNION_LOCAL;
            case 17:

                return UNION_CLASS;
            case 18:

                return REVENUE_CODE;
            case 19:

                return UNIT;
            case 20:

                return DATE;
            case 21:

                return ADD_EMPLOYEE;

            // Unknown value
            default:
                // Code 0 also lands here, which matches UNKNOWN's ordinal, so even UNKNOWN
                // survives a toInteger and fromInteger round trip.
                return UNKNOWN;
        }
    }

    // From enumerator to integer
    public static int toInteger(DatabaseEntity subjectEntity)
    {
        // The ordinal matches the case numbers in fromInteger only while the declaration order is
        // kept; a null argument throws NullPointerException.
        return subjectEntity.ordinal();
    }

    // From database dbObject to string value
    public static String toString(Context callerContext, DatabaseEntity subjectEntity)
    {
        // Shorthand that passes true for mixedCase.
        return toString(callerContext, subjectEntity, true);
    }

    // From database dbObject to string value
    public static String toString(Context callerContext, DatabaseEntity subjectEntity, boolean mixedCase)
    {
        // Object to hold the returned value
        String returnValue = "";

        // Begin the translation phase
        if(subjectEntity == null)
            return returnValue;

        // The null check above is needed because switching on a null enum throws
        // NullPointerException; UNKNOWN and ADD_EMPLOYEE match no case and keep the empty string.
        switch(subjectEntity)
        {
            case PAY_ROLL_GROUP:

                // Each label comes from callerContext.getString, so the text follows the resources
                // for the current locale, and callerContext must be non-null for any entity that
                // reaches a case.
                returnValue = callerContext.getString(R.string.label_payroll_group);
                break;

            case EMPLOYEE:

                returnValue = callerContext.getString(R.string.label_employee);
                break;

            case EQUIPMENT:

                returnValue = callerContext.getString(R.string.label_equipment);
                break;

            case PAY_TYPE_GROUP:

                returnValue = callerContext.getString(R.string.label_pay_type_group);
                break;

            case PAY_TYPE:

                returnValue = callerContext.getString(R.string.label_pay_type);
                break;

            case JOB:

                returnValue = callerContext.getString(R.string.label_job);
                break;

            case COST_CODE:

                returnValue = callerContext.getString(R.string.label_cost_code);
                break;

            case CATEGORY:

                returnValue = callerContext.getString(R.string.label_category);
                break;

            case STANDARD_COST_CODE:

                returnValue = callerContext.getString(R.string.label_select_standard_cost_code);
                break;

            case STANDARD_CATEGORY:

                returnValue = callerContext.getString(R.string.label_select_standard_category);
                break;

            case CERTIFIED_CLASS:

                returnValue = callerContext.getString(R.string.label_certified_class);
                break;

            case GENERAL_LEDGER_ACCOUNT:

                returnValue = callerContext.getString(R.string.label_gl_account);
                break;

            case DEPARTMENT:

                returnValue = callerContext.getString(R.string.label_department);
                break;

            case SHIFT:

                returnValue = callerContext.getString(R.string.label_shift);
                break;

            case UNION:

                returnValue = callerContext.getString(R.string.label_union);
                break;

            case UNION_LOCAL:

                returnValue = callerContext.getString(R.string.label_union_local);
                break;

            case UNION_CLASS:

                returnValue = callerContext.getString(R.string.label_union_class);
                break;

            case REVENUE_CODE:

                returnValue = callerContext.getString(R.string.label_revenue_code);
                break;

            case DATE:

                returnValue = callerContext.getString(R.string.label_select_date);
                break;

            case UNIT:

                returnValue = callerContext.getString(R.string.label_select_unit);
                break;
        }

        // Return build value to the caller
        return returnValue;
    }
}
