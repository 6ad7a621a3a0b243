/*
 * Wires the gallery activity layout to a GalleryViewModel. The adapter from the model's getAdapter
 * is installed on the image grid through CustomBinding.setAdapter, and two buttons route clicks to
 * onCancelClick and onDoneClick. Both click listeners share one dispatcher,
 * _internalCallbackOnClick, which tells them apart by the source id given at construction.
 * mDirtyFlags uses bit 0x1 for a replaced model and 0x2 for full invalidation; setViewModel and
 * invalidateAll set the bits, and executeBindings consumes them.
 */
package com.lanvadex.widgets.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanvadex.widgets.BR;
import com.lanvadex.widgets.R;

public class LibWidgetsGalleryActivityBindingImpl extends LibWidgetsGalleryActivityBinding implements com.lanvadex.widgets.generated.callback.OnClickListener.Listener {

  @Nullable
  private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
  static {
    // The header has an id but no bound expression, so it is found through this id map and stored
    // in slot 4 of the five-slot array.
    sViewsWithIds.put(R.id.header, 4);
  }
  // views
  @NonNull
  private final android.widget.LinearLayout mboundView0;
  @NonNull
  private final com.google.android.material.button.MaterialButton mboundView1;
  @NonNull
  private final com.google.android.material.button.MaterialButton mboundView2;
  @NonNull
  private final android.view.View.OnClickListener mCallback3;
  @NonNull
  private final android.view.View.OnClickListener mCallback2;

  private long mDirtyFlags = 0xffffffffffffffffL;
  public LibWidgetsGalleryActivityBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
      // Slots: 0 is the root, 1 and 2 the buttons, 3 the grid and 4 the header.
      this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }
  private LibWidgetsGalleryActivityBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
      , (com.lanvadex.widgets.RecyclerGridView) bindings[3]
      , (android.widget.LinearLayout) bindings[4]
      );
    this.galleryImages.setTag(null);
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.mboundView1 = (com.google.android.material.button.MaterialButton) bindings[1];
    this.mboundView1.setTag(null);
    this.mboundView2 = (com.google.android.material.button.MaterialButton) bindings[2];
    this.mboundView2.setTag(null);
    setRootTag(root);
    // listeners
    mCallback3 = new com.lanvadex.widgets.generated.callback.OnClickListener(this, 2);
    mCallback2 = new com.lanvadex.widgets.generated.callback.OnClickListener(this, 1);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Setting 0x2 also satisfies the 0x3 test in executeBindings, so the adapter is fetched
        // again and both click listeners are reattached.
        mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    if (BR.viewModel == variableId) {
      setViewModel((com.lanvadex.gallery.viewModel.GalleryViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setViewModel(@Nullable com.lanvadex.gallery.viewModel.GalleryViewModel ViewModel) {
    this.mViewModel = ViewModel;
    synchronized(this) {
      // Marks only 0x1, so the next pass calls getAdapter again without touching the click
      // listeners.
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.viewModel);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Taken and cleared under the lock, so bits set during the pass wait for the next one.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    com.lanvadex.gallery.viewModel.GalleryViewModel viewModel = mViewModel;
    com.lanvadex.gallery.GalleryAdapter viewModelGetAdapter = null;

    if ((dirtyFlags & 0x3L) != 0) {



                // A null model leaves the adapter null, and that null is still passed to
                // setAdapter below.
                if (viewModel != null) {
                    // read viewModel.getAdapter()
                    viewModelGetAdapter = viewModel.getAdapter();
                }
    }
    if ((dirtyFlags & 0x3L) != 0) {

        // Example: after setViewModel, dirtyFlags is 0x1. Since 0x1 & 0x3 is nonzero this runs,
        // and since 0x1 & 0x2 is zero the listeners below are not reset.
        com.lanvadex.utils.CustomBinding.setAdapter(this.galleryImages, viewModelGetAdapter);
    }
    if ((dirtyFlags & 0x2L) != 0) {

        this.mboundView1.setOnClickListener(mCallback2);
        this.mboundView2.setOnClickListener(mCallback3);
    }
  }
  // callback impls
  @Override
  public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
    // Each case reads mViewModel into a local once and calls the model only if it is non-null; an
    // unknown source id does nothing.
    switch(sourceId) {
      case 1: {
        // localize variables for thread safety
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // viewModel
        com.lanvadex.gallery.viewModel.GalleryViewModel viewModel = mViewModel;



        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {


            viewModel.onCancelClick();
        }
        break;
      }
      case 2: {
        // localize variables for thread safety
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // viewModel
        com.lanvadex.gallery.viewModel.GalleryViewModel viewModel = mViewModel;



        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {


            viewModel.onDoneClick();
        }
        break;
      }
    }
  }
}
