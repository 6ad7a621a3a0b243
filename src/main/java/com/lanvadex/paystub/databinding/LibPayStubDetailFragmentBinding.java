/*
 * Typed binding for the lib_pay_stub_detail_fragment layout, exposing the included tool bar's
 * binding, an AppCompatImageView and a PdfViewer as final fields filled by the subclass
 * constructor. One bindable variable holds a FileViewModel, and its setter is abstract so the
 * concrete class can set a dirty bit and rebind. The static inflate and bind methods resolve the
 * layout through ViewDataBinding, using DataBindingUtil's default component when none is given.
 */
package com.lanvadex.paystub.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lanvadex.paystub.R;
import com.lanvadex.paystub.viewModel.FileViewModel;
import com.lanvadex.widgets.PdfViewer;
import com.lanvadex.widgets.databinding.LibWidgetsToolBarBinding;

public abstract class LibPayStubDetailFragmentBinding extends ViewDataBinding {
  /**
   * Binding of the included tool bar layout, supplied by the subclass from its mapped views.
   */
  @NonNull
  public final LibWidgetsToolBarBinding detailToolBar;

  /**
   * View found in the layout by id and passed in by the subclass constructor.
   */
  @NonNull
  public final AppCompatImageView imageViewer;

  /**
   * PdfViewer found in the layout by id and passed in by the subclass constructor.
   */
  @NonNull
  public final PdfViewer pdfViewer;

  /**
   * View model read by the layout's expressions; null until setViewModel is called.
   */
  @Bindable
  protected FileViewModel mViewModel;

  protected LibPayStubDetailFragmentBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LibWidgetsToolBarBinding detailToolBar,
      AppCompatImageView imageViewer, PdfViewer pdfViewer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.detailToolBar = detailToolBar;
    this.imageViewer = imageViewer;
    this.pdfViewer = pdfViewer;
  }

  /**
   * The concrete class implements this to store the model and schedule a rebind of the dependent
   * views.
   */
  public abstract void setViewModel(@Nullable FileViewModel viewModel);

  @Nullable
  public FileViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static LibPayStubDetailFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates so the default component is chosen in one place.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LibPayStubDetailFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LibPayStubDetailFragmentBinding>inflateInternal(inflater, R.layout.lib_pay_stub_detail_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static LibPayStubDetailFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LibPayStubDetailFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attachToRoot false returns the root without adding it to a container.
    return ViewDataBinding.<LibPayStubDetailFragmentBinding>inflateInternal(inflater, R.layout.lib_pay_stub_detail_fragment, null, false, component);
  }

  public static LibPayStubDetailFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LibPayStubDetailFragmentBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast holds only for a view inflated from lib_pay_stub_detail_fragment.
    return (LibPayStubDetailFragmentBinding)bind(component, view, R.layout.lib_pay_stub_detail_fragment);
  }
}
