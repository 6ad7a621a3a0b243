package com.telbeFen.JsonHelperEntity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class FormattedDateTest {

    private static long parse(String format, String value) throws Exception {
        FormattedDate date = new FormattedDate();
        date.fromJson(new JSONObject().put("Format", format).put("Value", value));
        return date.getDate();
    }

    private static long local(int year, int month, int day, int hour, int minute) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, day, hour, minute, 0);
        return c.getTimeInMillis();
    }

    /** Each form the server sends: a day, a time with a quoted T, with an unquoted T, and with a trailing Z. */
    @Test
    public void parsesEachFormTheServerSends() throws Exception {
        assertEquals(local(2026, 12, 14, 0, 0), parse("yyyy-MM-dd", "2026-12-14"));
        assertEquals(local(2026, 12, 14, 7, 30), parse("yyyy-MM-dd'T'HH:mm:ss", "2026-12-14T07:30:00"));
        assertEquals(local(2026, 12, 14, 7, 30), parse("yyyy-MM-ddTHH:mm:ss", "2026-12-14T07:30:00"));
        assertEquals(local(2026, 12, 14, 7, 30), parse("yyyy-MM-dd'T'HH:mm:ss'Z'", "2026-12-14T07:30:00Z"));
    }

    /** An empty value, or one that does not match its pattern, reads as 0. */
    @Test
    public void anEmptyOrMismatchedValueIsZero() throws Exception {
        assertEquals(0, parse("yyyy-MM-dd", ""));
        assertEquals(0, parse("yyyy-MM-dd'T'HH:mm:ss", "14/12/2026"));
    }
}
