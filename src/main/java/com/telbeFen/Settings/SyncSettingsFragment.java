/*
 * Shows the sync settings screen, with buttons that start synchronization, ask to delete stored
 * cookies and open a notification test, plus read-only rows describing the stored
 * accounting-system setting. Creating the view makes the host activity's right pane visible, and
 * the rows are filled in onStart only once the first sync is recorded as completed. Child dialogs
 * and screens report back through onActivityResult: request code 1000 carries the cookie
 * confirmation and 102 carries the sync progress result. On tablets, child screens open as
 * dialogs; on phones they replace this screen.
 */
package com.telbeFen.Settings;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.global.synchronization.WebServiceRequest;
import com.global.utility.LogUtility;
import com.global.utility.Utility;
import com.telbeFen.AppPref;
import com.telbeFen.Database.DaoHelper;
import com.telbeFen.Database.Setting;
import com.telbeFen.Help.HelpFragment;
import com.telbeFen.Helper.RemotePayrollHelper;
import com.telbeFen.JsonHelperEntity.UserAccount;
import com.telbeFen.Notification.GCMTestFragment;
import com.telbeFen.R;
import com.telbeFen.SyncHelper.BackgroundSyncManager;
import com.telbeFen.SyncHelper.MainSyncManager;
import com.telbeFen.WebAPI.UpdateSettings;
import com.telbeFen.Widgets.BaseActivity;
import com.telbeFen.Widgets.BaseFragment;

/**
 * SyncSettings fragment.
 */
public class SyncSettingsFragment extends BaseFragment {

    public static final String CLASS_TAG = SyncSettingsFragment.class.getSimpleName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed for onCreateOptionsMenu to be called, and that method adds items only on tablets.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int layoutId = R.layout.fragment_sync_settings;
        View view = super.onCreateView(inflater, layoutId, container, false);

        SettingsMenuActivity activity = (SettingsMenuActivity) getActivity();
        // The host must be SettingsMenuActivity; this makes the right pane visible so the
        // description shows beside this screen.
        activity.showSyncSettingDescription();

        initView(view);

        return view;
    }

    @Override
    public void initView(View view) {
        /**
         * Get all view elements from layout style file.
         */
        AppCompatButton beginSyncButton = (AppCompatButton) view.findViewById(R.id.begin_sync);
        beginSyncButton.setOnClickListener(this);

        AppCompatButton deleteCookiesButton = (AppCompatButton) view.findViewById(R.id.delete_cookies);
        deleteCookiesButton.setOnClickListener(this);

        view.findViewById(R.id.test_notification).setOnClickListener(this);

        AppPref.getInstance();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        String settingsName = getString(R.string.name_sync_settings);
        setActionBarTitle(settingsName);
    }

    @Override
    public void onStart() {
        super.onStart();

        // The rows keep their layout defaults until a first sync has stored settings.
        boolean isFirstSyncCompleted = AppPref.getInstance().getStatus("IsFirstSyncCompleted");

        if (isFirstSyncCompleted) setSettingValues();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // Phones get no options menu from this fragment.
        if (!BaseActivity.isTablet) return;

        inflater.inflate(R.menu.app_setting_menu, menu);

        MenuItem item = menu.findItem(R.id.menu_add_account);
        // The shared settings menu is inflated, then the add-account and clear-log items are
        // hidden and the help item is adjusted.
        hideOptionMenuItem(item);

        item = menu.findItem(R.id.menu_clear_log);
        hideOptionMenuItem(item);

        item = menu.findItem(R.id.menu_help);
        modifyHelpOptionMenuItem(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // An OK to the delete-cookies confirmation (1000) drops the stored session cookies of the
        // current account, so the next request signs in again.
        if (requestCode == 1000 && data != null && data.getBooleanExtra("IsOkFromConfirmation", false)
                && data.getIntExtra("ResourceId", 0) == R.id.delete_cookies) {
            // Both global cookie keys are cleared first, then the per-account key of each selected
            // account; for example, a selected account with index 2 clears "SyncCookies_2".
            AppPref appPref = AppPref.getInstance();
            appPref.clearValue("Set-Cookie");
            appPref.clearValue("CurrentSyncCookies");
            for (UserAccount account : UserAccount.getAccounts(getApplicationContext())) {
                if (account.isSelected()) appPref.clearValue(String.format("SyncCookies_%d", account.getAccountIndex()));
            }
            // Returning here keeps the cookie confirmation out of the sync-result check below.
            return;
        }

        // Request code 102 is the one registered on the sync progress screen; a cancelled result
        // from it shows the authentication warning and resets the sync with true.
        if (resultCode != Activity.RESULT_CANCELED || requestCode != 102) return;

        showWarningDialog(getString(R.string.label_authentication_error),
                getString(R.string.msg_authentication_error));

        MainSyncManager.getInstance().resetSync(true);
    }

    @Override
    public void onClick(View view) {
        // Each clickable view is routed by its id; other ids are ignored.
        switch (view.getId()) {
            case R.id.begin_sync:
                onBeginSyncClick();
                break;

            case R.id.delete_cookies:
                onDeleteCookieClick();
                break;

            case R.id.menu_help:
                onHelpClick();
                break;

            case R.id.test_notification:
                onTestNotificationClick();
                break;
        }
    }

    /**
     * Tablets show the test as a dialog; phones load it through the activity with true as the
     * third argument.
     */
    private void onTestNotificationClick() {
        GCMTestFragment gcmTestFragment = new GCMTestFragment();

        if (BaseActivity.isTablet) {
            FragmentManager manager = getFragmentManager();
            gcmTestFragment.show(manager, GCMTestFragment.CLASS_TAG);
        } else {
            BaseActivity activity = (BaseActivity) getActivity();
            activity.loadFragment(gcmTestFragment, GCMTestFragment.CLASS_TAG, true);
        }
    }

    @Override
    public void onSuccess(WebServiceRequest request, Object response) {
        // Only UpdateSettings requests produce a message; results of other request types are
        // ignored.
        if (request instanceof UpdateSettings) {
            Utility.showMessage(getApplicationContext(), "Setting updated successfully.");
        }
    }

    @Override
    public void onFailure(WebServiceRequest request, Object response, String errorMsg) {
        if (request instanceof UpdateSettings) {
            Utility.showMessage(getApplicationContext(), "Failed to update setting.");
        }
    }

    private void onBeginSyncClick() {
        // Hides the soft keyboard using the button's window token before the progress screen
        // appears.
        AppCompatButton button = (AppCompatButton) getView().findViewById(R.id.begin_sync);
        Utility.hideSoftKeyboard(getApplicationContext(), button.getWindowToken());

        Bundle bundle = new Bundle();

        RemotePayrollHelper.getInstance();
        // IsAuthenticateUser is the inverse of the session-expiry flag; for example, an expired
        // session sends false.
        boolean isSessionExpire = RemotePayrollHelper.isSessionExpire();

        bundle.putBoolean("IsAuthenticateUser", !isSessionExpire);

        SynchronizationProgressFragment progressFragment = new SynchronizationProgressFragment();
        progressFragment.setArguments(bundle);
        // Registers this fragment with code 102 so the progress screen's result reaches
        // onActivityResult.
        progressFragment.setFragmentResultListener(this, 102);

        if (BaseActivity.isTablet) {
            FragmentManager manager = getFragmentManager();
            // Tablets show the progress as a dialog; phones replace this screen through the base
            // fragment's loadFragment with true.
            progressFragment.show(manager, SynchronizationProgressFragment.CLASS_TAG);
        } else {
            loadFragment(progressFragment, SynchronizationProgressFragment.CLASS_TAG, true);
        }
    }

    /**
     * Needs a network connection and a completed first sync; if either is missing, the
     * authentication warning is shown and nothing opens. After both checks pass, only tablets act,
     * and phones do nothing.
     */
    private void onHelpClick() {
        BackgroundSyncManager syncManager = BackgroundSyncManager.getInstance();
        if (!syncManager.isNetworkAvailable()) {
            showWarningDialog(getString(R.string.label_authentication_error),
                    getString(R.string.msg_authentication_error));
            return;
        }

        AppPref appPref = AppPref.getInstance();
        boolean isFirstSyncCompleted = appPref.getStatus("IsFirstSyncCompleted");
        if (!isFirstSyncCompleted) {
            showWarningDialog(getString(R.string.label_authentication_error),
                    getString(R.string.msg_authentication_error));
            return;
        }

        if (BaseActivity.isTablet) {
            LinearLayout mainLayout = (LinearLayout) getView().findViewById(R.id
                    .sync_settings_fragment);

            // The screenshot is posted to the layout's message queue, so it runs after this method
            // returns. If capture returns null or building the URI throws, nothing is stored, and
            // the exception is printed rather than rethrown.
            mainLayout.post(new Runnable() {
                @Override
                public void run() {
                    FragmentActivity activity = getActivity();
                    Bitmap bitmap = Utility.captureActivity(activity);

                    Uri uri = null;
                    if (bitmap != null) {
                        try {
                            uri = Utility.getHelpFileUri(getApplicationContext(), bitmap);
                        } catch (Exception exception) {
                            exception.printStackTrace();
                        }
                    }
                    if (uri != null) {
                        // Only the encoded path of the URI is stored, under
                        // "CapturedScreenShotUri".
                        AppPref.getInstance().setValue("CapturedScreenShotUri",
                                uri.getEncodedPath());
                    }
                }
            });

            FragmentManager fragmentManager = getFragmentManager();

            HelpFragment helpFragment = new HelpFragment();
            helpFragment.setScreenName("Sync Setting");
            helpFragment.show(fragmentManager, HelpFragment.CLASS_TAG);
        }
    }

    private void onDeleteCookieClick() {
        // R.id.delete_cookies is the value that onActivityResult expects back in the "ResourceId"
        // extra with request code 1000.
        String title = getString(R.string.Delete_cookies);
        String message = getString(R.string.do_you_want_to_delete_cookies);
        // This only asks for confirmation. The cookies are deleted in onActivityResult on OK.
        showConfirmationDialog(title, message, R.id.delete_cookies);
    }

    /**
     * Any exception thrown while filling the rows is logged under CLASS_TAG, so onStart carries
     * on.
     */
    private void setSettingValues() {
        try {
            setAccountingSystemValue();
        } catch (Exception exception) {
            LogUtility.printErrorMessage(CLASS_TAG, exception);
        }
    }

    private void setAccountingSystemValue() {
        DaoHelper daoHelper = DaoHelper.getInstance();
        // Fixed id of the stored setting that feeds the accounting-system rows; if no setting has
        // this id, the rows are left unchanged.
        String settingId = "bf88bc55-0ef8-e311-8cf0-000c29a46b2e";

        Setting setting = daoHelper.getSetting(settingId);
        if (setting == null) return;

        int textViewId = R.id.accounting_system_text_view;
        // getView() is available here because this runs from onStart, after onCreateView has built
        // the view.
        AppCompatTextView textView = (AppCompatTextView) getView().findViewById(textViewId);
        textView.setText(setting.getTitle());

        textViewId = R.id.your_companies_accounting_system_text_view;
        textView = (AppCompatTextView) getView().findViewById(textViewId);
        textView.setText(setting.getSubtitle());

        textViewId = R.id.accounting_system_value;
        textView = (AppCompatTextView) getView().findViewById(textViewId);
        // Numeric codes "1" to "10" map to display names, compared case-insensitively; any other
        // value, for example "0" or "11", shows the same label as code "2".
        String value = setting.getEffectiveValue();

        if (value.equalsIgnoreCase("1")) {
            textView.setText("None (Stand-alone)");
        } else if (value.equalsIgnoreCase("2")) {
            textView.setText("Sage300CRE (Timberline Office)");
        } else if (value.equalsIgnoreCase("3")) {
            textView.setText("Sage100 (Masterbuilder)");
        } else if (value.equalsIgnoreCase("4")) {
            textView.setText("Sage300SS (Timberline Enterprise)");
        } else if (value.equalsIgnoreCase("5")) {
            textView.setText("Viewpoint Vista");
        } else if (value.equalsIgnoreCase("6")) {
            textView.setText("ComputerEase");
        } else if (value.equalsIgnoreCase("7")) {
            textView.setText("QuickBooks");
        } else if (value.equalsIgnoreCase("8")) {
            textView.setText("Spectrum (Dexter & Chaney)");
        } else if (value.equalsIgnoreCase("9")) {
            textView.setText("Viewpoint ProContractor");
        } else if (value.equalsIgnoreCase("10")) {
            textView.setText("Foundations");
        } else {
            textView.setText("Sage300CRE (Timberline Office)");
        }
    }
}
