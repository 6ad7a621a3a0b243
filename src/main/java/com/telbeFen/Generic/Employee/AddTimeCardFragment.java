/*
 * Collects an employee selection, work dates, pay type, units and a set of coding fields, then
 * saves them in one of three ways. It can create new Time entries, edit one existing Time, or
 * create TimeCard records. The mode comes from the fragment arguments: IsAddTimeCard selects
 * time-card mode, a nonzero TimeId selects edit mode, and any other case adds time. Every choice
 * lives in fields of the fragment. Each child picker reports back through onActivityResult using
 * its request code, which updates those fields, sets isUnSavedData and, on tablets, redraws the
 * affected row. Saving first runs isValidDataForSave, then expands every combination of the
 * selected lists into records that are saved locally and queued on BackgroundSyncManager.
 * Dependent pickers are chained through showHierarchicalPicker, which posts a delayed message to
 * handler.
 */
package com.telbeFen.Generic.Employee;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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
import com.telbeFen.Database.Category;
import com.telbeFen.Database.CategoryDao;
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
import com.telbeFen.Database.TimeCard;
import com.telbeFen.Database.TimeCardDao;
import com.telbeFen.Database.TimeDao;
import com.telbeFen.Generic.DatePickerFragment;
import com.telbeFen.Generic.EntityListFragment;
import com.telbeFen.Generic.WizardFragment;
import com.telbeFen.Helper.DatabaseEntity;
import com.telbeFen.Helper.RemotePayrollHelper;
import com.telbeFen.R;
import com.telbeFen.SyncHelper.BackgroundSyncManager;
import com.telbeFen.TimeEntry.UnitPickerFragment;
import com.telbeFen.WebAPI.AddEmployeeTimeCards;
import com.telbeFen.WebAPI.AddEmployeeTimes;
import com.telbeFen.WebAPI.DownloadAccessibleCategories;
import com.telbeFen.WebAPI.DownloadAccessibleCostCodes;
import com.telbeFen.WebAPI.DownloadCostCodeHierarchy;
import com.telbeFen.WebAPI.UpdateDescription;
import com.telbeFen.Widgets.BaseActivity;
import com.telbeFen.Widgets.DialogFragmentEx;

import java.util.ArrayList;
import java.util.List;

/**
 * Uses DialogFragmentEx for both layouts, but the branches differ on BaseActivity.isTablet. On a
 * tablet, child pickers open with show() as dialogs and rows are redrawn directly inside
 * onActivityResult. On a phone, child screens are pushed with loadFragment instead.
 */
public class AddTimeCardFragment extends DialogFragmentEx
{
    /**
     * Used as the tag for every LogUtility.printErrorMessage call in this class.
     */
    public static final String CLASS_TAG = AddTimeCardFragment.class.getSimpleName();
    /**
     * Extra key that addTimeCardForSelection sets to true in the RESULT_OK intent it sends after
     * adding time cards on a tablet.
     */
    public static final String ON_ADD_TIME_CARD_REFRESH = "RefreshList";

    /**
     * Request codes handed to each child fragment's setFragmentResultListener. onActivityResult
     * switches on them. Each one shares its case with a second numeric code (1001 to 1018) that is
     * handled identically, so changing a value here means checking that the pair still lands in
     * the intended case.
     */
    final private int GROUP_PICKER_FRAGMENT = 1;
    final private int EMPLOYEE_PICKER_FRAGMENT = 2;
    final private int DATE_FRAGMENT = 3;
    final private int PAY_TYPE_FRAGMENT = 4;
    final private int UNIT_FRAGMENT = 5;
    final private int JOB_PICKER_FRAGMENT = 6;
    final private int COST_CODE_FRAGMENT = 7;
    final private int CATEGORY_FRAGMENT = 8;
    final private int DEPARTMENT_PICKER_FRAGMENT = 9;
    final private int SHIFT_PICKER_FRAGMENT = 10;
    final private int GENERAL_LEDGER_ACCOUNT_PICKER_FRAGMENT = 11;
    final private int LABOUR_UNION_PICKER = 12;
    final private int LABOUR_UNION_LOCAL_PICKER = 13;
    final private int LABOUR_UNION_CLASS_PICKER = 14;
    final private int CERTIFIED_CLASS_PICKER = 15;
    final private int STANDARD_COST_CODE_PICKER = 16;
    final private int STANDARD_CATEGORY_PICKER = 17;

    /**
     * Read once from the arguments. When true, the layout hides the date, pay type, unit,
     * description and custom field rows, the employee row stops reacting to taps, and saving goes
     * through addTimeCardForSelection.
     */
    private boolean isAddTimeCard;
    /**
     * A value of 0 means nothing is selected for every one of these ids, and the validation and
     * picker code tests for exactly 0. A nonzero timeId switches the fragment into editing that
     * stored Time, which makes most rows read-only.
     */
    private long groupId, timeId, payTypeId, jobId, generalLedgerAccountId, departmentId, shiftId;
    /**
     * periodStartDate and periodEndDate come only from the arguments and are copied unchanged into
     * every TimeCard that getMasterTimeCard builds.
     */
    private long laborUnionId, laborUnionLocalId, laborUnionClassId, periodStartDate, periodEndDate, certifiedClassId;
    /**
     * 0 means no unit value has been chosen, and isValidDataForSave rejects 0. Negative values
     * pass only when the integer setting read there is nonzero.
     */
    private double units;
    /**
     * Resolved from groupId in the constructor, onCreate and initView, falling back to
     * RemotePayrollHelper's selected group. Most rule checks test it for null, but getMasterTime
     * and the download methods dereference it directly.
     */
    private Groups group;
    /**
     * showJobHierarchically is set when cost code or category is tapped before a job is chosen, so
     * the job picker's result opens the cost code picker next. isCostCodeDownloading is true while
     * a DownloadAccessibleCostCodes or DownloadAccessibleCategories request is queued;
     * launchPickerFragment passes it to the next cost code picker and then clears it.
     */
    private boolean showJobHierarchically, isCostCodeDownloading;
    /**
     * These work like showJobHierarchically for the union chain. A union result opens the union
     * local picker, and a local result opens the union class picker, when the matching flag was
     * set by a tap on a lower level.
     */
    private boolean showUnionHierarchically, showUnionLocalHierarchically;
    /**
     * Set by onCategoryClick when no cost code is chosen yet. After the cost code picker returns a
     * non-empty selection, the category picker opens automatically.
     */
    private boolean showCategoryHierarchically;
    /**
     * isForDailyTimeCard together with isAddTimeCard preloads every active employee. isUnSavedData
     * is raised by any picker result that changes a value and is read by
     * canDismissDialogWithoutConfirm. isWizardShownOnStartUp keeps onStart from opening the wizard
     * more than once per instance.
     */
    private boolean isForDailyTimeCard, isUnSavedData, isWizardShownOnStartUp;
    /**
     * Pattern of every string in dateList. The constructor replaces this default with the system
     * format, and onWizardClick, showDateSelection and addTimeForSelection parse the strings back
     * with the same pattern. Any conversion of dateList must therefore use this field, or parsing
     * breaks.
     */
    private String systemDateFormat = "EEE, MMM dd, yyyy";
    /**
     * Cached in initView and used to grey out or restore rows that the job, GL account and
     * department exclusivity rule disables.
     */
    private int blackColor, grayColor, defaultTextColor;
    /**
     * Receives the messages posted by showHierarchicalPicker 100 ms later and opens the next
     * picker in a chain, for example cost code after job or union class after union local.
     */
    private Handler handler = new Handler(new Handler.Callback()
    {
        @Override
        public boolean handleMessage(Message message)
        {
            // The view can be destroyed during the delay. Returning here avoids launching a picker
            // from a fragment that no longer shows a layout.
            if (getView() == null)
            {
                return false;
            }

            String pickerEntityName = message.getData().getString("PickerEntityName");

            if (!Utility.isEmpty(pickerEntityName))
            {
                // Mirrors onCostCodeClick: the job-bound cost code picker is used only when a
                // group exists and does not use standard cost codes. A null group falls through to
                // the standard picker.
                if (pickerEntityName.equalsIgnoreCase("CostCode"))
                {
                    if (group != null && !group.getShouldUseStandardCostCodes())
                    {
                        launchPickerFragment(DatabaseEntity.COST_CODE, COST_CODE_FRAGMENT);
                    }
                    else
                    {
                        launchPickerFragment(DatabaseEntity.STANDARD_COST_CODE, STANDARD_COST_CODE_PICKER);
                    }
                }
                else if (pickerEntityName.equalsIgnoreCase("Category"))
                {
                    // The job-bound category picker is used only for a non-standard group with at
                    // most one cost code. With two or more cost codes, the standard category
                    // picker is used, matching the size() > 1 branch in onCategoryClick.
                    if (group != null && !group.getShouldUseStandardCostCodes() && selectedCostCodes.size() <= 1)
                    {
                        launchPickerFragment(DatabaseEntity.CATEGORY, CATEGORY_FRAGMENT);
                    }
                    else
                    {
                        launchPickerFragment(DatabaseEntity.STANDARD_CATEGORY, STANDARD_CATEGORY_PICKER);
                    }
                }
                else if (pickerEntityName.equalsIgnoreCase("LabourUnionLocal"))
                {
                    launchPickerFragment(DatabaseEntity.UNION_LOCAL, LABOUR_UNION_LOCAL_PICKER);
                }
                else if (pickerEntityName.equalsIgnoreCase("LabourUnionClass"))
                {
                    launchPickerFragment(DatabaseEntity.UNION_CLASS, LABOUR_UNION_CLASS_PICKER);
                }
            }

            // Returning false lets the Handler's own handleMessage run as well. For a plain
            // Handler built around a callback, that method does nothing.
            return false;
        }
    });

    /**
     * Holds one entry in single selection or edit mode, several after a multiple selection, and
     * the group's active employees for a daily time card. Each entry multiplies the number of
     * records created on save.
     */
    private List<Employee> employeeList = new ArrayList<>();
    /**
     * What these ids mean depends on the group. They are StandardCostCode ids when the group uses
     * standard cost codes, and job CostCode ids otherwise. In edit mode the list holds the stored
     * Time's standard cost code id instead. showCostCodeSelection and the save loops branch on
     * exactly these cases.
     */
    private List<Long> selectedCostCodes = new ArrayList<>();
    /**
     * Holds Category ids when the group is not standard and exactly one cost code is chosen, and
     * StandardCategory ids in every other case. This matches which picker onCategoryClick and the
     * handler open.
     */
    private List<Long> selectedCategories = new ArrayList<>();
    private List<Long> selectedCertifiedClass = new ArrayList<>();
    /**
     * Dates kept as strings in systemDateFormat rather than as longs. They are parsed back to
     * milliseconds wherever a numeric date is needed.
     */
    private List<String> dateList = new ArrayList<>();

    /**
     * Runs before onCreate, so groupId here comes from the stored preference. In edit mode
     * onCreate later replaces it with the Time's own group id and resolves group again.
     */
    public AddTimeCardFragment()
    {
        groupId = AppPref.getInstance().getLongValue("CurrentSelectedPayRollGroupId");
        group = DaoHelper.getInstance().getGroup(groupId);
        if (group == null)
        {
            group = RemotePayrollHelper.getInstance().getSelectedGroup();
        }
        // The third argument puts a weekday prefix on the pattern, so stored strings start with
        // the day name. showDateSelection relies on this when it reformats dates to "EEE".
        systemDateFormat = RemotePayrollHelper.getInstance().getSystemDateFormat(true, "", "EEE, ");
    }

    /**
     * Hides the action bar on phones and registers this fragment for sync callbacks, which is how
     * onSuccess and onFailure are reached. It also opens the wizard once when the setting asks for
     * it.
     */
    @Override
    public void onStart()
    {
        super.onStart();
        if (!BaseActivity.isTablet)
        {
            hideActionBar();
        }

        BackgroundSyncManager.getInstance().registerReceiver(this);

        if (!isWizardShownOnStartUp)
        {
            // The flag is set before the check because onStart runs again whenever a child screen
            // returns. Without it, the wizard would reopen every time.
            isWizardShownOnStartUp = true;

            boolean isShowWizardOnStartup = false;
            Setting setting = DaoHelper.getInstance().getSetting("f4805eaf-7520-4917-b5dc-a3d3012007c9");
            // The wizard opens at start only when adding time entries (neither time-card mode nor
            // editing) and the setting's effective value is "1". initView uses the same condition
            // to show the wizard button.
            if (!isAddTimeCard && timeId == 0 &&
                    setting != null && setting.getEffectiveValue().equalsIgnoreCase("1"))
            {
                isShowWizardOnStartup = true;
            }

            if (isShowWizardOnStartup)
            {
                onWizardClick();
            }
        }
    }
    /**
     * Unregisters from sync callbacks before the view goes away. On a tablet, it also reports
     * RESULT_CANCELED to the listener that opened this fragment.
     */
    @Override
    public void onDestroyView()
    {
        BackgroundSyncManager.getInstance().unregisterReceiver();
        if (BaseActivity.isTablet)
        {
            setFragmentResult(Activity.RESULT_CANCELED, null);
        }
        super.onDestroyView();
    }
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState)
    {
        View view = super.onCreateView(layoutInflater, R.layout.fragment_add_time_card, viewGroup, false);
        if (BaseActivity.isTablet)
        {
            // On tablets the fragment shows as an untitled dialog with its own background
            // drawable.
            setStyle(STYLE_NO_TITLE, R.drawable.dialog_background_default, false);
        }
        initView(view);

        return view;
    }
    /**
     * Reads the arguments only on first creation. For an edit it copies every coding field out of
     * the stored Time, then resolves group from the final groupId.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null)
        {
            // The arguments must have been set by the caller, because a null bundle would throw on
            // the next line.
            Bundle bundle = getArguments();
            isAddTimeCard = bundle.getBoolean("IsAddTimeCard", false);
            isForDailyTimeCard = bundle.getBoolean("IsForDailyTimeCard", false);
            periodStartDate = bundle.getLong("PeriodStartDate", 0);
            periodEndDate = bundle.getLong("PeriodEndDate", 0);
            timeId = bundle.getLong("TimeId", 0);

            String className = isAddTimeCard ? "TimeCard" : "Time";
            // The logged feature name is "Add Employee TimeCard" in time-card mode and "Add
            // Employee Time" otherwise.
            logAppFeatureToFirebase(String.format("Add Employee %s", className));

            long employeeId = bundle.getLong("SelectedEmployeeId", 0);
            // Edit mode copies the stored Time's values into the fields. Cost code, category and
            // certified class each go into their list as a single stored id, including 0. That is
            // why the show methods look up standard entities when timeId is nonzero.
            if (timeId > 0)
            {
                // A positive timeId is assumed to exist locally, because the next line calls
                // getEmployeeId on the result.
                Time time = DaoHelper.getInstance().getTime(timeId);
                employeeId = time.getEmployeeId();
                groupId = time.getGroupId();
                payTypeId = time.getPayTypeId();
                jobId = time.getJobId();
                selectedCostCodes.add(time.getStandardCostCodeId());
                selectedCategories.add(time.getStandardCategoryId());
                selectedCertifiedClass.add(time.getCertifiedClassId());
                generalLedgerAccountId = time.getGeneralLedgerAccountId();
                departmentId = time.getDepartmentId();
                shiftId = time.getShiftId();
                laborUnionId = time.getLaborUnionId();
                laborUnionClassId = time.getLaborUnionClassId();
                laborUnionLocalId = time.getLaborUnionLocalId();
                units = time.getUnits();

                // A Time without an entry date leaves dateList empty, so the date row shows the
                // default label.
                if (time.getEntryDate() > 0)
                {
                    dateList.add(DateConversion.fromLongToString(time.getEntryDate(), systemDateFormat));
                }
            }

            // The employee id comes from the arguments, or from the Time when editing. 0 leaves
            // the list empty, and isValidDataForSave then blocks adding until an employee is
            // picked.
            if (employeeId > 0)
            {
                employeeList.add(DaoHelper.getInstance().getEmployee(employeeId));
            }
            // For a daily time card, any single employee is replaced by the whole active employee
            // list of the group, so every one of them gets a card.
            if (isAddTimeCard && isForDailyTimeCard)
            {
                employeeList.clear();
                employeeList = RemotePayrollHelper.getInstance().getActiveEmployeeListForGroup();
            }
        }
        // Re-resolved because edit mode may have changed groupId from the value the constructor
        // used.
        group = DaoHelper.getInstance().getGroup(groupId);
        if (group == null)
        {
            group = RemotePayrollHelper.getInstance().getSelectedGroup();
        }
    }

    /**
     * Wires listeners and mode-dependent visibility, then renders each row.
     * checkForGroupPermission runs first, hiding disabled fields and marking required labels. The
     * show methods then draw current values and may overwrite those labels with formatted codes.
     */
    private void initView(View view)
    {
        // Covers the case where group is still null when the view is built, trying the database
        // and then the helper again.
        if (group == null){
            group = DaoHelper.getInstance().getGroup(groupId);
            if (group == null)
            {
                group = RemotePayrollHelper.getInstance().getSelectedGroup();
            }
        }
        blackColor = getResources().getColor(R.color.black);
        grayColor = getResources().getColor(R.color.light_gray);
        defaultTextColor = getResources().getColor(R.color.default_hint_color);

        view.findViewById(R.id.dismiss_button).setOnClickListener(this);
        view.findViewById(R.id.wizard_button).setOnClickListener(this);
        view.findViewById(R.id.add_button).setOnClickListener(this);
        view.findViewById(R.id.reset_button).setOnClickListener(this);
        view.findViewById(R.id.add_and_reset_button).setOnClickListener(this);

        // Time-card mode gets its own title and the default coding button. Edit mode gets the save
        // button instead.
        if (isAddTimeCard)
        {
            AppCompatTextView titleTextView = (AppCompatTextView) view.findViewById(R.id.title_text_view);
            titleTextView.setText(getString(R.string.label_add_time_card));

            view.findViewById(R.id.add_default_coding).setVisibility(View.VISIBLE);
            view.findViewById(R.id.add_default_coding).setOnClickListener(this);
        }
        else if (timeId != 0)
        {
            view.findViewById(R.id.save_button).setVisibility(View.VISIBLE);
            view.findViewById(R.id.save_button).setOnClickListener(this);
        }

        // Same condition onStart uses to open the wizard at start, applied here to decide whether
        // the wizard button is visible at all.
        boolean isShowWizardOnStartup = false;
        Setting setting = DaoHelper.getInstance().getSetting("f4805eaf-7520-4917-b5dc-a3d3012007c9");
        if (!isAddTimeCard && timeId == 0 && setting != null &&
                setting.getEffectiveValue().equalsIgnoreCase("1"))
        {
            isShowWizardOnStartup = true;
        }
        view.findViewById(R.id.wizard_button).setVisibility(isShowWizardOnStartup ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.add_time_compulsory_layout).setVisibility(isAddTimeCard ? View.GONE : View.VISIBLE);
        view.findViewById(R.id.custom_fields_layout).setVisibility(isAddTimeCard ? View.GONE : View.VISIBLE);

        // When editing a single Time there is nothing to add and reset, so that row is hidden.
        if (!isAddTimeCard && timeId != 0)
        {
            view.findViewById(R.id.add_and_reset_layout).setVisibility(View.GONE);
        }

        // In time-card mode the employee row takes no taps. Its employees come from the arguments
        // or from the daily active list.
        view.findViewById(R.id.employee_layout).setOnClickListener(isAddTimeCard ? null : this);
        view.findViewById(R.id.add_time_date_layout).setOnClickListener(this);
        view.findViewById(R.id.pay_type_layout).setOnClickListener(this);
        view.findViewById(R.id.unit_layout).setOnClickListener(this);
        view.findViewById(R.id.job_layout).setOnClickListener(this);
        view.findViewById(R.id.cost_code_layout).setOnClickListener(this);
        view.findViewById(R.id.category_layout).setOnClickListener(this);
        view.findViewById(R.id.certified_class_layout).setOnClickListener(this);
        view.findViewById(R.id.general_ledger_account_layout).setOnClickListener(this);
        view.findViewById(R.id.department_layout).setOnClickListener(this);
        view.findViewById(R.id.shift_layout).setOnClickListener(this);
        view.findViewById(R.id.union_layout).setOnClickListener(this);
        view.findViewById(R.id.union_local_layout).setOnClickListener(this);
        view.findViewById(R.id.union_class_layout).setOnClickListener(this);
        view.findViewById(R.id.description_layout).setVisibility(isAddTimeCard ? View.GONE : View.VISIBLE);

        // The order matters. Permissions first, then each row. The showJobSelection,
        // showGLAccountSelection and showDepartmentSelection calls each apply the exclusivity rule
        // in turn, so a later call can re-enable rows an earlier one greyed out.
        checkForGroupPermission(view);
        showGroupSelection(view);
        showEmployeeSelection(view);
        // These rows are hidden in time-card mode, so they are filled only when adding or editing
        // time.
        if (!isAddTimeCard)
        {
            showDateSelection(view);
            showPayTypeSelection(view);
            showUnitSelection(view);
            showDescription(view);
            showCustomFields(view);
        }
        showJobSelection(view);
        showCostCodeSelection(view);
        showGLAccountSelection(view);
        showCertifiedClassSelection(view);
        showDepartmentSelection(view);
        showShiftSelection(view);
        showLaborUnionSelection(view);
    }

    /**
     * Dispatches taps by view id. Pickers return through onActivityResult using the request code
     * given here. Direct actions call the save, reset, wizard or dismiss handlers.
     */
    @Override
    public void onClick(View view)
    {
        super.onClick(view);
        switch (view.getId())
        {
            case R.id.employee_layout:
                launchPickerFragment(DatabaseEntity.EMPLOYEE, EMPLOYEE_PICKER_FRAGMENT);
                break;
            case R.id.group_name_text_view:
                launchPickerFragment(DatabaseEntity.PAY_ROLL_GROUP, GROUP_PICKER_FRAGMENT);
                break;
            case R.id.add_time_date_layout:
                onDateClick();
                break;
            case R.id.pay_type_layout:
                launchPickerFragment(DatabaseEntity.PAY_TYPE, PAY_TYPE_FRAGMENT);
                break;
            case R.id.unit_layout:
                onUnitClick();
                break;
            case R.id.job_layout:
                launchPickerFragment(DatabaseEntity.JOB, JOB_PICKER_FRAGMENT);
                break;
            // Passing isDefaultCoding true lets onSaveClick create time cards even when no coding
            // field has a value.
            case R.id.add_default_coding:
                onSaveClick(true, false);
                break;
            // Closes at once when canDismissDialogWithoutConfirm finds nothing unsaved. Otherwise
            // a confirmation opens, whose answer returns to onActivityResult under request code
            // 1000.
            case R.id.dismiss_button:
                if (canDismissDialogWithoutConfirm())
                {
                    closeDialog();
                }
                else
                {
                    showConfirmationDialog(getString(R.string.msg_dismiss_window), R.id.dismiss_button);
                }
                break;
            // Save and add share one path. onSaveClick tells edit, add time and add time card
            // apart using timeId and isAddTimeCard.
            case R.id.save_button:
            case R.id.add_button:
                onSaveClick(false, false);
                break;
            // The flag is cleared here rather than in onResetClick, because the add-and-reset path
            // clears it in the add methods before it resets.
            case R.id.reset_button:
                onResetClick();
                isUnSavedData = false;
                break;
            case R.id.add_and_reset_button:
                onSaveClick(false, true);
                break;
            case R.id.cost_code_layout:
                onCostCodeClick();
                break;
            case R.id.category_layout:
                onCategoryClick();
                break;
            case R.id.certified_class_layout:
                launchPickerFragment(DatabaseEntity.CERTIFIED_CLASS, CERTIFIED_CLASS_PICKER);
                break;
            case R.id.general_ledger_account_layout:
                launchPickerFragment(DatabaseEntity.GENERAL_LEDGER_ACCOUNT, GENERAL_LEDGER_ACCOUNT_PICKER_FRAGMENT);
                break;
            case R.id.department_layout:
                launchPickerFragment(DatabaseEntity.DEPARTMENT, DEPARTMENT_PICKER_FRAGMENT);
                break;
            case R.id.shift_layout:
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
            case R.id.wizard_button:
                onWizardClick();
                break;
            // onResetClick makes the description non-focusable. A tap makes it editable again.
            case R.id.description_edit_text:
                view.setFocusableInTouchMode(true);
                view.setFocusable(true);
                break;
        }
    }

    /**
     * A single flag covers both download kinds, so completion of either one clears it.
     */
    @Override
    public void onSuccess(WebServiceRequest webServiceRequest, Object response)
    {
        super.onSuccess(webServiceRequest, response);
        if (webServiceRequest instanceof DownloadAccessibleCostCodes)
        {
            isCostCodeDownloading = false;
        }

        if (webServiceRequest instanceof DownloadAccessibleCategories)
        {
            isCostCodeDownloading = false;
        }
    }
    /**
     * Failures of DownloadAccessibleCostCodes and DownloadAccessibleCategories clear the same flag.
     */
    @Override
    public void onFailure(WebServiceRequest webServiceRequest, Object response, String errorMessage)
    {
        super.onFailure(webServiceRequest, response, errorMessage);

        // Clearing on failure as well as on success means launchPickerFragment does not report a
        // download still running after it has ended.
        if (webServiceRequest instanceof DownloadAccessibleCostCodes)
        {
            isCostCodeDownloading = false;
        }
        if (webServiceRequest instanceof DownloadAccessibleCategories)
        {
            isCostCodeDownloading = false;
        }
    }

    /**
     * The picker writes into the date text view and returns a SelectedDates string list under
     * DATE_FRAGMENT. On tablets it is shown as a dialog, otherwise it is loaded as a screen.
     */
    private void onDateClick()
    {
        AppCompatTextView dateTextView = (AppCompatTextView) getView().findViewById(R.id.date_value_text_view);
        DatePickerFragment datePickerFragment = new DatePickerFragment();
        datePickerFragment.setDateValueTextView(dateTextView);
        datePickerFragment.setFragmentResultListener(this, DATE_FRAGMENT);
        if (BaseActivity.isTablet)
        {
            datePickerFragment.show(getFragmentManager(), DatePickerFragment.CLASS_TAG);
        }
        else
        {
            loadFragment(datePickerFragment, DatePickerFragment.CLASS_TAG, true);
        }
    }
    /**
     * Passes the current unit value back to the picker as PreviousUnitValue unless the row shows
     * the default label. The text was written by showUnitSelection with String.valueOf, so for
     * example "8.0" parses back to 8.0. Any other non-numeric text would make Double.valueOf
     * throw.
     */
    private void onUnitClick()
    {
        UnitPickerFragment unitPickerFragment = new UnitPickerFragment();
        AppCompatTextView unitTextView = (AppCompatTextView) getView().findViewById(R.id.unit_value_text_view);
        if(unitTextView.getText() != null)
        {
            String existing = unitTextView.getText().toString();
            if (!existing.equalsIgnoreCase(getString(R.string.label_default_value)))
            {
                Bundle bundle =new Bundle();
                bundle.putDouble("PreviousUnitValue", Double.valueOf(existing));
                unitPickerFragment.setArguments(bundle);
            }
        }
        unitPickerFragment.setFragmentResultListener(this, UNIT_FRAGMENT);

        if (BaseActivity.isTablet)
        {
            unitPickerFragment.show(getFragmentManager(), UnitPickerFragment.CLASS_TAG);
        }
        else
        {
            loadFragment(unitPickerFragment, UnitPickerFragment.CLASS_TAG, true);
        }
    }
    /**
     * A standard group, or a null group, needs a job before a cost code: without one, only a
     * warning is shown. Otherwise, with no job, the job picker opens with showJobHierarchically
     * set, so choosing a job leads straight to the cost code picker. With a job already chosen,
     * the job's cost code picker opens directly.
     */
    private void onCostCodeClick()
    {
        if (group == null || group.getShouldUseStandardCostCodes())
        {
            if (jobId == 0)
            {
                showWarningDialog(getString(R.string.msg_please_select_job_with_cost_code));
                return;
            }

            showJobHierarchically = false;
            launchPickerFragment(DatabaseEntity.STANDARD_COST_CODE, STANDARD_COST_CODE_PICKER);
        }
        else
        {
            if (jobId == 0)
            {
                showJobHierarchically = true;
                launchPickerFragment(DatabaseEntity.JOB, JOB_PICKER_FRAGMENT);
            }
            else
            {
                showJobHierarchically = false;
                launchPickerFragment(DatabaseEntity.COST_CODE, COST_CODE_FRAGMENT);
            }
        }
    }
    /**
     * Categories hang under cost codes for a non-standard group. With no cost code yet it opens
     * the job or cost code picker with showCategoryHierarchically set, so the chain ends on the
     * category picker. With two or more cost codes it uses standard categories. With exactly one
     * it opens that cost code's categories.
     */
    private void onCategoryClick()
    {
        if (group == null || group.getShouldUseStandardCostCodes())
        {
            launchPickerFragment(DatabaseEntity.STANDARD_CATEGORY, STANDARD_CATEGORY_PICKER);
        }
        else
        {
            if (selectedCostCodes.isEmpty())
            {
                // For example, with no job and no cost code, one tap walks job, then cost code,
                // then category. The job result opens cost code through showJobHierarchically, and
                // the cost code result opens category through this flag.
                showCategoryHierarchically = true;
                if (jobId == 0)
                {
                    showJobHierarchically = true;
                    launchPickerFragment(DatabaseEntity.JOB, JOB_PICKER_FRAGMENT);
                }
                else
                {
                    launchPickerFragment(DatabaseEntity.COST_CODE, COST_CODE_FRAGMENT);
                }
            }
            else if (selectedCostCodes.size() > 1)
            {
                launchPickerFragment(DatabaseEntity.STANDARD_CATEGORY, STANDARD_CATEGORY_PICKER);
            }
            else
            {
                launchPickerFragment(DatabaseEntity.CATEGORY, CATEGORY_FRAGMENT);
            }
        }
    }
    /**
     * If no union is chosen and the union field is not disabled, the union picker opens first and
     * chains to the local picker. Otherwise the local picker opens filtered by laborUnionId, which
     * may be 0 when the union field is disabled.
     */
    private void onLaborUnionLocalClick()
    {
        if (laborUnionId == 0 && group != null &&
                group.getUnionUnitMode() != AppConstants.FIELD_SETTING_OPTIONS.DISABLED.getFieldSettingOptions())
        {
            showUnionHierarchically = true;
            launchPickerFragment(DatabaseEntity.UNION, LABOUR_UNION_PICKER);
        }
        else
        {
            showUnionHierarchically = false;
            launchPickerFragment(DatabaseEntity.UNION_LOCAL, LABOUR_UNION_LOCAL_PICKER);
        }
    }
    /**
     * Walks up the union hierarchy. With no local chosen and locals enabled, it starts at the
     * union picker when the union is also missing and enabled, otherwise at the local picker. Each
     * step's result opens the next through the show...Hierarchically flags.
     */
    private void onLaborUnionClassClick()
    {
        if (laborUnionLocalId == 0 && group != null &&
                group.getUnionLocalUnitMode() != AppConstants.FIELD_SETTING_OPTIONS.DISABLED.getFieldSettingOptions())
        {
            showUnionLocalHierarchically = true;
            if (laborUnionId == 0 && group != null &&
                    group.getUnionUnitMode() != AppConstants.FIELD_SETTING_OPTIONS.DISABLED.getFieldSettingOptions())
            {
                showUnionHierarchically = true;
                launchPickerFragment(DatabaseEntity.UNION, LABOUR_UNION_PICKER);
            }
            else
            {
                showUnionHierarchically = false;
                launchPickerFragment(DatabaseEntity.UNION_LOCAL, LABOUR_UNION_LOCAL_PICKER);
            }
        }
        else
        {
            showUnionLocalHierarchically = false;
            launchPickerFragment(DatabaseEntity.UNION_CLASS, LABOUR_UNION_CLASS_PICKER);
        }
    }
    /**
     * Packs the current selection into the wizard's arguments. Lists become long arrays, and dates
     * are parsed from their display strings back to milliseconds using systemDateFormat. Each Long
     * is unboxed on copy.
     */
    private void onWizardClick()
    {
        long[] dateArr = new long[dateList.size()];
        int index = 0;
        for (String elem : dateList)
        {
            long date = DateConversion.fromStringToLong(elem, systemDateFormat);
            dateArr[index] = date;
            index++;
        }
        long[] costCodeArr = new long[selectedCostCodes.size()];
        int i=0;
        for(Long element : selectedCostCodes){
            costCodeArr[i++] = element;
        }
        long[] costCategoryArr = new long[selectedCategories.size()];
        int j=0;
        for(Long element : selectedCategories){
            costCategoryArr[j++] = element;
        }
        long[] classArr = new long[selectedCertifiedClass.size()];
        int k=0;
        for(Long element : selectedCertifiedClass){
            classArr[k++] = element;
        }
        Bundle bundle = new Bundle();
        bundle.putBoolean("IsForEmployeeTime", true);
        bundle.putLong("PayTypeId", payTypeId);
        bundle.putLong("JobId", jobId);
        bundle.putLongArray("CostCodes", costCodeArr);
        bundle.putLongArray("Categories", costCategoryArr);
        bundle.putLong("GeneralLedgerAccountId", generalLedgerAccountId);
        bundle.putLongArray("CertifiedClasses", classArr);
        bundle.putLong("DepartmentId", departmentId);
        bundle.putLong("ShiftId", shiftId);
        bundle.putLong("LaborUnionId", laborUnionId);
        bundle.putLong("LaborUnionLocalId", laborUnionLocalId);
        bundle.putLong("LaborUnionClassId", laborUnionClassId);
        bundle.putDouble("UnitValue", units);
        bundle.putLongArray("Dates", dateArr);
        WizardFragment wizardFragment = new WizardFragment();
        wizardFragment.setArguments(bundle);
        // The wizard's result comes back through onActivityResult with request code 1041.
        wizardFragment.setFragmentResultListener(this, 1041);
        if (BaseActivity.isTablet)
        {
            wizardFragment.show(getFragmentManager(), WizardFragment.CLASS_TAG);
        }
        else
        {
            loadFragment(wizardFragment, WizardFragment.CLASS_TAG, true);
        }
    }
    /**
     * Asks RemotePayrollHelper whether the current job and GL account may be edited, and sets the
     * add and add-and-reset buttons to clickable orange or unclickable grey.
     * checkForGroupPermission separately attaches or removes the click listener, so a tap saves
     * only when both allow it. Any exception is only logged.
     */
    private void canEditForJobOrGLAccount()
    {
        try
        {
            if (getView() == null)
            {
                return;
            }
            Job job = DaoHelper.getInstance().getJob(jobId);
            GeneralLedgerAccount generalLedgerAccount = DaoHelper.getInstance().getGeneralLedgerAccount(generalLedgerAccountId);
            boolean isJobOrGLAccountEditable = RemotePayrollHelper.getInstance().canEditForJob(job, generalLedgerAccount);
            AppCompatButton addButton = (AppCompatButton) getView().findViewById(R.id.add_button);
            AppCompatButton addAndResetButton = (AppCompatButton) getView().findViewById(R.id.add_and_reset_button);
            addButton.setClickable(isJobOrGLAccountEditable);
            addAndResetButton.setClickable(isJobOrGLAccountEditable);
            addButton.setTextColor(isJobOrGLAccountEditable ?
                    getResources().getColor(R.color.orange) : getResources().getColor(R.color.light_dark_gray));
            addAndResetButton.setTextColor(isJobOrGLAccountEditable ?
                    getResources().getColor(R.color.orange): getResources().getColor(R.color.light_dark_gray));
        }
        catch (Exception exception)
        {
            LogUtility.printErrorMessage(CLASS_TAG, exception);
        }
    }
    private void checkAndDownloadCostCodes()
    {
        // Job-bound cost codes can only be fetched for a chosen job.
        if (jobId == 0)
        {
            return;
        }
        // Any database error from the local cost code query is only logged, and the download still
        // proceeds.
        try
        {
            CostCodeDao costCodeDao = DaoHelper.getInstance().getDaoSession().getCostCodeDao();
            costCodeDao.queryBuilder().where(CostCodeDao.Properties.JobRelationId.eq(jobId)).list();
        }
        catch (Exception exception)
        {
            LogUtility.printErrorMessage(CLASS_TAG, exception);
        }

        // Without a network connection, only a warning is shown and no request is queued, so
        // isCostCodeDownloading stays unchanged.
        if (!BackgroundSyncManager.getInstance().isNetworkAvailable())
        {
            showWarningDialog(getString(R.string.msg_enable_mobile_data_to_access_cost_codes));
            return;
        }
        // Requires a non-null group, because its server key is read for the request. The flag is
        // raised only after the request has been handed to BackgroundSyncManager at high priority.
        Job job = DaoHelper.getInstance().getJob(jobId);
        DownloadAccessibleCostCodes request = new DownloadAccessibleCostCodes(getApplicationWeakContext());
        request.setGroupServerKey(group.getServerKey());
        request.setJob(job);
        request.setUiDelegate(this);
        BackgroundSyncManager.getInstance().addWebAPI(request, AppConstants.HttpPriority.High);
        isCostCodeDownloading = true;
    }
    /**
     * Fetches categories for all selected cost codes in a single request rather than one request
     * per code. It does nothing when no cost code is selected, and warns instead of queuing when
     * offline.
     */
    private void checkAndDownloadCostCodesCategories()
    {
        if(selectedCostCodes.size() == 0)
        {
            return;
        }
        try
        {
            CategoryDao categoryDao = DaoHelper.getInstance().getDaoSession().getCategoryDao();
           if(RemotePayrollHelper.getInstance().isUserPayrollManager()){
                categoryDao.queryBuilder()
                        .where(CategoryDao.Properties.IsArchived.in("FALSE"), CategoryDao.Properties.CostCodeId.in(selectedCostCodes)).list();
            }else{
               categoryDao.queryBuilder()
                        .where(CategoryDao.Properties.IsArchived.in("FALSE"), CategoryDao.Properties.IsActive.in("TRUE"), CategoryDao.Properties.CostCodeId.in(selectedCostCodes)).list();
            }
        }
        catch (Exception exception)
        {
            LogUtility.printErrorMessage(CLASS_TAG, exception);
        }
        if (!BackgroundSyncManager.getInstance().isNetworkAvailable())
        {
            showWarningDialog(getString(R.string.msg_enable_mobile_data_to_access_categories));
            return;
        }
        // This repeats the emptiness check from the top, because the method may still reach here
        // after the query block.
        if (selectedCostCodes != null && selectedCostCodes.size() > 0)
        {
            // just add server keys of costCodes in one request
            // create requests and add them to background priority queue
            DownloadAccessibleCategories request = new DownloadAccessibleCategories(getApplicationWeakContext());
            request.setUiDelegate(this);
            request.setGroupServerKey(group.getServerKey());
            for (long costCodeId : selectedCostCodes)
            {
                request.addServerKey(DaoHelper.getInstance().getCostCode(costCodeId));
            }
            // The request is queued, and the flag raised, only if at least one server key was
            // added by the loop.
            if (request.requestSize() > 0)
            {
                BackgroundSyncManager.getInstance().addWebAPI(request, AppConstants.HttpPriority.High);
                isCostCodeDownloading = true;
            }
        }
    }

    /**
     * Shows the group name or the default label. When editing an existing Time the row is greyed
     * and its listener removed, because the group cannot change.
     */
    private void showGroupSelection(View view)
    {
        if (view == null)
        {
            return;
        }

        AppCompatTextView groupTextView = (AppCompatTextView) view.findViewById(R.id.group_name_text_view);
        groupTextView.setText(group != null ? group.getName() : getString(R.string.label_default_value));
        // Dark grey marks values that belong to an existing Time. Every show method applies the
        // same timeId test.
        groupTextView.setTextColor(getResources().getColor(timeId != 0 ? R.color.dark_gray : R.color.black));
        if (!isAddTimeCard && timeId != 0)
        {
            view.findViewById(R.id.group_layout).setOnClickListener(null);
        }
    }

    /**
     * Applies the result of each child picker. A value is taken only when it differs from the
     * current one, and only then is isUnSavedData raised. On tablets the matching row is redrawn
     * here. Results other than RESULT_OK or the numeric result 1019 are ignored, except
     * RESULT_CANCELED.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK || resultCode == 1019)
        {
            switch (requestCode)
            {
                case GROUP_PICKER_FRAGMENT:
                case 1001:
                    // This local variable shadows the field, so this.groupId is the old value and
                    // groupId is the picked one. The same pattern repeats for the job, pay type,
                    // department and shift ids.
                    long groupId = data.getLongExtra("GenericEntityId", 0);
                    if (this.groupId != groupId)
                    {
                        // Changing the group keeps every other selection. On a tablet, the
                        // permission and required rules are reapplied for the new group.
                        isUnSavedData = true;
                        this.groupId = groupId;
                        this.group = DaoHelper.getInstance().getGroup(this.groupId);
                        if (BaseActivity.isTablet)
                        {
                            showGroupSelection(getView());
                            checkForGroupPermission(getView());
                        }
                    }
                    break;
                case EMPLOYEE_PICKER_FRAGMENT:
                case 1002:
                    // A multiple selection returns an id array. A null array means the picker
                    // returned no selection, and that empties the list.
                    if (data.getBooleanExtra("IsMultipleSelection", false))
                    {
                        long[] genericEntityIds = data.getLongArrayExtra("GenericEntityId");
                        List<Employee> tempEmployeeList = null;
                        if (genericEntityIds != null)
                        {
                            // exact list of employees
                            tempEmployeeList = new ArrayList<>();
                            for (int index = 0; index < genericEntityIds.length; index++)
                            {
                                tempEmployeeList.add(DaoHelper.getInstance().getEmployee(genericEntityIds[index]));
                            }
                            // The list is replaced only when isIdenticalLists reports a
                            // difference, so re-confirming the same employees leaves isUnSavedData
                            // untouched.
                            if (!isIdenticalLists(employeeList, tempEmployeeList))
                            {
                                isUnSavedData = true;
                                employeeList.clear();
                                employeeList.addAll(tempEmployeeList);
                            }
                        }
                        else
                        {
                            // null selection
                            if (!employeeList.isEmpty())
                            {
                                isUnSavedData = true;
                                employeeList.clear();
                            }
                        }
                    }
                    else
                    {
                        // A single selection uses 0 for none. For example, with employee 5
                        // selected, a result of 7 replaces it, a result of 0 empties the list, and
                        // a result of 5 changes nothing.
                        long employeeId = data.getLongExtra("GenericEntityId", 0);
                        if (employeeList.isEmpty())
                        {
                            // first time employee selection
                            if (employeeId > 0)
                            {
                                isUnSavedData = true;
                                employeeList.add(DaoHelper.getInstance().getEmployee(employeeId));
                            }
                        }
                        else
                        {
                            // employee selection changed
                            if (employeeList.get(0).getId() != employeeId)
                            {
                                isUnSavedData = true;
                                employeeList.clear();
                                if (employeeId > 0)
                                {
                                    employeeList.add(DaoHelper.getInstance().getEmployee(employeeId));
                                }
                            }
                        }
                    }
                    if (BaseActivity.isTablet)
                    {
                        showEmployeeSelection(getView());
                    }
                    break;
                case DATE_FRAGMENT:
                case 1004:
                    // The picker returns the complete list of chosen date strings, and it replaces
                    // dateList when isIdenticalLists reports a difference.
                    ArrayList<String> récentDateList = data.getStringArrayListExtra("SelectedDates");
                    if (!isIdenticalLists(récentDateList, dateList))
                    {
                        isUnSavedData = true;
                        dateList.clear();
                        for (String date : récentDateList)
                        {
                            dateList.add(date);
                        }
                    }
                    if (BaseActivity.isTablet)
                    {
                        showDateSelection(getView());
                    }
                    break;
                case UNIT_FRAGMENT:
                case 1006:
                    // Despite its name, previousUnitValue holds the newly picked value. 0 is used
                    // when the extra is missing.
                    double previousUnitValue = data.getDoubleExtra("EntityPickerResult", 0);
                    if (units != previousUnitValue)
                    {
                        isUnSavedData = true;
                        this.units = previousUnitValue;
                        if (BaseActivity.isTablet)
                        {
                            showUnitSelection(getView());
                        }
                    }
                    break;
                case PAY_TYPE_FRAGMENT:
                case 1005:
                    long payTypeId = data.getLongExtra("GenericEntityId", 0);
                    if (this.payTypeId != payTypeId)
                    {
                        isUnSavedData = true;
                        this.payTypeId = payTypeId;
                        if (BaseActivity.isTablet)
                        {
                            showPayTypeSelection(getView());
                        }
                    }
                    break;
                // A new job empties cost codes and categories, because those depend on the job. It
                // then queues the job's cost code download. Certified classes stay as they were.
                case JOB_PICKER_FRAGMENT:
                case 1007:
                    long jobId = data.getLongExtra("GenericEntityId", 0);
                    if (this.jobId != jobId)
                    {
                        isUnSavedData = true;
                        this.jobId = jobId;
                        this.selectedCostCodes.clear();
                        this.selectedCategories.clear();
                        checkAndDownloadCostCodes();
                        if (BaseActivity.isTablet)
                        {
                            showJobSelection(getView());
                        }
                        // The chain continues only for the primary request code, and only when the
                        // job actually changed. The flag is cleared first, so the cost code result
                        // will not reopen the job picker.
                        if (requestCode == JOB_PICKER_FRAGMENT && showJobHierarchically)
                        {
                            showJobHierarchically = false;
                            showHierarchicalPicker("CostCode");
                        }
                    }
                    break;
                case COST_CODE_FRAGMENT:
                case 1008:
                case STANDARD_COST_CODE_PICKER:
                case 1009:
                    // A job cost code result also empties categories, because those are tied to
                    // the previous cost codes. A standard cost code result keeps them.
                    if (requestCode == COST_CODE_FRAGMENT || requestCode == 1008)
                    {
                        selectedCategories.clear();
                    }
                    long[] genericEntityIds = data.getLongArrayExtra("GenericEntityId");
                    List<Long> tempCostCodeList = null;
                    // An empty array is treated the same as null and clears the selection.
                    if (genericEntityIds != null && genericEntityIds.length > 0)
                    {
                        // exact list of CostCodes
                        tempCostCodeList = new ArrayList<>();
                        for (int index = 0; index < genericEntityIds.length; index++)
                        {
                            tempCostCodeList.add(genericEntityIds[index]);
                        }
                        if (!isIdenticalLists(tempCostCodeList, selectedCostCodes))
                        {
                            isUnSavedData = true;
                            selectedCostCodes.clear();
                            selectedCostCodes.addAll(tempCostCodeList);
                        }
                    }
                    else
                    {
                        // null selection
                        if (!selectedCostCodes.isEmpty())
                        {
                            isUnSavedData = true;
                            selectedCostCodes.clear();
                        }
                    }
                    // Runs on every cost code result, even an unchanged one, so categories for the
                    // current cost codes are requested again.
                    checkAndDownloadCostCodesCategories();
                    if (BaseActivity.isTablet)
                    {
                        showCostCodeSelection(getView());
                    }
                    // The chain flag is cleared even when no cost code was chosen, so it cannot
                    // fire later. The category picker opens only when there is a cost code to list
                    // categories under.
                    if (requestCode == COST_CODE_FRAGMENT && showCategoryHierarchically)
                    {
                        showCategoryHierarchically = false;
                        if (!selectedCostCodes.isEmpty())
                        {
                            showHierarchicalPicker("Category");
                        }
                    }
                    break;
                case CATEGORY_FRAGMENT:
                case STANDARD_CATEGORY_PICKER:
                case 1010:
                case 1011:
                    // genericEntityIds was declared in the cost code case. Java switch cases share
                    // one scope, so it is only reassigned here.
                    genericEntityIds = data.getLongArrayExtra("GenericEntityId");
                    List<Long> tempCategoryList = null;
                    if (genericEntityIds != null && genericEntityIds.length > 0)
                    {
                        // exact list of Categories
                        tempCategoryList = new ArrayList<>();
                        for (int index = 0; index < genericEntityIds.length; index++)
                        {
                            tempCategoryList.add(genericEntityIds[index]);
                        }
                        if (!isIdenticalLists(tempCategoryList, selectedCategories))
                        {
                            isUnSavedData = true;
                            selectedCategories.clear();
                            selectedCategories.addAll(tempCategoryList);
                        }
                    }
                    else
                    {
                        // null selection
                        if (!selectedCategories.isEmpty())
                        {
                            isUnSavedData = true;
                            selectedCategories.clear();
                        }
                    }
                    if (BaseActivity.isTablet)
                    {
                        showCategorySelection(getView());
                    }
                    break;
                case CERTIFIED_CLASS_PICKER:
                case 1013:
                    genericEntityIds = data.getLongArrayExtra("GenericEntityId");
                    List<Long> tempCertifiedClassList = null;
                    if (genericEntityIds != null && genericEntityIds.length > 0)
                    {
                        // exact list of certified classes
                        tempCertifiedClassList = new ArrayList<>();
                        for (int index = 0; index < genericEntityIds.length; index++)
                        {
                            tempCertifiedClassList.add(genericEntityIds[index]);
                        }
                        if (!isIdenticalLists(tempCertifiedClassList, selectedCertifiedClass))
                        {
                            isUnSavedData = true;
                            selectedCertifiedClass.clear();
                            selectedCertifiedClass.addAll(tempCertifiedClassList);
                        }
                    }
                    else
                    {
                        // null selection
                        if (!selectedCertifiedClass.isEmpty())
                        {
                            isUnSavedData = true;
                            selectedCertifiedClass.clear();
                        }
                    }
                    if (BaseActivity.isTablet)
                    {
                        showCertifiedClassSelection(getView());
                    }
                    break;
                case GENERAL_LEDGER_ACCOUNT_PICKER_FRAGMENT:
                case 1012:
                    long generalLedgerId = data.getLongExtra("GenericEntityId", 0);
                    if (generalLedgerAccountId != generalLedgerId)
                    {
                        isUnSavedData = true;
                        generalLedgerAccountId = generalLedgerId;
                        if (BaseActivity.isTablet)
                        {
                            showGLAccountSelection(getView());
                        }
                    }
                    break;
                case DEPARTMENT_PICKER_FRAGMENT:
                case 1014:
                    long departmentId = data.getLongExtra("GenericEntityId", 0);
                    if (this.departmentId != departmentId)
                    {
                        isUnSavedData = true;
                        this.departmentId = departmentId;
                        if (BaseActivity.isTablet)
                        {
                            showDepartmentSelection(getView());
                        }
                    }
                    break;
                case SHIFT_PICKER_FRAGMENT:
                case 1015:
                    long shiftId = data.getLongExtra("GenericEntityId", 0);
                    if (this.shiftId != shiftId)
                    {
                        isUnSavedData = true;
                        this.shiftId = shiftId;
                        if (BaseActivity.isTablet)
                        {
                            showShiftSelection(getView());
                        }
                    }
                    break;
                // A different union makes the old local and class meaningless, so both are reset
                // to 0. Redrawing the union row on tablets also redraws local and class through
                // showLaborUnionSelection.
                case LABOUR_UNION_PICKER:
                case 1016:
                    long unionId = data.getLongExtra("GenericEntityId", 0);
                    if (laborUnionId != unionId)
                    {
                        isUnSavedData = true;
                        laborUnionId = unionId;
                        laborUnionLocalId = 0;
                        laborUnionClassId = 0;
                        if (BaseActivity.isTablet)
                        {
                            showLaborUnionSelection(getView());
                        }
                        // Continues the chain started by onLaborUnionLocalClick or
                        // onLaborUnionClassClick, but only for the primary request code.
                        if (requestCode == LABOUR_UNION_PICKER && showUnionHierarchically)
                        {
                            showUnionHierarchically = false;
                            showHierarchicalPicker("LabourUnionLocal");
                        }
                    }
                    break;
                case LABOUR_UNION_LOCAL_PICKER:
                case 1017:
                    // A new local resets the class under it. showUnionLocalHierarchically, set by
                    // onLaborUnionClassClick, then opens the class picker.
                    long unionLocalId = data.getLongExtra("GenericEntityId", 0);
                    if (laborUnionLocalId != unionLocalId)
                    {
                        isUnSavedData = true;
                        laborUnionLocalId = unionLocalId;
                        laborUnionClassId = 0;
                        if (BaseActivity.isTablet)
                        {
                            showLaborUnionLocalSelection(getView());
                        }
                        if (requestCode == LABOUR_UNION_LOCAL_PICKER && showUnionLocalHierarchically)
                        {
                            showUnionLocalHierarchically = false;
                            showHierarchicalPicker("LabourUnionClass");
                        }
                    }
                    break;
                case LABOUR_UNION_CLASS_PICKER:
                case 1018:
                    long unionClassId = data.getLongExtra("GenericEntityId", 0);
                    if (laborUnionClassId != unionClassId)
                    {
                        isUnSavedData = true;
                        laborUnionClassId = unionClassId;
                        if (BaseActivity.isTablet)
                        {
                            showLaborUnionClassSelection(getView());
                        }
                    }
                    break;
                case 1000:
                    // result of the dismiss confirmation dialog
                    boolean isOk = data.getBooleanExtra("IsOkFromConfirmation", false);
                    // Only a confirmed answer closes the window: a tablet dismisses the dialog, a
                    // phone pops the back stack.
                    if (isOk)
                    {
                        if (BaseActivity.isTablet)
                        {
                            getDialog().dismiss();
                        }
                        else
                        {
                            getFragmentManager().popBackStack();
                        }
                    }
                    break;
                default:
                    break;
            }
        }
        else if (resultCode == Activity.RESULT_CANCELED)
        {
            BackgroundSyncManager.getInstance().registerReceiver(this);
        }
    }

    /**
     * Several dates show as weekday abbreviations separated by spaces. For example, two dates on a
     * Monday and a Tuesday give "Mon Tue". One date shows its full string, and none shows the
     * default label.
     */
    private void showDateSelection(View view)
    {
        if (view == null)
        {
            return;
        }
        String dateString = getString(R.string.label_default_value);
        if (dateList.size() > 1)
        {
            int i = 0;
            for (String elem : dateList)
            {
                if (i == 0)
                {
                    dateString = DateConversion.fromStringToString(elem, systemDateFormat, "EEE");
                    i++;
                }
                else
                {
                    dateString = dateString + " " + DateConversion.fromStringToString(elem, systemDateFormat, "EEE");
                }
            }
        }
        else if (dateList.size() == 1)
        {
            dateString = dateList.get(0);
        }
        AppCompatTextView dateTextView = (AppCompatTextView) view.findViewById(R.id.date_value_text_view);
        dateTextView.setText(dateString);
        dateTextView.setTextColor(getResources().getColor(timeId != 0 ? R.color.dark_gray : R.color.black));
        if (!isAddTimeCard && timeId != 0)
        {
            view.findViewById(R.id.add_time_date_layout).setOnClickListener(null);
        }
    }
    /**
     * Shows the pay type description and its formatted code, or the default texts when payTypeId
     * finds nothing. When editing, the row is greyed and no longer takes taps.
     */
    private void showPayTypeSelection(View view)
    {
        if (view == null)
        {
            return;
        }
        PayType payType = DaoHelper.getInstance().getPayType(payTypeId);
        AppCompatTextView payTypeDescTextView = (AppCompatTextView) view.findViewById(R.id.pay_type_desc_text_iew);
        payTypeDescTextView.setText((payType != null ? payType.getDesc() : getString(R.string.label_default_value)));
        payTypeDescTextView.setTextColor(getResources().getColor(timeId != 0 ? R.color.dark_gray : R.color.black));
        AppCompatTextView payTypeCodeTextView = (AppCompatTextView) view.findViewById(R.id.pay_type_code_text_view);
        String payTypeCode = payType != null ? DaoHelper.getFormattedCode(payType, getString(R.string.label_pay_type)) : getString(R.string.label_pay_type);
        payTypeCodeTextView.setText(payTypeCode);
        if (!isAddTimeCard && timeId != 0)
        {
            view.findViewById(R.id.pay_type_layout).setOnClickListener(null);
        }
    }
    /**
     * Only positive units are shown: 7.5 becomes "7.5". Zero or negative values show the default
     * label, and onUnitClick then sends no previous value to the picker.
     */
    private void showUnitSelection(View view)
    {
        if (view == null)
        {
            return;
        }
        AppCompatTextView unitsTextView = (AppCompatTextView) view.findViewById(R.id.unit_value_text_view);
        unitsTextView.setText(units > 0 ? String.valueOf(units) : getString(R.string.label_default_value));
    }
    /**
     * With several employees the name reads as multiple and the code line joins their codes, so
     * codes A1 and B2 give "A1, B2". With one employee it shows the name and formatted code. A
     * null entry leaves the default texts.
     */
    private void showEmployeeSelection(View view)
    {
        if (view == null)
        {
            return;
        }
        String name = getString(R.string.label_default_value);
        String code = getString(R.string.label_required_employee);
        if (employeeList.size() > 1)
        {
            name = getString(R.string.label_multiple_employees);
            code = "";
            int i = 0;
            for (Employee employee : employeeList)
            {
                if (i == 0)
                {
                    code = employee.getCode();
                    i++;
                }
                else
                {
                    code = code + ", " + employee.getCode();
                }
            }
        }
        else if (employeeList.size() == 1)
        {
            Employee employee = employeeList.get(0);
            if (employee != null)
            {
                name = employee.getName();
                code = DaoHelper.getFormattedCode(employee, getString(R.string.label_employee));
            }
        }

        AppCompatTextView nameTextView = (AppCompatTextView) view.findViewById(R.id.employee_name_text_view);
        nameTextView.setText(name);
        nameTextView.setTextColor(getResources().getColor(timeId != 0 ? R.color.dark_gray : R.color.black));
        ((AppCompatTextView) view.findViewById(R.id.employee_code_text_view)).setText(code);
        if (!isAddTimeCard && timeId != 0)
        {
            view.findViewById(R.id.employee_layout).setOnClickListener(null);
        }
    }
    /**
     * Draws the job, then resets the cost code and category rows to placeholder text. initView
     * redraws those rows right after, and after a job change on a tablet the lists are empty
     * anyway. It then refreshes the save buttons and applies the exclusivity rule.
     */
    private void showJobSelection(View view)
    {
        if (view == null)
        {
            return;
        }

        Job job = DaoHelper.getInstance().getJob(jobId);
        AppCompatTextView jobTextView = (AppCompatTextView) view.findViewById(R.id.job_name_text_view);
        jobTextView.setText(job != null ? job.getName() : getString(R.string.label_default_value));
        jobTextView.setTextColor(getResources().getColor(timeId != 0 ? R.color.dark_gray : R.color.black));
        AppCompatTextView codeTextView = (AppCompatTextView) view.findViewById(R.id.job_code_text_view);
        String jobCode = job != null ? DaoHelper.getFormattedCode(job, getString(R.string.label_job)) : getString(
                group != null && group.getProjectUnitMode() == AppConstants.FIELD_SETTING_OPTIONS.REQUIRED.getFieldSettingOptions()
                        ? R.string.label_required_job : R.string.label_job);
                codeTextView.setText(jobCode);
        ((AppCompatTextView) view.findViewById(R.id.cost_code_name_text_view)).setText(getString(R.string.label_default_value));
        ((AppCompatTextView) view.findViewById(R.id.cost_code_code_text_view))
                .setText(getString(group != null && group.getCostCodeUnitMode() ==
                        AppConstants.FIELD_SETTING_OPTIONS.REQUIRED.getFieldSettingOptions()
                        ? R.string.label_required_cost_code : R.string.label_cost_code));
        ((AppCompatTextView) view.findViewById(R.id.category_name_text_view)).setText(getString(R.string.label_default_value));
        ((AppCompatTextView) view.findViewById(R.id.category_code_text_view))
                .setText(getString(group != null && group.getCategoryUnitMode() ==
                        AppConstants.FIELD_SETTING_OPTIONS.REQUIRED.getFieldSettingOptions()
                        ? R.string.label_required_category : R.string.label_category));
        if (!isAddTimeCard && timeId != 0)
        {
            view.findViewById(R.id.job_layout).setOnClickListener(null);
        }
        canEditForJobOrGLAccount();

        // When this setting's effective value is "0", picking a job greys out the GL account and
        // department rows. A row that is enabled is disabled only when a job is set. A row that is
        // already disabled is forced back on only on tablets, where the later show calls can then
        // recolor it.
        Setting separateEnteringForJobAndGLAccount = DaoHelper.getInstance().getSetting("fa92c572-c02b-4ebc-9174-a53e00ea6eb2");
        if (separateEnteringForJobAndGLAccount != null && separateEnteringForJobAndGLAccount.getEffectiveValue().equalsIgnoreCase("0"))
        {
            if(view.findViewById(R.id.general_ledger_account_layout).isEnabled() == true){
                view.findViewById(R.id.general_ledger_account_layout).setEnabled(job == null);
                ((AppCompatTextView) view.findViewById(R.id.general_ledger_account_name_text_view)).setTextColor(job == null ? blackColor : grayColor);
                ((AppCompatTextView) view.findViewById(R.id.general_ledger_account_code_text_view)).setTextColor(job == null ? defaultTextColor : grayColor);
            }else if(BaseActivity.isTablet){
                view.findViewById(R.id.general_ledger_account_layout).setEnabled(true);
                ((AppCompatTextView) view.findViewById(R.id.general_ledger_account_name_text_view)).setTextColor(job == null ? blackColor : grayColor);
                ((AppCompatTextView) view.findViewById(R.id.general_ledger_account_code_text_view)).setTextColor(job == null ? defaultTextColor : grayColor);
            }
            if(view.findViewById(R.id.department_layout).isEnabled() == true){
                view.findViewById(R.id.department_layout).setEnabled(job == null);
                ((AppCompatTextView) view.findViewById(R.id.department_name_text_view)).setTextColor(job == null ? blackColor : grayColor);
                ((AppCompatTextView) view.findViewById(R.id.department_code_text_view)).setTextColor(job == null ? defaultTextColor : grayColor);
            }else if(BaseActivity.isTablet){
                view.findViewById(R.id.department_layout).setEnabled(true);
                ((AppCompatTextView) view.findViewById(R.id.department_name_text_view)).setTextColor(job == null ? blackColor : grayColor);
                ((AppCompatTextView) view.findViewById(R.id.department_code_text_view)).setTextColor(job == null ? defaultTextColor : grayColor);
            }
        }
    }
    /**
     * Resolves one selected id to a StandardCostCode. A new entry in a standard group reads the id
     * directly, a new entry in a job group goes through the CostCode, and an edit reads the
     * standard id stored on the Time. Several ids show a count instead, for example 3 formatted
     * into label_cost_code_selected.
     */
    private void showCostCodeSelection(View view)
    {
        if (view == null)
        {
            return;
        }
        AppCompatTextView nameTextView = (AppCompatTextView) view.findViewById(R.id.cost_code_name_text_view);
        AppCompatTextView codeTextView = (AppCompatTextView) view.findViewById(R.id.cost_code_code_text_view);

        if (!selectedCostCodes.isEmpty())
        {
            if (selectedCostCodes.size() == 1)
            {
                StandardCostCode standardCostCode;
                long selectedCostCodeId = selectedCostCodes.get(0);
                if (timeId == 0)
                {
                    if (group != null && group.getShouldUseStandardCostCodes())
                    {
                        standardCostCode =
                                DaoHelper.getInstance().getStandardCostCode(selectedCostCodeId);
                    }
                    else
                    {
                        CostCode costCode = DaoHelper.getInstance().getCostCode(selectedCostCodeId);
                        standardCostCode = costCode.getStandardCostCode();
                    }
                }
                else
                {
                    standardCostCode = DaoHelper.getInstance().getStandardCostCode(selectedCostCodeId);
                }
                nameTextView.setText(standardCostCode != null ? standardCostCode.getName() : getString(R.string.label_default_value));
                String costCodeCode = standardCostCode != null ? DaoHelper.getFormattedCode(standardCostCode, getString(R.string.label_cost_code))
                        : getString(group != null && group.getCostCodeUnitMode() == AppConstants.FIELD_SETTING_OPTIONS.REQUIRED.getFieldSettingOptions()
                        ? R.string.label_required_cost_code : R.string.label_cost_code);
                codeTextView.setText(costCodeCode);
            }
            else
            {
                nameTextView.setText(String.format(getString(R.string.label_cost_code_selected), selectedCostCodes.size()));
                codeTextView.setText(getString(group != null && group.getCostCodeUnitMode()
                        == AppConstants.FIELD_SETTING_OPTIONS.REQUIRED.getFieldSettingOptions()
                        ? R.string.label_required_cost_code : R.string.label_cost_code));
            }
        }
        else
        {
            nameTextView.setText(getString(R.string.label_default_value));
            codeTextView.setText(getString(group != null && group.getCostCodeUnitMode() == AppConstants.FIELD_SETTING_OPTIONS.REQUIRED.getFieldSettingOptions()
                    ? R.string.label_required_cost_code : R.string.label_cost_code));
        }
        nameTextView.setTextColor(getResources().getColor(timeId != 0 ? R.color.dark_gray : R.color.black));
        if (!isAddTimeCard && timeId != 0)
        {
            view.findViewById(R.id.cost_code_layout).setOnClickListener(null);
        }
        // Category display depends on the cost codes, so the category row is redrawn whenever the
        // cost code row is.
        showCategorySelection(view);
    }
    /**
     * Resolves categories the same way cost codes are resolved, with an added null check on the
     * job-bound Category. Several ids show a count built from label_category_selected.
     */
    private void showCategorySelection(View view)
    {
        if (view == null)
        {
            return;
        }
        AppCompatTextView nameTextView = (AppCompatTextView) view.findViewById(R.id.category_name_text_view);
        AppCompatTextView codeTextView = (AppCompatTextView) view.findViewById(R.id.category_code_text_view);

        if (!selectedCategories.isEmpty())
        {
            if (selectedCategories.size() == 1)
            {
                StandardCategory standardCategory;
                long selectedCategoryId = selectedCategories.get(0);
                if (timeId == 0)
                {
                    if (group != null && group.getShouldUseStandardCostCodes())
                    {
                        standardCategory =
                                DaoHelper.getInstance().getStandardCategory(selectedCategoryId);
                    }
                    else
                    {
                        Category category = DaoHelper.getInstance().getCategory(selectedCategoryId);
                        standardCategory = category != null ? category.getStandardCategory() : null;
                    }
                }
                else
                {
                    standardCategory = DaoHelper.getInstance().getStandardCategory(selectedCategoryId);
                }
                nameTextView.setText(standardCategory != null ? standardCategory.getName() : getString(R.string.label_default_value));
                String categoryCode = standardCategory != null ? DaoHelper.getFormattedCode(standardCategory, getString(R.string.label_category))
                        : getString(group != null && group.getCategoryUnitMode() == AppConstants.FIELD_SETTING_OPTIONS.REQUIRED.getFieldSettingOptions()
                        ? R.string.label_required_category : R.string.label_category);
                codeTextView.setText(categoryCode);
            }
            else
            {
                nameTextView.setText(String.format(getString(R.string.label_category_selected), selectedCategories.size()));
                codeTextView.setText(getString(group != null && group.getCategoryUnitMode()
                        == AppConstants.FIELD_SETTING_OPTIONS.REQUIRED.getFieldSettingOptions()
                        ? R.string.label_required_category : R.string.label_category));
            }
        }
        else
        {
            nameTextView.setText(getString(R.string.label_default_value));
            codeTextView.setText(getString(group != null && group.getCategoryUnitMode() == AppConstants.FIELD_SETTING_OPTIONS.REQUIRED.getFieldSettingOptions()
                    ? R.string.label_required_category : R.string.label_category));
        }

        nameTextView.setTextColor(getResources().getColor(timeId != 0 ? R.color.dark_gray : R.color.black));
        if (!isAddTimeCard && timeId != 0)
        {
            view.findViewById(R.id.category_layout).setOnClickListener(null);
        }
    }
    /**
     * Certified classes are looked up directly by id in every mode. Several show a count built
     * from label_certified_class_selected.
     */
    private void showCertifiedClassSelection(View view)
    {
        if (view == null)
        {
            return;
        }
        AppCompatTextView nameTextView = (AppCompatTextView) view.findViewById(R.id.certified_class_name_text_view);
        AppCompatTextView codeTextView = (AppCompatTextView) view.findViewById(R.id.certified_class_code_text_view);

        if (!selectedCertifiedClass.isEmpty())
        {
            if (selectedCertifiedClass.size() == 1)
            {
                CertifiedClass certifiedClass;
                long selectedCertifiedClassId = selectedCertifiedClass.get(0);
                certifiedClass =
                        DaoHelper.getInstance().getCertifiedClass(selectedCertifiedClassId);
                nameTextView.setText(certifiedClass != null ? certifiedClass.getName() : getString(R.string.label_default_value));
                String cCode = certifiedClass != null ? DaoHelper.getFormattedCode(certifiedClass, getString(R.string.label_cert_class))
                        : getString(group != null && group.getCertifiedClassUnitMode() == AppConstants.FIELD_SETTING_OPTIONS.REQUIRED.getFieldSettingOptions()
                        ? R.string.label_required_certified_class : R.string.label_certified_class);
                codeTextView.setText(cCode);
            }
            else
            {
                nameTextView.setText(String.format(getString(R.string.label_certified_class_selected), selectedCertifiedClass.size()));
                codeTextView.setText(getString(group != null && group.getCertifiedClassUnitMode()
                        == AppConstants.FIELD_SETTING_OPTIONS.REQUIRED.getFieldSettingOptions()
                        ? R.string.label_required_certified_class : R.string.label_certified_class));
            }
        }
        else
        {
            nameTextView.setText(getString(R.string.label_default_value));
            codeTextView.setText(getString(group != null && group.getCertifiedClassUnitMode() == AppConstants.FIELD_SETTING_OPTIONS.REQUIRED.getFieldSettingOptions()
                    ? R.string.label_required_certified_class : R.string.label_certified_class));
        }

        nameTextView.setTextColor(getResources().getColor(timeId != 0 ? R.color.dark_gray : R.color.black));
        if (!isAddTimeCard && timeId != 0)
        {
            view.findViewById(R.id.certifiedClass_layout).setOnClickListener(null);
        }
    }
    /**
     * Draws the GL account. When the exclusivity setting is "0", a chosen account greys out the
     * job, cost code, category and department rows, with the same enabled and tablet rules as
     * showJobSelection.
     */
    private void showGLAccountSelection(View view)
    {
        if (view == null)
        {
            return;
        }

        GeneralLedgerAccount generalLedgerAccount = DaoHelper.getInstance().getGeneralLedgerAccount(generalLedgerAccountId);
        AppCompatTextView generalLedgerAccountTextView = (AppCompatTextView) view.findViewById(R.id.general_ledger_account_name_text_view);
        generalLedgerAccountTextView.setText(generalLedgerAccount != null ? generalLedgerAccount.getName() : getString(R.string.label_default_value));
        generalLedgerAccountTextView.setTextColor(getResources().getColor(timeId != 0 ? R.color.dark_gray : R.color.black));
        AppCompatTextView generalLedgerAccountCodeTextView = (AppCompatTextView) view.findViewById(R.id.general_ledger_account_code_text_view);
        String generalLedgerAccountCode = generalLedgerAccount != null ?
                DaoHelper.getFormattedCode(generalLedgerAccount, getString(R.string.label_general_ledger_account)) :
                getString(group != null && group.getAccountUnitMode() == AppConstants.FIELD_SETTING_OPTIONS.REQUIRED.getFieldSettingOptions() ?
                        R.string.label_required_general_ledger_account : R.string.label_general_ledger_account);
        generalLedgerAccountCodeTextView.setText(generalLedgerAccountCode);
        if (!isAddTimeCard && timeId != 0)
        {
            view.findViewById(R.id.general_ledger_account_layout).setOnClickListener(null);
        }

        // The helper's edit check depends on both job and GL account, so the save buttons are
        // refreshed after either one changes.
        canEditForJobOrGLAccount();

        Setting separateEnteringForJobAndGLAccount = DaoHelper.getInstance().getSetting("fa92c572-c02b-4ebc-9174-a53e00ea6eb2");
        if (separateEnteringForJobAndGLAccount != null && separateEnteringForJobAndGLAccount.getEffectiveValue().equalsIgnoreCase("0"))
        {
            if(view.findViewById(R.id.job_layout).isEnabled() == true){
                view.findViewById(R.id.job_layout).setEnabled(generalLedgerAccount == null);
                ((AppCompatTextView) view.findViewById(R.id.job_name_text_view)).setTextColor(generalLedgerAccount == null ? blackColor: grayColor);
                ((AppCompatTextView) view.findViewById(R.id.job_code_text_view)).setTextColor(generalLedgerAccount == null ? defaultTextColor : grayColor);
            }else if(BaseActivity.isTablet){
                view.findViewById(R.id.job_layout).setEnabled(true);
                ((AppCompatTextView) view.findViewById(R.id.job_name_text_view)).setTextColor(generalLedgerAccount == null ? blackColor: grayColor);
                ((AppCompatTextView) view.findViewById(R.id.job_code_text_view)).setTextColor(generalLedgerAccount == null ? defaultTextColor : grayColor);
            }
            if(view.findViewById(R.id.cost_code_layout).isEnabled() == true){
                view.findViewById(R.id.cost_code_layout).setEnabled(generalLedgerAccount == null);
                ((AppCompatTextView) view.findViewById(R.id.cost_code_name_text_view)).setTextColor(generalLedgerAccount == null ? blackColor: grayColor);
                ((AppCompatTextView) view.findViewById(R.id.cost_code_code_text_view)).setTextColor(generalLedgerAccount == null ? defaultTextColor : grayColor);
            }else if(BaseActivity.isTablet){
                view.findViewById(R.id.cost_code_layout).setEnabled(true);
                ((AppCompatTextView) view.findViewById(R.id.cost_code_name_text_view)).setTextColor(generalLedgerAccount == null ? blackColor: grayColor);
                ((AppCompatTextView) view.findViewById(R.id.cost_code_code_text_view)).setTextColor(generalLedgerAccount == null ? defaultTextColor : grayColor);
            }
            if(view.findViewById(R.id.category_layout).isEnabled() == true){
                view.findViewById(R.id.category_layout).setEnabled(generalLedgerAccount == null);
                ((AppCompatTextView) view.findViewById(R.id.category_name_text_view)).setTextColor(generalLedgerAccount == null ? blackColor: grayColor);
                ((AppCompatTextView) view.findViewById(R.id.category_code_text_view)).setTextColor(generalLedgerAccount == null ? defaultTextColor : grayColor);
            }else if(BaseActivity.isTablet){
                view.findViewById(R.id.category_layout).setEnabled(true);
                ((AppCompatTextView) view.findViewById(R.id.category_name_text_view)).setTextColor(generalLedgerAccount == null ? blackColor: grayColor);
                ((AppCompatTextView) view.findViewById(R.id.category_code_text_view)).setTextColor(generalLedgerAccount == null ? defaultTextColor : grayColor);
            }
            if(view.findViewById(R.id.department_layout).isEnabled() == true){
                view.findViewById(R.id.department_layout).setEnabled(generalLedgerAccount == null);
                ((AppCompatTextView) view.findViewById(R.id.department_name_text_view)).setTextColor(generalLedgerAccount == null ? blackColor : grayColor);
                ((AppCompatTextView) view.findViewById(R.id.department_code_text_view)).setTextColor(generalLedgerAccount == null ? defaultTextColor : grayColor);
            }else if(BaseActivity.isTablet){
                view.findViewById(R.id.department_layout).setEnabled(true);
                ((AppCompatTextView) view.findViewById(R.id.department_name_text_view)).setTextColor(generalLedgerAccount == null ? blackColor : grayColor);
                ((AppCompatTextView) view.findViewById(R.id.department_code_text_view)).setTextColor(generalLedgerAccount == null ? defaultTextColor : grayColor);
            }
        }
    }
    /**
     * Draws the department. Under the same setting, a chosen department greys out the job, cost
     * code, category and GL account rows.
     */
    private void showDepartmentSelection(View view)
    {
        if (view == null)
        {
            return;
        }

        Department department = DaoHelper.getInstance().getDepartment(departmentId);
        AppCompatTextView departmentTextView = (AppCompatTextView) view.findViewById(R.id.department_name_text_view);
        departmentTextView.setText(department != null ? department.getName() : getString(R.string.label_default_value));
        departmentTextView.setTextColor(getResources().getColor(timeId != 0 ? R.color.dark_gray : R.color.black));
        AppCompatTextView departmentCodeTextView = (AppCompatTextView) view.findViewById(R.id.department_code_text_view);
        String departmentCode = department != null ?
                DaoHelper.getFormattedCode(department, getString(R.string.label_department)) :
                getString(group != null && group.getDepartmentUnitMode() == AppConstants.FIELD_SETTING_OPTIONS.REQUIRED.getFieldSettingOptions() ?
                        R.string.label_required_department : R.string.label_department);
        departmentCodeTextView.setText(departmentCode);
        if (!isAddTimeCard && timeId != 0)
        {
            view.findViewById(R.id.department_layout).setOnClickListener(null);
        }
        canEditForJobOrGLAccount();

        Setting separateEnteringForJobAndGLAccount = DaoHelper.getInstance().getSetting("fa92c572-c02b-4ebc-9174-a53e00ea6eb2");
        if (separateEnteringForJobAndGLAccount != null && separateEnteringForJobAndGLAccount.getEffectiveValue().equalsIgnoreCase("0"))
        {
            if(view.findViewById(R.id.job_layout).isEnabled() == true){
                view.findViewById(R.id.job_layout).setEnabled(department == null);
                ((AppCompatTextView) view.findViewById(R.id.job_name_text_view)).setTextColor(department == null ? blackColor : grayColor);
                ((AppCompatTextView) view.findViewById(R.id.job_code_text_view)).setTextColor(department == null ? defaultTextColor : grayColor);
            }else if(BaseActivity.isTablet){
                view.findViewById(R.id.job_layout).setEnabled(true);
                ((AppCompatTextView) view.findViewById(R.id.job_name_text_view)).setTextColor(department == null ? blackColor : grayColor);
                ((AppCompatTextView) view.findViewById(R.id.job_code_text_view)).setTextColor(department == null ? defaultTextColor : grayColor);
            }
            if(view.findViewById(R.id.cost_code_layout).isEnabled() == true){
                view.findViewById(R.id.cost_code_layout).setEnabled(department == null);
                ((AppCompatTextView) view.findViewById(R.id.cost_code_name_text_view)).setTextColor(department == null ? blackColor : grayColor);
                ((AppCompatTextView) view.findViewById(R.id.cost_code_code_text_view)).setTextColor(department == null ? defaultTextColor : grayColor);
            }else if(BaseActivity.isTablet){
                view.findViewById(R.id.cost_code_layout).setEnabled(true);
                ((AppCompatTextView) view.findViewById(R.id.cost_code_name_text_view)).setTextColor(department == null ? blackColor : grayColor);
                ((AppCompatTextView) view.findViewById(R.id.cost_code_code_text_view)).setTextColor(department == null ? defaultTextColor : grayColor);
            }
            if(view.findViewById(R.id.category_layout).isEnabled() == true){
                view.findViewById(R.id.category_layout).setEnabled(department == null);
                ((AppCompatTextView) view.findViewById(R.id.category_name_text_view)).setTextColor(department == null ? blackColor : grayColor);
                ((AppCompatTextView) view.findViewById(R.id.category_code_text_view)).setTextColor(department == null ? defaultTextColor : grayColor);
            }else if(BaseActivity.isTablet){
                view.findViewById(R.id.category_layout).setEnabled(true);
                ((AppCompatTextView) view.findViewById(R.id.category_name_text_view)).setTextColor(department == null ? blackColor : grayColor);
                ((AppCompatTextView) view.findViewById(R.id.category_code_text_view)).setTextColor(department == null ? defaultTextColor : grayColor);
            }
            if(view.findViewById(R.id.general_ledger_account_layout).isEnabled() == true){
                view.findViewById(R.id.general_ledger_account_layout).setEnabled(department == null);
                ((AppCompatTextView) view.findViewById(R.id.general_ledger_account_name_text_view)).setTextColor(department == null ? blackColor : grayColor);
                ((AppCompatTextView) view.findViewById(R.id.general_ledger_account_code_text_view)).setTextColor(department == null ? defaultTextColor : grayColor);
            }else if(BaseActivity.isTablet){
                view.findViewById(R.id.general_ledger_account_layout).setEnabled(true);
                ((AppCompatTextView) view.findViewById(R.id.general_ledger_account_name_text_view)).setTextColor(department == null ? blackColor : grayColor);
                ((AppCompatTextView) view.findViewById(R.id.general_ledger_account_code_text_view)).setTextColor(department == null ? defaultTextColor : grayColor);
            }
        }
    }
    /**
     * Shows the shift name and formatted code, or the default texts with the required variant of
     * the label when the group requires a shift.
     */
    private void showShiftSelection(View view)
    {
        if (view == null)
        {
            return;
        }
        Shift shift = DaoHelper.getInstance().getShift(shiftId);
        AppCompatTextView shiftTextView = (AppCompatTextView) view.findViewById(R.id.shift_name_text_view);
        shiftTextView.setText(shift != null ? shift.getName() : getString(R.string.label_default_value));
        shiftTextView.setTextColor(getResources().getColor(timeId != 0 ? R.color.dark_gray : R.color.black));
        AppCompatTextView shiftCodeTextView = (AppCompatTextView) view.findViewById(R.id.shift_code_text_view);
        String shiftCode = shift != null ?
                DaoHelper.getFormattedCode(shift, getString(R.string.label_shift)) :
                getString(group != null && group.getShiftUnitMode() == AppConstants.FIELD_SETTING_OPTIONS.REQUIRED.getFieldSettingOptions() ?
                        R.string.label_required_shift : R.string.label_shift);
        shiftCodeTextView.setText(shiftCode);
        if (!isAddTimeCard && timeId != 0)
        {
            view.findViewById(R.id.shift_layout).setOnClickListener(null);
        }
    }
    /**
     * Shows the union's description when it has one, otherwise its name. It then redraws the local
     * row, which in turn redraws the class row, so one call refreshes the whole chain.
     */
    private void showLaborUnionSelection(View view)
    {
        if (view == null)
        {
            return;
        }
        LaborUnion laborUnion = DaoHelper.getInstance().getLaborUnion(laborUnionId);
        AppCompatTextView unionTextView = (AppCompatTextView) view.findViewById(R.id.labor_union_name_text_view);
        unionTextView.setText(laborUnion != null ?
                (Utility.isEmpty(laborUnion.getDesc()) ? laborUnion.getName() : laborUnion.getDesc())
                : getString(R.string.label_default_value));
        unionTextView.setTextColor(getResources().getColor(timeId != 0 ? R.color.dark_gray : R.color.black));

        AppCompatTextView unionCodeTextView = (AppCompatTextView) view.findViewById(R.id.labor_union_code_text_view);
        String unionCode = laborUnion != null ? DaoHelper.getFormattedCode(laborUnion, getString(R.string.label_union)) :
                getString(group != null && group.getUnionUnitMode() == AppConstants.FIELD_SETTING_OPTIONS.REQUIRED.getFieldSettingOptions() ?
                        R.string.label_required_union : R.string.label_union);
        unionCodeTextView.setText(unionCode);

        showLaborUnionLocalSelection(view);
        if (!isAddTimeCard && timeId != 0)
        {
            view.findViewById(R.id.union_layout).setOnClickListener(null);
        }
    }
    private void showLaborUnionLocalSelection(View view)
    {
        if (view == null)
        {
            return;
        }

        LaborUnionLocal laborUnionLocal = DaoHelper.getInstance().getLaborUnionLocal(laborUnionLocalId);
        AppCompatTextView unionLocalTextView = (AppCompatTextView) view.findViewById(R.id.labor_union_local_name_text_view);
        unionLocalTextView.setText(laborUnionLocal != null ?
                (Utility.isEmpty(laborUnionLocal.getDesc()) ? laborUnionLocal.getName() : laborUnionLocal.getDesc())
                : getString(R.string.label_default_value));
        unionLocalTextView.setTextColor(getResources().getColor(timeId != 0 ? R.color.dark_gray : R.color.black));

        AppCompatTextView unionLocalCodeTextView = (AppCompatTextView) view.findViewById(R.id.labor_union_local_code_text_view);
        String unionLocalCode = laborUnionLocal != null ? DaoHelper.getFormattedCode(laborUnionLocal, getString(R.string.label_union_local)) :
                getString(group != null && group.getUnionLocalUnitMode() == AppConstants.FIELD_SETTING_OPTIONS.REQUIRED.getFieldSettingOptions() ?
                        R.string.label_required_union_local : R.string.label_union_local);
        unionLocalCodeTextView.setText(unionLocalCode);

        if (!isAddTimeCard && timeId != 0)
        {
            view.findViewById(R.id.union_local_layout).setOnClickListener(null);
        }
        showLaborUnionClassSelection(view);
    }
    private void showLaborUnionClassSelection(View view)
    {
        if (view == null)
        {
            return;
        }
        LaborUnionClass laborUnionClass = DaoHelper.getInstance().getLaborUnionClass(laborUnionClassId);
        AppCompatTextView unionClassTextView = (AppCompatTextView) view.findViewById(R.id.labor_union_class_name_text_view);
        unionClassTextView.setText(laborUnionClass != null ?
                (Utility.isEmpty(laborUnionClass.getDesc()) ? laborUnionClass.getName() : laborUnionClass.getDesc())
                : getString(R.string.label_default_value));
        unionClassTextView.setTextColor(getResources().getColor(timeId != 0 ? R.color.dark_gray : R.color.black));
        AppCompatTextView unionClassCodeTextView = (AppCompatTextView) view.findViewById(R.id.labor_union_class_code_text_view);
        String unionClassCode = laborUnionClass != null ?
                DaoHelper.getFormattedCode(laborUnionClass, getString(R.string.label_union_class)) :
                getString(group != null && group.getUnionClassUnitMode() == AppConstants.FIELD_SETTING_OPTIONS.REQUIRED.getFieldSettingOptions() ?
                        R.string.label_required_union_class : R.string.label_union_class);
        unionClassCodeTextView.setText(unionClassCode);
        if (!isAddTimeCard && timeId != 0)
        {
            view.findViewById(R.id.union_class_layout).setOnClickListener(null);
        }
    }

    /**
     * Fills the description only when the stored Time has one, and keeps the original in the
     * view's tag. canDismissDialogWithoutConfirm compares the current text against that tag.
     */
    private void showDescription(View view)
    {
        if (view == null)
        {
            return;
        }

        Time time = DaoHelper.getInstance().getTime(timeId);
        if (time != null && !Utility.isEmpty(time.getDesc()))
        {
            AppCompatEditText descriptionEditText = (AppCompatEditText) view.findViewById(R.id.description_edit_text);
            descriptionEditText.setText(time.getDesc());
            descriptionEditText.setTag(time.getDesc() == null ? "" : time.getDesc());
        }
    }
    /**
     * Replaces the five custom field titles with the non-empty values of their settings. In edit
     * mode it also fills each field that has a stored value, leaving empty fields as they are in
     * the layout.
     */
    private void showCustomFields(View view)
    {
        if (view == null)
        {
            return;
        }
        Setting customField1Setting = DaoHelper.getInstance().getSetting("d34cdb6e-44d4-4d17-9844-a4dc00b987d9");
        Setting customField2Setting = DaoHelper.getInstance().getSetting("cc10cf13-8fe1-4956-a759-a4dc00b9a7cb");
        Setting customField3Setting = DaoHelper.getInstance().getSetting("b4f43240-69b2-4aaa-a4d8-a4dc00b9bd1c");
        Setting customField4Setting = DaoHelper.getInstance().getSetting("e75aa34e-ab8d-4db9-a349-a4dc00b9d683");
        Setting customField5Setting = DaoHelper.getInstance().getSetting("4a914839-04e9-4a21-aa10-a4dc00b9f0eb");

        if (customField1Setting != null && !Utility.isEmpty(customField1Setting.getEffectiveValue()))
        {
            AppCompatTextView customField1TitleTextView = (AppCompatTextView) view.findViewById(R.id.custom_field_1_name_text_view);
            customField1TitleTextView.setText(customField1Setting.getEffectiveValue());
        }
        if (customField2Setting != null && !Utility.isEmpty(customField2Setting.getEffectiveValue()))
        {
            AppCompatTextView customField2TitleTextView = (AppCompatTextView) view.findViewById(R.id.custom_field_2_name_text_view);
            customField2TitleTextView.setText(customField2Setting.getEffectiveValue());
        }
        if (customField3Setting != null && !Utility.isEmpty(customField3Setting.getEffectiveValue()))
        {
            AppCompatTextView customField3TitleTextView = (AppCompatTextView) view.findViewById(R.id.custom_field_3_name_text_view);
            customField3TitleTextView.setText(customField3Setting.getEffectiveValue());
        }
        if (customField4Setting != null && !Utility.isEmpty(customField4Setting.getEffectiveValue()))
        {
            AppCompatTextView customField4TitleTextView = (AppCompatTextView) view.findViewById(R.id.custom_field_4_name_text_view);
            customField4TitleTextView.setText(customField4Setting.getEffectiveValue());
        }
        if (customField5Setting != null && !Utility.isEmpty(customField5Setting.getEffectiveValue()))
        {
            AppCompatTextView customField5TitleTextView = (AppCompatTextView) view.findViewById(R.id.custom_field_5_name_text_view);
            customField5TitleTextView.setText(customField5Setting.getEffectiveValue());
        }

        Time time = DaoHelper.getInstance().getTime(timeId);
        if (time != null)
        {
            if (!Utility.isEmpty(time.getCustomField1()))
            {
                AppCompatEditText customField1EditText = (AppCompatEditText) view.findViewById(R.id.custom_field_1_edit_text);
                customField1EditText.setText(time.getCustomField1());
            }

            if (!Utility.isEmpty(time.getCustomField2()))
            {
                AppCompatEditText customField2EditText = (AppCompatEditText) view.findViewById(R.id.custom_field_2_edit_text);
                customField2EditText.setText(time.getCustomField2());
            }

            if (!Utility.isEmpty(time.getCustomField3()))
            {
                AppCompatEditText customField3EditText = (AppCompatEditText) view.findViewById(R.id.custom_field_3_edit_text);
                customField3EditText.setText(time.getCustomField3());
            }

            if (!Utility.isEmpty(time.getCustomField4()))
            {
                AppCompatEditText customField4EditText = (AppCompatEditText) view.findViewById(R.id.custom_field_4_edit_text);
                customField4EditText.setText(time.getCustomField4());
            }

            if (!Utility.isEmpty(time.getCustomField5()))
            {
                AppCompatEditText customField5EditText = (AppCompatEditText) view.findViewById(R.id.custom_field_5_edit_text);
                customField5EditText.setText(time.getCustomField5());
            }
        }
    }

    /**
     * Clears every coding selection and writes placeholder labels straight into the rows. The
     * group and employees are kept. Date, pay type and units are cleared only outside time-card
     * mode. It also re-enables the rows that the exclusivity rule greyed out, and empties the
     * description and custom fields.
     */
    private void onResetClick()
    {
        View view = getView();
        if (view == null)
        {
            return;
        }

        if (!isAddTimeCard)
        {
            payTypeId = 0;
            dateList.clear();
            units = 0;
        }
        jobId = 0;
        selectedCostCodes.clear();
        selectedCategories.clear();
        selectedCertifiedClass.clear();
        generalLedgerAccountId = 0;
        departmentId = 0;
        shiftId = 0;
        laborUnionId = 0;
        laborUnionLocalId = 0;
        laborUnionClassId = 0;
        if (!isAddTimeCard)
        {
            ((AppCompatTextView) view.findViewById(R.id.date_value_text_view)).setText(getString(R.string.label_default_value));
            ((AppCompatTextView) view.findViewById(R.id.pay_type_desc_text_iew)).setText(getString(R.string.label_default_value));
            ((AppCompatTextView) getView().findViewById(R.id.pay_type_code_text_view)).setText(getString(R.string.label_pay_type));
            ((AppCompatTextView) view.findViewById(R.id.unit_value_text_view)).setText(getString(R.string.label_default_value));
        }
        ((AppCompatTextView) view.findViewById(R.id.job_name_text_view)).setText(getString(R.string.label_default_value));
        ((AppCompatTextView) view.findViewById(R.id.job_code_text_view))
                .setText(getString(group != null && group.getProjectUnitMode() ==
                        AppConstants.FIELD_SETTING_OPTIONS.REQUIRED.getFieldSettingOptions()
                        ? R.string.label_required_job : R.string.label_job));
        ((AppCompatTextView) view.findViewById(R.id.cost_code_name_text_view)).setText(getString(R.string.label_default_value));
        ((AppCompatTextView) view.findViewById(R.id.cost_code_code_text_view))
                .setText(getString(group != null && group.getCostCodeUnitMode() ==
                        AppConstants.FIELD_SETTING_OPTIONS.REQUIRED.getFieldSettingOptions()
                        ? R.string.label_required_cost_code : R.string.label_cost_code));
        ((AppCompatTextView) view.findViewById(R.id.category_name_text_view)).setText(getString(R.string.label_default_value));
        ((AppCompatTextView) view.findViewById(R.id.category_code_text_view))
                .setText(getString(group != null && group.getCategoryUnitMode() ==
                        AppConstants.FIELD_SETTING_OPTIONS.REQUIRED.getFieldSettingOptions()
                        ? R.string.label_required_category : R.string.label_category));
        ((AppCompatTextView) view.findViewById(R.id.certified_class_name_text_view)).setText(getString(R.string.label_default_value));
        ((AppCompatTextView) view.findViewById(R.id.certified_class_code_text_view))
                .setText(getString(group != null && group.getCertifiedClassUnitMode() ==
                        AppConstants.FIELD_SETTING_OPTIONS.REQUIRED.getFieldSettingOptions()
                        ? R.string.label_required_certified_class : R.string.label_certified_class));
        ((AppCompatTextView) view.findViewById(R.id.general_ledger_account_name_text_view)).setText(getString(R.string.label_default_value));
        ((AppCompatTextView) view.findViewById(R.id.general_ledger_account_code_text_view))
                .setText(getString(group != null && group.getAccountUnitMode() ==
                        AppConstants.FIELD_SETTING_OPTIONS.REQUIRED.getFieldSettingOptions()
                        ? R.string.label_required_general_ledger_account : R.string.label_general_ledger_account));

        ((AppCompatTextView) view.findViewById(R.id.department_name_text_view)).setText(getString(R.string.label_default_value));
        ((AppCompatTextView) view.findViewById(R.id.department_code_text_view))
                .setText(getString(group != null && group.getDepartmentUnitMode() ==
                        AppConstants.FIELD_SETTING_OPTIONS.REQUIRED.getFieldSettingOptions()
                        ? R.string.label_required_department : R.string.label_department));

        ((AppCompatTextView) view.findViewById(R.id.shift_name_text_view)).setText(getString(R.string.label_default_value));
        ((AppCompatTextView) view.findViewById(R.id.shift_code_text_view))
                .setText(getString(group != null && group.getShiftUnitMode() ==
                        AppConstants.FIELD_SETTING_OPTIONS.REQUIRED.getFieldSettingOptions()
                        ? R.string.label_required_shift : R.string.label_shift));

        ((AppCompatTextView)view.findViewById(R.id.labor_union_name_text_view)).setText(getString(R.string.label_default_value));
        ((AppCompatTextView)view.findViewById(R.id.labor_union_code_text_view))
                .setText(getString(group != null && group.getUnionUnitMode() ==
                        AppConstants.FIELD_SETTING_OPTIONS.REQUIRED.getFieldSettingOptions()
                        ? R.string.label_required_union : R.string.label_union));
        ((AppCompatTextView)view.findViewById(R.id.labor_union_local_name_text_view)).setText(getString(R.string.label_default_value));
        ((AppCompatTextView)view.findViewById(R.id.labor_union_local_code_text_view))
                .setText(getString(group != null && group.getUnionLocalUnitMode() ==
                        AppConstants.FIELD_SETTING_OPTIONS.REQUIRED.getFieldSettingOptions()
                        ? R.string.label_required_union_local : R.string.label_union_local));
        ((AppCompatTextView)view.findViewById(R.id.labor_union_class_name_text_view)).setText(getString(R.string.label_default_value));
        ((AppCompatTextView)view.findViewById(R.id.labor_union_class_code_text_view))
                .setText(getString(group != null && group.getUnionClassUnitMode() ==
                        AppConstants.FIELD_SETTING_OPTIONS.REQUIRED.getFieldSettingOptions()
                        ? R.string.label_required_union_class : R.string.label_union_class));

        // Only under the setting value "0" can the exclusivity rule have greyed out rows, so only
        // then are all five rows switched back on with their normal colors.
        Setting separateEnteringForJobAndGLAccount = DaoHelper.getInstance().getSetting("fa92c572-c02b-4ebc-9174-a53e00ea6eb2");
        if (separateEnteringForJobAndGLAccount != null && separateEnteringForJobAndGLAccount.getEffectiveValue().equalsIgnoreCase("0"))
        {
            view.findViewById(R.id.job_layout).setEnabled(true);
            ((AppCompatTextView) view.findViewById(R.id.job_name_text_view)).setTextColor(blackColor);
            ((AppCompatTextView) view.findViewById(R.id.job_code_text_view)).setTextColor(defaultTextColor);

            view.findViewById(R.id.cost_code_layout).setEnabled(true);
            ((AppCompatTextView) view.findViewById(R.id.cost_code_name_text_view)).setTextColor(blackColor);
            ((AppCompatTextView) view.findViewById(R.id.cost_code_code_text_view)).setTextColor(defaultTextColor);

            view.findViewById(R.id.category_layout).setEnabled(true);
            ((AppCompatTextView) view.findViewById(R.id.category_name_text_view)).setTextColor(blackColor);
            ((AppCompatTextView) view.findViewById(R.id.category_code_text_view)).setTextColor(defaultTextColor);

            view.findViewById(R.id.general_ledger_account_layout).setEnabled(true);
            ((AppCompatTextView) view.findViewById(R.id.general_ledger_account_name_text_view)).setTextColor(blackColor);
            ((AppCompatTextView) view.findViewById(R.id.general_ledger_account_code_text_view)).setTextColor(defaultTextColor);

            view.findViewById(R.id.department_layout).setEnabled(true);
            ((AppCompatTextView) view.findViewById(R.id.department_name_text_view)).setTextColor(blackColor);
            ((AppCompatTextView) view.findViewById(R.id.department_code_text_view)).setTextColor(defaultTextColor);

        }

        if (!isAddTimeCard)
        {
            AppCompatEditText descriptionEditText = (AppCompatEditText) view.findViewById(R.id.description_edit_text);
            // The cleared fields become non-focusable, and the tag is reset so an empty
            // description counts as unchanged. A tap on the description makes it focusable again
            // in onClick.
            descriptionEditText.setText("", TextView.BufferType.EDITABLE);
            descriptionEditText.setFocusable(false);
            descriptionEditText.setTag("");
            AppCompatEditText customField1EditText = (AppCompatEditText) view.findViewById(R.id.custom_field_1_edit_text);
            customField1EditText.setText("", TextView.BufferType.EDITABLE);
            customField1EditText.setFocusable(false);
            AppCompatEditText customField2EditText = (AppCompatEditText) view.findViewById(R.id.custom_field_2_edit_text);
            customField2EditText.setText("", TextView.BufferType.EDITABLE);
            customField2EditText.setFocusable(false);
            AppCompatEditText customField3EditText = (AppCompatEditText) view.findViewById(R.id.custom_field_3_edit_text);
            customField3EditText.setText("", TextView.BufferType.EDITABLE);
            customField3EditText.setFocusable(false);
            AppCompatEditText customField4EditText = (AppCompatEditText) view.findViewById(R.id.custom_field_4_edit_text);
            customField4EditText.setText("", TextView.BufferType.EDITABLE);
            customField4EditText.setFocusable(false);
            AppCompatEditText customField5EditText = (AppCompatEditText) view.findViewById(R.id.custom_field_5_edit_text);
            customField5EditText.setText("", TextView.BufferType.EDITABLE);
            customField5EditText.setFocusable(false);
        }
    }
    /**
     * Validates first, then branches. It edits when timeId is set, adds times outside time-card
     * mode, and otherwise adds time cards. Any exception from the save path is only logged.
     */
    private void onSaveClick(boolean isDefaultCoding, boolean isResetAddition)
    {
        if (getView() == null)
        {
            return;
        }

        if (!isValidDataForSave())
        {
            return;
        }
        try
        {
            // After an edit the window closes at once. The add paths keep it open for further
            // entries.
            if (timeId != 0)
            {
                // edit existing time entry
                saveTimeEntryChanges();
                closeDialog();
            }
            else if (!isAddTimeCard)
            {
                // add new time entry
                addTimeForSelection();

                if (isResetAddition)
                {
                    onResetClick();
                }
            }
            else
            {
                // add time card entry
                if (isDefaultCoding || jobId != 0 || !selectedCostCodes.isEmpty() ||
                        !selectedCategories.isEmpty() || generalLedgerAccountId != 0 ||
                        !selectedCertifiedClass.isEmpty() || departmentId != 0 || shiftId != 0 || laborUnionId != 0 ||
                        laborUnionLocalId != 0 || laborUnionClassId != 0)
                {
                    addTimeCardForSelection();

                    if (isResetAddition)
                    {
                        onResetClick();
                    }
                }
            }
        }
        catch (Exception exception)
        {
            LogUtility.printErrorMessage(CLASS_TAG, exception);
        }
    }

    /**
     * Looks for a local Time on the same day (from the start to the end of the entry date's day)
     * with identical group, employee, pay type and every coding id. It returns the first match, or
     * null when there is none or the query fails. getUpdatedTime uses the result to merge units.
     */
    private Time getExistingTimeForTime(Time time)
    {
        try{
            long startDate = DateConversion.getDayBeginningTime(time.getEntryDate());
            long endDate = DateConversion.getDayEndTime(time.getEntryDate());
            TimeDao timeDao = DaoHelper.getInstance().getDaoSession().getTimeDao();
            List<Time> timeList = timeDao.queryBuilder().where(TimeDao.Properties.EntryDate.between(startDate, endDate), TimeDao.Properties.GroupId.eq(time.getGroupId()),
                    TimeDao.Properties.EmployeeId.eq(time.getEmployeeId()), TimeDao.Properties.JobId.eq(time.getJobId()),
                    TimeDao.Properties.StandardCostCodeId.eq(time.getStandardCostCodeId()), TimeDao.Properties.StandardCategoryId.eq(time.getStandardCategoryId()),
                    TimeDao.Properties.ShiftId.eq(time.getShiftId()), TimeDao.Properties.DepartmentId.eq(time.getDepartmentId()),
                    TimeDao.Properties.LaborUnionLocalId.eq(time.getLaborUnionLocalId()), TimeDao.Properties.LaborUnionClassId.eq(time.getLaborUnionClassId()),
                    TimeDao.Properties.GeneralLedgerAccountId.eq(time.getGeneralLedgerAccountId()), TimeDao.Properties.CertifiedClassId.eq(time.getCertifiedClassId()),
                    TimeDao.Properties.LaborUnionId.eq(time.getLaborUnionId()), TimeDao.Properties.PayTypeId.eq(time.getPayTypeId())).list();
            if(timeList != null && !timeList.isEmpty()){
                return timeList.get(0);
            }
        }
        catch (Exception e)
        {
            LogUtility.printErrorMessage(CLASS_TAG, e);
        }
        return null;
    }
    /**
     * Reports whether a local TimeCard already has the same group, employee and every coding id.
     * The query does not compare the card's start or end date. Query errors are logged and read as
     * no match.
     */
    private boolean isTimeCardAvailable(TimeCard timeCard)
    {
        try
        {
            TimeCardDao timeCardDao = DaoHelper
                    .getInstance().getDaoSession().getTimeCardDao();
            List<TimeCard> timeCardList = timeCardDao.queryBuilder().where(TimeCardDao.Properties.GroupId.eq(timeCard.getGroupId()), TimeCardDao.Properties.EmployeeId.eq(timeCard.getEmloyeeId()),
                    TimeCardDao.Properties.JobId.eq(timeCard.getJobId()), TimeCardDao.Properties.StandardCostCodeId.eq(timeCard.getStandardCostCodeId()),
                    TimeCardDao.Properties.StandardCategoryId.eq(timeCard.getStandardCategoryId()), TimeCardDao.Properties.ShiftId.eq(timeCard.getShiftId()), TimeCardDao.Properties.DepartmentId.eq(timeCard.getDepartmentId()),
                    TimeCardDao.Properties.LaborUnionLocalId.eq(timeCard.getLaborUnionLocalId()), TimeCardDao.Properties.LaborUnionClassId.eq(timeCard.getLaborUnionClassId()),
                    TimeCardDao.Properties.GeneralLedgerAccountId.eq(timeCard.getGeneralLedgerAccountId()), TimeCardDao.Properties.CertifiedClassId.eq(timeCard.getCertifiedClassId()),
                    TimeCardDao.Properties.LaborUnionId.eq(timeCard.getLaborUnionId())).list();

            if (timeCardList != null && !timeCardList.isEmpty())
            {
                return true;
            }
        }
        catch (Exception exception)
        {
            LogUtility.printErrorMessage(CLASS_TAG, exception);
        }
        return false;
    }

    /**
     * Builds an EntityListFragment for one entity type, preloaded with the current selection and,
     * for dependent types, a parent filter such as the job for cost codes or the cost code list
     * for categories. The group id is set for every type. The result returns under fragmentId.
     */
    private void launchPickerFragment(DatabaseEntity databaseEntity, int fragmentId)
    {
        EntityListFragment pickerFragment = new EntityListFragment();

        switch (databaseEntity)
        {
            case STANDARD_COST_CODE:
                if (jobId > 0)
                {
                    pickerFragment.setSelectedParentId(jobId);
                }
                pickerFragment.setSelectedEntityIdList(selectedCostCodes);
                break;
            case COST_CODE:
                // The downloading flag is handed over once and cleared, so only the first cost
                // code picker opened after a download was queued is told about it.
                pickerFragment.setCostCodeDownloading(isCostCodeDownloading);
                isCostCodeDownloading = false;
                if (jobId > 0)
                {
                    pickerFragment.setSelectedParentId(jobId);
                }
                pickerFragment.setSelectedEntityIdList(selectedCostCodes);
                break;
            case STANDARD_CATEGORY:
                pickerFragment.setSelectedParentIdList(selectedCostCodes);
                pickerFragment.setSelectedEntityIdList(selectedCategories);
                break;
            case CATEGORY:
                pickerFragment.setSelectedParentIdList(selectedCostCodes);
                pickerFragment.setSelectedEntityIdList(selectedCategories);
                break;
            case PAY_TYPE:
                if (payTypeId > 0)
                {
                    pickerFragment.setSelectedEntityId(payTypeId);
                }
                break;
            case EMPLOYEE:
                if (!employeeList.isEmpty())
                {
                    List<Long> selectedEntityIdList = new ArrayList<>();
                    for (Employee employee : employeeList)
                    {
                        selectedEntityIdList.add(employee.getId());
                    }
                    pickerFragment.setSelectedEntityIdList(selectedEntityIdList);
                }
                break;
            case JOB:
                if (jobId > 0)
                {
                    pickerFragment.setSelectedEntityId(jobId);
                }
                break;
            case UNION:
                if (laborUnionId > 0)
                {
                    pickerFragment.setSelectedEntityId(laborUnionId);
                }
                break;
            case UNION_LOCAL:
                // The union id is set as the parent even when it is 0, which happens when
                // onLaborUnionLocalClick skipped the union step.
                pickerFragment.setSelectedParentId(laborUnionId);
                if (laborUnionLocalId > 0)
                {
                    pickerFragment.setSelectedEntityId(laborUnionLocalId);
                }
                break;
            case UNION_CLASS:
                pickerFragment.setSelectedParentId(laborUnionLocalId);
                if (laborUnionClassId > 0)
                {
                    pickerFragment.setSelectedEntityId(laborUnionClassId);
                }
                break;
            case SHIFT:
                if (shiftId > 0)
                {
                    pickerFragment.setSelectedEntityId(shiftId);
                }
                break;
            case DEPARTMENT:
                if (departmentId > 0)
                {
                    pickerFragment.setSelectedEntityId(departmentId);
                }
                break;
            case GENERAL_LEDGER_ACCOUNT:
                if (generalLedgerAccountId > 0)
                {
                    pickerFragment.setSelectedEntityId(generalLedgerAccountId);
                }
                break;
            case PAY_ROLL_GROUP:
                if (groupId > 0)
                {
                    pickerFragment.setSelectedEntityId(groupId);
                }
                break;
            case CERTIFIED_CLASS:
                pickerFragment.setSelectedEntityIdList(selectedCertifiedClass);
                break;
            default:
                break;
        }

        pickerFragment.setSelectedPayrollGroupId(groupId);
        pickerFragment.setFromCopyTimeFragment(false);
        Bundle bundle = new Bundle();
        bundle.putInt("GenericEntityPickerType", DatabaseEntity.toInteger(databaseEntity));
        pickerFragment.setArguments(bundle);

        pickerFragment.setFragmentResultListener(this, fragmentId);

        if (BaseActivity.isTablet)
        {
            pickerFragment.show(getFragmentManager(), EntityListFragment.CLASS_TAG);
        }
        else
        {
            loadFragment(pickerFragment, EntityListFragment.CLASS_TAG, true);
        }
    }
    /**
     * Checks rules in a fixed order and stops at the first failure with a warning. The order is
     * employee (not needed when editing), then date, nonzero units, negative units and pay type
     * outside time-card mode, then each coding field the group marks required, then description
     * and custom fields. Any exception counts as invalid.
     */
    private boolean isValidDataForSave()
    {
        View view = getView();
        if (view == null)
        {
            return false;
        }

        try
        {
            if (timeId == 0 && employeeList.isEmpty())
            {
                showWarningDialog(getString(R.string.msg_please_select_employee));
                return false;
            }
            // Negative units are allowed only when this integer setting is nonzero. With the
            // default 0, a value of -2 is rejected.
            boolean isAbleToAllowNegativeUnit =
                    DaoHelper.getInstance().getIntValue("a384dcdf-efca-4784-90c3-a4b900bef0c0", 0) != 0;
            if (!isAddTimeCard)
            {
                if (dateList.isEmpty())
                {
                    showWarningDialog(getString(R.string.msg_please_select_date));
                    return false;
                }

                if (units == 0)
                {
                    showWarningDialog(getString(R.string.msg_please_select_unit));
                    return false;
                }
                if (units < 0 && !isAbleToAllowNegativeUnit)
                {
                    showWarningDialog(getString(R.string.msg_negative_units_are_not_allowded));
                    return false;
                }

                if (payTypeId == 0)
                {
                    showWarningDialog(getString(R.string.msg_please_select_pay_type));
                    return false;
                }
            }
            if (jobId == 0 && group != null &&
                    (group.getProjectUnitMode() == AppConstants.FIELD_SETTING_OPTIONS.REQUIRED.getFieldSettingOptions()))
            {
                showWarningDialog(getString(R.string.msg_please_select_job));
                return false;
            }

            // REQUIRED always demands a cost code. REQUIRED_WITH_JOB demands one only after a job
            // is chosen, so with jobId 0 an empty cost code list passes.
            if (selectedCostCodes.isEmpty())
            {
                if(group != null && (group.getCostCodeUnitMode() == AppConstants.FIELD_SETTING_OPTIONS.REQUIRED.getFieldSettingOptions())){
                    showWarningDialog(getString(R.string.msg_please_select_cost_code));
                    return false;
                }else if(group != null && (group.getCostCodeUnitMode() == AppConstants.FIELD_SETTING_OPTIONS.REQUIRED_WITH_JOB.getFieldSettingOptions())
                        && jobId != 0){
                    showWarningDialog(getString(R.string.msg_please_select_cost_code));
                    return false;
                }
            }

            if (selectedCategories.isEmpty() && group != null &&
                    group.getCategoryUnitMode() == AppConstants.FIELD_SETTING_OPTIONS.REQUIRED.getFieldSettingOptions())
            {
                showWarningDialog(getString(R.string.msg_please_select_category));
                return false;
            }
            if (selectedCertifiedClass.isEmpty() && group != null &&
                    group.getCertifiedClassUnitMode() == AppConstants.FIELD_SETTING_OPTIONS.REQUIRED.getFieldSettingOptions())
            {
                showWarningDialog(getString(R.string.msg_please_select_certified_class));
                return false;
            }

            if (generalLedgerAccountId == 0 && group != null &&
                    group.getAccountUnitMode() == AppConstants.FIELD_SETTING_OPTIONS.REQUIRED.getFieldSettingOptions())
            {
                showWarningDialog(getString(R.string.msg_please_select_general_ledger_account));
                return false;
            }
            if (departmentId == 0 && group != null &&
                    group.getDepartmentUnitMode() == AppConstants.FIELD_SETTING_OPTIONS.REQUIRED.getFieldSettingOptions())
            {
                showWarningDialog(getString(R.string.msg_please_select_department));
                return false;
            }
            if (shiftId == 0 && group != null &&
                    group.getShiftUnitMode() == AppConstants.FIELD_SETTING_OPTIONS.REQUIRED.getFieldSettingOptions())
            {
                showWarningDialog(getString(R.string.msg_please_select_shift));
                return false;
            }
            if (laborUnionId == 0 && group != null &&
                    group.getUnionUnitMode() == AppConstants.FIELD_SETTING_OPTIONS.REQUIRED.getFieldSettingOptions())
            {
                showWarningDialog(getString(R.string.msg_please_select_union));
                return false;
            }
            if (laborUnionLocalId == 0 && group != null &&
                    group.getUnionLocalUnitMode() == AppConstants.FIELD_SETTING_OPTIONS.REQUIRED.getFieldSettingOptions())
            {
                showWarningDialog(getString(R.string.msg_please_select_union_local));
                return false;
            }
            if (laborUnionClassId == 0 && group != null &&
                    group.getUnionClassUnitMode() == AppConstants.FIELD_SETTING_OPTIONS.REQUIRED.getFieldSettingOptions())
            {
                showWarningDialog(getString(R.string.msg_please_select_union_class));
                return false;
            }

            if (!isAddTimeCard)
            {
                AppCompatEditText descriptionEditText = (AppCompatEditText) view.findViewById(R.id.description_edit_text);
                String description = descriptionEditText.getText().toString();
                if (RemotePayrollHelper.getInstance().isUnitDescriptionRequired(group) && Utility.isEmpty(description))
                {
                    showWarningDialog(getString(R.string.msg_insert_description));
                    return false;
                }

                AppCompatTextView customField1TitleTextView = (AppCompatTextView) view.findViewById(R.id.custom_field_1_name_text_view);
                AppCompatTextView customField2TitleTextView = (AppCompatTextView) view.findViewById(R.id.custom_field_2_name_text_view);
                AppCompatTextView customField3TitleTextView = (AppCompatTextView) view.findViewById(R.id.custom_field_3_name_text_view);
                AppCompatTextView customField4TitleTextView = (AppCompatTextView) view.findViewById(R.id.custom_field_4_name_text_view);
                AppCompatTextView customField5TitleTextView = (AppCompatTextView) view.findViewById(R.id.custom_field_5_name_text_view);

                AppCompatEditText customField1EditText = (AppCompatEditText) view.findViewById(R.id.custom_field_1_edit_text);
                AppCompatEditText customField2EditText = (AppCompatEditText) view.findViewById(R.id.custom_field_2_edit_text);
                AppCompatEditText customField3EditText = (AppCompatEditText) view.findViewById(R.id.custom_field_3_edit_text);
                AppCompatEditText customField4EditText = (AppCompatEditText) view.findViewById(R.id.custom_field_4_edit_text);
                AppCompatEditText customField5EditText = (AppCompatEditText) view.findViewById(R.id.custom_field_5_edit_text);

                // The warning names the field by its title with any "*" removed, so a title
                // "Crew*" is shown as "Crew".
                if (group != null && group.getCustomField1UnitMode() == AppConstants.FIELD_SETTING_OPTIONS.REQUIRED.getFieldSettingOptions()
                        && Utility.isEmpty(customField1EditText.getText().toString()))
                {
                    String field = customField1TitleTextView.getText().toString();
                    field = field.contains("*") ? field.replace("*", "") : field;
                    showWarningDialog(String.format(getString(R.string.msg_please_custom_field), field));

                    return false;
                }
                if (group != null && group.getCustomField2UnitMode() == AppConstants.FIELD_SETTING_OPTIONS.REQUIRED.getFieldSettingOptions()
                        && Utility.isEmpty(customField2EditText.getText().toString()))
                {
                    String field = customField2TitleTextView.getText().toString();
                    field = field.contains("*") ? field.replace("*", "") : field;
                    showWarningDialog(String.format(getString(R.string.msg_please_custom_field), field));
                    return false;
                }
                if (group != null && group.getCustomField3UnitMode() == AppConstants.FIELD_SETTING_OPTIONS.REQUIRED.getFieldSettingOptions()
                        && Utility.isEmpty(customField3EditText.getText().toString()))
                {
                    String field = customField3TitleTextView.getText().toString();
                    field = field.contains("*") ? field.replace("*", "") : field;
                    showWarningDialog(String.format(getString(R.string.msg_please_custom_field), field));
                    return false;
                }
                if (group != null && group.getCustomField4UnitMode() == AppConstants.FIELD_SETTING_OPTIONS.REQUIRED.getFieldSettingOptions()
                        && Utility.isEmpty(customField4EditText.getText().toString()))
                {
                    String field = customField4TitleTextView.getText().toString();
                    field = field.contains("*") ? field.replace("*", "") : field;
                    showWarningDialog(String.format(getString(R.string.msg_please_custom_field), field));
                    return false;
                }
                if (group != null && group.getCustomField5UnitMode() == AppConstants.FIELD_SETTING_OPTIONS.REQUIRED.getFieldSettingOptions()
                        && Utility.isEmpty(customField5EditText.getText().toString()))
                {
                    String field = customField5TitleTextView.getText().toString();
                    field = field.contains("*") ? field.replace("*", "") : field;
                    showWarningDialog(String.format(getString(R.string.msg_please_custom_field), field));
                    return false;
                }
            }

            return true;
        }
        catch (Exception exception)
        {
            LogUtility.printErrorMessage(CLASS_TAG, exception);
            return false;
        }
    }
    /**
     * Only switches code labels to their required wording. The cost code label counts as required
     * for both REQUIRED and REQUIRED_WITH_JOB. Description and custom field titles are changed
     * only outside time-card mode.
     */
    private void markRequiredField(View view)
    {
        if (view == null || group == null)
        {
            return;
        }
        try
        {
            if (group.getProjectUnitMode() == AppConstants.FIELD_SETTING_OPTIONS.REQUIRED.getFieldSettingOptions())
            {
                ((AppCompatTextView) view.findViewById(R.id.job_code_text_view))
                        .setText(getString(R.string.label_required_job));
            }
            if (group.getCostCodeUnitMode() == AppConstants.FIELD_SETTING_OPTIONS.REQUIRED.getFieldSettingOptions() ||
                    group.getCostCodeUnitMode() == AppConstants.FIELD_SETTING_OPTIONS.REQUIRED_WITH_JOB.getFieldSettingOptions())
            {
                ((AppCompatTextView) view.findViewById(R.id.cost_code_code_text_view))
                        .setText(getString(R.string.label_required_cost_code));
            }
            if (group.getCategoryUnitMode() == AppConstants.FIELD_SETTING_OPTIONS.REQUIRED.getFieldSettingOptions())
            {
                ((AppCompatTextView) view.findViewById(R.id.category_code_text_view))
                        .setText(getString(R.string.label_required_category));
            }

            if (group.getCertifiedClassUnitMode() == AppConstants.FIELD_SETTING_OPTIONS.REQUIRED.getFieldSettingOptions())
            {
                ((AppCompatTextView) view.findViewById(R.id.certified_class_code_text_view))
                        .setText(getString(R.string.label_required_certified_class));
            }

            if (group.getAccountUnitMode() == AppConstants.FIELD_SETTING_OPTIONS.REQUIRED.getFieldSettingOptions())
            {
                ((AppCompatTextView) view.findViewById(R.id.general_ledger_account_code_text_view))
                        .setText(getString(R.string.label_required_general_ledger_account));
            }

            if (group.getDepartmentUnitMode() == AppConstants.FIELD_SETTING_OPTIONS.REQUIRED.getFieldSettingOptions())
            {
                ((AppCompatTextView) view.findViewById(R.id.department_code_text_view))
                        .setText(getString(R.string.label_required_department));
            }

            if (group.getShiftUnitMode() == AppConstants.FIELD_SETTING_OPTIONS.REQUIRED.getFieldSettingOptions())
            {
                ((AppCompatTextView) view.findViewById(R.id.shift_code_text_view))
                        .setText(getString(R.string.label_required_shift));
            }

            if (group.getUnionUnitMode() == AppConstants.FIELD_SETTING_OPTIONS.REQUIRED.getFieldSettingOptions())
            {
                ((AppCompatTextView) view.findViewById(R.id.labor_union_code_text_view))
                        .setText(getString(R.string.label_required_union));
            }
            if (group.getUnionLocalUnitMode() == AppConstants.FIELD_SETTING_OPTIONS.REQUIRED.getFieldSettingOptions())
            {
                ((AppCompatTextView) view.findViewById(R.id.labor_union_local_code_text_view))
                        .setText(getString(R.string.label_required_union_local));
            }
            if (group.getUnionClassUnitMode() == AppConstants.FIELD_SETTING_OPTIONS.REQUIRED.getFieldSettingOptions())
            {
                ((AppCompatTextView) view.findViewById(R.id.labor_union_class_code_text_view))
                        .setText(getString(R.string.label_required_union_class));
            }
            if (!isAddTimeCard)
            {
                if (group.getDescriptionUnitMode() == AppConstants.FIELD_SETTING_OPTIONS.REQUIRED.getFieldSettingOptions())
                {
                    ((AppCompatTextView) view.findViewById(R.id.description_text_view)).setText(getString(R.string.label_required_description));
                }
                if (group.getCustomField1UnitMode() == AppConstants.FIELD_SETTING_OPTIONS.REQUIRED.getFieldSettingOptions())
                {
                    Setting customField1Setting = DaoHelper.getInstance().getSetting("d34cdb6e-44d4-4d17-9844-a4dc00b987d9");
                    ((AppCompatTextView) view.findViewById(R.id.custom_field_1_name_text_view)).setText(String.format(getString(R.string.label_required_custom_field), customField1Setting.getEffectiveValue()));
                }
                if (group.getCustomField2UnitMode() == AppConstants.FIELD_SETTING_OPTIONS.REQUIRED.getFieldSettingOptions())
                {
                    Setting customField2Setting = DaoHelper.getInstance().getSetting("cc10cf13-8fe1-4956-a759-a4dc00b9a7cb");
                    ((AppCompatTextView) view.findViewById(R.id.custom_field_2_name_text_view))
                            .setText(String.format(getString(R.string.label_required_custom_field), customField2Setting.getEffectiveValue()));
                }
                if (group.getCustomField3UnitMode() == AppConstants.FIELD_SETTING_OPTIONS.REQUIRED.getFieldSettingOptions())
                {
                    Setting customField3Setting = DaoHelper.getInstance().getSetting("b4f43240-69b2-4aaa-a4d8-a4dc00b9bd1c");
                    ((AppCompatTextView) view.findViewById(R.id.custom_field_3_name_text_view))
                            .setText(String.format(getString(R.string.label_required_custom_field), customField3Setting.getEffectiveValue()));
                }
                if (group.getCustomField4UnitMode() == AppConstants.FIELD_SETTING_OPTIONS.REQUIRED.getFieldSettingOptions())
                {
                    Setting customField4Setting = DaoHelper.getInstance().getSetting("e75aa34e-ab8d-4db9-a349-a4dc00b9d683");
                    ((AppCompatTextView) view.findViewById(R.id.custom_field_4_name_text_view))
                            .setText(String.format(getString(R.string.label_required_custom_field), customField4Setting.getEffectiveValue()));
                }
                if (group.getCustomField5UnitMode() == AppConstants.FIELD_SETTING_OPTIONS.REQUIRED.getFieldSettingOptions())
                {
                    Setting customField5Setting = DaoHelper.getInstance().getSetting("4a914839-04e9-4a21-aa10-a4dc00b9f0eb");
                    ((AppCompatTextView) view.findViewById(R.id.custom_field_5_name_text_view))
                            .setText(String.format(getString(R.string.label_required_custom_field), customField5Setting.getEffectiveValue()));
                }
            }
        }
        catch (Exception exception)
        {
            LogUtility.printErrorMessage(CLASS_TAG, exception);
        }
    }

    /**
     * Time-card mode depends only on isUnSavedData. Otherwise the description text is also
     * compared with the original kept in the tag. Typing into an empty original, clearing a
     * non-empty one, or changing its text each require confirmation. Assumes the view exists.
     */
    private boolean canDismissDialogWithoutConfirm()
    {
        if (!isUnSavedData && !isAddTimeCard)
        {
            AppCompatEditText descriptionEditText = (AppCompatEditText) getView().findViewById(R.id.description_edit_text);
            String description = descriptionEditText.getText().toString();
            String originalDescription = (String) descriptionEditText.getTag();

            if ((Utility.isEmpty(originalDescription) && !Utility.isEmpty(description))
                    || (!Utility.isEmpty(originalDescription) && Utility.isEmpty(description)))
            {
                return false;
            }

            if (!Utility.isEmpty(originalDescription) && !Utility.isEmpty(description) &&
                    !description.equals(originalDescription))
            {
                return false;
            }
        }

        return !isUnSavedData;
    }
    /**
     * Applies the group's field modes to the layout. It hides disabled rows, hiding category also
     * when cost code is disabled, and limits the description. It enables the add buttons per the
     * approval path, hides disabled custom fields, then calls markRequiredField. An exception
     * stops the remaining steps and is only logged.
     */
    private void checkForGroupPermission(View view)
    {
        if (view == null || group == null)
        {
            return;
        }

        try
        {
            if (isAddTimeCard && !group.getShouldAllowDefaultTimeSheetCodings())
            {
                view.findViewById(R.id.add_default_coding).setVisibility(View.GONE);
            }

            if (group.getProjectUnitMode() == AppConstants.FIELD_SETTING_OPTIONS.DISABLED.getFieldSettingOptions())
            {
                view.findViewById(R.id.add_time_job_layout).setVisibility(View.GONE);
            }
            if (group.getCostCodeUnitMode() == AppConstants.FIELD_SETTING_OPTIONS.DISABLED.getFieldSettingOptions())
            {
                view.findViewById(R.id.cost_code_layout).setVisibility(View.GONE);
            }
            if (group.getCategoryUnitMode() == AppConstants.FIELD_SETTING_OPTIONS.DISABLED.getFieldSettingOptions() ||
                    group.getCostCodeUnitMode() == AppConstants.FIELD_SETTING_OPTIONS.DISABLED.getFieldSettingOptions())
            {
                view.findViewById(R.id.category_layout).setVisibility(View.GONE);
            }
            if (group.getCertifiedClassUnitMode() == AppConstants.FIELD_SETTING_OPTIONS.DISABLED.getFieldSettingOptions())
            {
                view.findViewById(R.id.certified_class_layout).setVisibility(View.GONE);
            }
            if (group.getAccountUnitMode() == AppConstants.FIELD_SETTING_OPTIONS.DISABLED.getFieldSettingOptions())
            {
                view.findViewById(R.id.general_ledger_account_layout).setVisibility(View.GONE);
            }
            if (group.getShiftUnitMode() == AppConstants.FIELD_SETTING_OPTIONS.DISABLED.getFieldSettingOptions())
            {
                view.findViewById(R.id.shift_layout).setVisibility(View.GONE);
            }
            if (group.getDepartmentUnitMode() == AppConstants.FIELD_SETTING_OPTIONS.DISABLED.getFieldSettingOptions())
            {
                view.findViewById(R.id.department_layout).setVisibility(View.GONE);
            }
            if (group.getUnionUnitMode() == AppConstants.FIELD_SETTING_OPTIONS.DISABLED.getFieldSettingOptions())
            {
                view.findViewById(R.id.union_layout).setVisibility(View.GONE);
            }
            if (group.getUnionLocalUnitMode() == AppConstants.FIELD_SETTING_OPTIONS.DISABLED.getFieldSettingOptions())
            {
                view.findViewById(R.id.union_local_layout).setVisibility(View.GONE);
            }
            if (group.getUnionClassUnitMode() == AppConstants.FIELD_SETTING_OPTIONS.DISABLED.getFieldSettingOptions())
            {
                view.findViewById(R.id.union_class_layout).setVisibility(View.GONE);
            }
            if (!RemotePayrollHelper.getInstance().isUnitDescriptionEnabled(group))
            {
                view.findViewById(R.id.description_layout).setVisibility(View.GONE);
            }
            else
            {
                AppCompatEditText descriptionEditText = (AppCompatEditText) view.findViewById(R.id.description_edit_text);

                Setting setting = DaoHelper.getInstance().getSetting("81ff949f-8072-467e-ba56-a4eb00a1e817");
                if (setting != null && !Utility.isEmpty(setting.getEffectiveValue()))
                {
                    // Any non-empty setting value other than 25, 30, 50, 100 or 1000 leaves the
                    // limit at 100 characters.
                    int characterSize = 100;
                    String effectiveValue = setting.getEffectiveValue();
                    if (effectiveValue.equalsIgnoreCase("25"))
                    {
                        characterSize = 25;
                    }
                    else if (effectiveValue.equalsIgnoreCase("30"))
                    {
                        characterSize = 30;
                    }
                    else if (effectiveValue.equalsIgnoreCase("50"))
                    {
                        characterSize = 50;
                    }
                    else if (effectiveValue.equalsIgnoreCase("100"))
                    {
                        characterSize = 100;
                    }
                    else if (effectiveValue.equalsIgnoreCase("1000"))
                    {
                        characterSize = 1000;
                    }
                    descriptionEditText.setFilters(new InputFilter[]{
                            new InputFilter.LengthFilter(characterSize),
                            new XmlSpecificCharacterFilter()
                    });

                    // The description gets this click listener only when the length setting
                    // exists. onClick uses it to make the field focusable after a reset.
                    descriptionEditText.setOnClickListener(this);
                }
            }

            ApprovalPath approvalPath = RemotePayrollHelper.getInstance().getApprovalPath();
            // Without an approval path, editing is treated as not allowed, so both add buttons
            // turn grey and lose their listener.
            boolean canEdit = false;
            if (approvalPath != null)
            {
                canEdit = approvalPath.getCanEdit();
            }
            AppCompatButton addButton = (AppCompatButton) view.findViewById(R.id.add_button);
            AppCompatButton addAndResetButton = (AppCompatButton) view.findViewById(R.id.add_and_reset_button);
            addButton.setTextColor(canEdit ? getResources().getColor(R.color.orange) : getResources().getColor(R.color.light_dark_gray));
            addButton.setOnClickListener(canEdit ? this : null);
            addAndResetButton.setTextColor(canEdit ? getResources().getColor(R.color.orange) : getResources().getColor(R.color.light_dark_gray));
            addAndResetButton.setOnClickListener(canEdit ? this : null);

            if (!isAddTimeCard)
            {
                AppPref.getInstance();

                if (group.getCustomField1UnitMode() == AppConstants.FIELD_SETTING_OPTIONS.DISABLED.getFieldSettingOptions())
                {
                    view.findViewById(R.id.custom_field_1_layout).setVisibility(View.GONE);
                }
                if (group.getCustomField2UnitMode() == AppConstants.FIELD_SETTING_OPTIONS.DISABLED.getFieldSettingOptions())
                {
                    view.findViewById(R.id.custom_field_2_layout).setVisibility(View.GONE);
                }
                if (group.getCustomField3UnitMode() == AppConstants.FIELD_SETTING_OPTIONS.DISABLED.getFieldSettingOptions())
                {
                    view.findViewById(R.id.custom_field_3_layout).setVisibility(View.GONE);
                }
                if (group.getCustomField4UnitMode() == AppConstants.FIELD_SETTING_OPTIONS.DISABLED.getFieldSettingOptions())
                {
                    view.findViewById(R.id.custom_field_4_layout).setVisibility(View.GONE);
                }
                if (group.getCustomField5UnitMode() == AppConstants.FIELD_SETTING_OPTIONS.DISABLED.getFieldSettingOptions())
                {
                    view.findViewById(R.id.custom_field_5_layout).setVisibility(View.GONE);
                }
            }
            markRequiredField(view);
        }
        catch (Exception exception)
        {
            LogUtility.printErrorMessage(CLASS_TAG, exception);
        }
    }

    /**
     * Posts the next picker's name to handler with a 100 ms delay, so the launch happens after the
     * current onActivityResult has returned instead of inside it.
     */
    private void showHierarchicalPicker(String pickerType)
    {
        Bundle bundle = new Bundle();
        bundle.putString("PickerEntityName", pickerType);
        Message message = new Message();
        message.setData(bundle);
        handler.sendMessageDelayed(message, 100);
    }

    /**
     * Creates one Time for every combination of employee, date, cost code, category and certified
     * class, with an empty list counting as a single null slot. For example, 2 employees, 3 dates,
     * 2 cost codes, no category and 1 class give 2×3×2×1×1 = 12 records. Each is saved locally by
     * getUpdatedTime and added to one AddEmployeeTimes request.
     */
    private void addTimeForSelection()
    {
        View view = getView();
        if (view == null)
        {
            return;
        }
        AddEmployeeTimes timeWebAPI = new AddEmployeeTimes(getApplicationWeakContext());

        // All records start from one template holding the shared fields. getUpdatedTime clones it
        // per combination, so changes to one record do not touch the others.
        Time masterTime = getMasterTime();
        for (Employee elementEmployee : employeeList)
        {
            for (String elementdate : dateList)
            {
                long dateRes = DateConversion.fromStringToLong(elementdate, systemDateFormat);
                // In a standard group the list ids are already StandardCostCode and
                // StandardCategory ids. The job branch below has to convert them.
                if (group != null && group.getShouldUseStandardCostCodes())
                {
                    if (!selectedCostCodes.isEmpty())
                    {
                        for (Long elementCC : selectedCostCodes)
                        {
                            StandardCostCode standardCostCodeRes =
                                    DaoHelper.getInstance().getStandardCostCode(elementCC);

                            if (!selectedCategories.isEmpty())
                            {
                                for (Long elementCat : selectedCategories)
                                {
                                    StandardCategory standardCategoryRes = DaoHelper.getInstance().getStandardCategory(elementCat);
                                    if (!selectedCertifiedClass.isEmpty())
                                    {
                                        for (Long elementCertifiedClass : selectedCertifiedClass)
                                        {
                                            CertifiedClass certifiedClass = DaoHelper.getInstance().getCertifiedClass(elementCertifiedClass);
                                            Time updatedTime = getUpdatedTime(masterTime, elementEmployee, dateRes, standardCostCodeRes, standardCategoryRes,
                                                    certifiedClass);
                                            timeWebAPI.addTime(updatedTime);
                                        }
                                    }
                                    else
                                    {
                                        Time updatedTime = getUpdatedTime(masterTime, elementEmployee, dateRes, standardCostCodeRes, standardCategoryRes, null);
                                        timeWebAPI.addTime(updatedTime);
                                    }
                                }
                            }
                            else
                            {
                                if (!selectedCertifiedClass.isEmpty())
                                {
                                    for (Long elementCertifiedClass : selectedCertifiedClass)
                                    {
                                        CertifiedClass certifiedClass = DaoHelper.getInstance().getCertifiedClass(elementCertifiedClass);
                                        Time updatedTime = getUpdatedTime(masterTime, elementEmployee, dateRes, standardCostCodeRes, null,
                                                certifiedClass);
                                        timeWebAPI.addTime(updatedTime);
                                    }
                                }
                                else
                                {
                                    Time updatedTime = getUpdatedTime(masterTime, elementEmployee, dateRes, standardCostCodeRes, null, null);
                                    timeWebAPI.addTime(updatedTime);
                                }
                            }
                        }
                    }
                    else
                    {
                        if (!selectedCategories.isEmpty())
                        {
                            for (Long elementCat : selectedCategories)
                            {
                                StandardCategory standardCategoryRes = DaoHelper.getInstance().getStandardCategory(elementCat);
                                if (!selectedCertifiedClass.isEmpty())
                                {
                                    for (Long elementCertifiedClass : selectedCertifiedClass)
                                    {
                                        CertifiedClass certifiedClass = DaoHelper.getInstance().getCertifiedClass(elementCertifiedClass);
                                        Time updatedTime = getUpdatedTime(masterTime, elementEmployee, dateRes, null, standardCategoryRes,
                                                certifiedClass);
                                        timeWebAPI.addTime(updatedTime);
                                    }
                                }
                                else
                                {
                                    Time updatedTime = getUpdatedTime(masterTime, elementEmployee, dateRes, null, standardCategoryRes, null);
                                    timeWebAPI.addTime(updatedTime);
                                }
                            }
                        }
                        else
                        {
                            if (!selectedCertifiedClass.isEmpty())
                            {
                                for (Long elementCertifiedClass : selectedCertifiedClass)
                                {
                                    CertifiedClass certifiedClass = DaoHelper.getInstance().getCertifiedClass(elementCertifiedClass);
                                    Time updatedTime = getUpdatedTime(masterTime, elementEmployee, dateRes, null, null,
                                            certifiedClass);
                                    timeWebAPI.addTime(updatedTime);
                                }
                            }
                            else
                            {
                                Time updatedTime = getUpdatedTime(masterTime, elementEmployee, dateRes, null, null, null);
                                timeWebAPI.addTime(updatedTime);
                            }
                        }
                    }
                }
                else
                {
                    if (!selectedCostCodes.isEmpty())
                    {
                        // With several job cost codes, the category list holds StandardCategory
                        // ids. With one, it holds Category ids that are converted to their
                        // standard category. This matches which picker onCategoryClick opened.
                        boolean isSelectedCostCodesMoreThanOne = selectedCostCodes.size() > 1;
                        for (Long elementCC : selectedCostCodes)
                        {
                            CostCode costCodeRes = DaoHelper.getInstance().getCostCode(elementCC);

                            if (!selectedCategories.isEmpty())
                            {
                                for (Long elementCat : selectedCategories)
                                {
                                    StandardCategory standardCategoryRes = isSelectedCostCodesMoreThanOne ?
                                            DaoHelper.getInstance().getStandardCategory(elementCat) :
                                            DaoHelper.getInstance().getCategory(elementCat).getStandardCategory();
                                    if (!selectedCertifiedClass.isEmpty())
                                    {
                                        for (Long elementCertifiedClass : selectedCertifiedClass)
                                        {
                                            CertifiedClass certifiedClass = DaoHelper.getInstance().getCertifiedClass(elementCertifiedClass);
                                            Time updatedTime = getUpdatedTime(masterTime, elementEmployee, dateRes, costCodeRes.getStandardCostCode(), standardCategoryRes,
                                                    certifiedClass);
                                            timeWebAPI.addTime(updatedTime);
                                        }
                                    }
                                    else
                                    {
                                        Time updatedTime = getUpdatedTime(masterTime, elementEmployee, dateRes, costCodeRes.getStandardCostCode(), standardCategoryRes, null);
                                        timeWebAPI.addTime(updatedTime);
                                    }
                                }
                            }
                            else
                            {
                                if (!selectedCertifiedClass.isEmpty())
                                {
                                    for (Long elementCertifiedClass : selectedCertifiedClass)
                                    {
                                        CertifiedClass certifiedClass = DaoHelper.getInstance().getCertifiedClass(elementCertifiedClass);
                                        Time updatedTime = getUpdatedTime(masterTime, elementEmployee, dateRes, costCodeRes.getStandardCostCode(), null,
                                                certifiedClass);
                                        timeWebAPI.addTime(updatedTime);
                                    }
                                }
                                else
                                {
                                    Time updatedTime = getUpdatedTime(masterTime, elementEmployee, dateRes, costCodeRes.getStandardCostCode(), null, null);
                                    timeWebAPI.addTime(updatedTime);
                                }
                            }
                        }
                    }
                    else
                    {
                        if (!selectedCertifiedClass.isEmpty())
                        {
                            for (Long elementCertifiedClass : selectedCertifiedClass)
                            {
                                CertifiedClass certifiedClass = DaoHelper.getInstance().getCertifiedClass(elementCertifiedClass);
                                Time updatedTime = getUpdatedTime(masterTime, elementEmployee, dateRes, null, null,
                                        certifiedClass);
                                timeWebAPI.addTime(updatedTime);
                            }
                        }
                        else
                        {
                            Time updatedTime = getUpdatedTime(masterTime, elementEmployee, dateRes, null, null, null);
                            timeWebAPI.addTime(updatedTime);
                        }
                    }
                }
            }
        }
        // Records are already saved locally. The server request is queued only when online and
        // when at least one record was added.
        if (BackgroundSyncManager.getInstance().isNetworkAvailable())
        {
            boolean isAddTimeEvent = timeWebAPI.getCount() > 0;
            if (isAddTimeEvent)
            {
                RemotePayrollHelper.logTimeEventToFirebase(true, true, "TimeEntry");
                BackgroundSyncManager.getInstance().addWebAPI(timeWebAPI, AppConstants.HttpPriority.High);
            }
        }
        if (BaseActivity.isTablet)
        {
            setFragmentResult(1, null);
        }
        // The saved description becomes the new baseline for canDismissDialogWithoutConfirm, and
        // the unsaved flag is cleared before the success message.
        AppCompatEditText descriptionEditText = (AppCompatEditText) view.findViewById(R.id.description_edit_text);
        descriptionEditText.setTag(descriptionEditText.getText().toString());
        isUnSavedData = false;
        showWarningDialog(getString(R.string.msg_time_record_was_added_successfully));
    }
    /**
     * Builds the same cross product as addTimeForSelection without dates, one TimeCard per
     * employee and coding combination. getUpdatedTimeCard returns null for combinations that
     * already exist, and those are skipped. The new cards go out in one AddEmployeeTimeCards
     * request at normal priority when online.
     */
    private void addTimeCardForSelection()
    {
        TimeCard masterTimeCard = getMasterTimeCard();
        List<TimeCard> timeCardList = new ArrayList<>();

        for (Employee elementEmployee : employeeList)
        {
            if (group != null && group.getShouldUseStandardCostCodes())
            {
                if (!selectedCostCodes.isEmpty())
                {
                    for (Long elementCC : selectedCostCodes)
                    {
                        StandardCostCode standardCostCodeRes = DaoHelper.getInstance().getStandardCostCode(elementCC);

                        if (!selectedCategories.isEmpty())
                        {
                            for (Long elementCat : selectedCategories)
                            {
                                StandardCategory standardCategoryRes = DaoHelper.getInstance().getStandardCategory(elementCat);
                                if (!selectedCertifiedClass.isEmpty())
                                {
                                    for (Long elementCertifiedClass : selectedCertifiedClass)
                                    {
                                        CertifiedClass certifiedClass = DaoHelper.getInstance().getCertifiedClass(elementCertifiedClass);
                                        TimeCard updatedTimeCard = getUpdatedTimeCard(masterTimeCard, elementEmployee, standardCostCodeRes, standardCategoryRes,
                                                certifiedClass);
                                        if (updatedTimeCard != null)
                                        {
                                            timeCardList.add(updatedTimeCard);
                                        }
                                    }
                                }
                                else
                                {
                                    TimeCard updatedTimeCard = getUpdatedTimeCard(masterTimeCard, elementEmployee, standardCostCodeRes, standardCategoryRes, null);
                                    if (updatedTimeCard != null)
                                    {
                                        timeCardList.add(updatedTimeCard);
                                    }
                                }
                            }
                        }
                        else
                        {
                            if (!selectedCertifiedClass.isEmpty())
                            {
                                for (Long elementCertifiedClass : selectedCertifiedClass)
                                {
                                    CertifiedClass certifiedClass = DaoHelper.getInstance().getCertifiedClass(elementCertifiedClass);
                                    TimeCard updatedTimeCard = getUpdatedTimeCard(masterTimeCard, elementEmployee, standardCostCodeRes,
                                            null, certifiedClass);
                                    if (updatedTimeCard != null)
                                    {
                                        timeCardList.add(updatedTimeCard);
                                    }
                                }
                            }
                            else
                            {
                                TimeCard updatedTimeCard = getUpdatedTimeCard(masterTimeCard, elementEmployee, standardCostCodeRes, null, null);
                                if (updatedTimeCard != null)
                                {
                                    timeCardList.add(updatedTimeCard);
                                }
                            }
                        }
                    }
                }
                else
                {
                    if (!selectedCategories.isEmpty())
                    {
                        for (Long elementCat : selectedCategories)
                        {
                            StandardCategory standardCategoryRes = DaoHelper.getInstance().getStandardCategory(elementCat);
                            if (!selectedCertifiedClass.isEmpty())
                            {
                                for (Long elementCertifiedClass : selectedCertifiedClass)
                                {
                                    CertifiedClass certifiedClass = DaoHelper.getInstance().getCertifiedClass(elementCertifiedClass);
                                    TimeCard updatedTimeCard = getUpdatedTimeCard(masterTimeCard, elementEmployee, null, standardCategoryRes,
                                            certifiedClass);
                                    if (updatedTimeCard != null)
                                    {
                                        timeCardList.add(updatedTimeCard);
                                    }
                                }
                            }
                            else
                            {
                                TimeCard updatedTimeCard = getUpdatedTimeCard(masterTimeCard, elementEmployee, null, standardCategoryRes, null);
                                if (updatedTimeCard != null)
                                {
                                    timeCardList.add(updatedTimeCard);
                                }
                            }
                        }
                    }
                    else
                    {
                        if (!selectedCertifiedClass.isEmpty())
                        {
                            for (Long elementCertifiedClass : selectedCertifiedClass)
                            {
                                CertifiedClass certifiedClass = DaoHelper.getInstance().getCertifiedClass(elementCertifiedClass);
                                TimeCard updatedTimeCard = getUpdatedTimeCard(masterTimeCard, elementEmployee, null,
                                        null, certifiedClass);
                                if (updatedTimeCard != null)
                                {
                                    timeCardList.add(updatedTimeCard);
                                }
                            }
                        }
                        else
                        {
                            TimeCard updatedTimeCard = getUpdatedTimeCard(masterTimeCard, elementEmployee, null, null, null);
                            if (updatedTimeCard != null)
                            {
                                timeCardList.add(updatedTimeCard);
                            }
                        }
                    }
                }
            }
            else
            {
                if (!selectedCostCodes.isEmpty())
                {
                    // Category ids are read as StandardCategory when several job cost codes are
                    // chosen and as Category otherwise, as in addTimeForSelection.
                    boolean isSelectedCostCodesMoreThanOne = selectedCostCodes.size() > 1;
                    for (Long elementCC : selectedCostCodes)
                    {
                        CostCode costCodeRes = DaoHelper.getInstance().getCostCode(elementCC);
                        if (!selectedCategories.isEmpty())
                        {
                            for (Long elementCat : selectedCategories)
                            {
                                StandardCategory standardCategoryRes = isSelectedCostCodesMoreThanOne ?
                                        DaoHelper.getInstance().getStandardCategory(elementCat) :
                                        DaoHelper.getInstance().getCategory(elementCat).getStandardCategory();
                                if (!selectedCertifiedClass.isEmpty())
                                {
                                    for (Long elementCertifiedClass : selectedCertifiedClass)
                                    {
                                        CertifiedClass certifiedClass = DaoHelper.getInstance().getCertifiedClass(elementCertifiedClass);
                                        TimeCard updatedTimeCard = getUpdatedTimeCard(masterTimeCard, elementEmployee, costCodeRes.getStandardCostCode(),
                                                standardCategoryRes,
                                                certifiedClass);
                                        if (updatedTimeCard != null)
                                        {
                                            timeCardList.add(updatedTimeCard);
                                        }
                                    }
                                }
                                else
                                {
                                    TimeCard updatedTimeCard = getUpdatedTimeCard(masterTimeCard, elementEmployee, costCodeRes.getStandardCostCode(), standardCategoryRes, null);
                                    if (updatedTimeCard != null)
                                    {
                                        timeCardList.add(updatedTimeCard);
                                    }
                                }
                            }
                        }
                        else
                        {
                            if (!selectedCertifiedClass.isEmpty())
                            {
                                for (Long elementCertifiedClass : selectedCertifiedClass)
                                {
                                    CertifiedClass certifiedClass = DaoHelper.getInstance().getCertifiedClass(elementCertifiedClass);
                                    TimeCard updatedTimeCard = getUpdatedTimeCard(masterTimeCard, elementEmployee, costCodeRes.getStandardCostCode(),
                                            null,
                                            certifiedClass);
                                    if (updatedTimeCard != null)
                                    {
                                        timeCardList.add(updatedTimeCard);
                                    }
                                }
                            }
                            else
                            {
                                TimeCard updatedTimeCard = getUpdatedTimeCard(masterTimeCard, elementEmployee, costCodeRes.getStandardCostCode(), null, null);
                                if (updatedTimeCard != null)
                                {
                                    timeCardList.add(updatedTimeCard);
                                }
                            }
                        }
                    }
                }
                else
                {
                    if (!selectedCertifiedClass.isEmpty())
                    {
                        for (Long elementCertifiedClass : selectedCertifiedClass)
                        {
                            CertifiedClass certifiedClass = DaoHelper.getInstance().getCertifiedClass(elementCertifiedClass);
                            TimeCard updatedTimeCard = getUpdatedTimeCard(masterTimeCard, elementEmployee,
                                    null,
                                    null,
                                    certifiedClass);
                            if (updatedTimeCard != null)
                            {
                                timeCardList.add(updatedTimeCard);
                            }
                        }
                    }
                    else
                    {
                        TimeCard updatedTimeCard = getUpdatedTimeCard(masterTimeCard, elementEmployee, null, null, null);
                        if (updatedTimeCard != null)
                        {
                            timeCardList.add(updatedTimeCard);
                        }
                    }
                }
            }
        }
        // The refresh result is sent only when at least one card was created. When every
        // combination already existed, the same success message is shown but no result is sent.
        if (timeCardList.size() > 0)
        {
            AddEmployeeTimeCards timeCardWebAPI = new AddEmployeeTimeCards(getApplicationWeakContext());
            timeCardWebAPI.setTimeCardList(timeCardList);

            if (BackgroundSyncManager.getInstance().isNetworkAvailable())
            {
                BackgroundSyncManager.getInstance().addWebAPI(timeCardWebAPI, AppConstants.HttpPriority.Normal);
            }

            isUnSavedData = false;

            showWarningDialog(getString(R.string.msg_time_card_record_was_added_successfully));
            if (BaseActivity.isTablet)
            {
                Intent intent = new Intent();
                intent.putExtra(ON_ADD_TIME_CARD_REFRESH, true);
                setFragmentResult(Activity.RESULT_OK, intent);
            }
        }
        else
        {
            isUnSavedData = false;
            showWarningDialog(getString(R.string.msg_time_card_record_was_added_successfully));
        }
    }
    /**
     * Only units, description and the custom fields that are not disabled can change on an
     * existing Time. The Time is marked dirty and saved locally, and when online it is re-sent in
     * an AddEmployeeTimes request at high priority.
     */
    private void saveTimeEntryChanges()
    {
        View view = getView();
        if (view == null)
        {
            return;
        }

        try
        {
            Time time = DaoHelper.getInstance().getTime(timeId);
            time.setUnits(units);
            AppCompatEditText descriptionEditText = (AppCompatEditText) view.findViewById(R.id.description_edit_text);
            String description = descriptionEditText.getText().toString();
            time.setDesc(description);
            if (group != null)
            {
                if (group.getCustomField1UnitMode() != AppConstants.FIELD_SETTING_OPTIONS.DISABLED.getFieldSettingOptions())
                {
                    AppCompatEditText customField1EditText = (AppCompatEditText) view.findViewById(R.id.custom_field_1_edit_text);
                    time.setCustomField1(customField1EditText.getText().toString());
                }

                if (group.getCustomField2UnitMode() != AppConstants.FIELD_SETTING_OPTIONS.DISABLED.getFieldSettingOptions())
                {
                    AppCompatEditText customField2EditText = (AppCompatEditText) view.findViewById(R.id.custom_field_2_edit_text);
                    time.setCustomField2(customField2EditText.getText().toString());
                }

                if (group.getCustomField3UnitMode() != AppConstants.FIELD_SETTING_OPTIONS.DISABLED.getFieldSettingOptions())
                {
                    AppCompatEditText customField3EditText = (AppCompatEditText) view.findViewById(R.id.custom_field_3_edit_text);
                    time.setCustomField3(customField3EditText.getText().toString());
                }

                if (group.getCustomField4UnitMode() != AppConstants.FIELD_SETTING_OPTIONS.DISABLED.getFieldSettingOptions())
                {
                    AppCompatEditText customField4EditText = (AppCompatEditText) view.findViewById(R.id.custom_field_4_edit_text);
                    time.setCustomField4(customField4EditText.getText().toString());
                }

                if (group.getCustomField5UnitMode() != AppConstants.FIELD_SETTING_OPTIONS.DISABLED.getFieldSettingOptions())
                {
                    AppCompatEditText customField5EditText = (AppCompatEditText) view.findViewById(R.id.custom_field_5_edit_text);
                    time.setCustomField5(customField5EditText.getText().toString());
                }
            }

            time.setIsDirty(true);
            time.save();

            if (BackgroundSyncManager.getInstance().isNetworkAvailable())
            {
                RemotePayrollHelper.logTimeEventToFirebase(true, false, "TimeEntry");

                AddEmployeeTimes timeWebAPI = new AddEmployeeTimes(getApplicationWeakContext());
                timeWebAPI.addTime(time);
                // High priority for time add operations
                BackgroundSyncManager.getInstance().addWebAPI(timeWebAPI, AppConstants.HttpPriority.High);
                // A separate description update is queued only for a Time the server already
                // knows, meaning it has a server key, and only when the group's description field
                // is not disabled.
                if (!Utility.isEmpty(time.getServerKey()) && group != null &&
                        group.getDescriptionUnitMode() != AppConstants.FIELD_SETTING_OPTIONS.DISABLED.getFieldSettingOptions())
                {
                    UpdateDescription updateDescriptionWebAPI = new UpdateDescription(getApplicationWeakContext());
                    updateDescriptionWebAPI.setTimeServerId(time.getServerKey());
                    updateDescriptionWebAPI.setUpdatedDescription(description);
                    BackgroundSyncManager.getInstance().addWebAPI(updateDescriptionWebAPI, AppConstants.HttpPriority.High);
                }
            }
            if (BaseActivity.isTablet)
            {
                setFragmentResult(1, null);
            }
            showWarningDialog(getString(R.string.msg_time_record_was_updated_successfully));
        }
        catch (Exception exception)
        {
            LogUtility.printErrorMessage(CLASS_TAG, exception);
        }
    }
    /**
     * Builds the template shared by every new Time. Each id is set together with its server key
     * only when the entity exists locally, so an id whose lookup fails is left at its default.
     * Description and custom fields are read from the view, and the description is encoded.
     */
    private Time getMasterTime()
    {
        Time masterTime = new Time();
        masterTime.setPeriodEndDate(RemotePayrollHelper.getInstance().getPeriodEndDate());
        masterTime.setGroupId(groupId);
        // Dereferences group directly, so a group must be resolved before adding time.
        masterTime.setGroupServerKey(this.group.getServerKey());
        PayType payTypeElement = DaoHelper.getInstance().getPayType(payTypeId);
        if (payTypeElement != null)
        {
            masterTime.setPayTypeId(payTypeId);
            masterTime.setPayTypeServerKey(payTypeElement.getServerKey());
        }

        Job job = DaoHelper.getInstance().getJob(jobId);
        if (job != null)
        {
            masterTime.setJobId(jobId);
            masterTime.setJobServerKey(job.getServerKey());
        }
        GeneralLedgerAccount generalLedgerAccount = DaoHelper.getInstance().getGeneralLedgerAccount(generalLedgerAccountId);
        if (generalLedgerAccount != null)
        {
            masterTime.setGeneralLedgerAccountId(generalLedgerAccountId);
            masterTime.setGeneralLedgerAccountServerKey(generalLedgerAccount.getServerKey());
        }
        Department department = DaoHelper.getInstance().getDepartment(departmentId);
        if (department != null)
        {
            masterTime.setDepartmentId(departmentId);
            masterTime.setDepartmentServerKey(department.getServerKey());
        }
        Shift shift = DaoHelper.getInstance().getShift(shiftId);
        if (shift != null)
        {
            masterTime.setShiftId(shiftId);
            masterTime.setShiftServerKey(shift.getServerKey());
        }
        LaborUnion laborUnion = DaoHelper.getInstance().getLaborUnion(laborUnionId);
        if (laborUnion != null)
        {
            masterTime.setLaborUnionId(laborUnionId);
            masterTime.setLaborUnionServerKey(laborUnion.getServerKey());
        }
        LaborUnionLocal laborUnionLocal = DaoHelper.getInstance().getLaborUnionLocal(laborUnionLocalId);
        if (laborUnionLocal != null)
        {
            masterTime.setLaborUnionLocalId(laborUnionLocalId);
            masterTime.setLaborUnionLocalServerKey(laborUnionLocal.getServerKey());
        }
        LaborUnionClass laborUnionClass = DaoHelper.getInstance().getLaborUnionClass(laborUnionClassId);
        if (laborUnionClass != null)
        {
            masterTime.setLaborUnionClassId(laborUnionClassId);
            masterTime.setLaborUnionClassServerKey(laborUnionClass.getServerKey());
        }
        masterTime.setUnits(units);
        // Level 2 is the same level getUpdatedTime requires of an existing Time before merging
        // units into it.
        masterTime.setLevel(2);
        masterTime.setExistsOnServer(false);
        masterTime.setIsArchived(false);
        masterTime.setIsDirty(false);

        // Without a view the template has no description or custom fields, but it still carries
        // every coding id.
        View view = getView();
        if (view == null)
        {
            return masterTime;
        }

        AppCompatEditText descriptionEditText = (AppCompatEditText) view.findViewById(R.id.description_edit_text);
        masterTime.setDesc(Utility.getEncodedString(descriptionEditText.getText().toString()));

        if (group != null)
        {
            if (group.getCustomField1UnitMode() != AppConstants.FIELD_SETTING_OPTIONS.DISABLED.getFieldSettingOptions())
            {
                AppCompatEditText customField1EditText = (AppCompatEditText) view.findViewById(R.id.custom_field_1_edit_text);
                masterTime.setCustomField1(customField1EditText.getText().toString());
            }

            if (group.getCustomField2UnitMode() != AppConstants.FIELD_SETTING_OPTIONS.DISABLED.getFieldSettingOptions())
            {
                AppCompatEditText customField2EditText = (AppCompatEditText) view.findViewById(R.id.custom_field_2_edit_text);
                masterTime.setCustomField2(customField2EditText.getText().toString());
            }

            if (group.getCustomField3UnitMode() != AppConstants.FIELD_SETTING_OPTIONS.DISABLED.getFieldSettingOptions())
            {
                AppCompatEditText customField3EditText = (AppCompatEditText) view.findViewById(R.id.custom_field_3_edit_text);
                masterTime.setCustomField3(customField3EditText.getText().toString());
            }

            if (group.getCustomField4UnitMode() != AppConstants.FIELD_SETTING_OPTIONS.DISABLED.getFieldSettingOptions())
            {
                AppCompatEditText customField4EditText = (AppCompatEditText) view.findViewById(R.id.custom_field_4_edit_text);
                masterTime.setCustomField4(customField4EditText.getText().toString());
            }

            if (group.getCustomField5UnitMode() != AppConstants.FIELD_SETTING_OPTIONS.DISABLED.getFieldSettingOptions())
            {
                AppCompatEditText customField5EditText = (AppCompatEditText) view.findViewById(R.id.custom_field_5_edit_text);
                masterTime.setCustomField5(customField5EditText.getText().toString());
            }
        }

        return masterTime;
    }
    /**
     * Builds the template shared by every new TimeCard: group, period dates, and each coding id
     * with its server key when the entity exists. The employee and the standard codes are added
     * per copy.
     */
    private TimeCard getMasterTimeCard()
    {
        TimeCard masterTimeCard = new TimeCard();
        masterTimeCard.setGroupId(groupId);
        masterTimeCard.setStartDate(periodStartDate);
        masterTimeCard.setEndDate(periodEndDate);

        Job job = DaoHelper.getInstance().getJob(jobId);
        if (job != null)
        {
            masterTimeCard.setJobId(jobId);
            masterTimeCard.setJobServerKey(job.getServerKey());
        }
        GeneralLedgerAccount generalLedgerAccount = DaoHelper.getInstance().getGeneralLedgerAccount(generalLedgerAccountId);
        if (generalLedgerAccount != null)
        {
            masterTimeCard.setGeneralLedgerAccountId(generalLedgerAccountId);
            masterTimeCard.setGeneralLedgerAccountServerKey(generalLedgerAccount.getServerKey());
        }
        Department department = DaoHelper.getInstance().getDepartment(departmentId);
        if (department != null)
        {
            masterTimeCard.setDepartmentId(departmentId);
            masterTimeCard.setDepartmentServerKey(department.getServerKey());
        }
        Shift shift = DaoHelper.getInstance().getShift(shiftId);
        if (shift != null)
        {
            masterTimeCard.setShiftId(shiftId);
            masterTimeCard.setShiftServerKey(shift.getServerKey());
        }
        LaborUnion laborUnion = DaoHelper.getInstance().getLaborUnion(laborUnionId);
        if (laborUnion != null)
        {
            masterTimeCard.setLaborUnionId(laborUnionId);
            masterTimeCard.setLaborUnionServerKey(laborUnion.getServerKey());
        }
        LaborUnionLocal laborUnionLocal = DaoHelper.getInstance().getLaborUnionLocal(laborUnionLocalId);
        if (laborUnionLocal != null)
        {
            masterTimeCard.setLaborUnionLocalId(laborUnionLocalId);
            masterTimeCard.setLaborUnionLocalServerKey(laborUnionLocal.getServerKey());
        }
        LaborUnionClass laborUnionClass = DaoHelper.getInstance().getLaborUnionClass(laborUnionClassId);
        if (laborUnionClass != null)
        {
            masterTimeCard.setLaborUnionClassId(laborUnionClassId);
            masterTimeCard.setLaborUnionClassServerKey(laborUnionClass.getServerKey());
        }

        return masterTimeCard;
    }

    /**
     * Clones the template and fills in this combination's date, employee and codes. If a matching
     * same-day Time at level 2 exists, the clone takes over its id, becomes dirty and adds the
     * units: an existing 4 plus a new 3.5 gives 7.5, written over the existing row. It is then
     * saved locally.
     */
    private Time getUpdatedTime(Time master, Employee employee, long Date, StandardCostCode selectedCostCode, StandardCategory selectedCategory, CertifiedClass certifiedClass)
    {
        Time updatedTime = master.clone();

        try
        {
            updatedTime.setEntryDate(Date);

            if (employee != null)
            {
                updatedTime.setEmployeeId(employee.getId());
                updatedTime.setEmployeeServerKey(employee.getServerKey());
            }

            if (selectedCostCode != null)
            {
                updatedTime.setStandardCostCodeId(selectedCostCode.getId());
                updatedTime.setStandardCostCodeServerKey(selectedCostCode.getServerKey());
            }

            if (selectedCategory != null)
            {
                updatedTime.setStandardCategoryId(selectedCategory.getId());
                updatedTime.setStandardCategoryServerKey(selectedCategory.getServerKey());
            }

            if (certifiedClass != null)
            {
                updatedTime.setCertifiedClassId(certifiedClass.getId());
                updatedTime.setCertifiedClassServerKey(certifiedClass.getServerKey());
            }
            Time existingTime = getExistingTimeForTime(updatedTime);
            if (existingTime != null && existingTime.getLevel() == 2)
            {
                updatedTime.setId(existingTime.getId());
                updatedTime.setIsDirty(true);
                updatedTime.setUnits(updatedTime.getUnits() + existingTime.getUnits());
            }

            updatedTime.setLastSyncedOn(DateConversion.getCurrentDate());
            // The clone is attached to the DAO session before save(), which writes it through that
            // session.
            updatedTime.__setDaoSession(DaoHelper.getInstance().getDaoSession());
            updatedTime.save();
        }
        catch (Exception exception)
        {
            // A failed save is only logged. The Time is still returned, and the caller still adds
            // it to the request.
            LogUtility.printErrorMessage(CLASS_TAG, exception);
        }
        return updatedTime;
    }
    /**
     * Clones the template, fills in the employee and codes, and returns null when
     * isTimeCardAvailable finds an identical card. Otherwise it stamps the sync time and saves the
     * card locally. Errors are logged and the card is still returned.
     */
    private TimeCard getUpdatedTimeCard(TimeCard master, Employee employee, StandardCostCode selectedCostCode, StandardCategory selectedCategory, CertifiedClass certifiedClass)
    {
        TimeCard updatedTimeCard = master.clone();

        try
        {
            if (employee != null)
            {
                updatedTimeCard.setEmloyeeId(employee.getId());
            }

            if (selectedCostCode != null)
            {
                updatedTimeCard.setStandardCostCodeId(selectedCostCode.getId());
                updatedTimeCard.setStandardCostCodeServerKey(selectedCostCode.getServerKey());
            }

            if (selectedCategory != null)
            {
                updatedTimeCard.setStandardCategoryId(selectedCategory.getId());
                updatedTimeCard.setStandardCategoryServerKey(selectedCategory.getServerKey());
            }

            if (certifiedClass != null)
            {
                updatedTimeCard.setCertifiedClassId(certifiedClass.getId());
                updatedTimeCard.setCertifiedClassServerKey(certifiedClass.getServerKey());
            }
            if (isTimeCardAvailable(updatedTimeCard))
            {
                return null;
            }

            updatedTimeCard.setLastSyncedOn(DateConversion.getCurrentDate());
            updatedTimeCard.save();
        }
        catch (Exception exception)
        {
            LogUtility.printErrorMessage(CLASS_TAG, exception);
        }
        return updatedTimeCard;
    }
}
