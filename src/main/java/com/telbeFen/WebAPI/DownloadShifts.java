/*
 * Downloads shift records for a given version as a JSON array and stores each one in the local
 * database. buildRequestURL adds only the version to the base URL. parseResponse reads each object
 * into the Shift returned by DaoHelper for its "Id", stamps it with one sync time shared by the
 * whole response, saves it, and reports progress as it goes.
 */
package com.telbeFen.WebAPI;

import android.content.Context;
import android.net.Uri;

import com.global.utility.DateConversion;
import com.global.utility.LogUtility;
import com.telbeFen.Database.DaoHelper;
import com.telbeFen.Database.Shift;
import com.telbeFen.R;

import java.lang.ref.WeakReference;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Class to download shifts.
 */
public class DownloadShifts extends WebRequest {
    private static final String CLASS_TAG = DownloadShifts.class.getSimpleName();
    private int version;

    public DownloadShifts(WeakReference<Context> weakReference) {
        super(weakReference);
        // The version is 0 unless setVersion is called before the request URL is built.
        version = 0;

        setRequestDisplayName("Shifts");

    }

    public void setVersion(int version ) {
        this.version = version;
    }

    @Override
    public String getBaseURL() {
        return getApplicationContext().getString(R.string.req_shift);
    }

    @Override
    public Uri.Builder buildRequestURL() {
        Uri.Builder builder = super.buildRequestURL();

        builder.appendQueryParameter(getApplicationContext().getString(R.string.req_key_version), String.valueOf(version));

        return builder;
    }

    @Override
    public String parseResponse(String response) {
        String errorMessage = null;
        try {
            // One timestamp is taken before the loop, so every shift saved from this response
            // carries the same lastSyncedOn value.
            long syncedOn = DateConversion.getCurrentDate();

            JSONArray jsonArray = new JSONArray(response);

            int numberOfTasks = jsonArray.length();
            int completedTasks = 0;

            for (int crntIndex = 0; crntIndex < jsonArray.length(); crntIndex++) {
                JSONObject jsonObject = jsonArray.getJSONObject(crntIndex);

                String crntId = jsonObject.optString("Id");
                DaoHelper dao = DaoHelper.getInstance();

                // Fetch shift from local database
                Shift shift = dao.getShift(crntId);

                // Read this shift from json
                shift.fromJson(jsonObject, false );

                shift.setLastSyncedOn(syncedOn);
                shift.save();

                completedTasks++;
                // Integer division gives whole percentages: with 8 shifts the first update is
                // 100/8 = 12 and the last is 800/8 = 100.
                int progressValue = completedTasks * 100/numberOfTasks;
                onWebServiceRequestProgressUpdate(this, progressValue);
            }

            // This update is sent after the loop, so an empty array also reports 100 without
            // dividing by zero.
            onWebServiceRequestProgressUpdate(this, 100);
        } catch (Exception ex) {
            LogUtility.printErrorMessage(CLASS_TAG, ex);
            // Any exception ends the loop; shifts saved before it stay saved, and the message is
            // returned instead of null.
            errorMessage = ex.getMessage();
        }
        return errorMessage;
    }
}
