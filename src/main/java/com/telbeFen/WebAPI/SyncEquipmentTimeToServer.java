/*
 * Uploads one equipment time entry and records the server's answer on the local entry. The caller
 * sets the time before the request runs. buildRequestBody writes a SaveUnitRequest XML element
 * from the entry's related records, parseResponse keeps the UnitResultId from the JSON answer, and
 * saveResponse applies it. An archived entry is deleted locally instead of saved; any other entry
 * is marked as on the server and not dirty, then saved through the entity's own save.
 */
package com.telbeFen.WebAPI;

import android.content.Context;

import com.global.synchronization.IBaseDAO;
import com.global.synchronization.IUpdateUIThread;
import com.global.synchronization.IWebServiceResponseHandler;
import com.global.synchronization.WebServiceRequest;
import com.global.utility.DateConversion;
import com.global.utility.LogUtility;
import com.global.utility.Utility;
import com.telbeFen.Database.EquipmentTime;
import com.telbeFen.HelperEntities.EquipmentTimeCardCell;
import com.telbeFen.R;

import java.lang.ref.WeakReference;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends one EquipmentTime edited in an equipment time card cell as the SaveUnitRequest PUT that
 * AddEquipmentTimes sends. The server's UnitResultId becomes the server key; an archived entry is
 * deleted locally once the server has it. Progress goes to the cell's screen through updateView.
 */
public class SyncEquipmentTimeToServer extends WebRequest implements IWebServiceResponseHandler, IUpdateUIThread {
    private static final String CLASS_TAG = "SyncEquipmentTimeToServer";
    private static final String UNIT_RESULT_ID = "UnitResultId";

    /**
     * Must be set before the body is built; if it is null, the first getter throws, the error is
     * logged and the body stays empty.
     */
    private EquipmentTime time;
    /**
     * This class does not read the cell itself; it is only kept so the caller can get it back
     * through getTimeCardCell.
     */
    private EquipmentTimeCardCell timeCardCell;
    private IUpdateUIThread uiUpdateUIThread;
    /**
     * Set by parseResponse and read by saveResponse; it stays null when the answer is not valid
     * JSON.
     */
    private String responseServerKey;

    public SyncEquipmentTimeToServer(WeakReference<Context> weakContext) {
        super(weakContext);
        setRequestDisplayName("Sync Equipment Time Entry");
    }

    public void setTime(EquipmentTime time) {
        this.time = time;
    }

    public EquipmentTimeCardCell getTimeCardCell() {
        return timeCardCell;
    }

    public void setTimeCardCell(EquipmentTimeCardCell timeCardCell) {
        this.timeCardCell = timeCardCell;
    }

    public void setUiUpdateUIThread(IUpdateUIThread uiUpdateUIThread) {
        this.uiUpdateUIThread = uiUpdateUIThread;
    }

    @Override
    public String getBaseURL() {
        return getApplicationContext().getString(R.string.req_add_equipment_time);
    }

    @Override
    public String getHttpMethod() {
        return "PUT";
    }

    @Override
    public StringBuilder buildRequestBody() {
        StringBuilder body = new StringBuilder();
        try {
            // Each related record that is present adds one element, in the fixed order below; a
            // missing record leaves its element out.
            String element = "";
            if (time.getGeneralLedgerAccount() != null)
                element += String.format("<AccountId>%s</AccountId>", time.getGeneralLedgerAccount().getServerKey());
            if (time.getEntryDate() != null)
                element += String.format("<Day>%s</Day>", DateConversion.fillTimeChar(DateConversion.fromLongToString(time.getEntryDate(), "yyyy-MM-dd")));
            if (time.getEquipment() != null)
                element += String.format("<EquipmentId>%s</EquipmentId>", time.getEquipment().getServerKey());
            if (time.getRevenueCode() != null)
                element += String.format("<RevenueCodeId>%s</RevenueCodeId>", time.getRevenueCode().getServerKey());
            if (time.getGroups() != null)
                element += String.format("<GroupId>%s</GroupId>", time.getGroups().getServerKey());
            if (time.getJob() != null)
                element += String.format("<JobId>%s</JobId>", time.getJob().getServerKey());
            if (time.getStandardCostCode() != null)
                element += String.format("<StandardCostCodeId>%s</StandardCostCodeId>", time.getStandardCostCode().getServerKey());
            // Locale.US makes the decimal separator a dot whatever the device locale, and %f gives
            // six decimals, so 2.5 units are sent as <Value>2.500000</Value>.
            if (time.getUnits() != null)
                element += String.format(Locale.US, "<Value>%f</Value>", time.getUnits());
            if (time.getEmployee() != null)
                element += String.format("<EmployeeId>%s</EmployeeId>", time.getEmployee().getServerKey());
            // With no fields present, the request is sent as an empty SaveUnitRequest element.
            body.append(String.format("<SaveUnitRequest xmlns=\"http://schemas.hh2.com/payroll/approval/equipment/\">%s</SaveUnitRequest>", element));
        } catch (Exception e) {
            LogUtility.printErrorMessage(CLASS_TAG, e);
        }
        return body;
    }

    @Override
    public String parseResponse(String response) {
        try {
            // optString without a default gives an empty string when UnitResultId is missing,
            // which saveResponse treats as no new key.
            responseServerKey = new JSONObject(response).optString(UNIT_RESULT_ID);
        } catch (JSONException je) {
            LogUtility.printErrorMessage(CLASS_TAG + je);
        }
        return null;
    }

    @Override
    public void saveResponse() {
        try {
            // Boolean.TRUE.equals treats a null archived flag as not archived, so such an entry is
            // saved.
            if (Boolean.TRUE.equals(time.getIsArchived())) {
                time.delete();
            } else {
                // An empty or missing UnitResultId leaves the entry's current server key in place.
                if (!Utility.isEmpty(responseServerKey))
                    time.setServerKey(responseServerKey);
                // Both flags are set before save so that the stored row records the successful
                // upload.
                time.setExistsOnServer(true);
                time.setIsDirty(false);
                time.save();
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
    public void updateView(WebServiceRequest webServiceRequest, int progress) {
        // Progress is forwarded only while isDelegateLive reports the receiver live; otherwise it
        // is dropped.
        if (Utility.isDelegateLive(uiUpdateUIThread))
            uiUpdateUIThread.updateView(webServiceRequest, progress);
    }
}
