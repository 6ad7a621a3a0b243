/*
 * Registers or unregisters this device's push token with the server. setToken picks the direction,
 * and that flag then selects the HTTP method (POST to register, PUT to unregister), the URL
 * resource, the XML root element and the source of the cookie header. After a response,
 * saveResponse records the resulting registration state in AppPref. API logging is turned off for
 * this request.
 */
package com.telbeFen.WebAPI;

import android.content.Context;

import com.global.synchronization.IBaseDAO;
import com.global.synchronization.IWebServiceResponseHandler;
import com.global.utility.LogUtility;
import com.telbeFen.AppPref;
import com.telbeFen.R;

import java.lang.ref.WeakReference;
import java.util.Locale;

public class GCMRegistrationAPI extends WebRequest implements IWebServiceResponseHandler {
    private static final String CLASS_TAG = GCMRegistrationAPI.class.getSimpleName();
    private String token;
    /**
     * Defaults to registering; setToken can switch it to unregistering.
     */
    private boolean isRegisterToken;
    private boolean isUseBackupCookies;

    public GCMRegistrationAPI(WeakReference<Context> contextWeakReference) {
        super(contextWeakReference);
        setRequestDisplayName("Device Registration With Server");
        this.setApiLogDisabled(true);
        this.isRegisterToken = true;
    }

    public void setToken(String token, boolean isRegisterToken, boolean useBackupCookies) {
        this.token = token;
        this.isRegisterToken = isRegisterToken;
        this.isUseBackupCookies = useBackupCookies;
        // The register display name comes from the constructor, so only the unregister case needs
        // a new name here.
        if (!isRegisterToken) {
            setRequestDisplayName("Device UnRegistration From Server");
        }
    }

    @Override
    public String getHttpMethod() {
        return this.isRegisterToken ? "POST" : "PUT";
    }

    @Override
    public String getBaseURL() {
        return this.getApplicationContext().getString((this.isRegisterToken) ? R.string.web_url_gcm_registration : R.string.web_url_gcm_un_registration);
    }

    @Override
    protected void setHTTPHeaders() {
        // The backup cookie is used only when unregistering with useBackupCookies passed; every
        // other case sends the stored Set-Cookie value as the Cookie header.
        replaceHttpHeader("Cookie",
                AppPref.getInstance().getValue(!isRegisterToken && isUseBackupCookies ? "Cookie-Backup" : "Set-Cookie"));
    }

    @Override
    public StringBuilder buildRequestBody() {
        // Only the token varies among the inner fields; a null token is formatted as the text
        // "null".
        String body = String.format(Locale.getDefault(), "<App>%s</App>", "Payroll")
                .concat(String.format(Locale.getDefault(), "<System>%s</System>", "FCM"))
                .concat(String.format(Locale.getDefault(), "<Token>%s</Token>", this.token))
                .concat(String.format(Locale.getDefault(), "<Type>%s</Type>", "Production"));
        body = String.format(Locale.getDefault(),
                (this.isRegisterToken) ? "<NotificationRegistrationRequest xmlns=\"http://schemas.hh2.com/notification/\">%s</NotificationRegistrationRequest>" : "<NotificationInvalidationRequest xmlns=\"http://schemas.hh2.com/notification/\">%s</NotificationInvalidationRequest>",
                body);
        StringBuilder builder = new StringBuilder();
        builder.append(body);
        return builder;
    }

    @Override
    public void saveResponse() {
        // Update the Registration Status to Local
        try {
            // Stores true after a registration and false after an unregistration; a failure to
            // save is only logged.
            AppPref.getInstance().setStatus("IsRegisteredWithServer", this.isRegisterToken);
        } catch (Exception e) {
            LogUtility.printErrorMessage(CLASS_TAG, e);
        }
    }

    @Override
    public IBaseDAO getDAO(Context context) throws Exception {
        return null;
    }
}
