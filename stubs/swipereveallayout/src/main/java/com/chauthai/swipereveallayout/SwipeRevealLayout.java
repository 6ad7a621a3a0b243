/*
 * Stand-in for com.chauthai.swipereveallayout.SwipeRevealLayout (swipe-reveal-layout), which no
 * served repository has. Written from this app's calls only: a list row whose front view slides
 * left to show the actions behind it.
 */
package com.chauthai.swipereveallayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

/**
 * Holds two children: the first is the action view, pinned to the right edge; the second is the
 * front view, which is dragged left by up to the action view's width. Released past half way it
 * opens, otherwise it closes.
 */
public class SwipeRevealLayout extends FrameLayout {

    public interface SwipeListener {
        void onClosed(SwipeRevealLayout view);

        void onOpened(SwipeRevealLayout view);

        /**
         * @param slideOffset 0 when closed, 1 when fully open
         */
        void onSlide(SwipeRevealLayout view, float slideOffset);
    }

    /**
     * Told by the layout when it has settled open or closed; used by ViewBinderHelper.
     */
    interface StateChangeListener {
        void onStateChanged(SwipeRevealLayout view, boolean opened);
    }

    private final ViewDragHelper dragHelper;
    private SwipeListener swipeListener;
    private StateChangeListener stateChangeListener;
    private boolean lockDrag;
    private boolean opened;
    /**
     * Left offset of the front view, kept across layout passes.
     */
    private int mainOffset;

    public SwipeRevealLayout(Context context) {
        this(context, null);
    }

    /**
     * Only the standard view attributes reach the parent here. This stub reads none of the
     * library's own XML attributes, such as the drag edge or mode, so the front view always slides
     * left.
     */
    public SwipeRevealLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        dragHelper = ViewDragHelper.create(this, 1.0f, new DragCallback());
    }

    public void setSwipeListener(SwipeListener swipeListener) {
        this.swipeListener = swipeListener;
    }

    void setStateChangeListener(StateChangeListener stateChangeListener) {
        this.stateChangeListener = stateChangeListener;
    }

    void setLockDrag(boolean lockDrag) {
        this.lockDrag = lockDrag;
    }

    boolean isOpened() {
        return opened;
    }

    void open(boolean animation) {
        moveTo(-getSecondaryView().getWidth(), animation);
    }

    void close(boolean animation) {
        moveTo(0, animation);
    }

    private View getMainView() {
        return getChildAt(getChildCount() - 1);
    }

    private View getSecondaryView() {
        return getChildAt(0);
    }

    private void moveTo(int left, boolean animation) {
        View mainView = getMainView();
        if (mainView == null) {
            return;
        }
        if (animation && dragHelper.smoothSlideViewTo(mainView, left, mainView.getTop())) {
            ViewCompat.postInvalidateOnAnimation(this);
        } else {
            dragHelper.abort();
            mainView.offsetLeftAndRight(left - mainView.getLeft());
            mainOffset = left;
            onSettled();
        }
    }

    private void onSettled() {
        boolean nowOpened = mainOffset != 0;
        if (nowOpened == opened) {
            return;
        }
        opened = nowOpened;
        if (stateChangeListener != null) {
            stateChangeListener.onStateChanged(this, opened);
        }
        if (swipeListener != null) {
            if (opened) {
                swipeListener.onOpened(this);
            } else {
                swipeListener.onClosed(this);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        View secondaryView = getSecondaryView();
        View mainView = getMainView();
        if (secondaryView == null || mainView == null || secondaryView == mainView) {
            return;
        }
        int secondaryRight = right - left - getPaddingRight();
        secondaryView.layout(secondaryRight - secondaryView.getMeasuredWidth(), secondaryView.getTop(),
                secondaryRight, secondaryView.getBottom());
        mainView.offsetLeftAndRight(mainOffset);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return !lockDrag && dragHelper.shouldInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!lockDrag) {
            dragHelper.processTouchEvent(event);
        }
        return true;
    }

    @Override
    public void computeScroll() {
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    private class DragCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            return !lockDrag && child == getMainView() && getChildCount() > 1;
        }

        @Override
        public void onViewCaptured(View capturedChild, int activePointerId) {
            // The list must not take the gesture over while the row is dragged sideways.
            if (getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            return getSecondaryView().getWidth();
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            return Math.max(-getSecondaryView().getWidth(), Math.min(0, left));
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            mainOffset = left;
            int range = getSecondaryView().getWidth();
            if (swipeListener != null && range > 0) {
                swipeListener.onSlide(SwipeRevealLayout.this, -left / (float) range);
            }
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            int range = getSecondaryView().getWidth();
            // xvel and yvel are ignored, so only the position at release decides, while the
            // library also opens or closes on a fast enough fling. With a range of 200, the row
            // opens only when left is below -100.
            int target = releasedChild.getLeft() < -range / 2 ? -range : 0;
            if (dragHelper.settleCapturedViewAt(target, releasedChild.getTop())) {
                ViewCompat.postInvalidateOnAnimation(SwipeRevealLayout.this);
            }
        }

        @Override
        public void onViewDragStateChanged(int state) {
            if (state == ViewDragHelper.STATE_IDLE) {
                onSettled();
            }
        }
    }
}
