/*
 * Sends a PUT asking the server for one group's daily equipment time on one day, for the equipment
 * added to the request, and mirrors the reply into the local database. The caller sets the group
 * server key and the day, optionally a status, and adds equipment. buildRequestURL puts the group
 * and day in the query string, and buildRequestBody sends the equipment server keys together with
 * the status. parseResponse walks each coding block in the reply and upserts one time card per
 * requested equipment and one time entry per equipment total, stamping every row with the same
 * sync time. It then deletes rows of the requested equipment whose stamp is older, so local data
 * matches the reply.
 */
package com.telbeFen.WebAPI;

import android.content.Context;
import android.net.Uri;

import com.global.utility.DateConversion;
import com.global.utility.LogUtility;
import com.global.utility.Utility;
import com.telbeFen.Database.DaoHelper;
import com.telbeFen.Database.Equipment;
import com.telbeFen.Database.EquipmentTime;
import com.telbeFen.Database.EquipmentTimeCard;
import com.telbeFen.Database.EquipmentTimeCardDao;
import com.telbeFen.Database.EquipmentTimeDao;
import com.telbeFen.Database.Groups;
import com.telbeFen.Helper.RemotePayrollHelper;
import com.telbeFen.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DownloadEquipmentDailyTime extends WebRequest {

    /* Class Variables */
    public static final String CLASS_TAG = "DownloadEquipmentDailyTime";
    /**
     * Used both as the group query parameter and, in parseResponse, to find the local group, so it
     * must be set before the request runs.
     */
    private String groupServerKey;
    private List<Equipment> equipments;
    /**
     * Holds the first equipment ever added through addEquipment and is exposed by getEquipment.
     */
    private Equipment equipment;
    /**
     * Only the yyyy-MM-dd part goes in the URL; locally the value is normalized with
     * getDayBeginningTime before entries are saved or matched.
     */
    private long day;
    /**
     * Sent as "Status" in the body and also decides how wide the stale-entry delete in
     * parseResponse is; the constructor starts it at 0.
     */
    private int status;

    /* Constructor */
    public DownloadEquipmentDailyTime(WeakReference<Context> context) {
        super(context);
        setRequestDisplayName("Download Equipment Daily Time");
        status = 0;
        // The list starts empty, so a request with no equipment added sends an empty EquipmentIds
        // array.
        equipments = new ArrayList<>();
    }

    /* Accessors */
    public void setGroupServerKey(String serverKey) {
        groupServerKey = serverKey;
    }

    public Equipment getEquipment() {
        return equipment;
    }

    public void setDay(long day) {
        this.day = day;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * @return amount of equipments included in this request
     */
    public int getRequestCount() {
        return equipments.size();
    }

    public void addEquipment(Equipment objEquipment) {
        // Adding an equipment that equals one already in the list does nothing, so each server key
        // is sent once.
        if (!equipments.contains(objEquipment)) {
            equipments.add(objEquipment);
            if (equipment == null) {
                equipment = objEquipment;
            }
        }
    }

    public void removeEquipment(Equipment objEquipment) {
        if (!equipments.isEmpty()) {
            equipments.remove(objEquipment);
        }
    }

    /* Parent Override Methods */
    @Override
    public String getBaseURL() {
        return getApplicationContext().getString(R.string.req_download_equipment_daily_time);
    }

    @Override
    public String getHttpMethod() {
        return "PUT";
    }

    @Override
    public Uri.Builder buildRequestURL() {
        Uri.Builder builder = super.buildRequestURL();
        // Query parameter names come from string resources, not literals.
        builder.appendQueryParameter(getApplicationContext().getString(R.string.req_key_group), groupServerKey);
        // Any time of day held in day is dropped by the format, so the server receives only the
        // calendar date.
        builder.appendQueryParameter(getApplicationContext().getString(R.string.req_key_day),
                DateConversion.fromLongToString(day, "yyyy-MM-dd"));
        return builder;
    }

    @Override
    protected void setHTTPHeaders() {
        // Declares the JSON body that buildRequestBody produces.
        replaceHttpHeader("Content-Type", "application/json");
    }

    @Override
    public StringBuilder buildRequestBody() {
        StringBuilder stringBuilder = new StringBuilder();
        try {

            // For two added equipment and status 0, the body becomes an object whose EquipmentIds
            // array holds their two server keys and whose Status is 0.
            JSONArray json_ApproveEquipmentIds = new JSONArray();
            for (Equipment equipment : equipments) {
                json_ApproveEquipmentIds.put(equipment.getServerKey());
            }

            JSONObject json_PostObject = new JSONObject();
            json_PostObject.put("EquipmentIds", json_ApproveEquipmentIds);
            json_PostObject.put("Status", status);

            // The append is the last step, so if building the JSON fails the returned builder is
            // still empty.
            stringBuilder.append(json_PostObject);
        } catch (Exception e) {
            LogUtility.printErrorMessage(CLASS_TAG, e);
        }
        return stringBuilder;
    }

    @Override
    public String parseResponse(String response) {
        String error = null;
        try {

            // One stamp is shared by every row saved in this call; the deletes below use a strict
            // less-than on it, so rows stamped here survive and older ones go.
            long currentDate = DateConversion.getCurrentDate();
            // This local day shadows the field and is used for saving and matching entries.
            long day = DateConversion.getDayBeginningTime(this.day);

            /* Getting the singleton for quick access */
            DaoHelper objDaoHelper = DaoHelper.getInstance();

            /* Getting the group from the server key */
            Groups objGroup = objDaoHelper.getGroup(groupServerKey);
            // The local group id links every saved card and entry to the group named by
            // groupServerKey.
            long groupId = objGroup.getId();

            JSONObject json_Response = new JSONObject(response);

            // getJSONArray throws when "Codes" is missing, which jumps to the catch, so neither
            // delete runs and the error is returned.
            JSONArray json_Codes = json_Response.getJSONArray("Codes");

            for (int i = 0; i < json_Codes.length(); i++) {

                JSONObject json_Code = json_Codes.getJSONObject(i);

                JSONArray json_ApprovalEquipmentTotals = json_Code.getJSONArray("ApprovalEquipmentTotals");
                JSONObject json_Coding = json_Code.getJSONObject("Coding");

                /* Getting Job information from Coding */
                String jobServerKey = json_Coding.optString("JobId");
                String jobCode = json_Coding.optString("JobCode");
                String jobName = json_Coding.optString("JobName");
                // A coding with no JobId keeps jobId at 0, and the lookups below then match stored
                // rows whose job id is also 0.
                long jobId = 0;
                if (!Utility.isEmpty(jobServerKey)) {
                    jobId = objDaoHelper.getJobId(jobServerKey, jobCode, jobName);
                }

                /* Getting Standard Cost code information from Coding */
                String standardCostCodeServerKey = json_Coding.optString("StandardCostCodeId");
                String standardCostCodeCode = json_Coding.optString("StandardCostCodeCode");
                String standardCostCodeName = json_Coding.optString("StandardCostCodeName");
                // Same pattern as the job: 0 when the key is empty, otherwise looked up from the
                // key, code and name.
                long standardCostCodeId = 0;
                if (!Utility.isEmpty(standardCostCodeServerKey)) {
                    standardCostCodeId = objDaoHelper.getStandardCostCodeId(standardCostCodeServerKey, standardCostCodeCode, standardCostCodeName);
                }

                /* Getting General Ledger Account information from Coding */
                String GeneralLedgerAccountServerKey = json_Coding.optString("AccountId");
                String GeneralLedgerAccountCode = json_Coding.optString("AccountCode");
                String GeneralLedgerAccountName = json_Coding.optString("AccountName");
                // Same pattern as the job and cost code: 0 when the key is empty, otherwise looked
                // up from the key, code and name.
                long generalLedgerAccountId = 0;
                if (!Utility.isEmpty(GeneralLedgerAccountServerKey)) {
                    generalLedgerAccountId = objDaoHelper.getGeneralLedgerAccountId(GeneralLedgerAccountServerKey, GeneralLedgerAccountCode, GeneralLedgerAccountName);
                }

                /* Getting Revenue Code information from Coding */
                String revenueCodeKey = json_Coding.optString("RevenueCodeId");
                String revenueCodeCode = json_Coding.optString("RevenueCodeCode");
                String revenueCodeName = json_Coding.optString("RevenueCodeName");
                // Same pattern as the job: 0 when the key is empty, otherwise looked up from the
                // key, code and name.
                long revenueCodeId = 0;
                if (!Utility.isEmpty(revenueCodeKey)) {
                    revenueCodeId = objDaoHelper.getRevenueCodeId(revenueCodeKey, revenueCodeCode, revenueCodeName);
                }

                // One card is written for each requested equipment under every coding block, even
                // if that equipment has no total in the block.
                for (Equipment equipment : equipments) {
                    EquipmentTimeCard equipmentTimeCard = new EquipmentTimeCard();
                    // Attaches the DAO session so save() can be called on this new entity.
                    equipmentTimeCard.__setDaoSession(DaoHelper.getInstance().getDaoSession());
                    equipmentTimeCard.setGroupId(groupId);
                    equipmentTimeCard.setEquipmentId(equipment.getId());
                    equipmentTimeCard.setJobId(jobId);
                    equipmentTimeCard.setStandardCostCodeId(standardCostCodeId);
                    equipmentTimeCard.setGeneralLedgerAccountId(generalLedgerAccountId);
                    equipmentTimeCard.setRevenueCodeId(revenueCodeId);
                    equipmentTimeCard.setIsDirty(false);
                    // Runs after all key fields are set, because it matches on them; if a stored
                    // card matches, its id is copied so save updates that row instead of
                    // inserting.
                    checkEquipmentTimeCard(equipmentTimeCard);
                    equipmentTimeCard.setLastSyncedOn(currentDate);
                    equipmentTimeCard.save();
                }

                // Totals are grouped by approval status, and that status is stored on each entry
                // as its Level.
                for (int j = 0; j < json_ApprovalEquipmentTotals.length(); j++) {

                    JSONObject json_ApprovalEquipment = json_ApprovalEquipmentTotals.getJSONObject(j);

                    // optInt yields 0 when "Status" is absent.
                    int type = json_ApprovalEquipment.optInt("Status");
                    JSONArray json_Equipments = json_ApprovalEquipment.getJSONArray("EquipmentTotals");

                    for (int k = 0; k < json_Equipments.length(); k++) {

                        JSONObject jsonEquipmentTotal = json_Equipments.getJSONObject(k);

                        // optDouble yields NaN when "Total" is absent, and that NaN is stored as
                        // the units.
                        Double total = jsonEquipmentTotal.optDouble("Total");

                        /* Getting equipment information */
                        JSONObject json_Equipment = jsonEquipmentTotal.getJSONObject("Equipment");

                        // The equipment comes from the reply, not from the requested list; its
                        // code and name are overwritten from the reply and saved, and save returns
                        // the row id used below.
                        Equipment equipment = objDaoHelper.getEquipment(json_Equipment.optString("Id"));
                        equipment.setCode(json_Equipment.optString("Code"));
                        equipment.setName(json_Equipment.optString("Name"));
                        long equipmentId = equipment.save();

                        // An existing entry must match day, group, equipment and all four coding
                        // ids; a null result means a new entry is built.
                        EquipmentTime equipmentTime = checkEquipmentTime(day, groupId, equipmentId, jobId, generalLedgerAccountId, standardCostCodeId, revenueCodeId);
                        if (equipmentTime == null) {
                            equipmentTime = new EquipmentTime();
                            equipmentTime.__setDaoSession(objDaoHelper.getDaoSession());
                            equipmentTime.setEntryDate(day);
                            equipmentTime.setGroupId(groupId);
                            equipmentTime.setEquipmentId(equipmentId);
                            equipmentTime.setJobId(jobId);
                            equipmentTime.setStandardCostCodeId(standardCostCodeId);
                            equipmentTime.setGeneralLedgerAccountId(generalLedgerAccountId);
                            equipmentTime.setRevenueCodeId(revenueCodeId);
                        }
                        // These fields are set on found and new entries alike, so a reused entry
                        // is re-stamped and its units and level are replaced.
                        equipmentTime.setLastSyncedOn(currentDate);
                        equipmentTime.setExistsOnServer(true);
                        equipmentTime.setIsArchived(false);
                        equipmentTime.setUnits(total);
                        equipmentTime.setLevel(type);
                        equipmentTime.save();

                    }
                }
            }

            // Only requested equipment are covered by the deletes; equipment that appear solely in
            // the totals keep their older rows.
            List<Long> equipmentIds = new ArrayList<>();
            for(Equipment equipment : equipments){
                equipmentIds.add(equipment.getId());
            }

            // This deletes every card of the requested equipment in the group not stamped in this
            // call.
            DaoHelper.getInstance().getDaoSession().getEquipmentTimeCardDao().queryBuilder().where(EquipmentTimeCardDao.Properties.GroupId.eq(groupId),
                    EquipmentTimeCardDao.Properties.EquipmentId.in(equipmentIds),
                    EquipmentTimeCardDao.Properties.LastSyncedOn.lt(currentDate)).buildDelete()
                    .executeDeleteWithoutDetachingEntities();

            EquipmentTimeDao equipmentTimeDao = DaoHelper.getInstance().getDaoSession().getEquipmentTimeDao();
            // With status 0 every stale entry of the day for the requested equipment is removed;
            // otherwise only stale entries whose Level equals status, so with status 2 a stale
            // Level 1 entry stays.
            if (status == 0) {
                equipmentTimeDao.queryBuilder().where(EquipmentTimeDao.Properties.GroupId.eq(groupId),
                        EquipmentTimeDao.Properties.EquipmentId.in(equipmentIds),
                        EquipmentTimeDao.Properties.EntryDate.eq(day),
                        EquipmentTimeDao.Properties.LastSyncedOn.lt(currentDate)).buildDelete()
                        .executeDeleteWithoutDetachingEntities();
            } else {
                equipmentTimeDao.queryBuilder().where(EquipmentTimeDao.Properties.GroupId.eq(groupId),
                        EquipmentTimeDao.Properties.EquipmentId.in(equipmentIds),
                        EquipmentTimeDao.Properties.EntryDate.eq(day),
                        EquipmentTimeDao.Properties.Level.eq(status),
                        EquipmentTimeDao.Properties.LastSyncedOn.lt(currentDate)).buildDelete()
                        .executeDeleteWithoutDetachingEntities();
            }

        } catch (Exception e) {
            // Errors are logged and returned as the error.
            LogUtility.printErrorMessage(CLASS_TAG, e);
            // On any failure the remaining parsing and the deletes are skipped, but the two
            // follow-up downloads below still run.
            error = e.toString();
        }

        /* Downloading information for CodedTime */
        RemotePayrollHelper.getInstance().downloadInCompleteJobInformation();
        // Both calls run after every parse, whether it succeeded or not.
        RemotePayrollHelper.getInstance().downloadInCompleteCostCodeInformation();

        // Null signals success; otherwise the text of the caught exception is returned.
        return error;
    }

    /**
     * This method is used to check if the equipment time is already in the database or not
     *
     * @return EquipmentTime object
     */
    private EquipmentTime checkEquipmentTime(long entryDate, long groupId, long equipmentId, long jobId, long GeneralLedgerAccountId, long standardCostCodeId, long revenueCodeId) {
        // unique() returns null when no entry matches and throws when several do, and that
        // exception ends up in parseResponse's catch.
        return DaoHelper.getInstance().getDaoSession().getEquipmentTimeDao().queryBuilder().where(EquipmentTimeDao.Properties.EntryDate.eq(entryDate),
                EquipmentTimeDao.Properties.GroupId.eq(groupId),
                EquipmentTimeDao.Properties.EquipmentId.eq(equipmentId),
                EquipmentTimeDao.Properties.JobId.eq(jobId),
                EquipmentTimeDao.Properties.StandardCostCodeId.eq(standardCostCodeId),
                EquipmentTimeDao.Properties.GeneralLedgerAccountId.eq(GeneralLedgerAccountId),
                EquipmentTimeDao.Properties.RevenueCodeId.eq(revenueCodeId)).unique();
    }

    /**
     * This method finds an equipment time card with the same group, equipment and coding already in
     * the database and, if there is one, copies its id into the given card so that saving updates it
     *
     * @param equipmentTimeCard EquipmentTimeCard object
     */
    private void checkEquipmentTimeCard(EquipmentTimeCard equipmentTimeCard) {

        // The match ignores the day, so one card exists per group, equipment and coding
        // combination across all days.
        EquipmentTimeCard objEquipmentTimeCard = DaoHelper.getInstance().getDaoSession()
                .getEquipmentTimeCardDao().queryBuilder().where(EquipmentTimeCardDao.Properties.GroupId.eq(equipmentTimeCard.getGroupId()),
                        EquipmentTimeCardDao.Properties.EquipmentId.eq(equipmentTimeCard.getEquipmentId()),
                        EquipmentTimeCardDao.Properties.JobId.eq(equipmentTimeCard.getJobId()),
                        EquipmentTimeCardDao.Properties.StandardCostCodeId.eq(equipmentTimeCard.getStandardCostCodeId()),
                        EquipmentTimeCardDao.Properties.GeneralLedgerAccountId.eq(equipmentTimeCard.getGeneralLedgerAccountId()),
                        EquipmentTimeCardDao.Properties.RevenueCodeId.eq(equipmentTimeCard.getRevenueCodeId())).unique();

        if (objEquipmentTimeCard != null) {
            equipmentTimeCard.setId(objEquipmentTimeCard.getId());
        }
    }

}
