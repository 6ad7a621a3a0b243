package com.telbeFen.Widgets;

import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.appcompat.widget.AppCompatTextView;

import com.global.utility.Utility;
import com.telbeFen.Helper.RemotePayrollHelper;

/**
 * Shared list adapter base. Rows pass their views to setCustomFont, which applies the optional
 * custom font the same way BaseActivity does.
 */
public abstract class BaseAdapterEx extends BaseAdapter {

    protected void setCustomFont(View view) {
        if (view != null) {
            if (RemotePayrollHelper.getInstance().isUseCustomFont()) {
                applyCustomFont(view);
            }
        }
    }

    /**
     * Only AppCompatTextView leaves receive the font.
     */
    private void applyCustomFont(View view) {
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            for (int index = 0; index < viewGroup.getChildCount(); ++index) {
                applyCustomFont(viewGroup.getChildAt(index));
            }
        } else if (view instanceof AppCompatTextView) {
            Typeface customFont = RemotePayrollHelper.getInstance().getCustomFont();
            Utility.setTypeface((AppCompatTextView) view, customFont);
        }
    }
}
