/*
 * Queues manual attendance records and uploads them one at a time as XML PUT requests. Callers add
 * records with addAttendance and then call initWebRequest, which takes the first queued record
 * into the attendance field. buildRequestBody and parseResponse both work on that field, so it
 * must be set before either runs. buildRequestBody turns the record, its shift time and up to six
 * breaks into a SubmitAttendanceCommand document, and getBreakDetails renders each break. After an
 * error-free response, onResponseReceived sends the next queued record and reports success only
 * once the queue is empty; the first error stops the chain and goes to the delegate.
 */
package com.telbeFen.WebAPI;

import android.content.Context;
import android.text.TextUtils;

import com.global.synchronization.IWebServiceRequestCallback;
import com.global.synchronization.ServiceResponse;
import com.global.utility.DateConversion;
import com.global.utility.LogUtility;
import com.global.utility.Utility;
import com.telbeFen.Database.Attendance;
import com.telbeFen.Database.AttendanceBreak;
import com.telbeFen.Database.DaoHelper;
import com.telbeFen.Database.Groups;
import com.telbeFen.Helper.RemotePayrollHelper;
import com.telbeFen.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

public class AddAttendanceManual extends WebRequest {

    /**
     * Format templates shared by the shift-time and break builders, each wrapping one value in an
     * element. The latitude and longitude templates use %f, which prints six decimals, so 12.5
     * becomes 12.500000.
     */
    private static final String TAG_LABEL = "<Label>%s</Label>";
    private static final String TAG_TAKEN = "<Taken>%s</Taken>";
    private static final String TAG_FORMATTED_START = "<FormattedStart>%s</FormattedStart>";
    private static final String TAG_FORMATTED_END = "<FormattedEnd>%s</FormattedEnd>";
    private static final String TAG_CAPTURED_ON_UTC = "<CapturedOnUtc>%s</CapturedOnUtc>";
    private static final String TAG_LATITUDE = "<Latitude>%f</Latitude>";
    private static final String TAG_LONGITUDE = "<Longitude>%f</Longitude>";
    private static final String TAG_SHIFT_BREAK_DTO = "<ShiftBreakDTO>%s</ShiftBreakDTO>";
    private static final String TAG_START_USER_POSITION = "<StartUserPosition>%s</StartUserPosition>";
    private static final String TAG_START_PHOTO_TOKEN = "<StartResourceToken>%s</StartResourceToken>";
    private static final String TAG_END_USER_POSITION = "<EndUserPosition>%s</EndUserPosition>";
    private static final String TAG_END_PHOTO_TOKEN = "<EndResourceToken>%s</EndResourceToken>";

    private static final String CLASS_TAG = AddAttendanceManual.class.getSimpleName();

    /**
     * Record currently being sent. initWebRequest replaces it each time a queued item is taken,
     * and buildRequestBody and parseResponse read it.
     */
    private Attendance attendance;
    /**
     * Pending records in send order. Items leave from the front as they are sent, so after a
     * failure the unsent ones stay here.
     */
    private List<Attendance> attendanceList;

    public AddAttendanceManual(WeakReference<Context> mReceiver) {
        super(mReceiver);
        setRequestDisplayName("Add Attendance");
        attendanceList = new ArrayList<>();
    }

    /**
     * The check uses equals, so adding the same record twice queues it only once.
     */
    public void addAttendance(Attendance attendance) {
        if(!attendanceList.contains(attendance)) {
            attendanceList.add(attendance);
        }
    }

    @Override
    public String getBaseURL() {
        return getApplicationContext().getString(R.string.req_add_attendance_manual);
    }

    @Override
    public String getHttpMethod() {
        return "PUT";
    }

    @Override
    public StringBuilder buildRequestBody() {
        // The body is appended only at the very end, so an exception while building leaves it
        // empty rather than holding a partial document.
        StringBuilder body = new StringBuilder();
        try {
            String tag;
            String content = "";

            // Each optional field is written only when set; a null employee, tardy or absence
            // value leaves its element out entirely rather than sending it empty.
            if(attendance.getEmployee() != null) {
                tag = String.format("<EmployeeId>%s</EmployeeId>", attendance.getEmployee().getServerKey());
                content = content.concat(tag);
            }

            if (attendance.getTardy() != null) {
                tag = String.format("<Tardy>%s</Tardy>", attendance.getTardy()+"");
                content = content.concat(tag);
            }

            if (attendance.getExcusedAbsence() != null) {
                tag = String.format("<ExcusedAbsence>%s</ExcusedAbsence>", attendance.getExcusedAbsence()+"");
                content = content.concat(tag);
            }

            if (attendance.getUnexcusedAbsence() != null) {
                tag = String.format("<UnexcusedAbsence>%s</UnexcusedAbsence>", attendance.getUnexcusedAbsence()+"");
                content = content.concat(tag);
            }

            // getBreakDetails returns an empty string for a missing or unnamed break, so those are
            // dropped. The rest keep their order: breaks one through five, then the additional
            // break.
            String breakOne = getBreakDetails(attendance.getBreakOne());
            String breakTwo = getBreakDetails(attendance.getBreakTwo());
            String breakThree = getBreakDetails(attendance.getBreakThree());
            String breakFour = getBreakDetails(attendance.getBreakFour());
            String breakFive = getBreakDetails(attendance.getBreakFive());
            String addBreak = getBreakDetails(attendance.getAdditionalBreak());

            String allBreaks = "";
            if(!Utility.isEmpty(breakOne)) {
                allBreaks = allBreaks.concat(breakOne);
            }
            if(!Utility.isEmpty(breakTwo)) {
                allBreaks = allBreaks.concat(breakTwo);
            }
            if(!Utility.isEmpty(breakThree)) {
                allBreaks = allBreaks.concat(breakThree);
            }
            if(!Utility.isEmpty(breakFour)) {
                allBreaks = allBreaks.concat(breakFour);
            }
            if(!Utility.isEmpty(breakFive)) {
                allBreaks = allBreaks.concat(breakFive);
            }
            if(!Utility.isEmpty(addBreak)) {
                allBreaks = allBreaks.concat(addBreak);
            }

            // Breaks is always written, even as an empty element when no break qualifies.
            tag = String.format("<Breaks>%s</Breaks>", allBreaks);
            content = content.concat(tag);

            // A null or non-positive date leaves FormattedDay out; otherwise only the day part is
            // sent, in yyyy-MM-dd form.
            if(attendance.getAttendanceDate() != null && attendance.getAttendanceDate() > 0) {
                tag = String.format("<FormattedDay>%s</FormattedDay>",DateConversion.fromLongToString(attendance.getAttendanceDate(), "yyyy-MM-dd"));
                content = content.concat(tag);
            }

            // The shift time is held as an AttendanceBreak and uses the same start, end, GPS and
            // photo fields as a break. Here those fields are written at the command level, not
            // inside a ShiftBreakDTO.
            AttendanceBreak m_attendanceBreak = attendance.getShiftTime();
            if(m_attendanceBreak != null && m_attendanceBreak.getStartTime() > 0) {
                // canSendUTCDate picks the pattern: when true, a literal Z is appended; when
                // false, the time has no zone marker.
                String time= DateConversion.fromLongToString(m_attendanceBreak.getStartTime(),
                        RemotePayrollHelper.getInstance().canSendUTCDate() ? "yyyy-MM-dd'T'HH:mm:ss'Z'" : "yyyy-MM-dd'T'HH:mm:ss");
                tag = String.format("<FormattedShiftStart>%s</FormattedShiftStart>", time);
                content = content.concat(tag);
            }

            if(m_attendanceBreak != null && m_attendanceBreak.getEndTime() > 0) {
                String time= DateConversion.fromLongToString(m_attendanceBreak.getEndTime(),
                        RemotePayrollHelper.getInstance().canSendUTCDate() ? "yyyy-MM-dd'T'HH:mm:ss'Z'" : "yyyy-MM-dd'T'HH:mm:ss");
                tag = String.format("<FormattedShiftEnd>%s</FormattedShiftEnd>", time);
                content = content.concat(tag);
            }

            // Position elements are built only when GPS capture is enabled. A coordinate equal to
            // zero counts as not captured and is skipped.
            if (m_attendanceBreak != null && RemotePayrollHelper.getInstance().isAllowGpsCapture()) {
                String startPosition = "";
                if (m_attendanceBreak.getStartTimeCapturedOnUtc() != null && m_attendanceBreak.getStartTimeCapturedOnUtc() > 0) {
                    // The capture time always gets the Z suffix, whatever canSendUTCDate returns.
                    tag = String.format(TAG_CAPTURED_ON_UTC,
                            DateConversion.fromLongToString(m_attendanceBreak.getStartTimeCapturedOnUtc(), "yyyy-MM-dd'T'HH:mm:ss'Z'")
                    );
                    startPosition = startPosition.concat(tag);
                }

                if (m_attendanceBreak.getStartTimeLatitude() != null && m_attendanceBreak.getStartTimeLatitude() != 0d) {
                    tag = String.format(Locale.US, TAG_LATITUDE, m_attendanceBreak.getStartTimeLatitude());
                    startPosition = startPosition.concat(tag);
                }

                if (m_attendanceBreak.getStartTimeLongitude() != null && m_attendanceBreak.getStartTimeLongitude() != 0d) {
                    tag = String.format(Locale.US, TAG_LONGITUDE, m_attendanceBreak.getStartTimeLongitude());
                    startPosition = startPosition.concat(tag);
                }

                // StartUserPosition is written only when the shift has a start time above zero and
                // at least one of capture time, latitude or longitude was collected. Collected
                // values with no start time are discarded.
                if (m_attendanceBreak.getStartTime() > 0 && !Utility.isEmpty(startPosition)) {
                    tag = String.format(TAG_START_USER_POSITION, startPosition);
                    content = content.concat(tag);
                }

                String endPosition = "";
                if (m_attendanceBreak.getEndTimeCapturedOnUtc() != null && m_attendanceBreak.getEndTimeCapturedOnUtc() > 0) {
                    tag = String.format(TAG_CAPTURED_ON_UTC,
                            DateConversion.fromLongToString(m_attendanceBreak.getEndTimeCapturedOnUtc(), "yyyy-MM-dd'T'HH:mm:ss'Z'"));
                    endPosition = endPosition.concat(tag);
                }

                if (m_attendanceBreak.getEndTimeLatitude() != null && m_attendanceBreak.getEndTimeLatitude() != 0d) {
                    tag = String.format(Locale.US, TAG_LATITUDE, m_attendanceBreak.getEndTimeLatitude());
                    endPosition = endPosition.concat(tag);
                }

                if (m_attendanceBreak.getEndTimeLongitude() != null && m_attendanceBreak.getEndTimeLongitude() != 0d) {
                    tag = String.format(Locale.US, TAG_LONGITUDE, m_attendanceBreak.getEndTimeLongitude());
                    endPosition = endPosition.concat(tag);
                }

                // The end side follows the same rule, keyed on the end time.
                if (m_attendanceBreak.getEndTime() > 0 && !Utility.isEmpty(endPosition)) {
                    tag = String.format(TAG_END_USER_POSITION, endPosition);
                    content = content.concat(tag);
                }
            }

            // The group is looked up locally by its id so that its server key can be sent; if no
            // group is found the element is left out.
            Groups groups= DaoHelper.getInstance().getGroup(attendance.getGroupId());
            if (groups != null) {
                tag = String.format("<PayrollGroupId>%s</PayrollGroupId>", groups.getServerKey());
                content = content.concat(tag);
            }

            //Adding resource token
            if (m_attendanceBreak != null && RemotePayrollHelper.getInstance().isAllowPhotoCapture()) {
                // Photo tokens are written only for a side that has a time, so a token attached to
                // a missing start or end time is dropped.
                if (m_attendanceBreak.getStartTime() > 0 &&
                        !Utility.isEmpty(m_attendanceBreak.getStartTimePhotoToken())) {
                    tag = String.format(TAG_START_PHOTO_TOKEN, m_attendanceBreak.getStartTimePhotoToken());
                    content = content.concat(tag);
                }

                if (m_attendanceBreak.getEndTime() > 0 &&
                        !Utility.isEmpty(m_attendanceBreak.getEndTimePhotoToken())) {
                    tag = String.format(TAG_END_PHOTO_TOKEN, m_attendanceBreak.getEndTimePhotoToken());
                    content = content.concat(tag);
                }
            }

            // All collected elements go inside one namespaced SubmitAttendanceCommand root, in the
            // order they were appended above.
            tag = String.format("<SubmitAttendanceCommand xmlns=\"http://schemas.hh2.com/payroll/attendance/\">%s</SubmitAttendanceCommand>",content);
            body.append(tag);

        } catch (Exception ex) {
            LogUtility.printErrorMessage(CLASS_TAG, ex);
        }
        return body;
    }

    @Override
    public String parseResponse(String response) {

        try {
            // The server's Id becomes the record's server key, and a response without Id keeps the
            // current key. A response that is not JSON throws here, so the record is not marked
            // synced or saved.
            String attendanceId= new JSONObject(response).optString("Id", attendance.getServerKey());
            attendance.setServerKey(attendanceId);
            // The record is stamped with the sync time and its dirty flag cleared before saving,
            // so it counts as uploaded.
            attendance.setLastSyncedOn(DateConversion.getCurrentDate());
            attendance.setIsDirty(false);
            attendance.save();
        } catch (Exception ex) {
            LogUtility.printErrorMessage(CLASS_TAG, ex);
        }
        // Always returns null; the outcome is kept in the saved record instead.
        return null;
    }

    @Override
    public void onResponseReceived(ServiceResponse mRespObj) {
        // If the delegate is gone, nothing is reported and no further queued record is sent.
        if (!isServiceDelegateLive()) return;

        // An expired session replaces whatever message the response carried, so it is always
        // reported as a failure.
        if (isSessionExpire()) {
            mRespObj.setErrorMsg("SESSION EXPIRE");
        }

        IWebServiceRequestCallback mCallback = getWebRequestServiceDelegate();
        String error = mRespObj.getErrorMsg();
        if (!Utility.isEmpty(error)) {
            // send to parent controller.
            mCallback.onWebRequestFailure(this, null, error);
        } else {
            // Success is reported only after the last queued record; otherwise the next one is
            // sent, so records go out strictly one after another.
            if(attendanceList.isEmpty()) {
                mCallback.onWebRequestSuccess(this, null);
            } else {
                initWebRequest();
            }
        }
    }

    /**
     * Builds one ShiftBreakDTO element, or returns an empty string when the break is null or has
     * no name. Only the label is HTML-encoded. Times, GPS and photo tokens follow the same rules
     * as the shift time in buildRequestBody.
     */
    private String getBreakDetails(AttendanceBreak shiftBreak) {
        String breakDetail = "";
        if(shiftBreak == null || Utility.isEmpty(shiftBreak.getName())) {
            return breakDetail;
        }

        try {
            /*LABEL*/
            String tag = String.format(TAG_LABEL, TextUtils.htmlEncode(shiftBreak.getName()));
            breakDetail = breakDetail.concat(tag);

            /*TAKEN*/
            tag = String.format(TAG_TAKEN, shiftBreak.isTaken());
            // Taken is written for every named break, whether or not it has times.
            breakDetail = breakDetail.concat(tag);

            /*START TIME*/
            if (shiftBreak.getStartTime() > 0) {
                String time= DateConversion.fromLongToString(shiftBreak.getStartTime(),
                        RemotePayrollHelper.getInstance().canSendUTCDate() ? "yyyy-MM-dd'T'HH:mm:ss'Z'" : "yyyy-MM-dd'T'HH:mm:ss");
                tag = String.format(TAG_FORMATTED_START,time);
                breakDetail = breakDetail.concat(tag);
            }
            /*END TIME*/
            if (shiftBreak.getEndTime() > 0) {
                String time= DateConversion.fromLongToString(shiftBreak.getEndTime(),
                        RemotePayrollHelper.getInstance().canSendUTCDate() ? "yyyy-MM-dd'T'HH:mm:ss'Z'" : "yyyy-MM-dd'T'HH:mm:ss");
                tag = String.format(TAG_FORMATTED_END,time);
                breakDetail = breakDetail.concat(tag);
            }

            if (RemotePayrollHelper.getInstance().isAllowGpsCapture()) {
                String startPosition = "";
                if (shiftBreak.getStartTimeCapturedOnUtc() != null && shiftBreak.getStartTimeCapturedOnUtc() > 0) {
                    tag = String.format(TAG_CAPTURED_ON_UTC,
                            DateConversion.fromLongToString(shiftBreak.getStartTimeCapturedOnUtc(), "yyyy-MM-dd'T'HH:mm:ss'Z'")
                    );
                    startPosition = startPosition.concat(tag);
                }

                if (shiftBreak.getStartTimeLatitude() != null && shiftBreak.getStartTimeLatitude() != 0d) {
                    tag = String.format(Locale.US, TAG_LATITUDE, shiftBreak.getStartTimeLatitude());
                    startPosition = startPosition.concat(tag);
                }

                if (shiftBreak.getStartTimeLongitude() != null && shiftBreak.getStartTimeLongitude() != 0d) {
                    tag = String.format(Locale.US, TAG_LONGITUDE, shiftBreak.getStartTimeLongitude());
                    startPosition = startPosition.concat(tag);
                }

                if (shiftBreak.getStartTime() > 0 && !Utility.isEmpty(startPosition)) {
                    tag = String.format(TAG_START_USER_POSITION, startPosition);
                    breakDetail = breakDetail.concat(tag);
                }

                String endPosition = "";
                if (shiftBreak.getEndTimeCapturedOnUtc() != null && shiftBreak.getEndTimeCapturedOnUtc() > 0) {
                    tag = String.format(TAG_CAPTURED_ON_UTC,
                            DateConversion.fromLongToString(shiftBreak.getEndTimeCapturedOnUtc(), "yyyy-MM-dd'T'HH:mm:ss'Z'"));
                    endPosition = endPosition.concat(tag);
                }

                if (shiftBreak.getEndTimeLatitude() != null && shiftBreak.getEndTimeLatitude() != 0d) {
                    tag = String.format(Locale.US, TAG_LATITUDE, shiftBreak.getEndTimeLatitude());
                    endPosition = endPosition.concat(tag);
                }

                if (shiftBreak.getEndTimeLongitude() != null && shiftBreak.getEndTimeLongitude() != 0d) {
                    tag = String.format(Locale.US, TAG_LONGITUDE, shiftBreak.getEndTimeLongitude());
                    endPosition = endPosition.concat(tag);
                }

                if (shiftBreak.getEndTime() > 0 && !Utility.isEmpty(endPosition)) {
                    tag = String.format(TAG_END_USER_POSITION, endPosition);
                    breakDetail = breakDetail.concat(tag);
                }
            }

            //Adding resource token
            if (RemotePayrollHelper.getInstance().isAllowPhotoCapture()) {
                if (shiftBreak.getStartTime() > 0 &&
                        !Utility.isEmpty(shiftBreak.getStartTimePhotoToken())) {
                    tag = String.format(TAG_START_PHOTO_TOKEN, shiftBreak.getStartTimePhotoToken());
                    breakDetail = breakDetail.concat(tag);
                }

                if (shiftBreak.getEndTime() > 0 &&
                        !Utility.isEmpty(shiftBreak.getEndTimePhotoToken())) {
                    tag = String.format(TAG_END_PHOTO_TOKEN, shiftBreak.getEndTimePhotoToken());
                    breakDetail = breakDetail.concat(tag);
                }
            }

            // Wrapping is done last so that the DTO element holds every child added above.
            breakDetail= String.format(TAG_SHIFT_BREAK_DTO, breakDetail);
        } catch (Exception ex) {
            LogUtility.printErrorMessage(CLASS_TAG, ex);
        }

        return breakDetail;
    }

    @Override
    public void initWebRequest() {
        // With an empty queue this returns without sending anything and without calling the
        // delegate.
        if(attendanceList.isEmpty()) {
            return;
        }
        // Taking from the front sends records in the order they were added.
        this.attendance = attendanceList.remove(0);
        super.initWebRequest();
    }
}
