/*
 * Static helpers for converting between epoch milliseconds and formatted date strings with
 * SimpleDateFormat, in the device's default time zone unless a method says GMT or takes a zone.
 * They also shift times by the zone offset, step by days, and parse "/Date(ms±hhmm)/" JSON values
 * and "PT..H..M..S" durations. Most string methods route their pattern through
 * getVerifiedDateFormat, so an unquoted T or Z is treated as literal text. Failures are logged
 * through LogUtility and give "", 0 or the current time instead of throwing.
 */
package com.global.utility;

import android.text.format.Time;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class DateConversion {
    /**
     * Equals 86,340,000 ms, which is 23 h 59 min, so getDayEndTime lands on 23:59:00.000 of the
     * day.
     */
    public static final long MILLI_SECONDS_IN_DAY = 23 * 60 * 60 * 1000 + 59 * 60 * 1000 + 00;
    /**
     * The tag passed with every logged error in this class.
     */
    private final static String CLASS_NAME = "Utility";

    public static long getCurrentDate() {
        return System.currentTimeMillis();
    }

    public static long getCurrentUtcDate() {
        long dateTime = System.currentTimeMillis();
        Time time = new Time();
        // Shifts the current instant back by the zone offset. At UTC+5:30 the result is 19,800,000
        // ms earlier, so formatting it in the device zone shows UTC wall-clock time.
        time.set(dateTime - TimeZone.getDefault().getOffset(dateTime));
        return time.toMillis(true);
    }

    public static long getTimeZoneOffset() {
        return TimeZone.getDefault().getOffset(System.currentTimeMillis());
    }

    public static String getCurrentDate(String _to_format) {
        return fromLongToString(System.currentTimeMillis(), _to_format);
    }

    /**
     * Formats today as yyyy-MM-dd and parses it back, which drops the time and gives local
     * midnight.
     */
    public static long getCurrentDateBeginningTime() {
        Date today = new Date();
        SimpleDateFormat format = new SimpleDateFormat(DateFormat.YYYY_MM_DD);
        String dateString = format.format(today);
        try {
            today = format.parse(dateString);
            return today.getTime();
        } catch (ParseException pe) {
            LogUtility.printErrorMessage(CLASS_NAME, pe);
        } catch (Exception ex) {
            LogUtility.printErrorMessage(CLASS_NAME, ex);
        }

        // Reached only if parsing threw. It retries the same string and yields 0 if that fails
        // too.
        return fromStringToLong(dateString, DateFormat.YYYY_MM_DD);
    }

    public static String getCurrentUtcDate(String _to_format) {
        return fromLongToString(getCurrentUtcDate(), _to_format);
    }

    /**
     * Uses the same format-then-parse round trip as getCurrentDateBeginningTime, so the result is
     * local midnight of the given instant's day.
     */
    public static long getDayBeginningTime(long timeInMilli) {
        String currentDate = fromLongToString(timeInMilli,
                DateFormat.YYYY_MM_DD);
        return fromStringToLong(currentDate, DateFormat.YYYY_MM_DD);
    }

    public static long getDayEndTime(long timeInMilli) {
        return getDayBeginningTime(timeInMilli) + MILLI_SECONDS_IN_DAY;
    }

    public static String fromLongToStringWithGMT(long _date, String _to_format) {
        String return_date = "";
        try {
            Date date = new Date(_date);
            String format = getVerifiedDateFormat(_to_format);
            SimpleDateFormat sdf = new SimpleDateFormat(format);
            // Formats in GMT regardless of the device zone, so 0 always gives the epoch's own date
            // at midnight.
            sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
            return_date = sdf.format(date);
        } catch (Exception e) {
            LogUtility.printErrorMessage(CLASS_NAME, e);
        }
        return return_date;
    }

    /**
     * Adds the zone offset in effect at that instant. At UTC+2, 36,000,000 becomes 43,200,000.
     */
    public static long UtcToLocal(long time) {
        Time time_obj = new Time();
        time_obj.set(time
                + TimeZone.getDefault().getOffset(
                time));
        return time_obj.toMillis(true);
    }

    /**
     * The inverse of UtcToLocal: subtracts the offset in effect at the given instant.
     */
    public static long LocalToUtc(long time) {
        Time time_obj = new Time();
        time_obj.set(time
                - TimeZone.getDefault().getOffset(
                time));
        return time_obj.toMillis(true);
    }

    public static long fromStringToLongWithGMT(String _date, String _format) {
        long return_date = 0;
        try {
            String format = getVerifiedDateFormat(_format);
            SimpleDateFormat sdf = new SimpleDateFormat(format);
            // Parses the text as GMT, so the result does not depend on the device zone.
            // fromCSharpFormatToLong relies on this to turn a duration into plain milliseconds.
            sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
            Date date = sdf.parse(_date);
            return_date = date.getTime();
        } catch (ParseException pe) {
            LogUtility.printErrorMessage(CLASS_NAME, pe);
        } catch (Exception ex) {
            LogUtility.printErrorMessage(CLASS_NAME, ex);
        }

        return return_date;
    }

    public static String fromLongToString(long _date, String _to_format) {
        if (Utility.isEmpty(_to_format))
            return "";

        String return_date = "";
        try {
            Date date = new Date(_date);
            String format = getVerifiedDateFormat(_to_format);
            SimpleDateFormat sdf = new SimpleDateFormat(format);
            return_date = sdf.format(date);
        } catch (Exception e) {
            LogUtility.printErrorMessage(CLASS_NAME, e);
        }
        return return_date;
    }

    /**
     * Returns 0 both for empty input and for a parse failure, so callers cannot tell either case
     * from the epoch itself.
     */
    public static long fromStringToLong(String _date, String _format) {
        if (Utility.isEmpty(_date) || Utility.isEmpty(_format)) {
            return 0;
        }

        long return_date = 0;
        try {
            String format = getVerifiedDateFormat(_format);
            SimpleDateFormat sdf = new SimpleDateFormat(format);
            Date date = sdf.parse(_date);
            return_date = date.getTime();
        } catch (ParseException pe) {
            LogUtility.printErrorMessage(CLASS_NAME, pe);
        } catch (Exception ex) {
            LogUtility.printErrorMessage(CLASS_NAME, ex);
        }

        return return_date;
    }

    /**
     * Both steps use the default zone, so the date is reformatted without any shift. Empty input
     * returns "" without parsing.
     */
    public static String fromStringToString(String _date, String _from_format,
                                            String _to_format) {
        if (Utility.isEmpty(_date))
            return "";

        String return_date = "";
        try {
            String fromFormat = getVerifiedDateFormat(_from_format);
            SimpleDateFormat sdf = new SimpleDateFormat(fromFormat);
            Date date = sdf.parse(_date);
            String toFormat = getVerifiedDateFormat(_to_format);
            sdf = new SimpleDateFormat(toFormat);
            return_date = sdf.format(date);
        } catch (ParseException pe) {
            LogUtility.printErrorMessage(CLASS_NAME, pe);
        } catch (Exception ex) {
            LogUtility.printErrorMessage(CLASS_NAME, ex);
        }

        return return_date;
    }

    /**
     * Builds a pattern from whichever markers appear, so "PT1H30M" gives "'PT'HH'H'mm'M'". Fields
     * missing from the pattern default to 1970-01-01, and the text is parsed in GMT, so the result
     * equals the duration.
     */
    public static long fromCSharpFormatToLong(String date) {
        if (Utility.isEmpty(date))
            return 0;

        long return_date = 0;
        try {
            String format = "";
            if (date.contains("PT")) {
                format += "'PT'";
            }
            if (date.contains("H")) {
                format += "HH'H'";
            }
            if (date.contains("M")) {
                format += "mm'M'";
            }
            // The "." test must come first, because fractional text also contains "S" and would
            // otherwise get the pattern without milliseconds.
            if (date.contains(".")) {
                format += "ss.S'S'";
            } else if (date.contains("S")) {
                format += "ss'S'";
            }
            return_date = fromStringToLongWithGMT(date, format);
        } catch (Exception e) {
            LogUtility.printErrorMessage(CLASS_NAME, e);
        }
        return return_date;
    }

    public static long parseJasonResponseDate(String date) {
        if (Utility.isEmpty(date)) {
            return 0;
        }

        // The sign has to be captured here, because the regex's leading \D+ swallows "/Date(-",
        // leaving only the digits.
        boolean isMinus = date.contains("/Date(-");
        // Strips the leading non-digits and everything from ")" on. "/Date(1400000000000+0530)/"
        // becomes "1400000000000+0530", which the split turns into the millis and "0530".
        String str_date = date.replaceFirst("\\D+([^\\)]+).+", "$1");
        String[] arr_date = str_date.split("[\\-\\+]");
        long time = Long.parseLong(arr_date[0]);
        if (isMinus) {
            time = time * (-1);
        }

        // adjust for timezone
        if (arr_date.length > 1) {
            // The offset digits are read as hours and minutes: "0530" gives 5 h 30 min =
            // 19,800,000 ms, negated when the suffix is "+".
            int offsetDigits = Integer.valueOf(arr_date[1]);
            int offset = (offsetDigits / 100) * 60 * 60 * 1000 + (offsetDigits % 100) * 60 * 1000;
            // A "+" suffix subtracts the offset, so "+0530" moves the time back by 19,800,000 ms,
            // while a "-" suffix adds it.
            if (str_date.indexOf("+") > 0) {
                offset = offset * (-1);
            }

            time = time + offset;
        }

        return time;

    }

    /**
     * Returns the next day at midnight in the given format, or "" if the text does not parse.
     */
    public static String getNextDate(String dateString, String dateFormat) {
        return getDateForDays(dateString, dateFormat, 1);
    }

    public static long getNextDate(long dateString) {
        return getDateForDays(dateString, 1);
    }

    /**
     * Uses the pattern as given, without getVerifiedDateFormat. The time is reset to 00:00:00.000
     * before days are added, so the result is that later day's midnight, reformatted with the same
     * pattern.
     */
    public static String getDateForDays(String dateString, String dateFormat,
                                         int days) {
        String nxtDate = "";
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
            Date date = sdf.parse(dateString);
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);

            cal.set(Calendar.HOUR_OF_DAY, 00);
            cal.set(Calendar.MINUTE, 00);
            cal.set(Calendar.SECOND, 00);
            cal.set(Calendar.MILLISECOND, 0);
            // Calendar.add carries into the year, so adding 1 to the last day of a year gives the
            // first day of the next.
            cal.add(Calendar.DAY_OF_YEAR, days);
            nxtDate = sdf.format(cal.getTime());
        } catch (ParseException pe) {

            LogUtility.printErrorMessage(CLASS_NAME, pe);
        } catch (Exception ex) {

            LogUtility.printErrorMessage(CLASS_NAME, ex);
        }
        return nxtDate;
    }

    /**
     * Keeps the wall-clock time of day while adding days. Across a daylight-saving change, one day
     * can therefore be 23 or 25 hours of elapsed time. Returns 0 on failure.
     */
    public static long getDateForDays(long dateInMillis, int days) {
        long date = 0;
        try {
            Date date1 = new Date(dateInMillis);
            Calendar cal = Calendar.getInstance();
            cal.setTime(date1);

            cal.add(Calendar.DAY_OF_YEAR, days);
            Date date2 = cal.getTime();
            date = date2.getTime();
        } catch (Exception e) {
            LogUtility.printErrorMessage(CLASS_NAME, e);
        }
        return date;
    }

    /**
     * Joins the space-separated parts with "T", so "a b c" becomes "aTbTc". Doubled spaces give
     * empty parts and so "TT".
     */
    public static String fillTimeChar(String dateString) {
        String[] _Date = dateString.split(" ");
        String temp = "";
        for (int i = 0; i < _Date.length; i++) {
            if (i != (_Date.length - 1)) {
                temp += _Date[i] + "T";
            } else {
                temp += _Date[i];
            }
        }
        return temp;
    }

    /**
     * Joins the "T"-separated parts with a space, so "aTbTc" becomes "a b c". split drops trailing
     * empty parts, so "aT" becomes "a".
     */
    public static String removeTimeChar(String dateString) {
        String[] _Date = dateString.split("T");
        String temp = "";
        for (int i = 0; i < _Date.length; i++) {
            if (i != (_Date.length - 1)) {
                temp += _Date[i] + " ";
            } else {
                temp += _Date[i];
            }
        }
        return temp;
    }

    /**
     * Uses the pattern as given. Empty or unparseable text returns the current time rather than 0.
     */
    public static Date getDateFromString(String dateString, String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        Date date = new Date();
        if (!Utility.isEmpty(dateString)) {
            try {
                date = sdf.parse(dateString);
            } catch (ParseException pe) {
                LogUtility.printErrorMessage(CLASS_NAME, pe);
            } catch (Exception ex) {
                LogUtility.printErrorMessage(CLASS_NAME, ex);
            }
        }

        return date;
    }

    public static String getCurrentDateWithTimeZone(String dateFormat,
                                                    String timeZone) {
        String currentDate = "";
        try {
            SimpleDateFormat formatDate = new SimpleDateFormat(dateFormat);
            if (!Utility.isEmpty(timeZone)) {
                // TimeZone.getTimeZone returns GMT for an unknown ID, and an empty zone falls back
                // to the device default.
                formatDate.setTimeZone(TimeZone.getTimeZone(timeZone));
            } else
                formatDate.setTimeZone(TimeZone.getDefault());

            Calendar cal = Calendar.getInstance();
            Date date = cal.getTime();
            currentDate = formatDate.format(date);

        } catch (Exception e) {
            LogUtility.printErrorMessage(CLASS_NAME + e);
        }
        return currentDate;
    }

    /**
     * Quotes the literal characters T and Z in a date format unless they are already quoted.
     */
    private static String getVerifiedDateFormat(String dateFormat) {
        // replace quotes every occurrence, so "yyyy-MM-ddTHH:mm:ssZ" becomes
        // "yyyy-MM-dd'T'HH:mm:ss'Z'". Patterns such as the DateFormat constants, which already
        // contain "'T'" or "'Z'", are left alone.
        if (dateFormat.contains("T")) {
            if (!dateFormat.contains("T'") && !dateFormat.contains("'T'")) {
                dateFormat = dateFormat.replace("T", "'T'");
            }
        }
        if (dateFormat.contains("Z")) {
            if (!dateFormat.contains("'Z'")) {
                dateFormat = dateFormat.replace("Z", "'Z'");
            }
        }
        return dateFormat;
    }

    /**
     * A Friday input comes back unchanged. Any other day moves 1 to 6 days ahead; for example,
     * Thursday (5) gives (6 - 5 + 7) % 7 = 1.
     */
    public static long getPeriodEndDate(long date) {
        try {
            Calendar cal = Calendar.getInstance();
            Date _date = new Date(date);
            cal.setTime(_date);
            int currDay = cal.get(Calendar.DAY_OF_WEEK);
            if(currDay != Calendar.FRIDAY) {
                // Calendar numbers weekdays from SUNDAY = 1 to SATURDAY = 7 with FRIDAY = 6.
                // Sunday therefore moves forward 5 days and Saturday forward 6, to the coming
                // Friday, and the time of day is kept.
                int days = (Calendar.FRIDAY - currDay + 7) % 7;
               date = getDateForDays(date, days);
            }
        } catch (Exception e) {
            LogUtility.printErrorMessage(CLASS_NAME, e);
        }
        return date;
    }

    // INNER CLASSES
    public static class DateFormat {
        /**
         * SimpleDateFormat patterns. Those with 'T' or 'Z' already quote them, so
         * getVerifiedDateFormat returns them unchanged.
         */
        public static final String YYYY_MM_DD_T_HH_MM_SS_SSS_Z = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";
        public static final String YYYY_MM_DD_T_HH_MM_SS = "yyyy-MM-dd'T'HH:mm:ss";
        public static final String YYYY_MM_DD_T_HH_MM_SS_Z = "yyyy-MM-dd'T'HH:mm:ss'Z'";
        public static final String YYYY_MM_DD_HH_MM_SS = "yyyy-MM-dd HH:mm:ss";
        public static final String DD_MMM_YYYY_WITH_COMMA = "dd MMM, yyyy";
        public static final String DD_MMM_YYYY = "dd MMM yyyy";
        public static final String MMM_DD_YYYY_HH_MM_SS_A = "MMM dd, yyyy - hh:mm:ss a";
        public static final String MMM_DD = "MMM dd";
        public static final String MMM_DD_YYYY_HH_MM = "MMM dd, yyyy HH:mm";
        public static final String DD_MM_YYYY_SLASH = "dd/MM/yyyy";
        public static final String DD_MM_YYYY = "dd:MM:yyyy";
        public static final String DD_MM_YYYY_HH_MM_SS = "dd:MM:yyyy HH:mm:ss";
        public static final String DD_MM_YYYY_HH_MM_SS_A = "dd:MM:yyyy hh:mm:ss a";
        public static final String YYYY_MM_DD = "yyyy-MM-dd";
        public static final String YYYY = "yyyy";
        public static final String MM_DD_YYYY = "MM-dd-yyyy";
        public static final String MM_DD_YYYY_SLASH = "MM/dd/yyyy";
        public static final String HH_MM_SS = "HH:mm:ss";
        public static final String HH_MM = "HH:mm";
        public static final String HH_MM_A = "hh:mm a";
        public static final String HH_MM_A_Z = "hh:mm a z";
        public static final String H_MM_A = "h:mm a";
        public static final String MMM_DD_YYYY = "MMM dd, yyyy";
        public static final String MMM_D_YYYY = "MMM d, yyyy";
        public static final String MMM_D_HH_MM_A = "MMM d, hh:mm a";
        public static final String MM_DD_YYYY_HH_MM_SS = "MM-dd-yyyy HH:mm:ss";
        public static final String MM_DD_YYYY_HH_MM_A_Z_SLASH = "MM/dd/yyyy hh:mm a z";
        public static final String MMM_DD_HH_MM_A_DELIMINATED1 = "MMM dd,  hh:mm a";
        public static final String MMM_DD_HH_MM_A_DELIMINATED = "MMM dd, - hh:mm a";
        public static final String MMM_DD_YYYY_HH_MM_A_DELIMINATED = "MMM dd, yyyy - hh:mm a";
        public static final String MMM_DD_YYYY_HH_MM_A_DELIMINATED1 = "MMM dd, yyyy  hh:mm a";
        public static final String MMM_DD_YYYY_HH_MM_A_DELIMINATED_ZZZ = "MMM dd, yyyy - HH:mm: a zzz";
        public static final String MMM_DD_YYYY_HH_MM_DELIMINATED = "MMM dd, yyyy - HH:mm";
        public static final String MMM_DD_HH_MM_A = "MMM dd, hh:mm a";
        public static final String MMM_DD_YYYY_HH_MM_A = "MMM dd, yyyy hh:mm a";
        public static final String EEE_MMM_DD_YYYY_HH_MM_SS_A = "EEE, MMM dd, yyyy hh:mm:ss a";
        public static final String EEE_MMM_DD_YYYY = "EEE, MMM dd, yyyy";
        public static final String EEE = "EEE";
        public static final String EEE_MMM_DD_YYYY_EX = "EEE MMM dd, yyyy";
        public static final String EEE_MMM_DD = "EEE, MMM dd";
        public static final String EEEE_MMM_DD_YYYY = "EEEE, MMM dd, yyyy";
        public static final String FILE_NAME_FORMAT = "yyyy_MM_dd_HH_mm_ss";
        public static final String FILE_NAME_DATE = "yyyy_MM_dd";
        public static final String FILE_NAME_TIME = "HH_mm_ss";
        public static final String FILE_NAME_FORMAT_ONLY_DIGITS = "yyyyMMddHHmmss";
        /**
         * These match the patterns fromCSharpFormatToLong builds for full, hour-minute and
         * hour-only durations.
         */
        public static final String C_SHARP_TIME_FORMAT = "'PT'HH'H'mm'M'ss.S'S'";
        public static final String C_SHARP_TIME_FORMAT_HOUR_MINUTE = "'PT'HH'H'mm'M'";
        public static final String C_SHARP_TIME_FORMAT_HOUR = "'PT'HH'H'";
    }
}
