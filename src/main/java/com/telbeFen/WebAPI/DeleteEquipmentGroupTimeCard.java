/*
 * Builds a DELETE request that removes one equipment coding combination from a group on the
 * server. The group key is resolved to a locally stored group, whose server key becomes a query
 * parameter. The body is XML that lists the server keys of the card's linked account, job, revenue
 * code and standard cost code.
 */
package com.telbeFen.WebAPI;

import android.content.Context;
import android.net.Uri;

import com.global.utility.LogUtility;
import com.global.utility.Utility;
import com.telbeFen.Database.DaoHelper;
import com.telbeFen.Database.EquipmentTimeCard;
import com.telbeFen.Database.Groups;
import com.telbeFen.R;

import java.lang.ref.WeakReference;

public class DeleteEquipmentGroupTimeCard extends WebRequest {

	private static final String CLASS_TAG = DeleteEquipmentGroupTimeCard.class.getSimpleName();

	private EquipmentTimeCard equipmentTimeCard;
	private String groupServerKey;

	public DeleteEquipmentGroupTimeCard(WeakReference<Context> contextWeakReference) {
		super(contextWeakReference);
	}

	public void setTimeCard(EquipmentTimeCard equipmentTimeCard) {
		this.equipmentTimeCard = equipmentTimeCard;
	}

	public void setGroupServerKey(String groupServerKey) {
		this.groupServerKey = groupServerKey;
	}

	@Override
	public String getBaseURL() {
		return getApplicationContext().getString(R.string.req_delete_group_equipment_daily_time_card);
	}

	@Override
	public Uri.Builder buildRequestURL() {
		Uri.Builder url = super.buildRequestURL();

		// A null or empty key leaves out the group parameter; otherwise the group is looked up in
		// the local database and its own server key is sent.
		if (!Utility.isEmpty(groupServerKey)) {
			DaoHelper daoHelper = DaoHelper.getInstance();
			Groups group = daoHelper.getGroup(groupServerKey);
			url.appendQueryParameter(getApplicationContext().getString(R.string.req_key_group), group.getServerKey());
		}
		return url;
	}

	@Override
	public StringBuilder buildRequestBody() {

		StringBuilder xmlTimeCardItem = new StringBuilder();

		try {

			String codesItem = "";

			// Each of the four codings is added only when its linked entity is present, in the
			// order account, job, revenue code, cost code. A card with only a job gives just
			// "<JobId>key</JobId>".
			if (equipmentTimeCard.getGeneralLedgerAccount() != null) {
				codesItem = codesItem.concat(String.format("<AccountId>%s</AccountId>", equipmentTimeCard.getGeneralLedgerAccount().getServerKey()));
			}

			if (equipmentTimeCard.getJob() != null) {
				codesItem = codesItem.concat(String.format("<JobId>%s</JobId>", equipmentTimeCard.getJob().getServerKey()));
			}

			if (equipmentTimeCard.getRevenueCode() != null) {
				codesItem = codesItem.concat(String.format("<RevenueCodeId>%s</RevenueCodeId>", equipmentTimeCard.getRevenueCode().getServerKey()));
			}

			if (equipmentTimeCard.getStandardCostCode() != null) {
				codesItem = codesItem.concat(String.format("<StandardCostCodeId>%s</StandardCostCodeId>", equipmentTimeCard.getStandardCostCode().getServerKey()));
			}

			// The codes sit inside CodingCombination, then Codes, then CodingCombinationList, and
			// the outer pattern has a space before its closing tag.
			xmlTimeCardItem.append(String.format(

					"<CodingCombinationList xmlns=\"http://schemas.hh2.com/payroll/timecard/equipment/codes/\">%s </CodingCombinationList>",

					String.format("<Codes>%s</Codes>", String.format("<CodingCombination>%s</CodingCombination>", codesItem))));

		} catch (Exception ex) {
			// An exception is logged and the body stays empty, since the append is the last step.
			LogUtility.printErrorMessage(CLASS_TAG, ex);
		}

		return xmlTimeCardItem;
	}

	@Override
	public String getHttpMethod() {
		return "DELETE";
	}
}
