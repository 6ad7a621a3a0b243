package com.telbeFen.Widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import com.telbeFen.R;

/**
 * ToolbarEx
 */
public class ToolbarEx extends Toolbar {

    private AppCompatTextView titleTextView;
    private boolean canShowTitleInLeft;

    //region Initialization
    public ToolbarEx(Context context) {
        // Every constructor chains to the three-argument one, so the setup below always runs.
        this(context, null);
    }
    public ToolbarEx(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.toolbarStyle);
    }
    public ToolbarEx(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Zero padding and insets let the custom title be positioned from the toolbar's edge.
        this.setPadding(0, 0, 0, 0);
        this.setContentInsetsAbsolute(0, 0);
        this.setContentInsetsRelative(0, 0);

        this.setTitleTextColor(Color.WHITE);
        // A separate title view is used. setTitle below writes to it instead of the built-in
        // title.
        this.titleTextView = new AppCompatTextView(this.getContext());
        this.titleTextView.setTextColor(Color.WHITE);
        this.titleTextView.setSingleLine();
        this.titleTextView.setEllipsize(TextUtils.TruncateAt.END);
        // A title applied by the superclass constructor is moved to the custom title view.
        CharSequence initialTitle = this.getTitle();
        if (initialTitle != null) {
            super.setTitle("");
            this.setTitle(initialTitle);
        }

        int titleTextAppearance = 0;
        // Reads titleTextAppearance from the XML or the default style so the custom title matches.
        // A resource id of 0 means none was set.
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, new int[]{R.attr.titleTextAppearance}, defStyleAttr, 0);

        try {
            titleTextAppearance = a.getResourceId(0, 0);
        } finally {
            a.recycle();
        }

        if (titleTextAppearance > 0) {
            this.titleTextView.setTextAppearance(context, titleTextAppearance);
        }

        this.addView(this.titleTextView, new Toolbar.LayoutParams(Toolbar.LayoutParams.WRAP_CONTENT, Toolbar.LayoutParams.WRAP_CONTENT));
    }
    //endregion

    //region Public Methods
    public void setCanShowTitleInLeft(boolean canShowTitleInLeft) {
        this.canShowTitleInLeft = canShowTitleInLeft;
    }
    //endregion

    //region Toolbar Property Event Overrides
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Runs after super.onLayout so this position wins. Example: a 360 px toolbar with a 120 px
        // title gives x = 120 when centred, or 80 when shown in the left.
        this.titleTextView.setX((this.getWidth() - this.titleTextView.getWidth()) / (this.canShowTitleInLeft ? 3 : 2));
    }
    @Override
    public void setTitle(CharSequence title) {

        // The superclass constructor may set a title before the custom view exists.
        if (this.titleTextView == null) {
            super.setTitle(title);
            return;
        }

        // A null title clears only the built-in title. The custom text view keeps its previous
        // text.
        if (title == null) {
            super.setTitle("");
            return;
        }

        // A title equal to app_name, ignoring case, is skipped and the previous text stays.
        // After construction, non-null titles never reach the built-in title.
        if (!this.getResources().getString(R.string.app_name).equalsIgnoreCase(title.toString())) {
            this.titleTextView.setText(title);
        }
    }
    //endregion

    //region Public Methods
    public void setTypeface(Typeface typeface) {
        this.titleTextView.setTypeface(typeface);
    }
    //endregion
}
