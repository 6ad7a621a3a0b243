/*
 * Sends a POST asking the server for employee and contact data, then links each local employee to
 * its contact. buildRequestURL adds the take count as a query parameter, and buildRequestBody
 * sends flags that select employee and contact data. parseResponse walks the returned array, sets
 * each employee's contact server key and contact, and saves the employee. Progress is reported
 * after each record and once more at 100.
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

public class DownloadPersonsContactInformation extends WebRequest {
    private static final String CLASS_TAG = DownloadPersonsContactInformation.class.getSimpleName();

    /**
     * Sent as the take query parameter; it stays 0 unless setTake is called.
     */
    private int take = 0;

    // region Constructors
    public DownloadPersonsContactInformation(WeakReference<Context> context) {
        super(context);
        this.setRequestDisplayName("Persons Contact Info");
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
        return getApplicationContext().getString(R.string.req_downloadPersons_information_handler);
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

            // Employee and contact flags are true; technician and user flags are false. If
            // building the JSON throws, the error is logged and an empty body is returned.
            jsonObject.put(context.getString(R.string.req_key_should_require_employee), true);
            jsonObject.put(context.getString(R.string.req_key_should_require_contact), true);
            jsonObject.put(context.getString(R.string.req_key_should_require_technician), false);
            jsonObject.put(context.getString(R.string.req_key_should_require_user), false);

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
        String strContactServerKey = null, strEmployeeServerKey = null;

        try {
            session = DaoHelper.getInstance();

            JSONArray dataArray = new JSONArray(strResponse);

            int totalRecords = dataArray.length();

            // Get contact info for each person
            for (int i = 0, progressDone = 0; i < dataArray.length(); i++) {
                JSONObject data = dataArray.getJSONObject(i);

                // optString gives "" for a missing key. Records without an employee id are skipped
                // but still counted in progress.
                strEmployeeServerKey = data.optString("EmployeeId");

                if(!Utility.isEmpty(strEmployeeServerKey)) {
                    // get employee using employee server key (for contact)
                    employee = session.getEmployee(strEmployeeServerKey);

                    strContactServerKey = data.optString("ContactId");
                    // The contact server key is stored even when it is empty.
                    employee.setContactServerKey(strContactServerKey);

                    // With no contact id, the link is cleared by setting the contact id to 0.
                    // Otherwise the contact is looked up by its server key.
                    if (Utility.isEmpty(strContactServerKey)) {
                        employee.setContactId(0L);
                    } else {
                        // set value for employee -> contact
                        employee.setContact(session.getContact(strContactServerKey));
                    }

                    // save employee
                    employee.save();
                }

                progressDone++;
                // Progress is an integer percent: with 3 records this reports 33, 66, then 100.
                // The loop body only runs when totalRecords is above 0, so it never divides by
                // zero.
                onWebServiceRequestProgressUpdate(this, progressDone * 100 / totalRecords);
            }

            // Also covers an empty array, where the loop reports nothing.
            onWebServiceRequestProgressUpdate(this, 100);

        } catch (Exception e) {
            LogUtility.printErrorMessage(CLASS_TAG, e);
            // On failure the exception message is returned, and employees saved before the failure
            // stay saved. null means success.
            return e.getMessage();
        }

        return null;
    }

    // endregion
}
