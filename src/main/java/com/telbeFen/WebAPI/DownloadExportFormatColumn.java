/*
 * Replaces all locally stored columns of one export format with the columns in the server
 * response. The format's server key is sent as the id query parameter when it is not empty. The
 * same key is used to find the local format. Nothing is stored if that format is not found
 * locally. Otherwise its old columns are deleted and one active, unarchived column is saved for
 * each array element.
 */
package com.telbeFen.WebAPI;

import android.content.Context;
import android.net.Uri;

import com.global.utility.DateConversion;
import com.global.utility.LogUtility;
import com.global.utility.Utility;
import com.telbeFen.AppPref;
import com.telbeFen.Database.DaoHelper;
import com.telbeFen.Database.ExportFormat;
import com.telbeFen.Database.ExportFormatColumn;
import com.telbeFen.Database.ExportFormatColumnDao;
import com.telbeFen.R;

import java.lang.ref.WeakReference;

import org.json.JSONArray;
import org.json.JSONObject;

public class DownloadExportFormatColumn extends WebRequest {

   private static final String CLASS_TAG = DownloadExportFormatColumn.class.getSimpleName();

   /**
    * Used both for the request URL and for the local lookup in parseResponse, so set it before the
    * request is built.
    */
   private String exportFormatServerKey;

   public DownloadExportFormatColumn(WeakReference<Context> context) {
      super(context);
      setRequestDisplayName("Export Format Column");
   }

   public void setExportFormatServerKey(String exportFormatServerKey) {
      this.exportFormatServerKey = exportFormatServerKey;
   }

   @Override
   public String getBaseURL() {
      return getApplicationContext().getString(R.string.req_download_export_format_columns);
   }

   @Override
   public Uri.Builder buildRequestURL() {
      Uri.Builder builder = super.buildRequestURL();

      // When the key is empty, no id parameter is added.
      if (!Utility.isEmpty(exportFormatServerKey)) {
         builder.appendQueryParameter(getApplicationContext().getString(R.string.req_key_id), exportFormatServerKey);
      }

      return builder;
   }

   @Override
   public String parseResponse(String jsonString) {

      try {
         final DaoHelper daoHelper = DaoHelper.getInstance();

         ExportFormat exportFormat = daoHelper.getExportFormat(exportFormatServerKey);

         // The array is parsed before any delete, so malformed JSON throws here and leaves the
         // existing columns in place. An element that fails later leaves only the columns saved
         // before it.
         JSONArray jsonArray = new JSONArray(jsonString);

         // Nothing can be saved for a format that is not stored locally.
         if (exportFormat == null) {
            return null;
         }
         if (exportFormat != null) {
            // Delete all Existing Columns for respected ExportFormatId
            daoHelper.getDaoSession().getExportFormatColumnDao().queryBuilder().where(ExportFormatColumnDao.Properties.ExportFormatId.in(exportFormat.getId()))
                  .buildDelete().executeDeleteWithoutDetachingEntities();
         }

         long currentTime = DateConversion.getCurrentDate();

         // Fallback column name, used when "FieldType" is absent or holds JSON null.
         String loginIdentifier = AppPref.getInstance().getValue("CurrentSyncIdentifier");

         for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);

            // optString returns the text "null" for a JSON null value, which is why the next check
            // compares against that string.
            String loginIdentifierValue = jsonObject.optString("FieldType", loginIdentifier);

            ExportFormatColumn exportFormatColumn = new ExportFormatColumn();
            exportFormatColumn.__setDaoSession(daoHelper.getDaoSession());

            exportFormatColumn.setExportFormatId(exportFormat.getId());
            exportFormatColumn.setName(loginIdentifierValue.equals("null") ? loginIdentifier : loginIdentifierValue);
            exportFormatColumn.setIsActive(true);
            exportFormatColumn.setIsArchived(false);
            // The order is read from the same "FieldType" key as an int, and is 0 when that value
            // is missing or not numeric.
            exportFormatColumn.setOrders(jsonObject.optInt("FieldType", 0));
            exportFormatColumn.setLastSyncedOn(currentTime);
            exportFormatColumn.save();
         }

      } catch (Exception e) {
         LogUtility.printErrorMessage(CLASS_TAG, e);
         return e.getMessage();
      }

      return null;
   }
}
