/*
 * Shows two server-managed field settings, each keyed by a fixed server-key string, as radio
 * groups with a title, subtitle, info button and lock button. onCreate loads every Setting row
 * once into settingData. initView then binds texts, checked states and lock state from that list
 * before attaching the change listeners, so the initial checks do not count as user changes. A
 * user change is saved to the local Setting and then sent to the server through an UpdateSettings
 * request; without network the change is refused and the radios are rebound from the database.
 * Clicks on the info and lock buttons open dialogs with the setting's description or lock message,
 * and the tablet-only help opens HelpFragment.
 */
package com.telbeFen.Settings;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.FragmentManager;

import com.global.synchronization.WebServiceRequest;
import com.global.utility.LogUtility;
import com.global.utility.Utility;
import com.telbeFen.AppPref;
import com.telbeFen.Database.DaoHelper;
import com.telbeFen.Database.Setting;
import com.telbeFen.Help.HelpFragment;
import com.telbeFen.Helper.RemotePayrollHelper;
import com.telbeFen.R;
import com.telbeFen.SyncHelper.BackgroundSyncManager;
import com.telbeFen.WebAPI.UpdateSettings;
import com.telbeFen.Widgets.BaseActivity;
import com.telbeFen.Widgets.BaseFragment;

import java.util.List;

public class FieldSettingFragment extends BaseFragment {
    public static final String CLASS_TAG = "FieldSettingFragment";
    /**
     * Snapshot of all Setting rows, loaded in onCreate. It stays null if that query throws, which
     * makes initView skip all binding, and it is reloaded only on the no-network path of
     * onCheckedChanged.
     */
    private List<Setting> settingData;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        try {
            // Loaded here rather than in onCreateView so the list exists before initView runs; a
            // failure is only printed, leaving settingData null.
            settingData = DaoHelper.getInstance().getDaoSession().getSettingDao().queryBuilder().list();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, R.layout.fragment_field_setting, container, false);
        ((SettingsMenuActivity) getActivity()).showSyncSettingDescription();
        initView(view);
        return view;
    }

    public void initView(View fieldSettingsContentView) {

        // Without settings nothing is bound and no radio listeners are attached, so changes to the
        // controls are never saved or sent.
        if(settingData == null)
            return;
        // Order matters: values and checked states are set before findViewById attaches the
        // listeners. Checking a radio button inside a RadioGroup fires the group's listener, so
        // binding after attaching would send an update for every setting each time the screen
        // opens.
        bindFieldSettingValues(fieldSettingsContentView);
        bindFieldSettingStatus(fieldSettingsContentView);
        displayLock(fieldSettingsContentView);
        findViewById(fieldSettingsContentView);


    }

    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setActionBarTitle(getString(R.string.label_field_settings));
    }

    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater);
        // The settings menu is inflated only on tablets, with the add-account and clear-log items
        // hidden.
        if (BaseActivity.isTablet) {
            menuInflater.inflate(R.menu.app_setting_menu, menu);
            hideOptionMenuItem(menu.findItem(R.id.menu_add_account));
            hideOptionMenuItem(menu.findItem(R.id.menu_clear_log));
            modifyHelpOptionMenuItem(menu.findItem(R.id.menu_help));
        }
    }

    /**
     * Walks every loaded setting and fills texts only for the two known server keys; other
     * settings in the list are ignored. The info button stays hidden unless the setting has a
     * non-empty description, and its clicks reach onClick, which looks up the same key through
     * setDescriptionMessage.
     */
    private void bindFieldSettingValues(View fieldSettingsContentView) {

        String settingServerKey;
        String settingTitle;
        String settingSubTitle;
        String settingDescription;

        for (int i = 0; i < settingData.size(); i++) {
            settingServerKey = settingData.get(i).getServerKey();
            settingTitle = settingData.get(i).getTitle();
            settingSubTitle = settingData.get(i).getSubtitle();
            settingDescription = settingData.get(i).getDesc();

            if (settingServerKey.equalsIgnoreCase("81ff949f-8072-467e-ba56-a4eb00a1e817")) {
                AppCompatButton tvIcon1 = (AppCompatButton) (fieldSettingsContentView.findViewById(R.id.description_length_setting_description));
                if (!Utility.isEmpty(settingDescription)) {
                    tvIcon1.setVisibility(View.VISIBLE);
                    tvIcon1.setText(getString(R.string.label_info));
                    tvIcon1.setTypeface(RemotePayrollHelper.getInstance().getAwesomeFont());
                    tvIcon1.setOnClickListener(this);
                }

                AppCompatTextView descriptionTextView = (AppCompatTextView) fieldSettingsContentView.findViewById(R.id.description_length_text_view);
                AppCompatTextView descriptionTitle = (AppCompatTextView) fieldSettingsContentView.findViewById(R.id.hh2_description_length_text_view);
                descriptionTextView.setText(settingTitle);
                descriptionTitle.setText(settingSubTitle);
            } else if (settingServerKey.equalsIgnoreCase("fa92c572-c02b-4ebc-9174-a53e00ea6eb2")) {
                AppCompatButton tvIcon1 = (AppCompatButton) (fieldSettingsContentView.findViewById(R.id.simultaneous_jc_gl_dp_description));
                if (!Utility.isEmpty(settingDescription)) {
                    tvIcon1.setVisibility(View.VISIBLE);
                    tvIcon1.setText(getString(R.string.label_info));
                    tvIcon1.setTypeface(RemotePayrollHelper.getInstance().getAwesomeFont());
                    tvIcon1.setOnClickListener(this);
                }
                AppCompatTextView simultaneousJCGLDPTitle = (AppCompatTextView) fieldSettingsContentView.findViewById(R.id.simultaneous_jc_gl_dp_text_view);
                AppCompatTextView simultaneousJCGLDPSubTitle = (AppCompatTextView) fieldSettingsContentView.findViewById(R.id.hh2_simultaneous_jc_gl_dp_text_view);

                simultaneousJCGLDPTitle.setText(settingTitle);
                simultaneousJCGLDPSubTitle.setText(settingSubTitle);
            }
        }
    }

    /**
     * Maps each setting's effective value onto its radio buttons. For description length, the
     * exact strings "25", "30", "50", "100" and "1000" each check one button, and any other value
     * checks none. For the second setting only "0" selects off; every other value, such as "1" or
     * "2", selects on.
     */
    private void bindFieldSettingStatus(View fieldSettingsContentView) {

        String settingServerKey;
        String settingEffectiveValue;

        for (int i = 0; i < settingData.size(); i++) {
            Setting sm1 = settingData.get(i);

            settingServerKey = sm1.getServerKey();
            settingEffectiveValue = sm1.getEffectiveValue();

            if (settingServerKey.equalsIgnoreCase("81ff949f-8072-467e-ba56-a4eb00a1e817")) {

                AppCompatRadioButton description25Radio  = (AppCompatRadioButton) fieldSettingsContentView.findViewById(R.id.description_25);
                AppCompatRadioButton description50Radio = (AppCompatRadioButton) fieldSettingsContentView.findViewById(R.id.description_50);
                AppCompatRadioButton description100Radio = (AppCompatRadioButton) fieldSettingsContentView.findViewById(R.id.description_100);
                AppCompatRadioButton description30Radio = (AppCompatRadioButton) fieldSettingsContentView.findViewById(R.id.description_30);
                AppCompatRadioButton description1000Radio = (AppCompatRadioButton) fieldSettingsContentView.findViewById(R.id.description_1000);


                if (settingEffectiveValue.equalsIgnoreCase("25")) {
                    description25Radio.setChecked(true);
                } else if (settingEffectiveValue.equalsIgnoreCase("50")) {
                    description50Radio.setChecked(true);
                } else if (settingEffectiveValue.equalsIgnoreCase("100")) {
                    description100Radio.setChecked(true);
                } else if (settingEffectiveValue.equalsIgnoreCase("30")) {
                    description30Radio.setChecked(true);
                } else if (settingEffectiveValue.equalsIgnoreCase("1000")) {
                    description1000Radio.setChecked(true);
                }
            } else if (settingServerKey.equalsIgnoreCase("fa92c572-c02b-4ebc-9174-a53e00ea6eb2")) {
                AppCompatRadioButton simultaneousJCGLDPOff = (AppCompatRadioButton) fieldSettingsContentView.findViewById(R.id.simultaneous_jc_gl_off);
                AppCompatRadioButton simultaneousJCGLDPOn = (AppCompatRadioButton) fieldSettingsContentView.findViewById(R.id.simultaneous_jc_gl_dp_on);


                if (settingEffectiveValue.equalsIgnoreCase("0")) {
                    simultaneousJCGLDPOff.setChecked(true);
                } else {
                    simultaneousJCGLDPOn.setChecked(true);
                }
            }
        }
    }

    /**
     * Runs last in initView; from here on every check change in either group, including changes
     * made in code, calls onCheckedChanged.
     */
    private void findViewById(View fView) {

        RadioGroup rgDescriptionLength = (RadioGroup) fView.findViewById(R.id.description_length_segmented_control);
        RadioGroup rgSimultaneousJCGLDP = (RadioGroup) fView.findViewById(R.id.simultaneous_jc_gl_dp_segmented_control);

        rgDescriptionLength.setOnCheckedChangeListener(this);
        rgSimultaneousJCGLDP.setOnCheckedChangeListener(this);
    }

    /**
     * Handles a changed radio in either group. Without network it refuses the change and restores
     * the stored state. Otherwise it writes the new value into a freshly read Setting, saves it,
     * and then sends an UpdateSettings request naming that setting and the current user.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {

        Setting setting = null;
        AppPref appPref = AppPref.getInstance();

        UpdateSettings updateSettings = new UpdateSettings(getApplicationWeakContext());
        // With no network, nothing is saved or sent; the radio buttons go back to the stored values.
        if(!Utility.isNetworkAvailable(getApplicationWeakContext().get()))
        {
            Utility.showMessage(getApplicationWeakContext().get(),
                    getString(R.string.network_connectivity_error_message));
            try {
                // Reloaded from the database because earlier successful changes were saved there
                // but never copied into settingData.
                settingData = DaoHelper.getInstance().getDaoSession().getSettingDao().queryBuilder().list();
            } catch (Exception e) {
                LogUtility.printErrorMessage(CLASS_TAG, e);
            }
            // The listener is removed while stored values are rebound; otherwise each setChecked
            // would call back into this method and show the network message again.
            group.setOnCheckedChangeListener(null);
            bindFieldSettingStatus(getView());
            group.setOnCheckedChangeListener(this);
            return;
        }
        try
        {
            // Each branch reads a fresh Setting from DaoHelper, writes the new effective value and
            // saves it locally before any server call.
            switch (group.getId()) {
                case R.id.description_length_segmented_control:
                    setting = DaoHelper.getInstance().getSetting("81ff949f-8072-467e-ba56-a4eb00a1e817");
                    if (setting != null) {
                        // If checkedId matches no button, for example -1 when a group is cleared,
                        // the value stays as it was, but the setting is still saved and then sent.
                        if (checkedId == R.id.description_25) {
                            setting.setEffectiveValue("25");
                        } else if (checkedId == R.id.description_30) {
                            setting.setEffectiveValue("30");
                        } else if (checkedId == R.id.description_50) {
                            setting.setEffectiveValue("50");
                        } else if (checkedId == R.id.description_100) {
                            setting.setEffectiveValue("100");
                        } else if (checkedId == R.id.description_1000) {
                            setting.setEffectiveValue("1000");
                        }
                        setting.save();
                    }
                    break;
                case R.id.simultaneous_jc_gl_dp_segmented_control:
                    setting = DaoHelper.getInstance().getSetting("fa92c572-c02b-4ebc-9174-a53e00ea6eb2");
                    if (setting != null) {
                        // Any checked id other than the on button stores "0", so a cleared group
                        // reporting -1 counts as off.
                        setting.setEffectiveValue(checkedId == R.id.simultaneous_jc_gl_dp_on ? "1" : "0");
                        setting.save();
                    }
                    break;
            }

        }catch(Exception e)
        {
            LogUtility.printErrorMessage(CLASS_TAG,e);
        }
        // setting is non-null only when a known group found its Setting; only then is the server
        // request built and handed to webService, which is inherited from BaseFragment.
        if(setting !=null)
        {
            updateSettings.setUiDelegate(this);
            updateSettings.setSettingId(setting.getServerKey());
            updateSettings.setUserId(appPref.getValue("UserServerKey"));
            webService.initRequest(updateSettings);
        }
    }

    /**
     * Routes clicks from the help item and from the lock and info buttons that the bind and
     * displayLock methods attach. Each lock or info case passes its own setting's server key, the
     * same string used when binding.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.menu_help:
                {
                    // Help needs network; without it a warning dialog with the
                    // authentication-error texts is shown instead.
                    if (!BackgroundSyncManager.getInstance().isNetworkAvailable()) {
                        showWarningDialog(getString(R.string.label_authentication_error), getString(R.string.msg_authentication_error));
                    } else {
                        showHelp();
                    }
                }
                break;
            // The server key here is the one used to bind, lock and describe the
            // description-length setting.
            case R.id.description_length_setting_lock: {
                showLockMessage("81ff949f-8072-467e-ba56-a4eb00a1e817");
            }
            break;
            case R.id.simultaneous_jc_gl_dp_settings_lock: {
                showLockMessage("fa92c572-c02b-4ebc-9174-a53e00ea6eb2");
            }
            break;
            case R.id.description_length_setting_description: {
                setDescriptionMessage("81ff949f-8072-467e-ba56-a4eb00a1e817");
            }
            break;

            case R.id.simultaneous_jc_gl_dp_description: {
                setDescriptionMessage("fa92c572-c02b-4ebc-9174-a53e00ea6eb2");
            }
            break;
        }
    }

    // On tablets, captures a screenshot for the help screen before opening it
    private void showHelp() {
        // Help is also blocked until the first sync has completed, using the same warning as the
        // no-network case.
        if (!AppPref.getInstance().getStatus("IsFirstSyncCompleted")) {
            showWarningDialog(getString(R.string.label_authentication_error), getString(R.string.msg_authentication_error));
        } else {
            if (BaseActivity.isTablet) {
            LinearLayout gpsExceptionLayout = (LinearLayout) getView().findViewById(R.id.field_setting_layout);
                // Posting defers the capture to a later turn of the UI thread. The path is stored
                // only when both the bitmap and its URI were obtained, and only the encoded path
                // is kept under "CapturedScreenShotUri".
                gpsExceptionLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        Bitmap bitmap = Utility.captureActivity(getActivity());
                        Uri uri = null;
                        if (bitmap != null) {
                            try {
                                uri = Utility.getHelpFileUri(getApplicationContext(), bitmap);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        if (uri != null) {
                            AppPref.getInstance().setValue("CapturedScreenShotUri", uri.getEncodedPath());
                        }
                    }
                });
            }
            // Called straight after the post, so this runs before the posted capture does.
            launchHelpFragment();
        }
    }
    private void launchHelpFragment() {
        // Only tablets show the help dialog; on phones this does nothing, and showHelp posts no
        // capture there either.
        if (BaseActivity.isTablet) {
            FragmentManager fragmentManager = getFragmentManager();
            HelpFragment helpFragment = new HelpFragment();
            helpFragment.setScreenName("Field Setting");
            helpFragment.show(fragmentManager, HelpFragment.CLASS_TAG);
        }
    }

    /**
     * A setting counts as locked when it is either locked or global. For such a setting the lock
     * button appears in the icon font and routes clicks to showLockMessage, and every radio button
     * of that setting is disabled and drawn in light gray.
     */
    private void displayLock(View currentView) {
        AppPref.getInstance();

        String settingServerKey;
        boolean isGlobalSetting,isSettingLocked;

        for (int i = 0; i < settingData.size(); i++) {
            Setting setting = settingData.get(i);
            settingServerKey = setting.getServerKey();
            isGlobalSetting = setting.getIsGlobal();
            isSettingLocked = setting.getIsLocked();
            if (settingServerKey.equalsIgnoreCase("81ff949f-8072-467e-ba56-a4eb00a1e817")) {
                if ((isSettingLocked) || isGlobalSetting) {
                    AppCompatButton button = (AppCompatButton) currentView.findViewById(R.id.description_length_setting_lock);
                    button.setVisibility(View.VISIBLE);
                    button.setTypeface(RemotePayrollHelper.getInstance().getAwesomeFont());
                    button.setOnClickListener(this);

                    AppCompatRadioButton descriptionLength25 = (AppCompatRadioButton) currentView.findViewById(R.id.description_25);
                    descriptionLength25.setEnabled(false);
                    descriptionLength25.setTextColor(getResources().getColor(R.color.light_gray));

                    AppCompatRadioButton descriptionLength50 = (AppCompatRadioButton) currentView.findViewById(R.id.description_50);
                    descriptionLength50.setEnabled(false);
                    descriptionLength50.setTextColor(getResources().getColor(R.color.light_gray));

                    AppCompatRadioButton descriptionLength100 = (AppCompatRadioButton) currentView.findViewById(R.id.description_100);
                    descriptionLength100.setEnabled(false);
                    descriptionLength100.setTextColor(getResources().getColor(R.color.light_gray));

                    AppCompatRadioButton descriptionLength30 = (AppCompatRadioButton) currentView.findViewById(R.id.description_30);
                    descriptionLength30.setEnabled(false);
                    descriptionLength30.setTextColor(getResources().getColor(R.color.light_gray));

                    AppCompatRadioButton descriptionLength1000 = (AppCompatRadioButton) currentView.findViewById(R.id.description_1000);
                    descriptionLength1000.setEnabled(false);
                    descriptionLength1000.setTextColor(getResources().getColor(R.color.light_gray));
                }
            } else if (settingServerKey.equalsIgnoreCase("fa92c572-c02b-4ebc-9174-a53e00ea6eb2")) {
                if ((isSettingLocked) || isGlobalSetting) {

                    AppCompatButton button = (AppCompatButton) currentView.findViewById(R.id.simultaneous_jc_gl_dp_settings_lock);
                    button.setVisibility(View.VISIBLE);
                    button.setTypeface(RemotePayrollHelper.getInstance().getAwesomeFont());
                    button.setOnClickListener(this);

                    AppCompatRadioButton simultaneousJCGLDPOff = (AppCompatRadioButton) currentView.findViewById(R.id.simultaneous_jc_gl_off);
                    simultaneousJCGLDPOff.setEnabled(false);
                    simultaneousJCGLDPOff.setTextColor(getResources().getColor(R.color.light_gray));

                    AppCompatRadioButton simultaneousJCGLDPOn = (AppCompatRadioButton) currentView.findViewById(R.id.simultaneous_jc_gl_dp_on);
                    simultaneousJCGLDPOn.setEnabled(false);
                    simultaneousJCGLDPOn.setTextColor(getResources().getColor(R.color.light_gray));
                }
            }
        }
    }
    /**
     * Chooses the global or the ordinary lock text by the setting's global flag, then appends the
     * administrator name, a space and the administrator phone from AppPref. For example, with name
     * "Admin" and phone "555" the text ends in "Admin 555". A missing setting shows nothing, and
     * any exception is only logged.
     */
    private void showLockMessage(String settingServerKey){
        String lockMessage;
        try
        {
            Setting setting = DaoHelper.getInstance().getSetting(settingServerKey);
            if(setting == null)
                return;
            lockMessage = getString(R.string.setting_lock__message);
            if (setting.getIsGlobal())
                lockMessage = getString(R.string.global_setting_lock__message);

            AppPref pref = AppPref.getInstance();
            lockMessage = lockMessage.concat(pref.getValue("AdministratorName")).concat(" ").concat(pref.getValue("AdministratorPhone"));

            showWarningDialog(lockMessage);
        }catch(Exception e){
            LogUtility.printErrorMessage(CLASS_TAG,e);
        }
    }
    /**
     * Shows the setting's description in a warning dialog. It returns without a dialog when the
     * setting or its description is missing and only logs exceptions.
     */
    private void setDescriptionMessage(String settingServerKey){
        String descriptionMessage;
        try
        {
            Setting setting = DaoHelper.getInstance().getSetting(settingServerKey);
            if(setting == null)
                return;
            if(setting.getDesc() == null)
                return;
            descriptionMessage = setting.getDesc();
            showWarningDialog(descriptionMessage);
        }catch(Exception e){
            LogUtility.printErrorMessage(CLASS_TAG,e);
        }
    }

    @Override
    public void onSuccess(WebServiceRequest request, Object outputObject) {

    }
}
