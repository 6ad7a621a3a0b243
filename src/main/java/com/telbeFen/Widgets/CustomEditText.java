/*
 * Compound input field built from an edit text, a hint text view behind it, and left and right
 * image views. XML attributes set the background, icons, hint, input type, an optional custom
 * password mask, initial text, size and colors. Focus and text changes of the inner edit text, and
 * taps on the right image, go to this widget's own listeners with the widget as source. setError
 * stores a message and switches the right image's tint between its default and red.
 */
package com.telbeFen.Widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.IBinder;
import android.text.Editable;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.global.utility.TextWatcherEx;
import com.global.utility.Utility;
import com.telbeFen.R;

public class CustomEditText extends LinearLayout implements View.OnClickListener, View.OnFocusChangeListener, com.global.utility.OnTextChangedListener {

    public static final String CLASS_TAG = "CustomEditText";

    private View rootView;

    private AppCompatEditText editTextView;
    private AppCompatTextView hintTextView;

    private AppCompatImageView leftDrawable;
    private AppCompatImageView rightDrawable;
    /**
     * Only stored and returned; its one visible effect is the right image's tint.
     */
    private String error;

    private OnDrawableClickListener drawableClickListener;
    private OnTextChangedListener onTextChangedListener;

    /**
     * When true, the background hint view is shown and mirrors the typed text plus a suffix.
     */
    private boolean showHintInBackGround;
    /**
     * Held here instead of on the layout, so the layout's own focus changes are not reported; see
     * onFocusChange.
     */
    private View.OnFocusChangeListener onFocusChangeListener;

    public CustomEditText(Context context) {
        super(context);
        initView(context);
    }

    public CustomEditText(Context context, AttributeSet attrs) {

        super(context, attrs);
        initView(context);

        @SuppressLint("Recycle") TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.CustomEditText);

        // Indexes here address entries of R.styleable.CustomEditText. Without the flag the hint
        // view stays INVISIBLE, which still keeps its space in the layout.
        showHintInBackGround = attributes.getBoolean(11, false);

        hintTextView.setVisibility(showHintInBackGround ? View.VISIBLE : View.INVISIBLE);

        Drawable drawable = attributes.getDrawable(3);
        rootView.setBackgroundDrawable(drawable);

        drawable = attributes.getDrawable(8);
        leftDrawable.setImageDrawable(drawable);

        drawable = attributes.getDrawable(10);
        rightDrawable.setImageDrawable(drawable);

        String hint = attributes.getString(5);
        editTextView.setHint(hint);

        // The default 0 equals InputType.TYPE_NULL.
        int inputType = attributes.getInt(6, 0);

        editTextView.setInputType(inputType);

        // password input types get the custom mask character
        switch (inputType) {
            // Each case pairs the input class with its password variation. For example, 129 (text
            // class 1 plus password variation 128) matches TYPE_TEXT_VARIATION_PASSWORD.
            case InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD:
            case InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD:
            case InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD:
                // Only the first character of the attribute is used; an empty or missing value
                // keeps the standard mask.
                String passwordCharacter = attributes.getString(9);
                if (!Utility.isEmpty(passwordCharacter)) {
                    editTextView.setTransformationMethod(new PasswordTransformationMethodEx(passwordCharacter.charAt(0)));
                }
                break;
        }

        String editTextText = attributes.getString(4);
        editTextView.setText(editTextText);

        // The 18sp default is converted to pixels, and the same pixel size goes to the hint view
        // so both texts render at one size.
        float editTextSize = attributes.getDimension(0, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, context.getResources().getDisplayMetrics()));
        editTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, editTextSize);
        hintTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, editTextSize);

        int textColor = attributes.getColor(1, context.getResources().getColor(android.R.color.black));
        editTextView.setTextColor(textColor);

        int hintColor = attributes.getColor(2, context.getResources().getColor(android.R.color.darker_gray));
        editTextView.setHintTextColor(hintColor);
        hintTextView.setTextColor(hintColor);

        attributes.recycle();

    }

    public void setOnTextChangedListener(OnTextChangedListener textChangedListener) {
        onTextChangedListener = textChangedListener;
    }

    public void setDrawableClickListener(OnDrawableClickListener drawableClickListener) {
        this.drawableClickListener = drawableClickListener;
    }

    @Override
    public void setOnFocusChangeListener(View.OnFocusChangeListener focusChangeListener) {
        this.onFocusChangeListener = focusChangeListener;
    }

    private void initView(Context context) {

        rootView = inflate(context, R.layout.custom_edit_text_view, this);

        hintTextView = rootView.findViewById(R.id.background_hint_text_view);

        editTextView = rootView.findViewById(R.id.edit_text_view);
        editTextView.addTextChangedListener(new TextWatcherEx(editTextView, this));
        editTextView.setOnFocusChangeListener(this);

        leftDrawable = rootView.findViewById(R.id.left_drawable);

        rightDrawable = rootView.findViewById(R.id.right_drawable);
        rightDrawable.setOnClickListener(this);
        // Default tint for the right image; setError switches it to red and back.
        rightDrawable.setColorFilter(Color.rgb(255, 165, 5));

    }

    @Override
    public void onClick(View view) {
        if (drawableClickListener != null) {
            // Dispatches by the clicked view's id, passing this widget as the argument.
            if (view.getId() == R.id.left_drawable) {
                drawableClickListener.onLeftDrawableClick(this);
            } else if (view.getId() == R.id.right_drawable) {
                drawableClickListener.onRightDrawableClick(this);
            }
        }
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (onFocusChangeListener != null) {
            onFocusChangeListener.onFocusChange(this, hasFocus);
        }
    }

    @Override
    public void onTextChanged(AppCompatEditText editText, CharSequence charSequence, int start, int before, int count) {

        // Forwarded first, with this widget as source, before the background hint is updated.
        if (onTextChangedListener != null) {
            onTextChangedListener.onTextChanged(this, charSequence, start, before, count);
        }

        if (showHintInBackGround) {

            String text = charSequence.toString();

            // Empty text clears the hint. Otherwise the hint shows the text plus a fixed suffix,
            // and when the text already ends in a dot the suffix's leading dot is dropped, so
            // "abc" and "abc." both end in exactly one dot before the suffix.
            if (text.length() == 0) {
                hintTextView.setText("");
            } else {
                if (text.charAt(text.length() - 1) == '.') {
                    hintTextView.setText(text.concat("company.example"));
                } else {
                    hintTextView.setText(text.concat(".company.example"));
                }
            }

        }

    }

    @Override
    public void clearFocus() {
        // Also clears the inner field, since it holds the real focus.
        super.clearFocus();
        editTextView.clearFocus();
    }

    @Override
    public IBinder getWindowToken() {
        // Callers get the inner edit text's token rather than the container's.
        return editTextView.getWindowToken();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        editTextView.setEnabled(enabled);
    }

    @Override
    public void setOnKeyListener(View.OnKeyListener onKeyListener) {
        super.setOnKeyListener(onKeyListener);
        // Key events arrive at the inner edit text, so the listener is set on both.
        editTextView.setOnKeyListener(onKeyListener);
    }

    /**
     * Masks every character with mPasswordCharacter; the no-argument constructor falls back to
     * '*'.
     */
    private class PasswordTransformationMethodEx extends PasswordTransformationMethod {

        private char mPasswordCharacter;

        @SuppressWarnings("unused")
        public PasswordTransformationMethodEx() {
            mPasswordCharacter = '*';
        }

        public PasswordTransformationMethodEx(char passwordCharacter) {
            mPasswordCharacter = passwordCharacter;
        }

        @Override
        public CharSequence getTransformation(CharSequence source, View view) {
            return new PasswordCharSequence(source);
        }

        private class PasswordCharSequence implements CharSequence {

            private CharSequence mSource;

            PasswordCharSequence(CharSequence source) {
                mSource = source;
            }

            @Override
            public char charAt(int index) {
                // Returns the same mask for any index, while the length stays equal to the source,
                // so cursor and selection offsets still match the real text.
                return mPasswordCharacter;
            }

            @Override
            public int length() {
                return mSource.length();
            }

            @Override
            public CharSequence subSequence(int start, int end) {
                // Sub-ranges stay masked because the source's sub-sequence is wrapped again.
                return new PasswordCharSequence(mSource.subSequence(start, end));
            }


        }

    }

    public String getText() {
        Editable text = editTextView.getText();
        // Returns an empty string instead of null when the editor has no text.
        return text == null ? "" : text.toString();
    }

    public void setText(String text) {
        editTextView.setText(text);
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
        // An empty error restores the default tint; anything else tints the right image pure red.
        if (Utility.isEmpty(error)) {
            rightDrawable.setColorFilter(Color.rgb(255, 165, 5));
        } else {
            rightDrawable.setColorFilter(Color.rgb(255, 0, 0));
        }
    }

    /**
     * Follows the same tint rule as setError(String).
     */
    public void setError(String error, Drawable drawable) {
        this.error = error;
        if (Utility.isEmpty(error)) {
            rightDrawable.setColorFilter(Color.rgb(255, 165, 5));
        } else {
            rightDrawable.setColorFilter(Color.rgb(255, 0, 0));
        }
    }

    public interface OnDrawableClickListener {
        void onLeftDrawableClick(CustomEditText customEditTextWidget);

        void onRightDrawableClick(CustomEditText customEditTextWidget);
    }

    public interface OnTextChangedListener {
        void onTextChanged(CustomEditText editText, CharSequence charSequence, int start, int before, int count);
    }

}
