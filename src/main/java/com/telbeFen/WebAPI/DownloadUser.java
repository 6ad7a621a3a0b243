/*
 * Downloads user records newer than a version number and saves each one locally while reporting
 * progress. buildRequestURL adds the version, and parseResponse walks the JSON array, loads the
 * local User for each "Id", fills it with fromJson, stamps one sync time and saves it.
 */
package com.telbeFen.WebAPI;

import android.content.Context;
import android.net.Uri;

import com.global.utility.DateConversion;
import com.global.utility.LogUtility;
import com.telbeFen.Database.DaoHelper;
import com.telbeFen.Database.User;
import com.telbeFen.R;

import java.lang.ref.WeakReference;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * To download all user information
 */
public class DownloadUser extends WebRequest {

    private static final String CLASS_TAG = DownloadUser.class.getSimpleName();
    /**
     * Defaults to 0 unless setVersion is called before the URL is built.
     */
    private int version = 0;

    public DownloadUser(WeakReference<Context> context) {
        super(context);
        setRequestDisplayName("Users");
    }

    public void setVersion(int aVersion) {
        version = aVersion;
    }

    @Override
    public String getBaseURL() {
        return getApplicationContext().getString(R.string.req_user);
    }

    @Override
    public Uri.Builder buildRequestURL() {
        Uri.Builder builder = super.buildRequestURL();
        builder.appendQueryParameter(getApplicationContext().getString(R.string.req_key_version), String.valueOf(version));
        return builder;
    }

    @Override
    public String parseResponse(String response) {
        try {
            long lastSyncedOn = DateConversion.getCurrentDate();
            JSONArray mainArray = new JSONArray(response);
            int total = mainArray.length();
            int counter = 0;
            for (int i = 0; i < mainArray.length(); i++) {
                JSONObject jsonObject = mainArray.getJSONObject(i);
                String serverKey = jsonObject.optString("Id");
                // If getUser returns null for a key, the fromJson call throws and the catch
                // returns the error; users saved earlier in the loop stay saved.
                User entity = DaoHelper.getInstance().getUser(serverKey);
                entity.fromJson(jsonObject);
                entity.setLastSyncedOn(lastSyncedOn);
                entity.save();
                // Multiplying before dividing keeps the integer percentage close: with three users
                // the reports are 33, 66 and 100. An empty array never enters the loop, so total
                // is never a divisor when it is 0.
                onWebServiceRequestProgressUpdate(DownloadUser.this, ++counter * 100 / total);
            }
            // 100 is reported even for an empty array; for a non-empty array it repeats the value
            // the last loop step already sent.
            onWebServiceRequestProgressUpdate(DownloadUser.this, 100);
        } catch (Exception e) {
            LogUtility.printErrorMessage(CLASS_TAG, e);
            return e.getMessage();
        }
        return null;
    }
}
