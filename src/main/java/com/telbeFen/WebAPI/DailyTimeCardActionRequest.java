/*
 * Builds a POST request that approves, denies, promotes or reclaims a daily time entry on the
 * server. The approval type picks both the display name and the path segment put into the base
 * URL. The group key and the action date add query parameters. The body is a JSON object of coding
 * server keys read from the time card. The setters must be called before the URL and body are
 * built, because getBaseURL, buildRequestURL and buildRequestBody read these fields at that point,
 * and the response text is never parsed.
 */
package com.telbeFen.WebAPI;

import android.content.Context;
import android.net.Uri;

import com.global.utility.DateConversion;
import com.global.utility.LogUtility;
import com.global.utility.Utility;
import com.telbeFen.AppConstants;
import com.telbeFen.Database.TimeCard;
import com.telbeFen.R;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class DailyTimeCardActionRequest extends WebRequest {

	private static final String CLASS_TAG = DailyTimeCardActionRequest.class.getSimpleName();

	private TimeCard timeCard;
	private String groupServerKey;

	/**
	 * Zero means no date, so no date parameters are added; only a positive value adds them.
	 */
	private long dateForAction = 0;

	/**
	 * Defaults to Approved, so without setApprovalType the URL uses "approve" while the display
	 * name stays "Daily TimeCard Action".
	 */
	private AppConstants.ApprovalType approvalType = AppConstants.ApprovalType.Approved;

	public DailyTimeCardActionRequest(WeakReference<Context> contextWeakReference) {
		super(contextWeakReference);
		setRequestDisplayName("Daily TimeCard Action");
	}

	public void setTimeCard(TimeCard timeCard) {
		this.timeCard = timeCard;
	}

	public void setGroupServerKey(String groupServerKey) {
		this.groupServerKey = groupServerKey;
	}

	public void setDateForAction(long dateForAction) {
		this.dateForAction = dateForAction;
	}

	public void setApprovalType(AppConstants.ApprovalType approvalType) {
		this.approvalType = approvalType;
		// Each of these four types replaces the constructor's display name; any other type keeps
		// the current name.
		switch (approvalType) {
		case Approved:
			setRequestDisplayName("Approve Time Entry");
			break;
		case Deny:
			setRequestDisplayName("Deny Time Entry");
			break;
		case Promote:
			setRequestDisplayName("Promote Time Entry");
			break;
		case Reclaim:
			setRequestDisplayName("Reclaim Time Entry");
			break;
		default:
			;
		}
	}

	@Override
	public String getBaseURL() {
		String subURL;
		// Only Deny, Promote and Reclaim get their own segment; Approved and every other type fall
		// through to "approve".
		switch (approvalType) {
		case Deny:
			subURL = "deny";
			break;
		case Promote:
			subURL = "promote";
			break;
		case Reclaim:
			subURL = "reclaim";
			break;
		default:
			subURL = "approve";
		}
		// The URL resource is a format pattern whose single %s slot receives the segment, for
		// example "deny" for a Deny request.
		return String.format(getApplicationContext().getString(R.string.req_daily_time_card_action), subURL);
	}

	@Override
	public Uri.Builder buildRequestURL() {
		Uri.Builder url = super.buildRequestURL();

		if (!Utility.isEmpty(groupServerKey))
			url.appendQueryParameter(getApplicationContext().getString(R.string.req_key_group), groupServerKey);

		// The same formatted day is sent as both start and end date, so the action covers exactly
		// that one day.
		if (dateForAction > 0) {
			String date = DateConversion.fromLongToString(dateForAction, "yyyy-MM-dd");
			url.appendQueryParameter(getApplicationContext().getString(R.string.req_key_start_date), date);
			url.appendQueryParameter(getApplicationContext().getString(R.string.req_key_end_date), date);
		}

		return url;
	}

	@Override
	protected void setHTTPHeaders() {
		// Declares a JSON body to match the JSONObject built in buildRequestBody.
		replaceHttpHeader("Content-Type", "application/json");
	}

	@Override
	public StringBuilder buildRequestBody() {

		// Without a time card the body is empty rather than an empty JSON object.
		if (timeCard == null)
			return new StringBuilder();

		StringBuilder body = new StringBuilder();

		try {

			JSONObject jsonObject = new JSONObject();

			// Each coding is resolved the same way: the card's stored server key if it is not
			// empty, else the linked entity's server key when the local id is positive and the
			// entity loads, else the key is left out. This repeats for ten codings, and several
			// JSON names differ from the card's fields: job becomes ProjectId, standard category
			// becomes JobCostCategoryId, labor union becomes UnionId.
			if (!Utility.isEmpty(timeCard.getCertifiedClassServerKey())) {
				jsonObject.put("CertifiedClassId", timeCard.getCertifiedClassServerKey());
			} else if (timeCard.getCertifiedClassId() > 0 && timeCard.getCertifiedClass() != null) {
				jsonObject.put("CertifiedClassId", timeCard.getCertifiedClass().getServerKey());
			}

			if (!Utility.isEmpty(timeCard.getDepartmentServerKey())) {
				jsonObject.put("DepartmentId", timeCard.getDepartmentServerKey());
			} else if (timeCard.getDepartmentId() > 0 && timeCard.getDepartment() != null) {
				jsonObject.put("DepartmentId", timeCard.getDepartment().getServerKey());
			}

			if (!Utility.isEmpty(timeCard.getGeneralLedgerAccountServerKey())) {
				jsonObject.put("GeneralLedgerAccountId", timeCard.getGeneralLedgerAccountServerKey());
			} else if (timeCard.getGeneralLedgerAccountId() > 0 && timeCard.getGeneralLedgerAccount() != null) {
				jsonObject.put("GeneralLedgerAccountId", timeCard.getGeneralLedgerAccount().getServerKey());
			}

			if (!Utility.isEmpty(timeCard.getStandardCategoryServerKey())) {
				jsonObject.put("JobCostCategoryId", timeCard.getStandardCategoryServerKey());
			} else if (timeCard.getStandardCategoryId() > 0 && timeCard.getStandardCategory() != null) {
				jsonObject.put("JobCostCategoryId", timeCard.getStandardCategory().getServerKey());
			}

			if (!Utility.isEmpty(timeCard.getStandardCostCodeServerKey())) {
				jsonObject.put("JobCostCodeId", timeCard.getStandardCostCodeServerKey());
			} else if (timeCard.getStandardCostCodeId() > 0 && timeCard.getStandardCostCode() != null) {
				jsonObject.put("JobCostCodeId", timeCard.getStandardCostCode().getServerKey());
			}

			if (!Utility.isEmpty(timeCard.getJobServerKey())) {
				jsonObject.put("ProjectId", timeCard.getJobServerKey());
			} else if (timeCard.getJobId() > 0 && timeCard.getJob() != null) {
				jsonObject.put("ProjectId", timeCard.getJob().getServerKey());
			}

			if (!Utility.isEmpty(timeCard.getShiftServerKey())) {
				jsonObject.put("ShiftId", timeCard.getShiftServerKey());
			} else if (timeCard.getShiftId() > 0 && timeCard.getShift() != null) {
				jsonObject.put("ShiftId", timeCard.getShift().getServerKey());
			}

			if (!Utility.isEmpty(timeCard.getLaborUnionClassServerKey())) {
				jsonObject.put("UnionClassId", timeCard.getLaborUnionClassServerKey());
			} else if (timeCard.getLaborUnionClassId() > 0 && timeCard.getLaborUnionClass() != null) {
				jsonObject.put("UnionClassId", timeCard.getLaborUnionClass().getServerKey());
			}

			if (!Utility.isEmpty(timeCard.getLaborUnionServerKey())) {
				jsonObject.put("UnionId", timeCard.getLaborUnionServerKey());
			} else if (timeCard.getLaborUnionId() > 0 && timeCard.getLaborUnion() != null) {
				jsonObject.put("UnionId", timeCard.getLaborUnion().getServerKey());
			}

			if (!Utility.isEmpty(timeCard.getLaborUnionLocalServerKey())) {
				jsonObject.put("UnionLocalId", timeCard.getLaborUnionLocalServerKey());
			} else if (timeCard.getLaborUnionLocalId() > 0 && timeCard.getLaborUnionLocal() != null) {
				jsonObject.put("UnionLocalId", timeCard.getLaborUnionLocal().getServerKey());
			}

			// The JSON object is appended as its string form, and only after every field is set.
			body.append(jsonObject);

		} catch (Exception ex) {
			// Because the append is the last step in the try block, a failure here leaves the body
			// empty.
			LogUtility.printErrorMessage(CLASS_TAG, ex);
		}

		return body;
	}

	@Override
	public String parseResponse(String response) {
		// Returns null because this request uses no data from the server's reply.
		return null;
	}

	@Override
	public String getHttpMethod() {
		return "POST";
	}
}
