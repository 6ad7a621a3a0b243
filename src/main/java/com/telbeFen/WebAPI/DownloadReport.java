/*
 * Downloads a report file by resource token and writes its bytes to permanent storage.
 * buildRequestURL adds the token to the query, and setHTTPHeaders removes the Content-Type and
 * Accept headers. saveFile picks a .pdf or .xlsx extension from the Content-Disposition header,
 * appends it to the name and writes the file. After saving, getFilePath and getFileExtension
 * expose the result.
 */
package com.telbeFen.WebAPI;

import android.content.Context;
import android.net.Uri;

import com.global.synchronization.IBinaryDownloader;
import com.global.synchronization.ServiceResponse;
import com.global.utility.LogUtility;
import com.global.utility.Utility;
import com.telbeFen.R;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.ref.WeakReference;

public class DownloadReport extends WebRequest implements IBinaryDownloader {
    private static final String CLASS_TAG = DownloadReport.class.getSimpleName();

    /**
     * Base name set by the caller; saveFile appends the chosen extension to this field.
     */
    private String fileName;
    /**
     * Absolute path of the written file. It is only set when a non-empty response body is written.
     */
    private String filePath;
    private String resourceToken;
    private String fileExtension;

    // region Constructors
    public DownloadReport(WeakReference<Context> context) {
        super(context);
    }
    // endregion

    // region Getter, Setter
    public void setFileName(String strFileName) {
        this.fileName = strFileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setResourceToken(String resourceToken) {
        this.resourceToken = resourceToken;
    }

    public String getFileExtension() {
        return fileExtension;
    }
    // endregion

    // region Overrides
    @Override
    public String getBaseURL() {
        return getApplicationContext().getString(R.string.req_download_pdf);
    }


    @Override
    public Uri.Builder buildRequestURL() {
        Uri.Builder urlBuilder;


        urlBuilder =  super.buildRequestURL();//Build base

        // The token is the only query parameter added to the base URL.
        urlBuilder.appendQueryParameter(getApplicationContext().getString(R.string.req_key_token), resourceToken);

        return urlBuilder;
    }

    @Override
    protected void setHTTPHeaders()
    {
        removeHttpHeader("Content-Type");
        removeHttpHeader("Accept");
    }

    @Override
    public void saveFile(ServiceResponse serviceResponse, String contentDisposition) {
        byte[] data;

        if(serviceResponse == null) return;

        // Any header containing "pdf" gives .pdf; a missing header or any other value gives .xlsx.
        // Example: name "report" with header "attachment; filename=a.pdf" becomes "report.pdf".
        if(contentDisposition != null && contentDisposition.contains("pdf")) {
            fileExtension = ".pdf";
            fileName = fileName.concat(".pdf");
        }
        else {
            fileExtension = ".xlsx";
            fileName = fileName.concat(".xlsx");
        }

        try {
            data = serviceResponse.getByteResponse();
            // A null or empty body writes no file and leaves filePath as it was.
            if (data != null && data.length > 0) {
                filePath = saveFile(fileName, data);
            }
        } catch (Exception e){
            LogUtility.printErrorMessage(CLASS_TAG, e);
        }
    }
    // endregion

    // region Private Methods
    private String saveFile(String strFileName, byte[] data){
        // An empty name returns "" without touching storage.
        if(Utility.isEmpty(strFileName)) return "";

        File directory, file;

        directory = getPermanentStorageDirectory();

        file = new File(directory, strFileName);
        // An existing file with the same name is deleted, so the new download replaces it.
        if(file.exists()){
            file.delete();
        }
        try (FileOutputStream f = new FileOutputStream(file)) {
            f.write(data);
            f.flush();
            f.close();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        // The path is returned only when the write succeeded; a failed write returns "" as the path.
        return file.getAbsolutePath();
    }
    // endregion
}
