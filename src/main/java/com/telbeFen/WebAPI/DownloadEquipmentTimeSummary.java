/*
 * Downloads equipment time summaries for a date range, optionally narrowed to one employee and one
 * payroll group, and replaces the stored summaries for that scope. buildRequestBody puts the
 * optional keys and a nested start/end date range into a JSON body that is sent with POST.
 * parseResponse first checks that the response parses as a JSON array. It then deletes the
 * existing summaries for the group, employee and range and inserts one new record per returned
 * object. A parse failure returns the exception text instead of null.
 */
package com.telbeFen.WebAPI;

import android.content.Context;

import com.global.utility.DateConversion;
import com.global.utility.LogUtility;
import com.global.utility.Utility;
import com.telbeFen.Database.DaoHelper;
import com.telbeFen.Database.Employee;
import com.telbeFen.Database.EquipmentTimeSummary;
import com.telbeFen.Database.EquipmentTimeSummaryDao;
import com.telbeFen.Database.Groups;
import com.telbeFen.R;

import java.lang.ref.WeakReference;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * This class sends request to download equipment time summary.
 */
public class DownloadEquipmentTimeSummary extends WebRequest
{
    private static final String CLASS_TAG = "DownloadEquipmentTimeSummary";

    /**
     * Optional. When it is null or empty, the employee id is left out of the body and the cleanup
     * is not narrowed by employee.
     */
    private String employeeServerKey;
    /**
     * Optional in the body, but the cleanup needs it to find a stored group; without one, nothing
     * is deleted.
     */
    private String payrollGroupServerKey;
    private long startDate;
    private long endDate;
    private boolean onAddTime;

    /**
     * @param employeeServerKey
     *            the employeeServerKey to set
     */
    public void setEmployeeServerKey(String employeeServerKey)
    {
        this.employeeServerKey = employeeServerKey;
    }

    /**
     * @param payrollGroupServerKey
     *            the payrollGroupServerKey to set
     */
    public void setPayrollGroupServerKey(String payrollGroupServerKey)
    {
        this.payrollGroupServerKey = payrollGroupServerKey;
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
     * @param endDate
     *            the endDate to set
     */
    public void setEndDate(long endDate)
    {
        this.endDate = endDate;
    }

    /**
     * @return the onAddTime
     */
    public boolean isOnAddTime()
    {
        return onAddTime;
    }

    /**
     * @param onAddTime
     *            the onAddTime to set
     */
    public void setOnAddTime(boolean onAddTime)
    {
        this.onAddTime = onAddTime;
    }

    public DownloadEquipmentTimeSummary(
            WeakReference<Context> contextReference)
    {
        super(contextReference);
        setRequestDisplayName("Download Equipment Time Summaries");
    }

    @Override
    public String getHttpMethod()
    {
        return "POST";
    }

    @Override
    public String getBaseURL()
    {
        return getApplicationContext().getString(
                R.string.req_download_equipment_time_summaries);
    }

    @Override
    protected void setHTTPHeaders()
    {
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

            // Keys are added only when non-empty, so the server receives no id field rather than a
            // blank one.
            if (!Utility.isEmpty(employeeServerKey))
            {
                jsonObject.put(context
                        .getString(R.string.req_employee_id),
                        employeeServerKey);
            }
            if (!Utility.isEmpty(payrollGroupServerKey))
            {
                jsonObject.put(context
                        .getString(R.string.req_key_payroll_group_id),
                        payrollGroupServerKey);
            }
            // The dates are formatted as yyyy-MM-dd and sent together under the date-range key as
            // start and end.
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
    public String parseResponse(String response)
    {
        try
        {
            // Parsing happens before the delete, so a body that is not a JSON array leaves the
            // stored summaries untouched.
            JSONArray jsonArray = new JSONArray(response);
            // Clearing the old summaries before storing the new ones.
            clearAllTimeSummariesForEmployee(payrollGroupServerKey,
                    employeeServerKey, startDate, endDate);
            for (int i = 0; i < jsonArray.length(); i++)
            {
                JSONObject object = jsonArray.getJSONObject(i);
                // Every object becomes a new record rather than an update by id, which is why the
                // old rows in the scope are deleted first; the DAO session is attached before
                // save.
                EquipmentTimeSummary equipmentTimeSummary = new EquipmentTimeSummary();
                equipmentTimeSummary.__setDaoSession(DaoHelper
                        .getInstance().getDaoSession());
                equipmentTimeSummary.fromJson(object);
                equipmentTimeSummary.save();
            }
        }
        catch (Exception exception)
        {
            LogUtility.printErrorMessage(CLASS_TAG, exception);
            // Returns the exception text; the earlier delete and any records saved before the
            // failure are not undone.
            return exception.toString();
        }
        return null;
    }

    /**
     * Deleting the Old Timesummaries.
     */
    static private void clearAllTimeSummariesForEmployee(
            String payrollGroupKey, String employeekey, long startDate,
            long endDate)
    {
        try
        {
            Groups group = DaoHelper
                    .getInstance().getGroup(payrollGroupKey);
            // Without a matching group nothing is deleted, and parseResponse still inserts the new
            // summaries afterwards.
            if (group == null)
                return;

            Employee employee = DaoHelper
                    .getInstance().getEmployee(employeekey);
            EquipmentTimeSummaryDao timeSummaryDao = DaoHelper
                    .getInstance().getDaoSession().getEquipmentTimeSummaryDao();
            // A stored employee narrows the delete to that employee; an unknown or empty key
            // deletes every summary of the group in the range.
            if (employee != null)
            {
                // The range is inclusive, so startDate 100 and endDate 200 delete rows with
                // EntryDate from 100 through 200.
                timeSummaryDao
                        .queryBuilder()
                        .where(EquipmentTimeSummaryDao.Properties.GroupId
                                .eq(group.getId()),
                                EquipmentTimeSummaryDao.Properties.EmployeeId
                                        .eq(employee.getId()),
                                EquipmentTimeSummaryDao.Properties.EntryDate
                                        .between(startDate, endDate)).buildDelete()
                        .executeDeleteWithoutDetachingEntities();
            }
            else
            {
                timeSummaryDao
                        .queryBuilder()
                        .where(EquipmentTimeSummaryDao.Properties.GroupId
                                .eq(group.getId()),
                                EquipmentTimeSummaryDao.Properties.EntryDate
                                        .between(startDate, endDate)).buildDelete()
                        .executeDeleteWithoutDetachingEntities();
            }
        }
        catch (Exception exception)
        {
            // Errors are only logged, and parseResponse goes on to insert the new summaries.
            LogUtility.printErrorMessage(CLASS_TAG, exception);
        }
    }
}
