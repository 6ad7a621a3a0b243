/*
 * Drives a dialog of six clickable rows from three Boolean flags and one action listener. Each
 * setter stores its value, ORs its bit into mDirtyFlags under the lock and requests a rebind.
 * executeBindings copies and clears those bits, turns each flag into VISIBLE or GONE, and touches
 * only the views whose bits are set. Clicks arrive at _internalCallbackOnClick through six
 * generated OnClickListener instances numbered 1 to 6, and that number picks the action listener
 * method. The invalidateAll call in the constructor is what attaches the click listeners on the
 * first pass.
 */
package com.lanvadex.help.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.lanvadex.help.BR;
import com.lanvadex.help.generated.callback.OnClickListener;

/**
 * Binds the screenshot options dialog. The capture options show for a new attachment and the edit
 * options for an existing one; current-screen capture needs a tablet and the batch delete needs a
 * batch import. Each row reaches the action listener by source id.
 */
public class LibHelpScreenShotDialogBindingImpl extends LibHelpScreenShotDialogBinding implements OnClickListener.Listener {

    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.LinearLayout mboundView2;
    @NonNull
    private final android.widget.LinearLayout mboundView3;
    @NonNull
    private final android.widget.LinearLayout mboundView4;
    // listeners
    @Nullable
    private final View.OnClickListener mCallback26;
    @Nullable
    private final View.OnClickListener mCallback27;
    @Nullable
    private final View.OnClickListener mCallback28;
    @Nullable
    private final View.OnClickListener mCallback29;
    @Nullable
    private final View.OnClickListener mCallback30;
    @Nullable
    private final View.OnClickListener mCallback31;
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    public LibHelpScreenShotDialogBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 10 binding slots, indexes 0 to 9. The named layouts and the divider take slots 1 and 5
        // to 9, and the unnamed layouts take slots 0 and 2 to 4.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private LibHelpScreenShotDialogBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // No observable local fields. The superclass receives slot 6 as annotateScreenshotLayout,
        // 8 as buttonDivider, 1 as captureScreenShotLayout, 9 as deleteBatchImportLayout, 7 as
        // deleteScreenShotLayout and 5 as editScreenShotLayout, in that argument order.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[6]
            , (android.view.View) bindings[8]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.LinearLayout) bindings[5]
            );
        this.annotateScreenshotLayout.setTag(null);
        this.buttonDivider.setTag(null);
        this.captureScreenShotLayout.setTag(null);
        this.deleteBatchImportLayout.setTag(null);
        this.deleteScreenShotLayout.setTag(null);
        this.editScreenShotLayout.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (android.widget.LinearLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.LinearLayout) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.LinearLayout) bindings[4];
        this.mboundView4.setTag(null);
        setRootTag(root);
        // listeners
        mCallback26 = new OnClickListener(this, 1);
        mCallback27 = new OnClickListener(this, 2);
        mCallback28 = new OnClickListener(this, 3);
        mCallback29 = new OnClickListener(this, 4);
        mCallback30 = new OnClickListener(this, 5);
        mCallback31 = new OnClickListener(this, 6);
        // mDirtyFlags starts with all bits set. invalidateAll replaces that with 0x10 and asks for
        // the first pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 is in every mask of executeBindings, so a full invalidation recomputes all
                // three visibilities and re-attaches the six click listeners.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                // True while any bit is set, including the listener bit 0x8 that no binding block
                // reads, until the next executeBindings clears them.
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.forEditScreenshot == variableId) {
            // Each branch casts without checking, so a value of the wrong type throws
            // ClassCastException. An unknown id returns false.
            setForEditScreenshot((java.lang.Boolean) variable);
        }
        else if (BR.hasBatchImported == variableId) {
            setHasBatchImported((java.lang.Boolean) variable);
        }
        else if (BR.isTablet == variableId) {
            setIsTablet((java.lang.Boolean) variable);
        }
        else if (BR.actionListener == variableId) {
            setActionListener((com.lanvadex.help.ScreenShotActionListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setForEditScreenshot(@Nullable java.lang.Boolean ForEditScreenshot) {
        this.mForEditScreenshot = ForEditScreenshot;
        synchronized(this) {
            // Bit 0x1 feeds the 0x11 mask, which sets both the capture and the edit layout.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.forEditScreenshot);
        super.requestRebind();
    }
    public void setHasBatchImported(@Nullable java.lang.Boolean HasBatchImported) {
        this.mHasBatchImported = HasBatchImported;
        synchronized(this) {
            // Bit 0x2 feeds the 0x12 mask: the divider and the batch delete row.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.hasBatchImported);
        super.requestRebind();
    }
    public void setIsTablet(@Nullable java.lang.Boolean IsTablet) {
        this.mIsTablet = IsTablet;
        synchronized(this) {
            // Bit 0x4 feeds the 0x14 mask, which only affects mboundView4.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.isTablet);
        super.requestRebind();
    }
    public void setActionListener(@Nullable com.lanvadex.help.ScreenShotActionListener ActionListener) {
        this.mActionListener = ActionListener;
        synchronized(this) {
            // Bit 0x8 is in no mask, so this rebind changes no view. The listener is read from
            // mActionListener on each click instead.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.actionListener);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so every call returns false and none triggers a
        // rebind.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copy and clear under the lock, so a setter that runs during this pass sets a fresh
            // bit and schedules another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Boolean forEditScreenshot = mForEditScreenshot;
        java.lang.Boolean hasBatchImported = mHasBatchImported;
        java.lang.Boolean isTablet = mIsTablet;
        boolean androidxDatabindingViewDataBindingSafeUnboxForEditScreenshot = false;
        boolean androidxDatabindingViewDataBindingSafeUnboxHasBatchImported = false;
        boolean androidxDatabindingViewDataBindingSafeUnboxIsTablet = false;
        int forEditScreenshotViewGONEViewVISIBLE = 0;
        int forEditScreenshotViewVISIBLEViewGONE = 0;
        int hasBatchImportedViewVISIBLEViewGONE = 0;
        int isTabletViewVISIBLEViewGONE = 0;

        // 0x11 = 0x10 | 0x1. The two results are always opposite: true hides the capture layout
        // with GONE and shows the edit layout, while false or null does the reverse, since
        // safeUnbox turns null into false.
        if ((dirtyFlags & 0x11L) != 0) {



                // read androidx.databinding.ViewDataBinding.safeUnbox(forEditScreenshot)
                androidxDatabindingViewDataBindingSafeUnboxForEditScreenshot = androidx.databinding.ViewDataBinding.safeUnbox(forEditScreenshot);


                // read forEditScreenshot ? View.GONE : View.VISIBLE
                forEditScreenshotViewGONEViewVISIBLE = ((androidxDatabindingViewDataBindingSafeUnboxForEditScreenshot) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                // read forEditScreenshot ? View.VISIBLE : View.GONE
                forEditScreenshotViewVISIBLEViewGONE = ((androidxDatabindingViewDataBindingSafeUnboxForEditScreenshot) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // 0x12 = 0x10 | 0x2. False or null gives GONE for both the batch delete row and the
        // divider.
        if ((dirtyFlags & 0x12L) != 0) {



                // read androidx.databinding.ViewDataBinding.safeUnbox(hasBatchImported)
                androidxDatabindingViewDataBindingSafeUnboxHasBatchImported = androidx.databinding.ViewDataBinding.safeUnbox(hasBatchImported);


                // read hasBatchImported ? View.VISIBLE : View.GONE
                hasBatchImportedViewVISIBLEViewGONE = ((androidxDatabindingViewDataBindingSafeUnboxHasBatchImported) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // 0x14 = 0x10 | 0x4. False or null hides mboundView4 with GONE.
        if ((dirtyFlags & 0x14L) != 0) {



                // read androidx.databinding.ViewDataBinding.safeUnbox(isTablet)
                androidxDatabindingViewDataBindingSafeUnboxIsTablet = androidx.databinding.ViewDataBinding.safeUnbox(isTablet);


                // read isTablet ? View.VISIBLE : View.GONE
                isTabletViewVISIBLEViewGONE = ((androidxDatabindingViewDataBindingSafeUnboxIsTablet) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // batch finished
        if ((dirtyFlags & 0x10L) != 0) {
            // Source ids map to rows as follows: 1 mboundView2 (select existing), 2 mboundView3
            // (batch import), 3 mboundView4 (current screen), 4 annotate, 5 delete, 6 delete
            // batch. The switch in _internalCallbackOnClick uses the same numbers.
            this.annotateScreenshotLayout.setOnClickListener(mCallback29);
            this.deleteBatchImportLayout.setOnClickListener(mCallback31);
            this.deleteScreenShotLayout.setOnClickListener(mCallback30);
            this.mboundView2.setOnClickListener(mCallback26);
            this.mboundView3.setOnClickListener(mCallback27);
            this.mboundView4.setOnClickListener(mCallback28);
        }
        if ((dirtyFlags & 0x12L) != 0) {
            // The divider takes the same visibility as the batch delete row, so it shows only when
            // that row does.
            this.buttonDivider.setVisibility(hasBatchImportedViewVISIBLEViewGONE);
            this.deleteBatchImportLayout.setVisibility(hasBatchImportedViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x11L) != 0) {
            this.captureScreenShotLayout.setVisibility(forEditScreenshotViewGONEViewVISIBLE);
            this.editScreenShotLayout.setVisibility(forEditScreenshotViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x14L) != 0) {
            this.mboundView4.setVisibility(isTabletViewVISIBLEViewGONE);
        }
    }
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        com.lanvadex.help.ScreenShotActionListener actionListener = mActionListener;
        // actionListener != null
        boolean actionListenerJavaLangObjectNull = false;
        // mActionListener is copied once above, so the null check and the call use the same
        // instance. With no listener set, every click is ignored.
        actionListenerJavaLangObjectNull = (actionListener) != (null);
        // An id outside 1 to 6 matches no case and does nothing.
        switch(sourceId) {
            case 1: {
                if (actionListenerJavaLangObjectNull) {
                    actionListener.onSelectExistingClick();
                }
                break;
            }
            case 2: {
                if (actionListenerJavaLangObjectNull) {
                    actionListener.onBatchImportClick();
                }
                break;
            }
            case 3: {
                if (actionListenerJavaLangObjectNull) {
                    actionListener.onCurrentScreenClick();
                }
                break;
            }
            case 4: {
                if (actionListenerJavaLangObjectNull) {
                    actionListener.onAnnotateClick();
                }
                break;
            }
            case 5: {
                if (actionListenerJavaLangObjectNull) {
                    actionListener.onDeleteClick();
                }
                break;
            }
            case 6: {
                if (actionListenerJavaLangObjectNull) {
                    actionListener.onDeleteBatchClick();
                }
                break;
            }
        }
    }
}
