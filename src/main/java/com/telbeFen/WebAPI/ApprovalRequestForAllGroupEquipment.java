/*
 * Sends one POST that approves, denies, promotes or reclaims every equipment time entry of a group
 * for a period, using an XML body. The approval type chooses the endpoint, the display name, the
 * root element and which children the body contains. Deny differs from the rest: its group key
 * goes in the URL query and its body carries only the date range and reason. The other types put
 * the group in the body and add ShouldIncludeChildJobs.
 */
package com.telbeFen.WebAPI;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.global.utility.DateConversion;
import com.global.utility.LogUtility;
import com.global.utility.Utility;
import com.telbeFen.AppConstants;
import com.telbeFen.R;

import java.lang.ref.WeakReference;
import java.net.URLEncoder;

/**
 * This class can be used to send request to approve/deny all group equipment at once
 */
public class ApprovalRequestForAllGroupEquipment extends WebRequest {
    private static final String CLASS_TAG = "ApprovalRequestForAllGroupEquipment";

    private AppConstants.ApprovalType approvalType = AppConstants.ApprovalType.Approved;
    private long periodStartDate = 0;
    private long periodEndDate = 0;
    private String requestReason;
    private String groupServerKey;

    public ApprovalRequestForAllGroupEquipment(
            WeakReference<Context> context
    ) {
        super(context);
    }

    public void setRequestReason(String requestReason) {
        this.requestReason = requestReason;
    }

    public AppConstants.ApprovalType getApprovalType() {
        return approvalType;
    }

    /**
     * Sets the type and its display name. Call it before the request is built, because getBaseURL,
     * buildRequestURL and buildRequestBody all branch on the type.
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

    @Override
    public String getHttpMethod() {
        return "POST";
    }

    @Override
    public String getBaseURL() {
        // Each type maps to its own resource URL; a type not listed returns an empty string.
        switch (approvalType) {
            case Approved:
                return getApplicationContext().getString(R.string.req_approval_request_for_all_group_equipment); //Approve Url

            case Deny:
                return getApplicationContext().getString(R.string.req_deny_request_for_all_group_equipment); //Deny Url

            case Promote:
                return getApplicationContext().getString(R.string.req_promote_request_for_all_group_equipment); //Promote Url

            case Reclaim:
                return getApplicationContext().getString(R.string.req_reclaim_request_for_all_group_equipment); //Reclaim Url
        }

        return "";
    }

    @Override
    public Uri.Builder buildRequestURL() {
        Context context =getApplicationContext();
        Uri.Builder builder = super.buildRequestURL();
        // Only Deny puts the group in the query string; the other types send it as PayrollGroupId
        // in the body.
        if (AppConstants.ApprovalType.Deny == approvalType) {
            builder.appendQueryParameter(context.getString(R.string.req_key_group), groupServerKey);
        }

        return builder;
    }

    @Override
    public StringBuilder buildRequestBody() {
        StringBuilder body = new StringBuilder();

        // The date range holds dates only, written End first and then Start, each in the shared
        // namespace.
        String content = String.format("<DateRange>%s</DateRange>",
            String.format("<End xmlns=\"http://schemas.hh2.com/\">%s</End>",
                    DateConversion.fromLongToString(periodEndDate, "yyyy-MM-dd")
            )
            .concat(
                    String.format("<Start xmlns=\"http://schemas.hh2.com/\">%s</Start>",
                            DateConversion.fromLongToString(periodStartDate, "yyyy-MM-dd")
                    )
            )
        );
        // Resulting child order: DateRange, then PayrollGroupId unless Deny, Reason unless
        // Approved, and ShouldIncludeChildJobs unless Deny. For Deny this is DateRange then
        // Reason; for Approved it is DateRange, PayrollGroupId, ShouldIncludeChildJobs.
        if (AppConstants.ApprovalType.Deny != approvalType) {
            content = content.concat(String.format("<PayrollGroupId>%s</PayrollGroupId>", groupServerKey));
        }
        if (AppConstants.ApprovalType.Approved != approvalType) {
            // For every type except Approved, the Reason element is always present; it is empty
            // when no reason is set or encoding fails.
            String requestReason = getRequestReason();
            content = content.concat(
                    String.format("<Reason>%s</Reason>", requestReason == null ? "" : requestReason)
            );
        }
        if (AppConstants.ApprovalType.Deny != approvalType) {
            content = content.concat("<ShouldIncludeChildJobs>true</ShouldIncludeChildJobs>");
        }

        String requestData = content;
        // Picks the root element for the type. A type not listed leaves the children unwrapped.
        switch (approvalType) {
            case Approved:
                requestData = String.format("<ApproveSummaryRequest xmlns=\"http://schemas.hh2.com/payroll/approval/equipment/\">%s</ApproveSummaryRequest>", content);
                break;

            case Deny:
                requestData = String.format("<DenyUnitsRequest xmlns=\"http://schemas.hh2.com/payroll/approval/equipment/\">%s</DenyUnitsRequest>", content);
                break;

            case Promote:
                requestData = String.format("<PromoteSummaryRequest xmlns=\"http://schemas.hh2.com/payroll/approval/equipment/\">%s</PromoteSummaryRequest>", content);
                break;

            case Reclaim:
                requestData = String.format("<ReclaimSummaryRequest xmlns=\"http://schemas.hh2.com/payroll/approval/equipment/\">%s</ReclaimSummaryRequest>", content);
                break;

            default:
                break;
        }
        body.append(requestData);

        return body;
    }

    /**
     * Returns the reason HTML-escaped, so that characters such as & and < cannot break the XML;
     * for example A&B becomes A&amp;B. Returns null when the reason is empty or on error.
     */
    private String getRequestReason() {
        if (Utility.isEmpty(requestReason)) {
            return null;
        }
        try {
            return TextUtils.htmlEncode(requestReason);
        } catch (Exception exception) {
            LogUtility.printErrorMessage(CLASS_TAG, exception);
        }
        return null;
    }
}
