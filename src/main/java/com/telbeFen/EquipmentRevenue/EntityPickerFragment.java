/*
 * Shows a dialog that lets the user pick one or several records of a single entity type from the
 * local database, limited by the permissions of the current payroll group. The chosen ids go back
 * to the caller as a fragment result. onCreate reads the type, the preselection and the parent id
 * from the arguments. onActivityCreated then builds entityList through refreshEntityList and a
 * type-specific loader and hands that list to the inner EntityPickerAdapter, which filters it as
 * the user types. For jobs and general ledger accounts, a query of three or more characters also
 * starts CountDownTimerEx, which sends the query to the server when it runs out; the web callbacks
 * reload the list and reapply the filter. While a request is queued, the isWebRequestInProgress
 * flag blocks clicks and item taps.
 */
package com.telbeFen.EquipmentRevenue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.DialogFragment;

import com.global.synchronization.WebServiceRequest;
import com.global.utility.LogUtility;
import com.global.utility.OnFilterResultListener;
import com.global.utility.Utility;
import com.telbeFen.AppConstants;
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
import com.telbeFen.Database.Equipment;
import com.telbeFen.Database.GeneralLedgerAccount;
import com.telbeFen.Database.GeneralLedgerAccountDao;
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
import com.telbeFen.Database.PayTypeGroupAssignment;
import com.telbeFen.Database.PayTypeGroupMembership;
import com.telbeFen.Database.PayTypeGroupMembershipDao;
import com.telbeFen.Database.RevenueCode;
import com.telbeFen.Database.RevenueCodeDao;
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
import com.telbeFen.SyncHelper.BackgroundSyncManager;
import com.telbeFen.WebAPI.DownloadCostCodeHierarchy;
import com.telbeFen.WebAPI.DownloadCostCodes;
import com.telbeFen.WebAPI.DownloadGeneralLedgerAccount;
import com.telbeFen.WebAPI.DownloadJobs;
import com.telbeFen.WebAPI.DownloadPayTypeGroupMembershipEx;
import com.telbeFen.Widgets.BaseActivity;
import com.telbeFen.Widgets.BaseAdapterEx;
import com.telbeFen.Widgets.DialogFragmentEx;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class EntityPickerFragment extends DialogFragmentEx implements OnFilterResultListener
{
    /**
     * Tag passed to LogUtility by each catch block in this class, so every swallowed exception
     * here is logged under one name.
     */
    public static final String CLASS_TAG = "EntityPickerFragment";

    /**
     * Loaded from payrollGroupId in refreshEntityList. The permission-based loaders read its
     * CanAccessAll flags and its id, so it must be set before retrieveGenericEntityList runs.
     */
    private Groups payrollGroup;
    /**
     * Id of the preselected record in single-selection mode. Each loader marks the row with this
     * id as selected. getCategoryList also uses this value as the cost code id it filters
     * categories by.
     */
    private long selectedEntityId;
    /**
     * Parent record id from the arguments. It holds the job for cost codes and for the cost code
     * refresh, the union for union locals and the local for union classes; for unions, 0 means no
     * parent filter.
     */
    private long selectedParentId;
    /**
     * Group whose permissions drive the lists. It stays 0 until onCreate copies it from
     * RemotePayrollHelper, and onRefreshClick skips the pay type download while it is 0.
     */
    private long payrollGroupId;

    /**
     * Entity type chosen by the caller. It selects the title, the loader, the visible buttons, the
     * row layout and whether online search is active. The UNKNOWN default loads nothing.
     */
    private DatabaseEntity pickerEntityType;
    /**
     * Created in initView. Every query, sort and reload ends up in this adapter.
     */
    private EntityPickerAdapter entityPickerAdapter;
    /**
     * Rows built by the loaders. The adapter receives this same list object through setEntityList,
     * not a copy, so clearing it also empties what the adapter holds until the next refresh pushes
     * it again.
     */
    private List<GenericPikerAdapterData> entityList;

    /**
     * Current row ordering. refreshEntityList resets it on every reload and the sort dialog result
     * changes it, so a user choice does not survive a download.
     */
    private AppConstants.SORT_TYPE sortType;
    /**
     * Set from the arguments. True means rows toggle and the done button returns an id array;
     * false means one tap returns a single id and closes the dialog.
     */
    private boolean isAllowMultipleSelection;
    /**
     * Ids selected in multiple mode, in the order they were added. It is seeded from the
     * arguments, grows on select, shrinks on deselect and is copied into the result by
     * onDoneClick.
     */
    private List<Long> multipleSelectionList;
    /**
     * Last text handed to the filter. initView puts it back into the search view when the view is
     * rebuilt while this fragment instance still exists.
     */
    private String mSearchText;

    //region Properties for Online Search
    private String previousSearchText;
    /**
     * Message line under the list that shows the match count, the hint or the countdown. It is
     * looked up only for JOB and GENERAL_LEDGER_ACCOUNT, so it stays null for other types.
     */
    private AppCompatTextView onlineSearchMessageView;
    /**
     * Countdown before an online search. It is created only for JOB and GENERAL_LEDGER_ACCOUNT
     * pickers and is null for the rest, hence the null checks before cancelTimer.
     */
    private CountDownTimerEx countDownTimerEx;
    /**
     * Format string that receives the number of filtered rows. onFilterComplete formats it first
     * and then appends the hint or the countdown text.
     */
    private String searchResultMessage;
    private String searchHintMessage;
    /**
     * Countdown text. Because the result message is formatted before this is appended, its
     * placeholder is the only one left, and the timer fills it with the remaining seconds.
     */
    private String searchCountDownMessage;
    //endregion

    public EntityPickerFragment()
    {
        // previousSearchText holds the last query sent to the server. A query equal to it,
        // ignoring case, is neither resent nor counted down again, and it starts empty.
        previousSearchText = "";
        pickerEntityType = DatabaseEntity.UNKNOWN;
        sortType = AppConstants.SORT_TYPE.BY_CODE;
        // Built here so that onCreate can add the preselected ids from the arguments before any
        // view exists.
        multipleSelectionList = new ArrayList<>();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Arguments are read only when savedInstanceState is null. On a restore this block is
        // skipped and the fields keep whatever values the instance already has.
        if (savedInstanceState == null)
        {
            Bundle arguments = getArguments();
            if (arguments != null)
            {
                //Defines The type of entity i.e. JOb, CostCode, and Pay Type.
                pickerEntityType = DatabaseEntity.fromInteger(arguments.getInt("GenericEntityPickerType", 0));
                isAllowMultipleSelection = arguments.getBoolean("AllowMultipleSelection", false);
                // A missing parent id defaults to 0, which the union local and union class loaders
                // treat as no parent filter.
                selectedParentId = arguments.getLong("SelectedParentEntityId", 0);

                // The same key SelectedEntityId carries a long array in multiple mode and a single
                // long in single mode, so the caller's mode flag must match what it stored.
                if (isAllowMultipleSelection)
                {
                    long[] selectedIdList = arguments.getLongArray("SelectedEntityId");
                    if (selectedIdList != null && selectedIdList.length > 0)
                    {
                        for (long selectedId : selectedIdList)
                        {
                            multipleSelectionList.add(selectedId);
                        }
                    }
                }
                else
                {
                    selectedEntityId = arguments.getLong("SelectedEntityId", 0);
                }
            }
        }

        // A group id that is already set is kept. Only 0 falls back to the group currently held by
        // RemotePayrollHelper.
        if (payrollGroupId == 0)
        {
            payrollGroupId = RemotePayrollHelper.getInstance().getGroupId();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflates fragment_entity_picker through the DialogFragmentEx helper. initView below
        // depends on every view id in that layout being present.
        View view = super.onCreateView(inflater, R.layout.fragment_entity_picker, container, false);
        // On tablets the dialog window is moved 230 pixels right of its current x position. This
        // dereferences getDialog(), so the fragment must be shown as a dialog here.
        if (BaseActivity.isTablet)
        {
            setStyle(DialogFragment.STYLE_NO_TITLE, R.drawable.dialog_background_default, true);
            WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
            params.x = params.x + 230;
            getDialog().getWindow().setAttributes(params);
        }
        initView(view);
        return view;
    }

    /**
     * Creates the adapter and wires this fragment as the listener for the search view, the list
     * and the buttons. It then shows or hides controls by entity type and selection mode.
     */
    private void initView(View view)
    {
        // Initialize adapter
        entityPickerAdapter = new EntityPickerAdapter(getApplicationContext(), AppConstants.SORT_TYPE.BY_CODE);
        // The fragment receives onFilterComplete after every filter pass, which drives the online
        // search message and countdown.
        entityPickerAdapter.setOnFilterResultListener(this);
        // The type must be set before the first row is inflated, because getView configures the
        // type label only when it creates a new row.
        entityPickerAdapter.setPickerEntityType(pickerEntityType);

        SearchView searchView = view.findViewById(R.id.search_view);
        searchView.setOnClickListener(this);
        searchView.setOnQueryTextListener(this);

        // Restores a query kept from an earlier view of this instance. clearFocus leaves the text
        // in place without focusing the field.
        if (!Utility.isEmpty(mSearchText))
        {
            searchView.onActionViewExpanded();
            searchView.setQuery(mSearchText,false);
            searchView.clearFocus();
        }

        ListView listView = view.findViewById(R.id.picker_list);
        listView.setOnItemClickListener(this);
        listView.setAdapter(entityPickerAdapter);

        //region Empty list loading space, place holder
        RelativeLayout emptyListView = view.findViewById(R.id.empty_search_result);
        // Only jobs and general ledger accounts use the empty-result placeholder, the message line
        // and online search. For every other type the placeholder is hidden and the timer and
        // message view stay null.
        if (pickerEntityType == DatabaseEntity.JOB || pickerEntityType == DatabaseEntity.GENERAL_LEDGER_ACCOUNT)
        {
            listView.setEmptyView(emptyListView);
            // The timer runs 5000 ms and ticks every 1000 ms. onTick divides the remaining
            // milliseconds by 1000, so the countdown shows whole seconds and onFinish writes 0.
            countDownTimerEx = new CountDownTimerEx(5000, 1000);
            onlineSearchMessageView = view.findViewById(R.id.online_search_message);
            searchHintMessage = getActivity().getResources().getString(R.string.online_search_hint_message);
            searchResultMessage = getActivity().getResources().getString(R.string.online_search_result_message);
            searchCountDownMessage = getActivity().getResources().getString(R.string.online_search_count_down_message);
            searchView.setQueryHint(getActivity().getResources().getString(R.string.online_search_box_hint));
        }
        else
        {
            emptyListView.setVisibility(View.GONE);
        }
        //endregion

        AppCompatButton cancelButton = view.findViewById(R.id.cancel_button);
        cancelButton.setOnClickListener(this);

        AppCompatButton sortButton = view.findViewById(R.id.sort_button);
        sortButton.setTypeface(RemotePayrollHelper.getInstance().getAwesomeFont());
        sortButton.setOnClickListener(this);

        AppCompatButton doneButton = view.findViewById(R.id.done_button);
        doneButton.setOnClickListener(this);
        // The done button exists only for multiple selection, because single selection returns as
        // soon as a row is tapped.
        doneButton.setVisibility(isAllowMultipleSelection ? View.VISIBLE : View.GONE);

        AppCompatButton clearButton = view.findViewById(R.id.clear_button);
        clearButton.setOnClickListener(this);
        // The clear button is offered only in single mode, where it returns id 0 with its own
        // result code.
        clearButton.setVisibility(isAllowMultipleSelection ? View.GONE : View.VISIBLE);

        // region Refresh button
        AppCompatButton refreshButton = view.findViewById(R.id.refresh_button);
        refreshButton.setTypeface(RemotePayrollHelper.getInstance().getAwesomeFont());
        refreshButton.setOnClickListener(this);

        // Pay type and pay type group pickers never offer clear, even in single mode.
        if (pickerEntityType == DatabaseEntity.PAY_TYPE_GROUP || pickerEntityType == DatabaseEntity.PAY_TYPE)
            clearButton.setVisibility(View.GONE);

        // Pay type pickers hide search and sort and add 50 pixels of top padding to the search
        // view's parent. That parent must be a LinearLayout or the cast throws.
        if (pickerEntityType == DatabaseEntity.PAY_TYPE || pickerEntityType == DatabaseEntity.PAY_TYPE_GROUP)
        {
            LinearLayout container = (LinearLayout) searchView.getParent();

            int paddingInInt = 50;
            container.setPadding(0, paddingInInt, 0, 0);
            searchView.setVisibility(View.GONE);
            sortButton.setVisibility(View.GONE);
        }

        // The refresh button is shown only for the four types that onRefreshClick can download.
        if (pickerEntityType == DatabaseEntity.PAY_TYPE || pickerEntityType == DatabaseEntity.JOB || pickerEntityType == DatabaseEntity.COST_CODE || pickerEntityType == DatabaseEntity.GENERAL_LEDGER_ACCOUNT)
            refreshButton.setVisibility(View.VISIBLE);
        //endregion
    }

    /**
     * Registers this fragment with BackgroundSyncManager each time it starts. onDestroyView
     * unregisters it.
     */
    @Override
    public void onStart()
    {
        super.onStart();

        BackgroundSyncManager.getInstance().registerReceiver(this);
        try
        {
            //Show progress while a cost code download is still running.
            if (pickerEntityType == DatabaseEntity.COST_CODE && (entityList == null || entityList.isEmpty()) && isWebRequestInProgress)
            {
                showProgressBar();
            }

            // An empty job list at start triggers a full job download. The progress bar appears
            // only if the request was actually queued, because without network
            // isWebRequestInProgress stays unset.
            if (pickerEntityType == DatabaseEntity.JOB && (entityList == null || entityList.isEmpty()))
            {
                initJobRequest();
                if (isWebRequestInProgress)
                    showProgressBar();
            }
        }
        catch (Exception excp)
        {
            LogUtility.printErrorMessage(CLASS_TAG, excp);
        }
    }

    /**
     * On tablets, teardown sets a RESULT_CANCELED result with no data. The countdown is cancelled
     * so that onFinish cannot start an online search after the view is gone.
     */
    @Override
    public void onDestroyView()
    {
        BackgroundSyncManager.getInstance().unregisterReceiver();
        if (BaseActivity.isTablet) setFragmentResult(Activity.RESULT_CANCELED, null);

        if (countDownTimerEx != null)
        {
            countDownTimerEx.cancelTimer();
        }

        super.onDestroyView();
    }

    /**
     * entityList is created here, before refreshEntityList, because retrieveGenericEntityList
     * calls clear() on it. setTitle needs getView(), which exists because this runs after
     * onCreateView.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        entityList = new ArrayList<>();
        setTitle();
        refreshEntityList();
    }

    @Override
    public void onClick(View viewObj)
    {
        // While a download is queued, every button including cancel is ignored until onSuccess or
        // onFailure clears the flag.
        if (isWebRequestInProgress)
            return;

        switch (viewObj.getId())
        {
            case R.id.cancel_button:
                closeDialog();
                break;

            case R.id.sort_button:
                onSortClick();
                break;

            // Tapping the collapsed search view expands it. The view is found again through
            // getView() because initView keeps no reference to it.
            case R.id.search_view:
                View layoutView = getView();
                SearchView searchView = layoutView.findViewById(R.id.search_view);
                searchView.onActionViewExpanded();
                break;

            case R.id.done_button:
                onDoneClick();
                break;

            case R.id.clear_button:
                onClearClick();
                break;

            // Starts a server download for the current type; see onRefreshClick.
            case R.id.refresh_button:
            {
                onRefreshClick();
            }
            break;
        }
    }

    /**
     * position indexes the filtered list, because getItem reads filterList, so the entity is the
     * row the user sees even while a query is active.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        if (isWebRequestInProgress)
            return;

        // A pending countdown is cancelled so that a pick does not trigger an online search
        // afterwards.
        if (countDownTimerEx != null)
        {
            countDownTimerEx.cancelTimer();
        }

        Utility.hideSoftKeyboard(getApplicationContext(), view.getWindowToken());

        GenericPikerAdapterData adapterData = (GenericPikerAdapterData) entityPickerAdapter.getItem(position);
        // The selected flag is flipped on the row object itself. In single mode the id is returned
        // right away, so the flag only matters for the check marks in multiple mode.
        adapterData.setSelected(!adapterData.isSelected());
        IPickerEntity entity = adapterData.getEntity();

        if (isAllowMultipleSelection)
        {
            if (adapterData.isSelected())
            {
                multipleSelectionList.add(entity.getId());
            }
            else
            {
                multipleSelectionList.remove(entity.getId());
            }
            // Redraws rows so that getView shows or hides the check mark of the toggled row.
            entityPickerAdapter.notifyDataSetChanged();
        }
        else
        {
            // Single mode returns the tapped id together with listItemPosition, passed back
            // unchanged, with RESULT_OK, and then closes.
            Intent intentExtras = new Intent();
            intentExtras.putExtra("IsMultipleSelection", false);
            intentExtras.putExtra("SelectedEntityId", entity.getId());
            intentExtras.putExtra("ListItemPosition", listItemPosition);

            setFragmentResult(Activity.RESULT_OK, intentExtras);
            closeDialog();
        }
    }

    /**
     * Receives the SortOptionFragment result. Request code 1001 matches the one registered in
     * onSortClick, and any other code or a cancelled result is ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK && requestCode == 1001)
        {
            boolean isSortByName = data.getBooleanExtra("IsSortByNameSelected", false);

            sortType = isSortByName ? AppConstants.SORT_TYPE.BY_NAME : AppConstants.SORT_TYPE.BY_CODE;
            // Jobs and general ledger accounts are rebuilt from the database in the new order
            // because their loaders sort parents and children separately and then interleave them.
            // A flat sort of entityList would break that grouping.
            if (pickerEntityType == DatabaseEntity.JOB)
            {
                getActiveJobList(sortType);
            }
            else if (pickerEntityType == DatabaseEntity.GENERAL_LEDGER_ACCOUNT)
            {
                getActiveGeneralLedgerAccountList(sortType);
            }
            else
            {
                Collections.sort(entityList, new PickerEntityListSortEx(sortType));
            }

            // setEntityList resets filterList to the whole list, so the current query is run again
            // to restore the filtered view in the new order.
            entityPickerAdapter.setSortType(sortType);
            entityPickerAdapter.setEntityList(entityList);
            entityPickerAdapter.notifyDataSetChanged();
            View layoutView = getView();
            SearchView searchView = layoutView.findViewById(R.id.search_view);
            onQueryTextChange(searchView.getQuery().toString());
        }
    }

    /**
     * Runs when a queued request completes. The busy flag is cleared first so that clicks work
     * again, and each request type is checked with its own if rather than else-if.
     */
    @Override
    public void onSuccess(WebServiceRequest request, Object responseData)
    {
        isWebRequestInProgress = false;
        hideProgressBar();
        View layoutView = getView();
        SearchView searchView = layoutView.findViewById(R.id.search_view);

        if (request instanceof DownloadJobs)
        {
            DownloadJobs downloadJobs = (DownloadJobs) request;
            String message;

            // No search text means a full download, reported in a dialog. A search instead reports
            // the count of the refiltered list in the online message, from onFilterComplete.
            if (Utility.isEmpty(downloadJobs.getSearchText()))
            {
                message = getString(R.string.label_job_downloaded_successfully);
                showWarningDialog(message);
            }

            // Reloads and then refilters with the text still in the search box. When that text
            // equals the query executeOnlineSearch just stored in previousSearchText,
            // onFilterComplete shows the record count instead of starting another countdown.
            refreshEntityList();

            if (searchView != null && searchView.getQuery() != null)
                onQueryTextChange(searchView.getQuery().toString());
        }

        // A finished cost code download always reports in a dialog and reloads the list, without
        // refiltering.
        if (request instanceof DownloadCostCodes)
        {
            String message = getString(R.string.label_cost_code_downloaded_successfully);

            showWarningDialog(message);
            refreshEntityList();
        }

        // Handled like jobs: only a full download, with no search text, shows the success dialog;
        // a search shows its count through the refilter.
        if (request instanceof DownloadGeneralLedgerAccount)
        {
            DownloadGeneralLedgerAccount downloadGLAccount = (DownloadGeneralLedgerAccount) request;
            String message;
            if (Utility.isEmpty(downloadGLAccount.getSearchText()))
            {
                message = getString(R.string.label_general_ledger_account_downloaded_successfully);
                showWarningDialog(message);
            }
            refreshEntityList();
            if (searchView != null && searchView.getQuery() != null)
                onQueryTextChange(searchView.getQuery().toString());
        }

        // A cost code hierarchy download from onRefreshClick shows no dialog; it reloads the list
        // and reapplies the current query.
        if (request instanceof DownloadCostCodeHierarchy)
        {
            refreshEntityList();
            if (searchView != null && searchView.getQuery() != null)
                onQueryTextChange(searchView.getQuery().toString());
        }

        // After the pay type group membership download started by onRefreshClick, only the list is
        // reloaded, since pay type pickers have no search box.
        if(request instanceof DownloadPayTypeGroupMembershipEx)
        {
            refreshEntityList();
        }
    }

    /**
     * Shows the server error message for any failed request and clears the busy flag so the dialog
     * responds again.
     */
    @Override
    public void onFailure(WebServiceRequest request, Object responseData, String errorMessage)
    {
        isWebRequestInProgress = false;
        hideProgressBar();
        Utility.showMessage(getApplicationContext(), errorMessage);

        // For a failed search no refilter follows, so the message line shows the count of rows
        // matched locally. onlineSearchMessageView exists here because only job and account
        // pickers send searches.
        if (request instanceof DownloadJobs)
        {
            DownloadJobs downloadJobs = (DownloadJobs) request;
            if (!Utility.isEmpty(downloadJobs.getSearchText()))
            {
                int count = entityPickerAdapter.getCount();
                String recordFoundMessage = String.format(getString(R.string.label_record_found_message), count);
                onlineSearchMessageView.setText(recordFoundMessage);
            }
        }

        if (request instanceof DownloadGeneralLedgerAccount)
        {
            DownloadGeneralLedgerAccount downloadGLAccount = (DownloadGeneralLedgerAccount) request;

            if (!Utility.isEmpty(downloadGLAccount.getSearchText()))
            {
                int count = entityPickerAdapter.getCount();
                String recordFoundMessage = String.format(getString(R.string.label_record_found_message), count);
                onlineSearchMessageView.setText(recordFoundMessage);
            }
        }
    }

    //region WebService Request Calls
    private void initJobRequest()
    {
        // Without network the user sees a message and nothing is queued. isWebRequestInProgress
        // keeps its value, so callers that test it afterwards skip the progress bar.
        if (!BackgroundSyncManager.getInstance().isNetworkAvailable())
        {
            Utility.showMessage(getApplicationWeakContext().get(), getString(R.string.network_connectivity_error_message));
            return;
        }

        DownloadJobs downloadJobs = new DownloadJobs(getApplicationWeakContext());
        downloadJobs.setUiDelegate(this);

        // RemotePayrollHelper.getMaxVersion("JOB") supplies the highest version stored for jobs,
        // which the request carries. The request goes to BackgroundSyncManager at high priority.
        int maxVersion = RemotePayrollHelper.getMaxVersion("JOB");
        downloadJobs.setVersion(maxVersion);

        BackgroundSyncManager.getInstance().addWebAPI(downloadJobs, AppConstants.HttpPriority.High);
        // The flag is set only after queueing and is cleared in onSuccess or onFailure.
        isWebRequestInProgress = true;
    }

    private void initCostCodeHierarchy(List<Job> jobList)
    {
        // Queues a cost code hierarchy download for the given jobs. onRefreshClick passes a
        // one-item list holding the parent job.
        if (!BackgroundSyncManager.getInstance().isNetworkAvailable())
        {
            Utility.showMessage(getApplicationWeakContext().get(), getString(R.string.network_connectivity_error_message));
            return;
        }

        if (jobList != null || !jobList.isEmpty())
        {
            DownloadCostCodeHierarchy downloadCostCodeHierarchy = new DownloadCostCodeHierarchy(getApplicationWeakContext());
            downloadCostCodeHierarchy.setJobList(jobList);
            downloadCostCodeHierarchy.setUiDelegate(this);

            BackgroundSyncManager.getInstance().addWebAPI(downloadCostCodeHierarchy, AppConstants.HttpPriority.High);
            isWebRequestInProgress = true;
        }
    }

    /**
     * Queues a full general ledger account download, built like initJobRequest with the highest
     * stored GENERAL_LEDGER_ACCOUNT version. Only onRefreshClick starts it.
     */
    private void initGeneralLedgerAccountRequest()
    {
        if (!BackgroundSyncManager.getInstance().isNetworkAvailable())
        {
            Utility.showMessage(getApplicationWeakContext().get(), getString(R.string.network_connectivity_error_message));
            return;
        }

        DownloadGeneralLedgerAccount downloadGeneralLedgerAccount = new DownloadGeneralLedgerAccount(getApplicationWeakContext());
        downloadGeneralLedgerAccount.setUiDelegate(this);
        int maxVersion = RemotePayrollHelper.getMaxVersion("GENERAL_LEDGER_ACCOUNT");
        downloadGeneralLedgerAccount.setVersion(maxVersion);
        BackgroundSyncManager.getInstance().addWebAPI(downloadGeneralLedgerAccount, AppConstants.HttpPriority.High);
        isWebRequestInProgress = true;
    }

    /**
     * Queues a DownloadJobs request that carries the search text and no version. onSuccess sees
     * the non-empty search text and skips the full-download dialog. Empty text queues nothing.
     */
    private void initiateSearchRequestForJob(String searchText)
    {
        if (!BackgroundSyncManager.getInstance().isNetworkAvailable())
        {
            Utility.showMessage(getApplicationWeakContext().get(), getString(R.string.network_connectivity_error_message));
            return;
        }

        if (!Utility.isEmpty(searchText))
        {
            DownloadJobs downloadJobs = new DownloadJobs(getApplicationWeakContext());
            downloadJobs.setUiDelegate(this);
            downloadJobs.setSearchText(searchText);
            BackgroundSyncManager.getInstance().addWebAPI(downloadJobs, AppConstants.HttpPriority.High);
            isWebRequestInProgress = true;
        }
    }

    /**
     * Same as the job search but for general ledger accounts. The network check here goes through
     * Utility with the application context instead of BackgroundSyncManager.
     */
    private void initiateSearchRequestForGeneralLedgerAccount(String searchText)
    {
        if (!Utility.isNetworkAvailable(getApplicationWeakContext().get()))
        {
            Utility.showMessage(getApplicationWeakContext().get(), getString(R.string.network_connectivity_error_message));
            return;
        }

        if (!Utility.isEmpty(searchText))
        {
            DownloadGeneralLedgerAccount downloadGeneralLedgerAccount = new DownloadGeneralLedgerAccount(getApplicationWeakContext());
            downloadGeneralLedgerAccount.setUiDelegate(this);
            downloadGeneralLedgerAccount.setSearchText(searchText);
            BackgroundSyncManager.getInstance().addWebAPI(downloadGeneralLedgerAccount, AppConstants.HttpPriority.High);
            isWebRequestInProgress = true;
        }
    }
    //endregion

    @Override
    public boolean onQueryTextSubmit(String query)
    {
        // Submitting hides the keyboard for every type. Only jobs and general ledger accounts go
        // on to an online search; other types return false, so the SearchView handles submit its
        // own way.
        View layoutView = getView();
        if (layoutView != null)
        {
            View searchViewObj = layoutView.findViewById(R.id.search_view);
            Utility.hideSoftKeyboard(getApplicationContext(), searchViewObj.getWindowToken());
        }

        if (pickerEntityType == DatabaseEntity.JOB || pickerEntityType == DatabaseEntity.GENERAL_LEDGER_ACCOUNT)
        {
            //Discard the previous search text.
            if (previousSearchText.equalsIgnoreCase(query))
                return false;

            //Execute search only if string is min. 3 characters long.
            if (query.length() >= 3)
            {
                // Submitting at least three characters skips the countdown and searches at once.
                // For example, submitting "road" sends it immediately, while submitting "ro" shows
                // the warning below and returns true.
                countDownTimerEx.cancelTimer();
                return executeOnlineSearch(query, false);
            }
            else
            {
                showWarningDialog(getString(R.string.msg_search_string_must_be_at_least_3_character_long));
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onQueryTextChange(String query)
    {
        // Stores the text and filters asynchronously; the result arrives in onFilterComplete
        // through publishResults. Text typed before initView creates the adapter is dropped, and
        // the method always returns true.
        if (entityPickerAdapter != null)
        {
            mSearchText = query;
            entityPickerAdapter.getFilter().filter(mSearchText);
        }
        return true;
    }

    @Override
    public void onFilterComplete(String query)
    {
        // Called on the UI thread after every filter pass for every type, but only job and account
        // pickers react, by updating the message line and the countdown.
        if (pickerEntityType == DatabaseEntity.JOB || pickerEntityType == DatabaseEntity.GENERAL_LEDGER_ACCOUNT)
        {
            //Discard the previous search text. The list reloaded after its online search is
            //refiltered with it, and its count is shown.
            if (previousSearchText.equalsIgnoreCase(query))
            {
                // Once an online search returns, the reloaded list is filtered with the same query
                // and this branch shows the count without restarting the timer. An empty query
                // equals the initial empty previousSearchText and also returns here without
                // changing anything.
                if (query.length() > 0 && onlineSearchMessageView != null)
                {
                    onlineSearchMessageView.setText(String.format(getString(R.string.label_record_found_message), entityPickerAdapter.getCount()));
                }
                return;
            }

            // Puts the filtered row count into the result text. With 12 matching rows, the count
            // placeholder becomes 12 and only the countdown placeholder is left for later.
            String resultMessage = String.format(searchResultMessage, entityPickerAdapter.getCount());

            // Three or more characters show the count plus a countdown that starts at 5 and starts
            // the timer with this query and message. Each tick then reformats the message with the
            // remaining seconds.
            if (query.length() >= 3)
            {
                String message = resultMessage.concat(" " + searchCountDownMessage);
                onlineSearchMessageView.setTextSize(14.0f);
                onlineSearchMessageView.setText(String.format(message, 5));
                onlineSearchMessageView.setVisibility(View.VISIBLE);
                countDownTimerEx.start(query, message);
            }
            else if (query.length() > 0)
            {
                // One or two characters show the count plus a hint in a smaller font and cancel
                // any running countdown, so a shortened query is never sent.
                String message = resultMessage.concat(" " + searchHintMessage);
                countDownTimerEx.cancelTimer();
                onlineSearchMessageView.setTextSize(11.0f);
                onlineSearchMessageView.setText(message);
                onlineSearchMessageView.setVisibility(View.VISIBLE);
            }
            else
            {
                // An emptied query that differs from previousSearchText hides the message line and
                // stops the countdown.
                countDownTimerEx.cancelTimer();
                onlineSearchMessageView.setText("");
                onlineSearchMessageView.setVisibility(View.GONE);
            }
        }
    }

    //region Private Methods
    private void onClearClick()
    {
        // Stops a pending online search before the dialog closes.
        if (countDownTimerEx != null)
        {
            countDownTimerEx.cancelTimer();
        }

        // Clearing returns id 0 under result code 1019 instead of RESULT_OK, so the caller can
        // tell a cleared value from a pick.
        Intent resultIntentExtras = new Intent();
        resultIntentExtras.putExtra("SelectedEntityId", 0L);
        resultIntentExtras.putExtra("ListItemPosition", listItemPosition);

        setFragmentResult(1019, resultIntentExtras);
        closeDialog();
    }

    /**
     * Opens SortOptionFragment with this fragment as its result listener under request code 1001,
     * the code onActivityResult checks. The sort dialog is placed at position 230, 245.
     */
    private void onSortClick()
    {
        SortOptionFragment sortOptionFragment = new SortOptionFragment();
        sortOptionFragment.setFragmentResultListener(this, 1001);
        sortOptionFragment.setX(230);
        sortOptionFragment.setY(245);
        sortOptionFragment.show(getFragmentManager(), SortOptionFragment.CLASS_TAG);
    }

    /**
     * Starts a download for the current type. Without network it returns silently, before the init
     * methods could show their own message.
     */
    private void onRefreshClick()
    {
        if (!BackgroundSyncManager.getInstance().isNetworkAvailable())
        {
            return;
        }

        try
        {

            // The progress bar is shown before the switch, so it is up even for branches that
            // return or queue nothing.
            showProgressBar();
            switch (pickerEntityType)
            {
                case JOB:
                    initJobRequest();
                    break;

                // Cost codes are refreshed only when a parent job is known. That job goes as a
                // one-item list to the hierarchy download, whose success reloads and refilters the
                // list.
                case COST_CODE: {
                    if (selectedParentId > 0) {
                        Job job = DaoHelper.getInstance().getJob(selectedParentId);
                        List<Job> jobList = new ArrayList<>();
                        jobList.add(job);
                        showProgressBar();
                        initCostCodeHierarchy(jobList);
                    }
                }
                    break;

                case PAY_TYPE:
                {
                    // Pay types need a payroll group id. The membership download gets this
                    // fragment and the group loaded from that id, and onSuccess reloads the list
                    // for a DownloadPayTypeGroupMembershipEx request.
                    if(payrollGroupId == 0)
                        return;

                    RemotePayrollHelper.getInstance().initDownloadPayTypeGroupMembership(this, DaoHelper.getInstance().getGroup(payrollGroupId), true);
                }
                    break;

                case GENERAL_LEDGER_ACCOUNT:
                    initGeneralLedgerAccountRequest();
                    break;

                default:
                    break;
            }
        }
        catch (Exception excp)
        {
            LogUtility.printErrorMessage(CLASS_TAG, excp);
        }
    }

    /**
     * Returns the selection as a long array in the order the ids were added, with
     * IsMultipleSelection true and RESULT_OK. An empty selection yields an empty array and still
     * returns RESULT_OK.
     */
    private void onDoneClick()
    {
        // Collect the selected item ids
        long[] selectedEntityIdList = new long[multipleSelectionList.size()];
        int position = 0;
        for (Long selectedId : multipleSelectionList)
        {
            selectedEntityIdList[position++] = selectedId;
        }

        Intent resultIntentExtras = new Intent();
        resultIntentExtras.putExtra("IsMultipleSelection", true);
        resultIntentExtras.putExtra("SelectedEntityId", selectedEntityIdList);
        resultIntentExtras.putExtra("ListItemPosition", listItemPosition);

        setFragmentResult(Activity.RESULT_OK, resultIntentExtras);
        closeDialog();
    }

    /**
     * Maps the type to a title. Cost code and standard cost code share one, as do category and
     * standard category. Any type without a case, such as PAY_ROLL_GROUP or UNKNOWN, gets an empty
     * title.
     */
    private void setTitle()
    {
        String title = "";

        switch (pickerEntityType)
        {
            case JOB:
                title = getString(R.string.label_select_job);
                break;

            case COST_CODE:
            case STANDARD_COST_CODE:
                title = getString(R.string.label_select_cost_code);
                break;

            case GENERAL_LEDGER_ACCOUNT:
                title = getString(R.string.label_select_general_ledager_account);
                break;

            case PAY_TYPE:
                title = getString(R.string.label_select_pay_type);
                break;

            case EMPLOYEE:
                title = getString(R.string.label_select_employee);
                break;

            case EQUIPMENT:
                title = getString(R.string.label_select_equipment);
                break;

            case CERTIFIED_CLASS:
                title = getString(R.string.label_select_certified_class);
                break;

            case CATEGORY:
            case STANDARD_CATEGORY:
                title = getString(R.string.label_select_category);
                break;

            case SHIFT:
                title = getString(R.string.label_select_shift);
                break;

            case DEPARTMENT:
                title = getString(R.string.label_select_dept);
                break;

            case UNION:
                title = getString(R.string.label_select_labor_union);
                break;

            case UNION_LOCAL:
                title = getString(R.string.label_select_labor_union_local);
                break;

            case UNION_CLASS:
                title = getString(R.string.label_select_labor_union_class);
                break;

            case PAY_TYPE_GROUP:
                title = getString(R.string.label_pay_type_group);
                break;

            case REVENUE_CODE:
                title = getString(R.string.label_select_revenue_code);
                break;

            default:
                break;
        }

        // Needs the fragment view, so setTitle may only run after onCreateView, as it does from
        // onActivityCreated.
        View layoutView = getView();
        AppCompatTextView titleTextView = layoutView.findViewById(R.id.title);
        titleTextView.setText(title);
    }

    /**
     * Reloads the rows for the current type, chooses the sort type and pushes the list into the
     * adapter. Any exception is logged and leaves the adapter as it was.
     */
    private void refreshEntityList()
    {
        try
        {
            // Starts from BY_CODE on every reload, so a sort picked in the sort dialog is lost
            // after any download completes.
            sortType = AppConstants.SORT_TYPE.BY_CODE;

            payrollGroup = DaoHelper.getInstance().getGroup(payrollGroupId);
            // Without a group in the database it returns before loading. entityList and the
            // adapter keep their previous contents, which are empty on the first load.
            if (payrollGroup == null)
            {
                return;
            }

            retrieveGenericEntityList();

            // Jobs and general ledger accounts come out of their loaders already ordered as
            // parents followed by children, and the flat sort here would break that order.
            if (pickerEntityType != DatabaseEntity.JOB && pickerEntityType != DatabaseEntity.GENERAL_LEDGER_ACCOUNT)
            {
                //Pickers that are sorted by name, matched by DatabaseEntity ordinal.
                switch (pickerEntityType.ordinal())
                {
                    // Any of these eight ordinals switches to BY_NAME; every other type keeps
                    // BY_CODE.
                    case 5:
                    case 2:
                    case 3:
                    case 15:
                    case 4:
                    case 11:
                    case 14:
                    case 13:
                        sortType = AppConstants.SORT_TYPE.BY_NAME;
                        break;

                    default:
                        break;
                }

                Collections.sort(entityList, new PickerEntityListSortEx(sortType));
            }

            // The adapter gets the sort type so that getView shows the name or the code first. It
            // also gets this list object as both its full and its filtered list.
            entityPickerAdapter.setSortType(sortType);
            entityPickerAdapter.setEntityList(entityList);
            entityPickerAdapter.notifyDataSetChanged();
        }
        catch (Exception excp)
        {
            LogUtility.printErrorMessage(CLASS_TAG, excp);
        }
    }

    /**
     * Clears entityList and dispatches to the loader for the type. Each loader called here appends
     * one GenericPikerAdapterData per record and marks it selected when its id equals
     * selectedEntityId. Types without a case leave the list empty.
     */
    private void retrieveGenericEntityList()
    {
        // Since the adapter holds this same list object, its rows vanish here too. They reappear
        // when refreshEntityList calls notifyDataSetChanged.
        entityList.clear();
        try
        {
            switch (pickerEntityType)
            {
                case UNION:
                    getActiveLaborUnionList();
                    break;

                case UNION_LOCAL:
                    getActiveLaborUnionLocalList();
                    break;

                case UNION_CLASS:
                    getActiveLaborUnionClassList();
                    break;

                case SHIFT:
                    getActiveShiftList();
                    break;

                case DEPARTMENT:
                    getActiveDepartmentList();
                    break;

                case CATEGORY:
                    getCategoryList();
                    break;

                case STANDARD_CATEGORY:
                    getStandardCategoryList();
                    break;

                case CERTIFIED_CLASS:
                    getActiveCertifiedClassList();
                    break;

                case STANDARD_COST_CODE:
                    getStandardCostCodeList();
                    break;

                case COST_CODE:
                    getCostCodeList();
                    break;

                case PAY_TYPE:
                    getActivePayTypeList();
                    break;

                case JOB:
                    getActiveJobList(sortType);
                    break;

                case EMPLOYEE:
                    getActiveEmployeeList();
                    break;

                case EQUIPMENT:
                    getActiveEquipmentList();
                    break;

                case PAY_TYPE_GROUP:
                    getActivePayTypeGroupList();
                    break;

                case GENERAL_LEDGER_ACCOUNT:
                    getActiveGeneralLedgerAccountList(sortType);
                    break;

                case REVENUE_CODE:
                    getActiveRevenueCodeList();
                    break;

                case PAY_ROLL_GROUP:
                    getPayRollGroupList();
                    break;

                default:
                    break;
            }
        }
        catch (Exception excp)
        {
            LogUtility.printErrorMessage(CLASS_TAG, excp);
        }
    }

    /**
     * Builds job rows as each parent followed by its children and then filters them by job status
     * settings. Groups that can access all jobs query unarchived active jobs. Other groups use raw
     * SQL on GROUP_PERMISSION_TO_JOB, where payroll managers also see inactive jobs.
     */
    private void getActiveJobList(AppConstants.SORT_TYPE sortType)
    {
        // Cleared here as well because onActivityResult calls this method directly, without going
        // through retrieveGenericEntityList.
        entityList.clear();
        List<Job> parentJobList = new ArrayList<>();
        List<Job> childJobList = new ArrayList<>();

        try
        {
            JobDao jobDao = DaoHelper.getInstance().getDaoSession().getJobDao();
            if (payrollGroup.getCanAccessAllJobs())
            {
                parentJobList = jobDao.queryBuilder().where(JobDao.Properties.IsArchived.in("FALSE"), JobDao.Properties.IsActive.in("TRUE"), JobDao.Properties.ParentId.eq(0)).list();
                Collections.sort(parentJobList, new JobListSort(sortType));

                childJobList = jobDao.queryBuilder().where(JobDao.Properties.IsArchived.in("FALSE"), JobDao.Properties.IsActive.in("TRUE"), JobDao.Properties.ParentId.notEq(0)).list();
                // Children sort by parent code when the user chose code order, so that siblings
                // under one parent stay together. Name order is kept as is.
                AppConstants.SORT_TYPE sortTypeTemp = (sortType == AppConstants.SORT_TYPE.BY_CODE) ? AppConstants.SORT_TYPE.BY_PARENT_CODE : sortType;
                Collections.sort(childJobList, new JobListSort(sortTypeTemp));

            }
            else
            {
                // The group id is bound as the ? parameter. The parent query keeps PARENT_ID = 0
                // and the child query below keeps PARENT_ID > 0.
                String conditionString = "WHERE _id IN (SELECT JOB_ID AS _id FROM GROUP_PERMISSION_TO_JOB WHERE GROUP_PERMISSION_ID =" + " ?) AND IS_ARCHIVED = 0 AND PARENT_ID = 0";
                if (!RemotePayrollHelper.getInstance().isUserPayrollManager())
                {
                    conditionString = conditionString.concat(" AND IS_ACTIVE = 1");
                }
                String[] conditionArgs = {String.valueOf(payrollGroup.getId())};
                parentJobList = jobDao.queryRaw(conditionString, conditionArgs);
                Collections.sort(parentJobList, new JobListSort(sortType));

                conditionString = "WHERE _id IN (SELECT JOB_ID AS _id FROM GROUP_PERMISSION_TO_JOB WHERE GROUP_PERMISSION_ID =" + " ?) AND IS_ARCHIVED = 0 AND PARENT_ID > 0";
                if (!RemotePayrollHelper.getInstance().isUserPayrollManager())
                {
                    conditionString = conditionString.concat(" AND IS_ACTIVE = 1");
                }
                childJobList = jobDao.queryRaw(conditionString, conditionArgs);

                AppConstants.SORT_TYPE sortTypeTemp = (sortType == AppConstants.SORT_TYPE.BY_CODE) ? AppConstants.SORT_TYPE.BY_PARENT_CODE : sortType;
                Collections.sort(childJobList, new JobListSort(sortTypeTemp));
            }
        }
        catch (Exception excp)
        {
            // After an error the lists keep whatever was loaded before it, and the hierarchy and
            // status steps still run on them.
            LogUtility.printErrorMessage(CLASS_TAG, excp);
        }

        List<Job> tempJobList = new ArrayList<>();
        List<Job> tempChildJobList = new ArrayList<>();
        // Hierarchy mode: 0 = parents and children, 1 = parents only, 2 = children only
        int jobHierarchyMode = RemotePayrollHelper.getInstance().getSelectedGroup().getJobHierarchyMode();

        // Get both Parent and Child list.
        for (Job parentJob : parentJobList)
        {
            // Hierarchy mode comes from the selected group in RemotePayrollHelper, not
            // payrollGroup. Example: parents A (id 1) and B (id 2), children c1 (parent 1) and c2
            // (parent 9, not loaded). Mode 0 gives A, c1, B, c2; mode 1 gives A, B; mode 2 gives
            // c1, c2.
            if (jobHierarchyMode == 1 || jobHierarchyMode == 0)
            {
                tempJobList.add(parentJob);
            }

            if (jobHierarchyMode == 0 || jobHierarchyMode == 2)
            {
                for (Job childJob : childJobList)
                {
                    if (childJob.getParentId() == parentJob.getId())
                    {
                        tempJobList.add(childJob);
                        tempChildJobList.add(childJob);
                    }
                }
            }
        }

        // Children whose parent is not in the parent list are appended at the end in their sorted
        // order. tempChildJobList records the children already placed under a parent, so none are
        // added twice.
        if (jobHierarchyMode == 0 || jobHierarchyMode == 2)
        {
            for (Job childJob : childJobList)
            {
                if (!tempChildJobList.contains(childJob))
                {
                    tempJobList.add(childJob);
                }
            }
        }

        // Two boolean settings, read by their keys, decide whether unstarted and completed jobs
        // appear.
        boolean includeUnstarted = DaoHelper.getInstance().getBooleanValue("751b42cb-17d4-4d37-9a8e-a72400fe176a");
        boolean includeCompleted = DaoHelper.getInstance().getBooleanValue("a84a78a9-1838-4e60-9cce-a4b50102fac9");

        for (Job job : tempJobList)
        {
            // Jobs with a null status are left out in every mode. The status string is parsed as
            // an integer and mapped to a JobStatus.
            if (job.getStatus() != null)
            {
                boolean addToList = false;
                AppConstants.JobStatus jobStatus = AppConstants.JobStatus.fromInteger(Integer.parseInt(job.getStatus()));

                // Both settings on: every job is shown. Only unstarted on: Closed and Complete are
                // dropped. Only completed on: Unstarted is dropped. Neither on: all three are
                // dropped. For example, a Complete job is hidden when only unstarted is on.
                if ((includeUnstarted && includeCompleted))
                {
                    addToList = true;
                }
                else if (includeUnstarted && !includeCompleted)
                {
                    if (jobStatus != AppConstants.JobStatus.Closed && jobStatus != AppConstants.JobStatus.Complete)
                    {
                        addToList = true;
                    }
                }
                else if (!includeUnstarted && includeCompleted)
                {
                    if (jobStatus != AppConstants.JobStatus.Unstarted)
                    {
                        addToList = true;
                    }
                }
                else// "!includeUnstarted && !includeCompleted"
                {
                    if (jobStatus != AppConstants.JobStatus.Closed && jobStatus != AppConstants.JobStatus.Complete && jobStatus != AppConstants.JobStatus.Unstarted)
                    {
                        addToList = true;
                    }
                }

                if (addToList)
                {
                    GenericPikerAdapterData adapterData = new GenericPikerAdapterData();
                    adapterData.setEntity(job);

                    // Marks the preselected job. In multiple mode selectedEntityId stays at its
                    // default, so the rows from multipleSelectionList are not marked here.
                    if (selectedEntityId == job.getId())
                    {
                        adapterData.setSelected(true);
                    }

                    entityList.add(adapterData);
                }
            }
        }
    }

    /**
     * With no payroll group, all unarchived employees are listed, active ones only for
     * non-managers. With a group, managers get the group's unarchived employees through
     * GROUP_TO_EMPLOYEE, and other users get RemotePayrollHelper's active employee list for the
     * group.
     */
    private void getActiveEmployeeList()
    {
        entityList.clear();
        List<Employee> employeeList = new ArrayList<>();
        try
        {
            EmployeeDao employeeDao = DaoHelper.getInstance().getDaoSession().getEmployeeDao();
            if (payrollGroup == null)
            {
                employeeList = RemotePayrollHelper.getInstance().isUserPayrollManager() ? employeeDao.queryBuilder().where(EmployeeDao.Properties.IsArchived.in("FALSE")).list() : employeeDao.queryBuilder().where(EmployeeDao.Properties.IsArchived.in("FALSE"), EmployeeDao.Properties.IsActive.in("TRUE")).list();
            }
            else
            {
                String conditionString = "WHERE _id IN (SELECT EMPLOYEE_ID AS _id FROM GROUP_TO_EMPLOYEE WHERE GROUP_ID =" + " ?) AND IS_ARCHIVED = 0";
                //Users who are not Payroll Managers get the active employees of the group only
                employeeList = RemotePayrollHelper.getInstance().isUserPayrollManager() ? employeeDao.queryRaw(conditionString, String.valueOf(payrollGroup.getId())) : RemotePayrollHelper.getInstance().getActiveEmployeeListForGroup();
            }
        }
        catch (Exception excp)
        {
            LogUtility.printErrorMessage(CLASS_TAG, excp);
        }

        for (Employee employee : employeeList)
        {
            GenericPikerAdapterData adapterData = new GenericPikerAdapterData();
            adapterData.setEntity(employee);
            if (selectedEntityId == employee.getId())
            {
                adapterData.setSelected(true);
            }

            entityList.add(adapterData);
        }
    }

    /**
     * Lists the active equipment of the group selected in RemotePayrollHelper, not payrollGroup.
     * It shows nothing when no group is selected.
     */
    private void getActiveEquipmentList()
    {
        entityList.clear();
        GenericPikerAdapterData adapterData;
        try
        {
            Groups group = RemotePayrollHelper.getInstance().getSelectedGroup();
            if (group != null)
            {
                for (Equipment equipment : group.getActiveEquipmentListForGroup())
                {
                    adapterData = new GenericPikerAdapterData();
                    adapterData.setEntity(equipment);
                    if (selectedEntityId == equipment.getId())
                    {
                        adapterData.setSelected(true);
                    }
                    entityList.add(adapterData);
                }
            }
        }
        catch (Exception excp)
        {
            LogUtility.printErrorMessage(CLASS_TAG, excp);
        }
    }

    /**
     * Loads pay types through their group memberships. It does not clear entityList itself and
     * relies on retrieveGenericEntityList having done so.
     */
    private void getActivePayTypeList()
    {
        List<PayTypeGroupMembership> payTypeGroupMembershipList;
        List<PayType> payTypeList = new ArrayList<>();
        try
        {
            PayTypeGroupMembershipDao payTypeGroupMembershipDao = DaoHelper.getInstance().getDaoSession().getPayTypeGroupMembershipDao();

            // Selects membership rows, aliased T, whose pay type is unarchived and whose pay type
            // group is assigned to the bound group id. GROUP BY PAY_TYPE_ID leaves one row per pay
            // type, so a pay type in two assigned groups appears once.
            String query = "WHERE T.PAY_TYPE_ID IN (SELECT _id AS PAY_TYPE_ID FROM PAY_TYPE WHERE IS_ARCHIVED = 0) AND ? IN (SELECT GROUP_ID FROM PAY_TYPE_GROUP_ASSIGNMENT WHERE PAY_TYPE_GROUP_RELATION_ID = T.PAY_TYPE_GROUP_ID) GROUP BY PAY_TYPE_ID";
            String[] queryStringArgs = {String.valueOf(payrollGroup.getId())};
            payTypeGroupMembershipList = payTypeGroupMembershipDao.queryRawCreate(query, queryStringArgs).list();

            for (PayTypeGroupMembership payTypeGroupMembership : payTypeGroupMembershipList)
            {
                payTypeList.add(payTypeGroupMembership.getPayType());
            }
        }
        catch (Exception excp)
        {
            LogUtility.printErrorMessage(CLASS_TAG, excp);
        }

        for (PayType payType : payTypeList)
        {
            GenericPikerAdapterData adapterData = new GenericPikerAdapterData();
            adapterData.setEntity(payType);

            if (selectedEntityId == payType.getId())
            {
                adapterData.setSelected(true);
            }

            entityList.add(adapterData);
        }
    }

    /**
     * Lists the pay type groups reached through payrollGroup's assignments. Assignments whose pay
     * type group is null are skipped.
     */
    private void getActivePayTypeGroupList()
    {
        List<PayTypeGroup> payTypeGroupList = new ArrayList<>();
        try
        {
            List<PayTypeGroupAssignment> groupAssignmentList = payrollGroup.getPayTypeGroupAssignmentList();

            for (PayTypeGroupAssignment groupAssignment : groupAssignmentList)
            {
                PayTypeGroup payTypeGroup = groupAssignment.getPayTypeGroup();
                if (payTypeGroup != null)
                {
                    payTypeGroupList.add(payTypeGroup);
                }
            }
        }
        catch (Exception excp)
        {
            LogUtility.printErrorMessage(CLASS_TAG, excp);
        }

        for (PayTypeGroup group : payTypeGroupList)
        {
            GenericPikerAdapterData adapterData = new GenericPikerAdapterData();
            adapterData.setEntity(group);

            if (selectedEntityId == group.getId())
            {
                adapterData.setSelected(true);
            }

            entityList.add(adapterData);
        }
    }

    /**
     * Lists the cost codes of job selectedParentId. On the permitted path, a non-group, unarchived
     * cost code is kept only if its standard cost code id is among the group's permitted ones;
     * non-managers also get active ones only.
     */
    private void getCostCodeList()
    {
        // Only groups with restricted cost code access on a job that has categories use the permitted standard cost codes.
        if (payrollGroup.getCanAccessAllCostCodes() || !hasJobCategories())
        {
            getCostCodeForAllAccess();
            return;
        }

        List<CostCode> costCodeList = new ArrayList<>();
        List<StandardCostCode> standardCostCodeList = payrollGroup.getGroupPermissionStandardCostCode(false, true);

        try
        {
            // Collects the permitted standard cost code ids. With none permitted the list stays
            // empty and the IN condition below matches nothing.
            List<Long> ids = new ArrayList<>();
            if (standardCostCodeList != null && !standardCostCodeList.isEmpty())
            {
                for (StandardCostCode standardCostCode : standardCostCodeList)
                {
                    ids.add(standardCostCode.getId());
                }
            }
            CostCodeDao costCodeDao = DaoHelper.getInstance().getDaoSession().getCostCodeDao();
            // JobRelationId.in(selectedParentId) with a single value acts as an equality test on
            // the parent job.
            costCodeList = RemotePayrollHelper.getInstance().isUserPayrollManager() ? costCodeDao.queryBuilder().where(CostCodeDao.Properties.IsGroupCode.in("FALSE"), CostCodeDao.Properties.IsArchived.in("FALSE"), CostCodeDao.Properties.JobRelationId.in(selectedParentId), CostCodeDao.Properties.StandardCostCodeRelationId.in(ids)).list() :
                    costCodeDao.queryBuilder().where(CostCodeDao.Properties.IsGroupCode.in("FALSE"), CostCodeDao.Properties.IsArchived.in("FALSE"), CostCodeDao.Properties.IsActive.in("TRUE"), CostCodeDao.Properties.JobRelationId.in(selectedParentId), CostCodeDao.Properties.StandardCostCodeRelationId.in(ids)).list();
        }
        catch (Exception excp)
        {
            LogUtility.printErrorMessage(CLASS_TAG, excp);
        }

        for (CostCode costCode : costCodeList)
        {
            GenericPikerAdapterData adapterData = new GenericPikerAdapterData();
            adapterData.setEntity(costCode);

            if (selectedEntityId == costCode.getId())
            {
                adapterData.setSelected(true);
            }

            entityList.add(adapterData);
        }
    }

    /*Different logic for getting Cost Code*/
    private void getCostCodeForAllAccess()
    {
        // Builds the cost code list in stages, each limited to cost codes of job selectedParentId
        // and deduplicated with contains. Permissions here come from the group selected in
        // RemotePayrollHelper rather than payrollGroup.
        List<CostCode> costCodeList = new ArrayList<>();
        try
        {
            Groups groups = RemotePayrollHelper.getInstance().getSelectedGroup();
            // Needs the parent job to exist. If it does not, the exception is logged and no cost
            // code rows are added.
            Job groupByJob = DaoHelper.getInstance().getJob(selectedParentId);
            List<CostCode> groupByJobCostCodeList = groupByJob.getCostCodeList();

            // Stage one collects the non-group cost codes of the job that are reached through the
            // group's permitted standard categories.
            List<StandardCategory> standardCategoryList = groups.getGroupPermissionStandardCategory(false, true);
            for (StandardCategory standardCategory : standardCategoryList)
            {
                List<Category> categories = standardCategory.getCategoryList();
                for (Category category : categories)
                {
                    CostCode costCode = category.getCostCode();
                    if (!costCodeList.contains(costCode) && groupByJobCostCodeList.contains(costCode) && !costCode.getIsGroupCode())
                    {
                        costCodeList.add(costCode);
                    }
                }
            }

            // The later stages run only when stage one found nothing.
            if (costCodeList.isEmpty())
            {
                // When the group is limited to some categories and the job has categories, only
                // cost codes with a labor category are taken. Otherwise all active, unarchived,
                // non-group cost codes of the job are taken.
                if (!groups.getCanAccessAllCategories() && groupByJob.hasCategories())
                {
                    CostCodeDao costCodeDao = DaoHelper.getInstance().getDaoSession().getCostCodeDao();
                    List<CostCode> activeCostCodeList = costCodeDao.queryBuilder().where
                            (CostCodeDao.Properties.IsGroupCode.eq("FALSE"),
                                    CostCodeDao.Properties.IsArchived.eq("FALSE"),
                                    CostCodeDao.Properties.IsActive.eq("TRUE"),
                                    CostCodeDao.Properties.JobRelationId.eq(selectedParentId)).list();

                    // Payroll managers check the job's non-group, unarchived cost codes including
                    // inactive ones; other users check only the active list queried just above.
                    List<CostCode> tempCostCodeList = RemotePayrollHelper.getInstance().isUserPayrollManager() ? DaoHelper.getInstance().getDaoSession().getCostCodeDao().queryBuilder().
                            where(CostCodeDao.Properties.IsGroupCode.eq("FALSE"),
                                    CostCodeDao.Properties.IsArchived.eq("FALSE"),
                                    CostCodeDao.Properties.JobRelationId.eq(selectedParentId)).list() : activeCostCodeList;

                    for (CostCode costCode : tempCostCodeList)
                    {
                        boolean hasLaborCategory = false;
                        List<Category> categoryList = costCode.getCategoryList();
                        if (categoryList != null && !categoryList.isEmpty())
                        {
                            for (Category category : categoryList)
                            {
                                // A cost code counts when any of its categories has a standard
                                // category whose accumulation is "Labor" or "Labour" in any case.
                                // For example, "LABOR" qualifies and "Material" does not.
                                if (category.getStandardCategory() != null && category.getStandardCategory().getAccumulation() != null && (category.getStandardCategory().getAccumulation().equalsIgnoreCase("Labor") || category.getStandardCategory().getAccumulation().equalsIgnoreCase("Labour")))
                                {
                                    hasLaborCategory = true;
                                    break;
                                }
                            }
                        }

                        if (hasLaborCategory)
                        {
                            costCodeList.add(costCode);
                        }
                    }
                }
                else
                {
                    CostCodeDao costCodeDao = DaoHelper.getInstance().getDaoSession().getCostCodeDao();
                    costCodeList = costCodeDao.queryBuilder().where
                            (CostCodeDao.Properties.IsGroupCode.eq("FALSE"),
                                    CostCodeDao.Properties.IsArchived.eq("FALSE"),
                                    CostCodeDao.Properties.IsActive.eq("TRUE"),
                                    CostCodeDao.Properties.JobRelationId.eq(selectedParentId)).list();
                }

                // Next stage: adds the job's non-group cost codes that belong to the group's
                // permitted standard cost codes.
                List<StandardCostCode> standardCostCodeList = groups.getGroupPermissionStandardCostCode(false, true);
                for (StandardCostCode standardCostCode : standardCostCodeList)
                {
                    List<CostCode> standardCostCodes = standardCostCode.getCostCodeList();
                    for (CostCode costCode : standardCostCodes)
                    {
                        if (!costCodeList.contains(costCode) && groupByJobCostCodeList.contains(costCode) && !costCode.getIsGroupCode())
                        {
                            costCodeList.add(costCode);
                        }
                    }
                }

                // Last stage: adds the job's cost codes reached through permitted standard
                // categories again. This pass has no group-code condition.
                for (StandardCategory standardCategory : standardCategoryList)
                {
                    List<Category> gCategories = standardCategory.getCategoryList();
                    for (Category category : gCategories)
                    {
                        CostCode costCode = category.getCostCode();
                        if (!costCodeList.contains(costCode) && groupByJobCostCodeList.contains(costCode))
                        {
                            costCodeList.add(costCode);
                        }
                    }
                }
            }
        }
        catch (Exception excp)
        {
            LogUtility.printErrorMessage(CLASS_TAG, excp);
        }

        for (CostCode costCode : costCodeList)
        {
            GenericPikerAdapterData adapterData = new GenericPikerAdapterData();
            adapterData.setEntity(costCode);

            if (selectedEntityId == costCode.getId())
            {
                adapterData.setSelected(true);
            }

            entityList.add(adapterData);
        }
    }

    /**
     * Groups with access to all cost codes list every unarchived standard cost code, active ones
     * only for non-managers. Other groups load each standard cost code named in
     * GROUP_PERMISSION_TO_STANDARD_COST_CODE by id.
     */
    private void getStandardCostCodeList()
    {
        List<StandardCostCode> standardCostCodeList = new ArrayList<>();
        try
        {
            StandardCostCodeDao standardCostCodeDao = DaoHelper.getInstance().getDaoSession().getStandardCostCodeDao();
            if (payrollGroup.getCanAccessAllCostCodes())
            {
                standardCostCodeList = RemotePayrollHelper.getInstance().isUserPayrollManager() ? standardCostCodeDao.queryBuilder().where(StandardCostCodeDao.Properties.IsArchived.in("FALSE")).list() : standardCostCodeDao.queryBuilder().where(StandardCostCodeDao.Properties.IsArchived.in("FALSE"), StandardCostCodeDao.Properties.IsActive.in("TRUE")).list();
            }
            else
            {
                List<GroupPermissionToStandardCostCode> groupPermissionToStandardCostCodeList = DaoHelper.getInstance().getDaoSession().getGroupPermissionToStandardCostCodeDao().queryBuilder().where(GroupPermissionToStandardCostCodeDao.Properties.GroupPermissionId.in(payrollGroup.getId())).list();
                StandardCostCode standardCostCode;
                for (GroupPermissionToStandardCostCode groupPermissionToStandardCostCode : groupPermissionToStandardCostCodeList)
                {
                    standardCostCode = standardCostCodeDao.load(groupPermissionToStandardCostCode.getStandardCostCodeId());
                    standardCostCodeList.add(standardCostCode);
                }
            }
        }
        catch (Exception excp)
        {
            LogUtility.printErrorMessage(CLASS_TAG, excp);
        }

        for (StandardCostCode _standardCostCode : standardCostCodeList)
        {
            GenericPikerAdapterData adapterData = new GenericPikerAdapterData();
            adapterData.setEntity(_standardCostCode);

            if (selectedEntityId == _standardCostCode.getId())
            {
                adapterData.setSelected(true);
            }

            entityList.add(adapterData);
        }
    }

    /**
     * Same pattern for standard categories. A restricted group with no permission rows yields an
     * empty list.
     */
    private void getStandardCategoryList()
    {
        List<StandardCategory> standardCategoryList = new ArrayList<>();
        try
        {
            StandardCategoryDao standardCategoryDao = DaoHelper.getInstance().getDaoSession().getStandardCategoryDao();
            if (payrollGroup.getCanAccessAllCategories())
            {
                standardCategoryList = RemotePayrollHelper.getInstance().isUserPayrollManager() ? standardCategoryDao.queryBuilder().where(StandardCategoryDao.Properties.IsArchived.in("FALSE")).list() : standardCategoryDao.queryBuilder().where(StandardCategoryDao.Properties.IsArchived.in("FALSE"), StandardCategoryDao.Properties.IsActive.in("TRUE")).list();
            }
            else
            {
                List<GroupPermissionToStandardCategory> gptscList;
                gptscList = DaoHelper.getInstance().getDaoSession().getGroupPermissionToStandardCategoryDao().queryBuilder().where(GroupPermissionToStandardCategoryDao.Properties.GroupPermissionId.in(payrollGroup.getId())).list();
                if (gptscList != null && !gptscList.isEmpty())
                {
                    StandardCategory standardCategory;
                    for (GroupPermissionToStandardCategory gptsc : gptscList)
                    {
                        standardCategory = standardCategoryDao.load(gptsc.getStandardCategoryId());
                        standardCategoryList.add(standardCategory);
                    }
                }
            }
        }
        catch (Exception excp)
        {
            LogUtility.printErrorMessage(CLASS_TAG, excp);
        }

        for (StandardCategory standardCategory : standardCategoryList)
        {
            GenericPikerAdapterData adapterData = new GenericPikerAdapterData();
            adapterData.setEntity(standardCategory);

            if (selectedEntityId == standardCategory.getId())
            {
                adapterData.setSelected(true);
            }

            entityList.add(adapterData);
        }
    }

    /**
     * Lists the categories whose CostCodeId equals selectedEntityId; the same field then marks the
     * selected row. Non-managers see active categories only.
     */
    private void getCategoryList()
    {
        List<Category> categoryList = new ArrayList<>();
        try
        {

            CategoryDao categoryDao = DaoHelper.getInstance().getDaoSession().getCategoryDao();
            if (payrollGroup.getCanAccessAllCategories())
            {
                categoryList = RemotePayrollHelper.getInstance().isUserPayrollManager() ? categoryDao.queryBuilder().where(CategoryDao.Properties.IsArchived.eq("FALSE"), CategoryDao.Properties.CostCodeId.eq(selectedEntityId)).list() : categoryDao.queryBuilder().where(CategoryDao.Properties.IsArchived.eq("FALSE"), CategoryDao.Properties.IsActive.eq("TRUE"), CategoryDao.Properties.CostCodeId.eq(selectedEntityId)).list();
            }
            else
            {
                if (RemotePayrollHelper.getInstance().isUserPayrollManager())
                {
                    categoryList = categoryDao.queryBuilder().where(CategoryDao.Properties.IsArchived.eq("FALSE"), CategoryDao.Properties.CostCodeId.eq(selectedEntityId)).list();
                }
                else
                {
                    categoryList = categoryDao.queryBuilder().where(CategoryDao.Properties.IsArchived.eq("FALSE"), CategoryDao.Properties.IsActive.eq("TRUE"), CategoryDao.Properties.CostCodeId.eq(selectedEntityId)).list();
                }
                // Keep only the categories whose standard category is permitted for the group
                List<Category> categoryListCopy = new ArrayList<>();
                // Iterates a copy while removing from the original, and index tracks the position
                // in the original. For example, with [c1 ok, c2 not permitted, c3 ok], c1 moves
                // index to 1, c2 is removed at 1 and index stays 1, and c3 moves it to 2.
                categoryListCopy.addAll(categoryList);
                List<StandardCategory> standardCategoryList = payrollGroup.getGroupPermissionStandardCategory(false, true);
                if (standardCategoryList != null && !standardCategoryList.isEmpty())
                {
                    int index = 0;
                    for (Category category : categoryListCopy)
                    {
                        boolean isValid = false;
                        for (StandardCategory standardCategory : standardCategoryList)
                        {
                            if (category.getStandardCategory().getId().equals(standardCategory.getId()))
                            {
                                isValid = true;
                                break;
                            }
                        }

                        if (!isValid)
                        {
                            categoryList.remove(index);
                        }
                        else
                        {
                            index++;
                        }
                    }
                }
                else
                {
                    // A restricted group with no permitted standard categories gets no categories
                    // at all.
                    categoryList.clear();
                }
            }
        }
        catch (Exception excp)
        {
            LogUtility.printErrorMessage(CLASS_TAG, excp);
        }

        for (Category category : categoryList)
        {
            GenericPikerAdapterData adapterData = new GenericPikerAdapterData();
            adapterData.setEntity(category);

            if (selectedEntityId == category.getId())
            {
                adapterData.setSelected(true);
            }

            entityList.add(adapterData);
        }
    }

    /**
     * Groups with access to all certified classes get every unarchived one, active only for
     * non-managers. Other groups load each class listed for the group in the permission table by
     * its id.
     */
    private void getActiveCertifiedClassList()
    {
        List<CertifiedClass> certifiedClassList = new ArrayList<>();
        try
        {
            CertifiedClassDao certifiedClassDao = DaoHelper.getInstance().getDaoSession().getCertifiedClassDao();
            if (payrollGroup.getCanAccessAllCertifiedClasses())
            {
                certifiedClassList = RemotePayrollHelper.getInstance().isUserPayrollManager() ? certifiedClassDao.queryBuilder().where(CertifiedClassDao.Properties.IsArchived.in("FALSE")).list() : certifiedClassDao.queryBuilder().where(CertifiedClassDao.Properties.IsArchived.in("FALSE"), CertifiedClassDao.Properties.IsActive.in("TRUE")).list();
            }
            else
            {
                List<GroupPermissionToCertifiedClasses> groupPermissionToCertifiedClassesList;

                groupPermissionToCertifiedClassesList = DaoHelper.getInstance().getDaoSession().getGroupPermissionToCertifiedClassesDao().queryBuilder().where(GroupPermissionToCertifiedClassesDao.Properties.GroupPermissionId.in(payrollGroup.getId())).list();

                for (GroupPermissionToCertifiedClasses groupPermissionToCertifiedClasses : groupPermissionToCertifiedClassesList)
                {
                    long cId = groupPermissionToCertifiedClasses.getCertifiedClassId();
                    if (certifiedClassDao != null)
                    {
                        CertifiedClass certifiedClass = certifiedClassDao.load(cId);
                        certifiedClassList.add(certifiedClass);
                    }
                }
            }
        }
        catch (Exception excp)
        {
            LogUtility.printErrorMessage(CLASS_TAG, excp);
        }

        for (CertifiedClass certifiedClass : certifiedClassList)
        {
            GenericPikerAdapterData adapterData = new GenericPikerAdapterData();
            adapterData.setEntity(certifiedClass);

            if (selectedEntityId == certifiedClass.getId())
            {
                adapterData.setSelected(true);
            }

            entityList.add(adapterData);
        }
    }

    private void getActiveGeneralLedgerAccountList()
    {
        List<GeneralLedgerAccount> generalLedgerAccountList = new ArrayList<>();
        try
        {
            GeneralLedgerAccountDao generalLedgerAccountDao = DaoHelper.getInstance().getDaoSession().getGeneralLedgerAccountDao();
            if (payrollGroup.getCanAccessAllGeneralLedgerAccounts())
            {
                generalLedgerAccountList = RemotePayrollHelper.getInstance().isUserPayrollManager() ? generalLedgerAccountDao.queryBuilder().where(GeneralLedgerAccountDao.Properties.IsArchived.in("FALSE")).list() : generalLedgerAccountDao.queryBuilder().where(GeneralLedgerAccountDao.Properties.IsArchived.in("FALSE"), GeneralLedgerAccountDao.Properties.IsActive.in("TRUE")).list();
            }
            else
            {
                List<GroupPermissionToGeneralLedgerAccount> permissionToGeneralLedgerAccountList;

                permissionToGeneralLedgerAccountList = DaoHelper.getInstance().getDaoSession().getGroupPermissionToGeneralLedgerAccountDao().queryBuilder().where(GroupPermissionToGeneralLedgerAccountDao.Properties.GroupPermissionId.in(payrollGroup.getId())).list();

                for (GroupPermissionToGeneralLedgerAccount invoiceBatchStatus : permissionToGeneralLedgerAccountList)
                {
                    long cId = invoiceBatchStatus.getGeneralLedgerAccountId();
                    if (generalLedgerAccountDao != null)
                    {
                        GeneralLedgerAccount generalLedgerAccount = generalLedgerAccountDao.load(cId);
                        generalLedgerAccountList.add(generalLedgerAccount);
                    }
                }
            }
        }
        catch (Exception excp)
        {
            LogUtility.printErrorMessage(CLASS_TAG, excp);
        }

        for (GeneralLedgerAccount generalLedgerAccount : generalLedgerAccountList)
        {
            GenericPikerAdapterData adapterData = new GenericPikerAdapterData();
            adapterData.setEntity(generalLedgerAccount);

            if (selectedEntityId == generalLedgerAccount.getId())
            {
                adapterData.setSelected(true);
            }

            entityList.add(adapterData);
        }
    }

    /**
     * Builds general ledger account rows as parents, each followed by its children, with orphaned
     * children at the end. Unlike jobs there is no hierarchy mode or status filter, and children
     * use the same sort type as parents.
     */
    private void getActiveGeneralLedgerAccountList(AppConstants.SORT_TYPE sortType)
    {
        entityList.clear();
        List<GeneralLedgerAccount> parentGlaList = new ArrayList<>();
        List<GeneralLedgerAccount> childGlaList = new ArrayList<>();

        try
        {
            GeneralLedgerAccountDao generalLedgerAccountDao = DaoHelper.getInstance().getDaoSession().getGeneralLedgerAccountDao();
            if (payrollGroup.getCanAccessAllGeneralLedgerAccounts())
            {
                if (RemotePayrollHelper.getInstance().isUserPayrollManager())
                {
                    // Payroll managers also see inactive accounts, both here and in the restricted
                    // raw queries below.
                    parentGlaList = generalLedgerAccountDao.queryBuilder().where(GeneralLedgerAccountDao.Properties.IsArchived.in("FALSE"), GeneralLedgerAccountDao.Properties.ParentId.eq(0)).list();
                }
                else
                {
                    parentGlaList = generalLedgerAccountDao.queryBuilder().where(GeneralLedgerAccountDao.Properties.IsArchived.in("FALSE"), GeneralLedgerAccountDao.Properties.IsActive.in("TRUE"), GeneralLedgerAccountDao.Properties.ParentId.eq(0)).list();
                }
                Collections.sort(parentGlaList, new GeneralLedgerAccountListSort(sortType));

                if (RemotePayrollHelper.getInstance().isUserPayrollManager())
                {
                    childGlaList = generalLedgerAccountDao.queryBuilder().where(GeneralLedgerAccountDao.Properties.IsArchived.in("FALSE"), GeneralLedgerAccountDao.Properties.ParentId.notEq(0)).list();
                }
                else
                {
                    childGlaList = generalLedgerAccountDao.queryBuilder().where(GeneralLedgerAccountDao.Properties.IsArchived.in("FALSE"), GeneralLedgerAccountDao.Properties.IsActive.in("TRUE"), GeneralLedgerAccountDao.Properties.ParentId.notEq(0)).list();
                }
                Collections.sort(childGlaList, new GeneralLedgerAccountListSort(sortType));
            }
            else
            {
                // Restricted groups read GROUP_PERMISSION_TO_GENERAL_LEDGER_ACCOUNT with the group
                // id bound as the parameter. The same argument array serves both the parent and
                // the child query.
                String conditionString = "WHERE _id IN (SELECT GENERAL_LEDGER_ACCOUNT_ID AS _id FROM GROUP_PERMISSION_TO_GENERAL_LEDGER_ACCOUNT WHERE GROUP_PERMISSION_ID =" + " ?) AND IS_ARCHIVED = 0 AND PARENT_ID = 0";
                if (!RemotePayrollHelper.getInstance().isUserPayrollManager())
                {
                    conditionString = conditionString.concat(" AND IS_ACTIVE = 1");
                }
                String[] conditionArgs = {String.valueOf(payrollGroup.getId())};
                parentGlaList = generalLedgerAccountDao.queryRaw(conditionString, conditionArgs);
                Collections.sort(parentGlaList, new GeneralLedgerAccountListSort(sortType));

                conditionString = "WHERE _id IN (SELECT GENERAL_LEDGER_ACCOUNT_ID AS _id FROM GROUP_PERMISSION_TO_GENERAL_LEDGER_ACCOUNT WHERE GROUP_PERMISSION_ID =" + " ?) AND IS_ARCHIVED = 0 AND PARENT_ID > 0";
                if (!RemotePayrollHelper.getInstance().isUserPayrollManager())
                {
                    conditionString = conditionString.concat(" AND IS_ACTIVE = 1");
                }
                childGlaList = generalLedgerAccountDao.queryRaw(conditionString, conditionArgs);
                Collections.sort(childGlaList, new GeneralLedgerAccountListSort(sortType));
            }
        }
        catch (Exception excp)
        {
            LogUtility.printErrorMessage(CLASS_TAG, excp);
        }

        List<GeneralLedgerAccount> tempGlaList = new ArrayList<>();
        List<GeneralLedgerAccount> tempChildGlaList = new ArrayList<>();

        // Get both Parent and Child list.
        for (GeneralLedgerAccount parentGla : parentGlaList)
        {
            tempGlaList.add(parentGla);

            for (GeneralLedgerAccount childGla : childGlaList)
            {
                if (childGla.getParentId() == parentGla.getId())
                {
                    tempGlaList.add(childGla);
                    tempChildGlaList.add(childGla);
                }
            }
        }

        // Children whose parent is not among the loaded parents are appended after all parent
        // groups.
        for (GeneralLedgerAccount childGla : childGlaList)
        {
            if (!tempChildGlaList.contains(childGla))
            {
                tempGlaList.add(childGla);
            }
        }

        for (GeneralLedgerAccount generalLedgerAccount : tempGlaList)
        {
            GenericPikerAdapterData adapterData = new GenericPikerAdapterData();
            adapterData.setEntity(generalLedgerAccount);

            if (selectedEntityId == generalLedgerAccount.getId())
            {
                adapterData.setSelected(true);
            }

            entityList.add(adapterData);
        }
    }

    /**
     * Groups with access to all departments list every unarchived department, active only for
     * non-managers. Other groups load each department listed for the group by id.
     */
    private void getActiveDepartmentList()
    {
        List<Department> departmentList = new ArrayList<>();
        try
        {
            DepartmentDao departmentDao = DaoHelper.getInstance().getDaoSession().getDepartmentDao();
            if (payrollGroup.getCanAccessAllDepartments())
            {
                departmentList = RemotePayrollHelper.getInstance().isUserPayrollManager() ? departmentDao.queryBuilder().where(DepartmentDao.Properties.IsArchived.in("FALSE")).list() : departmentDao.queryBuilder().where(DepartmentDao.Properties.IsArchived.in("FALSE"), DepartmentDao.Properties.IsActive.in("TRUE")).list();
            }
            else
            {
                List<GroupPermissionToDepartments> gptdList;
                gptdList = DaoHelper.getInstance().getDaoSession().getGroupPermissionToDepartmentsDao().queryBuilder().where(GroupPermissionToDepartmentsDao.Properties.GroupPermissionId.in(payrollGroup.getId())).list();
                for (GroupPermissionToDepartments gptd : gptdList)
                {
                    long deptartmentId = gptd.getDepartmentId();
                    if (departmentDao != null)
                    {
                        Department department = departmentDao.load(deptartmentId);
                        departmentList.add(department);
                    }
                }
            }
        }
        catch (Exception excp)
        {
            LogUtility.printErrorMessage(CLASS_TAG, excp);
        }

        for (Department department : departmentList)
        {
            GenericPikerAdapterData adapterData = new GenericPikerAdapterData();
            adapterData.setEntity(department);

            if (selectedEntityId == department.getId())
            {
                adapterData.setSelected(true);
            }

            entityList.add(adapterData);
        }
    }

    /**
     * Same pattern for shifts, through GROUP_PERMISSION_TO_SHIFTS rows for the group.
     */
    private void getActiveShiftList()
    {
        List<Shift> shiftList = new ArrayList<>();
        try
        {
            ShiftDao shiftDao = DaoHelper.getInstance().getDaoSession().getShiftDao();
            if (payrollGroup.getCanAccessAllShifts())
            {
                shiftList = RemotePayrollHelper.getInstance().isUserPayrollManager() ? shiftDao.queryBuilder().where(ShiftDao.Properties.IsArchived.in("FALSE")).list() : shiftDao.queryBuilder().where(ShiftDao.Properties.IsArchived.in("FALSE"), ShiftDao.Properties.IsActive.in("TRUE")).list();
            }
            else
            {
                List<GroupPermissionToShifts> gptsList;

                gptsList = DaoHelper.getInstance().getDaoSession().getGroupPermissionToShiftsDao().queryBuilder().where(GroupPermissionToShiftsDao.Properties.GroupPermissionId.in(payrollGroup.getId())).list();

                for (GroupPermissionToShifts gpts : gptsList)
                {
                    long sId = gpts.getShiftId();
                    if (shiftDao != null)
                    {
                        Shift shift = shiftDao.load(sId);
                        shiftList.add(shift);
                    }
                }
            }
        }
        catch (Exception excp)
        {
            LogUtility.printErrorMessage(CLASS_TAG, excp);
        }

        for (Shift shift : shiftList)
        {
            GenericPikerAdapterData adapterData = new GenericPikerAdapterData();

            if (selectedEntityId == shift.getId())
            {
                adapterData.setSelected(true);
            }

            adapterData.setEntity(shift);
            entityList.add(adapterData);
        }
    }

    /**
     * Same pattern for labor unions, through the group's union permission rows.
     */
    private void getActiveLaborUnionList()
    {
        List<LaborUnion> laborUnionList = new ArrayList<>();
        try
        {
            LaborUnionDao laborUnionDao = DaoHelper.getInstance().getDaoSession().getLaborUnionDao();
            if (payrollGroup.getCanAccessAllUnions())
            {
                laborUnionList = RemotePayrollHelper.getInstance().isUserPayrollManager() ? laborUnionDao.queryBuilder().where(LaborUnionDao.Properties.IsArchived.in("FALSE")).list() : laborUnionDao.queryBuilder().where(LaborUnionDao.Properties.IsArchived.in("FALSE"), LaborUnionDao.Properties.IsActive.in("TRUE")).list();
            }
            else
            {
                List<GroupPermissionToLaborUnion> groupPermissionToLaborUnionList;

                groupPermissionToLaborUnionList = DaoHelper.getInstance().getDaoSession().getGroupPermissionToLaborUnionDao().queryBuilder().where(GroupPermissionToLaborUnionDao.Properties.GroupPermissionId.in(payrollGroup.getId())).list();

                for (GroupPermissionToLaborUnion groupPermissionToLaborUnion : groupPermissionToLaborUnionList)
                {
                    long laborUnionId = groupPermissionToLaborUnion.getLaborUnionId();
                    if (laborUnionDao != null)
                    {
                        LaborUnion laborUnion = laborUnionDao.load(laborUnionId);
                        laborUnionList.add(laborUnion);
                    }
                }
            }
        }
        catch (Exception excp)
        {
            LogUtility.printErrorMessage(CLASS_TAG, excp);
        }

        for (LaborUnion laborUnion : laborUnionList)
        {
            GenericPikerAdapterData adapterData = new GenericPikerAdapterData();
            adapterData.setEntity(laborUnion);
            if (selectedEntityId == laborUnion.getId())
            {
                adapterData.setSelected(true);
            }
            entityList.add(adapterData);
        }
    }

    /**
     * Same pattern for union locals. Afterwards the rows are narrowed to the parent union when one
     * is given.
     */
    private void getActiveLaborUnionLocalList()
    {
        List<LaborUnionLocal> laborUnionLocalList = new ArrayList<>();
        try
        {
            LaborUnionLocalDao laborUnionLocalDao = DaoHelper.getInstance().getDaoSession().getLaborUnionLocalDao();
            if (payrollGroup.getCanAccessAllUnionLocals())
            {
                laborUnionLocalList = RemotePayrollHelper.getInstance().isUserPayrollManager() ? laborUnionLocalDao.queryBuilder().where(LaborUnionLocalDao.Properties.IsArchived.in("FALSE")).list() : laborUnionLocalDao.queryBuilder().where(LaborUnionLocalDao.Properties.IsArchived.in("FALSE"), LaborUnionLocalDao.Properties.IsActive.in("TRUE")).list();
            }
            else
            {
                List<GroupPermissionToLaborUnionLocal> groupPermissionToLaborUnionLocalList;

                groupPermissionToLaborUnionLocalList = DaoHelper.getInstance().getDaoSession().getGroupPermissionToLaborUnionLocalDao().queryBuilder().where(GroupPermissionToLaborUnionLocalDao.Properties.GroupPermissionId.in(payrollGroup.getId())).list();

                for (GroupPermissionToLaborUnionLocal groupPermissionToLaborUnionLocal : groupPermissionToLaborUnionLocalList)
                {
                    long laborUnionLocalId = groupPermissionToLaborUnionLocal.getLaborUnionLocalId();
                    if (laborUnionLocalDao != null)
                    {
                        LaborUnionLocal laborUnionLocal = laborUnionLocalDao.load(laborUnionLocalId);
                        laborUnionLocalList.add(laborUnionLocal);
                    }
                }
            }
        }
        catch (Exception excp)
        {
            LogUtility.printErrorMessage(CLASS_TAG, excp);
        }

        for (LaborUnionLocal laborUnionLocal : laborUnionLocalList)
        {
            // A nonzero parent keeps only the locals of that union. For example, with
            // selectedParentId 7 a local with union relation 7 is kept and one with 8 is skipped.
            if ((selectedParentId != 0) && (laborUnionLocal.getLaborUnionRelationId() != selectedParentId))
                continue;

            GenericPikerAdapterData adapterData = new GenericPikerAdapterData();
            adapterData.setEntity(laborUnionLocal);
            if (selectedEntityId == laborUnionLocal.getId())
            {
                adapterData.setSelected(true);
            }
            entityList.add(adapterData);
        }
    }

    /**
     * Same pattern for union classes, narrowed below to the parent local when one is given.
     */
    private void getActiveLaborUnionClassList()
    {
        List<LaborUnionClass> laborUnionClassList = new ArrayList<>();
        try
        {
            LaborUnionClassDao laborUnionClassDao = DaoHelper.getInstance().getDaoSession().getLaborUnionClassDao();
            if (payrollGroup.getCanAccessAllUnionClasses())
            {
                laborUnionClassList = RemotePayrollHelper.getInstance().isUserPayrollManager() ? laborUnionClassDao.queryBuilder().where(LaborUnionClassDao.Properties.IsArchived.in("FALSE")).list() : laborUnionClassDao.queryBuilder().where(LaborUnionClassDao.Properties.IsArchived.in("FALSE"), LaborUnionClassDao.Properties.IsActive.in("TRUE")).list();
            }
            else
            {
                List<GroupPermissionToLaborUnionClass> groupPermissionToLaborUnionClassList;

                groupPermissionToLaborUnionClassList = DaoHelper.getInstance().getDaoSession().getGroupPermissionToLaborUnionClassDao().queryBuilder().where(GroupPermissionToLaborUnionClassDao.Properties.GroupPermissionId.in(payrollGroup.getId())).list();

                for (GroupPermissionToLaborUnionClass groupPermissionToLaborUnionClass : groupPermissionToLaborUnionClassList)
                {
                    long laborUnionClassId = groupPermissionToLaborUnionClass.getLaborUnionClassId();
                    if (laborUnionClassDao != null)
                    {
                        LaborUnionClass laborUnionClass = laborUnionClassDao.load(laborUnionClassId);
                        laborUnionClassList.add(laborUnionClass);
                    }
                }
            }
        }
        catch (Exception excp)
        {
            LogUtility.printErrorMessage(CLASS_TAG, excp);
        }

        for (LaborUnionClass laborUnionClass : laborUnionClassList)
        {
            // A nonzero parent keeps only the classes whose local relation id equals
            // selectedParentId; 0 keeps them all.
            if ((selectedParentId != 0) && (laborUnionClass.getLaborUnionLocalRelationId() != selectedParentId))
                continue;

            GenericPikerAdapterData adapterData = new GenericPikerAdapterData();
            adapterData.setEntity(laborUnionClass);
            if (selectedEntityId == laborUnionClass.getId())
            {
                adapterData.setSelected(true);
            }
            entityList.add(adapterData);
        }
    }

    /**
     * Lists the payroll groups returned by RemotePayrollHelper, with no permission or active
     * filter.
     */
    private void getPayRollGroupList()
    {
        List<Groups> groupsList = new ArrayList<>();

        try
        {
            groupsList = RemotePayrollHelper.getInstance().getPayrollGroups();
        }
        catch (Exception excp)
        {
            LogUtility.printErrorMessage(CLASS_TAG, excp);
        }

        for (Groups group : groupsList)
        {
            GenericPikerAdapterData adapterData = new GenericPikerAdapterData();
            adapterData.setEntity(group);

            if (selectedEntityId == group.getId())
            {
                adapterData.setSelected(true);
            }

            entityList.add(adapterData);
        }
    }

    /**
     * Lists every unarchived revenue code, with no group permission or active filter.
     */
    private void getActiveRevenueCodeList()
    {
        List<RevenueCode> revenueCodeList = new ArrayList<>();

        try
        {
            revenueCodeList = DaoHelper.getInstance().getDaoSession().getRevenueCodeDao().queryBuilder().where(RevenueCodeDao.Properties.IsArchived.in("FALSE")).list();
        }
        catch (Exception excp)
        {
            LogUtility.printErrorMessage(CLASS_TAG, excp);
        }

        for (RevenueCode revenueCode : revenueCodeList)
        {
            GenericPikerAdapterData adapterData = new GenericPikerAdapterData();

            //The revenue code with the selected id is shown as selected.
            if (selectedEntityId == revenueCode.getId())
            {
                adapterData.setSelected(true);
            }

            adapterData.setEntity(revenueCode);
            entityList.add(adapterData);
        }
    }

    // Checks whether any category belongs to a cost code of the selected parent job
    private boolean hasJobCategories()
    {
        try
        {
            // Without a parent job it returns false without querying.
            if (selectedParentId > 0)
            {
                Job itemJob = DaoHelper.getInstance().getDaoSession().getJobDao().load(selectedParentId);
                // Loads every category and compares the job of each one's cost code with the
                // parent job by server key, ignoring case. It returns true on the first match, so
                // the cost grows with the total number of categories.
                List<Category> categoryList = DaoHelper.getInstance().getDaoSession().getCategoryDao().loadAll();

                if (categoryList != null)
                {
                    for (Category category : categoryList)
                    {
                        CostCode costCode = category.getCostCode();
                        if (costCode != null)
                        {
                            Job selectedJob = costCode.getJob();
                            if (selectedJob != null && selectedJob.getServerKey().equalsIgnoreCase(itemJob.getServerKey()))
                                return true;
                        }
                    }
                }
            }
        }
        catch (Exception excp)
        {
            LogUtility.printErrorMessage(CLASS_TAG, excp);
        }

        return false;
    }

    /**
     * Sends the query to the server for job and account pickers. Submit calls it with hideKeyboard
     * false, having hidden the keyboard itself; the timer's onFinish calls it with true. It
     * returns true when the query was handled.
     */
    private boolean executeOnlineSearch(String query, boolean hideKeyboard)
    {
        if (hideKeyboard)
        {
            View layoutView = getView();
            SearchView searchView = layoutView.findViewById(R.id.search_view);
            Utility.hideSoftKeyboard(getApplicationContext(), searchView.getWindowToken());
        }

        if (pickerEntityType == DatabaseEntity.JOB || pickerEntityType == DatabaseEntity.GENERAL_LEDGER_ACCOUNT)
        {
            //Discard the previous search text.
            if (previousSearchText.equalsIgnoreCase(query))
                return false;

            // Stored before the request methods check the network, so the same text is not sent
            // again even when nothing was queued.
            previousSearchText = query;

            if (pickerEntityType == DatabaseEntity.JOB)
            {
                initiateSearchRequestForJob(query);
            }
            else if (pickerEntityType == DatabaseEntity.GENERAL_LEDGER_ACCOUNT)
            {
                initiateSearchRequestForGeneralLedgerAccount(query);
            }

            // The progress bar appears only if a request was actually queued.
            if (isWebRequestInProgress)
                showProgressBar();
        }
        else
        {
            return false;
        }
        return true;
    }
    //endregion

    private class EntityPickerAdapter extends BaseAdapterEx implements Filterable
    {
        /**
         * Adapter over GenericPikerAdapterData rows: entityList holds every row and filterList the
         * rows currently shown. sortType decides which text view gets the name and which gets the
         * code.
         */
        private AppConstants.SORT_TYPE sortType;
        private LayoutInflater layoutInflater;
        /**
         * After setEntityList this is the fragment's own list object, so changes the fragment
         * makes to that list show up here.
         */
        private List<GenericPikerAdapterData> entityList;
        /**
         * Rows currently displayed. It is replaced by each filter result and reset to the full
         * list by setEntityList.
         */
        private List<GenericPikerAdapterData> filterList;
        private DatabaseEntity pickerEntityType;
        private OnFilterResultListener onFilterResultListener;

        /**
         * Starts with empty lists and UNKNOWN type until the fragment calls the setters.
         */
        EntityPickerAdapter(Context context, AppConstants.SORT_TYPE sortType)
        {
            this.sortType = sortType;
            layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.entityList = new ArrayList<>();
            filterList = new ArrayList<>();
            pickerEntityType = DatabaseEntity.UNKNOWN;
        }

        public void setEntityList(List<GenericPikerAdapterData> entityList)
        {
            // Both fields point at the given list, so the view is unfiltered until the next filter
            // pass.
            this.entityList = entityList;
            filterList = entityList;
        }

        public void setPickerEntityType(DatabaseEntity pickerEntityType)
        {
            this.pickerEntityType = pickerEntityType;
        }

        public void setSortType(AppConstants.SORT_TYPE sortType)
        {
            this.sortType = sortType;
        }

        public void setOnFilterResultListener(OnFilterResultListener onFilterResultListener)
        {
            this.onFilterResultListener = onFilterResultListener;
        }

        @Override
        public int getCount()
        {
            // Reports 0 rows for a null or empty filtered list.
            if (filterList == null || filterList.isEmpty())
            {
                return 0;
            }

            return filterList.size();
        }

        @Override
        public Object getItem(int position)
        {
            // Returns null when nothing is shown; otherwise position must lie within filterList.
            if (filterList == null || filterList.isEmpty())
            {
                return null;
            }
            return filterList.get(position);
        }

        @Override
        public long getItemId(int position)
        {
            // Uses the position as the row id, since rows have no stable id here.
            return position;
        }

        /**
         * Inflates and configures a row once and keeps its views in a ViewHolder stored in the
         * view tag. Type-specific settings made at inflation stay with the row when it is
         * recycled.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            ViewHolder holder;
            View view = convertView;

            if (view == null)
            {
                view = layoutInflater.inflate(R.layout.single_row_generic_entity_picker, parent, false);
                setCustomFont(view);

                holder = new ViewHolder();
                holder.typeTextView = view.findViewById(R.id.item_type_text_view);

                // The type label appears for pay types, as a filled circle in the icon font, and
                // for jobs and accounts, as white "Job", "Sub" or "Acc" text set below.
                if (pickerEntityType == DatabaseEntity.PAY_TYPE || pickerEntityType == DatabaseEntity.JOB || pickerEntityType == DatabaseEntity.GENERAL_LEDGER_ACCOUNT)
                {
                    holder.typeTextView.setVisibility(View.VISIBLE);
                    if (pickerEntityType == DatabaseEntity.PAY_TYPE)
                    {
                        holder.typeTextView.setTextSize(25);
                        holder.typeTextView.setText(R.string.filled_circle);
                        holder.typeTextView.setTypeface(RemotePayrollHelper.getInstance().getAwesomeFont());
                    }
                    else
                    {
                        holder.typeTextView.setTextColor(Color.WHITE);
                        holder.typeTextView.setTextSize(16f);
                        holder.typeTextView.setPadding(2, 2, 2, 2);
                    }
                }

                holder.codeTextView = view.findViewById(R.id.item_code_text_view);
                holder.nameTextView = view.findViewById(R.id.item_name_text_view);
                holder.checkedTextView = view.findViewById(R.id.check_mark_text_view);
                holder.checkedTextView.setTypeface(RemotePayrollHelper.getInstance().getAwesomeFont());
                // The check mark starts hidden and is shown below only for selected rows.
                holder.checkedTextView.setVisibility(View.GONE);

                view.setTag(holder);
            }

            holder = (ViewHolder) view.getTag();
            String name;
            String code;

            // Reads from filterList, so the position refers to the filtered rows.
            GenericPikerAdapterData adapterData = filterList.get(position);

            if (adapterData.isSelected())
            {
                holder.checkedTextView.setVisibility(View.VISIBLE);
            }
            else
            {
                holder.checkedTextView.setVisibility(View.GONE);
            }

            IPickerEntity entity = adapterData.getEntity();
            name = entity.getName();
            code = entity.getCode();

            if (pickerEntityType == DatabaseEntity.PAY_TYPE)
            {
                PayType payType = (PayType) entity;
                name = payType.getDesc();
                // Pay types show their description as the name and tint the circle with the color
                // string stored on the pay type.
                holder.typeTextView.setTextColor(Color.parseColor(payType.getColor()));
            }

            if (pickerEntityType == DatabaseEntity.JOB || pickerEntityType == DatabaseEntity.COST_CODE || pickerEntityType == DatabaseEntity.CATEGORY || pickerEntityType == DatabaseEntity.STANDARD_COST_CODE || pickerEntityType == DatabaseEntity.STANDARD_CATEGORY || pickerEntityType == DatabaseEntity.GENERAL_LEDGER_ACCOUNT)
            {
                // These types show the code with a "#" prefix. Sub jobs and sub accounts replace
                // it with their display code below.
                code = "#" + entity.getCode();
            }

            if (pickerEntityType == DatabaseEntity.JOB)
            {
                Job job = (Job) entity;
                // A job counts as a sub job only when both its parent code and its parent object
                // are set. It then shows its display code and display name.
                if (job.getParentCode() != null && job.getParent() != null)
                {
                    holder.typeTextView.setText("Sub");
                    code = job.getDisplayCode();
                    name = job.getDisplayName();
                }
                else
                {
                    holder.typeTextView.setText("Job");
                }
            }
            else if (pickerEntityType == DatabaseEntity.GENERAL_LEDGER_ACCOUNT)
            {
                GeneralLedgerAccount generalLedgerAccount = (GeneralLedgerAccount) entity;
                if (generalLedgerAccount.getParentCode() != null && generalLedgerAccount.getParent() != null)
                {
                    holder.typeTextView.setText("Sub");
                    code = generalLedgerAccount.getDisplayCode();
                    name = generalLedgerAccount.getDisplayName();
                }
                else
                {
                    holder.typeTextView.setText("Acc");
                }
            }
            else if (pickerEntityType == DatabaseEntity.EMPLOYEE)
            {
                Employee employee = (Employee) entity;
                holder.codeTextView.setText("(#" + employee.getCode() + ")");
            }
            else if (pickerEntityType == DatabaseEntity.PAY_ROLL_GROUP)
            {
                Groups group = (Groups) entity;
                holder.codeTextView.setText(group.getName());
            }

            // Code order puts the name in the name view and the code in the code view; name order
            // swaps them. For example, a job with code 100 and name Road shows "Road" and "#100"
            // in code order, and "#100" and "Road" in name order.
            if (sortType == AppConstants.SORT_TYPE.BY_CODE)
            {
                holder.nameTextView.setText(name);

                if (pickerEntityType == DatabaseEntity.EMPLOYEE)
                {
                    Employee employee = (Employee) entity;
                    holder.codeTextView.setText("(#" + employee.getCode() + ")");
                }
                else if (pickerEntityType == DatabaseEntity.PAY_ROLL_GROUP)
                {
                    // Payroll groups show their name in the code view. In code order the name view
                    // is hidden but still takes its space.
                    holder.nameTextView.setVisibility(View.INVISIBLE);
                }
                else
                {
                    holder.codeTextView.setText(code);
                }
            }
            else
            {
                if (pickerEntityType == DatabaseEntity.EMPLOYEE)
                {
                    Employee employee = (Employee) entity;
                    holder.nameTextView.setText("(#" + employee.getCode() + ")");
                }
                else
                {
                    holder.nameTextView.setText(code);
                }
                holder.codeTextView.setText(name);
            }

            if (pickerEntityType == DatabaseEntity.PAY_TYPE_GROUP)
            {
                // Pay type group rows leave the name view blank in either order.
                holder.nameTextView.setText("");
            }

            return view;
        }

        @Override
        public Filter getFilter()
        {
            // A new Filter is created on every call, so each text change gets its own filter.
            // The list is copied on the calling thread so the worker iterates its own copy.
            final List<GenericPikerAdapterData> sourceList = new ArrayList<>(entityList);
            return new Filter()
            {
                @Override
                protected void publishResults(CharSequence query, FilterResults filterResults)
                {
                    // Runs on the UI thread. A result replaces filterList and redraws; a null
                    // result marks the data invalid. The listener is told the query in both cases.
                    if (filterResults != null)
                    {
                        filterList = (List<GenericPikerAdapterData>) filterResults.values;
                        notifyDataSetChanged();
                    }
                    else
                    {
                        notifyDataSetInvalidated();
                    }
                    
                    if (onFilterResultListener != null)
                    {
                        onFilterResultListener.onFilterComplete(query.toString());
                    }
                }

                @Override
                protected FilterResults performFiltering(CharSequence query)
                {
                    // An empty query returns the adapter's full entityList, not the copy, so
                    // clearing the search shows every row.
                    List<GenericPikerAdapterData> displayedEntityList = entityList;
                    FilterResults results = new FilterResults();

                    if (!TextUtils.isEmpty(query))
                    {
                        List<GenericPikerAdapterData> tempList = new ArrayList<>();
                        // The query and every compared field are lowercased with the default
                        // locale, which makes the substring match case-insensitive.
                        String queryString = query.toString().toLowerCase(Locale.getDefault());
                        String code;
                        String name;
                        String description;
                        String parentName;
                        String parentCode;
                        
                        for (GenericPikerAdapterData adapterData : sourceList)
                        {
                            IPickerEntity entity = adapterData.getEntity();
                            // Rows without an entity are skipped and never match.
                            if (entity == null)
                                continue;

                            code = entity.getCode();
                            name = entity.getName();
                            description = entity.getDesc();
                            parentName = "";
                            parentCode = "";

                            // If a name exists, a row matches on its name or parent name and
                            // otherwise on its code or parent code. If the name is empty, the
                            // description is tried, then the code. For example, query "ab" matches
                            // job "Road" under parent "Abbey", and job "Pipe" with code "AB12".
                            if (!Utility.isEmpty(name))
                            {
                                if (entity instanceof Job)
                                {
                                    Job job = (Job) entity;
                                    parentName = job.getParent() != null ? job.getParent().getName() : "";
                                }
                                else if (entity instanceof GeneralLedgerAccount)
                                {
                                    GeneralLedgerAccount generalLedgerAccount = (GeneralLedgerAccount) entity;
                                    parentName = generalLedgerAccount.getParent() != null ? generalLedgerAccount.getParent().getName() : "";
                                }

                                name = name.toLowerCase(Locale.getDefault());
                                parentName = parentName.toLowerCase(Locale.getDefault());
                                if (name.contains(queryString) || parentName.contains(queryString))
                                {
                                    tempList.add(adapterData);
                                }
                                else if (!Utility.isEmpty(code))
                                {
                                    // Fall back to the code and the parent code
                                    if (entity instanceof Job)
                                    {
                                        Job job = (Job) entity;
                                        parentCode = job.getParent() != null ? job.getParent().getCode() : "";
                                    }
                                    else if (entity instanceof GeneralLedgerAccount)
                                    {
                                        GeneralLedgerAccount generalLedgerAccount = (GeneralLedgerAccount) entity;
                                        parentCode = generalLedgerAccount.getParent() != null ? generalLedgerAccount.getParent().getCode() : "";
                                    }

                                    code = code.toLowerCase(Locale.getDefault());
                                    parentCode = parentCode.toLowerCase(Locale.getDefault());
                                    if (code.contains(queryString) || parentCode.contains(queryString))
                                    {
                                        tempList.add(adapterData);
                                    }
                                }
                            }
                            else
                            {
                                if (!Utility.isEmpty(description))
                                {
                                    description = description.toLowerCase(Locale.getDefault());
                                    if (description.contains(queryString))
                                    {
                                        tempList.add(adapterData);
                                    }
                                }
                                else
                                {
                                    if (!Utility.isEmpty(code) && code.toLowerCase(Locale.getDefault()).contains(queryString))
                                    {
                                        tempList.add(adapterData);
                                    }
                                }
                            }
                        }

                        // For a non-empty query only the matching rows are published.
                        displayedEntityList = tempList;
                    }

                    results.values = displayedEntityList;
                    results.count = displayedEntityList.size();

                    return results;
                }
            };
        }
    }

    /**
     * Countdown that shows the remaining seconds in the online search message and sends the stored
     * query when it ends. start(searchText, message) stores both before starting the timer.
     */
    private class CountDownTimerEx extends CountDownTimer
    {
        /**
         * Set by start and cleared by cancelTimer, so cancelTimer skips a timer that was never
         * started.
         */
        private boolean isStarted;
        private String searchText;
        private String message;

        public CountDownTimerEx(long millisInFuture, long countDownInterval)
        {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long l)
        {
            // Integer division turns the remaining milliseconds into whole seconds; for example,
            // 3998 ms shows 3. The message already holds the match count, so only the seconds
            // placeholder is filled here.
            onlineSearchMessageView.setText(String.format(message, (l / 1000)));
        }

        @Override
        public void onFinish()
        {
            // Shows 0 and then sends the query, hiding the keyboard. A query equal to
            // previousSearchText is not sent again.
            onlineSearchMessageView.setText(String.format(message, 0));
            executeOnlineSearch(searchText, true);
        }

        public CountDownTimerEx start(String searchText, String message)
        {
            this.searchText = searchText;
            this.message = message;
            isStarted = true;
            // Calls CountDownTimer's no-argument start, not this two-argument method.
            this.start();
            return this;
        }

        public void cancelTimer()
        {
            // Cancels only a timer marked as started and resets the mark.
            if (isStarted)
            {
                this.cancel();
                isStarted = false;
            }
        }
    }

    /**
     * Row views found once at inflation and kept in the row's tag so that getView can reuse them.
     */
    private class ViewHolder
    {
        AppCompatTextView nameTextView;
        AppCompatTextView codeTextView;
        AppCompatTextView checkedTextView;
        /**
         * Configured only for pay type, job and account pickers; for other types it keeps the
         * layout's defaults.
         */
        AppCompatTextView typeTextView;
    }
}
