package com.lanvadex.widgets;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.google.android.material.radiobutton.MaterialRadioButton;

import java.util.ArrayList;
import java.util.List;

/**
 * Modified RadioGroup, if orientation equals HORIZONTAL expand all views over the group width
 */
public class RadioGroupEx extends RadioGroup implements RadioGroup.OnCheckedChangeListener {
    private List<MaterialRadioButton> radioButtons;
    private OnCheckedChangeListener listener;

    public RadioGroupEx(Context context) {
        super(context);
        initialize();
    }

    public RadioGroupEx(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    @Override
    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        // The group registers itself and forwards to the caller, so bolding runs before the caller
        // is notified. Bolding on check changes only happens once this method has been called,
        // even with null.
        super.setOnCheckedChangeListener(this);

        this.listener = listener;
    }

    private void initialize() {
        radioButtons = new ArrayList<>();
        setBackgroundResource(R.drawable.lib_widgets_radio_group_background);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        // Inflated children get the same equal-width params as programmatic ones.
        return adjustLayoutParams(super.generateLayoutParams(attrs));
    }

    @Override
    protected LinearLayout.LayoutParams generateDefaultLayoutParams() {
        // RadioGroup returns its own LayoutParams here, so the cast holds.
        return adjustLayoutParams((LayoutParams) super.generateDefaultLayoutParams());
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (child instanceof MaterialRadioButton) {
            final MaterialRadioButton materialRadioButton = (MaterialRadioButton) child;
            // The initial typeface follows the checked state when the button is added.
            materialRadioButton.setTypeface(materialRadioButton.isChecked() ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            // Only MaterialRadioButton children are tracked for typeface and enabled state. Other
            // children are added unchanged.
            this.radioButtons.add(materialRadioButton);
        }

        super.addView(child, index, params);
    }

    /**
     * Adjusts the layout params of the children to achieve expandable
     * unified views true width
     * <p>
     * Each view has weight of 1 and width setted to 0.
     * <p>
     * This calculations is only valid for RadioGroups WITHOUT Orientation property setted to vertical
     *
     * @param params source layout
     * @return same layout params with added weight
     */
    private LayoutParams adjustLayoutParams(LayoutParams params) {
        if (this.getOrientation() == LinearLayout.HORIZONTAL) {
            // Width 0 with weight 1 splits the width equally, so 3 buttons in 300 px get 100 px
            // each.
            params.width = 0;
            // This will work for each visible radiobutton
            params.weight = 1;
        }
        return params;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        for (MaterialRadioButton materialRadioButton : radioButtons) {
            materialRadioButton.setTypeface(materialRadioButton.getId() == checkedId ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        }
        if (listener != null) {
            listener.onCheckedChanged(group, checkedId);
        }
    }


    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Only tracked MaterialRadioButton children follow the group's enabled state.
        for (MaterialRadioButton button : radioButtons)
            button.setEnabled(enabled);
    }
}
