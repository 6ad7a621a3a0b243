/*
 * Tablet variant of the FAQ screen binding. Only the root and the list are captured, and the base
 * class's toolbar slot is filled with null. There are no variables, observed fields or
 * expressions, so the rebind pass only clears mDirtyFlags. That lets hasPendingBindings turn false
 * again without touching any view.
 */
package com.lanvadex.help.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanvadex.help.BR;

/**
 * Tablet (sw600dp) binding for the FAQ screen, shown inside the help dialog without a toolbar; the
 * list is found by its id.
 */
public class LibHelpFaqFragmentBindingSw600dpImpl extends LibHelpFaqFragmentBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Two slots: the root at 0 and the list, found by its id, at 1.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.lanvadex.help.R.id.lib_help_faq_list, 1);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    // listeners

    public LibHelpFaqFragmentBindingSw600dpImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private LibHelpFaqFragmentBindingSw600dpImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // No local fields, since there is no child binding to observe. Null goes to detailToolBar,
        // so shared code that reaches for the toolbar must check it.
        super(bindingComponent, root, 0
            , null
            , (android.widget.ExpandableListView) bindings[1]
            );
        this.libHelpFaqList.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // listeners
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 0x1 is used here, and unlike the phone variant there is no child
                // binding to invalidate.
                mDirtyFlags = 0x1L;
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
        variableSet = false;
            return variableSet;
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
            dirtyFlags = mDirtyFlags;
            // Nothing is bound after the flags are cleared; the list's content is never set
            // through this binding.
            mDirtyFlags = 0;
        }
        // batch finished
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
