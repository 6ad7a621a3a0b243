package com.lanvadex.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;

import java.io.File;

/**
 * The helpers the lanvadex modules (help, pay stub, widgets) use. They are the app's own helpers
 * in com.global.utility.Utility; only the file provider authority is built from the host app's
 * package id, which the modules are given.
 */
public class Utility {

    private Utility() {
    }

    public static boolean isEmpty(final String value) {
        return com.global.utility.Utility.isEmpty(value);
    }

    public static boolean isNetworkAvailable(final Context context) {
        return com.global.utility.Utility.isNetworkAvailable(context);
    }

    public static boolean isTablet(final FragmentActivity activity) {
        return com.global.utility.Utility.isTablet(activity);
    }

    public static int dipToPixels(final Context context, final int dipValue) {
        return com.global.utility.Utility.dipToPixels(context, dipValue);
    }

    public static void hideSoftKeyboard(final Context context, final android.os.IBinder token) {
        com.global.utility.Utility.hideSoftKeyboard(context, token);
    }

    public static String getOSCodeName() {
        return com.global.utility.Utility.getOSCodeName();
    }

    public static Bitmap captureActivity(final FragmentActivity activity) {
        return com.global.utility.Utility.captureActivity(activity);
    }

    /**
     * Saves the bitmap as a PNG in the cache directory.
     *
     * @return a file Uri whose encoded path is the saved file's path, or null for a null bitmap.
     */
    public static Uri getImageFileUri(final Context context, final Bitmap bitmap) {
        return com.global.utility.Utility.getHelpFileUri(context, bitmap);
    }

    public static void loadImageInView(final Context context, final String source, final AppCompatImageView target) {
        com.global.utility.Utility.loadImageInView(context, source, target);
    }

    /**
     * The file must lie under a path configured for the "packageId.fileprovider" authority.
     */
    public static Uri getUriForFile(final Context context, final String packageId, final File file) {
        return FileProvider.getUriForFile(context, packageId + ".fileprovider", file);
    }

    /**
     * Opens the file with an app chosen by the user, through the host app's file provider.
     */
    public static void launchOpenWithPicker(final Context context, final String packageId, final String filePath) {
        String extension = filePath.substring(filePath.lastIndexOf('.') + 1);
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(getUriForFile(context, packageId, new File(filePath)), mimeType);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            context.startActivity(intent);
        }
        catch (ActivityNotFoundException e) {
            Toast.makeText(context, "No handler for this type of file.", Toast.LENGTH_LONG).show();
        }
    }
}
