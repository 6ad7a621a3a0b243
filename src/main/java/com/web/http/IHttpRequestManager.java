/*
 * Package-private callbacks reporting a request's success, failure with code and message, and
 * progress.
 */
package com.web.http;

interface IHttpRequestManager {

	void onRequestSuccess(HttpRequest httpRequest);

	void onRequestFailure(HttpRequest httpRequest, int errorCode, String errorMessage);

	void onRequestProgress(HttpRequest httpRequest, int progress);
}
