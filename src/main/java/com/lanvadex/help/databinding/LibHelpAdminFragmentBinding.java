/*
 * Declares the shared binding type for lib_help_admin_fragment and the static ways to obtain one.
 * The inflate overloads inflate that layout, and the bind overloads attach to a view that is
 * already inflated. Each returns the subclass for the layout variant chosen by the device
 * configuration. The overloads without a component pass DataBindingUtil's default one.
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
import com.lanvadex.help.viewModel.AdminViewModel;
import com.lanvadex.widgets.databinding.LibWidgetsToolBarBinding;

/**
 * Base for both variants of lib_help_admin_fragment: the admin's company, name, phone and e-mail.
 * Only the phone variant has the toolbar.
 */
public abstract class LibHelpAdminFragmentBinding extends ViewDataBinding {
  /**
   * This is null when the tablet subclass is in use, because it passes null here, so callers must
   * check it before use.
   */
  @Nullable
  public final LibWidgetsToolBarBinding detailToolBar;

  /**
   * Only the subclasses' setViewModel sets this, and it also schedules a rebind; getViewModel just
   * returns it.
   */
  @Bindable
  protected AdminViewModel mViewModel;

  protected LibHelpAdminFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LibWidgetsToolBarBinding detailToolBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.detailToolBar = detailToolBar;
  }

  public abstract void setViewModel(@Nullable AdminViewModel viewModel);

  @Nullable
  public AdminViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static LibHelpAdminFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LibHelpAdminFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LibHelpAdminFragmentBinding>inflateInternal(inflater, R.layout.lib_help_admin_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static LibHelpAdminFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LibHelpAdminFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<LibHelpAdminFragmentBinding>inflateInternal(inflater, R.layout.lib_help_admin_fragment, null, false, component);
  }

  public static LibHelpAdminFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LibHelpAdminFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from lib_help_admin_fragment; otherwise the cast
    // fails at run time.
    return (LibHelpAdminFragmentBinding)bind(component, view, R.layout.lib_help_admin_fragment);
  }
}
