package com.telbeFen.WebAPI;

import android.content.Context;
import android.net.Uri;

import com.global.synchronization.IWebServiceRequestCallback;
import com.global.synchronization.ServiceResponse;
import com.global.utility.Utility;
import com.telbeFen.AppConstants;
import com.telbeFen.HelperEntities.ApprovalRequestData;
import com.telbeFen.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Sends approval actions for single employees in a group, one POST per queued ApprovalRequestData
 * record. buildRequestURL reads the first record for the period, group, employee and optional
 * reason query parameters. After a success, onResponseReceived drops that record and starts the
 * next request, so records go out in the order added. The first error stops the chain and leaves
 * the failed record and the rest in the list. One approval type, shared by all records, selects
 * the endpoint and the display name.
 */
public class ApprovalRequestForGroupEmployee extends WebRequest {
    private static final String CLASS_TAG = "ApprovalRequestForGroupEmployee";

    /**
     * Queue of records still to send; the head is the one in flight.
     */
    private List<ApprovalRequestData> approvalRequestDataList;
    private AppConstants.ApprovalType approvalType = AppConstants.ApprovalType.Approved;

    public ApprovalRequestForGroupEmployee(
        WeakReference<Context> context
    ) {
        super(context);
        approvalRequestDataList = new ArrayList<ApprovalRequestData>();
    }

    public AppConstants.ApprovalType getApprovalType() {
        return approvalType;
    }

    /**
     * Applies to every record queued in this request. Each listed type sets its own display name;
     * other values leave the name unchanged.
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

    @Override
    public String getHttpMethod() {
        return "POST";
    }

    @Override
    public String getBaseURL() {
        // A type not listed returns an empty string.
        switch (approvalType) {
            case Approved:
                return getApplicationContext().getString(R.string.approval_request_for_group_employee); //Approve Url

            case Deny:
                return getApplicationContext().getString(R.string.deny_request_for_group_employee); //Deny Url

            case Promote:
                return getApplicationContext().getString(R.string.promote_request_for_group_employee); //Promote Url

            case Reclaim:
                return getApplicationContext().getString(R.string.reclaim_request_for_group_employee); //Reclaim Url
        }

        return "";
    }

    @Override
    public Uri.Builder buildRequestURL() {
        Context context =getApplicationContext();
        Uri.Builder builder = super.buildRequestURL();

        // With no records, the base URL is sent without any of these query parameters.
        if (!approvalRequestDataList.isEmpty()) {
            ApprovalRequestData approvalRequestData = approvalRequestDataList.get(0);
            // The period dates are strings already formatted by the record and are passed on as
            // they are. Uri.Builder encodes each value as it appends it.
            builder.appendQueryParameter(
                context.getString(R.string.req_key_start_date),
                approvalRequestData.getPeriodStartDate()
            );

            builder.appendQueryParameter(
                context.getString(R.string.req_key_end_date),
                approvalRequestData.getPeriodEndDate()
            );

            builder.appendQueryParameter(
                context.getString(R.string.req_key_group),
                approvalRequestData.getGroupServerKey()
            );

            builder.appendQueryParameter(
                context.getString(R.string.req_key_employee),
                approvalRequestData.getEmployeeServerKey()
            );

            String requestReason = approvalRequestData.getRequestReason();
            // An empty or missing reason leaves the reason parameter out entirely.
            if (!Utility.isEmpty(requestReason)) {
                builder.appendQueryParameter(
                        "reason",
                        requestReason
                );
            }
        }

        return builder;
    }

    public void addRecord(ApprovalRequestData record) {
        // Records equal to one already queued are ignored, so each is sent once.
        if (!approvalRequestDataList.contains(record)) {
            approvalRequestDataList.add(record);
        }
    }

    /**
     * Removes the first record equal to data; a record not in the list leaves the list unchanged.
     */
    public void removeRecord(ApprovalRequestData data) {
        if (!approvalRequestDataList.isEmpty()) {
            approvalRequestDataList.remove(data);
        }
    }

    @Override
    public void onResponseReceived(ServiceResponse response) {
        // If the delegate is gone, no callback is made and the queue stays as it is.
        if (!isServiceDelegateLive()) {
            return;
        }
        if (isSessionExpire()) {
            response.setErrorMsg("SESSION EXPIRE");
        }

        IWebServiceRequestCallback serviceRequestCallback = getWebRequestServiceDelegate();
        String errorMsg = response.getErrorMsg();
        if (!Utility.isEmpty(errorMsg)) {
            serviceRequestCallback.onWebRequestFailure(this, null, errorMsg);
        } else {
            if (!approvalRequestDataList.isEmpty()) {
                // Drops the head record that was just confirmed. Because addRecord rejects
                // duplicates, the first match is the record at index 0.
                removeRecord(approvalRequestDataList.get(0));
            }
            if (approvalRequestDataList.isEmpty()) {
                serviceRequestCallback.onWebRequestSuccess(this, null);
            } else {
                // Builds and sends the next request from the new head record.
                initWebRequest();
            }
        }
    }
}
