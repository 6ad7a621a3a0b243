/*
 * Base screen for the app's activities. It sets the layout, locks orientation by device type,
 * binds the toolbar as action bar and applies a custom font when RemotePayrollHelper enables one.
 * Fragments are swapped into one container, and the tag doubles as the back-stack name, so
 * onBackPressed can find each entry's fragment and offer it the back press before popping.
 * Activity results are split into per-code hooks, and small helpers show a progress overlay and
 * warning dialogs and forward events and errors to logging services.
 */
package com.telbeFen.Widgets;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.lanvadex.logger.error.ErrorLogFactory;
import com.lanvadex.logger.event.EventLogFactory;
import com.global.utility.LogUtility;
import com.global.utility.OnBackPressedListener;
import com.global.utility.Utility;
import com.telbeFen.Generic.WarningDialogFragment;
import com.telbeFen.Helper.RemotePayrollHelper;
import com.telbeFen.R;

import java.util.HashMap;

abstract public class BaseActivity extends AppCompatActivity {

    protected static final String STARTUP_FRAGMENT_TAG = "FRAGMENT_TAG";
    /**
     * Static and rewritten on every onCreate from the device check, so it reflects the most
     * recently created activity.
     */
    public static boolean isTablet;

    private ToolbarEx toolbar;

    public ToolbarEx getToolbar() {
        return toolbar;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base);
        try {
            isTablet = Utility.isTablet(this);
            // Tablets are locked to landscape and all other devices to portrait.
            setRequestedOrientation(isTablet ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            // The helper is initialized before the toolbar code below reads its font settings.
            RemotePayrollHelper.getInstance().initialize(getApplicationContext());

            toolbar = (ToolbarEx) findViewById(R.id.app_tool_bar);
            if (toolbar != null) {

                setSupportActionBar(toolbar);

                ActionBar actionBar = getSupportActionBar();

                actionBar.setHomeAsUpIndicator(R.drawable.icon_menu);
                actionBar.setDisplayShowHomeEnabled(false);
                actionBar.setDisplayHomeAsUpEnabled(false);
                actionBar.setDisplayShowCustomEnabled(true);

                if (RemotePayrollHelper.getInstance().isUseCustomFont()) {
                    toolbar.setTypeface(RemotePayrollHelper.getInstance().getCustomFont());
                }

            }

            setCustomFont(findViewById(R.id.activity_layout));
            setCustomFont(findViewById(R.id.progress_bar_layout));

        } catch (Exception ex) {
            LogUtility.printErrorMessage("BaseActivity", ex);
        }
    }


    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every layout change rebinds the toolbar, since a new layout may or may not contain the
        // app_tool_bar view.
        toolbar = (ToolbarEx) findViewById(R.id.app_tool_bar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            ActionBar actionBar = getSupportActionBar();

            actionBar.setHomeAsUpIndicator(R.drawable.icon_menu);
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(false);
            actionBar.setDisplayShowCustomEnabled(true);

            if (RemotePayrollHelper.getInstance().isUseCustomFont()) {
                toolbar.setTypeface(RemotePayrollHelper.getInstance().getCustomFont());
            }

        }

        // Fonts go only to these two containers; views outside them keep their own typeface.
        setCustomFont(findViewById(R.id.activity_layout));
        setCustomFont(findViewById(R.id.progress_bar_layout));

    }

    @Override
    public void onBackPressed() {

        boolean isEventHandled = false;

        FragmentManager fragmentManager = getSupportFragmentManager();

        int backStackEntryCount = fragmentManager.getBackStackEntryCount();

        // Walks the back stack from the newest entry down and finds each fragment by the entry
        // name, which loadFragment sets to the fragment tag.
        for (int index = backStackEntryCount - 1; index >= 0; --index) {
            FragmentManager.BackStackEntry backStackEntry = fragmentManager.getBackStackEntryAt(index);
            Fragment fragment = fragmentManager.findFragmentByTag(backStackEntry.getName());
            if (fragment != null) {
                if (fragment instanceof OnBackPressedListener) {
                    // Only the first visible, resumed listener is asked, and the loop stops there
                    // even if it returns false. Example: with entries A then B, B showing and
                    // returning false, B is asked and then popped below.
                    if (fragment.isVisible() && fragment.isResumed()) {
                        isEventHandled = ((OnBackPressedListener) fragment).onBackPressed();
                        break;
                    }
                }
            }
        }

        // With an empty back stack, the startup fragment registered under STARTUP_FRAGMENT_TAG
        // gets the chance instead.
        if (backStackEntryCount == 0) {
            Fragment fragment = fragmentManager.findFragmentByTag(STARTUP_FRAGMENT_TAG);
            if (fragment != null) {
                if (fragment instanceof OnBackPressedListener) {
                    if (fragment.isVisible() && fragment.isResumed()) {
                        isEventHandled = ((OnBackPressedListener) fragment).onBackPressed();
                    }
                }
            }
        }

        if (!isEventHandled) {
            // The count is read again rather than reusing backStackEntryCount, so any change the
            // listener made is seen.
            if (fragmentManager.getBackStackEntryCount() != 0) {
                fragmentManager.popBackStack();
            } else {
                // Nothing is left to pop, so default handling runs, which normally finishes the
                // activity.
                super.onBackPressed();
            }
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK is -1, RESULT_CANCELED 0 and RESULT_FIRST_USER 1; any other code goes to the
        // custom hook.
        if (resultCode == RESULT_OK) {
            onActivityResultOk(requestCode, data);
        } else if (resultCode == RESULT_CANCELED) {
            onActivityResultCanceled(requestCode, data);
        } else if (resultCode == RESULT_FIRST_USER) {
            onActivityResultFirstUser(requestCode, data);
        } else {
            // The custom hook takes resultCode first, unlike the other three hooks.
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
     * Does nothing when the current layout has no toolbar.
     */
    public void setActionBarTitle(String title) {
        if (toolbar == null) {
            return;
        }
        toolbar.setTitle(title);
    }

    public void showActionBar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.show();
        }
    }

    public void hideActionBar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
    }

    /**
     * Shows or hides the up arrow together with the home display; does nothing without a toolbar.
     */
    public void setHomeButtonEnabled(boolean enable) {

        if (toolbar == null) {
            return;
        }

        ActionBar actionBar = getSupportActionBar();

        actionBar.setDisplayShowHomeEnabled(enable);
        actionBar.setDisplayHomeAsUpEnabled(enable);

    }

    public void loadFragment(Fragment fragment, String tag, boolean addToBackStack) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // Replace removes whatever is in containerLeft, and the tag is also the back-stack name
        // that onBackPressed looks up.
        fragmentTransaction.replace(R.id.containerLeft, fragment, tag);
        if (addToBackStack) {
            fragmentTransaction.addToBackStack(tag);
        }
        // commit only schedules the transaction, so the fragment is not yet attached when this
        // returns.
        fragmentTransaction.commit();
    }

    /**
     * Looks up the overlay in the decor view; a null message keeps the previous text.
     */
    public void showProgress(String message) {

        LinearLayout progressBarLayout = (LinearLayout) getWindow().getDecorView().findViewById(R.id.progress_bar_layout);
        if (progressBarLayout != null) {
            progressBarLayout.setVisibility(View.VISIBLE);
        }

        AppCompatTextView progressMessageTextView = (AppCompatTextView) getWindow().getDecorView().findViewById(R.id.progress_message);
        if (progressMessageTextView != null) {
            if (message != null) {
                progressMessageTextView.setText(message);
            }
        }

    }

    /**
     * Clears the message first, so a later showProgress without text starts blank.
     */
    public void hideProgress() {

        AppCompatTextView progressMessageTextView = (AppCompatTextView) getWindow().getDecorView().findViewById(R.id.progress_message);
        if (progressMessageTextView != null) {
            progressMessageTextView.setText("");
        }

        LinearLayout progressBarLayout = (LinearLayout) getWindow().getDecorView().findViewById(R.id.progress_bar_layout);
        if (progressBarLayout != null) {
            progressBarLayout.setVisibility(View.GONE);
        }


    }

    /**
     * Does nothing for a null view or when the helper has custom fonts turned off.
     */
    protected void setCustomFont(View view) {
        if (view != null) {
            if (RemotePayrollHelper.getInstance().isUseCustomFont()) {
                applyCustomFont(view);
            }
        }
    }

    /**
     * Recurses through every ViewGroup; only AppCompatTextView leaves get the font, and other
     * views are left alone.
     */
    private void applyCustomFont(View view) {

        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            for (int index = 0; index < viewGroup.getChildCount(); ++index) {
                applyCustomFont(viewGroup.getChildAt(index));
            }
        } else if (view instanceof AppCompatTextView) {
            AppCompatTextView textView = (AppCompatTextView) view;
            Typeface customFont = RemotePayrollHelper.getInstance().getCustomFont();
            Utility.setTypeface(textView, customFont);
        }

    }

    protected void showWarningDialog(String message) {
        showWarningDialog(null, message);
    }

    protected void showWarningDialog(String title, String message) {
        WarningDialogFragment.newInstance(title, message).show(getSupportFragmentManager());
    }

    public void logAppFeatureToFirebase(String featureTag) {
        RemotePayrollHelper.logAppFeatureToFirebase(featureTag);
    }

    /**
     * Each call asks the factory for a service built from the application context, not from this
     * activity.
     */
    protected void logEventToFirebase(String eventName, HashMap<String, String> eventValues) {
        EventLogFactory.getLogService(getApplicationContext()).logEvent(eventName, eventValues);
    }

    protected void recordErrorToFirebase(String eventName, int errorCode, String errorMessage) {
        ErrorLogFactory.getLogService(getApplicationContext()).recordError(eventName, errorCode, errorMessage);
    }

    protected void recordErrorToFirebase(String eventName, int errorCode, HashMap<String, String> errorValues) {
        ErrorLogFactory.getLogService(getApplicationContext()).recordError(eventName, errorCode, errorValues);
    }

    protected void recordExceptionToFirebase(Exception exception, HashMap<String, String> exceptionValues) {
        ErrorLogFactory.getLogService(getApplicationContext()).recordException(exception, exceptionValues);
    }

}
