/*
 * Shows and edits one week of equipment time for a selected piece of equipment. The screen has a
 * header for the equipment, seven day columns with daily totals and comment buttons, and a list of
 * time card rows whose cells are typed into through an on-screen number pad. Local records are
 * read through RemotePayrollHelper and EquipmentWeeklyTimeCardHelper. Each edit is saved to its
 * local entity and then queued to BackgroundSyncManager as a SyncEquipmentTimeToServer request,
 * whose progress updateView paints on the cell border. Other server requests are counted in
 * totalRequestInProgress, which blocks clicks and keeps the progress bar up until each one reports
 * back, while child screens return through onActivityResult by request code and trigger rebuilds
 * of rows, header or comment icons.
 */
package com.telbeFen.EquipmentWeeklyTimeCard;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.InputType;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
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
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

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
import com.telbeFen.Database.EquipmentTime;
import com.telbeFen.Database.EquipmentTimeCard;
import com.telbeFen.Database.Groups;
import com.telbeFen.Generic.Employee.CommentFragment;
import com.telbeFen.Generic.Equipment.AddEquipmentTimeCardFragment;
import com.telbeFen.Generic.Equipment.EquipmentCommentFragment;
import com.telbeFen.Generic.Equipment.EquipmentCopyTimeFragment;
import com.telbeFen.Generic.Equipment.EquipmentDetailFragment;
import com.telbeFen.Generic.Equipment.MoveEquipmentTimeFragment;
import com.telbeFen.Generic.Equipment.QuickLookFragment;
import com.telbeFen.Helper.EquipmentWeeklyTimeCardHelper;
import com.telbeFen.Helper.RemotePayrollHelper;
import com.telbeFen.HelperEntities.EquipmentTimeCardCell;
import com.telbeFen.HelperEntities.EquipmentTimeCardRow;
import com.telbeFen.R;
import com.telbeFen.SyncHelper.BackgroundSyncManager;
import com.telbeFen.WebAPI.AddEmployeeTimes;
import com.telbeFen.WebAPI.AddEquipmentTimes;
import com.telbeFen.WebAPI.ApprovalTimeCardRequestForEquipment;
import com.telbeFen.WebAPI.DeleteEquipmentTimeCard;
import com.telbeFen.WebAPI.DownloadEquipmentComment;
import com.telbeFen.WebAPI.DownloadEquipmentWeeklyTime;
import com.telbeFen.WebAPI.PreFillTimeForEquipment;
import com.telbeFen.WebAPI.SyncEquipmentTimeToServer;
import com.telbeFen.Widgets.BaseActivity;
import com.telbeFen.Widgets.DialogFragmentEx;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as its own listener for clicks, touches, focus changes, search text, list scrolling, cell
 * text edits and web request callbacks, so every wired view and request routes back into the
 * handlers of this class.
 */
public class TimeCardFragment extends DialogFragmentEx implements IWebRequestStatusReceiver, IUpdateUIThread,
        SwipeRefreshLayout.OnRefreshListener, AbsListView.OnScrollListener, OnTextChangedListener {

    public final static String CLASS_TAG = "TimeCardFragment";
    /**
     * Request code given to the equipment picker; its OK result carries SelectedEquipmentIndex and
     * is handled by onEquipmentChange(Intent).
     */
    private final int EQUIPMENT_PICKER_REQUEST_CODE=1001;
    /**
     * Position of selectedEquipment in activeEquipments. The previous and next arrows keep it
     * between 0 and size minus 1, and it falls back to 0 when the stored equipment is not active.
     */
    private int selectedEquipmentIndex;
    private Equipment selectedEquipment;
    /**
     * Number of counted server requests still awaiting onSuccess or onFailure. While it is above
     * zero every click is ignored and the progress bar stays shown. Decrements never take it below
     * zero, and cell syncs are never counted.
     */
    private int totalRequestInProgress;
    private List<Equipment> activeEquipments;
    /**
     * Period bounds in milliseconds, as passed to Date, read from RemotePayrollHelper each time
     * the view is built; dateList starts at periodStartDate.
     */
    private long periodStartDate;
    private long periodEndDate;
    private TimeCardAdapter listAdapter;
    /**
     * Sum of all units for the selected equipment over the period, rebuilt by
     * refreshSelectedEquipmentInformation; onMoveTimeClick refuses to open while it is zero.
     */
    private float weeklyTotalCount;
    /**
     * Tint for comment buttons whose day has comment text, worked out once as a darker shade of a
     * fixed color.
     */
    private int filterColorWithData;
    private int filterColorWithoutData;
    /**
     * Rows last built for the list, one per time card of the selected equipment; each refresh
     * replaces them.
     */
    private List<EquipmentTimeCardRow> timeCardRows;
    private LinearLayout customKeyBoardLayout;
    /**
     * Cell whose edit text last gained focus. The number pad writes into it, and the done key,
     * focus loss or any action elsewhere commits it through initAddTimeRequest. A row action sets
     * it back to null.
     */
    private EquipmentTimeCardCell selectedTimeCardCell;
    /**
     * These three view lists and dateList share one index per day, 0 to 6, so the nth text views
     * show and total the nth date.
     */
    private List<AppCompatTextView> payTypeLayoutList;
    private List<Long> dateList;
    private List<AppCompatTextView> weekDayNameList;
    private List<AppCompatTextView> weekDayDateList;
    /**
     * Set once a previous or next press actually moves the index; onEquipmentChange reloads only
     * when it is true.
     */
    private boolean isOnEquipmentChange;
    /**
     * Comments of the selected equipment keyed by their date formatted as EEE, MMM dd, yyyy.
     * onCommentClick and refreshCommentImageBackground look days up with keys built in that same
     * format, so the formats must stay in step.
     */
    private HashMap<String,EquipmentComment> equipmentCommentMap;
    /**
     * True from the opening of the equipment picker until its result arrives or a 1031 result code
     * is seen; in the meantime onClick ignores every click.
     */
    private boolean isAddEquipmentClick;

    public TimeCardFragment() {
        super();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Both tints are parsed from shaded hex strings once per fragment instance instead of on
        // each refresh.
        filterColorWithData = Color.parseColor(Utility.shadeHexColor("#E8B76D", -0.4f));
        filterColorWithoutData = Color.parseColor(Utility.shadeHexColor("#dcdcdc", -.4f));

        // The collections are created before any view exists, so later view callbacks can clear
        // and refill them without null checks.
        equipmentCommentMap = new HashMap<>();
        timeCardRows = new ArrayList<>();
        dateList = new ArrayList<>();
        activeEquipments = new ArrayList<Equipment>();
        weekDayNameList = new ArrayList<AppCompatTextView>();
        weekDayDateList = new ArrayList<AppCompatTextView>();
        payTypeLayoutList = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates through the base class with the weekly time card layout; initView then wires
        // every control before the view is returned.
        View rootView = super.onCreateView(inflater, R.layout.fragment_equipment_weekly_time_card, container, false);
        initView(rootView);
        return rootView;
    }

    private void initView(View rootView) {
        // The period bounds must be read before initEquipmentSummaryView builds dateList from
        // periodStartDate, so this order has to stay.
        periodStartDate = RemotePayrollHelper.getInstance().getPeriodStartDate();
        periodEndDate = RemotePayrollHelper.getInstance().getPeriodEndDate();

        AppCompatTextView moveTimeCardButton = (AppCompatTextView) rootView.findViewById(R.id.move_time_card);
        // Icon-style labels get the helper's icon font, and every click on them goes to onClick.
        moveTimeCardButton.setTypeface(RemotePayrollHelper.getInstance().getAwesomeFont());
        moveTimeCardButton.setOnClickListener(this);

        AppCompatTextView prefillTimeButton = (AppCompatTextView) rootView.findViewById(R.id.pre_fill_time_card);
        prefillTimeButton.setTypeface(RemotePayrollHelper.getInstance().getAwesomeFont());
        prefillTimeButton.setOnClickListener(this);

        AppCompatTextView copyTimeButton = (AppCompatTextView) rootView.findViewById(R.id.copy_time_card);
        copyTimeButton.setTypeface(RemotePayrollHelper.getInstance().getAwesomeFont());
        copyTimeButton.setOnClickListener(this);

        ((LinearLayout) rootView.findViewById(R.id.previous_employee_layout)).setOnClickListener(this);
        ((LinearLayout) rootView.findViewById(R.id.next_employee_layout)).setOnClickListener(this);
        ((AppCompatTextView) rootView.findViewById(R.id.previous_employee)).setTypeface(RemotePayrollHelper.getInstance().getAwesomeFont());
        ((AppCompatTextView) rootView.findViewById(R.id.next_employee)).setTypeface(RemotePayrollHelper.getInstance().getAwesomeFont());

        ((AppCompatTextView) rootView.findViewById(R.id.employee_name)).setOnClickListener(this);
        ((AppCompatTextView) rootView.findViewById(R.id.employee_code)).setOnClickListener(this);

        // The adapter is given this fragment three times as listener arguments. Its text changes
        // come back to onTextChanged, which is how typed values reach the selected cell's time.
        listAdapter = new TimeCardAdapter(getApplicationContext(), this, this, this);
        listAdapter.setOnTextChangedListener(this);

        ListView equipmentListView = (ListView) rootView.findViewById(R.id.weekly_time_card_list);
        equipmentListView.setAdapter(listAdapter);
        // Scrolling the list hides the search bar through onScrollStateChanged, and touching the
        // swipe container shows it again through onTouch.
        equipmentListView.setOnScrollListener(this);

        SwipeRefreshLayout swipeView = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_container);
        swipeView.setOnTouchListener(this);

        SearchView searchView = (SearchView) rootView.findViewById(R.id.search_view);
        searchView.setOnClickListener(this);
        // Query text changes filter the adapter; submitting adds nothing more.
        searchView.setOnQueryTextListener(this);

        ((LinearLayout) rootView.findViewById(R.id.add_cost_code_layout)).setOnClickListener(this);
        ((AppCompatTextView) rootView.findViewById(R.id.add_cost_code_to_time_card_plus)).setTypeface(RemotePayrollHelper.getInstance().getAwesomeFont());

        ((RelativeLayout) rootView.findViewById(R.id.weekly_total_layout)).setOnClickListener(this);

        // The summary is set up once the period dates are known. The keyboard is wired last and is
        // hidden again on each time refresh.
        initEquipmentSummaryView(rootView);
        initCustomKeyBoard(rootView);
    }

    private void initEquipmentSummaryView(View rootView) {
        // Builds seven consecutive days from the period start: index 0 is periodStartDate and each
        // next entry is DateConversion.getNextDate of the one before. For a period starting on a
        // Monday, index 6 is the following Sunday.
        dateList.clear();
        long mStartDate = periodStartDate;
        dateList.add(mStartDate);
        long nextDate = mStartDate;

        for (int index = 1; index < 7; index++) {
            nextDate = DateConversion.getNextDate(nextDate);
            dateList.add(nextDate);
        }
        // Header views are added in day order so their list index matches dateList;
        // refreshSelectedEquipmentInformation reads all three lists for indexes 0 to 6.
        weekDayNameList.add((AppCompatTextView) rootView.findViewById(R.id.first_weekday_name_text_view));
        weekDayNameList.add((AppCompatTextView) rootView.findViewById(R.id.second_weekday_name_text_view));
        weekDayNameList.add((AppCompatTextView) rootView.findViewById(R.id.third_weekday_name_text_view));
        weekDayNameList.add((AppCompatTextView) rootView.findViewById(R.id.fourth_weekday_name_text_view));
        weekDayNameList.add((AppCompatTextView) rootView.findViewById(R.id.fifth_weekday_name_text_view));
        weekDayNameList.add((AppCompatTextView) rootView.findViewById(R.id.sixth_weekday_name_text_view));
        weekDayNameList.add((AppCompatTextView) rootView.findViewById(R.id.seventh_weekday_name_text_view));

        weekDayDateList.add((AppCompatTextView) rootView.findViewById(R.id.first_weekday_date_text_view));
        weekDayDateList.add((AppCompatTextView) rootView.findViewById(R.id.second_weekday_date_text_view));
        weekDayDateList.add((AppCompatTextView) rootView.findViewById(R.id.third_weekday_date_text_view));
        weekDayDateList.add((AppCompatTextView) rootView.findViewById(R.id.fourth_weekday_date_text_view));
        weekDayDateList.add((AppCompatTextView) rootView.findViewById(R.id.fifth_weekday_date_text_view));
        weekDayDateList.add((AppCompatTextView) rootView.findViewById(R.id.sixth_weekday_date_text_view));
        weekDayDateList.add((AppCompatTextView) rootView.findViewById(R.id.seventh_weekday_date_text_view));

        payTypeLayoutList.add((AppCompatTextView) rootView.findViewById(R.id.first_weekday_pay_type_horizontal_scroll_view));
        payTypeLayoutList.add((AppCompatTextView) rootView.findViewById(R.id.second_weekday_pay_type_horizontal_scroll_view));
        payTypeLayoutList.add((AppCompatTextView) rootView.findViewById(R.id.third_weekday_pay_type_horizontal_scroll_view));
        payTypeLayoutList.add((AppCompatTextView) rootView.findViewById(R.id.fourth_weekday_pay_type_horizontal_scroll_view));
        payTypeLayoutList.add((AppCompatTextView) rootView.findViewById(R.id.fifth_weekday_pay_type_horizontal_scroll_view));
        payTypeLayoutList.add((AppCompatTextView) rootView.findViewById(R.id.sixth_weekday_pay_type_horizontal_scroll_view));
        payTypeLayoutList.add((AppCompatTextView) rootView.findViewById(R.id.seventh_weekday_pay_type_horizontal_scroll_view));

        // All seven comment buttons share onClick, which passes the button id to onCommentClick to
        // find that day's header texts.
        rootView.findViewById(R.id.first_weekday_comment_button).setOnClickListener(this);
        rootView.findViewById(R.id.second_weekday_comment_button).setOnClickListener(this);
        rootView.findViewById(R.id.third_weekday_comment_button).setOnClickListener(this);
        rootView.findViewById(R.id.fourth_weekday_comment_button).setOnClickListener(this);
        rootView.findViewById(R.id.fifth_weekday_comment_button).setOnClickListener(this);
        rootView.findViewById(R.id.sixth_weekday_comment_button).setOnClickListener(this);
        rootView.findViewById(R.id.seventh_weekday_comment_button).setOnClickListener(this);

    }

    /**
     * Pad keys go through onCustomKeyboardKeyClick, which edits the selected cell's text directly
     * in place of the system keyboard.
     */
    private void initCustomKeyBoard(View rootView) {
        ((AppCompatButton) rootView.findViewById(R.id.button_1)).setOnClickListener(this);
        ((AppCompatButton) rootView.findViewById(R.id.button_2)).setOnClickListener(this);
        ((AppCompatButton) rootView.findViewById(R.id.button_3)).setOnClickListener(this);
        ((AppCompatButton) rootView.findViewById(R.id.button_4)).setOnClickListener(this);
        ((AppCompatButton) rootView.findViewById(R.id.button_5)).setOnClickListener(this);
        ((AppCompatButton) rootView.findViewById(R.id.button_6)).setOnClickListener(this);
        ((AppCompatButton) rootView.findViewById(R.id.button_7)).setOnClickListener(this);
        ((AppCompatButton) rootView.findViewById(R.id.button_8)).setOnClickListener(this);
        ((AppCompatButton) rootView.findViewById(R.id.button_9)).setOnClickListener(this);
        ((AppCompatButton) rootView.findViewById(R.id.button_0)).setOnClickListener(this);

        AppCompatButton decimalButton = (AppCompatButton) rootView.findViewById(R.id.button_decimal);
        decimalButton.setTypeface(RemotePayrollHelper.getInstance().getAwesomeFont());
        decimalButton.setOnClickListener(this);

        AppCompatButton deleteButton = (AppCompatButton) rootView.findViewById(R.id.button_delete);
        deleteButton.setTypeface(RemotePayrollHelper.getInstance().getAwesomeFont());
        deleteButton.setOnClickListener(this);

        AppCompatButton plusMinusButton = (AppCompatButton) rootView.findViewById(R.id.button_plus_minus);
        plusMinusButton.setTypeface(RemotePayrollHelper.getInstance().getAwesomeFont());
        plusMinusButton.setOnClickListener(this);

        AppCompatButton doneButton = (AppCompatButton) rootView.findViewById(R.id.done_button);
        doneButton.setTypeface(RemotePayrollHelper.getInstance().getAwesomeFont());
        doneButton.setOnClickListener(this);

        // Kept so the pad can be shown when a cell gains focus and hidden on the done key or after
        // each list refresh.
        customKeyBoardLayout = (LinearLayout) rootView.findViewById(R.id.custom_keyboard_layout);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater);
        // The export and pay type group items of the shared menu are hidden here, while refresh
        // and help are restyled through the base class helpers.
        menuInflater.inflate(R.menu.time_card_menu, menu);
        hideOptionMenuItem(menu.findItem(R.id.menu_export));
        modifyFontAwesomeOptionMenuItem(menu.findItem(R.id.menu_refresh), R.string.refresh);
        modifyHelpOptionMenuItem(menu.findItem(R.id.menu_help));
        hideOptionMenuItem(menu.findItem(R.id.menu_pay_type_group));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setActionBarTitle(getString(R.string.label_equipment_time_card));
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering here and unregistering in onDestroyView bound the window in which sync
        // callbacks reach this fragment; a cancelled child result registers again in
        // onActivityResult.
        BackgroundSyncManager.getInstance().registerReceiver(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The active list is reloaded on every resume, so selectedEquipmentIndex is worked out
        // again against the current list.
        activeEquipments = RemotePayrollHelper.getInstance().getActiveEquipmentListForGroup();

        long selectedId = 0;
        // The id is taken from EquipmentForTimeCard if it is positive, else from
        // WeeklyEquipmentTimeCardSelectedEquipmentId, else 0. With active list A, B, C and a
        // stored id of B, the index becomes 1. A stored id of equipment that is no longer active
        // is dropped, and A at index 0 is shown instead.
        long selectedEquipmentId = AppPref.getInstance().getLongValue("EquipmentForTimeCard");

        if (selectedEquipmentId > 0) {
            selectedId = AppPref.getInstance().getLongValue("EquipmentForTimeCard");
        } else if (AppPref.getInstance().getLongValue("WeeklyEquipmentTimeCardSelectedEquipmentId") > 0) {
            selectedId = AppPref.getInstance().getLongValue("WeeklyEquipmentTimeCardSelectedEquipmentId");
        }
        selectedEquipmentIndex = 0;

        selectedEquipment = DaoHelper.getInstance().getEquipment(selectedId);
        if (selectedEquipment != null) {
            if (activeEquipments != null && activeEquipments.contains(selectedEquipment)) {
                selectedEquipmentIndex = activeEquipments.indexOf(selectedEquipment);
            } else {
                selectedEquipment = null;
            }
        }

        // With no usable stored id the first active equipment is chosen. With an empty list
        // selectedEquipment stays null, and the header shows the select equipment prompt.
        if (selectedEquipment == null && activeEquipments != null && !activeEquipments.isEmpty()){
            selectedEquipment = activeEquipments.get(selectedEquipmentIndex);
        }

        // Header and totals, then rows, then arrows, then a non-manual refresh that downloads only
        // when the helper says a download is due and stays silent offline.
        refreshSelectedEquipmentInformation();
        refreshSelectedEquipmentTime();
        handleEquipmentNextPreviousButton();
        onRefreshClick(false);
    }

    @Override
    public void onDestroyView() {
        // Unregistered before the view goes away, so sync callbacks stop reaching views that no
        // longer exist.
        BackgroundSyncManager.getInstance().unregisterReceiver();
        super.onDestroyView();
    }

    @Override
    public void onClick(View view) {
        // Clicks are dropped while a counted request is pending or the equipment picker is open,
        // so no second action can start on data that is about to change.
        if (totalRequestInProgress > 0) {
            return;
        }
        if(isAddEquipmentClick){
            return;
        }

        switch (view.getId()) {
            case R.id.menu_help:
                // Most handlers first call onKeyBoardDoneClick, which commits the cell being
                // edited and hides the pad before anything else opens.
                onKeyBoardDoneClick();
                onHelpClick("Weekly time card");
                break;

            case R.id.menu_refresh:
                Utility.hideSoftKeyboard(getApplicationContext(), view.getWindowToken());
                onRefreshClick(true);
                break;

            case R.id.move_time_card:
                onMoveTimeClick();
                break;

            case R.id.copy_time_card:
                onCopyTimeClick();
                break;

            case R.id.pre_fill_time_card:
                onPreFillTimeClick();
                break;

            case R.id.entry_action:
                // Row buttons carry their list position as a tag under their own id, and that
                // position is looked up in the adapter.
                onRowActionClick((Integer) view.getTag(R.id.entry_action));
                break;

            case R.id.search_view:
                onKeyBoardDoneClick();
                ((SearchView) view).onActionViewExpanded();
                break;

            case R.id.job_explorer:
                onJobDetailClick((Integer) view.getTag(R.id.job_explorer));
                break;

            case R.id.employee_image:
                onEquipmentImageClick(view);
                break;

            case R.id.employee_name:
            case R.id.employee_code:
                onEquipment();
                break;
            case R.id.first_weekday_comment_button:
            case R.id.second_weekday_comment_button:
            case R.id.third_weekday_comment_button:
            case R.id.fourth_weekday_comment_button:
            case R.id.fifth_weekday_comment_button:
            case R.id.sixth_weekday_comment_button:
            case R.id.seventh_weekday_comment_button:
                // The button id itself is passed on, so onCommentClick can map it back to that
                // day's header texts.
                onCommentClick(view.getId());
                break;
            case R.id.previous_employee_layout:
                // FALSE moves to the previous equipment and TRUE to the next.
                onEquipmentChange(Boolean.FALSE);
                break;

            case R.id.next_employee_layout:
                onEquipmentChange(Boolean.TRUE);
                break;
            case R.id.add_cost_code_layout:
                onAddTimeCardClick();
                break;
            case R.id.weekly_total_layout:
                onQuickLookClick();
                break;
            case R.id.done_button:
            case R.id.button_plus_minus:
            case R.id.button_decimal:
            case R.id.button_delete:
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
                // Every key of the on-screen pad, the done key included, is routed by its view id.
                onCustomKeyboardKeyClick(view.getId());
                break;

            default:
                break;
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Results are handled by request code within each result code, so a request code listed
        // under one result code does nothing under another. Separately from all of this, result
        // code 1031 clears the picker flag so that clicks work again.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1000:
                    // Only a confirmed dialog that was raised for the pre-fill button starts the
                    // pre-fill request; any other confirmation that comes back here is ignored.
                    if (intent.getBooleanExtra("IsOkFromConfirmation", false) &&
                            intent.getIntExtra("ResourceId", 0) == R.id.pre_fill_time_card) {
                        initPreFillTimeRequest();
                    }
                    break;

                case 1020:
                    // After the add time card screen, the rows are rebuilt from the local store.
                    refreshSelectedEquipmentTime();
                    break;

                case 1012:
                    refreshSelectedEquipmentComments();
                    break;
                case EQUIPMENT_PICKER_REQUEST_CODE:
                    // The picker result chooses the equipment by index into the active list.
                    onEquipmentChange(intent);
                    break;

                case 1030:
                    // Moving time changes both the rows and the header totals, so both are
                    // rebuilt.
                    refreshSelectedEquipmentTime();
                    refreshSelectedEquipmentInformation();
                    break;

                case 1021:
                    // Commits the cell that was being edited and redraws the list so its status
                    // shows.
                    initAddTimeRequest(selectedTimeCardCell);
                    listAdapter.notifyDataSetChanged();
                    break;
                case 1033:
                    // Reloads the equipment entity before redrawing the header, so that changes
                    // made on the detail screen appear.
                    selectedEquipment.refresh();
                    refreshSelectedEquipmentInformation();
                    break;
                default:
                    break;
            }
        } else if (resultCode == Activity.RESULT_FIRST_USER) {
            switch (requestCode) {
                // Each of these codes, 1010 being the copy time screen, rebuilds only the rows.
                case 1009:
                case 1010:
                case 1011:
                    refreshSelectedEquipmentTime();
                    break;
                case 1030:
                    refreshSelectedEquipmentTime();
                    break;
                default:
                    break;
            }

        } else if (resultCode == Activity.RESULT_CANCELED) {
            // Registers for sync callbacks again after any cancelled child screen. A cancelled add
            // time card screen also gets its add button enabled again, since onAddTimeCardClick
            // disabled it.
            BackgroundSyncManager.getInstance().registerReceiver(this);
            switch (requestCode) {
                case 1020:
                    getView().findViewById(R.id.add_cost_code_layout).setEnabled(true);
                    break;
            }
        }
        if(resultCode == 1031){
            isAddEquipmentClick=false;
        }
    }

    @Override
    public void onSuccess(WebServiceRequest webServiceRequest, Object responseObject) {
        // With no selection nothing is refreshed and nothing is counted down.
        if (null == selectedEquipment) {
            return;
        }
        if (webServiceRequest instanceof DownloadEquipmentWeeklyTime) {
            DownloadEquipmentWeeklyTime downloadTimeRequest = (DownloadEquipmentWeeklyTime) webServiceRequest;

            // A weekly download counts down only when it was for the whole group or for this
            // equipment's server key, compared without case. A download for other equipment leaves
            // the counter as it is.
            if (downloadTimeRequest.isForGroup() || downloadTimeRequest.getEquipmentServerKey()
                    .equalsIgnoreCase(selectedEquipment.getServerKey())) {
                refreshSelectedEquipmentTime();
                refreshSelectedEquipmentInformation();
                if (totalRequestInProgress > 0) {
                    totalRequestInProgress -= 1;
                }
            }
        }

        if (webServiceRequest instanceof DownloadEquipmentComment) {
            refreshSelectedEquipmentComments();
            if (totalRequestInProgress > 0) {
                totalRequestInProgress -= 1;
            }
        }

        // Pre-fill and approval successes start a new weekly download through
        // refreshTimeCardAndTimeEntries, which counts itself up, so the progress bar stays until
        // that download finishes. For an approval, the counter goes from 1 to 2 on the refresh,
        // back to 1 on the decrement, and to 0 when the download succeeds.
        if (webServiceRequest instanceof PreFillTimeForEquipment) {
            if (totalRequestInProgress > 0) {
                totalRequestInProgress -= 1;
            }
            refreshTimeCardAndTimeEntries(false, true);
        }

        if (webServiceRequest instanceof ApprovalTimeCardRequestForEquipment) {
            refreshTimeCardAndTimeEntries(false, true);
            if (totalRequestInProgress > 0) {
                totalRequestInProgress -= 1;
            }
        }

        // A deleted time card triggers a fresh weekly download with true passed as clearDB.
        if (webServiceRequest instanceof DeleteEquipmentTimeCard) {
            refreshTimeCardAndTimeEntries(true, false);
            if (totalRequestInProgress > 0) {
                totalRequestInProgress -= 1;
            }
        }

        // Cell syncs were never counted, so they skip the counter and are passed to
        // onRequestComplete as successful.
        if (webServiceRequest instanceof SyncEquipmentTimeToServer) {
            onRequestComplete(webServiceRequest, Boolean.TRUE, null);
        }


        // The bar is hidden only once the count has reached zero.
        if (totalRequestInProgress == 0) {
            hideProgressBar();
        }
    }

    /**
     * Any failure other than an uncounted cell sync counts down one pending request, never below
     * zero, and refreshes nothing.
     */
    @Override
    public void onFailure(WebServiceRequest webServiceRequest, Object responseObject, String message) {
        if (!(webServiceRequest instanceof SyncEquipmentTimeToServer) && totalRequestInProgress > 0) {
            totalRequestInProgress -= 1;
        }

        // Hides the bar once the last counted request has ended, whether it succeeded or failed.
        if (totalRequestInProgress == 0) {
            hideProgressBar();
        }
    }

    @Override
    public void onRefresh() {

    }

  //Listeners


    @Override
    public void onWebServiceRequestProgressUpdate(WebServiceRequest webServiceRequest, int progress) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    @Override
    public WeakReference<Context> getApplicationWeakContext() {
        // A new weak reference wraps the application context on every call, so each caller in this
        // class reads it with get() at once.
        return new WeakReference<>(getApplicationContext());
    }


    @Override
    public void updateView(WebServiceRequest webServiceRequest, int responseCode) {
        // Add-time requests of the employee or equipment kind are ignored. Any other request is
        // cast to a cell sync, and nothing is painted unless it carries a cell that has an edit
        // text while the fragment is still attached.
        if (webServiceRequest instanceof AddEmployeeTimes || webServiceRequest instanceof AddEquipmentTimes) {
            return;
        }

        SyncEquipmentTimeToServer syncTimeRequest = (SyncEquipmentTimeToServer) webServiceRequest;
        if (syncTimeRequest == null) {
            return;
        }
        EquipmentTimeCardCell timeCardCell = syncTimeRequest.getTimeCardCell();


        if (timeCardCell == null) {
            return;
        }
        AppCompatEditText editText = timeCardCell.getEditText();
        EquipmentTime equipmentTime = timeCardCell.getTime();


        if (getActivity() == null || editText == null) {
            return;
        }

        // The code sets the cell border. 0 clears the failure flag and shows the pending border,
        // yellow when online and maroon when offline; initAddTimeRequest also sends 0 when it
        // cannot queue. 1 and 2 turn the border green, 3 marks a failure in red, and 4 restores
        // the plain border.
        switch (responseCode) {
            case 0:
                timeCardCell.setFailed(false);
                updateCellBorder(editText, BackgroundSyncManager.getInstance().isNetworkAvailable() ? R.drawable.light_yellow_background_border : R.drawable.maroon_background_border);
                break;

            case 1:
                updateCellBorder(editText, R.drawable.green_border_background);
                break;

            case 2:
                updateCellBorder(editText, R.drawable.green_border_background);
                // Code 2 makes the current units the new baseline, and a zero value detaches the
                // time from the cell so that the next edit builds a fresh entry.
                equipmentTime.setOriginalUnits(equipmentTime.getUnits());
                if (equipmentTime.getUnits() == 0) {
                    timeCardCell.setTime(null);
                }
                break;

            case 3:
                timeCardCell.setFailed(true);
                updateCellBorder(editText, R.drawable.red_border_backgorund);
                try {
                    // On failure the entry's units go back to the original value and are saved,
                    // unless the original was zero, in which case the entity keeps the failed
                    // value. A save error is logged and the border is still painted.
                    if (equipmentTime.getOriginalUnits() != 0) {
                        equipmentTime.setLockedForSync(false);
                        equipmentTime.setIsArchived(false);
                        equipmentTime.setUnits(equipmentTime.getOriginalUnits());
                        equipmentTime.save();
                    }
                } catch (Exception e) {
                    LogUtility.printErrorMessage(CLASS_TAG, e);
                }
                break;

            case 4:
                timeCardCell.setFailed(false);
                updateCellBorder(editText, R.drawable.rectangle_edit_text_background);
                break;
            default:
                break;
        }
        // The fill is recolored after whatever border was set, so every code ends with a white
        // cell interior.
        GradientDrawable sd = (GradientDrawable) editText.getBackground().mutate();
        sd.setColor(Color.parseColor("#FFFFFF"));
    }

    /**
     * Replaces the background with the given border drawable and fills it white; a null edit text
     * does nothing.
     */
    private void updateCellBorder(AppCompatEditText editText, int borderId) {
        if (editText != null) {
            editText.setBackground(ContextCompat.getDrawable(getApplicationContext(), borderId));
            // mutate gives this cell its own drawable state, so the white fill does not spread to
            // other views that use the same resource.
            GradientDrawable sd = (GradientDrawable) editText.getBackground().mutate();
            sd.setColor(Color.parseColor("#FFFFFF"));
        }
    }

    @Override
    public void onFocusChange(View view, boolean b) {
        if (b) {
            // Each cell view carries its EquipmentTimeCardCell as a tag under the pay type detail
            // id; gaining focus makes that cell the target of the number pad.
            selectedTimeCardCell = (EquipmentTimeCardCell) view.getTag(R.id.pay_type_detail_text_view);
            AppCompatEditText editText = selectedTimeCardCell.getEditText();
            // Text that is a valid number puts the cursor at its start, and any other text puts it
            // at the end.
            if (Utility.isValidNumber(editText.getText().toString())) {
                editText.setSelection(0);
            } else {
                editText.setSelection(editText.getText().toString().length());
            }
            showCustomKeyBoard();
        } else {
            // Losing focus commits the cell that owned the view, which may no longer be
            // selectedTimeCardCell.
            EquipmentTimeCardCell timeCardCell = (EquipmentTimeCardCell) view.getTag(R.id.pay_type_detail_text_view);
            initAddTimeRequest(timeCardCell);
        }
    }

    @Override
    public void onRequestComplete(WebServiceRequest webServiceRequest, boolean isSuccess, String errorMessage) {
        // Only cell syncs that finish while a cell is selected redraw the header totals, and a
        // successful one may also show the rating dialog.
        if(webServiceRequest instanceof SyncEquipmentTimeToServer && selectedTimeCardCell!=null) {
            refreshSelectedEquipmentInformation();
            if(isSuccess) {
                RemotePayrollHelper.showAppRatingDialog(getFragmentManager());
            }
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (view.getId() == R.id.swipe_container) {
            ((LinearLayout) getView().findViewById(R.id.search_view_layout)).setVisibility(View.VISIBLE);
            return true;
        } else if (view.getId() == R.id.pay_type_detail_text_view) {
            // The system keyboard is kept away by clearing the input type only while the touch is
            // handled, so the cursor still moves to the touch point. Restoring the type afterwards
            // keeps the text editable, and requestFocus then gives the cell focus so the custom
            // pad can take over.
            AppCompatEditText editText = (AppCompatEditText) view;
            // Backup the input type
            int inType = editText.getInputType();

            // Disable standard keyboard
            editText.setInputType(InputType.TYPE_NULL);

            // Call native handler
            editText.onTouchEvent(motionEvent);

            // Restore input type
            editText.setInputType(inType);
            editText.requestFocus();
            return true;
        }
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        if (listAdapter != null) {
            // Filtering runs through the adapter's filter with the raw query text.
            listAdapter.getFilter().filter(newText);
        }
        return true;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        ((LinearLayout) getView().findViewById(R.id.search_view_layout)).setVisibility(View.GONE);
    }

    @Override
    public void onTextChanged(AppCompatEditText editText, CharSequence sequence, int start, int before, int count) {
        // Only edits to the focused text of the selected cell update its time; edits reported for
        // any other cell are ignored.
        if (selectedTimeCardCell != null) {
            AppCompatEditText timeCardEditText = selectedTimeCardCell.getEditText();
            if (timeCardEditText == editText && timeCardEditText.isFocused()) {
                String inputText = sequence.toString();
                // A lone decimal point leaves the value as it is, and a lone minus sign counts as
                // zero until a digit follows it.
                if (inputText.equalsIgnoreCase(".")) {
                    // nothing to do here
                } else if (inputText.equalsIgnoreCase("-")) {
                    onKeyBoardDigitClick(0.0f);
                } else {
                    if (inputText.length() > 1 && inputText.charAt(inputText.length() - 1) == '.') {
                        inputText += "0";
                    }
                    // Empty text sets zero. Otherwise the value is parsed and passed through
                    // Utility.roundOff with 2 before it reaches onKeyBoardDigitClick(double); text
                    // that fails to parse is logged and leaves the value unchanged.
                    try {
                        if (!Utility.isEmpty(inputText)) {
                            onKeyBoardDigitClick(Utility.roundOff(Double.parseDouble(sequence.toString()), 2));
                        } else {
                            onKeyBoardDigitClick(0.0f);
                        }
                    } catch (Exception e) {
                        LogUtility.printErrorMessage(CLASS_TAG, e);
                    }
                }
            }
        }
    }


    // Self Functions

    private void onRefreshClick(boolean isManualRefresh) {
        // A manual refresh first commits the cell being edited.
        if (isManualRefresh) {
            onKeyBoardDoneClick();
        }

        if (null == selectedEquipment) {
            return;
        }

        // Offline, a manual refresh tells the user while an automatic one returns quietly.
        if (!Utility.isNetworkAvailable(getApplicationWeakContext().get())) {
            if (isManualRefresh) {
                Utility.showMessage(getApplicationWeakContext().get(), getString(R.string.network_connectivity_error_message));
            }
            return;
        }

        Groups selectedGroup = RemotePayrollHelper.getInstance().getSelectedGroup();

        // The helper decides from the group, the equipment and the manual flag whether each
        // download is due. Every download started here adds one to the pending count, and the bar
        // is shown only if something started.
        if (RemotePayrollHelper.getInstance().canDownloadEquipmentTimeForGroupEquipment(selectedGroup.getId(), selectedEquipment.getId(), isManualRefresh)) {
            RemotePayrollHelper.getInstance().initiateEquipmentWeeklyTimeDownloadForGroupEquipment(selectedGroup.getServerKey(), selectedEquipment.getServerKey(), true);
            totalRequestInProgress++;
        }

        if (RemotePayrollHelper.getInstance().canDownloadEquipmentCommentForGroup(selectedGroup.getId(), isManualRefresh)) {
            RemotePayrollHelper.getInstance().initiateEquipmentCommentDownload();
            totalRequestInProgress++;
        }

        if (totalRequestInProgress > 0) {
            showProgressBar();
        }
    }

    private void onRowActionClick(int actionId) {
        onKeyBoardDoneClick();
        // Rows of a locked period take no action at all.
        if (RemotePayrollHelper.isLockDate(periodStartDate)) {
            return;
        }

        // Clear focus before processing any approve/reclaim action
        if (selectedTimeCardCell != null) {
            AppCompatEditText editText = selectedTimeCardCell.getEditText();
            if (editText != null) {
                editText.clearFocus();
            }
        }

        // The row's time entries are gathered from every cell that holds a time, and the helper
        // checks them against the ordered approval path to decide which action is allowed.
        List<ApprovalPath> orderedApprovalPath = RemotePayrollHelper.getInstance().getOrderedApprovalPath();
        AppConstants.ApprovalType approvalType = null;
        List<EquipmentTime> timeEntries = new ArrayList<EquipmentTime>();

        EquipmentTimeCardRow row = (EquipmentTimeCardRow) listAdapter.getItem(actionId);
        if (row != null) {
            HashMap<Long, EquipmentTimeCardCell> cellMap = row.getTimeCardCellMap();
            for (Long key : cellMap.keySet()) {
                EquipmentTimeCardCell cell = cellMap.get(key);
                if (cell != null && cell.getTime() != null) {
                    timeEntries.add(cell.getTime());
                }
            }
        }

        // The selection is dropped here, so pad keys have no target until another cell gains
        // focus.
        selectedTimeCardCell = null;

        if (row == null) {
            return;
        }

        AppConstants.ApprovalStatus approvalStatus = row.getApprovalStatus();

        // The action depends on the row's status. A ready row with no time is deleted if it is
        // editable for its job and account and is not temporary. A ready row with time is
        // approved, an approved row is reclaimed and an unapproved row is promoted, each only when
        // the helper's permission check passes.
        if (approvalStatus == AppConstants.ApprovalStatus.ApprovalStatusReady && row.isEmptyRow()) {
            EquipmentTimeCard timeCard = row.getTimeCard();
            if (RemotePayrollHelper.getInstance().canEditForJob(timeCard.getJob(), timeCard.getGeneralLedgerAccount()) && !row.isTemporaryRow()) {
                initDeleteTimeCardRequest(row.getTimeCard());
            }
        } else if (approvalStatus == AppConstants.ApprovalStatus.ApprovalStatusReady
                && RemotePayrollHelper.getInstance().canApproveTime(timeEntries, orderedApprovalPath)) {
            approvalType = AppConstants.ApprovalType.Approved;
        }

        if (approvalStatus == AppConstants.ApprovalStatus.ApprovalStatusApproved
                && RemotePayrollHelper.getInstance().canReclaimTime(timeEntries, orderedApprovalPath)) {
            approvalType = AppConstants.ApprovalType.Reclaim;
        }

        if (approvalStatus == AppConstants.ApprovalStatus.ApprovalStatusUnapproved
                && RemotePayrollHelper.getInstance().canPromoteTime(timeEntries, orderedApprovalPath)) {
            approvalType = AppConstants.ApprovalType.Promote;
        }

        if (approvalType != null) {
            initiateApprovalTimeCardRequest(approvalType, row.getTimeCard());
        }

        // An open search bar is cleared, loses focus and is hidden after any row action.
        LinearLayout searchViewLayout = (LinearLayout) getView().findViewById(R.id.search_view_layout);
        if (searchViewLayout.getVisibility() == View.VISIBLE) {
            SearchView searchView = (SearchView) getView().findViewById(R.id.search_view);
            searchView.setQuery("", false);
            searchView.clearFocus();
            searchViewLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The equipment comes from the image's tag, which refreshSelectedEquipmentInformation sets.
     * Without it no detail screen opens, and the screen reports back as 1033.
     */
    private void onEquipmentImageClick(View view) {
        onKeyBoardDoneClick();

        Equipment equipment = null;
        Object equipmentObj = view.getTag();
        if (equipmentObj instanceof Equipment) {
            equipment = (Equipment) equipmentObj;
        }
        EquipmentDetailFragment employeeDetailFragment = new EquipmentDetailFragment();
        employeeDetailFragment.setFragmentResultListener(this, 1033);
        if (equipment != null) {
            Bundle bundle = new Bundle();
            bundle.putLong("SelectedEquipmentId", equipment.getId());
            employeeDetailFragment.setArguments(bundle);
            employeeDetailFragment.show(getFragmentManager(), EquipmentDetailFragment.CLASS_TAG);
        }
    }

    private void onJobDetailClick(int actionId) {
        // The position tag is looked up in the adapter, and the job of that row's time card opens
        // in the job explorer.
        EquipmentTimeCardRow row = (EquipmentTimeCardRow) listAdapter.getItem(actionId);

        showJobExplorer(row.getTimeCard().getJobId());
    }

    private void onEquipment() {
        onKeyBoardDoneClick();
        // The picker is shown as a dialog on tablets and as a full fragment otherwise. The flag
        // set afterwards blocks all clicks until its result arrives.
        EquipmentListFragment equipmentListFragment = new EquipmentListFragment();
        Bundle bundle = new Bundle();
        equipmentListFragment.setArguments(bundle);
        equipmentListFragment.setFragmentResultListener(this,EQUIPMENT_PICKER_REQUEST_CODE);
        equipmentListFragment.setSelectedEquipment(selectedEquipment);
        if (BaseActivity.isTablet) {
            equipmentListFragment.show(getFragmentManager(), EquipmentListFragment.CLASS_TAG);
        } else {
            loadFragment(equipmentListFragment, EquipmentListFragment.CLASS_TAG, true);
        }
        isAddEquipmentClick=true;
    }

    /**
     * Rebuilds the day's date from the header's day-name and date texts plus the year of that
     * day in dateList, then parses it with "EEE, MMM dd, yyyy". This works only if the header date
     * text has the "MMM dd" form.
     */
    private void onCommentClick(int actionId) {
        onKeyBoardDoneClick();
        if (selectedEquipment == null) {
            return;
        }
        String currentDate, currentDay;
        StringBuilder sb = new StringBuilder();

        Bundle bundle = new Bundle();

        currentDate = "";
        currentDay = "";

        switch (actionId) {
            case R.id.first_weekday_comment_button:
                currentDay = ((AppCompatTextView) getView().findViewById(R.id.first_weekday_name_text_view)).getText().toString();
                currentDate = ((AppCompatTextView) getView().findViewById(R.id.first_weekday_date_text_view)).getText().toString();
                break;
            case R.id.second_weekday_comment_button:
                currentDay = ((AppCompatTextView) getView().findViewById(R.id.second_weekday_name_text_view)).getText().toString();
                currentDate = ((AppCompatTextView) getView().findViewById(R.id.second_weekday_date_text_view)).getText().toString();
                break;
            case R.id.third_weekday_comment_button:
                currentDay = ((AppCompatTextView) getView().findViewById(R.id.third_weekday_name_text_view)).getText().toString();
                currentDate = ((AppCompatTextView) getView().findViewById(R.id.third_weekday_date_text_view)).getText().toString();
                break;
            case R.id.fourth_weekday_comment_button:
                currentDay = ((AppCompatTextView) getView().findViewById(R.id.fourth_weekday_name_text_view)).getText().toString();
                currentDate = ((AppCompatTextView) getView().findViewById(R.id.fourth_weekday_date_text_view)).getText().toString();
                break;
            case R.id.fifth_weekday_comment_button:
                currentDay = ((AppCompatTextView) getView().findViewById(R.id.fifth_weekday_name_text_view)).getText().toString();
                currentDate = ((AppCompatTextView) getView().findViewById(R.id.fifth_weekday_date_text_view)).getText().toString();
                break;
            case R.id.sixth_weekday_comment_button:
                currentDay = ((AppCompatTextView) getView().findViewById(R.id.sixth_weekday_name_text_view)).getText().toString();
                currentDate = ((AppCompatTextView) getView().findViewById(R.id.sixth_weekday_date_text_view)).getText().toString();
                break;
            case R.id.seventh_weekday_comment_button:
                currentDay = ((AppCompatTextView) getView().findViewById(R.id.seventh_weekday_name_text_view)).getText().toString();
                currentDate = ((AppCompatTextView) getView().findViewById(R.id.seventh_weekday_date_text_view)).getText().toString();
                break;
        }

        String mCurrentDate = currentDate;
        String mCurrentDay = currentDay;
        // The year is taken from the dateList day whose weekday name matches the clicked column,
        // with the period start's year as default. In a period that crosses into a new year, a
        // column after the turn of the year takes the later year and one before it keeps the
        // earlier year.
        String getYear = (String) DateFormat.format("yyyy", new Date(periodStartDate));
        for (Long day : dateList) {
            if (DateFormat.format("EEE", new Date(day)).toString().equals(mCurrentDay)) {
                getYear = (String) DateFormat.format("yyyy", new Date(day));
            }
        }

        sb.append(mCurrentDay);
        sb.append(", ");
        sb.append(mCurrentDate);
        sb.append(", ");
        sb.append(getYear);

        // The rebuilt string is parsed into the comment time, and the same string is the key into
        // equipmentCommentMap, so an existing comment for that day opens for editing by its id.
        long commentDate = DateConversion.fromStringToLong(sb.toString(), "EEE, MMM dd, yyyy");
        bundle.putLong("CommentTime", commentDate);
        sb.delete(0, sb.toString().length());

        sb.append(mCurrentDay);
        sb.append(", ");
        sb.append(mCurrentDate);
        sb.append(", ");
        sb.append(getYear);

        EquipmentComment equipmentComment = equipmentCommentMap.get(sb.toString());
        if (equipmentComment != null) {
            bundle.putLong("CommentId", equipmentComment.getId());
        }
        try {
            // The comment screen reports back as 1012, which redraws the comment icons.
            if (selectedEquipment != null) {
                bundle.putLong("SelectedEquipmentId", selectedEquipment.getId());
                FragmentManager fragmentManager = getFragmentManager();
                EquipmentCommentFragment equipmentCommentFragment = new EquipmentCommentFragment();
                equipmentCommentFragment.setArguments(bundle);
                equipmentCommentFragment.setFragmentResultListener(this, 1012);
                equipmentCommentFragment.show(fragmentManager, CommentFragment.CLASS_TAG);
            }
        } catch (Exception e) {
            LogUtility.printErrorMessage(CLASS_TAG, e);
        }
    }


    private void onCopyTimeClick() {
        onKeyBoardDoneClick();
        if (selectedEquipment == null) {
            return;
        }
        // Copying needs a connection. Its screen reports back under 1010 with the first-user
        // result, which rebuilds the rows.
        if (!BackgroundSyncManager.getInstance().isNetworkAvailable()) {
            Utility.showMessage(getApplicationContext(), getString(R.string.network_connectivity_error_message));
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putLong("SelectedEquipmentId", selectedEquipment.getId());
        EquipmentCopyTimeFragment equipmentCopyTimeFragment = new EquipmentCopyTimeFragment();
        equipmentCopyTimeFragment.setFragmentResultListener(this, 1010);
        equipmentCopyTimeFragment.setStartDate(periodStartDate);
        equipmentCopyTimeFragment.setEndDate(periodEndDate);
        equipmentCopyTimeFragment.setArguments(bundle);
        equipmentCopyTimeFragment.show(getFragmentManager(), EquipmentCopyTimeFragment.CLASS_TAG);
    }

    private void onMoveTimeClick() {
        onKeyBoardDoneClick();
        if (selectedEquipment == null) {
            return;
        }

        if (!BackgroundSyncManager.getInstance().isNetworkAvailable()) {
            Utility.showMessage(getApplicationContext(), getString(R.string.network_connectivity_error_message));
            return;
        }

        // weeklyTotalCount is only as current as the last refreshSelectedEquipmentInformation, and
        // it is compared with zero exactly. Entries that cancel out, such as 3 and -3, also give 0
        // and show the warning in place of the move screen.
        if (0 == weeklyTotalCount) {
            showWarningDialog(getString(R.string.msg_no_time_to_move));
            return;
        }
        MoveEquipmentTimeFragment moveEquipmentTimeFragment = new MoveEquipmentTimeFragment();
        moveEquipmentTimeFragment.setStartDate(periodStartDate);
        moveEquipmentTimeFragment.setEndDate(periodEndDate);
        moveEquipmentTimeFragment.setEquipment(selectedEquipment);
        moveEquipmentTimeFragment.setFragmentResultListener(this, 1030);
        // Like the picker, this screen is a dialog on tablets and a full fragment elsewhere; its
        // OK result rebuilds rows and header.
        if (BaseActivity.isTablet) {
            moveEquipmentTimeFragment.show(getFragmentManager(), MoveEquipmentTimeFragment.CLASS_TAG);
        } else {
            loadFragment(moveEquipmentTimeFragment, MoveEquipmentTimeFragment.CLASS_TAG, true);
        }
    }


    private void onPreFillTimeClick() {
        onKeyBoardDoneClick();
        if(selectedEquipment == null){
            return;
        }
        if (!BackgroundSyncManager.getInstance().isNetworkAvailable()) {
            Utility.showMessage(getApplicationContext(), getString(R.string.network_connectivity_error_message));
        } else {
            // Nothing is sent yet. Confirming the dialog comes back through onActivityResult,
            // which starts initPreFillTimeRequest.
            showConfirmationDialog(getString(R.string.msg_pre_fill_time), R.id.pre_fill_time_card);
        }
    }

    private void onQuickLookClick() {
        onKeyBoardDoneClick();
        if(selectedEquipment == null){
            return;
        }

        // Proceed with quick look fragment
        FragmentManager fragmentManager = getFragmentManager();
        // A quick look already on screen, found by its tag, prevents a second one from opening.
        Fragment fragment = fragmentManager.findFragmentByTag(QuickLookFragment.CLASS_TAG);
        if (fragment != null) {
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putLong("SelectedEquipmentId", selectedEquipment.getId());
        bundle.putLong("SelectedGroupId", RemotePayrollHelper.getInstance().getGroupId());
        bundle.putLong("PeriodStartDate", periodStartDate);
        bundle.putLong("PeriodEndDate", periodEndDate);

        QuickLookFragment quickLookFragment = new QuickLookFragment();
        quickLookFragment.setArguments(bundle);
        quickLookFragment.show(fragmentManager, QuickLookFragment.CLASS_TAG);
    }

    private void onAddTimeCardClick() {
        onKeyBoardDoneClick();
        if (selectedEquipment == null) {
            return;
        }

        // The add button stays disabled while the add screen is open, and a cancelled result under
        // 1020 enables it again.
        getView().findViewById(R.id.add_cost_code_layout).setEnabled(false);

        Bundle bundle = new Bundle();
        bundle.putLong("SelectedEquipmentId", selectedEquipment.getId());
        bundle.putBoolean("IsAddTimeCard", Boolean.TRUE);
        bundle.putLong("PeriodStartDate", periodStartDate);
        bundle.putLong("PeriodEndDate", periodEndDate);

        AddEquipmentTimeCardFragment addEquipmentTimeCardFragment = new AddEquipmentTimeCardFragment();
        addEquipmentTimeCardFragment.setArguments(bundle);
        addEquipmentTimeCardFragment.setFragmentResultListener(this, 1020);
        addEquipmentTimeCardFragment.show(getFragmentManager(), AddEquipmentTimeCardFragment.CLASS_TAG);
    }

    private void onEquipmentChange(boolean isCallFromNextButton) {
        if (isCallFromNextButton) {
            // Next moves only while the index is below the last position, and previous only while
            // it is above zero. With three active equipments at index 2, next leaves the index at
            // 2.
            if (null != activeEquipments && selectedEquipmentIndex < activeEquipments.size() - 1) {
                isOnEquipmentChange = true;
                selectedEquipmentIndex += 1;
            }

        } else {
            if (selectedEquipmentIndex > 0) {
                isOnEquipmentChange = true;
                selectedEquipmentIndex -= 1;
            }
        }

        // When the selection moves, the edit in progress is committed first and both stored
        // preferences are updated, so onResume finds the same equipment. The screen then reloads
        // in the same order as onResume.
        if (isOnEquipmentChange) {
            onKeyBoardDoneClick();
            selectedEquipment = activeEquipments.get(selectedEquipmentIndex);
            AppPref.getInstance().setLongValue("WeeklyEquipmentTimeCardSelectedEquipmentId", selectedEquipment.getId());
            AppPref.getInstance().setLongValue("EquipmentForTimeCard", selectedEquipment.getId());
            refreshSelectedEquipmentInformation();
            refreshSelectedEquipmentTime();
            handleEquipmentNextPreviousButton();
            onRefreshClick(false);
        }
    }

    private void onEquipmentChange(Intent intent) {
        activeEquipments = RemotePayrollHelper.getInstance().getActiveEquipmentListForGroup();
        // The index is applied to a freshly loaded active list with 0 as default, so it points at
        // the right equipment only when the picker used the same list order.
        selectedEquipmentIndex = intent.getIntExtra("SelectedEquipmentIndex",0);
        selectedEquipment = activeEquipments.get(selectedEquipmentIndex);
        AppPref.getInstance().setLongValue("WeeklyEquipmentTimeCardSelectedEquipmentId", selectedEquipment.getId());
        AppPref.getInstance().setLongValue("EquipmentForTimeCard", selectedEquipment.getId());
        refreshSelectedEquipmentInformation();
        refreshSelectedEquipmentTime();
        handleEquipmentNextPreviousButton();
        onRefreshClick(false);

        // Clears the picker flag that was blocking clicks.
        isAddEquipmentClick=false;
    }

    private void refreshSelectedEquipmentInformation() {
        View rootView = getView();
        if (selectedEquipment == null || rootView == null) {
            // With no selection the name label shows the select equipment prompt; without a view
            // nothing is drawn.
            if (selectedEquipment == null && rootView != null) {
                ((AppCompatTextView) rootView.findViewById(R.id.employee_name)).setText(getResources().getString(R.string.label_select_equipment));
            }
            return;
        }
        try {
            // Reset before the loop because refreshTimeInSummary adds each day's net to it;
            // without the reset the total would grow on every refresh.
            weeklyTotalCount = 0;
            // One query fetches the entries of the whole period, which each day's summary then
            // filters.
            List<EquipmentTime> dailyEquipmentTimeList = RemotePayrollHelper.getInstance().getTimeEntriesForGroupEquipment(selectedEquipment.getId(), periodStartDate, periodEndDate);

            AppCompatTextView equipmentName = (AppCompatTextView) rootView.findViewById(R.id.employee_name);
            AppCompatTextView equipmentCode = (AppCompatTextView) rootView.findViewById(R.id.employee_code);

            equipmentName.setOnClickListener(this);
            equipmentCode.setOnClickListener(this);

            AppCompatImageView equipmentImage = (AppCompatImageView) rootView.findViewById(R.id.employee_image);
            Drawable drawable = selectedEquipment.getDrawable(
                    getApplicationContext(),
                    AppConstants.PHOTO_SCALE.SMALL);

            equipmentImage.setImageDrawable(drawable);
            equipmentImage.setOnClickListener(this);
            // The equipment is kept as the image's tag for onEquipmentImageClick.
            equipmentImage.setTag(selectedEquipment);

            equipmentName.setText(selectedEquipment.getName());
            equipmentCode.setText("(#" + selectedEquipment.getCode() + ")");

            // For each of the seven days the name view shows the weekday name and the date view
            // shows the date in the helper's system format; the day's total then goes into the
            // matching summary text.
            for (int dateIndex = 0; dateIndex < 7; dateIndex++) {

                AppCompatTextView date = weekDayNameList.get(dateIndex);
                AppCompatTextView day = weekDayDateList.get(dateIndex);
                long currentDate = dateList.get(dateIndex);

                String dayOfTheWeek = (String) DateFormat.format("EEE", new Date(currentDate));
                String month = (String) DateFormat.format(RemotePayrollHelper.getInstance().getSystemDateFormat(true, true, false, true), new Date(currentDate));

                date.setText(dayOfTheWeek);
                day.setText(month);
                refreshTimeInSummary(payTypeLayoutList.get(dateIndex),dailyEquipmentTimeList,currentDate);
            }

            AppCompatTextView weeklyTotalTextView = (AppCompatTextView) rootView
                    .findViewById(R.id.weekly_total_count_text_view);

            // A zero total shows a plain 0, and any other total goes through Utility.roundOff.
            if (weeklyTotalCount != 0) {
                weeklyTotalTextView.setText(Utility.roundOff(weeklyTotalCount));
            } else {
                weeklyTotalTextView.setText("0");
            }
            // The comment icons belong to the same selection, so they are redrawn with the header.
            refreshSelectedEquipmentComments();
        } catch (Exception e) {
            LogUtility.printErrorMessage(CLASS_TAG, e);
        }
    }

    private void refreshSelectedEquipmentTime() {
        View rootView = getView();
        if (selectedEquipment == null || rootView == null) {
            return;
        }
        try {
            if (timeCardRows != null) {
                timeCardRows.clear();
            }
            // Rows are built for the period and the seven dates, and only a non-empty result is
            // handed to the adapter.
            List<EquipmentTimeCardRow> equipmentTimeCardRows = EquipmentWeeklyTimeCardHelper.getTimeCardRowList(periodStartDate, periodEndDate,
                    selectedEquipment, dateList);
            timeCardRows = equipmentTimeCardRows;

            if (timeCardRows != null && timeCardRows.size() > 0) {
                listAdapter.setTimeCardRows(timeCardRows);
            }

            SearchView searchView = (SearchView) rootView.findViewById(R.id.search_view);
            // Applying the current query again keeps a filtered list filtered after the rows
            // change.
            if (searchView != null && searchView.getQuery() != null) {
                onQueryTextChange(searchView.getQuery().toString());
            }

            // The adapter gets the locked dates of the seven days from the period start before it
            // redraws.
            listAdapter.setLockedDateList(RemotePayrollHelper.getLockedDates(periodStartDate, 7));
            listAdapter.notifyDataSetChanged();

            // The pad is hidden after every rebuild, even if a cell was being edited.
            customKeyBoardLayout.setVisibility(View.GONE);
        } catch (Exception e) {
            LogUtility.printErrorMessage(CLASS_TAG, e);
        }
        // This runs even when building the rows failed.
        RemotePayrollHelper.showAppRatingDialog(getFragmentManager());
    }

    private void refreshSelectedEquipmentComments() {

        if (null == selectedEquipment) {
            return;
        }

        // Only comments that have a date whose formatted text is non-empty are kept, and a later
        // comment with the same day key replaces an earlier one.
        List<EquipmentComment> equipmentCommentList = RemotePayrollHelper.getInstance().getCommentsForEquipment(selectedEquipment.getId());
        equipmentCommentMap.clear();

        for (EquipmentComment equipmentComment : equipmentCommentList) {
            if (equipmentComment.getCommentDate() != null) {
                String commentDate = DateConversion.fromLongToString(equipmentComment.getCommentDate(),
                        "EEE, MMM dd, yyyy");
                if (!Utility.isEmpty(commentDate)) {
                    equipmentCommentMap.put(commentDate, equipmentComment);
                }
            }
        }
        // Button days come from the helper's current period start, moving one getNextDate per
        // button, while dateList uses the periodStartDate field read when the view was built.
        long startDate = RemotePayrollHelper.getInstance().getPeriodStartDate();

        String currentDate = (String) DateFormat.format("EEE, MMM dd, yyyy", new Date(startDate));
        refreshCommentImageBackground(R.id.first_weekday_comment_button, currentDate, Boolean.TRUE);

        long nextDate = DateConversion.getNextDate(startDate);
        currentDate = (String) DateFormat.format("EEE, MMM dd, yyyy", new Date(nextDate));
        refreshCommentImageBackground(R.id.second_weekday_comment_button, currentDate, Boolean.TRUE);

        long thirdDate = DateConversion.getNextDate(nextDate);
        currentDate = (String) DateFormat.format("EEE, MMM dd, yyyy", new Date(thirdDate));
        refreshCommentImageBackground(R.id.third_weekday_comment_button, currentDate, Boolean.TRUE);

        long fourthDate = DateConversion.getNextDate(thirdDate);
        currentDate = (String) DateFormat.format("EEE, MMM dd, yyyy", new Date(fourthDate));
        refreshCommentImageBackground(R.id.fourth_weekday_comment_button, currentDate, Boolean.TRUE);

        long fifthDate = DateConversion.getNextDate(fourthDate);
        currentDate = (String) DateFormat.format("EEE, MMM dd, yyyy", new Date(fifthDate));
        refreshCommentImageBackground(R.id.fifth_weekday_comment_button, currentDate, Boolean.TRUE);

        long sixthDate = DateConversion.getNextDate(fifthDate);
        currentDate = (String) DateFormat.format("EEE, MMM dd, yyyy", new Date(sixthDate));
        refreshCommentImageBackground(R.id.sixth_weekday_comment_button, currentDate, Boolean.TRUE);

        long seventhDate = DateConversion.getNextDate(sixthDate);
        currentDate = (String) DateFormat.format("EEE, MMM dd, yyyy", new Date(seventhDate));
        refreshCommentImageBackground(R.id.seventh_weekday_comment_button, currentDate, Boolean.TRUE);
    }

    /**
     * Tints a comment button when its day key maps to a comment with text; the attendance setting
     * chooses between the precomputed tint and a fixed opaque color. A day with no comment text
     * has its filter cleared.
     */
    private void refreshCommentImageBackground(int resourceId, String message, boolean isForTimeCard) {
        View rootView = getView();
        if (rootView == null) {
            return;
        }
        EquipmentComment equipmentComment = equipmentCommentMap.get(message.toString());
        String comment = null;
        if (equipmentComment != null) {
            comment = equipmentComment.getComment();
        }
        AppCompatImageButton imageButton = (AppCompatImageButton) rootView.findViewById(resourceId);

        if (!Utility.isEmpty(comment)) {
            if (!RemotePayrollHelper.getInstance().canDisplayAttendance()) {
                imageButton.setColorFilter(filterColorWithData);
            } else {
                imageButton.setColorFilter(Color.argb(255, 255, 140, 0));
            }
        } else {
            imageButton.setColorFilter(0);
        }
    }

    /**
     * Adds up the units of entries whose entry date, formatted as EE, matches the day's EEE text,
     * ignoring case. Entries are matched by weekday rather than full date, so this relies on the
     * list holding one seven-day period. Entries of 4 and 2.5 on Tuesday give 6.5 in that column
     * and add 6.5 to weeklyTotalCount.
     */
    private void refreshTimeInSummary(AppCompatTextView payTypeLayout, List<EquipmentTime> timeList, long currentDate) {
        double timeNet = 0;

        String date = (String) DateFormat.format("EEE", new Date(currentDate));
        try {
            for (EquipmentTime time : timeList) {
                if (time.getEntryDate() == null) {
                    continue;
                }
                String entryDate = DateFormat.format("EE", new Date(time.getEntryDate())).toString();
                if (entryDate.equalsIgnoreCase(date)) {
                    timeNet += time.getUnits();
                }
            }
            // A zero net leaves the column blank rather than showing 0. The net is still added, so
            // the weekly total remains the sum of all seven columns.
            if (timeNet != 0) {
                payTypeLayout.setText(Utility.roundOff(timeNet));
            } else {
                payTypeLayout.setText("");
            }
            weeklyTotalCount += timeNet;
        } catch (Exception e) {
            LogUtility.printErrorMessage(CLASS_TAG, e);
        }
    }

    /**
     * Starts a new download for the selected equipment with clearDB passed through and counts it
     * as pending; offline it only shows the connectivity message.
     */
    private void refreshTimeCardAndTimeEntries(boolean clearDB, boolean preFillTime) {
        if (!Utility.isNetworkAvailable(getApplicationWeakContext().get())) {
            Utility.showMessage(getApplicationWeakContext().get(), getString(R.string.network_connectivity_error_message));
            return;
        }
        RemotePayrollHelper.getInstance().initiateEquipmentWeeklyTimeDownloadForGroupEquipment(selectedEquipment.getServerKey(), clearDB);
        totalRequestInProgress++;

        showProgressBar();
    }

    private void initAddTimeRequest(EquipmentTimeCardCell timeCardCell) {
        // There is nothing to commit when there is no cell, or when the cell has no time and its
        // pending units are zero.
        if (timeCardCell == null) {
            return;
        }

        boolean isNewEntry = false;
        if (null == timeCardCell.getTime() && timeCardCell.getTimeUnit() == 0)
            return;

        try {
            EquipmentTime equipmentTime = timeCardCell.getTime();
            // A cell with no time gets a new entry built from its row's time card. The entry is
            // dated to the start of the cell's day, marked as not on the server and counted in the
            // row total. Its units start at 0 so the comparison below sees a change.
            if (equipmentTime == null) {
                equipmentTime = RemotePayrollHelper.equipmentTimeFromEquipmentTimeCard(timeCardCell.getTimeCardRow()
                        .getTimeCard());
                equipmentTime.setUnits(0.0);
                equipmentTime.setOriginalUnits(0.0);
                equipmentTime.setEquipmentId(selectedEquipment.getId());
                equipmentTime.setGroupId(RemotePayrollHelper.getInstance().getGroupId());
                equipmentTime.setEntryDate(DateConversion.getDayBeginningTime(timeCardCell.getCurrentDate()));
                equipmentTime.setTimeDate(DateConversion.getDayBeginningTime(timeCardCell.getCurrentDate()));
                equipmentTime.setPeriodEndDate(RemotePayrollHelper.getInstance().getPeriodEndDate());
                equipmentTime.setLevel(RemotePayrollHelper.getInstance()
                        .getTimeLevel(0L, equipmentTime, true));
                equipmentTime.setLastSyncedOn(DateConversion.getCurrentDate());
                equipmentTime.setExistsOnServer(false);
                equipmentTime.setIsArchived(false);
                timeCardCell.setTime(equipmentTime);
                timeCardCell.getTimeCardRow().updateTotalCount(true);
                isNewEntry = true;
            }

            // The sync lock stops this method from committing the same entry twice while a commit
            // runs, and each normal exit below clears it.
            if ((equipmentTime).isLockedForSync())
                return;

            (equipmentTime).setLockedForSync(true);

            // A new entry takes the cell's pending units, while for an existing entry, whose units
            // onKeyBoardDigitClick(double) already set, the cell is brought in line with the
            // entry. A new cell typed as 8 has units 0 and pending 8, so its units become 8 and it
            // is marked changed.
            if (equipmentTime.getUnits() != timeCardCell.getTimeUnit()) {
                if (isNewEntry) {
                    equipmentTime.setUnits(timeCardCell.getTimeUnit());
                } else {
                    timeCardCell.setTimeUnit((equipmentTime).getUnits());
                }

                (equipmentTime).setTimeChanged(true);
            } else {
                (equipmentTime).setTimeChanged(false);
            }

            // A zero value empties the text and restores the plain border.
            if (equipmentTime.getUnits() == 0) {
                (timeCardCell.getEditText()).setText("");
                timeCardCell.getEditText().setBackground(getResources().getDrawable((R.drawable.rectangle_edit_text_background)));
            }

            // An unchanged entry is unlocked, and nothing is saved or sent.
            if (!equipmentTime.isTimeChanged()) {
                (equipmentTime).setLockedForSync(false);
                return;
            }

            // Entries that are already stored, with a non-null id, are marked dirty and are
            // archived when their units are zero.
            if ((equipmentTime).getId() != null) {

                (equipmentTime).setIsDirty(Boolean.TRUE);
                (equipmentTime).setIsArchived((equipmentTime).getUnits() == 0 ? true : false);
            }

            // The current DAO session is attached before saving, so new and loaded entities save
            // through the same session.
            equipmentTime.__setDaoSession(DaoHelper.getInstance().getDaoSession());

            (equipmentTime).save();
            // isTimeChanged is true at this point, so the condition holds for every entry with or
            // without a server key, and a sync request is always built.
            if (Utility.isEmpty((equipmentTime).getServerKey()) || (!Utility.isEmpty((equipmentTime).getServerKey()) && equipmentTime.isTimeChanged())) {
                SyncEquipmentTimeToServer request = new SyncEquipmentTimeToServer(getApplicationWeakContext());
                request.setUiDelegate(this);
                request.setTime(equipmentTime);
                request.setUiUpdateUIThread(this);
                if (timeCardCell != null) {
                    request.setTimeCardCell(timeCardCell);
                }
                (equipmentTime).setTimeChanged(false);
                // Online, the request is queued at high priority and its progress reaches
                // updateView. Offline, updateView is called with 0 at once, which paints the
                // offline border.
                if (BackgroundSyncManager.getInstance().isNetworkAvailable()) {
                    BackgroundSyncManager.getInstance().setUpdateUIThread(this);
                    BackgroundSyncManager.getInstance().addWebAPI(request, AppConstants.HttpPriority.High);
                } else {
                    updateView(request, 0);
                }
            }

            // The flags are cleared after queuing and the row works out its status again; an
            // exception is logged and the method returns.
            equipmentTime.setTimeChanged(false);
            equipmentTime.setLockedForSync(false);

            timeCardCell.getTimeCardRow().updateStatus(getApplicationContext());
        } catch (Exception e) {
            LogUtility.printErrorMessage(CLASS_TAG, e);
        }


    }

    /**
     * Pre-fill needs a selection and a connection. The group key is added only when a group is
     * selected, and the request counts as pending until its success starts a fresh download.
     */
    private void initPreFillTimeRequest() {
        if (null == selectedEquipment) {
            return;
        }
        if (!BackgroundSyncManager.getInstance().isNetworkAvailable()) {
            Utility.showMessage(getApplicationWeakContext().get(), getString(R.string.network_connectivity_error_message));
            return;
        }
        PreFillTimeForEquipment request = new PreFillTimeForEquipment(getApplicationWeakContext());
        request.setStartDate(periodStartDate);
        request.setEndDate(periodEndDate);
        request.setEquipmentServerKey(selectedEquipment.getServerKey());
        Groups group = RemotePayrollHelper.getInstance().getSelectedGroup();
        if (group != null) {
            request.setGroupServerKey(RemotePayrollHelper.getInstance().getGroupServerKey());
        }
        BackgroundSyncManager.getInstance().addWebAPI(request, AppConstants.HttpPriority.High);
        totalRequestInProgress++;

        showProgressBar();
    }

    /**
     * Sends the approval action for the time card, with the selected equipment and the period,
     * when the group has rights for that type; otherwise a warning names the missing permission.
     * Offline only the connectivity message is shown.
     */
    private void initiateApprovalTimeCardRequest(AppConstants.ApprovalType approvalType, EquipmentTimeCard equipmentTimeCard) {
        if (!Utility.isNetworkAvailable(getApplicationWeakContext().get())) {
            Utility.showMessage(getApplicationWeakContext().get(), getString(R.string.network_connectivity_error_message));
            return;
        }
        try {
            if (RemotePayrollHelper.getInstance().groupHasRights(approvalType)) {
                List<Equipment> equipmentList = new ArrayList<>();
                equipmentList.add(selectedEquipment);
                ApprovalTimeCardRequestForEquipment request = new ApprovalTimeCardRequestForEquipment(getApplicationWeakContext());
                request.setUiDelegate(this);
                request.setApprovalType(approvalType);
                request.setTimeCard(equipmentTimeCard);
                request.setStartDate(periodStartDate);
                request.setEndDate(periodEndDate);
                request.setEquipmentList(equipmentList);
                BackgroundSyncManager.getInstance().addWebAPI(request, AppConstants.HttpPriority.Normal);
                totalRequestInProgress++;

                showProgressBar();
            } else {
                String message = "";
                switch (approvalType) {
                    case Approved:
                        message = getString(R.string.msg_permission_to_approve_time);
                        break;
                    case Deny:
                        message = getString(R.string.msg_permission_to_deny_time);
                        break;
                    case Promote:
                        message = getString(R.string.msg_permission_to_promote_time);
                        break;
                    case Reclaim:
                        message = getString(R.string.msg_permission_to_reclaim_time);
                        break;
                    default:
                        break;

                }
                showWarningDialog(message);
            }
        } catch (Exception e) {
            LogUtility.printErrorMessage(CLASS_TAG + e);
        }
    }

    /**
     * Sends a delete for the time card with the selected equipment and the group key; its success
     * downloads the week again with clearDB true.
     */
    private void initDeleteTimeCardRequest(EquipmentTimeCard equipmentTimeCard) {
        if (null == equipmentTimeCard) {
            return;
        }
        try {
            DeleteEquipmentTimeCard request = new DeleteEquipmentTimeCard(getApplicationWeakContext());
            request.setUiDelegate(this);
            request.addEquipment(selectedEquipment);
            request.setGroupServerKey(RemotePayrollHelper.getInstance().getGroupServerKey());
            request.setTimeCard(equipmentTimeCard);
            BackgroundSyncManager.getInstance().addWebAPI(request, AppConstants.HttpPriority.Normal);
            totalRequestInProgress++;
            showProgressBar();
        } catch (Exception e) {
            LogUtility.printErrorMessage(CLASS_TAG, e);
        }
    }

    @Override
    public boolean onQueryTextSubmit(String s) {
        return false;
    }

    /**
     * An arrow takes the selected color when movement in its direction is possible and the
     * deselected color at that end, so with one equipment both are deselected. Nothing changes
     * when there is no view or the list is empty.
     */
    private void handleEquipmentNextPreviousButton() {
        View rootView = getView();

        if (rootView == null || activeEquipments.size() == 0) {
            return;
        }
        int employeeSize = activeEquipments.size();
        int selectedColor = getResources().getColor(R.color.orange);
        int deselectedColor = getResources().getColor(R.color.button_text_color);

        ((AppCompatTextView) rootView.findViewById(R.id.previous_employee)).setTextColor(employeeSize == 0 || selectedEquipmentIndex == 0 ? deselectedColor : selectedColor);
        ((AppCompatTextView) rootView.findViewById(R.id.next_employee)).setTextColor(employeeSize == 0 || selectedEquipmentIndex == (employeeSize - 1) ? deselectedColor : selectedColor);
    }

    private void showCustomKeyBoard() {
        if (customKeyBoardLayout.getVisibility() != View.VISIBLE) {
            customKeyBoardLayout.setVisibility(View.VISIBLE);
        }
    }

    private void onCustomKeyboardKeyClick(int resourceId) {
        switch (resourceId) {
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
                // A decimal point is added only when the text has none, so 1.5 cannot gain a
                // second point.
                if (selectedTimeCardCell != null && selectedTimeCardCell.getEditText() != null && !selectedTimeCardCell.getEditText().getText().toString().contains(".")) {
                    onKeyBoardDigitClick(".");
                }
                break;

            case R.id.button_plus_minus:
                // The sign key works only when an integer setting read by a fixed key is not 0;
                // otherwise the press is ignored.
                boolean isSignEnabled = !String.valueOf(DaoHelper.getInstance().getIntValue("a384dcdf-efca-4784-90c3-a4b900bef0c0")).equalsIgnoreCase("0");
                if (!isSignEnabled) {
                    return;
                }
                onKeyBoardSignedClick();
                break;

            case R.id.button_delete:
                onKeyBoardDeleteClick();
                break;

            case R.id.done_button:
                onKeyBoardDoneClick();
                break;
        }
    }

    private void onKeyBoardDoneClick() {
        // Commits the selected cell, clears its focus and then hides the pad; with no selection
        // only the pad is hidden.
        if (selectedTimeCardCell != null) {
            initAddTimeRequest(selectedTimeCardCell);
            AppCompatEditText editText = selectedTimeCardCell.getEditText();
            if (editText != null) {
                editText.clearFocus();
            }
        }
        customKeyBoardLayout.setVisibility(View.GONE);
    }

    private void onKeyBoardDigitClick(String input) {
        if (selectedTimeCardCell != null) {
            AppCompatEditText editText = selectedTimeCardCell.getEditText();
            if (editText != null) {
                String inputString = editText.getText().toString();
                // A digit is appended when the text is made of digits, points and minus signs and
                // is not exactly 0; otherwise the digit replaces the text. So 0 then 5 gives 5,
                // 1.5 then 2 gives 1.52, and empty then 3 gives 3.
                String newText = (inputString.matches("[-.0-9]+") && !inputString.equalsIgnoreCase("0")) ? inputString + input : "" + input;
                editText.setText(newText);
                // The cursor moves to the end unless the text is empty or a lone sign or point.
                if (!Utility.isEmpty(newText) && !newText.equalsIgnoreCase("-") && !newText.equalsIgnoreCase(".")) {
                    editText.setSelection(editText.getText().toString().length());
                }
            }
        }
    }

    /**
     * Writes a parsed value into the selected cell's entry and resets the entry date to the start
     * of the cell's day. A change to zero calls updateTotalCount(false), a change from zero calls
     * updateTotalCount(true), so 0 to 4 counts up and 4 to 0 counts down. A cell with no entry
     * only keeps the value as pending units for initAddTimeRequest.
     */
    private void onKeyBoardDigitClick(double newValue) {
        if (selectedTimeCardCell != null) {
            EquipmentTime equipmentTime = selectedTimeCardCell.getTime();
            if (equipmentTime != null && equipmentTime.getUnits() != newValue) {
                if (newValue == 0) {
                    selectedTimeCardCell.getTimeCardRow().updateTotalCount(false);
                } else {
                    if (equipmentTime.getUnits() == 0) {
                        selectedTimeCardCell.getTimeCardRow().updateTotalCount(true);
                    }
                }
                equipmentTime.setEntryDate(DateConversion.getDayBeginningTime(selectedTimeCardCell.getCurrentDate()));
                equipmentTime.setUnits(newValue);
            } else if (equipmentTime == null) {
                selectedTimeCardCell.setTimeUnit(newValue);
            }
        }
    }

    private void onKeyBoardDeleteClick() {
        if (selectedTimeCardCell != null) {
            AppCompatEditText editText = selectedTimeCardCell.getEditText();
            if (editText != null) {
                String inputString = editText.getText().toString();
                if (inputString.matches("[-.0-9]+")) {
                    // Removes the last character when the text is numeric, so 12.5 becomes 12. and
                    // a single character becomes empty; other text is left alone.
                    String newText = inputString.length() > 1 ? inputString.substring(0, inputString.length() - 1) : "";
                    editText.setText(newText);
                    if (!Utility.isEmpty(newText) && !newText.equalsIgnoreCase("-") && !newText.equalsIgnoreCase(".")) {
                        editText.setSelection(editText.getText().toString().length());
                    }
                }
            }
        }
    }

    /**
     * Toggles a leading minus. Text containing a minus loses its first character, other text gains
     * a minus unless it is 0, and empty text becomes a lone minus. If the result has a digit, its
     * value goes through Utility.roundOff with 2 into the entry, so 3.5 becomes -3.5 and the entry
     * gets -3.5.
     */
    private void onKeyBoardSignedClick() {
        if (selectedTimeCardCell != null) {
            AppCompatEditText editText = selectedTimeCardCell.getEditText();
            if (editText != null) {
                String inputString = editText.getText().toString();
                if (!Utility.isEmpty(inputString)) {
                    if (inputString.contains("-")) {
                        inputString = inputString.substring(1);
                        editText.setText(inputString);
                    } else {
                        if (!inputString.equalsIgnoreCase("0")) {
                            inputString = "-" + inputString;
                            editText.setText(inputString);
                        }
                    }
                    inputString = editText.getText().toString();
                    if (!Utility.isEmpty(inputString) && inputString.matches(".*[0-9].*")) {
                        onKeyBoardDigitClick(Utility.roundOff(Float.parseFloat(editText.getText().toString()), 2));
                    }
                    editText.setSelection(editText.getText().toString().length());
                } else {
                    editText.setText("-");
                }
            }
        }
    }
}
