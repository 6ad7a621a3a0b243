/*
 * Downloads the cost code list for a given version and stores each entry locally, reporting
 * progress as it goes. setVersion must be called before the request URL is built, or version 0 is
 * sent.
 */
package com.telbeFen.WebAPI;

import android.content.Context;
import android.net.Uri;

import com.global.utility.DateConversion;
import com.global.utility.LogUtility;
import com.telbeFen.Database.CostCode;
import com.telbeFen.Database.DaoHelper;
import com.telbeFen.R;

import java.lang.ref.WeakReference;

import org.json.JSONArray;
import org.json.JSONObject;

public class DownloadCostCodes extends WebRequest {
    private static final String CLASS_TAG = DownloadCostCodes.class.getSimpleName();

    private int version = 0;

    public DownloadCostCodes(WeakReference<Context> applicationWeakContext) {
        super(applicationWeakContext);
        setRequestDisplayName("Cost Codes");
    }

    //region Setter
    public void setVersion(int version) {
        this.version = version;
    }
    //endregion

    //region Request Builder
    @Override
    public String getBaseURL() {
        return getApplicationContext().getString(R.string.req_job_cost_codes);
    }

    @Override
    public Uri.Builder buildRequestURL() {
        Uri.Builder requestBuilder = super.buildRequestURL();
        requestBuilder.appendQueryParameter(getApplicationContext().getString(R.string.req_key_version), String.valueOf(version));
        return requestBuilder;
    }

    //endregion

    //region Response Data
    @Override
    public String parseResponse(String inputStream) {

        try {
            long dateNow = DateConversion.getCurrentDate();

            JSONArray jsonArray = new JSONArray(inputStream);
            int totalItems = jsonArray.length();
            int completedItems = 0;

            for(int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);

                String id = jsonObject.optString("Id");

                // The record DaoHelper returns for this server Id is filled from the JSON, stamped
                // with the sync time shared by the whole batch, and saved.
                CostCode costCode = DaoHelper.getInstance().getCostCode(id);
                costCode.fromJson(jsonObject);
                costCode.setLastSyncedOn(dateNow);
                costCode.save();

                completedItems++;
                // This is an integer percentage of items done: with 3 items it reports 33, 66 and
                // 100. An empty array skips the loop, so the division by totalItems never runs
                // with zero.
                onWebServiceRequestProgressUpdate(this, (completedItems * 100) / totalItems);
            }

            // Sent after the loop so that 100 is reported even for an empty array.
            onWebServiceRequestProgressUpdate(this, 100);
        } catch (Exception ex) {
            // On failure the exception message is returned instead of null; items saved before the
            // failure remain.
            LogUtility.printErrorMessage(CLASS_TAG, ex);
            return ex.getMessage();
        }

        return null;
    }
    //endregion
}
