/*
 * Callback pair that reports a finished report by its name or a failed one by an error message.
 */
package com.telbeFen.ReportSection;

public interface IReportStatusReceiver {
    void onReportSuccess(String reportName);
    void onReportFailure(String error);
}
