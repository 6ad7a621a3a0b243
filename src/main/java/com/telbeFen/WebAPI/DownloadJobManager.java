/*
 * Downloads the job-manager assignments, each linking a job, a manager type and a user, and stores
 * them as JobManager rows. buildRequestURL narrows the request to the user key stored in AppPref.
 * parseResponse resolves each entry's server keys to local ids, then reuses the row with the same
 * three ids or creates one. Each row is stamped and saved, with a progress update per entry.
 */
package com.telbeFen.WebAPI;

import android.content.Context;
import android.net.Uri;

import com.global.utility.DateConversion;
import com.global.utility.LogUtility;
import com.global.utility.Utility;
import com.telbeFen.AppPref;
import com.telbeFen.Database.DaoHelper;
import com.telbeFen.Database.JobManager;
import com.telbeFen.R;

import java.lang.ref.WeakReference;

import org.json.JSONArray;
import org.json.JSONObject;

public class DownloadJobManager extends WebRequest {

	private final static String	CLASS_TAG	= DownloadJobManager.class.getSimpleName();

	public DownloadJobManager(WeakReference<Context>  context) {
		super(context);
		setRequestDisplayName("Job Managers");
	}

	@Override
	public String getBaseURL() {
		return getApplicationContext().getString(R.string.req_job_manager);
	}

	@Override
	public Uri.Builder buildRequestURL() {
		// Read on each build; when it is empty, the user filter is left out.
		String userServerKey=AppPref.getInstance().getValue("UserServerKey");
		Uri.Builder builder = super.buildRequestURL();
		if(!Utility.isEmpty(userServerKey)){
			builder.appendQueryParameter(getApplicationContext().getString(R.string.req_key_user_id),userServerKey);
		}
		return builder;
	}
	@Override
	public String parseResponse(String strJson) {

		try {			
			long lastSyncedOn = DateConversion.getCurrentDate();
			DaoHelper daoHelper = DaoHelper.getInstance();
			JSONArray jsonArray = new JSONArray(strJson);
			int totalRequestCount = jsonArray.length();
			int completedRequestCount=0;
			
			for (int index = 0; index < jsonArray.length(); index++) {
				JSONObject jsonObject = jsonArray.getJSONObject(index);

				// Each id stays 0 when its server key is empty, so the row lookup then matches 0
				// for that part.
				long jobId = 0,jobManagerTypeId=0,userId=0;
				String jobServerKey=jsonObject.optString("JobId");
				String jobManagerTypeServerKey=jsonObject.optString("ManagerTypeId");
				String userServerKey=jsonObject.optString("UserId");
				
				if(!Utility.isEmpty(jobServerKey)){
					jobId=daoHelper.getJob(jobServerKey).getId();
				}
				if(!Utility.isEmpty(jobManagerTypeServerKey)){
					jobManagerTypeId=daoHelper.getJobManagerType(jobManagerTypeServerKey).getId();
				}
				if(!Utility.isEmpty(userServerKey)){
					userId=daoHelper.getUser(userServerKey).getId();
				}
				// Rows are identified by the local job, manager type and user ids, not by a server
				// id.
				JobManager jobManager=daoHelper.getJobManager(jobId, jobManagerTypeId, userId);
				if(jobManager==null){
					// New rows start active, not archived and at version 0, with both the server
					// keys and the local ids filled in. An existing row is left as it is, apart
					// from the sync stamp.
					jobManager=new JobManager();
					// Attaching the DAO session lets save() on this new entity reach the database.
					jobManager.__setDaoSession(daoHelper.getDaoSession());
					jobManager.setIsActive(true);
					jobManager.setIsArchived(false);
					jobManager.setVersion(0L);
					jobManager.setJobServerKey(jobServerKey);
					jobManager.setJobRelationId(jobId);
					jobManager.setJobManagerTypeServerKey(jobManagerTypeServerKey);
					jobManager.setJobManagerTypeId(jobManagerTypeId);
					jobManager.setUserRelationId(userId);
					jobManager.setUserServerKey(userServerKey);					
				}
				jobManager.setLastSyncedOn(lastSyncedOn);
				jobManager.save();
				completedRequestCount++;
				onWebServiceRequestProgressUpdate(this, completedRequestCount
						* 100 / totalRequestCount);
			}
			onWebServiceRequestProgressUpdate(this, 100);

		} catch (Exception e) {
			LogUtility.printErrorMessage(CLASS_TAG, e);
			// An error ends the pass with earlier rows kept; the message is the error result, and
			// null means success.
			return e.getMessage();
		}
		return null;
	}

}
