/*
 * Links an uploaded photo resource to a piece of equipment with a PUT whose query carries the
 * equipment's photo token and server key. setEquipment must be called before the URL is built. The
 * response handler reports exactly one outcome to the delegate, and a session timeout counts as a
 * failure.
 */
package com.telbeFen.WebAPI;

import android.content.Context;
import android.net.Uri;

import com.global.synchronization.IWebServiceRequestCallback;
import com.global.synchronization.ServiceResponse;
import com.global.utility.Utility;
import com.telbeFen.Database.Equipment;
import com.telbeFen.R;

import java.lang.ref.WeakReference;

/**
 * Server API to update equipment resource photo token
 */
public class UpdateEquipmentPhotoToken extends WebRequest {

	@SuppressWarnings("unused")
	private static final String CLASS_TAG = UpdateEquipmentPhotoToken.class.getSimpleName();

	private Equipment equipment;

	public UpdateEquipmentPhotoToken(WeakReference<Context> context) {

		super(context);

		setRequestDisplayName("Update Equipment Photo Resource Token");
	}

	public void setEquipment(Equipment equipment) {

		this.equipment = equipment;
	}

	@Override
	public String getBaseURL() {

		return getApplicationContext().getString(R.string.req_equipment_photo);
	}

	@Override
	public String getHttpMethod() {

		return "PUT";
	}

	@Override
	public Uri.Builder buildRequestURL() {

		Uri.Builder request = super.buildRequestURL();

		// Both values are read from the equipment at build time, so its photo token must already
		// be set.
		request.appendQueryParameter(getApplicationContext().getString(R.string.req_key_token), equipment.getPhotoToken());
		request.appendQueryParameter(getApplicationContext().getString(R.string.req_key_id), equipment.getServerKey());

		return request;
	}

	@Override
	public void onResponseReceived(ServiceResponse serviceResponse) {

		// If the delegate is no longer live, the response is dropped with no callback.
		if (!isServiceDelegateLive())
			return;

		// A session timeout overwrites any server text, so the failure branch is taken.
		if (isSessionExpire()) {
			serviceResponse.setErrorMsg("SESSION EXPIRE");
		}

		IWebServiceRequestCallback delegate = getWebRequestServiceDelegate();
		String errorMessage = serviceResponse.getErrorMsg();

		// Any non-empty error message is reported as a failure, and success is reported otherwise.
		if (!Utility.isEmpty(errorMessage)) {

			delegate.onWebRequestFailure(this, null, errorMessage);
			return;
		}

		delegate.onWebRequestSuccess(this, null);
	}
}
