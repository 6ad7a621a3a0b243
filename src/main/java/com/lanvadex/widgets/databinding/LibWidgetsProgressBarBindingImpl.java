/*
 * Shows or hides the root LinearLayout according to the view model's showProgress LiveData:
 * visible when its value is true, gone when it is false or null. Setting the view model marks bit
 * 0x2, a change in the observed LiveData marks 0x1, and invalidateAll marks 0x4. Any of these
 * makes executeBindings re-read the LiveData and re-register it in observed slot 0. The observer
 * reaches onFieldChange, and a true return makes the base class request the next rebind.
 */
package com.lanvadex.widgets.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.lanvadex.widgets.BR;

public class LibWidgetsProgressBarBindingImpl extends LibWidgetsProgressBarBinding {

    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final LinearLayout mboundView0;
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    public LibWidgetsProgressBarBindingImpl(@Nullable DataBindingComponent bindingComponent,
            @NonNull View root) {
        // The layout has a single tagged view, the root at index 0.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private LibWidgetsProgressBarBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field slot, index 0, reserved for the showProgress LiveData.
        super(bindingComponent, root, 1
        );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is the full-refresh bit, and the 0x7 mask in executeBindings includes it.
                mDirtyFlags = 0x4L;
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
        // Only viewModel is accepted; any other id returns false.
        if (BR.viewModel == variableId) {
            setViewModel((com.lanvadex.widgets.ViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable com.lanvadex.widgets.ViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            // Slot 0 is the only observed field, so any other slot returns false.
            case 0 :
                return onChangeViewModelShowProgress((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelShowProgress(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelShowProgress, int fieldId) {
        // Only a whole-value change (BR._all) marks bit 0x1. Other field ids are ignored and cause
        // no rebind.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int viewModelShowProgressViewVISIBLEViewGONE = 0;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelShowProgress = null;
        com.lanvadex.widgets.ViewModel viewModel = mViewModel;
        java.lang.Boolean viewModelShowProgressGetValue = null;
        boolean viewModelShowProgressJavaLangObjectNullableGetValue = false;

        // All three bits share one mask, so any of them re-reads the whole chain from view model
        // to value.
        if ((dirtyFlags & 0x7L) != 0) {



                if (viewModel != null) {
                    // read ViewModel.showProgress
                    viewModelShowProgress = viewModel.getShowProgress();
                }
                // This runs even with null, which drops the observer of a previous LiveData, so a
                // replaced or cleared view model no longer drives this view. Observing a non-null
                // LiveData needs a lifecycle owner set on the binding.
                updateLiveDataRegistration(0, viewModelShowProgress);


                if (viewModelShowProgress != null) {
                    // read ViewModel.showProgress.getValue()
                    viewModelShowProgressGetValue = viewModelShowProgress.getValue();
                }


                // read ViewModel.showProgress.getValue() != null ? ViewModel.showProgress.getValue() : false
                viewModelShowProgressJavaLangObjectNullableGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelShowProgressGetValue);
            if((dirtyFlags & 0x7L) != 0) {
                if(viewModelShowProgressJavaLangObjectNullableGetValue) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }
                // read ViewModel.showProgress.getValue() != null ? ViewModel.showProgress.getValue() : false ? View.VISIBLE : View.GONE
                viewModelShowProgressViewVISIBLEViewGONE = ((viewModelShowProgressJavaLangObjectNullableGetValue) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // Example: a null view model, a null LiveData and a LiveData holding null all unbox to
        // false and make the layout GONE. Only a true value makes it VISIBLE.
        if ((dirtyFlags & 0x7L) != 0) {
            this.mboundView0.setVisibility(viewModelShowProgressViewVISIBLEViewGONE);
        }
    }
}
