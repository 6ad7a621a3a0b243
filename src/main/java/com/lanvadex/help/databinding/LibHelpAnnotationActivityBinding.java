/*
 * Declares the typed view of the annotation screen layout, which holds the screenshot image and
 * the annotation view model. Its static factories either inflate lib_help_annotation_activity or
 * attach to a root that is already inflated. Every factory ends in the base library's
 * inflateInternal or bind with the same layout id, so the object returned is the concrete binding
 * for that layout. A caller then hands that binding a view model through setViewModel.
 */
package com.lanvadex.help.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lanvadex.help.R;
import com.lanvadex.help.viewModel.AnnotationViewModel;

/**
 * Base for lib_help_annotation_activity: the screenshot drawn on and the cancel, clear and done
 * buttons.
 */
public abstract class LibHelpAnnotationActivityBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView screenShot;

  /**
   * Last view model handed to setViewModel. The click handlers of the concrete binding read it at
   * tap time, and it stays null until it is set.
   */
  @Bindable
  protected AnnotationViewModel mViewModel;

  protected LibHelpAnnotationActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView screenShot) {
    super(_bindingComponent, _root, _localFieldCount);
    this.screenShot = screenShot;
  }

  public abstract void setViewModel(@Nullable AnnotationViewModel viewModel);

  @Nullable
  public AnnotationViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * Inflates with the app-wide default binding component. With attachToRoot true the new view is
   * added to root; with false, root only supplies layout parameters.
   */
  @NonNull
  public static LibHelpAnnotationActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LibHelpAnnotationActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LibHelpAnnotationActivityBinding>inflateInternal(inflater, R.layout.lib_help_annotation_activity, root, attachToRoot, component);
  }

  @NonNull
  public static LibHelpAnnotationActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LibHelpAnnotationActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<LibHelpAnnotationActivityBinding>inflateInternal(inflater, R.layout.lib_help_annotation_activity, null, false, component);
  }

  /**
   * Wraps a view already inflated from lib_help_annotation_activity instead of inflating a new
   * one, and casts the result to this type.
   */
  public static LibHelpAnnotationActivityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LibHelpAnnotationActivityBinding bind(@NonNull View view, @Nullable Object component) {
    return (LibHelpAnnotationActivityBinding)bind(component, view, R.layout.lib_help_annotation_activity);
  }
}
