/*
 * Downloads signatures for a date period and replaces the local signatures and time summaries in
 * that period with the server's data. buildRequestURL sends the period start and end as yyyy-MM-dd
 * dates. parseResponse creates or updates each signature and rebuilds its time summaries. It then
 * deletes the period's signatures that this run did not touch, along with their summaries. An
 * empty response clears the period entirely. clearAllTimeSummaries is the shared delete step; it
 * is bounded by employee, signature and period.
 */
package com.telbeFen.WebAPI;

import android.content.Context;
import android.net.Uri;

import com.global.utility.DateConversion;
import com.global.utility.LogUtility;
import com.telbeFen.Database.DaoHelper;
import com.telbeFen.Database.Signature;
import com.telbeFen.Database.SignatureDao;
import com.telbeFen.Database.TimeSummary;
import com.telbeFen.Database.TimeSummaryDao;
import com.telbeFen.R;

import de.greenrobot.dao.query.QueryBuilder;

import java.lang.ref.WeakReference;

import org.json.JSONArray;
import org.json.JSONObject;

public class DownloadSignature extends WebRequest {

    private static final String CLASS_TAG = DownloadSignature.class.getSimpleName();
    private long periodStartDate;
    private long periodEndDate;
    /**
     * This field is not set by the constructor, so it holds Java's default 0 unless
     * setSelectedGroupId is called. It is not sent to the server; it is only stamped on each
     * downloaded signature.
     */
    private long selectedGroupId;


    public DownloadSignature(WeakReference<Context> weakReference) {
        super(weakReference);
        periodStartDate = 0;
        periodEndDate = 0;

        setRequestDisplayName("Download Signatures");
    }

    public void setPeriodStartDate(long date) {
        periodStartDate = date;
    }

    public void setPeriodEndDate(long date) {
        periodEndDate = date;
    }

    public void setSelectedGroupId(long selectedGroupId) {
        this.selectedGroupId = selectedGroupId;
    }

    @Override
    public String getBaseURL() {
        return getApplicationContext().getString(R.string.req_for_download_signature_historical);
    }

    @Override
    public Uri.Builder buildRequestURL() {
        Uri.Builder builder = super.buildRequestURL();

        // Both dates use the same period fields that bound the local deletes below, so the query
        // range and the replaced range match.
        builder.appendQueryParameter(getApplicationContext().getString(R.string.req_key_start_date), DateConversion.fromLongToString(periodStartDate, "yyyy-MM-dd"));
        builder.appendQueryParameter(getApplicationContext().getString(R.string.req_key_end_date), DateConversion.fromLongToString(periodEndDate, "yyyy-MM-dd"));

        return builder;
    }

    @Override
    public String parseResponse(String response) {
        String errorMessage = null;
        try {
            SignatureDao signatureDao = DaoHelper.getInstance().getDaoSession().getSignatureDao();

            JSONArray jsonArray = new JSONArray(response);
            // An empty array means the period has no signatures on the server. Every time summary
            // and signature whose start and end lie inside the period is deleted, whatever its
            // signature or employee.
            if (jsonArray.length() == 0) {
                try {
                    DaoHelper.getInstance().getDaoSession().getTimeSummaryDao().queryBuilder()
                            .where(TimeSummaryDao.Properties.StartDate.ge(periodStartDate),
                                    TimeSummaryDao.Properties.EndDate.le(periodEndDate))
                            .buildDelete().executeDeleteWithoutDetachingEntities();

                    signatureDao.queryBuilder()
                            .where(SignatureDao.Properties.StartDate.ge(periodStartDate),
                                    SignatureDao.Properties.EndDate.le(periodEndDate))
                            .buildDelete().executeDeleteWithoutDetachingEntities();
                } catch (Exception ex) {
                    LogUtility.printErrorMessage(CLASS_TAG, ex);
                }

                // This returns null even when a delete above failed, because the inner catch only
                // logs the failure.
                return errorMessage;
            }


            long currentSyncDate = DateConversion.getCurrentDate();

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);

                String crntId = jsonObject.getString("Id");
                Signature signature = DaoHelper.getInstance().getSignature(crntId);
                // When no local signature has this id, a new one is created and attached to the
                // DAO session so that save can write it.
                if (signature == null) {
                    signature = new Signature();
                    signature.__setDaoSession(DaoHelper.getInstance().getDaoSession());
                }

                signature.setGroupId(selectedGroupId);

                // An existing isDownloaded value is kept; only a signature with no value yet gets
                // false.
                if (signature.getIsDownloaded() == null) {
                    signature.setIsDownloaded(false);
                }
                signature.fromJson(jsonObject);
                signature.setLastSyncedOn(currentSyncDate);
                // save returns the row id, which is used below to link the time summaries and to
                // clear the old ones.
                long crntSignatureId = signature.save();


                // The old summaries of this signature in the period are removed before the JSON
                // ones are added. Without this, each sync would add another copy, because new
                // TimeSummary objects are always created.
                clearAllTimeSummaries(signature.getEmployeeId(), crntSignatureId);

                // Read all time summaries of this signature
                JSONArray jsonArray1 = jsonObject.optJSONArray("TimeSummaries");
                if (  jsonArray1 != null && jsonArray1.length() > 0) {
                    for ( int j =0; j < jsonArray1.length(); j ++ ) {

                        jsonObject = jsonArray1.getJSONObject(j);

                        TimeSummary timeSummary = new TimeSummary();
                        timeSummary.__setDaoSession(DaoHelper.getInstance().getDaoSession());

                        timeSummary.fromJson(jsonObject);

                        // Units are copied from the signature units value read out of the JSON.
                        timeSummary.setUnits(timeSummary.getSignatureUnits());


                        timeSummary.setEmployeeId(signature.getEmployeeId());
                        // Start and end come from the requested period rather than from the JSON,
                        // so these rows fall inside the range that the later deletes match.
                        timeSummary.setStartDate(periodStartDate);
                        timeSummary.setEndDate(periodEndDate);


                        // Link this time summary to its signature
                        timeSummary.setSignatureId(crntSignatureId);

                        timeSummary.setLastSyncedOn(currentSyncDate);
                        timeSummary.save();
                    }
                }
            }

            // Delete signatures of this period that were not updated by this sync, with their
            // time summaries
            QueryBuilder<Signature> staleSignatures = signatureDao.queryBuilder()
                    .where(SignatureDao.Properties.StartDate.ge(periodStartDate),
                            SignatureDao.Properties.EndDate.le(periodEndDate))
                    .where(SignatureDao.Properties.LastSyncedOn.lt(currentSyncDate-10));
            // The stale signatures are listed before the delete runs, because their ids are needed
            // to clear their time summaries.
            for (Signature staleSignature : staleSignatures.list()) {
                clearAllTimeSummaries(staleSignature.getEmployeeId(), staleSignature.getId());
            }
            staleSignatures.buildDelete().executeDeleteWithoutDetachingEntities();
        } catch (Exception ex) {
            // Errors are logged and returned to the caller as the error message.
            LogUtility.printErrorMessage(CLASS_TAG, ex);
            // toString includes the exception class name along with its message, so this message
            // differs in form from the one returned by the empty-array path.
            errorMessage = ex.toString();
        }

        return errorMessage;
    }

    /**
     * Failures here are logged and swallowed so that one bad delete does not stop the surrounding
     * sync; the period bounds keep summaries of other periods untouched.
     */
    private void clearAllTimeSummaries(long employeeId, long signatureId) {
        // Clear all time summary for this signature ID
        try {

            DaoHelper.getInstance().getDaoSession().getTimeSummaryDao().queryBuilder()
                    .where(TimeSummaryDao.Properties.EmployeeId.eq(employeeId),
                            TimeSummaryDao.Properties.SignatureId.eq(signatureId),
                            TimeSummaryDao.Properties.StartDate.ge(periodStartDate),
                            TimeSummaryDao.Properties.EndDate.le(periodEndDate))
                    .buildDelete().executeDeleteWithoutDetachingEntities();
        } catch (Exception ex) {
            LogUtility.printErrorMessage(CLASS_TAG, ex);
        }
    }
}
