/*
 * Asks the server to start a password reset for an email address. The server host is chosen by an
 * identifier, and the email goes in the query of a PUT. setIdentifier and setEmail must be called
 * before the request runs. parseResponse stores the status number from the JSON reply for
 * getResponse. Request details are never saved.
 */
package com.telbeFen.WebAPI;

import android.content.Context;
import android.net.Uri;

import com.global.synchronization.ServiceRequest;
import com.global.synchronization.ServiceResponse;
import com.global.utility.LogUtility;
import com.global.utility.Utility;
import com.telbeFen.R;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class UpdateUserPassword extends WebRequest {

    @SuppressWarnings("unused")
    private static final String CLASS_TAG = UpdateUserPassword.class.getSimpleName();

    private String identifier;

    private String email;

    /**
     * Holds the reset status, which stays 0 until a non-empty reply is parsed.
     */
    private int response;

    public UpdateUserPassword(WeakReference<Context> context) {

        super(context);

        setRequestDisplayName("Update User Password");
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public void setEmail(String email) {

        this.email = email;
    }

    public int getResponse() {
        return response;
    }

    @Override
    public String getServerURL() {

        String url = getApplicationContext().getString(R.string.server_url);
        // Every occurrence of demo in the configured URL is replaced by identifier, so a URL with
        // demo as its host part ends up with the identifier there. A null identifier makes replace
        // throw.
        return url.replace("demo", identifier);
    }

    @Override
    public String getBaseURL() {

        return getApplicationContext().getString(R.string.url_forgot_password);
    }

    @Override
    public String getHttpMethod() {

        return "PUT";
    }

    @Override
    public Uri.Builder buildRequestURL() {

        Uri.Builder builder = super.buildRequestURL();
        // Uri.Builder encodes the email, so characters such as + or @ arrive intact.
        builder.appendQueryParameter("UserEmail", email);

        return builder;
    }

    @Override
    public String parseResponse(String response) {

    	LogUtility.printDebugMessage(CLASS_TAG, "response => "+ response);
        // A null or empty reply leaves response unchanged and returns null.
        if(!Utility.isEmpty(response)){
            try {

                JSONObject jsonObject = new JSONObject(response);

                // optInt yields -1 when PasswordRequestStatus is missing or not a number.
                this.response = jsonObject.optInt("PasswordRequestStatus", -1);
            } catch (Exception e) {

                LogUtility.printErrorMessage(CLASS_TAG, e);

                // A reply that is not valid JSON returns this fixed error text instead of null.
                return "Failed to get Reset Password Response.";
            }
        }

        return null;
    }

    @Override
	public void saveRequestDetails(final ServiceRequest request, final ServiceResponse serviceResponse, final int retryCount) {

        //This method override for avoid to save the request details in data base
	}
}
