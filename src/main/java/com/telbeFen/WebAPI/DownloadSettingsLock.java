/*
 * Downloads setting lock data as a JSON array and applies each entry to the matching local Setting
 * through lockFromJson. The constructor sets defaults, and the setters may change them before the
 * request is built. buildRequestURL appends the application id, the user id and the
 * include-ancestors flag to the URL built from getBaseURL. parseResponse stores each entry and
 * reports progress. Once every entry is saved, an empty EnableStandardCostCode preference is set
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

public class DownloadSettingsLock extends WebRequest {
    private static final String CLASS_TAG = DownloadSettingsLock.class.getSimpleName();
    private String applicationId;
    private String userId;
    private boolean isIncludeAncestors;
    private int version;

    public DownloadSettingsLock(WeakReference<Context> weakReference) {
        super(weakReference);

        applicationId = "YOUR_APPLICATION_ID";
        userId = null;
        // Include-ancestors defaults to true and user id to null, so a request built without
        // calling the setters carries those values.
        isIncludeAncestors = true;
        version = 0;

        setRequestDisplayName("Setting Lock");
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
        return getApplicationContext().getString(R.string.req_setting_lock);
    }

    @Override
    public Uri.Builder buildRequestURL() {
        Uri.Builder builder = super.buildRequestURL();

        builder.appendQueryParameter(getApplicationContext().getString(R.string.req_key_application_id), applicationId);
        // The user id is sent here along with the application id and the flag; the version field
        // does not go into this URL.
        builder.appendQueryParameter(getApplicationContext().getString(R.string.req_key_user_id), userId);
        builder.appendQueryParameter(getApplicationContext().getString(R.string.req_key_include_ancestors), String.valueOf(isIncludeAncestors));

        return builder;
    }

    @Override
    public String parseResponse(String response) {
        String errorMessage = null;
        try {

            // Read settings lock from JSON server response
            final DaoHelper dao = DaoHelper.getInstance();
            JSONArray jsonArray = new JSONArray(response);

            int numberOfTasks = jsonArray.length();
            int completedTasks = 0;


            for (int crntIndex = 0; crntIndex < jsonArray.length(); crntIndex++ ) {
                JSONObject jsonObject = jsonArray.getJSONObject(crntIndex);

                // Lock entries are matched by "SettingId" rather than "Id"; when the key is
                // absent, the null fallback is passed to getSetting.
                String crntId = jsonObject.optString("SettingId", null);
                Setting setting = dao.getSetting(crntId);
                // lockFromJson applies this entry to the Setting, which is then saved, so one
                // record is written per array element.
                setting.lockFromJson(jsonObject);
                setting.save();


                completedTasks++;
                // Integer division gives whole percentages: with 4 entries the updates are 25, 50,
                // 75 and 100.
                int progressValue = completedTasks * 100/numberOfTasks;
                onWebServiceRequestProgressUpdate(this, progressValue);
            }

            // This update is sent after the loop so that an empty array, where the loop never
            // divides, still reports 100.
            onWebServiceRequestProgressUpdate(this, 100);


            // Set Default value EnableStandardCostCode to 0
            AppPref appPref = AppPref.getInstance();
            // This check runs only if every entry above was saved without an exception; otherwise
            // the catch skips it and the preference is left as it was.
            if(appPref.getValue("EnableStandardCostCode").equalsIgnoreCase("")){
                appPref.setValue("EnableStandardCostCode",  "0");
            }

        } catch (Exception ex) {
            LogUtility.printErrorMessage(CLASS_TAG, ex);
            // The method returns null on success and the exception message on failure; entries
            // saved before the failure remain in the database.
            errorMessage = ex.getMessage();
        }
        return errorMessage;
    }

}
