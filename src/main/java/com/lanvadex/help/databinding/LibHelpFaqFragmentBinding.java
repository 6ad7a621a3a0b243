/*
 * Declares the typed view shared by both lib_help_faq_fragment variants: the FAQ's expandable list
 * and, where the variant has one, the included toolbar binding. Its static factories inflate the
 * layout or attach to a root that is already inflated. Each concrete variant passes its own views
 * to the protected constructor, and the tablet one passes null for the toolbar, so code using this
 * type must null-check detailToolBar.
 */
package com.lanvadex.help.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lanvadex.help.R;
import com.lanvadex.widgets.databinding.LibWidgetsToolBarBinding;

/**
 * Base for both variants of lib_help_faq_fragment: the list of questions and answers. Only the
 * phone variant has the toolbar.
 */
public abstract class LibHelpFaqFragmentBinding extends ViewDataBinding {
  /**
   * Binding of the included toolbar layout, not a View. The sw600dp variant passes null for it.
   */
  @Nullable
  public final LibWidgetsToolBarBinding detailToolBar;

  @NonNull
  public final ExpandableListView libHelpFaqList;

  /**
   * _localFieldCount is the number of observed child bindings: 1 in the phone variant, where the
   * toolbar is watched, and 0 in the tablet one.
   */
  protected LibHelpFaqFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LibWidgetsToolBarBinding detailToolBar,
      ExpandableListView libHelpFaqList) {
    super(_bindingComponent, _root, _localFieldCount);
    this.detailToolBar = detailToolBar;
    this.libHelpFaqList = libHelpFaqList;
  }

  @NonNull
  public static LibHelpFaqFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LibHelpFaqFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LibHelpFaqFragmentBinding>inflateInternal(inflater, R.layout.lib_help_faq_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static LibHelpFaqFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LibHelpFaqFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<LibHelpFaqFragmentBinding>inflateInternal(inflater, R.layout.lib_help_faq_fragment, null, false, component);
  }

  /**
   * Wraps a view already inflated from lib_help_faq_fragment instead of inflating a new one.
   */
  public static LibHelpFaqFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LibHelpFaqFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    return (LibHelpFaqFragmentBinding)bind(component, view, R.layout.lib_help_faq_fragment);
  }
}
