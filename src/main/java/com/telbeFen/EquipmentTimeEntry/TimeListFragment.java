/*
 * Shows one piece of equipment's time entries for the current pay period as a list grouped by
 * date. On tablets it also shows a seven-day strip with per-day totals, a weekly total and per-day
 * comment buttons. The group and equipment ids come from setters or, in approval mode, from
 * fragment arguments, and each refresh reads the entries from the local database through
 * RemotePayrollHelper before rebuilding the adapter rows. Downloads and uploads are queued through
 * BackgroundSyncManager and answered in onSuccess and onFailure, while dialogs and pushed screens
 * report back through onActivityResult request codes. A counter of requests in flight and a dialog
 * flag gate the click handlers.
 */
package com.telbeFen.EquipmentTimeEntry;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.global.synchronization.WebServiceRequest;
import com.global.utility.DateConversion;
import com.global.utility.LogUtility;
import com.global.utility.Utility;
import com.telbeFen.AppConstants;
import com.telbeFen.AppPref;
import com.telbeFen.Database.DaoHelper;
import com.telbeFen.Database.Equipment;
import com.telbeFen.Database.EquipmentComment;
import com.telbeFen.Database.EquipmentTime;
import com.telbeFen.Database.GeneralLedgerAccount;
import com.telbeFen.Database.Groups;
import com.telbeFen.Database.Job;
import com.telbeFen.Database.RevenueCode;
import com.telbeFen.Database.StandardCostCode;
import com.telbeFen.Generic.Equipment.AddEquipmentTimeCardFragment;
import com.telbeFen.Generic.Equipment.EquipmentCommentFragment;
import com.telbeFen.Generic.Equipment.EquipmentCopyTimeFragment;
import com.telbeFen.Generic.Equipment.QuickLookFragment;
import com.telbeFen.Generic.SortOptionFragment;
import com.telbeFen.Help.ScreenShotOptions;
import com.telbeFen.Helper.RemotePayrollHelper;
import com.telbeFen.HelperEntities.EquipmentTimeEntryDetailsRow;
import com.telbeFen.R;
import com.telbeFen.SyncHelper.BackgroundSyncManager;
import com.telbeFen.WebAPI.AddEquipmentTimes;
import com.telbeFen.WebAPI.DownloadEquipmentComment;
import com.telbeFen.WebAPI.DownloadEquipmentWeeklyTime;
import com.telbeFen.WebAPI.PreFillTimeForEquipment;
import com.telbeFen.Widgets.BaseActivity;
import com.telbeFen.Widgets.BaseFragment;
import com.telbeFen.Widgets.OptionMenuItem;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Works as a full screen on phones and, on tablets, together with an EquipmentListFragment that it
 * looks up by tag and calls into. BaseActivity.isTablet chooses between the two layouts and menus
 * throughout.
 */
public class TimeListFragment extends BaseFragment {
    /**
     * Used as the log tag for every error reported here.
     */
    public static final String CLASS_TAG = "TimeListFragment";
    private final int EQUIPMENT_PICKER_REQUEST_CODE = 1001;

    /**
     * Group whose id and server key drive the download checks and requests; onCreate takes it from
     * RemotePayrollHelper when none is set yet.
     */
    private Groups selectedGroup;
    private Equipment selectedEquipment;

    /**
     * On phones this is the copy button from the layout, on tablets the copy menu item; its text
     * switches between the copy and pre-fill labels.
     */
    private OptionMenuItem copyOrPreFillTimeButton;
    /**
     * Assigned only from the options menu; onStart leaves it unclickable while no equipment is
     * selected.
     */
    private OptionMenuItem addTimeButton;

    /**
     * While true, onClick drops every click. It is set when an edit-time or add-equipment dialog
     * opens and cleared by the setter or by a cancelled or 1031 result in onActivityResult.
     */
    private boolean isDialogPopupInForeground;

    /**
     * Entry count from the last rebuild. Above zero the copy action opens the copy dialog; at zero
     * it offers pre-fill instead.
     */
    private int timeEntriesCount;
    /**
     * Sum of the seven day totals, reset and rebuilt by refreshEquipmentTimes.
     */
    private float weeklyTotalCount;
    /**
     * Foreground requests started here and not yet answered. onRefreshClick and
     * initPreFillTimeRequest raise it, onSuccess and onFailure lower it, and progress is hidden
     * when it returns to zero.
     */
    private int totalRequestInProgress;

    private TimeListAdapter timeListAdapter;

    /**
     * Makes the automatic phone refresh in onStart run once per fragment instance rather than on
     * every start.
     */
    private boolean isRefreshOnStart;
    private boolean isAddEquipmentClick;

    /**
     * These four lists hold the week-strip views in day order, with index 0 for the period start
     * date; they are filled only on tablets.
     */
    private List<AppCompatTextView> weekDayNameList;
    private List<AppCompatTextView> weekDayDateList;
    private List<AppCompatImageButton> commentButtonList;
    private List<AppCompatTextView> equipmentTimeTextViewList;

    /**
     * Comments of the selected equipment, keyed by their date formatted as EEE, MMM dd, yyyy; the
     * same pattern is used to look them up for the strip markers and the comment dialog.
     */
    private HashMap<String, EquipmentComment> equipmentCommentMap;

    /**
     * Color filter put on a day's comment button when that day has comment text and attendance
     * display is off.
     */
    private int filterColorWithData;
    private int filterColorWithoutData;

    /**
     * Zero means nothing is selected; onCreate and refreshTimeEntryDetails load the equipment only
     * for ids above zero.
     */
    private long selectedGroupId = 0;
    private long selectedEquipmentId = 0;
    /**
     * Read from the arguments on first creation only; when true, the arguments' equipment and
     * group ids replace the current ones.
     */
    private boolean isFromApproval;
    private long approvalEquipmentId = 0;

    public TimeListFragment() {
    }

    /**
     * Sets isDialogPopupInForeground, the flag that makes onClick ignore clicks; passing false
     * enables clicks again.
     */
    public void setIsAddEquipmentClick(boolean isDialogPopupInForeground) {
        this.isDialogPopupInForeground = isDialogPopupInForeground;
    }

    public void setSelectedGroupId(long selectedGroupId) {
        this.selectedGroupId = selectedGroupId;
    }

    public void setSelectedEquipmentId(long selectedEquipmentId) {
        this.selectedEquipmentId = selectedEquipmentId;
    }

    /**
     * Attaches this fragment as the BackgroundSyncManager receiver, the same call onStart makes;
     * onDestroyView detaches it.
     */
    public void registerReceiver() {
        BackgroundSyncManager.getInstance().registerReceiver(this);
    }

    public void setApprovalEquipmentId(long timeEntryApprovaleEquipmentId) {
        this.approvalEquipmentId = timeEntryApprovaleEquipmentId;
    }

    /**
     * Resolves the group and equipment before any view exists. The group falls back to the
     * helper's selected group, and on first creation only, approval arguments replace the
     * equipment and group ids. The equipment object is then loaded when its id is above zero. A
     * failure in these lookups is only logged, so the colors and empty lists below are still
     * created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        try {
            /* selected group start */
            if (selectedGroup == null) {
                selectedGroup = RemotePayrollHelper.getInstance().getSelectedGroup();
                selectedGroupId = selectedGroup.getId();
            }
            /* selected group end */

            /* approval arguments start */
            if (savedInstanceState == null) {
                Bundle bundle = getArguments();

                if (bundle != null) {
                    isFromApproval = bundle.getBoolean("IsTimeEntryFromApproval", false);

                    if (isFromApproval) {
                        approvalEquipmentId = bundle.getLong("SelectedEquipmentId");
                        // In approval mode the same id becomes both the approval id and the
                        // selected equipment id.
                        selectedEquipmentId = approvalEquipmentId;
                        selectedGroupId = bundle.getLong("SelectedGroupId");
                    }
                }
            }
            /* approval arguments end */

            /* selected equipment start */
            if (selectedEquipmentId > 0) {
                selectedEquipment = DaoHelper.getInstance().getEquipment(selectedEquipmentId);
            }
            /* selected equipment end */
        } catch (Exception e) {
            LogUtility.printErrorMessage(CLASS_TAG, e);
        }

        // Each filter color starts as a fixed hex color, is shaded by -0.40 through
        // Utility.shadeHexColor, and is then parsed to an int color.
        filterColorWithData = Color.parseColor(Utility.shadeHexColor("#E8B76D", -0.40f));
        filterColorWithoutData = Color.parseColor(Utility.shadeHexColor("#dcdcdc", -0.40f));

        /* init start */
        equipmentCommentMap = new HashMap<>();

        // Created here, before any view, so initBottomWeekDayLayout can clear and refill them each
        // time the view is rebuilt.
        weekDayNameList = new ArrayList<>();
        weekDayDateList = new ArrayList<>();
        commentButtonList = new ArrayList<>();
        equipmentTimeTextViewList = new ArrayList<>();
        /* init end */
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflates through BaseFragment's own overload and wires the views immediately; the data
        // arrives later from the refresh in onStart.
        View result = super.onCreateView(inflater, R.layout.fragment_equipment_time_entry_details, container, false);
        initView(result);
        return result;
    }

    /**
     * Builds the list adapter and routes row clicks and long clicks to this fragment. Tablets get
     * the week strip. Phones get a header instead, with the group name, the period end date and
     * the equipment as name(#code), plus the copy/pre-fill and comments buttons; tablets take copy
     * from the options menu.
     */
    @Override
    public void initView(View view) {
        timeListAdapter = new TimeListAdapter(getApplicationContext());

        ListView listView = (ListView) view.findViewById(R.id.time_entry_details_list_view);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        listView.setAdapter(timeListAdapter);

        if (BaseActivity.isTablet)
            initBottomWeekDayLayout(view);
        else {
            AppCompatTextView costCenterTextView = (AppCompatTextView) view.findViewById(R.id.group_name_textView);
            Groups selectedGroup = RemotePayrollHelper.getInstance().getSelectedGroup();
            if (selectedGroup != null)
                costCenterTextView.setText(RemotePayrollHelper.getInstance().getGroupName());

            AppCompatTextView periodDateTextView = (AppCompatTextView) view.findViewById(R.id.period_end_date_textView);
            final long periodEndDate = RemotePayrollHelper.getInstance().getPeriodEndDate();
            periodDateTextView.setText(DateConversion.fromLongToString(periodEndDate, RemotePayrollHelper.getInstance().getSystemDateFormat(true, "", "EEE, ")));

            AppCompatTextView payRollGroupTextView = (AppCompatTextView) view.findViewById(R.id.employee_name_textView);
            // With no equipment selected, the name line keeps whatever the layout holds.
            if (selectedEquipment != null) {
                payRollGroupTextView.setText(selectedEquipment.getName() + "(#" + selectedEquipment.getCode() + ")");
            }

            copyOrPreFillTimeButton = (OptionMenuItem) view.findViewById(R.id.copy_time_button);
            copyOrPreFillTimeButton.setOnClickListener(this);

            AppCompatButton commentButton = (AppCompatButton) view.findViewById(R.id.comments_button);
            commentButton.setOnClickListener(this);
        }
    }

    /* Init bottom layout */
    private void initBottomWeekDayLayout(View view) {
        // Each list is cleared before it is refilled, so a recreated view does not add a second
        // set of seven. The first-to-seventh order is what the index-based loops here, in
        // onCommentClick and in refreshEquipmentTimes rely on.
        weekDayNameList.clear();
        weekDayNameList.add((AppCompatTextView) view.findViewById(R.id.first_weekday_name_text_view));
        weekDayNameList.add((AppCompatTextView) view.findViewById(R.id.second_weekday_name_text_view));
        weekDayNameList.add((AppCompatTextView) view.findViewById(R.id.third_weekday_name_text_view));
        weekDayNameList.add((AppCompatTextView) view.findViewById(R.id.fourth_weekday_name_text_view));
        weekDayNameList.add((AppCompatTextView) view.findViewById(R.id.fifth_weekday_name_text_view));
        weekDayNameList.add((AppCompatTextView) view.findViewById(R.id.sixth_weekday_name_text_view));
        weekDayNameList.add((AppCompatTextView) view.findViewById(R.id.seventh_weekday_name_text_view));

        weekDayDateList.clear();
        weekDayDateList.add((AppCompatTextView) view.findViewById(R.id.first_weekday_date_text_view));
        weekDayDateList.add((AppCompatTextView) view.findViewById(R.id.second_weekday_date_text_view));
        weekDayDateList.add((AppCompatTextView) view.findViewById(R.id.third_weekday_date_text_view));
        weekDayDateList.add((AppCompatTextView) view.findViewById(R.id.fourth_weekday_date_text_view));
        weekDayDateList.add((AppCompatTextView) view.findViewById(R.id.fifth_weekday_date_text_view));
        weekDayDateList.add((AppCompatTextView) view.findViewById(R.id.sixth_weekday_date_text_view));
        weekDayDateList.add((AppCompatTextView) view.findViewById(R.id.seventh_weekday_date_text_view));

        commentButtonList.clear();
        commentButtonList.add((AppCompatImageButton) view.findViewById(R.id.first_weekday_comment_button));
        commentButtonList.add((AppCompatImageButton) view.findViewById(R.id.second_weekday_comment_button));
        commentButtonList.add((AppCompatImageButton) view.findViewById(R.id.third_weekday_comment_button));
        commentButtonList.add((AppCompatImageButton) view.findViewById(R.id.fourth_weekday_comment_button));
        commentButtonList.add((AppCompatImageButton) view.findViewById(R.id.fifth_weekday_comment_button));
        commentButtonList.add((AppCompatImageButton) view.findViewById(R.id.sixth_weekday_comment_button));
        commentButtonList.add((AppCompatImageButton) view.findViewById(R.id.seventh_weekday_comment_button));

        equipmentTimeTextViewList.clear();
        equipmentTimeTextViewList.add((AppCompatTextView) view.findViewById(R.id.first_week_day_time_unit_value));
        equipmentTimeTextViewList.add((AppCompatTextView) view.findViewById(R.id.second_week_day_time_unit_value));
        equipmentTimeTextViewList.add((AppCompatTextView) view.findViewById(R.id.third_week_day_time_unit_value));
        equipmentTimeTextViewList.add((AppCompatTextView) view.findViewById(R.id.fourth_week_day_time_unit_value));
        equipmentTimeTextViewList.add((AppCompatTextView) view.findViewById(R.id.fifth_week_day_time_unit_value));
        equipmentTimeTextViewList.add((AppCompatTextView) view.findViewById(R.id.sixth_week_day_time_unit_value));
        equipmentTimeTextViewList.add((AppCompatTextView) view.findViewById(R.id.seventh_week_day_time_unit_value));

        String dateFormat = RemotePayrollHelper.getInstance().getSystemDateFormat(true, true, false, true);
        // Columns start at the period start date, and each later column is one
        // DateConversion.getNextDate step on; the third column, index 2, is two steps past the
        // start.
        long nextDate = RemotePayrollHelper.getInstance().getPeriodStartDate();

        /* update week day */
        for (int day = 0; day < 7; day++) {
            Date date = new Date(nextDate);

            String dayOfTheWeek = (String) DateFormat.format("EEE", date);
            String dateString = (String) DateFormat.format(dateFormat, date);
            String year = (String) DateFormat.format("yyyy", date);

            weekDayNameList.get(day).setText(dayOfTheWeek);
            weekDayDateList.get(day).setText(dateString);
            // Every day's comment button is wired here, so all seven reach onCommentClick(int)
            // through onClick.
            commentButtonList.get(day).setOnClickListener(this);

            nextDate = DateConversion.getNextDate(nextDate);
        }

        /* init week layout */
        View weekLayoutTotal = view.findViewById(R.id.weekly_total_layout);
        // Tapping the weekly total area opens the quick look dialog through onClick.
        weekLayoutTotal.setOnClickListener(this);
    }

    /**
     * Registers for sync results on every start, matching the unregister in onDestroyView. On the
     * first start only, phones trigger one non-forced download for the selected equipment. Tablets
     * instead hand this fragment to the EquipmentListFragment found by tag, which must already be
     * added. The copy and add actions are clickable only with a selected equipment, and the list
     * is rebuilt from the database without a server call.
     */
    @Override
    public void onStart() {
        super.onStart();
        BackgroundSyncManager.getInstance().registerReceiver(this);
        /* initial refresh start */
        if (!BaseActivity.isTablet && !isRefreshOnStart) {
            isRefreshOnStart = true;
            onRefreshClick(true, false);
        }
        /* initial refresh end */

        if (BaseActivity.isTablet) {
            EquipmentListFragment equipmentListFragment = (EquipmentListFragment) getActivity().getSupportFragmentManager().findFragmentByTag(EquipmentListFragment.CLASS_TAG);
            equipmentListFragment.onTimeEntryDetailsFragmentCreation(this);
        } else {
            showActionBar();
            setActionBarTitle(getString(R.string.label_time_details));
        }

        /* copy and add actions clickable only with a selected equipment start */
        if (copyOrPreFillTimeButton != null)
            copyOrPreFillTimeButton.setClickable(selectedEquipment != null);
        if (addTimeButton != null)
            addTimeButton.setClickable(!(selectedEquipment == null));

        /* copy and add actions clickable only with a selected equipment end */

        refreshTimeEntryDetails(false);
    }

    /**
     * Detaches from BackgroundSyncManager before the view is destroyed; onStart registers again
     * when the fragment returns.
     */
    @Override
    public void onDestroyView() {
        BackgroundSyncManager.getInstance().unregisterReceiver();
        super.onDestroyView();
    }

    /**
     * Tablets inflate the full menu: refresh, add equipment (shown only when the helper allows
     * adding), copy, add time and help. Phones get only refresh and add, because their copy button
     * is in the layout. The OptionMenuItem objects returned by the modify helpers are kept so
     * their text and clickability can be changed later.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        if (BaseActivity.isTablet) {
            inflater.inflate(R.menu.time_entry_menu, menu);

            /* Refresh */
            MenuItem refreshMenuItem = menu.findItem(R.id.menu_refresh);
            modifyFontAwesomeOptionMenuItem(refreshMenuItem, R.string.refresh_string);

            /* employee */
            MenuItem employeeMenuItem = menu.findItem(R.id.menu_add_employee);
            if (BaseActivity.isTablet && RemotePayrollHelper.getInstance().canAddEquipmentAllowed())
                modifyOptionMenuItem(employeeMenuItem, R.string.label_add_equipment);
            else
                hideOptionMenuItem(employeeMenuItem);

            /* copy */
            copyOrPreFillTimeButton = modifyOptionMenuItem(menu.findItem(R.id.menu_copy_time), R.string.label_copy_time_menu);
            // The copy item's label depends on whether entries exist, so the details are rebuilt
            // once the item exists to give it the copy or pre-fill text.
            if (copyOrPreFillTimeButton != null) {
                /* update copy button text based on existing entries start */
                refreshTimeEntryDetails(false);
                /* update copy button text based on existing entries end */
            }

            /* add */
            MenuItem addMenuItem = menu.findItem(R.id.menu_add);
            addTimeButton = modifyFontAwesomeOptionMenuItem(addMenuItem, R.string.plus);

            /* help */
            MenuItem helpMenuItem = menu.findItem(R.id.menu_help);
            modifyHelpOptionMenuItem(helpMenuItem);

        } else {
            inflater.inflate(R.menu.refresh_add_menu, menu);
            MenuItem refreshMenuItem = menu.findItem(R.id.menu_refresh);
            modifyFontAwesomeOptionMenuItem(refreshMenuItem, R.string.refresh_string);

            MenuItem addMenuItem = menu.findItem(R.id.menu_add);
            addTimeButton = modifyFontAwesomeOptionMenuItem(addMenuItem, R.string.plus);
        }
    }

    /**
     * Dispatches every button and menu click by view id. All clicks are dropped while a counted
     * request is in flight or a dialog is flagged as showing, so a second download or dialog
     * cannot start over the first.
     */
    @Override
    public void onClick(View v) {
        if (totalRequestInProgress > 0 || isDialogPopupInForeground) {
            return;
        }

        switch (v.getId()) {
            case R.id.comments_button:
                onCommentClick();
                break;
            case R.id.copy_time_button:
            case R.id.menu_copy_time:
                onCopyOrPreFillClick();
                break;
            case R.id.menu_add_employee:
                onEquipment();
                break;
            case R.id.fifth_weekday_comment_button:
            case R.id.first_weekday_comment_button:
            case R.id.fourth_weekday_comment_button:
            case R.id.second_weekday_comment_button:
            case R.id.seventh_weekday_comment_button:
            case R.id.sixth_weekday_comment_button:
            case R.id.third_weekday_comment_button:
                onCommentClick(v.getId());
                break;
            case R.id.weekly_total_layout:
                onWeeklyTotalClick();
                break;
            case R.id.menu_add:
                // Passes 0 as the time id, whereas row taps pass the tapped entry's id.
                onAddTimeClick(0);
                break;
            case R.id.menu_refresh:
                // Phones pass true, so only the selected equipment's week is downloaded; tablets
                // pass false and download the whole group.
                boolean group = !BaseActivity.isTablet;
                onRefreshClick(group, true);
                break;
            case R.id.menu_help:
                onHelpClick("Equipment TimeEntry");
                break;
        }
    }

    /**
     * Row taps are ignored during requests. Separator rows carry no entry, and only entries whose
     * approval status is ready open the time card with their id.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (totalRequestInProgress > 0)
            return;

        EquipmentTimeEntryDetailsRow row = (EquipmentTimeEntryDetailsRow) timeListAdapter.getItem(position);
        if (!row.isSectionHeaderEntry()) {
            if (row.getApprovalStatus() == AppConstants.ApprovalStatus.ApprovalStatusReady)
                onAddTimeClick(row.getEquipmentTimeEntryId());
        }
    }

    /**
     * Always consumes the long press. For a ready entry it shows a delete option, which returns
     * its result as request code 1005 with the entry id; other rows get no menu.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        if (totalRequestInProgress > 0)
            return true;

        EquipmentTimeEntryDetailsRow row = (EquipmentTimeEntryDetailsRow) timeListAdapter.getItem(position);
        if (row.getApprovalStatus() == AppConstants.ApprovalStatus.ApprovalStatusReady) {
            ScreenShotOptions options = new ScreenShotOptions();
            options.setForDeleteTimeEntry(true, row.getEquipmentTimeEntryId());
            options.setFragmentResultListener(this, 1005);
            options.show(getFragmentManager(), SortOptionFragment.CLASS_TAG);
        }

        return true;
    }

    /* Activity result start */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results fall into two groups. With RESULT_OK, the request code picks the action: 1005
        // delete from the long-press option, 1000 confirmation, 1010 copy dialog, 1012 comment
        // dialog and 1008 equipment list reload. With result code 1, the 1009 add-time and 1011
        // results call refreshUIContent(true) and 1010 calls it with false. A cancel or code 1031
        // clears the dialog flag so clicks work again.
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1005:
                    try {
                        // A zero id is treated as no entry chosen, so nothing is archived. An
                        // exception here breaks out and skips the confirmation check below.
                        long timeEntryId = data.getLongExtra("TimeEntryIdForDelete", 0);
                        if (timeEntryId != 0)
                            onDeleteTimeEntry(timeEntryId);
                    } catch (Exception e) {
                        LogUtility.printErrorMessage(CLASS_TAG, e);
                        break;
                    }
                    /* falls through to the confirmation check */
                case 1000:
                    try {
                        // Pre-fill starts only for a confirmed dialog whose ResourceId is one of
                        // the two copy ids; onCopyOrPreFillClick passes that id to
                        // showConfirmationDialog.
                        boolean isOKFromConfirmation = data.getBooleanExtra("IsOkFromConfirmation", false);
                        if (isOKFromConfirmation) {
                            int resourceId = data.getIntExtra("ResourceId", 0);
                            switch (resourceId) {
                                case R.id.copy_time_button:
                                case R.id.menu_copy_time:
                                    initPreFillTimeRequest();
                                    break;
                            }
                        }
                    } catch (Exception ex) {
                        LogUtility.printErrorMessage(CLASS_TAG, ex);
                    }
                    break;
                case 1010:
                    try {
                        refreshUIContent(false);
                    } catch (Exception e) {
                        LogUtility.printErrorMessage(CLASS_TAG, e);
                    }
                    break;
                case 1012:
                    try {
                        if (BaseActivity.isTablet) {
                            refreshCommentsForSelectedEquipment();
                        }
                    } catch (Exception e) {
                        LogUtility.printErrorMessage(CLASS_TAG, e);
                    }
                    break;
                case 1008:
                    try {
                        // Reloads the EquipmentListFragment found by tag, passing false to its
                        // refresh.
                        EquipmentListFragment equipmentListFragment = (EquipmentListFragment) getFragmentManager().findFragmentByTag(EquipmentListFragment.CLASS_TAG);
                        equipmentListFragment.refreshEquipmentList(false);
                    } catch (Exception e) {
                        LogUtility.printErrorMessage(CLASS_TAG, e);
                    }
                    break;
            }
        } else {
            try {
                if (resultCode == 1) {
                    switch (requestCode) {
                        case 1009:
                        case 1011:
                            refreshUIContent(true);
                            break;
                        case 1010:
                            refreshUIContent(false);
                            break;
                    }
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    // A cancelled dialog re-attaches the sync receiver before clearing the flag.
                    BackgroundSyncManager.getInstance().registerReceiver(this);
                    isDialogPopupInForeground = false;
                } else if (resultCode == 1031) {
                    isDialogPopupInForeground = false;
                }
            } catch (Exception e) {
                LogUtility.printErrorMessage(CLASS_TAG, e);
            }
        }
    }
    /* Activity result end */

    /* Server response start */
    @Override
    public void onSuccess(WebServiceRequest request, Object response) {

        // Each branch handles one request type. A background weekly download refreshes only the
        // equipment list and returns before the counter and progress check. A foreground weekly or
        // comment download lowers the counter and refreshes its part of the screen. A successful
        // time upload refreshes without touching the counter, and a pre-fill success starts a
        // weekly download for the selected group and equipment.
        if (request instanceof DownloadEquipmentWeeklyTime) {
            if (request.isFromBackground()) {
                refreshTimeEntryEquipmentList(false);
                return;
            }
            totalRequestInProgress--;
            refreshUIContent(true);
        }
        if (request instanceof DownloadEquipmentComment) {
            totalRequestInProgress--;
            refreshCommentsForSelectedEquipment();
        }
        if (request instanceof AddEquipmentTimes) {
            refreshUIContent(true);
        }
        if (request instanceof PreFillTimeForEquipment) {
            RemotePayrollHelper.getInstance().initiateEquipmentWeeklyTimeDownloadForGroupEquipment(selectedGroup.getServerKey(), selectedEquipment.getServerKey());
        }
        // Progress is hidden once no counted request remains. For example, a forced refresh that
        // starts a weekly and a comment download sets the counter to 2, and the second success
        // brings it to 0.
        if (totalRequestInProgress == 0)
            ((BaseActivity) getActivity()).hideProgress();
    }

    @Override
    public void onFailure(WebServiceRequest request, Object response, String error) {
        // Failed time uploads and background weekly or comment downloads were never counted, so
        // they leave the counter and the progress indicator untouched.
        if (request instanceof AddEquipmentTimes || ((request instanceof DownloadEquipmentWeeklyTime || request instanceof DownloadEquipmentComment) && request.isFromBackground()))
            return;

        // Every other failure decrements the counter.
        totalRequestInProgress--;
        // Tablets hide the activity-level progress that showProgress displayed; phones hide the
        // fragment's own progress bar.
        if (totalRequestInProgress == 0) {
            if (BaseActivity.isTablet)
                ((BaseActivity) getActivity()).hideProgress();
            else
                hideProgressBar();
        }
    }
    /* Server response end */

    private void onCommentClick(int resourceId) {
        // Opens the comment dialog for one week-strip day. The tapped column's day name and date
        // text are read back from its views, and the year comes from that column's own date. The
        // combined string becomes the CommentTime and is also the key used to find an existing
        // comment, whose id is then passed for editing.
        View view = getView();
        String day = "";
        String date = "";
        switch (resourceId) {
            case R.id.first_weekday_comment_button:
                day = ((AppCompatTextView) view.findViewById(R.id.first_weekday_name_text_view)).getText().toString();
                date = ((AppCompatTextView) view.findViewById(R.id.first_weekday_date_text_view)).getText().toString();
                break;
            case R.id.second_weekday_comment_button:
                day = ((AppCompatTextView) view.findViewById(R.id.second_weekday_name_text_view)).getText().toString();
                date = ((AppCompatTextView) view.findViewById(R.id.second_weekday_date_text_view)).getText().toString();
                break;
            case R.id.third_weekday_comment_button:
                day = ((AppCompatTextView) view.findViewById(R.id.third_weekday_name_text_view)).getText().toString();
                date = ((AppCompatTextView) view.findViewById(R.id.third_weekday_date_text_view)).getText().toString();
                break;
            case R.id.fourth_weekday_comment_button:
                day = ((AppCompatTextView) view.findViewById(R.id.fourth_weekday_name_text_view)).getText().toString();
                date = ((AppCompatTextView) view.findViewById(R.id.fourth_weekday_date_text_view)).getText().toString();
                break;
            case R.id.fifth_weekday_comment_button:
                day = ((AppCompatTextView) view.findViewById(R.id.fifth_weekday_name_text_view)).getText().toString();
                date = ((AppCompatTextView) view.findViewById(R.id.fifth_weekday_date_text_view)).getText().toString();
                break;
            case R.id.sixth_weekday_comment_button:
                day = ((AppCompatTextView) view.findViewById(R.id.sixth_weekday_name_text_view)).getText().toString();
                date = ((AppCompatTextView) view.findViewById(R.id.sixth_weekday_date_text_view)).getText().toString();
                break;
            case R.id.seventh_weekday_comment_button:
                day = ((AppCompatTextView) view.findViewById(R.id.seventh_weekday_name_text_view)).getText().toString();
                date = ((AppCompatTextView) view.findViewById(R.id.seventh_weekday_date_text_view)).getText().toString();
                break;
        }
        // The date is built from the day name and date text shown in the week strip, plus the year
        // of that column's own date. It is then parsed with EEE, MMM dd, yyyy, so the parse depends
        // on the shown date text having the form MMM dd.
        long columnDate = RemotePayrollHelper.getInstance().getPeriodStartDate();
        // The button's index in commentButtonList says how many days to step from the period
        // start; for the third button, index 2, the loop calls getNextDate twice.
        for (int index = commentButtonList.indexOf(view.findViewById(resourceId)); index > 0; index--)
            columnDate = DateConversion.getNextDate(columnDate);
        String year = (String) DateFormat.format("yyyy", new Date(columnDate));

        StringBuilder dateString = new StringBuilder();
        Bundle bundle = new Bundle();
        dateString.append(day).append(", ").append(date).append(", ").append(year);
        bundle.putLong("CommentTime", DateConversion.fromStringToLong(dateString.toString(), "EEE, MMM dd, yyyy"));

        // The builder is cleared and refilled from the same parts, so the map key equals the
        // string parsed just above.
        dateString.delete(0, dateString.toString().length());
        dateString.append(day).append(", ").append(date).append(", ").append(year);
        EquipmentComment currentComment = equipmentCommentMap.get(dateString.toString());
        if (currentComment != null) {
            bundle.putLong("CommentId", currentComment.getId());
        }

        try {
            // With no selected equipment the dialog does not open, although the bundle has already
            // been built.
            if (selectedEquipment != null) {
                AppPref appPref = AppPref.getInstance();
                // The group server key is read from AppPref rather than from selectedGroup.
                String currentSelectedGroup = appPref.getValue("CurrentSelectedPayRollGroupServerKey");

                bundle.putLong("SelectedEquipmentId", selectedEquipment.getId());
                bundle.putString("SelectedGroupServerKey", currentSelectedGroup);

                FragmentManager manager = getFragmentManager();
                EquipmentCommentFragment equipmentCommentFragment = new EquipmentCommentFragment();
                equipmentCommentFragment.setArguments(bundle);
                // The dialog reports back under 1012, which reloads the comment markers on
                // tablets.
                equipmentCommentFragment.setFragmentResultListener(this, 1012);
                equipmentCommentFragment.show(manager, EquipmentCommentFragment.CLASS_TAG);
            }
        } catch (Exception e) {
            LogUtility.printErrorMessage(CLASS_TAG, e);
        }
    }

    private void onCommentClick() {
        // On phones the comments button pushes the equipment's comment list screen, passing the
        // selected equipment id.
        EquipmentTimeEntryCommentFragment fragment = new EquipmentTimeEntryCommentFragment();
        fragment.setSelectedEquipmentId(selectedEquipmentId);
        loadFragment(fragment, EquipmentTimeEntryCommentFragment.CLASS_TAG, true);
    }

    /**
     * @param updateFromServer Passed on to the equipment list refresh on tablets
     */
    private void refreshUIContent(boolean updateFromServer) {
        /* update time entry equipment list */
        if (BaseActivity.isTablet) {
            // Rebuilds the screen after data changed. On tablets it first refreshes the equipment
            // list, then it rebuilds the rows from the database, and on tablets it also rebuilds
            // the day totals. Unlike refreshTimeEntryDetails, it neither reloads selectedEquipment
            // nor the comment markers, and it ends by calling showAppRatingDialog.
            refreshTimeEntryEquipmentList(updateFromServer);
        }

        /* update time entry details */
        List<EquipmentTime> dbTimeEntryList = RemotePayrollHelper.getInstance().getTimeEntriesForGroupEquipment(selectedEquipmentId);
        refreshTimeEntryDetailsAdapterList(dbTimeEntryList);

        if (BaseActivity.isTablet) {
            refreshEquipmentTimes(dbTimeEntryList);
        }

        /* Show app rating dialog */
        RemotePayrollHelper.showAppRatingDialog(getFragmentManager());
    }

    /**
     * Reloads the selected equipment by id and then the rows; on tablets it also reloads the
     * comment markers and the seven day totals. Passing true then starts a non-forced download for
     * the selected equipment, and its success leads to another rebuild in onSuccess.
     */
    public void refreshTimeEntryDetails(boolean refreshTimeFromServer) {

        /* update selected time entry equipment */
        if (selectedEquipmentId > 0)
            selectedEquipment = DaoHelper.getInstance().getEquipment(selectedEquipmentId);
        List<EquipmentTime> dbTimeEntryList = RemotePayrollHelper.getInstance().getTimeEntriesForGroupEquipment(selectedEquipmentId);

        /* update time entry details */
        refreshTimeEntryDetailsAdapterList(dbTimeEntryList);

        if (BaseActivity.isTablet) {
            /* comments and week summary */
            refreshCommentsForSelectedEquipment();
            refreshEquipmentTimes(dbTimeEntryList);
        }

        if (refreshTimeFromServer)
            onRefreshClick(true, false);
    }

    private void refreshCommentsForSelectedEquipment() {
        // With no selected equipment, the markers keep their previous state.
        if (selectedEquipment == null)
            return;

        long equipmentDBId = selectedEquipment.getId();
        List<EquipmentComment> equipmentCommentList = RemotePayrollHelper.getInstance().getCommentsForEquipment(equipmentDBId);
        // The map is rebuilt from the database on every call. Comments without a date are skipped,
        // and when two comments format to the same day, the later one in list order stays in the
        // map.
        equipmentCommentMap.clear();
        for (EquipmentComment comment : equipmentCommentList) {
            if (comment.getCommentDate() == null)
                continue;

            String dateString = DateConversion.fromLongToString(comment.getCommentDate(), "EEE, MMM dd, yyyy");
            if (!Utility.isEmpty(dateString))
                equipmentCommentMap.put(dateString, comment);
        }

        /* init date */
        long nextDate = RemotePayrollHelper.getInstance().getPeriodStartDate();
        // The seven button ids are paired with dates stepped one day at a time from the period
        // start, formatted with the same pattern text as the map keys.
        setCommentImage(R.id.first_weekday_comment_button, (String) DateFormat.format("EEE, MMM dd, yyyy", new Date(nextDate)));
        nextDate = DateConversion.getNextDate(nextDate);
        setCommentImage(R.id.second_weekday_comment_button, (String) DateFormat.format("EEE, MMM dd, yyyy", new Date(nextDate)));
        nextDate = DateConversion.getNextDate(nextDate);
        setCommentImage(R.id.third_weekday_comment_button, (String) DateFormat.format("EEE, MMM dd, yyyy", new Date(nextDate)));
        nextDate = DateConversion.getNextDate(nextDate);
        setCommentImage(R.id.fourth_weekday_comment_button, (String) DateFormat.format("EEE, MMM dd, yyyy", new Date(nextDate)));
        nextDate = DateConversion.getNextDate(nextDate);
        setCommentImage(R.id.fifth_weekday_comment_button, (String) DateFormat.format("EEE, MMM dd, yyyy", new Date(nextDate)));
        nextDate = DateConversion.getNextDate(nextDate);
        setCommentImage(R.id.sixth_weekday_comment_button, (String) DateFormat.format("EEE, MMM dd, yyyy", new Date(nextDate)));
        nextDate = DateConversion.getNextDate(nextDate);
        setCommentImage(R.id.seventh_weekday_comment_button, (String) DateFormat.format("EEE, MMM dd, yyyy", new Date(nextDate)));

    }

    private void refreshTimeEntryEquipmentList(boolean refreshFromServer) {
        // Expects an EquipmentListFragment under its CLASS_TAG and passes the server flag straight
        // through.
        EquipmentListFragment equipmentListFragment = (EquipmentListFragment) getFragmentManager().findFragmentByTag(EquipmentListFragment.CLASS_TAG);
        equipmentListFragment.refreshEquipmentList(refreshFromServer);
    }

    /**
     * Marks one comment button. There is no filter when the day has no comment or only blank text;
     * otherwise it uses filterColorWithData, or a fixed ARGB color when the helper allows
     * attendance display. It returns quietly when the view or the button is not there.
     */
    private void setCommentImage(int id, String date) {
        if (getView() == null)
            return;

        AppCompatImageButton oldButton = (AppCompatImageButton) getView().findViewById(id);
        if (oldButton == null)
            return;

        /* set attendance image start */
        EquipmentComment currentComment = equipmentCommentMap.get(date.toString());
        if (currentComment == null || Utility.isEmpty(currentComment.getComment())) {
            oldButton.setColorFilter(0);
            return;
        }

        if (!RemotePayrollHelper.getInstance().canDisplayAttendance()) {
            oldButton.setColorFilter(filterColorWithData);
        } else {
            oldButton.setColorFilter(Color.argb(255, 255, 140, 0));
        }
        /* set attendance image end */
    }

    /**
     * Adapter item refresh
     */
    private void refreshTimeEntryDetailsAdapterList(List<EquipmentTime> equipmentTimeList) {
        // Sets the copy button label and timeEntriesCount from the list size, then builds display
        // rows. Sections break whenever an entry's dd:MM:yyyy date differs from the previous
        // entry's, so entries must arrive grouped by date to give one section per day.
        if (equipmentTimeList != null && !equipmentTimeList.isEmpty()) {
            if (copyOrPreFillTimeButton != null)
                copyOrPreFillTimeButton.setText(getString(R.string.label_copy_time));

            timeEntriesCount = equipmentTimeList.size();
        } else {
            if (copyOrPreFillTimeButton != null)
                copyOrPreFillTimeButton.setText(getString(R.string.label_pre_fill_time));

            timeEntriesCount = 0;
        }

        List<EquipmentTimeEntryDetailsRow> timeEntryDetailsRowList = new ArrayList<>();

        EquipmentTimeEntryDetailsRow timeEntryDetailsRow;
        EquipmentTimeEntryDetailsRow lastTimeEntryDetailsRow = null;/* used for setting the last entry of particular day */
        String equipmentTimeSectionID = "";
        String equipmentTimeSectionID_Copy = "";

        for (EquipmentTime equipmentTime : equipmentTimeList) {
            timeEntryDetailsRow = getTimeEntryRowDetails(equipmentTime);

            equipmentTimeSectionID_Copy = DateConversion.fromLongToString(equipmentTime.getEntryDate(), "dd:MM:yyyy");

            // Example: entries dated Mon, Mon, Tue give the rows Mon (first), Mon (last), a blank
            // separator, then Tue (first and last).
            if (!equipmentTimeSectionID.equalsIgnoreCase(equipmentTimeSectionID_Copy)) {
                if (lastTimeEntryDetailsRow != null) {
                    lastTimeEntryDetailsRow.setSectionLastEntry(true);

                    // The separator is a new blank row flagged as a section header; onItemClick
                    // skips it.
                    EquipmentTimeEntryDetailsRow endEntryDetailsRow = new EquipmentTimeEntryDetailsRow();
                    endEntryDetailsRow.setSectionHeaderEntry(true);
                    timeEntryDetailsRowList.add(endEntryDetailsRow);
                }

                equipmentTimeSectionID = equipmentTimeSectionID_Copy;

                timeEntryDetailsRow.setSectionFirstEntry(true);

                if (Utility.isEmpty(equipmentTime.getServerKey())) {
                    timeEntryDetailsRow.setDirty(true);
                    timeEntryDetailsRow.setServerKey(null);
                }
            }

            // These two lines run for every row, so each row is dirty only when its entry has no
            // server key, and carries the entry's own server key otherwise.
            timeEntryDetailsRow.setDirty(Utility.isEmpty(equipmentTime.getServerKey()));
            timeEntryDetailsRow.setServerKey(Utility.isEmpty(equipmentTime.getServerKey()) ? null : equipmentTime.getServerKey());

            timeEntryDetailsRowList.add(timeEntryDetailsRow);
            lastTimeEntryDetailsRow = timeEntryDetailsRow;
        }

        // Closes the final section, which gets no separator after it.
        if (lastTimeEntryDetailsRow != null) {
            lastTimeEntryDetailsRow.setSectionLastEntry(true);
        }

        // setRowList replaces the adapter's content as a whole before the list redraws.
        timeListAdapter.setRowList(timeEntryDetailsRowList);
        timeListAdapter.notifyDataSetChanged();
    }

    /* Details row creation by DB object */
    private EquipmentTimeEntryDetailsRow getTimeEntryRowDetails(EquipmentTime equipmentTime) {
        // Copies one database entry into a display row, resolving the job, cost code, ledger
        // account and revenue code by id and leaving each one unset when it is not found. A
        // missing existsOnServer counts as false. Any exception is logged and the partly filled
        // row is still returned and listed.
        EquipmentTimeEntryDetailsRow item = new EquipmentTimeEntryDetailsRow();
        try {
            boolean existsOnServer = false;
            if (equipmentTime.getExistsOnServer() != null)
                existsOnServer = equipmentTime.getExistsOnServer();
            item.setExistsOnServer(existsOnServer);

            item.setEquipmentTimeEntryId(equipmentTime.getId());

            item.setEquipmentTimeEntryDate(equipmentTime.getEntryDate());

            item.setTimeUnits(equipmentTime.getUnits().floatValue());

            DaoHelper dbHelper = DaoHelper.getInstance();

            Job job = dbHelper.getJob(equipmentTime.getJobId());
            if (job != null)
                item.setJob(job);

            StandardCostCode costCode = dbHelper.getStandardCostCode(equipmentTime.getStandardCostCodeId());
            if (costCode != null)
                item.setCostCode(costCode);

            GeneralLedgerAccount generalLedgerAccount = dbHelper.getGeneralLedgerAccount(equipmentTime.getGeneralLedgerAccountId());
            if (generalLedgerAccount != null)
                item.setGeneralLedgerAccount(generalLedgerAccount);

            RevenueCode revenueCode = dbHelper.getRevenueCode(equipmentTime.getRevenueCodeId());
            if (revenueCode != null)
                item.setRevenueCode(revenueCode);

            item.setApprovalStatus(RemotePayrollHelper.getInstance().getApprovalStatus(0, equipmentTime, true));


        } catch (Exception e) {
            LogUtility.printErrorMessage(CLASS_TAG, e);
        }

        return item;
    }
    /* Details row creation by DB object end */

    /**
     * @param isForSelectedEquipment - True if should download for selected equipment, false otherwise
     * @param isForceRefresh         - True if user forcefully has initiated download, false otherwise
     */
    private void onRefreshClick(boolean isForSelectedEquipment, boolean isForceRefresh) {
        // Starts at most one weekly-time download and one comment download, each only when the
        // helper's check allows it, and counts each one started. Without network, only a forced
        // refresh tells the user; without a selected equipment nothing starts, not even the group
        // download. Progress is shown only for forced refreshes that started something.
        if (!BackgroundSyncManager.getInstance().isNetworkAvailable()) {
            if (isForceRefresh)
                Utility.showMessage(getApplicationWeakContext().get(), getString(R.string.network_connectivity_error_message));
            return;
        }

        if (selectedEquipment == null)
            return;

        if (isForSelectedEquipment) {
            boolean can_download = RemotePayrollHelper.getInstance().canDownloadEquipmentTimeForGroupEquipment(selectedGroup.getId(), selectedEquipment.getId(), isForceRefresh);

            if (can_download) {
                RemotePayrollHelper.getInstance().initiateEquipmentWeeklyTimeDownloadForGroupEquipment(selectedGroup.getServerKey(), selectedEquipment.getServerKey());
                totalRequestInProgress++;
            }
        } else {
            boolean canDownload = RemotePayrollHelper.getInstance().canDownloadEquipmentTimeForGroup(selectedGroup.getId(), isForceRefresh);
            if (canDownload) {
                RemotePayrollHelper.getInstance().initiateEquipmentWeeklyTimeDownloadForGroup();
                totalRequestInProgress++;
            }
        }

        /* Comment download start */
        boolean canDownloadComment = RemotePayrollHelper.getInstance().canDownloadEquipmentCommentForGroup(selectedGroup.getId(), isForceRefresh);
        if (canDownloadComment) {
            RemotePayrollHelper.getInstance().initiateEquipmentCommentDownload(selectedGroup.getServerKey());
            totalRequestInProgress++;
        }
        /* Comment download end */

        if (isForceRefresh && totalRequestInProgress > 0)
            ((BaseActivity) getActivity()).showProgress(null);
    }

    /**
     * Needs network on both paths. With entries it opens the copy dialog. With none it asks for
     * confirmation first, passing the copy id for this device type so that the 1000 case in
     * onActivityResult starts pre-fill.
     */
    private void onCopyOrPreFillClick() {
        if (!BackgroundSyncManager.getInstance().isNetworkAvailable()) {
            Utility.showMessage(getApplicationContext(), getString(R.string.network_connectivity_error_message));
            return;
        }

        if (timeEntriesCount > 0) {
            onCopyTimeClick();
        } else {
            showConfirmationDialog(getString(R.string.msg_pre_fill_time), BaseActivity.isTablet ? R.id.menu_copy_time : R.id.copy_time_button);
        }
    }

    private void onCopyTimeClick() {
        // Calls getId on selectedEquipment; onStart makes the copy action clickable only when one
        // is selected. Tablets show a dialog that answers with 1010; phones push it as a screen
        // with no result code set.
        Bundle bundle = new Bundle();
        bundle.putLong("SelectedEquipmentId", selectedEquipment.getId());

        EquipmentCopyTimeFragment copyTimeFragment = new EquipmentCopyTimeFragment();
        copyTimeFragment.setStartDate(RemotePayrollHelper.getInstance().getPeriodStartDate());
        copyTimeFragment.setEndDate(RemotePayrollHelper.getInstance().getPeriodEndDate());
        copyTimeFragment.setArguments(bundle);

        if (BaseActivity.isTablet) {
            copyTimeFragment.setFragmentResultListener(this, 1010);
            copyTimeFragment.show(getFragmentManager(), EquipmentCopyTimeFragment.CLASS_TAG);
        } else {
            loadFragment(copyTimeFragment, EquipmentCopyTimeFragment.CLASS_TAG, true);
        }
    }

    /**
     * Deletes by archiving: the units are set to zero, the entry is marked dirty and archived, and
     * it is saved. With network, the change is queued as a high-priority upload, whose failure
     * onFailure ignores. Either way the screen is rebuilt at once from the saved row.
     */
    private void onDeleteTimeEntry(long seletcedTimeEntryId) {
        try {
            com.telbeFen.Database.EquipmentTime equipmentTime = DaoHelper.getInstance().getEquipmentTime(seletcedTimeEntryId);
            equipmentTime.setUnits(0.0);
            equipmentTime.setIsDirty(true);
            equipmentTime.setIsArchived(true);
            equipmentTime.save();


            if (BackgroundSyncManager.getInstance().isNetworkAvailable()) {
                AddEquipmentTimes addEquipmentTimes = new AddEquipmentTimes(getApplicationWeakContext());
                addEquipmentTimes.addEquipmentTime(equipmentTime);
                BackgroundSyncManager.getInstance().addWebAPI(addEquipmentTimes, AppConstants.HttpPriority.High);
            }
            refreshUIContent(true);
        } catch (Exception e) {
            LogUtility.printErrorMessage(CLASS_TAG + e);
        }

    }

    /**
     * Opens the time card for id 0 or for an existing entry, with its result returning under 1009,
     * where result code 1 triggers a refresh. On tablets the dialog flag is set only when editing,
     * so a dialog for id 0 does not block clicks.
     */
    private void onAddTimeClick(long selectedTimeEntryId) {
        Bundle bundle = new Bundle();
        bundle.putLong("TimeId", selectedTimeEntryId);
        bundle.putLong("SelectedEquipmentId", selectedEquipmentId);

        AddEquipmentTimeCardFragment addEquipmentTimeCardFragment = new AddEquipmentTimeCardFragment();
        addEquipmentTimeCardFragment.setArguments(bundle);
        addEquipmentTimeCardFragment.setFragmentResultListener(this, 1009);

        if (BaseActivity.isTablet) {
            addEquipmentTimeCardFragment.show(getFragmentManager(), AddEquipmentTimeCardFragment.CLASS_TAG);
            if (selectedTimeEntryId != 0)
                isDialogPopupInForeground = true;
        } else {
            loadFragment(addEquipmentTimeCardFragment, AddEquipmentTimeCardFragment.CLASS_TAG, true);
        }
    }

    /**
     * Hands adding equipment to the EquipmentListFragment found by tag, then blocks clicks until a
     * cancel or 1031 result clears the flag.
     */
    private void onEquipment() {
        EquipmentListFragment equipmentListFragment = (EquipmentListFragment) getFragmentManager().findFragmentByTag(EquipmentListFragment.CLASS_TAG);
        equipmentListFragment.onAddEquipmentClick();
        isDialogPopupInForeground = true;
    }

    /**
     * Queues the pre-fill request for the period, equipment and group at high priority, shows
     * progress and counts the request; onSuccess then starts the weekly download. It calls
     * getServerKey on selectedEquipment and selectedGroup.
     */
    private void initPreFillTimeRequest() {
        if (!BackgroundSyncManager.getInstance().isNetworkAvailable()) {
            Utility.showMessage(getApplicationContext(), getApplicationContext().getString(R.string.network_connectivity_error_message));
            return;
        }

        PreFillTimeForEquipment preFillTimeForEquipment = new PreFillTimeForEquipment(getApplicationWeakContext());
        preFillTimeForEquipment.setStartDate(RemotePayrollHelper.getInstance().getPeriodStartDate());
        preFillTimeForEquipment.setEndDate(RemotePayrollHelper.getInstance().getPeriodEndDate());
        preFillTimeForEquipment.setEquipmentServerKey(selectedEquipment.getServerKey());
        preFillTimeForEquipment.setGroupServerKey(selectedGroup.getServerKey());

        BackgroundSyncManager.getInstance().addWebAPI(preFillTimeForEquipment, AppConstants.HttpPriority.High);
        ((BaseActivity) getActivity()).showProgress(null);
        ++totalRequestInProgress;
    }

    private void refreshEquipmentTimes(List<EquipmentTime> timeEntryList) {
        // Fills the seven day totals one getNextDate step per column from the period start, then
        // writes the weekly sum. Example: 2.5 units on the first day and 1.5 on the third give
        // 2.5, blank, 1.5 in those columns and a weekly total of 4.0, passed through
        // Utility.roundOff.
        weeklyTotalCount = 0;
        long periodStartDate = RemotePayrollHelper.getInstance().getPeriodStartDate();

        /* first day of the period */
        AppCompatTextView timeLabel = equipmentTimeTextViewList.get(0);
        refreshTimeInSummary(timeLabel, timeEntryList, periodStartDate);

        /* rest six days */
        for (int day = 0; day < 6; day++) {
            // Each pass steps one day from the previous column's date and stores the result back
            // into periodStartDate.
            long nextDate = DateConversion.getNextDate(periodStartDate);
            timeLabel = equipmentTimeTextViewList.get(day + 1);
            refreshTimeInSummary(timeLabel, timeEntryList, nextDate);
            periodStartDate = nextDate;
        }

        /* Week total value */
        AppCompatTextView textView = (AppCompatTextView) getView().findViewById(R.id.weekly_total_count_text_view);
        // A zero week shows "0", while a zero day shows a blank label.
        if (weeklyTotalCount != 0) {
            textView.setText(Utility.roundOff(weeklyTotalCount));
        } else {
            textView.setText("0");
        }
    }

    /**
     * Sums the units of entries whose weekday name matches the column's, comparing the entry's EE
     * text with the column's EEE text case-insensitively; entries without a date are skipped. The
     * sum is added to weeklyTotalCount even when it is zero, and an exception leaves both the
     * label and the weekly sum unchanged.
     */
    private void refreshTimeInSummary(AppCompatTextView textView, List<EquipmentTime> timeEntryList, long nextDate) {
        String day = (String) DateFormat.format("EEE", new Date(nextDate));
        try {
            double total = 0;
            for (EquipmentTime timeEntry : timeEntryList) {
                Long entryDate = timeEntry.getEntryDate();
                if (entryDate == null)
                    continue;
                Date d = new Date(entryDate);
                String tempDay = DateFormat.format("EE", d).toString();
                if (tempDay.equalsIgnoreCase(day)) {
                    total = total + timeEntry.getUnits();
                }
            }
            if (total != 0) {
                textView.setText(Utility.roundOff(total));
            } else {
                textView.setText("");
            }
            weeklyTotalCount += total;
        } catch (Exception e) {
            LogUtility.printErrorMessage(CLASS_TAG, e);
        }
    }

    private void onWeeklyTotalClick() {
        // Does nothing while a quick look dialog is already shown, so repeated taps open only one.
        // Otherwise it passes the equipment, the group and the period bounds.
        Fragment fragment = getFragmentManager().findFragmentByTag(QuickLookFragment.CLASS_TAG);
        if (fragment != null)
            return;

        Bundle bundle = new Bundle();
        bundle.putLong("SelectedEquipmentId", selectedEquipmentId);
        bundle.putLong("SelectedGroupId", selectedGroupId);
        bundle.putLong("PeriodStartDate", RemotePayrollHelper.getInstance().getPeriodStartDate());
        bundle.putLong("PeriodEndDate", RemotePayrollHelper.getInstance().getPeriodEndDate());
        QuickLookFragment quickLookFragment = new QuickLookFragment();
        quickLookFragment.setArguments(bundle);
        quickLookFragment.show(getFragmentManager(), QuickLookFragment.CLASS_TAG);
    }

}
