/*
 * Downloads technician records for a given version as a JSON array and stores each one in the
 * local database. buildRequestURL adds only the version to the base URL. parseResponse looks up
 * each technician by its "Id", overwrites it from the JSON, stamps it with the sync time shared by
 * the whole response, saves it, and reports progress. It returns null when nothing threw and the
 * exception message otherwise.
 */
package com.telbeFen.WebAPI;

import android.content.Context;
import android.net.Uri;

import com.global.utility.DateConversion;
import com.global.utility.LogUtility;
import com.telbeFen.Database.DaoHelper;
import com.telbeFen.Database.Technician;
import com.telbeFen.R;

import java.lang.ref.WeakReference;

import org.json.JSONArray;
import org.json.JSONObject;

public class DownloadTechnician extends WebRequest {
    private static final String CLASS_TAG = DownloadTechnician.class.getSimpleName();
    private int version;

    public DownloadTechnician(WeakReference<Context> weakReference) {
        super(weakReference);
        // The version stays 0 unless setVersion is called before the URL is built.
        version = 0;
        setRequestDisplayName("Technician");

    }

    public void setVersion(int version ) {
        this.version = version;
    }

    @Override
    public String getBaseURL() {
        return getApplicationContext().getString(R.string.req_technician);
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
            // The time is taken once before the loop, so every technician saved from this response
            // gets the same lastSyncedOn.
            long syncedOn = DateConversion.getCurrentDate();

            JSONArray jsonArray = new JSONArray(response);

            int numberOfTasks = jsonArray.length();
            int completedTasks = 0;

            for (int crntIndex = 0; crntIndex < jsonArray.length(); crntIndex++) {
                JSONObject jsonObject = jsonArray.getJSONObject(crntIndex);

                String crntId = jsonObject.optString("Id");
                DaoHelper dao = DaoHelper.getInstance();

                // Fetch technician from local database
                Technician technician = dao.getTechnician(crntId);

                // Read this technician from json
                technician.fromJson(jsonObject);

                technician.setLastSyncedOn(syncedOn);
                technician.save();

                completedTasks++;
                // Integer division gives whole percentages: with 6 technicians the updates are 16,
                // 33, 50, 66, 83 and 100.
                int progressValue = completedTasks * 100/numberOfTasks;
                onWebServiceRequestProgressUpdate(this, progressValue);
            }

            // This update is sent after the loop, so an empty array still reports 100, and the
            // division above never runs with zero records.
            onWebServiceRequestProgressUpdate(this, 100);
        } catch (Exception ex) {
            LogUtility.printErrorMessage(CLASS_TAG, ex);
            // An exception stops the loop part-way; technicians saved before it remain saved, and
            // the message is returned to the caller.
            errorMessage = ex.getMessage();
        }
        return errorMessage;
    }
}
