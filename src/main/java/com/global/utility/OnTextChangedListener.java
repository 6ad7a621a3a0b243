/*
 * Text-change callback with TextWatcher's arguments plus the source edit text.
 */
package com.global.utility;

import androidx.appcompat.widget.AppCompatEditText;

public interface OnTextChangedListener {
    void onTextChanged(AppCompatEditText editText, CharSequence s, int start, int before, int count);
}
