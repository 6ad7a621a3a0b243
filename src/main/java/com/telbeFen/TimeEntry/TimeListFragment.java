/*
 * Shows one employee's time entries for the current pay period as a list grouped by day. On
 * tablets it also shows a seven-column day strip with pay-type totals, comment and attendance
 * markers, and a weekly total. The group and employee come from arguments, saved state or the
 * public setters. Refresh actions start downloads through RemotePayrollHelper and count them in
 * totalRequestInProgress. The onSuccess and onFailure callbacks, received after registering with
 * BackgroundSyncManager, take each one off again and rebuild the views from the local database.
 * Dialogs opened here report back through onActivityResult, whose request code decides what is
 * refreshed. On tablets it calls into the EmployeeListFragment found by tag, which must already be
 * attached.
 */
package com.telbeFen.TimeEntry;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.FragmentManager;

import com.global.synchronization.WebServiceRequest;
import com.global.utility.DateConversion;
import com.global.utility.LogUtility;
import com.global.utility.Utility;
import com.telbeFen.AppConstants;
import com.telbeFen.AppPref;
import com.telbeFen.Database.ApprovalPath;
import com.telbeFen.Database.Attendance;
import com.telbeFen.Database.CertifiedClass;
import com.telbeFen.Database.Comment;
import com.telbeFen.Database.DaoHelper;
import com.telbeFen.Database.Department;
import com.telbeFen.Database.Employee;
import com.telbeFen.Database.GeneralLedgerAccount;
import com.telbeFen.Database.Groups;
import com.telbeFen.Database.Job;
import com.telbeFen.Database.LaborUnion;
import com.telbeFen.Database.LaborUnionClass;
import com.telbeFen.Database.LaborUnionLocal;
import com.telbeFen.Database.PayType;
import com.telbeFen.Database.Shift;
import com.telbeFen.Database.StandardCategory;
import com.telbeFen.Database.StandardCostCode;
import com.telbeFen.Database.Time;
import com.telbeFen.Generic.Employee.AddTimeCardFragment;
import com.telbeFen.Generic.Employee.CommentFragment;
import com.telbeFen.Generic.Employee.CopyTimeFragment;
import com.telbeFen.Generic.Employee.DailyCommentsFragment;
import com.telbeFen.Generic.Employee.QuickLookFragment;
import com.telbeFen.Generic.SortOptionFragment;
import com.telbeFen.Help.HelpFragment;
import com.telbeFen.Help.ScreenShotOptions;
import com.telbeFen.Helper.RemotePayrollHelper;
import com.telbeFen.HelperEntities.PayTypeDetail;
import com.telbeFen.HelperEntities.TimeEntryDetailRow;
import com.telbeFen.R;
import com.telbeFen.SyncHelper.BackgroundSyncManager;
import com.telbeFen.WebAPI.AddEmployeeTimes;
import com.telbeFen.WebAPI.DownloadAttendance;
import com.telbeFen.WebAPI.DownloadComment;
import com.telbeFen.WebAPI.DownloadEmployeeTime;
import com.telbeFen.WebAPI.PreFillTimeForEmployee;
import com.telbeFen.Widgets.BaseActivity;
import com.telbeFen.Widgets.DialogFragmentEx;
import com.telbeFen.Widgets.OptionMenuItem;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class TimeListFragment extends DialogFragmentEx {
    /**
     * Used as the log tag for every error logged in this class.
     */
    public static final String CLASS_TAG = TimeListFragment.class.getSimpleName();

    /**
     * The group whose entries are shown. It is resolved in onCreate or setSelectedGroupId and is
     * needed by every download and pre-fill call.
     */
    private Groups selectedGroup;
    /**
     * The employee whose entries are shown. When it is null, refresh, comment and attendance
     * actions return early, and the add and copy buttons are made unclickable in onStart.
     */
    private Employee selectedEmployee;
    /**
     * Maps a day, formatted as "EEE, MMM dd, yyyy", to that day's comment. It is rebuilt by
     * refreshCommentsForSelectedEmployee. If two comments fall on the same date, the later one in
     * the list wins.
     */
    private HashMap<String, Comment> employeeCommentMap;
    /**
     * Maps a day to its attendance record, using the same "EEE, MMM dd, yyyy" key as
     * employeeCommentMap. It is rebuilt by refreshAttendanceForSelectedEmployee, and a later
     * record on the same date replaces an earlier one.
     */
    private HashMap<String, Attendance> employeeAttendanceMap;
    /**
     * The sum of time units across all seven tablet columns. It is reset in
     * refreshPayTypeDetailsForWeekDays and added to by each refreshPayTypeInWeekDay call, so those
     * calls must run as one pass.
     */
    private float weeklyTotalCount;
    /**
     * Zero means no group id was passed in; onCreate then falls back to the helper's currently
     * selected group.
     */
    private long selectedGroupId;
    /**
     * The number of entries from the last list rebuild. onCopyOrPreFillClick uses it to choose
     * between copying (above zero) and pre-filling (zero).
     */
    private int timeEntriesCount;
    private long selectedEmployeeId;
    /**
     * The adapter is recreated in initView on each view creation and receives its whole row list
     * from refreshTimeEntryDetailsAdapterList.
     */
    private TimeListAdapter timeListAdapter;
    /**
     * Tints for the comment and attendance buttons, computed once in onCreate. WithData marks days
     * that have data; WithoutData greys out attendance buttons when attendance is not displayed.
     */
    private int filterColorWithData, filterColorWithoutData;
    /**
     * When true on a fresh start, onCreate reads the employee and group ids from the arguments.
     * Otherwise they stay zero until the setters are called.
     */
    private boolean isFromApproval;
    /**
     * Counts downloads started by onRefreshClick or after a pre-fill. While it is above zero,
     * clicks, item taps and long-clicks are ignored, and progress is hidden when it returns to zero.
     */
    private int totalRequestInProgress;
    /**
     * On phones the copy button comes from the layout; on tablets both buttons come from the
     * options menu. Either one can be null before its view or menu exists, which is why every use
     * checks for null.
     */
    private OptionMenuItem addTimeButton, copyOrPreFillTimeButton;
    /**
     * Makes the automatic silent phone refresh in onStart happen only on the first start of this
     * instance.
     */
    private boolean isRefreshOnStart;
    /**
     * While true, onClick ignores every click. It is set when an add-employee or edit-time dialog
     * opens and cleared in onActivityResult on cancel or on result code 1031.
     */
    private boolean isDialogPopupInForeground;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so onCreateOptionsMenu runs and builds the refresh, add and copy items.
        setHasOptionsMenu(true);
        try {
            //If reopen this fragment on device rotations
            if (savedInstanceState == null) {
                Bundle argument = getArguments();
                if (argument != null) {
                    // The approval flag decides whether the arguments carry the ids at all;
                    // without it both ids stay zero.
                    isFromApproval = argument.getBoolean("IsTimeEntryFromApproval", false);
                    if (isFromApproval) {
                        selectedEmployeeId = argument.getLong("SelectedEmployeeId", 0);
                        selectedGroupId = argument.getLong("SelectedGroupId", 0);
                    }
                }
            } else {
                isFromApproval = savedInstanceState.getBoolean("IsTimeEntryFromApproval", false);
                // After recreation, all three values come from the bundle written by
                // onSaveInstanceState, whatever the arguments hold.
                selectedEmployeeId = savedInstanceState.getLong("SelectedEmployeeId", 0);
                selectedGroupId = savedInstanceState.getLong("SelectedGroupId", 0);
            }
            // Entities set earlier through setSelectedEmployeeId or setSelectedGroupId are kept
            // and not looked up again.
            if (selectedEmployee == null) {
                selectedEmployee = DaoHelper.getInstance().getEmployee(selectedEmployeeId);
            }
            if (selectedGroup == null) {
                // A non-zero id loads that group. Zero falls back to the helper's selected group
                // and takes its id, so that a real id is saved on rotation. If the helper has no
                // group, getId throws, the catch logs it, and selectedGroup stays null.
                if (selectedGroupId != 0) {
                    selectedGroup = DaoHelper.getInstance().getGroup(selectedGroupId);
                } else {
                    selectedGroup = RemotePayrollHelper.getInstance().getSelectedGroup();
                    selectedGroupId = selectedGroup.getId();
                }
            }
        } catch (Exception e) {
            LogUtility.printErrorMessage(CLASS_TAG, e);
        }
        // Both tints pass a base hex color through Utility.shadeHexColor with factor -0.4 before
        // parsing. They run after the try block, so they are set even if the lookups failed.
        filterColorWithData = Color.parseColor(Utility.shadeHexColor("#E8B76D", -0.4f));
        filterColorWithoutData = Color.parseColor(Utility.shadeHexColor("#dcdcdc", -0.4f));
        // The maps are created outside the try block, so the refresh methods can clear and fill
        // them even when the entity lookups threw.
        employeeCommentMap = new HashMap<String, Comment>();
        employeeAttendanceMap = new HashMap<String, Attendance>();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys must match the ones onCreate reads back; renaming one side silently resets
        // the ids to zero after rotation.
        outState.putBoolean("IsTimeEntryFromApproval", isFromApproval);
        outState.putLong("SelectedEmployeeId", selectedEmployeeId);
        outState.putLong("SelectedGroupId", selectedGroupId);
    }

    public void setIsAddEmployeeClick(boolean value) {
        // Lets another screen raise or drop the click block; while the flag is true, onClick
        // returns straight away.
        isDialogPopupInForeground = value;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Phones show this screen full-screen with its own action bar; tablets share the bar with
        // the employee list.
        if (!BaseActivity.isTablet) {
            showActionBar();
        }
        // Registers on every start so download callbacks reach onSuccess and onFailure.
        // onDestroyView removes the registration.
        BackgroundSyncManager.getInstance().registerReceiver(this);
        // Phones start one employee-scoped download per instance: silent, with no toast and no
        // progress dialog. Each started request is still counted, so clicks stay blocked until it
        // finishes.
        if (!BaseActivity.isTablet && !isRefreshOnStart) {
            isRefreshOnStart = true;
            onRefreshClick(true, false);
        }
        if (BaseActivity.isTablet) {
            // On tablets the employee list must already be attached under its tag; the cast result
            // is used without a null check before it is told about this fragment.
            EmployeeListFragment employeeListFragment = (EmployeeListFragment) getActivity().getSupportFragmentManager().findFragmentByTag(EmployeeListFragment.CLASS_TAG);
            employeeListFragment.onTimeEntryDetailsFragmentCreation(this);
        } else {
            setActionBarTitle(getString(R.string.label_time_details));
            // Phones rebuild the list from local data at once, passing false so no second download
            // starts.
            refreshTimeEntryDetails(false);
        }
        if (copyOrPreFillTimeButton != null) {
            // Adding or copying time needs an employee, so both buttons are disabled until one is
            // selected.
            copyOrPreFillTimeButton.setClickable(selectedEmployee != null);
        }
        if (addTimeButton != null) {
            addTimeButton.setClickable(selectedEmployee != null);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated through the DialogFragmentEx helper, and the widgets are then
        // wired in initView.
        View view = super.onCreateView(inflater, R.layout.fragment_time_entry_details_list, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        // A new adapter on every view creation means rows appear only after the next refresh sets
        // them.
        timeListAdapter = new TimeListAdapter(getApplicationContext());
        ListView listView = (ListView) view.findViewById(R.id.time_entry_details_list_view);
        // The fragment itself handles taps and long presses; both handlers check the download
        // counter first.
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        listView.setAdapter(timeListAdapter);

        // Tablets get the seven-day strip. Phones instead get header text showing group, period
        // end and employee, plus copy and comments buttons.
        if (BaseActivity.isTablet) {
            initBottomWeekDayLayout(view);
        } else {
            AppCompatTextView groupNameTextView = (AppCompatTextView) view.findViewById(R.id.group_name_textView);
            if (RemotePayrollHelper.getInstance().getSelectedGroup() != null) {
                groupNameTextView.setText(RemotePayrollHelper.getInstance().getGroupName());
            }
            AppCompatTextView lastUpdatedTextView = (AppCompatTextView) view.findViewById(R.id.period_end_date_textView);
            // The period end date is formatted with the helper's system date format, configured
            // with an "EEE, " weekday prefix.
            lastUpdatedTextView.setText(DateConversion.fromLongToString(RemotePayrollHelper.getInstance().getPeriodEndDate(), RemotePayrollHelper.getInstance().getSystemDateFormat(true, "", "EEE, ")));

            AppCompatTextView employeeNameTextView = (AppCompatTextView) view.findViewById(R.id.employee_name_textView);
            // The name is built as last, first, middle, skipping empty parts. For example, last
            // "Doe", first "Ann" and an empty middle give "Doe Ann". A missing last name leaves a
            // leading space.
            StringBuilder employeeName = new StringBuilder();
            if (selectedEmployee != null) {
                if (!Utility.isEmpty(selectedEmployee.getLastName())) {
                    employeeName.append(selectedEmployee.getLastName());
                }
                if (!Utility.isEmpty(selectedEmployee.getFirstName())) {
                    employeeName.append(" ").append(selectedEmployee.getFirstName());
                }
                if (!Utility.isEmpty(selectedEmployee.getMiddleName())) {
                    employeeName.append(" ").append(selectedEmployee.getMiddleName());
                }
            }
            employeeNameTextView.setText(employeeName.toString());

            // On phones the copy button comes from the layout, and its label is switched between
            // copy and pre-fill by refreshTimeEntryDetailsAdapterList.
            copyOrPreFillTimeButton = (OptionMenuItem) view.findViewById(R.id.copy_time_button);
            copyOrPreFillTimeButton.setOnClickListener(this);
            AppCompatButton commentRefImageButton = (AppCompatButton) view.findViewById(R.id.comments_button);
            commentRefImageButton.setOnClickListener(this);
        }

    }


    @Override
    public void onDestroyView() {
        // Pairs with the registerReceiver call in onStart and runs before the view is torn down.
        BackgroundSyncManager.getInstance().unregisterReceiver();
        super.onDestroyView();
    }

    public void setSelectedGroupId(long groupId) {
        // The id and the entity are updated together, so the id used for queries and the cached
        // object stay in step.
        this.selectedGroupId = groupId;
        this.selectedGroup = DaoHelper.getInstance().getGroup(groupId);
    }

    public void setSelectedEmployeeId(long employeeId) {
        // Same pairing as setSelectedGroupId: the id drives queries, and the entity supplies the
        // server key and the null checks.
        this.selectedEmployeeId = employeeId;
        this.selectedEmployee = DaoHelper.getInstance().getEmployee(employeeId);
    }

    public void registerReceiver() {
        // A public way to register this fragment again for sync callbacks after another screen has
        // taken them.
        BackgroundSyncManager.getInstance().registerReceiver(this);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // The tablet menu carries refresh, add employee, copy, add time and help. The phone menu
        // carries only refresh and add time.
        if (BaseActivity.isTablet) {
            inflater.inflate(R.menu.time_entry_menu, menu);
            MenuItem refreshMenuItem = menu.findItem(R.id.menu_refresh);
            modifyFontAwesomeOptionMenuItem(refreshMenuItem, R.string.refresh_string, 22);

            MenuItem addEmployeeMenuItem = menu.findItem(R.id.menu_add_employee);
            // The add-employee item is shown only when the helper allows adding; otherwise it is
            // hidden.
            if (BaseActivity.isTablet && RemotePayrollHelper.getInstance().canAddEquipmentAllowed()) {
                modifyOptionMenuItem(addEmployeeMenuItem, R.string.label_add_employee);
            } else {
                hideOptionMenuItem(addEmployeeMenuItem);
            }
            // The tablet copy button is created here, so the list is refreshed at once to give it
            // the right copy or pre-fill label.
            copyOrPreFillTimeButton = modifyOptionMenuItem(menu.findItem(R.id.menu_copy_time), R.string.label_copy_time_menu);
            if (copyOrPreFillTimeButton != null) {
                refreshTimeEntryDetails(false);
            }
            MenuItem addTimeItem = menu.findItem(R.id.menu_add);
            // The add-time item is kept so onStart can enable it only when an employee is
            // selected.
            addTimeButton = modifyFontAwesomeOptionMenuItem(addTimeItem, R.string.plus, 22);

            modifyHelpOptionMenuItem(menu.findItem(R.id.menu_help));
        } else {
            inflater.inflate(R.menu.refresh_add_menu, menu);
            MenuItem refreshMenuItem = menu.findItem(R.id.menu_refresh);
            modifyFontAwesomeOptionMenuItem(refreshMenuItem, R.string.refresh);
            // On phones the copy button is not in the menu; initView takes it from the layout
            // instead.
            addTimeButton = modifyFontAwesomeOptionMenuItem(menu.findItem(R.id.menu_add), R.string.plus);
        }
    }

    @Override
    public void onClick(View v) {
        // Every click is dropped while a counted download runs or a dialog opened here is still
        // up.
        if (totalRequestInProgress > 0 || isDialogPopupInForeground) {
            return;
        }
        switch (v.getId()) {
            case R.id.menu_refresh: {
                // Refresh from the menu covers just the employee on phones and the whole group on
                // tablets, and shows feedback in both cases.
                onRefreshClick(!BaseActivity.isTablet, true);
                break;
            }
            case R.id.menu_add_employee: {
                onAddEmployeeClick();
                break;
            }
            case R.id.menu_add: {
                onAddTimeClick(0);
                break;
            }
            case R.id.menu_copy_time:
            // The menu item and the layout button lead to the same action; which one exists
            // depends on the device type.
            case R.id.copy_time_button:
                onCopyOrPreFillClick();
                break;
            case R.id.menu_help: {
                onHelpClick();
                break;
            }
            // The per-day comment buttons exist only in the tablet strip. Each maps to its column
            // in onCommentClick.
            case R.id.first_weekday_comment_button:
            case R.id.second_weekday_comment_button:
            case R.id.third_weekday_comment_button:
            case R.id.fourth_weekday_comment_button:
            case R.id.fifth_weekday_comment_button:
            case R.id.sixth_weekday_comment_button:
            case R.id.seventh_weekday_comment_button:
                onCommentClick(v.getId());
                break;
            // The per-day attendance buttons get a listener only when the group displays
            // attendance; see initBottomWeekDayLayout.
            case R.id.first_weekday_attendance_button:
            case R.id.second_weekday_attendance_button:
            case R.id.third_weekday_attendance_button:
            case R.id.fourth_weekday_attendance_button:
            case R.id.fifth_weekday_attendance_button:
            case R.id.sixth_weekday_attendance_button:
            case R.id.seventh_weekday_attendance_button:
                onAttendanceClick(v.getId());
                break;
            case R.id.comments_button:
                // The phone comments button opens the combined comment and attendance screen
                // instead of one day's dialog.
                onCommentClick();
                break;
            case R.id.weekly_total_layout:
                onWeeklyTotalClick();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Unlike onClick, taps are blocked only by running downloads, not by an open dialog.
        if (totalRequestInProgress > 0) {
            return;
        }
        TimeEntryDetailRow timeEntryDetailRow = (TimeEntryDetailRow) timeListAdapter.getItem(position);
        // Header rows only separate days and carry no entry. Only entries whose approval status is
        // Ready open for editing; others ignore the tap.
        if (!timeEntryDetailRow.isSectionHeaderEntry()) {
            if (timeEntryDetailRow.getApprovalStatus() == AppConstants.ApprovalStatus.ApprovalStatusReady) {
                onAddTimeClick(timeEntryDetailRow.getTimeEntryId());
            }
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // A long press needs no running downloads and edit permission from the group's approval
        // path.
        if (totalRequestInProgress <= 0 && canEditTime()) {
            TimeEntryDetailRow timeEntryDetailRow = (TimeEntryDetailRow) timeListAdapter.getItem(position);
            if (timeEntryDetailRow.getApprovalStatus() == AppConstants.ApprovalStatus.ApprovalStatusReady) {
                // The options dialog is set up to delete this entry, and its answer comes back to
                // onActivityResult with request code 1005.
                ScreenShotOptions optionDialog = new ScreenShotOptions();
                optionDialog.setForDeleteTimeEntry(true, timeEntryDetailRow.getTimeEntryId());
                optionDialog.setFragmentResultListener(this, 1005);
                optionDialog.show(getFragmentManager(), SortOptionFragment.CLASS_TAG);
            }
        }
        // Returning true consumes the long press in every case, so no ordinary item click follows
        // it.
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Successful dialog results are handled by request code; every other result code goes to
        // the else branch.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1005: {
                    try {
                        // A delete is confirmed when the dialog returns a non-zero entry id; zero
                        // means nothing was chosen.
                        long timeEntryId = data.getLongExtra("TimeEntryIdForDelete", 0);
                        if (timeEntryId != 0) {
                            onDeleteTimeEntry(timeEntryId);
                        }
                    } catch (Exception e) {
                        LogUtility.printErrorMessage(CLASS_TAG, e);
                        // On an exception the break skips the confirmation check that would
                        // otherwise follow.
                        break;
                    }
                }
                // falls through to the confirmation check
                case 1000: {
                    try {
                        // The resource id handed to showConfirmationDialog in onCopyOrPreFillClick
                        // comes back here. Only the two copy ids start a pre-fill request.
                        boolean confirmation = data.getBooleanExtra("IsOkFromConfirmation", false);
                        if (confirmation) {
                            int resourceId = data.getIntExtra("ResourceId", 0);
                            if (resourceId == R.id.copy_time_button || resourceId == R.id.menu_copy_time) {
                                initPreFillTimeRequest();
                            }
                        }
                    } catch (Exception e) {
                        LogUtility.printErrorMessage(CLASS_TAG, e);
                    }
                }
                break;
                case 1010: {
                    try {
                        // After the copy dialog closes, the list is rebuilt with a group-scoped
                        // employee list refresh.
                        refreshUIContent(false);
                    } catch (Exception e) {
                        LogUtility.printErrorMessage(CLASS_TAG, e);
                    }
                }
                break;
                case 1012: {
                    try {
                        // The daily comments dialog can change only comments, so only the tablet
                        // comment markers are redrawn.
                        if (BaseActivity.isTablet)
                            refreshCommentsForSelectedEmployee();
                    } catch (Exception e) {
                        LogUtility.printErrorMessage(CLASS_TAG, e);
                    }
                }
                break;
                case 1027: {
                    try {
                        // The attendance dialog can change comments and attendance alike, so both
                        // sets of tablet markers are redrawn.
                        if (BaseActivity.isTablet) {
                            refreshCommentsForSelectedEmployee();
                            refreshAttendanceForSelectedEmployee();
                        }
                    } catch (Exception e) {
                        LogUtility.printErrorMessage(CLASS_TAG, e);
                    }
                }
                break;
                default:
                    break;
            }
        } else {
            try {
                // Result code 1 is returned by child screens after saving. A saved time (1009) or
                // request code 1011 refreshes with the employee flag; a copy (1010) refreshes
                // without it.
                if (resultCode == 1) {
                    switch (requestCode) {
                        case 1009:
                        case 1011: {
                            refreshUIContent(true);
                            break;
                        }
                        case 1010: {
                            refreshUIContent(false);
                            break;
                        }
                    }
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    // A cancelled dialog clears the click block and registers this fragment again
                    // for sync callbacks.
                    BackgroundSyncManager.getInstance().registerReceiver(this);
                    isDialogPopupInForeground = false;
                } else if (resultCode == 1031) {
                    // Result code 1031 only clears the click block.
                    isDialogPopupInForeground = false;
                }
            } catch (Exception e) {
                LogUtility.printErrorMessage(CLASS_TAG, e);
            }
        }
    }

    @Override
    public void onSuccess(WebServiceRequest request, Object result) {
        // Each instanceof check below is separate rather than else-if, and the counter test at the
        // end runs after whichever branch matched.
        if (request instanceof DownloadEmployeeTime) {
            DownloadEmployeeTime downloadRequest = (DownloadEmployeeTime) request;
            // Group downloads flagged as background only refresh the tablet employee list and
            // leave the counter unchanged.
            if (downloadRequest.isGroupDownload() && request.isFromBackground()) {
                refreshTimeEntryEmployeeList(false);
                return;
            } else {
                // A foreground time download is done. The flag passed on is true for an employee
                // download and false for a group download.
                totalRequestInProgress--;
                refreshUIContent(!downloadRequest.isGroupDownload());
            }
        }
        if (request instanceof DownloadComment) {
            // The comment download has finished, so the tablet comment markers are rebuilt from
            // the local database.
            totalRequestInProgress--;
            refreshCommentsForSelectedEmployee();
        }
        if (request instanceof DownloadAttendance) {
            // The attendance download has finished, so the attendance markers and daily hour
            // counts are rebuilt.
            totalRequestInProgress--;
            refreshAttendanceForSelectedEmployee();
        }
        if (request instanceof AddEmployeeTimes) {
            // Uploads are not counted. A successful upload, such as a delete pushed from
            // onDeleteTimeEntry, just rebuilds the list.
            refreshUIContent(true);
        }
        if (request instanceof PreFillTimeForEmployee) {
            // A successful pre-fill starts an employee time download, with feedback, and counts
            // it. Progress therefore stays up until the filled entries arrive.
            RemotePayrollHelper.getInstance().initiateTimeDownloadForGroupEmployee(selectedGroup.getServerKey(), selectedEmployee.getServerKey(), true);
            totalRequestInProgress++;
        }
        // Progress is hidden only once the last counted request has called back. Here both device
        // types use the activity's progress.
        if (totalRequestInProgress == 0) {
            ((BaseActivity) getActivity()).hideProgress();
        }
    }

    /**
     * Failures of background group downloads are ignored for the same reason as in onSuccess.
     * Uploads and pre-fill requests are not counted; every other failure takes one off the
     * counter. Tablets hide the activity progress, phones the fragment's progress bar.
     */
    @Override
    public void onFailure(WebServiceRequest request, Object result, String errorMessage) {
        if (request instanceof DownloadEmployeeTime) {
            DownloadEmployeeTime downloadRequest = (DownloadEmployeeTime) request;
            // This early return matches the background group-download case in onSuccess.
            if (downloadRequest.isGroupDownload() && request.isFromBackground()) {
                return;
            }
        }
        // Uploads and pre-fills were never counted, so their failures are dropped before the
        // decrement.
        if (request instanceof AddEmployeeTimes || request instanceof PreFillTimeForEmployee) {
            return;
        }
        totalRequestInProgress--;
        if (totalRequestInProgress == 0) {
            if (BaseActivity.isTablet) {
                ((BaseActivity) getActivity()).hideProgress();
            } else {
                hideProgressBar();
            }
        }
    }

    /*
    * @desc Perform the refresh time entries operation for selected employee list and time entries of selected employee
    *
    * @param isEmployeeRefresh if true then refresh selected employee otherwise refresh group
    * @param isShowUserFeedback if true then show user feedback toast otherwise don't show
    *
    * @return void
    */
    private void onRefreshClick(boolean isEmployeeRefresh, boolean isShowUserFeedback) {
        // When offline the method returns before anything is counted, and it shows a toast only
        // for user-started refreshes.
        if (!BackgroundSyncManager.getInstance().isNetworkAvailable()) {
            if (isShowUserFeedback) {
                Utility.showMessage(getApplicationWeakContext().get(), getString(R.string.network_connectivity_error_message));
            }
            return;
        }
        // Without an employee there is nothing to refresh, and no request is counted.
        if (selectedEmployee == null) {
            return;
        }

        if (isEmployeeRefresh) {
            // The helper decides whether each download may run and receives the feedback flag to
            // report refusals. Every download that starts adds one to the counter. For example, an
            // employee refresh that starts time, comment and attendance downloads raises it by 3,
            // and progress is hidden after the third callback.
            if (RemotePayrollHelper.getInstance().canDownloadTimeForGroupEmployee(selectedGroup.getId(), selectedEmployee.getId(), isShowUserFeedback)) {
                RemotePayrollHelper.getInstance().initiateTimeDownloadForGroupEmployee(selectedGroup.getServerKey(), selectedEmployee.getServerKey(), isShowUserFeedback);
                totalRequestInProgress++;
            }
        } else {
            // The group branch downloads time for every employee in the selected group instead of
            // just this one.
            if (RemotePayrollHelper.getInstance().canDownloadTimeForGroup(selectedGroup.getId(), isShowUserFeedback)) {
                RemotePayrollHelper.getInstance().initiateTimeDownloadForGroup(true);
                totalRequestInProgress++;
            }
        }
        // Comments are downloaded for the whole group even when only the employee's time and
        // attendance are refreshed.
        if (RemotePayrollHelper.getInstance().canDownloadCommentForGroup(selectedGroup.getId(), isShowUserFeedback)) {
            RemotePayrollHelper.getInstance().initiateCommentDownloadForGroup(selectedGroup.getServerKey());
            totalRequestInProgress++;
        }

        if (isEmployeeRefresh) {
            // Attendance follows the same employee-or-group choice as the time download above.
            if (RemotePayrollHelper.getInstance().canDownloadAttendanceForGroupEmployee(selectedGroup.getId(), selectedEmployee.getId(), isShowUserFeedback)) {
                RemotePayrollHelper.getInstance().initiateAttendanceDownloadForGroupEmployee(selectedGroup.getServerKey(), selectedEmployee.getServerKey());
                totalRequestInProgress++;
            }
        } else {
            if (RemotePayrollHelper.getInstance().canDownloadAttendanceForGroup(selectedGroup.getId(), isShowUserFeedback)) {
                RemotePayrollHelper.getInstance().initiateAttendanceDownloadForGroup(selectedGroup.getServerKey());
                totalRequestInProgress++;
            }
        }
        // Progress shows only for user-started refreshes that started at least one request. Silent
        // refreshes still count, so clicks stay blocked.
        if (isShowUserFeedback && totalRequestInProgress > 0) {
            ((BaseActivity) getActivity()).showProgress(null);
        }
    }

    /*
     * @desc Perform the help operation
     *
     * @return void
     */
    private void onHelpClick() {
        // Help needs the network; offline it shows an error dialog instead.
        if (!BackgroundSyncManager.getInstance().isNetworkAvailable()) {
            showWarningDialog(getString(R.string.label_authentication_error), getString(R.string.msg_authentication_error));
            return;
        }
        // Help is offered only on tablets; on phones this method does nothing further.
        if (BaseActivity.isTablet) {
            View view = getView();
            if (view != null) {
                // The screenshot is queued on the view's message queue, so it runs after this
                // method returns; the help fragment is shown in this same call.
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        Bitmap mapBT = Utility.captureActivity(getActivity());
                        Uri capturedUri = null;
                        if (mapBT != null) {
                            try {
                                capturedUri = Utility.getHelpFileUri(getApplicationContext(), mapBT);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        if (capturedUri != null) {
                            // The path is stored only when capture and file creation both succeed;
                            // otherwise any earlier stored value is left in place.
                            AppPref.getInstance().setValue("CapturedScreenShotUri", capturedUri.getEncodedPath());
                        }
                    }
                });
            }
            FragmentManager fm = getFragmentManager();
            HelpFragment helpFragment = new HelpFragment();
            // This fixed screen name is passed to the help dialog for this screen.
            helpFragment.setScreenName("Time entry");
            helpFragment.show(fm, HelpFragment.CLASS_TAG);
        }
    }

    /*
     * @desc Perform the add employee operation
     *
     * @return void
     */
    private void onAddEmployeeClick() {
        // Adding employees happens in the tablet employee list, so phones ignore this.
        if (!BaseActivity.isTablet) {
            return;
        }
        // The employee list opens its own dialog, and the click block stays on until a cancel or
        // result code 1031 clears it.
        EmployeeListFragment employeeListFragment = (EmployeeListFragment) getFragmentManager().findFragmentByTag(EmployeeListFragment.CLASS_TAG);
        employeeListFragment.onAddEmployeeClick();
        isDialogPopupInForeground = true;
    }

    /*
     * @param timeId
     * @desc it will load the AddTimeCardFragment, if timeId is 0 it will create else edit
     *
     * @return void
     */
    private void onAddTimeClick(long timeId) {
        // A time id of 0 opens an empty card to create an entry; any other id opens that entry for
        // editing. The result returns with request code 1009.
        Bundle bundle = new Bundle();
        bundle.putLong("TimeId", timeId);
        bundle.putLong("SelectedEmployeeId", selectedEmployeeId);
        AddTimeCardFragment addTimeFragment = new AddTimeCardFragment();
        addTimeFragment.setArguments(bundle);
        addTimeFragment.setFragmentResultListener(this, 1009);
        // On tablets the card is a dialog. Only editing raises the click block, so adding a new
        // entry leaves other buttons active.
        if (BaseActivity.isTablet) {
            addTimeFragment.show(getFragmentManager(), AddTimeCardFragment.CLASS_TAG);
            if (timeId != 0) {
                isDialogPopupInForeground = true;
            }
        } else {
            // On phones the card replaces this screen through loadFragment instead of showing as a
            // dialog.
            loadFragment(addTimeFragment, AddTimeCardFragment.CLASS_TAG, true);
        }
    }

    /*
     * @desc it will load the CopyTimeFragment
     *
     * @return void
     */
    private void onCopyTimeClick() {
        Bundle bundle = new Bundle();
        // This dereferences selectedEmployee directly, so it relies on the add and copy buttons
        // being disabled when no employee is selected.
        bundle.putLong("SelectedEmployeeId", selectedEmployee.getId());
        CopyTimeFragment fragment = new CopyTimeFragment();
        fragment.setArguments(bundle);
        if (BaseActivity.isTablet) {
            // Only the tablet dialog gets a result listener; on phones the list is rebuilt by
            // onStart when this screen comes back.
            fragment.setFragmentResultListener(this, 1010);
            fragment.show(getFragmentManager(), CopyTimeFragment.CLASS_TAG);
        } else {
            loadFragment(fragment, CopyTimeFragment.CLASS_TAG, true);
        }
    }

    private void onCopyOrPreFillClick() {
        // Both copying and pre-filling need the network, so the check comes before either path.
        if (!BackgroundSyncManager.getInstance().isNetworkAvailable()) {
            Utility.showMessage(getApplicationContext(), getString(R.string.network_connectivity_error_message));
            return;
        }
        // With entries in the period they are copied. With none, a confirmation asks to pre-fill,
        // passing the id onActivityResult checks for on each device type.
        if (timeEntriesCount > 0) {
            onCopyTimeClick();
        } else {
            showConfirmationDialog(getString(R.string.msg_pre_fill_time), BaseActivity.isTablet ? R.id.menu_copy_time : R.id.copy_time_button);
        }
    }

    /*
     * @desc it will load the DailyCommentsFragment for add/edit comment
     *
     * @return void
     */
    private void onCommentClick(int imageButtonId) {
        // Tablet only, since these buttons exist only in the week strip; without an employee the
        // tap is ignored.
        if (selectedEmployee == null) {
            return;
        }

        String labelDate;
        int commentButtonId, weekdayDateTextViewId;

        // The clicked button picks the weekday-name and date text views of the same column;
        // commentButtonId receives the name view's id.
        switch (imageButtonId) {
            case R.id.first_weekday_comment_button: {
                commentButtonId = R.id.first_weekday_name_text_view;
                weekdayDateTextViewId = R.id.first_weekday_date_text_view;
            }
            break;
            case R.id.second_weekday_comment_button: {
                commentButtonId = R.id.second_weekday_name_text_view;
                weekdayDateTextViewId = R.id.second_weekday_date_text_view;
            }
            break;
            case R.id.third_weekday_comment_button: {
                commentButtonId = R.id.third_weekday_name_text_view;
                weekdayDateTextViewId = R.id.third_weekday_date_text_view;
            }
            break;
            case R.id.fourth_weekday_comment_button: {
                commentButtonId = R.id.fourth_weekday_name_text_view;
                weekdayDateTextViewId = R.id.fourth_weekday_date_text_view;
            }
            break;
            case R.id.fifth_weekday_comment_button: {
                commentButtonId = R.id.fifth_weekday_name_text_view;
                weekdayDateTextViewId = R.id.fifth_weekday_date_text_view;
            }
            break;
            case R.id.sixth_weekday_comment_button: {
                commentButtonId = R.id.sixth_weekday_name_text_view;
                weekdayDateTextViewId = R.id.sixth_weekday_date_text_view;
            }
            break;
            case R.id.seventh_weekday_comment_button: {
                commentButtonId = R.id.seventh_weekday_name_text_view;
                weekdayDateTextViewId = R.id.seventh_weekday_date_text_view;
            }
            break;
            // Zero ids are reached only for ids outside the seven buttons, which onClick never
            // passes here.
            default: {
                commentButtonId = 0;
                weekdayDateTextViewId = 0;
            }
        }

        AppCompatTextView weekdayTextView = (AppCompatTextView) getView().findViewById(commentButtonId);
        AppCompatTextView weekdayDateTextView = (AppCompatTextView) getView().findViewById(weekdayDateTextViewId);

        // Rebuilds the full date from the column's weekday label, date label and the column's own
        // year, joined by ", " in the "EEE, MMM dd, yyyy" shape. This is also the key of
        // employeeCommentMap, so it only matches when the date label shows month and day as "MMM
        // dd". Each column uses the year of its own date.
        labelDate = weekdayTextView.getText().toString() + ", " + weekdayDateTextView.getText().toString() + ", " + getYearOfWeekDay(weekdayDateTextViewId);
        // The column date is parsed to milliseconds for the dialog, where it identifies the day
        // being commented on.
        long commentTime = DateConversion.fromStringToLong(labelDate, "EEE, MMM dd, yyyy");

        Bundle bundle = new Bundle();
        bundle.putLong("SelectedEmployeeId", selectedEmployee.getId());
        bundle.putLong("AttendanceCommentTime", commentTime);

        // If that day already has a comment, its id is passed so the dialog edits it instead of
        // adding one.
        Comment comment = employeeCommentMap.get(labelDate);
        if (comment != null) {
            bundle.putLong("CommentId", comment.getId());
        }
        DailyCommentsFragment commentFragment = new DailyCommentsFragment();
        commentFragment.setArguments(bundle);
        // Request code 1012 makes onActivityResult redraw only the comment markers.
        commentFragment.setFragmentResultListener(this, 1012);
        commentFragment.show(getFragmentManager(), DailyCommentsFragment.CLASS_TAG);
    }


    /*
     * @desc it will load the CommentFragment for add/edit attendance
     *
     * @return void
     */
    private void onAttendanceClick(int imageButtonId) {
        // Reached only through attendance buttons, which get listeners only when the group
        // displays attendance.
        if (selectedEmployee == null) {
            return;
        }
        String labelDate;
        int commentButtonId, weekdayDateTextViewId;

        // This mapping repeats onCommentClick, pairing each attendance button with its column's
        // name and date views.
        switch (imageButtonId) {
            case R.id.first_weekday_attendance_button: {
                commentButtonId = R.id.first_weekday_name_text_view;
                weekdayDateTextViewId = R.id.first_weekday_date_text_view;
            }
            break;
            case R.id.second_weekday_attendance_button: {
                commentButtonId = R.id.second_weekday_name_text_view;
                weekdayDateTextViewId = R.id.second_weekday_date_text_view;
            }
            break;
            case R.id.third_weekday_attendance_button: {
                commentButtonId = R.id.third_weekday_name_text_view;
                weekdayDateTextViewId = R.id.third_weekday_date_text_view;
            }
            break;
            case R.id.fourth_weekday_attendance_button: {
                commentButtonId = R.id.fourth_weekday_name_text_view;
                weekdayDateTextViewId = R.id.fourth_weekday_date_text_view;
            }
            break;
            case R.id.fifth_weekday_attendance_button: {
                commentButtonId = R.id.fifth_weekday_name_text_view;
                weekdayDateTextViewId = R.id.fifth_weekday_date_text_view;
            }
            break;
            case R.id.sixth_weekday_attendance_button: {
                commentButtonId = R.id.sixth_weekday_name_text_view;
                weekdayDateTextViewId = R.id.sixth_weekday_date_text_view;
            }
            break;
            case R.id.seventh_weekday_attendance_button: {
                commentButtonId = R.id.seventh_weekday_name_text_view;
                weekdayDateTextViewId = R.id.seventh_weekday_date_text_view;
            }
            break;
            default: {
                commentButtonId = 0;
                weekdayDateTextViewId = 0;
            }
        }

        AppCompatTextView weekdayTextView = (AppCompatTextView) getView().findViewById(commentButtonId);
        AppCompatTextView weekdayDateTextView = (AppCompatTextView) getView().findViewById(weekdayDateTextViewId);

        // The key is built the same way as in onCommentClick, so both maps are looked up with
        // identical strings.
        labelDate = weekdayTextView.getText().toString() + ", " + weekdayDateTextView.getText().toString() + ", " + getYearOfWeekDay(weekdayDateTextViewId);
        long commentTime = DateConversion.fromStringToLong(labelDate, "EEE, MMM dd, yyyy");

        Bundle bundle = new Bundle();
        bundle.putLong("SelectedEmployeeId", selectedEmployee.getId());
        bundle.putLong("AttendanceCommentTime", commentTime);

        // Both the day's comment id and its attendance id are passed, so the dialog can edit
        // either existing record.
        Comment comment = employeeCommentMap.get(labelDate);
        if (comment != null) {
            bundle.putLong("CommentId", comment.getId());
        }
        Attendance attendance = employeeAttendanceMap.get(labelDate);
        if(attendance != null){
            bundle.putLong("AttendanceId", attendance.getId());
        }
        CommentFragment commentFragment = new CommentFragment();
        commentFragment.setArguments(bundle);
        // Request code 1027 makes onActivityResult redraw both the comment and the attendance
        // markers.
        commentFragment.setFragmentResultListener(this, 1027);
        commentFragment.show(getFragmentManager(), CommentFragment.CLASS_TAG);
    }

    /*
     * @desc it will load the CommentAndAttendanceFragment
     *
     * @return void
     */
    private void onCommentClick() {
        // The combined screen receives only the employee id and is pushed with loadFragment; no
        // result listener is set.
        CommentAndAttendanceFragment commentFragment = new CommentAndAttendanceFragment();
        commentFragment.setSelectedEmployeeId(selectedEmployeeId);
        loadFragment(commentFragment, CommentAndAttendanceFragment.CLASS_TAG, true);
    }

    /*
     * @desc it will load the Quick look fragment for  weekly total
     *
     * @return void
     */
    private void onWeeklyTotalClick() {
        //To prevent multiple click as its behavior is dialog type
        if (getFragmentManager().findFragmentByTag(QuickLookFragment.CLASS_TAG) != null) {
            return;
        }
        Bundle quickLookBundle = new Bundle();
        // QuickLook receives both ids and the period bounds from the helper, so it can total the
        // same period shown here.
        quickLookBundle.putLong("SelectedEmployeeId", selectedEmployeeId);
        quickLookBundle.putLong("SelectedGroupId", selectedGroupId);
        quickLookBundle.putLong("PeriodStartDate", RemotePayrollHelper.getInstance().getPeriodStartDate());
        quickLookBundle.putLong("PeriodEndDate", RemotePayrollHelper.getInstance().getPeriodEndDate());

        QuickLookFragment quickLookFragment = new QuickLookFragment();
        quickLookFragment.setArguments(quickLookBundle);
        quickLookFragment.show(getFragmentManager(), QuickLookFragment.CLASS_TAG);
    }

    /*
     * @desc archive the time entry, send it to server if network is available and refresh the list
     *
     * @return void
     */
    private void onDeleteTimeEntry(long timeEntryId) {
        try {
            // A delete is a soft delete: units set to zero, archived and dirty, then saved locally
            // before any network step.
            Time time = DaoHelper.getInstance().getTime(timeEntryId);
            time.setUnits(0.0);
            time.setIsArchived(true);
            time.setIsDirty(true);
            time.save();

            if (BackgroundSyncManager.getInstance().isNetworkAvailable()) {
                // When online, the changed row is queued for upload at high priority. Success
                // rebuilds the list again through onSuccess.
                AddEmployeeTimes addEmployeeTimes = new AddEmployeeTimes(getApplicationWeakContext());
                addEmployeeTimes.addTime(time);
                BackgroundSyncManager.getInstance().addWebAPI(addEmployeeTimes, AppConstants.HttpPriority.High);
            }
            // The list is rebuilt from local data at once, without waiting for the upload.
            refreshUIContent(true);
        } catch (Exception e) {
            LogUtility.printErrorMessage(CLASS_TAG + e);
        }
    }

    /*
     * @desc show the weekdays of the current period in bottom layout
     *
     * @param view
     * @return void
     */
    private void initBottomWeekDayLayout(View view) {
        // This format produces the date labels that onCommentClick and onAttendanceClick read back
        // from the text views.
        String format = RemotePayrollHelper.getInstance().getSystemDateFormat(true, true, false, true);
        long periodStartDate = RemotePayrollHelper.getInstance().getPeriodStartDate();
        // The first column is the period start. Its name label comes from the date itself, so the
        // columns need not begin on a Sunday despite the variable names.
        Date sundayDate = new Date(periodStartDate);
        String sunday = (String) DateFormat.format("EEE", sundayDate);
        String sundayDateString = (String) DateFormat.format(format, sundayDate);
        AppCompatTextView firstWeekDayTextView = (AppCompatTextView) view.findViewById(R.id.first_weekday_name_text_view);
        firstWeekDayTextView.setText(sunday);
        AppCompatTextView firstWeekDayDateTextView = (AppCompatTextView) view.findViewById(R.id.first_weekday_date_text_view);
        firstWeekDayDateTextView.setText(sundayDateString);

        // Each later column is one getNextDate step after the previous one, giving seven
        // consecutive days.
        long mondayDate = DateConversion.getNextDate(periodStartDate);
        Date monday = new Date(mondayDate);
        String monDay = (String) DateFormat.format("EEE", monday);
        String mondayDateString = (String) DateFormat.format(format, monday);
        AppCompatTextView secondWeekDayTextView = (AppCompatTextView) view.findViewById(R.id.second_weekday_name_text_view);
        secondWeekDayTextView.setText(monDay);
        AppCompatTextView secondWeekDayDateTextView = (AppCompatTextView) view.findViewById(R.id.second_weekday_date_text_view);
        secondWeekDayDateTextView.setText(mondayDateString);

        long tuesdayDate = DateConversion.getNextDate(mondayDate);
        Date tuesday = new Date(tuesdayDate);
        String tue = (String) DateFormat.format("EEE", tuesday);
        String tuesdayDateString = (String) DateFormat.format(format, tuesday);
        AppCompatTextView thirdWeekDayTextView = (AppCompatTextView) view.findViewById(R.id.third_weekday_name_text_view);
        thirdWeekDayTextView.setText(tue);
        AppCompatTextView thirdWeekDayDateTextView = (AppCompatTextView) view.findViewById(R.id.third_weekday_date_text_view);
        thirdWeekDayDateTextView.setText(tuesdayDateString);

        long wednesdayDate = DateConversion.getNextDate(tuesdayDate);
        Date wednesday = new Date(wednesdayDate);
        String wed = (String) DateFormat.format("EEE", wednesday);
        String wednesdayDateString = (String) DateFormat.format(format, wednesday);
        AppCompatTextView fourthWeekDayTextView = (AppCompatTextView) view.findViewById(R.id.fourth_weekday_name_text_view);
        fourthWeekDayTextView.setText(wed);
        AppCompatTextView fourthWeekDayDateTextView = (AppCompatTextView) view.findViewById(R.id.fourth_weekday_date_text_view);
        fourthWeekDayDateTextView.setText(wednesdayDateString);

        long thursdayDate = DateConversion.getNextDate(wednesdayDate);
        Date thursday = new Date(thursdayDate);
        String thu = (String) DateFormat.format("EEE", thursday);
        String thursdayDateString = (String) DateFormat.format(format, thursday);
        AppCompatTextView fifthWeekDayTextView = (AppCompatTextView) view.findViewById(R.id.fifth_weekday_name_text_view);
        fifthWeekDayTextView.setText(thu);
        AppCompatTextView fifthWeekDayDateTextView = (AppCompatTextView) view.findViewById(R.id.fifth_weekday_date_text_view);
        fifthWeekDayDateTextView.setText(thursdayDateString);

        long fridayDate = DateConversion.getNextDate(thursdayDate);
        Date friday = new Date(fridayDate);
        String fri = (String) DateFormat.format("EEE", friday);
        String fridayDateString = (String) DateFormat.format(format, friday);
        AppCompatTextView sixthWeekDayTextView = (AppCompatTextView) view.findViewById(R.id.sixth_weekday_name_text_view);
        sixthWeekDayTextView.setText(fri);
        AppCompatTextView sixthWeekDayDateTextView = (AppCompatTextView) view.findViewById(R.id.sixth_weekday_date_text_view);
        sixthWeekDayDateTextView.setText(fridayDateString);

        long saturdayDate = DateConversion.getNextDate(fridayDate);
        Date satutday = new Date(saturdayDate);
        String sat = (String) DateFormat.format("EEE", satutday);
        String saturdayDateString = (String) DateFormat.format(format, satutday);
        AppCompatTextView seventhTextView = (AppCompatTextView) view.findViewById(R.id.seventh_weekday_name_text_view);
        seventhTextView.setText(sat);
        AppCompatTextView seventhDayDateTextView = (AppCompatTextView) view.findViewById(R.id.seventh_weekday_date_text_view);
        seventhDayDateTextView.setText(saturdayDateString);
        // Comment buttons are always clickable on tablets, whether or not the group displays
        // attendance.
        view.findViewById(R.id.first_weekday_comment_button).setOnClickListener(this);
        view.findViewById(R.id.second_weekday_comment_button).setOnClickListener(this);
        view.findViewById(R.id.third_weekday_comment_button).setOnClickListener(this);
        view.findViewById(R.id.fourth_weekday_comment_button).setOnClickListener(this);
        view.findViewById(R.id.fifth_weekday_comment_button).setOnClickListener(this);
        view.findViewById(R.id.sixth_weekday_comment_button).setOnClickListener(this);
        view.findViewById(R.id.seventh_weekday_comment_button).setOnClickListener(this);

        AppCompatImageButton button1 = (AppCompatImageButton) view.findViewById(R.id.first_weekday_attendance_button);
        AppCompatImageButton button2 = (AppCompatImageButton) view.findViewById(R.id.second_weekday_attendance_button);
        AppCompatImageButton button3 = (AppCompatImageButton) view.findViewById(R.id.third_weekday_attendance_button);
        AppCompatImageButton button4 = (AppCompatImageButton) view.findViewById(R.id.fourth_weekday_attendance_button);
        AppCompatImageButton button5 = (AppCompatImageButton) view.findViewById(R.id.fifth_weekday_attendance_button);
        AppCompatImageButton button6 = (AppCompatImageButton) view.findViewById(R.id.sixth_weekday_attendance_button);
        AppCompatImageButton button7 = (AppCompatImageButton) view.findViewById(R.id.seventh_weekday_attendance_button);

        // This uses the helper's selected group, not the field. A group that cannot display
        // attendance gets grey buttons with no listener; a null group leaves them active.
        Groups selectedGroup = RemotePayrollHelper.getInstance().getSelectedGroup();
        if(selectedGroup != null && !RemotePayrollHelper.canDisplayAttendance(selectedGroup.getId())){
            button1.setColorFilter(filterColorWithoutData);
            button2.setColorFilter(filterColorWithoutData);
            button3.setColorFilter(filterColorWithoutData);
            button4.setColorFilter(filterColorWithoutData);
            button5.setColorFilter(filterColorWithoutData);
            button6.setColorFilter(filterColorWithoutData);
            button7.setColorFilter(filterColorWithoutData);
        } else {
            button1.setOnClickListener(this);
            button2.setOnClickListener(this);
            button3.setOnClickListener(this);
            button4.setOnClickListener(this);
            button5.setOnClickListener(this);
            button6.setOnClickListener(this);
            button7.setOnClickListener(this);
        }
        // Tapping the weekly total opens QuickLook through onWeeklyTotalClick.
        view.findViewById(R.id.weekly_total_layout).setOnClickListener(this);
    }

    /*
    * @desc Perform the refresh time entries and, on tablet, the employee list
    *
    * @param isEmployeeRefresh passed on to the employee list refresh
    * @return void
    */
    private void refreshUIContent(boolean isEmployeeRefresh) {
        // On tablets the employee list is refreshed first, passing the flag through to it.
        if (BaseActivity.isTablet) {
            refreshTimeEntryEmployeeList(isEmployeeRefresh);
        }
        // The entries are read again from the local database, so the views show whatever the last
        // save or download stored.
        List<Time> timeEntries = RemotePayrollHelper.getInstance().getTimeEntriesForGroupEmployee(selectedGroupId, selectedEmployeeId);
        refreshTimeEntryDetailsAdapterList(timeEntries);
        if (BaseActivity.isTablet) {
            // The same entry list feeds both the rows and the per-day pay-type summaries, so the
            // two views stay consistent.
            refreshPayTypeDetailsForWeekDays(timeEntries);
        }

        //to show rating dialog
        RemotePayrollHelper.showAppRatingDialog(getFragmentManager());
    }

    /*
    * @desc Perform the refresh time entries,
    *
    * @return void
    */
    public void refreshTimeEntryDetails(boolean isEmployeeRefresh) {
        // Unlike refreshUIContent, this leaves the employee list alone and redraws tablet
        // comments. It can also start a silent employee download.
        List<Time> timeEntries = RemotePayrollHelper.getInstance().getTimeEntriesForGroupEmployee(selectedGroupId, selectedEmployeeId);
        refreshTimeEntryDetailsAdapterList(timeEntries);
        if (BaseActivity.isTablet) {
            refreshCommentsForSelectedEmployee();
            refreshPayTypeDetailsForWeekDays(timeEntries);
        }
        if(isEmployeeRefresh) {
            // Passing true starts a silent, employee-scoped download after the local rebuild.
            onRefreshClick(true, false);
        }
    }

    /*
    * @param aTimeEntries
    * @desc create the TimeEntryDetailsRow for each time and add to list and set to adapter and refresh the list
    *
    * @return void
    */
    private void refreshTimeEntryDetailsAdapterList(List<Time> aTimeEntries) {
        // A non-empty list turns the button into copy, an empty one into pre-fill, and the count
        // records which mode is active.
        if (aTimeEntries != null && !aTimeEntries.isEmpty()) {
            if (copyOrPreFillTimeButton != null) {
                copyOrPreFillTimeButton.setText(getString(R.string.label_copy_time));
            }
            timeEntriesCount = aTimeEntries.size();
        } else {
            if (copyOrPreFillTimeButton != null) {
                copyOrPreFillTimeButton.setText(getString(R.string.label_pre_fill_time));
            }
            timeEntriesCount = 0;
        }
        // Rows are built in list order: each new day starts a section, and every section after the
        // first is preceded by a blank header row. For example, entries Mon, Mon, Tue give
        // Mon(first), Mon(last), header, Tue(first, last).
        List<TimeEntryDetailRow> timeEntryDetailsRows = new ArrayList<>();
        String previousKey = "";
        TimeEntryDetailRow previousTimeEntryDetailsRow = null;
        String oneDayKey;
        for (Time time : aTimeEntries) {
            TimeEntryDetailRow timeEntryDetailRow = getTimeEntryRowDetails(time);
            // The section key is the calendar day "dd:MM:yyyy", so entries on the same day must be
            // next to each other in the list to share a section.
            oneDayKey = DateConversion.fromLongToString(time.getEntryDate(), "dd:MM:yyyy");
            if (!previousKey.equalsIgnoreCase(oneDayKey)) {
                if (previousTimeEntryDetailsRow != null) {
                    // Closing the previous section before the new header lets the adapter draw
                    // section ends.
                    previousTimeEntryDetailsRow.setSectionLastEntry(true);
                    TimeEntryDetailRow sectionHeaderTimeEntryDetailsRow = new TimeEntryDetailRow();
                    sectionHeaderTimeEntryDetailsRow.setSectionHeaderEntry(true);
                    timeEntryDetailsRows.add(sectionHeaderTimeEntryDetailsRow);
                }
                timeEntryDetailRow.setSectionFirstEntry(true);
                //if key is invalid then mention is dirty
                if (Utility.isEmpty(time.getServerKey())) {
                    timeEntryDetailRow.setIsDirty(true);
                    timeEntryDetailRow.setServerKey(null);
                }
                previousKey = oneDayKey;
            }
            // Every row is marked dirty exactly when its entry has no server key yet.
            timeEntryDetailRow.setIsDirty(Utility.isEmpty(time.getServerKey()));

            timeEntryDetailRow.setServerKey(time.getServerKey());

            timeEntryDetailsRows.add(timeEntryDetailRow);
            previousTimeEntryDetailsRow = timeEntryDetailRow;
        }
        if (previousTimeEntryDetailsRow != null) {
            previousTimeEntryDetailsRow.setSectionLastEntry(true);
        }

        // The adapter gets a whole new list on each rebuild; rows are not patched in place.
        timeListAdapter.setRowList(timeEntryDetailsRows);
        timeListAdapter.notifyDataSetChanged();
        // Attendance markers depend on the same refresh, so tablets redraw them after each list
        // rebuild.
        if (BaseActivity.isTablet) {
            refreshAttendanceForSelectedEmployee();
        }
    }

    /*
    * @desc refresh the comments for the current selected employee
    *
    * @return void
    */
    private void refreshCommentsForSelectedEmployee() {
        // Without an employee the map and buttons keep their previous state.
        if (selectedEmployee == null) {
            return;
        }
        // The query covers this employee within the selected group. The map is cleared and
        // refilled each time.
        List<Comment> comments = RemotePayrollHelper.getInstance().getCommentsForEmployee(selectedGroupId, selectedEmployeeId);
        employeeCommentMap.clear();
        String dateString;
        for (Comment comment : comments) {
            if (comment.getCommentDate() != null) {
                // The key format must match both the column keys below and the labelDate built in
                // onCommentClick, or markers and lookups miss.
                dateString = DateConversion.fromLongToString(comment.getCommentDate(), "EEE, MMM dd, yyyy");
                if (!Utility.isEmpty(dateString)) {
                    employeeCommentMap.put(dateString, comment);
                }
            }
        }

        // Seven keys follow the same day chain from the period start as initBottomWeekDayLayout,
        // one per comment button.
        long periodStartDate = RemotePayrollHelper.getInstance().getPeriodStartDate();
        CharSequence key = (String) DateFormat.format("EEE, MMM dd, yyyy", new Date(periodStartDate));
        setCommentImage(R.id.first_weekday_comment_button, key.toString());
        long mondayDate = DateConversion.getNextDate(periodStartDate);
        key = (String) DateFormat.format("EEE, MMM dd, yyyy", new Date(mondayDate));
        setCommentImage(R.id.second_weekday_comment_button, key.toString());
        long tuesdayDate = DateConversion.getNextDate(mondayDate);
        key = (String) DateFormat.format("EEE, MMM dd, yyyy", new Date(tuesdayDate));
        setCommentImage(R.id.third_weekday_comment_button, key.toString());

        long wednesdayDate = DateConversion.getNextDate(tuesdayDate);
        key = (String) DateFormat.format("EEE, MMM dd, yyyy", new Date(wednesdayDate));
        setCommentImage(R.id.fourth_weekday_comment_button, key.toString());

        long thursdayDate = DateConversion.getNextDate(wednesdayDate);
        key = (String) DateFormat.format("EEE, MMM dd, yyyy", new Date(thursdayDate));
        setCommentImage(R.id.fifth_weekday_comment_button, key.toString());

        long fridayDate = DateConversion.getNextDate(thursdayDate);
        key = (String) DateFormat.format("EEE, MMM dd, yyyy", new Date(fridayDate));
        setCommentImage(R.id.sixth_weekday_comment_button, key.toString());

        long saturdayDate = DateConversion.getNextDate(fridayDate);
        key = (String) DateFormat.format("EEE, MMM dd, yyyy", new Date(saturdayDate));
        setCommentImage(R.id.seventh_weekday_comment_button, key.toString());
    }

    /**
     * Attendance is looked up by employee id only, not by group.
     */
    private void refreshAttendanceForSelectedEmployee(){
        if (selectedEmployee == null) {
            return;
        }
        // The map is rebuilt from scratch, using the same date key format as comments.
        List<Attendance> attendances = RemotePayrollHelper.getInstance().getAttendanceForEmployee(selectedEmployeeId);
        employeeAttendanceMap.clear();
        String dateString;
        for (Attendance attendance : attendances) {
            if (attendance.getAttendanceDate() != null) {
                dateString = DateConversion.fromLongToString(attendance.getAttendanceDate(), "EEE, MMM dd, yyyy");
                if (!Utility.isEmpty(dateString)) {
                    employeeAttendanceMap.put(dateString, attendance);
                }
            }
        }

        long periodStartDate = RemotePayrollHelper.getInstance().getPeriodStartDate();
        CharSequence key = (String) DateFormat.format("EEE, MMM dd, yyyy", new Date(periodStartDate));
        setAttendanceImage(R.id.first_weekday_attendance_button, key.toString());
        // Each column shows both an attendance marker and the day's hour count compared with
        // booked time.
        showAttendanceCount(R.id.first_day_attendance_count, periodStartDate, key.toString());

        long mondayDate = DateConversion.getNextDate(periodStartDate);
        key = (String) DateFormat.format("EEE, MMM dd, yyyy", new Date(mondayDate));
        setAttendanceImage(R.id.second_weekday_attendance_button, key.toString());
        showAttendanceCount(R.id.second_day_attendance_count, mondayDate, key.toString());

        long tuesdayDate = DateConversion.getNextDate(mondayDate);
        key = (String) DateFormat.format("EEE, MMM dd, yyyy", new Date(tuesdayDate));
        setAttendanceImage(R.id.third_weekday_attendance_button, key.toString());
        showAttendanceCount(R.id.third_day_attendance_count, tuesdayDate, key.toString());

        long wednesdayDate = DateConversion.getNextDate(tuesdayDate);
        key = (String) DateFormat.format("EEE, MMM dd, yyyy", new Date(wednesdayDate));
        setAttendanceImage(R.id.fourth_weekday_attendance_button, key.toString());
        showAttendanceCount(R.id.fourth_day_attendance_count, wednesdayDate, key.toString());

        long thursdayDate = DateConversion.getNextDate(wednesdayDate);
        key = (String) DateFormat.format("EEE, MMM dd, yyyy", new Date(thursdayDate));
        setAttendanceImage(R.id.fifth_weekday_attendance_button, key.toString());
        showAttendanceCount(R.id.fifth_day_attendance_count, thursdayDate, key.toString());

        long fridayDate = DateConversion.getNextDate(thursdayDate);
        key = (String) DateFormat.format("EEE, MMM dd, yyyy", new Date(fridayDate));
        setAttendanceImage(R.id.sixth_weekday_attendance_button, key.toString());
        showAttendanceCount(R.id.sixth_day_attendance_count, fridayDate, key.toString());

        long saturdayDate = DateConversion.getNextDate(fridayDate);
        key = (String) DateFormat.format("EEE, MMM dd, yyyy", new Date(saturdayDate));
        setAttendanceImage(R.id.seventh_weekday_attendance_button, key.toString());
        showAttendanceCount(R.id.seventh_day_attendance_count, saturdayDate, key.toString());
    }

    /*
     * @param isEmployeeRefresh
     * @desc refresh the employee list
     *
     * @return void
     */
    private void refreshTimeEntryEmployeeList(boolean isEmployeeRefresh) {
        // The employee list must be attached under its tag; it is called without a null check.
        EmployeeListFragment employeeListFragment = (EmployeeListFragment) getFragmentManager().findFragmentByTag(EmployeeListFragment.CLASS_TAG);
        employeeListFragment.refreshEmployeeList(isEmployeeRefresh);
    }

    /*
     * @desc refresh the pay type details of each weekday and the weekly total
     *
     * @return void
     */
    private void refreshPayTypeDetailsForWeekDays(List<Time> timeEntries) {
        // The week strip exists only on tablets.
        if (!BaseActivity.isTablet) {
            return;
        }
        // The total is reset before the view check, so without a view it stays zero and the label
        // is not updated.
        weeklyTotalCount = 0;
        View view = getView();
        if (view == null) {
            return;
        }

        long date = 0;
        long periodStartDate = RemotePayrollHelper.getInstance().getPeriodStartDate();

        // Each call adds its column's units to weeklyTotalCount; the sum is written once after the
        // seventh column.
        date = periodStartDate;
        refreshPayTypeInWeekDay(view, R.id.first_weekday_pay_type_layout, timeEntries, date);

        long mondayDate = DateConversion.getNextDate(periodStartDate);
        date = mondayDate;
        refreshPayTypeInWeekDay(view, R.id.second_weekday_pay_type_layout, timeEntries, date);

        long tuesdayDate = DateConversion.getNextDate(mondayDate);
        date = tuesdayDate;
        refreshPayTypeInWeekDay(view, R.id.third_weekday_pay_type_layout, timeEntries, date);

        long wednesdayDate = DateConversion.getNextDate(tuesdayDate);
        date = wednesdayDate;
        refreshPayTypeInWeekDay(view, R.id.fourth_weekday_pay_type_layout, timeEntries, date);

        long thursdayDate = DateConversion.getNextDate(wednesdayDate);
        date = thursdayDate;
        refreshPayTypeInWeekDay(view, R.id.fifth_weekday_pay_type_layout, timeEntries, date);

        long fridayDate = DateConversion.getNextDate(thursdayDate);
        date = fridayDate;
        refreshPayTypeInWeekDay(view, R.id.sixth_weekday_pay_type_layout, timeEntries, date);

        long satudayDate = DateConversion.getNextDate(fridayDate);
        date = satudayDate;
        refreshPayTypeInWeekDay(view, R.id.seventh_weekday_pay_type_layout, timeEntries, date);
        AppCompatTextView sumTextView = (AppCompatTextView) view.findViewById(R.id.weekly_total_count_text_view);
        // The weekly total is rounded by Utility.roundOff before display.
        sumTextView.setText(Utility.roundOff(weeklyTotalCount));
    }

    private void refreshPayTypeInWeekDay(View view, int currentDayPayTypeLayoutId, List<Time> timeList, long periodEndDate) {
        LinearLayout layoutPayType = (LinearLayout) view.findViewById(currentDayPayTypeLayoutId);
        // The column is emptied first, so repeated refreshes do not stack pay-type rows.
        layoutPayType.removeAllViews();

        // Entries are matched by short weekday name only, so any entry in the list falling on that
        // weekday counts toward this column.
        String dateOfWeekDay = (String) DateFormat.format("EEE", new Date(periodEndDate));
        List<PayTypeDetail> payTypeList = getPatTypeDetailForWeekDay(dateOfWeekDay, timeList);
        if (payTypeList.isEmpty()) {
            return;
        }
        Context context = getApplicationContext();
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        int height = (int) context.getResources().getDimension(R.dimen.pay_type_text_view_height);
        int width = (int) context.getResources().getDimension(R.dimen.pay_type_text_view_width);

        for (PayTypeDetail payTypeName : payTypeList) {
            // Every pay-type group adds to the weekly total, including groups with zero or
            // negative units.
            weeklyTotalCount = weeklyTotalCount + payTypeName.getTimeUnits();
            View view1 = inflater.inflate(R.layout.pay_type_layout, null, false);
            AppCompatTextView pointImageView = (AppCompatTextView) view1.findViewById(R.id.point_textView);
            Typeface fonts = RemotePayrollHelper.getInstance().getAwesomeFont();
            pointImageView.setTypeface(fonts);
            // The pay type's color string is parsed with Color.parseColor, which throws for an
            // unparseable value.
            pointImageView.setTextColor(Color.parseColor(payTypeName.getPayTypeColor()));

            // mutate() gives this view its own drawable copy, so recoloring it does not change
            // other views that share the background.
            GradientDrawable gradientDrawable = (GradientDrawable) pointImageView.getBackground().mutate();
            gradientDrawable.setColor(Color.parseColor(payTypeName.getPayTypeColor()));

            ViewGroup.LayoutParams layoutParams = pointImageView.getLayoutParams();
            layoutParams.height = height;
            layoutParams.width = width;
            pointImageView.setLayoutParams(layoutParams);

            AppCompatTextView payTypeValue = (AppCompatTextView) view1.findViewById(R.id.textView_value);
            // Each chip shows the summed units for one pay type, rounded by Utility.roundOff.
            payTypeValue.setText("" + Utility.roundOff(payTypeName.getTimeUnits()));
            payTypeValue.setTextColor(Color.WHITE);
            payTypeValue.setTextSize(10);
            layoutPayType.addView(view1);
        }
    }

    /*
     * @param aTime
     * @desc create the TimeEntryDetailsRow for each time that will display in the time list
     *
     * @return TimeEntryDetailsRow
     */
    private TimeEntryDetailRow getTimeEntryRowDetails(Time aTime) {
        // Each related record is looked up by id, and a lookup that returns null leaves those
        // fields unset. Any exception is logged and the partly filled row is still returned.
        TimeEntryDetailRow timeEntryDetailsRow = new TimeEntryDetailRow();
        try {
            timeEntryDetailsRow.setTimeEntryId(aTime.getId());
            timeEntryDetailsRow.setTimeEntryDate(aTime.getEntryDate());
            // A null units value throws here, which skips every lookup below and leaves the row
            // with only its id and date.
            timeEntryDetailsRow.setTimeUnits(aTime.getUnits().floatValue());

            Long entryDate = aTime.getEntryDate();
            if (entryDate != null) {
                Date date = new Date(entryDate);
                // The weekday, month and day labels are stored separately for the row layout.
                String weekday = DateFormat.format("EE", date).toString();
                String month = DateFormat.format("MMM", date).toString();
                String day = DateFormat.format("dd", date).toString();
                timeEntryDetailsRow.setWeekday(weekday);
                timeEntryDetailsRow.setMonth(month);
                timeEntryDetailsRow.setDay(day);
            }
            DaoHelper daoHelper = DaoHelper.getInstance();
            Job job = daoHelper.getJob(aTime.getJobId());
            if (job != null) {
                timeEntryDetailsRow.setJob(job);
                timeEntryDetailsRow.setJobCode(job.getCode());
                timeEntryDetailsRow.setJobName(job.getName());
            }
            StandardCostCode standardCostCode = daoHelper.getStandardCostCode(aTime.getStandardCostCodeId());
            if (standardCostCode != null) {
                timeEntryDetailsRow.setCostCodeCode(standardCostCode.getCode());
                timeEntryDetailsRow.setCostCodeName(standardCostCode.getName());
            }
            PayType payType = daoHelper.getPayType(aTime.getPayTypeId());
            if (payType != null) {
                // The abbreviation falls back to the code, the same rule used when grouping pay
                // types per day.
                if (payType.getAbbrevation() != null) {
                    timeEntryDetailsRow.setPayTypeAbbreviation(payType.getAbbrevation());
                } else {
                    timeEntryDetailsRow.setPayTypeAbbreviation(payType.getCode());
                }
                timeEntryDetailsRow.setPayTypeColor(payType.getColor());
            }
            StandardCategory standardCategory = daoHelper.getStandardCategory(aTime.getStandardCategoryId());
            if (standardCategory != null) {
                timeEntryDetailsRow.setCategoryCode(standardCategory.getCode());
                timeEntryDetailsRow.setCategoryName(standardCategory.getName());
            }
            CertifiedClass certifiedClass = daoHelper.getCertifiedClass(aTime.getCertifiedClassId());
            if (certifiedClass != null) {
                timeEntryDetailsRow.setCertifiedClassCode(certifiedClass.getCode());
                timeEntryDetailsRow.setCertifiedClassName(certifiedClass.getName());
            }
            GeneralLedgerAccount account = daoHelper.getGeneralLedgerAccount(aTime.getGeneralLedgerAccountId());
            if (account != null) {
                timeEntryDetailsRow.setAccount(account);
                timeEntryDetailsRow.setGeneralLedgerAccountCode(account.getCode());
                timeEntryDetailsRow.setGeneralLedgerAccountName(account.getName());
            }
            Department department = daoHelper.getDepartment(aTime.getDepartmentId());
            if (department != null) {
                timeEntryDetailsRow.setDepartmentCode(department.getCode());
                timeEntryDetailsRow.setDepartmentName(department.getName());
            }
            Shift shift = daoHelper.getShift(aTime.getShiftId());
            if (shift != null) {
                timeEntryDetailsRow.setShiftCode(shift.getCode());
                timeEntryDetailsRow.setShiftName(shift.getName());
            }
            LaborUnion laborUnion = daoHelper.getLaborUnion(aTime.getLaborUnionId());
            if (laborUnion != null) {
                timeEntryDetailsRow.setUnionCode(laborUnion.getCode());
                timeEntryDetailsRow.setUnionDesc(laborUnion.getDesc());
            }
            LaborUnionLocal laborUnionLocal = daoHelper.getLaborUnionLocal(aTime.getLaborUnionLocalId());
            if (laborUnionLocal != null) {
                timeEntryDetailsRow.setUnionLocalCode(laborUnionLocal.getCode());
                timeEntryDetailsRow.setUnionLocalDesc(laborUnionLocal.getDesc());
            }
            LaborUnionClass laborUnionClass = daoHelper.getLaborUnionClass(aTime.getLaborUnionClassId());
            if (laborUnionClass != null) {
                timeEntryDetailsRow.setUnionClassCode(laborUnionClass.getCode());
                timeEntryDetailsRow.setUnionClassDesc(laborUnionClass.getDesc());
            }
            timeEntryDetailsRow.setDescription(aTime.getDesc());
            // The approval status decides whether tap and long press may edit or delete this
            // entry.
            timeEntryDetailsRow.setApprovalStatus(RemotePayrollHelper.getInstance().getApprovalStatus(0, aTime, true));
        } catch (Exception e) {
            LogUtility.printErrorMessage(CLASS_TAG, e);
        }
        return timeEntryDetailsRow;
    }

    /*
    * @param day
    * @param timeEntryDetailRows
    * @desc returns the list of all pay type for selected day with unit and associated color
    *
    * @return List<PayTypeDetail>
    */
    private List<PayTypeDetail> getPatTypeDetailForWeekDay(String day, List<Time> timeEntryDetailRows) {
        // Sums units per pay type for entries on the given weekday, matching the abbreviation, or
        // the code when there is none, without regard to case. For example, REG 4, REG 3.5 and OT
        // 2 give REG 7.5 and OT 2, in first-seen order.
        List<PayTypeDetail> payTypeDetails = new ArrayList<>();
        try {
            boolean payTypeExists;
            for (Time time : timeEntryDetailRows) {
                Long entryDate = time.getEntryDate();
                if (entryDate != null) {
                    Date date = new Date(entryDate);
                    // A missing pay type throws below; the catch then returns only the groups
                    // built so far.
                    PayType payType = DaoHelper.getInstance().getPayType(time.getPayTypeId());
                    String weekday = DateFormat.format("EE", date).toString();
                    if (weekday.equalsIgnoreCase(day)) {
                        payTypeExists = false;
                        for (PayTypeDetail payTypeDetail : payTypeDetails) {
                            if (payTypeDetail.getPayTypeAbbreviation().equalsIgnoreCase(payType.getAbbrevation() != null ? payType.getAbbrevation() : payType.getCode())) {
                                payTypeDetail.setTimeUnits(payTypeDetail.getTimeUnits() + time.getUnits().floatValue());
                                payTypeExists = true;
                                break;
                            }
                        }
                        // A matched entry has already been added to an existing group, so no new
                        // group is created.
                        if (payTypeExists) {
                            continue;
                        }
                        PayTypeDetail payTypeDetail = new PayTypeDetail();
                        payTypeDetail.setTimeUnits(time.getUnits().floatValue());
                        if (payType.getAbbrevation() != null) {
                            payTypeDetail.setPayTypeAbbreviation(payType.getAbbrevation());
                        } else {
                            payTypeDetail.setPayTypeAbbreviation(payType.getCode());
                        }
                        payTypeDetail.setPayTypeColor(payType.getColor());
                        payTypeDetails.add(payTypeDetail);
                    }
                }
            }
        } catch (Exception e) {
            LogUtility.printErrorMessage(CLASS_TAG, e);
        }

        return payTypeDetails;
    }

    /**
     * A day with non-empty comment text is tinted: with the data color when attendance is not
     * displayed, and orange otherwise. Filter 0 clears the tint for days without a comment.
     */
    private void setCommentImage(int buttonId, String key) {
        View view = getView();
        if (view == null) {
            return;
        }
        AppCompatImageButton button = (AppCompatImageButton) view.findViewById(buttonId);
        if (button != null) {
            Comment comment = employeeCommentMap.get(key.toString());
            if (comment != null && !Utility.isEmpty(comment.getComment())) {
                if(!RemotePayrollHelper.getInstance().canDisplayAttendance()) {
                    button.setColorFilter(filterColorWithData);
                } else {
                    button.setColorFilter(Color.argb(255, 255, 140, 0));
                }
            } else {
                button.setColorFilter(0);
            }
        }
    }

    /**
     * An attendance record for the day uses the same tint rule as comments, but only needs its
     * date to be present.
     */
    private void setAttendanceImage(int buttonId, String key) {
        View view = getView();
        if (view == null) {
            return;
        }
        AppCompatImageButton button = (AppCompatImageButton) view.findViewById(buttonId);
        if (button != null) {
            Attendance attendance = employeeAttendanceMap.get(key.toString());
            if (attendance != null && !Utility.isEmpty(attendance.getAttendanceDate().toString())) {
                if(!RemotePayrollHelper.getInstance().canDisplayAttendance()) {
                    button.setColorFilter(filterColorWithData);
                } else {
                    button.setColorFilter(Color.argb(255, 255, 140, 0));
                }
            } else {
                button.setColorFilter(0);
            }
        }
    }

    /**
     * Shows the day's attendance hours, rounded to two places. Zero hours shows "?" in black at
     * 12sp. Otherwise the text is green when the employee's booked time for that date equals the
     * hours exactly, and red when it does not; for example, 8.0 against 8.0 is green and 7.5
     * against 8.0 is red.
     */
    private void showAttendanceCount(int buttonId, long currentDate, String key) {
        View view = getView();
        if (view == null) {
            return;
        }
        AppCompatTextView attendanceCount = (AppCompatTextView) view.findViewById(buttonId);
        if (attendanceCount != null) {
            Attendance attendance = employeeAttendanceMap.get(key.toString());
            if (attendance != null && !Utility.isEmpty(attendance.getAttendanceDate().toString())) {
                attendanceCount.setVisibility(View.VISIBLE);
                double durationHour = Utility.roundOff(RemotePayrollHelper.getAttendanceTotal(attendance), 2);
                attendanceCount.setTextSize(TypedValue.COMPLEX_UNIT_SP, durationHour == 0 ? 12: 10);
                if(durationHour == 0){
                    attendanceCount.setText("?");
                    attendanceCount.setTextColor(getColor(R.color.black));
                } else {
                    attendanceCount.setText(Utility.roundOffToString(durationHour, 2));
                    attendanceCount.setTextColor(getColor(RemotePayrollHelper.getInstance().getTimeTotalForEmployee(attendance.getEmployeeId(), currentDate) == durationHour ? R.color.green_dark : R.color.red));
                }
            } else {
                attendanceCount.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Clears the eleven stored AddTime field values kept in AppPref.
     */
    private void resetPreviousAppPrefForAddTime() {
        AppPref.getInstance().clearValue("AddTimeJobId");
        AppPref.getInstance().clearValue("AddTimeCostCodeId");
        AppPref.getInstance().clearValue("AddTimePayTypeId");
        AppPref.getInstance().clearValue("AddTimeCategoryId");
        AppPref.getInstance().clearValue("AddTimeLaborUnionId");
        AppPref.getInstance().clearValue("AddTimeLaborUnionLocalId");
        AppPref.getInstance().clearValue("AddTimeLaborUnionClassId");
        AppPref.getInstance().clearValue("AddTimeGeneralLedgerAccountId");
        AppPref.getInstance().clearValue("AddTimeShiftId");
        AppPref.getInstance().clearValue("AddTimeCertifiedClassId");
        AppPref.getInstance().clearValue("AddTimeDepartmentId");
    }

    /**
     * Walks from the period start one day per column until it reaches the given text view, then
     * returns that day's year. For example, with a start of 29 December, the fifth column is 2
     * January of the next year. An unknown id walks all seven steps.
     */
    private String getYearOfWeekDay(int weekdayDateTextViewId) {
        int[] weekdayDateTextViewIds = {R.id.first_weekday_date_text_view, R.id.second_weekday_date_text_view, R.id.third_weekday_date_text_view, R.id.fourth_weekday_date_text_view, R.id.fifth_weekday_date_text_view, R.id.sixth_weekday_date_text_view, R.id.seventh_weekday_date_text_view};
        long date = RemotePayrollHelper.getInstance().getPeriodStartDate();
        for (int id : weekdayDateTextViewIds) {
            if (id == weekdayDateTextViewId) {
                break;
            }
            date = DateConversion.getNextDate(date);
        }
        return (String) DateFormat.format("yyyy", new Date(date));
    }

    /*
    * @desc to check if user has permission to edit any time or not from approvalPath table
    *
    * @return boolean
    */
    private boolean canEditTime() {
        // Returns false when the group is not in the database, when no approval path exists, or
        // when an exception is thrown. Otherwise it returns the path's edit flag.
        boolean value = false;
        try {
            Groups group = DaoHelper.getInstance().getDaoSession().getGroupsDao().load(selectedGroupId);
            if (group == null) {
                return false;
            }
            ApprovalPath approvalPath = RemotePayrollHelper.getInstance().getApprovalPath(selectedGroupId);
            if (approvalPath != null) {
                value = approvalPath.getCanEdit();
            }
        } catch (Exception e) {
            LogUtility.printErrorMessage(CLASS_TAG, e);
        }
        return value;
    }

    /*
    * @desc Send the pre-fill time request for selected employee
    *
    * @return void
    */
    private void initPreFillTimeRequest() {
        // Network is checked again, because the confirmation dialog may have stayed open while the
        // connection dropped.
        if (!BackgroundSyncManager.getInstance().isNetworkAvailable()) {
            Utility.showMessage(getApplicationWeakContext().get(), getString(R.string.network_connectivity_error_message));
            return;
        }

        // The request covers the whole current period for this employee and group. Success starts
        // a time download in onSuccess; failure is ignored by onFailure.
        PreFillTimeForEmployee request = new PreFillTimeForEmployee(getApplicationWeakContext());
        request.setStartDate(RemotePayrollHelper.getInstance().getPeriodStartDate());
        request.setEndDate(RemotePayrollHelper.getInstance().getPeriodEndDate());
        request.setEmployeeServerKey(selectedEmployee.getServerKey());
        request.setGroupServerKey(selectedGroup.getServerKey());
        BackgroundSyncManager.getInstance().addWebAPI(request, AppConstants.HttpPriority.High);
    }
}
