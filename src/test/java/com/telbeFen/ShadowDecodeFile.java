package com.telbeFen;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBitmapFactory;

import java.io.FileInputStream;
import java.io.InputStream;

/**
 * A file's decoding as on a device, which decodes the file's stream: the options get the image's mime type too, which
 * Robolectric's decodeStream fills and its decodeFile leaves null.
 */
@Implements(BitmapFactory.class)
public class ShadowDecodeFile extends ShadowBitmapFactory {
    @Implementation
    protected static Bitmap decodeFile(String pathName, BitmapFactory.Options options) {
        Bitmap bitmap = ShadowBitmapFactory.decodeFile(pathName, options);
        if (options != null) {
            try (InputStream in = new FileInputStream(pathName)) {
                BitmapFactory.Options read = new BitmapFactory.Options();
                BitmapFactory.decodeStream(in, null, read);
                options.outMimeType = read.outMimeType;
            } catch (Exception e) {
                // no file: no mime type, as on a device
            }
        }
        return bitmap;
    }
}
