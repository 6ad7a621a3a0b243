/*
 * Requests a resource token from the server with POST. The token is kept for getResourceToken and
 * stored in AppPref under one of two keys, chosen by whether it is meant for employee photos.
 */
package com.telbeFen.WebAPI;

import android.content.Context;

import com.global.utility.LogUtility;
import com.global.utility.Utility;
import com.telbeFen.AppPref;
import com.telbeFen.R;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class GetResourceToken extends WebRequest {

    private static final String CLASS_TAG = GetResourceToken.class.getSimpleName();
    private static final String RESPONSE_TAG_TOKEN = "Token";

    /**
     * Stays null until a non-empty response is parsed; optString gives an empty string when the
     * Token key is missing, and that empty value is still stored.
     */
    private String resourceToken = null;
    private boolean resourceTokenForEmployee = false;

    public GetResourceToken(WeakReference<Context> contextRef) {
        super(contextRef);
        setRequestDisplayName("Resource Token");
    }

    public void setResourceTokenForEmployee(boolean resourceTokenForEmployee) {
        this.resourceTokenForEmployee = resourceTokenForEmployee;
    }

    public String getResourceToken() {
        return resourceToken;
    }

    @Override
    public String getBaseURL() {
        return getApplicationContext().getString(R.string.req_get_resource_token);
    }

    @Override
    public String parseResponse(String result) {
        try {
            if (!Utility.isEmpty(result)) {
                JSONObject json = new JSONObject(result);
                resourceToken = json.optString(RESPONSE_TAG_TOKEN);

                if (resourceTokenForEmployee) {
                    AppPref.getInstance().setValue("EmployeePhotoResourceToken", resourceToken);
                } else {
                    AppPref.getInstance().setValue("ResourceToken", resourceToken);
                }
            }
        } catch (Exception exe) {
            LogUtility.printErrorMessage(CLASS_TAG, exe);
        }
        // Always returns null; a malformed response is only logged and leaves both the field and
        // the stored preferences as they were.
        return null;
    }

    @Override
    public String getHttpMethod() {
        return "POST";
    }

}
