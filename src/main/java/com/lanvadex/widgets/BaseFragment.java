/*
 * Provides a base fragment that implements many callback interfaces with empty or false defaults,
 * so subclasses override only what they need. It reports results to a parent through a stored
 * ChildResultListener and request code, and splits onActivityResult by result code into hooks.
 * Toolbar, title and fragment-loading requests are forwarded to the host, which must be a
 * BaseActivity. Dialog helpers build WarningDialog and ConfirmationDialog on this fragment's
 * manager, optionally passing this fragment, which implements both dialogs' ActionListener. Most
 * helpers return quietly when there is no host activity or manager.
 */
package com.lanvadex.widgets;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.global.utility.OnBackPressedListener;
import com.lanvadex.logger.Logger;
import com.lanvadex.utils.FontManager;
import com.lanvadex.utils.Utility;
import com.web.http.HttpRequest;
import com.web.http.IHttpRequestStatusReceiver;

public abstract class BaseFragment extends Fragment implements ChildResultListener,
        IHttpRequestStatusReceiver, Toolbar.OnMenuItemClickListener,
        View.OnClickListener, OnBackPressedListener, RecyclerAdapter.OnItemClickListener,
        RecyclerAdapter.OnItemLongClickListener, ToolbarEx.TooBarViewModel.ActionListener,
        WarningDialog.ActionListener, ConfirmationDialog.ActionListener {
    /**
     * Set together by setChildResultListener; the stored code is what setChildResult(resultCode,
     * data) reports as the request code, and it stays 0 until set.
     */
    private ChildResultListener childResultListener;
    protected boolean isDetailLoaded;
    private int targetRequestCode;

    public BaseFragment() {
    }

    protected static Typeface getAwesomeFont(Context context) {
        // Fetches the font registered under the name "awesome" from the shared FontManager.
        return FontManager.getInstance().getFont(context, "awesome");
    }

    //==========================Activity LifCycle===============================================
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets this fragment add items to the host's options menu; the options menu callbacks
        // reach a fragment only when this is set.
        setHasOptionsMenu(true);
    }

    @Override
    public void setChildResultListener(ChildResultListener childResultListener, int targetRequestCode) {
        this.childResultListener = childResultListener;
        this.targetRequestCode = targetRequestCode;
    }

    @Override
    public ChildResultListener getChildResultListener() {
        return this.childResultListener;
    }

    @Override
    public void setChildResult(int resultCode, Intent data) {
        // For example, after setChildResultListener(parent, 7), setChildResult(RESULT_OK, data)
        // calls parent.onActivityResult(7, RESULT_OK, data).
        setChildResult(targetRequestCode, resultCode, data);
    }

    @Override
    public void setChildResult(int requestCode, int resultCode, Intent data) {
        // With no listener set, the result is dropped silently.
        if (childResultListener != null) {
            childResultListener.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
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

    protected void onActivityResultOk(int requestCode, Intent data) {

    }

    protected void onActivityResultCanceled(int requestCode, Intent data) {

    }

    protected void onActivityResultFirstUser(int requestCode, Intent data) {

    }

    protected void onActivityResultCustom(int resultCode, int requestCode, Intent data) {
    }

    /**
     * Returns null while the fragment has no host activity.
     */
    protected Context getApplicationContext() {
        Activity mActivity = getActivity();
        return mActivity == null ? null : mActivity.getApplicationContext();
    }

    public void startActivity(Class<?> clz) {
        try {
            // Only ActivityNotFoundException is caught; it is logged and also printed.
            startActivity(new Intent(getApplicationContext(), clz));
        } catch (ActivityNotFoundException actNotFound) {
            Logger.printError("BaseFragment", actNotFound);
            actNotFound.printStackTrace();
        }
    }

    public void startActivityForResult(Class<?> clz,
                                       int requestCode) {
        try {
            // Started through the fragment, so the result comes back to this fragment's
            // onActivityResult and from there to the split hooks.
            startActivityForResult(new Intent(getApplicationContext(), clz), requestCode);
        } catch (ActivityNotFoundException actNotfound) {
            Logger.printError("BaseFragment", actNotfound);
            actNotfound.printStackTrace();
        }
    }

    //=================================Click Method===========================================
    @Override
    public void onClick(View v) {

    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Returning false leaves the menu click unhandled.
        return false;
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    /**
     * BaseActivity.onAppUnlock calls this on each BaseFragment in its manager after an unlock
     * result; it is empty here.
     */
    public void onAppUnlock() {

    }

    @Override
    public void onNavigationClick(View navigationView) {
        // The toolbar's navigation button pops one entry from the manager that holds this
        // fragment.
        getFragmentManager().popBackStack();
    }

    @Override
    public void onItemClick(RecyclerAdapter.ListItem item, int position) {

    }

    @Override
    public boolean onItemLongClick(RecyclerAdapter.ListItem item, int position) {
        // Returning false marks the long click as unhandled.
        return false;
    }

    @Override
    public void onWarningClick(Bundle bundle) {

    }

    @Override
    public void onConfirmClick(boolean yesNo, Bundle bundle) {

    }

    //===========================Http Method====================================

    @Override
    public void onRequestProgress(HttpRequest request, int progress) {

    }

    @Override
    public void onRequestSuccess(HttpRequest request) {

    }

    @Override
    public void onRequestFailure(HttpRequest request, int errorCode, String errorMessage) {

    }

    //==========================Fragment Handling======================================================
    protected void setSupportActionBar(int toolBarId, int titleId, boolean displayBackIcon) {
        // Casts the host to BaseActivity, so a fragment hosted by any other activity throws
        // ClassCastException; a null host skips the call. This fragment is passed as the toolbar's
        // action listener, so its onNavigationClick handles the up button.
        BaseActivity activity = (BaseActivity) getActivity();
        if (activity != null) {
            activity.setSupportActionBar(toolBarId, titleId, displayBackIcon, this);
        }
    }

    protected void setSupportActionBar(int toolBarId, String title, boolean displayBackIcon) {
        BaseActivity activity = (BaseActivity) getActivity();
        if (activity != null) {
            activity.setSupportActionBar(toolBarId, title, displayBackIcon, this);
        }
    }

    protected void loadFragment(Fragment fragment, String tag, boolean addToBackStack) {
        // Loads into the activity's default fragment_container, so the new fragment replaces that
        // container's content, including this fragment if it lives there.
        BaseActivity activity = (BaseActivity) getActivity();
        if (activity == null) {
            return;
        }
        activity.loadFragment(fragment, tag, addToBackStack);
    }

    protected void setActionBarTitle(String title) {
        BaseActivity activity = (BaseActivity) getActivity();
        if (activity != null) {
            activity.setActionBarTitle(title);
        }
    }

    protected void showActionBar() {
        BaseActivity activity = (BaseActivity) getActivity();
        if (activity != null) {
            activity.showActionBar();
        }
    }

    protected void hideActionBar() {
        BaseActivity activity = (BaseActivity) getActivity();
        if (activity != null) {
            activity.hideActionBar();
        }
    }

    protected void setHomeEnabled(boolean visible) {
        BaseActivity activity = (BaseActivity) getActivity();
        if (activity != null) {
            activity.setHomeEnabled(visible);
        }
    }

    protected int getColor(int colorId) {
        return getResources().getColor(colorId);
    }

    protected void hideMenuItem(MenuItem menuItem) {
        // The item's custom action view, if any, is set to GONE as well.
        menuItem.setVisible(false);
        View actionView = menuItem.getActionView();
        if (null != actionView) {
            actionView.setVisibility(View.GONE);
        }
    }

    //=========================Show Message Method============================================
    // 自动把异常控制提示信息加入到需要向用户显示的提示信息中
    protected boolean isNetworkAvailable(boolean addExceptionMessage) {
        // Defaults to a toast rather than a dialog.
        return isNetworkAvailable(addExceptionMessage, true);
    }

    /**
     * Returns true only when Utility reports a network. Without one, it returns false, and if
     * addExceptionMessage is set it first shows msg_network_error as a toast, or as a dialog
     * titled "Network Error" when toast is false. requireContext throws while detached; that
     * exception is logged and also yields false.
     */
    protected boolean isNetworkAvailable(boolean addExceptionMessage, boolean toast) {
        try {
            boolean isNetAvailable = Utility.isNetworkAvailable(requireContext());
            if (!isNetAvailable) {
                if (addExceptionMessage) {
                    String message = getString(R.string.msg_network_error);
                    if (toast) {
                        Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show();
                    } else {
                        showWarningDialog("Network Error", message);
                    }
                }
                return false;
            }
            return true;
        } catch (Exception exp) {
            Logger.printError(exp);
        }
        return false;
    }

    /**
     * @param msg 提示消息
     */
    protected void showMessage(String msg) {
        try {
            if (!TextUtils.isEmpty(msg)) {
                // Unlike the BaseActivity version, this uses requireContext, which throws while
                // detached; the catch turns that into a log entry.
                Toast.makeText(requireContext(), msg, Toast.LENGTH_SHORT).show();
            }
        } catch (Exception exp) {
            Logger.printError(exp);
        }
    }

    //=========================Show Tip And Warning Style========================
    protected void showWarningDialog(String message) {
        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager == null) {
            return;
        }
        WarningDialog.newInstance(null, message, null).show(fragmentManager);
    }

    /**
     * isUseTarget chooses between show(manager, this), which hands this fragment to the dialog,
     * and show(manager) without it.
     */
    protected void showWarningDialog(String message, boolean isUseTarget) {
        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager == null) {
            return;
        }
        WarningDialog dialog = WarningDialog.newInstance(null, message, null);
        if (isUseTarget) {
            dialog.show(fragmentManager, this);
        } else {
            dialog.show(fragmentManager);
        }
    }

    /**
     * Same as above, but the bundle is handed to the dialog as well.
     */
    protected void showWarningDialog(String message, boolean isUseTarget, Bundle bundle) {
        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager == null) {
            return;
        }
        WarningDialog dialog = WarningDialog.newInstance(null, message, bundle);
        if (isUseTarget) {
            dialog.show(fragmentManager, this);
        } else {
            dialog.show(fragmentManager);
        }
    }

    protected void showWarningDialog(String title, String message) {
        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager == null) {
            return;
        }
        WarningDialog.newInstance(title, message, null).show(fragmentManager);
    }

    protected void showWarningDialog(String title, String message, boolean isUseTarget) {
        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager == null) {
            return;
        }
        WarningDialog dialog = WarningDialog.newInstance(title, message, null);
        if (isUseTarget) {
            dialog.show(fragmentManager, this);
        } else {
            dialog.show(fragmentManager);
        }
    }

    /**
     * Most general warning form: a title, a message, a bundle and the optional target.
     */
    protected void showWarningDialog(String title, String message, boolean isUseTarget, Bundle bundle) {
        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager == null) {
            return;
        }
        WarningDialog dialog = WarningDialog.newInstance(title, message, bundle);
        if (isUseTarget) {
            dialog.show(fragmentManager, this);
        } else {
            dialog.show(fragmentManager);
        }
    }

    protected void showConfirmationDialog(String message, Bundle bundle) {
        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager == null) {
            return;
        }
        // Always hands this fragment to show, unlike the warning helpers, where that is optional;
        // no title is given.
        ConfirmationDialog.newInstance(null, message, bundle).show(fragmentManager, this);
    }

    protected void showConfirmationDialog(String title, String message, Bundle bundle) {
        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager == null) {
            return;
        }
        ConfirmationDialog.newInstance(title, message, bundle).show(fragmentManager, this);
    }
}
