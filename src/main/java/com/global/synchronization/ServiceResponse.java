package com.global.synchronization;

import org.apache.http.Header;

/**
 * Holds what came back for one ServiceRequest: status code, text or byte body, headers, and the
 * error message and details when the request failed.
 */
public class ServiceResponse {

	private int serviceRequestTag;
	private int responseStatusCode;
	private String responseString;
	private byte[] byteResponse;
	private boolean isImage;
	private Header[] headers;
	private String errorMsg;
	private String errorDetails;
	private boolean isRequestCanceled;

	public void setServiceRequestTag(int serviceRequestTag) {
		this.serviceRequestTag = serviceRequestTag;
	}

	public int getResponseStatusCode() {
		return responseStatusCode;
	}

	public void setResponseStatusCode(int responseStatusCode) {
		this.responseStatusCode = responseStatusCode;
	}

	/**
	 * Null for byte bodies and for a 204.
	 */
	public String getResponseString() {
		return responseString;
	}

	public void setResponseString(String responseString) {
		this.responseString = responseString;
	}

	/**
	 * Set only for bodies that are not html, xml or json.
	 */
	public byte[] getByteResponse() {
		return byteResponse;
	}

	public void setByteResponse(byte[] byteResponse) {
		this.byteResponse = byteResponse;
	}

	public boolean isImage() {
		return isImage;
	}

	public void setIsImage(boolean isImage) {
		this.isImage = isImage;
	}

	public Header[] getHeaders() {
		return headers;
	}

	public void setHeaders(Header[] headers) {
		this.headers = headers;
	}

	/**
	 * Empty or null means success.
	 */
	public String getErrorMsg() {
		return errorMsg;
	}

	public void setErrorMsg(String errorMsg) {
		this.errorMsg = errorMsg;
	}

	/**
	 * The server's body for a 400 or 500.
	 */
	public String getErrorDetails() {
		return errorDetails;
	}

	public void setErrorDetails(String errorDetails) {
		this.errorDetails = errorDetails;
	}

	public boolean isRequestCanceled() {
		return isRequestCanceled;
	}

	public void setRequestCanceled(boolean isRequestCanceled) {
		this.isRequestCanceled = isRequestCanceled;
	}
}
