/*
 * Orders approval summaries alphabetically by employee name, ignoring letter case, with summaries
 * that have no employee placed first.
 */
package com.telbeFen.Comparator;

import com.telbeFen.HelperEntities.ApprovalSummary;

import java.util.Comparator;

public class ApprovalSummaryListSort implements Comparator<ApprovalSummary> {

    @Override
    public int compare(ApprovalSummary approvalSummary1, ApprovalSummary approvalSummary2) {

        // Two summaries without an employee tie, and one without sorts before any that has one.
        if (approvalSummary1.getEmployee() == null) {
            return approvalSummary2.getEmployee() == null ? 0 : -1;
        }

        if (approvalSummary2.getEmployee() == null) {
            return 1;
        }

        if (approvalSummary1.getEmployee() == null && approvalSummary2.getEmployee() == null) {
            return 0;
        }

        // Upper-casing both names first makes "adams" and "Adams" compare equal.
        return approvalSummary1.getEmployee().getName().toUpperCase().compareTo(approvalSummary2.getEmployee().getName().toUpperCase());
    }
}
