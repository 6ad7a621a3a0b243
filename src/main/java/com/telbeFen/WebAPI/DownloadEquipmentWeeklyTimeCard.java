/*
 * Downloads the time cards of one equipment in one group and mirrors them locally. Call setGroupId
 * and setEquipment before the request is built. The URL carries the group's server key and the
 * equipment's server key. parseResponse saves each card stamped with one sync time and then
 * deletes this pair's cards that kept an older stamp.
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
import com.telbeFen.Database.Groups;
import com.telbeFen.R;

import java.lang.ref.WeakReference;

import org.json.JSONArray;
import org.json.JSONObject;

public class DownloadEquipmentWeeklyTimeCard extends WebRequest {

   private static final String CLASS_TAG = DownloadEquipmentWeeklyTimeCard.class.getSimpleName();

   /**
    * Local group id; buildRequestURL looks up the group's server key from it.
    */
   private long groupId;
   private Equipment equipment;

   public DownloadEquipmentWeeklyTimeCard(WeakReference<Context> context) {
      super(context);
   }

   public void setGroupId(long groupId) {
      this.groupId = groupId;
   }

   public void setEquipment(Equipment equipment) {
      this.equipment = equipment;
   }

   @Override
   public String getBaseURL() {
      return getApplicationContext().getString(R.string.req_download_equipment_time_card);
   }

   @Override
   public Uri.Builder buildRequestURL() {
      Uri.Builder builder = super.buildRequestURL();

      Groups groups = DaoHelper.getInstance().getGroup(groupId);
      builder.appendQueryParameter(getApplicationContext().getString(R.string.req_key_group), groups.getServerKey());
      builder.appendQueryParameter(getApplicationContext().getString(R.string.req_key_equipment), equipment.getServerKey());

      return builder;
   }

   /**
    * Expects a JSON array of card objects, each filled through fromJson. An empty array leaves
    * every stored card of this pair older than the new stamp, so the delete below removes them
    * all.
    */
   @Override
   public String parseResponse(String jsonString) {

      try {
         long currentTime = DateConversion.getCurrentDate();

         final DaoHelper daoHelper;
         daoHelper = DaoHelper.getInstance();

         JSONArray jsonArray = new JSONArray(jsonString);
         if (jsonArray.length() > 0) {

            for (int i = 0; i < jsonArray.length(); i++) {
               JSONObject jsonObject = jsonArray.getJSONObject(i);

               EquipmentTimeCard equipmentTimeCard = new EquipmentTimeCard();
               equipmentTimeCard.__setDaoSession(daoHelper.getDaoSession());
               equipmentTimeCard.fromJson(jsonObject);
               equipmentTimeCard.setGroupId(groupId);
               equipmentTimeCard.setEquipmentId(equipment.getId());
               equipmentTimeCard.setIsDirty(false);
               // Runs after the group and equipment are set and after fromJson fills the coding
               // ids, since it matches on all of them.
               checkEquipmentTimeCard(equipmentTimeCard);
               equipmentTimeCard.setLastSyncedOn(currentTime);
               equipmentTimeCard.save();
            }
         }

         //Delete TimeSheetCard for which data not sync-ed
         daoHelper.getDaoSession().getEquipmentTimeCardDao().queryBuilder().where(EquipmentTimeCardDao.Properties.GroupId.eq(groupId),
               EquipmentTimeCardDao.Properties.EquipmentId.eq(equipment.getId()),
               EquipmentTimeCardDao.Properties.LastSyncedOn.lt(currentTime)).buildDelete().executeDeleteWithoutDetachingEntities();

      } catch (Exception e) {
         // Failure is logged and a non-null message returned, so it does not count as success. If
         // parsing fails, the stale-card delete is skipped.
         LogUtility.printErrorMessage(CLASS_TAG, e);
         return e.toString();
      }

      return null;
   }

   /**
    * Matches on group, equipment and the four coding ids; unique() throws when more than one card
    * matches.
    */
   private void checkEquipmentTimeCard(EquipmentTimeCard equipmentTimeCard) {
      EquipmentTimeCard existTimeCard = DaoHelper.getInstance().getDaoSession().getEquipmentTimeCardDao().queryBuilder()
            .where(EquipmentTimeCardDao.Properties.GroupId.eq(equipmentTimeCard.getGroupId()),
                  EquipmentTimeCardDao.Properties.EquipmentId.eq(equipmentTimeCard.getEquipmentId()),
                  EquipmentTimeCardDao.Properties.GeneralLedgerAccountId.eq(equipmentTimeCard.getGeneralLedgerAccountId()),
                  EquipmentTimeCardDao.Properties.JobId.eq(equipmentTimeCard.getJobId()),
                  EquipmentTimeCardDao.Properties.RevenueCodeId.eq(equipmentTimeCard.getRevenueCodeId()),
                  EquipmentTimeCardDao.Properties.StandardCostCodeId.eq(equipmentTimeCard.getStandardCostCodeId()))
            .unique();

      if (existTimeCard != null) {
         equipmentTimeCard.setId(existTimeCard.getId());
      }
   }
}
