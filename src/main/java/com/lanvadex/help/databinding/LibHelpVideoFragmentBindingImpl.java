/*
 * Binds the phone layout of the video help screen: a LinearLayout root holding the help message
 * text, the thumbnail button and an included toolbar binding. Changes are kept in a bit set: 0x1
 * for the toolbar, 0x2 for the view model and 0x4 for a full refresh. executeBindings reads and
 * clears the bits under the lock, sets the message text, attaches the click listener only on a
 * full refresh, and then rebinds the toolbar. A tap arrives in _internalCallbackOnClick with
 * source id 1 and goes to onThumbClick of whatever view model is current at that moment.
 */
package com.lanvadex.help.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanvadex.help.BR;

/**
 * Phone binding for the instructional videos screen: the toolbar is included at the top; a tap on
 * the thumbnail goes to the view model.
 */
public class LibHelpVideoFragmentBindingImpl extends LibHelpVideoFragmentBinding implements com.lanvadex.help.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Four view slots: 0 root, 1 message text, 2 thumbnail, 3 the toolbar binding included
        // under slot 0.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(4);
        sIncludes.setIncludes(0, 
            new String[] {"lib_widgets_tool_bar"},
            new int[] {3},
            new int[] {com.lanvadex.widgets.R.layout.lib_widgets_tool_bar});
        // No view is found by id alone; every slot comes from a tagged view or the include.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final com.google.android.material.textview.MaterialTextView mboundView1;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback36;

    public LibHelpVideoFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private LibHelpVideoFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observed local field, id 0, which is the included toolbar binding.
        super(bindingComponent, root, 1
            , (com.lanvadex.widgets.databinding.LibWidgetsToolBarBinding) bindings[3]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[2]
            );
        // Registers the toolbar as a child binding so it follows this binding's rebinds and
        // lifecycle.
        setContainedBinding(this.detailToolBar);
        // Clears the binding tags on the views once they have been mapped into slots.
        this.instructionalVideosButton.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (com.google.android.material.textview.MaterialTextView) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        // listeners
        mCallback36 = new com.lanvadex.help.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A plain assignment is enough because both masks in executeBindings include 0x4.
                mDirtyFlags = 0x4L;
        }
        // The toolbar keeps its own flags, so it has to be invalidated separately.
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
        if (detailToolBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only the viewModel variable is accepted; any other id returns false so the caller can
        // tell nothing was set.
        if (BR.viewModel == variableId) {
            setViewModel((com.lanvadex.help.viewModel.VideoViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable com.lanvadex.help.viewModel.VideoViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x2 reloads the message but does not reattach the listener, which reads
            // mViewModel at click time anyway.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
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
    /**
     * Only a whole-object change (BR._all) from the toolbar asks for a rebind; other field ids are
     * ignored.
     */
    private boolean onChangeDetailToolBar(com.lanvadex.widgets.databinding.LibWidgetsToolBarBinding DetailToolBar, int fieldId) {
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
            // Copying and clearing under the lock sends bits marked during binding to the next
            // pass instead of losing them.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.lanvadex.help.viewModel.VideoViewModel viewModel = mViewModel;
        java.lang.String viewModelHelpMessage = null;

        // 0x6 means a view model change or a full refresh; after setViewModel the flags are 0x2,
        // and 0x2 & 0x6 = 0x2, so the message is read.
        if ((dirtyFlags & 0x6L) != 0) {



                // With a null view model the message stays null, and the text view is set to null.
                if (viewModel != null) {
                    // read viewModel.helpMessage
                    viewModelHelpMessage = viewModel.getHelpMessage();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x6L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, viewModelHelpMessage);
        }
        // The listener is attached only on a full refresh, since it never has to change.
        if ((dirtyFlags & 0x4L) != 0) {
            this.instructionalVideosButton.setOnClickListener(mCallback36);
        }
        // Rebinds the included toolbar after this layout's own views on every pass, whatever bits
        // were set.
        executeBindingsOn(detailToolBar);
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        com.lanvadex.help.viewModel.VideoViewModel viewModel = mViewModel;
        switch(sourceId) {
            case 1: {
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // Guards taps that arrive before a view model is set or after it has been cleared.
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.onThumbClick();
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
