/*
 * Uploads the file attachments of a Help record one at a time to the support attachment endpoint,
 * then reports one overall result. setHelp splits the record's pipe-separated local path into a
 * queue. getFilePath gives the framework the head of that queue, and parseResponse stores each
 * server reply as an attachment id on the Help. onResponseReceived removes the finished file and
 * starts another upload until the queue is empty. All of these calls share the queue and the Help
 * object, so setHelp has to run before the upload starts.
 */
package com.telbeFen.WebAPI;

import android.content.Context;

import com.global.synchronization.IBinaryUploader;
import com.global.synchronization.IErrorLogServiceRequest;
import com.global.synchronization.IFileUploadProgressUpdateDelegate;
import com.global.synchronization.IWebServiceRequestCallback;
import com.global.synchronization.ServiceResponse;
import com.global.synchronization.WebServiceRequest;
import com.global.utility.LogUtility;
import com.global.utility.Utility;
import com.telbeFen.Database.Help;
import com.telbeFen.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class UploadSupportTicketAttachment extends WebRequest implements
        IFileUploadProgressUpdateDelegate, IErrorLogServiceRequest, IBinaryUploader {

    private static final String CLASS_TAG = UploadSupportTicketAttachment.class.getSimpleName();

    /**
     * Pending local paths. Index 0 is the file being uploaded, and it is removed only after a
     * response without an error.
     */
    private List<String> attachmentFiles;
    private Help help;

    public UploadSupportTicketAttachment(WeakReference<Context> context) {
        super(context);
        setRequestDisplayName("Upload Support Attachment");
        attachmentFiles = new ArrayList<String>();
    }

    public Help getHelp() {
        return help;
    }

    public void setHelp(Help help) {
        this.help = help;
        // The pipe is escaped because split takes a regex. For "a.jpg|b.jpg" the queue becomes
        // [a.jpg, b.jpg]. Split drops trailing empty entries, so "a.jpg|" yields only [a.jpg]. An
        // empty path leaves the existing queue unchanged.
        if (!Utility.isEmpty(help.getLocalFilePath())) {
            try {
                attachmentFiles = new ArrayList<String>(
                        Arrays.asList(help.getLocalFilePath()
                                .split("\\|")));
            } catch (Exception e) {
                LogUtility.printErrorMessage(CLASS_TAG, e);
            }
        }
    }

    @Override
    public String getBaseURL() {
        return getApplicationContext()
                .getString(R.string.req_support_attachment_upload);
    }

    @Override
    protected void setHTTPHeaders() {
        // Removes the text/xml Content-Type and JSON Accept headers that the parent adds, so the
        // file body is sent without them.
        removeHttpHeader("Content-Type");
        removeHttpHeader("Accept");
    }

    @Override
    public String getFilePath() {
        // Returns null when nothing is queued.
        if (attachmentFiles != null && attachmentFiles.size() > 0) {
            return attachmentFiles.get(0);
        }

        return null;
    }

    @Override
    public String getHttpMethod() {
        return "POST";
    }

    @Override
    public String parseResponse(String responseString) {
        try {
            // The raw response text becomes the new attachment id. If help was never set, the
            // exception is logged and the upload continues.
            help.addFileAttachmentId(String.valueOf(responseString));
        } catch (Exception e) {
            LogUtility.printErrorMessage(CLASS_TAG, e);
        }
        return null;
    }

    @Override
    public void onFileUploadSuccess(WebServiceRequest request) {

    }

    @Override
    public void onFileUploadFailure(WebServiceRequest request, String errorMessage) {

    }

    @Override
    public void onFileUploadProgressUpdate(int progress) {

    }

    @Override
    public void onResponseReceived(ServiceResponse response) {
        // A cancelled request still reports success with no result, so the caller's flow ends.
        if (isCanceled()) {
            getWebRequestServiceDelegate().onWebRequestSuccess(this, null);
            return;
        }
        if (!isServiceDelegateLive()) {
            return;
        }
        IWebServiceRequestCallback delegate = getWebRequestServiceDelegate();
        String error = response.getErrorMsg();

        if (!Utility.isEmpty(error)) {
            delegate.onWebRequestFailure(this, null, error);
            return;
        }

        // Removing the file just sent moves getFilePath to the next one. After an error response
        // (handled above) the file stays at the head.
        if (!attachmentFiles.isEmpty()) {
            attachmentFiles.remove(0);
        }

        // Upload the remaining attachments one after another
        if (attachmentFiles.isEmpty()) {
            delegate.onWebRequestSuccess(this, null);
        } else {
            initUploadRequest();
        }
    }


}
