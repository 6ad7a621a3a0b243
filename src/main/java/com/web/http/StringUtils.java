/*
 * Treats null, the literal text "null" in any case, and whitespace-only strings as empty.
 */
package com.web.http;

public class StringUtils {
    
    private StringUtils() {
    }
    
    public static boolean isEmpty(String str) {
        if(str == null)
            return true;
        if(str.equalsIgnoreCase("null"))
            return true;
        return str.trim().length() == 0;
    }

}
