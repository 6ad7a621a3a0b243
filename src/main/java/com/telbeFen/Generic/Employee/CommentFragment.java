/*
 * Shows one employee's comment and attendance for a single selected day, as a dialog on tablets or
 * a full screen on phones, and saves both locally while queuing uploads. onCreate reads the day,
 * employee, comment and attendance from the arguments, and initView and initBreakTimeView then
 * fill the shift row and five break rows. Each time control holds a display text plus a tag in
 * TAG_TIME_FORMAT, or defaultTag when unset, and every read, picker launch and save goes through
 * those tags. Picker results come back through onActivityResult, where the set methods check them
 * against the shift before writing a tag. onFavouriteClick stores the current times as favourite
 * settings, and loadFavouriteSettings prefills them only when no attendance exists yet.
 */
package com.telbeFen.Generic.Employee;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.AppCompatTextView;

import com.global.utility.DateConversion;
import com.global.utility.LogUtility;
import com.global.utility.Utility;
import com.telbeFen.AppConstants;
import com.telbeFen.AppPref;
import com.telbeFen.AppWidget.WidgetHelper;
import com.telbeFen.Database.Attendance;
import com.telbeFen.Database.AttendanceBreak;
import com.telbeFen.Database.Comment;
import com.telbeFen.Database.DaoHelper;
import com.telbeFen.Database.Employee;
import com.telbeFen.Database.Setting;
import com.telbeFen.Generic.AttendanceLocationFragment;
import com.telbeFen.Generic.DateTimePickerFragment;
import com.telbeFen.Helper.AttendanceSettingValuesHelper;
import com.telbeFen.Helper.RemotePayrollHelper;
import com.telbeFen.R;
import com.telbeFen.SyncHelper.BackgroundSyncManager;
import com.telbeFen.WebAPI.AddAttendanceManual;
import com.telbeFen.WebAPI.AddEmployeeComments;
import com.telbeFen.WebAPI.UpdateSettings;
import com.telbeFen.Widgets.BaseActivity;
import com.telbeFen.Widgets.DialogFragmentEx;
import com.telbeFen.Widgets.RadioGroupEx;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Registered as the click listener for the buttons and time fields and as the result listener for
 * the picker and the confirmation dialog, so both entry points dispatch on view or resource ids.
 */
public class CommentFragment extends DialogFragmentEx
{
    public static final String CLASS_TAG = CommentFragment.class.getSimpleName();
    //Argument
    private long selectedDate;
    /**
     * Employee whose name is shown and whose comment and attendance are created or looked up on
     * save.
     */
    private long employeeId;
    /**
     * Null while no comment exists for the day; onSaveClick then creates one only if text was
     * typed.
     */
    private Comment comment;
    /**
     * Date part of the selected day in the first half of TAG_TIME_FORMAT, so appending an "hh:mm
     * a" time yields a full tag for that day.
     */
    private String tagPrefix;
    /**
     * Attendance being edited, or null for a day without one; null turns on the favourite stars
     * and prefill, and getAttendanceInformation fills it on save.
     */
    private Attendance attendance;
    /**
     * Display format for times when multi-day shifts are on; onCreate replaces this default with
     * the format from RemotePayrollHelper.
     */
    private String systemDateFormat = MULTI_DAY_SHIFT_TIME_FORMAT;
    public static final String SINGLE_DAY_SHIFT_TIME_FORMAT = "hh:mm a";
    public static final String MULTI_DAY_SHIFT_TIME_FORMAT = "MMM dd,  hh:mm a";
    /**
     * Format of every time tag; tags are parsed with it to get local epoch millis, so a tag must
     * match it exactly or equal defaultTag.
     */
    public static final String TAG_TIME_FORMAT = "yyyy-MM-dd - hh:mm a";
    /**
     * Placeholder text of an unset time field and also the tag value meaning "no time", compared
     * case-insensitively everywhere a tag is read.
     */
    private String defaultTag;
    private boolean isMultiDayOn;
    /**
     * Combined with isPhotoEnabled to decide whether the radio buttons, time fields, checkboxes
     * and favourite button accept input.
     */
    private boolean isEditEnabled = true;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        logAppFeatureToFirebase("Employee Comment");
        // The returned format is used for the multi-day display of shift and break times and for
        // converting favourite tags to display text.
        systemDateFormat = RemotePayrollHelper.getInstance().getSystemDateFormat(true, true, false, true, ",  hh:mm a");
        // Arguments are kept across recreation, so these fields are filled here on every
        // creation. The try keeps a missing argument or a failing lookup from ending creation;
        // any fields not yet reached keep their defaults.
        if (getArguments() != null)
        {
            try
            {
                Bundle arguments = getArguments();
                selectedDate = arguments.getLong("AttendanceCommentTime", 0);
                // Example: a time text "07:30 AM" appended to this prefix gives a tag of the
                // selected day's date, " - ", then "07:30 AM".
                tagPrefix = DateConversion.fromLongToString(selectedDate, "yyyy-MM-dd");
                tagPrefix = tagPrefix.concat(" - ");
                employeeId = arguments.getLong("SelectedEmployeeId", 0);
                // A missing id reads as 0; whatever the lookup returns for it is used, and a null
                // comment or attendance leaves the screen in create mode.
                long commentId = arguments.getLong("CommentId", 0);
                comment = DaoHelper.getInstance().getComment(commentId);
                long attendanceId = arguments.getLong("AttendanceId", 0);
                attendance = DaoHelper.getInstance().getAttendance(attendanceId);
                defaultTag = getString(R.string.label_format);
                // Chooses between the single-day "hh:mm a" display and systemDateFormat for every
                // time shown on this screen.
                isMultiDayOn = DaoHelper.getInstance().getBooleanValue("807c7006-f2ba-4c46-bad4-a35600e2508e");
            }
            catch (Exception ex)
            {
                LogUtility.printErrorMessage(CLASS_TAG, ex);
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // On phones the fragment fills the screen under the activity, so its action bar is hidden;
        // tablets show it as a dialog instead.
        if (!BaseActivity.isTablet)
        {
            hideActionBar();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle args)
    {
        View view = super.onCreateView(inflater, R.layout.fragment_comment, container, false);
        if (BaseActivity.isTablet)
        {
            // Tablet only: shows the dialog without a title over the default dialog background and
            // lets the window resize when the keyboard opens.
            setStyle(STYLE_NO_TITLE, R.drawable.dialog_background_default, false);
            getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }
        initView(view);
        // The location client is started only when GPS capture is allowed, matching the map button
        // that initView shows in the same case.
        if (RemotePayrollHelper.getInstance().isAllowGpsCapture())
        {
            initGoogleClient();
        }
        return view;
    }

    private void initView(View view)
    {
        // isPhotoEnabled is true exactly when photo capture is not allowed; all edit controls
        // below are enabled only in that case.
        boolean isPhotoEnabled = !RemotePayrollHelper.getInstance().isAllowPhotoCapture();
        //Save button
        AppCompatButton saveButton = (AppCompatButton)view.findViewById(R.id.comment_save);
        saveButton.setOnClickListener(this);
        //Cancel Button
        AppCompatButton cancelButton = (AppCompatButton)view.findViewById(R.id.comment_cancel);
        cancelButton.setOnClickListener(this);
        //Comment
        AppCompatEditText commentEditText = (AppCompatEditText)view.findViewById(R.id.comment_edit_text);
        if (comment != null && comment.getComment() != null)
        {
            String commentSaved = comment.getComment();
            // A stored comment may hold "&amp;", which is turned back into "&" for editing. The
            // text is later saved exactly as typed.
            if (commentSaved.contains("&amp;"))
            {
                commentSaved = commentSaved.replaceAll("&amp;","&");
            }
            commentEditText.setText(commentSaved);
            // The cursor is placed after the trimmed text, so trailing spaces or newlines stay
            // after it; the trimmed length never exceeds the full length.
            commentEditText.setSelection(commentSaved.trim().length());
        }
        //Emp Name
        Employee employee = DaoHelper.getInstance().getEmployee(employeeId);
        if (employee != null)
        {
            AppCompatTextView textView = (AppCompatTextView)view.findViewById(R.id.comment_emp_name);
            textView.setText(employee.getName());
        }
        //Date
        String dateFormat = RemotePayrollHelper.getInstance().getSystemDateFormat(true, "", "EEE, ");
        // The header shows the selected day in the system date format with a weekday prefix.
        String selectedDateValue = DateConversion.fromLongToString(this.selectedDate, dateFormat);
        AppCompatTextView dateView = (AppCompatTextView)view.findViewById(R.id.comment_date);
        dateView.setText(selectedDateValue);
        //GPS Button
        if (RemotePayrollHelper.getInstance().isAllowGpsCapture())
        {
            AppCompatButton gpsButton = (AppCompatButton)view.findViewById(R.id.location_map);
            gpsButton.setTypeface(RemotePayrollHelper.getInstance().getHh2Icons1Font());
            gpsButton.setOnClickListener(this);
            gpsButton.setVisibility(View.VISIBLE);
        }

        //Favourite Symbols
        Typeface typeface = RemotePayrollHelper.getInstance().getAwesomeFont();
        ((AppCompatTextView)view.findViewById(R.id.shift_start_time_favourite)).setTypeface(typeface);
        ((AppCompatTextView)view.findViewById(R.id.shift_end_time_favourite)).setTypeface(typeface);
        ((AppCompatTextView)view.findViewById(R.id.break_1_favourite)).setTypeface(typeface);
        ((AppCompatTextView)view.findViewById(R.id.break_2_favourite)).setTypeface(typeface);
        ((AppCompatTextView)view.findViewById(R.id.break_3_favourite)).setTypeface(typeface);
        ((AppCompatTextView)view.findViewById(R.id.break_4_favourite)).setTypeface(typeface);
        ((AppCompatTextView)view.findViewById(R.id.break_5_favourite)).setTypeface(typeface);
        //Favourite Button
        Setting enableFavoritesSetting = DaoHelper.getInstance().getSetting("56fbfd20-209e-4c42-983f-a80300b4ba61");
        // The favourite button and its stars appear only when the favourites setting's effective
        // value is "1"; a missing setting hides them.
        if ((isEditEnabled) && enableFavoritesSetting != null && enableFavoritesSetting.getEffectiveValue().equalsIgnoreCase("1"))
        {
            AppCompatButton favoriteButton = (AppCompatButton)view.findViewById(R.id.favourite_button);
            favoriteButton.setVisibility(View.VISIBLE);
            favoriteButton.setTypeface(RemotePayrollHelper.getInstance().getAwesomeFont());
            favoriteButton.setOnClickListener(this);
            favoriteButton.setEnabled(isPhotoEnabled);
            ((AppCompatTextView)view.findViewById(R.id.shift_start_time_favourite)).setVisibility(attendance == null ? View.VISIBLE : View.GONE);
            ((AppCompatTextView)view.findViewById(R.id.shift_end_time_favourite)).setVisibility(attendance == null ? View.VISIBLE : View.GONE);
            view.findViewById(R.id.layout_break_1_favourite).setVisibility(attendance == null ? View.VISIBLE : View.GONE);
            view.findViewById(R.id.layout_break_2_favourite).setVisibility(attendance == null ? View.VISIBLE : View.GONE);
            view.findViewById(R.id.layout_break_3_favourite).setVisibility(attendance == null ? View.VISIBLE : View.GONE);
            view.findViewById(R.id.layout_break_4_favourite).setVisibility(attendance == null ? View.VISIBLE : View.GONE);
            view.findViewById(R.id.layout_break_5_favourite).setVisibility(attendance == null ? View.VISIBLE : View.GONE);
        }

        // Break setup runs after the favourite controls are configured, because it decides whether
        // to prefill favourite values into the time fields.
        initBreakTimeView(view, isPhotoEnabled);
    }

    private void initBreakTimeView(View view, boolean isPhotoEnabled)
    {
        RadioGroupEx breakOneSegmentedControl = (RadioGroupEx) view.findViewById(R.id.break_3_segmented_control);
        // The segmented control is locked whenever editing is off or photo capture is allowed.
        breakOneSegmentedControl.setLocked(!isEditEnabled || !isPhotoEnabled);

        AppCompatRadioButton radPerTardy = (AppCompatRadioButton) view.findViewById(R.id.tardy);
        AppCompatRadioButton radAbsentEx = (AppCompatRadioButton) view.findViewById(R.id.ex_absence);
        AppCompatRadioButton radAbsentUnEx = (AppCompatRadioButton) view.findViewById(R.id.un_ex_absence);

        // The same format is used by setPreviousTime here and by the set methods after a picker
        // result, so restored and picked times look alike.
        String timeFormat = isMultiDayOn ? systemDateFormat : SINGLE_DAY_SHIFT_TIME_FORMAT;
        AppCompatButton locationFromViewButton = (AppCompatButton)view.findViewById(R.id.location_map);
        // The map button needs a stored attendance, since onLocationMapClick opens the location
        // screen by its id.
        locationFromViewButton.setEnabled(attendance != null);
        if (attendance != null)
        {
            // Each flag is a nullable Boolean; null and false both leave the radio button
            // unchecked, so a day with none set shows the default choice.
            if (attendance.getTardy() != null && attendance.getTardy())
            {
                radPerTardy.setChecked(true);
            }
            if (attendance.getExcusedAbsence() != null && attendance.getExcusedAbsence())
            {
                radAbsentEx.setChecked(true);
            }
            if (attendance.getUnexcusedAbsence() != null && attendance.getUnexcusedAbsence())
            {
                radAbsentUnEx.setChecked(true);
            }
        }
        else
        {
            // Favourites are loaded before the shift and break rows below are filled; those rows
            // set defaultTag only when a tag is still null, so the favourite tags survive.
            Setting enableFavoritesSetting = DaoHelper.getInstance().getSetting("56fbfd20-209e-4c42-983f-a80300b4ba61");
            if ((isEditEnabled) && enableFavoritesSetting != null && enableFavoritesSetting.getEffectiveValue().equalsIgnoreCase("1"))
            {
                loadFavouriteSettings(view);
            }
        }

        View radPerOnTime = view.findViewById(R.id.on_time);
        // The attendance type radios follow the same rule as the other edit controls: editable
        // only when editing is on and photo capture is off.
        radPerOnTime.setEnabled(isEditEnabled && isPhotoEnabled);
        radPerTardy.setEnabled(isEditEnabled && isPhotoEnabled);
        radAbsentEx.setEnabled(isEditEnabled && isPhotoEnabled);
        radAbsentUnEx.setEnabled(isEditEnabled && isPhotoEnabled);

        // An int setting of 0 hides the shift start row entirely; its tag then stays null and
        // getShiftStartTime reads 0 for it.
        String showShiftStartTime = String.valueOf(DaoHelper.getInstance().getIntValue("75fde0c0-13f8-e311-8cf0-000c29a46b2e"));
        if (showShiftStartTime.equalsIgnoreCase("0"))
        {
            view.findViewById(R.id.start_time_layout).setVisibility(View.GONE);
        }
        else
        {
            AppCompatTextView attendanceStartTime = (AppCompatTextView)view.findViewById(R.id.shift_start_time);
            attendanceStartTime.setOnClickListener(this);
            attendanceStartTime.setEnabled(isEditEnabled && isPhotoEnabled);
            if (attendance != null)
            {
                AttendanceBreak attendanceBreak = attendance.getShiftTime();
                // A stored time of 0 or less means unset and leaves the field with its favourite
                // or placeholder.
                if (attendanceBreak != null && attendanceBreak.getStartTime() > 0)
                {
                    setPreviousTime(attendanceStartTime, attendanceBreak.getStartTime(), timeFormat);
                }
            }
            // A tag set by setPreviousTime or by a favourite is kept; only a field still without a
            // tag gets defaultTag, so every visible field has a non-null tag.
            if (attendanceStartTime.getTag() == null)
            {
                attendanceStartTime.setTag(defaultTag);
            }
        }

        // Same rule as the start row: an int setting of 0 hides the shift end row.
        String showShiftEndTime = String.valueOf(DaoHelper.getInstance().getIntValue("e5eb7fe1-13f8-e311-8cf0-000c29a46b2e"));
        if (showShiftEndTime.equalsIgnoreCase("0"))
        {
            view.findViewById(R.id.end_time_layout).setVisibility(View.GONE);
        }
        else
        {
            AppCompatTextView attendanceEndTime = (AppCompatTextView)view.findViewById(R.id.shift_end_time);
            attendanceEndTime.setOnClickListener(this);
            attendanceEndTime.setEnabled(isEditEnabled && isPhotoEnabled);
            if (attendance != null)
            {
                AttendanceBreak attendanceBreak = attendance.getShiftTime();
                if (attendanceBreak != null && attendanceBreak.getEndTime() > 0)
                {
                    setPreviousTime(attendanceEndTime, attendanceBreak.getEndTime(), timeFormat);
                }
            }
            if (attendanceEndTime.getTag() == null)
            {
                attendanceEndTime.setTag(defaultTag);
            }
        }

        // Each of the five breaks is filled the same way from its name and type settings and the
        // matching stored break, if any.
        String activityTag = AttendanceSettingValuesHelper.getBreak1NameSettingValue();
        String breakMode = AttendanceSettingValuesHelper.getBreak1TypeSettingValue();
        AttendanceBreak attendanceBreak = attendance != null ? attendance.getBreakOne() : null;
        initBreakLayout(view, isPhotoEnabled, timeFormat, activityTag, breakMode, R.id.break_1_layout, R.id.break_1_label, R.id.break1_start_time, R.id.break_1_end_time, R.id.break_1_check_box, attendanceBreak);

        activityTag = AttendanceSettingValuesHelper.getBreak2NameSettingValue();
        breakMode = AttendanceSettingValuesHelper.getBreak2TypeSettingValue();
        attendanceBreak = attendance != null ? attendance.getBreakTwo() : null;
        initBreakLayout(view, isPhotoEnabled, timeFormat, activityTag, breakMode, R.id.break_2_layout, R.id.break_2_label, R.id.break2_start_time, R.id.break_2_end_time, R.id.break_2_check_box, attendanceBreak);

        activityTag = AttendanceSettingValuesHelper.getBreak3NameSettingValue();
        breakMode = AttendanceSettingValuesHelper.getBreak3TypeSettingValue();
        attendanceBreak = attendance != null ? attendance.getBreakThree() : null;
        initBreakLayout(view, isPhotoEnabled, timeFormat, activityTag, breakMode, R.id.break_3_layout, R.id.break_3_label, R.id.break3_start_time, R.id.break_3_end_time, R.id.break_3_check_box, attendanceBreak);

        activityTag = AttendanceSettingValuesHelper.getBreak4NameSettingValue();
        breakMode = AttendanceSettingValuesHelper.getBreak4TypeSettingValue();
        attendanceBreak = attendance != null ? attendance.getBreakFour() : null;
        initBreakLayout(view, isPhotoEnabled, timeFormat, activityTag, breakMode, R.id.break_4_layout, R.id.break_4_label, R.id.break4_start_time, R.id.break_4_end_time, R.id.break_4_check_box, attendanceBreak);

        activityTag = AttendanceSettingValuesHelper.getBreak5NameSettingValue();
        breakMode = AttendanceSettingValuesHelper.getBreak5TypeSettingValue();
        attendanceBreak = attendance != null ? attendance.getBreakFive() : null;
        initBreakLayout(view, isPhotoEnabled, timeFormat, activityTag, breakMode, R.id.break_5_layout, R.id.break_5_label, R.id.break5_start_time, R.id.break_5_end_time, R.id.break_5_check_box, attendanceBreak);
    }

    private void loadFavouriteSettings(View view)
    {
        // Each favourite is read from its own setting by key; shift favourites hold "HH:mm", and
        // break favourites hold a form that depends on the break type.
        String shiftStartFavourite = DaoHelper.getInstance().getSetting("c4b71e6f-968b-49d9-bed1-a79a00ff64f2").getEffectiveValue();
        String shiftEndFavourite = DaoHelper.getInstance().getSetting("8f484636-46de-461f-bc44-a79a00ff8580").getEffectiveValue();
        String breakOneFavourite = DaoHelper.getInstance().getSetting("da3982f2-1cde-4b3b-889d-a79a00ffa86d").getEffectiveValue();
        String breakTwoFavourite = DaoHelper.getInstance().getSetting("dface919-5396-45d6-9a26-a79a00ffc388").getEffectiveValue();
        String breakThreeFavourite = DaoHelper.getInstance().getSetting("e3b574ea-2bbb-49b9-a710-a79a00ffdcf3").getEffectiveValue();
        String breakFourFavourite = DaoHelper.getInstance().getSetting("8684890a-baeb-4f3b-a38f-a79a00fff4e1").getEffectiveValue();
        String breakFiveFavourite = DaoHelper.getInstance().getSetting("5f50528d-4f87-46e2-9469-a79a01000d9b").getEffectiveValue();

        // An empty value or one containing "null" means no favourite; INVISIBLE hides the star but
        // keeps its space in the row.
        if (Utility.isEmpty(shiftStartFavourite) || shiftStartFavourite.contains("null"))
        {
            view.findViewById(R.id.shift_start_time_favourite).setVisibility(View.INVISIBLE);
        }
        else
        {
            AppCompatTextView shiftStartControl = view.findViewById(R.id.shift_start_time);
            // Example: a stored "19:05" becomes "07:05 PM" for display and the tag becomes the
            // selected day's prefix followed by "07:05 PM".
            String displayStartFormat = DateConversion.fromStringToString(shiftStartFavourite, "HH:mm", "hh:mm a");
            String tagStartFormat = tagPrefix + displayStartFormat;
            shiftStartControl.setTag(tagStartFormat);
            if (isMultiDayOn)
            {
                // With multi-day on, the full tag is reformatted to systemDateFormat so the
                // display includes the day like restored times do.
                tagStartFormat = DateConversion.fromStringToString(tagStartFormat, TAG_TIME_FORMAT, systemDateFormat);
                shiftStartControl.setText(tagStartFormat);
            }
            else
            {
                shiftStartControl.setText(displayStartFormat);
            }
            view.findViewById(R.id.shift_start_time_favourite).setVisibility(View.VISIBLE);
        }

        if (Utility.isEmpty(shiftEndFavourite) || shiftEndFavourite.contains("null"))
        {
            view.findViewById(R.id.shift_end_time_favourite).setVisibility(View.INVISIBLE);
        }
        else
        {
            AppCompatTextView shiftEndControl = view.findViewById(R.id.shift_end_time);
            String displayEndFormat = DateConversion.fromStringToString(shiftEndFavourite, "HH:mm", "hh:mm a");
            String tagEndFormat = tagPrefix + displayEndFormat;
            shiftEndControl.setTag(tagEndFormat);
            if (isMultiDayOn)
            {
                tagEndFormat = DateConversion.fromStringToString(tagEndFormat, TAG_TIME_FORMAT, systemDateFormat);
                shiftEndControl.setText(tagEndFormat);
            }
            else
            {
                shiftEndControl.setText(displayEndFormat);
            }
            view.findViewById(R.id.shift_end_time_favourite).setVisibility(View.VISIBLE);
        }

        View breakOneFavoriteYesNo = view.findViewById(R.id.layout_break_1_favourite);
        AppCompatCheckBox breakOneFavoriteYesNoCheckbox = view.findViewById(R.id.break_1_check_box);
        AppCompatTextView breakOneFavoriteStartControl = view.findViewById(R.id.break1_start_time);
        AppCompatTextView breakOneFavoriteEndControl = view.findViewById(R.id.break_1_end_time);
        String breakOneFavouriteType = AttendanceSettingValuesHelper.getBreak1TypeSettingValue();
        // Each break row gets the favourite that matches its current type;
        // showFavouriteValueForBreak decides what that value means.
        showFavouriteValueForBreak(breakOneFavouriteType, breakOneFavourite, breakOneFavoriteYesNoCheckbox, breakOneFavoriteStartControl, breakOneFavoriteEndControl, breakOneFavoriteYesNo);

        View breakTwoFavoriteYesNo = view.findViewById(R.id.layout_break_2_favourite);
        AppCompatCheckBox breakTwoFavoriteYesNoCheckbox = view.findViewById(R.id.break_2_check_box);
        AppCompatTextView breakTwoFavoriteStartControl = view.findViewById(R.id.break2_start_time);
        AppCompatTextView breakTwoFavoriteEndControl = view.findViewById(R.id.break_2_end_time);
        String breakTwoFavouriteType = AttendanceSettingValuesHelper.getBreak2TypeSettingValue();
        showFavouriteValueForBreak(breakTwoFavouriteType, breakTwoFavourite, breakTwoFavoriteYesNoCheckbox, breakTwoFavoriteStartControl, breakTwoFavoriteEndControl, breakTwoFavoriteYesNo);

        View breakThreeFavoriteYesNo = view.findViewById(R.id.layout_break_3_favourite);
        AppCompatCheckBox breakThreeFavoriteYesNoCheckbox = view.findViewById(R.id.break_3_check_box);
        AppCompatTextView breakThreeFavoriteStartControl = view.findViewById(R.id.break3_start_time);
        AppCompatTextView breakThreeFavoriteEndControl = view.findViewById(R.id.break_3_end_time);
        String breakThreeFavouriteType = AttendanceSettingValuesHelper.getBreak3TypeSettingValue();
        showFavouriteValueForBreak(breakThreeFavouriteType, breakThreeFavourite, breakThreeFavoriteYesNoCheckbox, breakThreeFavoriteStartControl, breakThreeFavoriteEndControl, breakThreeFavoriteYesNo);

        View breakFourFavoriteYesNo = view.findViewById(R.id.layout_break_4_favourite);
        AppCompatCheckBox breakFourFavoriteYesNoCheckbox = view.findViewById(R.id.break_4_check_box);
        AppCompatTextView breakFourFavoriteStartControl = view.findViewById(R.id.break4_start_time);
        AppCompatTextView breakFourFavoriteEndControl = view.findViewById(R.id.break_4_end_time);
        String breakFourFavouriteType = AttendanceSettingValuesHelper.getBreak4TypeSettingValue();
        showFavouriteValueForBreak(breakFourFavouriteType, breakFourFavourite, breakFourFavoriteYesNoCheckbox, breakFourFavoriteStartControl, breakFourFavoriteEndControl, breakFourFavoriteYesNo);

        View breakFiveFavoriteYesNo = view.findViewById(R.id.layout_break_5_favourite);
        AppCompatCheckBox breakFiveFavoriteYesNoCheckbox = view.findViewById(R.id.break_5_check_box);
        AppCompatTextView breakFiveFavoriteStartControl = view.findViewById(R.id.break5_start_time);
        AppCompatTextView breakFiveFavoriteEndControl = view.findViewById(R.id.break_5_end_time);
        String breakFiveFavouriteType = AttendanceSettingValuesHelper.getBreak5TypeSettingValue();
        showFavouriteValueForBreak(breakFiveFavouriteType, breakFiveFavourite, breakFiveFavoriteYesNoCheckbox, breakFiveFavoriteStartControl, breakFiveFavoriteEndControl, breakFiveFavoriteYesNo);
    }

    @Override
    public void onClick(View view)
    {
        // The picker is anchored at the tapped view's right edge and one view height above its
        // top, in screen coordinates.
        int location[] = new int[2];
        view.getLocationOnScreen(location);
        int positionX = location[0] + view.getWidth();
        int positionY = location[1] - view.getHeight();
        switch (view.getId())
        {
            case R.id.comment_save:
                // false means the edit permission has not been confirmed yet; the confirmed path
                // re-enters from onActivityResult.
                onSaveClick(false);
                break;
            case R.id.comment_cancel:
                onCancelClick();
                break;
            case R.id.favourite_button:
                onFavouriteClick();
                break;
            case R.id.shift_start_time:
                launchDateTimePickerForShift(positionX, positionY, view.getId(), true);
                break;
            case R.id.shift_end_time:
                launchDateTimePickerForShift(positionX, positionY, view.getId(), false);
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
                launchDateTimePickerForBreak(positionX, positionY, view.getId());
                break;
            case R.id.location_map:
                onLocationMapClick();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK)
        {
            switch (requestCode)
            {
                // Result of the confirmation dialog raised by onSaveClick; only a positive answer
                // for the save button triggers the confirmed save.
                case 1000:
                {
                    boolean isOkFromConfirmation = data.getBooleanExtra("IsOkFromConfirmation", false);
                    int resourceType = data.getIntExtra("ResourceId", 0);
                    if (isOkFromConfirmation && resourceType == R.id.comment_save)
                    {
                        // The confirmed save stores the comment even without edit permission, but
                        // the attendance step inside still requires canEditAttendance.
                        onSaveClick(true);
                    }
                    break;
                }
                // Result of the date-time picker registered with request code 1026 in
                // showDatePicker.
                case 1026:
                {
                    // A result of 0 reaches the set methods, which reset the target field to
                    // defaultTag.
                    long timeMillis = data.getLongExtra("DateTimePickerResult", 0L);
                    int resourceIdentifier = data.getIntExtra("ResourceIdentifier", 0);
                    switch (resourceIdentifier)
                    {
                        case R.id.break1_start_time:
                        {
                            setBreakStartDateTime(R.id.break1_start_time, timeMillis);
                            break;
                        }
                        case R.id.break2_start_time:
                        {
                            setBreakStartDateTime(R.id.break2_start_time, timeMillis);
                            break;
                        }
                        case R.id.break3_start_time:
                        {
                            setBreakStartDateTime(R.id.break3_start_time, timeMillis);
                            break;
                        }
                        case R.id.break4_start_time:
                        {
                            setBreakStartDateTime(R.id.break4_start_time, timeMillis);
                            break;
                        }
                        case R.id.break5_start_time:
                        {
                            setBreakStartDateTime(R.id.break5_start_time, timeMillis);
                            break;
                        }
                        case R.id.break_1_end_time:
                        {
                            // End results also pass the matching start field, because an end is
                            // checked against that break's start.
                            setBreakEndDateTime(R.id.break1_start_time, R.id.break_1_end_time, timeMillis);
                            break;
                        }
                        case R.id.break_2_end_time:
                        {
                            setBreakEndDateTime(R.id.break2_start_time, R.id.break_2_end_time, timeMillis);
                            break;
                        }
                        case R.id.break_3_end_time:
                        {
                            setBreakEndDateTime(R.id.break3_start_time, R.id.break_3_end_time, timeMillis);
                            break;
                        }
                        case R.id.break_4_end_time:
                        {
                            setBreakEndDateTime(R.id.break4_start_time, R.id.break_4_end_time, timeMillis);
                            break;
                        }
                        case R.id.break_5_end_time:
                        {
                            setBreakEndDateTime(R.id.break5_start_time, R.id.break_5_end_time, timeMillis);
                            break;
                        }
                        case R.id.shift_end_time:
                        {
                            setShiftStartEndTime(timeMillis, false);
                            break;
                        }
                        case R.id.shift_start_time:
                        {
                            setShiftStartEndTime(timeMillis, true);
                            break;
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void onPermissionDeny(String permission)
    {
        // Any denied permission closes the screen the same way Cancel does.
        onCancelClick();
    }

    /**
     * Saves the typed comment and, when allowed, the attendance, queues their uploads when online,
     * then reports RESULT_OK and closes; without edit permission it first asks for confirmation.
     * Any exception is logged and the screen stays open.
     */
    private void onSaveClick(boolean isOkFromConfirmation)
    {
        try
        {
            boolean canEditAttendance = RemotePayrollHelper.getInstance().canEditAttendance();
            // Either a confirmed dialog or the edit permission lets the save proceed; otherwise
            // the else branch decides between a warning and a confirmation.
            if (isOkFromConfirmation || canEditAttendance)
            {
                AppCompatButton saveButton = (AppCompatButton)getView().findViewById(R.id.comment_save);
                Utility.hideSoftKeyboard(getApplicationContext(), saveButton.getWindowToken());
                boolean isCommentSaved = false;
                // The comment field stops taking focus once saving starts, so the hidden keyboard
                // does not come back while the screen closes.
                setCommentEditTextFocusability(false);
                AppCompatEditText commentEditText = (AppCompatEditText)getView().findViewById(R.id.comment_edit_text);
                String commentValue = commentEditText.getText().toString();
                // A new comment is created only for non-empty text; an empty field on a day
                // without a comment saves nothing for it.
                if (comment == null)
                {
                    if (!Utility.isEmpty(commentValue))
                    {
                        //insert
                        comment = new Comment();
                        comment.setServerKey(null);
                        comment.setGroupId(RemotePayrollHelper.getInstance().getGroupId());
                        comment.setEmployeeId(employeeId);
                        comment.setCommentDate(selectedDate);
                        // The comment keeps the selected time as its date while its entry date is
                        // the start of that day.
                        comment.setEntryDate(DateConversion.getDayBeginningTime(selectedDate));
                        comment.setExistsOnServer(false);
                        comment.__setDaoSession(DaoHelper.getInstance().getDaoSession());
                        isCommentSaved = true;
                    }
                }
                else
                {
                    //update
                    comment.setIsDirty(true);
                    isCommentSaved = true;
                }
                if (isCommentSaved)
                {
                    comment.setComment(commentValue);
                    // The last-synced time is set to now on every save, before any upload is known
                    // to succeed.
                    comment.setLastSyncedOn(DateConversion.getCurrentDate());
                    comment.save();
                    //add to service
                    if (BackgroundSyncManager.getInstance().isNetworkAvailable())
                    {
                        AddEmployeeComments employeeComments = new AddEmployeeComments(new WeakReference<>(getApplicationContext()));
                        employeeComments.addComment(comment);
                        BackgroundSyncManager.getInstance().addWebAPI(employeeComments, AppConstants.HttpPriority.High);
                    }
                }

                boolean isPhotoEnabled = !RemotePayrollHelper.getInstance().isAllowPhotoCapture();
                // Attendance is saved only with edit permission, and then only when photo capture
                // is off or a record already exists.
                if (canEditAttendance && (isPhotoEnabled || attendance != null))
                {
                    // getAttendanceInformation returns false after logging a failure; the upload
                    // is then skipped but the screen still closes with RESULT_OK.
                    if (getAttendanceInformation())
                    {
                        if (BackgroundSyncManager.getInstance().isNetworkAvailable())
                        {
                            AddAttendanceManual employeeAttendance = new AddAttendanceManual(new WeakReference<>(getApplicationContext()));
                            employeeAttendance.addAttendance(attendance);
                            BackgroundSyncManager.getInstance().addWebAPI(employeeAttendance, AppConstants.HttpPriority.High);
                        }
                    }
                }
                setFragmentResult(Activity.RESULT_OK, null);
                closeDialog();
            }
            else
            {
                AppCompatEditText commentEditText = (AppCompatEditText)getView().findViewById(R.id.comment_edit_text);
                String commentValue = commentEditText.getText().toString();
                // Nothing typed for a day without a comment gives only a warning; otherwise the
                // user is asked to confirm saving without edit permission.
                if (comment == null && Utility.isEmpty(commentValue))
                {
                    showWarningDialog(getString(R.string.msg_edit_attendance_permission));
                }
                else
                {
                    showConfirmationDialog(getString(R.string.attendance_edit_permission_message), getString(R.string.label_yes), getString(R.string.label_no), R.id.comment_save);
                }
            }
        }
        catch (Exception ex)
        {
            LogUtility.printErrorMessage(CLASS_TAG, ex);
        }
    }

    /**
     * Closing follows how the screen was shown: tablets dismiss the dialog, phones pop the back
     * stack.
     */
    private void onCancelClick()
    {
        if (BaseActivity.isTablet)
        {
            if (getDialog() != null)
            {
                getDialog().dismiss();
            }
        }
        else
        {
            getFragmentManager().popBackStack();
        }
    }

    /**
     * Stores the current shift and break times as favourite settings, queues an update for each of
     * the seven settings when online, and always shows a confirmation message.
     */
    private void onFavouriteClick()
    {
        View view = getView();
        if (view == null)
        {
            return;
        }
        try
        {
            AppPref appPref = AppPref.getInstance();
            AppCompatTextView shiftStartFavourite = (AppCompatTextView) view.findViewById(R.id.shift_start_time);
            AppCompatTextView shiftEndFavourite = (AppCompatTextView) view.findViewById(R.id.shift_end_time);
            String shiftStartTag = (String) shiftStartFavourite.getTag();
            String shiftEndTag = (String) shiftEndFavourite.getTag();
            Setting shiftStartSetting = DaoHelper.getInstance().getSetting("c4b71e6f-968b-49d9-bed1-a79a00ff64f2");
            // Example: a tag ending in "07:30 PM" is saved as "19:30"; a tag equal to defaultTag
            // clears the favourite to "" and hides its star.
            shiftStartSetting.setEffectiveValue(!shiftStartTag.equalsIgnoreCase(defaultTag) ? DateConversion.fromStringToString(shiftStartTag, TAG_TIME_FORMAT, "HH:mm") : "");
            shiftStartSetting.save();
            view.findViewById(R.id.shift_start_time_favourite).setVisibility(shiftStartTag.equalsIgnoreCase(defaultTag) ? View.INVISIBLE : View.VISIBLE);
            Setting shiftEndSetting = DaoHelper.getInstance().getSetting("8f484636-46de-461f-bc44-a79a00ff8580");
            shiftEndSetting.setEffectiveValue(!shiftEndTag.equalsIgnoreCase(defaultTag) ? DateConversion.fromStringToString(shiftEndTag, TAG_TIME_FORMAT, "HH:mm") : "");
            shiftEndSetting.save();
            view.findViewById(R.id.shift_end_time_favourite).setVisibility(shiftEndTag.equalsIgnoreCase(defaultTag) ? View.INVISIBLE : View.VISIBLE);

            //Break One Favourite
            View breakOneFavoriteYesNo = view.findViewById(R.id.layout_break_1_favourite);
            AppCompatCheckBox breakOneFavoriteYesNoCheckbox = view.findViewById(R.id.break_1_check_box);
            AppCompatTextView breakOneFavoriteStartControl = view.findViewById(R.id.break1_start_time);
            AppCompatTextView breakOneFavoriteEndControl = view.findViewById(R.id.break_1_end_time);
            String breakOneFavouriteStart = (String) breakOneFavoriteStartControl.getTag();
            String breakOneFavouriteEnd = (String) breakOneFavoriteEndControl.getTag();
            // Each break favourite is saved in the form its current type uses; the checkbox state
            // matters only for the yes/no type.
            saveFavouriteForBreak("da3982f2-1cde-4b3b-889d-a79a00ffa86d", AttendanceSettingValuesHelper.getBreak1TypeSettingValue(), breakOneFavoriteYesNoCheckbox.isChecked(), breakOneFavouriteStart, breakOneFavouriteEnd, breakOneFavoriteYesNo);

            //Break Two Favourite
            View breakTwoFavoriteYesNo = view.findViewById(R.id.layout_break_2_favourite);
            AppCompatCheckBox breakTwoFavoriteYesNoCheckbox = view.findViewById(R.id.break_2_check_box);
            AppCompatTextView breakTwoFavoriteStartControl = view.findViewById(R.id.break2_start_time);
            AppCompatTextView breakTwoFavoriteEndControl = view.findViewById(R.id.break_2_end_time);
            String breakTwoFavouriteStart = (String) breakTwoFavoriteStartControl.getTag();
            String breakTwoFavouriteEnd = (String) breakTwoFavoriteEndControl.getTag();
            saveFavouriteForBreak("dface919-5396-45d6-9a26-a79a00ffc388", AttendanceSettingValuesHelper.getBreak2TypeSettingValue(), breakTwoFavoriteYesNoCheckbox.isChecked(), breakTwoFavouriteStart, breakTwoFavouriteEnd, breakTwoFavoriteYesNo);

            //Break Three Favourite
            View breakThreeFavoriteYesNo = view.findViewById(R.id.layout_break_3_favourite);
            AppCompatCheckBox breakThreeFavoriteYesNoCheckbox = view.findViewById(R.id.break_3_check_box);
            AppCompatTextView breakThreeFavoriteStartControl = view.findViewById(R.id.break3_start_time);
            AppCompatTextView breakThreeFavoriteEndControl = view.findViewById(R.id.break_3_end_time);
            String breakThreeFavouriteStart = (String) breakThreeFavoriteStartControl.getTag();
            String breakThreeFavouriteEnd = (String) breakThreeFavoriteEndControl.getTag();
            saveFavouriteForBreak("e3b574ea-2bbb-49b9-a710-a79a00ffdcf3", AttendanceSettingValuesHelper.getBreak3TypeSettingValue(), breakThreeFavoriteYesNoCheckbox.isChecked(), breakThreeFavouriteStart, breakThreeFavouriteEnd, breakThreeFavoriteYesNo);

            //Break Four Favourite
            View breakFourFavoriteYesNo = view.findViewById(R.id.layout_break_4_favourite);
            AppCompatCheckBox breakFourFavoriteYesNoCheckbox = view.findViewById(R.id.break_4_check_box);
            AppCompatTextView breakFourFavoriteStartControl = view.findViewById(R.id.break4_start_time);
            AppCompatTextView breakFourFavoriteEndControl = view.findViewById(R.id.break_4_end_time);
            String breakFourFavouriteStart = (String) breakFourFavoriteStartControl.getTag();
            String breakFourFavouriteEnd = (String) breakFourFavoriteEndControl.getTag();
            saveFavouriteForBreak("8684890a-baeb-4f3b-a38f-a79a00fff4e1", AttendanceSettingValuesHelper.getBreak4TypeSettingValue(), breakFourFavoriteYesNoCheckbox.isChecked(), breakFourFavouriteStart, breakFourFavouriteEnd, breakFourFavoriteYesNo);

            //Break Five Favourite
            View breakFiveFavoriteYesNo = view.findViewById(R.id.layout_break_5_favourite);
            AppCompatCheckBox breakFiveFavoriteYesNoCheckbox = view.findViewById(R.id.break_5_check_box);
            AppCompatTextView breakFiveFavoriteStartControl = view.findViewById(R.id.break5_start_time);
            AppCompatTextView breakFiveFavoriteEndControl = view.findViewById(R.id.break_5_end_time);
            String breakFiveFavouriteStart = (String) breakFiveFavoriteStartControl.getTag();
            String breakFiveFavouriteEnd = (String) breakFiveFavoriteEndControl.getTag();
            saveFavouriteForBreak("5f50528d-4f87-46e2-9469-a79a01000d9b", AttendanceSettingValuesHelper.getBreak5TypeSettingValue(), breakFiveFavoriteYesNoCheckbox.isChecked(), breakFiveFavouriteStart, breakFiveFavouriteEnd, breakFiveFavoriteYesNo);

            // Offline, the favourites stay only in the local settings; no update is queued for
            // them by this method.
            if (BackgroundSyncManager.getInstance().isNetworkAvailable())
            {
                UpdateSettings updateSettings = new UpdateSettings(getApplicationWeakContext());
                updateSettings.setUiDelegate(this);
                updateSettings.setSettingId("c4b71e6f-968b-49d9-bed1-a79a00ff64f2");
                updateSettings.setUserId(appPref.getValue("UserServerKey"));
                BackgroundSyncManager.getInstance().addWebAPI(updateSettings, AppConstants.HttpPriority.High);
                updateSettings = new UpdateSettings(getApplicationWeakContext());
                updateSettings.setUiDelegate(this);
                updateSettings.setSettingId("8f484636-46de-461f-bc44-a79a00ff8580");
                updateSettings.setUserId(appPref.getValue("UserServerKey"));
                BackgroundSyncManager.getInstance().addWebAPI(updateSettings, AppConstants.HttpPriority.High);
                updateSettings = new UpdateSettings(getApplicationWeakContext());
                updateSettings.setUiDelegate(this);
                updateSettings.setSettingId("da3982f2-1cde-4b3b-889d-a79a00ffa86d");
                updateSettings.setUserId(appPref.getValue("UserServerKey"));
                BackgroundSyncManager.getInstance().addWebAPI(updateSettings, AppConstants.HttpPriority.High);
                updateSettings = new UpdateSettings(getApplicationWeakContext());
                updateSettings.setUiDelegate(this);
                updateSettings.setSettingId("dface919-5396-45d6-9a26-a79a00ffc388");
                updateSettings.setUserId(appPref.getValue("UserServerKey"));
                BackgroundSyncManager.getInstance().addWebAPI(updateSettings, AppConstants.HttpPriority.High);
                updateSettings = new UpdateSettings(getApplicationWeakContext());
                updateSettings.setUiDelegate(this);
                updateSettings.setSettingId("e3b574ea-2bbb-49b9-a710-a79a00ffdcf3");
                updateSettings.setUserId(appPref.getValue("UserServerKey"));
                BackgroundSyncManager.getInstance().addWebAPI(updateSettings, AppConstants.HttpPriority.High);
                updateSettings = new UpdateSettings(getApplicationWeakContext());
                updateSettings.setUiDelegate(this);
                updateSettings.setSettingId("8684890a-baeb-4f3b-a38f-a79a00fff4e1");
                updateSettings.setUserId(appPref.getValue("UserServerKey"));
                BackgroundSyncManager.getInstance().addWebAPI(updateSettings, AppConstants.HttpPriority.High);
                updateSettings = new UpdateSettings(getApplicationWeakContext());
                updateSettings.setUiDelegate(this);
                updateSettings.setSettingId("5f50528d-4f87-46e2-9469-a79a01000d9b");
                updateSettings.setUserId(appPref.getValue("UserServerKey"));
                BackgroundSyncManager.getInstance().addWebAPI(updateSettings, AppConstants.HttpPriority.High);
            }
            // The message is shown whether or not uploads were queued.
            showWarningDialog(getString(R.string.msg_the_settings_will_be_remembered));
        }
        catch (Exception ex)
        {
            LogUtility.printErrorMessage(CLASS_TAG, ex);
        }
    }

    /**
     * Opens the location view for the current attendance; nothing happens without a stored
     * attendance id.
     */
    private void onLocationMapClick()
    {

        if (attendance != null && attendance.getId() != null)
        {
            Bundle bundle = new Bundle();
            bundle.putLong("AttendanceId",attendance.getId());
            AttendanceLocationFragment attendanceLocationFragment = new AttendanceLocationFragment();
            attendanceLocationFragment.setArguments(bundle);
            if (BaseActivity.isTablet)
            {
                attendanceLocationFragment.show(getFragmentManager(), AttendanceLocationFragment.CLASS_TAG);
            }
            else
            {
                loadFragment(attendanceLocationFragment, AttendanceLocationFragment.CLASS_TAG, true);
            }
        }
    }

    /**
     * Prefills one break row from its favourite: "1" or "0" for the yes/no type, "HH:mm" for the
     * start-time type, "start|end" for the start-and-end type. Each part is converted to "hh:mm
     * a", prefixed with tagPrefix for the tag, and shown in the active format.
     */
    private void showFavouriteValueForBreak(String breakMode, String breakFavouriteValue, AppCompatCheckBox breakFavouriteYesNoCheckbox, AppCompatTextView breakFavouriteStartControl, AppCompatTextView breakFavouriteEndControl, View view)
    {
        // An empty favourite leaves the row as initBreakTimeView set it, including its star
        // visibility.
        if (Utility.isEmpty(breakFavouriteValue))
        {
            return;
        }
        // Type "2" is the yes/no break: the checkbox is ticked only for "1", and the star is shown
        // for any stored value.
        if (breakMode.equalsIgnoreCase("2"))
        {
            //YesNo Mode
            if (Utility.isEmpty(breakFavouriteValue))
            {
                view.setVisibility(View.INVISIBLE);
            }
            else
            {
                breakFavouriteYesNoCheckbox.setChecked(breakFavouriteValue.equalsIgnoreCase("1"));
                view.setVisibility(View.VISIBLE);
            }
        }
        else if (breakMode.equalsIgnoreCase("3") || breakMode.equalsIgnoreCase("4"))
        {
            if (Utility.isEmpty(breakFavouriteValue) || breakFavouriteValue.contains("null"))
            {
                view.setVisibility(View.INVISIBLE);
            }
            else
            {
                // Example: "(null)|17:30" splits into "(null)" and "17:30"; the start is skipped
                // because it contains "null", and only the end is shown for type "4".
                List<String> breakListFavourite = Arrays.asList(breakFavouriteValue.split("\\|"));
                boolean shouldBeVisible = false;
                //Value parts
                String startTimeValue;
                if (breakListFavourite.size() > 0)
                {
                    startTimeValue = breakListFavourite.get(0);
                    if (!Utility.isEmpty(startTimeValue) && !startTimeValue.contains("null"))
                    {
                        String displayStartFormat = DateConversion.fromStringToString(startTimeValue, "HH:mm", "hh:mm a");
                        if (!Utility.isEmpty(displayStartFormat))
                        {
                            String tagStartFormat = tagPrefix + displayStartFormat;
                            breakFavouriteStartControl.setTag(tagStartFormat);
                            if (isMultiDayOn)
                            {
                                tagStartFormat = DateConversion.fromStringToString(tagStartFormat, TAG_TIME_FORMAT, systemDateFormat);
                                breakFavouriteStartControl.setText(tagStartFormat);
                            }
                            else
                            {
                                breakFavouriteStartControl.setText(displayStartFormat);
                            }
                            shouldBeVisible = true;
                        }
                    }
                }
                // Type "3" never reads the second part, so only the start-and-end type uses the
                // end favourite.
                if (breakMode.equalsIgnoreCase("4") && breakListFavourite.size() > 1)
                {
                    String endTimeValue = breakListFavourite.get(1);
                    if (!Utility.isEmpty(endTimeValue) && !endTimeValue.contains("null"))
                    {
                        String displayEndFormat = DateConversion.fromStringToString(endTimeValue, "HH:mm", "hh:mm a");
                        if (!Utility.isEmpty(displayEndFormat))
                        {
                            String tagEndFormat = tagPrefix + displayEndFormat;
                            breakFavouriteEndControl.setTag(tagEndFormat);
                            if (isMultiDayOn)
                            {
                                tagEndFormat = DateConversion.fromStringToString(tagEndFormat, TAG_TIME_FORMAT, systemDateFormat);
                                breakFavouriteEndControl.setText(tagEndFormat);
                            }
                            else
                            {
                                breakFavouriteEndControl.setText(displayEndFormat);
                            }
                            shouldBeVisible = true;
                        }
                    }
                }
                // The star shows when at least one part was applied.
                view.setVisibility(shouldBeVisible ? View.VISIBLE : View.INVISIBLE);
            }
        }
    }

    /**
     * Writes one break favourite setting from the row's tags in the form its type uses and updates
     * the row's star; a missing setting is skipped and any failure is logged.
     */
    private void saveFavouriteForBreak(String breakFavouriteSymbol, String breakMode, boolean isChecked, String breakFavouriteStart, String breakFavouriteEnd, View view)
    {
        try
        {
            Setting breakFavourite = DaoHelper.getInstance().getSetting(breakFavouriteSymbol);
            if (breakFavourite == null)
            {
                return;
            }
            if (breakMode.equalsIgnoreCase("2"))
            {
                breakFavourite.setEffectiveValue(isChecked ? "1" : "0");
                // A yes/no favourite always has a value, "1" or "0", so its star is always shown
                // after saving.
                view.setVisibility(View.VISIBLE);
            }
            else if (breakMode.equalsIgnoreCase("3"))
            {
                if (!breakFavouriteStart.equalsIgnoreCase(defaultTag))
                {
                    breakFavourite.setEffectiveValue(DateConversion.fromStringToString(breakFavouriteStart, TAG_TIME_FORMAT, "HH:mm"));
                    view.setVisibility(View.VISIBLE);
                }
                else
                {
                    breakFavourite.setEffectiveValue("");
                    view.setVisibility(View.INVISIBLE);
                }
            }
            else if (breakMode.equalsIgnoreCase("4"))
            {
                // Example: an unset start and an end tag ending in "05:30 PM" give "(null)|17:30";
                // both unset give "(null)|(null)", which is stored as "" instead.
                String breakServerValue = breakFavouriteStart.equalsIgnoreCase(defaultTag) ? "(null)" : DateConversion.fromStringToString(breakFavouriteStart, TAG_TIME_FORMAT, "HH:mm");
                breakServerValue = breakServerValue.concat("|");
                breakServerValue = !breakFavouriteEnd.equalsIgnoreCase(defaultTag) ? breakServerValue.concat(DateConversion.fromStringToString(breakFavouriteEnd, TAG_TIME_FORMAT, "HH:mm")) : breakServerValue.concat("(null)");
                if (!breakServerValue.equalsIgnoreCase("(null)|(null)"))
                {
                    breakFavourite.setEffectiveValue(breakServerValue);
                    view.setVisibility(View.VISIBLE);
                }
                else
                {
                    breakFavourite.setEffectiveValue("");
                    view.setVisibility(View.INVISIBLE);
                }
            }
            // For type "1" or any other type the setting is saved with its value unchanged.
            breakFavourite.save();
        }
        catch (Exception exception)
        {
            LogUtility.printErrorMessage(CLASS_TAG, exception);
        }
    }

    private void setCommentEditTextFocusability(boolean isFocusAble)
    {
        View view = getView();
        if (view == null)
        {
            return;
        }
        AppCompatEditText commentEditText = (AppCompatEditText)view.findViewById(R.id.comment_edit_text);
        // Both clickable and focusable are switched together so the field cannot be tapped back
        // into editing.
        commentEditText.setClickable(isFocusAble);
        commentEditText.setFocusable(isFocusAble);
    }

    /**
     * Finds or creates the attendance for the selected day, copies the radio flags, shift times
     * and five breaks from the screen into it and saves everything. Returns false after logging on
     * any exception, possibly after some parts were already saved.
     */
    private boolean getAttendanceInformation()
    {
        try
        {
            boolean isNewlyCreatedAttendance = false;
            // Round-tripping through TAG_TIME_FORMAT drops seconds and milliseconds, so lookups
            // and new records use the selected time to the minute.
            String attendanceDateStr = DateConversion.fromLongToString(selectedDate, TAG_TIME_FORMAT);
            long localTimeMillis = DateConversion.fromStringToLong(attendanceDateStr, TAG_TIME_FORMAT);
            if (attendance == null)
            {
                // The screen may have opened without an attendance while one exists in storage;
                // that record is reused instead of creating a second one.
                attendance = RemotePayrollHelper.getAttendance(employeeId, localTimeMillis);
            }
            if (attendance == null)
            {
                isNewlyCreatedAttendance = true;
                attendance = new Attendance();
                attendance.setLastSyncedOn(DateConversion.getCurrentDate());
                attendance.__setDaoSession(DaoHelper.getInstance().getDaoSession());
                attendance.setEmployeeId(employeeId);
                attendance.setGroupId(RemotePayrollHelper.getInstance().getGroupId());
                attendance.setAttendanceDate(localTimeMillis);
            }
            attendance.setTardy(((AppCompatRadioButton)getView().findViewById(R.id.tardy)).isChecked());
            attendance.setExcusedAbsence(((AppCompatRadioButton)getView().findViewById(R.id.ex_absence)).isChecked());
            attendance.setUnexcusedAbsence(((AppCompatRadioButton)getView().findViewById(R.id.un_ex_absence)).isChecked());
            attendance.setIsFromPunchClock(false);
            // The attendance is saved first so its id exists for a new shift-time record and for
            // new breaks in getAllBreakDetails.
            long attendanceSaved = attendance.save();
            AttendanceBreak attendanceBreak = attendance.getShiftTime();
            if (attendanceBreak == null)
            {
                attendanceBreak = AttendanceBreak.newInstance("");
                attendanceBreak.setAttendanceId(attendanceSaved);
            }
            long startTime = getShiftStartTime();
            // Tags hold local times; stored times are UTC, the reverse of the conversion in
            // setPreviousTime, and an unset time is stored as 0.
            attendanceBreak.setStartTime(startTime > 0 ? DateConversion.LocalToUtc(startTime) : 0L);
            if (attendanceBreak.getStartTime() > 0)
            {
                // A location is recorded only if none is stored yet, so the first captured
                // position is kept on later edits; clearing the time also clears its location.
                if (attendanceBreak.getStartTimeLatitude() == 0)
                {
                    attendanceBreak.setStartTimeLatitudeEx(currentLatitude);
                }
                if (attendanceBreak.getStartTimeLongitude() == 0)
                {
                    attendanceBreak.setStartTimeLongitudeEx(currentLongitude);
                }
            }
            else
            {
                attendanceBreak.setStartTimeLatitudeEx(0.0);
                attendanceBreak.setStartTimeLongitudeEx(0.0);
            }
            long endTime = getShiftEndTime();
            attendanceBreak.setEndTime(endTime > 0 ? DateConversion.LocalToUtc(endTime) : 0L);
            if (attendanceBreak.getEndTime() > 0)
            {
                if (attendanceBreak.getEndTimeLatitude() == 0)
                {
                    attendanceBreak.setEndTimeLatitudeEx(currentLatitude);
                }
                if (attendanceBreak.getEndTimeLongitude() == 0)
                {
                    attendanceBreak.setEndTimeLongitudeEx(currentLongitude);
                }
            }
            else
            {
                attendanceBreak.setEndTimeLatitudeEx(0.0);
                attendanceBreak.setEndTimeLongitudeEx(0.0);
            }
            attendanceBreak.save();
            attendance.setShiftTime(attendanceBreak);
            // Breaks are filled only after the attendance has an id, since new breaks take it as
            // their attendance id.
            attendance = getAllBreakDetails(attendance);
            if (isNewlyCreatedAttendance)
            {
                // For a newly created record, if the date it reports for this day differs from the
                // local value, it is re-dated to the start of the day of that date converted back
                // to local time.
                long utcDate = attendance.getAttendanceDate(localTimeMillis);
                if (localTimeMillis != utcDate)
                {
                    long attendanceUtcDate = DateConversion.UtcToLocal(utcDate);
                    attendanceUtcDate = DateConversion.getDayBeginningTime(attendanceUtcDate);
                    attendance.setAttendanceDate(attendanceUtcDate);
                }
            }
            attendance.save();
            // The widget is refreshed after the final save so it shows the new attendance.
            WidgetHelper.forceRefresh(getApplicationContext());
            return true;
        }
        catch (Exception ex)
        {
            LogUtility.printErrorMessage(CLASS_TAG, ex);
            return false;
        }
    }

    /**
     * Reads the shift start from its tag as local epoch millis; a null or placeholder tag gives 0,
     * which callers treat as unset.
     */
    private long getShiftStartTime()
    {
        AppCompatTextView attendanceStartTime = (AppCompatTextView)getView().findViewById(R.id.shift_start_time);
        String tagValue = (String)attendanceStartTime.getTag();
        long startValue = 0;
        if (tagValue != null && !tagValue.equalsIgnoreCase(defaultTag))
        {
            startValue = DateConversion.fromStringToLong(tagValue, TAG_TIME_FORMAT);
        }
        return startValue;
    }

    /**
     * Same as getShiftStartTime for the end field; 0 means unset.
     */
    private long getShiftEndTime()
    {
        AppCompatTextView attendanceEndTime = (AppCompatTextView)getView().findViewById(R.id.shift_end_time);
        String tagValue = (String)attendanceEndTime.getTag();
        long endValue = 0;
        if (tagValue != null && !tagValue.equalsIgnoreCase(defaultTag))
        {
            endValue = DateConversion.fromStringToLong(tagValue, TAG_TIME_FORMAT);
        }
        return endValue;
    }

    /**
     * Fills all five breaks of the attendance from the screen, creating a break named from its
     * name setting when none is stored. Returns the same attendance; with no view or after an
     * exception it is returned with whatever was filled so far.
     */
    private Attendance getAllBreakDetails(Attendance attendance)
    {
        if (getView() == null)
        {
            return attendance;
        }
        try
        {
            //Save Break1
            AttendanceBreak attendanceBreak = attendance.getBreakOne();
            if (attendanceBreak == null)
            {
                attendanceBreak = AttendanceBreak.newInstance(AttendanceSettingValuesHelper.getBreak1NameSettingValue());
                attendanceBreak.setAttendanceId(attendance.getId());
            }
            initAttendanceBreak(attendanceBreak, AttendanceSettingValuesHelper.getBreak1TypeSettingValue(), R.id.break_1_label, R.id.break1_start_time, R.id.break_1_end_time, R.id.break_1_check_box);
            attendance.setBreakOne(attendanceBreak);
            //Save Break2
            attendanceBreak = attendance.getBreakTwo();
            if (attendanceBreak == null)
            {
                attendanceBreak = AttendanceBreak.newInstance(AttendanceSettingValuesHelper.getBreak2NameSettingValue());
                attendanceBreak.setAttendanceId(attendance.getId());
            }
            initAttendanceBreak(attendanceBreak, AttendanceSettingValuesHelper.getBreak2TypeSettingValue(), R.id.break_2_label, R.id.break2_start_time, R.id.break_2_end_time, R.id.break_2_check_box);
            attendance.setBreakTwo(attendanceBreak);
            //Save Break3
            attendanceBreak = attendance.getBreakThree();
            if (attendanceBreak == null)
            {
                attendanceBreak = AttendanceBreak.newInstance(AttendanceSettingValuesHelper.getBreak3NameSettingValue());
                attendanceBreak.setAttendanceId(attendance.getId());
            }
            initAttendanceBreak(attendanceBreak, AttendanceSettingValuesHelper.getBreak3TypeSettingValue(), R.id.break_3_label, R.id.break3_start_time, R.id.break_3_end_time, R.id.break_3_check_box);
            attendance.setBreakThree(attendanceBreak);
            //Save Break4
            attendanceBreak = attendance.getBreakFour();
            if (attendanceBreak == null)
            {
                attendanceBreak = AttendanceBreak.newInstance(AttendanceSettingValuesHelper.getBreak4NameSettingValue());
                attendanceBreak.setAttendanceId(attendance.getId());
            }
            initAttendanceBreak(attendanceBreak, AttendanceSettingValuesHelper.getBreak4TypeSettingValue(), R.id.break_4_label, R.id.break4_start_time, R.id.break_4_end_time, R.id.break_4_check_box);
            attendance.setBreakFour(attendanceBreak);
            //Save Break5
            attendanceBreak = attendance.getBreakFive();
            if (attendanceBreak == null)
            {
                attendanceBreak = AttendanceBreak.newInstance(AttendanceSettingValuesHelper.getBreak5NameSettingValue());
                attendanceBreak.setAttendanceId(attendance.getId());
            }
            initAttendanceBreak(attendanceBreak, AttendanceSettingValuesHelper.getBreak5TypeSettingValue(), R.id.break_5_label, R.id.break5_start_time, R.id.break_5_end_time, R.id.break_5_check_box);
            attendance.setBreakFive(attendanceBreak);
        }
        catch (Exception exception)
        {
            LogUtility.printErrorMessage(CLASS_TAG, exception);
        }
        return attendance;
    }

    /**
     * Copies one break row into the given break and saves it: the name from the label, times from
     * the tags for types "3" and "4", the taken flag, and the location when a time is set. A null
     * break or missing view does nothing, and any failure is logged.
     */
    public void initAttendanceBreak(final AttendanceBreak attendanceBreak, final String breakMode, int TextViewLabel, int startTimeTextView, int endTimeTextView, int CheckBox)
    {
        View view = getView();
        if (attendanceBreak == null || view == null)
        {
            return;
        }

        try
        {

            AppCompatTextView controlToRead = null;
            controlToRead = (AppCompatTextView) view.findViewById(TextViewLabel);
            String breakName = controlToRead.getText().toString();
            attendanceBreak.setName(breakName);
            // Only type "4" reads the end time; types "1", "2" and "3" keep whatever end time the
            // break already had.
            if (breakMode.equalsIgnoreCase("4") || breakMode.equalsIgnoreCase("3"))
            {
                if (breakMode.equalsIgnoreCase("4"))
                {
                    controlToRead = (AppCompatTextView) view.findViewById(endTimeTextView);
                    Long localEndTimeMillis = getUtcTime(controlToRead);
                    attendanceBreak.setEndTime(localEndTimeMillis);
                }
                controlToRead = (AppCompatTextView) view.findViewById(startTimeTextView);
                Long localStartTimeMillis = getUtcTime(controlToRead);
                attendanceBreak.setStartTime(localStartTimeMillis);
            }
            // For the yes/no type the checkbox decides taken; for every other type a break counts
            // as taken only when its start time is after 0.
            if (breakMode.equalsIgnoreCase("2"))
            {
                AppCompatCheckBox yesNoCheckBox = (AppCompatCheckBox) view.findViewById(CheckBox);
                attendanceBreak.setTaken(yesNoCheckBox.isChecked());
            }
            else
            {
                attendanceBreak.setTaken((attendanceBreak.getStartTime() != null && attendanceBreak.getStartTime() > 0));
            }


            // Same location rule as the shift: the first recorded position is kept, and an unset
            // time clears it.
            if (attendanceBreak.getStartTime() > 0)
            {
                if (attendanceBreak.getStartTimeLatitude() == 0)
                {
                    attendanceBreak.setStartTimeLatitudeEx(currentLatitude);
                }
                if (attendanceBreak.getStartTimeLongitude() == 0)
                {
                    attendanceBreak.setStartTimeLongitudeEx(currentLongitude);
                }
            }
            else
            {
                attendanceBreak.setStartTimeLatitudeEx(0.0);
                attendanceBreak.setStartTimeLongitudeEx(0.0);
            }
            if (attendanceBreak.getEndTime() > 0)
            {
                if (attendanceBreak.getEndTimeLatitude() == 0)
                {
                    attendanceBreak.setEndTimeLatitudeEx(currentLatitude);
                }
                if (attendanceBreak.getEndTimeLongitude() == 0)
                {
                    attendanceBreak.setEndTimeLongitudeEx(currentLongitude);
                }
            }
            else
            {
                attendanceBreak.setEndTimeLatitudeEx(0.0);
                attendanceBreak.setEndTimeLongitudeEx(0.0);
            }

            attendanceBreak.save();
        }
        catch (Exception ex)
        {
            LogUtility.printErrorMessage(CLASS_TAG, ex);
        }
    }

    /**
     * Opens the picker at the current shift start or end; with no time set it opens on the
     * selected day at 07:00 for the start or 15:00 for the end, bounded around the selected day.
     */
    private void launchDateTimePickerForShift(int positionX, int positionY, int resourceIdentifier, boolean isStart)
    {
        long time = isStart ? getShiftStartTime() : getShiftEndTime();
        Bundle bundle = new Bundle();
        bundle.putInt("ViewId", resourceIdentifier);
        bundle.putInt("XPos", positionX);
        bundle.putInt("YPos", positionY);
        bundle.putLong("Time", time);
        bundle.putBoolean("SetBounds", true);
        showDatePicker(bundle, isStart);
    }

    /**
     * Opens an unbounded picker at the break field's current time, only for the ten break time
     * fields.
     */
    private void launchDateTimePickerForBreak(int positionX, int positionY, int resourceIdentifier)
    {
        boolean bTime = breakTime(resourceIdentifier);
        if (!bTime)
        {
            return;
        }

        // A placeholder tag gives 0, so the picker falls back to the selected day at 07:00, the
        // same default as a shift start.
        long time = getLocalTime((AppCompatTextView)getView().findViewById(resourceIdentifier));
        Bundle bundle = new Bundle();
        bundle.putInt("ViewId", resourceIdentifier);
        bundle.putInt("XPos", positionX);
        bundle.putInt("YPos", positionY);
        bundle.putLong("Time", time);
        bundle.putBoolean("SetBounds", false);
        showDatePicker(bundle, true);
    }

    /**
     * Builds the date-time picker from a bundle of anchor position, target view id, current time
     * and bounds flag, and registers this fragment for its result under request code 1026.
     */
    private void showDatePicker(Bundle bundle, boolean dayShift)
    {
        long time = bundle.getLong("Time", 0);
        // The chosen time, or the selected day when none is set, is formatted once and split into
        // day, month, year, hour and minute.
        String defaultTimeStr = DateConversion.fromLongToString(time > 0 ? time : selectedDate, "dd:MM:yyyy HH:mm:ss");
        //convert
        int day = Integer.valueOf(DateConversion.fromStringToString(defaultTimeStr, "dd:MM:yyyy HH:mm:ss", "dd"));
        int month = Integer.valueOf(DateConversion.fromStringToString(defaultTimeStr, "dd:MM:yyyy HH:mm:ss", "MM")); //Calender show month+1
        int year = Integer.valueOf(DateConversion.fromStringToString(defaultTimeStr, "dd:MM:yyyy HH:mm:ss", "yyyy"));
        int hours = 0;
        int minute = 0;
        // Only a set time provides hour and minute; otherwise the default hour is 7 when dayShift
        // is true and 15 when false, at minute 0.
        if (time > 0)
        {
            hours = Integer.valueOf(DateConversion.fromStringToString(defaultTimeStr, "dd:MM:yyyy HH:mm:ss", "HH"));
            minute = Integer.valueOf(DateConversion.fromStringToString(defaultTimeStr, "dd:MM:yyyy HH:mm:ss", "mm"));
        }
        else
        {
            if (dayShift)
            {
                hours = 7;
            }
            else
            {
                hours = 15;
            }
        }
        DateTimePickerFragment mdDateTimePickerFragment = new DateTimePickerFragment();
        mdDateTimePickerFragment.setTopXPos(bundle.getInt("XPos", 0));
        mdDateTimePickerFragment.setTopYPos(bundle.getInt("YPos", 0));
        mdDateTimePickerFragment.setResourceIdentifier(bundle.getInt("ViewId", 0));
        mdDateTimePickerFragment.setYearDisable(true);
        mdDateTimePickerFragment.setMultiDayOn(isMultiDayOn);
        mdDateTimePickerFragment.setDayOfMonth(day);
        // The picker month is zero-based, so the parsed month is lowered by one.
        mdDateTimePickerFragment.setMonth(month - 1);
        mdDateTimePickerFragment.setYear(year);
        mdDateTimePickerFragment.setHour(hours);
        mdDateTimePickerFragment.setMinutes(minute);
        // Only shift pickers are bounded. Starting from the selected day at 00:00, a start may be
        // picked from 00:00 of the previous day to 23:59 of the selected day, an end from 00:00 of
        // the selected day to 23:59 of the next day.
        boolean setBounds = bundle.getBoolean("SetBounds", false);
        if (setBounds)
        {
            mdDateTimePickerFragment.setUpperDate(getUpperBoundDate(selectedDate, !(dayShift) ? 1 : 0));
            mdDateTimePickerFragment.setLowerDate(getLowerBoundDate(selectedDate, dayShift ? 1 : 0));
        }
        mdDateTimePickerFragment.setFragmentResultListener(this, 1026);
        mdDateTimePickerFragment.show(getFragmentManager(), DateTimePickerFragment.CLASS_TAG);
    }

    /**
     * Returns the given time moved back by increaseDate days when it is 0 or 1, otherwise
     * unchanged, truncated to the minute by the format round trip.
     */
    private long getLowerBoundDate(long currentTimeInMillis, int increaseDate)
    {
        Date currentDate = new Date(currentTimeInMillis);
        Calendar threeDayFromNowCal = Calendar.getInstance();
        threeDayFromNowCal.setTime(currentDate);

        if (increaseDate == 0 || increaseDate == 1)
        {
            // The current date minus 1 day if "dayShift" is true.
            threeDayFromNowCal.add(Calendar.DATE, -increaseDate);
        }
        Date threeDayFromNow = threeDayFromNowCal.getTime();
        // Formatting and reparsing in TAG_TIME_FORMAT drops seconds and milliseconds from the
        // bound.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd - hh:mm a");
        String dateString = dateFormat.format(threeDayFromNow);
        return DateConversion.fromStringToLong(dateString, TAG_TIME_FORMAT);
    }

    /**
     * Returns the given time moved forward by increaseDate days plus 23 hours 59 minutes when
     * increaseDate is 0 or 1, otherwise unchanged, truncated to the minute.
     */
    private long getUpperBoundDate(long currentTimeInMillis, int increaseDate)
    {
        Date currentDate = new Date(currentTimeInMillis);
        Calendar threeDayFromNowCal = Calendar.getInstance();
        threeDayFromNowCal.setTime(currentDate);
        if (increaseDate == 0 || increaseDate == 1)
        {
            // The current date plus 1 day if "dayShift" is false.
            threeDayFromNowCal.add(Calendar.DATE, increaseDate);
            threeDayFromNowCal.add(Calendar.HOUR, 23);
            threeDayFromNowCal.add(Calendar.MINUTE, 59);
        }

        Date threeDayFromNow = threeDayFromNowCal.getTime();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd - hh:mm a");
        String dateString = dateFormat.format(threeDayFromNow);
        return DateConversion.fromStringToLong(dateString, TAG_TIME_FORMAT);
    }

    /**
     * Sets up one break row: its name, any stored start and end restored to local time,
     * placeholder tags for unset fields, the checkbox state and which controls show for its type.
     * A null view does nothing.
     */
    private void initBreakLayout(View view, boolean isPhotoEnabled, String timeFormat, String breakName, String breakMode, int layoutIdentifier, int breakNameIdentifier, int breakStartIdentifier, int breakEndIdentifier, int yesNoCheckboxIdentifier, AttendanceBreak attendanceBreak)
    {
        if (view == null)
        {
            return;
        }

        AppCompatTextView controlToModify;
        controlToModify = (AppCompatTextView) view.findViewById(breakNameIdentifier);
        controlToModify.setText(breakName);
        controlToModify = (AppCompatTextView) view.findViewById(breakStartIdentifier);
        // Stored times are restored only for an existing break with a time after 0; otherwise the
        // favourite tag or placeholder is kept.
        if (attendanceBreak != null && attendanceBreak.getStartTime() > 0)
        {
            setPreviousTime(controlToModify, attendanceBreak.getStartTime(), timeFormat);
        }
        // A tag already set by a favourite is left in place.
        if (controlToModify.getTag() == null)
        {
            controlToModify.setTag(defaultTag);
        }

        controlToModify = (AppCompatTextView) view.findViewById(breakEndIdentifier);
        if (attendanceBreak != null && attendanceBreak.getEndTime() > 0)
        {
            setPreviousTime(controlToModify, attendanceBreak.getEndTime(), timeFormat);
        }
        if (controlToModify.getTag() == null)
        {
            controlToModify.setTag(defaultTag);
        }
        AppCompatCheckBox yesNoCheckbox = (AppCompatCheckBox) view.findViewById(yesNoCheckboxIdentifier);
        // The taken state is restored only for the yes/no type, and only from an existing break.
        if (attendanceBreak != null && breakMode.equalsIgnoreCase("2"))
        {
            yesNoCheckbox.setChecked(attendanceBreak.isTaken());
        }
        // The checkbox is locked when editing is off, or when photo capture is on and the day has
        // no attendance yet.
        if ((!isEditEnabled) || (!isPhotoEnabled && attendance == null))
        {
            yesNoCheckbox.setEnabled(false);
        }
        // Type "1" hides the whole row; "2" shows only the checkbox; "3" shows only the start; "4"
        // shows start and end. Any other value leaves visibility as laid out. INVISIBLE on the end
        // keeps the column width.
        if (breakMode.equalsIgnoreCase("1"))
        {
            //No Break
            view.findViewById(layoutIdentifier).setVisibility(View.GONE);
        }
        else if (breakMode.equalsIgnoreCase("2"))
        {
            //YesNo Mode
            yesNoCheckbox.setVisibility(View.VISIBLE);
            // Click listeners are attached only to the time fields a type shows, so hidden fields
            // never open a picker.
            view.findViewById(breakStartIdentifier).setVisibility(View.GONE);
            view.findViewById(breakEndIdentifier).setVisibility(View.INVISIBLE);
        }
        else if (breakMode.equalsIgnoreCase("3"))
        {
            //Start Time Mode
            yesNoCheckbox.setVisibility(View.GONE);
            view.findViewById(breakStartIdentifier).setVisibility(View.VISIBLE);
            view.findViewById(breakEndIdentifier).setVisibility(View.INVISIBLE);
            view.findViewById(breakStartIdentifier).setOnClickListener(this);
            view.findViewById(breakStartIdentifier).setEnabled(isEditEnabled && isPhotoEnabled);
        }
        else if (breakMode.equalsIgnoreCase("4"))
        {
            //Start and End Time Mode
            yesNoCheckbox.setVisibility(View.GONE);
            view.findViewById(breakStartIdentifier).setVisibility(View.VISIBLE);
            view.findViewById(breakEndIdentifier).setVisibility(View.VISIBLE);
            view.findViewById(breakStartIdentifier).setOnClickListener(this);
            view.findViewById(breakEndIdentifier).setOnClickListener(this);
            view.findViewById(breakStartIdentifier).setEnabled(isEditEnabled && isPhotoEnabled);
            view.findViewById(breakEndIdentifier).setEnabled(isEditEnabled && isPhotoEnabled);
        }
    }

    /**
     * Converts a field's local tag time to UTC for storage; an unset field stays 0 instead of
     * being converted.
     */
    private long getUtcTime(AppCompatTextView controlToRead)
    {
        long localTimeMillis = getLocalTime(controlToRead);
        return localTimeMillis > 0 ? DateConversion.LocalToUtc(localTimeMillis) : localTimeMillis;
    }

    /**
     * Returns the field's tag parsed as local epoch millis, or 0 for a null or placeholder tag.
     */
    private long getLocalTime(AppCompatTextView controlToRead)
    {
        if (controlToRead.getTag() == null || controlToRead.getTag().toString().contentEquals(defaultTag))
        {
            return 0;
        }
        return DateConversion.fromStringToLong((String) controlToRead.getTag(), TAG_TIME_FORMAT);
    }

    /**
     * Shows a stored UTC time as local time, writing the display text in the given format and the
     * tag in TAG_TIME_FORMAT, which truncates it to the minute.
     */
    private void setPreviousTime(AppCompatTextView controlToSet, long UTCEpoch, String timeFormat)
    {
        long localEpoch = DateConversion.UtcToLocal(UTCEpoch);
        String dateStr = DateConversion.fromLongToString(localEpoch, timeFormat);
        String tagStr = DateConversion.fromLongToString(localEpoch, TAG_TIME_FORMAT);
        controlToSet.setText(dateStr);
        controlToSet.setTag(tagStr);
    }

    /**
     * Applies a picked shift time: 0 resets the field to the placeholder. A start is always
     * accepted; an end is accepted only when no start is set or it is strictly later than the
     * start, otherwise a warning is shown and the field is unchanged.
     */
    private void setShiftStartEndTime(long time, boolean isStartTime)
    {
        View view = getView();
        if (view == null)
        {
            return;
        }
        AppCompatTextView attendanceStartTime = (AppCompatTextView)view.findViewById(R.id.shift_start_time);
        AppCompatTextView attendanceEndTime = (AppCompatTextView)view.findViewById(R.id.shift_end_time);
        String controlDisplay, controlTag;
        if (time == 0)
        {
            controlDisplay = defaultTag;
            controlTag = defaultTag;
        }
        else
        {
            controlDisplay = DateConversion.fromLongToString(time, isMultiDayOn ? systemDateFormat : SINGLE_DAY_SHIFT_TIME_FORMAT);
            controlTag = DateConversion.fromLongToString(time, TAG_TIME_FORMAT);
        }
        if (isStartTime)
        {
            attendanceStartTime.setText(controlDisplay);
            attendanceStartTime.setTag(controlTag);
        }
        else
        {
            // The start is read from its tag, the same value getShiftStartTime would return.
            String tagValue = (String)attendanceStartTime.getTag();
            if (tagValue != null && !tagValue.equalsIgnoreCase(defaultTag))
            {
                long startValue = DateConversion.fromStringToLong(tagValue, TAG_TIME_FORMAT);
                if (time > startValue)
                {
                    attendanceEndTime.setText(controlDisplay);
                    attendanceEndTime.setTag(controlTag);
                }
                else
                {
                    showWarningDialog(getResources().getString(R.string.warning_msg_end_time_greater_than_start_time));
                }
            }
            else
            {
                attendanceEndTime.setText(controlDisplay);
                attendanceEndTime.setTag(controlTag);
            }
        }
    }

    /**
     * True only for the five break start and five break end field ids.
     */
    private boolean breakTime(int controlIdentifier)
    {
        boolean bTime = false;
        bTime = controlIdentifier == R.id.break1_start_time || controlIdentifier == R.id.break2_start_time || controlIdentifier == R.id.break3_start_time || controlIdentifier == R.id.break4_start_time || controlIdentifier == R.id.break5_start_time || controlIdentifier == R.id.break_1_end_time || controlIdentifier == R.id.break_2_end_time || controlIdentifier == R.id.break_3_end_time || controlIdentifier == R.id.break_4_end_time || controlIdentifier == R.id.break_5_end_time;
        return bTime;
    }

    /**
     * Applies a picked break start: 0 resets the field; a time before the shift start or after the
     * shift end shows a warning and leaves the field unchanged. With no shift start set the lower
     * bound is 0, so no positive time fails it.
     */
    private void setBreakStartDateTime(int resourceId, long time)
    {
        if (getView() == null)
        {
            return;
        }
        long shiftStartTime = getShiftStartTime();
        // An unset shift end (its row may be hidden) sets no upper bound.
        long shiftEndTime = getShiftEndTime() > 0 ? getShiftEndTime() : Long.MAX_VALUE;
        AppCompatTextView breakStartControl = ((AppCompatTextView)getView().findViewById(resourceId));
        if (time == 0)
        {
            breakStartControl.setText(defaultTag);
            breakStartControl.setTag(defaultTag);
            return;
        }
        else if (time < shiftStartTime)
        {
            showWarningDialog(getResources().getString(R.string.warning_msg_break_start));
            return;
        }
        else if (time > shiftEndTime)
        {
            showWarningDialog(getResources().getString(R.string.warning_msg_break_end));
            return;
        }
        String controlDisplay = DateConversion.fromLongToString(time, isMultiDayOn ? systemDateFormat : SINGLE_DAY_SHIFT_TIME_FORMAT);
        String controlTag = DateConversion.fromLongToString(time, TAG_TIME_FORMAT);
        breakStartControl.setText(controlDisplay);
        breakStartControl.setTag(controlTag);
    }

    /**
     * Applies a picked break end: 0 resets the field; otherwise the end is checked against the
     * shift end, the break's own start and the shift start before its display text and tag are
     * written.
     */
    private void setBreakEndDateTime(int resourceIdStart, int resourceIdEnd, long time)
    {
        if (getView() == null)
        {
            return;
        }
        long shiftStartTime = getShiftStartTime();
        long shiftEndTime = getShiftEndTime() > 0 ? getShiftEndTime() : Long.MAX_VALUE;
        AppCompatTextView breakStartControl = ((AppCompatTextView)getView().findViewById(resourceIdStart));
        AppCompatTextView breakEndControl = ((AppCompatTextView)getView().findViewById(resourceIdEnd));
        if (time == 0)
        {
            breakEndControl.setText(defaultTag);
            breakEndControl.setTag(defaultTag);
            return;
        }
        else
        {
            // An unset break start reads as 0 here.
            long startValue = getLocalTime(breakStartControl);
            if (time > shiftEndTime)
            {
                showWarningDialog(getResources().getString(R.string.warning_msg_break_end));
                return;
            }
            else if (time < startValue)
            {
                showWarningDialog(getResources().getString(R.string.warning_msg_end_time_greater_than_start_time));
                return;
            }
            else if ((time >= shiftStartTime && time <= shiftEndTime && startValue == 0) || time < startValue)
            {
                showWarningDialog(getResources().getString(R.string.warning_msg_end_time_greater_than_start_time));
                return;
            }
            if (time < shiftStartTime)
            {
                showWarningDialog(getResources().getString(R.string.warning_msg_break_start));
                return;
            }
            else if (time > shiftEndTime)
            {
                showWarningDialog(getResources().getString(R.string.warning_msg_break_end));
                return;
            }
        }
        String controlDisplay = DateConversion.fromLongToString(time, isMultiDayOn ? systemDateFormat : SINGLE_DAY_SHIFT_TIME_FORMAT);
        String controlTag = DateConversion.fromLongToString(time, TAG_TIME_FORMAT);
        breakEndControl.setText(controlDisplay);
        breakEndControl.setTag(controlTag);
    }
}
