/*
 * Downloads the list of group manager types and stores each one locally. getBaseURL takes the
 * endpoint from a string resource. parseResponse then walks the returned JSON array, merges each
 * object into the record DaoHelper returns for its "Id", stamps it, saves it and reports progress
 * after each item.
 */
package com.telbeFen.WebAPI;

import android.content.Context;

import com.global.utility.DateConversion;
import com.global.utility.LogUtility;
import com.telbeFen.Database.DaoHelper;
import com.telbeFen.Database.GroupManagerType;
import com.telbeFen.R;

import java.lang.ref.WeakReference;

import org.json.JSONArray;
import org.json.JSONObject;

public class DownloadGroupManagerType extends WebRequest {
	private static String CLASS_TAG="DownloadGroupManagerType";

	public DownloadGroupManagerType(WeakReference<Context> context) {
		super(context);
		setRequestDisplayName("Group Manager Types");
	}

	@Override
	public String getBaseURL() {
		return getApplicationContext().getString(R.string.req_pay_roll_group_manager_types);
	}

	@Override
	public String parseResponse(String response) {
		try {

			// Taken once before the loop, so every row saved in this pass carries the same sync
			// stamp.
			long lastSyncedOn = DateConversion.getCurrentDate();
			JSONArray jsonArray = new JSONArray(response);
			
			int totalRequestCount = jsonArray.length();
			int completedRequestCount=0;
			
			for (int index = 0; index < jsonArray.length(); index++) {
				JSONObject jsonObject = jsonArray.getJSONObject(index);

				GroupManagerType groupManagerType = DaoHelper.getInstance()
						.getGroupManagerType(jsonObject.optString("Id"));
				groupManagerType.fromJson(jsonObject);
				groupManagerType.setLastSyncedOn(lastSyncedOn);
				groupManagerType.save();
				completedRequestCount++;
				// Integer percentage of items saved so far; with 3 items the updates are 33, 66
				// and 100. An empty array skips the loop, so this division never runs with a zero
				// total.
				onWebServiceRequestProgressUpdate(this, completedRequestCount
						* 100 / totalRequestCount);
			}
			// Sent after the loop so that completion is still reported when the array was empty.
			onWebServiceRequestProgressUpdate(this, 100);
		} catch (Exception e) {
			// Any exception stops the loop, and items saved before it stay saved; the message
			// becomes the error result, while null means success.
			LogUtility.printErrorMessage(CLASS_TAG,e);
			return e.getMessage();

		}

		return null;
	}

}
