package com.telbeFen.Attendance;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;

import com.global.synchronization.WebServiceRequest;
import com.global.utility.DateConversion;
import com.global.utility.LogUtility;
import com.global.utility.Utility;
import com.telbeFen.AppConstants;
import com.telbeFen.AppPref;
import com.telbeFen.Database.Attendance;
import com.telbeFen.Database.AttendanceBreak;
import com.telbeFen.Database.AttendanceDao;
import com.telbeFen.Database.DaoHelper;
import com.telbeFen.Database.Employee;
import com.telbeFen.Database.Setting;
import com.telbeFen.Generic.DateTimePickerFragment;
import com.telbeFen.Helper.AttendanceSettingValuesHelper;
import com.telbeFen.Helper.RemotePayrollHelper;
import com.telbeFen.R;
import com.telbeFen.SyncHelper.BackgroundSyncManager;
import com.telbeFen.WebAPI.AddAttendanceManual;
import com.telbeFen.WebAPI.UpdateSettings;
import com.telbeFen.Widgets.BaseActivity;
import com.telbeFen.Widgets.BaseFragment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Acts as click, checked-change and result listener for its own views and for the picker and
 * employee-list fragments it opens; requestInProgress blocks clicks while an upload is pending.
 */
public class SettingFragment extends BaseFragment {

    public static final String CLASS_TAG = "SettingFragment";
    /**
     * Format of every time tag held in the fields and view tags. hh with a gives 12-hour text, so
     * a 21:30 pick is stored as "<date> - 09:30 PM". Comparing a tag against defaultTag with
     * equalsIgnoreCase tells a set time from an unset one.
     */
    public static final String TAG_TIME_FORMAT = "yyyy-MM-dd - hh:mm a";
    /**
     * Label format when multi-day mode is off: only the clock time is shown, because every
     * selected date gets the same time.
     */
    public static final String SINGLE_DAY_SHIFT_TIME_FORMAT = "hh:mm a";
    /**
     * Fallback label format for multi-day mode. onCreate replaces multiDayShiftTimeFormat with the
     * helper's system date pattern followed by ", hh:mm a".
     */
    public static final String MULTI_DAY_SHIFT_TIME_FORMAT = "MMM dd, hh:mm a";

    /**
     * Set when an AddAttendanceManual request is queued. It is cleared when onSuccess brings the
     * counter to 0 or when onFailure runs. onClick ignores every tap while it is set.
     */
    private boolean requestInProgress;
    /**
     * Number of queued AddAttendanceManual requests still waiting for a reply. onSuccess
     * decrements it and ends the batch only at 0.
     */
    private int addAttendanceRequestCount;
    /**
     * Read once in onCreate. When it is set, labels show a date as well as the time, the pickers
     * receive the flag, and getBreakTime keeps each tag's offset in days from the shift start.
     */
    private boolean isMultiDayOn;

    private AppCompatTextView shiftStartTimeTextView;
    private AppCompatTextView shiftEndTimeTextView;
    /**
     * Date values, taken from the week-strip layout tags, that Apply writes attendance for. They
     * are added and removed by taps and added by restoreUserSelection.
     */
    private List<Long> selectedDateList;
    /**
     * The shift start and end tags hold a TAG_TIME_FORMAT string, or defaultTag when unset. They
     * mirror the two views' tags so the values outlive view rebuilds.
     */
    private String shiftStartTimeTag;
    private String shiftEndTimeTag;
    /**
     * Employees chosen in EmployeeListFragment. initAddAttendanceRequest replaces the list on each
     * apply, and it is cleared when a batch is reported done.
     */
    private List<Employee> selectedEmployeeList;
    /**
     * Today's date followed by " - ", set in onCreate. Putting it in front of a stored "hh:mm a"
     * favourite turns that favourite into a full TAG_TIME_FORMAT tag dated today.
     */
    private String tagPrefix;
    /**
     * The string that marks an unset time in both labels and tags. Every set-or-unset test
     * compares against it.
     */
    private String defaultTag;
    /**
     * Prefixes written before break start and end labels on tablets only, both when a pick is set
     * and when a value is restored.
     */
    private String tabletStartPrefix;
    private String tabletEndPrefix;
    /**
     * In each break row, the label's text becomes the saved break name, the start and end views
     * carry tags, and the toggle serves type "2" breaks.
     */
    private AppCompatTextView labelBreak1TextView;
    private AppCompatTextView break1StartTimeTextView;
    private AppCompatTextView break1EndTimeTextView;
    private ToggleButton break1ToggleButton;
    /**
     * Toggle state for each break. onCheckedChanged keeps it in step, Remember Settings saves it
     * as the type "2" favourite, and restoreUserSelection puts it back on the toggles.
     */
    private boolean isBreak1Selected;

    private AppCompatTextView labelBreak2TextView;
    private AppCompatTextView break2StartTimeTextView;
    private AppCompatTextView break2EndTimeTextView;
    private ToggleButton break2ToggleButton;
    private boolean isBreak2Selected;

    private AppCompatTextView labelBreak3TextView;
    private AppCompatTextView break3StartTimeTextView;
    private AppCompatTextView break3EndTimeTextView;
    private ToggleButton break3ToggleButton;
    private boolean isBreak3Selected;

    private AppCompatTextView labelBreak4TextView;
    private AppCompatTextView break4StartTimeTextView;
    private AppCompatTextView break4EndTimeTextView;
    private ToggleButton break4ToggleButton;
    private boolean isBreak4Selected;

    private AppCompatTextView labelBreak5TextView;
    private AppCompatTextView break5StartTimeTextView;
    private AppCompatTextView break5EndTimeTextView;
    private ToggleButton break5ToggleButton;
    private boolean isBreak5Selected;

    /**
     * Start and end tags for each break, in the same format and with the same defaultTag rule as
     * the shift tags. After a pick, each is read back from its view, so a refused pick leaves it
     * unchanged.
     */
    private String break1StartTimeTag;
    private String break1EndTimeTag;
    private String break2StartTimeTag;
    private String break2EndTimeTag;
    private String break3StartTimeTag;
    private String break3EndTimeTag;
    private String break4StartTimeTag;
    private String break4EndTimeTag;
    private String break5StartTimeTag;
    private String break5EndTimeTag;
    /**
     * Resource ids of the seven day layouts in display order. Each id is also the key under which
     * its layout stores that day's date value.
     */
    private List<Integer> weekDayLayoutList;
    /**
     * False until the first initView finishes. After that, a rebuilt view keeps the field values
     * instead of resetting them and reloading favourites.
     */
    private boolean isAlreadyInitialize;
    /**
     * Set from the employee-list result. Either flag makes restoreUserSelection re-highlight the
     * saved days even when settings were never remembered.
     */
    private boolean isEmployeeSelectionDone;
    private boolean isEmployeeSelectionCancel;
    private String multiDayShiftTimeFormat = MULTI_DAY_SHIFT_TIME_FORMAT;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        selectedDateList = new ArrayList<>();
        selectedEmployeeList = new ArrayList<>();
        weekDayLayoutList = new ArrayList<>();
        // Example: the prefix becomes "<today> - ", so a favourite stored as "13:30" later becomes
        // the tag "<today> - 01:30 PM".
        tagPrefix = DateConversion.getCurrentDate("yyyy-MM-dd");
        tagPrefix = tagPrefix.concat(" - ");
        defaultTag = getString(R.string.label_format);
        tabletStartPrefix = getString(R.string.label_start);
        tabletEndPrefix = getString(R.string.label_end);
        // The ", hh:mm a" suffix adds the 12-hour time to the helper's date pattern; the result is
        // used for labels whenever multi-day mode is on.
        multiDayShiftTimeFormat = RemotePayrollHelper.getInstance().getSystemDateFormat(true, true, false, true, ", hh:mm a");
        // Multi-day mode is fixed for the life of the fragment; the pickers, labels and
        // getBreakTime all read this one value.
        isMultiDayOn = DaoHelper.getInstance().getBooleanValue("807c7006-f2ba-4c46-bad4-a35600e2508e");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates through the base fragment and then binds the views. initGoogleClient runs only
        // when the helper reports that photo capture is not allowed.
        View view = super.onCreateView(inflater, R.layout.fragment_batch_attendance_settings, container, false);
        initView(view);
        if(!RemotePayrollHelper.getInstance().isAllowPhotoCapture()){
            initGoogleClient();
        }
        return view;
    }

    @Override
    public void initView(View view) {
        // When this setting's effective value is "1", the favourite markers and the Remember
        // Settings button are shown; any other value, or a missing row, hides the button.
        Setting fieldDisplaySettings = DaoHelper.getInstance().getSetting("56fbfd20-209e-4c42-983f-a80300b4ba61");
        if (fieldDisplaySettings != null && fieldDisplaySettings.getEffectiveValue().equalsIgnoreCase("1")) {
            // Each marker is drawn in the helper's icon font. loadFavouriteSettings and the save
            // paths later switch each one between visible and invisible.
            AppCompatTextView shiftStartTimeFavouriteTextView = (AppCompatTextView) view.findViewById(R.id.shift_start_time_favourite);
            shiftStartTimeFavouriteTextView.setVisibility(View.VISIBLE);
            shiftStartTimeFavouriteTextView.setTypeface(RemotePayrollHelper.getInstance().getAwesomeFont());

            AppCompatTextView shiftEndTimeFavouriteTextView = (AppCompatTextView) view.findViewById(R.id.shift_end_time_favourite);
            shiftEndTimeFavouriteTextView.setVisibility(View.VISIBLE);
            shiftEndTimeFavouriteTextView.setTypeface(RemotePayrollHelper.getInstance().getAwesomeFont());

            AppCompatTextView break1FavouriteTextView = (AppCompatTextView) view.findViewById(R.id.break_1_favourite);
            break1FavouriteTextView.setVisibility(View.VISIBLE);
            break1FavouriteTextView.setTypeface(RemotePayrollHelper.getInstance().getAwesomeFont());

            AppCompatTextView break2FavouriteTextView = (AppCompatTextView) view.findViewById(R.id.break_2_favourite);
            break2FavouriteTextView.setVisibility(View.VISIBLE);
            break2FavouriteTextView.setTypeface(RemotePayrollHelper.getInstance().getAwesomeFont());

            AppCompatTextView break3FavouriteTextView = (AppCompatTextView) view.findViewById(R.id.break_3_favourite);
            break3FavouriteTextView.setVisibility(View.VISIBLE);
            break3FavouriteTextView.setTypeface(RemotePayrollHelper.getInstance().getAwesomeFont());

            AppCompatTextView break4FavouriteTextView = (AppCompatTextView) view.findViewById(R.id.break_4_favourite);
            break4FavouriteTextView.setVisibility(View.VISIBLE);
            break4FavouriteTextView.setTypeface(RemotePayrollHelper.getInstance().getAwesomeFont());

            AppCompatTextView break5FavouriteTextView = (AppCompatTextView) view.findViewById(R.id.break_5_favourite);
            break5FavouriteTextView.setVisibility(View.VISIBLE);
            break5FavouriteTextView.setTypeface(RemotePayrollHelper.getInstance().getAwesomeFont());
        }

        // Defaults are set only on the first pass. Later passes keep whatever times were picked,
        // so that restoreUserSelection can reapply them.
        if (!isAlreadyInitialize) {
            String defaultTag = getString(R.string.label_format);
            shiftStartTimeTag = defaultTag;
            shiftEndTimeTag = defaultTag;
            break1StartTimeTag = defaultTag;
            break2StartTimeTag = defaultTag;
            break3StartTimeTag = defaultTag;
            break4StartTimeTag = defaultTag;
            break5StartTimeTag = defaultTag;
            break1EndTimeTag = defaultTag;
            break2EndTimeTag = defaultTag;
            break3EndTimeTag = defaultTag;
            break4EndTimeTag = defaultTag;
            break5EndTimeTag = defaultTag;
            isBreak1Selected = false;
            isBreak2Selected = false;
            isBreak3Selected = false;
            isBreak4Selected = false;
            isBreak5Selected = false;
        }

        // Every time view sends taps to onClick, which opens a picker keyed by the view's id.
        shiftStartTimeTextView = (AppCompatTextView) view.findViewById(R.id.shift_start_time);
        shiftStartTimeTextView.setOnClickListener(this);

        shiftEndTimeTextView = (AppCompatTextView) view.findViewById(R.id.shift_end_time);
        shiftEndTimeTextView.setOnClickListener(this);

        labelBreak1TextView = (AppCompatTextView) view.findViewById(R.id.break_1_label);
        break1StartTimeTextView = (AppCompatTextView) view.findViewById(R.id.break1_start_time);
        break1StartTimeTextView.setOnClickListener(this);

        break1EndTimeTextView = (AppCompatTextView) view.findViewById(R.id.break_1_end_time);
        break1EndTimeTextView.setOnClickListener(this);

        labelBreak2TextView = (AppCompatTextView) view.findViewById(R.id.break_2_label);
        break2StartTimeTextView = (AppCompatTextView) view.findViewById(R.id.break2_start_time);
        break2StartTimeTextView.setOnClickListener(this);

        break2EndTimeTextView = (AppCompatTextView) view.findViewById(R.id.break_2_end_time);
        break2EndTimeTextView.setOnClickListener(this);

        labelBreak3TextView = (AppCompatTextView) view.findViewById(R.id.break_3_label);
        break3StartTimeTextView = (AppCompatTextView) view.findViewById(R.id.break3_start_time);
        break3StartTimeTextView.setOnClickListener(this);

        break3EndTimeTextView = (AppCompatTextView) view.findViewById(R.id.break_3_end_time);
        break3EndTimeTextView.setOnClickListener(this);

        labelBreak4TextView = (AppCompatTextView) view.findViewById(R.id.break_4_label);
        break4StartTimeTextView = (AppCompatTextView) view.findViewById(R.id.break4_start_time);
        break4StartTimeTextView.setOnClickListener(this);

        break4EndTimeTextView = (AppCompatTextView) view.findViewById(R.id.break_4_end_time);
        break4EndTimeTextView.setOnClickListener(this);

        labelBreak5TextView = (AppCompatTextView) view.findViewById(R.id.break_5_label);
        break5StartTimeTextView = (AppCompatTextView) view.findViewById(R.id.break5_start_time);
        break5StartTimeTextView.setOnClickListener(this);

        break5EndTimeTextView = (AppCompatTextView) view.findViewById(R.id.break_5_end_time);
        break5EndTimeTextView.setOnClickListener(this);

        // Toggles report to onCheckedChanged, which keeps the isBreak…Selected fields in step with
        // them.
        break1ToggleButton = (ToggleButton) view.findViewById(R.id.break_1_toggle_button);
        break1ToggleButton.setOnCheckedChangeListener(this);

        break2ToggleButton = (ToggleButton) view.findViewById(R.id.break_2_toggle_button);
        break2ToggleButton.setOnCheckedChangeListener(this);

        break3ToggleButton = (ToggleButton) view.findViewById(R.id.break_3_toggle_button);
        break3ToggleButton.setOnCheckedChangeListener(this);

        break4ToggleButton = (ToggleButton) view.findViewById(R.id.break_4_toggle_button);
        break4ToggleButton.setOnCheckedChangeListener(this);

        break5ToggleButton = (ToggleButton) view.findViewById(R.id.break_5_toggle_button);
        break5ToggleButton.setOnCheckedChangeListener(this);

        // Must come after the toggles and time views above are bound, because it changes their
        // visibility through these fields.
        showHideControlsBasedOnSetting(view);

        AppCompatButton applyToSelectedUserButton = (AppCompatButton) view.findViewById(R.id.apply_to_selected_employees);
        applyToSelectedUserButton.setOnClickListener(this);
        LinearLayout rememberSettingLayout = (LinearLayout) view.findViewById(R.id.remember_settings_layout);
        // The remember layout uses the same check as the markers, against the setting row read at
        // the top of this method.
        if (fieldDisplaySettings != null && fieldDisplaySettings.getEffectiveValue().equalsIgnoreCase("1")) {
            rememberSettingLayout.setVisibility(View.VISIBLE);
            AppCompatButton rememberSettingButton = (AppCompatButton) view.findViewById(R.id.remember_settings);
            rememberSettingButton.setOnClickListener(this);
        } else {
            rememberSettingLayout.setVisibility(View.GONE);
        }
        // Rebuilds the day strip from the period start on every pass, so the day tags match the
        // current period.
        setWeekDays(view);

        // Favourites load only once and only after every field view is bound, so a rebuilt view
        // shows the user's picks rather than the stored favourites.
        if (!isAlreadyInitialize) {
            loadFavouriteSettings(view);
            isAlreadyInitialize=true;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Phones set the title and show the action bar here; tablets leave the bar unchanged.
        super.onActivityCreated(savedInstanceState);
        if (!BaseActivity.isTablet) {
            setActionBarTitle(getString(R.string.label_batch_attendance));
            showActionBar();
        }
    }

    @Override
    public void onStart() {
        // restoreUserSelection needs the views built in onCreateView and the day tags set by
        // setWeekDays, and both exist before onStart runs.
        super.onStart();
        BackgroundSyncManager.getInstance().registerReceiver(this);
        restoreUserSelection();
    }

    @Override
    public void onResume() {
        // Shows the picture-required dialog on every resume while the helper reports that photo
        // capture is allowed, with this fragment as the dialog's callback.
        super.onResume();
        if(RemotePayrollHelper.getInstance().isAllowPhotoCapture()){
            showWarningDialog(getString(R.string.label_picture_required),getString(R.string.label_picture_required_ex),this);
        }
    }

    @Override
    public void onDestroyView() {
        // Removes the sync receiver registered in onStart before the views are torn down.
        BackgroundSyncManager.getInstance().unregisterReceiver();
        super.onDestroyView();
    }

    @Override
    public void onClick(View view) {
        // While a batch upload is pending, every tap is ignored, so no second batch or edit can
        // start.
        if (requestInProgress)
            return;

        // loc receives the view's top-left corner on screen. Pickers open at its right edge and
        // one view height above: a 200 by 40 view at (100, 500) anchors at (300, 460).
        int[] loc = new int[2];
        view.getLocationOnScreen(loc);
        switch (view.getId()) {
            case R.id.apply_to_selected_employees:
                onApplyClick();
                break;
            case R.id.remember_settings:
                onRememberSettingsClick();
                break;
            case R.id.first_week_day_layout:
                onWeekDayLayoutSelected(R.id.first_week_day_layout, R.id.first_week_day_text_view, R.id.first_week_day_date_text_view);
                break;
            case R.id.second_week_day_layout:
                onWeekDayLayoutSelected(R.id.second_week_day_layout, R.id.second_week_day_text_view, R.id.second_week_day_date_text_view);
                break;
            case R.id.third_week_day_layout:
                onWeekDayLayoutSelected(R.id.third_week_day_layout, R.id.third_week_day_text_view, R.id.third_week_day_date_text_view);
                break;
            case R.id.fourth_week_day_layout:
                onWeekDayLayoutSelected(R.id.fourth_week_day_layout, R.id.fourth_week_day_text_view, R.id.fourth_week_day_date_text_view);
                break;
            case R.id.fifth_week_day_layout:
                onWeekDayLayoutSelected(R.id.fifth_week_day_layout, R.id.fifth_week_day_text_view, R.id.fifth_week_day_date_text_view);
                break;
            case R.id.sixth_week_day_layout:
                onWeekDayLayoutSelected(R.id.sixth_week_day_layout, R.id.sixth_week_day_text_view, R.id.sixth_week_day_date_text_view);
                break;
            case R.id.seventh_week_day_layout:
                onWeekDayLayoutSelected(R.id.seventh_week_day_layout, R.id.seventh_week_day_text_view, R.id.seventh_week_day_date_text_view);
                break;
            case R.id.shift_start_time:
                // Request code 1026 brings the pick back through onActivityResult, and the view id
                // passed along tells that method which field to update.
                launchDateTimePickerForShiftStart(1026, loc[0] + view.getWidth(), loc[1] - view.getHeight(), view.getId());
                break;
            case R.id.shift_end_time:
                launchDateTimePickerForShiftEnd(1026, loc[0] + view.getWidth(), loc[1] - view.getHeight(), view.getId());
                break;
            case R.id.break1_start_time:
            case R.id.break2_start_time:
            case R.id.break3_start_time:
            case R.id.break4_start_time:
            case R.id.break5_start_time:
            case R.id.break_1_end_time:
            case R.id.break_2_end_time:
            case R.id.break_3_end_time:
            case R.id.break_4_end_time:
            case R.id.break_5_end_time:
                // All ten break fields share one launcher; the id alone decides which tag is
                // edited.
                launchDateTimePickerForBreak(1026, loc[0] + view.getWidth(), loc[1] - view.getHeight(), view.getId());
                break;

            default:
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.break_1_toggle_button:
                isBreak1Selected = isChecked;
                if (break1ToggleButton != null) {
                    break1ToggleButton.setChecked(isChecked);
                }
                break;
            case R.id.break_2_toggle_button:
                isBreak2Selected = isChecked;
                if (break2ToggleButton != null) {
                    break2ToggleButton.setChecked(isChecked);
                }
                break;
            case R.id.break_3_toggle_button:
                isBreak3Selected = isChecked;
                if (break3ToggleButton != null) {
                    break3ToggleButton.setChecked(isChecked);
                }
                break;
            case R.id.break_4_toggle_button:
                isBreak4Selected = isChecked;
                if (break4ToggleButton != null) {
                    break4ToggleButton.setChecked(isChecked);
                }
                break;
            case R.id.break_5_toggle_button:
                isBreak5Selected = isChecked;
                if (break5ToggleButton != null) {
                    break5ToggleButton.setChecked(isChecked);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1026:
                    // A missing extra reads as 0, and the setters treat 0 as clearing the field
                    // back to defaultTag.
                    long dateTimeInMillis = data.getLongExtra("DateTimePickerResult", 0);
                    int resourceIdentifier = data.getIntExtra("ResourceIdentifier", 0);
                    switch (resourceIdentifier){
                        case R.id.shift_start_time:
                            // The tag field is updated before the setter validates the pick; the
                            // view tag changes only if the setter accepts it, so where the setter
                            // can refuse a pick the field is read back from the view tag.
                            shiftStartTimeTag = dateTimeInMillis > 0 ? DateConversion.fromLongToString(dateTimeInMillis, TAG_TIME_FORMAT) : defaultTag;
                            setShiftStartEndTime(dateTimeInMillis,true);
                            break;
                        case R.id.shift_end_time:
                            shiftEndTimeTag = dateTimeInMillis > 0 ? DateConversion.fromLongToString(dateTimeInMillis, TAG_TIME_FORMAT) : defaultTag;
                            setShiftStartEndTime(dateTimeInMillis,false);
                            // Example: with the start at 09:00 AM, a pick of 08:00 AM is briefly
                            // stored in the field, then replaced by the unchanged view tag.
                            shiftEndTimeTag = (String) shiftEndTimeTextView.getTag();
                            break;
                        case R.id.break1_start_time:
                            break1StartTimeTag = dateTimeInMillis > 0 ? DateConversion.fromLongToString(dateTimeInMillis, TAG_TIME_FORMAT) : defaultTag;
                            // A break start must lie within the shift. A refused pick leaves the
                            // view tag, and therefore this field, as it was.
                            setBreakStartDateTime(R.id.break1_start_time,dateTimeInMillis);
                            break1StartTimeTag = (String) break1StartTimeTextView.getTag();
                            break;
                        case R.id.break_1_end_time:
                            break1EndTimeTag = dateTimeInMillis > 0 ? DateConversion.fromLongToString(dateTimeInMillis, TAG_TIME_FORMAT) : defaultTag;
                            // A break end is checked against its own start view, so each end call
                            // passes its matching start id.
                            setBreakEndDateTime(R.id.break1_start_time,R.id.break_1_end_time,dateTimeInMillis);
                            break1EndTimeTag = (String) break1EndTimeTextView.getTag();
                            break;

                        case R.id.break2_start_time:
                            break2StartTimeTag = dateTimeInMillis > 0 ? DateConversion.fromLongToString(dateTimeInMillis, TAG_TIME_FORMAT) : defaultTag;
                            setBreakStartDateTime(R.id.break2_start_time,dateTimeInMillis);
                            break2StartTimeTag = (String) break2StartTimeTextView.getTag();
                            break;
                        case R.id.break_2_end_time:
                            break2EndTimeTag = dateTimeInMillis > 0 ? DateConversion.fromLongToString(dateTimeInMillis, TAG_TIME_FORMAT) : defaultTag;
                            setBreakEndDateTime(R.id.break2_start_time,R.id.break_2_end_time,dateTimeInMillis);
                            break2EndTimeTag = (String) break2EndTimeTextView.getTag();
                            break;

                        case R.id.break3_start_time:
                            break3StartTimeTag = dateTimeInMillis > 0 ? DateConversion.fromLongToString(dateTimeInMillis, TAG_TIME_FORMAT) : defaultTag;
                            setBreakStartDateTime(R.id.break3_start_time,dateTimeInMillis);
                            break3StartTimeTag = (String) break3StartTimeTextView.getTag();
                            break;
                        case R.id.break_3_end_time:
                            break3EndTimeTag = dateTimeInMillis > 0 ? DateConversion.fromLongToString(dateTimeInMillis, TAG_TIME_FORMAT) : defaultTag;
                            setBreakEndDateTime(R.id.break3_start_time,R.id.break_3_end_time,dateTimeInMillis);
                            break3EndTimeTag = (String) break3EndTimeTextView.getTag();
                            break;

                        case R.id.break4_start_time:
                            break4StartTimeTag = dateTimeInMillis > 0 ? DateConversion.fromLongToString(dateTimeInMillis, TAG_TIME_FORMAT) : defaultTag;
                            setBreakStartDateTime(R.id.break4_start_time,dateTimeInMillis);
                            break4StartTimeTag = (String) break4StartTimeTextView.getTag();
                            break;
                        case R.id.break_4_end_time:
                            break4EndTimeTag = dateTimeInMillis > 0 ? DateConversion.fromLongToString(dateTimeInMillis, TAG_TIME_FORMAT) : defaultTag;
                            setBreakEndDateTime(R.id.break4_start_time,R.id.break_4_end_time,dateTimeInMillis);
                            break4EndTimeTag = (String) break4EndTimeTextView.getTag();
                            break;

                        case R.id.break5_start_time:
                            break5StartTimeTag = dateTimeInMillis > 0 ? DateConversion.fromLongToString(dateTimeInMillis, TAG_TIME_FORMAT) : defaultTag;
                            setBreakStartDateTime(R.id.break5_start_time,dateTimeInMillis);
                            break5StartTimeTag = (String) break5StartTimeTextView.getTag();
                            break;
                        case R.id.break_5_end_time:
                            break5EndTimeTag = dateTimeInMillis > 0 ? DateConversion.fromLongToString(dateTimeInMillis, TAG_TIME_FORMAT) : defaultTag;
                            setBreakEndDateTime(R.id.break5_start_time,R.id.break_5_end_time,dateTimeInMillis);
                            break5EndTimeTag = (String) break5EndTimeTextView.getTag();
                            break;
                    }
                    break;
                case 1028:
                        // Both flags are kept for restoreUserSelection, which runs when this
                        // fragment starts again.
                        isEmployeeSelectionDone = data.getBooleanExtra("IsEmployeeSelectionDone", false);
                        isEmployeeSelectionCancel = data.getBooleanExtra("IsEmployeeSelectionCancel", false);
                        // A cancelled selection uploads nothing; otherwise the batch starts
                        // straight from this result.
                        if(!isEmployeeSelectionCancel)
                            initAddAttendanceRequest();
                    break;
                default:
                    // Any other request code does nothing unless it is 1038.
                    if (requestCode == 1038)
                        getActivity().finish();
                    break;
            }
        }
        else if(resultCode==1031){
            // Result code 1031 finishes the activity whatever the request code.
            getActivity().finish();
        }
    }

    @Override
    protected void onPermissionDeny(String permission) {
        // Any denied permission closes the whole screen.
        getActivity().finish();
    }

    @Override
    public void onSuccess(WebServiceRequest request, Object response) {
        // Only AddAttendanceManual replies are counted; other request types, such as
        // UpdateSettings, pass through with no effect.
        if (request instanceof AddAttendanceManual) {
            {
                addAttendanceRequestCount--;
                // On tablets, the employee list is looked up by tag and refreshed after each
                // reply.
                if (BaseActivity.isTablet) {
                    EmployeeListFragment employeeListFragment = (EmployeeListFragment) getFragmentManager().findFragmentByTag(EmployeeListFragment.CLASS_TAG);
                    employeeListFragment.refreshEmployeeList();
                }
                // Only the reply that brings the counter to 0 ends the batch: it clears the flag,
                // reports completion and empties the employee selection. With one request queued,
                // the counter goes from 1 to 0 on its single reply.
                if (addAttendanceRequestCount == 0 && requestInProgress) {
                    requestInProgress = false;
                    showWarningDialog(getString(R.string.msg_batch_attendance_done));
                    selectedEmployeeList.clear();
                }
            }
        }
    }

    @Override
    public void onFailure(WebServiceRequest request, Object response, String message) {
        // Any failure from a request that uses this fragment as its delegate, including the
        // settings updates, unblocks clicks and sets the counter to 0. A later success then drops
        // to -1 while requestInProgress is false, so it reports nothing.
        requestInProgress = false;
        addAttendanceRequestCount = 0;
        ((BaseActivity) getActivity()).hideProgress();
    }

    private void onApplyClick() {
        // Checks the edit permission first, then that at least one day is picked, and only then
        // decides how the employees are chosen.
        if (!RemotePayrollHelper.getInstance().canEditAttendance()) {
            showWarningDialog(getString(R.string.msg_edit_attendance_permission));
        } else {
            if (selectedDateList.size() == 0){
                showWarningDialog(getString(R.string.msg_please_select_dates));
                return;
            }
            // On tablets, initAddAttendanceRequest reads the employee list directly. On phones,
            // the list opens first and its 1028 result starts the upload.
            if (BaseActivity.isTablet) {
                initAddAttendanceRequest();
            } else {
                EmployeeListFragment employeeListFragment = new EmployeeListFragment();
                employeeListFragment.setFragmentResultListener(this, 1028);
                loadFragment(employeeListFragment, EmployeeListFragment.CLASS_TAG, true);
            }
        }
    }

    private void setWeekDays(View view) {
        // Fills the seven-day strip starting at the helper's period start date. Each cell gets a
        // day name from "EEE", a date from the system pattern, and the day's value stored on its
        // layout.
        weekDayLayoutList.clear();
        weekDayLayoutList.add(R.id.first_week_day_layout);
        weekDayLayoutList.add(R.id.second_week_day_layout);
        weekDayLayoutList.add(R.id.third_week_day_layout);
        weekDayLayoutList.add(R.id.fourth_week_day_layout);
        weekDayLayoutList.add(R.id.fifth_week_day_layout);
        weekDayLayoutList.add(R.id.sixth_week_day_layout);
        weekDayLayoutList.add(R.id.seventh_week_day_layout);

        List<AppCompatTextView> dayNameTextList = new ArrayList<>();
        dayNameTextList.add((AppCompatTextView) view.findViewById(R.id.first_week_day_text_view));
        dayNameTextList.add((AppCompatTextView) view.findViewById(R.id.second_week_day_text_view));
        dayNameTextList.add((AppCompatTextView) view.findViewById(R.id.third_week_day_text_view));
        dayNameTextList.add((AppCompatTextView) view.findViewById(R.id.fourth_week_day_text_view));
        dayNameTextList.add((AppCompatTextView) view.findViewById(R.id.fifth_week_day_text_view));
        dayNameTextList.add((AppCompatTextView) view.findViewById(R.id.sixth_week_day_text_view));
        dayNameTextList.add((AppCompatTextView) view.findViewById(R.id.seventh_week_day_text_view));

        List<AppCompatTextView> dateTextList = new ArrayList<>();
        dateTextList.add((AppCompatTextView) view.findViewById(R.id.first_week_day_date_text_view));
        dateTextList.add((AppCompatTextView) view.findViewById(R.id.second_week_day_date_text_view));
        dateTextList.add((AppCompatTextView) view.findViewById(R.id.third_week_day_date_text_view));
        dateTextList.add((AppCompatTextView) view.findViewById(R.id.fourth_week_day_date_text_view));
        dateTextList.add((AppCompatTextView) view.findViewById(R.id.fifth_week_day_date_text_view));
        dateTextList.add((AppCompatTextView) view.findViewById(R.id.sixth_week_day_date_text_view));
        dateTextList.add((AppCompatTextView) view.findViewById(R.id.seventh_week_day_date_text_view));

        // Example: a period that starts on a Monday gives Mon through Sun, each cell tagged with
        // the value getNextDate returned for that day.
        long currentDateValue = RemotePayrollHelper.getInstance().getPeriodStartDate();
        String datePattern = RemotePayrollHelper.getInstance().getSystemDateFormat(true, true, false, true);
        for (int i = 0; i < 7; i++) {
            Date date = new Date(currentDateValue);
            // "EEE" gives the short day name in the device locale. restoreUserSelection matches
            // saved names against these exact labels, so both are produced the same way.
            CharSequence dayName = DateFormat.format("EEE", date);
            dayNameTextList.get(i).setText(dayName);

            CharSequence dateText = DateConversion.fromLongToString(currentDateValue, datePattern);
            dateTextList.get(i).setText(dateText);

            int layoutId = this.weekDayLayoutList.get(i);
            LinearLayout linearLayout = (LinearLayout) view.findViewById(this.weekDayLayoutList.get(i));
            // the day's date is stored on the layout, keyed by the layout's own id
            linearLayout.setTag(layoutId, currentDateValue);
            linearLayout.setOnClickListener(this);
            currentDateValue = DateConversion.getNextDate(currentDateValue);
        }
    }

    private void onWeekDayLayoutSelected(int layoutViewId, int dayTextViewId, int dateTextViewId) {
        // Toggles one day. A selected layout shows black text and its date is in selectedDateList;
        // an unselected one shows white text and its date is removed.
        View view = getView();
        LinearLayout layout = (LinearLayout) view.findViewById(layoutViewId);
        AppCompatTextView dayTextView = (AppCompatTextView) view.findViewById(dayTextViewId);
        AppCompatTextView dateTextView = (AppCompatTextView) view.findViewById(dateTextViewId);
        // The date was stored under the layout's own id by setWeekDays; it is boxed as a Long and
        // unboxed here.
        long tagValue = (long) layout.getTag(layoutViewId);
        if (layout.isSelected()) {
            layout.setSelected(false);
            dayTextView.setTextColor(getResources().getColor(R.color.white));
            dateTextView.setTextColor(getResources().getColor(R.color.white));
            // The cast to Long makes this List.remove(Object), which removes by value. Passing the
            // primitive would resolve to remove(int) and treat the date as an index.
            selectedDateList.remove((Long) tagValue);
        } else {
            layout.setSelected(true);
            dayTextView.setTextColor(getResources().getColor(R.color.black));
            dateTextView.setTextColor(getResources().getColor(R.color.black));
            selectedDateList.add(tagValue);
        }
    }

    private void launchDateTimePickerForShiftStart(int requestCode, int x, int y, int identifier) {
        // Opens the picker preset to the current start tag, or to today at 07:00 when no start is
        // set. The picker is bounded from one day before now to 23 h 59 min after now.
        long previousTime = getShiftStartTime();
        String previousDate;
        int day, month, year, hour, minutes;
        DateTimePickerFragment dateTimePickerFragment = new DateTimePickerFragment();
        dateTimePickerFragment.setTopXPos(x);
        dateTimePickerFragment.setTopYPos(y);
        dateTimePickerFragment.setResourceIdentifier(identifier);
        dateTimePickerFragment.setFragmentResultListener(this, requestCode);
        dateTimePickerFragment.setYearDisable(true);
        dateTimePickerFragment.setMultiDayOn(isMultiDayOn);
        if (previousTime > 0) {
            // The tag is reformatted to "dd:MM:yyyy HH:mm:ss" and each part parsed back out; a
            // 09:30 PM tag gives hour 21 and minutes 30.
            previousDate = DateConversion.fromLongToString(previousTime, "dd:MM:yyyy HH:mm:ss");
            day = Integer.valueOf(DateConversion.fromStringToString(previousDate, "dd:MM:yyyy HH:mm:ss", "dd"));
            month = Integer.valueOf(DateConversion.fromStringToString(previousDate, "dd:MM:yyyy HH:mm:ss", "MM"));
            year = Integer.valueOf(DateConversion.fromStringToString(previousDate, "dd:MM:yyyy HH:mm:ss", "yyyy"));

            hour = Integer.valueOf(DateConversion.fromStringToString(previousDate, "dd:MM:yyyy HH:mm:ss", "HH"));
            minutes = Integer.valueOf(DateConversion.fromStringToString(previousDate, "dd:MM:yyyy HH:mm:ss", "mm"));

            dateTimePickerFragment.setHour(hour);
            dateTimePickerFragment.setMinutes(minutes);
        } else {

            previousDate = DateConversion.fromLongToString(DateConversion.getCurrentDate(),"dd:MM:yyyy HH:mm:ss");
            day = Integer.valueOf(DateConversion.fromStringToString(previousDate, "dd:MM:yyyy HH:mm:ss", "dd"));
            month = Integer.valueOf(DateConversion.fromStringToString(previousDate, "dd:MM:yyyy HH:mm:ss", "MM"));
            year = Integer.valueOf(DateConversion.fromStringToString(previousDate, "dd:MM:yyyy HH:mm:ss", "yyyy"));


            hour = 7;
            minutes = 0;

            dateTimePickerFragment.setHour(hour);
            dateTimePickerFragment.setMinutes(minutes);
        }
        dateTimePickerFragment.setDayOfMonth(day);
        // The parsed month is one-based and the picker receives it minus one, so "03" is passed as
        // 2.
        dateTimePickerFragment.setMonth(month - 1);
        dateTimePickerFragment.setYear(year);
        // Upper bound is now plus 0 days, 23 h and 59 min; lower bound is now minus 1 day. At
        // 10:15 AM today, the start may range from 10:15 AM yesterday to 10:14 AM tomorrow.
        setLowerBoundDate(setUpperBoundDate(dateTimePickerFragment,DateConversion.getCurrentDate(),0),DateConversion.getCurrentDate(),1).show(getFragmentManager(), DateTimePickerFragment.CLASS_TAG);
    }

    private void launchDateTimePickerForShiftEnd(int requestCode, int x, int y, int identifier) {
        // Works like the start launcher but is preset to 15:00 when no end is set, and its bounds
        // sit one day later.
        String previousDate;
        int day, month, year, hour, minutes;
        DateTimePickerFragment dateTimePickerFragment = new DateTimePickerFragment();
        dateTimePickerFragment.setTopXPos(x);
        dateTimePickerFragment.setTopYPos(y);
        dateTimePickerFragment.setResourceIdentifier(identifier);
        dateTimePickerFragment.setFragmentResultListener(this, requestCode);
        dateTimePickerFragment.setYearDisable(true);
        dateTimePickerFragment.setMultiDayOn(isMultiDayOn);
        long previousTime = getShiftEndTime();

        if (previousTime > 0) {
            previousDate = DateConversion.fromLongToString(previousTime, "dd:MM:yyyy HH:mm:ss");
            day = Integer.valueOf(DateConversion.fromStringToString(previousDate, "dd:MM:yyyy HH:mm:ss", "dd"));
            month = Integer.valueOf(DateConversion.fromStringToString(previousDate, "dd:MM:yyyy HH:mm:ss", "MM"));
            year = Integer.valueOf(DateConversion.fromStringToString(previousDate, "dd:MM:yyyy HH:mm:ss", "yyyy"));

            hour = Integer.valueOf(DateConversion.fromStringToString(previousDate, "dd:MM:yyyy HH:mm:ss", "HH"));
            minutes = Integer.valueOf(DateConversion.fromStringToString(previousDate, "dd:MM:yyyy HH:mm:ss", "mm"));

            dateTimePickerFragment.setHour(hour);
            dateTimePickerFragment.setMinutes(minutes);
        } else {

            previousDate = DateConversion.fromLongToString(DateConversion.getCurrentDate(),"dd:MM:yyyy HH:mm:ss");
            day = Integer.valueOf(DateConversion.fromStringToString(previousDate, "dd:MM:yyyy HH:mm:ss", "dd"));
            month = Integer.valueOf(DateConversion.fromStringToString(previousDate, "dd:MM:yyyy HH:mm:ss", "MM"));
            year = Integer.valueOf(DateConversion.fromStringToString(previousDate, "dd:MM:yyyy HH:mm:ss", "yyyy"));


            hour = 15;
            minutes = 0;

            dateTimePickerFragment.setHour(hour);
            dateTimePickerFragment.setMinutes(minutes);
        }
        dateTimePickerFragment.setDayOfMonth(day);
        dateTimePickerFragment.setMonth(month - 1);
        dateTimePickerFragment.setYear(year);
        // Upper bound is now plus 1 day, 23 h and 59 min; lower bound is now. At 10:15 AM today,
        // the end may range from 10:15 AM today to 10:14 AM two days ahead.
        setLowerBoundDate(setUpperBoundDate(dateTimePickerFragment,DateConversion.getCurrentDate(),1),DateConversion.getCurrentDate(),0).show(getFragmentManager(), DateTimePickerFragment.CLASS_TAG);
    }

    private void launchDateTimePickerForBreak(int requestCode, int x, int y, int identifier) {
        // Presets from the tapped field's own tag, or today at 07:00. Unlike the shift launchers
        // it sets no lower or upper bound, so range checks happen only in the setters after the
        // pick.
        String previousDate;
        // Stays 0 for any id outside the ten break fields, which then takes the 07:00 default.
        long previousTime=0;
        int day, month, year, hour, minutes;
        DateTimePickerFragment dateTimePickerFragment = new DateTimePickerFragment();
        dateTimePickerFragment.setTopXPos(x);
        dateTimePickerFragment.setTopYPos(y);
        dateTimePickerFragment.setResourceIdentifier(identifier);
        dateTimePickerFragment.setFragmentResultListener(this, requestCode);
        dateTimePickerFragment.setYearDisable(true);
        dateTimePickerFragment.setMultiDayOn(isMultiDayOn);



        switch (identifier){
            case R.id.break1_start_time:
                previousTime = getLocalTime((AppCompatTextView) getView().findViewById(R.id.break1_start_time));
                break;
            case R.id.break_1_end_time:
                previousTime = getLocalTime((AppCompatTextView) getView().findViewById(R.id.break_1_end_time));
                break;

            case R.id.break2_start_time:
                previousTime = getLocalTime((AppCompatTextView) getView().findViewById(R.id.break2_start_time));
                break;
            case R.id.break_2_end_time:
                previousTime = getLocalTime((AppCompatTextView) getView().findViewById(R.id.break_2_end_time));
                break;

            case R.id.break3_start_time:
                previousTime = getLocalTime((AppCompatTextView) getView().findViewById(R.id.break3_start_time));
                break;
            case R.id.break_3_end_time:
                previousTime = getLocalTime((AppCompatTextView) getView().findViewById(R.id.break_3_end_time));
                break;

            case R.id.break4_start_time:
                previousTime = getLocalTime((AppCompatTextView) getView().findViewById(R.id.break4_start_time));
                break;
            case R.id.break_4_end_time:
                previousTime = getLocalTime((AppCompatTextView) getView().findViewById(R.id.break_4_end_time));
                break;

            case R.id.break5_start_time:
                previousTime = getLocalTime((AppCompatTextView) getView().findViewById(R.id.break5_start_time));
                break;
            case R.id.break_5_end_time:
                previousTime = getLocalTime((AppCompatTextView) getView().findViewById(R.id.break_5_end_time));
                break;
        }

        if (previousTime > 0) {
            previousDate = DateConversion.fromLongToString(previousTime, "dd:MM:yyyy HH:mm:ss");
            day = Integer.valueOf(DateConversion.fromStringToString(previousDate, "dd:MM:yyyy HH:mm:ss", "dd"));
            month = Integer.valueOf(DateConversion.fromStringToString(previousDate, "dd:MM:yyyy HH:mm:ss", "MM"));
            year = Integer.valueOf(DateConversion.fromStringToString(previousDate, "dd:MM:yyyy HH:mm:ss", "yyyy"));

            hour = Integer.valueOf(DateConversion.fromStringToString(previousDate, "dd:MM:yyyy HH:mm:ss", "HH"));
            minutes = Integer.valueOf(DateConversion.fromStringToString(previousDate, "dd:MM:yyyy HH:mm:ss", "mm"));

            dateTimePickerFragment.setHour(hour);
            dateTimePickerFragment.setMinutes(minutes);
        } else {

            previousDate = DateConversion.fromLongToString(DateConversion.getCurrentDate(),"dd:MM:yyyy HH:mm:ss");
            day = Integer.valueOf(DateConversion.fromStringToString(previousDate, "dd:MM:yyyy HH:mm:ss", "dd"));
            month = Integer.valueOf(DateConversion.fromStringToString(previousDate, "dd:MM:yyyy HH:mm:ss", "MM"));
            year = Integer.valueOf(DateConversion.fromStringToString(previousDate, "dd:MM:yyyy HH:mm:ss", "yyyy"));


            hour = 7;
            minutes = 0;

            dateTimePickerFragment.setHour(hour);
            dateTimePickerFragment.setMinutes(minutes);
        }
        dateTimePickerFragment.setDayOfMonth(day);
        dateTimePickerFragment.setMonth(month - 1);
        dateTimePickerFragment.setYear(year);

        dateTimePickerFragment.show(getFragmentManager(), DateTimePickerFragment.CLASS_TAG);
    }

    private DateTimePickerFragment setLowerBoundDate(DateTimePickerFragment dateTimePickerFragment, long currentTime, int identifier) {
        // Moves currentTime back by identifier days when identifier is 0 or 1; other values leave
        // it unchanged. The value is formatted to TAG_TIME_FORMAT text and parsed back, which
        // drops seconds and milliseconds.
        Date date = new Date(currentTime);
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        if (identifier == 0 || identifier == 1) {
            cal.add(Calendar.DAY_OF_MONTH, -identifier);
        }
        date = cal.getTime();
        SimpleDateFormat sdf = new SimpleDateFormat(TAG_TIME_FORMAT);
        long lowerDate=DateConversion.fromStringToLong(sdf.format(date), TAG_TIME_FORMAT);
        dateTimePickerFragment.setLowerDate(lowerDate);
        return dateTimePickerFragment;
    }
    private DateTimePickerFragment setUpperBoundDate(DateTimePickerFragment dateTimePickerFragment, long currentTime, int identifier) {
        // For identifier 0 or 1, adds that many days plus 23 h and 59 min; other values add
        // nothing. The same string round trip trims the bound to whole minutes, and the same
        // picker is returned so the two calls can nest.
        Date date = new Date(currentTime);
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        if (identifier == 0 || identifier == 1) {
            cal.add(Calendar.DAY_OF_MONTH, identifier);
            cal.add(Calendar.HOUR, 23);
            cal.add(Calendar.MINUTE, 59);
        }
        date = cal.getTime();
        SimpleDateFormat sdf = new SimpleDateFormat(TAG_TIME_FORMAT);
        long upperBound = DateConversion.fromStringToLong(sdf.format(date), TAG_TIME_FORMAT);
        dateTimePickerFragment.setUpperDate(upperBound);
        return dateTimePickerFragment;
    }

    private void onRememberSettingsClick() {
        // Saves the current screen as favourites in three steps: day flags and dates into AppPref,
        // times into local Setting rows, and, when online, one UpdateSettings request per saved
        // setting id.
        View rootView = getView();
        if (rootView == null)
            return;

        LinearLayout firstLayout = (LinearLayout) rootView.findViewById(R.id.first_week_day_layout);
        LinearLayout secondLayout = (LinearLayout) rootView.findViewById(R.id.second_week_day_layout);
        LinearLayout thirdLayout = (LinearLayout) rootView.findViewById(R.id.third_week_day_layout);
        LinearLayout fourthLayout = (LinearLayout) rootView.findViewById(R.id.fourth_week_day_layout);
        LinearLayout fifthLayout = (LinearLayout) rootView.findViewById(R.id.fifth_week_day_layout);
        LinearLayout sixthLayout = (LinearLayout) rootView.findViewById(R.id.sixth_week_day_layout);
        LinearLayout seventhLayout = (LinearLayout) rootView.findViewById(R.id.seventh_week_day_layout);
        AppPref appPref = AppPref.getInstance();
        // This status makes restoreUserSelection reselect the saved days on later starts.
        appPref.setStatus("RememberSettings", true);

        appPref.setStatus("IsFirstWeekDayLayoutSelected", firstLayout.isSelected());
        appPref.setStatus("IsSecondWeekDayLayoutSelected", secondLayout.isSelected());
        appPref.setStatus("IsThirdWeekDayLayoutSelected", thirdLayout.isSelected());
        appPref.setStatus("IsFourthWeekDayLayoutSelected", fourthLayout.isSelected());
        appPref.setStatus("IsFifthWeekDayLayoutSelected", fifthLayout.isSelected());
        appPref.setStatus("IsSixthWeekDayLayoutSelected", sixthLayout.isSelected());
        appPref.setStatus("IsSeventhWeekDayLayoutSelected", seventhLayout.isSelected());
        // Must come after the seven status writes above, since it reads those same flags to decide
        // which days to save.
        saveSelectedDateToPreferences();


        // The break types decide how saveFavouriteForBreak encodes each break's favourite.
        String break1Type = AttendanceSettingValuesHelper.getBreak1TypeSettingValue();
        String break2Type = AttendanceSettingValuesHelper.getBreak2TypeSettingValue();
        String break3Type = AttendanceSettingValuesHelper.getBreak3TypeSettingValue();
        String break4Type = AttendanceSettingValuesHelper.getBreak4TypeSettingValue();
        String break5Type = AttendanceSettingValuesHelper.getBreak5TypeSettingValue();

        // One try block covers every save. An exception, such as a missing Setting row, skips the
        // remaining saves, but the sync requests and the confirmation below still run.
        try{
            Setting settingShiftStartTime= DaoHelper.getInstance().getSetting("c4b71e6f-968b-49d9-bed1-a79a00ff64f2");
            String shiftStartTime;
            // Shift times are stored as 24-hour "HH:mm" without a date, so "<date> - 09:30 PM"
            // becomes "21:30". An unset tag stores an empty string and hides the marker.
            shiftStartTime=shiftStartTimeTag.equalsIgnoreCase(defaultTag)?"":DateConversion.fromStringToString(shiftStartTimeTag,TAG_TIME_FORMAT,"HH:mm");
            settingShiftStartTime.setEffectiveValue(shiftStartTime);
            settingShiftStartTime.save();
            rootView.findViewById(R.id.shift_start_time_favourite).setVisibility(shiftStartTimeTag.equalsIgnoreCase(defaultTag)?View.INVISIBLE:View.VISIBLE);

            Setting settingShiftEndTime= DaoHelper.getInstance().getSetting("8f484636-46de-461f-bc44-a79a00ff8580");
            String shiftEndTime;
            shiftEndTime=shiftEndTimeTag.equalsIgnoreCase(defaultTag)?"":DateConversion.fromStringToString(shiftEndTimeTag,TAG_TIME_FORMAT,"HH:mm");
            settingShiftEndTime.setEffectiveValue(shiftEndTime);
            settingShiftEndTime.save();
            rootView.findViewById(R.id.shift_end_time_favourite).setVisibility(shiftEndTimeTag.equalsIgnoreCase(defaultTag)?View.INVISIBLE:View.VISIBLE);

            View br1Fav = rootView.findViewById(R.id.break_1_favourite);
            saveFavouriteForBreak("da3982f2-1cde-4b3b-889d-a79a00ffa86d", break1Type,isBreak1Selected, break1StartTimeTag, break1EndTimeTag, br1Fav);

            View br2Fav = rootView.findViewById(R.id.break_2_favourite);
            saveFavouriteForBreak("dface919-5396-45d6-9a26-a79a00ffc388", break2Type,isBreak2Selected, break2StartTimeTag, break2EndTimeTag, br2Fav);


            View br3Fav = rootView.findViewById(R.id.break_3_favourite);
            saveFavouriteForBreak("e3b574ea-2bbb-49b9-a710-a79a00ffdcf3", break3Type,isBreak3Selected, break3StartTimeTag, break3EndTimeTag, br3Fav);

            View br4Fav = rootView.findViewById(R.id.break_4_favourite);
            saveFavouriteForBreak("8684890a-baeb-4f3b-a38f-a79a00fff4e1", break4Type,isBreak4Selected, break4StartTimeTag, break4EndTimeTag, br4Fav);

            View br5Fav = rootView.findViewById(R.id.break_5_favourite);
            saveFavouriteForBreak("5f50528d-4f87-46e2-9469-a79a01000d9b", break5Type,isBreak5Selected, break5StartTimeTag, break5EndTimeTag, br5Fav);
        }catch (Exception e) {
            LogUtility.printErrorMessage(CLASS_TAG, e);
        }

        // Queues the seven setting ids just written, each at high priority with the user's server
        // key. When offline, nothing is queued here.
        if (BackgroundSyncManager.getInstance().isNetworkAvailable()) {
            UpdateSettings updateSettings = new UpdateSettings(getApplicationWeakContext());
            updateSettings.setUiDelegate(this);
            updateSettings.setSettingId("c4b71e6f-968b-49d9-bed1-a79a00ff64f2");
            updateSettings.setUserId(appPref.getValue("UserServerKey"));
            BackgroundSyncManager.getInstance().addWebAPI(updateSettings, AppConstants.HttpPriority.High);

            UpdateSettings updateSettings1 = new UpdateSettings(getApplicationWeakContext());
            updateSettings1.setUiDelegate(this);
            updateSettings1.setSettingId("8f484636-46de-461f-bc44-a79a00ff8580");
            updateSettings1.setUserId(appPref.getValue("UserServerKey"));
            BackgroundSyncManager.getInstance().addWebAPI(updateSettings1, AppConstants.HttpPriority.High);

            UpdateSettings updateSettings2 = new UpdateSettings(getApplicationWeakContext());
            updateSettings2.setUiDelegate(this);
            updateSettings2.setSettingId("da3982f2-1cde-4b3b-889d-a79a00ffa86d");
            updateSettings2.setUserId(appPref.getValue("UserServerKey"));
            BackgroundSyncManager.getInstance().addWebAPI(updateSettings2, AppConstants.HttpPriority.High);

            UpdateSettings updateSettings3 = new UpdateSettings(getApplicationWeakContext());
            updateSettings3.setUiDelegate(this);
            updateSettings3.setSettingId("dface919-5396-45d6-9a26-a79a00ffc388");
            updateSettings3.setUserId(appPref.getValue("UserServerKey"));
            BackgroundSyncManager.getInstance().addWebAPI(updateSettings3, AppConstants.HttpPriority.High);

            UpdateSettings updateSettings4 = new UpdateSettings(getApplicationWeakContext());
            updateSettings4.setUiDelegate(this);
            updateSettings4.setSettingId("e3b574ea-2bbb-49b9-a710-a79a00ffdcf3");
            updateSettings4.setUserId(appPref.getValue("UserServerKey"));
            BackgroundSyncManager.getInstance().addWebAPI(updateSettings4, AppConstants.HttpPriority.High);

            UpdateSettings updateSettings5 = new UpdateSettings(getApplicationWeakContext());
            updateSettings5.setUiDelegate(this);
            updateSettings5.setSettingId("8684890a-baeb-4f3b-a38f-a79a00fff4e1");
            updateSettings5.setUserId(appPref.getValue("UserServerKey"));
            BackgroundSyncManager.getInstance().addWebAPI(updateSettings5, AppConstants.HttpPriority.High);

            UpdateSettings updateSettings6 = new UpdateSettings(getApplicationWeakContext());
            updateSettings6.setUiDelegate(this);
            updateSettings6.setSettingId("5f50528d-4f87-46e2-9469-a79a01000d9b");
            updateSettings6.setUserId(appPref.getValue("UserServerKey"));
            BackgroundSyncManager.getInstance().addWebAPI(updateSettings6, AppConstants.HttpPriority.High);
        }

        // Shown whether or not the saves and requests above succeeded.
        showWarningDialog(getString(R.string.msg_the_settings_will_be_remembered));
    }

    private void initAddAttendanceRequest() {
        // Reads the employee selection from the list fragment found by tag, builds and saves the
        // attendance locally, then either uploads it as one request or reports done at once.
        try {
            EmployeeListFragment employeeListFragment;
            employeeListFragment = (EmployeeListFragment) getFragmentManager().findFragmentByTag(EmployeeListFragment.CLASS_TAG);
            // The list is taken fresh from the fragment each time and replaces any earlier
            // selection.
            selectedEmployeeList = employeeListFragment.getSelectedEmployeeList();
            if (selectedEmployeeList.size() == 0) {
                showWarningDialog(getString(R.string.msg_please_select_employee));
            }
            else {
                // Building already saves every record and its breaks to the database, so the
                // branches below decide only about the upload and the messages.
                List<Attendance> attendanceRequestList = buildAddAttendanceRequestList();
                // An empty result means every pair was skipped as already present without
                // overwrite, so the batch is reported done with nothing to send.
                if (attendanceRequestList.isEmpty() || !(attendanceRequestList.size() > 0)) {
                    if (BaseActivity.isTablet) {
                        employeeListFragment = (EmployeeListFragment) getFragmentManager().findFragmentByTag(EmployeeListFragment.CLASS_TAG);
                        employeeListFragment.refreshEmployeeList();
                    }
                    showWarningDialog(getString(R.string.msg_batch_attendance_done));
                    selectedEmployeeList.clear();
                    return;
                }
                // All attendance goes into a single request, so the counter rises by one per
                // batch.
                AddAttendanceManual addAttendanceManual = new AddAttendanceManual(getApplicationWeakContext());
                for (Attendance attendance : attendanceRequestList) {
                    addAttendanceManual.addAttendance(attendance);
                }
                if (BackgroundSyncManager.getInstance().isNetworkAvailable()) {
                    requestInProgress = true;
                    addAttendanceRequestCount++;
                    addAttendanceManual.setUiDelegate(this);
                    BackgroundSyncManager.getInstance().addWebAPI(addAttendanceManual, AppConstants.HttpPriority.High);
                } else {
                    // When offline, nothing is queued from here. The records saved during building
                    // stay in the database and the batch is reported done.
                    if (BaseActivity.isTablet) {
                        employeeListFragment =
                                (EmployeeListFragment) getFragmentManager().findFragmentByTag(EmployeeListFragment.CLASS_TAG);
                        employeeListFragment.refreshEmployeeList();
                    }
                    showWarningDialog(getString(R.string.msg_batch_attendance_done));
                    selectedEmployeeList.clear();
                }
            }
        } catch (Exception e) {
            // Any failure, such as the list fragment not being found by its tag, is logged and no
            // message is shown.
            LogUtility.printErrorMessage(CLASS_TAG, e);
        }
    }

    private List<Attendance> buildAddAttendanceRequestList() {
        // Pairs every selected employee with every selected date. Example: 2 employees and 3
        // dates, where one employee already has a record on one date and no overwrite flag, give 5
        // entries.
        List<Attendance> list = new ArrayList<>();
        Attendance addAttendanceRequest;

        // loop each selected employee

        for (Employee employee : selectedEmployeeList) {
            // The overwrite flag is read once per employee and applies to all of that employee's
            // dates.
            boolean overWrite = employee.isOverWriteAttendance();
            // loop each selected date

            for (Long date : selectedDateList) {
                // check if attendance is present for selected date
                boolean isDatePresent = isAttendancePresentForDay(employee, date);
                // existing attendance is only replaced when overwrite is enabled
                if (isDatePresent && !overWrite) {
                    continue;
                }
                // isDatePresent is passed as getAttendance's isDateValid, so an existing record is
                // looked up only when one was found here.
                addAttendanceRequest = getAttendance(employee, date, isDatePresent, overWrite);
                list.add(addAttendanceRequest);
            }
        }
        return list;
    }

    private Attendance getAttendance(Employee employee, long currentDate, boolean isDateValid, boolean overWrite) {
        // Reuses the employee's record for that calendar day when overwriting, otherwise creates
        // one. It then resets the status flags, saves the record, writes the shift-time break and
        // fills the five breaks. Returns null on any exception.
        try {
            String date = DateConversion.fromLongToString(currentDate, "yyyy-MM-dd");
            // Shift times are rebuilt on this date from the clock time in the tags, and an unset
            // tag gives 0. Example: a start tag "<any day> - 08:00 AM" on date S gives S at 08:00
            // AM, passed through LocalToUtc.
            long shiftStartTime = shiftStartTimeTag.equalsIgnoreCase(defaultTag) ? 0 : getBreakTime(shiftStartTimeTag, date);
            long shiftEndTime = shiftEndTimeTag.equalsIgnoreCase(defaultTag) ? 0 : getBreakTime(shiftEndTimeTag, date);
            long groupId = AppPref.getInstance().getLongValue("CurrentSelectedPayRollGroupId");
            Attendance mAttendance = null;
            if (isDateValid && overWrite) {
                // This match compares calendar days, as isAttendancePresentForDay does. When no
                // record falls on that day, a new record is created below.
                for (Attendance attendance : employee.getAttendanceListForSelectedGroupAndSelectedEmployee()) {
                    if (attendance.getAttendanceDate() != null
                            && DateConversion.fromLongToString(attendance.getAttendanceDate(), "yyyy-MM-dd").equalsIgnoreCase(date)) {
                        mAttendance = attendance;
                        break;
                    }
                }
            }
            if (mAttendance == null) {
                mAttendance = new Attendance();
                mAttendance.setEmployeeId(employee.getId());
                mAttendance.setEmployee(employee);
                mAttendance.setGroupId(groupId);
            }
            // Gives the record, new or reused, the current DAO session before it is saved and
            // before the relation getters below read from it.
            mAttendance.__setDaoSession(DaoHelper.getInstance().getDaoSession());
            // The date becomes the selected day value as given, replacing a reused record's own
            // date.
            mAttendance.setAttendanceDate(currentDate);
            // Stamped with the current date while building, before any upload is attempted.
            mAttendance.setLastSyncedOn(DateConversion.getCurrentDate());
            // The tardy and absence flags are cleared, so overwriting a record removes those
            // marks.
            mAttendance.setTardy(false);
            mAttendance.setExcusedAbsence(false);
            mAttendance.setUnexcusedAbsence(false);
            mAttendance.setIsFromPunchClock(false);

            // The returned id links a newly created shift-time break to this record.
            long attendanceId = mAttendance.save();

            AttendanceBreak shiftTimeAttendanceBreak = mAttendance.getShiftTime();
            if (shiftTimeAttendanceBreak == null) {
                // A new shift-time break gets an empty name and the id just returned by save.
                shiftTimeAttendanceBreak = AttendanceBreak.newInstance("");
                shiftTimeAttendanceBreak.setAttendanceId(attendanceId);
            }

            shiftTimeAttendanceBreak.setStartTime(shiftStartTime);
            // Coordinates are stamped only on set times, so a 0 start or end leaves its
            // coordinates as they were.
            if (shiftTimeAttendanceBreak.getStartTime() > 0) {
                shiftTimeAttendanceBreak.setStartTimeLatitudeEx(currentLatitude);
                shiftTimeAttendanceBreak.setStartTimeLongitudeEx(currentLongitude);
            }

            shiftTimeAttendanceBreak.setEndTime(shiftEndTime);
            if (shiftTimeAttendanceBreak.getEndTime() > 0) {
                shiftTimeAttendanceBreak.setEndTimeLatitudeEx(currentLatitude);
                shiftTimeAttendanceBreak.setEndTimeLongitudeEx(currentLongitude);
            }
            shiftTimeAttendanceBreak.save();
            mAttendance.setShiftTime(shiftTimeAttendanceBreak);

            // Breaks are read from the current views rather than from the fields, so the screen
            // must still show the chosen values.
            mAttendance = getAllBreakDetails(mAttendance, date);
            return mAttendance;
        } catch (Exception e) {
            LogUtility.printErrorMessage(CLASS_TAG, e);
        }
        return null;
    }

    private Attendance getAllBreakDetails(Attendance attendance, String currentDate) {
        // Fills the five break slots in order, reusing each existing break or creating one named
        // from its setting and tied to the record's id. An exception stops the remaining slots,
        // but the record is still returned.
        try {
            AttendanceBreak attendanceBreak1 = attendance.getBreakOne();
            if (attendanceBreak1 == null) {
                attendanceBreak1 = AttendanceBreak.newInstance(AttendanceSettingValuesHelper.getBreak1NameSettingValue());
                attendanceBreak1.setAttendanceId(attendance.getId());
            }
            initAttendanceBreak(attendanceBreak1, AttendanceSettingValuesHelper.getBreak1TypeSettingValue(), currentDate,
                    labelBreak1TextView, break1StartTimeTextView, break1EndTimeTextView, break1ToggleButton);
            attendance.setBreakOne(attendanceBreak1);
            AttendanceBreak attendanceBreak2 = attendance.getBreakTwo();
            if (attendanceBreak2 == null) {
                attendanceBreak2 = AttendanceBreak.newInstance(AttendanceSettingValuesHelper.getBreak2NameSettingValue());
                attendanceBreak2.setAttendanceId(attendance.getId());
            }
            initAttendanceBreak(attendanceBreak2, AttendanceSettingValuesHelper.getBreak2TypeSettingValue(), currentDate,
                    labelBreak2TextView, break2StartTimeTextView, break2EndTimeTextView, break2ToggleButton);
            attendance.setBreakTwo(attendanceBreak2);

            AttendanceBreak attendanceBreak3 = attendance.getBreakThree();
            if (attendanceBreak3 == null) {
                attendanceBreak3 = AttendanceBreak.newInstance(AttendanceSettingValuesHelper.getBreak3NameSettingValue());
                attendanceBreak3.setAttendanceId(attendance.getId());
            }
            initAttendanceBreak(attendanceBreak3, AttendanceSettingValuesHelper.getBreak3TypeSettingValue(), currentDate,
                    labelBreak3TextView, break3StartTimeTextView, break3EndTimeTextView, break3ToggleButton);
            attendance.setBreakThree(attendanceBreak3);

            AttendanceBreak attendanceBreak4 = attendance.getBreakFour();
            if (attendanceBreak4 == null) {
                attendanceBreak4 = AttendanceBreak.newInstance(AttendanceSettingValuesHelper.getBreak4NameSettingValue());
                attendanceBreak4.setAttendanceId(attendance.getId());
            }
            initAttendanceBreak(attendanceBreak4, AttendanceSettingValuesHelper.getBreak4TypeSettingValue(), currentDate,
                    labelBreak4TextView, break4StartTimeTextView, break4EndTimeTextView, break4ToggleButton);
            attendance.setBreakFour(attendanceBreak4);

            AttendanceBreak attendanceBreak5 = attendance.getBreakFive();
            if (attendanceBreak5 == null) {
                attendanceBreak5 = AttendanceBreak.newInstance(AttendanceSettingValuesHelper.getBreak5NameSettingValue());
                attendanceBreak5.setAttendanceId(attendance.getId());
            }
            initAttendanceBreak(attendanceBreak5, AttendanceSettingValuesHelper.getBreak5TypeSettingValue(), currentDate,
                    labelBreak5TextView, break5StartTimeTextView, break5EndTimeTextView, break5ToggleButton);
            attendance.setBreakFive(attendanceBreak5);
        } catch (Exception e) {
            LogUtility.printErrorMessage(CLASS_TAG, e);
        }
        return attendance;
    }

    public void initAttendanceBreak(
            AttendanceBreak attendanceBreak, String breakType, String currentDate,
            AppCompatTextView labelBreakTextView, AppCompatTextView startTimeTextView,
            AppCompatTextView endTimeTextView, ToggleButton breakToggleButton) {
        // Copies one break row into an AttendanceBreak and saves it. Type "4" takes start and end
        // times, "3" the start only, "2" only the toggle as its taken flag; for other types, taken
        // means a start time above 0.
        if (attendanceBreak == null)
            return;
        try {

            // The break name is whatever the row label shows, which showHideControlsBasedOnSetting
            // took from the name setting.
            attendanceBreak.setName(labelBreakTextView.getText().toString());
            if (breakType.equalsIgnoreCase("4") || breakType.equalsIgnoreCase("3")) {
                if (breakType.equalsIgnoreCase("4")) {
                    // Times come from the views' tags, so a refused or cleared pick is already
                    // reflected here; a defaultTag gives 0.
                    attendanceBreak.setEndTime(getBreakTime((String) endTimeTextView.getTag(), currentDate));
                }
                attendanceBreak.setStartTime(getBreakTime((String) startTimeTextView.getTag(), currentDate));
            }
            if(breakType.equalsIgnoreCase("2")){
                attendanceBreak.setTaken(breakToggleButton.isChecked());
            }else {
                // For types "3" and "4", a break counts as taken when a start time above 0 is set;
                // an end time alone does not count.
                attendanceBreak.setTaken(attendanceBreak.getStartTime() != null && attendanceBreak.getStartTime() > 0);
            }

            if (attendanceBreak.getStartTime() != null && attendanceBreak.getStartTime() > 0) {
                // Coordinates are filled only when missing or 0, so overwriting an existing break
                // keeps the coordinates from its first recording.
                if (attendanceBreak.getStartTimeLatitude() == null || attendanceBreak.getStartTimeLatitude() == 0) {
                    attendanceBreak.setStartTimeLatitudeEx(currentLatitude);
                }
                if (attendanceBreak.getStartTimeLongitude() == null || attendanceBreak.getStartTimeLongitude() == 0) {
                    attendanceBreak.setStartTimeLongitudeEx(currentLongitude);
                }
            }
            if (attendanceBreak.getEndTime() != null && attendanceBreak.getEndTime() > 0) {
                if (attendanceBreak.getEndTimeLatitude() == null || attendanceBreak.getEndTimeLatitude() == 0) {
                    attendanceBreak.setEndTimeLatitudeEx(currentLatitude);
                }
                if (attendanceBreak.getEndTimeLongitude() == null || attendanceBreak.getEndTimeLongitude() == 0) {
                    attendanceBreak.setEndTimeLongitudeEx(currentLongitude);
                }
            }
            attendanceBreak.save();
        } catch (Exception e) {
            LogUtility.printErrorMessage(CLASS_TAG, e);
        }
    }
    /**
     * Turns a tag in TAG_TIME_FORMAT into a UTC timestamp on the given date. Only the clock time
     * of the tag is kept, so a time picked on one day applies to every selected date; with
     * multi-day on, a tag on a later day than the shift start keeps that day offset. A tag equal
     * to defaultTag, or a parse result of zero or less, gives 0, which callers treat as "no time".
     */
    private long getBreakTime(String tag, String currentDate) {
        if (tag.equalsIgnoreCase(defaultTag))
            return 0;
        String time = DateConversion.fromStringToString(tag, TAG_TIME_FORMAT, "hh:mm a");
        if (isMultiDayOn && !shiftStartTimeTag.equalsIgnoreCase(defaultTag)) {
            // A multi-day pick keeps its distance in days from the shift start's day.
            long tagDay = DateConversion.fromStringToLong(DateConversion.fromStringToString(tag, TAG_TIME_FORMAT, "yyyy-MM-dd"), "yyyy-MM-dd");
            long startDay = DateConversion.fromStringToLong(DateConversion.fromStringToString(shiftStartTimeTag, TAG_TIME_FORMAT, "yyyy-MM-dd"), "yyyy-MM-dd");
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(DateConversion.fromStringToLong(currentDate, "yyyy-MM-dd"));
            // Dividing by 86400000.0 and rounding absorbs a 23- or 25-hour day around a clock
            // change. Example: shift start "<D> - 10:00 PM" and tag "<D+1> - 02:00 AM" add 1 day,
            // so date S gives S+1 at 02:00 AM.
            cal.add(Calendar.DAY_OF_MONTH, (int) Math.round((tagDay - startDay) / 86400000.0));
            // Formatted in the default time zone, which is the same zone the Calendar above uses.
            currentDate = new SimpleDateFormat("yyyy-MM-dd").format(cal.getTime());
        }
        // Example: "S - 02:00 AM" parsed in TAG_TIME_FORMAT. Only a positive result is converted.
        long value = DateConversion.fromStringToLong(currentDate.concat(" - ").concat(time), TAG_TIME_FORMAT);
        if (value > 0) {
            return DateConversion.LocalToUtc(value);
        }
        return 0;
    }

    private void saveSelectedDateToPreferences() {
        // Writes the names of the flagged days as one comma-joined string, plus each flagged day's
        // date value under its own key. Only the first day is written without a leading comma, so
        // with only the second and fourth days flagged the string reads ",<day2>,<day4>".
        long selectedDate;
        View view = getView();

        if (view == null)
            return;

        AppPref appPref = AppPref.getInstance();
        // Cleared before being rebuilt. The per-day date keys are not cleared, so a day that is
        // now unflagged keeps its last stored value.
        appPref.clearValue("AttendanceSettingSelectedDay");
        StringBuilder stringBuilder = new StringBuilder();
        if (appPref.getStatus("IsFirstWeekDayLayoutSelected")) {
            LinearLayout linearLayout = (LinearLayout) view.findViewById(weekDayLayoutList.get(0));
            selectedDate = (long) linearLayout.getTag(weekDayLayoutList.get(0));
            CharSequence dayName = DateFormat.format("EEE", new Date(selectedDate));
            stringBuilder.append(dayName.toString());
            appPref.setLongValue("FirstWeekDayValue", selectedDate);
        }
        if (appPref.getStatus("IsSecondWeekDayLayoutSelected")) {
            LinearLayout linearLayout = (LinearLayout) view.findViewById(weekDayLayoutList.get(1));
            selectedDate = (long) linearLayout.getTag(weekDayLayoutList.get(1));
            String dayName = DateFormat.format("EEE", new Date(selectedDate)).toString();
            stringBuilder.append(",");
            stringBuilder.append(dayName);
            appPref.setLongValue("SecondWeekDayValue", selectedDate);
        }
        if (appPref.getStatus("IsThirdWeekDayLayoutSelected")) {
            LinearLayout linearLayout = (LinearLayout) view.findViewById(weekDayLayoutList.get(2));
            selectedDate = (long) linearLayout.getTag(weekDayLayoutList.get(2));
            String dayName = DateFormat.format("EEE", new Date(selectedDate)).toString();
            stringBuilder.append(",");
            stringBuilder.append(dayName);
            appPref.setLongValue("ThirdWeekDayValue", selectedDate);
        }
        if (appPref.getStatus("IsFourthWeekDayLayoutSelected")) {
            LinearLayout linearLayout = (LinearLayout) view.findViewById(weekDayLayoutList.get(3));
            selectedDate = (long) linearLayout.getTag(weekDayLayoutList.get(3));
            String dayName = DateFormat.format("EEE", new Date(selectedDate)).toString();
            stringBuilder.append(",");
            stringBuilder.append(dayName);
            appPref.setLongValue("FourthWeekDayValue", selectedDate);
        }
        if (appPref.getStatus("IsFifthWeekDayLayoutSelected")) {
            LinearLayout linearLayout = (LinearLayout) view.findViewById(weekDayLayoutList.get(4));
            selectedDate = (long) linearLayout.getTag(weekDayLayoutList.get(4));
            String dayName = DateFormat.format("EEE", new Date(selectedDate)).toString();
            stringBuilder.append(",");
            stringBuilder.append(dayName);
            appPref.setLongValue("FifthWeekDayValue", selectedDate);
        }
        if (appPref.getStatus("IsSixthWeekDayLayoutSelected")) {
            LinearLayout linearLayout = (LinearLayout) view.findViewById(weekDayLayoutList.get(5));
            selectedDate = (long) linearLayout.getTag(weekDayLayoutList.get(5));
            String dayName = DateFormat.format("EEE", new Date(selectedDate)).toString();
            stringBuilder.append(",");
            stringBuilder.append(dayName);
            appPref.setLongValue("SixthWeekDayValue", selectedDate);
        }
        if (appPref.getStatus("IsSeventhWeekDayLayoutSelected")) {
            LinearLayout linearLayout = (LinearLayout) view.findViewById(weekDayLayoutList.get(6));
            selectedDate = (long) linearLayout.getTag(weekDayLayoutList.get(6));
            String dayName = DateFormat.format("EEE", new Date(selectedDate)).toString();
            stringBuilder.append(",");
            stringBuilder.append(dayName);
            appPref.setLongValue("SeventhWeekDayValue", selectedDate);
        }
        appPref.setValue("AttendanceSettingSelectedDay", stringBuilder.toString());
    }

    private void loadFavouriteSettings(View view) {
        // Runs once per fragment instance. When the favourite display setting is "1", it fills the
        // shift fields from their stored "HH:mm" values and each break through
        // showFavouriteValueForBreak, dating every favourite today through tagPrefix.
        try {
            // These two getEffectiveValue calls run before any null check, so a missing row throws
            // and the catch below skips every favourite.
            String shiftStartTime= DaoHelper.getInstance().getSetting("c4b71e6f-968b-49d9-bed1-a79a00ff64f2").getEffectiveValue();
            String shiftEndTime= DaoHelper.getInstance().getSetting("8f484636-46de-461f-bc44-a79a00ff8580").getEffectiveValue();
            Setting fieldDisplaySettings = DaoHelper.getInstance().getSetting("56fbfd20-209e-4c42-983f-a80300b4ba61");

            // An empty value, or one containing "null", counts as no favourite, and the marker is
            // made invisible.
            if (fieldDisplaySettings!=null&&fieldDisplaySettings.getEffectiveValue().equalsIgnoreCase("1")&&!Utility.isEmpty(shiftStartTime)&&!shiftStartTime.contains("null")){
                // Example: a stored "07:45" becomes "07:45 AM" and the tag "<today> - 07:45 AM".
                shiftStartTime=DateConversion.fromStringToString(shiftStartTime, "HH:mm","hh:mm a");
                shiftStartTimeTag = tagPrefix + shiftStartTime;
                shiftStartTimeTextView.setTag(shiftStartTimeTag);
                if (isMultiDayOn) {
                    shiftStartTimeTextView.setText(DateConversion.fromStringToString(shiftStartTimeTag, TAG_TIME_FORMAT, multiDayShiftTimeFormat));
                }else {
                    shiftStartTimeTextView.setText(shiftStartTime);
                }
                view.findViewById(R.id.shift_start_time_favourite).setVisibility(View.VISIBLE);
            }else {
                view.findViewById(R.id.shift_start_time_favourite).setVisibility(View.INVISIBLE);
            }

            if (fieldDisplaySettings!=null&&fieldDisplaySettings.getEffectiveValue().equalsIgnoreCase("1")&&!Utility.isEmpty(shiftEndTime)&&!shiftEndTime.contains("null")) {
                shiftEndTime = DateConversion.fromStringToString(shiftEndTime, "HH:mm", "hh:mm a");
                shiftEndTimeTag = tagPrefix + shiftEndTime;
                shiftEndTimeTextView.setTag(shiftEndTimeTag);
                if (isMultiDayOn) {
                    shiftEndTimeTextView.setText(DateConversion.fromStringToString(shiftEndTimeTag, TAG_TIME_FORMAT, multiDayShiftTimeFormat));
                } else {
                    shiftEndTimeTextView.setText(shiftEndTime);
                }
                view.findViewById(R.id.shift_end_time_favourite).setVisibility(View.VISIBLE);
            }else {
                view.findViewById(R.id.shift_end_time_favourite).setVisibility(View.INVISIBLE);
            }

            // Each break favourite is read as its raw effective value, or as an empty string when
            // the row or value is missing. In that case showFavouriteValueForBreak returns null
            // and the fields keep their defaults.
            String break1Fav =   DaoHelper.getInstance().getSetting("da3982f2-1cde-4b3b-889d-a79a00ffa86d")!=null&&!Utility.isEmpty(DaoHelper.getInstance().getSetting("da3982f2-1cde-4b3b-889d-a79a00ffa86d").getEffectiveValue())? DaoHelper.getInstance().getSetting("da3982f2-1cde-4b3b-889d-a79a00ffa86d").getEffectiveValue():"";
            String break2Fav =   DaoHelper.getInstance().getSetting("dface919-5396-45d6-9a26-a79a00ffc388")!=null&&!Utility.isEmpty(DaoHelper.getInstance().getSetting("dface919-5396-45d6-9a26-a79a00ffc388").getEffectiveValue())? DaoHelper.getInstance().getSetting("dface919-5396-45d6-9a26-a79a00ffc388").getEffectiveValue():"";
            String break3Fav =   DaoHelper.getInstance().getSetting("e3b574ea-2bbb-49b9-a710-a79a00ffdcf3")!=null&&!Utility.isEmpty(DaoHelper.getInstance().getSetting("e3b574ea-2bbb-49b9-a710-a79a00ffdcf3").getEffectiveValue())? DaoHelper.getInstance().getSetting("e3b574ea-2bbb-49b9-a710-a79a00ffdcf3").getEffectiveValue():"";
            String break4Fav =   DaoHelper.getInstance().getSetting("8684890a-baeb-4f3b-a38f-a79a00fff4e1")!=null&&!Utility.isEmpty(DaoHelper.getInstance().getSetting("8684890a-baeb-4f3b-a38f-a79a00fff4e1").getEffectiveValue())? DaoHelper.getInstance().getSetting("8684890a-baeb-4f3b-a38f-a79a00fff4e1").getEffectiveValue():"";
            String break5Fav =   DaoHelper.getInstance().getSetting("5f50528d-4f87-46e2-9469-a79a01000d9b")!=null&&!Utility.isEmpty(DaoHelper.getInstance().getSetting("5f50528d-4f87-46e2-9469-a79a01000d9b").getEffectiveValue())? DaoHelper.getInstance().getSetting("5f50528d-4f87-46e2-9469-a79a01000d9b").getEffectiveValue():"";
            String break1Type = AttendanceSettingValuesHelper.getBreak1TypeSettingValue();
            String break2Type = AttendanceSettingValuesHelper.getBreak2TypeSettingValue();
            String break3Type = AttendanceSettingValuesHelper.getBreak3TypeSettingValue();
            String break4Type = AttendanceSettingValuesHelper.getBreak4TypeSettingValue();
            String break5Type = AttendanceSettingValuesHelper.getBreak5TypeSettingValue();
            View br1Fav=view.findViewById(R.id.break_1_favourite);
            if (fieldDisplaySettings!=null&&fieldDisplaySettings.getEffectiveValue().equalsIgnoreCase("1")) {
                FavouriteBreakInfo info = showFavouriteValueForBreak(break1Type, break1Fav, break1ToggleButton, break1StartTimeTextView, break1EndTimeTextView, br1Fav);
                // A returned info overwrites all three break fields, and any side the favourite
                // did not provide takes FavouriteBreakInfo's "--:--" default.
                if(info!=null){
                    break1StartTimeTag=info.startTimeTag;
                    break1EndTimeTag=info.endTimeTag;
                    isBreak1Selected=info.isChecked;
                }
            }

            View br2Fav=view.findViewById(R.id.break_2_favourite);
            if (fieldDisplaySettings!=null&&fieldDisplaySettings.getEffectiveValue().equalsIgnoreCase("1")) {
                FavouriteBreakInfo info = showFavouriteValueForBreak(break2Type, break2Fav, break2ToggleButton, break2StartTimeTextView, break2EndTimeTextView, br2Fav);
                if(info!=null){
                    break2StartTimeTag=info.startTimeTag;
                    break2EndTimeTag=info.endTimeTag;
                    isBreak2Selected=info.isChecked;
                }
            }

            View br3Fav=view.findViewById(R.id.break_3_favourite);
            if (fieldDisplaySettings!=null&&fieldDisplaySettings.getEffectiveValue().equalsIgnoreCase("1")) {
                FavouriteBreakInfo info = showFavouriteValueForBreak(break3Type, break3Fav, break3ToggleButton, break3StartTimeTextView, break3EndTimeTextView, br3Fav);
                if(info!=null){
                    break3StartTimeTag=info.startTimeTag;
                    break3EndTimeTag=info.endTimeTag;
                    isBreak3Selected=info.isChecked;
                }
            }

            View br4Fav=view.findViewById(R.id.break_4_favourite);
            if (fieldDisplaySettings!=null&&fieldDisplaySettings.getEffectiveValue().equalsIgnoreCase("1")) {
                FavouriteBreakInfo info = showFavouriteValueForBreak(break4Type, break4Fav, break4ToggleButton, break4StartTimeTextView, break4EndTimeTextView, br4Fav);
                if(info!=null){
                    break4StartTimeTag=info.startTimeTag;
                    break4EndTimeTag=info.endTimeTag;
                    isBreak4Selected=info.isChecked;
                }
            }

            View br5Fav=view.findViewById(R.id.break_5_favourite);
            if (fieldDisplaySettings!=null&&fieldDisplaySettings.getEffectiveValue().equalsIgnoreCase("1")) {
                FavouriteBreakInfo info = showFavouriteValueForBreak(break5Type, break5Fav, break5ToggleButton, break5StartTimeTextView, break5EndTimeTextView, br5Fav);
                if(info!=null){
                    break5StartTimeTag=info.startTimeTag;
                    break5EndTimeTag=info.endTimeTag;
                    isBreak5Selected=info.isChecked;
                }
            }

        } catch (Exception e) {
            LogUtility.printErrorMessage(CLASS_TAG, e);
        }
    }

    private void restoreUserSelection() {
        // Reapplies state to freshly built views. It re-highlights saved days by name, then writes
        // every time field into its view's tag and label and every toggle flag into its toggle.
        AppPref appPref = AppPref.getInstance();
        // Days are restored when settings were remembered or when an employee-selection result
        // came back; the time fields below are restored in every case.
        if (appPref.getStatus("RememberSettings") || isEmployeeSelectionDone || isEmployeeSelectionCancel) {
            View view = getView();
            // Saved names are matched against the strip's current labels, so the selection follows
            // weekdays, not dates: a saved "Mon" selects whichever cell is labelled Mon in the
            // current period. A leading comma gives an empty first element, which matches no
            // label.
            String[] selectedDay = appPref.getValue("AttendanceSettingSelectedDay").split(",");
            List<AppCompatTextView> dayNameTextList = new ArrayList<>();
            dayNameTextList.add((AppCompatTextView) view.findViewById(R.id.first_week_day_text_view));
            dayNameTextList.add((AppCompatTextView) view.findViewById(R.id.second_week_day_text_view));
            dayNameTextList.add((AppCompatTextView) view.findViewById(R.id.third_week_day_text_view));
            dayNameTextList.add((AppCompatTextView) view.findViewById(R.id.fourth_week_day_text_view));
            dayNameTextList.add((AppCompatTextView) view.findViewById(R.id.fifth_week_day_text_view));
            dayNameTextList.add((AppCompatTextView) view.findViewById(R.id.sixth_week_day_text_view));
            dayNameTextList.add((AppCompatTextView) view.findViewById(R.id.seventh_week_day_text_view));

            List<AppCompatTextView> dateTextList = new ArrayList<>();
            dateTextList.add((AppCompatTextView) view.findViewById(R.id.first_week_day_date_text_view));
            dateTextList.add((AppCompatTextView) view.findViewById(R.id.second_week_day_date_text_view));
            dateTextList.add((AppCompatTextView) view.findViewById(R.id.third_week_day_date_text_view));
            dateTextList.add((AppCompatTextView) view.findViewById(R.id.fourth_week_day_date_text_view));
            dateTextList.add((AppCompatTextView) view.findViewById(R.id.fifth_week_day_date_text_view));
            dateTextList.add((AppCompatTextView) view.findViewById(R.id.sixth_week_day_date_text_view));
            dateTextList.add((AppCompatTextView) view.findViewById(R.id.seventh_week_day_date_text_view));

            for (int i = 0; i < 7; i++) {
                String weekDay = dayNameTextList.get(i).getText().toString();
                LinearLayout linearLayout = (LinearLayout) view.findViewById(weekDayLayoutList.get(i));
                for (String myLayout : selectedDay) {
                    if (myLayout.equalsIgnoreCase(weekDay)) {
                        dayNameTextList.get(i).setTextColor(getResources().getColor(R.color.black));
                        dateTextList.get(i).setTextColor(getResources().getColor(R.color.black));
                        linearLayout.setSelected(true);
                        long dayValue = (long) linearLayout.getTag(weekDayLayoutList.get(i));
                        // The contains check keeps a day already in the list from being added a
                        // second time when this runs again.
                        if (!selectedDateList.contains(dayValue)) {
                            selectedDateList.add(dayValue);
                        }
                        break;
                    }
                }
            }
            // The dates added above come from the tags of the layouts just highlighted, so they
            // belong to the current period.
        }

        // The label format is chosen once for all twelve time fields.
        String shiftTimeFormat = SINGLE_DAY_SHIFT_TIME_FORMAT;
        if (isMultiDayOn) {
            shiftTimeFormat = multiDayShiftTimeFormat;
        }

        // The tag is always set, even when the label keeps its layout default, because pickers and
        // setters read the tag, not the text.
        shiftStartTimeTextView.setTag(shiftStartTimeTag);
        if (!shiftStartTimeTag.equalsIgnoreCase(defaultTag)) {
            shiftStartTimeTextView.setText(DateConversion.fromStringToString(shiftStartTimeTag, TAG_TIME_FORMAT, shiftTimeFormat));
        }
        shiftEndTimeTextView.setTag(shiftEndTimeTag);
        if (!shiftEndTimeTag.equalsIgnoreCase(defaultTag)) {
            shiftEndTimeTextView.setText(DateConversion.fromStringToString(shiftEndTimeTag, TAG_TIME_FORMAT, shiftTimeFormat));
        }

        break1StartTimeTextView.setTag(break1StartTimeTag);
        if (!break1StartTimeTag.equalsIgnoreCase(defaultTag)) {
            // Break labels carry the tablet prefix just as the setters write it, so restored
            // labels and freshly picked labels look the same.
            break1StartTimeTextView.setText((BaseActivity.isTablet ? tabletStartPrefix : "") + DateConversion.fromStringToString(break1StartTimeTag, TAG_TIME_FORMAT, shiftTimeFormat));
        }
        break2StartTimeTextView.setTag(break2StartTimeTag);
        if (!break2StartTimeTag.equalsIgnoreCase(defaultTag)) {
            break2StartTimeTextView.setText((BaseActivity.isTablet ? tabletStartPrefix : "") + DateConversion.fromStringToString(break2StartTimeTag, TAG_TIME_FORMAT, shiftTimeFormat));
        }
        break3StartTimeTextView.setTag(break3StartTimeTag);
        if (!break3StartTimeTag.equalsIgnoreCase(defaultTag)) {
            break3StartTimeTextView.setText((BaseActivity.isTablet ? tabletStartPrefix : "") + DateConversion.fromStringToString(break3StartTimeTag, TAG_TIME_FORMAT, shiftTimeFormat));
        }
        break4StartTimeTextView.setTag(break4StartTimeTag);
        if (!break4StartTimeTag.equalsIgnoreCase(defaultTag)) {
            break4StartTimeTextView.setText((BaseActivity.isTablet ? tabletStartPrefix : "") + DateConversion.fromStringToString(break4StartTimeTag, TAG_TIME_FORMAT, shiftTimeFormat));
        }
        break5StartTimeTextView.setTag(break5StartTimeTag);
        if (!break5StartTimeTag.equalsIgnoreCase(defaultTag)) {
            break5StartTimeTextView.setText((BaseActivity.isTablet ? tabletStartPrefix : "") + DateConversion.fromStringToString(break5StartTimeTag, TAG_TIME_FORMAT, shiftTimeFormat));
        }

        break1EndTimeTextView.setTag(break1EndTimeTag);
        if (!break1EndTimeTag.equalsIgnoreCase(defaultTag)) {
            break1EndTimeTextView.setText((BaseActivity.isTablet ? tabletEndPrefix : "") + DateConversion.fromStringToString(break1EndTimeTag, TAG_TIME_FORMAT, shiftTimeFormat));
        }
        break2EndTimeTextView.setTag(break2EndTimeTag);
        if (!break2EndTimeTag.equalsIgnoreCase(defaultTag)) {
            break2EndTimeTextView.setText((BaseActivity.isTablet ? tabletEndPrefix : "") + DateConversion.fromStringToString(break2EndTimeTag, TAG_TIME_FORMAT, shiftTimeFormat));
        }
        break3EndTimeTextView.setTag(break3EndTimeTag);
        if (!break3EndTimeTag.equalsIgnoreCase(defaultTag)) {
            break3EndTimeTextView.setText((BaseActivity.isTablet ? tabletEndPrefix : "") + DateConversion.fromStringToString(break3EndTimeTag, TAG_TIME_FORMAT, shiftTimeFormat));
        }
        break4EndTimeTextView.setTag(break4EndTimeTag);
        if (!break4EndTimeTag.equalsIgnoreCase(defaultTag)) {
            break4EndTimeTextView.setText((BaseActivity.isTablet ? tabletEndPrefix : "") + DateConversion.fromStringToString(break4EndTimeTag, TAG_TIME_FORMAT, shiftTimeFormat));
        }
        break5EndTimeTextView.setTag(break5EndTimeTag);
        if (!break5EndTimeTag.equalsIgnoreCase(defaultTag)) {
            break5EndTimeTextView.setText((BaseActivity.isTablet ? tabletEndPrefix : "") + DateConversion.fromStringToString(break5EndTimeTag, TAG_TIME_FORMAT, shiftTimeFormat));
        }

        // Each setChecked fires onCheckedChanged only when the state differs, and that handler
        // writes the same value back into the flag.
        break1ToggleButton.setChecked(isBreak1Selected);
        break2ToggleButton.setChecked(isBreak2Selected);
        break3ToggleButton.setChecked(isBreak3Selected);
        break4ToggleButton.setChecked(isBreak4Selected);
        break5ToggleButton.setChecked(isBreak5Selected);
    }

    private void getSelectedDate() {
        AppPref appPref = AppPref.getInstance();
        if (appPref.getStatus("IsFirstWeekDayLayoutSelected") &&
                !selectedDateList.contains(appPref.getLongValue("FirstWeekDayValue"))) {
            selectedDateList.add(appPref.getLongValue("FirstWeekDayValue"));
        }
        if (appPref.getStatus("IsSecondWeekDayLayoutSelected") &&
                !selectedDateList.contains(appPref.getLongValue("SecondWeekDayValue"))) {
            selectedDateList.add(appPref.getLongValue("SecondWeekDayValue"));
        }
        if (appPref.getStatus("IsThirdWeekDayLayoutSelected") &&
                !selectedDateList.contains(appPref.getLongValue("ThirdWeekDayValue"))) {
            selectedDateList.add(appPref.getLongValue("ThirdWeekDayValue"));
        }
        if (appPref.getStatus("IsFourthWeekDayLayoutSelected") &&
                !selectedDateList.contains(appPref.getLongValue("FourthWeekDayValue"))) {
            selectedDateList.add(appPref.getLongValue("FourthWeekDayValue"));
        }
        if (appPref.getStatus("IsFifthWeekDayLayoutSelected") &&
                !selectedDateList.contains(appPref.getLongValue("FifthWeekDayValue"))) {
            selectedDateList.add(appPref.getLongValue("FifthWeekDayValue"));
        }
        if (appPref.getStatus("IsSixthWeekDayLayoutSelected") &&
                !selectedDateList.contains(appPref.getLongValue("SixthWeekDayValue"))) {
            selectedDateList.add(appPref.getLongValue("SixthWeekDayValue"));
        }
        if (appPref.getStatus("IsSeventhWeekDayLayoutSelected") &&
                !selectedDateList.contains(appPref.getLongValue("SeventhWeekDayValue"))) {
            selectedDateList.add(appPref.getLongValue("SeventhWeekDayValue"));
        }
    }

    private long getLocalTime(AppCompatTextView appCompatTextView) {
        // Parses a view's tag into a timestamp. A null tag, or one equal to defaultTag, gives 0,
        // which callers treat as unset.
        if (appCompatTextView.getTag() != null && !appCompatTextView.getTag().toString().contentEquals(defaultTag)) {
            return DateConversion.fromStringToLong((String) appCompatTextView.getTag(), TAG_TIME_FORMAT);
        }else
            return 0;
    }

    private long getShiftStartTime(){
        // Reads the tag that restoreUserSelection set in onStart, so it relies on that call having
        // run. Unset gives 0, which the break setters treat as no lower bound.
        AppCompatTextView appCompatTextView = (AppCompatTextView) getView().findViewById(R.id.shift_start_time);
        String shiftStartTime = (String) appCompatTextView.getTag();
        if (!shiftStartTime.equalsIgnoreCase(defaultTag)) {
            return DateConversion.fromStringToLong(shiftStartTime, TAG_TIME_FORMAT);
        }else
            return 0;
    }
    private long getShiftEndTime(){
        // Unset gives 0; the break setters replace that with Long.MAX_VALUE so it sets no upper
        // bound.
        AppCompatTextView appCompatTextView = (AppCompatTextView) getView().findViewById(R.id.shift_end_time);
        String shiftEndTime = (String) appCompatTextView.getTag();
        if (!shiftEndTime.equalsIgnoreCase(defaultTag)) {
            return DateConversion.fromStringToLong(shiftEndTime, TAG_TIME_FORMAT);
        }else
            return 0;
    }

    private void setShiftStartEndTime(long dateTimeInMillis, boolean isStartTime) {
        // Writes a pick, or a clear when the value is 0, into the shift start or end view as label
        // and tag. The start is written unconditionally. The end is written when no start is set
        // or when it is strictly later than the start; otherwise a warning is shown and the view
        // keeps its old values.
        View view = getView();
        if (view == null)
            return;

        AppCompatTextView shiftStartTimeTextView = (AppCompatTextView) view.findViewById(R.id.shift_start_time);
        AppCompatTextView shiftEndTimeTextView = (AppCompatTextView) view.findViewById(R.id.shift_end_time);

        String labelText;
        String tagText;

        if (dateTimeInMillis == 0) {
            labelText = defaultTag;
            tagText = labelText;
        } else {
            labelText = DateConversion.fromLongToString(dateTimeInMillis, isMultiDayOn ? multiDayShiftTimeFormat : SINGLE_DAY_SHIFT_TIME_FORMAT);
            tagText = DateConversion.fromLongToString(dateTimeInMillis, TAG_TIME_FORMAT);
        }

        if (isStartTime) {
            shiftStartTimeTextView.setText(labelText);
            shiftStartTimeTextView.setTag(tagText);
        } else {
            String shiftStartTime = (String) shiftStartTimeTextView.getTag();
            if (!shiftStartTime.equalsIgnoreCase(defaultTag)) {
                long startTime = DateConversion.fromStringToLong(shiftStartTime, TAG_TIME_FORMAT);
                // The comparison is strict, so an end equal to the start is refused. Example: with
                // the start at 09:00 AM, an end of 05:00 PM is accepted and 08:00 AM is refused.
                if (dateTimeInMillis > startTime) {
                    shiftEndTimeTextView.setText(labelText);
                    shiftEndTimeTextView.setTag(tagText);
                } else {
                    showWarningDialog(getResources().getString(R.string.warning_msg_end_time_greater_than_start_time));
                }
            } else {
                shiftEndTimeTextView.setText(labelText);
                shiftEndTimeTextView.setTag(tagText);
            }
        }
    }

    private void setBreakStartDateTime(int viewID,long dateTimeInMillis) {
        // Writes a break start pick, or clears it on 0. A non-zero pick must lie within the shift,
        // bounds included; otherwise the warning for the side it falls outside is shown and
        // nothing changes. Example: for a 09:00 AM to 05:00 PM shift, 08:30 AM is refused and
        // 12:00 PM accepted.
        if (getView() == null)
            return;

        long shiftStartTime = getShiftStartTime();
        // An unset shift end (its row may be hidden) sets no upper bound.
        long shiftEndTime = getShiftEndTime() > 0 ? getShiftEndTime() : Long.MAX_VALUE;

        AppCompatTextView breakStartTimeTextView = (AppCompatTextView) getView().findViewById(viewID);

        String labelText;
        String tagText;

        if (dateTimeInMillis == 0) {
            labelText = defaultTag;
            tagText = labelText;
            // Clearing needs no bound check, and the view returns to defaultTag at once.
            breakStartTimeTextView.setText(labelText);
            breakStartTimeTextView.setTag(tagText);
        } else {
            // An unset shift start reads as 0 and an unset shift end as Long.MAX_VALUE, so an
            // unset side of the shift rejects no pick.
            if(dateTimeInMillis<shiftStartTime) {
                showWarningDialog(getResources().getString(R.string.warning_msg_break_start));
            }else if (dateTimeInMillis>shiftEndTime) {
                showWarningDialog(getResources().getString(R.string.warning_msg_break_end));
            }else {
                labelText = DateConversion.fromLongToString(dateTimeInMillis, isMultiDayOn ? multiDayShiftTimeFormat : SINGLE_DAY_SHIFT_TIME_FORMAT);
                tagText = DateConversion.fromLongToString(dateTimeInMillis, TAG_TIME_FORMAT);
                breakStartTimeTextView.setText((BaseActivity.isTablet ? tabletStartPrefix : "") + labelText);
                breakStartTimeTextView.setTag(tagText);
            }
        }
    }
    private void setBreakEndDateTime(int breakStart,int viewID,long dateTimeInMillis) {
        // Checks a break end against the shift end, its break start and the shift start, in that
        // order. The first failing check shows its warning and leaves the view unchanged; an end
        // equal to the break start passes.
        if (getView() == null)
            return;

        long shiftStartTime = getShiftStartTime();
        long shiftEndTime = getShiftEndTime() > 0 ? getShiftEndTime() : Long.MAX_VALUE;
        AppCompatTextView breakStartTimeTextView = (AppCompatTextView) getView().findViewById(breakStart);
        AppCompatTextView breakEndTimeTextView = (AppCompatTextView) getView().findViewById(viewID);

        String labelText;
        String tagText;

        if (dateTimeInMillis == 0) {
            labelText = defaultTag;
            tagText = labelText;
            breakEndTimeTextView.setText(labelText);
            breakEndTimeTextView.setTag(tagText);
        } else {
            // An unset break start reads as 0 here, so the check just below can never fail on it.
            long startTime=getLocalTime(breakStartTimeTextView);
            if(dateTimeInMillis>shiftEndTime){
                showWarningDialog(getResources().getString(R.string.warning_msg_break_end));
            }else if (dateTimeInMillis<startTime){
                showWarningDialog(getResources().getString(R.string.warning_msg_end_time_greater_than_start_time));
            }else if ((dateTimeInMillis>=shiftStartTime && dateTimeInMillis<=shiftEndTime) && startTime==0 || dateTimeInMillis<startTime) {
                showWarningDialog(getResources().getString(R.string.warning_msg_end_time_greater_than_start_time));
            }else if (dateTimeInMillis<shiftStartTime) {
                showWarningDialog(getResources().getString(R.string.warning_msg_break_start));
            }else if (dateTimeInMillis>shiftEndTime) {
                showWarningDialog(getResources().getString(R.string.warning_msg_break_end));
            }else {
                labelText = DateConversion.fromLongToString(dateTimeInMillis, isMultiDayOn ? multiDayShiftTimeFormat : SINGLE_DAY_SHIFT_TIME_FORMAT);
                tagText = DateConversion.fromLongToString(dateTimeInMillis, TAG_TIME_FORMAT);
                breakEndTimeTextView.setText((BaseActivity.isTablet ? tabletEndPrefix : "") + labelText);
                breakEndTimeTextView.setTag(tagText);
            }
        }
    }

    private FavouriteBreakInfo showFavouriteValueForBreak(String breakType, String effectiveValue, ToggleButton toggleButton,
                                            AppCompatTextView startTimeTextView,
                                            AppCompatTextView endTimeTextView,
                                            View breakFavouriteTextView)
    {
        // Shows a stored break favourite on the row's views and returns the resulting tags and
        // toggle state. An empty value returns null, so the caller keeps its fields.
        if (Utility.isEmpty(effectiveValue)) {
            return null;
        }
        FavouriteBreakInfo favouriteBreakInfo=new FavouriteBreakInfo();
        if (breakType.equalsIgnoreCase("2")) {
            if (!Utility.isEmpty(effectiveValue)) {
                // Type "2" stores "1" for on, and any other non-empty value turns the toggle off.
                // setChecked also triggers onCheckedChanged, which updates the flag before the
                // caller does.
                toggleButton.setChecked(effectiveValue.equalsIgnoreCase("1"));
                breakFavouriteTextView.setVisibility(View.VISIBLE);
            }else {
                breakFavouriteTextView.setVisibility(View.INVISIBLE);
            }
            favouriteBreakInfo.isChecked=toggleButton.isChecked();
        } else if (breakType.equalsIgnoreCase("3")) {
            if (!Utility.isEmpty(effectiveValue)&&!effectiveValue.contains("null")){
                // Example: "13:30" becomes "01:30 PM" and the tag "<today> - 01:30 PM".
                effectiveValue=DateConversion.fromStringToString(effectiveValue,"HH:mm","hh:mm a");
                favouriteBreakInfo.startTimeTag=tagPrefix+effectiveValue;
                startTimeTextView.setTag(favouriteBreakInfo.startTimeTag);
                if (isMultiDayOn) {
                    startTimeTextView.setText((BaseActivity.isTablet ? tabletStartPrefix : "") + DateConversion.fromStringToString(favouriteBreakInfo.startTimeTag, TAG_TIME_FORMAT, multiDayShiftTimeFormat));
                } else {
                    startTimeTextView.setText((BaseActivity.isTablet ? tabletStartPrefix : "") + effectiveValue);
                }
                breakFavouriteTextView.setVisibility(View.VISIBLE);
            }else {
                breakFavouriteTextView.setVisibility(View.INVISIBLE);
            }
        } else if (breakType.equalsIgnoreCase("4")) {
            // stored as "start|end", either side may be "(null)"
            List<String> timeList=Arrays.asList(effectiveValue.split("\\|"));
            // The pipe is escaped in the split because split takes a regex. Either usable side
            // sets isContainFav, so a half-set favourite still shows the marker. Example:
            // "12:00|(null)" sets only the start and leaves endTimeTag at "--:--".
            boolean isContainFav=false;
            if (timeList.size()>0&&!Utility.isEmpty(timeList.get(0))&&!timeList.get(0).contains("null")) {
                String startTimeValue=timeList.get(0);
                startTimeValue=DateConversion.fromStringToString(startTimeValue,"HH:mm","hh:mm a");
                isContainFav=true;
                favouriteBreakInfo.startTimeTag=tagPrefix+startTimeValue;
                startTimeTextView.setTag(favouriteBreakInfo.startTimeTag);
                if (isMultiDayOn) {
                    startTimeTextView.setText((BaseActivity.isTablet ? tabletStartPrefix : "") + DateConversion.fromStringToString(favouriteBreakInfo.startTimeTag, TAG_TIME_FORMAT, multiDayShiftTimeFormat));
                } else {
                    startTimeTextView.setText((BaseActivity.isTablet ? tabletStartPrefix : "") + startTimeValue);
                }
            }
            if (timeList.size()>1&&!Utility.isEmpty(timeList.get(1))&&!timeList.get(1).contains("null")) {
                String endTimeValue=timeList.get(1);
                endTimeValue=DateConversion.fromStringToString(endTimeValue,"HH:mm","hh:mm a");
                isContainFav=true;
                favouriteBreakInfo.endTimeTag=tagPrefix+endTimeValue;
                endTimeTextView.setTag(favouriteBreakInfo.endTimeTag);
                if (isMultiDayOn) {
                    endTimeTextView.setText((BaseActivity.isTablet ? tabletEndPrefix : "") + DateConversion.fromStringToString(favouriteBreakInfo.endTimeTag, TAG_TIME_FORMAT, multiDayShiftTimeFormat));
                } else {
                    endTimeTextView.setText((BaseActivity.isTablet ? tabletEndPrefix : "") + endTimeValue);
                }
            }
            breakFavouriteTextView.setVisibility(isContainFav?View.VISIBLE:View.INVISIBLE);
        }
        return favouriteBreakInfo;
    }

    private void saveFavouriteForBreak(String settingId, String breakType, boolean isChecked, String startTimeTag, String endTimeTag, View breakFavouriteTextView) {
        // Encodes one break as its Setting value by type: "2" as "1" or "0", "3" as the start in
        // "HH:mm" or empty, and "4" as "start|end" with "(null)" for an unset side and empty when
        // both are unset. Other types save the row unchanged, and a missing row returns without
        // saving.
        String value;
        try {
            Setting setting=DaoHelper.getInstance().getSetting(settingId);
            if (setting==null)
                return;
            if (breakType.equalsIgnoreCase("2")) {
                value=isChecked?"1":"0";
                setting.setEffectiveValue(value);
                breakFavouriteTextView.setVisibility(View.VISIBLE);
            }else if (breakType.equalsIgnoreCase("3")){
                if (!startTimeTag.equalsIgnoreCase(defaultTag)){
                    value= DateConversion.fromStringToString(startTimeTag,TAG_TIME_FORMAT,"HH:mm");
                    setting.setEffectiveValue(value);
                    breakFavouriteTextView.setVisibility(View.VISIBLE);
                }else {
                    value="";
                    setting.setEffectiveValue(value);
                    breakFavouriteTextView.setVisibility(View.INVISIBLE);
                }
            }else if (breakType.equalsIgnoreCase("4")){
                value=startTimeTag.equalsIgnoreCase(defaultTag)?"(null)":DateConversion.fromStringToString(startTimeTag,TAG_TIME_FORMAT,"HH:mm");
                value=value.concat("|");
                // Example: start 12:00 PM with no end gives "12:00|(null)". Both unset gives
                // "(null)|(null)", which is replaced below by an empty string.
                value=(endTimeTag.equalsIgnoreCase(defaultTag)?value.concat("(null)"):value.concat(DateConversion.fromStringToString(endTimeTag,TAG_TIME_FORMAT,"HH:mm")));
                if (!value.equalsIgnoreCase("(null)|(null)")){
                    setting.setEffectiveValue(value);
                    breakFavouriteTextView.setVisibility(View.VISIBLE);
                }else {
                    value="";
                    setting.setEffectiveValue(value);
                    breakFavouriteTextView.setVisibility(View.INVISIBLE);
                }
            }
            setting.save();
        } catch (Exception e) {
            LogUtility.printErrorMessage(CLASS_TAG, e);
        }
    }

    private boolean isAttendancePresentForDay(Employee employee, long currentDate) {
        // Matches by "yyyy-MM-dd" text, so any record on the same local day counts whatever its
        // time. Records without a date are skipped, and an exception gives false.
        boolean result = false;
        try {
            List<Attendance> attendances = employee.getAttendanceListForSelectedGroupAndSelectedEmployee();
            String date = DateConversion.fromLongToString(currentDate, "yyyy-MM-dd");
            for (Attendance attendance : attendances) {
                if (attendance.getAttendanceDate() == null)
                    continue;
                String attendanceDate = DateConversion.fromLongToString(attendance.getAttendanceDate(), "yyyy-MM-dd");
                if (attendanceDate.equalsIgnoreCase(date)) {
                    return true;
                }
            }

        } catch (Exception e) {
            LogUtility.printErrorMessage(CLASS_TAG, e);
            result = false;
        }
        return result;
    }

    private void showHideControlsBasedOnSetting(View view) {
        // Names each break row from its name setting and shows controls by break type: "1" hides
        // the whole row, "2" shows only the toggle, "3" the start time, and "4" both start and
        // end. Other type values leave the layout's default visibility.
        AppPref.getInstance();
        AppCompatTextView labelBreak1TextView = (AppCompatTextView) view.findViewById(R.id.break_1_label);
        AppCompatTextView labelBreak2TextView = (AppCompatTextView) view.findViewById(R.id.break_2_label);
        AppCompatTextView labelBreak3TextView = (AppCompatTextView) view.findViewById(R.id.break_3_label);
        AppCompatTextView labelBreak4TextView = (AppCompatTextView) view.findViewById(R.id.break_4_label);
        AppCompatTextView labelBreak5TextView = (AppCompatTextView) view.findViewById(R.id.break_5_label);

        labelBreak1TextView.setText(AttendanceSettingValuesHelper.getBreak1NameSettingValue());
        labelBreak2TextView.setText(AttendanceSettingValuesHelper.getBreak2NameSettingValue());
        labelBreak3TextView.setText(AttendanceSettingValuesHelper.getBreak3NameSettingValue());
        labelBreak4TextView.setText(AttendanceSettingValuesHelper.getBreak4NameSettingValue());
        labelBreak5TextView.setText(AttendanceSettingValuesHelper.getBreak5NameSettingValue());

        String break1Type = AttendanceSettingValuesHelper.getBreak1TypeSettingValue();
        String break2Type = AttendanceSettingValuesHelper.getBreak2TypeSettingValue();
        String break3Type = AttendanceSettingValuesHelper.getBreak3TypeSettingValue();
        String break4Type = AttendanceSettingValuesHelper.getBreak4TypeSettingValue();
        String break5Type = AttendanceSettingValuesHelper.getBreak5TypeSettingValue();
        // The integer setting is compared as text, so only a value of exactly 0 hides the shift
        // start row; the end row follows the same rule below.
        String shiftStartTimeSettingValue = String.valueOf(DaoHelper.getInstance().getIntValue("75fde0c0-13f8-e311-8cf0-000c29a46b2e"));
        if (shiftStartTimeSettingValue.equalsIgnoreCase("0")) {
            LinearLayout shiftStartTimeLayout = (LinearLayout) view.findViewById(R.id.start_time_layout);
            shiftStartTimeLayout.setVisibility(View.GONE);
        }

        String shiftEndTimeSettingValue = String.valueOf(DaoHelper.getInstance().getIntValue("e5eb7fe1-13f8-e311-8cf0-000c29a46b2e"));
        if (shiftEndTimeSettingValue.equalsIgnoreCase("0")) {
            LinearLayout shiftEndTimeLayout = (LinearLayout) view.findViewById(R.id.end_time_layout);
            shiftEndTimeLayout.setVisibility(View.GONE);
        }

        if (break1Type.equalsIgnoreCase("1")) {
            LinearLayout breakLayout = (LinearLayout) view.findViewById(R.id.break_1_layout);
            breakLayout.setVisibility(View.GONE);
        } else if (break1Type.equalsIgnoreCase("2")) {
            break1ToggleButton.setVisibility(View.VISIBLE);
            break1StartTimeTextView.setVisibility(View.GONE);
            break1EndTimeTextView.setVisibility(View.GONE);
        } else if (break1Type.equalsIgnoreCase("3")) {
            break1ToggleButton.setVisibility(View.GONE);
            break1StartTimeTextView.setVisibility(View.VISIBLE);
            break1EndTimeTextView.setVisibility(View.GONE);
        } else if (break1Type.equalsIgnoreCase("4")) {
            break1ToggleButton.setVisibility(View.GONE);
            break1StartTimeTextView.setVisibility(View.VISIBLE);
            break1EndTimeTextView.setVisibility(View.VISIBLE);
        }

        if (break2Type.equalsIgnoreCase("1")) {
            LinearLayout breakLayout = (LinearLayout) view.findViewById(R.id.break_2_layout);
            breakLayout.setVisibility(View.GONE);
        } else if (break2Type.equalsIgnoreCase("2")) {
            break2ToggleButton.setVisibility(View.VISIBLE);
            break2StartTimeTextView.setVisibility(View.GONE);
            break2EndTimeTextView.setVisibility(View.GONE);
        } else if (break2Type.equalsIgnoreCase("3")) {
            break2ToggleButton.setVisibility(View.GONE);
            break2StartTimeTextView.setVisibility(View.VISIBLE);
            break2EndTimeTextView.setVisibility(View.GONE);
        } else if (break2Type.equalsIgnoreCase("4")) {
            break2ToggleButton.setVisibility(View.GONE);
            break2StartTimeTextView.setVisibility(View.VISIBLE);
            break2EndTimeTextView.setVisibility(View.VISIBLE);
        }

        if (break3Type.equalsIgnoreCase("1")) {
            LinearLayout breakLayout = (LinearLayout) view.findViewById(R.id.break_3_layout);
            breakLayout.setVisibility(View.GONE);
        } else if (break3Type.equalsIgnoreCase("2")) {
            break3ToggleButton.setVisibility(View.VISIBLE);
            break3StartTimeTextView.setVisibility(View.GONE);
            break3EndTimeTextView.setVisibility(View.GONE);
        } else if (break3Type.equalsIgnoreCase("3")) {
            break3ToggleButton.setVisibility(View.GONE);
            break3StartTimeTextView.setVisibility(View.VISIBLE);
            break3EndTimeTextView.setVisibility(View.GONE);
        } else if (break3Type.equalsIgnoreCase("4")) {
            break3ToggleButton.setVisibility(View.GONE);
            break3StartTimeTextView.setVisibility(View.VISIBLE);
            break3EndTimeTextView.setVisibility(View.VISIBLE);
        }

        if (break4Type.equalsIgnoreCase("1")) {
            LinearLayout breakLayout = (LinearLayout) view.findViewById(R.id.break_4_layout);
            breakLayout.setVisibility(View.GONE);
        } else if (break4Type.equalsIgnoreCase("2")) {
            break4ToggleButton.setVisibility(View.VISIBLE);
            break4StartTimeTextView.setVisibility(View.GONE);
            break4EndTimeTextView.setVisibility(View.GONE);
        } else if (break4Type.equalsIgnoreCase("3")) {
            break4ToggleButton.setVisibility(View.GONE);
            break4StartTimeTextView.setVisibility(View.VISIBLE);
            break4EndTimeTextView.setVisibility(View.GONE);
        } else if (break4Type.equalsIgnoreCase("4")) {
            break4ToggleButton.setVisibility(View.GONE);
            break4StartTimeTextView.setVisibility(View.VISIBLE);
            break4EndTimeTextView.setVisibility(View.VISIBLE);
        }

        if (break5Type.equalsIgnoreCase("1")) {
            LinearLayout breakLayout = (LinearLayout) view.findViewById(R.id.break_5_layout);
            breakLayout.setVisibility(View.GONE);
        } else if (break5Type.equalsIgnoreCase("2")) {
            break5ToggleButton.setVisibility(View.VISIBLE);
            break5StartTimeTextView.setVisibility(View.GONE);
            break5EndTimeTextView.setVisibility(View.GONE);
        } else if (break5Type.equalsIgnoreCase("3")) {
            break5ToggleButton.setVisibility(View.GONE);
            break5StartTimeTextView.setVisibility(View.VISIBLE);
            break5EndTimeTextView.setVisibility(View.GONE);
        } else if (break5Type.equalsIgnoreCase("4")) {
            break5ToggleButton.setVisibility(View.GONE);
            break5StartTimeTextView.setVisibility(View.VISIBLE);
            break5EndTimeTextView.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Result carrier for showFavouriteValueForBreak. "--:--" and false remain for any part the
     * stored favourite did not provide.
     */
    private class FavouriteBreakInfo{
        boolean isChecked=false;
        String startTimeTag="--:--";
        String endTimeTag ="--:--";
    }

}
