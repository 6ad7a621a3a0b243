/*
 * Sends a PUT for the time-card codings of a list of equipment in one group and mirrors them into
 * local time cards. The caller sets the group id, a timestamp and the equipment list; the URL
 * carries the group's server key and that timestamp, and the body carries the equipment server
 * keys with a fixed status of 0. parseResponse saves one card per coding block per equipment,
 * reusing the id of a matching stored card, and stamps them all with one sync time. It then
 * deletes that equipment's older-stamped cards in the group.
 */
package com.telbeFen.WebAPI;

import android.content.Context;
import android.net.Uri;

import com.global.utility.DateConversion;
import com.global.utility.LogUtility;
import com.telbeFen.Database.DaoHelper;
import com.telbeFen.Database.Equipment;
import com.telbeFen.Database.EquipmentTimeCard;
import com.telbeFen.Database.EquipmentTimeCardDao;
import com.telbeFen.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * This class handles downloading the equipment time card
 */
public class DownloadEquipmentDailyTimeCard extends WebRequest {

    /* Class Variables */
    private static final String CLASS_TAG = "DownloadEquipmentDailyTimeCard";
    /**
     * A local id; buildRequestURL turns it into the group's server key through DaoHelper, so it
     * must be set before the URL is built.
     */
    private long groupId;
    /**
     * Used only to build the URL; parseResponse takes its own current time for stamping.
     */
    private long currentDate;
    private List<Equipment> equipmentList = new ArrayList<>();

    /* Constructors */
    public DownloadEquipmentDailyTimeCard(WeakReference<Context> context) {
        super(context);
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public void setCurrentDate(long currentDate) {
        this.currentDate = currentDate;
    }

    public void setEquipmentList(List<Equipment> equipmentList) {
        if (this.equipmentList == null)
            this.equipmentList = new ArrayList<>();

        // The caller's list is stored by reference, so later addEmployee calls also change the
        // caller's list.
        this.equipmentList = equipmentList;
    }

    public void addEmployee(Equipment equipment) {
        // Equipment already in the list by equals is skipped, so each server key is sent once.
        if (!equipmentList.contains(equipment)) {
            equipmentList.add(equipment);
        }
    }

    @Override
    public String getBaseURL() {
        return getApplicationContext().getString(R.string.req_download_equipment_daily_time_card);
    }

    @Override
    public String getHttpMethod() {
        return "PUT";
    }

    @Override
    protected void setHTTPHeaders() {
        replaceHttpHeader("Content-Type", "application/json");
    }

    @Override
    public Uri.Builder buildRequestURL() {
        Uri.Builder builder = super.buildRequestURL();
        builder.appendQueryParameter(getApplicationContext().getString(R.string.req_key_group),
                DaoHelper.getInstance().getGroup(groupId).getServerKey());

        // The timestamp is formatted with date and time before fillTimeChar is applied, unlike the
        // date-only format used by the daily-time request.
        String currentTime = DateConversion.fillTimeChar(DateConversion.fromLongToString(currentDate, "yyyy-MM-dd HH:mm:ss"));
        builder.appendQueryParameter(getApplicationContext().getString(R.string.req_key_day), currentTime);
        return builder;
    }

    @Override
    public StringBuilder buildRequestBody() {
        StringBuilder stringBuilder = new StringBuilder();
        try {

            JSONObject json_PostObject = new JSONObject();

            JSONArray json_EquipmentIds = new JSONArray();
            for (Equipment equipment : equipmentList) {
                json_EquipmentIds.put(equipment.getServerKey());
            }

            json_PostObject.put("EquipmentIds", json_EquipmentIds);
            // Status is always 0 here; no setter changes it.
            json_PostObject.put("Status", 0);

            stringBuilder.append(json_PostObject);
        } catch (Exception e) {
            LogUtility.printErrorMessage(CLASS_TAG, e);
        }
        return stringBuilder;
    }

    @Override
    public String parseResponse(String response) {
        try {

            // This local value shadows the field and is the stamp compared in the delete below.
            long currentDate = DateConversion.getCurrentDate();
            /* Local variables */
            DaoHelper objDaoHelper = DaoHelper.getInstance();

            JSONObject objJsonString = new JSONObject(response);

            JSONArray codeArray = objJsonString.getJSONArray("Codes");

            for (int i = 0; i < codeArray.length(); i++) {
                JSONObject objJsonObj = codeArray.getJSONObject(i);

                JSONObject objectCoding = objJsonObj.getJSONObject("Coding");
                if (objectCoding != null) {
                    for (Equipment equipment : equipmentList) {
                        EquipmentTimeCard equipmentTimeCard = new EquipmentTimeCard();
                        equipmentTimeCard.__setDaoSession(objDaoHelper.getDaoSession());
                        // Group and equipment ids are set after fromJson, so they come from this
                        // request rather than the reply.
                        equipmentTimeCard.fromJson(objectCoding);
                        equipmentTimeCard.setGroupId(groupId);
                        equipmentTimeCard.setEquipmentId(equipment.getId());
                        equipmentTimeCard.setIsDirty(false);

                        /*to update equipment-time card id*/
                        checkEquipmentTimeCard(equipmentTimeCard);
                        // The stamp is set after the id lookup and before save, so every card
                        // written here is newer than the delete threshold.
                        equipmentTimeCard.setLastSyncedOn(currentDate);
                        equipmentTimeCard.save();
                    }
                }

            }

            // Only equipment in equipmentList are included in the stale-card delete.
            List<Long> equipmentIds = new ArrayList<>();
            for (Equipment equipment : equipmentList) {
                equipmentIds.add(equipment.getId());
            }

            /* Removing the entries of the requested equipment that were not updated/created */
            objDaoHelper.getDaoSession().getEquipmentTimeCardDao().queryBuilder().where(EquipmentTimeCardDao.Properties.GroupId.eq(groupId),
                    EquipmentTimeCardDao.Properties.EquipmentId.in(equipmentIds),
                    EquipmentTimeCardDao.Properties.LastSyncedOn.lt(currentDate)).buildDelete()
                    .executeDeleteWithoutDetachingEntities();


        } catch (Exception e) {
            // On failure, cards saved so far stay, the stale-card delete does not run and the
            // message is returned as the error.
            LogUtility.printErrorMessage(CLASS_TAG, e);
            return e.toString();
        }
        // Null signals success.
        return null;
    }

    /**
     * This method finds an equipment time card with the same group, equipment and coding already in the
     * database and, if there is one, copies its id into the given card so that saving updates it
     *
     * @param equipmentTimeCard EquipmentTimeCard object
     */
    private void checkEquipmentTimeCard(EquipmentTimeCard equipmentTimeCard) {

        // unique() returns null when no card matches and throws when several do, and that
        // exception is caught in parseResponse.
        EquipmentTimeCard objEquipmentTimeCard = DaoHelper.getInstance()
                .getDaoSession()
                .getEquipmentTimeCardDao()
                .queryBuilder()
                .where(EquipmentTimeCardDao.Properties.GroupId.eq(equipmentTimeCard.getGroupId()),
                        EquipmentTimeCardDao.Properties.EquipmentId.eq(equipmentTimeCard.getEquipmentId()),
                        EquipmentTimeCardDao.Properties.GeneralLedgerAccountId.eq(equipmentTimeCard.getGeneralLedgerAccountId()),
                        EquipmentTimeCardDao.Properties.JobId.eq(equipmentTimeCard.getJobId()),
                        EquipmentTimeCardDao.Properties.RevenueCodeId.eq(equipmentTimeCard.getRevenueCodeId()),
                        EquipmentTimeCardDao.Properties.StandardCostCodeId.eq(equipmentTimeCard.getStandardCostCodeId()))
                .unique();

        // With the copied id, the following save updates the stored card instead of adding a
        // duplicate.
        if (objEquipmentTimeCard != null) {
            equipmentTimeCard.setId(objEquipmentTimeCard.getId());
        }
    }

}
