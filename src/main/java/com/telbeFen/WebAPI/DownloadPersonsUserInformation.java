/*
 * Sends a POST asking the server for employee and user data, then links each local employee to its
 * user. buildRequestURL adds the take count as a query parameter, and buildRequestBody sends flags
 * that select employee and user data. parseResponse walks the returned array, sets or clears each
 * employee's user, and saves the employee. Progress is reported after each record and once more at
 * 100.
 */
package com.telbeFen.WebAPI;

import android.content.Context;
import android.net.Uri;

import com.global.utility.LogUtility;
import com.global.utility.Utility;
import com.telbeFen.Database.DaoHelper;
import com.telbeFen.Database.Employee;
import com.telbeFen.R;

import java.lang.ref.WeakReference;

import org.json.JSONArray;
import org.json.JSONObject;

public class DownloadPersonsUserInformation extends WebRequest {
    private static final String CLASS_TAG = DownloadPersonsUserInformation.class.getSimpleName();

    /**
     * Sent as the take query parameter; it stays 0 unless setTake is called.
     */
    private int take = 0;

    // region Constructors
    public DownloadPersonsUserInformation(WeakReference<Context> context) {
        super(context);
        this.setRequestDisplayName("Persons User Info");
    }
    // endregion

    // region Public Methods
    public void setTake(int take) {
        this.take = take;
    }
    // endregion

    // region Overrides
    @Override
    public String getBaseURL() {
        return getApplicationContext().getString(R.string.req_downloadPersons_user_information_handler);
    }


    @Override
    public Uri.Builder buildRequestURL() {
        Uri.Builder urlBuilder =  super.buildRequestURL();

        urlBuilder.appendQueryParameter(getApplicationContext().getString(R.string.req_key_take), String.valueOf(take));

        return urlBuilder;
    }

    // request body is sent as JSON
    @Override
    protected void setHTTPHeaders() {
        replaceHttpHeader("Content-Type", "application/json");
    }

    @Override
    public String getHttpMethod() {
        return "POST";
    }

    @Override
    public StringBuilder buildRequestBody() {
        StringBuilder requestBody = new StringBuilder();
        Context context;
        JSONObject jsonObject;

        try {
            context = getApplicationContext();
            jsonObject = new JSONObject();

            // Employee and user flags are true; contact and technician flags are false. If
            // building the JSON throws, the error is logged and an empty body is returned.
            jsonObject.put(context.getString(R.string.req_key_should_require_employee), true);
            jsonObject.put(context.getString(R.string.req_key_should_require_contact), false);
            jsonObject.put(context.getString(R.string.req_key_should_require_technician), false);
            jsonObject.put(context.getString(R.string.req_key_should_require_user), true);

            requestBody.append(jsonObject);

        } catch (Exception e) {
            LogUtility.printErrorMessage(CLASS_TAG, e);
        }

        return requestBody;
    }

    @Override
    public String parseResponse(String strResponse) {
        DaoHelper session;
        Employee employee;
        String strUserServerKey = null, strEmployeeServerKey = null;

        try {
            session = DaoHelper.getInstance();

            JSONArray dataArray = new JSONArray(strResponse);

            int totalRecords = dataArray.length();

            // Get user info for each person
            for (int i = 0, progressDone = 0; i < dataArray.length(); i++) {
                JSONObject data = dataArray.getJSONObject(i);

                // optString gives "" for a missing key. Such records are skipped, but they still
                // count toward progress.
                strEmployeeServerKey = data.optString("EmployeeId");

                if(!Utility.isEmpty(strEmployeeServerKey)) {
                    // Get employee using employee server key (for user)
                    employee = session.getEmployee(strEmployeeServerKey);

                    strUserServerKey = data.optString("UserId");
                    // With no user id, the link is cleared by setting the user id to 0. Otherwise
                    // the user is looked up by its server key.
                    if (Utility.isEmpty(strUserServerKey))
                        employee.setUserId(0L);
                    else {
                        //set value for employee -> User
                        employee.setUser(session.getUser(strUserServerKey));
                    }

                    // save employee
                    employee.save();
                }

                progressDone++;
                // Progress is an integer percent: with 3 records this reports 33, 66, 100. The
                // loop body never runs for an empty array, so it never divides by zero.
                onWebServiceRequestProgressUpdate(this, progressDone * 100 / totalRecords);
            }

            // Guarantees a final 100, including for an empty array.
            onWebServiceRequestProgressUpdate(this, 100);
        } catch (Exception e) {
            LogUtility.printErrorMessage(CLASS_TAG, e);
            // On failure the exception message is returned, and earlier saves stay in place. null
            // means success.
            return e.getMessage();
        }

        return null;
    }

    // endregion
}
