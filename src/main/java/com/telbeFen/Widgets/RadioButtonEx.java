/*
 * Radio button whose two-argument constructor uses the theme's radioButtonStyle attribute as its
 * default style; the other constructors pass their arguments through unchanged.
 */
package com.telbeFen.Widgets;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRadioButton;

import com.telbeFen.R;

/**
 * RadioButtonEx
 */
public class RadioButtonEx extends AppCompatRadioButton {

    //region Initialization
    public RadioButtonEx(Context context) {
        super(context);
    }
    public RadioButtonEx(Context context, AttributeSet attrs) {
        super(context, attrs, R.attr.radioButtonStyle);
    }
    public RadioButtonEx(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    //endregion
}
