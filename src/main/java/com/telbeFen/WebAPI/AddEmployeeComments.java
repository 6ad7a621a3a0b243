/*
 * Queues comments and syncs them one at a time, choosing create, modify or delete from each
 * comment's state. initWebRequest takes the next comment into the comment field, refreshes it and
 * skips any that already exist on the server and are not dirty. getBaseURL, getHttpMethod,
 * buildRequestBody and saveResponse all read that field. After an error-free response,
 * onResponseReceived moves to the next comment, and success is reported once the queue is used up.
 */
package com.telbeFen.WebAPI;

import android.content.Context;
import android.text.format.DateFormat;

import com.global.synchronization.IWebServiceRequestCallback;
import com.global.synchronization.IWebServiceResponseHandler;
import com.global.synchronization.ServiceResponse;
import com.global.utility.LogUtility;
import com.global.utility.Utility;
import com.telbeFen.Database.Comment;
import com.telbeFen.Database.CommentDao;
import com.telbeFen.Database.DaoHelper;
import com.telbeFen.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AddEmployeeComments extends WebRequest implements IWebServiceResponseHandler {

    private static final String CLASS_TAG = AddEmployeeComments.class.getSimpleName();

    private Comment comment;
    private List<Comment> commentList;

    public AddEmployeeComments(WeakReference<Context> mReceiver) {
        super(mReceiver);
        setRequestDisplayName("Add Comment");
        commentList = new ArrayList<>();
    }

    /**
     * Duplicates, compared by equals, are ignored.
     */
    public void addComment(Comment comment) {
        if(!commentList.contains(comment)) {
            commentList.add(comment);
        }
    }

    @Override
    public String getBaseURL() {
        String url = getApplicationContext().getString(R.string.req_add_comment);
        // For a comment that has a server key, the key is appended so that modify and delete
        // address that comment; a new comment goes to the bare URL.
        return !Utility.isEmpty(comment.getServerKey()) ? url.concat(comment.getServerKey()) : url;
    }

    @Override
    public String getHttpMethod() {
        // No server key means a new comment (POST). A key with empty text means delete, and a key
        // with text means modify (PUT).
        if(Utility.isEmpty(comment.getServerKey())) {
            return "POST";
        } else if(!Utility.isEmpty(comment.getServerKey()) && Utility.isEmpty(comment.getComment())) {
            return "DELETE";
        } else {
            return "PUT";
        }
    }

    @Override
    public StringBuilder buildRequestBody() {
        StringBuilder body = new StringBuilder();

        try {

            // A delete sends an empty body.
            if(!Utility.isEmpty(comment.getServerKey()) && Utility.isEmpty(comment.getComment())) {
                return body;
            }

            String xmlBody;
            String commentText =encodeXmlCharacters(comment.getComment());

            if(!Utility.isEmpty(comment.getServerKey())) {
                xmlBody = "<ModifyCommentRequest xmlns=\"http://schemas.hh2.com/payroll/comments/\"><Text>%s</Text></ModifyCommentRequest>";
                xmlBody = String.format(xmlBody, commentText);
            } else {
                xmlBody = "<CreateCommentRequest xmlns=\"http://schemas.hh2.com/payroll/comments/\"><Date><Year xmlns=\"http://schemas.hh2.com/payroll/\">%d</Year><Month xmlns=\"http://schemas.hh2.com/payroll/\">%d</Month>" +
                                "<Day xmlns=\"http://schemas.hh2.com/payroll/\">%d</Day></Date><EmployeeId>%s</EmployeeId><GroupId>%s</GroupId><Text>%s</Text></CreateCommentRequest>";
                // The comment date is split into year, month and day strings and parsed to
                // integers, so a month of "07" is written as 7.
                long date = comment.getCommentDate();
                String m = (String) DateFormat.format("MM", new Date(date));
                String y = (String) DateFormat.format("yyyy", new Date(date));
                String d = (String) DateFormat.format("dd", new Date(date));
                // Creating needs both employee and group set. If either is null, this throws, the
                // error is logged and the body stays empty.
                xmlBody = String.format(xmlBody, Integer.parseInt(y), Integer.parseInt(m), Integer.parseInt(d), comment.getEmployee().getServerKey(), comment.getGroups().getServerKey(), commentText);
            }
            body.append(xmlBody);
        } catch (Exception ex) {
            LogUtility.printErrorMessage(CLASS_TAG, ex);
        }
        return body;
    }

    @Override
    public void saveResponse() {
        try {
            // This matches the delete condition in getHttpMethod. A deleted comment is removed
            // locally; any other is marked as on the server and not dirty.
            if(!Utility.isEmpty(comment.getServerKey()) && Utility.isEmpty(comment.getComment())) {
                comment.delete();
            } else {
                comment.setExistsOnServer(true);
                comment.setIsDirty(false);
                comment.save();
            }
        } catch (Exception ex) {
            LogUtility.printErrorMessage(CLASS_TAG, ex);
        }
    }

    @Override
    public void onResponseReceived(ServiceResponse mRespObj) {
        if (!isServiceDelegateLive()) return;

        if (isSessionExpire()) {
            mRespObj.setErrorMsg("SESSION EXPIRE");
        }

        IWebServiceRequestCallback mCallback = getWebRequestServiceDelegate();
        String error = mRespObj.getErrorMsg();
        if (!Utility.isEmpty(error)) {
            // send to parent controller.
            mCallback.onWebRequestFailure(this, null, error);
        } else {
            // Sends the next queued comment, or reports success when none remain.
            if(commentList.isEmpty()) {
                mCallback.onWebRequestSuccess(this, null);
            } else {
                initWebRequest();
            }
        }
    }

    @Override
    public void initWebRequest() {
        if(!commentList.isEmpty()) {
            comment = commentList.remove(0);
            // Refreshing loads the comment's current flags before the skip check.
            comment.refresh();
            // Already-synced comments are skipped by calling this method again, so each skipped
            // comment in a row adds one call to the stack.
            if (comment.getExistsOnServer() && !comment.getIsDirty()) {
                //Since the comment has already been synced, so ignore
                //and move to next comment
                initWebRequest();
            } else {
                super.initWebRequest();
            }
        } else {
            // An empty queue reports success, so a batch in which every comment was skipped still
            // completes.
            getWebRequestServiceDelegate().onWebRequestSuccess(this, null);
        }
    }

    @Override
    public CommentDao getDAO(Context context) throws Exception {
        // Returns the comment DAO from the shared DAO session.
        return DaoHelper.getInstance().getDaoSession().getCommentDao();
    }
}
