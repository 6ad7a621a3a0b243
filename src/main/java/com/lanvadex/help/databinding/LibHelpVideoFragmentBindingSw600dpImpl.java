/*
 * Binds the sw600dp layout of the video help screen, which has the help message text and the
 * thumbnail button but no toolbar, so the base's detailToolBar stays null. Dirty bits are 0x1 for
 * the view model and 0x2 for a full refresh. executeBindings sets the message text when either bit
 * is set and attaches the click listener only on a full refresh. Taps come back through
 * _internalCallbackOnClick with source id 1 and go to onThumbClick of the current view model.
 */
package com.lanvadex.help.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanvadex.help.BR;

/**
 * Tablet (sw600dp) binding for the instructional videos screen, shown inside the help dialog
 * without a toolbar; a tap on the thumbnail goes to the view model.
 */
public class LibHelpVideoFragmentBindingSw600dpImpl extends LibHelpVideoFragmentBinding implements com.lanvadex.help.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // No includes and no id-only views; all three slots (0 root, 1 message, 2 thumbnail) come
        // from tagged views.
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final com.google.android.material.textview.MaterialTextView mboundView1;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback37;

    public LibHelpVideoFragmentBindingSw600dpImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private LibHelpVideoFragmentBindingSw600dpImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observed local fields, and null for the toolbar because this layout has none.
        super(bindingComponent, root, 0
            , null
            , (androidx.appcompat.widget.AppCompatImageView) bindings[2]
            );
        this.instructionalVideosButton.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (com.google.android.material.textview.MaterialTextView) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        // listeners
        mCallback37 = new com.lanvadex.help.generated.callback.OnClickListener(this, 1);
        // Starts with every bit dirty so the first pass sets both the text and the listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Both masks in executeBindings include 0x2, so assigning it alone forces a full
                // rebind.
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
        // No child binding exists here, so only this binding's own bits count as pending.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((com.lanvadex.help.viewModel.VideoViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable com.lanvadex.help.viewModel.VideoViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x1 reloads only the message text; the listener reads mViewModel itself when
            // tapped.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no observed fields, no change notification ever asks for a rebind.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Bits marked while this pass runs stay for the next pass.
            mDirtyFlags = 0;
        }
        com.lanvadex.help.viewModel.VideoViewModel viewModel = mViewModel;
        java.lang.String viewModelHelpMessage = null;

        // On a full refresh 0x2 & 0x3 = 0x2, and after setViewModel 0x1 & 0x3 = 0x1; either way
        // the message is reloaded.
        if ((dirtyFlags & 0x3L) != 0) {



                // A null view model leaves the message null, which clears the text view.
                if (viewModel != null) {
                    // read viewModel.helpMessage
                    viewModelHelpMessage = viewModel.getHelpMessage();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, viewModelHelpMessage);
        }
        if ((dirtyFlags & 0x2L) != 0) {
            // Attached once per full refresh, because the callback looks up the view model only
            // when clicked.
            this.instructionalVideosButton.setOnClickListener(mCallback37);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        com.lanvadex.help.viewModel.VideoViewModel viewModel = mViewModel;
        switch(sourceId) {
            case 1: {
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // A tap before any view model is set does nothing.
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.onThumbClick();
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
