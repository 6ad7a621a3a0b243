/*
 * Collects the inputs for a time-card report, downloads the matching data through a queue of web
 * requests, and then hands the per-employee records to a PDF generator while a dialog shows
 * progress. The caller sets dates, selections and PDF options through the setters before the
 * fragment is created. onCreate then adjusts the dates, fills in missing selections and builds the
 * request queue. Once the web service connects, requests run one at a time, with each success or
 * failure callback starting the next. After the last one, the fragment gathers the records per
 * employee through RemotePayrollHelper and starts the generator, whose receiver callbacks set the
 * fragment result and dismiss the dialog.
 */
package com.telbeFen.ReportSection.PdfTimeCard;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatTextView;

import com.global.synchronization.IWebServiceRequestProgressDelegate;
import com.global.synchronization.WebServiceRequest;
import com.global.utility.DateConversion;
import com.global.utility.LogUtility;
import com.global.utility.Utility;
import com.telbeFen.Database.ApprovalHistory;
import com.telbeFen.Database.Attendance;
import com.telbeFen.Database.Comment;
import com.telbeFen.Database.DaoHelper;
import com.telbeFen.Database.Employee;
import com.telbeFen.Database.EmployeeDao;
import com.telbeFen.Database.EmployeePhoto;
import com.telbeFen.Database.EmployeePhotoDao;
import com.telbeFen.Database.ExportFormatColumn;
import com.telbeFen.Database.Groups;
import com.telbeFen.Database.GroupsDao;
import com.telbeFen.Database.Time;
import com.telbeFen.Helper.PDFConstants;
import com.telbeFen.Helper.RemotePayrollHelper;
import com.telbeFen.R;
import com.telbeFen.ReportSection.IReportStatusReceiver;
import com.telbeFen.WebAPI.DownloadApprovalHistory;
import com.telbeFen.WebAPI.DownloadAttendance;
import com.telbeFen.WebAPI.DownloadComment;
import com.telbeFen.WebAPI.DownloadEmployeeTime;
import com.telbeFen.Widgets.BaseActivity;
import com.telbeFen.Widgets.DialogFragmentEx;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.Queue;

/**
 * To handle All connectivity operation to server to download data from web
 */

public class DownloadResourceFragment extends DialogFragmentEx implements IWebServiceRequestProgressDelegate, IReportStatusReceiver
{
    /**
     * Tag passed to LogUtility with every exception caught in this class.
     */
    public static final String CLASS_TAG = "DownloadResourceFragment";
    private long startDate;
    private long endDate;
    /**
     * Group ids chosen by the caller; a null or empty list is replaced in buildRequestQueue by the
     * ids of all payroll groups from getPayRollGroupList.
     */
    private List<Long> selectedGroupIdList;
    private List<Long> selectedEmployeeIdList;
    private List<Long> selectedJobIdList;

    /**
     * Effective employee set for the report: a copy of the caller's selection, or, when none was
     * given, the distinct active employees of the selected groups. Approval-history requests, the
     * per-employee data pass and the generator all read it.
     */
    private List<Long> tempSelectedEmployeeIdList;
    private PDFConstants.PageDimensionType pageDimensionType;
    private PDFConstants.ReportType reportType;
    private PDFConstants.NoOfWeeks noOfWeeks;
    private PDFConstants.Comments comments;
    private PDFConstants.Attendance attendance;
    private PDFConstants.ShiftTiming shiftTiming;
    private PDFConstants.TimeDescription timeDescription;
    private PDFConstants.EmployeeSignature employeeSignature;
    private PDFConstants.GroupingType groupingType;

    private PDFConstants.Consolidate consolidate;

    private AppCompatTextView downloadFileNameView;
    private ProgressBar progressBar;

    /**
     * Number of queued requests that have finished, counting failures as well as successes. It is
     * compared with totalRequestCount to decide when to build the PDF, and with multiples of the
     * group count to pick the progress label.
     */
    private int completedRequestCount;
    /**
     * Incremented once for each request added in buildRequestQueue, so it equals the queue's
     * starting length, four per group.
     */
    private int totalRequestCount;
    /**
     * Pending requests in insertion order; initTimeRequestFromQueue relies on that order when
     * choosing its label.
     */
    private Queue<WebServiceRequest> webRequestQueue;

    public DownloadResourceFragment()
    {

    }

    /**
     * Setters must be called before onCreate, because the dates are adjusted and the queue is
     * built there; later changes do not reach requests that are already queued.
     */
    public void setStartDate(long startDate)
    {    this.startDate = startDate; }

    public void setEndDate(long endDate)
    {    this.endDate = endDate; }

    public void setSelectedGroupIdList(List<Long> selectedGroupIdList)
    {    this.selectedGroupIdList = selectedGroupIdList;   }

    public void setSelectedEmployeeIdList(List<Long> selectedEmployeeIdList)
    {    this.selectedEmployeeIdList = selectedEmployeeIdList;    }

    public void setSelectedJobIdList(List<Long> selectedJobIdList)
    {    this.selectedJobIdList = selectedJobIdList;     }

    /**
     * PDF options are only stored here and are forwarded unchanged to the generator in
     * createPDFTimeCardDetailReport.
     */
    public void setPageDimensionType(PDFConstants.PageDimensionType pageDimensionType)
    {      this.pageDimensionType = pageDimensionType;         }

    public void setReportType(PDFConstants.ReportType reportType)
    {       this.reportType = reportType;        }

    public void setNoOfWeeks(PDFConstants.NoOfWeeks noOfWeeks)
    {     this.noOfWeeks = noOfWeeks;         }

    public void setComments(PDFConstants.Comments comments)
    {    this.comments = comments;        }

    public void setAttendance(PDFConstants.Attendance attendance)
    {     this.attendance = attendance;         }

    public void setShiftTiming(PDFConstants.ShiftTiming shiftTiming)
    {     this.shiftTiming = shiftTiming;         }

    public void setTimeDescription(PDFConstants.TimeDescription timeDescription)
    {    this.timeDescription = timeDescription;       }

    public void setEmployeeSignature(PDFConstants.EmployeeSignature employeeSignature)
    {   this.employeeSignature = employeeSignature;  }

    public void setConsolidate(PDFConstants.Consolidate consolidate)
    {   this.consolidate = consolidate;      }

    public void setGroupingType(PDFConstants.GroupingType groupingType)
    {
        this.groupingType = groupingType;
    }


    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Both bounds pass through DateConversion once, before buildRequestQueue, so every request
        // and the later per-employee lookups use the same adjusted range.
        startDate = DateConversion.getDayBeginningTime(startDate);
        endDate = DateConversion.getDayEndTime(endDate);
        // Must exist before buildRequestQueue, which fills it and whose approval-history requests
        // read it.
        tempSelectedEmployeeIdList = new ArrayList<>();

        // Null selections become empty lists so that the size checks in buildRequestQueue treat
        // them as "select all".
        if(selectedGroupIdList == null)
        {
            selectedGroupIdList = new ArrayList<>();
        }

        if(selectedEmployeeIdList == null)
        {
            selectedEmployeeIdList = new ArrayList<>();
        }

        if(selectedJobIdList == null)
        {
            selectedJobIdList = new ArrayList<>();
        }

        // The queue is built only when it is absent, so a second onCreate on the same instance
        // does not enqueue and count the requests again.
        if(webRequestQueue == null)
        {
            webRequestQueue = new ArrayDeque<>();
            buildRequestQueue();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,   Bundle savedInstanceState) {

        View v = super.onCreateView(inflater, R.layout.fragment_pdf_time_card_download_resources, container, false);

        setStyle(1, R.drawable.dialog_background_default, false);

        // The views must be found here, before any request starts, because the request callbacks
        // and createPDF write to them.
        initView(v);

        return v;

    }

    private void initView(View v)
    {
        downloadFileNameView = v.findViewById(R.id.download_file_name);
        progressBar = v.findViewById(R.id.progress_bar_download_status);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {

        super.onActivityCreated(savedInstanceState);

        //Hide action bar on phones
        if(!BaseActivity.isTablet)
        {
                    ((BaseActivity)getActivity()).hideActionBar();
        }

    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder)
    {
        super.onServiceConnected(name, binder);
        // Without a network the method shows a message and returns; no request is started and the
        // dialog stays open.
        if (!Utility.isNetworkAvailable(getApplicationWeakContext().get())) {
            Utility.showMessage(getApplicationWeakContext().get(), getString(R.string.network_connectivity_error_message));
            return;
        }

        // With queued work, only the first request is started here and the rest follow one by one
        // from onRequestComplete. An empty queue, for example when the group list is empty, goes
        // straight to building the PDF.
        if(webRequestQueue != null && webRequestQueue.size() != 0)
        {
            initTimeRequestFromQueue();
            showProgressBar();
        }
        else
        {
            createPDF();
        }

    }

    @Override
    public void onStart()
    {
        super.onStart();
    }

    @Override
    public void onSuccess(WebServiceRequest request, Object object)
    {
        onRequestComplete(request);
    }

    /**
     * A failed request advances the sequence exactly like a success, so the PDF is still built
     * from whatever records are available.
     */
    @Override
    public void onFailure(WebServiceRequest request, Object object, String errorMessage)
    {
        onRequestComplete(request);
    }

    @Override
    public void onReportSuccess(String returnPath) {
        // Called by the generator, which createPDFTimeCardDetailReport registers as receiver;
        // returnPath becomes the ReportInformation extra.
        notifyCaller(true, returnPath);
    }

    @Override
    public void onReportFailure(String returnPath) {
        notifyCaller(false, returnPath);
    }

    /**
     * Example with 3 groups: totalRequestCount is 12, completions 1 to 11 each start the next
     * queued request, and the 12th calls createPDF.
     */
    private void onRequestComplete(WebServiceRequest request)
    {
        completedRequestCount++;

        if(completedRequestCount < totalRequestCount)
        {
            initTimeRequestFromQueue();
        }
        else
        {
            createPDF();
        }
    }

    private void createPDF()
    {
        // The status text replaces the per-type download label. getPDFReportData returns null when
        // no employee was resolved, and that null is passed on to the generator unchanged.
        downloadFileNameView.setText("Creating Report Please Wait ...");
        createPDFTimeCardDetailReport(getPDFReportData());
    }

    private void notifyCaller(boolean processCompleteStatus, String returnLocation)
    {
        // The progress bar is hidden for both outcomes. Only a success sets a result, carrying the
        // report path; a failure just dismisses the dialog.
        hideProgressBar();

        if(processCompleteStatus)
        {
            Intent output = new Intent();
            output.putExtra("ReportInformation", returnLocation);
            setFragmentResult(processCompleteStatus ? Activity.RESULT_OK : Activity.RESULT_CANCELED, output);
        }

        getDialog().dismiss();


    }

    /**
     * For N groups the queue holds N time requests, then N approval-history, N comment and N
     * attendance requests, from four passes over the same group list. Example: groups [7, 9] give
     * time7, time9, approval7, approval9, comment7, comment9, attendance7, attendance9.
     */
    private void buildRequestQueue()
    {

        // An empty group selection is filled first, because getPayRollGroupEmployeeList reads
        // selectedGroupIdList.
        if(selectedGroupIdList.size() == 0)
        {
            getPayRollGroupList();
        }

        // Either branch must complete tempSelectedEmployeeIdList here, since the approval-history
        // loop below reads it when building each request.
        if(selectedEmployeeIdList.size() == 0)
        {
            getPayRollGroupEmployeeList();
        }
        else
        {
            tempSelectedEmployeeIdList.addAll(selectedEmployeeIdList);
        }

        DownloadEmployeeTime downloadEmployeeTime;
        DownloadComment downloadComment;
        DownloadAttendance downloadAttendance;
        DownloadApprovalHistory downloadApprovalHistory;

        if(selectedGroupIdList == null)
        {
            return;
        }


        // Each add is paired with totalRequestCount++, so if a load or a builder throws midway,
        // the count still matches the requests already queued and the remaining ones are skipped
        // after logging.
        try
        {
            GroupsDao groupsDao = DaoHelper.getInstance().getDaoSession().getGroupsDao();
            Groups group;

            for (Long itemId : selectedGroupIdList)
            {
                group = groupsDao.load(itemId);
                downloadEmployeeTime = getTimeRequest(group);
                webRequestQueue.add(downloadEmployeeTime);
                totalRequestCount++;
            }


            for (Long itemId : selectedGroupIdList)
            {
                group = groupsDao.load(itemId);
                downloadApprovalHistory = downloadApprovalHistory(group);
                webRequestQueue.add(downloadApprovalHistory);
                totalRequestCount++;
            }

            for (Long itemId : selectedGroupIdList)
            {
                group = groupsDao.load(itemId);
                downloadComment = getCommentRequest(group);
                webRequestQueue.add(downloadComment);
                totalRequestCount++;
            }

            for (Long itemId : selectedGroupIdList)
            {
                group = groupsDao.load(itemId);
                downloadAttendance = getAttendanceRequest(group);
                webRequestQueue.add(downloadAttendance);
                totalRequestCount++;
            }

        }
        catch (Exception ex)
        {
            LogUtility.printErrorMessage(CLASS_TAG, ex);
        }

    }


    /**
     * Time requests take the adjusted dates as long values and are marked as a group-level
     * download keyed by the group's server key.
     */
    private DownloadEmployeeTime getTimeRequest(Groups group)
    {

        DownloadEmployeeTime downloadEmployeeTime = new DownloadEmployeeTime(getApplicationWeakContext());
        downloadEmployeeTime.setUiDelegate(this);
        downloadEmployeeTime.addServerKey(group.getServerKey());
        downloadEmployeeTime.setStartDate(startDate);
        downloadEmployeeTime.setEndDate(endDate);
        downloadEmployeeTime.setGroupDownload(true);
        return downloadEmployeeTime;
    }

    private DownloadComment getCommentRequest(Groups group)
    {
        // Comment and attendance requests take the dates as "yyyy-MM-dd" strings, so only the
        // calendar day of each bound is sent, not its time of day.
        String temStartDate = DateConversion.fromLongToString(startDate, "yyyy-MM-dd");
        String temEndDate = DateConversion.fromLongToString(endDate, "yyyy-MM-dd");
        DownloadComment downloadComment = new DownloadComment(getApplicationWeakContext());
        downloadComment.setUiDelegate(this);
        downloadComment.setGroupServerKey(group.getServerKey());
        downloadComment.setStartDate(temStartDate);
        downloadComment.setEndDate(temEndDate);
        return downloadComment;
    }

    private DownloadAttendance getAttendanceRequest(Groups group)
    {
        String temStartDate = DateConversion.fromLongToString(startDate, "yyyy-MM-dd");
        String temEndDate = DateConversion.fromLongToString(endDate, "yyyy-MM-dd");
        DownloadAttendance downloadAttendance = new DownloadAttendance(getApplicationWeakContext());
        downloadAttendance.setUiDelegate(this);
        downloadAttendance.setGroupServerKey(group.getServerKey());
        downloadAttendance.setStartDate(temStartDate);
        downloadAttendance.setEndDate(temEndDate);
        return downloadAttendance;
    }

    /**
     * The request is tied to the group's local id and carries every employee in
     * tempSelectedEmployeeIdList. If loading an employee throws, the exception is logged and the
     * request is still returned with the employees added so far.
     */
    private DownloadApprovalHistory downloadApprovalHistory(Groups payrollGroup)
    {
        DownloadApprovalHistory downloadApprovalHistory = new DownloadApprovalHistory(getApplicationWeakContext());
        try
        {
            downloadApprovalHistory.setUiDelegate(this);

            downloadApprovalHistory.setPeriodStartDate(startDate);
            downloadApprovalHistory.setPeriodEndDate(endDate);

            downloadApprovalHistory.setGroupId(payrollGroup.getId());
            EmployeeDao employeeDao = DaoHelper.getInstance().getDaoSession().getEmployeeDao();
            for (Long itemId : tempSelectedEmployeeIdList)
            {
                downloadApprovalHistory.addEmployee(employeeDao.load(itemId));
            }
        }
        catch (Exception ex)
        {
            LogUtility.printErrorMessage(CLASS_TAG, ex);
        }

        return downloadApprovalHistory;
    }
    /**
     * Build list of selected groups for download
     */
    private void getPayRollGroupList()
    {
        try
        {

            // If RemotePayrollHelper throws, the exception is logged and selectedGroupIdList keeps
            // only the ids added before it, possibly none, in which case no requests are queued.
            List<Groups> groupsList = RemotePayrollHelper.getInstance().getPayrollGroups();

            for (Groups group : groupsList)
            {
                selectedGroupIdList.add(group.getId());
            }

        }
        catch (Exception ex)
        {
            LogUtility.printErrorMessage(CLASS_TAG, ex);
        }
    }

    /**
     * To Getting selected group employee
     *
     */

    private void getPayRollGroupEmployeeList()
    {
        try
        {

            // An empty group list yields no employees. For each group, an active employee's id is
            // appended only if not already present, so an employee in two groups appears once.
            if(selectedGroupIdList.size() == 0)
            {
                return;
            }

            List<Employee> employeeList;
            for (Long itemId : selectedGroupIdList)
            {
                employeeList = RemotePayrollHelper.getInstance().getActiveEmployeeListForGroup(itemId);

                for (Employee employee : employeeList)
                {
                    if(!tempSelectedEmployeeIdList.contains(employee.getId()))
                    {
                        tempSelectedEmployeeIdList.add(employee.getId());
                    }
                }
            }
        }
        catch (Exception ex)
        {
            LogUtility.printErrorMessage(CLASS_TAG, ex);
        }

    }


    /**
     * Dequeues and starts exactly one request. completedRequestCount equals this request's
     * position in the queue, because each call after the first follows one completion, and the
     * label is chosen from it.
     */
    private void initTimeRequestFromQueue()
    {
        if(webRequestQueue == null || webRequestQueue.size() == 0)
        {
            return;
        }

        WebServiceRequest request = this.webRequestQueue.remove();
        request.setUiDelegate(this);
        webService.initRequest(request);

        // Example with 3 groups: completed 0 to 2 shows the time label, 3 to 5 approval history, 6
        // to 8 comment and 9 to 11 attendance, matching the order from buildRequestQueue.
        if(completedRequestCount < selectedGroupIdList.size())
        {
            downloadFileNameView.setText(getString(R.string.label_downloading_time));
        }
        else if(completedRequestCount <  selectedGroupIdList.size() * 2)
        {
            downloadFileNameView.setText(getString(R.string.label_downloading_approval_history));
        }
        else if(completedRequestCount <  selectedGroupIdList.size() * 3)
        {
            downloadFileNameView.setText(getString(R.string.label_downloading_comment));
        }
        else if(completedRequestCount <  selectedGroupIdList.size() * 4)
        {
            downloadFileNameView.setText(getString(R.string.label_downloading_attendance));
        }
    }

    /**
     * For each employee in tempSelectedEmployeeIdList, the records of every selected group are set
     * on one ReportDataForEmployee. Employees with no time, comment, attendance or
     * approval-history rows in any group are left out. Returns null when no employee was resolved,
     * and on an exception returns the entries built so far.
     */
    private List<ReportDataForEmployee> getPDFReportData()
    {
        List<ReportDataForEmployee> reportDataForEmployeeList = new ArrayList<>();

        try
        {

            if(tempSelectedEmployeeIdList.size() == 0)
            {
                return null;
            }



            EmployeeDao employeeDao = DaoHelper.getInstance().getDaoSession().getEmployeeDao();
            EmployeePhotoDao employeePhotoDao = DaoHelper.getInstance().getDaoSession().getEmployeePhotoDao();
            EmployeePhoto employeePhoto;
            ReportDataForEmployee reportDataForEmployee;
            Employee employee;
            List<Time> downloadedTimeList;
            List<Comment> approvalComment;
            List<Attendance> downloadedAttendanceList;
            List<ApprovalHistory> downloadedApprovalHistoryList;
            boolean hasValidData;

            for (Long employeeId : tempSelectedEmployeeIdList)
            {
                reportDataForEmployee = new ReportDataForEmployee(getApplicationContext());
                hasValidData = false;

                // Each list setter runs only for a non-empty list, so when several groups hold
                // data for the same employee, the list from the last such group is the one kept.
                for (Long groupId : selectedGroupIdList)
                {
                    employee = employeeDao.load(employeeId);

                    employeePhoto = getEmployeePhoto(employee, employeePhotoDao);

                    reportDataForEmployee.setEmployee(employee);
                    reportDataForEmployee.setEmployeePhoto(employeePhoto);

                    downloadedTimeList = RemotePayrollHelper.getTimeEntriesForGroupEmployee(groupId, employeeId, startDate, endDate);
                    approvalComment = RemotePayrollHelper.getInstance().getCommentsForEmployee(groupId, employeeId);
                    // Attendance is looked up by employee and date range only, not by group.
                    downloadedAttendanceList = RemotePayrollHelper.getAttendanceForEmployee(employeeId,startDate,endDate);
                    downloadedApprovalHistoryList = RemotePayrollHelper.getApprovalHistory(groupId, employeeId);

                    if (downloadedTimeList != null && downloadedTimeList.size() > 0)
                    {
                        reportDataForEmployee.setTimeEntryList(downloadedTimeList);
                        hasValidData = true;
                    }

                    if(approvalComment != null && approvalComment.size() > 0)
                    {
                        reportDataForEmployee.setCommentList(approvalComment);
                        hasValidData = true;
                    }

                    if(downloadedAttendanceList != null && downloadedAttendanceList.size() > 0)
                    {
                        reportDataForEmployee.setAttendanceList(downloadedAttendanceList);
                        hasValidData = true;
                    }

                    if(downloadedApprovalHistoryList != null && downloadedApprovalHistoryList.size() > 0)
                    {
                        reportDataForEmployee.setApprovalHistoryList(downloadedApprovalHistoryList);
                        hasValidData = true;
                    }

                }

                if(hasValidData)
                {
                    reportDataForEmployeeList.add(reportDataForEmployee);
                }

            }

        }
        catch (Exception ex)
        {
            LogUtility.printErrorMessage(CLASS_TAG, ex);
        }

        return reportDataForEmployeeList;
    }

    /**
     * The photo is matched by employee id. unique() gives null when no row matches, and any
     * exception, including more than one match, is logged and yields null.
     */
    private EmployeePhoto getEmployeePhoto(Employee employee, EmployeePhotoDao employeePhotoDao)
    {
        EmployeePhoto employeePhoto = null;

        try
        {
            employeePhoto =  employeePhotoDao.queryBuilder().where(EmployeePhotoDao.Properties.EmployeeId.in(employee.getId())).unique();
        }
        catch (Exception ex)
        {
            LogUtility.printErrorMessage(CLASS_TAG, ex);
        }

        return employeePhoto;
    }

    /**
     * Passes the export column order, the date range, the employees, the collected data and every
     * stored PDF option to the generator from RemotePayrollHelper. Registering this fragment as
     * status receiver routes the outcome to onReportSuccess or onReportFailure; the path returned
     * by generateReport is not used here.
     */
    private void createPDFTimeCardDetailReport(List<ReportDataForEmployee> reportDataForEmployeeList)
    {
        //Initialize Generator
        IPdfTimeCardReportGenerator pdfReportGenerator = RemotePayrollHelper.getPdfTimeCardReportGenerator();
        pdfReportGenerator.setPDFReportDataColumnList(ExportFormatColumn.getColumnOrderListForExportFormat(getApplicationContext()));

        pdfReportGenerator.setReportStatusReceiver(this);
        pdfReportGenerator.setReportStartDate(startDate);
        pdfReportGenerator.setReportEndDate(endDate);
        pdfReportGenerator.setEmployeeIdList(tempSelectedEmployeeIdList);
        pdfReportGenerator.setPDFReportDataList(reportDataForEmployeeList);

        pdfReportGenerator.setPageDimension(this.pageDimensionType);
        pdfReportGenerator.setPageReportType(this.reportType);
        pdfReportGenerator.setGroupingType(this.groupingType);
        pdfReportGenerator.setNoOfWeeks(this.noOfWeeks);
        pdfReportGenerator.setComments(this.comments);
        pdfReportGenerator.setAttendance(this.attendance);
        pdfReportGenerator.setShiftTiming(this.shiftTiming);
        pdfReportGenerator.setTimeDescription(this.timeDescription);
        pdfReportGenerator.setEmployeeSignature(this.employeeSignature);
        pdfReportGenerator.setConsolidate(this.consolidate);

        //Generate report
        pdfReportGenerator.generateReport(getApplicationContext());

    }

    @Override
    public void onWebServiceRequestProgressUpdate(WebServiceRequest request, int progress)
    {
        // Shows the progress reported for the request that is currently running, not for the whole
        // queue.
        progressBar.setProgress(progress);
    }
}
