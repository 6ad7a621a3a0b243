/*
 * Fetches a pay stub file through the HttpRequest hooks it overrides. The base URL comes from a
 * string resource filled with the identifier, the path is fixed, the token is sent as a Token
 * query parameter and the cookies as a Cookie header. The setters must run before the request is
 * built, because those hooks read the fields. getFilePath returns null until onFileSave has
 * recorded where the file was written.
 */
package com.lanvadex.paystub.web;

import android.net.Uri;

import com.web.http.HttpRequest;

public class DownloadFile extends HttpRequest {
    private String identifier;
    private String cookies;
    private String resourceToken;
    private String filePath;

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public void setCookies(String cookies) {
        this.cookies = cookies;
    }

    public void setDetails(String resourceToken, String responseFileName) {
        this.resourceToken = resourceToken;
        this.setResponseFileName(responseFileName);
        this.setSuffix("PayStub");
    }

    public String getFilePath() {
        return filePath;
    }

    @Override
    protected String getBaseURL() {
        return String.format(getString(com.lanvadex.paystub.R.string.pay_stub_url), identifier);
    }

    @Override
    protected String getRelativeURL() {
        return "/resources/temporary/download.axd";
    }

    @Override
    protected Uri.Builder buildRequestURL() {
        Uri.Builder builder = super.buildRequestURL();
        builder.appendQueryParameter("Token", resourceToken);
        return builder;
    }

    @Override
    public void buildHeaders() {
        super.buildHeaders();
        addRequestHeader("Cookie", cookies);
    }

    @Override
    public void onFileSave(String path) {
        this.filePath = path;
    }
}
