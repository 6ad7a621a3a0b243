/*
 * Summarises one employee's time for approval within a group and derives the clickable, enabled,
 * time-available and comment-available flags from the pay-type summaries, approval status and
 * comments it is given. Because setPayTypeSummaries and setApprovalStatus both write isClickable,
 * the value seen afterwards depends on which of them ran last.
 */
package com.telbeFen.HelperEntities;

import com.telbeFen.AppConstants;
import com.telbeFen.Database.Comment;
import com.telbeFen.Database.Employee;
import com.telbeFen.Database.Groups;

import java.util.List;

public class ApprovalSummary {

    private Groups group;

    public Groups getGroup() {
        return group;
    }

    public void setGroup(Groups group) {
        this.group = group;
    }

    public Employee getEmployee() {
        return employee;
    }

    public void setEmployee(Employee employee) {
        this.employee = employee;
    }

    public List<PayTypeSummary> getPayTypeSummaries() {
        return payTypeSummaries;
    }

    /**
     * A null or empty list marks the row as having no time and not clickable, and resets the
     * status to None directly rather than through setApprovalStatus, so isEnabled keeps its
     * earlier value. Otherwise clickability follows only the first summary's status: Exported
     * makes the row not clickable, any other status makes it clickable.
     */
    public void setPayTypeSummaries(List<PayTypeSummary> payTypeSummaries) {
        this.payTypeSummaries = payTypeSummaries;
        if (payTypeSummaries == null || payTypeSummaries.isEmpty()) {
            isTimeAvailable = false;
            isClickable = false;
            approvalStatus = AppConstants.ApprovalStatus.ApprovalStatusNone;
        } else {
            isTimeAvailable = true;
            AppConstants.ApprovalStatus status = payTypeSummaries.get(0).getApprovalStatus();
            isClickable = status != AppConstants.ApprovalStatus.ApprovalStatusExported;
        }
    }

    private Employee employee;

    public AppConstants.ApprovalStatus getApprovalStatus() {
        return approvalStatus;
    }

    /**
     * None and Exported turn clickability off; every other status turns isEnabled on. Neither
     * branch sets the other flag, so isClickable is never turned on here and isEnabled, once true,
     * stays true.
     */
    public void setApprovalStatus(AppConstants.ApprovalStatus approvalStatus) {
        this.approvalStatus = approvalStatus;
        if(approvalStatus == AppConstants.ApprovalStatus.ApprovalStatusNone ||
                approvalStatus == AppConstants.ApprovalStatus.ApprovalStatusExported) {
            isClickable = false;
        } else {
            isEnabled = true;
        }
    }

    public boolean isNonSyncTime() {
        return isNonSyncTime;
    }

    public void setIsNonSyncTime(boolean nonSyncTime) {
        isNonSyncTime = nonSyncTime;
    }

    public boolean isTimeAvailable() {
        return isTimeAvailable;
    }

    public boolean isCommentAvailable() {
        return isCommentAvailable;
    }

    /**
     * Only ever sets the flag to true; a null or empty list leaves it unchanged, and the list
     * itself is not stored.
     */
    public void setCommentList(List<Comment> commentList) {
        if (commentList != null && !commentList.isEmpty()) {
            isCommentAvailable = true;
        }
    }

    public void setCommentAvailable(boolean commentAvailable) {
        isCommentAvailable = commentAvailable;
    }

    private boolean isTimeAvailable;

    private boolean isCommentAvailable;

    public boolean isClickable() {
        return isClickable;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    private boolean isClickable;

    private AppConstants.ApprovalStatus approvalStatus = AppConstants.ApprovalStatus.ApprovalStatusNone;

    private boolean isSelected;

    private boolean isNonSyncTime;

    public boolean isEnabled() {
        return isEnabled;
    }

    private boolean isEnabled;


    public double getAttendanceTotal() {
        return attendanceTotal;
    }

    public void setAttendanceTotal(double attendanceTotal) {
        this.attendanceTotal = attendanceTotal;
    }

    private double attendanceTotal;

    private List<PayTypeSummary> payTypeSummaries;

}
