/*
 * Downloads one week of equipment time from the server and stores it in the local database. It can
 * walk through several groups, and in group mode through every active equipment of each group.
 * groupServerKeys and, in group mode, equipments act as queues whose heads make up the current
 * request. buildRequestURL and parseResponse both read those heads. onResponseReceived then pops
 * the finished entry and either asks for the next pair or reports success. parseResponse upserts
 * time cards and daily totals stamped with one sync time, then deletes rows in scope that kept an
 * older stamp.
 */
package com.telbeFen.WebAPI;

import android.content.Context;
import android.net.Uri;

import com.global.synchronization.IWebServiceRequestCallback;
import com.global.synchronization.ServiceResponse;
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

public class DownloadEquipmentWeeklyTime extends WebRequest {

   public static final String CLASS_TAG = DownloadEquipmentWeeklyTime.class.getSimpleName();

   private String equipmentServerKey;
   private long startDate;
   private long endDate;
   /**
    * Sent as "Status" in the request body. When it is 0 the sweep after parsing deletes every
    * stale row in the date range; any other value limits the sweep to rows whose Level equals it.
    */
   private int status;
   /**
    * When true, a time card is saved for every code in the response, even one with no daily
    * totals, and stale time cards for the group and equipment are deleted.
    */
   private boolean isSaveTimeCard;
   private boolean isForGroup;
   /**
    * Queue of group server keys still to download. The head is the group of the current request,
    * and duplicates are refused by addGroupKey.
    */
   private List<String> groupServerKeys;
   /**
    * Group-mode queue of active equipment for the head group. The head is the equipment being
    * requested, and null means the list is not loaded yet.
    */
   private List<Equipment> equipments;

   public DownloadEquipmentWeeklyTime(WeakReference<Context> context) {
      super(context);
      setRequestDisplayName("Download Equipment Weekly Time");
      status = 0;
      isSaveTimeCard = false;
      isForGroup = false;
      groupServerKeys = new ArrayList<>();
      equipmentServerKey = "";
   }

   public String getEquipmentServerKey() {
      return equipmentServerKey;
   }

   public void setEquipmentServerKey(String equipmentServerKey) {
      this.equipmentServerKey = equipmentServerKey;
   }

   public void setStartDate(long startDate) {
      this.startDate = startDate;
   }

   public void setEndDate(long endDate) {
      this.endDate = endDate;
   }

   public void setStatus(int status) {
      this.status = status;
   }

   public void setSaveTimeCard(boolean saveTimeCard) {
      isSaveTimeCard = saveTimeCard;
   }

   public boolean isForGroup() {
      return isForGroup;
   }

   public void setForGroup(boolean forGroup) {
      isForGroup = forGroup;
   }

   /**
    * Counts the group keys still queued. In group mode this is not the number of requests left,
    * since each group can need one request per equipment.
    */
   public int getRequestCount() {
      return groupServerKeys.size();
   }

   /**
    * Call setForGroup(true) before the first addGroupKey. The equipment list is loaded only while
    * equipments is null, which means only for the first key added. Later keys get their lists in
    * onResponseReceived.
    */
   public void addGroupKey(String serverKey) {
      if (!groupServerKeys.contains(serverKey)) {
         groupServerKeys.add(serverKey);

         if (isForGroup && equipments == null) {
            Groups groups = DaoHelper.getInstance().getGroup(serverKey);
            equipments = RemotePayrollHelper.getActiveEquipmentListForGroup(groups.getId());
         }
      }
   }

   /**
    * Resets equipments to null whenever a key could be removed, so the next group's list must be
    * loaded again.
    */
   public void removeGroupKey(String serverKey) {
      if (!groupServerKeys.isEmpty()) {
         groupServerKeys.remove(serverKey);
         equipments = null;
      }
   }

   /**
    * Requires equipments to be non-null; onResponseReceived checks that before calling.
    */
   public void removeEquipment(Equipment equipment) {
      if (!equipments.isEmpty()) {
         equipments.remove(equipment);
      }
   }

   @Override
   public String getBaseURL() {
      return getApplicationContext().getString(R.string.req_download_equipment_time_ex);
   }

   @Override
   public Uri.Builder buildRequestURL() {
      Uri.Builder builder = super.buildRequestURL();
      builder.appendQueryParameter(getApplicationContext().getString(R.string.req_key_group), groupServerKeys.get(0));
      builder.appendQueryParameter(getApplicationContext().getString(R.string.req_key_equipment), isForGroup ? equipments.get(0).getServerKey() : equipmentServerKey);

      return builder;
   }

   @Override
   protected void setHTTPHeaders() {
      replaceHttpHeader("Content-Type", "application/json");
   }

   @Override
   public String getHttpMethod() {
      return "PUT";
   }

   @Override
   public StringBuilder buildRequestBody() {
      StringBuilder body = new StringBuilder();

      try {
         JSONObject dateRange = new JSONObject();
         dateRange.put("End", DateConversion.fromLongToString(endDate, "yyyy-MM-dd"));
         dateRange.put("Start", DateConversion.fromLongToString(startDate, "yyyy-MM-dd"));

         JSONObject request = new JSONObject();
         request.put("DateRange", dateRange);
         request.put("Status", status);
         body.append(request);

      } catch (Exception e) {
         LogUtility.printErrorMessage(CLASS_TAG, e);
      }

      return body;
   }

   @Override
   public void onResponseReceived(ServiceResponse response) {
      // If the delegate is gone, nothing is popped and no callback is made, so the queues stay as
      // they were.
      if (!isServiceDelegateLive()) {
         return;
      }

      IWebServiceRequestCallback webRequestServiceDelegate = getWebRequestServiceDelegate();

      String errorMsg = response.getErrorMsg();
      if (!Utility.isEmpty(errorMsg)) {
         webRequestServiceDelegate.onWebRequestFailure(this, null, errorMsg);

      } else {

         if (isForGroup) {

            // Drops the equipment whose data was just parsed.
            if (equipments != null && !equipments.isEmpty()) {
               removeEquipment(equipments.get(0));
            }

            // The head group has no equipment left, so it is removed and the following groups are
            // searched for one with active equipment.
            if (equipments == null || equipments.isEmpty()) {
               removeGroupKey(groupServerKeys.get(0));

               // Ends as the position of the first group with equipment, or of the last group if
               // none has any. In the example, after A is removed the keys are [B,C]: B is empty
               // at 0, C has e3 at 1, so one key is removed.
               int index = -1;
               for (String key : groupServerKeys) {
                  index++;

                  Groups groups = DaoHelper.getInstance().getGroup(key);
                  equipments = RemotePayrollHelper.getActiveEquipmentListForGroup(groups.getId());

                  if (!equipments.isEmpty()) {
                     break;
                  }
               }

               // Removes the groups skipped before the found one. If no group has equipment, the
               // last key stays with an empty list, and the check below then reports success.
               for (int i = 0; i < index; i++) {
                  groupServerKeys.remove(0);
               }
            }

         } else {
            // Outside group mode the same equipment is requested once per group, so each response
            // pops just the group.
            removeGroupKey(groupServerKeys.get(0));
         }

         // When the key queue is empty, equipments may still be null, so the emptiness test on the
         // keys must come first to short-circuit.
         if (groupServerKeys.isEmpty() || (isForGroup && equipments.isEmpty())) {
            webRequestServiceDelegate.onWebRequestSuccess(DownloadEquipmentWeeklyTime.this, null);

         } else {
            // Otherwise the request is started again for the new queue heads.
            initWebRequest();
         }
      }
   }

   @Override
   public String parseResponse(String jsonString) {
      String error = null;

      try {
         // One timestamp is used for every row saved in this call. The deletes at the end remove
         // rows with an older stamp, meaning rows the server no longer returned.
         long currentTime = DateConversion.getCurrentDate();

         DaoHelper daoHelper = DaoHelper.getInstance();

         Groups groups = daoHelper.getGroup(groupServerKeys.get(0));
         long groupId = groups.getId();

         Equipment equipment = daoHelper.getEquipment(isForGroup ? equipments.get(0).getServerKey() : equipmentServerKey);
         long equipmentId = equipment.getId();

         JSONObject object = new JSONObject(jsonString);
         JSONArray codeList = object.getJSONArray("Codes");

         for (int i = 0; i < codeList.length(); i++) {
            JSONObject jsonObject = codeList.getJSONObject(i);
            JSONArray dailyTotalArray = jsonObject.getJSONArray("ApprovalDailyTotals");

            // These stay 0 when the code has no coding read or a server key is empty. The lookups
            // and the sweep then match 0 as a real value.
            long jobId = 0;
            long standardCostCodeId = 0;
            long glAccountCodeId = 0;
            long revenueCodeId = 0;

            /*
               When isSaveTimeCard is set, the TimeCard gets saved even though there is no Time
               associated to the TimeCard.
            */

            if (isSaveTimeCard || dailyTotalArray.length() > 0) {
               // Coding is read only when a card will be saved or there are totals to store;
               // otherwise all four ids stay 0.
               JSONObject costDetailJsonObject = jsonObject.getJSONObject("Coding");

               String jobServerKey = costDetailJsonObject.optString("JobId");
               String jobCode = costDetailJsonObject.optString("JobCode");
               String jobDescription = costDetailJsonObject.optString("JobName");

               if (!Utility.isEmpty(jobServerKey)) {
                  jobId = DaoHelper.getInstance().getJobId(jobServerKey, jobCode, jobDescription);
               }

               String costCodeServerKey = costDetailJsonObject.optString("StandardCostCodeId");
               String costCodeCode = costDetailJsonObject.optString("StandardCostCodeCode");
               String costCodeDescription = costDetailJsonObject.optString("StandardCostCodeName");

               if (!Utility.isEmpty(costCodeServerKey)) {
                  standardCostCodeId = DaoHelper.getInstance().getStandardCostCodeId(costCodeServerKey, costCodeCode, costCodeDescription);
               }

               String glAccountServerKey = costDetailJsonObject.optString("AccountId");
               String glAccountCode = costDetailJsonObject.optString("AccountCode");
               String glAccountDescription =  costDetailJsonObject.optString("AccountName");

               if (!Utility.isEmpty(glAccountServerKey)) {
                  glAccountCodeId = DaoHelper.getInstance().getGeneralLedgerAccountId(glAccountServerKey, glAccountCode, glAccountDescription);
               }

               String revenueCodeServerKey = costDetailJsonObject.optString("RevenueCodeId");
               String revenueCode = costDetailJsonObject.optString("RevenueCodeCode");
               String revenueCodeDescription = costDetailJsonObject.optString("RevenueCodeName");

               if (!Utility.isEmpty(revenueCodeServerKey)) {
                  revenueCodeId = DaoHelper.getInstance().getRevenueCodeId(revenueCodeServerKey, revenueCode, revenueCodeDescription);
               }
            }

            if (isSaveTimeCard) {
               EquipmentTimeCard equipmentTimeCard = new EquipmentTimeCard();
               equipmentTimeCard.__setDaoSession(daoHelper.getDaoSession());
               equipmentTimeCard.setGroupId(groupId);
               equipmentTimeCard.setEquipmentId(equipmentId);
               equipmentTimeCard.setJobId(jobId);
               equipmentTimeCard.setStandardCostCodeId(standardCostCodeId);
               equipmentTimeCard.setGeneralLedgerAccountId(glAccountCodeId);
               equipmentTimeCard.setRevenueCodeId(revenueCodeId);
               equipmentTimeCard.setIsDirty(false);
               // Must run after all coding ids are set, because it matches an existing card on
               // them and copies that card's id.
               checkEquipmentTimeCard(equipmentTimeCard);
               equipmentTimeCard.setLastSyncedOn(currentTime);
               equipmentTimeCard.save();
            }


            for (int q = 0; q < dailyTotalArray.length(); q++) {
               JSONObject dailyJsonObject = dailyTotalArray.getJSONObject(q);

               // optInt yields 0 when "Status" is missing; this value becomes the row's Level.
               int approvalStatus = dailyJsonObject.optInt("Status");

               JSONArray dayArray = dailyJsonObject.getJSONArray("Days");
               for (int j = 0; j < dayArray.length(); j++) {
                  JSONObject dateJsonObject = dayArray.getJSONObject(j);

                  String entryDateStr = dateJsonObject.optString("Day");
                  long entryDate = DateConversion.fromStringToLong(entryDateStr, "yyyy-MM-dd");

                  // optDouble yields NaN when "Total" is missing or not numeric, and that value is
                  // stored as the units.
                  Double units = dateJsonObject.optDouble("Total");

                  // Reuses the row with the same date and coding so that a repeated sync updates
                  // it. unique() throws when more than one row matches, which fails the whole
                  // parse.
                  EquipmentTime equipmentTime = checkEquipmentTime(entryDate, groupId, equipmentId, jobId, glAccountCodeId, standardCostCodeId, revenueCodeId);
                  if (equipmentTime == null) {
                     equipmentTime = new EquipmentTime();

                     equipmentTime.__setDaoSession(daoHelper.getDaoSession());
                     equipmentTime.setEntryDate(entryDate);
                     equipmentTime.setGroupId(groupId);
                     equipmentTime.setEquipmentId(equipmentId);
                     equipmentTime.setJobId(jobId);
                     equipmentTime.setStandardCostCodeId(standardCostCodeId);
                     equipmentTime.setGeneralLedgerAccountId(glAccountCodeId);
                     equipmentTime.setRevenueCodeId(revenueCodeId);
                  }

                  // Stamping the current time keeps this row out of the stale-row delete below.
                  equipmentTime.setLastSyncedOn(currentTime);
                  equipmentTime.setExistsOnServer(true);
                  equipmentTime.setIsArchived(false);
                  equipmentTime.setUnits(units);
                  equipmentTime.setLevel(approvalStatus);
                  equipmentTime.save();
               }
            }
         }

         // Deletes cards for this group and equipment that this parse did not save.
         if (isSaveTimeCard) {
            //Delete TimeSheetCard for which data not sync-ed
            daoHelper.getDaoSession().getEquipmentTimeCardDao().queryBuilder().where(EquipmentTimeCardDao.Properties.GroupId.eq(groupId),
                  EquipmentTimeCardDao.Properties.EquipmentId.eq(equipmentId),
                  EquipmentTimeCardDao.Properties.LastSyncedOn.lt(currentTime)).buildDelete().executeDeleteWithoutDetachingEntities();
         }

         EquipmentTimeDao equipmentTimeDao = DaoHelper.getInstance().getDaoSession().getEquipmentTimeDao();
         // The date range is inclusive at both ends, and rows of other groups or equipment are
         // never touched.
         if (status == 0) {
            equipmentTimeDao.queryBuilder().where(EquipmentTimeDao.Properties.GroupId.eq(groupId),
                  EquipmentTimeDao.Properties.EquipmentId.eq(equipmentId),
                  EquipmentTimeDao.Properties.EntryDate.between(startDate, endDate),
                  EquipmentTimeDao.Properties.LastSyncedOn.lt(currentTime))
                  .buildDelete().executeDeleteWithoutDetachingEntities();

         } else {
            equipmentTimeDao.queryBuilder().where(EquipmentTimeDao.Properties.GroupId.eq(groupId),
                  EquipmentTimeDao.Properties.EquipmentId.eq(equipmentId),
                  EquipmentTimeDao.Properties.EntryDate.between(startDate, endDate),
                  EquipmentTimeDao.Properties.Level.eq(status),
                  EquipmentTimeDao.Properties.LastSyncedOn.lt(currentTime))
                  .buildDelete().executeDeleteWithoutDetachingEntities();
         }
      } catch (Exception e) {
         // A parse failure is logged and returned, so the request counts as failed.
         LogUtility.printErrorMessage(CLASS_TAG, e);
         error = e.toString();
      }

      // These calls run whether parsing succeeded or failed.
      RemotePayrollHelper.getInstance().downloadInCompleteJobInformation();
      RemotePayrollHelper.getInstance().downloadInCompleteCostCodeInformation();
      return error;
   }

   /**
    * Looks for the single row that matches the date, group, equipment and all four coding ids, or
    * returns null.
    */
   private EquipmentTime checkEquipmentTime(long entryDate, long groupId, long equipmentId, long jobId, long glAccountId, long standardCostCodeId, long revenueCodeId) {
      return DaoHelper.getInstance().getDaoSession().getEquipmentTimeDao()
            .queryBuilder().where(EquipmentTimeDao.Properties.EntryDate.eq(entryDate), EquipmentTimeDao.Properties.GroupId.eq(groupId),
                  EquipmentTimeDao.Properties.EquipmentId.eq(equipmentId),
                  EquipmentTimeDao.Properties.JobId.eq(jobId),
                  EquipmentTimeDao.Properties.StandardCostCodeId.eq(standardCostCodeId),
                  EquipmentTimeDao.Properties.GeneralLedgerAccountId.eq(glAccountId),
                  EquipmentTimeDao.Properties.RevenueCodeId.eq(revenueCodeId)).unique();
   }

   /**
    * Gives the card the id of a stored card with the same group, equipment and four coding ids, so
    * that the save that follows targets that row. If there is no match the id is left as it was.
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
