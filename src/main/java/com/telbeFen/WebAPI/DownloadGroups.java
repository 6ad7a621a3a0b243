/*
 * Downloads the groups the user can access and stores them locally. buildRequestURL asks for a
 * single page of results. parseResponse merges each JSON object into the Groups record found by
 * its "Id", saves it and reports progress per item.
 */
package com.telbeFen.WebAPI;

import android.content.Context;
import android.net.Uri;

import com.global.utility.LogUtility;
import com.telbeFen.Database.DaoHelper;
import com.telbeFen.Database.Groups;
import com.telbeFen.R;

import java.lang.ref.WeakReference;

import org.json.JSONArray;
import org.json.JSONObject;

public class DownloadGroups extends WebRequest {
	private final static String	CLASS_TAG	= DownloadGroups.class.getSimpleName();
	private int version = 0;

	public DownloadGroups(WeakReference<Context> context) {
		super(context);
		setRequestDisplayName("Groups");
	}

	public void setVersion(int version) {
		this.version = version;
	}

	@Override
	public String getBaseURL() {
		return getApplicationContext().getString(R.string.req_pay_roll_accessible_groups);
	}

	@Override
	public Uri.Builder buildRequestURL() {
		Uri.Builder builder = super.buildRequestURL();
		// Only the first page is requested, with skip 0 and take 1000, so at most 1000 groups come
		// back in one call.
		builder.appendQueryParameter(getApplicationContext().getString(R.string.req_key_skip),"0");
		builder.appendQueryParameter(getApplicationContext().getString(R.string.req_key_take),"1000");
		return builder;
	}

	@Override
	public String parseResponse(String strJson) {

		try {

			JSONArray jsonArray = new JSONArray(strJson);
			
			int totalRequestCount = jsonArray.length();
			int completedRequestCount=0;
			
			for (int index = 0; index < jsonArray.length(); index++) {
				JSONObject jsonObject = jsonArray.getJSONObject(index);

				String serverKey = jsonObject.optString("Id");
				Groups group = DaoHelper.getInstance().getGroup(serverKey);
				group.fromJson(jsonObject,false);
				group.save();
				completedRequestCount++;
				// Integer percentage, so 2 of 4 groups gives 50. There is no final 100 update
				// after the loop, so an empty array reports no progress at all.
				onWebServiceRequestProgressUpdate(this, completedRequestCount
						* 100 / totalRequestCount);
			}

		} catch (Exception e) {
			LogUtility.printErrorMessage(CLASS_TAG, e);
			// A failure partway leaves the earlier groups saved; the message is returned as the
			// error result, and null otherwise.
			return e.getMessage();
		}
		return null;
	}

}
