/*
 * Sends a help request as a JSON POST to a support tickets endpoint and keeps the parsed reply.
 * Callers set the LoginInfo and Help first: the URL and header overrides read the login's
 * identifier and auth token, the body is built from the Help through HelpAdapter, and
 * processResponse stores the decoded HelpResponse for getResponse.
 */
package com.lanvadex.help.web;

import com.lanvadex.LoginInfo;
import com.lanvadex.help.entity.Help;
import com.lanvadex.help.entity.HelpResponse;
import com.lanvadex.logger.Logger;
import com.lanvadex.utils.Utility;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.web.http.HttpRequest;

import java.io.IOException;
import java.util.List;

import org.json.JSONArray;

public class SubmitTicket extends HttpRequest {

    private static final String CLASS_TAG = SubmitTicket.class.getSimpleName();

    private LoginInfo loginInfo;
    private Help help;
    private HelpResponse response;

    /*
    Setter
     */
    public void setLoginInfo(LoginInfo loginInfo) {
        this.loginInfo = loginInfo;
    }

    public void setHelp(Help help) {
        this.help = help;
    }

    /*
    Getter
     */
    public HelpResponse getResponse() {
        return response;
    }

    @Override
    protected String getBaseURL() {
        // The ticket URL resource is a format string filled with loginInfo.identifier, so
        // setLoginInfo must be called before the request is built or this line throws on a null
        // loginInfo.
        return String.format(getString(com.lanvadex.help.R.string.help_ticket_url), loginInfo.identifier);
    }

    @Override
    protected String getRelativeURL() {
        return "/Api/V1/Support.svc/tickets";
    }

    @Override
    public String getHttpMethod() {
        return "POST";
    }

    @Override
    public void buildHeaders() {
        super.buildHeaders();
        // The auth token is sent as the raw Cookie header value.
        addRequestHeader("Cookie", loginInfo.authToken);
    }

    @Override
    public StringBuilder getRequestBody() {

        GsonBuilder gsonBuilder = new GsonBuilder();
        // Registering the adapter replaces Gson's reflective output for Help, so only the keys
        // written in HelpAdapter.write appear in the body.
        gsonBuilder.registerTypeAdapter(Help.class, new HelpAdapter());
        Gson gson = gsonBuilder.create();

        String json = gson.toJson(help);

        return new StringBuilder(json);
    }

    @Override
    public void processResponse(String response) {

        Logger.printVerbose(CLASS_TAG, response);

        try {
            Gson gson = new Gson();
            // If parsing throws, the error is only logged and response keeps its earlier value,
            // which is null if no reply has been parsed.
            this.response = gson.fromJson(response, HelpResponse.class);
        } catch (Exception e) {
            Logger.printError(CLASS_TAG, e);
        }
    }

    /*
    Help Helpers
     */
    private static class HelpAdapter extends TypeAdapter<Help> {

        /**
         * Writes one JSON object, leaving out each text field that Utility.isEmpty reports as
         * empty and a contact preference of 0, so the server receives only the fields that were
         * filled in.
         */
        @Override
        public void write(JsonWriter writer, Help help) {

            try {

                writer.beginObject();

                if (Utility.isEmpty(help.getFirstName()) == false) {

                    writer.name("FirstName");
                    writer.value(help.getFirstName());
                }

                if (Utility.isEmpty(help.getLastName()) == false) {

                    writer.name("LastName");
                    writer.value(help.getLastName());
                }

                if (Utility.isEmpty(help.getPhone()) == false) {

                    writer.name("PhoneNumber");
                    writer.value(help.getPhone());
                }

                if (Utility.isEmpty(help.getEmail()) == false) {

                    writer.name("Email");
                    writer.value(help.getEmail());
                }

                if (Utility.isEmpty(help.getIssue()) == false) {

                    writer.name("Description");
                    writer.value(help.getIssue());
                }

                if (help.getContactVia() != 0) {

                    writer.name("CommunicationPreference");
                    writer.value(help.getContactVia());
                }

                if (Utility.isEmpty(help.getCell()) == false) {

                    writer.name("CellPhoneNumber");
                    writer.value(help.getCell());
                }


                List<String> fileAttachmentIds = help.getFileAttachmentIds();

                // A null or empty attachment list leaves the key out entirely.
                if (fileAttachmentIds != null && fileAttachmentIds.size() > 0) {

                    writer.name("FileAttachmentIds");

                    JSONArray jsonArray = new JSONArray(fileAttachmentIds);

                    // The ids go out as one string holding the array's JSON text, so ids a and b
                    // become the string value ["a","b"] rather than a nested JSON array.
                    writer.value(jsonArray.toString());
                }

                writer.endObject();

            } catch (IOException e) {
                Logger.printError(CLASS_TAG, e);
            }
        }

        /**
         * This adapter is only used for output; reading ignores the input and returns an empty
         * Help.
         */
        @Override
        public Help read(JsonReader jsonReader) {
            return new Help();
        }
    }
}
