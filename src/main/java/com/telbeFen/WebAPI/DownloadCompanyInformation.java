/*
 * Fetches the company profile and stores its fields as app preferences. parseResponse copies each
 * JSON field into a preference of the same name, except that the JSON field LogoURL goes into
 * LogoUrl. saveCurrentSiteVersion then records the site version globally and for the stored
 * identifier and user pair that matches the current sync login. Progress jumps straight to 100
 * because the response is a single object.
 */
package com.telbeFen.WebAPI;

import android.content.Context;

import com.global.utility.LogUtility;
import com.global.utility.Utility;
import com.telbeFen.AppPref;
import com.telbeFen.R;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class DownloadCompanyInformation extends WebRequest {

    private final static String CLASS_TAG = DownloadCompanyInformation.class.getSimpleName();

    public DownloadCompanyInformation(WeakReference<Context> context) {
        super(context);
        setRequestDisplayName("Company Information");
    }

    @Override
    public String getBaseURL() {
        return getApplicationContext().getString(R.string.req_company);
    }

    @Override
    public String parseResponse(String response) {

        try {
            // optString returns an empty string for an absent key, so a missing field overwrites
            // the stored value with an empty string instead of failing the request.
            JSONObject jsonObject = new JSONObject(response);
            AppPref appPref = AppPref.getInstance();
            appPref.setValue("Address", jsonObject.optString("Address"));
            appPref.setValue("City", jsonObject.optString("City"));
            appPref.setValue("Name", jsonObject.optString("Name"));
            appPref.setValue("PhoneNumber", jsonObject.optString("PhoneNumber"));
            appPref.setValue("State", jsonObject.optString("State"));
            appPref.setValue("Zip", jsonObject.optString("Zip"));
            appPref.setValue("AdministratorEmail", jsonObject.optString("AdministratorEmail"));
            appPref.setValue("AdministratorName", jsonObject.optString("AdministratorName"));
            appPref.setValue("AdministratorPhone", jsonObject.optString("AdministratorPhone"));
            appPref.setValue("LogoUrl", jsonObject.optString("LogoURL"));
            appPref.setValue("SiteVersion", jsonObject.optString("SiteVersion"));
            appPref.setValue("LogoResourceToken", jsonObject.optString("LogoResourceToken"));

            // Called after the raw SiteVersion preference is written, and may store a placeholder
            // instead of an empty value under the separate CurrentSiteVersion keys.
            saveCurrentSiteVersion(jsonObject.optString("SiteVersion"));

            onWebServiceRequestProgressUpdate(this, 100);

        } catch (Exception exception) {
            LogUtility.printErrorMessage(CLASS_TAG, exception);
            return exception.getMessage();
        }

        return null;
    }

    /**
     * Pairs are stored under the indexed keys SyncIdentifier_i and SyncUserName_i, for i from 0 to
     * TotalIdentifierUserPairs minus one. The first pair matching the current identifier and user
     * name, compared without regard to case, gets CurrentSiteVersion_i. Errors are logged, not
     * returned, so they never fail the request.
     */
    private void saveCurrentSiteVersion(String currentSiteVersion) {
        try {
            // An empty version is saved as the placeholder DEFAULT VERSION.
            if (Utility.isEmpty(currentSiteVersion))
                currentSiteVersion = "DEFAULT VERSION";

            AppPref appPref = AppPref.getInstance();

            int count = appPref.getIntValue("TotalIdentifierUserPairs", 0);
            String currentIdentifier = appPref.getValue("CurrentSyncIdentifier");
            String currentUserName = appPref.getValue("CurrentSyncUserName");

            for (int i = 0; i < count; i++) {

                String identifier = appPref.getValue(String.format("SyncIdentifier_%d", i));
                String userName = appPref.getValue(String.format("SyncUserName_%d", i));

                if (identifier.equalsIgnoreCase(currentIdentifier) && userName.equalsIgnoreCase(currentUserName)) {
                    appPref.setValue(String.format("CurrentSiteVersion_%d", i), currentSiteVersion);
                    break;
                }
            }

            // Written whether or not a pair matched; with zero stored pairs this is the only key
            // updated.
            appPref.setValue("CurrentSiteVersion", currentSiteVersion);


        } catch (Exception exception) {
            LogUtility.printErrorMessage(CLASS_TAG, exception);
        }
    }
}
