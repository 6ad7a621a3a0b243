/*
 * Binds the tablet variant of the admin screen to an AdminViewModel, without any included toolbar.
 * setViewModel and invalidateAll set bits in mDirtyFlags and request a rebind. executeBindings
 * takes and clears those bits, copies four view-model strings into the text views, and attaches
 * the two click listeners only on a full invalidation. Clicks arrive in _internalCallbackOnClick,
 * which reads the view model when the click happens.
 */
package com.lanvadex.help.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanvadex.help.BR;

/**
 * Tablet (sw600dp) binding for the admin contact screen, shown inside the help dialog without a
 * toolbar; a tap on the phone or e-mail row goes to the view model with that value.
 */
public class LibHelpAdminFragmentBindingSw600dpImpl extends LibHelpAdminFragmentBinding implements com.lanvadex.help.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // There are no included layouts and no views found by id alone, so mapBindings only looks
        // for the seven bound views.
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final com.google.android.material.textview.MaterialTextView mboundView1;
    @NonNull
    private final com.google.android.material.textview.MaterialTextView mboundView2;
    @NonNull
    private final android.widget.LinearLayout mboundView3;
    @NonNull
    private final com.google.android.material.textview.MaterialTextView mboundView4;
    @NonNull
    private final android.widget.LinearLayout mboundView5;
    @NonNull
    private final com.google.android.material.textview.MaterialTextView mboundView6;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback34;
    @Nullable
    private final android.view.View.OnClickListener mCallback35;

    public LibHelpAdminFragmentBindingSw600dpImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills an array of 7, one slot per bound view, with index 0 the root
        // LinearLayout.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private LibHelpAdminFragmentBindingSw600dpImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // No local fields are observed and there is no toolbar here, so the base class's
        // detailToolBar is null.
        super(bindingComponent, root, 0
            , null
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (com.google.android.material.textview.MaterialTextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (com.google.android.material.textview.MaterialTextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.LinearLayout) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (com.google.android.material.textview.MaterialTextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.widget.LinearLayout) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (com.google.android.material.textview.MaterialTextView) bindings[6];
        this.mboundView6.setTag(null);
        setRootTag(root);
        // listeners
        mCallback34 = new com.lanvadex.help.generated.callback.OnClickListener(this, 1);
        mCallback35 = new com.lanvadex.help.generated.callback.OnClickListener(this, 2);
        // Sets the full-invalidation bit so the first binding pass fills the texts and attaches
        // the listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning 0x2 alone is enough: it passes both the text check and the listener
                // check in executeBindings.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // With no included binding, pending work means only this binding's own flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Any id other than BR.viewModel returns false and leaves the state untouched.
        if (BR.viewModel == variableId) {
            setViewModel((com.lanvadex.help.viewModel.AdminViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable com.lanvadex.help.viewModel.AdminViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x1 marks a new view model: the texts are refreshed, and the listeners are kept.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no observed fields this always returns false, so only setViewModel and
        // invalidateAll can mark this binding dirty.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Flags are read and cleared together under the lock, so a setViewModel call made during
        // binding leaves its bit for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.lanvadex.help.viewModel.AdminViewModel viewModel = mViewModel;
        java.lang.String viewModelCompanyName = null;
        java.lang.String viewModelAdminName = null;
        java.lang.String viewModelPhoneNumber = null;
        java.lang.String viewModelEmailAddress = null;

        // Mask 0x3 matches either bit; for example, invalidateAll followed by setViewModel gives
        // 0x3, so one pass sets the texts and attaches the listeners.
        if ((dirtyFlags & 0x3L) != 0) {



                // With no view model all four strings stay null, and the text views get null text.
                if (viewModel != null) {
                    // read viewModel.companyName
                    viewModelCompanyName = viewModel.getCompanyName();
                    // read viewModel.adminName
                    viewModelAdminName = viewModel.getAdminName();
                    // read viewModel.phoneNumber
                    viewModelPhoneNumber = viewModel.getPhoneNumber();
                    // read viewModel.emailAddress
                    viewModelEmailAddress = viewModel.getEmailAddress();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, viewModelCompanyName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, viewModelAdminName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, viewModelPhoneNumber);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView6, viewModelEmailAddress);
        }
        // Only a full invalidation reattaches the listeners; they read mViewModel on click, so a
        // new view model does not need them reset.
        if ((dirtyFlags & 0x2L) != 0) {
            this.mboundView3.setOnClickListener(mCallback34);
            this.mboundView5.setOnClickListener(mCallback35);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        com.lanvadex.help.viewModel.AdminViewModel viewModel = mViewModel;
        // Id 1 passes the view model's current phone number to onPhoneClick, and id 2 its e-mail
        // address to onEmailClick; a click with no view model is ignored.
        switch(sourceId) {
            case 1: {
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.onPhoneClick(viewModel.getPhoneNumber());
                }
                break;
            }
            case 2: {
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.onEmailClick(viewModel.getEmailAddress());
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
