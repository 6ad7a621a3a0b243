/*
 * Downloads the job site manager types and stores each one locally. getBaseURL names the endpoint.
 * parseResponse merges each object of the returned array into the JobManagerType record DaoHelper
 * returns for its "Id", gives all of them one sync stamp, saves them and reports progress.
 */
package com.telbeFen.WebAPI;

import android.content.Context;

import com.global.utility.DateConversion;
import com.global.utility.LogUtility;
import com.telbeFen.Database.DaoHelper;
import com.telbeFen.Database.JobManagerType;
import com.telbeFen.R;

import java.lang.ref.WeakReference;

import org.json.JSONArray;
import org.json.JSONObject;

public class DownloadJobManageType extends WebRequest {

	private final static String	CLASS_TAG	= DownloadJobManageType.class.getSimpleName();

	public DownloadJobManageType(WeakReference<Context> context) {
		super(context);
		setRequestDisplayName("Job Manager Type");
	}

	@Override
	public String getBaseURL() {
		return getApplicationContext().getString(R.string.req_job_site_manager_types);
	}

	@Override
	public String parseResponse(String strJson) {

		try {			
			// Shared by every row saved in this pass.
			long lastSyncedOn = DateConversion.getCurrentDate();
			JSONArray jsonArray = new JSONArray(strJson);
			int totalRequestCount = jsonArray.length();
			int completedRequestCount=0;
			
			for (int index = 0; index < jsonArray.length(); index++) {
				JSONObject jsonObject = jsonArray.getJSONObject(index);

				JobManagerType jobManagerType = DaoHelper.getInstance().getJobManagerType(jsonObject.optString("Id"));
				jobManagerType.fromJson(jsonObject);
				jobManagerType.setLastSyncedOn(lastSyncedOn);
				jobManagerType.save();
				completedRequestCount++;
				// Integer percentage, so 1 of 8 types gives 12 and 8 of 8 gives 100. With an empty
				// array, the loop and this division are skipped.
				onWebServiceRequestProgressUpdate(this, completedRequestCount
						* 100 / totalRequestCount);
			}
			// Ensures a final 100 update even when the array came back empty.
			onWebServiceRequestProgressUpdate(this, 100);

		} catch (Exception e) {
			LogUtility.printErrorMessage(CLASS_TAG, e);
			// An error stops the loop, and earlier rows stay saved; the message is the error
			// result, and null means success.
			return e.getMessage();
		}
		return null;
	}

}
