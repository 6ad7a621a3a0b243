/*
 * Binds a FileViewModel to the pay stub detail layout. It shows or hides a PDF viewer, an image
 * viewer and text views from the view model's LiveData fields, fills one text view with text file
 * contents, passes the view model to an included progress bar, and sends three button clicks back
 * to the view model. Setters and LiveData observers only set bits in mDirtyFlags under the object
 * lock and request a rebind. executeBindings later takes and clears those bits and updates only
 * the views whose bits are set. The included toolbar and progress bar bindings are invalidated,
 * given the lifecycle owner and executed together with this one.
 */
package com.lanvadex.paystub.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.lanvadex.paystub.BR;
import com.lanvadex.paystub.generated.callback.OnClickListener;

/**
 * Implements the generated click listener interface so each of the three listener objects can call
 * back into _internalCallbackOnClick with its own numeric id.
 */
public class LibPayStubDetailFragmentBindingImpl extends LibPayStubDetailFragmentBinding implements com.lanvadex.paystub.generated.callback.OnClickListener.Listener {

    /**
     * Describes 12 binding slots. The root (slot 0) includes the toolbar layout into slot 10, and
     * the FrameLayout (slot 1) includes the progress bar layout into slot 11, so mapBindings
     * returns those two slots as child bindings rather than plain views.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(12);
        sIncludes.setIncludes(0, 
            new String[] {"lib_widgets_tool_bar"},
            new int[] {10},
            new int[] {com.lanvadex.widgets.R.layout.lib_widgets_tool_bar});
        sIncludes.setIncludes(1, 
            new String[] {"lib_widgets_progress_bar"},
            new int[] {11},
            new int[] {com.lanvadex.widgets.R.layout.lib_widgets_progress_bar});
        // No views are looked up by id alone; every bound view comes from its numbered slot in the
        // bindings array built by mapBindings.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.FrameLayout mboundView1;
    /**
     * The included progress bar binding is a child binding: it receives the view model, the
     * lifecycle owner and invalidations from this class, and runs its own bindings at the end of
     * executeBindings.
     */
    @NonNull
    private final com.lanvadex.widgets.databinding.LibWidgetsProgressBarBinding mboundView11;
    @NonNull
    private final com.google.android.material.textview.MaterialTextView mboundView4;
    @NonNull
    private final com.google.android.material.textview.MaterialTextView mboundView5;
    @NonNull
    private final com.google.android.material.textview.MaterialTextView mboundView6;
    @NonNull
    private final com.google.android.material.floatingactionbutton.FloatingActionButton mboundView7;
    @NonNull
    private final com.google.android.material.floatingactionbutton.FloatingActionButton mboundView8;
    @NonNull
    private final com.google.android.material.floatingactionbutton.FloatingActionButton mboundView9;
    // listeners
    private final android.view.View.OnClickListener mCallback3;
    /**
     * Each listener carries the id that _internalCallbackOnClick switches on: 1 is share, 2 is
     * print and 3 is open-with.
     */
    private final android.view.View.OnClickListener mCallback1;
    private final android.view.View.OnClickListener mCallback2;
    // dirty flags
    private long mDirtyFlags = 0xffffffffffffffffL;

    /**
     * mapBindings walks the root view's tagged children and fills a 12-element array indexed by
     * binding slot, which the private constructor then unpacks into fields.
     */
    public LibPayStubDetailFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private LibPayStubDetailFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 7 as the local field count, one observer slot for each id handled in
        // onFieldChange (0 to 6). Slots 10, 3 and 2 are the toolbar binding, image viewer and PDF
        // viewer, which the base class holds.
        super(bindingComponent, root, 7
            , (com.lanvadex.widgets.databinding.LibWidgetsToolBarBinding) bindings[10]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[3]
            , (com.lanvadex.widgets.PdfViewer) bindings[2]
            );
        setContainedBinding(this.detailToolBar);
        // The tags used to locate views during mapping are cleared once each view is stored in a
        // field.
        this.imageViewer.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.FrameLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView11 = (com.lanvadex.widgets.databinding.LibWidgetsProgressBarBinding) bindings[11];
        this.setContainedBinding(this.mboundView11);
        this.mboundView4 = (com.google.android.material.textview.MaterialTextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (com.google.android.material.textview.MaterialTextView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (com.google.android.material.textview.MaterialTextView) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (com.google.android.material.floatingactionbutton.FloatingActionButton) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView8 = (com.google.android.material.floatingactionbutton.FloatingActionButton) bindings[8];
        this.mboundView8.setTag(null);
        this.mboundView9 = (com.google.android.material.floatingactionbutton.FloatingActionButton) bindings[9];
        this.mboundView9.setTag(null);
        this.pdfViewer.setTag(null);
        // Stores this binding on the root view so it can be found again from that view.
        setRootTag(root);
        // listeners
        mCallback3 = new OnClickListener(this, 3);
        mCallback1 = new OnClickListener(this, 1);
        mCallback2 = new OnClickListener(this, 2);
        // Replaces the all-ones initial value of mDirtyFlags with 0x100 and schedules the first
        // full binding pass, which is also the pass that attaches the click listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x100 is the full-rebind bit. Every view-update mask tested in executeBindings
                // includes it, so the next pass recomputes and sets every view.
                mDirtyFlags = 0x100L;
        }
        // Included bindings are invalidated too, so a full rebind of this layout also refreshes
        // the toolbar and the progress bar.
        detailToolBar.invalidateAll();
        mboundView11.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Checked in order: this binding's own pending bits first, then each included binding. Any
        // one of them pending makes the whole layout report pending work.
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

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Only BR.viewModel is accepted; any other id returns false, so the caller can tell that
        // the variable does not belong to this layout. The value is cast to FileViewModel, so a
        // value of another type throws ClassCastException.
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((com.lanvadex.paystub.viewModel.FileViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.lanvadex.paystub.viewModel.FileViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x80 marks the view model itself as changed. Every per-field mask in executeBindings
            // includes 0x80, so a new view model re-reads all six LiveData fields and re-registers
            // their observers.
            mDirtyFlags |= 0x80L;
        }
        // Notifies observers of this binding's viewModel property, then schedules executeBindings
        // through requestRebind.
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        // Forwards the lifecycle owner to both included bindings so their LiveData observers
        // follow the same lifecycle as this one.
        super.setLifecycleOwner(lifecycleOwner);
        detailToolBar.setLifecycleOwner(lifecycleOwner);
        mboundView11.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed to updateLiveDataRegistration. Each case casts the
        // object to that slot's type and sets its bit: 0 pdfFilePath to 0x1, 1 textFileData to
        // 0x2, 2 toolbar to 0x4, 3 isPreviewAvailable to 0x8, 4 isFileAvailable to 0x10, 5
        // isPayStubAvailable to 0x20 and 6 imageFilePath to 0x40. True means a rebind is needed;
        // unknown ids return false.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelPdfFilePath((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeViewModelTextFileData((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeDetailToolBar((com.lanvadex.widgets.databinding.LibWidgetsToolBarBinding) object, fieldId);
            case 3 :
                return onChangeViewModelIsPreviewAvailable((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 4 :
                return onChangeViewModelIsFileAvailable((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 5 :
                return onChangeViewModelIsPayStubAvailable((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 6 :
                return onChangeViewModelImageFilePath((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelPdfFilePath(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelPdfFilePath, int fieldId) {
        // Only a whole-object change (BR._all) marks the field dirty. A change reported for any
        // single property id is ignored and returns false.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelTextFileData(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelTextFileData, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDetailToolBar(com.lanvadex.widgets.databinding.LibWidgetsToolBarBinding DetailToolBar, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsPreviewAvailable(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelIsPreviewAvailable, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsFileAvailable(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelIsFileAvailable, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsPayStubAvailable(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelIsPayStubAvailable, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelImageFilePath(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelImageFilePath, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Snapshots and clears the bits under the lock. A change that arrives while views are
        // being updated sets a fresh bit and triggers another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Every local starts at a default (null, false or 0) that is kept when viewModel is null.
        // The isEmpty results then stay false, so those views get VISIBLE.
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelPdfFilePath = null;
        int viewModelEmptyImageVISIBLEViewGONE = 0;
        int viewModelIsPreviewAvailableBooleanViewVisibilityGoneViewVisible = 0;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelIsPreviewAvailable = null;
        java.lang.Boolean viewModelIsPreviewAvailableGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelImageFilePath = null;
        com.lanvadex.paystub.viewModel.FileViewModel viewModel = mViewModel;
        int viewModelEmptyPdfVISIBLEViewGONE = 0;
        boolean viewModelIsPayStubAvailableBooleanInt1 = false;
        int viewModelEmptyTextFileVISIBLEViewGONE = 0;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelIsPayStubAvailable = null;
        java.lang.Boolean viewModelIsPayStubAvailableGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelTextFileData = null;
        int viewModelIsFileAvailableBooleanViewVisibilityGoneViewVisible = 0;
        boolean viewModelIsPreviewAvailableBooleanInt1 = false;
        java.lang.String viewModelTextFileDataGetValue = null;
        boolean viewModelIsFileAvailableBooleanInt1 = false;
        int viewModelIsPayStubAvailableBooleanViewVisibilityGoneViewVisible = 0;
        boolean viewModelEmptyImageViewModelImageFilePathInt1 = false;
        boolean viewModelEmptyPdfViewModelPdfFilePathInt1 = false;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelIsFileAvailable = null;
        java.lang.Boolean viewModelIsFileAvailableGetValue = null;
        boolean viewModelEmptyTextFileViewModelTextFileDataInt1 = false;

        // 0x1fb covers every input bit except 0x4. A toolbar-only change therefore skips all
        // view-model reads and only runs the included bindings at the end.
        if ((dirtyFlags & 0x1fbL) != 0) {


            // 0x181 is pdfFilePath (0x1), view model (0x80) and full rebind (0x100). For example,
            // after setViewModel dirtyFlags is 0x80, and 0x80 & 0x181 is nonzero, so this block
            // runs.
            if ((dirtyFlags & 0x181L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.pdfFilePath
                        viewModelPdfFilePath = viewModel.pdfFilePath;
                    }
                    // Re-registers slot 0 on the current LiveData, or on null when there is no
                    // view model. Later changes to that LiveData reach onFieldChange case 0 and
                    // set bit 0x1.
                    updateLiveDataRegistration(0, viewModelPdfFilePath);


                    // isEmpty is given the LiveData object itself, not its current value.
                    if (viewModel != null) {
                        // read viewModel.isEmpty(viewModelPdfFilePath)
                        viewModelEmptyPdfViewModelPdfFilePathInt1 = viewModel.isEmpty(viewModelPdfFilePath);
                    }
                if((dirtyFlags & 0x181L) != 0) {
                    if(viewModelEmptyPdfViewModelPdfFilePathInt1) {
                            dirtyFlags |= 0x100000L;
                    }
                    else {
                            dirtyFlags |= 0x80000L;
                    }
                }
                    // read viewModel.isEmpty(viewModelPdfFilePath) ? View.GONE : View.VISIBLE
                    viewModelEmptyPdfVISIBLEViewGONE = ((viewModelEmptyPdfViewModelPdfFilePathInt1) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            }

            if ((dirtyFlags & 0x182L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.textFileData
                        viewModelTextFileData = viewModel.textFileData;
                    }
                    // Slot 1 follows the same pattern as slot 0: its changes come back as bit 0x2
                    // through onFieldChange case 1.
                    updateLiveDataRegistration(1, viewModelTextFileData);


                    if (viewModel != null) {
                        // read viewModel.isEmpty(viewModelTextFileData)
                        viewModelEmptyTextFileViewModelTextFileDataInt1 = viewModel.isEmpty(viewModelTextFileData);
                    }
                if((dirtyFlags & 0x182L) != 0) {
                    if(viewModelEmptyTextFileViewModelTextFileDataInt1) {
                            dirtyFlags |= 0x10000L;
                    }
                    else {
                            dirtyFlags |= 0x8000L;
                    }
                }


                    // The text value is read only when the LiveData exists. With no view model it
                    // stays null, and the text view is given null text.
                    if (viewModelTextFileData != null) {
                        // read viewModel.textFileData.getValue()
                        viewModelTextFileDataGetValue = viewModelTextFileData.getValue();
                    }
                    // read viewModel.isEmpty(viewModelTextFileData) ? View.GONE : View.VISIBLE
                    viewModelEmptyTextFileVISIBLEViewGONE = ((viewModelEmptyTextFileViewModelTextFileDataInt1) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            }

            if ((dirtyFlags & 0x188L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.isPreviewAvailable
                        viewModelIsPreviewAvailable = viewModel.isPreviewAvailable;
                    }
                    // Slot 3 re-registration; changes to isPreviewAvailable come back as bit 0x8.
                    updateLiveDataRegistration(3, viewModelIsPreviewAvailable);


                    if (viewModelIsPreviewAvailable != null) {
                        // read viewModel.isPreviewAvailable.getValue()
                        viewModelIsPreviewAvailableGetValue = viewModelIsPreviewAvailable.getValue();
                    }
                    // read BooleanSafeUnbox(viewModel.isPreviewAvailable)
                    viewModelIsPreviewAvailableBooleanInt1 = ViewDataBinding.safeUnbox(viewModelIsPreviewAvailableGetValue);
                if((dirtyFlags & 0x188L) != 0) {
                    if(viewModelIsPreviewAvailableBooleanInt1) {
                            dirtyFlags |= 0x400L;
                    }
                    else {
                            dirtyFlags |= 0x200L;
                    }
                }
                    // read BooleanSafeUnbox(viewModel.isPreviewAvailable) ? View.GONE : View.VISIBLE
                    viewModelIsPreviewAvailableBooleanViewVisibilityGoneViewVisible = ((viewModelIsPreviewAvailableBooleanInt1) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            }

            // isFileAvailable uses the opposite mapping to the other flags: true gives VISIBLE and
            // false gives GONE, applied to all three buttons. A null value unboxes to false, which
            // hides them.
            if ((dirtyFlags & 0x190L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.isFileAvailable
                        viewModelIsFileAvailable = viewModel.isFileAvailable;
                    }
                    updateLiveDataRegistration(4, viewModelIsFileAvailable);


                    if (viewModelIsFileAvailable != null) {
                        // read viewModel.isFileAvailable.getValue()
                        viewModelIsFileAvailableGetValue = viewModelIsFileAvailable.getValue();
                    }
                    // read BooleanSafeUnbox(viewModel.isFileAvailable)
                    viewModelIsFileAvailableBooleanInt1 = ViewDataBinding.safeUnbox(viewModelIsFileAvailableGetValue);
                if((dirtyFlags & 0x190L) != 0) {
                    if(viewModelIsFileAvailableBooleanInt1) {
                            dirtyFlags |= 0x4000L;
                    }
                    else {
                            dirtyFlags |= 0x2000L;
                    }
                }
                    // read BooleanSafeUnbox(viewModel.isFileAvailable) ? View.VISIBLE : View.GONE
                    viewModelIsFileAvailableBooleanViewVisibilityGoneViewVisible = ((viewModelIsFileAvailableBooleanInt1) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }

            // isPayStubAvailable uses slot 5 and bit 0x20. As with the preview flag, true hides
            // text view 6 and false or null shows it.
            if ((dirtyFlags & 0x1a0L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.isPayStubAvailable
                        viewModelIsPayStubAvailable = viewModel.isPayStubAvailable;
                    }
                    updateLiveDataRegistration(5, viewModelIsPayStubAvailable);


                    if (viewModelIsPayStubAvailable != null) {
                        // read viewModel.isPayStubAvailable.getValue()
                        viewModelIsPayStubAvailableGetValue = viewModelIsPayStubAvailable.getValue();
                    }
                    // read BooleanSafeUnbox(viewModel.isPayStubAvailable)
                    viewModelIsPayStubAvailableBooleanInt1 = ViewDataBinding.safeUnbox(viewModelIsPayStubAvailableGetValue);
                if((dirtyFlags & 0x1a0L) != 0) {
                    if(viewModelIsPayStubAvailableBooleanInt1) {
                            dirtyFlags |= 0x40000L;
                    }
                    else {
                            dirtyFlags |= 0x20000L;
                    }
                }
                    // read BooleanSafeUnbox(viewModel.isPayStubAvailable) ? View.GONE : View.VISIBLE
                    viewModelIsPayStubAvailableBooleanViewVisibilityGoneViewVisible = ((viewModelIsPayStubAvailableBooleanInt1) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            }

            // imageFilePath follows the same pattern as the PDF path: slot 6, bit 0x40, and the
            // image viewer is GONE only when isEmpty reports true.
            if ((dirtyFlags & 0x1c0L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.imageFilePath
                        viewModelImageFilePath = viewModel.imageFilePath;
                    }
                    updateLiveDataRegistration(6, viewModelImageFilePath);


                    if (viewModel != null) {
                        // read viewModel.isEmpty(viewModelImageFilePath)
                        viewModelEmptyImageViewModelImageFilePathInt1 = viewModel.isEmpty(viewModelImageFilePath);
                    }
                if((dirtyFlags & 0x1c0L) != 0) {
                    if(viewModelEmptyImageViewModelImageFilePathInt1) {
                            dirtyFlags |= 0x1000L;
                    }
                    else {
                            dirtyFlags |= 0x800L;
                    }
                }
                    // read viewModel.isEmpty(viewModelImageFilePath) ? View.GONE : View.VISIBLE
                    viewModelEmptyImageVISIBLEViewGONE = ((viewModelEmptyImageViewModelImageFilePathInt1) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            }
        }
        // batch finished
        if ((dirtyFlags & 0x1c0L) != 0) {
            this.imageViewer.setVisibility(viewModelEmptyImageVISIBLEViewGONE);
        }
        // The progress bar include needs only the view model object, so it is updated on bits 0x80
        // or 0x100 and not on any LiveData bit.
        if ((dirtyFlags & 0x180L) != 0) {
            this.mboundView11.setViewModel(viewModel);
        }
        if ((dirtyFlags & 0x182L) != 0) {
            // The text view shows the current text file value and hides itself when isEmpty
            // reports the data as empty.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, viewModelTextFileDataGetValue);
            this.mboundView4.setVisibility(viewModelEmptyTextFileVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x188L) != 0) {
            this.mboundView5.setVisibility(viewModelIsPreviewAvailableBooleanViewVisibilityGoneViewVisible);
        }
        if ((dirtyFlags & 0x1a0L) != 0) {
            this.mboundView6.setVisibility(viewModelIsPayStubAvailableBooleanViewVisibilityGoneViewVisible);
        }
        // Click listeners are attached only on a full rebind (0x100), which the constructor's
        // invalidateAll guarantees for the first pass. They need no re-attaching when the view
        // model changes, because the callback reads mViewModel at click time.
        if ((dirtyFlags & 0x100L) != 0) {
            this.mboundView7.setOnClickListener(mCallback1);
            this.mboundView8.setOnClickListener(mCallback2);
            this.mboundView9.setOnClickListener(mCallback3);
        }
        if ((dirtyFlags & 0x190L) != 0) {
            this.mboundView7.setVisibility(viewModelIsFileAvailableBooleanViewVisibilityGoneViewVisible);
            this.mboundView8.setVisibility(viewModelIsFileAvailableBooleanViewVisibilityGoneViewVisible);
            this.mboundView9.setVisibility(viewModelIsFileAvailableBooleanViewVisibilityGoneViewVisible);
        }
        if ((dirtyFlags & 0x181L) != 0) {
            // The PDF viewer is GONE when isEmpty reported the path empty, and VISIBLE otherwise,
            // including when there is no view model.
            this.pdfViewer.setVisibility(viewModelEmptyPdfVISIBLEViewGONE);
        }
        // Included bindings run after this layout's own views, and each applies its own dirty-bit
        // check.
        executeBindingsOn(detailToolBar);
        executeBindingsOn(mboundView11);
    }

    /**
     * Receives clicks from the three listeners created in the constructor; sourceId is the id
     * given to each of them there.
     */
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // viewModel
        com.lanvadex.paystub.viewModel.FileViewModel viewModel = mViewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;



        // mViewModel is read once into a local so that the null check and the call use the same
        // object. A click while no view model is set does nothing. Id 1 (the button in slot 7)
        // calls onShareClick, id 2 (slot 8) calls onPrintClick and id 3 (slot 9) calls
        // onOpenWithClick, each passing the clicked view.
        switch(sourceId) {
            case 3: {
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    viewModel.onOpenWithClick(callbackArg_0);
                }
                break;
            }
            case 1: {
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    viewModel.onShareClick(callbackArg_0);
                }
                break;
            }
            case 2: {
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    viewModel.onPrintClick(callbackArg_0);
                }
                break;
            }
        }
    }
}
