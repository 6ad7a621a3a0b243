/*
 * Sends a DELETE request that clears a whole group's time for a date range. The range and the
 * group key are given as query parameters on the delete-group-time base path.
 */
package com.telbeFen.WebAPI;

import android.content.Context;
import android.net.Uri;

import com.global.utility.DateConversion;
import com.telbeFen.R;

import java.lang.ref.WeakReference;

public class ClearGroupTime extends WebRequest {

    private static final String CLASS_TAG = ClearGroupTime.class.getSimpleName();
    private String groupServerKey;
    /**
     * Both default to 0 and are formatted as MM-dd-yyyy in buildRequestURL, whether or not they
     * were set.
     */
    private long startDate, endTime;

    public ClearGroupTime(WeakReference<Context> context) {
        super(context);
    }

    public void setStartDate(long startDate) {
        this.startDate = startDate;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setGroupServerKey(String groupServerKey) {
        this.groupServerKey = groupServerKey;
    }

    @Override
    public java.lang.String getBaseURL() {
        return getApplicationContext().getString(
                R.string.req_delete_group_time);
    }

    @Override
    public Uri.Builder buildRequestURL() {
        // Builds the same query as ClearGroupEmployeeTime minus the employee parameter: start
        // date, end date, then group key, each parameter name read from string resources.
        final Uri.Builder builder = super.buildRequestURL();

        builder.appendQueryParameter(getApplicationContext().getString(R.string.req_key_start_date), DateConversion.fromLongToString(startDate, "MM-dd-yyyy"));
        builder.appendQueryParameter(getApplicationContext().getString(R.string.req_key_end_date), DateConversion.fromLongToString(endTime, "MM-dd-yyyy"));
        builder.appendQueryParameter(getApplicationContext().getString(R.string.req_key_group), groupServerKey);

        return builder;
    }

    @Override
    public java.lang.String getHttpMethod() {
        return "DELETE";
    }
}
