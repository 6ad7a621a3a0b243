/*
 * Carries one group together with three totals of time entries for it, split into unapproved,
 * ready and approved.
 */
package com.telbeFen.HelperEntities;

import com.telbeFen.Database.Groups;

public class ApprovalGroupRow {

    /**
     * The totals are boxed Double values, so they start at 0.0 here to keep the getters from
     * returning null before any setter runs; a setter given null still brings null back.
     */
    public ApprovalGroupRow() {
        noOfUnapprovedTimeEntries = 0.0;
        noOfReadyTimeEntries = 0.0;
        noOfApprovedTimeEntries = 0.0;
    }

    /**
     * Stays null until setGroup is called.
     */
    private Groups group = null;

    public Groups getGroup() {
        return group;
    }

    public void setGroup(Groups group) {
        this.group = group;
    }

    public Double getNoOfUnapprovedTimeEntries() {
        return noOfUnapprovedTimeEntries;
    }

    public void setNoOfUnapprovedTimeEntries(Double noOfUnapprovedTimeEntries) {
        this.noOfUnapprovedTimeEntries = noOfUnapprovedTimeEntries;
    }

    public Double getNoOfReadyTimeEntries() {
        return noOfReadyTimeEntries;
    }

    public void setNoOfReadyTimeEntries(Double noOfReadyTimeEntries) {
        this.noOfReadyTimeEntries = noOfReadyTimeEntries;
    }

    public Double getNoOfApprovedTimeEntries() {
        return noOfApprovedTimeEntries;
    }

    public void setNoOfApprovedTimeEntries(Double noOfApprovedTimeEntries) {
        this.noOfApprovedTimeEntries = noOfApprovedTimeEntries;
    }

    private Double noOfUnapprovedTimeEntries;
    private Double noOfReadyTimeEntries;
    private Double noOfApprovedTimeEntries;

}
