/*
 * Downloads job records from the server and stores them locally. getBaseURL and buildRequestURL
 * choose the endpoint and query from the search text, version and accessible-only flag set before
 * the request runs. parseResponse copies each returned JSON object onto the job found by its Id,
 * stamps one shared sync time on it, saves it and reports progress along the way.
 */
package com.telbeFen.WebAPI;

import android.content.Context;
import android.net.Uri;

import com.global.utility.DateConversion;
import com.global.utility.LogUtility;
import com.global.utility.Utility;
import com.telbeFen.Database.DaoHelper;
import com.telbeFen.Database.Job;
import com.telbeFen.R;

import java.lang.ref.WeakReference;

import org.json.JSONArray;
import org.json.JSONObject;

public class DownloadJobs extends WebRequest {
    private static final String CLASS_TAG = DownloadJobs.class.getSimpleName();

    /**
     * Sent as the version query parameter only when no search text is set; it stays 0 unless
     * setVersion is called.
     */
    private int version = 0;

    private String searchText;

    /**
     * Defaults to true and is read only when the search text is empty, because a search always
     * goes to the accessible-jobs endpoint.
     */
    private boolean isAccessibleOnly = true;

    public DownloadJobs(WeakReference<Context> dataLayerApp) {
        super(dataLayerApp);
        setRequestDisplayName("Jobs");
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public String getSearchText() {
        return searchText;
    }

    public void setSearchText(String searchText) {
        this.searchText = searchText;
    }

    public void setAccessibleOnly(boolean accessibleOnly) {
        isAccessibleOnly = accessibleOnly;
    }

    @Override
    public String getBaseURL() {
        String reqStr = "";
        // With no search text, the flag chooses between the accessible-jobs endpoint and the
        // general job endpoint; a search ignores the flag.
        if(Utility.isEmpty(searchText)) {
            reqStr = getApplicationContext().getString(isAccessibleOnly ? R.string.req_download_accessible_jobs : R.string.req_job);
        }else{
            reqStr = getApplicationContext().getString(R.string.req_download_accessible_jobs);
        }
        return reqStr;
    }

    @Override
    public Uri.Builder buildRequestURL() {
        Uri.Builder builder = super.buildRequestURL();
        // Version and search query never go out together: a search request carries no version
        // parameter.
        if(Utility.isEmpty(searchText)) {
            builder.appendQueryParameter(getApplicationContext().getString(R.string.req_key_version), String.valueOf(version));
        }else{
            builder.appendQueryParameter(getApplicationContext().getString(R.string.req_key_search_query), searchText);
        }
        return builder;
    }

    @Override
    public String parseResponse(String serverResponse) {
        try {
            // Read once, so every job saved from this response gets the same last-synced time.
            long currentDate = DateConversion.getCurrentDate();

            JSONArray jsonArr = new JSONArray(serverResponse);
            int totalCount = jsonArr.length();
            int currentCount = 0;
            for(int i = 0; i < jsonArr.length() ; i++) {
                JSONObject jsonObj = jsonArr.getJSONObject(i);
                String id = jsonObj.optString("Id");

                Job job = DaoHelper.getInstance().getJob(id);
                job.fromJson(jsonObj, true);
                job.setLastSyncedOn(currentDate);
                job.save();

                currentCount++;
                // Integer division: for 3 jobs the updates are 33, 66 and 100. An empty array
                // skips the loop, so only the closing 100 is reported.
                int percent = (currentCount*100)/totalCount;
                onWebServiceRequestProgressUpdate(this, percent);
            }

            onWebServiceRequestProgressUpdate(this, 100);
            return null;
        } catch (Exception ex) {
            LogUtility.printErrorMessage(CLASS_TAG, ex);
            return ex.getMessage();
        }
    }
}
