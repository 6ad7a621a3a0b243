/*
 * Defines how a PDF time-card report is configured and produced: the caller sets the column order,
 * date range, employees, collected per-employee data and layout options, registers a status
 * receiver, then calls generateReport. DownloadResourceFragment calls every setter it uses before
 * generateReport.
 */
package com.telbeFen.ReportSection.PdfTimeCard;

import android.content.Context;

import com.telbeFen.Helper.PDFConstants;
import com.telbeFen.ReportSection.IReportStatusReceiver;

import java.util.List;

public interface IPdfTimeCardReportGenerator
{
    void setPDFReportDataColumnList(List<Integer> columnOrderList);

    void setReportStatusReceiver(IReportStatusReceiver reportStatusReceiver);
    void setReportStartDate(long startDate);
    void setReportEndDate(long endDate);
    void setEmployeeIdList(List<Long> employeeIdList);
    void setGroupId(long groupId);
    void setPDFReportDataList(List<ReportDataForEmployee> reportDataForEmployeeList);

    void setPageDimension(PDFConstants.PageDimensionType value);
    void setPageReportType(PDFConstants.ReportType value);
    void setSignature(PDFConstants.Signature value);
    void setEmployeePhoto(PDFConstants.EmployeePhoto value);

    void setGroupingType(PDFConstants.GroupingType value);

    void setNoOfWeeks(PDFConstants.NoOfWeeks value);
    void setComments(PDFConstants.Comments value);
    void setAttendance(PDFConstants.Attendance value);
    void setShiftTiming(PDFConstants.ShiftTiming value);
    void setTimeDescription(PDFConstants.TimeDescription value);
    void setEmployeeSignature(PDFConstants.EmployeeSignature value);
    void setConsolidate(PDFConstants.Consolidate value);

    /**
     * Takes the application context; DownloadResourceFragment ignores the returned string and gets
     * the report path through the receiver callbacks instead.
     */
    String generateReport(Context applicationContext);
}
