/*
 * Shows a searchable list of one kind of record (employees, jobs, cost codes, ledger accounts,
 * departments, pay types, groups and more), loaded from the local database and narrowed by group
 * permissions, and passes the chosen ids back to the report fragment that opened it. onCreate
 * reads the entity kind from the arguments and builds the working group id list, initView shapes
 * the controls for that kind, and onActivityCreated fills entityList through
 * retrieveGenericEntityList. Taps change the selected flags and the two selection lists; done,
 * clear and single-choice taps push ids into PDFTimeCardReportFragment or
 * LabourDetailReportFragment and post a fragment result. For jobs and ledger accounts, typing
 * three or more characters starts a five-second countdown and then an online search, and the web
 * callbacks reload the list. While a request is in flight, isWebRequestInProgress makes clicks and
 * item taps do nothing.
 */
package com.telbeFen.ReportSection;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.global.synchronization.WebServiceRequest;
import com.global.utility.LogUtility;
import com.global.utility.OnFilterResultListener;
import com.global.utility.Utility;
import com.telbeFen.AppConstants;
import com.telbeFen.AppPref;
import com.telbeFen.Comparator.GeneralLedgerAccountListSort;
import com.telbeFen.Comparator.JobListSort;
import com.telbeFen.Comparator.PayTypeGroupMembershipListSort;
import com.telbeFen.Comparator.PickerEntityListSortEx;
import com.telbeFen.Database.Category;
import com.telbeFen.Database.CategoryDao;
import com.telbeFen.Database.CertifiedClass;
import com.telbeFen.Database.CertifiedClassDao;
import com.telbeFen.Database.CostCode;
import com.telbeFen.Database.CostCodeDao;
import com.telbeFen.Database.DaoHelper;
import com.telbeFen.Database.Department;
import com.telbeFen.Database.DepartmentDao;
import com.telbeFen.Database.Employee;
import com.telbeFen.Database.EmployeeDao;
import com.telbeFen.Database.GeneralLedgerAccount;
import com.telbeFen.Database.GeneralLedgerAccountDao;
import com.telbeFen.Database.GroupEmployee;
import com.telbeFen.Database.GroupEmployeeDao;
import com.telbeFen.Database.GroupPermissionToCertifiedClasses;
import com.telbeFen.Database.GroupPermissionToCertifiedClassesDao;
import com.telbeFen.Database.GroupPermissionToDepartments;
import com.telbeFen.Database.GroupPermissionToGeneralLedgerAccount;
import com.telbeFen.Database.GroupPermissionToGeneralLedgerAccountDao;
import com.telbeFen.Database.GroupPermissionToLaborUnion;
import com.telbeFen.Database.GroupPermissionToLaborUnionClass;
import com.telbeFen.Database.GroupPermissionToLaborUnionClassDao;
import com.telbeFen.Database.GroupPermissionToLaborUnionDao;
import com.telbeFen.Database.GroupPermissionToLaborUnionLocal;
import com.telbeFen.Database.GroupPermissionToLaborUnionLocalDao;
import com.telbeFen.Database.GroupPermissionToShifts;
import com.telbeFen.Database.GroupPermissionToShiftsDao;
import com.telbeFen.Database.GroupPermissionToStandardCategory;
import com.telbeFen.Database.GroupPermissionToStandardCategoryDao;
import com.telbeFen.Database.GroupPermissionToStandardCostCode;
import com.telbeFen.Database.GroupPermissionToStandardCostCodeDao;
import com.telbeFen.Database.Groups;
import com.telbeFen.Database.GroupsDao;
import com.telbeFen.Database.IPickerEntity;
import com.telbeFen.Database.Job;
import com.telbeFen.Database.JobDao;
import com.telbeFen.Database.LaborUnion;
import com.telbeFen.Database.LaborUnionClass;
import com.telbeFen.Database.LaborUnionClassDao;
import com.telbeFen.Database.LaborUnionDao;
import com.telbeFen.Database.LaborUnionLocal;
import com.telbeFen.Database.LaborUnionLocalDao;
import com.telbeFen.Database.PayType;
import com.telbeFen.Database.PayTypeGroup;
import com.telbeFen.Database.PayTypeGroupAssignment;
import com.telbeFen.Database.PayTypeGroupMembership;
import com.telbeFen.Database.Shift;
import com.telbeFen.Database.ShiftDao;
import com.telbeFen.Database.StandardCategory;
import com.telbeFen.Database.StandardCategoryDao;
import com.telbeFen.Database.StandardCostCode;
import com.telbeFen.Database.StandardCostCodeDao;
import com.telbeFen.Generic.SortOptionFragment;
import com.telbeFen.Helper.DatabaseEntity;
import com.telbeFen.Helper.RemotePayrollHelper;
import com.telbeFen.HelperEntities.GenericPikerAdapterData;
import com.telbeFen.R;
import com.telbeFen.ReportSection.LaborDetail.LabourDetailReportFragment;
import com.telbeFen.ReportSection.PdfTimeCard.PDFTimeCardReportFragment;
import com.telbeFen.SyncHelper.BackgroundSyncManager;
import com.telbeFen.WebAPI.DownloadCostCodeHierarchy;
import com.telbeFen.WebAPI.DownloadCostCodes;
import com.telbeFen.WebAPI.DownloadGeneralLedgerAccount;
import com.telbeFen.WebAPI.DownloadGroupEmployees;
import com.telbeFen.WebAPI.DownloadJobs;
import com.telbeFen.WebAPI.UpdateEmployeeGroup;
import com.telbeFen.Widgets.BaseActivity;
import com.telbeFen.Widgets.DialogFragmentEx;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * The adapter reports back through onFilterComplete, because onCreateView registers this fragment
 * as its filter listener. The same instance is also passed as the click, query-text and item-click
 * listener, and as the UI delegate for every web request, so all of those callbacks land in the
 * methods below.
 */
public class EntityPickerFragment extends DialogFragmentEx implements OnFilterResultListener {

    public static final String CLASS_TAG = "EntityPickerFragment";

    /**
     * Holds the rows the adapter shows. Each row wraps one entity with its selected flag. The
     * loaders clear it and rebuild it, and the same list object is handed to the adapter through
     * setEntityList.
     */
    private List<GenericPikerAdapterData> entityList = null;
    /**
     * Holds the rows whose selected flag is set, kept in step with selectedEntityIdList. When its
     * size equals entityList's size, the select-all button switches to its deselect label.
     */
    private List<GenericPikerAdapterData> selectedEntityList = null;
    /**
     * Holds the ids of the chosen records. A caller may supply it through the setter before
     * onCreate, and the loaders read it to preselect rows. The list object itself, not a copy made
     * here, is what the target fragment setters receive.
     */
    private List<Long> selectedEntityIdList = null;
    private ListView entityListView = null;
    private EntityPickerAdapter entityPickerAdapter = null;
    /**
     * Comes from the "GenericEntityPickerType" argument in onCreate and stays UNKNOWN when no
     * argument is given. Nearly every branch in this class depends on it.
     */
    private DatabaseEntity pickerEntityType = DatabaseEntity.UNKNOWN;
    private AppConstants.SORT_TYPE sortType = AppConstants.SORT_TYPE.BY_CODE;
    /**
     * When false, a tap replaces the selection and closes the picker. When true, taps toggle rows
     * and the picker stays open until done is pressed. initView decides the value, and later
     * blocks there can override earlier ones.
     */
    private boolean allowMultipleSelection = false;
    private AppCompatTextView entityNameTextView = null;
    private AppCompatTextView entityCodeTextView = null;
    /**
     * Mirrors the select-all button label. It is true while the button reads "deselect all".
     */
    private boolean isAllSelected = false;
    /**
     * Holds the employees to add to the selected group and the ones to remove from it.
     * getAddAndDeleteEmployeeList refills both lists before initAddEmployeeRequest reads them.
     */
    private List<IPickerEntity> selectedForAddList = null;
    private List<IPickerEntity> selectedForDeleteList = null;
    /**
     * Sent back in the "ResourceId" extra when clear is pressed, so the target can tell which of
     * its fields the clear applies to.
     */
    private int layoutResourceIdForClear = 0;
    /**
     * Created only for JOB and GENERAL_LEDGER_ACCOUNT in initView and null for every other kind.
     * Code that uses it without a null check runs only inside JOB/GL branches.
     */
    private CountDownTimerEx countDownTimerEx = null;
    /**
     * Holds the last text sent as an online search. A submit, a countdown finish or a filter
     * result with the same text, ignoring case, does nothing more.
     */
    private String previousSearchText = "";
    private String mSearchText;
    /**
     * Lists the job ids whose cost codes getCostCodeForAllAccess may offer. onCreate turns null
     * into an empty list.
     */
    private List<Long> selectedJobList = null;
    /**
     * The caller's group ids, kept as given. onClearClick clears this list directly.
     */
    private List<Long> selectedGroupIdList = null;
    /**
     * Working copy of the group ids that the job, employee, department, certified class and ledger
     * account queries use. It is the caller's groups, or every payroll group when the caller gave
     * none, so clearing the caller's list does not empty it.
     */
    private List<Long> tempSelectedGroupIdList = null;

    /**
     * Format strings used only for JOB/GL online search. The result message takes the local match
     * count, and the countdown message takes the seconds left.
     */
    private String searchHintMessage;
    private String searchResultMessage;
    private String searchCountDownMessage;
    private AppCompatTextView onlineSearchMessageView;

    /**
     * Set true right after a web request is queued and back to false in onSuccess or onFailure.
     * While it is true, onClick and onItemClick return at once.
     */
    private boolean isWebRequestInProgress;

    public void setEntityNameTextView(AppCompatTextView entityNameTextView) {
        this.entityNameTextView = entityNameTextView;
    }

    public void setEntityCodeTextView(AppCompatTextView entityCodeTextView) {
        this.entityCodeTextView = entityCodeTextView;
    }

    public void setLayoutResourceIdForClear(int layoutResourceIdForClear) {
        this.layoutResourceIdForClear = layoutResourceIdForClear;
    }

    /**
     * Must be called before onCreate to take effect there. A null list is replaced by an empty
     * one, and non-null ids preselect matching rows when the list loads.
     */
    public void setSelectedEntityIdList(List<Long> selectedEntityIdList) {
        this.selectedEntityIdList = selectedEntityIdList;
    }

    public void setSelectedJobList(List<Long> selectedJobList) {
        this.selectedJobList = selectedJobList;
    }

    /**
     * A null or empty list makes onCreate fall back to all payroll groups. A non-empty list is
     * copied into tempSelectedGroupIdList.
     */
    public void setSelectedGroupIdList(List<Long> selectedGroupIdList){
        this.selectedGroupIdList = selectedGroupIdList;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The entity kind is read from the arguments only on first creation. When the fragment is
        // recreated from saved state, pickerEntityType keeps the value the field already holds.
        if (savedInstanceState == null) {
            Bundle bundle = getArguments();
            if (bundle != null) {
                pickerEntityType = DatabaseEntity.fromInteger(bundle.getInt("GenericEntityPickerType", 0));
            }
        }
        // These working lists are created fresh on every onCreate, so selections made in an
        // earlier instance do not carry over unless the caller passes them in again.
        selectedForAddList = new ArrayList<>();
        selectedForDeleteList = new ArrayList<>();
        entityList = new ArrayList<>();
        selectedEntityList = new ArrayList<>();
        tempSelectedGroupIdList = new ArrayList<>();
        if (selectedEntityIdList == null) {
            selectedEntityIdList = new ArrayList<>();
        }
        if (this.selectedJobList == null) {
            this.selectedJobList = new ArrayList<Long>();
        }
        // When no groups are given, every payroll group id is added, so the permission queries
        // cover all of them. For example, payroll groups 3 and 7 give a working list of [3, 7].
        if(this.selectedGroupIdList == null || this.selectedGroupIdList.size() == 0){
            getAllPayRollGroups();
        }
        else{
            tempSelectedGroupIdList.addAll(this.selectedGroupIdList);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflates the shared picker layout through the base class helper. initView needs the
        // inflated view before the adapter is attached.
        View view = super.onCreateView(inflater, R.layout.fragment_report_selection_generic_entity_picker, container, false);
        // On tablets the picker is a dialog without a title, and its window is moved 230 along x
        // from where the window manager placed it.
        if (BaseActivity.isTablet) {
            setStyle(DialogFragment.STYLE_NO_TITLE, R.drawable.dialog_background_default, true);
            WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
            params.x = params.x + 230;
            getDialog().getWindow().setAttributes(params);
        }
        initView(view);
        // The adapter starts with sort by name for pay types and sort by code for every other
        // kind. refreshEntityList then sets the sort type it actually uses.
        entityPickerAdapter = new EntityPickerAdapter(getApplicationContext(),
                pickerEntityType == DatabaseEntity.PAY_TYPE ? AppConstants.SORT_TYPE.BY_NAME : AppConstants.SORT_TYPE.BY_CODE);
        entityPickerAdapter.setPickerEntityType(pickerEntityType);
        // After each filter pass the adapter calls onFilterComplete, which drives the online
        // search countdown for jobs and ledger accounts.
        entityPickerAdapter.setOnFilterResultListener(this);
        entityListView.setAdapter(entityPickerAdapter);
        return view;
    }

    /**
     * Finds the controls, wires them to this fragment and then adjusts them for the entity kind.
     * The blocks run in order and some override allowMultipleSelection set by an earlier one, so
     * moving a block changes which mode wins.
     */
    private void initView(View view) {

        SearchView searchView = view.findViewById(R.id.search_view);
        searchView.setOnClickListener(this);
        searchView.setOnQueryTextListener(this);

        AppCompatTextView cancelSearchTextView = view.findViewById(R.id.button_cancel_search);
        cancelSearchTextView.setOnClickListener(this);

        // On phones the picker fills the screen, so it gets a back arrow and an in-layout title.
        // On tablets the dialog provides its own framing.
        if (!BaseActivity.isTablet) {
            AppCompatButton backwardButton = view.findViewById(R.id.arrow_backward);
            backwardButton.setOnClickListener(this);
            backwardButton.setTypeface(RemotePayrollHelper.getInstance().getAwesomeFont());
            setPickerTitle(view);
        }

        entityListView = view.findViewById(R.id.picker_list);
        entityListView.setOnItemClickListener(this);

        RelativeLayout emptyListRl = (RelativeLayout) view.findViewById(R.id.empty_search_result);
        // Jobs and ledger accounts can be searched online, so they get an empty-result view with
        // the search prompt, a 5000 ms countdown that ticks every 1000 ms, and the message
        // formats. Other kinds hide that empty-result area.
        if(pickerEntityType == DatabaseEntity.JOB || pickerEntityType == DatabaseEntity.GENERAL_LEDGER_ACCOUNT){
            entityListView.setEmptyView(emptyListRl);

            countDownTimerEx = new CountDownTimerEx(5000, 1000);
            onlineSearchMessageView = view.findViewById(R.id.online_search_message);
            searchHintMessage = getActivity().getResources().getString(R.string.online_search_hint_message);
            searchResultMessage = getActivity().getResources().getString(R.string.online_search_result_message);
            searchCountDownMessage = getActivity().getResources().getString(R.string.online_search_count_down_message);

            String searchHint = getActivity().getResources().getString(R.string.online_search_box_hint);
            searchView.setQueryHint(searchHint);
        }
        else{
            emptyListRl.setVisibility(View.GONE);
        }

        AppCompatButton sortButton = view.findViewById(R.id.sort_button);
        sortButton.setTypeface(RemotePayrollHelper.getInstance().getAwesomeFont());
        sortButton.setOnClickListener(this);

        AppCompatButton doneButton = view.findViewById(R.id.done_button);
        doneButton.setOnClickListener(this);

        if(pickerEntityType == DatabaseEntity.JOB || pickerEntityType == DatabaseEntity.GENERAL_LEDGER_ACCOUNT) {
            AppCompatButton refreshButton = view.findViewById(R.id.refresh_button);
            refreshButton.setVisibility(View.VISIBLE);
            refreshButton.setTypeface(RemotePayrollHelper.getInstance().getAwesomeFont());
            refreshButton.setOnClickListener(this);
        }

        AppCompatButton clearButton = view.findViewById(R.id.clear_button);
        clearButton.setOnClickListener(this);

        // Pay types and pay type groups show neither search nor sort. The search view's parent
        // gets a top padding of 50 instead.
        if(pickerEntityType == DatabaseEntity.PAY_TYPE || pickerEntityType == DatabaseEntity.PAY_TYPE_GROUP) {
            LinearLayout parent = (LinearLayout) searchView.getParent();
            parent.setPadding(0, 50, 0, 0);
            searchView.setVisibility(View.GONE);
            sortButton.setVisibility(View.GONE);
        }

        if (pickerEntityType == DatabaseEntity.EMPLOYEE) {
            // Multi-select for employees is on only when the value stored under this key equals 1.
            // In that case the edit button also gets its click listener.
            int editEmployeeVisibility = DaoHelper.getInstance().getIntValue("16bdebe9-b78e-4cf4-807e-a3550118f911");
            String visibility = String.valueOf(editEmployeeVisibility);
            if (visibility != null && visibility.equalsIgnoreCase("1")) {
                entityListView.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE_MODAL);
                allowMultipleSelection = true;
                AppCompatButton editEmployeeButton = view.findViewById(R.id.edit_entity_button);
                editEmployeeButton.setVisibility(View.GONE);

                editEmployeeButton.setOnClickListener(this);
            }
        }

        // When this line runs, only the EMPLOYEE block above can have set the flag. The blocks
        // below change the flag without showing the done button, apart from hiding it in the time
        // card case.
        if (allowMultipleSelection) {
            doneButton.setVisibility(View.VISIBLE);
        }

        // These kinds become multi-select. The exception is JOB or PAY_ROLL_GROUP picked for
        // PDFTimeCardReportFragment, where a single tap chooses and closes, so the done button is
        // hidden.
        if (pickerEntityType == DatabaseEntity.JOB
                || pickerEntityType == DatabaseEntity.COST_CODE
                || pickerEntityType == DatabaseEntity.PAY_TYPE
                || pickerEntityType == DatabaseEntity.PAY_ROLL_GROUP
                || pickerEntityType == DatabaseEntity.GENERAL_LEDGER_ACCOUNT
                || pickerEntityType == DatabaseEntity.CERTIFIED_CLASS
                || pickerEntityType == DatabaseEntity.DEPARTMENT) {
            Fragment targetFragment = getTargetFragmentEx();
            if ((pickerEntityType == DatabaseEntity.JOB || pickerEntityType == DatabaseEntity.PAY_ROLL_GROUP) && targetFragment instanceof PDFTimeCardReportFragment){
                allowMultipleSelection = false;
                doneButton.setVisibility(View.GONE);
            }
            else{
                allowMultipleSelection = true;
            }
        }

        // Adding employees to a group uses its own top bar. The add button is relabelled as done,
        // select-all is shown, and the sort and done buttons are hidden. Changes are sent only
        // when the add button runs editSelectedEmployees.
        if (pickerEntityType == DatabaseEntity.ADD_EMPLOYEE) {
            allowMultipleSelection = true;

            LinearLayout addEmployeeTopBarLayout = (LinearLayout) view.findViewById(R.id.add_employee_top_bar_layout);
            addEmployeeTopBarLayout.setVisibility(View.VISIBLE);
            AppCompatButton addButton = (AppCompatButton) view.findViewById(R.id.add_employee_button);
            addButton.setOnClickListener(this);

            sortButton.setVisibility(View.GONE);

            AppCompatButton addEmployeeButton = (AppCompatButton) view.findViewById(R.id.add_employee_button);
            addEmployeeButton.setVisibility(View.VISIBLE);
            addEmployeeButton.setText(getString(R.string.label_done));

            AppCompatButton backToSettingsButton = (AppCompatButton) view.findViewById(R.id.back_to_settings_button);
            backToSettingsButton.setOnClickListener(this);
            backToSettingsButton.setTypeface(RemotePayrollHelper.getInstance().getAwesomeFont());

            doneButton.setVisibility(View.GONE);

            AppCompatButton SelectAllButton = (AppCompatButton) view.findViewById(R.id.select_all_button);
            SelectAllButton.setVisibility(View.VISIBLE);
            SelectAllButton.setOnClickListener(this);
        }
        // The time card report offers no clear action for employees.
        if(pickerEntityType == DatabaseEntity.EMPLOYEE && getTargetFragmentEx() instanceof PDFTimeCardReportFragment){
            clearButton.setVisibility(View.GONE);
        }
    }

    /**
     * Registers this fragment with the background sync manager for as long as it is started. For
     * COST_CODE with an empty list and a request in flight, the progress bar is shown again. For
     * JOB with an empty list, a job download starts automatically. Exceptions are only logged.
     */
    @Override
    public void onStart() {
        super.onStart();
        BackgroundSyncManager.getInstance().registerReceiver(this);
        try {
            if (pickerEntityType == DatabaseEntity.COST_CODE) {
                if ((entityList == null || entityList.isEmpty())
                        && isWebRequestInProgress) {
                    showProgressBar();
                }
            }
            if (pickerEntityType == DatabaseEntity.JOB) {
                if (entityList == null || entityList.isEmpty()) {
                    initJobRequest();
                    if (isWebRequestInProgress) {
                        showProgressBar();
                    }
                }
            }
        } catch (Exception ex) {
            LogUtility.printErrorMessage(CLASS_TAG, ex);
        }
    }

    /**
     * The sync receiver is unregistered before the view goes away. On tablets a RESULT_CANCELED
     * result is posted as the dialog view is destroyed. The countdown is cancelled so its onFinish
     * cannot start a search or touch onlineSearchMessageView after the view is gone.
     */
    @Override
    public void onDestroyView() {
        BackgroundSyncManager.getInstance().unregisterReceiver();
        if (BaseActivity.isTablet) {
            setFragmentResult(Activity.RESULT_CANCELED, null);
        }
        if (countDownTimerEx != null) {
            countDownTimerEx.cancelTimer();
        }
        super.onDestroyView();
    }

    /**
     * Sets the in-layout title used only on phones. Kinds with no case here leave whatever text
     * the layout holds.
     */
    private void setPickerTitle(View view) {
        AppCompatTextView pickerTitleTextView = view.findViewById(R.id.picker_title);
        switch (pickerEntityType) {
            case EMPLOYEE:
                pickerTitleTextView.setText(getString(R.string.label_select_employee));
                break;

            case JOB:
                pickerTitleTextView.setText(getString(R.string.label_select_job));
                break;

            case COST_CODE:
                pickerTitleTextView.setText(getString(R.string.label_select_cost_code));
                break;

            case GENERAL_LEDGER_ACCOUNT:
                pickerTitleTextView.setText(getString(R.string.label_select_gl_account));
                break;

            case CERTIFIED_CLASS:
                pickerTitleTextView.setText(getString(R.string.label_select_certified_class));
                break;

            case DEPARTMENT:
                pickerTitleTextView.setText(getString(R.string.label_select_dept));
                break;

            case ADD_EMPLOYEE:
                pickerTitleTextView.setText(getString(R.string.label_select_employees));
                break;

            case PAY_ROLL_GROUP:
                pickerTitleTextView.setText(getString(R.string.label_select_group));
                break;

            default:
                break;
        }
    }

    /**
     * Loads the list here, not in onCreateView, so the adapter created there already exists when
     * refreshEntityList hands it the rows.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (!BaseActivity.isTablet) {
            setTitleToActionBar();
        }
        refreshEntityList();
    }

    /**
     * Sets the action bar title on phones. Kinds without a case, such as STANDARD_COST_CODE or
     * STANDARD_CATEGORY, get an empty title.
     */
    private void setTitleToActionBar() {
        String actionBarTitle = "";
        switch (pickerEntityType) {
            case EMPLOYEE:
                actionBarTitle = getString(R.string.label_select_employee);
                break;

            case JOB:
                actionBarTitle = getString(R.string.label_select_job);
                break;

            case COST_CODE:
                actionBarTitle = getString(R.string.label_select_cost_code);
                break;

            case GENERAL_LEDGER_ACCOUNT:
                actionBarTitle = getString(R.string.label_select_general_ledager_account);
                break;

            case CERTIFIED_CLASS:
                actionBarTitle = getString(R.string.label_select_certified_class);
                break;

            case DEPARTMENT:
                actionBarTitle = getString(R.string.label_select_dept);
                break;

            case CATEGORY:
                actionBarTitle = getString(R.string.label_select_category);
                break;

            case SHIFT:
                actionBarTitle = getString(R.string.label_select_shift);
                break;

            case UNION_CLASS:
                actionBarTitle = getString(R.string.label_select_labor_union_class);
                break;

            case UNION_LOCAL:
                actionBarTitle = getString(R.string.label_select_labor_union_local);
                break;

            case UNION:
                actionBarTitle = getString(R.string.label_select_labor_union);
                break;
            case PAY_TYPE:
                actionBarTitle = getString(R.string.label_select_pay_type);
                break;

            case PAY_TYPE_GROUP:
                actionBarTitle = getString(R.string.label_pay_type_group);
                break;

            default:
                break;
        }
        setActionBarTitle(actionBarTitle);
    }

    /**
     * Reloads entityList for the current kind, picks the sort, orders the rows, marks selections
     * again and passes everything to the adapter. It runs at start and after each successful
     * download. Exceptions are logged, leaving whatever the list held at that point.
     */
    private void refreshEntityList() {
        try {
            sortType = AppConstants.SORT_TYPE.BY_CODE;
            retrieveGenericEntityList();
            // When both lists are empty, the sizes match too (0 == 0), so an empty picker also
            // starts with the deselect-all label and isAllSelected set to true.
            if (selectedEntityList.size() == entityList.size()) {
                AppCompatButton SelectAllButton = (AppCompatButton) getView().findViewById(R.id.select_all_button);
                SelectAllButton.setText(getString(R.string.label_de_select_all));
                isAllSelected = true;
            }
            // Pay Type doesn't needed to be sorted because it is already sorted in by the hierarchy (Pay Type Group).
            if(pickerEntityType == DatabaseEntity.JOB || pickerEntityType == DatabaseEntity.GENERAL_LEDGER_ACCOUNT){
            }
            else{
                // cases are DatabaseEntity ordinal values
                switch (pickerEntityType.ordinal()) {
                    // These numbers are enum positions, so which kinds sort by name depends on the
                    // declaration order of DatabaseEntity. Adding or reordering constants there
                    // changes the branch taken here. Unlisted positions keep BY_CODE.
                    case 1:
                    case 2:
                    case 4:
                    case 5:
                    case 11:
                    case 13:
                    case 14:
                    case 15:
                    case 21:
                            sortType = AppConstants.SORT_TYPE.BY_NAME;
                            break;
                    default:
                            break;
                }

                // Jobs and ledger accounts never reach this sort: their loaders already put each
                // parent before its children.
                if (pickerEntityType != DatabaseEntity.PAY_TYPE) {
                    Collections.sort(entityList, new PickerEntityListSortEx(sortType));
                }
            }
            entityPickerAdapter.setSortType(sortType);

            // A second pass that sets the flag on every row whose entity id equals a selected
            // row's id. This also covers rows the loader did not flag itself.
            if (selectedEntityList.size() > 0) {
                for (GenericPikerAdapterData selectedEntity : selectedEntityList) {
                    for (GenericPikerAdapterData entity : entityList) {
                        if (selectedEntity.getEntity().getId() == entity.getEntity().getId()) {
                            entity.setSelected(true);
                        }
                    }
                }
            }
            // The adapter gets the same list object that the loaders fill, and
            // notifyDataSetChanged redraws it.
            entityPickerAdapter.setEntityList(entityList);
            entityPickerAdapter.notifyDataSetChanged();
        } catch (Exception ex) {
            LogUtility.printErrorMessage(CLASS_TAG, ex);
        }
    }

    @Override
    public void onClick(View view) {
        // Every button is ignored while a web request is running, including back and clear, so the
        // list cannot change under an unfinished download or group update.
        if(isWebRequestInProgress){
            return;
        }
        switch (view.getId()) {
            case R.id.sort_button:
                onSortEntityOptions();
                break;
            case R.id.done_button:
                onDoneOrRefresh(true);
                break;
            case R.id.search_view:
                SearchView searchView = getView().findViewById(R.id.search_view);
                searchView.onActionViewExpanded();
                break;
            // The countdown is stopped before the text is cleared, so it cannot finish and search
            // for text the user just removed.
            case R.id.button_cancel_search:
                if (countDownTimerEx != null) {
                    countDownTimerEx.cancelTimer();
                }
                clearSearchString();
                break;
            case R.id.clear_button:
                onClearClick();
                break;
            case R.id.edit_entity_button:
                onClickEditEmployee();
                break;
            case R.id.select_all_button:
                selectAllEntities();
                break;
            case R.id.refresh_button:
                synchronizeEntity();
                break;
            // Back behaves the same way on both paths: on tablets the dialog is dismissed, and on
            // phones the fragment back stack is popped.
            case R.id.arrow_backward:
                if (BaseActivity.isTablet) {
                    getDialog().dismiss();
                } else {
                    getFragmentManager().popBackStack();
                }
                break;
            case R.id.add_employee_button:
                editSelectedEmployees();
                break;
            case R.id.back_to_settings_button:
                if (BaseActivity.isTablet) {
                    getDialog().dismiss();
                } else {
                    getFragmentManager().popBackStack();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Clears the target's selection for this kind by passing null. For groups, the caller's group
     * list is emptied and handed back instead of null. It then posts result code 1019 with the
     * "ResourceId" extra and closes the picker. A target other than the two report fragments gets
     * only the result.
     */
    private void onClearClick() {
        Intent intent = new Intent();
        intent.putExtra("ResourceId", layoutResourceIdForClear);
        Fragment targetFragment = getTargetFragmentEx();
        if (targetFragment instanceof PDFTimeCardReportFragment) {
            switch (pickerEntityType) {
                case EMPLOYEE:
                    ((PDFTimeCardReportFragment) targetFragment).setSelectedEmployeeIdList(null);
                    break;

                case JOB:
                    ((PDFTimeCardReportFragment) targetFragment).setSelectedJobIdList(null);
                    break;

                default:
                    break;
            }
        } else if (targetFragment instanceof LabourDetailReportFragment) {
            // cases are DatabaseEntity ordinal values
            switch (pickerEntityType.ordinal()) {
                case 2:
                    ((LabourDetailReportFragment) targetFragment).setSelectedEmployeeIdList(null);
                    break;

                case 7:
                    ((LabourDetailReportFragment) targetFragment).setSelectedCostCodeIdList(null);
                    break;

                case 5:
                    ((LabourDetailReportFragment) targetFragment).setSelectedPayTypeIdList(null);
                    break;

                case 13:
                    ((LabourDetailReportFragment) targetFragment).setSelectedDepartmentIdList(null);
                    break;

                case 6:
                    ((LabourDetailReportFragment) targetFragment).setSelectedJobIdList(null);
                    break;

                case 12:
                    ((LabourDetailReportFragment) targetFragment).setSelectedGlAccountIdList(null);
                    break;
                case 1:
                    selectedGroupIdList.clear();
                    ((LabourDetailReportFragment) targetFragment).setSelectedGroupIdList(selectedGroupIdList);
                    break;
                case 11:
                    ((LabourDetailReportFragment) targetFragment).setSelectedCertifiedClassIdList(null);
                    break;
                default:
                    break;
            }
        }

        setFragmentResult(1019, intent);
        if (BaseActivity.isTablet) {
            getDialog().dismiss();
        } else {
            getFragmentManager().popBackStack();
        }
    }

    /**
     * Passing false to setQuery empties the text without calling onQueryTextSubmit. Clearing focus
     * and making the view unfocusable keeps the keyboard from reopening right away.
     */
    private void clearSearchString() {
        SearchView searchView = getView().findViewById(R.id.search_view);
        searchView.setQuery("", false);
        searchView.clearFocus();
        searchView.setFocusable(false);
    }

    /**
     * Opens the sort chooser at offset 230, 245. Its choice comes back through onActivityResult
     * with request code 1001.
     */
    private void onSortEntityOptions() {
        SortOptionFragment sortOptionFragment = new SortOptionFragment();
        sortOptionFragment.setFragmentResultListener(this, 1001);
        sortOptionFragment.setX(230);
        sortOptionFragment.setY(245);
        sortOptionFragment.show(getFragmentManager(), SortOptionFragment.CLASS_TAG);
    }

    /**
     * Does anything only in multi-select mode. It hands selectedEntityIdList to the target's
     * setter for this kind, posts RESULT_OK with "GenericEntityId" set to 0, and closes the picker
     * only when isOnDonePress is true. Item taps call it with false so the target follows each
     * toggle without the picker closing.
     */
    private void onDoneOrRefresh(boolean isOnDonePress) {
        if (allowMultipleSelection) {
            Fragment targetFragment = getTargetFragmentEx();
            if (targetFragment instanceof PDFTimeCardReportFragment) {
                switch (pickerEntityType) {
                    case EMPLOYEE:
                        ((PDFTimeCardReportFragment) targetFragment).setSelectedEmployeeIdList(selectedEntityIdList);
                        break;

                    case JOB:
                        ((PDFTimeCardReportFragment) targetFragment).setSelectedJobIdList(selectedEntityIdList);
                        break;

                    case PAY_ROLL_GROUP:
                        ((PDFTimeCardReportFragment) targetFragment).setSelectedGroupIdList(selectedEntityIdList);
                        break;

                    default:
                        break;
                }
            } else if (targetFragment instanceof LabourDetailReportFragment) {
                // cases are DatabaseEntity ordinal values
                switch (pickerEntityType.ordinal()) {
                    case 13:
                        ((LabourDetailReportFragment) targetFragment).setSelectedDepartmentIdList(selectedEntityIdList);
                        break;
                    case 2:
                        ((LabourDetailReportFragment) targetFragment).setSelectedEmployeeIdList(selectedEntityIdList);
                        break;
                    case 7:
                        ((LabourDetailReportFragment) targetFragment).setSelectedCostCodeIdList(selectedEntityIdList);
                        break;
                    case 11:
                        ((LabourDetailReportFragment) targetFragment).setSelectedCertifiedClassIdList(selectedEntityIdList);
                        break;
                    case 12:
                        ((LabourDetailReportFragment) targetFragment).setSelectedGlAccountIdList(selectedEntityIdList);
                        break;
                    case 6:
                        ((LabourDetailReportFragment) targetFragment).setSelectedJobIdList(selectedEntityIdList);
                        break;
                    case 5:
                        ((LabourDetailReportFragment) targetFragment).setSelectedPayTypeIdList(selectedEntityIdList);
                        break;
                    case 1:
                        ((LabourDetailReportFragment) targetFragment).setSelectedGroupIdList(selectedEntityIdList);
                        break;
                    default:
                        break;
                }
            }
            Intent intent = new Intent();
            intent.putExtra("GenericEntityId", 0);

            setFragmentResult(Activity.RESULT_OK, intent);
            if (isOnDonePress){
                if (BaseActivity.isTablet) {
                    getDialog().dismiss();
                } else {
                    getFragmentManager().popBackStack();
                }
            }
        }
    }

    /**
     * Only jobs and ledger accounts act on submit. Submitting the same text as the last online
     * search returns false. Text of three or more characters cancels the countdown and searches at
     * once, for example "abc". Shorter text such as "ab" shows a warning and returns true.
     */
    @Override
    public boolean onQueryTextSubmit(String searchText) {
        SearchView searchView = getView().findViewById(R.id.search_view);
        Utility.hideSoftKeyboard(getApplicationContext(), searchView.getWindowToken());
        if(pickerEntityType == DatabaseEntity.JOB || pickerEntityType == DatabaseEntity.GENERAL_LEDGER_ACCOUNT){
            if(previousSearchText.equalsIgnoreCase(searchText)){
                return false;
            }
            if(searchText.length() >= 3){
                countDownTimerEx.cancelTimer();
                return executeOnlineSearch(searchText, false);
            }
            else{
                String warnMessage = getString(R.string.msg_search_string_must_be_at_least_3_character_long);
                showWarningDialog(warnMessage);
                return true;
            }
        }
        return false;
    }

    /**
     * Filtering happens locally through the adapter on every change. The cancel label turns golden
     * while there is text and gray when it is empty. The filter result comes back in
     * onFilterComplete.
     */
    @Override
    public boolean onQueryTextChange(String searchText) {
        if (entityPickerAdapter != null) {
            AppCompatTextView cancelSearchTextView = getView().findViewById(R.id.button_cancel_search);
            cancelSearchTextView.setTextColor(getApplicationWeakContext().get().getResources().getColor(searchText.length() > 0 ? R.color.golden : R.color.light_dark_gray));
            mSearchText = searchText;
            entityPickerAdapter.getFilter().filter(mSearchText);
        }
        return true;
    }

    /**
     * In single mode the earlier choice is cleared first, so exactly one id is left after the
     * toggle. Multi mode toggles the row in place. ADD_EMPLOYEE stops after redrawing, so group
     * changes wait for the add button.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        if(isWebRequestInProgress){
            return;
        }
        GenericPikerAdapterData genericEntity = (GenericPikerAdapterData) entityPickerAdapter.getItem(position);
        if (!allowMultipleSelection) {
            selectedEntityIdList.clear();
            selectedEntityList.clear();
        }
        // updating the selected state
        genericEntity.setSelected(!genericEntity.isSelected());
        // adding selected item to a single list
        if (genericEntity.isSelected()) {
            selectedEntityList.add(genericEntity);
            selectedEntityIdList.add(genericEntity.getEntity().getId());
        } else {
            selectedEntityList.remove(genericEntity);
            selectedEntityIdList.remove(genericEntity.getEntity().getId());
        }
        // Any tap made while everything is selected resets the label to select all. Otherwise the
        // label switches to deselect all once every row is selected, for example when the third of
        // three rows is tapped.
        AppCompatButton SelectAllButton = (AppCompatButton) getView().findViewById(R.id.select_all_button);
        if (isAllSelected) {
            isAllSelected = false;
            SelectAllButton.setText(getString(R.string.label_select_all));
        } else if (entityList.size() == selectedEntityList.size()) {
            SelectAllButton.setText(getString(R.string.label_de_select_all));
            isAllSelected = true;
        }

        if (allowMultipleSelection) {
            if (pickerEntityType == DatabaseEntity.ADD_EMPLOYEE) {
                entityPickerAdapter.notifyDataSetChanged();
                return;
            } else {
                entityPickerAdapter.notifyDataSetChanged();
            }
        } else {
            // Single mode pushes the one id straight into PDFTimeCardReportFragment for JOB and
            // PAY_ROLL_GROUP, the two kinds initView makes single-choice for that target. It then
            // posts RESULT_OK and closes.
            switch (pickerEntityType) {
                case JOB:
                    ((PDFTimeCardReportFragment) getTargetFragmentEx()).setSelectedJobIdList(selectedEntityIdList);
                    break;

                case PAY_ROLL_GROUP:
                    ((PDFTimeCardReportFragment) getTargetFragmentEx()).setSelectedGroupIdList(selectedEntityIdList);
                    break;

                default:
                    break;
            }
            Intent intent = new Intent();
            intent.putExtra("GenericEntityId", 0);
            setFragmentResult(Activity.RESULT_OK, intent);
            if (BaseActivity.isTablet) {
                getDialog().dismiss();
            } else {
                getFragmentManager().popBackStack();
            }
        }

        // In multi mode this mirrors the current ids into the target without closing. In single
        // mode the flag is false, so the call does nothing.
        onDoneOrRefresh(false);
    }

    /**
     * Handles results from the sort chooser (1001) and the nested add-employee picker (1008).
     * Results other than RESULT_OK are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1001:
                    boolean isSortByNameSelected = data.getBooleanExtra("IsSortByNameSelected", false);
                    sortType = isSortByNameSelected ? AppConstants.SORT_TYPE.BY_NAME : AppConstants.SORT_TYPE.BY_CODE;
                    // Jobs and ledger accounts are reloaded from the database instead of sorted
                    // flat. Their loaders sort parents and children separately with the chosen
                    // order, which keeps each child under its parent.
                    if(pickerEntityType == DatabaseEntity.JOB){
                        getActiveJobList(sortType);
                    } else if(pickerEntityType == DatabaseEntity.GENERAL_LEDGER_ACCOUNT) {
                        getActiveGeneralLedgerAccountList(sortType);
                    }
                    else{
                        Collections.sort(entityList, new PickerEntityListSortEx(sortType));
                    }
                    entityPickerAdapter.setSortType(sortType);
                    entityPickerAdapter.setEntityList(entityList);
                    entityPickerAdapter.notifyDataSetChanged();

                    SearchView searchView = getView().findViewById(R.id.search_view);
                    // The current search text is applied again, so the adapter's filtered view
                    // matches the newly ordered list.
                    onQueryTextChange(searchView.getQuery().toString());
                    break;

                case 1008:
                    // After employees have been added to or removed from the group, the employee
                    // list is rebuilt from the working groups and sorted with the current sort
                    // type.
                    if (pickerEntityType == DatabaseEntity.EMPLOYEE) {
                        getActiveEmployeeList();
                        Collections.sort(entityList, new PickerEntityListSortEx(sortType));
                        entityPickerAdapter.notifyDataSetChanged();
                    }
                    break;

                default:
                    break;
            }
        }
    }

    //Synchronization Callback
    @Override
    public void onSuccess(WebServiceRequest webServiceRequest, Object result) {
        SearchView searchView;
        isWebRequestInProgress = false;
        hideProgressBar();
        if (webServiceRequest instanceof DownloadJobs) {

            // A download with no search text is a full refresh and gets a success dialog. A search
            // download shows a match count instead. That count is read from the adapter before
            // refreshEntityList reloads the list.
            if (Utility.isEmpty(((DownloadJobs)webServiceRequest).getSearchText())){
                String successMessage = getString(R.string.label_job_downloaded_successfully);
                showWarningDialog(successMessage);
            }
            else{
                String searchText = String.format(getString(R.string.label_record_found_message), entityPickerAdapter.getCount());
                onlineSearchMessageView.setText(searchText);
            }

            // The local list is reloaded from the database with the downloaded rows. The search
            // text is then filtered again, so the visible rows still match what the user typed.
            refreshEntityList();
            searchView = getView().findViewById(R.id.search_view);
            if (searchView != null && searchView.getQuery() != null){
                onQueryTextChange(searchView.getQuery().toString());
            }
        }
        if (webServiceRequest instanceof DownloadCostCodes) {
            String successMessage = getString(R.string.label_cost_code_downloaded_successfully);
            showWarningDialog(successMessage);
            refreshEntityList();
        }
        if(webServiceRequest instanceof DownloadGeneralLedgerAccount){
            if (Utility.isEmpty(((DownloadGeneralLedgerAccount)webServiceRequest).getSearchText())){
                String successMessage = getString(R.string.label_general_ledger_account_downloaded_successfully);
                showWarningDialog(successMessage);
            }
            else{
                String searchText = String.format(getString(R.string.label_record_found_message), entityPickerAdapter.getCount());
                onlineSearchMessageView.setText(searchText);
            }

            refreshEntityList();
            searchView = getView().findViewById(R.id.search_view);
            if (searchView != null && searchView.getQuery() != null){
                onQueryTextChange(searchView.getQuery().toString());
            }
        }
        if(webServiceRequest instanceof DownloadCostCodeHierarchy){
            refreshEntityList();
        }
        // A finished group membership update is followed by a group employee download for the
        // current pay period. When that download succeeds, the branch below posts RESULT_OK and
        // closes the picker.
        if (webServiceRequest instanceof UpdateEmployeeGroup) {
            long periodStartingDate = RemotePayrollHelper.getInstance().getPeriodStartDate();
            long periodEndDate = RemotePayrollHelper.getInstance().getPeriodEndDate();
            RemotePayrollHelper.getInstance().initDownloadGroupEmployees(this, periodStartingDate, periodEndDate);
        }
        if(webServiceRequest instanceof DownloadGroupEmployees){
            hideProgressBar();
            setFragmentResult(Activity.RESULT_OK, null);
            if (BaseActivity.isTablet) {
                getDialog().dismiss();
            } else {
                getFragmentManager().popBackStack();
            }
        }
    }

    /**
     * Clears the flag, hides the progress bar and shows the error text. For a failed search, the
     * message under the search box is replaced with the current local match count, so it no longer
     * reads as pending.
     */
    @Override
    public void onFailure(WebServiceRequest webServiceRequest, Object result, String errorMessage) {
        isWebRequestInProgress = false;
        hideProgressBar();
        Utility.showMessage(getApplicationContext(), errorMessage);

        if (webServiceRequest instanceof DownloadJobs){
            if (!Utility.isEmpty(((DownloadJobs) webServiceRequest).getSearchText())){
                String searchText = String.format(getString(R.string.label_record_found_message), entityPickerAdapter.getCount());
                onlineSearchMessageView.setText(searchText);
            }
        }
        if (webServiceRequest instanceof DownloadGeneralLedgerAccount){
            if (!Utility.isEmpty(((DownloadGeneralLedgerAccount) webServiceRequest).getSearchText())){
                String searchText = String.format(getString(R.string.label_record_found_message), entityPickerAdapter.getCount());
                onlineSearchMessageView.setText(searchText);
            }
        }
    }

    /**
     * Runs after each local filter pass, for jobs and ledger accounts only. Text equal to the last
     * online search is skipped. Three or more characters start the countdown. One or two
     * characters show the hint and stop any countdown. Empty text hides the message.
     */
    @Override
    public void onFilterComplete(String searchString) {
        if(pickerEntityType == DatabaseEntity.JOB || pickerEntityType == DatabaseEntity.GENERAL_LEDGER_ACCOUNT) {

            if(previousSearchText.equalsIgnoreCase(searchString)){
                return;
            }

            // The first format fills in the local match count. For three or more characters the
            // countdown text is appended, and its placeholder is filled by the second format here
            // (5) and later by onTick. For example, 2 matches for "abc" show the count of 2
            // followed by 5 seconds, then 4, 3, 2, 1 and 0 before the search runs.
            String finalSearchMessage = String.format(searchResultMessage, entityPickerAdapter.getCount());

            if (searchString.length() >= 3) {

                finalSearchMessage = finalSearchMessage.concat(" " + searchCountDownMessage);
                onlineSearchMessageView.setTextSize(14);
                onlineSearchMessageView.setText(String.format(finalSearchMessage, 5));
                // Each keystroke that qualifies calls start again with the newest text and
                // message, so onFinish searches whatever was typed last.
                countDownTimerEx.start(searchString, finalSearchMessage);
            } else if (searchString.length() > 0) {

                finalSearchMessage = finalSearchMessage.concat(" " + searchHintMessage);

                countDownTimerEx.cancelTimer();
                onlineSearchMessageView.setTextSize(11);
                onlineSearchMessageView.setText(finalSearchMessage);
                onlineSearchMessageView.setVisibility(View.VISIBLE);
            } else {
                countDownTimerEx.cancelTimer();
                onlineSearchMessageView.setText("");
                onlineSearchMessageView.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Wraps CountDownTimer so the search text and message format ride along to onTick and
     * onFinish. isStarted lets cancelTimer skip calling cancel on a timer that never started.
     */
    private class CountDownTimerEx extends CountDownTimer {

        private String message;
        private String searchText;
        private boolean isStarted;

        public CountDownTimerEx(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division turns milliseconds into whole seconds: 3999 ms left shows 3, and
            // 999 ms shows 0.
            onlineSearchMessageView.setText(String.format(message, millisUntilFinished/1000));
        }

        @Override
        public void onFinish() {
            // Shows 0 and runs the online search. Passing true hides the keyboard, since the user
            // did not press submit.
            onlineSearchMessageView.setText(String.format(message, 0));
            executeOnlineSearch(searchText, true);
        }

        public CountDownTimerEx start(String searchText, String message) {
            this.searchText = searchText;
            this.message = message;
            isStarted = true;
            super.start();
            return this;
        }

        /**
         * Cancels only when start has run since the last cancel, and then resets the flag so a
         * second call does nothing.
         */
        public void cancelTimer(){
            if(isStarted){
                cancel();
                isStarted = false;
            }
        }
    }

    /**
     * This is the refresh button action. The progress bar is shown once a request starts. Only JOB,
     * COST_CODE and GENERAL_LEDGER_ACCOUNT start a download, and onSuccess or onFailure hides the
     * progress bar again.
     */
    private void synchronizeEntity() {
        try {
            switch (pickerEntityType) {
                case JOB:
                    initJobRequest();
                    break;

                case COST_CODE:
                    initCostCodeRequest();
                    break;

                case GENERAL_LEDGER_ACCOUNT:
                    initGeneralLedgerAccountRequest();
                    break;

                default:
                    break;
            }
            // The flag is true only when the request method passed its network check and queued a
            // download. Other kinds queue nothing, so no progress bar appears for them.
            if (isWebRequestInProgress) {
                showProgressBar();
            }
        } catch (Exception ex) {
            LogUtility.printErrorMessage(CLASS_TAG, ex);
        }
    }

    /**
     * Opens a second picker of kind ADD_EMPLOYEE, shown as a dialog on tablets and pushed onto the
     * back stack on phones. Its result returns with request code 1008, which reloads the employee
     * list here.
     */
    private void onClickEditEmployee() {
        EntityPickerFragment entityPickerFragment = new EntityPickerFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("GenericEntityPickerType", DatabaseEntity.toInteger(DatabaseEntity.ADD_EMPLOYEE));
        entityPickerFragment.setArguments(bundle);
        entityPickerFragment.setFragmentResultListener(this, 1008);
        if (BaseActivity.isTablet) {
            entityPickerFragment.show(getFragmentManager(), CLASS_TAG);
        } else {
            loadFragment(entityPickerFragment, CLASS_TAG, true);
        }
    }

    /**
     * Toggles between selecting and clearing every row in entityList. When selecting, the contains
     * check stops rows that are already selected from being added twice. When clearing, only rows
     * that are present are removed, together with their ids. The button label and isAllSelected
     * change to match.
     */
    private void selectAllEntities() {
        if (!isAllSelected) {
            for (GenericPikerAdapterData entity : entityList) {
                entity.setSelected(true);
                if (!selectedEntityList.contains(entity)) {
                    selectedEntityList.add(entity);
                    selectedEntityIdList.add(entity.getEntity().getId());
                }
            }
            AppCompatButton SelectAllButton = (AppCompatButton) getView().findViewById(R.id.select_all_button);
            SelectAllButton.setText(getString(R.string.label_de_select_all));
            isAllSelected = true;
        } else {
            for (GenericPikerAdapterData entity : entityList) {
                entity.setSelected(false);
                if (selectedEntityList.contains(entity)) {
                    selectedEntityList.remove(entity);
                    selectedEntityIdList.remove(entity.getEntity().getId());
                }
            }
            AppCompatButton SelectAllButton = (AppCompatButton) getView().findViewById(R.id.select_all_button);
            SelectAllButton.setText(getString(R.string.label_select_all));
            isAllSelected = false;
        }

        entityPickerAdapter.notifyDataSetChanged();
    }

    /**
     * Empties entityList and fills it through the loader for the current kind. selectedEntityList
     * is not cleared here: only the job, ledger account and employee loaders clear it themselves.
     * A kind without a case leaves the list empty, and a loader exception is logged.
     */
    private void retrieveGenericEntityList() {
        entityList.clear();
        try {
            switch (pickerEntityType) {
                case EMPLOYEE:
                    getActiveEmployeeList();
                    break;

                case JOB:
                    getActiveJobList(sortType);
                    break;

                // For COST_CODE the list holds standard cost codes, not job cost codes.
                case COST_CODE:
                    getCostCodeList();
                    break;

                case GENERAL_LEDGER_ACCOUNT:
                    getActiveGeneralLedgerAccountList(sortType);
                    break;

                case CERTIFIED_CLASS:
                    getActiveCertifiedClassList();
                    break;

                case DEPARTMENT:
                    getActiveDepartmentList();
                    break;

                case PAY_ROLL_GROUP:
                    getPayRollGroupList();
                    break;

                case ADD_EMPLOYEE:
                    getAllActiveEmployeeList();
                    break;

                case CATEGORY:
                    getCategoryList();
                    break;

                case SHIFT:
                    getActiveShiftList();
                    break;

                case UNION_CLASS:
                    getActiveLaborUnionClassList();
                    break;

                case UNION_LOCAL:
                    getActiveLaborUnionLocalList();
                    break;

                case UNION:
                    getActiveLaborUnionList();
                    break;

                case PAY_TYPE:
                    getActivePayTypeList();
                    break;

                case PAY_TYPE_GROUP:
                    getActivePayTypeGroupList();
                    break;

                case STANDARD_COST_CODE:
                    getStandardCostCodeList();
                    break;

                case STANDARD_CATEGORY:
                    getStandardCategoryList();
                    break;

                default:
                    break;
            }
        } catch (Exception ex) {
            LogUtility.printErrorMessage(CLASS_TAG, ex);
        }
    }

    /**
     * Builds a two-level list. Each permitted top-level job, sorted, is followed by its sorted
     * child jobs. A parent is listed only when it is active and, unless the
     * "AllowCodingToCloseJob" preference equals "1", its status is neither "3" nor "4". Children
     * are added even when their parent is left out.
     */
    private void getActiveJobList(AppConstants.SORT_TYPE sortType) {
        entityList.clear();
        selectedEntityList.clear();
        boolean allowCodingToClosedJob;
        AppPref appPref = AppPref.getInstance();
        String allowedCodingToCloseJob = appPref.getValue("AllowCodingToCloseJob");
        allowCodingToClosedJob = allowedCodingToCloseJob.equalsIgnoreCase("1");

        List<Job> jobList = getActiveParentJobList(sortType);
        for(Job parentJob : jobList){

            if(parentJob.getIsActive() != null) {
                if (parentJob.getIsActive())
                    if (allowCodingToClosedJob
                            || (!allowCodingToClosedJob
                                && !parentJob.getStatus().equalsIgnoreCase("3")
                                && !parentJob.getStatus().equalsIgnoreCase("4"))) {

                        GenericPikerAdapterData parentEntity = new GenericPikerAdapterData();
                        parentEntity.setEntity(parentJob);
                        if (selectedEntityIdList != null) {
                            for (Long selectedId : selectedEntityIdList) {
                                // Marks the row as selected when its id appears in the caller's id
                                // list. The row is added to selectedEntityList once for each
                                // matching id in that list.
                                if (selectedId == parentJob.getId()) {
                                    parentEntity.setSelected(true);
                                    selectedEntityList.add(parentEntity);
                                }
                            }
                        }
                        entityList.add(parentEntity);
                    }
            }
            // Children come from every working group, are de-duplicated by id and are already
            // filtered for active, non-archived and, when needed, closed status.
            List<Job> jobInGroupList = getActiveChildJobList(sortType, parentJob.getId(), allowCodingToClosedJob);
            for(Job job : jobInGroupList){
                GenericPikerAdapterData entity = new GenericPikerAdapterData();
                entity.setEntity(job);
                if (selectedEntityIdList != null) {
                    for (Long selectedId : selectedEntityIdList) {
                        if (selectedId == job.getId()) {
                            entity.setSelected(true);
                            selectedEntityList.add(entity);
                        }
                    }
                }
                entityList.add(entity);
            }
        }
    }

    /**
     * Lists every active, non-archived employee as a candidate for the selected group and
     * preselects those whose ids are in selectedEntityIdList. Only the first query feeds the rows
     * built below. A query exception leaves the list empty.
     */
    private void getAllActiveEmployeeList() {
        List<Employee> employeeList = new ArrayList<>();
        List<Employee> activeEmployeeList = new ArrayList<>();
        try {
            EmployeeDao employeeDao = DaoHelper.getInstance().getDaoSession().getEmployeeDao();
            employeeList = employeeDao.queryBuilder().where(EmployeeDao.Properties.IsActive.in("TRUE"),
                                                            EmployeeDao.Properties.IsArchived.in("FALSE"))
                                                     .list();

            Groups group = RemotePayrollHelper.getInstance().getSelectedGroup();
            if (group != null) {
                String rawQuery = "WHERE _id IN (SELECT EMPLOYEE_ID AS _id FROM GROUP_TO_EMPLOYEE WHERE GROUP_ID = ?) AND IS_ARCHIVED = 0 AND IS_ACTIVE = 1";
                String[] args = {String.valueOf(group.getId())};
                activeEmployeeList = employeeDao.queryRaw(rawQuery, args);
            }
        } catch (Exception exception) {
            LogUtility.printErrorMessage(CLASS_TAG, exception);
        }
        for (Employee entity : employeeList) {
            GenericPikerAdapterData entityData = new GenericPikerAdapterData();
            entityData.setEntity(entity);
            if (selectedEntityIdList != null) {
                for (Long selectedId : selectedEntityIdList) {
                    if (selectedId == entity.getId()) {
                        entityData.setSelected(true);
                        selectedEntityList.add(entityData);
                    }
                }
            }
            entityList.add(entityData);
        }
    }

    /**
     * Lists the active, non-archived employees who belong to any working group. GROUP BY
     * SERVER_KEY keeps one row per server key when an employee sits in several groups. The ids go
     * into the SQL text, so args is null. Ids are matched with equals on the boxed value.
     */
    private void getActiveEmployeeList() {
        entityList.clear();
        selectedEntityList.clear();
        List employeeList = new ArrayList();
        try {
            EmployeeDao employeeDao = DaoHelper.getInstance().getDaoSession().getEmployeeDao();
            String rawQuery = "WHERE _id IN (SELECT EMPLOYEE_ID AS _id FROM GROUP_TO_EMPLOYEE WHERE GROUP_ID IN "
                    + getInClauseOptions(tempSelectedGroupIdList)
                    + ") AND IS_ARCHIVED = 0 AND IS_ACTIVE = 1 GROUP BY SERVER_KEY";
            String[] args = null;
            employeeList.addAll(employeeDao.queryRaw(rawQuery, args));
        } catch (Exception exception) {
            LogUtility.printErrorMessage(CLASS_TAG, exception);
        }

        for (Employee entity : (List<Employee>) employeeList) {
            GenericPikerAdapterData entityData = new GenericPikerAdapterData();
            entityData.setEntity(entity);
            if (selectedEntityIdList != null) {
                for (Long selectedId : selectedEntityIdList) {
                    if (selectedId.equals(entity.getId())) {
                        entityData.setSelected(true);
                        selectedEntityList.add(entityData);
                    }
                }
            }
            entityList.add(entityData);
        }
    }

    /**
     * Turns an id list into an SQL list by changing List.toString brackets to parentheses. For
     * example, [3, 7] becomes "(3, 7)". Ids are numbers, so no quoting is needed.
     */
    private String getInClauseOptions(List<Long> optionList) {

        return optionList.toString().replace("[", "(").replace("]", ")");
    }

    /**
     * Appends each source job whose id is not already in target, keeping the first copy. This lets
     * jobs permitted to several groups appear once. The casts compare ids by numeric value.
     */
    private void addJobsIfAbsent(List<Job> target, List<Job> source) {
        for (Job job : source) {
            boolean isFound = false;
            for (Job existing : target) {
                if ((long) existing.getId() == (long) job.getId()) {
                    isFound = true;
                    break;
                }
            }
            if (!isFound) {
                target.add(job);
            }
        }
    }

    /**
     * Lists pay types, grouped by pay type group, for the selected group. The query keeps
     * non-archived pay types whose group is assigned to the selected group, one row per pay type.
     * After the sort, a row starts a new section when its group id differs from the previous
     * row's. For example, group ids 4, 4, 9 give true, false, true.
     */
    private void getActivePayTypeList() {
        try {
            Groups group = RemotePayrollHelper.getInstance().getSelectedGroup();
            String rawQuery = "WHERE T.PAY_TYPE_ID IN (SELECT _id AS PAY_TYPE_ID FROM PAY_TYPE WHERE IS_ARCHIVED = 0) AND ? IN (SELECT GROUP_ID FROM PAY_TYPE_GROUP_ASSIGNMENT WHERE PAY_TYPE_GROUP_RELATION_ID = T.PAY_TYPE_GROUP_ID) GROUP BY PAY_TYPE_ID";
            String[] args = new String[]{
                    String.valueOf(group.getId())
            };
            List<PayTypeGroupMembership> paytypeGroupMembershipList = DaoHelper.getInstance().getDaoSession().getPayTypeGroupMembershipDao().queryRawCreate(rawQuery, args).list();

            Collections.sort(paytypeGroupMembershipList, new PayTypeGroupMembershipListSort(AppConstants.SORT_TYPE.BY_NAME));
            // Starts at 0 so the first row always opens a section, unless its group id is 0.
            long previousGroupId = 0L;

            for (PayTypeGroupMembership ptgm : paytypeGroupMembershipList) {
                GenericPikerAdapterData entity = new GenericPikerAdapterData();
                if (previousGroupId != ptgm.getPayTypeGroupId()) {
                    entity.setSectionFirstEntry(true);
                } else {
                    entity.setSectionFirstEntry(false);
                }
                previousGroupId = ptgm.getPayTypeGroupId();

                PayTypeGroup ptg = getPayTypeGroup(previousGroupId);
                entity.setPayTypeGroup(ptg);
                entity.setEntity(getPayType(ptgm.getPayTypeId()));
                if (!entityList.contains(entity)) {
                    entityList.add(entity);
                }
            }

        } catch (Exception exception) {
            LogUtility.printErrorMessage(CLASS_TAG, exception);
        }
    }

    /**
     * Lists the pay type groups assigned to the selected group, skipping assignments without a
     * group. One group is preselected only when entityNameTextView shows a name other than the
     * default label. Its id comes from the "AddTimePayTypeId" preference, so setEntityNameTextView
     * must be called before the list loads.
     */
    private void getActivePayTypeGroupList() {
        List<PayTypeGroup> payTypeGroupList = new ArrayList<>();
        try {
            Groups group = RemotePayrollHelper.getInstance().getSelectedGroup();
            List<PayTypeGroupAssignment> payTypeGroupAssignmentList = group.getPayTypeGroupAssignmentList();
            for (PayTypeGroupAssignment assignment : payTypeGroupAssignmentList) {
                PayTypeGroup payTypeGroup = assignment.getPayTypeGroup();
                if (payTypeGroup != null) {
                    payTypeGroupList.add(payTypeGroup);
                }
            }
        } catch (Exception exception) {
            LogUtility.printErrorMessage(CLASS_TAG, exception);
        }
        long selectedPayTypeGroupId = 0;
        String name = entityNameTextView.getText().toString();
        if (!Utility.isEmpty(name) && !name.equalsIgnoreCase(getString(R.string.label_default_value))) {
            selectedPayTypeGroupId = AppPref.getInstance().getLongValue("AddTimePayTypeId");
        }
        for (PayTypeGroup entity : payTypeGroupList) {
            GenericPikerAdapterData entityData = new GenericPikerAdapterData();
            entityData.setEntity(entity);
            if (selectedPayTypeGroupId == entity.getId()) {
                entityData.setSelected(true);
                selectedEntityList.add(entityData);
                selectedEntityIdList.add(entityData.getEntity().getId());
            }
            entityList.add(entityData);
        }
    }

    /**
     * Lists every active, non-archived standard cost code and preselects those whose ids were
     * passed in.
     */
    private void getCostCodeList() {
        List<StandardCostCode> costCodeList = new ArrayList<>();
        try {
            StandardCostCodeDao standardCostCodeDao = DaoHelper.getInstance().getDaoSession().getStandardCostCodeDao();
            costCodeList = standardCostCodeDao.queryBuilder().where(StandardCostCodeDao.Properties.IsArchived.in("FALSE"),
                                                                    StandardCostCodeDao.Properties.IsActive.in("TRUE"))
                                                             .list();
        } catch (Exception exception) {
            LogUtility.printErrorMessage(CLASS_TAG, exception);
        }
        for (StandardCostCode scc : costCodeList) {
            GenericPikerAdapterData entity = new GenericPikerAdapterData();
            entity.setEntity(scc);
            if(selectedEntityIdList != null) {
                for (Long selectedId : selectedEntityIdList) {
                    if (selectedId == scc.getId()) {
                        entity.setSelected(true);
                        selectedEntityList.add(entity);
                    }
                }
            }
            entityList.add(entity);
        }
    }

    /**
     * Falls back to getCostCodeForAllAccess when the group may use every cost code or the chosen
     * job has no categories. Otherwise it lists the non-group, non-archived cost codes of the
     * "AddTimeJobId" job whose standard cost code the group may use.
     */
    private void getCostCodeListNew() {
        Groups group = RemotePayrollHelper.getInstance().getSelectedGroup();
        if (group.getCanAccessAllCostCodes() || !hasJobCategories()) {
            getCostCodeForAllAccess();
        } else {
            List<CostCode> costCodeList = new ArrayList<>();
            List<StandardCostCode> standardCostCodeList = group.getGroupPermissionStandardCostCode(false, true);
            try {
                CostCodeDao costDao = DaoHelper.getInstance().getDaoSession().getCostCodeDao();
                long jobId = AppPref.getInstance().getLongValue("AddTimeJobId");
                List<Long> inValueList = new ArrayList<>();
                if(standardCostCodeList != null && !standardCostCodeList.isEmpty()){
                    for(StandardCostCode scc : standardCostCodeList){
                        inValueList.add(scc.getId());
                    }
                }
                costCodeList = costDao.queryBuilder().where(CostCodeDao.Properties.IsGroupCode.in("FALSE"),
                        CostCodeDao.Properties.IsArchived.in("FALSE"),
                        CostCodeDao.Properties.JobRelationId.in(jobId),
                        CostCodeDao.Properties.StandardCostCodeRelationId.in(inValueList)).list();
            } catch (Exception exception) {
                LogUtility.printErrorMessage(CLASS_TAG, exception);
            }
            for (CostCode cc : costCodeList) {
                GenericPikerAdapterData entity = new GenericPikerAdapterData();
                entity.setEntity(cc);
                if(selectedEntityIdList != null) {
                    for (Long selectedId : selectedEntityIdList) {
                        if (selectedId == cc.getId()) {
                            entity.setSelected(true);
                            selectedEntityList.add(entity);
                        }
                    }
                }
                entityList.add(entity);
            }

        }
    }

    /**
     * Builds the cost codes offered for the selected jobs. A cost code is kept only when it
     * belongs to one of those jobs (selectedCostCodes) and is not already in the list. The first
     * pass takes cost codes reached through the group's permitted standard categories. If that
     * yields nothing, the fallback block below adds more.
     */
    private void getCostCodeForAllAccess() {
        List<CostCode> costCodeList = new ArrayList<>();
        try {
            CostCodeDao costcodeDao = DaoHelper.getInstance().getDaoSession().getCostCodeDao();
            Groups group = RemotePayrollHelper.getInstance().getSelectedGroup();
            List<CostCode> selectedCostCodes = new ArrayList<>();
            // When no jobs are given, selectedCostCodes stays empty, so every pass that requires
            // membership in it adds nothing.
            if(selectedJobList != null && selectedJobList.size() > 0){
                selectedCostCodes = costcodeDao.queryBuilder().where(CostCodeDao.Properties.JobRelationId.in(selectedJobList)).list();
            }
            List<StandardCategory> tempStandardCategoryList = group.getGroupPermissionStandardCategory(false, true);
            boolean isFound;
            for(StandardCategory standardCategory : tempStandardCategoryList){
                for(Category category : standardCategory.getCategoryList()){
                    CostCode cc = category.getCostCode();
                    if(!cc.getIsGroupCode()) {
                        // check for costCode is added or not
                        isFound = false;
                        for (CostCode temp : costCodeList) {
                            if (temp.getId() == cc.getId()) {
                                isFound = true;
                                break;
                            }
                        }
                        if (!isFound) {
                            for (CostCode temp : selectedCostCodes) {
                                if (temp.getId() == cc.getId()) {
                                    isFound = true;
                                    break;
                                }
                            }
                            if (isFound) {
                                costCodeList.add(cc);
                            }
                        }
                    }
                }
            }
            // Fallback: takes the non-group, non-archived cost codes of the selected jobs. If the
            // group can use all categories it keeps every one, even a code with no categories.
            // Otherwise it keeps a code only when one of its categories has a standard category
            // whose accumulation is "Labor" or "Labour", ignoring case.
            if(costCodeList.isEmpty()) {
                for(CostCode tmp : costcodeDao.queryBuilder().where(CostCodeDao.Properties.IsGroupCode.in("FALSE"),
                                                                    CostCodeDao.Properties.IsArchived.in("FALSE"),
                                                                    CostCodeDao.Properties.JobRelationId.in(selectedJobList))
                                                             .list()){
                    if (group.getCanAccessAllCategories()) { // In this case if job has no category in it, it will accept by default
                        costCodeList.add(tmp);
                    } else {
                        List<Category> categoryList = tmp.getCategoryList();
                        if (categoryList != null && !categoryList.isEmpty()) {
                            isFound = false;
                            for (Category category : categoryList) {
                                if (category.getStandardCategory() != null
                                        && category.getStandardCategory().getAccumulation() != null
                                        && (category.getStandardCategory().getAccumulation().equalsIgnoreCase("Labor") || category.getStandardCategory().getAccumulation().equalsIgnoreCase("Labour"))) {
                                    isFound = true;
                                    break;
                                }
                            }

                            if (isFound) {
                                costCodeList.add(tmp);
                            }
                        }
                    }
                }
                // add cost codes of permitted standard cost codes that belong to the selected jobs
                for(StandardCostCode standardCostCode : group.getGroupPermissionStandardCostCode(false, true)){
                    for(CostCode cc : standardCostCode.getCostCodeList()){
                        if(!cc.getIsGroupCode()) {
                            // check for costCode is added or not
                            isFound = false;
                            for (CostCode temp : costCodeList) {
                                if (temp.getId() == cc.getId()) {
                                    isFound = true;
                                    break;
                                }
                            }
                            if (!isFound) {
                                for (CostCode temp : selectedCostCodes) {
                                    if (temp.getId() == cc.getId()) {
                                        isFound = true;
                                        break;
                                    }
                                }
                                if (isFound) {
                                    costCodeList.add(cc);
                                }
                            }
                        }
                    }
                }
                // Last pass: cost codes reached through the permitted standard categories again.
                // Unlike the first pass, it does not skip group codes.
                for(StandardCategory tempStandardCategory : tempStandardCategoryList){
                    for(Category category : tempStandardCategory.getCategoryList()){
                        CostCode cc = category.getCostCode();
                        // check for costCode is added or not
                        isFound = false;
                        for (CostCode temp : costCodeList) {
                            if (temp.getId() == cc.getId()) {
                                isFound = true;
                                break;
                            }
                        }
                        if (!isFound) {
                            for (CostCode temp : selectedCostCodes) {
                                if (temp.getId() == cc.getId()) {
                                    isFound = true;
                                    break;
                                }
                            }
                            if (isFound) {
                                costCodeList.add(cc);
                            }
                        }
                    }
                }
            }
        } catch (Exception exception) {
            LogUtility.printErrorMessage(CLASS_TAG, exception);
        }
        // Every collected cost code becomes a row, preselected when its id is in
        // selectedEntityIdList.
        for (CostCode st2 : costCodeList) {
            GenericPikerAdapterData entity = new GenericPikerAdapterData();
            entity.setEntity(st2);
            if (selectedEntityIdList != null) {
                for (Long selectedId : selectedEntityIdList) {
                    if (selectedId == st2.getId()) {
                        entity.setSelected(true);
                        selectedEntityList.add(entity);
                    }
                }
            }
            entityList.add(entity);
        }
    }

    /**
     * A group with all cost code access sees every active, non-archived standard cost code.
     * Otherwise the group's permission rows are read and each standard cost code is loaded by id.
     */
    private void getStandardCostCodeList() {
        List<StandardCostCode> standardCostCodeList = null;
        try {
            StandardCostCodeDao standardCostCodeDao  = DaoHelper.getInstance().getDaoSession().getStandardCostCodeDao();
            GroupPermissionToStandardCostCodeDao groupPermissionToStandardCostCodeDao = DaoHelper.getInstance().getDaoSession().getGroupPermissionToStandardCostCodeDao();
            Groups group = RemotePayrollHelper.getInstance().getSelectedGroup();
            if(group.getCanAccessAllCostCodes()){
                standardCostCodeList = getStandardCostCodeInContext();
            } else {
                List<GroupPermissionToStandardCostCode> groupPermissionToStandardCostCodeList = groupPermissionToStandardCostCodeDao.queryBuilder().where(GroupPermissionToStandardCostCodeDao.Properties.GroupPermissionId.in(group.getId())).list();
                standardCostCodeList = new ArrayList<>();
                for(GroupPermissionToStandardCostCode groupPermissionToStandardCostCode : groupPermissionToStandardCostCodeList){
                    standardCostCodeList.add(standardCostCodeDao.load(groupPermissionToStandardCostCode.getStandardCostCodeId()));
                }
            }
        } catch (Exception exception) {
            LogUtility.printErrorMessage(CLASS_TAG, exception);
        }
        for (StandardCostCode scc : standardCostCodeList) {
            GenericPikerAdapterData entity = new GenericPikerAdapterData();
            entity.setEntity(scc);
            if (selectedEntityIdList != null) {
                for (Long selectedId : selectedEntityIdList) {
                    if (selectedId == scc.getId()) {
                        entity.setSelected(true);
                        selectedEntityList.add(entity);
                    }
                }
            }
            entityList.add(entity);
        }
    }


    /**
     * Same pattern as standard cost codes, but for standard categories, using the group's
     * all-categories flag and its category permission rows.
     */
    private void getStandardCategoryList(){
        List<StandardCategory> standardCategoryList = null;
        try {
            StandardCategoryDao standardCategoryDao = DaoHelper.getInstance().getDaoSession().getStandardCategoryDao();
            GroupPermissionToStandardCategoryDao groupPermissionToStandardCategoryDao = DaoHelper.getInstance().getDaoSession().getGroupPermissionToStandardCategoryDao();
            Groups group = RemotePayrollHelper.getInstance().getSelectedGroup();
            if(group.getCanAccessAllCategories()) {
                standardCategoryList = getStandardCategoryInContext();
            } else {
                List<GroupPermissionToStandardCategory> groupPermissionToStandardCategoryList = groupPermissionToStandardCategoryDao.queryBuilder().where(GroupPermissionToStandardCategoryDao.Properties.GroupPermissionId.in(group.getId())).list();
                standardCategoryList = new ArrayList<>();
                if(groupPermissionToStandardCategoryList != null && !groupPermissionToStandardCategoryList.isEmpty()) {
                    for (GroupPermissionToStandardCategory groupPermissionToStandardCategory : groupPermissionToStandardCategoryList) {
                        standardCategoryList.add(standardCategoryDao.load(groupPermissionToStandardCategory.getStandardCategoryId()));
                    }
                }
            }
        } catch(Exception exception){
            LogUtility.printErrorMessage(CLASS_TAG, exception);
        }
        for(StandardCategory sc : standardCategoryList){
            GenericPikerAdapterData entity = new GenericPikerAdapterData();
            entity.setEntity(sc);
            if(selectedEntityIdList != null) {
                for (Long selectedId : selectedEntityIdList) {
                    if(selectedId == sc.getId()){
                        entity.setSelected(true);
                        selectedEntityList.add(entity);
                    }
                }
            }
            entityList.add(entity);
        }
    }

    /**
     * Lists the categories of the cost code saved under "AddTimeCostCodeId". With all-category
     * access it keeps the non-archived ones. Otherwise it keeps the non-archived, active ones
     * whose standard category the group may use. If no standard categories are permitted, the list
     * ends up empty.
     */
    private void getCategoryList() {
        List<Category> categoryList = null;
        try {
            long selectedCostCodeId = AppPref.getInstance().getLongValue("AddTimeCostCodeId");
            CategoryDao categoryDao = DaoHelper.getInstance().getDaoSession().getCategoryDao();
            Groups group = RemotePayrollHelper.getInstance().getSelectedGroup();
            if (group.getCanAccessAllCategories()) {
                categoryList = categoryDao.queryBuilder().where(CategoryDao.Properties.IsArchived.in("FALSE"),
                                                                CategoryDao.Properties.CostCodeId.in(selectedCostCodeId))
                                                         .list();
            } else {
                categoryList = categoryDao.queryBuilder().where(CategoryDao.Properties.IsArchived.in("FALSE"),
                                                                CategoryDao.Properties.IsActive.in("TRUE"),
                                                                CategoryDao.Properties.CostCodeId.in(selectedCostCodeId))
                                                         .list();
                List<StandardCategory> tempStandardCategoryList = group.getGroupPermissionStandardCategory(false, true);
                if (tempStandardCategoryList != null && !tempStandardCategoryList.isEmpty()) {
                    boolean isFound;
                    Iterator<Category> categoryIterator = categoryList.iterator();
                    while (categoryIterator.hasNext()) {
                        Category category = categoryIterator.next();
                        isFound = false;
                        for (StandardCategory tempStandardCategory : tempStandardCategoryList) {
                            // A category stays only when its standard category id matches a
                            // permitted one. The iterator's remove drops it without breaking the
                            // loop.
                            if (category.getStandardCategory().getId() == tempStandardCategory.getId()) {
                                isFound = true;
                                break;
                            }
                        }
                        if (!isFound) {
                            categoryIterator.remove();
                        }
                    }
                } else {
                    categoryList.clear();
                }
            }
        } catch (Exception exception) {
            LogUtility.printErrorMessage(CLASS_TAG, exception);
        }
        for (Category ct2 : categoryList) {
            GenericPikerAdapterData entity = new GenericPikerAdapterData();
            entity.setEntity(ct2);
            if (selectedEntityIdList != null) {
                for (Long selectedId : selectedEntityIdList) {
                    if (selectedId == ct2.getId()) {
                        entity.setSelected(true);
                        selectedEntityList.add(entity);
                    }
                }
            }
            entityList.add(entity);
        }
    }

    /**
     * The selected group's flag decides the path. With full access, every active certified class
     * is listed. Otherwise, permission rows for any working group give class ids, and each class
     * is loaded by id. The loop below runs only on the second path, because the list stays empty
     * on the first.
     */
    private void getActiveCertifiedClassList() {
        List<CertifiedClass> certifiedClassList = new ArrayList<>();
        try {
            Groups group = RemotePayrollHelper.getInstance().getSelectedGroup();
            CertifiedClassDao certifiedClassDao = DaoHelper.getInstance().getDaoSession().getCertifiedClassDao();
            GroupPermissionToCertifiedClassesDao groupPermissionToCertifiedClassesDao = DaoHelper.getInstance().getDaoSession().getGroupPermissionToCertifiedClassesDao();
            List groupPermissionToCertifiedClassList = new ArrayList();
            if (group.getCanAccessAllCertifiedClasses()) {
                certifiedClassList = certifiedClassDao.queryBuilder().where(CertifiedClassDao.Properties.IsActive.in("TRUE")).list();
            } else {
                groupPermissionToCertifiedClassList.addAll(groupPermissionToCertifiedClassesDao.queryBuilder()
                                                                                               .where(GroupPermissionToCertifiedClassesDao.Properties.GroupPermissionId.in(tempSelectedGroupIdList))
                                                                                               .list());
            }
            for (GroupPermissionToCertifiedClasses id : (List<GroupPermissionToCertifiedClasses>) groupPermissionToCertifiedClassList) {
                long cId = id.getCertifiedClassId();
                if (certifiedClassDao != null) {
                    certifiedClassList.add(certifiedClassDao.load(cId));
                }
            }
        } catch (Exception exception) {
            LogUtility.printErrorMessage(CLASS_TAG, exception);
        }
        for (CertifiedClass cc : certifiedClassList) {
            GenericPikerAdapterData entity = new GenericPikerAdapterData();
            entity.setEntity(cc);
            if (selectedEntityIdList != null) {
                for (Long selectedId : selectedEntityIdList) {
                    if (selectedId == cc.getId()) {
                        entity.setSelected(true);
                        selectedEntityList.add(entity);
                    }
                }
            }
            entityList.add(entity);
        }
    }

    /**
     * Walks the working groups in order. The first group with full ledger access replaces the list
     * with every active account and stops the loop. A group without full access adds the permitted
     * accounts of all working groups, since the query uses the whole id list.
     */
    private void getActiveGeneralLedgerAccountList() {
        List<GeneralLedgerAccount> gleList = new ArrayList<>();
        try {
            GroupsDao groupsDao = DaoHelper.getInstance().getDaoSession().getGroupsDao();
            GeneralLedgerAccountDao generalLedgerAccountDao = DaoHelper.getInstance().getDaoSession().getGeneralLedgerAccountDao();
            for (Long id : tempSelectedGroupIdList) {
                Groups group = groupsDao.load(id);
                if (group.getCanAccessAllGeneralLedgerAccounts()) {
                    gleList = generalLedgerAccountDao.queryBuilder()
                                                     .where(GeneralLedgerAccountDao.Properties.IsActive.in("TRUE"))
                                                     .list();

                    break;
                } else {

                    List<GroupPermissionToGeneralLedgerAccount> groupPermissionToGeneralLedgerAccountList = DaoHelper.getInstance()
                                                                                                                     .getDaoSession()
                                                                                                                     .getGroupPermissionToGeneralLedgerAccountDao()
                                                                                                                     .queryBuilder()
                                                                                                                     .where(GroupPermissionToGeneralLedgerAccountDao.Properties.GroupPermissionId.in(tempSelectedGroupIdList))
                                                                                                                     .list();
                    for (GroupPermissionToGeneralLedgerAccount item : groupPermissionToGeneralLedgerAccountList) {
                        long gleId = item.getGeneralLedgerAccountId();
                        if (generalLedgerAccountDao != null) {
                            gleList.add(generalLedgerAccountDao.load(gleId));
                        }
                    }
                }
            }
        } catch (Exception exception) {
            LogUtility.printErrorMessage(CLASS_TAG, exception);
        }
        for (GeneralLedgerAccount gle : gleList) {
            GenericPikerAdapterData entity = new GenericPikerAdapterData();
            entity.setEntity(gle);
            if (selectedEntityIdList != null) {
                for (Long selectedId : selectedEntityIdList) {
                    if (selectedId == gle.getId()) {
                        entity.setSelected(true);
                        selectedEntityList.add(entity);
                    }
                }
            }
            entityList.add(entity);
        }
    }

    /**
     * Builds a two-level list like the job loader. Each sorted top-level account whose active flag
     * is true is followed by its sorted children. Children are listed even when their parent is
     * inactive or its flag is null. Ids are matched with equals.
     */
    private void getActiveGeneralLedgerAccountList(AppConstants.SORT_TYPE sortType) {
        entityList.clear();
        selectedEntityList.clear();
        List<GeneralLedgerAccount> gleList = getActiveParentGeneralLedgerAccountList(sortType);
        for (GeneralLedgerAccount e : gleList) {
            if (e.getIsActive() != null) {
                if (e.getIsActive()) {
                    GenericPikerAdapterData entity = new GenericPikerAdapterData();
                    entity.setEntity(e);
                    if (selectedEntityIdList != null) {
                        for (Long selectedId : selectedEntityIdList) {
                            if (selectedId.equals(e.getId())) {
                                entity.setSelected(true);
                                selectedEntityList.add(entity);
                            }
                        }
                    }
                    entityList.add(entity);
                }
            }
            List<GeneralLedgerAccount> glList = getActiveChildGeneralLedgerAccountList(sortType, e.getId());
            for (GeneralLedgerAccount gl : glList) {
                GenericPikerAdapterData entity = new GenericPikerAdapterData();
                entity.setEntity(gl);
                if (selectedEntityIdList != null) {
                    for (Long selectedId : selectedEntityIdList) {
                        if (selectedId.equals(gl.getId())) {
                            entity.setSelected(true);
                            selectedEntityList.add(entity);
                        }
                    }
                }
                entityList.add(entity);
            }
        }
    }

    private void getActiveDepartmentList() {
        List<Department> departmentList = new ArrayList<>();
        try {
            // All-department access depends on the selected group alone. The permission path below
            // reads every working group.
            Groups group = RemotePayrollHelper.getInstance().getSelectedGroup();
            DepartmentDao departmentDao = DaoHelper.getInstance().getDaoSession().getDepartmentDao();
            if (group.getCanAccessAllDepartments()) {
                departmentList = departmentDao.queryBuilder().where(DepartmentDao.Properties.IsActive.in("TRUE")).list();
            } else {
                // The clause borrows the column name from GroupPermissionToCertifiedClassesDao, so
                // it works only while the department permission table uses the same column name.
                // It reads tempSelectedGroupIdList, the working copy of the group ids. GROUP BY
                // DEPARTMENT_ID keeps one row per department across groups.
                String whereCaluse = "WHERE " + GroupPermissionToCertifiedClassesDao.Properties.GroupPermissionId.columnName +
                        " IN " + getInClauseOptions(tempSelectedGroupIdList) + " GROUP BY DEPARTMENT_ID";
                String[] whereCluaseArgs = new String[]{};
                List<GroupPermissionToDepartments> gptdList = DaoHelper.getInstance().getDaoSession().getGroupPermissionToDepartmentsDao().queryRaw(whereCaluse, whereCluaseArgs);
                // Each permission row gives a department id, and that department is loaded by id,
                // one query per row.
                for (GroupPermissionToDepartments gptd : gptdList) {
                    long departmentId = gptd.getDepartmentId();
                    if (departmentDao != null) {
                        Department dept = departmentDao.load(departmentId);
                        departmentList.add(dept);
                    }
                }
            }
        } catch (Exception exception) {
            LogUtility.printErrorMessage(CLASS_TAG, exception);
        }
        for (Department department : departmentList) {
            GenericPikerAdapterData entity = new GenericPikerAdapterData();
            entity.setEntity(department);
            if (selectedEntityIdList != null) {
                for (Long selectedId : selectedEntityIdList) {
                    if (selectedId == department.getId()) {
                        entity.setSelected(true);
                        selectedEntityList.add(entity);
                    }
                }
            }
            entityList.add(entity);
        }
    }

    /**
     * The selected group decides the path. With full access, every non-archived shift is listed.
     * Otherwise, the shifts granted to that group are loaded one by one from its permission rows.
     */
    private void getActiveShiftList() {
        List<Shift> shiftList = new ArrayList<>();
        try {
            Groups group = RemotePayrollHelper.getInstance().getSelectedGroup();
            ShiftDao shiftDao = DaoHelper.getInstance().getDaoSession().getShiftDao();
            if (group.getCanAccessAllShifts()) {
                shiftList = shiftDao.queryBuilder().where(ShiftDao.Properties.IsArchived.in("FALSE")).list();
            } else {
                List<GroupPermissionToShifts> groupPermissionToShiftList = DaoHelper.getInstance().getDaoSession().getGroupPermissionToShiftsDao().queryBuilder().where(GroupPermissionToShiftsDao.Properties.GroupPermissionId.in(group.getId())).list();
                for (GroupPermissionToShifts gpts : groupPermissionToShiftList) {
                    long shiftId = gpts.getShiftId();
                    if (shiftDao != null) {
                        Shift shift = shiftDao.load(shiftId);
                        shiftList.add(shift);
                    }
                }
            }
        } catch (Exception exception) {
            LogUtility.printErrorMessage(CLASS_TAG, exception);
        }
        for (Shift shift : shiftList) {
            GenericPikerAdapterData entity = new GenericPikerAdapterData();
            entity.setEntity(shift);
            if (selectedEntityIdList != null) {
                for (Long selectedId : selectedEntityIdList) {
                    if (selectedId == shift.getId()) {
                        entity.setSelected(true);
                        selectedEntityList.add(entity);
                    }
                }
            }
            entityList.add(entity);
        }
    }

    /**
     * Same as shifts, for labor unions, using the group's all-unions flag and its union permission
     * rows. Full access lists the non-archived unions.
     */
    private void getActiveLaborUnionList() {
        List<LaborUnion> lbuList = new ArrayList<>();
        try {
            Groups group = RemotePayrollHelper.getInstance().getSelectedGroup();
            LaborUnionDao laborUnionDao = DaoHelper.getInstance().getDaoSession().getLaborUnionDao();
            if (group.getCanAccessAllUnions()) {
                lbuList = laborUnionDao.queryBuilder().where(LaborUnionDao.Properties.IsArchived.in("FALSE")).list();
            } else {
                List<GroupPermissionToLaborUnion> groupPermissionToLaborUnionList = DaoHelper.getInstance().getDaoSession().getGroupPermissionToLaborUnionDao().queryBuilder().where(GroupPermissionToLaborUnionDao.Properties.GroupPermissionId.in(group.getId())).list();
                for (GroupPermissionToLaborUnion gplu : groupPermissionToLaborUnionList) {
                    long laborUnionId = gplu.getLaborUnionId();
                    if (laborUnionDao != null) {
                        LaborUnion laborUnion = laborUnionDao.load(laborUnionId);
                        lbuList.add(laborUnion);
                    }
                }
            }
        } catch (Exception exception) {
            LogUtility.printErrorMessage(CLASS_TAG, exception);
        }
        for (LaborUnion laborUnion : lbuList) {
            GenericPikerAdapterData entity = new GenericPikerAdapterData();
            entity.setEntity(laborUnion);
            if (selectedEntityIdList != null) {
                for (Long selectedId : selectedEntityIdList) {
                    if (selectedId == laborUnion.getId()) {
                        entity.setSelected(true);
                        selectedEntityList.add(entity);
                    }
                }
            }
            entityList.add(entity);
        }
    }

    /**
     * Same pattern for union locals, except that full access lists active locals instead of
     * non-archived ones.
     */
    private void getActiveLaborUnionLocalList() {
        List<LaborUnionLocal> lblList = new ArrayList<>();
        try {
            Groups group = RemotePayrollHelper.getInstance().getSelectedGroup();
            LaborUnionLocalDao laborUnionLocalDao = DaoHelper.getInstance().getDaoSession().getLaborUnionLocalDao();
            if (group.getCanAccessAllUnionLocals()) {
                lblList = laborUnionLocalDao.queryBuilder().where(LaborUnionLocalDao.Properties.IsActive.in("TRUE")).list();
            } else {
                List<GroupPermissionToLaborUnionLocal> groupPermissionToLaborUnionLocalList = DaoHelper.getInstance().getDaoSession().getGroupPermissionToLaborUnionLocalDao().queryBuilder().where(GroupPermissionToLaborUnionLocalDao.Properties.GroupPermissionId.in(group.getId())).list();
                for (GroupPermissionToLaborUnionLocal gplul : groupPermissionToLaborUnionLocalList) {
                    long laborUnionLocalId = gplul.getLaborUnionLocalId();
                    if (laborUnionLocalDao != null) {
                        LaborUnionLocal laborUnionLocal = laborUnionLocalDao.load(laborUnionLocalId);
                        lblList.add(laborUnionLocal);
                    }
                }
            }
        } catch (Exception exception) {
            LogUtility.printErrorMessage(CLASS_TAG, exception);
        }
        for (LaborUnionLocal lul : lblList) {
            GenericPikerAdapterData entity = new GenericPikerAdapterData();
            entity.setEntity(lul);
            if (selectedEntityIdList != null) {
                for (Long selectedId : selectedEntityIdList) {
                    if (selectedId == lul.getId()) {
                        entity.setSelected(true);
                        selectedEntityList.add(entity);
                    }
                }
            }
            entityList.add(entity);
        }
    }

    /**
     * Same pattern for union classes. Full access lists the non-archived classes.
     */
    private void getActiveLaborUnionClassList() {
        List<LaborUnionClass> lucList = new ArrayList<>();
        try {
            Groups group = RemotePayrollHelper.getInstance().getSelectedGroup();
            LaborUnionClassDao laborUnionClassDao = DaoHelper.getInstance().getDaoSession().getLaborUnionClassDao();
            if (group.getCanAccessAllUnionClasses()) {
                lucList = laborUnionClassDao.queryBuilder().where(LaborUnionClassDao.Properties.IsArchived.in("FALSE")).list();
            } else {
                List<GroupPermissionToLaborUnionClass> groupPermissionToLaborUnionClassList = DaoHelper.getInstance().getDaoSession().getGroupPermissionToLaborUnionClassDao().queryBuilder().where(GroupPermissionToLaborUnionClassDao.Properties.GroupPermissionId.in(group.getId())).list();
                for (GroupPermissionToLaborUnionClass gptluc : groupPermissionToLaborUnionClassList) {
                    long laborUnionClassId = gptluc.getLaborUnionClassId();
                    if (laborUnionClassDao != null) {
                        LaborUnionClass laborUnionClass = laborUnionClassDao.load(laborUnionClassId);
                        lucList.add(laborUnionClass);
                    }
                }
            }
        } catch (Exception exception) {
            LogUtility.printErrorMessage(CLASS_TAG, exception);
        }
        for (LaborUnionClass luc : lucList) {
            GenericPikerAdapterData entity = new GenericPikerAdapterData();
            entity.setEntity(luc);
            if (selectedEntityIdList != null) {
                for (Long selectedId : selectedEntityIdList) {
                    if (selectedId == luc.getId()) {
                        entity.setSelected(true);
                        selectedEntityList.add(entity);
                    }
                }
            }
            entityList.add(entity);
        }
    }

    /**
     * Lists the payroll groups from the helper and preselects those whose ids were passed in.
     */
    private void getPayRollGroupList() {
        try {
            List<Groups> payrollGroupsList = RemotePayrollHelper.getInstance().getPayrollGroups();
            for (Groups group : payrollGroupsList) {
                GenericPikerAdapterData entity = new GenericPikerAdapterData();
                entity.setEntity(group);
                if (selectedEntityIdList != null) {
                    for (Long selectedId : selectedEntityIdList) {
                        if (selectedId == group.getId()) {
                            entity.setSelected(true);
                            selectedEntityList.add(entity);
                        }
                    }
                }
                entityList.add(entity);
            }
        } catch (Exception exception) {
            LogUtility.printErrorMessage(CLASS_TAG, exception);
        }
    }

    /**
     * Collects top-level jobs (ParentId 0, not archived) over the working groups, then sorts them.
     * A group with full job access adds every such job and ends the loop. A limited group adds
     * only its permitted jobs. For example, with groups [A limited, B full, C], A's jobs and then
     * all jobs are added, and C is never read.
     */
    private List<Job> getActiveParentJobList(AppConstants.SORT_TYPE sortType) {
        List<Job> jobList = new ArrayList<>();
        try {
            JobDao jobDao = DaoHelper.getInstance().getDaoSession().getJobDao();
            GroupsDao groupsDao = DaoHelper.getInstance().getDaoSession().getGroupsDao();
            for (Long groupId : tempSelectedGroupIdList) {
                Groups group = groupsDao.load(groupId);
                if (group.getCanAccessAllJobs()) {
                    addJobsIfAbsent(jobList, jobDao.queryBuilder().where(JobDao.Properties.IsArchived.in("FALSE"),
                                                               JobDao.Properties.ParentId.in(0))
                                                        .list());
                    break;
                }
                addJobsIfAbsent(jobList, jobDao.queryRaw("WHERE _id IN (SELECT JOB_ID AS _id FROM GROUP_PERMISSION_TO_JOB WHERE GROUP_PERMISSION_ID = ?) AND IS_ARCHIVED = 0 AND PARENT_ID = 0",
                        String.valueOf(group.getId())));
            }
        } catch (Exception exception) {
            LogUtility.printErrorMessage(CLASS_TAG, exception);
        }
        Collections.sort(jobList, new JobListSort(sortType));
        return jobList;
    }

    /**
     * Collects the active, non-archived children of one parent over every working group. A
     * full-access group uses continue, not break, so later groups are still queried, and
     * addJobsIfAbsent drops repeats. Statuses "3" and "4" are excluded unless closed jobs may be
     * coded.
     */
    private List<Job> getActiveChildJobList(AppConstants.SORT_TYPE sortType, long parentId, boolean allowCodingToClosedJob) {
        List<Job> jobList = new ArrayList<>();
        try {
            JobDao jobDao = DaoHelper.getInstance().getDaoSession().getJobDao();
            GroupsDao groupsDao = DaoHelper.getInstance().getDaoSession().getGroupsDao();
            for (Long groupId : tempSelectedGroupIdList) {
                Groups group = groupsDao.load(groupId);
                if (group.getCanAccessAllJobs()) {
                    if (allowCodingToClosedJob) {
                        addJobsIfAbsent(jobList, jobDao.queryBuilder().where(JobDao.Properties.IsArchived.in("FALSE"),
                                                              JobDao.Properties.IsActive.in("TRUE"),
                                                              JobDao.Properties.ParentId.in(parentId))
                                                       .list());
                        continue;
                    }
                    // closed job statuses
                    String[] closedStatuses = {"3", "4"};
                    addJobsIfAbsent(jobList, jobDao.queryBuilder().where(JobDao.Properties.IsArchived.in("FALSE"),
                                                          JobDao.Properties.IsActive.in("TRUE"),
                                                          JobDao.Properties.ParentId.in(parentId),
                                                          JobDao.Properties.Status.notIn(closedStatuses))
                                                   .list());
                    continue;
                }
                String rawQuery = "WHERE _id IN (SELECT JOB_ID AS _id FROM GROUP_PERMISSION_TO_JOB WHERE GROUP_PERMISSION_ID = ?) AND IS_ARCHIVED = 0 AND IS_ACTIVE = 1 AND PARENT_ID = ?";
                if (!allowCodingToClosedJob) {
                    rawQuery = rawQuery + " AND STATUS NOT IN (\"3\", \"4\")";
                }
                addJobsIfAbsent(jobList, jobDao.queryRaw(rawQuery, String.valueOf(group.getId()), String.valueOf(parentId)));
            }
        } catch (Exception exception) {
            LogUtility.printErrorMessage(CLASS_TAG, exception);
        }
        Collections.sort(jobList, new JobListSort(sortType));
        return jobList;
    }

    /**
     * Collects top-level ledger accounts over the working groups. A group with full access ends
     * the loop: payroll managers also get inactive non-archived accounts, and other users only
     * active ones. A limited group adds its permitted non-archived accounts. The result is sorted
     * with the chosen order.
     */
    private List<GeneralLedgerAccount> getActiveParentGeneralLedgerAccountList(AppConstants.SORT_TYPE sortType) {
        List<GeneralLedgerAccount> gleList = new ArrayList<>();
        try {
            GeneralLedgerAccountDao generalLedgerAccountDao = DaoHelper.getInstance().getDaoSession().getGeneralLedgerAccountDao();
            GroupsDao groupsDao = DaoHelper.getInstance().getDaoSession().getGroupsDao();
            for (Long groupId : tempSelectedGroupIdList) {
                Groups group = groupsDao.load(groupId);
                if (group.getCanAccessAllGeneralLedgerAccounts()) {
                    if (RemotePayrollHelper.getInstance().isUserPayrollManager()) {
                        gleList.addAll(generalLedgerAccountDao.queryBuilder()
                                                              .where(GeneralLedgerAccountDao.Properties.IsArchived.eq("FALSE"),
                                                                     GeneralLedgerAccountDao.Properties.ParentId.eq(0))
                                                              .list());
                        break;
                    }
                    gleList.addAll(generalLedgerAccountDao.queryBuilder()
                                                          .where(GeneralLedgerAccountDao.Properties.IsArchived.eq("FALSE"),
                                                                 GeneralLedgerAccountDao.Properties.IsActive.eq("TRUE"),
                                                                 GeneralLedgerAccountDao.Properties.ParentId.eq(0))
                                                          .list());
                    break;
                }
                gleList.addAll(generalLedgerAccountDao.queryRaw("WHERE _id IN (SELECT GENERAL_LEDGER_ACCOUNT_ID AS _id FROM GROUP_PERMISSION_TO_GENERAL_LEDGER_ACCOUNT WHERE GROUP_PERMISSION_ID = ?) AND IS_ARCHIVED = 0 AND PARENT_ID = 0",
                        String.valueOf(group.getId())));
            }
        } catch (Exception exception) {
            LogUtility.printErrorMessage(CLASS_TAG, exception);
        }
        Collections.sort(gleList, new GeneralLedgerAccountListSort(sortType));
        return gleList;
    }

    /**
     * Collects the children of one ledger account with the same group and payroll manager rules as
     * the parent query, filtered by the given parent id and sorted the same way.
     */
    private List<GeneralLedgerAccount> getActiveChildGeneralLedgerAccountList(AppConstants.SORT_TYPE sortType, long parentId) {
        List<GeneralLedgerAccount> gleList = new ArrayList<>();
        try {
            GeneralLedgerAccountDao generalLedgerAccountDao = DaoHelper.getInstance().getDaoSession().getGeneralLedgerAccountDao();
            GroupsDao groupsDao = DaoHelper.getInstance().getDaoSession().getGroupsDao();
            for (Long groupId : tempSelectedGroupIdList) {
                Groups group = groupsDao.load(groupId);
                if (group.getCanAccessAllGeneralLedgerAccounts()) {
                    if (RemotePayrollHelper.getInstance().isUserPayrollManager()) {
                        gleList.addAll(generalLedgerAccountDao.queryBuilder()
                                                              .where(GeneralLedgerAccountDao.Properties.IsArchived.eq("FALSE"),
                                                                     GeneralLedgerAccountDao.Properties.ParentId.eq(parentId))
                                                              .list());
                        break;
                    }
                    gleList.addAll(generalLedgerAccountDao.queryBuilder()
                                                          .where(GeneralLedgerAccountDao.Properties.IsArchived.eq("FALSE"),
                                                                 GeneralLedgerAccountDao.Properties.IsActive.eq("TRUE"),
                                                                 GeneralLedgerAccountDao.Properties.ParentId.eq(parentId))
                                                          .list());
                    break;
                }
                gleList.addAll(generalLedgerAccountDao.queryRaw("WHERE _id IN (SELECT GENERAL_LEDGER_ACCOUNT_ID AS _id FROM GROUP_PERMISSION_TO_GENERAL_LEDGER_ACCOUNT WHERE GROUP_PERMISSION_ID = ?) AND IS_ARCHIVED = 0 AND PARENT_ID = ?",
                        String.valueOf(group.getId()), String.valueOf(parentId)));
            }
        } catch (Exception exception) {
            LogUtility.printErrorMessage(CLASS_TAG, exception);
        }
        Collections.sort(gleList, new GeneralLedgerAccountListSort(sortType));
        return gleList;
    }

    /**
     * Returns the active, non-archived standard cost codes, or an empty list when the query fails.
     */
    private List<StandardCostCode> getStandardCostCodeInContext() {
        List<StandardCostCode> standardCostCodeList = new ArrayList<>();
        try {
            standardCostCodeList = DaoHelper.getInstance().getDaoSession().getStandardCostCodeDao().queryBuilder()
                                            .where(StandardCostCodeDao.Properties.IsArchived.in("FALSE"),
                                                   StandardCostCodeDao.Properties.IsActive.in("TRUE"))
                                            .list();
        } catch (Exception exception) {
            LogUtility.printErrorMessage(CLASS_TAG, exception);
        }
        return standardCostCodeList;
    }

    /**
     * Returns the active, non-archived standard categories, or an empty list when the query fails.
     */
    private List<StandardCategory> getStandardCategoryInContext() {
        List<StandardCategory> standardCategoryList = new ArrayList<>();
        try {
            standardCategoryList = DaoHelper.getInstance().getDaoSession().getStandardCategoryDao().queryBuilder()
                                            .where(StandardCategoryDao.Properties.IsArchived.in("FALSE"),
                                                   StandardCategoryDao.Properties.IsActive.in("TRUE"))
                                            .list();
        } catch (Exception exception) {
            LogUtility.printErrorMessage(CLASS_TAG, exception);
        }
        return standardCategoryList;
    }

    /**
     * Compares the rows with the group's current employees. If anything changed, it sends the
     * update. Otherwise it posts RESULT_OK and closes at once, since no network round trip is
     * needed.
     */
    private void editSelectedEmployees() {
        getAddAndDeleteEmployeeList();
        if (!selectedForAddList.isEmpty() || !selectedForDeleteList.isEmpty()) {
            initAddEmployeeRequest();
        } else {
            setFragmentResult(Activity.RESULT_OK, null);
            if (BaseActivity.isTablet) {
                getDialog().dismiss();
            } else {
                getFragmentManager().popBackStack();
            }
        }
    }

    /**
     * Sorts rows into two lists. An employee active in the group but now unselected is marked
     * inactive and queued for removal. One not in the group but selected is marked active and
     * queued for adding. Unchanged rows are skipped.
     */
    private void getAddAndDeleteEmployeeList() {
        try {
            Groups group = RemotePayrollHelper.getInstance().getSelectedGroup();
            List<Employee> activeEmployeeList = group.getActiveEmployeeListForGroup();
            selectedForAddList.clear();
            selectedForDeleteList.clear();
            for (GenericPikerAdapterData ge : entityList) {
                Employee selectedEmployee = (Employee) ge.getEntity();
                if (activeEmployeeList.contains(selectedEmployee) && !ge.isSelected()) {
                    selectedEmployee.setIsActiveEmployee(false);
                    selectedForDeleteList.add(selectedEmployee);
                } else if (!activeEmployeeList.contains(selectedEmployee) && ge.isSelected()) {
                    selectedEmployee.setIsActiveEmployee(true);
                    selectedForAddList.add(selectedEmployee);
                }
            }
        } catch (Exception exception) {
            LogUtility.printErrorMessage(CLASS_TAG, exception);
        }
    }

    /**
     * Without a network connection it shows a message and queues nothing, so the flag stays false.
     * Otherwise it asks for jobs newer than the highest stored JOB version and routes the
     * callbacks to this fragment.
     */
    private void initJobRequest() {
        if(!Utility.isNetworkAvailable(getApplicationWeakContext().get())){
            Utility.showMessage(getApplicationWeakContext().get(), getString(R.string.network_connectivity_error_message));
            return;
        }
        DownloadJobs downloadJobs = new DownloadJobs(getApplicationWeakContext());
        downloadJobs.setUiDelegate(this);
        downloadJobs.setVersion(RemotePayrollHelper.getMaxVersion("JOB"));
        webService.initRequest(downloadJobs);
        isWebRequestInProgress = true;
    }

    /**
     * Same as the job download, for cost codes, using the highest stored COST_CODE version.
     */
    private void initCostCodeRequest() {
        if (!Utility.isNetworkAvailable(getApplicationContext())) {
            Utility.showMessage(getApplicationWeakContext().get(), getString(R.string.network_connectivity_error_message));
            return;
        }
        DownloadCostCodes downloadCostCodes = new DownloadCostCodes(getApplicationWeakContext());
        downloadCostCodes.setVersion(RemotePayrollHelper.getMaxVersion("COST_CODE"));
        downloadCostCodes.setUiDelegate(this);
        webService.initRequest(downloadCostCodes);
        isWebRequestInProgress = true;
    }

    /**
     * Queues a hierarchy download for the given jobs. A missing network, a null list or an empty
     * list queues nothing and leaves the flag unchanged.
     */
    private void initCostCodeHierarchy(List<Job> jobList){
        if(!Utility.isNetworkAvailable(getApplicationContext())){
            Utility.showMessage(getApplicationWeakContext().get(), getString(R.string.network_connectivity_error_message));
            return;
        }
        if(jobList == null || jobList.isEmpty()){
            return;
        }
        DownloadCostCodeHierarchy downloadCostCodeHierarchy = new DownloadCostCodeHierarchy(getApplicationWeakContext());
        downloadCostCodeHierarchy.setJobList(jobList);
        downloadCostCodeHierarchy.setUiDelegate(this);
        webService.initRequest(downloadCostCodeHierarchy);
        isWebRequestInProgress = true;
    }

    /**
     * Same as the job download, for ledger accounts, using the highest stored
     * GENERAL_LEDGER_ACCOUNT version.
     */
    private void initGeneralLedgerAccountRequest() {
        if (!Utility.isNetworkAvailable(getApplicationContext())) {
            Utility.showMessage(getApplicationWeakContext().get(), getString(R.string.network_connectivity_error_message));
            return;
        }
        DownloadGeneralLedgerAccount downloadGeneralLedgerAccount = new DownloadGeneralLedgerAccount(getApplicationWeakContext());
        downloadGeneralLedgerAccount.setVersion(RemotePayrollHelper.getMaxVersion("GENERAL_LEDGER_ACCOUNT"));
        downloadGeneralLedgerAccount.setUiDelegate(this);
        webService.initRequest(downloadGeneralLedgerAccount);
        isWebRequestInProgress = true;
    }

    /**
     * Applies the membership changes locally first, then queues one group update. Each added
     * employee gets a GroupEmployee row covering the current pay period. For a removal, the rows
     * inside the period are deleted, and the employee joins the request only when such rows
     * existed. Each removal has its own try, so one failure does not stop the rest.
     */
    private void initAddEmployeeRequest() {
        if (!BackgroundSyncManager.getInstance().isNetworkAvailable()) {
            Utility.showMessage(getApplicationWeakContext().get(), getString(R.string.network_connectivity_error_message));
            return;
        }
        try {
            Groups group = RemotePayrollHelper.getInstance().getSelectedGroup();
            long startDate = RemotePayrollHelper.getInstance().getPeriodStartDate();
            long endDate = RemotePayrollHelper.getInstance().getPeriodEndDate();
            GroupEmployeeDao groupEmployeeDao = DaoHelper.getInstance().getDaoSession().getGroupEmployeeDao();
            UpdateEmployeeGroup webAPIUpdateEmployeeGroup = new UpdateEmployeeGroup(getApplicationWeakContext(), group.getServerKey(), group.getId(), true);
            webAPIUpdateEmployeeGroup.setUiDelegate(this);
            for (IPickerEntity pickerEntity : selectedForAddList) {
                Employee employee = (Employee) pickerEntity;
                webAPIUpdateEmployeeGroup.addEmployee(employee);
                GroupEmployee groupEmployee = new GroupEmployee();
                groupEmployee.setEmployeeId(pickerEntity.getId());
                groupEmployee.setGroupId(group.getId());
                groupEmployee.setStartDate(startDate);
                groupEmployee.setEndDate(endDate);
                groupEmployee.save(groupEmployeeDao);
            }

            for (IPickerEntity pickableEntity : selectedForDeleteList) {
                try {
                    List<GroupEmployee> groupEmployeeList = groupEmployeeDao.queryBuilder().where(GroupEmployeeDao.Properties.GroupId.eq(group.getId()),
                                                                                                   GroupEmployeeDao.Properties.EmployeeId.eq(pickableEntity.getId()),
                                                                                                   GroupEmployeeDao.Properties.StartDate.ge(startDate),
                                                                                                   GroupEmployeeDao.Properties.EndDate.le(endDate))
                                                                                                  .list();
                    if (groupEmployeeList.size() > 0) {
                        groupEmployeeDao.queryBuilder().where(GroupEmployeeDao.Properties.GroupId.eq(group.getId()),
                                                              GroupEmployeeDao.Properties.EmployeeId.eq(pickableEntity.getId()),
                                                              GroupEmployeeDao.Properties.StartDate.ge(startDate),
                                                              GroupEmployeeDao.Properties.EndDate.le(endDate)
                                                              ).buildDelete().executeDeleteWithoutDetachingEntities();
                        webAPIUpdateEmployeeGroup.addEmployee((Employee) pickableEntity);
                    }
                } catch (Exception ex) {
                    LogUtility.printErrorMessage(CLASS_TAG, ex);
                }
            }
            // The request is queued at high priority only when it holds at least one employee and
            // the network is still up. Only then do the progress bar and the in-flight flag
            // change.
            if (webAPIUpdateEmployeeGroup.getTotalEmployees() > 0 && BackgroundSyncManager.getInstance().isNetworkAvailable()) {
                BackgroundSyncManager.getInstance().addWebAPI(webAPIUpdateEmployeeGroup, AppConstants.HttpPriority.High);
                showProgressBar();
                isWebRequestInProgress = true;
            }
        } catch (Exception ex) {
            LogUtility.printErrorMessage(CLASS_TAG, ex);
        }
    }

    /**
     * A search download carries the text and no version, which lets onSuccess and onFailure tell
     * it apart from a full download. Empty text queues nothing.
     */
    private void initiateSearchRequestForJob(String searchText) {
        if(!Utility.isNetworkAvailable(getApplicationWeakContext().get())){
            Utility.showMessage(getApplicationWeakContext().get(), getString(R.string.network_connectivity_error_message));
            return;
        }
        if(!Utility.isEmpty(searchText)){
            DownloadJobs downloadJobs = new DownloadJobs(getApplicationWeakContext());
            downloadJobs.setUiDelegate(this);
            downloadJobs.setSearchText(searchText);
            webService.initRequest(downloadJobs);
            isWebRequestInProgress = true;
        }
    }

    /**
     * The ledger account version of the search request, with the same network and empty-text
     * checks.
     */
    private void initiateSearchRequestForGeneralLedgerAccount(String searchText) {
        if(!Utility.isNetworkAvailable(getApplicationWeakContext().get())){
            Utility.showMessage(getApplicationWeakContext().get(), getString(R.string.network_connectivity_error_message));
            return;
        }
        if(!Utility.isEmpty(searchText)){
            DownloadGeneralLedgerAccount downloadGeneralLedgerAccount = new DownloadGeneralLedgerAccount(getApplicationWeakContext());
            downloadGeneralLedgerAccount.setUiDelegate(this);
            downloadGeneralLedgerAccount.setSearchText(searchText);
            webService.initRequest(downloadGeneralLedgerAccount);
            isWebRequestInProgress = true;
        }
    }

    /**
     * Returns true when any category's cost code belongs to a job whose server key equals,
     * ignoring case, that of the job saved under "AddTimeJobId". Every category is loaded to check
     * this. Any exception, including the job not loading, is logged and gives false.
     */
    private boolean hasJobCategories(){
        try{
            Job job = DaoHelper.getInstance().getDaoSession().getJobDao().load(AppPref.getInstance().getLongValue("AddTimeJobId"));
            List<Category> categoryList = DaoHelper.getInstance().getDaoSession().getCategoryDao().loadAll();
            if(categoryList != null){
                for(Category category : categoryList){
                    CostCode costCode = category.getCostCode();
                    if(costCode != null){
                        Job tempJob = costCode.getJob();
                        if(tempJob != null && tempJob.getServerKey().equalsIgnoreCase(job.getServerKey())){
                            return true;
                        }
                    }
                }
            }
        } catch(Exception ex){
            LogUtility.printErrorMessage(CLASS_TAG, ex);
        }
        return false;
    }

    /**
     * Adds every payroll group id to the working list. When the helper returns null, the list
     * stays empty.
     */
    private void getAllPayRollGroups(){
        List<Groups> groupsList = RemotePayrollHelper.getInstance().getPayrollGroups();
        if(groupsList == null){
            return;
        }
        for(Groups groups : groupsList){
            tempSelectedGroupIdList.add(groups.getId());
        }
    }

    /**
     * Loads a pay type group by id and returns null when loading throws.
     */
    private PayTypeGroup getPayTypeGroup(long ptgId) {
        PayTypeGroup payTypeGroup;
        try {
            payTypeGroup = DaoHelper.getInstance().getDaoSession().getPayTypeGroupDao().load(ptgId);
        } catch (Exception exception) {
            LogUtility.printErrorMessage(CLASS_TAG, exception);
            payTypeGroup = null;
        }
        return payTypeGroup;
    }


    /**
     * Loads a pay type by id and returns null when loading throws.
     */
    private PayType getPayType(long payTypeId) {
        PayType payType;
        try {
            payType = DaoHelper.getInstance().getDaoSession().getPayTypeDao().load(payTypeId);
        } catch (Exception exception) {
            LogUtility.printErrorMessage(CLASS_TAG, exception);
            payType = null;
        }
        return payType;
    }

    /**
     * Starts the online search for jobs or ledger accounts and returns true when it handles the
     * text. previousSearchText is updated before the request is tried, so text that failed the
     * network check is still treated as already searched.
     */
    private boolean executeOnlineSearch(String searchText, boolean fromTimer){
        if(fromTimer){
            SearchView searchView = getView().findViewById(R.id.search_view);
            Utility.hideSoftKeyboard(getApplicationContext(), searchView.getWindowToken());
        }
        if(pickerEntityType == DatabaseEntity.JOB || pickerEntityType == DatabaseEntity.GENERAL_LEDGER_ACCOUNT) {
            if(previousSearchText.equalsIgnoreCase(searchText)){
                return false;
            }
            previousSearchText = searchText;

            if (pickerEntityType == DatabaseEntity.JOB) {
                initiateSearchRequestForJob(searchText);
            } else if (pickerEntityType == DatabaseEntity.GENERAL_LEDGER_ACCOUNT) {
                initiateSearchRequestForGeneralLedgerAccount(searchText);
            }

            if (isWebRequestInProgress) {
                showProgressBar();
            }

            return true;
        }
        return false;
    }
}
