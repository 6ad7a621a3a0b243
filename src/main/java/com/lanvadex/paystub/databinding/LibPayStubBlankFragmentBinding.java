/*
 * Declares the typed binding for the lib_pay_stub_blank_fragment layout, whose only exposed member
 * is the included tool bar's binding. Each static inflate and bind method ends in
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind with that layout id, passing
 * DataBindingUtil's default component when the caller gives none. The concrete subclass does the
 * view lookup and hands the tool bar binding to the constructor.
 */
package com.lanvadex.paystub.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lanvadex.paystub.R;
import com.lanvadex.widgets.databinding.LibWidgetsToolBarBinding;

public abstract class LibPayStubBlankFragmentBinding extends ViewDataBinding {
  /**
   * Binding of the included tool bar layout; the concrete subclass passes it in from slot 1 of its
   * mapped view array.
   */
  @NonNull
  public final LibWidgetsToolBarBinding detailToolBar;

  protected LibPayStubBlankFragmentBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LibWidgetsToolBarBinding detailToolBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.detailToolBar = detailToolBar;
  }

  @NonNull
  public static LibPayStubBlankFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the four-argument form so the default component is picked up in one place.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LibPayStubBlankFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LibPayStubBlankFragmentBinding>inflateInternal(inflater, R.layout.lib_pay_stub_blank_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static LibPayStubBlankFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LibPayStubBlankFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attachToRoot false returns the root view without adding it to any
    // container.
    return ViewDataBinding.<LibPayStubBlankFragmentBinding>inflateInternal(inflater, R.layout.lib_pay_stub_blank_fragment, null, false, component);
  }

  public static LibPayStubBlankFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LibPayStubBlankFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for a view inflated from lib_pay_stub_blank_fragment, since bind looks
    // up the binding class by that layout id.
    return (LibPayStubBlankFragmentBinding)bind(component, view, R.layout.lib_pay_stub_blank_fragment);
  }
}
