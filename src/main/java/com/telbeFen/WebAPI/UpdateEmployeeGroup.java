/*
 * Adds employees to a group or removes them from it, one employee per request. The constructor
 * fixes the group's server key and local id, and employees are queued with addEmployee. Each
 * request names the group and the first queued employee. The HTTP method follows that employee's
 * active flag. An error-free response drops the first employee and restarts the request, so the
 * delegate gets success once the queue is empty, or failure at the first error.
 */
package com.telbeFen.WebAPI;

import android.content.Context;
import android.net.Uri;

import com.global.synchronization.IWebServiceRequestCallback;
import com.global.synchronization.ServiceResponse;
import com.global.utility.Utility;
import com.telbeFen.Database.Employee;
import com.telbeFen.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Server API to add an employee to or remove an employee from a group
 */
public class UpdateEmployeeGroup extends WebRequest {

	@SuppressWarnings("unused")
	private static final String CLASS_TAG = UpdateEmployeeGroup.class.getSimpleName();

	private String groupKey;

	/**
	 * The local id is only returned to callers through getGroupId.
	 */
	private long groupId;

	private List<Employee> employeeList;

	public UpdateEmployeeGroup(final WeakReference<Context> weakContext, String groupServerId, long groupId, boolean isStaffMember) {

		super(weakContext);

		setRequestDisplayName("Add or Remove Employee Group");

		this.groupKey = groupServerId;
		this.groupId = groupId;
		this.employeeList = new ArrayList<>();
	}

	public long getGroupId() {

		return groupId;
	}

	@Override
	public String getBaseURL() {

		return getApplicationContext().getString(R.string.req_add_employee_to_group);
	}

	@Override
	public String getHttpMethod() {

		// Reads the first queued employee, so at least one employee must be queued before the
		// method is asked for. An active employee is added with PUT, and any other is removed with
		// DELETE.
		if (employeeList.get(0).getIsActiveEmployee()) {

			return "PUT";
		} else {

			return "DELETE";
		}
	}

	@Override
	public Uri.Builder buildRequestURL() {

		Uri.Builder builder = super.buildRequestURL();

		// With no employees queued, neither parameter is appended.
		if (!employeeList.isEmpty()) {

			builder.appendQueryParameter(getApplicationContext().getString(R.string.req_key_group), groupKey);
			builder.appendQueryParameter(getApplicationContext().getString(R.string.req_key_employee), employeeList.get(0).getServerKey());
		}

		return builder;
	}

	public void addEmployee(Employee employee) {

		// Duplicates, as judged by Employee.equals, are skipped so no employee is sent twice.
		if (!employeeList.contains(employee))
			employeeList.add(employee);
	}

	public int getTotalEmployees() {

		return employeeList.size();
	}

	@Override
	public void onResponseReceived(ServiceResponse serviceResponse) {

		if (!isServiceDelegateLive())
			return;

		// A session timeout replaces any server text with a fixed error, forcing the failure path.
		if (isSessionExpire()) {
			serviceResponse.setErrorMsg("SESSION EXPIRE");
		}

		IWebServiceRequestCallback delegate = getWebRequestServiceDelegate();
		String errorMessage = serviceResponse.getErrorMsg();

		if (!Utility.isEmpty(errorMessage)) {
			delegate.onWebRequestFailure(this, null, errorMessage);
			return;
		}

		// one employee is handled per request; continue with the next one
		if (!employeeList.isEmpty()) {
			employeeList.remove(0);
		}
		// If active A is queued before inactive B, A goes as a PUT, then B goes as a DELETE, and
		// then success is reported. One run can mix both methods.
		if (employeeList.isEmpty()) {

			delegate.onWebRequestSuccess(this, null);

		} else {

			initWebRequest();
		}
	}
}
