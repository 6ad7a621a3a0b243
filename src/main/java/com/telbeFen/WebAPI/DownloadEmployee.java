/*
 * Downloads employee records from the server and saves them to the local database. It works in one
 * of two modes: all employees page by page for a given version, or a single employee when a server
 * key is set. getBaseURL and buildRequestURL pick the mode by whether that key is empty.
 * parseResponse saves each record, adds a photo row when a photo token exists but no photo is
 * linked, and reports progress. onResponseReceived then either finishes or, after a full page,
 * advances page and sends the request again.
 */
package com.telbeFen.WebAPI;

import android.content.Context;
import android.net.Uri;

import com.global.synchronization.ServiceResponse;
import com.global.utility.DateConversion;
import com.global.utility.LogUtility;
import com.global.utility.Utility;
import com.telbeFen.Database.DaoHelper;
import com.telbeFen.Database.Employee;
import com.telbeFen.Database.EmployeePhoto;
import com.telbeFen.R;

import java.lang.ref.WeakReference;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * API request to download employee information
 */
public class DownloadEmployee extends WebRequest {
	public static final String CLASS_TAG = "DownloadEmployee";
	private String employeeServerKey;
	private int version = 0;
	/**
	 * Record count of the last parsed response; onResponseReceived compares it with 1000 to decide
	 * whether another page follows.
	 */
	private int numberOfRecords;
	/**
	 * Page index sent on bulk downloads, starting at 0 and raised by one after each full page.
	 */
	private int page = 0;
	
	public DownloadEmployee(WeakReference<Context> applicationContext) {
		super(applicationContext);
		setRequestDisplayName("Employees");
	}

	/**
	 * set the version number of the data.
	 * 
	 * @param version
	 *            the version
	 */
	public void setVersion(int version) {
		this.version = version;
	}

	public void setEmployeeServerKey(String serverKey) {
		this.employeeServerKey = serverKey;
	}
	
	@Override
	public String getBaseURL() {
		if (Utility.isEmpty(this.employeeServerKey)) {
			return getApplicationContext().getString(R.string.req_hr_employee);
		} else {
			return getApplicationContext().getString(R.string.req_refresh_employee_information);
		}
	}

	@Override
	public Uri.Builder buildRequestURL() {

		Uri.Builder builder = super.buildRequestURL();

		if (Utility.isEmpty(this.employeeServerKey)) {
			// append version number
			builder.appendQueryParameter(getApplicationContext().getString(R.string.req_key_version), String.valueOf(this.version));
			// append page number
			builder.appendQueryParameter(getApplicationContext().getString(R.string.req_key_page), String.valueOf(this.page));
		} else {
			// if employee server key is available then update only that employee information only.
			builder.appendQueryParameter(getApplicationContext().getString(R.string.req_key_id), this.employeeServerKey);
		}

		return builder;
	}

	@Override
	public String parseResponse(String response) {

		try {
			long currentTimeStamp = DateConversion.getCurrentDate();
			if (!Utility.isEmpty(this.employeeServerKey)) {
				// A single-employee reply is one JSON object, so wrapping it in brackets lets the
				// same array loop handle it.
				response = "[" + response + "]";
			}

			JSONArray jsonArray = new JSONArray(response);
			numberOfRecords = jsonArray.length();
			
			for (int i = 0, progress = 1; i < jsonArray.length(); i++, progress++) {
				// get json object
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				String serverKey = jsonObject.optString("Id");

				Employee employee = DaoHelper.getInstance().getEmployee(serverKey);
				employee.fromJson(jsonObject, false);
				employee.setLastSyncedOn(currentTimeStamp);
				// save returns the row id, which links the new photo row below to this employee.
				long employeeId = employee.save();
				
				// employee photo branch
				if(!Utility.isEmpty(employee.getPhotoResourceToken()) && employee.getEmployeePhoto() == null){
					// The photo takes the employee's photo token as its server key and the sync
					// timestamp plus ".png" as its file name. The employee is then saved again to
					// store the photo id.
					EmployeePhoto photo = new EmployeePhoto();
					photo.__setDaoSession(DaoHelper.getInstance().getDaoSession());
					photo.setServerKey(employee.getPhotoResourceToken());
					photo.setEmployeeId(employeeId);
					photo.setCreatedOn(currentTimeStamp);
					photo.setLastSyncedOn(currentTimeStamp);
					photo.setName(String.valueOf(currentTimeStamp));
					photo.setFileName(photo.getName() + ".png");
					long photoId = photo.save();
					
					employee.setEmployeePhotoId(photoId);
					employee.save();
				}
				
				// Integer division: with 3 records this reports 33, 66, then 100.
				onWebServiceRequestProgressUpdate(this, (progress * 100)/numberOfRecords);
			}
			
			// Also reports 100 when the array is empty and the loop never runs.
			onWebServiceRequestProgressUpdate(this, 100);
			
			// null means success; on failure the exception message is returned instead.
			return null;
		} catch (Exception e) {
			LogUtility.printErrorMessage(CLASS_TAG, e);
			return e.getMessage();
		}
	}

	@Override
	public void onResponseReceived(ServiceResponse serviceResponse) {
		// A reply of 1000 or more records is treated as a full page, so the next page is
		// requested. A single-employee reply has 1 record and always finishes here.
		if(this.numberOfRecords < 1000){
			super.onResponseReceived(serviceResponse);
		}else{
			this.numberOfRecords = 0;
			this.page++;
			initWebRequest();
		}
	}
}
