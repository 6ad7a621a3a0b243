/*
 * Runs one HTTP request as an Android AsyncTask. doInBackground picks a client call by the
 * request's method name and reads the reply body as text or bytes depending on Content-Type. For
 * status 200, 204 or no status at all, it lets the WebServiceRequest parse and store the result
 * through whichever handler interfaces it implements. The reply's status line is kept in a field
 * so that onPostExecute can pass it, with the ServiceResponse, back to the request after the
 * delegate's onComplete. Progress step codes 0 to 4 reach the UI thread through onProgressUpdate.
 * A cancelled request gets no parsing, storing, failure or completion call.
 */
package com.global.synchronization;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.global.utility.LogUtility;
import com.global.utility.Utility;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.net.UnknownHostException;
import java.util.Enumeration;
import java.util.Hashtable;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NoHttpResponseException;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.HttpHostConnectException;
import org.apache.http.entity.StringEntity;

/**
 * The Class RequestOperation. Sends a web service request on a background
 * thread and processes the response for the owning WebServiceRequest.
 * 
 */
class RequestOperation extends AsyncTask<ServiceRequest, Integer, ServiceResponse> {
	private static final String CLASS_TAG = "RequestOperation";

	private ServiceRequest serviceRequest;

	/**
	 * Text used for both connection and socket timeouts in place of the exception's own message;
	 * it is public and not final, so other code can read or replace it.
	 */
	public static String REQUEST_TIME_OUT = "An error occurred while connecting to server.";
	/**
	 * Failure message for this run. The catch blocks set it, and so do parseResponse or a
	 * non-success status. Later steps check it to decide whether the handler calls run.
	 */
	private String errorMsg;

	/**
	 * Status line of the reply, written by executeTask. It stays null when the call threw before
	 * any reply arrived, and doInBackground then reports status 200.
	 */
	private StatusLine responseStatusCode;

	/** {@inheritDoc} */
	@Override
	protected ServiceResponse doInBackground(ServiceRequest... params) {

		// Only the first argument is used, so one task sends one request.
		this.serviceRequest = params[0];
		ServiceResponse response = new ServiceResponse();
		String responseString = null;
		HttpResponse serverResponse = null;
		String contentType = null;

		try {

			if (serviceRequest == null) {
				// A null result makes onPostExecute return without any callback.
				return null;
			}

			response.setServiceRequestTag(serviceRequest.tag);

			printRequestDetails();

			WebServiceRequest webServiceRequest = serviceRequest.getWebRequest();

			// Step 0 marks the request about to be sent and step 1 that a reply came back. For
			// requests that implement IUpdateUIThread, step 1 also pauses this worker thread for
			// two seconds.
			publishProgress(webServiceRequest, 0);
			serverResponse = executeTask(serviceRequest);
			publishProgress(webServiceRequest, 1);
			if (serverResponse != null) {
				// A 204 reply carries no body, so neither text nor bytes are read.
				if (responseStatusCode.getStatusCode() == 204) {
					response.setResponseString(null);
					response.setByteResponse(null);

				} else {
					if (serverResponse.containsHeader("Content-Type")) {
						contentType = serverResponse.getHeaders("Content-Type")[0].getValue();
					}
					// The body is read as text only when the type names html, xml or json and is
					// not a vendor 'vnd.' type; a missing header also means bytes. For example,
					// 'application/json' is read as text, while 'application/vnd.api+json' and
					// 'image/png' are read as bytes, and the latter is also flagged as an image.
					if (contentType == null || contentType.contains("vnd.")
							|| (!contentType.contains("html") && !contentType.contains("xml") && !contentType
									.contains("json"))) {
						response.setByteResponse(getByteResponseEntity(serverResponse));
						if (contentType != null && contentType.contains("image/"))
							response.setIsImage(true);
					} else {
						responseString = getResponseEntity(serverResponse);
						response.setResponseString(responseString);
					}
				}
				// Headers are copied for every reply that arrived, including 204.
				response.setHeaders(serverResponse.getAllHeaders());
			}
		} catch (ClientProtocolException e) {
			errorMsg = e.getMessage();
			LogUtility.printErrorMessage(CLASS_TAG, e);
			e.printStackTrace();
		} catch (SocketTimeoutException e) {
			// Both timeout kinds map to the fixed REQUEST_TIME_OUT text, so callers see one
			// message for either.
			errorMsg = REQUEST_TIME_OUT;
			LogUtility.printErrorMessage(CLASS_TAG, e);
			e.printStackTrace();
		} catch (ConnectTimeoutException e) {
			errorMsg = REQUEST_TIME_OUT;
			LogUtility.printErrorMessage(CLASS_TAG, e);
			e.printStackTrace();
		} catch (NoHttpResponseException e) {
			errorMsg = e.getMessage();
			LogUtility.printErrorMessage(CLASS_TAG, e);
			e.printStackTrace();
		} catch (UnknownHostException e) {
			errorMsg = e.getMessage();
			LogUtility.printErrorMessage(CLASS_TAG, e);
			e.printStackTrace();
		} catch (HttpHostConnectException e) {
			errorMsg = e.getMessage();
			LogUtility.printErrorMessage(CLASS_TAG, e);
			e.printStackTrace();
		} catch (IOException e) {
			/*
			 * IOException can arise from
			 * org.apache.http.conn.ConnectTimeoutException
			 */
			if (e.getCause() instanceof ConnectTimeoutException) {
				errorMsg = REQUEST_TIME_OUT;
			} else
				errorMsg = e.getMessage();
			LogUtility.printErrorMessage(CLASS_TAG, e);
			e.printStackTrace();
		} catch (Exception e) {
			errorMsg = e.getMessage();
			LogUtility.printErrorMessage(CLASS_TAG, e);
			e.printStackTrace();
		}
		// Only a non-empty message is copied, so a successful call leaves the response's error
		// unset.
		if (!Utility.isEmpty(errorMsg)) {
			response.setErrorMsg(errorMsg);
		}
		WebServiceRequest webServiceRequest = serviceRequest.getWebRequest();
		// Reaching here needs a non-null serviceRequest; the null case already returned inside the
		// try. A cancelled request returns at this point with only the tag, headers, body and
		// cancel flag set: no status, parsing or attempt count.
		response.setRequestCanceled(webServiceRequest.isCanceled());
		if (webServiceRequest.isCanceled())
			return response;
		LogUtility.printDebugMessage("RequestTask:doInBackground response - " + responseString);
		response.setResponseString(responseString);
		// When the call threw and no status line exists, the response still reports 200, and only
		// its error message marks the failure.
		if (responseStatusCode != null) {
			response.setResponseStatusCode(responseStatusCode.getStatusCode());
			webServiceRequest.setResponseCode(responseStatusCode);
		} else {
			response.setResponseStatusCode(200);
		}

		// Attempts are counted for each finished call that was not cancelled, whether it succeeded
		// or failed.
		webServiceRequest.updateAttemptCount();
		// A null status line, meaning the call threw before any reply, also takes this branch. The
		// guarded handler calls below run only while errorMsg is empty, and saveResponse also
		// needs a real 200.
		if (responseStatusCode == null || responseStatusCode.getStatusCode() == 200
				|| responseStatusCode.getStatusCode() == 204) {
			// Parsing needs a text body, so byte bodies and empty strings skip it. A non-empty
			// return from parseResponse becomes the error and posts step 3 instead of 2.
			if (!webServiceRequest.isCanceled() && Utility.isEmpty(errorMsg) && !Utility.isEmpty(responseString)) {
				errorMsg = webServiceRequest.parseResponse(responseString);
				publishProgress(webServiceRequest, Utility.isEmpty(errorMsg) ? 2 : 3);
				response.setErrorMsg(errorMsg);
			}
			// An empty 200 body clears the error on the response object. The local errorMsg keeps
			// its value and still gates the handler calls below.
			if (responseStatusCode != null && responseStatusCode.getStatusCode() == 200
					&& Utility.isEmpty(responseString)) {
				response.setErrorMsg(null);
			}

			// The image, file and authentication handlers each run only for a request that is not
			// cancelled and has no error. A request implementing several of these interfaces gets
			// each call, in this order.
			if (!webServiceRequest.isCanceled() && Utility.isEmpty(errorMsg)
					&& webServiceRequest instanceof IImageResponseHandler) {
				((IImageResponseHandler) webServiceRequest).storeImage(response);
			}

			if (!webServiceRequest.isCanceled() && Utility.isEmpty(errorMsg)
					&& webServiceRequest instanceof IBinaryDownloader) {
				((IBinaryDownloader) webServiceRequest).saveFile(response, contentType);
			}

			if (!webServiceRequest.isCanceled() && Utility.isEmpty(errorMsg)
					&& webServiceRequest instanceof IAuthenticationResponseHandler) {
				((IAuthenticationResponseHandler) webServiceRequest).storeAuthenticationResponse(response);
			}

			// saveResponse depends on an actual 200 status rather than on errorMsg, and is
			// followed by step 4.
			if (!webServiceRequest.isCanceled() && responseStatusCode != null
					&& responseStatusCode.getStatusCode() == 200
					&& webServiceRequest instanceof IWebServiceResponseHandler) {
				((IWebServiceResponseHandler) webServiceRequest).saveResponse();
				publishProgress(webServiceRequest, 4);
			}
			webServiceRequest.isCanceled();

		} else {
			// Every status other than 200 and 204 lands here, including success codes such as 201
			// and 202.
			LogUtility.printErrorMessage("Web Request failed for :  "
					+ serviceRequest.getUrl() + " \n ERROR : "
					+ responseStatusCode.toString());
			errorMsg = responseStatusCode.toString();
			response.setErrorMsg(errorMsg);
			// For 400 and 500 replies the text body is kept as error details, except for requests
			// that implement IErrorLogServiceRequest. getResponseEntity reads text for these two
			// codes, but a byte-typed body leaves responseString null.
			if (!(webServiceRequest instanceof IErrorLogServiceRequest)
					&& (responseStatusCode.getStatusCode() == 400 || responseStatusCode
							.getStatusCode() == 500)) {
				response.setErrorDetails(responseString);
			}

			// the failure is only reported when the request was not cancelled
			if (!webServiceRequest.isCanceled()) {
				publishProgress(webServiceRequest, 3);
				webServiceRequest.onRequestFailure(responseStatusCode.getStatusCode(), responseStatusCode.toString());
			}

		}
		// Cancellation is read again because the request may have been cancelled while parsing or
		// during the handler calls.
		response.setRequestCanceled(webServiceRequest.isCanceled());
		return response;
	}

	/** {@inheritDoc} */
	@Override
	protected void onPostExecute(ServiceResponse response) {
		// A null response comes only from a null ServiceRequest in doInBackground.
		if (response == null)
			return;

		if (!TextUtils.isEmpty(response.getErrorMsg()))
			LogUtility.printErrorMessage("RequestTask:onPostExecute - " + response.getErrorMsg());

		response.setServiceRequestTag(serviceRequest.tag);
		if (!response.isRequestCanceled()) // check whether request is canceled
		{
			// onComplete runs on the UI thread before saveRequestDetails. saveRequestDetails
			// receives the status line from the field set by executeTask, which is null if no
			// reply came.
			serviceRequest.getDelegate().onComplete(response); // This will notify
																// the ASYNC
																// Callback
			WebServiceRequest webReq = serviceRequest.getWebRequest();
			if (webReq != null) {
			    webReq.saveRequestDetails(serviceRequest, response, responseStatusCode);
			}
		}
	}

	/**
	 * Update progress.
	 * 
	 * @param request
	 *            the request
	 * @param progress
	 *            the progress
	 */
	private void publishProgress(WebServiceRequest request, int progress) {
		// Only requests that implement IUpdateUIThread and are not cancelled get progress, and so
		// only they get the pause after step 1.
		if (request != null && !request.isCanceled() && request instanceof IUpdateUIThread) {
			// This resolves to AsyncTask's own publishProgress(Integer...), which later delivers
			// the value to onProgressUpdate on the UI thread.
			publishProgress(progress);
			if (progress == 1) {
				try {
					// hold for two seconds once the request has been sent
					Thread.sleep(2000);
				} catch (Exception e) {
					LogUtility.printErrorMessage(CLASS_TAG, e);
				}

			}
		}
	}

	/**
	 * Prints the request details.
	 */
	private void printRequestDetails() {
		if (serviceRequest != null) {
			LogUtility.printInfoMessage("Request URL = " + serviceRequest.getUrl());
			// only header names are logged, values may hold credentials
			LogUtility.printInfoMessage("Request Headers = "
					+ (serviceRequest.getHTTPHeaders() == null ? null : serviceRequest.getHTTPHeaders().keySet()));
			LogUtility.printInfoMessage("Method type = " + serviceRequest.getHTTPMethod());
			LogUtility.printInfoMessage("Request Body = " + serviceRequest.getAdditionalHTTPBody());
		}
	}

	/**
	 * Picks the client call by a case-insensitive match on the method name, so 'get' or 'Post'
	 * also work. It stores the reply's status line in responseStatusCode for doInBackground and
	 * onPostExecute.
	 */
	private HttpResponse executeTask(ServiceRequest serviceRequest) throws ClientProtocolException, IOException {
		HttpResponse serverResponse = null;

		if (serviceRequest.getHTTPMethod().equalsIgnoreCase("PUT")) {
			serverResponse = executePUTMethod(serviceRequest);
		} else if (serviceRequest.getHTTPMethod().equalsIgnoreCase("GET")) {
			serverResponse = executeGETMethod(serviceRequest);
		} else if (serviceRequest.getHTTPMethod().equalsIgnoreCase("DELETE")) {
			serverResponse = executeDELETEMethod(serviceRequest);
		} else if (serviceRequest.getHTTPMethod().equalsIgnoreCase("POST")) {
			serverResponse = executePOSTMethod(serviceRequest);
		}

		responseStatusCode = serverResponse.getStatusLine();
		LogUtility.printInfoMessage(CLASS_TAG + " Status Code of "
				+ serviceRequest.getWebRequest().getClass().getSimpleName() + " " + responseStatusCode);

		return serverResponse;
	}

	/**
	 * Gets the response entity.
	 * 
	 * @param httpResponse
	 *            the http response
	 * @return the response entity
	 * @throws IOException
	 *             Signals that an I/O exception has occurred.
	 */
	private String getResponseEntity(HttpResponse httpResponse) throws IOException {
		String responseBody = null;
		StatusLine statusCode = httpResponse.getStatusLine();

		// Text is read only for 200, 201, 202, 400 and 500, so the bodies of the last two can
		// serve as error details. Other codes close the content stream and give null.
		// ByteArrayOutputStream.toString decodes with the platform default charset, not the
		// charset in Content-Type.
		if ((statusCode.getStatusCode() == HttpStatus.SC_OK)
				|| (statusCode.getStatusCode() == HttpStatus.SC_ACCEPTED)
				|| (statusCode.getStatusCode() == HttpStatus.SC_CREATED)
				|| (statusCode.getStatusCode() == HttpStatus.SC_BAD_REQUEST)
				|| (statusCode.getStatusCode() == HttpStatus.SC_INTERNAL_SERVER_ERROR)) {

			ByteArrayOutputStream out = new ByteArrayOutputStream();
			httpResponse.getEntity().writeTo(out);
			out.close();
			responseBody = out.toString();

		} else {
			// close this input stream to quit request
			httpResponse.getEntity().getContent().close();
			responseBody = null;
		}
		return responseBody;
	}

	private byte[] getByteResponseEntity(HttpResponse httpResponse) throws IOException {
		byte[] responseBody = null;
		StatusLine statusCode = httpResponse.getStatusLine();

		// Unlike the text reader, this one discards 400 and 500 bodies; only 200, 201 and 202 are
		// kept as bytes.
		if ((statusCode.getStatusCode() == HttpStatus.SC_OK)
				|| (statusCode.getStatusCode() == HttpStatus.SC_ACCEPTED)
				|| (statusCode.getStatusCode() == HttpStatus.SC_CREATED)) {

			ByteArrayOutputStream out = new ByteArrayOutputStream();
			httpResponse.getEntity().writeTo(out);
			out.close();
			responseBody = out.toByteArray();

		} else {
			// close this input stream to quit request
			httpResponse.getEntity().getContent().close();
			responseBody = null;
		}
		return responseBody;
	}

	/** {@inheritDoc} */
	@Override
	protected void onProgressUpdate(Integer... values) {

		super.onProgressUpdate(values);
		WebServiceRequest webServiceRequest = serviceRequest.getWebRequest();
		if (webServiceRequest != null) {
			// The value is a step code, not a percentage: 0 sent, 1 replied, 2 parsed, 3 failed, 4
			// saved.
			int progress = (Integer) values[0].intValue();
			LogUtility.printDebugMessage(webServiceRequest.getRequestDisplayName() + " completed - " + progress + "%");
			// The request must implement IUpdateUIThread. Its UI delegate, cast to the same
			// interface, receives updateView only while Utility.isUIDelegateLive accepts it.
			if (webServiceRequest instanceof IUpdateUIThread
					&& Utility.isUIDelegateLive(webServiceRequest.getUiDelegate())) {
				((IUpdateUIThread) webServiceRequest.getUiDelegate()).updateView(webServiceRequest, progress);
			}
		}

	}

	/** {@inheritDoc} */
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	// Set all the HTTP headers for put method
	private void addRequestHeaders(HttpPut connection, Hashtable<String, String> requestProperties) {
		// Each header is added with its name and value trimmed. A null table adds nothing. The
		// four overloads differ only in the request type they take.
		if (requestProperties != null) {
			Enumeration<String> enumeration = requestProperties.keys();
			while (enumeration.hasMoreElements()) {
				String key = enumeration.nextElement();
				key = key.trim();
				connection.addHeader(key, requestProperties.get(key).trim());
			}
		}
	}

	// Set all the HTTP headers for get method
	private void addRequestHeaders(HttpGet connection, Hashtable<String, String> requestProperties) {
		if (requestProperties != null) {
			Enumeration<String> enumeration = requestProperties.keys();
			while (enumeration.hasMoreElements()) {
				String key = enumeration.nextElement();
				key = key.trim();
				connection.addHeader(key, requestProperties.get(key).trim());
			}
		}
	}

	// Set all the HTTP headers for post method
	private void addRequestHeaders(HttpPost connection, Hashtable<String, String> requestProperties) {
		if (requestProperties != null) {
			Enumeration<String> enumeration = requestProperties.keys();
			while (enumeration.hasMoreElements()) {
				String key = enumeration.nextElement();
				key = key.trim();
				connection.addHeader(key, requestProperties.get(key).trim());
			}
		}
	}

	// Set all the HTTP headers for delete method
	private void addRequestHeaders(HttpDeleteWithBody connection, Hashtable<String, String> requestProperties) {
		if (requestProperties != null) {
			Enumeration<String> enumeration = requestProperties.keys();
			while (enumeration.hasMoreElements()) {
				String key = enumeration.nextElement();
				key = key.trim();
				connection.addHeader(key, requestProperties.get(key).trim());
			}
		}
	}

	/**
	 * Execute put method.
	 * 
	 * @param serviceRequest
	 *            the service request
	 * @return the http response
	 * @throws ClientProtocolException
	 *             the client protocol exception
	 * @throws IOException
	 *             Signals that an I/O exception has occurred.
	 */
	private HttpResponse executePUTMethod(ServiceRequest serviceRequest) throws ClientProtocolException, IOException {
		HttpResponse serverResponse;

		// A client is fetched from WebClientDevWrapper.getHttpClient for each call.
		HttpClient httpclient = WebClientDevWrapper.getHttpClient();
		// getUrl already includes any query parameters added to the ServiceRequest, and the result
		// is trimmed before it is parsed.
		HttpPut httpPut = new HttpPut(serviceRequest.getUrl().trim());

		// add request headers
		addRequestHeaders(httpPut, serviceRequest.getHTTPHeaders());

		// A body is attached only when one was set, with the content type taken from the
		// ServiceRequest.
		if (serviceRequest.getAdditionalHTTPBody() != null) {
			StringEntity entity = new StringEntity(serviceRequest.getAdditionalHTTPBody());
			entity.setContentType(serviceRequest.getContentType());
			httpPut.setEntity(entity);

		}
		serverResponse = httpclient.execute(httpPut);
		return serverResponse;
	}

	/**
	 * Execute post method.
	 * 
	 * @param serviceRequest
	 *            the service request
	 * @return the http response
	 * @throws ClientProtocolException
	 *             the client protocol exception
	 * @throws IOException
	 *             Signals that an I/O exception has occurred.
	 */
	private HttpResponse executePOSTMethod(ServiceRequest serviceRequest) throws ClientProtocolException, IOException {
		HttpResponse serverResponse;

		HttpClient httpclient = WebClientDevWrapper.getHttpClient();
		HttpPost httpPost = new HttpPost(serviceRequest.getUrl().trim());

		// add request headers
		addRequestHeaders(httpPost, serviceRequest.getHTTPHeaders());

		// Unlike PUT and DELETE, the POST entity gets no content type from the ServiceRequest.
		if (serviceRequest.getAdditionalHTTPBody() != null) {
			StringEntity entity = new StringEntity(serviceRequest.getAdditionalHTTPBody());
			httpPost.setEntity(entity);
		}

		serverResponse = httpclient.execute(httpPost);
		return serverResponse;
	}

	/**
	 * Execute get method.
	 * 
	 * @param serviceRequest
	 *            the service request
	 * @return the http response
	 * @throws ClientProtocolException
	 *             the client protocol exception
	 * @throws IOException
	 *             Signals that an I/O exception has occurred.
	 */
	private HttpResponse executeGETMethod(ServiceRequest serviceRequest) throws ClientProtocolException, IOException {
		HttpResponse serverResponse;
		HttpClient httpclient = WebClientDevWrapper.getHttpClient();

		// GET sends no body, even when the ServiceRequest has one set.
		HttpGet httpGet = new HttpGet(serviceRequest.getUrl().trim());

		// add request headers
		addRequestHeaders(httpGet, serviceRequest.getHTTPHeaders());
		serverResponse = httpclient.execute(httpGet);
		return serverResponse;
	}

	/**
	 * Execute DELETE method.
	 * 
	 * @param serviceRequest
	 *            the service request
	 * @return the http response
	 * @throws ClientProtocolException
	 *             the client protocol exception
	 * @throws IOException
	 *             Signals that an I/O exception has occurred.
	 */
	private HttpResponse executeDELETEMethod(ServiceRequest serviceRequest) throws ClientProtocolException, IOException {
		HttpResponse serverResponse;

		HttpClient httpclient = WebClientDevWrapper.getHttpClient();
		HttpDeleteWithBody httpDelete = new HttpDeleteWithBody(serviceRequest.getUrl().trim());

		// add request headers
		addRequestHeaders(httpDelete, serviceRequest.getHTTPHeaders());

		// Same body handling as PUT, which is why DELETE uses the entity-enclosing request class
		// below.
		if (serviceRequest.getAdditionalHTTPBody() != null) {
			StringEntity entity = new StringEntity(serviceRequest.getAdditionalHTTPBody());
			entity.setContentType(serviceRequest.getContentType());
			httpDelete.setEntity(entity);

		}
		serverResponse = httpclient.execute(httpDelete);
		return serverResponse;
	}

	/**
	 * The Class HttpDeleteWithBody. HTTP DELETE method with a body
	 */
	class HttpDeleteWithBody extends HttpEntityEnclosingRequestBase {
		public static final String METHOD_NAME = "DELETE";

		public HttpDeleteWithBody(final String uri) {
			super();
			// URI.create throws IllegalArgumentException for a malformed string, which the general
			// Exception catch in doInBackground turns into the error message.
			setURI(URI.create(uri));
		}

		public HttpDeleteWithBody(final URI uri) {
			super();
			setURI(uri);
		}

		public HttpDeleteWithBody() {
			super();
		}

		@Override
		public String getMethod() {
			return "DELETE";
		}
	}
}
