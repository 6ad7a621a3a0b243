/*
 * Holds the display state of one employee entry in an approval list: a free-text approval status,
 * a wrapped TimeEntryEmployeeRow, its comments and several independent flags. No setter touches
 * any other field, so each value stays exactly as last set and callers must keep them consistent.
 */
package com.telbeFen.HelperEntities;

import com.telbeFen.Database.Comment;

import java.util.ArrayList;
import java.util.List;

public class ApprovalEmployeeRow {

    public ApprovalEmployeeRow() {
    }

    /**
     * Starts as the literal "None" and is plain text; nothing here checks it against a fixed set
     * of values.
     */
    private String approveStatus = "None";
    private boolean isClickable = false;
    private TimeEntryEmployeeRow employeeRow = null;

    private boolean isSelected = false;


    /**
     * Time entries and comments count as present by default, while the clickable, selected and
     * enabled flags start false.
     */
    private boolean isTimeEntriesAvailable = true;

    private boolean isCommentAvailable = true;

    public boolean isEnabled() {
        return isEnabled;
    }

    public void setEnabled(boolean enabled) {
        isEnabled = enabled;
    }

    private boolean isEnabled = false;

    public List<Comment> getCommentList() {
        return commentList;
    }

    /**
     * Stores the caller's list itself, replacing the empty list created with the object; passing
     * null makes getCommentList return null.
     */
    public void setCommentList(List<Comment> commentList) {
        this.commentList = commentList;
    }

    private List<Comment> commentList = new ArrayList<>();

    public String getApproveStatus() {
        return approveStatus;
    }

    public void setApproveStatus(String approveStatus) {
        this.approveStatus = approveStatus;
    }

    public boolean isClickable() {
        return isClickable;
    }

    public void setClickable(boolean clickable) {
        isClickable = clickable;
    }


    public TimeEntryEmployeeRow getEmployeeRow() {
        return employeeRow;
    }

    public void setEmployeeRow(TimeEntryEmployeeRow employeeRow) {
        this.employeeRow = employeeRow;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }


    public boolean isTimeEntriesAvailable() {
        return isTimeEntriesAvailable;
    }

    public void setTimeEntriesAvailable(boolean timeEntriesAvailable) {
        isTimeEntriesAvailable = timeEntriesAvailable;
    }

    public boolean isCommentAvailable() {
        return isCommentAvailable;
    }

    public void setCommentAvailable(boolean commentAvailable) {
        isCommentAvailable = commentAvailable;
    }

}
