/*
 * Phone variant of the FAQ screen binding. It holds the included toolbar's binding as a child and
 * forwards invalidation, pending checks, the lifecycle owner and rebind passes to it. The screen
 * itself accepts no variables, so each rebind pass here only clears its own flags and runs the
 * toolbar's bindings. The toolbar is observed as local field 0, and a change there sets bit 0x1 so
 * that hasPendingBindings reports it.
 */
package com.lanvadex.help.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanvadex.help.BR;

/**
 * Phone binding for the FAQ screen: the toolbar is included at the top and the list is found by
 * its id.
 */
public class LibHelpFaqFragmentBindingImpl extends LibHelpFaqFragmentBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Three slots: the root at 0, the toolbar included under the root (index 0) at slot 1, and
        // the list, found by its id, at slot 2.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(3);
        sIncludes.setIncludes(0, 
            new String[] {"lib_widgets_tool_bar"},
            new int[] {1},
            new int[] {com.lanvadex.widgets.R.layout.lib_widgets_tool_bar});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.lanvadex.help.R.id.lib_help_faq_list, 2);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    // listeners

    public LibHelpFaqFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private LibHelpFaqFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (com.lanvadex.widgets.databinding.LibWidgetsToolBarBinding) bindings[1]
            , (android.widget.ExpandableListView) bindings[2]
            );
        // Registers the toolbar as a child binding, so that a change to it comes back through
        // onFieldChange as local field 0.
        setContainedBinding(this.detailToolBar);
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
                mDirtyFlags = 0x2L;
        }
        // Full invalidation cascades to the toolbar, so both rebind on the next pass.
        detailToolBar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the toolbar counts as pending here, because this binding's pass is what
        // runs it.
        if (detailToolBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // No variable is accepted: every id returns false.
        variableSet = false;
            return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        detailToolBar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeDetailToolBar((com.lanvadex.widgets.databinding.LibWidgetsToolBarBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeDetailToolBar(com.lanvadex.widgets.databinding.LibWidgetsToolBarBinding DetailToolBar, int fieldId) {
        // Only a whole-object change of the toolbar (BR._all) dirties this binding. The true
        // return tells the base class that a rebind is needed.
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
        // batch finished
        executeBindingsOn(detailToolBar);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
