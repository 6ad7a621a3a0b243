/*
 * Fetches the full details of one group and writes them into the given local group record.
 * setGroup must be called first, since buildRequestURL sends the group's server key as the id
 * parameter. parseResponse then fills and saves that same object from the single JSON object
 * returned.
 */
package com.telbeFen.WebAPI;

import android.content.Context;
import android.net.Uri;

import com.global.utility.LogUtility;
import com.telbeFen.Database.Groups;
import com.telbeFen.R;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class DownloadGroupInformation extends WebRequest
{

	private static final String CLASS_TAG = DownloadGroupInformation.class.getSimpleName();


	private Groups group;

	public DownloadGroupInformation(WeakReference<Context> ctx)
	{
		super(ctx);
		setRequestDisplayName("Group Details");
	}


	public void setGroup (Groups group)
	{
		this.group = group;
	}


	@Override
	public String getBaseURL ()
	{
		return getApplicationContext().getString(R.string.req_pay_roll_group_denormalized);
	}



	@Override
	public Uri.Builder buildRequestURL ()
	{
		Uri.Builder uriBuilder = super.buildRequestURL();

		uriBuilder.appendQueryParameter(getApplicationContext().getString(R.string.req_key_id), group.getServerKey());

		return uriBuilder;
	}


	@Override
	public String parseResponse (String response)
	{
		try
		{
			JSONObject groupObj = new JSONObject(response);

			// Updates the caller's instance in place, so anyone holding it sees the new values
			// after a successful parse.
			group.fromJson(groupObj, true);
			group.save();
		}
		catch(Exception ex)
		{
			LogUtility.printErrorMessage(CLASS_TAG, ex);
			// Returning the message marks the request as failed; null means success.
			return ex.getMessage();
		}

		return null;
	}

}
