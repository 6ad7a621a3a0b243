/*
 * Abstract binding for the toolbar layout. It holds the ToolbarEx view, stored once by the
 * constructor in a final field, and the TooBarViewModel variable that the subclass reads. The
 * inflate overloads without a component supply DataBindingUtil.getDefaultComponent(), and all of
 * them resolve to R.layout.lib_widgets_tool_bar. bind attaches to a view already inflated from
 * that layout.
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

import com.lanvadex.widgets.R;
import com.lanvadex.widgets.ToolbarEx;

@SuppressWarnings("unchecked")
public abstract class LibWidgetsToolBarBinding extends ViewDataBinding {
  /**
   * The layout's root view; the implementing binding passes bindings[0] here.
   */
  @NonNull
  public final ToolbarEx toolBar;

  @Bindable
  protected ToolbarEx.TooBarViewModel mViewModel;

  protected LibWidgetsToolBarBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ToolbarEx toolBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.toolBar = toolBar;
  }

  /**
   * Implementations store the model and schedule a rebind, so the title and callbacks use it.
   */
  public abstract void setViewModel(@Nullable ToolbarEx.TooBarViewModel viewModel);

  @Nullable
  public ToolbarEx.TooBarViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static LibWidgetsToolBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LibWidgetsToolBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot true adds the inflated toolbar to root. With false, root only supplies layout
    // parameters.
    return ViewDataBinding.inflateInternal(inflater, R.layout.lib_widgets_tool_bar, root, attachToRoot, component);
  }

  @NonNull
  public static LibWidgetsToolBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LibWidgetsToolBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Returns the root detached, with no parent container.
    return ViewDataBinding.inflateInternal(inflater, R.layout.lib_widgets_tool_bar, null, false, component);
  }

  @NonNull
  public static LibWidgetsToolBarBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LibWidgetsToolBarBinding bind(@NonNull View view, @Nullable Object component) {
    return (LibWidgetsToolBarBinding)bind(component, view, R.layout.lib_widgets_tool_bar);
  }
}
