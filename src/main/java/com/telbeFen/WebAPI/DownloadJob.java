/*
 * Downloads full information for a queue of incomplete jobs, one request per job. buildRequestURL
 * takes the first job of jobList as currentJob and sends its server key as the id parameter.
 * parseResponse fills currentJob from the reply, stamps it and saves it. onResponseReceived
 * removes the first job and starts the next request until the list is empty, then reports success.
 */
package com.telbeFen.WebAPI;

import android.content.Context;
import android.net.Uri;

import com.global.synchronization.ServiceResponse;
import com.global.utility.DateConversion;
import com.global.utility.LogUtility;
import com.telbeFen.Database.Job;
import com.telbeFen.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class DownloadJob extends WebRequest {
	private List<Job> jobList;
	private final static String	CLASS_TAG	= DownloadJob.class.getSimpleName();
	private Job currentJob;

	public DownloadJob(WeakReference<Context> context) {
		super(context);
		setRequestDisplayName("InComplete Job");
		jobList = new ArrayList<Job>();
	}

	public void setJobList(List<Job> list) {
		jobList = list;
	}

	public void addJob(Job job) {
		// A job already in the list, by equals, is not queued twice.
		if (!jobList.contains(job)) {
			jobList.add(job);
		}
	}

	@Override
	public String getBaseURL() {
		return getApplicationContext().getString(R.string.req_download_job_information);
	}

	@Override
	public Uri.Builder buildRequestURL() {
		Uri.Builder builder = super.buildRequestURL();
		if(jobList!=null && jobList.size()>0){
			Context context = getApplicationContext();
			// currentJob is what parseResponse later writes into, so it is set here while the URL
			// is built.
			currentJob=jobList.get(0);
			builder.appendQueryParameter(context.getString(R.string.req_key_id),currentJob.getServerKey());
		}
		return builder;

	}

	@Override
	public String parseResponse(String strJson) {

		try {
			JSONObject jsonObject = new JSONObject(strJson);
			currentJob.fromJson(jsonObject,true);
			currentJob.setLastSyncedOn(DateConversion.getCurrentDate());
			currentJob.save();

		} catch (Exception e) {
			LogUtility.printErrorMessage(CLASS_TAG, e);
			return e.getMessage();
		}
		return null;
	}

	@Override
	public void onResponseReceived(ServiceResponse response) {
		// The head is removed whether or not the response carried an error, so each job is
		// requested only once per run.
		if(!jobList.isEmpty()){
			jobList.remove(0);
		}
		if(jobList.isEmpty()){
			getWebRequestServiceDelegate().onWebRequestSuccess(DownloadJob.this,null);
		}else{
			initWebRequest();
		}		
	}

}
