/*
 * Lets the user pick pay types for the labour detail report from a list grouped under pay type
 * group headings. It is shown as a dialog on tablets and as a full screen with an action bar and a
 * refresh menu item relabelled Clear on phones. Before creation the caller may pass the pay type
 * ids already selected and the payroll group ids to filter by; with no groups given, onCreate
 * fills in every payroll group from RemotePayrollHelper. Each onStart rebuilds the rows from the
 * database into the adapter. Each tap toggles a row and pushes the selection to the target
 * LabourDetailReportFragment, while Done and Clear also close the screen.
 */
package com.telbeFen.ReportSection.LaborDetail;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.widget.AppCompatButton;

import com.global.utility.LogUtility;
import com.telbeFen.AppConstants;
import com.telbeFen.Comparator.PayTypeGroupMembershipListSort;
import com.telbeFen.Database.DaoHelper;
import com.telbeFen.Database.Groups;
import com.telbeFen.Database.PayTypeGroupMembership;
import com.telbeFen.Database.PayTypeGroupMembershipDao;
import com.telbeFen.Helper.RemotePayrollHelper;
import com.telbeFen.HelperEntities.PayTypeDetailsRow;
import com.telbeFen.R;
import com.telbeFen.Widgets.BaseActivity;
import com.telbeFen.Widgets.DialogFragmentEx;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/* This is a Dialog Fragment class which is used to show pay type list */

public class PayTypeListFragment extends DialogFragmentEx
{
    public static final String CLASS_TAG = "PayTypeListFragment";
    /**
     * Pay type ids currently ticked; this same list object is passed to the caller on every
     * change, and onCreate replaces null with an empty list.
     */
    private List<Long> selectedPayTypeList;
    private PayTypeListAdapter payTypeListAdapter;
    /**
     * Payroll group ids whose pay types are listed; read in onStart, so it must be set before the
     * fragment starts.
     */
    private List<Long> selectedPayrollGroupIdList;

    public void setSelectedPayTypeList(List<Long> selectedPayTypeList)
    {
        this.selectedPayTypeList = selectedPayTypeList;
    }

    public void setSelectedPayrollGroupIdList(List<Long> selectedPayrollGroupIdList)
    {
        this.selectedPayrollGroupIdList = selectedPayrollGroupIdList;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        if(!BaseActivity.isTablet)
        {
            setHasOptionsMenu(true);
        }

        if(selectedPayTypeList == null)
        {
            selectedPayTypeList = new ArrayList<>();
        }

        if(selectedPayrollGroupIdList == null)
        {
            selectedPayrollGroupIdList = new ArrayList<>();
        }

        // Runs only when the caller gave no groups, so an explicit group filter is never widened
        // to all groups.
        if(selectedPayrollGroupIdList.size() == 0)
        {
            getAllPayRollGroups();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = super.onCreateView(inflater, R.layout.fragment_pay_type_list, container, false);

        if(BaseActivity.isTablet)
        {
            setStyle(1, R.drawable.dialog_background_default, true);
        }

        initView(view);
        return view;
    }

    private void initView(View view)
    {
        AppCompatButton doneButton = (AppCompatButton) view.findViewById(R.id.done);
        doneButton.setOnClickListener(this);
        payTypeListAdapter = new PayTypeListAdapter(getApplicationContext());
        ListView payTypeListView = (ListView) view.findViewById(R.id.pay_type_list_view);
        payTypeListView.setOnItemClickListener(this);
        payTypeListView.setAdapter(payTypeListAdapter);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        super.onCreateOptionsMenu(menu, inflater);

        if(!BaseActivity.isTablet)
        {
            inflater.inflate(R.menu.refresh_menu, menu);
            modifyOptionMenuItem(menu.findItem(R.id.menu_refresh), R.string.label_clear);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        if(!BaseActivity.isTablet)
        {
            showActionBar();
            setActionBarTitle(getString(R.string.label_select_pay_type));
        }
    }

    @Override
    public void onStart()
    {
        super.onStart();
        // Rebuilt on every start, so ids held in selectedPayTypeList are shown again as check
        // marks each time the screen returns.
        getPayTypeGroupMembershipList();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        PayTypeDetailsRow payTypeDetailsRow = (PayTypeDetailsRow) payTypeListAdapter.getItem(position);
        // Header rows are toggled too, but only pay type rows change selectedPayTypeList.
        payTypeDetailsRow.setIsClicked(!payTypeDetailsRow.getIsClicked());

        if(payTypeDetailsRow.getIsClicked() && !payTypeDetailsRow.isSectionHeaderEntry())
        {
            selectedPayTypeList.add(payTypeDetailsRow.getPayType().getId());
        }
        else if(!payTypeDetailsRow.isSectionHeaderEntry())
        {
            // Removes the first matching id, which an earlier tick added or the caller
            // preselected.
            selectedPayTypeList.remove(payTypeDetailsRow.getPayType().getId());
        }

        payTypeListAdapter.notifyDataSetChanged();
        // Sends without dismissing, so the report fragment sees each change while the list stays
        // open.
        sendResultToCaller(false);
    }

    @Override
    public void onClick(View view)
    {
        switch(view.getId())
        {
            case R.id.done:
                sendResultToCaller(true);
                break;
            case R.id.menu_refresh:
                // Clear empties the selection before sending; row flags are left as they are
                // because the screen closes next.
                selectedPayTypeList.clear();
                sendResultToCaller(true);
                break;
        }
    }

    private void sendResultToCaller(boolean isToBeDismissed)
    {
        // The target fragment must be a LabourDetailReportFragment, or this cast throws
        // ClassCastException.
        LabourDetailReportFragment labourDetailReportFragment = (LabourDetailReportFragment) getTargetFragmentEx();
        labourDetailReportFragment.setSelectedPayTypeIdList(selectedPayTypeList);
        Intent intent = new Intent();
        intent.putExtra("GenericEntityId", 0);
        setFragmentResult(Activity.RESULT_OK, intent);

        if(isToBeDismissed)
        {
            // Tablets show this screen as a dialog to dismiss, phones as a back stack entry to
            // pop.
            if(BaseActivity.isTablet)
            {
                getDialog().dismiss();
            }
            else
            {
                getFragmentManager().popBackStack();
            }
        }
    }

    /* action: Get pay type group membership list */

    private void getPayTypeGroupMembershipList()
    {
        try
        {
            PayTypeGroupMembershipDao payTypeGroupMembershipDao = DaoHelper.getInstance().getDaoSession().getPayTypeGroupMembershipDao();
            boolean isPayTypeIdPresentInList;

            List<PayTypeGroupMembership> payTypeGroupMembershipsTemp;
            List<PayTypeGroupMembership> payTypeGroupMembershipList = new ArrayList<>();

            for(Long groupId : selectedPayrollGroupIdList)
            {
                // For one payroll group, bound as the string parameter, returns memberships of
                // non-archived pay types whose pay type group is assigned to that group, one row
                // per pay type id.
                payTypeGroupMembershipsTemp = payTypeGroupMembershipDao.queryRawCreate("WHERE T.PAY_TYPE_ID IN (SELECT _id AS PAY_TYPE_ID FROM PAY_TYPE WHERE IS_ARCHIVED = 0) AND ? IN (SELECT GROUP_ID FROM PAY_TYPE_GROUP_ASSIGNMENT WHERE PAY_TYPE_GROUP_RELATION_ID = T.PAY_TYPE_GROUP_ID) GROUP BY PAY_TYPE_ID", String.valueOf(groupId)).list();

                for(PayTypeGroupMembership payTypeGroupMembershipTemp:payTypeGroupMembershipsTemp)
                {
                    isPayTypeIdPresentInList=false;

                    // A membership is added only if no collected membership's getPayTypeId()
                    // compares == to its own, so the first group in selectedPayrollGroupIdList
                    // that returns a pay type decides which membership, and so which pay type
                    // group, is kept for it.
                    for(PayTypeGroupMembership payTypeGroupMembership :payTypeGroupMembershipList)
                    {
                        if(payTypeGroupMembership.getPayTypeId()
                                == payTypeGroupMembershipTemp.getPayTypeId())
                        {
                           isPayTypeIdPresentInList=true;
                        }
                    }

                    if(!isPayTypeIdPresentInList)
                    {
                        payTypeGroupMembershipList.add(payTypeGroupMembershipTemp);
                    }
                }
            }
            
            // Get the sorted list
            Collections.sort(payTypeGroupMembershipList, new PayTypeGroupMembershipListSort(AppConstants.SORT_TYPE.BY_NAME));

            List<PayTypeDetailsRow> payTypeDetailsRows = new ArrayList<>();
            PayTypeDetailsRow payTypeDetailsRow;
            long currentPayTypeGroupId = 0L;
            PayTypeDetailsRow oldPayTypeDetailsRow = null;

            for(PayTypeGroupMembership payTypeGroupMembership : payTypeGroupMembershipList)
            {
                payTypeDetailsRow = new PayTypeDetailsRow();

                // currentPayTypeGroupId starts at 0, so the first entry opens a section unless its
                // group id is 0. After that a section opens at each change of group id between
                // consecutive sorted entries, so a group's entries sit under one header only if
                // the sort keeps them adjacent.
                if(currentPayTypeGroupId != payTypeGroupMembership.getPayTypeGroupId())
                {
                    currentPayTypeGroupId = payTypeGroupMembership.getPayTypeGroupId();

                    // oldPayTypeDetailsRow is only assigned from rows that are headers, and rows
                    // reaching that check never are, so it stays null and a header is added at
                    // every section start.
                    if(oldPayTypeDetailsRow == null)
                    {
                        PayTypeDetailsRow payTypeDetailsHeaderRow = new PayTypeDetailsRow();
                        payTypeDetailsHeaderRow.setSectionHeaderEntry(true);
                        payTypeDetailsHeaderRow.setPayTypeGroup(DaoHelper.getInstance().getPayTypeGroup(currentPayTypeGroupId));
                        payTypeDetailsRows.add(payTypeDetailsHeaderRow);
                    }

                    payTypeDetailsRow.setSectionFirstEntry(true);
                    payTypeDetailsRow.setPayType(DaoHelper.getInstance().getPayType(payTypeGroupMembership.getPayTypeId()));
                }
                else
                {
                    payTypeDetailsRow.setPayType(DaoHelper.getInstance().getPayType(payTypeGroupMembership.getPayTypeId()));
                }

                if(selectedPayTypeList != null)
                {
                    for(Long id : selectedPayTypeList)
                    {
                        // Ticks the row when any id in selectedPayTypeList compares == to its pay
                        // type id.
                        if(id == payTypeGroupMembership.getPayTypeId())
                        {
                            payTypeDetailsRow.setIsClicked(true);
                        }
                    }
                }

                // Each row here is a new object, so this duplicate check depends on how
                // PayTypeDetailsRow defines equals.
                if(!payTypeDetailsRows.contains(payTypeDetailsRow))
                {
                    payTypeDetailsRows.add(payTypeDetailsRow);
                }

                if(payTypeDetailsRow.isSectionHeaderEntry())
                {
                    oldPayTypeDetailsRow = payTypeDetailsRow;
                }
            }

            payTypeListAdapter.setPayTypeDetailsRows(payTypeDetailsRows);
            payTypeListAdapter.notifyDataSetChanged();
        }
        catch(Exception exception)
        {
            // On any failure the error is logged and the adapter keeps its previous rows.
            LogUtility.printErrorMessage(CLASS_TAG, exception);
        }
    }

    private void getAllPayRollGroups()
    {
        RemotePayrollHelper remotePayrollHelper = RemotePayrollHelper.getInstance();
        List<Groups> payrollGroupsList = remotePayrollHelper.getPayrollGroups();

        // With no payroll groups the filter stays empty, so getPayTypeGroupMembershipList runs no
        // query and the list shows nothing.
        if(payrollGroupsList == null)
        {
            return;
        }

        for(Groups groups : payrollGroupsList)
        {
            selectedPayrollGroupIdList.add(groups.getId());
        }
    }
}
