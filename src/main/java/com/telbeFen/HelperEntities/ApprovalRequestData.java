package com.telbeFen.HelperEntities;

/**
 * One employee's (or equipment item's) approval action for a pay period, as queued on the approval
 * requests. The dates are the formatted strings the request sends as query parameters; the name
 * fields are kept for display only.
 */
public class ApprovalRequestData {

    private String periodStartDate;
    private String periodEndDate;
    private String groupServerKey;
    private String employeeServerKey;
    private String employeeFirstName;
    private String employeeMiddleName;
    private String employeeLastName;
    private String employeeFullName;
    /**
     * Null or empty leaves the reason parameter out of the request.
     */
    private String requestReason;

    public String getPeriodStartDate() {
        return periodStartDate;
    }

    public void setPeriodStartDate(String periodStartDate) {
        this.periodStartDate = periodStartDate;
    }

    public String getPeriodEndDate() {
        return periodEndDate;
    }

    public void setPeriodEndDate(String periodEndDate) {
        this.periodEndDate = periodEndDate;
    }

    public String getGroupServerKey() {
        return groupServerKey;
    }

    public void setGroupServerKey(String groupServerKey) {
        this.groupServerKey = groupServerKey;
    }

    public String getEmployeeServerKey() {
        return employeeServerKey;
    }

    public void setEmployeeServerKey(String employeeServerKey) {
        this.employeeServerKey = employeeServerKey;
    }

    public void setEmployeeFirstName(String employeeFirstName) {
        this.employeeFirstName = employeeFirstName;
    }

    public void setEmployeeMiddleName(String employeeMiddleName) {
        this.employeeMiddleName = employeeMiddleName;
    }

    public void setEmployeeLastName(String employeeLastName) {
        this.employeeLastName = employeeLastName;
    }

    public void setEmployeeFullName(String employeeFullName) {
        this.employeeFullName = employeeFullName;
    }

    public String getRequestReason() {
        return requestReason;
    }

    public void setRequestReason(String requestReason) {
        this.requestReason = requestReason;
    }
}
