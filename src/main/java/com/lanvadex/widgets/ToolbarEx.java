/*
 * Material toolbar that shows its title in an added single-line text view, cut with an ellipsis at
 * the end and re-centred across the full toolbar width after every layout, instead of in the
 * built-in title. The constructor zeroes padding and content insets, colours both titles white,
 * applies the theme's title text appearance to the added view, then moves over any title the
 * parent constructor set. setTitle sends text to the built-in title until the added view exists,
 * and to the added view afterwards. The nested view model relays navigation and menu clicks to a
 * listener when one is set.
 */
package com.lanvadex.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.textview.MaterialTextView;

public class ToolbarEx extends MaterialToolbar {

    private MaterialTextView titleTextView;

    public ToolbarEx(Context context) {
        this(context, null);
    }

    public ToolbarEx(Context context, AttributeSet attrs) {
        this(context, attrs, androidx.appcompat.R.attr.toolbarStyle);
    }

    public ToolbarEx(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setPadding(0, 0, 0, 0);

        setContentInsetsAbsolute(0, 0);
        setContentInsetsRelative(0, 0);

        int textColorPrimary = Color.WHITE;
        setTitleTextColor(textColorPrimary);

        titleTextView = new MaterialTextView(getContext());
        titleTextView.setTextColor(textColorPrimary);
        titleTextView.setSingleLine();
        titleTextView.setEllipsize(TextUtils.TruncateAt.END);

        // Reads titleTextAppearance from the XML attributes, falling back to the style given by
        // defStyleAttr; a resource id of 0 means none was found, so the added view keeps its
        // default look. The array is recycled in finally even if applying the appearance throws.
        TypedArray arr = context.getTheme().obtainStyledAttributes(attrs, new int[] {
                androidx.appcompat.R.attr.titleTextAppearance
        }, defStyleAttr, 0);
        try {
            int titleTextAppearance = arr.getResourceId(0, 0);
            if (titleTextAppearance > 0) {
                titleTextView.setTextAppearance(context, titleTextAppearance);
            }
        } finally {
            arr.recycle();
        }

        addView(titleTextView, new Toolbar.LayoutParams(Toolbar.LayoutParams.WRAP_CONTENT, Toolbar.LayoutParams.WRAP_CONTENT));

        // A title set while the parent constructor ran went to the built-in title; move it here.
        CharSequence initialTitle = getTitle();
        if (!TextUtils.isEmpty(initialTitle)) {
            // Clearing the built-in title first keeps it from showing beside the added one; the
            // setTitle call that follows now finds titleTextView set and writes to it.
            super.setTitle("");
            setTitle(initialTitle);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // After the parent positions its children, the title's x is overridden to centre it on the
        // toolbar's whole width, regardless of the navigation icon or menu: a 1080 px toolbar with
        // a 300 px title puts the title at x = (1080 - 300) / 2 = 390.
        super.onLayout(changed, left, top, right, bottom);

        // keep the custom title horizontally centred
        titleTextView.setX((getWidth() - titleTextView.getWidth()) / 2.f);

    }

    @Override
    public void setTitle(CharSequence title) {
        // A null title clears only the built-in title; the added view keeps whatever text it
        // already had.
        if (title == null) {
            super.setTitle("");
            return;
        }

        // While the parent constructor runs, this field has not been assigned yet, so titles go to
        // the built-in title until this constructor moves them.
        if (titleTextView == null) {
            super.setTitle(title);
            return;
        }

        // A title equal, ignoring case, to the hh2_app string is dropped, leaving the previous
        // text on screen.
        if (getResources().getString(R.string.hh2_app).equalsIgnoreCase(title.toString())) {
            return;
        }

        titleTextView.setText(title);
    }


    /**
     * Holds the title text and relays clicks to an optional listener; without a listener, menu
     * clicks return false, meaning not handled.
     */
    public static class TooBarViewModel extends ViewModel {
        private ActionListener actionListener;
        public String titleText = "";

        public void setActionListener(ActionListener actionListener) {
            this.actionListener = actionListener;
        }

        public void setTitleText(String title) {
            titleText = title;
        }

        public void onNavigationClick(View view) {
            if (actionListener != null) {
                actionListener.onNavigationClick(view);
            }
        }

        public boolean onMenuItemClick(MenuItem menuItem) {
            if (actionListener != null) {
                return actionListener.onMenuItemClick(menuItem);
            }

            return false;
        }

        public interface ActionListener {
            void onNavigationClick(View view);
            boolean onMenuItemClick(MenuItem menuItem);
        }
    }
}
