/*
 * Declares the typed view of one batch import list row: a page image and the image URL bound to
 * it. Its static factories inflate lib_help_batch_import_list_item or attach to a row that is
 * already inflated. The URL is stored here and read by the concrete binding when it rebinds, so
 * changing the page that is shown goes through setImageUrl.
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

/**
 * Base for lib_help_batch_import_list_item: one page image of a batch import.
 */
public abstract class LibHelpBatchImportListItemBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView pageImage;

  /**
   * URL of the page to show. It is null until setImageUrl is called, and on rebind it is passed as
   * it is to CustomBinding.setImageUrl.
   */
  @Bindable
  protected String mImageUrl;

  protected LibHelpBatchImportListItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView pageImage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.pageImage = pageImage;
  }

  public abstract void setImageUrl(@Nullable String imageUrl);

  @Nullable
  public String getImageUrl() {
    return mImageUrl;
  }

  /**
   * Inflates with the default binding component. The row is added to root only when attachToRoot
   * is true.
   */
  @NonNull
  public static LibHelpBatchImportListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LibHelpBatchImportListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LibHelpBatchImportListItemBinding>inflateInternal(inflater, R.layout.lib_help_batch_import_list_item, root, attachToRoot, component);
  }

  @NonNull
  public static LibHelpBatchImportListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LibHelpBatchImportListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<LibHelpBatchImportListItemBinding>inflateInternal(inflater, R.layout.lib_help_batch_import_list_item, null, false, component);
  }

  /**
   * Wraps a row view already inflated from this layout instead of inflating a new one.
   */
  public static LibHelpBatchImportListItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LibHelpBatchImportListItemBinding bind(@NonNull View view, @Nullable Object component) {
    return (LibHelpBatchImportListItemBinding)bind(component, view, R.layout.lib_help_batch_import_list_item);
  }
}
