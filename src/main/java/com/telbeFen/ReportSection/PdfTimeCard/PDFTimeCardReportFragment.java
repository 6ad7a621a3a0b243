/*
 * Collects the options for a PDF time card report, hands them to a download dialog that builds the
 * file, and then opens a preview of the result. The date range starts as the current pay period
 * held by RemotePayrollHelper. Toggles, radio buttons and pickers write their choices into this
 * fragment's fields through the shared onClick, onCheckedChanged and onActivityResult callbacks.
 * Child dialogs report back through setFragmentResultListener with a request code, and
 * onActivityResult sends each code to the label or field it updates. On phones the layout's own
 * back and create buttons are used and picker labels are rebuilt in onStart; on tablets the action
 * bar title is set and picker results refresh the labels.
 */
package com.telbeFen.ReportSection.PdfTimeCard;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioGroup;
import android.widget.ToggleButton;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.FragmentManager;

import com.global.utility.DateConversion;
import com.global.utility.LogUtility;
import com.global.utility.Utility;
import com.telbeFen.Database.DaoHelper;
import com.telbeFen.Database.Employee;
import com.telbeFen.Database.EmployeeDao;
import com.telbeFen.Database.Groups;
import com.telbeFen.Database.GroupsDao;
import com.telbeFen.Database.Job;
import com.telbeFen.Database.JobDao;
import com.telbeFen.Generic.ReportPreviewFragment;
import com.telbeFen.Helper.DatabaseEntity;
import com.telbeFen.Helper.PDFConstants;
import com.telbeFen.Helper.RemotePayrollHelper;
import com.telbeFen.R;
import com.telbeFen.ReportSection.DatePickerFragment;
import com.telbeFen.ReportSection.EntityPickerFragment;
import com.telbeFen.ReportSection.SortOptionFragment;
import com.telbeFen.Widgets.BaseActivity;
import com.telbeFen.Widgets.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class PDFTimeCardReportFragment extends BaseFragment {

    public static final String CLASS_TAG = "LabourDetailReportFragment";
    /**
     * Ids chosen in the employee, job and payroll group pickers. An empty list leaves the matching
     * label on its "all" text, and these same lists are handed to the pickers and to the report
     * builder.
     */
    private List<Long> selectedEmployeeIdList;
    private List<Long> selectedJobIdList;
    private List<Long> selectedGroupIdList;

    /**
     * Request codes for the three pickers. They also select the branch in
     * setSelectedPickerEntityValue and the case in onActivityResult, so they must stay distinct
     * from 1001, 1024 and 1029, which the other dialogs use.
     */
    private final int EMPLOYEE_PICKER_FRAGMENT = 1, JOB_PICKER_FRAGMENT = 2, PAY_ROLL_GROUP_PICKER = 3;

    /**
     * Pattern used both to show dates in the labels and to parse them back in
     * launchCustomDatePickerFragment; onCreate replaces this default with the system format.
     */
    private String systemDateFormat = "MM/dd/yyyy";
    /**
     * Records which date label was tapped. The picker also carries the id and returns it as
     * ResourceIdentifier, and that returned value is what onActivityResult reads.
     */
    private int resourceIdentifier;
    /**
     * Current report range, read from the pay period when the view is built and then changed by
     * the date picker and the week buttons; both values go to the report builder as they stand.
     */
    private long startDate, endDate;
    /**
     * Label id last reported by a picker whose selection was cleared.
     */
    private int layoutResourceIdForClear;

    /**
     * Report switches; each defaults to True in initView and then follows its toggle button.
     */
    private PDFConstants.Comments comments;
    private PDFConstants.Attendance attendance;
    private PDFConstants.ShiftTiming shiftTiming;
    private PDFConstants.TimeDescription timeDescription;
    private PDFConstants.EmployeeSignature employeeSignature;
    private PDFConstants.Consolidate consolidate;

    /**
     * Layout choices that default to Landscape, Letter, one week and grouping by employee;
     * initView sets them together with the matching checked radio buttons.
     */
    private PDFConstants.ReportType reportType;
    private PDFConstants.PageDimensionType pageDimensionType;
    private PDFConstants.NoOfWeeks noOfWeeks;
    private PDFConstants.GroupingType groupingType;

    /**
     * Replaces the list reference. onCreate assigns new empty lists, so a list set before onCreate
     * runs does not survive.
     */
    public void setSelectedEmployeeIdList(List<Long> selectedEmployeeIdList) {
        this.selectedEmployeeIdList = selectedEmployeeIdList;
    }

    public void setSelectedJobIdList(List<Long> selectedJobIdList) {
        this.selectedJobIdList = selectedJobIdList;
    }

    public void setSelectedGroupIdList(List<Long> selectedGroupIdList) {
        this.selectedGroupIdList = selectedGroupIdList;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        logAppFeatureToFirebase("PDF TimeCard Report");

        // Needed so that onCreateOptionsMenu is called and the create item is added.
        setHasOptionsMenu(true);

        selectedEmployeeIdList = new ArrayList<>();
        selectedJobIdList = new ArrayList<>();
        selectedGroupIdList = new ArrayList<>();

        // The list was just created empty, so the only deciding test is whether a payroll group is
        // currently selected; if one is, its id is preselected.
        if (selectedGroupIdList.size() == 0 && RemotePayrollHelper.getInstance().getSelectedGroup() != null)
            selectedGroupIdList.add(RemotePayrollHelper.getInstance().getGroupId());

        // Turns dash separators into slashes, so a format such as dd-MM-yyyy becomes dd/MM/yyyy.
        // Every label this fragment writes or parses uses the result.
        systemDateFormat = (RemotePayrollHelper.getInstance().getSystemDateFormat().replace("-", "/"));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View parentView = super.onCreateView(inflater, R.layout.fragment_pdf_time_card_report_layout, container, false);
        initView(parentView);
        return parentView;
    }

    @Override
    public void initView(View view) {

        // The back arrow is wired only on phones; on tablets it is not looked up at all.
        if (!BaseActivity.isTablet){
            AppCompatButton arrowBackButton = view.findViewById(R.id.arrow_backward);
            arrowBackButton.setTypeface(RemotePayrollHelper.getInstance().getAwesomeFont());
            arrowBackButton.setOnClickListener(this);
        }

        // The range defaults to the current pay period. The labels show it in systemDateFormat and
        // are later parsed back with the same pattern, so the two must match.
        startDate = RemotePayrollHelper.getInstance().getPeriodStartDate();
        endDate = RemotePayrollHelper.getInstance().getPeriodEndDate();

        String selectedStartDate = DateConversion.fromLongToString(startDate, systemDateFormat);
        AppCompatTextView selectStartDate = view.findViewById(R.id.valSelectStartDate);
        selectStartDate.setOnClickListener(this);
        selectStartDate.setText(selectedStartDate);

        String selectedEndDate = DateConversion.fromLongToString(endDate, systemDateFormat);
        AppCompatTextView selectEndDate = view.findViewById(R.id.valSelectEndDate);
        selectEndDate.setOnClickListener(this);
        selectEndDate.setText(selectedEndDate);

        AppCompatTextView sortBy = view.findViewById(R.id.valSortBy);
        sortBy.setOnClickListener(this);

        AppCompatTextView selectEmployee = view.findViewById(R.id.valEmployee);
        selectEmployee.setOnClickListener(this);

        AppCompatTextView selectJob = view.findViewById(R.id.valJob);
        selectJob.setOnClickListener(this);

        //Daily Comments
        ToggleButton tbDailyComments = view.findViewById(R.id.tbDailyComment);
        // The listener is attached and the field is set to True directly. The field is not read
        // from the toggle's checked state, so the layout's initial state and these defaults need
        // to agree; the same holds for the five toggles below.
        tbDailyComments.setOnCheckedChangeListener(this);
        comments = PDFConstants.Comments.True;

        //Include Attendance
        ToggleButton tbIncAttendance = view.findViewById(R.id.tbIncAttendance);
        tbIncAttendance.setOnCheckedChangeListener(this);
        attendance = PDFConstants.Attendance.True;

        //Work Shift
        ToggleButton tbWorkShift = view.findViewById(R.id.tbWorkShift);
        tbWorkShift.setOnCheckedChangeListener(this);
        shiftTiming = PDFConstants.ShiftTiming.True;

        //Time Description
        ToggleButton tbTimeDesc = view.findViewById(R.id.tbTimeDesc);
        tbTimeDesc.setOnCheckedChangeListener(this);
        timeDescription = PDFConstants.TimeDescription.True;

        //Blank Employee Signature
        ToggleButton tbBlankEmpSign = view.findViewById(R.id.tbBlankEmpSign);
        tbBlankEmpSign.setOnCheckedChangeListener(this);
        employeeSignature = PDFConstants.EmployeeSignature.True;

        //Consolidate
        ToggleButton tbConsolidate = view.findViewById(R.id.tbConsolidate);
        tbConsolidate.setOnCheckedChangeListener(this);
        consolidate = PDFConstants.Consolidate.True;

        AppCompatTextView selectPayRollGroup = view.findViewById(R.id.valPayrollGroup);
        selectPayRollGroup.setOnClickListener(this);
        // The label starts as the current group's name; on phones onStart then rewrites it from
        // selectedGroupIdList.
        selectPayRollGroup.setText(RemotePayrollHelper.getInstance().getGroupName());

        //Page Dimensions
        RadioGroup pageDimensionRadioGroup = view.findViewById(R.id.pdf_time_card_page_dimension);
        // The group listener reaches the empty onCheckedChanged(RadioGroup, int) overload. The
        // real handling happens per button through the CompoundButton listeners attached below.
        pageDimensionRadioGroup.setOnCheckedChangeListener(this);

        //Orientation
        RadioGroup overtimeRadioGroup = view.findViewById(R.id.pdf_time_card_orientation);
        overtimeRadioGroup.setOnCheckedChangeListener(this);

        AppCompatRadioButton rbLandscape = view.findViewById(R.id.landscape);
        // The button is checked before its listener is attached, so no callback fires; that is why
        // reportType is assigned by hand here.
        rbLandscape.setChecked(true);
        rbLandscape.setSelected(true);
        reportType = PDFConstants.ReportType.Landscape;

        rbLandscape.setOnCheckedChangeListener(this);

        AppCompatRadioButton rbPortrait = view.findViewById(R.id.portrait);
        rbPortrait.setOnCheckedChangeListener(this);

        AppCompatRadioButton rbLetter = view.findViewById(R.id.letter);
        rbLetter.setChecked(true);
        rbLetter.setSelected(true);
        pageDimensionType = PDFConstants.PageDimensionType.Letter;
        // Letter is the default size, and Letter and Legal allow only landscape, so both
        // orientation buttons start unclickable. Only Tabloid makes them clickable again in
        // onCheckedChanged.
        rbPortrait.setClickable(false);
        rbLandscape.setClickable(false);

        rbLetter.setOnCheckedChangeListener(this);

        AppCompatRadioButton rbLegal = view.findViewById(R.id.legal);
        rbLegal.setOnCheckedChangeListener(this);

        AppCompatRadioButton rbTabloid = view.findViewById(R.id.tabloid);
        rbTabloid.setOnCheckedChangeListener(this);

        //Weeks
        AppCompatRadioButton rbWeek1 = view.findViewById(R.id.segmentWeek1);
        // The one-week default matches endDate, which was taken from the period end above.
        rbWeek1.setChecked(true);
        rbWeek1.setSelected(true);
        noOfWeeks = PDFConstants.NoOfWeeks.Week1;

        rbWeek1.setOnCheckedChangeListener(this);

        AppCompatRadioButton rbWeek2 = view.findViewById(R.id.segmentWeek2);
        rbWeek2.setOnCheckedChangeListener(this);

        AppCompatRadioButton rbWeek3 = view.findViewById(R.id.segmentWeek3);
        rbWeek3.setOnCheckedChangeListener(this);

        AppCompatRadioButton rbWeek4 = view.findViewById(R.id.segmentWeek4);
        rbWeek4.setOnCheckedChangeListener(this);

        //Entity
        AppCompatRadioButton rbEntity = view.findViewById(R.id.segmentEmp);
        rbEntity.setChecked(true);
        rbEntity.setSelected(true);
        // Employee grouping is the default, set by hand because the listener is attached only
        // afterwards.
        groupingType = PDFConstants.GroupingType.EmployeeGroup;

        rbEntity.setOnCheckedChangeListener(this);

        AppCompatRadioButton rbJob = view.findViewById(R.id.segmentJob);
        rbJob.setOnCheckedChangeListener(this);

        if (!BaseActivity.isTablet){
            // On phones the create action is a button in the layout. onClick handles it under the
            // same menu_create id as the options menu item.
            AppCompatButton menuCreate = view.findViewById(R.id.menu_create);
            menuCreate.setOnClickListener(this);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Tablets show a title in the action bar. Phones hide the action bar because the layout
        // supplies its own back and create buttons.
        if (BaseActivity.isTablet)
            setActionBarTitle(getString(R.string.label_time_sheet_report_options));
        else
            hideActionBar();
    }

    @Override
    public void onStart() {
        super.onStart();

        // On tablets pickers appear as dialogs, and their results refresh these labels in
        // onActivityResult. On phones the picker is shown through loadFragment, so the labels are
        // rebuilt from the id lists each time this fragment starts.
        if (!BaseActivity.isTablet) {
            AppCompatTextView button = getView().findViewById(R.id.valEmployee);
            setSelectedPickerEntityValue(EMPLOYEE_PICKER_FRAGMENT, button, selectedEmployeeIdList, getResources().getString(R.string.label_all_employees));

            button = getView().findViewById(R.id.valJob);
            setSelectedPickerEntityValue(JOB_PICKER_FRAGMENT, button, selectedJobIdList, getResources().getString(R.string.label_all_job));

            button = getView().findViewById(R.id.valPayrollGroup);
            setSelectedPickerEntityValue(PAY_ROLL_GROUP_PICKER, button, selectedGroupIdList, getResources().getString(R.string.label_all_payroll_group));
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater);
        menuInflater.inflate(R.menu.create_menu, menu);
        MenuItem menuItem = menu.findItem(R.id.menu_create);
        modifyOptionMenuItem(menuItem);
    }

    @Override
    public void onClick(View view) {

        // getLocationOnScreen fills pos with the view's left x and top y in screen pixels. Popups
        // are anchored at the view's right edge and 50 pixels above its top: a field at x 100,
        // width 300 and y 400 anchors at 400, 350.
        int[] pos = new int[2];
        view.getLocationOnScreen(pos);

        switch (view.getId()) {

            case R.id.arrow_backward:
                getFragmentManager().popBackStack();
                break;

            case R.id.valSelectStartDate:
                // The tapped label's id is passed along, so the picked date can be routed back to
                // it.
                resourceIdentifier = R.id.valSelectStartDate;
                launchCustomDatePickerFragment(R.id.valSelectStartDate, pos[0] + view.getWidth(), pos[1] - 50);
                break;

            case R.id.valSelectEndDate:
                resourceIdentifier = R.id.valSelectEndDate;
                launchCustomDatePickerFragment(R.id.valSelectEndDate, pos[0] + view.getWidth(), pos[1] - 50);
                break;

            case R.id.valSortBy:
                onSortEntityOptions(pos[0] + view.getWidth(), pos[1] - 50);
                break;

            case R.id.menu_create:
                RemotePayrollHelper.logReportEventToFirebase(false, "Excel");
                // 1029 is the code that onActivityResult uses to open the preview of the generated
                // file.
                launchReportCreationFragment(1029);
                break;

            case R.id.valEmployee:
                // Each picker gets its own request code, which comes back to onActivityResult to
                // refresh the matching label.
                launchPickerFragment(DatabaseEntity.EMPLOYEE, EMPLOYEE_PICKER_FRAGMENT);
                break;

            case R.id.valJob:
                launchPickerFragment(DatabaseEntity.JOB, JOB_PICKER_FRAGMENT);
                break;

            case R.id.valPayrollGroup:
                launchPickerFragment(DatabaseEntity.PAY_ROLL_GROUP, PAY_ROLL_GROUP_PICKER);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only OK results carry data for these codes. A cleared picker reports resultCode 1019
        // instead, which is handled below.
        if (resultCode == Activity.RESULT_OK) {
            AppCompatTextView button;
            switch (requestCode) {
                // report created
                case 1029 :
                    // ReportInformation carries the path of the created file, which is then shown
                    // in the preview.
                    String filePath = data.getStringExtra("ReportInformation");
                    launchReportPreviewFragment(filePath);
                    break;

                // date picked
                case 1024: {
                    // Missing extras default to 0, and a view id of 0 matches neither case, so
                    // nothing changes in that case.
                    long result = data.getLongExtra("DatePickerResult", 0);
                    int viewId = data.getIntExtra("ResourceIdentifier", 0);
                    switch (viewId) {
                        case R.id.valSelectEndDate:
                            AppCompatTextView valSelectEndDate = getView().findViewById(R.id.valSelectEndDate);
                            // The field and the label are updated together, because the next
                            // picker launch reads the label text rather than the field.
                            endDate = result;
                            valSelectEndDate.setText(DateConversion.fromLongToString(result, systemDateFormat));
                            break;

                        case R.id.valSelectStartDate:
                            AppCompatTextView valSelectStartDate = getView().findViewById(R.id.valSelectStartDate);
                            startDate = result;
                            valSelectStartDate.setText(DateConversion.fromLongToString(result, systemDateFormat));
                            break;
                    }
                }
                break;

                // sort option chosen
                case 1001 : {
                    AppCompatTextView sortOptionTV = getView().findViewById(R.id.valSortBy);
                    // Shows the string returned under IsSortByNameSelected; no field of this
                    // fragment records the sort choice.
                    sortOptionTV.setText(data.getStringExtra("IsSortByNameSelected"));
                }
                break;

                case EMPLOYEE_PICKER_FRAGMENT:
                    // On phones the same refresh happens in onStart, so here it is done only for
                    // tablets.
                    if (BaseActivity.isTablet) {
                        button = getView().findViewById(R.id.valEmployee);
                        setSelectedPickerEntityValue(EMPLOYEE_PICKER_FRAGMENT, button, selectedEmployeeIdList, getResources().getString(R.string.label_all_employees));
                    }
                    break;

                case JOB_PICKER_FRAGMENT:
                    if (BaseActivity.isTablet) {
                        button = getView().findViewById(R.id.valJob);
                        setSelectedPickerEntityValue(JOB_PICKER_FRAGMENT, button, selectedJobIdList, getResources().getString(R.string.label_all_job));
                    }
                    break;

                case PAY_ROLL_GROUP_PICKER:
                    if (BaseActivity.isTablet) {
                        button = getView().findViewById(R.id.valPayrollGroup);
                        setSelectedPickerEntityValue(PAY_ROLL_GROUP_PICKER, button, selectedGroupIdList, getResources().getString(R.string.label_all_payroll_group));
                    }
                    break;
            }
        }

        // selection cleared in the picker
        if (resultCode == 1019) {
            layoutResourceIdForClear = data.getIntExtra("ResourceId", 0);
            handleClearClick(layoutResourceIdForClear);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        // The orientation buttons are looked up on each change because the Letter and Legal sizes
        // force and lock the orientation.
        AppCompatRadioButton rbPortrait = getView().findViewById(R.id.portrait);
        AppCompatRadioButton rbLandscape = getView().findViewById(R.id.landscape);

        rbLandscape.setOnCheckedChangeListener(this);
        rbPortrait.setOnCheckedChangeListener(this);

        switch (buttonView.getId()){

            case R.id.portrait :
                if (isChecked)
                    reportType = PDFConstants.ReportType.Portrait;
                break;

            case R.id.landscape :{
                if (isChecked)
                    reportType = PDFConstants.ReportType.Landscape;
            }
            break;

            case R.id.letter :
                if (isChecked) {
                    // Checking landscape fires this method again for the landscape button, which
                    // sets reportType to Landscape. The unclickable buttons then keep portrait
                    // from being chosen.
                    rbLandscape.setChecked(true);
                    rbPortrait.setClickable(false);
                    rbLandscape.setClickable(false);
                    pageDimensionType = PDFConstants.PageDimensionType.Letter;
                }
                break;

            case R.id.legal :
                if (isChecked) {
                    rbLandscape.setChecked(true);
                    rbPortrait.setClickable(false);
                    rbLandscape.setClickable(false);
                    pageDimensionType = PDFConstants.PageDimensionType.Legal;
                }
                break;

            case R.id.tabloid :
                if (isChecked) {
                    // Tabloid makes both orientations selectable again but keeps whichever one is
                    // already checked.
                    rbPortrait.setClickable(true);
                    rbLandscape.setClickable(true);
                    pageDimensionType = PDFConstants.PageDimensionType.Tabloid;
                }
                break;

            case R.id.segmentEmp :
                if (isChecked)
                    groupingType = PDFConstants.GroupingType.EmployeeGroup;
                break;

            case R.id.segmentJob :
                if (isChecked)
                    groupingType = PDFConstants.GroupingType.JobGroup;
                break;

            case R.id.segmentWeek1 :
                if (isChecked) {
                    noOfWeeks = PDFConstants.NoOfWeeks.Week1;
                    // One week resets the end to the pay period end rather than counting from
                    // startDate.
                    endDate = RemotePayrollHelper.getInstance().getPeriodEndDate();
                }
                break;

            case R.id.segmentWeek2 :
                if (isChecked) {
                    noOfWeeks = PDFConstants.NoOfWeeks.Week2;
                    // Adds 13 days so the range covers 14 days counting both ends: a start on day
                    // 1 ends on day 14. Weeks 3 and 4 add 20 and 27 the same way. The end is
                    // computed from startDate at the moment of the change, so a start picked later
                    // does not move it.
                    endDate = DateConversion.getDateForDays(startDate, 13);
                }
                break;

            case R.id.segmentWeek3 :
                if (isChecked) {
                    noOfWeeks = PDFConstants.NoOfWeeks.Week3;
                    endDate = DateConversion.getDateForDays(startDate, 20);
                }
                break;

            case R.id.segmentWeek4 :
                if (isChecked) {
                    noOfWeeks = PDFConstants.NoOfWeeks.Week4;
                    endDate = DateConversion.getDateForDays(startDate, 27);
                }
                break;

            case R.id.tbDailyComment :
                if (isChecked)
                    comments = PDFConstants.Comments.True;
                else
                    comments = PDFConstants.Comments.False;
                break;

            case R.id.tbIncAttendance :
                if (isChecked)
                    attendance = PDFConstants.Attendance.True;
                else
                    attendance = PDFConstants.Attendance.False;
                break;

            case R.id.tbWorkShift :
                if (isChecked)
                    shiftTiming = PDFConstants.ShiftTiming.True;
                else
                    shiftTiming = PDFConstants.ShiftTiming.False;
                break;

            case R.id.tbTimeDesc :
                if (isChecked)
                    timeDescription = PDFConstants.TimeDescription.True;
                else
                    timeDescription = PDFConstants.TimeDescription.False;
                break;

            case R.id.tbBlankEmpSign :
                if (isChecked)
                    employeeSignature = PDFConstants.EmployeeSignature.True;
                else
                    employeeSignature = PDFConstants.EmployeeSignature.False;
                break;

            case R.id.tbConsolidate :
                if (isChecked)
                    consolidate = PDFConstants.Consolidate.True;
                else
                    consolidate = PDFConstants.Consolidate.False;
                break;
        }
        ((AppCompatTextView) getView().findViewById(R.id.valSelectEndDate)).setText(DateConversion.fromLongToString(endDate, systemDateFormat));
    }

    /**
     * Opens the date picker preset to the date in the tapped label, bounded by the date in the
     * other label.
     */
    private void launchCustomDatePickerFragment(int dateLayoutResourceId, int topXPos, int topYPos) {

        FragmentManager fragmentManager = getFragmentManager();
        DatePickerFragment datePickerFragment = new DatePickerFragment();

        datePickerFragment.setTopXPos(topXPos);
        datePickerFragment.setTopYPos(topYPos);

        // Dates are read back from the label text, not from startDate and endDate, so the labels
        // must always hold text that parses with systemDateFormat.
        AppCompatTextView selectStartDate = getView().findViewById(R.id.valSelectStartDate);
        String selectStartDateStr = selectStartDate.getText().toString();

        AppCompatTextView selectEndDate = getView().findViewById(R.id.valSelectEndDate);
        String selectEndDateStr = selectEndDate.getText().toString();

        int day, month, year;

        switch (dateLayoutResourceId) {
            case R.id.valSelectStartDate : {
                // Each part is reformatted out of the label and parsed as an int; with MM/dd/yyyy,
                // a label whose month part is 03 gives month 3.
                day = Integer.parseInt(DateConversion.fromStringToString(selectStartDateStr, systemDateFormat, "dd"));
                month = Integer.parseInt(DateConversion.fromStringToString(selectStartDateStr, systemDateFormat, "MM"));
                year = Integer.parseInt(DateConversion.fromStringToString(selectStartDateStr, systemDateFormat, "yyyy"));
                datePickerFragment.setDayOfMonth(day);
                // The picker is given the month one lower, so month 3 is passed as 2.
                datePickerFragment.setMonth(month - 1);
                datePickerFragment.setYear(year);
                // The start cannot be picked later than the end date currently shown.
                datePickerFragment.setUpperDate(DateConversion.fromStringToLong(selectEndDateStr, systemDateFormat));
            }
            break;

            case R.id.valSelectEndDate: {
                day = Integer.parseInt(DateConversion.fromStringToString(selectEndDateStr, systemDateFormat, "dd"));
                month = Integer.parseInt(DateConversion.fromStringToString(selectEndDateStr, systemDateFormat, "MM"));
                year = Integer.parseInt(DateConversion.fromStringToString(selectEndDateStr, systemDateFormat, "yyyy"));
                datePickerFragment.setDayOfMonth(day);
                datePickerFragment.setMonth(month - 1);
                datePickerFragment.setYear(year);
                // The end cannot be picked earlier than the start date currently shown.
                datePickerFragment.setLowerDate(DateConversion.fromStringToLong(selectStartDateStr, systemDateFormat));
            }
            break;
        }

        datePickerFragment.setResourceIdentifier(dateLayoutResourceId);

        // Request code 1024 brings the picked date back together with ResourceIdentifier.
        datePickerFragment.setFragmentResultListener(this, 1024);
        datePickerFragment.show(fragmentManager, DatePickerFragment.CLASS_TAG);
    }

    /**
     * Builds an entity picker for one entity type, preloaded with the ids already chosen for it.
     */
    private void launchPickerFragment(DatabaseEntity databaseEntity, int fragmentType) {

        EntityPickerFragment entityPickerFragment = new EntityPickerFragment();

        // The group list is passed for every entity type, so it is created here if a setter left
        // it null.
        if (selectedGroupIdList == null){
            selectedGroupIdList = new ArrayList<>();
        }
        entityPickerFragment.setSelectedGroupIdList(selectedGroupIdList);

        AppCompatTextView entityTextView = null;
        int layoutResourceIdForClear = 0;

        switch (databaseEntity) {
            case EMPLOYEE:
                entityTextView = getView().findViewById(R.id.valEmployee);

                // An empty list is not passed, which leaves the picker's own default selection in
                // place.
                if (selectedEmployeeIdList != null && selectedEmployeeIdList.size() > 0) {
                    entityPickerFragment.setSelectedEntityIdList(selectedEmployeeIdList);
                }
                layoutResourceIdForClear = R.id.valEmployee;
                break;

            case JOB:
                entityTextView = getView().findViewById(R.id.valJob);

                if (selectedJobIdList != null && selectedJobIdList.size() > 0) {
                    entityPickerFragment.setSelectedEntityIdList(selectedJobIdList);
                }
                layoutResourceIdForClear = R.id.valJob;
                break;

            case PAY_ROLL_GROUP:
                entityTextView = getView().findViewById(R.id.valPayrollGroup);

                if (selectedGroupIdList != null && selectedGroupIdList.size() > 0) {
                    entityPickerFragment.setSelectedEntityIdList(selectedGroupIdList);
                }
                layoutResourceIdForClear = R.id.valPayrollGroup;
                break;
        }
        // Tells the picker which label id to send back as ResourceId when its selection is
        // cleared.
        entityPickerFragment.setLayoutResourceIdForClear(layoutResourceIdForClear);
        entityPickerFragment.setEntityNameTextView(entityTextView);
        entityPickerFragment.setEntityCodeTextView(entityTextView);
        Bundle args = new Bundle();
        // The picker type is sent as the integer given by DatabaseEntity.toInteger.
        args.putInt("GenericEntityPickerType", DatabaseEntity.toInteger(databaseEntity));
        entityPickerFragment.setArguments(args);

        entityPickerFragment.setFragmentResultListener(this, fragmentType);

        // Tablets show the picker as a dialog; phones show it through loadFragment.
        if (BaseActivity.isTablet)
            entityPickerFragment.show(getFragmentManager(), EntityPickerFragment.CLASS_TAG);
        else
            loadFragment(entityPickerFragment, EntityPickerFragment.CLASS_TAG, true);
    }

    /**
     * Passes the range, the id lists and every layout and switch value to
     * DownloadResourceFragment; its result comes back under fragmentRequestCode.
     */
    private void launchReportCreationFragment(int fragmentRequestCode) {

        DownloadResourceFragment downloadResourceFragment = new DownloadResourceFragment();

        downloadResourceFragment.setFragmentResultListener(this, fragmentRequestCode);

        downloadResourceFragment.setStartDate(startDate);
        downloadResourceFragment.setEndDate(endDate);

        // A null group list is replaced by the ids of all payroll groups. The list must exist
        // before getAllPayRollGroups appends to it.
        if (selectedGroupIdList == null) {
            selectedGroupIdList = new ArrayList<>();
            getAllPayRollGroups();
        }

        downloadResourceFragment.setSelectedGroupIdList(selectedGroupIdList);
        downloadResourceFragment.setSelectedEmployeeIdList(selectedEmployeeIdList);
        downloadResourceFragment.setSelectedJobIdList(selectedJobIdList);

        downloadResourceFragment.setPageDimensionType(pageDimensionType);
        downloadResourceFragment.setReportType(reportType);
        downloadResourceFragment.setGroupingType(groupingType);
        downloadResourceFragment.setNoOfWeeks(noOfWeeks);
        downloadResourceFragment.setComments(comments);
        downloadResourceFragment.setAttendance(attendance);
        downloadResourceFragment.setShiftTiming(shiftTiming);
        downloadResourceFragment.setTimeDescription(timeDescription);
        downloadResourceFragment.setEmployeeSignature(employeeSignature);
        downloadResourceFragment.setConsolidate(consolidate);

        downloadResourceFragment.show(getFragmentManager(), DownloadResourceFragment.CLASS_TAG);
    }

    /**
     * Appends the id of every payroll group to selectedGroupIdList. A null list from the helper
     * leaves selectedGroupIdList unchanged.
     */
    private void getAllPayRollGroups(){
        List<Groups> payrollGroupList = RemotePayrollHelper.getInstance().getPayrollGroups();
        if (payrollGroupList == null)
            return;
        for (Groups group : payrollGroupList)
            selectedGroupIdList.add(group.getId());
    }

    /**
     * The file path goes under SignatureReportFilePath, and the preview is marked as opened from
     * the report section.
     */
    private void launchReportPreviewFragment(String filePath) {
        ReportPreviewFragment reportPreviewFragment = new ReportPreviewFragment();
        Bundle args = new Bundle();
        args.putString("SignatureReportFilePath", filePath);
        reportPreviewFragment.setArguments(args);
        reportPreviewFragment.setFromReportSection(true);

        if (BaseActivity.isTablet)
            reportPreviewFragment.show(getFragmentManager(), ReportPreviewFragment.CLASS_TAG);
        else
            loadFragment(reportPreviewFragment, ReportPreviewFragment.CLASS_TAG, true);
    }

    /**
     * Sets a picker label from its id list. No ids or an unknown first id shows defaultName; one
     * id shows that record's name; more ids show the count followed by label_selected, so three
     * ids give "3" followed by that string.
     */
    private void setSelectedPickerEntityValue(int entityType, AppCompatTextView valueView, List<Long> idList, String defaultName) {
        String labelText = "";
        // With a null view or list the label is left untouched.
        if (valueView == null || idList == null)
            return;

        try {
            switch (entityType) {
                case EMPLOYEE_PICKER_FRAGMENT:
                    EmployeeDao employeeDao = DaoHelper.getInstance().getDaoSession().getEmployeeDao();
                    Employee employeeData = null;
                    if (idList.size() > 0) {
                        // Only the first id is loaded. With several ids, that record only has to
                        // exist for the count to be shown.
                        employeeData = employeeDao.load(idList.get(0));
                    }
                    if (employeeData != null && valueView != null) {
                        if (idList.size() == 1) {
                            labelText = employeeData.getName();
                            valueView.setText(employeeData.getName());
                        } else if (idList.size() > 1) {
                            labelText = idList.size() + getString(R.string.label_selected);
                        }
                    }
                    break;

                case JOB_PICKER_FRAGMENT:
                    JobDao jobDao = DaoHelper.getInstance().getDaoSession().getJobDao();
                    Job jobData = null;
                    if (idList.size() > 0) {
                        jobData = jobDao.load(idList.get(0));
                    }
                    if (jobData != null && valueView != null) {
                        if (idList.size() == 1) {
                            labelText = jobData.getName();
                            valueView.setText(jobData.getName());
                        } else if (idList.size() > 1) {
                            labelText = idList.size() + getString(R.string.label_selected);
                        }
                    }
                    break;

                case PAY_ROLL_GROUP_PICKER:
                    GroupsDao groupsDao = DaoHelper.getInstance().getDaoSession().getGroupsDao();
                    Groups groupsData = null;
                    if (idList.size() > 0) {
                        groupsData = groupsDao.load(idList.get(0));
                    }
                    if (groupsData != null && valueView != null) {
                        if (idList.size() == 1) {
                            labelText = groupsData.getName();
                        } else if (idList.size() > 1) {
                            labelText = idList.size() + getString(R.string.label_selected);
                        }
                    }
                    break;
            }

            // An empty labelText, which comes from an empty list or a missing record, falls back
            // to defaultName.
            valueView.setText(Utility.isEmpty(labelText) ? defaultName : labelText);

        } catch (Exception e) {
            // Any failure while loading is logged, and the label keeps its previous text.
            LogUtility.printErrorMessage(CLASS_TAG, e);
        }
    }

    /**
     * Opens the sort option dialog near the tapped field; its result under 1001 sets the sort
     * label.
     */
    private void onSortEntityOptions(int xPos, int yPos) {
        SortOptionFragment sortOptionFragment = new SortOptionFragment();

        sortOptionFragment.setFragmentResultListener(this, 1001);
        sortOptionFragment.setTopXPos(xPos);
        sortOptionFragment.setTopYPos(yPos);

        sortOptionFragment.show(getFragmentManager(), SortOptionFragment.CLASS_TAG);
    }

    private void handleClearClick(int resourceId) {
        // 0 is the default when the picker sent no ResourceId.
        if (resourceId == 0)
            return;

        // Phones rebuild these labels in onStart, so the reset happens only on tablets.
        if (!BaseActivity.isTablet)
            return;

        switch (resourceId) {
            case R.id.valEmployee:
                AppCompatTextView employee = getView().findViewById(R.id.valEmployee);
                employee.setText(getString(R.string.label_all_employees));
                break;

            case R.id.valJob:
                AppCompatTextView job = getView().findViewById(R.id.valJob);
                job.setText(getString(R.string.label_all_job));
                break;

            case R.id.valPayrollGroup:
                AppCompatTextView payRollGroup = getView().findViewById(R.id.valPayrollGroup);
                payRollGroup.setText(getString(R.string.label_all_payroll_group));
                break;
        }
    }
}
