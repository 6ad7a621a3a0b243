/*
 * Wires the annotation screen. The constructor captures the layout's five views, gives each of the
 * three buttons one click relay, and marks everything dirty so that the first rebind pass installs
 * those relays. A tap goes from the relay into _internalCallbackOnClick with the relay's number,
 * which picks the cancel, clear or done handler on whatever view model is set at that moment.
 * mDirtyFlags, guarded by synchronized(this), is the state that the setters and the rebind pass
 * share.
 */
package com.lanvadex.help.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanvadex.help.BR;

/**
 * Binds the annotation screen: its three buttons go to the view model with the tapped view; the
 * screenshot is found by its id.
 */
public class LibHelpAnnotationActivityBindingImpl extends LibHelpAnnotationActivityBinding implements com.lanvadex.help.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // The screenshot is found by its id and stored in slot 4. Slots 0 to 3, filled from the
        // layout's binding tags, hold the root and the three buttons.
        sViewsWithIds.put(com.lanvadex.help.R.id.screen_shot, 4);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final com.google.android.material.button.MaterialButton mboundView1;
    @NonNull
    private final com.google.android.material.button.MaterialButton mboundView2;
    @NonNull
    private final com.google.android.material.button.MaterialButton mboundView3;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback38;
    @Nullable
    private final android.view.View.OnClickListener mCallback39;
    @Nullable
    private final android.view.View.OnClickListener mCallback40;

    public LibHelpAnnotationActivityBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private LibHelpAnnotationActivityBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatImageView) bindings[4]
            );
        this.screenShot.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (com.google.android.material.button.MaterialButton) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (com.google.android.material.button.MaterialButton) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (com.google.android.material.button.MaterialButton) bindings[3];
        this.mboundView3.setTag(null);
        setRootTag(root);
        // listeners
        mCallback38 = new com.lanvadex.help.generated.callback.OnClickListener(this, 1);
        mCallback39 = new com.lanvadex.help.generated.callback.OnClickListener(this, 2);
        mCallback40 = new com.lanvadex.help.generated.callback.OnClickListener(this, 3);
        // Runs after every field above is assigned, because the rebind it schedules sets the
        // listeners from these fields.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment: 0x2 is the full-refresh bit and the only one executeBindings
                // tests. When called from the constructor it replaces the all-ones initial value,
                // since Java runs field initializers before the constructor body.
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
        // Any id other than viewModel returns false, which tells a caller that sets variables
        // generically that this layout does not take it.
        if (BR.viewModel == variableId) {
            setViewModel((com.lanvadex.help.viewModel.AnnotationViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable com.lanvadex.help.viewModel.AnnotationViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x1 makes hasPendingBindings report true, but executeBindings does not test it.
            // The listeners need no change, because they read mViewModel on each tap.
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
            // Flags are copied and cleared under the lock, so a setter that races this pass sets
            // bits for the next pass instead of losing them.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.lanvadex.help.viewModel.AnnotationViewModel viewModel = mViewModel;
        // batch finished
        if ((dirtyFlags & 0x2L) != 0) {
            this.mboundView1.setOnClickListener(mCallback38);
            this.mboundView2.setOnClickListener(mCallback39);
            this.mboundView3.setOnClickListener(mCallback40);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        com.lanvadex.help.viewModel.AnnotationViewModel viewModel = mViewModel;
        // With no view model set, a tap on any of the three buttons does nothing.
        switch(sourceId) {
            case 1: {
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.onCancelClick(callbackArg_0);
                }
                break;
            }
            case 2: {
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.onClearClick(callbackArg_0);
                }
                break;
            }
            case 3: {
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.onDoneClick(callbackArg_0);
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
