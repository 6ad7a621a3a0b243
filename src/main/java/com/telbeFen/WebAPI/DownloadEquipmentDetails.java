/*
 * Downloads equipment details for one group over a date range and stores each returned equipment,
 * its photo record and its group link locally. The caller sets the group and the start and end
 * dates, which go in the query string as yyyy-MM-dd. parseResponse expects a JSON array; for each
 * element it updates the stored equipment from the JSON, creates a photo row when a token is
 * present and no photo is linked, and adds a group link when one is missing.
 */
package com.telbeFen.WebAPI;

import android.content.Context;
import android.net.Uri;

import com.global.utility.DateConversion;
import com.global.utility.LogUtility;
import com.global.utility.Utility;
import com.telbeFen.Database.DaoHelper;
import com.telbeFen.Database.Equipment;
import com.telbeFen.Database.EquipmentPhoto;
import com.telbeFen.Database.GroupToEquipment;
import com.telbeFen.Database.Groups;
import com.telbeFen.R;

import java.lang.ref.WeakReference;

import org.json.JSONArray;
import org.json.JSONObject;

public class DownloadEquipmentDetails extends WebRequest {

    private static final String CLASS_TAG = "DownloadEquipmentDetails";
    private long startDate;
    private long endDate;
    /**
     * Must be set before the request runs, since both buildRequestURL and parseResponse
     * dereference it.
     */
    private Groups group;

    public DownloadEquipmentDetails (WeakReference<Context> context){
        super(context);
        setRequestDisplayName("Equipment Details");
    }

    public void setGroup(Groups group) {
        this.group = group;
    }

    public void setStartDate(long startDate){
        this.startDate = startDate;
    }

    public void setEndDate(long endDate){
        this.endDate = endDate;
    }

    @Override
    public String getBaseURL() {
        return getApplicationContext().getString(R.string.req_add_equipment_details);
    }

    @Override
    public Uri.Builder buildRequestURL() {
        Uri.Builder builder = super.buildRequestURL();
        builder.appendQueryParameter(getApplicationContext().getString(R.string.req_key_group), group.getServerKey());
        builder.appendQueryParameter(getApplicationContext().getString(R.string.req_key_start_date),
                DateConversion.fromLongToString(startDate, "yyyy-MM-dd"));
        builder.appendQueryParameter(getApplicationContext().getString(R.string.req_key_end_date),
                DateConversion.fromLongToString(endDate, "yyyy-MM-dd"));
        return builder;
    }

    @Override
    public String parseResponse(String response) {

        try {
            // The reply must be a top-level array; anything else throws and the exception message
            // is returned.
            JSONArray jsonArray = new JSONArray(response);
            DaoHelper objDaoHelper = DaoHelper.getInstance();
            long currentTime = DateConversion.getCurrentDate();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject objObject = jsonArray.getJSONObject(i);

                /* Getting the equipment with this server key from the database */
                String equipmentServerKey = objObject.optString("Id");
                Equipment equipment = objDaoHelper.getEquipment(equipmentServerKey);

                equipment.fromJson(objObject, true);
                // Every downloaded equipment has its version reset to 0 and is stamped with this
                // sync time.
                equipment.setVersion(0L);
                equipment.setLastSyncedOn(currentTime);

                // The returned row id links the photo record and the group link to this equipment.
                long equipmentId = equipment.save();

                /* Saving the photo token in the database */
                if (!Utility.isEmpty(equipment.getPhotoToken()) && equipment.getEquipmentPhoto() == null) {
                    EquipmentPhoto objEquipmentPhoto = new EquipmentPhoto();
                    objEquipmentPhoto.__setDaoSession(DaoHelper.getInstance().getDaoSession());
                    objEquipmentPhoto.setServerKey(equipment.getPhotoToken());
                    objEquipmentPhoto.setEquipmentId(equipmentId);
                    objEquipmentPhoto.setCreatedOn(currentTime);
                    objEquipmentPhoto.setLastSyncedOn(currentTime);
                    long recordId = objEquipmentPhoto.save();

                    /* Updating the equipment photo with this photo */
                    equipment.setEquipmentPhotoId(recordId);
                    // A second save is needed to store the photo id set after the first save.
                    equipment.save();
                }
                // The link is inserted only when absent; an existing link keeps its old
                // LastSyncedOn.
                if(DaoHelper.getInstance().getGroupEquipment(group.getId(), equipmentId) == null) {
                    GroupToEquipment objGroupToEquipment = new GroupToEquipment();
                    objGroupToEquipment.__setDaoSession(DaoHelper.getInstance().getDaoSession());
                    objGroupToEquipment.setGroupId(group.getId());
                    objGroupToEquipment.setEquipmentId(equipmentId);
                    objGroupToEquipment.setLastSyncedOn(currentTime);
                    objGroupToEquipment.save();
                }
            }
            // Null signals that every element was stored.
            return null;
        } catch (Exception e) {
            LogUtility.printErrorMessage(CLASS_TAG, e);
            return e.getMessage();
        }
    }
}
