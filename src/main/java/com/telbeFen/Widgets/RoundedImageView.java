/*
 * Draws a bitmap clipped to the oval inscribed in its bounds. The constructor sets the bitmap once
 * as a clamped shader on an anti-aliased paint. Each draw fills the bounds' oval with that paint,
 * so the image shows only inside the oval. Square bounds give a circle. The bitmap's own width and
 * height are reported as the intrinsic size.
 */
package com.telbeFen.Widgets;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

/**
 * Drawable that shows a bitmap clipped to the oval of its bounds, a circle for a square image. Used
 * for employee and equipment photos.
 */
public class RoundedImageView extends Drawable {

    private final Bitmap bitmap;
    private final Paint paint;
    private final RectF rect = new RectF();

    public RoundedImageView(Bitmap bitmap) {
        this.bitmap = bitmap;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setDither(true);
        // The shader is not scaled to the bounds. CLAMP repeats the edge pixels wherever the oval
        // reaches past the bitmap.
        paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
    }

    @Override
    public void draw(Canvas canvas) {
        // The one rect is reused on every draw and refilled from the current bounds, so a change
        // of bounds takes effect on the next draw.
        rect.set(getBounds());
        canvas.drawOval(rect, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        // A redraw is requested only when the alpha really changes.
        if (paint.getAlpha() != alpha) {
            paint.setAlpha(alpha);
            invalidateSelf();
        }
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Everything outside the oval stays transparent, so the drawable is never fully opaque.
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public int getIntrinsicWidth() {
        return bitmap.getWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return bitmap.getHeight();
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
