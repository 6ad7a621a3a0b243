/*
 * Downloads revenue codes, passing a version number as a query parameter, and saves each returned
 * code locally. parseResponse gets the local code for each record's Id through DaoHelper, fills it
 * from the JSON, stamps it with one shared time and saves it. Progress is reported after each
 * record.
 */
package com.telbeFen.WebAPI;

import android.content.Context;
import android.net.Uri;

import com.global.utility.DateConversion;
import com.global.utility.LogUtility;
import com.telbeFen.Database.DaoHelper;
import com.telbeFen.Database.RevenueCode;
import com.telbeFen.R;

import java.lang.ref.WeakReference;

import org.json.JSONArray;
import org.json.JSONObject;

public class DownloadRevenueCode extends WebRequest {
    private static final String CLASS_TAG = DownloadRevenueCode.class.getSimpleName();

    /**
     * Sent as the version query parameter; it stays 0 unless setVersion is called.
     */
    private int version = 0;

    // region Constructors
    public DownloadRevenueCode(WeakReference<Context> context) {
        super(context);
        this.setRequestDisplayName("Revenue Codes");
    }
    // endregion

    // region Public Methods
    public void setVersion(int version) {
        this.version = version;
    }
    // endregion

    // region Overrides
    @Override
    public String getBaseURL() {
        return getApplicationContext().getString(R.string.req_download_revenue_code);
    }


    @Override
    public Uri.Builder buildRequestURL() {
        Uri.Builder urlBuilder =  super.buildRequestURL();

        urlBuilder.appendQueryParameter(getApplicationContext().getString(R.string.req_key_version), String.valueOf(version));

        return urlBuilder;
    }


    @Override
    public String parseResponse(String strResponse) {
        DaoHelper sessionHelper;
        RevenueCode revenueCode;
        long syncDateTime;
        try {
            // Taken once before the loop, so every code in this response gets the same last-edit
            // time.
            syncDateTime = DateConversion.getCurrentDate();
            JSONArray dataArray = new JSONArray(strResponse);
            int totalRecords = dataArray.length();

            // Save each revenue code
            for (int i = 0, progressDone = 0; i < dataArray.length(); i++) {
                JSONObject data = dataArray.getJSONObject(i);

                // optString gives "" for a missing Id, and that value is still passed to
                // getRevenueCode.
                String strRevenueCodeId = data.optString("Id");
                sessionHelper = DaoHelper.getInstance();
                revenueCode = sessionHelper.getRevenueCode(strRevenueCodeId);

                // save revenueCode
                revenueCode.fromJson(data);
                // The sync time is set after fromJson, so it is the last-edit value that gets
                // saved.
                revenueCode.setLastEditOn(syncDateTime);
                revenueCode.save();

                progressDone++;
                // Progress is an integer percent: 4 records report 25, 50, 75, 100. An empty array
                // reports only the final 100.
                onWebServiceRequestProgressUpdate(this, progressDone * 100 / totalRecords);
            }
            onWebServiceRequestProgressUpdate(this, 100);

        } catch (Exception e) {
            // Errors are logged and returned as a non-null message. Codes saved before the error
            // stay saved.
            LogUtility.printErrorMessage(CLASS_TAG, e);
            return e.toString();
        }
        return null;
    }

    // endregion
}
