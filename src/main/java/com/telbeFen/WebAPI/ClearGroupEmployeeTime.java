/*
 * Sends a DELETE request that clears one employee's time within a group over a date range. Every
 * value is passed as a query parameter on the delete-group-employee-time base path, and the
 * request has no body.
 */
package com.telbeFen.WebAPI;

import android.content.Context;
import android.net.Uri;

import com.global.utility.DateConversion;
import com.telbeFen.R;

import java.lang.ref.WeakReference;

public class ClearGroupEmployeeTime extends WebRequest {

    private static final String CLASS_TAG = ClearGroupEmployeeTime.class
            .getSimpleName();

    /**
     * Both bounds are longs that DateConversion turns into MM-dd-yyyy text when the URL is built;
     * an unset bound stays 0 and is still sent.
     */
    private long startDate;
    private long endTime;
    private String employeeServerKey;
    private String groupServerKey;

    public ClearGroupEmployeeTime(WeakReference<Context> context) {
        super(context);
    }

    public void setStartDate(long startDate) {
        this.startDate = startDate;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setEmployeeServerKey(String employeeServerKey) {
        this.employeeServerKey = employeeServerKey;
    }

    public void setGroupServerKey(String groupServerKey) {
        this.groupServerKey = groupServerKey;
    }

    @Override
    public java.lang.String getBaseURL() {
        return getApplicationContext().getString(
                R.string.req_delete_group_employee_time);
    }

    @Override
    public Uri.Builder buildRequestURL() {

        // Starts from the base request URL and appends four query parameters, with names read from
        // string resources: start date, end date, employee key and group key, in that order.
        final Uri.Builder builder = super.buildRequestURL();

        builder.appendQueryParameter(
                getApplicationContext().getString(R.string.req_key_start_date),
                DateConversion.fromLongToString(startDate,
                        "MM-dd-yyyy"));
        builder.appendQueryParameter(
                getApplicationContext().getString(R.string.req_key_end_date),
                DateConversion.fromLongToString(endTime,
                        "MM-dd-yyyy"));

        // The keys are appended exactly as given, and Uri.Builder encodes them into the query
        // string.
        builder.appendQueryParameter(
                getApplicationContext().getString(R.string.req_key_employee),
                employeeServerKey);
        builder.appendQueryParameter(
                getApplicationContext().getString(R.string.req_key_group),
                groupServerKey);

        return builder;

    }

    @Override
    public java.lang.String getHttpMethod() {
        return "DELETE";
    }
}
