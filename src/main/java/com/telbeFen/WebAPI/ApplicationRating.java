/*
 * Posts a user rating with optional feedback as a JSON body to a URL built on the global server
 * address rather than the default one. The caller sets identifier, username, feedback and rating
 * before the request is built. setHTTPHeaders drops the Cookie header and adds an X-AUTHANON
 * header instead.
 */
package com.telbeFen.WebAPI;

import android.content.Context;

import com.global.utility.LogUtility;
import com.telbeFen.R;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

/**
 *  Request class for Application User Rating.
 */
public class ApplicationRating extends WebRequest {
    private static final String CLASS_TAG = "ApplicationRating";

    private String identifier;
    private String username;
    private String feedback;
    /**
     * Stays 0 when setRating is never called, and 0 is then sent as the rating.
     */
    private int rating;

    public ApplicationRating(WeakReference<Context> context) {
        super(context);
        this.setRequestDisplayName("Application Rating");
    }

    /**
     * Setter method for Identifier.
     *
     * @param identifier String
     */
    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    /**
     * Setter method for Username.
     *
     * @param userName String
     */
    public void setUsername(String userName) {
        this.username = userName;
    }

    /**
     * Setter method for Feedback.
     *
     * @param feedback String
     */
    public void setFeedback(String feedback) {
        this.feedback = feedback;
    }

    /**
     * Setter method for User Rating.
     *
     * @param rating int
     */
    public void setRating(int rating) {
        this.rating = rating;
    }

    @Override
    public String getServerURL() {
        // Overrides the server address so that this request goes to the global server named in
        // resources.
        return getApplicationContext().getString(R.string.global_server_url);
    }

    @Override
    public String getBaseURL() {
        return getApplicationContext().getString(R.string.req_rate_application);
    }

    @Override
    public String getHttpMethod() {
        return "POST";
    }

    @Override
    protected void setHTTPHeaders() {
        // Removes the Cookie header so the request goes without the session cookie, and adds
        // X-AUTHANON in its place.
        removeHttpHeader("Cookie");
        addHTTPHeader(
                "X-AUTHANON",
                "YOUR_X_AUTHANON_TOKEN"
        );
        // replaceHttpHeader overrides any Content-Type already set, so the body is declared as
        // JSON.
        replaceHttpHeader(
                "Content-Type",
                "application/json"
        );
    }

    @Override
    public StringBuilder buildRequestBody() {
        StringBuilder body = new StringBuilder();
        try {
            // Object of JSONObject class.
            JSONObject ratingUserObject = new JSONObject();

            // In org.json, putting a null value removes the key, so an unset identifier, username
            // or feedback is left out of the JSON rather than sent as null.
            ratingUserObject.put(
                    "MobileSystem",
                    2
            );
            ratingUserObject.put(
                    "SourceApp",
                    1
            );
            ratingUserObject.put(
                    "Identifier",
                    identifier
            );
            ratingUserObject.put(
                    "Username",
                    username
            );
            ratingUserObject.put(
                    "Rating",
                    rating
            );
            ratingUserObject.put(
                    "AppVersion",
                    "1.197"
            );
            ratingUserObject.put(
                    "Feedback",
                    feedback
            );

            // Appending the JSONObject uses its toString, which gives compact JSON text. Any
            // exception above is logged and leaves the body empty.
            body.append(ratingUserObject);
        } catch (Exception e) {
            LogUtility.printErrorMessage(CLASS_TAG, e);
        }

        return body;
    }
}
