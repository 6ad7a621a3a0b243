/*
 * Downloads approval history for a queue of employees, one request per employee, always for the
 * employee at the head of employeeList. buildRequestURL snaps the period to whole days and sends
 * that employee's key and dates. parseResponse replaces the employee's stored rows for the group
 * and period with the returned ones. onResponseReceived then drops that employee and either
 * reports success or calls initWebRequest to run again for the next one. Progress is a share of
 * all employees ever added, comparing totalEmployeeCount with the queue's current size.
 */
package com.telbeFen.WebAPI;

import android.content.Context;
import android.net.Uri;

import com.global.synchronization.IWebServiceRequestCallback;
import com.global.synchronization.ServiceResponse;
import com.global.synchronization.WebServiceRequest;
import com.global.utility.DateConversion;
import com.global.utility.LogUtility;
import com.global.utility.Utility;
import com.telbeFen.Database.ApprovalHistory;
import com.telbeFen.Database.ApprovalHistoryDao;
import com.telbeFen.Database.DaoHelper;
import com.telbeFen.Database.Employee;
import com.telbeFen.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DownloadApprovalHistory extends WebRequest {

	private static final String CLASS_TAG = "DownloadApprovalHistory";
	/**
	 * The head of this list is the employee being fetched, and it stays in the list until its
	 * response has been handled in onResponseReceived.
	 */
	private List<Employee> employeeList = new ArrayList<Employee>();
	private long periodStartDate;
	private long periodEndDate;
	private long groupId;
	/**
	 * Counts distinct employees added and is never lowered by removeEmployee, so it stays the
	 * denominator for progress as the queue shrinks.
	 */
	private int totalEmployeeCount;

	public DownloadApprovalHistory(WeakReference<Context> appWeakContext) {
		super(appWeakContext);
	}

	public void setPeriodStartDate(long periodStartDate) {
		this.periodStartDate = periodStartDate;
	}

	public void setPeriodEndDate(long periodEndDate) {
		this.periodEndDate = periodEndDate;
	}

	public void setGroupId(long groupId) {
		this.groupId = groupId;
	}

	public void addEmployee(Employee employee) {
		// Duplicates by equals are skipped, so each employee is fetched and counted once.
		if (!employeeList.contains(employee)) {
			employeeList.add(employee);
			totalEmployeeCount++;
		}
	}

	public void removeEmployee(Employee employee) {
		if (!employeeList.isEmpty()) {
			employeeList.remove(employee);
		}
	}

	@Override
	public String getBaseURL() {
		return getApplicationContext().getString(R.string.req_get_approval_history);
	}

	@Override
	public Uri.Builder buildRequestURL() {
		Uri.Builder builder = super.buildRequestURL();

		// adjust with start of the day and end of the day
		periodStartDate = DateConversion.getDayBeginningTime(periodStartDate);
		// The adjusted values are written back to the fields, so parseResponse deletes and stamps
		// rows with the whole-day bounds rather than the raw values the caller set.
		periodEndDate = DateConversion.getDayEndTime(periodEndDate);

		String startDate = DateConversion.fromLongToString(periodStartDate, "yyyy-MM-dd HH:mm:ss");
		startDate = DateConversion.fillTimeChar(startDate);
		String endDate = DateConversion.fromLongToString(periodEndDate, "yyyy-MM-dd HH:mm:ss");
		endDate = DateConversion.fillTimeChar(endDate);

		// With an empty queue the request carries no employee or date parameters.
		if (!employeeList.isEmpty()) {
			Employee employee = employeeList.get(0);
			builder.appendQueryParameter(getApplicationContext().getString(R.string.req_key_employee), employee.getServerKey());
			builder.appendQueryParameter(getApplicationContext().getString(R.string.req_key_start_date), startDate);
			builder.appendQueryParameter(getApplicationContext().getString(R.string.req_key_end_date), endDate);
		}
		return builder;
	}

	@Override
	public String parseResponse(String response) {
		try {
			// An empty queue throws here and the catch returns the exception message as the error
			// result; null is returned only on success.
			Employee employee = employeeList.get(0);

			// The array is parsed before the delete below, so a malformed response fails without
			// removing stored rows.
			JSONArray jsonArray = new JSONArray(response);

			// Rows for this group and employee inside the period are deleted first, so a repeat
			// download replaces them instead of adding duplicates.
			DaoHelper.getInstance().getDaoSession().getApprovalHistoryDao().queryBuilder()
					.where(ApprovalHistoryDao.Properties.GroupId.eq(groupId),
							ApprovalHistoryDao.Properties.EmployeeId.eq(employee.getId()),
							ApprovalHistoryDao.Properties.StartDate.ge(periodStartDate),
							ApprovalHistoryDao.Properties.EndDate.le(periodEndDate))
					.buildDelete()
					.executeDeleteWithoutDetachingEntities();

			int totalCount = jsonArray.length();
			int completeCount = totalCount;

			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject json = jsonArray.getJSONObject(i);

				ApprovalHistory entity = new ApprovalHistory();
				entity.__setDaoSession(DaoHelper.getInstance().getDaoSession());
				entity.fromJson(json);
				entity.setEmployeeId(employee.getId());
				entity.setGroupId(groupId);
				entity.setStartDate(periodStartDate);
				entity.setEndDate(periodEndDate);

				entity.save();

				completeCount--;
				// Example: 4 employees queued, working on the first, 10 items, 3 saved so
				// completeCount is 7: 100*(0*10+10-7)/(4*10) = 7 percent.
				updateProgress(totalCount, completeCount);
			}
			onWebServiceRequestProgressUpdate(this, 100);
		} catch (Exception e) {
			LogUtility.printErrorMessage(CLASS_TAG, e);
			return e.getMessage();
		}
		return null;
	}

	@Override
	public void onResponseReceived(ServiceResponse resp) {
		if (!isServiceDelegateLive()) {
			return;
		}

		if (isSessionExpire()) {
			resp.setErrorMsg("SESSION EXPIRE");
		}

		IWebServiceRequestCallback delegate = getWebRequestServiceDelegate();
		String errorMessage = resp.getErrorMsg();
		if (!Utility.isEmpty(errorMessage)) {
			// On an error the remaining employees are left in the queue and no further request is
			// started.
			delegate.onWebRequestFailure(this, null, errorMessage);
			return;
		}

		if (!employeeList.isEmpty()) {
			Employee employee = employeeList.get(0);
			removeEmployee(employee);
		}

		// The 100 passed here is replaced by the override: after the first of 4 employees is
		// removed it reports 100*(4-3)/4 = 25.
		onWebServiceRequestProgressUpdate(this, 100);

		if (employeeList.isEmpty()) {
			delegate.onWebRequestSuccess(this, null);
		} else {
			// Runs this same object again, and buildRequestURL then uses the new head of the
			// queue.
			initWebRequest();
		}
	}

	@Override
	public void onWebServiceRequestProgressUpdate(WebServiceRequest webRequest, int progress) {
		// The passed progress is used only when no employee was ever added; otherwise progress is
		// the share of employees no longer queued.
		super.onWebServiceRequestProgressUpdate(this, totalEmployeeCount == 0 ? progress
				: 100 * (totalEmployeeCount - employeeList.size()) / totalEmployeeCount);
	}

	private void updateProgress(int totalCount, int completeCount) {
		// Overall progress: finished employees plus the share of items saved for the current one.
		int doneEmployees = totalEmployeeCount - employeeList.size();
		super.onWebServiceRequestProgressUpdate(this,
				100 * (doneEmployees * totalCount + totalCount - completeCount) / (totalEmployeeCount * totalCount));
	}
}
