/*
 * Downloads today's attendance punches for a company from a URL built from a string resource,
 * optionally narrowed to one employee and/or group, and merges them into the local database.
 * doInBackground builds and sends the GET request. On HTTP 200 it hands the body to
 * processResponse, which writes each punch with one shared sync timestamp and then calls
 * clearOldAttendance to drop same-day server records this run did not touch. responseCode and
 * errorMessage are set on the background thread and read by onPostExecute to decide on a failure
 * message. setContext must be called before execute, because onPreExecute calls get() on the
 * context with no null check.
 */
package com.telbeFen.AppWidget;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;

import com.global.synchronization.GlobalConstants;
import com.global.utility.DateConversion;
import com.global.utility.LogUtility;
import com.global.utility.Utility;
import com.telbeFen.AppPref;
import com.telbeFen.Database.Attendance;
import com.telbeFen.Database.AttendanceBreakDao;
import com.telbeFen.Database.AttendanceDao;
import com.telbeFen.Database.DaoHelper;
import com.telbeFen.Database.Employee;
import com.telbeFen.Database.ErrorLog;
import com.telbeFen.Database.Groups;
import com.telbeFen.Helper.RemotePayrollHelper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetAttendancePunch extends AsyncTask<String, Void, String> {

    private static final String CLASS_TAG = GetAttendancePunch.class.getSimpleName();
    private WeakReference<Context> context;
    /**
     * Before any read, doInBackground overwrites this: invalid params, thrown exceptions and
     * processing failures set 400, while a non-200 server answer keeps the server's own code.
     */
    private int responseCode = 200;
    /**
     * Appended to the failure toast in onPostExecute and to the description in the ErrorLog row.
     */
    private String errorMessage;
    /**
     * Kept for the ErrorLog row; stays null if building the URL throws before this point.
     */
    private String webUrl;
    /**
     * Captured from the params so that processResponse and clearOldAttendance can apply the same
     * filters after the request.
     */
    private String employeeServerKey;
    private String groupServerKey;

    /**
     * The weak reference lets the context be collected while the task runs; every use goes through
     * get(), which then returns null.
     */
    public void setContext(WeakReference<Context> ctx) {
        context = ctx;
    }

    @Override
    protected void onPreExecute() {
        WidgetHelper.showProgress(context.get(), "Downloading Punches");
    }

    @Override
    protected String doInBackground(String... params) {

        // This early return skips saveRequestDetails, so no ErrorLog row is written for invalid
        // params.
        if (params == null || params.length == 0) {
            errorMessage = "Invalid Parameters";
            responseCode = 400;
            return null;
        }

        StringBuilder response = new StringBuilder();
        HttpURLConnection conn = null;
        BufferedReader bufferedReader = null;
        try {
            String companyName = params[0];
            // Param order is company name, then employee server key, then group server key;
            // missing entries leave the keys null.
            if (params.length >= 2) {
                employeeServerKey = params[1];
            }
            if (params.length >= 3) {
                groupServerKey = params[2];
            }

            // The same date is used for start and end, so the server is asked for a single day.
            String currentDate = DateConversion.getCurrentDate("yyyy-MM-dd");

            // The resource string is a format pattern whose placeholder is filled with the company
            // name before the query parameters are appended.
            Uri.Builder builder = Uri.parse(String.format(
                    context.get().getString(com.telbeFen.R.string.widget_punch_download_url),
                    companyName)).buildUpon();
            builder.appendQueryParameter("start", currentDate);
            builder.appendQueryParameter("end", currentDate);
            // Each filter is added only when non-empty, so a request may carry both, one or
            // neither.
            if (!Utility.isEmpty(groupServerKey)) {
                builder.appendQueryParameter("group", groupServerKey);
            }
            if (!Utility.isEmpty(employeeServerKey)) {
                builder.appendQueryParameter("employee", employeeServerKey);
            }
            webUrl = builder.toString();
            URL url = new URL(builder.toString());
            conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(15000); // 15 seconds, in milliseconds
            conn.setRequestMethod("GET");
            // Reuses the session cookie stored under "Set-Cookie" in the app preferences.
            conn.setRequestProperty("Cookie", AppPref.getInstance().getValue("Set-Cookie"));
            conn.setRequestProperty("Accept", "application/json");
            conn.setDoInput(true);

            // Start the query
            responseCode = conn.getResponseCode();

            // Only a 200 leads to processing. For any other code the error body is read and
            // logged, and the code is kept so onPostExecute reports a failure.
            if (responseCode == HttpsURLConnection.HTTP_OK) {
                // Connection Successful
                bufferedReader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                String line;

                while ((line = bufferedReader.readLine()) != null) {
                    // Add the data to the StringBuilder
                    response.append(line);
                }
                bufferedReader.close();
                processResponse(response.toString());
            } else {
                // If the server sends no error body, getErrorStream() returns null and the reader
                // constructor throws; the catch below then turns the result into 400.
                bufferedReader = new BufferedReader(new InputStreamReader(conn.getErrorStream()));
                String line;

                while ((line = bufferedReader.readLine()) != null) {
                    // Add the data to the StringBuilder
                    response.append(line);
                }
                bufferedReader.close();
                LogUtility.printErrorMessage("GetAttendancePunch Error : " + response.toString());
            }
            conn.disconnect();

        } catch (MalformedURLException e) {
            errorMessage = e.getMessage();
            responseCode = 400;
        } catch (Exception e) {
            errorMessage = e.getMessage();
            responseCode = 400;
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (Exception ignored) {
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
        // Logs every outcome that got past parameter validation, with the success JSON, the error
        // text or a partial body.
        saveRequestDetails(context.get(), response.toString(), responseCode);
        // The result value is unused; the outcome travels through the responseCode and
        // errorMessage fields.
        return null;
    }


    @Override
    protected void onPostExecute(String data) {
        // The context may have been collected by the time this runs on the UI thread; then neither
        // the message nor hideProgress happens.
        if (context != null && context.get() != null) {
            // Success is silent; a toast appears only for a non-200 code.
            if (responseCode != HttpsURLConnection.HTTP_OK) {
                if (Utility.isEmpty(errorMessage)) {
                    Utility.showMessage(context.get(), "Failed to download punches.");
                } else {
                    Utility.showMessage(context.get(), String.format("Failed to download punches.\n%s", errorMessage));
                }
            }
            WidgetHelper.hideProgress(context.get());
        }
    }

    /**
     * Expects the body to be a JSON array of punch objects. A parse or database error is caught
     * here and turns the whole request into a 400 failure.
     */
    private void processResponse(String response) {
        try {
            // One timestamp is stamped on every record saved in this run; clearOldAttendance
            // treats anything older as not returned by the server.
            long currentDate = DateConversion.getCurrentDate();
            DaoHelper daoHelper = DaoHelper.getInstance();
            Groups groups = null;
            if (!Utility.isEmpty(groupServerKey)) {
                // The group is looked up once. When it is found locally, every downloaded punch is
                // assigned its local id.
                groups = daoHelper.getGroup(groupServerKey);
            }
            JSONArray jsonArray = new JSONArray(response);
            if (jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = jsonArray.getJSONObject(i);
                    // The local record for the server's "Id" is refilled from the JSON, so a
                    // repeated download writes over the same record.
                    Attendance attendance = daoHelper.getAttendance(object.optString("Id"));
                    attendance.fromJson(context.get(), object);
                    if (groups != null) {
                        attendance.setGroupId(groups.getId());
                    }
                    attendance.setLastSyncedOn(currentDate);
                    attendance.setIsArchived(false);
                    attendance.save();
                }
            }
            // Runs even for an empty array, so an empty download removes all of today's
            // server-backed records that match the filter.
            clearOldAttendance(currentDate);
        } catch (Exception ex) {
            LogUtility.printErrorMessage(CLASS_TAG, ex);
            errorMessage = ex.getMessage();
            responseCode = 400;
        }

    }

    /**
     * The window runs from the start of today, as parsed from "yyyy-MM-dd", to that value plus
     * MILLI_SECONDS_IN_DAY, both ends inclusive. For example, start T gives the range [T, T +
     * MILLI_SECONDS_IN_DAY].
     */
    private void clearOldAttendance(long currentTimeStamp) {
        try {
            String currentDate = DateConversion.getCurrentDate("yyyy-MM-dd");
            long minDate = DateConversion.fromStringToLong(currentDate, "yyyy-MM-dd");
            long maxDate = DateConversion.fromStringToLong(currentDate, "yyyy-MM-dd") + GlobalConstants.MILLI_SECONDS_IN_DAY;

            List<Attendance> deleteItems = null;
            AttendanceDao attendanceDao = DaoHelper.getInstance().getDaoSession().getAttendanceDao();
            // Starts as an empty list, so nothing is deleted when neither key is set.
            deleteItems = new ArrayList<>();
            // When both keys were given, the employee filter wins and the group key is ignored
            // here.
            if (!Utility.isEmpty(employeeServerKey)) {
                Employee employee = DaoHelper.getInstance().getEmployee(employeeServerKey);
                // A non-null ServerKey keeps locally created records out. LastSyncedOn below the
                // run's timestamp picks records the server did not return this time.
                deleteItems = attendanceDao.queryBuilder().where(
                        AttendanceDao.Properties.ServerKey.isNotNull(),
                        AttendanceDao.Properties.EmployeeId.eq(employee.getId()),
                        AttendanceDao.Properties.AttendanceDate.ge(minDate),
                        AttendanceDao.Properties.AttendanceDate.le(maxDate),
                        AttendanceDao.Properties.LastSyncedOn.lt(currentTimeStamp)
                ).list();
            } else if (!Utility.isEmpty(groupServerKey)) {
                Groups groups = DaoHelper.getInstance().getGroup(groupServerKey);
                deleteItems = attendanceDao.queryBuilder().where(
                        AttendanceDao.Properties.ServerKey.isNotNull(),
                        AttendanceDao.Properties.GroupId.eq(groups.getId()),
                        AttendanceDao.Properties.AttendanceDate.ge(minDate),
                        AttendanceDao.Properties.AttendanceDate.le(maxDate),
                        AttendanceDao.Properties.LastSyncedOn.lt(currentTimeStamp)
                ).list();
            }

            if (deleteItems != null && deleteItems.size() > 0) {
                // Ids are collected so that breaks and attendance can each be deleted in one bulk
                // statement.
                List<Object> deleteIds = new ArrayList<>();
                for (Attendance item : deleteItems) {
                    deleteIds.add(item.getId());
                }

                // Breaks are removed first, by attendance id, so no break rows are left pointing
                // at deleted attendance.
                AttendanceBreakDao attendanceBreakDao = DaoHelper.getInstance().getDaoSession().getAttendanceBreakDao();
                attendanceBreakDao.queryBuilder().where(
                        AttendanceBreakDao.Properties.AttendanceId.in(deleteIds)
                ).buildDelete().executeDeleteWithoutDetachingEntities();

                // The delete runs as SQL without detaching entities, so Attendance objects already
                // cached in the session are not evicted by it.
                attendanceDao.queryBuilder().where(AttendanceDao.Properties.Id.in(deleteIds)).
                        buildDelete().executeDeleteWithoutDetachingEntities();
            }
        } catch (Exception ex) {
            LogUtility.printErrorMessage(CLASS_TAG, ex);
        }
    }

    /**
     * Writes one ErrorLog row per request, successes included. Identifier and user name come from
     * preference keys that this code does not set.
     */
    private void saveRequestDetails(Context context, String responseBody, int responseCode) {
        AppPref appPref = AppPref.getInstance();
        try {
            ErrorLog errorLog = new ErrorLog();
            errorLog.setAppVersion(Utility.getAppVersion(context));
            errorLog.setDevice(RemotePayrollHelper.getInstance().getDeviceMarketName());
            errorLog.setDeviceIdentifier(Utility.getDeviceId(context));
            errorLog.setIdentifier(appPref.getValue("CurrentSyncIdentifier"));
            errorLog.setUserName(appPref.getValue("CurrentSyncUserName"));
            errorLog.setName(this.getClass().getSimpleName());
            errorLog.setErrorDate(DateConversion.getCurrentDate("yyyy-MM-dd'T'HH:mm:ss"));
            errorLog.setExistsOnServer(true);
            errorLog.setRequestUrl(webUrl);
            errorLog.setRequestBody("");
            errorLog.setResponseBody(responseBody);
            errorLog.setResponseCode(String.valueOf(responseCode));
            // The description comes from the code: 200 gives "Download Successful.", any other
            // code gives the error message or a generic failure text.
            if (responseCode == HttpsURLConnection.HTTP_OK) {
                errorLog.setDesc("Download Successful.");
            } else {
                if (!Utility.isEmpty(errorMessage)) {
                    errorLog.setDesc("Error : " + errorMessage);
                } else {
                    errorLog.setDesc("Error : Download Failure");
                }
            }
            // The new entity must be attached to the DAO session before save() can persist it.
            errorLog.__setDaoSession(DaoHelper.getInstance().getDaoSession());
            errorLog.save();
        } catch (Exception ex) {
            LogUtility.printErrorMessage(this.getClass().getSimpleName(), ex);
            ex.printStackTrace();
        }
    }

}
