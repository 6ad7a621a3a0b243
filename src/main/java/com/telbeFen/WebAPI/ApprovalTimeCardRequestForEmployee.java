/*
 * Sends an approval action for employee time cards in the current group, one employee per request,
 * with one time card's coding as a filter. The period dates are copied from RemotePayrollHelper's
 * current period at construction and can be overridden by the setters. The group key is read from
 * that helper each time the URL is built. setEmployeeList and setTimeCard must be given values
 * before the request runs, because the URL builder reads the first employee and the body builder
 * reads the time card. Each error-free response removes the first employee and starts another
 * round until the list is empty; success is then reported once, and any error ends the run.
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
import com.telbeFen.Database.Employee;
import com.telbeFen.Database.TimeCard;
import com.telbeFen.Helper.RemotePayrollHelper;
import com.telbeFen.R;

import java.lang.ref.WeakReference;
import java.util.List;

public class ApprovalTimeCardRequestForEmployee extends WebRequest
{
    private static final String CLASS_TAG = ApprovalTimeCardRequestForEmployee.class.getSimpleName();

    /**
     * This class uses the action only to pick the endpoint and sets no display name for it.
     */
    private AppConstants.ApprovalType approvalType = AppConstants.ApprovalType.Approved;
    private TimeCard timeCard;
    /**
     * The list is held by reference, so the removals in onResponseReceived shrink the caller's
     * list as well.
     */
    private List<Employee> employeeList;
    private long startDate = 0;
    private long endDate = 0;


    public ApprovalTimeCardRequestForEmployee(WeakReference<Context> context)
    {
        super(context);

        // The dates are copied once here. Later changes to the helper's period do not reach this
        // request unless the setters are called.
        startDate = RemotePayrollHelper.getInstance().getPeriodStartDate();
        endDate = RemotePayrollHelper.getInstance().getPeriodEndDate();
    }

    public void setEndDate(long endDate)
    {
        this.endDate = endDate;
    }

    public void setStartDate(long startDate)
    {
        this.startDate = startDate;
    }

    public void setTimeCard(TimeCard timeCard)
    {
        this.timeCard = timeCard;
    }

    public void setApprovalType(AppConstants.ApprovalType approvalType)
    {
        this.approvalType = approvalType;
    }

    public void setEmployeeList(List<Employee> employeeList)
    {
        this.employeeList = employeeList;
    }

    @Override
    public void onResponseReceived(ServiceResponse serviceResponse)
    {
        // With no live delegate, the response is ignored and the list is left as it is.
        if (! isServiceDelegateLive())
        {
            return;
        }
        if (isSessionExpire())
        {
            // A session expiry is routed through the error branch.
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
            // One employee is sent per request; resend until the list is empty
            if (!employeeList.isEmpty())
            {
                // This drops the employee just sent. For example, a list of two employees produces
                // two requests, and success is reported after the second.
                employeeList.remove(0);
            }

            if (employeeList.isEmpty())
            {
                webServiceDelegate.onWebRequestSuccess(this, null);
            }
            else
            {
                // The next round uses the new first employee, because buildRequestURL always reads
                // element 0.
                initWebRequest();
            }
        }
    }

    @Override
    public String getBaseURL()
    {
        String url = "";
        // url stays empty for any action outside the four cases.
        switch (approvalType)
        {
            case Approved:
                url = getApplicationContext().getString(R.string.req_approval_time_card_request_for_group_employee);
                break;

            case Reclaim:
                url = getApplicationContext().getString(R.string.req_reclaim_time_card_request_for_group_employee);
                break;

            case Promote:
                url = getApplicationContext().getString(R.string.req_promote_time_card_request_for_group_employee);
                break;

            case Deny:
                url = getApplicationContext().getString(R.string.req_deny_time_card_request_for_group_employee);
                break;
        }
        return  url;
    }

    @Override
    public String getHttpMethod()
    {
        return "POST";
    }

    @Override
    public Uri.Builder buildRequestURL()
    {
        Uri.Builder urlBuilder = null;
        try
        {
            Context context = this.getApplicationContext();
            urlBuilder = super.buildRequestURL();
            // An empty or unset list throws here. The catch below logs it, and the builder is
            // returned without the date, group and employee parameters.
            Employee employee = employeeList.get(0);
            // Both dates are sent in the URL, built from a full date-time pattern. The equipment
            // time card request instead puts date-only values in its body.
            String startDate = DateConversion.fillTimeChar(DateConversion.fromLongToString(this.startDate, "yyyy-MM-dd HH:mm:ss"));
            String endDate = DateConversion.fillTimeChar(DateConversion.fromLongToString(this.endDate, "yyyy-MM-dd HH:mm:ss"));

            urlBuilder.appendQueryParameter(context.getString(R.string.req_key_start_date), startDate);
            urlBuilder.appendQueryParameter(context.getString(R.string.req_key_end_date), endDate);
            urlBuilder.appendQueryParameter(context.getString(R.string.req_key_group),
                    RemotePayrollHelper.getInstance().getGroupServerKey());
            urlBuilder.appendQueryParameter(context.getString(R.string.req_key_employee), employee.getServerKey());
        }
        catch (Exception e)
        {
            // On failure, the builder is returned as far as it got, or null if
            // super.buildRequestURL itself threw.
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
            String elements = "";

            // Each coding field is added only when it is set, in this fixed order. Unset fields
            // are left out rather than sent empty, so a bare time card gives an empty CodingFilter
            // element.
            if (timeCard.getCertifiedClass() != null)
            {
                elements += String.format("<CertifiedClassId>%s</CertifiedClassId>",
                        timeCard.getCertifiedClass().getServerKey());
            }

            if (timeCard.getDepartment() != null)
            {
                elements += String.format("<DepartmentId>%s</DepartmentId>", timeCard.getDepartment().getServerKey());
            }

            if (timeCard.getGeneralLedgerAccount() != null)
            {
                elements += String.format("<GeneralLedgerAccountId>%s</GeneralLedgerAccountId>",
                        timeCard.getGeneralLedgerAccount().getServerKey());
            }

            if (timeCard.getStandardCategory() != null)
            {
                elements += String.format("<JobCostCategoryId>%s</JobCostCategoryId>",
                        timeCard.getStandardCategory().getServerKey());
            }

            if (timeCard.getStandardCostCode() != null)
            {
                elements += String.format("<JobCostCodeId>%s</JobCostCodeId>",
                        timeCard.getStandardCostCode().getServerKey());
            }

            if (timeCard.getJob() != null)
            {
                elements += String.format("<ProjectId>%s</ProjectId>", timeCard.getJob().getServerKey());
            }

            if (timeCard.getShift() != null)
            {
                elements += String.format("<ShiftId>%s</ShiftId>", timeCard.getShift().getServerKey());
            }

            if (timeCard.getLaborUnionClass() != null)
            {
                elements += String.format("<UnionClassId>%s</UnionClassId>", timeCard.getLaborUnionClass().getServerKey());
            }

            if (timeCard.getLaborUnion() != null)
            {
                elements += String.format("<UnionId>%s</UnionId>", timeCard.getLaborUnion().getServerKey());
            }

            if (timeCard.getLaborUnionLocal() != null)
            {
                elements += String.format("<UnionLocalId>%s</UnionLocalId>", timeCard.getLaborUnionLocal().getServerKey());
            }

            // The collected fields are wrapped in a single CodingFilter element in the approval
            // namespace.
            elements = String.format("<CodingFilter xmlns=\"http://schemas.hh2.com/payroll/approval/\">%s</CodingFilter>", elements);
            XML.append(elements);

        }
        catch (Exception e)
        {
            // If timeCard is null, the first getter throws, the error is logged here, and the
            // returned body is empty because nothing was appended yet.
            LogUtility.printErrorMessage(CLASS_TAG, e);
        }

        return XML;
    }
}
