/*
 * Provides a base activity that locks screen orientation by device type, installs a toolbar as the
 * support action bar, and routes back presses, result codes and theme changes to the fragments it
 * hosts. onCreate sets the shared layout, and the overridden setContentView reruns toolbar setup,
 * so any later layout that contains app_tool_bar is wired as well. Fragments are placed with
 * loadFragment, which tags them and can push that same tag as the back-stack entry name.
 * onBackPressed and refreshTopFragment later find fragments by entry name, so the tag and the
 * entry name must match. The static isTablet and animation flag are shared by every instance.
 */
package com.lanvadex.widgets;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.BlendMode;
import android.graphics.BlendModeColorFilter;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import com.global.utility.OnBackPressedListener;
import com.lanvadex.logger.Logger;
import com.lanvadex.utils.Utility;
import com.lanvadex.widgets.databinding.LibWidgetsToolBarBinding;

import java.util.List;
import java.util.Objects;

public abstract class BaseActivity extends AppCompatActivity {
    /**
     * Request code that onActivityResult treats specially: a RESULT_OK with this code goes to
     * onAppUnlock instead of onActivityResultOk. It is public and not final, so any code can
     * reassign it.
     */
    public static int APP_UNLOCK_REQUEST_CODE = 9999;
    /**
     * When true, onStart, finish and loadFragment apply slide animations; being static, one change
     * affects every activity.
     */
    protected static boolean IS_USE_UI_ANIMATION = true;
    protected static final String STARTUP_FRAGMENT_TAG = "FRAGMENT_TAG";
    /**
     * 判断是否是平板电脑
     */
    public static boolean isTablet;
    /**
     * Stays false until the first onStart with animation on, then stays true; it picks the slide
     * direction in onStart and gates fragment animations in loadFragment, so a fragment loaded
     * before that first onStart appears without a custom animation.
     */
    protected boolean isFirstStartHappen;

    //=========================Action Bar Configure Fields========================================
    private ToolbarEx toolbar;

    /**
     * @param savedInstanceState 上次的 bundle
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The overridden setContentView already runs setUpToolBar, so a subclass that calls
        // setContentView again rewires the toolbar from its own layout.
        setContentView(R.layout.lib_widgets_activity);
        try {
            // Orientation is locked to landscape on tablets and to portrait otherwise; isTablet is
            // static, so every reader sees the result of the most recent check.
            isTablet = Utility.isTablet(this);
            if (isTablet) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
            //相关视图初始化
            setUpToolBar();
        } catch (Exception exp) {
            // Exceptions from the tablet check or toolbar setup are only logged, so onCreate still
            // completes.
            Log.e("BaseActivity", Objects.requireNonNull(exp.getLocalizedMessage()));
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (IS_USE_UI_ANIMATION) {
            // On the first onStart (flag false), the screen slides in from the right and out to
            // the left; every later onStart, such as returning from another activity, uses the
            // reverse pair, from the left and to the right.
            overridePendingTransition(isFirstStartHappen ? R.animator.animation_slide_from_left : R.animator.animation_slide_from_right,
                    isFirstStartHappen ? R.animator.animation_slide_to_right : R.animator.animation_slide_to_left);
            isFirstStartHappen = true;
        }
    }

    @Override
    public void finish() {
        super.finish();
        if (IS_USE_UI_ANIMATION) {
            // Leaving slides in the reverse direction of the first entry, from the left and to the
            // right, so it reads as a back navigation.
            overridePendingTransition(R.animator.animation_slide_from_left, R.animator.animation_slide_to_right);
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Masking uiMode keeps only the night bits; either YES or NO rebuilds the top fragment,
        // while UNDEFINED or any other value does nothing.
        int nightModeFlags = newConfig.uiMode & Configuration.UI_MODE_NIGHT_MASK;
        switch (nightModeFlags) {
            case Configuration.UI_MODE_NIGHT_YES:
            case Configuration.UI_MODE_NIGHT_NO:
                refreshTopFragment();
                break;
            default:
                break;
        }
    }

    /**
     * Walks the back stack from the newest entry down and rebuilds the view of the first fragment,
     * looked up by entry name, that is visible and resumed, by detaching and re-attaching it. With
     * an empty stack it tries the STARTUP_FRAGMENT_TAG fragment instead. commitAllowingStateLoss
     * lets this run after state is saved, but then the transaction is not kept in that saved
     * state.
     */
    protected void refreshTopFragment() {
        FragmentManager fm = getSupportFragmentManager();
        int stackCount = fm.getBackStackEntryCount();
        for (int i = stackCount - 1; i >= 0; i--) {
            FragmentManager.BackStackEntry entry = fm.getBackStackEntryAt(i);
            Fragment target = fm.findFragmentByTag(entry.getName());
            if (target != null && target.isVisible() && target.isResumed()) {
                fm.beginTransaction().detach(target).attach(target).commitAllowingStateLoss();
                break;
            }
        }
        if (stackCount == 0) {
            Fragment target = fm.findFragmentByTag(STARTUP_FRAGMENT_TAG);
            if (target != null && target.isVisible() && target.isResumed()) {
                fm.beginTransaction().detach(target).attach(target).commitAllowingStateLoss();
            }
        }
    }

    @Override
    public void setContentView(int layoutResId) {
        // Each layout change reruns toolbar setup. If the new layout has no app_tool_bar, toolbar
        // becomes null, and setActionBarTitle and setHomeEnabled then do nothing.
        super.setContentView(layoutResId);
        setUpToolBar();
    }

    /**
     * Home and up icons start hidden; the four-argument setSupportActionBar turns them on per
     * screen.
     */
    private void setUpToolBar() {
        toolbar = findViewById(R.id.app_tool_bar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            ActionBar actionBar = getSupportActionBar();
            if (null != actionBar) {
                actionBar.setDisplayShowHomeEnabled(false);
                actionBar.setDisplayHomeAsUpEnabled(false);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Offers the press first to the newest visible, resumed fragment that implements
        // OnBackPressedListener, found by walking entry names from newest to oldest. Non-listeners
        // are skipped, so an older listener can still be asked, but only the first match is asked.
        // If nothing handles it, one entry is popped; only with an empty stack does the default
        // back action run.
        boolean handled = false;
        FragmentManager fm = getSupportFragmentManager();
        int stackCount = fm.getBackStackEntryCount();
        for (int i = stackCount - 1; i >= 0; i--) {
            FragmentManager.BackStackEntry entry = fm.getBackStackEntryAt(i);
            Fragment target = fm.findFragmentByTag(entry.getName());
            if (target instanceof OnBackPressedListener && target.isVisible() && target.isResumed()) {
                OnBackPressedListener onBackPressedListener = (OnBackPressedListener) target;
                handled = onBackPressedListener.onBackPressed();
                break;
            }
        }
        if (stackCount == 0) {
            Fragment target = fm.findFragmentByTag(STARTUP_FRAGMENT_TAG);
            if (target instanceof OnBackPressedListener && target.isVisible() && target.isResumed()) {
                OnBackPressedListener onBackPressedListener = (OnBackPressedListener) target;
                handled = onBackPressedListener.onBackPressed();
            }
        }
        if (!handled) {
            // The count is read again here rather than reusing stackCount, because the listener
            // was free to change the stack.
            if (fm.getBackStackEntryCount() != 0) {
                fm.popBackStack();
            } else {
                super.onBackPressed();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == APP_UNLOCK_REQUEST_CODE) {
                onAppUnlock();
            } else {
                onActivityResultOk(requestCode, data);
            }
        } else if (resultCode == RESULT_CANCELED) {
            onActivityResultCanceled(requestCode, data);
        } else if (resultCode == RESULT_FIRST_USER) {
            onActivityResultFirstUser(requestCode, data);
        } else {
            onActivityResultCustom(resultCode, requestCode, data);
        }
    }

    /**
     * Empty hooks for subclasses; the base class ignores these results.
     */
    protected void onActivityResultOk(int requestCode, Intent data) {

    }

    protected void onActivityResultCanceled(int requestCode, Intent data) {

    }

    protected void onActivityResultFirstUser(int requestCode, Intent data) {

    }

    protected void onActivityResultCustom(int resultCode, int requestCode, Intent data) {
    }

    /**
     * Forwards the unlock only to BaseFragment and DialogFragmentEx instances attached directly to
     * this activity's fragment manager; fragments in child managers are not reached from here.
     */
    protected void onAppUnlock() {
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (fragments.size() == 0) {
            return;
        }
        for (Fragment fragment : fragments) {
            if (fragment instanceof BaseFragment) {
                ((BaseFragment) fragment).onAppUnlock();
            } else if (fragment instanceof DialogFragmentEx) {
                ((DialogFragmentEx) fragment).onAppUnlock();
            }
        }
    }

    public void setSupportActionBar(int toolbarId, int titleId, boolean displayBackIcon, ToolbarEx.TooBarViewModel.ActionListener actionListener) {
        setSupportActionBar(toolbarId, getString(titleId), displayBackIcon, actionListener);
    }

    /**
     * Stores the title and listener in a TooBarViewModel scoped to this activity, so every caller
     * shares and overwrites the same instance, and the last listener set wins. The view at
     * toolbarId replaces the toolbar field, and the binding found on it supplies the inner toolBar
     * that becomes the action bar. Without a binding, only the field and the optional menu change.
     */
    public void setSupportActionBar(int toolbarId, String title, boolean displayBackIcon, ToolbarEx.TooBarViewModel.ActionListener actionListener) {
        ToolbarEx.TooBarViewModel tooBarViewModel = new ViewModelProvider(this).get(ToolbarEx.TooBarViewModel.class);
        tooBarViewModel.setTitleText(title);
        tooBarViewModel.setActionListener(actionListener);

        // toolbarId must name a ToolbarEx in the current layout, since the result is used with no
        // null check.
        toolbar = findViewById(toolbarId);
        if (displayBackIcon) {
            toolbar.inflateMenu(R.menu.lib_widgets_empty_menu);
        }
        LibWidgetsToolBarBinding childBinding = DataBindingUtil.findBinding(toolbar);
        if (childBinding != null) {
            childBinding.setViewModel(tooBarViewModel);
            setSupportActionBar(childBinding.toolBar);
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayShowHomeEnabled(displayBackIcon);
                actionBar.setDisplayHomeAsUpEnabled(displayBackIcon);
                // 更新ActionBar图标颜色
                if (displayBackIcon) {
                    // Tints the navigation icon with actionBarMenuColor, through
                    // BlendModeColorFilter from API 29 and through the PorterDuff overload below
                    // that; SRC_ATOP keeps the icon's shape and replaces its color.
                    Drawable upArrow = toolbar.getNavigationIcon();
                    if (upArrow != null) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            upArrow.setColorFilter(new BlendModeColorFilter(ContextCompat.getColor(this, R.color.actionBarMenuColor), BlendMode.SRC_ATOP));
                        } else {
                            upArrow.setColorFilter(ContextCompat.getColor(this, R.color.actionBarMenuColor), PorterDuff.Mode.SRC_ATOP);
                        }
                        actionBar.setHomeAsUpIndicator(upArrow);
                    }
                }
            }
        }
    }

    public void setActionBarTitle(int labelId) {
        setActionBarTitle(getString(labelId));
    }

    /**
     * Sets the title straight on the last stored toolbar and does nothing while no toolbar has
     * been found.
     */
    public void setActionBarTitle(String title) {
        if (toolbar == null) {
            return;
        }
        toolbar.setTitle(title);
    }

    @SuppressWarnings({"unused"})
    public void showActionBar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.show();
        }
    }

    @SuppressWarnings({"unused"})
    public void hideActionBar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
    }

    @SuppressWarnings("unused")
    public void setHomeEnabled(boolean visible) {
        if (toolbar == null) {
            return;
        }
        ActionBar actionBar = getSupportActionBar();
        if (null != actionBar) {
            actionBar.setDisplayShowHomeEnabled(visible);
            actionBar.setDisplayHomeAsUpEnabled(visible);
        }
    }

    @SuppressWarnings({"unused"})
    public void loadFragment(Fragment fragment, String tag, boolean addToBackStack) {
        loadFragment(R.id.fragment_container, fragment, tag, addToBackStack);
    }

    /**
     * Returns early when a fragment with the same tag is already in the manager, so repeated calls
     * with one tag never add a duplicate. Otherwise it replaces the container's content; with
     * addToBackStack, the tag also names the entry that onBackPressed and refreshTopFragment look
     * up. commit runs asynchronously and throws if called after state is saved.
     */
    public void loadFragment(@IdRes int containerId, Fragment fragment, String tag, boolean addToBackStack) {
        Fragment existTargetFragment = getSupportFragmentManager().findFragmentByTag(tag);
        if (existTargetFragment != null) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (IS_USE_UI_ANIMATION && isFirstStartHappen) {
            // Enter and exit slide in from the right and out to the left; the pop pair reverses
            // them for back navigation.
            transaction.setCustomAnimations(R.animator.animation_slide_from_right, R.animator.animation_slide_to_left,
                    R.animator.animation_slide_from_left, R.animator.animation_slide_to_right);
        }
        transaction.replace(containerId, fragment, tag);
        if (addToBackStack) {
            transaction.addToBackStack(tag);
        }
        transaction.commit();
    }

    /**
     * @param msg 提示消息
     */
    protected void showMessage(String msg) {
        try {
            if (!TextUtils.isEmpty(msg)) {
                // Uses the application context, so the toast is not tied to this activity; null or
                // empty messages are ignored, and failures are only logged.
                Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
            }
        } catch (Exception exp) {
            Logger.printError(exp);
        }
    }

    protected void showWarningDialog(String message) {
        showWarningDialog(null, message);
    }

    protected void showWarningDialog(String title, String message) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        WarningDialog.newInstance(title, message, null).show(fragmentManager);
    }

    public static void showKeyBoard(View view) {
        view.requestFocus();
        // Focus is requested at once, but the input method call is posted to the view's queue so
        // it runs on a later pass of the main thread; SHOW_FORCED keeps the keyboard up until it
        // is hidden explicitly.
        view.post(() -> {
            InputMethodManager manager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            manager.showSoftInput(view, InputMethodManager.SHOW_FORCED);
        });
    }

    public static void hideKeyboard(Activity activity) {
        // Falls back to a new View when nothing has focus, so the overload below is never given
        // null.
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = new View(activity);
        }
        hideKeyboard(view);
    }

    public static void hideKeyboard(View view) {
        if (view == null) {
            return;
        }
        // Posted like showKeyBoard; flags of 0 hide the keyboard however it was shown, including
        // with SHOW_FORCED.
        view.post(() -> {
            InputMethodManager manager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        });
    }
}
