/*
 * Shows a small dialog with sort-by-code, sort-by-name and cancel buttons, and reports the choice
 * to its caller as a boolean result. On tablets the dialog window is shifted by the offsets and
 * gravity given beforehand through the setters; on other devices it is centred.
 */
package com.telbeFen.Generic;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.appcompat.widget.AppCompatButton;

import com.telbeFen.R;
import com.telbeFen.Widgets.BaseActivity;
import com.telbeFen.Widgets.DialogFragmentEx;

public class SortOptionFragment extends DialogFragmentEx {

    private int gravity;
    /**
     * Both offsets are added to the window's current position in onCreateView, on tablets only, so
     * they must be set before the view is created.
     */
    private int yPosition;
    private int xPosition;
    public static final String CLASS_TAG = "SortOptionFragment";

    public void setX(int xPos) {
        xPosition = xPos;
    }

    public void setY(int yPos) {
        yPosition = yPos;
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, R.layout.fragment_sort_options, container, false);
        setStyle(STYLE_NO_TITLE, R.drawable.dialog_background_white, true);
        if (BaseActivity.isTablet) {
            WindowManager.LayoutParams lp = getDialog().getWindow().getAttributes();
            lp.x += xPosition;
            lp.y += yPosition;
            // Gravity 0 means none was given, so the window keeps its own.
            if (gravity != 0) {
                lp.gravity = gravity;
            }
            getDialog().getWindow().setAttributes(lp);
        } else {
            getDialog().getWindow().setGravity(Gravity.CENTER);
        }

        initView(view);
        return view;
    }

    public void initView(View view) {

        ((AppCompatButton) view.findViewById(R.id.sort_by_code_button)).setOnClickListener(this);
        ((AppCompatButton) view.findViewById(R.id.sort_by_name_button)).setOnClickListener(this);
        ((AppCompatButton) view.findViewById(R.id.cancel_button)).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.sort_by_code_button:
                onSortSelection(false);
                break;
            case R.id.sort_by_name_button:
                onSortSelection(true);
                break;
            case R.id.cancel_button:
                onCancelClick();
                break;
        }
    }

    /**
     * Sends true for name and false for code under IsSortByNameSelected, then closes; cancel
     * closes without setting any result.
     */
    private void onSortSelection(boolean isSortByNameSelected) {
        Intent intent = new Intent();
        intent.putExtra("IsSortByNameSelected", isSortByNameSelected);
        setFragmentResult(Activity.RESULT_OK, intent);
        getDialog().dismiss();

    }

    private void onCancelClick() {
        getDialog().dismiss();
    }

}
