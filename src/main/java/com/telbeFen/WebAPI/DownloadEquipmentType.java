/*
 * Fetches equipment types newer than a stored version number and saves each one into the local
 * database. The version is sent as a URL query parameter. parseResponse updates one record per
 * JSON object, stamps every record with the same sync time and reports progress after each item.
 */
package com.telbeFen.WebAPI;

import android.content.Context;
import android.net.Uri;

import com.global.utility.DateConversion;
import com.global.utility.LogUtility;
import com.telbeFen.Database.DaoHelper;
import com.telbeFen.Database.EquipmentType;
import com.telbeFen.R;

import java.lang.ref.WeakReference;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * This class sends the request to download equipment type.
 */
public class DownloadEquipmentType extends WebRequest
{
    // Used for logging
    private static final String CLASS_TAG = "DownloadEquipmentType";

    /**
     * Sent as the version query parameter; it is 0 unless setVersion is called before the request
     * is built.
     */
    private int version = 0;

    /**
     * Gets the current version of the data that is stored on the device.
     * 
     * @return the version
     */
    public int getVersion()
    {
        return version;
    }

    /**
     * Sets the current version of the data that is stored on the device.
     * 
     * @param version
     *            the version to set
     */
    public void setVersion(int version)
    {
        this.version = version;
    }

    public DownloadEquipmentType(WeakReference<Context> contextReference)
    {
        super(contextReference);
        setRequestDisplayName("EquipmentType");
    }

    @Override
    public String getBaseURL()
    {
        return getApplicationContext().getString(
                R.string.req_download_equipment_types);
    }

    @Override
    public Uri.Builder buildRequestURL()
    {
        Uri.Builder builder = super.buildRequestURL();
        builder.appendQueryParameter(getApplicationContext().getString(
                R.string.req_key_version), String.valueOf(version));
        return builder;
    }

    @Override
    public String parseResponse(String response)
    {
        try
        {
            // One timestamp is taken for the whole batch, so every type saved from this response
            // shares the same last-synced value.
            long currentDateTime = DateConversion.getCurrentDate();
            DaoHelper daoHelper = DaoHelper.getInstance();

            JSONArray jsonArray = new JSONArray(response);
            int size = jsonArray.length();
            for (int count = 0; count < jsonArray.length(); count++)
            {
                JSONObject jsonObject = jsonArray.getJSONObject(count);

                // The record is looked up by the object's "Id" value and then overwritten from the
                // JSON before saving.
                EquipmentType equipmentType = daoHelper
                        .getEquipmentType(jsonObject.optString("Id"));
                equipmentType.fromJson(jsonObject);
                equipmentType.setLastSyncedOn(currentDateTime);
                equipmentType.save();

                // Reports percent done after each item, so 4 items give 25, 50, 75 and 100. An
                // empty array skips the loop, so no division by zero occurs.
                onWebServiceRequestProgressUpdate(this,
                        ((count + 1) * 100) / size);
            }
            onWebServiceRequestProgressUpdate(this, 100);
        }
        catch (Exception exception)
        {
            // A parse error is only logged, and null is returned in every case.
            LogUtility.printErrorMessage(CLASS_TAG, exception);
        }

        return null;
    }
}
