/*
 * Abstract binding for the warning dialog layout. It carries a DialogViewModel variable that
 * subclasses store through setViewModel and that getViewModel returns unchanged. Static factories
 * inflate R.layout.lib_widgets_warning_dialog or bind a view already inflated from it. The
 * overloads without a component pass DataBindingUtil.getDefaultComponent(), and the deprecated
 * ones take the component explicitly.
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

@SuppressWarnings("unchecked")
public abstract class LibWidgetsWarningDialogBinding extends ViewDataBinding {
  @Bindable
  protected DialogViewModel mViewModel;

  protected LibWidgetsWarningDialogBinding(Object _bindingComponent, View _root,
      int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setViewModel(@Nullable DialogViewModel viewModel);

  @Nullable
  public DialogViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static LibWidgetsWarningDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LibWidgetsWarningDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot true adds the inflated view to root. With false, root only supplies layout
    // parameters.
    return ViewDataBinding.inflateInternal(inflater, R.layout.lib_widgets_warning_dialog, root, attachToRoot, component);
  }

  @NonNull
  public static LibWidgetsWarningDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LibWidgetsWarningDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and no attaching, so the returned root has no container layout
    // params.
    return ViewDataBinding.inflateInternal(inflater, R.layout.lib_widgets_warning_dialog, null, false, component);
  }

  @NonNull
  public static LibWidgetsWarningDialogBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LibWidgetsWarningDialogBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Casts the binding that the library returns for this layout id.
    return (LibWidgetsWarningDialogBinding)bind(component, view, R.layout.lib_widgets_warning_dialog);
  }
}
