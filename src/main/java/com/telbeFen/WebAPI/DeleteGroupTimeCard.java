/*
 * Sends a DELETE whose XML body holds a group id and one coding combination built from the time
 * card's linked entities, so the server removes those payroll group codes. It makes no local
 * changes: saveResponse is empty and getDAO returns null.
 */
package com.telbeFen.WebAPI;

import android.content.Context;

import com.global.synchronization.IBaseDAO;
import com.global.synchronization.IWebServiceResponseHandler;
import com.global.utility.LogUtility;
import com.telbeFen.Database.TimeCard;
import com.telbeFen.R;

import java.lang.ref.WeakReference;

public class DeleteGroupTimeCard extends WebRequest implements IWebServiceResponseHandler {

	/**
	 * A fixed tag, so this class's errors are logged under "DeleteTimeCard" rather than its class
	 * name.
	 */
	private static final String CLASS_TAG = "DeleteTimeCard";

	private TimeCard timeCard;
	private String groupServerKey;

	public DeleteGroupTimeCard(WeakReference<Context> contextWeakReference) {
		super(contextWeakReference);
	}

	public void setTimeCard(TimeCard timeCard) {
		this.timeCard = timeCard;
	}

	public void setGroupServerKey(String groupServerKey) {
		this.groupServerKey = groupServerKey;
	}

	@Override
	public String getBaseURL() {
		return getApplicationContext().getString(R.string.req_delete_group_time_card);
	}

	@Override
	public StringBuilder buildRequestBody() {

		StringBuilder xmlTimeCardItem = new StringBuilder();

		try {

			// The group key is written as given, with no local lookup.
			String groupItem = String.format("<GroupId>%s</GroupId>", groupServerKey);

			String codesItem = "";

			// Each of the ten codings is added only when its linked entity is present. Some tag
			// names differ from the entity names, for example GeneralLedgerId and
			// StandardJobCostCodeId. A card with only a job and a shift gives
			// "<JobId>J</JobId><ShiftId>S</ShiftId>".
			if (timeCard.getCertifiedClass() != null) {
				codesItem = codesItem.concat(String.format("<CertifiedClassId>%s</CertifiedClassId>", timeCard.getCertifiedClass().getServerKey()));
			}

			if (timeCard.getDepartment() != null) {
				codesItem = codesItem.concat(String.format("<DepartmentId>%s</DepartmentId>", timeCard.getDepartment().getServerKey()));
			}

			if (timeCard.getGeneralLedgerAccount() != null) {
				codesItem = codesItem.concat(String.format("<GeneralLedgerId>%s</GeneralLedgerId>", timeCard.getGeneralLedgerAccount().getServerKey()));
			}

			if (timeCard.getJob() != null) {
				codesItem = codesItem.concat(String.format("<JobId>%s</JobId>", timeCard.getJob().getServerKey()));
			}

			if (timeCard.getShift() != null) {
				codesItem = codesItem.concat(String.format("<ShiftId>%s</ShiftId>", timeCard.getShift().getServerKey()));
			}

			if (timeCard.getStandardCategory() != null) {
				codesItem = codesItem.concat(String.format("<StandardCategoryId>%s</StandardCategoryId>", timeCard.getStandardCategory().getServerKey()));
			}

			if (timeCard.getStandardCostCode() != null) {
				codesItem = codesItem.concat(String.format("<StandardJobCostCodeId>%s</StandardJobCostCodeId>", timeCard.getStandardCostCode().getServerKey()));
			}

			if (timeCard.getLaborUnionClass() != null) {
				codesItem = codesItem.concat(String.format("<UnionClassId>%s</UnionClassId>", timeCard.getLaborUnionClass().getServerKey()));
			}

			if (timeCard.getLaborUnion() != null) {
				codesItem = codesItem.concat(String.format("<UnionId>%s</UnionId>", timeCard.getLaborUnion().getServerKey()));
			}

			if (timeCard.getLaborUnionLocal() != null) {
				codesItem = codesItem.concat(String.format("<UnionLocalId>%s</UnionLocalId>", timeCard.getLaborUnionLocal().getServerKey()));
			}

			// GroupId comes first inside the request element, followed by Codes with its single
			// CodingCombination.
			xmlTimeCardItem.append(String.format(

					"<RemovePayrollGroupCodesRequest xmlns=\"http://schemas.hh2.com/payroll/timecard/codes/\">%s</RemovePayrollGroupCodesRequest>",

					groupItem.concat(String.format("<Codes>%s</Codes>", String.format("<CodingCombination>%s</CodingCombination>", codesItem)))));

		} catch (Exception ex) {
			// An exception such as a null time card is logged, and an empty body is returned.
			LogUtility.printErrorMessage(CLASS_TAG, ex);
		}

		return xmlTimeCardItem;
	}

	@Override
	public IBaseDAO getDAO(Context context) throws Exception {
		return null;
	}

	@Override
	public String getHttpMethod() {
		return "DELETE";
	}

	/**
	 * Left empty, so a successful delete changes no local data.
	 */
	@Override
	public void saveResponse() {
	}
}
