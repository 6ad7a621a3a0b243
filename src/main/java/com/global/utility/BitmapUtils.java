package com.global.utility;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;

import java.io.ByteArrayOutputStream;

/**
 * Resizing and cropping of downloaded or captured photos before they are stored.
 */
public class BitmapUtils {

    /**
     * Decodes the image, scales it down to fit within reqWidth x reqHeight (keeping its aspect
     * ratio; a smaller image keeps its size) and encodes it again in the given format. Bytes that
     * are not an image come back unchanged.
     */
    public static byte[] getCompressedBitmap(byte[] data, Bitmap.CompressFormat format, int reqWidth, int reqHeight) {
        if (data == null || data.length == 0) {
            return data;
        }

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        options.inSampleSize = Utility.calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;

        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
        if (bitmap == null) {
            return data;
        }

        float scale = Math.min((float) reqWidth / bitmap.getWidth(), (float) reqHeight / bitmap.getHeight());
        if (scale < 1) {
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                    Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
        }

        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(format, 100, stream);
        return stream.toByteArray();
    }

    /**
     * Scales the bitmap to size x size and cuts it to a circle; the corners are transparent.
     */
    public static Bitmap getRoundedCroppedBitmap(Bitmap bitmap, int size) {
        Bitmap scaledBitmap = (bitmap.getWidth() != size || bitmap.getHeight() != size)
                ? Bitmap.createScaledBitmap(bitmap, size, size, true) : bitmap;

        Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setDither(true);

        Rect rect = new Rect(0, 0, size, size);
        canvas.drawARGB(0, 0, 0, 0);
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(scaledBitmap, rect, rect, paint);

        return output;
    }
}
