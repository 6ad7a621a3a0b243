/*
 * Keeps the latest Face handed in by updateFace and, each time the overlay redraws, draws a green
 * rectangle around it with an "id: n" label from setId just above its top-left corner, mapping
 * preview coordinates to the view through the overlay's scale and translate helpers.
 */
package com.telbeFen.CameraFaceDetection;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;

import com.google.android.gms.vision.face.Face;

/**
 * Draws a box around one tracked face, with the tracker's face id above it.
 */
class FaceGraphic extends GraphicOverlay.Graphic {

    private static final float BOX_STROKE_WIDTH = 5.0f;
    private static final float ID_TEXT_SIZE = 40.0f;

    private final Paint boxPaint;
    private final Paint idPaint;
    private volatile Face face;
    private int faceId;

    FaceGraphic(GraphicOverlay overlay) {
        super(overlay);
        boxPaint = new Paint();
        boxPaint.setColor(Color.GREEN);
        boxPaint.setStyle(Paint.Style.STROKE);
        boxPaint.setStrokeWidth(BOX_STROKE_WIDTH);
        idPaint = new Paint();
        idPaint.setColor(Color.GREEN);
        idPaint.setTextSize(ID_TEXT_SIZE);
    }

    void setId(int id) {
        faceId = id;
    }

    /**
     * Takes the face's latest position and redraws the overlay.
     */
    void updateFace(Face face) {
        this.face = face;
        postInvalidate();
    }

    @Override
    public void draw(Canvas canvas) {
        // The field is read once into a local so that a face replaced by updateFace during the
        // draw can't mix two positions; null means no face has arrived yet, so nothing is drawn.
        Face currentFace = face;
        if (currentFace == null) {
            return;
        }
        PointF position = currentFace.getPosition();
        // The box is built from its center so a mirrored front-camera picture stays symmetric;
        // example, back camera, preview 640 wide, view 1280: x 100 and width 200 give center 200,
        // mapped to 400, and half width 200, so the box spans 200 to 600.
        float centerX = translateX(position.x + currentFace.getWidth() / 2);
        float centerY = translateY(position.y + currentFace.getHeight() / 2);
        float halfWidth = scaleX(currentFace.getWidth() / 2);
        float halfHeight = scaleY(currentFace.getHeight() / 2);
        canvas.drawRect(centerX - halfWidth, centerY - halfHeight, centerX + halfWidth, centerY + halfHeight, boxPaint);
        canvas.drawText("id: " + faceId, centerX - halfWidth, centerY - halfHeight - BOX_STROKE_WIDTH, idPaint);
    }
}
