/*
 * Downloads certified classes for a version number, 0 unless set, and saves each one by its Id
 * with a shared sync time, reporting progress after each item. It returns null on success and the
 * exception message on failure.
 */
package com.telbeFen.WebAPI;

import android.content.Context;
import android.net.Uri;

import com.global.utility.DateConversion;
import com.global.utility.LogUtility;
import com.telbeFen.Database.CertifiedClass;
import com.telbeFen.Database.DaoHelper;
import com.telbeFen.R;

import java.lang.ref.WeakReference;

import org.json.JSONArray;
import org.json.JSONObject;

public class DownloadCertifiedClass extends WebRequest {

	private static final String CLASS_TAG = "DownloadCertifiedClass";
	private int version;

	public DownloadCertifiedClass(WeakReference<Context> appWeakContext) {
		super(appWeakContext);
		version = 0;
		setRequestDisplayName("Certified Class");
	}

	public void setVersion(int version) {
		this.version = version;
	}

	@Override
	public String getBaseURL() {
		return getApplicationContext().getString(R.string.req_certified_class);
	}

	@Override
	public Uri.Builder buildRequestURL() {
		Uri.Builder builder = super.buildRequestURL();
		builder.appendQueryParameter(getApplicationContext().getString(R.string.req_key_version), String.valueOf(version));
		return builder;
	}

	@Override
	public String parseResponse(String response) {
		try {
			long downloadTime = DateConversion.getCurrentDate();

			JSONArray jsonArray = new JSONArray(response);
			int totalCount = jsonArray.length();
			int currentCount = 0;
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject json = jsonArray.getJSONObject(i);
				String id = json.optString("Id");

				CertifiedClass certifiedClass = DaoHelper.getInstance().getCertifiedClass(id);
				certifiedClass.fromJson(json);
				certifiedClass.setLastSyncedOn(downloadTime);
				certifiedClass.save();

				currentCount++;
				// Integer percent of items saved: with 3 items this reports 33, 66 and 100; an
				// empty array skips the loop, so there is no division by zero.
				onWebServiceRequestProgressUpdate(this, currentCount * 100 / totalCount);
			}
			onWebServiceRequestProgressUpdate(this, 100);
		} catch (Exception e) {
			LogUtility.printErrorMessage(CLASS_TAG, e);
			return e.getMessage();
		}
		return null;
	}
}
