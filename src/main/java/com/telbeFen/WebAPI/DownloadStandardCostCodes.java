/*
 * Downloads standard cost codes one page at a time and stores each one in the local database.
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
import com.telbeFen.Database.StandardCostCode;
import com.telbeFen.R;

import java.lang.ref.WeakReference;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Class to download standard cost codes.
 */
public class DownloadStandardCostCodes extends WebRequest {
    private static final String CLASS_TAG = DownloadStandardCostCodes.class.getSimpleName();
    private int version;
    /**
     * Paging starts at page 0, and onResponseReceived increments the page before each further
     * request.
     */
    private int page;
    /**
     * This field is not set by the constructor, so it holds 0 until a page has been parsed, and 0
     * counts as a short page.
     */
    private int numberOfRecords;

    public DownloadStandardCostCodes(WeakReference<Context> weakReference) {
        super(weakReference);
        version = 0;
        page = 0;
        setRequestDisplayName("Standard Cost Codes");
    }

    public void setVersion(int version ) {
        this.version = version;
    }

    @Override
    public String getBaseURL() {
        return getApplicationContext().getString(R.string.req_standard_cost_codes);
    }

    @Override
    public Uri.Builder buildRequestURL() {
        Uri.Builder builder = super.buildRequestURL();

        builder.appendQueryParameter(getApplicationContext().getString(R.string.req_key_version), String.valueOf(version));
        // The version stays the same across pages; only the page number changes between the
        // requests that initWebRequest starts.
        builder.appendQueryParameter(getApplicationContext().getString(R.string.req_key_page), String.valueOf(page));
        return builder;
    }

    @Override
    public String parseResponse(String response) {
        String errorMessage = null;
        try {
            long syncedOn = DateConversion.getCurrentDate();

            JSONArray jsonArray = new JSONArray(response);
            // Kept as a field because onResponseReceived reads it to decide on paging. It is reset
            // before each further page, so a page that is not parsed ends paging.
            numberOfRecords = jsonArray.length();

            int completedTasks = 0;

            for (int crntIndex = 0; crntIndex < jsonArray.length(); crntIndex++) {
                JSONObject jsonObject = jsonArray.getJSONObject(crntIndex);

                String crntId = jsonObject.optString("Id");
                DaoHelper dao = DaoHelper.getInstance();

                // Fetch std. cost code from local database
                StandardCostCode standardCostCode = dao.getStandardCostCode(crntId);

                // Read this standard cost code from json
                standardCostCode.fromJson(jsonObject);

                // All cost codes in one page share the sync time taken before the loop.
                standardCostCode.setLastSyncedOn(syncedOn);
                standardCostCode.save();

                completedTasks++;
                // Progress restarts for each page; with a page of 4 records the updates are 25,
                // 50, 75 and 100.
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
        // For example, 1200 cost codes arrive as page 0 with 1000 and page 1 with 200. Only the
        // 200-record page reaches the base class, so the caller sees one completion after the last
        // page.
        if (numberOfRecords < 1000)
            super.onResponseReceived(response);
        else {
            // Run again if this had 1000 records
            numberOfRecords = 0;
            page++;
            // Resetting the count and then restarting the request keeps this handler in a loop
            // until a page comes back with fewer than 1000 records.
            initWebRequest();
        }
    }
}
