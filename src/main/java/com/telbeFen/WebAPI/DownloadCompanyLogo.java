/*
 * Downloads the company logo image by its resource token and keeps it as a file. buildRequestURL
 * adds the token only when it is non-empty. storeImage compresses the received bytes to PNG at the
 * device density in both dimensions and writes them under a name built from the token. It then
 * saves the file's absolute path in the CompanyLogoFilePath preference. With an empty token, no
 * file or path is written.
 */
package com.telbeFen.WebAPI;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import com.global.synchronization.IImageResponseHandler;
import com.global.synchronization.ServiceResponse;
import com.global.utility.BitmapUtils;
import com.global.utility.LogUtility;
import com.global.utility.Utility;
import com.telbeFen.AppPref;
import com.telbeFen.R;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.ref.WeakReference;

public class DownloadCompanyLogo extends WebRequest implements IImageResponseHandler {

    private final static String CLASS_TAG = DownloadCompanyLogo.class.getSimpleName();

    /**
     * Used as both width and height when compressing; 160 unless setDeviceDensity is called.
     */
    private int deviceDensity = 160;

    private String companyLogoResourceToken;

    public DownloadCompanyLogo(WeakReference<Context> context) {
        super(context);
    }

    public void setDeviceDensity(int deviceDensity) {
        this.deviceDensity = deviceDensity;
    }

    public void setCompanyLogoResourceToken(String companyLogoResourceToken) {
        this.companyLogoResourceToken = companyLogoResourceToken;
    }

    @Override
    public String getBaseURL() {
        return getApplicationContext().getString(R.string.req_photo_download);
    }

    @Override
    public Uri.Builder buildRequestURL() {
        Uri.Builder builder = super.buildRequestURL();
        if (companyLogoResourceToken != null && !Utility.isEmpty(companyLogoResourceToken)) {
            builder.appendQueryParameter(getApplicationContext().getString(R.string.req_key_token), companyLogoResourceToken);
        }
        return builder;
    }

    @Override
    public void storeImage(ServiceResponse response) {
        if (response == null) {
            return;
        }
        try {

            byte[] int_logo = response.getByteResponse();
            // The compressed PNG bytes replace the raw response, so this is what reaches the file.
            int_logo = BitmapUtils.getCompressedBitmap(int_logo, Bitmap.CompressFormat.PNG, deviceDensity, deviceDensity);
            if (companyLogoResourceToken != null && !Utility.isEmpty(companyLogoResourceToken)) {
                // The name is the token plus ..png, with every hyphen then turned into an
                // underscore, so a token ab-cd gives ab_cd..png.
                String s_logo_fileNm = companyLogoResourceToken + "..png";
                s_logo_fileNm = s_logo_fileNm.replace('-', '_');
                // If saving throws, the exception is caught below and the stored path is left as
                // it was.
                String s_path_logo = saveCompanyLogoFile(s_logo_fileNm, int_logo);
                AppPref appPref = AppPref.getInstance();
                appPref.setValue("CompanyLogoFilePath", s_path_logo);
            }


        } catch (Exception e) {
            LogUtility.printErrorMessage(CLASS_TAG, e);
        }
    }

    /**
     * Overwrites any file of the same name in the permanent storage directory and closes the
     * stream in finally even if the write fails. Any failure is rethrown as a RuntimeException for
     * storeImage to catch.
     */
    private String saveCompanyLogoFile(String fileName, byte[] content) {

        File pic_dir = getPermanentStorageDirectory();
        File backupFile = new File(pic_dir, fileName);

        if (backupFile.exists()) {
            backupFile.delete();
        }
        try {
            FileOutputStream out_logo = new FileOutputStream(backupFile);
            try {
                out_logo.write(content);
                out_logo.flush();
            } finally {
                out_logo.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }

        // The path is returned only when the write succeeded.
        return backupFile.getAbsolutePath();
    }

}
