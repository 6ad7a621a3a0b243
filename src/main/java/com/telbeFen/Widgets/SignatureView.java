/*
 * Collects finger strokes into one Path and draws it in black with a 5-pixel stroke that has round
 * caps and joins. A touch down starts a new subpath at the touch point. Move and up events extend
 * the subpath with straight segments. Each handled event requests a redraw. The path is not reset
 * anywhere here, so every stroke since the view was created stays on screen.
 */
package com.telbeFen.Widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Surface the user signs on with a finger. Each stroke is added to one path drawn in black.
 */
public class SignatureView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();

    public SignatureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(5f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawPath(path, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                path.moveTo(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                // Points the system batched since the last event keep the stroke smooth.
                for (int index = 0; index < event.getHistorySize(); index++) {
                    path.lineTo(event.getHistoricalX(index), event.getHistoricalY(index));
                }
                // The current point comes after the batched historical points, which are older.
                path.lineTo(x, y);
                break;
            default:
                // Other actions leave the path unchanged and request no redraw.
                return false;
        }
        invalidate();
        // Returning true for ACTION_DOWN keeps the later move and up events of the gesture coming
        // to this view.
        return true;
    }
}
