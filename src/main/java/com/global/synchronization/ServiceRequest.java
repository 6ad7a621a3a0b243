package com.global.synchronization;

import android.net.Uri;
import android.text.TextUtils;

import com.global.utility.Utility;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.Hashtable;
import java.util.Map;

/**
 * Use to send the request
 * 
 */
public class ServiceRequest {

	/**
	 * setUrl does not update this field, and getUri does not use it.
	 */
	public URI uri;
	public int tag;
	public boolean canQueue;

	// private instance members
	private String url;
	private IServiceDelegate delegate;
	private String httpMethod;
	private String additionalHTTPBody;
	private String contentType;
	private Hashtable<String, String> additionalHTTPHeaders;
	private WebServiceRequest webRequest;
	private Hashtable<String, String> requestParams;

	/**
	 * Gets the content type.
	 * 
	 * @return the content type
	 */
	public String getContentType() {
		return contentType;
	}

	/**
	 * Sets the content type.
	 * 
	 * @param contentType
	 *            the new content type
	 */

	public void setContentType(String contentType) {
		this.contentType = contentType;
	}

	/**
	 * Gets the additional http body.
	 * 
	 * @return the additional http body
	 */

	public String getAdditionalHTTPBody() {
		return additionalHTTPBody;
	}

	/**
	 * Sets the additional http body.
	 * 
	 * @param additionalHTTPBody
	 *            the new additional http body
	 */

	public void setAdditionalHTTPBody(String additionalHTTPBody) {
		this.additionalHTTPBody = additionalHTTPBody;
	}

	/**
	 * Gets the delegate.
	 * 
	 * @return the delegate
	 */

	public IServiceDelegate getDelegate() {
		return delegate;
	}

	/**
	 * Sets the delegate.
	 * 
	 * @param delegate
	 *            the new delegate
	 */

	public void setDelegate(IServiceDelegate delegate) {
		this.delegate = delegate;
	}

	/**
	 * Do request.
	 */
	public void doRequest() {

	}

	/**
	 * Gets the http method.
	 * 
	 * @return the http method
	 */

	public String getHTTPMethod() {
		return httpMethod;
	}

	/**
	 * Sets the http method.
	 * 
	 * @param httpMethod
	 *            the new http method
	 */

	public void setHTTPMethod(String httpMethod) {
		this.httpMethod = httpMethod;
	}

	/**
	 * Add request parameter.
	 * 
	 * @param key
	 *            the key
	 * @param value
	 *            the value
	 */

	public void addRequestParameter(String key, String value) {
		// The table is created on first use, so it stays null until a parameter is added. getUrl
		// sends the parameters as the url's query.
		if (requestParams == null) {
			requestParams = new Hashtable<String, String>();
		}
		requestParams.put(key, value);

	}

	/**
	 * Gets the additional http headers.
	 * 
	 * @return the additional http headers
	 */

	public Hashtable<String, String> getHTTPHeaders() {
		// This returns the live table, not a copy, so later changes by a caller alter the headers
		// RequestOperation sends.
		return additionalHTTPHeaders;
	}

	/**
	 * Adds the addition http header.
	 * 
	 * @param key
	 *            the key
	 * @param value
	 *            the value
	 */

	public void addAdditionHttpHeader(String key, String value) {
		// An empty key or value is ignored without notice. A repeated key replaces the earlier
		// value.
		if (Utility.isEmpty(key) || Utility.isEmpty(value)) {
			return;
		}
		if (additionalHTTPHeaders == null) {
			additionalHTTPHeaders = new Hashtable<String, String>();
		}

		additionalHTTPHeaders.put(key, value);

	}

	/**
	 * Gets the uri.
	 * 
	 * @return the uri
	 */

	public URI getUri() {
		// The URI is built from getUrl on each call and is not read from or stored in the public uri
		// field. The result is null for an empty or malformed url.
		URI uri = null;
		try {
			if (!TextUtils.isEmpty(url)) {
				uri = new URI(getUrl());
			}
		} catch (URISyntaxException e) {
			e.printStackTrace();
		}
		return uri;
	}

	/**
	 * Gets the url.
	 * 
	 * @return the url
	 */

	public String getUrl() {
		// Parameters added by addRequestParameter go on the url as an encoded query.
		if (requestParams == null) {
			return url;
		}
		Uri.Builder builder = Uri.parse(url).buildUpon();
		for (Map.Entry<String, String> param : requestParams.entrySet()) {
			builder.appendQueryParameter(param.getKey(), param.getValue());
		}
		return builder.build().toString();
	}

	/**
	 * Sets the url.
	 * 
	 * @param url
	 *            the new url
	 */

	public void setUrl(String url) {
		this.url = url;
	}

	/**
	 * Gets the web request.
	 * 
	 * @return the web request
	 */

	public WebServiceRequest getWebRequest() {
		return webRequest;
	}

	/**
	 * Sets the web request.
	 * 
	 * @param webRequest
	 *            the new web request
	 */

	public void setWebRequest(WebServiceRequest webRequest) {
		// RequestOperation dereferences the web request after sending to read cancellation, so it
		// must be set before the task runs.
		this.webRequest = webRequest;
	}

}
