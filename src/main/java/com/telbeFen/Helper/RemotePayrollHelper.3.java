package com.telbeFen.Helper;

import android.content.Context;
import com.global.utility.DateConversion;
import com.global.utility.LogUtility;
import com.global.utility.Utility;
import com.telbeFen.AppConstants;
import com.telbeFen.Database.ApprovalPath;
import com.telbeFen.Database.Attendance;
import com.telbeFen.Database.AttendanceDao;
import com.telbeFen.Database.Comment;
import com.telbeFen.Database.CommentDao;
import com.telbeFen.Database.DaoHelper;
import com.telbeFen.Database.Employee;
import com.telbeFen.Database.EquipmentComment;
import com.telbeFen.Database.EquipmentCommentDao;
import com.telbeFen.Database.EquipmentTime;
import com.telbeFen.Database.EquipmentTimeCard;
import com.telbeFen.Database.EquipmentTimeCardDao;
import com.telbeFen.Database.Groups;
import com.telbeFen.Database.Time;
import com.telbeFen.Database.TimeCard;
import com.telbeFen.Database.TimeCardDao;
import com.telbeFen.Database.User;
import com.telbeFen.R;
import com.telbeFen.SyncHelper.BackgroundSyncManager;
import com.telbeFen.WebAPI.DownloadAttendance;
import com.telbeFen.WebAPI.DownloadComment;
import com.telbeFen.WebAPI.DownloadEmployeeTime;
import com.telbeFen.WebAPI.DownloadEquipmentComment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Holds the selected payroll group, the logged-in user and employee, and the current period
 * bounds. Local queries and download requests read these fields when a caller leaves them out.
 * Instance overloads that read selectedPayrollGroup need it set first, or they throw a
 * NullPointerException.
 */
public class RemotePayrollHelper implements Serializable
{
    private static final String CLASS_TAG;

    private Context context;
    private Groups selectedPayrollGroup;
    private User loggedInUser;
    private Employee loggedInUserEmployee;
    /**
     * Both bounds stay 0 until assigned. Period-based overloads called before then query or
     * download a 0..0 range.
     */
    private long periodStartDate = 0;
    private long periodEndDate = 0;

    // Comments
    public static List<Comment> getCommentsForEmployee(long groupID, long employeeID, long startDate, long endDate)
    {
        List<Comment> activeCommentList = new ArrayList<>();
        try
        {
            String rawQuery = "WHERE " + CommentDao.Properties.GroupId.columnName + " = ? AND " + CommentDao.Properties.EmployeeId.columnName + " = ? AND COMMENT_DATE >= ? AND COMMENT_DATE <= ?";
            String[] selectionArgs = new String[] { String.valueOf(groupID), String.valueOf(employeeID), String.valueOf(startDate), String.valueOf(endDate) };
            activeCommentList = DaoHelper.getInstance().getDaoSession().getCommentDao().queryRaw(rawQuery, selectionArgs);
        }
        catch (Exception e)
        {
            LogUtility.printErrorMessage(CLASS_TAG, e);
        }
        return activeCommentList;
    }

    public List<EquipmentComment> getCommentsForEquipment(long equipmentID)
    {
        return getCommentsForEquipment(selectedPayrollGroup.getId(), equipmentID);
    }

    /**
     * Unlike the employee variant, the date range here always comes from periodStartDate and
     * periodEndDate, not from parameters.
     */
    public List<EquipmentComment> getCommentsForEquipment(long groupID, long equipmentID)
    {
        List<EquipmentComment> activeCommentList = new ArrayList<>();
        try
        {
            String rawQuery = "WHERE " + EquipmentCommentDao.Properties.GroupId.columnName + " = ? AND " + EquipmentCommentDao.Properties.EquipmentId.columnName + " = ? AND COMMENT_DATE >= ? AND COMMENT_DATE <= ?";
            String[] selectionArgs = new String[] { String.valueOf(groupID), String.valueOf(equipmentID), String.valueOf(periodStartDate), String.valueOf(periodEndDate) };
            activeCommentList = DaoHelper.getInstance().getDaoSession().getEquipmentCommentDao().queryRaw(rawQuery, selectionArgs);
        }
        catch (Exception e)
        {
            LogUtility.printErrorMessage(CLASS_TAG, e);
        }
        return activeCommentList;
    }

    public List<Attendance> getAttendanceForEmployee(long employeeID)
    {
        return getAttendanceForEmployee(employeeID, this.periodStartDate, this.periodEndDate);
    }

    /**
     * between() includes both endpoints, so records dated exactly startDate or endDate are
     * returned. On error the result is an empty list.
     */
    public static List<Attendance> getAttendanceForEmployee(long employeeID, long startDate, long endDate)
    {
        List<Attendance> activeAttendanceList = new ArrayList<>();
        try
        {
            activeAttendanceList = DaoHelper.getInstance().getDaoSession().getAttendanceDao().queryBuilder()
                    .where(AttendanceDao.Properties.EmployeeId.in(employeeID), AttendanceDao.Properties.AttendanceDate.between(startDate, endDate))
                    .list();
        }
        catch (Exception e)
        {
            LogUtility.printErrorMessage(CLASS_TAG, e);
        }
        return activeAttendanceList;
    }

    /**
     * Sums getAttendanceTotal over every record in the inclusive range. No records, or a failed
     * query, gives 0.0.
     */
    public static double getAttendanceWeeklyTotal(long employeeID, long startDate, long endDate)
    {
        double weeklyTotal = 0.0;
        List<Attendance> attendanceList = RemotePayrollHelper.getAttendanceForEmployee(employeeID, startDate, endDate);
        for(Attendance attendance : attendanceList)
        {
            weeklyTotal += RemotePayrollHelper.getAttendanceTotal(attendance);
        }
        return weeklyTotal;
    }

    // Time Cards
    public List<TimeCard> getTimeCardsForEmployee(long employeeID, long startDate, long endDate)
    {
        return getTimeCardsForEmployee(selectedPayrollGroup.getId(), employeeID, startDate, endDate);
    }

    public static List<TimeCard> getTimeCardsForEmployee(long groupID, long employeeID)
    {
        List<TimeCard> activeTimeCardsList = new ArrayList<>();
        try
        {
            activeTimeCardsList = DaoHelper.getInstance().getDaoSession().getTimeCardDao().queryBuilder()
                    .where(TimeCardDao.Properties.GroupId.eq(groupID), TimeCardDao.Properties.EmployeeId.eq(employeeID))
                    .orderAsc(TimeCardDao.Properties.JobId).list();
        }
        catch (Exception e)
        {
            LogUtility.printErrorMessage(CLASS_TAG + e);
        }
        return activeTimeCardsList;
    }

    /**
     * A card is returned only if it lies wholly inside the range: StartDate >= startDate and
     * EndDate <= endDate. A card that overlaps either edge is left out. Results are sorted by
     * JobId.
     */
    public static List<TimeCard> getTimeCardsForEmployee(long groupID, long employeeID, long startDate, long endDate)
    {
        List<TimeCard> activeTimeCardsList = new ArrayList<>();
        try
        {
            activeTimeCardsList = DaoHelper.getInstance().getDaoSession().getTimeCardDao().queryBuilder()
                    .where(TimeCardDao.Properties.GroupId.eq(groupID), TimeCardDao.Properties.EmployeeId.eq(employeeID), TimeCardDao.Properties.StartDate.ge(startDate), TimeCardDao.Properties.EndDate.le(endDate))
                    .orderAsc(TimeCardDao.Properties.JobId).list();
        }
        catch (Exception e)
        {
            LogUtility.printErrorMessage(CLASS_TAG + e);
        }
        return activeTimeCardsList;
    }

    public List<EquipmentTimeCard> getTimeCardsForEquipment(long equipmentID)
    {
        return getTimeCardsForEquipment(selectedPayrollGroup.getId(), equipmentID);
    }

    public static List<EquipmentTimeCard> getTimeCardsForEquipment(long groupID, long equipmentID)
    {
        List<EquipmentTimeCard> activeTimeCardsList = new ArrayList<>();
        try
        {
            activeTimeCardsList = DaoHelper.getInstance().getDaoSession().getEquipmentTimeCardDao().queryBuilder()
                    .where(EquipmentTimeCardDao.Properties.GroupId.eq(groupID), EquipmentTimeCardDao.Properties.EquipmentId.eq(equipmentID))
                    .orderAsc(EquipmentTimeCardDao.Properties.JobId).list();
        }
        catch (Exception e)
        {
            LogUtility.printErrorMessage(CLASS_TAG + e);
        }
        return activeTimeCardsList;
    }

    /**
     * Unapproved, Ready, Exported and Approved get their own string resources. Every other value
     * falls through to the "none" label. A null status throws a NullPointerException at the
     * switch.
     */
    public String getNamedApprovalStatus(AppConstants.ApprovalStatus status)
    {
        switch(status)
        {
            case ApprovalStatusUnapproved:
                return context.getString(R.string.label_approval_status_unapproved);
            case ApprovalStatusReady:
                return context.getString(R.string.label_approval_status_ready);
            case ApprovalStatusExported:
                return context.getString(R.string.label_approval_status_exported);
            case ApprovalStatusApproved:
                return context.getString(R.string.label_approval_status_approved);
            default:
                break;
        }

        return context.getString(R.string.label_approval_status_none);
    }

    /**
     * Maps the stored level directly: 1 Unapproved, 2 Ready, 3 Approved, 4 Exported, anything else
     * "None". These are fixed English strings, not resources. A null level throws a
     * NullPointerException when the switch unboxes it.
     */
    public String getNamedApprovalStatus(long groupID, Time time, boolean isPayrollGroup)
    {
        switch(time.getLevel())
        {
            case 1:
                return "Unapproved";
            case 2:
                return "Ready";
            case 3:
                return "Approved";
            case 4:
                return "Exported";
            default:
                break;
        }

        return "None";
    }
    public String getNamedApprovalStatusForEquipment(long groupID, EquipmentTime time, boolean isPayrollGroup)
    {
        switch(time.getLevel())
        {
            case 1:
                return "Unapproved";
            case 2:
                return "Ready";
            case 3:
                return "Approved";
            case 4:
                return "Exported";
            default:
                break;
        }

        return "None";
    }
    /**
     * Returns null when no group is selected. Otherwise it resolves the path for that group's id.
     */
    public ApprovalPath getApprovalPath()
    {
        Groups activeGroup = getSelectedGroup();
        if(activeGroup == null)
        {
            return null;
        }

        return getApprovalPath(activeGroup.getId());
    }

    /**
     * @return the last approval path in order that the logged-in user may act on, or null if none matches
     */
    public ApprovalPath getApprovalPath(long approvalGroupID)
    {
        ApprovalPath activeApprovalPath = null;

        List<ApprovalPath> approvalPathList = getOrderedApprovalPath(approvalGroupID);
        Iterator<ApprovalPath> iterator = approvalPathList.iterator();
        while (iterator.hasNext())
        {
            ApprovalPath tempApprovalPath = iterator.next();

            String approvalPathTypeString = tempApprovalPath.getPathType();
            // Entries whose type string Utility.isEmpty reports as empty are skipped. A non-empty,
            // non-numeric type makes Integer.parseInt throw NumberFormatException, and this method
            // does not catch it.
            if(Utility.isEmpty(approvalPathTypeString))
            {
                continue;
            }

            AppConstants.PathTypeEnum approvalPathType = AppConstants.PathTypeEnum.fromInteger(Integer.parseInt(approvalPathTypeString));
            switch(approvalPathType)
            {
                case PATH_TYPE_EMPLOYEE:
                {
                    List<Employee> employeeList = getActiveEmployeeListForGroup(approvalGroupID);
                    Iterator<Employee> employeeIterator = employeeList.iterator();
                    while (employeeIterator.hasNext())
                    {
                        Employee activeEmployee = employeeIterator.next();
                        // Ids are compared with longValue() because == on two Long objects
                        // compares references, not values.
                        if (activeEmployee != null && loggedInUserEmployee != null && activeEmployee.getId().longValue() == loggedInUserEmployee.getId().longValue())
                        {
                            // An employee path counts only if it grants at least one of edit,
                            // approve, deny, promote or reclaim.
                            if (tempApprovalPath.getCanEdit() || tempApprovalPath.getCanApprove() || tempApprovalPath.getCanDeny() || tempApprovalPath.getCanPromote() || tempApprovalPath.getCanReclaim())
                            {
                                activeApprovalPath = tempApprovalPath;
                                // This break ends only the employee scan. The outer loop keeps
                                // going, so a later path can still replace this one.
                                break;
                            }
                        }
                    }
                    break;
                }
                case PATH_TYPE_JOB_SITE_MANAGER:
                {
                    if (loggedInUser.isJobManagerForType(tempApprovalPath.getJobManagerType()) && (tempApprovalPath.getCanEdit() || tempApprovalPath.getCanApprove() || tempApprovalPath.getCanDeny() || tempApprovalPath.getCanPromote() || tempApprovalPath.getCanReclaim()))
                    {
                        activeApprovalPath = tempApprovalPath;
                    }
                    break;
                }
                case PATH_TYPE_PAY_ROLL_GROUP_MANAGER:
                {
                    if (loggedInUser.isGroupManagerForType(tempApprovalPath.getGroupManagerType(), selectedPayrollGroup) && (tempApprovalPath.getCanEdit() || tempApprovalPath.getCanApprove() || tempApprovalPath.getCanDeny() || tempApprovalPath.getCanPromote() || tempApprovalPath.getCanReclaim()))
                    {
                        activeApprovalPath = tempApprovalPath;
                    }
                    break;
                }
                case PATH_TYPE_GENERAL_LEDGER_ACCOUNT_MANAGER:
                {
                    if (loggedInUser.isGeneralLedgerAccountManagerManagerForType(tempApprovalPath.getGeneralLedgerAccountManagerType()) && (tempApprovalPath.getCanEdit() || tempApprovalPath.getCanApprove() || tempApprovalPath.getCanDeny() || tempApprovalPath.getCanPromote() || tempApprovalPath.getCanReclaim()))
                    {
                        activeApprovalPath = tempApprovalPath;
                    }
                    break;
                }
                // Unlike the other manager types, a payroll-manager path matches without any edit,
                // approve, deny, promote or reclaim flag.
                case PATH_TYPE_PAY_ROLL_MANAGER:
                {
                    if (loggedInUser.isPayRollManager())
                    {
                        activeApprovalPath = tempApprovalPath;
                    }
                    break;
                }
                case PATH_TYPE_NAMED_USER:
                {
                    // Matches only when the path names a user and that user equals loggedInUser
                    // under User.equals.
                    if (tempApprovalPath.getNamedUser() != null && tempApprovalPath.getNamedUser().equals(loggedInUser))
                    {
                        activeApprovalPath = tempApprovalPath;
                    }
                    break;
                }
            }
        }

        return activeApprovalPath;
    }

    /**
     * Same level mapping as getNamedApprovalStatus: 1 Unapproved, 2 Ready, 3 Approved, 4 Exported,
     * otherwise ApprovalStatusNone.
     */
    public AppConstants.ApprovalStatus getApprovalStatus(long groupID, Time time, boolean isPayrollGroup)
    {
        AppConstants.ApprovalStatus approvalStatus = AppConstants.ApprovalStatus.ApprovalStatusNone;

        switch(time.getLevel())
        {
            case 1:
                approvalStatus = AppConstants.ApprovalStatus.ApprovalStatusUnapproved;
                break;
            case 2:
                approvalStatus = AppConstants.ApprovalStatus.ApprovalStatusReady;
                break;
            case 3:
                approvalStatus = AppConstants.ApprovalStatus.ApprovalStatusApproved;
                break;
            case 4:
                approvalStatus = AppConstants.ApprovalStatus.ApprovalStatusExported;
                break;
            default:
                break;
        }

       return approvalStatus;
    }

    /**
     * Status is relative to the path's level. With path level 2: time level 1 is Unapproved, 2 is
     * Ready, 3 is Approved, and 4 or more is Exported.
     */
    private AppConstants.ApprovalStatus getApprovalStatusWithPath(Time time, ApprovalPath approvalPath)
    {
        AppConstants.ApprovalStatus approvalStatus = AppConstants.ApprovalStatus.ApprovalStatusNone;

        if (time.getLevel() < approvalPath.getLevel())
        {
            approvalStatus = AppConstants.ApprovalStatus.ApprovalStatusUnapproved;
        }
        else if (time.getLevel().intValue() == approvalPath.getLevel().intValue())
        {
            approvalStatus = AppConstants.ApprovalStatus.ApprovalStatusReady;
        }
        else if (time.getLevel() > approvalPath.getLevel() + 1)
        {
            approvalStatus = AppConstants.ApprovalStatus.ApprovalStatusExported;
        }
        else if (time.getLevel() > approvalPath.getLevel())
        {
            approvalStatus = AppConstants.ApprovalStatus.ApprovalStatusApproved;
        }
        return approvalStatus;
    }

    public AppConstants.ApprovalStatus getApprovalStatus(long groupID, EquipmentTime time, boolean isPayrollGroup)
    {
        AppConstants.ApprovalStatus approvalStatus = AppConstants.ApprovalStatus.ApprovalStatusNone;

        switch(time.getLevel())
        {
            case 1:
                approvalStatus = AppConstants.ApprovalStatus.ApprovalStatusUnapproved;
                break;
            case 2:
                approvalStatus = AppConstants.ApprovalStatus.ApprovalStatusReady;
                break;
            case 3:
                approvalStatus = AppConstants.ApprovalStatus.ApprovalStatusApproved;
                break;
            case 4:
                approvalStatus = AppConstants.ApprovalStatus.ApprovalStatusExported;
                break;
            default:
                break;
        }

        return approvalStatus;
    }

    /**
     * Same relative rules as the Time variant. With path level 2: 1 is Unapproved, 2 is Ready, 3
     * is Approved, and 4 or more is Exported.
     */
    private AppConstants.ApprovalStatus getApprovalStatusWithPath(EquipmentTime time, ApprovalPath approvalPath)
    {
        AppConstants.ApprovalStatus approvalStatus = AppConstants.ApprovalStatus.ApprovalStatusNone;

        if (time.getLevel() < approvalPath.getLevel())
        {
            approvalStatus = AppConstants.ApprovalStatus.ApprovalStatusUnapproved;
        }
        else if (time.getLevel().intValue() == approvalPath.getLevel().intValue())
        {
            approvalStatus = AppConstants.ApprovalStatus.ApprovalStatusReady;
        }
        else if (time.getLevel() > approvalPath.getLevel() + 1)
        {
            approvalStatus = AppConstants.ApprovalStatus.ApprovalStatusExported;
        }
        else if (time.getLevel() > approvalPath.getLevel())
        {
            approvalStatus = AppConstants.ApprovalStatus.ApprovalStatusApproved;
        }
        return approvalStatus;
    }

    // Web API
    public void initiateTimeDownloadForGroup(boolean forceRefresh)
    {
        initiateTimeDownloadForGroup(selectedPayrollGroup.getServerKey(), this.periodStartDate, this.periodEndDate, forceRefresh);
    }

    public void initiateTimeDownloadForGroup(long startDate, long endDate, boolean forceRefresh)
    {
        initiateTimeDownloadForGroup(selectedPayrollGroup.getServerKey(), startDate, endDate, forceRefresh);
    }

    public void initiateTimeDownloadForGroup(String groupServerKey, boolean forceRefresh)
    {
        initiateTimeDownloadForGroup(groupServerKey, this.periodStartDate, this.periodEndDate, forceRefresh);
    }

    /**
     * With no network, a message is shown and nothing is queued. The group key is added as the
     * request's server key, and groupDownload is true.
     */
    public void initiateTimeDownloadForGroup(String groupServerKey, long startDate, long endDate, boolean forceRefresh)
    {
        if(!BackgroundSyncManager.getInstance().isNetworkAvailable())
        {
            Utility.showMessage(context, context.getString(R.string.network_connectivity_error_message));
            return;
        }

        DownloadEmployeeTime downloadEmployeeTime = new DownloadEmployeeTime(getAppContext());
        downloadEmployeeTime.addServerKey(groupServerKey);
        downloadEmployeeTime.setStartDate(startDate);
        downloadEmployeeTime.setEndDate(endDate);
        downloadEmployeeTime.setGroupDownload(true);
        downloadEmployeeTime.setForceRefresh(forceRefresh);
        // All download requests in this class are queued at High priority.
        BackgroundSyncManager.getInstance().addWebAPI(downloadEmployeeTime, AppConstants.HttpPriority.High);
    }

    public void initiateTimeDownloadForGroupEmployee(String employeeServerKey, boolean forceRefresh)
    {
        initiateTimeDownloadForGroupEmployee(selectedPayrollGroup.getServerKey(), employeeServerKey, this.periodStartDate, this.periodEndDate, forceRefresh);
    }

    public void initiateTimeDownloadForGroupEmployee(String groupServerKey, String employeeServerKey, boolean forceRefresh)
    {
        initiateTimeDownloadForGroupEmployee(groupServerKey, employeeServerKey, this.periodStartDate, this.periodEndDate, forceRefresh);
    }

    /**
     * Here the employee key is the server key and the group key goes separately, with
     * groupDownload false. With no network nothing is queued.
     */
    public void initiateTimeDownloadForGroupEmployee(String groupServerKey, String employeeServerKey, long startDate, long endDate, boolean forceRefresh)
    {
        if(!BackgroundSyncManager.getInstance().isNetworkAvailable())
        {
            Utility.showMessage(context, context.getString(R.string.network_connectivity_error_message));
            return;
        }

        DownloadEmployeeTime downloadEmployeeTime = new DownloadEmployeeTime(getAppContext());
        downloadEmployeeTime.addServerKey(employeeServerKey);
        downloadEmployeeTime.setGroupServerKey(groupServerKey);
        downloadEmployeeTime.setStartDate(startDate);
        downloadEmployeeTime.setEndDate(endDate);
        downloadEmployeeTime.setGroupDownload(false);
        downloadEmployeeTime.setForceRefresh(forceRefresh);
        BackgroundSyncManager.getInstance().addWebAPI(downloadEmployeeTime, AppConstants.HttpPriority.High);
    }

    public void initiateCommentDownloadForGroup()
    {
        initiateCommentDownloadForGroup(selectedPayrollGroup.getServerKey(), this.periodStartDate, this.periodEndDate);
    }

    public void initiateCommentDownloadForGroup(long startDate, long endDate)
    {
        initiateCommentDownloadForGroup(selectedPayrollGroup.getServerKey(), startDate, endDate);
    }

    public void initiateCommentDownloadForGroup(String groupServerKey)
    {
        initiateCommentDownloadForGroup(groupServerKey, this.periodStartDate, this.periodEndDate);
    }

    /**
     * Dates are sent with day precision only (yyyy-MM-dd), so any time of day in startDate or
     * endDate is dropped. A formatting or queueing exception is logged and no request is sent.
     */
    public void initiateCommentDownloadForGroup(String groupServerKey, long startDate, long endDate)
    {
        if(!BackgroundSyncManager.getInstance().isNetworkAvailable())
        {
            Utility.showMessage(getAppContext().get(), context.getString(R.string.network_connectivity_error_message));
            return;
        }

        try
        {
            String startDateString = DateConversion.fromLongToString(startDate, "yyyy-MM-dd");
            String endDateString = DateConversion.fromLongToString(endDate, "yyyy-MM-dd");

            DownloadComment downloadComment = new DownloadComment(getAppContext());
            downloadComment.setGroupServerKey(groupServerKey);
            downloadComment.setStartDate(startDateString);
            downloadComment.setEndDate(endDateString);
            BackgroundSyncManager.getInstance().addWebAPI(downloadComment, AppConstants.HttpPriority.High);
        }
        catch(Exception e)
        {
            LogUtility.printErrorMessage(CLASS_TAG, e);
        }
    }

    public void initiateAttendanceDownloadForGroup()
    {
        initiateAttendanceDownloadForGroup(selectedPayrollGroup.getServerKey(), this.periodStartDate, this.periodEndDate);
    }

    public void initiateAttendanceDownloadForGroup(long startDate, long endDate)
    {
        initiateAttendanceDownloadForGroup(selectedPayrollGroup.getServerKey(), startDate, endDate);
    }

    public void initiateAttendanceDownloadForGroup(String groupServerKey)
    {
        initiateAttendanceDownloadForGroup(groupServerKey, this.periodStartDate, this.periodEndDate);
    }

    /**
     * Like the comment download, dates go out as yyyy-MM-dd. Without an employee key, the request
     * covers the whole group.
     */
    public void initiateAttendanceDownloadForGroup(String groupServerKey, long startDate, long endDate)
    {
        if(!BackgroundSyncManager.getInstance().isNetworkAvailable())
        {
            Utility.showMessage(getAppContext().get(), context.getString(R.string.network_connectivity_error_message));
            return;
        }

        try
        {
            String startDateString = DateConversion.fromLongToString(startDate, "yyyy-MM-dd");
            String endDateString = DateConversion.fromLongToString(endDate, "yyyy-MM-dd");

            DownloadAttendance downloadAttendance = new DownloadAttendance(getAppContext());
            downloadAttendance.setGroupServerKey(groupServerKey);
            downloadAttendance.setStartDate(startDateString);
            downloadAttendance.setEndDate(endDateString);
            BackgroundSyncManager.getInstance().addWebAPI(downloadAttendance, AppConstants.HttpPriority.High);
        }
        catch(Exception e)
        {
            LogUtility.printErrorMessage(CLASS_TAG, e);
        }
    }

    public void initiateAttendanceDownloadForGroupEmployee(String employeeServerKey)
    {
        initiateAttendanceDownloadForGroupEmployee(selectedPayrollGroup.getServerKey(), employeeServerKey, this.periodStartDate, this.periodEndDate);
    }

    public void initiateAttendanceDownloadForGroupEmployee(String employeeServerKey, long startDate, long endDate)
    {
        initiateAttendanceDownloadForGroupEmployee(selectedPayrollGroup.getServerKey(), employeeServerKey, startDate, endDate);
    }

    public void initiateAttendanceDownloadForGroupEmployee(String groupServerKey, String employeeServerKey)
    {
        initiateAttendanceDownloadForGroupEmployee(groupServerKey, employeeServerKey, this.periodStartDate, this.periodEndDate);
    }

    /**
     * Same as the group attendance download, but limited to one employee by setEmployeeServerKey.
     */
    public void initiateAttendanceDownloadForGroupEmployee(String groupServerKey, String employeeServerKey, long startDate, long endDate)
    {
        if(!BackgroundSyncManager.getInstance().isNetworkAvailable())
        {
            Utility.showMessage(getAppContext().get(), context.getString(R.string.network_connectivity_error_message));
            return;
        }

        try
        {
            String startDateString = DateConversion.fromLongToString(startDate, "yyyy-MM-dd");
            String endDateString = DateConversion.fromLongToString(endDate, "yyyy-MM-dd");

            DownloadAttendance downloadAttendance = new DownloadAttendance(getAppContext());
            downloadAttendance.setGroupServerKey(groupServerKey);
            downloadAttendance.setEmployeeServerKey(employeeServerKey);
            downloadAttendance.setStartDate(startDateString);
            downloadAttendance.setEndDate(endDateString);
            BackgroundSyncManager.getInstance().addWebAPI(downloadAttendance, AppConstants.HttpPriority.High);
        }
        catch(Exception e)
        {
            LogUtility.printErrorMessage(CLASS_TAG, e);
        }
    }

    public void initiateEquipmentCommentDownload()
    {
        initiateEquipmentCommentDownload(selectedPayrollGroup.getServerKey(), this.periodStartDate, this.periodEndDate);
    }

    public void initiateEquipmentCommentDownload(long startDate, long endDate)
    {
        initiateEquipmentCommentDownload(selectedPayrollGroup.getServerKey(), startDate, endDate);
    }

    public void initiateEquipmentCommentDownload(String groupServerKey)
    {
        initiateEquipmentCommentDownload(groupServerKey, this.periodStartDate, this.periodEndDate);
    }

    /**
     * Unlike comments and attendance, equipment comment dates keep the time of day
     * (yyyy-MM-dd'T'HH:mm:ss). The request therefore covers exactly startDate through endDate.
     */
    public void initiateEquipmentCommentDownload(String groupServerKey, long startDate, long endDate)
    {
        if(!BackgroundSyncManager.getInstance().isNetworkAvailable())
        {
            Utility.showMessage(getAppContext().get(), context.getString(R.string.network_connectivity_error_message));
            return;
        }

        try
        {
            String startDateString = DateConversion.fromLongToString(startDate, "yyyy-MM-dd'T'HH:mm:ss");
            String endDateString = DateConversion.fromLongToString(endDate, "yyyy-MM-dd'T'HH:mm:ss");

            DownloadEquipmentComment downloadEquipmentComment = new DownloadEquipmentComment(getAppContext());
            downloadEquipmentComment.setGroupServerKey(groupServerKey);
            downloadEquipmentComment.setStartDate(startDateString);
            downloadEquipmentComment.setEndDate(endDateString);
            BackgroundSyncManager.getInstance().addWebAPI(downloadEquipmentComment, AppConstants.HttpPriority.High);
        }
        catch(Exception e)
        {
            LogUtility.printErrorMessage(CLASS_TAG, e);
        }
    }
}
