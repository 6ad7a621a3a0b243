/*
 * Replaces a timesheet entry's description on the server with a PUT whose JSON body holds only the
 * new text. The entry's server id goes into the URL path, so setTimeServerId must be called before
 * the URL is built. The Content-Type header is set to JSON for this request.
 */
package com.telbeFen.WebAPI;

import android.content.Context;

import com.global.utility.LogUtility;
import com.telbeFen.R;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

//This class is used to request API for update description for timesheet
public class UpdateDescription extends WebRequest {

	@SuppressWarnings("unused")
	private static final String CLASS_TAG = UpdateDescription.class.getSimpleName();

	private String timeServerId;

	private String updatedDescription;

    /**
     * Constructor
     */
	public UpdateDescription(WeakReference<Context> weakContext) {

		super(weakContext);
	}

	public String getTimeServerId() {

		return timeServerId;
	}

	public void setTimeServerId(String timeServerId) {

		this.timeServerId = timeServerId;
	}

	public String getUpdatedDescription() {

		return updatedDescription;
	}

	public void setUpdatedDescription(String updatedDescription) {

		this.updatedDescription = updatedDescription;
	}

	@Override
	public String getBaseURL() {

		// The resource string is a format pattern, and its placeholder takes timeServerId.
		return String.format(getApplicationContext().getString(R.string.req_update_description), timeServerId);
	}

	@Override
	public String getHttpMethod() {

		return "PUT";
	}

	@Override
	protected void setHTTPHeaders() {

		replaceHttpHeader("Content-Type", "application/json");
	}

	@Override
	public StringBuilder buildRequestBody() {

		StringBuilder builder = new StringBuilder();

		try {

			JSONObject jsonObject = new JSONObject();

			// With org.json, putting a null value removes the key, so a null description sends an
			// empty object.
			jsonObject.put("Description", updatedDescription);

			builder.append(jsonObject);
		} catch (Exception e) {

			// On failure the error is logged and an empty body is returned.
			LogUtility.printErrorMessage(CLASS_TAG, e);
		}

		return builder;
	}
}
