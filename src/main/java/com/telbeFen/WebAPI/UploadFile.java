/*
 * Uploads a file from a local path as a binary POST, with a resource token in the query. The
 * uploader gets the file through getFilePath, so setFilePath and setToken must be called first.
 * The default Content-Type and Accept headers are removed for this request. The three upload
 * callbacks have empty bodies, so progress, success and failure reach no code in this class.
 */
package com.telbeFen.WebAPI;

import android.content.Context;
import android.net.Uri;

import com.global.synchronization.IBinaryUploader;
import com.global.synchronization.IErrorLogServiceRequest;
import com.global.synchronization.IFileUploadProgressUpdateDelegate;
import com.global.synchronization.WebServiceRequest;
import com.telbeFen.R;

import java.lang.ref.WeakReference;

//This class is used to request API for upload screen shot to server
public class UploadFile extends WebRequest implements IFileUploadProgressUpdateDelegate, IErrorLogServiceRequest, IBinaryUploader {

	@SuppressWarnings("unused")
	private static final String CLASS_TAG = UploadFile.class.getSimpleName();

	private String filePath;

	private String token;

    /**
     * Constructor
     */
	public UploadFile(final WeakReference<Context> weakContext) {

		super(weakContext);
		
		setRequestDisplayName("Upload File");
	}

	@Override
	public String getBaseURL() {
		
		return getApplicationContext().getString(R.string.req_upload_screen_shot);
	}

	@Override
	public String getHttpMethod() {
		
		return "POST";
	}

	@Override
	public Uri.Builder buildRequestURL() {

		Uri.Builder request = super.buildRequestURL();
		// The token is appended as set, without the emptiness check that UploadSignatureFile
		// applies.
		request.appendQueryParameter(getApplicationContext().getString(R.string.req_key_token), token);

		return request;
	}

	@Override
	protected void setHTTPHeaders() {
		
		// Both default headers are removed, while UploadSignatureFile keeps Accept.
		removeHttpHeader("Content-Type");
		removeHttpHeader("Accept");
	}

	@Override
	public String getFilePath() {

		// Returns the path exactly as set, which is null until setFilePath is called.
		return filePath;
	}

	public void setFilePath(String filePath) {
		
		this.filePath = filePath;
	}

	/**
	 * Success, progress and failure are all ignored here.
	 */
	@Override
	public void onFileUploadSuccess(WebServiceRequest request) {}

	@Override
	public void onFileUploadProgressUpdate(int progress) {}

	@Override
	public void onFileUploadFailure(WebServiceRequest request, String errorMsg) {}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}
}
