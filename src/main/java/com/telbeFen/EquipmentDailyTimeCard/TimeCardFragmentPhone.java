/*
 * Runs a phone screen for entering one day's equipment time. It shows up to three active equipment
 * of the selected group at a time, one time card row with the rows that follow it, and a custom
 * numeric keyboard. Keyboard taps rewrite the focused cell's text, onTextChanged turns that text
 * into units, and initAddTimeRequest saves an EquipmentTime locally and queues a sync whose
 * outcome recolors the cell in updateView. Date and equipment navigation reload counts and
 * comments from the database, start a download, and rebuild the rows on a worker thread;
 * totalRequestInProgress counts pending foreground downloads and blocks every click until it
 * returns to zero. A generation counter under timeCardLoadLock makes sure only the newest row load
 * reaches the list.
 */
package com.telbeFen.EquipmentDailyTimeCard;

import android.app.Activity;
import android.content.Context;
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
import com.telbeFen.Database.DaoHelper;
import com.telbeFen.Database.Equipment;
import com.telbeFen.Database.EquipmentComment;
import com.telbeFen.Database.EquipmentCommentDao;
import com.telbeFen.Database.EquipmentTime;
import com.telbeFen.Database.EquipmentTimeDao;
import com.telbeFen.Database.Groups;
import com.telbeFen.Database.Job;
import com.telbeFen.Generic.Employee.CopyTimeFragment;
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
import com.telbeFen.R;
import com.telbeFen.SyncHelper.BackgroundSyncManager;
import com.telbeFen.WebAPI.AddEmployeeTimes;
import com.telbeFen.WebAPI.AddEquipmentTimes;
import com.telbeFen.WebAPI.DownloadEquipmentComment;
import com.telbeFen.WebAPI.DownloadEquipmentDailyTime;
import com.telbeFen.WebAPI.PreFillEquipmentTimeForGroup;
import com.telbeFen.WebAPI.SyncEquipmentTimeToServer;
import com.telbeFen.Widgets.BaseActivity;
import com.telbeFen.Widgets.DialogFragmentEx;
import com.telbeFen.Widgets.RoundedImageView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The fragment is also the adapter's callback target, so its onFocusChange and onTouch handle the
 * time cells that the adapter tags with pay_type_detail_text_view.
 */
public class TimeCardFragmentPhone extends DialogFragmentEx implements IWebRequestStatusReceiver,
		IUpdateUIThread, OnTextChangedListener{

	public static final String CLASS_TAG = "TimeCardFragmentPhone";
	private ListView timeCardListView;
	private TimeCardAdapterPhone rowListAdapter;
	public final static String SELECTED_ROW_INDEX = "SelectedRowIndex";

	private AppCompatTextView pleaseWaitTextView;
	private long periodStartDate;
	private long periodEndDate;
	/**
	 * Incremented once per download started in onRefreshClick, refreshTimeCardAndTimeEntries and
	 * initPreFillTimeRequest, and decremented in onSuccess and onFailure without going below zero;
	 * onClick ignores every tap while it is above zero.
	 */
	private int totalRequestInProgress;

	// variables for employee code and time
	private List<AppCompatImageView> employeeImageViewList;
	/**
	 * The view lists hold the three equipment columns in slot order 0, 1, 2, which matches the
	 * order of selectedEquipments.
	 */
	private List<AppCompatTextView> employeeCodeTextViewList;
	private List<AppCompatTextView> employeeLastNameTextViewList;
	private List<AppCompatTextView> timeUnitTextViewList;
	private List<LinearLayout> employeeCodeAndTimeLayoutList;
	/**
	 * Up to three entries of activeEquipments starting at selectedEmployeeIndex, rebuilt by
	 * getCurrentEmployees.
	 */
	private List<Equipment> selectedEquipments;
	private List<Equipment> activeEquipments;
	private boolean isOnEmployeeChange;
	/**
	 * The sum of the units of every shown equipment for the day, recomputed by
	 * refreshSelectedEmployeesInformation; onMoveTimeClick refuses to open when it is zero.
	 */
	private double totalTimeValue;
	private LinearLayout customKeyBoardLayout;
	/**
	 * Mirrors the size of timeCardRows. It is set to zero when the rows are cleared and set again
	 * when a load is applied, and it drives the code arrows and the row bounds.
	 */
	private int totalTimeCardRowCount;
	/**
	 * The cell that last gained focus; every keyboard action and onTextChanged act on it.
	 */
	private EquipmentTimeCardCell selectedTimeCardCell; // selected time card cell
	private int filterColorWithData;
	/**
	 * Assigned only on the main thread, by the runnable that retrieveDataFromDatabase posts.
	 */
	private List<EquipmentTimeCardRow> timeCardRows;
	/**
	 * Set on the first onResume so that only that resume starts the automatic, non-manual refresh.
	 */
	private boolean isRefreshOnStart;
	/**
	 * Keyed by equipment id for the shown equipment only; a value is null when no comment, or no
	 * single comment, was found for the day.
	 */
	private HashMap<Long, EquipmentComment> equipmentCommentMap;
	private final int PAY_TYPE_GROUP_PICKER_REQUEST_CODE = 4000;
	/**
	 * Moves in steps of three, so it is always 0, 3, 6 and so on.
	 */
	private int selectedEmployeeIndex; // starting index of employee
	private int selectedTimeCardIndex;
	/**
	 * Replaced in onCreate. onDateClick also uses it to parse the date label back, so the label
	 * and the parse must use the same pattern.
	 */
	private String systemDateFormat = "EEEE, MMM dd, yyyy";
	/**
	 * Inputs of the latest row load, recorded on the main thread and read by the worker thread.
	 */
	private final Object timeCardLoadLock = new Object();
	/**
	 * Raised by one for each row load; a finished load whose generation is no longer current is
	 * dropped.
	 */
	private int timeCardLoadGeneration;
	private long timeCardLoadStartDate;
	private long timeCardLoadEndDate;
	private List<Equipment> timeCardLoadEquipments;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
		// Computed once and used as the comment button tint when a comment exists and attendance
		// is not displayed.
		filterColorWithData = Color.parseColor(Utility.shadeHexColor(
				"#E8B76D", (float) -0.4));
		selectedEquipments = new ArrayList<>();
		equipmentCommentMap = new HashMap<>();
		employeeImageViewList = new ArrayList<>();
		employeeCodeTextViewList = new ArrayList<>();
		employeeLastNameTextViewList = new ArrayList<>();
		timeUnitTextViewList = new ArrayList<>();
		employeeCodeAndTimeLayoutList = new ArrayList<>();
		// The period is a single day, from the start of today to one day later, and is set before
		// initView checks whether the date is locked.
		getPeriodStartAndEndDate(DateConversion.getCurrentDate());
		systemDateFormat = RemotePayrollHelper.getInstance().getSystemDateFormat(true,"","EEEE, ");
	}

	/**
	 * Sets both bounds, e.g. a time in the middle of a day gives that day's beginning as the start
	 * and the next day's beginning as the end.
	 */
	private void getPeriodStartAndEndDate(long currentDate) {
		periodStartDate = DateConversion.getDayBeginningTime(currentDate);
		periodEndDate = periodStartDate
				+ GlobalConstants.MILLI_SECONDS_IN_DAY;
	}

	/**
	 * selected employee is set by this function employeeIndex represent the
	 * index from where employee is started to be selected
	 */
	private void getCurrentEmployees() {
		// Example with 7 active equipment: index 3 adds items 3, 4 and 5, while index 6 adds item
		// 6 and stops because 6 + 0 + 1 equals the size. An index at or past the size leaves the
		// list empty.
		selectedEquipments.clear();

		if (activeEquipments != null && activeEquipments.size() > selectedEmployeeIndex){
			for(int i = 0; i < 3; i++){
				selectedEquipments.add(activeEquipments.get(selectedEmployeeIndex + i));
				if(selectedEmployeeIndex + i + 1 == activeEquipments.size()){
					break;
				}
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = super.onCreateView(inflater, R.layout.fragment_equipment_daily_time_card,container, false);
		// initView wires every control before onResume first fills them.
		initView(rootView);
		return rootView;
	}

	private void initView(View rootView) {
		LinearLayout previousDateLayout = rootView.findViewById(R.id.previous_date_layout);
		previousDateLayout.setOnClickListener(this);
		LinearLayout nextDateLayout = rootView.findViewById(R.id.next_date_layout);
		nextDateLayout.setOnClickListener(this);

		AppCompatTextView previousDate = rootView.findViewById(R.id.previous_date);
		previousDate.setTypeface(RemotePayrollHelper.getInstance().getAwesomeFont());
		AppCompatTextView nextDate = rootView.findViewById(R.id.next_date);
		nextDate.setTypeface(RemotePayrollHelper.getInstance().getAwesomeFont());

		LinearLayout currentDateLayout = rootView.findViewById(R.id.current_date_layout);
		currentDateLayout.setOnClickListener(this);

		LinearLayout previousEquipmentLayout = rootView.findViewById(R.id.previous_equipment_layout);
		previousEquipmentLayout.setOnClickListener(this);
		LinearLayout nextEquipmentLayout = rootView.findViewById(R.id.next_equipment_layout);
		nextEquipmentLayout.setOnClickListener(this);

		AppCompatTextView previousEquipment = rootView.findViewById(R.id.previous_equipment);
		previousEquipment.setTypeface(RemotePayrollHelper.getInstance().getAwesomeFont());
		AppCompatTextView nextEquipment = rootView.findViewById(R.id.next_equipment);
		nextEquipment.setTypeface(RemotePayrollHelper.getInstance().getAwesomeFont());

		LinearLayout previousCodeLayout = rootView.findViewById(R.id.previous_code_layout);
		previousCodeLayout.setOnClickListener(this);
		LinearLayout nextCodeLayout = rootView.findViewById(R.id.next_code_layout);
		nextCodeLayout.setOnClickListener(this);

		AppCompatTextView previousCode = rootView.findViewById(R.id.previous_code);
		previousCode.setTypeface(RemotePayrollHelper.getInstance().getAwesomeFont());
		AppCompatTextView nextCode = rootView.findViewById(R.id.next_code);
		nextCode.setTypeface(RemotePayrollHelper.getInstance().getAwesomeFont());

		LinearLayout codeDescriptionLayout = rootView.findViewById(R.id.code_description_layout);
		codeDescriptionLayout.setOnClickListener(this);
		View tabToAddCodesView = rootView.findViewById(R.id.tab_to_add_codes);
		tabToAddCodesView.setOnClickListener(this);

		AppCompatTextView moveTimeCard = rootView.findViewById(R.id.move_time_card);
		moveTimeCard.setOnClickListener(this);
		AppCompatTextView preFillTimeCard = rootView.findViewById(R.id.pre_fill_time_card);
		preFillTimeCard.setOnClickListener(this);
		AppCompatTextView copyTimeCard = rootView.findViewById(R.id.copy_time_card);
		copyTimeCard.setOnClickListener(this);

		// The fragment is passed as the adapter's listeners, so focus and touch on the cell edit
		// texts reach onFocusChange and onTouch below.
		rowListAdapter = new TimeCardAdapterPhone(getApplicationContext(), this, this);
		rowListAdapter.setOnTextChangedListener(this);
		timeCardListView = rootView.findViewById(R.id.daily_time_card_list);
		timeCardListView.setAdapter(rowListAdapter);

		// The adapter is told whether the shown day is locked; each date change repeats this check
		// for the new day.
		List<Long> lockedDates = RemotePayrollHelper.getLockedDates(periodStartDate, 1);
		rowListAdapter
				.setDateLocked(lockedDates != null && lockedDates.size() > 0);

		pleaseWaitTextView = rootView.findViewById(R.id.please_wait_time_card_loading_text_view);

		// These calls fill the slot lists that refreshSelectedEmployeesInformation later reads by
		// index 0 to 2.
		initEmployeeInformationView(rootView);
		initEmployeeSummaryView(rootView);
		initCustomKeyBoard(rootView);
	}

	private void initEmployeeInformationView(View v) {
		// Each list is cleared before it is filled, so a recreated view leaves exactly three fresh
		// views rather than adding to the old ones.
		employeeImageViewList.clear();
		AppCompatImageView firstEmployeeImageView = v.findViewById(R.id.first_equipment_image);
		employeeImageViewList.add(firstEmployeeImageView);

		AppCompatImageView secondEmployeeImageView = v.findViewById(R.id.second_equipment_image);
		employeeImageViewList.add(secondEmployeeImageView);

		AppCompatImageView thirdEmployeeImageView = v.findViewById(R.id.third_equipment_image);
		employeeImageViewList.add(thirdEmployeeImageView);

		employeeCodeTextViewList.clear();
		AppCompatTextView firstEmployeeCodeTextView = v.findViewById(R.id.first_equipment_code_text_view);
		employeeCodeTextViewList.add(firstEmployeeCodeTextView);

		AppCompatTextView secondEmployeeCodeTextView = v.findViewById(R.id.second_equipment_code_text_view);
		employeeCodeTextViewList.add(secondEmployeeCodeTextView);

		AppCompatTextView thirdEmployeeCodeTextView = v.findViewById(R.id.third_equipment_code_text_view);
		employeeCodeTextViewList.add(thirdEmployeeCodeTextView);

		employeeLastNameTextViewList.clear();
		AppCompatTextView firstEmployeeLastNameTextView = v.findViewById(R.id.first_equipment_last_name);
		employeeLastNameTextViewList.add(firstEmployeeLastNameTextView);

		AppCompatTextView secondEmployeeLastNameTextView = v.findViewById(R.id.second_equipment_last_name);
		employeeLastNameTextViewList.add(secondEmployeeLastNameTextView);

		AppCompatTextView thirdEmployeeLastNameTextView = v.findViewById(R.id.third_equipment_last_name);
		employeeLastNameTextViewList.add(thirdEmployeeLastNameTextView);
	}

	private void initEmployeeSummaryView(View v) {
		AppCompatImageButton firstEquipmentCommentButton = v.findViewById(R.id.first_equipment_comment_button);
		firstEquipmentCommentButton.setOnClickListener(this);
		AppCompatImageButton secondEquipmentCommentButton = v.findViewById(R.id.second_equipment_comment_button);
		secondEquipmentCommentButton.setOnClickListener(this);
		AppCompatImageButton thirdEquipmentCommentButton = v.findViewById(R.id.third_equipment_comment_button);
		thirdEquipmentCommentButton.setOnClickListener(this);

		employeeCodeAndTimeLayoutList.clear();
		LinearLayout firstEmployeeCodeAndTimeLayout = v.findViewById(R.id.first_equipment_code_and_time_layout);
		employeeCodeAndTimeLayoutList.add(firstEmployeeCodeAndTimeLayout);

		LinearLayout secondEmployeeCodeAndTimeLayout = v.findViewById(R.id.second_equipment_code_and_time_layout);
		employeeCodeAndTimeLayoutList.add(secondEmployeeCodeAndTimeLayout);

		LinearLayout thirdEmployeeCodeAndTimeLayout = v.findViewById(R.id.third_equipment_code_and_time_layout);
		employeeCodeAndTimeLayoutList.add(thirdEmployeeCodeAndTimeLayout);

		timeUnitTextViewList.clear();
		AppCompatTextView firstEmployeeTime = v.findViewById(R.id.first_equipment_time);
		timeUnitTextViewList.add(firstEmployeeTime);

		AppCompatTextView secondEmployeeTime = v.findViewById(R.id.second_equipment_time);
		timeUnitTextViewList.add(secondEmployeeTime);

		AppCompatTextView thirdEmployeeTime = v.findViewById(R.id.third_equipment_time);
		timeUnitTextViewList.add(thirdEmployeeTime);
	}

	private void initCustomKeyBoard(View v) {

		AppCompatButton button1 = v.findViewById(R.id.button_1);
		button1.setOnClickListener(this);
		AppCompatButton button2 = v.findViewById(R.id.button_2);
		button2.setOnClickListener(this);
		AppCompatButton button3 = v.findViewById(R.id.button_3);
		button3.setOnClickListener(this);
		AppCompatButton button4 = v.findViewById(R.id.button_4);
		button4.setOnClickListener(this);
		AppCompatButton button5 = v.findViewById(R.id.button_5);
		button5.setOnClickListener(this);
		AppCompatButton button6 = v.findViewById(R.id.button_6);
		button6.setOnClickListener(this);
		AppCompatButton button7 = v.findViewById(R.id.button_7);
		button7.setOnClickListener(this);
		AppCompatButton button8 = v.findViewById(R.id.button_8);
		button8.setOnClickListener(this);
		AppCompatButton button9 = v.findViewById(R.id.button_9);
		button9.setOnClickListener(this);
		AppCompatButton button0 = v.findViewById(R.id.button_0);
		button0.setOnClickListener(this);

		AppCompatButton buttonDecimal = v.findViewById(R.id.button_decimal);
		buttonDecimal.setTypeface(RemotePayrollHelper.getInstance().
				getAwesomeFont());
		buttonDecimal.setOnClickListener(this);

		AppCompatButton buttonDelete = v.findViewById(R.id.button_delete);
		buttonDelete.setTypeface(RemotePayrollHelper.getInstance().
				getAwesomeFont());
		buttonDelete.setOnClickListener(this);

		AppCompatButton buttonPlusMinus = v.findViewById(R.id.button_plus_minus);
		buttonPlusMinus.setTypeface(RemotePayrollHelper.getInstance().getAwesomeFont());
		buttonPlusMinus.setOnClickListener(this);

		AppCompatButton doneButton = v.findViewById(R.id.done_button);
		doneButton.setTypeface(RemotePayrollHelper.getInstance().
				getAwesomeFont());
		doneButton.setOnClickListener(this);

		AppCompatButton detailButton = v.findViewById(R.id.detail_button);
		detailButton.setTypeface(RemotePayrollHelper.getInstance().
				getAwesomeFont());
		detailButton.setOnClickListener(this);

		// The detail key is hidden only when the selected group's description unit mode equals
		// DISABLED; with no group or no mode it stays visible.
		Groups group = RemotePayrollHelper.getInstance().getSelectedGroup();
		if (group != null && group.getDescriptionUnitMode() != null
				&& group.getDescriptionUnitMode() == AppConstants.FIELD_SETTING_OPTIONS.DISABLED.getFieldSettingOptions())
			detailButton.setVisibility(View.GONE);

		// The keyboard starts as laid out, is shown when a cell gains focus and is hidden by
		// onKeyBoardDoneClick.
		customKeyBoardLayout = v.findViewById(R.id.custom_keyboard_layout);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(R.menu.time_card_menu, menu);
		// Of the four items handled here, only refresh stays visible; export, help and pay type
		// group are hidden.
		MenuItem menuItem = menu.findItem(R.id.menu_export);
		hideOptionMenuItem(menuItem);
		menuItem = menu.findItem(R.id.menu_refresh);
		modifyFontAwesomeOptionMenuItem(menuItem, R.string.refresh);
		menuItem = menu.findItem(R.id.menu_help);
		hideOptionMenuItem(menuItem);
		MenuItem payTypeMenuItem = menu.findItem(R.id.menu_pay_type_group);
		hideOptionMenuItem(payTypeMenuItem);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int itemId = item.getItemId();
		// The home button opens the popup menu, whose result code 1032 leads to
		// AddEquipmentFragment.
		if (itemId == android.R.id.home) {
			onHomeButtonClick();
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		showActionBar();
		setActionBarTitle(getString(R.string.label_daily_time_card));
		setHomeButtonEnabled(true);
	}

	@Override
	public void onStart() {
		super.onStart();
		// Registered here and unregistered in onDestroyView.
		BackgroundSyncManager.getInstance().registerReceiver(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		// The label is redrawn from periodStartDate on every resume, so a date chosen before
		// leaving the screen is kept.
		AppCompatTextView currentDateTextView = getView().findViewById(R.id.current_date);
		currentDateTextView.setText(DateConversion.fromLongToString(periodStartDate, systemDateFormat));

		// The active list is reloaded on every resume, and the selection must be rebuilt before
		// the refresh, which iterates selectedEquipments.
		activeEquipments = RemotePayrollHelper.getInstance().getActiveEquipmentListForGroup();
		getCurrentEmployees();
		refreshSelectedEmployeesInformation(true);
		setEmployeeNextPreviousButtons();
		setCodeNextPreviousButton();

		// Only the first resume downloads automatically; as a non-manual refresh it commits
		// nothing and shows no offline message.
		if (!isRefreshOnStart) {
			isRefreshOnStart = true;
			// refreshing the employee information
			onRefreshClick(false);
		}
	}

	@Override
	public void onDestroyView() {
		setHomeButtonEnabled(false);
		BackgroundSyncManager.getInstance().unregisterReceiver();
		super.onDestroyView();
	}

	@Override
	public void onClick(View v) {

		// to make sure if any request for server is in progress than no need to process anything.
		if (totalRequestInProgress > 0)
			return;

		// Every id listed here is dispatched while no request is pending, including the menu ids
		// that reach this switch.
		switch (v.getId()) {
			case R.id.code_description_layout:
				onTimeCardClick();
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
			case R.id.done_button:
			case R.id.detail_button:
				onCustomKeyboardKeyClick(v.getId());
				break;
			case R.id.menu_pay_type_group: {
				onPayTypeGroupClick();
				break;
			}
			case R.id.next_code_layout:
				onTimeCardChange(true);
				break;
			case R.id.next_date_layout:
				onDateChange(true);
				break;
			case R.id.next_equipment_layout:
				onEquipmentChange(true);
				break;
			case R.id.previous_code_layout:
				onTimeCardChange(false);
				break;
			case R.id.previous_date_layout:
				onDateChange(false);
				break;
			case R.id.previous_equipment_layout:
				onEquipmentChange(false);
				break;
			case R.id.menu_refresh:
				onRefreshClick(true);
				break;
			case R.id.move_time_card:
				onMoveTimeClick();
				break;
			case R.id.first_equipment_image:
			case R.id.second_equipment_image:
			case R.id.third_equipment_image:
				onEquipmentImageClick(v);
				break;
			case R.id.pre_fill_time_card:
				onPreFillTime();
				break;
			case R.id.first_equipment_comment_button:
			case R.id.second_equipment_comment_button:
			case R.id.third_equipment_comment_button:
				onCommentClick(v);
				break;
			case R.id.current_date_layout:
				onDateClick();
				break;
			case R.id.tab_to_add_codes:
				onAddTimeCardClick();
				break;
			case R.id.copy_time_card:
				onCopyTimeClick();
			default:
				break;
		}
	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK results are handled; a cancelled child screen changes nothing.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
				// 1000 carries a confirmation result, and pre-fill starts only when it was
				// confirmed and its ResourceId is the pre-fill button.
				case 1000:
					if (data.getBooleanExtra("IsOkFromConfirmation", false)
							&& data.getIntExtra("ResourceId", 0) == R.id.pre_fill_time_card) {
						initPreFillTimeRequest();
					}
					break;
				// 1008 comes from AddEquipmentFragment. Only the list is reloaded here; the shown
				// selection is rebuilt from it in onResume.
				case 1008:
					activeEquipments = RemotePayrollHelper.getInstance().getActiveEquipmentListForGroup();
					break;
				case 1010:
				case 1030:
					// 1030 comes from MoveEquipmentTimeFragment, and after it the counts, images,
					// rows and comments are redrawn.
					refreshSelectedEmployeesInformation(true);
					break;
				case 1013:
					// 1013 comes from EquipmentDetailFragment; the photo slot is redrawn only on
					// tablets.
					long equipmentId = data.getLongExtra("SelectedEmployeeId",0);
					if (BaseActivity.isTablet) {
						refreshSelectedEquipmentImage(equipmentId);
					}
					break;
				case 1021:
					// 1021 commits the currently selected cell.
					initAddTimeRequest(selectedTimeCardCell);
					break;
				case 1024:
					// 1024 returns the picked date as text in "MMM dd, yyyy"; picking the day
					// already shown does nothing.
					String formattedDate = data.getStringExtra("DatePickerResult");
					long selectedDate = DateConversion.fromStringToLong(formattedDate, "MMM dd, yyyy");
					if(selectedDate!= periodStartDate){
						onDateChange(selectedDate);
					}
					break;
				case 1025:
					// 1025 stores the row chosen in TimeCardListFragment; onTimeCardChange uses it
					// the next time rows are shown.
					selectedTimeCardIndex = data.getIntExtra(SELECTED_ROW_INDEX,0);
					break;
				case 1032:
					// 1032 comes from the home popup and opens AddEquipmentFragment for the
					// current day with result code 1008.
					AddEquipmentFragment addEquipmentFragment = new AddEquipmentFragment();
					addEquipmentFragment.setFragmentResultListener(this, 1008);
					addEquipmentFragment.setStartDate(periodStartDate);
					addEquipmentFragment.setEndDate(periodEndDate);
					loadFragment(addEquipmentFragment, AddEquipmentFragment.CLASS_TAG, true);
					break;
				default:
					break;
			}
		}
	}

	@Override
	public void onSuccess(WebServiceRequest request, Object result) {
		// Downloads made by the background manager are ignored so they do not redraw the screen or
		// touch the counter.
		if (request instanceof DownloadEquipmentDailyTime) {

			if (request.isFromBackground()) {
				return;
			}
			DownloadEquipmentDailyTime currentRequest = (DownloadEquipmentDailyTime) request;
			Equipment equipment = currentRequest.getEquipment();
			// A download counts only when its equipment is still shown, so results for equipment
			// the user has paged away from are dropped without decrementing.
			if(selectedEquipments.contains(equipment)){
				// request for time entry of employee
				refreshSelectedEmployeesTime();
				// Rows are reloaded first, then the counts are redrawn without images.
				refreshSelectedEmployeesInformation(false);
				if (totalRequestInProgress > 0) {
					totalRequestInProgress--;
				}
			}
		}
		if (request instanceof DownloadEquipmentComment) {

			if (request.isFromBackground()) {
				return;
			}
			refreshSelectedEmployeesComment();
			if (totalRequestInProgress > 0) {
				totalRequestInProgress--;
			}
		}
		// A saved batch only needs the per-equipment totals redrawn.
		if(request instanceof AddEquipmentTimes){
			refreshSelectedEmployeesInformation(false);
		}

		// A finished pre-fill releases its own count and starts a new counted download for all
		// shown equipment, so the progress bar stays up until that download ends.
		if (request instanceof PreFillEquipmentTimeForGroup) {
			if (totalRequestInProgress > 0) {
				totalRequestInProgress--;
			}
			// to download time entries for current selected employee.
			refreshTimeCardAndTimeEntries(false, true);
		}

		if(request instanceof  SyncEquipmentTimeToServer){
			// A completed sync is handled by onRequestComplete, which redraws the shown equipment.
			onRequestComplete(request,true,null);
		}

		// Once nothing is pending, the progress bar is hidden and the code arrows are recolored.
		if (totalRequestInProgress == 0) {
			hideProgressBar();
			setCodeNextPreviousButton();
		}
	}

	@Override
	public void onFailure(WebServiceRequest request, Object result, String errorMessage) {

		// request is null here when the time download for the selected equipment fails;
		// the result then holds the id of the first selected equipment.
		if (request == null && result instanceof Long && ((Long) result).equals(selectedEquipments.get(0).getId())) {
			if (totalRequestInProgress > 0){
				totalRequestInProgress--;
			}
			if (totalRequestInProgress == 0){
				hideProgressBar();
			}
			return;
		}

		// Any other failure without a request is ignored.
		if (request == null)
			return;


		if (request.isFromBackground()) {
			return;
		}

		// A foreground failure releases its count, and the progress bar closes when none remain.
		if (totalRequestInProgress > 0) {
			--totalRequestInProgress;
		}
		if (totalRequestInProgress == 0) {
			hideProgressBar();
		}


	}

	@Override
	public void onWebServiceRequestProgressUpdate(WebServiceRequest request,
												  int value) {
	}

	@Override
	public WeakReference<Context> getApplicationWeakContext() {
		// A new weak reference is made on each call.
		return new WeakReference<Context>(getApplicationContext());
	}

	@Override
	public void updateView(WebServiceRequest webServiceRequest,
						   final int errorCode) {
		// TO update the view based on request which is performed in background
		if (webServiceRequest instanceof AddEmployeeTimes || webServiceRequest instanceof AddEquipmentTimes) {
			return;
		}

		SyncEquipmentTimeToServer syncTimeWebAPI = (SyncEquipmentTimeToServer) webServiceRequest;
		if (syncTimeWebAPI == null) {
			return;
		}
		// Getting the employee time card cell to be used
		EquipmentTimeCardCell timeCardCell = syncTimeWebAPI.getTimeCardCell();
		if (timeCardCell == null) {
			return;
		}
		// getting edit text from cell
		AppCompatEditText editTextToBeUpdate = timeCardCell.getEditText();
		EquipmentTime equipmentTime = timeCardCell.getTime();
		if (getActivity() == null || editTextToBeUpdate == null)
			return;

		// Each code sets the cell border. 4 clears the failed flag and uses orange when the time
		// has a description; 2 resets the border, marks the units as the original and drops a zero
		// time from the cell; 0 uses light yellow online and maroon offline; 3 marks the cell
		// failed, uses red and restores the original units; 1 uses green.
		switch (errorCode) {
			case 4:
				timeCardCell.setFailed(false);

				if (equipmentTime != null && !Utility.isEmpty( equipmentTime.getDesc()))
					editTextToBeUpdate.setBackground(
							ContextCompat.getDrawable(getApplicationContext(),
									R.drawable.orange_border_backgorund));
				else
					editTextToBeUpdate.setBackground(
							ContextCompat.getDrawable(getApplicationContext(),
									R.drawable.rectangle_edit_text_background));


				break;
			case 2:
				editTextToBeUpdate.setBackground(getActivity()
						.getResources()
						.getDrawable(R.drawable.rectangle_edit_text_background));
				equipmentTime.setOriginalUnits(equipmentTime.getUnits());
				if (equipmentTime.getUnits() == 0){
					timeCardCell.setTime(null);
				}
				if (timeCardCell.getTimeCardRow()!=null)
					timeCardCell.getTimeCardRow().updateTotalCount(equipmentTime.getUnits() != 0);
				break;
			case 0:
				// Changing background of the edit text
				timeCardCell.setFailed(false);
				editTextToBeUpdate.setBackground(ContextCompat.getDrawable(getApplicationContext(),
								BackgroundSyncManager.getInstance().isNetworkAvailable()?
										R.drawable.light_yellow_background_border:R.drawable.maroon_background_border));
				break;
			case 3:
				// Changing background of the edit text
				timeCardCell.setFailed(true);
				editTextToBeUpdate.setBackground(ContextCompat.getDrawable(getApplicationContext(),
						R.drawable.red_border_backgorund));

				// restoring the original time units
				try {
					// A zero original is not restored, so a new time that failed keeps its typed
					// units.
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
			case 1:
				editTextToBeUpdate
						.setBackground(getActivity()
								.getResources()
								.getDrawable(
										R.drawable.green_border_background));
				break;
			default:
				break;
		}

		// Changing background to white
		GradientDrawable textDrawable = (GradientDrawable) editTextToBeUpdate
				.getBackground().mutate();
		textDrawable.setColor(Color.parseColor("#FFFFFF"));
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		// Checking for payTypeDetailTextView
		if (v.getId() == R.id.pay_type_detail_text_view) {
			// The input type is set to TYPE_NULL only while the touch is handled, so the system
			// keyboard stays closed, and is then restored so the field still takes text from the
			// custom keyboard. Returning true consumes the touch.
			final AppCompatEditText editText = (AppCompatEditText) v;

			// Storing input type
			int inType = editText.getInputType(); // backup the input type
			// Disable standard keyboard
			editText.setInputType(InputType.TYPE_NULL);
			// Call native handler
			editText.onTouchEvent(event);
			// Restore input type
			editText.setInputType(inType); // Restore input type
			editText.requestFocus();

			return true;
		}
		return false;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			// For time click
			selectedTimeCardCell = (EquipmentTimeCardCell) v.getTag(R.id.pay_type_detail_text_view);
			final AppCompatEditText editText = selectedTimeCardCell.getEditText();
			// A valid number puts the caret at the start; any other text puts it at the end.
			if (Utility.isValidNumber(editText.getText().toString())) {
				editText.setSelection(0);
			} else {
				int pos = editText.getText().toString().length();
				editText.setSelection(pos);
			}
			showCustomKeyBoard(getView());
		} else {
			// Losing focus commits the cell, so moving between cells saves the one being left.
			initAddTimeRequest((EquipmentTimeCardCell) v.getTag(R.id.pay_type_detail_text_view));
		}
	}

	@Override
	public void onRequestComplete(WebServiceRequest webServiceRequest, boolean success, String errorMessage) {
		if (webServiceRequest instanceof SyncEquipmentTimeToServer) {
			// Nothing is redrawn unless a cell has been selected.
			if (selectedTimeCardCell == null)
				return;
			refreshSelectedEmployeesInformation(true);
		}
	}

	@Override
	public void onTextChanged(AppCompatEditText view, CharSequence s, int start, int before, int count) {
		if (selectedTimeCardCell == null) {
			return;
		}
		final AppCompatEditText editText = selectedTimeCardCell.getEditText();

		// Only changes to the focused selected cell count. The keyboard's setText calls also
		// arrive here, so every key tap ends in onKeyBoardDigitClick(double).
		if (editText == view && editText.isFocused()) {
			LogUtility.printErrorMessage(CLASS_TAG,"onTextChanged - "+s.toString());
			String text = s.toString();
			// A lone "." is not a number yet and is skipped, while a lone "-" is treated as zero.
			if (text.equalsIgnoreCase(".")) {
				return;
			}

			if (text.equalsIgnoreCase("-")) {
				onKeyBoardDigitClick(0.0);
				return;
			}
			if (text.length() > 1 && text.charAt(text.length() - 1) == '.') {
				// add 0 if user have only put . decimal
				text += "0";
			}
			try {
				if (!Utility.isEmpty(text)) {
					// The parsed value is rounded to two places by Utility.roundOff, and empty
					// text clears the units to zero.
					onKeyBoardDigitClick(Utility.roundOff(Double.parseDouble(s.toString()), 2));
				} else {
					onKeyBoardDigitClick(0.0);
				}
			} catch (Exception e) {
				LogUtility.printErrorMessage(CLASS_TAG, e);
			}
		}
	}

	/**
	 * To perform refresh action for employee based time
	 */
	private void onRefreshClick(boolean isManualRefresh) {

		// A manual refresh first commits the cell being edited so the download does not overwrite
		// it.
		if(isManualRefresh)
			onKeyBoardDoneClick();

		// Offline, a manual refresh shows a message and an automatic one returns silently.
		if (!Utility.isNetworkAvailable(getApplicationWeakContext().get())) {
			if(isManualRefresh)
				Utility.showMessage(getApplicationWeakContext().get(), getString(R.string.network_connectivity_error_message));

			return;
		} else {
			Groups currentGroup = RemotePayrollHelper.getInstance()
					.getSelectedGroup();
			List<Equipment> mSelectedEmployees = new ArrayList<>();
			// Only equipment that canDownloadEquipmentTimeCardForGroupEquipment allows for this
			// day are downloaded; the manual flag is passed on to that check.
			for (Equipment equipment : selectedEquipments) {
				if(RemotePayrollHelper.getInstance()
						.canDownloadEquipmentTimeCardForGroupEquipment(currentGroup.getId(), equipment.getId(),
								periodStartDate, periodEndDate, isManualRefresh)) {
					mSelectedEmployees.add(equipment);
				}
			}
			if (mSelectedEmployees.size() > 0) {
				// One download covers all allowed equipment and counts once; the comment download
				// counts separately, so the counter can reach two here.
				RemotePayrollHelper.getInstance().initiateEquipmentDailyTimeDownloadForGroup(
						currentGroup.getServerKey(), mSelectedEmployees, periodStartDate);
				totalRequestInProgress++;
			}

			// downloading employees comment for current period if needed.
			if(RemotePayrollHelper.getInstance().canDownloadEquipmentCommentForGroup(currentGroup.getId(), periodStartDate, periodEndDate, isManualRefresh)){
				RemotePayrollHelper.getInstance().initiateEquipmentCommentDownload(periodStartDate, periodEndDate);
				totalRequestInProgress++;
			}
			// While anything is pending, the list is hidden behind the wait text; the posted row
			// load shows the list again.
			if (totalRequestInProgress > 0) {
				showProgressBar();
				pleaseWaitTextView.setVisibility(View.VISIBLE);
				timeCardListView.setVisibility(View.GONE);
			}
		}
	}


	private void onHomeButtonClick(){
		// The popup reports back with 1032.
		PopupMenuFragment popupMenuFragment = new PopupMenuFragment();
		popupMenuFragment.setFragmentResultListener(this, 1032);
		popupMenuFragment.show(getFragmentManager(), PopupMenuFragment.CLASS_TAG);
	}

	private void onPayTypeGroupClick() {

		onKeyBoardDoneClick();
		if (selectedEquipments == null || selectedEquipments.isEmpty())
			return;
		// The picker writes the chosen name into the current date label.
		AppCompatTextView payTypeGroupDetailTextView = getView().findViewById(R.id.current_date);
		EntityPickerFragment genericEntityPickerFragment = new EntityPickerFragment();
		genericEntityPickerFragment.setLayoutResourceIdForClear(R.id.menu_pay_type_group);
		genericEntityPickerFragment.setEntityNameTextView(payTypeGroupDetailTextView);
		genericEntityPickerFragment.setEntityCodeTextView(null);
		if (RemotePayrollHelper.getInstance().getSelectedGroup() != null)
			genericEntityPickerFragment.setSelectedPayrollGroupId(RemotePayrollHelper.getInstance().getGroupId());
		Bundle bundle = new Bundle();
		bundle.putInt("GenericEntityPickerType",
				DatabaseEntity.toInteger(DatabaseEntity.PAY_TYPE_GROUP));
		genericEntityPickerFragment.setArguments(bundle);
		genericEntityPickerFragment.setFragmentResultListener(this,PAY_TYPE_GROUP_PICKER_REQUEST_CODE);
		loadFragment(genericEntityPickerFragment,
				EntityPickerFragment.CLASS_TAG, true);
	}

	private void onEquipmentImageClick(View v){
		onKeyBoardDoneClick();
		Equipment employee = null;

		// The tag is the Equipment set in refreshSelectedEmployeesInformation; the detail screen
		// opens only when the tag holds one.
		if(v.getTag() instanceof Equipment)
			employee = (Equipment) v.getTag();


		EquipmentDetailFragment equipmentDetailFragment = new EquipmentDetailFragment();
		equipmentDetailFragment.setFragmentResultListener(this,1013);
		equipmentDetailFragment.setFromDailyTimeCard(true);
		if(employee != null) {
			Bundle bundle = new Bundle();
			bundle.putLong("SelectedEquipmentId",employee.getId());
			equipmentDetailFragment.setArguments(bundle);
			loadFragment(equipmentDetailFragment, EquipmentDetailFragment.CLASS_TAG,true);
		}
	}

	private void onDateClick() {

		AppCompatTextView currentDateTextView  = (AppCompatTextView) getView().findViewById( R.id.current_date);  // getting the date string
		String finalDate = currentDateTextView.getText().toString();
		// The shown label is parsed back with systemDateFormat into day, month and year, so the
		// picker opens on the current day.
		int date = Integer.parseInt(DateConversion.fromStringToString(finalDate, systemDateFormat, "dd"));
		int month = Integer.parseInt(DateConversion.fromStringToString(finalDate,
				systemDateFormat, "MM"));
		int year = Integer.parseInt(DateConversion.fromStringToString(finalDate, systemDateFormat, "yyyy"));

		DatePickerFragment datePickerFragment = new DatePickerFragment();
		datePickerFragment.setDayOfMonth(date);
		// "MM" is 1-based and the picker takes a 0-based month, so "03" becomes 2.
		datePickerFragment.setMonth(month - 1);
		datePickerFragment.setYear(year);
		datePickerFragment
				.setFragmentResultListener(
						TimeCardFragmentPhone.this,
						1024);
		datePickerFragment.show(getFragmentManager(),
				DatePickerFragment.CLASS_TAG);

	}

	private void onCopyTimeClick(){
		onKeyBoardDoneClick();
		if(selectedEquipments == null || selectedEquipments.isEmpty())
			return;

		if(!BackgroundSyncManager.getInstance().isNetworkAvailable()){
			Utility.showMessage(getApplicationContext(), getString(R.string.network_connectivity_error_message));
			return;
		}
		final List<EquipmentTime> currentPeriodTimes;
		Equipment equipment = null;
		try {
			// The query takes every equipment time whose entry date falls in the day, with no
			// equipment or group filter, newest entry date first.
			currentPeriodTimes = DaoHelper.getInstance()
					.getDaoSession().getEquipmentTimeDao()
					.queryBuilder()
					.where(EquipmentTimeDao.Properties.EntryDate.between(periodStartDate, periodEndDate))
					.orderDesc(EquipmentTimeDao.Properties.EntryDate)
					.list();

			if(currentPeriodTimes.size() > 0){
				// The last element has the earliest entry date, and its equipment becomes the copy
				// source.
				equipment = currentPeriodTimes.get(currentPeriodTimes.size() - 1).getEquipment();
			}
		} catch (Exception e) {
			LogUtility.printErrorMessage(CLASS_TAG,e);
		}
		// With no time in the day, the copy screen does not open.
		if(equipment == null)
			return;

		Bundle bundle = new Bundle();
		bundle.putLong("SelectedEquipmentId", equipment.getId());

		EquipmentCopyTimeFragment copyTimeFragment = new EquipmentCopyTimeFragment();
		copyTimeFragment.setFromDailyTimeCard(true);
		copyTimeFragment.setStartDate(periodStartDate);
		copyTimeFragment.setEndDate(periodEndDate);
		copyTimeFragment.setArguments(bundle);
		loadFragment(copyTimeFragment, CopyTimeFragment.CLASS_TAG, true);
	}

	private void onMoveTimeClick(){
		onKeyBoardDoneClick();
		if(selectedEquipments == null || selectedEquipments.isEmpty())
			return;
		if(!BackgroundSyncManager.getInstance().isNetworkAvailable()){
			Utility.showMessage(getApplicationContext(),getString(R.string.network_connectivity_error_message));
			return;
		}
		// totalTimeValue covers only the shown equipment, so a day with time only on other pages
		// still shows the warning.
		if(totalTimeValue == 0){
			showWarningDialog(getString(R.string.msg_no_time_to_move));
			return;
		}

		MoveEquipmentTimeFragment moveEquipmentTimeFragment = new MoveEquipmentTimeFragment();
		moveEquipmentTimeFragment.setStartDate(periodStartDate);
		moveEquipmentTimeFragment.setEndDate(periodEndDate);

		// The equipment to move is taken from the day's time with the highest id, not from the
		// shown selection.
		EquipmentTime equipmentTime = getLastEditedTime();
		if(equipmentTime == null || equipmentTime.getEquipment() == null){
			return;
		}

		moveEquipmentTimeFragment.setEquipment(equipmentTime.getEquipment());

		moveEquipmentTimeFragment.setFragmentResultListener(this,1030);
		loadFragment(moveEquipmentTimeFragment, MoveTimeFragment.CLASS_TAG,true);
	}

	private void onPreFillTime() {

		onKeyBoardDoneClick();
		if (selectedEquipments == null || selectedEquipments.isEmpty())
			return;
		if (!BackgroundSyncManager.getInstance().isNetworkAvailable()) {
			Utility.showMessage(getApplicationContext(), getString(R.string.network_connectivity_error_message));
			return ;
		}
		// The dialog answers through request code 1000, which starts initPreFillTimeRequest in
		// onActivityResult.
		showConfirmationDialog(getString(R.string.msg_pre_fill_time), R.id.pre_fill_time_card);
	}

	private void onCommentClick(View v){
		onKeyBoardDoneClick();
		if(selectedEquipments == null || selectedEquipments.isEmpty())
			return;
		Bundle bundle = new Bundle();
		bundle.putLong("CommentTime", periodStartDate);
		// The tag is the equipment id set by refreshCommentImageBackground. A button without a
		// tag does nothing.
		if (!(v.getTag() instanceof Long))
			return;
		long equipmentId = (long) v.getTag();
		// An existing comment for the day has its id passed on so the comment screen edits it
		// rather than creating another.
		EquipmentComment equipmentComment = equipmentCommentMap.get(equipmentId);
		if(equipmentComment != null){
			bundle.putLong("CommentId", equipmentComment.getId());
		}
		try {
			Equipment equipment = DaoHelper.getInstance().getEquipment(equipmentId);
			// The group key is read from AppPref, not from the selected group object.
			String selectGroupId = AppPref.getInstance().getValue(
					"CurrentSelectedPayRollGroupServerKey");
			bundle.putLong(
					"SelectedEquipmentId",
					equipment.getId());
			bundle.putString(
					"SelectedEmployeeFullName",
					equipment.getName());
			bundle.putString(
					"SelectedEmployeeServerKey",
					equipment.getServerKey());
			bundle.putString(
					"SelectedGroupServerKey", selectGroupId);
			EquipmentCommentFragment comment = new EquipmentCommentFragment();
			comment.setArguments(bundle);
			comment.setFragmentResultListener(this, 1012);
			loadFragment(comment, EquipmentCommentFragment.CLASS_TAG, true);
		} catch (Exception e) {
			LogUtility.printErrorMessage(CLASS_TAG,e);
		}
	}

	private void onTimeCardClick(){
		onKeyBoardDoneClick();
		if(selectedEquipments == null || selectedEquipments.isEmpty())
			return;

		// The list reports the chosen row index back through 1025.
		TimeCardListFragment fragment = new TimeCardListFragment();
		fragment.setFragmentResultListener(TimeCardFragmentPhone.this,
				1025);
		fragment.setPeriodStartDate(periodStartDate);
		fragment.setPeriodEndDate(periodEndDate);
		fragment.setSelectedEmployees(selectedEquipments);
		loadFragment(fragment, TimeCardListFragment.CLASS_TAG, true);
	}

	private void onAddTimeCardClick(){
		Bundle bundle = new Bundle();
		// The flags and period bounds make the add screen create a code for this single day; its
		// result comes back as 1020.
		bundle.putBoolean("IsAddTimeCard", true);
		bundle.putBoolean("IsForDailyTimeCard", true);
		bundle.putLong("PeriodStartDate",periodStartDate);
		bundle.putLong("PeriodEndDate",periodEndDate);
		AddEquipmentTimeCardFragment addEquipmentTimeCardFragment = new AddEquipmentTimeCardFragment();
		addEquipmentTimeCardFragment.setArguments(bundle);
		addEquipmentTimeCardFragment.setFragmentResultListener(TimeCardFragmentPhone.this,1020);
		loadFragment(addEquipmentTimeCardFragment,AddEquipmentTimeCardFragment.CLASS_TAG,true);
	}

	private void onDateChange(boolean isNext){

		onKeyBoardDoneClick();
		// Example: stepping forward from a day's start gives the next day's start, and the end is
		// recomputed one day later.
		periodStartDate = DateConversion.getDateForDays(periodStartDate,
				(isNext)?1:-1);
		periodEndDate = periodStartDate
				+ GlobalConstants.MILLI_SECONDS_IN_DAY;

		List<Long> lockedDates = RemotePayrollHelper.getLockedDates(periodStartDate, 1);
		rowListAdapter
				.setDateLocked(lockedDates != null && lockedDates.size() > 0);

		AppCompatTextView currentDateTextView = getView().findViewById(R.id.current_date);
		currentDateTextView.setText(DateConversion.fromLongToString(
				periodStartDate, systemDateFormat));
		// Local counts, rows and comments are redrawn from the database first, then a non-manual
		// download brings in server data.
		refreshSelectedEmployeesInformation(false);
		refreshSelectedEmployeesTime();
		refreshSelectedEmployeesComment();
		onRefreshClick(false);
	}

	private void onDateChange(long selectedDate){

		onKeyBoardDoneClick();

		// Any time within the picked day is normalized to that day's beginning.
		periodStartDate = DateConversion.getDayBeginningTime(selectedDate);
		periodEndDate = periodStartDate
				+ GlobalConstants.MILLI_SECONDS_IN_DAY;

		List<Long> lockedDates = RemotePayrollHelper.getLockedDates(periodStartDate, 1);
		rowListAdapter
				.setDateLocked(lockedDates != null && lockedDates.size() > 0);

		AppCompatTextView currentDateTextView = getView().findViewById(R.id.current_date);
		currentDateTextView.setText(DateConversion.fromLongToString(
				periodStartDate, systemDateFormat));
		refreshSelectedEmployeesInformation(false);
		refreshSelectedEmployeesTime();
		refreshSelectedEmployeesComment();
		onRefreshClick(false);
	}

	private void onEquipmentChange(boolean isNext){
		if (isNext) {
			/**
			 * Move to next equipment only if more equipment exists after the
			 * currently shown ones.
			 */
			if (activeEquipments != null && selectedEmployeeIndex < activeEquipments.size() - 3) {
				selectedEmployeeIndex = selectedEmployeeIndex + 3;
				isOnEmployeeChange = true;
			}

		} else {

			/**
			 * Move to previous equipment only if employeeIndex is not at the
			 * beginning.
			 */
			if (selectedEmployeeIndex > 0) {
				// Stepping back from 6 gives 3 and then 0.
				selectedEmployeeIndex = selectedEmployeeIndex - 3;
				isOnEmployeeChange = true;
			}
		}
		// The pending cell is committed before the selection changes, then the slots, arrows and
		// downloads follow the new three.
		if (isOnEmployeeChange) {
			onKeyBoardDoneClick();
			getCurrentEmployees();
			refreshSelectedEmployeesInformation(true);
			setEmployeeNextPreviousButtons();
			onRefreshClick(false);
		}
	}

	private void onTimeCardChange(boolean isNext){

		boolean isChange = false;
		if(isNext){
			// Next is blocked when no rows have loaded yet; previous only needs the index to be
			// above zero.
			if(timeCardRows == null){
				isChange = false;
			}
			else if(selectedTimeCardIndex < totalTimeCardRowCount - 1){
				selectedTimeCardIndex += 1;
				isChange = true;
			}
		}
		else{
			if(selectedTimeCardIndex > 0){
				selectedTimeCardIndex -= 1;
				isChange = true;
			}
		}
		if(isChange){
			onKeyBoardDoneClick();
			onTimeCardChange();
			setCodeNextPreviousButton();
		}
	}

	private void onTimeCardChange(){
		View dailyTimeCardView = getView();
		if(dailyTimeCardView == null)
			return;

		// With no row at the index, the coding preview is hidden and the tap-to-add view is shown
		// instead.
		if(timeCardRows == null || totalTimeCardRowCount <= selectedTimeCardIndex){
			dailyTimeCardView.findViewById(R.id.coding_preview_layout).setVisibility(View.GONE);
			dailyTimeCardView.findViewById(R.id.tab_to_add_codes).setVisibility(View.VISIBLE);
		}
		else{

			dailyTimeCardView.findViewById(R.id.coding_preview_layout).setVisibility(View.VISIBLE);
			dailyTimeCardView.findViewById(R.id.tab_to_add_codes).setVisibility(View.GONE);
			List<EquipmentTimeCardRow> equipmentTimeCardRows = new ArrayList<>();
			EquipmentTimeCardRow previousEquipmentTimeCardRow = timeCardRows.get(selectedTimeCardIndex);
			equipmentTimeCardRows.add(previousEquipmentTimeCardRow);

			// The selected row is always shown, followed by later rows up to, but not including,
			// the first one whose approval status is ApprovalStatusReady. Example: rows A, B, C
			// (ready), D with index 0 show A and B; index 2 shows C and D.
			if(totalTimeCardRowCount > selectedTimeCardIndex +1) {
				//Now add this in subset of time card Rows only if approval status is not ready on server.
				for (int i = selectedTimeCardIndex + 1; i < totalTimeCardRowCount; i++) {
					EquipmentTimeCardRow equipmentTimeCardRow = timeCardRows.get(i);
					if (equipmentTimeCardRow.getApprovalStatus() == AppConstants.ApprovalStatus.ApprovalStatusReady) {
						break;
					} else {
						equipmentTimeCardRows.add(equipmentTimeCardRow);
					}
				}
			}

			rowListAdapter.setTimeCardRows(equipmentTimeCardRows);
			rowListAdapter.notifyDataSetChanged();

			AppCompatTextView jobNameTextView = dailyTimeCardView.findViewById(R.id.job_name);
			AppCompatTextView primaryDescTextView = dailyTimeCardView.findViewById(R.id.primary_description);

			if(previousEquipmentTimeCardRow == null){
				jobNameTextView.setText("");
				primaryDescTextView.setText("");
			}
			else {
				// A row without a job shows the misc codes label; otherwise the job's display
				// value joined with ">".
				Job job = previousEquipmentTimeCardRow.getTimeCard().getJob();
				if (job == null) {
					jobNameTextView.setText(getString(R.string.label_misc_codes));

				} else {
					jobNameTextView.setText(job.displayValue(">"));
				}

				// An empty primary description falls back to the default coding label.
				if(!Utility.isEmpty( previousEquipmentTimeCardRow.getPrimaryDescription())) {
					primaryDescTextView.setText(previousEquipmentTimeCardRow.getPrimaryDescription());
				}
				else
					primaryDescTextView.setText(getString(R.string.label_default_coding));
			}
		}
	}

	private void refreshSelectedEmployeesInformation(boolean updateImages) {
		View fragmentView = getView();

		if (fragmentView == null)
			return;

		AppCompatImageView employeeImage;
		AppCompatTextView employeeCode;
		AppCompatTextView employeeLastName;
		AppCompatTextView employeeTime;

		try {

			// The total is reset before the loop so each call sums only the shown equipment.
			totalTimeValue = 0;
			EquipmentTimeDao equipmentTimeDao = DaoHelper.getInstance().getDaoSession().getEquipmentTimeDao();

			int index = 0;

			// Looping over each employee
			for(Equipment equipment : selectedEquipments) {

				// Photo, code and name are redrawn only when images are requested; the time totals
				// are redrawn on every call.
				if(updateImages) {
					employeeImage = employeeImageViewList.get(index);
					employeeCode = employeeCodeTextViewList.get(index);
					employeeLastName = employeeLastNameTextViewList.get(index);
					employeeImage.setVisibility(View.VISIBLE);
					employeeCode.setVisibility(View.VISIBLE);
					employeeLastName.setVisibility(View.VISIBLE);
					Bitmap bitmap = equipment.getPhoto(AppConstants.PHOTO_SCALE.SMALL);
					employeeImage.setTag(equipment);
					employeeImage.setOnClickListener(this);
					if (bitmap != null) {

						employeeImage.setImageBitmap(bitmap);
						RoundedImageView roundedImageView = new RoundedImageView(bitmap);
						employeeImage.setImageDrawable(roundedImageView);
					} else {

						employeeImage.setImageDrawable(getApplicationContext().getResources()
								.getDrawable(R.drawable.default_emp_photo_small));
					}


					employeeCode.setText("#" + equipment.getCode());
					employeeLastName.setText(equipment.getName());

				}

				employeeTime = timeUnitTextViewList.get(index);
				employeeTime.setVisibility(View.VISIBLE);
				employeeCodeAndTimeLayoutList.get(index).setVisibility(View.VISIBLE);

				// Times are matched by equipment, selected group and an entry date between the
				// day's bounds.
				List<EquipmentTime> equipmentTimes = equipmentTimeDao.queryBuilder()
						.where(EquipmentTimeDao.Properties.EquipmentId.in(equipment.getId()),
								EquipmentTimeDao.Properties.GroupId.in(RemotePayrollHelper.getInstance().getGroupId()),
								EquipmentTimeDao.Properties.EntryDate.between(periodStartDate, periodEndDate))
						.list();


				if (equipmentTimes != null && equipmentTimes.size() > 0) {

					double total = 0;
					for (EquipmentTime equipmentTime : equipmentTimes) {
						total += equipmentTime.getUnits();
					}

					//assigning updated value to current task
					employeeTime.setText(String.valueOf(Utility.roundOff(total, 2)));

					totalTimeValue += total;

				} else {
					employeeTime.setText("0");
				}

				++index;
			}

			if(updateImages) {
				// when index equals to 1 or 2 that means we have to do single and double employee view respectively.
				for(; index < 3; ++index) {
					employeeImage = employeeImageViewList.get(index);
					employeeCode = employeeCodeTextViewList.get(index);
					employeeLastName = employeeLastNameTextViewList.get(index);
					employeeTime = timeUnitTextViewList.get(index);

					employeeImage.setVisibility(View.INVISIBLE);
					employeeCode.setVisibility(View.INVISIBLE);
					employeeLastName.setVisibility(View.INVISIBLE);
					employeeTime.setVisibility(View.INVISIBLE);
				}

				// Rows and comments are reloaded only when images are redrawn.
				refreshSelectedEmployeesTime();
				refreshSelectedEmployeesComment();
			}

		} catch (Exception e) {
			LogUtility.printErrorMessage(CLASS_TAG,e);
		}
	}

	private void refreshSelectedEmployeesTime() {

		if(selectedEquipments == null)
			return;

		try {

			// Removing all rows from time card rows
			if(timeCardRows != null){
				timeCardRows.clear();
				this.totalTimeCardRowCount = 0;
			}

			showTimeCardsForEmployees();


		} catch (Exception e) {
			LogUtility.printErrorMessage(CLASS_TAG, e);
		}

		// The rating dialog call runs after every row refresh, including refreshes that failed.
		RemotePayrollHelper.showAppRatingDialog(getFragmentManager());
	}

	private void refreshSelectedEmployeesComment() {

		if (selectedEquipments == null)
			return;

		try {
			long groupId = RemotePayrollHelper.getInstance().getGroupId();
			EquipmentCommentDao employeeCommentDao = DaoHelper.getInstance().getDaoSession().getEquipmentCommentDao();
			EquipmentComment employeeComment;
			// The map is rebuilt on each call so it only holds the shown equipment for the shown
			// day.
			equipmentCommentMap.clear();

			int index = 0;
			for (Equipment equipment : selectedEquipments) {
				try {
					// The comment date must fall between the day's bounds inclusive, and unique()
					// expects at most one match.
					employeeComment = employeeCommentDao
							.queryBuilder()
							.where(EquipmentCommentDao.Properties.EquipmentId.eq(equipment.getId()),
									EquipmentCommentDao.Properties.GroupId.eq(groupId),
									EquipmentCommentDao.Properties.CommentDate.ge(periodStartDate),
									EquipmentCommentDao.Properties.CommentDate.le(periodEndDate))
							.unique();
					equipmentCommentMap.put(equipment.getId(), employeeComment);
				} catch (Exception e) {
					LogUtility.printErrorMessage(CLASS_TAG, e);
					// A failed query, such as more than one match for unique(), is stored as null
					// so the button shows no comment.
					equipmentCommentMap.put(equipment.getId(), null);
				}
				refreshCommentImageBackground(index,equipment.getId());
				index++;
			}

			// Buttons of empty slots lose their tag and tint, so onCommentClick ignores them.
			for(; index < 3; ++index){
				View dailyTimeCardView = getView();
				if (dailyTimeCardView != null) {
					AppCompatImageButton button = dailyTimeCardView.findViewById(index == 0 ? R.id.first_equipment_comment_button
							: index == 1 ? R.id.second_equipment_comment_button : R.id.third_equipment_comment_button);
					button.setTag(null);
					button.setColorFilter(0);
				}
			}

		} catch (Exception e) {
			LogUtility.printErrorMessage(CLASS_TAG, e);
		}
	}


	private void refreshCommentImageBackground(int index, long equipmentId) {
		View dailyTimeCardView = getView();
		if (dailyTimeCardView == null) {
			return;
		}
		// Only slot indexes 0 to 2 have a button; any other index returns without change.
		int imageResource = 0;
		switch (index) {
			case 0:
				imageResource = R.id.first_equipment_comment_button;
				break;
			case 1:
				imageResource = R.id.second_equipment_comment_button;
				break;
			case 2:
				imageResource = R.id.third_equipment_comment_button;
				break;
		}

		if (imageResource == 0) {
			return;
		}

		EquipmentComment equipmentComment = equipmentCommentMap.get(equipmentId);

		String comment = equipmentComment != null ? equipmentComment.getComment() : null;
		AppCompatImageButton button = dailyTimeCardView.findViewById(imageResource);
		// The equipment id tag is what onCommentClick reads.
		button.setTag(equipmentId);
		// A non-empty comment tints the button fixed orange when attendance can be displayed, and
		// filterColorWithData otherwise; with no comment, color 0 (transparent) is applied.
		if (!Utility.isEmpty(comment)) {
			if (!RemotePayrollHelper.getInstance().canDisplayAttendance()) {
				button.setColorFilter(filterColorWithData);
			}else{
				button.setColorFilter(
						Color.argb(255, 255, 140, 0)
				);
			}
		} else {
			button.setColorFilter(0);
		}
	}

	// to refresh the time card and employee time.
	private void refreshTimeCardAndTimeEntries(boolean refreshTimeCard,
											   boolean showProgress) {

		// Unlike onRefreshClick, this downloads every shown equipment without the per-equipment
		// download check.
		if (!Utility.isNetworkAvailable(getApplicationWeakContext().get())) {
			Utility.showMessage(getApplicationWeakContext().get(),
					getString(R.string.network_connectivity_error_message));
			return;
		} else {

			List<Equipment> mSelectedEmployees = new ArrayList<>();
			for(Equipment equipment : selectedEquipments) {
				mSelectedEmployees.add(equipment);
			}
			if (mSelectedEmployees.size() > 0) {
				// One counted request covers all shown equipment, and the progress bar shows until
				// onSuccess or onFailure releases it.
				RemotePayrollHelper.getInstance().initiateEquipmentDailyTimeDownloadForGroup(mSelectedEmployees, periodStartDate);
				totalRequestInProgress++;
				showProgressBar();
			}
		}
	}

	private void initAddTimeRequest(EquipmentTimeCardCell cell) {
		// Getting the employee time card cell to be used
		if (cell == null || (cell.getTime() == null && cell.getTimeUnit() == 0d)) {
			return;
		}

		try {
			EquipmentTime time = cell.getTime();

			boolean isNewTime = false;

			// if no time exists than need to create the time.
			if(time == null){
				time = RemotePayrollHelper.equipmentTimeFromEquipmentTimeCard(cell.getTimeCardRow().getTimeCard());
				time.setUnits(0d);
				time.setOriginalUnits(0d);
				time.setIsArchived(false);
				time.setEquipmentId(cell.getEquipmentId());
				time.setGroupId(RemotePayrollHelper.getInstance().getGroupId());
				time.setEntryDate(DateConversion.getDayBeginningTime(cell.getCurrentDate()));
				time.setTimeDate(DateConversion.getDayBeginningTime(cell.getCurrentDate()));
				time.setPeriodEndDate(RemotePayrollHelper.getInstance()
						.getPeriodEndDate());
				time.setLevel(RemotePayrollHelper.getInstance().getTimeLevel(0L, time, true));
				time.setLastSyncedOn(DateConversion.getCurrentDate());
				time.setExistsOnServer(false);
				cell.setTime(time);
				isNewTime = true;
			}

			// The lock stops a second call from saving the same time while one is running; it is
			// released before every return below.
			if (time.isLockedForSync()) {
				return;
			}

			time.setLockedForSync(true);
			// To avoid updation if time remains same
			if (time.getUnits() != cell.getTimeUnit()) {

				if(isNewTime )
					time.setUnits(cell.getTimeUnit());
				else
					cell.setTimeUnit(time.getUnits());

				time.setTimeChanged(true);

			} else {
				time.setTimeChanged(false);
			}

			// Zero units empty the text and reset the border.
			if(time.getUnits() == 0)
			{
				cell.getEditText().setText("");
				cell .getEditText().setBackground(
						getResources().getDrawable(
								R.drawable.rectangle_edit_text_background));
			}
			// An unchanged time is unlocked and not saved or synced.
			if (!time.isTimeChanged()) {
				time.setLockedForSync(false);
				return;
			}
			// if id is not null than update record has to be done.
			if (time.getId() != null) {
				time.setIsDirty(true);

				// for every time entry if time is zero than it has to be archived
				time.setIsArchived((time.getUnits() == 0));
			}

			// The session is attached before save, because a time built above has not been through
			// the DAO yet.
			time.__setDaoSession(DaoHelper.getInstance().getDaoSession());
			time.save();

			if (Utility.isEmpty(time.getServerKey()) || !Utility.isEmpty(time.getServerKey()) && time.isTimeChanged()) {
				// The cell is passed with the sync so updateView and onRequestComplete can recolor
				// and redraw it.
				SyncEquipmentTimeToServer syncTimeWebAPI = new SyncEquipmentTimeToServer(getApplicationWeakContext());
				syncTimeWebAPI.setUiDelegate(this);
				syncTimeWebAPI.setTime(time);
				syncTimeWebAPI.setUiUpdateUIThread(this);
				if (cell != null) {
					syncTimeWebAPI.setTimeCardCell(cell);
				}
				time.setTimeChanged(false);

				// Online, the sync is queued at High priority with this fragment as the UI
				// callback; offline, updateView is called with code 0, which gives the maroon
				// border.
				if (BackgroundSyncManager.getInstance().isNetworkAvailable()) {
					RemotePayrollHelper.logTimeEventToFirebase(false,true,"Eq Daily Time");
					BackgroundSyncManager.getInstance().setUpdateUIThread(this);
					BackgroundSyncManager.getInstance().addWebAPI(syncTimeWebAPI, AppConstants.HttpPriority.High);
				} else {
					// If network in not available than update the background
					// change for the view
					updateView(syncTimeWebAPI, 0);
				}
			}
			time.setTimeChanged(false);
			time.setLockedForSync(false);

			// The row status is updated after the save, whether or not a sync was queued.
			cell.getTimeCardRow().updateStatus(getApplicationContext());

		} catch (Exception e) {
			LogUtility.printErrorMessage(CLASS_TAG, e);
		}
	}

	private void initPreFillTimeRequest() {
		if (!BackgroundSyncManager.getInstance().isNetworkAvailable()) {
			Utility.showMessage(getApplicationWeakContext().get(),
					getString(R.string.network_connectivity_error_message));
			return ;
		}

		// The pre-fill covers the current day and, when a group is selected, that group's server
		// key.
		final PreFillEquipmentTimeForGroup prefillEmployeeTimeWebApi = new PreFillEquipmentTimeForGroup(
				getApplicationWeakContext());
		prefillEmployeeTimeWebApi.setStartDate(periodStartDate);
		prefillEmployeeTimeWebApi.setEndDate(periodEndDate);

		// Selected group details
		if (RemotePayrollHelper.getInstance().getSelectedGroup() != null) {
			prefillEmployeeTimeWebApi.setGroupServerKey(RemotePayrollHelper.getInstance().getGroupServerKey());
		}

		BackgroundSyncManager.getInstance().addWebAPI(prefillEmployeeTimeWebApi, AppConstants.HttpPriority.High);
		// Counted here and released in onSuccess, which then starts the time download.
		totalRequestInProgress += 1;
		showProgressBar();
	}

	private void setEmployeeNextPreviousButtons(){

		View fragmentView = getView();
		if(fragmentView == null)
			return;

		int databaseEmployeeListSize = activeEquipments.size();
		int backgroundTint = getResources().getColor(R.color.orange);
		int disableButtonColor = getResources().getColor(R.color.button_text_color);

		AppCompatTextView previousEmployee = fragmentView.findViewById(R.id.previous_equipment);
		// Previous is orange only when there is a list and the index is past the first page.
		previousEmployee.setTextColor((databaseEmployeeListSize != 0 && selectedEmployeeIndex != 0) ? backgroundTint
				: disableButtonColor);

		AppCompatTextView nextEmployee = fragmentView.findViewById(R.id.next_equipment);
		// Next greys out once index + 3 reaches the list size. With 7 active, index 3 is enabled
		// and index 6 is disabled.
		nextEmployee.setTextColor((databaseEmployeeListSize != 0 && selectedEmployeeIndex + 3 >= databaseEmployeeListSize) ?
				disableButtonColor :
				backgroundTint);

	}

	private void setCodeNextPreviousButton(){

		View fragmentView = getView();
		if(fragmentView == null)
			return;

		int backgroundTint = getResources().getColor(R.color.orange);
		int disableButtonColor = getResources().getColor(R.color.button_text_color);

		AppCompatTextView previousCode = fragmentView.findViewById(R.id.previous_code);
		// Example with 4 rows: index 3 makes next grey and previous orange, while index 0 makes
		// previous grey.
		previousCode.setTextColor((totalTimeCardRowCount != 0 && selectedTimeCardIndex != 0) ? backgroundTint
				: disableButtonColor);

		AppCompatTextView nextCode = fragmentView.findViewById(R.id.next_code);
		nextCode.setTextColor((totalTimeCardRowCount == 0 || selectedTimeCardIndex == totalTimeCardRowCount-1) ?
				disableButtonColor :
				backgroundTint);

	}

	private EquipmentTime getLastEditedTime(){
		List<EquipmentTime> equipmentTimes;
		try {
			// The day's time with the highest id is returned, across all equipment and groups, or
			// null when there is none or the query fails.
			equipmentTimes = DaoHelper.getInstance()
					.getDaoSession().getEquipmentTimeDao()
					.queryBuilder()
					.where(EquipmentTimeDao.Properties.EntryDate.between(periodStartDate, periodEndDate))
					.orderDesc(EquipmentTimeDao.Properties.Id)
					.list();

			if(equipmentTimes != null && equipmentTimes.size() > 0) {
				return equipmentTimes.get(0);
			}
		}catch (Exception e){
			LogUtility.printErrorMessage(CLASS_TAG,e);
		}

		return null;
	}

	private void showTimeCardsForEmployees() {


		// Each call starts its own thread. Only the result of the latest call is applied.
		synchronized (timeCardLoadLock) {
			// The selection is copied, so later main-thread changes cannot alter the list the
			// worker reads.
			timeCardLoadStartDate = periodStartDate;
			timeCardLoadEndDate = periodEndDate;
			timeCardLoadEquipments = new ArrayList<>(selectedEquipments);
			timeCardLoadGeneration++;
		}
		Thread thread = new Thread(new Runnable() {
			public void run() {
				retrieveDataFromDatabase();
			}
		});
		thread.start();
	}

	/**
	 * This method heavily uses database to get time card rows for employees.
	 * Hence it is heavy process and should be done is back ground thread.
	 */
	private void retrieveDataFromDatabase() {

		// Runs on the worker thread. The rows are built here and stored in the field by the
		// runnable posted to the main thread, unless a newer load has started.
		final int generation;
		final long startDate;
		final long endDate;
		final List<Equipment> equipments;
		// The inputs are read under the same lock they were written under, as one consistent
		// snapshot.
		synchronized (timeCardLoadLock) {
			generation = timeCardLoadGeneration;
			startDate = timeCardLoadStartDate;
			endDate = timeCardLoadEndDate;
			equipments = timeCardLoadEquipments;
		}
		// The database query runs on the worker thread; every view change is posted to the main
		// thread.
		final List<EquipmentTimeCardRow> rows = EquipmentDailyTimeCardHelper.getTimeCardRowList(startDate, endDate, equipments, false);

		Handler mainHandler = new Handler(Looper.getMainLooper());

		Runnable myRunnable = new Runnable() {
			@Override
			public void run() {
				// Example: two quick date taps start loads 1 and 2; if load 1 finishes last, its
				// rows are dropped because the generation is now 2.
				if (generation != timeCardLoadGeneration)
					return;
				timeCardRows = rows;
				pleaseWaitTextView.setVisibility(View.GONE);
				timeCardListView.setVisibility(View.VISIBLE);
				TimeCardFragmentPhone.this.totalTimeCardRowCount = timeCardRows.size();
				if (!timeCardRows.isEmpty()) {

					// Assign the last selected index again.
					if(selectedTimeCardIndex > timeCardRows.size() -1){
						// The index is clamped to the last row, e.g. 5 rows and index 7 give index
						// 4.
						selectedTimeCardIndex = timeCardRows.size() -1;
					}

					onTimeCardChange();
				} else {
					// With no rows the index resets to 0 and onTimeCardChange shows the tap-to-add
					// view.
					selectedTimeCardIndex = 0;
					onTimeCardChange();
				}
			}
		};
		mainHandler.post(myRunnable);
	}

	private void showCustomKeyBoard(View v) {
		if (customKeyBoardLayout.getVisibility() != View.VISIBLE) {
			customKeyBoardLayout.setVisibility(View.VISIBLE);
		}
	}

	private void onCustomKeyboardKeyClick(int viewId) {
		switch (viewId) {
			case R.id.button_1:
				// Each digit rewrites the edit text, and the text change then sets the units
				// through onTextChanged.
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
			case R.id.button_0:
				onKeyBoardDigitClick("0");
				break;
			case R.id.button_decimal:
				// The decimal key is ignored when the text already has a point, so only one can be
				// entered.
				if(selectedTimeCardCell!=null
						&& selectedTimeCardCell.getEditText()!=null
						&& !selectedTimeCardCell.getEditText().getText().toString().contains(".")){
					onKeyBoardDigitClick(".");
				}
				break;
			case R.id.button_delete:
				onKeyBoardDeleteClick();
				break;

			case R.id.button_plus_minus:
				// sign change is ignored when the stored setting value is 0
				if(String.valueOf(DaoHelper.getInstance().getIntValue("a384dcdf-efca-4784-90c3-a4b900bef0c0")).equalsIgnoreCase("0"))
					return;

				onKeyBoardSignedClick();
				break;

			case R.id.done_button:
				// Done commits the cell, clears focus and hides the keyboard.
				onKeyBoardDoneClick();
				break;

		}
	}

	private void onKeyBoardDoneClick() {
		if (selectedTimeCardCell != null) {

			// Clearing focus afterwards calls onFocusChange, which commits again; that second call
			// finds nothing changed and returns early.
			initAddTimeRequest(selectedTimeCardCell);
			final AppCompatEditText editText = selectedTimeCardCell.getEditText();

			if(editText!=null)
				editText.clearFocus();
		}

		customKeyBoardLayout.setVisibility(View.GONE);
	}

	private void onKeyBoardDigitClick(String digit) {


		if (selectedTimeCardCell != null) {
			final AppCompatEditText editText = selectedTimeCardCell.getEditText();
			if (editText != null) {
				String oldText = editText.getText().toString();
				String newText;
				// Numeric-looking text other than "0" is extended; any other text is replaced.
				// Examples: "0" plus "5" gives "5", "1.2" plus "5" gives "1.25", and empty plus
				// "3" gives "3".
				if (oldText.matches("[-.0-9]+") && !oldText.equalsIgnoreCase("0"))
					newText = oldText + digit;
				else
					newText = "" + digit;

				editText.setText(newText);
				// The caret moves to the end except when the text is a bare "-" or ".".
				if (!Utility.isEmpty(newText) && !newText.equalsIgnoreCase("-") && !newText.equalsIgnoreCase(".")) {
					int pos = editText.getText().toString().length();
					editText.setSelection(pos);
				}


			}
		}
	}

	private void onKeyBoardDigitClick(double digit) {
		if (selectedTimeCardCell != null) {

			EquipmentTime equipmentTime = selectedTimeCardCell.getTime();
			// Setting the same units again does nothing.
			if(equipmentTime!=null && (equipmentTime.getUnits() == digit))
				return;

			if(equipmentTime == null){
				// Without a stored time, the value is kept on the cell until initAddTimeRequest
				// creates the time.
				selectedTimeCardCell.setTimeUnit(digit);
			}
			else{
				// Going to zero or from zero updates the row's total count with whether the time
				// now has units, e.g. 0 to 2 passes true.
				if(digit == 0){
					selectedTimeCardCell.getTimeCardRow().updateTotalCount(false);
				}else if(equipmentTime.getUnits() == 0){
					selectedTimeCardCell.getTimeCardRow().updateTotalCount(true);
				}

				equipmentTime.setEntryDate(DateConversion.getDayBeginningTime(selectedTimeCardCell.getCurrentDate()));
				equipmentTime.setUnits(digit);
			}
		}
	}

	private void onKeyBoardDeleteClick() {
		if (selectedTimeCardCell != null) {
			final AppCompatEditText editText = selectedTimeCardCell.getEditText();
			if (editText != null) {
				final String oldText = editText.getText().toString();
				// One character is removed from numeric-looking text, and a single character
				// leaves it empty; "12" gives "1" and "7" gives "". Other text is left as it is.
				if (oldText.matches("[-.0-9]+")) {
					String newText = "";
					if (oldText.length() > 1) {
						newText = oldText.substring(0, oldText.length() - 1);
					}

					editText.setText(newText);
					if (!Utility.isEmpty(newText) && !newText.equalsIgnoreCase("-") && !newText.equalsIgnoreCase(".")) {
						int pos = editText.getText().toString().length();
						editText.setSelection(pos);
					}
				}
			}
		}
	}

	private void onKeyBoardSignedClick(){
		if(selectedTimeCardCell != null){
			AppCompatEditText tempEditText = selectedTimeCardCell.getEditText();
			if(tempEditText != null){
				String tempString = tempEditText.getText().toString();
				if(!Utility.isEmpty(tempString)) {
					// "-2.5" becomes "2.5", "2.5" becomes "-2.5", "0" stays "0", and empty text
					// becomes "-".
					if (tempString.contains("-")) {
						tempEditText.setText(tempString.substring(1));
					} else if (!tempString.equalsIgnoreCase("0")) {
						tempEditText.setText("-" + tempString);
					}
					String newString = tempEditText.getText().toString();
					if(!Utility.isEmpty(newString) && !newString.equalsIgnoreCase("-")) {
						try {
							// The signed value is parsed and rounded to two places, then applied;
							// the matching call that setText already triggered through
							// onTextChanged finds the units equal and returns.
							onKeyBoardDigitClick(Utility.roundOff(Float.parseFloat(tempEditText.getText().toString()), 2));
						} catch (NumberFormatException e) {
							LogUtility.printErrorMessage(CLASS_TAG, e);
						}
					}

					int pos = tempEditText.getText().toString().length();
					tempEditText.setSelection(pos);
				}
				else{
					tempEditText.setText("-");
				}
			}
		}
	}

	/**
	 * Refreshes the photo of the given equipment in its image slot.
	 */
	private void refreshSelectedEquipmentImage(long equipmentId) {

		if(getView() == null || equipmentId == 0)
			return;
		try {
			View rootView = getView();

			int index = 0;
			// The slot index is the position of the matching equipment in the current selection.
			for (Equipment equipment : selectedEquipments) {

				if (equipment.getId() == equipmentId) {
					break;
				}
				++index;
			}

			AppCompatImageView employeeImageView = employeeImageViewList.get(index);
			employeeImageView.setVisibility(View.VISIBLE);

			// The equipment is reloaded from the database so the newest photo is shown.
			Equipment equipment = DaoHelper.getInstance().getEquipment(equipmentId);
			if (equipment == null)
				return;

			Bitmap bitmap = equipment.getPhoto(AppConstants.PHOTO_SCALE.SMALL);
			employeeImageView.setTag(equipment);
			employeeImageView.setOnClickListener(this);
			if (bitmap != null) {
				employeeImageView.setImageBitmap(bitmap);
				RoundedImageView roundedImageView = new RoundedImageView(bitmap);
				employeeImageView.setImageDrawable(roundedImageView);
			} else {
				employeeImageView.setImageDrawable(getApplicationContext().getResources()
						.getDrawable(R.drawable.default_emp_photo_small));
			}
		}catch (Exception e){
			LogUtility.printErrorMessage(CLASS_TAG,e);
		}

	}

}
