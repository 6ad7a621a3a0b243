/*
 * Turns a color string in the form rgba(r,g,b,a), argb(a,r,g,b), rgb(r,g,b), #RRGGBB[AA] or bare
 * RRGGBB[AA] into a read-only value that holds the RGB and alpha both as hex text and as Android
 * color ints. parseColor first fills in defaults. Each branch then sets hexRGB and possibly the
 * alpha, and a shared tail derives rgbColor, hexColor and the packed color from those. Any
 * exception is printed, and the partly filled object is still returned.
 */
package com.global.utility;

public class Color {
    private static final char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5', '6',
            '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
    /**
     * The alpha comes after the RGB digits here ("#RRGGBBAA"), which is the reverse of the
     * #AARRGGBB order used to build the color int.
     */
    private String hexColor; // contains the properly formed hex color including
    // alpha
    private String hexRGB; // contains the properly formed hex without alpha
    private String hexAlpha; // Contains the alpha in 2 hex digits
    private int color; // android accepted color with alpha value
    private int rgbColor;
    private int alpha; // the value in known range of 0 to 255
    /**
     * Private, so parseColor is the only way to get an instance.
     */
    private Color() {
    }

    public static Color parseColor(String colorString) {
        Color color = new Color();
        // These defaults are returned unchanged for empty input. hexColor and color are fully
        // transparent, while alpha is 255 and hexAlpha is "FF".
        color.hexColor = "#00000000";
        color.hexRGB = "#000000";
        color.hexAlpha = "FF";
        color.color = 0x00000000;
        color.rgbColor = 0x0;
        color.alpha = 255;
        if (Utility.isEmpty(colorString))
            return color;
        try {
            // "rgba" and "argb" both contain "rgb", so they must be tested before the
            // three-component branch, or they would land there.
            if (colorString.contains("rgba")) {
                // Takes the text between the first "(" and the following ")" and splits it on
                // commas. Components must be plain integers: parseInt rejects " 0", and the
                // exception leaves the defaults. For example, "rgba(255,0,128,200)" gives hexRGB
                // "#FF0080", alpha 200 and hexAlpha "C8".
                String[] parts = colorString.split("\\(")[1].split("\\)")[0].split(",");
                color.hexRGB = "#".concat(
                        integerToHexString(Integer.parseInt(parts[0]), 2))
                        .concat(integerToHexString(Integer.parseInt(parts[1]),
                                2)).concat(
                                integerToHexString(Integer.parseInt(parts[2]), 2));
                color.alpha = Integer.parseInt(parts[3]);
                color.hexAlpha = integerToHexString(color.alpha, 2);
            } else if (colorString.contains("argb")) {
                String[] parts = colorString.split("\\(")[1].split("\\)")[0].split(",");
                color.hexRGB = "#".concat(
                        integerToHexString(Integer.parseInt(parts[1]), 2))
                        .concat(integerToHexString(Integer.parseInt(parts[2]),
                                2)).concat(
                                integerToHexString(Integer.parseInt(parts[3]), 2));
                color.alpha = Integer.parseInt(parts[0]);
                color.hexAlpha = integerToHexString(color.alpha, 2);
            } else if (colorString.contains("rgb")) {
                // Plain rgb keeps the default alpha of 255 and "FF".
                String[] parts = colorString.split("\\(")[1].split("\\)")[0].split(",");
                color.hexRGB = "#".concat(
                        integerToHexString(Integer.parseInt(parts[0]), 2))
                        .concat(integerToHexString(Integer.parseInt(parts[1]),
                                2)).concat(
                                integerToHexString(Integer.parseInt(parts[2]), 2));
            } else if (colorString.contains("#")) {
                // Nine characters means "#RRGGBBAA" with the alpha last, so "#FF008080" gives
                // alpha 128.
                if (colorString.length() == 9) {
                    color.hexRGB = colorString.substring(0, 7);
                    color.hexAlpha = colorString.substring(7, 9);
                    color.alpha = Integer.parseInt(color.hexAlpha, 16);
                } else {
                    color.hexRGB = colorString;
                }
            } else {
                // Without "#", eight characters are read as RRGGBBAA; anything else just gets "#"
                // prepended.
                if (colorString.length() == 8) {
                    color.hexRGB = "#" + colorString.substring(0, 6);
                    color.hexAlpha = colorString.substring(6, 8);
                    color.alpha = Integer.parseInt(color.hexAlpha, 16);
                } else {
                    color.hexRGB = "#" + colorString;
                }
            }
            color.rgbColor = android.graphics.Color.parseColor(color.hexRGB);
            color.hexColor = color.hexRGB + color.hexAlpha;
            // Android expects the alpha first, so "C8" and "#FF0080" are combined into
            // "#C8FF0080".
            color.color = android.graphics.Color.parseColor(
                    "#" + color.hexAlpha + color.hexRGB.substring(1));
        } catch (Exception e) {
            // Fields set before the failure stay as they are. For example, "#12345" keeps hexRGB
            // "#12345", while rgbColor, hexColor and color keep their defaults.
            e.printStackTrace();
        }
        return color;
    }

    /**
     * Fills an 8-character buffer from the end, low nibble first. The unsigned shift lets negative
     * values stop after eight digits. For example, (200, 2) writes '8' then 'C' and returns "C8",
     * and (5, 2) writes '5' and then a padding '0' to give "05".
     */
    public static String integerToHexString(int i, int minWidth) {
        char[] buf = new char[8];
        int cursor = 8;
        // keeps writing digits (zeros once the value is exhausted) until minWidth is reached
        while (true) {
            buf[--cursor] = HEX_DIGITS[i & 0xF];
            i >>>= 4;
            if (i == 0) {
                int length = 8 - cursor;
                if (length >= minWidth) {
                    return new String(buf, cursor, length);
                }
            }
        }
    }

    public String getHexColor() {
        return hexColor;
    }

    public String getHexRGB() {
        return hexRGB;
    }

    public String getHexAlpha() {
        return hexAlpha;
    }

    public int getColor() {
        return color;
    }

    public int getRgbColor() {
        return rgbColor;
    }

    public int getAlpha() {
        return alpha;
    }

    /**
     * Returns the stored alpha exactly as getAlpha does, with no scaling, so 128 stays 128.
     */
    public int getAlphaPercentage() {
        return this.alpha;
    }
}
