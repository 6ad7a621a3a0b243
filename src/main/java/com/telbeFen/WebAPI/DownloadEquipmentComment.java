package com.telbeFen.WebAPI;

import android.content.Context;
import android.net.Uri;

import com.global.utility.DateConversion;
import com.global.utility.LogUtility;
import com.telbeFen.Database.DaoHelper;
import com.telbeFen.Database.EquipmentComment;
import com.telbeFen.Database.EquipmentCommentDao;
import com.telbeFen.Database.Groups;
import com.telbeFen.R;

import java.lang.ref.WeakReference;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Downloads the equipment comments for one group and date range, saves each one with the time of
 * this sync, and then deletes that group's local comments the sync did not touch. The date strings
 * are sent as query parameters exactly as set.
 */
public class DownloadEquipmentComment extends WebRequest{
	private static final String CLASS_TAG = DownloadEquipmentComment.class.getSimpleName();
	private String groupServerKey;
	private String startDate;
	private String endDate;
	
	public DownloadEquipmentComment(WeakReference<Context> context) {
		super(context);
		setRequestDisplayName("Download Equipment Comments");
	}
	
	public String getGroupServerKey() {
		return groupServerKey;
	}

	public void setGroupServerKey(String groupServerKey) {
		this.groupServerKey = groupServerKey;
	}
	
	public String getStartDate() {
		return startDate;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}
	
	public String getEndDate() {
		return endDate;
	}
	
	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	@Override
	public String getBaseURL() {
		return getApplicationContext().getString(
				R.string.req_get_equipment_comments);
	}
	
	@Override
	public Uri.Builder buildRequestURL() {
		Uri.Builder b = super.buildRequestURL();		
		b.appendQueryParameter(
				getApplicationContext().getString(R.string.req_key_group),
				groupServerKey);	
		b.appendQueryParameter(
				getApplicationContext().getString(R.string.req_key_start_date),
				startDate);
		b.appendQueryParameter(
				getApplicationContext().getString(R.string.req_key_end_date),
				endDate);
		
		return b;
	}
	
	@Override
	public String parseResponse(String jsonResponse) {
		try {		
			// Shared by every saved comment and used as the delete cutoff, so the comments saved
			// here are kept.
			long syncDateTime = DateConversion.getCurrentDate();
			DaoHelper daoHelper = DaoHelper.getInstance();
			JSONArray jsonResponseArray = new JSONArray(jsonResponse);
			for (int i = 0; i < jsonResponseArray.length(); i++) {
				JSONObject jsonResponseDetailObject = jsonResponseArray.getJSONObject(i);
				String equipmentCommentId = jsonResponseDetailObject.optString("Id");
				// Each comment is looked up by its Id, overwritten from the JSON and stamped with
				// this sync time.
				EquipmentComment equpComment = daoHelper.getEquipmentComment(equipmentCommentId);
				equpComment.fromJson(jsonResponseDetailObject);
				equpComment.setLastSyncedOn(syncDateTime);
				equpComment.save();
			}
			
			// remove comments of this group that were not part of this sync
			Groups group = daoHelper.getGroup(groupServerKey);
			// If the group is not stored locally, groupId falls back to 0 and the delete targets
			// comments with GroupId 0.
			long groupId = group != null ? group.getId() : 0;
			// The delete is not limited to startDate and endDate, so the group's older comments
			// outside that range are removed too.
			daoHelper.getDaoSession()
				.getEquipmentCommentDao()
				.queryBuilder()
				.where(EquipmentCommentDao.Properties.GroupId.eq(groupId),
						EquipmentCommentDao.Properties.LastSyncedOn.lt(syncDateTime)).buildDelete()
				.executeDeleteWithoutDetachingEntities();
		} catch (Exception ex) {
			LogUtility.printErrorMessage(CLASS_TAG, ex);
			// An exception during saving skips the delete and returns its message as the error.
			return ex.getMessage();
		}
		
		return null;
	}
}
