/*
 * Shows one equipment item's time entries for one group and pay period as a list split into date
 * sections. onCreate copies the equipment id, group id and period bounds from the arguments into
 * fields. Once the activity exists, refreshTimeEntries fetches the entries through
 * RemotePayrollHelper and turns each into a display row with getTimeEntryRowDetails. It marks the
 * first and last row of each day, puts a blank header row between days and hands the list to the
 * adapter. Any failure while loading is logged, and the list keeps what it showed before.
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
import com.telbeFen.AppConstants;
import com.telbeFen.Database.DaoHelper;
import com.telbeFen.Database.EquipmentTime;
import com.telbeFen.Database.GeneralLedgerAccount;
import com.telbeFen.Database.Groups;
import com.telbeFen.Database.Job;
import com.telbeFen.Database.RevenueCode;
import com.telbeFen.Database.StandardCostCode;
import com.telbeFen.Helper.RemotePayrollHelper;
import com.telbeFen.HelperEntities.EquipmentTimeEntryDetailsRow;
import com.telbeFen.R;
import com.telbeFen.Widgets.BaseFragment;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class GroupTimeFragment extends BaseFragment {

    public static final String CLASS_TAG = "GroupTimeFragment";

    private ListView groupTimeListView;
    private GroupTimeAdapter groupTimeAdapter;

    /**
     * Filled from the arguments in onCreate; a missing key reads as 0.
     */
    private long equipmentId;
    private long groupId;
    private long periodStartDate;
    private long periodEndDate;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are kept across recreation from saved state, so they are read on every start.
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            equipmentId = bundle.getLong("SelectedEquipmentId");
            groupId = bundle.getLong("SelectedGroupId");
            periodStartDate = bundle.getLong("PeriodStartDate");
            periodEndDate = bundle.getLong("PeriodEndDate");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, R.layout.fragment_group_time, container, false);
        initView(rootView);
        return rootView;
    }

    @Override
    public void initView(View view) {
        // The adapter starts empty; rows arrive only through refreshTimeEntries, which runs later
        // from onActivityCreated.
        groupTimeAdapter = new GroupTimeAdapter(getApplicationContext());
        groupTimeListView = (ListView) view.findViewById(R.id.group_time_list_view);
        groupTimeListView.setAdapter(groupTimeAdapter);
        groupTimeListView.setSelected(true);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        refreshTimeEntries();
    }

    private void refreshTimeEntries() {
        try {

            // The group must exist: a null result makes group.getId() throw, which the catch below
            // turns into a logged error and an unchanged list.
            Groups group = DaoHelper.getInstance().getGroup(groupId);

            List<EquipmentTime> timeEntries = RemotePayrollHelper.getTimeEntriesForGroupEquipment(group.getId(), equipmentId, periodStartDate, periodEndDate);
            List<EquipmentTimeEntryDetailsRow> timeEntryDetailsRows = new ArrayList<EquipmentTimeEntryDetailsRow>();
            EquipmentTimeEntryDetailsRow previousRow = null;
            // An empty key makes the first entry always open a section, and a null previousRow
            // keeps a header from being added above it.
            String currentSectionDate = "";

            for (EquipmentTime timeEntry : timeEntries) {

                EquipmentTimeEntryDetailsRow timeEntryDetailsRow = getTimeEntryRowDetails(group, timeEntry);
                // Only the calendar day is kept, so entries from the same day compare equal and
                // share a section.
                String formattedEntryDate = DateConversion.fromLongToString(timeEntry.getEntryDate(), "dd:MM:yyyy");

                // Sections follow the order of the returned list, so a day groups only entries
                // that arrive next to each other. A day that comes back after another starts a new
                // section. For dates A, A, B the rows become A1 (first), A2 (last), header, B1
                // (first and last).
                if (!currentSectionDate.equalsIgnoreCase(formattedEntryDate)) {
                    if (previousRow != null) {
                        previousRow.setSectionLastEntry(true);

                        EquipmentTimeEntryDetailsRow sectionHeaderRow = new EquipmentTimeEntryDetailsRow();
                        sectionHeaderRow.setSectionHeaderEntry(true);
                        timeEntryDetailsRows.add(sectionHeaderRow);
                    }

                    currentSectionDate = formattedEntryDate;
                    timeEntryDetailsRow.setSectionFirstEntry(true);
                }

                timeEntryDetailsRows.add(timeEntryDetailsRow);
                previousRow = timeEntryDetailsRow;
            }

            // Closes the final section, since no later date ever reaches the loop for it; with no
            // entries nothing is marked and the adapter gets an empty list.
            if (previousRow != null) {
                previousRow.setSectionLastEntry(true);
            }

            groupTimeAdapter.setRowList(timeEntryDetailsRows);
            groupTimeAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            LogUtility.printErrorMessage(CLASS_TAG + e);
        }
    }

    /**
     * Fills one display row from an entry, turning its ids into job, cost code, ledger account and
     * revenue code records. All steps share one try, so a failure at any step is logged and the
     * row is still returned with only the fields set before it. Lookups that return null leave
     * their field unset.
     */
    private EquipmentTimeEntryDetailsRow getTimeEntryRowDetails(Groups group, EquipmentTime timeEntry) {

        EquipmentTimeEntryDetailsRow timeEntryDetailsRow = new EquipmentTimeEntryDetailsRow();
        DaoHelper daoHelper = null;

        try {
            timeEntryDetailsRow.setServerKey(timeEntry.getServerKey());
            timeEntryDetailsRow.setEquipmentTimeEntryId(timeEntry.getId());
            timeEntryDetailsRow.setEquipmentTimeEntryDate(timeEntry.getEntryDate());
            // floatValue on a null units value throws, which stops the rest of this row from being
            // filled.
            timeEntryDetailsRow.setTimeUnits(timeEntry.getUnits().floatValue());

            daoHelper = DaoHelper.getInstance();

            Long dateTimeMillis = timeEntry.getEntryDate();
            // Weekday, month and day text use the device's default locale and time zone; an entry
            // with no date gets none of them.
            if (dateTimeMillis != null) {
                Date entryDate = new Date(dateTimeMillis);
                String weekday = DateFormat.format("EE", entryDate).toString();
                String month = DateFormat.format("MMM", entryDate).toString();
                String day = DateFormat.format("dd", entryDate).toString();
                timeEntryDetailsRow.setWeekday(weekday);
                timeEntryDetailsRow.setMonth(month);
                timeEntryDetailsRow.setDay(day);
            }

            Job job = daoHelper.getJob(timeEntry.getJobId());
            if (job != null) {
                timeEntryDetailsRow.setJob(job);
            }

            StandardCostCode standardCostCode = daoHelper.getStandardCostCode(timeEntry.getStandardCostCodeId());
            if (standardCostCode != null) {
                timeEntryDetailsRow.setCostCode(standardCostCode);
            }

            GeneralLedgerAccount generalLedgerAccount = daoHelper.getGeneralLedgerAccount(timeEntry.getGeneralLedgerAccountId());
            if (generalLedgerAccount != null) {
                timeEntryDetailsRow.setGeneralLedgerAccount(generalLedgerAccount);
            }

            RevenueCode revenueCode = daoHelper.getRevenueCode(timeEntry.getRevenueCodeId());
            if (revenueCode != null) {
                timeEntryDetailsRow.setRevenueCode(revenueCode);
            }

            AppConstants.ApprovalStatus approvalStatusTag = RemotePayrollHelper.getInstance().getApprovalStatus(group.getId(), timeEntry, false);
            timeEntryDetailsRow.setApprovalStatus(approvalStatusTag);


        } catch (Exception e) {
            LogUtility.printErrorMessage("TimeEntryFragment - getTimeEntryRowDetails ERROR : " + e);
        }

        return timeEntryDetailsRow;
    }
}
