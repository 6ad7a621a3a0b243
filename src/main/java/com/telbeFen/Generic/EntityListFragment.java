package com.telbeFen.Generic;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SearchView;

import com.global.synchronization.WebServiceRequest;
import com.global.utility.LogUtility;
import com.global.utility.OnFilterResultListener;
import com.global.utility.Utility;
import com.telbeFen.AppConstants;
import com.telbeFen.Database.DaoHelper;
import com.telbeFen.Database.Employee;
import com.telbeFen.Database.EmployeeDao;
import com.telbeFen.Database.GroupEmployee;
import com.telbeFen.Database.GroupEmployeeDao;
import com.telbeFen.Database.Groups;
import com.telbeFen.Database.IPickerEntity;
import com.telbeFen.Database.Job;
import com.telbeFen.Helper.DatabaseEntity;
import com.telbeFen.Helper.DummyEntity;
import com.telbeFen.Helper.EntityFilter;
import com.telbeFen.Helper.RemotePayrollHelper;
import com.telbeFen.R;
import com.telbeFen.SyncHelper.BackgroundSyncManager;
import com.telbeFen.WebAPI.DownloadAccessibleCategories;
import com.telbeFen.WebAPI.DownloadAccessibleCostCodes;
import com.telbeFen.WebAPI.DownloadCostCodes;
import com.telbeFen.WebAPI.DownloadGeneralLedgerAccount;
import com.telbeFen.WebAPI.DownloadGroupEmployees;
import com.telbeFen.WebAPI.DownloadJobs;
import com.telbeFen.WebAPI.DownloadPayTypeGroupMembershipEx;
import com.telbeFen.WebAPI.UpdateEmployeeGroup;
import com.telbeFen.Widgets.BaseActivity;
import com.telbeFen.Widgets.DialogFragmentEx;
import com.telbeFen.Widgets.ExpandableListViewEx;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class EntityListFragment extends DialogFragmentEx
        implements OnFilterResultListener, ExpandableListView.OnGroupClickListener, ExpandableListView.OnChildClickListener,
        SwipeListItemClickListener {

    /**
     * Tag passed to LogUtility in every catch block of this class.
     */
    public static final String CLASS_TAG = "EntityListFragment";
    /**
     * Kind of entity being picked. It stays UNKNOWN unless the creation arguments supply a picker
     * type, and it selects the query, the title, the buttons and the selection mode used
     * throughout.
     */
    private DatabaseEntity databaseEntity = DatabaseEntity.UNKNOWN;
    /**
     * Created in initView; onStart, refreshEntityList and the click handlers all dereference it,
     * so they rely on onCreateView having run first.
     */
    private EntityListAdapter entityPickerAdapter;
    /**
     * Lists keyed by FAVORITE and UN_FAVORITE; the FAVORITE key is present only when favorites are
     * supported. retrieveGenericEntityList rebuilds it in place, and select-all and the add/delete
     * diff read it back.
     */
    private HashMap<EntityFilter, List<IPickerEntity>> pickerEntityList = new HashMap<>();
    /**
     * selectedEntityList holds the entities currently checked and is what onDoneClick turns into
     * ids; the other two hold the membership changes computed by getAddAndDeleteEmployeeList and
     * sent by initAddEmployeeRequest.
     */
    private List<IPickerEntity> selectedEntityList, selectedForAddList, selectedForDeleteList;
    /**
     * Mirrors the select-all button label: true means the button currently reads de-select all, so
     * the next press clears every check mark.
     */
    private boolean isAllSelected;
    /**
     * Echoed back unchanged in the result sent by onClearClick.
     */
    private int layoutResourceIdForClear;
    /**
     * True from the moment a web request is queued until onSuccess or onFailure runs; while it is
     * set, onClick, onChildClick and onItemClick return without acting. setCostCodeDownloading
     * writes this same flag.
     */
    private boolean isWebRequestInProgress;
    /**
     * Set in onCreate: false for payroll group, employee, equipment, pay type group, pay type and
     * add-employee pickers, true for every other kind.
     */
    private boolean isFavoriteSupported = false;
    /**
     * Zero means unset; onCreate then falls back to the logged-in group, and refreshEntityList
     * loads selectedGroup from this id.
     */
    private long selectedPayrollGroupId;
    /**
     * Last text typed into the search box; reapplied as a filter after a sort change and restored
     * into the search view when the view is rebuilt.
     */
    private String mSearchText;
    /**
     * The parent id scopes the list (for cost codes it is the job looked up in onStart and
     * onRefreshClick); the entity id marks the single current selection in the default query.
     */
    private long selectedParentId, selectedEntityId;
    private List<Long> selectedEntityIdList;
    private List<Long> selectedParentIdList;
    /**
     * Created only for job and general ledger account pickers, so for every other kind it stays
     * null and the null checks before cancelTimer matter.
     */
    private CountDownTimerEx countDownTimerEx;
    /**
     * Message line under the search box; like the three strings below it, it is set only for the
     * two online-search kinds.
     */
    private AppCompatTextView onlineSearchMessageView;
    private String searchHintMessage;
    private String searchResultMessage;
    private String searchCountDownMessage;
    /**
     * Defaults to true, which keeps the employee picker in single selection even when the
     * multiple-selection setting is on; a caller must pass false through the setter to enable it.
     */
    private boolean isFromCopyTimeFragment = true;
    /**
     * Last text sent to an online search. It starts empty, so an empty query is never searched,
     * and the same text repeated (ignoring case) is skipped.
     */
    private String previousSearchText = "";
    /**
     * Reloaded from selectedPayrollGroupId on every refresh; its id filters the employee
     * membership query and its server key goes with cost code and category downloads.
     */
    private Groups selectedGroup;
    /**
     * onCreate switches this to BY_NAME for several kinds, and the sort dialog result in
     * onActivityResult can change it later.
     */
    private AppConstants.SORT_TYPE sortType = AppConstants.SORT_TYPE.BY_CODE;  //Sort by code by default
    /**
     * Decides whether a tap toggles a check mark and waits for Done, or returns the tapped id at
     * once; set only in initView.
     */
    private boolean allowMultipleSelection;

    //region :: Public Methods
    public void setLayoutResourceIdForClear(int layoutResourceIdForClear) {
        this.layoutResourceIdForClear = layoutResourceIdForClear;
    }

    public void setCostCodeDownloading(boolean costCodeDownloading) {
        // Lets a caller mark a download as already running, so onStart shows the progress bar
        // while the cost code list is still empty and taps are ignored until the callback arrives.
        this.isWebRequestInProgress = costCodeDownloading;
    }

    public void setFromCopyTimeFragment(boolean fromCopyTimeFragment) {
        isFromCopyTimeFragment = fromCopyTimeFragment;
    }

    public void setSelectedPayrollGroupId(long selectedPayrollGroupId) {
        this.selectedPayrollGroupId = selectedPayrollGroupId;
    }

    public void setSelectedEntityId(long selectedEntityId) {
        this.selectedEntityId = selectedEntityId;
    }

    public void setSelectedParentId(long selectedParentId) {
        this.selectedParentId = selectedParentId;
    }

    public void setSelectedEntityIdList(List<Long> selectedEntityIdList) {
        this.selectedEntityIdList = selectedEntityIdList;
    }

    public void setSelectedParentIdList(List<Long> selectedParentIdList) {
        this.selectedParentIdList = selectedParentIdList;
    }
    //endregion

    //region :: Fragment overriding methods
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The picker type and the sort default are taken from the arguments only on first
        // creation, when there is no saved state.
        if (savedInstanceState == null) {
            Bundle bundle = getArguments();
            if (bundle != null) {
                int pickerType = bundle.getInt("GenericEntityPickerType", 0);
                databaseEntity = DatabaseEntity.fromInteger(pickerType);

                // Kinds without favorites are loaded later as a single ALL list with no favorite
                // group.
                isFavoriteSupported = !(databaseEntity == DatabaseEntity.PAY_ROLL_GROUP || databaseEntity == DatabaseEntity.EMPLOYEE ||
                        databaseEntity == DatabaseEntity.EQUIPMENT || databaseEntity == DatabaseEntity.PAY_TYPE_GROUP ||
                        databaseEntity == DatabaseEntity.PAY_TYPE || databaseEntity == DatabaseEntity.ADD_EMPLOYEE);

                // Kinds listed here read better by name; the rest keep the BY_CODE default.
                switch (databaseEntity) {
                    case EMPLOYEE:
                    case EQUIPMENT:
                    case PAY_TYPE:
                    case CERTIFIED_CLASS:
                    case DEPARTMENT:
                    case SHIFT:
                    case UNION:
                    case PAY_TYPE_GROUP:
                    case ADD_EMPLOYEE:
                        sortType = AppConstants.SORT_TYPE.BY_NAME; //Sort by name for these entities
                        break;
                    default:
                        break;
                }
            }
        }

        if (selectedPayrollGroupId == 0) {
            selectedPayrollGroupId = RemotePayrollHelper.getInstance().getGroupId(); //If not set select logged in group by default
        }
        // Fresh add and delete lists on each creation; getAddAndDeleteEmployeeList clears and
        // refills them before use.
        selectedForAddList = new ArrayList<>();
        selectedForDeleteList = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent class inflates fragment_entity_list here; initView then wires it, and that
        // must happen before onActivityCreated touches the adapter.
        View rootView = super.onCreateView(inflater, R.layout.fragment_entity_list, container, false);

        //If tablet then show as dialog
        if (BaseActivity.isTablet) {
            setStyle(STYLE_NO_TITLE, R.drawable.dialog_background_default, true);

            //Shift the dialog window horizontally
            WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
            // Moves the dialog window 230 pixels further along x from its current position.
            params.x += 230;
            getDialog().getWindow().setAttributes(params);
        }
        // Builds the adapter and all button wiring; the list itself is still empty at this point.
        initView(rootView);
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (!BaseActivity.isTablet) {
            showActionBar();
        }
        //Register broadcast receiver
        BackgroundSyncManager.getInstance().registerReceiver(this);
        try {
            // A cost code download started by the caller through setCostCodeDownloading shows a
            // progress bar while nothing is listed yet.
            if (databaseEntity == DatabaseEntity.COST_CODE && entityPickerAdapter.getItemCount() == 0
                    && isWebRequestInProgress) {
                showProgressBar();
            }
            // An empty job list triggers a full job download the first time the picker opens; the
            // progress bar appears only if the request was actually queued.
            if (databaseEntity == DatabaseEntity.JOB && entityPickerAdapter.getItemCount() == 0) {
                initJobRequest(); //Set the data from webservice on the first use of job picker
                if (isWebRequestInProgress) {
                    showProgressBar();
                }
            }
            // For cost codes the accessible codes of the parent job are requested each time the
            // picker starts, provided that job exists locally.
            if (databaseEntity == DatabaseEntity.COST_CODE) {
                Job job = DaoHelper.getInstance().getJob(selectedParentId);
                if (job != null) {
                    initAccessibleCostCode(job);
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
        if (BaseActivity.isTablet) {
            // On tablets a cancelled result is sent each time the view is torn down.
            setFragmentResult(Activity.RESULT_CANCELED, null);
        }

        //Cancel timer
        if (countDownTimerEx != null) {
            // Stopping the countdown keeps onFinish from starting an online search after the view
            // is gone.
            countDownTimerEx.cancelTimer();
        }
        super.onDestroyView();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Created here, after initView, because refreshEntityList and retrieveGenericEntityList
        // fill it and would fail on null.
        selectedEntityList = new ArrayList<>();
        if (!BaseActivity.isTablet) {
            setTitleToActionBar();
        }
        // First load of data into the adapter built by initView.
        refreshEntityList();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // Result of the SortOptionFragment opened in onSortClick, carrying whether sort by
                // name was chosen.
                case 1001:
                    boolean isByNameSelected = data.getBooleanExtra("IsSortByNameSelected", false);
                    AppConstants.SORT_TYPE sortType = isByNameSelected ? AppConstants.SORT_TYPE.BY_NAME : AppConstants.SORT_TYPE.BY_CODE;
                    // Only a real change re-sorts, so confirming the option already in use does no
                    // work.
                    if (sortType != this.sortType) {
                        this.sortType = sortType;
                        onSortingChanged();
                    }
                    break;
                // Result of the add-employee picker opened in onClickEditEmployee; the employee
                // list is reloaded so new group membership shows as check marks.
                case 1008:
                    if (databaseEntity == DatabaseEntity.EMPLOYEE) {
                        refreshEntityList();
                    }
                    break;
                default:
                    break;
            }
        }
    }
    //endregion

    //region :: Private Methods

    /**
     * Set the title to the action bar, based on selected entity to show
     */
    private void setTitleToActionBar() {
        // Kinds not listed, such as the add-employee picker, get an empty title.
        String title;
        switch (databaseEntity) {
            case EMPLOYEE:
                title = getString(R.string.label_select_employee);
                break;
            case EQUIPMENT:
                title = getString(R.string.label_select_equipment);
                break;
            case PAY_TYPE:
                title = getString(R.string.label_select_pay_type);
                break;
            case CERTIFIED_CLASS:
                title = getString(R.string.label_select_certified_class);
                break;
            case DEPARTMENT:
                title = getString(R.string.label_select_dept);
                break;
            case SHIFT:
                title = getString(R.string.label_select_shift);
                break;
            case UNION:
                title = getString(R.string.label_select_labor_union);
                break;
            case PAY_TYPE_GROUP:
                title = getString(R.string.label_pay_type_group);
                break;
            case JOB:
                title = getString(R.string.label_select_job);
                break;
            case COST_CODE:
            case STANDARD_COST_CODE:
                title = getString(R.string.label_select_cost_code);
                break;
            case CATEGORY:
            case STANDARD_CATEGORY:
                title = getString(R.string.label_select_category);
                break;
            case GENERAL_LEDGER_ACCOUNT:
                title = getString(R.string.label_select_general_ledager_account);
                break;
            case UNION_CLASS:
                title = getString(R.string.label_select_labor_union_class);
                break;
            case UNION_LOCAL:
                title = getString(R.string.label_select_labor_union_local);
                break;
            case REVENUE_CODE:
                title = getString(R.string.label_select_revenue_code);
                break;
            default:
                title = "";
                break;
        }

        setActionBarTitle(title);
    }

    private void refreshEntityList() {
        try {
            // The group is re-read from the database on every refresh; when it is missing the
            // method returns and the current list stays on screen.
            selectedGroup = DaoHelper.getInstance().getGroup(selectedPayrollGroupId);

            //List cannot be loaded without a selected group
            if (selectedGroup == null) {
                return;
            }
            //Show entity based on selected payroll group
            retrieveGenericEntityList();

            // When every shown item is checked, the select-all button flips to de-select all.
            // Example: 4 items with 4 pre-selected flips it, 3 of 4 does not; an empty list with
            // nothing selected also matches because 0 equals 0.
            if (selectedEntityList.size() == entityPickerAdapter.getItemCount()) {
                //Change text to de-select all
                ((AppCompatButton) getView().findViewById(R.id.select_all_button)).setText(getString(R.string.label_de_select_all));
                isAllSelected = true;
            }
        } catch (Exception e) {
            LogUtility.printErrorMessage(CLASS_TAG, e);
        }
    }

    private void initView(View rootView) {
        //Expandable list view to show different groups of favorite and un-favorites.
        ExpandableListViewEx expandableListView = rootView.findViewById(R.id.entity_list);
        expandableListView.setOnGroupClickListener(this);
        expandableListView.setOnChildClickListener(this);
        // Lets the favorite and unfavorite groups stay open together.
        expandableListView.setAllowOnlyOneExpandedGroup(false);

        entityPickerAdapter = new EntityListAdapter(getApplicationContext(), databaseEntity);
        entityPickerAdapter.setFavoriteSupport(isFavoriteSupported);
        entityPickerAdapter.setOnFilterResultListener(EntityListFragment.this);
        entityPickerAdapter.setOnClickListener(EntityListFragment.this);
        entityPickerAdapter.setSwipeListItemClickListener(this);
        expandableListView.setAdapter(entityPickerAdapter);
        // The map is still empty at this point; real data arrives when refreshEntityList runs from
        // onActivityCreated.
        entityPickerAdapter.setEntityList(pickerEntityList, sortType);
        // Expand first group by default
        expandableListView.expandGroup(0);
        // With favorites the map holds two lists, so the second group is opened too; otherwise
        // there is only one.
        if (isFavoriteSupported) {
            //Expand second group by default when favorites are shown
            expandableListView.expandGroup(1);
        }
        entityPickerAdapter.notifyDataSetChanged(); //This should be called after setEntityList call

        SearchView searchView = rootView.findViewById(R.id.search_view);
        searchView.setOnClickListener(this);
        searchView.setOnQueryTextListener(this);

        // Restores an earlier query when the view is rebuilt, expanding the search box without
        // bringing up the keyboard.
        if (!Utility.isEmpty(mSearchText)) {
            searchView.onActionViewExpanded();
            searchView.setQuery(mSearchText, false);
            searchView.clearFocus();  ///Keyboard will not be shown when we clearFocus() the view
        }

        //Special setting for job and general ledger account to perform online search
        if (databaseEntity == DatabaseEntity.JOB || databaseEntity == DatabaseEntity.GENERAL_LEDGER_ACCOUNT) {
            // 5000 ms in total with a tick every 1000 ms; onTick shows whole seconds left, for
            // example 3800 ms left shows 3, and onFinish starts the search.
            countDownTimerEx = new CountDownTimerEx(5000, 1000); //Let the user type for 5 seconds before searching online
            onlineSearchMessageView = rootView.findViewById(R.id.online_search_message);
            searchHintMessage = getActivity().getResources().getString(R.string.online_search_hint_message);
            searchResultMessage = getActivity().getResources().getString(R.string.online_search_result_message);
            searchCountDownMessage = getActivity().getResources().getString(R.string.online_search_count_down_message);
            searchView.setQueryHint(getActivity().getResources().getString(R.string.online_search_box_hint));
        }

        AppCompatButton sortButton = rootView.findViewById(R.id.sort_button);
        sortButton.setTypeface(RemotePayrollHelper.getInstance().getAwesomeFont());
        sortButton.setOnClickListener(this);

        AppCompatButton doneButton = rootView.findViewById(R.id.done_button);
        doneButton.setOnClickListener(this);

        AppCompatButton clearButton = rootView.findViewById(R.id.clear_button);
        clearButton.setOnClickListener(this);

        final AppCompatButton refreshButton = rootView.findViewById(R.id.refresh_button);
        refreshButton.setOnClickListener(this);

        //Hide clear button for pay type group and pay type
        if (databaseEntity == DatabaseEntity.PAY_TYPE_GROUP || databaseEntity == DatabaseEntity.PAY_TYPE) {
            // These two kinds offer no way to clear the field from the picker.
            clearButton.setVisibility(View.GONE);
        }

        if (databaseEntity == DatabaseEntity.PAY_TYPE || databaseEntity == DatabaseEntity.PAY_TYPE_GROUP) {
            //On the paytype group picker, hide search box and sort button
            LinearLayout topBar = (LinearLayout) searchView.getParent();
            // Adds 50 pixels of top padding to the bar that held the search box, once the search
            // box and sort button are hidden.
            topBar.setPadding(0, 50, 0, 0);
            searchView.setVisibility(View.GONE);
            sortButton.setVisibility(View.GONE);
        }

        if (databaseEntity == DatabaseEntity.EMPLOYEE) {
            //Multiple selection and edit entity button are based on db variable
            String isEmployeeListShownOnMultipleSelectionMode = String.valueOf(DaoHelper.getInstance().getIntValue("16bdebe9-b78e-4cf4-807e-a3550118f911"));
            if (!Utility.isEmpty(isEmployeeListShownOnMultipleSelectionMode) && isEmployeeListShownOnMultipleSelectionMode.equalsIgnoreCase("1")) {
                if (!isFromCopyTimeFragment) {
                    // Only non-copy-time callers get multiple selection; copy time keeps the
                    // immediate single pick.
                    expandableListView.setChoiceMode(ExpandableListView.CHOICE_MODE_MULTIPLE_MODAL);
                    allowMultipleSelection = true;
                }
                AppCompatButton editButton = rootView.findViewById(R.id.edit_entity_button);
                // INVISIBLE keeps the button's space in the layout when adding employees is not
                // allowed.
                editButton.setVisibility(RemotePayrollHelper.getInstance().canAddEmployeeAllowed() ? View.VISIBLE : View.INVISIBLE);
                editButton.setOnClickListener(this);
            }
        }

        if (databaseEntity == DatabaseEntity.STANDARD_COST_CODE || databaseEntity == DatabaseEntity.COST_CODE || databaseEntity == DatabaseEntity.CATEGORY
                || databaseEntity == DatabaseEntity.STANDARD_CATEGORY || databaseEntity == DatabaseEntity.CERTIFIED_CLASS) {
            // These kinds always allow multiple selection, whatever the caller set.
            allowMultipleSelection = true;
        }

        if (allowMultipleSelection) {
            // Employees reuse the refresh button as Done, and onRefreshClick forwards to
            // onDoneClick in that case; other kinds show the dedicated done button.
            if (databaseEntity == DatabaseEntity.EMPLOYEE) {
                refreshButton.setVisibility(View.VISIBLE);
                refreshButton.setText(R.string.label_done);
            } else {
                doneButton.setVisibility(View.VISIBLE);
            }
        }

        if (databaseEntity == DatabaseEntity.PAY_TYPE || databaseEntity == DatabaseEntity.JOB ||
                databaseEntity == DatabaseEntity.COST_CODE || databaseEntity == DatabaseEntity.GENERAL_LEDGER_ACCOUNT) {
            // For these four kinds the refresh button shows an icon from the icon font and
            // triggers a download in onRefreshClick.
            refreshButton.setVisibility(View.VISIBLE);
            refreshButton.setTextSize(20f);
            refreshButton.setText(R.string.refresh_string);
            refreshButton.setTypeface(RemotePayrollHelper.getInstance().getAwesomeFont());
        }

        // Add employee mode
        if (databaseEntity == DatabaseEntity.ADD_EMPLOYEE) {
            // Add-employee mode: multiple selection, its own top bar with add and back buttons,
            // and a select-all toggle, while sort and refresh are hidden.
            allowMultipleSelection = true;
            LinearLayout employeeLayout = rootView.findViewById(R.id.add_employee_top_bar_layout);
            employeeLayout.setVisibility(View.VISIBLE);

            AppCompatButton addEmployee = rootView.findViewById(R.id.add_employee_button);
            addEmployee.setOnClickListener(this);
            AppCompatButton cancelButton = rootView.findViewById(R.id.back_to_settings_button);
            cancelButton.setOnClickListener(this);
            cancelButton.setTypeface(RemotePayrollHelper.getInstance().getAwesomeFont());

            sortButton.setVisibility(View.GONE);
            refreshButton.setVisibility(View.GONE);

            AppCompatButton selectAll = rootView.findViewById(R.id.select_all_button);
            selectAll.setVisibility(View.VISIBLE);
            selectAll.setOnClickListener(this);
        }
    }

    /**
     * Updates entity list. Shows favorite list first and then un favorite entity list.
     */
    private void retrieveGenericEntityList() {
        // The selection is rebuilt from the isSelected flags returned by the queries below, so
        // check marks that were not saved are replaced.
        selectedEntityList.clear(); //Clear every time you be able to interact with picker
        if (pickerEntityList == null) {
            pickerEntityList = new HashMap<>();
        } else {
            pickerEntityList.clear();
        }
        try {
            // Clear session cache so entities are reloaded from the database
            DaoHelper.getInstance().getDaoSession().clear();
            List<IPickerEntity> favoriteEntityList = new ArrayList<>();
            List<IPickerEntity> unFavoriteEntityList = new ArrayList<>();
            // Branches on the enum ordinal: 7 always queries COST_CODE with the parent id and the
            // id list, 8 reads categories for the parent id list, 9 to 11 use the id list with no
            // parent, 21 loads group employees, and the rest use the single selected id.
            switch (databaseEntity.ordinal()) {
                case 7: {
                    //Cost codes under the selected parent, marked by selected entity id list
                    favoriteEntityList = DaoHelper.getInstance().getEntityList(DatabaseEntity.COST_CODE, sortType, selectedParentId, selectedPayrollGroupId, selectedEntityIdList, EntityFilter.FAVORITE);
                    unFavoriteEntityList = DaoHelper.getInstance().getEntityList(DatabaseEntity.COST_CODE, sortType, selectedParentId, selectedPayrollGroupId, selectedEntityIdList, EntityFilter.UN_FAVORITE);
                    break;
                }
                case 8: {
                    favoriteEntityList = DaoHelper.getInstance().getCategoryList(sortType, EntityFilter.FAVORITE, selectedParentIdList);
                    // Categories are marked here from the id list; with a null or empty id list
                    // the flags stay as getCategoryList returned them.
                    if (selectedEntityIdList != null && !selectedEntityIdList.isEmpty()) {
                        for (IPickerEntity category : favoriteEntityList) {
                            category.setSelected(selectedEntityIdList.contains(category.getId()));
                        }
                    }

                    unFavoriteEntityList = DaoHelper.getInstance().getCategoryList(sortType, EntityFilter.UN_FAVORITE, selectedParentIdList);
                    if (selectedEntityIdList != null && !selectedEntityIdList.isEmpty()) {
                        for (IPickerEntity category : unFavoriteEntityList) {
                            category.setSelected(selectedEntityIdList.contains(category.getId()));
                        }
                    }
                    break;
                }
                case 9:
                case 10:
                case 11: {
                    //Use only selected entity list, to identify selected entity
                    favoriteEntityList = DaoHelper.getInstance().getEntityList(databaseEntity, sortType, 0, selectedPayrollGroupId, selectedEntityIdList, EntityFilter.FAVORITE);
                    unFavoriteEntityList = DaoHelper.getInstance().getEntityList(databaseEntity, sortType, 0, selectedPayrollGroupId, selectedEntityIdList, EntityFilter.UN_FAVORITE);
                    break;
                }
                case 21: {
                    // This branch also writes pickerEntityList and selectedEntityList itself; the
                    // map entries are then replaced below.
                    unFavoriteEntityList = getAllActiveEmployeeList();
                    break;
                }
                default: {
                    if (isFavoriteSupported) {
                        // Without favorites the favorite list stays empty and a single ALL query
                        // fills the unfavorite list.
                        favoriteEntityList = DaoHelper.getInstance().getEntityList(databaseEntity, sortType, selectedParentId, selectedPayrollGroupId, selectedEntityId, EntityFilter.FAVORITE);
                    }
                    unFavoriteEntityList = DaoHelper.getInstance().getEntityList(databaseEntity, sortType, selectedParentId, selectedPayrollGroupId, selectedEntityId, isFavoriteSupported ? EntityFilter.UN_FAVORITE : EntityFilter.ALL);
                    break;
                }
            }

            // Favorites are scanned first, so their checked entities come first in
            // selectedEntityList and in the ids onDoneClick returns.
            for (IPickerEntity entity : favoriteEntityList) {
                if (entity.isSelected()) {
                    selectedEntityList.add(entity);
                }
            }

            for (IPickerEntity entity : unFavoriteEntityList) {
                if (entity.isSelected()) {
                    selectedEntityList.add(entity);
                }
            }

            // The FAVORITE key is added only with favorite support, so in every other case the
            // adapter sees just one list.
            if (isFavoriteSupported) {
                if (favoriteEntityList.isEmpty()) {
                    //If favourite list is empty, then insert a dummy var to show favourite group. Otherwise it will be hidden.
                    favoriteEntityList.add(new DummyEntity());
                }
                pickerEntityList.put(EntityFilter.FAVORITE, favoriteEntityList);
            }
            pickerEntityList.put(EntityFilter.UN_FAVORITE, unFavoriteEntityList);

            // The refreshed map replaces the adapter's data and is then redrawn.
            entityPickerAdapter.setEntityList(pickerEntityList, sortType); //Set Favorite Entity List to expandable list view
            entityPickerAdapter.notifyDataSetChanged(); //This should be called after setEntityList call
        } catch (Exception e) {
            LogUtility.printErrorMessage(CLASS_TAG, e);
        }
    }

    private void onSortingChanged() {
        // Jobs and ledger accounts are reloaded from the database with the new sort type; every
        // other kind is re-sorted by the adapter in place.
        boolean isOnlineSearchEntity = databaseEntity == DatabaseEntity.JOB || databaseEntity == DatabaseEntity.GENERAL_LEDGER_ACCOUNT;
        if (isOnlineSearchEntity) {
            retrieveGenericEntityList();
        } else {
            entityPickerAdapter.setSortType(sortType);
        }
        // Any active query is applied again to the re-sorted list.
        if (!Utility.isEmpty(mSearchText)) {
            entityPickerAdapter.getFilter().filter(mSearchText);
        }
        entityPickerAdapter.notifyDataSetChanged();
    }

    /**
     * @return - list of all active employees
     */
    private List<IPickerEntity> getAllActiveEmployeeList() {
        // Both shared collections are reset because this method fills them directly as well as
        // returning the list.
        pickerEntityList.clear();
        selectedEntityList.clear();

        List<Employee> mainEmployeeList = new ArrayList<>();
        List<Employee> selectedEmployeeList = new ArrayList<>();
        try {
            EmployeeDao employeeDao = DaoHelper.getInstance().getDaoSession().getEmployeeDao();
            // Payroll managers see every unarchived employee, while other users see only
            // unarchived employees that are also active.
            if (RemotePayrollHelper.getInstance().isUserPayrollManager()) {
                //if logged in as payroll manager
                mainEmployeeList = employeeDao.queryBuilder()
                        .where(EmployeeDao.Properties.IsArchived.in("FALSE"))
                        .list();
            } else {
                //if logged in as supervisor/crew member, use employee whose isactive flag is true.
                mainEmployeeList = employeeDao.queryBuilder()
                        .where(EmployeeDao.Properties.IsArchived.in("FALSE"), EmployeeDao.Properties.IsActive.in("TRUE"))
                        .list();
            }

            // Group members come from a raw query on GROUP_TO_EMPLOYEE, bound to the group id,
            // with the same archive and active rules as the main list.
            if (selectedGroup != null) {
                String getSelectedEmployeeSql = "WHERE _id IN (SELECT EMPLOYEE_ID AS _id FROM GROUP_TO_EMPLOYEE WHERE GROUP_ID = ?) AND IS_ARCHIVED = 0";
                if (!RemotePayrollHelper.getInstance().isUserPayrollManager()) {
                    //if logged in as supervisor/crew member, use employee whose isactive flag is true.
                    getSelectedEmployeeSql += " AND IS_ACTIVE = 1";
                }
                selectedEmployeeList = employeeDao.queryRaw(getSelectedEmployeeSql, String.valueOf(selectedGroup.getId()));
            }
        } catch (Exception e) {
            // On a query failure the lists keep whatever was read before the error, possibly
            // empty, and the method still returns.
            LogUtility.printErrorMessage(CLASS_TAG, e);
        }

        // Each employee in the main list is compared by id with every group member; a match is
        // checked and added to selectedEntityList. Example: main ids 1, 2, 3 and member ids 2, 5
        // check only 2, because 5 is not in the main list.
        for (Employee employee : mainEmployeeList) {

            //Check if the current employee is present in selected employee list
            if (selectedEmployeeList != null && !selectedEmployeeList.isEmpty()) {
                for (Employee selectedEmployee : selectedEmployeeList) {
                    if (selectedEmployee.getId().equals(employee.getId())) {
                        employee.setSelected(true);
                        selectedEntityList.add(employee);
                    }
                }
            }
        }
        //Do not show favorite group
        pickerEntityList.clear();
        // Separate list copies go to the map and to the caller, both holding the same employee
        // objects.
        pickerEntityList.put(EntityFilter.UN_FAVORITE, new ArrayList<IPickerEntity>(mainEmployeeList));
        return new ArrayList<IPickerEntity>(mainEmployeeList);
    }

    private void getAddAndDeleteEmployeeList() {
        try {
            // Compares the group's active employees with the check marks, using Employee.equals
            // through contains. A member now unchecked goes to the delete list, a non-member now
            // checked goes to the add list, and unchanged ones go to neither. Example: members 1,
            // 2 with 2 and 3 checked give delete 1 and add 3.
            List<Employee> activeEmployeeList = RemotePayrollHelper.getInstance().getSelectedGroup().getActiveEmployeeListForGroup();
            selectedForAddList.clear();
            selectedForDeleteList.clear();
            List<IPickerEntity> unFavoriteEntityList = pickerEntityList.get(EntityFilter.UN_FAVORITE);
            for (IPickerEntity pickerEntity : unFavoriteEntityList) {
                Employee employee = (Employee) pickerEntity;
                if (activeEmployeeList.contains(employee) && !pickerEntity.isSelected()) {
                    // The active flag is set on the entity itself to match the membership change
                    // about to be sent.
                    employee.setIsActiveEmployee(false);
                    selectedForDeleteList.add(employee);
                } else if (!activeEmployeeList.contains(employee) && pickerEntity.isSelected()) {
                    employee.setIsActiveEmployee(true);
                    selectedForAddList.add(employee);
                }
            }
        } catch (Exception e) {
            LogUtility.printErrorMessage(CLASS_TAG, e);
        }
    }
    //endregion

    //region :: IOnClickListener Methods

    @Override
    public void onClick(View view) {
        //If web request is running, then restrict the navigation
        if (isWebRequestInProgress) {
            return;
        }
        // Every button in the layout shares this one listener, routed by view id.
        switch (view.getId()) {
            case R.id.search_view: {
                SearchView searchView = getView().findViewById(R.id.search_view);
                searchView.onActionViewExpanded();
                break;

            }
            case R.id.clear_button: {
                onClearClick();
                break;
            }
            case R.id.edit_entity_button: {
                onClickEditEmployee();
                break;
            }
            case R.id.refresh_button: {
                onRefreshClick();
                break;
            }
            case R.id.done_button: {
                onDoneClick();
                break;
            }
            case R.id.sort_button: {
                onSortClick();
                break;
            }
            case R.id.add_employee_button:
                onAddEmployeeClick();
                break;
            case R.id.back_to_settings_button: {
                onCancelClick();
                break;
            }
            case R.id.select_all_button: {
                onSelectAllClick();
                break;
            }
        }
    }

    private void onClearClick() {
        Intent intent = new Intent();
        // Sends id 0 with result code 1019 instead of RESULT_OK, together with the resource id and
        // list position.
        intent.putExtra("GenericEntityId", 0L);
        intent.putExtra("ResourceId", layoutResourceIdForClear);
        intent.putExtra("ListItemPosition", listItemPosition);
        setFragmentResult(1019, intent);
        // A tablet dialog is dismissed, while a phone fragment is popped off the back stack.
        if (BaseActivity.isTablet) {
            getDialog().dismiss();
        } else {
            getFragmentManager().popBackStack();
        }
    }

    private void onSortClick() {
        SortOptionFragment sortFragment = new SortOptionFragment();
        // Request code 1001 routes the user's choice back to onActivityResult.
        sortFragment.setFragmentResultListener(this, 1001);
        //Set the location for the dialog fragment
        sortFragment.setX(230);
        sortFragment.setY(245);
        sortFragment.show(getFragmentManager(), SortOptionFragment.CLASS_TAG);
    }

    private void onRefreshClick() {
        //Handle save from this refresh option button
        if (allowMultipleSelection && databaseEntity == DatabaseEntity.EMPLOYEE) {
            onDoneClick();
            return;
        }
        //If there is no connectivity, just don't do anything.
        if (!BackgroundSyncManager.getInstance().isNetworkAvailable()) {
            return;
        }
        try {
            // Progress is shown before the switch; branches that queue nothing hide it again, and
            // queued requests leave it for onSuccess or onFailure to hide.
            showProgressBar();
            switch (databaseEntity) {
                case PAY_TYPE:
                    // A zero group id leaves no group to download pay type membership for, so the
                    // method stops here.
                    if (selectedPayrollGroupId == 0) {
                        hideProgressBar();
                        return;
                    }
                    RemotePayrollHelper.getInstance().initDownloadPayTypeGroupMembership(this, DaoHelper.getInstance().getGroup(selectedPayrollGroupId), true);
                    break;
                case JOB:
                    initJobRequest();
                    break;
                case COST_CODE: {
                    // Cost codes are requested only when a parent job id is set; otherwise the
                    // progress bar is hidden just below.
                    if (selectedParentId > 0) { //Download cost codes under selected job
                        Job job = DaoHelper.getInstance().getJob(selectedParentId);
                        List<Job> jobList = new ArrayList<>();
                        jobList.add(job);
                        showProgressBar();
                        initAccessibleCostCode(job);
                    }
                    if (!isWebRequestInProgress) {
                        hideProgressBar();
                    }
                    break;
                }
                case CATEGORY: {
                    // Category requests are built from the checked cost code ids; if none are set
                    // nothing is queued and the bar is hidden below.
                    initAccessibleCategories();
                    if (!isWebRequestInProgress) {
                        hideProgressBar();
                    }
                    break;
                }
                case GENERAL_LEDGER_ACCOUNT:
                    initGeneralLedgerAccountRequest();
                    break;
            }
        } catch (Exception e) {
            LogUtility.printErrorMessage(CLASS_TAG, e);
        }
    }

    private void onDoneClick() {
        long[] entityIdList;
        // Copies the checked ids in list order into a long array; an empty selection sends an
        // empty array. IsMultipleSelection is true here, unlike onItemSelect, which sends a single
        // long.
        entityIdList = new long[selectedEntityList.size()];
        int i = 0;
        for (IPickerEntity entity : selectedEntityList) {
            entityIdList[i] = entity.getId();
            i++;
        }

        Intent intent = new Intent();
        intent.putExtra("IsMultipleSelection", true);
        intent.putExtra("GenericEntityId", entityIdList);
        setFragmentResult(Activity.RESULT_OK, intent);
        closeDialog();
    }

    private void onClickEditEmployee() {
        EntityPickerFragment entityPickerFragment = new EntityPickerFragment();
        Bundle bundle = new Bundle();
        // Opens another picker in add-employee mode for the same payroll group; request code 1008
        // makes onActivityResult reload the employees when it returns OK.
        bundle.putInt("GenericEntityPickerType", DatabaseEntity.toInteger(DatabaseEntity.ADD_EMPLOYEE));
        entityPickerFragment.setArguments(bundle);
        entityPickerFragment.setFragmentResultListener(this, 1008);
        entityPickerFragment.setSelectedPayrollGroupId(selectedPayrollGroupId);
        //If in tablet, show as dialog fragment, instead of replacing fragments
        if (BaseActivity.isTablet) {
            // On tablets the picker is shown as a dialog; on phones it replaces this fragment with
            // back-stack support.
            entityPickerFragment.show(getFragmentManager(), EntityPickerFragment.CLASS_TAG);
        } else {
            loadFragment(entityPickerFragment, EntityPickerFragment.CLASS_TAG, true);
        }
    }

    private void onSelectAllClick() {
        // FALSE = Select All
        if (!isAllSelected) {
            if (isFavoriteSupported) {
                List<IPickerEntity> favoriteEntityList = pickerEntityList.get(EntityFilter.FAVORITE);

                for (IPickerEntity pickerEntity : favoriteEntityList) {
                    pickerEntity.setSelected(true);
                    if (!selectedEntityList.contains(pickerEntity)) {
                        selectedEntityList.add(pickerEntity);
                    }
                }
            }
            List<IPickerEntity> unFavoriteEntityList = pickerEntityList.get(EntityFilter.UN_FAVORITE);
            for (IPickerEntity pickerEntity : unFavoriteEntityList) {
                pickerEntity.setSelected(true);
                if (!selectedEntityList.contains(pickerEntity)) {
                    selectedEntityList.add(pickerEntity);
                }
            }

            ((AppCompatButton) getView().findViewById(R.id.select_all_button)).setText(getString(R.string.label_de_select_all));
            isAllSelected = true;
        } else //TRUE = De-SElect All
        {
            // De-select clears every flag and removes those entities from the selection; the
            // button label and isAllSelected flip back together.
            if (isFavoriteSupported) {
                List<IPickerEntity> favoriteEntityList = pickerEntityList.get(EntityFilter.FAVORITE);
                for (IPickerEntity pickerEntity : favoriteEntityList) {
                    pickerEntity.setSelected(false);
                    selectedEntityList.remove(pickerEntity);
                }
            }

            List<IPickerEntity> unFavoriteEntityList = pickerEntityList.get(EntityFilter.UN_FAVORITE);
            for (IPickerEntity pickerEntity : unFavoriteEntityList) {
                pickerEntity.setSelected(false);
                selectedEntityList.remove(pickerEntity);
            }
            ((AppCompatButton) getView().findViewById(R.id.select_all_button)).setText(getString(R.string.label_select_all));
            isAllSelected = false;
        }

        entityPickerAdapter.notifyDataSetChanged();
    }

    //Add employee, Call add employee web service
    private void onAddEmployeeClick() {
        getAddAndDeleteEmployeeList();
        // Any change is sent to the server, and the screen closes later from onSuccess once the
        // group employees have been downloaded; with no change it returns OK and closes at once.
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

    private void onCancelClick() {
        if (BaseActivity.isTablet) {
            getDialog().dismiss();
        } else {
            getFragmentManager().popBackStack();
        }
    }

    //endregion

    //region :: CountDownTimer class
    /**
     * Class for handling callback for countdown timer, used for online search
     */
    private class CountDownTimerEx extends CountDownTimer {
        /**
         * Text to search once the countdown reaches zero.
         */
        private String searchText;
        /**
         * Format string that receives the seconds left as its argument.
         */
        private String message;
        /**
         * Tracks whether start ran, so cancelTimer calls cancel only for a running countdown.
         */
        private boolean isStarted;

        public CountDownTimerEx(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        /**
         * Called on each 1000 ms tick; dividing by 1000 truncates, so 2400 ms left shows 2.
         */
        @Override
        public void onTick(long millisUntilFinished) {
            //this method will be called every second
            onlineSearchMessageView.setText(String.format(message, millisUntilFinished / 1000));
        }

        /**
         * At zero the message shows 0 and the stored text is searched online with the keyboard
         * hidden.
         */
        @Override
        public void onFinish() {
            onlineSearchMessageView.setText(String.format(message, 0));
            executeOnlineSearch(searchText, true);
        }

        /**
         * Stores the text and message before calling CountDownTimer.start, so onTick and onFinish
         * use the latest values.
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
    //endregion

    //region :: Web request methods
    @Override
    public void onSuccess(WebServiceRequest request, Object response) {
        isWebRequestInProgress = false; //Reset the flag for further request
        // The flag is cleared and progress hidden for every response before the request type is
        // checked.
        hideProgressBar();
        SearchView searchView = getView().findViewById(R.id.search_view);

        if (request instanceof DownloadJobs) {
            // The success notice appears only after a full download; a search download, which has
            // search text, shows none.
            if (Utility.isEmpty(((DownloadJobs) request).getSearchText())) {
                showWarningDialog(getString(R.string.label_job_downloaded_successfully));
            }

            // Reloads from the database and then reapplies the current query; onFilterComplete
            // then sees the searched text and shows the found count.
            refreshEntityList();
            if (searchView != null && searchView.getQuery() != null) {
                onQueryTextChange(searchView.getQuery().toString());
            }
        }

        if (request instanceof DownloadCostCodes) {
            showWarningDialog(getString(R.string.label_cost_code_downloaded_successfully));
            refreshEntityList();
        }

        if (request instanceof DownloadGeneralLedgerAccount) {
            if (Utility.isEmpty(((DownloadGeneralLedgerAccount) request).getSearchText())) {
                showWarningDialog(getString(R.string.label_general_ledger_account_downloaded_successfully));
            }

            refreshEntityList();
            if (searchView != null && searchView.getQuery() != null) {
                onQueryTextChange(searchView.getQuery().toString());
            }
        }

        // Accessible cost codes and categories refresh quietly, with no success dialog.
        if (request instanceof DownloadAccessibleCostCodes) {
            refreshEntityList();
            if (searchView != null && searchView.getQuery() != null) {
                onQueryTextChange(searchView.getQuery().toString());
            }
        }

        if (request instanceof DownloadAccessibleCategories) {
            refreshEntityList();
            if (searchView != null && searchView.getQuery() != null) {
                onQueryTextChange(searchView.getQuery().toString());
            }
        }

        // Membership changes are saved; the next step downloads the group's employees for the
        // current period, and that success closes the picker.
        if (request instanceof UpdateEmployeeGroup) {
            //Download group employees
            long startDate = RemotePayrollHelper.getInstance().getPeriodStartDate();
            long endDate = RemotePayrollHelper.getInstance().getPeriodEndDate();
            RemotePayrollHelper.getInstance().initDownloadGroupEmployees(this, startDate, endDate);
        }

        // End of the add-employee chain: the result is OK with no data, and the screen closes.
        if (request instanceof DownloadGroupEmployees) {
            hideProgressBar();
            setFragmentResult(Activity.RESULT_OK, null);
            if (BaseActivity.isTablet) {
                getDialog().dismiss();
            } else {
                getFragmentManager().popBackStack();
            }
        }

        // Downloaded pay type membership is shown by reloading the list.
        if (request instanceof DownloadPayTypeGroupMembershipEx) {
            refreshEntityList();
        }
    }

    @Override
    public void onFailure(WebServiceRequest request, Object response, String message) {
        isWebRequestInProgress = false; //Reset the flag for further request
        hideProgressBar();
        // Every failure shows the server message and clears the busy flag so the picker can be
        // used again.
        Utility.showMessage(getApplicationContext(), message);

        //If search
        if (request instanceof DownloadJobs && !Utility.isEmpty(((DownloadJobs) request).getSearchText())) {
            // After a failed search the message shows the local filtered count instead of a server
            // result.
            String searchMessage = String.format(getString(R.string.label_record_found_message), entityPickerAdapter.getItemCount());
            if (onlineSearchMessageView != null) {
                onlineSearchMessageView.setText(searchMessage);
            }
        }
        if (request instanceof DownloadGeneralLedgerAccount && !Utility.isEmpty(((DownloadGeneralLedgerAccount) request).getSearchText())) {
            String searchMessage = String.format(getString(R.string.label_record_found_message), entityPickerAdapter.getItemCount());
            if (onlineSearchMessageView != null) {
                onlineSearchMessageView.setText(searchMessage);
            }
        }
    }

    private void initJobRequest() {
        // Without network only a toast appears, and the flag stays false so onStart shows no
        // progress bar.
        if (!BackgroundSyncManager.getInstance().isNetworkAvailable()) {
            Utility.showMessage(getApplicationWeakContext().get(), getString(R.string.network_connectivity_error_message));
            return;
        }

        DownloadJobs downloadJobs = new DownloadJobs(getApplicationWeakContext());
        downloadJobs.setUiDelegate(this);
        // Passes the highest stored version for JOB with the request.
        downloadJobs.setVersion(RemotePayrollHelper.getMaxVersion("JOB"));
        BackgroundSyncManager.getInstance().addWebAPI(downloadJobs, AppConstants.HttpPriority.High);
        // Set after queuing, so callers check it right after this call to decide on the progress
        // bar.
        isWebRequestInProgress = true;
    }

    private void initAccessibleCostCode(Job job) {
        if (!BackgroundSyncManager.getInstance().isNetworkAvailable()) {
            // For cost codes a missing network shows a warning dialog rather than a toast.
            showWarningDialog(getString(R.string.msg_enable_mobile_data_to_access_cost_codes));
            return;
        }

        // A null job queues nothing and leaves the busy flag unchanged.
        if (job != null) {
            DownloadAccessibleCostCodes downloadCostCodes = new DownloadAccessibleCostCodes(getApplicationWeakContext());
            downloadCostCodes.setUiDelegate(this);
            downloadCostCodes.setGroupServerKey(selectedGroup.getServerKey());
            downloadCostCodes.setJob(job);
            BackgroundSyncManager.getInstance().addWebAPI(downloadCostCodes, AppConstants.HttpPriority.High);
            isWebRequestInProgress = true;
        }
    }

    private void initAccessibleCategories() {
        if (!BackgroundSyncManager.getInstance().isNetworkAvailable()) {
            showWarningDialog(getString(R.string.msg_enable_mobile_data_to_access_categories));
            return;
        }

        // One server key is added per checked cost code; the request is queued only if at least
        // one key was added.
        if (selectedEntityIdList != null && selectedEntityIdList.size() > 0) {
            DownloadAccessibleCategories downloadAccessibleCategories = new DownloadAccessibleCategories(getApplicationWeakContext());
            downloadAccessibleCategories.setUiDelegate(this);
            downloadAccessibleCategories.setGroupServerKey(selectedGroup.getServerKey());
            for (long costCodeId : selectedEntityIdList) {
                downloadAccessibleCategories.addServerKey(DaoHelper.getInstance().getCostCode(costCodeId));
            }
            if (downloadAccessibleCategories.requestSize() > 0) {
                BackgroundSyncManager.getInstance().addWebAPI(downloadAccessibleCategories, AppConstants.HttpPriority.High);
                isWebRequestInProgress = true;
            }
        }
    }

    private void initGeneralLedgerAccountRequest() {
        if (!BackgroundSyncManager.getInstance().isNetworkAvailable()) {
            Utility.showMessage(getApplicationWeakContext().get(), getString(R.string.network_connectivity_error_message));
            return;
        }

        DownloadGeneralLedgerAccount downloadGeneralLedgerAccount = new DownloadGeneralLedgerAccount(getApplicationWeakContext());
        downloadGeneralLedgerAccount.setUiDelegate(this);
        downloadGeneralLedgerAccount.setVersion(RemotePayrollHelper.getMaxVersion("GENERAL_LEDGER_ACCOUNT"));
        BackgroundSyncManager.getInstance().addWebAPI(downloadGeneralLedgerAccount, AppConstants.HttpPriority.High);
        isWebRequestInProgress = true;
    }

    private void initAddEmployeeRequest() {
        if (!BackgroundSyncManager.getInstance().isNetworkAvailable()) {
            Utility.showMessage(getApplicationWeakContext().get(), getString(R.string.network_connectivity_error_message));
            return;
        }
        try {
            // Uses the group selected in RemotePayrollHelper, not selectedGroup, with its current
            // period start and end.
            Groups group = RemotePayrollHelper.getInstance().getSelectedGroup();
            long startDate = RemotePayrollHelper.getInstance().getPeriodStartDate();
            long endDate = RemotePayrollHelper.getInstance().getPeriodEndDate();

            GroupEmployeeDao groupEmployeeDao = DaoHelper.getInstance().getDaoSession().getGroupEmployeeDao();
            // All membership changes for this group go into one UpdateEmployeeGroup request.
            UpdateEmployeeGroup updateEmployeeGroup = new UpdateEmployeeGroup(getApplicationWeakContext(), group.getServerKey(), group.getId(), true);
            updateEmployeeGroup.setUiDelegate(this);

            // Each added employee is also written locally as a GroupEmployee row spanning the
            // current period.
            for (IPickerEntity pickerEntity : selectedForAddList) {
                Employee employee = (Employee) pickerEntity;
                updateEmployeeGroup.addEmployee(employee);
                GroupEmployee groupEmployee = new GroupEmployee();
                groupEmployee.setEmployeeId(pickerEntity.getId());
                groupEmployee.setGroupId(group.getId());
                groupEmployee.setStartDate(startDate);
                groupEmployee.setEndDate(endDate);
                groupEmployee.save(groupEmployeeDao);
            }

            // Removals delete local rows that start on or after the period start and end on or
            // before its end; an employee with no such row is left out of the request.
            for (IPickerEntity pickerEntity : selectedForDeleteList) {
                try {
                    List<GroupEmployee> groupEmployeeList = groupEmployeeDao.queryBuilder()
                            .where(GroupEmployeeDao.Properties.GroupId.eq(group.getId()), GroupEmployeeDao.Properties.EmployeeId.eq(pickerEntity.getId()),
                                    GroupEmployeeDao.Properties.StartDate.ge(startDate), GroupEmployeeDao.Properties.EndDate.le(endDate))
                            .list();
                    if (groupEmployeeList.size() > 0) {  //If the employee exists for the current period, then delete.
                        groupEmployeeDao.queryBuilder()
                                .where(GroupEmployeeDao.Properties.GroupId.eq(group.getId()), GroupEmployeeDao.Properties.EmployeeId.eq(pickerEntity.getId()),
                                        GroupEmployeeDao.Properties.StartDate.ge(startDate), GroupEmployeeDao.Properties.EndDate.le(endDate))
                                .buildDelete()
                                .executeDeleteWithoutDetachingEntities();
                        Employee employee = (Employee) pickerEntity;
                        updateEmployeeGroup.addEmployee(employee);
                    }
                } catch (Exception e) {
                    // A failure for one employee is logged and the loop goes on with the rest.
                    LogUtility.printErrorMessage(CLASS_TAG, e);
                }
            }

            // Nothing is sent when no employee made it into the request; network is checked again
            // just before queuing.
            if (updateEmployeeGroup.getTotalEmployees() > 0) {
                if (BackgroundSyncManager.getInstance().isNetworkAvailable()) {
                    BackgroundSyncManager.getInstance().addWebAPI(updateEmployeeGroup, AppConstants.HttpPriority.High);
                    showProgressBar();
                    isWebRequestInProgress = true;
                }
            }
        } catch (Exception e) {
            LogUtility.printErrorMessage(CLASS_TAG, e);
        }
    }

    //endregion

    //region :: OnFilterResultListener Methods
    @Override
    public void onFilterComplete(String filterText) {
        // Runs after each adapter filter pass; only job and ledger account pickers drive the
        // online-search countdown.
        if (databaseEntity == DatabaseEntity.JOB || databaseEntity == DatabaseEntity.GENERAL_LEDGER_ACCOUNT) {
            //Avoid searching again with the same text
            if (previousSearchText.equalsIgnoreCase(filterText)) {
                // The list reloaded after an online search is filtered again with the searched
                // text; its count is known only once that filter is done.
                if (filterText.length() > 0 && onlineSearchMessageView != null) {
                    // Reached when the reloaded list is filtered again with the text already
                    // searched online, so the found count is shown and no new countdown starts.
                    onlineSearchMessageView.setText(String.format(getString(R.string.label_record_found_message), entityPickerAdapter.getItemCount()));
                }
                return;
            }

            // searchResultMessage receives the local filtered count.
            String foundRecords = String.format(searchResultMessage, entityPickerAdapter.getItemCount());

            // Three or more characters start the 5-second countdown, with the message first set to
            // 5 and then updated by onTick. Example: "ab" shows the count plus the hint, while
            // "abc" shows the count plus the countdown.
            if (filterText.length() >= 3) {
                String countDownMessage = foundRecords.concat(" " + searchCountDownMessage);
                //Reduce message size to fit in one line
                onlineSearchMessageView.setTextSize(14f);
                onlineSearchMessageView.setText(String.format(countDownMessage, 5)); //Initialize
                countDownTimerEx.start(filterText, countDownMessage);
            } else {
                // One or two characters stop any countdown and show the hint in smaller text.
                if (filterText.length() > 0) {
                    String searchMessage = foundRecords.concat(" " + searchHintMessage);
                    countDownTimerEx.cancelTimer();
                    onlineSearchMessageView.setTextSize(11f);
                    onlineSearchMessageView.setText(searchMessage);
                    onlineSearchMessageView.setVisibility(View.VISIBLE);
                } else {
                    // An empty box stops the countdown and hides the message line.
                    countDownTimerEx.cancelTimer();
                    onlineSearchMessageView.setText("");
                    onlineSearchMessageView.setVisibility(View.GONE);
                }
            }
        }
    }

    //Executes online search, for jobs and general ledger accounts
    //@hideKeyboard controls whether keyboard will hide or not for different search request [e.g. button-click and search-button click]
    private boolean executeOnlineSearch(String searchText, boolean hideKeyboard) {
        // Timer-driven searches pass true; submit passes false because onQueryTextSubmit already
        // hides the keyboard.
        if (hideKeyboard && getView() != null) {
            SearchView searchView = getView().findViewById(R.id.search_view);
            Utility.hideSoftKeyboard(getApplicationContext(), searchView.getWindowToken());
        }

        //Only jobs and general ledger accounts are searched online; avoid searching again with the same text
        if (!(databaseEntity == DatabaseEntity.JOB || databaseEntity == DatabaseEntity.GENERAL_LEDGER_ACCOUNT)
                || previousSearchText.equalsIgnoreCase(searchText)) {
            return false;
        }

        // Recorded before the request, so a second trigger with the same text is ignored and
        // onFilterComplete treats the refiltered list as a search result.
        previousSearchText = searchText;

        if (databaseEntity == DatabaseEntity.JOB) {
            initiateSearchRequestForJob(searchText);
        } else if (databaseEntity == DatabaseEntity.GENERAL_LEDGER_ACCOUNT) {
            initiateSearchRequestForGeneralLedgerAccount(searchText);
        }

        // Progress is shown only if one of the search methods actually queued a request.
        if (isWebRequestInProgress) {
            showProgressBar();
        }
        return true;
    }
    //endregion

    //region :: SearchView Methods
    @Override
    public boolean onQueryTextSubmit(String query) {
        // The keyboard is hidden on every submit, whatever the picker kind.
        if (getView() != null) {
            Utility.hideSoftKeyboard(getApplicationContext(), getView().findViewById(R.id.search_view).getWindowToken());
        }

        //Only jobs and general ledger accounts are searched online; avoid searching again with the same text
        if (!(databaseEntity == DatabaseEntity.JOB || databaseEntity == DatabaseEntity.GENERAL_LEDGER_ACCOUNT)
                || previousSearchText.equalsIgnoreCase(query)) {
            // Returning false leaves the submit to the search view's default handling.
            return false;
        }

        //Discard online search if search string don't cross atleast 3 character limit
        if (query.length() >= 3) {
            countDownTimerEx.cancelTimer();
            return executeOnlineSearch(query, false); //Execute online search
        } else {
            showWarningDialog(getString(R.string.msg_search_string_must_be_at_least_3_character_long));
        }
        return true;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        if (entityPickerAdapter != null) {
            // Update the search filter
            mSearchText = newText;
            // Filters locally at every keystroke; the adapter then reports back through
            // onFilterComplete, which starts the online-search countdown.
            entityPickerAdapter.getFilter().filter(mSearchText);
        }
        return true;
    }
    //endregion

    //region :: Search methods
    /**
     * initiate search request for jobs
     */
    private void initiateSearchRequestForJob(String searchText) {
        if (!BackgroundSyncManager.getInstance().isNetworkAvailable()) {
            Utility.showMessage(getApplicationWeakContext().get(), getString(R.string.network_connectivity_error_message));
            return;
        }

        // An empty text queues nothing, leaving isWebRequestInProgress false so no progress bar
        // appears.
        if (!Utility.isEmpty(searchText)) {
            DownloadJobs downloadJobs = new DownloadJobs(getApplicationWeakContext());
            downloadJobs.setUiDelegate(this);
            downloadJobs.setSearchText(searchText);
            BackgroundSyncManager.getInstance().addWebAPI(downloadJobs, AppConstants.HttpPriority.High);
            isWebRequestInProgress = true;
        }
    }

    /**
     * initiate search request for general ledger account
     */
    private void initiateSearchRequestForGeneralLedgerAccount(String searchText) {
        // Network is checked here through Utility rather than BackgroundSyncManager.
        if (!Utility.isNetworkAvailable(getApplicationWeakContext().get())) {
            Utility.showMessage(getApplicationWeakContext().get(), getString(R.string.network_connectivity_error_message));
            return;
        }

        if (!Utility.isEmpty(searchText)) {
            DownloadGeneralLedgerAccount downloadGeneralLedgerAccount = new DownloadGeneralLedgerAccount(getApplicationWeakContext());
            downloadGeneralLedgerAccount.setUiDelegate(this);
            downloadGeneralLedgerAccount.setSearchText(searchText);
            BackgroundSyncManager.getInstance().addWebAPI(downloadGeneralLedgerAccount, AppConstants.HttpPriority.High);
            isWebRequestInProgress = true;
        }
    }
    //endregion

    //region :: ListView Methods
    @Override
    public boolean onGroupClick(ExpandableListView expandableListView, View view, int i, long l) {
        // Returning true consumes header taps, so groups stay as initView expanded them.
        return true;
    }

    @Override
    public boolean onChildClick(ExpandableListView listView, View view, int groupPosition, int childPosition, long id) {
        // Taps during a web request are ignored, so the list cannot change while a download is
        // pending.
        if (isWebRequestInProgress) {
            return false;
        }
        //If user clicked on list item, then do not permit to start search automatically
        if (countDownTimerEx != null) {
            countDownTimerEx.cancelTimer();
        }
        //Hide the keyboard for list view click, if shown
        Utility.hideSoftKeyboard(getApplicationContext(), view.getWindowToken());
        // Both tap paths, this one and onItemClick below, end in onItemSelect with the entity at
        // that group and child.
        IPickerEntity pickerEntity = entityPickerAdapter.getChild(groupPosition, childPosition);
        onItemSelect(pickerEntity);
        return false;
    }

    @Override
    public void onItemClick(View view, int groupPosition, int childPosition) {
        if (isWebRequestInProgress) {
            return;
        }
        //If user clicked on list item, then do not permit to start search automatically
        if (countDownTimerEx != null) {
            countDownTimerEx.cancelTimer();
        }
        //Hide the keyboard for list view click, if shown
        Utility.hideSoftKeyboard(getApplicationContext(), view.getWindowToken());

        // Same handling as onChildClick, for taps reported by the adapter's own listener.
        IPickerEntity genericEntity = entityPickerAdapter.getChild(groupPosition, childPosition);
        onItemSelect(genericEntity);
    }

    private void onItemSelect(IPickerEntity pickerEntity) {

        // Rows with id 0 are ignored. A tap flips the check mark and adds the entity to or removes
        // it from selectedEntityList.
        if (pickerEntity != null && pickerEntity.getId() != 0) {
            //Mark cell as selected
            pickerEntity.setSelected(!pickerEntity.isSelected());

            if (pickerEntity.isSelected()) {
                selectedEntityList.add(pickerEntity);
            } else {
                selectedEntityList.remove(pickerEntity);
            }

            //Toggle Select All and De-Select All Buttons
            if (isAllSelected) {
                // Any tap while all are selected unchecks one, so the button goes back to select
                // all.
                isAllSelected = false;
                ((AppCompatButton) getView().findViewById(R.id.select_all_button)).setText(getString(R.string.label_select_all));
            } else if (entityPickerAdapter.getItemCount() == selectedEntityList.size()) {
                ((AppCompatButton) getView().findViewById(R.id.select_all_button)).setText(getString(R.string.label_de_select_all));
                // Example: 5 items with 4 checked; checking the fifth gives 5 equals 5, so the
                // button switches to de-select all.
                isAllSelected = true;
            }

            //Multiple selection only refreshes the list; single selection returns the result
            if (allowMultipleSelection) {
                // Multiple selection only redraws the check marks; the result is sent later by
                // onDoneClick.
                entityPickerAdapter.notifyDataSetChanged();
            } else {
                Intent intent = new Intent();
                // Single selection returns one long id plus the list position and then closes the
                // picker.
                intent.putExtra("IsMultipleSelection", false);
                intent.putExtra("GenericEntityId", pickerEntity.getId());
                intent.putExtra("ListItemPosition", listItemPosition);
                setFragmentResult(Activity.RESULT_OK, intent);
                closeDialog();
            }
        }
    }

    /**
     * Flat-position taps do nothing here; only grouped positions are handled.
     */
    @Override
    public void onItemClick(View view, int position) {
    }

    /**
     * The flat-position swipe action does nothing here.
     */
    @Override
    public void onSwipeMenuClick(long entityId, int position) {
    }

    /**
     * The swipe menu's action toggles the favorite on the entity at that group and child position.
     */
    @Override
    public void onSwipeMenuClick(long entityId, int groupPosition, int childPosition) {
        //Close swipe layout
        entityPickerAdapter.closeSwipeLayout(String.valueOf(entityId));
        //Update favorite
        onFavoriteClick(groupPosition, childPosition);
    }

    private void onFavoriteClick(int groupPosition, int childPosition) {
        // The entity is read by position before the refresh, because refreshEntityList rebuilds
        // the lists and positions change.
        IPickerEntity pickerEntity = entityPickerAdapter.getChild(groupPosition, childPosition);
        pickerEntity.onFavouriteMark(); //Mark Favorite Star textview as selected ( = on favorite ) or as un-selected ( = off favorite )
        //Refresh the favorite group after updating the database element for favorite
        refreshEntityList();
        //Apply filtering if has
        SearchView searchView = (SearchView) getView().findViewById(R.id.search_view);
        // Any current query is applied again to the rebuilt lists before the redraw.
        CharSequence query = searchView.getQuery();
        if (query != null) {
            String queryText = query.toString();
            if (!Utility.isEmpty(queryText)) {
                entityPickerAdapter.getFilter().filter(queryText);
            }
        }
        entityPickerAdapter.notifyDataSetChanged();
    }
    //endregion
}
