/*
 * Phone variant of the help fragment binding. It captures the root, a frame holding an included
 * progress bar, the menu list and an included toolbar, and it pushes the help view model into
 * them. setViewModel sets bit 0x2 and requests a rebind. executeBindings then sets the model's
 * adapter on the menu list through CustomBinding.setAdapter and passes the model on to the
 * progress bar binding. Both child bindings are invalidated, checked for pending work, given the
 * lifecycle owner and executed along with this one, but only the toolbar is observed for changes.
 */
package com.lanvadex.help.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanvadex.help.BR;

/**
 * Phone binding for the help fragment: the menu list shows the view model's adapter and the
 * included progress bar follows the view model. Dirty bits: 0x1 menu toolbar, 0x2 viewModel, 0x4
 * full invalidation.
 */
public class LibHelpFragmentBindingImpl extends LibHelpFragmentBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Five slots: the root at 0, the frame at 1 and the menu list at 2, plus the two includes
        // below; no view is looked up by id.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(5);
        // The toolbar is included under the root and fills slot 3; the progress bar is included
        // in the FrameLayout at index 1 and fills slot 4.
        sIncludes.setIncludes(0, 
            new String[] {"lib_widgets_tool_bar"},
            new int[] {3},
            new int[] {com.lanvadex.widgets.R.layout.lib_widgets_tool_bar});
        sIncludes.setIncludes(1, 
            new String[] {"lib_widgets_progress_bar"},
            new int[] {4},
            new int[] {com.lanvadex.widgets.R.layout.lib_widgets_progress_bar});
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.FrameLayout mboundView1;
    @Nullable
    private final com.lanvadex.widgets.databinding.LibWidgetsProgressBarBinding mboundView11;
    // listeners
    // Inverse Binding Event Handlers

    public LibHelpFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private LibHelpFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Only the menu toolbar is observed, as local field 0. The five tablet-only views are null
        // in this variant.
        super(bindingComponent, root, 1
            , null
            , null
            , null
            , null
            , null
            , (com.lanvadex.widgets.RecyclerListView) bindings[2]
            , (com.lanvadex.widgets.databinding.LibWidgetsToolBarBinding) bindings[3]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.FrameLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView11 = (com.lanvadex.widgets.databinding.LibWidgetsProgressBarBinding) bindings[4];
        setContainedBinding(this.mboundView11);
        this.menuList.setTag(null);
        setContainedBinding(this.menuToolBar);
        setRootTag(root);
        // listeners
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Full-refresh bit 0x4, tested through the 0x6 mask in executeBindings. Both
                // includes are invalidated too, so they rebind on the same pass.
                mDirtyFlags = 0x4L;
        }
        menuToolBar.invalidateAll();
        mboundView11.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in either include makes this binding pending, because its rebind pass is
        // what runs theirs.
        if (menuToolBar.hasPendingBindings()) {
            return true;
        }
        if (mboundView11.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((com.lanvadex.help.viewModel.HelpViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.lanvadex.help.viewModel.HelpViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x2 alone refreshes both the adapter and the progress bar, since it falls inside
            // the 0x6 mask.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        menuToolBar.setLifecycleOwner(lifecycleOwner);
        mboundView11.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeMenuToolBar((com.lanvadex.widgets.databinding.LibWidgetsToolBarBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeMenuToolBar(com.lanvadex.widgets.databinding.LibWidgetsToolBarBinding MenuToolBar, int fieldId) {
        // Only a whole-object change of the toolbar counts. The 0x1 bit it sets lies outside the
        // 0x6 mask, so it only marks this binding pending and leads to a pass that runs the
        // toolbar's bindings.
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
        com.lanvadex.help.viewModel.HelpViewModel viewModel = mViewModel;
        com.lanvadex.help.HelpMenuAdapter viewModelAdapter = null;

        // Mask 0x6 is the view model bit plus the full-refresh bit. For example, a fresh
        // setViewModel gives 0x2 & 0x6 = 0x2 and refreshes the views, while a toolbar-only change
        // gives 0x1 & 0x6 = 0 and skips them.
        if ((dirtyFlags & 0x6L) != 0) {



                // With no view model the adapter stays null, and null is what reaches both the
                // menu list and the progress bar.
                if (viewModel != null) {
                    // read viewModel.adapter
                    viewModelAdapter = viewModel.getAdapter();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x6L) != 0) {
            this.mboundView11.setViewModel(viewModel);
            com.lanvadex.utils.CustomBinding.setAdapter(this.menuList, viewModelAdapter);
        }
        // The includes run on every pass, even when this binding's own flags skipped the block
        // above.
        executeBindingsOn(menuToolBar);
        executeBindingsOn(mboundView11);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
