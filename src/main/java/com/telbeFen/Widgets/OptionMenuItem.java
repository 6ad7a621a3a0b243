/*
 * Compound menu item that inflates a layout into this LinearLayout and forwards text, typeface,
 * colour, size and background settings to the text view inside it. The XML constructor applies up
 * to four styleable attributes by index after inflating. Height and width setters take dp and
 * convert them through Utility.dipToPixels.
 */
package com.telbeFen.Widgets;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.global.utility.Utility;
import com.telbeFen.R;

/**
 * OptionMenuItem
 */
public class OptionMenuItem extends LinearLayout {

    public static final String CLASS_TAG = "OptionMenuItem";
    /**
     * Inflating with this view as the parent returns that parent, so this is the OptionMenuItem
     * itself, and the XML background is set on the outer layout.
     */
    private View rootView;
    private AppCompatTextView menuTextView;

    public OptionMenuItem(Context context) {
        super(context);
        this.initView(context);
    }
    public OptionMenuItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflation must come first so that menuTextView exists before the attributes are applied
        // to it.
        this.initView(context);
        // The indices are positions in R.styleable.OptionMenuItem: 2 is read as background, 3 as
        // text, 0 as size and 1 as colour.
        TypedArray attributeList = context.obtainStyledAttributes(attrs, R.styleable.OptionMenuItem);

        if(attributeList.hasValue(2)) {
            Drawable itemDrawable = attributeList.getDrawable(2);
            this.rootView.setBackgroundDrawable(itemDrawable);
        }

        if(attributeList.hasValue(3)) {
            String menuText = attributeList.getString(3);
            this.menuTextView.setText(menuText);
        }

        if(attributeList.hasValue(0)) {
            // getDimension returns pixels, hence COMPLEX_UNIT_PX. The default of 18 is only used
            // if the value cannot be resolved.
            float fontSize = attributeList.getDimension(0, 18);
            this.menuTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
        }

        if(attributeList.hasValue(1)) {
            int textColorResId = R.color.actionControlColor;
            int fontColor = attributeList.getColor(1, context.getResources().getColor(textColorResId));
            this.menuTextView.setTextColor(fontColor);
        }
        // Recycled after the last read; the array must not be used afterwards.
        attributeList.recycle();
    }

    //region Initialization
    private void initView(Context context) {
        this.rootView = inflate(context, R.layout.app_tool_bar_menu_layout, this);
        this.menuTextView = (AppCompatTextView) this.rootView.findViewById(R.id.menu_text);
    }
    //endregion

    //region Public Methods
    public void setText(String text) {
        this.menuTextView.setText(text);
    }
    public void setText(int stringResId) {
        this.menuTextView.setText(stringResId);
    }
    public void setTypeface(Typeface typeface) {
        this.menuTextView.setTypeface(typeface);
    }
    public void setTextSize(float size) {
        // Unlike the XML size, which is in pixels, this overload takes scaled units.
        this.menuTextView.setTextSize(size);
    }
    public void setTextColor(int color) {
        this.menuTextView.setTextColor(color);
    }
    public void setTextColor(ColorStateList colors) {
        this.menuTextView.setTextColor(colors);
    }
    @Override
    public void setBackgroundResource(int resId) {
        // Applies to the inner text view, not to this layout, whereas the XML background goes on
        // the outer layout; getBackground likewise reads the text view.
        this.menuTextView.setBackgroundResource(resId);
    }
    @Override
    public Drawable getBackground() {
       return this.menuTextView.getBackground();
    }
    public void setHeight(int height) {
        this.menuTextView.setHeight(Utility.dipToPixels(this.getContext(), height));
    }
    public void setWidth(int width) {
        this.menuTextView.setWidth(Utility.dipToPixels(this.getContext(), width));
    }
    //endregion
}
