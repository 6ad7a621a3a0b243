package com.telbeFen.WebAPI;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.global.synchronization.IImageResponseHandler;
import com.global.synchronization.IWebServiceRequestCallback;
import com.global.synchronization.ServiceResponse;
import com.global.utility.BitmapUtils;
import com.global.utility.LogUtility;
import com.global.utility.Utility;
import com.telbeFen.Database.DaoHelper;
import com.telbeFen.Database.EmployeePhoto;
import com.telbeFen.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.apache.http.Header;

/**
 * Web request to download employee photos.
 */
public class DownloadEmployeePhoto extends WebRequest implements IImageResponseHandler {
	private static final String CLASS_TAG = "DownloadEmployeePhoto";
	private List<String> resourceList;
	/**
	 * The same value is used as both target width and height when compressing.
	 */
	private int deviceDensity = 160;

	public DownloadEmployeePhoto(WeakReference<Context> appContext) {
		super(appContext);
		setRequestDisplayName("Employee Photo");
		resourceList = new ArrayList<String>();
	}

	/**
	 * add resource token to the list
	 * 
	 * @param resourceToken
	 *            token of the photos.
	 */
	public void addPhotoId(String resourceToken) {
		// Duplicate tokens are ignored, so each photo is requested once.
		if (!resourceList.contains(resourceToken)) {
			resourceList.add(resourceToken);
		}
	}

	/**
	 * remove particular resource token from resource list.
	 * 
	 * @param resourceToken
	 *            resource id to be removed from list.
	 */
	public void removePhotoId(String resourceToken) {
		if (!resourceList.isEmpty()) {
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
			// Only the head token is sent, so there is one photo per request; onResponseReceived
			// removes the head and reissues the request until the list is empty.
			builder.appendQueryParameter(getApplicationContext().getString(R.string.req_key_token), resourceList.get(0));
		}

		return builder;
	}

	@Override
	public HashSet<Header> getAddCommonHeader() {
		return new HashSet<Header>();
	}

	@Override
	public void onResponseReceived(ServiceResponse serviceResponse) {

		// if service delegate is live or not. If not, return from here.
		if (!isServiceDelegateLive()) {
			// Without a live delegate, the token list is left untouched and nothing is reported.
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

		// On error, the head token stays in the list and the remaining tokens are not requested.
		if (!Utility.isEmpty(errorMsg)) {
			// report error.
			serviceDelegate.onWebRequestFailure(this, null, errorMsg);
			return;
		}
		
		// remove top most resource from the list.
		if(!resourceList.isEmpty()){
			removePhotoId(resourceList.get(0));
		}

		// Success is reported only once, after the last token has been consumed.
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
		// check if service response is not null and resource list contains an image.
		if(serviceResponse != null && !resourceList.isEmpty()){
			try {
				// get photo files using resource token.
				DaoHelper daoHelper = DaoHelper.getInstance();
				// The head token is the same one that buildRequestURL sent; if no photo row has
				// that token, the image is dropped.
				EmployeePhoto employeePhoto = daoHelper.getEmployeePhoto(resourceList.get(0));
				
				if(employeePhoto == null){
					return;
				}

				// get photo from service response.
				byte[] photo = serviceResponse.getByteResponse();
				byte[] compressedPhoto = BitmapUtils.getCompressedBitmap(photo,  Bitmap.CompressFormat.PNG, deviceDensity, deviceDensity);
				
				//convert modified bitmap to byte array
				Bitmap tempBitmap = BitmapFactory.decodeByteArray(compressedPhoto, 0, compressedPhoto.length);
				// The tempBitmap width is passed as the size for cropping.
				Bitmap finalBitmap = BitmapUtils.getRoundedCroppedBitmap(tempBitmap, tempBitmap.getWidth());
				ByteArrayOutputStream stream = new ByteArrayOutputStream();
			    finalBitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
			    byte[] byteArray = stream.toByteArray();

				// check if byte array contain some value or not.
				if(byteArray == null || byteArray.length == 0){
					return;
				}
				
				//construct path for storing file.
				String fileName = employeePhoto.getServerKey().replace('-', '_');
				
				if(!Utility.isEmpty(employeePhoto.getExtension())){
					fileName = fileName.concat("." + employeePhoto.getExtension());
				}else{
					// default is png.
					fileName = fileName.concat(".png");
				}

				//construct path for storing file.
				File storageDir = getPermanentStorageDirectory();
				File outFile = new File(storageDir, fileName);

				// check if file is already exists or not.
				if(outFile.exists()){
					// Any earlier file with the same name is removed so the new image replaces it.
					outFile.delete();
				}

				String filePath = "";

				try{
					// With no extension, the PNG is written to the permanent storage directory;
					// otherwise it goes to private storage. If writing fails, the record is not
					// saved, so the photo is fetched again.
					if(employeePhoto.getExtension() == null){
						Bitmap bitmap = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
						FileOutputStream out = new FileOutputStream(outFile);
						try {
							bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
							out.flush();
						} finally {
							out.close();
						}
						filePath =  outFile.getAbsolutePath();
					}else{
						// store at private directory with extension 
						filePath = Utility.saveFileOnPrivateStorage(getApplicationContext(), fileName, byteArray);
					}
				}catch(Exception e){
					e.printStackTrace();
					return;
				}

				employeePhoto.setFileName(fileName);
				employeePhoto.setLocalFilePath(filePath);
				// The processed bytes are kept in the record as well as on disk.
				employeePhoto.setFile(byteArray);
				employeePhoto.setIsDownloaded(true);
				employeePhoto.save();
			} catch (Exception e) {
				LogUtility.printErrorMessage(CLASS_TAG, e);
			}
		}
	}
}
