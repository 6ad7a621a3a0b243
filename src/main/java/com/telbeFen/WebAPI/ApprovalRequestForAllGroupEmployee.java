/*
 * Sends one POST that approves, denies, promotes or reclaims the time entries of every employee in
 * a group for a period. The approval type picks both the endpoint and the display name.
 * buildRequestURL adds the period, group and optional reason as query parameters on top of the
 * base URL. Callers set the dates, group, reason and type before the request is built.
 */
package com.telbeFen.WebAPI;

import android.content.Context;
import android.net.Uri;

import com.global.utility.DateConversion;
import com.global.utility.LogUtility;
import com.global.utility.Utility;
import com.telbeFen.AppConstants;
import com.telbeFen.R;

import java.lang.ref.WeakReference;
import java.net.URLEncoder;

/**
 * This class can be used to send request to approve/deny all group employee at once
 */
public class ApprovalRequestForAllGroupEmployee extends WebRequest {
    private static final String CLASS_TAG = "ApprovalRequestForGroupEmployee";

    /**
     * Starts as Approved, but the display name follows the type only once setApprovalType runs.
     */
    private AppConstants.ApprovalType approvalType = AppConstants.ApprovalType.Approved;
    /**
     * Both period bounds are millisecond values passed to DateConversion; they stay 0 until their
     * setters are called.
     */
    private long periodStartDate = 0;
    private long periodEndDate = 0;
    private String requestReason;
    private String groupServerKey;

    public ApprovalRequestForAllGroupEmployee(
            WeakReference<Context> context
    ) {
        super(context);
    }

    public AppConstants.ApprovalType getApprovalType() {
        return approvalType;
    }

    /**
     * The display name set here is the name the request is shown under. A type outside these four
     * leaves the name unchanged.
     */
    public void setApprovalType(AppConstants.ApprovalType approvalType) {
        this.approvalType = approvalType;
        switch (approvalType) {
            case Approved:
                this.setRequestDisplayName("Approve Time Entry");
                break;
            case Deny:
                this.setRequestDisplayName("Deny Time Entry");
                break;
            case Promote:
                this.setRequestDisplayName("Promote Time Entry");
                break;
            case Reclaim:
                this.setRequestDisplayName("Reclaim Time Entry");
                break;
            default:
                break;
        }
    }

    public void setPeriodStartDate(long periodStartDate) {
        this.periodStartDate = periodStartDate;
    }

    public void setPeriodEndDate(long periodEndDate) {
        this.periodEndDate = periodEndDate;
    }

    public void setGroupServerKey(String groupServerKey) {
        this.groupServerKey = groupServerKey;
    }

    public void setRequestReason(String requestReason) {
        this.requestReason = requestReason;
    }

    @Override
    public String getHttpMethod() {
        return "POST";
    }

    @Override
    public String getBaseURL() {
        // Each type maps to its own resource URL; a type not listed returns an empty string.
        switch (approvalType) {
            case Approved:
                return getApplicationContext().getString(R.string.req_approval_request_for_all_group_employee); //Approve Url

            case Deny:
                return getApplicationContext().getString(R.string.req_deny_request_for_all_group_employee); //Deny Url

            case Promote:
                return getApplicationContext().getString(R.string.req_promote_request_for_all_group_employee); //Promote Url

            case Reclaim:
                return getApplicationContext().getString(R.string.req_reclaim_request_for_all_group_employee); //Reclaim Url
        }

        return "";
    }

    @Override
    public Uri.Builder buildRequestURL() {
        Context context =getApplicationContext();
        // Starts from the base class builder, so the parameters below are appended after whatever
        // it already holds.
        Uri.Builder builder = super.buildRequestURL();

        // Both ends of the period are formatted with date and time, then passed through
        // fillTimeChar before being sent.
        String beginDateString = DateConversion.fromLongToString(periodStartDate, "yyyy-MM-dd HH:mm:ss");
        beginDateString = DateConversion.fillTimeChar(beginDateString);

        builder.appendQueryParameter(
                getApplicationContext().getString(R.string.req_key_start_date),
                beginDateString
        );

        String endDateString = DateConversion.fromLongToString(periodEndDate, "yyyy-MM-dd HH:mm:ss");
        endDateString = DateConversion.fillTimeChar(endDateString);
        builder.appendQueryParameter(
                getApplicationContext().getString(R.string.req_key_end_date),
                endDateString
        );

        // Uri.Builder percent-encodes keys and values as it appends them, so the group key and the
        // reason need no encoding here.
        builder.appendQueryParameter(context.getString(R.string.req_key_group), groupServerKey);

        String encodedReason = requestReason;
        // The reason parameter is added only when non-empty. An empty reason leaves
        // it out.
        if (!Utility.isEmpty(encodedReason)) {
            builder.appendQueryParameter("reason", encodedReason);
        }

        return builder;
    }

    private String getRequestReason() {
        if (Utility.isEmpty(requestReason)) {
            return null;
        }
        try {
            return URLEncoder.encode(requestReason, "UTF-8");
        } catch (Exception exception) {
            LogUtility.printErrorMessage(CLASS_TAG, exception);
        }
        return null;
    }
}
