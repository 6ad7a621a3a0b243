package com.telbeFen.EquipmentDailyTimeCard;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.global.synchronization.GlobalConstants;
import com.global.synchronization.IUpdateUIThread;
import com.global.synchronization.IWebRequestStatusReceiver;
import com.global.synchronization.WebServiceRequest;
import com.global.utility.DateConversion;
import com.global.utility.LogUtility;
import com.global.utility.OnTextChangedListener;
import com.global.utility.Utility;
import com.telbeFen.AppConstants;
import com.telbeFen.AppPref;
import com.telbeFen.Database.ApprovalPath;
import com.telbeFen.Database.DaoHelper;
import com.telbeFen.Database.Equipment;
import com.telbeFen.Database.EquipmentComment;
import com.telbeFen.Database.EquipmentCommentDao;
import com.telbeFen.Database.EquipmentTime;
import com.telbeFen.Database.EquipmentTimeCard;
import com.telbeFen.Database.EquipmentTimeCardDao;
import com.telbeFen.Database.EquipmentTimeDao;
import com.telbeFen.Database.Groups;
import com.telbeFen.Database.PayType;
import com.telbeFen.Database.PayTypeGroup;
import com.telbeFen.Database.Time;
import com.telbeFen.Generic.Employee.CopyTimeFragment;
import com.telbeFen.Generic.Employee.EmployeeDetailFragment;
import com.telbeFen.Generic.Employee.MoveTimeFragment;
import com.telbeFen.Generic.EntityPickerFragment;
import com.telbeFen.Generic.Equipment.AddEquipmentFragment;
import com.telbeFen.Generic.Equipment.AddEquipmentTimeCardFragment;
import com.telbeFen.Generic.Equipment.EquipmentCommentFragment;
import com.telbeFen.Generic.Equipment.EquipmentCopyTimeFragment;
import com.telbeFen.Generic.Equipment.EquipmentDetailFragment;
import com.telbeFen.Generic.Equipment.MoveEquipmentTimeFragment;
import com.telbeFen.Helper.DatabaseEntity;
import com.telbeFen.Helper.EquipmentDailyTimeCardHelper;
import com.telbeFen.Helper.RemotePayrollHelper;
import com.telbeFen.HelperEntities.EquipmentTimeCardCell;
import com.telbeFen.HelperEntities.EquipmentTimeCardRow;
import com.telbeFen.HelperEntities.PayTypeDetail;
import com.telbeFen.R;
import com.telbeFen.SyncHelper.BackgroundSyncManager;
import com.telbeFen.WebAPI.AddEmployeeTimes;
import com.telbeFen.WebAPI.AddEquipmentTimes;
import com.telbeFen.WebAPI.DeleteEquipmentGroupTimeCard;
import com.telbeFen.WebAPI.DownloadEquipmentComment;
import com.telbeFen.WebAPI.DownloadEquipmentDailyTime;
import com.telbeFen.WebAPI.EquipmentDailyTimeCardActionRequest;
import com.telbeFen.WebAPI.PreFillEquipmentTimeForGroup;
import com.telbeFen.WebAPI.SyncEquipmentTimeToServer;
import com.telbeFen.Widgets.BaseActivity;
import com.telbeFen.Widgets.DialogFragmentEx;
import com.telbeFen.Widgets.RoundedImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Gets its web results through onSuccess, onFailure and onRequestComplete, its sync status through
 * updateView, and its scroll, refresh and cell-text events through the listener interfaces. The
 * adapter and the view lists are kept as fields, so onClick, onTouch and onFocusChange can act on
 * views created in initView.
 */
public class TimeCardFragment extends DialogFragmentEx implements IWebRequestStatusReceiver,
                                                                  IUpdateUIThread,
                                                                  SwipeRefreshLayout.OnRefreshListener,
                                                                  AbsListView.OnScrollListener, OnTextChangedListener {
    /**
     * Used as the log tag in every LogUtility call here.
     */
    public static final String CLASS_TAG = "TimeCardFragment";
    /**
     * Result code given to the pay type group picker. It has to stay distinct from the literal
     * codes handled in onActivityResult (1000 to 1030), or a picker result would run another
     * branch.
     */
    private final int PAY_TYPE_GROUP_PICKER_REQUEST_CODE = 4000;
    /**
     * The current page: at most seven items, copied from activeEmployees starting at
     * selectedEmployeeIndex. Position i on the page drives header slot i, summary slot i and
     * comment button i.
     */
    private List<Equipment> selectedEmployees;
    /**
     * The full list being paged: the group's active equipment, or a single item when the daily
     * time card preference holds an id.
     */
    private List<Equipment> activeEmployees;
    private List<EquipmentTimeCardRow> timeCardRows;
    /**
     * Index in activeEmployees of the first item on the page. onEmployeeChange moves it only in
     * steps of seven, so it stays a multiple of seven.
     */
    private int selectedEmployeeIndex;
    /**
     * Number of outstanding server requests started by this fragment. onClick returns at once
     * while it is above zero, and onSuccess and onFailure hide the progress bar when it reaches
     * zero.
     */
    private int totalRequestInProgress;
    /**
     * periodStartDate is the start of the shown day and periodEndDate is exactly one day later.
     * Every local query and server request here uses this window.
     */
    private long periodStartDate, periodEndDate;
    /**
     * These six lists hold the seven header and summary slot views, in order from first to
     * seventh, so index i matches selectedEmployees.get(i).
     */
    private List<LinearLayout> employeeInformationLayoutList;
    private List<AppCompatImageView> employeeImageViewList;
    private List<AppCompatTextView> employeeCodeTextViewList;
    private List<AppCompatTextView> equipmentNameTextViewList;
    private List<RelativeLayout> summaryLayoutList;
    private List<AppCompatTextView> equipmentTimeDetailsList;
    private ListView dailyTimeCardListView;
    private TimeCardAdapter rowListAdapter;
    /**
     * Sum of the unit totals of the page, rebuilt from zero by each
     * refreshSelectedEmployeesInformation call. onMoveTimeClick refuses to open when it is zero.
     */
    private float totalTimeValue;
    /**
     * The cell whose edit text last gained focus. The keypad and onTextChanged act only on this
     * cell, and onRowActionClick clears it.
     */
    private EquipmentTimeCardCell selectedTimeCardCell;
    private LinearLayout customKeyBoardLayout;
    private boolean isOnEmployeeChange;
    /**
     * Chosen pay type group; zero means none. onPayTypeGroupChange and the label in initView
     * ignore values of zero or less.
     */
    private long selectedPayTypeGroupId;
    private String selectedPayTypeGroupServerKey;
    /**
     * Comment found for each equipment id on the page for the shown day. The value is null when
     * there is none, and onCommentClick passes the comment id on only when one exists.
     */
    private HashMap<Long, EquipmentComment> employeeCommentMap;
    private LinearLayout pleaseWaitTextViewLayout;
    /**
     * Set when the job explorer opens, so the next onResume skips the full reload. onResume clears
     * it, so only one resume is skipped.
     */
    private boolean isJobExplorerShown;
    /**
     * Tint for comment buttons that have comment text, made by shading a base colour by -0.4 in
     * onCreate.
     */
    private int filterColorWithData;
    private int filterColorWithoutData;
    /**
     * Default date pattern, replaced in onCreate by the system format. The same pattern both
     * writes the current_date label and parses it back in onDateClick, so the two must stay in
     * step.
     */
    private String systemDateFormat = "EEEE, MMM dd, yyyy";

    public TimeCardFragment() {
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Let this fragment include menu options
        setHasOptionsMenu(true);
        filterColorWithData = Color.parseColor(Utility.shadeHexColor("#E8B76D", -0.4f));
        filterColorWithoutData = Color.parseColor(Utility.shadeHexColor("#dcdcdc", -0.4f));
        selectedEmployees = new ArrayList<Equipment>();
        employeeCommentMap = new HashMap<Long, EquipmentComment>();
        employeeInformationLayoutList = new ArrayList<LinearLayout>();
        employeeImageViewList = new ArrayList<AppCompatImageView>();
        employeeCodeTextViewList = new ArrayList<AppCompatTextView>();
        equipmentNameTextViewList = new ArrayList<AppCompatTextView>();
        summaryLayoutList = new ArrayList<RelativeLayout>();
        equipmentTimeDetailsList = new ArrayList<AppCompatTextView>();
        // Starts on today's date: the window runs from the start of the current day to one day
        // later.
        getPeriodStartAndEndDate(DateConversion.getCurrentDate());
        // Replaces the default pattern. The label text is later parsed with this same pattern.
        systemDateFormat = RemotePayrollHelper.getInstance().getSystemDateFormat(true, "", "EEEE, ");
    }

    /**
     * Snaps the given time to the start of its day and sets the end one full day later. For
     * example, a time at midday gives that day's midnight and midnight plus MILLI_SECONDS_IN_DAY.
     */
    private void getPeriodStartAndEndDate(final long currentDate) {
        periodStartDate = DateConversion.getDayBeginningTime(currentDate);
        periodEndDate = periodStartDate + GlobalConstants.MILLI_SECONDS_IN_DAY;
    }

    /**
     * Fills selectedEmployees with up to seven items from activeEmployees, starting at
     * selectedEmployeeIndex. With 10 items and index 7, it adds items 7, 8 and 9 and returns when
     * 7 + 2 + 1 equals 10. With index 0 it adds items 0 to 6 and stops when i reaches 7.
     */
    private void getCurrentEmployees() {
        selectedEmployees.clear();
        // A missing list, or an index at or past its end, leaves the page empty. The refresh
        // methods then return early on the empty page.
        if (activeEmployees == null || activeEmployees.size() <= selectedEmployeeIndex) {
            return;
        }
        int i = 0;
        do {
            selectedEmployees.add(activeEmployees.get(selectedEmployeeIndex + i));
            // Returns once the last item of the list is added, so the loop never reads past the
            // end when fewer than seven items remain.
            if (selectedEmployeeIndex + i + 1 == activeEmployees.size()) { return; }
            i++;
        } while (i < 7);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View rootView = super.onCreateView(inflater, R.layout.fragment_equipment_daily_time_card, container, false);
        // The second setSoftInputMode call replaces the first, so on tablets the window ends with
        // SOFT_INPUT_ADJUST_NOTHING and is not moved by the system keyboard.
        if (BaseActivity.isTablet) {
            getActivity().getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
            getActivity().getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        }
        initView(rootView);
        return rootView;
    }

    /**
     * Wires each clickable view to onClick, sets the icon font on the glyph buttons, attaches the
     * adapter, and then fills the slot lists and the keypad fields that later methods read.
     */
    private void initView(final View rootView) {
        final LinearLayout addEmployeeLayout = (LinearLayout) rootView.findViewById(R.id.add_employee_layout);
        addEmployeeLayout.setOnClickListener(this);
        // INVISIBLE, not GONE, so the add button keeps its space in the layout even when adding
        // equipment is not allowed.
        addEmployeeLayout.setVisibility(RemotePayrollHelper.getInstance().canAddEquipmentAllowed() ? View.VISIBLE : View.INVISIBLE);
        final AppCompatTextView plusIcon = (AppCompatTextView) rootView.findViewById(R.id.add_employee_plus);
        plusIcon.setTypeface(RemotePayrollHelper.getInstance().getAwesomeFont());
        final LinearLayout previousDateLayout = (LinearLayout) rootView.findViewById(R.id.previous_date_layout);
        previousDateLayout.setOnClickListener(this);
        final LinearLayout nextDateLayout = (LinearLayout) rootView.findViewById(R.id.next_date_layout);
        nextDateLayout.setOnClickListener(this);
        final AppCompatTextView previousDate = (AppCompatTextView) rootView.findViewById(R.id.previous_date);
        previousDate.setTypeface(RemotePayrollHelper.getInstance().getAwesomeFont());
        final AppCompatTextView nextDate = (AppCompatTextView) rootView.findViewById(R.id.next_date);
        nextDate.setTypeface(RemotePayrollHelper.getInstance().getAwesomeFont());
        final LinearLayout currentDateLayout = (LinearLayout) rootView.findViewById(R.id.current_date_layout);
        currentDateLayout.setOnClickListener(this);
        final AppCompatTextView currentDate = (AppCompatTextView) rootView.findViewById(R.id.current_date);
        currentDate.setOnClickListener(this);
        final LinearLayout previousEmployeeLayout = (LinearLayout) rootView.findViewById(R.id.previous_employee_layout);
        previousEmployeeLayout.setOnClickListener(this);
        final LinearLayout nextEmployeeLayout = (LinearLayout) rootView.findViewById(R.id.next_employee_layout);
        nextEmployeeLayout.setOnClickListener(this);
        final AppCompatTextView previousEmployee = (AppCompatTextView) rootView.findViewById(R.id.previous_employee);
        previousEmployee.setTypeface(RemotePayrollHelper.getInstance().getAwesomeFont());
        final AppCompatTextView nextEmployee = (AppCompatTextView) rootView.findViewById(R.id.next_employee);
        nextEmployee.setTypeface(RemotePayrollHelper.getInstance().getAwesomeFont());
        final AppCompatTextView payTypeGroupTextView = (AppCompatTextView) rootView.findViewById(R.id.menu_pay_type_group);
        // The label may be missing from the layout, so it is set up only when found. On a first
        // creation selectedPayTypeGroupId is 0 and the default label is shown. On a view rebuilt
        // after a pick, the chosen group's name and server key are restored.
        if (payTypeGroupTextView != null) {
            payTypeGroupTextView.setOnClickListener(this);
            if (selectedPayTypeGroupId > 0) {
                final PayTypeGroup payTypeGroup = DaoHelper.getInstance()
                                                           .getPayTypeGroup(selectedPayTypeGroupId);
                if (payTypeGroup != null) {
                    selectedPayTypeGroupServerKey = payTypeGroup.getServerKey();
                    payTypeGroupTextView.setText(payTypeGroup.getName());
                }
            } else {
                payTypeGroupTextView.setText(getString(R.string.label_pay_type));
            }
        }
        final LinearLayout addCostCodeLayout = (LinearLayout) rootView.findViewById(R.id.add_cost_code_layout);
        addCostCodeLayout.setOnClickListener(this);
        final AppCompatTextView plusIconTimeCard = (AppCompatTextView) rootView.findViewById(R.id.add_cost_code_to_time_card_plus);
        plusIconTimeCard.setTypeface(RemotePayrollHelper.getInstance().getAwesomeFont());
        final SwipeRefreshLayout swipe = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_container);
        swipe.setOnTouchListener(this);
        final SearchView searchView = (SearchView) rootView.findViewById(R.id.search_view);
        searchView.setOnClickListener(this);
        searchView.setOnQueryTextListener(this);
        final AppCompatTextView copyTimeCard = (AppCompatTextView) rootView.findViewById(R.id.copy_time_card);
        copyTimeCard.setTypeface(RemotePayrollHelper.getInstance().getAwesomeFont());
        copyTimeCard.setOnClickListener(this);
        final AppCompatTextView moveTimeCard = (AppCompatTextView) rootView.findViewById(R.id.move_time_card);
        moveTimeCard.setTypeface(RemotePayrollHelper.getInstance().getAwesomeFont());
        moveTimeCard.setOnClickListener(this);
        final AppCompatTextView preFillTimeCard = (AppCompatTextView) rootView.findViewById(R.id.pre_fill_time_card);
        preFillTimeCard.setTypeface(RemotePayrollHelper.getInstance().getAwesomeFont());
        preFillTimeCard.setOnClickListener(this);
        // The adapter is created only once per fragment instance, so its rows survive the view
        // being rebuilt and are simply attached to the new ListView.
        if (rowListAdapter == null) {
            rowListAdapter = new TimeCardAdapter(getApplicationContext(), this, this, this);
            rowListAdapter.setOnTextChangedListener(this);
        }
        dailyTimeCardListView = (ListView) rootView.findViewById(R.id.daily_time_card_list);
        dailyTimeCardListView.setAdapter(rowListAdapter);
        dailyTimeCardListView.setOnScrollListener(this);
        // Looks up locked dates for one day from periodStartDate. Any result marks the adapter as
        // date-locked. Both onDateChange methods repeat this check each time the day moves.
        List<Long> closedDates = RemotePayrollHelper.getLockedDates(periodStartDate, 1);
        rowListAdapter.setDateLocked(closedDates != null && closedDates.size() > 0);
        pleaseWaitTextViewLayout = (LinearLayout) rootView.findViewById(R.id.please_wait_time_card_loading_text_view_layout);
        // Must run last, because onKeyBoardDoneClick and the refresh methods use the slot lists
        // and customKeyBoardLayout that these calls fill.
        initEmployeeInformationView(rootView);
        initEmployeeSummaryView(rootView);
        initCustomKeyBoard(rootView);
    }

    /**
     * The lists are cleared first, so rebuilding the view replaces the seven slots instead of
     * adding a second set of seven.
     */
    private void initEmployeeInformationView(final View rootView) {
        employeeInformationLayoutList.clear();
        employeeImageViewList.clear();
        employeeCodeTextViewList.clear();
        equipmentNameTextViewList.clear();
        employeeInformationLayoutList.add((LinearLayout) rootView.findViewById(R.id.first_employee_information_layout));
        employeeInformationLayoutList.add((LinearLayout) rootView.findViewById(R.id.second_employee_information_layout));
        employeeInformationLayoutList.add((LinearLayout) rootView.findViewById(R.id.third_employee_information_layout));
        employeeInformationLayoutList.add((LinearLayout) rootView.findViewById(R.id.fourth_employee_information_layout));
        employeeInformationLayoutList.add((LinearLayout) rootView.findViewById(R.id.fifth_employee_information_layout));
        employeeInformationLayoutList.add((LinearLayout) rootView.findViewById(R.id.sixth_employee_information_layout));
        employeeInformationLayoutList.add((LinearLayout) rootView.findViewById(R.id.seventh_employee_information_layout));
        employeeImageViewList.add((AppCompatImageView) rootView.findViewById(R.id.first_equipment_image));
        employeeImageViewList.add((AppCompatImageView) rootView.findViewById(R.id.second_equipment_image));
        employeeImageViewList.add((AppCompatImageView) rootView.findViewById(R.id.third_equipment_image));
        employeeImageViewList.add((AppCompatImageView) rootView.findViewById(R.id.fourth_equipment_image));
        employeeImageViewList.add((AppCompatImageView) rootView.findViewById(R.id.fifth_equipment_image));
        employeeImageViewList.add((AppCompatImageView) rootView.findViewById(R.id.sixth_equipment_image));
        employeeImageViewList.add((AppCompatImageView) rootView.findViewById(R.id.seventh_equipment_image));
        employeeCodeTextViewList.add((AppCompatTextView) rootView.findViewById(R.id.first_equipment_code));
        employeeCodeTextViewList.add((AppCompatTextView) rootView.findViewById(R.id.second_equipment_code));
        employeeCodeTextViewList.add((AppCompatTextView) rootView.findViewById(R.id.third_equipment_code));
        employeeCodeTextViewList.add((AppCompatTextView) rootView.findViewById(R.id.fourth_equipment_code));
        employeeCodeTextViewList.add((AppCompatTextView) rootView.findViewById(R.id.fifth_equipment_code));
        employeeCodeTextViewList.add((AppCompatTextView) rootView.findViewById(R.id.sixth_equipment_code));
        employeeCodeTextViewList.add((AppCompatTextView) rootView.findViewById(R.id.seventh_equipment_code));
        equipmentNameTextViewList.add((AppCompatTextView) rootView.findViewById(R.id.first_equipment_name));
        equipmentNameTextViewList.add((AppCompatTextView) rootView.findViewById(R.id.second_equipment_name));
        equipmentNameTextViewList.add((AppCompatTextView) rootView.findViewById(R.id.third_equipment_name));
        equipmentNameTextViewList.add((AppCompatTextView) rootView.findViewById(R.id.fourth_equipment_name));
        equipmentNameTextViewList.add((AppCompatTextView) rootView.findViewById(R.id.fifth_equipment_name));
        equipmentNameTextViewList.add((AppCompatTextView) rootView.findViewById(R.id.sixth_equipment_name));
        equipmentNameTextViewList.add((AppCompatTextView) rootView.findViewById(R.id.seventh_equipment_name));
    }

    /**
     * Collects the seven summary layouts and unit text views and wires the seven comment buttons.
     * Each button gets its equipment id tag later, in refreshCommentImageBackground.
     */
    private void initEmployeeSummaryView(final View rootView) {
        summaryLayoutList.clear();
        summaryLayoutList.add((RelativeLayout) rootView.findViewById(R.id.first_summary_layout));
        summaryLayoutList.add((RelativeLayout) rootView.findViewById(R.id.second_summary_layout));
        summaryLayoutList.add((RelativeLayout) rootView.findViewById(R.id.third_summary_layout));
        summaryLayoutList.add((RelativeLayout) rootView.findViewById(R.id.fourth_summary_layout));
        summaryLayoutList.add((RelativeLayout) rootView.findViewById(R.id.fifth_summary_layout));
        summaryLayoutList.add((RelativeLayout) rootView.findViewById(R.id.sixth_summary_layout));
        summaryLayoutList.add((RelativeLayout) rootView.findViewById(R.id.seventh_summary_layout));
        rootView.findViewById(R.id.first_equipment_comment_button).setOnClickListener(this);
        rootView.findViewById(R.id.second_equipment_comment_button).setOnClickListener(this);
        rootView.findViewById(R.id.third_equipment_comment_button).setOnClickListener(this);
        rootView.findViewById(R.id.fourth_equipment_comment_button).setOnClickListener(this);
        rootView.findViewById(R.id.fifth_equipment_comment_button).setOnClickListener(this);
        rootView.findViewById(R.id.sixth_equipment_comment_button).setOnClickListener(this);
        rootView.findViewById(R.id.seventh_equipment_comment_button).setOnClickListener(this);
        equipmentTimeDetailsList.clear();
        equipmentTimeDetailsList.add((AppCompatTextView) rootView.findViewById(R.id.first_equipment_time_text_view));
        equipmentTimeDetailsList.add((AppCompatTextView) rootView.findViewById(R.id.second_equipment_time_text_view));
        equipmentTimeDetailsList.add((AppCompatTextView) rootView.findViewById(R.id.third_equipment_time_text_view));
        equipmentTimeDetailsList.add((AppCompatTextView) rootView.findViewById(R.id.fourth_equipment_time_text_view));
        equipmentTimeDetailsList.add((AppCompatTextView) rootView.findViewById(R.id.fifth_equipment_time_text_view));
        equipmentTimeDetailsList.add((AppCompatTextView) rootView.findViewById(R.id.sixth_equipment_time_text_view));
        equipmentTimeDetailsList.add((AppCompatTextView) rootView.findViewById(R.id.seventh_equipment_time_text_view));
    }

    /**
     * Sends every keypad key to onClick, which passes them on to onCustomKeyboardKeyClick. The
     * detail key is hidden only when the group has a description unit mode equal to DISABLED; a
     * null mode leaves it visible.
     */
    private void initCustomKeyBoard(final View rootView) {
        AppCompatButton button_0 = (AppCompatButton) rootView.findViewById(R.id.button_0);
        button_0.setOnClickListener(this);
        AppCompatButton button_1 = (AppCompatButton) rootView.findViewById(R.id.button_1);
        button_1.setOnClickListener(this);
        AppCompatButton button_2 = (AppCompatButton) rootView.findViewById(R.id.button_2);
        button_2.setOnClickListener(this);
        AppCompatButton button_3 = (AppCompatButton) rootView.findViewById(R.id.button_3);
        button_3.setOnClickListener(this);
        AppCompatButton button_4 = (AppCompatButton) rootView.findViewById(R.id.button_4);
        button_4.setOnClickListener(this);
        AppCompatButton button_5 = (AppCompatButton) rootView.findViewById(R.id.button_5);
        button_5.setOnClickListener(this);
        AppCompatButton button_6 = (AppCompatButton) rootView.findViewById(R.id.button_6);
        button_6.setOnClickListener(this);
        AppCompatButton button_7 = (AppCompatButton) rootView.findViewById(R.id.button_7);
        button_7.setOnClickListener(this);
        AppCompatButton button_8 = (AppCompatButton) rootView.findViewById(R.id.button_8);
        button_8.setOnClickListener(this);
        AppCompatButton button_9 = (AppCompatButton) rootView.findViewById(R.id.button_9);
        button_9.setOnClickListener(this);
        AppCompatButton button_decimal = (AppCompatButton) rootView.findViewById(R.id.button_decimal);
        button_decimal.setTypeface(RemotePayrollHelper.getInstance().getAwesomeFont());
        button_decimal.setOnClickListener(this);
        AppCompatButton button_delete = (AppCompatButton) rootView.findViewById(R.id.button_delete);
        button_delete.setTypeface(RemotePayrollHelper.getInstance().getAwesomeFont());
        button_delete.setOnClickListener(this);
        AppCompatButton button_plus_minus = (AppCompatButton) rootView.findViewById(R.id.button_plus_minus);
        button_plus_minus.setTypeface(RemotePayrollHelper.getInstance().getAwesomeFont());
        button_plus_minus.setOnClickListener(this);
        AppCompatButton doneButton = (AppCompatButton) rootView.findViewById(R.id.done_button);
        doneButton.setTypeface(RemotePayrollHelper.getInstance().getAwesomeFont());
        doneButton.setOnClickListener(this);
        AppCompatButton detailButton = (AppCompatButton) rootView.findViewById(R.id.detail_button);
        detailButton.setOnClickListener(this);
        Groups selectedGroup = RemotePayrollHelper.getInstance().getSelectedGroup();
        if (selectedGroup != null) {
            if (selectedGroup.getDescriptionUnitMode() != null &&
                selectedGroup.getDescriptionUnitMode().intValue() ==
                AppConstants.FIELD_SETTING_OPTIONS.DISABLED.getFieldSettingOptions()) {
                detailButton.setVisibility(View.GONE);
            }
        }
        // Kept as a field, because showCustomKeyBoard and onKeyBoardDoneClick show and hide this
        // layout.
        customKeyBoardLayout = (LinearLayout) rootView.findViewById(R.id.custom_keyboard_layout);
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Inflate the menu; this adds items to the action bar if it is present.
        inflater.inflate(R.menu.time_card_menu, menu);
        hideOptionMenuItem(menu.findItem(R.id.menu_export));
        modifyFontAwesomeOptionMenuItem(menu.findItem(R.id.menu_refresh), R.string.refresh);
        modifyHelpOptionMenuItem(menu.findItem(R.id.menu_help));
        hideOptionMenuItem(menu.findItem(R.id.menu_pay_type_group));
    }

    @Override
    public void onStart() {
        super.onStart();
        BackgroundSyncManager.getInstance().registerReceiver(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isJobExplorerShown) {
            refreshTimeCards();
        }
        isJobExplorerShown = false;
    }

    @Override
    public void onDestroyView() {
        BackgroundSyncManager.getInstance().unregisterReceiver();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        AppPref.getInstance()
               .clearValue("EmployeeForTimeCard");
        super.onDestroy();
    }

    @Override
    public void onClick(final View view) {
        if (totalRequestInProgress > 0) { return; }
        final int[] locationOfView = new int[2];
        view.getLocationOnScreen(locationOfView);
        switch (view.getId()) {
            case R.id.pre_fill_time_card:
                onPreFillTimeClick();
                break;
            case R.id.move_time_card:
                onMoveTimeClick();
                break;
            case R.id.copy_time_card:
                onCopyTimeClick();
                break;
            case R.id.third_equipment_comment_button:
            case R.id.second_equipment_comment_button:
            case R.id.first_equipment_comment_button:
            case R.id.fourth_equipment_comment_button:
            case R.id.fifth_equipment_comment_button:
            case R.id.sixth_equipment_comment_button:
            case R.id.seventh_equipment_comment_button:
                onCommentClick(view);
                break;
            case R.id.menu_pay_type_group:
                onPayTypeGroupClick();
                break;
            case R.id.entry_action:
                onRowActionClick((Integer) view.getTag(R.id.entry_action));
                break;
            case R.id.job_explorer:
                onJobDetailClick((Integer) view.getTag(R.id.job_explorer));
                break;
            case R.id.previous_date_layout:
                onDateChange(false);
                break;
            case R.id.next_date_layout:
                onDateChange(true);
                break;
            case R.id.current_date:
            case R.id.current_date_layout:
                // Places the date picker at the right edge of the tapped view, 50 pixels above its
                // top. For example, a view at x=100, y=300 with width 200 gives (300, 250).
                onDateClick(locationOfView[0] + view.getWidth(), locationOfView[1] - 50);
                break;
            case R.id.previous_employee_layout:
                onEmployeeChange(false);
                break;
            case R.id.next_employee_layout:
                onEmployeeChange(true);
                break;
            case R.id.first_equipment_image:
            case R.id.second_equipment_image:
            case R.id.third_equipment_image:
            case R.id.fourth_equipment_image:
            case R.id.fifth_equipment_image:
            case R.id.sixth_equipment_image:
            case R.id.seventh_equipment_image:
                onEquipmentImageClick(view);
                break;
            case R.id.menu_help:
                // Commits the cell being edited before showing help, like most handlers here.
                onKeyBoardDoneClick();
                onHelpClick("Daily time card");
                break;
            case R.id.menu_refresh:
                Utility.hideSoftKeyboard(getApplicationContext(), view.getWindowToken());
                onRefreshClick(true);
                break;
            case R.id.add_employee_layout:
                onAddEmployeeClick();
                break;
            case R.id.add_cost_code_layout:
                onAddTimeCardClick();
                break;
            case R.id.button_0:
            case R.id.button_1:
            case R.id.button_2:
            case R.id.button_3:
            case R.id.button_4:
            case R.id.button_5:
            case R.id.button_6:
            case R.id.button_7:
            case R.id.button_8:
            case R.id.button_9:
            case R.id.button_decimal:
            case R.id.button_delete:
            case R.id.button_plus_minus:
            case R.id.detail_button:
            case R.id.done_button:
                onCustomKeyboardKeyClick(view.getId());
                break;
            case R.id.search_view:
                onKeyBoardDoneClick();
                ((SearchView) view).onActionViewExpanded();
                break;
        }
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1000:
                    // Answer from the confirmation dialog. Only an OK whose ResourceId is the
                    // pre-fill button starts the pre-fill request.
                    final boolean resultValue = data.getBooleanExtra("IsOkFromConfirmation", false);
                    int resourceId = data.getIntExtra("ResourceId", 0);
                    if (resultValue && resourceId == R.id.pre_fill_time_card) {
                        initPreFillTimeRequest();
                    }
                    break;
                case 1008:
                    // Equipment was added: reloads the active list and runs onResume, which
                    // rebuilds the page through refreshTimeCards.
                    activeEmployees = RemotePayrollHelper.getInstance().getActiveEquipmentListForGroup();
                    onResume();
                    break;
                case 1012:
                    refreshSelectedEmployeesComment();
                    break;
                case 1030:
                    refreshSelectedEmployeesInformation(true);
                    break;
                case 1013:
                    long selectedEmployeeId = data.getLongExtra("SelectedEmployeeId", 0);
                    // The image slot is refreshed only on tablets, using the id the detail
                    // fragment returns.
                    if (BaseActivity.isTablet) {
                        refreshSelectedEquipmentImage(selectedEmployeeId);
                    }
                    break;
                case 1020:
                    // Re-enables the add button that onAddTimeCardClick disabled, then reloads the
                    // rows so that a new card appears.
                    getView().findViewById(R.id.add_cost_code_layout).setEnabled(true);
                    refreshSelectedEmployeesTime();
                    break;
                case 1010:
                    refreshSelectedEmployeesInformation(true);
                    break;
                case 1024:
                    final String selectedDateString = data.getStringExtra("DatePickerResult");
                    // The picker returns an "MMM dd, yyyy" string. The screen moves only when the
                    // parsed time differs from the current day start.
                    final long selectedDate = DateConversion.fromStringToLong(selectedDateString,
                                                                              "MMM dd, yyyy");
                    if (selectedDate != periodStartDate) { onDateChange(selectedDate); }
                    break;
                case PAY_TYPE_GROUP_PICKER_REQUEST_CODE:
                    // A missing extra gives 0, which onPayTypeGroupChange ignores.
                    selectedPayTypeGroupId = data.getLongExtra("GenericEntityId", 0);
                    RemotePayrollHelper.getInstance()
                                       .saveSelectedPayTypeGroupInfo(selectedPayTypeGroupId);
                    onPayTypeGroupChange();
                    break;
                case 1021:
                    // Saves the cell that was selected when the child opened, then redraws the
                    // rows.
                    initAddTimeRequest(selectedTimeCardCell);
                    rowListAdapter.notifyDataSetChanged();
                    break;
            }
        }
        // After any cancel, re-registers with the sync manager. For code 1020 it also re-enables
        // the add button, so the button is not left disabled.
        if (resultCode == Activity.RESULT_CANCELED) {
            BackgroundSyncManager.getInstance().registerReceiver(this);
            if (requestCode == 1020) {
                getView().findViewById(R.id.add_cost_code_layout).setEnabled(true);
            }
        }
    }

    @Override
    public void onSuccess(WebServiceRequest webServiceRequestObject, Object data) {
        if (webServiceRequestObject instanceof DownloadEquipmentDailyTime) {
            if (webServiceRequestObject.isFromBackground()) { return; }
            // update UI only for selected employees.
            if (selectedEmployees.contains(((DownloadEquipmentDailyTime) webServiceRequestObject).getEquipment())) {
                refreshSelectedEmployeesTime();
                refreshSelectedEmployeesInformation(false);
                if (totalRequestInProgress > 0) { totalRequestInProgress--; }
            }
        }
        if (webServiceRequestObject instanceof DownloadEquipmentComment) {
            if (webServiceRequestObject.isFromBackground()) { return; }
            refreshSelectedEmployeesComment();
            if (totalRequestInProgress > 0) { totalRequestInProgress--; }
        }
        // A time add only refreshes the unit totals; it does not change the counter.
        if (webServiceRequestObject instanceof AddEquipmentTimes) {
            refreshSelectedEmployeesInformation(false);
        }
        if (webServiceRequestObject instanceof PreFillEquipmentTimeForGroup) {
            // The pre-fill count comes off here, and refreshTimeCardAndTimeEntries adds one for
            // the download it starts. The count stays at one until that download returns, so the
            // progress bar remains up.
            totalRequestInProgress--;
            refreshTimeCardAndTimeEntries(false, true);
        }

        // After an approval action or a delete, the page is downloaded again so the rows show the
        // server's state.
        if (webServiceRequestObject instanceof EquipmentDailyTimeCardActionRequest) {
            refreshTimeCardAndTimeEntries(false, true);
            if (totalRequestInProgress > 0) { totalRequestInProgress--; }
        }

        if (webServiceRequestObject instanceof DeleteEquipmentGroupTimeCard) {
            refreshTimeCardAndTimeEntries(true, false);
            if (totalRequestInProgress > 0) { totalRequestInProgress--; }
        }
        // A finished time sync goes to onRequestComplete to refresh the totals.
        if (webServiceRequestObject instanceof SyncEquipmentTimeToServer) {
            onRequestComplete(webServiceRequestObject, true, null);
        }

        if (totalRequestInProgress == 0) { hideProgressBar(); }
    }

    @Override
    public void onFailure(WebServiceRequest webServiceRequestObject, Object data, String message) {
        if (webServiceRequestObject == null && data instanceof Long && data.equals(
                selectedEmployees.get(0).getId())) {
            if (totalRequestInProgress > 0) { totalRequestInProgress--; }
            if (totalRequestInProgress == 0) { hideProgressBar(); }
            return;
        }
        if (webServiceRequestObject == null) { return; }
        if (webServiceRequestObject.isFromBackground()) { return; }
        if (totalRequestInProgress > 0) { totalRequestInProgress--; }
        if (totalRequestInProgress == 0) { hideProgressBar(); }
    }

    @Override
    public void updateView(final WebServiceRequest webServiceRequest, final int syncStatus) {
        if (!(webServiceRequest instanceof AddEmployeeTimes) &&
            !(webServiceRequest instanceof AddEquipmentTimes)) {
            final SyncEquipmentTimeToServer syncTimeRequest = (SyncEquipmentTimeToServer) webServiceRequest;
            if (syncTimeRequest != null) {
                EquipmentTimeCardCell timeCardCell = syncTimeRequest.getTimeCardCell();
                if (timeCardCell != null) {
                    final AppCompatEditText editText = timeCardCell.getEditText();
                    final EquipmentTime time = timeCardCell.getTime();
                    if (getActivity() == null || editText == null) { return; }
                    switch (syncStatus) {
                        // Status 0, which initAddTimeRequest also passes when offline: a light
                        // yellow border when the network is available, otherwise maroon.
                        case 0:
                            timeCardCell.setFailed(false);
                            editText.setBackground(ContextCompat.getDrawable(getApplicationContext(),
                                                                             BackgroundSyncManager.getInstance()
                                                                                                  .isNetworkAvailable() ? R.drawable.light_yellow_background_border
                                                                                                                        : R.drawable.maroon_background_border));
                            break;
                        case 1:
                            editText.setBackground(
                                    getActivity().getResources().getDrawable(R.drawable.green_border_background));
                            break;
                        // Status 2 makes the current units the new original units. A cell whose
                        // time now totals zero drops its time object, so the next entry in it
                        // creates a new record.
                        case 2:
                            editText.setBackground(getActivity().getResources()
                                                                .getDrawable(R.drawable.rectangle_edit_text_background));
                            double timeUnit = 0;
                            if (time != null) {
                                timeUnit = time.getUnits();
                                time.setOriginalUnits(timeUnit);
                            }
                            if (timeUnit == 0) { timeCardCell.setTime(null); }
                            break;
                        // Status 3 marks the cell failed with a red border. When the local record
                        // has nonzero original units, it writes those units back and unlocks and
                        // unarchives the record, so the local data returns to the last good value.
                        case 3:
                            timeCardCell.setFailed(true);
                            editText.setBackground(ContextCompat.getDrawable(getApplicationContext(),
                                                                             R.drawable.red_border_backgorund));
                            try {
                                if (time.getOriginalUnits() != 0) {
                                    time.setLockedForSync(false);
                                    time.setIsArchived(false);
                                    time.setUnits(time.getOriginalUnits());
                                    time.save();
                                }
                            } catch (Exception e) {
                                LogUtility.printErrorMessage(CLASS_TAG, e);
                            }
                            break;
                        // Status 4 shows the plain background, or an orange border when the time
                        // has a description.
                        case 4:
                            timeCardCell.setFailed(false);
                            if (time == null || Utility.isEmpty(time.getDesc())) {
                                editText.setBackground(ContextCompat.getDrawable(getApplicationContext(),
                                                                                 R.drawable.rectangle_edit_text_background));
                            } else {
                                editText.setBackground(ContextCompat.getDrawable(getApplicationContext(),
                                                                                 R.drawable.orange_border_backgorund));
                            }
                            break;
                    }
                    ((GradientDrawable) editText.getBackground().mutate()).setColor(Color.parseColor("#FFFFFF"));
                }
            }
        }
    }

    @Override
    public void onFocusChange(final View view, final boolean hasFocus) {
        if (hasFocus) {
            selectedTimeCardCell = (EquipmentTimeCardCell) view.getTag(R.id.pay_type_detail_text_view);
            final AppCompatEditText editText = selectedTimeCardCell.getEditText();
            if (Utility.isValidNumber(editText.getText().toString())) {
                editText.setSelection(0);
            } else {
                editText.setSelection(editText.getText().toString().length());
            }
            showCustomKeyBoard(getView());
        } else {
            initAddTimeRequest((EquipmentTimeCardCell) view.getTag(R.id.pay_type_detail_text_view));
        }
    }

    @Override
    public void onRequestComplete(final WebServiceRequest webServiceRequest,
                                  final boolean isSuccessData,
                                  final String errorMessage) {
        if (webServiceRequest instanceof SyncEquipmentTimeToServer) {
            if (selectedTimeCardCell == null) { return; }
            refreshSelectedEmployeesInformation(false);
            showPayTypeDetailsOnKeyboard(getView());
        }
    }

    @Override
    public boolean onTouch(final View view, final MotionEvent motionEvent) {
        if (view.getId() == R.id.swipe_container) {
            LinearLayout searchViewLayout = (LinearLayout) getView().findViewById(R.id.search_view_layout);
            searchViewLayout.setVisibility(View.VISIBLE);
            return true;
        }
        if (view.getId() == R.id.pay_type_detail_text_view) {
            final AppCompatEditText editText = (AppCompatEditText) view;
            final int inType = editText.getInputType();
            editText.setInputType(InputType.TYPE_NULL);
            editText.onTouchEvent(motionEvent);
            editText.setInputType(inType);
            editText.requestFocus();
            return true;
        }
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(final String query) {
        return false;
    }

    @Override
    public boolean onQueryTextChange(final String newText) {
        if (rowListAdapter != null) { rowListAdapter.getFilter().filter(newText); }
        return true;
    }

    @Override
    public void onScrollStateChanged(final AbsListView absListView, final int scrollState) {
        LinearLayout searchViewLayout = (LinearLayout) getView().findViewById(R.id.search_view_layout);
        searchViewLayout.setVisibility(View.GONE);
    }

    @Override
    public void onScroll(final AbsListView absListView,
                         final int firstVisibleItem,
                         final int visibleItemCount,
                         final int totalItemCount) {
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onWebServiceRequestProgressUpdate(final WebServiceRequest webServiceRequest, final int progress) {
    }

    @Override
    public void onTextChanged(AppCompatEditText editText, final CharSequence s, final int start, final int before, final int count) {
        if (selectedTimeCardCell == null) { return; }
        final AppCompatEditText cellEditText = selectedTimeCardCell.getEditText();
        if (cellEditText != editText || !cellEditText.isFocused()) { return; }
        final String textEntered = s.toString();
        if (textEntered.equalsIgnoreCase(".")) { return; }
        if (textEntered.equalsIgnoreCase("-")) {
            onKeyBoardDigitClick(0.0);
            return;
        }
        double unit = 0;
        String textEnteredForParse = textEntered;
        if (textEntered.length() > 1 && textEntered.charAt(textEntered.length() - 1) == '.') {
            // Adding the int 0 to a string appends the character '0', so "2." becomes "2.0" for
            // the emptiness check; the parse itself still reads s.
            textEnteredForParse = textEntered + 0;
        }
        try {
            if (!Utility.isEmpty(textEnteredForParse)) {
                unit = Double.parseDouble(s.toString());
                unit = Utility.roundOff(unit, 2);
                onKeyBoardDigitClick(unit);
            } else {
                onKeyBoardDigitClick(0.0);
            }
        } catch (Exception e) {
            LogUtility.printErrorMessage(CLASS_TAG, e);
        }
    }

    /**
     * Starts server downloads for the current page when allowed. showMessage is true only for the
     * refresh menu item, which also commits the pending cell and shows the offline and permission
     * messages. Automatic refreshes pass false and stay silent.
     */
    private void onRefreshClick(boolean showMessage) {
        if (showMessage) { onKeyBoardDoneClick(); }
        if (selectedEmployees == null || selectedEmployees.isEmpty()) { return; }
        if (!Utility.isNetworkAvailable(getApplicationWeakContext().get())) {
            if (showMessage) {
                Utility.showMessage(getApplicationWeakContext().get(),
                                    getString(R.string.network_connectivity_error_message));
            }
            return;
        }
        final Groups selectedGroup = RemotePayrollHelper.getInstance().getSelectedGroup();
        final List<Equipment> equipmentList = new ArrayList<Equipment>();
        // Only the items whose download check passes for this group and day go into the single
        // daily time request, which adds one to the counter. The comment download adds another
        // one, so a full refresh counts 2.
        for (final Equipment equipment : selectedEmployees) {
            boolean canDownloadDate = RemotePayrollHelper.getInstance()
                                                         .canDownloadEquipmentTimeCardForGroupEquipment(selectedGroup.getId(),
                                                                                                        equipment.getId(),
                                                                                                        periodStartDate,
                                                                                                        periodEndDate,
                                                                                                        showMessage);
            if (canDownloadDate) { equipmentList.add(equipment); }
        }
        if (equipmentList.size() > 0) {
            RemotePayrollHelper.getInstance()
                               .initiateEquipmentDailyTimeDownloadForGroup(selectedGroup.getServerKey(),
                                                                           equipmentList,
                                                                           periodStartDate);
            totalRequestInProgress++;
        }
        boolean canDownloadComment = RemotePayrollHelper.getInstance()
                                                        .canDownloadEquipmentCommentForGroup(selectedGroup.getId(),
                                                                                             periodStartDate,
                                                                                             periodEndDate,
                                                                                             showMessage);
        if (canDownloadComment) {
            RemotePayrollHelper.getInstance()
                               .initiateEquipmentCommentDownload(periodStartDate, periodEndDate);
            totalRequestInProgress++;
        }
        // While anything is pending, the list is hidden behind the please-wait layout.
        // retrieveDataFromDatabase shows the list again after the rows are rebuilt.
        if (totalRequestInProgress > 0) {
            showProgressBar();
            pleaseWaitTextViewLayout.setVisibility(View.VISIBLE);
            dailyTimeCardListView.setVisibility(View.GONE);
        }
    }

    /**
     * Opens the pay type group picker, as a dialog on tablets and as a pushed fragment on phones.
     * The picker writes the name into the label and returns its id under
     * PAY_TYPE_GROUP_PICKER_REQUEST_CODE.
     */
    private void onPayTypeGroupClick() {
        onKeyBoardDoneClick();
        if (selectedEmployees == null || selectedEmployees.isEmpty()) { return; }
        AppCompatTextView payTypeGroupTextView = (AppCompatTextView) getView().findViewById(R.id.menu_pay_type_group);
        final EntityPickerFragment fragment = new EntityPickerFragment();
        fragment.setLayoutResourceIdForClear(R.id.menu_pay_type_group);
        fragment.setEntityNameTextView(payTypeGroupTextView);
        fragment.setEntityCodeTextView(null);
        if (RemotePayrollHelper.getInstance().getSelectedGroup() != null) {
            fragment.setSelectedPayrollGroupId(RemotePayrollHelper.getInstance().getGroupId());
        }
        final Bundle bundle = new Bundle();
        bundle.putInt("GenericEntityPickerType",
                      DatabaseEntity.toInteger(DatabaseEntity.PAY_TYPE_GROUP));
        fragment.setArguments(bundle);
        fragment.setFragmentResultListener(this, PAY_TYPE_GROUP_PICKER_REQUEST_CODE);
        if (BaseActivity.isTablet) {
            fragment.show(getFragmentManager(), EntityPickerFragment.CLASS_TAG);
        } else {
            loadFragment(fragment, EntityPickerFragment.CLASS_TAG, true);
        }
    }

    /**
     * Opens the detail view for the equipment stored as the image tag in
     * refreshSelectedEmployeesInformation. The result comes back as 1013 and refreshes that image.
     */
    private void onEquipmentImageClick(View view) {
        onKeyBoardDoneClick();
        final Object tag = view.getTag();
        if (!(tag instanceof Equipment)) { return; }
        Equipment equipment = (Equipment) tag;
        if (equipment == null) { return; }
        EquipmentDetailFragment newFragment = new EquipmentDetailFragment();
        newFragment.setFragmentResultListener(this, 1013);
        newFragment.setFromDailyTimeCard(true);
        final Bundle bundle = new Bundle();
        bundle.putLong("SelectedEquipmentId", equipment.getId());
        newFragment.setArguments(bundle);
        newFragment.show(getFragmentManager(), EmployeeDetailFragment.CLASS_TAG);
    }

    /**
     * Seeds the date picker from the label text by re-parsing it with systemDateFormat into day,
     * month and year. The month is passed minus one, so a label in March (month 03) goes in as 2.
     * The result comes back as 1024.
     */
    private void onDateClick(int x, int y) {
        onKeyBoardDoneClick();
        AppCompatTextView dateTextView = (AppCompatTextView) getView().findViewById(R.id.current_date);
        String dateText = dateTextView.getText().toString();
        int dayOfMonth = Integer.parseInt(
                DateConversion.fromStringToString(dateText, systemDateFormat, "dd"));
        int month = Integer.parseInt(
                DateConversion.fromStringToString(dateText, systemDateFormat, "MM"));
        int year = Integer.parseInt(
                DateConversion.fromStringToString(dateText, systemDateFormat, "yyyy"));
        final DatePickerFragment datePicker = new DatePickerFragment();
        datePicker.setDayOfMonth(dayOfMonth);
        datePicker.setMonth(month - 1);
        datePicker.setYear(year);
        datePicker.setTopXPos(x);
        datePicker.setTopYPos(y);
        datePicker.setFragmentResultListener(this, 1024);
        datePicker.show(getFragmentManager(), DatePickerFragment.CLASS_TAG);
    }

    /**
     * Opens copy time for one source item: the query sorts the day's times by entry date, newest
     * first, and the last element, which is the earliest entry, gives the equipment. The method
     * needs the network and returns silently when the day has no time. The result comes back as
     * 1010.
     */
    private void onCopyTimeClick() {
        onKeyBoardDoneClick();
        if (selectedEmployees == null || selectedEmployees.isEmpty()) { return; }
        if (!BackgroundSyncManager.getInstance().isNetworkAvailable()) {
            Utility.showMessage(getApplicationContext(),
                                getString(R.string.network_connectivity_error_message));
            return;
        }
        Equipment equipment = null;
        try {
            final List<EquipmentTime> equipmentTimeList = DaoHelper.getInstance()
                                                                   .getDaoSession()
                                                                   .getEquipmentTimeDao()
                                                                   .queryBuilder()
                                                                   .where(EquipmentTimeDao.Properties.EntryDate.between(
                                                                           periodStartDate,
                                                                           periodEndDate))
                                                                   .orderDesc(
                                                                           EquipmentTimeDao.Properties.EntryDate)
                                                                   .list();
            if (equipmentTimeList.size() > 0) {
                equipment = equipmentTimeList.get(equipmentTimeList.size() - 1).getEquipment();
            }
        } catch (Exception e) {
            LogUtility.printErrorMessage(CLASS_TAG, e);
        }
        if (equipment == null) { return; }
        final Bundle copyTimeBundle = new Bundle();
        copyTimeBundle.putLong("SelectedEquipmentId", equipment.getId());
        EquipmentCopyTimeFragment copyTimeFragment = new EquipmentCopyTimeFragment();
        copyTimeFragment.setFragmentResultListener(this, 1010);
        copyTimeFragment.setFromDailyTimeCard(true);
        copyTimeFragment.setStartDate(periodStartDate);
        copyTimeFragment.setEndDate(periodEndDate);
        copyTimeFragment.setArguments(copyTimeBundle);
        copyTimeFragment.show(getFragmentManager(), CopyTimeFragment.CLASS_TAG);
    }

    private void onMoveTimeClick() {
        onKeyBoardDoneClick();
        if (selectedEmployees == null || selectedEmployees.isEmpty()) { return; }
        if (!BackgroundSyncManager.getInstance().isNetworkAvailable()) {
            Utility.showMessage(getApplicationContext(),
                                getString(R.string.network_connectivity_error_message));
            return;
        }
        // Uses the total from the last summary refresh. A page with no units shows a warning
        // instead of the move screen.
        if (totalTimeValue == 0) {
            showWarningDialog(getString(R.string.msg_no_time_to_move));
            return;
        }
        MoveEquipmentTimeFragment fragment = new MoveEquipmentTimeFragment();
        fragment.setStartDate(periodStartDate);
        fragment.setEndDate(periodEndDate);
        // The source equipment is taken from the time with the highest row id in the day window.
        // With no such time, the move screen is not opened.
        final EquipmentTime time = getLastEditedTime();
        if (time != null && time.getEquipment() != null) {
            fragment.setEquipment(time.getEquipment());
        } else {
            return;
        }
        fragment.setFragmentResultListener(this, 1030);
        if (BaseActivity.isTablet) {
            fragment.show(getFragmentManager(), MoveTimeFragment.CLASS_TAG);
        } else {
            loadFragment(fragment, MoveTimeFragment.CLASS_TAG, true);
        }
    }

    /**
     * Asks for confirmation before a pre-fill. onActivityResult starts the request only when code
     * 1000 returns IsOkFromConfirmation true together with this button's id as ResourceId.
     */
    private void onPreFillTimeClick() {
        onKeyBoardDoneClick();
        if (selectedEmployees == null || selectedEmployees.isEmpty()) { return; }
        if (!BackgroundSyncManager.getInstance().isNetworkAvailable()) {
            Utility.showMessage(getApplicationContext(),
                                getString(R.string.network_connectivity_error_message));
        } else {
            showConfirmationDialog(getString(R.string.msg_pre_fill_time), R.id.pre_fill_time_card);
        }
    }

    /**
     * Chooses the action for a row from its approval status. A ready, empty row is deleted if its
     * job can be edited and the row is not temporary. A ready row with time is approved, an
     * approved row is reclaimed, and an unapproved row is promoted, each only when the approval
     * path permits. It returns silently when offline or when the day is locked.
     */
    private void onRowActionClick(final int rowNum) {
        onKeyBoardDoneClick();
        if (!BackgroundSyncManager.getInstance().isNetworkAvailable()) { return; }
        // Do not allow to edit for locked date.
        if (RemotePayrollHelper.isLockDate(periodStartDate)) { return; }
        // Clearing focus runs onFocusChange, which saves the cell being edited before the row's
        // times are read.
        if (selectedTimeCardCell != null) {
            final AppCompatEditText editText = selectedTimeCardCell.getEditText();
            if (editText != null) { editText.clearFocus(); }
        }
        final List<ApprovalPath> approvalPathList = RemotePayrollHelper.getInstance().getOrderedApprovalPath();
        List<EquipmentTime> equipmentTimeList = new ArrayList<EquipmentTime>();
        EquipmentTimeCardRow row = (EquipmentTimeCardRow) rowListAdapter.getItem(rowNum);
        if (row != null) {
            LinkedHashMap<Long, EquipmentTimeCardCell> timeCardCellMap = row.getTimeCardCellMap();
            for (Long key : timeCardCellMap.keySet()) {
                EquipmentTimeCardCell timeCardCell = timeCardCellMap.get(key);
                if (timeCardCell != null && timeCardCell.getTime() != null) {
                    equipmentTimeList.add(timeCardCell.getTime());
                }
            }
        }
        // The keypad no longer points at a cell after a row action.
        selectedTimeCardCell = null;
        if (row == null) { return; }
        AppConstants.ApprovalType approvalType = null;
        AppConstants.ApprovalStatus approvalStatus = row.getApprovalStatus();
        if (approvalStatus == AppConstants.ApprovalStatus.ApprovalStatusReady && row.isEmptyRow()) {
            if (RemotePayrollHelper.getInstance()
                                   .canEditForJob(row.getTimeCard().getJob(),
                                                  row.getTimeCard().getGeneralLedgerAccount())) {
                // Can't delete temporary time card.
                if (!row.isTemporaryRow()) { initDeleteTimeCardRequest(row.getTimeCard()); }
            }
        } else if (approvalStatus == AppConstants.ApprovalStatus.ApprovalStatusReady) {
            if (RemotePayrollHelper.getInstance()
                                   .canApproveTime(equipmentTimeList, approvalPathList)) {
                approvalType = AppConstants.ApprovalType.Approved;
            }
        }
        // The statuses are exclusive, so at most one approval type is chosen. With none chosen, no
        // request is sent.
        if (approvalStatus == AppConstants.ApprovalStatus.ApprovalStatusApproved) {
            if (RemotePayrollHelper.getInstance()
                                   .canReclaimTime(equipmentTimeList, approvalPathList)) {
                approvalType = AppConstants.ApprovalType.Reclaim;
            }
        }
        if (approvalStatus == AppConstants.ApprovalStatus.ApprovalStatusUnapproved) {
            if (RemotePayrollHelper.getInstance()
                                   .canPromoteTime(equipmentTimeList, approvalPathList)) {
                approvalType = AppConstants.ApprovalType.Promote;
            }
        }
        if (approvalType != null) { initApprovalTimeCardRequest(approvalType, row.getTimeCard()); }
        // Clears and closes an open search, so the reloaded rows are shown without the old filter
        // text.
        LinearLayout searchViewLayout = (LinearLayout) getView().findViewById(R.id.search_view_layout);
        if (searchViewLayout.getVisibility() == View.VISIBLE) {
            SearchView searchView = (SearchView) getView().findViewById(R.id.search_view);
            searchView.setQuery("", false);
            searchView.clearFocus();
            searchViewLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Disables the add button until result 1020 arrives, whether OK or cancelled, so the add
     * dialog cannot open twice. The bundle tells the child the day window and that it adds a card
     * for the daily view.
     */
    private void onAddTimeCardClick() {
        onKeyBoardDoneClick();
        if (selectedEmployees == null || selectedEmployees.isEmpty()) { return; }
        getView().findViewById(R.id.add_cost_code_layout).setEnabled(false);
        final Bundle addTimeCardBundle = new Bundle();
        addTimeCardBundle.putBoolean("IsAddTimeCard", true);
        addTimeCardBundle.putBoolean("IsForDailyTimeCard", true);
        addTimeCardBundle.putLong("PeriodStartDate", periodStartDate);
        addTimeCardBundle.putLong("PeriodEndDate", periodEndDate);
        AddEquipmentTimeCardFragment addTimeCardFragment = new AddEquipmentTimeCardFragment();
        addTimeCardFragment.setArguments(addTimeCardBundle);
        addTimeCardFragment.setFragmentResultListener(this, 1020);
        addTimeCardFragment.show(getFragmentManager(), AddEquipmentTimeCardFragment.CLASS_TAG);
    }

    /**
     * Opens add equipment for the shown day. Result 1008 reloads the active list and the page.
     */
    private void onAddEmployeeClick() {
        onKeyBoardDoneClick();
        final FragmentManager fragmentManager = getFragmentManager();
        final AddEquipmentFragment addEmployeeFragment = new AddEquipmentFragment();
        addEmployeeFragment.setFragmentResultListener(this, 1008);
        addEmployeeFragment.setStartDate(periodStartDate);
        addEmployeeFragment.setEndDate(periodEndDate);
        addEmployeeFragment.show(fragmentManager, AddEquipmentFragment.CLASS_TAG);
    }

    /**
     * The button tag is the equipment id set in refreshCommentImageBackground. An existing comment
     * for that id passes its CommentId, so the child opens it instead of a blank one. The result
     * comes back as 1012 and reloads the comments.
     */
    private void onCommentClick(View view) {
        onKeyBoardDoneClick();
        if (selectedEmployees == null || selectedEmployees.isEmpty()) { return; }
        final Bundle commentBundle = new Bundle();
        commentBundle.putLong("CommentTime", periodStartDate);
        final long equipmentId = (Long) view.getTag();
        final EquipmentComment comment = employeeCommentMap.get(equipmentId);
        if (comment != null) { commentBundle.putLong("CommentId", comment.getId()); }
        try {
            final Equipment equipment = DaoHelper.getInstance().getEquipment(equipmentId);
            final String selectedGroupServerKey = AppPref.getInstance().getValue(
                    "CurrentSelectedPayRollGroupServerKey");
            commentBundle.putLong("SelectedEquipmentId", equipment.getId());
            commentBundle.putString("SelectedGroupServerKey", selectedGroupServerKey);
            final EquipmentCommentFragment fragment = new EquipmentCommentFragment();
            fragment.setArguments(commentBundle);
            fragment.setFragmentResultListener(this, 1012);
            fragment.show(getFragmentManager(), EquipmentCommentFragment.CLASS_TAG);
        } catch (Exception e) {
            LogUtility.printErrorMessage(CLASS_TAG, e);
        }
    }

    /**
     * Opens the job explorer for the row's job and sets the flag, so that returning from it does
     * not reload the screen.
     */
    private void onJobDetailClick(final int rowNum) {
        EquipmentTimeCardRow row = (EquipmentTimeCardRow) rowListAdapter.getItem(rowNum);
        if (row == null) { return; }
        showJobExplorer(row.getTimeCard().getJobId());
        isJobExplorerShown = true;
    }

    /**
     * Moves the day by one in either direction. It commits the pending cell, updates the lock
     * state and the label, redraws from local data, and then downloads silently, so cached rows
     * show while the server data loads.
     */
    private void onDateChange(final boolean isNextDate) {
        onKeyBoardDoneClick();
        final int days = isNextDate ? 1 : -1;
        periodStartDate = DateConversion.getDateForDays(periodStartDate, days);
        periodEndDate = periodStartDate + GlobalConstants.MILLI_SECONDS_IN_DAY;
        List<Long> closedDates = RemotePayrollHelper.getLockedDates(periodStartDate, 1);
        rowListAdapter.setDateLocked(closedDates != null && closedDates.size() > 0);
        AppCompatTextView currentDate = (AppCompatTextView) getView().findViewById(R.id.current_date);
        currentDate.setText(DateConversion.fromLongToString(periodStartDate, systemDateFormat));
        refreshSelectedEmployeesInformation(false);
        refreshSelectedEmployeesTime();
        refreshSelectedEmployeesComment();
        onRefreshClick(false);
    }

    /**
     * Same steps as the one-day move, but jumps to the picked date snapped to the start of its
     * day.
     */
    private void onDateChange(final long newDate) {
        onKeyBoardDoneClick();
        periodStartDate = DateConversion.getDayBeginningTime(newDate);
        periodEndDate = periodStartDate + GlobalConstants.MILLI_SECONDS_IN_DAY;
        List<Long> closedDates = RemotePayrollHelper.getLockedDates(periodStartDate, 1);
        rowListAdapter.setDateLocked(closedDates != null && closedDates.size() > 0);
        AppCompatTextView currentDate = (AppCompatTextView) getView().findViewById(R.id.current_date);
        currentDate.setText(DateConversion.fromLongToString(periodStartDate, systemDateFormat));
        refreshSelectedEmployeesInformation(false);
        refreshSelectedEmployeesTime();
        refreshSelectedEmployeesComment();
        onRefreshClick(false);
    }

    /**
     * Pages through activeEmployees in steps of seven. For example, with 15 items, index 0 goes to
     * 7 because 0 < 8, 7 goes to 14, and 14 stops because 14 < 8 is false. Previous subtracts 7
     * while the index is above zero. A move rebuilds the page, the slots and the arrow colours,
     * then downloads silently.
     */
    private void onEmployeeChange(boolean isNextEmployee) {
        if (isNextEmployee) {
            if (activeEmployees != null &&
                selectedEmployeeIndex < activeEmployees.size() - 7) {
                selectedEmployeeIndex += 7;
                isOnEmployeeChange = true;
            }
        } else {
            if (selectedEmployeeIndex > 0) {
                selectedEmployeeIndex -= 7;
                isOnEmployeeChange = true;
            }
        }
        if (isOnEmployeeChange) {
            onKeyBoardDoneClick();
            getCurrentEmployees();
            refreshSelectedEmployeesInformation(true);
            setEmployeeNextPreviousButtons();
            onRefreshClick(false);
        }
    }

    /**
     * Stores the picked group, shows its name and reloads the rows. An id of zero or less, or a
     * missing view, does nothing.
     */
    private void onPayTypeGroupChange() {
        View rootView = getView();
        if (selectedPayTypeGroupId <= 0 || rootView == null) { return; }
        final PayTypeGroup payTypeGroup = DaoHelper.getInstance()
                                                   .getPayTypeGroup(selectedPayTypeGroupId);
        if (payTypeGroup != null) {
            RemotePayrollHelper.getInstance().saveSelectedPayTypeGroupInfo(selectedPayTypeGroupId);
            selectedPayTypeGroupServerKey = payTypeGroup.getServerKey();
            final AppCompatTextView payTypeGroupTextView = (AppCompatTextView) rootView.findViewById(R.id.menu_pay_type_group);
            payTypeGroupTextView.setText(payTypeGroup.getName());
        }
        refreshSelectedEmployeesTime();
    }

    /**
     * Reloads each page item from the database and recomputes the unit totals and totalTimeValue.
     * When refreshViews is true, it also fills the header slots, hides the unused ones, hands the
     * page to the adapter, and reloads rows and comments. When false, only the totals change.
     */
    private void refreshSelectedEmployeesInformation(final boolean refreshViews) {
        if (getView() == null) { return; }
        try {
            totalTimeValue = 0;
            int employeeIndex = 0;
            Equipment equipment;
            final Iterator<Equipment> itr = selectedEmployees.iterator();
            while (itr.hasNext()) {
                equipment = itr.next();
                equipment.refresh();
                if (refreshViews) {
                    final LinearLayout employeeInformationLayout = employeeInformationLayoutList.get(
                            employeeIndex);
                    final RelativeLayout summaryLayout = summaryLayoutList.get(employeeIndex);
                    employeeInformationLayout.setVisibility(View.VISIBLE);
                    summaryLayout.setVisibility(View.VISIBLE);
                    final AppCompatImageView equipmentImageView = employeeImageViewList.get(
                            employeeIndex);
                    final AppCompatTextView equipmentCodeTextView = employeeCodeTextViewList.get(
                            employeeIndex);
                    final AppCompatTextView equipmentNameTextView = equipmentNameTextViewList.get(
                            employeeIndex);
                    equipmentImageView.setVisibility(View.VISIBLE);
                    equipmentCodeTextView.setVisibility(View.VISIBLE);
                    equipmentNameTextView.setVisibility(View.VISIBLE);
                    final Bitmap employeeImageBitmap = equipment.getPhoto(
                            AppConstants.PHOTO_SCALE.SMALL);
                    equipmentImageView.setTag(equipment);
                    equipmentImageView.setOnClickListener(this);
                    if (employeeImageBitmap != null) {
                        equipmentImageView.setImageBitmap(employeeImageBitmap);
                        // The rounded drawable is set after the plain bitmap, so it is what the
                        // slot displays.
                        equipmentImageView.setImageDrawable(new RoundedImageView(employeeImageBitmap));
                    } else {
                        equipmentImageView.setImageDrawable(getApplicationContext().getResources()
                                                                                   .getDrawable(
                                                                                           R.drawable.default_emp_photo_small));
                    }
                    equipmentCodeTextView.setText("#" + equipment.getCode());
                    equipmentNameTextView.setText(equipment.getName());
                }
                refreshPayTypeSummaryForEmployee(employeeIndex, equipment.getId());
                employeeIndex++;
            }
            LogUtility.printInfoMessage(CLASS_TAG, "Total TimeCount :- " + totalTimeValue);
            if (refreshViews) {
                // Slots past the page size are made INVISIBLE, so the columns keep their positions
                // when the last page is short.
                for (int i = employeeIndex; i < 7; i++) {
                    final LinearLayout employeeInformationLayout = employeeInformationLayoutList.get(
                            i);
                    final RelativeLayout summaryLayout = summaryLayoutList.get(i);
                    employeeInformationLayout.setVisibility(View.INVISIBLE);
                    summaryLayout.setVisibility(View.INVISIBLE);
                }
                rowListAdapter.setEmployees(selectedEmployees);
                refreshSelectedEmployeesTime();
                refreshSelectedEmployeesComment();
            }
        } catch (Exception e) {
            LogUtility.printErrorMessage(CLASS_TAG, e);
        }
    }

    /**
     * Empties the row list and rebuilds it on a worker thread; the adapter receives the new rows
     * when that finishes. The rating dialog check runs on every refresh.
     */
    private void refreshSelectedEmployeesTime() {
        if (selectedEmployees == null || selectedEmployees.isEmpty()) { return; }
        try {
            if (timeCardRows != null) { timeCardRows.clear(); }
            showTimeCardsForEmployees();
        } catch (Exception ex) {
            LogUtility.printErrorMessage(CLASS_TAG, ex);
        }
        RemotePayrollHelper.showAppRatingDialog(getFragmentManager());
    }

    /**
     * For each page item, looks up the group's comment dated inside the day window, with both ends
     * included. unique() throws when several match; that case is logged and stored as null, which
     * leaves the button untinted. Each button is then tinted by its slot index.
     */
    private void refreshSelectedEmployeesComment() {
        if (selectedEmployees == null || selectedEmployees.isEmpty()) { return; }
        try {
            final Long selectedGroupId = RemotePayrollHelper.getInstance().getGroupId();
            final EquipmentCommentDao commentDao = DaoHelper.getInstance()
                                                            .getDaoSession()
                                                            .getEquipmentCommentDao();
            int index = 0;
            EquipmentComment comment;
            employeeCommentMap.clear();
            for (final Equipment equipment : selectedEmployees) {
                final long startDate = periodStartDate;
                final long endDate = periodEndDate;
                try {
                    comment = commentDao.queryBuilder()
                                        .where(EquipmentCommentDao.Properties.EquipmentId.eq(
                                                equipment.getId()),
                                               EquipmentCommentDao.Properties.GroupId.eq(
                                                       selectedGroupId),
                                               EquipmentCommentDao.Properties.CommentDate.ge(
                                                       startDate),
                                               EquipmentCommentDao.Properties.CommentDate.le(
                                                       endDate)).unique();
                    employeeCommentMap.put(equipment.getId(), comment);
                } catch (Exception e) {
                    LogUtility.printErrorMessage(CLASS_TAG, e);
                    employeeCommentMap.put(equipment.getId(), null);
                }
                refreshCommentImageBackground(index, equipment.getId());
                index++;
            }
        } catch (Exception e) {
            LogUtility.printErrorMessage(CLASS_TAG, e);
        }
    }

    /**
     * Sums the units of the day's times for one equipment id, skipping entries for other ids. The
     * total is shown rounded, or blank when it is zero, and added to totalTimeValue. For example,
     * 3.5 and 4.25 show 7.75. A positive and a negative entry that cancel out also show blank.
     */
    private void refreshPayTypeSummaryForEmployee(final int index, final long equipmentId) {
        final List<EquipmentTime> equipmentTimeList = RemotePayrollHelper.getInstance()
                                                                         .getTimeEntriesForGroupEquipment(
                                                                                 equipmentId,
                                                                                 periodStartDate,
                                                                                 periodEndDate);
        try {
            double totalUnit = 0;
            for (EquipmentTime time : equipmentTimeList) {
                if (time.getEquipmentId() != equipmentId) { continue; }
                totalUnit += time.getUnits();
            }
            final AppCompatTextView unitTextView = equipmentTimeDetailsList.get(index);
            if (totalUnit != 0) {
                unitTextView.setText(Utility.roundOff(totalUnit));
                totalTimeValue += (float) totalUnit;
            } else {
                unitTextView.setText("");
            }
        } catch (Exception e) {
            LogUtility.printErrorMessage(CLASS_TAG, e);
        }
    }

    /**
     * Maps slot indexes 0 to 6 to the comment button ids; any other index does nothing. The button
     * takes the equipment id as its tag for onCommentClick, and gets a tint only when there is
     * comment text. The tint is the shaded colour, or opaque (255, 140, 0) when attendance display
     * is on. setColorFilter(0) removes the tint.
     */
    private void refreshCommentImageBackground(final int index, final long equipmentId) {
        View rootView = getView();
        if (rootView == null) { return; }
        int id = 0;
        switch (index) {
            case 0:
                id = R.id.first_equipment_comment_button;
                break;
            case 1:
                id = R.id.second_equipment_comment_button;
                break;
            case 2:
                id = R.id.third_equipment_comment_button;
                break;
            case 3:
                id = R.id.fourth_equipment_comment_button;
                break;
            case 4:
                id = R.id.fifth_equipment_comment_button;
                break;
            case 5:
                id = R.id.sixth_equipment_comment_button;
                break;
            case 6:
                id = R.id.seventh_equipment_comment_button;
                break;
        }
        if (id == 0) { return; }
        final EquipmentComment comment = employeeCommentMap.get(equipmentId);
        String commentText = null;
        if (comment != null) { commentText = comment.getComment(); }

        AppCompatImageButton imageButton = (AppCompatImageButton) rootView.findViewById(id);
        imageButton.setTag(equipmentId);
        if (!Utility.isEmpty(commentText)) {
            if (!RemotePayrollHelper.getInstance().canDisplayAttendance()) {
                imageButton.setColorFilter(filterColorWithData);
            } else {
                final int argbColor = Color.argb(255, 255, 140, 0);
                imageButton.setColorFilter(argbColor);
            }
        } else {
            imageButton.setColorFilter(0);
        }
    }

    /**
     * Downloads the whole page again after server-side changes, skipping the per-item check that
     * onRefreshClick uses. It sends one request and adds one to the counter. When offline it only
     * shows the connectivity message.
     */
    private void refreshTimeCardAndTimeEntries(final boolean isDeleteTimeCard,
                                               final boolean refreshTime) {
        if (!Utility.isNetworkAvailable(getApplicationWeakContext().get())) {
            Utility.showMessage(getApplicationWeakContext().get(),
                                getString(R.string.network_connectivity_error_message));
            return;
        }
        final List<Equipment> equipmentList = new ArrayList<Equipment>();
        for (final Equipment equipment : selectedEmployees) {
            equipmentList.add(equipment);
        }
        if (equipmentList.size() > 0) {
            RemotePayrollHelper.getInstance()
                               .initiateEquipmentDailyTimeDownloadForGroup(equipmentList,
                                                                           periodStartDate);
            totalRequestInProgress++;
            showProgressBar();
        }
    }

    /**
     * Groups times by pay type abbreviation, falling back to the code and ignoring case, and sums
     * their units as floats. The colour of the first pay type seen is kept. For example, "OT" 2.0
     * and "ot" 1.5 give one entry of 3.5.
     */
    private List<PayTypeDetail> getPatTypeDetailForWeekDay(final List<Time> timeList) {
        List<PayTypeDetail> payTypeDetailList = new ArrayList<PayTypeDetail>();
        try {
            for (final Time time : timeList) {
                PayType payType = time.getPayType();
                boolean isFound = false;
                for (final PayTypeDetail payTypeDetail : payTypeDetailList) {
                    if (payTypeDetail.getPayTypeAbbreviation()
                                     .equalsIgnoreCase(payType.getAbbrevation() != null ? payType.getAbbrevation()
                                                                                        : payType.getCode())) {
                        payTypeDetail.setTimeUnits(
                                payTypeDetail.getTimeUnits() + time.getUnits().floatValue());
                        isFound = true;
                        break;
                    }
                }
                if (!isFound) {
                    final PayTypeDetail payTypeDetail = new PayTypeDetail();
                    payTypeDetail.setTimeUnits(time.getUnits().floatValue());
                    if (payType.getAbbrevation() != null) {
                        payTypeDetail.setPayTypeAbbreviation(payType.getAbbrevation());
                    } else {
                        payTypeDetail.setPayTypeAbbreviation(payType.getCode());
                    }
                    payTypeDetail.setPayTypeColor(payType.getColor());
                    payTypeDetailList.add(payTypeDetail);
                }
            }
        } catch (Exception ex) {
            LogUtility.printErrorMessage(CLASS_TAG, ex);
        }
        return payTypeDetailList;
    }

    /**
     * Saves one cell locally and queues its sync. It returns when there is no cell, or when there
     * is neither a time nor a nonzero unit, meaning nothing was entered.
     */
    private void initAddTimeRequest(final EquipmentTimeCardCell timeCardCell) {
        if (timeCardCell == null) {
            LogUtility.printDebugMessage(CLASS_TAG, "Add time abundned due to null cell.");
            return;
        }
        if (timeCardCell == null ||
            (timeCardCell.getTime() == null && timeCardCell.getTimeUnit() == 0)) {
            LogUtility.printDebugMessage(CLASS_TAG,
                                         "Add time abundned due to null Time.  " +
                                         timeCardCell.getTimeUnit());
            return;
        }
        try {
            boolean doAddNewTime = false;
            EquipmentTime time = timeCardCell.getTime();
            // An empty cell gets a new in-memory time built from the row's time card. The time
            // starts at 0 units and not archived, dated to the start of the cell's day, with this
            // group and the current pay period end. It is marked as not on the server yet.
            if (time == null) {
                doAddNewTime = true;
                final EquipmentTimeCard timeCard = timeCardCell.getTimeCardRow().getTimeCard();
                time = RemotePayrollHelper.equipmentTimeFromEquipmentTimeCard(timeCard);
                time.setUnits(0.0);
                time.setOriginalUnits(0.0);
                time.setIsArchived(false);
                time.setEquipmentId(timeCardCell.getEquipmentId());
                time.setGroupId(RemotePayrollHelper.getInstance().getGroupId());
                time.setEntryDate(DateConversion.getDayBeginningTime(timeCardCell.getCurrentDate()));
                time.setTimeDate(DateConversion.getDayBeginningTime(timeCardCell.getCurrentDate()));
                time.setPeriodEndDate(RemotePayrollHelper.getInstance().getPeriodEndDate());
                time.setLevel(RemotePayrollHelper.getInstance().getTimeLevel(0L, time, true));
                time.setLastSyncedOn(DateConversion.getCurrentDate());
                time.setExistsOnServer(false);
                timeCardCell.setTime(time);
                timeCardCell.getTimeCardRow().updateTotalCount(true);
            }
            // The lock flag stops a second save of the same time while one is running. Done
            // followed by its focus loss calls this method twice.
            if (time.isLockedForSync()) {
                LogUtility.printDebugMessage(CLASS_TAG, "Add time abundned due to locked cell.");
                return;
            }
            time.setLockedForSync(true);
            // Example for a new cell: typing 8 stores 8 in the cell, the new time holds 0, they
            // differ, so the time gets 8. Example for an existing time: editing 8 to 6 has already
            // set the time to 6 through onKeyBoardDigitClick, while the cell still holds 8, so the
            // cell takes 6. In both cases the time is marked changed.
            if (time.getUnits() != timeCardCell.getTimeUnit()) {
                if (doAddNewTime) {
                    // When adding new time
                    time.setUnits(timeCardCell.getTimeUnit());
                    LogUtility.printDebugMessage(CLASS_TAG, "Creating new Entry");
                } else {
                    // While editing time
                    timeCardCell.setTimeUnit(time.getUnits());
                }
                time.setTimeChanged(true);
            } else {
                time.setTimeChanged(false);
            }
            // A zero result clears the text and the border, so a deleted entry looks like an empty
            // cell.
            if (time.getUnits() == 0) {
                timeCardCell.getEditText().setText("");
                timeCardCell.getEditText()
                            .setBackground(getResources().getDrawable(R.drawable.rectangle_edit_text_background));
            }
            // Nothing changed, so it unlocks and stops. This is how the second call after Done
            // ends.
            if (!time.isTimeChanged()) {
                time.setLockedForSync(false);
                LogUtility.printDebugMessage(CLASS_TAG, "Add time abundned as time not changed.");
                return;
            }
            // A stored record is marked dirty, and archived when its units are zero. A new record
            // without an id is only inserted.
            if (time.getId() != null) {
                time.setIsDirty(true);
                boolean isTimeDeleted = time.getUnits() == 0;
                time.setIsArchived(isTimeDeleted);
            }
            time.__setDaoSession(DaoHelper.getInstance().getDaoSession());
            time.save();
            // New time has no server key yet; existing time is sent only when changed.
            if (Utility.isEmpty(time.getServerKey()) ||
                (!Utility.isEmpty(time.getServerKey()) && time.isTimeChanged())) {
                // The request carries both the time and the cell, so that updateView can recolour
                // this cell's edit text as the sync moves along.
                final SyncEquipmentTimeToServer syncTimeRequest = new SyncEquipmentTimeToServer(getApplicationWeakContext());
                syncTimeRequest.setUiDelegate(this);
                syncTimeRequest.setTime(time);
                syncTimeRequest.setUiUpdateUIThread(this);
                if (timeCardCell != null) { syncTimeRequest.setTimeCardCell(timeCardCell); }
                time.setTimeChanged(false);
                if (BackgroundSyncManager.getInstance().isNetworkAvailable()) {
                    RemotePayrollHelper.logTimeEventToFirebase(false, true, "Eq Daily Time");
                    BackgroundSyncManager.getInstance().setUpdateUIThread(this);
                    BackgroundSyncManager.getInstance()
                                         .addWebAPI(syncTimeRequest, AppConstants.HttpPriority.High);
                } else {
                    // Offline, the entry stays only in the local database, and the cell shows
                    // status 0 (maroon, since no network is available).
                    updateView(syncTimeRequest, 0);
                }
            }
            time.setTimeChanged(false);
            time.setLockedForSync(false);
            // Unlocks the time and recomputes the row's status after the save.
            timeCardCell.getTimeCardRow().updateStatus(getApplicationContext());
        } catch (Exception ex) {
            LogUtility.printErrorMessage(CLASS_TAG, ex);
        }
    }

    /**
     * Queues the server delete and removes the matching local cards at once, for every active item
     * that shares the card's keys. It adds one to the counter, and the success handler then
     * downloads the page again.
     */
    private void initDeleteTimeCardRequest(final EquipmentTimeCard timeCard) {
        if (timeCard != null) {
            try {
                Groups group = RemotePayrollHelper.getInstance().getSelectedGroup();
                if (group == null) { return; }
                final DeleteEquipmentGroupTimeCard deleteRequest = new DeleteEquipmentGroupTimeCard(getApplicationWeakContext());
                deleteRequest.setGroupServerKey(group.getServerKey());
                deleteRequest.setTimeCard(timeCard);
                BackgroundSyncManager.getInstance().addWebAPI(deleteRequest, AppConstants.HttpPriority.Normal);
                deleteTimeCardFromDatabase(timeCard);
                totalRequestInProgress++;
                showProgressBar();
            } catch (Exception e) {
                LogUtility.printErrorMessage(CLASS_TAG, e);
            }
        }
    }

    /**
     * Checks that the group holds the right for this approval type and shows a type-specific
     * warning when it does not. Otherwise it queues the action for the day window, group and card,
     * adds one to the counter and shows progress.
     */
    private void initApprovalTimeCardRequest(final AppConstants.ApprovalType approvalType,
                                             final EquipmentTimeCard timeCard) {
        try {
            if (!RemotePayrollHelper.getInstance().groupHasRights(approvalType)) {
                String errorMessage = "";
                switch (approvalType) {
                    case Deny:
                        errorMessage = getString(R.string.msg_permission_to_deny_time);
                        break;
                    case Approved:
                        errorMessage = getString(R.string.msg_permission_to_approve_time);
                        break;
                    case Reclaim:
                        errorMessage = getString(R.string.msg_permission_to_reclaim_time);
                        break;
                    case Promote:
                        errorMessage = getString(R.string.msg_permission_to_promote_time);
                        break;
                }
                showWarningDialog(errorMessage);
                return;
            }
            EquipmentDailyTimeCardActionRequest actionRequest = new EquipmentDailyTimeCardActionRequest(getApplicationWeakContext());
            actionRequest.setApprovalType(approvalType);
            actionRequest.setStartDate(periodStartDate);
            actionRequest.setEndDate(periodEndDate);
            actionRequest.setGroupId(RemotePayrollHelper.getInstance().getGroupId());
            actionRequest.setTimeCard(timeCard);
            BackgroundSyncManager.getInstance().addWebAPI(actionRequest, AppConstants.HttpPriority.Normal);
            totalRequestInProgress++;
            showProgressBar();
        } catch (Exception e) {
            LogUtility.printErrorMessage(CLASS_TAG + e);
        }
    }

    /**
     * Queues a high-priority pre-fill for the shown day. The group key is set only when a group is
     * selected. Its success handler re-downloads the page.
     */
    private void initPreFillTimeRequest() {
        if (!BackgroundSyncManager.getInstance().isNetworkAvailable()) {
            Utility.showMessage(getApplicationWeakContext().get(),
                                getString(R.string.network_connectivity_error_message));
            return;
        }
        final PreFillEquipmentTimeForGroup preFillRequest = new PreFillEquipmentTimeForGroup(getApplicationWeakContext());
        preFillRequest.setStartDate(periodStartDate);
        preFillRequest.setEndDate(periodEndDate);
        if (RemotePayrollHelper.getInstance().getSelectedGroup() != null) {
            preFillRequest.setGroupServerKey(RemotePayrollHelper.getInstance().getGroupServerKey());
        }
        BackgroundSyncManager.getInstance().addWebAPI(preFillRequest, AppConstants.HttpPriority.High);
        totalRequestInProgress++;
        showProgressBar();
    }

    /**
     * Returns the items of the full active list, not only the page, that have a card in the same
     * group with the same job, cost code, category, ledger account and revenue code. Query errors
     * are logged and give a partial or empty list.
     */
    private List<Equipment> getEmployeesForTimeCard(final EquipmentTimeCard timeCard) {
        List<Equipment> equipmentList = new ArrayList<Equipment>();
        try {
            final EquipmentTimeCardDao timeCardDao = DaoHelper.getInstance()
                                                              .getDaoSession()
                                                              .getEquipmentTimeCardDao();
            for (Equipment equipment : activeEmployees) {
                List<EquipmentTimeCard> cardList = timeCardDao.queryBuilder().where(
                        EquipmentTimeCardDao.Properties.GroupId.in(timeCard.getGroupId()),
                        EquipmentTimeCardDao.Properties.EquipmentId.in(equipment.getId()),
                        EquipmentTimeCardDao.Properties.JobId.eq(timeCard.getJobId()),
                        EquipmentTimeCardDao.Properties.StandardCostCodeId.eq(timeCard.getStandardCostCodeId()),
                        EquipmentTimeCardDao.Properties.StandardCategoryId.eq(timeCard.getStandardCategoryId()),
                        EquipmentTimeCardDao.Properties.GeneralLedgerAccountId.eq(timeCard.getGeneralLedgerAccountId()),
                        EquipmentTimeCardDao.Properties.RevenueCodeId.eq(timeCard.getRevenueCodeId()))
                                                               .list();
                if (cardList != null && !cardList.isEmpty()) { equipmentList.add(equipment); }
            }
        } catch (Exception e) {
            LogUtility.printErrorMessage(CLASS_TAG, e);
        }
        return equipmentList;
    }

    /**
     * Returns the time with the highest row id inside the day window, or null when there is none
     * or the query fails.
     */
    private EquipmentTime getLastEditedTime() {
        try {
            List<EquipmentTime> timeList = DaoHelper.getInstance()
                                                    .getDaoSession()
                                                    .getEquipmentTimeDao()
                                                    .queryBuilder()
                                                    .where(EquipmentTimeDao.Properties.EntryDate.between(
                                                            periodStartDate, periodEndDate))
                                                    .orderDesc(EquipmentTimeDao.Properties.Id)
                                                    .list();
            if (timeList != null && timeList.size() > 0) { return timeList.get(0); }
        } catch (Exception e) {
            LogUtility.printErrorMessage(CLASS_TAG, e);
        }
        return null;
    }

    /**
     * Colours the arrows: previous is active when the index is above zero, next when index + 7 <
     * size. With 15 items, index 7 has both active (14 < 15), and index 14 has next inactive.
     */
    private void setEmployeeNextPreviousButtons() {
        final View rootView = getView();
        if (rootView == null) { return; }
        final int numberOfEmployees = activeEmployees.size();
        final int ACTIVE_STATE_COLOR = getResources().getColor(R.color.orange);
        final int INACTIVE_STATE_COLOR = getResources().getColor(R.color.button_text_color);
        final AppCompatTextView previousEmployeeButton = (AppCompatTextView) rootView.findViewById(R.id.previous_employee);
        previousEmployeeButton.setTextColor(numberOfEmployees == 0 || selectedEmployeeIndex == 0
                                            ? INACTIVE_STATE_COLOR : ACTIVE_STATE_COLOR);
        final AppCompatTextView nextEmployeeButton = (AppCompatTextView) rootView.findViewById(R.id.next_employee);
        nextEmployeeButton.setTextColor(numberOfEmployees > 0 &&
                                        selectedEmployeeIndex + 7 < numberOfEmployees
                                        ? ACTIVE_STATE_COLOR : INACTIVE_STATE_COLOR);
    }

    /**
     * Deletes local cards matching all the key fields of the given card, for each item found by
     * getEmployeesForTimeCard.
     */
    private void deleteTimeCardFromDatabase(final EquipmentTimeCard card) {
        try {
            final List<Equipment> equipmentList = getEmployeesForTimeCard(card);
            final EquipmentTimeCardDao timeCardDao = DaoHelper.getInstance()
                                                              .getDaoSession()
                                                              .getEquipmentTimeCardDao();
            if (equipmentList == null) { return; }
            for (Equipment equipment : equipmentList) {
                final List<EquipmentTimeCard> timeCardList = timeCardDao.queryBuilder().where(
                        EquipmentTimeCardDao.Properties.EquipmentId.eq(equipment.getId()),
                        EquipmentTimeCardDao.Properties.GroupId.eq(card.getGroupId()),
                        EquipmentTimeCardDao.Properties.JobId.eq(card.getJobId()),
                        EquipmentTimeCardDao.Properties.StandardCostCodeId.eq(card.getStandardCostCodeId()),
                        EquipmentTimeCardDao.Properties.StandardCategoryId.eq(card.getStandardCategoryId()),
                        EquipmentTimeCardDao.Properties.GeneralLedgerAccountId.eq(card.getGeneralLedgerAccountId()),
                        EquipmentTimeCardDao.Properties.RevenueCodeId.eq(card.getRevenueCodeId()))
                                                                        .list();

                if (timeCardList != null) {
                    for (final EquipmentTimeCard cardEntity : timeCardList) {
                        timeCardDao.delete(cardEntity);
                    }
                }
            }
        } catch (Exception e) {
            LogUtility.printErrorMessage(CLASS_TAG, e);
        }
    }

    /**
     * Builds the rows on a new thread so the database reads stay off the main thread. Each call
     * starts its own thread.
     */
    private void showTimeCardsForEmployees() {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                retrieveDataFromDatabase();
            }
        });

        thread.start();
    }

    /**
     * Runs on the worker thread, reading the current window and page fields. Views may only be
     * touched on the main thread, so the adapter update is posted through a main-looper Handler.
     */
    private void retrieveDataFromDatabase() {

        timeCardRows = EquipmentDailyTimeCardHelper.getTimeCardRowList(periodStartDate,
                                                                       periodEndDate,
                                                                       selectedEmployees,
                                                                       false);

        final Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            public void run() {
                pleaseWaitTextViewLayout.setVisibility(View.GONE);
                dailyTimeCardListView.setVisibility(View.VISIBLE);

                rowListAdapter.setTimeCardRows(timeCardRows);
                rowListAdapter.notifyDataSetChanged();

                // Re-apply the current search text to the newly loaded rows.
                if (getView() != null) {
                    SearchView searchView = (SearchView) getView().findViewById(R.id.search_view);
                    if (searchView != null) {
                        if (searchView.getQuery() != null) {
                            onQueryTextChange(searchView.getQuery().toString());
                        }
                    }
                }
            }
        });
    }

    /**
     * Shows the in-layout keypad the first time a cell gains focus; later focus changes leave it
     * visible.
     */
    private void showCustomKeyBoard(final View rootView) {
        showPayTypeDetailsOnKeyboard(rootView);
        if (customKeyBoardLayout.getVisibility() != View.VISIBLE) {
            customKeyBoardLayout.setVisibility(View.VISIBLE);
        }
    }

    private void showPayTypeDetailsOnKeyboard(final View rootView) {
    }

    /**
     * Digit keys append to the cell text. The setText inside that triggers onTextChanged, which
     * parses the text and updates the units. The decimal key is ignored when the text already has
     * a point.
     */
    private void onCustomKeyboardKeyClick(final int viewId) {
        switch (viewId) {
            case R.id.button_0:
                onKeyBoardDigitClick("0");
                break;
            case R.id.button_1:
                onKeyBoardDigitClick("1");
                break;
            case R.id.button_2:
                onKeyBoardDigitClick("2");
                break;
            case R.id.button_3:
                onKeyBoardDigitClick("3");
                break;
            case R.id.button_4:
                onKeyBoardDigitClick("4");
                break;
            case R.id.button_5:
                onKeyBoardDigitClick("5");
                break;
            case R.id.button_6:
                onKeyBoardDigitClick("6");
                break;
            case R.id.button_7:
                onKeyBoardDigitClick("7");
                break;
            case R.id.button_8:
                onKeyBoardDigitClick("8");
                break;
            case R.id.button_9:
                onKeyBoardDigitClick("9");
                break;
            case R.id.button_decimal:
                if (selectedTimeCardCell == null || selectedTimeCardCell.getEditText() == null) {
                    return;
                }
                if (!selectedTimeCardCell.getEditText().getText().toString().contains(".")) {
                    onKeyBoardDigitClick(".");
                }
                break;
            case R.id.button_delete:
                onKeyBoardDeleteClick();
                break;
            case R.id.button_plus_minus:
                // Sign toggling depends on a stored integer setting; a value of 0 turns the
                // plus/minus key off.
                final int settingValue = DaoHelper.getInstance()
                                                  .getIntValue("a384dcdf-efca-4784-90c3-a4b900bef0c0");
                if (String.valueOf(settingValue).equalsIgnoreCase("0")) { return; }
                onKeyBoardSignedClick();
                break;
            case R.id.done_button:
                onKeyBoardDoneClick();
                break;
            case R.id.detail_button:
                onKeyBoardDetailClick();
                break;
        }
    }

    /**
     * Commits and hides the keypad. Clearing focus also runs onFocusChange(false), which calls
     * initAddTimeRequest again; that call finds the units unchanged and returns. Most click
     * handlers call this first, so a pending edit is saved before they act.
     */
    private void onKeyBoardDoneClick() {
        if (selectedTimeCardCell != null) {
            initAddTimeRequest(selectedTimeCardCell);
            final AppCompatEditText editText = selectedTimeCardCell.getEditText();
            if (editText != null) { editText.clearFocus(); }
        }
        customKeyBoardLayout.setVisibility(View.GONE);
    }

    /**
     * Appends the key to the current text when that text looks numeric and is not exactly "0";
     * otherwise the key replaces it. For example, "0" then "5" gives "5", "1.2" then "5" gives
     * "1.25", and empty text then "7" gives "7". The cursor moves to the end except for a lone "-"
     * or ".".
     */
    private void onKeyBoardDigitClick(final String digit) {
        if (selectedTimeCardCell == null) { return; }
        final AppCompatEditText editText = selectedTimeCardCell.getEditText();
        if (editText == null) { return; }
        String digitValue;
        final String previousDigit = editText.getText().toString();
        if (previousDigit.matches("[-.0-9]+") && !previousDigit.equalsIgnoreCase("0")) {
            digitValue = previousDigit + digit;
        } else {
            digitValue = "" + digit;
        }
        editText.setText(digitValue);
        if (!Utility.isEmpty(digitValue) && !digitValue.equalsIgnoreCase("-") &&
            !digitValue.equalsIgnoreCase(".")) {
            editText.setSelection(editText.getText().toString().length());
        }
    }

    /**
     * Applies parsed units to the selected cell without saving. An existing time gets the new
     * units and the day's start date, and the row count drops when going to zero or rises when
     * leaving zero. A cell without a time keeps the units until initAddTimeRequest creates one.
     */
    private void onKeyBoardDigitClick(double digit) {
        if (selectedTimeCardCell != null) {
            final EquipmentTime time = selectedTimeCardCell.getTime();
            if (time != null && time.getUnits() != digit) {
                if (digit == 0) {
                    selectedTimeCardCell.getTimeCardRow().updateTotalCount(false);
                } else if (time.getUnits() == 0) {
                    selectedTimeCardCell.getTimeCardRow().updateTotalCount(true);
                }
                //updating time
                time.setEntryDate(DateConversion.getDayBeginningTime(selectedTimeCardCell.getCurrentDate()));
                time.setUnits(digit);
            } else if (time == null) {
                selectedTimeCardCell.setTimeUnit(digit);
            }
        }
    }

    /**
     * Removes the last character of numeric-looking text; a single character leaves it empty.
     * Other text is left as it is.
     */
    private void onKeyBoardDeleteClick() {
        if (selectedTimeCardCell == null) { return; }
        final AppCompatEditText editText = selectedTimeCardCell.getEditText();
        if (editText == null) { return; }
        final String textFromEditText = editText.getText().toString();
        if (textFromEditText.matches("[-.0-9]+")) {
            String updatedText = "";
            if (textFromEditText.length() > 1) {
                updatedText = textFromEditText.substring(0, textFromEditText.length() - 1);
            }
            editText.setText(updatedText);
            if (!Utility.isEmpty(updatedText) && !updatedText.equalsIgnoreCase("-") &&
                !updatedText.equalsIgnoreCase(".")) {
                editText.setSelection(editText.getText().toString().length());
            }
        }
    }

    /**
     * Toggles a leading minus: "3.5" becomes "-3.5", "-3.5" becomes "3.5", "0" stays as it is, and
     * empty text becomes "-". The result is pushed as units unless it is "-", "." or "-.".
     */
    private void onKeyBoardSignedClick() {
        if (selectedTimeCardCell == null) { return; }
        final AppCompatEditText editText = selectedTimeCardCell.getEditText();
        if (editText == null) { return; }
        final String textInEditText = editText.getText().toString();
        if (!Utility.isEmpty(textInEditText)) {
            if (textInEditText.contains("-")) {
                editText.setText(textInEditText.substring(1));
            } else {
                if (!textInEditText.equalsIgnoreCase("0")) {
                    editText.setText("-" + textInEditText);
                }
            }
            String editTextString = editText.getText().toString();
            if (!Utility.isEmpty(editTextString) && !editTextString.equalsIgnoreCase("-") &&
                !editTextString.equalsIgnoreCase(".") && !editTextString.equalsIgnoreCase("-.")) {
                onKeyBoardDigitClick(Utility.roundOff(Float.parseFloat(editText.getText()
                                                                               .toString()), 2));
            }
            editText.setSelection(editText.getText().toString().length());
        } else {
            editText.setText("-");
        }
    }

    /**
     * Commits the cell first. When the cell has nonzero units but no time yet, it builds an
     * in-memory time for it and marks it changed; the units move from the cell to the time, and
     * the cell's stored units are set to zero. A cell with zero units is left as it is.
     */
    private void onKeyBoardDetailClick() {
        onKeyBoardDoneClick();
        EquipmentTime time = selectedTimeCardCell.getTime();
        if ((time == null && selectedTimeCardCell.getTimeUnit() == 0) ||
            (time != null && time.getUnits() == 0)) {
            return;
        }
        if (time == null) {
            time = RemotePayrollHelper.equipmentTimeFromEquipmentTimeCard(selectedTimeCardCell.getTimeCardRow()
                                                                                              .getTimeCard());
            time.setUnits(selectedTimeCardCell.getTimeUnit());
            //setting original units
            time.setOriginalUnits(0.0);
            time.setEquipmentId(selectedTimeCardCell.getEquipmentId());
            time.setEntryDate(DateConversion.getDayBeginningTime(selectedTimeCardCell.getCurrentDate()));
            time.setTimeDate(DateConversion.getDayBeginningTime(selectedTimeCardCell.getCurrentDate()));
            time.setPeriodEndDate(RemotePayrollHelper.getInstance().getPeriodEndDate());
            time.setLevel(RemotePayrollHelper.getInstance().getTimeLevel(0L, time, true));
            time.setExistsOnServer(false);
            selectedTimeCardCell.setTime(time);
            time.setTimeChanged(true);
            selectedTimeCardCell.setTimeUnit(0.0);
        }
    }

    /**
     * Rebuilds the screen for the shown day. A nonzero EmployeeForDailyTimeCard preference limits
     * the list to that one item; otherwise the group's active equipment is used. It then cuts the
     * page, fills the slots and arrows, and downloads silently.
     */
    private void refreshTimeCards() {
        try {
            View rootView = getView();
            AppCompatTextView currentDate = (AppCompatTextView) rootView.findViewById(R.id.current_date);
            currentDate.setText(DateConversion.fromLongToString(periodStartDate, systemDateFormat));
            final long id = AppPref.getInstance()
                                   .getLongValue("EmployeeForDailyTimeCard");
            if (id != 0) {
                final Equipment equipment = DaoHelper.getInstance()
                                                     .getEquipment(id);
                if (activeEmployees == null) {
                    activeEmployees = new ArrayList<Equipment>();
                } else {
                    activeEmployees.clear();
                }
                activeEmployees.add(equipment);
            } else {
                activeEmployees = RemotePayrollHelper.getInstance().getActiveEquipmentListForGroup();
            }
            getCurrentEmployees();
            refreshSelectedEmployeesInformation(true);
            setEmployeeNextPreviousButtons();
            onRefreshClick(false);
        } catch (Exception e) {
            LogUtility.printErrorMessage(CLASS_TAG, e);
        }
    }

    /**
     * Finds the slot of the returned equipment id on the page and redraws only that image from a
     * fresh database read. An id of zero, or a missing view, does nothing.
     */
    private void refreshSelectedEquipmentImage(long selectedEmployeeId) {
        if (getView() == null || selectedEmployeeId == 0) { return; }
        try {
            Equipment equipmentObj;
            int employeeIndex = 0;
            final Iterator<Equipment> itr = selectedEmployees.iterator();
            while (itr.hasNext()) {
                equipmentObj = itr.next();
                if (equipmentObj.getId() == selectedEmployeeId) { break; }
                employeeIndex++;
            }
            final AppCompatImageView equipmentImageView = employeeImageViewList.get(employeeIndex);
            equipmentImageView.setVisibility(View.VISIBLE);
            final Equipment equipment = DaoHelper.getInstance().getEquipment(selectedEmployeeId);
            if (equipment == null) { return; }
            final Bitmap employeeImageBitmap = equipment.getPhoto(AppConstants.PHOTO_SCALE.SMALL);
            equipmentImageView.setTag(equipment);
            equipmentImageView.setOnClickListener(this);
            if (employeeImageBitmap != null) {
                equipmentImageView.setImageBitmap(employeeImageBitmap);
                equipmentImageView.setImageDrawable(new RoundedImageView(employeeImageBitmap));
            } else {
                equipmentImageView.setImageDrawable(getApplicationContext().getResources()
                                                                           .getDrawable(
                                                                                   R.drawable.default_emp_photo_small));
            }
        } catch (Exception e) {
            LogUtility.printErrorMessage(CLASS_TAG, e);
        }
    }
}
