/*
 * Sends queued equipment time entries to the server one at a time, each as its own PUT with an XML
 * SaveUnitRequest body. Callers queue entries with addEquipmentTime. initWebRequest then moves the
 * head of the queue into the shared equipmentTime field, reloads it, and sends it only when it is
 * new or dirty. parseResponse stores the returned unit key in responseServerKey, and saveResponse
 * writes that key to the local record before clearing it. onResponseReceived stops at the first
 * error; otherwise it starts the next entry, and success is reported once the queue is empty.
 */
package com.telbeFen.WebAPI;

import android.content.Context;

import com.global.synchronization.IBaseDAO;
import com.global.synchronization.IUpdateUIThread;
import com.global.synchronization.IWebServiceRequestCallback;
import com.global.synchronization.IWebServiceResponseHandler;
import com.global.synchronization.ServiceResponse;
import com.global.synchronization.WebServiceRequest;
import com.global.utility.DateConversion;
import com.global.utility.LogUtility;
import com.global.utility.Utility;
import com.telbeFen.Database.DaoHelper;
import com.telbeFen.Database.EquipmentTime;
import com.telbeFen.Database.EquipmentTimeDao;
import com.telbeFen.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *  Request class for Adding new Equipment Time.
 */
public class AddEquipmentTimes extends WebRequest implements IWebServiceResponseHandler, IUpdateUIThread {
    private static final String CLASS_TAG = "AddEquipmentTimes";

    private static final String UNIT_RESULT_ID = "UnitResultId";

    /**
     * Pending entries in the order they were added. initWebRequest removes from the front, so the
     * list holds only entries not yet started.
     */
    private List<EquipmentTime> equipmentTimeList;
    /**
     * The entry currently being sent. buildRequestBody and saveResponse both read it, so
     * initWebRequest must set it before either runs.
     */
    private EquipmentTime equipmentTime;
    /**
     * Unit key from the last response. parseResponse sets it; saveResponse consumes it and resets
     * it to null.
     */
    private String responseServerKey;

    public AddEquipmentTimes(WeakReference<Context> context) {
        super(context);

        this.setRequestDisplayName("Add Equipment Time Entry");

        equipmentTimeList = new ArrayList<EquipmentTime>();
    }

    /**
     * Counts only entries still waiting, so the value drops by one each time initWebRequest takes
     * the next entry.
     */
    public int getRequestCount() {
        return equipmentTimeList.size();
    }

    @Override
    public String getBaseURL() {
        return getApplicationContext().getString(R.string.req_add_equipment_time);
    }

    @Override
    public String getHttpMethod() {
        return "PUT";
    }

    /**
     * adds EquipmentTime instance in list
     *
     * @param equipmentTime Object of EquipmentTime
     */
    public void addEquipmentTime(EquipmentTime equipmentTime) {
        // The contains check uses EquipmentTime equality, so an entry added twice is queued once.
        if (!equipmentTimeList.contains(equipmentTime)) {
            equipmentTimeList.add(equipmentTime);
        }
    }

    @Override
    public StringBuilder buildRequestBody() {
        StringBuilder body = new StringBuilder();
        // Each child element is appended only when its source value is non-null, so a missing
        // account, job or other link is left out rather than sent empty. Any exception is logged
        // and the body is returned empty, because nothing is appended until the wrapper is built.
        try {
            String element = "";
            if (equipmentTime.getGeneralLedgerAccount() != null) {
                element =
                        element.concat(
                                String.format(
                                        "<AccountId>%s</AccountId>",
                                        equipmentTime.getGeneralLedgerAccount().getServerKey()
                                )
                        );
            }
            if (equipmentTime.getEntryDate() != null) {
                element =
                        element.concat(
                                String.format(
                                        "<Day>%s</Day>",
                                        DateConversion.fillTimeChar(
                                                DateConversion.fromLongToString(
                                                        equipmentTime.getEntryDate(),
                                                        "yyyy-MM-dd"
                                                )
                                        )
                                )
                        );
            }
            if (equipmentTime.getEquipment() != null) {
                element =
                        element.concat(
                                String.format(
                                        "<EquipmentId>%s</EquipmentId>",
                                        equipmentTime.getEquipment()
                                                .getServerKey()
                                )
                        );
            }
            if (equipmentTime.getRevenueCode() != null) {
                element =
                        element.concat(
                                String.format(
                                        "<RevenueCodeId>%s</RevenueCodeId>",
                                        equipmentTime.getRevenueCode().getServerKey()
                                )
                        );
            }
            if (equipmentTime.getGroups() != null) {
                element =
                        element.concat(
                                String.format(
                                        "<GroupId>%s</GroupId>",
                                        equipmentTime.getGroups().getServerKey()
                                )
                        );
            }
            if (equipmentTime.getJob() != null) {
                element =
                        element.concat(
                                String.format(
                                        "<JobId>%s</JobId>",
                                        equipmentTime.getJob().getServerKey()
                                )
                        );
            }
            if (equipmentTime.getStandardCostCode() != null) {
                element =
                        element.concat(
                                String.format(
                                        "<StandardCostCodeId>%s</StandardCostCodeId>",
                                        equipmentTime.getStandardCostCode().getServerKey()
                                )
                        );
            }
            // Locale.US keeps a dot as the decimal separator whatever the device locale. %f writes
            // six decimals, so 8.5 units become 8.500000.
            if (equipmentTime.getUnits() != null) {
                element =
                        element.concat(
                                String.format(
                                        Locale.US,
                                        "<Value>%f</Value>",
                                        equipmentTime.getUnits()
                                )
                        );
            }

            if (equipmentTime.getEmployee() != null) {
                element =
                        element.concat(
                                String.format(
                                        "<EmployeeId>%s</EmployeeId>",
                                        equipmentTime.getEmployee().getServerKey()
                                )
                        );
            }

            // Wraps the collected children in the SaveUnitRequest root element and its namespace;
            // with no fields set the root is sent empty.
            element = String.format("<SaveUnitRequest xmlns=\"http://schemas.hh2.com/payroll/approval/equipment/\">%s</SaveUnitRequest>", element);
            body.append(element);
        } catch (Exception e) {
            LogUtility.printErrorMessage(CLASS_TAG, e);
        }

        return body;
    }

    // IWebServiceResponseHandler Implementation

    @Override
    public String parseResponse(String response) {

        try {
            JSONObject dataJSON = new JSONObject(response);
            // optString yields an empty string when UnitResultId is absent, and saveResponse then
            // skips the duplicate cleanup. If the response is not valid JSON, the error is logged
            // and responseServerKey keeps its previous value.
            responseServerKey = dataJSON.optString(UNIT_RESULT_ID);
        } catch (JSONException jsonError) {
            LogUtility.printErrorMessage(
                    CLASS_TAG + jsonError
            );
        }
        // Returns null in every case; the parsed key is kept in responseServerKey instead of being
        // returned.
        return null;
    }

    @Override
    public void saveResponse() {
        try {
            // Archived entries are deleted locally once the server accepts them. Others are marked
            // as on the server and not dirty, which makes initWebRequest skip them in a later run.
            // The server keeps one unit per cell and answers with that unit's key, so an entry kept
            // here under the same key is an older copy of this one and is dropped.
            if (equipmentTime.getIsArchived()) {
                equipmentTime.delete();
            } else {
                equipmentTime.setServerKey(responseServerKey);
                equipmentTime.setExistsOnServer(true);
                equipmentTime.setIsDirty(false);
                equipmentTime.save();
                if (!Utility.isEmpty(responseServerKey)) {
                    DaoHelper.getInstance().getDaoSession().getEquipmentTimeDao().queryBuilder().where(EquipmentTimeDao.Properties.ServerKey.eq(responseServerKey),
                            EquipmentTimeDao.Properties.Id.notEq(equipmentTime.getId())).buildDelete().executeDeleteWithoutDetachingEntities();
                }
            }
            // Cleared so that a key from this response cannot be written onto the next entry.
            responseServerKey = null;
        } catch (Exception dbError) {
            LogUtility.printErrorMessage(CLASS_TAG, dbError);
        }
    }

    @Override
    public IBaseDAO getDAO(Context context) throws Exception {
        return null; //NOTE:-  Not required
    }

    @Override
    public void onResponseReceived(ServiceResponse response) {
        // Returns without any callback when the delegate is gone, so the remaining entries are
        // never sent.
        if (!isServiceDelegateLive()) {
            return;
        }
        if (isSessionExpire()) {
            // A lapsed session is turned into an error message so that it takes the failure path
            // below.
            response.setErrorMsg("SESSION EXPIRE");
        }

        IWebServiceRequestCallback serviceRequestCallback = getWebRequestServiceDelegate();
        String errorMsg = response.getErrorMsg();
        if (!Utility.isEmpty(errorMsg)) {
            // On failure, the rest of the queue stays in equipmentTimeList and is not sent.
            serviceRequestCallback.onWebRequestFailure(this, null, errorMsg);
        } else {
            if (equipmentTimeList.isEmpty()) {
                serviceRequestCallback.onWebRequestSuccess(this, null);
            } else {
                // More entries remain, so the next one is started. The chain ends when
                // initWebRequest finds the list empty.
                initWebRequest();
            }
        }
    }

    @Override
    public void initWebRequest() {
        if (!equipmentTimeList.isEmpty()) {
            equipmentTime = equipmentTimeList.remove(0);
            // Reloads the entry from the database so that the server and dirty flags checked next
            // are current, not as they were when queued.
            equipmentTime.refresh();
            if (equipmentTime.getExistsOnServer() && !equipmentTime.getIsDirty()) {
                // An entry already on the server and unchanged is skipped by recursing to the next
                // one, which uses one stack frame per skipped entry.
                initWebRequest();
            } else {
                super.initWebRequest();
            }
        } else {
            // Reached when the queue is empty, including when every remaining entry was skipped.
            getWebRequestServiceDelegate().onWebRequestSuccess(this, null);
        }
    }

    /**
     *  used for setting delegate in response class
     *
     * @param webRequest WebServiceRequest
     * @param toastMessage int
     */
    @Override
    public void updateView(WebServiceRequest webRequest, int toastMessage) {
        // Forwards the update to the request's UI delegate only if it implements IUpdateUIThread
        // and Utility reports it still live. Otherwise the update is dropped.
        if (webRequest.getUiDelegate() instanceof  IUpdateUIThread) {
            IUpdateUIThread updateUIThread = (IUpdateUIThread)webRequest.getUiDelegate();
            if (Utility.isDelegateLive(updateUIThread)) {
                updateUIThread.updateView(webRequest, toastMessage);
            }
        }
    }
}
