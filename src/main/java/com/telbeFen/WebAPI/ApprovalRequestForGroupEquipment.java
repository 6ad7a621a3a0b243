/*
 * Sends approval actions on group equipment time to the server, one queued record per request.
 * Callers choose the action with setApprovalType, which also sets the display name, and queue
 * records with addRecord. getBaseURL, buildRequestURL and buildRequestBody all read the chosen
 * action and only the first queued record. After each error-free response, onResponseReceived
 * drops that first record and starts another round, so the queue is worked off from its head until
 * it is empty and success is reported once. Any error, including an expired session, ends the run
 * and leaves the unsent records in the queue.
 */
package com.telbeFen.WebAPI;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.global.synchronization.IWebServiceRequestCallback;
import com.global.synchronization.ServiceResponse;
import com.global.utility.Utility;
import com.telbeFen.AppConstants;
import com.telbeFen.HelperEntities.ApprovalRequestData;
import com.telbeFen.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ApprovalRequestForGroupEquipment extends WebRequest
{
    private static final String CLASS_TAG = ApprovalRequestForGroupEquipment.class.getSimpleName();
    /**
     * Defaults to Approved, but this class only sets a display name inside setApprovalType, so
     * leaving the default never sets one here.
     */
    private AppConstants.ApprovalType approvalType = AppConstants.ApprovalType.Approved;
    /**
     * Element 0 is the record the current request describes. addRecord keeps equal records out.
     */
    private List<ApprovalRequestData> approvalRequestDataList = new ArrayList<ApprovalRequestData>();

    public ApprovalRequestForGroupEquipment(WeakReference<Context> context)
    {
        super(context);
    }

    public AppConstants.ApprovalType getApprovalType()
    {
        return approvalType;
    }

    public void setApprovalType(AppConstants.ApprovalType approvalType)
    {
        this.approvalType = approvalType;
        // Gives each action its display name. Deny, the last case, needs no break.
        switch (approvalType)
        {
            case Approved:
                setRequestDisplayName("Approve Time Entry");
                break;
            case Reclaim:
                setRequestDisplayName("Reclaim Time Entry");
                break;
            case Promote:
                setRequestDisplayName("Promote Time Entry");
                break;
            case Deny:
                setRequestDisplayName("Deny Time Entry");
        }
    }

    @Override
    public String getBaseURL()
    {
        // Picks the endpoint string resource for the action. Any value outside the four cases
        // gives an empty base URL.
        switch (approvalType)
        {
            case Approved:
                return getApplicationContext().getString(R.string.approval_request_for_group_equipment);

            case Reclaim:
                return getApplicationContext().getString(R.string.reclaim_request_for_group_equipment);

            case Promote:
                return getApplicationContext().getString(R.string.promote_request_for_group_equipment);

            case Deny:
                return getApplicationContext().getString(R.string.deny_request_for_group_equipment);

            default:
                return "";
        }
    }

    @Override
    public String getHttpMethod()
    {
        return "POST";
    }

    @Override
    public Uri.Builder buildRequestURL()
    {
        Context context = this.getApplicationContext();
        Uri.Builder urlBuilder = super.buildRequestURL();

        // With an empty queue the URL gets no group or equipment parameters.
        if (!approvalRequestDataList.isEmpty())
        {
            ApprovalRequestData approvalRequestData = approvalRequestDataList.get(0);
            urlBuilder.appendQueryParameter(context.getString(R.string.req_key_group), approvalRequestData.getGroupServerKey());
            urlBuilder.appendQueryParameter(context.getString(R.string.req_key_equipment), approvalRequestData.getEmployeeServerKey());
        }

        return urlBuilder;
    }

    @Override
    public StringBuilder buildRequestBody()
    {
        StringBuilder XML = new StringBuilder();
        String header = "";
        String elements = "";

        if (!approvalRequestDataList.isEmpty())
        {
            ApprovalRequestData approvalRequestData = approvalRequestDataList.get(0);

            // DateRange lists End before Start, each in its own namespace, and uses the record's
            // period values exactly as the getters return them.
            elements += String.format("<DateRange>%s</DateRange>",
                    String.format("<End xmlns=\"http://schemas.hh2.com/\">%s</End>", approvalRequestData
                            .getPeriodEndDate()) + String.format(
                            "<Start xmlns=\"http://schemas.hh2.com/\">%s</Start>", approvalRequestData.getPeriodStartDate()));

            String _reason = approvalRequestData.getRequestReason();

            // A null reason becomes empty, so a Reason element is always sent, as
            // <Reason></Reason> when there is no text.
            if (_reason == null)
            {
                _reason = "";
            }
            // htmlEncode escapes characters such as < and &, so free-text reasons cannot break the
            // XML.
            elements += String.format("<Reason>%s</Reason>", TextUtils.htmlEncode(_reason));
            // The root element name follows the action, and all four actions share the same
            // equipment approval namespace.
            switch (approvalType)
            {
                case Approved:
                    header = "ApproveUnitsRequest";
                    break;
                case Reclaim:
                    header = "ReclaimUnitsRequest";
                    break;
                case Promote:
                    header = "PromoteUnitsRequest";
                    break;
                case Deny:
                    header = "DenyUnitsRequest";
                    break;
            }
            header = String.format("<%s xmlns=\"http://schemas.hh2.com/payroll/approval/equipment/\">%s</%s>",
                    header, elements, header);
            XML.append(header);
        }
        // An empty queue yields an empty body.
        return XML;
    }

    public void addRecord(ApprovalRequestData approvalRequestData)
    {
        // contains compares with equals, so adding an equal record twice sends it only once.
        if (! approvalRequestDataList.contains(approvalRequestData))
        {
            approvalRequestDataList.add(approvalRequestData);
        }
    }

    public void removeRecord(ApprovalRequestData approvalRequestData)
    {
        // remove drops the first element equal to the argument.
        if (!approvalRequestDataList.isEmpty())
        {
            approvalRequestDataList.remove(approvalRequestData);
        }
    }

    @Override
    public void onResponseReceived(ServiceResponse serviceResponse)
    {
        // If the delegate is gone, the response is dropped with no callback and the queue stays as
        // it is.
        if (!isServiceDelegateLive())
        {
            return;
        }
        // An expired session is turned into an error message so that it takes the failure branch
        // below.
        if (isSessionExpire())
        {
            serviceResponse.setErrorMsg("SESSION EXPIRE");
        }
        IWebServiceRequestCallback webServiceDelegate = getWebRequestServiceDelegate();
        String errorMsg = serviceResponse.getErrorMsg();

        if (!Utility.isEmpty(errorMsg))
        {
            webServiceDelegate.onWebRequestFailure(this, null, errorMsg);
        }
        else
        {
            // One record is sent per request; resend until every record is processed
            if (!approvalRequestDataList.isEmpty())
            {
                // This removes the record just sent. For example, three queued records produce
                // three requests, and only the third error-free response calls
                // onWebRequestSuccess.
                removeRecord(approvalRequestDataList.get(0));
            }

            if (approvalRequestDataList.isEmpty())
            {
                webServiceDelegate.onWebRequestSuccess(this, null);
            }
            else
            {
                // Because the builders read element 0, the next round describes the record that is
                // now first.
                initWebRequest();
            }
        }
    }
}
