/*
 * Runs one DownloadGroupInformation request per group in a list, with at most
 * concurrentRequestCount requests in flight. setWebService and setGroupList must be called before
 * startGroupSync, which starts the next group's request with this object as its status receiver.
 * Each completion arrives in onRequestComplete, which counts it, updates progress and starts
 * further requests. When every group has finished, it reports success to the UI delegate.
 */
package com.telbeFen.WebAPI;

import android.content.Context;

import com.global.synchronization.IUIDelegate;
import com.global.synchronization.IWebRequestStatusReceiver;
import com.global.synchronization.WebService;
import com.global.synchronization.WebServiceRequest;
import com.global.utility.LogUtility;
import com.global.utility.Utility;
import com.telbeFen.Database.Groups;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class DownloadGroupsDetails extends WebRequest implements
		IWebRequestStatusReceiver {

	private final static String	CLASS_TAG = DownloadGroupsDetails.class.getSimpleName();
	private List<Groups>					groupList					= null;
	private WebService						webService					= null;
	/**
	 * Set only through setGroupList; completion is detected by comparing the completed count
	 * against it.
	 */
	private int totalRequestCount = 0;
	private int completedRequestCount = 0;
	/**
	 * Defaults to one request at a time.
	 */
	private int concurrentRequestCount=1;
	private int currentRequestIndex = 0;
	private int requestInProgressCount=0;

	public DownloadGroupsDetails(WeakReference<Context> context) {
		super(context);
		setRequestDisplayName("Groups Details");
		groupList = new ArrayList<Groups>();
	}

	public void setWebService(WebService webService) {
		this.webService = webService;
	}

	public void setGroupList(List<Groups> list) {
		groupList = list;
		totalRequestCount = groupList.size();
	}
	
	public void setConcurrentRequestCount(int count){
		concurrentRequestCount = count;
	}

	@Override
	public void onRequestComplete(WebServiceRequest request, boolean success,
			String result) {
		completedRequestCount++;
		requestInProgressCount--;
		// When the last request finishes, progress is forced to 100 on the request that just
		// completed, and the UI delegate gets the success call if it is still live.
		if (completedRequestCount == totalRequestCount) {
			request.setRequestProgress(100);
			IUIDelegate uiDelegate=getUiDelegate();
			if(Utility.isUIDelegateLive(uiDelegate)){
				uiDelegate.onSuccess(this, true);
			}
		} else {
			onWebServiceRequestProgressUpdate(this, completedRequestCount * 100
					/ totalRequestCount);
			int counter =0;
			// Starts requests until the cap on running requests is reached or every group has been
			// started. For example, with a cap of 3 and three requests running, one finishing
			// drops the in-progress count to 2, and one new request brings it back to 3.
			while(counter < concurrentRequestCount && groupList.size()!=currentRequestIndex && requestInProgressCount != concurrentRequestCount){
				counter++;
				startGroupSync();
			}

		}

	}

	public void startGroupSync() {
		try{
			DownloadGroupInformation downloadGroupInformation=new DownloadGroupInformation(
					getApplicationWeakContext());
			// The index advances before the request starts, so a failure here skips that group
			// instead of retrying it, and that group is counted as completed.
			downloadGroupInformation.setGroup(groupList.get(currentRequestIndex++));
			downloadGroupInformation.setStatusReceiver(this);
			webService.initRequest(downloadGroupInformation);
			requestInProgressCount++;
		}catch(Exception e){
			LogUtility.printErrorMessage(CLASS_TAG, e);
			// Counted as in progress so that the decrement in onRequestComplete leaves the running
			// count unchanged, while the failed group still counts toward the total.
			requestInProgressCount++;
			onRequestComplete(this, false, null);
		}
	}
}
