/*
 * Builds the XML body of a POST asking the notification service to push one message to a set of
 * device tokens. Callers set the title, body and sound, the custom Type and Key, and add one
 * receiver per token before the request is sent. buildRequestBody writes the elements in a fixed
 * order, with App always Payroll and System always FCM. A null value leaves its element out, and
 * every written value passes through encodeXmlCharacters.
 */
package com.telbeFen.WebAPI;

import android.content.Context;

import com.telbeFen.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Test sender: asks the server to push a notification to the given device tokens. Data carries
 * the notification Type and a key; empty values are left out of the XML.
 */
public class SendGCMNotification extends WebRequest {

    private String title;
    private String body;
    private String sound;
    private Integer type;
    private String key;
    /**
     * Tokens accumulate across addReceiver calls; a duplicate is sent twice, and with no receivers
     * an empty Receivers element is still written.
     */
    private final List<String> receivers = new ArrayList<>();

    public SendGCMNotification(WeakReference<Context> contextWeakReference) {
        super(contextWeakReference);
        setRequestDisplayName("Send Notification");
    }

    public void setNotificationInformation(String title, String body, String sound) {
        this.title = title;
        this.body = body;
        this.sound = sound;
    }

    public void setCustomData(Integer type, String key) {
        this.type = type;
        this.key = key;
    }

    public void addReceiver(String token) {
        receivers.add(token);
    }

    @Override
    public String getHttpMethod() {
        return "POST";
    }

    @Override
    public String getBaseURL() {
        return getApplicationContext().getString(R.string.web_url_gcm_send_notification);
    }

    @Override
    public StringBuilder buildRequestBody() {
        StringBuilder builder = new StringBuilder("<SendNotificationRequest xmlns=\"http://schemas.hh2.com/notification/\">");
        builder.append("<App>Payroll</App>");
        appendElement(builder, "Body", body);
        builder.append("<Data>");
        // A null type writes no Type element; a type of 3 writes <Type>3</Type>.
        appendElement(builder, "Type", type == null ? null : String.valueOf(type));
        appendElement(builder, "Key", key);
        builder.append("</Data><Receivers>");
        // Each token becomes its own Token element, in the order the tokens were added.
        for (String receiver : receivers)
            appendElement(builder, "Token", receiver);
        builder.append("</Receivers>");
        appendElement(builder, "Sound", sound);
        appendElement(builder, "System", "FCM");
        appendElement(builder, "Title", title);
        builder.append("</SendNotificationRequest>");
        return builder;
    }

    /**
     * Only null skips the element: an empty string still writes an empty pair such as <Key></Key>.
     */
    private static void appendElement(StringBuilder builder, String name, String value) {
        if (value != null)
            builder.append('<').append(name).append('>').append(encodeXmlCharacters(value)).append("</").append(name).append('>');
    }
}
