/*
 * Synchronizes equipment comments with the server one at a time. A comment that has a server key
 * but empty text is deleted remotely with DELETE and an id query parameter. Any other comment is
 * saved with PUT and an XML body. initWebRequest pops the next queued comment into the
 * equipmentComment field, skips it if it exists on the server and is clean, and starts the
 * request. The same delete test appears in getHttpMethod, buildRequestURL, buildRequestBody and
 * saveResponse, so all four must stay in agreement.
 */
package com.telbeFen.WebAPI;

import android.content.Context;
import android.net.Uri;

import com.global.synchronization.IWebServiceRequestCallback;
import com.global.synchronization.IWebServiceResponseHandler;
import com.global.synchronization.ServiceResponse;
import com.global.utility.DateConversion;
import com.global.utility.LogUtility;
import com.global.utility.Utility;
import com.telbeFen.Database.DaoHelper;
import com.telbeFen.Database.EquipmentComment;
import com.telbeFen.Database.EquipmentCommentDao;
import com.telbeFen.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class AddEquipmentComments extends WebRequest implements IWebServiceResponseHandler {

    private List<EquipmentComment> equipmentCommentList;
    /**
     * Comment in flight. Every request-building method reads it, so initWebRequest must set it
     * first.
     */
    private EquipmentComment equipmentComment;
    private static final String CLASS_TAG = "AddEquipmentComments";

    public AddEquipmentComments(WeakReference<Context> weakContext) {
        super(weakContext);
        setRequestDisplayName("Add Equipment Comment");
        equipmentCommentList = new ArrayList<>();
    }

    public void addEquipmentComment(EquipmentComment equipmentComment) {
        if (!equipmentCommentList.contains(equipmentComment))
            equipmentCommentList.add(equipmentComment);
    }

    @Override
    public String getBaseURL() {
        return getApplicationContext().getString(R.string.req_add_equipment_comment);
    }

    @Override
    public String getHttpMethod() {
        if (equipmentComment.getServerKey() != null && Utility.isEmpty(equipmentComment.getComment()))
            return "DELETE";
        else
            return "PUT";
    }

    @Override
    public Uri.Builder buildRequestURL() {

        Uri.Builder uriBuilder = super.buildRequestURL();

        // an existing comment that was cleared is deleted by its id
        if (equipmentComment.getServerKey() != null && Utility.isEmpty(equipmentComment.getComment())) {
            String idKey = getApplicationContext().getString(R.string.req_key_id);
            uriBuilder.appendQueryParameter(idKey, equipmentComment.getServerKey());
        }

        return uriBuilder;
    }

    @Override
    public StringBuilder buildRequestBody() {
        StringBuilder requestBody = new StringBuilder();

        // A delete sends an empty body.
        if (equipmentComment.getServerKey() != null && Utility.isEmpty(equipmentComment.getComment()))
            return requestBody;

        try {

            // need to encode the comment for special xml characters
            String encodedComment = encodeXmlCharacters(equipmentComment.getComment());
            // Equipment and group are reached through the comment's links, so a missing link
            // throws here. That exception is only logged, and the body returned is empty.
            String requestData = String.format("<SaveCommentRequest xmlns=\"http://schemas.hh2.com/payroll/equipment/comments/\"><Day>%s</Day><EquipmentId>%s</EquipmentId><GroupId>%s</GroupId><Text>%s</Text></SaveCommentRequest>", DateConversion.fromLongToString(equipmentComment.getCommentDate(), "yyyy-MM-dd"), equipmentComment.getEquipment().getServerKey(), equipmentComment.getGroup().getServerKey(), encodedComment);
            requestBody.append(requestData);
        } catch (Exception ex) {
            LogUtility.printErrorMessage(CLASS_TAG, ex);
        }

        return requestBody;
    }

    @Override
    public void saveResponse() {
        try {

            // After a delete is accepted, the local row is removed. After a save, the row is
            // marked as existing and clean so that a later initWebRequest skips it.
            if (equipmentComment.getServerKey() != null && Utility.isEmpty(equipmentComment.getComment())) {
                equipmentComment.delete();
            } else {
                equipmentComment.setExistsOnServer(true);
                equipmentComment.setIsDirty(false);
                equipmentComment.save();
            }
        } catch (Exception ex) {
            LogUtility.printErrorMessage(CLASS_TAG, ex);
        }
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

        if (equipmentCommentList.isEmpty()) {
            webRequestServiceDelegate.onWebRequestSuccess(this, null);
        } else {
            initWebRequest();
        }
    }

    @Override
    public void initWebRequest() {

        if (!equipmentCommentList.isEmpty()) {
            equipmentComment = equipmentCommentList.remove(0);
            equipmentComment.refresh();
            // Comments that are already on the server with no local change are skipped by
            // recursing to the next one.
            if ((equipmentComment.getExistsOnServer()) && !equipmentComment.getIsDirty()) {
                initWebRequest();
            } else {
                super.initWebRequest();
            }
        } else {
            IWebServiceRequestCallback webServiceCallback = getWebRequestServiceDelegate();
            // An empty queue, or one where every remaining comment was skipped, ends with success.
            webServiceCallback.onWebRequestSuccess(this, null);
        }
    }
    @Override
    public EquipmentCommentDao getDAO(Context appContext) throws Exception {
        // Comments are accessed through the shared DAO session.
        return DaoHelper.getInstance().getDaoSession().getEquipmentCommentDao();
    }
}
