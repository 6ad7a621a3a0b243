/*
 * Tracks changes in a bit set: 0x1 toolbar, 0x2 the startDate LiveData, 0x4 the endDate LiveData,
 * 0x8 the view model and 0x10 a full refresh. executeBindings tests masks built from these bits,
 * so each view is touched only when a value it shows may have changed. The two date LiveData
 * objects are registered as local fields 1 and 2; a new value in either arrives through
 * onFieldChange, sets its bit and schedules a rebind. Click listeners are attached once per full
 * refresh and resolve the view model only when tapped. The included toolbar is invalidated,
 * observed and rebound alongside this binding.
 */
package com.lanvadex.paystub.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.lanvadex.paystub.BR;
import com.lanvadex.paystub.R;

/**
 * Binds the pay stub option screen: the preset list gets the view model's adapter, the start and
 * end dates follow their LiveData, and the date fields and the get button reach the view model by
 * source id.
 */
public class LibPayStubFragmentBindingImpl extends LibPayStubFragmentBinding implements com.lanvadex.paystub.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // The toolbar is included under the root (slot 0) and fills slot 5.
        sIncludes = new ViewDataBinding.IncludedLayouts(7);
        sIncludes.setIncludes(0, 
            new String[] {"lib_widgets_tool_bar"},
            new int[] {5},
            new int[] {com.lanvadex.widgets.R.layout.lib_widgets_tool_bar});
        sViewsWithIds = new SparseIntArray();
        // The message has an id but no expression, so it is found by id in slot 6.
        sViewsWithIds.put(R.id.message, 6);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    /**
     * The get button; its listener carries source id 3, which calls onGetPayStubClick.
     */
    @NonNull
    private final com.google.android.material.button.MaterialButton mboundView4;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback9;
    @Nullable
    private final android.view.View.OnClickListener mCallback8;
    @Nullable
    private final android.view.View.OnClickListener mCallback10;
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    public LibPayStubFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    /**
     * The slots go to the base constructor in that constructor's parameter order, not in slot
     * order.
     */
    private LibPayStubFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Three local fields: 0 the toolbar, 1 viewModel.startDate and 2 viewModel.endDate.
        super(bindingComponent, root, 3
            , (com.google.android.material.textview.MaterialTextView) bindings[3]
            , (com.lanvadex.widgets.RecyclerListView) bindings[1]
            , (com.lanvadex.widgets.databinding.LibWidgetsToolBarBinding) bindings[5]
            , (com.google.android.material.textview.MaterialTextView) bindings[6]
            , (com.google.android.material.textview.MaterialTextView) bindings[2]
            );
        this.endDate.setTag(null);
        this.fixedDateRange.setTag(null);
        // Registers the toolbar as a child binding so it follows this binding's rebinds.
        setContainedBinding(this.menuToolBar);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView4 = (com.google.android.material.button.MaterialButton) bindings[4];
        this.mboundView4.setTag(null);
        this.startDate.setTag(null);
        setRootTag(root);
        // listeners
        mCallback9 = new com.lanvadex.paystub.generated.callback.OnClickListener(this, 2);
        mCallback8 = new com.lanvadex.paystub.generated.callback.OnClickListener(this, 1);
        mCallback10 = new com.lanvadex.paystub.generated.callback.OnClickListener(this, 3);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 is the full-refresh bit, which every mask below includes.
                mDirtyFlags = 0x10L;
        }
        // The toolbar keeps its own flags, so it must be invalidated separately.
        menuToolBar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the toolbar counts too, because executeBindings rebinds it on every
        // pass.
        if (menuToolBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((com.lanvadex.paystub.viewModel.PayStubViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable com.lanvadex.paystub.viewModel.PayStubViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x8 falls in every data mask (0x1a, 0x1c, 0x18), so both LiveData objects are
            // re-read and re-registered and the adapter is reset, but the listeners are not
            // reattached.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The toolbar is a separate binding, so the owner has to be passed on to it as well.
        menuToolBar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The ids match the ones used at registration: 0 the toolbar, and 1 and 2 from
        // updateLiveDataRegistration.
        switch (localFieldId) {
            case 0 :
                return onChangeMenuToolBar((com.lanvadex.widgets.databinding.LibWidgetsToolBarBinding) object, fieldId);
            case 1 :
                return onChangeViewModelStartDate((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeViewModelEndDate((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeMenuToolBar(com.lanvadex.widgets.databinding.LibWidgetsToolBarBinding MenuToolBar, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelStartDate(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelStartDate, int fieldId) {
        // A LiveData change arrives as BR._all; bit 0x2 reloads only the start date text.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelEndDate(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelEndDate, int fieldId) {
        // Bit 0x4 reloads only the end date text.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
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
            // Bits set while this pass runs are kept for the next one instead of being lost.
            mDirtyFlags = 0;
        }
        com.lanvadex.paystub.viewModel.PayStubViewModel viewModel = mViewModel;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelStartDate = null;
        java.lang.String viewModelStartDateGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelEndDate = null;
        java.lang.String viewModelEndDateGetValue = null;
        com.lanvadex.paystub.DateRangeAdapter viewModelAdapter = null;

        // 0x1e covers every bit but the toolbar's 0x1, so a toolbar-only change reads nothing from
        // the view model.
        if ((dirtyFlags & 0x1eL) != 0) {


            // 0x1a = 0x2 | 0x8 | 0x10: the start date value changed, the view model was replaced,
            // or a full refresh.
            if ((dirtyFlags & 0x1aL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.startDate
                        viewModelStartDate = viewModel.getStartDate();
                    }
                    // Runs even when viewModelStartDate is null, moving field 1's observation to
                    // the current LiveData or dropping it.
                    updateLiveDataRegistration(1, viewModelStartDate);


                    // A null LiveData or an unset value leaves the start date text null.
                    if (viewModelStartDate != null) {
                        // read viewModel.startDate.getValue()
                        viewModelStartDateGetValue = viewModelStartDate.getValue();
                    }
            }
            // A new end date leaves the flags at 0x4; 0x4 & 0x1c = 0x4 reloads the end date, while
            // 0x4 & 0x1a = 0 leaves the start date alone.
            if ((dirtyFlags & 0x1cL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.endDate
                        viewModelEndDate = viewModel.getEndDate();
                    }
                    updateLiveDataRegistration(2, viewModelEndDate);


                    if (viewModelEndDate != null) {
                        // read viewModel.endDate.getValue()
                        viewModelEndDateGetValue = viewModelEndDate.getValue();
                    }
            }
            // The adapter is not observed, so a different adapter from the same view model shows
            // only after setViewModel or invalidateAll.
            if ((dirtyFlags & 0x18L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.adapter
                        viewModelAdapter = viewModel.getAdapter();
                    }
            }
        }
        // batch finished
        if ((dirtyFlags & 0x1cL) != 0) {
            TextViewBindingAdapter.setText(this.endDate, viewModelEndDateGetValue);
        }
        if ((dirtyFlags & 0x18L) != 0) {
            com.lanvadex.utils.CustomBinding.setAdapter(this.fixedDateRange, viewModelAdapter);
        }
        // The listeners never change, because each one looks up mViewModel at click time.
        if ((dirtyFlags & 0x10L) != 0) {
            this.endDate.setOnClickListener(mCallback9);
            this.mboundView4.setOnClickListener(mCallback10);
            this.startDate.setOnClickListener(mCallback8);
        }
        if ((dirtyFlags & 0x1aL) != 0) {
            TextViewBindingAdapter.setText(this.startDate, viewModelStartDateGetValue);
        }
        // Rebinds the included toolbar last, on every pass.
        executeBindingsOn(menuToolBar);
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        com.lanvadex.paystub.viewModel.PayStubViewModel viewModel = mViewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // Checked once before the switch; any tap with no view model set does nothing.
        viewModelJavaLangObjectNull = (viewModel) != (null);
        switch(sourceId) {
            case 1: {
                if (viewModelJavaLangObjectNull) {
                    viewModel.onStartDateClick();
                }
                break;
            }
            case 2: {
                if (viewModelJavaLangObjectNull) {
                    viewModel.onEndDateClick();
                }
                break;
            }
            case 3: {
                if (viewModelJavaLangObjectNull) {
                    viewModel.onGetPayStubClick();
                }
                break;
            }
        }
    }
}
