/*
 * Connects a ToolbarEx to a TooBarViewModel. The title comes from the model's titleText, and
 * navigation and menu-item clicks are forwarded to the model. setViewModel marks bit 0x1 and
 * invalidateAll marks 0x2. The title is refreshed on either bit, but the two listeners are
 * attached only on the full refresh. The listeners read mViewModel when an event happens, so a
 * replaced view model receives clicks without reattaching them.
 */
package com.lanvadex.widgets.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;

import com.lanvadex.widgets.BR;
import com.lanvadex.widgets.generated.callback.OnClickListener;
import com.lanvadex.widgets.generated.callback.OnMenuItemClickListener;

public class LibWidgetsToolBarBindingImpl extends LibWidgetsToolBarBinding implements OnMenuItemClickListener.Listener, OnClickListener.Listener {

    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = null;
    }
    // listeners
    @Nullable
    private final Toolbar.OnMenuItemClickListener mCallback10;
    @Nullable
    private final View.OnClickListener mCallback9;
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    public LibWidgetsToolBarBindingImpl(@Nullable DataBindingComponent bindingComponent,
            @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private LibWidgetsToolBarBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // There are no observed fields, so onFieldChange returns false. The root view at index 0
        // is the toolbar itself.
        super(bindingComponent, root, 0
            , (com.lanvadex.widgets.ToolbarEx) bindings[0]
            );
        this.toolBar.setTag(null);
        setRootTag(root);
        // listeners
        mCallback10 = new OnMenuItemClickListener(this, 2);
        mCallback9 = new OnClickListener(this, 1);
        // Sets the full-refresh bit, so the first pass attaches both listeners and sets the title.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        // Only viewModel is accepted; other ids return false.
        if (BR.viewModel == variableId) {
            setViewModel((com.lanvadex.widgets.ToolbarEx.TooBarViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable com.lanvadex.widgets.ToolbarEx.TooBarViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.lanvadex.widgets.ToolbarEx.TooBarViewModel viewModel = mViewModel;
        java.lang.String viewModelTitleText = null;

        // A null view model leaves the title null, and setTitle then clears it.
        if ((dirtyFlags & 0x3L) != 0) {



                if (viewModel != null) {
                    // read ViewModel.titleText
                    viewModelTitleText = viewModel.titleText;
                }
        }
        // The listeners hold no reference to the view model, so setViewModel needs no reattachment
        // and this branch runs only on a full refresh.
        if ((dirtyFlags & 0x2L) != 0) {
            this.toolBar.setNavigationOnClickListener(mCallback9);
            this.toolBar.setOnMenuItemClickListener(mCallback10);
        }
        if ((dirtyFlags & 0x3L) != 0) {
            this.toolBar.setTitle(viewModelTitleText);
        }
    }
    // callback impls
    public final boolean _internalCallbackOnMenuItemClick(int sourceId , android.view.MenuItem callbackArg_0) {
        // localize variables for thread safety
        com.lanvadex.widgets.ToolbarEx.TooBarViewModel viewModel = mViewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // viewModel.onMenuItemClick(item_0)
        boolean viewModelOnMenuItemClickItem0 = false;



        // Returns the model's answer. With no model, the menu click reports unhandled (false).
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {


            viewModelOnMenuItemClickItem0 = viewModel.onMenuItemClick(callbackArg_0);
            return viewModelOnMenuItemClickItem0;
        }
        return false;
    }
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        com.lanvadex.widgets.ToolbarEx.TooBarViewModel viewModel = mViewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;



        // With no model, the navigation click is ignored.
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {


            viewModel.onNavigationClick(callbackArg_0);
        }
    }
}
