/*
 * Concrete row binding: the constructor takes the root LinearLayout and two MaterialTextViews from
 * a three-slot array, creates one click callback with source id 1, and marks everything dirty.
 * Setters store a variable, set its dirty bit, notify observers and request a rebind.
 * executeBindings snapshots and clears the flags, writes the entity name to the first text view,
 * shows the second only when the entity is selected, and attaches the click callback on a full
 * pass. A tap on the root reaches _internalCallbackOnClick, which forwards the current entity and
 * position to the click listener if one is set.
 */
package com.lanvadex.paystub.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.lanvadex.paystub.BR;

public class LibPayStubDateRangeSingleRowBindingImpl extends LibPayStubDateRangeSingleRowBinding implements com.lanvadex.paystub.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // No included layouts and no separate id map; the three bound views are found by
        // mapBindings alone.
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    /**
     * Receives the entity name.
     */
    @NonNull
    private final com.google.android.material.textview.MaterialTextView mboundView1;
    /**
     * Visible only while the entity is selected, otherwise GONE.
     */
    @NonNull
    private final com.google.android.material.textview.MaterialTextView mboundView2;
    // listeners
    private final android.view.View.OnClickListener mCallback7;
    // state
    private long mDirtyFlags = -1L;
    public LibPayStubDateRangeSingleRowBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private LibPayStubDateRangeSingleRowBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means no observable fields are watched, so onFieldChange has no
        // cases.
        super(bindingComponent, root, 0
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (com.google.android.material.textview.MaterialTextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (com.google.android.material.textview.MaterialTextView) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        // listeners
        mCallback7 = new com.lanvadex.paystub.generated.callback.OnClickListener(this, 1);
        // Sets the full-refresh bit so the first pass attaches the listener and binds the entity.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 is the full-refresh bit: it is tested alone for the click listener and
                // inside the 0x18 mask for the entity views, so this one bit refreshes everything.
                mDirtyFlags = 0x10L;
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
        // Unknown ids leave variableSet false, telling the caller this layout does not declare
        // that variable.
        if (BR.onItemClickListener == variableId) {
            setOnItemClickListener((com.lanvadex.widgets.RecyclerAdapter.OnItemClickListener) variable);
        }
        else if (BR.position == variableId) {
            setPosition((java.lang.Integer) variable);
        }
        else if (BR.onItemLongClickListener == variableId) {
            setOnItemLongClickListener((com.lanvadex.widgets.RecyclerAdapter.OnItemLongClickListener) variable);
        }
        else if (BR.entity == variableId) {
            setEntity((com.lanvadex.paystub.DateRange) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setOnItemClickListener(@Nullable com.lanvadex.widgets.RecyclerAdapter.OnItemClickListener OnItemClickListener) {
        this.mOnItemClickListener = OnItemClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.onItemClickListener);
        super.requestRebind();
    }
    public void setPosition(@Nullable java.lang.Integer Position) {
        this.mPosition = Position;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.position);
        super.requestRebind();
    }
    public void setOnItemLongClickListener(@Nullable com.lanvadex.widgets.RecyclerAdapter.OnItemLongClickListener OnItemLongClickListener) {
        // Stores the value only: it sets no dirty bit, sends no notification and requests no
        // rebind.
        this.mOnItemLongClickListener = OnItemLongClickListener;
    }
    public void setEntity(@Nullable com.lanvadex.paystub.DateRange Entity) {
        this.mEntity = Entity;
        synchronized(this) {
            // 0x8 is the entity bit; with 0x10 it forms the 0x18 mask that gates the name and
            // selection updates.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.entity);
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
            // Snapshot and clear under the lock, so a setter running during this pass sets bits
            // for the next pass instead of having them wiped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.lanvadex.widgets.RecyclerAdapter.OnItemClickListener onItemClickListener = mOnItemClickListener;
        java.lang.Integer position = mPosition;
        boolean entityIsSelected = false;
        int entityIsSelectedViewVISIBLEViewGONE = 0;
        com.lanvadex.paystub.DateRange entity = mEntity;
        java.lang.String entityName = null;

        // Example: after only setEntity, dirtyFlags is 0x8 and 0x8 & 0x18 is nonzero, so the name
        // and visibility are recomputed while the 0x10 listener step is skipped.
        if ((dirtyFlags & 0x18L) != 0) {

                // A null entity leaves the name null and selection false, so the text is cleared
                // and the selection view is hidden.
                if (entity != null) {
                    // read entity.isSelected
                    entityIsSelected = entity.isSelected;
                    // read entity.name
                    entityName = entity.name;
                }

            // Records on the local copy which side of the isSelected test was taken: 0x40 for
            // selected, 0x20 for not.
            if((dirtyFlags & 0x18L) != 0) {
                if(entityIsSelected) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }


                // read entity.isSelected ? View.VISIBLE : View.GONE
                entityIsSelectedViewVISIBLEViewGONE = ((entityIsSelected) ? (View.VISIBLE) : (View.GONE));
        }
        if ((dirtyFlags & 0x10L) != 0) {
            // The callback object never changes, so it is attached only on a full refresh,
            // normally once after construction.
            this.mboundView0.setOnClickListener(mCallback7);
        }
        if ((dirtyFlags & 0x18L) != 0) {
            // The adapter leaves the TextView alone when the new text matches what is shown.
            TextViewBindingAdapter.setText(this.mboundView1, entityName);
            this.mboundView2.setVisibility(entityIsSelectedViewVISIBLEViewGONE);
        }
    }
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // onItemClickListener
        com.lanvadex.widgets.RecyclerAdapter.OnItemClickListener onItemClickListener = mOnItemClickListener;
        // position
        java.lang.Integer position = mPosition;
        // entity
        com.lanvadex.paystub.DateRange entity = mEntity;
        // onItemClickListener != null
        boolean onItemClickListenerJavaLangObjectNull = false;



        // Listener, entity and position are read from the fields at tap time, so the listener gets
        // values set since the last pass even before a rebind runs.
        onItemClickListenerJavaLangObjectNull = (onItemClickListener) != (null);
        if (onItemClickListenerJavaLangObjectNull) {






            // Position may be null if it was never set; it is passed through as is.
            onItemClickListener.onItemClick(entity, position);
        }
    }
}
