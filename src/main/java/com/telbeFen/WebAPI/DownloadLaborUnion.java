/*
 * Fetches labor unions changed since a given version and writes each one into the local record
 * matching its server Id. The version set by the caller goes out as a query parameter, and
 * parseResponse stamps every saved union with one sync time while reporting progress.
 */
package com.telbeFen.WebAPI;

import android.content.Context;
import android.net.Uri;

import com.global.utility.DateConversion;
import com.global.utility.LogUtility;
import com.telbeFen.Database.DaoHelper;
import com.telbeFen.Database.LaborUnion;
import com.telbeFen.R;

import java.lang.ref.WeakReference;

import org.json.JSONArray;
import org.json.JSONObject;

public class DownloadLaborUnion extends WebRequest {
    private static final String CLASS_TAG = DownloadLaborUnion.class.getSimpleName();

    /**
     * Sent on every request as the version parameter; 0 if setVersion is never called.
     */
    private int version = 0;

    public DownloadLaborUnion(WeakReference<Context> dataLayerApp) {
        super(dataLayerApp);
        setRequestDisplayName("Labor Unions");
    }

    public void setVersion(int version) {
        this.version = version;
    }

    @Override
    public String getBaseURL() {
        return getApplicationContext().getString(R.string.req_labor_unions);
    }

    @Override
    public Uri.Builder buildRequestURL() {
        Uri.Builder builder = super.buildRequestURL();
        builder.appendQueryParameter(getApplicationContext().getString(R.string.req_key_version)
                , String.valueOf(version));
        return builder;
    }

    @Override
    public String parseResponse(String serverResponse) {
        try {
            // Captured once so all unions from this response share the same last-synced value.
            long currentDate = DateConversion.getCurrentDate();

            JSONArray jsonArr = new JSONArray(serverResponse);
            int totalCount = jsonArr.length();
            int currentCount = 0;
            for(int i = 0; i < jsonArr.length() ; i++) {
                JSONObject jsonObj = jsonArr.getJSONObject(i);
                String id = jsonObj.optString("Id");

                LaborUnion laborUnion = DaoHelper.getInstance().getLaborUnion(id);
                laborUnion.fromJson(jsonObj);
                laborUnion.setLastSyncedOn(currentDate);
                laborUnion.save();

                currentCount++;
                // Percent of items handled: with 4 unions the updates are 25, 50, 75 and 100. An
                // empty array reports only the closing 100.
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
