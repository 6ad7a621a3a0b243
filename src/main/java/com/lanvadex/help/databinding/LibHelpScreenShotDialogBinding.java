/*
 * Declares the binding for the screenshot dialog layout. It exposes six views as fields, five
 * action layouts and a divider, plus four bindable inputs: three Boolean flags and a
 * ScreenShotActionListener. The setters for those inputs are left abstract for a concrete
 * subclass. The subclass passes the views it finds into the protected constructor, which stores
 * each in a final field. The static inflate and bind methods produce a binding for the layout
 * lib_help_screen_shot_dialog.
 */
package com.lanvadex.help.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lanvadex.help.R;
import com.lanvadex.help.ScreenShotActionListener;

public abstract class LibHelpScreenShotDialogBinding extends ViewDataBinding {

    /**
     * Final and assigned once in the constructor, so this field and the other view fields point at
     * the same views for the whole life of the binding.
     */
    @NonNull
    public final LinearLayout annotateScreenshotLayout;

    @NonNull
    public final View buttonDivider;

    @NonNull
    public final LinearLayout captureScreenShotLayout;

    @NonNull
    public final LinearLayout deleteBatchImportLayout;

    @NonNull
    public final LinearLayout deleteScreenShotLayout;

    @NonNull
    public final LinearLayout editScreenShotLayout;

    /**
     * Boxed Booleans, so each flag can also be null, which is what its getter returns until a
     * setter has run.
     */
    @Bindable
    protected Boolean mForEditScreenshot;
    @Bindable
    protected Boolean mHasBatchImported;
    @Bindable
    protected Boolean mIsTablet;
    @Bindable
    protected ScreenShotActionListener mActionListener;

    /**
     * The subclass supplies the views in this fixed order, and each one is stored in the field of
     * the same name; _localFieldCount goes straight to ViewDataBinding.
     */
    protected LibHelpScreenShotDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
        LinearLayout annotateScreenshotLayout, View buttonDivider, LinearLayout captureScreenShotLayout,
        LinearLayout deleteBatchImportLayout, LinearLayout deleteScreenShotLayout,
        LinearLayout editScreenShotLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.annotateScreenshotLayout = annotateScreenshotLayout;
        this.buttonDivider = buttonDivider;
        this.captureScreenShotLayout = captureScreenShotLayout;
        this.deleteBatchImportLayout = deleteBatchImportLayout;
        this.deleteScreenShotLayout = deleteScreenShotLayout;
        this.editScreenShotLayout = editScreenShotLayout;
    }
    /**
     * Setters are abstract; the getters below only return the last stored value and do not trigger
     * any rebinding.
     */
    public abstract void setForEditScreenshot(@Nullable Boolean ForEditScreenshot);
    @Nullable
    public Boolean getForEditScreenshot() {
        return mForEditScreenshot;
    }
    public abstract void setHasBatchImported(@Nullable Boolean HasBatchImported);
    @Nullable
    public Boolean getHasBatchImported() {
        return mHasBatchImported;
    }
    public abstract void setIsTablet(@Nullable Boolean IsTablet);
    @Nullable
    public Boolean getIsTablet() {
        return mIsTablet;
    }
    public abstract void setActionListener(@Nullable ScreenShotActionListener ActionListener);
    @Nullable
    public ScreenShotActionListener getActionListener() {
        return mActionListener;
    }
    /**
     * Uses the default DataBindingComponent. As with LayoutInflater, the dialog's views are added
     * to root only when attachToRoot is true.
     */
    @NonNull
    public static LibHelpScreenShotDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static LibHelpScreenShotDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<LibHelpScreenShotDialogBinding>inflateInternal(inflater, R.layout.lib_help_screen_shot_dialog, root, attachToRoot, component);
    }
    /**
     * Inflates with no parent and never attaches, for callers that add the resulting view
     * themselves.
     */
    @NonNull
    public static LibHelpScreenShotDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static LibHelpScreenShotDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<LibHelpScreenShotDialogBinding>inflateInternal(inflater, R.layout.lib_help_screen_shot_dialog, null, false, component);
    }
    /**
     * Attaches to a view already inflated from lib_help_screen_shot_dialog, using the default
     * component.
     */
    @NonNull
    public static LibHelpScreenShotDialogBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static LibHelpScreenShotDialogBinding bind(@NonNull View view, @Nullable Object component) {
        return (LibHelpScreenShotDialogBinding)bind(component, view, com.lanvadex.help.R.layout.lib_help_screen_shot_dialog);
    }
}
