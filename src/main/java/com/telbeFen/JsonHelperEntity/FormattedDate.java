package com.telbeFen.JsonHelperEntity;

import com.global.utility.DateConversion;

import org.json.JSONObject;

/**
 * A date the server sends as an object {"Format": pattern, "Value": text}, e.g.
 * {"Format": "yyyy-MM-ddTHH:mm:ss", "Value": "2024-03-01T08:00:00"}. The value is read with its
 * own pattern; an unquoted T or Z in the pattern is taken as a literal.
 */
public class FormattedDate {

    private String format;
    private String value;

    /**
     * Keeps the current parts when a key is absent.
     */
    public void fromJson(JSONObject jsonObject) {
        format = jsonObject.optString("Format", format);
        value = jsonObject.optString("Value", value);
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * @return the date in epoch milliseconds, or 0 when the value or the pattern is empty or the
     * value does not match the pattern.
     */
    public long getDate() {
        return DateConversion.fromStringToLong(value, format);
    }
}
