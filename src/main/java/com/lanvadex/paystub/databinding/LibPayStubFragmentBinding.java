/*
 * Declares the abstract binding for the lib_pay_stub_fragment layout. It holds public fields for
 * two date texts, a message, a date-range list and an included toolbar, plus a bindable
 * PayStubViewModel. Static inflate and bind factories create the concrete binding, which supplies
 * setViewModel to store the model and schedule view updates.
 */
package com.lanvadex.paystub.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lanvadex.paystub.R;
import com.lanvadex.paystub.viewModel.PayStubViewModel;
import com.lanvadex.widgets.RecyclerListView;
import com.lanvadex.widgets.databinding.LibWidgetsToolBarBinding;
import com.google.android.material.textview.MaterialTextView;

public abstract class LibPayStubFragmentBinding extends ViewDataBinding {

  @NonNull
  public final MaterialTextView endDate;

  @NonNull
  public final RecyclerListView fixedDateRange;

  @NonNull
  public final LibWidgetsToolBarBinding menuToolBar;

  @NonNull
  public final MaterialTextView message;

  @NonNull
  public final MaterialTextView startDate;

  /**
   * Returned by getViewModel. It stays null until a concrete setViewModel writes it.
   */
  @Bindable
  protected PayStubViewModel mViewModel;

  /**
   * Views arrive already resolved from the layout; _localFieldCount sizes the observer slots that
   * the subclass uses.
   */
  protected LibPayStubFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialTextView endDate, RecyclerListView fixedDateRange,
      LibWidgetsToolBarBinding menuToolBar, MaterialTextView message, MaterialTextView startDate) {
    super(_bindingComponent, _root, _localFieldCount);
    this.endDate = endDate;
    this.fixedDateRange = fixedDateRange;
    this.menuToolBar = menuToolBar;
    this.message = message;
    this.startDate = startDate;
  }

  public abstract void setViewModel(@Nullable PayStubViewModel viewModel);

  @Nullable
  public PayStubViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static LibPayStubFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Without an explicit component, the default binding component from DataBindingUtil is used.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LibPayStubFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LibPayStubFragmentBinding>inflateInternal(inflater, R.layout.lib_pay_stub_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static LibPayStubFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LibPayStubFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, so the caller must add the root view itself.
    return ViewDataBinding.<LibPayStubFragmentBinding>inflateInternal(inflater, R.layout.lib_pay_stub_fragment, null, false, component);
  }

  @NonNull
  public static LibPayStubFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LibPayStubFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps a view already inflated from lib_pay_stub_fragment; the cast assumes the view came
    // from that layout.
    return (LibPayStubFragmentBinding)bind(component, view, R.layout.lib_pay_stub_fragment);
  }
}
