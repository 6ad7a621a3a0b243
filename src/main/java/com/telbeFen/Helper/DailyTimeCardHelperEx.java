package com.telbeFen.Helper;

import com.global.utility.LogUtility;
import com.telbeFen.AppConstants;
import com.telbeFen.Comparator.DailyTimeCardRowListSort;
import com.telbeFen.Database.CertifiedClass;
import com.telbeFen.Database.CostCode;
import com.telbeFen.Database.Employee;
import com.telbeFen.Database.IPickerEntity;
import com.telbeFen.Database.Job;
import com.telbeFen.Database.LaborUnion;
import com.telbeFen.Database.LaborUnionClass;
import com.telbeFen.Database.LaborUnionLocal;
import com.telbeFen.Database.PayType;
import com.telbeFen.Database.Shift;
import com.telbeFen.Database.StandardCategory;
import com.telbeFen.Database.StandardCostCode;
import com.telbeFen.Database.Time;
import com.telbeFen.Database.TimeCard;
import com.telbeFen.HelperEntities.DailyTimeCardRow;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Static-only helper that builds the rows of the daily time card screen from an employee's time
 * cards and time entries.
 */
public class DailyTimeCardHelperEx
{
    // String values
    private final static String CLASS_TAG = DailyTimeCardHelperEx.class.getSimpleName();

    // Separator for the fields to show in the card
    private static String secondaryFieldsSeparator = " \u2022 ";

    // Static methods from class
    private DailyTimeCardHelperEx() { }

    /**
     * Function to get the list of the TimeCardRow
     * @return List of the TimeCardRow
     */
    public static synchronized List<DailyTimeCardRow> getTimeCardRowList(long payRollGroupId, long startDate,
           long cardStartDate, long cardEndDate, long payTypeGroupStartDate,
               long payTypeGroupEndDate,Employee selectedEmployee, List<PayType> selectedPayTypeList, Long defDepartment)
    {
        // Create a dbObject of the list to return
        List<DailyTimeCardRow> returnList = new ArrayList();

        // If the user is not known, directly return
        if(selectedEmployee == null)
        {
            // A null employee yields an empty list, never null, so callers can iterate without a
            // check.
            return returnList;
        }

        // Any failure below is logged, and whatever rows were built so far are still sorted,
        // marked and returned.
        try
        {
            // Get the group id
            long groupId = RemotePayrollHelper.getInstance().getGroupId();

            // Scan the list of the time-cards
            List<TimeCard> timeCardList = RemotePayrollHelper.getTimeCardsForEmployee(payRollGroupId, selectedEmployee.getId(), cardStartDate,
                        cardEndDate);

            // Time cards are merged first, so each row is keyed by its card before any time entry
            // is placed. Cards with the same ten ids collapse into one row.
            for(TimeCard tmpTimeCard: timeCardList)
            {
                // Find the line for the item
                DailyTimeCardRow associatedRecord = getTimeCardRowFromTimeCard(returnList, tmpTimeCard);

                // If not found, add a new line
                if(associatedRecord == null)
                {
                    associatedRecord = new DailyTimeCardRow();

                    // Initialize the object with the TimeCard dbObject and descriptor fields
                    associatedRecord.setTimeCard(tmpTimeCard);
                    associatedRecord.setPrimaryDescription(getPrimaryDescription(tmpTimeCard));
                    associatedRecord.setSecondaryDescription(getSecondaryDescription(tmpTimeCard));

                    // If pay types are selected, initialize a default entry
                    if(selectedPayTypeList != null && !selectedPayTypeList.isEmpty())
                    {
                        associatedRecord.withDefaultEntry(selectedEmployee,defDepartment, selectedPayTypeList);

                    }

                    // Add the item to the list
                    returnList.add(associatedRecord);
                }
            }

            // Scan all the times for the employee
            List<Time> timeList = RemotePayrollHelper.getTimeEntriesForGroupEmployeeForPayTypeGroup(payRollGroupId, selectedEmployee.getId(), startDate,
                        payTypeGroupStartDate,payTypeGroupEndDate);

            // A time entry whose ids match no existing row gets a new row built from a card
            // derived from the entry itself.
            for(Time tmpTime: timeList)
            {
                // Extract the status of the entry
                AppConstants.ApprovalStatus timeEntryStatus = RemotePayrollHelper.getInstance().getApprovalStatus(groupId, tmpTime, true);

                // Find the line for the item
                DailyTimeCardRow associatedRecord = getTimeCardRowFromTime(returnList, tmpTime, timeEntryStatus);

                // If not found, add a new line
                if(associatedRecord == null)
                {
                    // The card is derived from the entry so later entries with the same ids merge
                    // into this row.
                    TimeCard tmpTimeCard = RemotePayrollHelper.timeCardFromTime(tmpTime);

                    // Initialize the object with the TimeCard dbObject and descriptor fields
                    associatedRecord = new DailyTimeCardRow();
                    associatedRecord.setTimeCard(tmpTimeCard);
                    associatedRecord.setPrimaryDescription(getPrimaryDescription(tmpTimeCard));
                    associatedRecord.setSecondaryDescription(getSecondaryDescription(tmpTimeCard));

                    // If pay types are selected, initialize a default entry
                    if(selectedPayTypeList != null && !selectedPayTypeList.isEmpty())
                    {
                        associatedRecord.withDefaultEntry(selectedEmployee, defDepartment, selectedPayTypeList);
                    }

                    // Add the item to the list
                    returnList.add(associatedRecord);
                }

                // First, the test fails if the level is not empty
                if(!associatedRecord.addTimeToCell(tmpTime))
                {
                    // If pay types are selected, initialize a default entry for the time level
                    if(selectedPayTypeList != null && !selectedPayTypeList.isEmpty())
                    {
                        // Creating a default entry for the entry's level gives the retry below a
                        // slot. Without selected pay types the retry still runs, and its result is
                        // not checked.
                        associatedRecord.withDefaultEntry(selectedEmployee, defDepartment, selectedPayTypeList, tmpTime.getLevel());
                    }

                    // Add the information to the record
                    associatedRecord.addTimeToCell(tmpTime);
                }
            }
        }

        // If during the actual recovery we encounter any problem, log it
        catch(Exception exc)
        {
            // Logging here instead of rethrowing keeps the screen usable with a partial list.
            LogUtility.printErrorMessage(CLASS_TAG, exc);
        }

        // If the size is greater than one element, sort the table
        if(returnList.size() > 1)
        {
            // Sorting must come before the section marking below, which relies on rows of the same
            // job being adjacent.
            Collections.sort(returnList, new DailyTimeCardRowListSort());
        }

        // Mark the first row of each job section
        long jobDepartment = -1;
        // The -1 seed makes the first row always open a section, as long as no job id is -1. Rows
        // with job id 0 form one section of their own.
        for(DailyTimeCardRow tmpItem: returnList)
        {
            if(jobDepartment != tmpItem.getTimeCard().getJobId())
            {
                jobDepartment = tmpItem.getTimeCard().getJobId();
                tmpItem.setSectionFirstEntry(true);
            }
            else
            {
                // Set explicitly so every row carries a definite flag, not just the section heads.
                tmpItem.setSectionFirstEntry(false);
            }
        }

        // Return the list of the records
        return returnList;
    }

    /**
     * Function to find if a particular card is already present inside the list
     * @param rowList Tactical list of the time-card in which search the result
     * @param timeCardObject DbObject that must match exactly
     * @return The item reference if the item was found, null otherwise
     */
    private static DailyTimeCardRow getTimeCardRowFromTimeCard(List<DailyTimeCardRow> rowList, TimeCard timeCardObject)
    {
        // Returns the first row whose card matches the given card on all ten ids. Rows without a
        // card are skipped.
        boolean compatible;

        // Begin the main loop for finding the right item
        try
        {
            // If two ids differ, they cannot both be 0, so each test below amounts to plain
            // inequality. A 0 id matches only another 0.
            for(DailyTimeCardRow tmpRow: rowList)
            {
                // Protect card against NULL references
                TimeCard tmpCard = tmpRow.getTimeCard();
                if(tmpCard == null)
                {
                    continue;
                }

                // Start with a compatible setup
                compatible = true;

                // Begin the matching test. Starting with the Job value
                if(timeCardObject.getJobId() != tmpCard.getJobId() && (timeCardObject.getJobId() != 0 || tmpCard.getJobId() != 0))
                {
                    // The remaining tests still run after a mismatch. The result is the same
                    // either way.
                    compatible = false;
                }

                // Standard Pay Cost Code Test
                if(timeCardObject.getStandardCostCodeId() != tmpCard.getStandardCostCodeId() && (timeCardObject.getStandardCostCodeId() != 0 || tmpCard.getStandardCostCodeId() != 0))
                {
                    compatible = false;
                }

                // Standard Pay Category Test
                if(timeCardObject.getStandardCategoryId() != tmpCard.getStandardCategoryId() && (timeCardObject.getStandardCategoryId() != 0 || tmpCard.getStandardCategoryId() != 0))
                {
                    compatible = false;
                }

                // Certified Class Test
                if(timeCardObject.getCertifiedClassId() != tmpCard.getCertifiedClassId() && (timeCardObject.getCertifiedClassId() != 0 || tmpCard.getCertifiedClassId() != 0))
                {
                    compatible = false;
                }

                // Department Test
                if(timeCardObject.getDepartmentId() != tmpCard.getDepartmentId() && (timeCardObject.getDepartmentId() != 0 || tmpCard.getDepartmentId() != 0))
                {
                    compatible = false;
                }

                // Account Test
                if(timeCardObject.getGeneralLedgerAccountId() != tmpCard.getGeneralLedgerAccountId() && (timeCardObject.getGeneralLedgerAccountId() != 0 || tmpCard.getGeneralLedgerAccountId() != 0))
                {
                    compatible = false;
                }

                // Shift Test
                if(timeCardObject.getShiftId() != tmpCard.getShiftId() && (timeCardObject.getShiftId() != 0 || tmpCard.getShiftId() != 0))
                {
                    compatible = false;
                }

                // Labor Union Test
                if(timeCardObject.getLaborUnionId() != tmpCard.getLaborUnionId() && (timeCardObject.getLaborUnionId() != 0 || tmpCard.getLaborUnionId() != 0))
                {
                    compatible = false;
                }

                // Labor Union Local Test
                if(timeCardObject.getLaborUnionLocalId() != tmpCard.getLaborUnionLocalId() && (timeCardObject.getLaborUnionLocalId() != 0 || tmpCard.getLaborUnionLocalId() != 0))
                {
                    compatible = false;
                }

                // Labor Union Class Test
                if(timeCardObject.getLaborUnionClassId() != tmpCard.getLaborUnionClassId() && (timeCardObject.getLaborUnionClassId() != 0 || tmpCard.getLaborUnionClassId() != 0))
                {
                    compatible = false;
                }
                
                // If we have a valid line, directly return the subject
                if(compatible)
                    return tmpRow;
            }

            // If we arrive here, no match was found
            return null;
        }

        // If anything goes wrong, log it and return null
        catch(Exception exc)
        {
            LogUtility.printErrorMessage(CLASS_TAG, exc);
            // Returning null here makes the caller add a new row instead of merging.
            return null;
        }
    }

    /**
     * Function to find if a particular card is already present inside the list
     * @param rowList Tactical list of the time-card in which search the result
     * @param timeObject DbObject that must match exactly
     * @param status Approved status of the time entry
     * @return The item reference if the item was found, null otherwise
     */
    private static DailyTimeCardRow getTimeCardRowFromTime(List<DailyTimeCardRow> rowList, Time timeObject, AppConstants.ApprovalStatus status)
    {
        // Same matching rule as for a time card, comparing the entry's own ids with each row's
        // card. The first matching row wins.
        boolean compatible;

        // Begin the main loop for finding the right item
        try
        {
            // Rows are searched in insertion order, so rows built from time cards are found before
            // rows created from entries.
            for(DailyTimeCardRow tmpRow: rowList)
            {
                // Protect card against NULL references
                TimeCard tmpCard = tmpRow.getTimeCard();
                if(tmpCard == null)
                {
                    continue;
                }

                // Start with a compatible setup
                compatible = true;

                // Begin the matching test. Starting with the Job value
                if(timeObject.getJobId() != tmpCard.getJobId() && (timeObject.getJobId() != 0 || tmpCard.getJobId() != 0))
                {
                    compatible = false;
                }

                // Standard Pay Cost Code Test
                if(timeObject.getStandardCostCodeId() != tmpCard.getStandardCostCodeId() && (timeObject.getStandardCostCodeId() != 0 || tmpCard.getStandardCostCodeId() != 0))
                {
                    compatible = false;
                }

                // Standard Pay Category Test
                if(timeObject.getStandardCategoryId() != tmpCard.getStandardCategoryId() && (timeObject.getStandardCategoryId() != 0 || tmpCard.getStandardCategoryId() != 0))
                {
                    compatible = false;
                }

                // Certified Class Test
                if(timeObject.getCertifiedClassId() != tmpCard.getCertifiedClassId() && (timeObject.getCertifiedClassId() != 0 || tmpCard.getCertifiedClassId() != 0))
                {
                    compatible = false;
                }

                // Department Test
                if(timeObject.getDepartmentId() != tmpCard.getDepartmentId() && (timeObject.getDepartmentId() != 0 || tmpCard.getDepartmentId() != 0))
                {
                    compatible = false;
                }

                // Account Test
                if(timeObject.getGeneralLedgerAccountId() != tmpCard.getGeneralLedgerAccountId() && (timeObject.getGeneralLedgerAccountId() != 0 || tmpCard.getGeneralLedgerAccountId() != 0))
                {
                    compatible = false;
                }

                // Shift Test
                if(timeObject.getShiftId() != tmpCard.getShiftId() && (timeObject.getShiftId() != 0 || tmpCard.getShiftId() != 0))
                {
                    compatible = false;
                }

                // Labor Union Test
                if(timeObject.getLaborUnionId() != tmpCard.getLaborUnionId() && (timeObject.getLaborUnionId() != 0 || tmpCard.getLaborUnionId() != 0))
                {
                    compatible = false;
                }

                // Labor Union Local Test
                if(timeObject.getLaborUnionLocalId() != tmpCard.getLaborUnionLocalId() && (timeObject.getLaborUnionLocalId() != 0 || tmpCard.getLaborUnionLocalId() != 0))
                {
                    compatible = false;
                }

                // Labor Union Class Test
                if(timeObject.getLaborUnionClassId() != tmpCard.getLaborUnionClassId() && (timeObject.getLaborUnionClassId() != 0 || tmpCard.getLaborUnionClassId() != 0))
                {
                    compatible = false;
                }

                // If we have a valid line, directly return the subject
                if(compatible)
                    return tmpRow;
            }

            // If we arrive here, no match was found
            return null;
        }

        // If anything goes wrong, log it and return null
        catch(Exception exc)
        {
            LogUtility.printErrorMessage(CLASS_TAG, exc);
            // Returning null here makes the caller add a new row for this entry.
            return null;
        }
    }

    /**
     * Create a primary description string for the time-card
     * @param timeCardObject TimeCard dbObject from which create the description
     * @return Built description line
     */
    private static String getPrimaryDescription(TimeCard timeCardObject)
    {
        // Stays empty for a null card, or when it has no cost code, department or GL account.
        String returnVal = "";
        IPickerEntity subjectItem;

        // Priority is cost code, then department, then GL account. Only one of them is shown. For
        // example, code 100 with name Labor gives "JC: (#100) Labor".
        if(timeCardObject != null)
        {
            // First check the cost code
            if ((subjectItem = timeCardObject.getCotCodeForDisplay())  != null)
            {
                returnVal = "JC: (#" + subjectItem.getCode() + ") " + subjectItem.getName();
                // This also stores the full label on the card as its cost code name. It happens
                // only in this branch.
                timeCardObject.setCostCodeName(returnVal);
            }

            // Otherwise check the department
            else if(timeCardObject.getDepartment() != null)
            {
                returnVal = "DP: (#" + timeCardObject.getDepartment().getCode() + ") " + timeCardObject.getDepartment().getName();
            }

            // In last case happens when the GL account is installed
            else if(timeCardObject.getGeneralLedgerAccount() != null)
            {
                returnVal = "GL: (#" + timeCardObject.getGeneralLedgerAccount().getCode() + ") " + timeCardObject.getGeneralLedgerAccount().getName();
            }
        }

        // Return the result to the caller
        return returnVal;
    }

    /**
     * Create a secondary description string for the time-card
     * @param timeCardObject TimeCard dbObject from which create the description
     * @return Built description line
     */
    private static String getSecondaryDescription(TimeCard timeCardObject)
    {
        // Parts are appended in a fixed order: category, certified class, shift, union, local,
        // union class, then department or GL.
        String returnVal = "";

        // Begin with empty initializer
        if(timeCardObject == null)
        {
            return returnVal;
        }

        // Variable to hold the single element name
        StandardCategory tmpCat = timeCardObject.getStandardCategory();
        if(tmpCat != null)
        {
            returnVal += "CG: (#" + tmpCat.getCode() + ") " + tmpCat.getName();
        }

        // Work on the certified class. Add separator if required
        CertifiedClass tmpClass = timeCardObject.getCertifiedClass();
        if(tmpClass != null)
        {
            // The separator goes only between parts, so there is no leading or trailing one.
            // Category plus shift gives "CG: (#1) A • SH: (#2) B".
            if(returnVal.length() > 0)
            {
                returnVal += secondaryFieldsSeparator;
            }

            returnVal += "CC: (#" + tmpClass.getCode() + ") " + tmpClass.getName();
        }

        // Shift section
        Shift tmpShift = timeCardObject.getShift();
        if(tmpShift != null)
        {
            if(returnVal.length() > 0)
            {
                returnVal += secondaryFieldsSeparator;
            }

            returnVal += "SH: (#" + tmpShift.getCode() + ") " + tmpShift.getName();
        }

        // Union recover
        LaborUnion tmpUnion = timeCardObject.getLaborUnion();
        if(tmpUnion != null)
        {
            if(returnVal.length() > 0)
            {
                returnVal += secondaryFieldsSeparator;
            }

            returnVal += "UN: (#" + tmpUnion.getCode() + ") " + tmpUnion.getName();
        }

        // Local recover
        LaborUnionLocal tmpLocal = timeCardObject.getLaborUnionLocal();
        if(tmpLocal != null)
        {
            if(returnVal.length() > 0)
            {
                returnVal += secondaryFieldsSeparator;
            }

            returnVal += "UL: (#" + tmpLocal.getCode() + ") " + tmpLocal.getName();
        }

        // Labor Union Class field
        LaborUnionClass tmpUnionClass = timeCardObject.getLaborUnionClass();
        if(tmpUnionClass != null)
        {
            if(returnVal.length() > 0)
            {
                returnVal += secondaryFieldsSeparator;
            }

            returnVal += "UC: (#" + tmpUnionClass.getCode() + ") " + tmpUnionClass.getName();
        }

        // Department field
        if(timeCardObject.getJob() != null && timeCardObject.getStandardCostCode() != null && timeCardObject.getDepartment() != null)
        {
            // Department and GL are added only when both a job and a standard cost code are set.
            // Department wins over GL.
            if(returnVal.length() > 0)
            {
                returnVal += secondaryFieldsSeparator;
            }

            returnVal += "DP: (#" + timeCardObject.getDepartment().getCode() + ") " + timeCardObject.getDepartment().getName();
        }

        // GL Account option
        else if(timeCardObject.getJob() != null && timeCardObject.getStandardCostCode() != null && timeCardObject.getGeneralLedgerAccount() != null)
        {
            if(returnVal.length() > 0)
            {
                returnVal += secondaryFieldsSeparator;
            }

            returnVal += "GL: (#" + timeCardObject.getGeneralLedgerAccount().getCode() + ") " + timeCardObject.getGeneralLedgerAccount().getName();
        }

        // Return build string to the caller
        return returnVal;
    }

    /**
     * Task to find the cost code of a job inside the standard cost code of the card
     * @param associatedJob Job for which the cost code must be found
     * @param timeCardObject TimeCard holding the standard cost code
     * @return Matching cost code, null if none was found
     */
    private static CostCode getCotCodeFromJob(Job associatedJob, TimeCard timeCardObject)
    {
        // Returns the first cost code of the card's standard cost code whose job id equals the
        // given job's id. Returns null when there is no standard cost code, no match, or on error.
        try
        {
            // Get the standard cost code item
            StandardCostCode standardCostCode = timeCardObject.getStandardCostCode();

            if(standardCostCode != null)
            {
                // Scan the cost code list for the particular job
                for(CostCode tmpCostCode: standardCostCode.getCostCodeList())
                {
                    if(tmpCostCode.getJob().getId() == associatedJob.getId())
                    {
                        return tmpCostCode;
                    }
                }
            }
        }

        catch(OutOfMemoryError outMemErr)
        {
            // If we arrive here a memory error occurs
            LogUtility.printErrorMessage(CLASS_TAG, outMemErr);
        }

        catch(Exception exc)
        {
            exc.printStackTrace();
            LogUtility.printErrorMessage(CLASS_TAG, exc);
        }

        // No matching cost code was found
        return null;
    }

}
