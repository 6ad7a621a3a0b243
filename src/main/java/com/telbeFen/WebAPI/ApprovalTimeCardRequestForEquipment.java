/*
 * Sends an approval action for equipment time in the current group, one piece of equipment per
 * request. The body carries one equipment time card's coding and the period date range. The dates
 * are copied from RemotePayrollHelper's current period at construction and can be overridden by
 * the setters, while the group key is read from the helper each time the URL is built.
 * setEquipmentList and setTimeCard must be called before the request runs. Each error-free
 * response drops the first equipment and starts another round until the list is empty, when
 * success is reported once; an error ends the run.
 */
package com.telbeFen.WebAPI;

import android.content.Context;
import android.net.Uri;

import com.global.synchronization.IWebServiceRequestCallback;
import com.global.synchronization.ServiceResponse;
import com.global.utility.DateConversion;
import com.global.utility.LogUtility;
import com.global.utility.Utility;
import com.telbeFen.AppConstants;
import com.telbeFen.Database.Equipment;
import com.telbeFen.Database.EquipmentTimeCard;
import com.telbeFen.Helper.RemotePayrollHelper;
import com.telbeFen.R;

import java.lang.ref.WeakReference;
import java.util.List;

public class ApprovalTimeCardRequestForEquipment extends WebRequest
{
    private static final String CLASS_TAG = ApprovalTimeCardRequestForEquipment.class.getSimpleName();
    private AppConstants.ApprovalType approvalType = AppConstants.ApprovalType.Approved;
    private EquipmentTimeCard timeCard;
    /**
     * The list is held by reference, so the removals in onResponseReceived also change the
     * caller's list.
     */
    private List<Equipment> equipmentList;
    private long startDate = 0;
    private long endDate = 0;


    public ApprovalTimeCardRequestForEquipment(WeakReference<Context> context)
    {
        super(context);

        this.startDate = RemotePayrollHelper.getInstance().getPeriodStartDate();
        this.endDate = RemotePayrollHelper.getInstance().getPeriodEndDate();
    }

    public void setEndDate(long endDate)
    {
        this.endDate = endDate;
    }

    public void setStartDate(long startDate)
    {
        this.startDate = startDate;
    }

    public void setTimeCard(EquipmentTimeCard timeCard)
    {
        this.timeCard = timeCard;
    }

    public void setApprovalType(AppConstants.ApprovalType approvalType)
    {
        this.approvalType = approvalType;
    }

    public void setEquipmentList(List<Equipment> equipmentList)
    {
        this.equipmentList = equipmentList;
    }

    @Override
    public String getHttpMethod()
    {
        return "POST";
    }

    @Override
    public String getBaseURL()
    {
        // Any action outside the four cases falls through to the empty string below.
        switch (approvalType)
        {
            case Approved:
                return getApplicationContext().getString(R.string.req_approve_equipment_time);

            case Reclaim:
                return getApplicationContext().getString(R.string.req_reclaim_equipment_time);

            case Promote:
                return getApplicationContext().getString(R.string.req_promote_equipment_time);

            case Deny:
                return getApplicationContext().getString(R.string.req_deny_equipment_time);
        }

        return "";
    }

    @Override
    public Uri.Builder buildRequestURL()
    {
        Uri.Builder urlBuilder = null;
        try
        {
            Context context = this.getApplicationContext();
            urlBuilder = super.buildRequestURL();
            // An empty or unset list throws here. The error is logged, and the URL is returned
            // without the group or equipment parameters.
            Equipment equipment = equipmentList.get(0);

            urlBuilder.appendQueryParameter(context.getString(R.string.req_key_group), RemotePayrollHelper.getInstance()
                    .getGroupServerKey());
            urlBuilder.appendQueryParameter(context.getString(R.string.req_key_equipment), equipment.getServerKey());
        }
        catch (Exception e)
        {
            LogUtility.printErrorMessage(CLASS_TAG, e);
        }
        return urlBuilder;
    }

    @Override
    public StringBuilder buildRequestBody()
    {
        StringBuilder XML = new StringBuilder();

        try
        {
            String header = "";
            String coding = "";
            String dateRange = "";

            // The root element name follows the action.
            switch (approvalType)
            {
                case Approved:
                    header = "ApproveCodedUnitsRequest";
                    break;
                case Reclaim:
                    header = "ReclaimCodedUnitsRequest";
                    break;
                case Promote:
                    header = "PromoteCodedUnitsRequest";
                    break;
                case Deny:
                    header = "DenyUnitsRequest";
                    break;
            }

            // Coding fields are added only when set, in the order account, job, revenue code,
            // standard cost code. The Coding element is always present, even when it is empty.
            if (timeCard.getGeneralLedgerAccount() != null)
            {
                coding += String.format("<AccountId>%s</AccountId>", timeCard.getGeneralLedgerAccount()
                        .getServerKey());
            }

            if (timeCard.getJob() != null)
            {
                coding += String.format("<JobId>%s</JobId>", timeCard.getJob().getServerKey());
            }

            if (timeCard.getRevenueCode() != null)
            {
                coding += String.format("<RevenueCodeId>%s</RevenueCodeId>", timeCard.getRevenueCode().getServerKey());
            }

            if (timeCard.getStandardCostCode() != null)
            {
                coding += String.format("<StandardCostCodeId>%s</StandardCostCodeId>", timeCard
                        .getStandardCostCode().getServerKey());
            }

            coding = String.format("<Coding>%s</Coding>", coding);

            // A date of zero or less is left out. End comes before Start, and both use a date-only
            // pattern. For example, with endDate 0 and a positive startDate, DateRange holds only
            // Start.
            if (endDate > 0)
            {
                dateRange += String.format("<End xmlns=\"http://schemas.hh2.com/\">%s</End>", DateConversion
                        .fromLongToString(endDate, "yyyy-MM-dd"));
            }

            if (startDate > 0)
            {
                dateRange += String.format("<Start xmlns=\"http://schemas.hh2.com/\">%s</Start>", DateConversion
                        .fromLongToString(startDate, "yyyy-MM-dd"));
            }
            dateRange = String.format("<DateRange>%s</DateRange>", dateRange);

            // The root element wraps Coding followed by DateRange, in the equipment approval
            // namespace.
            header = String.format("<%s xmlns=\"http://schemas.hh2.com/payroll/approval/equipment/\">%s</%s>",
                    header, coding + dateRange, header);

            XML.append(header);
        }
        catch (Exception e)
        {
            // The single append happens last, so any exception above leaves the returned body
            // empty.
            LogUtility.printErrorMessage(CLASS_TAG, e);
        }

        return XML;
    }

    @Override
    public void onResponseReceived(ServiceResponse serviceResponse)
    {
        // Without a live delegate the response is ignored and the list is kept as it is.
        if (! isServiceDelegateLive())
        {
            return;
        }
        if (isSessionExpire())
        {
            // Expiry becomes an error message, so the failure callback fires.
            serviceResponse.setErrorMsg("SESSION EXPIRE");
        }
        IWebServiceRequestCallback webServiceDelegate = getWebRequestServiceDelegate();
        String errorMsg = serviceResponse.getErrorMsg();

        if (! Utility.isEmpty(errorMsg))
        {
            webServiceDelegate.onWebRequestFailure(this, null, errorMsg);
        }
        else
        {
            // One equipment is sent per request; resend until the list is empty
            if (!equipmentList.isEmpty())
            {
                // This removes the equipment just sent. For example, three pieces of equipment
                // produce three requests before success.
                equipmentList.remove(0);
            }

            if (equipmentList.isEmpty())
            {
                webServiceDelegate.onWebRequestSuccess(this, null);
            }
            else
            {
                // The new first element is what buildRequestURL reads next.
                initWebRequest();
            }
        }
    }
}
