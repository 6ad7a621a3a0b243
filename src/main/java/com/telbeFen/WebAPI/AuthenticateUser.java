/*
 * Logs a user in by posting a JSON body with client key, client secret, user name and password to
 * the authentication path on a server URL built from the identifier. parseResponse turns the
 * reply's Result code into either a filled UserInformation (code 5, returning null) or a localized
 * error string. storeAuthenticationResponse then saves the response headers to AppPref. Whether a
 * Set-Cookie header arrives decides the stored session cookie and the authenticated state in
 * RemotePayrollHelper. Callers set identifier, userName and password before the request is built.
 */
package com.telbeFen.WebAPI;

import android.content.Context;

import com.global.synchronization.IAuthenticationResponseHandler;
import com.global.synchronization.ServiceRequest;
import com.global.synchronization.ServiceResponse;
import com.global.utility.LogUtility;
import com.telbeFen.AppPref;
import com.telbeFen.Helper.RemotePayrollHelper;
import com.telbeFen.JsonHelperEntity.UserInformation;
import com.telbeFen.R;

import java.lang.ref.WeakReference;

import org.apache.http.Header;
import org.apache.http.StatusLine;
import org.json.JSONObject;

public class AuthenticateUser extends WebRequest implements
        IAuthenticationResponseHandler {
    private static final String CLASS_TAG = AuthenticateUser.class
            .getSimpleName();

    /**
     * identifier fills the host part in getServerURL, and userName and password go into the
     * request body, so all three must be set before the request is built.
     */
    private String identifier, userName, password;
    /**
     * Account count and position are only stored and returned here; nothing else in this class
     * reads them.
     */
    private int totalAccounts, accountIndex;
    /**
     * Either flag makes storeAuthenticationResponse return at once, leaving the stored headers,
     * the cookie field and the authenticated state untouched.
     */
    private boolean isForSwitchUser, isTemporaryAuthentication;
    /**
     * Filled only when the Result code is 5; otherwise it keeps whatever value it had before.
     */
    private UserInformation userInformation;
    /**
     * Holds the raw Set-Cookie value of the last stored response; it starts empty and is not reset
     * when a later response has no cookie.
     */
    private String cookies = "";

    public AuthenticateUser(WeakReference<Context> context) {
        super(context);
        setRequestDisplayName("User Authentication");
        isTemporaryAuthentication = false;
        // Turns the API log flag off for this request, whose body carries the password.
        setApiLogDisabled(true);
    }

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getCookies() {
        return cookies;
    }

    public boolean isForSwitchUser() {
        return isForSwitchUser;
    }

    public void setForSwitchUser(boolean forSwitchUser) {
        isForSwitchUser = forSwitchUser;
    }

    public void setTemporaryAuthentication(boolean temporaryAuthentication) {
        isTemporaryAuthentication = temporaryAuthentication;
    }

    public int getTotalAccounts() {
        return totalAccounts;
    }

    public void setTotalAccounts(int totalAccounts) {
        this.totalAccounts = totalAccounts;
    }

    public int getAccountIndex() {
        return accountIndex;
    }

    public void setAccountIndex(int accountIndex) {
        this.accountIndex = accountIndex;
    }

    @Override
    public String getServerURL() {
        // Every occurrence of "demo" in the configured server URL is replaced by the identifier;
        // String.replace throws NullPointerException if identifier was never set.
        return getApplicationContext().getString(R.string.server_url).replace("demo", identifier);
    }

    @Override
    public String getBaseURL() {
        return getApplicationContext().getString(R.string.req_authentication_url);
    }

    @Override
    protected void setHTTPHeaders() {
        // The login request goes out without a Cookie header and with a JSON content type to match
        // buildRequestBody.
        removeHttpHeader("Cookie");
        replaceHttpHeader("Content-Type", "application/json");
    }

    @Override
    public StringBuilder buildRequestBody() {
        StringBuilder body = new StringBuilder();
        try {
            JSONObject jsonObject = new JSONObject();
            // The client credentials travel next to the user's. If a put fails, the error is
            // logged and an empty body is returned, because append runs only after all four puts.
            jsonObject.put("ApiKey", "YOUR_API_KEY");
            jsonObject.put("ApiSecret", "YOUR_API_SECRET");
            jsonObject.put("Password", password);
            jsonObject.put("Username", userName);

            body.append(jsonObject);
        } catch (Exception e) {
            LogUtility.printErrorMessage(CLASS_TAG, e);
        }
        return body;
    }

    @Override
    public String parseResponse(String response) {
        String errorMessage = null;
        int result = 0;
        try {
            JSONObject jsonObject = new JSONObject(response);

            // A missing or non-numeric Result leaves 0, which getErrorMessage maps to the generic
            // authentication message.
            result = jsonObject.optInt("Result", result);
            // 5 means the user was authenticated
            if (result == 5) {
                userInformation = new UserInformation();
                // If AuthenticatedUser is absent, optJSONObject gives null and the next line
                // throws, so the catch returns the generic message; missing user fields become
                // null.
                JSONObject authenticatedUser = jsonObject.optJSONObject("AuthenticatedUser");
                userInformation.setEmailAddress(authenticatedUser.optString("Email", null));
                userInformation.setFirstName(authenticatedUser.optString("FirstName", null));
                userInformation.setServerKey(authenticatedUser.optString("Id", null));
                userInformation.setLastName(authenticatedUser.optString("LastName", null));
                userInformation.setUserName(authenticatedUser.optString("UserName", null));
            } else {
                errorMessage = getErrorMessage(result);
            }
        } catch (Exception e) {
            LogUtility.printErrorMessage(CLASS_TAG, e);
            // Unparsable JSON or a missing user object is reported as code 0, that is, the generic
            // message.
            errorMessage = getErrorMessage(0);
        }
        return errorMessage;
    }

    @Override
    public void storeAuthenticationResponse(ServiceResponse response) {
        if (isTemporaryAuthentication || isForSwitchUser) {
            return;
        }

        boolean isCookiesFound = false;
        AppPref appPref = AppPref.getInstance();
        Header[] responseHeaders = response.getHeaders();

        // With no headers at all, the stored cookie preference is blanked and the user is marked
        // unauthenticated.
        if (responseHeaders == null) {
            appPref.setValue("Set-Cookie", "");
            RemotePayrollHelper.getInstance().setUserAuthenticated(false);
            return;
        }

        // Headers are stored by name, in order, up to and including the first Set-Cookie; headers
        // after it are not stored, and any later Set-Cookie is ignored.
        for (Header header : responseHeaders) {
            // Cookie values are masked as *** in the log, while every other header is printed in
            // full.
            LogUtility.printInfoMessage(header.getName() + ": "
                    + (header.getName().equalsIgnoreCase("Set-Cookie") ? "***" : header.getValue()));
            appPref.setValue(header.getName(), header.getValue());

            if (header.getName().equalsIgnoreCase("Set-Cookie")) {
                isCookiesFound = true;
                cookies = header.getValue();
                RemotePayrollHelper.getInstance().setUserAuthenticated(true);
                break;
            }
        }
        // Reached when headers exist but none is Set-Cookie: the stored cookie preference is
        // blanked and the user is marked unauthenticated.
        if (!isCookiesFound) {
            appPref.setValue("Set-Cookie", "");
            RemotePayrollHelper.getInstance().setUserAuthenticated(false);
        }
    }

    // Maps the result code of the authentication service to a message
    private String getErrorMessage(int result) {
        String errorMessage;

        // Codes 1 and 3 concern the user's credentials and lock, and codes 2 and 4 the API
        // client's. Code 5 yields null, and any other value, including 0, yields the generic
        // message. Example: Result 3 returns the user-account-locked string.
        switch (result) {
            case 5:
                errorMessage = null;
                break;

            case 2:
                errorMessage = getApplicationContext().getString(R.string.login_error_invalid_web_api_client_credentials);
                break;
            case 1:
                errorMessage = getApplicationContext().getString(R.string.login_error_invalid_user_credentials);
                break;

            case 4:
                errorMessage = getApplicationContext().getString(R.string.login_error_web_api_client_locked);
                break;

            case 3:
                errorMessage = getApplicationContext().getString(R.string.login_error_user_account_locked);
                break;

            default:
                errorMessage = getApplicationContext().getString(R.string.msg_authentication_error);
                break;
        }
        return errorMessage;
    }

    @Override
    public String getHttpMethod() {
        return "POST";
    }

    /**
     * Both overloads do nothing, so no request details are saved for this login.
     */
    @Override
    public void saveRequestDetails(ServiceRequest request, ServiceResponse response, int responseStatus) {
    }

    @Override
    public void saveRequestDetails(ServiceRequest request, ServiceResponse response, StatusLine responseStatus) {
    }
}
