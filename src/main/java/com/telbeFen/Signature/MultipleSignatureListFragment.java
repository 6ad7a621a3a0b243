/*
 * Lists one employee's non-archived signature records for a selected period and opens the approval
 * agreement screen for a tapped record. On first creation the group, employee and period come from
 * the fragment arguments; on re-creation the group and period are read from RemotePayrollHelper
 * instead. Each onStart registers with BackgroundSyncManager and reloads the rows from the local
 * database. A tap may first queue a time-summary download, and onRequestComplete routes each
 * finished request to its next step and clears the progress state. While a request is outstanding,
 * requestInProgress blocks further taps.
 */
package com.telbeFen.Signature;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lanvadex.utils.DateHelper;
import com.global.synchronization.WebServiceRequest;
import com.global.utility.LogUtility;
import com.global.utility.Utility;
import com.telbeFen.AppConstants;
import com.telbeFen.AppPref;
import com.telbeFen.Database.DaoHelper;
import com.telbeFen.Database.Employee;
import com.telbeFen.Database.Signature;
import com.telbeFen.Database.SignatureDao;
import com.telbeFen.Helper.RemotePayrollHelper;
import com.telbeFen.HelperEntities.EmployeeSignatureRow;
import com.telbeFen.R;
import com.telbeFen.SyncHelper.BackgroundSyncManager;
import com.telbeFen.WebAPI.DownloadEmployeeSignature;
import com.telbeFen.WebAPI.DownloadSignature;
import com.telbeFen.WebAPI.DownloadTimeSummaries;
import com.telbeFen.Widgets.DialogFragmentEx;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

public class MultipleSignatureListFragment extends DialogFragmentEx {
	public static final String CLASS_TAG = MultipleSignatureListFragment.class.getSimpleName();
	private EmployeeSignatureAdapter employeeSignatureAdapter;
	private long selectedGroupId;
	private long employeeId;
	private long selectedStartDate;
	private long selectedEndDate;
	/**
	 * Set when a request is queued and cleared when it completes or fails; while true, onItemClick
	 * ignores taps.
	 */
	private boolean requestInProgress;
	/**
	 * The last tapped row, kept so launchApprovalAgreementActivity can still read it after an
	 * asynchronous time-summary download returns.
	 */
	private EmployeeSignatureRow employeeSignatureRow;
	private List<EmployeeSignatureRow> employeeSignatureRowList;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
		if (savedInstanceState == null) {
			Bundle bundle = getArguments();
			selectedGroupId = bundle.getLong("SelectedGroupId");
			employeeId = bundle.getLong("SelectedEmployeeId");
			// A missing start or end date argument defaults to 0.
			selectedStartDate = bundle.getLong("SignatureStartDate", 0L);
			selectedEndDate = bundle.getLong("SignatureEndDate", 0L);

		} else {
			// On re-creation the period and group come from the helper's current values, while the
			// employee id is still read from the arguments.
			selectedStartDate = RemotePayrollHelper.getInstance().getPeriodStartDate();
			selectedEndDate = RemotePayrollHelper.getInstance().getPeriodEndDate();
			selectedGroupId = RemotePayrollHelper.getInstance().getGroupId();
			employeeId = getArguments().getLong("SelectedEmployeeId");
		}
		employeeSignatureRowList = new ArrayList<>();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, R.layout.layout_employee_signature_list, container, false);
		initView(view);
		return view;
	}

	private void initView(View rootView) {
		employeeSignatureAdapter = new EmployeeSignatureAdapter(getApplicationContext());
		ListView signatureList = rootView.findViewById(R.id.employee_signature_list_view);
		signatureList.setOnItemClickListener(this);
		signatureList.setAdapter(employeeSignatureAdapter);
	}


	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setActionBarTitle(getString(R.string.label_hh2_signature));
	}

	@Override
	public void onStart() {
		super.onStart();
		// Registers this fragment with the sync manager, then reloads the rows from the database
		// each time the fragment starts.
		BackgroundSyncManager.getInstance().registerReceiver(this);
		refreshSignatureList();
	}

	@Override
	public void onDestroyView() {
		BackgroundSyncManager.getInstance().unregisterReceiver();
		super.onDestroyView();
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(R.menu.cancel_menu, menu);
		MenuItem menuItemCancel = menu.findItem(R.id.menu_cancel);
		modifyOptionMenuItem(menuItemCancel);
	}


	@Override
	public void onClick(View view) {
		int viewId = view.getId();
		// The cancel menu item pops this fragment's back-stack entry.
		if (viewId == R.id.menu_cancel) {
			getFragmentManager().popBackStack();
		}
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Ignores taps while a request is pending, so only one download chain runs at a time.
		if (requestInProgress) {
			return;
		}
		employeeSignatureRow = (EmployeeSignatureRow) employeeSignatureAdapter.getItem(position);
		if (employeeSignatureRow != null) {
			// Stays 0 when the row has no signature record, and that 0 is passed on to the
			// time-summary request.
			long signatureId = 0L;
			if (employeeSignatureRow.getSignature() != null) {
				signatureId = employeeSignatureRow.getSignature().getId();
			}
			// The download runs only when a network is available and the helper allows it for this
			// group, employee and period, with the last argument set to true. Otherwise the
			// agreement screen opens at once.
			if (Utility.isNetworkAvailable(getApplicationContext()) && RemotePayrollHelper.getInstance().canDownloadTimeSummaryForGroupEmployee(
					selectedGroupId, employeeSignatureRow.getEmployee().getId(), selectedStartDate, selectedEndDate, true)) {
				initDownloadTimeSummaryRequest(employeeSignatureRow.getEmployee(), signatureId);
			} else {
				launchApprovalAgreementActivity();
			}
		}
	}


	@Override
	public void onSuccess(WebServiceRequest request, Object o) {
		onRequestComplete(request, true);
	}

	@Override
	public void onFailure(WebServiceRequest request, Object o, String errorMsg) {
		onRequestComplete(request, false);
	}

	/**
	 * On failure the progress bar and the in-progress flag are reset first. A failed
	 * DownloadSignature or DownloadEmployeeSignature stops there, while a DownloadTimeSummaries
	 * result opens the agreement screen whether it succeeded or failed.
	 */
	private void onRequestComplete(WebServiceRequest request, boolean isSuccess) {
		if (!isSuccess) {
			hideProgressBar();
			requestInProgress = false;
		}
		// A successful signature-list download refreshes the rows and then queues the image
		// downloads. The progress bar stays up until that second request finishes or finds nothing
		// to fetch.
		if (isSuccess && (request instanceof DownloadSignature)) {
			refreshSignatureList();
			initDownloadEmployeeSignature();
		}
		if (isSuccess && (request instanceof DownloadEmployeeSignature)) {
			hideProgressBar();
			requestInProgress = false;
			refreshSignatureList();
		}
		if (request instanceof DownloadTimeSummaries) {
			hideProgressBar();
			requestInProgress = false;
			launchApprovalAgreementActivity();
		}
	}

	private void refreshSignatureList() {
		employeeSignatureRowList.clear();
		try {
			Employee employee = DaoHelper.getInstance().getEmployee(employeeId);
			// Matches records for this employee with IsArchived equal to "FALSE". The start date
			// must lie between selectedStartDate and DateHelper.getDayEndTime of it, and the end
			// date between DateHelper.getDayBeginningTime of selectedEndDate and selectedEndDate.
			// Results are ordered newest CreatedOn first.
			QueryBuilder<Signature> queryBuilder = DaoHelper.getInstance().getDaoSession().getSignatureDao().queryBuilder().where(
					SignatureDao.Properties.StartDate.ge(selectedStartDate),
					SignatureDao.Properties.StartDate.le(DateHelper.getDayEndTime(selectedStartDate)),
					SignatureDao.Properties.EndDate.ge(DateHelper.getDayBeginningTime(selectedEndDate)),
					SignatureDao.Properties.EndDate.le(selectedEndDate),
					SignatureDao.Properties.EmployeeId.eq(employeeId),
					SignatureDao.Properties.IsArchived.eq("FALSE")).orderDesc(SignatureDao.Properties.CreatedOn);
			List<Signature> signatureList = queryBuilder.list();

			// Every row shares the single Employee loaded above. If the lookup or the query
			// throws, the error is logged and the adapter receives whatever rows were added before
			// it.
			for (Signature signature : signatureList) {
				EmployeeSignatureRow row = new EmployeeSignatureRow();
				row.setEmployee(employee);
				row.setSignature(signature);
				employeeSignatureRowList.add(row);
			}

		} catch (Exception e) {
			LogUtility.printErrorMessage(CLASS_TAG, e);
		}
		if (employeeSignatureRowList != null) {
			// The adapter copies this list, so clearing employeeSignatureRowList on the next
			// refresh does not disturb the rows it holds.
			employeeSignatureAdapter.setEmployeeSignatureRows(employeeSignatureRowList);
			employeeSignatureAdapter.notifyDataSetChanged();
		}
	}


	/**
	 * Queues a signature-list download for the group and period only when the sync manager reports
	 * a network and the helper allows it; isForceDownload is passed to that check. The progress
	 * bar and the flag are set before queueing, so taps stay blocked until onRequestComplete.
	 */
	private void initDownloadSignatures(boolean isForceDownload) {
		if (BackgroundSyncManager.getInstance().isNetworkAvailable() &&
				RemotePayrollHelper.getInstance().canDownloadSignatureForGroup(selectedGroupId, selectedStartDate, selectedEndDate, isForceDownload)) {
			DownloadSignature downloadSignature = new DownloadSignature(getApplicationWeakContext());
			downloadSignature.setUiDelegate(this);
			downloadSignature.setPeriodStartDate(selectedStartDate);
			downloadSignature.setPeriodEndDate(selectedEndDate);
			downloadSignature.setSelectedGroupId(selectedGroupId);
			showProgressBar();
			requestInProgress = true;
			BackgroundSyncManager.getInstance().addWebAPI(downloadSignature, AppConstants.HttpPriority.Normal);
		}
	}

	private void initDownloadEmployeeSignature() {
		try {
			// Unlike the list query, this one has no employee filter. It selects every signature
			// in the period whose IsDownloaded equals 0.
			List<Signature> signatures =  DaoHelper.getInstance().getDaoSession().getSignatureDao().queryBuilder().where(
					SignatureDao.Properties.StartDate.ge(selectedStartDate),
					SignatureDao.Properties.EndDate.le(selectedEndDate),
					SignatureDao.Properties.IsDownloaded.eq(0)).list();
			// When nothing needs fetching, no request is queued, so progress has to be cleared
			// here rather than in onRequestComplete.
			if (signatures == null || signatures.isEmpty()) {
				hideProgressBar();
				requestInProgress = false;
				return;
			}
			DownloadEmployeeSignature downloadEmployeeSignature =  new DownloadEmployeeSignature(getApplicationWeakContext());
			downloadEmployeeSignature.setUiDelegate(this);
			downloadEmployeeSignature.setDeviceDensity(AppPref.getInstance().getIntValue("DeviceDensityDpi"));

			// Records with an empty resource token are skipped; the request is still queued even
			// when no token was added.
			for (Signature signature : signatures) {
				if (!Utility.isEmpty(signature.getResourceToken())) {
					downloadEmployeeSignature.addResourceToken(signature.getResourceToken());
				}
			}
			BackgroundSyncManager.getInstance().addWebAPI(downloadEmployeeSignature, AppConstants.HttpPriority.Normal);
		} catch (Exception e) {
			LogUtility.printErrorMessage(CLASS_TAG, e);
		}
	}

	/**
	 * Sends the employee's server key, the period and signatureId, which is 0 when the row had no
	 * signature. Success or failure leads to launchApprovalAgreementActivity through
	 * onRequestComplete.
	 */
	private void initDownloadTimeSummaryRequest(Employee employee, long signatureId) {
		DownloadTimeSummaries downloadTimeSummaries =  new DownloadTimeSummaries(getApplicationWeakContext());
		downloadTimeSummaries.setUiDelegate(this);
		downloadTimeSummaries.setEmployeeServerKey(employee.getServerKey());
		downloadTimeSummaries.setPeriodStartDate(selectedStartDate);
		downloadTimeSummaries.setPeriodEndDate(selectedEndDate);
		downloadTimeSummaries.setSignatureId(signatureId);

		BackgroundSyncManager.getInstance().addWebAPI(downloadTimeSummaries, AppConstants.HttpPriority.Normal);
		showProgressBar();
		requestInProgress = true;
	}

	/**
	 * Does nothing when no row has been tapped. Always sends the employee id, group, period, a
	 * "Name(#code)" label and the server key. SignatureId is sent only when the row has a
	 * signature, and SignatureLocalFilePath only when that signature's path is also non-empty.
	 */
	private void launchApprovalAgreementActivity() {
		if (employeeSignatureRow != null) {
			String employeeFullName = employeeSignatureRow.getEmployee().getName() + "(#" +employeeSignatureRow.getEmployee().getCode() + ")";
			Intent intent = new Intent(getActivity(), ApprovalAgreementActivity.class);
			intent.putExtra("SelectedEmployeeId", employeeSignatureRow.getEmployee().getId());
			if (employeeSignatureRow.getSignature() != null) {
				intent.putExtra("SignatureId", employeeSignatureRow.getSignature().getId());
			}
			intent.putExtra("SelectedGroupId", selectedGroupId);
			intent.putExtra("SignatureStartDate", selectedStartDate);
			intent.putExtra("SignatureEndDate", selectedEndDate);
			intent.putExtra("SelectedEmployeeFullName", employeeFullName);
			intent.putExtra("SelectedEmployeeServerKey", employeeSignatureRow.getEmployee().getServerKey());
			if (employeeSignatureRow.getSignature() != null && !Utility.isEmpty(employeeSignatureRow.getSignature().getLocalFilePath())) {
				intent.putExtra("SignatureLocalFilePath", employeeSignatureRow.getSignature().getLocalFilePath());
			}
			startActivity(intent);
		}

	}
}
