package com.telbeFen.Generic;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SearchView;

import com.global.synchronization.WebServiceRequest;
import com.global.utility.LogUtility;
import com.global.utility.OnFilterResultListener;
import com.global.utility.Utility;
import com.telbeFen.AppConstants;
import com.telbeFen.AppPref;
import com.telbeFen.Comparator.GeneralLedgerAccountListSort;
import com.telbeFen.Comparator.JobListSort;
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
import com.telbeFen.Database.GroupPermissionToDepartmentsDao;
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
import com.telbeFen.Database.PayTypeGroupMembership;
import com.telbeFen.Database.RevenueCode;
import com.telbeFen.Database.RevenueCodeDao;
import com.telbeFen.Database.Shift;
import com.telbeFen.Database.ShiftDao;
import com.telbeFen.Database.StandardCategory;
import com.telbeFen.Database.StandardCategoryDao;
import com.telbeFen.Database.StandardCostCode;
import com.telbeFen.Database.StandardCostCodeDao;
import com.telbeFen.Helper.DatabaseEntity;
import com.telbeFen.Helper.RemotePayrollHelper;
import com.telbeFen.HelperEntities.GenericPikerAdapterData;
import com.telbeFen.R;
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
import java.util.List;

public class EntityPickerFragment extends DialogFragmentEx implements OnFilterResultListener {
    public static final String CLASS_TAG = "EntityPickerFragment";
    /**
     * True when a tap toggles rows instead of closing the picker. initView sets it for
     * ADD_EMPLOYEE, and for EMPLOYEE when the employee setting read there equals "1" and the
     * picker was not opened from copy time; opening from punch settings forces it back to false.
     * It also turns the refresh button into a done button in onDoneOrRefreshClick, and decides
     * which half of onItemClick runs.
     */
    @SuppressWarnings("FieldCanBeLocal")
    private boolean allowMultipleSelection;
    /**
     * Starts true, so EMPLOYEE multi-selection stays off unless the caller clears it. While true,
     * a picked employee's code view receives the full name instead of the labelled code.
     */
    private boolean isFromCopyTimeFragment = true;
    /**
     * Mirrors the select-all button's label: true while it reads de-select all. refreshEntityList,
     * onItemClick and onSelectAllClick each update the flag together with the label text, so both
     * must be changed as a pair.
     */
    private boolean isAllSelected;
    /**
     * Returned unchanged in the "ResourceId" extra of the clear result, so the caller can tell
     * which of its fields the clear button was meant for.
     */
    private int layoutResourceIdForClear;
    /**
     * Id of the payroll group whose permissions filter the lists; refreshEntityList loads the
     * Groups row for it and shows nothing when no row is found.
     */
    private long selectedPayrollGroupId;
    /**
     * Loaded by refreshEntityList and read by the loaders for its access flags and id. Some
     * loaders and request builders read RemotePayrollHelper's selected group instead of this
     * field.
     */
    private Groups selectedGroup;
    private EntityPickerAdapter entityPickerAdapter;
    /**
     * entityList holds one wrapper per record of the current kind; selectedEntityList holds those
     * same wrapper objects whose selected flag is set. Flipping a flag and moving the wrapper
     * between lists have to happen together, as onItemClick and onSelectAllClick do.
     */
    private List<GenericPikerAdapterData> entityList, selectedEntityList;
    /**
     * Filled by getAddAndDeleteEmployeeList from the difference between the selection and current
     * group membership, then read by initAddEmployeeRequest. Created once in onCreate and cleared
     * before each fill.
     */
    private List<IPickerEntity> selectedForAddList, selectedForDeleteList;
    /**
     * UNKNOWN until onCreate reads the type argument; an unknown kind gets no title and an empty
     * list.
     */
    private DatabaseEntity databaseEntity = DatabaseEntity.UNKNOWN;
    private AppCompatTextView entityNameTextView, entityCodeTextView;
    /**
     * mSearchText is the latest typed query, put back into the search view when initView runs
     * again. previousSearchText is the last text sent to the server; it starts empty, so the first
     * non-empty search counts as new, and a query equal to it ignoring case is not sent again.
     */
    private String mSearchText, previousSearchText = "";
    /**
     * Order used by the adapter and by sorting; refreshEntityList resets it to BY_CODE and the
     * sort dialog's result changes it.
     */
    private AppConstants.SORT_TYPE sortType;
    /**
     * Created only for JOB and GENERAL_LEDGER_ACCOUNT, which is why onItemClick and onDestroyView
     * check it for null before cancelling.
     */
    private CountDownTimerEx countDownTimerEx;
    /**
     * Format strings for the online search message line, loaded only for the two kinds with online
     * search; onFilterComplete joins them with the local match count.
     */
    private String searchHintMessage, searchResultMessage, searchCountDownMessage;
    private AppCompatTextView onlineSearchMessageView;
    /**
     * Set when a download or search is queued and cleared in onSuccess and onFailure; while set,
     * onClick and onItemClick ignore input. A caller can preset it through setCostCodeDownloading.
     */
    private boolean isWebRequestInProgress;
    /**
     * Set by the caller when picking an employee for punch settings: it forces single selection
     * and shortens the code text to "(#code)".
     */
    private boolean isFromPunchSettingFragment;

    /**
     * Starts in code order; refreshEntityList resets to BY_CODE again before each load.
     */
    public EntityPickerFragment() {
        sortType = AppConstants.SORT_TYPE.BY_CODE;
    }

    /**
     * Besides receiving the chosen name, its current text tells each loader whether to preselect
     * the stored id: empty text or the default label means nothing is chosen yet.
     */
    public void setEntityNameTextView(AppCompatTextView entityNameTextView) {
        this.entityNameTextView = entityNameTextView;
    }

    /**
     * Receives the labelled code of the choice, or for several employees a comma-separated code
     * list that getActiveEmployeeList parses back into a selection.
     */
    public void setEntityCodeTextView(AppCompatTextView entityCodeTextView) {
        this.entityCodeTextView = entityCodeTextView;
    }

    public void setLayoutResourceIdForClear(int layoutResourceIdForClear) {
        this.layoutResourceIdForClear = layoutResourceIdForClear;
    }

    /**
     * Lets the caller report a cost code download already running; onStart then shows the progress
     * bar over an empty cost code list, and taps stay blocked until onSuccess or onFailure clears
     * the flag.
     */
    public void setCostCodeDownloading(boolean costCodeDownloading) {
        this.isWebRequestInProgress = costCodeDownloading;
    }

    public void setFromCopyTimeFragment(boolean fromCopyTimeFragment) {
        this.isFromCopyTimeFragment = fromCopyTimeFragment;
    }

    /**
     * Must be set before onActivityCreated, where refreshEntityList looks the group up.
     */
    public void setSelectedPayrollGroupId(long selectedPayrollGroupId) {
        this.selectedPayrollGroupId = selectedPayrollGroupId;
    }

    public void setFromPunchSettingFragment(boolean fromPunchSettingFragment) {
        isFromPunchSettingFragment = fromPunchSettingFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The picker type is read from the arguments on a fresh start and again on restore from
        // saved state, when it is not yet known.
        if (savedInstanceState == null || databaseEntity == DatabaseEntity.UNKNOWN) {
            Bundle bundle = getArguments();
            if (bundle != null) {
                databaseEntity = DatabaseEntity.fromInteger(bundle.getInt("GenericEntityPickerType", 0));
            }
        }
        // Allocated here rather than with entityList in onActivityCreated; they are only cleared
        // and refilled later, by getAddAndDeleteEmployeeList.
        selectedForAddList = new ArrayList<>();
        selectedForDeleteList = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class inflates the picker layout passed to it.
        View view = super.onCreateView(inflater, R.layout.fragment_generic_entity_picker, container, false);

        // On tablets the picker runs as a dialog; its window is styled and moved 230 pixels right
        // of its default x position.
        if (BaseActivity.isTablet) {
            setStyle(1, R.drawable.dialog_background_default, true);
            WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
            params.x = params.x + 230;
            getDialog().getWindow().setAttributes(params);
        }
        initView(view);
        return view;
    }

    private void initView(View view) {
        // The adapter starts in code order, knows the kind of record and reports each finished
        // filter to onFilterComplete. Clicks on the search view, buttons and rows are all routed
        // back to this fragment.
        entityPickerAdapter = new EntityPickerAdapter(getApplicationContext(), AppConstants.SORT_TYPE.BY_CODE);
        entityPickerAdapter.setOnFilterResultListener(this);
        entityPickerAdapter.setPickerEntityType(databaseEntity);

        SearchView searchView = (SearchView) view.findViewById(R.id.search_view);
        searchView.setOnClickListener(this);
        searchView.setOnQueryTextListener(this);

        // When the view is rebuilt with a query still stored, the search view is expanded and
        // refilled without submitting, and focus is dropped so the keyboard stays closed.
        if (!Utility.isEmpty(mSearchText)) {
            searchView.onActionViewExpanded();
            searchView.setQuery(mSearchText, false);
            searchView.clearFocus();
        }

        ListView listView = (ListView) view.findViewById(R.id.picker_list);
        listView.setOnItemClickListener(this);
        listView.setAdapter(entityPickerAdapter);

        RelativeLayout emptyViewLayout = (RelativeLayout) view.findViewById(R.id.empty_search_result);

        // Only the two kinds with online search show an empty-result view and get the countdown
        // timer, set to run five seconds with one tick per second, plus the message strings that
        // onFilterComplete formats.
        if (databaseEntity == DatabaseEntity.JOB || databaseEntity == DatabaseEntity.GENERAL_LEDGER_ACCOUNT) {
            listView.setEmptyView(emptyViewLayout);
            countDownTimerEx = new CountDownTimerEx(5 * 1000, 1000);
            onlineSearchMessageView = (AppCompatTextView) view.findViewById(R.id.online_search_message);
            searchHintMessage = getActivity().getResources().getString(R.string.online_search_hint_message);
            searchResultMessage = getActivity().getResources().getString(R.string.online_search_result_message);
            searchCountDownMessage = getActivity().getResources().getString(R.string.online_search_count_down_message);
            searchView.setQueryHint(getActivity().getResources().getString(R.string.online_search_box_hint));
        } else {
            // Other kinds hide the empty-result layout entirely.
            emptyViewLayout.setVisibility(View.GONE);
        }

        final AppCompatButton sortButton = (AppCompatButton) view.findViewById(R.id.sort_button);
        sortButton.setTypeface(RemotePayrollHelper.getInstance().getAwesomeFont());
        sortButton.setOnClickListener(this);

        final AppCompatButton refreshButton = (AppCompatButton) view.findViewById(R.id.refresh_button);
        refreshButton.setOnClickListener(this);

        final AppCompatButton clearButton = (AppCompatButton) view.findViewById(R.id.clear_button);
        clearButton.setOnClickListener(this);

        // Pay types and pay type groups hide the search row with INVISIBLE, which keeps its space
        // in the layout, and drop the sort and clear buttons.
        if (databaseEntity == DatabaseEntity.PAY_TYPE || databaseEntity == DatabaseEntity.PAY_TYPE_GROUP) {
            ((LinearLayout) searchView.getParent()).setVisibility(View.INVISIBLE);
            sortButton.setVisibility(View.GONE);
            clearButton.setVisibility(View.GONE);
        }

        if (databaseEntity == DatabaseEntity.EMPLOYEE) {
            // The employee setting is read as an int by key and compared as text, so only "1"
            // enables this branch. Multi-selection additionally needs the picker not to come from
            // copy time, and the edit button is visible only when adding employees is allowed.
            String useSmartPhone = String.valueOf(DaoHelper.getInstance().getIntValue
                    ("16bdebe9-b78e-4cf4-807e-a3550118f911"));
            if (useSmartPhone != null && useSmartPhone.equalsIgnoreCase("1")) {
                if (!isFromCopyTimeFragment) {
                    listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE_MODAL);
                    allowMultipleSelection = true;
                }
                AppCompatButton editButton = (AppCompatButton) view.findViewById(R.id.edit_entity_button);
                editButton.setVisibility(RemotePayrollHelper.getInstance().canAddEmployeeAllowed() ? View.VISIBLE : View.INVISIBLE);
                editButton.setOnClickListener(this);
            }
            // Runs after the setting check, so a punch settings caller gets single selection even
            // when the setting enabled multi-selection.
            if (isFromPunchSettingFragment) {
                allowMultipleSelection = false;
            }
        }

        // In multi-selection the refresh button is shown because onDoneOrRefreshClick treats it as
        // the done button.
        if (allowMultipleSelection) {
            refreshButton.setVisibility(View.VISIBLE);
        }

        // Jobs, cost codes and ledger accounts turn the same button into a refresh icon drawn with
        // the icon font; pressing it then queues a download in onDoneOrRefreshClick.
        if (databaseEntity == DatabaseEntity.JOB || databaseEntity == DatabaseEntity.COST_CODE
                || databaseEntity == DatabaseEntity.GENERAL_LEDGER_ACCOUNT) {
            refreshButton.setVisibility(View.VISIBLE);
            refreshButton.setTextSize(20.0F);
            refreshButton.setText(R.string.refresh_string);
            refreshButton.setTypeface(RemotePayrollHelper.getInstance().getAwesomeFont());
        }

        // ADD_EMPLOYEE edits group membership: it shows a top bar with back and add buttons and a
        // select-all button, hides sort and refresh, and allows multiple selection regardless of
        // the employee setting.
        if (databaseEntity == DatabaseEntity.ADD_EMPLOYEE) {
            allowMultipleSelection = true;
            LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.add_employee_top_bar_layout);
            linearLayout.setVisibility(View.VISIBLE);

            AppCompatButton backToSettingsButton = (AppCompatButton) view.findViewById(R.id.back_to_settings_button);
            backToSettingsButton.setOnClickListener(this);
            backToSettingsButton.setTypeface(RemotePayrollHelper.getInstance().getAwesomeFont());

            AppCompatButton addButton = (AppCompatButton) view.findViewById(R.id.add_employee_button);
            addButton.setOnClickListener(this);

            sortButton.setVisibility(View.GONE);
            refreshButton.setVisibility(View.GONE);

            AppCompatButton selectAllButton = (AppCompatButton) view.findViewById(R.id.select_all_button);
            selectAllButton.setVisibility(View.VISIBLE);
            selectAllButton.setOnClickListener(this);

        }
    }

    /**
     * Registering for sync callbacks here pairs with unregisterReceiver in onDestroyView.
     */
    @Override
    public void onStart() {
        super.onStart();

        BackgroundSyncManager.getInstance().registerReceiver(this);

        try {
            // An empty cost code list only shows progress when the caller reported a download
            // running; nothing is requested here.
            if (databaseEntity == DatabaseEntity.COST_CODE) {
                if (entityList == null || entityList.isEmpty()) {
                    if (isWebRequestInProgress) {
                        showProgressBar();
                    }
                }
            }

            // An empty job list queues a job download each time the picker starts. initJobRequest
            // sets the in-progress flag only when the network is up, so progress is shown only in
            // that case.
            if (databaseEntity == DatabaseEntity.JOB) {
                if (entityList == null || entityList.isEmpty()) {
                    initJobRequest();
                    if (isWebRequestInProgress) {
                        showProgressBar();
                    }
                }
            }

        } catch (Exception e) {
            LogUtility.printErrorMessage(CLASS_TAG, e);
        }
    }

    @Override
    public void onDestroyView() {
        BackgroundSyncManager.getInstance().unregisterReceiver();

        // On tablets a canceled result without data is sent each time the view is destroyed.
        if (BaseActivity.isTablet) {
            setFragmentResult(Activity.RESULT_CANCELED, null);
        }

        // The countdown is stopped so its onFinish does not start a search after the view is gone.
        if (countDownTimerEx != null) {
            countDownTimerEx.cancelTimer();
        }

        super.onDestroyView();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Both lists are recreated each time, before refreshEntityList fills them; initView
        // already ran in onCreateView, so the adapter exists by now.
        entityList = new ArrayList<>();
        selectedEntityList = new ArrayList<>();
        // Phones show the picker as a full fragment with an action bar title; tablets show it as
        // the dialog instead.
        if (!BaseActivity.isTablet) {
            setTitleToActionBar();
        }
        refreshEntityList();
    }

    /**
     * Kinds with no case here, such as ADD_EMPLOYEE and the standard cost code, standard category
     * and payroll group lists, get an empty title.
     */
    private void setTitleToActionBar() {
        String title = "";
        switch (databaseEntity) {
            case EMPLOYEE:
                title = getString(R.string.label_select_employee);
                break;
            case JOB:
                title = getString(R.string.label_select_job);
                break;
            case COST_CODE:
                title = getString(R.string.label_select_cost_code);
                break;
            case CATEGORY:
                title = getString(R.string.label_select_category);
                break;
            case CERTIFIED_CLASS:
                title = getString(R.string.label_select_certified_class);
                break;
            case GENERAL_LEDGER_ACCOUNT:
                title = getString(R.string.label_select_general_ledager_account);
                break;
            case SHIFT:
                title = getString(R.string.label_select_shift);
                break;
            case DEPARTMENT:
                title = getString(R.string.label_select_dept);
                break;
            case UNION_CLASS:
                title = getString(R.string.label_select_labor_union_class);
                break;
            case UNION_LOCAL:
                title = getString(R.string.label_select_labor_union_local);
                break;
            case UNION:
                title = getString(R.string.label_select_labor_union);
                break;
            case PAY_TYPE:
                title = getString(R.string.label_select_pay_type);
                break;
            case PAY_TYPE_GROUP:
                title = getString(R.string.label_pay_type_group);
                break;
            case REVENUE_CODE:
                title = getString(R.string.label_select_revenue_code);
                break;
            case UNKNOWN:
                break;
            default:
                break;
        }
        setActionBarTitle(title);
    }

    private void refreshEntityList() {
        try {
            // Sort order goes back to BY_CODE before loading, so the job and ledger loaders build
            // their trees in code order.
            sortType = AppConstants.SORT_TYPE.BY_CODE;
            selectedGroup = DaoHelper.getInstance().getGroup(selectedPayrollGroupId);
            // Without a group row the adapter receives no list and the picker stays empty.
            if (selectedGroup == null) {
                return;
            }

            retrieveGenericEntityList();
            // When every row is selected, and also when both lists are empty, the select-all
            // button switches to de-select all. The button is looked up even for kinds that never
            // show it, since the layout contains it.
            if (selectedEntityList.size() == entityList.size()){
                AppCompatButton button = (AppCompatButton) getView().findViewById(R.id.select_all_button);
                button.setText(getString(R.string.label_de_select_all));
                isAllSelected = true;
            }
            // These entity types are listed by name by default
            switch (databaseEntity.ordinal()) {
                // The cases match ordinals, so they depend on the declaration order of
                // DatabaseEntity; inserting a constant earlier in that enum shifts which kinds
                // open sorted by name.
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

            // Jobs and ledger accounts keep the parent-then-children order their loaders built,
            // which a flat sort would break, and pay type groups keep the group's own order.
            if (databaseEntity != DatabaseEntity.JOB && databaseEntity != DatabaseEntity.GENERAL_LEDGER_ACCOUNT
                    && databaseEntity != DatabaseEntity.PAY_TYPE_GROUP) {
                Collections.sort(entityList, new PickerEntityListSortEx(sortType));
            }

            entityPickerAdapter.setSortType(sortType);
            entityPickerAdapter.setEntityList(entityList);
            entityPickerAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            LogUtility.printErrorMessage(CLASS_TAG, e);
        }
    }

    @Override
    public void onClick(View view) {
        // While a download is pending every button, including back and clear, is ignored.
        if (isWebRequestInProgress) {
            return;
        }

        switch (view.getId()) {
            case R.id.add_employee_button:
                onAddEmployeeClick();
                break;
            case R.id.back_to_settings_button:
                onCancelClick();
                break;
            case R.id.clear_button:
                onClearClick();
                break;
            case R.id.edit_entity_button:
                onClickEditEmployee();
                break;
            case R.id.refresh_button:
                onDoneOrRefreshClick();
                break;
            // Tapping the collapsed search view expands it.
            case R.id.search_view:
                SearchView searchView = (SearchView) getView().findViewById(R.id.search_view);
                searchView.onActionViewExpanded();
                break;
            case R.id.select_all_button:
                onSelectAllClick();
                break;
            case R.id.sort_button:
                onSortClick();
                break;
        }
    }

    /**
     * Submitting only acts for jobs and ledger accounts when the text differs from the last online
     * search: three or more characters cancel the countdown and search at once, fewer show a
     * warning. For example "ab" warns, "abc" searches, and submitting "abc" again returns false
     * without a request. Returning false leaves the submit to the search view's default handling.
     */
    @Override
    public boolean onQueryTextSubmit(String searchText) {
        SearchView searchView = (SearchView) getView().findViewById(R.id.search_view);
        Utility.hideSoftKeyboard(getApplicationContext(), searchView.getWindowToken());

        if (databaseEntity == DatabaseEntity.JOB || databaseEntity == DatabaseEntity.GENERAL_LEDGER_ACCOUNT) {
            if (!previousSearchText.equalsIgnoreCase(searchText)) {
                if (searchText.length() >= 3) {
                    countDownTimerEx.cancelTimer();
                    return executeOnlineSearch(searchText, false);
                } else {
                    showWarningDialog(getString(R.string.msg_search_string_must_be_at_least_3_character_long));
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Each keystroke filters the adapter locally; the match count comes back through
     * onFilterComplete. onActivityResult and onSuccess call this directly to reapply the current
     * query after the list changes.
     */
    @Override
    public boolean onQueryTextChange(String newText) {
        if (entityPickerAdapter != null) {
            mSearchText = newText;
            entityPickerAdapter.getFilter().filter(mSearchText);
        }
        return true;
    }

    @Override
    public void onFilterComplete(String searchText) {
        // Only jobs and ledger accounts, the two types with online search, show the message line
        // and countdown. The early return for the last online search text matters: after a
        // download, onSuccess reapplies the same query, and without this check the refiltered
        // result would start another countdown and search. It shows that result's match count.
        if (databaseEntity == DatabaseEntity.JOB || databaseEntity == DatabaseEntity.GENERAL_LEDGER_ACCOUNT) {
            if (previousSearchText.equalsIgnoreCase(searchText)) {
                if (searchText.length() > 0) {
                    onlineSearchMessageView.setText(String.format(getString(R.string.label_record_found_message),
                            entityPickerAdapter.getCount()));
                }
                return;
            }

            // searchResultMessage takes the match count first; for three or more characters the
            // countdown text is appended and its own placeholder filled with 5, the timer's length
            // in seconds. The timer then refills that placeholder each tick from the stored
            // message. For example 12 local matches on "abc" show the count with 5 seconds, count
            // down to 0, then the online search runs.
            String message = String.format(searchResultMessage, entityPickerAdapter.getCount());
            if (searchText.length() >= 3) {
                message = message + " " + searchCountDownMessage;
                onlineSearchMessageView.setTextSize(14);
                onlineSearchMessageView.setText(String.format(message, 5));
                countDownTimerEx.start(searchText, message);
            } else if (searchText.length() > 0) {
                // One or two characters: no countdown, the hint text is appended and the line is
                // shown in a smaller font.
                message = message + " " + searchHintMessage;
                countDownTimerEx.cancelTimer();
                onlineSearchMessageView.setTextSize(11);
                onlineSearchMessageView.setText(message);
                onlineSearchMessageView.setVisibility(View.VISIBLE);
            } else {
                countDownTimerEx.cancelTimer();
                onlineSearchMessageView.setText("");
                onlineSearchMessageView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Taps during a download are ignored, and a pending countdown is cancelled so no online
        // search fires after a pick.
        if (isWebRequestInProgress) {
            return;
        }

        if (countDownTimerEx != null) {
            countDownTimerEx.cancelTimer();
        }

        Utility.hideSoftKeyboard(getApplicationContext(), view.getWindowToken());

        GenericPikerAdapterData genericPikerAdapterData = (GenericPikerAdapterData) entityPickerAdapter.getItem(i);
        IPickerEntity pickerEntity = genericPikerAdapterData.getEntity();

        // The selection flag is flipped and the wrapper moved into or out of selectedEntityList,
        // keeping both in step.
        genericPikerAdapterData.setSelected(!genericPikerAdapterData.isSelected());
        if (genericPikerAdapterData.isSelected()) {
            selectedEntityList.add(genericPikerAdapterData);
        } else {
            selectedEntityList.remove(genericPikerAdapterData);
        }

        // Any tap while everything was selected resets the button to select all; otherwise
        // reaching the full count switches it to de-select all.
        if (isAllSelected){
            isAllSelected = false;
            AppCompatButton button = (AppCompatButton) getView().findViewById(R.id.select_all_button);
            button.setText(getString(R.string.label_select_all));
        } else if (entityList.size() == selectedEntityList.size()) {
            AppCompatButton button = (AppCompatButton) getView().findViewById(R.id.select_all_button);
            button.setText(getString(R.string.label_de_select_all));
            isAllSelected = true;
        }

        // ADD_EMPLOYEE only redraws the row; membership changes are collected and sent when the
        // add button is pressed.
        if (databaseEntity == DatabaseEntity.ADD_EMPLOYEE) {
            entityPickerAdapter.notifyDataSetChanged();
        } else {
            // Pay type and pay type group choices are saved before the result is set: the pay type
            // id under a preference key, the group through RemotePayrollHelper.
            if (databaseEntity == DatabaseEntity.PAY_TYPE) {
                AppPref.getInstance().setLongValue("AddTimePayTypeId", pickerEntity.getId());
            }

            if (databaseEntity == DatabaseEntity.PAY_TYPE_GROUP) {
                RemotePayrollHelper.getInstance().saveSelectedPayTypeGroupInfo(pickerEntity.getId().longValue());
            }

            // The result carries the picked id in "GenericEntityId". In multi-selection it is set
            // again on every tap with the tapped id, unless the employee fallback below replaces
            // it.
            Intent intent = new Intent();
            intent.putExtra("GenericEntityId", pickerEntity.getId());
            setFragmentResult(Activity.RESULT_OK, intent);

            // Single selection writes the choice to the caller's views and closes. Pay types,
            // unions, locals and classes show their description instead of the name; the three
            // union kinds and revenue codes also store their id in preferences for later
            // preselection.
            if (!allowMultipleSelection) {
                AppPref appPref = AppPref.getInstance();
                if (entityNameTextView != null) {
                    if (databaseEntity == DatabaseEntity.PAY_TYPE) {
                        PayType payType = (PayType) pickerEntity;
                        entityNameTextView.setText(payType.getDesc());
                    } else {
                        entityNameTextView.setText(pickerEntity.getName());
                    }

                    if (databaseEntity == DatabaseEntity.UNION) {
                        LaborUnion laborUnion = (LaborUnion) pickerEntity;
                        entityNameTextView.setText(laborUnion.getDesc());
                        appPref.setLongValue("AddTimeLaborUnionId", pickerEntity.getId());
                    }

                    if (databaseEntity == DatabaseEntity.UNION_LOCAL) {
                        LaborUnionLocal laborUnionLocal = (LaborUnionLocal) pickerEntity;
                        entityNameTextView.setText(laborUnionLocal.getDesc());
                        appPref.setLongValue("AddTimeLaborUnionLocalId", pickerEntity.getId());
                    }

                    if (databaseEntity == DatabaseEntity.UNION_CLASS) {
                        LaborUnionClass ulc = (LaborUnionClass) pickerEntity;
                        entityNameTextView.setText(ulc.getDesc());
                        appPref.setLongValue("AddTimeLaborUnionClassId", pickerEntity.getId());
                    }

                    if (databaseEntity == DatabaseEntity.REVENUE_CODE) {
                        RevenueCode revenueCode = (RevenueCode) pickerEntity;
                        entityNameTextView.setText(revenueCode.getName());
                        appPref.setLongValue("AddTimeRevenueCodeId", pickerEntity.getId());
                    }
                }

                // The code view gets a type label with the code, so a job with code 104 shows the
                // job label followed by " (#104)". Employees from copy time show the full name and
                // from punch settings only "(#code)". Kinds without a case leave the view
                // unchanged.
                if (entityCodeTextView != null) {
                    switch (databaseEntity) {
                        case EMPLOYEE:
                            if (isFromCopyTimeFragment) {
                                Employee employee = (Employee) pickerEntity;
                                entityCodeTextView.setText(employee.getFullName());
                            } else if (isFromPunchSettingFragment){
                                entityCodeTextView.setText("(#" + pickerEntity.getCode() + ")");
                            } else {
                                entityCodeTextView.setText(getString(R.string.label_employee) + " (#" + pickerEntity.getCode() + ")");
                            }
                            break;
                        case JOB:
                            entityCodeTextView.setText(getString(R.string.label_job) + " (#" + pickerEntity.getCode() + ")");
                            break;
                        case COST_CODE:
                            entityCodeTextView.setText(getString(R.string.label_cost_code) + " (#" + pickerEntity.getCode() + ")");
                            break;
                        case CATEGORY:
                            entityCodeTextView.setText(getString(R.string.label_category) + " (#" + pickerEntity.getCode() + ")");
                            break;
                        case CERTIFIED_CLASS:
                            entityCodeTextView.setText(getString(R.string.label_certified_class) + " (#" + pickerEntity.getCode() + ")");
                            break;
                        case GENERAL_LEDGER_ACCOUNT:
                            entityCodeTextView.setText(getString(R.string.label_add_time_general_ledger_account) + " (#" + pickerEntity.getCode() + ")");
                            break;
                        case SHIFT:
                            entityCodeTextView.setText(getString(R.string.label_shift) + " (#" + pickerEntity.getCode() + ")");
                            break;
                        case DEPARTMENT:
                            entityCodeTextView.setText(getString(R.string.label_department) + " (#" + pickerEntity.getCode() + ")");
                            break;
                        case UNION_CLASS:
                            entityCodeTextView.setText(getString(R.string.label_union_class) + " (#" + pickerEntity.getCode() + ")");
                            break;
                        case UNION_LOCAL:
                            entityCodeTextView.setText(getString(R.string.label_union_local) + " (#" + pickerEntity.getCode() + ")");
                            break;
                        case UNION:
                            entityCodeTextView.setText(getString(R.string.label_union) + " (#" + pickerEntity.getCode() + ")");
                            break;
                        case PAY_TYPE:
                            entityCodeTextView.setText(getString(R.string.label_pay_type) + " (#" + pickerEntity.getCode() + ")");
                            break;
                        case REVENUE_CODE:
                            entityCodeTextView.setText(getString(R.string.label_revenue_code) + " (#" + pickerEntity.getCode() + ")");
                            break;
                    }
                }
                // A dialog is dismissed on tablets; on phones the fragment is popped from the back
                // stack.
                if (BaseActivity.isTablet) {
                    getDialog().dismiss();
                } else {
                    getFragmentManager().popBackStack();
                }
            } else {
                // Multi-selected employees keep the picker open and only update the caller's
                // views. Several picks put the multiple label in the name view and a comma list in
                // the code view; isFirstTime turns true once the first code is written, so codes
                // 7, 12 and 30 become "7, 12, 30".
                if (databaseEntity == DatabaseEntity.EMPLOYEE) {
                    if (selectedEntityList.size() > 1) {
                        entityNameTextView.setText(getString(R.string.label_multiple_employees));
                        boolean isFirstTime = false;
                        for (GenericPikerAdapterData data: selectedEntityList) {
                            IPickerEntity entity = data.getEntity();
                            if (isFirstTime) {
                                entityCodeTextView.setText(entityCodeTextView.getText() + ", " + entity.getCode());
                            } else {
                                entityCodeTextView.setText(entity.getCode());
                            }
                            if (!isFirstTime) {
                                isFirstTime = true;
                            }
                        }
                    } else if (selectedEntityList.size() == 1) {
                        // One remaining pick shows that employee the same way a single selection
                        // would.
                        pickerEntity = selectedEntityList.get(0).getEntity();
                        entityNameTextView.setText(pickerEntity.getName());
                        entityCodeTextView.setText(getString(R.string.label_employee) + " (#" + pickerEntity.getCode() + ")");
                    } else {
                        long employeeId = AppPref.getInstance().getLongValue("SelectedEmployeeId");
                        intent.putExtra("GenericEntityId", employeeId);
                        setFragmentResult(Activity.RESULT_OK, intent);

                        for (GenericPikerAdapterData data : entityList) {
                            pickerEntity = data.getEntity();
                            if (employeeId == pickerEntity.getId().longValue()) {
                                data.setSelected(true);
                                selectedEntityList.add(data);
                                break;
                            }
                        }

                        entityNameTextView.setText(pickerEntity.getName());
                        entityCodeTextView.setText(getString(R.string.label_employee) + " (#" + pickerEntity.getCode() + ")");
                    }
                }
                entityPickerAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1001 comes from the sort dialog and 1008 from the nested ADD_EMPLOYEE
        // picker; non-OK results are ignored.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1001:
                    boolean isSortByNameSelected = data.getBooleanExtra("IsSortByNameSelected", false);
                    sortType = isSortByNameSelected ? AppConstants.SORT_TYPE.BY_NAME : AppConstants.SORT_TYPE.BY_CODE;

                    // Jobs and ledger accounts are reloaded through their loaders so parents stay
                    // above children in the new order; other kinds are sorted in place. The
                    // current query is then reapplied so the filtered rows match the new list.
                    if (databaseEntity == DatabaseEntity.JOB) {
                        getActiveJobList(sortType);
                    }  else if (databaseEntity == DatabaseEntity.GENERAL_LEDGER_ACCOUNT) {
                        getActiveGeneralLedgerAccountList(sortType);
                    } else {
                        Collections.sort(entityList, new PickerEntityListSortEx(sortType));
                    }

                    entityPickerAdapter.setSortType(sortType);
                    entityPickerAdapter.setEntityList(entityList);
                    entityPickerAdapter.notifyDataSetChanged();
                    onQueryTextChange(((SearchView) getView().findViewById(R.id.search_view)).getQuery().toString());
                    break;
                case 1008:
                    // After group membership changed in the nested picker, the employee list is
                    // reloaded and sorted with the current sort type.
                    if (databaseEntity == DatabaseEntity.EMPLOYEE) {
                        getActiveEmployeeList();
                        Collections.sort(entityList, new PickerEntityListSortEx(sortType));
                        entityPickerAdapter.notifyDataSetChanged();
                    }
                    break;
            }
        }
    }

    @Override
    public void onSuccess(WebServiceRequest request, Object response) {
        // The flag and progress bar are cleared first, so input works again whatever kind of
        // request finished.
        isWebRequestInProgress = false;
        hideProgressBar();
        SearchView searchView = (SearchView) getView().findViewById(R.id.search_view);
        if (request instanceof DownloadJobs) {
            // The success message appears only for a full download; a search request carries text,
            // and its outcome shows in the message line instead.
            if (Utility.isEmpty((((DownloadJobs) request).getSearchText()))) {
                showWarningDialog(getString(R.string.label_job_downloaded_successfully));
            }
            // The list is rebuilt from the database and the query reapplied. onFilterComplete
            // shows the match count of the refilter, whose text equals the last online search.
            refreshEntityList();
            if (searchView != null && searchView.getQuery() != null) {
                onQueryTextChange(searchView.getQuery().toString());
            }
        }

        // A cost code download shows its message and reloads, without reapplying the query.
        if (request instanceof DownloadCostCodes) {
            showWarningDialog(getString(R.string.label_cost_code_downloaded_successfully));
            refreshEntityList();
        }

        if (request instanceof DownloadGeneralLedgerAccount) {
            if (Utility.isEmpty(((((DownloadGeneralLedgerAccount) request).getSearchText())))) {
                showWarningDialog(getString(R.string.label_general_ledger_account_downloaded_successfully));
            }
            refreshEntityList();
            if (searchView != null && searchView.getQuery() != null) {
                onQueryTextChange(searchView.getQuery().toString());
            }
        }

        if (request instanceof DownloadCostCodeHierarchy) {
            refreshEntityList();
            if (searchView != null && searchView.getQuery() != null) {
                onQueryTextChange(searchView.getQuery().toString());
            }
        }

        // Saving membership is followed by downloading the group's employees for the current pay
        // period; only that second success closes the picker with an OK result.
        if (request instanceof UpdateEmployeeGroup) {
            long periodStartDate = RemotePayrollHelper.getInstance().getPeriodStartDate();
            long periodEndDate = RemotePayrollHelper.getInstance().getPeriodEndDate();
            RemotePayrollHelper.getInstance().initDownloadGroupEmployees(this, periodStartDate, periodEndDate);
        }
        if (request instanceof DownloadGroupEmployees) {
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
     * Failures show the server message. A failed search still updates the message line with the
     * local match count, replacing the countdown text.
     */
    @Override
    public void onFailure(WebServiceRequest request, Object response, String message) {
        isWebRequestInProgress = false;
        hideProgressBar();
        Utility.showMessage(getApplicationContext(), message);

        if (request instanceof DownloadJobs) {
            if (!Utility.isEmpty((((DownloadJobs) request).getSearchText()))) {
                String resultMessage = String.format(getString(R.string.label_record_found_message),
                        entityPickerAdapter.getCount());
                onlineSearchMessageView.setText(resultMessage);
            }
        }

        if (request instanceof DownloadGeneralLedgerAccount) {
            if (!Utility.isEmpty((((DownloadGeneralLedgerAccount) request).getSearchText()))) {
                String resultMessage = String.format(getString(R.string.label_record_found_message),
                        entityPickerAdapter.getCount());
                onlineSearchMessageView.setText(resultMessage);
            }
        }
    }

    /**
     * Result code 1019 with the caller's resource id asks the caller to clear that field; the
     * picker then closes.
     */
    private void onClearClick() {
        Intent intent = new Intent();
        intent.putExtra("ResourceId", layoutResourceIdForClear);
        setFragmentResult(1019, intent);

        if (BaseActivity.isTablet) {
            getDialog().dismiss();
        } else {
            getFragmentManager().popBackStack();
        }
    }

    private void onSortClick() {
        // The dialog's choice returns through onActivityResult with request code 1001; the dialog
        // is placed at x 230, y 245.
        SortOptionFragment sortOptionFragment = new SortOptionFragment();
        sortOptionFragment.setFragmentResultListener(this, 1001);
        sortOptionFragment.setX(230);
        sortOptionFragment.setY(245);
        sortOptionFragment.show(getFragmentManager(), SortOptionFragment.CLASS_TAG);
    }

    private void onDoneOrRefreshClick() {
        // In multi-selection this button is Done: choices were already reported on each tap, so it
        // only closes. Otherwise it is a refresh that returns silently when there is no network.
        if (allowMultipleSelection) {
            if (BaseActivity.isTablet) {
                getDialog().dismiss();
            } else {
                getFragmentManager().popBackStack();
            }
        } else {
            if (!BackgroundSyncManager.getInstance().isNetworkAvailable()) {
                return;
            }
            try {
                showProgressBar();

                // The progress bar is shown before the switch; each init method sets the
                // in-progress flag that onSuccess or onFailure clears.
                switch (databaseEntity) {
                    case JOB:
                        initJobRequest();
                        break;
                    case COST_CODE:
                        // Cost codes are refreshed by downloading the hierarchy for the job id
                        // stored in preferences, passed as a one-element list.
                        long jobId = AppPref.getInstance().getLongValue("AddTimeJobId");
                        Job job = DaoHelper.getInstance().getJob(jobId);
                        List<Job> jobList = new ArrayList<>();
                        jobList.add(job);

                        showProgressBar();
                        initCostCodeHierarchy(jobList);
                        break;
                    case GENERAL_LEDGER_ACCOUNT:
                        initGeneralLedgerAccountRequest();
                        break;
                }
            } catch (Exception e) {
                LogUtility.printErrorMessage(CLASS_TAG, e);
            }
        }
    }

    private void onClickEditEmployee() {
        // Opens a second picker of kind ADD_EMPLOYEE for the same payroll group; its OK result
        // arrives as request 1008 and reloads this list. It is given no text views, and its loader
        // does not read them.
        EntityPickerFragment entityPickerFragment = new EntityPickerFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("GenericEntityPickerType",
                DatabaseEntity.toInteger(DatabaseEntity.ADD_EMPLOYEE));
        entityPickerFragment.setArguments(bundle);
        entityPickerFragment.setFragmentResultListener(this, 1008);
        entityPickerFragment.setSelectedPayrollGroupId(selectedPayrollGroupId);
        if (BaseActivity.isTablet) {
            entityPickerFragment.show(getFragmentManager(), CLASS_TAG);
        } else {
            loadFragment(entityPickerFragment, CLASS_TAG, true);
        }
    }

    private void onSelectAllClick() {
        // Selecting all marks every loaded row and adds only wrappers not yet in
        // selectedEntityList, so rows picked earlier are not listed twice.
        if (!isAllSelected) {
            for (GenericPikerAdapterData data : entityList) {
                data.setSelected(true);
                if (!selectedEntityList.contains(data)){
                    selectedEntityList.add(data);
                }
            }

            AppCompatButton button = (AppCompatButton) getView().findViewById(R.id.select_all_button);
            button.setText(getString(R.string.label_de_select_all));

            isAllSelected = true;
        } else {
            // Deselecting all clears every flag and removes each wrapper from the selection.
            for (GenericPikerAdapterData data : entityList) {
                data.setSelected(false);
                if (selectedEntityList.contains(data)){
                    selectedEntityList.remove(data);
                }
            }

            AppCompatButton button = (AppCompatButton) getView().findViewById(R.id.select_all_button);
            button.setText(getString(R.string.label_select_all));

            isAllSelected = false;
        }
        entityPickerAdapter.notifyDataSetChanged();
    }

    private void onAddEmployeeClick() {
        // With nothing to add or remove the picker closes with OK at once; otherwise the request
        // is sent and the picker closes in onSuccess after the follow-up employee download.
        getAddAndDeleteEmployeeList();
        if (selectedForAddList.isEmpty() && selectedForDeleteList.isEmpty()) {
            setFragmentResult(Activity.RESULT_OK, null);
            if (BaseActivity.isTablet) {
                getDialog().dismiss();
            } else {
                getFragmentManager().popBackStack();
            }
        } else {
            initAddEmployeeRequest();
        }
    }

    private void onCancelClick() {
        // Closes without setting a result.
        if (BaseActivity.isTablet) {
            getDialog().dismiss();
        } else {
            getFragmentManager().popBackStack();
        }
    }

    private void retrieveGenericEntityList() {
        // The list is cleared before each load; an exception escaping a loader is logged and
        // leaves whatever rows it had already added. Kinds without a case load nothing.
        entityList.clear();
        try {
            switch (databaseEntity) {
                case EMPLOYEE:
                    getActiveEmployeeList();
                    break;
                case JOB:
                    getActiveJobList(sortType);
                    break;
                case COST_CODE:
                    getCostCodeList();
                    break;
                case CATEGORY:
                    getCategoryList();
                    break;
                case CERTIFIED_CLASS:
                    getActiveCertifiedClassList();
                    break;
                case GENERAL_LEDGER_ACCOUNT:
                    getActiveGeneralLedgerAccountList(sortType);
                    break;
                case SHIFT:
                    getActiveShiftList();
                    break;
                case DEPARTMENT:
                    getActiveDepartmentList();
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
                case REVENUE_CODE:
                    getActiveRevenueCodeList();
                    break;
                case ADD_EMPLOYEE:
                    getAllActiveEmployeeList();
                    break;
                case STANDARD_COST_CODE:
                    getStandardCostCodeList();
                    break;
                case STANDARD_CATEGORY:
                    getStandardCategoryList();
                    break;
                case PAY_ROLL_GROUP:
                    getPayRollGroupList();
                    break;
                case UNKNOWN:
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            LogUtility.printErrorMessage(CLASS_TAG, e);
        }
    }

    private void getActiveJobList(AppConstants.SORT_TYPE type) {
        // The stored job id is preselected only when the name view shows a real choice, meaning
        // neither empty text nor the default label.
        String jobCodeAndName = entityNameTextView.getText().toString();
        long selectedJobId = 0;
        if (!Utility.isEmpty(jobCodeAndName) && !jobCodeAndName.equalsIgnoreCase(getString(R.string.label_default_value))) {
            selectedJobId = AppPref.getInstance().getLongValue("AddTimeJobId");
        }

        entityList.clear();
        List<Job> rootJobList = new ArrayList<>();
        List<Job> allJobExceptRootJobList = new ArrayList<>();

        try {
            JobDao jobDao = DaoHelper.getInstance().getDaoSession().getJobDao();
            // With access to all jobs, non-archived active jobs are read with the query builder,
            // roots being those with ParentId 0.
            if (selectedGroup.getCanAccessAllJobs()) {
                rootJobList = jobDao.queryBuilder().where(JobDao.Properties.IsArchived.in("FALSE"),
                        JobDao.Properties.IsActive.in("TRUE"),
                        JobDao.Properties.ParentId.eq(0)).list();
                Collections.sort(rootJobList, new JobListSort(type));
                /*
                 root code should be sorted by current selected type and childs code
                  should be sorted by their parent code
                  */
                allJobExceptRootJobList = jobDao.queryBuilder().where(JobDao.Properties.IsArchived.in("FALSE"),
                        JobDao.Properties.IsActive.in("TRUE"),
                        JobDao.Properties.ParentId.notEq(0)).list();
                Collections.sort(allJobExceptRootJobList,
                        new JobListSort(type == AppConstants.SORT_TYPE.BY_CODE
                                ? AppConstants.SORT_TYPE.BY_PARENT_CODE : type));
            } else {
                // Otherwise raw SQL limits jobs to those linked to the selected group in
                // GROUP_PERMISSION_TO_JOB, bound by the group id; payroll managers also see
                // inactive jobs, others only active ones.
                String query;
                if (RemotePayrollHelper.getInstance().isUserPayrollManager()) {
                    query = "WHERE _id IN (SELECT JOB_ID AS _id " +
                            "FROM GROUP_PERMISSION_TO_JOB " +
                            "WHERE GROUP_PERMISSION_ID = ?) AND IS_ARCHIVED = 0 AND PARENT_ID = 0";
                } else {
                    query = "WHERE _id IN (SELECT JOB_ID AS _id " +
                            "FROM GROUP_PERMISSION_TO_JOB " +
                            "WHERE GROUP_PERMISSION_ID = ?) AND IS_ARCHIVED = 0 AND PARENT_ID = 0" +
                            " AND IS_ACTIVE = 1";
                }
                String groupPermissionId = String.valueOf(selectedGroup.getId());
                rootJobList = jobDao.queryRaw(query, groupPermissionId);

                Collections.sort(rootJobList, new JobListSort(type));

                if (RemotePayrollHelper.getInstance().isUserPayrollManager()) {
                    query = "WHERE _id IN (SELECT JOB_ID AS _id " +
                            "FROM GROUP_PERMISSION_TO_JOB " +
                            "WHERE GROUP_PERMISSION_ID = ?) AND IS_ARCHIVED = 0 AND PARENT_ID > 0";
                } else {
                    query = "WHERE _id IN (SELECT JOB_ID AS _id " +
                            "FROM GROUP_PERMISSION_TO_JOB " +
                            "WHERE GROUP_PERMISSION_ID = ?) AND IS_ARCHIVED = 0 AND PARENT_ID > 0" +
                            " AND IS_ACTIVE = 1";
                }
                allJobExceptRootJobList = jobDao.queryRaw(query, groupPermissionId);
                Collections.sort(allJobExceptRootJobList, new JobListSort(type == AppConstants.SORT_TYPE.BY_CODE
                        ? AppConstants.SORT_TYPE.BY_PARENT_CODE : type));
            }
        } catch (Exception e) {
            LogUtility.printErrorMessage(CLASS_TAG, e);
        }

        // Each root is followed by its children, and children whose parent is not among the roots
        // go to the end, tracked through tempJobList. With roots R1 and R2, child C1 under R2 and
        // child C2 under an unlisted parent, mode 0 gives R1, R2, C1, C2, mode 1 gives R1, R2 and
        // mode 2 gives C1, C2. The mode comes from RemotePayrollHelper's selected group.
        List<Job> jobList = new ArrayList<>();
        List<Job> tempJobList = new ArrayList<>();
        // Hierarchy mode: 0 lists roots and children, 1 roots only, 2 children only
        int jobHierarchyMode = RemotePayrollHelper.getInstance().getSelectedGroup().getJobHierarchyMode();

        for (Job job: rootJobList) {
            if (jobHierarchyMode == 0 || jobHierarchyMode == 1) {
                jobList.add(job);
            }

            if (jobHierarchyMode == 0 || jobHierarchyMode == 2) {
                for (Job allJob : allJobExceptRootJobList) {
                    if (allJob.getParentId() == job.getId().longValue()) {
                        jobList.add(allJob);
                        tempJobList.add(allJob);
                    }
                }
            }
        }

        if (jobHierarchyMode == 0 || jobHierarchyMode == 2) {
            for (Job allJob : allJobExceptRootJobList){
                if (!tempJobList.contains(allJob)){
                    jobList.add(allJob);
                }
            }
        }
        // Two boolean settings read by key decide which statuses are listed: the first admits
        // Unstarted jobs, the second Closed and Complete ones.
        boolean allowUnstartedJob = DaoHelper.getInstance().getBooleanValue
                ("a84a78a9-1838-4e60-9cce-a4b50102fac9");
        boolean allowClosedJob = DaoHelper.getInstance().getBooleanValue
                ("751b42cb-17d4-4d37-9a8e-a72400fe176a");

        for (Job job: jobList) {
            // Jobs without a status are left out, and the status text is parsed as an integer.
            // With both settings off, a job is listed only if its status is none of Unstarted,
            // Closed and Complete; with both on, every status passes.
            if (job.getStatus() != null){
                AppConstants.JobStatus jobStatus = AppConstants.JobStatus.fromInteger(Integer.parseInt(job.getStatus()));
                if ((allowUnstartedJob && allowClosedJob)
                        || (allowUnstartedJob && !allowClosedJob && jobStatus != AppConstants.JobStatus.Unstarted)
                        || (!allowUnstartedJob && allowClosedJob && jobStatus != AppConstants.JobStatus.Closed
                        && jobStatus != AppConstants.JobStatus.Complete )
                        || (!allowUnstartedJob && !allowClosedJob && jobStatus != AppConstants.JobStatus.Closed
                        && jobStatus != AppConstants.JobStatus.Complete && jobStatus != AppConstants.JobStatus.Unstarted )){

                    GenericPikerAdapterData genericPikerAdapterData = new GenericPikerAdapterData();
                    genericPikerAdapterData.setEntity(job);
                    // The preselected job is marked here, after status filtering, so a hidden job
                    // cannot be preselected.
                    if (selectedJobId == job.getId().longValue()) {
                        genericPikerAdapterData.setSelected(true);
                        selectedEntityList.add(genericPikerAdapterData);
                    }
                    entityList.add(genericPikerAdapterData);
                }
            }
        }
    }

    /**
     * Loader for ADD_EMPLOYEE: lists every non-archived employee, inactive ones too for payroll
     * managers, and preselects rows by comparing them with the group's members from
     * GROUP_TO_EMPLOYEE. That starting selection is what the add button later compares against
     * group membership.
     */
    private void getAllActiveEmployeeList() {
        List<Employee> allEmployeeList = new ArrayList<>();
        List<Employee> groupEmployeeList = new ArrayList<>();
        try {
            EmployeeDao employeeDao = DaoHelper.getInstance().getDaoSession().getEmployeeDao();
            if (RemotePayrollHelper.getInstance().isUserPayrollManager()) {
                allEmployeeList = employeeDao.queryBuilder().where(EmployeeDao.Properties.IsArchived.in("FALSE")).list();
            } else {
                allEmployeeList = employeeDao.queryBuilder().where(EmployeeDao.Properties.IsArchived.in("FALSE"),
                        EmployeeDao.Properties.IsActive.in("TRUE")).list();
            }

            if (selectedGroup != null) {
                String query;
                if (RemotePayrollHelper.getInstance().isUserPayrollManager()) {
                    query = "WHERE _id IN (SELECT EMPLOYEE_ID AS _id " +
                            "FROM GROUP_TO_EMPLOYEE " +
                            "WHERE GROUP_ID = ?) AND IS_ARCHIVED = 0";
                } else {
                    query = "WHERE _id IN (SELECT EMPLOYEE_ID AS _id " +
                            "FROM GROUP_TO_EMPLOYEE " +
                            "WHERE GROUP_ID = ?) AND IS_ARCHIVED = 0" +
                            " AND IS_ACTIVE = 1";
                }
                groupEmployeeList = employeeDao.queryRaw(query, String.valueOf(selectedGroup.getId()));
            }
        } catch (Exception e) {
            LogUtility.printErrorMessage(CLASS_TAG, e);
        }

        for (Employee employee : allEmployeeList) {
            GenericPikerAdapterData genericPikerAdapterData = new GenericPikerAdapterData();
            genericPikerAdapterData.setEntity(employee);

            if (groupEmployeeList != null && !groupEmployeeList.isEmpty()) {
                for (Employee groupEmployee : groupEmployeeList) {
                    if (groupEmployee.getId() == employee.getId()) {
                        genericPikerAdapterData.setSelected(true);
                        selectedEntityList.add(genericPikerAdapterData);
                    }
                }
            }
            entityList.add(genericPikerAdapterData);
        }
    }

    /**
     * Unlike the other loaders it clears both lists itself, so onActivityResult can call it alone
     * after membership changes. Without a group all non-archived employees are read; with a group
     * payroll managers get raw SQL over GROUP_TO_EMPLOYEE and others the helper's active list.
     */
    private void getActiveEmployeeList() {
        entityList.clear();
        selectedEntityList.clear();
        List<Employee> employeeList = new ArrayList<>();
        try {
            EmployeeDao employeeDao = DaoHelper.getInstance().getDaoSession().getEmployeeDao();
            if (selectedGroup == null) {
                if (RemotePayrollHelper.getInstance().isUserPayrollManager()) {
                    employeeList = employeeDao.queryBuilder().where(EmployeeDao.Properties.IsArchived.in("FALSE")).list();
                } else {
                    employeeList = employeeDao.queryBuilder().where(EmployeeDao.Properties.IsArchived.in("FALSE"),
                            EmployeeDao.Properties.IsActive.in("TRUE")).list();
                }
            } else {
                if (RemotePayrollHelper.getInstance().isUserPayrollManager()) {
                    String query = "WHERE _id IN (SELECT EMPLOYEE_ID AS _id " +
                            "FROM GROUP_TO_EMPLOYEE " +
                            "WHERE GROUP_ID = ?) AND IS_ARCHIVED = 0";
                    employeeList = employeeDao.queryRaw(query, String.valueOf(selectedGroup.getId()));
                } else {
                    employeeList = RemotePayrollHelper.getInstance().getActiveEmployeeListForGroup();
                }
            }
        } catch (Exception e) {
            LogUtility.printErrorMessage(CLASS_TAG, e);
        }

        // When the name view contains "Multiple Employees", the code view is split on commas and
        // spaces and each code matched ignoring case; "7, 12" yields "7", an empty piece and "12".
        // Otherwise the employee whose name equals the name view text is selected. Restoring
        // several picks therefore relies on the multiple-employees label containing that phrase.
        String employeeNameAndCode = entityNameTextView.getText().toString();
        String[] data = null;

        if (employeeNameAndCode.contains("Multiple Employees")) {
            String employeeNameCodes = entityCodeTextView.getText().toString();
            data = employeeNameCodes.split("[, ]");
        }

        for (Employee employee : employeeList) {
            GenericPikerAdapterData genericPikerAdapterData = new GenericPikerAdapterData();
            genericPikerAdapterData.setEntity(employee);

            if (data != null && data.length > 0) {
                for (String d : data) {
                    if (employee.getCode() != null && employee.getCode().equalsIgnoreCase(d)) {
                        genericPikerAdapterData.setSelected(true);
                        selectedEntityList.add(genericPikerAdapterData);
                        break;
                    }
                }
            } else {
                if (employeeNameAndCode != null && employee.getName() != null &&
                        employee.getName().equalsIgnoreCase(employeeNameAndCode)) {
                    genericPikerAdapterData.setSelected(true);
                    selectedEntityList.add(genericPikerAdapterData);
                }
            }
            entityList.add(genericPikerAdapterData);
        }
    }

    private void getActivePayTypeList() {
        List<PayType> payTypes = new ArrayList<>();

        try {
            // Reads pay type memberships (alias T) whose pay type is not archived and whose pay
            // type group is assigned to the selected group. GROUP BY PAY_TYPE_ID keeps one
            // membership per pay type, so a pay type in several assigned groups is listed once;
            // each membership then yields its pay type.
            String sql = "WHERE T.PAY_TYPE_ID IN" +
                    " (SELECT _id AS PAY_TYPE_ID" +
                    " FROM PAY_TYPE" +
                    " WHERE IS_ARCHIVED = 0" +
                    ") AND ? IN (SELECT GROUP_ID" +
                    " FROM PAY_TYPE_GROUP_ASSIGNMENT" +
                    " WHERE PAY_TYPE_GROUP_RELATION_ID = T.PAY_TYPE_GROUP_ID" +
                    ") GROUP BY PAY_TYPE_ID";

            String selectedGroupId = String.valueOf(selectedGroup.getId());

            List<PayTypeGroupMembership> payTypeGroupMemberships = DaoHelper.getInstance().getDaoSession()
                    .getPayTypeGroupMembershipDao().queryRawCreate(sql, new String[]{selectedGroupId}).list();

            for (PayTypeGroupMembership payTypeGroupMembership: payTypeGroupMemberships) {
                payTypes.add(payTypeGroupMembership.getPayType());
            }
        } catch (Exception e) {
            LogUtility.printErrorMessage(CLASS_TAG, e);
        }

        // The pay type id stored by onItemClick is preselected only when the name view shows a
        // choice.
        String payTypeNameAndCode = entityNameTextView.getText().toString();
        long selectedPayTypeId = 0;

        if (!Utility.isEmpty(payTypeNameAndCode) &&
                !payTypeNameAndCode.equalsIgnoreCase(getString(R.string.label_default_value))) {
            selectedPayTypeId = AppPref.getInstance().getLongValue("AddTimePayTypeId");
        }

        for (PayType payType : payTypes) {
            GenericPikerAdapterData genericPikerAdapterData = new GenericPikerAdapterData();
            genericPikerAdapterData.setEntity(payType);
            if (selectedPayTypeId == payType.getId().longValue()) {
                genericPikerAdapterData.setSelected(true);
                selectedEntityList.add(genericPikerAdapterData);
            }
            entityList.add(genericPikerAdapterData);
        }
    }

    private void getActivePayTypeGroupList() {
        List<PayTypeGroup> payTypeGroups = new ArrayList<>();

        try {
            // Pay type groups come straight from the selected group in its own order, and the
            // preselected id comes from RemotePayrollHelper rather than a preference key.
            if (selectedGroup != null) {
                payTypeGroups = selectedGroup.getPayTypeGroups();
            }
        } catch (Exception e) {
            LogUtility.printErrorMessage(CLASS_TAG, e);
        }

        String payTypeNameAndCode = entityNameTextView.getText().toString();
        long payTypeGroupId = 0;

        if (!Utility.isEmpty(payTypeNameAndCode) &&
                !payTypeNameAndCode.equalsIgnoreCase(getString(R.string.label_default_value))) {
            payTypeGroupId = RemotePayrollHelper.getInstance().getPayTypeGroupId();
        }

        for (PayTypeGroup payTypeGroup : payTypeGroups) {
            GenericPikerAdapterData genericPikerAdapterData = new GenericPikerAdapterData();
            genericPikerAdapterData.setEntity(payTypeGroup);
            if (payTypeGroupId == payTypeGroup.getId().longValue()) {
                genericPikerAdapterData.setSelected(true);
                selectedEntityList.add(genericPikerAdapterData);
            }
            entityList.add(genericPikerAdapterData);
        }
    }

    private void getCostCodeList() {
        // A group without access to all cost codes takes the restricted path only when the current
        // job has categories; every other case goes to getCostCodeForAllAccess.
        if (!selectedGroup.getCanAccessAllCostCodes() && hasJobCategories()) {
            List<CostCode> costCodeList = new ArrayList<>();
            List<StandardCostCode> standardCostCodeList = selectedGroup.getGroupPermissionStandardCostCode(false, true);

            try {
                // Restricted path: the job's non-group, non-archived cost codes whose standard
                // cost code the group may use; payroll managers also see inactive ones.
                long jobRelationId = AppPref.getInstance().getLongValue("AddTimeJobId");
                List<Long> standardCostCodeRelationIds = new ArrayList<>();

                if (standardCostCodeList != null && !standardCostCodeList.isEmpty()) {
                    for (StandardCostCode standardCostCode : standardCostCodeList) {
                        standardCostCodeRelationIds.add(standardCostCode.getId());
                    }
                }

                CostCodeDao costCodeDao = DaoHelper.getInstance().getDaoSession().getCostCodeDao();
                if (RemotePayrollHelper.getInstance().isUserPayrollManager()) {
                    costCodeList = costCodeDao.queryBuilder().where(CostCodeDao.Properties.IsGroupCode.in("FALSE"),
                            CostCodeDao.Properties.IsArchived.in("FALSE"),
                            CostCodeDao.Properties.JobRelationId.in(jobRelationId),
                            CostCodeDao.Properties.StandardCostCodeRelationId.in(standardCostCodeRelationIds)).list();
                } else {
                    costCodeList = costCodeDao.queryBuilder().where(CostCodeDao.Properties.IsGroupCode.in("FALSE"),
                            CostCodeDao.Properties.IsArchived.in("FALSE"),
                            CostCodeDao.Properties.IsActive.in("TRUE"),
                            CostCodeDao.Properties.JobRelationId.in(jobRelationId),
                            CostCodeDao.Properties.StandardCostCodeRelationId.in(standardCostCodeRelationIds)).list();
                }
            } catch (Exception e) {
                LogUtility.printErrorMessage(CLASS_TAG, e);
            }

            // Preselects the stored cost code id when the name view shows a choice.
            String costCodeNameAndCode = entityNameTextView.getText().toString();
            long selectedCostCodeId = 0;

            if (!Utility.isEmpty(costCodeNameAndCode) &&
                    !costCodeNameAndCode.equalsIgnoreCase(getString(R.string.label_default_value))) {
                selectedCostCodeId = AppPref.getInstance().getLongValue("AddTimeCostCodeId");
            }

            for (CostCode costCode : costCodeList) {
                GenericPikerAdapterData genericPikerAdapterData = new GenericPikerAdapterData();
                genericPikerAdapterData.setEntity(costCode);
                if (selectedCostCodeId == costCode.getId().longValue()) {
                    genericPikerAdapterData.setSelected(true);
                    selectedEntityList.add(genericPikerAdapterData);
                }
                entityList.add(genericPikerAdapterData);
            }
        } else {
            getCostCodeForAllAccess();
        }
    }

    private void getCostCodeForAllAccess() {
        // Builds the permitted set in stages, with contains checks so no cost code is added twice.
        // First come codes reachable from categories of the group's permitted standard categories,
        // limited to this job's codes and excluding group codes. It reads RemotePayrollHelper's
        // selected group and the job id in preferences.
        List<CostCode> permittedCostCodes = new ArrayList<>();

        try {
            Groups group = RemotePayrollHelper.getInstance().getSelectedGroup();
            long jobId = AppPref.getInstance().getLongValue("AddTimeJobId");
            Job job = DaoHelper.getInstance().getJob(jobId);
            List<CostCode> jobCostCodes = job.getCostCodeList();
            List<StandardCategory> standardCategoryList = group.getGroupPermissionStandardCategory(false, true);

            for (StandardCategory standardCategory : standardCategoryList) {
                List<Category> categoryList = standardCategory.getCategoryList();
                for (Category category : categoryList) {
                    CostCode categoryCostCode = category.getCostCode();
                    if (!permittedCostCodes.contains(categoryCostCode)
                            && jobCostCodes.contains(categoryCostCode)
                            && !categoryCostCode.getIsGroupCode()) {
                        permittedCostCodes.add(categoryCostCode);
                    }
                }
            }

            // Only when that first stage finds nothing: a group without access to all categories,
            // on a job with categories, gets the job's codes that have a labor category; otherwise
            // all active non-group codes of the job. For payroll managers the second query
            // replaces the first and includes inactive codes.
            if (permittedCostCodes.isEmpty()) {
                if (!group.getCanAccessAllCategories() && job.hasCategories()) {
                    List<CostCode> jobCostCodes1 = DaoHelper.getInstance().getDaoSession().getCostCodeDao().queryBuilder().where(
                            CostCodeDao.Properties.IsGroupCode.eq("FALSE"),
                            CostCodeDao.Properties.IsArchived.eq("FALSE"),
                            CostCodeDao.Properties.IsActive.eq("TRUE"),
                            CostCodeDao.Properties.JobRelationId.eq(jobId)).list();

                    if (RemotePayrollHelper.getInstance().isUserPayrollManager()) {
                        jobCostCodes1 = DaoHelper.getInstance().getDaoSession().getCostCodeDao().queryBuilder().where(
                                CostCodeDao.Properties.IsGroupCode.eq("FALSE"),
                                CostCodeDao.Properties.IsArchived.eq("FALSE"),
                                CostCodeDao.Properties.JobRelationId.eq(jobId)).list();
                    }

                    // keep only cost codes that have a labor category
                    for (CostCode jobCostCode : jobCostCodes1) {
                        List<Category> categories = jobCostCode.getCategoryList();
                        boolean isLabourCategory = false;
                        if (categories != null && !categories.isEmpty()) {
                            for (Category category : categories) {
                                // A category counts when its standard category's accumulation
                                // equals Labor or Labour ignoring case; categories with no
                                // standard category or no accumulation are skipped.
                                if (category.getStandardCategory() != null
                                        && category.getStandardCategory().getAccumulation() != null
                                        && (category.getStandardCategory().getAccumulation().equalsIgnoreCase("Labor")
                                        || category.getStandardCategory().getAccumulation().equalsIgnoreCase("Labour"))) {
                                    isLabourCategory = true;
                                    break;
                                }
                            }
                        }

                        if (isLabourCategory) {
                            permittedCostCodes.add(jobCostCode);
                        }
                    }
                } else {
                    permittedCostCodes = DaoHelper.getInstance().getDaoSession().getCostCodeDao().queryBuilder().where(
                            CostCodeDao.Properties.IsGroupCode.eq("FALSE"),
                            CostCodeDao.Properties.IsArchived.eq("FALSE"),
                            CostCodeDao.Properties.IsActive.eq("TRUE"),
                            CostCodeDao.Properties.JobRelationId.eq(jobId)).list();
                }

                // Then the job's non-group codes linked to permitted standard cost codes are
                // added, followed by codes reached again through the permitted standard
                // categories.
                List<StandardCostCode> standardCostCodeList = group.getGroupPermissionStandardCostCode(false, true);
                for (StandardCostCode standardCostCode : standardCostCodeList) {
                    List<CostCode> standardCostCodes = standardCostCode.getCostCodeList();
                    for (CostCode costCode : standardCostCodes) {
                        if (!permittedCostCodes.contains(costCode) && jobCostCodes.contains(costCode)) {
                            if (!costCode.getIsGroupCode()) {
                                permittedCostCodes.add(costCode);
                            }
                        }
                    }
                }

                for (StandardCategory standardCategory : standardCategoryList) {
                    List<Category> categories = standardCategory.getCategoryList();
                    for (Category category : categories) {
                        CostCode costCode = category.getCostCode();
                        if (!permittedCostCodes.contains(costCode) && jobCostCodes.contains(costCode)) {
                            permittedCostCodes.add(costCode);
                        }
                    }
                }
            }
        } catch (Exception e) {
            LogUtility.printErrorMessage(CLASS_TAG, e);
        }

        String costCodeNameAndCode = entityNameTextView.getText().toString();
        long selectedCostCodeId = 0;

        if (!Utility.isEmpty(costCodeNameAndCode) &&
                !costCodeNameAndCode.equalsIgnoreCase(getString(R.string.label_default_value))) {
            selectedCostCodeId = AppPref.getInstance().getLongValue("AddTimeCostCodeId");
        }

        for (CostCode costCode : permittedCostCodes) {
            GenericPikerAdapterData genericPikerAdapterData = new GenericPikerAdapterData();
            genericPikerAdapterData.setEntity(costCode);
            if (selectedCostCodeId == costCode.getId().longValue()) {
                genericPikerAdapterData.setSelected(true);
                selectedEntityList.add(genericPikerAdapterData);
            }
            entityList.add(genericPikerAdapterData);
        }
    }

    /**
     * With all-cost-code access the standard cost codes are queried directly; otherwise each
     * permitted id is loaded and kept when not archived and either active or viewed by a payroll
     * manager.
     */
    private void getStandardCostCodeList() {
        List<StandardCostCode> standardCostCodeList = null;

        try {
            StandardCostCodeDao standardCostCodeDao = DaoHelper.getInstance().getDaoSession().getStandardCostCodeDao();
            if (selectedGroup.getCanAccessAllCostCodes()) {
                if (RemotePayrollHelper.getInstance().isUserPayrollManager()) {
                    standardCostCodeList = standardCostCodeDao.queryBuilder().where(
                            StandardCostCodeDao.Properties.IsArchived.in("FALSE")).list();
                } else {
                    standardCostCodeList = standardCostCodeDao.queryBuilder().where(
                            StandardCostCodeDao.Properties.IsArchived.in("FALSE"),
                            StandardCostCodeDao.Properties.IsActive.in("TRUE")).list();
                }
            } else {
                List<GroupPermissionToStandardCostCode> groupPermissionToStandardCostCodeList =
                        DaoHelper.getInstance().getDaoSession().getGroupPermissionToStandardCostCodeDao().queryBuilder()
                                .where(GroupPermissionToStandardCostCodeDao.Properties.GroupPermissionId.in(selectedGroup.getId())).list();

                standardCostCodeList = new ArrayList<>();
                for (GroupPermissionToStandardCostCode groupPermissionToStandardCostCode : groupPermissionToStandardCostCodeList) {
                    StandardCostCode standardCostCode = standardCostCodeDao.load(groupPermissionToStandardCostCode.getStandardCostCodeId());

                    if (!standardCostCode.getIsArchived() && (RemotePayrollHelper.getInstance().isUserPayrollManager()
                            || standardCostCode.getIsActive())) {
                        standardCostCodeList.add(standardCostCode);
                    }
                }
            }
        } catch (Exception e) {
            LogUtility.printErrorMessage(CLASS_TAG, e);
        }

        String standardCostCodeNameAndCode = entityNameTextView.getText().toString();
        long selectedStandardCostCodeId = 0;

        if (!Utility.isEmpty(standardCostCodeNameAndCode) &&
                !standardCostCodeNameAndCode.equalsIgnoreCase(getString(R.string.label_default_value))) {
            selectedStandardCostCodeId = AppPref.getInstance().getLongValue("AddTimeStandardCostCodeId");
        }

        for (StandardCostCode standardCostCode : standardCostCodeList) {
            GenericPikerAdapterData genericPikerAdapterData = new GenericPikerAdapterData();
            genericPikerAdapterData.setEntity(standardCostCode);
            if (selectedStandardCostCodeId == standardCostCode.getId().longValue()) {
                genericPikerAdapterData.setSelected(true);
                selectedEntityList.add(genericPikerAdapterData);
            }
            entityList.add(genericPikerAdapterData);
        }
    }

    /**
     * Same pattern for standard categories, keyed by the all-categories flag.
     */
    private void getStandardCategoryList() {
        List<StandardCategory> standardCategoryList = null;

        try {
            StandardCategoryDao standardCategoryDao = DaoHelper.getInstance().getDaoSession().getStandardCategoryDao();
            if (selectedGroup.getCanAccessAllCategories()) {
                if (RemotePayrollHelper.getInstance().isUserPayrollManager()) {
                    standardCategoryList = standardCategoryDao.queryBuilder().where(
                            StandardCategoryDao.Properties.IsArchived.in("FALSE")).list();
                } else {
                    standardCategoryList = standardCategoryDao.queryBuilder().where(
                            StandardCategoryDao.Properties.IsArchived.in("FALSE"),
                            StandardCategoryDao.Properties.IsActive.in("TRUE")).list();
                }
            } else {
                List<GroupPermissionToStandardCategory> groupPermissionToStandardCategoryList =
                        DaoHelper.getInstance().getDaoSession().getGroupPermissionToStandardCategoryDao().queryBuilder()
                                .where(GroupPermissionToStandardCategoryDao.Properties.GroupPermissionId.in(selectedGroup.getId())).list();

                standardCategoryList = new ArrayList<>();
                // This brace-less if guards the whole loop, so an empty permission list leaves the
                // result empty.
                if (groupPermissionToStandardCategoryList != null && !groupPermissionToStandardCategoryList.isEmpty())
                    for (GroupPermissionToStandardCategory groupPermissionToStandardCategory : groupPermissionToStandardCategoryList) {
                        StandardCategory standardCategory = standardCategoryDao.load(groupPermissionToStandardCategory.getStandardCategoryId());
                        if (!standardCategory.getIsArchived() && (RemotePayrollHelper.getInstance().isUserPayrollManager()
                                || standardCategory.getIsActive())) {
                            standardCategoryList.add(standardCategory);
                        }
                    }
            }
        } catch (Exception e) {
            LogUtility.printErrorMessage(CLASS_TAG, e);
        }

        String standardCategoryNameAndCode = entityNameTextView.getText().toString();
        long selectedStandardCategoryId = 0;
        if (!Utility.isEmpty(standardCategoryNameAndCode) &&
                !standardCategoryNameAndCode.equalsIgnoreCase(getString(R.string.label_default_value))) {
            selectedStandardCategoryId = AppPref.getInstance().getLongValue("AddTimeStandardCategoryId");
        }

        for (StandardCategory standardCategory : standardCategoryList) {
            GenericPikerAdapterData genericPikerAdapterData = new GenericPikerAdapterData();
            genericPikerAdapterData.setEntity(standardCategory);
            if (selectedStandardCategoryId == standardCategory.getId().longValue()) {
                genericPikerAdapterData.setSelected(true);
                selectedEntityList.add(genericPikerAdapterData);
            }
            entityList.add(genericPikerAdapterData);
        }
    }

    /**
     * Lists categories of the cost code id stored in preferences; payroll managers also see
     * inactive ones. Both access branches run the same query, and the restricted one then filters
     * by permitted standard category.
     */
    private void getCategoryList() {
        List<Category> categoryList = null;

        try {
            long costCodeId = AppPref.getInstance().getLongValue("AddTimeCostCodeId");
            CategoryDao categoryDao = DaoHelper.getInstance().getDaoSession().getCategoryDao();
            if (selectedGroup.getCanAccessAllCategories()) {
                if (RemotePayrollHelper.getInstance().isUserPayrollManager()) {
                    categoryList = categoryDao.queryBuilder().where(
                            CategoryDao.Properties.IsArchived.in("FALSE"),
                            CategoryDao.Properties.CostCodeId.in(costCodeId)).list();
                } else {
                    categoryList = categoryDao.queryBuilder().where(
                            CategoryDao.Properties.IsArchived.in("FALSE"),
                            CategoryDao.Properties.IsActive.in("TRUE"),
                            CategoryDao.Properties.CostCodeId.in(costCodeId)).list();
                }
            } else {
                if (RemotePayrollHelper.getInstance().isUserPayrollManager()) {
                    categoryList = categoryDao.queryBuilder().where(
                            CategoryDao.Properties.IsArchived.in("FALSE"),
                            CategoryDao.Properties.CostCodeId.in(costCodeId)).list();
                } else {
                    categoryList = categoryDao.queryBuilder().where(
                            CategoryDao.Properties.IsArchived.in("FALSE"),
                            CategoryDao.Properties.IsActive.in("TRUE"),
                            CategoryDao.Properties.CostCodeId.in(costCodeId)).list();
                }

                // The loop walks a copy and removes from the original by index, which advances
                // only past kept items because a removal shifts the rest left. With A, B, C where
                // B is not permitted: A is kept and index becomes 1, B is removed at 1 leaving A,
                // C, then C at 1 is kept. No permitted standard categories clears the list.
                List<Category> allowedCategoryList = new ArrayList<>();
                allowedCategoryList.addAll(categoryList);
                List<StandardCategory> groupPermissionToStandardCategoryList =
                        selectedGroup.getGroupPermissionStandardCategory(false, true);
                if (groupPermissionToStandardCategoryList != null && !groupPermissionToStandardCategoryList.isEmpty()) {
                    int index = 0;
                    for (Category category : allowedCategoryList) {
                        boolean isAllowed = false;
                        for (StandardCategory standardCategory : groupPermissionToStandardCategoryList) {
                            if (category.getStandardCategory().getId().equals(standardCategory.getId())) {
                                isAllowed = true;
                                break;
                            }
                        }
                        if (!isAllowed) {
                            categoryList.remove(index);
                        } else {
                            index++;
                        }
                    }
                } else {
                    categoryList.clear();
                }
            }
        } catch (Exception e) {
            LogUtility.printErrorMessage(CLASS_TAG, e);
        }

        String categoryNameAndCode = entityNameTextView.getText().toString();
        long selectedCategoryId = 0;
        if (!Utility.isEmpty(categoryNameAndCode) &&
                !categoryNameAndCode.equalsIgnoreCase(getString(R.string.label_default_value))) {
            selectedCategoryId = AppPref.getInstance().getLongValue("AddTimeCategoryId");
        }

        for (Category category : categoryList) {
            GenericPikerAdapterData genericPikerAdapterData = new GenericPikerAdapterData();
            genericPikerAdapterData.setEntity(category);
            if (selectedCategoryId == category.getId().longValue()) {
                genericPikerAdapterData.setSelected(true);
                selectedEntityList.add(genericPikerAdapterData);
            }
            entityList.add(genericPikerAdapterData);
        }
    }

    /**
     * Certified classes: with full access a direct query, otherwise each permitted id loaded and
     * kept when not archived and either active or viewed by a payroll manager.
     */
    private void getActiveCertifiedClassList() {
        List<CertifiedClass> certifiedClassList = new ArrayList<>();

        try {
            CertifiedClassDao certifiedClassDao = DaoHelper.getInstance().getDaoSession().getCertifiedClassDao();
            if (selectedGroup.getCanAccessAllCertifiedClasses()) {
                if (RemotePayrollHelper.getInstance().isUserPayrollManager()) {
                    certifiedClassList = certifiedClassDao.queryBuilder().where(
                            CertifiedClassDao.Properties.IsArchived.in("FALSE")).list();
                } else {
                    certifiedClassList = certifiedClassDao.queryBuilder().where(
                            CertifiedClassDao.Properties.IsArchived.in("FALSE"),
                            CertifiedClassDao.Properties.IsActive.in("TRUE")).list();
                }
            } else {
                List<GroupPermissionToCertifiedClasses> groupPermissionToCertifiedClassesList =
                        DaoHelper.getInstance().getDaoSession().getGroupPermissionToCertifiedClassesDao().queryBuilder()
                                .where(GroupPermissionToCertifiedClassesDao.Properties.GroupPermissionId.in(selectedGroup.getId())).list();

                for (GroupPermissionToCertifiedClasses groupPermissionToCertifiedClasses : groupPermissionToCertifiedClassesList) {
                    long certifiedClassesId = groupPermissionToCertifiedClasses.getCertifiedClassId();

                    if (certifiedClassDao != null) {
                        CertifiedClass certifiedClass = certifiedClassDao.load(certifiedClassesId);
                        if (!certifiedClass.getIsArchived() && (RemotePayrollHelper.getInstance().isUserPayrollManager()
                                || certifiedClass.getIsActive())) {
                            certifiedClassList.add(certifiedClass);
                        }
                    }
                }
            }
        } catch (Exception e) {
            LogUtility.printErrorMessage(CLASS_TAG, e);
        }

        String certifiedClassNameAndCode = entityNameTextView.getText().toString();
        long selectedCertifiedClassId = 0;
        if (!Utility.isEmpty(certifiedClassNameAndCode) &&
                !certifiedClassNameAndCode.equalsIgnoreCase(getString(R.string.label_default_value))) {
            selectedCertifiedClassId = AppPref.getInstance().getLongValue("AddTimeCertifiedClassId");
        }

        for (CertifiedClass certifiedClass : certifiedClassList) {
            GenericPikerAdapterData genericPikerAdapterData = new GenericPikerAdapterData();
            genericPikerAdapterData.setEntity(certifiedClass);
            if (selectedCertifiedClassId == certifiedClass.getId().longValue()) {
                genericPikerAdapterData.setSelected(true);
                selectedEntityList.add(genericPikerAdapterData);
            }
            entityList.add(genericPikerAdapterData);
        }
    }

    private void getActiveGeneralLedgerAccountList() {
        List<GeneralLedgerAccount> generalLedgerAccountList = new ArrayList<>();

        try {
            GeneralLedgerAccountDao generalLedgerAccountDao = DaoHelper.getInstance().getDaoSession().getGeneralLedgerAccountDao();
            if (selectedGroup.getCanAccessAllGeneralLedgerAccounts()) {
                if (RemotePayrollHelper.getInstance().isUserPayrollManager()) {
                    generalLedgerAccountList = generalLedgerAccountDao.queryBuilder().where(
                            GeneralLedgerAccountDao.Properties.IsArchived.in("FALSE")).list();
                } else {
                    generalLedgerAccountList = generalLedgerAccountDao.queryBuilder().where(
                            GeneralLedgerAccountDao.Properties.IsArchived.in("FALSE"),
                            GeneralLedgerAccountDao.Properties.IsActive.in("TRUE")).list();
                }
            } else {
                List<GroupPermissionToGeneralLedgerAccount> groupPermissionToGeneralLedgerAccountList =
                        DaoHelper.getInstance().getDaoSession().getGroupPermissionToGeneralLedgerAccountDao().queryBuilder()
                                .where(GroupPermissionToGeneralLedgerAccountDao.Properties.GroupPermissionId.in(selectedGroup.getId())).list();

                for (GroupPermissionToGeneralLedgerAccount groupPermissionToGeneralLedgerAccount : groupPermissionToGeneralLedgerAccountList) {
                    long generalLedgerAccountId = groupPermissionToGeneralLedgerAccount.getGeneralLedgerAccountId();

                    if (generalLedgerAccountDao != null) {
                        GeneralLedgerAccount generalLedgerAccount = generalLedgerAccountDao.load(generalLedgerAccountId);
                        if (!generalLedgerAccount.getIsArchived() && (RemotePayrollHelper.getInstance().isUserPayrollManager()
                                || generalLedgerAccount.getIsActive())) {
                            generalLedgerAccountList.add(generalLedgerAccount);
                        }
                    }
                }
            }
        } catch (Exception e) {
            LogUtility.printErrorMessage(CLASS_TAG, e);
        }

        String generalLedgerAccountNameAndCode = entityNameTextView.getText().toString();
        long selectedGeneralLedgerAccountId = 0;
        if (!Utility.isEmpty(generalLedgerAccountNameAndCode) &&
                !generalLedgerAccountNameAndCode.equalsIgnoreCase(getString(R.string.label_default_value))) {
            selectedGeneralLedgerAccountId = AppPref.getInstance().getLongValue
                    ("AddTimeGeneralLedgerAccountId");
        }

        for (GeneralLedgerAccount generalLedgerAccount : generalLedgerAccountList) {
            GenericPikerAdapterData genericPikerAdapterData = new GenericPikerAdapterData();
            genericPikerAdapterData.setEntity(generalLedgerAccount);
            if (selectedGeneralLedgerAccountId == generalLedgerAccount.getId().longValue()) {
                genericPikerAdapterData.setSelected(true);
                selectedEntityList.add(genericPikerAdapterData);
            }
            entityList.add(genericPikerAdapterData);
        }
    }

    /**
     * Builds the ledger tree like the job loader but without a hierarchy mode: each root is
     * followed by its children, and children of absent parents follow at the end. Children are
     * sorted with the same type as roots, and payroll managers see inactive accounts in both
     * access paths. Roots A and B with child A1 under A and X1 under an unlisted parent give A,
     * A1, B, X1.
     */
    private void getActiveGeneralLedgerAccountList(AppConstants.SORT_TYPE type) {
        String jobCodeAndName = entityNameTextView.getText().toString();
        long selectedLedgerAccountID = 0;
        if (!Utility.isEmpty(jobCodeAndName) && !jobCodeAndName.equalsIgnoreCase
                (getString(R.string.label_default_value))) {
            selectedLedgerAccountID = AppPref.getInstance().getLongValue("AddTimeGeneralLedgerAccountId");
        }

        entityList.clear();
        List<GeneralLedgerAccount> rootLedgerAccountList = new ArrayList<>();
        List<GeneralLedgerAccount> allLedgerAccountExceptRootList = new ArrayList<>();

        try {
            GeneralLedgerAccountDao generalLedgerAccountDao = DaoHelper.getInstance().getDaoSession().
                    getGeneralLedgerAccountDao();
            if (selectedGroup.getCanAccessAllGeneralLedgerAccounts()) {
                if (RemotePayrollHelper.getInstance().isUserPayrollManager()) {
                    rootLedgerAccountList = generalLedgerAccountDao.queryBuilder().where(GeneralLedgerAccountDao.Properties.IsArchived.eq("FALSE"),
                            GeneralLedgerAccountDao.Properties.ParentId.eq(0)).list();
                } else {
                    rootLedgerAccountList = generalLedgerAccountDao.queryBuilder().where(GeneralLedgerAccountDao.Properties.IsArchived.eq("FALSE"),
                            GeneralLedgerAccountDao.Properties.IsActive.eq("TRUE"),
                            GeneralLedgerAccountDao.Properties.ParentId.eq(0)).list();
                }
                Collections.sort(rootLedgerAccountList, new GeneralLedgerAccountListSort(type));

                if (RemotePayrollHelper.getInstance().isUserPayrollManager()) {
                    allLedgerAccountExceptRootList = generalLedgerAccountDao.queryBuilder().where(GeneralLedgerAccountDao.Properties.IsArchived.eq("FALSE"),
                            GeneralLedgerAccountDao.Properties.ParentId.notEq(0)).list();
                } else {
                    allLedgerAccountExceptRootList = generalLedgerAccountDao.queryBuilder().where(GeneralLedgerAccountDao.Properties.IsArchived.eq("FALSE"),
                            GeneralLedgerAccountDao.Properties.IsActive.eq("TRUE"),
                            GeneralLedgerAccountDao.Properties.ParentId.notEq(0)).list();
                }
                Collections.sort(allLedgerAccountExceptRootList, new GeneralLedgerAccountListSort(type));
            } else {
                // Restricted path: raw SQL over GROUP_PERMISSION_TO_GENERAL_LEDGER_ACCOUNT for the
                // selected group, split into roots with PARENT_ID 0 and children with PARENT_ID
                // above 0.
                String query;
                if (RemotePayrollHelper.getInstance().isUserPayrollManager()) {
                    query = "WHERE _id IN (SELECT GENERAL_LEDGER_ACCOUNT_ID AS _id " +
                            "FROM GROUP_PERMISSION_TO_GENERAL_LEDGER_ACCOUNT " +
                            "WHERE GROUP_PERMISSION_ID = ?) AND IS_ARCHIVED = 0 AND PARENT_ID = 0";
                } else {
                    query = "WHERE _id IN (SELECT GENERAL_LEDGER_ACCOUNT_ID AS _id " +
                            "FROM GROUP_PERMISSION_TO_GENERAL_LEDGER_ACCOUNT " +
                            "WHERE GROUP_PERMISSION_ID = ?) AND IS_ARCHIVED = 0 AND PARENT_ID = 0" +
                            " AND IS_ACTIVE = 1";
                }
                String groupPermissionId = String.valueOf(selectedGroup.getId());
                rootLedgerAccountList = generalLedgerAccountDao.queryRaw(query, groupPermissionId);
                Collections.sort(rootLedgerAccountList, new GeneralLedgerAccountListSort(type));

                if (RemotePayrollHelper.getInstance().isUserPayrollManager()) {
                    query = "WHERE _id IN (SELECT GENERAL_LEDGER_ACCOUNT_ID AS _id " +
                            "FROM GROUP_PERMISSION_TO_GENERAL_LEDGER_ACCOUNT " +
                            "WHERE GROUP_PERMISSION_ID = ?) AND IS_ARCHIVED = 0 AND PARENT_ID > 0";
                } else {
                    query = "WHERE _id IN (SELECT GENERAL_LEDGER_ACCOUNT_ID AS _id " +
                            "FROM GROUP_PERMISSION_TO_GENERAL_LEDGER_ACCOUNT " +
                            "WHERE GROUP_PERMISSION_ID = ?) AND IS_ARCHIVED = 0 AND PARENT_ID > 0" +
                            " AND IS_ACTIVE = 1";
                }
                allLedgerAccountExceptRootList = generalLedgerAccountDao.queryRaw(query, groupPermissionId);
                Collections.sort(allLedgerAccountExceptRootList, new GeneralLedgerAccountListSort(type));
            }
        } catch (Exception e) {
            LogUtility.printErrorMessage(CLASS_TAG, e);
        }

        List<GeneralLedgerAccount> finalLedgerAccountList = new ArrayList<>();
        List<GeneralLedgerAccount> tempLedgerAccountList = new ArrayList<>();

        for (GeneralLedgerAccount generalLedger : rootLedgerAccountList) {
            finalLedgerAccountList.add(generalLedger);
            for (GeneralLedgerAccount allLedgerAccount : allLedgerAccountExceptRootList) {
                if (allLedgerAccount.getParentId() == generalLedger.getId().longValue()) {
                    finalLedgerAccountList.add(allLedgerAccount);
                    tempLedgerAccountList.add(allLedgerAccount);
                }
            }
        }
        // Removing the children already placed leaves only those whose parent is not a listed
        // root, which are appended last.
        allLedgerAccountExceptRootList.removeAll(tempLedgerAccountList);
        finalLedgerAccountList.addAll(allLedgerAccountExceptRootList);

        for (GeneralLedgerAccount generalLedgerAccount : finalLedgerAccountList) {
            GenericPikerAdapterData genericPikerAdapterData = new GenericPikerAdapterData();
            genericPikerAdapterData.setEntity(generalLedgerAccount);
            if (selectedLedgerAccountID == generalLedgerAccount.getId().longValue()) {
                genericPikerAdapterData.setSelected(true);
                selectedEntityList.add(genericPikerAdapterData);
            }
            entityList.add(genericPikerAdapterData);
        }
    }

    /**
     * Departments follow the shared access pattern: the group's all-departments flag selects a
     * direct query, otherwise permitted ids are loaded one by one. The id under
     * "AddTimeDepartmentId" is preselected.
     */
    private void getActiveDepartmentList() {
        List<Department> departmentList = new ArrayList<>();
        try {
            DepartmentDao departmentDao = DaoHelper.getInstance().getDaoSession().getDepartmentDao();
            if (selectedGroup.getCanAccessAllDepartments()) {
                if (RemotePayrollHelper.getInstance().isUserPayrollManager()) {
                    departmentList = departmentDao.queryBuilder().where(DepartmentDao.Properties.IsArchived.in("FALSE")).list();
                } else {
                    departmentList = departmentDao.queryBuilder().where(DepartmentDao.Properties.IsArchived.in("FALSE"),
                            DepartmentDao.Properties.IsActive.in("TRUE")).list();
                }
            } else {
                List<GroupPermissionToDepartments> permissionToDepartmentsList = DaoHelper.getInstance().getDaoSession()
                        .getGroupPermissionToDepartmentsDao().queryBuilder().where(GroupPermissionToDepartmentsDao.Properties.GroupPermissionId
                                .in(selectedGroup.getId())).list();
                for (GroupPermissionToDepartments permissionToDepartments : permissionToDepartmentsList) {
                    long departmentId = permissionToDepartments.getDepartmentId();
                    if (departmentDao != null) {
                        Department department = departmentDao.load(departmentId);
                        if (!department.getIsArchived() && (RemotePayrollHelper.getInstance().isUserPayrollManager()
                                || department.getIsActive())) {
                            departmentList.add(department);
                        }
                    }
                }
            }
        } catch (Exception e) {
            LogUtility.printErrorMessage(CLASS_TAG, e);
        }

        String departmentNameAndCode = entityNameTextView.getText().toString();
        long selectedDepartmentId = 0;
        if (!Utility.isEmpty(departmentNameAndCode) &&
                !departmentNameAndCode.equalsIgnoreCase(getString(R.string.label_default_value))) {
            selectedDepartmentId = AppPref.getInstance().getLongValue("AddTimeDepartmentId");
        }

        for (Department department : departmentList) {
            GenericPikerAdapterData genericPikerAdapterData = new GenericPikerAdapterData();
            genericPikerAdapterData.setEntity(department);
            if (selectedDepartmentId == department.getId().longValue()) {
                genericPikerAdapterData.setSelected(true);
                selectedEntityList.add(genericPikerAdapterData);
            }
            entityList.add(genericPikerAdapterData);
        }
    }

    /**
     * Shifts use the same pattern; each wrapper is marked selected before its entity is set, which
     * has the same effect since both act on one object.
     */
    private void getActiveShiftList() {
        List<Shift> shiftList = new ArrayList<>();
        try {
            ShiftDao shiftDao = DaoHelper.getInstance().getDaoSession().getShiftDao();
            if (selectedGroup.getCanAccessAllShifts()) {
                if (RemotePayrollHelper.getInstance().isUserPayrollManager()) {
                    shiftList = shiftDao.queryBuilder().where(ShiftDao.Properties.IsArchived.in("FALSE")).list();
                } else {
                    shiftList = shiftDao.queryBuilder().where(ShiftDao.Properties.IsArchived.in("FALSE"),
                            ShiftDao.Properties.IsActive.in("TRUE")).list();
                }
            } else {
                List<GroupPermissionToShifts> permissionToShiftsList = DaoHelper.getInstance().getDaoSession()
                        .getGroupPermissionToShiftsDao().queryBuilder().where(GroupPermissionToShiftsDao.Properties.GroupPermissionId
                                .in(selectedGroup.getId())).list();
                for (GroupPermissionToShifts permissionToShifts : permissionToShiftsList) {
                    long shiftId = permissionToShifts.getShiftId();
                    if (shiftDao != null) {
                        Shift shift = shiftDao.load(shiftId);
                        if (!shift.getIsArchived() && (RemotePayrollHelper.getInstance().isUserPayrollManager()
                                || shift.getIsActive())) {
                            shiftList.add(shift);
                        }
                    }
                }
            }
        } catch (Exception e) {
            LogUtility.printErrorMessage(CLASS_TAG, e);
        }

        String shiftNameAndCode = entityNameTextView.getText().toString();
        long selectedShiftId = 0;
        if (!Utility.isEmpty(shiftNameAndCode) &&
                !shiftNameAndCode.equalsIgnoreCase(getString(R.string.label_default_value))) {
            selectedShiftId = AppPref.getInstance().getLongValue("AddTimeShiftId");
        }

        for (Shift shift : shiftList) {
            GenericPikerAdapterData genericPikerAdapterData = new GenericPikerAdapterData();
            if (selectedShiftId == shift.getId().longValue()) {
                genericPikerAdapterData.setSelected(true);
                selectedEntityList.add(genericPikerAdapterData);
            }
            genericPikerAdapterData.setEntity(shift);
            entityList.add(genericPikerAdapterData);
        }
    }

    /**
     * Unions use the all-unions flag; the preselected id is the one onItemClick writes under
     * "AddTimeLaborUnionId".
     */
    private void getActiveLaborUnionList() {
        List<LaborUnion> laborUnionList = new ArrayList<>();
        try {
            LaborUnionDao laborUnionDao = DaoHelper.getInstance().getDaoSession().getLaborUnionDao();
            if (selectedGroup.getCanAccessAllUnions()) {
                if (RemotePayrollHelper.getInstance().isUserPayrollManager()) {
                    laborUnionList = laborUnionDao.queryBuilder().where(LaborUnionDao.Properties.IsArchived.in("FALSE")).list();
                } else {
                    laborUnionList = laborUnionDao.queryBuilder().where(LaborUnionDao.Properties.IsArchived.in("FALSE"),
                            LaborUnionDao.Properties.IsActive.in("TRUE")).list();
                }
            } else {
                List<GroupPermissionToLaborUnion> groupPermissionToLaborUnionList = DaoHelper.getInstance().getDaoSession()
                        .getGroupPermissionToLaborUnionDao().queryBuilder().where(GroupPermissionToLaborUnionDao.Properties.GroupPermissionId
                                .in(selectedGroup.getId())).list();
                for (GroupPermissionToLaborUnion permissionToLaborUnion : groupPermissionToLaborUnionList) {
                    long laborUnionId = permissionToLaborUnion.getLaborUnionId();
                    if (laborUnionDao != null) {
                        LaborUnion laborUnion = laborUnionDao.load(laborUnionId);
                        if (!laborUnion.getIsArchived() && (RemotePayrollHelper.getInstance().isUserPayrollManager()
                                || laborUnion.getIsActive())) {
                            laborUnionList.add(laborUnion);
                        }
                    }
                }
            }
        } catch (Exception e) {
            LogUtility.printErrorMessage(CLASS_TAG, e);
        }

        String laborUnionNameAndCode = entityNameTextView.getText().toString();
        long selectedLaborUnionId = 0;
        if (!Utility.isEmpty(laborUnionNameAndCode) &&
                !laborUnionNameAndCode.equalsIgnoreCase(getString(R.string.label_default_value))) {
            selectedLaborUnionId = AppPref.getInstance().getLongValue("AddTimeLaborUnionId");
        }

        for (LaborUnion laborUnion : laborUnionList) {
            GenericPikerAdapterData genericPikerAdapterData = new GenericPikerAdapterData();
            genericPikerAdapterData.setEntity(laborUnion);
            if (selectedLaborUnionId == laborUnion.getId().longValue()) {
                genericPikerAdapterData.setSelected(true);
                selectedEntityList.add(genericPikerAdapterData);
            }
            entityList.add(genericPikerAdapterData);
        }
    }

    /**
     * Union locals use the all-union-locals flag and the id onItemClick stores under
     * "AddTimeLaborUnionLocalId".
     */
    private void getActiveLaborUnionLocalList() {
        List<LaborUnionLocal> laborUnionLocalList = new ArrayList<>();
        try {
            LaborUnionLocalDao laborUnionLocalDao = DaoHelper.getInstance().getDaoSession().getLaborUnionLocalDao();
            if (selectedGroup.getCanAccessAllUnionLocals()) {
                if (RemotePayrollHelper.getInstance().isUserPayrollManager()) {
                    laborUnionLocalList = laborUnionLocalDao.queryBuilder().where(LaborUnionLocalDao.Properties.IsArchived.in("FALSE")).list();
                } else {
                    laborUnionLocalList = laborUnionLocalDao.queryBuilder().where(LaborUnionLocalDao.Properties.IsArchived.in("FALSE"),
                            LaborUnionLocalDao.Properties.IsActive.in("TRUE")).list();
                }
            } else {
                List<GroupPermissionToLaborUnionLocal> groupPermissionToLaborUnionList = DaoHelper.getInstance().getDaoSession()
                        .getGroupPermissionToLaborUnionLocalDao().queryBuilder().where(GroupPermissionToLaborUnionLocalDao.Properties
                                .GroupPermissionId.in(selectedGroup.getId())).list();
                for (GroupPermissionToLaborUnionLocal permissionToLaborUnionLocal : groupPermissionToLaborUnionList) {
                    long laborUnionLocalId = permissionToLaborUnionLocal.getLaborUnionLocalId();
                    if (laborUnionLocalDao != null) {
                        LaborUnionLocal laborUnionLocal = laborUnionLocalDao.load(laborUnionLocalId);
                        if (!laborUnionLocal.getIsArchived() && (RemotePayrollHelper.getInstance().isUserPayrollManager()
                                || laborUnionLocal.getIsActive())) {
                            laborUnionLocalList.add(laborUnionLocal);
                        }
                    }
                }
            }
        } catch (Exception e) {
            LogUtility.printErrorMessage(CLASS_TAG, e);
        }

        String laborUnionLocalNameAndCode = entityNameTextView.getText().toString();
        long selectedLaborUnionLocalId = 0;

        if (!Utility.isEmpty(laborUnionLocalNameAndCode) &&
                !laborUnionLocalNameAndCode.equalsIgnoreCase(getString(R.string.label_default_value))) {
            selectedLaborUnionLocalId = AppPref.getInstance().getLongValue("AddTimeLaborUnionLocalId");
        }

        for (LaborUnionLocal laborUnionLocal : laborUnionLocalList) {
            GenericPikerAdapterData genericPikerAdapterData = new GenericPikerAdapterData();
            genericPikerAdapterData.setEntity(laborUnionLocal);
            if (selectedLaborUnionLocalId == laborUnionLocal.getId().longValue()) {
                genericPikerAdapterData.setSelected(true);
                selectedEntityList.add(genericPikerAdapterData);
            }
            entityList.add(genericPikerAdapterData);
        }
    }

    /**
     * Union classes use the all-union-classes flag and the id stored under
     * "AddTimeLaborUnionClassId".
     */
    private void getActiveLaborUnionClassList() {
        List<LaborUnionClass> laborUnionClassList = new ArrayList<>();
        try {
            LaborUnionClassDao laborUnionClassDao = DaoHelper.getInstance().getDaoSession().getLaborUnionClassDao();
            if (selectedGroup.getCanAccessAllUnionClasses()) {
                if (RemotePayrollHelper.getInstance().isUserPayrollManager()) {
                    laborUnionClassList = laborUnionClassDao.queryBuilder().where(LaborUnionClassDao.Properties.IsArchived.in("FALSE")).list();
                } else {
                    laborUnionClassList = laborUnionClassDao.queryBuilder().where(LaborUnionClassDao.Properties.IsArchived.in("FALSE"),
                            LaborUnionClassDao.Properties.IsActive.in("TRUE")).list();
                }
            } else {
                List<GroupPermissionToLaborUnionClass> groupPermissionToLaborUnionClassList = DaoHelper.getInstance().getDaoSession()
                        .getGroupPermissionToLaborUnionClassDao().queryBuilder().where(GroupPermissionToLaborUnionClassDao.Properties.
                                GroupPermissionId.in(selectedGroup.getId())).list();
                for (GroupPermissionToLaborUnionClass permissionToLaborUnionClass : groupPermissionToLaborUnionClassList) {
                    long laborUnionClassId = permissionToLaborUnionClass.getLaborUnionClassId();
                    if (laborUnionClassDao != null) {
                        LaborUnionClass laborUnionClass = laborUnionClassDao.load(laborUnionClassId);
                        if (!laborUnionClass.getIsArchived() && (RemotePayrollHelper.getInstance().isUserPayrollManager()
                                || laborUnionClass.getIsActive())) {
                            laborUnionClassList.add(laborUnionClass);
                        }
                    }
                }
            }
        } catch (Exception e) {
            LogUtility.printErrorMessage(CLASS_TAG, e);
        }

        String laborUnionClassNameAndCode = entityNameTextView.getText().toString();
        long selectedLaborUnionClassId = 0;
        if (!Utility.isEmpty(laborUnionClassNameAndCode) &&
                !laborUnionClassNameAndCode.equalsIgnoreCase(getString(R.string.label_default_value))) {
            selectedLaborUnionClassId = AppPref.getInstance().getLongValue("AddTimeLaborUnionClassId");
        }

        for (LaborUnionClass laborUnionClass : laborUnionClassList) {
            GenericPikerAdapterData genericPikerAdapterData = new GenericPikerAdapterData();
            genericPikerAdapterData.setEntity(laborUnionClass);
            if (selectedLaborUnionClassId == laborUnionClass.getId().longValue()) {
                genericPikerAdapterData.setSelected(true);
                selectedEntityList.add(genericPikerAdapterData);
            }
            entityList.add(genericPikerAdapterData);
        }
    }

    /**
     * Payroll groups come from RemotePayrollHelper, not from the selected group's permissions; the
     * stored payroll group id is preselected.
     */
    private void getPayRollGroupList() {
        List<Groups> groupsList = new ArrayList<>();

        try {
            groupsList = RemotePayrollHelper.getInstance().getPayrollGroups();
        } catch (Exception e) {
            LogUtility.printErrorMessage(CLASS_TAG, e);
        }

        String payRollGroupNameAndCode = entityNameTextView.getText().toString();
        long selectedGroupId = 0;
        if (!Utility.isEmpty(payRollGroupNameAndCode) &&
                !payRollGroupNameAndCode.equalsIgnoreCase(getString(R.string.label_default_value))) {
            selectedGroupId = AppPref.getInstance().getLongValue("AddTimePayrollGroupId");
        }

        for (Groups groups : groupsList) {
            GenericPikerAdapterData genericPikerAdapterData = new GenericPikerAdapterData();
            genericPikerAdapterData.setEntity(groups);
            if (selectedGroupId == groups.getId().longValue()) {
                genericPikerAdapterData.setSelected(true);
                selectedEntityList.add(genericPikerAdapterData);
            }
            entityList.add(genericPikerAdapterData);
        }
    }

    /**
     * Revenue codes ignore group permissions and the active flag: every non-archived code is
     * listed.
     */
    private void getActiveRevenueCodeList() {
        List<RevenueCode> revenueCodeList = new ArrayList<>();

        try {
            revenueCodeList = DaoHelper.getInstance().getDaoSession().getRevenueCodeDao().queryBuilder().
                    where(RevenueCodeDao.Properties.IsArchived.in("FALSE")).list();
        } catch (Exception e) {
            LogUtility.printErrorMessage(CLASS_TAG, e);
        }

        String revenueCodeNameAndCode = entityNameTextView.getText().toString();
        long selectedRevenueCodeId = 0;
        if (!Utility.isEmpty(revenueCodeNameAndCode) &&
                !revenueCodeNameAndCode.equalsIgnoreCase(getString(R.string.label_default_value))) {
            selectedRevenueCodeId = AppPref.getInstance().getLongValue("AddTimeRevenueCodeId");
        }

        for (RevenueCode revenueCode : revenueCodeList) {
            GenericPikerAdapterData genericPikerAdapterData = new GenericPikerAdapterData();
            if (selectedRevenueCodeId == revenueCode.getId().longValue()) {
                genericPikerAdapterData.setSelected(true);
                selectedEntityList.add(genericPikerAdapterData);
            }
            genericPikerAdapterData.setEntity(revenueCode);
            entityList.add(genericPikerAdapterData);
        }
    }

    /**
     * Compares each row's selection with the group's current active employees from
     * RemotePayrollHelper: a member left unselected is queued for removal with its active flag
     * cleared, a non-member selected is queued for adding with the flag set, and unchanged rows
     * are skipped. With members A and B and selection B and C, A is removed and C added. Rows are
     * cast to Employee, so this suits ADD_EMPLOYEE lists.
     */
    private void getAddAndDeleteEmployeeList() {
        try {
            List<Employee> employeeList = RemotePayrollHelper.getInstance().getSelectedGroup().getActiveEmployeeListForGroup();
            selectedForAddList.clear();
            selectedForDeleteList.clear();

            for (GenericPikerAdapterData data : entityList) {
                Employee pickerEntity = (Employee) data.getEntity();
                if (employeeList.contains(pickerEntity)) {
                    if (!data.isSelected()) {
                        pickerEntity.setIsActiveEmployee(false);
                        selectedForDeleteList.add(pickerEntity);
                    }
                } else {
                    if (data.isSelected()) {
                        pickerEntity.setIsActiveEmployee(true);
                        selectedForAddList.add(pickerEntity);
                    }
                }
            }
        } catch (Exception e) {
            LogUtility.printErrorMessage(CLASS_TAG, e);
        }
    }

    private void initJobRequest() {
        // Without network a message is shown and the flag stays clear, so input is not blocked.
        // The request passes the highest stored JOB version and is queued at high priority; its
        // outcome arrives in onSuccess or onFailure.
        if (!BackgroundSyncManager.getInstance().isNetworkAvailable()) {
            Utility.showMessage(getApplicationWeakContext().get(),
                    getString(R.string.network_connectivity_error_message));
            return;
        }

        DownloadJobs webAPI = new DownloadJobs(getApplicationWeakContext());
        webAPI.setUiDelegate(this);
        webAPI.setVersion(RemotePayrollHelper.getMaxVersion("JOB"));
        BackgroundSyncManager.getInstance().addWebAPI(webAPI, AppConstants.HttpPriority.High);
        isWebRequestInProgress = true;
    }

    private void initCostCodeHierarchy(List<Job> selectedJobList) {
        if (!BackgroundSyncManager.getInstance().isNetworkAvailable()) {
            Utility.showMessage(getApplicationWeakContext().get(),
                    getString(R.string.network_connectivity_error_message));
            return;
        }

        // A null or empty job list queues nothing and leaves the flag clear.
        if (selectedJobList != null && !selectedJobList.isEmpty()) {
            DownloadCostCodeHierarchy webAPI = new DownloadCostCodeHierarchy(getApplicationWeakContext());
            webAPI.setJobList(selectedJobList);
            webAPI.setUiDelegate(this);
            BackgroundSyncManager.getInstance().addWebAPI(webAPI, AppConstants.HttpPriority.High);
            isWebRequestInProgress = true;
        }
    }

    private void initGeneralLedgerAccountRequest() {
        if (!BackgroundSyncManager.getInstance().isNetworkAvailable()) {
            Utility.showMessage(getApplicationWeakContext().get(),
                    getString(R.string.network_connectivity_error_message));
            return;
        }

        // Same as the job request, with the highest stored GENERAL_LEDGER_ACCOUNT version.
        DownloadGeneralLedgerAccount webAPI = new DownloadGeneralLedgerAccount(getApplicationWeakContext());
        webAPI.setUiDelegate(this);
        webAPI.setVersion(RemotePayrollHelper.getMaxVersion("GENERAL_LEDGER_ACCOUNT"));
        BackgroundSyncManager.getInstance().addWebAPI(webAPI, AppConstants.HttpPriority.High);
        isWebRequestInProgress = true;
    }

    private void initAddEmployeeRequest() {
        if (!BackgroundSyncManager.getInstance().isNetworkAvailable()) {
            Utility.showMessage(getApplicationWeakContext().get(),
                    getString(R.string.network_connectivity_error_message));
            return;
        }

        // Local rows change before the request is queued. Each added employee gets a GroupEmployee
        // row spanning the current pay period.
        try {
            Groups selectedGroup = RemotePayrollHelper.getInstance().getSelectedGroup();
            long periodStartDate = RemotePayrollHelper.getInstance().getPeriodStartDate();
            long periodEndDate = RemotePayrollHelper.getInstance().getPeriodEndDate();

            GroupEmployeeDao groupEmployeeDao = DaoHelper.getInstance().getDaoSession().getGroupEmployeeDao();

            UpdateEmployeeGroup webAPI = new UpdateEmployeeGroup(getApplicationWeakContext(),
                    selectedGroup.getServerKey(), selectedGroup.getId(), true);
            webAPI.setUiDelegate(this);

            // add the newly selected employees to the request and save them to the group locally
            for (IPickerEntity entity : selectedForAddList) {
                webAPI.addEmployee((Employee) entity);

                GroupEmployee employee = new GroupEmployee();
                employee.setEmployeeId(entity.getId());
                employee.setGroupId(selectedGroup.getId());
                employee.setStartDate(periodStartDate);
                employee.setEndDate(periodEndDate);
                employee.save(groupEmployeeDao);
            }

            // remove deselected employees from the group for the current period
            for (IPickerEntity entity : selectedForDeleteList) {
                // Each removal is tried on its own so one failure does not stop the rest. Only
                // rows lying wholly inside the period, starting no earlier and ending no later,
                // are deleted, and only an employee who had such rows joins the request. Additions
                // and removals both go through addEmployee; the Employee objects differ only by
                // the isActiveEmployee flag set earlier.
                try {
                    List<GroupEmployee> groupEmployeeList = groupEmployeeDao.queryBuilder().where
                            (GroupEmployeeDao.Properties.GroupId.eq(selectedGroup.getId()),
                                    GroupEmployeeDao.Properties.EmployeeId.eq(entity.getId()),
                                    GroupEmployeeDao.Properties.StartDate.ge(periodStartDate),
                                    GroupEmployeeDao.Properties.EndDate.le(periodEndDate)).list();
                    if (groupEmployeeList.size() > 0) {
                        groupEmployeeDao.queryBuilder().where
                                (GroupEmployeeDao.Properties.GroupId.eq(selectedGroup.getId()),
                                        GroupEmployeeDao.Properties.EmployeeId.eq(entity.getId()),
                                        GroupEmployeeDao.Properties.StartDate.ge(periodStartDate),
                                        GroupEmployeeDao.Properties.EndDate.le(periodEndDate)).
                                buildDelete().executeDeleteWithoutDetachingEntities();
                        webAPI.addEmployee((Employee) entity);
                    }
                } catch (Exception e) {
                    LogUtility.printErrorMessage(CLASS_TAG, e);
                }
            }

            // The request is queued only when it holds at least one employee and the network is
            // still up; otherwise no progress is shown and the picker stays open.
            if (webAPI.getTotalEmployees() > 0 &&
                    BackgroundSyncManager.getInstance().isNetworkAvailable()) {
                BackgroundSyncManager.getInstance().addWebAPI(webAPI, AppConstants.HttpPriority.High);
                showProgressBar();
                isWebRequestInProgress = true;
            }
        } catch (Exception e) {
            LogUtility.printErrorMessage(CLASS_TAG, e);
        }
    }

    /**
     * A search request carries the text and no version; empty text queues nothing.
     */
    private void initiateSearchRequestForJob(String searchText) {
        if (!BackgroundSyncManager.getInstance().isNetworkAvailable()) {
            Utility.showMessage(getApplicationWeakContext().get(),
                    getString(R.string.network_connectivity_error_message));
            return;
        }

        if (!Utility.isEmpty(searchText)) {
            DownloadJobs webAPI = new DownloadJobs(getApplicationWeakContext());
            webAPI.setUiDelegate(this);
            webAPI.setSearchText(searchText);
            BackgroundSyncManager.getInstance().addWebAPI(webAPI, AppConstants.HttpPriority.High);
            isWebRequestInProgress = true;
        }
    }

    private void initiateSearchRequestForGeneralLedgerAccount(String searchText) {
        // The network is checked through Utility here, while the other request builders ask
        // BackgroundSyncManager.
        if (!Utility.isNetworkAvailable(getApplicationWeakContext().get())) {
            Utility.showMessage(getApplicationWeakContext().get(),
                    getString(R.string.network_connectivity_error_message));
            return;
        }

        if (!Utility.isEmpty(searchText)) {
            DownloadGeneralLedgerAccount webAPI = new DownloadGeneralLedgerAccount(getApplicationWeakContext());
            webAPI.setUiDelegate(this);
            webAPI.setSearchText(searchText);
            BackgroundSyncManager.getInstance().addWebAPI(webAPI, AppConstants.HttpPriority.High);
            isWebRequestInProgress = true;
        }
    }

    /**
     * Scans every category and returns true on the first whose cost code belongs to a job with the
     * same server key, ignoring case, as the job stored in preferences. Categories without a cost
     * code or job are skipped, and any exception yields false.
     */
    private boolean hasJobCategories() {
        try {
            Job job = DaoHelper.getInstance().getDaoSession().getJobDao().load(AppPref.getInstance().
                    getLongValue("AddTimeJobId"));
            List<Category> categoryList = DaoHelper.getInstance().getDaoSession().getCategoryDao().loadAll();
            if (categoryList != null) {
                for (Category category : categoryList) {
                    CostCode costCode = category.getCostCode();
                    if (costCode != null) {
                        Job costCodeJob = costCode.getJob();
                        if (costCodeJob != null && costCodeJob.getServerKey().equalsIgnoreCase(job.getServerKey())) {
                            return true;
                        }
                    }
                }
            }
        } catch (Exception e) {
            LogUtility.printErrorMessage(CLASS_TAG, e);
        }
        return false;
    }

    private boolean executeOnlineSearch(String searchText, boolean isInvokedFromTimer) {
        // Called from submit and from the countdown; the timer path hides the keyboard itself
        // since no submit did.
        if (isInvokedFromTimer) {
            SearchView searchView = (SearchView) getView().findViewById(R.id.search_view);
            Utility.hideSoftKeyboard(getApplicationContext(), searchView.getWindowToken());
        }

        if (databaseEntity == DatabaseEntity.JOB || databaseEntity == DatabaseEntity.GENERAL_LEDGER_ACCOUNT) {
            // Only new text for jobs or ledger accounts is searched. previousSearchText is
            // recorded before the request so onFilterComplete can recognise the refilter after the
            // download, and progress shows only if a request was queued.
            if (!previousSearchText.equalsIgnoreCase(searchText)) {
                previousSearchText = searchText;
                if (databaseEntity == DatabaseEntity.JOB) {
                    initiateSearchRequestForJob(searchText);
                } else if (databaseEntity == DatabaseEntity.GENERAL_LEDGER_ACCOUNT) {
                    initiateSearchRequestForGeneralLedgerAccount(searchText);
                }

                if (isWebRequestInProgress) {
                    showProgressBar();
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Runs the countdown before an automatic online search. start stores the text and message for
     * the run, and isStarted lets cancelTimer be called whether or not a countdown is running.
     */
    private class CountDownTimerEx extends CountDownTimer {
        private String message;
        private String searchText;
        private boolean isStarted;

        public CountDownTimerEx(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        /**
         * The message has one placeholder for whole seconds left, truncated: 3998 ms shows 3.
         */
        @Override
        public void onTick(long millisUntilFinished) {
            onlineSearchMessageView.setText(String.format(message, millisUntilFinished / 1000));
        }

        @Override
        public void onFinish() {
            onlineSearchMessageView.setText(String.format(message, 0));
            executeOnlineSearch(searchText, true);
        }

        /**
         * The fields are set before starting, so the first tick already uses the new message and
         * text.
         */
        public CountDownTimerEx start(String searchText, String message) {
            this.searchText = searchText;
            this.message = message;
            isStarted = true;
            start();
            return this;
        }

        public void cancelTimer() {
            if (isStarted) {
                cancel();
                isStarted = false;
            }
        }
    }
}
