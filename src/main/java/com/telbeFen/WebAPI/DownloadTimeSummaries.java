/*
 * Fetches time summaries for one employee over a period and replaces the stored ones. The caller
 * sets the employee server key, the period bounds and a signature id. buildRequestURL sends the
 * key and both bounds formatted as "yyyy-MM-dd HH:mm:ss". parseResponse finds the local employee,
 * parses the array, has clearAllTimeSummaries delete that employee's summaries inside the period,
 * then saves each element stamped with the employee, the period, the signature id and one sync
 * time.
 */
package com.telbeFen.WebAPI;

import android.content.Context;
import android.net.Uri;

import com.global.utility.DateConversion;
import com.global.utility.LogUtility;
import com.telbeFen.Database.DaoHelper;
import com.telbeFen.Database.Employee;
import com.telbeFen.Database.TimeSummary;
import com.telbeFen.Database.TimeSummaryDao;
import com.telbeFen.R;

import java.lang.ref.WeakReference;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * To download employee time summaries
 */
public class DownloadTimeSummaries extends WebRequest {

    private static final String CLASS_TAG = DownloadTimeSummaries.class.getSimpleName();
    /**
     * The signature id is not sent in the request; it is only copied onto each saved summary.
     */
    private long signatureId;
    private long periodStartDate;
    private long periodEndDate;
    private String employeeServerKey;

    public DownloadTimeSummaries(WeakReference<Context> context) {
        super(context);
        setRequestDisplayName("Download Time Summaries");
    }

    public void setEmployeeServerKey(String aEmployeeServerKey) {
        employeeServerKey = aEmployeeServerKey;
    }

    public void setPeriodStartDate(long aPeriodStartDate) {
        periodStartDate = aPeriodStartDate;
    }

    public void setPeriodEndDate(long periodEndDate) {
        this.periodEndDate = periodEndDate;
    }

    public void setSignatureId(long signatureId) {
        this.signatureId = signatureId;
    }

    @Override
    public String getBaseURL() {
        return getApplicationContext().getString(R.string.req_download_time_summaries);
    }

    @Override
    public Uri.Builder buildRequestURL() {
        // getApplicationContext() already returns a Context, so the second call just yields its
        // application context, which is used for the resource lookups.
        Context context = getApplicationContext().getApplicationContext();
        Uri.Builder builder = super.buildRequestURL();
        builder.appendQueryParameter(context.getString(R.string.req_key_employee), employeeServerKey);
        // Both bounds use the same pattern, so the server receives, for example, "2000-01-01
        // 00:00:00"-style strings rather than raw longs.
        builder.appendQueryParameter(context.getString(R.string.req_key_start_date), DateConversion.fromLongToString(periodStartDate, "yyyy-MM-dd HH:mm:ss"));
        builder.appendQueryParameter(context.getString(R.string.req_key_end_date), DateConversion.fromLongToString(periodEndDate, "yyyy-MM-dd HH:mm:ss"));
        return builder;
    }

    @Override
    public String parseResponse(String response) {
        try {
            long lastSyncedOn = DateConversion.getCurrentDate();
            // If no employee matches employeeServerKey, or the response is not a JSON array, the
            // catch returns the error. In that case nothing is cleared or saved.
            Employee employee = DaoHelper.getInstance().getEmployee(employeeServerKey);
            JSONArray array = new JSONArray(response);
            //clear all existing summaries for the given employee in the period
            clearAllTimeSummaries(employee.getId());

            for (int i = 0; i < array.length(); i++) {
                JSONObject jsonObject = array.getJSONObject(i);
                TimeSummary entity = new TimeSummary();
                entity.__setDaoSession(DaoHelper.getInstance().getDaoSession());
                entity.fromJson(jsonObject);
                // The employee and period fields are set after fromJson, so they end up with the
                // values this request chose.
                entity.setEmployee(employee);
                entity.setStartDate(periodStartDate);
                entity.setEndDate(periodEndDate);
                entity.setSignatureId(signatureId);
                entity.setLastSyncedOn(lastSyncedOn);
                entity.save();
            }
        } catch (Exception e) {
            // Failures are logged and returned as the error.
            LogUtility.printErrorMessage(CLASS_TAG, e);
            // toString() includes the exception class name and is never null, so a failure always
            // yields a non-null error.
            return e.toString();
        }
        return null;
    }

    /**
     * Deletes summaries whose start and end both fall inside the period. Errors are logged and
     * swallowed here, so parseResponse goes on to save the new summaries even if this step throws.
     */
    private void clearAllTimeSummaries(long employeeId) {
        try {
            DaoHelper.getInstance().getDaoSession().getTimeSummaryDao().queryBuilder().where(TimeSummaryDao.Properties.EmployeeId.eq(employeeId),
                    TimeSummaryDao.Properties.StartDate.ge(periodStartDate),
                    TimeSummaryDao.Properties.EndDate.le(periodEndDate)).buildDelete().executeDeleteWithoutDetachingEntities();
        } catch (Exception e) {
            LogUtility.printErrorMessage(CLASS_TAG, e);
        }
    }
}
