/*
 * Draws a six-slot PIN indicator above a hidden one-pixel edit text that takes the keyboard input.
 * Touching the view focuses that edit text and shows the soft keyboard. Each text change calls
 * invalidate, and onDraw reads the current text length: it draws a filled circle for each entered
 * digit and a short bar for each empty slot. All sizes are fixed dp values, converted to pixels
 * once in the constructor, and onMeasure builds the view's size from them plus padding.
 */
package com.lanvadex.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatEditText;

public class PinView extends FrameLayout {
    /**
     * Focus is requested first, and the keyboard request is posted so that it runs on a later pass
     * of the view's message queue, after focus has been taken.
     */
    public static void showKeyBoard(View pinView) {
        pinView.requestFocus();
        pinView.post(() -> {
            InputMethodManager inputMethodManager = (InputMethodManager)
                    pinView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.showSoftInput(pinView, InputMethodManager.SHOW_FORCED);
        });
    }

    /**
     * Sets both the number of slots drawn and the maximum input length. mDigits copies this value,
     * and the other members use mDigits.
     */
    public static final int PIN_LENGTH = 6;
    private final Paint mPaint;
    private final int mDigitSize;
    private final int mDigitSpacing;
    private final int mRadius;
    private final int mLineHeight;
    private final Rect mLineRect = new Rect();
    /**
     * Only afterTextChanged acts: it redraws, so the circles and bars follow every edit.
     */
    private final TextWatcher mWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            invalidate();
        }
    };
    private final AppCompatEditText mEditText;
    private final int mDigits = PIN_LENGTH;

    public PinView(Context context) {
        this(context, null);
    }

    public PinView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PinView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // At density 2.0 this gives 60 px slots, 20 px gaps, a 20 px radius (a 40 px circle inside
        // a 60 px slot) and a 4 px bar.
        mDigitSize = dpToPixels(context, 30);
        mDigitSpacing = dpToPixels(context, 10);
        mRadius = dpToPixels(context, 10);
        mLineHeight = dpToPixels(context, 2);

        int color = context.getResources().getColor(R.color.colorOnSurface);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(color);

        // Hidden 1x1 edit text that receives the keyboard input
        mEditText = new AppCompatEditText(context);
        mEditText.setCursorVisible(false);
        mEditText.setTextColor(Color.TRANSPARENT);
        mEditText.setBackgroundColor(Color.TRANSPARENT);
        mEditText.setMaxLines(1);
        mEditText.setSingleLine();
        mEditText.addTextChangedListener(mWatcher);
        // Caps the text at mDigits characters, so the edit text holds at most one character per
        // slot.
        mEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(mDigits)});
        mEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
        mEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        addView(mEditText, new FrameLayout.LayoutParams(1, 1));
        // A FrameLayout does not draw itself by default, so onDraw would not run without this
        // call.
        setWillNotDraw(false);
    }

    public static int dpToPixels(Context context, int dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // The result is truncated, not rounded: 3 dp at density 1.5 gives 4.5, which is stored as
        // 4.
        return (int) ((float) dp * density);
    }

    public AppCompatEditText getEditText() {
        return mEditText;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Consuming the press makes the rest of the gesture come to this view. Those later events
        // fall through to the default handling.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            showKeyBoard(mEditText);
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The parent's measure spec is not used for the final size. At density 2.0 with no
        // padding, the width is 6*60 + 5*20 = 460 px and the height is 60 px.
        int width = mDigitSize * mDigits + mDigitSpacing * (mDigits - 1) + getPaddingLeft() + getPaddingRight();
        int height = mDigitSize + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int cy = getPaddingTop() + mDigitSize / 2;
        int start = getPaddingLeft();
        final int offset = mDigitSize / 2;
        // Integer halving centres the bar on cy. With a 4 px line, top is cy-2 and bottom is cy+2;
        // an odd height of 3 gives cy-1 to cy+1.
        mLineRect.top = cy - mLineHeight / 2;
        mLineRect.bottom = cy + mLineHeight / 2;

        final CharSequence text = mEditText.getText();

        // Entered digits are drawn as circles, empty slots as lines
        for (int i = 0; i < mDigits; i++) {
            // Each slot starts one slot-plus-gap further along. At density 2.0, slot 2 starts
            // 2*(60+20) = 160 px after the left padding.
            int left = start + i * (mDigitSize + mDigitSpacing);
            if (i < text.length()) {
                canvas.drawCircle(left + offset, cy, mRadius, mPaint);
            } else {
                mLineRect.left = left;
                mLineRect.right = left + mDigitSize;
                canvas.drawRect(mLineRect, mPaint);
            }
        }
    }
}
