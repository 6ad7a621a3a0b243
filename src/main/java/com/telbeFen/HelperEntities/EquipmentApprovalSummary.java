/*
 * Summarises one piece of equipment's time for approval within a group and derives clickable,
 * enabled, time-available and comment-available flags from its status, total units and comments.
 * setTotalTimeUnits reads the current approval status, so the status must be set first for the
 * Exported case to apply.
 */
package com.telbeFen.HelperEntities;

import com.telbeFen.AppConstants;
import com.telbeFen.Database.Equipment;
import com.telbeFen.Database.EquipmentComment;
import com.telbeFen.Database.Groups;

import java.util.List;

public class EquipmentApprovalSummary {

    private Groups group;

    public Groups getGroup() {
        return group;
    }

    public void setGroup(Groups group) {
        this.group = group;
    }

    public Equipment getEquipment() {
        return equipment;
    }

    public void setEquipment(Equipment equipment) {
        this.equipment = equipment;
    }

    private Equipment equipment;

    public AppConstants.ApprovalStatus getApprovalStatus() {
        return approvalStatus;
    }

    /**
     * None or Exported clear clickability, any other status turns isEnabled on, and neither flag
     * is ever set back the other way here.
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

    public double getTotalTimeUnits() {
        return totalTimeUnits;
    }

    /**
     * A total of exactly 0.0 marks the row as having no time and, unless the status is Exported,
     * not clickable; any other total, negative included, makes a non-exported row clickable. For
     * example 4.5 units with status None still gives clickable true.
     */
    public void setTotalTimeUnits(double totalTimeUnits) {
        this.totalTimeUnits = totalTimeUnits;

        // exported entries keep their clickable state
        if(this.approvalStatus != AppConstants.ApprovalStatus.ApprovalStatusExported) {
            isClickable = totalTimeUnits != 0.0;
        }

        isTimeAvailable = !(totalTimeUnits == 0.0);
    }

    public boolean isTimeAvailable() {
        return isTimeAvailable;
    }

    public boolean isCommentAvailable() {
        return isCommentAvailable;
    }

    /**
     * Only sets the flag to true; a null or empty list leaves it as it was, and the list is not
     * kept.
     */
    public void setCommentList(List<EquipmentComment> commentList) {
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

    private double totalTimeUnits;

}
