/*
 * Declares the typed view shared by both lib_help_fragment variants: the panel and container
 * views, the menu list and toolbar, and the help view model. Its static factories inflate the
 * layout or attach to a root that is already inflated. Each concrete variant's constructor fills
 * the fields it has and passes null for the rest, so every view field is nullable and callers must
 * check the one they use. The view model is stored here and pushed into the views by the concrete
 * binding's rebind pass.
 */
package com.lanvadex.help.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lanvadex.help.R;
import com.lanvadex.help.viewModel.HelpViewModel;
import com.lanvadex.widgets.RecyclerListView;
import com.lanvadex.widgets.databinding.LibWidgetsToolBarBinding;

/**
 * Base for both variants of lib_help_fragment. Phones have the toolbar and the menu list; tablets
 * have the four module panels and the container the chosen module loads into. Views missing from a
 * variant are null.
 */
public abstract class LibHelpFragmentBinding extends ViewDataBinding {
  /**
   * Null in the phone variant, which passes null for this field and the next four.
   */
  @Nullable
  public final LinearLayout contactAdminLayout;

  @Nullable
  public final LinearLayout contactHh2SupportLayout;

  @Nullable
  public final LinearLayout faqLayout;

  @Nullable
  public final FrameLayout helpContainer;

  @Nullable
  public final LinearLayout instructionalVideosLayout;

  /**
   * Phone menu list. The phone binding sets the view model's adapter on it.
   */
  @Nullable
  public final RecyclerListView menuList;

  /**
   * Binding of the included toolbar layout, not a View itself.
   */
  @Nullable
  public final LibWidgetsToolBarBinding menuToolBar;

  /**
   * Help view model last passed to setViewModel. It is null until set, and a null value also
   * reaches the bound views on the next rebind.
   */
  @Bindable
  protected HelpViewModel mViewModel;

  /**
   * _localFieldCount counts observed child bindings; the phone variant passes 1, for the toolbar.
   */
  protected LibHelpFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout contactAdminLayout, LinearLayout contactHh2SupportLayout, LinearLayout faqLayout,
      FrameLayout helpContainer, LinearLayout instructionalVideosLayout, RecyclerListView menuList,
      LibWidgetsToolBarBinding menuToolBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.contactAdminLayout = contactAdminLayout;
    this.contactHh2SupportLayout = contactHh2SupportLayout;
    this.faqLayout = faqLayout;
    this.helpContainer = helpContainer;
    this.instructionalVideosLayout = instructionalVideosLayout;
    this.menuList = menuList;
    this.menuToolBar = menuToolBar;
  }

  public abstract void setViewModel(@Nullable HelpViewModel viewModel);

  @Nullable
  public HelpViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static LibHelpFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LibHelpFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LibHelpFragmentBinding>inflateInternal(inflater, R.layout.lib_help_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static LibHelpFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LibHelpFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<LibHelpFragmentBinding>inflateInternal(inflater, R.layout.lib_help_fragment, null, false, component);
  }

  /**
   * Wraps a view already inflated from lib_help_fragment instead of inflating a new one.
   */
  public static LibHelpFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LibHelpFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    return (LibHelpFragmentBinding)bind(component, view, R.layout.lib_help_fragment);
  }
}
