/*
 * Declares the binding type for the lib_widgets_gallery_activity layout. It exposes the
 * RecyclerGridView of gallery images and the header LinearLayout, plus a bindable GalleryViewModel
 * that subclasses apply through setViewModel. Every static factory ends in
 * ViewDataBinding.inflateInternal or bind with that layout id. The inflate overloads build new
 * views, optionally attached to a parent, while bind wraps views already inflated from the layout,
 * and overloads without a component fill in DataBindingUtil's default.
 */
package com.lanvadex.widgets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lanvadex.gallery.viewModel.GalleryViewModel;
import com.lanvadex.widgets.R;
import com.lanvadex.widgets.RecyclerGridView;

public abstract class LibWidgetsGalleryActivityBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerGridView galleryImages;

  @NonNull
  public final LinearLayout header;

  @Bindable
  protected GalleryViewModel mViewModel;

  /**
   * Stores views the subclass has already located and cast; nothing is read from the layout here.
   */
  protected LibWidgetsGalleryActivityBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RecyclerGridView galleryImages, LinearLayout header) {
    super(_bindingComponent, _root, _localFieldCount);
    this.galleryImages = galleryImages;
    this.header = header;
  }

  /**
   * getViewModel returns the stored field only, which stays null until a subclass sets it.
   */
  public abstract void setViewModel(@Nullable GalleryViewModel viewModel);

  @Nullable
  public GalleryViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static LibWidgetsGalleryActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LibWidgetsGalleryActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With a non-null root and attachToRoot false, root supplies layout params but the views are
    // not added to it.
    return ViewDataBinding.<LibWidgetsGalleryActivityBinding>inflateInternal(inflater, R.layout.lib_widgets_gallery_activity, root, attachToRoot, component);
  }

  @NonNull
  public static LibWidgetsGalleryActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LibWidgetsGalleryActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and false inflate the views standalone.
    return ViewDataBinding.<LibWidgetsGalleryActivityBinding>inflateInternal(inflater, R.layout.lib_widgets_gallery_activity, null, false, component);
  }

  public static LibWidgetsGalleryActivityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LibWidgetsGalleryActivityBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast assumes the view came from this layout.
    return (LibWidgetsGalleryActivityBinding)bind(component, view, R.layout.lib_widgets_gallery_activity);
  }
}
