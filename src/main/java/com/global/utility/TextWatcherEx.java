/*
 * Adapts the platform TextWatcher to OnTextChangedListener and forwards only the in-change
 * callback, together with the edit text given at construction. The before and after callbacks do
 * nothing.
 */
package com.global.utility;

import android.text.Editable;
import android.text.TextWatcher;

import androidx.appcompat.widget.AppCompatEditText;

public class TextWatcherEx implements TextWatcher {

    private OnTextChangedListener onTextChangedListener;
    private AppCompatEditText editText;

    public TextWatcherEx(AppCompatEditText editText, OnTextChangedListener onTextChangedListener) {
        this.editText = editText;
        this.onTextChangedListener = onTextChangedListener;
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // With a null listener, changes are ignored.
        if (this.onTextChangedListener != null)
            this.onTextChangedListener.onTextChanged(this.editText, s, start, before, count);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }
}
