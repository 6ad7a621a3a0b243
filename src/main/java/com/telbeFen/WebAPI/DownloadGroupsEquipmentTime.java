/*
 * Downloads one group's equipment time entries for a date range, optionally narrowed to one
 * equipment per request. Callers set the group id, the start and end dates and any equipment
 * server keys. buildRequestBody sends a JSON body by PUT naming the group, the first queued
 * equipment key and the date range. parseResponse saves each returned entry, then deletes local
 * entries in that range that this pass did not stamp. onResponseReceived drops the first key after
 * a response without error and starts another request while keys remain, then reports success.
 */
package com.telbeFen.WebAPI;

import android.content.Context;

import com.global.synchronization.IWebServiceRequestCallback;
import com.global.synchronization.ServiceResponse;
import com.global.utility.DateConversion;
import com.global.utility.LogUtility;
import com.global.utility.Utility;
import com.telbeFen.Database.DaoHelper;
import com.telbeFen.Database.EquipmentTime;
import com.telbeFen.Database.EquipmentTimeDao;
import com.telbeFen.Database.EquipmentTimeDao.Properties;
import com.telbeFen.Database.Groups;
import com.telbeFen.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DownloadGroupsEquipmentTime extends WebRequest {
	public final static String	CLASS_TAG	= DownloadGroupsEquipmentTime.class.getSimpleName();

	private long 				groupId;
	private boolean				isForceRefresh	= false;
	/**
	 * Queue of equipment server keys; a request uses only its first element, and addServerKey
	 * ignores duplicates.
	 */
	private List<String>		serverKeys 		= null;
	private String 				equipmentServerKey;
	private long				startDate,endDate;
	
	
	public DownloadGroupsEquipmentTime(WeakReference<Context> context) {
		super(context);
		serverKeys = new ArrayList<String>();
	}
	
	public long getGroupId() {
		return groupId;
	}

	public void setGroupId(long groupId) {
		this.groupId = groupId;
	}
	
	public String getEquipmentServerKey() {
		return equipmentServerKey;
	}

	public void setEquipmentServerKey(String equipmentServerKey) {
		this.equipmentServerKey = equipmentServerKey;
	}

	public long getStartDate() {
		return startDate;
	}

	public void setStartDate(long startDate) {
		this.startDate = startDate;
	}

	public long getEndDate() {
		return endDate;
	}

	public void setEndDate(long endDate) {
		this.endDate = endDate;
	}

	public boolean isForceRefresh() {
		return isForceRefresh;
	}

	public void setForceRefresh(boolean isForceRefresh) {
		this.isForceRefresh = isForceRefresh;
	}

	public void addServerKey(String serverKey) {
		if (!serverKeys.contains(serverKey)) {
			serverKeys.add(serverKey);
		}
	}

	public void removeKey(String serverKey) {
		if (!serverKeys.isEmpty()) {
			serverKeys.remove(serverKey);
		}
	}

	@Override
	public String getBaseURL() {
		return getApplicationContext().getString(R.string.req_download_equipment_time);
	}
	
	@Override
	protected void setHTTPHeaders() {
		// Replaces any existing Content-Type header so the body is declared as JSON.
		replaceHttpHeader("Content-Type", "application/json");
	}

	@Override
	public StringBuilder buildRequestBody() {
		StringBuilder sb = new StringBuilder();
		try {
			Context context = getApplicationContext();
			JSONObject jsonObject = new JSONObject();
			// Without a queued key the equipment id is omitted from the body.
			if (!serverKeys.isEmpty()) {
				jsonObject.put(context.getString(R.string.req_equipment_id),serverKeys.get(0));
			}
			// If no local group has this id, the payroll group id is left out of the body.
			Groups group=DaoHelper.getInstance().getGroup(groupId);
			if(group!=null){
				jsonObject.put(context.getString(R.string.req_key_payroll_group_id),group.getServerKey());
			}
			// Dates are sent as day strings in yyyy-MM-dd form, so any time of day in startDate or
			// endDate does not appear in the request.
			String fromDate = DateConversion.fromLongToString(startDate, "yyyy-MM-dd");
			String toDate = DateConversion.fromLongToString(endDate, "yyyy-MM-dd");
			JSONObject dateRange=new JSONObject();
			dateRange.put(context.getString(R.string.req_end),toDate);
			dateRange.put(context.getString(R.string.req_start),fromDate);
			jsonObject.put(context.getString(R.string.req_date_range),dateRange);
			// Appending is the last step in the try block, so an exception leaves the returned
			// body empty.
			sb.append(jsonObject);
		} catch (Exception e) {
			LogUtility.printErrorMessage(CLASS_TAG, e);
		}
		return sb;
	}

	@Override
	public void onResponseReceived(ServiceResponse response) {
		// If the delegate is gone, nothing is reported and the key queue is left as it is.
		if (!isServiceDelegateLive()) {
			return;
		}

		IWebServiceRequestCallback webRequestServiceDelegate = getWebRequestServiceDelegate();
		String errorMsg = response.getErrorMsg();
		if (!Utility.isEmpty(errorMsg)) {
			// An error leaves the current key at the head of the queue, and no further request is
			// started.
			webRequestServiceDelegate.onWebRequestFailure(this, null, errorMsg);
			return;
		}

		if (!serverKeys.isEmpty()) {
			String serverKey = serverKeys.get(0);
			removeKey(serverKey);
		}

		if (serverKeys.isEmpty()) {
			webRequestServiceDelegate.onWebRequestSuccess(this, null);
		} else {
			// Keys remain after removing the head, so another request is started.
			initWebRequest();
		}

	}

	@Override
	public String parseResponse(String strJson) {

		try {
			JSONArray jsonArray = new JSONArray(strJson);
			DaoHelper daoHelper = DaoHelper.getInstance();
			
			// One stamp for the whole pass; every row saved below gets it, and the cleanup delete
			// relies on that.
			long lastSyncedOn = DateConversion.getCurrentDate();
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				EquipmentTime equipmentTime = daoHelper.getEquipmentTime(jsonObject.optString("Id"));
				equipmentTime.fromJson(jsonObject);
				// Each saved entry records the end date of the requested period.
				equipmentTime.setPeriodEndDate(endDate);
				equipmentTime.setLastSyncedOn(lastSyncedOn);
				equipmentTime.save();
			}
			
			// Deletes rows of this group whose EntryDate lies between startDate and endDate (SQL
			// BETWEEN, both ends inclusive) and whose stamp is older than this pass. For example,
			// if local rows A and B are in range and the response contains only A, A is saved with
			// the new stamp and survives, while B keeps its older stamp and is removed.
			EquipmentTimeDao dao=DaoHelper.getInstance().getDaoSession().getEquipmentTimeDao();
			if (!serverKeys.isEmpty()) {
				// With a queued key, the cleanup is limited to the equipment at the head of the
				// queue, looked up by its server key.
				dao.queryBuilder().where(
						Properties.GroupId.eq(groupId),
						Properties.EquipmentId
								.eq(DaoHelper.getInstance()
										.getEquipment(serverKeys.get(0))
										.getId()),
						Properties.EntryDate.between(startDate, endDate),
						Properties.LastSyncedOn.lt(lastSyncedOn)).buildDelete()
						.executeDeleteWithoutDetachingEntities();
			}else{
				// Without a key, the cleanup covers every equipment of the group; entities already
				// loaded in the session stay attached after the delete.
				dao.queryBuilder().where(
						Properties.GroupId.eq(groupId),
						Properties.EntryDate.between(startDate, endDate),
						Properties.LastSyncedOn.lt(lastSyncedOn)).buildDelete()
						.executeDeleteWithoutDetachingEntities();
			}

		} catch (Exception e) {
			// Errors are logged and returned, so a parse failure is reported as a failure.
			LogUtility.printErrorMessage(CLASS_TAG, e);
			return e.toString();
		}

		return null;

	}
	
	@Override
	public String getHttpMethod() {
		// Uses PUT, with the filter carried in the JSON body from buildRequestBody.
		return "PUT";
	}

}
