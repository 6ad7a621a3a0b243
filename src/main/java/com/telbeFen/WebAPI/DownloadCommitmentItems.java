/*
 * Downloads commitment items, optionally narrowed by a commitment key, a job key or both, and
 * stores each item locally. buildRequestURL adds only the keys that are non-empty. parseResponse
 * reads a JSON array and loads each item by its server Id through the DAO helper. It links each
 * item to the local job when a job key was given, stamps one shared sync time, and reports
 * progress after each item and once more at 100.
 */
package com.telbeFen.WebAPI;

import android.content.Context;
import android.net.Uri;

import com.global.utility.DateConversion;
import com.global.utility.LogUtility;
import com.global.utility.Utility;
import com.telbeFen.Database.CommitmentItem;
import com.telbeFen.Database.DaoHelper;
import com.telbeFen.Database.Job;
import com.telbeFen.R;

import java.lang.ref.WeakReference;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * DownloadCommitmentItems is used to download items of a commitment from the server
 */
public class DownloadCommitmentItems extends WebRequest {

    private int version = 0;
    private String jobServerKey;
    private String commitmentServerKey;

    private final static String CLASS_TAG = DownloadCommitmentItems.class.getSimpleName();

    public DownloadCommitmentItems(WeakReference<Context> context) {
        super(context);
        setRequestDisplayName("Commitment Items");
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public void setCommitmentServerKey(String commitmentServerKey) {
        this.commitmentServerKey = commitmentServerKey;
    }

    public void setJobServerKey(String jobServerKey) {
        this.jobServerKey = jobServerKey;
    }

    @Override
    public String getBaseURL() {
        return getApplicationContext().getString(R.string.web_url_commitment_items);
    }

    @Override
    public Uri.Builder buildRequestURL() {
        Uri.Builder builder = super.buildRequestURL();
        if (!Utility.isEmpty(commitmentServerKey)) {
            builder.appendQueryParameter(getApplicationContext().getString(R.string.req_parameter_commitment), commitmentServerKey);
        }
        if(!Utility.isEmpty(jobServerKey)) {
            builder.appendQueryParameter(getApplicationContext().getString(R.string.req_parameter_job), jobServerKey);
        }
        return builder;
    }

    @Override
    public String parseResponse(String response) {
        try {

            long currentTime = DateConversion.getCurrentDate();
            DaoHelper daoHelper = DaoHelper.getInstance();

            Job job = null;

            // The job is resolved once, before the loop, and every item in the response is
            // attached to it; with no job key the items keep the job id they have after fromJson.
            if (!Utility.isEmpty(jobServerKey)) {
                job = daoHelper.getJob(jobServerKey);
            }

            JSONArray jsonArray = new JSONArray(response);
            // An empty array skips the loop entirely, so the division below never sees a zero
            // count.
            int totalCount = jsonArray.length();
            for (int i = 0, completeCount = 1; i < jsonArray.length(); i++, completeCount++) {
                JSONObject temp = jsonArray.getJSONObject(i);
                CommitmentItem item = daoHelper.getCommitmentItem(temp.optString("Id"));
                item.fromJson(temp);
                if (null != job)
                    item.setJobId(job.getId());
                item.setLastSyncedOn(currentTime);
                item.save();
                // Integer percentage of items done: with 3 items this reports 33, 66 and 100.
                onWebServiceRequestProgressUpdate(this, completeCount * 100 / totalCount);
            }

            // Sent after the loop as well, so listeners see completion even when nothing was
            // returned.
            onWebServiceRequestProgressUpdate(this, 100);

        } catch (Exception exception) {
            // An exception stops the batch; items saved before it stay saved, and the message is
            // returned as the failure.
            LogUtility.printErrorMessage(CLASS_TAG, exception);
            return exception.getMessage();
        }
        return null;
    }
}
