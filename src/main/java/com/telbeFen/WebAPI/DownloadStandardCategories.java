/*
 * Downloads standard categories one page at a time and stores each one in the local database.
 * buildRequestURL sends the version and the current page number. parseResponse stores the page's
 * records and records how many came back in numberOfRecords. onResponseReceived reads that count:
 * a full page of 1000 leads to a request for the next page, and a shorter page passes the response
 * on to the base class.
 */
package com.telbeFen.WebAPI;

import android.content.Context;
import android.net.Uri;

import com.global.synchronization.ServiceResponse;
import com.global.utility.DateConversion;
import com.global.utility.LogUtility;
import com.telbeFen.Database.DaoHelper;
import com.telbeFen.Database.StandardCategory;
import com.telbeFen.R;

import java.lang.ref.WeakReference;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Class to download standard categories.
 */
public class DownloadStandardCategories extends WebRequest {
    private static final String CLASS_TAG = DownloadStandardCategories.class.getSimpleName();
    private int version;
    /**
     * Paging starts at page 0, and onResponseReceived increments the page for each further
     * request.
     */
    private int page;
    /**
     * This count is not set by the constructor, so it starts at 0; a response that never reaches
     * parseResponse therefore counts as a short page.
     */
    private int numberOfRecords;

    public DownloadStandardCategories(WeakReference<Context> weakReference) {
        super(weakReference);
        version = 0;
        page = 0;
        setRequestDisplayName("Standard Categories");
    }

    public void setVersion(int version ) {
        this.version = version;
    }

    @Override
    public String getBaseURL() {
        return getApplicationContext().getString(R.string.req_standard_category);
    }

    @Override
    public Uri.Builder buildRequestURL() {
        Uri.Builder builder = super.buildRequestURL();

        builder.appendQueryParameter(getApplicationContext().getString(R.string.req_key_version), String.valueOf(version));
        // The page is read on every call, so each request that initWebRequest starts asks for the
        // page onResponseReceived last set.
        builder.appendQueryParameter(getApplicationContext().getString(R.string.req_key_page), String.valueOf(page));
        return builder;
    }

    @Override
    public String parseResponse(String response) {
        String errorMessage = null;
        try {
            long syncedOn = DateConversion.getCurrentDate();

            JSONArray jsonArray = new JSONArray(response);
            // Kept as a field because onResponseReceived reads it to decide whether to fetch
            // another page. It is reset before each further page, so a page that is not parsed
            // ends paging.
            numberOfRecords = jsonArray.length();
            int completedTasks = 0;

            for (int crntIndex = 0; crntIndex < jsonArray.length(); crntIndex++) {
                JSONObject jsonObject = jsonArray.getJSONObject(crntIndex);

                String crntId = jsonObject.optString("Id");
                DaoHelper dao = DaoHelper.getInstance();

                // Fetch standard category from local database
                StandardCategory standardCategory = dao.getStandardCategory(crntId);

                // Read this standard category from json
                standardCategory.fromJson(jsonObject);

                // Every category from one page shares the sync time taken at the start of
                // parseResponse.
                standardCategory.setLastSyncedOn(syncedOn);
                standardCategory.save();

                completedTasks++;
                // Progress is per page: with 1000 records the updates run 0, 0, …, 1, up to 100,
                // because integer division drops the fraction.
                int progressValue = completedTasks * 100/numberOfRecords;
                onWebServiceRequestProgressUpdate(this, progressValue);
            }

            // This update is sent after the loop, so an empty page reports 100 without dividing by
            // zero.
            onWebServiceRequestProgressUpdate(this, 100);
        } catch (Exception ex) {
            LogUtility.printErrorMessage(CLASS_TAG, ex);
            errorMessage = ex.getMessage();
        }
        return errorMessage;
    }

    @Override
    public void onResponseReceived(ServiceResponse response) {
        // For example, 2500 categories come back as pages 0, 1 and 2 holding 1000, 1000 and 500.
        // Only the 500-record page reaches the base class. With exactly 1000 in total, page 1
        // returns 0 records and ends the paging.
        if (numberOfRecords < 1000)
            super.onResponseReceived(response);
        else {
            // Run again if this had 1000 records
            numberOfRecords = 0;
            page++;
            // The next page is requested before the base class hears of this response, so success
            // is reported only once, after the last page.
            initWebRequest();
        }
    }
}
