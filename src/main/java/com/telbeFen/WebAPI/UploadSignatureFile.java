/*
 * Uploads a timesheet signature file as a binary POST to the same endpoint resource as UploadFile.
 * The file path and the optional resource token both come from the Signature given to
 * setSignature, which must be called before the URL is built or the file is read. Only the
 * Content-Type header is removed, and Accept is kept. The three upload callbacks have empty
 * bodies.
 */
package com.telbeFen.WebAPI;

import android.content.Context;
import android.net.Uri;

import com.global.synchronization.IBinaryUploader;
import com.global.synchronization.IErrorLogServiceRequest;
import com.global.synchronization.IFileUploadProgressUpdateDelegate;
import com.global.synchronization.WebServiceRequest;
import com.global.utility.Utility;
import com.telbeFen.Database.Signature;
import com.telbeFen.R;

import java.lang.ref.WeakReference;

//This class is used to request API for upload timesheet signature to server
public class UploadSignatureFile extends WebRequest implements IFileUploadProgressUpdateDelegate, IErrorLogServiceRequest, IBinaryUploader {

	@SuppressWarnings("unused")
	private static final String CLASS_TAG = UploadSignatureFile.class.getSimpleName();

	private Signature signature;

    /**
     * Constructor
     */
	public UploadSignatureFile(WeakReference<Context> weakContext) {

		super(weakContext);
		setRequestDisplayName("Upload Signature File");
	}

	public Signature getSignature() {

		return signature;
	}

	public void setSignature(Signature signature) {

		this.signature = signature;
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
		// A signature with no resource token is sent without the token parameter.
		if(!Utility.isEmpty(signature.getResourceToken()))
			request.appendQueryParameter(getApplicationContext().getString(R.string.req_key_token), signature.getResourceToken());

		return request;
	}

	@Override
	protected void setHTTPHeaders() {
		
		// Only Content-Type is removed here, unlike UploadFile, which also drops Accept.
		removeHttpHeader("Content-Type");
	}

	@Override
	public String getFilePath() {

		// The path is read from the signature at call time, so a later change to the signature's
		// path is picked up.
		return signature.getLocalFilePath();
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
}
