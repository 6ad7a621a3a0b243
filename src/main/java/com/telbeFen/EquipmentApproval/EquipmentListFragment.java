/*
 * Shows the equipment in one group with each item's approval status for the current pay period,
 * and lets the user approve, deny, promote or reclaim that time for the selected rows or, when no
 * row is selected, for every eligible row. A button click goes to the three-argument
 * onApprovalActionClick. With an empty selection that method opens a confirmation or deny-reason
 * dialog, and the dialog's answer returns through onActivityResult to the two-argument overload,
 * which fills the selection with matching rows and calls back into the three-argument form to
 * queue the request on BackgroundSyncManager. Replies arrive in onSuccess and onFailure.
 * totalRequestInProgress counts the foreground requests still pending, blocks clicks while it is
 * above zero, and triggers a reload of the list from local data when it falls back to zero. A
 * broadcast receiver switches the button bar and the no-network panel whenever the network state
 * changes.
 */
package com.telbeFen.EquipmentApproval;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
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
import com.telbeFen.EquipmentDailyTimeCard.EquipmentDailyTimeCardActivity;
import com.telbeFen.DailyTimeCardEx.DenyTimeDialog;
import com.telbeFen.Database.ApprovalPath;
import com.telbeFen.Database.DaoHelper;
import com.telbeFen.Database.Equipment;
import com.telbeFen.Database.EquipmentTime;
import com.telbeFen.Database.Groups;
import com.telbeFen.Database.User;
import com.telbeFen.EquipmentTimeEntry.EquipmentTimeEntryActivity;
import com.telbeFen.EquipmentWeeklyTimeCard.EquipmentWeeklyTimeCardActivity;
import com.telbeFen.Generic.Equipment.EquipmentDetailFragment;
import com.telbeFen.Generic.Equipment.QuickLookFragment;
import com.telbeFen.Helper.RemotePayrollHelper;
import com.telbeFen.HelperEntities.ApprovalRequestData;
import com.telbeFen.HelperEntities.EquipmentApprovalSummary;
import com.telbeFen.R;
import com.telbeFen.SyncHelper.BackgroundSyncManager;
import com.telbeFen.WebAPI.ApprovalRequestForAllGroupEquipment;
import com.telbeFen.WebAPI.ApprovalRequestForGroupEquipment;
import com.telbeFen.WebAPI.DownloadEquipmentWeeklyTime;
import com.telbeFen.Widgets.BaseActivity;
import com.telbeFen.Widgets.BaseFragment;
import com.telbeFen.Widgets.CustomActionButton;
import com.telbeFen.Widgets.OptionMenuItem;

import java.util.ArrayList;
import java.util.List;

/**
 * EquipmentListFragment.java is used to show list of approval summary of equipments.
 */
public class EquipmentListFragment extends BaseFragment {

    //region Fields

    public static final String CLASS_TAG = "EquipmentListFragment";
    /**
     * Created in initView. Every position-based lookup (row clicks, long-click options, icon taps)
     * reads its item from this adapter.
     */
    private EquipmentListAdapter equipmentListAdapter;
    /**
     * Holds the summaries for groupId, reloaded by refreshEquipmentTimeDetails. It is null until
     * the first refresh, so the two-argument onApprovalActionClick and the fallback in
     * setActionButtonsEnable depend on a refresh having run first.
     */
    private List<EquipmentApprovalSummary> approvalSummaries;
    /**
     * Holds the rows the user has toggled, or every row with a matching status during an
     * all-eligible action. An empty list means "act on everything", which is why several paths
     * clear it after a request or a refusal.
     */
    private List<EquipmentApprovalSummary> selectedApprovalSummaryList;
    /**
     * Read from the "SelectedGroupId" argument only on a fresh create. A value of 0 makes
     * onRefreshClick take the group from RemotePayrollHelper's selected group instead.
     */
    private long groupId;
    /**
     * Set by onRefreshClick or by refreshEquipmentTimeDetails(true). It is needed to start weekly
     * time and comment downloads for the group.
     */
    private String groupServerKey;
    /**
     * True while the current selection was built by the two-argument overload. It makes the
     * three-argument overload send a single ApprovalRequestForAllGroupEquipment instead of
     * per-equipment records.
     */
    private boolean isRequestForAllEquipment;
    /**
     * Stays null until onCreateOptionsMenu runs, so every use checks for null first.
     */
    private OptionMenuItem refreshMenuButton;
    /**
     * Set only when an approval success starts a follow-up weekly download. The download's
     * onSuccess then shows actionMessageText once and clears this flag.
     */
    private boolean timeDownloadAfterApprovalAction;
    /**
     * Controls the action button enable properties
     */
    private boolean canApprove, canPromote, canDeny, canReclaim;
    /**
     * Counts queued foreground requests and downloads that have no reply yet. It is incremented
     * each time one is queued and decremented on success or failure, but never below zero.
     * Example: an approve request raises it to 1; on success it drops to 0, then the follow-up
     * download raises it back to 1, so the reload waits for the download.
     */
    private int totalRequestInProgress;
    /**
     * Keeps the automatic refresh in onStart to the first start of this fragment instance.
     */
    private boolean isRefreshOnStart;
    /**
     * The success text for the last approval action. It is held until the follow-up download
     * finishes and reset to "" after being shown or when all requests fail out.
     */
    private String actionMessageText = "";
    /**
     * Registered in onCreate and unregistered in onDestroy; these two calls must stay paired.
     */
    private final BroadcastReceiverEx networkChangeReceiver = new BroadcastReceiverEx();

    /**
     * Passed to EntryOptionFragment so its result can be routed in onActivityResult, next to the
     * literal codes 1000 (confirmation), 1042 (deny reason) and 1013 (equipment detail).
     */
    public static final int ENTITY_OPTIONS_FRAGMENT_REQUEST_CODE = 1002;

    //endregion Fields

    //region Public Methods

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu would never run and refreshMenuButton would stay null.
        setHasOptionsMenu(true);
        // Arguments are read only on a first creation; on recreation groupId keeps its default of
        // 0 and onRefreshClick falls back to the selected group.
        if (savedInstanceState == null) {
            Bundle args = getArguments();
            if (args != null) {
                groupId = args.getLong("SelectedGroupId");
            }
        }
        // The list must exist before initView and onStart, because both reach
        // setActionButtonsEnable and the click handlers through it.
        selectedApprovalSummaryList = new ArrayList<>();
        // Listens for the app's network-state broadcast. onReceive checks the same action string
        // before updating the button bar.
        getActivity().registerReceiver(networkChangeReceiver, new IntentFilter("com.hh2RemotePayroll.CurrentNetworkState"));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the approval list layout through BaseFragment and then wires it up before
        // returning.
        View view = super.onCreateView(inflater, R.layout.fragment_approval_employee_list, container, false);
        initView(view);
        return view;
    }

    @Override
    public void initView(View view) {
        // Create and set adapter
        equipmentListAdapter = new EquipmentListAdapter(getApplicationContext(), this);
        // This fragment is both the tap listener (selection toggle) and the long-press listener
        // (options dialog) for the rows.
        ListView equipmentListView = (ListView) view.findViewById(R.id.approval_employee_list);
        equipmentListView.setAdapter(equipmentListAdapter);
        equipmentListView.setOnItemClickListener(this);
        equipmentListView.setOnItemLongClickListener(this);

        // Each action button starts out routed to onClick. setActionButtonsEnable later swaps the
        // listener to null on any button it disables.
        CustomActionButton approveActionButton = (CustomActionButton) view.findViewById(R.id.button_approve);
        approveActionButton.setOnClickListener(this);
        CustomActionButton denyActionButton = (CustomActionButton) view.findViewById(R.id.button_deny);
        denyActionButton.setOnClickListener(this);
        CustomActionButton promoteActionButton = (CustomActionButton) view.findViewById(R.id.button_promote);
        promoteActionButton.setOnClickListener(this);
        CustomActionButton reclaimActionButton = (CustomActionButton) view.findViewById(R.id.button_reclaim);
        reclaimActionButton.setOnClickListener(this);

        approveActionButton.setText(getString(R.string.label_approve));
        denyActionButton.setText(getString(R.string.label_deny));
        promoteActionButton.setText(getString(R.string.label_promote));
        reclaimActionButton.setText(getString(R.string.label_reclaim));

        // On a phone, this screen shows the period range itself and loads the list at once. On a
        // tablet, it expects a GroupListFragment already added under its tag and tells it this
        // list now exists.
        if (!BaseActivity.isTablet) {
            // Both period bounds are formatted with the same system date pattern so the two ends
            // of the range match.
            String periodStartDate = DateConversion.fromLongToString(RemotePayrollHelper.getInstance().getPeriodStartDate(),
                    RemotePayrollHelper.getInstance().getSystemDateFormat(true, "", "EEE, "));
            String periodEndDate = DateConversion.fromLongToString(RemotePayrollHelper.getInstance().getPeriodEndDate(),
                    RemotePayrollHelper.getInstance().getSystemDateFormat(true, "", "EEE, "));
            ((AppCompatTextView) view.findViewById(R.id.period_date_range_textView)).setText(periodStartDate + " - " + periodEndDate);
            // Passes false so the current groupId is kept instead of being replaced by the
            // helper's selected group.
            refreshEquipmentTimeDetails(false);
        } else {
            GroupListFragment groupListFragment = (GroupListFragment) getActivity().getSupportFragmentManager().findFragmentByTag(GroupListFragment.CLASS_TAG);
            groupListFragment.onEquipmentListCreated();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Default title, used on phones and on tablets when no period end date is stored.
        String span = getString(R.string.label_equipment_time_approval);
        if (BaseActivity.isTablet) {
            // The stored end date is a "dd:MM:yyyy" string. Appending " 23:59:00" makes it fit the
            // "dd:MM:yyyy HH:mm:ss" pattern used to parse it.
            String periodEndDate = AppPref.getInstance().getValue("CurrentSelectedPeriodEndDate");
            if (periodEndDate != null && !periodEndDate.isEmpty()) {
                periodEndDate += " 23:59:00";

                // Going back 6 days from the end date gives a start date, so the range spans seven
                // days with both ends included.
                String startDate = DateConversion.getDateForDays(periodEndDate, "dd:MM:yyyy HH:mm:ss", -6);

                span = "DBI " + DateConversion.fromStringToString(startDate, "dd:MM:yyyy HH:mm:ss",
                        RemotePayrollHelper.getInstance().getSystemDateFormat(true, true, false, true, "", "EEE, "));

                span += " to " + DateConversion.fromStringToString(periodEndDate,
                        "dd:MM:yyyy",
                        RemotePayrollHelper.getInstance().getSystemDateFormat(true, true, false, true, "", "EEE, "));
            }
        }
        // Sets the title on both layouts; only phones also call showActionBar here.
        setActionBarTitle(span);
        if (!BaseActivity.isTablet)
            showActionBar();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registers this fragment with the sync manager for request replies. The matching
        // unregister is in onDestroyView.
        BackgroundSyncManager.getInstance().registerReceiver(this);

        // The first start refreshes with comments included and isUserInitiated false, so no
        // progress dialog appears and the controls stay enabled.
        if (!isRefreshOnStart) {
            onRefreshClick(true, false);
            isRefreshOnStart = true;
        }

        // Resets the preference keys the time card screens read. showDailyTimeCardForPosition sets
        // "EmployeeForDailyTimeCard" before launching, and coming back here sets it to 0 again.
        AppPref.getInstance().setLongValue("EmployeeForTimeCard", 0L);
        AppPref.getInstance().setLongValue("EmployeeForDailyTimeCard", 0L);
        // Reloads from local data on every start, so changes made in screens launched from here
        // show up when the user returns.
        refreshEquipmentTimeDetails(false);
        // onStart runs after the view exists, which onNetworkChange needs because it calls
        // getView() without a null check.
        onNetworkChange();
    }

    @Override
    public void onDestroyView() {
        // Pairs with the registration in onStart.
        BackgroundSyncManager.getInstance().unregisterReceiver();

        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in onCreate; leaving it out would keep the receiver attached
        // to the activity after this fragment is gone.
        getActivity().unregisterReceiver(networkChangeReceiver);
        super.onDestroy();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Tablets get refresh plus help, drawn as icon items; phones get a text refresh item only.
        if (BaseActivity.isTablet) {
            inflater.inflate(R.menu.refresh_help_menu, menu);
            MenuItem helpMenuItem = menu.findItem(R.id.menu_help);
            MenuItem refreshMenuItem = menu.findItem(R.id.menu_refresh);
            refreshMenuButton = modifyFontAwesomeOptionMenuItem(refreshMenuItem, R.string.refresh);
            modifyHelpOptionMenuItem(helpMenuItem);
        } else {
            inflater.inflate(R.menu.refresh_menu, menu);
            MenuItem refreshMenuItem = menu.findItem(R.id.menu_refresh);
            refreshMenuButton = modifyOptionMenuItem(refreshMenuItem, R.string.label_refresh);
        }
        // If the menu is rebuilt while requests are pending, refresh stays blocked until onSuccess
        // or setControlEnable re-enables it.
        if (refreshMenuButton != null && totalRequestInProgress > 0)
            refreshMenuButton.setClickable(false);
    }

    @Override
    public void onClick(View view) {
        // Ignores every click, including icon taps and menu items, while any foreground request is
        // pending.
        if (totalRequestInProgress > 0)
            return;

        // Row icons carry their list position as a tag stored under the R.id.quick_look key. For
        // the action buttons and menu items this value is unused.
        Integer position = (Integer) view.getTag(R.id.quick_look);
        switch (view.getId()) {
            case R.id.employee_image:
                onEquipmentImageClick(position);
                break;

            case R.id.quick_look:
                onQuickLookIconClick(position);
                break;

            case R.id.comments:
                onCommentIconClick(position);
                break;

            case R.id.button_approve:
                // A null deny reason is passed for approve, promote and reclaim. If nothing is
                // selected, the three-argument overload asks for confirmation before doing
                // anything.
                onApprovalActionClick(AppConstants.ApprovalType.Approved, R.id.button_approve, null);
                break;

            case R.id.button_deny:
                // Deny needs a reason, so it goes through the deny-reason dialog instead of
                // directly to the request builder.
                onDenyClick();
                break;

            case R.id.button_promote:
                onApprovalActionClick(AppConstants.ApprovalType.Promote, R.id.button_promote, null);
                break;

            case R.id.button_reclaim:
                onApprovalActionClick(AppConstants.ApprovalType.Reclaim, R.id.button_reclaim, null);
                break;

            // The help and refresh menu entries are views routed to this same handler rather than
            // to onOptionsItemSelected.
            case R.id.menu_help:
                onHelpClick("Equipment Approval");
                break;

            case R.id.menu_refresh:
                // User-initiated, so the progress dialog shows and the controls are disabled while
                // the downloads run.
                onRefreshClick(true, true);
                break;

            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (totalRequestInProgress > 0)
            return;

        // Rows not marked clickable are ignored and can never join the selection.
        EquipmentApprovalSummary selectedApprovalSummary = (EquipmentApprovalSummary) equipmentListAdapter.getItem(position);
        if (selectedApprovalSummary.isClickable()) {
            selectedApprovalSummary.setSelected(!selectedApprovalSummary.isSelected());
            // Redraws the rows so the toggled selected flag shows.
            equipmentListAdapter.notifyDataSetChanged();
            // Membership in the selection list mirrors the row's selected flag: added when
            // selected, removed when deselected.
            if (selectedApprovalSummaryList.contains(selectedApprovalSummary))
                selectedApprovalSummaryList.remove(selectedApprovalSummary);
            else
                selectedApprovalSummaryList.add(selectedApprovalSummary);

            // Re-evaluates the buttons from the selection only. An emptied selection falls back to
            // all rows inside setActionButtonsEnable.
            setActionButtonsEnable(selectedApprovalSummaryList);
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long l) {
        // The clicked position travels through the dialog's arguments and comes back in the result
        // as "SelectionPosition".
        Bundle bundle = new Bundle();
        bundle.putInt("SelectionPosition", position);
        EntryOptionFragment entryOptionFragment = new EntryOptionFragment();
        entryOptionFragment.setFragmentResultListener(this, ENTITY_OPTIONS_FRAGMENT_REQUEST_CODE);
        entryOptionFragment.setArguments(bundle);

        entryOptionFragment.show(getFragmentManager(), EntryOptionFragment.CLASS_TAG);
        // Returning true consumes the long press, so onItemClick does not also toggle the row.
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or non-OK results from any dialog are dropped here before the request code is
        // examined.
        if (resultCode != Activity.RESULT_OK)
            return;

        switch (requestCode) {
            // confirmation dialog
            case 1000: {
                // The confirmation dialog can return OK without an affirmative answer; only an
                // explicit "IsOkFromConfirmation" proceeds.
                if (!data.getBooleanExtra("IsOkFromConfirmation", false))
                    return;

                // This is the button id that the three-argument overload passed to
                // showConfirmationDialog. It tells which all-eligible action was confirmed.
                int resourceId = data.getIntExtra("ResourceId", 0);
                switch (resourceId) {
                    // Confirming approve or reclaim goes to the two-argument overload, which
                    // gathers every row in the matching status.
                    case R.id.button_approve:
                        onApprovalActionClick(AppConstants.ApprovalType.Approved, null);
                        break;

                    case R.id.button_reclaim:
                        onApprovalActionClick(AppConstants.ApprovalType.Reclaim, null);
                        break;

                    case R.id.button_deny:
                        DenyTimeDialog.show(getFragmentManager(), this, true, "");
                        break;

                    case R.id.button_promote:
                        // Promote-all is checked against the group's promote rights before any
                        // rows are gathered.
                        if (!RemotePayrollHelper.getInstance().groupHasRights(AppConstants.ApprovalType.Promote, groupId))
                            showWarningDialog(getString(R.string.msg_permission_to_promote_time));
                        else
                            onApprovalActionClick(AppConstants.ApprovalType.Promote, null);
                        break;
                }
            }
            break;

            // deny reason dialog
            case 1042: {
                if (!data.getBooleanExtra("IsOkFromConfirmation", false))
                    return;

                String denyReason = data.getStringExtra("DenyReason");
                // Chooses all-eligible denial, which gathers Ready rows, or denial of the current
                // selection carrying the same reason.
                boolean isDenyAllTimes = data.getBooleanExtra("IsAllTimeDenial", false);
                if (isDenyAllTimes)
                    onApprovalActionClick(AppConstants.ApprovalType.Deny, denyReason);
                else
                    onApprovalActionClick(AppConstants.ApprovalType.Deny, R.id.button_deny, denyReason);
            }
            break;

            case ENTITY_OPTIONS_FRAGMENT_REQUEST_CODE:
                // Missing extras default to 0. An option id of 0 matches no case, and a position
                // of 0 means the first row.
                int approvalOptionId = data.getIntExtra("SelectedApprovalOption", 0);
                int listPosition = data.getIntExtra("SelectionPosition", 0);
                switch (approvalOptionId) {
                    case R.id.approval_equipment_weekly_time_card:
                        showWeeklyTimeCardForPosition(listPosition);
                        break;

                    case R.id.approval_equipment_daily_time_card:
                        showDailyTimeCardForPosition(listPosition);
                        break;

                    case R.id.approval_equipment_time_entry:
                        showTimeEntryForPosition(listPosition);
                        break;
                }
                break;

            // equipment detail dialog
            case 1013:
                // Closing the equipment detail dialog reloads the list so edits made there show.
                refreshEquipmentTimeDetails(false);
                break;
        }
    }

    @Override
    public void onSuccess(WebServiceRequest request, Object responseObject) {
        // Replies flagged as background leave the counter, the message and the UI untouched.
        if (request.isFromBackground())
            return;

        // The guard keeps the counter from going negative if a reply arrives that this fragment
        // did not count.
        if (totalRequestInProgress > 0)
            totalRequestInProgress--;

        // Both approval request types share the download and re-enable steps below; only the
        // success text differs.
        boolean isResponseForGroupApproval = request instanceof ApprovalRequestForGroupEquipment;
        boolean isResponseForAllEquipmentApproval = request instanceof ApprovalRequestForAllGroupEquipment;
        if (isResponseForGroupApproval || isResponseForAllEquipmentApproval) {
            if (isResponseForGroupApproval) {
                ApprovalRequestForGroupEquipment approvalRequest = (ApprovalRequestForGroupEquipment) request;
                AppConstants.ApprovalType approvalType = approvalRequest.getApprovalType();
                StringBuilder builder = new StringBuilder();
                // Joins the selected equipment names with ", ". For example, rows "Loader" and
                // "Truck" give "Loader, Truck" in the message.
                for (EquipmentApprovalSummary equipmentApprovalSummary : selectedApprovalSummaryList) {
                    if (builder.length() > 0)
                        builder.append(", ");

                    builder.append(equipmentApprovalSummary.getEquipment().getName());
                }
                String action = "";
                switch (approvalType) {
                    case Approved:
                        action = getString(R.string.msg_approved);
                        break;

                    case Deny:
                        action = getString(R.string.msg_denied);
                        break;

                    case Promote:
                        action = getString(R.string.msg_promoted);
                        break;

                    case Reclaim:
                        action = getString(R.string.msg_reclaimed);
                        break;
                }

                // Fills the message template with the joined names and the localized verb for the
                // action.
                actionMessageText = String.format(getString(R.string.msg_approval_action_success), builder.toString(), action);
            } else if (request instanceof ApprovalRequestForAllGroupEquipment) {
                ApprovalRequestForAllGroupEquipment approvalRequest = (ApprovalRequestForAllGroupEquipment) request;
                AppConstants.ApprovalType approvalType = approvalRequest.getApprovalType();
                // Ends all-eligible mode and drops the rows it gathered, so the next action starts
                // from a clean selection.
                isRequestForAllEquipment = false;
                selectedApprovalSummaryList.clear();

                switch (approvalType) {
                    case Approved:
                        actionMessageText = getString(R.string.msg_all_eligible_time_has_been_approve);
                        break;

                    case Deny:
                        actionMessageText = getString(R.string.msg_all_eligible_time_has_been_deny);
                        break;

                    case Promote:
                        actionMessageText = getString(R.string.msg_all_eligible_time_has_been_promote);
                        break;

                    case Reclaim:
                        actionMessageText = getString(R.string.msg_all_eligible_time_has_been_reclaim);
                        break;
                }
            }

            try {
                // Starts a weekly time download so local data picks up the statuses the server
                // just changed. The counter is raised so the reload waits for it, and the flag
                // makes the download's reply show actionMessageText.
                if (RemotePayrollHelper.getInstance().canDownloadEquipmentTimeForGroup(groupId, true)) {
                    RemotePayrollHelper.getInstance().initiateEquipmentWeeklyTimeDownloadForGroup(groupServerKey);
                    totalRequestInProgress++;
                    timeDownloadAfterApprovalAction = true;
                }
            } catch (Exception e) {
                LogUtility.printErrorMessage(CLASS_TAG, e);
            }
            setControlEnable(true);
            // Clears the selection for single-group approvals as well, since those rows have now
            // been processed.
            selectedApprovalSummaryList.clear();
        }

        if (request instanceof DownloadEquipmentWeeklyTime) {
            // Only a download that follows an approval shows the message. Plain refresh downloads
            // skip this.
            if (timeDownloadAfterApprovalAction) {
                timeDownloadAfterApprovalAction = false;
                showWarningDialog(actionMessageText);
                actionMessageText = "";
            }
            // On tablets the group list beside this one is refreshed too, so its per-group figures
            // update.
            if (BaseActivity.isTablet) {

                GroupListFragment groupListFragment = (GroupListFragment) getActivity().getSupportFragmentManager().findFragmentByTag(GroupListFragment.CLASS_TAG);
                groupListFragment.refreshGroupList(false);
            }
            if (refreshMenuButton != null)
                refreshMenuButton.setClickable(true);
        }

        // The reload, hiding the progress and re-enabling the controls all wait until every
        // pending request has replied. Example: a refresh that started both a time and a comment
        // download reloads only after the second reply.
        if (totalRequestInProgress == 0) {
            refreshEquipmentTimeDetails(false);
            ((BaseActivity) getActivity()).hideProgress();
            setControlEnable(true);
        }
    }

    @Override
    public void onFailure(WebServiceRequest request, Object errorObject, String errorMessage) {
        if (request.isFromBackground())
            return;

        if (totalRequestInProgress > 0)
            totalRequestInProgress--;

        // Cleanup runs only after the last outstanding request fails or succeeds. The list is not
        // reloaded on failure, so it keeps showing the last local data.
        if (totalRequestInProgress == 0) {
            ((BaseActivity) getActivity()).hideProgress();
            setControlEnable(true);
            // Drops the rows gathered for an all-eligible action so they are not mistaken for a
            // user selection.
            if (isRequestForAllEquipment) {
                isRequestForAllEquipment = false;
                selectedApprovalSummaryList.clear();
            }
            actionMessageText = "";
            timeDownloadAfterApprovalAction = false;
        }
    }

    //endregion Public Methods

    //region Private Methods

    /**
     * Performs refresh equipment time
     */
    private void onRefreshClick(boolean refreshEquipmentComments, boolean isUserInitiated) {

        // Offline refreshes do nothing and leave the counter untouched.
        if (!BackgroundSyncManager.getInstance().isNetworkAvailable())
            return;

        try {
            boolean canDownload = false;
            // A group id of 0 means no group was passed in, so the helper's selected group
            // supplies the id, the key and the active equipment check.
            if (groupId == 0 && RemotePayrollHelper.getInstance().getSelectedGroup() != null) {
                groupId = RemotePayrollHelper.getInstance().getGroupId();
                groupServerKey = RemotePayrollHelper.getInstance().getGroupServerKey();
                canDownload = RemotePayrollHelper.getInstance().getActiveEquipmentListForGroup().size() > 0;
            } else {
                // Any exception in this block, including one from looking up the group, is only
                // logged and no download is queued.
                Groups group = DaoHelper.getInstance().getGroup(groupId);
                groupServerKey = group.getServerKey();
                canDownload = group.getActiveEquipmentListForGroup().size() > 0;
            }

            // Downloads only when the group has active equipment and a non-empty server key.
            if (canDownload && !Utility.isEmpty(groupServerKey)) {
                // The helper decides, given the group and whether the user asked, whether a weekly
                // time download is due; each started download adds one to the counter.
                if (RemotePayrollHelper.getInstance().canDownloadEquipmentTimeForGroup(groupId, isUserInitiated)) {
                    RemotePayrollHelper.getInstance().initiateEquipmentWeeklyTimeDownloadForGroup(groupServerKey);
                    totalRequestInProgress++;
                }

                // Comments are downloaded only when the caller asks for them and the helper allows
                // it.
                if (refreshEquipmentComments && RemotePayrollHelper.getInstance().canDownloadEquipmentCommentForGroup(groupId, isUserInitiated)) {
                    RemotePayrollHelper.getInstance().initiateEquipmentCommentDownload(groupServerKey);
                    totalRequestInProgress++;
                }

                // Only user-initiated refreshes that actually queued something block the controls
                // and show progress.
                if (isUserInitiated && totalRequestInProgress > 0) {
                    setControlEnable(false);
                    ((BaseActivity) getActivity()).showProgress(null);
                }
            }

        } catch (Exception ex) {
            LogUtility.printErrorMessage(CLASS_TAG, ex);
        }
    }

    /**
     * Performs action on approve, deny, promote, reclaim button click
     *
     * @param action Approve, Deny, Promote or reclaim
     * @param denyReason final reason to deny
     */
    private void onApprovalActionClick(AppConstants.ApprovalType action, String denyReason) {
        // Maps the action to the status a row must have to be eligible. Approve and deny take
        // Ready rows, promote takes Unapproved rows and reclaim takes Approved rows. Example: for
        // Reclaim, only rows whose status equals ApprovalStatusApproved are gathered.
        AppConstants.ApprovalStatus approvalStatus = AppConstants.ApprovalStatus.ApprovalStatusNone;
        switch (action) {
            case Approved:
                approvalStatus = AppConstants.ApprovalStatus.ApprovalStatusReady; break;
            case Deny:
                approvalStatus = AppConstants.ApprovalStatus.ApprovalStatusReady; break;
            case Promote:
                approvalStatus = AppConstants.ApprovalStatus.ApprovalStatusUnapproved; break;
            case Reclaim:
                approvalStatus = AppConstants.ApprovalStatus.ApprovalStatusApproved; break;
        }

        // Appends to the shared selection list, which every caller reaches with that list empty.
        for (EquipmentApprovalSummary approvalSummary : approvalSummaries) {
            if (approvalSummary.getApprovalStatus() == approvalStatus)
                selectedApprovalSummaryList.add(approvalSummary);
        }

        // With no eligible rows nothing is sent. Otherwise all-eligible mode is set, and because
        // the list is now non-empty the three-argument overload skips its dialog, so the 0
        // resource id is never used.
        if (!selectedApprovalSummaryList.isEmpty()) {
            isRequestForAllEquipment = true;
            onApprovalActionClick(action, 0, denyReason);
        }
    }

    /**
     * Performs action on approve, deny, promote, reclaim button click
     *
     * @param action Approve, Deny, Promote or reclaim
     * @param denyReason final reason to deny
     * @param resourceId current pressed button id
     */
    private void onApprovalActionClick(AppConstants.ApprovalType action, int resourceId, String denyReason) {
        // Stops with a message when offline, before any dialog or request.
        if (!Utility.isNetworkAvailable(getApplicationWeakContext().get())) {
            Utility.showMessage(getApplicationWeakContext().get(), getString(R.string.network_connectivity_error_message));
            return;
        }

        // An empty selection means "everything". The user is asked first: deny opens the reason
        // dialog with the question, and the others open a confirmation that returns this button id
        // on request code 1000.
        if (selectedApprovalSummaryList.isEmpty()) {
            String question = "";
            switch (action) {
                case Approved:
                    question = getString(R.string.msg_approve_all_equipment_time); break;
                case Deny:
                    question = getString(R.string.msg_deny_all_equipment_time); break;
                case Promote:
                    question = getString(R.string.msg_promote_all_equipment_time); break;
                case Reclaim:
                    question = getString(R.string.msg_reclaim_all_equipment_time); break;
            }

            if (action == AppConstants.ApprovalType.Deny)
                DenyTimeDialog.show(getFragmentManager(), this, true, question);
            else
                showConfirmationDialog(question, resourceId);
            return;
        }

        try {
            Groups group = DaoHelper.getInstance().getGroup(groupId);
            List<EquipmentTime> approvalData = new ArrayList<>();
            long periodStartDate = RemotePayrollHelper.getInstance().getPeriodStartDate();
            long periodEndDate = RemotePayrollHelper.getInstance().getPeriodEndDate();

            // The ordered approval path is what the can* permission checks below compare the time
            // entries against.
            List<ApprovalPath> approvalPathList = RemotePayrollHelper.getInstance().getOrderedApprovalPath();
            List<EquipmentTime> equipmentTimeEntries;

            // All-eligible mode sends one group-wide request carrying the period and group key,
            // and checks permission against every equipment time entry in the group for the
            // period.
            if (isRequestForAllEquipment) {
                // time entries for all equipments of the group
                equipmentTimeEntries = RemotePayrollHelper.getEquipmentTimeEntriesForGroup(groupId, periodStartDate, periodEndDate);
                ApprovalRequestForAllGroupEquipment approvalRequestForAllGroupEquipment = new ApprovalRequestForAllGroupEquipment(getApplicationWeakContext());
                approvalRequestForAllGroupEquipment.setRequestReason(denyReason);
                switch (action) {
                    case Reclaim:
                        // When the user may not reclaim, a warning is shown and the gathered rows
                        // are dropped, because this selection was built by the two-argument
                        // overload.
                        if (!RemotePayrollHelper.getInstance().canReclaimTime(equipmentTimeEntries, approvalPathList)) {
                            showWarningDialog(getString(R.string.msg_permission_to_reclaim_time));
                            selectedApprovalSummaryList.clear();
                            return;
                        } else {
                            approvalRequestForAllGroupEquipment.setApprovalType(action);
                            approvalRequestForAllGroupEquipment.setPeriodStartDate(periodStartDate);
                            approvalRequestForAllGroupEquipment.setPeriodEndDate(periodEndDate);
                            approvalRequestForAllGroupEquipment.setGroupServerKey(group.getServerKey());
                            ((BaseActivity) getActivity()).showProgress(null);
                            // Queued at high priority, with the counter raised so clicks stay
                            // blocked until the reply.
                            BackgroundSyncManager.getInstance().addWebAPI(approvalRequestForAllGroupEquipment, AppConstants.HttpPriority.High);
                            totalRequestInProgress++;
                        }
                        break;
                    case Promote:
                        if (!RemotePayrollHelper.getInstance().canPromoteTime(equipmentTimeEntries, approvalPathList)) {
                            showWarningDialog(getString(R.string.msg_permission_to_promote_time));
                            selectedApprovalSummaryList.clear();
                            return;
                        } else {
                            approvalRequestForAllGroupEquipment.setApprovalType(action);
                            approvalRequestForAllGroupEquipment.setPeriodStartDate(periodStartDate);
                            approvalRequestForAllGroupEquipment.setPeriodEndDate(periodEndDate);
                            approvalRequestForAllGroupEquipment.setGroupServerKey(group.getServerKey());
                            ((BaseActivity) getActivity()).showProgress(null);
                            BackgroundSyncManager.getInstance().addWebAPI(approvalRequestForAllGroupEquipment, AppConstants.HttpPriority.High);
                            totalRequestInProgress++;
                        }
                        break;
                    case Deny:
                    case Approved:
                        // Deny and approve share the request setup; only the permission check and
                        // its warning differ.
                        if (action == AppConstants.ApprovalType.Deny) {
                            if (!RemotePayrollHelper.getInstance().canDenyTime(equipmentTimeEntries, approvalPathList)) {
                                showWarningDialog(getString(R.string.msg_permission_to_deny_time));
                                selectedApprovalSummaryList.clear();
                                return;
                            }
                        } else if (!RemotePayrollHelper.getInstance().canApproveTime(equipmentTimeEntries, approvalPathList)) {
                            showWarningDialog(getString(R.string.msg_permission_to_approve_time));
                            selectedApprovalSummaryList.clear();
                            return;
                        }
                        approvalRequestForAllGroupEquipment.setApprovalType(action);
                        approvalRequestForAllGroupEquipment.setPeriodStartDate(periodStartDate);
                        approvalRequestForAllGroupEquipment.setPeriodEndDate(periodEndDate);
                        approvalRequestForAllGroupEquipment.setGroupServerKey(group.getServerKey());
                        ((BaseActivity) getActivity()).showProgress(null);
                        BackgroundSyncManager.getInstance().addWebAPI(approvalRequestForAllGroupEquipment, AppConstants.HttpPriority.High);
                        totalRequestInProgress++;
                        break;
                }
                // Returns so the per-equipment path below is never also sent for an all-eligible
                // action.
                return;
            }

            // Per-equipment records carry the period as "yyyy-MM-dd" strings, while the all-group
            // request above takes the raw long values.
            String periodStartDateString = DateConversion.fromLongToString(periodStartDate, "yyyy-MM-dd");
            String periodEndDateString = DateConversion.fromLongToString(periodEndDate, "yyyy-MM-dd");

            // Get time entries for all equipments where time action will be perform
            ApprovalRequestForGroupEquipment request = new ApprovalRequestForGroupEquipment(getApplicationWeakContext());
            // For each selected equipment, its time entries are collected for the permission check
            // and one record is added. The record's employee-named fields carry the equipment's
            // name and server key.
            for (EquipmentApprovalSummary selectedEquipment : selectedApprovalSummaryList) {
                equipmentTimeEntries = RemotePayrollHelper.getTimeEntriesForGroupEquipment(group.getId(), selectedEquipment.getEquipment().getId(), periodStartDate, periodEndDate);
                // Equipment with no entries still gets a record but adds nothing to the permission
                // check.
                if (equipmentTimeEntries != null)
                    approvalData.addAll(equipmentTimeEntries);

                ApprovalRequestData approvalRequestData = new ApprovalRequestData();
                approvalRequestData.setPeriodStartDate(periodStartDateString);
                approvalRequestData.setPeriodEndDate(periodEndDateString);
                approvalRequestData.setEmployeeFullName(selectedEquipment.getEquipment().getName());
                approvalRequestData.setGroupServerKey(group.getServerKey());
                approvalRequestData.setEmployeeServerKey(selectedEquipment.getEquipment().getServerKey());
                approvalRequestData.setRequestReason(denyReason);
                request.addRecord(approvalRequestData);
            }

            // Permission is judged on the combined entries of all selected equipment. Unlike
            // all-eligible mode, a refusal here leaves the user's selection in place.
            switch (action) {
                case Reclaim:
                    if (!RemotePayrollHelper.getInstance().canReclaimTime(approvalData, approvalPathList)) {
                        showWarningDialog(getString(R.string.msg_permission_to_reclaim_time));
                        return;
                    } else {
                        request.setApprovalType(action);
                        ((BaseActivity) getActivity()).showProgress(null);
                        BackgroundSyncManager.getInstance().addWebAPI(request, AppConstants.HttpPriority.High);
                        totalRequestInProgress++;
                    }
                    break;
                case Promote:
                    if (!RemotePayrollHelper.getInstance().canPromoteTime(approvalData, approvalPathList)) {
                        showWarningDialog(getString(R.string.msg_permission_to_promote_time));
                        return;
                    } else {
                        request.setApprovalType(action);
                        ((BaseActivity) getActivity()).showProgress(null);
                        BackgroundSyncManager.getInstance().addWebAPI(request, AppConstants.HttpPriority.High);
                        totalRequestInProgress++;
                    }
                    break;
                case Deny:
                case Approved:
                    if (action == AppConstants.ApprovalType.Deny) {
                        if (!RemotePayrollHelper.getInstance().canDenyTime(approvalData, approvalPathList)) {
                            showWarningDialog(getString(R.string.msg_permission_to_deny_time));
                            return;
                        }
                    } else if (!RemotePayrollHelper.getInstance().canApproveTime(approvalData, approvalPathList)) {
                        showWarningDialog(getString(R.string.msg_permission_to_approve_time));
                        return;
                    }
                    request.setApprovalType(action);
                    ((BaseActivity) getActivity()).showProgress(null);
                    BackgroundSyncManager.getInstance().addWebAPI(request, AppConstants.HttpPriority.High);
                    totalRequestInProgress++;
                    break;
            }
        } catch (Exception ex) {
            // Logs the tag and the exception joined as one string. Nothing is queued and the
            // counter is unchanged.
            LogUtility.printErrorMessage(CLASS_TAG + ex);
        }
    }

    /**
     * Show deny reason dialog for all times denial or only for selected entry of deny
     */
    private void onDenyClick() {
        // Same offline guard as the approval actions, so no dialog opens without a network.
        if (!Utility.isNetworkAvailable(getApplicationWeakContext().get())) {
            Utility.showMessage(getApplicationWeakContext().get(), getString(R.string.network_connectivity_error_message));
            return;
        }

        // An empty selection opens the dialog with the deny-all question; otherwise it opens the
        // plain dialog for the selected rows. Both return on request code 1042.
        if (selectedApprovalSummaryList.isEmpty()) {
            String question = getString(R.string.msg_deny_all_equipment_time);
            DenyTimeDialog.show(getFragmentManager(), this, true, question);
        } else {
            DenyTimeDialog.show(getFragmentManager(), this);
        }
    }

    /**
     * Displays equipment detail fragment
     *
     * @param position selected item position
     */
    private void onEquipmentImageClick(int position) {
        // A negative position, such as one from a view without a valid row tag, is ignored.
        if (position < 0)
            return;

        EquipmentApprovalSummary approvalSummary = (EquipmentApprovalSummary) equipmentListAdapter.getItem(position);
        Bundle bundle = new Bundle();
        bundle.putLong("SelectedEquipmentId", approvalSummary.getEquipment().getId());
        EquipmentDetailFragment fragment = new EquipmentDetailFragment();
        // Registering with code 1013 makes onActivityResult reload the list when the detail dialog
        // returns OK.
        fragment.setFragmentResultListener(this, 1013);
        fragment.setArguments(bundle);
        // Tablets show it as a dialog; phones load it as a fragment through loadFragment.
        if (BaseActivity.isTablet)
            fragment.show(getFragmentManager(), EquipmentDetailFragment.CLASS_TAG);
        else
            loadFragment(fragment, EquipmentDetailFragment.CLASS_TAG, true);
    }

    /**
     * Displays comment fragment for selected equipment
     *
     * @param position selected item position
     */
    private void onCommentIconClick(int position) {
        // Negative positions are ignored. No result listener is set, so leaving the comments does
        // not reload the list here.
        if (position < 0)
            return;

        EquipmentApprovalSummary approvalSummary = (EquipmentApprovalSummary) equipmentListAdapter.getItem(position);
        Bundle bundle = new Bundle();
        bundle.putLong("SelectedEquipmentId", approvalSummary.getEquipment().getId());
        bundle.putLong("SelectedGroupId", groupId);
        CommentListFragment commentListFragment = new CommentListFragment();
        commentListFragment.setArguments(bundle);
        if (BaseActivity.isTablet)
            commentListFragment.show(getFragmentManager(), CommentListFragment.CLASS_TAG);
        else
            loadFragment(commentListFragment, CommentListFragment.CLASS_TAG, true);

    }

    /**
     * Displays equipment quick look fragment
     *
     * @param position selected item position
     */
    private void onQuickLookIconClick(int position) {
        // Negative positions are ignored. The quick look gets the current period bounds so it
        // covers the same dates as this list.
        if (position < 0)
            return;

        EquipmentApprovalSummary approvalSummary = (EquipmentApprovalSummary) equipmentListAdapter.getItem(position);
        Bundle bundle = new Bundle();
        bundle.putLong("SelectedEquipmentId", approvalSummary.getEquipment().getId());
        bundle.putLong("SelectedGroupId", groupId);
        bundle.putLong("PeriodStartDate", RemotePayrollHelper.getInstance().getPeriodStartDate());
        bundle.putLong("PeriodEndDate", RemotePayrollHelper.getInstance().getPeriodEndDate());
        QuickLookFragment quickLookFragment = new QuickLookFragment();
        quickLookFragment.setArguments(bundle);
        if (BaseActivity.isTablet)
            quickLookFragment.show(getFragmentManager(), QuickLookFragment.CLASS_TAG);
        else
            loadFragment(quickLookFragment, QuickLookFragment.CLASS_TAG, true);
    }

    /**
     * Refresh equipment time after any action perform
     */
    public void refreshEquipmentTimeDetails(boolean changeGroup) {
        try {
            // The can* flags must be recomputed first because setActionButtonsEnable below reads
            // them. An exception here skips the reload and is only logged.
            checkTimeApprovalStatus();

            // True means the helper's current group has changed and this list should follow it;
            // false keeps the existing groupId.
            if (changeGroup) {
                groupId = RemotePayrollHelper.getInstance().getGroupId();
                groupServerKey = RemotePayrollHelper.getInstance().getGroupServerKey();
            }

            approvalSummaries = RemotePayrollHelper.getInstance().getEquipmentApprovalSummaryListForGroup(groupId);

            // Passing the full list sets the buttons from every row, so an action that applies to
            // all eligible time is available. The selection is then cleared to match the fresh
            // rows.
            setActionButtonsEnable(approvalSummaries);
            selectedApprovalSummaryList.clear();

            // Marks each row by whether the helper has any comments for that equipment in this
            // group, so the row can show its comment indicator.
            for (EquipmentApprovalSummary equipmentApprovalSummary : approvalSummaries) {
                Equipment equipment = equipmentApprovalSummary.getEquipment();
                List<?> comments = RemotePayrollHelper.getInstance().getCommentsForEquipment(groupId, equipment.getId());
                if (comments.size() != 0)
                    equipmentApprovalSummary.setCommentAvailable(true);
                else
                    equipmentApprovalSummary.setCommentAvailable(false);
            }

            equipmentListAdapter.setApprovalSummaryList(approvalSummaries);
            // On tablets the title gets the group name plus the seven-day range, built the same
            // way as in onActivityCreated.
            if (BaseActivity.isTablet) {
                String groupName = RemotePayrollHelper.getInstance().getGroupName();
                String periodEndDate = AppPref.getInstance().getValue("CurrentSelectedPeriodEndDate");
                if (!Utility.isEmpty(periodEndDate)) {
                    periodEndDate += " 23:59:00";
                    String startDate = DateConversion.getDateForDays(periodEndDate, "dd:MM:yyyy HH:mm:ss", -6);
                    String span = DateConversion.fromStringToString(startDate, "dd:MM:yyyy HH:mm:ss",
                            RemotePayrollHelper.getInstance().getSystemDateFormat(true, true, false, true, "", "EEE, "));

                    span += " to " + DateConversion.fromStringToString(periodEndDate,
                            "dd:MM:yyyy",
                            RemotePayrollHelper.getInstance().getSystemDateFormat(true, true, false, true, "", "EEE, "));
                    setActionBarTitle(groupName + " - " + span);
                }

            }

        } catch (Exception ex) {
            LogUtility.printErrorMessage(CLASS_TAG + ex);
        }
        // Runs after every refresh attempt, including one that threw and was logged.
        RemotePayrollHelper.showAppRatingDialog(getFragmentManager());
    }

    /**
     * Show equipment's weekly time card
     *
     * @param position selected position for which time card should open
     */
    private void showWeeklyTimeCardForPosition(int position) {
        // The weekly card receives its equipment through the "EquipmentForTimeCard" preference
        // instead of intent extras.
        EquipmentApprovalSummary approvalSummary = (EquipmentApprovalSummary) equipmentListAdapter.getItem(position);
        Equipment equipment = approvalSummary.getEquipment();
        Intent intent = new Intent(getActivity(), EquipmentWeeklyTimeCardActivity.class);
        AppPref.getInstance().setLongValue("EquipmentForTimeCard", equipment.getId());
        startActivity(intent);
    }

    /**
     * Show equipment's daily time card
     *
     * @param position selected position for which time card should open
     */
    private void showDailyTimeCardForPosition(int position) {
        // The daily card is handed its equipment through the "EmployeeForDailyTimeCard"
        // preference, which onStart resets to 0 when this screen comes back.
        EquipmentApprovalSummary equipmentApprovalSummary = (EquipmentApprovalSummary) equipmentListAdapter.getItem(position);
        Equipment equipment = equipmentApprovalSummary.getEquipment();
        Intent intent = new Intent(getActivity(), EquipmentDailyTimeCardActivity.class);
        AppPref.getInstance().setLongValue("EmployeeForDailyTimeCard", equipment.getId());
        startActivity(intent);
    }

    /**
     * Shows equipment time entry screen
     *
     * @param position selected item position
     */
    private void showTimeEntryForPosition(int position) {
        // Unlike the time cards, the time entry screen receives the group, the equipment and an
        // approval flag as intent extras.
        EquipmentApprovalSummary selectedSummary = (EquipmentApprovalSummary) equipmentListAdapter.getItem(position);
        Equipment selectedEquipment = selectedSummary.getEquipment();
        Intent intent = new Intent(getActivity(), EquipmentTimeEntryActivity.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean("IsTimeEntryFromApproval", true);
        bundle.putLong("SelectedGroupId", groupId);
        bundle.putLong("SelectedEquipmentId", selectedEquipment.getId());
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * On service request all buttons get disable until response
     */
    private void setControlEnable(boolean enable) {
        // Changes clickability only. The enabled look set by setActionButtonsEnable is kept, so a
        // disabled button stays disabled after re-enabling.
        if (refreshMenuButton != null)
            refreshMenuButton.setClickable(enable);

        // Uses getView() without a null check, so this must only run while the fragment's view
        // exists.
        View parentView = getView();
        CustomActionButton actionButton = (CustomActionButton) parentView.findViewById(R.id.button_approve);
        CustomActionButton denyButton = (CustomActionButton) parentView.findViewById(R.id.button_deny);
        CustomActionButton promoteButton = (CustomActionButton) parentView.findViewById(R.id.button_promote);
        CustomActionButton reclaimButton = (CustomActionButton) parentView.findViewById(R.id.button_reclaim);

        actionButton.setClickable(enable);
        denyButton.setClickable(enable);
        promoteButton.setClickable(enable);
        reclaimButton.setClickable(enable);
    }

    /**
     * Controls the enabling or disabling of the buttons
     *
     * @param approvalSummaryList list from which we will find the status of the time and correspondingly
     *                            enable disable the buttons
     */
    private void setActionButtonsEnable(List<EquipmentApprovalSummary> approvalSummaryList) {
        boolean unApprovedStatusAvailable, readyStatusAvailable, approvedStatusAvailable;

        View parentView = getView();
        // Returns quietly before the view exists, so refreshes that run before onCreateView cannot
        // touch the buttons.
        if (parentView == null)
            return;

        boolean isAddedNow = false;
        // An empty list is filled with all rows for the check and then emptied again. Example:
        // with no selection and rows in Ready and Approved, approve, deny and reclaim can enable
        // but promote cannot.
        if (approvalSummaryList.size() == 0) {
            approvalSummaryList.addAll(approvalSummaries);
            isAddedNow = true;
        }

        readyStatusAvailable = isReadyStatusInApprovalSummaries(approvalSummaryList);
        approvedStatusAvailable = isApprovedStatusInApprovalSummaries(approvalSummaryList);
        unApprovedStatusAvailable = isUnApprovedStatusInApprovalSummaries(approvalSummaryList);

        if (isAddedNow)
            approvalSummaryList.clear();

        CustomActionButton actionButton = (CustomActionButton) parentView.findViewById(R.id.button_approve);
        CustomActionButton denyButton = (CustomActionButton) parentView.findViewById(R.id.button_deny);
        CustomActionButton promoteButton = (CustomActionButton) parentView.findViewById(R.id.button_promote);
        CustomActionButton reclaimButton = (CustomActionButton) parentView.findViewById(R.id.button_reclaim);

        // Each button is enabled only when the user holds that right and at least one considered
        // row is in the matching status. A disabled button also loses its listener, so taps cannot
        // reach onClick.
        actionButton.setEnabled(canApprove && readyStatusAvailable);
        actionButton.setOnClickListener(canApprove && readyStatusAvailable ? this : null);

        denyButton.setEnabled(canDeny && readyStatusAvailable);
        denyButton.setOnClickListener(canDeny && readyStatusAvailable ? this : null);

        promoteButton.setEnabled(canPromote && unApprovedStatusAvailable);
        promoteButton.setOnClickListener(canPromote && unApprovedStatusAvailable ? this : null);

        reclaimButton.setEnabled(canReclaim && approvedStatusAvailable);
        reclaimButton.setOnClickListener(canReclaim && approvedStatusAvailable ? this : null);
    }

    /**
     * Tells if approval summary which has passed in function state is READY
     *
     * @param approvalSummaryList list which is holding the equipment's summary status
     * @return boolean true if status is Ready
     */
    private boolean isReadyStatusInApprovalSummaries(List<EquipmentApprovalSummary> approvalSummaryList) {
        // A null or empty list gives false; the scan stops at the first Ready row.
        if (approvalSummaryList != null) {
            for (EquipmentApprovalSummary approvalSummary : approvalSummaryList) {
                if (approvalSummary.getApprovalStatus() == AppConstants.ApprovalStatus.ApprovalStatusReady)
                    return true;
            }
        }
        return false;
    }

    /**
     * Tells if approval summary which has passed in function state is Approved
     *
     * @param approvalSummaryList list which is holding the equipment's summary status
     * @return boolean true if status is Approved
     */
    private boolean isApprovedStatusInApprovalSummaries(List<EquipmentApprovalSummary> approvalSummaryList) {
        // A null or empty list gives false; the scan stops at the first Approved row.
        if (approvalSummaryList != null) {
            for (EquipmentApprovalSummary approvalSummary : approvalSummaryList) {
                if (approvalSummary.getApprovalStatus() == AppConstants.ApprovalStatus.ApprovalStatusApproved)
                    return true;
            }
        }
        return false;
    }

    /**
     * Tells if approval summary which has passed in function state is UnApproved
     *
     * @param approvalSummaryList list which is holding the equipment's summary status
     * @return boolean true if status is UnApproved
     */
    private boolean isUnApprovedStatusInApprovalSummaries(List<EquipmentApprovalSummary> approvalSummaryList) {
        // A null or empty list gives false; the scan stops at the first Unapproved row.
        if (approvalSummaryList != null) {
            for (EquipmentApprovalSummary approvalSummary : approvalSummaryList) {
                if (approvalSummary.getApprovalStatus() == AppConstants.ApprovalStatus.ApprovalStatusUnapproved)
                    return true;
            }
        }
        return false;
    }

    /**
     * Checks whether the user has any approval rights or not and what status does his/her equipment
     * have
     */
    private void checkTimeApprovalStatus() {
        Groups group = RemotePayrollHelper.getInstance().getSelectedGroup();
        User loggedInUser = RemotePayrollHelper.getInstance().getLoggedInUser();
        List<EquipmentTime> equipmentTimeList;
        // Users who are neither a manager nor a named user of the group are judged only on the
        // time records visible to them in the period; managers and named users are judged on all
        // of the group's equipment time.
        if (!group.isManager(loggedInUser) && !group.isNamedUser(loggedInUser)) {
            equipmentTimeList = group.getVisibleEquipmentTimeRecordsWithStartDateEndDate(RemotePayrollHelper.getInstance().getPeriodStartDate(),
                    RemotePayrollHelper.getInstance().getPeriodEndDate(), loggedInUser);
        } else {
            equipmentTimeList = RemotePayrollHelper.getInstance().getEquipmentTimeEntriesForGroup();
        }
        List<ApprovalPath> approvalPaths = RemotePayrollHelper.getInstance().getOrderedApprovalPath();

        // Each right is computed once here from that set of entries and the ordered approval path,
        // then read by setActionButtonsEnable.
        canApprove = RemotePayrollHelper.getInstance().canApproveTime(equipmentTimeList, approvalPaths);
        canPromote = RemotePayrollHelper.getInstance().canPromoteTime(equipmentTimeList, approvalPaths);
        canDeny = RemotePayrollHelper.getInstance().canDenyTime(equipmentTimeList, approvalPaths);
        canReclaim = RemotePayrollHelper.getInstance().canReclaimTime(equipmentTimeList, approvalPaths);
    }

    /**
     * Handles network availability and show appropriate item
     */
    private void onNetworkChange() {
        // Exactly one of the two panels is visible: the action buttons when online, the no-network
        // panel when offline.
        LinearLayout buttonBarLayout = (LinearLayout) getView().findViewById(R.id.approval_buttons_layout);
        buttonBarLayout.setVisibility(BackgroundSyncManager.getInstance().isNetworkAvailable() ? View.VISIBLE : View.GONE);

        LinearLayout noNetworkLayout = (LinearLayout) getView().findViewById(R.id.no_network_available_layout);
        noNetworkLayout.setVisibility(BackgroundSyncManager.getInstance().isNetworkAvailable() ? View.GONE : View.VISIBLE);
    }

    //endregion Private Methods

    //region Inner Classes

    private class BroadcastReceiverEx extends BroadcastReceiver {
        /**
         * Runs on the network-state broadcast registered in onCreate.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // The action is compared ignoring case. Any exception, such as from a missing
                // action, is logged under the "BaseActivity" tag and swallowed.
                if (intent.getAction().equalsIgnoreCase("com.hh2RemotePayroll.CurrentNetworkState"))
                    onNetworkChange();
            } catch (Exception e) {
                LogUtility.printErrorMessage("BaseActivity", e);
            }
        }
    }

    //endregion Inner Classes
}
