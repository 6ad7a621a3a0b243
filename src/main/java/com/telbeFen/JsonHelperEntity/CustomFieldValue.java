package com.telbeFen.JsonHelperEntity;

import org.json.JSONObject;

/**
 * One entry of a time unit's Attributes list: {"Field": "ExtField1".."ExtField5", "Value": text}.
 */
public class CustomFieldValue {

    /**
     * Empty rather than null when absent, so callers can compare it without a null check.
     */
    private String field = "";
    private String value;

    public void fromJson(JSONObject jsonObject) {
        field = jsonObject.optString("Field", "");
        value = jsonObject.optString("Value", null);
    }

    public String getField() {
        return field;
    }

    public String getValue() {
        return value;
    }
}
