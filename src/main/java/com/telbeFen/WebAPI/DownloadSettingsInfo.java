/*
 * Downloads setting records as a JSON array and writes each one into the local database through
 * the Setting entity. The constructor sets defaults, and the setters may change them before the
 * request is built. buildRequestURL appends the application id, the include-ancestors flag and the
 * version to the URL built from getBaseURL. parseResponse then stores the returned records and
 * reports progress. Once every record is saved, an empty EnableStandardCostCode preference is set
 * to "0".
 */
package com.telbeFen.WebAPI;

import android.content.Context;
import android.net.Uri;

import com.global.utility.LogUtility;
import com.telbeFen.AppPref;
import com.telbeFen.Database.DaoHelper;
import com.telbeFen.Database.Setting;
import com.telbeFen.R;

import java.lang.ref.WeakReference;

import org.json.JSONArray;
import org.json.JSONObject;

public class DownloadSettingsInfo extends WebRequest {

    private static final String CLASS_TAG = DownloadSettingsInfo.class.getSimpleName();
    private String applicationId;
    private String userId;
    private boolean isIncludeAncestors;
    private int version;

    public DownloadSettingsInfo(WeakReference<Context> weakReference) {
        super(weakReference);

        applicationId = "YOUR_APPLICATION_ID";
        userId = null;
        // Include-ancestors defaults to true and version to 0, so a request built without calling
        // the setters asks for version 0 with ancestors included.
        isIncludeAncestors = true;
        version = 0;

        setRequestDisplayName("Setting Info");
    }

    public void setApplicationId(String applicationId) {
        this.applicationId = applicationId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setIncludeAncestors(boolean isIncludeAncestors) {
        this.isIncludeAncestors = isIncludeAncestors;
    }

    public void setVersion(int version ) {
        this.version = version;
    }

    @Override
    public String getBaseURL() {
        return getApplicationContext().getString(R.string.req_setting_info);
    }

    @Override
    public Uri.Builder buildRequestURL() {
        Uri.Builder builder = super.buildRequestURL();

        builder.appendQueryParameter(getApplicationContext().getString(R.string.req_key_application_id), applicationId);
        // The boolean and the int go into the query as their String.valueOf text, for example
        // "true" and "0".
        builder.appendQueryParameter(getApplicationContext().getString(R.string.req_key_include_ancestors), String.valueOf(isIncludeAncestors));
        builder.appendQueryParameter(getApplicationContext().getString(R.string.req_key_version), String.valueOf(version));

        return builder;
    }

    @Override
    public String parseResponse(String response) {
        String errorMessage = null;
        try {

            // Read settings info from JSON server response
            final DaoHelper dao = DaoHelper.getInstance();
            JSONArray jsonArray = new JSONArray(response);

            int numberOfTasks = jsonArray.length();
            int completedTasks = 0;


            for (int crntIndex = 0; crntIndex < jsonArray.length(); crntIndex++ ) {
                JSONObject jsonObject = jsonArray.getJSONObject(crntIndex);

                String crntId = jsonObject.optString("Id", null);
                // Each JSON object is matched to a local Setting by its "Id" value; optString with
                // a null fallback passes null to getSetting when the key is absent.
                Setting setting = dao.getSetting(crntId);
                // The Setting returned for that id is overwritten field by field from this object
                // and then saved, so one record is written per array element.
                setting.fromJson(jsonObject);
                setting.save();


                completedTasks++;
                // Integer division gives whole percentages: with 3 records the updates are 100/3 =
                // 33, 200/3 = 66 and 300/3 = 100.
                int progressValue = completedTasks * 100/numberOfTasks;
                onWebServiceRequestProgressUpdate(this, progressValue);
            }

            // This update is sent after the loop so that an empty array, where the loop body and
            // its division never run, still reports 100.
            onWebServiceRequestProgressUpdate(this, 100);

            // Set Default value EnableStandardCostCode to 0
            AppPref appPref = AppPref.getInstance();
            // This check runs only after the whole array has been stored; if any step above
            // throws, control jumps to the catch and the preference is left unchanged.
            if(appPref.getValue("EnableStandardCostCode").equalsIgnoreCase("")){
                appPref.setValue("EnableStandardCostCode",  "0");
            }

        } catch (Exception ex) {
            LogUtility.printErrorMessage(CLASS_TAG, ex);
            // The method returns null when nothing threw, and otherwise the exception message;
            // records saved before the failure stay saved.
            errorMessage = ex.getMessage();
        }
        return errorMessage;
    }

}
