/*
 * Downloads the employees of one group for a date range and replaces the locally stored rows for
 * that range. The caller sets the local group id and the start and end dates. buildRequestURL
 * resolves the group's server key and sends it with the two dates and a page size. parseResponse
 * clears the old rows for the range and saves one GroupEmployee per returned object, each tagged
 * with the same group and dates.
 */
package com.telbeFen.WebAPI;

import android.content.Context;
import android.net.Uri;

import com.global.utility.DateConversion;
import com.global.utility.LogUtility;
import com.telbeFen.Database.DaoHelper;
import com.telbeFen.Database.GroupEmployee;
import com.telbeFen.Database.GroupEmployeeDao;
import com.telbeFen.Database.Groups;
import com.telbeFen.R;

import java.lang.ref.WeakReference;

import org.json.JSONArray;
import org.json.JSONObject;

public class DownloadGroupEmployees extends WebRequest
{

	private static final String CLASS_TAG = DownloadGroupEmployees.class.getSimpleName();


	/**
	 * Local row id of the group, resolved to its server key when the URL is built.
	 */
	private long groupId;

	/**
	 * Stored on each saved row and used as the lower bound when old rows are cleared.
	 */
	private long startDate;

	private long endDate;


	public DownloadGroupEmployees(WeakReference<Context> ctx)
	{
		super(ctx);
	}


	public void setGroupId (long groupId)
	{
		this.groupId = groupId;
	}

	public void setStartDate (long startDate)
	{
		this.startDate = startDate;
	}

	public void setEndDate (long endDate)
	{
		this.endDate = endDate;
	}


	@Override
	public String getBaseURL ()
	{
		return getApplicationContext().getString(R.string.req_get_group_employees);
	}


	@Override
	public Uri.Builder buildRequestURL ()
	{
		Groups group = DaoHelper.getInstance().getGroup(groupId);

		Uri.Builder uriBuilder = super.buildRequestURL();

		uriBuilder.appendQueryParameter(getApplicationContext().getString(R.string.req_key_group), group.getServerKey());
		// Dates go out as yyyy-MM-dd, so any time of day in startDate or endDate is dropped from
		// the request.
		uriBuilder.appendQueryParameter(getApplicationContext().getString(R.string.req_key_start_date), DateConversion.fromLongToString(startDate, "yyyy-MM-dd"));
		uriBuilder.appendQueryParameter(getApplicationContext().getString(R.string.req_key_end_date), DateConversion.fromLongToString(endDate, "yyyy-MM-dd"));
		// Requests at most 1000 rows; no further pages are fetched here.
		uriBuilder.appendQueryParameter(getApplicationContext().getString(R.string.req_key_take), String.valueOf(1000));

		return uriBuilder;
	}


	@Override
	public String parseResponse (String response)
	{
		try
		{
			long currentDate = DateConversion.getCurrentDate();

			// The response is parsed before the old rows are cleared, so a body that fails to parse
			// leaves the stored rows for the range in place.
			JSONArray negativeLeaveArray = new JSONArray(response);

			// Clearing happens before the inserts so the new rows are not caught by the range
			// delete.
			this.clearOldGroupEmployee();

			for(int i = 0; i < negativeLeaveArray.length(); i++)
			{
				JSONObject employeeObj = negativeLeaveArray.getJSONObject(i);

				GroupEmployee groupEmployee = new GroupEmployee();
				groupEmployee.__setDaoSession(DaoHelper.getInstance().getDaoSession());
				groupEmployee.fromJSON(employeeObj);
				// All rows of one response share one sync time taken before parsing.
				groupEmployee.setLastSyncedOn(currentDate);

				groupEmployee.setGroupId(groupId);
				groupEmployee.setStartDate(startDate);
				groupEmployee.setEndDate(endDate);
				groupEmployee.save();

			}
		}
		catch(Exception e)
		{
			LogUtility.printErrorMessage(CLASS_TAG, e);
			// toString includes the exception class name, not just its message.
			return e.toString();
		}

		return null;
	}


	private void clearOldGroupEmployee()
	{
		try
		{
			Groups group = DaoHelper.getInstance().getGroup(groupId);

			// Deletes only rows that lie fully inside the range: a row from the 1st to the 31st
			// survives a clear for the 5th to the 20th, and so does a row for another group.
			DaoHelper.getInstance().getDaoSession().getGroupEmployeeDao().queryBuilder()
					.where(GroupEmployeeDao.Properties.GroupId.eq(group.getId()),
					GroupEmployeeDao.Properties.StartDate.ge(startDate),
					GroupEmployeeDao.Properties.EndDate.le(endDate))
					.buildDelete()
					.executeDeleteWithoutDetachingEntities();
		}
		catch(Exception e)
		{
			// Errors are only logged, so parseResponse goes on inserting even if the delete
			// failed.
			LogUtility.printErrorMessage(CLASS_TAG, e);
		}
	}
}
