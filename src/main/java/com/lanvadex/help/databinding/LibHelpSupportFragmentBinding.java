/*
 * Declares the views and the view model slot shared by the bindings for the support form layout,
 * together with the static inflate and bind entry points that build them. Every inflate or bind
 * call goes through ViewDataBinding with R.layout.lib_help_support_fragment and returns the result
 * as this type. Subclasses fill the view fields through this constructor and implement
 * setViewModel.
 */
package com.lanvadex.help.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;
import com.lanvadex.help.R;
import com.lanvadex.help.viewModel.SupportViewModel;
import com.lanvadex.widgets.databinding.LibWidgetsToolBarBinding;

/**
 * Base for both variants of lib_help_support_fragment, the support ticket form. Only the phone
 * variant has the toolbar.
 */
public abstract class LibHelpSupportFragmentBinding extends ViewDataBinding {
  @NonNull
  public final GridView batchImportGrid;

  @NonNull
  public final MaterialTextView clientSupportTextView;

  /**
   * Null in a layout variant without the toolbar, so callers must check it before use.
   */
  @Nullable
  public final LibWidgetsToolBarBinding detailToolBar;

  @NonNull
  public final AppCompatImageView screenCaptureImageView;

  @NonNull
  public final MaterialButton submitSupportTicketButton;

  /**
   * Only the subclass setViewModel writes this field. getViewModel returns it, and it stays null
   * until a view model is set.
   */
  @Bindable
  protected SupportViewModel mViewModel;

  protected LibHelpSupportFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      GridView batchImportGrid, MaterialTextView clientSupportTextView,
      LibWidgetsToolBarBinding detailToolBar, AppCompatImageView screenCaptureImageView,
      MaterialButton submitSupportTicketButton) {
    // _localFieldCount tells the base class how many observable local fields the subclass tracks.
    super(_bindingComponent, _root, _localFieldCount);
    this.batchImportGrid = batchImportGrid;
    this.clientSupportTextView = clientSupportTextView;
    this.detailToolBar = detailToolBar;
    this.screenCaptureImageView = screenCaptureImageView;
    this.submitSupportTicketButton = submitSupportTicketButton;
  }

  public abstract void setViewModel(@Nullable SupportViewModel viewModel);

  @Nullable
  public SupportViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static LibHelpSupportFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes DataBindingUtil's default component, which is null unless the app has set one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LibHelpSupportFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LibHelpSupportFragmentBinding>inflateInternal(inflater, R.layout.lib_help_support_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static LibHelpSupportFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and attachToRoot false, so the caller has to attach the returned
    // root view itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LibHelpSupportFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<LibHelpSupportFragmentBinding>inflateInternal(inflater, R.layout.lib_help_support_fragment, null, false, component);
  }

  public static LibHelpSupportFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LibHelpSupportFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // Passes R.layout.lib_help_support_fragment as the layout id, so the view given must come from
    // that layout.
    return (LibHelpSupportFragmentBinding)bind(component, view, R.layout.lib_help_support_fragment);
  }
}
