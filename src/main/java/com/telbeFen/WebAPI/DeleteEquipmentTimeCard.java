/*
 * Deletes an equipment time card coding combination once for each equipment in a list, sending one
 * DELETE per equipment. The head of the list is shared state: buildRequestURL sends the head
 * equipment's server key, and saveResponse deletes local cards that match the head equipment, the
 * group and the card's coding ids. After each successful response, onResponseReceived drops the
 * head and calls initWebRequest again until the list is empty, then reports success. Any error
 * stops the chain.
 */
package com.telbeFen.WebAPI;

import android.content.Context;
import android.net.Uri;

import com.global.synchronization.IBaseDAO;
import com.global.synchronization.IWebServiceRequestCallback;
import com.global.synchronization.IWebServiceResponseHandler;
import com.global.synchronization.ServiceResponse;
import com.global.utility.LogUtility;
import com.global.utility.Utility;
import com.telbeFen.Database.DaoHelper;
import com.telbeFen.Database.Equipment;
import com.telbeFen.Database.EquipmentTimeCard;
import com.telbeFen.Database.EquipmentTimeCardDao;
import com.telbeFen.Database.Groups;
import com.telbeFen.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class DeleteEquipmentTimeCard extends WebRequest implements IWebServiceResponseHandler {

	private static final String CLASS_TAG = DeleteEquipmentTimeCard.class.getSimpleName();

	private EquipmentTimeCard equipmentTimeCard;
	/**
	 * Starts empty. setEquipmentList stores the given list object itself, so later removals also
	 * change the caller's list.
	 */
	private List<Equipment> equipmentList = new ArrayList<>();
	private String groupServerKey;

	public DeleteEquipmentTimeCard(WeakReference<Context> contextWeakReference) {
		super(contextWeakReference);
	}

	public void setTimeCard(EquipmentTimeCard equipmentTimeCard) {
		this.equipmentTimeCard = equipmentTimeCard;
	}

	public void setGroupServerKey(String groupServerKey) {
		this.groupServerKey = groupServerKey;
	}

	public void setEquipmentList(List<Equipment> equipmentList) {
		this.equipmentList = equipmentList;
	}

	public void addEquipment(Equipment equipment) {
		// Duplicates are skipped by equals, so each equipment is sent at most once.
		if (!equipmentList.contains(equipment))
			equipmentList.add(equipment);
	}

	public void removeEquipment(Equipment equipment) {
		if (!equipmentList.isEmpty())
			equipmentList.remove(equipment);
	}

	@Override
	public void onResponseReceived(ServiceResponse response) {

		// If the delegate is gone, the response is dropped and no further requests are sent.
		if (!isServiceDelegateLive())
			return;

		// An expired session is turned into an error, so it takes the failure path below.
		if (isSessionExpire())
			response.setErrorMsg("SESSION EXPIRE");

		IWebServiceRequestCallback callback = getWebRequestServiceDelegate();

		String errorMsg = response.getErrorMsg();
		// Any error message ends the chain with a failure, and the equipment still in the list is
		// never sent.
		if (!Utility.isEmpty(errorMsg))
			callback.onWebRequestFailure(this, null, errorMsg);
		else {

			// one request per equipment; continue with the next one until the list is done
			if (!equipmentList.isEmpty()) {
				// Drops the equipment just handled. With [A, B], the first success leaves [B] and
				// initWebRequest sends B; the second success empties the list and reports success.
				removeEquipment(equipmentList.get(0));
			}

			if (equipmentList.isEmpty()) {
				callback.onWebRequestSuccess(this, null);
			} else {
				initWebRequest();
			}
		}
	}

	@Override
	public String getBaseURL() {
		// The endpoint comes from the req_download_equipment_time_card resource and is used with
		// the DELETE method.
		return getApplicationContext().getString(R.string.req_download_equipment_time_card);
	}

	@Override
	public Uri.Builder buildRequestURL() {
		Uri.Builder url = super.buildRequestURL();

		if (!Utility.isEmpty(groupServerKey)) {
			DaoHelper daoHelper = DaoHelper.getInstance();
			Groups group = daoHelper.getGroup(groupServerKey);
			url.appendQueryParameter(getApplicationContext().getString(R.string.req_key_group), group.getServerKey());
		}

		// Only the head equipment is sent; it is reloaded by id so that its stored server key is
		// used.
		if (equipmentList != null && equipmentList.size() > 0) {
			DaoHelper daoHelper = DaoHelper.getInstance();
			Equipment equipment = daoHelper.getEquipment(equipmentList.get(0).getId());
			url.appendQueryParameter(getApplicationContext().getString(R.string.req_key_equipment), equipment.getServerKey());
		}

		return url;
	}

	@Override
	public StringBuilder buildRequestBody() {

		StringBuilder xmlTimeCardItem = new StringBuilder();

		try {

			String codesItem = "";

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

			xmlTimeCardItem.append(String.format(

					"<CodingCombinationList xmlns=\"http://schemas.hh2.com/payroll/timecard/equipment/codes/\">%s </CodingCombinationList>",

					String.format("<Codes>%s</Codes>", String.format("<CodingCombination>%s</CodingCombination>", codesItem))));

		} catch (Exception ex) {
			LogUtility.printErrorMessage(CLASS_TAG, ex);
		}

		return xmlTimeCardItem;
	}

	@Override
	public void saveResponse() {
		try {
			EquipmentTimeCardDao timeCardDao = DaoHelper.getInstance().getDaoSession().getEquipmentTimeCardDao();
			DaoHelper daoHelper = DaoHelper.getInstance();
			Groups group = daoHelper.getGroup(groupServerKey);

			// Each in() has one value, so it acts as an equality test. A card is removed only if
			// it matches the head equipment, the group and all five coding ids of the given card.
			List<EquipmentTimeCard> timeCards = timeCardDao.queryBuilder().where(EquipmentTimeCardDao.Properties.EquipmentId.in(equipmentList.get(0).getId()),

					EquipmentTimeCardDao.Properties.GroupId.in(group.getId()),

					EquipmentTimeCardDao.Properties.JobId.in(equipmentTimeCard.getJobId()),

					EquipmentTimeCardDao.Properties.StandardCostCodeId.in(equipmentTimeCard.getStandardCostCodeId()),

					EquipmentTimeCardDao.Properties.StandardCategoryId.in(equipmentTimeCard.getStandardCategoryId()),

					EquipmentTimeCardDao.Properties.GeneralLedgerAccountId.in(equipmentTimeCard.getGeneralLedgerAccountId()),

					EquipmentTimeCardDao.Properties.RevenueCodeId.in(equipmentTimeCard.getRevenueCodeId())).list();

			if (timeCards != null)
				for (EquipmentTimeCard timeCard : timeCards) {
					// Matches are deleted one at a time, so an exception part way through keeps
					// the deletions already made.
					timeCardDao.delete(timeCard);
				}

		} catch (Exception e) {
			LogUtility.printErrorMessage(CLASS_TAG, e);
		}
	}

	@Override
	public IBaseDAO getDAO(Context context) throws Exception {
		return null;
	}

	@Override
	public String getHttpMethod() {
		return "DELETE";
	}

}
