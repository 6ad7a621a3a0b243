/*
 * Shows an editable list of equipment time summaries, either for one employee across a pay period
 * or, when no employee id is passed, for every employee of the selected group. onStart registers
 * with the background sync manager and queues a download, and that request's success callback
 * fills the list from the local database through loadTimeSummaries. On phones, rows created only
 * in memory are merged back in on each reload. Row taps open pickers and dialogs registered under
 * request codes, and onActivityResult sends their results to handlers that edit, duplicate, split,
 * delete or add rows. Save checks the rows, stores them as equipment times and queues an upload
 * whose success starts another download; isWebRequestInProgress blocks the buttons while either
 * request is pending.
 */
package com.telbeFen.EquipmentRevenue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvadex.utils.DateHelper;
import com.global.synchronization.WebServiceRequest;
import com.global.utility.DateConversion;
import com.global.utility.LogUtility;
import com.telbeFen.AppConstants;
import com.telbeFen.Database.DaoHelper;
import com.telbeFen.Database.EquipmentTime;
import com.telbeFen.Database.EquipmentTimeSummary;
import com.telbeFen.Database.EquipmentTimeSummaryDao;
import com.telbeFen.Database.Groups;
import com.telbeFen.Generic.ConfirmationDialogFragment;
import com.telbeFen.Generic.Equipment.AddEquipmentTimeCardFragment;
import com.telbeFen.Helper.DatabaseEntity;
import com.telbeFen.Helper.RemotePayrollHelper;
import com.telbeFen.R;
import com.telbeFen.SyncHelper.BackgroundSyncManager;
import com.telbeFen.TimeEntry.UnitPickerFragment;
import com.telbeFen.WebAPI.AddEquipmentTimes;
import com.telbeFen.WebAPI.DownloadEquipmentTimeSummary;
import com.telbeFen.Widgets.BaseActivity;
import com.telbeFen.Widgets.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Receives row taps from its adapter through OnFieldClick and results from the pickers and dialogs
 * it opens, all routed by the request codes below.
 */
public class EquipmentRevenueFragment extends BaseFragment implements EquipmentRevenueAdapter.OnFieldClick {
    public static final String CLASS_TAG = "EquipmentRevenueFragment";
    /**
     * Each picker or dialog result listener is registered with one of these codes, and
     * onActivityResult switches on them, so every value must stay distinct.
     */
    private final int EQUIPMENT_PICKER_REQUEST_CODE = 1;
    private final int JOB_PICKER_REQUEST_CODE = 2;
    private final int STANDARD_COST_CODE_PICKER_REQUEST_CODE = 3;
    private final int GENERAL_LEDGER_ACCOUNT_PICKER_FRAGMENT_REQUEST_CODE = 4;
    private final int REVENUE_PICKER_REQUEST_CODE = 5;
    private final int DUPLICATE_CONFIRMATION_REQUEST_CODE = 6;
    private final int DELETE_CONFIRMATION_REQUEST_CODE = 7;
    private final int SPLIT_TIME_REQUEST_CODE = 8;
    private final int DATE_PICKER_REQUEST_CODE = 9;
    private final int EMPLOYEE_PICKER_REQUEST_CODE = 10;
    private final int UNIT_PICKER_REQUEST_CODE = 11;

    private EquipmentRevenueAdapter equipmentRevenueAdapter;
    /**
     * Stays 0 when no argument is given; any value above 0 puts the title, add-time flow, database
     * query, download and sort into single-employee mode.
     */
    private long employeeId;
    /**
     * Period bounds as long timestamps, used for the inclusive database range, the download dates,
     * the date picker and the CurrentDayOnly flag.
     */
    private long periodStartDate;
    private long periodEndDate;

    /**
     * On phones, holds rows created only in memory (duplicates, split parts, new employee rows) so
     * loadTimeSummaries can append them after each reload; it is reset to an empty list after the
     * post-save download and when a row's editor opens.
     */
    private List<EquipmentTimeSummary> cacheTimeSummaries = new ArrayList<>();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Arguments are read only on first creation; a missing key reads as 0, and an employee id
        // of 0 selects all-employee mode.
        if (savedInstanceState == null) {
            try {
                Bundle bundle = getArguments();
                if (bundle != null) {
                    employeeId = bundle.getLong("SelectedEmployeeId", 0L);
                    periodEndDate = bundle.getLong("PeriodEndDate", 0L);
                    periodStartDate = bundle.getLong("PeriodStartDate", 0L);
                }
            } catch (Exception ex) {
                LogUtility.printErrorMessage(CLASS_TAG, ex);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflaterView, ViewGroup containers, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflaterView, R.layout.fragment_equipment_revenue, containers, false);
        initView(rootView);
        return rootView;
    }

    /**
     * this method initializes UI.
     */
    @Override
    public void initView(View rootView) {
        AppCompatButton cancel = rootView.findViewById(R.id.cancel);
        cancel.setOnClickListener(this);
        AppCompatButton save = rootView.findViewById(R.id.save);
        save.setOnClickListener(this);
        AppCompatButton addTime = rootView.findViewById(R.id.add_time);
        addTime.setOnClickListener(this);
        // The adapter gets this fragment as its field click listener and the current employee id
        // before it is attached to the list.
        equipmentRevenueAdapter = new EquipmentRevenueAdapter();
        equipmentRevenueAdapter.setOnFieldClick(this);
        equipmentRevenueAdapter.setEmployeeId(employeeId);
        RecyclerView equipmentTimeList = rootView.findViewById(R.id.time_summary_list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        equipmentTimeList.setLayoutManager(linearLayoutManager);
        equipmentTimeList.setAdapter(equipmentRevenueAdapter);
        String titleSubText;
        // Single-employee mode shows the employee's full name with code in the title; all-employee
        // mode shows the period end date in "MMM dd, yyyy" form, padded with a space on each side.
        if (employeeId > 0) {
            titleSubText = " " + DaoHelper.getInstance().getEmployee(employeeId).getFullNameWithCode() + " ";
        } else {
            titleSubText = " " + DateConversion.fromLongToString(periodEndDate, "MMM dd, yyyy") + " ";
            // In all-employee mode on tablets, the header over the date column is given the
            // employee label instead.
            if (BaseActivity.isTablet) {
                AppCompatTextView labelDate = rootView.findViewById(R.id.lbl_date);
                labelDate.setText(getString(R.string.label_employee));
            }
        }
        AppCompatTextView title = rootView.findViewById(R.id.title);
        title.setText(String.format(getString(R.string.label_equipment_revenue_title), titleSubText));
        if (BaseActivity.isTablet) {
            // Starts at 5, and every disabled field hides its header column and lowers the count,
            // so the weight sum matches the visible columns; with job and GL account disabled, for
            // example, the weight sum becomes 3.
            int totalCodes = 5;
            Groups groups = RemotePayrollHelper.getInstance().getSelectedGroup();
            // A column is visible unless the group's mode for that field equals the DISABLED
            // option value.
            boolean isJobVisible = groups.getProjectUnitMode() != AppConstants.FIELD_SETTING_OPTIONS.DISABLED.getFieldSettingOptions();
            boolean isCostCodeVisible = groups.getCostCodeUnitMode() != AppConstants.FIELD_SETTING_OPTIONS.DISABLED.getFieldSettingOptions();
            boolean isGLAccountCodeVisible = groups.getAccountUnitMode() != AppConstants.FIELD_SETTING_OPTIONS.DISABLED.getFieldSettingOptions();
            boolean isRevenueCodeVisible = groups.getRevenueCodeMode() != AppConstants.FIELD_SETTING_OPTIONS.DISABLED.getFieldSettingOptions();
            if (!isJobVisible) {
                rootView.findViewById(R.id.job).setVisibility(View.GONE);
                totalCodes--;
            }
            if (!isCostCodeVisible) {
                rootView.findViewById(R.id.cost_code).setVisibility(View.GONE);
                totalCodes--;
            }
            if (!isGLAccountCodeVisible) {
                rootView.findViewById(R.id.gl_account).setVisibility(View.GONE);
                totalCodes--;
            }
            if (!isRevenueCodeVisible) {
                rootView.findViewById(R.id.revenue_code).setVisibility(View.GONE);
                totalCodes--;
            }
            LinearLayout codeLayout = rootView.findViewById(R.id.code_layout);
            codeLayout.setWeightSum(totalCodes);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The fragment is registered for sync callbacks before the download is queued; false marks
        // this as a plain refresh, so onSuccess keeps the cache and shows no saved message.
        BackgroundSyncManager.getInstance().registerReceiver(this);
        initEquipmentTimeSummaryDownload(false);
    }

    /**
     * This method will be triggered whenever web API call gets success
     *
     * @param webServiceRequest WebServiceRequest from where API call initialized
     * @param object            receive object from web server
     */
    @Override
    public void onSuccess(WebServiceRequest webServiceRequest, Object object) {
        // A finished download reloads the list from the database. Only the download that follows a
        // save clears the phone cache first, so rows held only in memory are dropped before that
        // reload.
        if (webServiceRequest instanceof DownloadEquipmentTimeSummary) {
            hideProgressBar();
            if (((DownloadEquipmentTimeSummary) webServiceRequest).isOnAddTime()) {
                cacheTimeSummaries = new ArrayList<>();
            }
            loadTimeSummaries();
            isWebRequestInProgress = false;
            // The saved message appears only on tablets and only after the post-save download.
            if (BaseActivity.isTablet && ((DownloadEquipmentTimeSummary) webServiceRequest).isOnAddTime()) {
                showWarningDialog(getString(R.string.label_time_saved));
            }
        }
        // A successful upload triggers a fresh download flagged as after-add, which then reloads
        // the list and clears the cache.
        if (webServiceRequest instanceof AddEquipmentTimes) {
            hideProgressBar();
            isWebRequestInProgress = false;
            initEquipmentTimeSummaryDownload(true);
        }
    }

    /**
     * This method will be triggered if web API fails due to some reason.
     *
     * @param webServiceRequest WebServiceRequest from where API call initialized
     * @param object            receive object from web server
     * @param serverMessage     the message received from server
     */
    @Override
    public void onFailure(WebServiceRequest webServiceRequest, Object object, String serverMessage) {
        // Failures only hide the progress bar and clear the busy flag; the list, the cache and any
        // locally saved times are left as they are, and no message is shown.
        if (webServiceRequest instanceof DownloadEquipmentTimeSummary) {
            hideProgressBar();
            isWebRequestInProgress = false;
        }
        if (webServiceRequest instanceof AddEquipmentTimes) {
            hideProgressBar();
            isWebRequestInProgress = false;
        }
    }

    /**
     * This is the callback method for view click listeners
     *
     * @param view the view that was clicked
     */
    @Override
    public void onClick(View view) {
        // Every button, cancel included, is ignored while a download or upload is pending.
        if (isWebRequestInProgress) {
            return;
        }
        int id = view.getId();
        if (id == R.id.cancel) {
            Activity activity = getActivity();
            activity.finish();
        } else if (id == R.id.save) {
            onSaveClick();
        } else if (id == R.id.add_time) {
            onAddTimeClick();
        }
    }

    /**
     * This is the call back method EquipmentRevenueAdapter.OnFieldClick
     *
     * @param position the position of clicked item from list
     * @param viewId   the id of clicked view
     */
    @Override
    public void onFieldClick(int position, int viewId) {
        EquipmentTimeSummary currentItem = equipmentRevenueAdapter.getItem(position);
        // Imported rows ignore every field tap, including duplicate, delete and split.
        if (currentItem.getWasImported()) {
            return;
        }
        switch (viewId) {
            case R.id.revenue_item:
                onRevenueItemClick(position);
                break;
            case R.id.equipment:
                // Each picker gets the row's current id as its selection and the row position for
                // the reply; only the cost code picker also gets a parent id, which is the row's
                // job id.
                launchPickerFragment(DatabaseEntity.EQUIPMENT, position, 0L, currentItem.getEquipmentId(),
                        EQUIPMENT_PICKER_REQUEST_CODE);
                break;
            case R.id.job:
                launchPickerFragment(DatabaseEntity.JOB, position, 0L, currentItem.getJobId(),
                        JOB_PICKER_REQUEST_CODE);
                break;
            case R.id.cost_code:
                launchPickerFragment(DatabaseEntity.STANDARD_COST_CODE, position, currentItem.getJobId(), currentItem.getStandardCostCodeId(),
                        STANDARD_COST_CODE_PICKER_REQUEST_CODE);
                break;
            case R.id.gl_account:
                launchPickerFragment(DatabaseEntity.GENERAL_LEDGER_ACCOUNT, position, 0L, currentItem.getGeneralLedgerAccountId(),
                        GENERAL_LEDGER_ACCOUNT_PICKER_FRAGMENT_REQUEST_CODE);
                break;
            case R.id.revenue_code:
                launchPickerFragment(DatabaseEntity.REVENUE_CODE, position, 0L, currentItem.getRevenueCodeId(),
                        REVENUE_PICKER_REQUEST_CODE);
                break;
            case R.id.time_units:
                onUnitClick(position);
                break;
            case R.id.duplicate_row:
                confirmUserAction(position, DUPLICATE_CONFIRMATION_REQUEST_CODE,
                        getString(R.string.msg_time_summary_duplicate_conformation));
                break;
            case R.id.delete_row:
                confirmUserAction(position, DELETE_CONFIRMATION_REQUEST_CODE,
                        getString(R.string.msg_time_summary_delete_conformation));
                break;
            case R.id.split_row:
                onSplitClick(position);
                break;
        }

    }

    /**
     * Receives the results of the pickers and confirmation dialogs opened by this fragment.
     *
     * @param requestCode the request code the result listener was registered with
     * @param resultCode  the result code of the finished picker or dialog
     * @param data        the result data
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // RESULT_OK and the custom code 1019 take the same path; other codes, except cancel, are
        // dropped.
        if (resultCode == 1019 || resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case EQUIPMENT_PICKER_REQUEST_CODE:
                case JOB_PICKER_REQUEST_CODE:
                case STANDARD_COST_CODE_PICKER_REQUEST_CODE:
                case GENERAL_LEDGER_ACCOUNT_PICKER_FRAGMENT_REQUEST_CODE:
                case REVENUE_PICKER_REQUEST_CODE:
                    // A missing position extra reads as 0, so the first row would be the one
                    // changed.
                    int listItemPosition = data.getIntExtra("ListItemPosition", 0);
                    long selectedEntityId = data.getLongExtra("SelectedEntityId", 0L);
                    onSelectionChange(requestCode, listItemPosition, selectedEntityId);
                    break;
                case DUPLICATE_CONFIRMATION_REQUEST_CODE:
                    // The confirmation dialogs return IsOkFromConfirmation; when it is false or
                    // missing, the list is left unchanged.
                    if (data.getBooleanExtra("IsOkFromConfirmation", false)) {
                        listItemPosition = data.getIntExtra("ListItemPosition", 0);
                        onDuplicateConfirm(listItemPosition);
                    }
                    break;
                case DELETE_CONFIRMATION_REQUEST_CODE:
                    if (data.getBooleanExtra("IsOkFromConfirmation", false)) {
                        listItemPosition = data.getIntExtra("ListItemPosition", 0);
                        onDeleteConfirm(listItemPosition);
                    }
                    break;
                case SPLIT_TIME_REQUEST_CODE:
                    listItemPosition = data.getIntExtra("ListItemPosition", 0);
                    double splitAmount = data.getDoubleExtra("SplitAmount", 0.0);
                    onSplitAmount(listItemPosition, splitAmount);
                    break;
                case DATE_PICKER_REQUEST_CODE:
                    // The date and employee pickers both return their multi-selection as a long
                    // array under SelectedEntityId; a null or empty array adds no rows.
                    long[] datesTime = data.getLongArrayExtra("SelectedEntityId");
                    if (datesTime != null && datesTime.length > 0) {
                        onDateSelect(datesTime);
                    }
                    break;
                case EMPLOYEE_PICKER_REQUEST_CODE:
                    long[] employeeIds = data.getLongArrayExtra("SelectedEntityId");
                    if (employeeIds != null && employeeIds.length > 0) {
                        onEmployeeSelect(employeeIds);
                    }
                    break;
                case UNIT_PICKER_REQUEST_CODE:
                    listItemPosition = data.getIntExtra("ListItemPosition", 0);
                    double units = data.getDoubleExtra("EntityPickerResult", 0.0);
                    onUnitChange(listItemPosition, units);
                    break;
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {
            // A cancelled picker or dialog makes the fragment register again with the background
            // sync manager.
            BackgroundSyncManager.getInstance().registerReceiver(this);
        }
    }

    /**
     * Opens the time card editor prefilled with every field of the tapped row plus its position.
     * CurrentDayOnly is true when the period start equals the start of the end date's day, meaning
     * the period is a single day.
     */
    private void onRevenueItemClick(int position) {
        EquipmentTimeSummary equipmentTimeSummary = equipmentRevenueAdapter.getItem(position);
        Bundle bundle = new Bundle();
        bundle.putLong("SelectedEmployeeId", equipmentTimeSummary.getEmployeeId());
        bundle.putLong("SelectedEquipmentId", equipmentTimeSummary.getEquipmentId());
        bundle.putBoolean("hideWizard", true);
        bundle.putDouble("units", equipmentTimeSummary.getUnits());
        bundle.putLong("selectedDate", equipmentTimeSummary.getEntryDate());
        bundle.putLong("jobId", equipmentTimeSummary.getJobId());
        bundle.putLong("costCodeId", equipmentTimeSummary.getStandardCostCodeId());
        bundle.putLong("generalLedgerAccountId", equipmentTimeSummary.getGeneralLedgerAccountId());
        bundle.putLong("revenueCodeId", equipmentTimeSummary.getRevenueCodeId());
        bundle.putInt("position", position);
        bundle.putLong("PeriodStartDate", periodStartDate);
        bundle.putLong("PeriodEndDate", periodEndDate);
        bundle.putBoolean("CurrentDayOnly", (periodStartDate == DateHelper.getDayBeginningTime(periodEndDate)));
        AddEquipmentTimeCardFragment addEquipmentFragment = new AddEquipmentTimeCardFragment();
        addEquipmentFragment.setArguments(bundle);
        addEquipmentFragment.setFragmentResultListener(this, 1020);
        loadFragment(addEquipmentFragment, AddEquipmentTimeCardFragment.CLASS_TAG, true);
        // The phone cache is emptied once the editor is opened, so rows held only in memory are
        // gone at the next reload.
        cacheTimeSummaries = new ArrayList<>();
    }

    /**
     * Chooses one of four flows. A tablet in single-employee mode gets a date picker dialog that
     * returns several dates, and a tablet in all-employee mode gets a multi-select employee picker
     * dialog. A phone in single-employee mode gets the full time card editor, and a phone in
     * all-employee mode gets the employee picker as a full fragment.
     */
    private void onAddTimeClick() {
        if (BaseActivity.isTablet) {
            if (employeeId > 0) {
                DatePickerFragment datePickerFragment = new DatePickerFragment();
                datePickerFragment.setPeriodStartDate(periodStartDate);
                datePickerFragment.setPeriodEndDate(periodEndDate);
                datePickerFragment.setFragmentResultListener(this, DATE_PICKER_REQUEST_CODE);
                if (BaseActivity.isTablet) {
                    datePickerFragment.show(getFragmentManager(), DatePickerFragment.CLASS_TAG);
                } else {
                    loadFragment(datePickerFragment, DatePickerFragment.CLASS_TAG, true);
                }
            } else {
                Bundle arguments = new Bundle();
                arguments.putInt("GenericEntityPickerType", DatabaseEntity.toInteger(DatabaseEntity.EMPLOYEE));
                arguments.putBoolean("AllowMultipleSelection", true);
                EntityPickerFragment employeePicker = new EntityPickerFragment();
                employeePicker.setFragmentResultListener(this, EMPLOYEE_PICKER_REQUEST_CODE);
                employeePicker.setArguments(arguments);
                if (BaseActivity.isTablet) {
                    employeePicker.show(getFragmentManager(), EntityPickerFragment.CLASS_TAG);
                } else {
                    loadFragment(employeePicker, EntityPickerFragment.CLASS_TAG, true);
                }
            }
        } else {

            Bundle bundle = new Bundle();
            if (employeeId > 0) {
                bundle.putLong("SelectedEmployeeId", employeeId);
                bundle.putBoolean("hideWizard", true);
                bundle.putLong("PeriodStartDate", periodStartDate);
                bundle.putLong("PeriodEndDate", periodEndDate);
                bundle.putBoolean("CurrentDayOnly", (periodStartDate == DateHelper.getDayBeginningTime(periodEndDate)));
                AddEquipmentTimeCardFragment addEquipmentFragment = new AddEquipmentTimeCardFragment();
                addEquipmentFragment.setArguments(bundle);
                addEquipmentFragment.setFragmentResultListener(this, 1020);
                loadFragment(addEquipmentFragment, AddEquipmentTimeCardFragment.CLASS_TAG, true);
            } else {
                bundle.putInt("GenericEntityPickerType", DatabaseEntity.toInteger(DatabaseEntity.EMPLOYEE));
                bundle.putBoolean("AllowMultipleSelection", true);
                EntityPickerFragment employeePicker = new EntityPickerFragment();
                employeePicker.setFragmentResultListener(this, EMPLOYEE_PICKER_REQUEST_CODE);
                employeePicker.setArguments(bundle);
                loadFragment(employeePicker, EntityPickerFragment.CLASS_TAG, true);
            }
        }
    }

    /**
     * Checks the non-imported rows in list order. The first row with no equipment or with zero
     * units stops the check and shows a warning, and nothing at all is saved. Rows that pass but
     * have no entry date are skipped without a warning.
     */
    private void onSaveClick() {
        try {
            boolean isValidData = true;
            List<EquipmentTime> validTimes = new ArrayList<>();
            AddEquipmentTimes addEquipmentTimes = new AddEquipmentTimes(getApplicationWeakContext());
            int itemCount = equipmentRevenueAdapter.getItemCount();
            for (int position = 0; position < itemCount; position++) {
                EquipmentTimeSummary equipmentTimeSummary = equipmentRevenueAdapter.getItem(position);
                if (equipmentTimeSummary.getWasImported()) {
                    continue;
                }
                if (equipmentTimeSummary.getEquipmentId() == 0L || equipmentTimeSummary.getUnits() == 0) {
                    isValidData = false;
                    break;
                }
                // Example: with rows (imported), (equipment 7, units 2.5, dated) and (equipment 3,
                // units 1, dated), two times are collected; if the third row had 0 units instead,
                // the warning would show and neither time would be saved.
                if (equipmentTimeSummary.getEntryDate() > 0 && equipmentTimeSummary.getEquipmentId() > 0 && equipmentTimeSummary.getUnits() != 0) {
                    validTimes.add(equipmentTimeSummary.toTime());
                }
            }
            if (!isValidData) {
                showWarningDialog(getString(R.string.label_eq_time_summary_validtion));
                return;
            }
            // Each converted time is saved locally before being added to the single upload
            // request.
            for (EquipmentTime time : validTimes) {
                time.save();
                addEquipmentTimes.addEquipmentTime(time);
            }
            // The upload is queued, and the buttons locked, only when at least one time was added;
            // otherwise the click has no further effect.
            if (addEquipmentTimes.getRequestCount() > 0) {
                addEquipmentTimes.setUiDelegate(this);
                BackgroundSyncManager.getInstance().addWebAPI(addEquipmentTimes, AppConstants.HttpPriority.High);
                showProgressBar();
                isWebRequestInProgress = true;
            }
        } catch (Exception e) {
            LogUtility.printErrorMessage(CLASS_TAG, e);
        }
    }

    /**
     * The dialog keeps the row position and returns it with SplitAmount under
     * SPLIT_TIME_REQUEST_CODE.
     */
    private void onSplitClick(int position) {
        SplitTimeDialogFragment splitTimeDialog = new SplitTimeDialogFragment();
        splitTimeDialog.setListItemPosition(position);
        splitTimeDialog.setFragmentResultListener(this, SPLIT_TIME_REQUEST_CODE);
        splitTimeDialog.show(getFragmentManager(), SplitTimeDialogFragment.CLASS_TAG);
    }

    private void onUnitClick(int position) {
        EquipmentTimeSummary equipmentTimeSummary = equipmentRevenueAdapter.getItem(position);
        Bundle bundle = new Bundle();
        // The current units are passed as the starting value; the picker returns the new value
        // under EntityPickerResult along with the row position.
        bundle.putDouble("PreviousUnitValue", equipmentTimeSummary.getUnits());
        UnitPickerFragment unitPickerFragment = new UnitPickerFragment();
        unitPickerFragment.setListItemPosition(position);
        unitPickerFragment.setArguments(bundle);
        unitPickerFragment.setFragmentResultListener(this, UNIT_PICKER_REQUEST_CODE);
        if (BaseActivity.isTablet) {
            unitPickerFragment.show(getFragmentManager(), UnitPickerFragment.CLASS_TAG);
        } else {
            loadFragment(unitPickerFragment, UnitPickerFragment.CLASS_TAG, true);
        }

    }

    /**
     * The dialog carries the row position so its result names the row, and the request code
     * decides whether onDuplicateConfirm or onDeleteConfirm handles it.
     */
    private void confirmUserAction(int position, int requestCode, String msg) {
        ConfirmationDialogFragment confirmationDialogFragment = ConfirmationDialogFragment.newInstance(
                null,
                msg,
                0);
        confirmationDialogFragment.setListItemPosition(position);
        confirmationDialogFragment.show(getFragmentManager(), this, requestCode);
    }

    /**
     * Applies a picked id to the row and saves it to the database at once. The adapter is then
     * told to redraw only that row.
     */
    private void onSelectionChange(int requestCode, int listItemPosition, long selectedEntityId) {
        try {
            EquipmentTimeSummary equipmentTimeSummary = equipmentRevenueAdapter.getItem(listItemPosition);
            if (requestCode == EQUIPMENT_PICKER_REQUEST_CODE) {
                equipmentTimeSummary.setEquipmentId(selectedEntityId);
            } else if (requestCode == JOB_PICKER_REQUEST_CODE) {
                // Choosing a job clears the cost code and category ids to 0, so a cost code picked
                // under the old job is not carried over.
                equipmentTimeSummary.setJobId(selectedEntityId);
                equipmentTimeSummary.setStandardCostCodeId(0L);
                equipmentTimeSummary.setStandardCategoryId(0L);

            } else if (requestCode == STANDARD_COST_CODE_PICKER_REQUEST_CODE) {
                equipmentTimeSummary.setStandardCostCodeId(selectedEntityId);
            } else if (requestCode == GENERAL_LEDGER_ACCOUNT_PICKER_FRAGMENT_REQUEST_CODE) {
                equipmentTimeSummary.setGeneralLedgerAccountId(selectedEntityId);
            } else if (requestCode == REVENUE_PICKER_REQUEST_CODE) {
                equipmentTimeSummary.setRevenueCodeId(selectedEntityId);
            }
            equipmentTimeSummary.save();
            equipmentRevenueAdapter.notifyItemChanged(listItemPosition);
        } catch (Exception ex) {
            LogUtility.printErrorMessage(CLASS_TAG, ex);
        }
    }

    /**
     * Same save-then-redraw pattern as onSelectionChange, applied to the units from the unit
     * picker.
     */
    private void onUnitChange(int listItemPosition, double units) {
        try {
            EquipmentTimeSummary equipmentTimeSummary = equipmentRevenueAdapter.getItem(listItemPosition);
            equipmentTimeSummary.setUnits(units);
            equipmentTimeSummary.save();
            equipmentRevenueAdapter.notifyItemChanged(listItemPosition);
        } catch (Exception ex) {
            LogUtility.printErrorMessage(CLASS_TAG, ex);
        }
    }

    /**
     * The copy goes directly below its source and is not saved. On phones it is also cached so
     * reloads keep it; on tablets it lives only in the adapter list, which loadTimeSummaries
     * replaces.
     */
    private void onDuplicateConfirm(int position) {
        try {
            EquipmentTimeSummary equipmentTimeSummary = equipmentRevenueAdapter.getItem(position).makeCopy();
            equipmentRevenueAdapter.addEquipmentTimeSummary(position + 1, equipmentTimeSummary);
            if (!BaseActivity.isTablet) {
                if (cacheTimeSummaries != null) {
                    cacheTimeSummaries.add(equipmentTimeSummary);
                }
            }
        } catch (Exception ex) {
            LogUtility.printErrorMessage(CLASS_TAG, ex);
        }
    }

    /**
     * Removes the row from the adapter and, on phones, from the cache; no database delete happens
     * in this method.
     */
    private void onDeleteConfirm(int position) {
        try {
            // list positions don't match cache positions, so drop the removed row by identity
            EquipmentTimeSummary removedSummary = equipmentRevenueAdapter.getItem(position);
            equipmentRevenueAdapter.removeEquipmentTimeSummary(position);
            if (!BaseActivity.isTablet) {
                if (cacheTimeSummaries != null && cacheTimeSummaries.size() > 0) {
                    // List.remove(Object) matches by equals, and a row that is not in the cache
                    // leaves the cache unchanged.
                    cacheTimeSummaries.remove(removedSummary);
                }
            }
        } catch (Exception ex) {
            LogUtility.printErrorMessage(CLASS_TAG, ex);
        }
    }

    /**
     * Moves part of a row's units into a new row placed just below it. Example: 8 units with a
     * split of 3 leaves the original at 5, saving it only if it already has a database id. It also
     * adds a copy set to 3 units and marked borrowed.
     */
    private void onSplitAmount(int position, double splitAmount) {
        try {
            EquipmentTimeSummary equipmentTimeSummary = equipmentRevenueAdapter.getItem(position);
            double finalAmount = equipmentTimeSummary.getUnits() - splitAmount;
            equipmentTimeSummary.setUnits(finalAmount);
            if (equipmentTimeSummary.getId() != null && equipmentTimeSummary.getId() > 0) {
                equipmentTimeSummary.save();
            }
            // The copy is taken after the original's units were reduced, so its units must be set
            // to the split amount afterwards.
            equipmentTimeSummary = equipmentTimeSummary.makeCopy();
            equipmentTimeSummary.setUnits(splitAmount);
            equipmentTimeSummary.setBorrowed(true);
            equipmentRevenueAdapter.addEquipmentTimeSummary(position + 1, equipmentTimeSummary);
            if (!BaseActivity.isTablet) {
                if (cacheTimeSummaries != null) {
                    cacheTimeSummaries.add(equipmentTimeSummary);
                }
            }
        } catch (Exception ex) {
            LogUtility.printErrorMessage(CLASS_TAG, ex);
        }
    }

    /**
     * Appends one unsaved row per picked date for this fragment's employee in the current group,
     * then sorts by entry date. These rows are not added to the cache.
     */
    private void onDateSelect(long[] datesTime) {
        try {
            int itemCount = equipmentRevenueAdapter.getItemCount();
            for (long entryDate : datesTime) {
                EquipmentTimeSummary equipmentTimeSummary = new EquipmentTimeSummary();
                // Attaching the DAO session lets the row's own save() work later, as greenDAO
                // requires for entities created with new.
                equipmentTimeSummary.__setDaoSession(DaoHelper.getInstance().getDaoSession());
                equipmentTimeSummary.setEntryDate(entryDate);
                equipmentTimeSummary.setEmployeeId(employeeId);
                equipmentTimeSummary.setGroupId(RemotePayrollHelper.getInstance().getGroupId());
                equipmentRevenueAdapter.addEquipmentTimeSummary(itemCount, equipmentTimeSummary);
                itemCount++;
            }
            equipmentRevenueAdapter.applySort(LIST_SORT_TYPE.BY_ENTRY_DATE);
        } catch (Exception ex) {
            LogUtility.printErrorMessage(CLASS_TAG, ex);
        }
    }

    /**
     * Adds one unsaved row per picked employee, dated at the period end. On phones each row is
     * also cached; unlike the single-id overload, no sort is applied here.
     */
    private void onEmployeeSelect(long[] employeeIds) {
        try {
            int itemCount = equipmentRevenueAdapter.getItemCount();
            // The loop variable shadows the employeeId field, so each row gets the picked employee
            // rather than the fragment's one.
            for (long employeeId : employeeIds) {
                EquipmentTimeSummary equipmentTimeSummary = new EquipmentTimeSummary();
                equipmentTimeSummary.__setDaoSession(DaoHelper.getInstance().getDaoSession());
                equipmentTimeSummary.setEntryDate(periodEndDate);
                equipmentTimeSummary.setEmployeeId(employeeId);
                equipmentTimeSummary.setGroupId(RemotePayrollHelper.getInstance().getGroupId());
                equipmentRevenueAdapter.addEquipmentTimeSummary(itemCount, equipmentTimeSummary);
                if (!BaseActivity.isTablet) {
                    cacheTimeSummaries.add(equipmentTimeSummary);
                }
                itemCount++;
            }
        } catch (Exception ex) {
            LogUtility.printErrorMessage(CLASS_TAG, ex);
        }
    }

    /**
     * Single-employee variant: adds one row dated at the period end, then sorts the whole list by
     * employee name.
     */
    private void onEmployeeSelect(long employeeId) {
        try {
            EquipmentTimeSummary equipmentTimeSummary = new EquipmentTimeSummary();
            equipmentTimeSummary.__setDaoSession(DaoHelper.getInstance().getDaoSession());
            equipmentTimeSummary.setEntryDate(periodEndDate);
            equipmentTimeSummary.setEmployeeId(employeeId);
            equipmentTimeSummary.setGroupId(RemotePayrollHelper.getInstance().getGroupId());
            equipmentRevenueAdapter.addEquipmentTimeSummary(equipmentRevenueAdapter.getItemCount(), equipmentTimeSummary);
            equipmentRevenueAdapter.applySort(LIST_SORT_TYPE.BY_EMPLOYEE_NAME);
        } catch (Exception ex) {
            LogUtility.printErrorMessage(CLASS_TAG, ex);
        }
    }

    private void loadTimeSummaries() {
        try {
            Groups groups = RemotePayrollHelper.getInstance().getSelectedGroup();
            // Without a selected group the method returns and the adapter's current list stays as
            // it is.
            if (groups == null) {
                return;
            }
            List<EquipmentTimeSummary> equipmentTimeSummaryList;
            EquipmentTimeSummaryDao equipmentTimeSummaryDao = DaoHelper.getInstance().getDaoSession().getEquipmentTimeSummaryDao();
            // Both queries filter on the selected group and an inclusive entry date range, and
            // single-employee mode also filters on the employee. They order by entry date, but the
            // adapter sort below sets the final order.
            if (employeeId > 0) {
                equipmentTimeSummaryList = equipmentTimeSummaryDao.queryBuilder()
                        .where(EquipmentTimeSummaryDao.Properties.GroupId.eq(groups.getId()),
                                EquipmentTimeSummaryDao.Properties.EmployeeId.eq(employeeId),
                                EquipmentTimeSummaryDao.Properties.EntryDate.between(periodStartDate, periodEndDate))
                        .orderAsc(EquipmentTimeSummaryDao.Properties.EntryDate)
                        .list();
            } else {
                equipmentTimeSummaryList = equipmentTimeSummaryDao.queryBuilder()
                        .where(EquipmentTimeSummaryDao.Properties.GroupId.eq(groups.getId()),
                                EquipmentTimeSummaryDao.Properties.EntryDate.between(periodStartDate, periodEndDate))
                        .orderAsc(EquipmentTimeSummaryDao.Properties.EntryDate)
                        .list();
            }
            // an empty result is an immutable list; rows are added to this one
            equipmentTimeSummaryList = new ArrayList<>(equipmentTimeSummaryList);
            if (!BaseActivity.isTablet) {
                if (cacheTimeSummaries != null && cacheTimeSummaries.size() > 0) {
                    // Cached phone rows are appended after the database rows, before sorting, so
                    // they mix into the sorted order.
                    equipmentTimeSummaryList.addAll(cacheTimeSummaries);
                }
            }
            equipmentRevenueAdapter.setEquipmentTimeSummaryList(equipmentTimeSummaryList);
            // Sorts by entry date for one employee, or by employee name when rows cover several
            // employees.
            equipmentRevenueAdapter.applySort(employeeId > 0 ? LIST_SORT_TYPE.BY_ENTRY_DATE : LIST_SORT_TYPE.BY_EMPLOYEE_NAME);
        } catch (Exception ex) {
            LogUtility.printErrorMessage(CLASS_TAG, ex);
        }
    }

    private void initEquipmentTimeSummaryDownload(boolean isOnAddTimeCall) {
        // With no network nothing is queued and the busy flag stays clear; local rows are loaded
        // only from onSuccess, so no rows appear in that case.
        if (!BackgroundSyncManager.getInstance().isNetworkAvailable()) {
            return;
        }
        DownloadEquipmentTimeSummary downloadEquipmentTimeSummary = new DownloadEquipmentTimeSummary(getApplicationWeakContext());
        downloadEquipmentTimeSummary.setUiDelegate(this);
        downloadEquipmentTimeSummary.setPayrollGroupServerKey(RemotePayrollHelper.getInstance().getGroupServerKey());
        downloadEquipmentTimeSummary.setOnAddTime(isOnAddTimeCall);
        // The employee's server key is sent only in single-employee mode; both branches set the
        // same date range.
        if (employeeId > 0) {
            downloadEquipmentTimeSummary.setEmployeeServerKey(DaoHelper.getInstance().getEmployee(employeeId).getServerKey());
            downloadEquipmentTimeSummary.setStartDate(periodStartDate);
            downloadEquipmentTimeSummary.setEndDate(periodEndDate);
        } else {
            downloadEquipmentTimeSummary.setStartDate(periodStartDate);
            downloadEquipmentTimeSummary.setEndDate(periodEndDate);
        }
        BackgroundSyncManager.getInstance().addWebAPI(downloadEquipmentTimeSummary, AppConstants.HttpPriority.High);
        showProgressBar();
        isWebRequestInProgress = true;
    }

    /**
     * Opens a generic entity picker of the given type, carrying the row position so the result can
     * be applied to the same row. The parent id is 0 for every caller except the cost code picker.
     * It shows as a dialog on tablets and as a full fragment otherwise.
     */
    private void launchPickerFragment(DatabaseEntity databaseEntity, int listItemPosition, long selectedParentEntityId, long selectedEntityId, int requestCode) {
        Bundle bundle = new Bundle();
        bundle.putInt("GenericEntityPickerType", DatabaseEntity.toInteger(databaseEntity));
        bundle.putLong("SelectedParentEntityId", selectedParentEntityId);
        bundle.putLong("SelectedEntityId", selectedEntityId);
        EntityPickerFragment entityPickerFragment = new EntityPickerFragment();
        entityPickerFragment.setListItemPosition(listItemPosition);
        entityPickerFragment.setFragmentResultListener(this, requestCode);
        entityPickerFragment.setArguments(bundle);
        if (BaseActivity.isTablet) {
            entityPickerFragment.show(getFragmentManager(), EntityPickerFragment.CLASS_TAG);
        } else {
            loadFragment(entityPickerFragment, EntityPickerFragment.CLASS_TAG, true);
        }
    }

    /**
     * Sort orders the adapter accepts: entry date in single-employee mode, employee name in
     * all-employee mode and after adding one employee's row.
     */
    public enum LIST_SORT_TYPE {
        BY_ENTRY_DATE,
        BY_EMPLOYEE_NAME
    }
}
