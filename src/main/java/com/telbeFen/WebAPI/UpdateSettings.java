/*
 * Pushes one locally stored setting to the server with a PUT. The setting id and user id go in the
 * query, and the body is an XML element holding the setting's effective value. setSettingId and
 * setUserId must be called before the URL and body are built.
 */
package com.telbeFen.WebAPI;

import android.content.Context;
import android.net.Uri;

import com.telbeFen.Database.DaoHelper;
import com.telbeFen.Database.Setting;
import com.telbeFen.R;

import java.lang.ref.WeakReference;

/**
 * Server API to update settings
 */
public class UpdateSettings extends WebRequest {

	@SuppressWarnings("unused")
	private static final String CLASS_TAG = UpdateSettings.class.getSimpleName();

	private String settingId;

	private String userId;

	private boolean isBreakNameSetting;

    /**
     * Constructor
     */
	public UpdateSettings(WeakReference<Context> weakContext) {

		super(weakContext);

		setRequestDisplayName("Update Settings");
	}

	public void setSettingId(String settingId) {

		this.settingId = settingId;
	}

	public void setUserId(String userId) {

		this.userId = userId;
	}

	public void setBreakNameSetting(boolean isBreakNameSetting) {

		this.isBreakNameSetting = isBreakNameSetting;
	}

	@Override
	public String getBaseURL() {

		return getApplicationContext().getString(R.string.req_update_setting);
	}

	@Override
	public String getHttpMethod() {

		return "PUT";
	}

	@Override
	public Uri.Builder buildRequestURL() {

		Uri.Builder builder = super.buildRequestURL();

		builder.appendQueryParameter(getApplicationContext().getString(R.string.req_key_setting), settingId);
		builder.appendQueryParameter(getApplicationContext().getString(R.string.req_key_user_id), userId);

		return builder;
	}

	@Override
	public StringBuilder buildRequestBody() {

		StringBuilder sb = new StringBuilder();
		// The value is read from the local database when the body is built, so it reflects the
		// latest locally saved value at send time.
		DaoHelper daoHelper = DaoHelper.getInstance();

		// The lookup uses the same settingId as the query, so the URL and the body refer to the
		// same setting.
		Setting setting = daoHelper.getSetting(settingId);

		sb.append("<SetSettingValueRequest xmlns=\"http://schemas.payroll.example/settings/\">");
		sb.append("<Value>");
		// The effective value is the single item the request carries inside the Value element.
		sb.append(setting.getEffectiveValue());
		sb.append("</Value>");
		sb.append("</SetSettingValueRequest>");

		return sb;
	}
}
