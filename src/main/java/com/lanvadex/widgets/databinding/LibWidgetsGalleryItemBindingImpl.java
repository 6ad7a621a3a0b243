/*
 * Binds one gallery grid item. A GalleryImage supplies the thumbnail, capture date and selection
 * checkbox, and an Integer type picks which of two containers is shown. A click on the root passes
 * the entity and position to the item-click listener. Setters store a variable, set its bit in
 * mDirtyFlags and request a rebind. executeBindings later takes and clears those bits under the
 * lock and updates only the views whose bits are set. Bit 0x20 means a full refresh and is part of
 * every mask, so invalidateAll rebinds every view.
 */
package com.lanvadex.widgets.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.lanvadex.utils.CustomBinding;
import com.lanvadex.widgets.BR;
import com.lanvadex.widgets.generated.callback.OnClickListener;

/**
 * Implements the click listener interface so that mCallback8 can route root clicks back to
 * _internalCallbackOnClick.
 */
public class LibWidgetsGalleryItemBindingImpl extends LibWidgetsGalleryItemBinding implements OnClickListener.Listener {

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
    /**
     * Inner container whose visibility follows type: shown only when type is 1.
     */
    @NonNull
    private final LinearLayout mboundView1;
    // listeners
    @Nullable
    private final View.OnClickListener mCallback8;
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    /**
     * mapBindings collects the layout's six tagged views into an array by index. Indices 0 and 1
     * are the two LinearLayouts kept here. Indices 2 to 5 go to the superclass fields in the order
     * captureDate, imageContainer, imageThumbnail, selectionCheckBox.
     */
    public LibWidgetsGalleryItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private LibWidgetsGalleryItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means no observable field is tracked, which is why
        // onFieldChange never reports a change.
        super(bindingComponent, root, 0
            , (com.google.android.material.textview.MaterialTextView) bindings[2]
            , (android.widget.LinearLayout) bindings[3]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[4]
            , (com.google.android.material.checkbox.MaterialCheckBox) bindings[5]
            );
        this.captureDate.setTag(null);
        this.imageContainer.setTag(null);
        this.imageThumbnail.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.selectionCheckBox.setTag(null);
        setRootTag(root);
        // listeners
        mCallback8 = new OnClickListener(this, 1);
        // Sets the full-refresh bit, so the first pass binds every view and attaches mCallback8 to
        // the root.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs. Any pending partial bits are still covered, because
                // every mask in executeBindings includes 0x20.
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from any setter or invalidateAll call until executeBindings clears the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Dispatches by BR id and returns false for an id this layout does not declare. A value of
        // the wrong type makes the cast throw ClassCastException.
        boolean variableSet = true;
        if (BR.position == variableId) {
            setPosition((java.lang.Integer) variable);
        }
        else if (BR.entity == variableId) {
            setEntity((com.lanvadex.gallery.GalleryImage) variable);
        }
        else if (BR.onItemLongClickListener == variableId) {
            setOnItemLongClickListener((com.lanvadex.widgets.RecyclerAdapter.OnItemLongClickListener) variable);
        }
        else if (BR.onItemClickListener == variableId) {
            setOnItemClickListener((com.lanvadex.widgets.RecyclerAdapter.OnItemClickListener) variable);
        }
        else if (BR.type == variableId) {
            setType((java.lang.Integer) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Bit 0x1 is in none of the masks in executeBindings, so the rebind updates no view. The click
     * callback reads mPosition directly at click time.
     */
    public void setPosition(@Nullable java.lang.Integer Position) {
        this.mPosition = Position;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.position);
        super.requestRebind();
    }
    /**
     * Bit 0x2 selects the entity branch (mask 0x22): image URL, date text and checkbox visibility.
     */
    public void setEntity(@Nullable com.lanvadex.gallery.GalleryImage Entity) {
        this.mEntity = Entity;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.entity);
        super.requestRebind();
    }
    /**
     * Only stores the field: no bit is set, no rebind is requested, and executeBindings never
     * reads this listener.
     */
    public void setOnItemLongClickListener(@Nullable com.lanvadex.widgets.RecyclerAdapter.OnItemLongClickListener OnItemLongClickListener) {
        this.mOnItemLongClickListener = OnItemLongClickListener;
    }
    /**
     * Bit 0x8 is in no mask, so no view changes. The new listener still takes effect because the
     * click callback reads mOnItemClickListener when the click happens.
     */
    public void setOnItemClickListener(@Nullable com.lanvadex.widgets.RecyclerAdapter.OnItemClickListener OnItemClickListener) {
        this.mOnItemClickListener = OnItemClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.onItemClickListener);
        super.requestRebind();
    }
    /**
     * Bit 0x10 selects the type branch (mask 0x30), which sets the visibility of the two
     * containers.
     */
    public void setType(@Nullable java.lang.Integer Type) {
        this.mType = Type;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.type);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The switch has no cases because there are no observed fields, so every change report
        // returns false.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing together under the lock means a concurrent setter's bit lands
            // either in this pass or in the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        java.lang.Integer position = mPosition;
        com.lanvadex.gallery.GalleryImage entity = mEntity;
        com.lanvadex.widgets.RecyclerAdapter.OnItemClickListener onItemClickListener = mOnItemClickListener;
        java.lang.Integer type = mType;
        java.lang.String entityGetImageUrl = null;
        java.lang.String entityGetDateTaken = null;
        int entityGetSelectedViewVISIBLEViewGONE = 0;
        int typeGet0ViewVISIBLEViewGONE = 0;
        int typeGet1ViewVISIBLEViewGONE = 0;
        // With a null entity, all three reads keep their defaults: a null URL, a null date and not
        // selected, so the checkbox becomes GONE.
        if ((dirtyFlags & 0x22L) != 0) {
            // read entity.selected
            boolean entityGetSelected = false;
            // read entity
            if (entity != null) {
                // read entity.selected
                entityGetSelected = entity.isSelected();
                // read entity.imageUrl
                entityGetImageUrl = entity.getImageUrl();
                // read entity.dateTaken
                entityGetDateTaken = entity.getDateTaken();
            }

            if ((dirtyFlags & 0x22L) != 0) {
                if (entityGetSelected) {
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x100L;
                }
            }


            // read entity.selected ? View.VISIBLE : View.GONE
            entityGetSelectedViewVISIBLEViewGONE = ((entityGetSelected) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // safeUnbox turns a null type into 0. Example: null or 0 shows imageContainer and hides
        // mboundView1; 1 does the reverse; any other value, such as 2, hides both.
        if ((dirtyFlags & 0x30L) != 0) {
            // read Type.get() == 0
            boolean typeGet0 = false;
            // read Type.get() == 1
            boolean typeGet1 = false;
            // read Type.get()
            int typeGet = 0;

            // read Type != null ? Type.get() : 0
            typeGet = androidx.databinding.ViewDataBinding.safeUnbox(type);
            // read Type.get() == 0
            typeGet0 = (typeGet) == (0);
            // read Type.get() == 1
            typeGet1 = (typeGet) == (1);
            if ((dirtyFlags & 0x30L) != 0) {
                if (typeGet0) {
                        dirtyFlags |= 0x800L;
                }
                else {
                        dirtyFlags |= 0x400L;
                }
            }
            if ((dirtyFlags & 0x30L) != 0) {
                if (typeGet1) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }


            // read Type.get() == 0 ? View.VISIBLE : View.GONE
            typeGet0ViewVISIBLEViewGONE = ((typeGet0) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            // read Type.get() == 1 ? View.VISIBLE : View.GONE
            typeGet1ViewVISIBLEViewGONE = ((typeGet1) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // Views are written only after all values are computed. CustomBinding.setImageUrl receives
        // a null URL when the entity is null.
        if ((dirtyFlags & 0x22L) != 0) {
            CustomBinding.setImageUrl(this.imageThumbnail, entityGetImageUrl);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.captureDate, entityGetDateTaken);
            this.selectionCheckBox.setVisibility(entityGetSelectedViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x30L) != 0) {
            this.imageContainer.setVisibility(typeGet0ViewVISIBLEViewGONE);
            this.mboundView1.setVisibility(typeGet1ViewVISIBLEViewGONE);
        }
        // The root click listener depends on no variable, so it is attached only on a full refresh
        // and partial rebinds leave it in place.
        if ((dirtyFlags & 0x20L) != 0) {
            this.mboundView0.setOnClickListener(mCallback8);
        }
    }
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        com.lanvadex.widgets.RecyclerAdapter.OnItemClickListener onItemClickListener = mOnItemClickListener;
        // Fields are read at click time, so the latest entity and position are passed even before
        // a rebind runs. Either may be null.
        java.lang.Integer position = mPosition;
        com.lanvadex.gallery.GalleryImage entity = mEntity;
        // onItemClickListener != null
        boolean onItemClickListenerJavaLangObjectNull = false;



        onItemClickListenerJavaLangObjectNull = (onItemClickListener) != (null);
        // With no listener set, the click is ignored.
        if (onItemClickListenerJavaLangObjectNull) {


            onItemClickListener.onItemClick(entity, position);
        }
    }
}
