/*
 * Loads one equipment's time entries for a pay period and shows them in a list. The equipment id
 * and period bounds come from the fragment arguments or from saved state in onCreate. onCreateView
 * builds the GroupTimeAdapter before onActivityCreated fills it. refreshTimeEntries fetches the
 * entries through RemotePayrollHelper, turns each into a row with getTimeEntryRowDetails, marks
 * day sections, and hands the rows to the adapter.
 */
package com.telbeFen.Generic.Equipment;

import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.global.utility.DateConversion;
import com.global.utility.LogUtility;
import com.telbeFen.Database.DaoHelper;
import com.telbeFen.Database.EquipmentTime;
import com.telbeFen.Database.Groups;
import com.telbeFen.Helper.RemotePayrollHelper;
import com.telbeFen.HelperEntities.EquipmentTimeEntryDetailsRow;
import com.telbeFen.R;
import com.telbeFen.Widgets.BaseFragment;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Shows one equipment's time entries of the pay period in every group, as a list split into
 * per-day sections. Each entry shows its own group and that group's approval status.
 */
public class AllTimeFragment extends BaseFragment {

    /**
     * Tag passed to LogUtility with every error logged here.
     */
    public static final String CLASS_TAG = "AllTimeFragment";

    private GroupTimeAdapter allTimeAdapter;

    /**
     * These three values are the only state kept across recreation, under the same keys in
     * arguments and saved state.
     */
    private long equipmentId;
    private long periodStartDate;
    private long periodEndDate;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On first creation the values come from the arguments. On recreation they come from the
        // bundle written by onSaveInstanceState.
        if (savedInstanceState == null) {
            Bundle bundle = getArguments();
            equipmentId = bundle.getLong("SelectedEquipmentId");
            periodStartDate = bundle.getLong("PeriodStartDate");
            periodEndDate = bundle.getLong("PeriodEndDate");
        } else {
            equipmentId = savedInstanceState.getLong("SelectedEquipmentId");
            periodStartDate = savedInstanceState.getLong("PeriodStartDate");
            periodEndDate = savedInstanceState.getLong("PeriodEndDate");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys must match the ones read in onCreate, or a recreated fragment loads with zero
        // values.
        outState.putLong("SelectedEquipmentId", equipmentId);
        outState.putLong("PeriodStartDate", periodStartDate);
        outState.putLong("PeriodEndDate", periodEndDate);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, R.layout.fragment_all_time, container, false);
        initView(rootView);
        return rootView;
    }

    @Override
    public void initView(View view) {
        // The adapter must exist before onActivityCreated calls refreshTimeEntries, which writes
        // into it.
        allTimeAdapter = new GroupTimeAdapter(getApplicationContext());
        ListView allTimeListView = (ListView) view.findViewById(R.id.all_time_list_view);
        allTimeListView.setAdapter(allTimeAdapter);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Entries are loaded once per activity creation, not on every resume.
        refreshTimeEntries();
    }

    /**
     * Same sections as the group time list: the first and last entry of a day are flagged, and a
     * blank header row goes between days.
     */
    private void refreshTimeEntries() {
        try {
            // Sections are found by comparing each entry's day with the previous one, so entries
            // of one day must be adjacent in this list. Otherwise that day is split into two
            // sections.
            List<EquipmentTime> timeEntries = RemotePayrollHelper.getTimeEntriesForEquipment(equipmentId, periodStartDate, periodEndDate);
            List<EquipmentTimeEntryDetailsRow> rows = new ArrayList<>();
            EquipmentTimeEntryDetailsRow previousRow = null;
            // An empty string never matches a formatted date, so the first entry always opens a
            // section. Because previousRow is still null, no header goes before it.
            String currentSectionDate = "";

            for (EquipmentTime timeEntry : timeEntries) {
                EquipmentTimeEntryDetailsRow row = getTimeEntryRowDetails(timeEntry);
                // The key has day precision, so entries at 08:00 and 17:00 on the same day share a
                // section.
                String formattedEntryDate = DateConversion.fromLongToString(timeEntry.getEntryDate(), "dd:MM:yyyy");

                // With entries on days A, A and B, the rows become A1 (first), A2 (last), a
                // header, then B1 (first and last).
                if (!currentSectionDate.equalsIgnoreCase(formattedEntryDate)) {
                    if (previousRow != null) {
                        previousRow.setSectionLastEntry(true);

                        EquipmentTimeEntryDetailsRow sectionHeaderRow = new EquipmentTimeEntryDetailsRow();
                        sectionHeaderRow.setSectionHeaderEntry(true);
                        rows.add(sectionHeaderRow);
                    }
                    currentSectionDate = formattedEntryDate;
                    row.setSectionFirstEntry(true);
                }

                rows.add(row);
                previousRow = row;
            }

            // This closes the final section. With no entries the loop adds nothing and the adapter
            // gets an empty list.
            if (previousRow != null) {
                previousRow.setSectionLastEntry(true);
            }

            allTimeAdapter.setRowList(rows);
            allTimeAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            LogUtility.printErrorMessage(CLASS_TAG, e);
        }
    }

    /**
     * Fields whose lookup finds nothing stay null; an exception leaves the row filled up to the
     * failing step.
     */
    private EquipmentTimeEntryDetailsRow getTimeEntryRowDetails(EquipmentTime timeEntry) {
        EquipmentTimeEntryDetailsRow row = new EquipmentTimeEntryDetailsRow();
        try {
            DaoHelper daoHelper = DaoHelper.getInstance();
            row.setServerKey(timeEntry.getServerKey());
            row.setEquipmentTimeEntryId(timeEntry.getId());
            row.setEquipmentTimeEntryDate(timeEntry.getEntryDate());
            // If units are null this throws, and the row keeps only the fields set above.
            row.setTimeUnits(timeEntry.getUnits().floatValue());

            Date entryDate = new Date(timeEntry.getEntryDate());
            // Weekday, month and day labels are formatted in the device locale from the entry date
            // in milliseconds.
            row.setWeekday(DateFormat.format("EE", entryDate).toString());
            row.setMonth(DateFormat.format("MMM", entryDate).toString());
            row.setDay(DateFormat.format("dd", entryDate).toString());

            Groups group = daoHelper.getGroup(timeEntry.getGroupId());
            if (group != null) {
                row.setGroupName(group.getName());
            }
            row.setJob(daoHelper.getJob(timeEntry.getJobId()));
            row.setCostCode(daoHelper.getStandardCostCode(timeEntry.getStandardCostCodeId()));
            row.setGeneralLedgerAccount(daoHelper.getGeneralLedgerAccount(timeEntry.getGeneralLedgerAccountId()));
            row.setRevenueCode(daoHelper.getRevenueCode(timeEntry.getRevenueCodeId()));
            // The approval status is looked up for the entry's own group, not the selected one.
            row.setApprovalStatus(RemotePayrollHelper.getInstance().getApprovalStatus(timeEntry.getGroupId(), timeEntry, false));
        } catch (Exception e) {
            LogUtility.printErrorMessage(CLASS_TAG, e);
        }
        return row;
    }
}
