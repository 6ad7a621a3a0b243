/*
 * Creates payroll time entries for employees of the selected payroll group, or changes the units,
 * description and custom fields of one stored entry. Each form row opens a picker
 * (EntityListFragment, DatePickerFragment or UnitPickerFragment). onActivityResult stores what the
 * picker returns in the selected* fields, and setPickerData redraws the form from those fields: at
 * once on tablets, and from onStart on phones. A Handler chains pickers, so a parent that is still
 * empty (job, cost code, union, union local) is picked before its child. onSaveClick checks the
 * form against the group's field modes, builds one master Time and clones it for every employee ×
 * date × cost code × category × certified class combination, merging each clone into a stored
 * same-day entry where one matches, then queues an AddEmployeeTimes upload; updateTime handles
 * edit mode. The group's field modes also decide which rows are shown, which are clickable and
 * which carry required labels.
 */
package com.telbeFen.TimeEntry;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import com.global.synchronization.WebServiceRequest;
import com.global.utility.DateConversion;
import com.global.utility.LogUtility;
import com.global.utility.Utility;
import com.global.utility.XmlSpecificCharacterFilter;
import com.telbeFen.AppConstants;
import com.telbeFen.AppPref;
import com.telbeFen.Database.ApprovalPath;
import com.telbeFen.Database.CertifiedClass;
import com.telbeFen.Database.CostCode;
import com.telbeFen.Database.CostCodeDao;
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
import com.telbeFen.Database.Setting;
import com.telbeFen.Database.Shift;
import com.telbeFen.Database.StandardCategory;
import com.telbeFen.Database.StandardCostCode;
import com.telbeFen.Database.Time;
import com.telbeFen.Database.TimeDao;
import com.telbeFen.Generic.DatePickerFragment;
import com.telbeFen.Generic.EntityListFragment;
import com.telbeFen.Helper.DatabaseEntity;
import com.telbeFen.Helper.RemotePayrollHelper;
import com.telbeFen.HelperEntities.DailyTimeCardCell;
import com.telbeFen.HelperEntities.TimeCardCell;
import com.telbeFen.R;
import com.telbeFen.SyncHelper.BackgroundSyncManager;
import com.telbeFen.WebAPI.AddEmployeeTimes;
import com.telbeFen.WebAPI.DownloadCostCodeHierarchy;
import com.telbeFen.WebAPI.UpdateDescription;
import com.telbeFen.Widgets.BaseActivity;
import com.telbeFen.Widgets.DialogFragmentEx;

import java.util.ArrayList;
import java.util.List;

/**
 * All add/edit state lives in instance fields rather than fragment arguments. setTimeCardCell or
 * setDailyTimeCardCell must be called before onCreate runs, because onCreate derives selectedTime
 * and edit mode from the cell. On tablets the screen is a dialog and closes by dismissing it; on
 * phones it is a back-stack fragment and closes with popBackStack. BaseActivity.isTablet chooses
 * between the two in every place that shows or closes a screen.
 */
public class AddTimeWithCustomFieldsFragment extends DialogFragmentEx {

    public static final String SELECTED_TIME_ID = "SelectedTimeId";
    /**
     * Tag passed to LogUtility with each caught exception.
     */
    public static final String CLASS_TAG = "AddTimeWithCustomFieldsFragment";
    /**
     * Cell of the weekly card that opened the screen. onCreate and updateDescription check it
     * before dailyTimeCardCell, so when both are set only this one is used.
     */
    private TimeCardCell timeCardCell;
    private DailyTimeCardCell dailyTimeCardCell;
    /**
     * Entry being edited, or in add mode a template Time built from the cell's time card. onCreate
     * seeds the cost code, category and certified class lists from it, and showTimeEntryDetails
     * seeds every other selection. isTimeCardModified compares each new entry against it.
     */
    private Time selectedTime;
    /**
     * Set by every onActivityResult call and never cleared in this class. Once it is true, onStart
     * no longer refills the form from selectedTime, and on phones it redraws from the picker
     * selections instead.
     */
    private boolean isFromActivtyResult;
    private boolean isCalledFromUnitFragment;
    /**
     * Set when a web request succeeds with status 200, or when a request fails in edit mode. When
     * it is set, onDismissClick closes without asking for confirmation.
     */
    private boolean isAddTimeRequestInitiated;
    /**
     * A picker's clear action arrives in onActivityResult as result code 1019, together with the
     * id of the text view to reset. The id is kept in layoutResourceIdForClear and used up by a
     * single onClearFieldClick call, which sets it back to 0.
     */
    private boolean isClearClick;
    private int layoutResourceIdForClear;
    /**
     * Units returned by the unit picker. setPickerData shows String.valueOf of this value, so zero
     * units appear as "0.0", and onSaveClick refuses that text.
     */
    private double selectedUnits;
    /**
     * 0 means no job has been chosen; every read of this field is guarded by a > 0 check or by a
     * null check on the loaded Job.
     */
    private long selectedJobId;

    private long selectedGroupId;
    /**
     * Employee ids to create entries for. The list is replaced as a whole on each employee pick
     * and pre-filled in onCreate with the cell's employee.
     */
    private List<Long> selectedEmployeeIdList;
    /**
     * Dates as strings in systemDateFormat, exactly as the date picker returns them; dateList
     * holds the same dates parsed to milliseconds, and saving uses that list.
     */
    private ArrayList<String> selectedDateList;
    private List<Long> dateList;
    private long selectedPayTypeId;
    /**
     * Holds standard cost code ids in both group modes. Ids from the non-standard picker are
     * mapped through getStandardCostCodeRelationId, so onSaveClick and setPickerData can always
     * resolve them with getStandardCostCode.
     */
    private List<Long> selectedCostCodes;
    /**
     * Standard category ids; non-standard category picks are mapped the same way as cost codes.
     */
    private List<Long> selectedCategories;
    private List<Long> selectedCertifiedClass;
    private long selectedGeneralLedgerAccountId;
    private long selectedDepartmentId;
    private long selectedShiftId;
    private long selectedUnionId;
    private long selectedUnionLocalId;
    private long selectedUnionClassId;
    private AppPref appPref;
    /**
     * Last job id seen. Picking the job that matches it changes nothing, so cost code and category
     * selections survive when the user re-picks the same job.
     */
    private long previousSelectedJobId;
    /**
     * True while a cost code hierarchy download for the chosen job is queued. The next cost code
     * picker receives this value and the flag is reset at that moment, or when the download
     * succeeds.
     */
    private boolean isCostCodeDownloading;
    /**
     * One-shot chain flags. Each is set when the user opens a child row whose parent is still
     * empty. onActivityResult reads and clears it when the parent picker returns, then posts a
     * handler message that opens the child picker.
     */
    private boolean showJobHierarchically;
    private boolean showCategoryHierarchically;
    private boolean showUnionHierarchically;
    private boolean showUnionLocalHierarchically;
    /**
     * True when selectedTime has a non-zero id. In that mode the identifying rows are not
     * clickable, and saving goes through updateTime.
     */
    private boolean isForTimeEdit;
    /**
     * Id of the stored entry that updateTime reloads; -1 while not in edit mode, and onSuccess and
     * onFailure check for that value.
     */
    private long timeEntryIdForEdit = -1;
    private String timeDescription = "";
    /**
     * Default pattern, replaced in onCreate. The same pattern formats shown dates and parses the
     * dates the picker returns, so the two always agree.
     */
    private String systemDateFormat = "EEE, MMM dd, yyyy";

    /**
     * Request codes given to each picker's setFragmentResultListener and matched in
     * onActivityResult. Each must stay unique and must not be 1000, which onActivityResult reads
     * as a confirmation reply instead of a picker result.
     */
    private final int GROUP_PICKER_FRAGMENT = 1;
    private final int EMPLOYEE_PICKER_FRAGMENT = 2;
    private final int DATE_PICKER_FRAGMENT = 3;
    private final int PAY_TYPE_FRAGMENT = 4;
    private final int UNIT_FRAGMENT = 5;
    private final int JOB_PICKER_FRAGMENT = 6;
    private final int COST_CODE_FRAGMENT = 7;
    private final int CATEGORY_FRAGMENT = 8;
    private final int DEPARTMENT_PICKER_FRAGMENT = 9;
    private final int SHIFT_PICKER_FRAGMENT = 10;
    private final int GENERAL_LEDGER_ACCOUNT_PICKER_FRAGMENT = 11;
    private final int LABOUR_UNION_PICKER = 12;
    private final int LABOUR_UNION_LOCAL_PICKER = 13;
    private final int LABOUR_UNION_CLASS_PICKER = 14;
    private final int CERTIFIED_CLASS_PICKER = 15;
    private final int STANDARD_COST_CODE_PICKER = 16;
    private final int STANDARD_CATEGORY_PICKER = 17;

    /**
     * Must be called before onCreate. After a save, updateDescription also writes the new units
     * and highlight back into this cell.
     */
    public void setTimeCardCell(TimeCardCell timeCardCell) {
        this.timeCardCell = timeCardCell;
    }

    public void setDailyTimeCardCell(DailyTimeCardCell dailyTimeCardCell) {
        this.dailyTimeCardCell = dailyTimeCardCell;
    }


    // Opens the next picker in the chain after a parent picker returned a selection
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {

            // After the view is torn down, a delayed message that arrives late opens no picker.
            if (getView() == null) {
                return false;
            }

            // Only onActivityResult posts these messages. PickerEntityType names the picker that
            // just returned, and each branch opens that picker's child.
            String pickerEntityType = msg.getData().getString("PickerEntityType");
            if (!Utility.isEmpty(pickerEntityType)) {
                Groups group = RemotePayrollHelper.getInstance().getSelectedGroup();
                // After a job is picked, the group's standard cost code setting decides which cost
                // code list opens next.
                if (pickerEntityType.equalsIgnoreCase("JobPicker")) {
                    if (!group.getShouldUseStandardCostCodes()) {
                        launchPickerFragment(DatabaseEntity.COST_CODE, COST_CODE_FRAGMENT);
                    } else {
                        launchPickerFragment(DatabaseEntity.STANDARD_COST_CODE, STANDARD_COST_CODE_PICKER);
                    }
                } else if (pickerEntityType.equalsIgnoreCase("CostCode") || pickerEntityType.equalsIgnoreCase("StandardCostCode")) {
                    if (!group.getShouldUseStandardCostCodes()) {
                        launchPickerFragment(DatabaseEntity.CATEGORY, CATEGORY_FRAGMENT);
                    } else {
                        launchPickerFragment(DatabaseEntity.STANDARD_CATEGORY, STANDARD_CATEGORY_PICKER);
                    }
                } else if (pickerEntityType.equalsIgnoreCase("UnionLocal")) {
                    launchPickerFragment(DatabaseEntity.UNION_LOCAL, LABOUR_UNION_LOCAL_PICKER);
                } else if (pickerEntityType.equalsIgnoreCase("UnionClass")) {
                    launchPickerFragment(DatabaseEntity.UNION_CLASS, LABOUR_UNION_CLASS_PICKER);
                }
            }
            // Returning false lets the Handler's own handleMessage run as well; this anonymous
            // Handler does not override it.
            return false;
        }
    });


    public AddTimeWithCustomFieldsFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Phones host the screen inside the activity, so it contributes menu items there; tablets
        // show it as a dialog instead.
        if (!BaseActivity.isTablet) {
            setHasOptionsMenu(true);
        }

        // The lists are created before any picker result can arrive, because every result handler
        // appends to them or clears them.
        selectedDateList = new ArrayList<>();
        selectedEmployeeIdList = new ArrayList<>();
        dateList = new ArrayList<>();
        selectedCostCodes = new ArrayList<>();
        selectedCategories = new ArrayList<>();
        selectedCertifiedClass = new ArrayList<>();

        // The pattern comes from the helper. Formatting and parsing both use it, so a date written
        // to a label or received from the picker round-trips unchanged.
        systemDateFormat =
                RemotePayrollHelper.getInstance().getSystemDateFormat(true, "", "EEE, ");

        // If the cell already holds a Time, that entry is edited. Otherwise a template is built
        // from the cell's time card for the cell's employee, dated to the cell's day and given the
        // cell's pay type. The template has no id, so the screen stays in add mode.
        if (timeCardCell != null && timeCardCell.getTimeCardRow() != null && timeCardCell.getTimeCardRow().getTimeCard() != null) {
            if (timeCardCell.getTime() != null) {
                selectedTime =
                        timeCardCell.getTime();
            } else {
                selectedTime =
                        RemotePayrollHelper.timeFromTimeCardForEmployee(timeCardCell.getTimeCardRow().getTimeCard(),
                                timeCardCell.getEmployeeId());
                selectedTime.setEntryDate(timeCardCell.getCurrentDate());
                selectedTime.setPayTypeId(timeCardCell.getPayType().getId());
            }
        } else if (dailyTimeCardCell != null && dailyTimeCardCell.getTimeCardRow() != null && dailyTimeCardCell.getTimeCardRow().getTimeCard() != null) {
            if (dailyTimeCardCell.getTime() != null) {
                selectedTime =
                        dailyTimeCardCell.getTime();
            } else if (dailyTimeCardCell.getTimeCardRow() != null && dailyTimeCardCell.getTimeCardRow().getTimeCard() != null) {
                selectedTime =
                        RemotePayrollHelper.timeFromTimeCardForEmployee(dailyTimeCardCell.getTimeCardRow().getTimeCard(),
                                dailyTimeCardCell.getEmployeeId());
                selectedTime.setEntryDate(dailyTimeCardCell.getCurrentDate());
                selectedTime.setPayTypeId(dailyTimeCardCell.getPayType().getId());
            }
        }
        // Pre-selects the cell's employee, so a save without opening the employee picker still
        // targets that employee.
        if (selectedTime != null && selectedTime.getEmployee() != null) {
            selectedEmployeeIdList.add(selectedTime.getEmployee().getId());
        }
        // Existing standard ids seed the multi-select lists; an id of 0 or below counts as unset
        // and is not added.
        if (selectedTime != null && selectedTime.getStandardCostCodeId() > 0) {
            selectedCostCodes.add(selectedTime.getStandardCostCodeId());
        }

        if (selectedTime != null && selectedTime.getStandardCategoryId() > 0) {
            selectedCategories.add(selectedTime.getStandardCategoryId());
        }

        if (selectedTime != null && selectedTime.getCertifiedClassId() > 0) {
            selectedCertifiedClass.add(selectedTime.getCertifiedClassId());
        }

        // Edit mode needs a stored Time with a non-zero id. A template built from the card has no
        // id, so it leads to add mode.
        isForTimeEdit = selectedTime != null && selectedTime.getId() != null && selectedTime.getId() != 0;
        if (isForTimeEdit) {
            timeEntryIdForEdit = selectedTime.getId();
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, R.layout.fragment_add_time, container, false);

        // The dialog style and background are applied only on tablets, where the fragment is shown
        // as a dialog.
        if (BaseActivity.isTablet) {
            setStyle(1, R.drawable.dialog_background_default, false);
        }
        initView(v);
        return v;
    }

    /**
     * Wires the fixed buttons. The group, date, employee and pay type rows get the listener only
     * in add mode; in edit mode they stay inert, so those fields of the entry cannot change. The
     * units row is editable in both modes.
     */
    private void initView(View v) {

        try {
            appPref = AppPref.getInstance();

            AppCompatButton DismisButton = v.findViewById(R.id.dismiss_button);
            DismisButton.setOnClickListener(this);

            AppCompatButton SaveButton = v.findViewById(R.id.save_button);
            SaveButton.setOnClickListener(this);

            if (!isForTimeEdit) {
                LinearLayout GroupLayout = v.findViewById(R.id.group_layout);
                GroupLayout.setOnClickListener(this);

                LinearLayout DetailViewDateLayout = v.findViewById(R.id.add_time_date_layout);
                DetailViewDateLayout.setOnClickListener(this);

                LinearLayout EmployeeRowLayout = v.findViewById(R.id.employee_layout);
                // The employee row is clickable only when the integer setting read for this key
                // equals 1; otherwise its listener is removed.
                String strHCMEnabledStatus =
                        String.valueOf(DaoHelper.getInstance().getIntValue("16bdebe9-b78e-4cf4-807e-a3550118f911"));

                if (strHCMEnabledStatus.equalsIgnoreCase("1")) {
                    EmployeeRowLayout.setOnClickListener(this);
                } else {
                    EmployeeRowLayout.setOnClickListener(null);
                }

                LinearLayout PayTypeLayout = v.findViewById(R.id.pay_type_layout);
                PayTypeLayout.setOnClickListener(this);
            }

            LinearLayout UnitLayout = v.findViewById(R.id.unit_layout);
            UnitLayout.setOnClickListener(this);

            // The form starts with the helper's current group. checkForGroupPermission then shows,
            // hides and labels the optional rows for that group.
            Groups currentGroup = RemotePayrollHelper.getInstance().getSelectedGroup();
            selectedGroupId = currentGroup.getId();

            checkForGroupPermission(v, currentGroup);

        } catch (Exception ex) {
            // A failure here is only logged, which can leave the form partly wired.
            LogUtility.printErrorMessage(CLASS_TAG, ex);
        }


    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (!BaseActivity.isTablet) {
            // The action bar is hidden only on phones, where this fragment fills the activity.
            hideActionBar();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered on every start and unregistered in onDestroyView, so background sync can call
        // onSuccess and onFailure while the form is shown.
        BackgroundSyncManager.getInstance().registerReceiver(this);
        // The first start fills the form from selectedTime. After any picker result, the selected*
        // fields are newer than selectedTime, so this refill is skipped.
        if (selectedTime != null && !isFromActivtyResult) {
            View v = getView();
            showTimeEntryDetails(v);
        }

        // On phones a pending clear and the picker results are applied here, once the fragment is
        // back on screen; tablets apply both directly in onActivityResult.
        if (!BaseActivity.isTablet && isClearClick) {
            onClearFieldClick(false);
        }

        if (!BaseActivity.isTablet && isFromActivtyResult) {
            setPickerData();
        }

    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        super.onFocusChange(v, hasFocus);
    }

    /**
     * Routes clicks from the rows. Only rows that initView or checkForGroupPermission gave this
     * listener can reach it.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.save_button:
                onSaveClick();
                break;

            case R.id.cost_code_layout:
                onCostCodeClick();
                break;

            case R.id.category_layout:
                onCategoryClick();
                break;

            case R.id.add_time_date_layout:
                onDateClick();
                break;

            case R.id.dismiss_button:
                onDismissClick();
                break;

            case R.id.unit_layout:
                onUnitClick();
                break;

            case R.id.group_layout:
                launchPickerFragment(DatabaseEntity.PAY_ROLL_GROUP, GROUP_PICKER_FRAGMENT);
                break;
            case R.id.employee_layout:
                launchPickerFragment(DatabaseEntity.EMPLOYEE, EMPLOYEE_PICKER_FRAGMENT);
                break;
            case R.id.pay_type_layout:
                launchPickerFragment(DatabaseEntity.PAY_TYPE, PAY_TYPE_FRAGMENT);
                break;
            case R.id.add_time_job_layout:
                launchPickerFragment(DatabaseEntity.JOB, JOB_PICKER_FRAGMENT);
                break;

            case R.id.certified_class_layout:
                launchPickerFragment(DatabaseEntity.CERTIFIED_CLASS, CERTIFIED_CLASS_PICKER);
                break;

            case R.id.general_ledger_account_class_layout:
                launchPickerFragment(DatabaseEntity.GENERAL_LEDGER_ACCOUNT, GENERAL_LEDGER_ACCOUNT_PICKER_FRAGMENT);
                break;

            case R.id.department_class_layout:
                launchPickerFragment(DatabaseEntity.DEPARTMENT, DEPARTMENT_PICKER_FRAGMENT);
                break;

            case R.id.shift_class_layout:
                launchPickerFragment(DatabaseEntity.SHIFT, SHIFT_PICKER_FRAGMENT);
                break;

            case R.id.union_layout:
                launchPickerFragment(DatabaseEntity.UNION, LABOUR_UNION_PICKER);
                break;
            case R.id.union_local_layout:
                onLaborUnionLocalClick();
                break;
            case R.id.union_class_layout:
                onLaborUnionClassClick();
                break;
            case R.id.comment_cancel:
                onCancelClick();
                break;
            case R.id.description_edit_text:
                // The description box becomes focusable by touch only after it has been clicked.
                v.setFocusableInTouchMode(true);
                v.setFocusable(true);
                break;
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the AddTime* preference keys and TimeEntryDay when the fragment is destroyed.
        clearAppPref();
    }

    @Override
    public void onDestroyView() {
        // Pairs with the registration made in onStart.
        BackgroundSyncManager.getInstance().unregisterReceiver();
        if (BaseActivity.isTablet) {
            // A tablet dialog reports RESULT_CANCELED when its view goes away; this comes after
            // any result already reported on save.
            setFragmentResult(Activity.RESULT_CANCELED, null);
        }
        super.onDestroyView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every picker result, confirmation reply and clear request arrives here. RESULT_OK with a
        // picker request code stores the returned ids; tablets redraw at once through
        // setPickerData, and phones redraw in onStart because isFromActivtyResult is set.
        super.onActivityResult(requestCode, resultCode, data);

        RemotePayrollHelper.getInstance().getSelectedGroup();
        isFromActivtyResult = true;
        // Request code 1000 with RESULT_OK skips the picker switch and falls through to the
        // confirmation branch below.
        if (resultCode == Activity.RESULT_OK && requestCode != 1000) {
            switch (requestCode) {
                case GROUP_PICKER_FRAGMENT:
                    // A missing extra gives 0; setPickerData reloads and shows the group only when
                    // the id is above 0.
                    selectedGroupId = data.getLongExtra("GenericEntityId", 0);
                    if (BaseActivity.isTablet) {
                        setPickerData();
                    }

                    break;
                case EMPLOYEE_PICKER_FRAGMENT:
                    // The employee picker replaces the whole list. With IsMultipleSelection it
                    // returns a long array of ids; otherwise it returns a single id, and an id of
                    // 0 adds nothing.
                    selectedEmployeeIdList.clear();
                    boolean isMultipleSelection = data.getBooleanExtra("IsMultipleSelection", false);
                    if (isMultipleSelection) {
                        long[] entityIdArray = data.getLongArrayExtra("GenericEntityId");
                        for (int i = 0; i < entityIdArray.length; i++) {
                            selectedEmployeeIdList.add(entityIdArray[i]);
                        }
                    } else {
                        long entityId = data.getLongExtra("GenericEntityId", 0);
                        if (entityId > 0) {
                            selectedEmployeeIdList.add(entityId);
                        }
                    }

                    if (BaseActivity.isTablet) {
                        setPickerData();
                    }

                    break;

                case DATE_PICKER_FRAGMENT:
                    // Dates come back as strings in systemDateFormat and are parsed into
                    // milliseconds. An empty selection keeps the previous dateList.
                    selectedDateList = data.getStringArrayListExtra("SelectedDates");
                    if (selectedDateList.size() > 0) {
                        dateList.clear();
                        for (String date : selectedDateList) {
                            long longDate = DateConversion.fromStringToLong(date, systemDateFormat);
                            dateList.add(longDate);
                        }
                    }

                    isCalledFromUnitFragment = true;
                    break;

                case PAY_TYPE_FRAGMENT:

                    // A single selected id, or 0 when the extra is missing; onSaveClick refuses 0.
                    selectedPayTypeId = data.getLongExtra("GenericEntityId", 0);
                    if (BaseActivity.isTablet) {
                        setPickerData();
                    }

                    break;
                case UNIT_FRAGMENT:
                    // Units arrive as a double under EntityPickerResult, not under
                    // GenericEntityId.
                    selectedUnits = data.getDoubleExtra("EntityPickerResult", 0);
                    if (BaseActivity.isTablet) {
                        setPickerData();
                    }
                    break;
                case JOB_PICKER_FRAGMENT:
                    // Only a change of job clears cost codes and categories, which depend on the
                    // job. Only a change of job may chain on to the cost code picker.
                    selectedJobId = data.getLongExtra("GenericEntityId", 0);
                    if (previousSelectedJobId != selectedJobId) {
                        previousSelectedJobId = selectedJobId;

                        selectedCostCodes.clear();
                        selectedCategories.clear();

                        if (BaseActivity.isTablet) {
                            setPickerData();
                        }
                        if (showJobHierarchically) {
                            showJobHierarchically = false;
                            Message msg = new Message();
                            Bundle b = new Bundle();
                            b.putString("PickerEntityType", "JobPicker");
                            msg.setData(b);
                            // The message is posted with a 100 ms delay, so the child picker is
                            // launched from the message loop after this result has been handled,
                            // not from inside onActivityResult.
                            handler.sendMessageDelayed(msg, 100);
                        }
                    }

                    break;
                case COST_CODE_FRAGMENT:
                    // Categories are cleared too, because they are filtered by cost code. The
                    // picked CostCode rows are loaded and stored by their standard cost code
                    // relation ids.
                    selectedCostCodes.clear();
                    selectedCategories.clear();
                    long[] costCodeEntityIdArray = data.getLongArrayExtra("GenericEntityId");
                    if (costCodeEntityIdArray != null && costCodeEntityIdArray.length > 0) {
                        for (long costCodeId : costCodeEntityIdArray) {
                            CostCode costCode = DaoHelper.getInstance().getCostCode(costCodeId);
                            selectedCostCodes.add(costCode.getStandardCostCodeRelationId());
                        }
                    }
                    if (BaseActivity.isTablet) {
                        setPickerData();
                    }
                    // Posts StandardCostCode, which the handler treats the same as CostCode: it
                    // opens the category picker of the kind the group uses.
                    if (showCategoryHierarchically) {
                        showCategoryHierarchically = false;
                        Message msg = new Message();
                        Bundle b = new Bundle();
                        b.putString("PickerEntityType", "StandardCostCode");
                        msg.setData(b);
                        handler.sendMessageDelayed(msg, 100);
                    }
                    break;
                case CATEGORY_FRAGMENT:
                    // Category ids are mapped to their standard category relation ids, the same
                    // way cost codes are.
                    selectedCategories.clear();
                    long[] categoryEntityIdArray = data.getLongArrayExtra("GenericEntityId");
                    if (categoryEntityIdArray != null && categoryEntityIdArray.length > 0) {
                        for (long categoryId : categoryEntityIdArray) {
                            selectedCategories.add(DaoHelper.getInstance().getCategory(categoryId).getStandardCategoryRelationId());
                        }

                    }
                    break;
                case CERTIFIED_CLASS_PICKER:
                    // Certified class ids are stored as returned; an empty or missing array leaves
                    // the list empty.
                    selectedCertifiedClass.clear();
                    long[] certifiedClassEntityIdArray = data.getLongArrayExtra("GenericEntityId");
                    if (certifiedClassEntityIdArray != null && certifiedClassEntityIdArray.length > 0) {
                        List<Long> certifiedClassIdList = new ArrayList<>();
                        for (long certifiedClassId : certifiedClassEntityIdArray) {
                            certifiedClassIdList.add(certifiedClassId);
                        }
                        selectedCertifiedClass.addAll(certifiedClassIdList);
                    }
                    if (BaseActivity.isTablet) {
                        setPickerData();
                    }
                    break;
                case DEPARTMENT_PICKER_FRAGMENT:
                    selectedDepartmentId = data.getLongExtra("GenericEntityId", 0);
                    if (BaseActivity.isTablet) {
                        setPickerData();
                    }
                    break;

                case SHIFT_PICKER_FRAGMENT:
                    selectedShiftId = data.getLongExtra("GenericEntityId", 0);
                    if (BaseActivity.isTablet) {
                        setPickerData();
                    }
                    break;

                case GENERAL_LEDGER_ACCOUNT_PICKER_FRAGMENT:
                    selectedGeneralLedgerAccountId = data.getLongExtra("GenericEntityId", 0);
                    if (BaseActivity.isTablet) {
                        setPickerData();
                    }
                    break;
                case LABOUR_UNION_PICKER:
                    // When the union was picked on the way to the local row, the local picker is
                    // chained on.
                    selectedUnionId = data.getLongExtra("GenericEntityId", 0);
                    if (BaseActivity.isTablet) {
                        setPickerData();
                    }

                    if (showUnionHierarchically) {
                        showUnionHierarchically = false;
                        Message msg = new Message();
                        Bundle b = new Bundle();
                        b.putString("PickerEntityType", "UnionLocal");
                        msg.setData(b);
                        handler.sendMessageDelayed(msg, 100);
                    }
                    break;
                case LABOUR_UNION_LOCAL_PICKER:
                    // When the local was picked on the way to the class row, the class picker is
                    // chained on.
                    selectedUnionLocalId = data.getLongExtra("GenericEntityId", 0);
                    if (BaseActivity.isTablet) {
                        setPickerData();
                    }

                    if (showUnionLocalHierarchically) {
                        showUnionLocalHierarchically = false;
                        Message msg = new Message();
                        Bundle b = new Bundle();
                        b.putString("PickerEntityType", "UnionClass");
                        msg.setData(b);
                        handler.sendMessageDelayed(msg, 100);
                    }

                    break;
                case LABOUR_UNION_CLASS_PICKER:
                    selectedUnionClassId = data.getLongExtra("GenericEntityId", 0);
                    if (BaseActivity.isTablet) {
                        setPickerData();
                    }
                    break;

                case STANDARD_COST_CODE_PICKER:
                    // Standard cost code ids are stored unchanged. Categories are kept here,
                    // unlike a non-standard cost code pick.
                    selectedCostCodes.clear();
                    long[] standardCostEntityIdArray = data.getLongArrayExtra("GenericEntityId");
                    if (standardCostEntityIdArray != null && standardCostEntityIdArray.length > 0) {
                        for (long standardCostId : standardCostEntityIdArray) {
                            selectedCostCodes.add(standardCostId);
                        }
                    }
                    if (BaseActivity.isTablet) {
                        setPickerData();
                    }
                    if (showCategoryHierarchically) {
                        showCategoryHierarchically = false;
                        Message msg = new Message();
                        Bundle b = new Bundle();
                        b.putString("PickerEntityType", "StandardCostCode");
                        msg.setData(b);
                        handler.sendMessageDelayed(msg, 100);
                    }
                    break;
                case STANDARD_CATEGORY_PICKER:
                    // Standard category ids are stored unchanged, replacing the previous
                    // selection.
                    selectedCategories.clear();
                    long[] standardCategoryEntityIdArray = data.getLongArrayExtra("GenericEntityId");
                    if (standardCategoryEntityIdArray != null && standardCategoryEntityIdArray.length > 0) {
                        for (long standardCategoryId : standardCategoryEntityIdArray) {
                            selectedCategories.add(standardCategoryId);
                        }

                    }
                    if (BaseActivity.isTablet) {
                        setPickerData();
                    }

                    break;
            }
        } else if (resultCode == Activity.RESULT_OK) {
            // IsOkFromConfirmation set to true closes the screen: the dialog is dismissed on
            // tablets and the back stack popped on phones.
            boolean isOk = data.getBooleanExtra("IsOkFromConfirmation", false);
            if (isOk) {
                if (BaseActivity.isTablet) {
                    getDialog().dismiss();
                } else {
                    getFragmentManager().popBackStack();
                }
            }
        } else if (resultCode == 1019) {
            // Result 1019 carries the id of the text view to clear in ResourceId. Tablets clear it
            // at once; phones clear it in onStart.
            isClearClick = true;
            layoutResourceIdForClear = data.getIntExtra("ResourceId", 0);
            if (BaseActivity.isTablet) {
                onClearFieldClick(true);
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {
            // A cancelled picker registers this fragment for sync callbacks again.
            BackgroundSyncManager.getInstance().registerReceiver(this);
        }
    }


    /**
     * Opens the unit picker seeded with the value currently shown, unless the label shows the '-'
     * placeholder. Double.valueOf parses the label, so "7.5" becomes a PreviousUnitValue of 7.5.
     */
    private void onUnitClick() {
        UnitPickerFragment picker = new UnitPickerFragment();
        AppCompatTextView UnitValueTextView = getView().findViewById(R.id.unit_value_text_view);

        Bundle args = null;
        if (UnitValueTextView.getText() != null) {
            String unitValue = UnitValueTextView.getText().toString();

            if (!unitValue.equalsIgnoreCase("-")) {
                args = new Bundle();
                args.putDouble("PreviousUnitValue", Double.valueOf(unitValue));
                picker.setArguments(args);
            }

        }


        picker.setFragmentResultListener(this, UNIT_FRAGMENT);

        if (BaseActivity.isTablet) {
            picker.show(getFragmentManager(), UnitPickerFragment.CLASS_TAG);
        } else {
            loadFragment(picker, UnitPickerFragment.CLASS_TAG, true);
        }
    }

    /**
     * Saves edits to the stored entry loaded by timeEntryIdForEdit; only units, description and
     * the enabled custom fields change. Checks run in order (description, job editability, custom
     * fields 1 to 5). The first failure shows a warning and stops before anything is written.
     */
    private void updateTime() {
        try {
            AppCompatTextView AppCompatTextViewUnit =
                    getView().findViewById(R.id.unit_value_text_view);
            String strUnit = AppCompatTextViewUnit.getText().toString();
            // The '-' placeholder counts as zero units.
            if (strUnit.equalsIgnoreCase("-")) {
                strUnit = "0";
            }

            AppCompatEditText AppCompatEditTextDescription =
                    (AppCompatEditText) getView().findViewById(R.id.description_edit_text);
            String description = AppCompatEditTextDescription.getText().toString();
            Groups currentGroup =
                    RemotePayrollHelper.getInstance().getSelectedGroup();
            // A required description must not be empty; this check reads the group's description
            // mode directly.
            if (Utility.isEmpty(description) && currentGroup.getDescriptionUnitMode() ==
                    AppConstants.FIELD_SETTING_OPTIONS.REQUIRED.getFieldSettingOptions()) {
                String message = getString(R.string.msg_insert_description);
                showWarningDialog(message);
                return;
            }


            AppCompatTextView custom_field_1_name_text_view =
                    (AppCompatTextView) getView().findViewById(R.id.custom_field_1_name_text_view);
            AppCompatTextView custom_field_2_name_text_view =
                    (AppCompatTextView) getView().findViewById(R.id.custom_field_2_name_text_view);
            AppCompatTextView custom_field_3_name_text_view =
                    (AppCompatTextView) getView().findViewById(R.id.custom_field_3_name_text_view);
            AppCompatTextView custom_field_4_name_text_view =
                    (AppCompatTextView) getView().findViewById(R.id.custom_field_4_name_text_view);
            AppCompatTextView custom_field_5_name_text_view =
                    (AppCompatTextView) getView().findViewById(R.id.custom_field_5_name_text_view);

            AppCompatEditText custom_field_1_edit_text =
                    (AppCompatEditText) getView().findViewById(R.id.custom_field_1_edit_text);
            AppCompatEditText custom_field_2_edit_text =
                    (AppCompatEditText) getView().findViewById(R.id.custom_field_2_edit_text);
            AppCompatEditText custom_field_3_edit_text =
                    (AppCompatEditText) getView().findViewById(R.id.custom_field_3_edit_text);
            AppCompatEditText custom_field_4_edit_text =
                    (AppCompatEditText) getView().findViewById(R.id.custom_field_4_edit_text);
            AppCompatEditText custom_field_5_edit_text =
                    (AppCompatEditText) getView().findViewById(R.id.custom_field_5_edit_text);

            Time time = null;

            // Reloads the entry by id; every value written to it below comes from the form
            // widgets.
            time = DaoHelper.getInstance().getTime(timeEntryIdForEdit);

            // An entry whose job the helper marks as not editable is refused first. After that,
            // each REQUIRED custom field must have text, and the warning names the field by its
            // shown label.
            if (time.getJob() != null && !RemotePayrollHelper.getInstance().shouldEditEmployeeTimeCardRow(time.getJob())) {
                String message = getString(R.string.msg_can_not_edit_time_for_this_job);

                showWarningDialog(message);
                return;
            } else if (currentGroup.getCustomField1UnitMode() == AppConstants.FIELD_SETTING_OPTIONS.REQUIRED.getFieldSettingOptions() && Utility.isEmpty(custom_field_1_edit_text.getText().toString())) {

                String message = String.format(getString(R.string.msg_please_custom_field), custom_field_1_name_text_view.getText().toString());
                showWarningDialog(message);

                return;
            } else if (currentGroup.getCustomField2UnitMode() == AppConstants.FIELD_SETTING_OPTIONS.REQUIRED.getFieldSettingOptions() && Utility.isEmpty(custom_field_2_edit_text.getText().toString())) {

                String message = String.format(getString(R.string.msg_please_custom_field), custom_field_2_name_text_view.getText().toString());
                showWarningDialog(message);

                return;
            } else if (currentGroup.getCustomField3UnitMode() == AppConstants.FIELD_SETTING_OPTIONS.REQUIRED.getFieldSettingOptions() && Utility.isEmpty(custom_field_3_edit_text.getText().toString())) {

                String message = String.format(getString(R.string.msg_please_custom_field), custom_field_3_name_text_view.getText().toString());
                showWarningDialog(message);

                return;
            } else if (currentGroup.getCustomField4UnitMode() == AppConstants.FIELD_SETTING_OPTIONS.REQUIRED.getFieldSettingOptions() && Utility.isEmpty(custom_field_4_edit_text.getText().toString())) {

                String message = String.format(getString(R.string.msg_please_custom_field), custom_field_4_name_text_view.getText().toString());
                showWarningDialog(message);

                return;
            } else if (currentGroup.getCustomField5UnitMode() == AppConstants.FIELD_SETTING_OPTIONS.REQUIRED.getFieldSettingOptions() && Utility.isEmpty(custom_field_5_edit_text.getText().toString())) {

                String message = String.format(getString(R.string.msg_please_custom_field), custom_field_5_name_text_view.getText().toString());
                showWarningDialog(message);

                return;
            } else {

                // The description is stored encoded through Utility.getEncodedString, and the
                // record is marked dirty.
                time.setUnits(Double.valueOf(strUnit));
                time.setDesc(Utility.getEncodedString(description));
                time.setIsDirty(true);

                // A DISABLED custom field keeps its stored value; any other mode overwrites the
                // stored value with the box text, even when the box is empty.
                if (currentGroup.getCustomField1UnitMode() != AppConstants.FIELD_SETTING_OPTIONS.DISABLED.getFieldSettingOptions()) {

                    time.setCustomField1(custom_field_1_edit_text.getText().toString());
                }

                if (currentGroup.getCustomField2UnitMode() != AppConstants.FIELD_SETTING_OPTIONS.DISABLED.getFieldSettingOptions()) {

                    time.setCustomField2(custom_field_2_edit_text.getText().toString());
                }

                if (currentGroup.getCustomField3UnitMode() != AppConstants.FIELD_SETTING_OPTIONS.DISABLED.getFieldSettingOptions()) {

                    time.setCustomField3(custom_field_3_edit_text.getText().toString());
                }

                if (currentGroup.getCustomField4UnitMode() != AppConstants.FIELD_SETTING_OPTIONS.DISABLED.getFieldSettingOptions()) {

                    time.setCustomField4(custom_field_4_edit_text.getText().toString());
                }

                if (currentGroup.getCustomField5UnitMode() != AppConstants.FIELD_SETTING_OPTIONS.DISABLED.getFieldSettingOptions()) {

                    time.setCustomField5(custom_field_5_edit_text.getText().toString());
                }


                // The record is saved locally before any upload is queued.
                time.save();

                // Without network no upload is queued; the saved, dirty record is what remains.
                if (BackgroundSyncManager.getInstance().isNetworkAvailable()) {
                    AddEmployeeTimes AddTime = new AddEmployeeTimes(getApplicationWeakContext());
                    AddTime.addTime(time);
                    BackgroundSyncManager.getInstance().addWebAPI(AddTime, AppConstants.HttpPriority.High);
                }

                // Update Description
                if (!Utility.isEmpty(time.getServerKey()) && currentGroup.getDescriptionUnitMode() != AppConstants.FIELD_SETTING_OPTIONS.DISABLED.getFieldSettingOptions()) {
                    // An entry that already has a server key and a description mode other than
                    // DISABLED also gets a separate description update. That update sends the raw
                    // text, not the encoded form stored locally.
                    if (BackgroundSyncManager.getInstance().isNetworkAvailable()) {
                        UpdateDescription updateDescription = new UpdateDescription(getApplicationWeakContext());
                        updateDescription.setTimeServerId(time.getServerKey());
                        updateDescription.setUpdatedDescription(description);
                        BackgroundSyncManager.getInstance().addWebAPI(updateDescription, AppConstants.HttpPriority.High);
                    }
                }

                // On tablets the listener receives result 1 before the success message and the
                // dismissal.
                if (BaseActivity.isTablet) {
                    setFragmentResult(1, null);
                }

                String message = getString(R.string.msg_time_record_was_updated_successfully);
                showWarningDialog(message);

                if (BaseActivity.isTablet) {
                    getDialog().dismiss();
                } else {
                    getFragmentManager().popBackStack();
                }
            }
        } catch (Exception ex) {
            LogUtility.printErrorMessage(CLASS_TAG + ex);
        }


    }

    /**
     * In add mode checks the form against the group's field modes, writes one entry per
     * combination of selections and queues them for upload. Edit mode hands off to updateTime
     * instead.
     */
    private void onSaveClick() {
        if (isForTimeEdit) {
            updateTime();
            return;
        }

        AppCompatTextView dateTextView =

                getView().findViewById(R.id.date_value_text_view);
        AppCompatTextView unitTextView =

                getView().findViewById(R.id.unit_value_text_view);
        AppCompatEditText Description =
                getView().findViewById(R.id.description_edit_text);

        AppCompatTextView custom_field_1_name_text_view =
                (AppCompatTextView) getView().findViewById(R.id.custom_field_1_name_text_view);
        AppCompatTextView custom_field_2_name_text_view =
                (AppCompatTextView) getView().findViewById(R.id.custom_field_2_name_text_view);
        AppCompatTextView custom_field_3_name_text_view =
                (AppCompatTextView) getView().findViewById(R.id.custom_field_3_name_text_view);
        AppCompatTextView custom_field_4_name_text_view =
                (AppCompatTextView) getView().findViewById(R.id.custom_field_4_name_text_view);
        AppCompatTextView custom_field_5_name_text_view =
                (AppCompatTextView) getView().findViewById(R.id.custom_field_5_name_text_view);

        AppCompatEditText custom_field_1_edit_text =
                (AppCompatEditText) getView().findViewById(R.id.custom_field_1_edit_text);
        AppCompatEditText custom_field_2_edit_text =
                (AppCompatEditText) getView().findViewById(R.id.custom_field_2_edit_text);
        AppCompatEditText custom_field_3_edit_text =
                (AppCompatEditText) getView().findViewById(R.id.custom_field_3_edit_text);
        AppCompatEditText custom_field_4_edit_text =
                (AppCompatEditText) getView().findViewById(R.id.custom_field_4_edit_text);
        AppCompatEditText custom_field_5_edit_text =
                (AppCompatEditText) getView().findViewById(R.id.custom_field_5_edit_text);

        try {
            // The group is reloaded by selectedGroupId, which a group pick may have changed away
            // from the helper's current group.
            Groups group =
                    DaoHelper.getInstance().getDaoSession()
                            .getGroupsDao().load(selectedGroupId);

            // An empty date label or the '-' placeholder stops the save.
            if (Utility.isEmpty(dateTextView.getText().toString()) || dateTextView.getText().toString().equalsIgnoreCase("-")) {
                String MessageString = getString(R.string.msg_unable_to_add_time_record);
                showWarningDialog(MessageString);

                return;
            } else if (unitTextView.getText().toString().equalsIgnoreCase("-") || unitTextView.getText().toString().equalsIgnoreCase("0.0")) {
                // Reached when the units label is '-', meaning never set, or '0.0', which is how
                // setPickerData shows zero units (String.valueOf(0.0)). Both count as missing
                // units.
                String message = getString(R.string.msg_please_select_unit);
                showWarningDialog(message);
                return;

            } else if (!unitTextView.getText().toString().equalsIgnoreCase("-") && unitTextView.getText().toString().contains("-")) {

                // Reached when the label contains '-' but is not only '-', as in "-2.5". The
                // negative value is refused when the integer setting read for this key equals 0.
                String strnegativeunit =
                        String.valueOf(DaoHelper.getInstance().getIntValue("a384dcdf-efca-4784-90c3-a4b900bef0c0"));
                if (strnegativeunit != null && strnegativeunit.equalsIgnoreCase("0")) {
                    String message = getString(R.string.msg_negative_units_are_not_allowded);
                    showWarningDialog(message);
                    return;
                }

            }
            // From here each check compares one group field mode with the matching selection; only
            // the first failing check is reported.
            if (selectedPayTypeId == 0) {
                String message = getString(R.string.msg_please_select_pay_type);
                showWarningDialog(message);
                return;
            } else if (dateList.size() == 0) {
                String message = getString(R.string.msg_please_select_date);
                showWarningDialog(message);
                return;

            } else if (group.getProjectUnitMode() == AppConstants.FIELD_SETTING_OPTIONS.REQUIRED.getFieldSettingOptions() && selectedJobId == 0) {

                String message = getString(R.string.msg_please_select_job);
                showWarningDialog(message);
                return;
            } else if (group.getCostCodeUnitMode() == AppConstants.FIELD_SETTING_OPTIONS.REQUIRED.getFieldSettingOptions() && selectedCostCodes.isEmpty() || (group.getCostCodeUnitMode() == AppConstants.FIELD_SETTING_OPTIONS.REQUIRED_WITH_JOB.getFieldSettingOptions()) && selectedJobId > 0 && selectedCostCodes.isEmpty()) {

                // Reached when the mode is REQUIRED and no cost code is chosen, or when the mode
                // is REQUIRED_WITH_JOB, a job is chosen and no cost code is chosen (the &&
                // operators bind before ||). With REQUIRED_WITH_JOB and no job, no cost code is
                // needed.
                String message = getString(R.string.msg_please_select_cost_code);
                showWarningDialog(message);
                return;
            } else if (group.getCategoryUnitMode() == AppConstants.FIELD_SETTING_OPTIONS.REQUIRED.getFieldSettingOptions() && selectedCategories.isEmpty()) {

                String message = getString(R.string.msg_please_select_category);
                showWarningDialog(message);
                return;
            } else if (group.getCertifiedClassUnitMode() == AppConstants.FIELD_SETTING_OPTIONS.REQUIRED.getFieldSettingOptions() && selectedCertifiedClass.isEmpty()) {

                String message = getString(R.string.msg_please_select_certified_class);

                showWarningDialog(message);
                return;
            } else if (group.getAccountUnitMode() == AppConstants.FIELD_SETTING_OPTIONS.REQUIRED.getFieldSettingOptions() && selectedGeneralLedgerAccountId == 0) {
                String message = getString(R.string.msg_please_select_general_ledger_account);
                showWarningDialog(message);
                return;
            } else if (group.getDepartmentUnitMode() == AppConstants.FIELD_SETTING_OPTIONS.REQUIRED.getFieldSettingOptions() && selectedDepartmentId == 0) {

                String message = getString(R.string.msg_please_select_department);
                showWarningDialog(message);
                return;
            } else if (group.getShiftUnitMode() == AppConstants.FIELD_SETTING_OPTIONS.REQUIRED.getFieldSettingOptions() && selectedShiftId == 0) {

                String message = getString(R.string.msg_please_select_shift);
                showWarningDialog(message);
                return;

            } else if (group.getUnionUnitMode() == AppConstants.FIELD_SETTING_OPTIONS.REQUIRED.getFieldSettingOptions() && selectedUnionId == 0) {

                String message = getString(R.string.msg_please_select_union);
                showWarningDialog(message);
                return;

            } else if (group.getUnionLocalUnitMode() == AppConstants.FIELD_SETTING_OPTIONS.REQUIRED.getFieldSettingOptions() && selectedUnionLocalId == 0) {


                String message = getString(R.string.msg_please_select_union_local);
                showWarningDialog(message);
                return;
            } else if (group.getUnionClassUnitMode() == AppConstants.FIELD_SETTING_OPTIONS.REQUIRED.getFieldSettingOptions() && selectedUnionClassId == 0) {


                String message = getString(R.string.msg_please_select_union_class);
                showWarningDialog(message);
                return;
            } else if (RemotePayrollHelper.getInstance().isUnitDescriptionRequired(group) && Utility.isEmpty(Description.getText().toString())) {
                // Whether a description is required comes from isUnitDescriptionRequired here, not
                // from the raw description mode that updateTime uses.
                String message = getString(R.string.msg_insert_description);
                showWarningDialog(message);
                return;
            } else if (group.getCustomField1UnitMode() == AppConstants.FIELD_SETTING_OPTIONS.REQUIRED.getFieldSettingOptions() && Utility.isEmpty(custom_field_1_edit_text.getText().toString())) {

                // Every '*' in the shown label is removed before the name goes into the message;
                // for example "Crew*" becomes "Crew".
                String field_name = custom_field_1_name_text_view.getText().toString();
                if (field_name.contains("*")) {
                    field_name = field_name.replace("*", "");
                }
                String message = String.format(getString(R.string.msg_please_custom_field), field_name);
                showWarningDialog(message);

                return;
            } else if (group.getCustomField2UnitMode()
                    == AppConstants.FIELD_SETTING_OPTIONS.REQUIRED.getFieldSettingOptions() && Utility.isEmpty(custom_field_2_edit_text.getText().toString())) {

                String field_name = custom_field_2_name_text_view.getText().toString();
                if (field_name.contains("*")) {
                    field_name = field_name.replace("*", "");
                }
                String message = String.format(getString(R.string.msg_please_custom_field), field_name);
                showWarningDialog(message);

                return;
            } else if (group.getCustomField3UnitMode()
                    == AppConstants.FIELD_SETTING_OPTIONS.REQUIRED.getFieldSettingOptions() && Utility.isEmpty(custom_field_3_edit_text.getText().toString())) {

                String field_name = custom_field_3_name_text_view.getText().toString();
                if (field_name.contains("*")) {
                    field_name = field_name.replace("*", "");
                }
                String message = String.format(getString(R.string.msg_please_custom_field), field_name);
                showWarningDialog(message);

                return;
            } else if (group.getCustomField4UnitMode()
                    == AppConstants.FIELD_SETTING_OPTIONS.REQUIRED.getFieldSettingOptions() && Utility.isEmpty(custom_field_4_edit_text.getText().toString())) {


                String field_name = custom_field_4_name_text_view.getText().toString();
                if (field_name.contains("*")) {
                    field_name = field_name.replace("*", "");
                }
                String message = String.format(getString(R.string.msg_please_custom_field), field_name);
                showWarningDialog(message);

                return;
            } else if (group.getCustomField5UnitMode()
                    == AppConstants.FIELD_SETTING_OPTIONS.REQUIRED.getFieldSettingOptions() && Utility.isEmpty(custom_field_5_edit_text.getText().toString())) {


                String field_name = custom_field_5_name_text_view.getText().toString();
                if (field_name.contains("*")) {
                    field_name = field_name.replace("*", "");
                }
                String message = String.format(getString(R.string.msg_please_custom_field), field_name);
                showWarningDialog(message);

                return;
            }


            // Ids without a stored employee are skipped without a message; if none remain, nothing
            // is written.
            List<Employee> employeeList = new ArrayList<>();
            for (Long employeeId : selectedEmployeeIdList) {
                Employee employee = DaoHelper.getInstance().getEmployee(employeeId);
                if (employee != null) {
                    employeeList.add(employee);
                }
            }

            String strUnit = unitTextView.getText().toString();
            if (strUnit.equalsIgnoreCase("-")) {
                strUnit = "0";
            }

            // One AddEmployeeTimes request collects every entry; it is also given the cell that
            // opened the screen.
            AddEmployeeTimes addTimes = new AddEmployeeTimes(getApplicationWeakContext());
            addTimes.setTimeCardCell(timeCardCell);
            addTimes.setDailyTimeCardCell(dailyTimeCardCell);
            // The master Time holds everything the combinations share; getUpdatedTime clones it
            // once per combination.
            Time masterTime = getMasterTime(Double.parseDouble(strUnit));

            // The nested loops form the cross product of employees, dates and each non-empty list
            // among cost codes, categories and certified classes. An empty list adds no loop level
            // rather than producing zero entries. For example, 2 employees, 3 dates, 2 cost codes
            // and no categories or classes give 2 × 3 × 2 = 12 entries.
            for (Employee employee : employeeList) {

                for (Long dateLong : dateList) {
                    if (!selectedCostCodes.isEmpty()) {
                        for (Long costCodeId : selectedCostCodes) {
                            StandardCostCode standardCostCode = DaoHelper.getInstance().getStandardCostCode(costCodeId);
                            if (!selectedCategories.isEmpty()) {
                                for (Long categoryId : selectedCategories) {
                                    StandardCategory standardCategory = DaoHelper.getInstance().getStandardCategory(categoryId);
                                    if (!selectedCertifiedClass.isEmpty()) {
                                        for (Long certifiedClassId : selectedCertifiedClass) {
                                            CertifiedClass certifiedClass = DaoHelper.getInstance().getCertifiedClass(certifiedClassId);
                                            Time updatedTime = getUpdatedTime(masterTime, employee, dateLong, standardCostCode, standardCategory, certifiedClass);
                                            // Null means the merged entry came to zero units and
                                            // was dropped, so nothing is uploaded for it.
                                            if (updatedTime != null) {
                                                addTimes.addTime(updatedTime);
                                                // Updates the calling cell when the entry matches
                                                // it, and resends the description for entries that
                                                // already have a server key.
                                                updateDescription(updatedTime);
                                            }
                                        }
                                    } else {
                                        Time updatedTime = getUpdatedTime(masterTime, employee, dateLong, standardCostCode, standardCategory, null);
                                        if (updatedTime != null) {
                                            addTimes.addTime(updatedTime);
                                            updateDescription(updatedTime);
                                        }
                                    }
                                }
                            } else if (!selectedCertifiedClass.isEmpty()) {
                                for (Long certifiedClassId : selectedCertifiedClass) {
                                    CertifiedClass certifiedClass = DaoHelper.getInstance().getCertifiedClass(certifiedClassId);
                                    Time updatedTime = getUpdatedTime(masterTime, employee, dateLong, standardCostCode, null, certifiedClass);
                                    if (updatedTime != null) {
                                        addTimes.addTime(updatedTime);
                                        updateDescription(updatedTime);
                                    }
                                }
                            } else {
                                Time updatedTime = getUpdatedTime(masterTime, employee, dateLong, standardCostCode, null, null);
                                if (updatedTime != null) {
                                    addTimes.addTime(updatedTime);
                                    updateDescription(updatedTime);
                                }
                            }
                        }
                    } else if (!selectedCategories.isEmpty()) {
                        for (Long categoryId : selectedCategories) {
                            StandardCategory standardCategory = DaoHelper.getInstance().getStandardCategory(categoryId);
                            if (!selectedCertifiedClass.isEmpty()) {
                                for (Long certifiedClassId : selectedCertifiedClass) {
                                    CertifiedClass certifiedClass = DaoHelper.getInstance().getCertifiedClass(certifiedClassId);
                                    Time updatedTime = getUpdatedTime(masterTime, employee, dateLong, null, standardCategory, certifiedClass);
                                    if (updatedTime != null) {
                                        addTimes.addTime(updatedTime);
                                        updateDescription(updatedTime);
                                    }
                                }
                            } else {
                                Time updatedTime = getUpdatedTime(masterTime, employee, dateLong, null, standardCategory, null);
                                if (updatedTime != null) {
                                    addTimes.addTime(updatedTime);
                                    updateDescription(updatedTime);
                                }
                            }
                        }
                    } else if (!selectedCertifiedClass.isEmpty()) {
                        for (Long certifiedClassId : selectedCertifiedClass) {
                            CertifiedClass certifiedClass = DaoHelper.getInstance().getCertifiedClass(certifiedClassId);
                            Time updatedTime = getUpdatedTime(masterTime, employee, dateLong, null, null, certifiedClass);
                            if (updatedTime != null) {
                                addTimes.addTime(updatedTime);
                                updateDescription(updatedTime);
                            }
                        }
                    } else {
                        Time updatedTime = getUpdatedTime(masterTime, employee, dateLong, null, null, null);
                        if (updatedTime != null) {
                            addTimes.addTime(updatedTime);
                            updateDescription(updatedTime);
                        }
                    }
                }
            }
            // getUpdatedTime has already saved the entries locally. The upload is queued only when
            // there is network and at least one entry was collected.
            if (BackgroundSyncManager.getInstance().isNetworkAvailable() && addTimes.getCount() > 0) {
                BackgroundSyncManager.getInstance().addWebAPI(addTimes, AppConstants.HttpPriority.High);
            }
            // On tablets the listener receives result 1; then the success message is shown and the
            // screen closes.
            if (BaseActivity.isTablet) {
                setFragmentResult(1, null);
            }

            String message = getString(R.string.msg_time_record_was_added_successfully);
            showWarningDialog(message);
            if (BaseActivity.isTablet) {
                getDialog().dismiss();
            } else {
                getFragmentManager().popBackStack();
            }
        } catch (Exception ex) {
            LogUtility.printErrorMessage(CLASS_TAG, ex);
        }
    }

    /**
     * If the new entry matches selectedTime on group, date, employee, pay type and every coded
     * field, the calling cell is updated in place. Its text becomes the rounded units, and it gets
     * the orange border when the description or any custom field is filled.
     */
    private void updateDescription(Time time) {
        if (!isTimeCardModified(time, selectedTime)) {
            // Only the units are copied back into selectedTime, which is then set on the cell.
            selectedTime.setUnits(time.getUnits());
            if (timeCardCell != null) {
                timeCardCell.setTime(selectedTime);
                timeCardCell.getEditText().setText(Utility.roundOff(time.getUnits()));
                if (!Utility.isEmpty(time.getDesc()) || !Utility.isEmpty(time.getCustomField1()) || !Utility.isEmpty(time.getCustomField2()) || !Utility.isEmpty(time.getCustomField3()) || !Utility.isEmpty(time.getCustomField4()) || !Utility.isEmpty(time.getCustomField5())) {
                    timeCardCell.getEditText().setBackground(getResources().getDrawable(R.drawable.orange_border_backgorund));
                }
            } else if (dailyTimeCardCell != null) {
                dailyTimeCardCell.setTime(selectedTime);
                dailyTimeCardCell.getEditText().setText(Utility.roundOff(time.getUnits()));
                if (!Utility.isEmpty(time.getDesc()) || !Utility.isEmpty(time.getCustomField1()) || !Utility.isEmpty(time.getCustomField2()) || !Utility.isEmpty(time.getCustomField3()) || !Utility.isEmpty(time.getCustomField4()) || !Utility.isEmpty(time.getCustomField5())) {
                    dailyTimeCardCell.getEditText().setBackground(getResources().getDrawable(R.drawable.orange_border_backgorund));
                }
            }
        }

        // Separately from the cell update, an entry with a server key gets its stored, encoded
        // description resent at high priority.
        if (!Utility.isEmpty(time.getServerKey())) {
            UpdateDescription updateDescription = new UpdateDescription(getApplicationWeakContext());
            updateDescription.setTimeServerId(time.getServerKey());
            updateDescription.setUpdatedDescription(time.getDesc());
            BackgroundSyncManager.getInstance().addWebAPI(updateDescription, AppConstants.HttpPriority.High);
        }
    }

    /**
     * Returns true as soon as one key field differs between the new entry and the baseline; the
     * fields are the same ones getExistingTimeForTime filters on. Any exception is logged and
     * gives false, so the entry is treated as unmodified.
     */
    private boolean isTimeCardModified(Time updatedTime, Time time) {
        try {
            if (time.getGroupId() != updatedTime.getGroupId()) {
                return true;
            }

            if (!time.getEntryDate().equals(updatedTime.getEntryDate())) {
                return true;
            }

            if (time.getEmployeeId() != updatedTime.getEmployeeId()) {
                return true;
            }

            if (time.getPayTypeId() != updatedTime.getPayTypeId()) {
                return true;
            }

            if (time.getJobId() != updatedTime.getJobId()) {
                return true;
            }

            if (time.getStandardCostCodeId() != updatedTime.getStandardCostCodeId()) {
                return true;
            }

            if (time.getStandardCategoryId() != updatedTime.getStandardCategoryId()) {
                return true;
            }

            if (time.getGeneralLedgerAccountId() != updatedTime.getGeneralLedgerAccountId()) {
                return true;
            }

            if (time.getCertifiedClassId() != updatedTime.getCertifiedClassId()) {
                return true;
            }

            if (time.getDepartmentId() != updatedTime.getDepartmentId()) {
                return true;
            }

            if (time.getShiftId() != updatedTime.getShiftId()) {
                return true;
            }

            if (time.getLaborUnionId() != updatedTime.getLaborUnionId()) {
                return true;
            }

            if (time.getLaborUnionLocalId() != updatedTime.getLaborUnionLocalId()) {
                return true;
            }

            if (time.getLaborUnionClassId() != updatedTime.getLaborUnionClassId()) {
                return true;
            }

        } catch (Exception ex) {
            LogUtility.printErrorMessage(CLASS_TAG, ex);
        }
        return false;
    }

    /**
     * Closes the screen without a result or confirmation: dismisses the dialog on tablets, pops
     * the back stack on phones.
     */
    private void onCancelClick() {
        if (BaseActivity.isTablet) {
            getDialog().dismiss();
        } else {
            getFragmentManager().popBackStack();
        }
    }

    private void onDismissClick() {

        // Result 1031 is reported first, before the method decides whether to ask.
        setFragmentResult(1031, null);

        // After a successful add, or in edit mode, the screen closes at once.
        if (isAddTimeRequestInitiated || isForTimeEdit) {

            if (BaseActivity.isTablet) {
                getDialog().dismiss();
            } else {
                getFragmentManager().popBackStack();
            }

        } else {

            View v = getView();
            AppCompatTextView dateTextView = (AppCompatTextView) v.findViewById(R.id.date_value_text_view);
            AppCompatTextView payTypeTextView = (AppCompatTextView) v.findViewById(R.id.pay_type_desc_text_iew);
            AppCompatTextView unitValueText = (AppCompatTextView) v.findViewById(R.id.unit_value_text_view);
            AppCompatTextView jobNameTextView = (AppCompatTextView) v.findViewById(R.id.job_name_text_view);
            AppCompatTextView costCodeNameTextView = (AppCompatTextView) v.findViewById(R.id.cost_code_name_text_view);
            AppCompatTextView categoryNameTextView = (AppCompatTextView) v.findViewById(R.id.category_name_text_view);
            AppCompatTextView certifiedClassNameTextView = (AppCompatTextView) v.findViewById(R.id.certified_class_name_text_view);
            AppCompatTextView generalLedgerAccountTextView = (AppCompatTextView) v.findViewById(R.id.general_ledger_account_name_text_view);
            AppCompatTextView departmentNameTextView = (AppCompatTextView) v.findViewById(R.id.department_name_text_view);
            AppCompatTextView shiftNameTextView = (AppCompatTextView) v.findViewById(R.id.shift_name_text_view);
            AppCompatTextView unionNameTextView = (AppCompatTextView) v.findViewById(R.id.labor_union_name_text_view);
            AppCompatTextView unionLocalNameTextView = (AppCompatTextView) v.findViewById(R.id.labor_union_local_name_text_view);
            AppCompatTextView unionClassNameTextView = (AppCompatTextView) v.findViewById(R.id.labor_union_class_name_text_view);
            // The screen closes without asking only when every listed label is non-empty and
            // contains '-', as the placeholder does. An empty label, or any label without a '-',
            // brings up the confirmation instead.
            if (Utility.isEmpty(dateTextView.getText().toString()) || !dateTextView.getText().toString().contains("-") || Utility.isEmpty(payTypeTextView.getText().toString()) || !payTypeTextView.getText().toString().contains("-") || Utility.isEmpty(unitValueText.getText().toString()) || !unitValueText.getText().toString().contains("-") || Utility.isEmpty(jobNameTextView.getText().toString()) || !jobNameTextView.getText().toString().contains("-") || Utility.isEmpty(costCodeNameTextView.getText().toString()) || !costCodeNameTextView.getText().toString().contains("-") || Utility.isEmpty(categoryNameTextView.getText().toString()) || !categoryNameTextView.getText().toString().contains("-") || Utility.isEmpty(certifiedClassNameTextView.getText().toString()) || !certifiedClassNameTextView.getText().toString().contains("-") || Utility.isEmpty(generalLedgerAccountTextView.getText().toString()) || !generalLedgerAccountTextView.getText().toString().contains("-") || Utility.isEmpty(departmentNameTextView.getText().toString()) || !departmentNameTextView.getText().toString().contains("-") || Utility.isEmpty(shiftNameTextView.getText().toString()) || !shiftNameTextView.getText().toString().contains("-") || Utility.isEmpty(unionNameTextView.getText().toString()) || !unionNameTextView.getText().toString().contains("-") || Utility.isEmpty(unionLocalNameTextView.getText().toString()) || !unionLocalNameTextView.getText().toString().contains("-") || Utility.isEmpty(unionClassNameTextView.getText().toString()) || !unionClassNameTextView.getText().toString().contains("-")) {
                String message = getString(R.string.msg_dismiss_window);
                showConfirmationDialog(message, R.id.dismiss_button);
            } else {
                if (BaseActivity.isTablet) {
                    getDialog().dismiss();
                } else {
                    getFragmentManager().popBackStack();
                }
            }
        }
    }

    /**
     * The picker receives the date label itself as well as the result listener, and returns the
     * chosen dates as strings.
     */
    private void onDateClick() {
        AppCompatTextView DateTextView =
                getView().findViewById(R.id.date_value_text_view);
        DatePickerFragment picker = new DatePickerFragment();
        picker.setDateValueTextView(DateTextView);
        picker.setFragmentResultListener(this, DATE_PICKER_FRAGMENT);

        if (BaseActivity.isTablet) {
            picker.show(getFragmentManager(), DatePickerFragment.CLASS_TAG);
        } else {
            loadFragment(picker, DatePickerFragment.CLASS_TAG, true);
        }
    }

    private void onCostCodeClick() {
        AppCompatTextView jobNameTextView = (AppCompatTextView) getView().findViewById(R.id.job_name_text_view);
        Groups selectedGroup = RemotePayrollHelper.getInstance().getSelectedGroup();
        // Groups without standard cost codes chain through the job picker when no job is shown
        // yet; otherwise the job-filtered cost code picker opens directly.
        if (!selectedGroup.getShouldUseStandardCostCodes()) {
            if (jobNameTextView.getText().toString().equalsIgnoreCase("-")) {
                showJobHierarchically = true;
                launchPickerFragment(DatabaseEntity.JOB, JOB_PICKER_FRAGMENT);
            } else {
                showJobHierarchically = false;
                launchPickerFragment(DatabaseEntity.COST_CODE, COST_CODE_FRAGMENT);
            }
        } else {
            // Groups with standard cost codes need a job first; without one the user only gets a
            // warning.
            if (jobNameTextView.getText().toString().equalsIgnoreCase("-")) {
                String message = getString(R.string.msg_please_select_job_with_cost_code);
                showWarningDialog(message);
            } else {
                showJobHierarchically = false;
                launchPickerFragment(DatabaseEntity.STANDARD_COST_CODE, STANDARD_COST_CODE_PICKER);
            }

        }
    }

    /**
     * In groups without standard cost codes, categories hang off the chosen cost codes. With none
     * chosen, the job and cost code pickers are chained first. With more than one, the standard
     * category picker opens. With exactly one, the category picker filtered by it opens.
     */
    private void onCategoryClick() {
        AppCompatTextView costCodeNameTextView = (AppCompatTextView) getView().findViewById(R.id.cost_code_name_text_view);
        Groups selectedGroup = RemotePayrollHelper.getInstance().getSelectedGroup();
        if (!selectedGroup.getShouldUseStandardCostCodes()) {
            if (selectedCostCodes.isEmpty()) {
                showCategoryHierarchically = true;
                AppCompatTextView jobNameTextView = (AppCompatTextView) getView().findViewById(R.id.job_name_text_view);
                if (jobNameTextView.getText().toString().equalsIgnoreCase("-")) {
                    showJobHierarchically = true;
                    launchPickerFragment(DatabaseEntity.JOB, JOB_PICKER_FRAGMENT);
                } else {
                    launchPickerFragment(DatabaseEntity.COST_CODE, COST_CODE_FRAGMENT);
                }
            } else if (selectedCostCodes != null && selectedCostCodes.size() > 1) {
                // More than one cost code opens the standard category list; both branches filter
                // by all of selectedCostCodes.
                launchPickerFragment(DatabaseEntity.STANDARD_CATEGORY, STANDARD_CATEGORY_PICKER);
            } else {
                launchPickerFragment(DatabaseEntity.CATEGORY, CATEGORY_FRAGMENT);
            }
        } else {
            launchPickerFragment(DatabaseEntity.STANDARD_CATEGORY, STANDARD_CATEGORY_PICKER);
        }
    }

    /**
     * A local needs a union. If no union is shown, the union picker opens and its result chains on
     * to the local picker.
     */
    private void onLaborUnionLocalClick() {
        AppCompatTextView unionNameTextView = (AppCompatTextView) getView().findViewById(R.id.labor_union_name_text_view);
        if (unionNameTextView.getText().toString().equalsIgnoreCase("-")) {
            showUnionHierarchically = true;
            launchPickerFragment(DatabaseEntity.UNION, LABOUR_UNION_PICKER);

        } else {
            showUnionHierarchically = false;
            launchPickerFragment(DatabaseEntity.UNION_LOCAL, LABOUR_UNION_LOCAL_PICKER);
        }
    }

    /**
     * Walks up to the first missing level: no union opens the union picker, no local opens the
     * local picker, and the flags chain the rest. With both empty the sequence is union, then
     * local, then class.
     */
    private void onLaborUnionClassClick() {
        AppCompatTextView unionLocalNameTextView =
                (AppCompatTextView) getView().findViewById(R.id.labor_union_local_name_text_view);
        AppCompatTextView unionNameTextView =
                (AppCompatTextView) getView().findViewById(R.id.labor_union_name_text_view);

        if (unionLocalNameTextView.getText().toString().equalsIgnoreCase("-")) {
            showUnionLocalHierarchically = true;
            if (unionNameTextView.getText().toString().equalsIgnoreCase("-")) {
                showUnionHierarchically = true;
                launchPickerFragment(DatabaseEntity.UNION, LABOUR_UNION_PICKER);
            } else {
                launchPickerFragment(DatabaseEntity.UNION_LOCAL, LABOUR_UNION_LOCAL_PICKER);
            }
        } else {
            launchPickerFragment(DatabaseEntity.UNION_CLASS, LABOUR_UNION_CLASS_PICKER);
        }
    }

    /**
     * Resets the selection named by layoutResourceIdForClear, which is the id each picker received
     * in launchPickerFragment. The selection fields are reset on both device types, but labels are
     * redrawn here only on tablets; phones redraw through setPickerData in onStart.
     */
    private void onClearFieldClick(boolean isCalledFromActivityResult) {

        // 0 means nothing is pending. Because the id is set to 0 once used, later calls from
        // onStart return here.
        if (layoutResourceIdForClear == 0) {
            return;
        }
        // Called from onActivityResult on a phone, the work waits for onStart.
        if (isCalledFromActivityResult && !BaseActivity.isTablet) {
            return;
        }
        AppCompatTextView nameTextView;
        AppCompatTextView codeTextView;
        Groups selectedGroup = RemotePayrollHelper.getInstance().getSelectedGroup();

        switch (layoutResourceIdForClear) {
            // Clearing the job also clears cost codes and categories, which belong to it.
            case R.id.job_name_text_view:
                selectedJobId = 0;
                selectedCostCodes.clear();
                selectedCategories.clear();
                if (BaseActivity.isTablet) {
                    // Save is enabled or greyed according to the approval path, undoing any lock
                    // set by canEditForJobOrGLAccount.
                    setEnableControls(getView(), canEditTime());
                    nameTextView = (AppCompatTextView) getView().findViewById(R.id.job_name_text_view);
                    AppCompatTextView jobcodeTextView = (AppCompatTextView) getView().findViewById(R.id.job_code_text_view);
                    nameTextView.setText("-");
                    // The label is set twice; the second text, required or plain according to the
                    // group's job mode, is the one that remains.
                    jobcodeTextView.setText(getString(R.string.label_add_time_job));
                    jobcodeTextView.setText(selectedGroup.getProjectUnitMode() == AppConstants.FIELD_SETTING_OPTIONS.REQUIRED.getFieldSettingOptions() ? getString(R.string.label_required_job) : getString(R.string.label_job));

                    AppCompatTextView costCodeNameTextView = (AppCompatTextView) getView().findViewById(R.id.cost_code_name_text_view);
                    AppCompatTextView costCodeCodeTextView = (AppCompatTextView) getView().findViewById(R.id.cost_code_code_text_view);
                    costCodeNameTextView.setText("-");
                    costCodeCodeTextView.setText(getString(R.string.label_add_time_cost_code));
                    costCodeCodeTextView.setText(selectedGroup.getCostCodeUnitMode() == AppConstants.FIELD_SETTING_OPTIONS.REQUIRED.getFieldSettingOptions() || (selectedGroup.getCostCodeUnitMode() == AppConstants.FIELD_SETTING_OPTIONS.REQUIRED_WITH_JOB.getFieldSettingOptions()) ? getString(R.string.label_required_cost_code) : getString(R.string.label_cost_code));

                    AppCompatTextView categoryNameTextView = (AppCompatTextView) getView().findViewById(R.id.category_name_text_view);
                    AppCompatTextView categoryCodeTextView = (AppCompatTextView) getView().findViewById(R.id.category_code_text_view);
                    categoryNameTextView.setText("-");
                    categoryCodeTextView.setText(getString(R.string.label_add_time_category));
                    categoryCodeTextView.setText(selectedGroup.getCategoryUnitMode() == AppConstants.FIELD_SETTING_OPTIONS.REQUIRED.getFieldSettingOptions() ? getString(R.string.label_required_category) : getString(R.string.label_category));


                    // When the integer setting read for this key equals 0, a chosen job locks the
                    // GL account and department rows in setPickerData; clearing the job unlocks
                    // them here.
                    if (String.valueOf(DaoHelper.getInstance().getIntValue("fa92c572-c02b-4ebc-9174-a53e00ea6eb2")).equalsIgnoreCase("0")) {

                        LinearLayout generalLedgerAccountClassLayout =
                                (LinearLayout) getView().findViewById(R.id.general_ledger_account_class_layout);
                        AppCompatTextView generalLedgerAccountNameTextView =
                                (AppCompatTextView) getView().findViewById(R.id.general_ledger_account_name_text_view);
                        AppCompatTextView generalLedgerAccountCodeTextView =
                                (AppCompatTextView) getView().findViewById(R.id.general_ledger_account_code_text_view);

                        generalLedgerAccountClassLayout.setClickable(true);
                        generalLedgerAccountNameTextView.setTextColor(getResources().getColor(R.color.black));
                        generalLedgerAccountCodeTextView.setTextColor(getResources().getColor(R.color.black));


                        LinearLayout departmentClassLayout =
                                (LinearLayout) getView().findViewById(R.id.department_class_layout);
                        AppCompatTextView departmentNameTextView =
                                (AppCompatTextView) getView().findViewById(R.id.department_name_text_view);
                        AppCompatTextView departmentCodeTextView =
                                (AppCompatTextView) getView().findViewById(R.id.department_code_text_view);

                        departmentClassLayout.setClickable(true);
                        departmentNameTextView.setTextColor(getResources().getColor(R.color.black));
                        departmentCodeTextView.setTextColor(getResources().getColor(R.color.black));
                    }


                }
                break;

            case R.id.pay_type_name_text_view:
                // Resetting the pay type puts the '-' placeholder back into the label that
                // onDismissClick checks.
                selectedPayTypeId = 0;
                if (BaseActivity.isTablet) {
                    nameTextView = (AppCompatTextView) getView().findViewById(R.id.pay_type_desc_text_iew);
                    nameTextView.setText("-");
                }
                break;

            // Clearing the cost codes also clears categories, because the category picker filters
            // by them.
            case R.id.cost_code_name_text_view:
                selectedCostCodes.clear();
                selectedCategories.clear();
                if (BaseActivity.isTablet) {
                    nameTextView = (AppCompatTextView) getView().findViewById(R.id.cost_code_name_text_view);
                    codeTextView = (AppCompatTextView) getView().findViewById(R.id.cost_code_code_text_view);

                    nameTextView.setText("-");
                    codeTextView.setText(getString(selectedGroup.getCostCodeUnitMode() == AppConstants.FIELD_SETTING_OPTIONS.REQUIRED.getFieldSettingOptions() || selectedGroup.getCostCodeUnitMode() == AppConstants.FIELD_SETTING_OPTIONS.REQUIRED_WITH_JOB.getFieldSettingOptions() ? R.string.label_required_cost_code : R.string.label_cost_code));

                    AppCompatTextView categoryNameTextView = (AppCompatTextView) getView().findViewById(R.id.category_name_text_view);
                    AppCompatTextView categoryCodeTextView = (AppCompatTextView) getView().findViewById(R.id.category_code_text_view);
                    categoryNameTextView.setText("-");
                    categoryCodeTextView.setText(getString(selectedGroup.getCategoryUnitMode() == AppConstants.FIELD_SETTING_OPTIONS.REQUIRED.getFieldSettingOptions() ? R.string.label_required_category : R.string.label_category));
                }


                break;

            case R.id.category_name_text_view:
                selectedCategories.clear();
                if (BaseActivity.isTablet) {
                    nameTextView = (AppCompatTextView) getView().findViewById(R.id.category_name_text_view);
                    codeTextView = (AppCompatTextView) getView().findViewById(R.id.category_code_text_view);
                    nameTextView.setText("-");
                    codeTextView.setText(getString(selectedGroup.getCategoryUnitMode() == AppConstants.FIELD_SETTING_OPTIONS.REQUIRED.getFieldSettingOptions() ? R.string.label_required_category : R.string.label_category));
                }
                break;

            case R.id.certified_class_name_text_view:
                selectedCertifiedClass.clear();
                if (BaseActivity.isTablet) {
                    nameTextView = (AppCompatTextView) getView().findViewById(R.id.certified_class_name_text_view);
                    codeTextView = (AppCompatTextView) getView().findViewById(R.id.certified_class_code_text_view);
                    nameTextView.setText("-");
                    codeTextView.setText(getString(selectedGroup.getCertifiedClassUnitMode() == AppConstants.FIELD_SETTING_OPTIONS.REQUIRED.getFieldSettingOptions() ? R.string.label_required_certified_class : R.string.label_certified_class));
                }


                break;

            // Clears the GL account and re-enables Save according to the approval path.
            case R.id.general_ledger_account_name_text_view:
                selectedGeneralLedgerAccountId = 0;
                if (BaseActivity.isTablet) {
                    nameTextView = (AppCompatTextView) getView().findViewById(R.id.general_ledger_account_name_text_view);
                    codeTextView = (AppCompatTextView) getView().findViewById(R.id.general_ledger_account_code_text_view);
                    nameTextView.setText("-");
                    codeTextView.setText(getString(selectedGroup.getAccountUnitMode() == AppConstants.FIELD_SETTING_OPTIONS.REQUIRED.getFieldSettingOptions() ? R.string.label_required_general_ledger_account : R.string.label_general_ledger_account));
                    setEnableControls(getView(), canEditTime());

                    // Under the same setting a GL account locks the job, cost code, category and
                    // department rows, so clearing it unlocks all four.
                    if (String.valueOf(DaoHelper.getInstance().getIntValue("fa92c572-c02b-4ebc-9174-a53e00ea6eb2")).equalsIgnoreCase("0")) {
                        LinearLayout jobLayout =
                                (LinearLayout) getView().findViewById(R.id.add_time_job_layout);
                        AppCompatTextView jobNameTextView =
                                (AppCompatTextView) getView().findViewById(R.id.job_name_text_view);
                        AppCompatTextView jobCodeTextView =
                                (AppCompatTextView) getView().findViewById(R.id.job_code_text_view);

                        jobLayout.setClickable(true);
                        jobNameTextView.setTextColor(getResources().getColor(R.color.black));
                        jobCodeTextView.setTextColor(getResources().getColor(R.color.black));


                        LinearLayout costCodeLayout =
                                (LinearLayout) getView().findViewById(R.id.cost_code_layout);
                        AppCompatTextView costCodeNameTextView =
                                (AppCompatTextView) getView().findViewById(R.id.cost_code_name_text_view);
                        AppCompatTextView costCodeCodeTextView =
                                (AppCompatTextView) getView().findViewById(R.id.cost_code_code_text_view);

                        costCodeLayout.setClickable(true);
                        costCodeNameTextView.setTextColor(getResources().getColor(R.color.black));
                        costCodeCodeTextView.setTextColor(getResources().getColor(R.color.black));


                        LinearLayout categoryLayout =
                                (LinearLayout) getView().findViewById(R.id.category_layout);
                        AppCompatTextView categoryNameTextView =
                                (AppCompatTextView) getView().findViewById(R.id.category_name_text_view);
                        AppCompatTextView categoryCodeTextView =
                                (AppCompatTextView) getView().findViewById(R.id.category_code_text_view);

                        categoryLayout.setClickable(true);
                        categoryNameTextView.setTextColor(getResources().getColor(R.color.black));
                        categoryCodeTextView.setTextColor(getResources().getColor(R.color.black));


                        LinearLayout departmentClassLayout =
                                (LinearLayout) getView().findViewById(R.id.department_class_layout);
                        AppCompatTextView departmentNameTextView =
                                (AppCompatTextView) getView().findViewById(R.id.department_name_text_view);
                        AppCompatTextView departmentCodeTextView =
                                (AppCompatTextView) getView().findViewById(R.id.department_code_text_view);

                        departmentClassLayout.setClickable(true);
                        departmentNameTextView.setTextColor(getResources().getColor(R.color.black));
                        departmentCodeTextView.setTextColor(getResources().getColor(R.color.black));

                    }
                }
                break;

            case R.id.department_name_text_view:
                selectedDepartmentId = 0;
                if (BaseActivity.isTablet) {
                    nameTextView = (AppCompatTextView) getView().findViewById(R.id.department_name_text_view);
                    codeTextView = (AppCompatTextView) getView().findViewById(R.id.department_code_text_view);
                    nameTextView.setText("-");
                    codeTextView.setText(getString(selectedGroup.getDepartmentUnitMode() == AppConstants.FIELD_SETTING_OPTIONS.REQUIRED.getFieldSettingOptions() ? R.string.label_required_department : R.string.label_department));
                    // Under the same setting a department locks the job, cost code, category and
                    // GL rows; clearing it unlocks all four.
                    if (String.valueOf(DaoHelper.getInstance().getIntValue("fa92c572-c02b-4ebc-9174-a53e00ea6eb2")).equalsIgnoreCase("0")) {

                        LinearLayout jobLayout =
                                (LinearLayout) getView().findViewById(R.id.add_time_job_layout);
                        AppCompatTextView jobNameTextView =
                                (AppCompatTextView) getView().findViewById(R.id.job_name_text_view);
                        AppCompatTextView jobCodeTextView =
                                (AppCompatTextView) getView().findViewById(R.id.job_code_text_view);

                        jobLayout.setClickable(true);
                        jobNameTextView.setTextColor(getResources().getColor(R.color.black));
                        jobCodeTextView.setTextColor(getResources().getColor(R.color.black));


                        LinearLayout costCodeLayout =
                                (LinearLayout) getView().findViewById(R.id.cost_code_layout);
                        AppCompatTextView costCodeNameTextView =
                                (AppCompatTextView) getView().findViewById(R.id.cost_code_name_text_view);
                        AppCompatTextView costCodeCodeTextView =
                                (AppCompatTextView) getView().findViewById(R.id.cost_code_code_text_view);

                        costCodeLayout.setClickable(true);
                        costCodeNameTextView.setTextColor(getResources().getColor(R.color.black));
                        costCodeCodeTextView.setTextColor(getResources().getColor(R.color.black));


                        LinearLayout categoryLayout =
                                (LinearLayout) getView().findViewById(R.id.category_layout);
                        AppCompatTextView categoryNameTextView =
                                (AppCompatTextView) getView().findViewById(R.id.category_name_text_view);
                        AppCompatTextView categoryCodeTextView =
                                (AppCompatTextView) getView().findViewById(R.id.category_code_text_view);

                        categoryLayout.setClickable(true);
                        categoryNameTextView.setTextColor(getResources().getColor(R.color.black));
                        categoryCodeTextView.setTextColor(getResources().getColor(R.color.black));

                        LinearLayout generalLedgerAccountClassLayout =
                                (LinearLayout) getView().findViewById(R.id.general_ledger_account_class_layout);
                        AppCompatTextView generalLedgerAccountNameTextView =
                                (AppCompatTextView) getView().findViewById(R.id.general_ledger_account_name_text_view);
                        AppCompatTextView generalLedgerAccountCodeTextView =
                                (AppCompatTextView) getView().findViewById(R.id.general_ledger_account_code_text_view);

                        generalLedgerAccountClassLayout.setClickable(true);
                        generalLedgerAccountNameTextView.setTextColor(getResources().getColor(R.color.black));
                        generalLedgerAccountCodeTextView.setTextColor(getResources().getColor(R.color.black));
                    }

                }
                break;

            case R.id.shift_name_text_view:
                selectedShiftId = 0;
                if (BaseActivity.isTablet) {
                    nameTextView = (AppCompatTextView) getView().findViewById(R.id.shift_name_text_view);
                    codeTextView = (AppCompatTextView) getView().findViewById(R.id.shift_code_text_view);
                    nameTextView.setText("-");
                    codeTextView.setText(getString(selectedGroup.getShiftUnitMode() == AppConstants.FIELD_SETTING_OPTIONS.REQUIRED.getFieldSettingOptions() ? R.string.label_required_shift : R.string.label_shift));
                }
                break;

            case R.id.labor_union_name_text_view:
                // Clearing the union also clears local and class, which hang off it.
                selectedUnionId = 0;
                if (selectedUnionLocalId > 0) {
                    selectedUnionLocalId = 0;
                }

                if (selectedUnionClassId > 0) {
                    selectedUnionClassId = 0;
                }

                if (BaseActivity.isTablet) {
                    nameTextView = (AppCompatTextView) getView().findViewById(R.id.labor_union_name_text_view);
                    codeTextView = (AppCompatTextView) getView().findViewById(R.id.labor_union_code_text_view);
                    nameTextView.setText("-");
                    codeTextView.setText(getString(selectedGroup.getUnionUnitMode() == AppConstants.FIELD_SETTING_OPTIONS.REQUIRED.getFieldSettingOptions() ? R.string.label_required_union : R.string.label_union));


                    AppCompatTextView laborUnionLocalNameTextView = (AppCompatTextView) getView().findViewById(R.id.labor_union_local_name_text_view);
                    AppCompatTextView laborLocalUnionCodeTextView = (AppCompatTextView) getView().findViewById(R.id.labor_union_local_code_text_view);

                    laborUnionLocalNameTextView.setText("-");
                    laborLocalUnionCodeTextView.setText(getString(selectedGroup.getUnionLocalUnitMode() == AppConstants.FIELD_SETTING_OPTIONS.REQUIRED.getFieldSettingOptions() ? R.string.label_required_union_local : R.string.label_union_local));

                    AppCompatTextView laborUnionClassNameTextView = (AppCompatTextView) getView().findViewById(R.id.labor_union_class_name_text_view);
                    AppCompatTextView laborUnionClassCodeTextView = (AppCompatTextView) getView().findViewById(R.id.labor_union_class_code_text_view);

                    laborUnionClassNameTextView.setText("-");
                    laborUnionClassCodeTextView.setText(selectedGroup.getUnionClassUnitMode() == AppConstants.FIELD_SETTING_OPTIONS.REQUIRED.getFieldSettingOptions() ? getString(R.string.label_required_union_class) : getString(R.string.label_union_class));
                }
                break;

            case R.id.labor_union_local_name_text_view:
                // Clearing the local also clears the class that hangs off it.
                selectedUnionLocalId = 0;

                if (selectedUnionClassId > 0) {
                    selectedUnionClassId = 0;
                }

                if (BaseActivity.isTablet) {
                    nameTextView = (AppCompatTextView) getView().findViewById(R.id.labor_union_local_name_text_view);
                    codeTextView = (AppCompatTextView) getView().findViewById(R.id.labor_union_local_code_text_view);
                    nameTextView.setText("-");
                    codeTextView.setText(getString(selectedGroup.getUnionLocalUnitMode() == AppConstants.FIELD_SETTING_OPTIONS.REQUIRED.getFieldSettingOptions() ? R.string.label_required_union_local : R.string.label_union_local));


                    AppCompatTextView laborUnionClassNameTextView = (AppCompatTextView) getView().findViewById(R.id.labor_union_class_name_text_view);
                    AppCompatTextView laborUnionClassCodeTextView = (AppCompatTextView) getView().findViewById(R.id.labor_union_class_code_text_view);

                    laborUnionClassNameTextView.setText("-");
                    laborUnionClassCodeTextView.setText(selectedGroup.getUnionClassUnitMode() == AppConstants.FIELD_SETTING_OPTIONS.REQUIRED.getFieldSettingOptions() ? getString(R.string.label_required_union_class) : getString(R.string.label_union_class));
                }
                break;

            case R.id.labor_union_class_name_text_view:
                selectedUnionClassId = 0;

                if (BaseActivity.isTablet) {
                    nameTextView = (AppCompatTextView) getView().findViewById(R.id.labor_union_class_name_text_view);
                    codeTextView = (AppCompatTextView) getView().findViewById(R.id.labor_union_class_code_text_view);
                    nameTextView.setText("-");
                    codeTextView.setText(selectedGroup.getUnionClassUnitMode() == AppConstants.FIELD_SETTING_OPTIONS.REQUIRED.getFieldSettingOptions() ? getString(R.string.label_required_union_class) : getString(R.string.label_union_class));
                }

                break;


        }
        // The id is used up, so later calls return at the first check.
        layoutResourceIdForClear = 0;
    }

    private void clearAppPref() {
        // Removes every AddTime* key, plus TimeEntryDay, from the shared preferences.
        AppPref instance = AppPref.getInstance();
        instance.clearValue("TimeEntryDay");
        instance.clearValue("AddTimePayTypeId");
        instance.clearValue("AddTimeJobId");
        instance.clearValue("AddTimeCostCodeId");
        instance.clearValue("AddTimeCategoryId");
        instance.clearValue("AddTimeCertifiedClassId");
        instance.clearValue("AddTimeGeneralLedgerAccountId");
        instance.clearValue("AddTimeDepartmentId");
        instance.clearValue("AddTimeShiftId");
        instance.clearValue("AddTimeLaborUnionId");
        instance.clearValue("AddTimeLaborUnionLocalId");
        instance.clearValue("AddTimeLaborUnionClassId");
        instance.clearValue("AddTimeUnitValue");
        instance.clearValue("AddTimeStandardCostCodeId");
        instance.clearValue("AddTimeStandardCategoryId");
    }

    /**
     * Called through the sync receiver as requests finish. A 200 response hides the progress bar,
     * marks the add as done for onDismissClick and reports RESULT_OK.
     */
    @Override
    public void onSuccess(WebServiceRequest request, Object data) {

        if (request.getResponseCode() != null) {
            if (request.getResponseCode().getStatusCode() == 200) {
                hideProgressBar();
                isAddTimeRequestInitiated = true;
                setFragmentResult(Activity.RESULT_OK, null);
            }
        }

        // In edit mode any success closes the screen. In add mode tablets also report result 1.
        if (isForTimeEdit && timeEntryIdForEdit != -1) {
            hideProgressBar();

            if (BaseActivity.isTablet) {
                getDialog().dismiss();
            } else {
                getFragmentManager().popBackStack();
            }
        } else {
            if (BaseActivity.isTablet) {
                setFragmentResult(1, null);
            }
        }

        // A finished hierarchy download ends the downloading state that would otherwise go to the
        // next cost code picker.
        if (request instanceof DownloadCostCodeHierarchy) {
            isCostCodeDownloading = false;
        }

    }

    @Override
    public void onFailure(WebServiceRequest request, Object data, String errorMessage) {
        hideProgressBar();
        // Only edit mode reacts beyond hiding the progress bar: it marks the request as done and
        // closes the screen.
        if (isForTimeEdit && timeEntryIdForEdit != -1) {
            isAddTimeRequestInitiated = true;
            if (BaseActivity.isTablet) {
                getDialog().dismiss();
            } else {
                getFragmentManager().popBackStack();
            }
        }

    }

    /**
     * Fills the form from selectedTime and seeds the selected* ids used by the checks and by
     * getMasterTime. Cost code, category and certified class ids were seeded in onCreate, so here
     * only their labels are set.
     */
    private void showTimeEntryDetails(View v) {
        AppCompatTextView groupNameTextView = v.findViewById(R.id.group_name_text_view);
        // Taking the entry's group overrides the helper's current group for saving.
        if (selectedTime.getGroups() != null) {

            Groups group = selectedTime.getGroups();

            selectedGroupId = group.getId();
            groupNameTextView.setText(selectedTime.getGroups().getName());
        }

        AppCompatTextView employeeNameTextView = v.findViewById(R.id.employee_name_text_view);
        if (selectedTime.getEmployee() != null) {
            // Shown as last name, a space, then first name.
            String employeeName =
                    selectedTime.getEmployee().getLastName() + " " + selectedTime.getEmployee().getFirstName();
            employeeNameTextView.setText(employeeName);
        }
        if (selectedTime.getEntryDate() != null) {

            // Adds the entry date to dateList, so saving has a date without opening the date
            // picker.
            dateList.add(selectedTime.getEntryDate());
            AppCompatTextView dateTextView = (AppCompatTextView) v.findViewById(R.id.date_value_text_view);

            String date =
                    DateConversion.fromLongToString(selectedTime.getEntryDate(),
                            systemDateFormat);
            dateTextView.setText(date);
        }

        AppCompatTextView payTypeDescTextView = v.findViewById(R.id.pay_type_desc_text_iew);
        if (selectedTime.getPayType() != null) {

            // Seeding the pay type lets onSaveClick pass its pay type check without a pick.
            selectedPayTypeId = selectedTime.getPayType().getId();
            payTypeDescTextView.setText(selectedTime.getPayType().getDesc());
        }
        AppCompatTextView unitAppCompatTextView = v.findViewById(R.id.unit_value_text_view);
        if (selectedTime.getUnits() != null) {

            // The units are shown with String.valueOf, so 8 appears as "8.0".
            selectedUnits = selectedTime.getUnits();
            unitAppCompatTextView.setText(String.valueOf(selectedTime.getUnits()));
        }

        if (selectedTime.getJob() != null) {

            selectedJobId = selectedTime.getJob().getId();
            // Recording the job as the previous one keeps a re-pick of the same job from clearing
            // cost codes and categories.
            previousSelectedJobId = selectedJobId;

            AppCompatTextView jobAppCompatTextView = (AppCompatTextView) v.findViewById(R.id.job_name_text_view);
            jobAppCompatTextView.setText(selectedTime.getJob().getName());
            AppCompatTextView jobcodeTextView = (AppCompatTextView) v.findViewById(R.id.job_code_text_view);
            // The code label reads as the job label followed by " (#code)".
            jobcodeTextView.setText(getString(R.string.label_job) + " (#" + selectedTime.getJob().getCode() + ")");
        }

        if (selectedTime.getStandardCostCode() != null) {

            AppCompatTextView costCodeTextView =
                    v.findViewById(R.id.cost_code_name_text_view);
            // A blank name falls back to the '-' placeholder; a blank code shows the plain label
            // without "(#...)".
            costCodeTextView.setText(Utility.isEmpty(selectedTime.getStandardCostCode().getName()) ? "-" : selectedTime.getStandardCostCode().getName());

            AppCompatTextView costCodeCodeTextView =
                    v.findViewById(R.id.cost_code_code_text_view);
            costCodeCodeTextView.setText(Utility.isEmpty(selectedTime.getStandardCostCode().getCode()) ? getString(R.string.label_cost_code) : getString(R.string.label_cost_code) + " (#" + selectedTime.getStandardCostCode().getCode() + ")");
        }
        if (selectedTime.getStandardCategory() != null) {

            AppCompatTextView categoryTextView =
                    v.findViewById(R.id.category_name_text_view);
            categoryTextView.setText(Utility.isEmpty(selectedTime.getStandardCategory().getName()) ? "-" : selectedTime.getStandardCategory().getName());

            AppCompatTextView categoryCodeTextView =
                    v.findViewById(R.id.category_code_text_view);
            categoryCodeTextView.setText(Utility.isEmpty(selectedTime.getStandardCategory().getCode()) ? getString(R.string.label_category) : getString(R.string.label_category) + " (#" + selectedTime.getStandardCategory().getCode() + ")");
        }

        if (selectedTime.getCertifiedClass() != null) {

            AppCompatTextView certifiedClassTextView =
                    (AppCompatTextView) v.findViewById(R.id.certified_class_name_text_view);
            certifiedClassTextView.setText(Utility.isEmpty(selectedTime.getCertifiedClass().getName()) ? "-" :
                    selectedTime.getCertifiedClass().getName());

            AppCompatTextView certifiedClassCodeTextView =
                    v.findViewById(R.id.certified_class_code_text_view);
            certifiedClassCodeTextView.setText(Utility.isEmpty(selectedTime.getCertifiedClass().getCode()) ? getString(R.string.label_certified_class) : getString(R.string.label_certified_class) + " (#" + selectedTime.getCertifiedClass().getCode() + ")");
        }

        if (selectedTime.getGeneralLedgerAccount() != null) {
            // Seeding the GL account id keeps it in the entry on save; the same pattern follows
            // for department, shift and the union levels.
            selectedGeneralLedgerAccountId = selectedTime.getGeneralLedgerAccount().getId();
            AppCompatTextView generalLedgerAccountCodeTextView =
                    (AppCompatTextView) v.findViewById(R.id.general_ledger_account_name_text_view);
            generalLedgerAccountCodeTextView.setText(Utility.isEmpty(selectedTime.getGeneralLedgerAccount().getName()) ? "-" : selectedTime.getGeneralLedgerAccount().getName());

            AppCompatTextView generalLedgerAccountTextView =
                    v.findViewById(R.id.general_ledger_account_code_text_view);
            generalLedgerAccountTextView.setText(Utility.isEmpty(selectedTime.getGeneralLedgerAccount().getCode()) ? getString(R.string.label_add_time_general_ledger_account) : getString(R.string.label_add_time_general_ledger_account) + " (#" + selectedTime.getGeneralLedgerAccount().getCode() + ")");
        }

        if (selectedTime.getDepartment() != null) {

            selectedDepartmentId = selectedTime.getDepartment().getId();

            AppCompatTextView departmentCodeTextView =
                    (AppCompatTextView) v.findViewById(R.id.department_name_text_view);
            departmentCodeTextView.setText(Utility.isEmpty(selectedTime.getDepartment().getName()) ? "-" : selectedTime.getDepartment().getName());

            AppCompatTextView departmentTextView =
                    v.findViewById(R.id.department_code_text_view);
            departmentTextView.setText(Utility.isEmpty(selectedTime.getDepartment().getCode()) ? getString(R.string.label_department) : getString(R.string.label_department) + " (#" + selectedTime.getDepartment().getCode() + ")");
        }

        if (selectedTime.getShift() != null) {

            selectedShiftId = selectedTime.getShift().getId();

            AppCompatTextView shiftCodeTextView =
                    (AppCompatTextView) v.findViewById(R.id.shift_name_text_view);
            shiftCodeTextView.setText(Utility.isEmpty(selectedTime.getShift().getName()) ? "-" : selectedTime.getShift().getName());

            AppCompatTextView shiftTextView =
                    v.findViewById(R.id.shift_code_text_view);
            shiftTextView.setText(Utility.isEmpty(selectedTime.getShift().getCode()) ? getString(R.string.label_shift) : getString(R.string.label_shift) + " (#" + selectedTime.getShift().getCode() + ")");
        }

        if (selectedTime.getLaborUnion() != null) {

            selectedUnionId = selectedTime.getLaborUnion().getId();

            AppCompatTextView unionTextView =
                    (AppCompatTextView) v.findViewById(R.id.labor_union_name_text_view);
            unionTextView.setText(Utility.isEmpty(selectedTime.getLaborUnion().getName()) ? "-" : selectedTime.getLaborUnion().getName());

            AppCompatTextView unionCodeTextView =
                    v.findViewById(R.id.labor_union_code_text_view);
            unionCodeTextView.setText(Utility.isEmpty(selectedTime.getLaborUnion().getCode()) ? getString(R.string.label_union) : getString(R.string.label_union) + " (#" + selectedTime.getLaborUnion().getCode() + ")");

        }

        if (selectedTime.getLaborUnionLocal() != null) {


            selectedUnionLocalId = selectedTime.getLaborUnionLocal().getId();

            AppCompatTextView laborUnionLocalTextView =
                    (AppCompatTextView) v.findViewById(R.id.labor_union_local_name_text_view);
            laborUnionLocalTextView.setText(Utility.isEmpty(selectedTime.getLaborUnionLocal().getName()) ? "-" : selectedTime.getLaborUnionLocal().getName());

            AppCompatTextView laborUnionLocalCodeTextView =
                    v.findViewById(R.id.labor_union_local_code_text_view);
            laborUnionLocalCodeTextView.setText(Utility.isEmpty(selectedTime.getLaborUnionLocal().getCode()) ? getString(R.string.label_union_local) : getString(R.string.label_union_local) + " (#" + selectedTime.getLaborUnionLocal().getCode() + ")");

        }

        if (selectedTime.getLaborUnionClass() != null) {

            selectedUnionClassId = selectedTime.getLaborUnionClass().getId();

            AppCompatTextView laborUnionClassTextView =
                    (AppCompatTextView) v.findViewById(R.id.labor_union_class_name_text_view);
            laborUnionClassTextView.setText(!Utility.isEmpty(selectedTime.getLaborUnionClass().getName()) ? selectedTime.getLaborUnionClass().getName() : "-");

            AppCompatTextView laborUnionClassCodeTextView =
                    v.findViewById(R.id.labor_union_class_code_text_view);
            laborUnionClassCodeTextView.setText(Utility.isEmpty(selectedTime.getLaborUnionClass().getCode()) ? getString(R.string.label_union_class) : getString(R.string.label_union_class) + " (#" + selectedTime.getLaborUnionClass().getCode() + ")");

        }

        if (!Utility.isEmpty(selectedTime.getDesc())) {
            AppCompatEditText AppCompatEditTextDescription =
                    (AppCompatEditText) v.findViewById(R.id.description_edit_text);
            timeDescription = selectedTime.getDesc();
            // A stored description may contain "&amp;"; it is shown as "&".
            if (timeDescription.contains("&amp;")) {
                timeDescription = timeDescription.replaceAll("&amp;", "&");
            }

            AppCompatEditTextDescription.setText(timeDescription);
            // Every edit is written straight back into selectedTime's description.
            AppCompatEditTextDescription.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                    selectedTime.setDesc(s.toString());
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });


        }

        if (selectedTime != null) {
            AppCompatEditText custom_field_1_edit_text =
                    (AppCompatEditText) v.findViewById(R.id.custom_field_1_edit_text);
            AppCompatEditText custom_field_2_edit_text =
                    (AppCompatEditText) v.findViewById(R.id.custom_field_2_edit_text);
            AppCompatEditText custom_field_3_edit_text =
                    (AppCompatEditText) v.findViewById(R.id.custom_field_3_edit_text);
            AppCompatEditText custom_field_4_edit_text =
                    (AppCompatEditText) v.findViewById(R.id.custom_field_4_edit_text);
            AppCompatEditText custom_field_5_edit_text =
                    (AppCompatEditText) v.findViewById(R.id.custom_field_5_edit_text);

            // A custom field box is filled only when the stored value is non-empty; otherwise it
            // keeps the text it already has.
            if (!Utility.isEmpty(selectedTime.getCustomField1())) {
                custom_field_1_edit_text.setText(selectedTime.getCustomField1());
            }

            if (!Utility.isEmpty(selectedTime.getCustomField2())) {
                custom_field_2_edit_text.setText(selectedTime.getCustomField2());
            }

            if (!Utility.isEmpty(selectedTime.getCustomField3())) {
                custom_field_3_edit_text.setText(selectedTime.getCustomField3());
            }

            if (!Utility.isEmpty(selectedTime.getCustomField4())) {
                custom_field_4_edit_text.setText(selectedTime.getCustomField4());
            }

            if (!Utility.isEmpty(selectedTime.getCustomField5())) {
                custom_field_5_edit_text.setText(selectedTime.getCustomField5());
            }

        }
    }

    /**
     * Replaces all input filters of the description box with a length cap and
     * XmlSpecificCharacterFilter; a cap of 25 stops input at 25 characters.
     */
    private void setEditTextMaxLength(View v, int maxLength) {
        AppCompatEditText Description =
                v.findViewById(R.id.description_edit_text);
        Description.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength),
                new XmlSpecificCharacterFilter()});
    }


    /**
     * Builds an EntityListFragment for one entity type and gives it the clear target id, the
     * current selection and, for child types, the parent filter. Tablets show it as a dialog;
     * phones push it onto the back stack. Its result returns to onActivityResult under
     * requestCode.
     */
    private void launchPickerFragment(DatabaseEntity entityType, int requestCode) {
        EntityListFragment picker = new EntityListFragment();
        int layoutResourceId = R.id.category_name_text_view;
        switch (entityType) {
            case PAY_ROLL_GROUP:
                // Group and employee pickers get 0 as the clear target, which onClearFieldClick
                // ignores.
                layoutResourceId = 0;
                break;
            case EMPLOYEE:
                layoutResourceId = 0;
                if (!selectedEmployeeIdList.isEmpty()) {
                    picker.setSelectedEntityIdList(selectedEmployeeIdList);
                }
                break;
            case PAY_TYPE:
                layoutResourceId = R.id.pay_type_name_text_view;
                if (selectedPayTypeId > 0) {
                    picker.setSelectedEntityId(selectedPayTypeId);
                }
                break;
            case JOB:
                layoutResourceId = R.id.job_name_text_view;
                if (selectedJobId > 0) {
                    picker.setSelectedEntityId(selectedJobId);
                }
                break;
            case COST_CODE:
                layoutResourceId = R.id.cost_code_name_text_view;

                // The downloading state is handed to the picker once and then cleared.
                picker.setCostCodeDownloading(isCostCodeDownloading);
                if (selectedJobId > 0) {
                    // When a job is chosen, cost codes are filtered by it.
                    picker.setSelectedParentId(selectedJobId);
                }
                picker.setSelectedEntityIdList(selectedCostCodes);
                isCostCodeDownloading = false;

                break;
            case STANDARD_COST_CODE:
                layoutResourceId = R.id.cost_code_name_text_view;

                if (selectedJobId > 0) {
                    picker.setSelectedParentId(selectedJobId);
                }
                picker.setSelectedEntityIdList(selectedCostCodes);
                break;
            case CATEGORY:
                layoutResourceId = R.id.category_name_text_view;

                // Categories are filtered by every chosen cost code id.
                picker.setSelectedParentIdList(selectedCostCodes);
                picker.setSelectedEntityIdList(selectedCategories);
                break;
            case STANDARD_CATEGORY:
                layoutResourceId = R.id.category_name_text_view;

                picker.setSelectedParentIdList(selectedCostCodes);
                picker.setSelectedEntityIdList(selectedCategories);
                break;
            case CERTIFIED_CLASS:
                layoutResourceId = R.id.certified_class_name_text_view;

                picker.setSelectedEntityIdList(selectedCertifiedClass);
                break;
            case GENERAL_LEDGER_ACCOUNT:
                layoutResourceId = R.id.general_ledger_account_name_text_view;
                if (selectedGeneralLedgerAccountId > 0) {
                    picker.setSelectedEntityId(selectedGeneralLedgerAccountId);
                }
                break;
            case DEPARTMENT:
                layoutResourceId = R.id.department_name_text_view;
                if (selectedDepartmentId > 0) {
                    picker.setSelectedEntityId(selectedDepartmentId);
                }
                break;
            case SHIFT:
                layoutResourceId = R.id.shift_name_text_view;
                if (selectedShiftId > 0) {
                    picker.setSelectedEntityId(selectedShiftId);
                }
                break;
            case UNION:
                layoutResourceId = R.id.labor_union_name_text_view;
                if (selectedUnionId > 0) {
                    picker.setSelectedEntityId(selectedUnionId);
                }
                break;
            case UNION_LOCAL:
                layoutResourceId = R.id.labor_union_local_name_text_view;
                // Locals are filtered by the union id even when that id is 0.
                picker.setSelectedParentId(selectedUnionId);
                if (selectedUnionLocalId > 0) {
                    picker.setSelectedEntityId(selectedUnionLocalId);
                }
                break;
            case UNION_CLASS:
                layoutResourceId = R.id.labor_union_class_name_text_view;
                // Classes are filtered by the chosen local id.
                picker.setSelectedParentId(selectedUnionLocalId);
                if (selectedUnionClassId > 0) {
                    picker.setSelectedEntityId(selectedUnionClassId);
                }

                break;
            default:
                layoutResourceId = 0;
                break;
        }
        // This id comes back with result 1019 when the user clears the field in the picker.
        picker.setLayoutResourceIdForClear(layoutResourceId);


        // Every picker is scoped to the selected payroll group.
        picker.setSelectedPayrollGroupId(selectedGroupId);
        picker.setFromCopyTimeFragment(false);

        Bundle args = new Bundle();
        // The entity type travels as an integer argument, produced by DatabaseEntity.toInteger.
        args.putInt("GenericEntityPickerType", DatabaseEntity.toInteger(entityType));
        picker.setArguments(args);


        picker.setFragmentResultListener(this, requestCode);
        if (BaseActivity.isTablet) {
            picker.show(getFragmentManager(), EntityListFragment.CLASS_TAG);
        } else {
            loadFragment(picker, EntityListFragment.CLASS_TAG, true);
        }
    }

    /**
     * Returns the cost codes stored locally for the job. An empty list, which is also the result
     * on error, makes setPickerData request the hierarchy download.
     */
    private List<CostCode> getCostCodeListForSelectedJob(long selectedJobId) {
        List<CostCode> costCodes = new ArrayList<>();
        try {
            costCodes =
                    DaoHelper.getInstance().getDaoSession().getCostCodeDao().queryBuilder()
                            .where(CostCodeDao.Properties.JobRelationId.eq(selectedJobId)).list();
        } catch (Exception ex) {
            LogUtility.printErrorMessage(CLASS_TAG, ex);
        }
        return costCodes;
    }

    /**
     * Without network only a message is shown and no download starts. Otherwise a
     * DownloadCostCodeHierarchy for the jobs is queued with this fragment as UI delegate, and its
     * onSuccess ends the downloading state.
     */
    private void initCostCodeHierarchy(List<Job> jobList) {
        if (!BackgroundSyncManager.getInstance().isNetworkAvailable()) {
            Utility.showMessage(getApplicationWeakContext().get(),
                    getString(R.string.network_connectivity_error_message));
            return;
        }
        if (jobList != null || !jobList.isEmpty()) {
            DownloadCostCodeHierarchy downloadCostCodeHierarchy =
                    new DownloadCostCodeHierarchy(getApplicationWeakContext());
            downloadCostCodeHierarchy.setJobList(jobList);
            downloadCostCodeHierarchy.setUiDelegate(this);
            BackgroundSyncManager.getInstance().addWebAPI(downloadCostCodeHierarchy, AppConstants.HttpPriority.High);
        }
    }


    /**
     * Looks for a stored entry on the same day (between the day's start and end times) with the
     * same group, employee, pay type and every coded field. The first match is returned; null if
     * there is none or on error.
     */
    private Time getExistingTimeForTime(Time time) {
        try {

            long startOfDayTime = DateConversion.getDayBeginningTime(time.getEntryDate());
            long endOfDayTime = DateConversion.getDayEndTime(time.getEntryDate());

            List<Time> timeList =
                    DaoHelper.getInstance().getDaoSession().getTimeDao().queryBuilder()
                            .where(TimeDao.Properties.EntryDate.between(startOfDayTime,
                                    endOfDayTime),
                                    TimeDao.Properties.GroupId.eq(time.getGroupId()),
                                    TimeDao.Properties.EmployeeId.eq(time.getEmployeeId()),
                                    TimeDao.Properties.JobId.eq(time.getJobId()),
                                    TimeDao.Properties.StandardCostCodeId.eq(time.getStandardCostCodeId()),
                                    TimeDao.Properties.StandardCategoryId.eq(time.getStandardCategoryId()),
                                    TimeDao.Properties.ShiftId.eq(time.getShiftId()),
                                    TimeDao.Properties.DepartmentId.eq(time.getDepartmentId()),
                                    TimeDao.Properties.LaborUnionLocalId.eq(time.getLaborUnionLocalId()),
                                    TimeDao.Properties.LaborUnionClassId.eq(time.getLaborUnionClassId()),
                                    TimeDao.Properties.GeneralLedgerAccountId.eq(time.getGeneralLedgerAccountId()),
                                    TimeDao.Properties.CertifiedClassId.eq(time.getCertifiedClassId()),
                                    TimeDao.Properties.LaborUnionId.eq(time.getLaborUnionId()),
                                    TimeDao.Properties.PayTypeId.eq(
                                            time.getPayTypeId())).list();
            if (timeList != null && !timeList.isEmpty()) {
                return timeList.get(0);
            }
        } catch (Exception ex) {
            LogUtility.printErrorMessage(CLASS_TAG, ex);
        }
        return null;
    }

    /**
     * Edit rights come from the approval path; a missing path or any error counts as no rights.
     */
    private boolean canEditTime() {
        try {
            ApprovalPath approvalFlow = RemotePayrollHelper.getInstance().getApprovalPath();
            if (approvalFlow != null) {
                return approvalFlow.getCanEdit();
            }
        } catch (Exception ex) {
            LogUtility.printErrorMessage(CLASS_TAG, ex);
        }
        return false;
    }

    /**
     * Enables Save or greys it out, depending on whether RemotePayrollHelper.canEditForJob accepts
     * the chosen job and GL account. Errors are only logged, and the button keeps its state.
     */
    private void canEditForJobOrGLAccount() {
        try {

            if (getView() == null) {
                return;
            }

            Job job = DaoHelper.getInstance().getJob(selectedJobId);
            boolean isValidJob = false;
            GeneralLedgerAccount glAccount =
                    DaoHelper.getInstance().getGeneralLedgerAccount(selectedGeneralLedgerAccountId);
            isValidJob = RemotePayrollHelper.getInstance().canEditForJob(job, glAccount);
            AppCompatButton btnSave = (AppCompatButton) getView().findViewById(R.id.save_button);
            if (!isValidJob) {
                btnSave.setClickable(false);
                btnSave.setTextColor(getResources().getColor(R.color.light_dark_gray));
            } else {
                btnSave.setClickable(true);
                btnSave.setTextColor(getResources().getColor(R.color.orange));
            }
        } catch (Exception ex) {
            LogUtility.printErrorMessage(CLASS_TAG, ex);
        }
    }

    /**
     * Same styling as canEditForJobOrGLAccount, driven by a flag: grey and unclickable when false,
     * orange and clickable when true.
     */
    private void setEnableControls(View v, boolean enable) {
        AppCompatButton btnSave = (AppCompatButton) v.findViewById(R.id.save_button);
        if (enable == false) {
            btnSave.setClickable(false);
            btnSave.setTextColor(getResources().getColor(R.color.light_dark_gray));
        } else {
            btnSave.setClickable(true);
            btnSave.setTextColor(getResources().getColor(R.color.orange));
        }
    }

    /**
     * Applies the group's field modes to the form: DISABLED hides a row, any other mode shows it,
     * and shown rows become clickable only in add mode. It runs from initView and again from
     * setPickerData after a group pick, so each step must be repeatable.
     */
    private void checkForGroupPermission(View v, Groups currentGroup) {
        try {

            LinearLayout CategoryLayout = v.findViewById(R.id.category_layout);
            // Category depends on cost code, so its row is hidden when either mode is DISABLED.
            if (currentGroup.getCategoryUnitMode() == AppConstants.FIELD_SETTING_OPTIONS.DISABLED.getFieldSettingOptions() || currentGroup.getCostCodeUnitMode() == AppConstants.FIELD_SETTING_OPTIONS.DISABLED.getFieldSettingOptions()) {
                CategoryLayout.setVisibility(View.GONE);
            } else {
                CategoryLayout.setVisibility(View.VISIBLE);
                if (!isForTimeEdit) {
                    CategoryLayout.setOnClickListener(this);
                }
            }

            LinearLayout CostCodeLayout = v.findViewById(R.id.cost_code_layout);
            if (currentGroup.getCostCodeUnitMode() == AppConstants.FIELD_SETTING_OPTIONS.DISABLED.getFieldSettingOptions()) {
                CostCodeLayout.setVisibility(View.GONE);
            } else {
                CostCodeLayout.setVisibility(View.VISIBLE);
                if (!isForTimeEdit) {
                    CostCodeLayout.setOnClickListener(this);
                }
            }

            // Groups that use standard cost codes always show the cost code row, even when the
            // cost code mode is DISABLED.
            if (currentGroup.getShouldUseStandardCostCodes()) {
                CostCodeLayout.setVisibility(View.VISIBLE);
                if (!isForTimeEdit) {
                    CostCodeLayout.setOnClickListener(this);
                }
            }

            LinearLayout CertifiedClassLayout = v.findViewById(R.id.certified_class_layout);
            if (currentGroup.getCertifiedClassUnitMode() == AppConstants.FIELD_SETTING_OPTIONS.DISABLED.getFieldSettingOptions()) {
                CertifiedClassLayout.setVisibility(View.GONE);
            } else {
                CertifiedClassLayout.setVisibility(View.VISIBLE);
                if (!isForTimeEdit) {
                    CertifiedClassLayout.setOnClickListener(this);
                }
            }

            LinearLayout generalLedgerAccountLayout = v.findViewById(R.id.general_ledger_account_class_layout);
            if (currentGroup.getAccountUnitMode() == AppConstants.FIELD_SETTING_OPTIONS.DISABLED.getFieldSettingOptions()) {
                generalLedgerAccountLayout.setVisibility(View.GONE);
            } else {
                generalLedgerAccountLayout.setVisibility(View.VISIBLE);
                if (!isForTimeEdit) {
                    generalLedgerAccountLayout.setOnClickListener(this);
                }
            }


            LinearLayout shiftClassLayout = v.findViewById(R.id.shift_class_layout);
            if (currentGroup.getShiftUnitMode() == AppConstants.FIELD_SETTING_OPTIONS.DISABLED.getFieldSettingOptions()) {
                shiftClassLayout.setVisibility(View.GONE);
            } else {
                shiftClassLayout.setVisibility(View.VISIBLE);
                if (!isForTimeEdit) {
                    shiftClassLayout.setOnClickListener(this);
                }
            }

            LinearLayout JobRowLayout = v.findViewById(R.id.add_time_job_layout);
            LinearLayout jobLayout = v.findViewById(R.id.job_layout);
            // job_layout is the outer container that gets hidden; add_time_job_layout is the row
            // inside it that receives clicks.
            if (currentGroup.getProjectUnitMode() == AppConstants.FIELD_SETTING_OPTIONS.DISABLED.getFieldSettingOptions()) {
                jobLayout.setVisibility(View.GONE);
            } else {
                jobLayout.setVisibility(View.VISIBLE);
                JobRowLayout.setVisibility(View.VISIBLE);
                if (!isForTimeEdit) {
                    JobRowLayout.setOnClickListener(this);
                }
            }

            LinearLayout departmentLayout = v.findViewById(R.id.department_class_layout);
            if (currentGroup.getDepartmentUnitMode() == AppConstants.FIELD_SETTING_OPTIONS.DISABLED.getFieldSettingOptions()) {
                departmentLayout.setVisibility(View.GONE);
            } else {
                departmentLayout.setVisibility(View.VISIBLE);
                if (!isForTimeEdit) {
                    departmentLayout.setOnClickListener(this);
                }
            }

            LinearLayout unionLayout = v.findViewById(R.id.union_layout);

            if (currentGroup.getUnionUnitMode() ==
                    AppConstants.FIELD_SETTING_OPTIONS.DISABLED.getFieldSettingOptions()) {
                unionLayout.setVisibility(View.GONE);
            } else {
                unionLayout.setVisibility(View.VISIBLE);
                if (!isForTimeEdit) {
                    unionLayout.setOnClickListener(this);
                }
            }


            LinearLayout unionLocalLayout = v.findViewById(R.id.union_local_layout);

            if (currentGroup.getUnionLocalUnitMode() == AppConstants.FIELD_SETTING_OPTIONS.DISABLED.getFieldSettingOptions()) {
                unionLocalLayout.setVisibility(View.GONE);
            } else {
                unionLocalLayout.setVisibility(View.VISIBLE);
                if (!isForTimeEdit) {
                    unionLocalLayout.setOnClickListener(this);
                }
            }

            LinearLayout unionClassLayout = v.findViewById(R.id.union_class_layout);

            if (currentGroup.getUnionClassUnitMode() == AppConstants.FIELD_SETTING_OPTIONS.DISABLED.getFieldSettingOptions()) {
                unionClassLayout.setVisibility(View.GONE);
            } else {
                unionClassLayout.setVisibility(View.VISIBLE);
                if (!isForTimeEdit) {
                    unionClassLayout.setOnClickListener(this);
                }
            }


            LinearLayout DescriptionLayout = v.findViewById(R.id.description_layout);

            // The description row follows isUnitDescriptionEnabled rather than the raw description
            // mode.
            if (!RemotePayrollHelper.getInstance().isUnitDescriptionEnabled(currentGroup)) {
                DescriptionLayout.setVisibility(View.GONE);
            } else {
                DescriptionLayout.setVisibility(View.VISIBLE);
                DescriptionLayout.setOnClickListener(this);
                AppCompatEditText Description =
                        v.findViewById(R.id.description_edit_text);

                String descriptionLength =
                        String.valueOf(DaoHelper.getInstance().getIntValue("81ff949f-8072-467e-ba56-a4eb00a1e817"));
                // The length setting is matched against five fixed values; any other value leaves
                // the box's filters unchanged.
                if (descriptionLength.equalsIgnoreCase("25")) {
                    setEditTextMaxLength(v, 25);
                } else if (descriptionLength.equalsIgnoreCase("30")) {
                    setEditTextMaxLength(v, 30);
                } else if (descriptionLength.equalsIgnoreCase("50")) {
                    setEditTextMaxLength(v, 50);
                } else if (descriptionLength.equalsIgnoreCase("100")) {
                    setEditTextMaxLength(v, 100);
                } else if (descriptionLength.equalsIgnoreCase("1000")) {
                    setEditTextMaxLength(v, 1000);
                }
                Description.setOnClickListener(this);
            }


            AppCompatButton SaveButton = v.findViewById(R.id.save_button);

            // Without edit rights on the approval path, Save is greyed out and loses its listener.
            if (!canEditTime()) {
                SaveButton.setTextColor(getResources().getColor(R.color.light_dark_gray));
                SaveButton.setOnClickListener(null);
            } else {
                SaveButton.setTextColor(getResources().getColor(R.color.orange));
                SaveButton.setOnClickListener(this);
            }


            LinearLayout custom_field_1_layout = (LinearLayout) v.findViewById(R.id.custom_field_1_layout);
            LinearLayout custom_field_2_layout = (LinearLayout) v.findViewById(R.id.custom_field_2_layout);
            LinearLayout custom_field_3_layout = (LinearLayout) v.findViewById(R.id.custom_field_3_layout);
            LinearLayout custom_field_4_layout = (LinearLayout) v.findViewById(R.id.custom_field_4_layout);
            LinearLayout custom_field_5_layout = (LinearLayout) v.findViewById(R.id.custom_field_5_layout);

            // Each custom field that is not DISABLED takes its label from a setting's effective
            // value; markRequiredField may then replace that label with the required form.
            if (currentGroup.getCustomField1UnitMode() == AppConstants.FIELD_SETTING_OPTIONS.DISABLED.getFieldSettingOptions()) {
                custom_field_1_layout.setVisibility(View.GONE);
            } else {
                custom_field_1_layout.setVisibility(View.VISIBLE);
                Setting setting = DaoHelper.getInstance().getSetting("d34cdb6e-44d4-4d17-9844-a4dc00b987d9");
                AppCompatTextView custom_field_1_name_text_view = (AppCompatTextView) v.findViewById(R.id.custom_field_1_name_text_view);
                custom_field_1_name_text_view.setText(setting.getEffectiveValue());
            }

            if (currentGroup.getCustomField2UnitMode() == AppConstants.FIELD_SETTING_OPTIONS.DISABLED.getFieldSettingOptions()) {
                custom_field_2_layout.setVisibility(View.GONE);
            } else {
                custom_field_2_layout.setVisibility(View.VISIBLE);
                Setting setting = DaoHelper.getInstance().getSetting("cc10cf13-8fe1-4956-a759-a4dc00b9a7cb");
                AppCompatTextView custom_field_2_name_text_view = (AppCompatTextView) v.findViewById(R.id.custom_field_2_name_text_view);
                custom_field_2_name_text_view.setText(setting.getEffectiveValue());
            }
            if (currentGroup.getCustomField3UnitMode() == AppConstants.FIELD_SETTING_OPTIONS.DISABLED.getFieldSettingOptions()) {
                custom_field_3_layout.setVisibility(View.GONE);
            } else {
                custom_field_3_layout.setVisibility(View.VISIBLE);
                Setting setting = DaoHelper.getInstance().getSetting("b4f43240-69b2-4aaa-a4d8-a4dc00b9bd1c");
                AppCompatTextView custom_field_3_name_text_view = (AppCompatTextView) v.findViewById(R.id.custom_field_3_name_text_view);
                custom_field_3_name_text_view.setText(setting.getEffectiveValue());
            }
            if (currentGroup.getCustomField4UnitMode() == AppConstants.FIELD_SETTING_OPTIONS.DISABLED.getFieldSettingOptions()) {
                custom_field_4_layout.setVisibility(View.GONE);
            } else {
                custom_field_4_layout.setVisibility(View.VISIBLE);
                Setting setting = DaoHelper.getInstance().getSetting("e75aa34e-ab8d-4db9-a349-a4dc00b9d683");
                AppCompatTextView custom_field_4_name_text_view = (AppCompatTextView) v.findViewById(R.id.custom_field_4_name_text_view);
                custom_field_4_name_text_view.setText(setting.getEffectiveValue());
            }
            if (currentGroup.getCustomField5UnitMode() == AppConstants.FIELD_SETTING_OPTIONS.DISABLED.getFieldSettingOptions()) {
                custom_field_5_layout.setVisibility(View.GONE);
            } else {
                custom_field_5_layout.setVisibility(View.VISIBLE);
                Setting setting = DaoHelper.getInstance().getSetting("4a914839-04e9-4a21-aa10-a4dc00b9f0eb");
                AppCompatTextView custom_field_5_name_text_view = (AppCompatTextView) v.findViewById(R.id.custom_field_5_name_text_view);
                custom_field_5_name_text_view.setText(setting.getEffectiveValue());
            }

            // Runs after the rows are set up, so required labels overwrite the plain ones set
            // above.
            markRequiredField(currentGroup, v);
        } catch (Exception ex) {
            LogUtility.printErrorMessage(CLASS_TAG, ex);
        }
    }

    /**
     * Switches each code label to its required variant when the group's mode is REQUIRED. Any
     * other mode keeps the label already in the layout. Errors are only logged.
     */
    private void markRequiredField(Groups currentGroup, View v) {
        try {
            AppCompatTextView job_code_text_view = (AppCompatTextView) v.findViewById(R.id.job_code_text_view);
            AppCompatTextView cost_code_code_text_view = (AppCompatTextView) v.findViewById(R.id.cost_code_code_text_view);
            AppCompatTextView category_code_text_view = (AppCompatTextView) v.findViewById(R.id.category_code_text_view);
            AppCompatTextView certified_class_code_text_view = (AppCompatTextView) v.findViewById(R.id.certified_class_code_text_view);
            AppCompatTextView general_ledger_account_code_text_view = (AppCompatTextView) v.findViewById(R.id.general_ledger_account_code_text_view);
            AppCompatTextView department_code_text_view = (AppCompatTextView) v.findViewById(R.id.department_code_text_view);
            AppCompatTextView shift_code_text_view = (AppCompatTextView) v.findViewById(R.id.shift_code_text_view);
            AppCompatTextView labor_union_code_text_view = (AppCompatTextView) v.findViewById(R.id.labor_union_code_text_view);
            AppCompatTextView labor_union_local_code_text_view = (AppCompatTextView) v.findViewById(R.id.labor_union_local_code_text_view);
            AppCompatTextView labor_union_class_code_text_view = (AppCompatTextView) v.findViewById(R.id.labor_union_class_code_text_view);
            AppCompatTextView description_text_view = (AppCompatTextView) v.findViewById(R.id.description_text_view);
            AppCompatTextView custom_field_1_name_text_view = (AppCompatTextView) v.findViewById(R.id.custom_field_1_name_text_view);
            AppCompatTextView custom_field_2_name_text_view = (AppCompatTextView) v.findViewById(R.id.custom_field_2_name_text_view);
            AppCompatTextView custom_field_3_name_text_view = (AppCompatTextView) v.findViewById(R.id.custom_field_3_name_text_view);
            AppCompatTextView custom_field_4_name_text_view = (AppCompatTextView) v.findViewById(R.id.custom_field_4_name_text_view);
            AppCompatTextView custom_field_5_name_text_view = (AppCompatTextView) v.findViewById(R.id.custom_field_5_name_text_view);
            if (currentGroup.getProjectUnitMode() == AppConstants.FIELD_SETTING_OPTIONS.REQUIRED.getFieldSettingOptions()) {
                job_code_text_view.setText("");
                job_code_text_view.setText(getString(R.string.label_required_job));
            }
            // Cost code also counts as required under REQUIRED_WITH_JOB, even though onSaveClick
            // enforces that only when a job is chosen.
            if (currentGroup.getCostCodeUnitMode() == AppConstants.FIELD_SETTING_OPTIONS.REQUIRED.getFieldSettingOptions() || currentGroup.getCostCodeUnitMode() == AppConstants.FIELD_SETTING_OPTIONS.REQUIRED_WITH_JOB.getFieldSettingOptions()) {
                cost_code_code_text_view.setText("");
                cost_code_code_text_view.setText(getString(R.string.label_required_cost_code));
            }

            if (currentGroup.getCategoryUnitMode() == AppConstants.FIELD_SETTING_OPTIONS.REQUIRED.getFieldSettingOptions()) {
                category_code_text_view.setText("");
                category_code_text_view.setText(getString(R.string.label_required_category));
            }

            if (currentGroup.getCertifiedClassUnitMode() == AppConstants.FIELD_SETTING_OPTIONS.REQUIRED.getFieldSettingOptions()) {
                certified_class_code_text_view.setText("");
                certified_class_code_text_view.setText(getString(R.string.label_required_certified_class));
            }

            if (currentGroup.getAccountUnitMode() == AppConstants.FIELD_SETTING_OPTIONS.REQUIRED.getFieldSettingOptions()) {
                general_ledger_account_code_text_view.setText("");
                general_ledger_account_code_text_view.setText(getString(R.string.label_required_general_ledger_account));
            }


            if (currentGroup.getDepartmentUnitMode() == AppConstants.FIELD_SETTING_OPTIONS.REQUIRED.getFieldSettingOptions()) {
                department_code_text_view.setText("");
                department_code_text_view.setText(getString(R.string.label_required_department));
            }

            if (currentGroup.getShiftUnitMode() == AppConstants.FIELD_SETTING_OPTIONS.REQUIRED.getFieldSettingOptions()) {
                shift_code_text_view.setText("");
                shift_code_text_view.setText(getString(R.string.label_required_shift));
            }

            if (currentGroup.getUnionUnitMode() == AppConstants.FIELD_SETTING_OPTIONS.REQUIRED.getFieldSettingOptions()) {
                labor_union_code_text_view.setText("");
                labor_union_code_text_view.setText(getString(R.string.label_required_union));
            }

            if (currentGroup.getUnionLocalUnitMode() == AppConstants.FIELD_SETTING_OPTIONS.REQUIRED.getFieldSettingOptions()) {
                labor_union_local_code_text_view.setText("");
                labor_union_local_code_text_view.setText(getString(R.string.label_required_union_local));
            }

            if (currentGroup.getUnionClassUnitMode() == AppConstants.FIELD_SETTING_OPTIONS.REQUIRED.getFieldSettingOptions()) {
                labor_union_class_code_text_view.setText("");
                labor_union_class_code_text_view.setText(getString(R.string.label_required_union_class));
            }

            if (currentGroup.getDescriptionUnitMode() == AppConstants.FIELD_SETTING_OPTIONS.REQUIRED.getFieldSettingOptions()) {
                description_text_view.setText("");
                description_text_view.setText(getString(R.string.label_required_description));
            }

            // A required custom field's label is built by formatting label_required_custom_field
            // with the setting's effective value.
            if (currentGroup.getCustomField1UnitMode() == AppConstants.FIELD_SETTING_OPTIONS.REQUIRED.getFieldSettingOptions()) {
                Setting setting = DaoHelper.getInstance().getSetting("d34cdb6e-44d4-4d17-9844-a4dc00b987d9");
                custom_field_1_name_text_view.setText(String.format(getString(R.string.label_required_custom_field), setting.getEffectiveValue()));
            }

            if (currentGroup.getCustomField2UnitMode() == AppConstants.FIELD_SETTING_OPTIONS.REQUIRED.getFieldSettingOptions()) {
                Setting setting = DaoHelper.getInstance().getSetting("cc10cf13-8fe1-4956-a759-a4dc00b9a7cb");
                custom_field_2_name_text_view.setText(String.format(getString(R.string.label_required_custom_field), setting.getEffectiveValue()));
            }

            if (currentGroup.getCustomField3UnitMode() == AppConstants.FIELD_SETTING_OPTIONS.REQUIRED.getFieldSettingOptions()) {
                Setting setting = DaoHelper.getInstance().getSetting("b4f43240-69b2-4aaa-a4d8-a4dc00b9bd1c");
                custom_field_3_name_text_view.setText(String.format(getString(R.string.label_required_custom_field), setting.getEffectiveValue()));
            }

            if (currentGroup.getCustomField4UnitMode() == AppConstants.FIELD_SETTING_OPTIONS.REQUIRED.getFieldSettingOptions()) {
                Setting setting = DaoHelper.getInstance().getSetting("e75aa34e-ab8d-4db9-a349-a4dc00b9d683");
                custom_field_4_name_text_view.setText(String.format(getString(R.string.label_required_custom_field), setting.getEffectiveValue()));
            }

            if (currentGroup.getCustomField5UnitMode() == AppConstants.FIELD_SETTING_OPTIONS.REQUIRED.getFieldSettingOptions()) {
                Setting setting = DaoHelper.getInstance().getSetting("4a914839-04e9-4a21-aa10-a4dc00b9f0eb");
                custom_field_5_name_text_view.setText(String.format(getString(R.string.label_required_custom_field), setting.getEffectiveValue()));
            }

        } catch (Exception ex) {
            LogUtility.printErrorMessage(CLASS_TAG, ex);
        }
    }

    /**
     * Builds the shared template for new entries. Each id is copied, together with its server key,
     * only when its entity exists, so an unset id of 0 leaves that field at the Time default.
     */
    private Time getMasterTime(double units) {
        Time masterTime = new Time();
        masterTime.setPeriodEndDate(RemotePayrollHelper.getInstance().getPeriodEndDate());
        masterTime.setGroupId(selectedGroupId);
        Groups group = DaoHelper.getInstance().getGroup(selectedGroupId);
        if (group != null) {
            masterTime.setGroupServerKey(group.getServerKey());
        }
        // A pay type that no longer exists leaves the template without one, even though
        // onSaveClick checked that the id was not 0.
        PayType payType = DaoHelper.getInstance().getPayType(selectedPayTypeId);
        if (payType != null) {
            masterTime.setPayTypeId(selectedPayTypeId);
            masterTime.setPayTypeServerKey(payType.getServerKey());
        }

        Job job = DaoHelper.getInstance().getJob(selectedJobId);
        if (job != null) {
            masterTime.setJobId(selectedJobId);
            masterTime.setJobServerKey(job.getServerKey());
        }

        GeneralLedgerAccount generalLedgerAccount =
                DaoHelper.getInstance().getGeneralLedgerAccount(selectedGeneralLedgerAccountId);
        if (generalLedgerAccount != null) {
            masterTime.setGeneralLedgerAccountId(selectedGeneralLedgerAccountId);
            masterTime.setGeneralLedgerAccountServerKey(generalLedgerAccount.getServerKey());
        }

        Department department = DaoHelper.getInstance().getDepartment(selectedDepartmentId);
        if (department != null) {
            masterTime.setDepartmentId(selectedDepartmentId);
            masterTime.setDepartmentServerKey(department.getServerKey());
        }

        Shift shift = DaoHelper.getInstance().getShift(selectedShiftId);
        if (shift != null) {
            masterTime.setShiftId(selectedShiftId);
            masterTime.setShiftServerKey(shift.getServerKey());
        }

        LaborUnion union = DaoHelper.getInstance().getLaborUnion(selectedUnionId);
        if (union != null) {
            masterTime.setLaborUnionId(selectedUnionId);
            masterTime.setLaborUnionServerKey(union.getServerKey());
        }

        LaborUnionLocal unionLocal =
                DaoHelper.getInstance().getLaborUnionLocal(selectedUnionLocalId);
        if (unionLocal != null) {
            masterTime.setLaborUnionLocalId(selectedUnionLocalId);
            masterTime.setLaborUnionLocalServerKey(unionLocal.getServerKey());
        }

        LaborUnionClass unionClass =
                DaoHelper.getInstance().getLaborUnionClass(selectedUnionClassId);
        if (unionClass != null) {
            masterTime.setLaborUnionClassId(selectedUnionClassId);
            masterTime.setLaborUnionClassServerKey(unionClass.getServerKey());
        }

        masterTime.setUnits(units);
        // getUpdatedTime merges only into a stored entry whose level is 2. New entries start with
        // no server copy, not archived and not dirty.
        masterTime.setLevel(2);
        masterTime.setExistsOnServer(false);
        masterTime.setIsArchived(false);
        masterTime.setIsDirty(false);

        // Without a view the template has no description and no custom fields.
        View view = getView();
        if (view == null) {
            return masterTime;
        }

        String descriptionText =
                ((AppCompatEditText) view.findViewById(R.id.description_edit_text)).getText().toString();

        // The description is encoded the same way as in updateTime.
        masterTime.setDesc(Utility.getEncodedString(descriptionText));

        // Custom fields follow the rule used in updateTime: any mode other than DISABLED copies
        // the box text.
        if (group != null) {


            if (group.getCustomField1UnitMode() != AppConstants.FIELD_SETTING_OPTIONS.DISABLED.getFieldSettingOptions()) {

                masterTime.setCustomField1(((AppCompatEditText) view.findViewById(R.id.custom_field_1_edit_text)).getText().toString());

            }

            if (group.getCustomField2UnitMode() != AppConstants.FIELD_SETTING_OPTIONS.DISABLED.getFieldSettingOptions()) {

                masterTime.setCustomField2(((AppCompatEditText) view.findViewById(R.id.custom_field_2_edit_text)).getText().toString());

            }

            if (group.getCustomField3UnitMode() != AppConstants.FIELD_SETTING_OPTIONS.DISABLED.getFieldSettingOptions()) {

                masterTime.setCustomField3(((AppCompatEditText) view.findViewById(R.id.custom_field_3_edit_text)).getText().toString());

            }

            if (group.getCustomField4UnitMode() != AppConstants.FIELD_SETTING_OPTIONS.DISABLED.getFieldSettingOptions()) {

                masterTime.setCustomField4(((AppCompatEditText) view.findViewById(R.id.custom_field_4_edit_text)).getText().toString());

            }

            if (group.getCustomField5UnitMode() != AppConstants.FIELD_SETTING_OPTIONS.DISABLED.getFieldSettingOptions()) {

                masterTime.setCustomField5(((AppCompatEditText) view.findViewById(R.id.custom_field_5_edit_text)).getText().toString());

            }

        }
        return masterTime;
    }

    /**
     * Clones the template, fills in the fields of this one combination and saves the result,
     * unless it merges into a stored entry or cancels it out.
     */
    private Time getUpdatedTime(Time masterTime, Employee employee, long entryDate, StandardCostCode standardCostCode, StandardCategory standardCategory, CertifiedClass certifiedClass) {
        // The clone keeps the template unchanged for the next combination.
        Time updatedTime = masterTime.clone();
        try {
            updatedTime.setEntryDate(entryDate);

            if (employee != null) {
                updatedTime.setEmployeeId(employee.getId());
                updatedTime.setEmployeeServerKey(employee.getServerKey());
            }

            if (standardCostCode != null) {
                updatedTime.setStandardCostCodeId(standardCostCode.getId());
                updatedTime.setStandardCostCodeServerKey(standardCostCode.getServerKey());
            }

            if (standardCategory != null) {
                updatedTime.setStandardCategoryId(standardCategory.getId());
                updatedTime.setStandardCategoryServerKey(standardCategory.getServerKey());
            }

            if (certifiedClass != null) {
                updatedTime.setCertifiedClassId(certifiedClass.getId());
                updatedTime.setCertifiedClassServerKey(certifiedClass.getServerKey());
            }

            // Looks for a stored entry with the same key fields on the same day.
            Time existingTime = getExistingTimeForTime(updatedTime);
            // A matching stored entry of level 2 is taken over: its id is reused, the units are
            // added together and the entry is marked dirty. For example, stored 4.0 plus new 3.5
            // saves 7.5 under the stored id.
            if (existingTime != null && existingTime.getLevel() == 2) {
                updatedTime.setId(existingTime.getId());
                updatedTime.setIsDirty(true);
                updatedTime.setUnits(updatedTime.getUnits() + existingTime.getUnits());
            }

            // An entry with zero units and no server key is not kept: the stored row, if any, is
            // deleted and null is returned. For example, stored 4.0 plus new -4.0 gives 0, so the
            // stored entry is removed.
            if (Utility.isEmpty(updatedTime.getServerKey()) && updatedTime.getUnits() == 0) {
                if (updatedTime.getId() != null && updatedTime.getId() != 0) {
                    updatedTime.delete();
                }
                return null;
            }

            // Stamps the entry and attaches the DAO session before saving. If an exception occurs
            // after cloning, it is logged and the partly filled clone is still returned.
            updatedTime.setLastSyncedOn(DateConversion.getCurrentDate());
            updatedTime.__setDaoSession(DaoHelper.getInstance().getDaoSession());
            updatedTime.save();
        } catch (Exception ex) {
            LogUtility.printErrorMessage(CLASS_TAG, ex);
        }
        return updatedTime;
    }

    /**
     * Redraws every row from the selected* fields; runs after each picker result on tablets and
     * from onStart on phones. Any exception is logged and ends the redraw at that point.
     */
    private void setPickerData() {
        try {

            View view = getView();
            if (view == null) {
                return;
            }
            Groups currentGroup = null;
            // A picked group is reloaded, its name shown, and its field modes applied again.
            if (selectedGroupId > 0) {
                currentGroup =
                        DaoHelper.getInstance().getDaoSession().getGroupsDao().load(selectedGroupId);
                AppCompatTextView groupNameTextView =
                        (AppCompatTextView) view.findViewById(R.id.group_name_text_view);
                groupNameTextView.setText(currentGroup.getName());
                checkForGroupPermission(getView(), currentGroup);
            }

            if (selectedEmployeeIdList != null || !selectedEmployeeIdList.isEmpty()) {
                AppCompatTextView employeeTextView =
                        (AppCompatTextView) getView().findViewById(R.id.employee_name_text_view);
                AppCompatTextView employeeTitleTextView =
                        (AppCompatTextView) getView().findViewById(R.id.employee_code_text_view);
                // Several employees show a fixed label, with their codes joined by ", " in the
                // title; codes A, B and C give "A, B, C". A single employee shows the name and
                // "(#code)".
                if (selectedEmployeeIdList.size() > 1) {
                    employeeTextView.setText(getString(R.string.label_multiple_employees));
                    boolean isFirst = false;
                    for (Long employeeId : selectedEmployeeIdList) {
                        Employee employee = DaoHelper.getInstance().getEmployee(employeeId);
                        if (isFirst) {
                            employeeTitleTextView.setText(employeeTitleTextView.getText() + ", " + employee.getCode());
                        } else {
                            employeeTitleTextView.setText(employee.getCode());
                        }
                        if (!isFirst) {
                            isFirst = true;
                        }
                    }
                } else if (selectedEmployeeIdList.size() == 1) {
                    Employee employee = DaoHelper.getInstance().getEmployee(selectedEmployeeIdList.get(0));
                    employeeTextView.setText(employee.getName());
                    employeeTitleTextView.setText(getString(R.string.label_employee) + "(#" + employee.getCode() + ")");
                }
            }

            AppCompatTextView dateTextView =
                    (AppCompatTextView) view.findViewById(R.id.date_value_text_view);
            // Several dates show as day abbreviations (pattern EEE), separated by single spaces
            // with none at the end, so three dates give three abbreviations and two spaces. A
            // single date uses systemDateFormat.
            if (dateList.size() > 1) {
                StringBuilder stringBuilder = new StringBuilder();
                int i = 0;
                for (Long entryDate : dateList) {
                    if (i == dateList.size() - 1) {
                        stringBuilder.append(DateConversion.fromLongToString(entryDate, "EEE"));
                    } else {
                        stringBuilder.append(DateConversion.fromLongToString(entryDate, "EEE"));
                        stringBuilder.append(" ");
                    }
                    i++;
                }
                dateTextView.setText(stringBuilder.toString());
            } else {
                dateTextView.setText(DateConversion.fromLongToString(dateList.get(0),
                        systemDateFormat));
            }
            AppCompatTextView unitTextView =
                    (AppCompatTextView) view.findViewById(R.id.unit_value_text_view);
            // Zero units show as "0.0", which onSaveClick treats as missing.
            unitTextView.setText(String.valueOf(selectedUnits));

            // An unknown pay type id leaves the label as it was.
            if (selectedPayTypeId > 0) {
                PayType payType = DaoHelper.getInstance().getPayType(selectedPayTypeId);
                if (payType != null) {
                    AppCompatTextView payTypeTextView =
                            (AppCompatTextView) view.findViewById(R.id.pay_type_desc_text_iew);
                    payTypeTextView.setText(payType.getDesc());
                }
            }

            AppCompatTextView jobAppCompatTextView =
                    (AppCompatTextView) view.findViewById(R.id.job_name_text_view);
            AppCompatTextView jobcodeTextView =
                    (AppCompatTextView) view.findViewById(R.id.job_code_text_view);
            if (selectedJobId > 0) {
                Job job = DaoHelper.getInstance().getJob(selectedJobId);
                if (job != null) {
                    jobAppCompatTextView.setText(job.getName());
                    jobcodeTextView.setText(getString(R.string.label_job) + " (#" + job.getCode() + ")");
                }
                // A job with no cost codes stored locally triggers a hierarchy download, and the
                // in-progress state is passed to the next cost code picker.
                List<CostCode> costCodes = getCostCodeListForSelectedJob(selectedJobId);
                if (costCodes.isEmpty() || costCodes.size() == 0) {
                    List<Job> jobList = new ArrayList<>();
                    jobList.add(DaoHelper.getInstance().getJob(selectedJobId));
                    isCostCodeDownloading = true;
                    initCostCodeHierarchy(jobList);
                }
                // Save is enabled or greyed according to canEditForJob for the new job.
                canEditForJobOrGLAccount();

                // When the integer setting read for this key equals 0, a chosen job greys out and
                // locks the GL account and department rows. The GL and department branches below
                // lock the other rows in the same way.
                if (String.valueOf(DaoHelper.getInstance().getIntValue("fa92c572-c02b-4ebc-9174-a53e00ea6eb2")).equalsIgnoreCase("0")) {

                    LinearLayout generalLedgerAccountClassLayout =
                            (LinearLayout) view.findViewById(R.id.general_ledger_account_class_layout);
                    generalLedgerAccountClassLayout.setClickable(false);
                    AppCompatTextView generalLedgerAccountNameTextView =
                            (AppCompatTextView) view.findViewById(R.id.general_ledger_account_name_text_view);
                    AppCompatTextView generalLedgerAccountCodeTextView =
                            (AppCompatTextView) view.findViewById(R.id.general_ledger_account_code_text_view);

                    generalLedgerAccountNameTextView.setTextColor(getResources().
                            getColor(R.color.light_gray));
                    generalLedgerAccountCodeTextView.setTextColor(getResources().
                            getColor(R.color.light_gray));

                    LinearLayout departmentClassLayout =
                            (LinearLayout) view.findViewById(R.id.department_class_layout);
                    departmentClassLayout.setClickable(false);
                    AppCompatTextView departmentNameTextView =
                            (AppCompatTextView) view.findViewById(R.id.department_name_text_view);
                    AppCompatTextView departmentCodeTextView =
                            (AppCompatTextView) view.findViewById(R.id.department_code_text_view);

                    departmentNameTextView.setTextColor(getResources().
                            getColor(R.color.light_gray));
                    departmentCodeTextView.setTextColor(getResources().
                            getColor(R.color.light_gray));
                }
            }


            AppCompatTextView costCodeNameTextView =
                    (AppCompatTextView) getView().findViewById(R.id.cost_code_name_text_view);
            AppCompatTextView costCodeCodeTextView =
                    (AppCompatTextView) getView().findViewById(R.id.cost_code_code_text_view);
            // One cost code shows its name and formatted code; several show a count, so 3 codes
            // give label_cost_code_selected formatted with 3.
            if (!selectedCostCodes.isEmpty()) {
                if (selectedCostCodes.size() == 1) {
                    StandardCostCode standardCostCode = DaoHelper.getInstance().getStandardCostCode(selectedCostCodes.get(0));
                    costCodeNameTextView.setText(standardCostCode != null ? standardCostCode.getName() : getString(R.string.label_default_value));
                    costCodeCodeTextView.setText(standardCostCode != null ? DaoHelper.getFormattedCode(standardCostCode, getString(R.string.label_cost_code)) : getString(currentGroup != null && currentGroup.getCostCodeUnitMode() == AppConstants.FIELD_SETTING_OPTIONS.REQUIRED.getFieldSettingOptions() ? R.string.label_required_cost_code : R.string.label_cost_code));
                } else {
                    costCodeNameTextView.setText(String.format(getString(R.string.label_cost_code_selected), selectedCostCodes.size()));
                    costCodeCodeTextView.setText(getString(currentGroup != null && currentGroup.getCostCodeUnitMode() == AppConstants.FIELD_SETTING_OPTIONS.REQUIRED.getFieldSettingOptions() ? R.string.label_required_cost_code : R.string.label_cost_code));
                }
            } else {
                costCodeNameTextView.setText(getString(R.string.label_default_value));
                costCodeCodeTextView.setText(getString(currentGroup != null && currentGroup.getCostCodeUnitMode() == AppConstants.FIELD_SETTING_OPTIONS.REQUIRED.getFieldSettingOptions() ? R.string.label_required_cost_code : R.string.label_cost_code));
            }

            AppCompatTextView categoryNameTextView =
                    (AppCompatTextView) getView().findViewById(R.id.category_name_text_view);
            AppCompatTextView categoryCodeTextView =
                    (AppCompatTextView) getView().findViewById(R.id.category_code_text_view);
            // Categories use the same single-or-count display as cost codes.
            if (!selectedCategories.isEmpty()) {
                if (selectedCategories.size() == 1) {
                    StandardCategory standardCategory = DaoHelper.getInstance().getStandardCategory(selectedCategories.get(0));
                    categoryNameTextView.setText(standardCategory != null ? standardCategory.getName() : getString(R.string.label_default_value));
                    categoryCodeTextView.setText(standardCategory != null ? DaoHelper.getFormattedCode(standardCategory, getString(R.string.label_category)) : getString(currentGroup != null && currentGroup.getCategoryUnitMode() == AppConstants.FIELD_SETTING_OPTIONS.REQUIRED.getFieldSettingOptions() ? R.string.label_required_category : R.string.label_category));
                } else {
                    categoryNameTextView.setText(String.format(getString(R.string.label_category_selected), selectedCategories.size()));
                    categoryCodeTextView.setText(getString(currentGroup != null && currentGroup.getCategoryUnitMode() == AppConstants.FIELD_SETTING_OPTIONS.REQUIRED.getFieldSettingOptions() ? R.string.label_required_category : R.string.label_category));
                }
            } else {
                categoryNameTextView.setText(getString(R.string.label_default_value));
                categoryCodeTextView.setText(getString(currentGroup != null && currentGroup.getCategoryUnitMode() == AppConstants.FIELD_SETTING_OPTIONS.REQUIRED.getFieldSettingOptions() ? R.string.label_required_category : R.string.label_category));
            }

            AppCompatTextView certifiedClassNameTextView =
                    (AppCompatTextView) getView().findViewById(R.id.certified_class_name_text_view);
            AppCompatTextView certifiedClassTextView =
                    (AppCompatTextView) getView().findViewById(R.id.certified_class_code_text_view);
            // Certified classes use the same single-or-count display, with label_cert_class in the
            // formatted code.
            if (!selectedCertifiedClass.isEmpty()) {
                if (selectedCertifiedClass.size() == 1) {
                    CertifiedClass certifiedClass = DaoHelper.getInstance().getCertifiedClass(selectedCertifiedClass.get(0));
                    certifiedClassNameTextView.setText(certifiedClass != null ? certifiedClass.getName() : getString(R.string.label_default_value));
                    certifiedClassTextView.setText(certifiedClass != null ? DaoHelper.getFormattedCode(certifiedClass, getString(R.string.label_cert_class)) : getString(currentGroup != null && currentGroup.getCertifiedClassUnitMode() == AppConstants.FIELD_SETTING_OPTIONS.REQUIRED.getFieldSettingOptions() ? R.string.label_required_certified_class : R.string.label_certified_class));
                } else {
                    certifiedClassNameTextView.setText(String.format(getString(R.string.label_certified_class_selected), selectedCertifiedClass.size()));
                    certifiedClassTextView.setText(getString(currentGroup != null && currentGroup.getCertifiedClassUnitMode() == AppConstants.FIELD_SETTING_OPTIONS.REQUIRED.getFieldSettingOptions() ? R.string.label_required_certified_class : R.string.label_certified_class));
                }
            } else {
                certifiedClassNameTextView.setText(getString(R.string.label_default_value));
                certifiedClassTextView.setText(getString(currentGroup != null && currentGroup.getCertifiedClassUnitMode() == AppConstants.FIELD_SETTING_OPTIONS.REQUIRED.getFieldSettingOptions() ? R.string.label_required_certified_class : R.string.label_certified_class));
            }


            AppCompatTextView generalLedgerAccountNameTextView =
                    (AppCompatTextView) getView().findViewById(R.id.general_ledger_account_name_text_view);
            AppCompatTextView generalLedgerAccountCodeTextView =
                    (AppCompatTextView) getView().findViewById(R.id.general_ledger_account_code_text_view);
            // A chosen GL account shows its name and code and is checked again for Save rights.
            if (selectedGeneralLedgerAccountId > 0) {
                GeneralLedgerAccount generalLedgerAccount = DaoHelper.getInstance().getGeneralLedgerAccount(selectedGeneralLedgerAccountId);

                // A GL id with no stored account ends the redraw here, before the department,
                // shift and union labels are updated.
                if (generalLedgerAccount == null) {
                    return;
                }

                generalLedgerAccountNameTextView.setText(generalLedgerAccount.getName());
                generalLedgerAccountCodeTextView.setText(getString(R.string.label_add_time_general_ledger_account) + "(#" + generalLedgerAccount.getCode() + ")");
                canEditForJobOrGLAccount();

                // Under the same setting a GL account locks the job, cost code, category and
                // department rows.
                if (String.valueOf(DaoHelper.getInstance().getIntValue("fa92c572-c02b-4ebc-9174-a53e00ea6eb2")).equalsIgnoreCase("0")) {

                    LinearLayout jobClassLayout =
                            (LinearLayout) view.findViewById(R.id.add_time_job_layout);
                    jobClassLayout.setClickable(false);
                    jobAppCompatTextView.setTextColor(getResources().
                            getColor(R.color.light_gray));
                    jobcodeTextView.setTextColor(getResources().getColor(R.color.light_gray));


                    LinearLayout costCodeClassLayout =
                            (LinearLayout) view.findViewById(R.id.cost_code_layout);
                    costCodeClassLayout.setClickable(false);
                    costCodeNameTextView.setTextColor(getResources().
                            getColor(R.color.light_gray));
                    costCodeCodeTextView.setTextColor(getResources().
                            getColor(R.color.light_gray));


                    LinearLayout categoryClassLayout =
                            (LinearLayout) view.findViewById(R.id.category_layout);
                    categoryClassLayout.setClickable(false);
                    categoryNameTextView.setTextColor(getResources().getColor(R.color.light_gray));
                    categoryCodeTextView.setTextColor(getResources().getColor(R.color.light_gray));


                    LinearLayout departmentClassLayout =
                            (LinearLayout) view.findViewById(R.id.department_class_layout);
                    departmentClassLayout.setClickable(false);
                    AppCompatTextView departmentNameTextView =
                            (AppCompatTextView) view.findViewById(R.id.department_name_text_view);
                    AppCompatTextView departmentCodeTextView =
                            (AppCompatTextView) view.findViewById(R.id.department_code_text_view);

                    departmentNameTextView.setTextColor(getResources().
                            getColor(R.color.light_gray));
                    departmentCodeTextView.setTextColor(getResources().
                            getColor(R.color.light_gray));

                }

            }

            // A department that no longer exists keeps its old label, but the locking below still
            // applies.
            if (selectedDepartmentId > 0) {
                Department department = DaoHelper.getInstance().getDepartment(selectedDepartmentId);
                if (department != null) {
                    AppCompatTextView departmentNameTextView =
                            (AppCompatTextView) getView().findViewById(R.id.department_name_text_view);
                    departmentNameTextView.setText(department.getName());
                    AppCompatTextView departmentTextView =
                            (AppCompatTextView) getView().findViewById(R.id.department_code_text_view);
                    departmentTextView.setText(getString(R.string.label_department) + "(#" + department.getCode() + ")");
                }

                // Under the same setting a department locks the job, cost code, category and GL
                // rows.
                if (String.valueOf(DaoHelper.getInstance().getIntValue("fa92c572-c02b-4ebc-9174-a53e00ea6eb2")).equalsIgnoreCase("0")) {
                    LinearLayout jobClassLayout =
                            (LinearLayout) view.findViewById(R.id.add_time_job_layout);
                    jobClassLayout.setClickable(false);
                    jobAppCompatTextView.setTextColor(getResources().getColor(R.color.light_gray));
                    jobcodeTextView.setTextColor(getResources().getColor(R.color.light_gray));

                    LinearLayout costCodeClassLayout =
                            (LinearLayout) view.findViewById(R.id.cost_code_layout);
                    costCodeClassLayout.setClickable(false);
                    costCodeNameTextView.setTextColor(getResources().
                            getColor(R.color.light_gray));
                    costCodeCodeTextView.setTextColor(getResources().
                            getColor(R.color.light_gray));


                    LinearLayout categoryClassLayout =
                            (LinearLayout) view.findViewById(R.id.category_layout);
                    categoryClassLayout.setClickable(false);
                    categoryNameTextView.setTextColor(getResources().
                            getColor(R.color.light_gray));
                    categoryCodeTextView.setTextColor(getResources().
                            getColor(R.color.light_gray));

                    LinearLayout generalLedgerAccountClassLayout =
                            (LinearLayout) view.findViewById(R.id.general_ledger_account_class_layout);
                    generalLedgerAccountClassLayout.setClickable(false);
                    generalLedgerAccountNameTextView.setTextColor(getResources().
                            getColor(R.color.light_gray));
                    generalLedgerAccountCodeTextView.setTextColor(getResources().
                            getColor(R.color.light_gray));

                }
            }
            // The shift and union rows only show names and codes; they lock no other rows.
            if (selectedShiftId > 0) {
                Shift shift = DaoHelper.getInstance().getShift(selectedShiftId);
                if (shift != null) {
                    AppCompatTextView shiftNameTextView =
                            (AppCompatTextView) getView().findViewById(R.id.shift_name_text_view);
                    shiftNameTextView.setText(shift.getName());
                    AppCompatTextView shiftTextView =
                            (AppCompatTextView) getView().findViewById(R.id.shift_code_text_view);
                    shiftTextView.setText(getString(R.string.label_shift) + "(#" + shift.getCode() + ")");
                }
            }
            if (selectedUnionId > 0) {
                LaborUnion labourUnion = DaoHelper.getInstance().getLaborUnion(selectedUnionId);
                if (labourUnion != null) {
                    AppCompatTextView labourUnionNameTextView =
                            (AppCompatTextView) getView().findViewById(R.id.labor_union_name_text_view);
                    labourUnionNameTextView.setText(labourUnion.getName());
                    AppCompatTextView labourUnionCodeTextView =
                            (AppCompatTextView) getView().findViewById(R.id.labor_union_code_text_view);
                    labourUnionCodeTextView.setText(getString(R.string.label_union) + "(#" + labourUnion.getCode() + ")");
                }
            }
            // A union local that no longer exists keeps its old label.
            if (selectedUnionLocalId > 0) {
                LaborUnionLocal labourUnionLocal =
                        DaoHelper.getInstance().getLaborUnionLocal(selectedUnionLocalId);
                if (labourUnionLocal != null) {
                    AppCompatTextView labourUnionLocalNameTextView =
                            (AppCompatTextView) getView().findViewById(R.id.labor_union_local_name_text_view);
                    labourUnionLocalNameTextView.setText(labourUnionLocal.getName());
                    AppCompatTextView labourUnionLocalCodeTextView =
                            (AppCompatTextView) getView().findViewById(R.id.labor_union_local_code_text_view);
                    labourUnionLocalCodeTextView.setText(getString(R.string.label_union_local) + "(#" + labourUnionLocal.getCode() + ")");
                }
            }

            // A union class that no longer exists keeps its old label.
            if (selectedUnionClassId > 0) {
                LaborUnionClass laborUnionClass =
                        DaoHelper.getInstance().getLaborUnionClass(selectedUnionClassId);
                if (laborUnionClass != null) {
                    AppCompatTextView laborUnionClassNameTextView =
                            (AppCompatTextView) getView().findViewById(R.id.labor_union_class_name_text_view);
                    laborUnionClassNameTextView.setText(laborUnionClass.getName());
                    AppCompatTextView laborUnionClassCodeTextView =
                            (AppCompatTextView) getView().findViewById(R.id.labor_union_class_code_text_view);
                    laborUnionClassCodeTextView.setText(getString(R.string.label_union_class) + "(#" + laborUnionClass.getCode() + ")");
                }
            }

        } catch (Exception ex) {
            // The redraw stops at the first failing step; the rows below it keep their previous
            // text.
            LogUtility.printErrorMessage(CLASS_TAG, ex);
        }
    }
}
