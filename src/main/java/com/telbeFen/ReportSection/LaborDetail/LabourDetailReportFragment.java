/*
 * Collects the options for a labor detail PDF report and hands them to the download step. onCreate
 * sets up the filter id lists and layout defaults, and initView routes every label, toggle and
 * radio button back to this fragment. onClick opens the entity, pay type and date pickers, and the
 * results return through onActivityResult keyed by the codes below. The create action passes all
 * filters to DownloadResourceFragment. When it answers with result code 1029, the returned path
 * goes to ReportPreviewFragment. The selection lists and enum fields are the shared state read by
 * every step.
 */
package com.telbeFen.ReportSection.LaborDetail;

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
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.ToggleButton;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.FragmentManager;

import com.global.utility.DateConversion;
import com.global.utility.LogUtility;
import com.global.utility.Utility;
import com.telbeFen.Database.CertifiedClass;
import com.telbeFen.Database.CertifiedClassDao;
import com.telbeFen.Database.DaoHelper;
import com.telbeFen.Database.Department;
import com.telbeFen.Database.DepartmentDao;
import com.telbeFen.Database.Employee;
import com.telbeFen.Database.EmployeeDao;
import com.telbeFen.Database.GeneralLedgerAccount;
import com.telbeFen.Database.GeneralLedgerAccountDao;
import com.telbeFen.Database.Groups;
import com.telbeFen.Database.GroupsDao;
import com.telbeFen.Database.Job;
import com.telbeFen.Database.JobDao;
import com.telbeFen.Database.PayType;
import com.telbeFen.Database.PayTypeDao;
import com.telbeFen.Database.StandardCostCode;
import com.telbeFen.Database.StandardCostCodeDao;
import com.telbeFen.Generic.ReportPreviewFragment;
import com.telbeFen.Helper.DatabaseEntity;
import com.telbeFen.Helper.PDFConstants.Attendance;
import com.telbeFen.Helper.PDFConstants.Comments;
import com.telbeFen.Helper.PDFConstants.EmployeePhoto;
import com.telbeFen.Helper.PDFConstants.LabourDetailReportType;
import com.telbeFen.Helper.PDFConstants.PageDimensionType;
import com.telbeFen.Helper.PDFConstants.ReportType;
import com.telbeFen.Helper.PDFConstants.Signature;
import com.telbeFen.Helper.RemotePayrollHelper;
import com.telbeFen.R;
import com.telbeFen.ReportSection.DatePickerFragment;
import com.telbeFen.ReportSection.EntityPickerFragment;
import com.telbeFen.Widgets.BaseActivity;
import com.telbeFen.Widgets.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class LabourDetailReportFragment extends BaseFragment {


    /**
     * These eight picker codes are handed to each picker through setFragmentResultListener and
     * come back as the request code in onActivityResult. setSelectedPickerEntityValue also
     * switches on them. They must stay distinct from each other and from 1024 and 1029, which this
     * class uses as request codes for the date picker and the report download.
     */
    private final int EMPLOYEE_PICKER_FRAGMENT = 1;
    private final int JOB_PICKER_FRAGMENT = 2;
    private final int COST_CODE_FRAGMENT = 3;
    private final int DEPARTMENT_PICKER_FRAGMENT = 4;
    private final int GENERAL_LEDGER_ACCOUNT_PICKER_FRAGMENT = 5;
    private final int CERTIFIED_CLASS_PICKER = 6;
    private final int PAY_TYPE_PICKER = 7;
    private final int PAY_ROLL_GROUP_PICKER = 8;

    /**
     * Also used as the log tag when setSelectedPickerEntityValue catches an exception.
     */
    public static final String CLASS_TAG = "LabourDetailReportFragment";
    /**
     * Taken from the payroll period in initView and replaced by date picker results in
     * onActivityResult; both values are handed unchanged to the download fragment.
     */
    private long startDate;
    private long endDate;
    /**
     * Records which date label was tapped; the same id is given to the date picker and read back
     * from its "ResourceIdentifier" extra.
     */
    private int resourceIdentifier;
    /**
     * Holds the id read from the "ResourceId" extra when result code 1019 arrives;
     * handleClearClick ignores 0.
     */
    private int layoutResourceIdForClear;

    /**
     * One id list per filter; an empty list shows the matching "all" label. onCreate creates every
     * list except the pay type list, which stays null until setSelectedPayTypeIdList is called, so
     * code reading it checks for null.
     */
    private List<Long> selectedEmployeeIdList;
    private List<Long> selectedJobIdList;
    private List<Long> selectedCostCodeIdList;
    private List<Long> selectedCertifiedClassIdList;
    private List<Long> selectedGlAccountIdList;
    private List<Long> selectedDepartmentIdList;
    private List<Long> selectedPayTypeIdList;
    private List<Long> selectedGroupIdList;

    /**
     * Defaults are set in onCreate and repeated in initView; the record-based and table-based
     * buttons can later change labourDetailReportType.
     */
    private LabourDetailReportType labourDetailReportType;
    private PageDimensionType pageDimensionType;
    private ReportType reportType;

    private EmployeePhoto employeePhoto;
    private Signature signature;
    private Comments comments;
    private Attendance attendance;
    /**
     * Used both to format the date labels and to parse them back in
     * launchCustomDatePickerFragment, so one pattern must serve both directions.
     */
    private String systemDateFormat = "MM/dd/yyyy";

    /**
     * Each setter replaces the whole list reference without copying, so later picker launches,
     * labels and the report use exactly the list that was passed in.
     */
    public void setSelectedEmployeeIdList(List<Long> employeeIdList) {
        selectedEmployeeIdList = employeeIdList;
    }

    public void setSelectedJobIdList(List<Long> jobIdList) {
        selectedJobIdList = jobIdList;
    }

    public void setSelectedCertifiedClassIdList(List<Long> certifiedClassIdList) {
        selectedCertifiedClassIdList = certifiedClassIdList;
    }

    public void setSelectedCostCodeIdList(List<Long> costCodeIdList) {
        selectedCostCodeIdList = costCodeIdList;
    }

    public void setSelectedDepartmentIdList(List<Long> departmentIdList) {
        selectedDepartmentIdList = departmentIdList;
    }

    public void setSelectedGlAccountIdList(List<Long> gLAccountIdList) {
        selectedGlAccountIdList = gLAccountIdList;
    }

    public void setSelectedPayTypeIdList(List<Long> payTypeIdList) {
        selectedPayTypeIdList = payTypeIdList;
    }

    public void setSelectedGroupIdList(List<Long> groupIdList) {
        selectedGroupIdList = groupIdList;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String CLASS_NAME = "Labor Detail Report";
        // Logs that this report screen was opened, under the fixed feature name above.
        logAppFeatureToFirebase(CLASS_NAME);

        // Needed so onCreateOptionsMenu is called and the create item is added.
        setHasOptionsMenu(true);

        // Every list starts empty on each onCreate, which shows the "all" labels until pickers
        // fill them.
        selectedEmployeeIdList = new ArrayList<>();
        selectedJobIdList = new ArrayList<>();
        selectedCostCodeIdList = new ArrayList<>();
        selectedCertifiedClassIdList = new ArrayList<>();
        selectedGlAccountIdList = new ArrayList<>();
        selectedDepartmentIdList = new ArrayList<>();

        // The group list is seeded with the currently selected payroll group when
        // RemotePayrollHelper has one. The list was just created, so the size check passes, and
        // pickers and the report start out limited to that group.
        selectedGroupIdList = new ArrayList<>();
        if (selectedGroupIdList.size() == 0) {
            if (RemotePayrollHelper.getInstance().getSelectedGroup() != null) {
                selectedGroupIdList.add(Long.valueOf(RemotePayrollHelper.getInstance().getGroupId()));
            }
        }
        // These defaults match the buttons initView checks (portrait, letter) and the four toggles
        // it resets to True.
        labourDetailReportType = LabourDetailReportType.TableBased;
        pageDimensionType = PageDimensionType.Letter;
        reportType = ReportType.Portrait;
        employeePhoto = EmployeePhoto.True;
        signature = Signature.True;
        comments = Comments.True;
        attendance = Attendance.True;

        // The helper's pattern is normalised to slashes, so a pattern of "MM-dd-yyyy" becomes
        // "MM/dd/yyyy"; the field default is used only if this line is never reached.
        systemDateFormat = RemotePayrollHelper.getInstance().getSystemDateFormat().replace("-", "/");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The BaseFragment overload inflates the report options layout; initView then wires the
        // new views before they are returned.
        View view = super.onCreateView(inflater, R.layout.fragment_labour_detail_report_layout, container, false);
        initView(view);
        return view;
    }

    @Override
    public void initView(View view) {

        // The back arrow exists only in the phone flow; on tablets onActivityCreated sets an
        // action bar title instead and this view is not looked up.
        if (!BaseActivity.isTablet) {
            AppCompatButton backBtn = (AppCompatButton) view.findViewById(R.id.arrow_backward);
            backBtn.setTypeface(RemotePayrollHelper.getInstance().getAwesomeFont());
            backBtn.setOnClickListener(this);
        }

        // Dates reset to the current payroll period every time the view is created, so dates
        // picked earlier do not survive a view rebuild.
        startDate = RemotePayrollHelper.getInstance().getPeriodStartDate();
        endDate = RemotePayrollHelper.getInstance().getPeriodEndDate();

        // The label text written here is later parsed back to day, month and year when the date
        // picker opens.
        String formattedStartDate = DateConversion.fromLongToString(startDate, systemDateFormat);
        AppCompatTextView startDateTV = (AppCompatTextView) view.findViewById(R.id.valSelectStartDate);
        startDateTV.setOnClickListener(this);
        startDateTV.setText(formattedStartDate);

        String formattedEndDate = DateConversion.fromLongToString(endDate, systemDateFormat);
        AppCompatTextView endDateTV = (AppCompatTextView) view.findViewById(R.id.valSelectEndDate);
        endDateTV.setOnClickListener(this);
        endDateTV.setText(formattedEndDate);

        AppCompatTextView employeeTV = (AppCompatTextView) view.findViewById(R.id.valEmployee);
        employeeTV.setOnClickListener(this);

        AppCompatTextView payTypeTv = (AppCompatTextView) view.findViewById(R.id.valPayType);
        payTypeTv.setOnClickListener(this);

        AppCompatTextView certClass = (AppCompatTextView) view.findViewById(R.id.valCertClass);
        certClass.setOnClickListener(this);

        AppCompatTextView jobTV = (AppCompatTextView) view.findViewById(R.id.valJob);
        jobTV.setOnClickListener(this);

        AppCompatTextView gLAccountTV = (AppCompatTextView) view.findViewById(R.id.valGLAccount);
        gLAccountTV.setOnClickListener(this);

        AppCompatTextView payrollGroup = (AppCompatTextView) view.findViewById(R.id.valPayrollGroup);
        payrollGroup.setOnClickListener(this);
        // Shows the helper's group name at first; on phones onStart then overwrites the label from
        // selectedGroupIdList.
        payrollGroup.setText(RemotePayrollHelper.getInstance().getGroupName());

        AppCompatTextView costCodeTV = (AppCompatTextView) view.findViewById(R.id.valCostCode);
        costCodeTV.setOnClickListener(this);

        AppCompatTextView deptTV = (AppCompatTextView) view.findViewById(R.id.valDept);
        deptTV.setOnClickListener(this);

        // Each toggle routes to onCheckedChanged(CompoundButton, boolean), and its field is reset
        // to True here so the state matches a fresh view.
        ToggleButton tbEmpPhoto = (ToggleButton) view.findViewById(R.id.tbEmpPhoto);
        tbEmpPhoto.setOnCheckedChangeListener(this);
        employeePhoto = EmployeePhoto.True;

        ToggleButton tbshowSign = (ToggleButton) view.findViewById(R.id.tbshowSign);
        tbshowSign.setOnCheckedChangeListener(this);
        signature = Signature.True;

        ToggleButton tbShowComment = (ToggleButton) view.findViewById(R.id.tbShowComment);
        tbShowComment.setOnCheckedChangeListener(this);
        comments = Comments.True;

        ToggleButton tbShowAttendance = (ToggleButton) view.findViewById(R.id.tbShowAttendance);
        tbShowAttendance.setOnCheckedChangeListener(this);
        attendance = Attendance.True;

        // The three radio groups are registered, but their callback onCheckedChanged(RadioGroup,
        // int) does nothing; all handling comes from the listeners on the individual buttons
        // below.
        RadioGroup timeCardPageDimensionRG = (RadioGroup) view.findViewById(R.id.pdf_time_card_page_dimension);
        timeCardPageDimensionRG.setOnCheckedChangeListener(this);

        //Radio Buttons group for table record
        RadioGroup tableAndRecord = (RadioGroup) view.findViewById(R.id.segmentControlTableRecord);
        tableAndRecord.setOnCheckedChangeListener(this);

        RadioGroup timeCardOrientationRG = (RadioGroup) view.findViewById(R.id.pdf_time_card_orientation);
        timeCardOrientationRG.setOnCheckedChangeListener(this);

        // Neither segment button is checked here, so labourDetailReportType keeps the TableBased
        // value from onCreate until the user picks one.
        AppCompatRadioButton recordBased = (AppCompatRadioButton) view.findViewById(R.id.reportBasedSegment);
        recordBased.setOnCheckedChangeListener(this);

        AppCompatRadioButton tabledBased = (AppCompatRadioButton) view.findViewById(R.id.tableBasedSegment);
        tabledBased.setOnCheckedChangeListener(this);

        AppCompatRadioButton portrait = (AppCompatRadioButton) view.findViewById(R.id.portrait);
        // Portrait is checked before its listener is attached, so this setChecked does not reach
        // onCheckedChanged; reportType is therefore set directly on the next lines.
        portrait.setChecked(true);
        portrait.setSelected(true);
        reportType = ReportType.Portrait;
        portrait.setOnCheckedChangeListener(this);

        AppCompatRadioButton landscape = (AppCompatRadioButton) view.findViewById(R.id.landscape);
        landscape.setOnCheckedChangeListener(this);

        AppCompatRadioButton letter = (AppCompatRadioButton) view.findViewById(R.id.letter);
        // As with portrait, letter is checked before its listener is attached, so
        // pageDimensionType is assigned by hand.
        letter.setChecked(true);
        letter.setSelected(true);
        pageDimensionType = PageDimensionType.Letter;
        letter.setOnCheckedChangeListener(this);

        AppCompatRadioButton legal = (AppCompatRadioButton) view.findViewById(R.id.legal);
        legal.setOnCheckedChangeListener(this);

        AppCompatRadioButton tabloid = (AppCompatRadioButton) view.findViewById(R.id.tabloid);
        tabloid.setOnCheckedChangeListener(this);

        // On phones the in-layout create button goes to the menu_create case of onClick.
        if (!BaseActivity.isTablet) {
            AppCompatButton menuCreate = (AppCompatButton) view.findViewById(R.id.menu_create);
            menuCreate.setOnClickListener(this);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Tablets show a titled action bar; phones hide it and rely on the in-layout back and
        // create buttons.
        if (BaseActivity.isTablet)
            setActionBarTitle(getString(R.string.label_labor_detail_report_options));
        else
            hideActionBar();
    }

    @Override
    public void onStart() {
        super.onStart();
        // On phones the pickers are opened with loadFragment instead of as dialogs, so the labels
        // are refreshed from the id lists here when this fragment starts again; on tablets the
        // same refresh happens in onActivityResult.
        if (!BaseActivity.isTablet) {
            AppCompatTextView employeeTV = (AppCompatTextView) getView().findViewById(R.id.valEmployee);
            // Each call loads the first selected entity from the database to build the label,
            // falling back to the "all" string passed last.
            setSelectedPickerEntityValue(EMPLOYEE_PICKER_FRAGMENT, employeeTV, selectedEmployeeIdList, getResources().getString(R.string.label_all_employees));

            AppCompatTextView jobTV = (AppCompatTextView) getView().findViewById(R.id.valJob);
            setSelectedPickerEntityValue(JOB_PICKER_FRAGMENT, jobTV, selectedJobIdList, getResources().getString(R.string.label_all_job));

            AppCompatTextView costCodeTV = (AppCompatTextView) getView().findViewById(R.id.valCostCode);
            setSelectedPickerEntityValue(COST_CODE_FRAGMENT, costCodeTV, selectedCostCodeIdList, getResources().getString(R.string.label_all_cost_code));

            AppCompatTextView gLAccountTV = (AppCompatTextView) getView().findViewById(R.id.valGLAccount);
            setSelectedPickerEntityValue(GENERAL_LEDGER_ACCOUNT_PICKER_FRAGMENT, gLAccountTV, selectedGlAccountIdList, getResources().getString(R.string.label_all_gl_acounts));

            AppCompatTextView deptTV = (AppCompatTextView) getView().findViewById(R.id.valDept);
            setSelectedPickerEntityValue(DEPARTMENT_PICKER_FRAGMENT, deptTV, selectedDepartmentIdList, getResources().getString(R.string.label_all_dept));

            AppCompatTextView certClass = (AppCompatTextView) getView().findViewById(R.id.valCertClass);
            setSelectedPickerEntityValue(CERTIFIED_CLASS_PICKER, certClass, selectedCertifiedClassIdList, getResources().getString(R.string.label_all_cert_classes));

            AppCompatTextView payTypeTv = (AppCompatTextView) getView().findViewById(R.id.valPayType);
            setSelectedPickerEntityValue(PAY_TYPE_PICKER, payTypeTv, selectedPayTypeIdList, getResources().getString(R.string.label_all_pay_types));

            AppCompatTextView payrollGroup = (AppCompatTextView) getView().findViewById(R.id.valPayrollGroup);
            setSelectedPickerEntityValue(PAY_ROLL_GROUP_PICKER, payrollGroup, selectedGroupIdList, getResources().getString(R.string.label_all_payroll_group));
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Adds the create item from create_menu; modifyOptionMenuItem then applies the base
        // fragment's styling to it.
        inflater.inflate(R.menu.create_menu, menu);
        MenuItem menuCreate = menu.findItem(R.id.menu_create);
        modifyOptionMenuItem(menuCreate);
    }

    @Override
    public void onClick(View view) {
        // The screen position is computed for every click but used only by the two date cases.
        final int location[] = new int[2];
        view.getLocationOnScreen(location);
        switch (view.getId()) {
            case R.id.valEmployee:
                launchPickerFragment(DatabaseEntity.EMPLOYEE, EMPLOYEE_PICKER_FRAGMENT);
                break;

            case R.id.valJob:
                launchPickerFragment(DatabaseEntity.JOB, JOB_PICKER_FRAGMENT);
                break;

            case R.id.valCostCode:
                launchPickerFragment(DatabaseEntity.COST_CODE, COST_CODE_FRAGMENT);
                break;

            case R.id.valCertClass:
                launchPickerFragment(DatabaseEntity.CERTIFIED_CLASS, CERTIFIED_CLASS_PICKER);
                break;

            case R.id.valPayType:
                // Pay types use their own list fragment rather than EntityPickerFragment; it
                // receives the current group list and, when present, the previous pay type
                // selection.
                PayTypeListFragment payTypeListFragment = new PayTypeListFragment();
                payTypeListFragment.setFragmentResultListener(this, PAY_TYPE_PICKER);

                payTypeListFragment.setSelectedPayrollGroupIdList(selectedGroupIdList);

                // selectedPayTypeIdList is null until a setter supplies it, so it is only passed
                // along when it exists.
                if (selectedPayTypeIdList != null)
                    payTypeListFragment.setSelectedPayTypeList(selectedPayTypeIdList);

                // Tablets show the picker as a dialog over this screen; phones push it as a full
                // fragment with loadFragment.
                if (BaseActivity.isTablet)
                    payTypeListFragment.show(getFragmentManager(), PayTypeListFragment.CLASS_TAG);
                else
                    loadFragment(payTypeListFragment, PayTypeListFragment.CLASS_TAG, true);
                break;

            case R.id.valPayrollGroup:

                launchPickerFragment(DatabaseEntity.PAY_ROLL_GROUP, PAY_ROLL_GROUP_PICKER);

                break;
            case R.id.valGLAccount:
                launchPickerFragment(DatabaseEntity.GENERAL_LEDGER_ACCOUNT, GENERAL_LEDGER_ACCOUNT_PICKER_FRAGMENT);
                break;

            case R.id.valDept:
                launchPickerFragment(DatabaseEntity.DEPARTMENT, DEPARTMENT_PICKER_FRAGMENT);
                break;

            case R.id.menu_create:
                // The report launch needs the view; 1029 is the request code under which the
                // download result returns to onActivityResult.
                if (getView() != null) {
                    RemotePayrollHelper.logReportEventToFirebase(true, "PDF");
                    launchReportCreationFragment(1029);
                }
                break;

            case R.id.valSelectStartDate:
                resourceIdentifier = R.id.valSelectStartDate;
                // The picker is placed at the right edge of the tapped label and 50 pixels above
                // its top, so a label at x 100, width 200, y 400 gives the point (300, 350).
                launchCustomDatePickerFragment(resourceIdentifier, location[0] + view.getWidth(), location[1]- 50);
                break;

            case R.id.valSelectEndDate:
                resourceIdentifier = R.id.valSelectEndDate;
                launchCustomDatePickerFragment(resourceIdentifier,  location[0] + view.getWidth(), location[1]- 50);
                break;

            case R.id.arrow_backward:
                // Returns to the previous screen on phones, where this arrow is wired.
                getFragmentManager().popBackStack();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Picker and date results are only acted on with RESULT_OK; the 1019 check further down
        // sits outside this block and runs for that result code alone.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {

                case 1029:
                    // The string extra returned by the download step is forwarded as the report
                    // file path to the preview.
                    String reportInformation = data.getStringExtra("ReportInformation");
                    launchReportPreviewFragment(reportInformation);
                    break;

                case EMPLOYEE_PICKER_FRAGMENT:
                    // Only tablets refresh the label here, because phones already refresh all
                    // labels in onStart when the fragment returns.
                    if (BaseActivity.isTablet) {
                        AppCompatTextView employeeTV = (AppCompatTextView) getView().findViewById(R.id.valEmployee);
                        setSelectedPickerEntityValue(EMPLOYEE_PICKER_FRAGMENT, employeeTV, selectedEmployeeIdList, getResources().getString(R.string.label_all_employees));
                    }
                    break;
                case JOB_PICKER_FRAGMENT:
                    if (BaseActivity.isTablet) {
                        AppCompatTextView jobTV = (AppCompatTextView) getView().findViewById(R.id.valJob);
                        setSelectedPickerEntityValue(JOB_PICKER_FRAGMENT, jobTV, selectedJobIdList, getResources().getString(R.string.label_all_job));
                    }
                    break;

                case COST_CODE_FRAGMENT:

                    if (BaseActivity.isTablet) {
                        AppCompatTextView costCodeTV = (AppCompatTextView) getView().findViewById(R.id.valCostCode);
                        setSelectedPickerEntityValue(COST_CODE_FRAGMENT, costCodeTV, selectedCostCodeIdList, getResources().getString(R.string.label_all_cost_code));
                    }
                    break;

                case DEPARTMENT_PICKER_FRAGMENT:
                    if (BaseActivity.isTablet) {
                        AppCompatTextView deptTV = (AppCompatTextView) getView().findViewById(R.id.valDept);
                        setSelectedPickerEntityValue(DEPARTMENT_PICKER_FRAGMENT, deptTV, selectedDepartmentIdList, getResources().getString(R.string.label_all_dept));
                    }
                    break;

                case GENERAL_LEDGER_ACCOUNT_PICKER_FRAGMENT:
                    if (BaseActivity.isTablet) {
                        AppCompatTextView gLAccountTV = (AppCompatTextView) getView().findViewById(R.id.valGLAccount);
                        setSelectedPickerEntityValue(GENERAL_LEDGER_ACCOUNT_PICKER_FRAGMENT, gLAccountTV, selectedGlAccountIdList, getResources().getString(R.string.label_all_gl_acounts));
                    }
                    break;

                case CERTIFIED_CLASS_PICKER:
                    if (BaseActivity.isTablet) {
                        AppCompatTextView certClass = (AppCompatTextView) getView().findViewById(R.id.valCertClass);
                        setSelectedPickerEntityValue(CERTIFIED_CLASS_PICKER, certClass, selectedCertifiedClassIdList, getResources().getString(R.string.label_all_cert_classes));
                    }
                    break;

                case PAY_TYPE_PICKER:
                    if (BaseActivity.isTablet) {
                        AppCompatTextView payTypeTv = (AppCompatTextView) getView().findViewById(R.id.valPayType);
                        setSelectedPickerEntityValue(PAY_TYPE_PICKER, payTypeTv, selectedPayTypeIdList, getResources().getString(R.string.label_all_pay_types));
                    }
                    break;

                case PAY_ROLL_GROUP_PICKER:
                    if (BaseActivity.isTablet) {
                        AppCompatTextView payrollGroup = (AppCompatTextView) getView().findViewById(R.id.valPayrollGroup);
                        setSelectedPickerEntityValue(PAY_ROLL_GROUP_PICKER, payrollGroup, selectedGroupIdList, getResources().getString(R.string.label_all_payroll_group));
                    }
                    break;

                case 1024:
                    // Both extras default to 0 when missing. A resource id that matches neither
                    // date label falls through the inner switch, so nothing changes.
                    long selectedDate = data.getLongExtra("DatePickerResult", 0);
                    int resourceIdentifier = data.getIntExtra("ResourceIdentifier", 0);
                    switch (resourceIdentifier) {
                        case R.id.valSelectStartDate:
                            AppCompatTextView startDateTV = (AppCompatTextView) getView().findViewById(R.id.valSelectStartDate);
                            // The field and the label are updated together, because
                            // launchCustomDatePickerFragment reads the label text rather than the
                            // field.
                            startDate = selectedDate;
                            startDateTV.setText(DateConversion.fromLongToString(selectedDate, systemDateFormat));
                            break;

                        case R.id.valSelectEndDate:
                            AppCompatTextView endDateTV = (AppCompatTextView) getView().findViewById(R.id.valSelectEndDate);
                            endDate = selectedDate;
                            endDateTV.setText(DateConversion.fromLongToString(selectedDate, systemDateFormat));
                            break;
                    }
                    break;
            }
        }
        // This result code carries the id of the label to reset; it is stored in the field and
        // then handed to handleClearClick.
        if (resultCode == 1019) {
            layoutResourceIdForClear = data.getIntExtra("ResourceId", 0);
            handleClearClick(layoutResourceIdForClear);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {

    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

        // The views are looked up on every change, so this callback relies on getView() being
        // non-null whenever a toggle or radio button fires.
        AppCompatRadioButton portraitRadioButton = (AppCompatRadioButton) getView().findViewById(R.id.portrait);
        AppCompatRadioButton landscapeRadioButton = (AppCompatRadioButton) getView().findViewById(R.id.landscape);

        landscapeRadioButton.setOnCheckedChangeListener(this);
        portraitRadioButton.setOnCheckedChangeListener(this);

        LinearLayout empPhotoLayout = (LinearLayout) getView().findViewById(R.id.emp_photo_layout);
        LinearLayout showSignLayout = (LinearLayout) getView().findViewById(R.id.show_sign_layout);
        LinearLayout showCommentLayout = (LinearLayout) getView().findViewById(R.id.show_comment_layout);
        LinearLayout showAttendanceLayout = (LinearLayout) getView().findViewById(R.id.show_attendance_layout);
        // Radio buttons report both the button being unchecked and the one being checked; each
        // case acts only when b is true, so an unchecked button never overwrites the field.
        switch (compoundButton.getId()) {
            case R.id.letter:
                if (b)
                    pageDimensionType = PageDimensionType.Letter;
                break;

            case R.id.legal:
                if (b)
                    pageDimensionType = PageDimensionType.Legal;
                break;

            case R.id.tabloid:
                if (b)
                    pageDimensionType = PageDimensionType.Tabloid;
                break;

            case R.id.portrait:
                if (b)
                    reportType = ReportType.Portrait;
                break;

            case R.id.landscape:
                if (b)
                    reportType = ReportType.Landscape;
                break;

            case R.id.reportBasedSegment:

                // Record-based mode checks portrait, which calls this method again and sets
                // reportType to Portrait. It then blocks both orientation buttons and hides the
                // photo, signature, comment and attendance rows. The toggle fields keep their
                // values, and launchReportCreationFragment forces comments and attendance to True
                // in this mode.
                if (b) {
                    labourDetailReportType = LabourDetailReportType.RecordBased;
                    portraitRadioButton.setChecked(true);
                    portraitRadioButton.setClickable(false);
                    landscapeRadioButton.setClickable(false);
                    empPhotoLayout.setVisibility(View.GONE);
                    showSignLayout.setVisibility(View.GONE);
                    showCommentLayout.setVisibility(View.GONE);
                    showAttendanceLayout.setVisibility(View.GONE);
                }
                break;

            case R.id.tableBasedSegment:

                // Table-based mode shows the four option rows again and re-enables both
                // orientation buttons, but leaves whichever orientation is checked as it is.
                if (b) {
                    labourDetailReportType = LabourDetailReportType.TableBased;
                    empPhotoLayout.setVisibility(View.VISIBLE);
                    showSignLayout.setVisibility(View.VISIBLE);
                    showCommentLayout.setVisibility(View.VISIBLE);
                    showAttendanceLayout.setVisibility(View.VISIBLE);
                    portraitRadioButton.setClickable(true);
                    landscapeRadioButton.setClickable(true);
                }
                break;
            case R.id.tbshowSign:
                // Each toggle maps its checked state directly onto the True or False value of its
                // enum.
                if (b)
                    signature = Signature.True;
                else
                    signature = Signature.False;
                break;

            case R.id.tbEmpPhoto:
                if (b)
                    employeePhoto = EmployeePhoto.True;
                else
                    employeePhoto = EmployeePhoto.False;
                break;
            case R.id.tbShowComment:
                if (b)
                    comments = Comments.True;
                else
                    comments = Comments.False;
                break;
            case R.id.tbShowAttendance:
                if (b)
                    attendance = Attendance.True;
                else
                    attendance = Attendance.False;
                break;
        }
    }

    /**
     * Opens the date dialog preset to the date in the tapped label. The start picker gets the end
     * date as its upper bound and the end picker gets the start date as its lower bound. The
     * choice returns through onActivityResult under request code 1024, with the tapped label id.
     */
    private void launchCustomDatePickerFragment(int resourceIdentfier, int xPos, int yPos) {

        FragmentManager manager = getFragmentManager();
        DatePickerFragment datePickerFragment = new DatePickerFragment();

        datePickerFragment.setTopXPos(xPos);
        datePickerFragment.setTopYPos(yPos);

        int year;
        int month;
        int day;

        // Both labels are read even though only one is preset, because the other supplies the
        // bound; each must parse with systemDateFormat, or Integer.parseInt or the conversion will
        // fail.
        String startDate = ((AppCompatTextView) getView().findViewById(R.id.valSelectStartDate)).getText().toString();
        String endDate = ((AppCompatTextView) getView().findViewById(R.id.valSelectEndDate)).getText().toString();
        switch (resourceIdentfier) {
            case R.id.valSelectStartDate:
                day = Integer.parseInt(DateConversion.fromStringToString(startDate, systemDateFormat, "dd"));
                month = Integer.parseInt(DateConversion.fromStringToString(startDate, systemDateFormat, "MM"));
                year = Integer.parseInt(DateConversion.fromStringToString(startDate, systemDateFormat, "yyyy"));
                datePickerFragment.setDayOfMonth(day);
                // The month part of the label is shifted down by one before it is handed on, so a
                // label month of "07" becomes 6.
                datePickerFragment.setMonth(month - 1);
                datePickerFragment.setYear(year);
                datePickerFragment.setUpperDate(DateConversion.fromStringToLong(endDate, systemDateFormat));
                break;

            case R.id.valSelectEndDate:
                day = Integer.parseInt(DateConversion.fromStringToString(endDate, systemDateFormat, "dd"));
                month = Integer.parseInt(DateConversion.fromStringToString(endDate, systemDateFormat, "MM"));
                year = Integer.parseInt(DateConversion.fromStringToString(endDate, systemDateFormat, "yyyy"));
                datePickerFragment.setDayOfMonth(day);
                datePickerFragment.setMonth(month - 1);
                datePickerFragment.setYear(year);
                datePickerFragment.setLowerDate(DateConversion.fromStringToLong(startDate, systemDateFormat));
                break;
        }

        datePickerFragment.setResourceIdentifier(resourceIdentfier);
        datePickerFragment.setFragmentResultListener(this, 1024);
        datePickerFragment.show(manager, DatePickerFragment.CLASS_TAG);
    }


    /**
     * Builds an EntityPickerFragment for one entity type and preselects the current ids. It points
     * the picker at the matching label and registers pickerType as the request code for its
     * result.
     */
    private void launchPickerFragment(DatabaseEntity entity, int pickerType) {

        // Guards against a null list set through setSelectedGroupIdList, because every picker is
        // given the group list.
        if (selectedGroupIdList == null)
            selectedGroupIdList = new ArrayList<>();

        EntityPickerFragment entityPickerFragment = new EntityPickerFragment();
        entityPickerFragment.setSelectedGroupIdList(selectedGroupIdList);

        AppCompatTextView entityTV = null;
        int layoutResourceIdForClear = 0;
        switch (entity) {
            case EMPLOYEE:
                entityTV = (AppCompatTextView) getView().findViewById(R.id.valEmployee);
                // An empty selection is not passed at all, so the picker opens with nothing
                // preselected.
                if (selectedEmployeeIdList != null
                        && selectedEmployeeIdList.size() > 0) {
                    entityPickerFragment.setSelectedEntityIdList(selectedEmployeeIdList);
                }
                layoutResourceIdForClear = R.id.valEmployee;
                break;

            case JOB:
                entityTV = (AppCompatTextView) getView().findViewById(R.id.valJob);
                if (selectedJobIdList != null
                        && selectedJobIdList.size() > 0) {
                    entityPickerFragment.setSelectedEntityIdList(selectedJobIdList);
                }
                layoutResourceIdForClear = R.id.valJob;
                break;

            case COST_CODE:

                entityTV = (AppCompatTextView) getView().findViewById(R.id.valCostCode);
                // The cost code picker also receives the job selection, which may be empty.
                entityPickerFragment.setSelectedJobList(selectedJobIdList);
                if (selectedCostCodeIdList != null
                        && selectedCostCodeIdList.size() > 0) {
                    entityPickerFragment.setSelectedEntityIdList(selectedCostCodeIdList);
                }
                layoutResourceIdForClear = R.id.valCostCode;
                break;

            case DEPARTMENT:
                entityTV = (AppCompatTextView) getView().findViewById(R.id.valDept);
                if (selectedDepartmentIdList != null
                        && selectedDepartmentIdList.size() > 0) {
                    entityPickerFragment.setSelectedEntityIdList(selectedDepartmentIdList);
                }
                layoutResourceIdForClear = R.id.valDept;
                break;

            case GENERAL_LEDGER_ACCOUNT:
                entityTV = (AppCompatTextView) getView().findViewById(R.id.valGLAccount);
                if (selectedGlAccountIdList != null
                        && selectedGlAccountIdList.size() > 0) {
                    entityPickerFragment.setSelectedEntityIdList(selectedGlAccountIdList);
                }
                layoutResourceIdForClear = R.id.valGLAccount;
                break;

            case CERTIFIED_CLASS:
                entityTV = (AppCompatTextView) getView().findViewById(R.id.valCertClass);
                if (selectedCertifiedClassIdList != null
                        && selectedCertifiedClassIdList.size() > 0) {
                    entityPickerFragment.setSelectedEntityIdList(selectedCertifiedClassIdList);
                }
                layoutResourceIdForClear = R.id.valCertClass;
                break;

            case PAY_ROLL_GROUP:

                entityTV = (AppCompatTextView) getView().findViewById(R.id.valPayrollGroup);

                if (selectedGroupIdList != null
                        && selectedGroupIdList.size() > 0) {
                    entityPickerFragment.setSelectedEntityIdList(selectedGroupIdList);
                }
                layoutResourceIdForClear = R.id.valPayrollGroup;
                break;
        }

        // The label id passed here matches one of the ids handleClearClick resets.
        entityPickerFragment.setLayoutResourceIdForClear(layoutResourceIdForClear);

        // The same label serves as both the name and the code target.
        entityPickerFragment.setEntityNameTextView(entityTV);
        entityPickerFragment.setEntityCodeTextView(entityTV);

        Bundle bundle = new Bundle();
        // The entity type travels as an integer under "GenericEntityPickerType", converted with
        // DatabaseEntity.toInteger.
        bundle.putInt("GenericEntityPickerType", DatabaseEntity.toInteger(entity));
        entityPickerFragment.setArguments(bundle);
        entityPickerFragment.setFragmentResultListener(this, pickerType);

        if (BaseActivity.isTablet)
            entityPickerFragment.show(getFragmentManager(), EntityPickerFragment.CLASS_TAG);
        else
            loadFragment(entityPickerFragment, EntityPickerFragment.CLASS_TAG, true);
    }


    private void launchReportCreationFragment(int sourceFragmentCode) {
        // onCreate always creates this list, so the branch runs only when null was passed to
        // setSelectedGroupIdList. In that case the report is given every payroll group known to
        // the helper.
        if (selectedGroupIdList == null) {
            selectedGroupIdList = new ArrayList<>();
            getAllPayRollGroups();
        }

        DownloadResourceFragment downloadResourceFragment = new DownloadResourceFragment();
        downloadResourceFragment.setFragmentResultListener(this, sourceFragmentCode);
        // The download fragment receives the report type, date range, every filter list and the
        // layout choices before it is shown; the pay type list may still be null here.
        downloadResourceFragment.setLabourDetailReportType(labourDetailReportType);

        downloadResourceFragment.setStartDate(startDate);
        downloadResourceFragment.setEndDate(endDate);

        downloadResourceFragment.setSelectedGroupIdList(selectedGroupIdList);
        downloadResourceFragment.setSelectedEmployeeIdList(selectedEmployeeIdList);
        downloadResourceFragment.setSelectedJobIdList(selectedJobIdList);
        downloadResourceFragment.setSelectedCostCodeList(selectedCostCodeIdList);
        downloadResourceFragment.setSelectedCertifiedClassList(selectedCertifiedClassIdList);
        downloadResourceFragment.setSelectedGLAccountIdList(selectedGlAccountIdList);
        downloadResourceFragment.setSelectedDepartmentList(selectedDepartmentIdList);
        downloadResourceFragment.setSelectedPayTypeList(selectedPayTypeIdList);

        downloadResourceFragment.setPageDimensionType(pageDimensionType);
        downloadResourceFragment.setReportType(reportType);
        downloadResourceFragment.setEmployeePhoto(employeePhoto);
        downloadResourceFragment.setSignature(signature);

        // Only table-based reports honour the comment and attendance toggles; record-based reports
        // always send True for both, matching the hidden rows.
        if (labourDetailReportType == LabourDetailReportType.TableBased) {
            downloadResourceFragment.setComments(this.comments);
            downloadResourceFragment.setAttendance(this.attendance);

        } else {
            downloadResourceFragment.setComments(Comments.True);
            downloadResourceFragment.setAttendance(Attendance.True);
        }


        // Unlike the pickers, the download step is always shown as a dialog, on phones and tablets
        // alike.
        downloadResourceFragment.show(getFragmentManager(), DownloadResourceFragment.CLASS_TAG);
    }

    private void getAllPayRollGroups() {
        // Appends the id of every group from the helper; a null list leaves selectedGroupIdList
        // empty.
        List<Groups> payrollGroups = RemotePayrollHelper.getInstance().getPayrollGroups();
        if(payrollGroups == null)
            return;
        for (Groups payrollGroup : payrollGroups) {
            selectedGroupIdList.add(payrollGroup.getId());
        }
    }

    private void launchReportPreviewFragment(String reportPathDirectory) {
        Bundle bundle = new Bundle();
        // The preview reads the path under "SignatureReportFilePath" and is told it was opened
        // from the report section.
        bundle.putString("SignatureReportFilePath", reportPathDirectory);
        ReportPreviewFragment reportPreviewFragment = new ReportPreviewFragment();
        reportPreviewFragment.setArguments(bundle);
        reportPreviewFragment.setFromReportSection(true);
        if (BaseActivity.isTablet)
            reportPreviewFragment.show(getFragmentManager(), ReportPreviewFragment.CLASS_TAG);
        else
            loadFragment(reportPreviewFragment, ReportPreviewFragment.CLASS_TAG, true);
    }

    /**
     * Writes one label for a filter. An empty selection, or a first id that no longer loads from
     * the database, shows defaultValue. One id shows that entity's name. More ids show the count
     * followed by the label_selected string. Null arguments return without touching the label.
     */
    private void setSelectedPickerEntityValue(int pickerFragment, AppCompatTextView selectedEntityNameTv, List<Long> selectedEntityIdList, String defaultValue) {
        if (selectedEntityNameTv == null || selectedEntityIdList == null)
            return;
        String entityName = "";
        try {

            switch (pickerFragment) {
                case EMPLOYEE_PICKER_FRAGMENT:
                    EmployeeDao employeeDao = DaoHelper.getInstance().getDaoSession().getEmployeeDao();
                    // Only the first id is loaded; with ids 5, 8 and 9 employee 5 must exist, and
                    // the label becomes "3" followed by the label_selected text.
                    if (selectedEntityIdList.size() > 0) {
                        Employee employee = employeeDao.load(selectedEntityIdList.get(0));
                        if (employee != null && selectedEntityNameTv != null) {
                            if (selectedEntityIdList.size() == 1) {
                                // The single-item branches that call setText early are overwritten
                                // by the same text at the end of the method.
                                entityName = employee.getName();
                                selectedEntityNameTv.setText(employee.getName());
                            } else {
                                if (selectedEntityIdList.size() > 1)
                                    entityName = selectedEntityIdList.size() + getString(R.string.label_selected);
                            }
                        }
                    }
                    break;
                case JOB_PICKER_FRAGMENT:
                    JobDao jobDao = DaoHelper.getInstance().getDaoSession().getJobDao();
                    if (selectedEntityIdList.size() > 0) {
                        Job job = jobDao.load(selectedEntityIdList.get(0));
                        if (job != null && selectedEntityNameTv != null) {
                            if (selectedEntityIdList.size() == 1) {
                                entityName = job.getName();
                                selectedEntityNameTv.setText(job.getName());
                            } else {
                                if (selectedEntityIdList.size() > 1)
                                    entityName = selectedEntityIdList.size() + getString(R.string.label_selected);
                            }
                        }
                    }
                    break;

                case COST_CODE_FRAGMENT:
                    StandardCostCodeDao costCodeDao = DaoHelper.getInstance().getDaoSession().getStandardCostCodeDao();
                    if (selectedEntityIdList.size() > 0) {
                        StandardCostCode costCode = costCodeDao.load(selectedEntityIdList.get(0));
                        if (costCode != null && selectedEntityNameTv != null) {
                            if (selectedEntityIdList.size() == 1) {

                                entityName = costCode.getName();
                                selectedEntityNameTv.setText(costCode.getName());
                            } else {
                                if (selectedEntityIdList.size() > 1)
                                    entityName = selectedEntityIdList.size() + getString(R.string.label_selected);
                            }
                        }
                    }
                    break;

                case DEPARTMENT_PICKER_FRAGMENT:
                    DepartmentDao departmentDao = DaoHelper.getInstance().getDaoSession().getDepartmentDao();
                    if (selectedEntityIdList.size() > 0) {
                        Department department = departmentDao.load(selectedEntityIdList.get(0));
                        if (department != null && selectedEntityNameTv != null) {
                            if (selectedEntityIdList.size() == 1) {
                                // Here and in the ledger account, pay type and group cases only
                                // entityName is set; the shared setText after the switch writes
                                // the label.
                                entityName = department.getName();
                            } else {
                                if (selectedEntityIdList.size() > 1)
                                    entityName = selectedEntityIdList.size() + getString(R.string.label_selected);
                            }
                        }
                    }
                    break;

                case GENERAL_LEDGER_ACCOUNT_PICKER_FRAGMENT:
                    GeneralLedgerAccountDao generalLedgerAccountDao = DaoHelper.getInstance().getDaoSession().getGeneralLedgerAccountDao();
                    if (selectedEntityIdList.size() > 0) {
                        GeneralLedgerAccount generalLedgerAccount = generalLedgerAccountDao.load(selectedEntityIdList.get(0));
                        if (generalLedgerAccount != null && selectedEntityNameTv != null) {
                            if (selectedEntityIdList.size() == 1) {
                                entityName = generalLedgerAccount.getName();
                            } else {
                                if (selectedEntityIdList.size() > 1)
                                    entityName = selectedEntityIdList.size() + getString(R.string.label_selected);
                            }
                        }
                    }
                    break;

                case CERTIFIED_CLASS_PICKER:
                    CertifiedClassDao certifiedClassDao = DaoHelper.getInstance().getDaoSession().getCertifiedClassDao();
                    if (selectedEntityIdList.size() > 0) {
                        CertifiedClass certifiedClass = certifiedClassDao.load(selectedEntityIdList.get(0));
                        if (certifiedClass != null && selectedEntityNameTv != null) {
                            if (selectedEntityIdList.size() == 1) {
                                entityName = certifiedClass.getName();
                                selectedEntityNameTv.setText(certifiedClass.getName());
                            } else {
                                if (selectedEntityIdList.size() > 1)
                                    entityName = selectedEntityIdList.size() + getString(R.string.label_selected);
                            }
                        }
                    }
                    break;

                case PAY_TYPE_PICKER:
                    PayTypeDao payTypeDao = DaoHelper.getInstance().getDaoSession().getPayTypeDao();
                    if (selectedEntityIdList.size() > 0) {
                        PayType payType = payTypeDao.load(selectedEntityIdList.get(0));
                        if (payType != null && selectedEntityNameTv != null) {
                            if (selectedEntityIdList.size() == 1) {
                                // Pay types are labelled by their description rather than a name.
                                entityName = payType.getDesc();
                            } else {
                                if (selectedEntityIdList.size() > 1)
                                    entityName = selectedEntityIdList.size() + getString(R.string.label_selected);
                            }
                        }
                    }
                    break;

                case PAY_ROLL_GROUP_PICKER:
                    GroupsDao groupsDao = DaoHelper.getInstance().getDaoSession().getGroupsDao();
                    if (selectedEntityIdList.size() > 0) {
                        Groups group = groupsDao.load(selectedEntityIdList.get(0));
                        if (group != null && selectedEntityNameTv != null) {
                            if (selectedEntityIdList.size() == 1) {
                                entityName = group.getName();
                            } else {
                                if (selectedEntityIdList.size() > 1)
                                    entityName = selectedEntityIdList.size() + getString(R.string.label_selected);
                            }
                        }
                    }
                    break;
            }
            // Utility.isEmpty decides whether the "all" default replaces the built name, for
            // example when the selection is empty.
            if (Utility.isEmpty(entityName))
                entityName = defaultValue;

            selectedEntityNameTv.setText(entityName);
        } catch (Exception exception) {
            LogUtility.printErrorMessage(CLASS_TAG, exception);
        }
    }

    /**
     * Restores a label to its "all" text after a clear result. Id 0 is ignored and so is every
     * call on phones, where onStart already rebuilds the labels. Only the text changes; the id
     * lists are not modified by this method.
     */
    private void handleClearClick(int layoutResourceIdForClear) {
        if (layoutResourceIdForClear == 0)
            return;
        if (!BaseActivity.isTablet)
            return;
        switch (layoutResourceIdForClear) {
            case R.id.valEmployee:
                AppCompatTextView employee = (AppCompatTextView) getView().findViewById(R.id.valEmployee);
                employee.setText(getString(R.string.label_all_employees));
                break;

            case R.id.valJob:
                AppCompatTextView job = (AppCompatTextView) getView().findViewById(R.id.valJob);
                job.setText(getString(R.string.label_all_job));
                break;

            case R.id.valCostCode:
                AppCompatTextView costCode = (AppCompatTextView) getView().findViewById(R.id.valCostCode);
                costCode.setText(getString(R.string.label_all_cost_code));
                break;

            case R.id.valCertClass:
                AppCompatTextView certClass = (AppCompatTextView) getView().findViewById(R.id.valCertClass);
                certClass.setText(getString(R.string.label_all_cert_classes));
                break;

            case R.id.valDept:
                AppCompatTextView dept = (AppCompatTextView) getView().findViewById(R.id.valDept);
                dept.setText(getString(R.string.label_all_dept));
                break;

            case R.id.valGLAccount:
                AppCompatTextView gLAccount = (AppCompatTextView) getView().findViewById(R.id.valGLAccount);
                gLAccount.setText(getString(R.string.label_all_gl_acounts));
                break;

            // The pay type label has no case here, so a clear result for it leaves the text
            // unchanged.
            case R.id.valPayrollGroup:
                AppCompatTextView payrollGroup = (AppCompatTextView) getView().findViewById(R.id.valPayrollGroup);
                payrollGroup.setText(getString(R.string.label_all_payroll_group));
                break;
        }
    }
}
