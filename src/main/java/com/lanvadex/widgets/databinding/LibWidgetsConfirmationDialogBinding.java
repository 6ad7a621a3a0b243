/*
 * Base binding for the confirmation dialog layout, which exposes no views directly and carries
 * only the DialogViewModel bound to it. The static inflate and bind methods all pass this layout's
 * id to ViewDataBinding, which selects the concrete binding; setViewModel is supplied by that
 * subclass.
 */
package com.lanvadex.widgets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lanvadex.viewModel.DialogViewModel;
import com.lanvadex.widgets.R;

public abstract class LibWidgetsConfirmationDialogBinding extends ViewDataBinding {
  @Bindable
  protected DialogViewModel mViewModel;

  /**
   * The count of observed local fields comes from the subclass, which passes 0.
   */
  protected LibWidgetsConfirmationDialogBinding(Object _bindingComponent, View _root,
      int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setViewModel(@Nullable DialogViewModel viewModel);

  @Nullable
  public DialogViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static LibWidgetsConfirmationDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Falls back to whatever default component DataBindingUtil holds, which may be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LibWidgetsConfirmationDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates this layout by id into root, attaching only if attachToRoot is true.
    return ViewDataBinding.<LibWidgetsConfirmationDialogBinding>inflateInternal(inflater, R.layout.lib_widgets_confirmation_dialog, root, attachToRoot, component);
  }

  @NonNull
  public static LibWidgetsConfirmationDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LibWidgetsConfirmationDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Without a parent, the inflated root is not attached and has no container layout params.
    return ViewDataBinding.<LibWidgetsConfirmationDialogBinding>inflateInternal(inflater, R.layout.lib_widgets_confirmation_dialog, null, false, component);
  }

  public static LibWidgetsConfirmationDialogBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LibWidgetsConfirmationDialogBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Attaches to an already inflated view of this layout and casts the result to this type.
    return (LibWidgetsConfirmationDialogBinding)bind(component, view, R.layout.lib_widgets_confirmation_dialog);
  }
}
