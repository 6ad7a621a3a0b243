/*
 * Drives the approval screen for one employee group: it loads per-employee approval summaries from
 * RemotePayrollHelper into EmployeeListAdapter, lets the user pick rows, and sends approve, deny,
 * promote or reclaim requests for either the picked employees or every eligible employee. Taps and
 * dialog results pass through onClick and onActivityResult into the two onApprovalActionClick
 * overloads, which queue web requests on BackgroundSyncManager. The shared counter
 * totalRequestInProgress blocks input while requests are pending. onSuccess and onFailure lower
 * it, and at zero the list reloads and controls unlock. A successful approval starts a time
 * download, and that download's success shows the result message.
 */
package com.telbeFen.Approval;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.appcompat.widget.AppCompatTextView;

import com.global.synchronization.WebServiceRequest;
import com.global.utility.DateConversion;
import com.global.utility.LogUtility;
import com.global.utility.Utility;
import com.telbeFen.AppConstants;
import com.telbeFen.AppPref;
import com.telbeFen.ApprovalSignature.ASApprovalAgreementActivity;
import com.telbeFen.DailyTimeCard.DailyTimeCardActivity;
import com.telbeFen.DailyTimeCardEx.DenyTimeDialog;
import com.telbeFen.Database.ApprovalPath;
import com.telbeFen.Database.DaoHelper;
import com.telbeFen.Database.Employee;
import com.telbeFen.Database.Groups;
import com.telbeFen.Database.Time;
import com.telbeFen.Database.User;
import com.telbeFen.Generic.Employee.EmployeeDetailFragment;
import com.telbeFen.Generic.Employee.QuickLookFragment;
import com.telbeFen.Helper.RemotePayrollHelper;
import com.telbeFen.HelperEntities.ApprovalRequestData;
import com.telbeFen.HelperEntities.ApprovalSummary;
import com.telbeFen.R;
import com.telbeFen.SyncHelper.BackgroundSyncManager;
import com.telbeFen.TimeEntry.TimeEntryActivity;
import com.telbeFen.WebAPI.ApprovalRequestForAllGroupEmployee;
import com.telbeFen.WebAPI.ApprovalRequestForGroupEmployee;
import com.telbeFen.WebAPI.DownloadEmployeeTime;
import com.telbeFen.WeeklyTimeCard.WeeklyTimeCardActivity;
import com.telbeFen.Widgets.BaseActivity;
import com.telbeFen.Widgets.BaseFragment;
import com.telbeFen.Widgets.CustomActionButton;
import com.telbeFen.Widgets.OptionMenuItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The type of the Fragment which represents the UI for the Approval screen.
 */
public class EmployeeListFragment extends BaseFragment
{
    /**
     * Used as the log tag in the error handlers below.
     */
    public static final String CLASS_TAG = EmployeeListFragment.class.getSimpleName();
    /**
     * Request code given to EntryOptionFragment in onItemLongClick; onActivityResult matches on it
     * to read the chosen option and the row position.
     */
    public static final int ENTITY_OPTIONS_FRAGMENT_REQUEST_CODE = 1002;

    /**
     * Created once in the constructor so that the same instance registered in onCreate can be
     * unregistered in onDestroy.
     */
    private final BroadcastReceiverEx networkChangeReceiver;
    /**
     * Built in initView; every row lookup goes through its getItem, so positions always refer to
     * the list it currently holds.
     */
    private EmployeeListAdapter employeeListAdapter;
    /**
     * The four permission flags are recomputed by checkTimeApprovalStatus at the start of each
     * refreshEmployeeTimeDetails. setActionButtonsEnable combines them with row statuses to enable
     * the bottom buttons.
     */
    private boolean canApprove;
    private boolean canPromote;
    private boolean canDeny;
    private boolean canReclaim;
    /**
     * Stays null until onCreateOptionsMenu runs, hence the null checks before it is toggled.
     */
    private OptionMenuItem refreshMenuButton;
    /**
     * True while an action targets every eligible employee rather than the user's picks. It
     * decides which request type is built and which success message is written. It is reset after
     * success, a refused permission, a cancelled result, or a failure that brings the counter to
     * zero.
     */
    private boolean isRequestForAllEmployee;
    /**
     * Set when onApprovalRequestSuccess starts a follow-up time download; the DownloadEmployeeTime
     * success then shows actionMessageText once and clears both fields.
     */
    private boolean timeDownloadAfterApprovalAction;
    private String actionMessageText;
    /**
     * Server key of the current group, resolved in onRefreshClick or refreshEmployeeTimeDetails;
     * onRefreshClick returns early when it is empty.
     */
    private String groupServerKey;
    /**
     * Local id of the group. 0 means none was passed in, and onRefreshClick then takes the
     * helper's selected group.
     */
    private long groupId;
    /**
     * Ensures onStart runs its non-interactive download only on the first start of this instance.
     */
    private boolean isRefreshOnStart;
    /**
     * Number of foreground web requests queued here and not yet answered. It rises by one for each
     * queued request and falls in onSuccess and onFailure, never below zero. While it is above
     * zero, clicks, item taps and row actions are ignored.
     */
    private int totalRequestInProgress;
    /**
     * Filled by refreshEmployeeTimeDetails and null until then; the all-employees overload of
     * onApprovalActionClick and onApproveClick both iterate it.
     */
    private List<ApprovalSummary> approvalSummaries;
    /**
     * Rows the next action applies to. An empty list means the action targets all employees, which
     * also switches the button labels to their all variants.
     */
    private List<ApprovalSummary> selectedApprovalSummaryList;

    // region Constructors

    public EmployeeListFragment()
    {
        networkChangeReceiver = new BroadcastReceiverEx();
        actionMessageText = "";
    }

    // endregion

    // region Base Fragment Methods

    @Override
    public void onCreate(final Bundle inState)
    {
        super.onCreate(inState);

        // Needed so that onCreateOptionsMenu is called to add the refresh and help items.
        setHasOptionsMenu(true);

        // On recreation the argument is not read again, so groupId keeps its default of 0 and
        // onRefreshClick falls back to the helper's selected group.
        if (inState == null)
        {
            // get group id passed from Group List screen
            final Bundle arguments = getArguments();
            if (arguments != null)
            {
                groupId = arguments.getLong("SelectedGroupId");
            }
        }

        // Created here because the refresh paths reached from initView and onStart read and clear
        // it. The network receiver registered next stays registered across view recreation until
        // onDestroy.
        selectedApprovalSummaryList = new ArrayList<>();

        // register for current network state intent action
        getActivity().registerReceiver(networkChangeReceiver, new IntentFilter("com.hh2RemotePayroll.CurrentNetworkState"));
    }

    @Override
    public View onCreateView(final LayoutInflater inLayoutInflater, final ViewGroup inContainer, final Bundle inState)
    {
        // Listeners are wired at once inside initView, so the adapter exists before onStart
        // reloads it.
        View view = super.onCreateView(inLayoutInflater, R.layout.fragment_approval_employee_list, inContainer, false);
        initView(view);
        return view;
    }

    @Override
    public void initView(final View inMainView)
    {
        // The adapter receives this fragment as its click target; onClick reads a row's position
        // from the R.id.quick_look tag of the tapped view.
        employeeListAdapter = new EmployeeListAdapter(getApplicationContext(), this);

        ListView listView = (ListView) inMainView.findViewById(R.id.approval_employee_list);
        listView.setAdapter(employeeListAdapter);
        // Short taps toggle selection in onItemClick; long taps open the per-row options in
        // onItemLongClick.
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);

        // The four bottom buttons all route to onClick. Their enabled state comes from
        // setActionButtonsEnable and their clickable state from setControlEnable.
        CustomActionButton approveButton = (CustomActionButton) inMainView.findViewById(R.id.button_approve);
        approveButton.setOnClickListener(this);

        CustomActionButton denyButton = (CustomActionButton) inMainView.findViewById(R.id.button_deny);
        denyButton.setOnClickListener(this);

        CustomActionButton promoteButton = (CustomActionButton) inMainView.findViewById(R.id.button_promote);
        promoteButton.setOnClickListener(this);

        CustomActionButton reclaimButton = (CustomActionButton) inMainView.findViewById(R.id.button_reclaim);
        reclaimButton.setOnClickListener(this);

        // Phones show the period range in the layout and load the list right away. On tablets
        // GroupListFragment drives the list and is told that it now exists.
        if (!BaseActivity.isTablet)
        {
            // Both ends use the system date format with a weekday prefix, and are joined by a
            // dash.
            String periodStartDateText = DateConversion.fromLongToString(RemotePayrollHelper.getInstance().getPeriodStartDate(), RemotePayrollHelper.getInstance().getSystemDateFormat(true, "", "EEE, "));
            String periodEndDateText = DateConversion.fromLongToString(RemotePayrollHelper.getInstance().getPeriodEndDate(), RemotePayrollHelper.getInstance().getSystemDateFormat(true, "", "EEE, "));
            AppCompatTextView periodDateRangeTextView = (AppCompatTextView) inMainView.findViewById(R.id.period_date_range_textView);
            periodDateRangeTextView.setText(periodStartDateText + " - " + periodEndDateText);

            // refresh employee list
            refreshEmployeeTimeDetails(false);
        }
        else
        {
            // notify the group list that the employee list has been created
            GroupListFragment groupListFragment = (GroupListFragment) getActivity().getSupportFragmentManager().findFragmentByTag(GroupListFragment.CLASS_TAG);
            // The group list fragment is looked up by tag and may be absent, hence the check.
            if (groupListFragment != null)
            {
                groupListFragment.onEmployeeListCreated();
            }
        }
    }

    @Override
    public void onActivityCreated(final Bundle inState)
    {
        super.onActivityCreated(inState);

        // Phones keep the generic title. Tablets replace it with a DBI label and a week ending on
        // the stored period end date, but only when such a date is stored.
        String title = getString(R.string.label_time_approval);
        if (BaseActivity.isTablet)
        {

            String selectedDate = AppPref.getInstance().getValue("CurrentSelectedPeriodEndDate");
            if (selectedDate != null && !selectedDate.isEmpty())
            {
                // The stored value holds only a dd:MM:yyyy day. Appending the end-of-day time lets
                // it parse with the full pattern, and the -6 day offset gives the first day of a
                // seven-day span ending on the stored day.
                selectedDate += " 23:59:00";
                String startDate = DateConversion.getDateForDays(selectedDate, "dd:MM:yyyy HH:mm:ss", -6);
                title = "DBI " +
                        DateConversion.fromStringToString(startDate, "dd:MM:yyyy HH:mm:ss", RemotePayrollHelper.getInstance().getSystemDateFormat(true, true, false, true, "", "EEE, "))
                        + " to " +
                        DateConversion.fromStringToString(selectedDate, "dd:MM:yyyy", RemotePayrollHelper.getInstance().getSystemDateFormat(true, true, false, true, "", "EEE, "));
            }
        }
        // The action bar is explicitly shown only on phones.
        setActionBarTitle(title);
        if(!BaseActivity.isTablet)
            showActionBar();
    }

    @Override
    public void onStart()
    {
        super.onStart();
        // Paired with unregisterReceiver in onDestroyView, so registration spans the time the view
        // exists.
        BackgroundSyncManager.getInstance().registerReceiver(this);

        // refresh employee list
        if (!isRefreshOnStart)
        {
            // Only the first start downloads, passing false so that no progress dialog or control
            // lock appears; later starts only reload local data below.
            onRefreshClick(false);
            isRefreshOnStart = true;
        }

        // reset selection
        AppPref.getInstance().setLongValue("EmployeeForTimeCard", 0L);
        // Clears the employee ids stored by showWeeklyTimeCardForPosition and
        // showDailyTimeCardForPosition, so returning from those screens leaves no employee preset.
        AppPref.getInstance().setLongValue("EmployeeForDailyTimeCard", 0L);

        // Reloads summaries from local data on every start, which also discards any selection.
        refreshEmployeeTimeDetails(false);

        // update the network availability status.
        onNetworkChange();
    }

    @Override
    public void onDestroyView()
    {
        // Unregisters before the view is torn down, since the callbacks use getView through
        // setControlEnable.
        BackgroundSyncManager.getInstance().unregisterReceiver();
        super.onDestroyView();
    }

    @Override
    public void onDestroy()
    {
        // Pairs with the registration in onCreate.
        getActivity().unregisterReceiver(networkChangeReceiver);
        super.onDestroy();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        super.onCreateOptionsMenu(menu, inflater);

        // Tablets get refresh plus help; phones get only refresh.
        if (BaseActivity.isTablet)
        {
            inflater.inflate(R.menu.refresh_help_menu, menu);
            refreshMenuButton = modifyFontAwesomeOptionMenuItem(menu.findItem(R.id.menu_refresh), R.string.refresh);
            modifyHelpOptionMenuItem(menu.findItem(R.id.menu_help));
        }
        else
        {
            inflater.inflate(R.menu.refresh_menu, menu);
            refreshMenuButton = modifyOptionMenuItem(menu.findItem(R.id.menu_refresh), R.string.label_refresh);
        }

        // The menu can be rebuilt while requests are still pending, so the new refresh item is
        // locked until onSuccess or setControlEnable unlocks it.
        if (totalRequestInProgress > 0)
        {
            refreshMenuButton.setClickable(false);
        }
    }

    // endregion

    // region View.OnClickListener & AdapterView.OnItemClickListener & AdapterView.OnItemLongClickListener Methods

    @Override
    public void onClick(View view)
    {
        // Every click is ignored while any counted request is pending, so a second action cannot
        // start before the first one's results are loaded.
        if (totalRequestInProgress > 0)
        {
            return;
        }

        // Row widgets carry their row position under this tag. The bottom buttons and menu items
        // carry none, and only the row cases below read it.
        Integer position = (Integer) view.getTag(R.id.quick_look);

        switch (view.getId())
        {
            case R.id.phone:
                onPhoneIconClick(position);
                break;

            case R.id.comments:
                onCommentIconClick(position);
                break;

            case R.id.quick_look:
                onQuickLookIconClick(position);
                break;

            case R.id.employee_image:
                onEmployeeImageClick(position);
                break;

            case R.id.approval_action_button:
                onItemActionClick(position);
                break;

            case R.id.button_approve:
                // Bottom buttons pass their own id, so that when nothing is selected the
                // confirmation result can be routed back to the same action.
                onApprovalActionClick(AppConstants.ApprovalType.Approved, R.id.button_approve, null);
                break;

            case R.id.button_deny:
                // Deny takes its own path because it needs a reason dialog before any request is
                // sent.
                onDenyClick();
                break;

            case R.id.button_promote:
                onApprovalActionClick(AppConstants.ApprovalType.Promote, R.id.button_promote, null);
                break;

            case R.id.button_reclaim:
                onApprovalActionClick(AppConstants.ApprovalType.Reclaim, R.id.button_reclaim, null);
                break;

            case R.id.menu_refresh:
                // A manual refresh passes true, which shows progress and locks the controls while
                // downloads run.
                onRefreshClick(true);
                break;

            case R.id.menu_help:
                onHelpClick("Approval");
                break;

            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long itemId)
    {
        if (totalRequestInProgress > 0)
        {
            return;
        }

        // Taps on rows that are not clickable are ignored entirely.
        ApprovalSummary approvalSummary = (ApprovalSummary) employeeListAdapter.getItem(position);

        // toggle item
        if (approvalSummary.isClickable())
        {
            // The selected flag drives how the row looks, while membership in
            // selectedApprovalSummaryList drives what actions target; both are toggled together
            // here.
            approvalSummary.setSelected(!approvalSummary.isSelected());
            employeeListAdapter.notifyDataSetChanged();

            // remove/add summary object
            if (selectedApprovalSummaryList.contains(approvalSummary))
            {
                selectedApprovalSummaryList.remove(approvalSummary);
            }
            else
            {
                // After the toggle, button labels and states are recomputed from the selection; an
                // emptied selection falls back to all rows and the all labels.
                selectedApprovalSummaryList.add(approvalSummary);
            }

            // enable or disable button
            setActionButtonsEnable(selectedApprovalSummaryList);
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id)
    {
        // show approval action options
        Bundle arguments = new Bundle();
        // The position travels through the options dialog and comes back in the SelectionPosition
        // extra of its result, because the option callback has no other link to the row.
        arguments.putInt("SelectionPosition", position);

        EntryOptionFragment fragment = new EntryOptionFragment();
        // Results return to onActivityResult under ENTITY_OPTIONS_FRAGMENT_REQUEST_CODE.
        fragment.setFragmentResultListener(this, ENTITY_OPTIONS_FRAGMENT_REQUEST_CODE);
        fragment.setArguments(arguments);
        fragment.show(getFragmentManager(), EntryOptionFragment.CLASS_TAG);
        // Returning true consumes the long press, so onItemClick does not also toggle the row.
        return true;
    }

    // endregion

    // region Other Listeners

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // Results are switched on the result code first. Any cancelled result, whatever its
        // request, clears the selection, while OK results are routed by request code.
        switch (resultCode)
        {
            case Activity.RESULT_OK:
                switch (requestCode)
                {
                    case ENTITY_OPTIONS_FRAGMENT_REQUEST_CODE:
                        // Both extras default to 0, so a result without a position acts on the
                        // first row.
                        int resourceId = data.getIntExtra("SelectedApprovalOption", 0);
                        int position = data.getIntExtra("SelectionPosition", 0);
                        switch (resourceId)
                        {
                            case R.id.approval_time_entry:
                                showTimeEntryForPosition(position);
                                break;

                            case R.id.approval_daily_time_card:
                                showDailyTimeCardForPosition(position);
                                break;

                            case R.id.approval_weekly_time_card:
                                showWeeklyTimeCardForPosition(position);
                                break;

                            default:
                                break;
                        }
                        break;

                    // 1013 is the listener code given to EmployeeDetailFragment in
                    // onEmployeeImageClick; afterwards the list is reloaded from local data.
                    case 1013:
                        refreshEmployeeTimeDetails(false);
                        break;

                    // Results under 1042 carry a deny reason and whether it applies to all time.
                    // All-time denial goes through the overload that collects every ready
                    // employee; otherwise the reason applies to the current selection.
                    case 1042:
                        if (data.getBooleanExtra("IsOkFromConfirmation", false))
                        {
                            String denyReason = data.getStringExtra("DenyReason");
                            boolean isAllTimeDenial = data.getBooleanExtra("IsAllTimeDenial", false);

                            if (isAllTimeDenial)
                            {
                                onApprovalActionClick(AppConstants.ApprovalType.Deny, denyReason);
                            }
                            else
                            {
                                onApprovalActionClick(AppConstants.ApprovalType.Deny, R.id.button_deny, denyReason);
                            }
                        }
                        break;

                    // Results under 1000 carry the ResourceId that showConfirmationDialog received
                    // in the all-employees branch of onApprovalActionClick, and each button id
                    // maps to its all-employees action.
                    case 1000:
                        if (data.getBooleanExtra("IsOkFromConfirmation", false))
                        {
                            resourceId = data.getIntExtra("ResourceId", 0);
                            switch (resourceId)
                            {
                                case R.id.button_approve:
                                    onApprovalActionClick(AppConstants.ApprovalType.Approved, null);
                                    break;


                                case R.id.button_deny:
                                    // Deny still needs a reason, so instead of acting it opens the
                                    // deny dialog in its all-time mode.
                                    DenyTimeDialog.show(getFragmentManager(), this, true, "");
                                    break;

                                case R.id.button_promote:
                                    // Promote is checked against the group's rights before any
                                    // employee is collected; without them only a warning is shown.
                                    if (!RemotePayrollHelper.getInstance().groupHasRights(AppConstants.ApprovalType.Promote, groupId))
                                    {
                                        String msg = getString(R.string.msg_permission_to_promote_time);
                                        showWarningDialog(msg);
                                    }
                                    else
                                    {
                                        onApprovalActionClick(AppConstants.ApprovalType.Promote, null);
                                    }
                                    break;

                                case R.id.button_reclaim:
                                    onApprovalActionClick(AppConstants.ApprovalType.Reclaim, null);
                                    break;

                                default:
                                    break;
                            }
                        }
                        break;

                    // 1043 is the request code of the signature screen started in
                    // showSignatureScreen; an OK result with data goes on to send the approval
                    // request.
                    case 1043:
                        if (data != null)
                            approveAllRequest();
                        break;
                }
                break;

            case Activity.RESULT_CANCELED:
                // clear selection
                for (ApprovalSummary summary : selectedApprovalSummaryList)
                {
                    summary.setSelected(false);
                }
                // A signature screen cancelled during an all-employees approval arrives here with
                // the list already filled by the all-employees overload, so both the list and
                // isRequestForAllEmployee are reset.
                selectedApprovalSummaryList.clear();
                isRequestForAllEmployee = false;
                employeeListAdapter.notifyDataSetChanged();
                setActionButtonsEnable(selectedApprovalSummaryList);
                break;

            default:
                break;
        }
    }

    @Override
    public void onSuccess(WebServiceRequest inRequest, Object inData)
    {
        // Background sync callbacks are not counted by this fragment, so they are ignored here.
        if (inRequest.isFromBackground())
            return;

        if (totalRequestInProgress > 0)
        {
            // The count is lowered before the handlers below because onApprovalRequestSuccess may
            // raise it again for its follow-up download.
            totalRequestInProgress--;
        }

        // Both approval request types lead to the same handler, which writes the message and
        // starts a time download.
        if (inRequest instanceof ApprovalRequestForGroupEmployee)
        {
            onApprovalRequestSuccess(((ApprovalRequestForGroupEmployee) inRequest).getApprovalType());
        }

        if (inRequest instanceof ApprovalRequestForAllGroupEmployee)
        {
            onApprovalRequestSuccess(((ApprovalRequestForAllGroupEmployee) inRequest).getApprovalType());
        }

        if (inRequest instanceof DownloadEmployeeTime)
        {
            // Example with one approval in flight: the count is 1, the approval success lowers it
            // to 0, and the follow-up download raises it back to 1, so the zero check below is
            // skipped. The download's success then lowers it to 0, shows the stored message here
            // and reloads the list.
            if (timeDownloadAfterApprovalAction)
            {
                timeDownloadAfterApprovalAction = false;
                showWarningDialog(actionMessageText);
                actionMessageText = "";
            }

            // On tablets the group list beside this one is refreshed too, looked up by its tag.
            if (BaseActivity.isTablet)
            {
                GroupListFragment groupListFragment = (GroupListFragment) getActivity().getSupportFragmentManager().findFragmentByTag(GroupListFragment.CLASS_TAG);
                groupListFragment.refreshGroupList(false);
            }

            // Unlocks the refresh item that onCreateOptionsMenu or setControlEnable locked.
            if (refreshMenuButton != null)
            {
                refreshMenuButton.setClickable(true);
            }
        }

        // Only once every counted request has answered is the list reloaded, the progress dialog
        // hidden and the controls unlocked.
        if (totalRequestInProgress == 0)
        {
            refreshEmployeeTimeDetails(false);
            ((BaseActivity) getActivity()).hideProgress();
            setControlEnable(true);
        }
    }

    @Override
    public void onFailure(WebServiceRequest inRequest, Object inData, String inFailureMessage)
    {
        if (inRequest.isFromBackground())
            return;

        if (totalRequestInProgress > 0)
        {
            totalRequestInProgress--;
        }

        // Cleanup waits for the last pending request. A selection filled automatically for all
        // employees is dropped, while a user's own picks are kept, and any pending result message
        // is discarded.
        if (totalRequestInProgress == 0)
        {
            ((BaseActivity) getActivity()).hideProgress();
            setControlEnable(true);

            if (isRequestForAllEmployee)
            {
                isRequestForAllEmployee = false;
                selectedApprovalSummaryList.clear();
            }
            actionMessageText = "";
            timeDownloadAfterApprovalAction = false;
        }
    }

    // endregion

    // region Private Methods

    /**
     * Fetches latest time, comment and attendance data from server for each employee in current selected group if the network is available.
     */
    private void onRefreshClick(boolean isSwipedOrTapped)
    {
        // nothing to fetch without network
        if (!BackgroundSyncManager.getInstance().isNetworkAvailable())
        {
            // Without a network nothing is queued and the counter stays unchanged.
            return;
        }


        try
        {
            // With no group id yet, the helper's selected group supplies both id and key;
            // otherwise the key comes from the stored group row. Any exception on the way is
            // logged by the catch below.
            if (groupId == 0 && RemotePayrollHelper.getInstance().getSelectedGroup() != null)
            {
                groupId = RemotePayrollHelper.getInstance().getGroupId();
                groupServerKey = RemotePayrollHelper.getInstance().getGroupServerKey();
            }
            else
            {
                Groups group = DaoHelper.getInstance().getGroup(groupId);
                groupServerKey = group.getServerKey();
            }

            // Without a server key no download can be addressed, so the method stops before
            // counting anything.
            if (Utility.isEmpty(groupServerKey))
                return;

            // Download time/attendance/comments data from server.
            if (RemotePayrollHelper.getInstance().canDownloadTimeForGroup(groupId, isSwipedOrTapped))
            {
                // Each download started adds one to the counter. With time, comments and
                // attendance all due, the counter rises by three, and controls stay locked until
                // three non-background callbacks arrive.
                RemotePayrollHelper.getInstance().initiateTimeDownloadForGroup(groupServerKey, isSwipedOrTapped);
                totalRequestInProgress++;
            }

            if (RemotePayrollHelper.getInstance().canDownloadCommentForGroup(groupId, isSwipedOrTapped))
            {
                // Invoke Comment Download Request
                RemotePayrollHelper.getInstance().initiateCommentDownloadForGroup(groupServerKey);
                totalRequestInProgress++;
            }

            if (RemotePayrollHelper.getInstance().canDownloadAttendanceForGroup(groupId, isSwipedOrTapped))
            {
                // Invoke Attendance Download Request
                RemotePayrollHelper.getInstance().initiateAttendanceDownloadForGroup(groupServerKey);
                totalRequestInProgress++;
            }

            // Only user-triggered refreshes show progress and lock controls. Automatic ones still
            // raise the counter, and the counter alone blocks clicks.
            if (isSwipedOrTapped && totalRequestInProgress > 0)
            {
                setControlEnable(false);
                ((BaseActivity) getActivity()).showProgress(null);
            }
        }
        catch (Exception ex)
        {
            LogUtility.printErrorMessage(CLASS_TAG, ex);
        }
    }

    /**
     * Handle action click for the selected employee based on its {@link AppConstants.ApprovalStatus} and {@link ApprovalSummary}
     *
     * @param position Selected index of the employee from the employee list
     */
    public void onItemActionClick(int position)
    {
        if (totalRequestInProgress > 0)
        {
            return;
        }

        // get approval summary at selected position.
        ApprovalSummary approvalSummary = (ApprovalSummary) employeeListAdapter.getItem(position);

        // Unlike onItemClick, this toggles list membership without flipping the row's selected
        // flag.
        if (approvalSummary != null && approvalSummary.isClickable())
        {
            // notify adapter
            employeeListAdapter.notifyDataSetChanged();

            // remove/add summary object
            if (selectedApprovalSummaryList.contains(approvalSummary))
            {
                selectedApprovalSummaryList.remove(approvalSummary);
            }
            else
            {
                selectedApprovalSummaryList.add(approvalSummary);
            }

            // The row's status picks the action that fits it: ready rows approve, approved rows
            // reclaim, unapproved rows promote. If the toggle just removed the row and emptied the
            // list, the action takes the all-employees confirmation path instead.
            switch (approvalSummary.getApprovalStatus())
            {
                // if employee time status is ready then approve it on approve button tap.
                case ApprovalStatusReady:
                    onApprovalActionClick(AppConstants.ApprovalType.Approved, R.id.button_approve, null);
                    break;

                // if employee time status is approved then reclaim it on reclaim button tap.
                case ApprovalStatusApproved:
                    onApprovalActionClick(AppConstants.ApprovalType.Reclaim, R.id.button_reclaim, null);
                    break;

                // if employee time status is unapproved then promote it on promote button tap.
                case ApprovalStatusUnapproved:
                    onApprovalActionClick(AppConstants.ApprovalType.Promote, R.id.button_promote, null);
                    break;

                // Do nothing for ApprovalStatus type ApprovalStatusNone
                default:
                    break;
            }
        }
    }

    /**
     * Approve/Reclaim/Promote/Deny all employees in the List
     *
     * @param approvalType      Does action to be performed i.e. Approve/Reclaim/Promote/Deny
     * @param denyCommentReason Reason for Time denial - Required only in case of Deny All Request
     */
    private void onApprovalActionClick(AppConstants.ApprovalType approvalType, String denyCommentReason)
    {
        // Each action maps to the status its target rows must have, and deny shares approve's
        // ready status. Any other type keeps ApprovalStatusNone, which then matches rows with that
        // status.
        AppConstants.ApprovalStatus approvalStatus = AppConstants.ApprovalStatus.ApprovalStatusNone;

        switch (approvalType)
        {
            case Promote:
                approvalStatus = AppConstants.ApprovalStatus.ApprovalStatusUnapproved;
                break;

            case Reclaim:
                approvalStatus = AppConstants.ApprovalStatus.ApprovalStatusApproved;
                break;

            case Approved:
            case Deny:
                // filter only employee that can be approved/denied.
                approvalStatus = AppConstants.ApprovalStatus.ApprovalStatusReady;
                break;

            default:
                break;
        }

        // Matching rows are appended to whatever the selection already holds. Example: with two
        // ready rows and one approved row, Approved adds the two ready rows. If nothing matches
        // and the selection was empty, nothing is sent.
        for (ApprovalSummary summary : approvalSummaries)
        {
            if (summary.getApprovalStatus() == approvalStatus)
            {
                selectedApprovalSummaryList.add(summary);
            }
        }

        // if no summary object then no action to be performed
        if (!selectedApprovalSummaryList.isEmpty())
        {
            // for selected "All Employee" case
            isRequestForAllEmployee = true;
            // Resource id 0 is passed because the list is now non-empty, so the receiving overload
            // skips the confirmation branch that would use it.
            onApprovalActionClick(approvalType, 0, denyCommentReason);
        }
    }

    /**
     * Performs Approval action after confirmation for the selected Approval Type.
     *
     * @param approvalType      Approval Type
     * @param resourceId        Resource id of the user selected option.
     * @param denyCommentReason Reason for Time denial - Required only in case of Deny All Request
     */
    private void onApprovalActionClick(AppConstants.ApprovalType approvalType, int resourceId, String denyCommentReason)
    {
        // Check if network is available or not
        if (!Utility.isNetworkAvailable(getApplicationWeakContext().get()))
        {
            // Unlike onRefreshClick, this checks connectivity through Utility and tells the user
            // when it is missing.
            Utility.showMessage(getApplicationWeakContext().get(), getString(R.string.network_connectivity_error_message));
            return;
        }

        // Check and perform action for Approve/Deny
        if (selectedApprovalSummaryList.isEmpty())
        {
            // If deny all is requested, the deny reason popup is shown from here.
            String message = "";

            // An empty selection means an all-employees action that must be confirmed first. The
            // message matches the action, and the resource id lets the confirmation result find
            // its way back to that action.
            switch (approvalType)
            {
                case Approved:
                    message = getString(R.string.msg_approve_all_time);
                    break;

                case Promote:
                    message = getString(R.string.msg_promote_all_time);
                    break;

                case Reclaim:
                    message = getString(R.string.msg_reclaim_all_time);
                    break;

                case Deny:
                    message = getString(R.string.msg_deny_all_time);
                    break;

                default:
                    break;
            }

            // Deny uses the reason dialog in its all-time mode instead of a plain confirmation.
            if (approvalType == AppConstants.ApprovalType.Deny)
            {
                DenyTimeDialog.show(getFragmentManager(), this, true, message);
            }
            else
            {
                // Confirmation dialog for all time actions (approve/promote/reclaim).
                showConfirmationDialog(message, resourceId);
            }
        }
        else // Requested only for selected employees.
        {
            String periodStartDateString, periodEndDateString;
            ApprovalRequestData requestData;

            try
            {
                // The group row supplies the server key. The period bounds are read once and
                // reused for the permission checks and the request.
                Groups group = DaoHelper.getInstance().getGroup(groupId);

                long periodStartDateLong = RemotePayrollHelper.getInstance().getPeriodStartDate();
                // The per-employee request takes the period as formatted strings, while the
                // group-wide request takes the raw long values.
                periodStartDateString = DateConversion.fillTimeChar(DateConversion.fromLongToString(periodStartDateLong, "yyyy-MM-dd HH:mm:ss"));

                long periodEndDateLong = RemotePayrollHelper.getInstance().getPeriodEndDate();
                periodEndDateString = DateConversion.fillTimeChar(DateConversion.fromLongToString(periodEndDateLong, "yyyy-MM-dd HH:mm:ss"));

                // Permission checks take the ordered approval path together with the time entries
                // the action would touch.
                List<ApprovalPath> approvalPaths = RemotePayrollHelper.getInstance().getOrderedApprovalPath();

                List<Time> approveTimeEntriesList = new ArrayList<>();

                // Group-wide branch: permission is checked against every time entry of the group
                // in the period, and a single request carries the whole group.
                if (isRequestForAllEmployee)
                {
                    List<Time> timeEntries = RemotePayrollHelper.getTimeEntriesForGroup(groupId, periodStartDateLong, periodEndDateLong);
                    ApprovalRequestForAllGroupEmployee requestForAllGroupEmployee = new ApprovalRequestForAllGroupEmployee(getApplicationWeakContext());
                    // The reason is null except for deny-all, where it comes from the deny dialog.
                    requestForAllGroupEmployee.setRequestReason(denyCommentReason);

                    switch (approvalType)
                    {
                        case Approved:
                            // Approval is not sent here; onApproveClick first decides whether a
                            // signature is needed, then sends it through approveAllRequest.
                            if (RemotePayrollHelper.getInstance().canApprove(timeEntries, approvalPaths))
                            {
                                onApproveClick(timeEntries);
                            }
                            else
                            {
                                String warningMessage = getString(R.string.msg_permission_to_approve_time);
                                showWarningDialog(warningMessage);
                                // On refusal, the automatically filled selection is cleared and
                                // isRequestForAllEmployee is reset.
                                selectedApprovalSummaryList.clear();
                                isRequestForAllEmployee = false;
                                return;
                            }
                            break;

                        case Promote:
                            if (RemotePayrollHelper.getInstance().canPromote(timeEntries, approvalPaths))
                            {
                                // Promote, reclaim and deny each fill the same group-wide request,
                                // show progress, queue it at high priority and count it. They
                                // differ only in the permission check and the warning text.
                                requestForAllGroupEmployee.setApprovalType(approvalType);
                                requestForAllGroupEmployee.setPeriodStartDate(periodStartDateLong);
                                requestForAllGroupEmployee.setPeriodEndDate(periodEndDateLong);
                                requestForAllGroupEmployee.setGroupServerKey(group.getServerKey());
                                ((BaseActivity) getActivity()).showProgress(null);
                                BackgroundSyncManager.getInstance().addWebAPI(requestForAllGroupEmployee, AppConstants.HttpPriority.High);
                                totalRequestInProgress++;
                            }
                            else
                            {
                                String warningMessage = getString(R.string.msg_permission_to_promote_time);
                                showWarningDialog(warningMessage);
                                selectedApprovalSummaryList.clear();
                                isRequestForAllEmployee = false;
                                return;
                            }
                            break;

                        case Reclaim:
                            if (RemotePayrollHelper.getInstance().canReclaim(timeEntries, approvalPaths))
                            {
                                requestForAllGroupEmployee.setApprovalType(approvalType);
                                requestForAllGroupEmployee.setPeriodStartDate(periodStartDateLong);
                                requestForAllGroupEmployee.setPeriodEndDate(periodEndDateLong);
                                requestForAllGroupEmployee.setGroupServerKey(group.getServerKey());
                                ((BaseActivity) getActivity()).showProgress(null);
                                BackgroundSyncManager.getInstance().addWebAPI(requestForAllGroupEmployee, AppConstants.HttpPriority.High);
                                totalRequestInProgress++;
                            }
                            else
                            {
                                String warningMessage = getString(R.string.msg_permission_to_reclaim_time);
                                showWarningDialog(warningMessage);
                                selectedApprovalSummaryList.clear();
                                isRequestForAllEmployee = false;
                                return;
                            }
                            break;

                        case Deny:
                            if (RemotePayrollHelper.getInstance().canDeny(timeEntries, approvalPaths))
                            {
                                requestForAllGroupEmployee.setApprovalType(approvalType);
                                requestForAllGroupEmployee.setPeriodStartDate(periodStartDateLong);
                                requestForAllGroupEmployee.setPeriodEndDate(periodEndDateLong);
                                requestForAllGroupEmployee.setGroupServerKey(group.getServerKey());
                                ((BaseActivity) getActivity()).showProgress(null);
                                BackgroundSyncManager.getInstance().addWebAPI(requestForAllGroupEmployee, AppConstants.HttpPriority.High);
                                totalRequestInProgress++;
                            }
                            else
                            {
                                String warningMessage = getString(R.string.msg_permission_to_deny_time);
                                showWarningDialog(warningMessage);
                                selectedApprovalSummaryList.clear();
                                isRequestForAllEmployee = false;
                                return;
                            }
                            break;

                        default:
                            break;
                    }
                }
                else
                {
                    // Per-employee branch: one request carries one record per selected employee,
                    // and permission is checked against only those employees' time entries.
                    ApprovalRequestForGroupEmployee requestOnGroupEmployee = new ApprovalRequestForGroupEmployee(getApplicationWeakContext());

                    for (ApprovalSummary summary : selectedApprovalSummaryList)
                    {
                        // Entries are fetched per employee and merged, so the permission check
                        // below covers exactly the selection; a null result adds nothing.
                        List<Time> timeEntries = RemotePayrollHelper.getTimeEntriesForGroupEmployee(group.getId(), summary.getEmployee().getId(), periodStartDateLong, periodEndDateLong);
                        if (timeEntries != null)
                        {
                            approveTimeEntriesList.addAll(timeEntries);
                        }

                        requestData = new ApprovalRequestData();
                        requestData.setPeriodStartDate(periodStartDateString);
                        requestData.setPeriodEndDate(periodEndDateString);
                        requestData.setEmployeeFirstName(summary.getEmployee().getFirstName());
                        requestData.setEmployeeMiddleName(summary.getEmployee().getMiddleName());
                        requestData.setEmployeeLastName(summary.getEmployee().getLastName());
                        requestData.setEmployeeFullName(summary.getEmployee().getFullName());
                        requestData.setGroupServerKey(group.getServerKey());
                        requestData.setEmployeeServerKey(summary.getEmployee().getServerKey());
                        // Every record carries the same reason, which stays null except for deny.
                        requestData.setRequestReason(denyCommentReason);

                        requestOnGroupEmployee.addRecord(requestData);
                    }

                    switch (approvalType)
                    {
                        case Approved:
                            // As in the group-wide branch, approval goes through onApproveClick
                            // for the signature check.
                            if (RemotePayrollHelper.getInstance().canApprove(approveTimeEntriesList, approvalPaths))
                            {
                                onApproveClick(approveTimeEntriesList);
                            }
                            else
                            {
                                String warningMessage = getString(R.string.msg_permission_to_approve_time);
                                showWarningDialog(warningMessage);
                                // On refusal the user's selection is kept, unlike the group-wide
                                // branch, which clears its filled-in list.
                                return;
                            }
                            break;

                        case Promote:
                            if (RemotePayrollHelper.getInstance().canPromote(approveTimeEntriesList, approvalPaths))
                            {
                                requestOnGroupEmployee.setApprovalType(approvalType);
                                ((BaseActivity) getActivity()).showProgress(null);
                                BackgroundSyncManager.getInstance().addWebAPI(requestOnGroupEmployee, AppConstants.HttpPriority.High);
                                totalRequestInProgress++;
                            }
                            else
                            {
                                String warningMessage = getString(R.string.msg_permission_to_promote_time);
                                showWarningDialog(warningMessage);
                                return;
                            }
                            break;

                        case Reclaim:
                            if (RemotePayrollHelper.getInstance().canReclaim(approveTimeEntriesList, approvalPaths))
                            {
                                requestOnGroupEmployee.setApprovalType(approvalType);
                                ((BaseActivity) getActivity()).showProgress(null);
                                BackgroundSyncManager.getInstance().addWebAPI(requestOnGroupEmployee, AppConstants.HttpPriority.High);
                                totalRequestInProgress++;
                            }
                            else
                            {
                                String warningMessage = getString(R.string.msg_permission_to_reclaim_time);
                                showWarningDialog(warningMessage);
                                return;
                            }
                            break;

                        case Deny:
                            if (RemotePayrollHelper.getInstance().canDeny(approveTimeEntriesList, approvalPaths))
                            {
                                requestOnGroupEmployee.setApprovalType(approvalType);
                                ((BaseActivity) getActivity()).showProgress(null);
                                BackgroundSyncManager.getInstance().addWebAPI(requestOnGroupEmployee, AppConstants.HttpPriority.High);
                                totalRequestInProgress++;
                            }
                            else
                            {
                                String warningMessage = getString(R.string.msg_permission_to_deny_time);
                                showWarningDialog(warningMessage);
                                return;
                            }
                            break;

                        default:
                            break;
                    }
                }
            }
            catch (final Exception ex)
            {
                // Any exception while building or queuing is logged. The counter is raised only
                // after a request has been queued.
                LogUtility.printErrorMessage(CLASS_TAG + ex);
            }
        }
    }

    /**
     * Show popup to the user to take one of the Deny All/Selected Employees option.
     */
    private void onDenyClick()
    {
        // Check if network is available or not
        if (!Utility.isNetworkAvailable(getApplicationWeakContext().get()))
        {
            Utility.showMessage(getApplicationWeakContext().get(), getString(R.string.network_connectivity_error_message));
            return;
        }

        // If not any employee is selected i.e. selectedApprovalSummaryList is empty than consider it is requested as Deny All case.
        if (selectedApprovalSummaryList.isEmpty())
        {
            String message = getString(R.string.msg_deny_all_time);
            DenyTimeDialog.show(getFragmentManager(), this, true, message);
        }
        else
        {
            // The two-argument form is used for selected employees and carries no message.
            DenyTimeDialog.show(getFragmentManager(), this);
        }
    }

    /**
     * Opens the detail view for the tapped row's employee, as a dialog on tablets and as a pushed
     * fragment on phones. Its result comes back under 1013 and reloads the list. Negative
     * positions are ignored.
     */
    private void onEmployeeImageClick(int position)
    {
        if (position < 0)
        {
            return;
        }

        ApprovalSummary selectedSummary = (ApprovalSummary) employeeListAdapter.getItem(position);

        Bundle arguments = new Bundle();
        arguments.putLong("SelectedEmployeeId", selectedSummary.getEmployee().getId());

        EmployeeDetailFragment fragment = new EmployeeDetailFragment();
        fragment.setFragmentResultListener(this, 1013);
        fragment.setArguments(arguments);

        if (BaseActivity.isTablet)
        {
            fragment.show(getFragmentManager(), EmployeeDetailFragment.CLASS_TAG);
        }
        else
        {
            loadFragment(fragment, EmployeeDetailFragment.CLASS_TAG, true);
        }
    }

    /**
     * Initiate call to the employee for the selected Employee
     */
    private void onPhoneIconClick(int position)
    {
        if (position < 0)
        {
            return;
        }

        // Dialling is only attempted on devices with telephony; an empty phone number does nothing
        // and shows no message.
        if (getApplicationContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY))
        {
            String phoneNumber = ((ApprovalSummary) employeeListAdapter.getItem(position)).getEmployee().getPhoneNumber();

            if (!Utility.isEmpty(phoneNumber))
            {
                // ACTION_DIAL only fills in the dialer with the tel: URI, so no call permission is
                // needed and the user still places the call.
                Intent dialIntent = new Intent(Intent.ACTION_DIAL);
                dialIntent.setData(Uri.parse("tel:" + phoneNumber));
                startActivity(dialIntent);
            }
        }
        else
        {
            // show Message for device doesn't support the calling feature.
            Utility.showMessage(getApplicationContext(), getString(R.string.msg_calling_feature_not_available));
        }
    }

    /**
     * Show list of comments for the Selected Employee
     */
    private void onCommentIconClick(int position)
    {
        if (position < 0)
            return;

        // Passes both employee and group ids to the comment list, which opens as a dialog on
        // tablets and is pushed on phones.
        ApprovalSummary approvalSummary = (ApprovalSummary) employeeListAdapter.getItem(position);

        Bundle arguments = new Bundle();
        arguments.putLong("SelectedEmployeeId", approvalSummary.getEmployee().getId());
        arguments.putLong("SelectedGroupId", groupId);

        CommentListFragment fragment = new CommentListFragment();
        fragment.setArguments(arguments);

        if (BaseActivity.isTablet)
        {
            fragment.show(getFragmentManager(), CommentListFragment.CLASS_TAG);
        }
        else
        {
            loadFragment(fragment, CommentListFragment.CLASS_TAG, true);
        }
    }

    /**
     * Open QuickLook view in the Popup Window for the selected Employee
     */
    private void onQuickLookIconClick(int position)
    {
        if (position < 0)
        {
            return;
        }

        ApprovalSummary approvalSummary = (ApprovalSummary) employeeListAdapter.getItem(position);

        Bundle arguments = new Bundle();
        arguments.putLong("SelectedEmployeeId", approvalSummary.getEmployee().getId());
        arguments.putLong("SelectedGroupId", groupId);

        // The current period bounds are passed as raw long values along with the two ids.
        long periodStartDateLong = RemotePayrollHelper.getInstance().getPeriodStartDate();
        arguments.putLong("PeriodStartDate", periodStartDateLong);

        long periodEndDateLong = RemotePayrollHelper.getInstance().getPeriodEndDate();
        arguments.putLong("PeriodEndDate", periodEndDateLong);

        QuickLookFragment fragment = new QuickLookFragment();
        fragment.setArguments(arguments);

        // show as dialog on tablets, as full screen fragment otherwise
        if (BaseActivity.isTablet)
        {
            fragment.show(getFragmentManager(), QuickLookFragment.CLASS_TAG);
        }
        else
        {
            loadFragment(fragment, QuickLookFragment.CLASS_TAG, true);
        }
    }

    /**
     * Set Approval Status information to all Employees in the Group.
     *
     * @param refreshFromGroup If set to true, indicate to refresh the values from selected group. Else reload from existing summary object list.
     */
    public void refreshEmployeeTimeDetails(boolean refreshFromGroup)
    {
        try
        {
            // Permissions are computed first because setActionButtonsEnable below combines them
            // with the row statuses.
            checkTimeApprovalStatus();

            // true takes the group from the helper's current selection; false keeps the current
            // groupId.
            if (refreshFromGroup)
            {
                groupId = RemotePayrollHelper.getInstance().getGroupId();
                groupServerKey = RemotePayrollHelper.getInstance().getGroupServerKey();
            }

            // calculate approval summary for the current selected group
            approvalSummaries = RemotePayrollHelper.getInstance().getApprovalSummaryListForGroup(groupId);

            // Reloading discards any selection, since the old summary objects are replaced.
            selectedApprovalSummaryList.clear();

            // enable approve, deny, promote and reclaim based on the approval summaries.
            setActionButtonsEnable(approvalSummaries);

            long employeeId;
            int commentCount;
            boolean isCommentAvailable;

            // for each summary object check if the comment is available for the employee or not for the current group
            for (ApprovalSummary summary : approvalSummaries)
            {
                employeeId = summary.getEmployee().getId();

                // Only whether the count is non-zero is kept, stored as a flag on each summary.
                commentCount = RemotePayrollHelper.getInstance().getCommentsForEmployee(groupId, employeeId).size();

                isCommentAvailable = commentCount != 0;

                summary.setCommentAvailable(isCommentAvailable);
            }

            // Once information is loaded update the adapter.
            employeeListAdapter.setApprovalSummaryList(approvalSummaries);

            // Set ActionBar Title
            if (BaseActivity.isTablet)
            {
                // On tablets the title combines the group name with the same seven-day span built
                // in onActivityCreated, and it is only set when a period end date is stored.
                String groupName = RemotePayrollHelper.getInstance().getGroupName();
                String title = groupName;

                String selectedDate = AppPref.getInstance().getValue("CurrentSelectedPeriodEndDate");
                if (!Utility.isEmpty(selectedDate))
                {
                    selectedDate += " 23:59:00";
                    String startDate = DateConversion.getDateForDays(selectedDate, "dd:MM:yyyy HH:mm:ss", -6);
                    title += " - " +
                            DateConversion.fromStringToString(startDate, "dd:MM:yyyy HH:mm:ss", RemotePayrollHelper.getInstance().getSystemDateFormat(true, true, false, true, "", "EEE, "))
                            + " to " +
                            DateConversion.fromStringToString(selectedDate, "dd:MM:yyyy", RemotePayrollHelper.getInstance().getSystemDateFormat(true, true, false, true, "", "EEE, "));

                    setActionBarTitle(title);
                }

                // download the latest data for the selected group
                onRefreshClick(false);

                // With no summaries, a download of the group's employees for the period starts,
                // with this fragment as listener. It is counted and shown with progress, so
                // onSuccess reloads the list once the counter returns to zero.
                if (approvalSummaries.isEmpty())
                {
                    // Initialize request to get the employee record from server.
                    RemotePayrollHelper.getInstance().initDownloadGroupEmployees(this, RemotePayrollHelper.getInstance().getPeriodStartDate(), RemotePayrollHelper.getInstance().getPeriodEndDate());

                    totalRequestInProgress++;
                    // show progress dialog.
                    ((BaseActivity) getActivity()).showProgress(null);
                }
            }
        }
        catch (final Exception ex)
        {
            LogUtility.printErrorMessage(CLASS_TAG + ex);
        }

        // Runs even when the steps above threw, because it sits outside the try.
        RemotePayrollHelper.showAppRatingDialog(getFragmentManager());
    }

    /**
     * Show Weekly Time Card screen with the selected employee information.
     *
     * @param position: Selected index of the employee from the summary list.
     */
    private void showWeeklyTimeCardForPosition(int position)
    {
        ApprovalSummary summary = (ApprovalSummary) employeeListAdapter.getItem(position);

        Employee employee = summary.getEmployee();

        Intent timeCardIntent = new Intent(getActivity(), WeeklyTimeCardActivity.class);
        // The employee is handed over through AppPref rather than an intent extra, and onStart
        // resets the key to 0 when this screen starts again.
        AppPref.getInstance().setLongValue("EmployeeForTimeCard", employee.getId());
        startActivity(timeCardIntent);
    }

    /**
     * Show Daily Time Card screen with the selected employee information
     *
     * @param position: Selected index of the employee from the summary list.
     */
    private void showDailyTimeCardForPosition(int position)
    {
        ApprovalSummary summary = (ApprovalSummary) employeeListAdapter.getItem(position);

        // get the employee as per selected index from summary object.
        Employee employee = summary.getEmployee();

        // initialize intent to start DailyTimeCardActivity.
        Intent timeCardIntent = new Intent(getActivity(), DailyTimeCardActivity.class);
        // Same hand-over as the weekly card, under its own key.
        AppPref.getInstance().setLongValue("EmployeeForDailyTimeCard", employee.getId());
        startActivity(timeCardIntent);
    }

    /**
     * Show Time Entry screen with the selected employee information
     *
     * @param position Position of the employee from the summary list.
     */
    private void showTimeEntryForPosition(int position)
    {
        ApprovalSummary summary = (ApprovalSummary) employeeListAdapter.getItem(position);

        // get the employee as per selected index from summary object.
        Employee employee = summary.getEmployee();

        Intent timeEntryIntent = new Intent(getActivity(), TimeEntryActivity.class);

        // Unlike the time cards, this screen receives the employee and group as intent extras,
        // with a flag marking that it was opened from approval.
        Bundle arguments = new Bundle();
        arguments.putBoolean("IsTimeEntryFromApproval", true);
        arguments.putLong("SelectedGroupId", groupId);
        arguments.putLong("SelectedEmployeeId", employee.getId());
        timeEntryIntent.putExtras(arguments);

        startActivity(timeEntryIntent);
    }

    /**
     * Disable the views/buttons on the screen for Refresh or DownloadEmployeeTime request until response is received back to avoid conflict.
     *
     * @param enable If set to true or false, Enables or disables views/buttons respectively on the screen. Possible values true/false
     */
    private void setControlEnable(boolean enable)
    {
        // Only clickability changes here, so the enabled state chosen by setActionButtonsEnable is
        // kept and comes back unchanged once the lock is lifted.
        if (refreshMenuButton != null)
        {
            refreshMenuButton.setClickable(enable);
        }

        // Precondition: the fragment's view must exist when this runs.
        View parentView = getView();

        // disable approve, deny, promote and reclaim
        CustomActionButton approveButton = (CustomActionButton) parentView.findViewById(R.id.button_approve);

        CustomActionButton denyButton = (CustomActionButton) parentView.findViewById(R.id.button_deny);

        CustomActionButton promoteButton = (CustomActionButton) parentView.findViewById(R.id.button_promote);

        CustomActionButton reclaimButton = (CustomActionButton) parentView.findViewById(R.id.button_reclaim);

        approveButton.setClickable(enable);
        denyButton.setClickable(enable);
        promoteButton.setClickable(enable);
        reclaimButton.setClickable(enable);
    }

    /**
     * Set state of action buttons based on the {@link AppConstants.ApprovalStatus} of Employee for whom time is to be performed.
     *
     * @param summaryList: List of ApprovalSummary object for employlist to be performed.
     */
    private void setActionButtonsEnable(List<ApprovalSummary> summaryList)
    {
        View parentView = getView();

        // Calls made before the view is attached return here without touching the buttons,
        // including the refresh from initView during onCreateView.
        if (parentView == null)
        {
            return;
        }

        boolean isEmptyStatus = false;

        // An empty list stands for all rows. approvalSummaries are copied in for a moment so that
        // the status checks see every row, then removed again. The passed list itself is changed,
        // and callers pass either selectedApprovalSummaryList or approvalSummaries.
        if (summaryList.size() == 0)
        {
            isEmptyStatus = true;
            summaryList.addAll(approvalSummaries);
        }

        // check ready state approval status for the list
        boolean isReadyApprovalStatus = isReadyStatusInApprovalSummaries(summaryList);

        // check approved state approval status for the list
        boolean isApprovedApprovalStatus = isApprovedStatusInApprovalSummaries(summaryList);

        // check unapproved state approval status for the list
        boolean isUnApprovedApprovalStatus = isUnApprovedStatusInApprovalSummaries(summaryList);

        if (isEmptyStatus)
        {
            // The list is emptied again before the label check below, so an empty selection still
            // gets the all labels.
            summaryList.clear();
        }

        // get refernce to approval buttons.
        CustomActionButton approveButton = (CustomActionButton) parentView.findViewById(R.id.button_approve);

        CustomActionButton denyButton = (CustomActionButton) parentView.findViewById(R.id.button_deny);

        CustomActionButton promoteButton = (CustomActionButton) parentView.findViewById(R.id.button_promote);

        CustomActionButton reclaimButton = (CustomActionButton) parentView.findViewById(R.id.button_reclaim);

        // check if size of the selected summary object if 0 or not.
        boolean isAllEmployeesAction = selectedApprovalSummaryList.isEmpty();

        // set text on the buttons based on the selection.
        approveButton.setText(getString(isAllEmployeesAction ? R.string.label_approve_all : R.string.label_approve));
        denyButton.setText(getString(isAllEmployeesAction ? R.string.label_deny_all : R.string.label_deny));
        promoteButton.setText(getString(isAllEmployeesAction ? R.string.label_promote_all : R.string.label_promote));
        // Worked case: nothing selected, one ready row among approved ones, and all four
        // permissions granted. Approve All, Deny All and Reclaim All are enabled, while Promote
        // All stays disabled for lack of an unapproved row.
        reclaimButton.setText(getString(isAllEmployeesAction ? R.string.label_reclaim_all : R.string.label_reclaim));

        // enable approve button based on the ready approval status of the summary object and is approval is allowed or not.
        approveButton.setEnabled(canApprove && isReadyApprovalStatus);

        // enable deny button based on the ready approval status of the summary object and is deny is allowed or not.
        denyButton.setEnabled(canDeny && isReadyApprovalStatus);

        // enable promote button based on the unapproved approval status of the summary object and is promotion is allowed or not.
        promoteButton.setEnabled(canPromote && isUnApprovedApprovalStatus);

        // enable reclaim button based on the approved approval status of the summary object and is reclaim is allowed or not.
        reclaimButton.setEnabled(canReclaim && isApprovedApprovalStatus);
    }

    /**
     * Returns true if the {@link AppConstants.ApprovalStatus} is Ready for the employees in the summary
     *
     * @param summaryList ApprovalSummary list object for whom action is to be performed.
     * @return boolean value which indicate that {@link AppConstants.ApprovalStatus} is Ready or not
     */
    private boolean isReadyStatusInApprovalSummaries(List<ApprovalSummary> summaryList)
    {
        // A null or empty list gives false; the loop stops at the first ready row.
        if (summaryList != null)
        {
            for (ApprovalSummary summary : summaryList)
            {
                // if any of the employeeList has ready approval status return true
                if (summary.getApprovalStatus() == AppConstants.ApprovalStatus.ApprovalStatusReady)
                {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns true if the {@link AppConstants.ApprovalStatus} is Approved for the employees in the summary
     *
     * @param summaryList ApprovalSummary list object for whom action is to be performed.
     * @return boolean value which indicate that {@link AppConstants.ApprovalStatus} is Approved or not
     */
    private boolean isApprovedStatusInApprovalSummaries(List<ApprovalSummary> summaryList)
    {
        // Same scan as the ready check, here for approved rows.
        if (summaryList != null)
        {
            for (ApprovalSummary summary : summaryList)
            {
                // if any of the employeeList has approved approval status return true
                if (summary.getApprovalStatus() == AppConstants.ApprovalStatus.ApprovalStatusApproved)
                {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Returns true if the {@link AppConstants.ApprovalStatus} is UnApproved for the employees in the summary
     *
     * @param summaryList ApprovalSummary list object for whom action is to be performed.
     * @return boolean value which indicate that {@link AppConstants.ApprovalStatus} is UnApproved or not
     */
    private boolean isUnApprovedStatusInApprovalSummaries(List<ApprovalSummary> summaryList)
    {
        // Same scan again, here for unapproved rows.
        if (summaryList != null)
        {
            for (ApprovalSummary summary : summaryList)
            {
                // if any of the employeeList has UnApproved approval status return true
                if (summary.getApprovalStatus() == AppConstants.ApprovalStatus.ApprovalStatusUnapproved)
                {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Check and display action buttons (Approve/Deny/Reclaim/Promote) button based on the time entries approval permissions (Ability to Approve/Deny/Reclaim/Promote).
     */
    private void checkTimeApprovalStatus()
    {
        List<Time> timeEntries;
        // Which entries the permissions are judged on depends on the user's role in the selected
        // group.
        User loggedInUser = RemotePayrollHelper.getInstance().getLoggedInUser();

        // get the selected group.
        Groups group = RemotePayrollHelper.getInstance().getSelectedGroup();

        // Managers and named users are judged on all of the group's entries from the helper. Other
        // users are judged only on the records visible to them within the current period. A
        // missing selected group throws, and refreshEmployeeTimeDetails catches and logs it.
        if (group.isManager(loggedInUser) || group.isNamedUser(loggedInUser))
        {
            timeEntries = RemotePayrollHelper.getInstance().getTimeEntriesForGroup();
        }
        else
        {
            timeEntries = group.getVisibleTimeRecordsWithStartDateEndDate(RemotePayrollHelper.getInstance().getPeriodStartDate(), RemotePayrollHelper.getInstance().getPeriodEndDate(), loggedInUser);
        }

        // Each flag is a separate check of the same entries and approval path, so any combination
        // of the four can be true.
        List<ApprovalPath> approvalPaths = RemotePayrollHelper.getInstance().getOrderedApprovalPath();

        // check if approve is allowed or not
        canApprove = RemotePayrollHelper.getInstance().canApprove(timeEntries, approvalPaths);

        // check if promote is allowed or not
        canPromote = RemotePayrollHelper.getInstance().canPromote(timeEntries, approvalPaths);

        // check if deny is allowed or not
        canDeny = RemotePayrollHelper.getInstance().canDeny(timeEntries, approvalPaths);

        // check if reclaim is allowed or not
        canReclaim = RemotePayrollHelper.getInstance().canReclaim(timeEntries, approvalPaths);
    }

    // endregion

    // region Private Classes

    /**
     * An helper BroadcastReceiver class which is used to receive the current network availability status
     *
     */
    private class BroadcastReceiverEx extends BroadcastReceiver
    {
        /**
         * Runs on the main thread for a receiver registered this way, so onNetworkChange can touch
         * views directly; errors such as a null action are caught and logged.
         */
        @Override
        public void onReceive(Context inContext, Intent inIntent)
        {
            try
            {
                String action = inIntent.getAction();

                // on network change messages
                if (action.equalsIgnoreCase("com.hh2RemotePayroll.CurrentNetworkState"))
                {
                    onNetworkChange();
                }
            }
            catch (Exception ex)
            {
                LogUtility.printErrorMessage("BaseActivity", ex);
            }
        }
    }

    // endregion

    //region Network Change Handling Methods

    /**
     * It hide the action buttons when network is not available.
     */
    private void onNetworkChange()
    {
        // Needs the fragment's view; onStart calls this after the view exists.
        View view = getView();

        // group actions layout
        LinearLayout layout = (LinearLayout) view.findViewById(R.id.approval_buttons_layout);
        // The action-button bar and the no-network notice get opposite visibilities from the sync
        // manager's availability.
        layout.setVisibility(BackgroundSyncManager.getInstance().isNetworkAvailable() ? View.VISIBLE : View.GONE);

        // no network layout
        layout = (LinearLayout) view.findViewById(R.id.no_network_available_layout);
        layout.setVisibility(BackgroundSyncManager.getInstance().isNetworkAvailable() ? View.GONE : View.VISIBLE);
    }

    // endregion

    /**
     * Set the appropriate message based on completed ApprovalType once the approval is completed.
     *
     * @param approvalType It defines what type action have been performed. Possible values Approved/Deny/Reclaim/Promote
     */
    private void onApprovalRequestSuccess(AppConstants.ApprovalType approvalType)
    {

        // for selected case
        if (!isRequestForAllEmployee)
        {
            // string builder to create read friendly message text.
            StringBuilder builder = new StringBuilder();
            // Names are joined with a comma and a space. Example: two selected employees named X
            // and Y give the text X, Y, which fills the first placeholder of the success message
            // while the past-tense action word fills the second.
            for (ApprovalSummary summary : selectedApprovalSummaryList)
            {
                if (builder.length() > 0)
                {
                    builder.append(", ");
                }

                builder.append(summary.getEmployee().getName());
            }

            String approvalTypeString = "";

            // get readable value for ApprovalType
            switch (approvalType)
            {
                case Approved:
                    approvalTypeString = getString(R.string.msg_approved);
                    break;

                case Promote:
                    approvalTypeString = getString(R.string.msg_promoted);
                    break;

                case Reclaim:
                    approvalTypeString = getString(R.string.msg_reclaimed);
                    break;

                case Deny:
                    approvalTypeString = getString(R.string.msg_denied);
                    break;

                default:
                    break;
            }

            // success typed message
            actionMessageText = String.format(getString(R.string.msg_approval_action_success), builder.toString(), approvalTypeString);
        }
        else
        {
            // for All Employee case
            isRequestForAllEmployee = false;
            // The all-employees selection was filled automatically, so it is dropped here together
            // with the flag.
            selectedApprovalSummaryList.clear();

            switch (approvalType)
            {
                case Approved:
                    actionMessageText = getString(R.string.msg_all_eligible_time_has_been_approve);
                    break;

                case Promote:
                    actionMessageText = getString(R.string.msg_all_eligible_time_has_been_promote);
                    break;

                case Reclaim:
                    actionMessageText = getString(R.string.msg_all_eligible_time_has_been_reclaim);
                    break;

                case Deny:
                    actionMessageText = getString(R.string.msg_all_eligible_time_has_been_deny);
                    break;

                default:
                    break;
            }
        }

        try
        {
            // The follow-up time download is forced like a manual refresh, and the stored message
            // is shown only when that download succeeds.
            if (RemotePayrollHelper.getInstance().canDownloadTimeForGroup(groupId, true))
            {
                RemotePayrollHelper.getInstance().initiateTimeDownloadForGroup(groupServerKey, true);
                totalRequestInProgress++;
                timeDownloadAfterApprovalAction = true;
            }
        }
        catch (Exception ex)
        {
            LogUtility.printErrorMessage(CLASS_TAG, ex);
        }
        // Controls unlock even while the download is pending, but the counter still blocks clicks
        // until it finishes. The selection is cleared only after the message above has read it.
        setControlEnable(true);
        selectedApprovalSummaryList.clear();


    }

    /**
     * Approves time, but first asks for a signature when the logged-in user's own employee is
     * among the affected rows and both signature settings are on. It searches the selection, or
     * every row in the all-employees case. The last match wins, and no match approves directly.
     */
    private void onApproveClick(List<Time> timeEntriesList)
    {
        Employee employee = null;
        ArrayList<Long> timeIdList = new ArrayList<>();
        if (!isRequestForAllEmployee)
        {
            for (ApprovalSummary summary : selectedApprovalSummaryList)
            {
                if (summary.getEmployee() != null && RemotePayrollHelper.getInstance().getLoggedInUser().getEmployee().equals(summary.getEmployee()))
                {
                    employee = summary.getEmployee();
                }
            }
        }
        else
        {
            for (ApprovalSummary summary : approvalSummaries)
            {
                if (summary.getEmployee() != null && RemotePayrollHelper.getInstance().getLoggedInUser().getEmployee().equals(summary.getEmployee()))
                {
                    employee = summary.getEmployee();
                }
            }
        }
        // Two boolean settings read by key, each defaulting to false; both must be true for the
        // signature check to apply.
        boolean isSignatureEnabled = DaoHelper.getInstance().getBooleanValue("4e1af7c9-ff09-401f-a8c2-a355011756d5", false);
        boolean isSignatureForApprovalEnabled = DaoHelper.getInstance().getBooleanValue("210af3f9-5785-46fb-8fc1-a77100cba46e", false);

        if (employee != null && isSignatureEnabled && isSignatureForApprovalEnabled)
        {
            // If the employee's signatures already cover the entries, approval goes ahead.
            // Otherwise the ids of all passed entries go to the signature screen, whose OK result
            // under 1043 calls approveAllRequest.
            if (canApproveWithoutSignature(employee, timeEntriesList))
            {
                approveAllRequest();
            }
            else
            {
                if (timeEntriesList != null)
                {
                    for (Time time : timeEntriesList)
                    {
                        timeIdList.add(time.getId());
                    }
                }
                showSignatureScreen(employee, timeIdList, 0, isRequestForAllEmployee);
            }
        }
        else
        {
            approveAllRequest();
        }
    }

    /**
     * Checks whether stored signatures cover the employee's time. With daily frequency, each of
     * this employee's entries needs a signature for its own day, and the first day without one
     * returns false. Entries of other employees are skipped, and with none at all the answer is
     * true. Any other frequency needs one signature spanning the whole period.
     */
    private boolean canApproveWithoutSignature(Employee employee, List<Time> timeList)
    {
        boolean result = true;
        if (DaoHelper.getInstance().getSignatureFrequency() == AppConstants.SignatureFrequency.Daily)
        {
            for (Time time : timeList)
            {
                if (time.getEmployeeId() == employee.getId())
                {
                    // The window runs from the start of the entry's date to the end of that same
                    // day.
                    long startDateLong = DateConversion.getDayBeginningTime(time.getEntryDate());
                    long startEndLong = DateConversion.getDayEndTime(startDateLong);
                    if (RemotePayrollHelper.getInstance().getSignatureDetailsForEmployee(employee, startDateLong, startEndLong) == null)
                    {
                        result = false;
                        break;
                    }
                }
            }
        }
        else
        {
            long startDateLong = DateConversion.getDayBeginningTime(RemotePayrollHelper.getInstance().getPeriodStartDate());
            long endDateLong = DateConversion.getDayEndTime(RemotePayrollHelper.getInstance().getPeriodEndDate());
            if (RemotePayrollHelper.getInstance().getSignatureDetailsForEmployee(employee, startDateLong, endDateLong) == null)
                result = false;
        }

        return result;
    }

    /**
     * Starts the signature agreement screen with the employee, the period, the time ids and an
     * empty signature id list; the result returns under 1043.
     */
    private void showSignatureScreen(Employee employee, ArrayList<Long> timeEntryList, int timecardId, boolean isApproveAll)
    {
        ArrayList<Long> signatureId = new ArrayList<>();
        // The display name appends the employee code in the form Name(#code).
        String employeeName = employee.getName() + "(#" + employee.getCode() + ")";
        Intent intent = new Intent(getActivity(), ASApprovalAgreementActivity.class);
        intent.putExtra("SelectedEmployeeId", employee.getId());
        intent.putExtra("SelectedGroupId", RemotePayrollHelper.getInstance().getGroupId());
        intent.putExtra("SignatureStartDate", RemotePayrollHelper.getInstance().getPeriodStartDate());
        intent.putExtra("SignatureEndDate", RemotePayrollHelper.getInstance().getPeriodEndDate());
        intent.putExtra("SelectedEmployeeFullName", employeeName);
        intent.putExtra("SelectedEmployeeServerKey", employee.getServerKey());
        intent.putExtra("TimeList", timeEntryList);
        intent.putExtra("IsForViewSignature", false);

        intent.putExtra("SignatureIdList", signatureId);
        intent.putExtra("TimeCardId", timecardId);
        intent.putExtra("IsForApproveAll", isApproveAll);

        startActivityForResult(intent, 1043);
    }

    /**
     * Sends an approve request with no reason, group-wide when isRequestForAllEmployee is set and
     * otherwise one record per selected employee, then shows progress and counts it. The flag and
     * the selection must still hold what they held when onApproveClick ran.
     */
    private void approveAllRequest()
    {
        Groups group = RemotePayrollHelper.getInstance().getSelectedGroup();
        long periodStartDateLong = RemotePayrollHelper.getInstance().getPeriodStartDate();
        long periodEndDateLong = RemotePayrollHelper.getInstance().getPeriodEndDate();
        if (isRequestForAllEmployee)
        {
            ApprovalRequestForAllGroupEmployee requestForAllGroupEmployee = new ApprovalRequestForAllGroupEmployee(getApplicationWeakContext());
            requestForAllGroupEmployee.setRequestReason(null);
            requestForAllGroupEmployee.setApprovalType(AppConstants.ApprovalType.Approved);
            requestForAllGroupEmployee.setPeriodStartDate(periodStartDateLong);
            requestForAllGroupEmployee.setPeriodEndDate(periodEndDateLong);
            requestForAllGroupEmployee.setGroupServerKey(group.getServerKey());
            BackgroundSyncManager.getInstance().addWebAPI(requestForAllGroupEmployee, AppConstants.HttpPriority.High);
        }
        else
        {
            // Dates are formatted the same way as in the per-employee branch of
            // onApprovalActionClick.
            String periodStartDateString = DateConversion.fillTimeChar(DateConversion.fromLongToString(periodStartDateLong, "yyyy-MM-dd HH:mm:ss"));
            String periodEndDateString = DateConversion.fillTimeChar(DateConversion.fromLongToString(periodEndDateLong, "yyyy-MM-dd HH:mm:ss"));
            ApprovalRequestForGroupEmployee requestOnGroupEmployee = new ApprovalRequestForGroupEmployee(getApplicationWeakContext());
            for (ApprovalSummary summary : selectedApprovalSummaryList)
            {
                ApprovalRequestData requestData = new ApprovalRequestData();
                requestData.setPeriodStartDate(periodStartDateString);
                requestData.setPeriodEndDate(periodEndDateString);
                requestData.setEmployeeFirstName(summary.getEmployee().getFirstName());
                requestData.setEmployeeMiddleName(summary.getEmployee().getMiddleName());
                requestData.setEmployeeLastName(summary.getEmployee().getLastName());
                requestData.setEmployeeFullName(summary.getEmployee().getFullName());
                requestData.setGroupServerKey(group.getServerKey());
                requestData.setEmployeeServerKey(summary.getEmployee().getServerKey());
                requestData.setRequestReason(null);
                requestOnGroupEmployee.addRecord(requestData);
            }

            requestOnGroupEmployee.setApprovalType(AppConstants.ApprovalType.Approved);
            BackgroundSyncManager.getInstance().addWebAPI(requestOnGroupEmployee, AppConstants.HttpPriority.High);
        }

        ((BaseActivity) getActivity()).showProgress(null);
        // Counted like the other approval requests, so onSuccess routes its answer to
        // onApprovalRequestSuccess.
        totalRequestInProgress++;
    }
}
