package com.telbeFen.Helper;

import android.content.Context;
import android.net.Uri;

import com.global.utility.Utility;

/**
 * Finds the file behind an image picked from the gallery.
 */
public class ImageFilePathFinder {

    /**
     * @return the file path of the picked image, or null when the uri is null.
     */
    public static String getRealPath(Context context, Uri uri) {
        return Utility.getRealPathFromUri(context, uri);
    }
}
