/*
 * Radio group with a segmented-control background whose children, when it is horizontal, share its
 * width equally. Both layout-param factories go through adjustLayoutParams. setLocked swaps the
 * background and divider together between a gray pair and an orange pair.
 */
package com.telbeFen.Widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.telbeFen.R;

/**
 * RadioGroupEx
 */
public class RadioGroupEx extends RadioGroup {

    //region Initialization
    public RadioGroupEx(Context context) {
        super(context);
        this.init();
    }
    public RadioGroupEx(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.init();
    }

    private void init() {
        this.setBackgroundResource(R.drawable.segmented_control_background);
    }
    //endregion

    //region Public Methods
    public void setLocked(boolean isLocked) {
        // Locked uses the gray border and gray divider; unlocked uses the orange border and the
        // default divider.
        int backgroundResId = isLocked ? R.drawable.gray_border_white_rectangle : R.drawable.orange_border_white_rectangle;
        this.setBackgroundResource(backgroundResId);
        int dividerResId = isLocked ? R.drawable.radio_group_divider_gray : R.drawable.radio_group_divider;
        this.setDividerDrawable(this.getContext().getResources().getDrawable(dividerResId));
    }
    //endregion

    //region RadioGroup Property Event Overrides
    @Override
    public RadioGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        RadioGroup.LayoutParams adjustedLayoutParams = super.generateLayoutParams(attrs);
        return this.adjustLayoutParams(adjustedLayoutParams);
    }
    @Override
    protected LinearLayout.LayoutParams generateDefaultLayoutParams() {
        RadioGroup.LayoutParams adjustedLayoutParams = (RadioGroup.LayoutParams) super.generateDefaultLayoutParams();
        return this.adjustLayoutParams(adjustedLayoutParams);
    }
    //endregion

    //region Helper Methods
    private RadioGroup.LayoutParams adjustLayoutParams(RadioGroup.LayoutParams layoutParams) {

        // Orientation is checked when the params are generated, so children added before a change
        // of orientation keep their earlier params.
        if(this.getOrientation() == RadioGroup.HORIZONTAL) {
            // Zero width with weight 1 splits the space evenly, e.g. three buttons in 300 px get
            // 100 px each.
            layoutParams.width = 0;
            layoutParams.weight = 1.0f;
        }

        return layoutParams;
    }
    //endregion
}
