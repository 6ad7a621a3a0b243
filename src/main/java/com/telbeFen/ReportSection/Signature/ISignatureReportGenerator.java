/*
 * Declares a signature report generator that takes a group id, a start and end time in
 * milliseconds and a status receiver, then builds a String report from an Android Context.
 */
package com.telbeFen.ReportSection.Signature;

import android.content.Context;

import com.telbeFen.ReportSection.IReportStatusReceiver;

public interface ISignatureReportGenerator {

    String generateReport(Context context);

    void setGroupId(long groupId);
    void setReportStartDate(long startTimeMillis);
    void setReportEndDate(long endTimeMillis);
    void setReportStatusReceiver(IReportStatusReceiver reportStatusReceiver);
}
