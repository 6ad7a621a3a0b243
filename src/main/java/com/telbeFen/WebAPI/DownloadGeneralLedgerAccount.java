/*
 * Downloads general ledger accounts from the web service and stores each one locally. The caller
 * may set a version or a search text before the request runs. getBaseURL and buildRequestURL read
 * both to pick the endpoint and at most one query parameter. parseResponse then fills and saves
 * the local account for each element of the returned JSON array, stamping every account with the
 * same sync time and reporting progress as it goes.
 */
package com.telbeFen.WebAPI;

import android.content.Context;
import android.net.Uri;

import com.global.utility.DateConversion;
import com.global.utility.LogUtility;
import com.global.utility.Utility;
import com.telbeFen.Database.DaoHelper;
import com.telbeFen.Database.GeneralLedgerAccount;
import com.telbeFen.R;

import java.lang.ref.WeakReference;

import org.json.JSONArray;
import org.json.JSONObject;

public class DownloadGeneralLedgerAccount extends WebRequest
{

	private static final String CLASS_TAG = DownloadGeneralLedgerAccount.class.getSimpleName();


	/**
	 * Zero means no version filter; any other value selects the versioned endpoint and is sent as
	 * a query parameter.
	 */
	private int version = 0;

	private String searchText;


	public DownloadGeneralLedgerAccount(WeakReference<Context> ctx)
	{
		super(ctx);
		setRequestDisplayName("General Ledger Accounts");
	}


	public int getVersion ()
	{
		return version;
	}

	public void setVersion (int version)
	{
		this.version = version;
	}

	public String getSearchText ()
	{
		return searchText;
	}

	public void setSearchText (String searchText)
	{
		this.searchText = searchText;
	}


	@Override
	public String getBaseURL ()
	{
		// The common endpoint is used only when neither filter is set; setting either one switches
		// to the versioned endpoint.
		if(version == 0 && Utility.isEmpty(searchText))
		{
			return getApplicationContext().getString(R.string.req_general_ledger_account_common);
		}
		else
		{
			return getApplicationContext().getString(R.string.req_general_ledger_account_versioned);
		}
	}

	@Override
	public Uri.Builder buildRequestURL ()
	{
		Uri.Builder uriBuilder = super.buildRequestURL();

		// Version wins over search text: with version 5 and a search text set, only the version
		// parameter is appended, so the search text is not sent.
		if(version != 0)
		{
			uriBuilder.appendQueryParameter(getApplicationContext().getString(R.string.req_key_version), String.valueOf(version));
		}
		else if(!Utility.isEmpty(searchText))
		{
			uriBuilder.appendQueryParameter(getApplicationContext().getString(R.string.req_key_search_query), searchText);
		}

		return uriBuilder;
	}


	@Override
	public String parseResponse (String response)
	{
		try
		{
			long currentDate = DateConversion.getCurrentDate();

			JSONArray accountArray = new JSONArray(response);

			int totalDownloaded = accountArray.length();
			int currentProgress = 0;

			for(int i = 0; i < accountArray.length(); i++)
			{
				JSONObject accountJson = accountArray.getJSONObject(i);

				String accountId = accountJson.optString("Id");

				GeneralLedgerAccount account = DaoHelper.getInstance().getGeneralLedgerAccount(accountId);

				account.fromJson(accountJson);

				account.setLastSyncedOn(currentDate);

				account.save();

				currentProgress++;
				// Integer percentage of elements done; with 3 accounts this reports 33, 66 and
				// 100. An empty array never enters the loop, so this division never sees a zero
				// total.
				onWebServiceRequestProgressUpdate(this, (currentProgress * 100) / totalDownloaded);
			}

			// Sent after the loop as well, so an empty response still ends at 100.
			onWebServiceRequestProgressUpdate(this, 100);
		}
		catch(Exception ex)
		{
			LogUtility.printErrorMessage(CLASS_TAG, ex);
			// A non-null return signals failure; accounts saved before the failing element are not
			// undone here.
			return ex.getMessage();
		}

		return null;
	}

}
