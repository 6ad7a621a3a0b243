/*
 * Downloads agreements for the version given in the query string and stores each one, looked up by
 * its "Id" and refreshed from the JSON. Every stored agreement gets the same receipt time, and a
 * progress percentage is reported after each one and once more at the end.
 */
package com.telbeFen.WebAPI;

import android.content.Context;
import android.net.Uri;

import com.global.utility.DateConversion;
import com.global.utility.LogUtility;
import com.telbeFen.Database.Agreement;
import com.telbeFen.Database.DaoHelper;
import com.telbeFen.R;

import java.lang.ref.WeakReference;

import org.json.JSONArray;
import org.json.JSONObject;

public class DownloadAgreement extends WebRequest {

    /**
     * Errors are logged under the Agreement class name.
     */
    private static final String CLASS_TAG = Agreement.class.getSimpleName();
    /**
     * Sent as 0 when setVersion is not called.
     */
    private int version = 0;

    public DownloadAgreement(WeakReference<Context> contextWeakReference) {
        super(contextWeakReference);
        setRequestDisplayName("Agreement");
    }


    public void setVersion(int version) {
        this.version = version;
    }


    @Override
    public String getBaseURL() {
        return getApplicationContext().getString(R.string.req_agreements);
    }

    @Override
    public Uri.Builder buildRequestURL() {
        Uri.Builder uriBuilder = super.buildRequestURL();
        uriBuilder.appendQueryParameter(getApplicationContext().getString(R.string.req_key_version),
                String.valueOf(version));
        return uriBuilder;
    }

    @Override
    public String parseResponse(String response) {
        try {
            // Taken once before the loop, so every agreement in this response gets the same
            // last-synced time.
            long receivedOn = DateConversion.getCurrentDate();
            JSONArray rootJSONArray = new JSONArray(response);
            // report progress for each agreement
            JSONObject jsonObject;
            String key;
            int size = rootJSONArray.length();
            int collectiveProgression;
            Agreement agreement;
            DaoHelper daoHelper = DaoHelper.getInstance();
            for (int index = 0; index < rootJSONArray.length(); index++) {
                // getJSONObject throws on a non-object entry, which aborts the remaining
                // agreements, unlike the optJSONObject used elsewhere.
                jsonObject = rootJSONArray.getJSONObject(index);
                key = jsonObject.optString("Id");
                agreement = daoHelper.getAgreement(key);
                agreement.fromJson(jsonObject);
                agreement.setLastSyncedOn(receivedOn);
                agreement.save();
                // Integer percentage of entries done, e.g. 3 agreements give 33, 66, 100; an empty
                // array never enters the loop, so size is never a zero divisor.
                collectiveProgression = ((index + 1) * 100) / size;
                onWebServiceRequestProgressUpdate(this, collectiveProgression);
            }
            // Always reports 100, even for an empty response, so a non-empty one reports 100
            // twice.
            onWebServiceRequestProgressUpdate(this, 100);
        } catch (Exception ex) {
            LogUtility.printErrorMessage(CLASS_TAG, ex);
            // Agreements saved before the failure stay stored; the exception message is returned
            // as the error.
            return ex.getMessage();
        }
        return null;
    }
}
