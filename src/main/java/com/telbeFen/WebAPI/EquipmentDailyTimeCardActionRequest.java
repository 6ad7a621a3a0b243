/*
 * Builds a POST request that applies one approval action to an equipment daily time card: approve,
 * deny, promote or reclaim. The approvalType set through setApprovalType drives several things in
 * step: the display name, the URL resource read in getBaseURL, the query parameter name, and the
 * XML root element of the body. buildRequestURL adds the server key of the group looked up from
 * groupId. buildRequestBody wraps the time card's optional coding ids and an optional date range
 * in the action's root element. The time card, group and dates must be set before the request is
 * built, because they are read only then.
 */
package com.telbeFen.WebAPI;

import android.content.Context;
import android.net.Uri;

import com.global.utility.DateConversion;
import com.global.utility.LogUtility;
import com.telbeFen.AppConstants;
import com.telbeFen.Database.DaoHelper;
import com.telbeFen.Database.EquipmentTimeCard;
import com.telbeFen.Database.Groups;
import com.telbeFen.R;

import java.lang.ref.WeakReference;
import java.util.Locale;

public class EquipmentDailyTimeCardActionRequest extends WebRequest {

    private static final String CLASS_TAG = EquipmentDailyTimeCardActionRequest.class.getSimpleName();

    private EquipmentTimeCard timeCard;
    private long groupId = 0;
    /**
     * A start or end date of 0 or less leaves that element out of the DateRange.
     */
    private long startDate = 0;
    private long endDate = 0;
    /**
     * Defaults to Approved, but a display name is chosen only inside setApprovalType, so a request
     * that never calls it gets none from this class.
     */
    private AppConstants.ApprovalType approvalType = AppConstants.ApprovalType.Approved;

    public EquipmentDailyTimeCardActionRequest(WeakReference<Context> contextRef) {
        super(contextRef);
    }

    public void setTimeCard(EquipmentTimeCard timeCard) {
        this.timeCard = timeCard;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public void setStartDate(long startDate) {
        this.startDate = startDate;
    }

    public void setEndDate(long endDate) {
        this.endDate = endDate;
    }

    /**
     * Stores the action and picks the matching display name; an unlisted value leaves the name
     * unchanged.
     */
    public void setApprovalType(AppConstants.ApprovalType approvalType) {
        this.approvalType = approvalType;

        switch (approvalType) {
            case Approved: {
                setRequestDisplayName("Approve Time Entry");
            }
            break;
            case Deny: {
                setRequestDisplayName("Deny Time Entry");
            }
            break;
            case Promote: {
                setRequestDisplayName("Promote Time Entry");
            }
            break;
            case Reclaim: {
                setRequestDisplayName("Reclaim Time Entry");
            }
            break;
            default:
                break;
        }
    }

    @Override
    public String getBaseURL() {
        // Starts empty, so an action not listed in the switch yields an empty base URL.
        String url = "";
        switch (approvalType) {
            case Approved: {
                url = getApplicationContext().getString(R.string.req_approve_equipment_daily_time_card);
            }
            break;
            case Deny: {
                url = getApplicationContext().getString(R.string.req_deny_equipment_daily_time_card);
            }
            break;
            case Promote: {
                url = getApplicationContext().getString(R.string.req_promote_equipment_daily_time_card);
            }
            break;
            case Reclaim: {
                url = getApplicationContext().getString(R.string.req_reclaim_equipment_daily_time_card);
            }
            break;
            default:
                break;
        }

        return url;
    }

    @Override
    public Uri.Builder buildRequestURL() {
        Uri.Builder builder = super.buildRequestURL();
        // The group must exist for groupId, because its server key is read in every listed case.
        Groups group = DaoHelper.getInstance().getGroup(groupId);

        // Deny sends the group key under the id parameter name, while the other three actions send
        // it under the group parameter name.
        switch (approvalType) {
            case Approved:
            case Promote:
            case Reclaim: {
                builder.appendQueryParameter(getApplicationContext().getString(R.string.req_key_group), group.getServerKey());
            }
            break;
            case Deny: {
                builder.appendQueryParameter(getApplicationContext().getString(R.string.req_key_id), group.getServerKey());
            }
            break;
            default:
                break;
        }

        return builder;
    }

    @Override
    public StringBuilder buildRequestBody() {
        StringBuilder timeCards = new StringBuilder();
        try {
            String xmlBuilder = "";
            String rootNodeName = "";
            String rootNodeValue = "";

            switch (approvalType) {
                case Approved: {
                    rootNodeName = "ApproveCodedUnitsRequest";
                    rootNodeValue = "http://schemas.hh2.com/payroll/approval/equipment/";
                    // This produces a template such as <ApproveCodedUnitsRequest
                    // xmlns="...">%s</ApproveCodedUnitsRequest>; the doubled %% survives this
                    // format as a single %s, which is filled with the inner XML at the end.
                    rootNodeValue = String.format(Locale.getDefault(), "<%s xmlns=\"%s\">%%s</%s>", rootNodeName, rootNodeValue, rootNodeName);
                }
                break;
                case Deny: {
                    rootNodeName = "DenyUnitsRequest";
                    rootNodeValue = "http://schemas.hh2.com/payroll/approval/equipment/";
                    rootNodeValue = String.format(Locale.getDefault(), "<%s xmlns=\"%s\">%%s</%s>", rootNodeName, rootNodeValue, rootNodeName);
                }
                break;
                case Promote: {
                    rootNodeName = "PromoteCodedUnitsRequest";
                    rootNodeValue = "http://schemas.hh2.com/payroll/approval/equipment/";
                    rootNodeValue = String.format(Locale.getDefault(), "<%s xmlns=\"%s\">%%s</%s>", rootNodeName, rootNodeValue, rootNodeName);
                }
                break;
                case Reclaim: {
                    rootNodeName = "ReclaimCodedUnitsRequest";
                    rootNodeValue = "http://schemas.hh2.com/payroll/approval/equipment/";
                    rootNodeValue = String.format(Locale.getDefault(), "<%s xmlns=\"%s\">%%s</%s>", rootNodeName, rootNodeValue, rootNodeName);
                }
                break;
                default:
                    break;

            }

            // Deny bodies carry no Coding element. The other actions list only the coding ids the
            // time card has, each given by its server key, so a card with only a job gives
            // <Coding><JobId>key</JobId></Coding>. An empty Coding element is still written when
            // none of the ids is present.
            if (approvalType != AppConstants.ApprovalType.Deny) {
                xmlBuilder = "";
                if (timeCard.getGeneralLedgerAccount() != null) {
                    xmlBuilder += String.format(Locale.getDefault(), "<AccountId>%s</AccountId>", timeCard.getGeneralLedgerAccount().getServerKey());
                }

                if (timeCard.getJob() != null) {
                    xmlBuilder += String.format(Locale.getDefault(), "<JobId>%s</JobId>", timeCard.getJob().getServerKey());
                }

                if (timeCard.getRevenueCode() != null) {
                    xmlBuilder += String.format(Locale.getDefault(), "<RevenueCodeId>%s</RevenueCodeId>", timeCard.getRevenueCode().getServerKey());
                }

                if (timeCard.getStandardCostCode() != null) {
                    xmlBuilder += String.format(Locale.getDefault(), "<StandardCostCodeId>%s</StandardCostCodeId>", timeCard.getStandardCostCode().getServerKey());
                }

                // Coding Node
                xmlBuilder = String.format(Locale.getDefault(), "<Coding>%s</Coding>", xmlBuilder);
            }

            // End is written before Start, and with both dates at 0 the body still carries an
            // empty <DateRange></DateRange>.
            String dateRangeBuilder = "";
            if (endDate > 0) {
                dateRangeBuilder += String.format(Locale.getDefault(), "<End xmlns=\"http://schemas.hh2.com/\">%s</End>", DateConversion.fromLongToString(endDate, "yyyy-MM-dd"));
            }

            if (startDate > 0) {
                dateRangeBuilder += String.format(Locale.getDefault(), "<Start xmlns=\"http://schemas.hh2.com/\">%s</Start>", DateConversion.fromLongToString(startDate, "yyyy-MM-dd"));
            }

            dateRangeBuilder = String.format(Locale.getDefault(), "<DateRange>%s</DateRange>", dateRangeBuilder);

            xmlBuilder += dateRangeBuilder;

            // Substitutes the coding plus the date range into the root template; if the action
            // matched no case, the template is empty and so is the result.
            xmlBuilder = String.format(Locale.getDefault(), rootNodeValue, xmlBuilder);

            timeCards.append(xmlBuilder);
        } catch (Exception exe) {
            LogUtility.printErrorMessage(CLASS_TAG, exe);
        }
        return timeCards;
    }

    @Override
    public String getHttpMethod() {
        return "POST";
    }

}
