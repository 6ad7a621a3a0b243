/*
 * Downloads the assignments that link a general ledger account, a manager type and a user, and
 * stores one local row per combination. parseResponse turns each element's three server keys into
 * local row ids through DaoHelper and looks up an existing row by those ids. If none exists it
 * creates one with default flags. It then stamps every row with one shared sync time and saves it,
 * reporting percentage progress per element and returning null on success or the exception message
 * on failure.
 */
package com.telbeFen.WebAPI;

import android.content.Context;

import com.global.utility.DateConversion;
import com.global.utility.LogUtility;
import com.global.utility.Utility;
import com.telbeFen.Database.DaoHelper;
import com.telbeFen.Database.GeneralLedgerAccountManager;
import com.telbeFen.R;

import java.lang.ref.WeakReference;

import org.json.JSONArray;
import org.json.JSONObject;

public class DownloadGeneralLedgerAccountManager extends WebRequest
{

	private static final String CLASS_TAG = DownloadGeneralLedgerAccountManager.class.getSimpleName();


	public DownloadGeneralLedgerAccountManager(WeakReference<Context> ctx)
	{
		super(ctx);
		setRequestDisplayName("General Ledger Account Manager");
	}


	@Override
	public String getBaseURL ()
	{
		return getApplicationContext().getString(R.string.req_general_ledger_account_managers);
	}


	@Override
	public String parseResponse (String response)
	{
		try
		{
			long currentDate = DateConversion.getCurrentDate();

			DaoHelper daoHelper = DaoHelper.getInstance();

			JSONArray managerArray = new JSONArray(response);

			int totalDownloaded = managerArray.length();
			int currentProgress = 0;

			for(int i = 0; i < managerArray.length(); i++)
			{
				JSONObject managerJson = managerArray.getJSONObject(i);

				// optString yields an empty string when the key is absent, so a missing reference
				// leaves its local id at 0 instead of triggering a lookup.
				String accountServerKey = managerJson.optString("AccountId");
				long accountRelationId = 0;
				if(!Utility.isEmpty(accountServerKey))
				{
					accountRelationId = daoHelper.getGeneralLedgerAccount(accountServerKey).getId();
				}
				String managerTypeServerKey = managerJson.optString("ManagerTypeId");
				long managerTypeRelationId = 0;
				if(!Utility.isEmpty(managerTypeServerKey))
				{
					managerTypeRelationId = daoHelper.getGeneralLedgerAccountManagerType(managerTypeServerKey).getId();
				}
				String userId = managerJson.optString("UserId");
				long userRelationId = 0;
				if(!Utility.isEmpty(userId))
				{
					userRelationId = daoHelper.getUser(userId).getId();
				}

				// The match is on the three local ids, with 0 standing for an absent reference.
				GeneralLedgerAccountManager generalLedgerAccountManager = daoHelper.getGeneralLedgerAccountManager(accountRelationId, managerTypeRelationId, userRelationId);
				if(generalLedgerAccountManager == null)
				{
					generalLedgerAccountManager = new GeneralLedgerAccountManager();

					generalLedgerAccountManager.__setDaoSession(daoHelper.getDaoSession());
					generalLedgerAccountManager.setIsActive(true);
					generalLedgerAccountManager.setIsArchived(false);
					generalLedgerAccountManager.setVersion(0L);

					generalLedgerAccountManager.setGeneralLedgerAccountServerKey(accountServerKey);
					generalLedgerAccountManager.setGeneralLedgerAccountRelationId(accountRelationId);

					generalLedgerAccountManager.setGeneralLedgerAccountManagerTypeServerKey(managerTypeServerKey);
					generalLedgerAccountManager.setGeneralLedgerAccountManagerTypeRelationId(managerTypeRelationId);

					generalLedgerAccountManager.setUserRelationId(userRelationId);
					generalLedgerAccountManager.setUserServerKey(userId);
				}

				// Every processed row gets the timestamp taken once before the loop, so one run's
				// rows share a single sync time.
				generalLedgerAccountManager.setLastSyncedOn(currentDate);

				generalLedgerAccountManager.save();

				currentProgress++;
				// With an empty array the loop body never runs, so this division never sees a zero
				// total; with 4 rows it reports 25, 50, 75 and 100.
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
