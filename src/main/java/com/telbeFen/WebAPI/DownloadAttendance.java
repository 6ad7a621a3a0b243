/*
 * Downloads attendance records for a date range, scoped by a group key, an employee key or both,
 * and mirrors them into the local database. parseResponse saves each returned record by its Id and
 * stamps all of them with one download time. clearOldAttendance then deletes server-known records
 * in the same range whose sync time is older, together with their breaks, so records missing from
 * the response disappear locally. Finally every stored break is scanned, one
 * DownloadAttendancePhoto is queued through BackgroundSyncManager for breaks with a pending photo
 * token, and the widget is refreshed only when parsing succeeded.
 */
package com.telbeFen.WebAPI;

import android.content.Context;
import android.net.Uri;

import com.global.synchronization.GlobalConstants;
import com.global.utility.DateConversion;
import com.global.utility.LogUtility;
import com.global.utility.Utility;
import com.telbeFen.AppConstants;
import com.telbeFen.AppWidget.WidgetHelper;
import com.telbeFen.Database.Attendance;
import com.telbeFen.Database.AttendanceBreak;
import com.telbeFen.Database.AttendanceBreakDao;
import com.telbeFen.Database.AttendanceDao;
import com.telbeFen.Database.DaoHelper;
import com.telbeFen.Database.Employee;
import com.telbeFen.Database.Groups;
import com.telbeFen.R;
import com.telbeFen.SyncHelper.BackgroundSyncManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DownloadAttendance extends WebRequest {

	private static final String CLASS_TAG = "DownloadAttendance";
	/**
	 * Optional scope keys; an empty value leaves that parameter off the request URL.
	 */
	private String groupServerKey;
	private String employeeServerKey;
	/**
	 * clearOldAttendance parses these with the pattern yyyy-MM-dd, so callers must use that form
	 * for old records to be cleared.
	 */
	private String startDate;
	private String endDate;

	public DownloadAttendance(WeakReference<Context> appWeakContext) {
		super(appWeakContext);
		setRequestDisplayName("Download Attendance");
	}

	public String getGroupServerKey() {
		return groupServerKey;
	}

	public void setGroupServerKey(String groupServerKey) {
		this.groupServerKey = groupServerKey;
	}

	public String getEmployeeServerKey() {
		return employeeServerKey;
	}

	public void setEmployeeServerKey(String employeeServerKey) {
		this.employeeServerKey = employeeServerKey;
	}

	public String getStartDate() {
		return startDate;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public String getEndDate() {
		return endDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	@Override
	public String getBaseURL() {
		return getApplicationContext().getString(R.string.req_get_attendance);
	}

	@Override
	public Uri.Builder buildRequestURL() {
		Uri.Builder builder = super.buildRequestURL();
		if (!Utility.isEmpty(groupServerKey)) {
			builder.appendQueryParameter(getApplicationContext().getString(R.string.req_key_group), groupServerKey);
		}
		if (!Utility.isEmpty(employeeServerKey)) {
			builder.appendQueryParameter(getApplicationContext().getString(R.string.req_key_employee),
					employeeServerKey);
		}
		// The dates are appended whether or not they have been set.
		builder.appendQueryParameter(getApplicationContext().getString(R.string.req_key_start_date), startDate);
		builder.appendQueryParameter(getApplicationContext().getString(R.string.req_key_end_date), endDate);
		return builder;
	}

	@Override
	public String parseResponse(String response) {
		try {
			// Captured once so every row saved in this run carries the same value, which
			// clearOldAttendance uses to tell them apart from older rows.
			long downloadTime = DateConversion.getCurrentDate();
			DaoHelper daoHelper = DaoHelper.getInstance();
			Groups group = daoHelper.getGroup(groupServerKey);
			JSONArray jsonArray = new JSONArray(response);
			if (jsonArray.length() > 0) {
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject json = jsonArray.getJSONObject(i);

					String id = json.optString("Id");
					Attendance entity = daoHelper.getAttendance(id);
					entity.fromJson(getApplicationContext(), json);
					// Without a group key there is no group, and the row keeps the group it has.
					if (group != null) {
						entity.setGroupId(group.getId());
					}
					entity.setLastSyncedOn(downloadTime);
					// A record the server returned is marked not archived again, even if it had
					// been archived locally.
					entity.setIsArchived(false);
					entity.save();
				}
			}

			// Must follow the save loop, because the cleanup keeps only rows already stamped with
			// downloadTime.
			clearOldAttendance(downloadTime);

			// Both helpers catch and log their own exceptions, so a failure in them does not turn
			// the download into an error.
			downloadBreakPhotos();
		} catch (Exception e) {
			LogUtility.printErrorMessage(CLASS_TAG, e);
			return e.getMessage();
		}
		// Refresh the widget
		WidgetHelper.forceRefresh(getApplicationContext());
		return null;
	}

	private void clearOldAttendance(long downloadTime) {
		try {
			long startTime = DateConversion.fromStringToLong(startDate, "yyyy-MM-dd");
			long endTime = DateConversion.fromStringToLong(endDate, "yyyy-MM-dd");
			// The end date is pushed one day forward so attendance on the end day is included.
			// Example: "2020-01-31" covers up to 23:59 on Jan 31 (MILLI_SECONDS_IN_DAY is 23 h 59 min), exclusive because of lt.
			endTime += GlobalConstants.MILLI_SECONDS_IN_DAY;

			List<Attendance> attendanceList = new ArrayList<Attendance>();
			AttendanceDao dao = DaoHelper.getInstance().getDaoSession().getAttendanceDao();
			// The employee key takes precedence over the group key; with neither set nothing is
			// deleted.
			if (!Utility.isEmpty(employeeServerKey)) {
				// If no local employee matches the key, getId throws, the catch below logs it and
				// the cleanup is skipped.
				Employee employee = DaoHelper.getInstance().getEmployee(employeeServerKey);
				// ServerKey isNotNull keeps rows that exist only locally, and LastSyncedOn lt
				// downloadTime keeps the rows saved in this run.
				attendanceList = dao.queryBuilder()
						.where(AttendanceDao.Properties.ServerKey.isNotNull(),
								AttendanceDao.Properties.EmployeeId.eq(employee.getId()),
								AttendanceDao.Properties.AttendanceDate.ge(startTime),
								AttendanceDao.Properties.AttendanceDate.lt(endTime),
								AttendanceDao.Properties.LastSyncedOn.lt(downloadTime)).list();
			} else if (!Utility.isEmpty(groupServerKey)) {
				Groups group = DaoHelper.getInstance().getGroup(groupServerKey);
				attendanceList = dao.queryBuilder()
						.where(AttendanceDao.Properties.ServerKey.isNotNull(),
								AttendanceDao.Properties.GroupId.eq(group.getId()),
								AttendanceDao.Properties.AttendanceDate.ge(startTime),
								AttendanceDao.Properties.AttendanceDate.lt(endTime),
								AttendanceDao.Properties.LastSyncedOn.lt(downloadTime)).list();
			}

			if (attendanceList != null && attendanceList.size() > 0) {

				List<Long> attendanceIds = new ArrayList<Long>();
				for (Attendance attendance : attendanceList) {
					attendanceIds.add(attendance.getId());
				}

				// Breaks are deleted before their attendance rows so no break is left pointing at
				// a removed attendance Id.
				DaoHelper.getInstance().getDaoSession().getAttendanceBreakDao().queryBuilder()
						.where(AttendanceBreakDao.Properties.AttendanceId.in(attendanceIds)).buildDelete()
						.executeDeleteWithoutDetachingEntities();

				dao.queryBuilder().where(AttendanceDao.Properties.Id.in(attendanceIds)).buildDelete()
						.executeDeleteWithoutDetachingEntities();
			}

		} catch (Exception e) {
			LogUtility.printErrorMessage(CLASS_TAG, e);
		}
	}

	private void downloadBreakPhotos() {
		try {
			DownloadAttendancePhoto photoRequest = new DownloadAttendancePhoto(getApplicationWeakContext());
			photoRequest.setFromBackground(true);
			photoRequest.setSkipFromUIUpdate(true);

			boolean findAttendanceWithPending = false;
			// All stored breaks are scanned, not only those in this date range, so photos left
			// pending by earlier runs are retried too.
			List<AttendanceBreak> breaks = DaoHelper.getInstance().getDaoSession().getAttendanceBreakDao().queryBuilder().list();
			for (AttendanceBreak atd : breaks) {
				if ((!Utility.isEmpty(atd.getStartTimePhotoToken()) || !Utility.isEmpty(atd.getEndTimePhotoToken())) && atd.isPhotoDownloadPending()) {
					findAttendanceWithPending = true;
					photoRequest.addAttendanceBreak(atd);
				}
			}

			// The photo request is queued only when at least one break needs a photo.
			if (findAttendanceWithPending) {
				BackgroundSyncManager.getInstance().addWebAPI(photoRequest, AppConstants.HttpPriority.Normal);
			}

		} catch (Exception e) {
			LogUtility.printErrorMessage(CLASS_TAG, e);
		}
	}
}
