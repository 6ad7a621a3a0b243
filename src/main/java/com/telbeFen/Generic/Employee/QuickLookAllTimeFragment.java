/*
 * Shows all of one employee's time entries for a pay period in a list, grouped into sections by
 * calendar day. onCreate reads the employee id and period bounds from the arguments, and
 * onCreateView creates the list with an empty adapter. onActivityCreated then fills it once
 * through refreshTimeEntries, which turns each Time record into a display row with
 * getTimeEntryRowDetails. That method looks up the linked job, cost code, pay type and other
 * reference records through DaoHelper, and refreshTimeEntries flags the first and last row of each
 * day so the adapter can draw section edges. Errors are logged rather than thrown.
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
import com.telbeFen.Database.CertifiedClass;
import com.telbeFen.Database.DaoHelper;
import com.telbeFen.Database.Department;
import com.telbeFen.Database.GeneralLedgerAccount;
import com.telbeFen.Database.Groups;
import com.telbeFen.Database.Job;
import com.telbeFen.Database.LaborUnion;
import com.telbeFen.Database.LaborUnionClass;
import com.telbeFen.Database.LaborUnionLocal;
import com.telbeFen.Database.PayType;
import com.telbeFen.Database.Shift;
import com.telbeFen.Database.StandardCategory;
import com.telbeFen.Database.StandardCostCode;
import com.telbeFen.Database.Time;
import com.telbeFen.Helper.RemotePayrollHelper;
import com.telbeFen.HelperEntities.TimeEntryDetailRow;
import com.telbeFen.R;
import com.telbeFen.Widgets.BaseActivity;
import com.telbeFen.Widgets.BaseFragment;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class QuickLookAllTimeFragment extends BaseFragment {

    /**
     * Used as the log tag here, and by QuickLookFragment as the tag of the child fragment
     * transaction.
     */
    public static final String CLASS_TAG = QuickLookAllTimeFragment.class.getSimpleName();

    /**
     * Filled from the arguments in onCreate; a missing key reads as 0 because Bundle.getLong
     * defaults to 0.
     */
    private long employeeId;
    private long periodStartDate;
    private long periodEndDate;

    /**
     * Created in initView, which runs before onActivityCreated, so it exists when
     * refreshTimeEntries pushes rows into it.
     */
    private QuickLookAllTimeAdapter allTimeAdapter;

    /**
     * The framework recreates fragments through a public no-argument constructor, so all input
     * comes from the arguments instead.
     */
    public QuickLookAllTimeFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Arguments are kept across recreation, so they are read on every creation.
        Bundle bundle = getArguments();
        employeeId = bundle.getLong("SelectedEmployeeId");
        periodStartDate = bundle.getLong("PeriodStartDate");
        periodEndDate = bundle.getLong("PeriodEndDate");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, R.layout.fragment_all_time, container, false);

        initView(rootView);

        return rootView;
    }

    @Override
    public void initView(View view) {

        // The adapter starts with no rows; the rows arrive in refreshTimeEntries.
        allTimeAdapter = new QuickLookAllTimeAdapter(getApplicationContext());
        ListView listViewTimeEntries = (ListView) view.findViewById(R.id.all_time_list_view);
        listViewTimeEntries.setAdapter(allTimeAdapter);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Runs after onCreateView, so the list and adapter are already in place when the data is
        // loaded.
        refreshTimeEntries();
    }

    /**
     * Populate all time entries for the selected employee.
     */
    private void refreshTimeEntries() {
        try {
            List<Time> underlyingTimeEntries = new ArrayList<>();

            underlyingTimeEntries.addAll(RemotePayrollHelper.getTimeEntriesForEmployee(employeeId, periodStartDate,
                    periodEndDate));

            // rowAbove trails one row behind so that it can be flagged as the last row of its day
            // once the date changes. previousRowDate starts empty so the first entry's formatted
            // date opens the first section.
            TimeEntryDetailRow rowAbove = null;
            String previousRowDate = "";
            List<TimeEntryDetailRow> rowList = new ArrayList<>();

            for (Time timeEntry : underlyingTimeEntries) {

                //Preparing underlying objects for each time entry.
                Groups group = timeEntry.getGroups();

                TimeEntryDetailRow row = getTimeEntryRowDetails(group, timeEntry);

                // The pattern keeps only day, month and year, so entries at 08:00 and 17:00 on the
                // same day produce the same key and share a section.
                String currentRowDate = DateConversion.fromLongToString(timeEntry.getEntryDate(), "dd:MM:yyyy");

                // Trace for entries on days A, A, B: row 1 opens A; row 2 has the same key and
                // gets no flag; at row 3 the key differs, so row 2 is flagged last and row 3
                // first. The check after the loop then closes row 3.
                if (!previousRowDate.equalsIgnoreCase(currentRowDate)) {
                    if (rowAbove != null) {
                        rowAbove.setSectionLastEntry(true);
                    }

                    row.setSectionFirstEntry(true);
                    previousRowDate = currentRowDate;
                }

                rowList.add(row);

                rowAbove = row;
            }

            // Closes the final section. With no entries rowAbove stays null and nothing is
            // flagged.
            if (rowAbove != null) {
                rowAbove.setSectionLastEntry(true);
            }

            // The rows are handed over only after every flag is set. An exception earlier in the
            // try skips this, so the adapter keeps its previous rows.
            allTimeAdapter.setRowList(rowList);
            allTimeAdapter.notifyDataSetChanged();

        } catch (Exception ex) {
            LogUtility.printErrorMessage(CLASS_TAG, ex);
        }
    }

    /**
     * Builds one display row from a Time entry. Each reference record is looked up by its id
     * through DaoHelper, and a null result only leaves that pair of code and name fields unset.
     * Everything runs inside one try block, so an exception returns the row with only the fields
     * set before it.
     */
    private TimeEntryDetailRow getTimeEntryRowDetails(final Groups group, final Time timeEntry) {
        TimeEntryDetailRow timeEntryItem = new TimeEntryDetailRow();

        try {
            DaoHelper daoHelper = DaoHelper.getInstance();
            // This lookup only decides whether the group name is set; the name itself comes from
            // the group argument.
            Groups groupEntity = daoHelper.getGroup(timeEntry.getGroupId());

            if (groupEntity != null) {
                timeEntryItem.setGroupName(group.getName());
            }
            timeEntryItem.setTimeEntryId(timeEntry.getId());
            timeEntryItem.setTimeEntryDate(timeEntry.getEntryDate());
            // A null unit count leaves the time units unset.
            if (timeEntry.getUnits() != null) {
                timeEntryItem.setTimeUnits(timeEntry.getUnits().floatValue());
            }

            // A null entry date skips all the weekday, month and day fields.
            Long dateTime = timeEntry.getEntryDate();

            if (dateTime != null) {
                Date myDate = new Date(dateTime);
                // Formats use the device locale. For an entry on a Tuesday, the patterns give the
                // full weekday name ("Tuesday"), the full month name and a two-digit day such as
                // "07".
                String weekDay = DateFormat.format("EEEE", myDate).toString();
                String month = DateFormat.format("MMMM", myDate).toString();
                String day = DateFormat.format("dd", myDate).toString();

                // Only phones get the short weekday text ("EE", for example "Tue"); on tablets
                // that field stays unset.
                if (!BaseActivity.isTablet) {
                    //Check if device is small then set data to display day of month.
                    String dayOfMonth = DateFormat.format("EE", myDate).toString();
                    timeEntryItem.setDayOfMonth(dayOfMonth);
                }

                timeEntryItem.setWeekday(weekDay);
                timeEntryItem.setMonth(month);
                timeEntryItem.setDay(day);

            }

            Job job = daoHelper.getJob(timeEntry.getJobId());

            if (job != null) {
                // The whole Job object is kept on the row, not only its code and name; the general
                // ledger account below is kept the same way.
                timeEntryItem.setJob(job);
                timeEntryItem.setJobCode(job.getCode());
                timeEntryItem.setJobName(job.getName());
            }

            StandardCostCode standardCostCode = daoHelper.getStandardCostCode
                    (timeEntry.getStandardCostCodeId());

            if (standardCostCode != null) {
                timeEntryItem.setCostCodeCode(standardCostCode.getCode());
                timeEntryItem.setCostCodeName(standardCostCode.getName());
            }

            PayType payType = daoHelper.getPayType(timeEntry.getPayTypeId());

            if (payType != null) {
                // The getter name is used exactly as the PayType entity declares it.
                timeEntryItem.setPayTypeAbbreviation(payType.getAbbrevation());
                timeEntryItem.setPayTypeColor(payType.getColor());
            }

            StandardCategory standardCategory = daoHelper.getStandardCategory(timeEntry.getStandardCategoryId());

            if (standardCategory != null) {
                timeEntryItem.setCategoryCode(standardCategory.getCode());
                timeEntryItem.setCategoryName(standardCategory.getName());
            }

            CertifiedClass certifiedClass = daoHelper.getCertifiedClass(timeEntry.getCertifiedClassId());
            if (certifiedClass != null) {
                timeEntryItem.setCertifiedClassCode(certifiedClass.getCode());
                timeEntryItem.setCertifiedClassName(certifiedClass.getName());
            }

            GeneralLedgerAccount generalLedgerAccount = daoHelper
                    .getGeneralLedgerAccount(timeEntry.getGeneralLedgerAccountId());

            if (generalLedgerAccount != null) {
                timeEntryItem.setAccount(generalLedgerAccount);
                timeEntryItem.setGeneralLedgerAccountCode(generalLedgerAccount.getCode());
                timeEntryItem.setGeneralLedgerAccountName(generalLedgerAccount.getName());
            }

            Department department = daoHelper.getDepartment(timeEntry.getDepartmentId());
            if (department != null) {
                timeEntryItem.setDepartmentCode(department.getCode());
                timeEntryItem.setDepartmentName(department.getName());
            }

            Shift shift = daoHelper.getShift(timeEntry.getShiftId());
            if (shift != null) {
                timeEntryItem.setShiftCode(shift.getCode());
                timeEntryItem.setShiftName(shift.getName());
            }

            LaborUnion laborUnion = daoHelper.getLaborUnion(timeEntry.getLaborUnionId());
            if (laborUnion != null) {
                timeEntryItem.setUnionCode(laborUnion.getCode());
                timeEntryItem.setUnionName(laborUnion.getName());
            }

            LaborUnionLocal laborUnionLocal = daoHelper.getLaborUnionLocal(timeEntry.getLaborUnionLocalId());

            if (laborUnionLocal != null) {
                timeEntryItem.setUnionLocalCode(laborUnionLocal.getCode());
                timeEntryItem.setUnionLocalName(laborUnionLocal.getName());
            }

            LaborUnionClass laborUnionClass = daoHelper.getLaborUnionClass(timeEntry.getLaborUnionClassId());

            if (laborUnionClass != null) {
                timeEntryItem.setUnionClassCode(laborUnionClass.getCode());
                timeEntryItem.setUnionClassName(laborUnionClass.getName());
            }

            // Uses group.getId(), so a null group throws here; the catch then returns the row
            // without an approval status.
            timeEntryItem.setApprovalStatus(RemotePayrollHelper.getInstance().
                    getApprovalStatus(group.getId(), timeEntry, false));

        } catch (Exception ex) {
            // Only the message string is logged here, while refreshTimeEntries passes the
            // exception itself to the logger.
            LogUtility.printErrorMessage(CLASS_TAG + " - getTimeEntryRowDetails ERROR : " + ex);
        }

        return timeEntryItem;
    }
}
