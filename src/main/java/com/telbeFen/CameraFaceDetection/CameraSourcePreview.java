/*
 * Starts the camera only after two things have happened: start was called and the surface was
 * created. The two flags are set from start and from the surface callback, in either order. Each
 * side then calls startIfReady, and whichever arrives second actually starts the camera. Once the
 * camera runs, the overlay is told the preview size in screen orientation.
 */
package com.telbeFen.CameraFaceDetection;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import com.google.android.gms.common.images.Size;
import com.google.android.gms.vision.CameraSource;

import java.io.IOException;

/**
 * Shows the camera source's preview on a surface filling this view. The camera starts once both
 * start has been called and the surface exists, whichever comes last; the overlay then learns the
 * preview size so the face graphics line up with the picture.
 */
public class CameraSourcePreview extends ViewGroup {

    private static final String CLASS_TAG = "CameraSourcePreview";

    private SurfaceView surfaceView;
    /**
     * Cleared once the camera has started, so a later surfaceCreated does not restart it unless
     * start is called again.
     */
    private boolean startRequested;
    private boolean surfaceAvailable;
    private CameraSource cameraSource;
    private GraphicOverlay overlay;

    public CameraSourcePreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(new SurfaceCallback());
        addView(surfaceView);
    }

    /**
     * A null camera source only stores nulls and requests nothing.
     */
    public void start(CameraSource cameraSource, GraphicOverlay overlay) throws IOException {
        this.overlay = overlay;
        this.cameraSource = cameraSource;
        if (cameraSource != null) {
            startRequested = true;
            startIfReady();
        }
    }

    public void stop() {
        if (cameraSource != null) {
            cameraSource.stop();
        }
    }

    @SuppressWarnings("MissingPermission")
    private void startIfReady() throws IOException {
        if (startRequested && surfaceAvailable) {
            cameraSource.start(surfaceView.getHolder());
            if (overlay != null) {
                Size size = cameraSource.getPreviewSize();
                if (size != null) {
                    // For example, in portrait a 1280x720 preview gives the overlay 720 by 1280,
                    // and in landscape 1280 by 720.
                    int min = Math.min(size.getWidth(), size.getHeight());
                    int max = Math.max(size.getWidth(), size.getHeight());
                    if (getContext().getResources().getConfiguration().orientation
                            == Configuration.ORIENTATION_PORTRAIT) {
                        overlay.setCameraInfo(min, max, cameraSource.getCameraFacing());
                    } else {
                        overlay.setCameraInfo(max, min, cameraSource.getCameraFacing());
                    }
                }
            }
            // This is reached only if cameraSource.start did not throw. After an IOException the
            // request stays pending, so the next surfaceCreated tries again.
            startRequested = false;
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        for (int index = 0; index < getChildCount(); index++) {
            // Each child, here only the surface view, fills the whole view.
            getChildAt(index).layout(0, 0, right - left, bottom - top);
        }
    }

    private class SurfaceCallback implements SurfaceHolder.Callback {

        @Override
        public void surfaceCreated(SurfaceHolder surface) {
            surfaceAvailable = true;
            try {
                startIfReady();
            } catch (IOException e) {
                // The surface callback cannot throw a checked exception, so the failure is only
                // logged.
                Log.e(CLASS_TAG, "Could not start camera source.", e);
            }
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder surface) {
            // The camera is not stopped here; only the flag changes.
            surfaceAvailable = false;
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        }
    }
}
