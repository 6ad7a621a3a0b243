/*
 * Concrete binding for the bottom date picker layout that copies the view model's year, month,
 * day, title and date-change handler onto the views and wires the done button's click back to the
 * view model. Changes are tracked in a bit mask: 0x1 marks a new view model and 0x2 a full
 * refresh. setViewModel and invalidateAll set bits and request a rebind; executeBindings later
 * takes and clears the mask under the lock and updates the views the set bits call for. Date
 * changes reach the view model through a reused OnDateChangedListenerImpl, done clicks through a
 * callback with id 1.
 */
package com.lanvadex.widgets.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.lanvadex.widgets.BR;

public class LibWidgetsBottomDatePickerBindingImpl extends LibWidgetsBottomDatePickerBinding implements com.lanvadex.widgets.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final com.google.android.material.textview.MaterialTextView mboundView1;
    // variables
    @Nullable
    private final android.view.View.OnClickListener mCallback1;
    @Nullable
    private com.lanvadex.widgets.databinding.LibWidgetsBottomDatePickerBindingImpl.OnDateChangedListenerImpl mViewModelOnDateChangedAndroidWidgetDatePickerOnDateChangedListener;

    public LibWidgetsBottomDatePickerBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The layout holds four tagged views, mapped by index: 0 the root LinearLayout, 1 the
        // title text view, 2 the done button and 3 the date picker.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private LibWidgetsBottomDatePickerBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.DatePicker) bindings[3]
            , (com.google.android.material.button.MaterialButton) bindings[2]
            );
        // Clears the tags that were used to locate each view.
        this.datePicker.setTag(null);
        this.done.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (com.google.android.material.textview.MaterialTextView) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new com.lanvadex.widgets.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, so a pending 0x1 bit is replaced; nothing is lost,
                // because executeBindings treats 0x2 as covering everything 0x1 does.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means executeBindings has not yet consumed a change.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only the viewModel variable is known here; any other id returns false.
        if (BR.viewModel == variableId) {
            setViewModel((com.lanvadex.viewModel.DatePickerViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable com.lanvadex.viewModel.DatePickerViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Taking the lock keeps this OR from racing with executeBindings reading and clearing
            // the mask.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and zeroing the mask under the lock means a change made during this pass
            // sets a fresh bit for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int viewModelMonth = 0;
        int viewModelYear = 0;
        com.lanvadex.viewModel.DatePickerViewModel viewModel = mViewModel;
        int ViewModelDay = 0;
        com.lanvadex.widgets.databinding.LibWidgetsBottomDatePickerBindingImpl.OnDateChangedListenerImpl ViewModelOnDateChangedAndroidWidgetDatePickerOnDateChangedListener = null;
        java.lang.String viewModelTitle = null;

        // Either bit refreshes the data views: after only setViewModel the mask is 0x1, so 0x1 &
        // 0x3 is non-zero and picker and title update, while 0x1 & 0x2 is zero and the click
        // listener is not set again.
        if ((dirtyFlags & 0x3L) != 0) {



                // With no view model, the picker receives year, month and day 0 and no listener,
                // and the title text is set to null.
                if (viewModel != null) {
                    // read viewModel.month
                    viewModelMonth = viewModel.month;
                    // read viewModel.year
                    viewModelYear = viewModel.year;
                    // read (viewModel::onDateChanged)
                    ViewModelOnDateChangedAndroidWidgetDatePickerOnDateChangedListener = (mViewModelOnDateChangedAndroidWidgetDatePickerOnDateChangedListener == null) ? (mViewModelOnDateChangedAndroidWidgetDatePickerOnDateChangedListener = new com.lanvadex.widgets.databinding.LibWidgetsBottomDatePickerBindingImpl.OnDateChangedListenerImpl()) : mViewModelOnDateChangedAndroidWidgetDatePickerOnDateChangedListener;
                    // One listener object is kept and pointed at the current view model; setValue
                    // returns that same object because the view model is non-null here.
                    ViewModelOnDateChangedAndroidWidgetDatePickerOnDateChangedListener = ViewModelOnDateChangedAndroidWidgetDatePickerOnDateChangedListener.setValue(viewModel);
                    // read viewModel.title
                    viewModelTitle = viewModel.title;
                    // read viewModel.day
                    ViewModelDay = viewModel.day;
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // The three null inverse listeners mean this binding writes no picker date back to the
            // view model; it hears of changes through its onDateChanged handler.
            androidx.databinding.adapters.DatePickerBindingAdapter.setListeners(this.datePicker, viewModelYear, viewModelMonth, ViewModelDay, ViewModelOnDateChangedAndroidWidgetDatePickerOnDateChangedListener, (androidx.databinding.InverseBindingListener)null, (androidx.databinding.InverseBindingListener)null, (androidx.databinding.InverseBindingListener)null);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, viewModelTitle);
        }
        if ((dirtyFlags & 0x2L) != 0) {

            // Set only on a full refresh, since the callback object never changes and reads
            // mViewModel at click time.
            this.done.setOnClickListener(mCallback1);
        }
    }
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // viewModel
        com.lanvadex.viewModel.DatePickerViewModel viewModel = mViewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;



        viewModelJavaLangObjectNull = (viewModel) != (null);
        // A click on done with no view model bound does nothing.
        if (viewModelJavaLangObjectNull) {




            viewModel.onDoneClick(callbackArg_0);
        }
    }
    // Listener Impl
    public static class OnDateChangedListenerImpl implements android.widget.DatePicker.OnDateChangedListener{
        private com.lanvadex.viewModel.DatePickerViewModel value;
        public com.lanvadex.widgets.databinding.LibWidgetsBottomDatePickerBindingImpl.OnDateChangedListenerImpl setValue(com.lanvadex.viewModel.DatePickerViewModel value) {
            this.value = value;
            // Returns null for a null view model so the picker is given no listener at all.
            return value == null ? null : this;
        }
        @Override
        public void onDateChanged(android.widget.DatePicker arg0,int arg1,int arg2,int arg3) {
            // Following DatePicker.OnDateChangedListener, arg1 is the year, arg2 the zero-based
            // month and arg3 the day of the month.
            value.onDateChanged(arg0, arg1, arg2, arg3);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
