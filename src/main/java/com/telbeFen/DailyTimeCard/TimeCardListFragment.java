/*
 * Shows time card rows for the active employees of a pay type group over a period, built from
 * local data, and lets the user pick a row, add a time card, open job details or delete a time
 * card. Picking a row returns its index in the full row list as a fragment result and closes the
 * fragment. Delete and download requests are queued on BackgroundSyncManager; requestInProgress is
 * set when a request is queued and cleared in onSuccess or onFailure. Period dates and group id
 * should be set before the view is created, because initView loads the list at once.
 */
package com.telbeFen.DailyTimeCard;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.appcompat.widget.SearchView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.global.synchronization.WebServiceRequest;
import com.global.utility.LogUtility;
import com.global.utility.Utility;
import com.telbeFen.AppConstants;
import com.telbeFen.Database.DaoHelper;
import com.telbeFen.Database.Employee;
import com.telbeFen.Database.PayType;
import com.telbeFen.Database.TimeCard;
import com.telbeFen.Database.TimeCardDao;
import com.telbeFen.Generic.Employee.AddTimeCardFragment;
import com.telbeFen.Generic.SortOptionFragment;
import com.telbeFen.Help.ScreenShotOptions;
import com.telbeFen.Helper.DailyTimeCardHelper;
import com.telbeFen.Helper.RemotePayrollHelper;
import com.telbeFen.HelperEntities.TimeCardRow;
import com.telbeFen.R;
import com.telbeFen.SyncHelper.BackgroundSyncManager;
import com.telbeFen.WebAPI.DeleteTimeCard;
import com.telbeFen.WebAPI.DownloadTimeCardForEmployees;
import com.telbeFen.Widgets.BaseActivity;
import com.telbeFen.Widgets.DialogFragmentEx;

import java.util.ArrayList;
import java.util.List;

public class TimeCardListFragment extends DialogFragmentEx implements SwipeRefreshLayout.OnRefreshListener,
		AbsListView.OnScrollListener {

	public static final String CLASS_TAG = "TimeCardListFragment";
	private List<TimeCardRow> timeCardRowList;
	/**
	 * Set by the caller and used to build rows and to fill the add screen's arguments; the
	 * download request takes its dates from RemotePayrollHelper instead.
	 */
	private long periodStartDate, periodEndDate, payTypeGroupId;
	/**
	 * While true, onClick and onItemClick ignore input; onItemLongClick does not check it.
	 */
	private boolean requestInProgress;
	/**
	 * Whatever the setter stores is replaced in loadTimeCardList by the group's active employees,
	 * and initDownloadTimeCard uses that replaced list.
	 */
	private List<Employee> selectedEmployees;
	private TimeCardListAdapter timeCardListAdapter;
	private String searchString;

	public void setSelectedEmployees(List<Employee> employees) {
		selectedEmployees = employees;
	}

	public void setPeriodStartDate(long date) {
		periodStartDate = date;
	}

	public void setPeriodEndDate(long date) {
		periodEndDate = date;
	}

	public void setPayTypeGroupId(long groupId) {
		payTypeGroupId = groupId;
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Creates the list only if it is null, so a list that already exists is kept.
		if (timeCardRowList == null) {
			timeCardRowList = new ArrayList<>();
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, R.layout.fragment_weekly_time_card_row_list, container, false);
		initView(view);
		return view;
	}

	public void initView(View rootView) {
		SwipeRefreshLayout swipeRefreshLayout = rootView.findViewById(R.id.swipe_container);
		// Touching the swipe container brings the hidden search bar back through onTouch.
		swipeRefreshLayout.setOnTouchListener(this);

		SearchView searchView = rootView.findViewById(R.id.search_view);
		searchView.setOnClickListener(this);
		searchView.setOnQueryTextListener(this);

		// Assign adapter to ListView
		ListView timeCardListView = rootView.findViewById(R.id.row_list_view);
		timeCardListView.setOnItemClickListener(this);
		timeCardListView.setOnItemLongClickListener(this);
		timeCardListView.setOnScrollListener(this);
		// The adapter must exist before loadTimeCardList runs, since that method hands rows to it.
		timeCardListAdapter = new TimeCardListAdapter(getApplicationContext(), this);
		timeCardListView.setAdapter(timeCardListAdapter);

		LinearLayout addCodesLayout = rootView.findViewById(R.id.add_codes_layout);
		addCodesLayout.setOnClickListener(this);

		loadTimeCardList();
	}

	@Override
	public boolean onQueryTextSubmit(String s) {
		// Filtering already happens on every text change, so submit adds nothing and default
		// handling is left in place.
		return false;
	}

	@Override
	public boolean onQueryTextChange(String newText) {
		if (timeCardListAdapter != null) {
			searchString = newText;
			// Runs the adapter's filter on each keystroke; the filtered view then decides what
			// list positions map to.
			timeCardListAdapter.getFilter().filter(searchString);
		}
		return true;
	}

	@Override
	public void onRefresh() {

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		if (!BaseActivity.isTablet) {
			setActionBarTitle(getString(R.string.label_select_code));
		}
	}

	public void onStart() {
		super.onStart();

		// Registered on start and unregistered in onDestroyView, so sync callbacks reach this
		// fragment only while its view exists.
		BackgroundSyncManager.getInstance().registerReceiver(this);
		showActionBar();
	}

	@Override
	public void onDestroyView() {
		BackgroundSyncManager.getInstance().unregisterReceiver();
		super.onDestroyView();
	}

	@Override
	public void onClick(View v) {
		if (requestInProgress) {
			return;
		}
		switch (v.getId()) {
		case R.id.add_codes_layout:
			onAddTimeCardClick();
			break;
		case R.id.cancel_button:
			onCancelClick();
			break;
		case R.id.search_view:
			SearchView searchView = (SearchView) v;
			searchView.onActionViewExpanded();
			break;
		case R.id.job_explorer:
			// The view's tag holds an adapter position, which onJobDetailClick resolves against
			// the filtered rows.
			onJobDetailClick((Integer) v.getTag(R.id.job_explorer));

		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (requestInProgress) {
			return;
		}
		Utility.hideSoftKeyboard(getApplicationContext(), view.getWindowToken());
		// The position refers to the filtered adapter, so indexOf maps it back to the full list;
		// if filtering leaves as position 0 the row that is fourth in the full list, the result
		// index is 3, and a row not in the list gives -1.
		TimeCardRow timeCardRow = (TimeCardRow) timeCardListAdapter.getItem(position);
		int index = timeCardRowList.indexOf(timeCardRow);

		Intent data = new Intent();
		data.putExtra("SelectedRowIndex", index);
		setFragmentResult(Activity.RESULT_OK, data);
		// The result is set before popping the back stack so the listener receives it when this
		// fragment closes.
		getFragmentManager().popBackStack();

	}

	@Override
	public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
		TimeCardRow timeCardRow = (TimeCardRow) timeCardListAdapter.getItem(position);
		// Delete options appear only for rows whose time card has a stored id and that isEmptyRow
		// reports true for; returning true consumes the long press in every case.
		if (timeCardRow != null && timeCardRow.getTimeCard().getId() != null && timeCardRow.isEmptyRow()) {
			onLongPressOnEntry(timeCardRow.getTimeCard().getId());
		}
		return true;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			// Code 1005 is the one onLongPressOnEntry registers; an id of 0, the default, means no
			// entry was chosen and nothing happens.
			case 1005:
				long timeEntryId = data.getLongExtra("TimeEntryIdForDelete", 0);
				if (timeEntryId != 0) {
					try {
						TimeCard timeCard = DaoHelper.getInstance().getTimeCard(timeEntryId);
						// Progress is shown only when the card is found, and
						// initDeleteTimeCardRequest does nothing for a null card.
						if (timeCard != null) {
							((BaseActivity) getActivity()).showProgress(null);
						}
						initDeleteTimeCardRequest(timeCard);
					} catch (Exception ex) {
						LogUtility.printErrorMessage(CLASS_TAG, ex);
					}
				}
				break;

			// Code 1020 comes from AddTimeCardFragment; only on phones, and only when it reports
			// entries, are time cards downloaded again.
			case 1020:
				boolean hasEntries = data.getBooleanExtra("RefreshList", false);
				if (hasEntries && !BaseActivity.isTablet) {
					initDownloadTimeCard();
				}
				break;
			}
		}
	}

	/**
	 * Main handler of web api request success
	 */
	@Override
	public void onSuccess(WebServiceRequest webServiceRequest, Object obj) {

		// After a delete or a download the list is rebuilt from local data, the flag is cleared
		// and the progress indicator is hidden.
		if (webServiceRequest instanceof DeleteTimeCard) {
			loadTimeCardList();
			requestInProgress = false;
			((BaseActivity) getActivity()).hideProgress();
		}
		if (webServiceRequest instanceof DownloadTimeCardForEmployees) {
			loadTimeCardList();
			requestInProgress = false;
			((BaseActivity) getActivity()).hideProgress();
		}
	}

	@Override
	public void onFailure(WebServiceRequest webServiceRequest, Object obj, String errorMessage) {
		// Any failure releases the input lock without reloading, so the list shows the state from
		// before the request.
		requestInProgress = false;
		((BaseActivity) getActivity()).hideProgress();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Any change of scroll state hides the search bar.
		LinearLayout searchLayout = getView().findViewById(R.id.search_view_layout);
		searchLayout.setVisibility(View.GONE);
	}

	@Override
	public void onScroll(AbsListView absListView, int i, int i1, int i2) {

	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (v.getId() == R.id.swipe_container) {
			LinearLayout searchLayout = getView().findViewById(R.id.search_view_layout);
			searchLayout.setVisibility(View.VISIBLE);
		}
		// Returns true for every view, so the touch event is consumed here.
		return true;
	}

	// Event Handlers
	private void onAddTimeCardClick() {
		Bundle arguments = new Bundle();
		// These flags and period bounds tell AddTimeCardFragment to add a daily time card; its
		// result comes back under code 1020.
		arguments.putBoolean("IsAddTimeCard", true);
		arguments.putBoolean("IsForDailyTimeCard", true);
		arguments.putLong("PeriodStartDate", periodStartDate);
		arguments.putLong("PeriodEndDate", periodEndDate);

		AddTimeCardFragment addTimeCardFragment = new AddTimeCardFragment();
		addTimeCardFragment.setArguments(arguments);
		addTimeCardFragment.setFragmentResultListener(TimeCardListFragment.this, 1020);
		loadFragment(addTimeCardFragment, AddTimeCardFragment.CLASS_TAG, true);

	}

	private void onCancelClick() {
		getFragmentManager().popBackStack();
	}

	private void onJobDetailClick(int position) {
		TimeCardRow timeCardRow = (TimeCardRow) timeCardListAdapter.getItem(position);
		showJobExplorer(timeCardRow.getTimeCard().getJobId());
	}

	// Dialog Options for delete
	private void onLongPressOnEntry(long timeEntryId) {
		ScreenShotOptions screenShotOptions = new ScreenShotOptions();
		// The options dialog returns the id under TimeEntryIdForDelete with code 1005, which
		// onActivityResult reads.
		screenShotOptions.setForDeleteTimeEntry(true, timeEntryId);
		screenShotOptions.setFragmentResultListener(TimeCardListFragment.this, 1005);
		screenShotOptions.show(getFragmentManager(), SortOptionFragment.CLASS_TAG);
	}

	private void loadTimeCardList() {
		try {
			// Clearing first means that if no employees are found the adapter receives an empty
			// list rather than stale rows.
			if (timeCardRowList != null)
				timeCardRowList.clear();
			// The pay types come from the helper's group id, while the rows below are built with
			// the payTypeGroupId field.
			long groupId = RemotePayrollHelper.getInstance().getPayTypeGroupId();
			List<PayType> selectedPayTypes = RemotePayrollHelper.getInstance().getPayTypeListForGroup(groupId);

			selectedEmployees = RemotePayrollHelper.getInstance().getActiveEmployeeListForGroup();
			if (selectedEmployees != null)
				timeCardRowList = DailyTimeCardHelper.getTimeCardRowList(payTypeGroupId, periodStartDate,
						periodEndDate, selectedEmployees, selectedPayTypes, true);

			timeCardListAdapter.setTimeCardRows(timeCardRowList);
			timeCardListAdapter.notifyDataSetChanged();

		} catch (Exception ex) {
			LogUtility.printErrorMessage(CLASS_TAG, ex);
		}

	}

	/**
	 * Collects each active employee who has at least one stored time card matching every dimension
	 * of the given card: group, job, cost code, category, shift, department, union, union local
	 * and class, ledger account and certified class. With three active employees of whom two have
	 * a match, two are returned. If an exception is thrown, the employees found so far are
	 * returned.
	 */
	private List<Employee> getEmployeesForTimeCard(TimeCard timeCard) {
		List<Employee> timeCardEmployees = new ArrayList<>();
		try {
			TimeCardDao timeCardDao = DaoHelper.getInstance().getDaoSession().getTimeCardDao();

			List<Employee> employees = RemotePayrollHelper.getInstance().getActiveEmployeeListForGroup();

			for (Employee employee : employees) {
				// The chained where clauses are combined with AND, and in with a single value acts
				// as equality, so all twelve fields must match.
				List<TimeCard> timeCards = timeCardDao.queryBuilder()
						.where(TimeCardDao.Properties.GroupId.in(timeCard.getGroupId())).where(TimeCardDao.Properties.EmployeeId.in(employee.getId()))
						.where(TimeCardDao.Properties.JobId.in(timeCard.getJobId()))
						.where(TimeCardDao.Properties.StandardCostCodeId.in(timeCard.getStandardCostCodeId()))
						.where(TimeCardDao.Properties.StandardCategoryId.in(timeCard.getStandardCategoryId()))
						.where(TimeCardDao.Properties.ShiftId.in(timeCard.getShiftId()))
						.where(TimeCardDao.Properties.DepartmentId.in(timeCard.getDepartmentId()))
						.where(TimeCardDao.Properties.LaborUnionLocalId.in(timeCard.getLaborUnionLocalId()))
						.where(TimeCardDao.Properties.LaborUnionClassId.in(timeCard.getLaborUnionClassId()))
						.where(TimeCardDao.Properties.GeneralLedgerAccountId.in(timeCard.getGeneralLedgerAccountId()))
						.where(TimeCardDao.Properties.CertifiedClassId.in(timeCard.getCertifiedClassId()))
						.where(TimeCardDao.Properties.LaborUnionId.in(timeCard.getLaborUnionId()))
						.list();
				if (timeCards != null && !timeCards.isEmpty()) {
					timeCardEmployees.add(employee);
				}
			}

		} catch (Exception ex) {
			LogUtility.printErrorMessage(CLASS_TAG, ex);
		}
		return timeCardEmployees;
	}

	// Webservice Call
	private void initDownloadTimeCard() {

		// Without a network, the user sees a message and no request is queued, so the input lock
		// stays off.
		if (!Utility.isNetworkAvailable(getApplicationWeakContext().get())) {
			Utility.showMessage(getApplicationWeakContext().get(), getString(R.string.network_connectivity_error_message));
			return;
		}
		DownloadTimeCardForEmployees downloadTimeCardForEmployees = new DownloadTimeCardForEmployees(getApplicationWeakContext());
		downloadTimeCardForEmployees.setUiDelegate(this);
		for (Employee employee : selectedEmployees) {
			downloadTimeCardForEmployees.addEmployee(employee);
		}

		// Group key and period come from RemotePayrollHelper, not from the fields set on this
		// fragment.
		downloadTimeCardForEmployees.setGroup(RemotePayrollHelper.getInstance().getGroupServerKey());
		downloadTimeCardForEmployees.setPeriodStartDate(RemotePayrollHelper.getInstance().getPeriodStartDate());
		downloadTimeCardForEmployees.setPeriodEndDate(RemotePayrollHelper.getInstance().getPeriodEndDate());

		BackgroundSyncManager.getInstance().addWebAPI(downloadTimeCardForEmployees, AppConstants.HttpPriority.High);
		// Unlike the delete path, no progress indicator is shown here; the flag alone blocks
		// clicks until a callback arrives.
		requestInProgress = true;

	}

	private void initDeleteTimeCardRequest(TimeCard timeCard) {
		try {
			if (timeCard != null) {
				DeleteTimeCard deleteTimeCardRequest = new DeleteTimeCard(getApplicationWeakContext());
				deleteTimeCardRequest.setUiDelegate(this);

				// The request targets every employee sharing the card's dimensions, not only the
				// card's own employee.
				List<Employee> employees = getEmployeesForTimeCard(timeCard);
				if (employees != null) {
					for (Employee employee : employees) {
						deleteTimeCardRequest.addEmployee(employee);
					}
				}

				deleteTimeCardRequest.setGroupServerKey(RemotePayrollHelper.getInstance().getSelectedGroup().getServerKey());
				deleteTimeCardRequest.setTimeCard(timeCard);

				// The progress bar and flag are set before queueing so that input is blocked while
				// the request is pending.
				showProgressBar();
				requestInProgress = true;
				BackgroundSyncManager.getInstance().addWebAPI(deleteTimeCardRequest, AppConstants.HttpPriority.Normal);
			}

		} catch (Exception ex) {
			LogUtility.printErrorMessage(CLASS_TAG, ex);
		}
	}
}
