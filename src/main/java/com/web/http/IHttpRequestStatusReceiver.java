/*
 * Public callbacks with the same success, failure and progress signatures as the package-private
 * manager.
 */
package com.web.http;

public interface IHttpRequestStatusReceiver {

	void onRequestSuccess(HttpRequest httpRequest);

	void onRequestFailure(HttpRequest httpRequest, int errorCode, String errorMessage);

	void onRequestProgress(HttpRequest httpRequest, int progress);

}
