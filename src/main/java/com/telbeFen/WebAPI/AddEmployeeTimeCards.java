/*
 * Sends a queue of employee time cards to the server as POST requests, one card per round trip,
 * each as an XML coding request. The caller fills the list through setTimeCardList.
 * buildRequestBody serializes only the card at the head of the list. After a successful reply,
 * onResponseReceived drops that head and restarts the request for the next card, so the list
 * shrinks by one per round trip. The batch reports success once the list is empty, and the first
 * error stops it with the failed card still at the head.
 */
package com.telbeFen.WebAPI;

import android.content.Context;

import com.global.synchronization.IWebServiceRequestCallback;
import com.global.synchronization.ServiceResponse;
import com.global.utility.LogUtility;
import com.global.utility.Utility;
import com.telbeFen.Database.TimeCard;
import com.telbeFen.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class AddEmployeeTimeCards extends WebRequest {

    /**
     * Pending cards, with the head being the one in flight. setTimeCardList stores the list it is
     * given as is, so removing sent cards here also changes the caller's list.
     */
    private List<TimeCard> timeCardList;
    private static final String CLASS_TAG = "AddEmployeeTimeCards";

    public AddEmployeeTimeCards(WeakReference<Context> weakContext) {
        super(weakContext);
        setRequestDisplayName("Add TimeCard Entry");
        timeCardList = new ArrayList<>();
    }

    public void setTimeCardList(List<TimeCard> timeCardList) {
        this.timeCardList = timeCardList;
    }

    @Override
    public String getBaseURL() {
        return getApplicationContext().getString(R.string.req_add_time_card);
    }

    @Override
    public void onResponseReceived(ServiceResponse requestState) {

        // If the delegate is gone, the reply is dropped without advancing the queue or notifying
        // anyone.
        if (!isServiceDelegateLive()) {
            return;
        }

        // An expired session is turned into an error message so it takes the failure path below.
        if (isSessionExpire())
            requestState.setErrorMsg("SESSION EXPIRE");


        IWebServiceRequestCallback webRequestServiceDelegate = getWebRequestServiceDelegate();

        String errorMsg = requestState.getErrorMsg();
        // Any error ends the batch here, before the head is removed, so the failed card and every
        // card after it stay in the list.
        if (!Utility.isEmpty(errorMsg)) {
            webRequestServiceDelegate.onWebRequestFailure(this, null, errorMsg);
            return;
        }

        // the first card has been sent; continue with the next one
        if (!timeCardList.isEmpty())
            timeCardList.remove(0);

        // Example: with three cards queued, the first success leaves two and calls initWebRequest,
        // which rebuilds the body from the new head. The third success empties the list and
        // reports success once.
        if (timeCardList.isEmpty()) {
            webRequestServiceDelegate.onWebRequestSuccess(this, null);
        } else {
            initWebRequest();
        }
    }

    @Override
    public String getHttpMethod() {
        return "POST";
    }

    @Override
    public StringBuilder buildRequestBody() {

        // An empty queue produces a null body rather than an empty one.
        if (timeCardList.isEmpty())
            return null;

        StringBuilder requestBody = new StringBuilder();
        // Only the head card goes into this request; the rest wait for later round trips.
        TimeCard timeCard = timeCardList.get(0);
        try {

            // Stays empty unless a card is present, in which case it becomes one CodingCombination
            // element wrapping the codes built below.
            String codingCombination = "";

            String requestData = "";
            if (timeCard != null) {
                requestData = requestData.concat(String.format("<EmployeeId>%s</EmployeeId>", timeCard.getEmployee().getServerKey()));
            }

            if (timeCard.getGroups() != null) {
                requestData = requestData.concat(String.format("<GroupId>%s</GroupId>", timeCard.getGroups().getServerKey()));
            }

            if (timeCard != null) {
                // prefer the stored server key, otherwise fall back to the linked entity
                String codes = "";

                // Every code below follows the same rule: the server key stored on the card wins
                // if non-empty. Otherwise the linked entity's key is used, but only when the local
                // id is positive and the entity resolves. If neither holds, that element is left
                // out entirely.
                if (!Utility.isEmpty(timeCard.getCertifiedClassServerKey()))
                    codes = codes.concat(String.format("<CertifiedClassId>%s</CertifiedClassId>", timeCard.getCertifiedClassServerKey()));
                else if (timeCard.getCertifiedClassId() > 0 && timeCard.getCertifiedClass() != null)
                    codes = codes.concat(String.format("<CertifiedClassId>%s</CertifiedClassId>", timeCard.getCertifiedClass().getServerKey()));

                if (!Utility.isEmpty(timeCard.getDepartmentServerKey()))
                    codes = codes.concat(String.format("<DepartmentId>%s</DepartmentId>", timeCard.getDepartmentServerKey()));
                else if (timeCard.getDepartmentId() > 0 && timeCard.getDepartment() != null)
                    codes = codes.concat(String.format("<DepartmentId>%s</DepartmentId>", timeCard.getDepartment().getServerKey()));

                if (!Utility.isEmpty(timeCard.getGeneralLedgerAccountServerKey()))
                    codes = codes.concat(String.format("<GeneralLedgerId>%s</GeneralLedgerId>", timeCard.getGeneralLedgerAccountServerKey()));
                else if (timeCard.getGeneralLedgerAccountId() > 0 && timeCard.getGeneralLedgerAccount() != null)
                    codes = codes.concat(String.format("<GeneralLedgerId>%s</GeneralLedgerId>", timeCard.getGeneralLedgerAccount().getServerKey()));

                if (!Utility.isEmpty(timeCard.getJobServerKey()))
                    codes = codes.concat(String.format("<JobId>%s</JobId>", timeCard.getJobServerKey()));
                else if (timeCard.getJobId() > 0 && timeCard.getJob() != null)
                    codes = codes.concat(String.format("<JobId>%s</JobId>", timeCard.getJob().getServerKey()));

                if (!Utility.isEmpty(timeCard.getShiftServerKey()))
                    codes = codes.concat(String.format("<ShiftId>%s</ShiftId>", timeCard.getShiftServerKey()));
                else if (timeCard.getShiftId() > 0 && timeCard.getShift() != null)
                    codes = codes.concat(String.format("<ShiftId>%s</ShiftId>", timeCard.getShift().getServerKey()));

                if (!Utility.isEmpty(timeCard.getStandardCategoryServerKey()))
                    codes = codes.concat(String.format("<StandardCategoryId>%s</StandardCategoryId>", timeCard.getStandardCategoryServerKey()));
                else if (timeCard.getStandardCategoryId() > 0 && timeCard.getStandardCategory() != null)
                    codes = codes.concat(String.format("<StandardCategoryId>%s</StandardCategoryId>", timeCard.getStandardCategory().getServerKey()));

                if (!Utility.isEmpty(timeCard.getStandardCostCodeServerKey()))
                    codes = codes.concat(String.format("<StandardJobCostCodeId>%s</StandardJobCostCodeId>", timeCard.getStandardCostCodeServerKey()));
                else if (timeCard.getStandardCostCodeId() > 0 && timeCard.getStandardCostCode() != null)
                    codes = codes.concat(String.format("<StandardJobCostCodeId>%s</StandardJobCostCodeId>", timeCard.getStandardCostCode().getServerKey()));

                if (!Utility.isEmpty(timeCard.getLaborUnionClassServerKey()))
                    codes = codes.concat(String.format("<UnionClassId>%s</UnionClassId>", timeCard.getLaborUnionClassServerKey()));
                else if (timeCard.getLaborUnionClassId() > 0 && timeCard.getLaborUnionClass() != null)
                    codes = codes.concat(String.format("<UnionClassId>%s</UnionClassId>", timeCard.getLaborUnionClass().getServerKey()));

                if (!Utility.isEmpty(timeCard.getLaborUnionServerKey()))
                    codes = codes.concat(String.format("<UnionId>%s</UnionId>", timeCard.getLaborUnionServerKey()));
                else if (timeCard.getLaborUnionId() > 0 && timeCard.getLaborUnion() != null)
                    codes = codes.concat(String.format("<UnionId>%s</UnionId>", timeCard.getLaborUnion().getServerKey()));

                if (!Utility.isEmpty(timeCard.getLaborUnionLocalServerKey()))
                    codes = codes.concat(String.format("<UnionLocalId>%s</UnionLocalId>", timeCard.getLaborUnionLocalServerKey()));
                else if (timeCard.getLaborUnionLocalId() > 0 && timeCard.getLaborUnionLocal() != null)
                    codes = codes.concat(String.format("<UnionLocalId>%s</UnionLocalId>", timeCard.getLaborUnionLocal().getServerKey()));

                // codes may be empty, which still yields an empty CodingCombination element.
                codingCombination = codingCombination.concat(String.format("<CodingCombination>%s</CodingCombination>", codes));
            }

            // The Codes element is always written, even when codingCombination is still empty.
            requestData = requestData.concat(String.format("<Codes>%s</Codes>", codingCombination));


            // Element order in the body is EmployeeId, GroupId, then Codes, all inside the
            // namespaced root element.
            String fullRequest = String.format("<AssignCodingRequest xmlns=\"http://schemas.hh2.com/payroll/timecard/codes/\">%s</AssignCodingRequest>", requestData);
            requestBody.append(fullRequest);

        } catch (Exception ex) {
            // A failure while building is only logged. The returned body holds whatever was
            // appended, which is empty when the exception came before the append.
            LogUtility.printErrorMessage(CLASS_TAG, ex);
        }

        return requestBody;
    }

}
