/*
 * Declares the shared binding type for the lib_help_video_fragment layout. It holds the thumbnail
 * button, an optional toolbar binding and the VideoViewModel. Every static inflate and bind method
 * hands this layout id to the ViewDataBinding helpers, which return the concrete variant for the
 * current configuration. Each variant implements setViewModel so it can mark its own dirty bits.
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
import com.lanvadex.help.viewModel.VideoViewModel;
import com.lanvadex.widgets.databinding.LibWidgetsToolBarBinding;

/**
 * Base for both variants of lib_help_video_fragment: the help message and the video thumbnail.
 * Only the phone variant has the toolbar.
 */
public abstract class LibHelpVideoFragmentBinding extends ViewDataBinding {
  /**
   * Null in the variant whose layout has no toolbar include, so callers must check it before use.
   */
  @Nullable
  public final LibWidgetsToolBarBinding detailToolBar;

  @NonNull
  public final AppCompatImageView instructionalVideosButton;

  /**
   * Written only by the subclasses' setViewModel; getViewModel reads it back.
   */
  @Bindable
  protected VideoViewModel mViewModel;

  protected LibHelpVideoFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LibWidgetsToolBarBinding detailToolBar,
      AppCompatImageView instructionalVideosButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.detailToolBar = detailToolBar;
    this.instructionalVideosButton = instructionalVideosButton;
  }

  public abstract void setViewModel(@Nullable VideoViewModel viewModel);

  @Nullable
  public VideoViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static LibHelpVideoFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The non-deprecated overloads only add the default binding component, so the deprecated ones
    // below do the actual inflating.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LibHelpVideoFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LibHelpVideoFragmentBinding>inflateInternal(inflater, R.layout.lib_help_video_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static LibHelpVideoFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LibHelpVideoFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and attachToRoot false, the root view comes back unattached, and the
    // caller adds it to a container.
    return ViewDataBinding.<LibHelpVideoFragmentBinding>inflateInternal(inflater, R.layout.lib_help_video_fragment, null, false, component);
  }

  public static LibHelpVideoFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LibHelpVideoFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the binding found for this layout id being a subclass of this type.
    return (LibHelpVideoFragmentBinding)bind(component, view, R.layout.lib_help_video_fragment);
  }
}
