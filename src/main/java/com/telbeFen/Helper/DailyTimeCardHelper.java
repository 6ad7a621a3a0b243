/*
 * Builds the rows of a daily time card grid from stored time cards and time entries, and the text
 * labels shown on each row. getTimeCardRowList first makes one Ready row per distinct time card of
 * the group's active employees. It then folds each time entry for the given employees and dates
 * into a row whose allocation ids and approval status match. Where needed, it adds a Ready
 * companion row for entries in other statuses. Finally it sorts the rows and flags where each job
 * section begins. The static BaseActivity.isTablet flag and the wide-layout switch decide both how
 * rows are matched and which description format is built.
 */
package com.telbeFen.Helper;

import com.global.utility.LogUtility;
import com.telbeFen.AppConstants;
import com.telbeFen.Comparator.TimeCardRowListSort;
import com.telbeFen.Database.CertifiedClass;
import com.telbeFen.Database.CostCode;
import com.telbeFen.Database.Department;
import com.telbeFen.Database.Employee;
import com.telbeFen.Database.GeneralLedgerAccount;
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
import com.telbeFen.HelperEntities.TimeCardRow;
import com.telbeFen.Widgets.BaseActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DailyTimeCardHelper {
    private static final String CLASS_TAG = DailyTimeCardHelper.class.getSimpleName();
    /**
     * Joins labelled code segments, giving text like "GL: (#4000) Wages • DP: (#10) Field".
     */
    private static String codeSeparator = " \u2022 ";

    /**
     * Every member is static, so the private constructor keeps the class from being instantiated.
     */
    private DailyTimeCardHelper() {
    }

    //getTimeCardRowList is to fill different time card information at the row level
    public synchronized static List<TimeCardRow> getTimeCardRowList(long startDateEntital, long groupEmployeeId, long endDateEntital, List<Employee> employees, List<PayType> payTypes, boolean isWideLayout) {
        // Delegates with BY_NAME order, which only sets the order in which active employees, and
        // so their time cards, are loaded before the final sort.
        return getTimeCardRowList(startDateEntital, groupEmployeeId, endDateEntital, employees, payTypes, isWideLayout, AppConstants.SORT_TYPE.BY_NAME);
    }

    /**
     * Any exception in the loading and merging phase is logged and swallowed, so the rows built up
     * to that point are still sorted, section-flagged and returned. A failure before any row
     * exists yields an empty list.
     */
    public synchronized static List<TimeCardRow> getTimeCardRowList(long startDateEntital, long groupEmployeeId, long endDateEntital, List<Employee> employees, List<PayType> payTypes, boolean isWideLayout, AppConstants.SORT_TYPE sortType) {
        List<TimeCardRow> timeCardRows = new ArrayList<TimeCardRow>();
        try {
            // Read once here and passed to every setTimeCard call below, including the one inside
            // makeCopyOfTimeCardRow.
            boolean canShowJobSinglePick = RemotePayrollHelper.getInstance(). canShowJobExplorer(false);
            long groupId = RemotePayrollHelper.getInstance().getGroupId();

            List<TimeCard> timeCards = new ArrayList<TimeCard>();
            // Time cards come from the group's active employees, not from the employees parameter,
            // which is only used for entries and default cells.
            List<Employee> activeEmployeesForGroup = RemotePayrollHelper.getInstance().getActiveEmployeeListForGroup(sortType);
            for (Employee e : activeEmployeesForGroup) {
                List<TimeCard> loadedTimeCards = RemotePayrollHelper.getTimeCardsForEmployee(groupId, e.getId());
                timeCards.addAll(loadedTimeCards);
            }

            List<TimeCard> tempTimeCardList = new ArrayList<TimeCard>(timeCards);
            for (TimeCard tc : tempTimeCardList) {
                // Passing ApprovalStatusNone makes the matcher skip its approval-status test, so a
                // card whose ten allocation ids equal an existing row's is not given a second row.
                TimeCardRow row = getTimeCardRowFromTimeCard(timeCardRows, tc, AppConstants.ApprovalStatus.ApprovalStatusNone);
                if(row == null) {
                    row = new TimeCardRow();
                    row.setDailyTimeCardRow(true);
                    row.setTimeCard(tc, canShowJobSinglePick);
                    // Rows created from plain time cards start as Ready; rows for entries in other
                    // statuses are matched or created later.
                    row.setApprovalStatus(AppConstants.ApprovalStatus.ApprovalStatusReady);
                    row.setPrimaryDescription(getPrimaryDescription(tc, isWideLayout));
                    row.setSecondaryDescription(getSecondaryDescription(tc, isWideLayout));
                    row.withDefaultEntry(employees, payTypes, groupEmployeeId);
                    timeCardRows.add(row);
                }
            }

            List<Time> timeEntries = new ArrayList<>();
            for (Employee e : employees) {
                List<Time> employeeTimeEntries = new ArrayList<>();
                // Entries are fetched per given employee for the range between the start and end
                // values and for the group employee id, then pooled.
                employeeTimeEntries = RemotePayrollHelper.getInstance().getTimeEntriesForGroupEmployeeForPayTypeGroup(e.getId(), startDateEntital, groupEmployeeId, endDateEntital);
                timeEntries.addAll(employeeTimeEntries);
            }

            for(Time t : timeEntries){
                // The status is computed per entry, so one allocation can end up spread over
                // several rows that differ only in status.
                AppConstants.ApprovalStatus approvalStatus =RemotePayrollHelper.getInstance().getApprovalStatus(groupId, t,true);
                // Returns a row with the same ids and the same status, or, failing that, an empty
                // row with the same ids, which is retagged with this status.
                TimeCardRow row = getTimeCardRowFromTime(timeCardRows, t, approvalStatus);
                if(row == null) {
                    //Copy time to default timecard
                    TimeCard time_TC = RemotePayrollHelper.timeCardFromTime(t);

                    row = new TimeCardRow();
                    row.setDailyTimeCardRow(true);
                    row.setTimeCard(time_TC, canShowJobSinglePick);
                    row.setApprovalStatus(approvalStatus);
                    row.setPrimaryDescription(getPrimaryDescription(time_TC, isWideLayout));
                    row.setSecondaryDescription(getSecondaryDescription(time_TC, isWideLayout));
                    row.withDefaultEntry(employees, payTypes, groupEmployeeId);
                    timeCardRows.add(row);
                }

                // Runs for both found and new rows, so every entry lands in exactly one row unless
                // an exception stops the loop.
                row.addTimeToCell(t);

                //If the approval status is other than ready than create another row with ready approval status for it
                if(approvalStatus != AppConstants.ApprovalStatus.ApprovalStatusReady){
                    // Returns null when a Ready row with exactly the same ids already exists. Once
                    // the first companion is added, later non-ready entries with those ids
                    // therefore add no further copies.
                    TimeCardRow rowReadyApproval = makeCopyOfTimeCardRow(groupEmployeeId, timeCardRows ,row, employees, payTypes, canShowJobSinglePick);
                    if(rowReadyApproval != null){
                        rowReadyApproval.setTemporaryRow(true);
                        rowReadyApproval.setApprovalStatus(AppConstants.ApprovalStatus.ApprovalStatusReady);
                        // Inserting at the row's index places the Ready copy just before it and
                        // shifts the original one position down.
                        timeCardRows.add(timeCardRows.indexOf(row), rowReadyApproval);
                    }
                }
            }
        } catch (Exception exException){
            LogUtility.printErrorMessage(CLASS_TAG, exException);
        }

        if (timeCardRows.size() > 1) {
            // Sorting must come before the section pass below, which only works if rows with the
            // same job id sit next to each other.
            Collections.sort(timeCardRows, new TimeCardRowListSort());
        }

        // Job ids 5, 5, 7 in sorted order give flags true, false, true. Starting from -1 makes the
        // first row a section start unless its job id is itself -1.
        long lastJobId = -1;
        for (TimeCardRow t : timeCardRows) {
            if (lastJobId != t.getTimeCard().getJobId()) {
                lastJobId = t.getTimeCard().getJobId();
                t.setSectionFirstEntry(true);
            } else {
                t.setSectionFirstEntry(false);
            }
        }
        return timeCardRows;
    }


    /**
     * Finds the first row whose time card has the same job, cost code, category, certified class,
     * department, GL account, shift, union, union local and union class ids as the given card.
     * When two ids differ, at least one of them is non-zero, so each test amounts to plain
     * inequality. Rows without a time card are skipped. Returns null when nothing matches or on an
     * exception.
     */
    private static TimeCardRow getTimeCardRowFromTimeCard(List<TimeCardRow> timeCardRows, TimeCard timeCard, AppConstants.ApprovalStatus approvalStatus){
        try {
            for(TimeCardRow t : timeCardRows){
                TimeCard tc = t.getTimeCard();
                if(tc == null)
                    continue;
                boolean isSame = true;

                if(timeCard.getJobId() != tc.getJobId() && (timeCard.getJobId() != 0 || tc.getJobId() != 0))
                    isSame = false;
                if(timeCard.getStandardCostCodeId() != tc.getStandardCostCodeId() && (timeCard.getStandardCostCodeId() != 0 || tc.getStandardCostCodeId() != 0))
                    isSame = false;
                if(timeCard.getStandardCategoryId() != tc.getStandardCategoryId() && (timeCard.getStandardCategoryId() != 0 || tc.getStandardCategoryId() != 0))
                    isSame = false;
                if(timeCard.getCertifiedClassId() != tc.getCertifiedClassId() && (timeCard.getCertifiedClassId() != 0 || tc.getCertifiedClassId() != 0))
                    isSame = false;
                if(timeCard.getDepartmentId() != tc.getDepartmentId() && (timeCard.getDepartmentId() != 0 || tc.getDepartmentId() != 0))
                    isSame = false;
                if(timeCard.getGeneralLedgerAccountId() != tc.getGeneralLedgerAccountId() && (timeCard.getGeneralLedgerAccountId() != 0 || tc.getGeneralLedgerAccountId() != 0))
                    isSame = false;
                if(timeCard.getShiftId() != tc.getShiftId() && (timeCard.getShiftId() != 0 || tc.getShiftId() != 0))
                    isSame = false;
                if(timeCard.getLaborUnionId() != tc.getLaborUnionId() && (timeCard.getLaborUnionId() != 0 || tc.getLaborUnionId() != 0))
                    isSame = false;
                if(timeCard.getLaborUnionLocalId() != tc.getLaborUnionLocalId() && (timeCard.getLaborUnionLocalId() != 0 || tc.getLaborUnionLocalId() != 0))
                    isSame = false;
                if(timeCard.getLaborUnionClassId() != tc.getLaborUnionClassId() && (timeCard.getLaborUnionClassId() != tc .getLaborUnionClassId()))
                    isSame = false;

                // The status must also match only on tablets and only when a real status is
                // passed. The time card pass sends ApprovalStatusNone, so status never matters
                // there.
                if(BaseActivity.isTablet && approvalStatus != AppConstants.ApprovalStatus.ApprovalStatusNone && t.getApprovalStatus() != approvalStatus)
                    isSame = false;

                if(isSame){
                    return t;
                }
            }
        } catch (Exception exException){
            LogUtility.printErrorMessage(CLASS_TAG, exException);
        }

        return null;
    }

    /**
     * Matches an entry against rows using the same ten id tests as the time card matcher, then
     * also requires an equal approval status on every device. If no row matches fully, it falls
     * back to an empty row with matching ids. Because that row's status is overwritten, the lookup
     * changes the list it searches.
     */
    private static TimeCardRow getTimeCardRowFromTime(List<TimeCardRow> timeCardRows, Time t, AppConstants.ApprovalStatus approvalStatus){
        int tempRowIndex = -1;
        try {
            for (int i = 0; i < timeCardRows.size(); i++) {
                TimeCardRow timeRow = timeCardRows.get(i);
                TimeCard tc = timeRow.getTimeCard();
                if(tc == null)
                    continue;
                boolean isSame = true;

                if(t.getJobId() != tc.getJobId() && (t.getJobId() != 0 || tc.getJobId() != 0))
                    isSame = false;
                if(t.getStandardCostCodeId() != tc.getStandardCostCodeId() &&  (t.getStandardCostCodeId() != 0 || tc.getStandardCostCodeId() != 0))
                    isSame = false;
                if(t.getStandardCategoryId() != tc.getStandardCategoryId() && (t.getStandardCategoryId() != 0 || tc.getStandardCategoryId() != 0))
                    isSame = false;
                if(t.getCertifiedClassId() != tc.getCertifiedClassId() && (t.getCertifiedClassId() != 0 || tc.getCertifiedClassId() != 0))
                    isSame = false;
                if(t.getDepartmentId() != tc.getDepartmentId() && (t.getDepartmentId() != 0 || tc.getDepartmentId() != 0))
                    isSame = false;
                if(t.getGeneralLedgerAccountId() != tc.getGeneralLedgerAccountId() && (t.getGeneralLedgerAccountId() != 0 || tc.getGeneralLedgerAccountId() != 0))
                    isSame = false;
                if(t.getShiftId() != tc.getShiftId() && (t.getShiftId() != 0 || tc.getShiftId() != 0))
                    isSame = false;
                if(t.getLaborUnionId() != tc.getLaborUnionId() && (t.getLaborUnionId() != 0 || tc.getLaborUnionId() != 0))
                    isSame = false;
                if(t.getLaborUnionLocalId() != tc.getLaborUnionLocalId() && (t.getLaborUnionLocalId() != 0 || tc.getLaborUnionLocalId() != 0))
                    isSame = false;
                if(t.getLaborUnionClassId() != tc.getLaborUnionClassId() && (t.getLaborUnionClassId() != 0 || tc.getLaborUnionClassId() != 0))
                    isSame = false;

                // Recorded before the status test, so an empty row in any status qualifies. A
                // later qualifying row overwrites the index, so the last one wins.
                if (isSame && timeRow.isEmptyRow())
                    tempRowIndex = i;

                if(timeRow.getApprovalStatus() != approvalStatus)
                    isSame = false;

                // A full match returns right away, even if an empty fallback row was found
                // earlier.
                if(isSame)
                    return timeCardRows.get(i);
            }

            if(tempRowIndex >= 0) {
                TimeCardRow row = timeCardRows.get(tempRowIndex);
                row.setApprovalStatus(approvalStatus);
                return row;
            }
        } catch (Exception exException){
            LogUtility.printErrorMessage(CLASS_TAG, exException);
        }
        return null;
    }

    /**
     * Builds a new row that shares the original row's TimeCard object and copies its description
     * strings, unless some row, the original included, already has identical ids and Ready status.
     * Here ids are compared for exact equality, including the group id. No approval status is set;
     * the caller marks the copy Ready and temporary. The last parameter is forwarded to
     * setTimeCard as is.
     */
    private static TimeCardRow makeCopyOfTimeCardRow(long groupEmployeeId, List<TimeCardRow> timeCardRows, TimeCardRow originalTimeCardRow, List<Employee> employees, List<PayType> payTypes, boolean isWideLayout) {
        try {
            TimeCard time_TC = originalTimeCardRow.getTimeCard();

            boolean isSame = false;
            for (TimeCardRow tcr : timeCardRows) {
                TimeCard tc = tcr.getTimeCard();
                boolean isCurrentTimeCardSame = true;
                if (time_TC.getGroupId() != tc.getGroupId()) {
                    isCurrentTimeCardSame = false;
                }
                if (time_TC.getJobId() != tc.getJobId()) {
                    isCurrentTimeCardSame = false;
                }
                if (time_TC.getStandardCostCodeId() != tc.getStandardCostCodeId()) {
                    isCurrentTimeCardSame = false;
                }
                if (time_TC.getStandardCategoryId() != tc.getStandardCategoryId()) {
                    isCurrentTimeCardSame = false;
                }
                if(time_TC.getCertifiedClassId() != tc.getCertifiedClassId()) {
                    isCurrentTimeCardSame = false;
                }
                if(time_TC.getDepartmentId() != tc.getDepartmentId()) {
                    isCurrentTimeCardSame = false;
                }

                if(time_TC.getGeneralLedgerAccountId() != tc.getGeneralLedgerAccountId()){
                    isCurrentTimeCardSame = false;
                }
                if(time_TC.getShiftId() != tc.getShiftId()) {
                    isCurrentTimeCardSame = false;
                }
                if(time_TC.getLaborUnionId() != tc.getLaborUnionId()) {
                    isCurrentTimeCardSame = false;
                }
                if(time_TC.getLaborUnionLocalId() != tc.getLaborUnionLocalId()) {
                    isCurrentTimeCardSame = false;
                }
                if(time_TC.getLaborUnionClassId() != tc.getLaborUnionClassId()) {
                    isCurrentTimeCardSame = false;
                }

                // Only a Ready row blocks the copy, so the original non-ready row, though
                // identical in ids, never does.
                if (isCurrentTimeCardSame && tcr.getApprovalStatus() == AppConstants.ApprovalStatus.ApprovalStatusReady) {
                    isSame = true;
                    break;
                }
            }

            if (!isSame) {
                //Row aren't Similar so add it
                TimeCardRow newTCR = new TimeCardRow();
                newTCR.setDailyTimeCardRow(true);
                newTCR.setTimeCard(originalTimeCardRow.getTimeCard(), isWideLayout);
                newTCR.setPrimaryDescription(originalTimeCardRow.getPrimaryDescription());
                newTCR.setSecondaryDescription(originalTimeCardRow.getSecondaryDescription());
                newTCR.withDefaultEntry(employees, payTypes, groupEmployeeId);
                return newTCR;
            }
        } catch (Exception exException){
            LogUtility.printErrorMessage(CLASS_TAG, exException);
        }
        return null;
    }

    /**
     * On phones in narrow layout, returns the full phone-style label. Otherwise exactly one
     * segment is chosen by priority: job plus standard cost code gives JC, else department gives
     * DP, else GL account gives GL, else an empty string. For JC, the job-specific cost code is
     * preferred. For example, code 100 named Labor yields "JC: (#100) Labor".
     */
    private static String getPrimaryDescription(TimeCard tc, boolean isWideLayout) {
        String primaryDescription = "";
        if (tc == null)
            return "";

        if (!BaseActivity.isTablet && !isWideLayout)
            return getPrimaryDescriptionForPhone(tc);

        Job j = tc.getJob();
        StandardCostCode scc = tc.getStandardCostCode();

        if (j != null && scc != null) {
            // Falls back to the standard cost code's own code and name when the job has no cost
            // code tied to that standard code.
            CostCode costCodeFromJob = getCotCodeFromJob(j, tc);
            //JC: (#sscCode)  sscName
            if (costCodeFromJob != null)
                primaryDescription = "JC: (#" + costCodeFromJob.getCode() + ") " + costCodeFromJob.getName();
            else
                primaryDescription = "JC: (#" + scc.getCode() + ") " + scc.getName();
        } else {
            if (tc.getDepartment() != null) {
                //DP: (#deptCode)  deptName
                primaryDescription = "DP: (#" + tc.getDepartment().getCode() + ") " + tc.getDepartment().getName();
            } else {
                if (tc.getGeneralLedgerAccount() != null) {
                    //GL: (#glCode)  glName
                    primaryDescription = "GL: (#" + tc.getGeneralLedgerAccount().getCode() + ") " + tc.getGeneralLedgerAccount().getName();
                }
            }
        }

        return primaryDescription;
    }

    /**
     * Puts every present segment in one string, in the fixed order GL, JC, CG, DP, CC, SH, UN, UL,
     * UC. The separator is added only when text already exists, so the result never starts with
     * one. A card with only a GL account and a department yields "GL: (#4000) Wages • DP: (#10)
     * Field".
     */
    private static String getPrimaryDescriptionForPhone(TimeCard tc) {
        String primaryDescription = "";

        if (tc == null) {
            return "";
        }
        GeneralLedgerAccount generalLedgerAccount = tc.getGeneralLedgerAccount();
        if (generalLedgerAccount != null) {
            //GL: (#glCode)  glName
            primaryDescription = primaryDescription.concat("GL: (#" + generalLedgerAccount.getCode() + ") " + generalLedgerAccount.getName());
        }
        Job j = tc.getJob();
        StandardCostCode scc = tc.getStandardCostCode();
        // JC needs both a job and a standard cost code. A cost code alone adds nothing.
        if (j != null && scc != null) {
            if(primaryDescription.length() > 0) {
                primaryDescription = primaryDescription.concat(codeSeparator);
            }
            CostCode cc = getCotCodeFromJob(j, tc);
            if (cc != null) {
                //JC: (#sscCode)  sscName
                primaryDescription = primaryDescription.concat("JC: (#" + cc.getCode() + ") " + cc.getName());
            } else {
                //JC: (#sscCode)  sscName
                primaryDescription = primaryDescription.concat("JC: (#" + scc.getCode() + ") " + scc.getName());
            }
        }
        StandardCategory standardCategory = tc.getStandardCategory();
        if (standardCategory != null) {
            if(primaryDescription.length() > 0) {
                primaryDescription = primaryDescription.concat(codeSeparator);
            }
            primaryDescription = primaryDescription.concat("CG: (#" + standardCategory.getCode() + ") " + standardCategory.getName());
        }
        Department department = tc.getDepartment();
        if (department != null) {
            if(primaryDescription.length() > 0) {
                primaryDescription = primaryDescription.concat(codeSeparator);
            }
            //DP: (#deptCode)  deptName
            primaryDescription = primaryDescription.concat("DP: (#" + department.getCode() + ") " + department.getName());
        }
        CertifiedClass certifiedClass = tc.getCertifiedClass();
        if (certifiedClass != null) {
            if(primaryDescription.length() > 0) {
                primaryDescription = primaryDescription.concat(codeSeparator);
            }
            //CC: (#certifiedCode)  certifiedName
            primaryDescription = primaryDescription.concat("CC: (#"+certifiedClass.getCode()+") "+certifiedClass.getName());
        }
        Shift shift = tc.getShift();
        if (shift != null) {
            if(primaryDescription.length() > 0) {
                primaryDescription = primaryDescription.concat(codeSeparator);
            }
            //SH: (#shiftCode)  shiftName
            primaryDescription = primaryDescription.concat("SH: (#" + shift.getCode() + ") " + shift.getName());
        }
        LaborUnion laborUnion = tc.getLaborUnion();
        if (laborUnion != null) {
            if(primaryDescription.length() > 0) {
                primaryDescription = primaryDescription.concat(codeSeparator);
            }
            //UN: (#laborUnionCode)  laborUnionName
            primaryDescription = primaryDescription.concat("UN: (#"+laborUnion.getCode()+") "+laborUnion.getName());
        }
        LaborUnionLocal laborUnionLocal = tc.getLaborUnionLocal();
        if (laborUnionLocal != null) {
            if(primaryDescription.length() > 0) {
                primaryDescription = primaryDescription.concat(codeSeparator);
            }
            //UL: (#laborUnionLocalCode)  laborUnionLocalName
            primaryDescription = primaryDescription.concat("UL: (#"+laborUnionLocal.getCode()+") "+laborUnionLocal.getName());
        }
        LaborUnionClass laborUnionClass = tc.getLaborUnionClass();
        if (laborUnionClass != null) {
            if(primaryDescription.length() > 0) {
                primaryDescription = primaryDescription.concat(codeSeparator);
            }
            //UC: (#laborUnionClassCode)  laborUnionClassName
            primaryDescription = primaryDescription.concat("UC: (#"+laborUnionClass.getCode()+") "+laborUnionClass.getName());
        }
        return primaryDescription;
    }

    private static String getSecondaryDescription(TimeCard tc, boolean isWideLayout) {
        // Because && binds tighter than ||, this returns an empty string for a null card, or on a
        // phone in narrow layout, where the primary text already lists every segment.
        if (tc == null || BaseActivity.isTablet == false && isWideLayout == false)
            return "";

        String secondaryDescription = "";

        // Category, certified class, shift, union, local and class are always listed here in that
        // order, because the tablet or wide primary text shows only one of JC, DP or GL.
        StandardCategory standardCategory = tc.getStandardCategory();
        if (standardCategory != null) {
            secondaryDescription = secondaryDescription.concat("CG: (#" + standardCategory.getCode() + ") " + standardCategory.getName());
        }

        CertifiedClass certifiedClass = tc.getCertifiedClass();
        if (certifiedClass != null) {
            if(secondaryDescription.length() > 0)
                secondaryDescription = secondaryDescription.concat(codeSeparator);

            secondaryDescription = secondaryDescription.concat("CC: (#" + certifiedClass.getCode() + ") " + certifiedClass.getName());
        }

        Shift shift = tc.getShift();
        if (shift != null) {
            if(secondaryDescription.length() > 0)
                secondaryDescription = secondaryDescription.concat(codeSeparator);

            secondaryDescription = secondaryDescription.concat("SH: (#" + shift.getCode() + ") " + shift.getName());
        }

        LaborUnion laborUnion = tc.getLaborUnion();
        if (laborUnion != null) {
            if(secondaryDescription.length() > 0)
                secondaryDescription = secondaryDescription.concat(codeSeparator);

            secondaryDescription = secondaryDescription.concat("UN: (#" + laborUnion.getCode() + ") " + laborUnion.getName());
        }

        LaborUnionLocal laborUnionLocal = tc.getLaborUnionLocal();
        if (laborUnionLocal != null) {
            if(secondaryDescription.length() > 0)
                secondaryDescription = secondaryDescription.concat(codeSeparator);

            secondaryDescription = secondaryDescription.concat("UL: (#" + laborUnionLocal.getCode() + ") " + laborUnionLocal.getName());
        }

        LaborUnionClass laborUnionClass = tc.getLaborUnionClass();
        if (laborUnionClass != null) {
            if(secondaryDescription.length() > 0)
                secondaryDescription = secondaryDescription.concat(codeSeparator);

            secondaryDescription = secondaryDescription.concat("UC: (#" + laborUnionClass.getCode() + ") " + laborUnionClass.getName());
        }

        // DP or GL is added only when the primary text showed JC. Without a job and cost code, the
        // primary text already shows DP or GL. When both a department and a GL account exist, the
        // department is chosen.
        if (tc.getJob() != null && tc.getStandardCostCode() != null && tc.getDepartment() != null) {
            if(secondaryDescription.length() > 0)
                secondaryDescription = secondaryDescription.concat(codeSeparator);

            secondaryDescription = secondaryDescription.concat("DP: (#" + tc.getDepartment().getCode() + ") " + tc.getDepartment().getName());
        } else if (tc.getJob() != null && tc.getStandardCostCode() != null && tc.getGeneralLedgerAccount() != null) {
            if(secondaryDescription.length() > 0)
                secondaryDescription = secondaryDescription.concat(codeSeparator);

            secondaryDescription = secondaryDescription.concat("GL: (#" + tc.getGeneralLedgerAccount().getCode() + ") " + tc.getGeneralLedgerAccount().getName());
        }

        return secondaryDescription;
    }

    /**
     * Scans the time card's standard cost code list and returns the first cost code whose job id
     * equals the given job's id. Returns null when the card has no standard cost code, nothing
     * matches, or an error occurs.
     */
    private static CostCode getCotCodeFromJob(Job job, TimeCard timecard) {
        try {
            StandardCostCode standardCostCode = timecard.getStandardCostCode();
            if (standardCostCode != null) {
                List<CostCode> costCodeList = standardCostCode.getCostCodeList();
                for (CostCode costCode : costCodeList) {
                    // Return the CostCode that matches the Job
                    if (costCode.getJob().getId() == job.getId()) {
                        return costCode;
                    }
                }
            }
        } catch (OutOfMemoryError ex) {
            LogUtility.printErrorMessage(CLASS_TAG, ex);
        } catch (Exception ex) {
            ex.printStackTrace();
            LogUtility.printErrorMessage(CLASS_TAG, ex);
        }
        return null;
    }
}
