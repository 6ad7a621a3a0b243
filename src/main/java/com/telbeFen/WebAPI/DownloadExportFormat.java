/*
 * Downloads the list of export formats and upserts each one locally by its server "Id", stamping
 * each with the sync time. Progress is reported as a percentage while the array is processed. On
 * failure the exception message is returned.
 */
package com.telbeFen.WebAPI;

import android.content.Context;

import com.global.utility.DateConversion;
import com.global.utility.LogUtility;
import com.telbeFen.Database.DaoHelper;
import com.telbeFen.Database.ExportFormat;
import com.telbeFen.R;

import java.lang.ref.WeakReference;

import org.json.JSONArray;
import org.json.JSONObject;

public class DownloadExportFormat extends WebRequest {

   private static final String CLASS_TAG = "DownloadCertifiedClass";

   public DownloadExportFormat(WeakReference<Context> context) {
      super(context);
      setRequestDisplayName("Export Format");
   }

   @Override
   public String getBaseURL() {
      return getApplicationContext().getString(R.string.req_download_export_format);
   }

   @Override
   public String parseResponse(String jsonString) {

      try {
         long currentTime = DateConversion.getCurrentDate();

         final DaoHelper daoHelper = DaoHelper.getInstance();

         JSONArray jsonArray = new JSONArray(jsonString);
         // Progress for item k of n is k*100/n in integer math: 3 items give 33, 66, 100. An empty
         // array skips the loop, so no division by zero occurs.
         int jsonArrayLength = jsonArray.length();

         int index = 0;
         for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);

            String serverKey = jsonObject.optString("Id");

            ExportFormat exportFormat = daoHelper.getExportFormat(serverKey);
            exportFormat.fromJson(jsonObject);
            exportFormat.setLastSyncedOn(currentTime);
            exportFormat.save();

            index++;
            onWebServiceRequestProgressUpdate(this, (index * 100)/jsonArrayLength);
         }

         // Sent even when the loop already reached 100, so an empty response still reports
         // completion.
         onWebServiceRequestProgressUpdate(this, 100);

      } catch (Exception e) {
         LogUtility.printErrorMessage(CLASS_TAG, e);
         return e.getMessage();
      }

      return null;
   }
}
