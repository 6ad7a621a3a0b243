/*
 * Removes equipment from a group, one equipment per DELETE request, with the group key and the
 * first pending equipment key in the query. Callers set the group key and then either hand over a
 * list or add keys one by one. An error-free response drops the first key and starts the request
 * again, so the delegate gets success once, after the list is empty. At the first error the
 * delegate gets failure instead, and the failed key and every later key stay in the list.
 */
package com.telbeFen.WebAPI;

import android.content.Context;
import android.net.Uri;

import com.global.synchronization.IWebServiceRequestCallback;
import com.global.synchronization.ServiceResponse;
import com.global.utility.Utility;
import com.telbeFen.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Server API to remove equipment from a group
 */
public class UnassignGroupEquipments extends WebRequest {

	@SuppressWarnings("unused")
	private static final String CLASS_TAG = UnassignGroupEquipments.class.getSimpleName();

	private String groupServerKey;

	private List<String> equipmentServerKeys;

	public UnassignGroupEquipments(WeakReference<Context> context) {

		super(context);

		setRequestDisplayName("Unassign Group Equipment");

		equipmentServerKeys = new ArrayList<>();
	}

	public void setGroupServerKey(String groupServerKey) {

		this.groupServerKey = groupServerKey;
	}

	/**
	 * The list is stored by reference and then shortened by onResponseReceived, so the caller's
	 * own list loses each key as that key's removal succeeds.
	 */
	public void setEquipmentServerKeys(List<String> equipmentServerKeys) {
		this.equipmentServerKeys = equipmentServerKeys;
	}

	/**
	 * The contains check keeps a key from being queued twice, which would otherwise send a second
	 * DELETE for the same equipment.
	 */
	public void addServerKey(String equipmentId) {

		if (!equipmentServerKeys.contains(equipmentId))
			equipmentServerKeys.add(equipmentId);
	}

	@Override
	public String getBaseURL() {

		return getApplicationContext().getString(R.string.reg_unassigned_group_equipment);
	}

	@Override
	public String getHttpMethod() {

		return "DELETE";
	}

	@Override
	public Uri.Builder buildRequestURL() {

		Uri.Builder request = super.buildRequestURL();

		request.appendQueryParameter(getApplicationContext().getString(R.string.req_key_group), groupServerKey);

		// When the list is empty only the group parameter is sent.
		if (!equipmentServerKeys.isEmpty()) {

			request.appendQueryParameter(getApplicationContext().getString(R.string.req_key_equipment), equipmentServerKeys.get(0));
		}

		return request;
	}

	@Override
	public void onResponseReceived(ServiceResponse serviceResponse) {

		if (!isServiceDelegateLive())
			return;

		// A session timeout overwrites any server error text, so the request always takes the
		// failure branch below.
		if (isSessionExpire()) {
			serviceResponse.setErrorMsg("SESSION EXPIRE");
		}

		IWebServiceRequestCallback delegate = getWebRequestServiceDelegate();
		String errorMessage = serviceResponse.getErrorMsg();

		if (!Utility.isEmpty(errorMessage)) {

			delegate.onWebRequestFailure(this, null, errorMessage);
			return;
		}

		// one equipment is removed per request; continue with the next one
		if (!equipmentServerKeys.isEmpty()) {
			equipmentServerKeys.remove(0);
		}
		// With keys A and B, the first response drops A, B remains and initWebRequest sends B. The
		// second response drops B and reports success.
		if (equipmentServerKeys.isEmpty()) {

			delegate.onWebRequestSuccess(this, null);
		} else {

			initWebRequest();
		}
	}
}
