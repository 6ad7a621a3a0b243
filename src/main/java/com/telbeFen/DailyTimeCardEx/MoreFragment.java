/*
 * Shows a bottom-anchored grid dialog of actions for one employee's time card, and turns the
 * chosen action into a fragment result for the caller, a new screen, or a report request. onCreate
 * loads the employee, group and date ranges from the arguments, and onStart queues a background
 * time-summary download and rebuilds the option list, which the inner adapter draws four to a row.
 * Confirm and deny answers come back through onActivityResult and are forwarded as boolean flags
 * in a RESULT_OK intent. PDF and Excel reports are requested over a WebSocket: the listener sends
 * a JSON request, waits for a resource token, then queues a download whose success in onSuccess
 * opens a preview or an open-with picker. A shared in-progress flag blocks further clicks from the
 * report request until the download ends, the socket or download fails, or the server answers with
 * an error list.
 */
package com.telbeFen.DailyTimeCardEx;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import com.telbeFen.Generic.Employee.CopyTimeFragmentEx;
import com.telbeFen.Generic.Employee.MoveTimeFragment;
import com.telbeFen.Generic.Employee.QuickLookFragment;
import com.telbeFen.Generic.ReportPreviewFragment;
import com.telbeFen.Helper.RemotePayrollHelper;
import com.telbeFen.R;
import com.telbeFen.Signature.ApprovalAgreementActivity;
import com.telbeFen.SyncHelper.BackgroundSyncManager;
import com.telbeFen.WebAPI.DownloadReport;
import com.telbeFen.WebAPI.DownloadTimeSummaries;
import com.telbeFen.Widgets.BaseActivity;
import com.telbeFen.Widgets.DialogFragmentEx;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import org.json.JSONArray;
import org.json.JSONObject;

public class MoreFragment extends DialogFragmentEx {

    public static final  String CLASS_TAG                       = MoreFragment.class.getSimpleName();
    /**
     * Argument keys read in onCreate; SELECTED_EMPLOYEE_ID is also reused as the employee-id key
     * in the bundles and intents this dialog builds for the screens it opens.
     */
    public static final  String SELECTED_PAY_ROLL_GROUP_ID      = "SelectedPayrollGroupId";
    public static final  String SELECTED_EMPLOYEE_ID            = "SelectedEmployeeId";
    /**
     * Boolean extras placed in the RESULT_OK intent to tell the caller which action to carry out;
     * each result intent carries exactly one of them, set to true.
     */
    public static final  String KEY_CAN_RECLAIM_TIME            = "CanReclaimTime";
    public static final  String KEY_CAN_DENY_TIME               = "CanDenyTime";
    public static final  String KEY_CAN_PRE_FILL_TIME           = "CanPre_fill_time";
    public static final  String KEY_CAN_CLEAR_TIME              = "CanClearTime";
    public static final  String KEY_CAN_PROMOTE_TIME            = "CanPromoteTime";
    public static final  String KEY_CAN_DELETE_ALL_TIME_CARDS   = "CanDeleteAllTimeCards";
    public static final  String SELECTED_DATE_END               = "SelectedDateEnd";
    public static final  String SELECTED_DATE_START             = "SelectedDateStart";
    public static final  String IS_FOR_EMPLOYEE_WEEKLY_TIME_CARD = "IsForEmployeeWeeklyTimeCard";
    /**
     * Read in onCreate as the pay period bounds, but onViewOptionClick reuses these keys to pass
     * the selected day bounds to QuickLookFragment.
     */
    public static final  String PERIOD_START_DATE = "PeriodStartDate";
    public static final  String PERIOD_END_DATE = "PeriodEndDate";
    /**
     * Column count of the grid, and the divisor in both the span rule and the edge-gravity rule
     * for the last row.
     */
    private static final int    ITEM_PER_ROW = 4;
    /**
     * Cached size of optionList, refreshed at the end of refreshMoreOptionsGrid; the span lookup
     * and onBindViewHolder both read it instead of the list.
     */
    private              int    totalOptions;
    /**
     * When true the reclaim and sign options are left out of the grid, and CopyTimeFragmentEx is
     * told it was not opened from a daily time card.
     */
    private              boolean  isForEmpWeeklyTimeCard = false;
    /**
     * Latch set by parseWebSocketResponse on the first error-list frame so that only one error is
     * reported; onMessage clears it after showing the warning.
     */
    private boolean isPayLoadTypeError;

    /**
     * Selected day range; used for day-level actions and for signature and summary lookups when
     * the signature frequency is Daily.
     */
    private long                 selectedDateStart;
    private long                 selectedDateEnd;
    private Employee             selectedEmployee;
    private long                 selectedGroupId;
    private List<MoreOption>     optionList;
    private MoreAdapter          moreAdapter;
    /**
     * Pay period range; used for report dates, file names, and signature and summary lookups when
     * the frequency is not Daily.
     */
    private long                 periodStartDate;
    private long                 periodEndDate;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are read on first creation, and again after recreation from saved state, when
        // the fields are back at their defaults (0, null, false).
        if (savedInstanceState == null || selectedEmployee == null) {
            Bundle bundle = getArguments();
            if (null != bundle) {
                selectedGroupId = bundle.getLong(SELECTED_PAY_ROLL_GROUP_ID, 0);

                long employeeId = bundle.getLong(SELECTED_EMPLOYEE_ID);
                // A missing employee id reads as 0; if no employee is found the field stays null
                // and onItemClick then ignores every option.
                selectedEmployee = DaoHelper.getInstance().getEmployee(employeeId);
                periodStartDate = bundle.getLong(PERIOD_START_DATE);
                periodEndDate = bundle.getLong(PERIOD_END_DATE);
                selectedDateStart = bundle.getLong(SELECTED_DATE_START);
                selectedDateEnd = bundle.getLong(SELECTED_DATE_END);
                isForEmpWeeklyTimeCard = bundle.getBoolean(IS_FOR_EMPLOYEE_WEEKLY_TIME_CARD, false);
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (null != getDialog()) {
            // Only applies when the fragment is shown as a dialog; the pop-up animation style is
            // set on the window's existing attributes.
            getDialog().getWindow().getAttributes().windowAnimations = R.style.DialogAnimationPopUp;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // DialogFragmentEx's overload inflates the given layout; the grid and window position are
        // set up on every view creation.
        View view = super.onCreateView(inflater, R.layout.fragment_more, container, false);
        setStyle(STYLE_NO_TITLE, R.drawable.dialog_background_white, true);
        initView(view);
        setDialogPosition();
        return view;
    }

    /**
     * Initializes All the view that is required to show More option.
     *
     * @param view - View.
     */
    private void initView(View view) {

        moreAdapter = new MoreAdapter(getApplicationContext());
        moreAdapter.setOnItemClickListener(this);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(getApplicationContext(), ITEM_PER_ROW);
        // Widens the cells of a last row that holds one or two options. With 10 options, 10/4 = 2
        // full rows and remainder 2, so positions 8 and 9 each take 2 of the 4 spans; with 9
        // options position 8 takes all 4; with 11 or 12 every cell takes 1.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int lastItems = totalOptions / ITEM_PER_ROW;
                int currentRow = position / ITEM_PER_ROW;
                if (lastItems == currentRow) {
                    if (totalOptions % ITEM_PER_ROW == 2) {
                        return (ITEM_PER_ROW / 2);
                    } else if (totalOptions % ITEM_PER_ROW == 1) {
                        return ITEM_PER_ROW;
                    }
                }
                return 1;
            }
        });
        RecyclerView moreOptionGrid = (RecyclerView) view.findViewById(R.id.more_options_grid);

        moreOptionGrid.setAdapter(moreAdapter);
        moreOptionGrid.setLayoutManager(gridLayoutManager);

    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered on every start; initReportDownload registers again before it queues a report
        // download.
        BackgroundSyncManager.getInstance().registerReceiver(this);
        // The summary is fetched for the logged-in user's employee, not the selected one; the
        // method's parameter shadows the selectedEmployee field.
        initDownloadTimeSummaryRequest(RemotePayrollHelper.getInstance().getLoggedInUserEmployee());
        // The list is rebuilt on each start, so changes to the group's copy permission or the
        // attendance rule show up after returning to this dialog.
        refreshMoreOptionsGrid();
    }

    /**
     * Updates the current Dialog position.
     */
    @Override
    protected void setDialogPosition() {

        // Assumes the dialog already exists; onCreateView calls this right after initView.
        Window window = getDialog().getWindow();

        /* Lets set position of this Dialog at bottom of the screen */
        window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);

        WindowManager.LayoutParams windowParams = window.getAttributes();
        windowParams.x = 10;
        // With BOTTOM gravity, y is measured from the bottom edge, so the dialog is lifted by the
        // action-bar-size dimension in pixels; x shifts it 10 pixels sideways.
        windowParams.y = (int) getResources().getDimension(R.dimen.action_bar_size);

        window.setAttributes(windowParams);
    }

    @Override
    public void onDestroyView() {
        // Reports RESULT_CANCELED with no data whenever the view is torn down, which also happens
        // after the dismissals that follow an OK result.
        setFragmentResult(Activity.RESULT_CANCELED, null);
        super.onDestroyView();
    }

    /**
     * This Call Back method will be called when user selects any options from more option dialog.
     *
     * @param adapterView - AdapterView.
     * @param view        - View.
     * @param position    - position of selected item.
     * @param id          - ID of selected item.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Clicks are ignored while a report is generated or downloaded. onReportClick sets the
        // flag, and every end of the generation clears it.
        if (isWebRequestInProgress) {
            return;
        }
        /* We will check if employee instance is not null, then only we can call for Selected option */
        MoreOption moreOption = (MoreOption) moreAdapter.getItem(position);
        if (selectedEmployee != null) {
            onMoreOptionSelected(moreOption.getId());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are dropped; nothing is forwarded to the caller in that
        // case.
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
                case 1000: // confirmation dialog
                    // The confirmation answer arrives with IsOkFromConfirmation; a negative answer
                    // leaves the dialog open.
                    if (data.getBooleanExtra("IsOkFromConfirmation", false)) {
                        Intent intent = new Intent();
                        // ResourceId is compared with the same option ids the click handlers pass
                        // to showConfirmationDialog, so it picks which single flag goes into the
                        // result; an unknown id still produces an OK result with no flag.
                        switch (data.getIntExtra("ResourceId", 0)) {
                            case R.integer.auto_fill_option_id:
                                intent.putExtra(KEY_CAN_PRE_FILL_TIME, true);
                                break;
                            case R.integer.clear_time_option_id:
                                intent.putExtra(KEY_CAN_CLEAR_TIME, true);
                                break;
                            case R.integer.promote_option_id:
                                intent.putExtra(KEY_CAN_PROMOTE_TIME, true);
                                break;
                            case R.integer.clear_codes_option_id:
                                intent.putExtra(KEY_CAN_DELETE_ALL_TIME_CARDS, true);
                                break;
                        }
                        setFragmentResult(Activity.RESULT_OK, intent);
                        // Dismissed only after the result is set, so the caller receives the flag
                        // before this dialog's view is destroyed.
                        getDialog().dismiss();
                    }
                    break;
                case 1042: // deny dialog
                    if(data.getBooleanExtra("IsOkFromConfirmation", false)) {
                        Intent intent = new Intent();
                        // The reason typed in the deny dialog is passed through unchanged
                        // alongside the deny flag.
                        intent.putExtra("DenyReason", data.getStringExtra("DenyReason"));
                        intent.putExtra(KEY_CAN_DENY_TIME, true);
                        setFragmentResult(Activity.RESULT_OK, intent);
                        getDialog().dismiss();
                    }
                    break;
                case 1030: // move time fragment
                    // Move-time results arrive with the request code set in onMoveTimeClick and
                    // are forwarded as a plain OK with no extras.
                    setFragmentResult(Activity.RESULT_OK, null);
                    break;
            }
        }
    }

    @Override
    public void onSuccess(WebServiceRequest request, Object resultList) {
        // Only report downloads are handled; other requests sent to this delegate, such as the
        // time-summary download, are ignored here.
        if (request instanceof DownloadReport) {
            DownloadReport downloadReport = (DownloadReport) request;
            final String filePath = downloadReport.getFilePath();
            final String fileExtension = downloadReport.getFileExtension();

            // The flag is cleared before the path check, so clicks are accepted again even when no
            // file was produced.
            isWebRequestInProgress = false;
            if (!Utility.isEmpty(filePath)) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Index 1 is the PDF option and index 2 the Excel option, because
                        // refreshMoreOptionsGrid always adds View, PDF and Excel first; the label
                        // change runs on the UI thread since this callback may not.
                        MoreOption moreOption = (MoreOption) moreAdapter.getItem(fileExtension.equalsIgnoreCase(".pdf") ? 1 : 2);
                        if (moreOption != null) {
                            moreOption.setOptionName("100%");
                            moreAdapter.notifyDataSetChanged();
                        }
                    }
                });
                // Every extension other than .xlsx goes to the in-app preview; Excel files go to
                // the system open-with picker.
                if (!fileExtension.equalsIgnoreCase(".xlsx")) {
                    launchReportPreviewFragment(filePath);
                } else {
                    Utility.launchOpenWithPicker(getApplicationContext(), filePath);
                }
            }
        }
    }

    @Override
    public void onFailure(WebServiceRequest request, Object resultList, String message) {
        // Any failed request, whatever its type, re-enables clicks.
        isWebRequestInProgress = false;
    }

    /**
     * This Method is used to refresh the list of more option that is to be shown.
     */
    private void refreshMoreOptionsGrid() {

        /* We will get the Group of Selected Employee */
        Groups selectedGroup = RemotePayrollHelper.getInstance().getSelectedGroup();

        // The list is reused and cleared so repeated onStart calls do not duplicate options; the
        // adapter reads this field directly.
        if (optionList == null) {
            optionList = new ArrayList<>();
        } else {
            optionList.clear();
        }

        // Order matters: the PDF and Excel options must stay at positions 1 and 2, because
        // onSuccess and WebSocketListenerEx find their cells by those indexes.
        MoreOption moreOption = new MoreOption();
        moreOption.setId(R.integer.view_time_option_id);
        moreOption.setIconText("D");
        moreOption.setOptionName(getString(R.string.label_view_time_option));
        optionList.add(moreOption);

        moreOption = new MoreOption();
        moreOption.setId(R.integer.PDF_option_id);
        moreOption.setIconText("H");
        moreOption.setOptionName(getString(R.string.label_PDF_option));
        optionList.add(moreOption);

        moreOption = new MoreOption();
        moreOption.setId(R.integer.excel_option_id);
        moreOption.setIconText("G");
        moreOption.setOptionName(getString(R.string.label_excel_option));
        optionList.add(moreOption);

        moreOption = new MoreOption();
        moreOption.setId(R.integer.clear_time_option_id);
        // The only option whose icon text comes from a resource string; onBindViewHolder draws it
        // with the awesome font instead of the adapter's default typeface.
        moreOption.setIconText(getResources().getString(R.string.font_awesome_trash));
        moreOption.setOptionName(getString(R.string.label_clear_time_option));
        optionList.add(moreOption);

        moreOption = new MoreOption();
        moreOption.setId(R.integer.auto_fill_option_id);
        moreOption.setIconText("R");
        moreOption.setOptionName(getString(R.string.label_auto_fill_option));
        optionList.add(moreOption);

        moreOption = new MoreOption();
        moreOption.setId(R.integer.move_time_option_id);
        moreOption.setIconText("M");
        moreOption.setOptionName(getString(R.string.label_move_time_menu));
        optionList.add(moreOption);

        // Copy time is offered only when a group is selected and it allows copying.
        if(selectedGroup != null && selectedGroup.getCanCopyTime()){
            moreOption = new MoreOption();
            moreOption.setId(R.integer.copy_time_option_id);
            moreOption.setIconText("Q");
            moreOption.setOptionName(getString(R.string.label_copy_time));
            optionList.add(moreOption);
        }

        moreOption = new MoreOption();
        moreOption.setId(R.integer.promote_option_id);
        moreOption.setIconText("P");
        moreOption.setOptionName(getString(R.string.label_approval_status_promote));
        optionList.add(moreOption);

        moreOption = new MoreOption();
        moreOption.setId(R.integer.clear_codes_option_id);
        moreOption.setIconText("K");
        moreOption.setOptionName(getString(R.string.label_clear_codes));
        optionList.add(moreOption);

        moreOption = new MoreOption();
        moreOption.setId(R.integer.deny_option_id);
        moreOption.setIconText("F");
        moreOption.setOptionName(getString(R.string.label_approval_status_deny));
        optionList.add(moreOption);

        // With no optional options there are 9 entries; copy, reclaim and sign can bring the total
        // up to 12.
        if (!isForEmpWeeklyTimeCard) {
            moreOption = new MoreOption();
            moreOption.setId(R.integer.reclaim_option_id);
            moreOption.setIconText("B");
            moreOption.setOptionName(getString(R.string.label_approval_status_reclaim));
            optionList.add(moreOption);

            if (RemotePayrollHelper.canDisplayAttendance(selectedGroupId)) {
                moreOption = new MoreOption();
                moreOption.setId(R.integer.sign_option_id);
                moreOption.setIconText("S");
                moreOption.setOptionName(getString(R.string.label_sign_option));
                optionList.add(moreOption);
            }
        }
        // totalOptions must be updated before the notify call, since the span lookup and
        // onBindViewHolder read it during the relayout.
        totalOptions = optionList.size();
        moreAdapter.notifyDataSetChanged();
    }

    /**
     * Handles the click action of every more option.
     *
     * @param optionId - ID of selected option.
     */
    private void onMoreOptionSelected(int optionId) {
        // View, move and copy dismiss right away; the other options either wait for a dialog
        // answer or keep this dialog open to show report progress.
        switch (optionId) {

            case R.integer.view_time_option_id:
                onViewOptionClick();
                getDialog().dismiss();
                break;

            case R.integer.PDF_option_id:
                // The dialog stays open so the PDF cell can show the working and completion
                // labels.
                onReportClick(true);
                break;

            case R.integer.excel_option_id:
                onReportClick(false);
                break;

            case R.integer.clear_time_option_id:
                onClearTimeClick();
                break;

            case R.integer.auto_fill_option_id:
                onPreFillTimeClick();
                break;

            case R.integer.move_time_option_id:
                onMoveTimeClick();
                getDialog().dismiss();
                break;

            case R.integer.copy_time_option_id:
                onCopyTimeClick();
                getDialog().dismiss();
                break;

            case R.integer.promote_option_id:
                onPromoteClick();
                break;

            case R.integer.reclaim_option_id:
                onReclaimClick();
                break;
            case R.integer.deny_option_id:
                // The deny dialog reports back to this fragment, and its answer is forwarded as
                // the deny flag in onActivityResult.
                DenyTimeDialog.show(getFragmentManager(), this);
                break;

            case R.integer.sign_option_id:
                onSignatureClick();
                break;

            case R.integer.clear_codes_option_id:
                onClearCodesClick();
                break;
        }
    }

    /**
     * This Method will start downloading the generated report.
     *
     * @param openUrlResourceToken -Resource token used to download the report.
     */
    private void initReportDownload(boolean isForPdf, String openUrlResourceToken) {
        try {
            // An empty token means no report to fetch; the in-progress flag is left as it was.
            if (Utility.isEmpty(openUrlResourceToken)) {
                return;
            }
            // The download reports back through onSuccess or onFailure because this fragment is
            // set as its UI delegate.
            BackgroundSyncManager.getInstance().registerReceiver(this);
            DownloadReport downloadReport = new DownloadReport(getApplicationWeakContext());
            downloadReport.setUiDelegate(this);
            // The file name depends on the report type; see getFileName.
            downloadReport.setFileName(getFileName(isForPdf));
            downloadReport.setResourceToken(openUrlResourceToken);
            BackgroundSyncManager.getInstance().addWebAPI(downloadReport, AppConstants.HttpPriority.Normal);
        } catch (Exception ex) {
            LogUtility.printErrorMessage(CLASS_TAG, ex);
        }
    }

    private String getFileName(boolean isForPdf){
        // Yields "<last> <first>_hh2TimeSheet" for a PDF, with no dates, and "<last>
        // <first>_LaborDetails<start>_<end>" for Excel, with period dates as yyyy-MM-dd and no
        // separator before the start date.
        String employeeName = selectedEmployee.getLastName() + " " + selectedEmployee.getFirstName();
        String startDate = DateConversion.fromLongToString(periodStartDate, "yyyy-MM-dd");
        String endDate = DateConversion.fromLongToString(periodEndDate, "yyyy-MM-dd");
        if(isForPdf){
            return employeeName + "_hh2TimeSheet";
        }else{
            return employeeName + "_LaborDetails" + startDate + "_" + endDate;
        }
    }

    private void launchReportPreviewFragment(String openUrlResourceToken) {
        Bundle bundle = new Bundle();
        // The parameter holds a local file path from the finished download, passed under the
        // file-path key the preview reads.
        bundle.putString("SignatureReportFilePath", openUrlResourceToken);
        ReportPreviewFragment reportPreviewFragment = new ReportPreviewFragment();
        reportPreviewFragment.setArguments(bundle);
        reportPreviewFragment.setFromReportSection(true);
        // Tablets get the preview as a dialog; other devices get it as a full fragment added to
        // the back stack.
        if (BaseActivity.isTablet) {
            reportPreviewFragment.show(getFragmentManager(), ReportPreviewFragment.CLASS_TAG);
        } else {
            loadFragment(reportPreviewFragment, ReportPreviewFragment.CLASS_TAG, true);
        }
        getDialog().dismiss();
    }

    private void onViewOptionClick() {
        Bundle bundle = new Bundle();
        // The employee id, group id and selected day bounds form the whole QuickLookFragment
        // input.
        bundle.putLong(SELECTED_EMPLOYEE_ID, selectedEmployee.getId());
        bundle.putLong("SelectedGroupId", selectedGroupId);
        bundle.putLong(PERIOD_START_DATE, selectedDateStart);
        bundle.putLong(PERIOD_END_DATE, selectedDateEnd);

        QuickLookFragment quickLookEmployeeFragment = new QuickLookFragment();
        quickLookEmployeeFragment.setArguments(bundle);
        loadFragment(quickLookEmployeeFragment, QuickLookFragment.CLASS_TAG, true);
    }

    private void onClearTimeClick() {
        if (!BackgroundSyncManager.getInstance().isNetworkAvailable()) {
            Utility.showMessage(getApplicationContext(), getString(R.string.network_connectivity_error_message));
        } else {
            showConfirmationDialog(getString(R.string.clear_time_message), R.integer.clear_time_option_id);
        }
    }

    private void onPreFillTimeClick() {
        if (!BackgroundSyncManager.getInstance().isNetworkAvailable()) {
            Utility.showMessage(getApplicationContext(), getString(R.string.network_connectivity_error_message));
        } else {
            showConfirmationDialog(getString(R.string.pre_fill_time_message), R.integer.auto_fill_option_id);
        }
    }

    private void onMoveTimeClick() {

        // Opened for a single day with this fragment as result listener under code 1030, which
        // onActivityResult forwards to the caller.
        MoveTimeFragment fragment = new MoveTimeFragment();
        fragment.setStartDate(selectedDateStart);
        fragment.setEndDate(selectedDateEnd);
        fragment.setForSingleDay(true);
        fragment.setSelectedEmployee(selectedEmployee);
        fragment.setFragmentResultListener(this, 1030);
        loadFragment(fragment, MoveTimeFragment.CLASS_TAG, true);
    }

    private void onCopyTimeClick() {
        Bundle bundle = new Bundle();
        bundle.putLong("PayrollGroupId",selectedGroupId);
        bundle.putLong(SELECTED_EMPLOYEE_ID,selectedEmployee.getId());
        CopyTimeFragmentEx copyTimeFragmentEx = new CopyTimeFragmentEx();
        // Copy time needs the group and employee in its arguments and the selected day start as
        // the source date.
        copyTimeFragmentEx.setFromDailyTimeCard(!isForEmpWeeklyTimeCard);
        copyTimeFragmentEx.setStartDate(selectedDateStart);
        copyTimeFragmentEx.setArguments(bundle);
        loadFragment(copyTimeFragmentEx, CopyTimeFragmentEx.CLASS_TAG, true);
    }
    private void onPromoteClick() {
        if (!BackgroundSyncManager.getInstance().isNetworkAvailable()) {
            Utility.showMessage(getApplicationContext(), getString(R.string.network_connectivity_error_message));
        } else {
            showConfirmationDialog(getString(R.string.promote_time_message), R.integer.promote_option_id);
        }
    }

    private void onReclaimClick() {
        if (!BackgroundSyncManager.getInstance().isNetworkAvailable()) {
            Utility.showMessage(getApplicationContext(), getString(R.string.network_connectivity_error_message));
        } else {
            // Unlike the other actions that need the network, reclaim skips confirmation and
            // reports its flag at once.
            Intent intent = new Intent();
            intent.putExtra(KEY_CAN_RECLAIM_TIME, true);
            setFragmentResult(Activity.RESULT_OK, intent);
            getDialog().dismiss();
        }
    }

    private void onSignatureClick() {

        // For an employee named "A B" with code 17 this builds "A B(#17)".
        String employeeFullName = selectedEmployee.getName() + "(#" + selectedEmployee.getCode() + ")";

        Intent intent = new Intent(getActivity(), ApprovalAgreementActivity.class);
        intent.putExtra(SELECTED_EMPLOYEE_ID, selectedEmployee.getId());
        // An existing signature for the range is passed by id, plus its local image path when one
        // is stored, so the agreement screen can show it.
        Signature signature = getSignatureDetailsForEmployee(selectedEmployee);
        if (signature != null) {
            intent.putExtra("SignatureId", signature.getId());
            if (!Utility.isEmpty(signature.getLocalFilePath())) {
                intent.putExtra("SignatureLocalFilePath", signature.getLocalFilePath());
            }
        }
        intent.putExtra("SelectedGroupId", selectedGroupId);
        intent.putExtra("SignatureStartDate", selectedDateStart);
        intent.putExtra("SignatureEndDate", selectedDateEnd);
        intent.putExtra("SelectedEmployeeFullName", employeeFullName);
        intent.putExtra("SelectedEmployeeServerKey", selectedEmployee.getServerKey());
        startActivity(intent);
        getDialog().dismiss();
    }

    private void onReportClick(boolean isForPdf) {
        // Set before any network work so taps made while the socket connects are ignored.
        isWebRequestInProgress = true;
        final String webSocketURL = getWebSocketURL().concat(isForPdf ? getString(R.string.req_generate_pdf) : getString(R.string.req_generate_excel));

        // Each report click builds its own client and socket; the listener keeps the report type
        // for the rest of the exchange.
        OkHttpClient client = new OkHttpClient.Builder()
                .pingInterval(5000, TimeUnit.SECONDS)
                .build();
        Request request = new Request.Builder()
                .url(webSocketURL)
                .addHeader("Cookie", AppPref.getInstance().getValue("CurrentSyncCookies"))
                .build();
        WebSocketListenerEx webSocketListenerEx = new WebSocketListenerEx(isForPdf);
        // Returns at once; the rest of the exchange runs in WebSocketListenerEx callbacks on a
        // background thread.
        client.newWebSocket(request, webSocketListenerEx);

    }

    private String getWebSocketURL() {

        Context context = getApplicationContext();
        String webSocketURL = context.getString(R.string.web_socket_url);
        // String.replace swaps every occurrence of "demo" in the configured URL for the stored
        // sync identifier.
        return webSocketURL.replace("demo", AppPref.getInstance().getValue("CurrentSyncIdentifier"));
    }

    private String parseWebSocketResponse(String text) {
        String resourceToken = "";
        try {
            // Empty frames and the server's connection-opened greeting are skipped and yield an
            // empty token.
            if (!Utility.isEmpty(text) && !text.equalsIgnoreCase("Connection to the server has been opened.")) {
                JSONObject jsonObject = new JSONObject(text);
                String payload = jsonObject.optString("Payload");
                // Payload is read as text and parsed again, so it may arrive either as a nested
                // object or as a JSON string.
                JSONObject jsonPayload = new JSONObject(payload);
                String payloadType = jsonObject.optString("PayloadType");
                // An error-list frame returns its Errors text in place of a token, only while the
                // latch is unset; onMessage tells the two cases apart by the latch.
                if (payloadType.equalsIgnoreCase("ErrorListDTO")) {
                    if(! isPayLoadTypeError) {
                        isPayLoadTypeError = true;
                        resourceToken = jsonPayload.optString("Errors");
                    }
                } else if (jsonPayload.has("ResourceToken") && payload.contains("ResourceToken")) {
                    // Frames with neither an error nor a ResourceToken yield an empty string, and
                    // onMessage waits for the next frame.
                    resourceToken = jsonPayload.optString("ResourceToken");
                }

            }

        } catch (Exception ex) {
            LogUtility.printErrorMessage(CLASS_TAG, ex);
        }
        // Parse errors are logged and also yield an empty string.
        return resourceToken;
    }

    /**
     * @return returns msg what you want to send to Server
     */

    private String getPayload(boolean isForPdf) {
        JSONObject purposeObject = new JSONObject();

        try {

            // Both report types send the period dates, a single employee server key, the selected
            // group's server key, an empty JobIds list and the time-zone offset.
            JSONObject payload = new JSONObject();
            payload.put("StartDate", DateConversion.fromLongToString(periodStartDate, "yyyy-MM-dd"));
            payload.put("EndDate", DateConversion.fromLongToString(periodEndDate, "yyyy-MM-dd"));

            JSONArray employeeLongs = new JSONArray();
            employeeLongs.put(selectedEmployee.getServerKey());
            payload.put("EmployeeIds", employeeLongs);
            payload.put("JobIds", new JSONArray());

            // PDF requests include child jobs and an empty pay-group filter.
            if (isForPdf) {
                payload.put("IncludeChildJob", true);
                payload.put("PayGroupIds", new JSONArray());
            }

            JSONArray groupLongs = new JSONArray();
            // The group is looked up by selectedGroupId, not taken from the helper's selected
            // group.
            Groups group = DaoHelper.getInstance().getGroup(selectedGroupId);
            groupLongs.put(group.getServerKey());
            payload.put("PayrollGroupIds", groupLongs);

            // Excel requests add empty filters for cost codes, classes, accounts, departments and
            // pay types, plus two settings-driven flags.
            if (! isForPdf) {
                payload.put("StandardCostCodeIds", new JSONArray());
                payload.put("CertifiedClassIds", new JSONArray());
                payload.put("AccountIds", new JSONArray());
                payload.put("DepartmentIds", new JSONArray());
                payload.put("PayTypeIds", new JSONArray());

                // Each flag is true only when the setting's effective value equals "1", ignoring
                // case.
                boolean shouldIncludeAttendance = DaoHelper.getInstance().getSetting("a4183295-54d1-4cd9-a402-a50000b36361")
                        .getEffectiveValue().equalsIgnoreCase("1");
                payload.put("ShouldIncludeAttendance", shouldIncludeAttendance);

                boolean shouldIncludeComment = DaoHelper.getInstance().getSetting("419e2bac-0774-4286-a826-a50000b33d49")
                        .getEffectiveValue().equalsIgnoreCase("1");
                payload.put("ShouldIncludeComments", shouldIncludeComment);
            }
            // The offset uses the "ZZ" pattern and is sent for both report types; the zone name is
            // added for Excel only.
            String dateFormat = DateConversion.getCurrentDate("ZZ");
            payload.put("UserTimeZoneOffset", dateFormat);

            if (!isForPdf) {
                dateFormat = DateConversion.getCurrentDate("z");
                payload.put("UserTimeZoneName", dateFormat);
            }

            // The request is wrapped as {"Payload": ..., "PayloadType": ...}, with the type naming
            // the report the server should generate.
            purposeObject.put("Payload", payload);
            purposeObject.put("PayloadType", isForPdf ? "GenerateTimeSheetRequest" : "GenerateLaborDetailRequest");

        } catch (Exception ex) {
            LogUtility.printErrorMessage(CLASS_TAG, ex);
        }
        // If a step throws, the error is logged and the object is returned as built so far; before
        // Payload is attached this is just "{}".
        return purposeObject.toString();
    }

    private Signature getSignatureDetailsForEmployee() {
        Signature signature = null;
        try {
            // Daily frequency looks up the signature for the selected day range; any other
            // frequency uses the pay period.
            if (DaoHelper.getInstance().getSignatureFrequency() == AppConstants.SignatureFrequency.Daily) {
                signature = RemotePayrollHelper.getInstance().getSignatureDetailsForEmployee(selectedDateStart, selectedDateEnd);
            } else {
                signature = RemotePayrollHelper.getInstance().getSignatureDetailsForEmployee(periodStartDate, periodEndDate);
            }
        } catch (Exception ex) {
            LogUtility.printErrorMessage(CLASS_TAG, ex);
        }
        return signature;
    }

    private Signature getSignatureDetailsForEmployee(Employee employee) {
        Signature signature = null;
        try {
            // Same range rule as the no-argument version, but for the given employee; any
            // exception is logged and null is returned.
            if (DaoHelper.getInstance().getSignatureFrequency() == AppConstants.SignatureFrequency.Daily) {
                signature = RemotePayrollHelper.getInstance().getSignatureDetailsForEmployee(employee, selectedDateStart, selectedDateEnd);
            } else {
                signature = RemotePayrollHelper.getInstance().getSignatureDetailsForEmployee(employee, periodStartDate, periodEndDate);
            }
        } catch (Exception ex) {
            LogUtility.printErrorMessage(CLASS_TAG, ex);
        }
        return signature;
    }

    private void initDownloadTimeSummaryRequest(Employee selectedEmployee) {
        // A null employee means no summary request is queued.
        if (selectedEmployee == null) {
            return;
        }
        long signatureId = 0;
        Signature signature = getSignatureDetailsForEmployee(selectedEmployee);
        if (signature != null) {
            signatureId = signature.getId();
        }
        DownloadTimeSummaries downloadTimeSummaries = new DownloadTimeSummaries(getApplicationWeakContext());
        // The summary download is queued without UI updates, and its range follows the same
        // Daily-or-period rule as the signature lookup.
        downloadTimeSummaries.setSkipFromUIUpdate(true);
        downloadTimeSummaries.setEmployeeServerKey(selectedEmployee.getServerKey());
        if (DaoHelper.getInstance().getSignatureFrequency() == AppConstants.SignatureFrequency.Daily) {
            downloadTimeSummaries.setPeriodStartDate(selectedDateStart);
            downloadTimeSummaries.setPeriodEndDate(selectedDateEnd);
        } else {
            downloadTimeSummaries.setPeriodStartDate(periodStartDate);
            downloadTimeSummaries.setPeriodEndDate(periodEndDate);
        }
        /* If we have Latest signature than we will pass its Id otherwise we will 0 as Signature Id*/
        downloadTimeSummaries.setSignatureId(signatureId);

        /* We will initiate web API */
        BackgroundSyncManager.getInstance().addWebAPI(downloadTimeSummaries, AppConstants.HttpPriority.Normal);
    }

    private void onClearCodesClick() {
        // Uses the confirmation overload that also takes a title; the answer comes back under the
        // clear-codes option id.
        if (!BackgroundSyncManager.getInstance().isNetworkAvailable())
            Utility.showMessage(getApplicationContext(), getString(R.string.network_connectivity_error_message));
         else
            showConfirmationDialog(getString(R.string.label_clear_all_codes), getString(R.string.msg_do_you_want_to_clear_all_codes), R.integer.clear_codes_option_id);


    }
    /**
     * creates the Adapter using which a new Item is displayed at each item.
     */
    private class MoreAdapter extends RecyclerView.Adapter<MoreAdapter.ViewHolder> {

        /**
         * Inflater and default icon typeface are fetched once in the constructor; the clear-time
         * option switches to the awesome font per bind.
         */
        private LayoutInflater                   layoutInflater;
        private Typeface                         typeface;
        private AdapterView.OnItemClickListener  onItemClickListener;

        public MoreAdapter(Context context) {
            layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            typeface = RemotePayrollHelper.getInstance().getHh2Icons1Font();
        }

        public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
            this.onItemClickListener = onItemClickListener;
        }

        private void onItemHolderClick(ViewHolder holder) {
            if (onItemClickListener != null) {
                // Forwards clicks in AdapterView form with a null AdapterView and the holder's
                // current adapter position; getItemId is always 0.
                onItemClickListener.onItemClick(null, holder.itemView, holder.getAdapterPosition(), holder.getItemId());
            }
        }

        public Object getItem(int position) {
            Object object = null;
            // Returns null for an empty list or a position at or past its end.
            if(optionList !=null && !optionList.isEmpty() && optionList.size() > position)
                object = optionList.get(position);
            return object;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View view   = layoutInflater.inflate(R.layout.single_row_more_option_list, viewGroup, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Holders are recycled, so every visual property is set back to its default first;
            // otherwise a sign cell's colour, hidden state or edge gravity would carry over to
            // another option.
            MoreOption moreOption = optionList.get(position);
            holder.optionIcon.setText(moreOption.getIconText());
            holder.optionIcon.setTypeface(moreOption.getId() == R.integer.clear_time_option_id ?
                    RemotePayrollHelper.getInstance().getAwesomeFont() : typeface);
            holder.optionName.setText(moreOption.getOptionName());
            holder.optionIcon.setVisibility(View.VISIBLE);
            holder.optionName.setVisibility(View.VISIBLE);
            holder.optionIcon.setTextColor(holder.defaultIconColors);
            holder.optionName.setTextColor(holder.defaultNameColors);
            holder.setGravity(holder.defaultGravity);

            if (moreOption.getId() == R.integer.sign_option_id) {
                Signature signature = getSignatureDetailsForEmployee(selectedEmployee);
                if (signature != null) {
                    // Disputed unless both the agreement and the time were accepted: red
                    // "disputed" when either is false, dark green "signed" when both are true.
                    boolean isDisputed = !(signature.getOkAgreement() && signature.getOkTime());
                    holder.optionName.setText(getString(isDisputed ? R.string.label_disputed : R.string.label_signed_option));
                    holder.optionIcon.setTextColor(isDisputed ?
                            getApplicationContext().getResources().getColor(R.color.red) :
                            getApplicationContext().getResources().getColor(R.color.green_dark));
                    holder.optionName.setTextColor(isDisputed ?
                            getApplicationContext().getResources().getColor(R.color.red) :
                            getApplicationContext().getResources().getColor(R.color.green_dark));
                } else {
                    holder.optionName.setText(getString(R.string.label_sign_option));
                    holder.optionIcon.setTextColor(getApplicationContext().getResources().getColor(R.color.actionControlColor));
                    holder.optionName.setTextColor(getApplicationContext().getResources().getColor(R.color.actionControlColor));
                }

                // When this boolean setting is false or missing, the sign cell keeps its grid slot
                // and still counts in totalOptions, but its icon and label are hidden.
                boolean preference = DaoHelper.getInstance().getBooleanValue("4e1af7c9-ff09-401f-a8c2-a355011756d5", false);
                if(! preference) {
                    holder.optionName.setVisibility(View.GONE);
                    holder.optionIcon.setVisibility(View.GONE);
                }

            }

            // Pulls a two-item last row toward the centre. With 10 options, position 8 gets END
            // gravity and position 9 START, so they meet in the middle of their two-span cells.
            if ((totalOptions % ITEM_PER_ROW == 2) && (position >= (totalOptions - 2))) {
                if (position == (totalOptions - 2)) {
                    holder.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
                }
                if (position == (totalOptions - 1)) {
                    holder.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
                }
            }
        }

        @Override
        public int getItemCount() {
            int size = 0;
            // Null or empty list gives a count of 0.
            if(optionList != null && ! optionList.isEmpty()){
                size = optionList.size();
            }
            return size;
        }

        private class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            AppCompatTextView   optionIcon;
            AppCompatTextView   optionName;
            LinearLayout        menuHolder;
            /**
             * Defaults are taken from the freshly inflated layout so onBindViewHolder can restore
             * them when the holder is reused.
             */
            ColorStateList      defaultIconColors;
            ColorStateList      defaultNameColors;
            int                 defaultGravity;

            public ViewHolder(View itemView) {
                super(itemView);
                // The whole row is clickable, not just the icon or label.
                itemView.setOnClickListener(this);
                menuHolder  = (LinearLayout) itemView.findViewById(R.id.menu_holder);
                optionIcon  = (AppCompatTextView) itemView.findViewById(R.id.menu_icon);
                optionName  = (AppCompatTextView) itemView.findViewById(R.id.menu_name_text_view);
                defaultIconColors = optionIcon.getTextColors();
                defaultNameColors = optionName.getTextColors();
                defaultGravity = menuHolder.getGravity();
            }

            @Override
            public void onClick(View v) {
                onItemHolderClick(this);
            }

            public void setGravity(int gravity) {
                menuHolder.setGravity(gravity);
            }
        }
    }

    private class MoreOption {

        /**
         * Holds an R.integer resource id, used as the switch key in onMoreOptionSelected and in
         * the confirmation result.
         */
        private int    id;
        private String iconText;
        private String optionName;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getIconText() {
            return iconText;
        }

        public void setIconText(String iconText) {
            this.iconText = iconText;
        }

        public String getOptionName() {
            return optionName;
        }

        public void setOptionName(String optionName) {
            this.optionName = optionName;
        }
    }

    private class WebSocketListenerEx extends WebSocketListener {
        /**
         * Standard WebSocket normal-closure code, used when the socket is closed after a token or
         * error frame.
         */
        private static final int NORMAL_CLOSURE_STATUS = 1000;
        boolean isForPdf = false;
        private  MoreOption moreOption;
        /**
         * Leaves isForPdf false and moreOption null, so every label update in the callbacks is
         * skipped.
         */
        public WebSocketListenerEx(){}
        public WebSocketListenerEx(boolean isForPdf){
            this.isForPdf = isForPdf;
            // Captures the PDF or Excel cell at creation, relying on the fixed positions set in
            // refreshMoreOptionsGrid.
            moreOption = (MoreOption) moreAdapter.getItem(isForPdf ? 1 : 2);
        }

        @Override
        public void onOpen(WebSocket webSocket, Response response) {
            super.onOpen(webSocket, response);
            LogUtility.printErrorMessage(CLASS_TAG, "onOpen() :- " + response);
            // The request is sent as soon as the handshake completes, then the cell label is
            // switched to "working".
            String payload = getPayload(isForPdf);
            webSocket.send(payload);
            final Activity activity = getActivity();
            if (activity != null && moreOption != null) {
                // OkHttp callbacks run off the main thread, so grid changes are posted to the UI
                // thread, and only while an activity is still attached.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        moreOption.setOptionName(getString(R.string.label_working));
                        moreAdapter.notifyDataSetChanged();
                    }
                });
            }
        }

        @Override
        public void onMessage(WebSocket webSocket, String text) {
            super.onMessage(webSocket, text);
            LogUtility.printErrorMessage(CLASS_TAG, "onMessage() :- " + text);
            // Frames without a token or error, including the greeting, produce an empty string and
            // are ignored.
            String resourceToken = parseWebSocketResponse(text);
            if (!Utility.isEmpty(resourceToken)) {
                // The error path closes the socket, resets both flags so the next request starts
                // clean, and restores the cell's label.
                if(isPayLoadTypeError){
                    webSocket.close(NORMAL_CLOSURE_STATUS, null);
                    isPayLoadTypeError = false;
                    isWebRequestInProgress = false;
                    showWarningDialog(getString(R.string.pdf_generation_error_message));
                    if(getActivity() != null && moreOption != null){
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                moreOption.setOptionName(getString(isForPdf ? R.string.label_PDF_option : R.string.label_excel_option));
                                moreAdapter.notifyDataSetChanged();
                            }
                        });
                    }
                }else {
                    // The socket is closed before the download starts; the in-progress flag stays
                    // set until onSuccess or onFailure.
                    webSocket.close(NORMAL_CLOSURE_STATUS, null);
                    LogUtility.printErrorMessage(CLASS_TAG, "Resource Token:- " + resourceToken);
                    initReportDownload(isForPdf, resourceToken);
                }
            }
        }

        @Override
        public void onClosing(WebSocket webSocket, int code, String reason) {
            super.onClosing(webSocket, code, reason);
            // Only logged; the socket closed on a token or error frame is handled in onMessage.
            LogUtility.printErrorMessage(CLASS_TAG, "onClosing() :- " + reason);

        }

        @Override
        public void onFailure(WebSocket webSocket, Throwable t, Response response) {
            super.onFailure(webSocket, t, response);
            // A socket failure re-enables clicks and restores the cell's original PDF or Excel
            // label.
            isWebRequestInProgress = false;
            if(getActivity() != null && moreOption != null){
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        moreOption.setOptionName(getString(isForPdf ? R.string.label_PDF_option : R.string.label_excel_option));
                        moreAdapter.notifyDataSetChanged();
                    }
                });
            }
        }
    }

}
