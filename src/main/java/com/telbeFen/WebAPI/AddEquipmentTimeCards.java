/*
 * Sends equipment time card codings to the server with PUT, one card per round trip. The caller
 * supplies the list and an optional group id. buildRequestURL adds the group's server key and the
 * head card's equipment key as query parameters, and buildRequestBody wraps the head card's codes
 * in XML. After a successful reply, onResponseReceived removes the head and restarts for the next
 * card, reporting success once the list is empty. An error stops the batch with the failed card
 * still at the head.
 */
package com.telbeFen.WebAPI;

import android.content.Context;
import android.net.Uri;

import com.global.synchronization.IWebServiceRequestCallback;
import com.global.synchronization.ServiceResponse;
import com.global.utility.LogUtility;
import com.global.utility.Utility;
import com.telbeFen.Database.DaoHelper;
import com.telbeFen.Database.EquipmentTimeCard;
import com.telbeFen.Database.Groups;
import com.telbeFen.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class AddEquipmentTimeCards extends WebRequest {

    /**
     * Stored as passed in, so removing sent cards also shrinks the caller's list.
     */
    private List<EquipmentTimeCard> equipmentTimeCards;
    /**
     * Local group id; a value of zero or less leaves the group parameter out of the URL.
     */
    private long groupId;

    private static final String CLASS_TAG = "AddEquipmentTimeCards";

    public AddEquipmentTimeCards(WeakReference<Context> weakContext) {
        super(weakContext);
        setRequestDisplayName("Add TimeCard Entry");
        equipmentTimeCards = new ArrayList<>();
    }

    public void setEquipmentTimeCards(List<EquipmentTimeCard> equipmentTimeCards) {
        this.equipmentTimeCards = equipmentTimeCards;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    @Override
    public String getBaseURL() {
        return getApplicationContext().getString(R.string.req_download_equipment_time_card);
    }

    @Override
    public void onResponseReceived(ServiceResponse requestState) {

        if (!isServiceDelegateLive()) {
            return;
        }

        if (isSessionExpire())
            requestState.setErrorMsg("SESSION EXPIRE");


        IWebServiceRequestCallback webRequestServiceDelegate = getWebRequestServiceDelegate();

        String errorMsg = requestState.getErrorMsg();
        if (!Utility.isEmpty(errorMsg)) {
            webRequestServiceDelegate.onWebRequestFailure(this, null, errorMsg);
            return;
        }

        // Guarded so an already empty list does not throw before success is reported.
        if (!equipmentTimeCards.isEmpty())
            equipmentTimeCards.remove(0);

        if (equipmentTimeCards.isEmpty()) {
            webRequestServiceDelegate.onWebRequestSuccess(this, null);
        } else {
            initWebRequest();
        }
    }

    @Override
    public String getHttpMethod() {
        return "PUT";
    }

    @Override
    public Uri.Builder buildRequestURL() {

        Uri.Builder uriBuilder = super.buildRequestURL();

        if (groupId > 0) {
            DaoHelper daoHelper = DaoHelper.getInstance();
            // The group is looked up by local id on each request, and its server key is what the
            // URL carries.
            Groups group = daoHelper.getGroup(groupId);
            String groupKey = getApplicationContext().getString(R.string.req_key_group);
            uriBuilder.appendQueryParameter(groupKey, group.getServerKey());
        }

        // Both query parameters describe the head card, which is the same card the body is built
        // from.
        if (!equipmentTimeCards.isEmpty() && equipmentTimeCards.get(0).getEquipment() != null) {
            String equipmentsKey = getApplicationContext().getString(R.string.req_key_equipment);
            uriBuilder.appendQueryParameter(equipmentsKey, equipmentTimeCards.get(0).getEquipment().getServerKey());
        }

        return uriBuilder;
    }

    @Override
    public StringBuilder buildRequestBody() {

        // A null body is returned when nothing is queued.
        if (equipmentTimeCards.isEmpty())
            return null;

        StringBuilder requestBody = new StringBuilder();
        EquipmentTimeCard equipmentTimeCard = equipmentTimeCards.get(0);
        try {

            String codingCombination = "";
            // Each linked code is included only when its entity resolves, and its server key is
            // written as is.
            if (equipmentTimeCard.getGeneralLedgerAccount() != null)
                codingCombination = codingCombination.concat(String.format("<AccountId>%s</AccountId>", equipmentTimeCard.getGeneralLedgerAccount().getServerKey()));


            if (equipmentTimeCard.getJob() != null)
                codingCombination = codingCombination.concat(String.format("<JobId>%s</JobId>", equipmentTimeCard.getJob().getServerKey()));


            if (equipmentTimeCard.getRevenueCode() != null)
                codingCombination = codingCombination.concat(String.format("<RevenueCodeId>%s</RevenueCodeId>", equipmentTimeCard.getRevenueCode().getServerKey()));


            if (equipmentTimeCard.getStandardCostCode() != null)
                codingCombination = codingCombination.concat(String.format("<StandardCostCodeId>%s</StandardCostCodeId>", equipmentTimeCard.getStandardCostCode().getServerKey()));


            // Example: a card with only a job gives Codes wrapping CodingCombination wrapping
            // JobId, all inside the list root.
            codingCombination = String.format("<CodingCombination>%s</CodingCombination>", codingCombination);
            codingCombination = String.format("<Codes>%s</Codes>", codingCombination);

            String requestData = String.format("<CodingCombinationList xmlns=\"http://schemas.hh2.com/payroll/timecard/equipment/codes/\">%s </CodingCombinationList>", codingCombination);
            requestBody.append(requestData);


        } catch (Exception ex) {
            // Errors are only logged, and the partial, possibly empty, body is still returned.
            LogUtility.printErrorMessage(CLASS_TAG, ex);
        }

        return requestBody;
    }
}
