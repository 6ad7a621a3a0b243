/*
 * Declares the binding for the help menu list item layout. It holds the five bindable inputs for
 * one row: the MenuItem, its position, whether it is selected, and the click and long-click
 * listeners. Their setters are left abstract for a concrete subclass, while each getter returns
 * the stored field as it is. The static inflate and bind methods create or attach a binding for
 * the layout lib_help_menu_list_item.
 */
package com.lanvadex.help.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lanvadex.help.R;
import com.lanvadex.help.entity.MenuItem;
import com.lanvadex.widgets.RecyclerAdapter;

public abstract class LibHelpMenuListItemBinding extends ViewDataBinding {

    @Bindable
    protected MenuItem mEntity;
    @Bindable
    protected Boolean mIsSelected;
    @Bindable
    protected RecyclerAdapter.OnItemClickListener mOnItemClickListener;
    @Bindable
    protected RecyclerAdapter.OnItemLongClickListener mOnItemLongClickListener;
    @Bindable
    protected Integer mPosition;

    /**
     * _localFieldCount is passed unchanged to ViewDataBinding and fixes how many observable fields
     * the subclass can register.
     */
    protected LibHelpMenuListItemBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }
    /**
     * Each getter returns whatever the subclass's setter last stored, or null before any call. The
     * fields are boxed, so null stays distinct from false or 0.
     */
    public abstract void setEntity(@Nullable MenuItem Entity);
    @Nullable
    public MenuItem getEntity() {
        return mEntity;
    }
    public abstract void setPosition(@Nullable Integer Position);
    @Nullable
    public Integer getPosition() {
        return mPosition;
    }
    public abstract void setIsSelected(@Nullable Boolean IsSelected);
    @Nullable
    public Boolean getIsSelected() {
        return mIsSelected;
    }
    public abstract void setOnItemClickListener(@Nullable RecyclerAdapter.OnItemClickListener OnItemClickListener);
    @Nullable
    public RecyclerAdapter.OnItemClickListener getOnItemClickListener() {
        return mOnItemClickListener;
    }
    public abstract void setOnItemLongClickListener(@Nullable RecyclerAdapter.OnItemLongClickListener OnItemLongClickListener);
    @Nullable
    public RecyclerAdapter.OnItemLongClickListener getOnItemLongClickListener() {
        return mOnItemLongClickListener;
    }
    /**
     * Uses the default DataBindingComponent. As with LayoutInflater, attachToRoot decides whether
     * the inflated row is added to root.
     */
    @NonNull
    public static LibHelpMenuListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Inflates lib_help_menu_list_item with the given component and returns its binding typed as
     * this class.
     */
    @NonNull
    @Deprecated
    public static LibHelpMenuListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<LibHelpMenuListItemBinding>inflateInternal(inflater, R.layout.lib_help_menu_list_item, root, attachToRoot, component);
    }
    /**
     * Inflates with no parent and never attaches, so the caller is left to place the row itself.
     */
    @NonNull
    public static LibHelpMenuListItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static LibHelpMenuListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<LibHelpMenuListItemBinding>inflateInternal(inflater, R.layout.lib_help_menu_list_item, null, false, component);
    }
    /**
     * Wraps a view that was already inflated; that view should come from lib_help_menu_list_item,
     * the layout id passed on to bind.
     */
    @NonNull
    public static LibHelpMenuListItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static LibHelpMenuListItemBinding bind(@NonNull View view, @Nullable Object component) {
        return (LibHelpMenuListItemBinding)bind(component, view, com.lanvadex.help.R.layout.lib_help_menu_list_item);
    }
}
