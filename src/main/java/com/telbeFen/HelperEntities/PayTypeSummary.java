/*
 * Holds a pay summary as a mutable value. It pairs a group, an employee and a pay type with a
 * start and end date stored as long values, a double count of units and an approval status. Each
 * field has a default of null, zero or ApprovalStatusNone and is changed only through plain
 * setters. A summary built without calling the setters therefore reports zero units and no status.
 */
package com.telbeFen.HelperEntities;

import com.telbeFen.AppConstants;
import com.telbeFen.Database.Employee;
import com.telbeFen.Database.Groups;
import com.telbeFen.Database.PayType;

public class PayTypeSummary {

    private Groups groups = null;
    private Employee employee = null;
    /**
     * Both dates stay 0 until set, and nothing here relates endDate to startDate.
     */
    private long startDate = 0;
    private long endDate = 0;
    private double units = 0;
    private PayType payType = null;

    /**
     * Starts at ApprovalStatusNone rather than null, so reading the status of a fresh summary
     * gives a usable enum value.
     */
    private AppConstants.ApprovalStatus approvalStatus = AppConstants.ApprovalStatus.ApprovalStatusNone;

    public Groups getGroups() {
        return groups;
    }

    public void setGroups(Groups groups) {
        this.groups = groups;
    }

    public Employee getEmployee() {
        return employee;
    }

    public void setEmployee(Employee employee) {
        this.employee = employee;
    }

    public long getStartDate() {
        return startDate;
    }

    public void setStartDate(long startDate) {
        this.startDate = startDate;
    }

    public long getEndDate() {
        return endDate;
    }

    public void setEndDate(long endDate) {
        this.endDate = endDate;
    }

    public double getUnits() {
        return units;
    }

    public void setUnits(double units) {
        this.units = units;
    }

    public PayType getPayType() {
        return payType;
    }

    public void setPayType(PayType payType) {
        this.payType = payType;
    }

    public AppConstants.ApprovalStatus getApprovalStatus() {
        return approvalStatus;
    }

    public void setApprovalStatus(AppConstants.ApprovalStatus approvalStatus) {
        this.approvalStatus = approvalStatus;
    }
}
