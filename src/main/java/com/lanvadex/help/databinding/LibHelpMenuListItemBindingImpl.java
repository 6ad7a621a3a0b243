/*
 * Keeps one menu row's views in step with five variables that come in through the setters or
 * setVariable. Each setter stores its value and ORs a bit into mDirtyFlags under the object lock,
 * then requests a rebind. executeBindings later copies and clears those bits and rewrites only the
 * views whose bits are set. The row's click comes back through the generated OnClickListener to
 * _internalCallbackOnClick, which reads the stored listener, entity and position when the click
 * happens. The constructor runs invalidateAll, and that first pass is what attaches the click
 * listener and fills every view.
 */
package com.lanvadex.help.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.lanvadex.help.BR;
import com.lanvadex.help.generated.callback.OnClickListener;

/**
 * Binds one help menu row: the entity's icon and name, the selected state, and a click on the row
 * that goes to the item click listener with the entity and position.
 */
public class LibHelpMenuListItemBindingImpl extends LibHelpMenuListItemBinding implements OnClickListener.Listener {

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
    @NonNull
    private final com.google.android.material.textview.MaterialTextView mboundView1;
    @NonNull
    private final com.google.android.material.textview.MaterialTextView mboundView2;
    // listeners
    @Nullable
    private final View.OnClickListener mCallback25;
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    public LibHelpMenuListItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 3 is the number of binding slots: the row in slot 0 and the two text views in slots 1
        // and 2.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private LibHelpMenuListItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 observable local fields are registered, so onFieldChange never has a case to handle.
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
        mCallback25 = new OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only the full-invalidation bit 0x20 is set, but every mask in executeBindings
                // includes it, so one pass re-reads every value and also attaches the click
                // listener.
                mDirtyFlags = 0x20L;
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
        if (BR.position == variableId) {
            // Each branch casts without checking, so a value of another type throws
            // ClassCastException. An id not listed returns false, so the caller can tell this
            // layout lacks that variable.
            setPosition((java.lang.Integer) variable);
        }
        else if (BR.entity == variableId) {
            setEntity((com.lanvadex.help.entity.MenuItem) variable);
        }
        else if (BR.isSelected == variableId) {
            setIsSelected((java.lang.Boolean) variable);
        }
        else if (BR.onItemClickListener == variableId) {
            setOnItemClickListener((com.lanvadex.widgets.RecyclerAdapter.OnItemClickListener) variable);
        }
        else if (BR.onItemLongClickListener == variableId) {
            setOnItemLongClickListener((com.lanvadex.widgets.RecyclerAdapter.OnItemLongClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setPosition(@Nullable java.lang.Integer Position) {
        this.mPosition = Position;
        synchronized(this) {
            // Bit 0x1 is in no mask of executeBindings, so the rebind changes no view. The
            // position is only read when the row is clicked.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.position);
        super.requestRebind();
    }
    public void setEntity(@Nullable com.lanvadex.help.entity.MenuItem Entity) {
        this.mEntity = Entity;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.entity);
        super.requestRebind();
    }
    public void setIsSelected(@Nullable java.lang.Boolean IsSelected) {
        this.mIsSelected = IsSelected;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.isSelected);
        super.requestRebind();
    }
    public void setOnItemClickListener(@Nullable com.lanvadex.widgets.RecyclerAdapter.OnItemClickListener OnItemClickListener) {
        this.mOnItemClickListener = OnItemClickListener;
        synchronized(this) {
            // Like position, bit 0x8 is in no mask. The listener takes effect through the click
            // callback, not through a rebind.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.onItemClickListener);
        super.requestRebind();
    }
    public void setOnItemLongClickListener(@Nullable com.lanvadex.widgets.RecyclerAdapter.OnItemLongClickListener OnItemLongClickListener) {
        // Only stores the listener: no dirty bit is set, no change is notified and no rebind is
        // requested.
        this.mOnItemLongClickListener = OnItemLongClickListener;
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
            // Copy and clear under the lock, so a setter that runs during the pass sets a fresh
            // bit and schedules another pass instead of being cleared at the end.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.lanvadex.help.entity.MenuItem entity = mEntity;
        java.lang.Boolean isSelected = mIsSelected;
        java.lang.String entityIcon = null;
        java.lang.String entityName = null;
        boolean androidxDatabindingViewDataBindingSafeUnboxIsSelected = false;

        // 0x22 = 0x20 | 0x2, so the icon and name are re-read on a full invalidation or a new
        // entity. A null entity leaves both strings null, and both text views are set to that null
        // text.
        if ((dirtyFlags & 0x22L) != 0) {



                if (entity != null) {
                    // read entity.icon
                    entityIcon = entity.getIcon();
                    // read entity.name
                    entityName = entity.getName();
                }
        }
        // 0x24 = 0x20 | 0x4. A null isSelected unboxes to false, so the row is drawn unselected.
        if ((dirtyFlags & 0x24L) != 0) {



                // read androidx.databinding.ViewDataBinding.safeUnbox(isSelected)
                androidxDatabindingViewDataBindingSafeUnboxIsSelected = androidx.databinding.ViewDataBinding.safeUnbox(isSelected);
        }
        // batch finished
        if ((dirtyFlags & 0x20L) != 0) {
            this.mboundView0.setOnClickListener(mCallback25);
        }
        if ((dirtyFlags & 0x24L) != 0) {
            this.mboundView0.setSelected(androidxDatabindingViewDataBindingSafeUnboxIsSelected);
        }
        if ((dirtyFlags & 0x22L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, entityIcon);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, entityName);
        }
    }
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        com.lanvadex.widgets.RecyclerAdapter.OnItemClickListener onItemClickListener = mOnItemClickListener;
        // Position and entity are read at click time, so the listener gets the latest values set,
        // even if no binding pass has run since they changed.
        java.lang.Integer position = mPosition;
        com.lanvadex.help.entity.MenuItem entity = mEntity;
        // onItemClickListener != null
        boolean onItemClickListenerJavaLangObjectNull = false;



        onItemClickListenerJavaLangObjectNull = (onItemClickListener) != (null);
        if (onItemClickListenerJavaLangObjectNull) {


            // A null position unboxes to 0, so the listener then receives index 0. With no
            // listener set, the click is dropped.
            onItemClickListener.onItemClick(entity, androidx.databinding.ViewDataBinding.safeUnbox(position));
        }
    }
}
