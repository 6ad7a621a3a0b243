/*
 * A ContentProvider registered under MediaStore's authority that serves images kept in a static
 * list. add registers a file and returns an Images URI whose id is the file's 1-based place in the
 * list. query builds cursor rows from that list, and openFile opens the file read-only. The list
 * and the application it belongs to are static, and add resets both when Robolectric supplies a
 * new application. Writes are refused: insert returns null and delete and update change nothing.
 */
package com.telbeFen;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the device's media store under Robolectric, which has none: the images put on the device, each
 * listed by id, path (DATA) and date and opened for reading under MediaStore's authority, as galleries read them.
 */
public class DeviceMediaStore extends ContentProvider {
    private static final List<File> images = new ArrayList<>();
    private static Application device;

    /** Puts the image on the device and returns its media store Uri. */
    public static Uri add(File image) {
        // A different application means a new test, so the list is cleared and the provider
        // registered again, and ids start again at 1.
        if (device != RuntimeEnvironment.getApplication()) {
            images.clear();
            device = RuntimeEnvironment.getApplication();
            Robolectric.setupContentProvider(DeviceMediaStore.class, MediaStore.AUTHORITY);
        }
        images.add(image.getAbsoluteFile());
        // The id is the list size after adding: the first image gets 1, the second 2.
        return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, images.size());
    }

    private static File image(Uri uri) {
        int id = Integer.parseInt(uri.getLastPathSegment());
        // Ids outside 1 to size give null, which openFile turns into FileNotFoundException.
        return id >= 1 && id <= images.size() ? images.get(id - 1) : null;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        if (projection == null) projection = new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA};
        MatrixCursor cursor = new MatrixCursor(projection);
        // A URI that ends in digits selects one image; the collection URI lists them all.
        boolean one = uri.getLastPathSegment().matches("\\d+");
        for (int id = 1; id <= images.size(); id++) {
            if (one && id != Integer.parseInt(uri.getLastPathSegment())) continue;
            File file = images.get(id - 1);
            Object[] row = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                // A column other than _ID and DATA, for example a date column, gets the file's
                // last-modified time.
                row[i] = projection[i].equals(MediaStore.Images.Media._ID) ? (Object) (long) id
                        : projection[i].equals(MediaStore.Images.Media.DATA) ? file.getPath() : (Object) file.lastModified();
            }
            cursor.addRow(row);
        }
        return cursor;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        File file = image(uri);
        if (file == null) throw new FileNotFoundException(uri.toString());
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override
    public String getType(Uri uri) {
        return "image/*";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
