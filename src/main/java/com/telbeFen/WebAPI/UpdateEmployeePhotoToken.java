/*
 * Links an uploaded photo resource to an employee with a PUT whose query carries the employee's
 * server key and photo token. setEmployee must be called before the URL is built. The response
 * handler reports exactly one outcome to the delegate, and a session timeout counts as a failure.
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

/**
 * Server API to update employee resource photo token
 */
public class UpdateEmployeePhotoToken extends WebRequest {

	@SuppressWarnings("unused")
	private static final String CLASS_TAG = UpdateEmployeePhotoToken.class.getSimpleName();

	private Employee employee;

	public UpdateEmployeePhotoToken(WeakReference<Context> weakContext) {

		super(weakContext);

		setRequestDisplayName("Update Employee Photo Resource Token");
	}

	public void setEmployee(Employee employee) {

		this.employee = employee;
	}

	@Override
	public String getBaseURL() {

		return getApplicationContext().getString(R.string.req_hr_employee_photo);
	}

	@Override
	public String getHttpMethod() {

		return "PUT";
	}

	@Override
	public Uri.Builder buildRequestURL() {

		Uri.Builder request = super.buildRequestURL();

		// Both values are read from the employee at build time, so the photo token must already be
		// set on it.
		request.appendQueryParameter(getApplicationContext().getString(R.string.req_key_id), employee.getServerKey());
		request.appendQueryParameter(getApplicationContext().getString(R.string.req_key_token), employee.getPhotoResourceToken());

		return request;
	}

	@Override
	public void onResponseReceived(ServiceResponse serviceResponse) {

		// If the delegate is no longer live, the response is dropped with no callback.
		if (!isServiceDelegateLive())
			return;

		// A session timeout overwrites any server error text, so the failure branch is taken.
		if (isSessionExpire()) {
			serviceResponse.setErrorMsg("SESSION EXPIRE");
		}

		IWebServiceRequestCallback delegate = getWebRequestServiceDelegate();
		String errorMessage = serviceResponse.getErrorMsg();

		// Any non-empty error message ends the request as a failure, and success is reported
		// otherwise.
		if (!Utility.isEmpty(errorMessage)) {

			delegate.onWebRequestFailure(this, null, errorMessage);
			return;
		}

		delegate.onWebRequestSuccess(this, null);
	}
}
