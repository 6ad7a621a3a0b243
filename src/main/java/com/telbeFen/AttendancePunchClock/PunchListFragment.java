/*
 * Shows one attendance record as a list of work punches, split at its breaks. initView wires a
 * ListView to a PunchListAdapter, with a text view shown when the list is empty. refreshPunchList
 * loads the attendance by id through DaoHelper. It cuts the shift into punches: each counted break
 * ends the current punch at its start and opens a new one at its end. It hands the list to the
 * adapter and reports whether the last punch is closed.
 */
package com.telbeFen.AttendancePunchClock;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.appcompat.widget.AppCompatTextView;

import com.global.utility.LogUtility;
import com.telbeFen.Database.Attendance;
import com.telbeFen.Database.AttendanceBreak;
import com.telbeFen.Database.DaoHelper;
import com.telbeFen.Helper.AttendanceSettingValuesHelper;
import com.telbeFen.Helper.RemotePayrollHelper;
import com.telbeFen.HelperEntities.AttendancePunch;
import com.telbeFen.R;
import com.telbeFen.Widgets.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class PunchListFragment extends BaseFragment {

    public static final String CLASS_TAG = "PunchListFragment";
    private PunchListAdapter punchListAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, R.layout.fragment_punch_list, container, false);
        initView(view);
        return view;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        AppCompatTextView awesomeTextView;

        awesomeTextView = (AppCompatTextView) view.findViewById(R.id.clock_in_clock_text_view);
        // Sets the typeface from RemotePayrollHelper's shared instance on the clock label.
        awesomeTextView.setTypeface(RemotePayrollHelper.getInstance().getAwesomeFont());

        ListView listView = (ListView) view.findViewById(R.id.punch_list_view);
        // The ListView shows this text view instead of the list whenever the adapter's getCount
        // returns 0.
        listView.setEmptyView((AppCompatTextView) view.findViewById(R.id.empty_punch_text_view));
        // punchListAdapter is created only here, so refreshPunchList works only after initView has
        // run.
        punchListAdapter = new PunchListAdapter(getApplicationContext());
        listView.setAdapter(punchListAdapter);
    }

    /**
     * Returns false only when the last punch has a positive in time and an out time of 0. A
     * missing attendance, or any exception (including calling this before initView), returns true.
     */
    public boolean refreshPunchList(long attendanceId) {
        boolean allPunchCompleted = true;

        try {
            Attendance attendance = DaoHelper.getInstance().getAttendance(attendanceId);
            List<AttendancePunch> attendancePunchList = new ArrayList<>();
            // An unknown id clears the list and counts as completed.
            if (attendance == null) {
                punchListAdapter.setAttendancePunchList(attendancePunchList);
                punchListAdapter.notifyDataSetChanged();
                return true;
            }

            String break1TypeSettingValue = AttendanceSettingValuesHelper.getBreak1TypeSettingValue();
            String break2TypeSettingValue = AttendanceSettingValuesHelper.getBreak2TypeSettingValue();
            String break3TypeSettingValue = AttendanceSettingValuesHelper.getBreak3TypeSettingValue();
            String break4TypeSettingValue = AttendanceSettingValuesHelper.getBreak4TypeSettingValue();
            String break5TypeSettingValue = AttendanceSettingValuesHelper.getBreak5TypeSettingValue();
            AttendancePunch attendancePunch = new AttendancePunch();
            attendancePunch.setAttendance(attendance);
            // Only this first punch is flagged as the first entry; punches opened after breaks are
            // not.
            attendancePunch.setFirstEntry(true);

            // The shift start opens the first punch; with no shift, that punch's in time stays at
            // whatever AttendancePunch holds by default.
            AttendanceBreak shiftTime = attendance.getShiftTime();
            if (shiftTime != null) {
                attendancePunch.setPunchInTime(shiftTime.getStartTime());
            }

            AttendanceBreak breakOne = attendance.getBreakOne();
            // A break splits the shift only if its type setting equals "4" (case ignored) and it
            // has a start or end time. For example, a 09:00–17:00 shift with break one at
            // 12:00–12:30 gives 09:00–12:00 and then 12:30–17:00.
            if (breakOne != null
                    && (break1TypeSettingValue).equalsIgnoreCase("4")
                    && (breakOne.getStartTime() > 0 || breakOne.getEndTime() > 0)) {
                attendancePunch.setPunchOutTime(breakOne.getStartTime());
                attendancePunchList.add(attendancePunch);
                // Start a new punch after break #1
                attendancePunch = new AttendancePunch();
                attendancePunch.setAttendance(attendance);
                // The new punch gets its out time from the next counted break or from the shift
                // end; an unfinished break with end 0 gives it an in time of 0, and the adapter
                // hides that side.
                attendancePunch.setPunchInTime(breakOne.getEndTime());
            }

            AttendanceBreak breakTwo = attendance.getBreakTwo();
            if (breakTwo != null
                    && (break2TypeSettingValue).equalsIgnoreCase("4")
                    && (breakTwo.getStartTime() > 0 || breakTwo.getEndTime() > 0)) {
                attendancePunch.setPunchOutTime(breakTwo.getStartTime());
                attendancePunchList.add(attendancePunch);
                // Start a new punch after break #2
                attendancePunch = new AttendancePunch();
                attendancePunch.setAttendance(attendance);
                attendancePunch.setPunchInTime(breakTwo.getEndTime());
            }

            AttendanceBreak breakThree = attendance.getBreakThree();
            if (breakThree != null
                    && (break3TypeSettingValue).equalsIgnoreCase("4")
                    && (breakThree.getStartTime() > 0 || breakThree.getEndTime() > 0)) {
                attendancePunch.setPunchOutTime(breakThree.getStartTime());
                attendancePunchList.add(attendancePunch);
                // Start a new punch after break #3
                attendancePunch = new AttendancePunch();
                attendancePunch.setAttendance(attendance);
                attendancePunch.setPunchInTime(breakThree.getEndTime());
            }

            AttendanceBreak breakFour = attendance.getBreakFour();
            if (breakFour != null
                    && (break4TypeSettingValue).equalsIgnoreCase("4")
                    && (breakFour.getStartTime() > 0 || breakFour.getEndTime() > 0)) {
                attendancePunch.setPunchOutTime(breakFour.getStartTime());
                attendancePunchList.add(attendancePunch);
                // Start a new punch after break #4
                attendancePunch = new AttendancePunch();
                attendancePunch.setAttendance(attendance);
                attendancePunch.setPunchInTime(breakFour.getEndTime());
            }

            AttendanceBreak breakFive = attendance.getBreakFive();
            if (breakFive != null
                    && (break5TypeSettingValue).equalsIgnoreCase("4")
                    && (breakFive.getStartTime() > 0 || breakFive.getEndTime() > 0)) {
                attendancePunch.setPunchOutTime(breakFive.getStartTime());
                attendancePunchList.add(attendancePunch);
                // Start a new punch after break #5
                attendancePunch = new AttendancePunch();
                attendancePunch.setAttendance(attendance);
                attendancePunch.setPunchInTime(breakFive.getEndTime());
            }

            AttendanceBreak additionalBreak = attendance.getAdditionalBreak();
            // Unlike the five numbered breaks, the additional break needs no type setting; any
            // start or end time splits the punch.
            if (additionalBreak != null && (additionalBreak.getStartTime() > 0 || additionalBreak.getEndTime() > 0)) {
                attendancePunch.setPunchOutTime(additionalBreak.getStartTime());
                attendancePunchList.add(attendancePunch);
                // Start a new punch after the additional break
                attendancePunch = new AttendancePunch();
                attendancePunch.setAttendance(attendance);
                attendancePunch.setPunchInTime(additionalBreak.getEndTime());
            }

            if (shiftTime != null) {
                // Closes the last open punch at the shift end; an end of 0 leaves the punch open,
                // which makes the method return false when its in time is positive.
                attendancePunch.setPunchOutTime(shiftTime.getEndTime());
            }

            // Finally add the last item to the list
            attendancePunchList.add(attendancePunch);

            // Check if the attendance is closed
            if (attendancePunchList.size() > 0) {
                AttendancePunch punch = attendancePunchList.get(attendancePunchList.size() - 1);
                // For example, a last punch of in 12:30 and out 0 gives false; in 0 or out 17:00
                // gives true.
                allPunchCompleted = punch.getPunchInTime() <= 0 || punch.getPunchOutTime() != 0;
            }

            punchListAdapter.setAttendancePunchList(attendancePunchList);
            punchListAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            // If the error happens before the adapter is updated, the list keeps showing its
            // previous data.
            LogUtility.printErrorMessage(CLASS_TAG, e);
        }
        return allPunchCompleted;
    }
}
