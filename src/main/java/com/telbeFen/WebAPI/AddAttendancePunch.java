/*
 * Sends one attendance record to the payroll server as a chain of requests. First, each break in
 * the record's list that has a start or end photo path is handled in list order. For each photo a
 * token is fetched with an XML POST that has no body, and then the file is uploaded with that
 * token as a query parameter; the start photo goes before the end photo. The current break's path,
 * token and synced flag decide the method, URL, headers, body and response parsing, so these
 * overrides must test the same cases in the same order. Once no break needs work, the record is
 * sent via PUT as an XML SubmitAttendanceCommand, and a parsed reply stores its server key and
 * clears its dirty flag.
 */
package com.telbeFen.WebAPI;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.global.synchronization.IBinaryUploader;
import com.global.synchronization.ServiceResponse;
import com.global.utility.DateConversion;
import com.global.utility.LogUtility;
import com.global.utility.Utility;
import com.telbeFen.Database.Attendance;
import com.telbeFen.Database.AttendanceBreak;
import com.telbeFen.Database.DaoHelper;
import com.telbeFen.Database.Employee;
import com.telbeFen.Database.Groups;
import com.telbeFen.Helper.RemotePayrollHelper;
import com.telbeFen.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

/**
 * Implements IBinaryUploader so one object can run both plain web requests and file uploads;
 * initRequest picks which one by the state of the current break.
 */
public class AddAttendancePunch extends WebRequest implements IBinaryUploader {
	private static final String CLASS_TAG = AddAttendancePunch.class.getSimpleName();
	/**
	 * Record being synced; getAttendanceRequestBody and parseAttendanceResponse read it, and any
	 * exception they hit is logged rather than thrown.
	 */
	private Attendance attendance;
	/**
	 * Break whose photo step is in progress; every step decision reads it, and null means the
	 * attendance submission is due.
	 */
	private AttendanceBreak attendanceBreak;
	/**
	 * Index into attendanceBreakList. It is kept across calls and only advanced past finished
	 * breaks, so each initRequest resumes at the break it stopped on.
	 */
	private int breakNumber = 0;
	/**
	 * Set by getBaseURL when it resolves to the attendance URL; onResponseReceived hands off to
	 * super only after this is true.
	 */
	private boolean isAddAttendanceExecuted;
	/**
	 * Starts empty, so initRequest goes straight to the attendance request if setAttendance never
	 * supplied a list.
	 */
	private List<AttendanceBreak> attendanceBreakList = new ArrayList<AttendanceBreak>();

	private static final String TAG_LABEL = "<Label>%s</Label>";
	private static final String TAG_TAKEN = "<Taken>%s</Taken>";
	private static final String TAG_FORMATTED_START = "<FormattedStart>%s</FormattedStart>";
	private static final String TAG_FORMATTED_END = "<FormattedEnd>%s</FormattedEnd>";
	private static final String TAG_CAPTURED_ON_UTC = "<CapturedOnUtc>%s</CapturedOnUtc>";
	/**
	 * Formatted with Locale.US so the decimal mark is always a dot; %f gives six decimals, e.g.
	 * 12.5 becomes 12.500000.
	 */
	private static final String TAG_LATITUDE = "<Latitude>%f</Latitude>";
	private static final String TAG_LONGITUDE = "<Longitude>%f</Longitude>";
	private static final String TAG_START_USER_POSITION = "<StartUserPosition>%s</StartUserPosition>";
	private static final String TAG_END_USER_POSITION = "<EndUserPosition>%s</EndUserPosition>";
	/**
	 * Wraps the tags of one break; getBreakDetails emits one per named break.
	 */
	private static final String TAG_SHIFT_BREAK_DTO = "<ShiftBreakDTO>%s</ShiftBreakDTO>";
	private static final String TAG_START_PHOTO_TOKEN = "<StartResourceToken>%s</StartResourceToken>";
	private static final String TAG_END_PHOTO_TOKEN = "<EndResourceToken>%s</EndResourceToken>";

	public AddAttendancePunch(WeakReference<Context> contextRef) {
		super(contextRef);
	}

	/**
	 * The record's break list is reset and then read back into attendanceBreakList; a null
	 * argument keeps the previous list, and breakNumber is not reset here.
	 */
	public void setAttendance(Attendance pAttendance) {
		this.attendance = pAttendance;
		if (attendance != null) {
			attendance.resetAttendanceBreakList();
			attendanceBreakList = attendance.getAttendanceBreakList();
		}
	}

	@Override
	public String getHttpMethod() {
		// No current break means the attendance submission, which is sent with PUT.
		if (attendanceBreak == null)
			return "PUT";

		// Same order of checks as getBaseURL: a missing token means a token POST, and a token that
		// is not yet synced means an upload POST. The end photo is looked at only once the start
		// photo is settled.
		if (Utility.isEmpty(attendanceBreak.getStartTimePhotoPath()) && Utility.isEmpty(attendanceBreak.getEndTimePhotoPath())) {
			return "PUT";
		} else if (!Utility.isEmpty(attendanceBreak.getStartTimePhotoPath())) {
			if (Utility.isEmpty(attendanceBreak.getStartTimePhotoToken()))
				return "POST";
			else if (!attendanceBreak.isStartTimePhotoSynced())
				return "POST";
			else if (!Utility.isEmpty(attendanceBreak.getEndTimePhotoPath())) {
				if (Utility.isEmpty(attendanceBreak.getEndTimePhotoToken()))
					return "POST";
				else if (!attendanceBreak.isEndTimePhotoSynced())
					return "POST";
			}

		} else if (!Utility.isEmpty(attendanceBreak.getEndTimePhotoPath())) {
			if (Utility.isEmpty(attendanceBreak.getEndTimePhotoToken()))
				return "POST";
			else if (!attendanceBreak.isEndTimePhotoSynced())
				return "POST";
		}
		// Both photos settled, so this is the attendance PUT.
		return "PUT";
	}

	@Override
	public String getBaseURL() {
		// Besides the URL, this sets classNameSuffix to name the step and flags the attendance
		// step when it is chosen.
		String url = "";
		// Example: a break with a start path, start token present and start not synced gets the
		// upload URL and the suffix UploadStartTimePhoto.
		if (attendanceBreak != null && (!Utility.isEmpty(attendanceBreak.getStartTimePhotoPath()) || !Utility.isEmpty(attendanceBreak.getEndTimePhotoPath()))) {
			if (!Utility.isEmpty(attendanceBreak.getStartTimePhotoPath())) {
				if (Utility.isEmpty(attendanceBreak.getStartTimePhotoToken())) {
					url = getApplicationContext().getString(R.string.req_get_resource_token);
					classNameSuffix = "GetStartTimePhotoToken";
				} else if (!attendanceBreak.isStartTimePhotoSynced()) {
					url = getApplicationContext().getString(R.string.req_upload_screen_shot);
					classNameSuffix = "UploadStartTimePhoto";
				} else if (!Utility.isEmpty(attendanceBreak.getEndTimePhotoPath())) {
					if (Utility.isEmpty(attendanceBreak.getEndTimePhotoToken())) {
						url = getApplicationContext().getString(R.string.req_get_resource_token);
						classNameSuffix = "GetEndTimePhotoToken";
					} else if (!attendanceBreak.isEndTimePhotoSynced()) {
						url = getApplicationContext().getString(R.string.req_upload_screen_shot);
						classNameSuffix = "UploadEndTimePhoto";
					} else {
						// Choosing the attendance URL marks the final request as sent, so the next
						// successful response ends the chain.
						isAddAttendanceExecuted = true;
						url = getApplicationContext().getString(R.string.req_add_attendance);
						classNameSuffix = "";
					}
				} else {
					isAddAttendanceExecuted = true;
					url = getApplicationContext().getString(R.string.req_add_attendance);
					classNameSuffix = "";
				}
			} else if (!Utility.isEmpty(attendanceBreak.getEndTimePhotoPath())) {
				if (Utility.isEmpty(attendanceBreak.getEndTimePhotoToken())) {
					url = getApplicationContext().getString(R.string.req_get_resource_token);
					classNameSuffix = "GetEndTimePhotoToken";
				} else if (!attendanceBreak.isEndTimePhotoSynced()) {
					url = getApplicationContext().getString(R.string.req_upload_screen_shot);
					classNameSuffix = "UploadEndTimePhoto";
				} else {
					isAddAttendanceExecuted = true;
					url = getApplicationContext().getString(R.string.req_add_attendance);
					classNameSuffix = "";
				}
			}
		} else {
			isAddAttendanceExecuted = true;
			url = getApplicationContext().getString(R.string.req_add_attendance);
			classNameSuffix = "";
		}
		return url;
	}

	@Override
	public Uri.Builder buildRequestURL() {
		// Only upload steps get the token parameter; token fetches and the attendance submission
		// use the base URL unchanged.
		Uri.Builder baseURL = super.buildRequestURL();
		if (attendanceBreak == null)
			return baseURL;

		// Start is checked first, so the end token is appended only after the start photo is
		// synced or absent.
		if (!Utility.isEmpty(attendanceBreak.getStartTimePhotoPath()) &&
				!Utility.isEmpty(attendanceBreak.getStartTimePhotoToken()) &&
				!attendanceBreak.isStartTimePhotoSynced()) {
			baseURL.appendQueryParameter(getApplicationContext().getString(R.string.req_key_token), attendanceBreak.getStartTimePhotoToken());
		} else if (!Utility.isEmpty(attendanceBreak.getEndTimePhotoPath()) &&
				!Utility.isEmpty(attendanceBreak.getEndTimePhotoToken()) &&
				!attendanceBreak.isEndTimePhotoSynced()) {
			baseURL.appendQueryParameter(getApplicationContext().getString(R.string.req_key_token), attendanceBreak.getEndTimePhotoToken());
		}
		return baseURL;
	}

	@Override
	public String parseResponse(String response) {
		// Token replies are stored on the break; the missing start token is tested before the
		// missing end token, in the same order the requests were issued.
		try {
			if (attendanceBreak == null) {
				return parseAttendanceResponse(response);
			} else if (!Utility.isEmpty(attendanceBreak.getStartTimePhotoPath()) && (Utility.isEmpty(attendanceBreak.getStartTimePhotoToken()))) {
				JSONObject respObject = new JSONObject(response);
				// optString gives an empty string when the reply has no Token field.
				String token = respObject.optString("Token");
				attendanceBreak.setStartTimePhotoToken(token);
				// true selects the start photo in updateFilePath, false the end photo below.
				attendanceBreak.updateFilePath(getApplicationContext(), true);
				attendanceBreak.save();
			} else if (!Utility.isEmpty(attendanceBreak.getEndTimePhotoPath()) && (Utility.isEmpty(attendanceBreak.getEndTimePhotoToken()))) {
				JSONObject respObject = new JSONObject(response);
				String token = respObject.optString("Token");
				attendanceBreak.setEndTimePhotoToken(token);
				attendanceBreak.updateFilePath(getApplicationContext(), false);
				attendanceBreak.save();
			} else {
				return parseAttendanceResponse(response);
			}
		} catch (Exception e) {
			// Failures are only logged; the break is not changed, so the same step is chosen again
			// next time.
			LogUtility.printErrorMessage(CLASS_TAG, e);
		}
		// Each branch yields null, parseAttendanceResponse included.
		return null;
	}

	@Override
	public String getFilePath() {
		// Picks the same photo as buildRequestURL: start first, and only once its token exists.
		if (!attendanceBreak.isStartTimePhotoSynced() && !Utility.isEmpty(attendanceBreak.getStartTimePhotoToken()))
			return attendanceBreak.getStartTimePhotoPath();
		else if (!attendanceBreak.isEndTimePhotoSynced() && !Utility.isEmpty(attendanceBreak.getEndTimePhotoToken()))
			return attendanceBreak.getEndTimePhotoPath();
		else
			return null;
	}

	@Override
	public void initWebRequest() {
		// Both entry points go through initRequest, so the break state decides the kind of request
		// whichever one the caller uses.
		initRequest();
	}

	@Override
	public void initUploadRequest() {
		// Same routing as initWebRequest.
		initRequest();
	}

	/**
	 * Scans forward from breakNumber for the first break with a pending photo step and starts that
	 * step; breakNumber stays on that break so the next call checks its next step.
	 */
	private void initRequest() {
		// No breaks at all: go straight to the attendance submission.
		if (attendanceBreakList.size() == 0) {
			super.initWebRequest();
			return;
		}
		do {
			attendanceBreak = attendanceBreakList.get(breakNumber);
			// Null breaks and breaks without photo paths are skipped.
			if (attendanceBreak == null || ((Utility.isEmpty(attendanceBreak.getStartTimePhotoPath())) && Utility.isEmpty(attendanceBreak.getEndTimePhotoPath()))) {
				breakNumber++;
			} else if (!Utility.isEmpty(attendanceBreak.getStartTimePhotoPath())) {
				if (Utility.isEmpty(attendanceBreak.getStartTimePhotoToken())) {
					// A token fetch is a plain web request; only uploads use the upload path.
					super.initWebRequest();
					break;
				} else if (!attendanceBreak.isStartTimePhotoSynced()) {
					super.initUploadRequest();
					break;
				} else if (!Utility.isEmpty(attendanceBreak.getEndTimePhotoPath())) {
					if (Utility.isEmpty(attendanceBreak.getEndTimePhotoToken())) {
						super.initWebRequest();
						break;
					} else if (!attendanceBreak.isEndTimePhotoSynced()) {
						super.initUploadRequest();
						break;
					} else {
						breakNumber++;
					}
				} else {
					breakNumber++;
				}
			} else if (!Utility.isEmpty(attendanceBreak.getEndTimePhotoPath())) {
				if (Utility.isEmpty(attendanceBreak.getEndTimePhotoToken())) {
					super.initWebRequest();
					break;
				} else if (!attendanceBreak.isEndTimePhotoSynced()) {
					super.initUploadRequest();
					break;
				} else {
					breakNumber++;
				}
			}
		} while (breakNumber < attendanceBreakList.size());

		// All breaks are done. attendanceBreak is left on the last break examined (null or fully
		// synced), so the overrides now choose the attendance submission.
		if (breakNumber >= attendanceBreakList.size())
			super.initWebRequest();
	}

	@Override
	protected void setHTTPHeaders() {
		// Only upload steps drop Content-Type; token fetches and the attendance submission send
		// text/xml.
		if (attendanceBreak == null || ((Utility.isEmpty(attendanceBreak.getStartTimePhotoPath())) && Utility.isEmpty(attendanceBreak.getEndTimePhotoPath()))) {
			replaceHttpHeader("Content-Type", "text/xml");
		} else if (!Utility.isEmpty(attendanceBreak.getStartTimePhotoPath())) {
			if (Utility.isEmpty(attendanceBreak.getStartTimePhotoToken())) {
				replaceHttpHeader("Content-Type", "text/xml");
			} else if (!attendanceBreak.isStartTimePhotoSynced()) {
				// Removed so the XML type is not sent with the photo file.
				removeHttpHeader("Content-Type");
			} else if (!Utility.isEmpty(attendanceBreak.getEndTimePhotoPath())) {
				if (Utility.isEmpty(attendanceBreak.getEndTimePhotoToken())) {
					replaceHttpHeader("Content-Type", "text/xml");
				} else if (!attendanceBreak.isEndTimePhotoSynced()) {
					removeHttpHeader("Content-Type");
				} else {
					replaceHttpHeader("Content-Type", "text/xml");
				}
			} else {
				replaceHttpHeader("Content-Type", "text/xml");
			}
		} else if (!Utility.isEmpty(attendanceBreak.getEndTimePhotoPath())) {
			if (Utility.isEmpty(attendanceBreak.getEndTimePhotoToken())) {
				replaceHttpHeader("Content-Type", "text/xml");
			} else if (!attendanceBreak.isEndTimePhotoSynced()) {
				removeHttpHeader("Content-Type");
			} else {
				replaceHttpHeader("Content-Type", "text/xml");
			}
		} else
			replaceHttpHeader("Content-Type", "text/xml");
	}

	@Override
	public void onResponseReceived(ServiceResponse pServiceResponse) {
		try {
			// On success with a current break, the next step is chained here instead of finishing.
			if (Utility.isEmpty(pServiceResponse.getErrorMsg()) && attendanceBreak != null) {
				if (!Utility.isEmpty(attendanceBreak.getStartTimePhotoPath()) && !Utility.isEmpty(attendanceBreak.getStartTimePhotoToken()) && !attendanceBreak.isStartTimePhotoSynced()) {
					// After parseResponse has saved a token, the photo is still unsynced, so the
					// upload starts at once.
					super.initUploadRequest();
				} else if (!Utility.isEmpty(attendanceBreak.getEndTimePhotoPath()) && !Utility.isEmpty(attendanceBreak.getEndTimePhotoToken()) && !attendanceBreak.isEndTimePhotoSynced()) {
					super.initUploadRequest();
				} else if (!isAddAttendanceExecuted) {
					// Both photos on this break are done; this class's initWebRequest goes back to
					// initRequest for the next break or the attendance submission.
					initWebRequest();
				} else {
					// The attempt count goes up only when the chain ends, on success here or on
					// error below.
					updateSyncAttempt();
					super.onResponseReceived(pServiceResponse);
				}
			} else {
				// Any error message, or no current break, ends the chain.
				updateSyncAttempt();
				super.onResponseReceived(pServiceResponse);
			}
		} catch (Exception e) {
			LogUtility.printErrorMessage(CLASS_TAG, e);
			// Even after an exception the response is passed to super so the request completes.
			super.onResponseReceived(pServiceResponse);
		}
	}

	@Override
	public void onUploadComplete(ServiceResponse pServiceResponse) {
		// Marks the photo just uploaded as synced, choosing start before end as getFilePath does.
		if (attendanceBreak != null && Utility.isEmpty(pServiceResponse.getErrorMsg())) {
			try {
				if (!attendanceBreak.isStartTimePhotoSynced() && !Utility.isEmpty(attendanceBreak.getStartTimePhotoToken())) {
					attendanceBreak.setStartTimePhotoSynced(true);
					attendanceBreak.save();
				} else if (!attendanceBreak.isEndTimePhotoSynced() && !Utility.isEmpty(attendanceBreak.getEndTimePhotoToken())) {
					attendanceBreak.setEndTimePhotoSynced(true);
					attendanceBreak.save();
				}
			} catch (Exception e) {
				LogUtility.printErrorMessage(CLASS_TAG, e);
			}
		}
	}

	@Override
	public StringBuilder buildRequestBody() {
		// Body by step: null for a token fetch, the photo path for an upload, the attendance XML
		// otherwise.
		if (attendanceBreak != null && (!Utility.isEmpty(attendanceBreak.getStartTimePhotoPath()) || !Utility.isEmpty(attendanceBreak.getEndTimePhotoPath()))) {
			if (!Utility.isEmpty(attendanceBreak.getStartTimePhotoPath())) {
				// Token requests carry no body.
				if (Utility.isEmpty(attendanceBreak.getStartTimePhotoToken()))
					return null;
				else if (!attendanceBreak.isStartTimePhotoSynced())
					return new StringBuilder(attendanceBreak.getStartTimePhotoPath());
				else if (!Utility.isEmpty(attendanceBreak.getEndTimePhotoPath())) {
					if (Utility.isEmpty(attendanceBreak.getEndTimePhotoToken()))
						return null;
					else if (!attendanceBreak.isEndTimePhotoSynced())
						return new StringBuilder(attendanceBreak.getEndTimePhotoPath());
					else
						return getAttendanceRequestBody();
				} else
					return getAttendanceRequestBody();
			} else if (!Utility.isEmpty(attendanceBreak.getEndTimePhotoPath())) {
				if (Utility.isEmpty(attendanceBreak.getEndTimePhotoToken()))
					return null;
				else if (!attendanceBreak.isEndTimePhotoSynced())
					return new StringBuilder(attendanceBreak.getEndTimePhotoPath());
				else
					return getAttendanceRequestBody();
			} else
				return getAttendanceRequestBody();
		} else
			return getAttendanceRequestBody();
	}

	/**
	 * Builds the attendance XML: employee, absence fields, up to six breaks, day, shift times,
	 * optional GPS and photo tokens, and payroll group, all wrapped in SubmitAttendanceCommand.
	 */
	private StringBuilder getAttendanceRequestBody() {
		StringBuilder breakTag;
		StringBuilder requestBody = new StringBuilder();
		String body = "";
		// Any exception is logged, and because the builder is appended only at the end, the result
		// is then empty.
		try {
			Employee emp = attendance.getEmployee();
			if (emp != null)
				body += String.format("<EmployeeId>%s</EmployeeId>", attendance.getEmployee().getServerKey());
			if (attendance.getTardy() != null)
				body += String.format("<Tardy>%s</Tardy>", attendance.getTardy() + "");
			if (attendance.getExcusedAbsence() != null)
				body += String.format("<ExcusedAbsence>%s</ExcusedAbsence>", attendance.getExcusedAbsence() + "");
			if (attendance.getUnexcusedAbsence() != null)
				body += String.format("<UnexcusedAbsence>%s</UnexcusedAbsence>", attendance.getUnexcusedAbsence() + "");

			// Six break slots; an unnamed or null slot gives an empty string and is left out.
			String breakOne = getBreakDetails(attendance.getBreakOne());
			String breakTwo = getBreakDetails(attendance.getBreakTwo());
			String breakThree = getBreakDetails(attendance.getBreakThree());
			String breakFour = getBreakDetails(attendance.getBreakFour());
			String breakFive = getBreakDetails(attendance.getBreakFive());
			String breakAddi = getBreakDetails(attendance.getAdditionalBreak());
			breakTag = new StringBuilder();
			if (!Utility.isEmpty(breakOne))
				breakTag.append(breakOne);
			if (!Utility.isEmpty(breakTwo))
				breakTag.append(breakTwo);
			if (!Utility.isEmpty(breakThree))
				breakTag.append(breakThree);
			if (!Utility.isEmpty(breakFour))
				breakTag.append(breakFour);
			if (!Utility.isEmpty(breakFive))
				breakTag.append(breakFive);
			if (!Utility.isEmpty(breakAddi))
				breakTag.append(breakAddi);
			// Breaks is always written, as an empty element when no break is named.
			body += String.format("<Breaks>%s</Breaks>", breakTag.toString());

			// A date of zero or null is left out; otherwise only the day part is sent, e.g.
			// 2020-01-31.
			if (attendance.getAttendanceDate() != null && attendance.getAttendanceDate() > 0)
				body += String.format("<FormattedDay>%s</FormattedDay>", DateConversion.fromLongToString(attendance.getAttendanceDate(), "yyyy-MM-dd"));

			// Shift Time
			AttendanceBreak shiftTime = attendance.getShiftTime();
			// canSendUTCDate picks the pattern with the literal Z suffix; otherwise the time has
			// no zone marker.
			if (shiftTime != null && shiftTime.getStartTime() > 0)
				body += String.format("<FormattedShiftStart>%s</FormattedShiftStart>", DateConversion.fromLongToString(shiftTime.getStartTime(), RemotePayrollHelper.getInstance().canSendUTCDate() ? "yyyy-MM-dd'T'HH:mm:ss'Z'" : "yyyy-MM-dd'T'HH:mm:ss"));
			if (shiftTime != null && shiftTime.getEndTime() > 0)
				body += String.format("<FormattedShiftEnd>%s</FormattedShiftEnd>", DateConversion.fromLongToString(shiftTime.getEndTime(), RemotePayrollHelper.getInstance().canSendUTCDate() ? "yyyy-MM-dd'T'HH:mm:ss'Z'" : "yyyy-MM-dd'T'HH:mm:ss"));

			// Start and end positions are built separately; each is sent only if its time is set
			// and at least one piece is present.
			if (shiftTime != null && RemotePayrollHelper.getInstance().isAllowGpsCapture()) {
				String capturePosition = "";
				if (shiftTime.getStartTimeCapturedOnUtc() != null && shiftTime.getStartTimeCapturedOnUtc() > 0)
					capturePosition += String.format(TAG_CAPTURED_ON_UTC, DateConversion.fromLongToString(shiftTime.getStartTimeCapturedOnUtc(), "yyyy-MM-dd'T'HH:mm:ss'Z'"));
				// A coordinate of exactly 0.0 is treated as no reading and left out.
				if (shiftTime.getStartTimeLatitude() != null && shiftTime.getStartTimeLatitude() != 0.0)
					capturePosition += String.format(Locale.US, TAG_LATITUDE, shiftTime.getStartTimeLatitude());
				if (shiftTime.getStartTimeLongitude() != null && shiftTime.getStartTimeLongitude() != 0.0)
					capturePosition += String.format(Locale.US, TAG_LONGITUDE, shiftTime.getStartTimeLongitude());
				if (shiftTime.getStartTime() > 0 && !Utility.isEmpty(capturePosition))
					body += String.format(TAG_START_USER_POSITION, capturePosition);
				capturePosition = "";
				if (shiftTime.getEndTimeCapturedOnUtc() != null && shiftTime.getEndTimeCapturedOnUtc() > 0)
					capturePosition += String.format(TAG_CAPTURED_ON_UTC, DateConversion.fromLongToString(shiftTime.getEndTimeCapturedOnUtc(), "yyyy-MM-dd'T'HH:mm:ss'Z'"));
				if (shiftTime.getEndTimeLatitude() != null && shiftTime.getEndTimeLatitude() != 0.0)
					capturePosition += String.format(Locale.US, TAG_LATITUDE, shiftTime.getEndTimeLatitude());
				if (shiftTime.getEndTimeLongitude() != null && shiftTime.getEndTimeLongitude() != 0.0)
					capturePosition += String.format(Locale.US, TAG_LONGITUDE, shiftTime.getEndTimeLongitude());
				if (shiftTime.getEndTime() > 0 && !Utility.isEmpty(capturePosition))
					body += String.format(TAG_END_USER_POSITION, capturePosition);
			}

			// The group is looked up by its local id, and its server key is sent.
			Groups group = DaoHelper.getInstance().getGroup(attendance.getGroupId());
			if (group != null)
				body += String.format("<PayrollGroupId>%s</PayrollGroupId>", group.getServerKey());

			if (shiftTime != null && RemotePayrollHelper.getInstance().isAllowPhotoCapture()) {
				if (shiftTime.getStartTime() > 0 && !Utility.isEmpty(shiftTime.getStartTimePhotoToken()))
					body += String.format(TAG_START_PHOTO_TOKEN, shiftTime.getStartTimePhotoToken());
				if (shiftTime.getEndTime() > 0 && !Utility.isEmpty(shiftTime.getEndTimePhotoToken()))
					body += String.format(TAG_END_PHOTO_TOKEN, shiftTime.getEndTimePhotoToken());
			}
			// All fields go inside one element with the payroll attendance namespace.
			requestBody.append(String.format("<SubmitAttendanceCommand xmlns=\"http://schemas.payroll.example/payroll/attendance/\">%s</SubmitAttendanceCommand>", body));
		} catch (Exception e) {
			LogUtility.printErrorMessage(CLASS_TAG, e);
		}
		// Returns an empty builder if building failed.
		return requestBody;
	}

	/**
	 * Returns XML for Break details such as name, taken, start , end time
	 */
	private String getBreakDetails(AttendanceBreak pBreakInfo) {
		// Null or unnamed breaks produce an empty string, which the caller skips.
		String breakTag = "";
		if (pBreakInfo != null && !Utility.isEmpty(pBreakInfo.getName())) {
			try {
				String breakDetails = "";
				// htmlEncode escapes markup characters, e.g. Rest & Meal becomes Rest &amp; Meal.
				breakDetails += String.format(TAG_LABEL, TextUtils.htmlEncode(pBreakInfo.getName()));
				// The boolean is formatted as true or false.
				breakDetails += String.format(TAG_TAKEN, pBreakInfo.isTaken());
				if (pBreakInfo.getStartTime() > 0)
					breakDetails += String.format(TAG_FORMATTED_START, DateConversion.fromLongToString(pBreakInfo.getStartTime(), RemotePayrollHelper.getInstance().canSendUTCDate() ? "yyyy-MM-dd'T'HH:mm:ss'Z'" : "yyyy-MM-dd'T'HH:mm:ss"));
				if (pBreakInfo.getEndTime() > 0)
					breakDetails += String.format(TAG_FORMATTED_END, DateConversion.fromLongToString(pBreakInfo.getEndTime(), RemotePayrollHelper.getInstance().canSendUTCDate() ? "yyyy-MM-dd'T'HH:mm:ss'Z'" : "yyyy-MM-dd'T'HH:mm:ss"));

				// CapturedOnUtc always uses the Z pattern, whatever canSendUTCDate says.
				if (RemotePayrollHelper.getInstance().isAllowGpsCapture()) {
					String capturePosition = "";
					if (pBreakInfo.getStartTimeCapturedOnUtc() != null && pBreakInfo.getStartTimeCapturedOnUtc() > 0)
						capturePosition += String.format(TAG_CAPTURED_ON_UTC, DateConversion.fromLongToString(pBreakInfo.getStartTimeCapturedOnUtc(), "yyyy-MM-dd'T'HH:mm:ss'Z'"));
					if (pBreakInfo.getStartTimeLatitude() != null && pBreakInfo.getStartTimeLatitude() != 0.0)
						capturePosition += String.format(Locale.US, TAG_LATITUDE, pBreakInfo.getStartTimeLatitude());
					if (pBreakInfo.getStartTimeLongitude() != null && pBreakInfo.getStartTimeLongitude() != 0.0)
						capturePosition += String.format(Locale.US, TAG_LONGITUDE, pBreakInfo.getStartTimeLongitude());
					if (pBreakInfo.getStartTime() > 0 && !Utility.isEmpty(capturePosition))
						breakDetails += String.format(TAG_START_USER_POSITION, capturePosition);

					capturePosition = "";
					if (pBreakInfo.getEndTimeCapturedOnUtc() != null && pBreakInfo.getEndTimeCapturedOnUtc() > 0)
						capturePosition += String.format(TAG_CAPTURED_ON_UTC, DateConversion.fromLongToString(pBreakInfo.getEndTimeCapturedOnUtc(), "yyyy-MM-dd'T'HH:mm:ss'Z'"));
					if (pBreakInfo.getEndTimeLatitude() != null && pBreakInfo.getEndTimeLatitude() != 0.0)
						capturePosition += String.format(Locale.US, TAG_LATITUDE, pBreakInfo.getEndTimeLatitude());
					if (pBreakInfo.getEndTimeLongitude() != null && pBreakInfo.getEndTimeLongitude() != 0.0)
						capturePosition += String.format(Locale.US, TAG_LONGITUDE, pBreakInfo.getEndTimeLongitude());
					if (pBreakInfo.getEndTime() > 0 && !Utility.isEmpty(capturePosition))
						breakDetails += String.format(TAG_END_USER_POSITION, capturePosition);
				}

				if (RemotePayrollHelper.getInstance().isAllowPhotoCapture()) {
					if (pBreakInfo.getStartTime() > 0 && !Utility.isEmpty(pBreakInfo.getStartTimePhotoToken()))
						breakDetails += String.format(TAG_START_PHOTO_TOKEN, pBreakInfo.getStartTimePhotoToken());
					if (pBreakInfo.getEndTime() > 0 && !Utility.isEmpty(pBreakInfo.getEndTimePhotoToken()))
						breakDetails += String.format(TAG_END_PHOTO_TOKEN, pBreakInfo.getEndTimePhotoToken());
				}

				// Example result:
				// <ShiftBreakDTO><Label>Lunch</Label><Taken>true</Taken>...</ShiftBreakDTO>.
				breakTag += String.format(TAG_SHIFT_BREAK_DTO, breakDetails);
			} catch (Exception e) {
				LogUtility.printErrorMessage(CLASS_TAG, e);
			}
		}
		return breakTag;
	}

	/**
	 * Method used to parse JSON response and save serverkey and current date.
	 */
	private String parseAttendanceResponse(String pResponse) {
		try {
			JSONObject respObject = new JSONObject(pResponse);
			// If the reply has no Id, the record keeps its current server key.
			String serverKey = respObject.optString("Id", attendance.getServerKey());
			// update server key
			attendance.setServerKey(serverKey);
			// clear dirty flag
			attendance.setLastSyncedOn(DateConversion.getCurrentDate());
			// The sync time is stamped before the dirty flag is cleared, and save persists both
			// with the key.
			attendance.setIsDirty(false);
			attendance.save();
		} catch (Exception e) {
			// Invalid JSON leaves the record dirty and unchanged.
			LogUtility.printErrorMessage(CLASS_TAG, e);
		}
		return null;
	}

	private void updateSyncAttempt() {
		// Only the in-memory count changes here; save is not called.
		try {
			// increase attempt count
			attendance.setSyncAttempts(attendance.getSyncAttempts() + 1);
		} catch (Exception e) {
			LogUtility.printErrorMessage(e.toString());
		}
	}
}
