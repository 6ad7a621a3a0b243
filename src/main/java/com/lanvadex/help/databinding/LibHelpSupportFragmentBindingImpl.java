/*
 * Ties a support form layout to a SupportViewModel using dirty bits. The bits are stored in
 * mDirtyFlags and snapshotted by executeBindings. Each observed LiveData has a local field id from
 * 0 to 11, and a change to it sets bit 1 << id, so the next pass rewrites only the views that read
 * that field. Bit 0x1000 means the view model object was replaced and bit 0x2000 means everything
 * was invalidated; every mask tested in executeBindings contains 0x2000, and all but one contain
 * 0x1000. The included toolbar and progress bar bindings keep their own state, so invalidateAll,
 * hasPendingBindings, setLifecycleOwner and executeBindings each pass the work on to both of them.
 */
package com.lanvadex.help.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanvadex.help.BR;

/**
 * Binds the phone variant of the support form to a SupportViewModel; the toolbar is included at the
 * top. LiveData fields drive text
 * and visibility, edits flow back through inverse listeners, and clicks, grid item clicks and
 * description text changes reach the view model by source id. Every access to mDirtyFlags holds
 * the lock on this object.
 */
public class LibHelpSupportFragmentBindingImpl extends LibHelpSupportFragmentBinding implements com.lanvadex.help.generated.callback.OnClickListener.Listener, com.lanvadex.help.generated.callback.OnItemClickListener.Listener, com.lanvadex.help.generated.callback.OnTextChanged.Listener {

    /**
     * Tells mapBindings which layouts are included under which parent view index. Its size of 19
     * has to equal the slot count the constructor passes to mapBindings.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(19);
        // The toolbar is included under the root and fills slot 18.
        sIncludes.setIncludes(0, 
            new String[] {"lib_widgets_tool_bar"},
            new int[] {18},
            new int[] {com.lanvadex.widgets.R.layout.lib_widgets_tool_bar});
        // The progress bar is included under view index 1, the FrameLayout, and its binding fills
        // slot 16. That is why the field mboundView11 is read from bindings[16] rather than from
        // bindings[11].
        sIncludes.setIncludes(1, 
            new String[] {"lib_widgets_progress_bar"},
            new int[] {16},
            new int[] {com.lanvadex.widgets.R.layout.lib_widgets_progress_bar});
        // Holds views that carry an id but have no binding expression. They still get a slot so
        // the base class can hold them as typed fields.
        sViewsWithIds = new android.util.SparseIntArray();
        // Slot 17 is passed to the base class as its MaterialTextView.
        sViewsWithIds.put(com.lanvadex.help.R.id.clientSupportTextView, 17);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    /**
     * Parent of the included progress bar; it has no expression of its own, only its tag is
     * cleared.
     */
    @NonNull
    private final android.widget.FrameLayout mboundView1;
    /**
     * Shown only while isSupportAvailable is true; a click goes to onContactOptionClick through
     * source id 2.
     */
    @NonNull
    private final com.google.android.material.button.MaterialButton mboundView10;
    /**
     * Binding of the included progress bar. It receives the same SupportViewModel in
     * executeBindings and follows this binding's invalidation, lifecycle owner and execution.
     */
    @Nullable
    private final com.lanvadex.widgets.databinding.LibWidgetsProgressBarBinding mboundView11;
    /**
     * Shown only while showCapture is true (GONE otherwise); a click calls onScreenShotClick with
     * false through source id 5.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView13;
    /**
     * Description field. Its text is two-way bound to description, and each change also goes to
     * the view model's onTextChanged.
     */
    @NonNull
    private final com.google.android.material.textfield.TextInputEditText mboundView14;
    /**
     * Holds the contact fields; only its tag is cleared, since it has no expression.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView2;
    /**
     * Two-way bound to firstName: the view model sets the text, and typed text is written back by
     * mboundView3androidTextAttrChanged.
     */
    @NonNull
    private final com.google.android.material.textfield.TextInputEditText mboundView3;
    /**
     * Two-way bound to lastName.
     */
    @NonNull
    private final com.google.android.material.textfield.TextInputEditText mboundView4;
    /**
     * Two-way bound to email.
     */
    @NonNull
    private final com.google.android.material.textfield.TextInputEditText mboundView5;
    /**
     * Two-way bound to phone.
     */
    @NonNull
    private final com.google.android.material.textfield.TextInputEditText mboundView6;
    /**
     * Two-way bound to cell.
     */
    @NonNull
    private final com.google.android.material.textfield.TextInputEditText mboundView7;
    /**
     * A text view that is still two-way bound to contactMe, both through setText and through a
     * text watcher.
     */
    @NonNull
    private final com.google.android.material.textview.MaterialTextView mboundView8;
    /**
     * Shown only while isSupportAvailable is false, so exactly one of this button and mboundView10
     * is visible; a click calls onNoSupportAvailableClick through source id 1.
     */
    @NonNull
    private final com.google.android.material.button.MaterialButton mboundView9;
    // listeners
    private final android.view.View.OnClickListener mCallback6;
    /**
     * The digit in each callback name is one more than the source id it was built with: mCallback2
     * carries id 1, and mCallback8 carries id 7.
     */
    private final android.view.View.OnClickListener mCallback2;
    private final android.view.View.OnClickListener mCallback5;
    private final android.view.View.OnClickListener mCallback8;
    /**
     * Installed on batchImportGrid with source id 3.
     */
    private final android.widget.AdapterView.OnItemClickListener mCallback4;
    /**
     * Installed on mboundView14 with source id 6, next to the inverse listener in one text
     * watcher.
     */
    private final androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged mCallback7;
    private final android.view.View.OnClickListener mCallback3;

    /**
     * Public entry used when the layout is inflated. mapBindings walks the root and fills the
     * 19-slot array that the private constructor then reads.
     */
    public LibHelpSupportFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 19 is the number of binding slots, indexes 0 to 18: slot 16 for the included progress
        // bar, slot 17 for clientSupportTextView and slot 18 for the included toolbar.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }
    /**
     * The 12 passed to super is the count of local observable field ids, 0 to 11, that
     * onFieldChange handles. The typed views passed along become the base class's grid, text view,
     * toolbar binding, image view and submit button fields.
     */
    private LibHelpSupportFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 12
            , (android.widget.GridView) bindings[11]
            , (com.google.android.material.textview.MaterialTextView) bindings[17]
            , (com.lanvadex.widgets.databinding.LibWidgetsToolBarBinding) bindings[18]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[12]
            , (com.google.android.material.button.MaterialButton) bindings[15]
            );
        // Clears the tag that the layout's binding expressions left on each bound view once
        // mapBindings has used it to locate the view.
        this.batchImportGrid.setTag(null);
        // Registers this binding as the container of the toolbar binding, so the toolbar's rebind
        // requests run through this binding's pass.
        setContainedBinding(this.detailToolBar);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.FrameLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView10 = (com.google.android.material.button.MaterialButton) bindings[10];
        this.mboundView10.setTag(null);
        this.mboundView11 = (com.lanvadex.widgets.databinding.LibWidgetsProgressBarBinding) bindings[16];
        // Registers this binding as the container of the progress bar binding, in the same way as
        // the toolbar.
        setContainedBinding(this.mboundView11);
        this.mboundView13 = (android.widget.LinearLayout) bindings[13];
        this.mboundView13.setTag(null);
        this.mboundView14 = (com.google.android.material.textfield.TextInputEditText) bindings[14];
        this.mboundView14.setTag(null);
        this.mboundView2 = (android.widget.LinearLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (com.google.android.material.textfield.TextInputEditText) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (com.google.android.material.textfield.TextInputEditText) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (com.google.android.material.textfield.TextInputEditText) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (com.google.android.material.textfield.TextInputEditText) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (com.google.android.material.textfield.TextInputEditText) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView8 = (com.google.android.material.textview.MaterialTextView) bindings[8];
        this.mboundView8.setTag(null);
        this.mboundView9 = (com.google.android.material.button.MaterialButton) bindings[9];
        this.mboundView9.setTag(null);
        this.screenCaptureImageView.setTag(null);
        this.submitSupportTicketButton.setTag(null);
        // Stores this binding on the root view, so the binding can be looked up again from the
        // view.
        setRootTag(root);
        // listeners
        mCallback6 = new com.lanvadex.help.generated.callback.OnClickListener(this, 5);
        mCallback2 = new com.lanvadex.help.generated.callback.OnClickListener(this, 1);
        mCallback5 = new com.lanvadex.help.generated.callback.OnClickListener(this, 4);
        mCallback8 = new com.lanvadex.help.generated.callback.OnClickListener(this, 7);
        mCallback4 = new com.lanvadex.help.generated.callback.OnItemClickListener(this, 3);
        mCallback7 = new com.lanvadex.help.generated.callback.OnTextChanged(this, 6);
        mCallback3 = new com.lanvadex.help.generated.callback.OnClickListener(this, 2);
        // This call has to come after every callback field is assigned, because the pass it
        // schedules installs those callbacks on the views.
        invalidateAll();
    }

    /**
     * Overwrites any pending bits with 0x2000 alone. Because every mask in executeBindings
     * contains 0x2000, the next pass rereads all values and reinstalls all listeners. The field
     * starts as all ones, and this first call replaces that value.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 8192L;
        }
        // The included bindings are invalidated separately, because their work is not tracked in
        // this binding's flags.
        detailToolBar.invalidateAll();
        mboundView11.invalidateAll();
        requestRebind();
    }

    /**
     * Reports true when this binding has pending bits or either included binding has work waiting.
     * The lock is released before the included bindings are asked.
     */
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
        if (mboundView11.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * Only BR.viewModel is accepted. Any other id changes nothing and returns false, and a value
     * of another type fails the cast in setViewModel.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((com.lanvadex.help.viewModel.SupportViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Stores the new view model first, then sets 0x1000. That bit is in every LiveData mask, so
     * the next pass reads each field from the new object and moves each LiveData registration over
     * to it.
     */
    @Override
    public void setViewModel(@Nullable com.lanvadex.help.viewModel.SupportViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1000L;
        }
        notifyPropertyChanged(BR.viewModel);
        // Schedules the pass; several setters called in a row are merged into one pass through the
        // shared flags.
        super.requestRebind();
    }

    /**
     * Passes the same owner to both included bindings. LiveData observers registered by this
     * binding deliver changes only while a lifecycle owner is set.
     */
    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        detailToolBar.setLifecycleOwner(lifecycleOwner);
        mboundView11.setLifecycleOwner(lifecycleOwner);
    }

    /**
     * Called when a registered observable changes. localFieldId is the id given to
     * updateLiveDataRegistration, or 9 for the toolbar binding, and a true result asks for a
     * rebind. Unknown ids return false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelShowSingleImage((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeViewModelShowCapture((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 2 :
                return onChangeViewModelEmail((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeViewModelDescription((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 4 :
                return onChangeViewModelPhone((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 5 :
                return onChangeViewModelGridColumns((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 6 :
                return onChangeViewModelContactMe((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 7 :
                return onChangeViewModelLastName((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 8 :
                return onChangeViewModelFirstName((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 9 :
                return onChangeDetailToolBar((com.lanvadex.widgets.databinding.LibWidgetsToolBarBinding) object, fieldId);
            case 10 :
                return onChangeViewModelCell((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 11 :
                return onChangeViewModelShowBatchImport((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    /**
     * A LiveData change arrives with fieldId BR._all and sets bit 0x1 (1 << 0). Any other fieldId
     * is ignored and returns false.
     */
    private boolean onChangeViewModelShowSingleImage(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelShowSingleImage, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x2 (id 1) marks the visibility of mboundView13 as stale.
     */
    private boolean onChangeViewModelShowCapture(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelShowCapture, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x4 (id 2) marks the text of mboundView5 as stale.
     */
    private boolean onChangeViewModelEmail(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelEmail, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x8 (id 3) marks the text of mboundView14 as stale; the description inverse listener
     * causes this on every edit.
     */
    private boolean onChangeViewModelDescription(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelDescription, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x10 (id 4) marks the text of mboundView6 as stale.
     */
    private boolean onChangeViewModelPhone(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelPhone, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x20 (id 5) marks the grid's column count as stale.
     */
    private boolean onChangeViewModelGridColumns(androidx.lifecycle.MutableLiveData<java.lang.Integer> ViewModelGridColumns, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x40 (id 6) marks the text of mboundView8 as stale.
     */
    private boolean onChangeViewModelContactMe(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelContactMe, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x80 (id 7) marks the text of mboundView4 as stale.
     */
    private boolean onChangeViewModelLastName(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelLastName, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x100 (id 8) marks the text of mboundView3 as stale.
     */
    private boolean onChangeViewModelFirstName(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelFirstName, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x200 is not in any mask of executeBindings, so a toolbar change alone rereads nothing
     * here. The toolbar is refreshed by executeBindingsOn at the end of the pass.
     */
    private boolean onChangeDetailToolBar(com.lanvadex.widgets.databinding.LibWidgetsToolBarBinding DetailToolBar, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x400 (id 10) marks the text of mboundView7 as stale.
     */
    private boolean onChangeViewModelCell(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelCell, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x800 (id 11) marks the grid's visibility as stale.
     */
    private boolean onChangeViewModelShowBatchImport(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelShowBatchImport, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }

    /**
     * Runs the pass in two phases. First it reads values for each stale bit, then it writes each
     * view whose mask matches, and finally it executes the included bindings.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes the pending bits and clears them under the lock. A change that arrives during the
        // pass then sets fresh bits for a later pass and is not lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Boolean viewModelShowSingleImage = null;
        boolean androidxDatabindingViewDataBindingSafeUnboxViewModelShowSingleImageGetValue = false;
        int viewModelShowBatchImportBefinalViewModelShowBatchImportGetValueViewVISIBLEViewGONE = 0;
        int viewModelShowSingleImageViewVISIBLEViewINVISIBLE = 0;
        int viewModelIsSupportAvailableViewVISIBLEViewGONE = 0;
        java.lang.String viewModelEmailGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelEmail = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelDescription = null;
        androidx.lifecycle.MutableLiveData<java.lang.Integer> viewModelGridColumns = null;
        java.lang.String viewModelContactMeGetValue = null;
        java.lang.String viewModelLastNameGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelContactMe = null;
        com.lanvadex.help.BatchImageAdapter viewModelAdapter = null;
        boolean viewModelIsSupportAvailable = false;
        java.lang.String viewModelCellGetValue = null;
        boolean androidxDatabindingViewDataBindingSafeUnboxViewModelShowCaptureGetValue = false;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelCell = null;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelShowSingleImage1 = null;
        boolean androidxDatabindingViewDataBindingSafeUnboxViewModelShowBatchImportGetValue = false;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelLastName = null;
        int gridColumnsToInt = 0;
        int viewModelShowCaptureBefinalViewModelShowCaptureGetValueViewVISIBLEViewGONE1 = 0;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelShowCapture = null;
        java.lang.Boolean viewModelShowCapture1 = null;
        // The view model is read once, so the whole pass uses one object even if setViewModel runs
        // meanwhile.
        com.lanvadex.help.viewModel.SupportViewModel viewModel = mViewModel;
        java.lang.String viewModelDescriptionGetValue = null;
        int viewModelIsSupportAvailableViewGONEViewVISIBLE = 0;
        java.lang.String viewModelFirstNameGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelFirstName = null;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelShowBatchImport = null;
        java.lang.Boolean viewModelShowBatchImport1 = null;
        java.lang.String viewModelPhoneGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelPhone = null;

        // 0x3dff covers the LiveData bits 0x1 to 0x800 except 0x200, plus 0x1000 and 0x2000. For
        // example, dirtyFlags of 0x200 alone skips every read.
        if ((dirtyFlags & 0x3dffL) != 0) {


            // Runs when showSingleImage changed, when the view model was replaced or when
            // everything was invalidated. With a null view model the LiveData stays null, the
            // registration for id 0 is given null and the value unboxes to false.
            if ((dirtyFlags & 0x3001L) != 0) {

                    if (viewModel != null) {
                        // read ViewModel.showSingleImage
                        viewModelShowSingleImage1 = viewModel.showSingleImage;
                    }
                    // Keeps observer id 0 attached to the LiveData that is current now; later
                    // setValue calls on it reach onChangeViewModelShowSingleImage.
                    updateLiveDataRegistration(0, viewModelShowSingleImage1);


                    if (viewModelShowSingleImage1 != null) {
                        // read ViewModel.showSingleImage.getValue()
                        viewModelShowSingleImage = viewModelShowSingleImage1.getValue();
                    }
                // read androidx.databinding.ViewDataBinding.safeUnbox(ViewModel.showSingleImage.getValue())
                androidxDatabindingViewDataBindingSafeUnboxViewModelShowSingleImageGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelShowSingleImage);
                // Records which side of the condition was taken: 0x8000 for true, 0x4000 for
                // false.
                if((dirtyFlags & 0x3001L) != 0) {
                    if(androidxDatabindingViewDataBindingSafeUnboxViewModelShowSingleImageGetValue) {
                            dirtyFlags |= 0x8000L;
                    }
                    else {
                            dirtyFlags |= 0x4000L;
                    }
                }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(ViewModel.showSingleImage.getValue()) ? View.VISIBLE : View.INVISIBLE
                    viewModelShowSingleImageViewVISIBLEViewINVISIBLE = ((androidxDatabindingViewDataBindingSafeUnboxViewModelShowSingleImageGetValue) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
            }
            // safeUnbox turns a null value into false, so an unset showCapture hides mboundView13
            // with GONE.
            if ((dirtyFlags & 0x3002L) != 0) {



                    if (viewModel != null) {
                        // read ViewModel.showCapture
                        viewModelShowCapture = viewModel.showCapture;
                    }
                    updateLiveDataRegistration(1, viewModelShowCapture);


                    if (viewModelShowCapture != null) {
                        // read ViewModel.showCapture.getValue()
                        viewModelShowCapture1 = viewModelShowCapture.getValue();
                    }
                // read androidx.databinding.ViewDataBinding.safeUnbox(ViewModel.showCapture.getValue())
                androidxDatabindingViewDataBindingSafeUnboxViewModelShowCaptureGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelShowCapture1);
                // Records which side was taken: 0x80000 for true, 0x40000 for false.
                if((dirtyFlags & 0x3002L) != 0) {
                    if(androidxDatabindingViewDataBindingSafeUnboxViewModelShowCaptureGetValue) {
                            dirtyFlags |= 0x80000L;
                    }
                    else {
                            dirtyFlags |= 0x40000L;
                    }
                }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(ViewModel.showCapture.getValue()) ? View.VISIBLE : View.GONE
                    viewModelShowCaptureBefinalViewModelShowCaptureGetValueViewVISIBLEViewGONE1 = ((androidxDatabindingViewDataBindingSafeUnboxViewModelShowCaptureGetValue) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            // isSupportAvailable and the adapter are plain reads, not LiveData, so they are
            // refreshed only under 0x1000 or 0x2000. Changing them later reaches the views only
            // after setViewModel or invalidateAll.
            if ((dirtyFlags & 0x3000L) != 0) {

                if (viewModel != null) {
                    // read ViewModel.isSupportAvailable
                    viewModelIsSupportAvailable = viewModel.isSupportAvailable;
                    // read ViewModel.adapter
                    viewModelAdapter = viewModel.getAdapter();
                }
            // One flag drives two opposite results: true gives mboundView10 VISIBLE and
            // mboundView9 GONE, and false gives the reverse.
            if((dirtyFlags & 0x3000L) != 0) {
                if(viewModelIsSupportAvailable) {
                        dirtyFlags |= 0x20000L;
                        dirtyFlags |= 0x200000L;
                }
                else {
                        dirtyFlags |= 0x10000L;
                        dirtyFlags |= 0x100000L;
                }
            }


                // read ViewModel.isSupportAvailable ? View.VISIBLE : View.GONE
                viewModelIsSupportAvailableViewVISIBLEViewGONE = ((viewModelIsSupportAvailable) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                // read ViewModel.isSupportAvailable ? View.GONE : View.VISIBLE
                viewModelIsSupportAvailableViewGONEViewVISIBLE = ((viewModelIsSupportAvailable) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            }
            // Same read pattern for email: update the registration for id 2 first, then take the
            // value. A null LiveData leaves the text null.
            if ((dirtyFlags & 0x3004L) != 0) {

                    if (viewModel != null) {
                        // read ViewModel.email
                        viewModelEmail = viewModel.email;
                    }
                    updateLiveDataRegistration(2, viewModelEmail);


                    if (viewModelEmail != null) {
                        // read ViewModel.email.getValue()
                        viewModelEmailGetValue = viewModelEmail.getValue();
                    }
            }
            // Reads description under bit 0x8; the value feeds mboundView14.
            if ((dirtyFlags & 0x3008L) != 0) {

                    if (viewModel != null) {
                        // read ViewModel.description
                        viewModelDescription = viewModel.description;
                    }
                    updateLiveDataRegistration(3, viewModelDescription);




                    if (viewModelDescription != null) {
                        // read ViewModel.description.getValue()
                        viewModelDescriptionGetValue = viewModelDescription.getValue();
                    }
            }
            // Reads phone under bit 0x10 and registers it as id 4.
            if ((dirtyFlags & 0x3010L) != 0) {

                    if (viewModel != null) {
                        // read ViewModel.phone
                        viewModelPhone = viewModel.phone;
                    }
                    updateLiveDataRegistration(4, viewModelPhone);


                    if (viewModelPhone != null) {
                        // read ViewModel.phone.getValue()
                        viewModelPhoneGetValue = viewModelPhone.getValue();
                    }
            }
            // A null view model, a null LiveData or a null value all give 0 columns through
            // safeUnbox.
            if ((dirtyFlags & 0x3020L) != 0) {



                    if (viewModel != null) {
                        // read ViewModel.gridColumns
                        viewModelGridColumns = viewModel.gridColumns;
                    }
                    updateLiveDataRegistration(5, viewModelGridColumns);


                    // read ViewModel.gridColumns.getValue()
                    gridColumnsToInt = androidx.databinding.ViewDataBinding.safeUnbox(viewModelGridColumns != null ? viewModelGridColumns.getValue() : null);
            }
            // Reads contactMe under bit 0x40 and registers it as id 6.
            if ((dirtyFlags & 0x3040L) != 0) {

                    if (viewModel != null) {
                        // read ViewModel.contactMe
                        viewModelContactMe = viewModel.contactMe;
                    }
                    updateLiveDataRegistration(6, viewModelContactMe);


                    if (viewModelContactMe != null) {
                        // read ViewModel.contactMe.getValue()
                        viewModelContactMeGetValue = viewModelContactMe.getValue();
                    }
            }
            // Reads lastName under bit 0x80 and registers it as id 7.
            if ((dirtyFlags & 0x3080L) != 0) {

                    if (viewModel != null) {
                        // read ViewModel.lastName
                        viewModelLastName = viewModel.lastName;
                    }
                    updateLiveDataRegistration(7, viewModelLastName);


                    if (viewModelLastName != null) {
                        // read ViewModel.lastName.getValue()
                        viewModelLastNameGetValue = viewModelLastName.getValue();
                    }
            }
            // Reads firstName under bit 0x100 and registers it as id 8.
            if ((dirtyFlags & 0x3100L) != 0) {

                    if (viewModel != null) {
                        // read ViewModel.firstName
                        viewModelFirstName = viewModel.firstName;
                    }
                    updateLiveDataRegistration(8, viewModelFirstName);


                    if (viewModelFirstName != null) {
                        // read ViewModel.firstName.getValue()
                        viewModelFirstNameGetValue = viewModelFirstName.getValue();
                    }
            }
            // Reads cell under bit 0x400 and registers it as id 10; id 9 is held by the toolbar.
            if ((dirtyFlags & 0x3400L) != 0) {

                    if (viewModel != null) {
                        // read ViewModel.cell
                        viewModelCell = viewModel.cell;
                    }
                    updateLiveDataRegistration(10, viewModelCell);


                    if (viewModelCell != null) {
                        // read ViewModel.cell.getValue()
                        viewModelCellGetValue = viewModelCell.getValue();
                    }
            }
            // Null or false hides the grid with GONE; only true shows it.
            if ((dirtyFlags & 0x3800L) != 0) {



                    if (viewModel != null) {
                        // read ViewModel.showBatchImport
                        viewModelShowBatchImport = viewModel.showBatchImport;
                    }
                    updateLiveDataRegistration(11, viewModelShowBatchImport);


                    if (viewModelShowBatchImport != null) {
                        // read ViewModel.showBatchImport.getValue()
                        viewModelShowBatchImport1 = viewModelShowBatchImport.getValue();
                    }
                // read androidx.databinding.ViewDataBinding.safeUnbox(ViewModel.showBatchImport.getValue())
                androidxDatabindingViewDataBindingSafeUnboxViewModelShowBatchImportGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelShowBatchImport1);
                // Records which side was taken: 0x800000 for true, 0x400000 for false.
                if((dirtyFlags & 0x3800L) != 0) {
                    if(androidxDatabindingViewDataBindingSafeUnboxViewModelShowBatchImportGetValue) {
                            dirtyFlags |= 0x800000L;
                    }
                    else {
                            dirtyFlags |= 0x400000L;
                    }
                }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(ViewModel.showBatchImport.getValue()) ? View.VISIBLE : View.GONE
                    viewModelShowBatchImportBefinalViewModelShowBatchImportGetValueViewVISIBLEViewGONE = ((androidxDatabindingViewDataBindingSafeUnboxViewModelShowBatchImportGetValue) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
        }
        if ((dirtyFlags & 0x3020L) != 0) {

            // The column count is written only when gridColumns, the view model or everything
            // changed.
            this.batchImportGrid.setNumColumns(gridColumnsToInt);
        }
        // Listeners are installed only on a full invalidation. The callbacks read mViewModel when
        // they fire, so replacing the view model needs no reinstall.
        if ((dirtyFlags & 0x2000L) != 0) {

            this.batchImportGrid.setOnItemClickListener(mCallback4);
            this.mboundView10.setOnClickListener(mCallback3);
            this.mboundView13.setOnClickListener(mCallback6);
            // mboundView14 gets a single watcher that combines the onTextChanged callback with the
            // two-way listener; the before and after hooks are null.
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.mboundView14, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, mCallback7, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, mboundView14androidTextAttrChanged);
            // The other text fields get only the two-way listener, so their edits reach the
            // LiveData but no view model method.
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.mboundView3, null, null, null, mboundView3androidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.mboundView4, null, null, null, mboundView4androidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.mboundView5, null, null, null, mboundView5androidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.mboundView6, null, null, null, mboundView6androidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.mboundView7, null, null, null, mboundView7androidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.mboundView8, null, null, null, mboundView8androidTextAttrChanged);
            this.mboundView9.setOnClickListener(mCallback2);
            this.screenCaptureImageView.setOnClickListener(mCallback5);
            this.submitSupportTicketButton.setOnClickListener(mCallback8);
        }
        if ((dirtyFlags & 0x3800L) != 0) {

            // Uses the value computed under mask 0x3800.
            this.batchImportGrid.setVisibility(viewModelShowBatchImportBefinalViewModelShowBatchImportGetValueViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x3000L) != 0) {

            // Runs only on 0x1000 or 0x2000. The adapter is set again whenever the view model
            // changes, and the progress bar binding receives the same view model.
            this.batchImportGrid.setAdapter(viewModelAdapter);
            this.mboundView10.setVisibility(viewModelIsSupportAvailableViewVISIBLEViewGONE);
            this.mboundView11.setViewModel(viewModel);
            // The GONE/VISIBLE value that is the reverse of mboundView10's.
            this.mboundView9.setVisibility(viewModelIsSupportAvailableViewGONEViewVISIBLE);
        }
        if ((dirtyFlags & 0x3002L) != 0) {

            this.mboundView13.setVisibility(viewModelShowCaptureBefinalViewModelShowCaptureGetValueViewVISIBLEViewGONE1);
        }
        if ((dirtyFlags & 0x3008L) != 0) {

            // TextViewBindingAdapter.setText leaves the view alone when its text already equals
            // the value. So an edit written back by the inverse listener does not reset the field
            // while the user types.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView14, viewModelDescriptionGetValue);
        }
        if ((dirtyFlags & 0x3100L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, viewModelFirstNameGetValue);
        }
        if ((dirtyFlags & 0x3080L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, viewModelLastNameGetValue);
        }
        if ((dirtyFlags & 0x3004L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView5, viewModelEmailGetValue);
        }
        if ((dirtyFlags & 0x3010L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView6, viewModelPhoneGetValue);
        }
        if ((dirtyFlags & 0x3400L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView7, viewModelCellGetValue);
        }
        if ((dirtyFlags & 0x3040L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView8, viewModelContactMeGetValue);
        }
        if ((dirtyFlags & 0x3001L) != 0) {

            // INVISIBLE rather than GONE, so the image keeps its space in the layout while hidden.
            this.screenCaptureImageView.setVisibility(viewModelShowSingleImageViewVISIBLEViewINVISIBLE);
        }
        // The included bindings run after this binding's own views are set, within the same pass.
        executeBindingsOn(detailToolBar);
        executeBindingsOn(mboundView11);
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // com.lanvadex.help.viewModel.SupportViewModel viewModel
        com.lanvadex.help.viewModel.SupportViewModel viewModel = mViewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;



        // One null check guards every case. With no view model a click does nothing.
        viewModelJavaLangObjectNull = (viewModel) != (null);
        // Source ids 1, 2, 4, 5 and 7 come from mboundView9, mboundView10, screenCaptureImageView,
        // mboundView13 and submitSupportTicketButton. Ids 3 and 6 belong to the item and text
        // listeners and do not reach this method.
        switch(sourceId) {
            case 1: {
                if (viewModelJavaLangObjectNull) {

                    viewModel.onNoSupportAvailableClick(callbackArg_0);
                }
                break;
            }
            case 4: {
                if (viewModelJavaLangObjectNull) {

                    // Both screenshot sources call the same method; true marks a click on the
                    // image view and false a click on mboundView13.
                    viewModel.onScreenShotClick(callbackArg_0, true);
                }
                break;
            }
            case 5: {
                if (viewModelJavaLangObjectNull) {

                    viewModel.onScreenShotClick(callbackArg_0, false);
                }
                break;
            }
            case 7: {
                if (viewModelJavaLangObjectNull) {

                    viewModel.onSubmitClick(callbackArg_0);
                }
                break;
            }
            case 2: {
                if (viewModelJavaLangObjectNull) {

                    viewModel.onContactOptionClick(callbackArg_0);
                }
                break;
            }
        }
    }
    /**
     * Only the batch grid uses an item listener, so sourceId 3 is not checked. The four arguments
     * are passed on unchanged to onItemClick.
     */
    @Override
    public final void _internalCallbackOnItemClick(int sourceId , android.widget.AdapterView callbackArg_0, android.view.View callbackArg_1, int callbackArg_2, long callbackArg_3) {
        // localize variables for thread safety
        // com.lanvadex.help.viewModel.SupportViewModel viewModel
        com.lanvadex.help.viewModel.SupportViewModel viewModel = mViewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;



        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {

            viewModel.onItemClick(callbackArg_0, callbackArg_1, callbackArg_2, callbackArg_3);
        }
    }
    /**
     * Only the description field uses this callback (source id 6). The arguments are the
     * TextWatcher onTextChanged values: the text, start, before and count.
     */
    @Override
    public final void _internalCallbackOnTextChanged(int sourceId , java.lang.CharSequence callbackArg_0, int callbackArg_1, int callbackArg_2, int callbackArg_3) {
        // localize variables for thread safety
        // com.lanvadex.help.viewModel.SupportViewModel viewModel
        com.lanvadex.help.viewModel.SupportViewModel viewModel = mViewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;



        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {

            viewModel.onTextChanged(callbackArg_0, callbackArg_1, callbackArg_2, callbackArg_3);
        }
    }
    // Inverse Binding Event Handlers
    private androidx.databinding.InverseBindingListener mboundView14androidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        // Runs on each edit of mboundView14. It reads the current text and writes it into
        // description, so the observer sets bit 0x8 and the next pass calls setText with the same
        // text.
        @Override
        public void onChange() {
            // Inverse of ViewModel.description.getValue()
            //         is ViewModel.description.setValue((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(mboundView14);
            // localize variables for thread safety
            // ViewModel.description != null
            boolean viewModelDescriptionJavaLangObjectNull = false;
            // ViewModel.description
            androidx.lifecycle.MutableLiveData<java.lang.String> viewModelDescription = null;
            // ViewModel
            com.lanvadex.help.viewModel.SupportViewModel viewModel = mViewModel;



            // The one boolean first tests the view model and is then reused for the LiveData. If
            // either is null, the edit is dropped.
            viewModelDescriptionJavaLangObjectNull = (viewModel) != (null);
            if (viewModelDescriptionJavaLangObjectNull) {


                viewModelDescription = viewModel.description;

                viewModelDescriptionJavaLangObjectNull = (viewModelDescription) != (null);
                if (viewModelDescriptionJavaLangObjectNull) {




                    // setValue notifies observers at once; the text watcher that calls this runs
                    // on the thread that edits the view.
                    viewModelDescription.setValue(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    /**
     * Same inverse pattern for mboundView3: typed text goes into firstName, and nothing happens
     * while the view model or the LiveData is null.
     */
    private androidx.databinding.InverseBindingListener mboundView3androidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of ViewModel.firstName.getValue()
            //         is ViewModel.firstName.setValue((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(mboundView3);
            // localize variables for thread safety
            // ViewModel
            com.lanvadex.help.viewModel.SupportViewModel viewModel = mViewModel;
            // ViewModel.firstName != null
            boolean viewModelFirstNameJavaLangObjectNull = false;
            // ViewModel.firstName
            androidx.lifecycle.MutableLiveData<java.lang.String> viewModelFirstName = null;



            viewModelFirstNameJavaLangObjectNull = (viewModel) != (null);
            if (viewModelFirstNameJavaLangObjectNull) {


                viewModelFirstName = viewModel.firstName;

                viewModelFirstNameJavaLangObjectNull = (viewModelFirstName) != (null);
                if (viewModelFirstNameJavaLangObjectNull) {




                    // The write sets bit 0x100, and the next pass rewrites mboundView3 with the
                    // same text.
                    viewModelFirstName.setValue(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    /**
     * Writes typed text from mboundView4 into lastName.
     */
    private androidx.databinding.InverseBindingListener mboundView4androidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of ViewModel.lastName.getValue()
            //         is ViewModel.lastName.setValue((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(mboundView4);
            // localize variables for thread safety
            // ViewModel
            com.lanvadex.help.viewModel.SupportViewModel viewModel = mViewModel;
            // ViewModel.lastName != null
            boolean viewModelLastNameJavaLangObjectNull = false;
            // ViewModel.lastName
            androidx.lifecycle.MutableLiveData<java.lang.String> viewModelLastName = null;



            viewModelLastNameJavaLangObjectNull = (viewModel) != (null);
            if (viewModelLastNameJavaLangObjectNull) {


                viewModelLastName = viewModel.lastName;

                viewModelLastNameJavaLangObjectNull = (viewModelLastName) != (null);
                if (viewModelLastNameJavaLangObjectNull) {




                    // The write sets bit 0x80 through onChangeViewModelLastName.
                    viewModelLastName.setValue(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    /**
     * Writes typed text from mboundView5 into email.
     */
    private androidx.databinding.InverseBindingListener mboundView5androidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of ViewModel.email.getValue()
            //         is ViewModel.email.setValue((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(mboundView5);
            // localize variables for thread safety
            // ViewModel.email != null
            boolean viewModelEmailJavaLangObjectNull = false;
            // ViewModel.email
            androidx.lifecycle.MutableLiveData<java.lang.String> viewModelEmail = null;
            // ViewModel
            com.lanvadex.help.viewModel.SupportViewModel viewModel = mViewModel;



            viewModelEmailJavaLangObjectNull = (viewModel) != (null);
            if (viewModelEmailJavaLangObjectNull) {


                viewModelEmail = viewModel.email;

                viewModelEmailJavaLangObjectNull = (viewModelEmail) != (null);
                if (viewModelEmailJavaLangObjectNull) {




                    // The write sets bit 0x4 through onChangeViewModelEmail.
                    viewModelEmail.setValue(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    /**
     * Writes typed text from mboundView6 into phone.
     */
    private androidx.databinding.InverseBindingListener mboundView6androidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of ViewModel.phone.getValue()
            //         is ViewModel.phone.setValue((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(mboundView6);
            // localize variables for thread safety
            // ViewModel
            com.lanvadex.help.viewModel.SupportViewModel viewModel = mViewModel;
            // ViewModel.phone != null
            boolean viewModelPhoneJavaLangObjectNull = false;
            // ViewModel.phone
            androidx.lifecycle.MutableLiveData<java.lang.String> viewModelPhone = null;



            viewModelPhoneJavaLangObjectNull = (viewModel) != (null);
            if (viewModelPhoneJavaLangObjectNull) {


                viewModelPhone = viewModel.phone;

                viewModelPhoneJavaLangObjectNull = (viewModelPhone) != (null);
                if (viewModelPhoneJavaLangObjectNull) {




                    // The write sets bit 0x10 through onChangeViewModelPhone.
                    viewModelPhone.setValue(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    /**
     * Writes typed text from mboundView7 into cell.
     */
    private androidx.databinding.InverseBindingListener mboundView7androidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of ViewModel.cell.getValue()
            //         is ViewModel.cell.setValue((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(mboundView7);
            // localize variables for thread safety
            // ViewModel
            com.lanvadex.help.viewModel.SupportViewModel viewModel = mViewModel;
            // ViewModel.cell != null
            boolean viewModelCellJavaLangObjectNull = false;
            // ViewModel.cell
            androidx.lifecycle.MutableLiveData<java.lang.String> viewModelCell = null;



            viewModelCellJavaLangObjectNull = (viewModel) != (null);
            if (viewModelCellJavaLangObjectNull) {


                viewModelCell = viewModel.cell;

                viewModelCellJavaLangObjectNull = (viewModelCell) != (null);
                if (viewModelCellJavaLangObjectNull) {




                    // The write sets bit 0x400 through onChangeViewModelCell.
                    viewModelCell.setValue(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    /**
     * Writes text from the MaterialTextView mboundView8 into contactMe whenever its text changes,
     * including changes made by code.
     */
    private androidx.databinding.InverseBindingListener mboundView8androidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of ViewModel.contactMe.getValue()
            //         is ViewModel.contactMe.setValue((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(mboundView8);
            // localize variables for thread safety
            // ViewModel.contactMe != null
            boolean viewModelContactMeJavaLangObjectNull = false;
            // ViewModel.contactMe
            androidx.lifecycle.MutableLiveData<java.lang.String> viewModelContactMe = null;
            // ViewModel
            com.lanvadex.help.viewModel.SupportViewModel viewModel = mViewModel;



            viewModelContactMeJavaLangObjectNull = (viewModel) != (null);
            if (viewModelContactMeJavaLangObjectNull) {


                viewModelContactMe = viewModel.contactMe;

                viewModelContactMeJavaLangObjectNull = (viewModelContactMe) != (null);
                if (viewModelContactMeJavaLangObjectNull) {




                    // The write sets bit 0x40 through onChangeViewModelContactMe.
                    viewModelContactMe.setValue(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
