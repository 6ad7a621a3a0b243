package com.telbeFen.CameraFaceDetection;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import com.google.android.gms.vision.CameraSource;

import java.util.HashSet;
import java.util.Set;

/**
 * View laid over the camera preview that draws the graphics of the detected faces. The face
 * trackers add and remove graphics from the detector's thread, so the set is guarded by a lock and
 * redrawn through postInvalidate. Graphics get their coordinates in preview pixels and are scaled
 * to this view; for the front camera the picture is mirrored.
 */
public class GraphicOverlay extends View {

    private final Object lock = new Object();
    private final Set<Graphic> graphics = new HashSet<>();
    private int previewWidth;
    private int previewHeight;
    private int facing = CameraSource.CAMERA_FACING_BACK;

    /**
     * One item drawn on the overlay; subclasses draw in view coordinates, using the scale and
     * translate helpers to map preview coordinates.
     */
    public static abstract class Graphic {

        private GraphicOverlay overlay;

        public Graphic(GraphicOverlay overlay) {
            this.overlay = overlay;
        }

        public abstract void draw(Canvas canvas);

        public float scaleX(float horizontal) {
            return overlay.previewWidth == 0 ? horizontal : horizontal * overlay.getWidth() / overlay.previewWidth;
        }

        public float scaleY(float vertical) {
            return overlay.previewHeight == 0 ? vertical : vertical * overlay.getHeight() / overlay.previewHeight;
        }

        public float translateX(float x) {
            return overlay.facing == CameraSource.CAMERA_FACING_FRONT ? overlay.getWidth() - scaleX(x) : scaleX(x);
        }

        public float translateY(float y) {
            return scaleY(y);
        }

        public void postInvalidate() {
            overlay.postInvalidate();
        }
    }

    public GraphicOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void add(Graphic graphic) {
        synchronized (lock) {
            graphics.add(graphic);
        }
        postInvalidate();
    }

    public void remove(Graphic graphic) {
        synchronized (lock) {
            graphics.remove(graphic);
        }
        postInvalidate();
    }

    /**
     * Set by CameraSourcePreview once the camera runs, so graphics can be scaled to this view.
     */
    public void setCameraInfo(int previewWidth, int previewHeight, int facing) {
        synchronized (lock) {
            this.previewWidth = previewWidth;
            this.previewHeight = previewHeight;
            this.facing = facing;
        }
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        synchronized (lock) {
            for (Graphic graphic : graphics) {
                graphic.draw(canvas);
            }
        }
    }
}
