/*
 * Declares the contract for a labour detail report generator: setters supply the employee report
 * data, the start and end dates as long values, the selected column ids, the filter id lists
 * (departments, groups, employees, GL accounts, jobs, cost codes, pay types, certified classes), a
 * single group id and the page and content options from PDFConstants, and generateReport builds
 * the report from them.
 */
package com.telbeFen.ReportSection.LaborDetail;

import android.content.Context;

import com.telbeFen.Helper.PDFConstants;
import com.telbeFen.ReportSection.IReportStatusReceiver;

import java.util.List;

public interface ILabourDetailReportGenerator
{
    void setReportStatusReceiver(IReportStatusReceiver iReportStatusReceiver);
    void setPDFReportDataList(List<ReportDataForEmployee> reportDataForEmployeeList);
    void setReportStartDate(long startDate);
    void setReportEndDate(long endDate);
    void setPDFReportDataColumnList(List<Integer> columnHeaderSelectedList);
    void setPageReportType(PDFConstants.ReportType pageReportType);
    void setGroupId(long groupId);
    void setDepartmentIdList(List<Long> departmentIdList);
    void setGroupIdList(List<Long> groupIdList);
    void setEmployeeIdList(List<Long> employeeIdList);
    void setGLAccountIdList(List<Long> glAccountIdList);
    void setJobIdList(List<Long> jobIdList);
    void setCostCodeIdList(List<Long> costCodeIdList);
    void setPayTypeIdList(List<Long> payTypeIdList);
    void setCertifiedClassesIdList(List<Long> certifiedClassesIdList);
    void setAttendance(PDFConstants.Attendance attendance);
    void setPageDimension(PDFConstants.PageDimensionType pageDimension);
    void setComments(PDFConstants.Comments comments);
    void setSignature(PDFConstants.Signature signature);
    void setEmployeePhoto(PDFConstants.EmployeePhoto employeePhoto);

    /**
     * Takes an Android Context and returns a String; what that String holds is up to the
     * implementing class.
     */
    String generateReport(Context context);
}
