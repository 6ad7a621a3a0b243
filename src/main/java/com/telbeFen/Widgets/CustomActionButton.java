/*
 * Compound button that inflates a label and an icon text view into itself and configures them from
 * XML attributes: background, label text, an icon glyph drawn in the helper's icon font, sizes and
 * one shared text color. setEnabled then recolors both texts to fixed enabled or disabled colors.
 */
package com.telbeFen.Widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.telbeFen.Helper.RemotePayrollHelper;
import com.telbeFen.R;

public class CustomActionButton extends LinearLayout {

    private View rootView;

    private AppCompatTextView nameTextView;
    private AppCompatTextView iconTextView;

    public CustomActionButton(Context context) {
        super(context);
        initView(context);
    }

    public CustomActionButton(final Context context, AttributeSet attrs) {

        super(context, attrs);
        initView(context);

        // The numeric indexes below address entries of the R.styleable.CustomActionButton array,
        // which is recycled at the end.
        @SuppressLint("Recycle") TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.CustomActionButton);

        Drawable drawable = attributes.getDrawable(2);
        rootView.setBackgroundDrawable(drawable);

        String name = attributes.getString(3);
        nameTextView.setText(name);

        String icon = attributes.getString(5);
        iconTextView.setTypeface(RemotePayrollHelper.getInstance().getAwesomeProFont());
        iconTextView.setText(icon);

        // The 18sp default is converted to pixels with the display metrics, and getDimension also
        // returns pixels, so the size is set in PX units. At scaledDensity 2 the default becomes
        // 36px; the icon uses 20sp the same way.
        float nameTextSize = attributes.getDimension(0, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, context.getResources().getDisplayMetrics()));
        nameTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, nameTextSize);

        float iconTextSize = attributes.getDimension(6, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20, context.getResources().getDisplayMetrics()));
        iconTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, iconTextSize);

        // One color, black by default, applies to both texts until setEnabled replaces it.
        int textColor = attributes.getColor(1, context.getResources().getColor(android.R.color.black));
        nameTextView.setTextColor(textColor);
        iconTextView.setTextColor(textColor);

        attributes.recycle();

    }

    private void initView(Context context) {

        // inflate attaches the layout to this view and returns that root, so rootView is the
        // button itself.
        rootView = inflate(context, R.layout.custom_action_button_widget, this);

        nameTextView = rootView.findViewById(R.id.action_name);
        iconTextView = rootView.findViewById(R.id.action_icon);

    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        nameTextView.setEnabled(enabled);
        iconTextView.setEnabled(enabled);

        // Replaces any XML text color for both the enabled and the disabled state.
        nameTextView.setTextColor(getResources().getColor(enabled ? R.color.actionControlColorLight : R.color.dark_gray));
        iconTextView.setTextColor(getResources().getColor(enabled ? R.color.actionControlColorLight : R.color.dark_gray));

    }

    public final void setText(CharSequence text) {
        nameTextView.setText(text);
    }

    public final void setAwesomeText(CharSequence icon) {
        iconTextView.setText(icon);
    }
}
