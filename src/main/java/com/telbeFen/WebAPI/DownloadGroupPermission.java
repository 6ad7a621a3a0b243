/*
 * Fetches the permission settings of one group and writes them onto that group's local record.
 * setGroupServerKey must be called first. The key is sent as a query parameter by buildRequestURL,
 * and parseResponse uses it to find the Groups row that fromGroupPermissionJson updates before
 * saving.
 */
package com.telbeFen.WebAPI;

import android.content.Context;
import android.net.Uri;

import com.global.utility.LogUtility;
import com.global.utility.Utility;
import com.telbeFen.Database.DaoHelper;
import com.telbeFen.Database.Groups;
import com.telbeFen.R;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class DownloadGroupPermission extends WebRequest{
	private String CLASS_TAG="DownloadGroupPermission";
	private String groupServerKey;
	public DownloadGroupPermission(WeakReference<Context> context) {
		super(context);
	}

	public void setGroupServerKey(String groupServerKey) {
		this.groupServerKey = groupServerKey;
	}
	@Override
	public Uri.Builder buildRequestURL() {
		Uri.Builder requestURLBuilder=super.buildRequestURL();
		// With an empty key the parameter is left out and the base request is sent unchanged.
		if(!Utility.isEmpty(groupServerKey)){
			requestURLBuilder.appendQueryParameter(getApplicationContext().getString(R.string.req_key_group), groupServerKey);
		}
		return requestURLBuilder;
	}
	@Override
	public String getBaseURL() {
		return getApplicationContext().getString(R.string.req_group_permission);
	}

	@Override
	public String parseResponse(String jsonData) {
		
		// Returns null on success or the exception message on any failure, for example when the
		// body is not a JSON object.
		try {
			
			JSONObject jsonObject = new JSONObject(jsonData);
			
			Groups group=DaoHelper.getInstance().getGroup(groupServerKey);
			group.fromGroupPermissionJson(jsonObject);
			group.save();
			
		} catch (Exception e) {
			LogUtility.printErrorMessage(CLASS_TAG, e);
			return e.getMessage();
		}
		return null;
	}

}
