/*
 * Abstract binding for the progress bar layout: it holds the ViewModel variable and offers static
 * factories. The inflate overloads without a component pass DataBindingUtil.getDefaultComponent().
 * Every inflate names R.layout.lib_widgets_progress_bar, so the caller gets a binding already tied
 * to that layout, while bind wraps a view already inflated from it. The implementing subclass
 * stores the model in setViewModel and schedules a rebind.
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
import com.lanvadex.widgets.ViewModel;

@SuppressWarnings("unchecked")
public abstract class LibWidgetsProgressBarBinding extends ViewDataBinding {
  @Bindable
  protected ViewModel mViewModel;

  protected LibWidgetsProgressBarBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  /**
   * getViewModel only returns the stored field. The subclass's setter is what triggers view
   * updates.
   */
  public abstract void setViewModel(@Nullable ViewModel viewModel);

  @Nullable
  public ViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static LibWidgetsProgressBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot true adds the inflated view to root. With false, root only supplies layout
    // parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LibWidgetsProgressBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.lib_widgets_progress_bar, root, attachToRoot, component);
  }

  @NonNull
  public static LibWidgetsProgressBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LibWidgetsProgressBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and attachToRoot false, the root comes back detached and without parent
    // layout params.
    return ViewDataBinding.inflateInternal(inflater, R.layout.lib_widgets_progress_bar, null, false, component);
  }

  @NonNull
  public static LibWidgetsProgressBarBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LibWidgetsProgressBarBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts the binding that the library returns for this layout id.
    return (LibWidgetsProgressBarBinding)bind(component, view, R.layout.lib_widgets_progress_bar);
  }
}
