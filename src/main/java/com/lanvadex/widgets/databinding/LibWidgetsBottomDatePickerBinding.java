/*
 * Base binding for the bottom date picker layout: it exposes the layout's date picker and done
 * button, holds the DatePickerViewModel bound to them, and offers static ways to inflate the
 * layout or attach to an existing view. Each factory passes this layout's id to
 * ViewDataBinding.inflateInternal or bind, so the data binding library picks the concrete binding
 * class, and setViewModel is left to that subclass.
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

public abstract class LibWidgetsBottomDatePickerBinding extends ViewDataBinding {
  @NonNull
  public final DatePicker datePicker;

  @NonNull
  public final MaterialButton done;

  @Bindable
  protected DatePickerViewModel mViewModel;

  /**
   * Receives the two views already located in the inflated layout; both fields are final and set
   * only here.
   */
  protected LibWidgetsBottomDatePickerBinding(Object _bindingComponent, View _root,
      int _localFieldCount, DatePicker datePicker, MaterialButton done) {
    super(_bindingComponent, _root, _localFieldCount);
    this.datePicker = datePicker;
    this.done = done;
  }

  public abstract void setViewModel(@Nullable DatePickerViewModel viewModel);

  @Nullable
  public DatePickerViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static LibWidgetsBottomDatePickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component held by DataBindingUtil, which is null unless the app has
    // set one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LibWidgetsBottomDatePickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates this layout by id; whether it attaches to root depends on attachToRoot.
    return ViewDataBinding.<LibWidgetsBottomDatePickerBinding>inflateInternal(inflater, R.layout.lib_widgets_bottom_date_picker, root, attachToRoot, component);
  }

  @NonNull
  public static LibWidgetsBottomDatePickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LibWidgetsBottomDatePickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, so the root gets no layout params from a
    // container.
    return ViewDataBinding.<LibWidgetsBottomDatePickerBinding>inflateInternal(inflater, R.layout.lib_widgets_bottom_date_picker, null, false, component);
  }

  public static LibWidgetsBottomDatePickerBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LibWidgetsBottomDatePickerBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Binds to a view that already holds this layout and casts the result to this type.
    return (LibWidgetsBottomDatePickerBinding)bind(component, view, R.layout.lib_widgets_bottom_date_picker);
  }
}
