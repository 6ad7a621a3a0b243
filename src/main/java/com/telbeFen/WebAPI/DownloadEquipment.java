/*
 * Downloads equipment and saves each record locally with the time of this sync. With no server key
 * set, it fetches a list by version and page. When a page returns 1000 records it asks for the
 * next page, and a smaller page hands the response to the base class. With a server key set, it
 * fetches a single record and wraps it as a one-element array. Progress is reported after each
 * saved record and at the end.
 */
package com.telbeFen.WebAPI;

import android.content.Context;
import android.net.Uri;

import com.global.synchronization.ServiceResponse;
import com.global.utility.DateConversion;
import com.global.utility.LogUtility;
import com.global.utility.Utility;
import com.telbeFen.Database.DaoHelper;
import com.telbeFen.Database.Equipment;
import com.telbeFen.R;

import java.lang.ref.WeakReference;

import org.json.JSONArray;
import org.json.JSONObject;

public class DownloadEquipment extends WebRequest {

	public static final String CLASS_TAG = DownloadEquipment.class.getSimpleName();
	private String equipmentServerKey;
	/**
	 * Sent only in list mode.
	 */
	private int version = 0;
	/**
	 * Starts at 0 and goes up by one for each full page.
	 */
	private int page = 0;
	/**
	 * Set by parseResponse and read by onResponseReceived to decide whether to fetch another page.
	 */
	private int recordsReceived;
	
	public DownloadEquipment(WeakReference<Context> context) {
		super(context);
		setRequestDisplayName("Equipments");
	}
	
	
	public void setVersion(int version) {
		this.version = version;
	}	
	
	/**
	 * A non-empty key switches both the URL and the query parameters to single-record mode.
	 */
	public void setEquipmentServerKey(String serverKey) {
		equipmentServerKey = serverKey;
		setRequestDisplayName("Equipment");
	}

	@Override
	public String getBaseURL() {
		if (Utility.isEmpty(equipmentServerKey)) {
			return getApplicationContext().getString(
					R.string.req_get_equipments);
		} else {
			return getApplicationContext().getString(
					R.string.req_get_equipment_detail);
		}
	}

	@Override
	public Uri.Builder buildRequestURL() {
		Uri.Builder b = super.buildRequestURL();

		if (Utility.isEmpty(equipmentServerKey)) {
			b.appendQueryParameter(getApplicationContext().getString(
					R.string.req_key_version), String.valueOf(version));
			b.appendQueryParameter(getApplicationContext().getString(
					R.string.req_key_page), String.valueOf(page));
		} else {
			b.appendQueryParameter(getApplicationContext().getString(
					R.string.req_key_id), equipmentServerKey);
		}
		return b;
	}

	@Override
	public String parseResponse(String jsonResponse) {
		try {
			long syncDateTime = DateConversion.getCurrentDate();
			
			// a single equipment detail comes as one object, wrap it as an array
			if(!Utility.isEmpty(equipmentServerKey))
			{
				jsonResponse = "[" + jsonResponse + "]";
			}
			
			JSONArray jsonResponseArray = new JSONArray(jsonResponse);
			recordsReceived = jsonResponseArray.length();
			int totalCount = 0;
			
			for (int i = 0; i < jsonResponseArray.length(); i++) {
				JSONObject jsonResponseDetailObject = jsonResponseArray
						.getJSONObject(i);

				String equipmentId = jsonResponseDetailObject
						.optString("Id");
				Equipment obj = DaoHelper.getInstance().getEquipment(equipmentId);
				obj.fromJson(jsonResponseDetailObject, true);
				obj.setLastSyncedOn(syncDateTime);
				obj.save();
				totalCount = totalCount + 1;
				// Multiplies before dividing so that integer division does not truncate to 0; with
				// 250 records, the first gives 0 and the 125th gives 50. recordsReceived is never
				// 0 here because the loop runs only for a non-empty array.
				int current = (100 * totalCount / recordsReceived);
				onWebServiceRequestProgressUpdate(this, current);
			}
			// Reported even when the array is empty.
			onWebServiceRequestProgressUpdate(this, 100);
		} catch (Exception ex) {
			LogUtility.printErrorMessage(CLASS_TAG, ex);
			// The exception message is returned as this request's error.
			return ex.getMessage();
		}
		return null;
	}
	
	@Override
	public void onResponseReceived(ServiceResponse serviceResponse) {
		
		// a full page means more records may follow, so request the next page
		if(recordsReceived < 1000)
		{
			super.onResponseReceived(serviceResponse);
		}
		else
		{
			// Reset so that the next page's own count decides whether paging continues.
			this.recordsReceived = 0;
			this.page += 1;
			initWebRequest();
		}
	}
}
