/*
 * Displays a list of attendance punches, where each punch is a span from a punch-in time to a
 * punch-out time. The owner hands over a list through setAttendancePunchList and then calls
 * notifyDataSetChanged. The ListView then asks getCount and getView for each row. getView fills a
 * recycled or newly inflated row, using a ViewHolder kept in the row's tag. A time of 0 marks a
 * missing end, and that part of the row is hidden. calculateTimeDifference writes the hours and
 * minutes between the two ends.
 */
package com.telbeFen.AttendancePunchClock;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.global.utility.DateConversion;
import com.global.utility.LogUtility;
import com.telbeFen.HelperEntities.AttendancePunch;
import com.telbeFen.R;
import com.telbeFen.Widgets.BaseAdapterEx;

import java.util.List;

public class PunchListAdapter extends BaseAdapterEx {

    public static final String CLASS_TAG = "PunchListAdapter";
    private LayoutInflater layoutInflater;
    /**
     * Holds the caller's list object itself, so later changes to that list show on the next
     * refresh; null means no rows.
     */
    private List<AttendancePunch> attendancePunchList;

    public PunchListAdapter(Context context) {
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setAttendancePunchList(List<AttendancePunch> attendancePunchList) {
        // Does not redraw anything by itself; the caller must follow with notifyDataSetChanged.
        this.attendancePunchList = attendancePunchList;
    }

    @Override
    public int getCount() {
        return attendancePunchList != null && !attendancePunchList.isEmpty() ?
                attendancePunchList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // With no data this returns the Integer 0, not null, so callers casting the result to
        // AttendancePunch must check the count first.
        return attendancePunchList != null && !attendancePunchList.isEmpty() ?
                attendancePunchList.get(position) : 0;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        // Only a new row is inflated and searched for its child views; a recycled row reuses the
        // ViewHolder stored in its tag by setTag below.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.single_row_punch_list, parent, false);
            setCustomFont(convertView);

            viewHolder = new ViewHolder();
            viewHolder.punchInTimeTextView = (AppCompatTextView) convertView.findViewById(R.id.punch_in_time);
            viewHolder.punchOutTimeTextView = (AppCompatTextView) convertView.findViewById(R.id.punch_out_time);
            viewHolder.punchIntervalTextView = (AppCompatTextView) convertView.findViewById(R.id.punch_interval);
            viewHolder.punchIntervalLayout = (LinearLayout) convertView.findViewById(R.id.punch_interval_details_layout);
            viewHolder.punchInTimeLayout = (LinearLayout) convertView.findViewById(R.id.punch_in_details_layout);
            viewHolder.punchOutTimeLayout = (LinearLayout) convertView.findViewById(R.id.punch_out_details_layout);

            convertView.setTag(viewHolder);
        }

        viewHolder = (ViewHolder) convertView.getTag();
        AttendancePunch attendancePunch = attendancePunchList.get(position);

        // The duration line needs both ends of the punch, so it is hidden when either time is 0.
        if (attendancePunch.getPunchInTime() == 0 || attendancePunch.getPunchOutTime() == 0) {
            viewHolder.punchIntervalLayout.setVisibility(View.GONE);
        } else {
            viewHolder.punchIntervalLayout.setVisibility(View.VISIBLE);
        }

        viewHolder.punchInTimeLayout.setVisibility(attendancePunch.getPunchInTime() == 0 ? View.GONE : View.VISIBLE);
        viewHolder.punchOutTimeLayout.setVisibility(attendancePunch.getPunchOutTime() == 0 ? View.GONE : View.VISIBLE);

        // Text is set only for positive times; a recycled row whose layout is hidden keeps its old
        // text but does not show it.
        if (attendancePunch.getPunchInTime() > 0) {
            // "hh:mm a" asks for a 12-hour hour, minutes and an AM/PM marker.
            viewHolder.punchInTimeTextView.setText(DateConversion.fromLongToString(DateConversion.UtcToLocal(attendancePunch.getPunchInTime()), "hh:mm a"));
        }
        if (attendancePunch.getPunchOutTime() > 0) {
            viewHolder.punchOutTimeTextView.setText(DateConversion.fromLongToString(DateConversion.UtcToLocal(attendancePunch.getPunchOutTime()), "hh:mm a"));
        }
        if (attendancePunch.getPunchInTime() > 0 && attendancePunch.getPunchOutTime() > 0) {
            calculateTimeDifference(attendancePunch.getPunchInTime(), attendancePunch.getPunchOutTime(), viewHolder);
        }
        return convertView;
    }

    /**
     * Shows the time between punch in and punch out as hours and minutes.
     */
    private void calculateTimeDifference(long punchInTime, long punchOutTime, ViewHolder viewHolder) {
        // For example, an in time of 09:00 and an out time of 17:30 give 30,600,000 ms, so minute
        // = 510 % 60 = 30 and hour = 8, and the row shows "8 hrs 30 Mins ".
        long dateDiff = punchOutTime - punchInTime;
        try {
            long second = (dateDiff / 1000) % 60;
            long minute = (dateDiff / (1000 * 60)) % 60;
            // Hours wrap at 24, so a span of 25 hours shows as 1 hrs.
            long hour = (dateDiff / (1000 * 60 * 60)) % 24;
            viewHolder.punchIntervalTextView.setText(hour + " hrs " + minute + " Mins ");
        } catch (Exception e) {
            LogUtility.printErrorMessage(CLASS_TAG, e);
        }
    }

    /**
     * Caches the row's child views so getView does not repeat findViewById on recycled rows.
     */
    private class ViewHolder {
        AppCompatTextView punchInTimeTextView;
        AppCompatTextView punchOutTimeTextView;
        AppCompatTextView punchIntervalTextView;
        LinearLayout punchIntervalLayout;
        LinearLayout punchInTimeLayout;
        LinearLayout punchOutTimeLayout;
    }
}
