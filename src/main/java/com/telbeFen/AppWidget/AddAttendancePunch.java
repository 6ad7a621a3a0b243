/*
 * Uploads one attendance record from the home-screen widget to a region-specific payroll endpoint
 * as an XML PUT, off the main thread. onPreExecute shows widget progress, then doInBackground
 * takes a region and an Attendance and builds the body with getRequestBody, which calls
 * getBreakDetails for each of six break slots. It sends the body with the stored session cookie;
 * on 200 it passes the JSON reply to processResponse to store the server id, otherwise
 * getErrorMessage extracts the server's message. Each run that passes the parameter check is
 * recorded through saveRequestDetails. onPostExecute reads the responseCode and errorMessage
 * fields set in the background to reset the widget and report failures, and setContext must be
 * called before execute.
 */
package com.telbeFen.AppWidget;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.global.utility.DateConversion;
import com.global.utility.LogUtility;
import com.global.utility.Utility;
import com.telbeFen.AppPref;
import com.telbeFen.Database.Attendance;
import com.telbeFen.Database.AttendanceBreak;
import com.telbeFen.Database.DaoHelper;
import com.telbeFen.Database.Employee;
import com.telbeFen.Database.ErrorLog;
import com.telbeFen.Database.Groups;
import com.telbeFen.Helper.RemotePayrollHelper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Locale;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONArray;
import org.json.JSONObject;

public class AddAttendancePunch extends AsyncTask<Object, Void, String> {
    /**
     * Prefix for the log lines and error-log entries written by this task.
     */
    private final static String CLASS_TAG = AddAttendancePunch.class.getSimpleName();

    /**
     * Element templates filled with String.format. The coordinate templates use %f and are always
     * formatted with Locale.US, so the decimal separator stays a period on any device locale.
     */
    private final static String TAG_START_PHOTO_TOKEN = "<StartResourceToken>%s</StartResourceToken>";
    private final static String TAG_END_PHOTO_TOKEN = "<EndResourceToken>%s</EndResourceToken>";
    private final static String TAG_SHIFT_BREAK_DTO = "<ShiftBreakDTO>%s</ShiftBreakDTO>";
    private final static String TAG_TAKEN = "<Taken>%s</Taken>";
    private final static String TAG_LABEL = "<Label>%s</Label>";
    private final static String TAG_FORMATTED_START = "<FormattedStart>%s</FormattedStart>";
    private final static String TAG_FORMATTED_END = "<FormattedEnd>%s</FormattedEnd>";
    private final static String TAG_START_USER_POSITION = "<StartUserPosition>%s</StartUserPosition>";
    private final static String TAG_END_USER_POSITION = "<EndUserPosition>%s</EndUserPosition>";
    private final static String TAG_CAPTURED_ON_UTC = "<CapturedOnUtc>%s</CapturedOnUtc>";
    private final static String TAG_LATITUDE = "<Latitude>%f</Latitude>";
    private final static String TAG_LONGITUDE = "<Longitude>%f</Longitude>";

    /**
     * Held weakly so the task does not keep the widget context alive. onPreExecute and
     * doInBackground call get() without a null check, so the referent must still exist while they
     * run.
     */
    private WeakReference<Context> context;

    /**
     * Written in doInBackground and read in onPostExecute, which treats any value other than 200
     * as failure. It is set to 400 for bad parameters and for every caught exception.
     */
    private int responseCode = 200;
    /**
     * Filled either from an exception message or from the server's Errors array. It is shown to
     * the user and copied into the error log.
     */
    private String errorMessage;
    /**
     * The record being uploaded. processResponse writes the returned server key and sync time back
     * into this same object.
     */
    private Attendance attendance;
    /**
     * Kept in a field so saveRequestDetails can log it. It stays null if the run fails before the
     * URL is formatted.
     */
    private String webUrl;

    public void setContext(WeakReference<Context> context) {
        this.context = context;
    }

    @Override
    protected void onPreExecute() {
        WidgetHelper.showProgress(this.context.get(), "Uploading Punch");
    }

    @Override
    protected String doInBackground(Object... objects) {
        String response = "";

        // Index 0 must be the region String and index 1 the Attendance. This early return skips
        // the network call and saveRequestDetails, so nothing is logged, but onPostExecute still
        // reports the failure through the 400 code.
        if (objects == null || objects.length < 2) {
            errorMessage = "Invalid Parameters";
            responseCode = 400;
            return null;
        }
        // Declared outside the try so saveRequestDetails still receives whatever body and response
        // text exist after an exception.
        String requestBody = "";
        StringBuilder stringBuilder = new StringBuilder();
        HttpURLConnection conn = null;
        BufferedReader in = null;
        try {

            String region = (String) objects[0];
            attendance = (Attendance) objects[1];

            // The URL comes from a string resource formatted with the region as its argument, so
            // each region gets its own endpoint.
            webUrl = String.format(context.get().getString(com.telbeFen.R.string.widget_punch_upload_url), region);
            URL url = new URL(webUrl);
            conn = (HttpURLConnection) url.openConnection();
            // Only the connect timeout is set. Reading the reply uses the connection's default
            // read timeout.
            conn.setConnectTimeout(15000);
            conn.setRequestMethod("PUT");
            // Replays the session cookie stored under "Set-Cookie" in preferences, so the upload
            // relies on an earlier sign-in having saved it.
            conn.setRequestProperty("Cookie", AppPref.getInstance().getValue("Set-Cookie"));
            conn.setRequestProperty("Content-Type", "text/xml");
            conn.setRequestProperty("Accept", "application/json");
            conn.setDoInput(true);
            conn.setDoOutput(true);

            // If building the body throws, getRequestBody returns an empty string, because the
            // builder is only appended at the very end, and that empty body is still sent.
            requestBody = getRequestBody();
            LogUtility.printErrorMessage("Request Body:" + requestBody);

            OutputStream os = conn.getOutputStream();
            try {
                // getBytes uses the platform default charset.
                os.write(requestBody.getBytes());
                os.flush();
            } finally {
                os.close();
            }

            // getResponseCode completes the request and reads the status. Any status other than
            // exactly 200, including other 2xx codes, takes the error-stream branch.
            responseCode = conn.getResponseCode();

            if (responseCode == HttpsURLConnection.HTTP_OK) {
                in = new BufferedReader(new InputStreamReader(conn.getInputStream()));

                String line;
                while ((line = in.readLine()) != null) {
                    stringBuilder.append(line);
                }
                in.close();
                response = stringBuilder.toString();
                // A parsing or saving failure inside processResponse is only logged, so
                // responseCode stays 200 and the user sees no error.
                processResponse(response);
            } else {
                in = new BufferedReader(new InputStreamReader(conn.getErrorStream()));

                String line;
                while ((line = in.readLine()) != null) {
                    stringBuilder.append(line);
                }
                in.close();

                response = stringBuilder.toString();
                errorMessage = getErrorMessage(response);
                LogUtility.printErrorMessage(CLASS_TAG + " Error : " + errorMessage);
            }
            conn.disconnect();
        } catch (MalformedURLException e) {
            errorMessage = e.getMessage();
            responseCode = 400;
        } catch (Exception e) {
            errorMessage = e.getMessage();
            responseCode = 400;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        }

        // Runs on the background thread for success, server error and exception alike. The builder
        // holds the success body, the error body, or partial or empty text after an exception.
        saveRequestDetails(context.get(), requestBody, stringBuilder.toString(), responseCode);
        // The result is always null; the outcome reaches onPostExecute only through the
        // responseCode and errorMessage fields.
        return null;
    }

    @Override
    protected void onPostExecute(String result) {
        // If the context has been collected, nothing is updated and the progress indicator is left
        // as it was.
        if (context != null && context.get() != null) {
            // On failure the countdown timer is stopped and a reload click is dispatched so the
            // widget redraws. Success only hides the progress indicator.
            if (responseCode != HttpURLConnection.HTTP_OK) {
                WidgetProvider.stopCountDownTimer(context.get());
                WidgetHelper.onEventListener(context.get(), new Intent(WidgetHelper.ACTION_RELOAD_CLICK));

                // errorMessage is empty when the error body carried no Errors array, and null when
                // the caught exception had no message.
                if (Utility.isEmpty(errorMessage)) {
                    Utility.showMessage(context.get(), "Failed to upload punch.");
                } else {
                    Utility.showMessage(context.get(), String.format("Failed to upload punch.\n%s", errorMessage));
                }
            }

            WidgetHelper.hideProgress(context.get());
        }
    }


    /**
     * Builds the body in a fixed element order: EmployeeId, Tardy, absences, Breaks, FormattedDay,
     * shift start and end, user positions, PayrollGroupId, then photo tokens, all wrapped in
     * SubmitAttendanceCommand. Any exception abandons the whole body and returns an empty string.
     */
    private String getRequestBody() {
        StringBuilder stringBuilder = new StringBuilder();
        try {
            String xml = "";

            Employee employee = attendance.getEmployee();
            if (employee != null) {
                // Sends the employee's server key, not the local row id.
                xml = xml.concat(String.format("<EmployeeId>%s</EmployeeId>", attendance.getEmployee().getServerKey()));
            }
            if (attendance.getTardy() != null) {
                // Tardy and the two absence flags are emitted only when non-null, converted to
                // text with + "".
                xml = xml.concat(String.format("<Tardy>%s</Tardy>", attendance.getTardy() + ""));
            }
            if (attendance.getExcusedAbsence() != null) {
                xml = xml.concat(String.format("<ExcusedAbsence>%s</ExcusedAbsence>", attendance.getExcusedAbsence() + ""));
            }
            if (attendance.getUnexcusedAbsence() != null) {
                xml = xml.concat(String.format("<UnexcusedAbsence>%s</UnexcusedAbsence>", attendance.getUnexcusedAbsence() + ""));
            }

            // The six slots are always visited in this order. A null or unnamed break yields an
            // empty string and is left out.
            String breakOne = getBreakDetails(attendance.getBreakOne());
            String breakTwo = getBreakDetails(attendance.getBreakTwo());
            String breakThree = getBreakDetails(attendance.getBreakThree());
            String breakFour = getBreakDetails(attendance.getBreakFour());
            String breakFive = getBreakDetails(attendance.getBreakFive());
            String additionalBreak = getBreakDetails(attendance.getAdditionalBreak());

            String breaks = "";
            if (!Utility.isEmpty(breakOne)) {
                breaks = breaks.concat(breakOne);
            }
            if (!Utility.isEmpty(breakTwo)) {
                breaks = breaks.concat(breakTwo);
            }
            if (!Utility.isEmpty(breakThree)) {
                breaks = breaks.concat(breakThree);
            }
            if (!Utility.isEmpty(breakFour)) {
                breaks = breaks.concat(breakFour);
            }
            if (!Utility.isEmpty(breakFive)) {
                breaks = breaks.concat(breakFive);
            }
            if (!Utility.isEmpty(additionalBreak)) {
                breaks = breaks.concat(additionalBreak);
            }
            // Breaks is always emitted, as an empty element when no break qualifies.
            xml = xml.concat(String.format("<Breaks>%s</Breaks>", breaks));


            // A null or zero date omits FormattedDay; the date is written without a time part.
            if (attendance.getAttendanceDate() != null && attendance.getAttendanceDate() > 0) {
                xml = xml.concat(String.format("<FormattedDay>%s</FormattedDay>", DateConversion.fromLongToString(attendance.getAttendanceDate(), "yyyy-MM-dd")));
            }

            AttendanceBreak shiftTime = attendance.getShiftTime();
            if (shiftTime != null && shiftTime.getStartTime() > 0) {
                // When canSendUTCDate is true the pattern adds a quoted literal Z; otherwise the
                // same fields are written with no zone suffix.
                xml = xml.concat(String.format("<FormattedShiftStart>%s</FormattedShiftStart>", DateConversion.fromLongToString(shiftTime.getStartTime(), RemotePayrollHelper.getInstance().canSendUTCDate() ? "yyyy-MM-dd'T'HH:mm:ss'Z'" : "yyyy-MM-dd'T'HH:mm:ss")));
            }


            if (shiftTime != null && shiftTime.getEndTime() > 0) {
                xml = xml.concat(String.format("<FormattedShiftEnd>%s</FormattedShiftEnd>", DateConversion.fromLongToString(shiftTime.getEndTime(), RemotePayrollHelper.getInstance().canSendUTCDate() ? "yyyy-MM-dd'T'HH:mm:ss'Z'" : "yyyy-MM-dd'T'HH:mm:ss")));
            }

            // Positions are only sent when GPS capture is enabled. Each side is written only when
            // its time is set and at least one of capture time, latitude or longitude is present.
            if (shiftTime != null && RemotePayrollHelper.getInstance().isAllowGpsCapture()) {
                String startUserPosition = "";

                if (shiftTime.getStartTimeCapturedOnUtc() != null && shiftTime.getStartTimeCapturedOnUtc() > 0) {
                    // The capture time always uses the Z pattern, whatever canSendUTCDate returns.
                    startUserPosition = startUserPosition.concat(String.format(TAG_CAPTURED_ON_UTC, DateConversion.fromLongToString(shiftTime.getStartTimeCapturedOnUtc(), "yyyy-MM-dd'T'HH:mm:ss'Z'")));
                }
                // A coordinate of exactly 0.0 is treated as not captured. %f prints six decimals
                // with a period as separator, e.g. 12.5 becomes "12.500000".
                if (shiftTime.getStartTimeLatitude() != null && shiftTime.getStartTimeLatitude() != 0.0) {
                    startUserPosition = startUserPosition.concat(String.format(Locale.US, TAG_LATITUDE, shiftTime.getStartTimeLatitude()));
                }
                if (shiftTime.getStartTimeLongitude() != null && shiftTime.getStartTimeLongitude() != 0.0) {
                    startUserPosition = startUserPosition.concat(String.format(Locale.US, TAG_LONGITUDE, shiftTime.getStartTimeLongitude()));
                }

                // For example, with start time set, latitude -33.9 and longitude 0.0, this yields
                // StartUserPosition holding only Latitude -33.900000.
                if (shiftTime.getStartTime() > 0 && !Utility.isEmpty(startUserPosition)) {
                    xml = xml.concat(String.format(TAG_START_USER_POSITION, startUserPosition));
                }

                String endUserPosition = "";
                if (shiftTime.getEndTimeCapturedOnUtc() != null && shiftTime.getEndTimeCapturedOnUtc() > 0) {
                    endUserPosition = endUserPosition.concat(String.format(TAG_CAPTURED_ON_UTC, DateConversion.fromLongToString(shiftTime.getEndTimeCapturedOnUtc(), "yyyy-MM-dd'T'HH:mm:ss'Z'")));
                }
                if (shiftTime.getEndTimeLatitude() != null && shiftTime.getEndTimeLatitude() != 0.0) {
                    endUserPosition = endUserPosition.concat(String.format(Locale.US, TAG_LATITUDE, shiftTime.getEndTimeLatitude()));
                }
                if (shiftTime.getEndTimeLongitude() != null && shiftTime.getEndTimeLongitude() != 0.0) {
                    endUserPosition = endUserPosition.concat(String.format(Locale.US, TAG_LONGITUDE, shiftTime.getEndTimeLongitude()));
                }

                if (shiftTime.getEndTime() > 0 && !Utility.isEmpty(endUserPosition)) {
                    xml = xml.concat(String.format(TAG_END_USER_POSITION, endUserPosition));
                }
            }


            // The payroll group is looked up in the local database by groupId and its server key
            // is sent. If no row is found, the element is omitted.
            Groups groups = DaoHelper.getInstance().getGroup(attendance.getGroupId());
            if (groups != null) {
                xml = xml.concat(String.format("<PayrollGroupId>%s</PayrollGroupId>", groups.getServerKey()));
            }

            // Photo tokens require photo capture to be enabled, and each token is sent only when
            // its matching time is set.
            if (shiftTime != null && RemotePayrollHelper.getInstance().isAllowPhotoCapture()) {
                if (shiftTime.getStartTime() > 0 && !Utility.isEmpty(shiftTime.getStartTimePhotoToken())) {
                    xml = xml.concat(String.format(TAG_START_PHOTO_TOKEN, shiftTime.getStartTimePhotoToken()));
                }
                if (shiftTime.getEndTime() > 0 && !Utility.isEmpty(shiftTime.getEndTimePhotoToken())) {
                    xml = xml.concat(String.format(TAG_END_PHOTO_TOKEN, shiftTime.getEndTimePhotoToken()));
                }
            }


            stringBuilder.append(String.format("<SubmitAttendanceCommand xmlns=\"http://schemas.payroll.example/payroll/attendance/\">%s</SubmitAttendanceCommand>", xml));
        } catch (Exception e) {
            LogUtility.printErrorMessage(CLASS_TAG, e);
        }
        return stringBuilder.toString();
    }

    /**
     * Builds one ShiftBreakDTO using the same timestamp, GPS and photo rules as the shift itself.
     * A null or unnamed break returns an empty string, and an exception drops only this break, not
     * the rest of the request.
     */
    private String getBreakDetails(AttendanceBreak breaks) {
        String xmlString = "";

        if (breaks == null || Utility.isEmpty(breaks.getName())) {
            return xmlString;
        }

        try {
            String xml = "";

            // the break name is free text, so it is escaped before going into the XML body
            xml = xml.concat(String.format(TAG_LABEL, TextUtils.htmlEncode(breaks.getName())));
            // The taken flag is printed via %s, so true becomes "true".
            xml = xml.concat(String.format(TAG_TAKEN, breaks.isTaken()));

            if (breaks.getStartTime() > 0) {
                xml = xml.concat(String.format(TAG_FORMATTED_START, DateConversion.fromLongToString(breaks.getStartTime(), RemotePayrollHelper.getInstance().canSendUTCDate() ? "yyyy-MM-dd'T'HH:mm:ss'Z'" : "yyyy-MM-dd'T'HH:mm:ss")));
            }

            if (breaks.getEndTime() > 0) {
                xml = xml.concat(String.format(TAG_FORMATTED_END, DateConversion.fromLongToString(breaks.getEndTime(), RemotePayrollHelper.getInstance().canSendUTCDate() ? "yyyy-MM-dd'T'HH:mm:ss'Z'" : "yyyy-MM-dd'T'HH:mm:ss")));
            }

            // Same position rules as the shift: nothing is written for a side whose time is zero.
            if (RemotePayrollHelper.getInstance().isAllowGpsCapture()) {
                String startUserPosition = "";

                if (breaks.getStartTimeCapturedOnUtc() != null && breaks.getStartTimeCapturedOnUtc() > 0) {
                    startUserPosition = startUserPosition.concat(String.format(TAG_CAPTURED_ON_UTC, DateConversion.fromLongToString(breaks.getStartTimeCapturedOnUtc(), "yyyy-MM-dd'T'HH:mm:ss'Z'")));
                }
                if (breaks.getStartTimeLatitude() != null && breaks.getStartTimeLatitude() != 0.0) {
                    startUserPosition = startUserPosition.concat(String.format(Locale.US, TAG_LATITUDE, breaks.getStartTimeLatitude()));
                }
                if (breaks.getStartTimeLongitude() != null && breaks.getStartTimeLongitude() != 0.0) {
                    startUserPosition = startUserPosition.concat(String.format(Locale.US, TAG_LONGITUDE, breaks.getStartTimeLongitude()));
                }

                if (breaks.getStartTime() > 0 && !Utility.isEmpty(startUserPosition)) {
                    xml = xml.concat(String.format(TAG_START_USER_POSITION, startUserPosition));
                }

                String endUserPosition = "";
                if (breaks.getEndTimeCapturedOnUtc() != null && breaks.getEndTimeCapturedOnUtc() > 0) {
                    endUserPosition = endUserPosition.concat(String.format(TAG_CAPTURED_ON_UTC, DateConversion.fromLongToString(breaks.getEndTimeCapturedOnUtc(), "yyyy-MM-dd'T'HH:mm:ss'Z'")));
                }
                if (breaks.getEndTimeLatitude() != null && breaks.getEndTimeLatitude() != 0.0) {
                    endUserPosition = endUserPosition.concat(String.format(Locale.US, TAG_LATITUDE, breaks.getEndTimeLatitude()));
                }
                if (breaks.getEndTimeLongitude() != null && breaks.getEndTimeLongitude() != 0.0) {
                    endUserPosition = endUserPosition.concat(String.format(Locale.US, TAG_LONGITUDE, breaks.getEndTimeLongitude()));
                }

                if (breaks.getEndTime() > 0 && !Utility.isEmpty(endUserPosition)) {
                    xml = xml.concat(String.format(TAG_END_USER_POSITION, endUserPosition));
                }
            }

            if (RemotePayrollHelper.getInstance().isAllowPhotoCapture()) {
                if (breaks.getStartTime() > 0 && !Utility.isEmpty(breaks.getStartTimePhotoToken())) {
                    xml = xml.concat(String.format(TAG_START_PHOTO_TOKEN, breaks.getStartTimePhotoToken()));
                }
                if (breaks.getEndTime() > 0 && !Utility.isEmpty(breaks.getEndTimePhotoToken())) {
                    xml = xml.concat(String.format(TAG_END_PHOTO_TOKEN, breaks.getEndTimePhotoToken()));
                }
            }


            xmlString = String.format("<ShiftBreakDTO>%s</ShiftBreakDTO>", xml);
        } catch (Exception e) {
            LogUtility.printErrorMessage(CLASS_TAG, e);
        }
        return xmlString;
    }


    /**
     * Takes the JSON reply of a successful upload, stores the returned server key and the current
     * time as the last sync, and saves the record. Failures are only logged.
     */
    private void processResponse(String response) {
        try {
            JSONObject object = new JSONObject(response);
            // For example, {"Id":"abc"} stores "abc", while a reply with no Id keeps the existing
            // server key.
            String punchId = object.optString("Id", attendance.getServerKey());
            attendance.setServerKey(punchId);
            attendance.setLastSyncedOn(DateConversion.getCurrentDate());
            attendance.save();
        } catch (Exception e) {
            LogUtility.printErrorMessage(CLASS_TAG, e);
        }
    }

    /**
     * Writes one ErrorLog row per attempt, whether it succeeded or failed, with device and user
     * identity, URL, both bodies and the status. A failure to save is logged and swallowed.
     */
    private void saveRequestDetails(Context context, String requestBody, String responseBody, int responseCode) {
        AppPref pref = AppPref.getInstance();
        try {
            ErrorLog errorLog = new ErrorLog();
            errorLog.setAppVersion(Utility.getAppVersion(context));
            errorLog.setDevice(RemotePayrollHelper.getInstance().getDeviceMarketName());
            errorLog.setDeviceIdentifier(Utility.getDeviceId(context));
            // The identifier and user name are read from preferences under the current-sync keys.
            errorLog.setIdentifier(pref.getValue("CurrentSyncIdentifier"));
            errorLog.setUserName(pref.getValue("CurrentSyncUserName"));
            errorLog.setName(getClass().getSimpleName());
            // Stamped as a local time string with no zone suffix.
            errorLog.setErrorDate(DateConversion.getCurrentDate("yyyy-MM-dd'T'HH:mm:ss"));
            errorLog.setExistsOnServer(true);
            errorLog.setRequestUrl(webUrl);
            errorLog.setRequestBody(requestBody);
            errorLog.setResponseBody(responseBody);
            errorLog.setResponseCode(String.valueOf(responseCode));
            // The description is picked in order: status 200 gives the success text, then any
            // error message, then a generic failure text.
            if (responseCode == 200) {
                errorLog.setDesc("Download Successful.");
            } else if (!Utility.isEmpty(errorMessage)) {
                errorLog.setDesc("Error : " + errorMessage);
            } else {
                errorLog.setDesc("Error : Download Failure");
            }

            // A row created with new has no DAO session, so one is attached before save can write
            // it.
            errorLog.__setDaoSession(DaoHelper.getInstance().getDaoSession());
            errorLog.save();
        } catch (Exception e) {
            LogUtility.printErrorMessage(getClass().getSimpleName(), e);
            e.printStackTrace();
        }
    }

    /**
     * Joins every entry of the reply's Errors array with ", ", so {"Errors":["A","B"]} becomes "A,
     * B". A non-JSON body or a missing or empty array gives an empty string.
     */
    private String getErrorMessage(String response) {
        String errorMessage = "";
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONArray errorArray = jsonObject.optJSONArray("Errors");
            if (errorArray != null && errorArray.length() > 0) {
                for (int index = 0; index < errorArray.length(); index++) {
                    errorMessage = errorMessage.concat((index > 0 ? ", " : "") + errorArray.getString(index));
                }
            }
        } catch (Exception ex) {
            LogUtility.printErrorMessage(CLASS_TAG, ex);
        }
        return errorMessage;
    }
}
