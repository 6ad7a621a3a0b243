/*
 * Binds the help screen layout to a HelpViewModel. The view model's helpModule LiveData decides
 * which of four module cards (Faq, Admin, Video, Support) is drawn as selected, and five click
 * listeners send taps back to the view model. Setters and change callbacks only set bits in
 * mDirtyFlags and request a rebind. executeBindings later takes and clears those bits under the
 * lock, then updates only the views those bits cover. An included progress-bar binding is kept in
 * step: it receives the view model, the lifecycle owner, invalidation and the pending-binding
 * check.
 */
package com.lanvadex.help.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.adapters.Converters;
import androidx.databinding.adapters.ViewBindingAdapter;

import com.lanvadex.help.BR;

/**
 * Implements Listener so that each callback OnClickListener built in the constructor can hand its
 * click back here, together with its own numeric id.
 */
public class LibHelpFragmentBindingSw600dpImpl extends LibHelpFragmentBinding implements com.lanvadex.help.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Seventeen slots, the same count passed to mapBindings. Slot 1, the FrameLayout
        // mboundView1, hosts the lib_widgets_progress_bar layout, and that layout's binding is
        // stored in slot 15.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(17);
        sIncludes.setIncludes(1, 
            new String[] {"lib_widgets_progress_bar"},
            new int[] {15},
            new int[] {com.lanvadex.widgets.R.layout.lib_widgets_progress_bar});
        // help_container carries no binding expression, so it is found by its id and stored in
        // slot 16, which the constructor hands to the superclass.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.lanvadex.help.R.id.help_container, 16);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    @NonNull
    private final android.widget.FrameLayout mboundView1;
    @NonNull
    private final com.google.android.material.textview.MaterialTextView mboundView10;
    @NonNull
    private final com.google.android.material.textview.MaterialTextView mboundView11;
    /**
     * Despite its name, this holds slot 15, the included progress-bar binding; slot 12 is a
     * LinearLayout passed to the superclass instead.
     */
    @Nullable
    private final com.lanvadex.widgets.databinding.LibWidgetsProgressBarBinding mboundView12;
    @NonNull
    private final com.google.android.material.textview.MaterialTextView mboundView13;
    @NonNull
    private final com.google.android.material.textview.MaterialTextView mboundView14;
    @NonNull
    private final com.google.android.material.button.MaterialButton mboundView2;
    @NonNull
    private final com.google.android.material.textview.MaterialTextView mboundView4;
    @NonNull
    private final com.google.android.material.textview.MaterialTextView mboundView5;
    @NonNull
    private final com.google.android.material.textview.MaterialTextView mboundView7;
    @NonNull
    private final com.google.android.material.textview.MaterialTextView mboundView8;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback23;
    @Nullable
    private final android.view.View.OnClickListener mCallback24;
    @Nullable
    private final android.view.View.OnClickListener mCallback21;
    @Nullable
    private final android.view.View.OnClickListener mCallback20;
    @Nullable
    private final android.view.View.OnClickListener mCallback22;

    /**
     * Walks the view tree under root once, using the include table and the id table above, to fill
     * a 17-slot array of views and the included binding, then passes that array to the private
     * constructor.
     */
    public LibHelpFragmentBindingSw600dpImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    private LibHelpFragmentBindingSw600dpImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the number of observed local fields: field 0 is the toolbar binding and field 1
        // is the helpModule LiveData, matching the two cases in onFieldChange.
        super(bindingComponent, root, 2
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.FrameLayout) bindings[16]
            , (android.widget.LinearLayout) bindings[12]
            , null
            , null
            );
        // Once each view is stored in a field, its binding tag has served its purpose in locating
        // the view, so it is cleared.
        this.contactAdminLayout.setTag(null);
        this.contactHh2SupportLayout.setTag(null);
        this.faqLayout.setTag(null);
        this.instructionalVideosLayout.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.FrameLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView10 = (com.google.android.material.textview.MaterialTextView) bindings[10];
        this.mboundView10.setTag(null);
        this.mboundView11 = (com.google.android.material.textview.MaterialTextView) bindings[11];
        this.mboundView11.setTag(null);
        // setContainedBinding registers the progress-bar binding as a child of this binding;
        // executeBindings later runs the child's updates through executeBindingsOn.
        this.mboundView12 = (com.lanvadex.widgets.databinding.LibWidgetsProgressBarBinding) bindings[15];
        setContainedBinding(this.mboundView12);
        this.mboundView13 = (com.google.android.material.textview.MaterialTextView) bindings[13];
        this.mboundView13.setTag(null);
        this.mboundView14 = (com.google.android.material.textview.MaterialTextView) bindings[14];
        this.mboundView14.setTag(null);
        this.mboundView2 = (com.google.android.material.button.MaterialButton) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView4 = (com.google.android.material.textview.MaterialTextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (com.google.android.material.textview.MaterialTextView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView7 = (com.google.android.material.textview.MaterialTextView) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView8 = (com.google.android.material.textview.MaterialTextView) bindings[8];
        this.mboundView8.setTag(null);
        // Tags the root with this binding so the binding can later be found again from the view.
        setRootTag(root);
        // listeners
        mCallback23 = new com.lanvadex.help.generated.callback.OnClickListener(this, 4);
        // Each OnClickListener carries the id that _internalCallbackOnClick switches on. The field
        // number minus 19 gives that id: mCallback20 is 1 (done), 21 is 2 (Support), 22 is 3
        // (Admin), 23 is 4 (Faq) and 24 is 5 (Video).
        mCallback24 = new com.lanvadex.help.generated.callback.OnClickListener(this, 5);
        mCallback21 = new com.lanvadex.help.generated.callback.OnClickListener(this, 2);
        mCallback20 = new com.lanvadex.help.generated.callback.OnClickListener(this, 1);
        mCallback22 = new com.lanvadex.help.generated.callback.OnClickListener(this, 3);
        // Replaces the all-ones starting flags with 0x8, so the first executeBindings sets the
        // colors, the click listeners and the progress bar's view model.
        invalidateAll();
    }

    /**
     * Assigns 0x8 rather than OR-ing it, which drops any other pending bits. Nothing is lost,
     * because every mask tested in executeBindings (0xe, 0x8 and 0xc) contains 0x8. The included
     * binding is invalidated too, then one rebind is requested.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x8L;
        }
        mboundView12.invalidateAll();
        requestRebind();
    }

    /**
     * Reports pending work if this binding has any dirty bit or if the included progress bar has
     * pending bindings, so a caller waiting on this binding also waits on its child.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (mboundView12.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * Accepts only BR.viewModel and returns false for any other id, so the caller learns the
     * variable does not belong to this layout. A value of the wrong type fails the cast with a
     * ClassCastException.
     */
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

    /**
     * Bit 0x4 marks a new view model. It falls inside masks 0xe and 0xc, so the next pass re-reads
     * helpModule, recolors the cards and passes the view model to the progress bar. The click
     * listeners are not reset, since they read mViewModel at the moment of the click.
     */
    @Override
    public void setViewModel(@Nullable com.lanvadex.help.viewModel.HelpViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    /**
     * Passed on so that the included binding can also observe LiveData; without a lifecycle owner,
     * LiveData registered through updateLiveDataRegistration does not deliver changes.
     */
    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        mboundView12.setLifecycleOwner(lifecycleOwner);
    }

    /**
     * localFieldId is the index under which the object was registered: 0 for the toolbar binding
     * and 1 for the helpModule LiveData registered in executeBindings. Returning true means a
     * dirty bit was set and a rebind should follow; any other id returns false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeMenuToolBar((com.lanvadex.widgets.databinding.LibWidgetsToolBarBinding) object, fieldId);
            case 1 :
                return onChangeViewModelHelpModule((androidx.lifecycle.MutableLiveData<com.lanvadex.help.viewModel.HelpViewModel.HelpModule>) object, fieldId);
        }
        return false;
    }
    /**
     * Only a whole-object change (BR._all) sets bit 0x1; notifications for a single property of
     * the toolbar binding return false and set nothing.
     */
    private boolean onChangeMenuToolBar(com.lanvadex.widgets.databinding.LibWidgetsToolBarBinding MenuToolBar, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * A LiveData change arrives as BR._all and sets bit 0x2. That bit lies inside mask 0xe, so the
     * next pass re-reads the current module and recolors all four cards.
     */
    private boolean onChangeViewModelHelpModule(androidx.lifecycle.MutableLiveData<com.lanvadex.help.viewModel.HelpViewModel.HelpModule> ViewModelHelpModule, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    /**
     * Copies the dirty bits and clears them inside the lock. A change that lands while the views
     * are being updated then sets fresh bits and causes another pass, instead of being wiped out.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int colorFromResource1 = 0;
        boolean viewModelHelpModuleEqualsAdmin = false;
        int androidxDatabindingViewDataBindingSafeUnboxViewModelHelpModuleViewColorSurfaceSecondaryViewColorSecondary = 0;
        int androidxDatabindingViewDataBindingSafeUnboxViewModelHelpModuleViewColorSurfaceSecondaryViewColorSecondary1 = 0;
        int androidxDatabindingViewDataBindingSafeUnboxViewModelHelpModuleViewColorSurfaceSecondaryViewColorSecondary2 = 0;
        int colorFromResource3 = 0;
        int colorFromResource4 = 0;
        int colorFromResource5 = 0;
        int colorFromResource6 = 0;
        int colorFromResource7 = 0;
        int colorFromResource8 = 0;
        int colorFromResource9 = 0;
        int colorFromResource10 = 0;
        int colorFromResource11 = 0;
        boolean viewModelHelpModuleEqualsFaq = false;
        boolean viewModelHelpModuleEqualsVideo = false;
        int colorFromResource2 = 0;
        com.lanvadex.help.viewModel.HelpViewModel viewModel = mViewModel;
        androidx.lifecycle.MutableLiveData<com.lanvadex.help.viewModel.HelpViewModel.HelpModule> viewModelHelpModule = null;
        com.lanvadex.help.viewModel.HelpViewModel.HelpModule viewModelHelpModuleValue = null;
        int androidxDatabindingViewDataBindingSafeUnboxViewModelHelpModuleViewColorWhiteViewColorBlack = 0;
        int androidxDatabindingViewDataBindingSafeUnboxViewModelHelpModuleViewColorWhiteViewColorBlack1 = 0;
        int androidxDatabindingViewDataBindingSafeUnboxViewModelHelpModuleViewColorWhiteViewColorBlack3 = 0;
        int androidxDatabindingViewDataBindingSafeUnboxViewModelHelpModuleViewColorWhiteViewColorBlack4 = 0;
        boolean viewModelHelpModuleEqualsSupport = false;
        int colorFromResource = 0;
        int androidxDatabindingViewDataBindingSafeUnboxViewModelHelpModuleViewColorSurfaceSecondaryViewColorSecondary3 = 0;

        // Runs when helpModule changed (0x2), the view model was replaced (0x4) or everything was
        // invalidated (0x8); a toolbar-only change (0x1) skips it.
        if ((dirtyFlags & 0xeL) != 0) {
                if (viewModel != null) {
                    // read viewModel.helpModule
                    viewModelHelpModule = viewModel.getHelpModule();
                }
                // Points the slot-1 observer at the current LiveData, which drops the observer on
                // a previous view model's LiveData. With a null view model, null is passed and
                // nothing is observed.
                updateLiveDataRegistration(1, viewModelHelpModule);

                // If the view model or its LiveData is null, or the LiveData holds no value, the
                // value stays null. All four comparisons below are then false, so every card is
                // drawn unselected.
                if (viewModelHelpModule != null) {
                    // read viewModel.helpModule.getValue()
                    viewModelHelpModuleValue = viewModelHelpModule.getValue();
                }


                // read viewModel.helpModule.getValue() == HelpModule.Faq
                viewModelHelpModuleEqualsFaq = (viewModelHelpModuleValue) == (com.lanvadex.help.viewModel.HelpViewModel.HelpModule.Faq);
                // read viewModel.helpModule.getValue() == HelpModule.Admin
                viewModelHelpModuleEqualsAdmin = (viewModelHelpModuleValue) == (com.lanvadex.help.viewModel.HelpViewModel.HelpModule.Admin);
                // read viewModel.helpModule.getValue() == HelpModule.Video
                viewModelHelpModuleEqualsVideo = (viewModelHelpModuleValue) == (com.lanvadex.help.viewModel.HelpViewModel.HelpModule.Video);
                // read viewModel.helpModule.getValue() == HelpModule.Support
                viewModelHelpModuleEqualsSupport = (viewModelHelpModuleValue) == (com.lanvadex.help.viewModel.HelpViewModel.HelpModule.Support);
            // Each comparison picks one of two bit triples in the local copy. For example, Faq
            // sets 0x20, 0x200 and 0x20000, and any other value sets 0x10, 0x100 and 0x10000.
            if((dirtyFlags & 0xeL) != 0) {
                if(viewModelHelpModuleEqualsFaq) {
                        dirtyFlags |= 0x20L;
                        dirtyFlags |= 0x200L;
                        dirtyFlags |= 0x20000L;
                }
                else {
                        dirtyFlags |= 0x10L;
                        dirtyFlags |= 0x100L;
                        dirtyFlags |= 0x10000L;
                }
            }
            if((dirtyFlags & 0xeL) != 0) {
                if(viewModelHelpModuleEqualsAdmin) {
                        dirtyFlags |= 0x80L;
                        dirtyFlags |= 0x800000L;
                        dirtyFlags |= 0x2000000L;
                }
                else {
                        dirtyFlags |= 0x40L;
                        dirtyFlags |= 0x400000L;
                        dirtyFlags |= 0x1000000L;
                }
            }
            if((dirtyFlags & 0xeL) != 0) {
                if(viewModelHelpModuleEqualsVideo) {
                        dirtyFlags |= 0x800L;
                        dirtyFlags |= 0x2000L;
                        dirtyFlags |= 0x80000L;
                }
                else {
                        dirtyFlags |= 0x400L;
                        dirtyFlags |= 0x1000L;
                        dirtyFlags |= 0x40000L;
                }
            }
            if((dirtyFlags & 0xeL) != 0) {
                if(viewModelHelpModuleEqualsSupport) {
                        dirtyFlags |= 0x8000L;
                        dirtyFlags |= 0x200000L;
                        dirtyFlags |= 0x8000000L;
                }
                else {
                        dirtyFlags |= 0x4000L;
                        dirtyFlags |= 0x100000L;
                        dirtyFlags |= 0x4000000L;
                }
            }

                // read viewModel.helpModule.getValue() == HelpModule.Faq ? @color/colorSecondary : @color/colorSurfaceSecondary
                androidxDatabindingViewDataBindingSafeUnboxViewModelHelpModuleViewColorSurfaceSecondaryViewColorSecondary = ((viewModelHelpModuleEqualsFaq) ? (com.lanvadex.help.R.color.colorSecondary) : (com.lanvadex.help.R.color.colorSurfaceSecondary));
                // read viewModel.helpModule.getValue() == HelpModule.Faq ? @color/white : @color/black
                androidxDatabindingViewDataBindingSafeUnboxViewModelHelpModuleViewColorWhiteViewColorBlack = ((viewModelHelpModuleEqualsFaq) ? (com.lanvadex.help.R.color.white) : (com.lanvadex.help.R.color.black));
                // read viewModel.helpModule.getValue() == HelpModule.Admin ? @color/colorSecondary : @color/colorSurfaceSecondary
                androidxDatabindingViewDataBindingSafeUnboxViewModelHelpModuleViewColorSurfaceSecondaryViewColorSecondary1 = ((viewModelHelpModuleEqualsAdmin) ? (com.lanvadex.help.R.color.colorSecondary) : (com.lanvadex.help.R.color.colorSurfaceSecondary));
                // read viewModel.helpModule.getValue() == HelpModule.Admin ? @color/white : @color/black
                androidxDatabindingViewDataBindingSafeUnboxViewModelHelpModuleViewColorWhiteViewColorBlack1 = ((viewModelHelpModuleEqualsAdmin) ? (com.lanvadex.help.R.color.white) : (com.lanvadex.help.R.color.black));
                // read viewModel.helpModule.getValue() == HelpModule.Video ? @color/colorSecondary : @color/colorSurfaceSecondary
                androidxDatabindingViewDataBindingSafeUnboxViewModelHelpModuleViewColorSurfaceSecondaryViewColorSecondary2 = ((viewModelHelpModuleEqualsVideo) ? (com.lanvadex.help.R.color.colorSecondary) : (com.lanvadex.help.R.color.colorSurfaceSecondary));
                // read viewModel.helpModule.getValue() == HelpModule.Video ? @color/white : @color/black
                androidxDatabindingViewDataBindingSafeUnboxViewModelHelpModuleViewColorWhiteViewColorBlack3 = ((viewModelHelpModuleEqualsVideo) ? (com.lanvadex.help.R.color.white) : (com.lanvadex.help.R.color.black));
                // read viewModel.helpModule.getValue() == HelpModule.Support ? @color/colorSecondary : @color/colorSurfaceSecondary
                androidxDatabindingViewDataBindingSafeUnboxViewModelHelpModuleViewColorSurfaceSecondaryViewColorSecondary3 = ((viewModelHelpModuleEqualsSupport) ? (com.lanvadex.help.R.color.colorSecondary) : (com.lanvadex.help.R.color.colorSurfaceSecondary));
                // read viewModel.helpModule.getValue() == HelpModule.Support ? @color/white : @color/black
                androidxDatabindingViewDataBindingSafeUnboxViewModelHelpModuleViewColorWhiteViewColorBlack4 = ((viewModelHelpModuleEqualsSupport) ? (com.lanvadex.help.R.color.white) : (com.lanvadex.help.R.color.black));

            // Resolves each chosen color resource through the target view. Each module owns one
            // card and two texts: Faq uses faqLayout with mboundView10 and 11; Admin uses
            // contactAdminLayout with 7 and 8; Video uses instructionalVideosLayout with 13 and
            // 14; Support uses contactHh2SupportLayout with 4 and 5. With value Admin,
            // contactAdminLayout gets colorSecondary and texts 7 and 8 get white, while the other
            // cards get colorSurfaceSecondary with black text.
            colorFromResource3 = getColorFromResource(faqLayout, androidxDatabindingViewDataBindingSafeUnboxViewModelHelpModuleViewColorSurfaceSecondaryViewColorSecondary);
            colorFromResource4 = getColorFromResource(this.mboundView10, androidxDatabindingViewDataBindingSafeUnboxViewModelHelpModuleViewColorWhiteViewColorBlack);
            colorFromResource = getColorFromResource(this.mboundView11, androidxDatabindingViewDataBindingSafeUnboxViewModelHelpModuleViewColorWhiteViewColorBlack);
            colorFromResource5 = getColorFromResource(contactAdminLayout, androidxDatabindingViewDataBindingSafeUnboxViewModelHelpModuleViewColorSurfaceSecondaryViewColorSecondary1);
            colorFromResource2 = getColorFromResource(this.mboundView7, androidxDatabindingViewDataBindingSafeUnboxViewModelHelpModuleViewColorWhiteViewColorBlack1);
            colorFromResource1 = getColorFromResource(this.mboundView8, androidxDatabindingViewDataBindingSafeUnboxViewModelHelpModuleViewColorWhiteViewColorBlack1);
            colorFromResource6 = getColorFromResource(this.mboundView14, androidxDatabindingViewDataBindingSafeUnboxViewModelHelpModuleViewColorWhiteViewColorBlack3);
            colorFromResource7 = getColorFromResource(instructionalVideosLayout, androidxDatabindingViewDataBindingSafeUnboxViewModelHelpModuleViewColorSurfaceSecondaryViewColorSecondary2);
            colorFromResource8 = getColorFromResource(this.mboundView13, androidxDatabindingViewDataBindingSafeUnboxViewModelHelpModuleViewColorWhiteViewColorBlack3);
            colorFromResource9 = getColorFromResource(contactHh2SupportLayout, androidxDatabindingViewDataBindingSafeUnboxViewModelHelpModuleViewColorSurfaceSecondaryViewColorSecondary3);
            colorFromResource10 = getColorFromResource(this.mboundView5, androidxDatabindingViewDataBindingSafeUnboxViewModelHelpModuleViewColorWhiteViewColorBlack4);
            colorFromResource11 = getColorFromResource(this.mboundView4, androidxDatabindingViewDataBindingSafeUnboxViewModelHelpModuleViewColorWhiteViewColorBlack4);
        }
        // Applied under the same 0xe mask, so colors are never left half-updated. Each background
        // color is wrapped as a solid drawable by convertColorToDrawable.
        if ((dirtyFlags & 0xeL) != 0) {
            ViewBindingAdapter.setBackground(this.contactAdminLayout, Converters.convertColorToDrawable(colorFromResource5));
            ViewBindingAdapter.setBackground(this.contactHh2SupportLayout, Converters.convertColorToDrawable(colorFromResource9));
            ViewBindingAdapter.setBackground(this.faqLayout, Converters.convertColorToDrawable(colorFromResource3));
            ViewBindingAdapter.setBackground(this.instructionalVideosLayout, Converters.convertColorToDrawable(colorFromResource7));
            this.mboundView10.setTextColor(colorFromResource4);
            this.mboundView11.setTextColor(colorFromResource);
            this.mboundView13.setTextColor(colorFromResource8);
            this.mboundView14.setTextColor(colorFromResource6);
            this.mboundView4.setTextColor(colorFromResource11);
            this.mboundView5.setTextColor(colorFromResource10);
            this.mboundView7.setTextColor(colorFromResource2);
            this.mboundView8.setTextColor(colorFromResource1);
        }
        // The listeners hold no data, so they are set only on a full invalidate (0x8), which the
        // constructor triggers. The Admin card gets id 3, the Support card id 2, the Faq card id
        // 4, the Video card id 5 and the button mboundView2 id 1.
        if ((dirtyFlags & 0x8L) != 0) {
            this.contactAdminLayout.setOnClickListener(mCallback22);
            this.contactHh2SupportLayout.setOnClickListener(mCallback21);
            this.faqLayout.setOnClickListener(mCallback23);
            this.instructionalVideosLayout.setOnClickListener(mCallback24);
            this.mboundView2.setOnClickListener(mCallback20);
        }
        // The progress bar gets the view model when it is replaced (0x4) or on a full invalidate
        // (0x8), but not when only helpModule changes.
        if ((dirtyFlags & 0xcL) != 0) {
            this.mboundView12.setViewModel(viewModel);
        }
        // Runs the included binding's pending updates in this same pass, after its view model has
        // been set above.
        executeBindingsOn(mboundView12);
    }
    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        com.lanvadex.help.viewModel.HelpViewModel viewModel = mViewModel;
        // With no view model set, every click falls through the checks below and is dropped
        // without effect.
        boolean viewModelNotNull = false;
        // viewModel != null
        viewModelNotNull = (viewModel) != (null);


        // sourceId is the id each OnClickListener was built with: 1 is the done button, and 2 to 5
        // select Support, Admin, Faq and Video in that order.
        switch(sourceId) {
            case 1: {
                // viewModel.onDoneClick(callbackArg_0)
                if (viewModelNotNull) {
                    viewModel.onDoneClick(callbackArg_0);
                }
                break;
            }
            case 2: {
                // viewModel.onModuleClick(com.lanvadex.help.viewModel.HelpViewModel.HelpModule.Support)
                if (viewModelNotNull) {
                    viewModel.onModuleClick(com.lanvadex.help.viewModel.HelpViewModel.HelpModule.Support);
                }
                break;
            }
            case 3: {
                // viewModel.onModuleClick(com.lanvadex.help.viewModel.HelpViewModel.HelpModule.Admin)
                if (viewModelNotNull) {
                    viewModel.onModuleClick(com.lanvadex.help.viewModel.HelpViewModel.HelpModule.Admin);
                }
                break;
            }
            case 4: {
                // viewModel.onModuleClick(com.lanvadex.help.viewModel.HelpViewModel.HelpModule.Faq)
                if (viewModelNotNull) {
                    viewModel.onModuleClick(com.lanvadex.help.viewModel.HelpViewModel.HelpModule.Faq);
                }
                break;
            }
            case 5: {
                // viewModel.onModuleClick(com.lanvadex.help.viewModel.HelpViewModel.HelpModule.Video)
                if (viewModelNotNull) {
                    viewModel.onModuleClick(com.lanvadex.help.viewModel.HelpViewModel.HelpModule.Video);
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
