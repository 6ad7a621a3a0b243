/*
 * Text view that is its own touch listener. It tracks a one-finger drag from down to up and
 * classifies the line from start to release as one of four swipes, telling the OnSwipeListener
 * whether it means next or previous. A release that moved under 3 px on both axes calls
 * performClick. A second finger resets the mode, so the release that follows reports no swipe.
 * mode and touchStart carry state from one event to the next.
 */
package com.telbeFen.Widgets;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.global.utility.LogUtility;

/**
 * SwipeTextView.
 */
public class SwipeTextView extends AppCompatTextView implements View.OnTouchListener {

    private static final int NONE = 0;
    private static final int DRAG = 1;
    private static final int ZOOM = 2;
    private static final int CLICK = 3;
    /**
     * DRAG only between a single-finger down and the release; any pointer down or up sets NONE.
     */
    private int mode = NONE;
    // Touch positions used for swipe detection
    private PointF touchStart = new PointF();
    private PointF touchLast = new PointF();
    private SwipeTextView.OnSwipeListener onSwipeListener;

    /**
     * isNext is true for right-to-left and bottom-to-top swipes, false for left-to-right and
     * top-to-bottom.
     */
    public interface OnSwipeListener {
        void onSwipe(View v, boolean isNext);
    }

    public SwipeTextView(Context context) {
        super(context);
        this.onConstructInitialize(context);
    }

    public SwipeTextView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        this.onConstructInitialize(context);
    }

    public SwipeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.onConstructInitialize(context);
    }

    public void setOnSwipeListener(SwipeTextView.OnSwipeListener onSwipeListener) {
        this.onSwipeListener = onSwipeListener;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // Coordinates are relative to this view.
        PointF touchCurrent = new PointF(event.getX(), event.getY());
        SWIPE_GESTURE swipeGesture = SWIPE_GESTURE.UNKNOWN;
        int mouseOffsetX = 0;
        int mouseOffsetY = 0;
        // Click tolerance in pixels on each axis.
        int maxClickOffsetError = 3;

        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN:
                this.touchLast.set(event.getX(), event.getY());
                this.touchStart.set(this.touchLast);
                mode = DRAG;
                break;

            case MotionEvent.ACTION_MOVE:

                if (mode == DRAG) {
                    this.touchLast.set(touchCurrent.x, touchCurrent.y);
                }

                break;

            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_2_DOWN:
                // A second finger restarts the start point and clears DRAG, so lifting fingers
                // afterwards cannot produce a swipe.
                this.touchLast.set(event.getX(), event.getY());
                this.touchStart.set(this.touchLast);
                mode = NONE;
                break;

            case MotionEvent.ACTION_UP:

                // A swipe is reported only if a listener is set and the drag was not interrupted
                // by another pointer.
                if (mode == DRAG && this.onSwipeListener != null) {

                    swipeGesture = this.getSwipeGesture(this.touchStart.x, this.touchStart.y, touchCurrent.x, touchCurrent.y);

                    switch (swipeGesture) {

                        case LEFT_TO_RIGHT:
                            this.onSwipeListener.onSwipe(this, false);
                            LogUtility.printErrorMessage("Left To Right Swipe - Previous Object");
                            break;

                        case TOP_TO_BOTTOM:
                            this.onSwipeListener.onSwipe(this, false);
                            LogUtility.printErrorMessage("Top To Bottom Swipe - Previous Object");
                            break;

                        case RIGHT_TO_LEFT:
                            this.onSwipeListener.onSwipe(this, true);
                            LogUtility.printErrorMessage("Right To Left Swipe - Next Object");
                            break;

                        case BOTTOM_TO_TOP:
                            this.onSwipeListener.onSwipe(this, true);
                            LogUtility.printErrorMessage("Bottom To Top Swipe - Next Object");
                            break;

                        default:
                            LogUtility.printErrorMessage("UnKnown Swipe");
                            break;
                    }
                }

                mode = NONE;

                // Checked after any swipe, whatever the mode. Both offsets under 3 means a
                // distance under 50, so one release never counts as both swipe and click.
                mouseOffsetX = (int) Math.abs(touchCurrent.x - this.touchStart.x);
                mouseOffsetY = (int) Math.abs(touchCurrent.y - this.touchStart.y);

                /* Treat a barely moved touch as a click */
                if (mouseOffsetX < maxClickOffsetError && mouseOffsetY < maxClickOffsetError) {
                    this.performClick();
                }

                break;

            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_POINTER_2_UP:
                mode = NONE;
                break;
        }

        this.invalidate();

        // Consuming every event keeps the view's own touch handling from running, so performClick
        // above is the only click path.
        return true;
    }

    private void onConstructInitialize(Context context) {
        super.setClickable(true);
        this.setOnTouchListener(this);
    }

    private SWIPE_GESTURE getSwipeGesture(float startX, float startY, float endX, float endY) {

        // Start minus end, so a move to the right gives a negative offsetX and a move down gives a
        // negative offsetY.
        float offsetX = startX - endX;
        float offsetY = startY - endY;
        double distance = Math.hypot(offsetX, offsetY);
        double deltaX = 0;
        double deltaY = 0;
        double angle = 0.0;
        // Swipes shorter than 50 px in straight-line distance return UNKNOWN.
        int minimumSwipeLength = 50;

        if (distance < minimumSwipeLength) {
            LogUtility.printErrorMessage("Swipe Length is Less Than " + minimumSwipeLength);
            return SWIPE_GESTURE.UNKNOWN;
        }

        // The angle is taken of (startY - endY, endX - startX), so screen-up is positive. A 100 px
        // move right gives 0, down gives -90, up gives 90, and left gives 180.
        deltaX = offsetX;
        deltaY = offsetY;

        // 1 degree = 0.01745329251 radians
        angle = Math.toDegrees(Math.atan2(deltaY, -1 * (float) deltaX));

        // Exactly 45 maps to LEFT_TO_RIGHT, 135 to RIGHT_TO_LEFT and -135 to TOP_TO_BOTTOM.
        // Exactly -45 matches no branch and returns UNKNOWN.
        if (angle > -45 && angle <= 45) {
            // Left To Right Swipe Gesture
            return SWIPE_GESTURE.LEFT_TO_RIGHT;

        } else if (angle < -45 && angle >= -135) {
            // Top To Bottom Swipe Gesture
            return SWIPE_GESTURE.TOP_TO_BOTTOM;

        } else if ((angle >= 135 && angle <= 180) || (angle < -135 && angle >= -180)) {
            // Right To Left Swipe Gesture
            return SWIPE_GESTURE.RIGHT_TO_LEFT;

        } else if (angle > 45 && angle <= 135) {
            // Bottom To Top Swipe Gesture
            return SWIPE_GESTURE.BOTTOM_TO_TOP;
        }

        return SWIPE_GESTURE.UNKNOWN;
    }

    private enum SWIPE_GESTURE {
        UNKNOWN, LEFT_TO_RIGHT, TOP_TO_BOTTOM, RIGHT_TO_LEFT, BOTTOM_TO_TOP
    }
}
