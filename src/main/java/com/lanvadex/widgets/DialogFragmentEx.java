/*
 * Lets a screen run either as a dialog or as a plain fragment inside a BaseActivity. A screen
 * opened by another receives a ChildResultListener and a request code, and its results are sent
 * back through setChildResult. Incoming results are sorted by result code into overridable hooks.
 * The toolbar, fragment loading and confirmation dialogs are handled by the hosting BaseActivity
 * and the fragment manager.
 */
package com.lanvadex.widgets;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

/**
 * BaseFragment for screens that are shown as a dialog on tablets and inside an activity on phones.
 * It offers the members of BaseFragment that such screens use, with the same empty or false
 * defaults.
 */
public abstract class DialogFragmentEx extends DialogFragment implements ChildResultListener,
        Toolbar.OnMenuItemClickListener, ToolbarEx.TooBarViewModel.ActionListener,
        ConfirmationDialog.ActionListener {
    /**
     * Set by whoever opens this fragment; results go back through setChildResult.
     */
    private ChildResultListener childResultListener;
    private int targetRequestCode;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Makes the framework call this fragment's options menu callbacks.
        setHasOptionsMenu(true);
    }

    /**
     * Applies the style to a dialog that already exists, as DialogFragment.setStyle only affects a
     * dialog created later. Must run before the dialog gets its content, for example from
     * onCreateView or onViewCreated. Does nothing when the fragment is not shown as a dialog.
     */
    protected void setStyle(int style, int backgroundResId, boolean canceledOnTouchOutside) {
        Dialog dialog = getDialog();
        if (dialog == null) {
            return;
        }
        Window window = dialog.getWindow();
        if (window != null) {
            // A frameless style also drops the title bar, so both styles request FEATURE_NO_TITLE.
            if (style == STYLE_NO_TITLE || style == STYLE_NO_FRAME) {
                window.requestFeature(Window.FEATURE_NO_TITLE);
            }
            window.setBackgroundDrawableResource(backgroundResId);
        }
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
    }

    @Override
    public void setChildResultListener(ChildResultListener childResultListener, int targetRequestCode) {
        // The request code is kept so the two-argument setChildResult can report under it.
        this.childResultListener = childResultListener;
        this.targetRequestCode = targetRequestCode;
    }

    @Override
    public ChildResultListener getChildResultListener() {
        return this.childResultListener;
    }

    @Override
    public void setChildResult(int resultCode, Intent data) {
        // For example, a screen opened with request code 7 that calls setChildResult(RESULT_OK,
        // data) reaches its opener as onActivityResult(7, RESULT_OK, data).
        setChildResult(targetRequestCode, resultCode, data);
    }

    @Override
    public void setChildResult(int requestCode, int resultCode, Intent data) {
        // If no listener was set, the result is silently dropped.
        if (childResultListener != null) {
            childResultListener.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // RESULT_OK is -1, RESULT_CANCELED 0 and RESULT_FIRST_USER 1. Any other code, such as 2,
        // goes to onActivityResultCustom, which takes the result code as its first argument.
        if (resultCode == Activity.RESULT_OK) {
            onActivityResultOk(requestCode, data);
        } else if (resultCode == Activity.RESULT_CANCELED) {
            onActivityResultCanceled(requestCode, data);
        } else if (resultCode == Activity.RESULT_FIRST_USER) {
            onActivityResultFirstUser(requestCode, data);
        } else {
            onActivityResultCustom(resultCode, requestCode, data);
        }
    }

    /**
     * The result hooks are empty, so a subclass overrides only the cases it handles.
     */
    protected void onActivityResultOk(int requestCode, Intent data) {

    }

    protected void onActivityResultCanceled(int requestCode, Intent data) {

    }

    protected void onActivityResultFirstUser(int requestCode, Intent data) {

    }

    protected void onActivityResultCustom(int resultCode, int requestCode, Intent data) {
    }

    protected Context getApplicationContext() {
        Activity mActivity = getActivity();
        // Returns null while the fragment is not attached to an activity.
        return mActivity == null ? null : mActivity.getApplicationContext();
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Returning false leaves the item unconsumed, so other handlers still get it.
        return false;
    }

    public void onAppUnlock() {

    }

    @Override
    public void onNavigationClick(View navigationView) {
        // The toolbar's back icon pops the top entry of the fragment manager's back stack.
        getFragmentManager().popBackStack();
    }

    @Override
    public void onConfirmClick(boolean yesNo, Bundle bundle) {

    }

    protected void setSupportActionBar(int toolBarId, int titleId, boolean displayBackIcon) {
        // The host activity must be a BaseActivity for this cast to succeed. A detached fragment
        // gets null here and nothing happens.
        BaseActivity activity = (BaseActivity) getActivity();
        if (activity != null) {
            activity.setSupportActionBar(toolBarId, titleId, displayBackIcon, this);
        }
    }

    protected void loadFragment(Fragment fragment, String tag, boolean addToBackStack) {
        BaseActivity activity = (BaseActivity) getActivity();
        if (activity == null) {
            return;
        }
        activity.loadFragment(fragment, tag, addToBackStack);
    }

    protected void showConfirmationDialog(String message, Bundle bundle) {
        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager == null) {
            return;
        }
        // Shows the dialog with a null title and passes this fragment, which is a
        // ConfirmationDialog.ActionListener, so onConfirmClick can be reached together with the
        // bundle.
        ConfirmationDialog.newInstance(null, message, bundle).show(fragmentManager, this);
    }
}
