/*
 * Declares the binding type for a single gallery item layout, holding its capture-date text, image
 * container, thumbnail and selection check box. It also carries five bindable values: the
 * GalleryImage entity, a boxed Integer position and type, and the click and long-click listeners
 * from RecyclerAdapter. Each is read back through a getter here and written through a setter that
 * subclasses implement. The static inflate overloads and bind all resolve to
 * lib_widgets_gallery_item, using DataBindingUtil's default component when none is given.
 */
package com.lanvadex.widgets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lanvadex.gallery.GalleryImage;
import com.lanvadex.widgets.R;
import com.lanvadex.widgets.RecyclerAdapter;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.textview.MaterialTextView;

public abstract class LibWidgetsGalleryItemBinding extends ViewDataBinding {
  @NonNull
  public final MaterialTextView captureDate;

  @NonNull
  public final LinearLayout imageContainer;

  @NonNull
  public final AppCompatImageView imageThumbnail;

  @NonNull
  public final MaterialCheckBox selectionCheckBox;

  @Bindable
  protected GalleryImage mEntity;

  /**
   * Boxed, so it may be null before the item is bound, and the getter returns the same boxed
   * value.
   */
  @Bindable
  protected Integer mPosition;

  @Bindable
  protected Integer mType;

  /**
   * Held as plain references, so the getters return whatever was last stored, or null if nothing
   * was.
   */
  @Bindable
  protected RecyclerAdapter.OnItemClickListener mOnItemClickListener;

  @Bindable
  protected RecyclerAdapter.OnItemLongClickListener mOnItemLongClickListener;

  /**
   * The views arrive already located and cast, in the order captureDate, imageContainer,
   * imageThumbnail, selectionCheckBox.
   */
  protected LibWidgetsGalleryItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, MaterialTextView captureDate, LinearLayout imageContainer,
      AppCompatImageView imageThumbnail, MaterialCheckBox selectionCheckBox) {
    super(_bindingComponent, _root, _localFieldCount);
    this.captureDate = captureDate;
    this.imageContainer = imageContainer;
    this.imageThumbnail = imageThumbnail;
    this.selectionCheckBox = selectionCheckBox;
  }

  /**
   * Abstract: this base only stores and returns the value, and applying it to the views is left to
   * the subclass.
   */
  public abstract void setEntity(@Nullable GalleryImage entity);

  @Nullable
  public GalleryImage getEntity() {
    return mEntity;
  }

  public abstract void setPosition(@Nullable Integer position);

  @Nullable
  public Integer getPosition() {
    return mPosition;
  }

  public abstract void setType(@Nullable Integer type);

  @Nullable
  public Integer getType() {
    return mType;
  }

  public abstract void setOnItemClickListener(@Nullable RecyclerAdapter.OnItemClickListener onItemClickListener);

  @Nullable
  public RecyclerAdapter.OnItemClickListener getOnItemClickListener() {
    return mOnItemClickListener;
  }

  public abstract void setOnItemLongClickListener(
      @Nullable RecyclerAdapter.OnItemLongClickListener onItemLongClickListener);

  @Nullable
  public RecyclerAdapter.OnItemLongClickListener getOnItemLongClickListener() {
    return mOnItemLongClickListener;
  }

  @NonNull
  public static LibWidgetsGalleryItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LibWidgetsGalleryItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root supplies layout params, and with attachToRoot true the item view is also added to it.
    return ViewDataBinding.<LibWidgetsGalleryItemBinding>inflateInternal(inflater, R.layout.lib_widgets_gallery_item, root, attachToRoot, component);
  }

  @NonNull
  public static LibWidgetsGalleryItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LibWidgetsGalleryItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and false inflate a detached item view.
    return ViewDataBinding.<LibWidgetsGalleryItemBinding>inflateInternal(inflater, R.layout.lib_widgets_gallery_item, null, false, component);
  }

  public static LibWidgetsGalleryItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LibWidgetsGalleryItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from the item layout.
    return (LibWidgetsGalleryItemBinding)bind(component, view, R.layout.lib_widgets_gallery_item);
  }
}
