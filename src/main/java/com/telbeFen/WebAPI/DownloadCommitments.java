/*
 * Downloads commitments for a given version, optionally filtered by vendor and job, and saves each
 * one to the local database. buildRequestURL always sends the version and adds the vendor and job
 * keys only when they are non-empty. parseResponse walks the returned array and loads each
 * commitment by its server Id. It overwrites each one from the JSON, stamps a shared sync time and
 * saves it, reporting progress as it goes. Any exception stops the batch and its message is
 * returned as the failure.
 */
package com.telbeFen.WebAPI;

import android.content.Context;
import android.net.Uri;

import com.global.utility.DateConversion;
import com.global.utility.LogUtility;
import com.global.utility.Utility;
import com.telbeFen.Database.Commitment;
import com.telbeFen.Database.DaoHelper;
import com.telbeFen.R;

import java.lang.ref.WeakReference;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * DownloadCommitments is used to download commitment from the server
 */
public class DownloadCommitments extends WebRequest {

    /**
     * Sent as a string; 0 is used when setVersion is never called.
     */
    private int version = 0;
    private String vendorServerKey;
    private String jobServerKey;

    private final static String CLASS_TAG = DownloadCommitments.class.getSimpleName();

    public DownloadCommitments(WeakReference<Context> context) {
        super(context);
        setRequestDisplayName("Commitments");
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public void setVendorServerKey(String vendorServerKey) {
        this.vendorServerKey = vendorServerKey;
    }

    public void setJobServerKey(String jobServerKey) {
        this.jobServerKey = jobServerKey;
    }

    @Override
    public String getBaseURL() {
        return getApplicationContext().getString(R.string.web_url_commitments);
    }

    @Override
    public Uri.Builder buildRequestURL() {
        Uri.Builder builder = super.buildRequestURL();
        builder.appendQueryParameter(getApplicationContext().getString(R.string.req_key_version), String.valueOf(version));
        if(!Utility.isEmpty(vendorServerKey)) {
            builder.appendQueryParameter(getApplicationContext().getString(R.string.req_parameter_vendor), vendorServerKey);
        }
        if(!Utility.isEmpty(jobServerKey)){
            builder.appendQueryParameter(getApplicationContext().getString(R.string.req_parameter_job), jobServerKey);
        }
        return builder;
    }

    @Override
    public String parseResponse(String response) {
        try {

            // One timestamp for the whole batch, so every commitment saved here has the same
            // LastSyncedOn.
            long currentTime = DateConversion.getCurrentDate();
            DaoHelper daoHelper = DaoHelper.getInstance();

            JSONArray jsonArray = new JSONArray(response);
            int totalCount = jsonArray.length();
            for (int i = 0, completeCount = 1; i < jsonArray.length(); i++, completeCount++) {
                JSONObject temp = jsonArray.getJSONObject(i);
                Commitment commitment = daoHelper.getCommitment(temp.optString("Id"));
                commitment.fromJson(temp);
                commitment.setLastSyncedOn(currentTime);
                commitment.save();
                // Percent done by integer division; with 4 items this gives 25, 50, 75 and 100.
                // The loop does not run for an empty array, so totalCount is never zero here.
                onWebServiceRequestProgressUpdate(this, completeCount * 100 / totalCount);
            }

            // Repeated after the loop so that completion is reported even for an empty response.
            onWebServiceRequestProgressUpdate(this, 100);

        } catch (Exception exception) {
            LogUtility.printErrorMessage(CLASS_TAG, exception);
            return exception.getMessage();
        }
        return null;
    }
}
