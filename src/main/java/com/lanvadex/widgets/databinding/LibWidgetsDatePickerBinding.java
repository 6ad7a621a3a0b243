/*
 * Declares the binding type for the lib_widgets_date_picker layout. It holds that layout's
 * DatePicker and done button, plus a bindable DatePickerViewModel that subclasses apply through
 * setViewModel. Every static factory ends in ViewDataBinding.inflateInternal or bind with this
 * layout id: the inflate overloads create new views, and bind wraps views that already exist.
 */
package com.lanvadex.widgets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lanvadex.viewModel.DatePickerViewModel;
import com.lanvadex.widgets.R;
import com.google.android.material.button.MaterialButton;

public abstract class LibWidgetsDatePickerBinding extends ViewDataBinding {
  @NonNull
  public final DatePicker datePicker;

  @NonNull
  public final MaterialButton done;

  @Bindable
  protected DatePickerViewModel mViewModel;

  /**
   * The views arrive already located and cast by the subclass, and the base only stores them.
   */
  protected LibWidgetsDatePickerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      DatePicker datePicker, MaterialButton done) {
    super(_bindingComponent, _root, _localFieldCount);
    this.datePicker = datePicker;
    this.done = done;
  }

  /**
   * The Impl stores the model and schedules a rebind, while getViewModel only returns the stored
   * field and never reads the views.
   */
  public abstract void setViewModel(@Nullable DatePickerViewModel viewModel);

  @Nullable
  public DatePickerViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static LibWidgetsDatePickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses DataBindingUtil's default component, and with attachToRoot true the inflated root is
    // added to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LibWidgetsDatePickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LibWidgetsDatePickerBinding>inflateInternal(inflater, R.layout.lib_widgets_date_picker, root, attachToRoot, component);
  }

  @NonNull
  public static LibWidgetsDatePickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LibWidgetsDatePickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and false inflate the layout detached, so no parent supplies its root layout
    // params.
    return ViewDataBinding.<LibWidgetsDatePickerBinding>inflateInternal(inflater, R.layout.lib_widgets_date_picker, null, false, component);
  }

  public static LibWidgetsDatePickerBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LibWidgetsDatePickerBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the view having been inflated from this layout.
    return (LibWidgetsDatePickerBinding)bind(component, view, R.layout.lib_widgets_date_picker);
  }
}
