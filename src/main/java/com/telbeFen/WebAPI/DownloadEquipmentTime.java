/*
 * Downloads equipment time entries for a date range and replaces the local copies, sending one
 * request per queued server key. In single-group mode each key is an equipment key, and the body
 * also carries the server key of the group set by id; otherwise each key is itself a payroll group
 * key. parseResponse saves each returned entry, then deletes entries in the same scope that this
 * sync did not touch, and records any failure in parseError for onResponseReceived to report.
 * After each successful response the head key is removed and the next request is started. When the
 * queue is empty, incomplete job and cost code information is downloaded before success is
 * reported.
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
import com.telbeFen.Database.Groups;
import com.telbeFen.Helper.RemotePayrollHelper;
import com.telbeFen.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * This class sends the request to download equipment time.
 */
public class DownloadEquipmentTime extends WebRequest
{
    public static final String CLASS_TAG = "DownloadEquipmentTime";

    /**
     * Local group id, used by the request body and the cleanup only in single-group mode.
     */
    private long groupId;
    private String equipmentServerKey;
    /**
     * The range start and end are sent as yyyy-MM-dd dates and also bound the cleanup on
     * EntryDate.
     */
    private long startDate;
    private long endDate;
    private boolean isForceRefresh;
    /**
     * Defaults to true and decides whether serverKeys hold equipment keys or payroll group keys.
     */
    private boolean isForSingleGroup = true;
    /**
     * Queue of keys still to request; index 0 is the key the current request body and the cleanup
     * use.
     */
    private List<String> serverKeys;
    /**
     * Error raised while parsing the last response, or null when it was parsed and saved.
     */
    private volatile String parseError;

    /**
     * @return the groupId
     */
    public long getGroupId()
    {
        return groupId;
    }

    /**
     * @param groupId
     *            the groupId to set
     */
    public void setGroupId(long groupId)
    {
        this.groupId = groupId;
    }

    /**
     * @return the equipmentServerKey
     */
    public String getEquipmentServerKey()
    {
        return equipmentServerKey;
    }

    /**
     * @param equipmentServerKey
     *            the equipmentServerKey to set
     */
    public void setEquipmentServerKey(String equipmentServerKey)
    {
        this.equipmentServerKey = equipmentServerKey;
    }

    /**
     * @return the startDate
     */
    public long getStartDate()
    {
        return startDate;
    }

    /**
     * @param startDate
     *            the startDate to set
     */
    public void setStartDate(long startDate)
    {
        this.startDate = startDate;
    }

    /**
     * @return the endDate
     */
    public long getEndDate()
    {
        return endDate;
    }

    /**
     * @param endDate
     *            the endDate to set
     */
    public void setEndDate(long endDate)
    {
        this.endDate = endDate;
    }

    public boolean isForceRefresh()
    {
        return isForceRefresh;
    }

    public void setForceRefresh(boolean isForceRefresh)
    {
        this.isForceRefresh = isForceRefresh;
    }

    public void addServerKey(String serverKey)
    {
        // Duplicates are skipped, so each key is requested once.
        if (!serverKeys.contains(serverKey))
        {
            serverKeys.add(serverKey);
        }
    }

    public void removeKey(String key)
    {
        if (!serverKeys.isEmpty())
        {
            serverKeys.remove(key);
        }
    }

    public boolean isForSingleGroup()
    {
        return isForSingleGroup;
    }

    public void setForSingleGroup(boolean isForSingleGroup)
    {
        this.isForSingleGroup = isForSingleGroup;
    }

    public int getRequestCount()
    {
        // Gives the number of requests still pending, since one request is sent per key.
        return serverKeys.size();
    }

    public DownloadEquipmentTime(WeakReference<Context> contextReference)
    {
        super(contextReference);
        serverKeys = new ArrayList<String>();
    }

    @Override
    public String getBaseURL()
    {
        return getApplicationContext().getString(
                R.string.req_download_equipment_time);
    }

    @Override
    protected void setHTTPHeaders()
    {
        // The body is JSON, so the content type header is replaced rather than added.
        replaceHttpHeader("Content-Type", "application/json");
    }

    @Override
    public StringBuilder buildRequestBody()
    {
        StringBuilder builder = new StringBuilder();
        try
        {
            Context context = getApplicationContext();
            JSONObject jsonObject = new JSONObject();
            if (isForSingleGroup)
            {
                // With no key queued, the body carries no equipment id and filters only by group
                // and date range.
                if (!serverKeys.isEmpty())
                {
                    jsonObject.put(context
                            .getString(R.string.req_equipment_id), serverKeys
                            .get(0));
                }
                Groups group = DaoHelper.getInstance().getGroup(
                        groupId);
                // If no group has this id, the group key is left out of the body.
                if (group != null)
                {
                    jsonObject.put(context
                            .getString(R.string.req_key_payroll_group_id), group
                            .getServerKey());
                }
            }
            else
            {
                // With an empty queue, get(0) throws. The exception is logged and an empty body is
                // returned, because the builder is appended only at the end.
                jsonObject.put(context
                        .getString(R.string.req_key_payroll_group_id),
                        serverKeys.get(0));
            }
            // The dates are formatted as yyyy-MM-dd and nested under the date-range key as start
            // and end.
            String startDateStr = DateConversion.fromLongToString(startDate,
                    "yyyy-MM-dd");
            String endDateStr = DateConversion.fromLongToString(endDate,
                    "yyyy-MM-dd");

            JSONObject dateObject = new JSONObject();
            dateObject.put(
                    context.getString(R.string.req_end), endDateStr);
            dateObject.put(
                    context.getString(R.string.req_start), startDateStr);
            jsonObject.put(
                    context.getString(R.string.req_date_range), dateObject);

            builder.append(jsonObject);
        }
        catch (Exception exception)
        {
            LogUtility.printErrorMessage(CLASS_TAG, exception);
        }
        return builder;
    }

    @Override
    public void onResponseReceived(ServiceResponse response)
    {
        // If the delegate is gone, nothing is reported and the queue is not advanced.
        if (!isServiceDelegateLive())
            return;

        IWebServiceRequestCallback serviceCallback = getWebRequestServiceDelegate();
        String error = response.getErrorMsg();
        if (!Utility.isEmpty(error))
        {
            serviceCallback.onWebRequestFailure(this, null, error);
            return;
        }
        // A failure recorded by parseResponse fails the request even when the transport succeeded,
        // and the head key stays queued.
        if (!Utility.isEmpty(parseError))
        {
            serviceCallback.onWebRequestFailure(this, null, parseError);
            return;
        }
        if (!serverKeys.isEmpty())
        {
            // Dequeues only after success, so the next body and cleanup use the next key.
            removeKey(serverKeys.get(0));
        }
        if (serverKeys.isEmpty())
        {
            // Downloading the InComplete Job and Cost Code Information
            RemotePayrollHelper.getInstance()
                    .downloadInCompleteJobInformation();
            RemotePayrollHelper.getInstance()
                    .downloadInCompleteCostCodeInformation();

            serviceCallback.onWebRequestSuccess(this, null);
        }
        else
        {
            // sending the request for the next key
            initWebRequest();
        }
    }

    @Override
    public String parseResponse(String response)
    {
        // Reset first so that an error from an earlier key does not fail this one.
        parseError = null;
        try
        {
            // All entries saved from this response share this timestamp, which deleteOldTime uses
            // to tell them apart from older rows.
            long currentDateTime = DateConversion.getCurrentDate();
            DaoHelper daoHelper = DaoHelper
                    .getInstance();
            JSONArray jsonArray = new JSONArray(response);
            if (jsonArray.length() > 0)
            {
                for (int count = 0; count < jsonArray.length(); count++)
                {
                    JSONObject object = jsonArray.getJSONObject(count);
                    EquipmentTime equipmentTime = daoHelper
                            .getEquipmentTime(object
                                    .optString("Id"));
                    equipmentTime.fromJson(object);
                    // The period end date comes from the requested end date, not from the JSON.
                    equipmentTime.setPeriodEndDate(endDate);
                    equipmentTime.setLastSyncedOn(currentDateTime);
                    equipmentTime.save();
                }
            }
            // Deleting the Old Time Entries
            deleteOldTime(currentDateTime);
        }
        catch (Exception exception)
        {
            LogUtility.printErrorMessage(CLASS_TAG, exception);
            // Stored as the exception's string, which onResponseReceived passes on as the failure
            // message.
            parseError = exception.toString();
        }
        return null;
    }

    /**
     * Deleting the Old Time Entries.
     * 
     * @param currentDateTime
     *            entries synced before this time are deleted
     */
    private void deleteOldTime(long currentDateTime)
    {
        try
        {
            EquipmentTimeDao equipmentTimeDao = DaoHelper
                    .getInstance().getDaoSession().getEquipmentTimeDao();
            // The filters mirror the request body. Single-group mode deletes by group, equipment
            // and range when a key is queued, and by group and range when none is; multi-group
            // mode deletes by the queued group key's group and range. Every delete keeps rows
            // whose LastSyncedOn is not earlier than currentDateTime, so the entries just saved
            // survive.
            if (isForSingleGroup)
            {
                if (!serverKeys.isEmpty())
                {
                    equipmentTimeDao
                            .queryBuilder()
                            .where(EquipmentTimeDao.Properties.GroupId
                                    .eq(groupId),
                                    EquipmentTimeDao.Properties.EquipmentId
                                            .eq(DaoHelper.getInstance()
                                                    .getEquipment(
                                                            serverKeys.get(0))
                                                    .getId()),
                                    EquipmentTimeDao.Properties.EntryDate
                                            .between(startDate, endDate),
                                    EquipmentTimeDao.Properties.LastSyncedOn
                                            .lt(currentDateTime))
                            .buildDelete()
                            .executeDeleteWithoutDetachingEntities();
                }
                else
                {
                    equipmentTimeDao
                            .queryBuilder()
                            .where(EquipmentTimeDao.Properties.GroupId
                                    .eq(groupId),
                                    EquipmentTimeDao.Properties.EntryDate
                                            .between(startDate, endDate),
                                    EquipmentTimeDao.Properties.LastSyncedOn
                                            .lt(currentDateTime))
                            .buildDelete()
                            .executeDeleteWithoutDetachingEntities();
                }
            }
            else
            {
                // In multi-group mode with an empty queue, nothing is deleted.
                if (!serverKeys.isEmpty())
                {
                    Groups group = DaoHelper.getInstance()
                            .getGroup(
                                    serverKeys.get(0));
                    equipmentTimeDao
                            .queryBuilder()
                            .where(EquipmentTimeDao.Properties.GroupId
                                    .eq(group.getId()),
                                    EquipmentTimeDao.Properties.EntryDate
                                            .between(startDate, endDate),
                                    EquipmentTimeDao.Properties.LastSyncedOn
                                            .lt(currentDateTime))
                            .buildDelete()
                            .executeDeleteWithoutDetachingEntities();

                }
            }
        }
        catch (Exception exception)
        {
            // Cleanup errors are only logged and not stored in parseError, so they do not fail the
            // request.
            LogUtility.printErrorMessage(CLASS_TAG, exception);
        }
    }

    @Override
    public String getHttpMethod()
    {
        // The request is sent with PUT, carrying the JSON body.
        return "PUT";
    }
}
