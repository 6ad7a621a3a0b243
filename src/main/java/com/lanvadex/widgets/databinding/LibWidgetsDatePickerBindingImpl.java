/*
 * Connects the date picker layout to a DatePickerViewModel. The model's year, month, day and title
 * are pushed into the DatePicker and a text view, date changes flow back through a reused listener
 * wrapper, and done clicks call the model's onDoneClick. State lives in mDirtyFlags, where bit 0x1
 * means the model was replaced and 0x2 means full invalidation. setViewModel and invalidateAll set
 * these bits and request a rebind, and executeBindings later takes and clears them under the same
 * lock.
 */
package com.lanvadex.widgets.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanvadex.widgets.BR;

public class LibWidgetsDatePickerBindingImpl extends LibWidgetsDatePickerBinding implements com.lanvadex.widgets.generated.callback.OnClickListener.Listener {

  @Nullable
  private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final android.util.SparseIntArray sViewsWithIds = null;
  @NonNull
  private final android.widget.LinearLayout mboundView0;
  @NonNull
  private final com.google.android.material.textview.MaterialTextView mboundView1;
  /**
   * Created once in the constructor with source id 1 and attached to done only on a full
   * invalidation, so replacing the model keeps the same listener.
   */
  @NonNull
  private final android.view.View.OnClickListener mCallback6;
  /**
   * Cached so that every rebind reuses one listener object and only swaps the model it forwards
   * to.
   */
  @Nullable
  private com.lanvadex.widgets.databinding.LibWidgetsDatePickerBindingImpl.OnDateChangedListenerImpl mViewModelOnDateChangedAndroidWidgetDatePickerOnDateChangedListener;
  /**
   * All bits are set until the constructor's invalidateAll narrows this to 0x2.
   */
  private long mDirtyFlags = 0xffffffffffffffffL;
  public LibWidgetsDatePickerBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
      // mapBindings fills a four-slot array with the bound views: 0 is the root LinearLayout, 1
      // the title text view, 2 the done button and 3 the date picker.
      this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }
  private LibWidgetsDatePickerBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
      , (android.widget.DatePicker) bindings[3]
      , (com.google.android.material.button.MaterialButton) bindings[2]
      );
    this.datePicker.setTag(null);
    this.done.setTag(null);
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.mboundView1 = (com.google.android.material.textview.MaterialTextView) bindings[1];
    this.mboundView1.setTag(null);
    setRootTag(root);
    // listeners
    mCallback6 = new com.lanvadex.widgets.generated.callback.OnClickListener(this, 1);
    // Must run last in the constructor so the first pass binds both the model values and the click
    // listener.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Sets only 0x2, but executeBindings tests 0x3 for the model-driven views, so a full
        // invalidation rebinds them as well as the click listener.
        mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        // Any set bit means executeBindings still has work to do.
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // Only the viewModel id is accepted; any other id returns false and changes nothing.
    if (BR.viewModel == variableId) {
      setViewModel((com.lanvadex.viewModel.DatePickerViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setViewModel(@Nullable com.lanvadex.viewModel.DatePickerViewModel ViewModel) {
    this.mViewModel = ViewModel;
    synchronized(this) {
      // Sets only 0x1, so the next pass rebinds the date and title but leaves the done listener as
      // it is.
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
      // Flags are copied and cleared in one locked step, so a setViewModel arriving during the
      // pass sets bits for the following pass instead of being lost.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    int viewModelMonth = 0;
    java.lang.String viewModelTitle = null;
    android.widget.DatePicker.OnDateChangedListener viewModelOnDateChangedAndroidWidgetDatePickerOnDateChangedListener = null;
    int viewModelDay = 0;
    int viewModelYear = 0;
    com.lanvadex.viewModel.DatePickerViewModel viewModel = mViewModel;

    // Example: after only setViewModel, dirtyFlags is 0x1. Since 0x1 & 0x3 is nonzero the model is
    // read here, while 0x1 & 0x2 is zero, so the click-listener block below is skipped.
    if ((dirtyFlags & 0x3L) != 0) {



                // With a null model the locals stay 0 and null, so the picker gets zeros and no
                // date listener and the title gets null.
                if (viewModel != null) {
                    // read viewModel.month
                    viewModelMonth = viewModel.month;
                    // read viewModel.title
                    viewModelTitle = viewModel.title;
                    // read viewModel.day
                    viewModelDay = viewModel.day;
                    // read viewModel.year
                    viewModelYear = viewModel.year;
                    // reuse one listener wrapper for viewModel::onDateChanged
                    if (this.mViewModelOnDateChangedAndroidWidgetDatePickerOnDateChangedListener == null) {
                        this.mViewModelOnDateChangedAndroidWidgetDatePickerOnDateChangedListener = new com.lanvadex.widgets.databinding.LibWidgetsDatePickerBindingImpl.OnDateChangedListenerImpl();
                    }
                    viewModelOnDateChangedAndroidWidgetDatePickerOnDateChangedListener = this.mViewModelOnDateChangedAndroidWidgetDatePickerOnDateChangedListener.setValue(viewModel);
                }
    }
    if ((dirtyFlags & 0x3L) != 0) {

        // The last three arguments are null, so only the date-change listener is handed to the
        // adapter.
        androidx.databinding.adapters.DatePickerBindingAdapter.setListeners(this.datePicker, viewModelYear, viewModelMonth, viewModelDay, viewModelOnDateChangedAndroidWidgetDatePickerOnDateChangedListener, null, null, null);
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, viewModelTitle);
    }
    if ((dirtyFlags & 0x2L) != 0) {

        // Runs only on full invalidation, including the first pass started by the constructor.
        this.done.setOnClickListener(mCallback6);
    }
  }
  // callback impls
  @Override
  public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
    // localize variables for thread safety
    // viewModel != null
    boolean viewModelJavaLangObjectNull = false;
    // viewModel
    com.lanvadex.viewModel.DatePickerViewModel viewModel = mViewModel;



    // The model is read once into a local and null-checked, so a click with no model does nothing.
    viewModelJavaLangObjectNull = (viewModel) != (null);
    if (viewModelJavaLangObjectNull) {




        viewModel.onDoneClick(callbackArg_0);
    }
  }
  // Listener Stub Implementations
  public static class OnDateChangedListenerImpl implements android.widget.DatePicker.OnDateChangedListener{
      private com.lanvadex.viewModel.DatePickerViewModel value;
      /**
       * Returns null for a null model, so the result can be passed on directly as no listener;
       * otherwise the same instance comes back.
       */
      public OnDateChangedListenerImpl setValue(com.lanvadex.viewModel.DatePickerViewModel value) {
          this.value = value;
          return value == null ? null : this;
      }
      @Override
      public void onDateChanged(android.widget.DatePicker view, int year, int monthOfYear, int dayOfMonth){
          // Forwards to whichever model the last setValue stored.
          this.value.onDateChanged(view, year, monthOfYear, dayOfMonth); 
      }
  }
}
