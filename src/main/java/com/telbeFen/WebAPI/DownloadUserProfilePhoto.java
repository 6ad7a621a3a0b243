/*
 * Downloads a profile photo by its resource token and turns it into a round-cropped PNG. The image
 * is saved under a file named from the current user's server key, and its path is recorded in
 * AppPref keyed by sync identifier and user name. The constructor marks the request as background,
 * with API logging off and UI updates skipped. It is sent as a GET without Content-Type or Accept
 * headers. onResponseReceived only routes the outcome to the delegate, while storeImage does the
 * decoding and file writing.
 */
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
import com.telbeFen.AppPref;
import com.telbeFen.Database.DaoHelper;
import com.telbeFen.Database.User;
import com.telbeFen.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.ref.WeakReference;
import java.util.HashSet;

import org.apache.http.Header;

public class DownloadUserProfilePhoto extends WebRequest implements IImageResponseHandler {

    private static final String CLASS_TAG = DownloadUserProfilePhoto.class.getSimpleName();

    /**
     * Read once, when the object is built, and 0 if the preference was never stored; it is used as
     * both the target width and height for compression.
     */
    private int deviceDensity = AppPref.getInstance().getIntValue("DeviceDensityDpi", 0);

    private String photoResourceToken;

    public DownloadUserProfilePhoto(WeakReference<Context> context) {
        super(context);
        setApiLogDisabled(true);
        setSkipFromUIUpdate(true);
        setFromBackground(true);
        setRequestDisplayName("User Photo");
    }

    public void setPhotoResourceToken(String aPhotoResourceToken) {
        photoResourceToken = aPhotoResourceToken;
    }

    @Override
    public String getBaseURL() {
        return getApplicationContext().getString(R.string.req_photo_download);
    }

    @Override
    public String getHttpMethod() {
        return "GET";
    }

    @Override
    public HashSet<Header> getAddCommonHeader() {
        // Returning an empty set means this request contributes no common headers of its own.
        return new HashSet<>();
    }

    @Override
    public Uri.Builder buildRequestURL() {
        Uri.Builder builder = super.buildRequestURL();
        builder.appendQueryParameter(getApplicationContext().getString(R.string.req_key_token), photoResourceToken);
        return builder;
    }

    @Override
    protected void setHTTPHeaders() {
        removeHttpHeader("Content-Type");
        removeHttpHeader("Accept");
    }

    @Override
    public void onResponseReceived(ServiceResponse response) {
        if (!isServiceDelegateLive()) return;
        // An expired session becomes the error message, so the check below routes it to
        // onWebRequestFailure.
        if (isSessionExpire()) {
            response.setErrorMsg("SESSION EXPIRE");
        }

        IWebServiceRequestCallback delegate = getWebRequestServiceDelegate();
        String errorMessage = response.getErrorMsg();
        boolean hasError = !Utility.isEmpty(errorMessage);
        if (hasError) {
            delegate.onWebRequestFailure(DownloadUserProfilePhoto.this, null, errorMessage);
        } else {
            delegate.onWebRequestSuccess(DownloadUserProfilePhoto.this, null);
        }
    }

    @Override
    public void storeImage(ServiceResponse response) {
        if (response == null || photoResourceToken.isEmpty()) return;

        try {
            DaoHelper daoHelper = DaoHelper.getInstance();
            // This relies on DownloadUserInformation having stored "UserServerKey"; if no local
            // user matches, nothing is written.
            String currentUserServerKey = AppPref.getInstance().getValue("UserServerKey");
            User entity = daoHelper.getUser(currentUserServerKey);
            if (entity == null) return;

            byte[] receivedData = response.getByteResponse();
            // The bytes are scaled to the device density, decoded, cropped round using the width
            // as the size, and re-encoded as PNG.
            byte[] adjustedImageData = BitmapUtils.getCompressedBitmap(receivedData, Bitmap.CompressFormat.PNG, deviceDensity, deviceDensity);
            Bitmap adjustedImage = BitmapFactory.decodeByteArray(adjustedImageData, 0, adjustedImageData.length);
            adjustedImage = BitmapUtils.getRoundedCroppedBitmap(adjustedImage, adjustedImage.getWidth());
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            adjustedImage.compress(Bitmap.CompressFormat.PNG, 100, stream);
            adjustedImageData = stream.toByteArray();
            if (adjustedImageData == null || adjustedImageData.length == 0) return;

            // For example, a server key "ab-cd" gives the file name "ab_cd.png".
            String fileName = entity.getServerKey().replace('-', '_').concat(".png");
            File storageDir = getPermanentStorageDirectory();
            File imageFile = new File(storageDir, fileName);

            // Any existing file is deleted first, so the new photo replaces the old one.
            if (imageFile.exists()) {
                imageFile.delete();
            }

            FileOutputStream out;
            String photoFileLocation = "";
            try {
                Bitmap destinationBitmap = BitmapFactory.decodeByteArray(adjustedImageData, 0, adjustedImageData.length);
                out = new FileOutputStream(imageFile);
                destinationBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.flush();
                out.close();
                photoFileLocation = imageFile.getAbsolutePath();
            } catch (Exception e) {
                e.printStackTrace();
            }

            //get synchronisation identifier
            String syncIdentifier = AppPref.getInstance().getValue("CurrentSyncIdentifier");

            //get user login name
            String syncUserName = AppPref.getInstance().getValue("CurrentSyncUserName");

            //save profile photo location for given identifier and user name
            String key = String.format("%s_%s_profile_photo", syncIdentifier, syncUserName);
            AppPref.getInstance().setValue(key, photoFileLocation);

            entity.save();

        } catch (Exception e) {
            LogUtility.printErrorMessage(CLASS_TAG, e);
        }
    }
}
