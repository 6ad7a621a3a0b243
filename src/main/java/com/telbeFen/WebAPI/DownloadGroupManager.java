/*
 * Downloads group manager assignments, each linking a group, a group manager type and a user, and
 * stores one local row per combination. parseResponse resolves each element's three server keys to
 * local row ids and reuses a row matching all three ids or creates one with default flags. It then
 * stamps every row with one sync time, saves it and reports percentage progress, returning null on
 * success and the exception message on failure.
 */
package com.telbeFen.WebAPI;

import android.content.Context;

import com.global.utility.DateConversion;
import com.global.utility.LogUtility;
import com.global.utility.Utility;
import com.telbeFen.Database.DaoHelper;
import com.telbeFen.Database.GroupManager;
import com.telbeFen.R;

import java.lang.ref.WeakReference;

import org.json.JSONArray;
import org.json.JSONObject;

public class DownloadGroupManager extends WebRequest
{

	private static final String CLASS_TAG = DownloadStandardCategories.class.getSimpleName();


	public DownloadGroupManager(WeakReference<Context> ctx)
	{
		super(ctx);
		setRequestDisplayName("Group Managers");
	}


	@Override
	public String getBaseURL ()
	{
		return getApplicationContext().getString(R.string.req_pay_roll_group_managers);
	}


	@Override
	public String parseResponse (String response)
	{
		try
		{
			long currentDate = DateConversion.getCurrentDate();

			DaoHelper daoHelper = DaoHelper.getInstance();

			JSONArray groupManagerArray = new JSONArray(response);

			int totalDownloaded = groupManagerArray.length();
			int currentProgress = 0;

			for(int i = 0; i < groupManagerArray.length(); i++)
			{
				JSONObject groupManagerJson = groupManagerArray.getJSONObject(i);

				String groupServerKey = groupManagerJson.optString("GroupId");
				long groupRelationId = 0;
				// A missing GroupId comes back from optString as an empty string, so the local id
				// stays 0 and no lookup happens; the same holds for the two keys below.
				if(!Utility.isEmpty(groupServerKey))
				{
					groupRelationId = daoHelper.getGroup(groupServerKey).getId();
				}
				String managerTypeServerKey = groupManagerJson.optString("ManagerTypeId");
				long managerTypeRelationId = 0;
				if(!Utility.isEmpty(managerTypeServerKey))
				{
					managerTypeRelationId = daoHelper.getGroupManagerType(managerTypeServerKey).getId();
				}
				String userId = groupManagerJson.optString("UserId");
				long userRelationId = 0;
				if(!Utility.isEmpty(userId))
				{
					userRelationId = daoHelper.getUser(userId).getId();
				}

				GroupManager groupManager = daoHelper.getGroupManager(groupRelationId, managerTypeRelationId, userRelationId);
				if(groupManager == null)
				{
					// New rows start active, not archived and at version 0, and take the server
					// keys and ids only here; existing rows keep theirs.
					groupManager = new GroupManager();

					groupManager.__setDaoSession(daoHelper.getDaoSession());
					groupManager.setIsActive(true);
					groupManager.setIsArchived(false);
					groupManager.setVersion(0L);

					groupManager.setGroupServerKey(groupServerKey);
					groupManager.setGroupRelationId(groupRelationId);

					groupManager.setGroupManagerTypeServerKey(managerTypeServerKey);
					groupManager.setGroupManagerTypeRelationId(managerTypeRelationId);

					groupManager.setUserRelationId(userRelationId);
					groupManager.setUserServerKey(userId);
				}

				// Refreshed on every row in the response, new or existing.
				groupManager.setLastSyncedOn(currentDate);

				groupManager.save();

				currentProgress++;
				// Integer percentage: with 3 rows it reports 33, 66 and 100; an empty array skips
				// the loop and goes straight to the final 100.
				onWebServiceRequestProgressUpdate(this, (currentProgress * 100) / totalDownloaded);
			}

			onWebServiceRequestProgressUpdate(this, 100);
		}
		catch(Exception ex)
		{
			LogUtility.printErrorMessage(CLASS_TAG, ex);
			return ex.getMessage();
		}

		return null;
	}

}
