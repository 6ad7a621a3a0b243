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

/**
 * Web request to download employee punch information
 */	
public class DownloadEmployeeAttendance extends WebRequest {
	private static final String CLASS_TAG = "DownloadEmployeeAttendance";
	private String startDate;
	private String endDate;
	private String groupServerKey, employeeServerKey;
	private boolean isForVerify, isValidAttendance;

	public DownloadEmployeeAttendance(WeakReference<Context> applicationContext) {
		super(applicationContext);
		setRequestDisplayName("Download Employee Attendance");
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

	public boolean isForVerify() {
		return isForVerify;
	}

	public void setForVerify(boolean isForVerify) {
		this.isForVerify = isForVerify;
	}

	public boolean isValidAttendance() {
		return isValidAttendance;
	}

	@Override
	public String getBaseURL() {
		return getApplicationContext().getString(R.string.req_get_attendance);
	}

	@Override
	public Uri.Builder buildRequestURL() {
		// get the base URL. The base URL may contain query parameter.
		Uri.Builder builder = super.buildRequestURL();

		if (!Utility.isEmpty(this.groupServerKey)) {
			builder.appendQueryParameter(
					getApplicationContext().getString(R.string.req_key_group),
					this.groupServerKey);
		}

		if (!Utility.isEmpty(this.employeeServerKey)) {
			builder.appendQueryParameter(getApplicationContext().getString(
					R.string.req_key_employee), this.employeeServerKey);
		}

		builder.appendQueryParameter(
				getApplicationContext()
						.getString(R.string.req_key_start_date),
				this.startDate);
		builder.appendQueryParameter(getApplicationContext().getString(
				R.string.req_key_end_date), this.endDate);

		return builder;
	}

	@Override
	public String parseResponse(String response) {

		try {
			// check time stamp of current response.
			long currentTimeStamp = DateConversion.getCurrentDate();
			DaoHelper daoHelper = DaoHelper.getInstance();
			Groups group = daoHelper.getGroup(this.groupServerKey);

			JSONArray jsonArray = new JSONArray(response);
			// This local shadows the field; the field is set only on the success path and is never
			// reset to false here.
			boolean isValidAttendance = true;

			// iterate on json array.
			if (jsonArray.length() > 0) {
				for (int i = 0; i < jsonArray.length(); i++) {
					// get json object
					JSONObject jsonObject = jsonArray.getJSONObject(i);

					// get server key
					String serverKey = jsonObject.optString("Id");

					Attendance attendance = new Attendance();
					attendance.setServerKey(serverKey);
					attendance.fromJsonTemp(getApplicationContext(), jsonObject);

					// check if local attendance is available
					Attendance localAttendance = getAttendance(serverKey);

					// While local punches are still pending and fewer than 3 sync attempts have
					// been made, they are pushed to the server instead of being overwritten. The
					// response is then treated as not valid, so stale-data cleanup and photo
					// downloads are skipped. From the third attempt on, the server copy replaces
					// the local one.
					if (localAttendance != null
							&& attendance.hasPendingPunches(localAttendance)
							&& (localAttendance.getSyncAttempts() < 3)) {
						// sync punches to server
						AddAttendancePunch addPunch = new AddAttendancePunch(
								getApplicationWeakContext());
						addPunch.setAttendance(localAttendance);
						BackgroundSyncManager.getInstance().addWebAPI(addPunch,
								AppConstants.HttpPriority.High);
						isValidAttendance = false;
					} else {
						// update existing attendance from server response
						if(localAttendance == null){
							localAttendance = new Attendance();
						}
						
						localAttendance.__setDaoSession(daoHelper.getDaoSession());
						localAttendance.fromJson(getApplicationContext(), jsonObject);
						// Without a group key there is no group, and the record keeps the group it
						// has.
						if (group != null) {
							localAttendance.setGroupId(group.getId());
						}
						// This stamp marks every record present in this response;
						// clearOldAttendance deletes synced records in range that carry an older
						// stamp.
						localAttendance.setLastSyncedOn(currentTimeStamp);
						localAttendance.setIsArchived(false);
						localAttendance.save();
					}
				}
			}else{
				// An empty response counts as valid, so every synced local record in the range is
				// cleared.
				isValidAttendance = true;
			}

			// remove stale attendance data from local database
			if (isValidAttendance) {
				this.isValidAttendance = true;
				clearOldAttendance(currentTimeStamp);
				
				// add download attendance break photo request to background sync.
				downloadBreakPhotos();
			}

		} catch (Exception e) {
			LogUtility.printErrorMessage(CLASS_TAG, e);
			return e.getMessage();
		}

		// The widget is refreshed only when parsing did not throw.
		WidgetHelper.forceRefresh(getApplicationContext());
		return null;
	}

	/**
	 * delete synced attendance in the requested range which has not been updated from server, along with its breaks.
	 * 
	 * @param currentTimeStamp
	 *            time stamp of the latest response received from server
	 */
	private void clearOldAttendance(long currentTimeStamp){
		try{
			// get start and end date.
			long startDate = DateConversion
					.fromStringToLong(this.startDate, "yyyy-MM-dd");
			// Dates parse to the start of their day; adding MILLI_SECONDS_IN_DAY (23 h 59 min) gives
			// an exclusive upper bound at 23:59 of the end day.
			long endDate = DateConversion.fromStringToLong(this.endDate,
					"yyyy-MM-dd") + GlobalConstants.MILLI_SECONDS_IN_DAY;
			
			// get attendance dao
			AttendanceDao attendanceDao = DaoHelper.getInstance().getDaoSession().getAttendanceDao();
			List<Attendance> attendances = new ArrayList<Attendance>();
			
			// The employee filter takes precedence over the group filter; with neither set,
			// nothing is deleted.
			if (!Utility.isEmpty(this.employeeServerKey)) {
				Employee employee = DaoHelper.getInstance().getEmployee(
						this.employeeServerKey);

				// delete record from local data for that particular range which are synced older sync timestamp.
				attendances = attendanceDao.queryBuilder().where(
						AttendanceDao.Properties.ServerKey.isNotNull(),
						AttendanceDao.Properties.EmployeeId.eq(employee.getId()),
						AttendanceDao.Properties.AttendanceDate.ge(startDate),
						AttendanceDao.Properties.AttendanceDate.lt(endDate),
						AttendanceDao.Properties.LastSyncedOn.lt(currentTimeStamp)).list();
			}else if(!Utility.isEmpty(this.groupServerKey)){
				Groups group = DaoHelper.getInstance().getGroup(this.groupServerKey);

				// delete record from local data for that particular range which are synced older sync timestamp.
				attendances = attendanceDao.queryBuilder().where(
						AttendanceDao.Properties.ServerKey.isNotNull(),
						AttendanceDao.Properties.GroupId.eq(group.getId()),
						AttendanceDao.Properties.AttendanceDate.ge(startDate),
						AttendanceDao.Properties.AttendanceDate.lt(endDate),
						AttendanceDao.Properties.LastSyncedOn.lt(currentTimeStamp)).list();
			}			
			
			if(attendances != null && attendances.size() > 0){
				List<Long> attendanceId = new ArrayList<Long>();

				for(Attendance attendance : attendances){
					attendanceId.add(attendance.getId());
				}
				
				// delete all the break information associated with the attendance
				DaoHelper.getInstance().getDaoSession().getAttendanceBreakDao().queryBuilder()
				.where(AttendanceBreakDao.Properties.AttendanceId.in(attendanceId))
				.buildDelete().executeDeleteWithoutDetachingEntities();
	
				// now delete all the attendance information
				attendanceDao.queryBuilder().where(
						AttendanceDao.Properties.Id.in(attendanceId))
						.buildDelete()
						.executeDeleteWithoutDetachingEntities();
			}
		}catch(Exception e){
			// Cleanup failures are only logged; the parse still reports success.
			LogUtility.printErrorMessage(CLASS_TAG, e);
		}
	}

	/**
	 * download attendance break screenshot once attendance information is synced with server.
	 */
	private void downloadBreakPhotos() {
		try {
			DownloadAttendancePhoto photoRequest = new DownloadAttendancePhoto(getApplicationWeakContext());
			photoRequest.setFromBackground(true);
			photoRequest.setSkipFromUIUpdate(true);
			boolean isPendingPhotoDownload = false;
			
			// Every break in the database is scanned, not only those in the requested range.
			List<AttendanceBreak> attendanceBreaks = DaoHelper.getInstance().getDaoSession().getAttendanceBreakDao().queryBuilder().list();
			
			for (AttendanceBreak attendanceBreak : attendanceBreaks) {
				if (!Utility.isEmpty(attendanceBreak.getStartTimePhotoToken())
						|| !Utility.isEmpty(attendanceBreak.getEndTimePhotoToken())) {
					// check if photo is pending for download or not.
					if(attendanceBreak.isPhotoDownloadPending()){
						photoRequest.addAttendanceBreak(attendanceBreak);
						isPendingPhotoDownload = true;
					}
				}
			}
			
			if (isPendingPhotoDownload) {
				BackgroundSyncManager.getInstance().addWebAPI(photoRequest, AppConstants.HttpPriority.Normal);
			}
		} catch (Exception e) {
			LogUtility.printErrorMessage(CLASS_TAG, e);
		}
	}
	
	/**
	 * Returns null when there is no match, or when the query fails, including when more than one
	 * row shares the key.
	 */
	public static Attendance getAttendance(String serverKey) {
		Attendance result = null;
		try {
			AttendanceDao attendanceDao = DaoHelper.getInstance().getDaoSession().getAttendanceDao();
			result = attendanceDao.queryBuilder()
					.where(AttendanceDao.Properties.ServerKey.in(serverKey))
					.unique();
		} catch (Exception e) {
			LogUtility.printErrorMessage(CLASS_TAG, e);
		}
		
		return result;
	}
}
