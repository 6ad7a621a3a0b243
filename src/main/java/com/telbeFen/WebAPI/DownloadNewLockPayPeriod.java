/*
 * Replaces the local period-lock table with the server's locks for a caller-set start and end
 * date. Both dates are sent as formatted query parameters. parseResponse deletes the old locks and
 * inserts the new ones inside a single database transaction, reporting progress per lock.
 */
package com.telbeFen.WebAPI;

import android.content.Context;
import android.net.Uri;

import com.global.utility.DateConversion;
import com.global.utility.LogUtility;
import com.telbeFen.Database.DaoHelper;
import com.telbeFen.Database.PeriodLock;
import com.telbeFen.Database.PeriodLockDao;
import com.telbeFen.R;

import java.lang.ref.WeakReference;

import org.json.JSONArray;
import org.json.JSONObject;

public class DownloadNewLockPayPeriod extends WebRequest {
    private static final String CLASS_TAG = DownloadNewLockPayPeriod.class.getSimpleName();

    /**
     * Range bounds sent to the server as text formatted yyyy-MM-dd HH:mm:ss; they stay 0 unless
     * set.
     */
    private long startDate = 0;
    private long endDate = 0;

    public DownloadNewLockPayPeriod(WeakReference<Context> dataLayerApp) {
        super(dataLayerApp);
        setRequestDisplayName("Period Locks");
    }

    public long getStartDate() {
        return startDate;
    }

    public void setStartDate(long startDate) {
        this.startDate = startDate;
    }

    public long getEndDate() {
        return endDate;
    }

    public void setEndDate(long endDate) {
        this.endDate = endDate;
    }

    @Override
    public String getBaseURL() {
        return getApplicationContext().getString(R.string.req_download_new_pay_period_lock);
    }

    @Override
    public Uri.Builder buildRequestURL() {
        Context context = getApplicationContext().getApplicationContext();
        Uri.Builder builder = super.buildRequestURL();
        builder.appendQueryParameter(context.getString(R.string.req_key_start_date), DateConversion.fromLongToString(startDate, "yyyy-MM-dd HH:mm:ss"));
        builder.appendQueryParameter(context.getString(R.string.req_key_end_date), DateConversion.fromLongToString(endDate, "yyyy-MM-dd HH:mm:ss"));
        return builder;
    }

    @Override
    public String parseResponse(String serverResponse) {
        try {
            PeriodLockDao periodLockDao = DaoHelper.getInstance().getDaoSession().getPeriodLockDao();
            // The delete and the inserts share one transaction. If parsing or any save throws,
            // setTransactionSuccessful is skipped and endTransaction rolls everything back,
            // leaving the previous locks in place.
            periodLockDao.getDatabase().beginTransaction();
            try {
                // Clears every stored lock, not only those in the requested range, so a committed
                // sync leaves exactly the server's list.
                periodLockDao.queryBuilder().buildDelete().executeDeleteWithoutDetachingEntities();

                JSONArray jsonArr = new JSONArray(serverResponse);
                int totalCount = jsonArr.length();
                int currentCount = 0;
                for(int i = 0; i < jsonArr.length() ; i++) {
                    JSONObject jsonObj = jsonArr.getJSONObject(i);

                    PeriodLock periodLock = new PeriodLock();
                    periodLock.fromJson(jsonObj);
                    // Each lock saved here is flagged with forNewVersion set to true.
                    periodLock.setForNewVersion(true);
                    // Saved through the DAO whose database holds the open transaction, so the
                    // insert is part of it.
                    periodLock.save(periodLockDao);

                    currentCount++;
                    int percent = (currentCount*100)/totalCount;
                    onWebServiceRequestProgressUpdate(this, percent);
                }

                periodLockDao.getDatabase().setTransactionSuccessful();
            } finally {
                periodLockDao.getDatabase().endTransaction();
            }

            onWebServiceRequestProgressUpdate(this, 100);
        } catch (Exception ex) {
            LogUtility.printErrorMessage(CLASS_TAG, ex);
        }
        return null;
    }
}
