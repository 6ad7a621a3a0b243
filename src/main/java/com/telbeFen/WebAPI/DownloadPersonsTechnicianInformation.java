/*
 * Sends a POST asking the server for employee and technician data, then links each local employee
 * to its technician. buildRequestURL adds the take count as a query parameter, and
 * buildRequestBody sends flags that select employee and technician data. parseResponse walks the
 * returned array, sets or clears each employee's technician, and saves the employee. Progress is
 * reported after each record and once more at 100.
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

public class DownloadPersonsTechnicianInformation extends WebRequest {
    private static final String CLASS_TAG = DownloadPersonsTechnicianInformation.class.getSimpleName();

    /**
     * Sent as the take query parameter; it stays 0 unless setTake is called.
     */
    private int take = 0;

    // region Constructors
    public DownloadPersonsTechnicianInformation(WeakReference<Context> context) {
        super(context);
        this.setRequestDisplayName("Persons Tech Info");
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
        return getApplicationContext().getString(R.string.req_downloadPersons_technician_information_handler);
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

            // Employee and technician flags are true; contact and user flags are false. If
            // building the JSON throws, the error is logged and an empty body is returned.
            jsonObject.put(context.getString(R.string.req_key_should_require_employee), true);
            jsonObject.put(context.getString(R.string.req_key_should_require_contact), false);
            jsonObject.put(context.getString(R.string.req_key_should_require_technician), true);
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
        String strTechnicianServerKey = null, strEmployeeServerKey = null;

        try {
            session = DaoHelper.getInstance();

            JSONArray dataArray = new JSONArray(strResponse);

            int totalRecords = dataArray.length();

            // Get technician info for each person
            for (int i = 0, progressDone = 0; i < dataArray.length(); i++) {
                JSONObject data = dataArray.getJSONObject(i);

                // optString gives "" for a missing key. Such records are skipped, but they still
                // advance progress.
                strEmployeeServerKey = data.optString("EmployeeId");

                if(!Utility.isEmpty(strEmployeeServerKey)) {
                    // Get employee using employee server key (for technician)
                    employee = session.getEmployee(strEmployeeServerKey);

                    strTechnicianServerKey = data.optString("TechnicianId");
                    // With no technician id, the link is cleared by setting the technician id to
                    // 0. Otherwise the technician is looked up by its server key. Unlike contacts,
                    // no technician server key is stored on the employee.
                    if (Utility.isEmpty(strTechnicianServerKey)) {
                        employee.setTechnicianId(0L);
                    } else {
                        // set value for employee -> technician
                        employee.setTechnician(session.getTechnician(strTechnicianServerKey));
                    }

                    // save employee
                    employee.save();
                }

                progressDone++;
                // Progress is an integer percent: with 4 records this reports 25, 50, 75, 100. The
                // division only happens inside the loop, so an empty array cannot divide by zero.
                onWebServiceRequestProgressUpdate(this, progressDone * 100 / totalRecords);
            }

            // Ensures 100 is reported even when the array is empty.
            onWebServiceRequestProgressUpdate(this, 100);

        } catch (Exception e) {
            LogUtility.printErrorMessage(CLASS_TAG, e);
            // On failure the exception message is returned, and employees already saved keep their
            // changes. null means success.
            return e.getMessage();
        }

        return null;
    }

    // endregion
}
