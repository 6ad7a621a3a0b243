package com.telbeFen.Helper;

import com.global.utility.LogUtility;
import com.telbeFen.AppConstants;
import com.telbeFen.Database.ApprovalPath;
import com.telbeFen.Database.ApprovalPathDao;
import com.telbeFen.Database.DaoHelper;
import com.telbeFen.Database.Employee;
import com.telbeFen.Database.EquipmentTime;
import com.telbeFen.Database.EquipmentTimeCard;
import com.telbeFen.Database.GeneralLedgerAccount;
import com.telbeFen.Database.GeneralLedgerAccountManager;
import com.telbeFen.Database.Groups;
import com.telbeFen.Database.Job;
import com.telbeFen.Database.JobManager;
import com.telbeFen.Database.Time;
import com.telbeFen.Database.TimeCard;
import com.telbeFen.Database.User;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RemotePayrollHelper implements Serializable {
    private static final String CLASS_TAG;

    /**
     * canApprove and canDeny read this and selectedPayrollGroup without a null check, so both must
     * be set before those calls.
     */
    private User loggedInUser = null;

    private Employee loggedInUserEmployee;

    private Groups selectedPayrollGroup = null;

    /**
     * Builds a new Time from a card's links; nothing is stored here. Each id is copied. When the
     * id is above zero, the linked row's server key is copied too; an id of 0 or below leaves the
     * key unset. Any failure, such as a null card or a linked row that cannot be read, is logged
     * and null is returned, so callers must check for null.
     */
    public static Time timeFromTimeCard(TimeCard tc) {
        Time time = null;

        try {
            time = new Time();
            // The session must be attached before the relation getters below, which load each
            // linked row by the id set just before them.
            time.__setDaoSession(DaoHelper.getInstance().getDaoSession());

            time.setGroupId(tc.getGroupId());
            if (tc.getGroupId() > 0) {
                time.setGroupServerKey(time.getGroups().getServerKey());
            }
            time.setEmployeeId(tc.getEmloyeeId());
            if (tc.getEmloyeeId() > 0) {
                time.setEmployeeServerKey(time.getEmployee().getServerKey());
            }
            time.setJobId(tc.getJobId());
            if (tc.getJobId() > 0) {
                time.setJobServerKey(time.getJob().getServerKey());
            }
            time.setStandardCostCodeId(tc.getStandardCostCodeId());
            if (tc.getStandardCostCodeId() > 0) {
                time.setStandardCostCodeServerKey(time.getStandardCostCode().getServerKey());
            }
            time.setStandardCategoryId(tc.getStandardCategoryId());
            if (tc.getStandardCategoryId() > 0) {
                time.setStandardCategoryServerKey(time.getStandardCategory().getServerKey());
            }
            time.setGeneralLedgerAccountId(tc.getGeneralLedgerAccountId());
            if (tc.getGeneralLedgerAccountId() > 0) {
                time.setGeneralLedgerAccountServerKey(time.getGeneralLedgerAccount().getServerKey());
            }
            time.setDepartmentId(tc.getDepartmentId());
            if (tc.getDepartmentId() > 0) {
                time.setDepartmentServerKey(time.getDepartment().getServerKey());
            }
            time.setCertifiedClassId(tc.getCertifiedClassId());
            if (tc.getCertifiedClassId() > 0 ) {
                time.setCertifiedClassServerKey(time.getCertifiedClass().getServerKey());
            }
            time.setShiftId(tc.getShiftId());
            if (tc.getShiftId() > 0) {
                time.setShiftServerKey(time.getShift().getServerKey());
            }
            time.setLaborUnionId(tc.getLaborUnionId());
            if (tc.getLaborUnionId() > 0) {
                time.setLaborUnionServerKey(time.getLaborUnion().getServerKey());
            }
            time.setLaborUnionClassId(tc.getLaborUnionClassId());
            if (tc.getLaborUnionClassId() > 0) {
                time.setLaborUnionClassServerKey(time.getLaborUnionClass().getServerKey());
            }
            time.setLaborUnionLocalId(tc.getLaborUnionLocalId());
            if (tc.getLaborUnionLocalId() > 0) {
                time.setLaborUnionLocalServerKey(time.getLaborUnionLocal().getServerKey());
            }
        } catch (Exception ex) {
            LogUtility.printErrorMessage(CLASS_TAG, ex);
            time = null;
        }
        return time;
    }

    public static Time timeFromTimeCardForEmployee(TimeCard tc, long empId) {
        Time time = null;

        try {
            time = new Time();
            time.__setDaoSession(DaoHelper.getInstance().getDaoSession());

            time.setGroupId(tc.getGroupId());
            if (tc.getGroupId() > 0) {
                time.setGroupServerKey(time.getGroups().getServerKey());
            }
            // The employee comes from empId rather than the card; every other link is copied from
            // the card.
            time.setEmployeeId(empId);
            if (empId > 0) {
                Employee emp = DaoHelper.getInstance().getEmployee(empId);
                time.setEmployeeServerKey(emp.getServerKey());
            }
            time.setJobId(tc.getJobId());
            if (tc.getJobId() > 0) {
                time.setJobServerKey(time.getJob().getServerKey());
            }
            time.setStandardCostCodeId(tc.getStandardCostCodeId());
            if (tc.getStandardCostCodeId() > 0) {
                time.setStandardCostCodeServerKey(time.getStandardCostCode().getServerKey());
            }
            time.setStandardCategoryId(tc.getStandardCategoryId());
            if (tc.getStandardCategoryId() > 0) {
                time.setStandardCategoryServerKey(time.getStandardCategory().getServerKey());
            }
            time.setGeneralLedgerAccountId(tc.getGeneralLedgerAccountId());
            if (tc.getGeneralLedgerAccountId() > 0) {
                time.setGeneralLedgerAccountServerKey(time.getGeneralLedgerAccount().getServerKey());
            }
            time.setDepartmentId(tc.getDepartmentId());
            if (tc.getDepartmentId() > 0) {
                time.setDepartmentServerKey(time.getDepartment().getServerKey());
            }
            time.setCertifiedClassId(tc.getCertifiedClassId());
            if (tc.getCertifiedClassId() > 0 ) {
                time.setCertifiedClassServerKey(time.getCertifiedClass().getServerKey());
            }
            time.setShiftId(tc.getShiftId());
            if (tc.getShiftId() > 0) {
                time.setShiftServerKey(time.getShift().getServerKey());
            }
            time.setLaborUnionId(tc.getLaborUnionId());
            if (tc.getLaborUnionId() > 0) {
                time.setLaborUnionServerKey(time.getLaborUnion().getServerKey());
            }
            time.setLaborUnionClassId(tc.getLaborUnionClassId());
            if (tc.getLaborUnionClassId() > 0) {
                time.setLaborUnionClassServerKey(time.getLaborUnionClass().getServerKey());
            }
            time.setLaborUnionLocalId(tc.getLaborUnionLocalId());
            if (tc.getLaborUnionLocalId() > 0) {
                time.setLaborUnionLocalServerKey(time.getLaborUnionLocal().getServerKey());
            }
        } catch (Exception ex) {
            LogUtility.printErrorMessage(CLASS_TAG, ex);
            time = null;
        }
        return time;
    }

    /**
     * Copies only the link ids onto a new card; no server keys are carried back. Returns null on
     * any failure.
     */
    public static TimeCard timeCardFromTime(Time time) {

        TimeCard tc= null;
        try {
            tc = new TimeCard();
            tc.__setDaoSession(DaoHelper.getInstance().getDaoSession());

            tc.setGroupId(time.getGroupId());
            tc.setEmloyeeId(time.getEmployeeId());
            tc.setJobId(time.getJobId());
            tc.setStandardCostCodeId(time.getStandardCostCodeId());
            tc.setStandardCategoryId(time.getStandardCategoryId());
            tc.setGeneralLedgerAccountId(time.getGeneralLedgerAccountId());
            tc.setDepartmentId(time.getDepartmentId());
            tc.setCertifiedClassId(time.getCertifiedClassId());
            tc.setShiftId(time.getShiftId());
            tc.setLaborUnionId(time.getLaborUnionId());
            tc.setLaborUnionClassId(time.getLaborUnionClassId());
            tc.setLaborUnionLocalId(time.getLaborUnionLocalId());
        } catch (Exception ex) {
             LogUtility.printErrorMessage(CLASS_TAG, ex);
            tc = null;
        }
        return tc;
    }

    /**
     * Copies the group, job, cost code, category, gl account and revenue code ids only; no server
     * keys are set. Returns null on any failure.
     */
    public static EquipmentTime equipmentTimeFromEquipmentTimeCard(EquipmentTimeCard etc) {
        EquipmentTime equipmentTime = null;
        try {
            equipmentTime = new EquipmentTime();
            equipmentTime.__setDaoSession(DaoHelper.getInstance().getDaoSession());

            equipmentTime.setGroupId(etc.getGroupId());
            equipmentTime.setJobId(etc.getJobId());
            equipmentTime.setStandardCostCodeId(etc.getStandardCostCodeId());
            equipmentTime.setStandardCategoryId(etc.getStandardCategoryId());
            equipmentTime.setGeneralLedgerAccountId(etc.getGeneralLedgerAccountId());
            equipmentTime.setRevenueCodeId(etc.getRevenueCodeId());

        } catch (Exception ex) {
            LogUtility.printErrorMessage(CLASS_TAG, ex);
            equipmentTime = null;
        }
        return equipmentTime;
    }

    /**
     * Reverse of the method above over the same six ids, returning null on any failure.
     */
    public static EquipmentTimeCard equipmentTimeCardFromEquipmentTime(EquipmentTime equipmentTime) {
        EquipmentTimeCard equipmentTimeCard = null;
        try {
            equipmentTimeCard = new EquipmentTimeCard();
            equipmentTimeCard.__setDaoSession(DaoHelper.getInstance().getDaoSession());
            equipmentTimeCard.setGroupId(equipmentTime.getGroupId());
            equipmentTimeCard.setJobId(equipmentTime.getJobId());
            equipmentTimeCard.setStandardCostCodeId(equipmentTime.getStandardCostCodeId());
            equipmentTimeCard.setStandardCategoryId(equipmentTime.getStandardCategoryId());
            equipmentTimeCard.setGeneralLedgerAccountId(equipmentTime.getGeneralLedgerAccountId());
            equipmentTimeCard.setRevenueCodeId(equipmentTime.getRevenueCodeId());

        } catch (Exception ex) {
            LogUtility.printErrorMessage(CLASS_TAG, ex);
            equipmentTimeCard = null;
        }
        return equipmentTimeCard;
    }

    /**
     * Decides whether the logged-in user may approve the given times in the selected payroll
     * group. The checks run in this order: any approve right at all, the user's own time through
     * an employee path, a payroll group manager max path, then job and gl narrowing and the level
     * test.
     */
    public boolean canApprove(List<Time> timeList, List<ApprovalPath> loggedInUserApprovalPath) {
        boolean blnCanApprove = false;

        // At least one path must have can Approve set
        if (null != loggedInUserApprovalPath && loggedInUserApprovalPath.size() != 0) {
            // With a null or empty path list this check is skipped and the flag stays false.
            blnCanApprove = false;
            for (ApprovalPath ap : loggedInUserApprovalPath) {
                if (ap.getCanApprove()) {
                    blnCanApprove = true;
                }
            }
            if (!blnCanApprove)
                return false;
        }

        // Employee path with can Approve true for the logged in user's own time
        List<ApprovalPath> employeeApprovalPath = getEmployeeApprovalPathList(loggedInUserApprovalPath);
        if (employeeApprovalPath.size() > 0) {
            List<Time> timeForEmployee = new ArrayList<Time>();
            for (Time time: timeList) {
                Employee emp = time.getEmployee();
                if (emp.equals(loggedInUser.getEmployee())) {
                    timeForEmployee.add(time);
                }
            }
            if (timeForEmployee.size() > 0) {
                // Only the first employee path is consulted. If it lacks can Approve, the checks
                // go on to the group's max path.
                ApprovalPath approvalPath = employeeApprovalPath.get(0);
                if (approvalPath.getCanApprove()) {
                    return true;
                }
            }
        }

        // The group's max level path is a payroll group manager path with can Approve true
        ApprovalPath maxApprovalPath = getApprovalPath(selectedPayrollGroup.getId());
        if (null == maxApprovalPath)
            return false;
        // The path type is stored as text. A non-numeric value throws out of this method, since
        // nothing here catches it.
        AppConstants.PathTypeEnum maxapType = AppConstants.PathTypeEnum.fromInteger(Integer.parseInt(maxApprovalPath.getPathType()));
        if (maxapType == AppConstants.PathTypeEnum.PATH_TYPE_PAY_ROLL_GROUP_MANAGER && maxApprovalPath.getCanApprove()) {
            return true;
        }

        List<ApprovalPath> jmPath = getJobApprovalPathList(loggedInUserApprovalPath);
        List<ApprovalPath> glPath = getGlManagerApprovalPathList(loggedInUserApprovalPath);

        // Narrowing applies only when the max path is not a payroll group manager path. This
        // includes the case where such a path exists but lacks can Approve.
        if (((loggedInUser.isJobManager() && jmPath.size() > 0) ||
                (loggedInUser.isGeneralLedgerAccountManager() && glPath.size() > 0)) &&
                maxapType != AppConstants.PathTypeEnum.PATH_TYPE_PAY_ROLL_GROUP_MANAGER ) {

            List<Time> jttimes = new ArrayList<Time>();
            if (jmPath.size() > 0) {
                List<Job> jlist = getJobList(loggedInUser);
                for (Time time : timeList) {
                    if (null != time.getJob() && jlist.contains(time.getJob())) {
                        jttimes.add(time);
                    }
                }
            }
            List<Time> gltimes = new ArrayList<Time>();
            if (glPath.size() > 0) {
                List<GeneralLedgerAccount> gllist = getGeneralLedgerAccountList(loggedInUser);
                for (Time time : timeList) {
                    if (null != time.getGeneralLedgerAccount() && gllist.contains(time.getGeneralLedgerAccount())) {
                        gltimes.add(time);
                    }
                }
            }

            // Reassigning the parameter leaves the caller's list unchanged. A time whose job and
            // gl account are both managed is added twice, which does not matter because only
            // emptiness is tested below.
            timeList = new ArrayList<Time>();
            if (gltimes.size() > 0) {
                timeList.addAll(gltimes);
            }
            if (jttimes.size() > 0) {
                timeList.addAll(jttimes);
            }
        }

        // A path that can approve allows approval of times below its level;
        // an approve right found above stays set
        List<Time> pathTimes = new ArrayList<Time>();
        for (ApprovalPath path : loggedInUserApprovalPath) {
            for (Time time : timeList) {
                // A time counts for a path only when its level is below the path's level; a path
                // at level 3 covers times at levels 0 to 2.
                if ((time.getLevel() + 1) <= path.getLevel()) {
                    pathTimes.add(time);
                }
            }
            if((pathTimes.size() > 0) && path.getCanApprove()) {
                blnCanApprove = path.getCanApprove();
            }
            pathTimes.clear();
            if(blnCanApprove)
                return true;
        }
        return blnCanApprove;
    }

    /**
     * Same rules as canApprove, applied to the deny right, except that there is no check for the
     * user's own time through an employee path.
     */
    public boolean canDeny(List<Time> timeList, List<ApprovalPath> loggedInUserApprovalPath) {
        boolean blnCanDeny = false;

        // At least one path must have can Deny set
        if (null != loggedInUserApprovalPath && loggedInUserApprovalPath.size() != 0) {
            blnCanDeny = false;
            for (ApprovalPath ap : loggedInUserApprovalPath) {
                if (ap.getCanDeny()) {
                    blnCanDeny = true;
                }
            }
            if (!blnCanDeny)
                return false;
        }

        // The group's max level path is a payroll group manager path with can Deny true
        ApprovalPath maxApprovalPath = getApprovalPath(selectedPayrollGroup.getId());
        if (null == maxApprovalPath)
            return false;
        // As in canApprove, a non-numeric path type throws out of this method.
        AppConstants.PathTypeEnum maxapType = AppConstants.PathTypeEnum.fromInteger(Integer.parseInt(maxApprovalPath.getPathType()));
        if (maxapType == AppConstants.PathTypeEnum.PATH_TYPE_PAY_ROLL_GROUP_MANAGER && maxApprovalPath.getCanDeny()) {
            return true;
        }

        List<ApprovalPath> jmPath = getJobApprovalPathList(loggedInUserApprovalPath);
        List<ApprovalPath> glPath = getGlManagerApprovalPathList(loggedInUserApprovalPath);

        if (((loggedInUser.isJobManager() && jmPath.size() > 0) ||
                      (loggedInUser.isGeneralLedgerAccountManager() && glPath.size() > 0)) &&
                maxapType != AppConstants.PathTypeEnum.PATH_TYPE_PAY_ROLL_GROUP_MANAGER ){

            List<Time> jttimes = new ArrayList<Time>();
            if (null != jmPath && jmPath.size() > 0) {
                List<Job> jlist = getJobList(loggedInUser);
                for (Time time : timeList) {
                    if (null != time.getJob() && jlist.contains(time.getJob())) {
                        jttimes.add(time);
                    }
                }
            }
            List<Time> gltimes = new ArrayList<Time>();
            if (null != glPath && glPath.size() > 0) {
                List<GeneralLedgerAccount> gllist = getGeneralLedgerAccountList(loggedInUser);
                for (Time time : timeList) {
                    if (null != time.getGeneralLedgerAccount() && gllist.contains(time.getGeneralLedgerAccount())) {
                        gltimes.add(time);
                    }
                }
            }

            timeList = new ArrayList<Time>();
            if (gltimes.size() > 0) {
                timeList.addAll(gltimes);
            }
            if (jttimes.size() > 0) {
                timeList.addAll(jttimes);
            }
        }

        // A path that can deny allows denial of times below its level;
        // a deny right found above stays set
        List<Time> timeForPath = new ArrayList<Time>();
        for (ApprovalPath path : loggedInUserApprovalPath) {
            for (Time time : timeList) {
                // Same level rule as in canApprove: a path at level 3 covers times at levels 0 to
                // 2.
                if ((time.getLevel() + 1) <= path.getLevel()) {
                    timeForPath.add(time);
                }
            }
            if((timeForPath.size() > 0) && path.getCanDeny()) {
                blnCanDeny = path.getCanDeny();
            }
            timeForPath.clear();
            if(blnCanDeny)
                return true;
        }
        return blnCanDeny;
    }

    /**
     * Returns the selected group's approval paths that apply to the logged-in user, in ascending
     * level order. Types 1 to 5 are kept only when they grant at least one of edit, approve, deny,
     * promote or reclaim. Type 6 needs only a payroll manager and no right. Any other type value
     * is dropped.
     */
    public List<ApprovalPath>  getOrderedApprovalPath() {
        List<ApprovalPath> validPathList = new ArrayList<ApprovalPath>();
        try
        {
            List<ApprovalPath> pathList = DaoHelper.getInstance().getDaoSession().getApprovalPathDao().queryBuilder().where(
                    ApprovalPathDao.Properties.GroupId.eq(this.selectedPayrollGroup.getId())).orderAsc(
                    ApprovalPathDao.Properties.Level).list();
            List<Employee> groupActiveEmployees = this.selectedPayrollGroup.getActiveEmployeeListForGroup();

            for(ApprovalPath path: pathList)
            {
                // A non-numeric path type ends the scan: the exception is caught below and the
                // paths matched so far are returned.
                int pathType = Integer.parseInt(path.getPathType());
                if (1 == pathType && groupActiveEmployees.contains(loggedInUserEmployee) &&
                        (path.getCanEdit() || path.getCanApprove() || path.getCanDeny() ||
                                path.getCanPromote() || path.getCanReclaim()))
                {
                    validPathList.add(path);
                }
                else if (5 == pathType && loggedInUser.isGroupManagerForType(
                        path.getGroupManagerType(), selectedPayrollGroup) &&
                            (path.getCanEdit() || path.getCanApprove() || path.getCanDeny() ||
                                    path.getCanPromote() || path.getCanReclaim()))
                {
                    validPathList.add(path);
                }
                else if (3 == pathType && loggedInUser.isJobManagerForType(path.getJobManagerType()) &&
                            (path.getCanEdit() || path.getCanApprove() || path.getCanDeny() ||
                                    path.getCanPromote() || path.getCanReclaim()))
                {
                    validPathList.add(path);
                }
                else if (2 == pathType && loggedInUser.isGeneralLedgerAccountManagerManagerForType(
                        path.getGeneralLedgerAccountManagerType()) &&
                            (path.getCanEdit() || path.getCanApprove() || path.getCanDeny() ||
                                    path.getCanPromote() || path.getCanReclaim()))
                {
                    validPathList.add(path);
                }
                else if (4 == pathType && path.getNamedUser().equals(loggedInUser) &&
                            (path.getCanEdit() || path.getCanApprove() || path.getCanDeny() ||
                                    path.getCanPromote() || path.getCanReclaim()))
                {
                    validPathList.add(path);
                }
                else  if (6 == pathType && loggedInUser.isPayRollManager()) {
                    validPathList.add(path);
                }
            }
        }
        catch ( Exception ex )
        {
            LogUtility.printErrorMessage(CLASS_TAG + ex);
        }
        return validPathList;
    }

    /**
     * Same filter as the method above, but for the group given by id instead of the selected
     * group. Any failure before the loop returns an empty list.
     */
    public List<ApprovalPath>  getOrderedApprovalPath(long time_groupId) {
        List<ApprovalPath> validPathList = new ArrayList<ApprovalPath>();
        try
        {
            Groups payrollgroup = DaoHelper.getInstance().getGroup(time_groupId);

            List<ApprovalPath> pathList = DaoHelper.getInstance().getDaoSession().getApprovalPathDao().queryBuilder().where(
                ApprovalPathDao.Properties.GroupId.eq(time_groupId)).orderAsc(
                ApprovalPathDao.Properties.Level).list();
            List<Employee> groupActiveEmployees = payrollgroup.getActiveEmployeeListForGroup();

            for(ApprovalPath path: pathList)
            {
                int pathType = Integer.parseInt(path.getPathType());
                if (1 == pathType && groupActiveEmployees.contains(loggedInUserEmployee) &&
                            (path.getCanEdit() || path.getCanApprove() || path.getCanDeny() ||
                                    path.getCanPromote() || path.getCanReclaim()))
                {
                    validPathList.add(path);
                }
                else if (5 == pathType && loggedInUser.isGroupManagerForType(
                        path.getGroupManagerType(), payrollgroup) &&
                            (path.getCanEdit() || path.getCanApprove() || path.getCanDeny() ||
                                    path.getCanPromote() || path.getCanReclaim()))
                {
                    validPathList.add(path);
                }
                else if (3 == pathType && loggedInUser.isJobManagerForType(path.getJobManagerType()) &&
                            (path.getCanEdit() || path.getCanApprove() || path.getCanDeny() ||
                                    path.getCanPromote() || path.getCanReclaim()))
                {
                    validPathList.add(path);
                }
                else if (2 == pathType && loggedInUser.isGeneralLedgerAccountManagerManagerForType(
                        path.getGeneralLedgerAccountManagerType()) &&
                            (path.getCanEdit() || path.getCanApprove() || path.getCanDeny() ||
                                    path.getCanPromote() || path.getCanReclaim()))
                {
                    validPathList.add(path);
                }
                else if (4 == pathType && path.getNamedUser().equals(loggedInUser) &&
                            (path.getCanEdit() || path.getCanApprove() || path.getCanDeny() ||
                                    path.getCanPromote() || path.getCanReclaim()))
                {
                    validPathList.add(path);
                }
                else  if (6 == pathType && loggedInUser.isPayRollManager()) {
                    validPathList.add(path);
                }
            }
        }
        catch ( Exception ex )
        {
            LogUtility.printErrorMessage(CLASS_TAG + ex);
        }
        return validPathList;
    }

    public boolean canEditForJob(Job job, GeneralLedgerAccount gl) {
        boolean retVal = false;
        try {

            // Uses the selected payroll group and the logged-in user. A failure inside that lookup
            // yields an empty list and so false.
            List<ApprovalPath> pathList = getOrderedApprovalPath();

            if (pathList.size() != 0) {

                boolean blnCanEdit = false;
                for (ApprovalPath ap : pathList) {
                    if (ap.getCanEdit())
                        blnCanEdit = true;
                }
                // Can Edit is false in all paths then edit is not allowed
                if (!blnCanEdit) {

                    return false;
                }

                // The result depends on path order, which is ascending level. A job path grants at
                // once, while a gl path or any other path only sets the result, and a later gl
                // path with an unlisted account clears it again. For example, a level 1 path of
                // another type with can Edit followed by a level 2 gl path whose account is not
                // listed gives false.
                for (ApprovalPath ap : pathList) {

                    // A type 3 path for a user who is not a job manager falls through to the last
                    // branch and grants on can Edit alone; the same holds for a type 2 path and a
                    // user who is not a gl manager.
                    if (loggedInUser.isJobManager() && ap.getPathType().equalsIgnoreCase("3")) {

                        List<Job> jmJobs = new ArrayList<Job>();
                        List <JobManager> managers = loggedInUser.getJobManagerList();
                        for (JobManager jmanager : managers) {

                            // Each job is kept once; only membership is tested below.
                            if (!jmJobs.contains(jmanager.getJob())) {
                                jmJobs.add(jmanager.getJob());
                            }
                        }
                        if (job == null || jmJobs.isEmpty() || jmJobs.contains(job)) {
                            // Edit is enabled if a job is given and it is found in the manager list or that list is empty
                            if (job != null && ap.getCanEdit()) {

                                return true;
                            }
                        }
                    }
                    else if (loggedInUser.isGeneralLedgerAccountManager() && ap.getPathType().equalsIgnoreCase("2")) {

                        List<GeneralLedgerAccount> glAccounts = new ArrayList<GeneralLedgerAccount>();
                        List <GeneralLedgerAccountManager> managers = loggedInUser.getGeneralLedgerAccountManagerList();
                        for (GeneralLedgerAccountManager glmanager : managers) {

                            if (!glAccounts.contains(glmanager.getGeneralLedgerAccount())) {
                                glAccounts.add(glmanager.getGeneralLedgerAccount());
                            }
                        }
                        if (gl == null || glAccounts.isEmpty() || glAccounts.contains(gl)) {
                            // Edit is enabled if a gl account is given and it is found in the manager list or that list is empty
                            if (gl != null && ap.getCanEdit()) {

                                retVal = true;
                            }
                        }
                        else {
                            // A gl account outside the manager list clears an edit right found so far
                            retVal = false;
                        }

                    }
                    else {

                        if (ap.getCanEdit()) {

                            retVal = true;
                        }
                    }
                }

                return retVal;
            }
            else
                return false;
        } catch (Exception ex) {
            // A failure part way through the loop returns the result reached so far.
            LogUtility.printErrorMessage(CLASS_TAG, ex);
        }
        return retVal;
    }
}
