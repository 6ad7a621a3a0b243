package com.telbeFen.Helper;

import com.global.utility.LogUtility;
import com.telbeFen.AppConstants;
import com.telbeFen.Database.ApprovalPath;
import com.telbeFen.Database.DaoHelper;
import com.telbeFen.Database.EquipmentTime;
import com.telbeFen.Database.GeneralLedgerAccount;
import com.telbeFen.Database.GeneralLedgerAccountManager;
import com.telbeFen.Database.GeneralLedgerAccountManagerDao;
import com.telbeFen.Database.Groups;
import com.telbeFen.Database.Job;
import com.telbeFen.Database.JobManager;
import com.telbeFen.Database.JobManagerDao;
import com.telbeFen.Database.Time;
import com.telbeFen.Database.User;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

//Helper holding the business logic that decides, as "true" or "false",
//which actions the logged-in user can or cannot perform.
public class RemotePayrollHelper implements Serializable {
    private final static String CLASS_TAG;

    /**
     * Must be set before any can* call. Its employee, id and manager flags are read without a null
     * check.
     */
    private User loggedInUser;                  //User variable

    /**
     * Must be set before any can* call. Its id selects the default approval path that every action
     * consults.
     */
    private Groups selectedPayrollGroup;  //Selected Payroll Group Object

    /**
     * This method will be called to check the users can perform promote action on selected Time Entries.
     *
     * @param timeList     List of selected TimeEntries for promoting.
     * @param approvalPath {@link ApprovalPath}
     * @return {@link Boolean}
     */
    public boolean canPromote(List<Time> timeList, List<ApprovalPath> approvalPath) {

        /**
         * Check to logged in user have the permission to perform promote operation
         */
        boolean canPromoteTime = false;

        // Pre-check: when paths are given, at least one of them must allow promotion, or the
        // answer is false straight away. An empty list skips this step, and the final loop then
        // has no paths to test.
        if (approvalPath != null && approvalPath.size() != 0) {

            for (ApprovalPath path : approvalPath) {

                if (path.getCanPromote())
                    canPromoteTime = true;

            }//for

            if (!canPromoteTime)
                return false;

        }//if

        /**
         * The rules are as follows:
         * 1. User can promote only those time entries whose level plus one is below the level of an approval path
         * 2. If no permission for promotion for any of approvalPath, then return false
         */

        List<ApprovalPath> employeeApproval = getEmployeeApprovalPathList(approvalPath);
        if (employeeApproval.size() > 0) {
            /**
             * 1. Collect the time entries of the logged in user's employee.
             * 2. If there are any and the employee path allows the action, return true.
             */
            List<Time> periodList = new ArrayList<>();

            for (Time time : timeList) {

                // Each entry's employee is compared with the logged-in user's employee through
                // equals, so every entry needs a non-null employee. Only the first employee path's
                // promote flag is read; any further employee paths are ignored.
                if (time.getEmployee().equals(loggedInUser.getEmployee()))
                    periodList.add(time);

            }//for

            if (periodList.size() > 0) {

                /**
                 * check for the can promote action.
                 */
                if (employeeApproval.get(0).getCanPromote()) {
                    return true;
                }

            }//if

        }//if

        /**
         * Checking TimeEntry's Payroll Group Manager
         */
        ApprovalPath defaultPath = getApprovalPath(selectedPayrollGroup.getId());
        // Without an approval path for the selected payroll group, nothing beyond the employee
        // shortcut above can grant the action.
        if (defaultPath == null) {

            //If no default path found, then return false
            return false;

        }//if

        /**
         * Getting the current enum
         */
        AppConstants.PathTypeEnum pathType = AppConstants.PathTypeEnum.fromInteger(Integer.parseInt(defaultPath.getPathType()));

        // A payroll group manager path that allows promotion grants it for every entry, skipping
        // the job, GL and level checks.
        if (pathType == AppConstants.PathTypeEnum.PATH_TYPE_PAY_ROLL_GROUP_MANAGER && defaultPath.getCanPromote()) {

            //If user group is the selected payroll group, then return true
            return true;

        }//if

        /**
         * Checking TimeEntry's Job Site Manager
         */
        List<ApprovalPath> jobPath = getJobApprovalPathList(approvalPath);

        /**
         * Checking TimeEntry's GeneralLedgerAccount GL Account Manager
         */
        List<ApprovalPath> glPath = getGlManagerApprovalPathList(approvalPath);

        /**
         * Check logged in user is Job Site Manager or GL Account Manager
         */
        if (((loggedInUser.isJobManager() && jobPath.size() > 0) || (loggedInUser.isGeneralLedgerAccountManager() && glPath.size() > 0))
                && pathType != AppConstants.PathTypeEnum.PATH_TYPE_PAY_ROLL_GROUP_MANAGER) {

            // Narrowing runs only when the user holds a manager role that has a matching path, and
            // the payroll group path is not the payroll group manager type. That type, when it
            // carries the permission, has already returned above.
            List<Time> jobTimeEntries = new ArrayList<>();

            if (jobPath != null && jobPath.size() > 0) {
                //Get job list for logged User
                List<Job> managerJobList = getJobList(loggedInUser);

                for (Time timeEntry : timeList) {

                    // The contains check relies on Job.equals. Entries with no job never match.
                    if (timeEntry.getJob() != null && managerJobList.contains(timeEntry.getJob())) {
                        jobTimeEntries.add(timeEntry);
                    }//if

                }//for

            }//if

            List<Time> glTimeEntries = new ArrayList<>();

            if (glPath != null && glPath.size() > 0) {

                //Get GL account list for logged User
                List<GeneralLedgerAccount> managerGlList = getGeneralLedgerAccountList(loggedInUser);

                for (Time timeEntry : timeList) {

                    // The contains check relies on GeneralLedgerAccount.equals. Entries with no GL
                    // account never match.
                    if (timeEntry.getGeneralLedgerAccount() != null && managerGlList.contains(timeEntry.getGeneralLedgerAccount())) {
                        glTimeEntries.add(timeEntry);
                    }//if

                }//for

            }//if

            // The entries are replaced by a new list that holds only entries under the user's
            // managed GL accounts and jobs; the caller's list is left unchanged. GL matches go in
            // first, then job matches, so an entry matching both appears twice. If nothing
            // matches, the list is empty and no path can qualify below.
            timeList = new ArrayList<>();
            if (glTimeEntries.size() > 0) {
                //Adding Gl Time Entries for the Gl Account Manager
                timeList.addAll(glTimeEntries);
            }//if

            if (jobTimeEntries.size() > 0) {
                //Adding Job Time Entries for the Job Site Manager
                timeList.addAll(jobTimeEntries);
            }//if

        }//if

        List<Time> lstTimes = new ArrayList<>();

        // Paths are tested in list order, and the first path that grants promotion ends the loop.
        for (ApprovalPath path : approvalPath) {

            for (Time timeEntry : timeList) {

                // An entry qualifies only when it sits at least two levels below the path. Entry
                // level 1 against path level 3 gives 2 < 3 and qualifies; against path level 2 it
                // gives 2 < 2 and does not. Only a path with at least one qualifying entry can set
                // the flag.
                if ((timeEntry.getLevel() + 1) < path.getLevel()) {
                    lstTimes.add(timeEntry);
                }

            }//for

            if (lstTimes.size() > 0) {
                if (path.getCanPromote()) {
                    canPromoteTime = path.getCanPromote();
                }

            }

            // Cleared for each path, so each path is judged only on the entries that qualify for
            // it.
            lstTimes.clear();

            if (canPromoteTime) {
                break;
            }

        }

        return canPromoteTime;
    }//promote

    /**
     * This method will be called to check the users can perform reclaim action on selected Time Entries.
     *
     * @param timeList     List of selected TimeEntries for reclaiming.
     * @param approvalPath {@link ApprovalPath}
     * @return {@link Boolean}
     */
    public boolean canReclaim(List<Time> timeList, List<ApprovalPath> approvalPath) {

        /**
         * Check to logged in user have the permission to perform reclaim operation
         */
        boolean canReclaim = false;

        // Pre-check: when paths are given, at least one must allow reclaim, or the answer is false
        // straight away.
        if (approvalPath != null && approvalPath.size() != 0) {

            for (ApprovalPath path : approvalPath) {

                if (path.getCanReclaim()) {
                    canReclaim = true;
                }//if

            }//for

            if (!canReclaim)
                return false;

        }//if

        /**
         * The rules are as follows:
         * 1. User can reclaim only those time entries whose level is not above the level of an approval path
         * 2. If no permission for reclaim for any of approvalPath, then return false
         */

        List<ApprovalPath> employeeApproval = getEmployeeApprovalPathList(approvalPath);
        if (employeeApproval.size() > 0) {
            /**
             * 1. Collect the time entries of the logged in user's employee.
             * 2. If there are any and the employee path allows the action, return true.
             */
            List<Time> periodList = new ArrayList<>();

            for (Time time : timeList) {

                // Same employee match as in canPromote: each entry needs a non-null employee, and
                // only the first employee path's reclaim flag is read.
                if (time.getEmployee().equals(loggedInUser.getEmployee()))
                    periodList.add(time);

            }//for

            if (periodList.size() > 0) {

                /**
                 * check for the can reclaim action.
                 */
                if (employeeApproval.get(0).getCanReclaim()) {
                    return true;
                }//if

            }//if

        }//if

        /**
         * Checking TimeEntry's Payroll Group Manager
         */
        ApprovalPath defaultPath = getApprovalPath(selectedPayrollGroup.getId());
        if (defaultPath == null) {

            //If no default path found, then return false
            return false;

        }//if

        /**
         * Getting the current enum
         */
        AppConstants.PathTypeEnum pathType = AppConstants.PathTypeEnum.fromInteger(Integer.parseInt(defaultPath.getPathType()));

        // A payroll group manager path that allows reclaim grants it for every entry, with no job,
        // GL or level check.
        if (pathType == AppConstants.PathTypeEnum.PATH_TYPE_PAY_ROLL_GROUP_MANAGER && defaultPath.getCanReclaim()) {

            //If user group is the selected payroll group, then return true
            return true;

        }//if

        /**
         * Checking TimeEntry's Job Site Manager
         */
        List<ApprovalPath> jobPath = getJobApprovalPathList(approvalPath);

        /**
         * Checking TimeEntry's GeneralLedgerAccount GL Account Manager
         */
        List<ApprovalPath> glPath = getGlManagerApprovalPathList(approvalPath);

        /**
         * Check logged in user is Job Site Manager or GL Account Manager
         */
        if (((loggedInUser.isJobManager() && jobPath.size() > 0) || (loggedInUser.isGeneralLedgerAccountManager() && glPath.size() > 0))
                && pathType != AppConstants.PathTypeEnum.PATH_TYPE_PAY_ROLL_GROUP_MANAGER) {

            List<Time> jobTimeEntries = new ArrayList<>();

            if (jobPath != null && jobPath.size() > 0) {
                //Get job list for logged User
                List<Job> managerJobList = getJobList(loggedInUser);

                for (Time timeEntry : timeList) {

                    if (timeEntry.getJob() != null && managerJobList.contains(timeEntry.getJob())) {
                        jobTimeEntries.add(timeEntry);
                    }//if

                }//for

            }//if

            List<Time> glTimeEntries = new ArrayList<>();

            if (glPath != null && glPath.size() > 0) {

                //Get GL account list for logged User
                List<GeneralLedgerAccount> managerGlList = getGeneralLedgerAccountList(loggedInUser);

                for (Time timeEntry : timeList) {

                    if (timeEntry.getGeneralLedgerAccount() != null && managerGlList.contains(timeEntry.getGeneralLedgerAccount())) {
                        glTimeEntries.add(timeEntry);
                    }//if

                }//for

            }//if

            // Narrowed to GL and job matches as in canPromote; the caller's list is not changed,
            // and with no matches no path can qualify.
            timeList = new ArrayList<>();
            if (glTimeEntries.size() > 0) {
                //Adding Gl Time Entries for the Gl Account Manager
                timeList.addAll(glTimeEntries);
            }//if

            if (jobTimeEntries.size() > 0) {
                //Adding Job Time Entries for the Job Site Manager
                timeList.addAll(jobTimeEntries);
            }//if

        }//if

        List<Time> lstTimes = new ArrayList<>();
        for (ApprovalPath path : approvalPath) {

            for (Time timeEntry : timeList) {

                // Adding one on both sides makes this the same as entry level <= path level, so
                // reclaim also accepts entries at the path's own level. Entry level 2 against path
                // level 2 gives 3 <= 3 and qualifies; entry level 3 gives 4 <= 3 and does not.
                if ((timeEntry.getLevel() + 1) <= (path.getLevel() + 1)) {
                    lstTimes.add(timeEntry);
                }

            }//for

            if (lstTimes.size() > 0) {
                if (path.getCanReclaim()) {
                    canReclaim = path.getCanReclaim();
                }

            }

            lstTimes.clear();

            if (canReclaim) {

                break;

            }

        }

        return canReclaim;
    }//reclaim

    /**
     * This method is used to check for the approval permission for equipment time.
     *
     * @param equipmentTimeList {@link EquipmentTime}
     * @param listApprovalPath  {@link ApprovalPath}
     * @return {@link Boolean}.
     */
    public boolean canApproveTime(List<EquipmentTime> equipmentTimeList, List<ApprovalPath> listApprovalPath) {
        /**
         * Check to logged in user have the permission to perform approve operation
         */
        boolean canApproveTime = false;

        // Pre-check: when paths are given, at least one must allow approval, or the answer is
        // false straight away.
        if (listApprovalPath != null && listApprovalPath.size() != 0) {

            for (ApprovalPath path : listApprovalPath) {

                if (path.getCanApprove()) {
                    canApproveTime = true;
                }//if

            }//for

            if (!canApproveTime)
                return false;

        }//if

        /**
         * The rules are as follows:
         * 1. User can approve.
         */

        List<ApprovalPath> employeeApproval = getEmployeeApprovalPathList(listApprovalPath);
        if (employeeApproval.size() > 0) {
            /**
             * If there are any time entries and the employee path allows the action, return true.
             */
            List<EquipmentTime> periodList = new ArrayList<>();

            // Unlike the Time variants, there is no employee match here. Every equipment entry is
            // copied, so any non-empty list reaches the flag check below.
            for (EquipmentTime time : equipmentTimeList) {

                periodList.add(time);

            }//for

            if (periodList.size() > 0) {

                /**
                 * check for the can approval action.
                 */
                if (employeeApproval.get(0).getCanApprove()) {
                    return true;
                }//if

            }//if

        }//if

        /**
         * Checking TimeEntry's Payroll Group Manager
         */
        ApprovalPath defaultPath = getApprovalPath(selectedPayrollGroup.getId());
        if (defaultPath == null) {

            //If no default path found, then return false
            return false;

        }//if

        /**
         * Getting the current enum
         */
        AppConstants.PathTypeEnum pathType = AppConstants.PathTypeEnum.fromInteger(Integer.parseInt(defaultPath.getPathType()));

        if (pathType == AppConstants.PathTypeEnum.PATH_TYPE_PAY_ROLL_GROUP_MANAGER && defaultPath.getCanPromote()) {

            //If user group is the selected payroll group, then return true
            return true;

        }//if

        /**
         * Checking TimeEntry's Job Site Manager
         */
        List<ApprovalPath> jobPath = getJobApprovalPathList(listApprovalPath);

        /**
         * Checking TimeEntry's GeneralLedgerAccount GL Account Manager
         */
        List<ApprovalPath> glPath = getGlManagerApprovalPathList(listApprovalPath);

        /**
         * Check logged in user is Job Site Manager or GL Account Manager
         */
        if (((loggedInUser.isJobManager() && jobPath.size() > 0) || (loggedInUser.isGeneralLedgerAccountManager() && glPath.size() > 0))
                && pathType != AppConstants.PathTypeEnum.PATH_TYPE_PAY_ROLL_GROUP_MANAGER) {

            List<EquipmentTime> jobTimeEntries = new ArrayList<>();

            if (jobPath.size() > 0) {
                //Get job list for logged User
                List<Job> managerJobList = getJobList(loggedInUser);

                for (EquipmentTime timeEntry : equipmentTimeList) {

                    if (timeEntry.getJob() != null && managerJobList.contains(timeEntry.getJob())) {
                        jobTimeEntries.add(timeEntry);
                    }//if

                }//for

            }//if

            List<EquipmentTime> glTimeEntries = new ArrayList<>();

            if (glPath.size() > 0) {

                //Get GL account list for logged User
                List<GeneralLedgerAccount> managerGlList = getGeneralLedgerAccountList(loggedInUser);

                for (EquipmentTime timeEntry : equipmentTimeList) {

                    if (timeEntry.getGeneralLedgerAccount() != null && managerGlList.contains(timeEntry.getGeneralLedgerAccount())) {
                        glTimeEntries.add(timeEntry);
                    }//if

                }//for

            }//if

            // Narrowed to the equipment entries under the user's managed GL accounts and jobs; an
            // entry matching both is listed twice.
            equipmentTimeList = new ArrayList<>();
            if (glTimeEntries.size() > 0) {
                //Adding Gl Time Entries for the Gl Account Manager
                equipmentTimeList.addAll(glTimeEntries);
            }//if

            if (jobTimeEntries.size() > 0) {
                //Adding Job Time Entries for the Job Site Manager
                equipmentTimeList.addAll(jobTimeEntries);
            }//if

        }//if

        List<EquipmentTime> lstTimes = new ArrayList<>();

        for (ApprovalPath path : listApprovalPath) {

            for (EquipmentTime timeEntry : equipmentTimeList) {

                // An entry qualifies when it is at least one level below the path. Entry level 1
                // against path level 2 gives 2 <= 2 and qualifies; entry level 2 against the same
                // path gives 3 <= 2 and does not.
                if ((timeEntry.getLevel() + 1) <= (path.getLevel())) {
                    lstTimes.add(timeEntry);
                }

            }//for

            if (lstTimes.size() > 0) {
                if (path.getCanApprove()) {
                    canApproveTime = path.getCanApprove();
                }

            }

            lstTimes.clear();

            if (canApproveTime) {
                break;
            }

        }

        return canApproveTime;
    }

    /**
     * This method is used to check for the denial permission for equipment time.
     *
     * @param equipmentTimeList {@link EquipmentTime}
     * @param listApprovalPath  {@link ApprovalPath}
     * @return {@link Boolean}.
     */
    public boolean canDenyTime(List<EquipmentTime> equipmentTimeList, List<ApprovalPath> listApprovalPath) {
        /**
         * Check to logged in user have the permission to perform deny operation
         */
        boolean canDeny = false;

        // Pre-check: when paths are given, at least one must allow denial, or the answer is false
        // straight away.
        if (listApprovalPath != null && listApprovalPath.size() != 0) {

            for (ApprovalPath path : listApprovalPath) {

                if (path.getCanDeny()) {
                    canDeny = true;
                }//if

            }//for

            if (!canDeny)
                return false;

        }//if

        /**
         * Checking TimeEntry's Payroll Group Manager
         */
        ApprovalPath defaultPath = getApprovalPath(selectedPayrollGroup.getId());
        // Deny has no employee-path shortcut, so the payroll group path is checked right after the
        // pre-check. When there is none, the answer is false.
        if (defaultPath == null) {

            //If no default path found, then return false
            return false;

        }//if

        /**
         * Getting the current enum
         */
        AppConstants.PathTypeEnum pathType = AppConstants.PathTypeEnum.fromInteger(Integer.parseInt(defaultPath.getPathType()));

        // A payroll group manager path that allows denial grants it for every entry, skipping the
        // job, GL and level checks.
        if (pathType == AppConstants.PathTypeEnum.PATH_TYPE_PAY_ROLL_GROUP_MANAGER && defaultPath.getCanDeny()) {

            //If user group is the selected payroll group, then return true
            return true;

        }//if

        /**
         * Checking TimeEntry's Job Site Manager
         */
        List<ApprovalPath> jobPath = getJobApprovalPathList(listApprovalPath);

        /**
         * Checking TimeEntry's GeneralLedgerAccount GL Account Manager
         */
        List<ApprovalPath> glPath = getGlManagerApprovalPathList(listApprovalPath);

        /**
         * Check logged in user is Job Site Manager or GL Account Manager
         */
        if (((loggedInUser.isJobManager() && jobPath.size() > 0) || (loggedInUser.isGeneralLedgerAccountManager() && glPath.size() > 0))
                && pathType != AppConstants.PathTypeEnum.PATH_TYPE_PAY_ROLL_GROUP_MANAGER) {

            List<EquipmentTime> jobTimeEntries = new ArrayList<>();

            if (jobPath != null && jobPath.size() > 0) {
                //Get job list for logged User
                List<Job> managerJobList = getJobList(loggedInUser);

                for (EquipmentTime timeEntry : equipmentTimeList) {

                    if (timeEntry.getJob() != null && managerJobList.contains(timeEntry.getJob())) {
                        jobTimeEntries.add(timeEntry);
                    }//if

                }//for

            }//if

            List<EquipmentTime> glTimeEntries = new ArrayList<>();

            if (glPath != null && glPath.size() > 0) {

                //Get GL account list for logged User
                List<GeneralLedgerAccount> managerGlList = getGeneralLedgerAccountList(loggedInUser);

                for (EquipmentTime timeEntry : equipmentTimeList) {

                    if (timeEntry.getGeneralLedgerAccount() != null && managerGlList.contains(timeEntry.getGeneralLedgerAccount())) {
                        glTimeEntries.add(timeEntry);
                    }//if

                }//for

            }//if

            // Narrowed to managed GL and job entries as in canApproveTime; an empty result means
            // no path can qualify.
            equipmentTimeList = new ArrayList<>();
            if (glTimeEntries.size() > 0) {
                //Adding Gl Time Entries for the Gl Account Manager
                equipmentTimeList.addAll(glTimeEntries);
            }//if

            if (jobTimeEntries.size() > 0) {
                //Adding Job Time Entries for the Job Site Manager
                equipmentTimeList.addAll(jobTimeEntries);
            }//if

        }//if

        List<EquipmentTime> lstTimes = new ArrayList<>();
        for (ApprovalPath path : listApprovalPath) {

            for (EquipmentTime timeEntry : equipmentTimeList) {

                // Same level rule as approval: entry level plus one must not exceed the path
                // level, so level 1 passes a level 2 path and level 2 does not.
                if ((timeEntry.getLevel() + 1) <= (path.getLevel())) {
                    lstTimes.add(timeEntry);
                }

            }//for

            if (lstTimes.size() > 0) {
                if (path.getCanDeny()) {
                    canDeny = path.getCanDeny();
                }

            }

            lstTimes.clear();

            if (canDeny) {
                break;
            }

        }

        return canDeny;
    }

    /**
     * This method is used to check for the promotion permission for equipment time.
     *
     * @param equipmentTimeList {@link EquipmentTime}
     * @param listApprovalPath  {@link ApprovalPath}
     * @return {@link Boolean}.
     */
    public boolean canPromoteTime(List<EquipmentTime> equipmentTimeList, List<ApprovalPath> listApprovalPath) {
        /**
         * Check to logged in user have the permission to perform promote operation
         */
        boolean canPromoteTime = false;

        if (listApprovalPath != null && listApprovalPath.size() != 0) {

            for (ApprovalPath path : listApprovalPath) {

                if (path.getCanPromote()) {
                    canPromoteTime = true;
                }//if

            }//for

            if (!canPromoteTime)
                return false;

        }//if

        /**
         * The rules are as follows:
         * 1. User can promote.
         */

        List<ApprovalPath> employeeApproval = getEmployeeApprovalPathList(listApprovalPath);
        if (employeeApproval.size() > 0) {
            /**
             * If there are any time entries and the employee path allows the action, return true.
             */
            List<EquipmentTime> periodList = new ArrayList<>();

            // Every equipment entry is copied without an employee match, so a non-empty list with
            // a promoting first employee path returns true.
            for (EquipmentTime time : equipmentTimeList) {

                periodList.add(time);

            }//for

            if (periodList.size() > 0) {

                /**
                 * check for the can promote action.
                 */
                if (employeeApproval.get(0).getCanPromote()) {
                    return true;
                }

            }//if

        }//if

        /**
         * Checking TimeEntry's Payroll Group Manager
         */
        ApprovalPath defaultPath = getApprovalPath(selectedPayrollGroup.getId());
        if (defaultPath == null) {

            //If no default path found, then return false
            return false;

        }//if

        /**
         * Getting the current enum
         */
        AppConstants.PathTypeEnum pathType = AppConstants.PathTypeEnum.fromInteger(Integer.parseInt(defaultPath.getPathType()));

        // A payroll group manager path that allows promotion grants it for every equipment entry
        // without further checks.
        if (pathType == AppConstants.PathTypeEnum.PATH_TYPE_PAY_ROLL_GROUP_MANAGER && defaultPath.getCanPromote()) {

            //If user group is the selected payroll group, then return true
            return true;

        }//if

        /**
         * Checking TimeEntry's Job Site Manager
         */
        List<ApprovalPath> jobPath = getJobApprovalPathList(listApprovalPath);

        /**
         * Checking TimeEntry's GeneralLedgerAccount GL Account Manager
         */
        List<ApprovalPath> glPath = getGlManagerApprovalPathList(listApprovalPath);

        /**
         * Check logged in user is Job Site Manager or GL Account Manager
         */
        if (((loggedInUser.isJobManager() && jobPath.size() > 0) || (loggedInUser.isGeneralLedgerAccountManager() && glPath.size() > 0))
                && pathType != AppConstants.PathTypeEnum.PATH_TYPE_PAY_ROLL_GROUP_MANAGER) {

            List<EquipmentTime> jobTimeEntries = new ArrayList<>();

            if (jobPath != null && jobPath.size() > 0) {
                //Get job list for logged User
                List<Job> managerJobList = getJobList(loggedInUser);

                for (EquipmentTime timeEntry : equipmentTimeList) {

                    if (timeEntry.getJob() != null && managerJobList.contains(timeEntry.getJob())) {
                        jobTimeEntries.add(timeEntry);
                    }//if

                }//for

            }//if

            List<EquipmentTime> glTimeEntries = new ArrayList<>();

            if (glPath != null && glPath.size() > 0) {

                //Get GL account list for logged User
                List<GeneralLedgerAccount> managerGlList = getGeneralLedgerAccountList(loggedInUser);

                for (EquipmentTime timeEntry : equipmentTimeList) {

                    if (timeEntry.getGeneralLedgerAccount() != null && managerGlList.contains(timeEntry.getGeneralLedgerAccount())) {
                        glTimeEntries.add(timeEntry);
                    }//if

                }//for

            }//if

            // Narrowed to managed GL and job entries; an empty result means no path can qualify.
            equipmentTimeList = new ArrayList<>();
            if (glTimeEntries.size() > 0) {
                //Adding Gl Time Entries for the Gl Account Manager
                equipmentTimeList.addAll(glTimeEntries);
            }//if

            if (jobTimeEntries.size() > 0) {
                //Adding Job Time Entries for the Job Site Manager
                equipmentTimeList.addAll(jobTimeEntries);
            }//if

        }//if

        List<EquipmentTime> lstTimes = new ArrayList<>();
        for (ApprovalPath path : listApprovalPath) {

            for (EquipmentTime timeEntry : equipmentTimeList) {

                // Strict comparison, as in canPromote: an entry at level 1 needs a path at level 3
                // or higher, because 1 + 1 < 2 fails.
                if ((timeEntry.getLevel() + 1) < (path.getLevel())) {
                    lstTimes.add(timeEntry);
                }

            }//for

            if (lstTimes.size() > 0) {
                if (path.getCanPromote()) {
                    canPromoteTime = path.getCanPromote();
                }

            }

            lstTimes.clear();

            if (canPromoteTime) {
                break;
            }

        }

        return canPromoteTime;
    }

    /**
     * This method is used to check for the reclaim permission for equipment time.
     *
     * @param equipmentTimeList {@link EquipmentTime}
     * @param listApprovalPath  {@link ApprovalPath}
     * @return {@link Boolean}.
     */
    public boolean canReclaimTime(List<EquipmentTime> equipmentTimeList, List<ApprovalPath> listApprovalPath) {
        /**
         * Check to logged in user have the permission to perform reclaim operation
         */
        boolean canReclaimTime = false;

        if (listApprovalPath != null && listApprovalPath.size() != 0) {

            for (ApprovalPath path : listApprovalPath) {

                if (path.getCanReclaim()) {
                    canReclaimTime = true;
                }//if

            }//for

            if (!canReclaimTime)
                return false;

        }//if

        /**
         * The rules are as follows:
         * 1. User can reclaim.
         */

        List<ApprovalPath> employeeApproval = getEmployeeApprovalPathList(listApprovalPath);
        if (employeeApproval.size() > 0) {
            /**
             * If there are any time entries and the employee path allows the action, return true.
             */
            List<EquipmentTime> periodList = new ArrayList<>();

            // Every equipment entry is copied without an employee match, so a non-empty list with
            // a reclaiming first employee path returns true.
            for (EquipmentTime time : equipmentTimeList) {

                periodList.add(time);

            }//for

            if (periodList.size() > 0) {

                /**
                 * check for the can reclaim action.
                 */
                if (employeeApproval.get(0).getCanReclaim()) {
                    return true;
                }//if

            }//if

        }//if

        /**
         * Checking TimeEntry's Payroll Group Manager
         */
        ApprovalPath defaultPath = getApprovalPath(selectedPayrollGroup.getId());
        if (defaultPath == null) {

            //If no default path found, then return false
            return false;

        }//if

        /**
         * Getting the current enum
         */
        AppConstants.PathTypeEnum pathType = AppConstants.PathTypeEnum.fromInteger(Integer.parseInt(defaultPath.getPathType()));

        // A payroll group manager path that allows reclaim grants it for every equipment entry
        // without further checks.
        if (pathType == AppConstants.PathTypeEnum.PATH_TYPE_PAY_ROLL_GROUP_MANAGER && defaultPath.getCanReclaim()) {

            //If user group is the selected payroll group, then return true
            return true;

        }//if

        /**
         * Checking TimeEntry's Job Site Manager
         */
        List<ApprovalPath> jobPath = getJobApprovalPathList(listApprovalPath);

        /**
         * Checking TimeEntry's GeneralLedgerAccount GL Account Manager
         */
        List<ApprovalPath> glPath = getGlManagerApprovalPathList(listApprovalPath);

        /**
         * Check logged in user is Job Site Manager or GL Account Manager
         */
        if (((loggedInUser.isJobManager() && jobPath.size() > 0) || (loggedInUser.isGeneralLedgerAccountManager() && glPath.size() > 0))
                && pathType != AppConstants.PathTypeEnum.PATH_TYPE_PAY_ROLL_GROUP_MANAGER) {

            List<EquipmentTime> jobTimeEntries = new ArrayList<>();

            if (jobPath != null && jobPath.size() > 0) {
                //Get job list for logged User
                List<Job> managerJobList = getJobList(loggedInUser);

                for (EquipmentTime timeEntry : equipmentTimeList) {

                    if (timeEntry.getJob() != null && managerJobList.contains(timeEntry.getJob())) {
                        jobTimeEntries.add(timeEntry);
                    }//if

                }//for

            }//if

            List<EquipmentTime> glTimeEntries = new ArrayList<>();

            if (glPath != null && glPath.size() > 0) {

                //Get GL account list for logged User
                List<GeneralLedgerAccount> managerGlList = getGeneralLedgerAccountList(loggedInUser);

                for (EquipmentTime timeEntry : equipmentTimeList) {

                    if (timeEntry.getGeneralLedgerAccount() != null && managerGlList.contains(timeEntry.getGeneralLedgerAccount())) {
                        glTimeEntries.add(timeEntry);
                    }//if

                }//for

            }//if

            // Narrowed to managed GL and job entries; an empty result means no path can qualify.
            equipmentTimeList = new ArrayList<>();
            if (glTimeEntries.size() > 0) {
                //Adding Gl Time Entries for the Gl Account Manager
                equipmentTimeList.addAll(glTimeEntries);
            }//if

            if (jobTimeEntries.size() > 0) {
                //Adding Job Time Entries for the Job Site Manager
                equipmentTimeList.addAll(jobTimeEntries);
            }//if

        }//if

        List<EquipmentTime> lstTimes = new ArrayList<>();
        for (ApprovalPath path : listApprovalPath) {

            for (EquipmentTime timeEntry : equipmentTimeList) {

                // Equivalent to entry level <= path level, so an entry at the path's own level
                // still qualifies, as in canReclaim.
                if ((timeEntry.getLevel() + 1) <= (path.getLevel() + 1)) {
                    lstTimes.add(timeEntry);
                }

            }//for

            if (lstTimes.size() > 0) {
                if (path.getCanReclaim()) {
                    canReclaimTime = path.getCanReclaim();
                }

            }

            lstTimes.clear();

            if (canReclaimTime) {
                break;
            }

        }

        return canReclaimTime;
    }

    /**
     * This method is used to get the approval paths of the employee path type.
     *
     * @param lstIndex {@link ApprovalPath}
     * @return list of employee {@link ApprovalPath}
     */
    private static List<ApprovalPath> getEmployeeApprovalPathList(List<ApprovalPath> lstIndex) {
        /**
         * Initialize the empl list;
         */
        List<ApprovalPath> employeePathList = new ArrayList<>();

        if (lstIndex != null) {

            try {
                /**
                 * Looping up for the empl approval paths and adding in the list.
                 */

                for (ApprovalPath path : lstIndex) {

                    // A path whose type fails to parse ends the loop. The catch logs it, and the
                    // employee paths collected before it are still returned. A null input gives an
                    // empty list, never null.
                    if (AppConstants.PathTypeEnum.fromInteger(Integer.parseInt(path.getPathType())) == AppConstants.PathTypeEnum.PATH_TYPE_EMPLOYEE) {

                        employeePathList.add(path);

                    }//if

                }//for
            } catch (Exception ex) {
                LogUtility.printErrorMessage(CLASS_TAG, ex);
            }

        }//if

        return employeePathList;
    }//getEmployeeApprovalPathList

    /**
     * This method is used to get the approval paths of the job site manager path type.
     *
     * @param lstIndex {@link ApprovalPath}
     * @return list of job site manager {@link ApprovalPath}
     */
    private static List<ApprovalPath> getJobApprovalPathList(List<ApprovalPath> lstIndex) {
        /**
         * Initialize the job list;
         */
        List<ApprovalPath> jobPathList = new ArrayList<>();

        if (lstIndex != null) {

            try {
                /**
                 * Looping up for the job approval paths and adding in the list.
                 */

                for (ApprovalPath path : lstIndex) {

                    // On a parse failure the job manager paths found so far are returned. A null
                    // input gives an empty list.
                    if (AppConstants.PathTypeEnum.fromInteger(Integer.parseInt(path.getPathType())) == AppConstants.PathTypeEnum.PATH_TYPE_JOB_SITE_MANAGER) {

                        jobPathList.add(path);

                    }//if

                }//for
            } catch (Exception ex) {
                LogUtility.printErrorMessage(CLASS_TAG, ex);
            }

        }//if

        return jobPathList;
    }//getJobApprovalPathList

    /**
     * This method is used to get the approval paths of the GL account manager path type.
     *
     * @param lstIndex {@link ApprovalPath}
     * @return list of GL account manager {@link ApprovalPath}
     */
    private static List<ApprovalPath> getGlManagerApprovalPathList(List<ApprovalPath> lstIndex) {
        /**
         * Initialize the GL manager list;
         */
        List<ApprovalPath> glManagerPathList = new ArrayList<>();

        if (lstIndex != null) {

            try {
                /**
                 * Looping up for the GL manager approval paths and adding in the list.
                 */

                for (ApprovalPath path : lstIndex) {

                    // On a parse failure the GL manager paths found so far are returned. A null
                    // input gives an empty list.
                    if (AppConstants.PathTypeEnum.fromInteger(Integer.parseInt(path.getPathType())) == AppConstants.PathTypeEnum.PATH_TYPE_GENERAL_LEDGER_ACCOUNT_MANAGER) {

                        glManagerPathList.add(path);

                    }//if

                }//for
            } catch (Exception ex) {
                LogUtility.printErrorMessage(CLASS_TAG, ex);
            }


        }//if

        return glManagerPathList;
    }//getGlManagerApprovalPathList

    /**
     * This method will return the Jobs from the logged in user Job Site Manager
     *
     * @param manager {@link User}.
     * @return {@link List<Job>}.
     */
    private static List<Job> getJobList(User manager) {
        // Jobs are deduplicated with contains. If the query fails, the error is logged and the
        // jobs found so far, possibly none, are returned, so no job entries will qualify.
        List<Job> jobList = new ArrayList<>();

        // The in() filter is given a single id, so it matches only the rows of this one user.
        try {
            //get job list for logged In Manager
            List<JobManager> lstJobManager = DaoHelper
                    .getInstance()
                    .getDaoSession()
                    .getJobManagerDao()
                    .queryBuilder()
                    .where(JobManagerDao.Properties.UserRelationId.in(manager.getId()))
                    .list();

            for (JobManager jobManager : lstJobManager) {

                //Add job to the list
                if (!jobList.contains(jobManager.getJob()))
                    jobList.add(jobManager.getJob());

            }//for
        } catch (Exception ex) {
            LogUtility.printErrorMessage(CLASS_TAG, ex);
        }

        return jobList;
    }//getJobList

    /**
     * This method will return the General Ledger Accounts from the logged in user General Ledger Manager
     *
     * @param manager {@link User}.
     * @return {@link List<GeneralLedgerAccount>}.
     */
    private static List<GeneralLedgerAccount> getGeneralLedgerAccountList(User manager) {
        // GL accounts are deduplicated with contains. If the query fails, the error is logged and
        // the accounts found so far are returned, possibly none.
        List<GeneralLedgerAccount> glList = new ArrayList<>();

        // The in() filter is given a single id, so it matches only this user's GL account manager
        // rows.
        try {
            //get GL account manager list for logged In Manager
            List<GeneralLedgerAccountManager> lstGLAccountManager = DaoHelper
                    .getInstance()
                    .getDaoSession()
                    .getGeneralLedgerAccountManagerDao()
                    .queryBuilder()
                    .where(GeneralLedgerAccountManagerDao.Properties.UserRelationId.in(manager.getId()))
                    .list();

            for (GeneralLedgerAccountManager glAccountManager : lstGLAccountManager) {

                //Add GL account to the list
                if (!glList.contains(glAccountManager.getGeneralLedgerAccount()))
                    glList.add(glAccountManager.getGeneralLedgerAccount());

            }//for
        } catch (Exception ex) {
            LogUtility.printErrorMessage(CLASS_TAG, ex);
        }

        return glList;
    }//getGeneralLedgerAccountList
}
