/*
 * Shows one employee's comments and attendance for a seven-day period as a grid of day rows. Each
 * row's label holds a date formatted from the period start, and that label text is also the key
 * into two maps that are rebuilt from RemotePayrollHelper whenever the fragment starts, a download
 * finishes, or a child screen returns OK. Tapping a row's comment button opens
 * DailyCommentsFragment, and tapping the row itself opens CommentFragment. Both are passed the
 * date parsed back from the label, the employee id, and the ids of any matching records.
 * setSelectedEmployeeId has to be called before onStart so that the refreshes query the intended
 * employee.
 */
package com.telbeFen.TimeEntry;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;

import com.global.synchronization.WebServiceRequest;
import com.global.utility.DateConversion;
import com.global.utility.LogUtility;
import com.global.utility.Utility;
import com.telbeFen.AppPref;
import com.telbeFen.Database.Attendance;
import com.telbeFen.Database.AttendanceBreak;
import com.telbeFen.Database.Comment;
import com.telbeFen.Generic.Employee.CommentFragment;
import com.telbeFen.Generic.Employee.DailyCommentsFragment;
import com.telbeFen.Helper.RemotePayrollHelper;
import com.telbeFen.R;
import com.telbeFen.WebAPI.DownloadAttendance;
import com.telbeFen.WebAPI.DownloadComment;
import com.telbeFen.Widgets.BaseFragment;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Fragment for one employee's week. BaseFragment supplies the view inflation, navigation, result
 * listener and download callback hooks that this class overrides or calls.
 */
public class CommentAndAttendanceFragment extends BaseFragment {

    /**
     * Passed as the log tag whenever a refresh or navigation step catches an exception.
     */
    public static final String CLASS_TAG = "CommentAndAttendanceFragment";
    /**
     * These four channel values feed Color.argb in setCommentImage as alpha 255, red 255, green
     * 140, blue 0, which is the tint for a day that has comment text. BLACK_COLOR is also passed
     * alone as the filter value for days without one.
     */
    private static final int GREEN_COLOR = 140;
    private static final int RED_COLOR = 255;
    private static final int BLACK_COLOR = 0;
    private static final int ALPHA_COLOR = 255;
    /**
     * Keyed by the day formatted with systemDateFormat, so a key matches a row label only when
     * both strings are identical. If two comments fall on the same formatted day, the one later in
     * the helper's list replaces the earlier one.
     */
    private HashMap<String, Comment> employeeCommentMap;
    /**
     * Same keying as the comment map, with one Attendance per formatted day and the last one in
     * the list winning.
     */
    private HashMap<String, Attendance> employeeAttendanceMap;
    /**
     * Stays 0 until the setter is called, and every refresh and every bundle passed to a child
     * screen uses this value.
     */
    private long selectedEmployeeId;
    /**
     * The initial pattern is replaced in onCreate before any view exists. Whatever pattern is in
     * use must round-trip, because the click handlers parse the label text back into a time with
     * it.
     */
    private String systemDateFormat = "EEE, MMM dd, yyyy";
    /**
     * Call this before the fragment starts. onStart reads the id straight away to load comments
     * and attendance.
     */
    public void setSelectedEmployeeId(long selectedEmployeeId) {
        this.selectedEmployeeId = selectedEmployeeId;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The maps are created once here and only cleared and refilled afterwards, so their
        // lifetime is that of the fragment instance.
        employeeCommentMap = new HashMap<>();
        employeeAttendanceMap = new HashMap<>();
        // This overwrites the default pattern before onCreateView. The labels, map keys and date
        // parsing all use the helper's format.
        systemDateFormat = RemotePayrollHelper.getInstance().getSystemDateFormat(true, "", "EEE, ");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates the weekly comment and attendance layout through BaseFragment, which takes the
        // layout id.
        View view = super.onCreateView(inflater, R.layout.fragment_time_entry_comments, container, false);
        // Fills in the day labels and row listeners before the view is returned, so the labels
        // already hold text when a row is tapped.
        initView(view);
        return view;
    }

    @Override
    public void initView(View view) {
        // The labels have to be set before any click can happen, because onCommentClick and
        // onAttendanceClick read their dates from this text.
        initWeekDayLayout(view);
        LinearLayout firstDayLayout =  view.findViewById(R.id.first_day_layout);
        LinearLayout secondDayLayout =  view.findViewById(R.id.second_day_layout);
        LinearLayout thirdDayLayout =  view.findViewById(R.id.third_day_layout);
        LinearLayout fourthDayLayout =  view.findViewById(R.id.fourth_day_layout);
        LinearLayout fifthDayLayout =  view.findViewById(R.id.fifth_day_layout);
        LinearLayout sixthDayLayout =  view.findViewById(R.id.sixth_day_layout);
        LinearLayout seventhDayLayout =  view.findViewById(R.id.seventh_day_layout);

        // The seven row layouts send clicks to onClick as attendance clicks. The comment buttons
        // get their listener later, in setCommentImage.
        firstDayLayout.setOnClickListener(this);
        secondDayLayout.setOnClickListener(this);
        thirdDayLayout.setOnClickListener(this);
        fourthDayLayout.setOnClickListener(this);
        fifthDayLayout.setOnClickListener(this);
        sixthDayLayout.setOnClickListener(this);
        seventhDayLayout.setOnClickListener(this);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The action bar is set up here rather than in onCreateView, once the host activity
        // exists.
        showActionBar();
        setActionBarTitle(getString(R.string.label_comments));

    }

    @Override
    public void onStart() {
        super.onStart();

        // Both refreshes run on every start, so the maps and the row state are rebuilt each time
        // the fragment becomes visible again. The two refreshes are independent and each fills
        // only its own map.
        refreshCommentsForSelectedEmployee();
        refreshAttendanceForSelectedEmployee();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private void initWeekDayLayout(View view) {
        // Day one is the period start. Each later label moves the date on one more step, so the
        // seventh label is six steps after the start.
        long startDate = RemotePayrollHelper.getInstance().getPeriodStartDate();
        AppCompatTextView weekDayTextView = view.findViewById(R.id.week_day_text_view);
        weekDayTextView.setText(DateConversion.fromLongToString(startDate, systemDateFormat));

        // Each call moves the running date forward once, and the same chain of steps is repeated
        // in both refresh methods so that labels and keys line up.
        startDate = DateConversion.getNextDate(startDate);
        weekDayTextView = view.findViewById(R.id.second_week_day_text_view);
        weekDayTextView.setText(DateConversion.fromLongToString(startDate, systemDateFormat));

        startDate = DateConversion.getNextDate(startDate);
        weekDayTextView = view.findViewById(R.id.third_week_day_text_view);
        weekDayTextView.setText(DateConversion.fromLongToString(startDate, systemDateFormat));

        startDate = DateConversion.getNextDate(startDate);
        weekDayTextView = view.findViewById(R.id.fourth_week_day_text_view);
        weekDayTextView.setText(DateConversion.fromLongToString(startDate, systemDateFormat));

        startDate = DateConversion.getNextDate(startDate);
        weekDayTextView = view.findViewById(R.id.fifth_week_day_text_view);
        weekDayTextView.setText(DateConversion.fromLongToString(startDate, systemDateFormat));

        startDate = DateConversion.getNextDate(startDate);
        weekDayTextView = view.findViewById(R.id.sixth_week_day_text_view);
        weekDayTextView.setText(DateConversion.fromLongToString(startDate, systemDateFormat));

        startDate = DateConversion.getNextDate(startDate);
        weekDayTextView = view.findViewById(R.id.seventh_week_day_text_view);
        weekDayTextView.setText(DateConversion.fromLongToString(startDate, systemDateFormat));
    }

    @Override
    public void onClick(View view) {
        // The listener is shared by the comment buttons and the row layouts, and the view id alone
        // decides which handler runs. Any other id is ignored.
        final int viewId = view.getId();
        switch (viewId) {
            case R.id.first_weekday_comment_button:
            case R.id.second_weekday_comment_button:
            case R.id.third_weekday_comment_button:
            case R.id.fourth_weekday_comment_button:
            case R.id.fifth_weekday_comment_button:
            case R.id.sixth_weekday_comment_button:
            case R.id.seventh_weekday_comment_button:
                // The clicked button's id is passed on so the handler can find the label for the
                // same row.
                onCommentClick(viewId);
                break;
            case R.id.first_day_layout:
            case R.id.second_day_layout:
            case R.id.third_day_layout:
            case R.id.fourth_day_layout:
            case R.id.fifth_day_layout:
            case R.id.sixth_day_layout:
            case R.id.seventh_day_layout:
                // The layout id is passed on so the handler can find the matching row label.
                onAttendanceClick(viewId);
                break;

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed child screens cause no refresh, so the current row state stays as it
        // is.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            // 1012 is the code registered for DailyCommentsFragment in onCommentClick, so only
            // comments are reloaded.
            case 1012:
                try {
                    refreshCommentsForSelectedEmployee();
                } catch (Exception e) {
                    LogUtility.printErrorMessage(CLASS_TAG, e);
                }
                break;
            // 1027 is the code registered for CommentFragment in onAttendanceClick, which was
            // given both record ids, so both maps are reloaded.
            case 1027:
                try {
                    refreshCommentsForSelectedEmployee();
                    refreshAttendanceForSelectedEmployee();
                } catch (Exception e) {
                    LogUtility.printErrorMessage(CLASS_TAG, e);
                }
                break;
        }
    }

    @Override
    public void onSuccess(WebServiceRequest request, Object object) {
        // These are two separate checks rather than else-if, so a request of both types would
        // trigger both refreshes.
        if (request instanceof DownloadComment) {
            refreshCommentsForSelectedEmployee();
        }
        if (request instanceof DownloadAttendance) {
            refreshAttendanceForSelectedEmployee();
        }
    }

    private void onCommentClick(int viewId) {
        // getView returns null once the view is gone, and in that case there is no label to read
        // the date from.
        View view = getView();
        if (view == null) {
            return;
        }
        // Stays 0 only if the id matches none of the cases. onClick only forwards the seven
        // comment button ids, which all match.
        int textViewId = 0;
        switch (viewId) {
            case R.id.first_weekday_comment_button:
                textViewId = R.id.week_day_text_view;
                break;
            case R.id.second_weekday_comment_button:
                textViewId = R.id.second_week_day_text_view;
                break;
            case R.id.third_weekday_comment_button:
                textViewId = R.id.third_week_day_text_view;
                break;
            case R.id.fourth_weekday_comment_button:
                textViewId = R.id.fourth_week_day_text_view;
                break;
            case R.id.fifth_weekday_comment_button:
                textViewId = R.id.fifth_week_day_text_view;
                break;
            case R.id.sixth_weekday_comment_button:
                textViewId = R.id.sixth_week_day_text_view;
                break;
            case R.id.seventh_weekday_comment_button:
                textViewId = R.id.seventh_week_day_text_view;
                break;
        }

        try {
            // The date comes from the visible label text and not from a stored value, so the label
            // format and systemDateFormat have to agree for parsing to work.
            String selectedDate = ((AppCompatTextView) view.findViewById(textViewId)).getText().toString();
            // An empty label means there is no date to send, so no screen is opened.
            if (Utility.isEmpty(selectedDate)) {
                return;
            }
            // The label string is parsed back into a time with the same pattern that was used to
            // produce it.
            long commentTime = DateConversion.fromStringToLong(selectedDate, systemDateFormat);

            Bundle bundle = new Bundle();
            bundle.putLong("AttendanceCommentTime", commentTime);
            bundle.putLong("SelectedEmployeeId", selectedEmployeeId);
            // The label text doubles as the map key. A day with no comment simply omits
            // "CommentId" from the bundle.
            Comment selectedComment = employeeCommentMap.get(selectedDate);
            if (selectedComment != null) {
                bundle.putLong("CommentId", selectedComment.getId());
            }

            DailyCommentsFragment dailyCommentFragment = new DailyCommentsFragment();
            dailyCommentFragment.setArguments(bundle);
            // Registers 1012 so that an OK result reaches onActivityResult and reloads only the
            // comments.
            dailyCommentFragment.setFragmentResultListener(this, 1012);
            loadFragment(dailyCommentFragment, DailyCommentsFragment.CLASS_TAG, true);
        } catch (Exception e) {
            LogUtility.printErrorMessage(CLASS_TAG, e);
        }
    }

    private void onAttendanceClick(int viewId) {
        View view = getView();
        if (view == null) {
            return;
        }
        // Stays 0 only for an unmatched id. onClick forwards only the seven row layout ids.
        int textViewId = 0;
        switch (viewId) {
            case R.id.first_day_layout:
                textViewId = R.id.week_day_text_view;
                break;
            case R.id.second_day_layout:
                textViewId = R.id.second_week_day_text_view;
                break;
            case R.id.third_day_layout:
                textViewId = R.id.third_week_day_text_view;
                break;
            case R.id.fourth_day_layout:
                textViewId = R.id.fourth_week_day_text_view;
                break;
            case R.id.fifth_day_layout:
                textViewId = R.id.fifth_week_day_text_view;
                break;
            case R.id.sixth_day_layout:
                textViewId = R.id.sixth_week_day_text_view;
                break;
            case R.id.seventh_day_layout:
                textViewId = R.id.seventh_week_day_text_view;
                break;
        }

        try {
            // The row label is read the same way as in onCommentClick, so both screens receive the
            // same date for the same row.
            String selectedDate = ((AppCompatTextView) view.findViewById(textViewId)).getText().toString();
            if (Utility.isEmpty(selectedDate)) {
                return;
            }
            long commentTime = DateConversion.fromStringToLong(selectedDate, systemDateFormat);

            Bundle bundle = new Bundle();
            bundle.putLong("AttendanceCommentTime", commentTime);
            bundle.putLong("SelectedEmployeeId", selectedEmployeeId);
            // The comment and attendance ids are added independently, and each is left out when
            // that day has no record.
            Comment selectedComment = employeeCommentMap.get(selectedDate);
            if (selectedComment != null) {
                bundle.putLong("CommentId", selectedComment.getId());
            }
            Attendance selectedAttendance = employeeAttendanceMap.get(selectedDate);
            if (selectedAttendance != null) {
                bundle.putLong("AttendanceId", selectedAttendance.getId());
            }

            CommentFragment commentFragment = new CommentFragment();
            commentFragment.setArguments(bundle);
            // Registers 1027 so that an OK result reloads both comments and attendance.
            commentFragment.setFragmentResultListener(this, 1027);
            loadFragment(commentFragment, CommentFragment.CLASS_TAG, true);
        } catch (Exception e) {
            LogUtility.printErrorMessage(CLASS_TAG, e);
        }
    }

    private void refreshCommentsForSelectedEmployee() {
        // Comments come from the helper for the current selectedEmployeeId and are re-read in full
        // on every refresh.
        List<Comment> employeeComments = RemotePayrollHelper.getInstance().getCommentsForEmployee(selectedEmployeeId);
        // Clearing first stops a comment removed since the last refresh from still tinting its
        // day.
        employeeCommentMap.clear();
        for (Comment comment : employeeComments) {
            // Comments without a date cannot be placed on a day and are skipped.
            if (comment.getCommentDate() != null) {
                String commentDate = DateConversion.fromLongToString(comment.getCommentDate(), systemDateFormat);
                // An empty formatted date would not match any label, so it is not stored.
                if (Utility.isEmpty(commentDate)) {
                    continue;
                }
                employeeCommentMap.put(commentDate, comment);
            }
        }
        // The seven dates are rebuilt from the period start instead of being read from the labels.
        // Each one goes through the same chain of getNextDate calls as initWeekDayLayout.
        long startDate = RemotePayrollHelper.getInstance().getPeriodStartDate();
        Date date = new Date(startDate);
        // android.text.format.DateFormat.format returns a CharSequence, and the cast relies on
        // that being a String here. The result has to equal the key produced by DateConversion for
        // the lookup to succeed.
        String stringDate = (String) DateFormat.format(systemDateFormat, date);
        // Each button is tinted from the map entry for its own day string.
        setCommentImage(R.id.first_weekday_comment_button, stringDate);

        startDate = DateConversion.getNextDate(startDate);
        date = new Date(startDate);
        stringDate = (String) DateFormat.format(systemDateFormat, date);
        setCommentImage(R.id.second_weekday_comment_button, stringDate);

        startDate = DateConversion.getNextDate(startDate);
        date = new Date(startDate);
        stringDate = (String) DateFormat.format(systemDateFormat, date);
        setCommentImage(R.id.third_weekday_comment_button, stringDate);

        startDate = DateConversion.getNextDate(startDate);
        date = new Date(startDate);
        stringDate = (String) DateFormat.format(systemDateFormat, date);
        setCommentImage(R.id.fourth_weekday_comment_button, stringDate);

        startDate = DateConversion.getNextDate(startDate);
        date = new Date(startDate);
        stringDate = (String) DateFormat.format(systemDateFormat, date);
        setCommentImage(R.id.fifth_weekday_comment_button, stringDate);

        startDate = DateConversion.getNextDate(startDate);
        date = new Date(startDate);
        stringDate = (String) DateFormat.format(systemDateFormat, date);
        setCommentImage(R.id.sixth_weekday_comment_button, stringDate);

        startDate = DateConversion.getNextDate(startDate);
        date = new Date(startDate);
        stringDate = (String) DateFormat.format(systemDateFormat, date);
        setCommentImage(R.id.seventh_weekday_comment_button, stringDate);
    }

    private void refreshAttendanceForSelectedEmployee() {
        // Attendance is re-read in full for the current employee, in the same way as the comments.
        List<Attendance> employeeAttendance = RemotePayrollHelper.getInstance().getAttendanceForEmployee(selectedEmployeeId);
        // The map is cleared before refilling so that deleted records no longer match a day.
        employeeAttendanceMap.clear();
        List<String> employeeAttendanceStringList = new ArrayList<>();
        for (Attendance attendance : employeeAttendance) {
            // Attendance records without a date are skipped, because they cannot be keyed to a
            // row.
            if (attendance.getAttendanceDate() != null) {
                String attendanceDate = DateConversion.fromLongToString(attendance.getAttendanceDate(), systemDateFormat);
                employeeAttendanceStringList.add(attendanceDate);
                if (Utility.isEmpty(attendanceDate)) {
                    continue;
                }
                // A later record on the same formatted day replaces the earlier one.
                employeeAttendanceMap.put(attendanceDate, attendance);
            }
        }
        long startDate = RemotePayrollHelper.getInstance().getPeriodStartDate();
        Date date = new Date(startDate);
        String stringDate = (String) DateFormat.format(systemDateFormat, date);
        // Each call takes the ten view ids for one day, namely shift start, shift end, five
        // breaks, tardy, excused and unexcused, followed by that day's key string.
        setAttendance(R.id.first_day_shift_start, R.id.first_day_shift_end, R.id.first_weekday_one_break, R.id.first_weekday_second_break,
                R.id.first_weekday_third_break, R.id.first_weekday_fourth_break, R.id.first_weekday_fifth_break, R.id.tardy_button, R.id.ex_absence_button, R.id.unex_absence_button, stringDate);

        startDate = DateConversion.getNextDate(startDate);
        date = new Date(startDate);
        stringDate = (String) DateFormat.format(systemDateFormat, date);
        setAttendance(R.id.second_day_shift_start, R.id.second_day_shift_end, R.id.second_weekday_one_break, R.id.second_weekday_second_break,
                R.id.second_weekday_third_break, R.id.second_weekday_fourth_break, R.id.second_weekday_fifth_break, R.id.second_day_tardy_button, R.id.second_day_ex_absence_button, R.id.second_day_unex_absence_button, stringDate);

        startDate = DateConversion.getNextDate(startDate);
        date = new Date(startDate);
        stringDate = (String) DateFormat.format(systemDateFormat, date);
        setAttendance(R.id.third_day_shift_start, R.id.third_day_shift_end, R.id.third_weekday_one_break, R.id.third_weekday_second_break,
                R.id.third_weekday_third_break, R.id.third_weekday_fourth_break, R.id.third_weekday_fifth_break, R.id.third_day_tardy_button, R.id.third_day_ex_absence_button, R.id.third_day_unex_absence_button, stringDate);

        startDate = DateConversion.getNextDate(startDate);
        date = new Date(startDate);
        stringDate = (String) DateFormat.format(systemDateFormat, date);
        setAttendance(R.id.fourth_day_shift_start, R.id.fourth_day_shift_end, R.id.fourth_weekday_one_break, R.id.fourth_weekday_second_break,
                R.id.fourth_weekday_third_break, R.id.fourth_weekday_fourth_break, R.id.fourth_weekday_fifth_break, R.id.fourth_day_tardy_button, R.id.fourth_day_ex_absence_button, R.id.fourth_day_unex_absence_button, stringDate);

        startDate = DateConversion.getNextDate(startDate);
        date = new Date(startDate);
        stringDate = (String) DateFormat.format(systemDateFormat, date);
        setAttendance(R.id.fifth_day_shift_start, R.id.fifth_day_shift_end, R.id.fifth_weekday_one_break, R.id.fifth_weekday_second_break,
                R.id.fifth_weekday_third_break, R.id.fifth_weekday_fourth_break, R.id.fifth_weekday_fifth_break, R.id.fifth_day_tardy_button, R.id.fifth_day_ex_absence_button, R.id.fifth_day_unex_absence_button, stringDate);

        startDate = DateConversion.getNextDate(startDate);
        date = new Date(startDate);
        stringDate = (String) DateFormat.format(systemDateFormat, date);
        setAttendance(R.id.sixth_day_shift_start, R.id.sixth_day_shift_end, R.id.sixth_weekday_one_break, R.id.sixth_weekday_second_break,
                R.id.sixth_weekday_third_break, R.id.sixth_weekday_fourth_break, R.id.sixth_weekday_fifth_break, R.id.sixth_day_tardy_button, R.id.sixth_day_ex_absence_button, R.id.sixth_day_unex_absence_button, stringDate);

        startDate = DateConversion.getNextDate(startDate);
        date = new Date(startDate);
        stringDate = (String) DateFormat.format(systemDateFormat, date);
        setAttendance(R.id.seventh_day_shift_start, R.id.seventh_day_shift_end, R.id.seventh_weekday_one_break, R.id.seventh_weekday_second_break,
                R.id.seventh_weekday_third_break, R.id.seventh_weekday_fourth_break, R.id.seventh_weekday_fifth_break, R.id.seventh_day_tardy_button, R.id.seventh_day_ex_absence_button, R.id.seventh_day_unex_absence_button, stringDate);

    }

    private void setCommentImage(int id, String date) {
        // The map is read before the view check, but when the view is gone the result is
        // discarded.
        Comment comment = employeeCommentMap.get(date.toString());

        // The view can be gone when a download completes after the view was destroyed. The map has
        // still been refreshed in that case.
        if (getView() == null) {
            return;
        }

        AppCompatImageButton imageButton = getView().findViewById(id);
        // The listener is attached here, so a comment button becomes clickable only after a
        // refresh has run while the view exists.
        imageButton.setOnClickListener(this);
        // Only comment text that is not empty tints the button. A comment record whose text is
        // empty looks the same as having no record.
        if (comment != null && !Utility.isEmpty(comment.getComment())) {
            imageButton.setColorFilter(Color.argb(ALPHA_COLOR, RED_COLOR, GREEN_COLOR, BLACK_COLOR));
        } else {
            imageButton.setColorFilter(BLACK_COLOR);
        }
    }

    /**
     * The ten view ids belong to one row, and date is the row's key into employeeAttendanceMap.
     */
    private void setAttendance(int shiftStartId, int shiftEndId, int breakId1, int breakId2,int breakId3, int breakId4, int breakId5, int tardyId, int exId, int unexId, String date){
        Attendance attendance = employeeAttendanceMap.get(date.toString());

        // A day with no record returns before any view is touched, so its views keep whatever text
        // and colours they already had.
        if (getView() == null || attendance == null) {
            return;
        }

        AppCompatButton tardyButton = getView().findViewById(tardyId);
        AppCompatButton exAbsenceButton = getView().findViewById(exId);
        AppCompatButton unexAbsenceButton = getView().findViewById(unexId);
        AppCompatTextView shiftStartTextView = getView().findViewById(shiftStartId);
        AppCompatTextView shiftEndTextView = getView().findViewById(shiftEndId);
        AppCompatTextView breakButton1 = getView().findViewById(breakId1);
        AppCompatTextView breakButton2 = getView().findViewById(breakId2);
        AppCompatTextView breakButton3 = getView().findViewById(breakId3);
        AppCompatTextView breakButton4 = getView().findViewById(breakId4);
        AppCompatTextView breakButton5 = getView().findViewById(breakId5);

        // A null or zero shift time leaves the text view unchanged rather than showing midnight.
        // The times are read from the linked shift record, which the attendance screen saves.
        AttendanceBreak shiftTime = attendance.getShiftTime();
        if (shiftTime != null && shiftTime.getStartTime() > 0) {
            // The start and end times are checked separately, so a record can show a start time
            // while its end view keeps its earlier text.
            setShiftStartEndDateTime(shiftStartTextView, shiftTime.getStartTime());
        }
        if (shiftTime != null && shiftTime.getEndTime() > 0) {
            setShiftStartEndDateTime(shiftEndTextView, shiftTime.getEndTime());
        }

        // A null flag counts as false. Each flag picks black text when set and dark gray
        // otherwise, and the same rule is repeated for the absences and the five breaks.
        if (attendance.getTardy() != null && attendance.getTardy()) {
            tardyButton.setTextColor(getApplicationWeakContext().get().getResources().getColor(R.color.black));
        } else {
            tardyButton.setTextColor(getApplicationWeakContext().get().getResources().getColor(R.color.dark_gray));
        }

        if (attendance.getExcusedAbsence() != null && attendance.getExcusedAbsence()) {
            exAbsenceButton.setTextColor(getApplicationWeakContext().get().getResources().getColor(R.color.black));
        } else {
            exAbsenceButton.setTextColor(getApplicationWeakContext().get().getResources().getColor(R.color.dark_gray));
        }

        if (attendance.getUnexcusedAbsence() != null && attendance.getUnexcusedAbsence()) {
            unexAbsenceButton.setTextColor(getApplicationWeakContext().get().getResources().getColor(R.color.black));
        } else {
            unexAbsenceButton.setTextColor(getApplicationWeakContext().get().getResources().getColor(R.color.dark_gray));
        }

        // Breaks 1 to 5 map in order to the five break ids that were passed in.
        if(attendance.getBreak1() != null && attendance.getBreak1()){
            breakButton1.setTextColor(getApplicationWeakContext().get().getResources().getColor(R.color.black));
        } else {
            breakButton1.setTextColor(getApplicationWeakContext().get().getResources().getColor(R.color.dark_gray));
        }

        if(attendance.getBreak2() != null && attendance.getBreak2()){
            breakButton2.setTextColor(getApplicationWeakContext().get().getResources().getColor(R.color.black));
        } else {
            breakButton2.setTextColor(getApplicationWeakContext().get().getResources().getColor(R.color.dark_gray));
        }

        if(attendance.getBreak3() != null && attendance.getBreak3()){
            breakButton3.setTextColor(getApplicationWeakContext().get().getResources().getColor(R.color.black));
        } else {
            breakButton3.setTextColor(getApplicationWeakContext().get().getResources().getColor(R.color.dark_gray));
        }

        if(attendance.getBreak4() != null && attendance.getBreak4()){
            breakButton4.setTextColor(getApplicationWeakContext().get().getResources().getColor(R.color.black));
        } else {
            breakButton4.setTextColor(getApplicationWeakContext().get().getResources().getColor(R.color.dark_gray));
        }

        if(attendance.getBreak5() != null && attendance.getBreak5()){
            breakButton5.setTextColor(getApplicationWeakContext().get().getResources().getColor(R.color.black));
        } else {
            breakButton5.setTextColor(getApplicationWeakContext().get().getResources().getColor(R.color.dark_gray));
        }
    }

    /**
     * Writes a stored UTC time into the given view as a local clock time.
     */
    private void setShiftStartEndDateTime(AppCompatTextView textView, long startEndDateTimeUTC) {
        // The preference is read but its result is not used; the time is always shown in 12-hour form.
        String.valueOf(AppPref.getInstance().getValue("807c7006-f2ba-4c46-bad4-a35600e2508e")).equalsIgnoreCase("1");
        // The time is shifted from UTC to local before formatting, with a zero-padded hour and a
        // marker. For example, a local time of 13:05 is shown as "01:05 PM".
        textView.setText(DateConversion.fromLongToString(DateConversion.UtcToLocal(startEndDateTimeUTC), "hh:mm a"));
    }

}
