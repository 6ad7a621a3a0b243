/*
 * Sends a timesheet entry's custom field values as a POST with an XML body, putting the entry's
 * server key in the query. setTime must be called before the URL or the body is built. The body
 * wraps one AttributeValueN element, always in order 1 to 5, for each field whose unit mode in the
 * entry's group is not the disabled option, and every value passes through encodeXmlCharacters.
 */
package com.telbeFen.WebAPI;

import android.content.Context;
import android.net.Uri;

import com.global.utility.LogUtility;
import com.telbeFen.AppConstants;
import com.telbeFen.Database.Groups;
import com.telbeFen.Database.Time;
import com.telbeFen.R;

import java.lang.ref.WeakReference;

//This class is used to service request API for update custom field values for timesheet
public class UpdateCustomFields extends WebRequest {

	@SuppressWarnings("unused")
	private static final String CLASS_TAG = UpdateCustomFields.class.getSimpleName();

	private Time time;

	public UpdateCustomFields(WeakReference<Context> weakContext) {

		super(weakContext);

		setRequestDisplayName("UpdateCustomField");
	}

	public void setTime(Time time) {
		this.time = time;
	}

	@Override
	public String getBaseURL() {

		return getApplicationContext().getString(R.string.req_update_custom_field);
	}

	@Override
	public String getHttpMethod() {

		return "POST";
	}

	@Override
	public Uri.Builder buildRequestURL() {

		Uri.Builder request = super.buildRequestURL();
		// The key is read from the entry at build time, so a null entry throws here.
		request.appendQueryParameter(getApplicationContext().getString(R.string.req_key_unit), time.getServerKey());

		return request;
	}

	@Override
	public StringBuilder buildRequestBody() {

		StringBuilder sb = new StringBuilder();

		try {

			Groups group = time.getGroups();
			// Collects the enabled elements. If all five fields are disabled it stays empty and
			// the request element is sent with no content.
			String tag = "";
			String xmlFormatReq = "<ModifyUnitAttributesRequest xmlns=\"http://schemas.payroll.example/payroll/approval/units/\">%s</ModifyUnitAttributesRequest>";

			// If only fields 1 and 3 are enabled, tag ends up as the AttributeValue1 element
			// followed by the AttributeValue3 element, and fields 2, 4 and 5 are left out.
			if (group.getCustomField1UnitMode() != AppConstants.FIELD_SETTING_OPTIONS.DISABLED.getFieldSettingOptions()) {

				tag += String.format("<AttributeValue1>%s</AttributeValue1>", encodeXmlCharacters(time.getCustomField1()));
			}

			if (group.getCustomField2UnitMode() != AppConstants.FIELD_SETTING_OPTIONS.DISABLED.getFieldSettingOptions()) {

				tag += String.format("<AttributeValue2>%s</AttributeValue2>", encodeXmlCharacters(time.getCustomField2()));
			}

			if (group.getCustomField3UnitMode() != AppConstants.FIELD_SETTING_OPTIONS.DISABLED.getFieldSettingOptions()) {

				tag += String.format("<AttributeValue3>%s</AttributeValue3>", encodeXmlCharacters(time.getCustomField3()));
			}

			if (group.getCustomField4UnitMode() != AppConstants.FIELD_SETTING_OPTIONS.DISABLED.getFieldSettingOptions()) {

				tag += String.format("<AttributeValue4>%s</AttributeValue4>", encodeXmlCharacters(time.getCustomField4()));
			}

			if (group.getCustomField5UnitMode() != AppConstants.FIELD_SETTING_OPTIONS.DISABLED.getFieldSettingOptions()) {

				tag += String.format("<AttributeValue5>%s</AttributeValue5>", encodeXmlCharacters(time.getCustomField5()));
			}

			// The single %s in the wrapper takes the collected elements.
			tag = String.format(xmlFormatReq, tag);
			sb.append(tag);
		} catch (Exception e) {

			// Any exception, such as an entry with no group, is logged and an empty builder is
			// returned, so the body is then empty.
			LogUtility.printErrorMessage(CLASS_TAG, e);
		}

		return sb;
	}
}
