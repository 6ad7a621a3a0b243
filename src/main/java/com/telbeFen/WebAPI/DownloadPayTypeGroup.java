/*
 * Downloads all pay type groups and merges each into the local record for its server Id, stamping
 * a shared sync time. There is no version or other query parameter, because buildRequestURL is not
 * overridden.
 */
package com.telbeFen.WebAPI;

import android.content.Context;

import com.global.utility.DateConversion;
import com.global.utility.LogUtility;
import com.telbeFen.Database.DaoHelper;
import com.telbeFen.Database.PayTypeGroup;
import com.telbeFen.R;

import java.lang.ref.WeakReference;

import org.json.JSONArray;
import org.json.JSONObject;

public class DownloadPayTypeGroup extends WebRequest {
    private static final String CLASS_TAG = DownloadPayTypeGroup.class.getSimpleName();

    public DownloadPayTypeGroup(WeakReference<Context> dataLayerApp) {
        super(dataLayerApp);
        setRequestDisplayName("Pay Type Group");
    }

    @Override
    public String getBaseURL() {
        return getApplicationContext().getString(R.string.req_pay_type_group);
    }

    @Override
    public String parseResponse(String serverResponse) {
        try {
            // Captured once, so every group saved from this response shares the same last-synced
            // time.
            long currentDate = DateConversion.getCurrentDate();

            JSONArray jsonArr = new JSONArray(serverResponse);
            int totalCount = jsonArr.length();
            int currentCount = 0;
            for(int i = 0; i < jsonArr.length() ; i++) {
                JSONObject jsonObj = jsonArr.getJSONObject(i);
                String id = jsonObj.optString("Id");

                PayTypeGroup payTypeGroup = DaoHelper.getInstance().getPayTypeGroup(id);
                payTypeGroup.fromJson(jsonObj);
                payTypeGroup.setLastSyncedOn(currentDate);
                payTypeGroup.save();

                currentCount++;
                // Integer percent: 4 groups give 25, 50, 75 and 100. An empty array skips the loop
                // and sends only the closing 100.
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
