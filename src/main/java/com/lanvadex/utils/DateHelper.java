/*
 * Converts between epoch milliseconds, Date objects and text with SimpleDateFormat, and builds the
 * patterns it uses. The conversions use the device's default zone unless a GMT variant is called,
 * and several of them pass their patterns through getVerifiedDateFormat first. Except in
 * parseJasonResponseDate, parsing and formatting run inside try blocks that log the exception and
 * return a fallback: an empty string, 0, or the current time for getDateFromString. Day boundaries
 * and day arithmetic are built on string round trips and Calendar. All the getDateDisplayFormat
 * overloads funnel into one method that picks a pattern from an order code and flags, and
 * DateFormat holds the shared pattern strings.
 */
package com.lanvadex.utils;

import android.text.format.Time;

import com.lanvadex.logger.Logger;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class DateHelper {
    /**
     * 86,340,000 ms is 23 hours 59 minutes (86,400,000 minus 60,000). getDayEndTime therefore
     * lands on the first instant of the day's last minute, local 23:59:00.000.
     */
    public static final long MILLI_SECONDS_IN_DAY = 86340000;
    /**
     * Tag passed to Logger.printError by every catch block in this class.
     */
    private static final String CLASS_NAME = DateHelper.class.getSimpleName();

    public static long getCurrentDate(){
        return new Date().getTime();
    }

    /**
     * Subtracts the default zone's current offset from now, so the result, read as local time,
     * shows the UTC clock. In a zone 2 hours ahead, 7,200,000 ms is taken off. The value then goes
     * through android.text.format.Time, whose toMillis(true) ignores the daylight flag.
     */
    public static long getCurrentUtcDate(){
        long time = new Date().getTime();
        Time timeUtc = new Time();
        timeUtc.set(time - TimeZone.getDefault().getOffset(time));
        return timeUtc.toMillis(true);
    }

    /**
     * Returns the default zone's offset at this instant in ms, daylight saving included; it is
     * positive east of UTC.
     */
    public static long getTimeZoneOffset(){
        return TimeZone.getDefault().getOffset((new Date()).getTime());
    }

    public static String getCurrentDate(String format){
        return fromLongToString(getCurrentDate(),format);
    }

    public static String getCurrentUtcDate(String format){
        return fromLongToString(getCurrentUtcDate(),format);
    }

    /**
     * Formats the instant as MMM dd, yyyy in the default zone and parses that text back, which
     * drops the time of day and yields local midnight of the same day. Returns 0 if the text does
     * not parse back.
     */
    public static long getDayBeginningTime(long date){
        return fromStringToLong(fromLongToString(date, DateFormat.MMM_DD_YYYY), DateFormat.MMM_DD_YYYY);
    }

    public static long getDayEndTime(long date){
        return getDayBeginningTime(date) + MILLI_SECONDS_IN_DAY;
    }

    /**
     * Formats like fromLongToString but in GMT, and has no empty-format check, so a null format
     * throws inside the try and the method returns an empty string.
     */
    public static String fromLongToStringWithGMT(long date, String format) {
        String dateInString = "";
        try {
            Date d = new Date(date);
            format = getVerifiedDateFormat(format);
            SimpleDateFormat formatter = new SimpleDateFormat(format);
            formatter.setTimeZone(TimeZone.getTimeZone("GMT"));
            dateInString = formatter.format(d);
        }catch (Exception e) {
            Logger.printError(CLASS_NAME, e);
        }
        return dateInString;
    }

    /**
     * Adds the default zone's offset taken at the given instant, so that date's daylight-saving
     * offset applies rather than today's. LocalToUtc below subtracts the offset the same way.
     */
    public static long UtcToLocal(long date){
        Time timeLocal = new Time();
        timeLocal.set(date + TimeZone.getDefault().getOffset(date));
        return timeLocal.toMillis(true);
    }

    public static long LocalToUtc(long date){
        Time timeLocal = new Time();
        timeLocal.set(date - TimeZone.getDefault().getOffset(date));
        return timeLocal.toMillis(true);
    }

    /**
     * Parses in GMT, so the text is read as UTC wall time. Returns 0 on any failure, which is also
     * the value a successful parse of the epoch gives.
     */
    public static long fromStringToLongWithGMT(String dateInString, String format) {
        try {
            format = getVerifiedDateFormat(format);
            SimpleDateFormat formatter = new SimpleDateFormat(format);
            formatter.setTimeZone(TimeZone.getTimeZone("GMT"));
            Date date = formatter.parse(dateInString);
            return date.getTime();
        }catch (ParseException e){
            Logger.printError(CLASS_NAME, e);
        }catch (Exception e) {
            Logger.printError(CLASS_NAME, e);
        }
        return  0;
    }

    /**
     * Returns "" at once when Utility.isEmpty reports the format empty. Otherwise formats in the
     * default zone and locale, and returns "" if formatting fails.
     */
    public static String fromLongToString(long date, String format) {
        if(Utility.isEmpty(format)){
            return "";
        }
        String dateInString = "";
        try {
            Date d = new Date(date);
            format = getVerifiedDateFormat(format);
            SimpleDateFormat formatter = new SimpleDateFormat(format);
            dateInString = formatter.format(d);
        }catch (Exception e) {
            Logger.printError(CLASS_NAME, e);
        }
        return dateInString;
    }
    
    /**
     * Reads the text in the default zone and returns 0 for empty input or any failure.
     */
    public static long fromStringToLong(String dateInString, String format) {
        if(Utility.isEmpty(dateInString) || Utility.isEmpty(format)){
            return 0;
        }
        try {
            format = getVerifiedDateFormat(format);
            SimpleDateFormat formatter = new SimpleDateFormat(format);
            Date date = formatter.parse(dateInString);
            return date.getTime();
        }catch (ParseException e){
            Logger.printError(CLASS_NAME, e);
        }catch (Exception e) {
            Logger.printError(CLASS_NAME, e);
        }
        return  0;
    }

    /**
     * Parses with inputFormat and renders the same instant with outputFormat, both in the default
     * zone, so only the layout changes. Returns "" if either step fails.
     */
    public static String fromStringToString(String dateTime, String inputFormat, String outputFormat) {
        try {
            inputFormat = getVerifiedDateFormat(inputFormat);
            SimpleDateFormat inputFormatter = new SimpleDateFormat(inputFormat);
            Date date = inputFormatter.parse(dateTime);

            outputFormat = getVerifiedDateFormat(outputFormat);
            SimpleDateFormat outputFormatter = new SimpleDateFormat(outputFormat);
            return outputFormatter.format(date);
        }catch (ParseException e){
            Logger.printError(CLASS_NAME, e);
        }catch (Exception e) {
            Logger.printError(CLASS_NAME, e);
        }
        return "";
    }

    /**
     * Builds a pattern from the letters present in an ISO 8601 style duration and parses the text
     * in GMT, so the result is the duration in ms counted from the epoch. For "PT01H30M" the
     * pattern is 'PT'HH'H'mm'M' and the result is 1 × 3,600,000 + 30 × 60,000 = 5,400,000.
     */
    public static long fromCSharpFormatToLong(String dateTime) {
        if(Utility.isEmpty(dateTime)){
            return 0;
        }

        String timeFormat = "";

        try {
            // The literal is quoted, so getVerifiedDateFormat finds T' and leaves the T alone.
            if (dateTime.contains("PT")) {
                timeFormat = timeFormat.concat("'PT'");
            }
            if (dateTime.contains("H")) {
                timeFormat = timeFormat.concat("HH'H'");
            }
            if (dateTime.contains("M")) {
                timeFormat = timeFormat.concat("mm'M'");
            }
            // A decimal point selects the fractional-seconds pattern, and S alone selects whole
            // seconds, so ss'S' is skipped when both are present.
            if (dateTime.contains(".")) {
                timeFormat = timeFormat.concat("ss.S'S'");
            } else if (dateTime.contains("S")) {
                timeFormat = timeFormat.concat("ss'S'");
            }
            return fromStringToLongWithGMT(dateTime, timeFormat);
        } catch (Exception e) {
            Logger.printError(CLASS_NAME, e);
        }
        return 0;
    }

    /**
     * Reads an epoch time written as /Date(ms)/ or /Date(ms±hhmm)/. For
     * "/Date(1500000000000+0200)/" the regex keeps "1500000000000+0200" and the split yields the
     * ms and "0200". The \D+ prefix also swallows a leading minus, so isNegative restores the
     * sign. Empty input returns 0, and a NumberFormatException from unparsable digits propagates
     * to the caller.
     */
    public static long parseJasonResponseDate(String dateResponse){
        if(Utility.isEmpty(dateResponse)){
            return 0;
        }
        boolean isNegative = dateResponse.contains("/Date(-");
        String time = dateResponse.replaceFirst("\\D+([^\\)]+).+", "$1");
        String[] times = time.split("[\\-\\+]");

        long milliseconds = Long.parseLong(times[0]);
        milliseconds = isNegative ? -milliseconds : milliseconds;

        if(times.length > 1){
            // The offset digits are read as hhmm: "0200" gives 2 × 3,600,000 = 7,200,000 ms,
            // two hours.
            int offset = Integer.valueOf(times[1]) / 100 * 3600000 + Integer.valueOf(times[1]) % 100 * 60000;
            // A + offset is subtracted and a - offset is added. The example above gives
            // 1,500,000,000,000 − 7,200,000 = 1,499,992,800,000.
            boolean found = time.indexOf("+") > 0;
            offset = found ? -offset : offset;
            milliseconds += offset;
        }
        return milliseconds;
    }

    /**
     * Moves one day forward; it is the same as getDateForDays with days = 1.
     */
    public static String getNextDate(String dateInString, String format) {
        return getDateForDays(dateInString,format,1);
    }

    public static long getNextDate(long date) {
        return getDateForDays(date,1);
    }

    /**
     * Uses the pattern exactly as given, without getVerifiedDateFormat. Moves to local midnight,
     * adds the days (a negative count goes back) and formats with the same pattern. Calendar
     * carries across month and year ends, and the method returns "" on failure.
     */
    public static String getDateForDays(String dateInString, String format, int days) {
        String dateInDate = "";
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(format);
            Date currDate = sdf.parse(dateInString);
            Calendar c = Calendar.getInstance();
            c.setTime(currDate);

            c.set(Calendar.HOUR_OF_DAY, 0);
            c.set(Calendar.MINUTE, 0);
            c.set(Calendar.SECOND, 0);
            c.set(Calendar.MILLISECOND, 0);

            c.add(Calendar.DAY_OF_YEAR, days);
            dateInDate = sdf.format(c.getTime());
        } catch (ParseException e) {
            Logger.printError(CLASS_NAME, e);
        } catch (Exception e) {
            Logger.printError(CLASS_NAME, e);
        }
        return dateInDate;
    }

    /**
     * Adds calendar days in the default zone and keeps the time of day. Across a daylight-saving
     * change the gap can be 23 or 25 hours rather than 86,400,000 ms. Returns 0 on failure.
     */
    public static long getDateForDays(long date, int days) {
        long dateOut = 0;
        try {
            Date currDate = new Date(date);
            Calendar c = Calendar.getInstance();
            c.setTime(currDate);
            c.add(Calendar.DAY_OF_YEAR, days);
            dateOut = c.getTime().getTime();
        } catch (Exception e) {
            Logger.printError(CLASS_NAME, e);
        }
        return dateOut;
    }

    /**
     * Joins the space-separated parts with T, so "a b c" becomes "aTbTc". String.split drops
     * trailing empty parts, so trailing spaces disappear.
     */
    public static String fillTimeChar(String date){
        String[] tokens = date.split(" ");
        String result = "";
        for(int i = 0; i < tokens.length; i++){
            if(i != tokens.length - 1) {
                result += tokens[i] + "T";
            }else {
                result += tokens[i];
            }
        }
        return result;
    }

    /**
     * Reverses fillTimeChar: every T, wherever it appears, becomes a space, so "aTb" becomes "a
     * b".
     */
    public static String removeTimeChar(String date){
        String[] tokens = date.split("T");
        String result = "";
        for(int i = 0; i < tokens.length; i++){
            if(i != tokens.length - 1) {
                result += tokens[i] + " ";
            }else {
                result += tokens[i];
            }
        }
        return result;
    }

    /**
     * Starts from the current time and keeps it when date is empty or does not parse, so any valid
     * pattern yields a non-null Date. The pattern is used as given.
     */
    public static Date getDateFromString(String date, String format){
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        Date dated = new Date();
        try{
            if(!Utility.isEmpty(date))
            dated = sdf.parse(date);
        }catch(ParseException e){
            Logger.printError(CLASS_NAME, e);
        }catch(Exception e){
            Logger.printError(CLASS_NAME, e);
        }
        return dated;
    }

    /**
     * An empty zone id falls back to the default zone, and an id that TimeZone does not recognise
     * gives GMT.
     */
    public static String getCurrentDateForTimeZone(String format, String timeZone) {
        String dateInString = "";
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(format);
            sdf.setTimeZone(Utility.isEmpty(timeZone) ? TimeZone.getDefault() : TimeZone.getTimeZone(timeZone));
            dateInString = sdf.format(Calendar.getInstance().getTime());
        } catch (Exception e) {
            Logger.printError(CLASS_NAME, e);
        }
        return dateInString;
    }

    /**
     * Works like the overload above with DateFormat.DD_MM_YYYY, so day, month and year come out
     * separated by colons.
     */
    public static String getCurrentDateForTimeZone(String timeZone) {
        String dateInString = "";
        try {
            String format = DateFormat.DD_MM_YYYY;
            SimpleDateFormat sdf = new SimpleDateFormat(format);
            sdf.setTimeZone(Utility.isEmpty(timeZone) ? TimeZone.getDefault() : TimeZone.getTimeZone(timeZone));
            dateInString = sdf.format(Calendar.getInstance().getTime());
        } catch (Exception e) {
            Logger.printError(CLASS_NAME, e);
        }
        return dateInString;
    }

    /**
     * Quotes bare T and Z so SimpleDateFormat reads them as literals; "yyyy-MM-ddTHH:mm:ssZ"
     * becomes "yyyy-MM-dd'T'HH:mm:ss'Z'". Each step replaces every occurrence, and a T' anywhere
     * in the pattern skips the T step entirely.
     */
    private static String getVerifiedDateFormat(String dateFormat){
        if(dateFormat.contains("T") && !dateFormat.contains("T'") && !dateFormat.contains("'T'")){
            dateFormat = dateFormat.replace("T","'T'");
        }

        if(dateFormat.contains("Z") && !dateFormat.contains("'Z'")){
            dateFormat = dateFormat.replace("Z","'Z'");
        }

        return dateFormat;
    }

    /**
     * The shorter overloads default to all three parts, a numeric month and no prefix or suffix.
     */
    public static String getDateDisplayFormat(int format) {
        return getDateDisplayFormat(format, true, true, true, false, "", "");
    }

    public static String getDateDisplayFormat(int format, boolean isShortMonth) {
        return getDateDisplayFormat(format, true, true, true, isShortMonth, "", "");
    }

    public static String getDateDisplayFormat(int format, String suffix) {
        return getDateDisplayFormat(format, true, true, true, false, "", suffix);
    }

    public static String getDateDisplayFormat(int format, String prefix, String suffix) {
        return getDateDisplayFormat(format, true, true, true, false, prefix, suffix);
    }

    public static String getDateDisplayFormat(int format, boolean isShortMonth, String suffix) {
        return getDateDisplayFormat(format, true, true, true, isShortMonth, "", suffix);
    }

    public static String getDateDisplayFormat(int format, boolean isShortMonth, String prefix, String suffix) {
        return getDateDisplayFormat(format, true, true, true, isShortMonth, prefix, suffix);
    }

    public static String getDateDisplayFormat(int format, boolean isDay, boolean isMonth, boolean isYear) {
        return getDateDisplayFormat(format, isDay, isMonth, isYear, false, "", "");
    }

    public static String getDateDisplayFormat(int format, boolean isDay, boolean isMonth, boolean isYear, boolean isShortMonth) {
        return getDateDisplayFormat(format, isDay, isMonth, isYear, isShortMonth, "", "");
    }

    public static String getDateDisplayFormat(int format, boolean isDay, boolean isMonth, boolean isYear, boolean isShortMonth, String suffix) {
        return getDateDisplayFormat(format, isDay, isMonth, isYear, isShortMonth, "", suffix);
    }

    // format: 0 = year first, 2 = day first, anything else = month first
    public static String getDateDisplayFormat(int format, boolean isDay, boolean isMonth, boolean isYear, boolean isShortMonth, String prefix, String suffix) {
        // prefix is written in front of the pattern and suffix after it.
        // Both become part of a SimpleDateFormat pattern, so letters in them must be quoted.
        String dateFormat;
        // Partial cases are matched first. Day and month without year gives month first for format
        // 0 or 1, as MM-dd, while format 2 with the same flags falls through to the dd-MM case
        // below.
        if(isDay && isMonth && !isYear && (format == 0 || format == 1)){
            dateFormat = String.format("%s%s%s",prefix, (isShortMonth ? DateFormat.MMM_DD : "MM-dd"), suffix);
        } else if(!isDay && isMonth && isYear && (format == 1 || format == 2)){
            dateFormat = String.format("%s%s%s",prefix, (isShortMonth ? "MMM yyyy" : "MM-yyyy"), suffix);
        } else if(isDay && !isMonth && isYear && (format == 1 || format == 2)){
            dateFormat = String.format("%s%s%s",prefix, (isShortMonth ? "dd yyyy" : "dd-yyyy"), suffix);
        } else if (format == 0) {
            if (!isDay && isMonth && isYear) {
                dateFormat = String.format("%s%s%s",prefix, (isShortMonth ? "yyyy MMM" : "yyyy-MM"), suffix);
            } else if (isDay && !isMonth && isYear) {
                dateFormat = String.format("%s%s%s",prefix, (isShortMonth ? "yyyy dd" : "yyyy-dd"), suffix);
            } else {
                dateFormat = String.format("%s%s%s",prefix, (isShortMonth ? "yyyy, MMM dd" : DateFormat.YYYY_MM_DD), suffix);
            }
        } else if (format == 2) {
            if (isDay && isMonth && !isYear) {
                dateFormat = String.format("%s%s%s",prefix, (isShortMonth ? "dd MMM" : "dd-MM"), suffix);
            } else {
                dateFormat = String.format("%s%s%s",prefix, (isShortMonth ? DateFormat.DD_MMM_YYYY_WITH_COMMA : "dd-MM-yyyy"),suffix);
            }
        } else {
            dateFormat = String.format("%s%s%s",prefix, (isShortMonth ? DateFormat.MMM_DD_YYYY : DateFormat.MM_DD_YYYY),suffix);
        }
        return dateFormat;
    }

    /**
     * Shared patterns with literals such as 'T', 'Z' and 'PT' already quoted, so
     * getVerifiedDateFormat leaves them unchanged. The FILE_NAME patterns produce only digits and
     * underscores.
     */
    public static class DateFormat{
        public static final String FILE_NAME_FORMAT = "yyyy_MM_dd_HH_mm_ss";
        public static final String FILE_NAME_FORMAT_ONLY_DIGITS = "yyyyMMddHHmmss";
        public static final String FILE_NAME_DATE = "yyyy_MM_dd";
        public static final String FILE_NAME_TIME = "HH_mm_ss";
        public static final String DD_MMM_YYYY = "dd MMM yyyy";
        public static final String DD_MMM_YYYY_WITH_COMMA = "dd MMM, yyyy";
        public static final String DD_MM_YYYY = "dd:MM:yyyy";
        public static final String DD_MM_YYYY_HH_MM_SS_A = "dd:MM:yyyy hh:mm:ss a";
        public static final String DD_MM_YYYY_HH_MM_SS = "dd:MM:yyyy HH:mm:ss";
        public static final String DD_MM_YYYY_SLASH = "dd/MM/yyyy";
        public static final String EEE_MMM_DD = "EEE, MMM dd";
        public static final String EEE_MMM_DD_YYYY = "EEE, MMM dd, yyyy";
        public static final String EEE_MMM_DD_YYYY_EX = "EEE MMM dd, yyyy";
        public static final String EEEE_MMM_DD_YYYY = "EEEE, MMM dd, yyyy";
        public static final String EEE_MMM_DD_YYYY_HH_MM_SS_A = "EEE, MMM dd, yyyy hh:mm:ss a";
        public static final String EEE = "EEE";
        public static final String HH_MM_SS = "HH:mm:ss";
        public static final String H_MM_A = "h:mm a";
        public static final String HH_MM_A = "hh:mm a";
        public static final String HH_MM_A_Z = "hh:mm a z";
        public static final String MMM_DD = "MMM dd";
        public static final String MMM_DD_YYYY = "MMM dd, yyyy";
        public static final String MMM_D_YYYY = "MMM d, yyyy";
        public static final String MMM_DD_YYYY_HH_MM = "MMM dd, yyyy HH:mm";
        public static final String MMM_DD_YYYY_HH_MM_DELIMINATED = "MMM dd, yyyy - HH:mm";
        public static final String MMM_DD_HH_MM_A = "MMM dd, hh:mm a";
        public static final String MMM_DD_HH_MM_A_DELIMINATED = "MMM dd, - hh:mm a";
        public static final String MMM_DD_HH_MM_A_DELIMINATED1 = "MMM dd,  hh:mm a";
        public static final String MMM_DD_YYYY_HH_MM_A = "MMM dd, yyyy hh:mm a";
        public static final String MM_DD_YYYY_HH_MM_A_Z_SLASH = "MM/dd/yyyy hh:mm a z";
        public static final String MMM_D_HH_MM_A = "MMM d, hh:mm a";
        public static final String MMM_DD_YYYY_HH_MM_SS_A = "MMM dd, yyyy - hh:mm:ss a";
        public static final String MMM_DD_YYYY_HH_MM_A_DELIMINATED = "MMM dd, yyyy - hh:mm a";
        public static final String MMM_DD_YYYY_HH_MM_A_DELIMINATED1 = "MMM dd, yyyy  hh:mm a";
        public static final String MMM_DD_YYYY_HH_MM_A_DELIMINATED_ZZZ = "MMM dd, yyyy - HH:mm: a zzz";
        public static final String MM_DD_YYYY = "MM-dd-yyyy";
        public static final String MM_DD_YYYY_SLASH = "MM/dd/yyyy";
        public static final String YYYY_MM_DD = "yyyy-MM-dd";
        public static final String YYYY_MM_DD_T_HH_MM_SS = "yyyy-MM-dd'T'HH:mm:ss";
        public static final String YYYY_MM_DD_HH_MM_SS = "yyyy-MM-dd HH:mm:ss";
        public static final String YYYY_MM_DD_T_HH_MM_SS_Z = "yyyy-MM-dd'T'HH:mm:ss'Z'";
        public static final String YYYY_MM_DD_T_HH_MM_SS_SSS_Z = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";
        public static final String YYYY = "yyyy";
        /**
         * These three patterns match what fromCSharpFormatToLong builds for hours, for hours and
         * minutes, and for hours, minutes and fractional seconds.
         */
        public static final String C_SHARP_TIME_FORMAT_HOUR = "'PT'HH'H'";
        public static final String C_SHARP_TIME_FORMAT_HOUR_MINUTE = "'PT'HH'H'mm'M'";
        public static final String C_SHARP_TIME_FORMAT = "'PT'HH'H'mm'M'ss.S'S'";

    }
}
