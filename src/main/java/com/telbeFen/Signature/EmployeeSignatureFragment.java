/*
 * Lists the active employees of one payroll group for a date range, each paired with their newest
 * non-archived signature in that range, and lets the user move the range, pick a group, open a PDF
 * report, or open one employee's approval screen. The range, the group id and the busy flag are
 * shared fields that every query, download and screen launch reads. On start the fragment
 * registers with BackgroundSyncManager, rebuilds the list from the local database and queues a
 * signature download. onRequestComplete chains the results: a time download leads to a signature
 * download, that leads to a signature-image download, and each step reloads the list. While any
 * request or report is running, clicks and row taps are ignored.
 */
package com.telbeFen.Signature;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.FragmentManager;

import com.lanvadex.utils.DateHelper;
import com.global.synchronization.WebServiceRequest;
import com.global.utility.DateConversion;
import com.global.utility.LogUtility;
import com.global.utility.Utility;
import com.telbeFen.AppConstants;
import com.telbeFen.AppPref;
import com.telbeFen.Database.DaoHelper;
import com.telbeFen.Database.Employee;
import com.telbeFen.Database.Groups;
import com.telbeFen.Database.Signature;
import com.telbeFen.Database.SignatureDao;
import com.telbeFen.Generic.ReportPreviewFragment;
import com.telbeFen.Help.HelpFragment;
import com.telbeFen.Helper.RemotePayrollHelper;
import com.telbeFen.HelperEntities.EmployeeSignatureRow;
import com.telbeFen.HomeScreen.PayrollGroupFragment;
import com.telbeFen.R;
import com.telbeFen.ReportSection.IReportStatusReceiver;
import com.telbeFen.ReportSection.Signature.ISignatureReportGenerator;
import com.telbeFen.SyncHelper.BackgroundSyncManager;
import com.telbeFen.WebAPI.DownloadEmployeeSignature;
import com.telbeFen.WebAPI.DownloadEmployeeTime;
import com.telbeFen.WebAPI.DownloadSignature;
import com.telbeFen.WebAPI.DownloadTimeSummaries;
import com.telbeFen.Widgets.BaseActivity;
import com.telbeFen.Widgets.DialogFragmentEx;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the receiver for both web-request results (onSuccess/onFailure) and report results
 * (onReportSuccess/onReportFailure), and as click listener for the arrows, date labels, group
 * label and list rows.
 */
public class EmployeeSignatureFragment extends DialogFragmentEx implements IReportStatusReceiver {

    public static final String CLASS_TAG = "EmployeeSignatureFragment";
    // 23 hours 59 minutes, i.e. one minute short of a full day
    private static long MILLI_SECONDS_IN_DAY = 86340000;
    /**
     * Replaced on every refreshSignatureList call with the group's employees active in the
     * selected range; one list row is built per entry.
     */
    private List<Employee> activeEmployeeList;
    /**
     * Set when a download, time request or report starts and cleared when its result arrives;
     * onClick and onItemClick return early while it is true, so the range and group cannot change
     * under a running request.
     */
    private boolean requestInProgress;
    /**
     * Fixed in initView from the stored signature frequency; in daily mode the range always spans
     * one day ending at selectedEndDate, otherwise it spans a week.
     */
    private boolean isDailySignature;
    /**
     * Anchor for the weekly arrows, which step from this value and not from selectedEndDate; a
     * date picked for the end (request 1018) changes only selectedEndDate.
     */
    private long periodEndDate;
    private long selectedStartDate;
    private long selectedEndDate;
    private long selectedGroupId;
    private String systemDateFormat = "MMM dd, yyyy";
    /**
     * Reused across refreshes: cleared and refilled in place, then handed to the adapter again.
     */
    private List<EmployeeSignatureRow> employeeSignatureRowList;
    /**
     * The row last tapped; it is kept as a field because launchApprovalAgreementActivity may run
     * later, after a DownloadTimeSummaries result arrives.
     */
    private EmployeeSignatureRow employeeSignatureRow;
    private EmployeeSignatureAdapter employeeSignatureAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);
        activeEmployeeList = new ArrayList<>();
        employeeSignatureRowList = new ArrayList<>();
        // The format comes from the helper, replacing the field's default before any date label is
        // drawn.
        systemDateFormat = RemotePayrollHelper.getInstance().getSystemDateFormat(true);
        this.selectedStartDate = RemotePayrollHelper.getInstance().getPeriodStartDate();
        this.periodEndDate = this.selectedEndDate = RemotePayrollHelper.getInstance().getPeriodEndDate();
        // With no selected group, selectedGroupId keeps its default of 0, and that value is passed
        // to every query and download.
        if (RemotePayrollHelper.getInstance().getSelectedGroup() != null) {
            this.selectedGroupId = RemotePayrollHelper.getInstance().getGroupId();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = super.onCreateView(inflater, R.layout.layout_employee_signature, container, false);

        initView(root);
        return root;
    }

    private void initView(View rootView) {
        employeeSignatureAdapter = new EmployeeSignatureAdapter(getApplicationContext());
        ListView listView = (ListView) rootView.findViewById(R.id.employee_signature_list_view);
        listView.setOnItemClickListener(this);
        listView.setAdapter(employeeSignatureAdapter);

        // Daily mode overrides the period start read in onCreate. If the end is 23:59 on a day,
        // subtracting 23h59m gives 00:00 of the same day, so the range covers one calendar day.
        if (DaoHelper.getInstance().getSignatureFrequency() == AppConstants.SignatureFrequency.Daily) {
            this.isDailySignature = true;
            this.selectedStartDate = this.selectedEndDate - MILLI_SECONDS_IN_DAY;
        }

        AppCompatTextView backwardTextView = (AppCompatTextView) rootView.findViewById(R.id.arrow_backward);
        backwardTextView.setTypeface(RemotePayrollHelper.getInstance().getAwesomeFont());
        backwardTextView.setOnClickListener(this);
        AppCompatTextView forwardTextView = (AppCompatTextView) rootView.findViewById(R.id.arrow_forward);
        forwardTextView.setTypeface(RemotePayrollHelper.getInstance().getAwesomeFont());
        forwardTextView.setOnClickListener(this);
        AppCompatTextView startDateTextView = (AppCompatTextView) rootView.findViewById(R.id.period_start_date);
        startDateTextView.setOnClickListener(this);
        AppCompatTextView dateDelimiterTextView = (AppCompatTextView) rootView.findViewById(R.id.date_deliminator);
        AppCompatTextView endDateTextView = (AppCompatTextView) rootView.findViewById(R.id.period_end_date);
        endDateTextView.setOnClickListener(this);

        // Daily mode shows only the end date, since the start is always derived from it.
        if (isDailySignature) {
            startDateTextView.setVisibility(View.GONE);
            dateDelimiterTextView.setVisibility(View.GONE);
            endDateTextView.setText(DateConversion.fromLongToString(selectedEndDate, systemDateFormat));
        } else {
            startDateTextView.setText(DateConversion.fromLongToString(selectedStartDate, systemDateFormat));
            endDateTextView.setText(DateConversion.fromLongToString(selectedEndDate, systemDateFormat));
        }

        // Only the tablet layout has a group label; the phone layout is never searched for it.
        if (BaseActivity.isTablet) {
            Groups selectedGroup = DaoHelper.getInstance().getGroup(this.selectedGroupId);
            AppCompatTextView groupNameTextView = rootView.findViewById(R.id.group_name_text_view);
            groupNameTextView.setOnClickListener(this);

            if (selectedGroup != null) {
                groupNameTextView.setText(selectedGroup.getName());
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The title is set here rather than in onCreateView.
        setActionBarTitle(getString(R.string.label_hh2_signature));
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering before queuing the download lets the result reach onSuccess/onFailure; the
        // registration is released in onDestroyView.
        BackgroundSyncManager.getInstance().registerReceiver(this);
        // The local list is shown first, then initDownloadSignatures(true) may fetch newer data
        // that reloads it again when the result arrives.
        refreshSignatureList();
        initDownloadSignatures(true);
    }

    @Override
    public void onDestroyView() {
        BackgroundSyncManager.getInstance().unregisterReceiver();
        super.onDestroyView();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater);
        menuInflater.inflate(R.menu.report_help_menu, menu);

        MenuItem reportMenuItem = menu.findItem(R.id.menu_report);
        // The label is an icon-font glyph followed by text, so the item's typeface is switched to
        // the awesome font to draw the glyph.
        String reportMenuLabel = getResources().getString(R.string.icon_pdf) + " " + getString(R.string.label_pdf_report);
        modifyOptionMenuItem(reportMenuItem, reportMenuLabel).setTypeface(RemotePayrollHelper.getInstance().getAwesomeFont());

        MenuItem helpMenuItem = menu.findItem(R.id.menu_help);
        // The help item is kept only on tablets; onHelpClick also acts only on tablets.
        if (BaseActivity.isTablet) {
            modifyHelpOptionMenuItem(helpMenuItem);
        } else {
            hideOptionMenuItem(helpMenuItem);
        }
    }

    @Override
    public void onReportSuccess(String reportFilePath) {
        hideProgressBar();
        requestInProgress = false;
        launchReportPreviewFragment(reportFilePath);
    }

    @Override
    public void onReportFailure(String reportFilePath) {
        hideProgressBar();
        // On failure no preview is opened; the busy state is simply ended so the screen accepts
        // input again.
        requestInProgress = false;
    }

    @Override
    public void onClick(View view) {
        // Every click is dropped while a request or report is running.
        if (requestInProgress) {
            return;
        }
        switch (view.getId()) {
            case R.id.arrow_backward:
                onPeriodEndDateChange(false);
                break;
            case R.id.menu_help:
                onHelpClick();
                break;
            case R.id.arrow_forward:
                onPeriodEndDateChange(true);
                break;
            case R.id.group_name_text_view:
                onGroupNameClick();
                break;
            case R.id.menu_report:
                onPedReportClick();
                break;
            // The codes 1018 and 1017 tie each date picker to the matching case in
            // onActivityResult: 1018 for the end date, 1017 for the start date.
            case R.id.period_end_date:
                onDateClick(1018);
                break;
            case R.id.period_start_date:
                onDateClick(1017);
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        if (requestInProgress) {
            return;
        }
        // The tapped row is stored in a field so the approval screen can still read it after an
        // asynchronous time-summary download.
        EmployeeSignatureRow row = (EmployeeSignatureRow) employeeSignatureAdapter.getItem(i);
        this.employeeSignatureRow = row;
        if (this.employeeSignatureRow != null) {

            // Stays 0 when the employee has no signature in the range; that value goes to the
            // time-summary request.
            long signatureId = 0;
            if (this.employeeSignatureRow.getSignature() != null) {
                signatureId = this.employeeSignatureRow.getSignature().getId();
            }

            // Three paths: with more than one signature in the range, a list of those signatures
            // opens; otherwise, if online and the helper allows it, time summaries are downloaded
            // first and the approval screen opens when the result arrives; otherwise the approval
            // screen opens at once.
            if (isMultipleSignatures(employeeSignatureRow.getEmployee().getId())) {
                Bundle args = new Bundle();
                args.putLong("SelectedEmployeeId", this.employeeSignatureRow.getEmployee().getId());
                args.putLong("SelectedGroupId", this.selectedGroupId);
                args.putLong("SignatureStartDate", this.selectedStartDate);
                args.putLong("SignatureEndDate", this.selectedEndDate);
                MultipleSignatureListFragment multipleSignatureListFragment = new MultipleSignatureListFragment();
                multipleSignatureListFragment.setArguments(args);
                loadFragment(multipleSignatureListFragment, MultipleSignatureListFragment.CLASS_TAG, true);

            } else if (Utility.isNetworkAvailable(getApplicationContext())
                    && RemotePayrollHelper.getInstance().canDownloadTimeSummaryForGroupEmployee
                    (selectedGroupId, this.employeeSignatureRow.getEmployee().getId(), selectedStartDate, selectedEndDate, true)) {
                initDownloadTimeSummaryRequest(this.employeeSignatureRow.getEmployee(), signatureId);

            } else {
                launchApprovalAgreementActivity();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Canceled results are ignored, so the fields keep their old values.
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
                case 101:
                    // -1 is the default when the extra is missing; onPayRollGroupChange treats -1
                    // as no group.
                    selectedGroupId = data.getLongExtra("PayRollGroupId", -1);
                    boolean isClearClicked = data.getBooleanExtra("IsClearClick", false);
                    // When the picker reports a clear, the rows are emptied right away;
                    // onPayRollGroupChange then shows the placeholder label.
                    if (isClearClicked) {
                        employeeSignatureRowList.clear();
                        employeeSignatureAdapter.setEmployeeSignatureRows(employeeSignatureRowList);
                        employeeSignatureAdapter.notifyDataSetChanged();
                    }
                    onPayRollGroupChange();
                    break;
                case 1017:
                    selectedStartDate = data.getLongExtra("SelectedDate", 0);
                    // The picked value is moved back 23h59m; if the picker returns 23:59 of a day,
                    // the start becomes 00:00 of that day.
                    selectedStartDate = selectedStartDate - MILLI_SECONDS_IN_DAY;
                    // Only tablets redraw and reload here; on phones the new dates stay in the
                    // fields, and onStart later reloads with whatever range they hold.
                    if (BaseActivity.isTablet) {
                        onDateChange(true);
                    }
                    break;
                case 1018:
                    selectedEndDate = data.getLongExtra("SelectedDate", 0);
                    // In daily mode the start follows the end, so picking an end of 23:59 on a day
                    // gives a start of 00:00 on that day.
                    if (isDailySignature) {
                        selectedStartDate = selectedEndDate - MILLI_SECONDS_IN_DAY;
                    }
                    if (BaseActivity.isTablet) {
                        onDateChange(false);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onSuccess(WebServiceRequest request, Object data) {
        onRequestComplete(request, true);
    }

    @Override
    public void onFailure(WebServiceRequest request, Object data, String errorMessage) {
        onRequestComplete(request, false);
    }

    /**
     * Checks run in sequence, so one result can match several blocks. A failure always ends the
     * busy state first. A DownloadEmployeeTime result, success or not, reloads the list and queues
     * a forced signature download. A successful DownloadSignature queues the image download. A
     * successful DownloadEmployeeSignature ends the chain. Any DownloadTimeSummaries result opens
     * the approval screen.
     */
    private void onRequestComplete(WebServiceRequest request, boolean isSuccess) {
        if (!isSuccess) {
            hideProgressBar();
            requestInProgress = false;
        }
        if (request instanceof DownloadEmployeeTime) {
            hideProgressBar();
            requestInProgress = false;
            refreshSignatureList();
            initDownloadSignatures(true);

        }
        // Busy state stays on here, because the image download that follows is part of the same
        // chain; initDownloadEmployeeSignature clears it when nothing is left to download.
        if (isSuccess && request instanceof DownloadSignature) {
            refreshSignatureList();
            initDownloadEmployeeSignature();
        }

        if (isSuccess && request instanceof DownloadEmployeeSignature) {
            hideProgressBar();
            requestInProgress = false;
            refreshSignatureList();
        }

        // The approval screen opens even when the summary download failed, using whatever local
        // data exists.
        if (request instanceof DownloadTimeSummaries) {
            hideProgressBar();
            requestInProgress = false;
            launchApprovalAgreementActivity();
        }
    }

    private void onGroupNameClick() {
        PayrollGroupFragment payrollGroupFragment = new PayrollGroupFragment();
        // The picker gets the current id and a clear option; its choice comes back through
        // onActivityResult with request code 101.
        payrollGroupFragment.setSelectedGroupId(this.selectedGroupId);
        payrollGroupFragment.setShowClearOption(true);
        FragmentManager fragmentManager = getFragmentManager();
        payrollGroupFragment.setFragmentResultListener(this, 101);
        payrollGroupFragment.show(fragmentManager, PayrollGroupFragment.CLASS_TAG);
    }

    private void onDateClick(int requestCode) {
        DatePickerFragment fragment = new DatePickerFragment();
        // The picker gets the period end, not the selected end, as its reference date.
        fragment.setPeriodEndDate(this.periodEndDate);
        fragment.setFragmentResultListener(this, requestCode);
        // Tablets show the picker as a dialog; phones push it onto the back stack as a full
        // fragment.
        if (BaseActivity.isTablet) {
            FragmentManager fragmentManager = getFragmentManager();
            fragment.show(fragmentManager, PayrollGroupFragment.CLASS_TAG);
        } else {
            loadFragment(fragment, DatePickerFragment.CLASS_TAG, true);
        }
    }

    private void onPedReportClick() {
        // The generator reads the same range and group the list shows; its result returns through
        // onReportSuccess or onReportFailure, which end the busy state.
        ISignatureReportGenerator signatureReportGenerator = RemotePayrollHelper.getSignatureReportGenerator();
        signatureReportGenerator.setReportStatusReceiver(this);
        signatureReportGenerator.setReportStartDate(selectedStartDate);
        signatureReportGenerator.setReportEndDate(selectedEndDate);
        signatureReportGenerator.setGroupId(selectedGroupId);
        showProgressBar();
        requestInProgress = true;
        signatureReportGenerator.generateReport(getApplicationContext());
    }

    private void onHelpClick() {
        // Without a network a warning is shown instead of help; on phones with a network, nothing
        // happens.
        if (!BackgroundSyncManager.getInstance().isNetworkAvailable()) {
            showWarningDialog(getString(R.string.label_authentication_error), getString(R.string.msg_authentication_error));
        } else {
            if (BaseActivity.isTablet) {
                View screenTouchView = getView();
                if (screenTouchView != null) {
                    // The capture is posted to the view's queue so it runs on the UI thread after
                    // the current work; a failure to save it is only printed, and then no path is
                    // stored.
                    screenTouchView.post(new Runnable() {
                        @Override
                        public void run() {
                            Bitmap screenCapture = Utility.captureActivity(getActivity());
                            Uri helpFileUri = null;
                            if (screenCapture != null) {
                                try {
                                    helpFileUri = Utility.getHelpFileUri(getApplicationContext(), screenCapture);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            if (helpFileUri != null) {
                                // The saved screenshot's encoded path is stored in preferences
                                // under CapturedScreenShotUri, where other code can read it.
                                AppPref.getInstance().setValue("CapturedScreenShotUri", helpFileUri.getEncodedPath());
                            }
                        }
                    });
                }

                FragmentManager fragmentManager = getFragmentManager();
                HelpFragment helpFragment = new HelpFragment();
                helpFragment.setScreenName("Signature");
                helpFragment.show(fragmentManager, HelpFragment.CLASS_TAG);
            }
        }
    }

    /**
     * Any exception here, such as a missing view or group, is logged and the list keeps its
     * current rows.
     */
    private void onPayRollGroupChange() {
        try {
            View view = getView();
            AppCompatTextView groupNameTextView = (AppCompatTextView) view.findViewById(R.id.group_name_text_view);

            // A real group either starts a time download for the range (the list reloads when the
            // DownloadEmployeeTime result arrives) or, when the helper refuses, reloads the list
            // from local data at once.
            if (this.selectedGroupId != -1) {
                Groups group = DaoHelper.getInstance().getGroup(selectedGroupId);
                groupNameTextView.setText(group.getName());
                if (RemotePayrollHelper.getInstance().canDownloadTimeForGroup(group.getId(), selectedStartDate, selectedEndDate, false)) {
                    RemotePayrollHelper.getInstance().initiateTimeDownloadForGroup(group.getServerKey(), selectedStartDate, selectedEndDate, true);
                    showProgressBar();
                    requestInProgress = true;
                } else {
                    refreshSignatureList();
                }
            } else {
                groupNameTextView.setText("Groups");
            }
        } catch (Exception e) {
            LogUtility.printErrorMessage(CLASS_TAG, e);
        }
    }

    private void onDateChange(boolean isStartDate) {
        View rootView = getView();
        // The view can already be gone when a picker result arrives; in that case nothing is
        // redrawn or reloaded.
        if (rootView == null) {
            return;
        }

        if (isStartDate) {
            AppCompatTextView startDateTextView = (AppCompatTextView) rootView.findViewById(R.id.period_start_date);
            startDateTextView.setText(DateConversion.fromLongToString(selectedStartDate, systemDateFormat));
        } else {
            // The start is recomputed here too, so this method works for a daily end change no
            // matter which caller set the end.
            if (isDailySignature) {
                selectedStartDate = selectedEndDate - MILLI_SECONDS_IN_DAY;
            }

            AppCompatTextView endDateTextView = (AppCompatTextView) rootView.findViewById(R.id.period_end_date);
            endDateTextView.setText(DateConversion.fromLongToString(selectedEndDate, systemDateFormat));
        }

        LogUtility.printErrorMessage("New Start Date : " + DateConversion.fromLongToString(selectedStartDate, "yyyy-MM-dd HH:mm:ss"));
        LogUtility.printErrorMessage("New End Date : " + DateConversion.fromLongToString(selectedEndDate, "yyyy-MM-dd HH:mm:ss"));
        // After the labels change, the list is rebuilt from local data and a forced signature
        // download is queued for the new range.
        refreshSignatureList();
        initDownloadSignatures(true);

    }

    private void onPeriodEndDateChange(boolean isForward) {
        // Daily mode steps the end by one day and rebuilds the start from it; periodEndDate is
        // left unchanged.
        if (isDailySignature) {
            selectedEndDate = DateConversion.getDateForDays(selectedEndDate, isForward ? 1 : -1);
            selectedStartDate = selectedEndDate - MILLI_SECONDS_IN_DAY;
            AppCompatTextView textView = (AppCompatTextView) getView().findViewById(R.id.period_end_date);
            textView.setText(DateConversion.fromLongToString(selectedEndDate, systemDateFormat));
        } else {
            // Weekly mode steps periodEndDate by seven days and copies it into selectedEndDate. If
            // the new end is 23:59 on day 14, going back six days gives 23:59 on day 8, and
            // subtracting 23h59m gives 00:00 on day 8, so the range covers days 8 to 14.
            periodEndDate = selectedEndDate = DateConversion.getDateForDays(periodEndDate,
                    isForward ? 7 : -7);
            selectedStartDate = DateConversion.getDateForDays(selectedEndDate, -6);
            selectedStartDate = selectedStartDate - MILLI_SECONDS_IN_DAY;

            ((AppCompatTextView) getView().findViewById(R.id.period_start_date))
                    .setText(DateConversion.fromLongToString(selectedStartDate, systemDateFormat));
            ((AppCompatTextView) getView().findViewById(R.id.period_end_date))
                    .setText(DateConversion.fromLongToString(selectedEndDate, systemDateFormat));
        }

        // If the download check throws, the error is logged and the list keeps its old rows while
        // the date labels already show the new range. Without a group the list is reloaded.
        try {
            Groups group = DaoHelper.getInstance().getGroup(this.selectedGroupId);
            if (group != null && RemotePayrollHelper.getInstance().canDownloadTimeForGroup(group.getId(), selectedStartDate, selectedEndDate, false)) {
                RemotePayrollHelper.getInstance().initiateTimeDownloadForGroup(group.getServerKey(), selectedStartDate, selectedEndDate, true);

                showProgressBar();
                requestInProgress = true;
            } else {
                refreshSignatureList();
            }
        } catch (Exception e) {
            LogUtility.printErrorMessage(CLASS_TAG, e);
        }
    }

    /**
     * Each row pairs one active employee with the newest matching signature, or null. If the
     * employee query throws, the old rows stay, because the list is cleared only after the query
     * returns.
     */
    private void refreshSignatureList() {
        try {
            // The employees come from the helper for the current group and range, so they change
            // with every range or group change.
            activeEmployeeList = RemotePayrollHelper.getActiveEmployeeListForGroup(selectedGroupId, selectedStartDate, selectedEndDate);
            this.employeeSignatureRowList.clear();
            for (Employee employee : activeEmployeeList) {
                EmployeeSignatureRow employeeSignatureRow = new EmployeeSignatureRow();
                employeeSignatureRow.setEmployee(employee);
                employeeSignatureRow.setSignature(getSignatureDetailsForEmployee(employee.getId()));
                this.employeeSignatureRowList.add(employeeSignatureRow);
            }

            if (employeeSignatureRowList != null) {
                employeeSignatureAdapter.setEmployeeSignatureRows(this.employeeSignatureRowList);
                employeeSignatureAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            LogUtility.printErrorMessage(CLASS_TAG, e);
        }
    }

    /**
     * Matches signatures whose start falls between selectedStartDate and the end of that day, and
     * whose end falls between the beginning of selectedEndDate's day and selectedEndDate. It also
     * requires the given employee and a non-archived flag. Results are sorted newest CreatedOn
     * first and the first is returned; null is returned when none match or the query throws.
     */
    private Signature getSignatureDetailsForEmployee(long employeeId) {
        List<Signature> signatures = null;
        Signature signature = null;
        try {
            signatures = DaoHelper.getInstance().getDaoSession().getSignatureDao()
                    .queryBuilder()
                    .where(SignatureDao.Properties.StartDate.ge(selectedStartDate),
                            SignatureDao.Properties.StartDate.le(DateHelper.getDayEndTime(selectedStartDate)),
                            SignatureDao.Properties.EndDate.ge(DateHelper.getDayBeginningTime(selectedEndDate)),
                            SignatureDao.Properties.EndDate.le(selectedEndDate),
                            SignatureDao.Properties.EmployeeId.eq(employeeId),
                            SignatureDao.Properties.IsArchived.eq("FALSE"))
                    .orderDesc(SignatureDao.Properties.CreatedOn)
                    .list();

            if (signatures != null && signatures.size() != 0) {
                signature = signatures.get(0);
            }
        } catch (Exception e) {
            LogUtility.printErrorMessage(CLASS_TAG, e);
        }
        return signature;
    }

    /**
     * Uses the same filter as getSignatureDetailsForEmployee; true means two or more signatures
     * match. It has no catch, so a query error passes up to onItemClick.
     */
    private boolean isMultipleSignatures(long employeeId) {
        List<Signature> signatures = DaoHelper.getInstance().getDaoSession().getSignatureDao()
                .queryBuilder()
                .where(SignatureDao.Properties.StartDate.ge(selectedStartDate),
                        SignatureDao.Properties.StartDate.le(DateHelper.getDayEndTime(selectedStartDate)),
                        SignatureDao.Properties.EndDate.ge(DateHelper.getDayBeginningTime(selectedEndDate)),
                        SignatureDao.Properties.EndDate.le(selectedEndDate),
                        SignatureDao.Properties.EmployeeId.eq(employeeId),
                        SignatureDao.Properties.IsArchived.eq("FALSE"))
                .orderDesc(SignatureDao.Properties.CreatedOn)
                .list();
        return signatures.size() > 1 ? true : false;
    }

    private void initDownloadSignatures(boolean forceDownload) {

        // The helper decides whether the range still needs fetching; forceDownload is passed
        // through, and every caller here passes true.
        if (BackgroundSyncManager.getInstance().isNetworkAvailable()
                && RemotePayrollHelper.getInstance().canDownloadSignatureForGroup(selectedGroupId, selectedStartDate, selectedEndDate, forceDownload)) {

            DownloadSignature downloadSignature = new DownloadSignature(getApplicationWeakContext());
            downloadSignature.setUiDelegate(EmployeeSignatureFragment.this);
            downloadSignature.setPeriodStartDate(this.selectedStartDate);
            downloadSignature.setPeriodEndDate(this.selectedEndDate);
            downloadSignature.setSelectedGroupId(this.selectedGroupId);
            // The busy state set here lasts through the whole chain and is cleared in
            // onRequestComplete.
            showProgressBar();
            requestInProgress = true;
            BackgroundSyncManager.getInstance().addWebAPI(downloadSignature, AppConstants.HttpPriority.Normal);

        }
    }

    /**
     * Selects every signature in the range not yet marked as downloaded, without filtering by
     * employee or group, and requests their images in one batch.
     */
    private void initDownloadEmployeeSignature() {
        List<Signature> signatureList;
        try {
            signatureList = DaoHelper.getInstance().getDaoSession().getSignatureDao()
                    .queryBuilder()
                    .where(SignatureDao.Properties.StartDate.ge(selectedStartDate),
                            SignatureDao.Properties.EndDate.le(selectedEndDate),
                            SignatureDao.Properties.IsDownloaded.eq(0))
                    .list();

            // With nothing left to download the chain ends here, so the busy state must be cleared
            // here too; otherwise no later result would clear it.
            if (signatureList == null || signatureList.isEmpty()) {
                hideProgressBar();
                requestInProgress = false;
                return;
            }

            DownloadEmployeeSignature downloadEmployeeSignature = new DownloadEmployeeSignature(getApplicationWeakContext());
            downloadEmployeeSignature.setUiDelegate(EmployeeSignatureFragment.this);
            // The device density is sent with the request, read from the preference stored under
            // DeviceDensityDpi.
            downloadEmployeeSignature.setDeviceDensity(AppPref.getInstance().getIntValue("DeviceDensityDpi"));

            for (Signature signature : signatureList) {
                // Signatures without a resource token are skipped, but the request is still queued
                // even if no token was added.
                if (!Utility.isEmpty(signature.getResourceToken())) {
                    downloadEmployeeSignature.addResourceToken(signature.getResourceToken());
                }
            }
            BackgroundSyncManager.getInstance().addWebAPI(downloadEmployeeSignature, AppConstants.HttpPriority.Normal);
        } catch (Exception e) {
            LogUtility.printErrorMessage(CLASS_TAG, e);
        }
    }

    private void initDownloadTimeSummaryRequest(final Employee employee, long signatureId) {
        DownloadTimeSummaries request = new DownloadTimeSummaries(getApplicationWeakContext());
        request.setUiDelegate(EmployeeSignatureFragment.this);
        request.setEmployeeServerKey(employee.getServerKey());
        request.setPeriodStartDate(selectedStartDate);
        request.setPeriodEndDate(selectedEndDate);
        // signatureId is 0 when the row has no signature; the result is handled by the
        // DownloadTimeSummaries branch of onRequestComplete.
        request.setSignatureId(signatureId);

        BackgroundSyncManager.getInstance().addWebAPI(request, AppConstants.HttpPriority.Normal);
        showProgressBar();
        requestInProgress = true;
    }

    private void launchApprovalAgreementActivity() {
        // Does nothing if no row was tapped. The name extra is built as name followed by "(#" code
        // ")", so name "A" with code "7" gives "A(#7)".
        if (this.employeeSignatureRow != null) {
            String employeeFullName = employeeSignatureRow.getEmployee().getName() + "(#"
                    + employeeSignatureRow.getEmployee().getCode() + ")";
            Intent approvalAgreementActivity = new Intent(getActivity(), ApprovalAgreementActivity.class);
            approvalAgreementActivity.putExtra("SelectedEmployeeId", employeeSignatureRow.getEmployee().getId());
            // SignatureId is added only when the row has a signature, and SignatureLocalFilePath
            // only when that path is non-empty, so the receiving screen must allow for both being
            // absent.
            if (employeeSignatureRow.getSignature() != null) {
                approvalAgreementActivity.putExtra("SignatureId", employeeSignatureRow.getSignature().getId());
            }
            approvalAgreementActivity.putExtra("SelectedGroupId", this.selectedGroupId);
            approvalAgreementActivity.putExtra("SignatureStartDate", this.selectedStartDate);
            approvalAgreementActivity.putExtra("SignatureEndDate", this.selectedEndDate);
            approvalAgreementActivity.putExtra("SelectedEmployeeFullName", employeeFullName);
            approvalAgreementActivity.putExtra("SelectedEmployeeServerKey", this.employeeSignatureRow.getEmployee().getServerKey());
            if (employeeSignatureRow.getSignature() != null
                    && !Utility.isEmpty(employeeSignatureRow.getSignature().getLocalFilePath())) {
                approvalAgreementActivity.putExtra("SignatureLocalFilePath", employeeSignatureRow.getSignature().getLocalFilePath());
            }
            startActivity(approvalAgreementActivity);
        }
    }

    private void launchReportPreviewFragment(String reportFilePath) {

        Bundle args = new Bundle();
        args.putString("SignatureReportFilePath", reportFilePath);

        ReportPreviewFragment reportPreviewFragment = new ReportPreviewFragment();
        reportPreviewFragment.setArguments(args);
        // As with the date picker, tablets show the preview as a dialog and phones push it onto
        // the back stack.
        if (BaseActivity.isTablet) {
            FragmentManager fragmentManager = getFragmentManager();
            reportPreviewFragment.show(fragmentManager, ReportPreviewFragment.CLASS_TAG);
        } else {
            loadFragment(reportPreviewFragment, ReportPreviewFragment.CLASS_TAG, true);
        }
    }
}
