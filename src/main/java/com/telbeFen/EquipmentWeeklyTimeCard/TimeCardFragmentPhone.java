/*
 * Shows and edits one piece of equipment's weekly time card on a phone, for the pay period that
 * RemotePayrollHelper supplies. onCreate sets up the lists, onCreateView builds seven day-start
 * dates from the period start, and onResume picks the equipment and renders the daily totals,
 * comment markers and a page of time card rows. The in-app keypad edits whichever row cell last
 * got focus. Pressing Done, leaving the cell or navigating away saves an EquipmentTime locally and
 * queues a SyncEquipmentTimeToServer whose progress recolours the cell through updateView.
 * Downloads, prefill and delete requests raise totalRequestInProgress, which blocks every click
 * until onSuccess or onFailure brings it back to zero.
 */
package com.telbeFen.EquipmentWeeklyTimeCard;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.InputType;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.global.synchronization.IUpdateUIThread;
import com.global.synchronization.IWebRequestStatusReceiver;
import com.global.synchronization.WebServiceRequest;
import com.global.utility.DateConversion;
import com.global.utility.LogUtility;
import com.global.utility.OnTextChangedListener;
import com.global.utility.Utility;
import com.telbeFen.AppConstants;
import com.telbeFen.AppPref;
import com.telbeFen.Database.DaoHelper;
import com.telbeFen.Database.Equipment;
import com.telbeFen.Database.EquipmentComment;
import com.telbeFen.Database.EquipmentTime;
import com.telbeFen.Database.EquipmentTimeCard;
import com.telbeFen.Database.EquipmentTimeCardDao;
import com.telbeFen.Database.Groups;
import com.telbeFen.Database.Job;
import com.telbeFen.Generic.Employee.CommentFragment;
import com.telbeFen.Generic.Equipment.AddEquipmentTimeCardFragment;
import com.telbeFen.Generic.Equipment.EquipmentCommentFragment;
import com.telbeFen.Generic.Equipment.EquipmentCopyTimeFragment;
import com.telbeFen.Generic.Equipment.EquipmentDetailFragment;
import com.telbeFen.Generic.Equipment.MoveEquipmentTimeFragment;
import com.telbeFen.Helper.EquipmentWeeklyTimeCardHelper;
import com.telbeFen.Helper.RemotePayrollHelper;
import com.telbeFen.HelperEntities.EquipmentTimeCardCell;
import com.telbeFen.HelperEntities.EquipmentTimeCardRow;
import com.telbeFen.R;
import com.telbeFen.SyncHelper.BackgroundSyncManager;
import com.telbeFen.WebAPI.AddEmployeeTimes;
import com.telbeFen.WebAPI.AddEquipmentTimes;
import com.telbeFen.WebAPI.DeleteEquipmentTimeCard;
import com.telbeFen.WebAPI.DownloadEquipmentComment;
import com.telbeFen.WebAPI.DownloadEquipmentWeeklyTime;
import com.telbeFen.WebAPI.PreFillTimeForEquipment;
import com.telbeFen.WebAPI.SyncEquipmentTimeToServer;
import com.telbeFen.Widgets.BaseActivity;
import com.telbeFen.Widgets.DialogFragmentEx;
import com.telbeFen.Widgets.RoundedImageView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as the click, long-click, touch and focus listener for its own views and hands itself to
 * the list adapter twice. Web request callbacks and cell sync updates also come back to it as
 * IWebRequestStatusReceiver and IUpdateUIThread.
 */
public class TimeCardFragmentPhone extends DialogFragmentEx implements IWebRequestStatusReceiver, IUpdateUIThread,
                                                OnTextChangedListener
{

  /**
   * Intent extra key read from the result with code 1022 to restore which time card row is shown
   * first.
   */
  public static final String SELECTED_ROW_INDEX             = "SelectedRowIndex";
  /**
   * Request code passed to EquipmentListFragment; onActivityResult routes a matching OK result to
   * onEquipmentChange(Intent).
   */
  private final int          EQUIPMENT_PICKER_REQUEST_CODE  = 1001;

  public static final String CLASS_TAG = "TimeCardFragmentPhone";
  /**
   * Current equipment, or null when the group has no active equipment. Most actions return early
   * while it is null.
   */
  private Equipment          selectedEquipment;
  private List<Equipment>    activeEquipments;
  /**
   * Position of selectedEquipment in activeEquipments. onResume and both onEquipmentChange
   * overloads keep the two in step, and the previous/next buttons move only this index.
   */
  private int                selectedEquipmentIndex;
  /**
   * Index into timeCardRows of the row that heads the visible page. refreshSelectedEquipmentTime
   * clamps it to the last row, and it is reset to 0 when there are no rows or after a delete.
   */
  private int                selectedTimeCardIndex;
  private List<EquipmentTimeCardRow> timeCardRows;
  private TimeCardAdapterPhone                               listAdapter;
  /**
   * Cached timeCardRows.size(), set in refreshSelectedEquipmentTime. Row navigation and the row
   * button colours use it as the bound.
   */
  private int                                           totalTimeCardRowCount;
  /**
   * Sum of the seven daily unit totals. It is zeroed and rebuilt by
   * refreshSelectedEquipmentInformation through refreshTimeInSummary. onMoveTimeClick refuses to
   * open when it is 0.
   */
  private float                                         weeklyTotalCount;
  /**
   * Set only by previous/next equipment navigation. refreshSelectedEquipmentTime consumes it to
   * clear the list when the newly shown equipment has no rows.
   */
  private boolean                                       isOnEquipmentChange;
  /**
   * Seven day-start timestamps beginning at periodStartDate. Index i lines up with index i of the
   * four view lists below.
   */
  private List<Long>                                    dateList;
  private List<AppCompatTextView>                       weekDayNameList;
  private List<AppCompatTextView>                       weekDayDateList;
  private List<AppCompatTextView>                       payTypeLayoutList;
  private List<AppCompatTextView>                       dayNameList;
  private long                                          periodStartDate;
  private long                                          periodEndDate;
  /**
   * Number of counted requests (weekly time download, comment download, prefill, delete) still
   * pending. It is raised where each request starts and lowered in onSuccess/onFailure, never
   * below 0.
   */
  private int                                           totalRequestInProgress;
  /**
   * Tint for comment buttons that have a comment when attendance display is off. It is derived
   * from a fixed hex colour darkened through Utility.shadeHexColor with -0.4.
   */
  private int                                           filterColorWithData;
  /**
   * Comments of the selected equipment keyed by their date formatted as "EEE, MMM dd, yyyy".
   * onCommentClick builds its lookup key in the same shape.
   */
  private HashMap<String, EquipmentComment>             equipmentCommentMap;
  /**
   * False until the first onResume runs a refresh. Picking equipment from the list sets it back to
   * false, so the next onResume downloads again.
   */
  private boolean                                       isRefreshOnStart;
  /**
   * Cell whose edit text last gained focus. Every keypad key, onTextChanged and
   * onKeyBoardDoneClick act on this cell only.
   */
  private EquipmentTimeCardCell                         selectedTimeCardCell;
  private LinearLayout                                  customKeyBoardLayout;

  public TimeCardFragmentPhone()
  {
  }

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setHasOptionsMenu(true);

    // Computed once per fragment instance rather than on every comment refresh.
    filterColorWithData = Color.parseColor(Utility.shadeHexColor("#E8B76D", -0.4f));
    equipmentCommentMap = new HashMap<String, EquipmentComment>();

    timeCardRows = new ArrayList<EquipmentTimeCardRow>();

    dateList = new ArrayList<Long>();
    activeEquipments = new ArrayList<Equipment>();

    weekDayNameList = new ArrayList<AppCompatTextView>();
    weekDayDateList = new ArrayList<AppCompatTextView>();
    payTypeLayoutList = new ArrayList<AppCompatTextView>();
    dayNameList = new ArrayList<AppCompatTextView>();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState)
  {
    // The returned view must exist before initView because every findViewById below runs against
    // it.
    View rootView = super.onCreateView(inflater, R.layout.fragment_equipment_weekly_time_card, container, false);

    initView(rootView);

    return rootView;
  }

  private void initView(View rootView)
  {
    // The period bounds are read before initEquipmentSummaryView, which needs periodStartDate to
    // build dateList.
    periodStartDate = RemotePayrollHelper.getInstance().getPeriodStartDate();
    periodEndDate = RemotePayrollHelper.getInstance().getPeriodEndDate();

    AppCompatTextView groupNameTextView = (AppCompatTextView) rootView
        .findViewById(R.id.group_name);
    groupNameTextView.setText(RemotePayrollHelper.getInstance().getGroupName());

    // The move, prefill and copy actions all funnel into onClick, where a pending request blocks
    // them.
    AppCompatTextView moveTimeCardButton = (AppCompatTextView) rootView
        .findViewById(R.id.move_time_card);
    moveTimeCardButton.setOnClickListener(this);

    AppCompatTextView preFillTimeCardButton = (AppCompatTextView) rootView
        .findViewById(R.id.pre_fill_time_card);
    preFillTimeCardButton.setOnClickListener(this);
    AppCompatTextView copyTimeCardButton = (AppCompatTextView) rootView
        .findViewById(R.id.copy_time_card);
    copyTimeCardButton.setTypeface(RemotePayrollHelper.getInstance().getAwesomeFont());
    copyTimeCardButton.setOnClickListener(this);

    LinearLayout previousLayout = (LinearLayout) rootView
        .findViewById(R.id.previous_employee_layout);
    previousLayout.setOnClickListener(this);
    LinearLayout nextLayout = (LinearLayout) rootView
        .findViewById(R.id.next_employee_layout);
    nextLayout.setOnClickListener(this);

    AppCompatTextView previousEmployeeTextView = (AppCompatTextView) rootView
        .findViewById(R.id.previous_employee);
    previousEmployeeTextView.setTypeface(RemotePayrollHelper.getInstance()
                                             .getAwesomeFont());
    AppCompatTextView nextEmployeeTextView = (AppCompatTextView) rootView
        .findViewById(R.id.next_employee);
    nextEmployeeTextView.setTypeface(RemotePayrollHelper.getInstance()
                                         .getAwesomeFont());

    // The same two locals are reused for the time card row navigation arrows after the equipment
    // arrows are wired.
    previousLayout = (LinearLayout) rootView
        .findViewById(R.id.previous_row_layout);
    previousLayout.setOnClickListener(this);
    nextLayout = (LinearLayout) rootView.findViewById(R.id.next_row_layout);
    nextLayout.setOnClickListener(this);

    AppCompatTextView previousCodeTextView = (AppCompatTextView) rootView
        .findViewById(R.id.previous_row);
    previousCodeTextView
        .setTypeface(RemotePayrollHelper.getInstance().getAwesomeFont());
    AppCompatTextView nextCodeTextView = (AppCompatTextView) rootView
        .findViewById(R.id.next_row);
    nextCodeTextView
        .setTypeface(RemotePayrollHelper.getInstance().getAwesomeFont());

    LinearLayout employeeInformationLayout = (LinearLayout) rootView
        .findViewById(R.id.employee_information_layout);
    employeeInformationLayout.setOnClickListener(this);
    LinearLayout codeDescriptionLayout = (LinearLayout) rootView
        .findViewById(R.id.code_description_layout);
    codeDescriptionLayout.setOnClickListener(this);
    // Only the code description has a long-click handler; onLongClick uses it to offer deletion of
    // an empty time card row.
    codeDescriptionLayout.setOnLongClickListener(this);
    View tabToAddCodeButton = rootView
        .findViewById(R.id.tab_to_add_codes);
    tabToAddCodeButton.setOnClickListener(this);
    AppCompatTextView equipmentNameAndCodeTextView = (AppCompatTextView) rootView
        .findViewById(R.id.equipment_name_and_code);
    equipmentNameAndCodeTextView.setOnClickListener(this);

    // The adapter gets this fragment as its listeners. onTouch and onFocusChange handle views with
    // id pay_type_detail_text_view, which carry their EquipmentTimeCardCell as a tag under that
    // same id.
    listAdapter = new TimeCardAdapterPhone(getApplicationContext(), this, this);
    listAdapter.setOnTextChangedListener(this);
    ListView timeCardListView = (ListView) rootView
        .findViewById(R.id.weekly_time_card_list);
    timeCardListView.setAdapter(listAdapter);

    // Must run after the period dates are read above and before any refresh, because it fills
    // dateList and the per-day view lists that refreshSelectedEquipmentInformation indexes 0 to 6.
    initEquipmentSummaryView(rootView);

    initCustomKeyBoard(rootView);
  }

  private void initEquipmentSummaryView(View rootView)
  {
    // first find out all the dates
    dateList.clear();
    // The first entry is the period start and each later one comes from DateConversion.getNextDate
    // on the previous one. Six loop passes give seven entries, indices 0 to 6.
    long startDate = periodStartDate;
    dateList.add(startDate);
    for(int i = 1; i < 7; i++)
    {
      startDate = DateConversion.getNextDate(startDate);
      dateList.add(startDate);
    }

    // Each list is cleared first so that a recreated view does not append a second set of seven
    // views. The add order, first through seventh, is what ties each view to dateList.get(index).
    weekDayNameList.clear();
    AppCompatTextView firstWeekDayNameTextView = (AppCompatTextView) rootView
        .findViewById(R.id.first_weekday_name_text_view);
    weekDayNameList.add(firstWeekDayNameTextView);

    AppCompatTextView secondWeekDayNameTextView = (AppCompatTextView) rootView
        .findViewById(R.id.second_weekday_name_text_view);
    weekDayNameList.add(secondWeekDayNameTextView);

    AppCompatTextView thirdWeekDayNameTextView = (AppCompatTextView) rootView
        .findViewById(R.id.third_weekday_name_text_view);
    weekDayNameList.add(thirdWeekDayNameTextView);

    AppCompatTextView fourthWeekDayNameTextView = (AppCompatTextView) rootView
        .findViewById(R.id.fourth_weekday_name_text_view);
    weekDayNameList.add(fourthWeekDayNameTextView);

    AppCompatTextView fifthWeekDayNameTextView = (AppCompatTextView) rootView
        .findViewById(R.id.fifth_weekday_name_text_view);
    weekDayNameList.add(fifthWeekDayNameTextView);

    AppCompatTextView sixthWeekDayNameTextView = (AppCompatTextView) rootView
        .findViewById(R.id.sixth_weekday_name_text_view);
    weekDayNameList.add(sixthWeekDayNameTextView);

    AppCompatTextView seventhWeekDayNameTextView = (AppCompatTextView) rootView
        .findViewById(R.id.seventh_weekday_name_text_view);
    weekDayNameList.add(seventhWeekDayNameTextView);

    weekDayDateList.clear();
    AppCompatTextView firstWeekDayDateTextView = (AppCompatTextView) rootView
        .findViewById(R.id.first_weekday_date_text_view);
    weekDayDateList.add(firstWeekDayDateTextView);

    AppCompatTextView secondWeekDayDateTextView = (AppCompatTextView) rootView
        .findViewById(R.id.second_weekday_date_text_view);
    weekDayDateList.add(secondWeekDayDateTextView);

    AppCompatTextView thirdWeekDayDateTextView = (AppCompatTextView) rootView
        .findViewById(R.id.third_weekday_date_text_view);
    weekDayDateList.add(thirdWeekDayDateTextView);

    AppCompatTextView fourthWeekDayDateTextView = (AppCompatTextView) rootView
        .findViewById(R.id.fourth_weekday_date_text_view);
    weekDayDateList.add(fourthWeekDayDateTextView);

    AppCompatTextView fifthWeekDayDateTextView = (AppCompatTextView) rootView
        .findViewById(R.id.fifth_weekday_date_text_view);
    weekDayDateList.add(fifthWeekDayDateTextView);

    AppCompatTextView sixthWeekDayDateTextView = (AppCompatTextView) rootView
        .findViewById(R.id.sixth_weekday_date_text_view);
    weekDayDateList.add(sixthWeekDayDateTextView);

    AppCompatTextView seventhWeekDayDateTextView = (AppCompatTextView) rootView
        .findViewById(R.id.seventh_weekday_date_text_view);
    weekDayDateList.add(seventhWeekDayDateTextView);

    // Despite the names, these are text views that show each day's unit total, written by
    // refreshTimeInSummary.
    payTypeLayoutList.clear();
    AppCompatTextView firstPayTypeLayout = (AppCompatTextView) rootView.findViewById(R.id.first_weekday_date_pay_total_text_view);
    payTypeLayoutList.add(firstPayTypeLayout);

    AppCompatTextView secondPayTypeLayout = (AppCompatTextView) rootView.findViewById(R.id.second_weekday_date_pay_total_text_view);
    payTypeLayoutList.add(secondPayTypeLayout);

    AppCompatTextView thirdPayTypeLayout = (AppCompatTextView) rootView.findViewById(R.id.third_weekday_date_pay_total_text_view);
    payTypeLayoutList.add(thirdPayTypeLayout);

    AppCompatTextView fourthPayTypeLayout = (AppCompatTextView) rootView.findViewById(R.id.fourth_weekday_date_pay_total_text_view);
    payTypeLayoutList.add(fourthPayTypeLayout);

    AppCompatTextView fifthPayTypeLayout = (AppCompatTextView) rootView.findViewById(R.id.fifth_weekday_date_pay_total_text_view);
    payTypeLayoutList.add(fifthPayTypeLayout);

    AppCompatTextView sixthPayTypeLayout = (AppCompatTextView) rootView.findViewById(R.id.sixth_weekday_date_pay_total_text_view);
    payTypeLayoutList.add(sixthPayTypeLayout);

    AppCompatTextView seventhPayTypeLayout = (AppCompatTextView) rootView.findViewById(R.id.seventh_weekday_date_pay_total_text_view);
    payTypeLayoutList.add(seventhPayTypeLayout);

    // Second row of day names at the bottom of the summary; refreshSelectedEquipmentInformation
    // sets it to the same "EEE" text as the top row.
    dayNameList.clear();
    AppCompatTextView firstDayNameTextView = (AppCompatTextView) rootView.findViewById(R.id.first_weekday_name_text_view_bottom);
    dayNameList.add(firstDayNameTextView);

    AppCompatTextView secondDayNameTextView = (AppCompatTextView) rootView.findViewById(R.id.second_weekday_name_text_view_bottom);
    dayNameList.add(secondDayNameTextView);

    AppCompatTextView thirdDayNameTextView = (AppCompatTextView) rootView.findViewById(R.id.third_weekday_name_text_view_bottom);
    dayNameList.add(thirdDayNameTextView);

    AppCompatTextView fourthDayNameTextView = (AppCompatTextView) rootView.findViewById(R.id.fourth_weekday_name_text_view_bottom);
    dayNameList.add(fourthDayNameTextView);

    AppCompatTextView fifthDayNameTextView = (AppCompatTextView) rootView.findViewById(R.id.fifth_weekday_name_text_view_bottom);
    dayNameList.add(fifthDayNameTextView);

    AppCompatTextView sixthDayNameTextView = (AppCompatTextView) rootView.findViewById(R.id.sixth_weekday_name_text_view_bottom);
    dayNameList.add(sixthDayNameTextView);

    AppCompatTextView seventhDayNameTextView = (AppCompatTextView) rootView.findViewById(R.id.seventh_weekday_name_text_view_bottom);
    dayNameList.add(seventhDayNameTextView);


    // All seven comment buttons go through onClick to onCommentClick, which tells the days apart
    // by the view id.
    rootView.findViewById(R.id.first_weekday_comment_button).setOnClickListener(this);
    rootView.findViewById(R.id.second_weekday_comment_button).setOnClickListener(this);
    rootView.findViewById(R.id.third_weekday_comment_button).setOnClickListener(this);
    rootView.findViewById(R.id.fourth_weekday_comment_button).setOnClickListener(this);
    rootView.findViewById(R.id.fifth_weekday_comment_button).setOnClickListener(this);
    rootView.findViewById(R.id.sixth_weekday_comment_button).setOnClickListener(this);
    rootView.findViewById(R.id.seventh_weekday_comment_button).setOnClickListener(this);


  }

  /**
   * Wires the in-app numeric keypad. Each key reaches onCustomKeyboardKeyClick through onClick,
   * and the keypad layout stays hidden until a cell gains focus.
   */
  private void initCustomKeyBoard(View rootView)
  {
    AppCompatButton oneButton = (AppCompatButton) rootView.findViewById(R.id.button_1);
    oneButton.setOnClickListener(this);

    AppCompatButton twoButton = (AppCompatButton) rootView.findViewById(R.id.button_2);
    twoButton.setOnClickListener(this);

    AppCompatButton threeButton = (AppCompatButton) rootView.findViewById(R.id.button_3);
    threeButton.setOnClickListener(this);

    AppCompatButton fourButton = (AppCompatButton) rootView.findViewById(R.id.button_4);
    fourButton.setOnClickListener(this);

    AppCompatButton fiveButton = (AppCompatButton) rootView.findViewById(R.id.button_5);
    fiveButton.setOnClickListener(this);

    AppCompatButton sixButton = (AppCompatButton) rootView.findViewById(R.id.button_6);
    sixButton.setOnClickListener(this);

    AppCompatButton sevenButton = (AppCompatButton) rootView.findViewById(R.id.button_7);
    sevenButton.setOnClickListener(this);

    AppCompatButton eightButton = (AppCompatButton) rootView.findViewById(R.id.button_8);
    eightButton.setOnClickListener(this);

    AppCompatButton nineButton = (AppCompatButton) rootView.findViewById(R.id.button_9);
    nineButton.setOnClickListener(this);

    AppCompatButton zeroButton = (AppCompatButton) rootView.findViewById(R.id.button_0);
    zeroButton.setOnClickListener(this);

    AppCompatButton dotButton = (AppCompatButton) rootView.findViewById(R.id.button_decimal);
    // Only the symbol keys get the icon font; the digit keys keep their normal typeface.
    dotButton.setTypeface(RemotePayrollHelper.getInstance().getAwesomeFont());
    dotButton.setOnClickListener(this);

    AppCompatButton deleteButton = (AppCompatButton) rootView.findViewById(R.id.button_delete);
    deleteButton.setTypeface(RemotePayrollHelper.getInstance().getAwesomeFont());
    deleteButton.setOnClickListener(this);

    AppCompatButton minusButton = (AppCompatButton) rootView.findViewById(R.id.button_plus_minus);
    minusButton.setTypeface(RemotePayrollHelper.getInstance().getAwesomeFont());
    minusButton.setOnClickListener(this);

    AppCompatButton doneButton = (AppCompatButton) rootView.findViewById(R.id.done_button);
    doneButton.setTypeface(RemotePayrollHelper.getInstance().getAwesomeFont());
    doneButton.setOnClickListener(this);

    // Kept as a field so showCustomKeyBoard and onKeyBoardDoneClick can toggle it without a root
    // view.
    customKeyBoardLayout = (LinearLayout) rootView.findViewById(R.id.custom_keyboard_layout);
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
  {
    super.onCreateOptionsMenu(menu, inflater);

    inflater.inflate(R.menu.time_card_menu, menu);

    // hide these menus
    MenuItem exportTimeCardMenuItem = menu
        .findItem(R.id.menu_export);
    // Export, help and pay type group entries of the shared menu are hidden here; only refresh
    // stays visible, restyled with an icon glyph.
    hideOptionMenuItem(exportTimeCardMenuItem);

    MenuItem refreshMenuItem = menu.findItem(R.id.menu_refresh);
    modifyFontAwesomeOptionMenuItem(refreshMenuItem, R.string.refresh);

    MenuItem helpMenuItem = menu.findItem(R.id.menu_help);
    hideOptionMenuItem(helpMenuItem);

    MenuItem payTypeGroupMenuItem = menu.findItem(R.id.menu_pay_type_group);
    hideOptionMenuItem(payTypeGroupMenuItem);
  }

  @Override
  public void onStart()
  {
    super.onStart();
    // Sync callbacks reach this fragment only between this registration and the unregister call in
    // onDestroyView.
    BackgroundSyncManager.getInstance().registerReceiver(this);
    setActionBarTitle(getString(R.string.label_equipment_time_card));
    // The action bar is shown explicitly only on phones.
    if(!BaseActivity.isTablet)
    {
      showActionBar();
    }
  }

  @Override
  public void onResume()
  {
    super.onResume();
    // The active list is reloaded on every resume so that equipment added or removed elsewhere is
    // picked up.
    activeEquipments = RemotePayrollHelper.getInstance().getActiveEquipmentListForGroup();
    long equipmentId = 0;
    AppPref appPref = AppPref.getInstance();
    // A stored EquipmentForTimeCard id wins; otherwise the weekly selection id is used; otherwise
    // the id stays 0.
    if(appPref.getLongValue("EquipmentForTimeCard") > 0)
    {
      equipmentId = appPref.getLongValue("EquipmentForTimeCard");
    }
    else if(appPref.getLongValue("WeeklyEquipmentTimeCardSelectedEquipmentId") > 0)
    {
      equipmentId = appPref.getLongValue("WeeklyEquipmentTimeCardSelectedEquipmentId");
    }

    /**
     * find out the selected equipment in the active equipment list
     */
    selectedEquipmentIndex = 0;
    // Example: the stored id is found at position 3, so the index becomes 3. If the id is missing
    // from the list, the first equipment at index 0 is shown. If the list is empty,
    // selectedEquipment ends as null.
    selectedEquipment = DaoHelper.getInstance().getEquipment(equipmentId);
    if(selectedEquipment != null && activeEquipments != null && activeEquipments.contains(selectedEquipment))
    {
      selectedEquipmentIndex = activeEquipments.indexOf(selectedEquipment);
    }
    else
    {
      /**
       * if not found then get the equipment at first index if we have anything in
       * the list or else just set selected equipment as null
       */
      selectedEquipment = null;
    }
    if(selectedEquipment == null && activeEquipments != null && !activeEquipments.isEmpty())
    {
      selectedEquipment = activeEquipments.get(selectedEquipmentIndex);
    }

    // Information first recomputes the summary and weeklyTotalCount, then rows are rebuilt, then
    // both arrow pairs are recoloured from the fresh indices.
    refreshSelectedEquipmentInformation();
    refreshSelectedEquipmentTime();
    setEmployeeNextPreviousButton();
    setCodeNextPreviousButton();

    // The automatic download runs only on the first resume, or after a pick from the equipment
    // list cleared the flag.
    if(!isRefreshOnStart)
    {
      isRefreshOnStart = true;
      onRefreshClick(true);
    }
  }

  @Override
  public void onDestroyView()
  {
    BackgroundSyncManager.getInstance().unregisterReceiver();
    super.onDestroyView();
  }

  @Override
  public void onClick(View view)
  {
    // Every click is ignored while any counted request is pending. The counter goes up for each
    // download, prefill, delete or refresh started here and down in onSuccess or onFailure.
    if(totalRequestInProgress > 0)
    {
      return;
    }
    // Views share one handler; the switch dispatches by view id, and ids not listed are ignored.
    switch(view.getId())
    {
      case R.id.employee_image:
        onEquipmentImageClick(view);
        break;
      case R.id.employee_information_layout:
      case R.id.equipment_name_and_code:
        onEquipmentClick();
        break;

      case R.id.move_time_card:
        onMoveTimeClick();
        break;
      case R.id.pre_fill_time_card:
        onPreFillTimeClick();
        break;
      case R.id.copy_time_card:
        onCopyTimeClick();
        break;

      case R.id.previous_employee_layout:
        onEquipmentChange(false);
        break;
      case R.id.next_employee_layout:
        onEquipmentChange(true);
        break;

      case R.id.previous_row_layout:
        onTimeCardChange(false);
        break;
      case R.id.next_row_layout:
        onTimeCardChange(true);
        break;

      case R.id.tab_to_add_codes:
        onAddTimeCardClick();
        break;

      case R.id.code_description_layout:
        onTimeCardClick();
        break;

      case R.id.first_weekday_comment_button:
      case R.id.second_weekday_comment_button:
      case R.id.third_weekday_comment_button:
      case R.id.fourth_weekday_comment_button:
      case R.id.fifth_weekday_comment_button:
      case R.id.sixth_weekday_comment_button:
      case R.id.seventh_weekday_comment_button:
        onCommentClick(view.getId());
        break;

      case R.id.button_1:
      case R.id.button_2:
      case R.id.button_3:
      case R.id.button_4:
      case R.id.button_5:
      case R.id.button_6:
      case R.id.button_7:
      case R.id.button_8:
      case R.id.button_9:
      case R.id.button_0:
      case R.id.button_delete:
      case R.id.button_decimal:
      case R.id.button_plus_minus:
      case R.id.done_button:
        onCustomKeyboardKeyClick(view.getId());
        break;
      case R.id.menu_refresh:
        onRefreshClick(true);
        break;
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    super.onActivityResult(requestCode, resultCode, data);

    // Cancelled or failed results are dropped for every request code, including the confirmation
    // and refresh codes below.
    if(resultCode != Activity.RESULT_OK)
    {
      return;
    }
    switch(requestCode)
    {
      case EQUIPMENT_PICKER_REQUEST_CODE:
        onEquipmentChange(data);
        break;

      // Result of a confirmation dialog. ResourceId names the view whose action asked for
      // confirmation, and IsOkFromConfirmation must be true for anything to happen.
      case 1000:
        // confirmation dialog result
        if(data.getBooleanExtra("IsOkFromConfirmation", false))
        {
          int resourceId = data.getIntExtra("ResourceId", 0);
          switch(resourceId)
          {
            case R.id.code_description_layout:
              // The row still sits in timeCardRows at this point. onTimeCardChange redraws from
              // index 0 with the old list, and the row disappears only after the delete succeeds
              // and the follow-up weekly download refreshes the rows.
              EquipmentTimeCardRow selectedTimeCardRow = timeCardRows.get(selectedTimeCardIndex);
              if(selectedTimeCardRow != null)
              {
                initDeleteTimeCardRequest(selectedTimeCardRow.getTimeCard().getId());
                selectedTimeCardIndex = 0;
                onTimeCardChange();
              }
              break;
            case R.id.pre_fill_time_card:
              initPreFillTimeRequest();
              break;
          }
        }
        break;
      // Row index chosen in TimeCardListFragment. It is only stored here; the rows are redrawn by
      // later calls that go through onTimeCardChange.
      case 1022:
        selectedTimeCardIndex = data.getIntExtra(SELECTED_ROW_INDEX, 0);
        break;
      // Result from EquipmentCommentFragment; the markers are rebuilt from the local comments.
      case 1012:
        refreshSelectedEquipmentComments();
        break;
      // Result from EquipmentDetailFragment; the entity is reloaded so the name, code and photo
      // reflect edits.
      case 1033:
        selectedEquipment.refresh();
        break;
    }
  }

  @Override
  public void onSuccess(WebServiceRequest request, Object object)
  {
    if(selectedEquipment == null)
    {
      return;
    }
    if(request instanceof DownloadEquipmentWeeklyTime)
    {
      DownloadEquipmentWeeklyTime weeklyTimeCardRequest = (DownloadEquipmentWeeklyTime) request;
      // Only a download for the equipment now on screen redraws the card and lowers the counter. A
      // download for another equipment leaves both the screen and the counter as they were.
      if(weeklyTimeCardRequest.getEquipmentServerKey()
          .equalsIgnoreCase(selectedEquipment.getServerKey()))
      {
        refreshSelectedEquipmentTime();
        refreshSelectedEquipmentInformation();
        if(totalRequestInProgress > 0)
        {
          totalRequestInProgress = totalRequestInProgress - 1;
        }
      }
    }

    // Comment downloads cover the whole group, so they are not matched against the selected
    // equipment.
    if(request instanceof DownloadEquipmentComment)
    {
      refreshSelectedEquipmentComments();
      if(totalRequestInProgress > 0)
      {
        totalRequestInProgress = totalRequestInProgress - 1;
      }
    }

    // The counter is lowered and then raised again by the weekly download that
    // refreshTimeCardAndTimeEntries starts. Example: 1, then 0, then 1, so the progress bar stays
    // up until that download reports back. Offline, it shows a message instead and the counter
    // stays at 0.
    if(request instanceof PreFillTimeForEquipment)
    {
      if(totalRequestInProgress > 0)
      {
        totalRequestInProgress = totalRequestInProgress - 1;
      }
      refreshTimeCardAndTimeEntries(false, true);
    }

    // Here the refresh runs before the decrement. Example: 1, then 2 after the new download is
    // queued, then 1, so the check below still sees work pending.
    if(request instanceof DeleteEquipmentTimeCard)
    {
      refreshTimeCardAndTimeEntries(true, false);
      if(totalRequestInProgress > 0)
      {
        totalRequestInProgress = totalRequestInProgress - 1;
      }
    }

    // Sync results are not counted; they are only forwarded so the totals refresh.
    if(request instanceof SyncEquipmentTimeToServer)
    {
      onRequestComplete(request, true, null);
    }

    // Only when the last counted request has finished is the spinner hidden and the row arrows
    // recoloured.
    if(totalRequestInProgress == 0)
    {
      hideProgressBar();
      setCodeNextPreviousButton();
    }
  }

  @Override
  public void onFailure(WebServiceRequest request, Object object, String message)
  {
    // A failing counted request lowers the counter; the counter never goes below 0.
    if(totalRequestInProgress > 0 && (request instanceof DownloadEquipmentWeeklyTime
        || request instanceof DownloadEquipmentComment || request instanceof PreFillTimeForEquipment
        || request instanceof DeleteEquipmentTimeCard))
    {
      totalRequestInProgress = totalRequestInProgress - 1;
    }
    if(totalRequestInProgress == 0)
    {
      hideProgressBar();
    }
  }

  @Override
  public void onWebServiceRequestProgressUpdate(WebServiceRequest request,
                                                int percent)
  {

  }

  @Override
  public WeakReference<Context> getApplicationWeakContext()
  {
    // A fresh weak reference to the application context is built on every call. Callers that use
    // get() twice in a row get the same context.
    return new WeakReference<Context>(getApplicationContext());
  }

  @Override
  public void updateView(WebServiceRequest request, int refreshCode)
  {
    // Employee and equipment add-time requests get no cell update here.
    if((request instanceof AddEmployeeTimes) || (request instanceof AddEquipmentTimes))
    {

    }
    /**
     * here we may have a case where both EquipmentTimeCardCell and EquipmentTime is
     * null means when data is uploaded for the code but due to some reasons one
     * exception is thrown for some EquipmentTime record
     *
     */
    else
    {
      // Any other request is handled as a SyncEquipmentTimeToServer carrying the cell that
      // initAddTimeRequest attached to it.
      SyncEquipmentTimeToServer syncEquipmentTimeToServer = (SyncEquipmentTimeToServer) request;
      if(syncEquipmentTimeToServer != null)
      {
        EquipmentTimeCardCell timeCardCell = syncEquipmentTimeToServer
            .getTimeCardCell();
        if(null != timeCardCell)
        {
          AppCompatEditText cellEditText = timeCardCell.getEditText();
          EquipmentTime time = timeCardCell.getTime();
          if(getActivity() != null && cellEditText != null)
          {
            // Code 0 is also sent by this class when the device is offline. It clears the failed
            // flag and shows yellow when the network is up, maroon when it is not. Codes 1 and 2
            // show green, 3 marks the cell failed in red, and 4 restores the plain border.
            switch(refreshCode)
            {
              case 0:
                timeCardCell.setFailed(false);
                if(BackgroundSyncManager.getInstance().isNetworkAvailable())
                {
                  updateCellBorder(cellEditText, R.drawable.light_yellow_background_border);
                }
                else
                {
                  updateCellBorder(cellEditText, R.drawable.maroon_background_border);
                }
                break;
              case 1:
                updateCellBorder(cellEditText, R.drawable.green_border_background);
                break;
              case 2:
                updateCellBorder(cellEditText, R.drawable.green_border_background);
                // The saved units become the new original value. Example: 2.5 is stored as
                // original 2.5, and updateTotalCount receives true. With 0 units the cell drops
                // its time object and updateTotalCount receives false.
                Double updatedUnit = new Double(0);
                if(time != null)
                {
                  updatedUnit = time.getUnits();
                  time.setOriginalUnits(updatedUnit);
                }
                if(updatedUnit == 0)
                {
                  timeCardCell.setTime(null);
                }
                boolean isEmptyCell = false;
                if(updatedUnit != 0)
                {
                  isEmptyCell = true;
                }
                if(timeCardCell.getTimeCardRow() != null)
                {
                  timeCardCell.getTimeCardRow().updateTotalCount(isEmptyCell);
                }
                break;
              case 3:
                timeCardCell.setFailed(true);
                updateCellBorder(cellEditText, R.drawable.red_border_backgorund);
                // After a failure, an entry whose original units were not zero is unlocked,
                // unarchived, set back to its original units and saved again. Any exception here
                // is only logged.
                try
                {
                  if(time.getOriginalUnits() != 0)
                  {
                    time.setLockedForSync(false);
                    time.setIsArchived(false);
                    time.setUnits(time.getOriginalUnits());
                    time.save();
                  }
                }
                catch(Exception e)
                {
                  LogUtility.printErrorMessage(CLASS_TAG, e);
                }
                break;
              case 4:
                timeCardCell.setFailed(false);
                updateCellBorder(cellEditText, R.drawable.rectangle_edit_text_background);
                break;
            }

            /**
             * set edit text background to white so that when user is adding value in
             * same edit text then it maintains state
             */
            GradientDrawable backgroundDrawable = (GradientDrawable) cellEditText
                .getBackground().mutate();
            backgroundDrawable.setColor(Color.parseColor("#FFFFFF"));
          }
        }
      }
    }
  }

  @Override
  public boolean onTouch(View view, MotionEvent motionEvent)
  {
    switch(view.getId())
    {
      // The touch is replayed while the field reports TYPE_NULL, so the cursor moves without the
      // system soft keyboard opening. The real input type is then restored and focus requested,
      // which fires onFocusChange and shows the in-app keypad. Returning true consumes the event.
      case R.id.pay_type_detail_text_view:
        AppCompatEditText editText = (AppCompatEditText) view;
        int inputType = editText.getInputType();
        editText.setInputType(InputType.TYPE_NULL);
        editText.onTouchEvent(motionEvent);
        editText.setInputType(inputType);
        editText.requestFocus();
        break;
      default:
        return false;
    }
    return true;
  }

  @Override
  public void onFocusChange(View view, boolean hasFocus)
  {
    if(hasFocus)
    {
      // The focused cell becomes the keypad target. A valid number such as "2.5" puts the cursor
      // at position 0; empty or partial text such as "-" puts it at the end.
      selectedTimeCardCell = (EquipmentTimeCardCell) view.getTag(R.id.pay_type_detail_text_view);
      AppCompatEditText editText = selectedTimeCardCell.getEditText();
      if(Utility.isValidNumber(editText.getText().toString()))
      {
        editText.setSelection(0);
      }
      else
      {
        editText.setSelection(editText.getText().toString().length());
      }
      showCustomKeyBoard(getView());
    }
    else
    {
      // The cell is taken from the view's own tag rather than selectedTimeCardCell, so the cell
      // that lost focus is the one saved.
      EquipmentTimeCardCell eqTimeCardCell = (EquipmentTimeCardCell) view.getTag(R.id.pay_type_detail_text_view);
      initAddTimeRequest(eqTimeCardCell);
    }
  }

  @Override
  public void onRequestComplete(WebServiceRequest request, boolean complete, String error)
  {
    // Only sync completions matter. With a cell selected, the summary totals are recomputed, and a
    // successful upload may show the app rating dialog.
    if(request instanceof SyncEquipmentTimeToServer)
    {
      if(selectedTimeCardCell != null)
      {
        refreshSelectedEquipmentInformation();
        if(complete)
        {
          RemotePayrollHelper.showAppRatingDialog(getFragmentManager());
        }
      }
    }
  }

  @Override
  public boolean onLongClick(View view)
  {
    // The long click is consumed even with no rows, so it never falls through to the normal click
    // handler.
    if(timeCardRows.isEmpty())
    {
      return true;
    }
    switch(view.getId())
    {
      case R.id.code_description_layout:
        EquipmentTimeCardRow row = timeCardRows.get(selectedTimeCardIndex);
        // Only a row with no time can be deleted, and only after confirmation, which returns
        // through onActivityResult with code 1000. A row that has time gets a warning instead.
        if(row.isEmptyRow())
        {
          showConfirmationDialog(
              getString(R.string.msg_do_yoy_want_to_delete_time_card),
              R.id.code_description_layout);
        }
        else
        {
          showWarningDialog(getString(R.string.label_you_can_not_delete_time_card));
        }
        break;
    }
    return true;
  }

  @Override
  public void onTextChanged(AppCompatEditText editText, CharSequence s, int start, int before,
                         int count)
  {
    // Only edits in the focused edit text of the selected cell are pushed into the model.
    // Programmatic text changes on other cells are ignored.
    if(selectedTimeCardCell != null)
    {
      AppCompatEditText cellEditText = selectedTimeCardCell.getEditText();
      if(cellEditText == editText && cellEditText.isFocused())
      {
        LogUtility.printErrorMessage(CLASS_TAG, "onTextChanged - " + s.toString());

        String updatedString = s.toString();
        // A lone "." is a half-typed number and leaves the model untouched. A lone "-" counts as 0
        // units.
        if(updatedString.equalsIgnoreCase("."))
        {
          return;
        }
        if(updatedString.equalsIgnoreCase("-"))
        {
          onKeyBoardDigitClick(0);
          return;
        }

        // A trailing point is padded, "3." becoming "3.0"; the value that is parsed, though, is
        // the raw text s.
        if(updatedString.length() > 1 && updatedString.charAt(updatedString.length() - 1) == '.')
        {
          updatedString = updatedString.concat("0");
        }

        // Example: "12.345" is parsed and passed through Utility.roundOff with 2 before updating
        // units, and empty text sets 0. Text such as "-." fails to parse and is only logged,
        // leaving the units as they were.
        try
        {
          if(!Utility.isEmpty(updatedString))
          {
            onKeyBoardDigitClick(Utility.roundOff(Double.parseDouble(s.toString()), 2));
          }
          else
          {
            onKeyBoardDigitClick(0);
          }
        }
        catch(Exception e)
        {
          LogUtility.printErrorMessage(CLASS_TAG, e);
        }
      }
    }
  }

  /**
   * Swaps the border drawable for a sync state while keeping a white fill. Nothing happens for a
   * null edit text.
   */
  private void updateCellBorder(AppCompatEditText editText, int resourceId)
  {
    // set edit text background to white so that when user is adding value in
    // same edit text then it maintains state
    if(editText != null)
    {
      editText.setBackground(ContextCompat.getDrawable(getApplicationContext(), resourceId));
      GradientDrawable backgroundDrawable = (GradientDrawable) editText
          .getBackground().mutate();
      backgroundDrawable.setColor(Color.parseColor("#FFFFFF"));
    }
  }

  /**
   * Starts the weekly time and comment downloads for the selected equipment. With
   * isAddressRequired true, the open cell is committed first and an offline message is shown. With
   * false, as on start, an offline device is skipped silently, and the flag is also passed on to
   * the two can-download checks.
   */
  private void onRefreshClick(boolean isAddressRequired)
  {
    // download the weekly time and comments of the selected equipment
    if(isAddressRequired)
    {
      onKeyBoardDoneClick();
    }
    if(selectedEquipment == null)
    {
      return;
    }
    if(!Utility.isNetworkAvailable(getApplicationWeakContext().get()))
    {
      if(isAddressRequired)
      {
        Utility.showMessage(getApplicationWeakContext().get(),
            getString(R.string.network_connectivity_error_message));
      }
    }
    else
    {
      Groups selectedGroup = RemotePayrollHelper.getInstance().getSelectedGroup();
      // Each download starts only if RemotePayrollHelper allows it for this group and equipment,
      // and each started download adds exactly one to the counter.
      if(RemotePayrollHelper.getInstance().canDownloadEquipmentTimeForGroupEquipment(selectedGroup.getId(), selectedEquipment.getId(), isAddressRequired))
      {
        RemotePayrollHelper.getInstance().initiateEquipmentWeeklyTimeDownloadForGroupEquipment(selectedGroup.getServerKey(), selectedEquipment.getServerKey(), true);
        totalRequestInProgress++;
      }
      if(RemotePayrollHelper.getInstance().canDownloadEquipmentCommentForGroup(selectedGroup.getId(), isAddressRequired))
      {
        RemotePayrollHelper.getInstance().initiateEquipmentCommentDownload();
        totalRequestInProgress++;
      }
      // The spinner appears only when at least one download was actually started.
      if(totalRequestInProgress > 0)
      {
        showProgressBar();
      }
    }
  }

  /**
   * Opens the detail screen for the equipment stored as the image's tag by
   * refreshSelectedEquipmentInformation. A view without an Equipment tag opens nothing; the result
   * comes back with code 1033.
   */
  private void onEquipmentImageClick(View view)
  {
    onKeyBoardDoneClick();
    EquipmentDetailFragment equipmentDetailFragment = new EquipmentDetailFragment();
    equipmentDetailFragment.setFragmentResultListener(this, 1033);
    Equipment selectedEquipment = null;
    if(view != null && view.getTag() instanceof Equipment)
    {
      selectedEquipment = (Equipment) view.getTag();
    }
    if(selectedEquipment != null)
    {
      Bundle args = new Bundle();
      args.putLong("SelectedEquipmentId", selectedEquipment.getId());
      equipmentDetailFragment.setArguments(args);
      loadFragment(equipmentDetailFragment, EquipmentDetailFragment.CLASS_TAG, true);
    }
  }

  private void onEquipmentClick()
  {
    // The pending cell edit is saved before leaving the screen, as in the other navigation
    // handlers.
    onKeyBoardDoneClick();
    EquipmentListFragment equipmentListFragment = new EquipmentListFragment();
    equipmentListFragment.setArguments(new Bundle());
    equipmentListFragment.setSelectedEquipment(selectedEquipment);
    equipmentListFragment.setFragmentResultListener(this,
        EQUIPMENT_PICKER_REQUEST_CODE);
    loadFragment(equipmentListFragment, EquipmentListFragment.CLASS_TAG, true);
  }

  /**
   * Opens the comment editor for one weekday column. The column's header texts and the period's
   * year are combined into a "EEE, MMM dd, yyyy" string that is both parsed into CommentTime and
   * used as the comment map key.
   */
  private void onCommentClick(int resourceId)
  {
    onKeyBoardDoneClick();
    if(selectedEquipment == null)
    {
      return;
    }
    String dateInWord = "";
    String actualDateInString = "";
    StringBuilder stringBuilder = new StringBuilder();
    Bundle args = new Bundle();

    switch(resourceId)
    {
      case R.id.first_weekday_comment_button:
        dateInWord = ((AppCompatTextView) getView().findViewById(
            R.id.first_weekday_name_text_view)).getText().toString();
        actualDateInString = ((AppCompatTextView) getView().findViewById(
            R.id.first_weekday_date_text_view)).getText().toString();
        break;
      case R.id.second_weekday_comment_button:
        dateInWord = ((AppCompatTextView) getView().findViewById(
            R.id.second_weekday_name_text_view)).getText().toString();
        actualDateInString = ((AppCompatTextView) getView().findViewById(
            R.id.second_weekday_date_text_view)).getText().toString();
        break;
      case R.id.third_weekday_comment_button:
        dateInWord = ((AppCompatTextView) getView().findViewById(
            R.id.third_weekday_name_text_view)).getText().toString();
        actualDateInString = ((AppCompatTextView) getView().findViewById(
            R.id.third_weekday_date_text_view)).getText().toString();
        break;
      case R.id.fourth_weekday_comment_button:
        dateInWord = ((AppCompatTextView) getView().findViewById(
            R.id.fourth_weekday_name_text_view)).getText().toString();
        actualDateInString = ((AppCompatTextView) getView().findViewById(
            R.id.fourth_weekday_date_text_view)).getText().toString();
        break;
      case R.id.fifth_weekday_comment_button:
        dateInWord = ((AppCompatTextView) getView().findViewById(
            R.id.fifth_weekday_name_text_view)).getText().toString();
        actualDateInString = ((AppCompatTextView) getView().findViewById(
            R.id.fifth_weekday_date_text_view)).getText().toString();
        break;
      case R.id.sixth_weekday_comment_button:
        dateInWord = ((AppCompatTextView) getView().findViewById(
            R.id.sixth_weekday_name_text_view)).getText().toString();
        actualDateInString = ((AppCompatTextView) getView().findViewById(
            R.id.sixth_weekday_date_text_view)).getText().toString();
        break;
      case R.id.seventh_weekday_comment_button:
        dateInWord = ((AppCompatTextView) getView().findViewById(
            R.id.seventh_weekday_name_text_view)).getText().toString();
        actualDateInString = ((AppCompatTextView) getView().findViewById(
            R.id.seventh_weekday_date_text_view)).getText().toString();
        break;
    }
    // The year always comes from periodStartDate, the same for all seven columns.
    String selectedYear = (String) DateFormat.format("yyyy", new Date(
        periodStartDate));
    stringBuilder.append(dateInWord);
    stringBuilder.append(", ");
    stringBuilder.append(actualDateInString);
    stringBuilder.append(", ");
    stringBuilder.append(selectedYear);

    // The parse and the later map lookup only match when the header date text has the "MMM dd"
    // shape that refreshSelectedEquipmentComments writes into its keys.
    args.putLong("CommentTime",
        DateConversion.fromStringToLong(stringBuilder.toString(),
            "EEE, MMM dd, yyyy"));

    // The builder is emptied and rebuilt with the same parts, so the key equals the string parsed
    // above.
    stringBuilder.delete(0, stringBuilder.toString().length());
    String key = stringBuilder.append(dateInWord).append(", ")
        .append(actualDateInString).append(", ").append(selectedYear)
        .toString();

    // An existing comment for that day passes its id so the editor opens it; otherwise only the
    // date is sent.
    EquipmentComment equipmentComment = equipmentCommentMap.get(key);
    if(equipmentComment != null)
    {
      args.putLong("CommentId", equipmentComment.getId());
    }
    try
    {
      if(selectedEquipment != null)
      {
        args.putLong("SelectedEquipmentId", selectedEquipment.getId());
        EquipmentCommentFragment commentFragment = new EquipmentCommentFragment();
        commentFragment.setArguments(args);
        commentFragment.setFragmentResultListener(this, 1012);
        loadFragment(commentFragment, CommentFragment.CLASS_TAG, true);
      }
    }
    catch(Exception exception)
    {
      LogUtility.printErrorMessage(CLASS_TAG, exception);
    }
  }

  /**
   * Copying needs the network. The copy screen gets the equipment id and both period bounds.
   */
  private void onCopyTimeClick()
  {
    onKeyBoardDoneClick();
    if(selectedEquipment == null)
    {
      return;
    }
    if(!BackgroundSyncManager.getInstance().isNetworkAvailable())
    {
      Utility.showMessage(getApplicationContext(), getString(R.string.network_connectivity_error_message));
    }
    else
    {
      Bundle args = new Bundle();
      args.putLong("SelectedEquipmentId", selectedEquipment.getId());
      EquipmentCopyTimeFragment copyTimeFragment = new EquipmentCopyTimeFragment();
      copyTimeFragment.setStartDate(periodStartDate);
      copyTimeFragment.setEndDate(periodEndDate);
      copyTimeFragment.setArguments(args);
      loadFragment(copyTimeFragment, EquipmentCopyTimeFragment.CLASS_TAG, true);
    }
  }

  private void onMoveTimeClick()
  {
    onKeyBoardDoneClick();
    if(selectedEquipment == null)
    {
      return;
    }
    if(!BackgroundSyncManager.getInstance().isNetworkAvailable())
    {
      Utility.showMessage(getApplicationContext(), getString(R.string.network_connectivity_error_message));
    }
    else
    {
      // With no units anywhere in the week there is nothing to move, so a warning replaces the
      // move screen.
      if(weeklyTotalCount == 0)
      {
        showWarningDialog(getString(R.string.msg_no_time_to_move));
        return;
      }
      MoveEquipmentTimeFragment moveEquipmentFragment = new MoveEquipmentTimeFragment();
      moveEquipmentFragment.setStartDate(periodStartDate);
      moveEquipmentFragment.setEndDate(periodEndDate);
      moveEquipmentFragment.setEquipment(selectedEquipment);
      moveEquipmentFragment.setFragmentResultListener(this, 1030);
      loadFragment(moveEquipmentFragment, MoveEquipmentTimeFragment.CLASS_TAG, true);
    }
  }

  /**
   * Prefill only asks for confirmation here. A confirmed result with ResourceId pre_fill_time_card
   * runs initPreFillTimeRequest from onActivityResult.
   */
  private void onPreFillTimeClick()
  {
    onKeyBoardDoneClick();
    if(selectedEquipment == null)
    {
      return;
    }
    if(!BackgroundSyncManager.getInstance().isNetworkAvailable())
    {
      Utility.showMessage(getApplicationContext(), getString(R.string.network_connectivity_error_message));
    }
    else
    {
      showConfirmationDialog(getString(R.string.msg_pre_fill_time),
          R.id.pre_fill_time_card);
    }
  }

  private void onTimeCardClick()
  {
    onKeyBoardDoneClick();
    if(selectedEquipment == null)
    {
      return;
    }
    // The list screen gets the same dateList the summary uses and reports the chosen row back with
    // code 1022.
    TimeCardListFragment timeCardListFragment = new TimeCardListFragment();
    timeCardListFragment.setFragmentResultListener(this, 1022);
    timeCardListFragment.setSelectedEquipment(selectedEquipment);
    timeCardListFragment.setPeriodStartDate(periodStartDate);
    timeCardListFragment.setPeriodEndDate(periodEndDate);
    timeCardListFragment.setDateList(dateList);
    loadFragment(timeCardListFragment, TimeCardListFragment.CLASS_TAG, true);
  }

  /**
   * Opens the add time card screen for the selected equipment and the current period, with result
   * code 1020.
   */
  private void onAddTimeCardClick()
  {
    if(selectedEquipment == null)
    {
      return;
    }
    Bundle args = new Bundle();
    args.putLong("SelectedEquipmentId", selectedEquipment.getId());
    args.putBoolean("IsAddTimeCard", true);
    args.putLong("PeriodStartDate", periodStartDate);
    args.putLong("PeriodEndDate", periodEndDate);
    AddEquipmentTimeCardFragment addEquipmentTimeCardFragment = new AddEquipmentTimeCardFragment();
    addEquipmentTimeCardFragment.setArguments(args);
    addEquipmentTimeCardFragment.setFragmentResultListener(this, 1020);
    loadFragment(addEquipmentTimeCardFragment, AddEquipmentTimeCardFragment.CLASS_TAG, true);
  }

  /**
   * Moves one step through activeEquipments. Example: with 3 items at index 2, next does nothing;
   * at index 0, previous does nothing.
   */
  private void onEquipmentChange(boolean isToAdd)
  {
    boolean isChanged = false;
    if(isToAdd)
    {
      if(activeEquipments != null && selectedEquipmentIndex < activeEquipments.size() - 1)
      {
        selectedEquipmentIndex = selectedEquipmentIndex + 1;
        isOnEquipmentChange = true;
        isChanged = true;
      }
    }
    else
    {
      if(selectedEquipmentIndex > 0)
      {
        selectedEquipmentIndex = selectedEquipmentIndex - 1;
        isOnEquipmentChange = true;
        isChanged = true;
      }
    }
    if(isChanged)
    {
      // This runs before selectedEquipment is reassigned, because initAddTimeRequest stamps new
      // entries with selectedEquipment's id. The open cell is therefore saved against the
      // equipment it belongs to.
      onKeyBoardDoneClick();
      selectedEquipment = activeEquipments.get(selectedEquipmentIndex);
      // Both preference keys are written so that onResume comes back to this equipment.
      AppPref.getInstance().setLongValue(
              "WeeklyEquipmentTimeCardSelectedEquipmentId", selectedEquipment.getId());
      AppPref.getInstance().setLongValue("EquipmentForTimeCard", selectedEquipment.getId());
      refreshSelectedEquipmentInformation();
      refreshSelectedEquipmentTime();
      setEmployeeNextPreviousButton();
      // Passing true commits nothing further here, since the cell was already saved above, but it
      // does show the offline message if the download cannot start.
      onRefreshClick(true);
    }
  }

  /**
   * Handles a pick from EquipmentListFragment. The list is reloaded before indexing it with the
   * returned position, and picking the same equipment again changes nothing.
   */
  private void onEquipmentChange(Intent data)
  {
    activeEquipments = RemotePayrollHelper.getInstance().getActiveEquipmentListForGroup();
    int selectedIndex = data.getIntExtra("SelectedEquipmentIndex", 0);
    Equipment equipment = activeEquipments.get(selectedIndex);
    if(selectedEquipment == null || !selectedEquipment.equals(equipment))
    {
      selectedEquipmentIndex = selectedIndex;
      selectedEquipment = equipment;
      AppPref.getInstance().setLongValue("EquipmentForTimeCard", selectedEquipment.getId());
      AppPref.getInstance().setLongValue(
          "WeeklyEquipmentTimeCardSelectedEquipmentId",
          selectedEquipment.getId());
      // No redraw happens here. Clearing the flag makes the next onResume read the stored id,
      // redraw and download.
      isRefreshOnStart = false;
    }
  }

  private void onTimeCardChange(boolean isToIncrement)
  {
    boolean canChange = false;
    if(isToIncrement)
    {
      // Example: with 4 rows, next works from index 0 to 2 and stops at 3; previous stops at 0.
      if(timeCardRows != null && selectedTimeCardIndex < totalTimeCardRowCount - 1)
      {
        canChange = true;
        selectedTimeCardIndex++;
      }
    }
    else
    {
      if(selectedTimeCardIndex > 0)
      {
        canChange = true;
        selectedTimeCardIndex--;
      }
    }

    if(canChange)
    {
      onKeyBoardDoneClick();
      onTimeCardChange();
      setCodeNextPreviousButton();
    }
  }

  /**
   * Draws the page of rows that starts at selectedTimeCardIndex, along with the job and
   * description header taken from that first row. The coding preview replaces the add-codes
   * prompt.
   */
  private void onTimeCardChange()
  {
    View rootView = getView();
    if(rootView == null)
    {
      return;
    }
    rootView.findViewById(R.id.coding_preview_layout)
        .setVisibility(View.VISIBLE);
    rootView.findViewById(R.id.tab_to_add_codes).setVisibility(View.GONE);

    if(timeCardRows != null && totalTimeCardRowCount > selectedTimeCardIndex)
    {
      List<EquipmentTimeCardRow> selectedTimeRows = new ArrayList<EquipmentTimeCardRow>();
      EquipmentTimeCardRow firstRow = null;
      firstRow = timeCardRows.get(selectedTimeCardIndex);
      selectedTimeRows.add(firstRow);

      // The page holds the selected row plus every following row up to, but not including, the
      // next row whose status is ApprovalStatusReady. Example: statuses [A, B, Ready, C] with
      // index 0 show A and B. With index 2, the Ready row itself starts the page and C follows.
      if(totalTimeCardRowCount > selectedTimeCardIndex + 1)
      {
        for(int index = selectedTimeCardIndex + 1; index < totalTimeCardRowCount; index++)
        {
          EquipmentTimeCardRow timeCardRow = timeCardRows.get(index);
          if(timeCardRow.getApprovalStatus() == AppConstants.ApprovalStatus.ApprovalStatusReady)
          {
            break;
          }
          selectedTimeRows.add(timeCardRow);
        }
      }
      listAdapter.setTimeCardRows(selectedTimeRows);
      listAdapter.notifyDataSetChanged();
      AppCompatTextView jobDescriptionTextView = (AppCompatTextView) rootView
          .findViewById(R.id.job_description);
      AppCompatTextView jobNameTextView = (AppCompatTextView) rootView
          .findViewById(R.id.job_name);
      AppCompatTextView primaryDescriptionTextView = (AppCompatTextView) rootView
          .findViewById(R.id.primary_description);
      if(firstRow == null)
      {
        jobDescriptionTextView.setText("");
        jobNameTextView.setText("");
        primaryDescriptionTextView.setText("");
      }
      else
      {
        // A time card without a job shows the misc codes label; otherwise the job's display value
        // joined with ">".
        Job job = firstRow.getTimeCard().getJob();
        if(job == null)
        {
          jobDescriptionTextView.setText(getString(R.string.label_misc_codes));
        }
        else
        {
          jobDescriptionTextView.setText(job
              .displayValue(">"));
        }
        // Without a primary description the default coding label is shown. Without a secondary
        // description its text view is hidden, not blanked.
        if(!Utility.isEmpty(firstRow.getPrimaryDescription()))
        {
          jobNameTextView.setText(firstRow.getPrimaryDescription());
        }
        else
        {
          jobNameTextView.setText(getString(R.string.label_default_coding));
        }
        if(!Utility.isEmpty(firstRow.getSecondaryDescription()))
        {
          primaryDescriptionTextView.setVisibility(View.VISIBLE);
          primaryDescriptionTextView.setText(firstRow
              .getSecondaryDescription());
        }
        else
        {
          primaryDescriptionTextView.setVisibility(View.GONE);
        }
      }
    }
  }

  /**
   * Redraws the equipment header and the weekly summary from local time entries in the period,
   * then the comment markers. Any exception is logged and leaves the views partly updated. With no
   * equipment, only the prompt to select one is shown.
   */
  private void refreshSelectedEquipmentInformation()
  {
    View rootView = getView();
    if(selectedEquipment != null && rootView != null)
    {
      try
      {
        // The total is zeroed before the loop because refreshTimeInSummary adds each day's units
        // to it.
        weeklyTotalCount = 0;

        List<EquipmentTime> list = RemotePayrollHelper.getInstance().getTimeEntriesForGroupEquipment(
                selectedEquipment.getId(), periodStartDate, periodEndDate);

        /**
         * load small image
         */
        AppCompatImageView employeeImage = (AppCompatImageView) rootView
            .findViewById(R.id.employee_image);

        Bitmap smallEmployeePhotoBitmap = selectedEquipment
            .getPhoto(AppConstants.PHOTO_SCALE.SMALL);

        // The tag is what onEquipmentImageClick reads to know which equipment to open.
        employeeImage.setTag(selectedEquipment);
        employeeImage.setOnClickListener(this);

        // A photo is shown clipped through RoundedImageView; otherwise the default small photo
        // drawable is used.
        if(smallEmployeePhotoBitmap != null)
        {
          employeeImage.setImageBitmap(smallEmployeePhotoBitmap);
          RoundedImageView roundImage = new RoundedImageView(
              smallEmployeePhotoBitmap);
          employeeImage.setImageDrawable(roundImage);
        }
        else
        {
          employeeImage.setImageDrawable(getApplicationContext()
              .getResources().getDrawable(R.drawable.default_emp_photo_small));
        }

        StringBuilder stringBuilder = new StringBuilder();
        // Example: name " Loader " and code "42" become "Loader (#42)" after trimming.
        String nameAndCode = stringBuilder
            .append(selectedEquipment.getName().trim())
            .append(" ").append("(#")
            .append(selectedEquipment.getCode().trim()).append(")").toString();
        AppCompatTextView equipmentNameAndCode = (AppCompatTextView) rootView
            .findViewById(R.id.equipment_name_and_code);
        equipmentNameAndCode.setText(nameAndCode);

        AppCompatTextView weekDayNameTextView = null;
        AppCompatTextView weekDayDateTextView = null;
        AppCompatTextView payTypeTextView = null;
        AppCompatTextView dayNameTextView = null;
        // Fixed at seven because dateList and the four view lists each hold exactly seven entries
        // built in initEquipmentSummaryView.
        for(int index = 0; index < 7; index++)
        {
          weekDayNameTextView = weekDayNameList.get(index);
          weekDayDateTextView = weekDayDateList.get(index);
          payTypeTextView = payTypeLayoutList.get(index);
          dayNameTextView = dayNameList.get(index);
          long time = dateList.get(index);
          Date equipmentTimeCardFromDate = new Date(time);
          weekDayNameTextView.setText(DateFormat.format("EEE",
              equipmentTimeCardFromDate));
          dayNameTextView.setText(DateFormat.format("EEE", equipmentTimeCardFromDate));
          weekDayDateTextView
              .setText(DateConversion
                  .fromLongToString(time, RemotePayrollHelper.getInstance()
                      .getSystemDateFormat(true, true, false, true)));

          refreshTimeInSummary(payTypeTextView, list, time);
        }

        AppCompatTextView equipmentTotalTextTextView = (AppCompatTextView) rootView.findViewById(R.id.weekly_total_count_text_view);
        // A non-zero total goes through Utility.roundOff with 2; zero shows plain "0".
        if(weeklyTotalCount != 0)
        {
          equipmentTotalTextTextView.setText(String.valueOf(Utility
                  .roundOff(weeklyTotalCount, 2)));
        }
        else
        {
          equipmentTotalTextTextView.setText("0");
        }

        refreshSelectedEquipmentComments();
      }
      catch(Exception e)
      {
        LogUtility.printErrorMessage(CLASS_TAG, e);
      }
    }
    else if(selectedEquipment == null && rootView != null)
    {
      // set the initial text
      AppCompatTextView equipmentNameAndCode = (AppCompatTextView) rootView
          .findViewById(R.id.equipment_name_and_code);
      equipmentNameAndCode.setText(getResources().getString(R.string.label_select_equipment));
    }
  }

  /**
   * Rebuilds timeCardRows for the selected equipment through EquipmentWeeklyTimeCardHelper and
   * shows the page for the current index. When there are no rows, it switches to the add-codes
   * prompt.
   */
  private void refreshSelectedEquipmentTime()
  {
    if(selectedEquipment == null)
    {
      return;
    }
    try
    {
      if(timeCardRows != null)
      {
        timeCardRows.clear();
        totalTimeCardRowCount = 0;
      }

      // The locked dates are handed to the adapter only in the empty-row, equipment-changed branch
      // below.
      List<Long> lockedDates = RemotePayrollHelper.getLockedDates(periodStartDate, 7);

      timeCardRows = EquipmentWeeklyTimeCardHelper
          .getTimeCardRowList(periodStartDate, periodEndDate, selectedEquipment, dateList);
      totalTimeCardRowCount = timeCardRows.size();

      if(!timeCardRows.isEmpty())
      {
        // Keeps the index in range when the new list is shorter. Example: index 5 with 3 rows
        // becomes 2.
        if(selectedTimeCardIndex > timeCardRows.size() - 1)
        {
          selectedTimeCardIndex = timeCardRows.size() - 1;
        }
        onTimeCardChange();
      }
      else
      {
        View rootView = getView();
        selectedTimeCardIndex = 0;

        /*
         * if equipment rows are empty then we need to still update the listView
         * because there can be case when one equipment is having data and other
         * is not, so in this case if we are not updating list view then that old
         * equipment data will be still present in listView. Only time when we
         * should update listView is when the equipment was changed
         */
        if(isOnEquipmentChange)
        {
          isOnEquipmentChange = false;
          listAdapter.setLockedDates(lockedDates);
          listAdapter.setTimeCardRows(timeCardRows);
          listAdapter.notifyDataSetChanged();
          customKeyBoardLayout.setVisibility(View.GONE);

          // set up next previous button for code
          if(rootView != null)
          {
            setCodeNextPreviousButton();
            AppCompatTextView jobDescriptionTextView = (AppCompatTextView) rootView
                .findViewById(R.id.job_description);
            AppCompatTextView jobNameTextView = (AppCompatTextView) rootView
                .findViewById(R.id.job_name);
            AppCompatTextView primaryDescriptionTextView = (AppCompatTextView) rootView
                .findViewById(R.id.primary_description);
            jobDescriptionTextView.setText("");
            jobNameTextView.setText("");
            primaryDescriptionTextView.setText("");
          }
        }

        rootView.findViewById(R.id.coding_preview_layout).setVisibility(
            View.GONE);
        rootView.findViewById(R.id.tab_to_add_codes).setVisibility(
            View.VISIBLE);
      }
    }
    catch(Exception e)
    {
      LogUtility.printErrorMessage(CLASS_TAG, e);
    }
    // Called after every row rebuild, whether or not rows were found or an exception was logged.
    RemotePayrollHelper.showAppRatingDialog(getFragmentManager());
  }

  /**
   * Rebuilds equipmentCommentMap from the local comments of the selected equipment, then tints
   * each of the seven weekday comment buttons by whether its date has a comment.
   */
  private void refreshSelectedEquipmentComments()
  {
    if(selectedEquipment == null)
    {
      return;
    }
    // refresh comment status
    List<EquipmentComment> equipmentCommentList = RemotePayrollHelper
        .getInstance().getCommentsForEquipment(selectedEquipment.getId());

    equipmentCommentMap.clear();
    for(EquipmentComment equipmentComment : equipmentCommentList)
    {
      // Comments without a date, or whose formatted date is empty, are skipped. A later comment
      // with the same date replaces an earlier one in the map.
      if(equipmentComment.getCommentDate() != null)
      {
        String dateInString = DateConversion.fromLongToString(
            equipmentComment.getCommentDate(), "EEE, MMM dd, yyyy");
        if(!Utility.isEmpty(dateInString))
        {
          equipmentCommentMap.put(dateInString, equipmentComment);
        }
      }
    }

    // This local shadows the field and is read again from RemotePayrollHelper. It is then stepped
    // with getNextDate, giving the same seven dates as dateList in button order.
    long periodStartDate = RemotePayrollHelper.getInstance()
        .getPeriodStartDate();
    String dateInString = (String) DateFormat.format(
        "EEE, MMM dd, yyyy", new Date(periodStartDate));
    refreshCommentImageBackground(R.id.first_weekday_comment_button,
        dateInString);

    periodStartDate = DateConversion.getNextDate(periodStartDate);
    dateInString = (String) DateFormat.format(
        "EEE, MMM dd, yyyy", new Date(periodStartDate));
    refreshCommentImageBackground(R.id.second_weekday_comment_button,
        dateInString);

    periodStartDate = DateConversion.getNextDate(periodStartDate);
    dateInString = (String) DateFormat.format(
        "EEE, MMM dd, yyyy", new Date(periodStartDate));
    refreshCommentImageBackground(R.id.third_weekday_comment_button,
        dateInString);

    periodStartDate = DateConversion.getNextDate(periodStartDate);
    dateInString = (String) DateFormat.format(
        "EEE, MMM dd, yyyy", new Date(periodStartDate));
    refreshCommentImageBackground(R.id.fourth_weekday_comment_button,
        dateInString);

    periodStartDate = DateConversion.getNextDate(periodStartDate);
    dateInString = (String) DateFormat.format(
        "EEE, MMM dd, yyyy", new Date(periodStartDate));
    refreshCommentImageBackground(R.id.fifth_weekday_comment_button,
        dateInString);

    periodStartDate = DateConversion.getNextDate(periodStartDate);
    dateInString = (String) DateFormat.format(
        "EEE, MMM dd, yyyy", new Date(periodStartDate));
    refreshCommentImageBackground(R.id.sixth_weekday_comment_button,
        dateInString);

    periodStartDate = DateConversion.getNextDate(periodStartDate);
    dateInString = (String) DateFormat.format(
        "EEE, MMM dd, yyyy", new Date(periodStartDate));
    refreshCommentImageBackground(R.id.seventh_weekday_comment_button,
        dateInString);
  }

  /**
   * Looks up the comment for one date key and tints that button. A comment with non-empty text
   * uses filterColorWithData when attendance display is off and opaque orange when it is on;
   * otherwise a zero colour filter is applied.
   */
  private void refreshCommentImageBackground(int resourceId, String dateInString)
  {
    View rootView = getView();
    if(rootView == null)
    {
      return;
    }
    EquipmentComment equipmentComment = equipmentCommentMap.get(dateInString
        .toString());
    String executionComment = null;
    if(equipmentComment != null)
    {
      executionComment = equipmentComment.getComment();
    }
    AppCompatImageButton commentImageView = (AppCompatImageButton) rootView
        .findViewById(resourceId);
    if(!Utility.isEmpty(executionComment))
    {
      if(!RemotePayrollHelper.getInstance().canDisplayAttendance())
      {
        commentImageView.setColorFilter(filterColorWithData);
      }
      else
      {
        commentImageView.setColorFilter(Color.argb(255, 255, 140, 0));
      }
    }
    else
    {
      commentImageView.setColorFilter(0);
    }
  }

  /**
   * Writes one day's unit total into its summary cell and adds it to weeklyTotalCount. Example:
   * Monday entries of 2 and 1.5 show "3.5" and add 3.5; a day with no units shows "-".
   */
  private void refreshTimeInSummary(AppCompatTextView payTypeTextView, List<EquipmentTime> equipmentTimeList, long date)
  {
    String dayNameInWord = (String) DateFormat.format("EEE", new Date(date));
    double token = getPayTypeUnitValue(dayNameInWord, equipmentTimeList);

    if(token != 0)
    {
      weeklyTotalCount = (float) (weeklyTotalCount + token);
      payTypeTextView.setText(String.valueOf(Utility.roundOff(token, 2)));
    }
    else
    {
      payTypeTextView.setText("-");
    }
  }

  /**
   * Restarts the weekly time download for the selected equipment after prefill or delete, counting
   * it like the other downloads. Offline, it shows the connectivity message instead.
   */
  private void refreshTimeCardAndTimeEntries(boolean isForceRefresh, boolean isPreFill)
  {
    if(!Utility.isNetworkAvailable(getApplicationWeakContext().get()))
    {
      Utility.showMessage(getApplicationWeakContext().get(),
              getString(R.string.network_connectivity_error_message));
    }
    else
    {
      RemotePayrollHelper.getInstance().initiateEquipmentWeeklyTimeDownloadForGroupEquipment(selectedEquipment.getServerKey(), isForceRefresh);
      totalRequestInProgress++;
      showProgressBar();
    }
  }

  /**
   * Sums the units of every entry whose entry date has the same "EEE" day name as selectedDate. It
   * relies on the list already being limited to the seven-day period, so each name matches one
   * day. Exceptions are logged and the partial sum is returned.
   */
  private double getPayTypeUnitValue(String selectedDate, List<EquipmentTime> equipmentTimeList)
  {
    double token = 0;
    try
    {
      for(EquipmentTime equipmentTime : equipmentTimeList)
      {
        Date date = new Date(equipmentTime.getEntryDate());
        String entryDay = (String) DateFormat.format("EEE", date);
        if(entryDay.equalsIgnoreCase(selectedDate))
        {
          token = token + equipmentTime.getUnits();
        }
      }
    }
    catch(Exception e)
    {
      LogUtility.printErrorMessage(CLASS_TAG, e);
    }
    return token;
  }

  /**
   * Saves one cell's value as an EquipmentTime and queues its upload. It runs only for a cell that
   * already has a time object or a non-zero typed unit, so tapping through empty cells creates
   * nothing.
   */
  private void initAddTimeRequest(EquipmentTimeCardCell eqTimeCardCell)
  {
    if(eqTimeCardCell != null && (eqTimeCardCell.getTime() != null || eqTimeCardCell.getTimeUnit() != 0))
    {
      try
      {
        EquipmentTime equipmentTime = eqTimeCardCell.getTime();
        boolean isNewObject = false;
        // A cell typed into without an existing entry gets a new one built from its row's time
        // card. The new entry starts at 0 units, is dated at the start of the cell's day for this
        // equipment, group and period end, and is attached to the cell.
        if(equipmentTime == null)
        {
          equipmentTime = RemotePayrollHelper.equipmentTimeFromEquipmentTimeCard(
                  eqTimeCardCell.getTimeCardRow().getTimeCard());
          equipmentTime.setUnits(0d);
          equipmentTime.setOriginalUnits(0d);
          equipmentTime.setEquipmentId(selectedEquipment.getId());
          equipmentTime.setGroupId(RemotePayrollHelper.getInstance().getGroupId());
          equipmentTime.setEntryDate(DateConversion.getDayBeginningTime(eqTimeCardCell.getCurrentDate()));
          equipmentTime.setTimeDate(DateConversion.getDayBeginningTime(eqTimeCardCell.getCurrentDate()));
          equipmentTime.setPeriodEndDate(RemotePayrollHelper.getInstance().getPeriodEndDate());
          equipmentTime.setLevel(RemotePayrollHelper.getInstance().getTimeLevel(0L, equipmentTime, true));
          equipmentTime.setLastSyncedOn(DateConversion.getCurrentDate());
          equipmentTime.setExistsOnServer(false);
          equipmentTime.setIsArchived(false);

          eqTimeCardCell.setTime(equipmentTime);
          isNewObject = true;
        }

        // An entry already locked for sync is being saved or uploaded, so this call does nothing.
        if(equipmentTime.isLockedForSync())
        {
          return;
        }

        equipmentTime.setLockedForSync(true);

        // For a new entry, the typed unit in the cell is copied in. For an existing entry, the
        // entry already holds the edit from onKeyBoardDigitClick(double), so the cell takes the
        // entity's units. Example: existing units 2 edited to 3 give the cell 3 and mark the time
        // changed.
        if(equipmentTime.getUnits() != eqTimeCardCell.getTimeUnit())
        {
          if(isNewObject)
          {
            equipmentTime.setUnits(eqTimeCardCell.getTimeUnit());
          }
          else
          {
            eqTimeCardCell.setTimeUnit(equipmentTime.getUnits());
          }
          equipmentTime.setTimeChanged(true);
        }
        else
        {
          equipmentTime.setTimeChanged(false);
        }
        // Zero units clear the text and restore the plain border before any save.
        if(equipmentTime.getUnits() == 0)
        {
          eqTimeCardCell.getEditText().setText("");
          eqTimeCardCell.getEditText().setBackground(
              getResources().getDrawable(
                  R.drawable.rectangle_edit_text_background));
        }
        // Nothing changed, so the lock is released and neither a save nor an upload happens. The
        // second call made when Done clears focus ends here.
        if(!equipmentTime.isTimeChanged())
        {
          equipmentTime.setLockedForSync(false);
          return;
        }

        // Only rows already in the database are flagged dirty, and they are archived when their
        // units drop to 0.
        if(equipmentTime.getId() != null)
        {
          equipmentTime.setIsDirty(true);
          equipmentTime.setIsArchived(equipmentTime.getUnits() == 0
                  || false);
        }
        
        // The DAO session is attached before save so that new, unattached entities can be written.
        equipmentTime.__setDaoSession(DaoHelper.getInstance()
                .getDaoSession());
        equipmentTime.save();

        if(Utility.isEmpty(equipmentTime.getServerKey())
                || (!Utility.isEmpty(equipmentTime.getServerKey()) && equipmentTime.isTimeChanged()))
        {
          SyncEquipmentTimeToServer syncEquipmentTime = new SyncEquipmentTimeToServer(getApplicationWeakContext());
          syncEquipmentTime.setUiDelegate(this);
          syncEquipmentTime.setTime(equipmentTime);
          syncEquipmentTime.setUiUpdateUIThread(this);
          /**
           * for time it is assumed that code will always get selected, so only
           * for time we are updating the cell object
           */
          if(null != eqTimeCardCell)
          {
            syncEquipmentTime.setTimeCardCell(eqTimeCardCell);
          }
          equipmentTime.setTimeChanged(false);
          // check if internet is available or not
          if(BackgroundSyncManager.getInstance().isNetworkAvailable())
          {
            BackgroundSyncManager.getInstance().setUpdateUIThread(this);
            BackgroundSyncManager.getInstance()
                .addWebAPI(syncEquipmentTime, AppConstants.HttpPriority.High);
          }
          else
          {
            updateView(syncEquipmentTime, 0);
          }
        }
        // Flags are cleared even when no upload was queued, so the entry can be edited and saved
        // again.
        equipmentTime.setTimeChanged(false);
        equipmentTime.setLockedForSync(false);

        // update status after saving
        eqTimeCardCell.getTimeCardRow().updateStatus(getApplicationContext());
      }
      catch(Exception exception)
      {
        LogUtility.printErrorMessage(CLASS_TAG, exception);
      }
    }
  }

  /**
   * Asks the server to prefill time for the selected equipment over the period, counting the
   * request. Its success triggers a weekly download in onSuccess.
   */
  private void initPreFillTimeRequest()
  {
    // call prefill web API to download the latest time
    if(selectedEquipment == null)
    {
      return;
    }
    if(!BackgroundSyncManager.getInstance().isNetworkAvailable())
    {
      Utility.showMessage(getApplicationWeakContext().get(),
          getString(R.string.network_connectivity_error_message));
    }
    else
    {
      PreFillTimeForEquipment preFillTimeForEquipment = new PreFillTimeForEquipment(getApplicationWeakContext());
      preFillTimeForEquipment.setStartDate(periodStartDate);
      preFillTimeForEquipment.setEndDate(periodEndDate);
      preFillTimeForEquipment.setEquipmentServerKey(selectedEquipment
          .getServerKey());
      // The group server key is added only when a group is selected.
      if(RemotePayrollHelper.getInstance().getSelectedGroup() != null)
      {
        preFillTimeForEquipment.setGroupServerKey(RemotePayrollHelper
            .getInstance().getGroupServerKey());
      }
      BackgroundSyncManager.getInstance().addWebAPI(preFillTimeForEquipment,
          AppConstants.HttpPriority.High);
      totalRequestInProgress++;
      showProgressBar();
    }
  }

  /**
   * Removes a time card by id: the local row is deleted first, then a delete request is queued at
   * normal priority and counted. Ids of 0 or less, or ids not found locally, do nothing.
   */
  private void initDeleteTimeCardRequest(long id)
  {
    if(id > 0)
    {
      try
      {
        EquipmentTimeCardDao equipmentTimeCardDao = DaoHelper.getInstance()
                .getDaoSession().getEquipmentTimeCardDao();
        EquipmentTimeCard equipmentTimeCard = equipmentTimeCardDao.load(id);
        if(equipmentTimeCard == null)
        {
          return;
        }
        DeleteEquipmentTimeCard deleteEquipmentTimeCard = new DeleteEquipmentTimeCard(getApplicationWeakContext());
        deleteEquipmentTimeCard.setUiDelegate(this);
        deleteEquipmentTimeCard.addEquipment(selectedEquipment);
        deleteEquipmentTimeCard.setGroupServerKey(RemotePayrollHelper
            .getInstance().getGroupServerKey());
        deleteEquipmentTimeCard.setTimeCard(equipmentTimeCard);

        deleteTimeCardFromDatabase(equipmentTimeCard);
        BackgroundSyncManager.getInstance().addWebAPI(deleteEquipmentTimeCard,
            AppConstants.HttpPriority.Normal);
        totalRequestInProgress++;
        showProgressBar();
      }
      catch(Exception exception)
      {
        LogUtility.printErrorMessage(CLASS_TAG, exception);
      }
    }
  }

  /**
   * Deletes the row with a query-builder delete; executeDeleteWithoutDetachingEntities leaves any
   * cached entity objects in the session. Failures are only logged.
   */
  private void deleteTimeCardFromDatabase(EquipmentTimeCard equipmentTimeCard)
  {
    try
    {
      EquipmentTimeCardDao equipmentTimeCardDao = DaoHelper.getInstance()
              .getDaoSession().getEquipmentTimeCardDao();

      equipmentTimeCardDao
              .queryBuilder()
              .where(EquipmentTimeCardDao.Properties.Id.in(equipmentTimeCard
                      .getId()))
              .buildDelete()
              .executeDeleteWithoutDetachingEntities();
    }
    catch(Exception e)
    {
      LogUtility.printErrorMessage(CLASS_TAG);
    }
  }

  /**
   * Greys out an arrow at either end of the equipment list. Example: with 3 items at index 0,
   * previous is grey and next is orange; with an empty list both are grey.
   */
  private void setEmployeeNextPreviousButton()
  {
    View rootView = getView();
    if(rootView == null)
    {
      return;
    }
    int size = activeEquipments.size();

    int color = getResources().getColor(R.color.orange);
    int emptyColor = getResources().getColor(R.color.button_text_color);
    AppCompatTextView preEquipmentTextView = (AppCompatTextView) rootView
        .findViewById(R.id.previous_employee);
    preEquipmentTextView.setTextColor(size == 0 || selectedEquipmentIndex == 0 ? emptyColor
        : color);
    AppCompatTextView nextEquipmentTextView = (AppCompatTextView) rootView
        .findViewById(R.id.next_employee);
    nextEquipmentTextView
        .setTextColor(size == 0 || selectedEquipmentIndex == size - 1 ? emptyColor
            : color);
  }

  /**
   * The same colouring for the time card row arrows, based on totalTimeCardRowCount and
   * selectedTimeCardIndex.
   */
  private void setCodeNextPreviousButton()
  {
    View rootView = getView();
    if(rootView == null)
    {
      return;
    }
    int color = getResources().getColor(R.color.orange);
    int emptyColor = getResources().getColor(R.color.button_text_color);
    AppCompatTextView preCodeTextView = (AppCompatTextView) rootView
        .findViewById(R.id.previous_row);
    preCodeTextView
        .setTextColor(totalTimeCardRowCount == 0 || selectedTimeCardIndex == 0 ? emptyColor
            : color);
    AppCompatTextView nextCodeTextView = (AppCompatTextView) rootView
        .findViewById(R.id.next_row);
    nextCodeTextView
        .setTextColor(totalTimeCardRowCount == 0
            || selectedTimeCardIndex == totalTimeCardRowCount - 1 ? emptyColor
            : color);
  }

  /**
   * Only the stored keypad layout is used; the root view argument plays no part.
   */
  private void showCustomKeyBoard(View rootView)
  {
    if(customKeyBoardLayout.getVisibility() != View.VISIBLE)
    {
      customKeyBoardLayout.setVisibility(View.VISIBLE);
    }
  }

  private void onCustomKeyboardKeyClick(int resourceId)
  {
    switch(resourceId)
    {
      case R.id.done_button:
        onKeyBoardDoneClick();
        break;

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
      case R.id.button_delete:
        onKeyBoardDeleteClick();
        break;
      case R.id.button_decimal:
        // The decimal key is ignored once the text already contains a point, so at most one point
        // can be typed.
        if(selectedTimeCardCell != null && selectedTimeCardCell.getEditText() != null && !selectedTimeCardCell.getEditText().getText().toString().contains("."))
        {
          onKeyBoardDigitClick(".");
        }
        break;
      case R.id.button_plus_minus:
        // The value stored under this key is read as an int; when it is 0 the sign key does
        // nothing.
        String decimalEnabled = String.valueOf(DaoHelper.getInstance().getIntValue("a384dcdf-efca-4784-90c3-a4b900bef0c0"));
        if(decimalEnabled.equalsIgnoreCase("0"))
        {
          break;
        }
        onKeyBoardSignedClick();
        break;
    }
  }

  /**
   * Saves the selected cell, clears its focus and hides the keypad. Clearing focus fires
   * onFocusChange, whose second initAddTimeRequest finds the units unchanged and returns without
   * saving again.
   */
  private void onKeyBoardDoneClick()
  {
    if(selectedTimeCardCell != null)
    {
      initAddTimeRequest(selectedTimeCardCell);
      if(selectedTimeCardCell.getEditText() != null)
      {
        selectedTimeCardCell.getEditText().clearFocus();
      }
    }
    customKeyBoardLayout.setVisibility(View.GONE);
  }

  /**
   * Appends a key's character to the cell text; the resulting text change then reaches
   * onTextChanged, which updates the units. Text that is not only digits, points and minus signs,
   * or is exactly "0", is replaced instead. Examples: "0" plus "5" gives "5", "1.2" plus "5" gives
   * "1.25", and empty plus "5" gives "5".
   */
  private void onKeyBoardDigitClick(String clickedDigit)
  {
    if(selectedTimeCardCell != null)
    {
      AppCompatEditText cellEditText = null;
      cellEditText = selectedTimeCardCell.getEditText();

      if(cellEditText != null)
      {
        String hours = cellEditText.getText().toString();
        String updatedHours = "";
        if(!(hours.matches("[-.0-9]+")) || hours.equalsIgnoreCase("0"))
        {
          updatedHours = "" + clickedDigit;
        }
        else
        {
          updatedHours = hours + clickedDigit;
        }
        cellEditText.setText(updatedHours);
        // The cursor is moved to the end only for text of more than a lone "-" or ".".
        if(!Utility.isEmpty(updatedHours) && !updatedHours.equalsIgnoreCase("-") && !updatedHours.equalsIgnoreCase("."))
        {
          cellEditText.setSelection(cellEditText.getText().toString().length());
        }
      }
    }
  }

  /**
   * Writes a parsed value into the selected cell's entry and keeps the row's count of filled cells
   * in step. Example: 0 to 2 calls updateTotalCount(true), 2 to 0 calls it with false, and 2 to 3
   * leaves the count alone. Without an entry, the value waits in the cell's time unit until
   * initAddTimeRequest creates one.
   */
  private void onKeyBoardDigitClick(double updatedHours)
  {
    if(selectedTimeCardCell != null)
    {
      EquipmentTime equipmentTime = selectedTimeCardCell.getTime();
      if(equipmentTime != null && equipmentTime.getUnits() != updatedHours)
      {
        if(updatedHours == 0)
        {
          selectedTimeCardCell.getTimeCardRow().updateTotalCount(false);
        }
        else if(equipmentTime.getUnits() == 0)
        {
          selectedTimeCardCell.getTimeCardRow().updateTotalCount(true);
        }
        equipmentTime.setEntryDate(DateConversion
            .getDayBeginningTime(selectedTimeCardCell.getCurrentDate()));
        equipmentTime.setUnits(updatedHours);
      }
      else if(equipmentTime == null)
      {
        selectedTimeCardCell.setTimeUnit(updatedHours);
      }
    }
  }

  /**
   * Drops the last character of numeric text. Example: "12.5" becomes "12.", and a single
   * character becomes empty. Non-numeric text is left unchanged.
   */
  private void onKeyBoardDeleteClick()
  {
    if(selectedTimeCardCell != null)
    {
      AppCompatEditText cellEditText = selectedTimeCardCell.getEditText();
      if(cellEditText != null)
      {
        String hours = cellEditText.getText().toString();
        if(hours.matches("[-.0-9]+"))
        {
          String updatedHour = "";
          if(hours.length() > 1)
          {
            int newLength = hours.length() - 1;
            updatedHour = hours.substring(0, newLength);
          }
          cellEditText.setText(updatedHour);
          if(!Utility.isEmpty(updatedHour) && !updatedHour.equalsIgnoreCase("-") && !updatedHour.equalsIgnoreCase("."))
          {
            cellEditText.setSelection(cellEditText.getText().toString().length());
          }
        }
      }
    }
  }

  /**
   * Flips the sign of the cell text. Example: "2.5" becomes "-2.5", "-2.5" becomes "2.5", "0"
   * stays "0", and empty text becomes "-".
   */
  private void onKeyBoardSignedClick()
  {
    if(selectedTimeCardCell != null)
    {
       AppCompatEditText cellEditText = selectedTimeCardCell.getEditText();
      if(cellEditText != null)
      {
        String hours = cellEditText.getText().toString();
        if(!Utility.isEmpty(hours))
        {
          if(hours.contains("-"))
          {
            cellEditText.setText(hours.substring(1));
          }
          else if(!hours.equalsIgnoreCase("0"))
          {
            cellEditText.setText("-" + hours);
          }

          String updatedHour = cellEditText.getText().toString();
          // Only text that can be parsed, meaning not empty, "-", "." or "-.", is pushed into the
          // units, after Utility.roundOff with 2.
          if ((!Utility.isEmpty(updatedHour) && !updatedHour.equalsIgnoreCase("-")
              && !updatedHour.equalsIgnoreCase(".") && !updatedHour.equalsIgnoreCase("-.")))
          {
            onKeyBoardDigitClick(Utility.roundOff(Float.parseFloat(cellEditText.getText().toString()), 2));
          }
          cellEditText.setSelection(cellEditText.getText().toString().length());
        }
        else
        {
          cellEditText.setText("-");
        }
      }
    }
  }
}
