/*
 * Concrete binding for the blank fragment layout: the static block records that slot 1 holds the
 * included lib_widgets_tool_bar layout placed under root slot 0, mapBindings fills a two-element
 * view array from the inflated tree, and the constructor wires the root LinearLayout and registers
 * the tool bar as a contained binding. The layout has no variables of its own, so the dirty flags
 * only track a full invalidation (0x2) and whole-object changes reported by the tool bar (0x1).
 * Every rebind simply flushes the tool bar binding.
 */
package com.lanvadex.paystub.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.lanvadex.paystub.BR;
import com.lanvadex.widgets.R;

public class LibPayStubBlankFragmentBindingImpl extends LibPayStubBlankFragmentBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Two slots: index 0 is the root and index 1 the include; setIncludes(0, ...) places the
        // include under view 0.
        sIncludes = new ViewDataBinding.IncludedLayouts(2);
        sIncludes.setIncludes(0, 
            new String[] {"lib_widgets_tool_bar"},
            new int[] {1},
            new int[] {R.layout.lib_widgets_tool_bar});
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    // state
    private long mDirtyFlags = -1L;
    public LibPayStubBlankFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private LibPayStubBlankFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 gives slot 0 to the tool bar binding, so its change events
        // reach onFieldChange as localFieldId 0.
        super(bindingComponent, root, 1
            , (com.lanvadex.widgets.databinding.LibWidgetsToolBarBinding) bindings[1]
            );
        setContainedBinding(this.detailToolBar);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks the binding dirty so the first frame runs executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, so a pending 0x1 is replaced by the full-invalidate
                // bit.
                mDirtyFlags = 0x2L;
        }
        // The child is invalidated too, because its bindings are executed from this binding's
        // executeBindings.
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
        // Pending work in the tool bar counts as pending here, since this binding's pass is what
        // flushes it.
        if (detailToolBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Accepts any id and ignores the value, returning true for every call.
        return true;
    }

    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwarded so the tool bar binding observes with the same lifecycle owner as this one.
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
        // Only a whole-object change (BR._all) sets 0x1 and returns true; any other field id
        // returns false and schedules nothing.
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
        synchronized(this) {
            // Flags are cleared without being read because the only work is flushing the tool
            // bar's bindings.
            mDirtyFlags = 0;
        }
        executeBindingsOn(detailToolBar);
    }
}
