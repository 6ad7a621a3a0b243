/*
 * Uploads a Help's local files one at a time as file-upload POSTs and stores each reply as an
 * attachment id on that Help. setHelp queues the paths and attaches the first one, each finished
 * request attaches and executes the next, and the collected ids are what SubmitTicket's adapter
 * writes as FileAttachmentIds.
 */
package com.lanvadex.help.web;

import com.lanvadex.LoginInfo;
import com.lanvadex.help.entity.Help;
import com.lanvadex.logger.Logger;
import com.lanvadex.utils.Utility;
import com.web.http.HttpRequest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class UploadFile extends HttpRequest {

    private static final String CLASS_TAG = UploadFile.class.getSimpleName();

    private LoginInfo loginInfo;
    private Help help;

    private List<String> attachmentFiles;

    public UploadFile() {

        setFileUpload(true);
    }

    /*
    Setter
     */
    public void setLoginInfo(LoginInfo loginInfo) {
        this.loginInfo = loginInfo;
    }

    /*
    Getter
     */
    public Help getHelp() {
        return help;
    }

    public void setHelp(Help help) {

        this.help = help;
        attachmentFiles = new ArrayList<>();

        if (Utility.isEmpty(help.getLocalFilePath()) == false) {

            try {
                // The paths are pipe-separated, and the pipe is escaped because split takes a
                // regex; "a.jpg|b.png" gives two paths.
                attachmentFiles = new ArrayList<>(Arrays.asList(help.getLocalFilePath().split("\\|")));
            } catch (Exception e) {
                Logger.printError(CLASS_TAG, e);
            }
        }

        // Set the first attachment
        if (attachmentFiles.isEmpty() == false) {
            // Removing the first path leaves the list holding only the files still to send.
            addRequestFile(attachmentFiles.remove(0));
        }
    }

    @Override
    protected String getBaseURL() {
        return String.format(getString(com.lanvadex.help.R.string.help_ticket_url), loginInfo.identifier);
    }

    @Override
    protected String getRelativeURL() {
        return "/resources/global/upload/submit.axd";
    }

    @Override
    public String getHttpMethod() {
        return "POST";
    }

    @Override
    public void buildHeaders() {
        super.buildHeaders();
        addRequestHeader("Cookie", loginInfo.authToken);
    }

    @Override
    public void onRequestPostExecute() {

        // attachmentFiles is only created in setHelp, so setHelp must run before the request
        // executes.
        if(attachmentFiles.isEmpty()) {
            super.onRequestPostExecute();
        }
        else {
            // Upload the next attachment
            addRequestFile(attachmentFiles.remove(0));
            // The same request object runs again for each remaining file, and the parent's
            // post-execute step runs only after the last upload.
            execute();
        }
    }

    @Override
    public void processResponse(String response) {

        try {
            // String.valueOf turns a null reply into the text "null" before it is stored.
            help.addFileAttachmentId(String.valueOf(response));
        } catch (Exception e) {
            Logger.printError(CLASS_TAG, e);
        }
    }
}
