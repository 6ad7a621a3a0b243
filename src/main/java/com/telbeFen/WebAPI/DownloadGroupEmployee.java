/*
 * Downloads the employee membership of several groups, one request per group, and mirrors it into
 * the local group-to-employee table. setGroupsList supplies the queue. buildRequestURL asks for
 * the group at its head, parseResponse stores the returned employee server keys for that group,
 * and onResponseReceived drops the head and starts another request until the queue is empty.
 * groupsList, currentGroup and completedGroupCount are shared across these calls, and the progress
 * override turns per-group progress into a share of the whole run.
 */
package com.telbeFen.WebAPI;

import android.content.Context;
import android.net.Uri;

import com.global.synchronization.IWebServiceRequestCallback;
import com.global.synchronization.ServiceResponse;
import com.global.synchronization.WebServiceRequest;
import com.global.utility.DateConversion;
import com.global.utility.LogUtility;
import com.global.utility.Utility;
import com.telbeFen.Database.DaoHelper;
import com.telbeFen.Database.Employee;
import com.telbeFen.Database.GroupToEmployee;
import com.telbeFen.Database.GroupToEmployeeDao;
import com.telbeFen.Database.Groups;
import com.telbeFen.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class DownloadGroupEmployee extends WebRequest
{
	private static final String CLASS_TAG = DownloadGroupEmployee.class.getSimpleName();

	/**
	 * Queue of groups still to fetch; the head is the group of the request in flight and is
	 * removed only after its response has been handled.
	 */
	private List<Groups> groupsList;

	/**
	 * Fixed at the size of the list passed to setGroupsList; the queue shrinks but this count does
	 * not.
	 */
	private int totalGroupCount;

	/**
	 * Groups whose response was parsed and saved without an exception; used as the offset in
	 * progress reporting.
	 */
	private int completedGroupCount;

	private Groups currentGroup;


	public DownloadGroupEmployee(WeakReference<Context> ctx)
	{
		super(ctx);
		setRequestDisplayName("Group Membership");
		groupsList = new ArrayList<Groups>();
	}

	public void setGroupsList(List<Groups> groups)
	{
		groupsList = groups;
		totalGroupCount = groups.size();
	}

	@Override
	public String getBaseURL ()
	{
		return getApplicationContext().getString(R.string.req_pay_roll_group_membership);
	}

	@Override
	public Uri.Builder buildRequestURL ()
	{
		Uri.Builder uriBuilder = super.buildRequestURL();

		// With an empty queue no group parameter is added and currentGroup keeps its previous
		// value.
		if(!groupsList.isEmpty())
		{
			currentGroup = groupsList.get(0);
			uriBuilder.appendQueryParameter(getApplicationContext().getString(R.string.req_key_group), currentGroup.getServerKey());
		}

		return uriBuilder;
	}


	@Override
	public String parseResponse (String response)
	{
		try
		{
			List<String> groupEmployeeIds = new ArrayList<String>();

			JSONArray responseArray = new JSONArray(response);

			for(int i = 0; i < responseArray.length(); i++)
			{
				// Each array element is read as a plain string holding an employee server key.
				groupEmployeeIds.add(responseArray.getString(i));
			}

			saveResponse(groupEmployeeIds);

			// Counted only after saveResponse returns, so a group that throws does not advance the
			// progress offset.
			completedGroupCount++;
		}
		catch (Exception ex)
		{
			LogUtility.printErrorMessage(CLASS_TAG, ex);
			return ex.getMessage();
		}

		return null;
	}


	@Override
	public void onResponseReceived (ServiceResponse response)
	{
		if(!isServiceDelegateLive())
		{
			return;
		}

		// An expired session is turned into an error message so it takes the failure path below.
		if(isSessionExpire())
		{
			response.setErrorMsg("SESSION EXPIRE");
		}

		IWebServiceRequestCallback serviceRequestDelegate = getWebRequestServiceDelegate();

		String errorMsg = response.getErrorMsg();
		if(!Utility.isEmpty(errorMsg))
		{
			// On failure the head group is not removed, so the queue still starts with the group
			// that failed.
			serviceRequestDelegate.onWebRequestFailure(this, null, errorMsg);
			return;
		}

		if(!groupsList.isEmpty())
		{
			groupsList.remove(0);
		}

		if(groupsList.isEmpty())
		{
			serviceRequestDelegate.onWebRequestSuccess(this, null);
		}
		else
		{
			// Starts the next request, which buildRequestURL points at the new head of the queue.
			initWebRequest();
		}
	}



	/**
	 * An empty key list means the group now has no members, so all its stored memberships are
	 * deleted. Otherwise each key is upserted with a fresh sync time, and this group's rows with
	 * an older sync time are then deleted, leaving only the returned set.
	 */
	public void saveResponse(List<String> empServerKeys)
	{
		DaoHelper daoHelper = DaoHelper.getInstance();

		GroupToEmployeeDao groupToEmployeeDao = daoHelper.getDaoSession().getGroupToEmployeeDao();

		if(empServerKeys.isEmpty())
		{
			if(currentGroup != null)
			{
				groupToEmployeeDao.queryBuilder()
						.where(GroupToEmployeeDao.Properties.GroupId.eq(currentGroup.getId()))
						.buildDelete()
						.executeDeleteWithoutDetachingEntities();
			}

			onWebServiceRequestProgressUpdate(this, 1);
			return;
		}

		long lastSyncedOn = DateConversion.getCurrentDate();
		try
		{
			// Reads the head of the queue, which must still be the group this response belongs to.
			long groupId = groupsList.get(0).getId();

			int total = empServerKeys.size();
			int count = 0;

			for(String empServerKey : empServerKeys)
			{
				Employee employee = daoHelper.getEmployee(empServerKey);
				GroupToEmployee groupEmployee = daoHelper.getGroupEmployee(groupId, employee.getId());
				if(groupEmployee == null)
				{
					groupEmployee = new GroupToEmployee();

					groupEmployee.__setDaoSession(DaoHelper.getInstance().getDaoSession());
					groupEmployee.setGroupId(groupId);
					groupEmployee.setEmployeeId(employee.getId());
				}

				groupEmployee.setLastSyncedOn(lastSyncedOn);
				groupEmployee.save();
				count++;
				onWebServiceRequestProgressUpdate(this, count/total);
			}

			// Remove memberships of this group that were not part of this sync
			groupToEmployeeDao.queryBuilder()
					.where(GroupToEmployeeDao.Properties.GroupId.eq(groupId),
					GroupToEmployeeDao.Properties.LastSyncedOn.lt(lastSyncedOn))
					.buildDelete()
					.executeDeleteWithoutDetachingEntities();
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			// Wrapped so that parseResponse's catch turns it into the failure message.
			throw new RuntimeException(ex);
		}
	}

	@Override
	public void onWebServiceRequestProgressUpdate (WebServiceRequest request, int progress)
	{
		// Scales by group: with 4 groups, 1 completed and a progress of 1, this gives 25 * (1 + 1)
		// = 50.
		progress = 100 / totalGroupCount * (progress + completedGroupCount);

		super.onWebServiceRequestProgressUpdate(request, progress);
	}

}
