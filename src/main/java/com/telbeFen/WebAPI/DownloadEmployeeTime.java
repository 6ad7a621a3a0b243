/*
 * Downloads time entries from the server for one employee or one payroll group over a date range,
 * handling one queued key per request. Keys are queued with addServerKey, and buildRequestBody
 * sends a JSON PUT built from the first key. parseResponse saves each returned entry as synced,
 * then deletes older local entries for that key and range. onResponseReceived either reports
 * failure, or drops the finished key and starts the next request; after the last key it starts the
 * incomplete job and cost code downloads and reports success. parseResponse passes errors to
 * onResponseReceived through the parseError field rather than through its return value.
 */
package com.telbeFen.WebAPI;

import android.content.Context;

import com.global.synchronization.IWebServiceRequestCallback;
import com.global.synchronization.ServiceResponse;
import com.global.utility.DateConversion;
import com.global.utility.LogUtility;
import com.global.utility.Utility;
import com.telbeFen.Database.DaoHelper;
import com.telbeFen.Database.Time;
import com.telbeFen.Database.TimeDao;
import com.telbeFen.Helper.RemotePayrollHelper;
import com.telbeFen.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DownloadEmployeeTime extends WebRequest {

	public static final String CLASS_TAG = DownloadEmployeeTime.class.getSimpleName();
	
	private String groupServerKey;
	private long startDate;
	private long endDate;
		
	//list of employee server Id for which time needs to be downloaded
	private List<String> serverKeys;
	
	/**
	 * Always equals serverKeys.size(), because addServerKey and removeKey both set it after
	 * changing the list.
	 */
	private int requestCount;
	private boolean isGroup;
	/**
	 * When true, clearOldTime drops its ServerKey-not-null filter, so stale entries with no server
	 * key are deleted as well.
	 */
	private boolean isForceRefresh;
	/**
	 * Holds the exception text from parseResponse until onResponseReceived reads it and clears it.
	 */
	private String parseError;
	
	public void setGroupServerKey(String groupServerKey) {
		this.groupServerKey = groupServerKey;
	}
	
	public void setStartDate(long startDate) {
		this.startDate = startDate;
	}

	public void setEndDate(long endDate) {
		this.endDate = endDate;
	}

	public DownloadEmployeeTime(WeakReference<Context> context) {
		super(context);
		
		setRequestDisplayName("Download Employee Time");
		serverKeys = new ArrayList<String>();
	}
	
	public boolean isGroupDownload() {
		return isGroup;
	}

	public void setGroupDownload(boolean isGroup) {
		this.isGroup = isGroup;
	}
	
	public void setForceRefresh(boolean isForceRefresh) {
		this.isForceRefresh = isForceRefresh;
	}
	
	/**
	 * Duplicate keys are ignored, so adding "A", "B", "A" queues two requests and leaves
	 * requestCount at 2.
	 */
	public void addServerKey(String serverKey){
		if(!serverKeys.contains(serverKey)){
			serverKeys.add(serverKey);
		}
		requestCount = serverKeys.size();
	}
	
	/**
	 * Removes by value, so a key that is not in the list leaves it unchanged.
	 */
	public void removeKey(String key){
		if(!serverKeys.isEmpty()){
			serverKeys.remove(key);
		}
		requestCount = serverKeys.size();
	}
	
	public int getRequestCount(){
		return requestCount;
	}

	@Override
	public String getBaseURL() {
		return getApplicationContext().getString(
				R.string.req_download_employee_time);
	}
	
	@Override
	protected void setHTTPHeaders() {
		replaceHttpHeader("Content-Type", "application/json");
	}

	@Override
	public String getHttpMethod() {
		return "PUT";
	}

	@Override
	public StringBuilder buildRequestBody() {
		StringBuilder requestData = new StringBuilder();
		try {
			JSONObject mainObject = new JSONObject();
			if (!isGroup) {
				mainObject.put("EmployeeId", serverKeys.get(0));
			}
			mainObject.put("EndDate",
					DateConversion.fromLongToString(endDate, "yyyy-MM-dd"));
			mainObject.put("PayrollGroupId", isGroup ? serverKeys.get(0)
					: groupServerKey);
			mainObject.put("StartDate",
					DateConversion.fromLongToString(startDate, "yyyy-MM-dd"));

			requestData.append(mainObject);
		} catch (Exception ex) {
			LogUtility.printErrorMessage(CLASS_TAG, ex);
		}
		return requestData;
	}
	
	@Override
	public void onResponseReceived(ServiceResponse serviceResponse) {
		if (!isServiceDelegateLive()) {
			return;
		}

		IWebServiceRequestCallback callback = this.getWebRequestServiceDelegate();
		// An error from the service takes precedence, and the stored parse error is used only when
		// the service reported none.
		String error = serviceResponse.getErrorMsg();
		if (Utility.isEmpty(error)) {
			error = parseError;
		}
		// Cleared here so that a parse error cannot carry over into the response for the next key.
		parseError = null;
		
		if (!Utility.isEmpty(error)) {
			callback.onWebRequestFailure(this, null, error);
		}else {
			// Drops the key that was just downloaded; with keys [A, B], a successful response for
			// A leaves [B], and the else branch requests B.
			if(!serverKeys.isEmpty()){
				removeKey(serverKeys.get(0));
			}
			if(serverKeys.isEmpty()){
				// Runs only once every queued key has downloaded successfully.
				RemotePayrollHelper.getInstance().downloadInCompleteJobInformation();	
				RemotePayrollHelper.getInstance().downloadInCompleteCostCodeInformation();	
				callback.onWebRequestSuccess(this, null);	
			}else{
				initWebRequest();
			}
		}
	}

	@Override
	public String parseResponse(String jsonResponse) {
		parseError = null;
		try {
			// One timestamp is stamped on every saved entry and is also the delete cutoff, so the
			// entries saved in this pass are not older than it and are not deleted.
			long syncDateTime = DateConversion.getCurrentDate();
			DaoHelper daoHelper = DaoHelper.getInstance();
			JSONArray jsonResponseArray = new JSONArray(jsonResponse);
			if(jsonResponseArray.length()>0){
				for (int i = 0; i < jsonResponseArray.length(); i++) {
					JSONObject jsonResponseDetailObject = jsonResponseArray.getJSONObject(i);
					String timeId = jsonResponseDetailObject
							.optString("Id");
					// Each record is looked up by its Id and overwritten from the JSON, then
					// marked synced, present on the server, not dirty and not archived.
					Time time = daoHelper.getTime(timeId);
					time.fromJson(jsonResponseDetailObject);
					time.setLastSyncedOn(syncDateTime);
					time.setExistsOnServer(true);
					time.setIsDirty(false);
					time.setIsArchived(false);
					time.save();
				}
			}
			// Runs even for an empty array, so an empty response deletes every older synced entry
			// in the range for this key.
			clearOldTime(syncDateTime);
		} catch (Exception ex) {
			LogUtility.printErrorMessage(CLASS_TAG, ex);
			parseError = ex.toString();
		}
		// Always returns null; callers learn about failures through parseError.
		return null;
	}

	/**
	 * Covers four cases: group or single employee, each with or without force refresh. Each case
	 * deletes entries whose EntryDate lies from startDate to endDate, both ends included, and
	 * whose LastSyncedOn is older than syncDateTime. Exceptions are only logged, so a failed
	 * cleanup does not fail the request.
	 */
	private void clearOldTime(long syncDateTime){
		try {
			DaoHelper daoHelper = DaoHelper.getInstance();
			TimeDao timeDao = daoHelper.getDaoSession().getTimeDao();
			if(isGroup){
				if(isForceRefresh){
					timeDao.queryBuilder()
						.where(TimeDao.Properties.GroupServerKey
								.eq(serverKeys.get(0)),
								TimeDao.Properties.EntryDate
										.ge(startDate),
								TimeDao.Properties.EntryDate
										.le(endDate),
								TimeDao.Properties.LastSyncedOn
										.lt(syncDateTime))
						.buildDelete()
						.executeDeleteWithoutDetachingEntities();
				}else{
					timeDao.queryBuilder()
						.where(TimeDao.Properties.ServerKey.isNotNull(),
								TimeDao.Properties.GroupServerKey
										.eq(serverKeys.get(0)),
								TimeDao.Properties.EntryDate
										.ge(startDate),
								TimeDao.Properties.EntryDate
										.le(endDate),
								TimeDao.Properties.LastSyncedOn
										.lt(syncDateTime))
						.buildDelete()
						.executeDeleteWithoutDetachingEntities();
				}
			}else{ 
				if(isForceRefresh){
					timeDao.queryBuilder()
						.where(TimeDao.Properties.GroupServerKey
								.eq(groupServerKey),
								TimeDao.Properties.EmployeeServerKey
										.in(serverKeys.get(0)),
								TimeDao.Properties.EntryDate
										.ge(startDate),
								TimeDao.Properties.EntryDate
										.le(endDate),
								TimeDao.Properties.LastSyncedOn
										.lt(syncDateTime))
						.buildDelete()
						.executeDeleteWithoutDetachingEntities();
				}else{
					timeDao.queryBuilder()
						.where(TimeDao.Properties.ServerKey.isNotNull(),
								TimeDao.Properties.GroupServerKey
										.eq(groupServerKey),
								TimeDao.Properties.EmployeeServerKey
										.eq(serverKeys.get(0)),
								TimeDao.Properties.EntryDate
										.ge(startDate),
								TimeDao.Properties.EntryDate
										.le(endDate),
								TimeDao.Properties.LastSyncedOn
										.lt(syncDateTime))
						.buildDelete()
						.executeDeleteWithoutDetachingEntities();
				}
			}
		} catch (Exception e) {
			LogUtility.printErrorMessage(CLASS_TAG, e);
		}
	}
}
