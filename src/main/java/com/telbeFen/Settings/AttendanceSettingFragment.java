/*
 * Shows and edits attendance-related settings that are stored as Setting rows in the local
 * database, each found by a fixed server key string. initView loads every Setting row once into
 * settingList, then fills in titles, checked states and lock state by matching keys, and only then
 * attaches the listeners. Each radio-group change, and each break-name field losing focus, writes
 * a new effective value to its row, saves it and sends an UpdateSettings request through the
 * inherited webService, using the user key kept in AppPref. Locked or global settings get a
 * visible lock button and disabled controls, and the lock button shows an administrator contact
 * message. On tablets an options menu with a help item is added; it captures a screenshot and
 * opens a help dialog.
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
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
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

/**
 * The class declares no interfaces of its own, yet it registers itself as radio-group, focus and
 * click listener and uses webService, showWarningDialog and setActionBarTitle. All of these
 * therefore come through BaseFragment, so changing that base class can break this screen.
 */
public class AttendanceSettingFragment  extends BaseFragment {

    /**
     * Used as the tag for every error log in this class, and as a plain prefix for the info logs
     * in onDestroyView.
     */
    public static final String CLASS_TAG= AttendanceSettingFragment.class.getSimpleName();
    /**
     * Holds every Setting row, read once in initView and walked by the three init methods. It is
     * not reloaded after edits; the handlers fetch fresh rows with DaoHelper.getSetting instead.
     */
    private List< Setting> settingList;
    /**
     * Without setHasOptionsMenu(true), the framework never calls onCreateOptionsMenu below, so the
     * tablet help menu would never be built.
     */
    @Override
    public void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );

        // Tell the framework to add options menu later
        setHasOptionsMenu(true);
    }

    /**
     * Inflates the settings layout through the base class helper, asks the host to show its sync
     * description, and fills the view before returning it. The cast below needs the host activity
     * to be a SettingsMenuActivity; any other host throws ClassCastException here.
     */
    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {

        // Inflating the layout for this fragment
        View view = super.onCreateView( inflater,R.layout.fragment_attendance_settings,container,false );
        ((SettingsMenuActivity) getActivity() ).showSyncSettingDescription();
        // The inflated view is passed in directly because getView() still returns null until
        // onCreateView returns, and every init step looks children up by id from this root.
        initView(view);
        return view;
    }

    /*
    Init view
     */
    @Override
    public void initView( View view ) {

        // Any exception in the steps below, such as a missing view or a null effective value, is
        // logged, and the remaining steps are skipped. The layout then stays as inflated, possibly
        // without listeners.
        try {
            DaoHelper daoHelper = DaoHelper.getInstance();
            // Reads all rows with no filter; each init method then picks out the rows it knows by
            // server key and ignores the rest.
            settingList = daoHelper.getDaoSession().getSettingDao().queryBuilder().list();
            // A null list stops setup before any listener is attached. An empty list runs the
            // loops zero times but still attaches the listeners.
            if ( settingList == null ) {
                return;
            }
            // Titles and descriptions come first, taken from each row's title and subtitle.
            initSettingsNameAndDescription( view );
            // Checked states are set before the listeners are attached, so these programmatic
            // setChecked calls do not reach onCheckedChanged and do not re-save or re-send every
            // setting on open.
            initSettingsCurrentStatus( view );
            // Lock handling disables controls and wires the lock buttons; it also runs before the
            // listeners, so it triggers no handler.
            initSettingLockStatus( view );
            // Must stay last; moving it earlier would make the setChecked and setText calls above
            // fire the save-and-send handlers.
            findViewByIdAndSetOnCheckedChangeListener( view );
        } catch ( Exception ex ) {
            LogUtility.printErrorMessage( CLASS_TAG,ex );
        }
    }

    /**
     * The action bar title is set once the host activity exists, which setActionBarTitle
     * presumably needs, rather than during view creation.
     */
    @Override
    public void onActivityCreated( Bundle savedInstanceState ) {
        super.onActivityCreated( savedInstanceState );
        setActionBarTitle( getString( R.string.label_attendance_setting ) );
    }

    @Override
    public void onCreateOptionsMenu( Menu menu, MenuInflater inflater ) {
        super.onCreateOptionsMenu( menu, inflater );

        // Phones get no menu from this fragment; only when BaseActivity.isTablet is true is the
        // shared settings menu inflated and trimmed.
        if ( BaseActivity.isTablet ) {
            inflater.inflate( R.menu.app_setting_menu, menu );
            // The shared menu carries items that do not apply to this screen; the add-account and
            // clear-log items are hidden and the help item is adapted through the base helpers.
            hideOptionMenuItem( menu.findItem( R.id.menu_add_account ) );
            hideOptionMenuItem( menu.findItem( R.id.menu_clear_log ) );
            modifyHelpOptionMenuItem( menu.findItem( R.id.menu_help ) );
        }
    }

    /**
     * handle on check change event.
     *
     * @param group   {@link RadioGroup}.
     * @param checkedId id of radio button.
     */
    @Override
    public void onCheckedChanged( RadioGroup group, int checkedId ) {
        // Handles a change in any of the eleven radio groups registered in
        // findViewByIdAndSetOnCheckedChangeListener. The group id picks the server key; the
        // checked button id is mapped to the stored effective value, which is saved locally and
        // then sent to the server.
        AppPref appPref = AppPref.getInstance();
        // Declared outside the try so the send step after the catch can see it. If a save throws
        // after the lookup succeeded, the request below is still built and sent for that setting.
        Setting setting = null;
        try {
            DaoHelper daoHelper;

            // Each case looks up one row by its key. A null row from getSetting skips both the
            // local write and the server request, because setting stays null.
            switch ( group.getId() ) {
                case R.id.attendance_start_segmented_control:
                    daoHelper = DaoHelper.getInstance();
                    setting = daoHelper.getSetting( "75fde0c0-13f8-e311-8cf0-000c29a46b2e" );
                    if ( setting != null ) {
                        // Checking attendance_start_on stores "1"; any other checked id in this
                        // group stores "0". The same on/off rule is used for the end-time,
                        // multi-day, location and photo groups.
                        setting.setEffectiveValue( checkedId == R.id.attendance_start_on ? "1" : "0" );
                        setting.save();
                    }
                    break;
                case R.id.attendance_end_time_segmented_control:
                    daoHelper = DaoHelper.getInstance();
                    setting = daoHelper.getSetting( "e5eb7fe1-13f8-e311-8cf0-000c29a46b2e" );
                    if ( setting != null ) {
                        setting.setEffectiveValue( checkedId == R.id.attendance_end_time_on ? "1" : "0" );
                        setting.save();
                    }
                    break;
                case R.id.break_1_segmented_control:
                    // If the break-1 name field still has focus when its type changes, its pending
                    // name edit must be committed first.
                    AppCompatEditText breakOneNameEditTextView = ( AppCompatEditText ) getView().findViewById( R.id.break_1_edit_text );
                    if ( breakOneNameEditTextView.hasFocus() ) {
                        // Making the field unfocusable drops its focus, which fires onFocusChange
                        // with hasFocus false and saves and sends the typed name.
                        // setFocusableInTouchMode(true) then makes it focusable again, so the user
                        // can tap back into it.
                        breakOneNameEditTextView.setFocusable( false );
                        breakOneNameEditTextView.setFocusableInTouchMode( true );
                    }

                    daoHelper = DaoHelper.getInstance();
                    // This is the break-1 type key, which differs from the break-1 name key used
                    // in onFocusChange and in initSettingsCurrentStatus.
                    setting = daoHelper.getSetting( "3b0fa337-14f8-e311-8cf0-000c29a46b2e" );
                    if ( setting != null ) {

                        // Break types are stored as "1" off, "2" check box, "3" start time and "4"
                        // start and end time. A checked id outside these four leaves the old
                        // value, yet the row is still saved and sent.
                        if ( checkedId == R.id.break_1_off ) {
                            setting.setEffectiveValue( "1" );
                        } else if ( checkedId == R.id.break_1_check_box ) {
                            setting.setEffectiveValue( "2" );
                        } else if ( checkedId == R.id.break_1_start_time ) {
                            setting.setEffectiveValue( "3" );
                        } else if ( checkedId == R.id.break_1_start_and_end_time_and_end_time ) {
                            setting.setEffectiveValue( "4" );
                        }
                        setting.save();
                    }
                    break;
                case R.id.break_2_segmented_control:

                    // The break-2 name field gets the same focus release as break 1, so its typed
                    // name is saved before the type changes.
                    AppCompatEditText breakTwoNameEditTextView = ( AppCompatEditText ) getView().findViewById( R.id.break_2_edit_text );
                    if ( breakTwoNameEditTextView.hasFocus() ) {
                        breakTwoNameEditTextView.setFocusable( false );
                        breakTwoNameEditTextView.setFocusableInTouchMode( true );
                    }

                    daoHelper = DaoHelper.getInstance();
                    // The break-2 type key; the value mapping below matches break 1.
                    setting = daoHelper.getSetting( "e9273e68-14f8-e311-8cf0-000c29a46b2e" );
                    if ( setting != null ) {

                        if ( checkedId == R.id.break_2_off ) {
                            setting.setEffectiveValue( "1" );
                        } else if ( checkedId == R.id.break_2_check_box ) {
                            setting.setEffectiveValue( "2" );
                        } else if ( checkedId == R.id.break_2_start_time ) {
                            setting.setEffectiveValue( "3" );
                        } else if ( checkedId == R.id.break_2_start_and_end_time_and_end_time ) {
                            setting.setEffectiveValue( "4" );
                        }
                        setting.save();
                    }
                    break;
                case R.id.break_3_segmented_control:

                    // The break-3 name field gets the same focus release, so its pending name is
                    // committed first.
                    AppCompatEditText breakThreeNameEditTextView = ( AppCompatEditText ) getView().findViewById( R.id.break_3_edit_text );
                    if ( breakThreeNameEditTextView.hasFocus() ) {
                        breakThreeNameEditTextView.setFocusable( false );
                        breakThreeNameEditTextView.setFocusableInTouchMode( true );
                    }

                    daoHelper = DaoHelper.getInstance();
                    // The break-3 type key; the four buttons map to "1" through "4" as for break
                    // 1.
                    setting = daoHelper.getSetting( "73874196-14f8-e311-8cf0-000c29a46b2e" );
                    if ( setting != null ) {

                        if ( checkedId == R.id.break_3_off ) {
                            setting.setEffectiveValue( "1" );
                        } else if ( checkedId == R.id.break_3_check_box ) {
                            setting.setEffectiveValue( "2" );
                        } else if ( checkedId == R.id.break_3_start_time ) {
                            setting.setEffectiveValue( "3" );
                        } else if ( checkedId == R.id.break_3_start_and_end_time_and_end_time ) {
                            setting.setEffectiveValue( "4" );
                        }
                        setting.save();
                    }
                    break;
                case R.id.break_4_segmented_control:

                    // The break-4 name field gets the same focus release before the type is
                    // changed.
                    AppCompatEditText breakFourNameEditTextView = ( AppCompatEditText ) getView().findViewById( R.id.break_4_edit_text );
                    if ( breakFourNameEditTextView.hasFocus() ) {
                        breakFourNameEditTextView.setFocusable( false );
                        breakFourNameEditTextView.setFocusableInTouchMode( true );
                    }

                    daoHelper = DaoHelper.getInstance();
                    // The break-4 type key, stored with the same "1" to "4" values.
                    setting = daoHelper.getSetting( "a12becca-14f8-e311-8cf0-000c29a46b2e" );
                    if ( setting != null ) {

                        if ( checkedId == R.id.break_4_off ) {
                            setting.setEffectiveValue( "1" );
                        } else if ( checkedId == R.id.break_4_check_box ) {
                            setting.setEffectiveValue( "2" );
                        } else if ( checkedId == R.id.break_4_start_time ) {
                            setting.setEffectiveValue( "3" );
                        } else if ( checkedId == R.id.break_4_start_and_end_time_and_end_time ) {
                            setting.setEffectiveValue( "4" );
                        }
                        setting.save();
                    }
                    break;
                case R.id.break_5_segmented_control:

                    // The break-5 name field gets the same focus release before the type is
                    // changed.
                    AppCompatEditText breakFiveNameEditTextView = ( AppCompatEditText ) getView().findViewById( R.id.break_5_edit_text );
                    if ( breakFiveNameEditTextView.hasFocus() ) {
                        breakFiveNameEditTextView.setFocusable( false );
                        breakFiveNameEditTextView.setFocusableInTouchMode( true );
                    }

                    daoHelper = DaoHelper.getInstance();
                    // The break-5 type key, stored with the same "1" to "4" values.
                    setting = daoHelper.getSetting( "43ef3af8-14f8-e311-8cf0-000c29a46b2e" );
                    if ( setting != null ) {

                        if ( checkedId == R.id.break_5_off ) {
                            setting.setEffectiveValue( "1" );
                        } else if ( checkedId == R.id.break_5_check_box ) {
                            setting.setEffectiveValue( "2" );
                        } else if ( checkedId == R.id.break_5_start_time ) {
                            setting.setEffectiveValue( "3" );
                        } else if ( checkedId == R.id.break_5_start_and_end_time_and_end_time ) {
                            setting.setEffectiveValue( "4" );
                        }
                        setting.save();
                    }
                    break;
                case R.id.multi_day_shift_segmented_control:
                    daoHelper = DaoHelper.getInstance();
                    // Multi-day shift uses the plain on/off rule: "1" only when multi_day_shift_on
                    // is checked.
                    setting = daoHelper.getSetting( "807c7006-f2ba-4c46-bad4-a35600e2508e" );
                    if ( setting != null ) {
                        setting.setEffectiveValue( checkedId == R.id.multi_day_shift_on ? "1" : "0" );
                        setting.save();
                    }
                    break;
                case R.id.round_punch_segmented_control:
                    daoHelper = DaoHelper.getInstance();
                    // Punch rounding is stored as "0" no rounding, "1" quarter hour, "2" half hour
                    // or "3" full hour. An unknown id keeps the old value but still saves and
                    // sends.
                    setting = daoHelper.getSetting( "d28f7f12-1dfd-4c1f-9a40-a76200b6810f" );
                    if ( setting != null ) {
                        if ( checkedId == R.id.round_punch_no_rounding ) {
                            setting.setEffectiveValue( "0" );
                        } else if ( checkedId == R.id.round_punch_quarter_hour ) {
                            setting.setEffectiveValue( "1" );
                        } else if ( checkedId == R.id.round_punch_half_hour ) {
                            setting.setEffectiveValue( "2" );
                        } else if ( checkedId == R.id.round_punch_full_hour ) {
                            setting.setEffectiveValue( "3" );
                        }
                        setting.save();
                    }
                    break;
                case R.id.attendance_location_segmented_control:
                    daoHelper = DaoHelper.getInstance();
                    setting = daoHelper.getSetting( "e4e72afc-c78a-456a-9c79-86a336b921c6" );
                    if ( setting != null ) {
                        // Location capture is an on/off setting like the others, but it is also
                        // pushed into RemotePayrollHelper below.
                        setting.setEffectiveValue( checkedId == R.id.attendance_location_on ? "1" : "0" );
                        setting.save();
                        // Reads back the value just stored, so checking attendance_location_on
                        // passes true and checking off passes false. This updates
                        // RemotePayrollHelper's GPS capture flag right away, not only through the
                        // saved row.
                        RemotePayrollHelper.getInstance().setAllowGpsCapture(setting.getEffectiveValue().equalsIgnoreCase("1"));
                    }
                    break;
                case R.id.attendance_photo_segmented_control:
                    daoHelper = DaoHelper.getInstance();
                    setting = daoHelper.getSetting("3f8ab2b5-eb59-4f19-9ba5-03ba2c1357cf");
                    if ( setting != null ) {
                        // Photo capture follows the same on/off rule as location.
                        setting.setEffectiveValue( checkedId == R.id.attendance_photo_on ? "1" : "0" );
                        setting.save();
                        // As for location, the new value goes straight into RemotePayrollHelper's
                        // photo capture flag; "1" gives true.
                        RemotePayrollHelper.getInstance().setAllowPhotoCapture(setting.getEffectiveValue().equalsIgnoreCase("1"));
                    }
                    break;
            }
        } catch ( Exception e ) {
            // Failures are only logged; the user sees no message, and the radio button stays
            // checked even if nothing was saved.
            LogUtility.printErrorMessage( CLASS_TAG, e );
        }

        // The request carries only the setting's server key, not the value. Example: toggling
        // multi-day shift on saves "1" locally, then sends an UpdateSettings with that row's
        // server key and the user key, with the break-name flag false.
        if ( setting != null ) {
            UpdateSettings updateSettings = new UpdateSettings( getApplicationWeakContext() );
            updateSettings.setUiDelegate( this );
            updateSettings.setSettingId( setting.getServerKey() );
            // false marks a radio-group change; onFocusChange passes true for edits of break
            // names.
            updateSettings.setBreakNameSetting( false );
            // The user key is read from AppPref on each change, so it reflects whoever is signed
            // in at that moment.
            updateSettings.setUserId( appPref.getValue( "UserServerKey" ) );

            // webService is inherited. UpdateSettings reports back to this fragment as its UI
            // delegate, through onSuccess below.
            webService.initRequest( updateSettings );
        }
    }

    /**
     * After the base teardown, logs the break-1 name field's hint text with CLASS_TAG as a prefix
     * and no separator.
     */
    @Override
    public void onDestroyView() {

        super.onDestroyView();
        AppCompatEditText breakNameEditTextView = ( AppCompatEditText ) getView().findViewById( R.id.break_1_edit_text );
        LogUtility.printInfoMessage(CLASS_TAG  + breakNameEditTextView.getHint().toString());
        LogUtility.printInfoMessage(CLASS_TAG  + breakNameEditTextView.getHint().toString());
    }

    /**
     * Successful UpdateSettings responses arrive here and cause no change on screen; the local row
     * was already saved before the request was sent.
     */
    @Override
    public void onSuccess( WebServiceRequest serviceRequest, Object response ) {

    }

    /**
     * Handle on change focus event of the view.
     *
     * @param view  View which want to change focus
     * @param hasFocus True or false for the focus change of the view.
     */
    @Override
    public void onFocusChange( View view, boolean hasFocus ) {
        // Commits a break name when one of the five name fields loses focus. Gaining focus does
        // nothing beyond building the unused request object.
        try {
            AppPref appPref = AppPref.getInstance();
            // Created on every focus change, but only configured and sent when focus is lost and
            // one of the five name fields matched.
            UpdateSettings updateSettings = new UpdateSettings( getApplicationWeakContext() );
            Setting setting = null;

            // Only the losing-focus side is handled, which is the event the radio handlers trigger
            // on purpose by making the field unfocusable.
            if ( !hasFocus ) {
                switch ( view.getId() ) {
                    case R.id.break_1_edit_text:
                        DaoHelper daoHelper = DaoHelper.getInstance();
                        // This is the break-1 name key. The row is used without a null check, so a
                        // missing row throws and is logged by the catch below.
                        setting = daoHelper.getSetting( "1d932619-14f8-e311-8cf0-000c29a46b2e" );
                        AppCompatEditText breakNameEditText = ( AppCompatEditText ) getView().findViewById( R.id.break_1_edit_text );
                        // Reads the current text straight from the field rather than from the view
                        // passed in, although both refer to the same field here.
                        String effectiveValue = breakNameEditText.getText().toString();
                        // Saves only when the text differs from the name loaded by
                        // initSettingsCurrentStatus. Example: loaded "Lunch", typed "Lunch" gives
                        // no save. The request further down is still sent, because setting is
                        // non-null.
                        if ( !effectiveValue.equals( break1Name ) ) {
                            setting.setEffectiveValue( effectiveValue );
                            setting.save();
                        }
                        break;
                    case R.id.break_2_edit_text:
                        daoHelper = DaoHelper.getInstance();
                        // The break-2 name key; saving is again skipped when the text equals
                        // break2Name.
                        setting = daoHelper.getSetting( "21955c51-14f8-e311-8cf0-000c29a46b2e" );
                        breakNameEditText = ( AppCompatEditText ) getView().findViewById( R.id.break_2_edit_text );
                        effectiveValue = breakNameEditText.getText().toString();
                        if ( !effectiveValue.equals( break2Name ) ) {
                            setting.setEffectiveValue( effectiveValue );
                            setting.save();
                        }
                        break;

                    case R.id.break_3_edit_text:
                        daoHelper = DaoHelper.getInstance();
                        // The break-3 name key, compared against break3Name before saving.
                        setting = daoHelper.getSetting( "33cca979-14f8-e311-8cf0-000c29a46b2e" );
                        breakNameEditText = ( AppCompatEditText ) getView().findViewById( R.id.break_3_edit_text );
                        effectiveValue = breakNameEditText.getText().toString();
                        if ( !effectiveValue.equals( break3Name ) ) {
                            setting.setEffectiveValue( effectiveValue );
                            setting.save();
                        }
                        break;

                    case R.id.break_4_edit_text:
                        daoHelper = DaoHelper.getInstance();
                        // The break-4 name key, compared against break4Name before saving.
                        setting = daoHelper.getSetting( "b9b840aa-14f8-e311-8cf0-000c29a46b2e" );
                        breakNameEditText = ( AppCompatEditText ) getView().findViewById( R.id.break_4_edit_text );
                        effectiveValue = breakNameEditText.getText().toString();
                        if ( !effectiveValue.equals( break4Name ) ) {
                            setting.setEffectiveValue( effectiveValue );
                            setting.save();
                        }
                        break;

                    case R.id.break_5_edit_text:
                        daoHelper = DaoHelper.getInstance();
                        // The break-5 name key, compared against break5Name before saving.
                        setting = daoHelper.getSetting( "39e323e3-14f8-e311-8cf0-000c29a46b2e" );
                        breakNameEditText = ( AppCompatEditText ) getView().findViewById( R.id.break_5_edit_text );
                        effectiveValue = breakNameEditText.getText().toString();
                        if ( !effectiveValue.equals( break5Name ) ) {
                            setting.setEffectiveValue( effectiveValue );
                            setting.save();
                        }
                        break;
                }

                // A focus loss on any other view leaves setting null, so nothing is sent.
                if ( setting != null ) {
                    updateSettings.setUiDelegate( this );
                    updateSettings.setSettingId( setting.getServerKey() );
                    // true tells UpdateSettings that this is a break-name change, unlike the
                    // radio-group path, which passes false.
                    updateSettings.setBreakNameSetting( true );
                    updateSettings.setUserId( appPref.getValue( "UserServerKey" ) );
                    webService.initRequest( updateSettings );
                }
            }
        } catch ( Exception e ) {
            // A null row or missing view ends the handler here with only a log entry.
            LogUtility.printErrorMessage( CLASS_TAG, e );
        }
    }

    /**
     * Handle on click of views
     *
     * @param view clicked view
     */
    @Override
    public void onClick( View view ) {
        // Only lock buttons shown by initSettingLockStatus get this listener, plus the help menu
        // id. Each lock button passes the same key that its controls write: name locks use the
        // name keys and type locks use the type keys.
        switch ( view.getId() ) {
            case R.id.attendance_start_time_setting_lock:
                onLockClick( "75fde0c0-13f8-e311-8cf0-000c29a46b2e" );
                break;
            case R.id.attendance_end_time_setting_lock:
                onLockClick( "e5eb7fe1-13f8-e311-8cf0-000c29a46b2e" );
                break;
            case R.id.break_1_name_lock:
                onLockClick( "1d932619-14f8-e311-8cf0-000c29a46b2e" );
                break;
            case R.id.break_2_name_lock:
                onLockClick( "21955c51-14f8-e311-8cf0-000c29a46b2e" );
                break;
            case R.id.break_3_name_lock:
                onLockClick( "33cca979-14f8-e311-8cf0-000c29a46b2e" );
                break;
            case R.id.break_4_name_lock:
                onLockClick( "b9b840aa-14f8-e311-8cf0-000c29a46b2e" );
                break;
            case R.id.break_5_name_lock:
                onLockClick( "39e323e3-14f8-e311-8cf0-000c29a46b2e" );
                break;
            case R.id.break_1_type_lock:
                onLockClick( "3b0fa337-14f8-e311-8cf0-000c29a46b2e" );
                break;
            case R.id.break_2_type_lock:
                onLockClick( "e9273e68-14f8-e311-8cf0-000c29a46b2e" );
                break;
            case R.id.break_3_type_lock:
                onLockClick( "73874196-14f8-e311-8cf0-000c29a46b2e" );
                break;
            case R.id.break_4_type_lock:
                onLockClick( "a12becca-14f8-e311-8cf0-000c29a46b2e" );
                break;
            case R.id.break_5_type_lock:
                onLockClick( "43ef3af8-14f8-e311-8cf0-000c29a46b2e" );
                break;
            case R.id.multi_day_shift_setting_lock:
                onLockClick( "807c7006-f2ba-4c46-bad4-a35600e2508e" );
                break;
            case R.id.round_punch_lock:
                onLockClick( "d28f7f12-1dfd-4c1f-9a40-a76200b6810f" );
                break;
            case R.id.attendance_location_setting_lock:
                onLockClick( "e4e72afc-c78a-456a-9c79-86a336b921c6" );
                break;

            case R.id.attendance_photo_setting_lock:
                onLockClick("3f8ab2b5-eb59-4f19-9ba5-03ba2c1357cf" );
                break;
            case R.id.menu_help:
                // Offline, the help click shows the warning dialog and onHelpClick is never
                // reached.
                if (!BackgroundSyncManager.getInstance().isNetworkAvailable()) {
                    showWarningDialog(getString(R.string.label_authentication_error),getString(R.string.msg_authentication_error));
                    return;
                }
                // onHelpClick repeats the network check and adds the first-sync and tablet checks.
                onHelpClick();
                break;
        }
    }

    /**
     * Opens the help dialog only when the network is up, the first sync has completed and the
     * device is a tablet. The first two failures show the same warning; on phones nothing happens.
     */
    private void onHelpClick() {
        if ( !BackgroundSyncManager.getInstance().isNetworkAvailable()) {
            showWarningDialog(getString(R.string.label_authentication_error),getString(R.string.msg_authentication_error));
            return;
        }
        else if (!AppPref.getInstance().getStatus("IsFirstSyncCompleted")){
            // Until the IsFirstSyncCompleted flag is set, help is refused with the same
            // authentication warning as the offline case.
            showWarningDialog(getString(R.string.label_authentication_error),getString(R.string.msg_authentication_error));
        } else if ( BaseActivity.isTablet) {
            ( (LinearLayout)getView().findViewById(R.id.attendance_setting_layout) ).post( new Runnable() {
                // Posted to the settings layout's queue, so the capture runs later on the main
                // thread, outside this click handler, while the dialog below is shown without
                // waiting for it.
                @Override
                public void run() {
                    // A null bitmap leaves uri null, so no path is stored and the pref keeps
                    // whatever value it held before.
                    Bitmap screenshot = Utility.captureActivity(getActivity());
                    Uri uri = null;
                    if ( screenshot != null ) {
                        try {
                            // Writing the screenshot to a help file can fail; the failure is
                            // printed and uri stays null.
                            uri = Utility.getHelpFileUri(getApplicationContext(),screenshot);
                        } catch ( Exception e ) {
                            e.printStackTrace();
                        }
                    }
                    AppPref appPref = AppPref.getInstance();
                    if ( uri != null ) {
                        // Only the encoded path of the file URI is stored, under
                        // CapturedScreenShotUri, presumably for the help dialog to read.
                        appPref.setValue("CapturedScreenShotUri", uri.getEncodedPath());
                    }
                }
            });
            // The help dialog is shown at once and tagged with HelpFragment's own tag, with this
            // screen's name passed in.
            FragmentManager fm = getFragmentManager();
            HelpFragment helpFragment = new HelpFragment();
            helpFragment.setScreenName("Attendance Setting");
            helpFragment.show(fm, HelpFragment.CLASS_TAG);
        }
    }

    /**
     * Display message for setting lock.
     *
     * @param settingId setting id fo which information is required.
     */
    private void onLockClick( String settingId ) {
        // Shows why a setting cannot be changed, together with the administrator contact details
        // from AppPref. A missing row shows nothing.
        try {
            Setting setting = DaoHelper.getInstance().getSetting( settingId );
            if ( setting == null ) {
                return;
            }

            //lock type message.
            String msg = getString( R.string.setting_lock__message );
            // Global settings use their own lock message in place of the plain lock message.
            if ( setting.getIsGlobal() ) {
                msg = getString( R.string.global_setting_lock__message );
            }

            AppPref appPref = AppPref.getInstance();
            // The pieces are joined with no separator between message and name, only a space
            // before the phone. Example: message "Locked by ", name "Admin", phone "555" gives
            // "Locked by Admin 555".
            msg = msg.concat( appPref.getValue( "AdministratorName" ) );
            msg = msg.concat( " " ).concat(appPref.getValue( "AdministratorPhone" ));
            showWarningDialog(msg);

        } catch ( Exception e ) {
            LogUtility.printErrorMessage( CLASS_TAG, e );
        }
    }

    /**
     * Initialize settings title and description from system setting table.
     *
     * @param view instance of {@link View} updated.
     */
    private void initSettingsNameAndDescription( View view ) {

        // Sets the title and subtitle pair for each matched key. Only the break name keys are
        // matched, not the break type keys, so each break row takes its text from its name
        // setting. Rows with other keys are skipped.
        for ( int i = 0; i < settingList.size(); i++ ) {
            String serverKey = settingList.get( i ).getServerKey();
            String value = settingList.get( i ).getTitle();
            String description = settingList.get( i ).getSubtitle();

            // Keys are compared ignoring case, so a server key stored in upper case still matches.
            if ( serverKey.equalsIgnoreCase( "75fde0c0-13f8-e311-8cf0-000c29a46b2e" ) ) {
                AppCompatTextView settingNameTextView = ( AppCompatTextView ) view.findViewById( R.id.attendance_start_text_view );
                AppCompatTextView SettingDescriptionTextView = ( AppCompatTextView ) view.findViewById( R.id.hh2_attendance_start_text_view );

                // The row's title becomes the label and its subtitle the description, so both come
                // from the database, not from string resources.
                settingNameTextView.setText( value );
                SettingDescriptionTextView.setText( description );

            } else if ( serverKey.equalsIgnoreCase( "e5eb7fe1-13f8-e311-8cf0-000c29a46b2e" ) ) {
                AppCompatTextView settingNameTextView = ( AppCompatTextView ) view.findViewById( R.id.attendance_end_time_text_view );
                AppCompatTextView SettingDescriptionTextView = ( AppCompatTextView ) view.findViewById( R.id.hh2_attendance_end_time_text_view );
                settingNameTextView.setText( value );
                SettingDescriptionTextView.setText( description );
            } else if ( serverKey.equalsIgnoreCase( "1d932619-14f8-e311-8cf0-000c29a46b2e" ) ) {
                AppCompatTextView settingNameTextView = ( AppCompatTextView ) view.findViewById( R.id.break_1_text_view );
                AppCompatTextView SettingDescriptionTextView = ( AppCompatTextView ) view.findViewById( R.id.hh2_break_1_text_view );

                settingNameTextView.setText( value );
                SettingDescriptionTextView.setText( description );
            } else if ( serverKey.equalsIgnoreCase( "21955c51-14f8-e311-8cf0-000c29a46b2e" ) ) {
                AppCompatTextView settingNameTextView = ( AppCompatTextView ) view.findViewById( R.id.break_2_text_view );
                AppCompatTextView SettingDescriptionTextView = ( AppCompatTextView ) view.findViewById( R.id.hh2_break_2_text_view );

                settingNameTextView.setText( value );
                SettingDescriptionTextView.setText( description );
            } else if ( serverKey.equalsIgnoreCase( "33cca979-14f8-e311-8cf0-000c29a46b2e" ) ) {
                AppCompatTextView settingNameTextView = ( AppCompatTextView ) view.findViewById( R.id.break_3_text_view );
                AppCompatTextView SettingDescriptionTextView = ( AppCompatTextView ) view.findViewById( R.id.hh2_break_3_text_view );

                settingNameTextView.setText( value );
                SettingDescriptionTextView.setText( description );
            } else if ( serverKey.equalsIgnoreCase( "b9b840aa-14f8-e311-8cf0-000c29a46b2e" ) ) {
                AppCompatTextView settingNameTextView = ( AppCompatTextView ) view.findViewById( R.id.break_4_text_view );
                AppCompatTextView SettingDescriptionTextView = ( AppCompatTextView ) view.findViewById( R.id.hh2_break_4_text_view );

                settingNameTextView.setText( value );
                SettingDescriptionTextView.setText( description );
            } else if ( serverKey.equalsIgnoreCase( "39e323e3-14f8-e311-8cf0-000c29a46b2e" ) ) {
                AppCompatTextView settingNameTextView = ( AppCompatTextView ) view.findViewById( R.id.break_5_text_view );
                AppCompatTextView SettingDescriptionTextView = ( AppCompatTextView ) view.findViewById( R.id.hh2_break_5_text_view );

                settingNameTextView.setText( value );
                SettingDescriptionTextView.setText( description );
            } else if ( serverKey.equalsIgnoreCase( "807c7006-f2ba-4c46-bad4-a35600e2508e" ) ) {
                // Multi-day shift, punch rounding, location and photo rows fill their own pairs of
                // views the same way.
                AppCompatTextView settingNameTextView = ( AppCompatTextView ) view.findViewById( R.id.multi_day_shift_text_view );
                AppCompatTextView settingDescriptionTextView = ( AppCompatTextView ) view.findViewById( R.id.hh2_multi_day_shift_text_view );

                settingNameTextView.setText( value );
                settingDescriptionTextView.setText( description );
            } else if ( serverKey.equalsIgnoreCase( "d28f7f12-1dfd-4c1f-9a40-a76200b6810f" ) ) {
                AppCompatTextView settingNameTextView = ( AppCompatTextView ) view.findViewById( R.id.round_punch_text_view );
                AppCompatTextView settingDescriptionTextView = ( AppCompatTextView ) view.findViewById( R.id.hh2_round_punch_text_view );

                settingNameTextView.setText( value );
                settingDescriptionTextView.setText( description );
            } else if ( serverKey.equalsIgnoreCase( "e4e72afc-c78a-456a-9c79-86a336b921c6" ) ) {
                AppCompatTextView settingNameTextView = ( AppCompatTextView ) view.findViewById( R.id.attendance_location_text_view );
                AppCompatTextView settingDescriptionTextView = ( AppCompatTextView ) view.findViewById( R.id.hh2_attendance_location_text_view );

                settingNameTextView.setText( value );
                settingDescriptionTextView.setText( description );
            } else if ( serverKey.equalsIgnoreCase( "3f8ab2b5-eb59-4f19-9ba5-03ba2c1357cf" ) ) {
                AppCompatTextView settingNameTextView = ( AppCompatTextView ) view.findViewById( R.id.attendance_photo_text_view );
                AppCompatTextView settingDescriptionTextView = ( AppCompatTextView ) view.findViewById( R.id.hh2_attendance_photo_text_view );

                settingNameTextView.setText( value );
                settingDescriptionTextView.setText( description );
            }
        }
    }

    /**
     * check status of break off or on.
     *
     * @param view instance of {@link View} updated.
     */
    private void initSettingsCurrentStatus( View view ) {
        AppPref.getInstance();
        // Puts each stored value into its controls, and records the loaded break names that
        // onFocusChange compares against. A null effective value throws and ends initView through
        // its catch.
        for ( int i = 0; i < settingList.size(); i++ ) {
            Setting setting = settingList.get( i );
            String serverKey = setting.getServerKey();
            String effectiveValue = setting.getEffectiveValue();

            if ( serverKey.equalsIgnoreCase( "75fde0c0-13f8-e311-8cf0-000c29a46b2e" ) ) {
                AppCompatRadioButton OffRadioButton = ( AppCompatRadioButton ) view.findViewById( R.id.attendance_start_off );
                AppCompatRadioButton OnRadioButton = ( AppCompatRadioButton ) view.findViewById( R.id.attendance_start_on );
                // Start and end time treat only "0" as off; any other value, including unexpected
                // ones, checks the on button.
                if ( effectiveValue.equalsIgnoreCase( "0" ) ) {
                    OffRadioButton.setChecked( true );
                } else {
                    OnRadioButton.setChecked( true );
                }
            } else if ( serverKey.equalsIgnoreCase( "e5eb7fe1-13f8-e311-8cf0-000c29a46b2e" ) ) {
                AppCompatRadioButton OffRadioButton = ( AppCompatRadioButton ) view.findViewById( R.id.attendance_end_time_off );
                AppCompatRadioButton OnRadioButton = ( AppCompatRadioButton ) view.findViewById( R.id.attendance_end_time_on );
                if ( effectiveValue.equalsIgnoreCase( "0" ) ) {
                    OffRadioButton.setChecked( true );
                } else {
                    OnRadioButton.setChecked( true );
                }

            } else if ( serverKey.equalsIgnoreCase( "1d932619-14f8-e311-8cf0-000c29a46b2e" ) ) {
                // The break name row fills the editable field. Its text also goes into break1Name,
                // the baseline for detecting edits later.
                AppCompatEditText breakNameEditText = ( AppCompatEditText ) view.findViewById( R.id.break_1_edit_text );
                breakNameEditText.setText( effectiveValue, TextView.BufferType.EDITABLE );
                break1Name = effectiveValue;
                AppCompatRadioButton offRadioButton = ( AppCompatRadioButton ) view.findViewById( R.id.break_1_off );
                AppCompatRadioButton checkBoxRadioButton = ( AppCompatRadioButton ) view.findViewById( R.id.break_1_check_box );
                AppCompatRadioButton startTimeRadioButton = ( AppCompatRadioButton ) view.findViewById( R.id.break_1_start_time );
                AppCompatRadioButton startEndAndTimeTimeRadioButton = ( AppCompatRadioButton ) view.findViewById( R.id.break_1_start_and_end_time_and_end_time );

                DaoHelper daoHelper = DaoHelper.getInstance();
                // The break type is not read from settingList. It is fetched here while handling
                // the name row, so the type buttons are set only when the break-1 name row is in
                // the list.
                Setting breakSetting = daoHelper.getSetting( "3b0fa337-14f8-e311-8cf0-000c29a46b2e" );
                String breakOneType = breakSetting.getEffectiveValue();
                // "1" to "4" check off, check box, start time and start-and-end. Any other value
                // leaves all four unchecked.
                if ( breakOneType.equalsIgnoreCase( "1" ) ) {
                    offRadioButton.setChecked( true );
                } else if ( breakOneType.equalsIgnoreCase( "2" ) ) {
                    checkBoxRadioButton.setChecked( true );
                } else if ( breakOneType.equalsIgnoreCase( "3" ) ) {
                    startTimeRadioButton.setChecked( true );
                } else if ( breakOneType.equalsIgnoreCase( "4" ) ) {
                    startEndAndTimeTimeRadioButton.setChecked( true );
                }
            } else if ( serverKey.equalsIgnoreCase( "21955c51-14f8-e311-8cf0-000c29a46b2e" ) ) {
                // Break 2 follows the same steps with its own name and type keys and fills
                // break2Name.
                AppCompatEditText breakNameEditText = ( AppCompatEditText ) view.findViewById( R.id.break_2_edit_text );
                breakNameEditText.setText( effectiveValue, TextView.BufferType.EDITABLE );
                break2Name = effectiveValue;
                AppCompatRadioButton offRadioButton = ( AppCompatRadioButton ) view.findViewById( R.id.break_2_off );
                AppCompatRadioButton checkBoxRadioButton = ( AppCompatRadioButton ) view.findViewById( R.id.break_2_check_box );
                AppCompatRadioButton startTimeRadioButton = ( AppCompatRadioButton ) view.findViewById( R.id.break_2_start_time );
                AppCompatRadioButton startEndAndTimeTimeRadioButton = ( AppCompatRadioButton ) view.findViewById( R.id.break_2_start_and_end_time_and_end_time );

                DaoHelper daoHelper = DaoHelper.getInstance();
                Setting breakSetting = daoHelper.getSetting( "e9273e68-14f8-e311-8cf0-000c29a46b2e" );
                String breakOneType = breakSetting.getEffectiveValue();
                if ( breakOneType.equalsIgnoreCase( "1" ) ) {
                    offRadioButton.setChecked( true );
                } else if ( breakOneType.equalsIgnoreCase( "2" ) ) {
                    checkBoxRadioButton.setChecked( true );
                } else if ( breakOneType.equalsIgnoreCase( "3" ) ) {
                    startTimeRadioButton.setChecked( true );
                } else if ( breakOneType.equalsIgnoreCase( "4" ) ) {
                    startEndAndTimeTimeRadioButton.setChecked( true );
                }

            } else if ( serverKey.equalsIgnoreCase( "33cca979-14f8-e311-8cf0-000c29a46b2e" ) ) {
                // Break 3 follows the same steps and fills break3Name.
                AppCompatEditText breakNameEditText = ( AppCompatEditText ) view.findViewById( R.id.break_3_edit_text );
                breakNameEditText.setText( effectiveValue, TextView.BufferType.EDITABLE );
                break3Name = effectiveValue;
                AppCompatRadioButton offRadioButton = ( AppCompatRadioButton ) view.findViewById( R.id.break_3_off );
                AppCompatRadioButton checkBoxRadioButton = ( AppCompatRadioButton ) view.findViewById( R.id.break_3_check_box );
                AppCompatRadioButton startTimeRadioButton = ( AppCompatRadioButton ) view.findViewById( R.id.break_3_start_time );
                AppCompatRadioButton startEndAndTimeTimeRadioButton = ( AppCompatRadioButton ) view.findViewById( R.id.break_3_start_and_end_time_and_end_time );

                DaoHelper daoHelper = DaoHelper.getInstance();
                Setting breakSetting = daoHelper.getSetting( "73874196-14f8-e311-8cf0-000c29a46b2e" );
                String breakOneType = breakSetting.getEffectiveValue();
                if ( breakOneType.equalsIgnoreCase( "1" ) ) {
                    offRadioButton.setChecked( true );
                } else if ( breakOneType.equalsIgnoreCase( "2" ) ) {
                    checkBoxRadioButton.setChecked( true );
                } else if ( breakOneType.equalsIgnoreCase( "3" ) ) {
                    startTimeRadioButton.setChecked( true );
                } else if ( breakOneType.equalsIgnoreCase( "4" ) ) {
                    startEndAndTimeTimeRadioButton.setChecked( true );
                }
            } else if ( serverKey.equalsIgnoreCase( "b9b840aa-14f8-e311-8cf0-000c29a46b2e" ) ) {
                // Break 4 follows the same steps and fills break4Name.
                AppCompatEditText breakNameEditText = ( AppCompatEditText ) view.findViewById( R.id.break_4_edit_text );
                breakNameEditText.setText( effectiveValue, TextView.BufferType.EDITABLE );
                break4Name = effectiveValue;
                AppCompatRadioButton offRadioButton = ( AppCompatRadioButton ) view.findViewById( R.id.break_4_off );
                AppCompatRadioButton checkBoxRadioButton = ( AppCompatRadioButton ) view.findViewById( R.id.break_4_check_box );
                AppCompatRadioButton startTimeRadioButton = ( AppCompatRadioButton ) view.findViewById( R.id.break_4_start_time );
                AppCompatRadioButton startEndAndTimeTimeRadioButton = ( AppCompatRadioButton ) view.findViewById( R.id.break_4_start_and_end_time_and_end_time );

                DaoHelper daoHelper = DaoHelper.getInstance();
                Setting breakSetting = daoHelper.getSetting( "a12becca-14f8-e311-8cf0-000c29a46b2e" );
                String breakOneType = breakSetting.getEffectiveValue();
                if ( breakOneType.equalsIgnoreCase( "1" ) ) {
                    offRadioButton.setChecked( true );
                } else if ( breakOneType.equalsIgnoreCase( "2" ) ) {
                    checkBoxRadioButton.setChecked( true );
                } else if ( breakOneType.equalsIgnoreCase( "3" ) ) {
                    startTimeRadioButton.setChecked( true );
                } else if ( breakOneType.equalsIgnoreCase( "4" ) ) {
                    startEndAndTimeTimeRadioButton.setChecked( true );
                }

            } else if ( serverKey.equalsIgnoreCase( "39e323e3-14f8-e311-8cf0-000c29a46b2e" ) ) {
                // Break 5 follows the same steps and fills break5Name.
                AppCompatEditText breakNameEditText = ( AppCompatEditText ) view.findViewById( R.id.break_5_edit_text );
                breakNameEditText.setText( effectiveValue, TextView.BufferType.EDITABLE );
                break5Name = effectiveValue;
                AppCompatRadioButton offRadioButton = ( AppCompatRadioButton ) view.findViewById( R.id.break_5_off );
                AppCompatRadioButton checkBoxRadioButton = ( AppCompatRadioButton ) view.findViewById( R.id.break_5_check_box );
                AppCompatRadioButton startTimeRadioButton = ( AppCompatRadioButton ) view.findViewById( R.id.break_5_start_time );
                AppCompatRadioButton startEndAndTimeTimeRadioButton = ( AppCompatRadioButton ) view.findViewById( R.id.break_5_start_and_end_time_and_end_time );

                DaoHelper daoHelper = DaoHelper.getInstance();
                Setting breakSetting = daoHelper.getSetting( "43ef3af8-14f8-e311-8cf0-000c29a46b2e" );
                String breakOneType = breakSetting.getEffectiveValue();
                if ( breakOneType.equalsIgnoreCase( "1" ) ) {
                    offRadioButton.setChecked( true );
                } else if ( breakOneType.equalsIgnoreCase( "2" ) ) {
                    checkBoxRadioButton.setChecked( true );
                } else if ( breakOneType.equalsIgnoreCase( "3" ) ) {
                    startTimeRadioButton.setChecked( true );
                } else if ( breakOneType.equalsIgnoreCase( "4" ) ) {
                    startEndAndTimeTimeRadioButton.setChecked( true );
                }
            } else if ( serverKey.equalsIgnoreCase( "807c7006-f2ba-4c46-bad4-a35600e2508e" ) ) {
                AppCompatRadioButton offRadioButton = ( AppCompatRadioButton ) view.findViewById( R.id.multi_day_shift_off );
                AppCompatRadioButton onRadioButton = ( AppCompatRadioButton ) view.findViewById( R.id.multi_day_shift_on );

                // Unlike the start and end toggles, only an exact "0" or "1" checks a button; any
                // other value leaves the group with nothing checked.
                if ( effectiveValue.equalsIgnoreCase( "0" ) ) {
                    offRadioButton.setChecked( true );
                } else if ( effectiveValue.equalsIgnoreCase( "1" ) ) {
                    onRadioButton.setChecked( true );
                }
            } else if ( serverKey.equalsIgnoreCase( "d28f7f12-1dfd-4c1f-9a40-a76200b6810f" ) ) {
                AppCompatRadioButton noRoundingRadioButton = ( AppCompatRadioButton ) view.findViewById( R.id.round_punch_no_rounding );
                AppCompatRadioButton quarterRadioButton = ( AppCompatRadioButton ) view.findViewById( R.id.round_punch_quarter_hour );
                AppCompatRadioButton halfHourRadioButton = ( AppCompatRadioButton ) view.findViewById( R.id.round_punch_half_hour );
                AppCompatRadioButton fullHourRadioButton = ( AppCompatRadioButton ) view.findViewById( R.id.round_punch_full_hour );

                DaoHelper daoHelper = DaoHelper.getInstance();
                // The round-punch row is fetched again through DaoHelper instead of using the row
                // already in hand from the loop.
                Setting roundPunch = daoHelper.getSetting( "d28f7f12-1dfd-4c1f-9a40-a76200b6810f" );
                String roundPunchType = roundPunch.getEffectiveValue();
                // A value containing the text "null" counts as no rounding, as does "0". Values
                // outside "0" to "3" leave nothing checked.
                if ( roundPunchType.equalsIgnoreCase( "0" ) || roundPunchType.contains( "null" ) ) {
                    noRoundingRadioButton.setChecked( true );
                } else if ( roundPunchType.equalsIgnoreCase( "1" ) ) {
                    quarterRadioButton.setChecked( true );
                } else if ( roundPunchType.equalsIgnoreCase( "2" ) ) {
                    halfHourRadioButton.setChecked( true );
                } else if ( roundPunchType.equalsIgnoreCase( "3" ) ) {
                    fullHourRadioButton.setChecked( true );
                }
            } else if ( serverKey.equalsIgnoreCase( "e4e72afc-c78a-456a-9c79-86a336b921c6" ) ) {
                AppCompatRadioButton offRadioButton = ( AppCompatRadioButton ) view.findViewById( R.id.attendance_location_off );
                AppCompatRadioButton onRadioButton = ( AppCompatRadioButton ) view.findViewById( R.id.attendance_location_on );

                // Location and photo use the strict "0"/"1" rule, the same as multi-day shift.
                if ( effectiveValue.equalsIgnoreCase( "0" ) ) {
                    offRadioButton.setChecked( true );
                } else if ( effectiveValue.equalsIgnoreCase( "1" ) ) {
                    onRadioButton.setChecked( true );
                }
            } else if ( serverKey.equalsIgnoreCase( "3f8ab2b5-eb59-4f19-9ba5-03ba2c1357cf" ) ) {
                AppCompatRadioButton offRadioButton = ( AppCompatRadioButton ) view.findViewById( R.id.attendance_photo_off );
                AppCompatRadioButton onRadioButton = ( AppCompatRadioButton ) view.findViewById( R.id.attendance_photo_on );

                if ( effectiveValue.equalsIgnoreCase( "0" ) ) {
                    offRadioButton.setChecked( true );
                } else if ( effectiveValue.equalsIgnoreCase( "1" ) ) {
                    onRadioButton.setChecked( true );
                }
            }
        }
    }

    /// check lock status of the setting.
    private void initSettingLockStatus( View view ) {
        AppPref.getInstance();
        // A setting counts as locked when either its locked flag or its global flag is set; both
        // cases look the same here and differ only in onLockClick's message.
        for ( int i = 0; i < settingList.size(); i++ ) {
            Setting setting = settingList.get( i );
            String serverKey = setting.getServerKey();
            boolean isGlobal = setting.getIsGlobal();
            boolean isLocked = setting.getIsLocked();


            if ( serverKey.equalsIgnoreCase( "75fde0c0-13f8-e311-8cf0-000c29a46b2e" ) ) {
                if ( isLocked || isGlobal ) {
                    AppCompatButton settingLockButton = ( AppCompatButton ) view.findViewById( R.id.attendance_start_time_setting_lock );
                    // Shows the lock button; settings that are neither locked nor global get no
                    // listener and never reach onLockClick.
                    settingLockButton.setVisibility( View.VISIBLE );
                    // The lock button's glyph is drawn with the typeface from RemotePayrollHelper,
                    // so the button's text depends on that font.
                    settingLockButton.setTypeface(RemotePayrollHelper.getInstance().getAwesomeFont());
                    // Clicks go to onClick, which maps this button id back to the same setting
                    // key.
                    settingLockButton.setOnClickListener( this );

                    AppCompatRadioButton OffRadioButton = ( AppCompatRadioButton ) view.findViewById( R.id.attendance_start_off );
                    // Disabling a radio button stops the user from checking it, so no change event
                    // can reach onCheckedChanged for a locked setting. The grey text color marks
                    // it as locked.
                    OffRadioButton.setEnabled( false );
                    OffRadioButton.setTextColor( getResources().getColor( R.color.light_gray ) );

                    AppCompatRadioButton OnRadioButton = ( AppCompatRadioButton ) view.findViewById( R.id.attendance_start_on );
                    OnRadioButton.setEnabled( false );
                    OnRadioButton.setTextColor( getResources().getColor( R.color.light_gray ) );

                }
            } else if ( serverKey.equalsIgnoreCase( "e5eb7fe1-13f8-e311-8cf0-000c29a46b2e" ) ) {
                if ( isLocked || isGlobal ) {
                    AppCompatButton settingLockButton = ( AppCompatButton ) view.findViewById( R.id.attendance_end_time_setting_lock );
                    settingLockButton.setVisibility( View.VISIBLE );
                    settingLockButton.setTypeface(RemotePayrollHelper.getInstance().getAwesomeFont());
                    settingLockButton.setOnClickListener( this );

                    AppCompatRadioButton OffRadioButton = ( AppCompatRadioButton ) view.findViewById( R.id.attendance_end_time_off );
                    OffRadioButton.setEnabled( false );
                    OffRadioButton.setTextColor( getResources().getColor( R.color.light_gray ) );

                    AppCompatRadioButton OnRadioButton = ( AppCompatRadioButton ) view.findViewById( R.id.attendance_end_time_on );
                    OnRadioButton.setEnabled( false );
                    OnRadioButton.setTextColor( getResources().getColor( R.color.light_gray ) );

                }
            } else if ( serverKey.equalsIgnoreCase( "1d932619-14f8-e311-8cf0-000c29a46b2e" ) ) {
                if ( isLocked || isGlobal ) {
                    AppCompatButton settingLockButton = ( AppCompatButton ) view.findViewById( R.id.break_1_name_lock );
                    settingLockButton.setVisibility( View.VISIBLE );
                    settingLockButton.setTypeface(RemotePayrollHelper.getInstance().getAwesomeFont());
                    settingLockButton.setOnClickListener( this );

                    AppCompatEditText breakNameEditText = ( AppCompatEditText ) view.findViewById( R.id.break_1_edit_text );
                    // A locked name field is made unfocusable, so it can never lose focus through
                    // an edit and onFocusChange never saves it.
                    breakNameEditText.setClickable( false );
                    breakNameEditText.setFocusable( false );
                }
            } else if ( serverKey.equalsIgnoreCase( "3b0fa337-14f8-e311-8cf0-000c29a46b2e" ) ) {
                if ( isLocked || isGlobal ) {
                    // Type locks are separate from name locks: a break's name can be editable
                    // while its type is locked, or the reverse.
                    AppCompatButton settingLockButton = ( AppCompatButton ) view.findViewById( R.id.break_1_type_lock );
                    settingLockButton.setVisibility( View.VISIBLE );
                    settingLockButton.setTypeface(RemotePayrollHelper.getInstance().getAwesomeFont());
                    settingLockButton.setOnClickListener( this );

                    AppCompatRadioButton OffRadioButton = ( AppCompatRadioButton ) view.findViewById( R.id.break_1_off );
                    OffRadioButton.setEnabled( false );
                    OffRadioButton.setTextColor( getResources().getColor( R.color.light_gray ) );

                    AppCompatRadioButton checkBoxRadioButton = ( AppCompatRadioButton ) view.findViewById( R.id.break_1_check_box );
                    checkBoxRadioButton.setEnabled( false );
                    checkBoxRadioButton.setTextColor( getResources().getColor( R.color.light_gray ) );

                    AppCompatRadioButton startTimeRadioButton = ( AppCompatRadioButton ) view.findViewById( R.id.break_1_start_time );
                    startTimeRadioButton.setEnabled( false );
                    startTimeRadioButton.setTextColor( getResources().getColor( R.color.light_gray ) );

                    AppCompatRadioButton startEndAndTimeTimeRadioButton = ( AppCompatRadioButton ) view.findViewById( R.id.break_1_start_and_end_time_and_end_time );
                    startEndAndTimeTimeRadioButton.setEnabled( false );
                    startEndAndTimeTimeRadioButton.setTextColor( getResources().getColor( R.color.light_gray ) );

                }
            } else if ( serverKey.equalsIgnoreCase( "21955c51-14f8-e311-8cf0-000c29a46b2e" ) ) {
                if ( isLocked || isGlobal ) {
                    // Break 2's name lock, with the same field treatment as break 1.
                    AppCompatButton settingLockButton = ( AppCompatButton ) view.findViewById( R.id.break_2_name_lock );
                    settingLockButton.setVisibility( View.VISIBLE );
                    settingLockButton.setTypeface(RemotePayrollHelper.getInstance().getAwesomeFont());
                    settingLockButton.setOnClickListener( this );

                    AppCompatEditText breakNameEditText = ( AppCompatEditText ) view.findViewById( R.id.break_2_edit_text );
                    breakNameEditText.setClickable( false );
                    breakNameEditText.setFocusable( false );
                }
            } else if ( serverKey.equalsIgnoreCase( "e9273e68-14f8-e311-8cf0-000c29a46b2e" ) ) {
                if ( isLocked || isGlobal ) {
                    // Break 2's type lock disables all four type buttons.
                    AppCompatButton settingLockButton = ( AppCompatButton ) view.findViewById( R.id.break_2_type_lock );
                    settingLockButton.setVisibility( View.VISIBLE );
                    settingLockButton.setTypeface(RemotePayrollHelper.getInstance().getAwesomeFont());
                    settingLockButton.setOnClickListener( this );

                    AppCompatRadioButton OffRadioButton = ( AppCompatRadioButton ) view.findViewById( R.id.break_2_off );
                    OffRadioButton.setEnabled( false );
                    OffRadioButton.setTextColor( getResources().getColor( R.color.light_gray ) );

                    AppCompatRadioButton checkBoxRadioButton = ( AppCompatRadioButton ) view.findViewById( R.id.break_2_check_box );
                    checkBoxRadioButton.setEnabled( false );
                    checkBoxRadioButton.setTextColor( getResources().getColor( R.color.light_gray ) );

                    AppCompatRadioButton startTimeRadioButton = ( AppCompatRadioButton ) view.findViewById( R.id.break_2_start_time );
                    startTimeRadioButton.setEnabled( false );
                    startTimeRadioButton.setTextColor( getResources().getColor( R.color.light_gray ) );

                    AppCompatRadioButton startEndAndTimeTimeRadioButton = ( AppCompatRadioButton ) view.findViewById( R.id.break_2_start_and_end_time_and_end_time );
                    startEndAndTimeTimeRadioButton.setEnabled( false );
                    startEndAndTimeTimeRadioButton.setTextColor( getResources().getColor( R.color.light_gray ) );
                }
            } else if ( serverKey.equalsIgnoreCase( "33cca979-14f8-e311-8cf0-000c29a46b2e" ) ) {
                if ( isLocked || isGlobal ) {
                    // Break 3's name lock makes its field unfocusable.
                    AppCompatButton settingLockButton = ( AppCompatButton ) view.findViewById( R.id.break_3_name_lock );
                    settingLockButton.setVisibility( View.VISIBLE );
                    settingLockButton.setTypeface(RemotePayrollHelper.getInstance().getAwesomeFont());
                    settingLockButton.setOnClickListener( this );

                    AppCompatEditText breakNameEditText = ( AppCompatEditText ) view.findViewById( R.id.break_3_edit_text );
                    breakNameEditText.setClickable( false );
                    breakNameEditText.setFocusable( false );

                }
            } else if ( serverKey.equalsIgnoreCase( "73874196-14f8-e311-8cf0-000c29a46b2e" ) ) {
                if ( isLocked || isGlobal ) {
                    // Break 3's type lock disables its four type buttons.
                    AppCompatButton settingLockButton = ( AppCompatButton ) view.findViewById( R.id.break_3_type_lock );
                    settingLockButton.setVisibility( View.VISIBLE );
                    settingLockButton.setTypeface(RemotePayrollHelper.getInstance().getAwesomeFont());
                    settingLockButton.setOnClickListener( this );

                    AppCompatRadioButton OffRadioButton = ( AppCompatRadioButton ) view.findViewById( R.id.break_3_off );
                    OffRadioButton.setEnabled( false );
                    OffRadioButton.setTextColor( getResources().getColor( R.color.light_gray ) );

                    AppCompatRadioButton checkBoxRadioButton = ( AppCompatRadioButton ) view.findViewById( R.id.break_3_check_box );
                    checkBoxRadioButton.setEnabled( false );
                    checkBoxRadioButton.setTextColor( getResources().getColor( R.color.light_gray ) );

                    AppCompatRadioButton startTimeRadioButton = ( AppCompatRadioButton ) view.findViewById( R.id.break_3_start_time );
                    startTimeRadioButton.setEnabled( false );
                    startTimeRadioButton.setTextColor( getResources().getColor( R.color.light_gray ) );

                    AppCompatRadioButton startEndAndTimeTimeRadioButton = ( AppCompatRadioButton ) view.findViewById( R.id.break_3_start_and_end_time_and_end_time );
                    startEndAndTimeTimeRadioButton.setEnabled( false );
                    startEndAndTimeTimeRadioButton.setTextColor( getResources().getColor( R.color.light_gray ) );
                }
            } else if ( serverKey.equalsIgnoreCase( "b9b840aa-14f8-e311-8cf0-000c29a46b2e" ) ) {
                if ( isLocked || isGlobal ) {
                    // Break 4's name lock makes its field unfocusable.
                    AppCompatButton settingLockButton = ( AppCompatButton ) view.findViewById( R.id.break_4_name_lock );
                    settingLockButton.setVisibility( View.VISIBLE );
                    settingLockButton.setTypeface(RemotePayrollHelper.getInstance().getAwesomeFont());
                    settingLockButton.setOnClickListener( this );

                    AppCompatEditText breakNameEditText = ( AppCompatEditText ) view.findViewById( R.id.break_4_edit_text );
                    breakNameEditText.setClickable( false );
                    breakNameEditText.setFocusable( false );

                }
            } else if ( serverKey.equalsIgnoreCase( "a12becca-14f8-e311-8cf0-000c29a46b2e" ) ) {
                if ( isLocked || isGlobal ) {
                    // Break 4's type lock disables its four type buttons.
                    AppCompatButton settingLockButton = ( AppCompatButton ) view.findViewById( R.id.break_4_type_lock );
                    settingLockButton.setVisibility( View.VISIBLE );
                    settingLockButton.setTypeface(RemotePayrollHelper.getInstance().getAwesomeFont());
                    settingLockButton.setOnClickListener( this );

                    AppCompatRadioButton OffRadioButton = ( AppCompatRadioButton ) view.findViewById( R.id.break_4_off );
                    OffRadioButton.setEnabled( false );
                    OffRadioButton.setTextColor( getResources().getColor( R.color.light_gray ) );

                    AppCompatRadioButton checkBoxRadioButton = ( AppCompatRadioButton ) view.findViewById( R.id.break_4_check_box );
                    checkBoxRadioButton.setEnabled( false );
                    checkBoxRadioButton.setTextColor( getResources().getColor( R.color.light_gray ) );

                    AppCompatRadioButton startTimeRadioButton = ( AppCompatRadioButton ) view.findViewById( R.id.break_4_start_time );
                    startTimeRadioButton.setEnabled( false );
                    startTimeRadioButton.setTextColor( getResources().getColor( R.color.light_gray ) );

                    AppCompatRadioButton startEndAndTimeTimeRadioButton = ( AppCompatRadioButton ) view.findViewById( R.id.break_4_start_and_end_time_and_end_time );
                    startEndAndTimeTimeRadioButton.setEnabled( false );
                    startEndAndTimeTimeRadioButton.setTextColor( getResources().getColor( R.color.light_gray ) );
                }
            } else if ( serverKey.equalsIgnoreCase( "39e323e3-14f8-e311-8cf0-000c29a46b2e" ) ) {
                if ( isLocked || isGlobal ) {
                    // Break 5's name lock makes its field unfocusable.
                    AppCompatButton settingLockButton = ( AppCompatButton ) view.findViewById( R.id.break_5_name_lock );
                    settingLockButton.setVisibility( View.VISIBLE );
                    settingLockButton.setTypeface(RemotePayrollHelper.getInstance().getAwesomeFont());
                    settingLockButton.setOnClickListener( this );

                    AppCompatEditText breakNameEditText = ( AppCompatEditText ) view.findViewById( R.id.break_5_edit_text );
                    breakNameEditText.setClickable( false );
                    breakNameEditText.setFocusable( false );
                }
            } else if ( serverKey.equalsIgnoreCase( "43ef3af8-14f8-e311-8cf0-000c29a46b2e" ) ) {
                if ( isLocked || isGlobal ) {
                    // Break 5's type lock disables its four type buttons.
                    AppCompatButton settingLockButton = ( AppCompatButton ) view.findViewById( R.id.break_5_type_lock );
                    settingLockButton.setVisibility( View.VISIBLE );
                    settingLockButton.setTypeface(RemotePayrollHelper.getInstance().getAwesomeFont());
                    settingLockButton.setOnClickListener( this );

                    AppCompatRadioButton OffRadioButton = ( AppCompatRadioButton ) view.findViewById( R.id.break_5_off );
                    OffRadioButton.setEnabled( false );
                    OffRadioButton.setTextColor( getResources().getColor( R.color.light_gray ) );

                    AppCompatRadioButton checkBoxRadioButton = ( AppCompatRadioButton ) view.findViewById( R.id.break_5_check_box );
                    checkBoxRadioButton.setEnabled( false );
                    checkBoxRadioButton.setTextColor( getResources().getColor( R.color.light_gray ) );

                    AppCompatRadioButton startTimeRadioButton = ( AppCompatRadioButton ) view.findViewById( R.id.break_5_start_time );
                    startTimeRadioButton.setEnabled( false );
                    startTimeRadioButton.setTextColor( getResources().getColor( R.color.light_gray ) );

                    AppCompatRadioButton startEndAndTimeTimeRadioButton = ( AppCompatRadioButton ) view.findViewById( R.id.break_5_start_and_end_time_and_end_time );
                    startEndAndTimeTimeRadioButton.setEnabled( false );
                    startEndAndTimeTimeRadioButton.setTextColor( getResources().getColor( R.color.light_gray ) );
                }
            } else if ( serverKey.equalsIgnoreCase( "807c7006-f2ba-4c46-bad4-a35600e2508e" ) ) {
                if ( isLocked || isGlobal ) {
                    // Multi-day shift locks both its on and off buttons.
                    AppCompatButton settingLockButton = ( AppCompatButton ) view.findViewById( R.id.multi_day_shift_setting_lock );
                    settingLockButton.setVisibility( View.VISIBLE );
                    settingLockButton.setTypeface(RemotePayrollHelper.getInstance().getAwesomeFont());
                    settingLockButton.setOnClickListener( this );

                    AppCompatRadioButton offRadioButton = ( AppCompatRadioButton ) view.findViewById( R.id.multi_day_shift_off );
                    offRadioButton.setEnabled( false );
                    offRadioButton.setTextColor( getResources().getColor( R.color.light_gray ) );

                    AppCompatRadioButton onRadioButton = ( AppCompatRadioButton ) view.findViewById( R.id.multi_day_shift_on );
                    onRadioButton.setEnabled( false );
                    onRadioButton.setTextColor( getResources().getColor( R.color.light_gray ) );
                }
            } else if ( serverKey.equalsIgnoreCase( "d28f7f12-1dfd-4c1f-9a40-a76200b6810f" ) ) {
                if ( isLocked || isGlobal ) {
                    // Punch rounding locks all four of its rounding options.
                    AppCompatButton settingLockButton = ( AppCompatButton ) view.findViewById( R.id.round_punch_lock );
                    settingLockButton.setVisibility( View.VISIBLE );
                    settingLockButton.setTypeface(RemotePayrollHelper.getInstance().getAwesomeFont());
                    settingLockButton.setOnClickListener( this );

                    AppCompatRadioButton noRoundingRadioButton = ( AppCompatRadioButton ) view.findViewById( R.id.round_punch_no_rounding );
                    noRoundingRadioButton.setEnabled( false );
                    noRoundingRadioButton.setTextColor( getResources().getColor( R.color.light_gray ) );

                    AppCompatRadioButton quarterRadioButton = ( AppCompatRadioButton ) view.findViewById( R.id.round_punch_quarter_hour );
                    quarterRadioButton.setEnabled( false );
                    quarterRadioButton.setTextColor( getResources().getColor( R.color.light_gray ) );

                    AppCompatRadioButton halfHourRadioButton = ( AppCompatRadioButton ) view.findViewById( R.id.round_punch_half_hour );
                    halfHourRadioButton.setEnabled( false );
                    halfHourRadioButton.setTextColor( getResources().getColor( R.color.light_gray ) );

                    AppCompatRadioButton fullHourRadioButton = ( AppCompatRadioButton ) view.findViewById( R.id.round_punch_full_hour );
                    fullHourRadioButton.setEnabled( false );
                    fullHourRadioButton.setTextColor( getResources().getColor( R.color.light_gray ) );
                }
            } else if ( serverKey.equalsIgnoreCase( "e4e72afc-c78a-456a-9c79-86a336b921c6" ) ) {
                if ( isLocked || isGlobal ) {
                    // The location lock disables both buttons, so RemotePayrollHelper's GPS flag
                    // cannot be changed from this screen.
                    AppCompatButton settingLockButton = ( AppCompatButton ) view.findViewById( R.id.attendance_location_setting_lock );
                    settingLockButton.setVisibility( View.VISIBLE );
                    settingLockButton.setTypeface(RemotePayrollHelper.getInstance().getAwesomeFont());
                    settingLockButton.setOnClickListener( this );

                    AppCompatRadioButton offRadioButton = ( AppCompatRadioButton ) view.findViewById( R.id.attendance_location_off );
                    offRadioButton.setEnabled( false );
                    offRadioButton.setTextColor( getResources().getColor( R.color.light_gray ) );

                    AppCompatRadioButton onRadioButton = ( AppCompatRadioButton ) view.findViewById( R.id.attendance_location_on );
                    onRadioButton.setEnabled( false );
                    onRadioButton.setTextColor( getResources().getColor( R.color.light_gray ) );
                }
            } else if ( serverKey.equalsIgnoreCase( "3f8ab2b5-eb59-4f19-9ba5-03ba2c1357cf" ) ) {
                if ( isLocked || isGlobal ) {
                    // The photo lock disables both buttons, so the photo capture flag cannot be
                    // changed from this screen.
                    AppCompatButton settingLockButton = ( AppCompatButton ) view.findViewById( R.id.attendance_photo_setting_lock );
                    settingLockButton.setVisibility( View.VISIBLE );
                    settingLockButton.setTypeface(RemotePayrollHelper.getInstance().getAwesomeFont());
                    settingLockButton.setOnClickListener( this );

                    AppCompatRadioButton offRadioButton = ( AppCompatRadioButton ) view.findViewById( R.id.attendance_photo_off );
                    offRadioButton.setEnabled( false );
                    offRadioButton.setTextColor( getResources().getColor( R.color.light_gray ) );

                    AppCompatRadioButton onRadioButton = ( AppCompatRadioButton ) view.findViewById( R.id.attendance_photo_on );
                    onRadioButton.setEnabled( false );
                    onRadioButton.setTextColor( getResources().getColor( R.color.light_gray ) );
                }
            }
        }
    }

    /**
     * Registers this fragment as listener for the eleven radio groups and the five break-name
     * fields. It runs last in initView, so the values set during setup fire no handlers; a missing
     * view throws before the later listeners are attached.
     */
    private void findViewByIdAndSetOnCheckedChangeListener( View view ) {
        RadioGroup attendanceStartOnOrOff = ( RadioGroup ) view.findViewById( R.id.attendance_start_segmented_control );
        RadioGroup attendanceEndOnOrOff = ( RadioGroup ) view.findViewById( R.id.attendance_end_time_segmented_control );
        RadioGroup breakOneOnOrOff = ( RadioGroup ) view.findViewById( R.id.break_1_segmented_control );
        RadioGroup breakTwoOnOrOff = ( RadioGroup ) view.findViewById( R.id.break_2_segmented_control );
        RadioGroup breakThreeOnOrOff = ( RadioGroup ) view.findViewById( R.id.break_3_segmented_control );
        RadioGroup breakFourOnOrOff = ( RadioGroup ) view.findViewById( R.id.break_4_segmented_control );
        RadioGroup breakFiveOnOrOff = ( RadioGroup ) view.findViewById( R.id.break_5_segmented_control );
        RadioGroup multiDayShiftOnOrOff = ( RadioGroup ) view.findViewById( R.id.multi_day_shift_segmented_control );
        RadioGroup roundPunch = ( RadioGroup ) view.findViewById( R.id.round_punch_segmented_control );
        RadioGroup attendanceLocationOnOrOff = ( RadioGroup ) view.findViewById( R.id.attendance_location_segmented_control );
        RadioGroup attendancePhotoOnOrOff = ( RadioGroup ) view.findViewById( R.id.attendance_photo_segmented_control );

        // Every group shares one handler, onCheckedChanged, which tells them apart by group id; a
        // new group needs a matching case there.
        attendanceStartOnOrOff.setOnCheckedChangeListener( this );
        attendanceEndOnOrOff.setOnCheckedChangeListener( this );
        breakOneOnOrOff.setOnCheckedChangeListener( this );
        breakTwoOnOrOff.setOnCheckedChangeListener( this );
        breakThreeOnOrOff.setOnCheckedChangeListener( this );
        breakFourOnOrOff.setOnCheckedChangeListener( this );
        breakFiveOnOrOff.setOnCheckedChangeListener( this );
        multiDayShiftOnOrOff.setOnCheckedChangeListener( this );
        roundPunch.setOnCheckedChangeListener( this );
        attendanceLocationOnOrOff.setOnCheckedChangeListener( this );
        attendancePhotoOnOrOff.setOnCheckedChangeListener( this );

        AppCompatEditText breakNameEditText1 = ( AppCompatEditText ) view.findViewById( R.id.break_1_edit_text );
        AppCompatEditText breakNameEditText2 = ( AppCompatEditText ) view.findViewById( R.id.break_2_edit_text );
        AppCompatEditText breakNameEditText3 = ( AppCompatEditText ) view.findViewById( R.id.break_3_edit_text );
        AppCompatEditText breakNameEditText4 = ( AppCompatEditText ) view.findViewById( R.id.break_4_edit_text );
        AppCompatEditText breakNameEditText5 = ( AppCompatEditText ) view.findViewById( R.id.break_5_edit_text );

        // Focus changes on these five fields reach onFocusChange, which saves and sends the name
        // when focus is lost.
        breakNameEditText1.setOnFocusChangeListener( this );
        breakNameEditText2.setOnFocusChangeListener( this );
        breakNameEditText3.setOnFocusChangeListener( this );
        breakNameEditText4.setOnFocusChangeListener( this );
        breakNameEditText5.setOnFocusChangeListener( this );
    }

    /**
     * The break names as loaded by initSettingsCurrentStatus. onFocusChange compares each field's
     * text with its value to decide whether to save. Nothing here updates them after a save.
     */
    private String break1Name;
    private String break2Name;
    private String break3Name;
    private String break4Name;
    private String break5Name;
}
