/*
 * Downloads setting values for an application and a user, and stores them locally. buildRequestURL
 * sends the application id, user id and include-ancestors flag as query parameters. parseResponse
 * fills each setting by its SettingId and saves it, and passes one specific setting to
 * RemotePayrollHelper for the system date format. After the loop it defaults the
 * EnableStandardCostCode preference.
 */
package com.telbeFen.WebAPI;

import android.content.Context;
import android.net.Uri;

import com.global.utility.LogUtility;
import com.telbeFen.AppPref;
import com.telbeFen.Database.DaoHelper;
import com.telbeFen.Database.Setting;
import com.telbeFen.Helper.RemotePayrollHelper;
import com.telbeFen.R;

import java.lang.ref.WeakReference;

import org.json.JSONArray;
import org.json.JSONObject;

public class DownloadSettings extends WebRequest {
    private static final String CLASS_TAG = DownloadSettings.class.getSimpleName();

    private String applicationId = "YOUR_APPLICATION_ID";
    private String userId = null;
    /**
     * Sent in the query as "true" or "false"; it defaults to true.
     */
    private boolean isIncludeAncestors = true;
    private int version = 0;

    // region Constructors
    public DownloadSettings(WeakReference<Context> context) {
        super(context);
        this.setRequestDisplayName("Settings");
    }
    // endregion

    // region Public Methods
    public void setApplicationId(String strApplicationId) {
        this.applicationId = strApplicationId;
    }

    public void setUserId(String strUserId) {
        this.userId = strUserId;
    }

    public void setIncludeAncestors(boolean includeAncestors) {
        isIncludeAncestors = includeAncestors;
    }

    public void setVersion(int version) {
        this.version = version;
    }
    // endregion

    // region Overrides
    @Override
    public String getBaseURL() {
        return getApplicationContext().getString(R.string.req_setting_value);
    }


    @Override
    public Uri.Builder buildRequestURL()  {
        Uri.Builder urlBuilder;

        urlBuilder =  super.buildRequestURL();//Build base

        // Add application id property
        urlBuilder.appendQueryParameter(getApplicationContext().getString(R.string.req_key_application_id), applicationId);

        // Add user id property
        urlBuilder.appendQueryParameter(getApplicationContext().getString(R.string.req_key_user_id), userId);

        // Add IncludeAncestor property
        urlBuilder.appendQueryParameter(getApplicationContext().getString(R.string.req_key_include_ancestors), String.valueOf(isIncludeAncestors));

        return urlBuilder;
    }


    @Override
    public String parseResponse(String  strResponse) {
        DaoHelper sessionHelper;
        Setting setting;
        String strId;
        try {
            sessionHelper = DaoHelper.getInstance();

            JSONArray settingArray = new JSONArray(strResponse);
            int totalRecords = settingArray.length();

            // Get Settings
            for(int i = 0, progressDone = 0; i < settingArray.length(); i++) {
                // settings that needs to be read
                JSONObject data = settingArray.getJSONObject(i);

                // When SettingId is missing, the fallback is null, not "", and that value goes
                // straight to getSetting.
                strId = data.optString("SettingId", null);
                setting = sessionHelper.getSetting(strId);

                // save setting
                setting.valueFromJson(data);
                // The setting is saved before the id check, so the date-format helper receives the
                // stored setting.
                setting.save();

                // Only the setting with this fixed id updates the system date format; the
                // comparison ignores case.
                if(strId.equalsIgnoreCase("64cb6032-cbfc-40a4-b2e2-a8b800bcfc71")) {
                    RemotePayrollHelper.getInstance().setSystemDateFormat(setting);
                }

                progressDone++;
                // Progress is an integer percent: 2 settings report 50 then 100. An empty array
                // reports only the final 100.
                onWebServiceRequestProgressUpdate(this, progressDone * 100 / totalRecords);
            }
            onWebServiceRequestProgressUpdate(this, 100);

            AppPref appPref = AppPref.getInstance();
            // Runs only after every setting was parsed without error. An empty preference value
            // becomes "0", and any other value is kept.
            if (appPref.getValue("EnableStandardCostCode").equalsIgnoreCase(""))
                appPref.setValue("EnableStandardCostCode", "0");

        } catch (Exception e) {
            LogUtility.printErrorMessage(CLASS_TAG, e);
            // Returns the exception message. Settings saved earlier stay saved, and the preference
            // default is not applied.
            return e.getMessage();
        }

        return null;
    }
    // endregion
}
