/*
 * Downloads general ledger account manager types and stores each one locally. parseResponse reads
 * the JSON array and fetches the local record for each element's Id through DaoHelper. It copies
 * the JSON into that record, stamps it with one sync time shared by the whole run and saves it,
 * reporting percentage progress per element.
 */
package com.telbeFen.WebAPI;

import android.content.Context;

import com.global.utility.DateConversion;
import com.global.utility.LogUtility;
import com.telbeFen.Database.DaoHelper;
import com.telbeFen.Database.GeneralLedgerAccountManagerType;
import com.telbeFen.R;

import java.lang.ref.WeakReference;

import org.json.JSONArray;
import org.json.JSONObject;

public class DownloadGeneralLedgerAccountManagerType extends WebRequest
{

	private static final String CLASS_TAG = DownloadGeneralLedgerAccount.class.getSimpleName();


	public DownloadGeneralLedgerAccountManagerType(WeakReference<Context> ctx)
	{
		super(ctx);
		setRequestDisplayName("General Ledger Account Manager Types");
	}


	@Override
	public String getBaseURL ()
	{
		return getApplicationContext().getString(R.string.req_general_ledger_account_manager_type);
	}


	@Override
	public String parseResponse (String response)
	{
		try
		{
			long currentDate = DateConversion.getCurrentDate();

			JSONArray managerTypeArray = new JSONArray(response);

			int totalDownloaded = managerTypeArray.length();
			int currentProgress = 0;

			for(int i = 0; i < managerTypeArray.length(); i++)
			{
				JSONObject managerTypeJson = managerTypeArray.getJSONObject(i);

				// optString gives an empty string when Id is missing, and that empty key is still
				// passed to the lookup.
				String managerTypeId = managerTypeJson.optString("Id");

				GeneralLedgerAccountManagerType gcManagerType = DaoHelper.getInstance().getGeneralLedgerAccountManagerType(managerTypeId);

				gcManagerType.fromJson(managerTypeJson);

				gcManagerType.setLastSyncedOn(currentDate);

				gcManagerType.save();

				currentProgress++;
				// With 4 types this reports 25, 50, 75 and 100; the call after the loop still
				// reports 100 when the array is empty.
				onWebServiceRequestProgressUpdate(this, (currentProgress * 100) / totalDownloaded);
			}

			onWebServiceRequestProgressUpdate(this, 100);
		}
		catch(Exception ex)
		{
			LogUtility.printErrorMessage(CLASS_TAG, ex);
			// Returning the message marks the request as failed; types saved before the failure
			// stay saved.
			return ex.getMessage();
		}

		return null;
	}

}
