/*
 * Shows one employee's time entries for one group over a pay period as a quick-look list. The
 * arguments give the employee, the group and the period bounds. Once the activity exists,
 * refreshTimeEntries loads the matching Time records, turns each into a display row with
 * getTimeEntryRowDetails, groups the rows into day sections and hands them to the adapter.
 * initView creates the adapter with its quick-look flag set before any row is drawn.
 */
package com.telbeFen.Generic.Employee;

import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.global.utility.DateConversion;
import com.global.utility.LogUtility;
import com.telbeFen.Database.DaoHelper;
import com.telbeFen.Database.Groups;
import com.telbeFen.Database.Job;
import com.telbeFen.Database.PayType;
import com.telbeFen.Database.StandardCostCode;
import com.telbeFen.Database.Time;
import com.telbeFen.Helper.RemotePayrollHelper;
import com.telbeFen.HelperEntities.TimeEntryDetailRow;
import com.telbeFen.R;
import com.telbeFen.Widgets.BaseFragment;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class GroupTimeFragment extends BaseFragment {

    public static final String CLASS_TAG = "GroupTimeFragment";
    private ListView groupTimeListView;
    private GroupTimeAdapter groupTimeAdapter;
    private long employeeId;
    private long groupId;
    private long periodStartDate;
    private long periodEndDate;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are kept across recreation from saved state, so they are read on every start.
        // Bundle.getLong returns 0 for a missing key.
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            employeeId = bundle.getLong("SelectedEmployeeId");
            groupId = bundle.getLong("SelectedGroupId");
            periodStartDate = bundle.getLong("PeriodStartDate");
            periodEndDate = bundle.getLong("PeriodEndDate");
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

        View contentView = super.onCreateView(inflater, R.layout.fragment_group_time, container, false);

        initView(contentView);
        return contentView;
    }

    @Override
    public void initView(View contentView) {

        this.groupTimeAdapter = new GroupTimeAdapter(getApplicationContext());
        groupTimeListView = (ListView) contentView.findViewById(R.id.group_time_list_view);
        // Set before the adapter is attached, so every row inflates the quick-look layout.
        groupTimeAdapter.setCalledFromQuickLook(true);
        groupTimeListView.setAdapter(groupTimeAdapter);

        groupTimeListView.setSelected(true);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Loading waits until here, after onCreateView has run initView and created the adapter.
        refreshTimeEntries();
    }


    /**
     * Days are detected by comparing each entry's date with the previous entry's, so the loaded
     * list must already be ordered by date for each day to form one section. Entries Mon, Mon, Tue
     * become the rows Mon (first), Mon (last), an empty header, and Tue (first and last). Any
     * failure is logged, and the adapter keeps its earlier rows.
     */
    private void refreshTimeEntries() {

        String currentDate = "";
        try {
            //Load Group Time from TimeEntry
            Groups group = DaoHelper.getInstance().getGroup(groupId);
            List<Time> groupTimeList = RemotePayrollHelper.getTimeEntriesForGroupEmployee(group.getId(), employeeId, periodStartDate, periodEndDate);

            List<TimeEntryDetailRow> rowList = new ArrayList<>();
            TimeEntryDetailRow last = null;
            for (Time time : groupTimeList) {

                TimeEntryDetailRow row = getTimeEntryRowDetails(group, time);

                // The key holds day, month and year, so only entries on the same calendar date
                // share a section.
                String date = DateConversion.fromLongToString(time.getEntryDate(), "dd:MM:yyyy");

                // A new day starts a new section, separated by an empty header row
                if (!currentDate.equalsIgnoreCase(date)) {
                    // No header comes before the first section; each later day closes the previous
                    // section and inserts a blank header row.
                    if (last != null) {
                        last.setSectionLastEntry(true);

                        TimeEntryDetailRow empty = new TimeEntryDetailRow();
                        empty.setSectionHeaderEntry(true);
                        rowList.add(empty);
                    }
                    row.setSectionFirstEntry(true);
                    currentDate = date;
                }

                rowList.add(row);
                last = row;
            }

            // Closes the final section, which no following day would otherwise mark.
            if (last != null) {
                last.setSectionLastEntry(true);
            }

            // A new list is built on each refresh, as the adapter empties the one it held before.
            groupTimeAdapter.setRowList(rowList);
            groupTimeAdapter.notifyDataSetChanged();

        } catch (Exception e) {
            LogUtility.printErrorMessage(CLASS_TAG + e);
        }
    }

    /**
     * Copies the Time record's fields and looked-up names into a display row. A failure partway,
     * such as null units, is logged, and the row is still returned with whatever was set before
     * the failure.
     */
    private TimeEntryDetailRow getTimeEntryRowDetails(Groups groups, Time time) {
        TimeEntryDetailRow timeEntry = new TimeEntryDetailRow();
        try {
            timeEntry.setServerKey(time.getServerKey());
            timeEntry.setTimeEntryId(time.getId());
            timeEntry.setTimeEntryDate(time.getEntryDate());
            timeEntry.setTimeUnits(time.getUnits().floatValue());

            DaoHelper daoHelper = DaoHelper.getInstance();
            Long entryLongDate = time.getEntryDate();
            if (entryLongDate != null) {
                Date entryDate = new Date(entryLongDate.longValue());

                // Weekday, month and day are formatted in the device locale; a null entry date
                // leaves them unset.
                String weekday = DateFormat.format("EE", entryDate).toString();
                String month = DateFormat.format("MMM", entryDate).toString();
                String day = DateFormat.format("dd", entryDate).toString();

                timeEntry.setWeekday(weekday);
                timeEntry.setMonth(month);
                timeEntry.setDay(day);
            }

            Job job = daoHelper.getJob(time.getJobId());
            if (job != null) {
                timeEntry.setJob(job);
                timeEntry.setJobCode(job.getCode());
                timeEntry.setJobName(job.getName());
            }

            StandardCostCode costCode = daoHelper.getStandardCostCode(time.getStandardCostCodeId());
            if (costCode != null) {
                timeEntry.setCostCodeCode(costCode.getCode());
                timeEntry.setCostCodeName(costCode.getName());
            }

            PayType payType = daoHelper.getPayType(time.getPayTypeId());
            if (payType != null) {
                timeEntry.setPayTypeAbbreviation(payType.getAbbrevation());
                timeEntry.setPayTypeColor(payType.getColor());
            }

            timeEntry.setApprovalStatus(RemotePayrollHelper.getInstance().getApprovalStatus(groups.getId(), time, false));

        } catch (Exception e) {
            LogUtility.printErrorMessage("TimeEntryFragment - getTimeEntryRowDetails ERROR : " + e);
        }
        return timeEntry;
    }
}
