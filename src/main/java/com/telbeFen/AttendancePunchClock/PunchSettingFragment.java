/*
 * Shows four stored settings as rows of a settings screen and lets the user change the ones that
 * are neither locked nor global. initView loads each row from DaoHelper by server key. One row
 * holds a shift whose name opens ShiftPickerFragment, and the other three are on/off radio groups
 * filled by displaySetting. Each change is saved locally first, then sent to the server as an
 * UpdateSettings request passed to webService, with this fragment as UI delegate. Info and lock
 * buttons open dialogs with the setting's description or a lock message that carries administrator
 * contact details.
 */
package com.telbeFen.AttendancePunchClock;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.AppCompatTextView;

import com.global.utility.LogUtility;
import com.global.utility.Utility;
import com.telbeFen.AppPref;
import com.telbeFen.Database.DaoHelper;
import com.telbeFen.Database.Setting;
import com.telbeFen.Database.Shift;
import com.telbeFen.Helper.RemotePayrollHelper;
import com.telbeFen.R;
import com.telbeFen.SyncHelper.BackgroundSyncManager;
import com.telbeFen.WebAPI.UpdateSettings;
import com.telbeFen.Widgets.BaseActivity;
import com.telbeFen.Widgets.DialogFragmentEx;

import java.util.ArrayList;
import java.util.List;

public class PunchSettingFragment extends DialogFragmentEx {

    /**
     * Tag passed to LogUtility with each exception caught in this class.
     */
    public static final String CLASS_TAG = "PunchSettingFragment";
    /**
     * Given to ShiftPickerFragment in onShiftClick and checked in onActivityResult, so only the
     * picker's result is handled there.
     */
    private final int SHIFT_PICKER_FRAGMENT_REQUEST_CODE = 1004;

    @Override
    public void onStart() {
        super.onStart();
        // Registered here and unregistered in onDestroyView.
        BackgroundSyncManager.getInstance().registerReceiver(this);
        // Phones set the action bar title; on tablets the dialog style set in onCreateView applies
        // instead.
        if (!BaseActivity.isTablet) {
            setActionBarTitle(getString(R.string.label_punch_clock_settings));
        }
    }

    @Override
    public void onDestroyView() {
        BackgroundSyncManager.getInstance().unregisterReceiver();
        if (BaseActivity.isTablet) {
            // On tablets a cancelled result is reported whenever the view goes away. This class
            // never sets an OK result itself.
            setFragmentResult(Activity.RESULT_CANCELED, null);
        }
        super.onDestroyView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, R.layout.fragment_punch_clock_settings, container, false);
        if (BaseActivity.isTablet) {
            // The untitled dialog style with its background is used only on tablets.
            setStyle(STYLE_NO_TITLE, R.drawable.dialog_background_default, false);
        }
        initView(view);
        return view;
    }

    private void initView(View view) {
        try {
            // Rows are handled in this list's order. A lookup that returns null is skipped, and
            // the remaining rows are still filled.
            List<Setting> settingList = new ArrayList<>();
            settingList.add(DaoHelper.getInstance().getSetting("d724cf0a-13e9-44ab-8104-a7630089a30a"));
            settingList.add(DaoHelper.getInstance().getSetting("7b61ead7-90b6-49cf-847a-a75f00973d14"));
            settingList.add(DaoHelper.getInstance().getSetting("0313b329-4d80-4f80-bf08-a75f009769b3"));
            settingList.add(DaoHelper.getInstance().getSetting("0ddd5729-c8f5-4058-892d-a96700dd76aa"));
            for (Setting setting : settingList) {
                if (setting == null) {
                    continue;
                }
                // Only this key gets the custom shift row; the other three keys share
                // displaySetting.
                if (setting.getServerKey().equalsIgnoreCase("d724cf0a-13e9-44ab-8104-a7630089a30a")) {
                    // The info button stays hidden unless the setting has a description; when
                    // shown, a click reaches showSettingDescription.
                    if (!Utility.isEmpty(setting.getDesc())) {
                        AppCompatButton descButton = view.findViewById(R.id.punch_shift_description);
                        descButton.setVisibility(View.VISIBLE);
                        descButton.setText(getString(R.string.label_info));
                        descButton.setTypeface(RemotePayrollHelper.getInstance().getAwesomeFont());
                        descButton.setOnClickListener(this);
                    }
                    AppCompatTextView titleTextView = view.findViewById(R.id.punch_shift_text_view);
                    AppCompatTextView subtitleTextView = view.findViewById(R.id.hh2_punch_shift_text_view);
                    titleTextView.setText(setting.getTitle());
                    subtitleTextView.setText(setting.getSubtitle());
                    AppCompatTextView shiftNameTextView = view.findViewById(R.id.punch_shift_name_text_view);
                    shiftNameTextView.setText(getString(R.string.label_no_shift));
                    // The setting's value holds the server key of the chosen shift. When it is
                    // empty, or names no stored shift, the "no shift" label stays.
                    String shiftServerKey = setting.getEffectiveValue();
                    if (!Utility.isEmpty(shiftServerKey)) {
                        Shift shift = DaoHelper.getInstance().getShift(shiftServerKey);
                        if (shift != null) {
                            // For a shift with code 12 and name Day this shows "(#12) Day".
                            shiftNameTextView.setText("(#" + shift.getCode() + ") " + shift.getName());
                        }
                    }
                    // The shift can be picked only when the setting is neither locked nor global.
                    // Otherwise only the lock button responds, and the name stays unclickable.
                    if (!setting.getIsLocked() && !setting.getIsGlobal()) {
                        shiftNameTextView.setOnClickListener(this);
                    } else {
                        AppCompatButton lockButton = view.findViewById(R.id.punch_shift_lock);
                        lockButton.setVisibility(View.VISIBLE);
                        lockButton.setTypeface(RemotePayrollHelper.getInstance().getAwesomeFont());
                        lockButton.setOnClickListener(this);
                    }
                } else if (setting.getServerKey().equalsIgnoreCase("7b61ead7-90b6-49cf-847a-a75f00973d14")) {
                    // The ids are one row's info button, title, subtitle, lock button, radio
                    // group, and its on and off buttons. displaySetting looks the setting up again
                    // by key.
                    displaySetting(view, "7b61ead7-90b6-49cf-847a-a75f00973d14",
                            R.id.locked_to_punch_clock_description,
                            R.id.locked_to_punch_clock_text_view,
                            R.id.hh2_locked_to_punch_clock_text_view,
                            R.id.locked_to_punch_clock_lock,
                            R.id.locked_to_punch_clock_segmented_control,
                            R.id.locked_to_punch_clock_on,
                            R.id.locked_to_punch_clock_off);
                } else if (setting.getServerKey().equalsIgnoreCase("0313b329-4d80-4f80-bf08-a75f009769b3")) {
                    displaySetting(view, "0313b329-4d80-4f80-bf08-a75f009769b3",
                            R.id.enforce_employee_code_description,
                            R.id.enforce_employee_code_text_view,
                            R.id.hh2_enforce_employee_code_text_view,
                            R.id.enforce_employee_code_lock,
                            R.id.enforce_employee_code_segmented_control,
                            R.id.enforce_employee_code_on,
                            R.id.enforce_employee_code_off);
                } else if (setting.getServerKey().equalsIgnoreCase("0ddd5729-c8f5-4058-892d-a96700dd76aa")) {
                    displaySetting(view, "0ddd5729-c8f5-4058-892d-a96700dd76aa",
                            R.id.punch_clock_comments_description,
                            R.id.punch_clock_comments_text_view,
                            R.id.hh2_punch_clock_comments_text_view,
                            R.id.punch_clock_comments_lock,
                            R.id.punch_clock_comments_segmented_control,
                            R.id.punch_clock_comments_on,
                            R.id.punch_clock_comments_off);
                }
            }
        } catch (Exception e) {
            // An exception in the shift row ends the loop, so later rows stay unfilled;
            // displaySetting catches its own errors.
            LogUtility.printErrorMessage(CLASS_TAG, e);
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Info buttons show the description, lock buttons the lock message, and the shift name
        // opens the picker. Only views given this listener in initView or displaySetting send
        // clicks here.
        switch (v.getId()) {
            case R.id.enforce_employee_code_lock:
                showLockMessage("0313b329-4d80-4f80-bf08-a75f009769b3");
                break;
            case R.id.locked_to_punch_clock_lock:
                showLockMessage("7b61ead7-90b6-49cf-847a-a75f00973d14");
                break;
            case R.id.punch_clock_comments_description:
                showSettingDescription("0ddd5729-c8f5-4058-892d-a96700dd76aa");
                break;
            case R.id.punch_clock_comments_lock:
                showLockMessage("0ddd5729-c8f5-4058-892d-a96700dd76aa");
                break;
            case R.id.punch_shift_lock:
                showLockMessage("d724cf0a-13e9-44ab-8104-a7630089a30a");
                break;
            case R.id.punch_shift_description:
                showSettingDescription("d724cf0a-13e9-44ab-8104-a7630089a30a");
                break;
            case R.id.locked_to_punch_clock_description:
                showSettingDescription("7b61ead7-90b6-49cf-847a-a75f00973d14");
                break;
            case R.id.enforce_employee_code_description:
                showSettingDescription("0313b329-4d80-4f80-bf08-a75f009769b3");
                break;
            case R.id.punch_shift_name_text_view:
                onShiftClick();
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and other request codes are ignored. The picked shift's id arrives as a
        // long extra and is 0 when the extra is absent.
        if (resultCode == Activity.RESULT_OK && requestCode == SHIFT_PICKER_FRAGMENT_REQUEST_CODE) {
            onShiftChange(data.getLongExtra("GenericEntityId", 0L));
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        // The request is sent below only when a setting was found for the group that changed.
        UpdateSettings updateSettings = new UpdateSettings(getApplicationWeakContext());
        Setting setting = null;
        try {
            switch (radioGroup.getId()) {
                case R.id.enforce_employee_code_segmented_control:
                    setting = DaoHelper.getInstance().getSetting("0313b329-4d80-4f80-bf08-a75f009769b3");
                    if (setting != null) {
                        // The setting is attached to the current DAO session before save, as each
                        // save in this class does.
                        setting.__setDaoSession(DaoHelper.getInstance().getDaoSession());
                        // "1" is stored when the on button is checked and "0" for any other id;
                        // displaySetting reads the value back the same way.
                        setting.setEffectiveValue(i == R.id.enforce_employee_code_on ? "1" : "0");
                        setting.save();
                    }
                    break;
                case R.id.locked_to_punch_clock_segmented_control:
                    setting = DaoHelper.getInstance().getSetting("7b61ead7-90b6-49cf-847a-a75f00973d14");
                    if (setting != null) {
                        setting.__setDaoSession(DaoHelper.getInstance().getDaoSession());
                        setting.setEffectiveValue(i == R.id.locked_to_punch_clock_on ? "1" : "0");
                        setting.save();
                    }
                    break;
                case R.id.punch_clock_comments_segmented_control:
                    setting = DaoHelper.getInstance().getSetting("0ddd5729-c8f5-4058-892d-a96700dd76aa");
                    if (setting != null) {
                        setting.__setDaoSession(DaoHelper.getInstance().getDaoSession());
                        setting.setEffectiveValue(i == R.id.punch_clock_comments_on ? "1" : "0");
                        setting.save();
                    }
                    break;
                default:
                    break;
            }
        } catch (Exception ex) {
            LogUtility.printErrorMessage(CLASS_TAG, ex);
        }
        if (setting != null) {
            // The request carries the setting's server key and the current user's server key from
            // AppPref. This fragment gets its callbacks as UI delegate.
            updateSettings.setUiDelegate(this);
            updateSettings.setSettingId(setting.getServerKey());
            updateSettings.setUserId(AppPref.getInstance().getValue("UserServerKey"));
            webService.initRequest(updateSettings);
        }
    }

    /**
     * Nothing is shown when the key finds no setting. Global settings use the global lock message
     * and others the plain one. The administrator's name, a space and the phone from AppPref are
     * appended.
     */
    private void showLockMessage(String serverKey) {
        try {
            Setting setting = DaoHelper.getInstance().getSetting(serverKey);
            if (setting == null) {
                return;
            }
            String message = getString(R.string.setting_lock__message);
            if (setting.getIsGlobal()) {
                message = getString(R.string.global_setting_lock__message);
            }
            AppPref appPref = AppPref.getInstance();
            message = message.concat(appPref.getValue("AdministratorName")).concat(" ").concat(appPref.getValue("AdministratorPhone"));
            showWarningDialog(message);
        } catch (Exception ex) {
            LogUtility.printErrorMessage(CLASS_TAG, ex);
        }
    }

    private void onShiftClick() {
        Bundle bundle = new Bundle();
        // The picker gets id 0 in its arguments and returns its choice through the result listener
        // with the request code above.
        bundle.putInt("GenericEntityId", 0);
        DialogFragmentEx dialogFragmentEx = new ShiftPickerFragment();
        dialogFragmentEx.setArguments(bundle);
        dialogFragmentEx.setFragmentResultListener(this, SHIFT_PICKER_FRAGMENT_REQUEST_CODE);
        // On tablets the picker is shown as a dialog; on phones it is loaded through loadFragment.
        if (BaseActivity.isTablet) {
            dialogFragmentEx.show(getFragmentManager(), ShiftPickerFragment.CLASS_TAG);
        } else {
            loadFragment(dialogFragmentEx, ShiftPickerFragment.CLASS_TAG, true);
        }
    }

    /**
     * Stores the picked shift's server key in the shift setting, saves it, and sends an
     * UpdateSettings request for that key.
     */
    private void onShiftChange(long shiftId) {
        AppPref appPref = AppPref.getInstance();
        Setting setting = DaoHelper.getInstance().getSetting("d724cf0a-13e9-44ab-8104-a7630089a30a");
        String shiftServerKey = setting.getEffectiveValue();
        Shift shiftData = DaoHelper.getInstance().getShift(shiftServerKey);
        // Picking the shift that is already set returns here, so there is no save and no request.
        if (shiftData != null && shiftId == shiftData.getId()) {
            return;
        }
        Shift shift = DaoHelper.getInstance().getShift(shiftId);
        if (shift != null) {
            setting.setEffectiveValue(shift.getServerKey());
            // The shown name is updated here only on tablets.
            if (BaseActivity.isTablet) {
                ((AppCompatTextView) getView().findViewById(R.id.punch_shift_name_text_view)).setText("(#" + shift.getCode() + ") " + shift.getName());
            }
        } else {
            // An id with no stored shift, such as 0, clears the value; initView treats an empty
            // value as no shift.
            setting.setEffectiveValue("");
            if (BaseActivity.isTablet) {
                ((AppCompatTextView) getView().findViewById(R.id.punch_shift_name_text_view)).setText(getString(R.string.label_select_shift));
            }
        }
        try {
            // As elsewhere, the setting is attached to the DAO session before save; a failed save
            // is only logged, and the request is still sent.
            setting.__setDaoSession(DaoHelper.getInstance().getDaoSession());
            setting.save();
        } catch (Exception ex) {
            LogUtility.printErrorMessage(CLASS_TAG, ex);
        }
        UpdateSettings updateSettings = new UpdateSettings(getApplicationWeakContext());
        updateSettings.setUiDelegate(this);
        updateSettings.setSettingId("d724cf0a-13e9-44ab-8104-a7630089a30a");
        updateSettings.setUserId(appPref.getValue("UserServerKey"));
        webService.initRequest(updateSettings);
    }

    /**
     * Fills one on/off row for the setting with the given key. The on button is checked when the
     * stored value equals "1" ignoring case, and off for anything else, including "0" or an empty
     * string. Locked or global settings show the lock button and disable both radio buttons. Only
     * editable settings get onCheckedChanged as the group's listener. A missing setting leaves the
     * row unfilled.
     */
    private void displaySetting(View view, String serverKey, int descriptionId, int titleId,
                                int subtitleId, int lockId, int segmentedControlId, int onId, int offId) {
        if (view == null) {
            return;
        }
        try {
            Setting setting = DaoHelper.getInstance().getSetting(serverKey);
            if (setting == null) {
                return;
            }
            if (!Utility.isEmpty(setting.getDesc())) {
                AppCompatButton descButton = view.findViewById(descriptionId);
                descButton.setVisibility(View.VISIBLE);
                descButton.setText(getString(R.string.label_info));
                descButton.setTypeface(RemotePayrollHelper.getInstance().getAwesomeFont());
                descButton.setOnClickListener(this);
            }

            AppCompatTextView titleTextView = view.findViewById(titleId);
            AppCompatTextView subtitleTextView = view.findViewById(subtitleId);
            titleTextView.setText(setting.getTitle());
            subtitleTextView.setText(setting.getSubtitle());
            AppCompatRadioButton appCompatRadioButton = view.findViewById(setting.getEffectiveValue().equalsIgnoreCase("1") ? onId : offId);
            // The check happens before the listener is set below, so this first check does not
            // reach onCheckedChanged or send a request.
            appCompatRadioButton.setChecked(true);

            if (setting.getIsLocked() || setting.getIsGlobal()) {
                AppCompatButton lockButton = view.findViewById(lockId);
                lockButton.setVisibility(View.VISIBLE);
                lockButton.setTypeface(RemotePayrollHelper.getInstance().getAwesomeFont());
                lockButton.setOnClickListener(this);
                ((AppCompatRadioButton) view.findViewById(onId)).setEnabled(false);
                ((AppCompatRadioButton) view.findViewById(offId)).setEnabled(false);
            } else {
                ((RadioGroup) view.findViewById(segmentedControlId)).setOnCheckedChangeListener(this);
            }
        } catch (Exception ex) {
            LogUtility.printErrorMessage(CLASS_TAG, ex);
        }
    }

    /**
     * Shows the description in a warning dialog. Nothing happens when the key finds no setting or
     * the description is null.
     */
    private void showSettingDescription(String serverKey) {
        try {
            Setting setting = DaoHelper.getInstance().getSetting(serverKey);
            if (setting == null || setting.getDesc() == null) {
                return;
            }
            showWarningDialog(setting.getDesc());
        } catch (Exception ex) {
            LogUtility.printErrorMessage(CLASS_TAG, ex);
        }
    }
}
