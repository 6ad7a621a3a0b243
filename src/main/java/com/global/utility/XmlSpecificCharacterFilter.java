package com.global.utility;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Pattern;

//This class helps resolve issue for symbol (&)
public class XmlSpecificCharacterFilter implements InputFilter {
    private Pattern mPattern;

    public XmlSpecificCharacterFilter() {
        //Characters the edited text may contain; any other input is rejected.
        mPattern = Pattern.compile("^[a-zA-Z0-9. ~`!@#$%^&*()_+={}|:;?\"'/\\\\]+$");
    }

    /**
     * Checks the text as it would be after the edit: dest with [dstart, dend) replaced by
     * source[start, end). Returning "" rejects the whole edit, null keeps it.
     */
    public CharSequence filter(CharSequence source, int start, int end,
                               Spanned dest, int dstart, int dend) {
        // Pure deletions are always accepted, so the field may become empty even though the
        // pattern needs one character.
        if (end > start) {

            String destTxt = dest.toString();
            String resultingTxt = destTxt.substring(0, dstart)
                    + source.subSequence(start, end)
                    + destTxt.substring(dend);
            // Whole text must match, so characters such as '-', ',', '<', '>' or accented letters
            // cause rejection.
            if (!resultingTxt.matches(mPattern.toString())) {
                return "";
            }
        }
        return null;
    }

    public static String checkForAmpersand(String value){
        if (value == null)
            return null;
        // "a&b" becomes "a&amp;b"; text that is already escaped is escaped again, e.g. "&amp;"
        // becomes "&amp;amp;".
        return value.replaceAll("&","&amp;");
    }
}
