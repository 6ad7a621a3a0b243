/*
 * Shows a progress dialog that downloads time, comment and attendance data for a set of payroll
 * groups, then builds a labour detail PDF report from the records stored locally. The caller sets
 * the dates, filter selections and report options through setters before the fragment is created.
 * onCreate fills in empty selections with per-group defaults and queues three web requests per
 * group. Once the web service connects, the requests run one at a time; each callback, success or
 * failure, starts the next, and after the last one the report data is gathered per employee and
 * passed to a table-based or record-based generator. The generator reports back through the
 * IReportStatusReceiver callbacks, which set the fragment result and dismiss the dialog.
 */
package com.telbeFen.ReportSection.LaborDetail;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;

import com.global.synchronization.WebServiceRequest;
import com.global.utility.DateConversion;
import com.global.utility.LogUtility;
import com.global.utility.Utility;
import com.telbeFen.Database.Attendance;
import com.telbeFen.Database.CertifiedClass;
import com.telbeFen.Database.Comment;
import com.telbeFen.Database.DaoHelper;
import com.telbeFen.Database.Department;
import com.telbeFen.Database.Employee;
import com.telbeFen.Database.EmployeeDao;
import com.telbeFen.Database.EmployeePhoto;
import com.telbeFen.Database.EmployeePhotoDao;
import com.telbeFen.Database.ExportFormatColumn;
import com.telbeFen.Database.GeneralLedgerAccount;
import com.telbeFen.Database.Groups;
import com.telbeFen.Database.GroupsDao;
import com.telbeFen.Database.Job;
import com.telbeFen.Database.PayTypeGroupMembership;
import com.telbeFen.Database.StandardCostCode;
import com.telbeFen.Database.Time;
import com.telbeFen.Database.TimeDao;
import com.telbeFen.Helper.PDFConstants;
import com.telbeFen.Helper.RemotePayrollHelper;
import com.telbeFen.R;
import com.telbeFen.ReportSection.IReportStatusReceiver;
import com.telbeFen.WebAPI.DownloadAttendance;
import com.telbeFen.WebAPI.DownloadComment;
import com.telbeFen.WebAPI.DownloadEmployeeTime;
import com.telbeFen.Widgets.BaseActivity;
import com.telbeFen.Widgets.DialogFragmentEx;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Queue;
import java.util.Set;

public class DownloadResourceFragment extends DialogFragmentEx implements IReportStatusReceiver {
    public static final String CLASS_TAG = "DownloadResourceFragment";
    /**
     * Status line in the dialog; the request loop and createPDF update its text to show the
     * current phase.
     */
    private AppCompatTextView downloadFileNameView;
    /**
     * Report range bounds as long timestamps, set by the caller and normalized once in onCreate
     * before any request or query reads them.
     */
    private long startDate;
    private long endDate;
    /**
     * Caller's filter selections, where an empty list means nothing was chosen; onCreate replaces
     * null with an empty list, and buildRequestQueue may add default group ids to the group list.
     */
    private List<Long> selectedGroupIdList;
    private List<Long> selectedEmployeeIdList;
    private List<Long> selectedJobIdList;
    private List<Long> selectedCostCodeList;
    private List<Long> selectedCertifiedClassList;
    private List<Long> selectedGLAccountIdList;
    private List<Long> selectedDepartmentList;
    private List<Long> selectedPayTypeList;
    /**
     * totalRequestCount goes up once per queued request and completedRequestCount once per request
     * callback; onRequestComplete compares the two to decide when to build the PDF.
     */
    private int totalRequestCount;
    private int completedRequestCount;
    /**
     * Pending web requests in FIFO order: all time requests first, then comments, then attendance.
     */
    private Queue<WebServiceRequest> webRequestQueue;
    private PDFConstants.LabourDetailReportType labourDetailReportType;
    private PDFConstants.PageDimensionType pageDimensionType;
    private PDFConstants.ReportType reportType;
    private PDFConstants.Comments comments;
    private PDFConstants.Signature signature;
    private PDFConstants.Attendance attendance;
    private PDFConstants.EmployeePhoto employeePhoto;
    /**
     * Id lists handed to the table-based generator. Each holds a copy of the caller's selection,
     * or ids gathered from every group when that selection was empty.
     */
    private List<Long> tempSelectedPayTypeIdList;
    private List<Long> tempSelectedEmployeeIdList;
    private List<Long> tempSelectedGroupIdList;
    private List<Long> tempSelectedJobIdList;
    private List<Long> tempSelectedCostCodeIdList;
    private List<Long> tempSelectedDepartmentIdList;
    private List<Long> tempSelectedGLAccountIdList;
    private List<Long> tempSelectedCertClassesIdList;


    /**
     * All setters must run before onCreate, which normalizes the dates and builds the request
     * queue from these values.
     */
    public void setStartDate(long startDate) {
        this.startDate = startDate;
    }

    public void setEndDate(long endDate) {
        this.endDate = endDate;
    }

    /**
     * The list reference is stored as given, so if the caller passes an empty list,
     * buildRequestQueue adds the default group ids into that same list.
     */
    public void setSelectedGroupIdList(List<Long> selectedGroupIdList) {
        this.selectedGroupIdList = selectedGroupIdList;
    }

    public void setSelectedEmployeeIdList(List<Long> selectedEmployeeIdList) {
        this.selectedEmployeeIdList = selectedEmployeeIdList;
    }

    public void setSelectedJobIdList(List<Long> selectedJobIdList) {
        this.selectedJobIdList = selectedJobIdList;
    }

    public void setSelectedCostCodeList(List<Long> selectedCostCodeList) {
        this.selectedCostCodeList = selectedCostCodeList;
    }

    public void setSelectedCertifiedClassList(List<Long> selectedCertifiedClassList) {
        this.selectedCertifiedClassList = selectedCertifiedClassList;
    }

    public void setSelectedGLAccountIdList(List<Long> selectedGLAccountIdList) {
        this.selectedGLAccountIdList = selectedGLAccountIdList;
    }

    public void setSelectedDepartmentList(List<Long> selectedDepartmentList) {
        this.selectedDepartmentList = selectedDepartmentList;
    }

    public void setSelectedPayTypeList(List<Long> selectedPayTypeList) {
        this.selectedPayTypeList = selectedPayTypeList;
    }

    /**
     * If this is left null, onCreate falls back to the TableBased layout.
     */
    public void setLabourDetailReportType(PDFConstants.LabourDetailReportType labourDetailReportType) {
        this.labourDetailReportType = labourDetailReportType;
    }

    public void setPageDimensionType(PDFConstants.PageDimensionType pageDimensionType) {
        this.pageDimensionType = pageDimensionType;
    }

    public void setReportType(PDFConstants.ReportType reportType) {
        this.reportType = reportType;
    }

    /**
     * Only the table-based generator receives the photo, signature, comments and attendance
     * options. The comments and attendance flags also decide whether getPDFReportData attaches
     * those lists at all.
     */
    public void setEmployeePhoto(PDFConstants.EmployeePhoto employeePhoto) {
        this.employeePhoto = employeePhoto;
    }

    public void setSignature(PDFConstants.Signature signature) {
        this.signature = signature;
    }

    public void setComments(PDFConstants.Comments comments) {
        this.comments = comments;
    }

    public void setAttendance(PDFConstants.Attendance attendance) {
        this.attendance = attendance;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Everything below depends on the setters having run. A field that was never set keeps its
        // default: zero for the dates and null for the lists and options.
        super.onCreate(savedInstanceState);

        // The dates are normalized before the queue is built, so the time, comment and attendance
        // requests all receive the same normalized range.
        startDate = DateConversion.getDayBeginningTime(startDate);
        endDate = DateConversion.getDayEndTime(endDate);

        // The working lists start empty on every create; buildRequestQueue fills them from
        // selections or defaults.
        tempSelectedPayTypeIdList = new ArrayList<>();
        tempSelectedEmployeeIdList = new ArrayList<>();
        tempSelectedGroupIdList = new ArrayList<>();
        tempSelectedJobIdList = new ArrayList<>();
        tempSelectedCostCodeIdList = new ArrayList<>();
        tempSelectedDepartmentIdList = new ArrayList<>();
        tempSelectedGLAccountIdList = new ArrayList<>();
        tempSelectedCertClassesIdList = new ArrayList<>();

        // Null selections become empty lists so that the size checks in buildRequestQueue and the
        // in/notIn conditions in filterTimeList never see null.
        if (selectedGroupIdList == null) {
            selectedGroupIdList = new ArrayList<>();
        }
        if (selectedEmployeeIdList == null) {
            selectedEmployeeIdList = new ArrayList<>();
        }
        if (selectedJobIdList == null) {
            selectedJobIdList = new ArrayList<>();
        }
        if (selectedCostCodeList == null) {
            selectedCostCodeList = new ArrayList<>();
        }
        if (selectedCertifiedClassList == null) {
            selectedCertifiedClassList = new ArrayList<>();
        }
        if (selectedGLAccountIdList == null) {
            selectedGLAccountIdList = new ArrayList<>();
        }
        if (selectedDepartmentList == null) {
            selectedDepartmentList = new ArrayList<>();
        }
        if (selectedPayTypeList == null) {
            selectedPayTypeList = new ArrayList<>();
        }
        if (labourDetailReportType == null) {
            labourDetailReportType = PDFConstants.LabourDetailReportType.TableBased;
        }

        // The queue is built only while it is still null. This step must stay last because
        // buildRequestQueue needs the null-safe lists and normalized dates set above.
        if (webRequestQueue == null) {
            webRequestQueue = new ArrayDeque<>();
            buildRequestQueue();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the progress layout through the base dialog helper before the status view is
        // looked up.
        View view = super.onCreateView(inflater, R.layout.fragment_dowanload_resources, container, false);
        setStyle(STYLE_NO_TITLE, R.drawable.dialog_background_default, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        downloadFileNameView = (AppCompatTextView) view.findViewById(R.id.download_file_name);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // On phones the host activity's action bar is hidden while the dialog is shown; tablets
        // keep it.
        if (!BaseActivity.isTablet)
            ((BaseActivity) getActivity()).hideActionBar();
    }

    /**
     * Starts the download only once the web service binding exists, because
     * initTimeRequestFromQueue hands each request to webService.
     */
    @Override
    public void onServiceConnected(ComponentName className, IBinder binder) {
        super.onServiceConnected(className, binder);
        // Without a network the user only gets a message. No request starts and nothing dismisses
        // the dialog from here.
        if (!Utility.isNetworkAvailable(getApplicationWeakContext().get())) {
            Utility.showMessage(getApplicationWeakContext().get(), getString(R.string.network_connectivity_error_message));
        } else {
            // An empty queue means no group ids were found, so the PDF is built straight from
            // local data without downloading anything.
            if (webRequestQueue == null || webRequestQueue.size() == 0) {
                createPDF();
                return;
            }
            // Only the first request starts here; every later one is started by onRequestComplete.
            initTimeRequestFromQueue();
            showProgressBar();
        }
    }

    @Override
    public void onSuccess(WebServiceRequest request, Object response) {
        // A success and a failure both just advance the chain, so one failed download does not
        // stop the report; it is built from whatever is stored locally.
        onRequestComplete(request);
    }

    @Override
    public void onFailure(WebServiceRequest request, Object response, String errorMessage) {
        onRequestComplete(request);
    }

    @Override
    public void onReportSuccess(String pdfFilePath) {
        // The generator calls this once the PDF is written, passing the file path that goes back
        // to the caller.
        notifyCaller(true, pdfFilePath);
    }

    @Override
    public void onReportFailure(String errorMessage) {
        // On failure the error text goes in the path parameter, but notifyCaller only uses it on
        // success, so the dialog closes without setting a result.
        notifyCaller(false, errorMessage);
    }

    /**
     * Example: with 2 groups the total is 6. Callbacks 1 to 5 start the next queued request, and
     * on the 6th, completed equals total, so createPDF runs.
     */
    private void onRequestComplete(WebServiceRequest request) {
        completedRequestCount++;
        if (completedRequestCount < totalRequestCount) {
            initTimeRequestFromQueue();
        } else {
            createPDF();
        }
    }

    /**
     * Runs on the main flow after the downloads, or directly when nothing was queued, and hands
     * the data to the generator chosen by labourDetailReportType.
     */
    private void createPDF() {
        downloadFileNameView.setText("Creating Report Please Wait ...");
        // This is null when no employee ids were gathered, and empty when no employee has data in
        // range; either value is passed on to the generator unchanged.
        List<ReportDataForEmployee> reportDataForEmployeeList = getPDFReportData();
        if (labourDetailReportType != null) {
            switch (labourDetailReportType) {
                case TableBased:
                    createLabourDetailTableBasedReport(reportDataForEmployeeList);
                    break;

                case RecordBased:
                    createLabourDetailRecordBasedReport(reportDataForEmployeeList);
                    break;
            }
        }


    }

    /**
     * Hides the progress bar and closes the dialog in both cases. Only a success stores the PDF
     * path under "ReportInformation" as the fragment result.
     */
    private void notifyCaller(boolean success, String pdfFilePath) {
        hideProgressBar();
        if (success) {
            Intent intent = new Intent();
            intent.putExtra("ReportInformation", pdfFilePath);
            setFragmentResult(success ? Activity.RESULT_OK : Activity.RESULT_CANCELED, intent);
        }
        getDialog().dismiss();
    }


    /**
     * Fills each working id list from the caller's selection or from per-group defaults, then
     * queues the downloads. Groups must be resolved first, because every other default helper
     * returns early while the group list is empty.
     */
    private void buildRequestQueue() {
        if (selectedGroupIdList.size() == 0) {
            // Default group ids are added to selectedGroupIdList itself, not to the working copy.
            // The requests, progress labels and per-employee loop all read this list.
            getPayRollGroupList();
        } else {
            tempSelectedGroupIdList.addAll(selectedGroupIdList);
        }
        if (selectedEmployeeIdList.size() == 0) {
            // With no employee selection, the employees active in each group are gathered; the
            // same pattern follows for jobs, pay types, cost codes, departments, certified classes
            // and GL accounts.
            getPayRollGroupEmployeeList();
        } else {
            tempSelectedEmployeeIdList.addAll(selectedEmployeeIdList);
        }
        if (selectedJobIdList.size() == 0) {
            getPayRollGroupJobList();
        } else {
            tempSelectedJobIdList.addAll(selectedJobIdList);
        }
        if (selectedPayTypeList.size() == 0) {
            getPayRollGroupPayTypeList();
        } else {
            tempSelectedPayTypeIdList.addAll(selectedPayTypeList);
        }
        if (selectedCostCodeList.size() == 0) {
            getPayRollGroupCostCodeList();
        } else {
            tempSelectedCostCodeIdList.addAll(selectedCostCodeList);
        }
        if (selectedDepartmentList.size() == 0) {
            getPayRollGroupDepartmentList();
        } else {
            tempSelectedDepartmentIdList.addAll(selectedDepartmentList);
        }
        if (selectedCertifiedClassList.size() == 0) {
            getPayRollGroupCertifieldClassesList();
        } else {
            tempSelectedCertClassesIdList.addAll(selectedCertifiedClassList);
        }
        if (selectedGLAccountIdList.size() == 0) {
            getPayRollGroupGLAccountList();
        } else {
            tempSelectedGLAccountIdList.addAll(selectedGLAccountIdList);
        }
        if (selectedGroupIdList == null)
            return;

        try {

            // Each group id is loaded from the local Groups table to get the server key its
            // requests need.
            GroupsDao groupsDao = DaoHelper.getInstance().getDaoSession().getGroupsDao();
            Groups groups;
            // Three separate passes keep the queue ordered by kind. With N groups, requests 1 to N
            // are time, N+1 to 2N are comments and 2N+1 to 3N are attendance, and the progress
            // labels in initTimeRequestFromQueue rely on that order.
            for (Long selectedGroupId : selectedGroupIdList) {
                groups = groupsDao.load(selectedGroupId);
                webRequestQueue.add(getTimeRequest(groups));
                // The count rises only after a successful add, so if an exception stops queueing
                // partway, totalRequestCount still equals the number of requests actually queued.
                totalRequestCount++;
            }

            for (Long selectedGroupId : selectedGroupIdList) {
                groups = groupsDao.load(selectedGroupId);
                webRequestQueue.add(getCommentRequest(groups));
                totalRequestCount++;
            }

            for (Long selectedGroupId : selectedGroupIdList) {
                groups = groupsDao.load(selectedGroupId);
                webRequestQueue.add(getAttendanceRequest(groups));
                totalRequestCount++;
            }

        } catch (Exception e) {
            // An error while loading groups or creating requests is logged, and whatever was
            // queued before it still runs.
            LogUtility.printErrorMessage(CLASS_TAG, e);
        }
    }

    /**
     * The time download takes the long timestamps directly and is flagged as a group download for
     * one group's server key.
     */
    private DownloadEmployeeTime getTimeRequest(Groups groups) {

        DownloadEmployeeTime downloadEmployeeTime = new DownloadEmployeeTime(getApplicationWeakContext());
        downloadEmployeeTime.setUiDelegate(this);
        downloadEmployeeTime.addServerKey(groups.getServerKey());
        downloadEmployeeTime.setStartDate(startDate);
        downloadEmployeeTime.setEndDate(endDate);
        downloadEmployeeTime.setGroupDownload(true);

        return downloadEmployeeTime;
    }

    private DownloadComment getCommentRequest(Groups groups) {

        // Comment and attendance downloads take dates as "yyyy-MM-dd" strings, so only the
        // calendar day of each bound reaches the server.
        String startDate = DateConversion.fromLongToString(this.startDate, "yyyy-MM-dd");
        String endDate = DateConversion.fromLongToString(this.endDate, "yyyy-MM-dd");

        DownloadComment actualRequest = new DownloadComment(getApplicationWeakContext());
        actualRequest.setUiDelegate(this);
        actualRequest.setGroupServerKey(groups.getServerKey());
        actualRequest.setStartDate(startDate);
        actualRequest.setEndDate(endDate);

        return actualRequest;
    }

    private DownloadAttendance getAttendanceRequest(Groups groups) {

        String startDate = DateConversion.fromLongToString(this.startDate, "yyyy-MM-dd");
        String endDate = DateConversion.fromLongToString(this.endDate, "yyyy-MM-dd");

        DownloadAttendance actualRequest = new DownloadAttendance(getApplicationWeakContext());
        actualRequest.setUiDelegate(this);
        actualRequest.setGroupServerKey(groups.getServerKey());
        actualRequest.setStartDate(startDate);
        actualRequest.setEndDate(endDate);

        return actualRequest;
    }

    /**
     * Collects the ids of the groups returned by RemotePayrollHelper.getPayrollGroups; an
     * exception leaves the list with whatever was added before it.
     */
    private void getPayRollGroupList() {
        try {
            List<Groups> activePayRollGroups = RemotePayrollHelper.getInstance().getPayrollGroups();
            for (Groups group : activePayRollGroups) {
                selectedGroupIdList.add(group.getId());
            }
        } catch (Exception e) {
            LogUtility.printErrorMessage(CLASS_TAG, e);
        }
    }

    /**
     * Gathers the active employees of every selected group into the working employee list. A
     * failure in one group is logged and skips the remaining groups.
     */
    private void getPayRollGroupEmployeeList() {
        try {
            if (selectedGroupIdList.size() == 0) {
                return;
            }
            RemotePayrollHelper remotePayrollHelper = RemotePayrollHelper.getInstance();
            List<Employee> employeeList = null;
            for (Long selectedGroupId : selectedGroupIdList) {
                employeeList = remotePayrollHelper.getActiveEmployeeListForGroup(selectedGroupId);
                for (Employee employee : employeeList) {
                    tempSelectedEmployeeIdList.add(employee.getId());
                }
            }
            // An employee active in several groups would be added once per group, so the ids go
            // through a HashSet. This removes duplicates but leaves the list in no particular
            // order.
            Set<Long> hashSet = new HashSet<>();
            hashSet.addAll(tempSelectedEmployeeIdList);
            tempSelectedEmployeeIdList.clear();
            tempSelectedEmployeeIdList.addAll(hashSet);
        } catch (Exception e) {
            LogUtility.printErrorMessage(CLASS_TAG, e);
        }
    }

    /**
     * Unlike employees, these ids are added per group without deduplication, so an id active in
     * two groups appears twice; the same holds for the lists gathered below.
     */
    private void getPayRollGroupJobList() {
        try {
            if (selectedGroupIdList.size() == 0) {
                return;
            }
            List<Job> jobList;
            for (Long selectedGroupId : selectedGroupIdList) {
                jobList = RemotePayrollHelper.getActiveJobListForGroup(selectedGroupId);
                for (Job job : jobList) {
                    tempSelectedJobIdList.add(job.getId());
                }
            }
        } catch (Exception e) {
            LogUtility.printErrorMessage(CLASS_TAG, e);
        }
    }

    /**
     * Stores the id of each PayTypeGroupMembership record returned for the group.
     */
    private void getPayRollGroupPayTypeList() {
        try {
            if (selectedGroupIdList.size() == 0) {
                return;
            }
            List<PayTypeGroupMembership> payTypeGroupMemberships;
            for (Long selectedGroupId : selectedGroupIdList) {
                payTypeGroupMemberships = RemotePayrollHelper.getActivePayTypeListForGroup(selectedGroupId);
                for (PayTypeGroupMembership payTypeGroupMembership : payTypeGroupMemberships) {
                    tempSelectedPayTypeIdList.add(payTypeGroupMembership.getId());
                }
            }
        } catch (Exception e) {
            LogUtility.printErrorMessage(CLASS_TAG, e);
        }
    }

    private void getPayRollGroupCostCodeList() {
        try {
            if (selectedGroupIdList.size() == 0) {
                return;
            }
            List<StandardCostCode> standardCostCodeList;
            for (Long selectedGroupId : selectedGroupIdList) {
                standardCostCodeList = RemotePayrollHelper.getActiveStandardCostCodeList(selectedGroupId);
                for (StandardCostCode sCostCode : standardCostCodeList) {
                    tempSelectedCostCodeIdList.add(sCostCode.getId());
                }
            }
        } catch (Exception e) {
            LogUtility.printErrorMessage(CLASS_TAG, e);
        }
    }

    private void getPayRollGroupDepartmentList() {
        try {
            if (selectedGroupIdList.size() == 0) {
                return;
            }
            List<Department> departmentList;
            for (Long selectedGroupId : selectedGroupIdList) {
                departmentList = RemotePayrollHelper.getActiveDepartmentList(selectedGroupId);
                for (Department department : departmentList) {
                    tempSelectedDepartmentIdList.add(department.getId());
                }
            }
        } catch (Exception e) {
            LogUtility.printErrorMessage(CLASS_TAG, e);
        }
    }

    private void getPayRollGroupCertifieldClassesList() {
        try {
            if (selectedGroupIdList.size() == 0) {
                return;
            }
            List<CertifiedClass> certifiedClassList;
            for (Long selectedGroupId : selectedGroupIdList) {
                certifiedClassList = RemotePayrollHelper.getActiveCertClassesList(selectedGroupId);
                for (CertifiedClass certifiedClass : certifiedClassList) {
                    tempSelectedCertClassesIdList.add(certifiedClass.getId());
                }
            }
        } catch (Exception e) {
            LogUtility.printErrorMessage(CLASS_TAG, e);
        }
    }

    private void getPayRollGroupGLAccountList() {
        try {
            if (selectedGroupIdList.size() == 0) {
                return;
            }
            List<GeneralLedgerAccount> generalLedgerAccountList;
            for (Long selectedGroupId : selectedGroupIdList) {
                generalLedgerAccountList = RemotePayrollHelper.getActiveGeneralLedgerAccountList(selectedGroupId);
                for (GeneralLedgerAccount generalLedgerAccount : generalLedgerAccountList) {
                    tempSelectedGLAccountIdList.add(generalLedgerAccount.getId());
                }
            }
        } catch (Exception e) {
            LogUtility.printErrorMessage(CLASS_TAG, e);
        }
    }


    /**
     * Takes the next request, binds this fragment as its delegate and starts it, then picks the
     * status label from how many requests have finished so far.
     */
    private void initTimeRequestFromQueue() {

        if (webRequestQueue == null || webRequestQueue.size() == 0)
            return;


        WebServiceRequest request = webRequestQueue.remove();
        request.setUiDelegate(this);
        webService.initRequest(request);

        // Example with 2 groups: while completedRequestCount is 0 or 1 the label reads time, at 2
        // or 3 comment, and at 4 or 5 attendance.
        if (completedRequestCount < selectedGroupIdList.size()) {
            downloadFileNameView.setText(getString(R.string.label_downloading_time));

        } else if (completedRequestCount < (selectedGroupIdList.size() * 2)) {
            downloadFileNameView.setText(getString(R.string.label_downloading_comment));
        } else if (completedRequestCount < (selectedGroupIdList.size() * 3)) {
            downloadFileNameView.setText(getString(R.string.label_downloading_attendance));
        }
    }


    /**
     * Builds one ReportDataForEmployee per working employee id, combining that employee's data
     * across every selected group. An employee appears in the result only if some group
     * contributed time entries, or comments or attendance that the report options allow.
     */
    private List<ReportDataForEmployee> getPDFReportData() {
        List<ReportDataForEmployee> reportDataForEmployeeList = new ArrayList<>();
        try {

            if (tempSelectedEmployeeIdList.size() == 0) {
                return null;
            }

            ReportDataForEmployee reportDataForEmployee;
            EmployeeDao employeeDao = DaoHelper.getInstance().getDaoSession().getEmployeeDao();
            EmployeePhotoDao employeePhotoDao = DaoHelper.getInstance().getDaoSession().getEmployeePhotoDao();
            RemotePayrollHelper remotePayrollHelper = RemotePayrollHelper.getInstance();
            for (Long selectedEmployeeId : tempSelectedEmployeeIdList) {
                // A new holder is made for each employee. Any exception in the loop is logged and
                // returns the employees collected up to that point.
                reportDataForEmployee = new ReportDataForEmployee(getApplicationContext());
                boolean dataAlreadyExits = false;
                for (Long selectedGroupId : selectedGroupIdList) {

                    // The employee and photo do not depend on the group but are loaded again on
                    // each pass of the group loop.
                    Employee employee = employeeDao.load(selectedEmployeeId);
                    EmployeePhoto employeePhoto = getEmployeePhoto(employee, employeePhotoDao);
                    reportDataForEmployee.setEmployee(employee);
                    reportDataForEmployee.setEmployeePhoto(employeePhoto);

                    // Time entries are fetched through the helper only to check whether any exist;
                    // filterTimeList then reads the stored rows again with the report filters
                    // applied.
                    List<Time> timeList = RemotePayrollHelper.getTimeEntriesForGroupEmployee(selectedGroupId, selectedEmployeeId, startDate, endDate);
                    timeList = filterTimeList(timeList, selectedGroupId, selectedEmployeeId);
                    List<Comment> commentList = remotePayrollHelper.getCommentsForEmployee(selectedGroupId, selectedEmployeeId);
                    // Attendance is looked up by employee and date range only, not by group.
                    List<Attendance> attendanceList = RemotePayrollHelper.getAttendanceForEmployee(selectedEmployeeId, startDate, endDate);

                    if (timeList != null && timeList.size() > 0) {
                        reportDataForEmployee.setTimeEntryList(timeList);
                        dataAlreadyExits = true;
                    }

                    // Comments and attendance are attached only when their report option is True,
                    // so a disabled option cannot make an employee count as having data.
                    if (comments == PDFConstants.Comments.True && commentList != null && commentList.size() > 0) {
                        reportDataForEmployee.setCommentList(commentList);
                        dataAlreadyExits = true;
                    }

                    if (attendance == PDFConstants.Attendance.True && attendanceList != null && attendanceList.size() > 0) {
                        reportDataForEmployee.setAttendanceList(attendanceList);
                        dataAlreadyExits = true;
                    }

                }
                // The flag is set by any group that contributed data; an employee with nothing in
                // range is left out of the report.
                if (dataAlreadyExits) {
                    reportDataForEmployeeList.add(reportDataForEmployee);
                }
            }

        } catch (Exception e) {
            LogUtility.printErrorMessage(CLASS_TAG, e);
        }
        return reportDataForEmployeeList;
    }

    /**
     * Finds the stored photo whose EmployeeId matches. A lookup that throws, for example when
     * greenDAO's unique() finds more than one row, is logged and yields null.
     */
    private EmployeePhoto getEmployeePhoto(Employee employee, EmployeePhotoDao employeePhotoDao) {
        EmployeePhoto employeePhoto = null;
        try {
            employeePhoto = employeePhotoDao.queryBuilder().where(EmployeePhotoDao.Properties.EmployeeId.in(employee.getId())).unique();
        } catch (Exception e) {
            LogUtility.printErrorMessage(CLASS_TAG, e);
        }
        return employeePhoto;
    }

    /**
     * Uses the given list only to check that some entries exist, returning null when it is null or
     * empty. Otherwise it queries the Time table again for that group, employee and date range,
     * sorted by entry date. If the query throws, the unfiltered list is returned.
     */
    @SuppressWarnings("unchecked")
    private List<Time> filterTimeList(List<Time> timeList, long groupId, long employeeId) {
        try {
            if (timeList == null || timeList.isEmpty()) {
                return null;
            }
            // filter with certain conditions...
            TimeDao timeDao = DaoHelper.getInstance().getDaoSession().getTimeDao();
            // For each filter, a non-empty selection limits the column to the chosen ids, and an
            // empty selection is passed to notIn with that same empty list. The caller's selection
            // lists are used here, not the working lists filled with defaults.
            timeList = timeDao.queryBuilder().where(TimeDao.Properties.GroupId.eq(groupId),
                    TimeDao.Properties.EmployeeId.eq(employeeId),
                    TimeDao.Properties.EntryDate.ge(startDate),
                    TimeDao.Properties.EntryDate.le(endDate),
                    (selectedJobIdList.size() > 0 ? TimeDao.Properties.JobId.in(selectedJobIdList) : TimeDao.Properties.JobId.notIn(selectedJobIdList)),
                    (selectedCostCodeList.size() > 0 ? TimeDao.Properties.StandardCostCodeId.in(selectedCostCodeList) : TimeDao.Properties.StandardCostCodeId.notIn(selectedCostCodeList)),
                    (selectedCertifiedClassList.size() > 0 ? TimeDao.Properties.CertifiedClassId.in(selectedCertifiedClassList) : TimeDao.Properties.CertifiedClassId.notIn(selectedCertifiedClassList)),
                    (selectedGLAccountIdList.size() > 0 ? TimeDao.Properties.GeneralLedgerAccountId.in(selectedGLAccountIdList) : TimeDao.Properties.GeneralLedgerAccountId.notIn(selectedGLAccountIdList)),
                    (selectedDepartmentList.size() > 0 ? TimeDao.Properties.DepartmentId.in(selectedDepartmentList) : TimeDao.Properties.DepartmentId.notIn(selectedDepartmentList)),
                    (selectedPayTypeList.size() > 0 ? TimeDao.Properties.PayTypeId.in(selectedPayTypeList) : TimeDao.Properties.PayTypeId.notIn(selectedPayTypeList)))
                    .orderAsc(TimeDao.Properties.EntryDate).list();

        } catch (Exception e) {
            LogUtility.printErrorMessage(CLASS_TAG, e);
        }
        return timeList;
    }

    /**
     * The record-based generator gets only the dates, the employee ids, the per-employee data and
     * the page size; the other options and filter lists apply only to the table-based layout.
     */
    private void createLabourDetailRecordBasedReport(List<ReportDataForEmployee> reportDataForEmployeeList) {
        ILabourDetailReportGenerator iLabourDetailReportGenerator = RemotePayrollHelper.getRecordBasedLabourReportGenerator();
        iLabourDetailReportGenerator.setReportStatusReceiver(this);
        iLabourDetailReportGenerator.setReportStartDate(startDate);
        iLabourDetailReportGenerator.setReportEndDate(endDate);
        iLabourDetailReportGenerator.setEmployeeIdList(tempSelectedEmployeeIdList);
        iLabourDetailReportGenerator.setPDFReportDataList(reportDataForEmployeeList);
        iLabourDetailReportGenerator.setPageDimension(pageDimensionType);
        // Generation reports its outcome through onReportSuccess or onReportFailure, which close
        // this dialog.
        iLabourDetailReportGenerator.generateReport(getApplicationContext());
    }

    /**
     * Configures the table-based generator with the export column order, every working id list and
     * all PDF options, then starts generation; the result arrives through the same report
     * callbacks.
     */
    private void createLabourDetailTableBasedReport(List<ReportDataForEmployee> reportDataForEmployeeList) {
        ILabourDetailReportGenerator iLabourDetailReportGenerator = RemotePayrollHelper.getTableBasedLabourReportGenerator();
        iLabourDetailReportGenerator.setPDFReportDataColumnList(ExportFormatColumn.getColumnOrderListForExportFormat(getApplicationContext()));
        iLabourDetailReportGenerator.setReportStatusReceiver(this);
        iLabourDetailReportGenerator.setReportStartDate(startDate);
        iLabourDetailReportGenerator.setReportEndDate(endDate);
        iLabourDetailReportGenerator.setPayTypeIdList(tempSelectedPayTypeIdList);
        iLabourDetailReportGenerator.setEmployeeIdList(tempSelectedEmployeeIdList);
        iLabourDetailReportGenerator.setGroupIdList(tempSelectedGroupIdList);
        iLabourDetailReportGenerator.setCostCodeIdList(tempSelectedCostCodeIdList);
        iLabourDetailReportGenerator.setJobIdList(tempSelectedJobIdList);
        iLabourDetailReportGenerator.setGLAccountIdList(tempSelectedGLAccountIdList);
        iLabourDetailReportGenerator.setDepartmentIdList(tempSelectedDepartmentIdList);
        iLabourDetailReportGenerator.setCertifiedClassesIdList(tempSelectedCertClassesIdList);
        iLabourDetailReportGenerator.setPDFReportDataList(reportDataForEmployeeList);
        iLabourDetailReportGenerator.setPageDimension(pageDimensionType);
        iLabourDetailReportGenerator.setPageReportType(reportType);
        iLabourDetailReportGenerator.setEmployeePhoto(employeePhoto);
        iLabourDetailReportGenerator.setSignature(signature);
        iLabourDetailReportGenerator.setComments(comments);
        iLabourDetailReportGenerator.setAttendance(attendance);
        iLabourDetailReportGenerator.generateReport(getApplicationContext());
    }
}
