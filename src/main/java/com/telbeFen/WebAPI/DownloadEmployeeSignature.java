package com.telbeFen.WebAPI;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import com.global.synchronization.IImageResponseHandler;
import com.global.synchronization.IWebServiceRequestCallback;
import com.global.synchronization.ServiceRequest;
import com.global.synchronization.ServiceResponse;
import com.global.utility.BitmapUtils;
import com.global.utility.LogUtility;
import com.global.utility.Utility;
import com.telbeFen.Database.DaoHelper;
import com.telbeFen.Database.Signature;
import com.telbeFen.Database.SignatureDao;
import com.telbeFen.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.apache.http.Header;

/**
 * Downloads signature images one resource token per request, consuming the list from its head.
 */
public class DownloadEmployeeSignature extends WebRequest implements IImageResponseHandler {
	private static final String CLASS_TAG = "DownloadEmployeeSignature";
	private List<String> resourceList;
	private int deviceDensity = 160;
	
	public DownloadEmployeeSignature(WeakReference<Context> applicationContext) {
		super(applicationContext);
		setRequestDisplayName("Signature Images");
		resourceList = new ArrayList<String>();
	}
	
	public void addResourceToken(String resourceToken){
		if(!resourceList.contains(resourceToken)){
			resourceList.add(resourceToken);
		}
	}
	
	public void removeResourceToken(String resourceToken){
		if(!resourceList.isEmpty() && resourceList.contains(resourceToken)){
			resourceList.remove(resourceToken);
		}
	}
	
	public void setDeviceDensity(int deviceDensity){
		this.deviceDensity = deviceDensity;
	}
	
	@Override
	public String getBaseURL() {		
		return getApplicationContext().getString(R.string.req_photo_download);		
	}
	
	@Override
	public Uri.Builder buildRequestURL() {
		Uri.Builder builder = super.buildRequestURL();				
		
		if (!resourceList.isEmpty()) {
			builder.appendQueryParameter(getApplicationContext().getString(R.string.req_key_token), resourceList.get(0));
		}

		return builder;
	}
	
	@Override
	public HashSet<Header> getAddCommonHeader() {
		return new HashSet<Header>();
	}
	
	@Override
	public String parseResponse(String response) {
		// any response is not expected explicitly.
		return null;
	}
	
	@Override
	public void onResponseReceived(ServiceResponse serviceResponse) {
		// if service delegate is live or not. If not, return from here.
		if (!isServiceDelegateLive()) {
			return;
		}

		// if session expire then set error message to "SESSION EXPIRE"
		if (isSessionExpire()) {
			// set the error message so that it can be identify that this error is due to session expired.
			serviceResponse.setErrorMsg("SESSION EXPIRE");
		}

		// perform the operation after image conversion and uploading.
		IWebServiceRequestCallback serviceDelegate = getWebRequestServiceDelegate();

		// check for error message if available.
		String errorMsg = serviceResponse.getErrorMsg();

		if (!Utility.isEmpty(errorMsg)) {
			// report error.
			serviceDelegate.onWebRequestFailure(this, null, errorMsg);
			return;
		}
		
		// remove top most resource from the list.
		if(!resourceList.isEmpty()){
			// Removing the head and reissuing repeats until every token has been requested; an
			// error stops the chain with the head still in place.
			removeResourceToken(resourceList.get(0));
		}

		if (resourceList.isEmpty()) {
			// report success.
			serviceDelegate.onWebRequestSuccess(this, null);
		} else {
			// re initialize web request.
			initWebRequest();
		}
	}

	@Override
	public void storeImage(ServiceResponse serviceResponse) {
		
		if(serviceResponse == null){
			return;
		}
		
		try {
			// If the list is empty, get(0) throws and the exception is only logged.
			Signature signature = DaoHelper.getInstance().getDaoSession().getSignatureDao().queryBuilder().where(SignatureDao.Properties.ResourceToken.eq(resourceList.get(0))).unique();
			
			// check for null
			if(signature == null){
				return;
			}
			
			// get photo from service response.
			byte[] photo = serviceResponse.getByteResponse();
			
			// compress the response only when it is an image.
			if(serviceResponse.isImage()){
				// A non-image response is not compressed; its raw bytes are still saved under a
				// .png name.
				photo = BitmapUtils.getCompressedBitmap( photo,  Bitmap.CompressFormat.PNG, deviceDensity, deviceDensity);
			}

			// With no bytes, the record is saved unchanged and stays marked as not downloaded.
			if(photo != null && photo.length > 0){
				//construct path for storing file.
				String fileName = signature.getServerKey().concat(".png");
				
				// The ".png" suffix contains no hyphen, so replacing after concat affects only the
				// server key.
				fileName = fileName.replace('-', '_');
				String filePath = Utility.saveFileOnPrivateStorage(getApplicationContext(), fileName, photo);
				
				signature.setLocalFilePath(filePath);
				signature.setIsDownloaded(true);
			}

			signature.save();
		} catch (Exception e) {
			LogUtility.printErrorMessage(CLASS_TAG, e);
		}
	}
		
	@Override
	public void saveRequestDetails(ServiceRequest serviceRequest, ServiceResponse serviceResponse, int httpStatusCode) {
		// Responses with status 404 skip the base request bookkeeping.
		if (httpStatusCode != 404) {
			super.saveRequestDetails(serviceRequest, serviceResponse, httpStatusCode);
		}
	}	
}
