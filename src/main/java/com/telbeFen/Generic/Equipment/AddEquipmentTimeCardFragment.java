/*
 * Holds the chosen equipment, dates, units and codings in fields; onCreate fills them from the
 * arguments or the stored entry, onActivityResult replaces them with picker answers, and
 * showSelection redraws every row from them. onSaveClick checks the mode and required fields, then
 * saves EquipmentTime or EquipmentTimeCard rows locally for each combination of the selections and
 * queues one web request for them when the network is available. Results reach the caller through
 * setFragmentResult only on tablets. Fields are filled from the arguments only when
 * savedInstanceState is null.
 */
package com.telbeFen.Generic.Equipment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;

import com.global.utility.DateConversion;
import com.global.utility.LogUtility;
import com.telbeFen.AppConstants;
import com.telbeFen.Database.DaoHelper;
import com.telbeFen.Database.Equipment;
import com.telbeFen.Database.EquipmentTime;
import com.telbeFen.Database.EquipmentTimeCard;
import com.telbeFen.Database.EquipmentTimeCardDao;
import com.telbeFen.Database.IPickerEntity;
import com.telbeFen.Generic.DatePickerFragment;
import com.telbeFen.Generic.EntityListFragment;
import com.telbeFen.Helper.DatabaseEntity;
import com.telbeFen.Helper.RemotePayrollHelper;
import com.telbeFen.R;
import com.telbeFen.SyncHelper.BackgroundSyncManager;
import com.telbeFen.TimeEntry.UnitPickerFragment;
import com.telbeFen.WebAPI.AddEquipmentTimeCards;
import com.telbeFen.WebAPI.AddEquipmentTimes;
import com.telbeFen.Widgets.BaseActivity;
import com.telbeFen.Widgets.DialogFragmentEx;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Screen for adding equipment time card rows (IsAddTimeCard: a coding without date or units),
 * adding time entries for an equipment on one or more dates, or editing the units of one existing
 * entry (TimeId non-zero). The codings are job, standard cost code, general ledger account and
 * revenue code; one row or entry is made per selected cost code. Tablets show it and every picker
 * as dialogs; phones load them through loadFragment. Picker results come back to
 * onActivityResult under the request codes below.
 */
public class AddEquipmentTimeCardFragment extends DialogFragmentEx {

    public static final String CLASS_TAG = AddEquipmentTimeCardFragment.class.getSimpleName();

    /**
     * Request codes given to each picker's setFragmentResultListener and matched in
     * onActivityResult; they only have to differ from one another.
     */
    final private int EQUIPMENT_PICKER_FRAGMENT = 2;
    final private int DATE_FRAGMENT = 3;
    final private int UNIT_FRAGMENT = 5;
    final private int JOB_PICKER_FRAGMENT = 6;
    final private int GENERAL_LEDGER_ACCOUNT_PICKER_FRAGMENT = 11;
    final private int STANDARD_COST_CODE_PICKER = 16;
    final private int REVENUE_CODE_PICKER = 18;

    /**
     * Chooses between time card mode and time entry mode for the title, hidden rows and save path.
     */
    private boolean isAddTimeCard;
    /**
     * All entity ids use 0 for "nothing chosen". employeeId is the operator the equipment revenue
     * list passes along; it goes into new entries as it is.
     */
    private long groupId, timeId, employeeId, jobId, generalLedgerAccountId, revenueCodeId;
    /**
     * 0 means not entered: the row shows the placeholder and a time entry cannot be saved.
     */
    private double units;
    /**
     * One item in normal use, the group's whole list for a daily time card; an empty list makes
     * save warn.
     */
    private List<Equipment> equipmentList = new ArrayList<>();
    /**
     * Empty means no cost code; saving then makes one row per equipment with cost code 0.
     */
    private List<Long> selectedCostCodes = new ArrayList<>();
    /**
     * Dates as the date picker returns them, in systemDateFormat.
     */
    private List<String> dateList = new ArrayList<>();
    /**
     * Dates in dateList are parsed back with this same format when saving.
     */
    private String systemDateFormat;

    public AddEquipmentTimeCardFragment() {
        // Computed once, so every date shown and parsed by this instance uses the same format.
        systemDateFormat = RemotePayrollHelper.getInstance().getSystemDateFormat(true, "", "EEE, ");
    }

    /**
     * Besides the mode flags, the caller may hand over the equipment, the operator, units, date
     * and codings. In edit mode everything is taken from the stored entry.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are read only when the fragment starts fresh, not when savedInstanceState is
        // passed.
        if (savedInstanceState == null) {
            // The caller must supply arguments; every read below uses this bundle.
            Bundle bundle = getArguments();
            isAddTimeCard = bundle.getBoolean("IsAddTimeCard", false);
            timeId = bundle.getLong("TimeId", 0);
            logAppFeatureToFirebase(String.format("Add Equipment %s", isAddTimeCard ? "TimeCard" : "Time"));

            // The current group, replaced by the stored entry's group in edit mode.
            groupId = RemotePayrollHelper.getInstance().getGroupId();
            long equipmentId = bundle.getLong("SelectedEquipmentId", 0);
            employeeId = bundle.getLong("SelectedEmployeeId", 0);
            units = bundle.getDouble("units", 0);
            jobId = bundle.getLong("jobId", 0);
            generalLedgerAccountId = bundle.getLong("generalLedgerAccountId", 0);
            revenueCodeId = bundle.getLong("revenueCodeId", 0);
            long costCodeId = bundle.getLong("costCodeId", 0);
            long selectedDate = bundle.getLong("selectedDate", 0);

            // Edit mode: the stored entry replaces everything passed in, so getEquipmentTime must
            // find timeId.
            if (timeId > 0) {
                EquipmentTime time = DaoHelper.getInstance().getEquipmentTime(timeId);
                groupId = time.getGroupId();
                equipmentId = time.getEquipmentId();
                employeeId = time.getEmployeeId();
                jobId = time.getJobId();
                costCodeId = time.getStandardCostCodeId();
                generalLedgerAccountId = time.getGeneralLedgerAccountId();
                revenueCodeId = time.getRevenueCodeId();
                units = time.getUnits();
                selectedDate = time.getEntryDate();
            }

            // An id of 0 means none, so nothing is preselected.
            if (costCodeId > 0) {
                selectedCostCodes.add(costCodeId);
            }
            if (selectedDate > 0) {
                // Stored as text in systemDateFormat, like dates from the picker, so both take the
                // same path on save.
                dateList.add(DateConversion.fromLongToString(selectedDate, systemDateFormat));
            }
            // With no equipment passed, the list stays empty and save asks for equipment.
            if (equipmentId > 0) {
                equipmentList.add(DaoHelper.getInstance().getEquipment(equipmentId));
            }
            // A daily time card covers all equipment of the group.
            if (isAddTimeCard && bundle.getBoolean("IsForDailyTimeCard", false)) {
                // Replaces any single equipment passed in.
                equipmentList = RemotePayrollHelper.getInstance().getActiveEquipmentListForGroup();
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (!BaseActivity.isTablet) {
            // Phones hide the host action bar while this screen is shown.
            hideActionBar();
        }
    }

    /**
     * On tablets every teardown also reports RESULT_CANCELED, after any result a save reported.
     */
    @Override
    public void onDestroyView() {
        if (BaseActivity.isTablet) {
            setFragmentResult(Activity.RESULT_CANCELED, null);
        }
        super.onDestroyView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, R.layout.fragment_add_equipment_time_card, container, false);
        if (BaseActivity.isTablet) {
            // Tablets show the screen as a dialog without a title.
            setStyle(STYLE_NO_TITLE, R.drawable.dialog_background_default, false);
        }
        // Listeners and rows are set up before the view is returned.
        initView(view);
        return view;
    }

    /**
     * Time card mode hides date and units and takes the equipment from the caller; edit mode only
     * lets the units change.
     */
    private void initView(View view) {
        // timeId 0 means a new entry; any other value means editing that stored entry.
        boolean isNewEntry = timeId == 0;
        ((AppCompatTextView) view.findViewById(R.id.title_text_view)).setText(getString(isAddTimeCard
                ? R.string.label_add_time_card : isNewEntry ? R.string.label_add_equipment_time : R.string.label_edit_equipment_time));
        ((AppCompatButton) view.findViewById(R.id.add_button)).setText(getString(isNewEntry ? R.string.ui_add : R.string.ui_save));
        // Hides the date and unit rows in time card mode, which saves no date or units.
        view.findViewById(R.id.add_time_compulsory_layout).setVisibility(isAddTimeCard ? View.GONE : View.VISIBLE);

        view.findViewById(R.id.dismiss_button).setOnClickListener(this);
        view.findViewById(R.id.add_button).setOnClickListener(this);
        view.findViewById(R.id.unit_layout).setOnClickListener(this);
        // Equipment can be picked only for a new time entry; a null listener makes the row ignore
        // taps.
        view.findViewById(R.id.equipment_layout).setOnClickListener(!isAddTimeCard && isNewEntry ? this : null);
        // When editing, a null listener locks each of these rows, so only the units can change.
        view.findViewById(R.id.add_time_date_layout).setOnClickListener(isNewEntry ? this : null);
        view.findViewById(R.id.job_layout).setOnClickListener(isNewEntry ? this : null);
        view.findViewById(R.id.cost_code_layout).setOnClickListener(isNewEntry ? this : null);
        view.findViewById(R.id.general_ledger_account_layout).setOnClickListener(isNewEntry ? this : null);
        view.findViewById(R.id.revenue_code_layout).setOnClickListener(isNewEntry ? this : null);
        // First draw from the fields set in onCreate.
        showSelection(view);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.dismiss_button:
                // Closes without a save; on tablets onDestroyView still reports RESULT_CANCELED.
                closeDialog();
                break;
            case R.id.add_button:
                onSaveClick();
                break;
            case R.id.equipment_layout:
                // Preselects only when exactly one equipment is chosen; with several, the picker
                // opens with none preselected.
                launchPickerFragment(DatabaseEntity.EQUIPMENT, EQUIPMENT_PICKER_FRAGMENT,
                        equipmentList.size() == 1 && equipmentList.get(0) != null ? equipmentList.get(0).getId() : 0);
                break;
            case R.id.add_time_date_layout:
                onDateClick();
                break;
            case R.id.unit_layout:
                onUnitClick();
                break;
            case R.id.job_layout:
                launchPickerFragment(DatabaseEntity.JOB, JOB_PICKER_FRAGMENT, jobId);
                break;
            case R.id.cost_code_layout:
                // 0, because the cost code picker receives the whole selectedCostCodes list
                // instead.
                launchPickerFragment(DatabaseEntity.STANDARD_COST_CODE, STANDARD_COST_CODE_PICKER, 0);
                break;
            case R.id.general_ledger_account_layout:
                launchPickerFragment(DatabaseEntity.GENERAL_LEDGER_ACCOUNT, GENERAL_LEDGER_ACCOUNT_PICKER_FRAGMENT, generalLedgerAccountId);
                break;
            case R.id.revenue_code_layout:
                launchPickerFragment(DatabaseEntity.REVENUE_CODE, REVENUE_CODE_PICKER, revenueCodeId);
                break;
        }
    }

    /**
     * Pickers answer with RESULT_OK, or 1019 when cleared (id 0). On phones this view is rebuilt
     * when the picker closes, so showSelection only redraws a view that is still there.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result code leaves the fields as they were.
        if (resultCode != Activity.RESULT_OK && resultCode != 1019) {
            return;
        }
        switch (requestCode) {
            case EQUIPMENT_PICKER_FRAGMENT:
                // A cleared picker gives 0, which leaves the list empty, so save asks for
                // equipment again.
                long equipmentId = data.getLongExtra("GenericEntityId", 0);
                equipmentList.clear();
                if (equipmentId > 0) {
                    equipmentList.add(DaoHelper.getInstance().getEquipment(equipmentId));
                }
                break;
            case DATE_FRAGMENT:
                // New dates replace the old ones instead of adding to them.
                dateList.clear();
                if (data.getStringArrayListExtra("SelectedDates") != null) {
                    dateList.addAll(data.getStringArrayListExtra("SelectedDates"));
                }
                break;
            case UNIT_FRAGMENT:
                // The picker's value replaces the old units; 0 makes the row show the placeholder
                // again.
                units = data.getDoubleExtra("EntityPickerResult", 0);
                break;
            case JOB_PICKER_FRAGMENT:
                jobId = data.getLongExtra("GenericEntityId", 0);
                break;
            case STANDARD_COST_CODE_PICKER:
                // The cost code picker allows several codes and returns them as an id array.
                selectedCostCodes.clear();
                // Example: ids {4, 9} give selectedCostCodes [4, 9], and later two rows or entries
                // per equipment and date.
                if (data.getBooleanExtra("IsMultipleSelection", false)) {
                    long[] costCodeIds = data.getLongArrayExtra("GenericEntityId");
                    if (costCodeIds != null) {
                        for (long costCodeId : costCodeIds) {
                            selectedCostCodes.add(costCodeId);
                        }
                    }
                } else if (data.getLongExtra("GenericEntityId", 0) > 0) {
                    // A single answer of 0 leaves the list empty.
                    selectedCostCodes.add(data.getLongExtra("GenericEntityId", 0));
                }
                break;
            case GENERAL_LEDGER_ACCOUNT_PICKER_FRAGMENT:
                generalLedgerAccountId = data.getLongExtra("GenericEntityId", 0);
                break;
            case REVENUE_CODE_PICKER:
                revenueCodeId = data.getLongExtra("GenericEntityId", 0);
                break;
            default:
                // An unknown request code skips the redraw.
                return;
        }
        // getView may be null here; showSelection then does nothing.
        showSelection(getView());
    }

    private void onDateClick() {
        DatePickerFragment datePickerFragment = new DatePickerFragment();
        datePickerFragment.setDateValueTextView((AppCompatTextView) getView().findViewById(R.id.date_value_text_view));
        // The picked dates come back to onActivityResult under DATE_FRAGMENT as SelectedDates.
        datePickerFragment.setFragmentResultListener(this, DATE_FRAGMENT);
        if (BaseActivity.isTablet) {
            datePickerFragment.show(getFragmentManager(), DatePickerFragment.CLASS_TAG);
        } else {
            loadFragment(datePickerFragment, DatePickerFragment.CLASS_TAG, true);
        }
    }

    private void onUnitClick() {
        UnitPickerFragment unitPickerFragment = new UnitPickerFragment();
        Bundle bundle = new Bundle();
        // The current units are passed as PreviousUnitValue, 0 when none are set.
        bundle.putDouble("PreviousUnitValue", units);
        unitPickerFragment.setArguments(bundle);
        unitPickerFragment.setFragmentResultListener(this, UNIT_FRAGMENT);
        if (BaseActivity.isTablet) {
            unitPickerFragment.show(getFragmentManager(), UnitPickerFragment.CLASS_TAG);
        } else {
            loadFragment(unitPickerFragment, UnitPickerFragment.CLASS_TAG, true);
        }
    }

    /**
     * Opens the generic picker for the entity in the current group, with the current value
     * preselected.
     */
    private void launchPickerFragment(DatabaseEntity databaseEntity, int requestCode, long selectedEntityId) {
        EntityListFragment pickerFragment = new EntityListFragment();
        // Cost codes preselect the whole list; other entities preselect only a positive id.
        if (databaseEntity == DatabaseEntity.STANDARD_COST_CODE) {
            pickerFragment.setSelectedEntityIdList(selectedCostCodes);
        } else if (selectedEntityId > 0) {
            pickerFragment.setSelectedEntityId(selectedEntityId);
        }
        pickerFragment.setSelectedPayrollGroupId(groupId);
        Bundle bundle = new Bundle();
        // The picker reads which entity to list from this integer.
        bundle.putInt("GenericEntityPickerType", DatabaseEntity.toInteger(databaseEntity));
        pickerFragment.setArguments(bundle);
        pickerFragment.setFragmentResultListener(this, requestCode);
        if (BaseActivity.isTablet) {
            pickerFragment.show(getFragmentManager(), EntityListFragment.CLASS_TAG);
        } else {
            loadFragment(pickerFragment, EntityListFragment.CLASS_TAG, true);
        }
    }

    /**
     * Writes every row from the fields. Several equipment or dates show the multiple-equipment
     * label with the codes, and the short day names.
     */
    private void showSelection(View view) {
        if (view == null) {
            return;
        }
        DaoHelper daoHelper = DaoHelper.getInstance();
        // Several equipment show the label with their codes joined, for example "EX1, EX2".
        if (equipmentList.size() > 1) {
            StringBuilder codes = new StringBuilder();
            for (Equipment equipment : equipmentList) {
                codes.append(codes.length() > 0 ? ", " : "").append(equipment.getCode());
            }
            ((AppCompatTextView) view.findViewById(R.id.equipment_name_text_view)).setText(getString(R.string.label_multiple_equipments));
            ((AppCompatTextView) view.findViewById(R.id.equipment_code_text_view)).setText(codes.toString());
        } else {
            showRow(view, R.id.equipment_name_text_view, R.id.equipment_code_text_view,
                    equipmentList.isEmpty() ? null : equipmentList.get(0), R.string.label_equipment);
        }

        // One date is shown as picked; several show short day names joined by spaces, such as "Mon
        // Tue Wed"; none shows the placeholder. Units show as a number, for example 2.5 as "2.5"
        // and 8 as "8.0", or the placeholder when 0.
        String dateString = getString(R.string.label_default_value);
        if (dateList.size() == 1) {
            dateString = dateList.get(0);
        } else if (dateList.size() > 1) {
            StringBuilder dayNames = new StringBuilder();
            for (String date : dateList) {
                dayNames.append(dayNames.length() > 0 ? " " : "").append(DateConversion.fromStringToString(date, systemDateFormat, "EEE"));
            }
            dateString = dayNames.toString();
        }
        ((AppCompatTextView) view.findViewById(R.id.date_value_text_view)).setText(dateString);
        ((AppCompatTextView) view.findViewById(R.id.unit_value_text_view))
                .setText(units != 0 ? String.valueOf(units) : getString(R.string.label_default_value));

        // Ids of 0 are passed as they are; showRow shows the placeholder whenever the lookup gives
        // null.
        showRow(view, R.id.job_name_text_view, R.id.job_code_text_view, daoHelper.getJob(jobId), R.string.label_job);
        // Several cost codes show their count through label_cost_code_selected instead of one
        // name.
        if (selectedCostCodes.size() > 1) {
            ((AppCompatTextView) view.findViewById(R.id.cost_code_name_text_view)).setText(String.format(getString(R.string.label_cost_code_selected), selectedCostCodes.size()));
            ((AppCompatTextView) view.findViewById(R.id.cost_code_code_text_view)).setText(getString(R.string.label_cost_code));
        } else {
            showRow(view, R.id.cost_code_name_text_view, R.id.cost_code_code_text_view,
                    selectedCostCodes.isEmpty() ? null : daoHelper.getStandardCostCode(selectedCostCodes.get(0)), R.string.label_cost_code);
        }
        showRow(view, R.id.general_ledger_account_name_text_view, R.id.general_ledger_account_code_text_view,
                daoHelper.getGeneralLedgerAccount(generalLedgerAccountId), R.string.label_general_ledger_account);
        showRow(view, R.id.revenue_code_name_text_view, R.id.revenue_code_code_text_view,
                daoHelper.getRevenueCode(revenueCodeId), R.string.label_revenue_code);
    }

    /**
     * Name and formatted code of the entity, or the placeholder and the bare label when there is
     * none.
     */
    private void showRow(View view, int nameTextViewId, int codeTextViewId, IPickerEntity entity, int labelId) {
        ((AppCompatTextView) view.findViewById(nameTextViewId))
                .setText(entity != null ? entity.getName() : getString(R.string.label_default_value));
        ((AppCompatTextView) view.findViewById(codeTextViewId))
                .setText(entity != null ? DaoHelper.getFormattedCode(entity, getString(labelId)) : getString(labelId));
    }

    /**
     * Time entries need equipment, a date and units; a time card row needs equipment and at least
     * one coding, and without a coding the click does nothing. Editing saves and closes; adding
     * keeps the screen open for more.
     */
    private void onSaveClick() {
        // Checked first in both modes.
        if (equipmentList.isEmpty()) {
            showWarningDialog(getString(R.string.msg_please_select_equipments));
            return;
        }
        try {
            if (isAddTimeCard) {
                // One coding is enough; for example, only a revenue code makes rows with job, cost
                // code and account 0.
                if (jobId != 0 || !selectedCostCodes.isEmpty() || generalLedgerAccountId != 0 || revenueCodeId != 0) {
                    addTimeCardForSelection();
                }
            } else if (dateList.isEmpty()) {
                showWarningDialog(getString(R.string.msg_please_select_date));
            } else if (units == 0) {
                showWarningDialog(getString(R.string.msg_please_select_unit));
            } else if (timeId != 0) {
                // Saves and then closes the dialog.
                saveTimeEntryChanges();
                closeDialog();
            } else {
                // The fields are not cleared after adding, so the next tap starts from the same
                // selection.
                addTimeForSelection();
            }
        } catch (Exception exception) {
            // Rows saved before a failure stay saved; the failure is only logged.
            LogUtility.printErrorMessage(CLASS_TAG, exception);
        }
    }

    /**
     * One entry per equipment, date and cost code, each saved locally before the request is
     * queued. Offline the entries stay local. Tablets report result code 1 to the caller.
     */
    private void addTimeForSelection() throws Exception {
        AddEquipmentTimes timeWebAPI = new AddEquipmentTimes(getApplicationWeakContext());
        // A single 0 stands in for no cost code so the loops still run; for example, 2 equipment,
        // 3 dates and 2 cost codes give 12 entries.
        List<Long> costCodeIds = selectedCostCodes.isEmpty() ? Collections.singletonList(0L) : selectedCostCodes;
        for (Equipment equipment : equipmentList) {
            for (String date : dateList) {
                // Parsed with the same format the dates were stored in.
                long entryDate = DateConversion.fromStringToLong(date, systemDateFormat);
                for (Long costCodeId : costCodeIds) {
                    EquipmentTime equipmentTime = new EquipmentTime();
                    // The session must be set before save can use the entity's DAO.
                    equipmentTime.__setDaoSession(DaoHelper.getInstance().getDaoSession());
                    equipmentTime.setEquipmentId(equipment.getId());
                    // The operator passed by the caller, 0 if none was passed.
                    equipmentTime.setEmployeeId(employeeId);
                    equipmentTime.setGroupId(groupId);
                    equipmentTime.setJobId(jobId);
                    equipmentTime.setStandardCostCodeId(costCodeId);
                    equipmentTime.setGeneralLedgerAccountId(generalLedgerAccountId);
                    equipmentTime.setRevenueCodeId(revenueCodeId);
                    equipmentTime.setUnits(units);
                    equipmentTime.setEntryDate(entryDate);
                    // The time date is the same as the entry date.
                    equipmentTime.setTimeDate(entryDate);
                    equipmentTime.setPeriodEndDate(RemotePayrollHelper.getInstance().getPeriodEndDate());
                    // The level is set after the other fields because the entry itself is passed
                    // to getTimeLevel.
                    equipmentTime.setLevel(RemotePayrollHelper.getInstance().getTimeLevel(0L, equipmentTime, true));
                    equipmentTime.setLastSyncedOn(DateConversion.getCurrentDate());
                    // New entries are marked as not yet on the server.
                    equipmentTime.setExistsOnServer(false);
                    equipmentTime.setIsArchived(false);
                    // Saved locally before being added to the request, so it has a local id.
                    equipmentTime.save();
                    timeWebAPI.addEquipmentTime(equipmentTime);
                }
            }
        }
        // Offline, nothing is queued and the entries stay local; an empty request is never queued.
        if (BackgroundSyncManager.getInstance().isNetworkAvailable() && timeWebAPI.getRequestCount() > 0) {
            BackgroundSyncManager.getInstance().addWebAPI(timeWebAPI, AppConstants.HttpPriority.High);
        }
        if (BaseActivity.isTablet) {
            // Sent on tablets right after the entries are saved.
            setFragmentResult(1, null);
        }
        showWarningDialog(getString(R.string.msg_time_record_was_added_successfully));
    }

    /**
     * One time card row per equipment and cost code; rows whose coding the equipment already has
     * in this group are skipped. Tablets report RESULT_OK when a row was added.
     */
    private void addTimeCardForSelection() throws Exception {
        EquipmentTimeCardDao timeCardDao = DaoHelper.getInstance().getDaoSession().getEquipmentTimeCardDao();
        // Same rule as for time entries: no cost code means one row with cost code 0.
        List<Long> costCodeIds = selectedCostCodes.isEmpty() ? Collections.singletonList(0L) : selectedCostCodes;
        List<EquipmentTimeCard> timeCardList = new ArrayList<>();
        for (Equipment equipment : equipmentList) {
            for (Long costCodeId : costCodeIds) {
                // Matches on group, equipment and all four codings; for example, saving the same
                // selection twice adds nothing the second time, yet the success message still
                // shows.
                long existingCount = timeCardDao.queryBuilder().where(EquipmentTimeCardDao.Properties.GroupId.eq(groupId),
                        EquipmentTimeCardDao.Properties.EquipmentId.eq(equipment.getId()),
                        EquipmentTimeCardDao.Properties.JobId.eq(jobId),
                        EquipmentTimeCardDao.Properties.StandardCostCodeId.eq(costCodeId),
                        EquipmentTimeCardDao.Properties.GeneralLedgerAccountId.eq(generalLedgerAccountId),
                        EquipmentTimeCardDao.Properties.RevenueCodeId.eq(revenueCodeId)).count();
                if (existingCount > 0) {
                    continue;
                }
                EquipmentTimeCard timeCard = new EquipmentTimeCard();
                timeCard.__setDaoSession(DaoHelper.getInstance().getDaoSession());
                timeCard.setEquipmentId(equipment.getId());
                timeCard.setGroupId(groupId);
                timeCard.setJobId(jobId);
                timeCard.setStandardCostCodeId(costCodeId);
                timeCard.setGeneralLedgerAccountId(generalLedgerAccountId);
                timeCard.setRevenueCodeId(revenueCodeId);
                timeCard.setIsArchived(false);
                // Saved locally first; the whole batch is sent afterwards in one request.
                timeCard.save();
                timeCardList.add(timeCard);
            }
        }
        // A request is made only when at least one new row was saved.
        if (!timeCardList.isEmpty()) {
            AddEquipmentTimeCards timeCardWebAPI = new AddEquipmentTimeCards(getApplicationWeakContext());
            timeCardWebAPI.setGroupId(groupId);
            timeCardWebAPI.setEquipmentTimeCards(timeCardList);
            if (BackgroundSyncManager.getInstance().isNetworkAvailable()) {
                // Sent at Normal priority, unlike time entries, which use High.
                BackgroundSyncManager.getInstance().addWebAPI(timeCardWebAPI, AppConstants.HttpPriority.Normal);
            }
            if (BaseActivity.isTablet) {
                setFragmentResult(Activity.RESULT_OK, null);
            }
        }
        showWarningDialog(getString(R.string.msg_time_card_record_was_added_successfully));
    }

    /**
     * Edit mode changes only the units; the entry is marked dirty and sent again.
     */
    private void saveTimeEntryChanges() throws Exception {
        // The entry is reloaded, so only the units change from this screen.
        EquipmentTime equipmentTime = DaoHelper.getInstance().getEquipmentTime(timeId);
        equipmentTime.setUnits(units);
        // Marked dirty so the entry is seen as changed.
        equipmentTime.setIsDirty(true);
        equipmentTime.save();
        // Offline, the change stays local and dirty.
        if (BackgroundSyncManager.getInstance().isNetworkAvailable()) {
            AddEquipmentTimes timeWebAPI = new AddEquipmentTimes(getApplicationWeakContext());
            timeWebAPI.addEquipmentTime(equipmentTime);
            BackgroundSyncManager.getInstance().addWebAPI(timeWebAPI, AppConstants.HttpPriority.High);
        }
        if (BaseActivity.isTablet) {
            setFragmentResult(1, null);
        }
        showWarningDialog(getString(R.string.msg_time_record_was_updated_successfully));
    }
}
