/*
 * Downloads the cost codes available for one group and job in a single request, putting both
 * server keys in the URL query. parseResponse stores each returned cost code, looked up by its
 * "Id", and links it to the job. setGroupServerKey and setJob must be called first, since
 * buildRequestURL and parseResponse read job without checking it.
 */
package com.telbeFen.WebAPI;

import android.content.Context;
import android.net.Uri;

import com.global.utility.LogUtility;
import com.telbeFen.Database.CostCode;
import com.telbeFen.Database.DaoHelper;
import com.telbeFen.Database.Job;
import com.telbeFen.R;

import java.lang.ref.WeakReference;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Web request to get accessible cost codes for the specified group and job.
 */
public class DownloadAccessibleCostCodes extends WebRequest {

    private static final String CLASS_TAG = DownloadAccessibleCostCodes.class.getSimpleName();
    private String groupServerKey;
    /**
     * Supplies the server key for the URL and the local id and server key linked to each stored
     * cost code.
     */
    private Job job;

    public DownloadAccessibleCostCodes(WeakReference<Context> contextWeakReference) {
        super(contextWeakReference);
        setRequestDisplayName("Download AccessibleCostCodes");
    }

    public void setGroupServerKey(String groupServerKey) {
        this.groupServerKey = groupServerKey;
    }

    public void setJob(Job job) {
        this.job = job;
    }

    @Override
    public String getBaseURL() {
        return getApplicationContext().getString(R.string.req_download_accessible_job_cost_code);
    }

    @Override
    public Uri.Builder buildRequestURL() {
        Uri.Builder builder = super.buildRequestURL();
        builder.appendQueryParameter(getApplicationContext().getString(R.string.req_key_group), groupServerKey);
        // A null job throws here, while the URL is being built.
        builder.appendQueryParameter(getApplicationContext().getString(R.string.req_key_job),
                job.getServerKey());
        return builder;
    }

    @Override
    protected void setHTTPHeaders() {
        replaceHttpHeader("Content-Type", "application/json");
    }

    @Override
    public String parseResponse(String response) {
        try {
            DaoHelper daoHelper = DaoHelper.getInstance();
            JSONArray rootArray = new JSONArray(response);
            JSONObject jsonObject;
            String serverKey;
            CostCode accessibleCostCode;
            // Non-object entries in the array are skipped rather than treated as errors.
            for (int i = 0; i < rootArray.length(); i++) {
                jsonObject = rootArray.optJSONObject(i);
                if (jsonObject != null) {
                    serverKey = jsonObject.optString("Id");
                    accessibleCostCode = daoHelper.getCostCode(serverKey);
                    accessibleCostCode.fromJson(jsonObject);
                    // Set after fromJson so that the link to the requested job overrides anything
                    // read from the JSON.
                    accessibleCostCode.setJobRelationId(job.getId());
                    accessibleCostCode.setJobServerKey(job.getServerKey());
                    accessibleCostCode.save();
                }
            }
        } catch (Exception ex) {
            LogUtility.printErrorMessage(CLASS_TAG, ex);
            // Cost codes saved before the failing entry stay stored; the exception text is
            // returned as the error.
            return ex.toString();
        }
        return null;
    }
}
