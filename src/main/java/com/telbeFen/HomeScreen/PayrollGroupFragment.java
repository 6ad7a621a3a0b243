/*
 * Lets the user pick a payroll group from the groups held by RemotePayrollHelper, as a dialog on
 * tablets and as a full screen on phones. The list is sorted by code on creation and can be
 * searched by name. It can also be re-sorted through a sort option dialog and refreshed through a
 * sync screen; those report back to onActivityResult under request codes 1001 and 102, registered
 * with setFragmentResultListener. Picking a row, or pressing clear when that button is enabled,
 * sends a result with setFragmentResult and then closes the screen. The search text is kept in a
 * field, so a recreated view restores both the query and the filter.
 */
package com.telbeFen.HomeScreen;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SearchView;

import com.global.utility.Utility;
import com.telbeFen.AppConstants;
import com.telbeFen.Comparator.GroupListSort;
import com.telbeFen.Database.Groups;
import com.telbeFen.Generic.SortOptionFragment;
import com.telbeFen.Helper.RemotePayrollHelper;
import com.telbeFen.R;
import com.telbeFen.Settings.SynchronizationProgressFragment;
import com.telbeFen.SyncHelper.MainSyncManager;
import com.telbeFen.Widgets.BaseActivity;
import com.telbeFen.Widgets.DialogFragmentEx;

import java.util.Collections;
import java.util.List;

public class PayrollGroupFragment extends DialogFragmentEx {

    public static final String CLASS_TAG = PayrollGroupFragment.class.getSimpleName();

    /**
     * Groups from the helper, sorted in place; the adapter holds this same list object.
     */
    private List<Groups> groupList;

    private PayrollGroupAdapter payRollGroupAdapter;

    /**
     * Id that gets the check mark. The value 0 means none was passed in, and initView then falls
     * back to the helper's selected group.
     */
    private long selectedGroupId;

    private boolean isShowClearOption;
    private boolean isShowSyncButton = true;

    /**
     * Last query typed. It is applied again after the list is rebuilt or re-sorted, so the shown
     * rows stay filtered.
     */
    private String mSearchText;

    /**
     * Remembers the last chosen sort, so a refresh sorts the new list the same way.
     */
    private boolean mIsSortByName;

    public void setSelectedGroupId(long selectedGroupId) {
        this.selectedGroupId = selectedGroupId;
    }

    /**
     * Must be called before the view is built, because initView reads both flags only then.
     * Turning the clear option on hides the refresh (sync) button, and turning it off shows that
     * button.
     */
    public void setShowClearOption(boolean showClearOption) {
        isShowClearOption = showClearOption;
        this.isShowSyncButton = !showClearOption;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, R.layout.fragment_payroll_group, container, false);

        if (BaseActivity.isTablet) {
            setStyle(1, R.drawable.dialog_background_default, false);
        }

        initView(view);
        return view;
    }

    private void initView(View view) {
        SearchView searchView=(SearchView)view.findViewById(R.id.group_search_view);
        searchView.setOnClickListener(this);
        searchView.setOnQueryTextListener(this);

        // Restores a query kept in the field. Passing false means the query is set without being
        // submitted, and clearFocus drops the focus the expansion requested.
        if(!Utility.isEmpty(mSearchText)) {
            searchView.onActionViewExpanded();
            searchView.setQuery(mSearchText,false);
            searchView.clearFocus();
        }

        AppCompatButton refreshButton= (AppCompatButton) view.findViewById(R.id.refresh_button);
        if(isShowSyncButton) {
            refreshButton.setTypeface(RemotePayrollHelper.getInstance().getAwesomeFont());
            refreshButton.setOnClickListener(this);
        }
        else {
            refreshButton.setVisibility(View.GONE);
        }

        AppCompatButton sortButton=(AppCompatButton) view.findViewById(R.id.sort_button);
        sortButton.setTypeface(RemotePayrollHelper.getInstance().getAwesomeFont());
        sortButton.setOnClickListener(this);

        if (BaseActivity.isTablet) {
            AppCompatTextView dismissButton = (AppCompatTextView) view.findViewById(R.id.dismiss_button);
            dismissButton.setOnClickListener(this);
        }


        if(isShowClearOption) {
            AppCompatButton clearButton=(AppCompatButton) view.findViewById(R.id.clear_button);
            clearButton.setVisibility(View.VISIBLE);
            clearButton.setOnClickListener(this);
        }

        // A new adapter is made for each view, and the sort flag is reset to match the by-code
        // sort applied below.
        payRollGroupAdapter = new PayrollGroupAdapter(getApplicationContext());
        mIsSortByName = false;
        ListView payroolGroupListView = (ListView) view.findViewById(R.id.payroll_group_list);
        payroolGroupListView.setOnItemClickListener(this);
        payroolGroupListView.setAdapter(payRollGroupAdapter);

        groupList = RemotePayrollHelper.getInstance().getPayrollGroups();
        // Sort list according to code.
        if(groupList != null) {
            Collections.sort(groupList, new GroupListSort(AppConstants.SORT_TYPE.BY_CODE));

            // If the helper has no selected group either, the id stays 0.
            if(selectedGroupId == 0) {
                Groups groups = RemotePayrollHelper.getInstance().getSelectedGroup();
                if(groups != null) {
                    selectedGroupId = groups.getId();
                }
            }

            payRollGroupAdapter.setPayrollGroupList(groupList);
            payRollGroupAdapter.setLastSelectedGroupId(selectedGroupId);
            payRollGroupAdapter.notifyDataSetChanged();
            // The adapter now holds the whole list, so a restored query has to be filtered again.
            if(!Utility.isEmpty(mSearchText)) {
                onQueryTextChange(mSearchText);
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if(!BaseActivity.isTablet) {
            setActionBarTitle(getString(R.string.label_select_payroll_group));
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.refresh_button:
                onRefreshClick();
                break;
            case R.id.clear_button:
                onClearClick();
                break;
            case R.id.dismiss_button:
                onDismissClick();
                break;
            // A tap anywhere on the search view expands it.
            case R.id.group_search_view:
                ((SearchView) getView().findViewById(R.id.group_search_view)).onActionViewExpanded();
                break;
            case R.id.sort_button:
                onSortClick();
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Result of the group sync started in onRefreshClick.
            case 102:
                if (resultCode ==  Activity.RESULT_OK) {
                    // The list is fetched again and sorted in the last chosen order. Setting it on
                    // the adapter drops the filter, so the query runs again. Filtering is
                    // asynchronous: notifyDataSetChanged first redraws the full list, and the
                    // filtered rows replace it when publishResults runs.
                    groupList=RemotePayrollHelper.getInstance().getPayrollGroups();
                    if(groupList != null) {
                        Collections.sort(groupList, new GroupListSort(mIsSortByName ? AppConstants.SORT_TYPE.BY_NAME : AppConstants.SORT_TYPE.BY_CODE));
                    }
                    payRollGroupAdapter.setPayrollGroupList(groupList);
                    if(!Utility.isEmpty(mSearchText)) {
                        onQueryTextChange(mSearchText);
                    }
                    payRollGroupAdapter.notifyDataSetChanged();
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    showWarningDialog(getString(R.string.label_authentication_error), getString(R.string.msg_authentication_error));
                    MainSyncManager.getInstance().resetSync(true);
                }
                break;

            // Result of the sort option dialog opened in onSortClick. The extra is true for sort
            // by name, and false or absent for sort by code.
            case 1001:
                if(resultCode == Activity.RESULT_OK) {
                    // With no groups, or no data, the choice is ignored and mIsSortByName keeps
                    // its old value.
                    if(groupList != null && groupList.size() > 0 && data != null) {
                        boolean isSortByName = data.getBooleanExtra("IsSortByNameSelected", false);
                        mIsSortByName = isSortByName;
                        Collections.sort(groupList, new GroupListSort(isSortByName ? AppConstants.SORT_TYPE.BY_NAME : AppConstants.SORT_TYPE.BY_CODE));
                        payRollGroupAdapter.setSortType(isSortByName ? AppConstants.SORT_TYPE.BY_NAME : AppConstants.SORT_TYPE.BY_CODE);

                        // Sorting reorders the full list in place, but the shown list may be an
                        // earlier filter result, so the query runs again.
                        if(!Utility.isEmpty(mSearchText)) {
                            onQueryTextChange(mSearchText);
                        }
                        payRollGroupAdapter.notifyDataSetChanged();
                    }
                }
        }
    }

    @Override
    public boolean onQueryTextSubmit(String s) {
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        if(payRollGroupAdapter!=null) {
            mSearchText=newText;
            payRollGroupAdapter.getFilter().filter(mSearchText);
        }
        return true;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The position counts rows in the filtered list, so the group comes from the adapter
        // rather than from groupList.
        Groups selectedGroup = (Groups) payRollGroupAdapter.getItem(position);
        Intent selectedGroupData  = new Intent();
        selectedGroupData.putExtra("PayRollGroupId", selectedGroup.getId());
        selectedGroupData.putExtra("PayRollGroupName", selectedGroup.getName());
        selectedGroupData.putExtra("PayRollGroupServerKey", selectedGroup.getServerKey());
        setFragmentResult(Activity.RESULT_OK, selectedGroupData);
        // Phones pop the back stack and tablets dismiss the dialog, matching how the screen was
        // shown.
        if (!BaseActivity.isTablet) {
            getFragmentManager().popBackStack();
        } else {
            dismiss();
        }
    }

    private void onDismissClick() {
        if(BaseActivity.isTablet) {
            getDialog().dismiss();
        } else {
            getFragmentManager().popBackStack();
        }
    }

    private void onRefreshClick() {
        // The sync screen starts with both flags set and reports back under request code 102,
        // which onActivityResult handles.
        Bundle bundle = new Bundle();
        bundle.putBoolean("IsFromGroupSync", true);
        bundle.putBoolean("IsAuthenticateUser", true);
        SynchronizationProgressFragment synchronizationProgressFragment = new SynchronizationProgressFragment();
        synchronizationProgressFragment.setArguments(bundle);
        synchronizationProgressFragment.setFragmentResultListener(this, 102);
        // Tablets show the sync screen as a dialog; phones load it through loadFragment.
        if (BaseActivity.isTablet) {
            synchronizationProgressFragment.show(getFragmentManager(), SynchronizationProgressFragment.CLASS_TAG);
        } else {
            loadFragment(synchronizationProgressFragment, SynchronizationProgressFragment.CLASS_TAG, true);
        }
    }

    private void onClearClick() {
        Intent intent=new Intent();
        // The clear result carries only the IsClearClick flag and no group, so the caller can tell
        // it apart from a pick.
        intent.putExtra("IsClearClick",true);
        setFragmentResult(Activity.RESULT_OK,intent);
        if(BaseActivity.isTablet) {
            getDialog().dismiss();
        }
        else {
            getFragmentManager().popBackStack();
        }

    }

    private void onSortClick() {

        SortOptionFragment sortOptionFragment = new SortOptionFragment();
        // The chosen sort comes back under request code 1001.
        sortOptionFragment.setFragmentResultListener(this, 1001);
        sortOptionFragment.show(getFragmentManager(), SortOptionFragment.CLASS_TAG);
    }

}
