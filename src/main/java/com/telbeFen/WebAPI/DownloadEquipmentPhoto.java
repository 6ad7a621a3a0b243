/*
 * Downloads equipment photos one at a time from a queue of EquipmentPhoto records. Each request is
 * keyed by the server key of the record at the head of the queue. storeImage scales the returned
 * image bytes, crops them round, writes a file and marks the matching database record as
 * downloaded. onResponseReceived then drops the head of the queue and either starts the next
 * request or reports success once the queue is empty. The head entry must therefore stay in place
 * until both handlers have run for it, and a reported error stops the chain with the remaining
 * photos still queued.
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
import com.telbeFen.Database.DaoHelper;
import com.telbeFen.Database.EquipmentPhoto;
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
 * This class sends the request to download equipment photos.
 */
public class DownloadEquipmentPhoto extends WebRequest implements
        IImageResponseHandler
{
    // Used for logging
    private static final String CLASS_TAG = "DownloadEquipmentPhoto";

    /**
     * Queue of photos still to fetch; index 0 is the photo the current request, storeImage and
     * onResponseReceived all work on.
     */
    private List<EquipmentPhoto> resourceList;
    /**
     * Passed as both the target width and height to the compression helper; it is 160 unless
     * setDeviceDensity is called first.
     */
    private int deviceDensity = 160;

    public DownloadEquipmentPhoto(WeakReference<Context> contextReference)
    {
        super(contextReference);
        setRequestDisplayName("Equipment Photo");
        resourceList = new ArrayList<EquipmentPhoto>();
    }

    public void addEquipment(EquipmentPhoto equipmentPhoto)
    {
        // Duplicates, as judged by EquipmentPhoto.equals, are skipped so each photo is fetched
        // once per run.
        if (!resourceList.contains(equipmentPhoto))
        {
            resourceList.add(equipmentPhoto);
        }
    }

    private void removeEquipment(EquipmentPhoto equipmentPhoto)
    {
        if (!resourceList.isEmpty())
        {
            resourceList.remove(equipmentPhoto);
        }
    }

    /**
     * @param deviceDensity
     *            the deviceDensity to set
     */
    public void setDeviceDensity(int deviceDensity)
    {
        this.deviceDensity = deviceDensity;
    }

    @Override
    public String getBaseURL()
    {
        return getApplicationContext().getString(R.string.req_photo_download);
    }

    @Override
    public Uri.Builder buildRequestURL()
    {
        Uri.Builder builder = super.buildRequestURL();
        // With an empty queue the token parameter is omitted, and the URL carries only what the
        // base builder adds.
        if (!resourceList.isEmpty())
        {
            builder.appendQueryParameter(getApplicationContext().getString(
                    R.string.req_key_token), resourceList.get(0)
                    .getServerKey());
        }
        return builder;
    }

    @Override
    public HashSet<Header> getAddCommonHeader()
    {
        // Returns an empty set, so this request adds none of the common headers.
        return new HashSet<Header>();
    }

    @Override
    public void onResponseReceived(ServiceResponse response)
    {
        if (!isServiceDelegateLive())
            return;

        // An expired session is turned into an error message so that the failure branch below
        // handles it like any other error.
        if (isSessionExpire())
            response.setErrorMsg("SESSION EXPIRE");

        IWebServiceRequestCallback serviceCallback = getWebRequestServiceDelegate();
        String error = response.getErrorMsg();

        if (!Utility.isEmpty(error))
        {
            // The head of the queue is left in place, so a later initWebRequest would ask for the
            // same photo again.
            serviceCallback.onWebRequestFailure(this, null, error);
            return;
        }

        if (!resourceList.isEmpty())
        {
            // Dequeues only after a successful response, so the next request uses the next server
            // key.
            removeEquipment(resourceList.get(0));
        }
        if (resourceList.isEmpty())
        {
            serviceCallback.onWebRequestSuccess(this, null);
        }
        else
        {
            // Starts the request for the new head; the chain repeats until the list is empty.
            initWebRequest();
        }
    }

    @Override
    public void storeImage(ServiceResponse response)
    {
        try
        {
            if (response == null)
                return;

            if (resourceList.isEmpty())
                return;

            // Looks the record up again by server key so the saved fields go to the stored record;
            // if no record is stored under that key, nothing is written.
            EquipmentPhoto equipmentPhoto = DaoHelper.getInstance()
                    .getEquipmentPhoto(resourceList.get(0).getServerKey());
            if (equipmentPhoto == null)
                return;

            byte[] decodedArray = response.getByteResponse();
            // Scales the bytes to the deviceDensity bounds as PNG, then decodes them back to a
            // Bitmap for cropping.
            byte[] compressedArray = BitmapUtils.getCompressedBitmap(
                    decodedArray, Bitmap.CompressFormat.PNG, deviceDensity,
                    deviceDensity);

            Bitmap bitmap = BitmapFactory.decodeByteArray(compressedArray, 0,
                    compressedArray.length);

            // Uses the bitmap's own width as the size argument for the rounded crop.
            bitmap =  BitmapUtils.getRoundedCroppedBitmap(
                    bitmap, bitmap.getWidth());

            ByteArrayOutputStream blob = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, blob);
            byte[] imageByteArray = blob.toByteArray();

            if (imageByteArray == null || imageByteArray.length == 0)
                return;
            
            // Hyphens become underscores in the file name, so key "ab-12" with extension "jpg"
            // gives "ab_12.jpg", and a null or empty extension gives "ab_12.png".
            String fileNameWithGuid = equipmentPhoto
                    .getServerKey().replace('-', '_');

            String fileName;
            if (!Utility.isEmpty(equipmentPhoto.getExtension()))
            {
                fileName = fileNameWithGuid.concat("."
                        + equipmentPhoto.getExtension());
            }
            else
            {
                fileName = fileNameWithGuid.concat(".png");
            }

            File pictureDirectory = getPermanentStorageDirectory();
            File thumbNail = new File(pictureDirectory, fileName);
            // Any older file with the same name is removed before writing.
            if (thumbNail.exists())
                thumbNail.delete();
            FileOutputStream fileOutputStream = null;
            String filePath = "";

            try
            {
                // Only a null extension writes the PNG directly into the permanent storage
                // directory. Any non-null extension, including an empty one, goes through
                // saveFileOnPrivateStorage, and the path it returns is stored.
                if (equipmentPhoto.getExtension() == null)
                {
                    Bitmap photoBitmap = BitmapFactory.decodeByteArray(
                            imageByteArray, 0, imageByteArray.length);
                    fileOutputStream = new FileOutputStream(thumbNail);
                    photoBitmap.compress(Bitmap.CompressFormat.PNG, 100,
                            fileOutputStream);
                    fileOutputStream.flush();
                    fileOutputStream.close();
                    filePath = thumbNail.getAbsolutePath();
                }
                else
                {
                    filePath = Utility.saveFileOnPrivateStorage(
                            getApplicationContext(), fileName, imageByteArray);
                }
            }
            catch (Exception exception)
            {
                exception.printStackTrace();
                // On a write failure the record is left unchanged and is not marked downloaded.
                return;
            }
            finally
            {
                // Closes the stream in case the write threw before the close in the try block ran.
                if (fileOutputStream != null)
                {
                    try
                    {
                        fileOutputStream.close();
                    }
                    catch (Exception closeException)
                    {
                        closeException.printStackTrace();
                    }
                }
            }
            // This runs only if the write above succeeded, so the record is saved as
            // downloaded with the written path.
            equipmentPhoto.setFileName(fileName);
            equipmentPhoto.setLocalFilePath(filePath);
            equipmentPhoto.setIsDownloaded(true);
            equipmentPhoto.save();
        }
        catch (Exception exception)
        {
            // Errors are only logged here; the queue is advanced by onResponseReceived, not by
            // this method.
            LogUtility.printErrorMessage(CLASS_TAG, exception);
        }
    }
}
