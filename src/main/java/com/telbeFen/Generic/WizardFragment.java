/*
 * Runs a multi-step picker dialog. It steps through dates, an optional pay type, a unit value
 * typed on a built-in calculator, then job, cost codes, categories, certified class, ledger
 * account, department, shift, the union chain or a revenue code, and the selected group's field
 * modes decide which of these steps exist. Each choice goes back to the caller through
 * setFragmentResult under a per-step request code. Single-choice steps report and advance at once,
 * while multi-choice steps report their whole list when Next is pressed. Forward and back
 * navigation moves by index through supportedEntities and skips steps whose prerequisite is empty
 * or which a stored setting rules out. The inner WizardAdapter shows a favourites group and a
 * non-favourites group with local filtering, and the job and ledger account steps add a
 * countdown-triggered server search whose callbacks reload the list.
 */
package com.telbeFen.Generic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SearchView;

import com.chauthai.swipereveallayout.SwipeRevealLayout;
import com.chauthai.swipereveallayout.ViewBinderHelper;
import com.global.synchronization.GlobalConstants;
import com.global.synchronization.WebServiceRequest;
import com.global.utility.DateConversion;
import com.global.utility.LogUtility;
import com.global.utility.OnFilterResultListener;
import com.global.utility.Utility;
import com.telbeFen.AppConstants;
import com.telbeFen.AppPref;
import com.telbeFen.Comparator.PickerEntityListSort;
import com.telbeFen.Database.DaoHelper;
import com.telbeFen.Database.Employee;
import com.telbeFen.Database.GeneralLedgerAccount;
import com.telbeFen.Database.Groups;
import com.telbeFen.Database.IPickerEntity;
import com.telbeFen.Database.Job;
import com.telbeFen.Database.PayType;
import com.telbeFen.Database.PeriodLock;
import com.telbeFen.Database.PeriodLockDao;
import com.telbeFen.Database.PickerEntity;
import com.telbeFen.Database.Setting;
import com.telbeFen.Helper.DatabaseEntity;
import com.telbeFen.Helper.DummyEntity;
import com.telbeFen.Helper.EntityFilter;
import com.telbeFen.Helper.RemotePayrollHelper;
import com.telbeFen.R;
import com.telbeFen.SyncHelper.BackgroundSyncManager;
import com.telbeFen.WebAPI.DownloadAccessibleCategories;
import com.telbeFen.WebAPI.DownloadAccessibleCostCodes;
import com.telbeFen.WebAPI.DownloadCostCodeHierarchy;
import com.telbeFen.WebAPI.DownloadCostCodes;
import com.telbeFen.WebAPI.DownloadGeneralLedgerAccount;
import com.telbeFen.WebAPI.DownloadJobs;
import com.telbeFen.WebAPI.DownloadPayTypeGroupMembershipEx;
import com.telbeFen.Widgets.BaseActivity;
import com.telbeFen.Widgets.DialogFragmentEx;
import com.telbeFen.Widgets.ExpandableListViewEx;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Receives clicks for every button, group and child clicks from the expandable list, finished
 * local filters from WizardAdapter, and favourite-button taps from rows, and routes each to the
 * current step held in databaseEntity. Web download callbacks arrive through onSuccess and
 * onFailure once onStart has registered with BackgroundSyncManager.
 */
public class WizardFragment
        extends DialogFragmentEx
        implements OnFilterResultListener,
        ExpandableListView.OnGroupClickListener,
        ExpandableListView.OnChildClickListener,
        SwipeListItemClickListener {
    /**
     * Tag passed to LogUtility with each exception caught in this class.
     */
    public static final String CLASS_TAG = "WizardFragment";

    /**
     * Request codes passed to setFragmentResult so the receiver can tell which field a result
     * belongs to; onItemSelect, onClearClick, onNextClick and onUnitAcceptClick each pick the code
     * of the step being reported. GROUP_PICKER is also the code under which the sort popup returns
     * its choice to onActivityResult.
     */
    public static final int GROUP_PICKER = 1001;
    public static final int EMPLOYEE_PICKER = 1002;
    public static final int EQUIPMENT_PICKER = 1003;
    public static final int DATE_PICKER = 1004;
    public static final int PAY_TYPE_PICKER = 1005;
    public static final int UNIT_PICKER = 1006;
    public static final int JOB_PICKER = 1007;
    public static final int COST_CODE_PICKER = 1008;
    /**
     * The two standard codes label standard cost code and standard category results; onNextClick
     * also uses the standard category code for a job-specific category step once more than one
     * cost code is chosen.
     */
    public static final int STANDARD_COST_CODE_PICKER = 1009;
    public static final int CATEGORY_PICKER = 1010;
    public static final int STANDARD_CATEGORY_PICKER = 1011;
    public static final int GENERAL_LEDGER_ACCOUNT_PICKER = 1012;
    public static final int CERTIFIED_CLASS_PICKER = 1013;
    public static final int DEPARTMENT_PICKER = 1014;
    public static final int SHIFT_PICKER = 1015;
    public static final int LABOUR_UNION_PICKER = 1016;
    public static final int LABOUR_UNION_LOCAL_PICKER = 1017;
    public static final int LABOUR_UNION_CLASS_PICKER = 1018;
    public static final int REVENUE_CODE_PICKER = 1019;

    /**
     * Calculator display views: operatorTextView shows the pending operator sign, and
     * userInputTextView shows the operand being typed or, after "=" or accept, the result.
     */
    private AppCompatTextView operatorTextView = null;
    private AppCompatTextView userInputTextView = null;
    /**
     * Its enabled state and colour are recomputed on every list refresh by
     * disableNextButtonIfRequired and on every multi-choice toggle in onItemSelect; its label
     * becomes Finish on the last step.
     */
    private AppCompatButton nextButton = null;

    /**
     * selectedOperation is the operator pressed most recently and is applied by calculateResult.
     * previousOperation is the operator waiting to be folded into result when the next digit
     * starts a new operand in appendValue. Both return to NONE after "=" or accept.
     */
    private AppConstants.ArithmeticOperation selectedOperation = AppConstants.ArithmeticOperation.NONE;
    private AppConstants.ArithmeticOperation previousOperation = AppConstants.ArithmeticOperation.NONE;

    /**
     * Recomputed for each step in refreshEntityList. When true, the list has a favourites group at
     * position 0 and rows can be swiped to toggle a favourite.
     */
    private boolean isFavoriteSupported = false;
    /**
     * Set by onUnitAcceptClick just before it calls onNextClick, so that call advances instead of
     * sending control back to onUnitAcceptClick; onNextClick clears it again.
     */
    private boolean isAcceptButtonClick = false;

    private ExpandableListViewEx entityListView = null;
    private WizardAdapter entityPickerAdapter = null;
    /**
     * The step now on screen. It is an entry of supportedEntities, except that STANDARD_CATEGORY
     * replaces CATEGORY when more than one cost code is chosen; onNextClick and onBackClick map
     * that case back to the CATEGORY index.
     */
    private DatabaseEntity databaseEntity = DatabaseEntity.UNKNOWN;
    /**
     * Sort order handed to the DaoHelper queries and to the adapter. setSortType resets it to the
     * step's default on every step change, and the sort popup can change it for the current step
     * only.
     */
    private AppConstants.SORT_TYPE sortType = AppConstants.SORT_TYPE.BY_CODE;

    /**
     * Group whose field modes decide which steps exist and which of them must be filled; it also
     * supplies the id and server key used in queries and downloads.
     */
    private Groups group = null;

    /**
     * Single-choice selections: each holds the chosen entity id, or 0 when nothing is chosen. They
     * are reported to the caller as soon as they change, and they feed the step-skipping rules in
     * onNextClick and onBackClick.
     */
    private long jobId = 0;
    /**
     * Running calculator value, and the unit value sent back under UNIT_PICKER. It starts equal to
     * the incoming unit value, so an operator pressed first works on that value.
     */
    private double result = 0;
    /**
     * Unit value passed in by the caller. While it is nonzero, the first digit typed replaces the
     * shown value instead of being appended to it; appendValue then sets it to 0.
     */
    private double previousUnit = 0;
    private long payTypeId = 0;
    private long generalLedgerAccountId = 0;
    private long departmentId = 0;
    private long shiftId = 0;
    /**
     * Union chain: a local depends on the union and a class depends on the local. onItemSelect
     * resets the dependent ids when a parent changes, and the parent ids are passed as filters
     * when the dependent lists load.
     */
    private long laborUnionId = 0;
    private long laborUnionClassId = 0;
    private long laborUnionLocalId = 0;
    private long revenueCodeId = 0;
    /**
     * True when the wizard edits employee time. It adds the pay type, category, certified class,
     * department, shift and union steps and drops the revenue code step.
     */
    private boolean isForEmployeeTime = false;
    /**
     * True from an operator press until the next digit or delete. It tells appendValue to start a
     * new operand, and it lets the decimal button add a point even when the shown number already
     * has one.
     */
    private boolean isOperatorSelected = false;
    /**
     * Set once accessible cost codes or categories have downloaded, so an empty standard cost code
     * list after that refresh does not start the same download again; choosing a job resets it.
     */
    private boolean isDownloadCostCodeSuccess = false;

    /**
     * Dates are held as strings in the weekday-prefixed system format. getDateList compares its
     * generated strings against these, so both sides must use the same format.
     */
    private final ArrayList<String> dateList = new ArrayList<>();
    /**
     * Multi-choice selections as lists of ids, sent as long arrays when Next is pressed. The
     * chosen cost codes decide which categories load, which is why changing them clears
     * categoryList.
     */
    private final List<Long> costCodesList = new ArrayList<>();
    private final List<Long> categoryList = new ArrayList<>();
    private final List<Long> certifiedClassList = new ArrayList<>();
    /**
     * Ordered steps, built once in onCreate by getSupportedEntities. Forward and back navigation
     * work purely by index in this list, so the order in which entries are added is the order
     * shown.
     */
    private final List<DatabaseEntity> supportedEntities = new ArrayList<>();

    // For online search
    private String previousSearchText = "";
    /**
     * Online search state for the job and ledger account steps. previousSearchText is the last
     * text sent to the server and blocks an identical repeat. This view shows the local match
     * count and the countdown, built from the three string resources below, and countDownTimerEx
     * fires the search after a pause in typing.
     */
    private AppCompatTextView onlineSearchMessageView = null;
    private String searchHintMessage = null;
    private String searchResultMessage = null;
    private String searchCountDownMessage = null;
    /**
     * Created in initView with a five-second run and one-second ticks; onFilterComplete starts it
     * for queries of three or more characters.
     */
    private CountDownTimerEx countDownTimerEx = null;

    /**
     * Reads the selected group at construction; getSupportedEntities reads it again if it is still
     * null.
     */
    public WizardFragment() {
        group = RemotePayrollHelper.getInstance().getSelectedGroup();
    }

    /**
     * Reads the wizard's starting state from the arguments on first creation, and from the saved
     * state on recreation. "Dates" and
     * "CostCodes" must be present, and for employee time "Categories" and "CertifiedClasses" as
     * well. getLongArray returns null for a missing key, and the loops read .length without a
     * check.
     */
    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);

        if (savedInstance == null) {
            Bundle bundle = getArguments();
            if (bundle != null) {
                isForEmployeeTime = bundle.getBoolean("IsForEmployeeTime", false);
                payTypeId = bundle.getLong("PayTypeId", 0);
                jobId = bundle.getLong("JobId", 0);
                generalLedgerAccountId = bundle.getLong("GeneralLedgerAccountId", 0);
                departmentId = bundle.getLong("DepartmentId", 0);
                shiftId = bundle.getLong("ShiftId", 0);
                laborUnionId = bundle.getLong("LaborUnionId", 0);
                laborUnionClassId = bundle.getLong("LaborUnionClassId", 0);
                laborUnionLocalId = bundle.getLong("LaborUnionLocalId", 0);
                revenueCodeId = bundle.getLong("RevenueCodeId", 0);
                previousUnit = bundle.getDouble("UnitValue", 0.0);
                // result and previousUnit start from the same value, so the calculator continues
                // from the existing unit.
                result = bundle.getDouble("UnitValue", 0.0);

                // Same weekday-prefixed format that getDateList produces, so the incoming dates
                // match its rows by string equality.
                String formatDate = RemotePayrollHelper.getInstance().getSystemDateFormat(true, "", "EEE, ");
                long[] selectedDateList = bundle.getLongArray("Dates");
                for (int index = 0; index < selectedDateList.length; index++) {
                    dateList.add(DateConversion.fromLongToString(selectedDateList[index], formatDate));
                }

                long[] selectedCostCodes = bundle.getLongArray("CostCodes");
                for (int index = 0; index < selectedCostCodes.length; index++) {
                    costCodesList.add(selectedCostCodes[index]);
                }

                if (isForEmployeeTime) {
                    long[] selectedCategory = bundle.getLongArray("Categories");
                    for (int index = 0; index < selectedCategory.length; index++) {
                        categoryList.add(selectedCategory[index]);
                    }

                    long[] selectedCertifiedClass = bundle.getLongArray("CertifiedClasses");
                    for (int index = 0; index < selectedCertifiedClass.length; index++) {
                        certifiedClassList.add(selectedCertifiedClass[index]);
                    }
                }
            }
        } else {
            isForEmployeeTime = savedInstance.getBoolean("IsForEmployeeTime", false);
            payTypeId = savedInstance.getLong("PayTypeId", 0);
            jobId = savedInstance.getLong("JobId", 0);
            generalLedgerAccountId = savedInstance.getLong("GeneralLedgerAccountId", 0);
            departmentId = savedInstance.getLong("DepartmentId", 0);
            shiftId = savedInstance.getLong("ShiftId", 0);
            laborUnionId = savedInstance.getLong("LaborUnionId", 0);
            laborUnionClassId = savedInstance.getLong("LaborUnionClassId", 0);
            laborUnionLocalId = savedInstance.getLong("LaborUnionLocalId", 0);
            revenueCodeId = savedInstance.getLong("RevenueCodeId", 0);
            previousUnit = savedInstance.getDouble("UnitValue", 0.0);
            // UnitValue was saved from result, so after recreation the calculator total is also
            // the prefilled value.
            result = previousUnit;
            dateList.addAll(savedInstance.getStringArrayList("SelectedDates"));
            // onSaveInstanceState writes these keys as ArrayList values, which is what makes the
            // unchecked casts hold.
            costCodesList.addAll((ArrayList<Long>) savedInstance.getSerializable("CostCodes"));
            categoryList.addAll((ArrayList<Long>) savedInstance.getSerializable("Categories"));
            certifiedClassList.addAll((ArrayList<Long>) savedInstance.getSerializable("CertifiedClasses"));
        }

        // This runs after the arguments or saved state are read because the step list depends on
        // isForEmployeeTime.
        getSupportedEntities();
    }

    /**
     * Writes the same keys that onCreate reads on recreation. UnitValue stores result rather than
     * previousUnit, so a calculation in progress survives. The id lists are copied into ArrayList
     * instances so they can be stored as Serializable values.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("IsForEmployeeTime", isForEmployeeTime);
        outState.putLong("PayTypeId", payTypeId);
        outState.putLong("JobId", jobId);
        outState.putLong("GeneralLedgerAccountId", generalLedgerAccountId);
        outState.putLong("DepartmentId", departmentId);
        outState.putLong("ShiftId", shiftId);
        outState.putLong("LaborUnionId", laborUnionId);
        outState.putLong("LaborUnionClassId", laborUnionClassId);
        outState.putLong("LaborUnionLocalId", laborUnionLocalId);
        outState.putLong("RevenueCodeId", revenueCodeId);
        outState.putDouble("UnitValue", result);
        outState.putStringArrayList("SelectedDates", dateList);
        outState.putSerializable("CostCodes", new ArrayList<>(costCodesList));
        outState.putSerializable("Categories", new ArrayList<>(categoryList));
        outState.putSerializable("CertifiedClasses", new ArrayList<>(certifiedClassList));
    }

    /**
     * Inflates through the base class, which takes the layout id. On tablets the dialog is shown
     * without a title, on the default dialog background.
     */
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        View view = super.onCreateView(layoutInflater, R.layout.fragment_wizard, viewGroup, false);
        if (BaseActivity.isTablet) {
            setStyle(STYLE_NO_TITLE, R.drawable.dialog_background_default, false);
        }
        initView(view);

        return view;
    }

    /**
     * Wires the fragment as the listener for every control and builds the adapter; the list stays
     * empty until onStart calls refreshEntityList.
     */
    private void initView(View view) {
        // Setup Search bar
        SearchView searchView = view.findViewById(R.id.search_view);
        searchView.setOnClickListener(this);
        searchView.setOnQueryTextListener(this);
        // Stays hidden until refreshEntityList shows it for a step that has a searchable list.
        searchView.setVisibility(View.GONE);

        nextButton = view.findViewById(R.id.next_button);
        nextButton.setOnClickListener(this);

        AppCompatButton backwardButton = view.findViewById(R.id.arrow_backward);
        backwardButton.setTypeface(RemotePayrollHelper.getInstance().getAwesomeFont());
        backwardButton.setOnClickListener(this);

        AppCompatButton sortButton = view.findViewById(R.id.sort_button);
        sortButton.setTypeface(RemotePayrollHelper.getInstance().getAwesomeFont());
        sortButton.setOnClickListener(this);

        // Hide sort button layout
        LinearLayout sortLayout = view.findViewById(R.id.sort_button_layout);
        sortLayout.setVisibility(View.GONE);

        AppCompatButton clearButton = view.findViewById(R.id.clear_button);
        clearButton.setOnClickListener(this);

        AppCompatButton appCompatButton = view.findViewById(R.id.refresh_button);
        appCompatButton.setTypeface(RemotePayrollHelper.getInstance().getAwesomeFont());
        appCompatButton.setOnClickListener(this);

        // Five seconds in one-second ticks; onFilterComplete shows 5 as the first count so the
        // display matches the timer.
        countDownTimerEx = new CountDownTimerEx(5000, 1000);
        onlineSearchMessageView = view.findViewById(R.id.online_search_message);
        // Format templates for the online search message: the result template takes the local
        // match count, and the countdown template takes the seconds left.
        searchHintMessage = getActivity().getResources().getString(R.string.online_search_hint_message);
        searchResultMessage = getActivity().getResources().getString(R.string.online_search_result_message);
        searchCountDownMessage = getActivity().getResources().getString(R.string.online_search_count_down_message);

        // Get Expandable list view
        entityListView = view.findViewById(R.id.entity_list);
        entityListView.setOnGroupClickListener(this);
        entityListView.setOnChildClickListener(this);
        // Lets the favourites and non-favourites groups stay open at the same time.
        entityListView.setAllowOnlyOneExpandedGroup(false);

        // The sort type here is only a starting value; each refresh passes the step's sort type
        // through setEntityList.
        entityPickerAdapter = new WizardAdapter(getApplicationContext(), AppConstants.SORT_TYPE.BY_CODE);
        entityPickerAdapter.setOnFilterResultListener(this);
        entityPickerAdapter.setOnClickListener(this);
        entityPickerAdapter.setSwipeListItemClickListener(this);
        entityListView.setAdapter(entityPickerAdapter);

        initUnitPickerView(view);
    }

    /**
     * Binds the calculator keys. It is called from initView and again each time the unit step is
     * shown. The display is refilled only while previousUnit is nonzero, so once a digit has been
     * typed, later calls leave the shown text alone.
     */
    private void initUnitPickerView(View view) {
        userInputTextView = view.findViewById(R.id.input_number);
        if (previousUnit != 0) {
            userInputTextView.setText(String.valueOf(previousUnit));
        }
        operatorTextView = view.findViewById(R.id.oprator_text_view);
        operatorTextView.setText("");

        AppCompatButton button0 = view.findViewById(R.id.button_0);
        AppCompatButton button1 = view.findViewById(R.id.button_1);
        AppCompatButton button2 = view.findViewById(R.id.button_2);
        AppCompatButton button3 = view.findViewById(R.id.button_3);
        AppCompatButton button4 = view.findViewById(R.id.button_4);
        AppCompatButton button5 = view.findViewById(R.id.button_5);
        AppCompatButton button6 = view.findViewById(R.id.button_6);
        AppCompatButton button7 = view.findViewById(R.id.button_7);
        AppCompatButton button8 = view.findViewById(R.id.button_8);
        AppCompatButton button9 = view.findViewById(R.id.button_9);
        AppCompatButton buttonDecimal = view.findViewById(R.id.button_decimal);
        AppCompatButton buttonEqual = view.findViewById(R.id.button_equal);
        AppCompatButton buttonC = view.findViewById(R.id.button_c);
        AppCompatButton buttonBack = view.findViewById(R.id.button_delete);
        AppCompatButton buttonAddition = view.findViewById(R.id.button_addition);
        AppCompatButton buttonSubtraction = view.findViewById(R.id.button_subtraction);
        AppCompatButton buttonMultiplication = view.findViewById(R.id.button_multiplication);
        AppCompatButton buttonDivision = view.findViewById(R.id.button_division);
        AppCompatButton buttonAccept = view.findViewById(R.id.button_accept);
        AppCompatButton buttonCancel = view.findViewById(R.id.button_cancel);

        button0.setOnClickListener(this);
        button1.setOnClickListener(this);
        button2.setOnClickListener(this);
        button3.setOnClickListener(this);
        button4.setOnClickListener(this);
        button5.setOnClickListener(this);
        button6.setOnClickListener(this);
        button7.setOnClickListener(this);
        button8.setOnClickListener(this);
        button9.setOnClickListener(this);
        buttonC.setOnClickListener(this);
        buttonBack.setOnClickListener(this);
        buttonAddition.setOnClickListener(this);
        buttonSubtraction.setOnClickListener(this);
        buttonMultiplication.setOnClickListener(this);
        buttonDivision.setOnClickListener(this);
        buttonDecimal.setOnClickListener(this);
        buttonEqual.setOnClickListener(this);
        buttonAccept.setOnClickListener(this);
        buttonCancel.setOnClickListener(this);
    }

    /**
     * Each start registers for web callbacks and puts the wizard back on the first step, which is
     * DATE because getSupportedEntities adds it first. Selections already held in fields are kept.
     */
    @Override
    public void onStart() {
        super.onStart();

        // Without this registration, the download requests queued from this fragment would not
        // call back into onSuccess or onFailure.
        BackgroundSyncManager.getInstance().registerReceiver(this);

        if (!BaseActivity.isTablet) {
            hideActionBar();
        }

        databaseEntity = supportedEntities.get(0);
        setTitleToWizard();
        setSortType();

        if (databaseEntity == DatabaseEntity.COST_CODE) {
            Job job = DaoHelper.getInstance().getJob(jobId);
            initAccessibleCostCode(job);
        }

        if (databaseEntity == DatabaseEntity.CATEGORY) {
            initAccessibleCategories();
        }

        // Now display list
        refreshEntityList();
    }

    /**
     * Unregisters first so no web callback reaches a fragment that has no view. It also cancels
     * the countdown so onFinish cannot run a search and write to the message view after teardown.
     * On tablets a cancel result is posted every time the view is torn down.
     */
    @Override
    public void onDestroyView() {
        BackgroundSyncManager.getInstance().unregisterReceiver();

        if (BaseActivity.isTablet) {
            setFragmentResult(Activity.RESULT_CANCELED, null);
        }
        if (countDownTimerEx != null) {
            countDownTimerEx.cancelTimer();
        }

        super.onDestroyView();
    }

    /**
     * Single dispatcher for every button. All clicks are ignored while isWebRequestInProgress is
     * set, which is the case while accessible cost codes or categories are being fetched.
     */
    @Override
    public void onClick(View view) {
        if (isWebRequestInProgress) {
            return;
        }

        switch (view.getId()) {
            case R.id.search_view:
                ((SearchView) getView().findViewById(R.id.search_view)).onActionViewExpanded();
                break;

            case R.id.arrow_backward:
                onBackClick();
                break;

            case R.id.next_button:
                onNextClick();
                break;

            case R.id.sort_button:
                onSortClick();
                break;

            case R.id.refresh_button:
                onRefreshClick();
                break;

            case R.id.clear_button:
                onClearClick();
                break;

            case R.id.button_0:
                appendValue(getString(R.string.label_0));
                break;

            case R.id.button_1:
                appendValue(getString(R.string.label_1));
                break;

            case R.id.button_2:
                appendValue(getString(R.string.label_2));
                break;

            case R.id.button_3:
                appendValue(getString(R.string.label_3));
                break;

            case R.id.button_4:
                appendValue(getString(R.string.label_4));
                break;

            case R.id.button_5:
                appendValue(getString(R.string.label_5));
                break;

            case R.id.button_6:
                appendValue(getString(R.string.label_6));
                break;

            case R.id.button_7:
                appendValue(getString(R.string.label_7));
                break;

            case R.id.button_8:
                appendValue(getString(R.string.label_8));
                break;

            case R.id.button_9:
                appendValue(getString(R.string.label_9));
                break;

            case R.id.button_decimal:
                // Counts the points already in the display. A point is appended when there is
                // none, when the display shows "0.0", or when an operator is pending and a new
                // operand begins. With "0.0", appendValue replaces the display, so typing a point
                // then 5 gives ".5". A display of "12.5" gets no second point.
                int decimalCount = 0;
                String inputNumber = userInputTextView.getText().toString();
                for (int index = 0; index < inputNumber.length(); index++) {
                    if (inputNumber.charAt(index) == '.') {
                        decimalCount++;
                    }
                }
                if (decimalCount == 0 || inputNumber.equalsIgnoreCase("0.0")  || isOperatorSelected) {
                    appendValue(getString(R.string.label_decimal));
                }
                break;

            case R.id.button_c:
                // Clears the total and the display; selectedOperation and isOperatorSelected keep
                // their current values.
                result = 0;
                userInputTextView.setText(String.valueOf("0.0"));
                operatorTextView.setText("");
                break;

            case R.id.button_delete:
                removeLastDigit();
                break;

            case R.id.button_addition:
                // Called here only for its side effect: text that does not parse, such as a lone
                // ".", is reset to "0.0". Pressing another operator before typing anything just
                // replaces selectedOperation, because nothing is folded into result until a digit
                // arrives in appendValue.
                validateUserInput();
                operatorTextView.setText("+");
                selectedOperation = AppConstants.ArithmeticOperation.ADDITION;
                isOperatorSelected = true;
                break;

            case R.id.button_subtraction:
                validateUserInput();
                operatorTextView.setText("-");
                selectedOperation = AppConstants.ArithmeticOperation.SUBTRACTION;
                isOperatorSelected = true;
                break;

            case R.id.button_multiplication:
                validateUserInput();
                operatorTextView.setText("*");
                selectedOperation = AppConstants.ArithmeticOperation.MULTIPLICATION;
                isOperatorSelected = true;
                break;

            case R.id.button_division:
                validateUserInput();
                operatorTextView.setText("/");
                selectedOperation = AppConstants.ArithmeticOperation.DIVISION;
                isOperatorSelected = true;
                break;

            case R.id.button_equal:
                calculateResult();
                break;

            case R.id.button_accept:
                onUnitAcceptClick();
                break;

            case R.id.button_cancel:
                // Cancel on the calculator behaves like the back arrow.
                onBackClick();
                break;

            case R.id.back_to_settings_button:
                // Same close pattern used throughout: tablets dismiss the dialog, and phones pop
                // the fragment back stack.
                if (BaseActivity.isTablet) {
                    getDialog().dismiss();
                } else {
                    getFragmentManager().popBackStack();
                }
                break;
        }
    }

    /**
     * Submit matters only on the job and ledger account steps, which search the server. Other
     * steps return false and leave the SearchView's default handling in place.
     */
    @Override
    public boolean onQueryTextSubmit(String query) {
        if (getView() != null) {
            SearchView searchView = getView().findViewById(R.id.search_view);
            Utility.hideSoftKeyboard(getApplicationContext(), searchView.getWindowToken());
        }

        if ((databaseEntity == DatabaseEntity.JOB || databaseEntity == DatabaseEntity.GENERAL_LEDGER_ACCOUNT)) {
            // A repeat of the last sent text, compared without case, is not sent again; returning
            // false hands it back to the SearchView.
            if (previousSearchText.equalsIgnoreCase(query)) {
                return false;
            }

            // Three or more characters search at once and cancel the pending countdown, so the
            // same text is not sent twice; shorter text only shows a warning.
            if (query.length() >= 3) {
                countDownTimerEx.cancelTimer();
                return executeOnlineSearch(query, false);
            } else {
                showWarningDialog(getString(R.string.msg_search_string_must_be_at_least_3_character_long));
            }

            // Make sure we consume this event here
            return true;
        }

        return false;
    }

    /**
     * Every text change reruns the adapter's local filter, and its result comes back through
     * onFilterComplete.
     */
    @Override
    public boolean onQueryTextChange(String query) {
        if (entityPickerAdapter != null) {
            entityPickerAdapter.getFilter().filter(query);
        }

        return true;
    }

    /**
     * Drives the online search message for the job and ledger account steps after each local
     * filter. Three or more characters start the countdown, which searches the server when it runs
     * out. One or two characters show the hint, and an empty query cancels the countdown and hides
     * the message. A query equal to the last sent search is left alone.
     */
    @Override
    public void onFilterComplete(String query) {
        if (databaseEntity == DatabaseEntity.JOB || databaseEntity == DatabaseEntity.GENERAL_LEDGER_ACCOUNT) {
            if (previousSearchText.equalsIgnoreCase(query)) {
                return;
            }

            // The adapter's count, which leaves out the empty-favourites row, is formatted into
            // the result template; for example, 12 local matches fill the template with 12.
            String recordCountMessage = String.format(
                    searchResultMessage,
                    entityPickerAdapter.getItemCount()
            );
            // Each new long query hands the timer the new text, so the text searched is the one
            // present when the countdown runs out.
            if (query.length() >= 3) {
                String onLineSearchMessage = recordCountMessage.concat(searchCountDownMessage);
                onlineSearchMessageView.setTextSize(14);
                onlineSearchMessageView.setText(String.format(onLineSearchMessage, 5));
                countDownTimerEx.start(query, onLineSearchMessage);
            } else if (query.length() > 0) {
                String hintMessage = recordCountMessage.concat(searchHintMessage);
                countDownTimerEx.cancelTimer();
                onlineSearchMessageView.setTextSize(11);
                onlineSearchMessageView.setText(hintMessage);
                onlineSearchMessageView.setVisibility(View.VISIBLE);
            } else {
                countDownTimerEx.cancelTimer();
                onlineSearchMessageView.setText("");
                onlineSearchMessageView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Returning true consumes group taps, so the groups stay expanded.
     */
    @Override
    public boolean onGroupClick(ExpandableListView expandableListView, View view, int selectedGroupPosition, long l) {
        return true;
    }

    /**
     * Tap on a child row; it is ignored during a blocking download. The countdown is cancelled so
     * a pending online search does not run after the user has chosen.
     */
    @Override
    public boolean onChildClick(ExpandableListView expandableListView, View view, int groupPosition, int selectedChildPosition, long l) {
        if (isWebRequestInProgress) {
            return false;
        }
        if (countDownTimerEx != null) {
            countDownTimerEx.cancelTimer();
        }
        Utility.hideSoftKeyboard(getApplicationContext(), view.getWindowToken());

        // Notify adapter for data change.
        final IPickerEntity pickerEntity = entityPickerAdapter.getChild(groupPosition, selectedChildPosition);
        onItemSelect(pickerEntity);
        return false;
    }

    /**
     * Called by the adapter when a row's details area is tapped; it does the same work as
     * onChildClick.
     */
    @Override
    public void onItemClick(View view, int groupPosition, int childPosition) {
        if (isWebRequestInProgress) {
            return;
        }
        if (countDownTimerEx != null) {
            countDownTimerEx.cancelTimer();
        }
        Utility.hideSoftKeyboard(getApplicationContext(), view.getWindowToken());

        final IPickerEntity pickerEntity = entityPickerAdapter.getChild(groupPosition, childPosition);
        onItemSelect(pickerEntity);
    }

    /**
     * Toggles the tapped entity and records it in the field for the current step. Rows with id 0
     * (the empty-favourites row), locked rows and null are ignored. Single-choice steps store the
     * id, or 0 when deselected, and report it at once. Multi-choice steps update their list and
     * the Next button, then wait for Next.
     */
    private void onItemSelect(IPickerEntity pickerEntity) {
        if (countDownTimerEx != null) {
            countDownTimerEx.cancelTimer();
        }

        if (pickerEntity != null && pickerEntity.getId() != 0 && !pickerEntity.isLocked()) {
            pickerEntity.setSelected(!pickerEntity.isSelected());
            entityPickerAdapter.notifyDataSetChanged();

            // Default code for cases that set none; each single-choice case below replaces it.
            int requestCode = getTargetRequestCodeEx();
            Intent intent = new Intent();

            switch (databaseEntity) {
                case DATE:
                    // Dates are kept by display string, so removal relies on the row name matching
                    // the stored string exactly.
                    if (pickerEntity.isSelected()) {
                        dateList.add(pickerEntity.getName());
                    } else {
                        dateList.remove(pickerEntity.getName());
                    }
                    // Next stays usable only while at least one date is chosen.
                    nextButton.setEnabled(!dateList.isEmpty());
                    nextButton.setTextColor(
                            !dateList.isEmpty()
                                    ? getApplicationWeakContext().get().getResources().getColor(R.color.golden)
                                    : Color.LTGRAY
                    );
                    break;

                case PAY_TYPE:
                    requestCode = PAY_TYPE_PICKER;
                    payTypeId = pickerEntity.isSelected() ? pickerEntity.getId() : 0;
                    intent.putExtra("GenericEntityId", payTypeId);
                    break;

                case JOB:
                    requestCode = JOB_PICKER;
                    // A new job invalidates any earlier cost code download result. Cost codes and
                    // categories belong to one job, so both lists are cleared when the job id
                    // changes. For example, tapping the selected job again deselects it, jobId
                    // becomes 0, and both lists empty.
                    isDownloadCostCodeSuccess = false;
                    long selectedJobId = jobId;
                    jobId = pickerEntity.isSelected() ? pickerEntity.getId() : 0;
                    if (selectedJobId != jobId) {
                        costCodesList.clear();
                        categoryList.clear();
                    }
                    intent.putExtra("GenericEntityId", jobId);
                    break;

                case STANDARD_COST_CODE:
                case COST_CODE:
                    // Only job-specific cost codes clear the categories, because accessible
                    // categories are fetched for the chosen cost codes.
                    if (databaseEntity == DatabaseEntity.COST_CODE) {
                        categoryList.clear();
                    }

                    if (pickerEntity.isSelected()) {
                        costCodesList.add(pickerEntity.getId());
                    } else {
                        costCodesList.remove(pickerEntity.getId());
                    }
                    // An empty list blocks Next only when the group marks cost codes as required;
                    // an optional step may be left empty.
                    if (costCodesList.isEmpty()
                            && group.getCostCodeUnitMode() == AppConstants.FIELD_SETTING_OPTIONS.REQUIRED.getFieldSettingOptions()
                            ) {
                        nextButton.setEnabled(false);
                        nextButton.setTextColor(Color.LTGRAY);
                    } else {
                        nextButton.setEnabled(true);
                        nextButton.setTextColor(
                                getApplicationWeakContext().get().getResources().getColor(R.color.golden)
                        );
                    }
                    break;

                case STANDARD_CATEGORY:
                case CATEGORY:
                    if (pickerEntity.isSelected()) {
                        categoryList.add(pickerEntity.getId());
                    } else {
                        categoryList.remove(pickerEntity.getId());
                    }
                    if (
                            categoryList.isEmpty()
                                    && group.getCategoryUnitMode() == AppConstants.FIELD_SETTING_OPTIONS.REQUIRED.getFieldSettingOptions()
                    ) {
                        nextButton.setEnabled(false);
                        nextButton.setTextColor(Color.LTGRAY);
                    } else {
                        nextButton.setEnabled(true);
                        nextButton.setTextColor(
                                getApplicationWeakContext().get().getResources().getColor(R.color.golden)
                        );
                    }
                    break;

                case GENERAL_LEDGER_ACCOUNT:
                    requestCode = GENERAL_LEDGER_ACCOUNT_PICKER;
                    generalLedgerAccountId = pickerEntity.isSelected() ? pickerEntity.getId() : 0;
                    intent.putExtra("GenericEntityId", generalLedgerAccountId);
                    break;

                case CERTIFIED_CLASS:
                    if (pickerEntity.isSelected()) {
                        certifiedClassList.add(pickerEntity.getId());
                    } else {
                        certifiedClassList.remove(pickerEntity.getId());
                    }
                    if (
                            certifiedClassList.isEmpty()
                                    && group.getCertifiedClassUnitMode() == AppConstants.FIELD_SETTING_OPTIONS.REQUIRED.getFieldSettingOptions()
                    ) {
                        nextButton.setEnabled(false);
                        nextButton.setTextColor(Color.LTGRAY);
                    } else {
                        nextButton.setEnabled(true);
                        nextButton.setTextColor(
                                getApplicationWeakContext().get().getResources().getColor(R.color.golden)
                        );
                    }
                    break;
                case DEPARTMENT:
                    requestCode = DEPARTMENT_PICKER;
                    departmentId = pickerEntity.isSelected() ? pickerEntity.getId() : 0;
                    intent.putExtra("GenericEntityId", departmentId);
                    break;
                case SHIFT:
                    requestCode = SHIFT_PICKER;
                    shiftId = pickerEntity.isSelected() ? pickerEntity.getId() : 0;
                    intent.putExtra("GenericEntityId", shiftId);
                    break;
                case UNION:
                    requestCode = LABOUR_UNION_PICKER;
                    long unionId = laborUnionId;
                    laborUnionId = pickerEntity.isSelected() ? pickerEntity.getId() : 0;
                    // Locals belong to a union and classes belong to a local, so a changed union
                    // resets both.
                    if (unionId != laborUnionId) {
                        laborUnionLocalId = 0;
                        laborUnionClassId = 0;
                    }
                    intent.putExtra("GenericEntityId", laborUnionId);
                    break;
                case UNION_LOCAL:
                    requestCode = LABOUR_UNION_LOCAL_PICKER;
                    long localUnionId = laborUnionLocalId;
                    laborUnionLocalId = pickerEntity.isSelected() ? pickerEntity.getId() : 0;
                    if (localUnionId != laborUnionLocalId) {
                        laborUnionClassId = 0;
                    }
                    intent.putExtra("GenericEntityId", laborUnionLocalId);
                    break;
                case UNION_CLASS:
                    requestCode = LABOUR_UNION_CLASS_PICKER;
                    laborUnionClassId = pickerEntity.isSelected() ? pickerEntity.getId() : 0;
                    intent.putExtra("GenericEntityId", laborUnionClassId);
                    break;

                case REVENUE_CODE:
                    requestCode = REVENUE_CODE_PICKER;
                    revenueCodeId = pickerEntity.isSelected() ? pickerEntity.getId() : 0;
                    intent.putExtra("GenericEntityId", revenueCodeId);
                    break;

                default:
                    break;
            }

            // Single-choice steps report now. The multi-choice steps listed here report their
            // whole list from onNextClick instead.
            if (
                    databaseEntity != DatabaseEntity.DATE
                            && databaseEntity != DatabaseEntity.COST_CODE
                            && databaseEntity != DatabaseEntity.CATEGORY
                            && databaseEntity != DatabaseEntity.STANDARD_COST_CODE
                            && databaseEntity != DatabaseEntity.STANDARD_CATEGORY
                            && databaseEntity != DatabaseEntity.CERTIFIED_CLASS
            ) {
                setFragmentResult(requestCode, Activity.RESULT_OK, intent);
                // Only a fresh selection advances; deselecting reports 0 and stays on the step. On
                // the last step the wizard closes instead of advancing.
                if (pickerEntity.isSelected()) {
                    int index = supportedEntities.indexOf(databaseEntity);
                    if ((supportedEntities.size() - 1) != index) {
                        onNextClick();
                    } else {
                        if (BaseActivity.isTablet) {
                            getDialog().dismiss();
                        } else {
                            getFragmentManager().popBackStack();
                        }
                    }
                }
            }
        }
    }

    /**
     * Empty; rows report taps through the overload that carries group and child positions.
     */
    @Override
    public void onItemClick(View view, int position) {}

    @Override
    public void onSwipeMenuClick(long id, int position) {}

    /**
     * Closes the swiped row using the same id-string key the adapter binds it with, then toggles
     * the favourite.
     */
    @Override
    public void onSwipeMenuClick(long id, int groupPosition, int childPosition) {
        entityPickerAdapter.closeSwipeLayout(String.valueOf(id));
        onFavoriteClick(groupPosition, childPosition);
    }

    /**
     * Marks or unmarks the entity as a favourite and reloads both groups so it moves between them.
     * Any search text is then reapplied, because the reload resets the adapter's filtered lists to
     * the full lists.
     */
    private void onFavoriteClick(int groupPosition, int childPosition) {
        IPickerEntity pickerEntity = entityPickerAdapter.getChild(groupPosition, childPosition);
        if (pickerEntity != null) {
            pickerEntity.onFavouriteMark();
        }

        refreshEntityList();
        CharSequence query = ((SearchView) getView().findViewById(R.id.search_view)).getQuery();
        if (query != null) {
            String searchText = query.toString();
            if (!Utility.isEmpty(searchText)) {
                entityPickerAdapter.getFilter().filter(searchText);
            }
        }
        entityPickerAdapter.notifyDataSetChanged();
    }

    /**
     * Only the sort popup's result is handled here, since onSortClick shows the popup with
     * GROUP_PICKER. A choice that matches the current sort type does nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == WizardFragment.GROUP_PICKER && resultCode == Activity.RESULT_OK) {
            boolean isSortByName = data.getBooleanExtra("IsSortByNameSelected", false);
            AppConstants.SORT_TYPE sortType = isSortByName ? AppConstants.SORT_TYPE.BY_NAME : AppConstants.SORT_TYPE.BY_CODE;

            if (sortType != this.sortType) {
                this.sortType = sortType;
                onSortingChanged();
            }
        }
    }

    /**
     * Job and ledger account lists are reloaded so the database query applies the new order,
     * because the adapter's in-memory sort skips them; other lists are sorted in place. The search
     * text is then reapplied, because a reload drops the current filter.
     */
    private void onSortingChanged() {
        if (
                databaseEntity == DatabaseEntity.JOB
                        || databaseEntity == DatabaseEntity.GENERAL_LEDGER_ACCOUNT
        ) {
            refreshEntityList();
        } else {
            entityPickerAdapter.setSortType(this.sortType);
            entityPickerAdapter.notifyDataSetChanged();
        }

        final SearchView searchView = getView().findViewById(R.id.search_view);
        onQueryTextChange(searchView.getQuery().toString());
    }

    /**
     * Default order per step: by name for the steps listed here, by code for all others. It is
     * called on every step change, so a sort chosen with the popup lasts only for the current
     * step.
     */
    private void setSortType() {
        sortType = AppConstants.SORT_TYPE.BY_CODE;
        switch (databaseEntity) {
            case JOB:
            case DATE:
            case UNION:
            case SHIFT:
            case PAY_TYPE:
            case COST_CODE:
            case DEPARTMENT:
            case REVENUE_CODE:
            case CERTIFIED_CLASS:
            case STANDARD_COST_CODE:
            case STANDARD_CATEGORY:
                sortType = AppConstants.SORT_TYPE.BY_NAME;
                break;

            default:
                break;
        }
    }

    /**
     * Handles every download this fragment queues. Each matching branch hides the progress bar and
     * reloads the list from the database.
     */
    @Override
    public void onSuccess(WebServiceRequest webServiceRequest, Object requestData) {
        if (webServiceRequest instanceof DownloadJobs) {
            hideProgressBar();
            // Empty search text means the full refresh started from onRefreshClick, which gets a
            // confirmation. A search result instead updates the message with the adapter's count
            // at that moment.
            if (Utility.isEmpty(((DownloadJobs) webServiceRequest).getSearchText())) {
                showWarningDialog(getString(R.string.label_job_downloaded_successfully));
            } else {
                String recordCountMessage = String.format(
                        getString(R.string.label_record_found_message),
                        entityPickerAdapter.getItemCount()
                );
                onlineSearchMessageView.setText(recordCountMessage);
            }
            // Reloads, then reapplies the current query so the new rows are filtered the same way
            // as before.
            refreshEntityList();
            SearchView searchView = getView().findViewById(R.id.search_view);
            if (searchView != null && searchView.getQuery() != null) {
                onQueryTextChange(searchView.getQuery().toString());
            }
        }

        if (webServiceRequest instanceof DownloadCostCodes) {
            hideProgressBar();
            showWarningDialog(getString(R.string.label_cost_code_downloaded_successfully));
            refreshEntityList();
            SearchView searchView = getView().findViewById(R.id.search_view);
            if (searchView != null && searchView.getQuery() != null) {
                onQueryTextChange(searchView.getQuery().toString());
            }
        }

        if (webServiceRequest instanceof DownloadGeneralLedgerAccount) {
            hideProgressBar();
            if (Utility.isEmpty(((DownloadGeneralLedgerAccount) webServiceRequest).getSearchText())) {
                showWarningDialog(getString(R.string.label_general_ledger_account_downloaded_successfully));
            } else {
                String recordCountMessage = String.format(
                        getString(R.string.label_record_found_message),
                        entityPickerAdapter.getItemCount()
                );
                onlineSearchMessageView.setText(recordCountMessage);
            }

            refreshEntityList();
            SearchView searchView = getView().findViewById(R.id.search_view);
            if (searchView != null && searchView.getQuery() != null) {
                onQueryTextChange(searchView.getQuery().toString());
            }
        }

        // The cost code and category downloads release the click block and set
        // isDownloadCostCodeSuccess, so the refresh that follows does not start the same download
        // again if the list is still empty.
        if (webServiceRequest instanceof DownloadCostCodeHierarchy) {
            isWebRequestInProgress = false;
            isDownloadCostCodeSuccess = true;
            hideProgressBar();
            refreshEntityList();
        }

        if (webServiceRequest instanceof DownloadAccessibleCostCodes) {
            isWebRequestInProgress = false;
            isDownloadCostCodeSuccess = true;
            hideProgressBar();
            refreshEntityList();
        }

        if (webServiceRequest instanceof DownloadAccessibleCategories) {
            isWebRequestInProgress = false;
            isDownloadCostCodeSuccess = true;
            hideProgressBar();
            refreshEntityList();
        }

        if (webServiceRequest instanceof DownloadPayTypeGroupMembershipEx) {
            hideProgressBar();
            refreshEntityList();
        }
    }

    /**
     * Always hides the progress bar and shows the server message. Only the accessible cost code
     * and category requests release the click block here. For a failed search, the message view
     * shows the local count instead of the countdown.
     */
    @Override
    public void onFailure(WebServiceRequest webServiceRequest, Object o, String message) {
        hideProgressBar();
        if (webServiceRequest instanceof DownloadAccessibleCostCodes
                || webServiceRequest instanceof DownloadAccessibleCategories) {
            isWebRequestInProgress = false;
        }
        Utility.showMessage(getApplicationContext(), message);
        if (
                webServiceRequest instanceof DownloadJobs
                        && !Utility.isEmpty(((DownloadJobs) webServiceRequest).getSearchText())
        ) {
            String recordCountMessage = String.format(
                    getString(R.string.label_record_found_message),
                    entityPickerAdapter.getItemCount()
            );
            onlineSearchMessageView.setText(recordCountMessage);
        }
        if (
                webServiceRequest instanceof DownloadGeneralLedgerAccount
                        && !Utility.isEmpty(((DownloadGeneralLedgerAccount) webServiceRequest).getSearchText())
        ) {
            String recordCountMessage = String.format(
                    getString(R.string.label_record_found_message),
                    entityPickerAdapter.getItemCount()
            );
            onlineSearchMessageView.setText(recordCountMessage);
        }
    }

    /**
     * Downloads data again for the current step, and does nothing when offline. The refresh button
     * is shown only for the four steps handled here; an exception is logged and leaves the
     * progress bar to the next refresh.
     */
    private void onRefreshClick() {
        if (!BackgroundSyncManager.getInstance().isNetworkAvailable()) {
            return;
        }

        showProgressBar();
        try {
            switch (databaseEntity) {
                case PAY_TYPE:
                    RemotePayrollHelper.getInstance().initDownloadPayTypeGroupMembership(this, group, true);
                    break;

                case JOB:
                    initJobRequest();
                    break;

                case COST_CODE:
                    // Initiate cost code request
                    Job job = DaoHelper.getInstance().getJob(jobId);
                    showProgressBar();
                    initAccessibleCostCode(job);
                    break;

                case GENERAL_LEDGER_ACCOUNT:
                    initGeneralLedgerAccountRequest();
                    break;

                default:
                    break;
            }
        } catch (Exception exception) {
            LogUtility.printErrorMessage(CLASS_TAG, exception);
        }
    }

    /**
     * Opens the sort option popup; its choice comes back through onActivityResult under
     * GROUP_PICKER.
     */
    private void onSortClick() {
        // Create sort option fragment.
        SortOptionFragment fragment = new SortOptionFragment();
        fragment.setFragmentResultListener(this, GROUP_PICKER);

        // Set position of the popup.
        fragment.setX(230);
        fragment.setY(245);

        // Show sub option fragment on the screen
        fragment.show(getFragmentManager(), SortOptionFragment.CLASS_TAG);
    }

    /**
     * Clears the current step's selection and reports it as empty: single-choice steps send 0, and
     * multi-choice steps send an empty long array. Clearing a job also clears cost codes and
     * categories, and clearing cost codes also clears categories. Steps without a case still send
     * RESULT_OK with an empty intent under the default code.
     */
    private void onClearClick() {
        Intent intent = new Intent();
        int requestCode = getTargetRequestCodeEx();
        switch (databaseEntity) {
            case JOB:
                jobId = 0;
                costCodesList.clear();
                categoryList.clear();
                requestCode = JOB_PICKER;
                intent.putExtra("GenericEntityId", jobId);
                break;

            case COST_CODE:
                costCodesList.clear();
                categoryList.clear();
                requestCode = COST_CODE_PICKER;
                intent.putExtra("GenericEntityId", new long[] {});
                break;

            case STANDARD_COST_CODE:
                costCodesList.clear();
                categoryList.clear();
                requestCode = STANDARD_COST_CODE_PICKER;
                intent.putExtra("GenericEntityId", new long[] {});
                break;

            case CATEGORY:
                categoryList.clear();
                requestCode = CATEGORY_PICKER;
                intent.putExtra("GenericEntityId", new long[] {});
                break;
            case STANDARD_CATEGORY:
                categoryList.clear();
                requestCode = STANDARD_CATEGORY_PICKER;
                intent.putExtra("GenericEntityId", new long[] {});
                break;
            case GENERAL_LEDGER_ACCOUNT:
                generalLedgerAccountId = 0;
                requestCode = GENERAL_LEDGER_ACCOUNT_PICKER;
                intent.putExtra("GenericEntityId", generalLedgerAccountId);
                break;

            case CERTIFIED_CLASS:
                certifiedClassList.clear();
                requestCode = CERTIFIED_CLASS_PICKER;
                intent.putExtra("GenericEntityId", new long[] {});
                break;

            case REVENUE_CODE:
                revenueCodeId = 0;
                requestCode = REVENUE_CODE_PICKER;
                intent.putExtra("GenericEntityId", revenueCodeId);
                break;

            default:
                break;
        }
        setFragmentResult(requestCode, Activity.RESULT_OK, intent);
        // Reloads so the rows lose their check marks and the Next button state is recomputed.
        refreshEntityList();
    }

    /**
     * Reports the current step's multi-choice result, then moves to the following step. It skips
     * steps whose prerequisite is empty or which the stored setting excludes, and it closes the
     * wizard on the last step. On the unit step the first call goes to onUnitAcceptClick, which
     * sends the value and calls back here with isAcceptButtonClick set.
     */
    private void onNextClick() {
        if (
                databaseEntity == DatabaseEntity.UNIT
                        && !isAcceptButtonClick)
        {
            onUnitAcceptClick();
            return;
        } else {
            isAcceptButtonClick = false;
        }

        if (databaseEntity == DatabaseEntity.DATE) {
            Intent intent = new Intent();
            // Dates are sent as their formatted strings, not as time values.
            intent.putStringArrayListExtra("SelectedDates", dateList);
            setFragmentResult(WizardFragment.DATE_PICKER, Activity.RESULT_OK, intent);
        }
        if (databaseEntity == DatabaseEntity.COST_CODE || databaseEntity == DatabaseEntity.STANDARD_COST_CODE) {
            // Copies the boxed ids into a primitive array for the intent extra; an empty list
            // sends an empty array.
            long[] costCodeIds = new long[costCodesList.size()];
            int index = 0;
            for (long costCodeId : costCodesList) {
                costCodeIds[index++] = costCodeId;
            }
            int requestCode = WizardFragment.COST_CODE_PICKER;
            if (databaseEntity == DatabaseEntity.STANDARD_COST_CODE) {
                requestCode = WizardFragment.STANDARD_COST_CODE_PICKER;
            }
            Intent intent = new Intent();
            intent.putExtra("GenericEntityId", costCodeIds);
            setFragmentResult(requestCode, Activity.RESULT_OK, intent);
        }

        if (databaseEntity == DatabaseEntity.CATEGORY || databaseEntity == DatabaseEntity.STANDARD_CATEGORY) {
            long[] categoryIds = new long[categoryList.size()];
            int index = 0;
            for (long categoryListId : categoryList) {
                categoryIds[index++] = categoryListId;
            }
            int requestCode = WizardFragment.CATEGORY_PICKER;
            // With more than one cost code, the category step shows standard categories (see the
            // swap at the end of this method), so the result is labelled as standard.
            if (
                    (databaseEntity == DatabaseEntity.CATEGORY && costCodesList.size() > 1)
                            || (databaseEntity == DatabaseEntity.STANDARD_CATEGORY)
            ) {
                requestCode = WizardFragment.STANDARD_CATEGORY_PICKER;
            }
            Intent intent = new Intent();
            intent.putExtra("GenericEntityId", categoryIds);
            setFragmentResult(requestCode, Activity.RESULT_OK, intent);
        }

        if (databaseEntity == DatabaseEntity.CERTIFIED_CLASS) {
            long[] certifiedClassIds = new long[certifiedClassList.size()];
            int index = 0;
            for (long certifiedClassId : certifiedClassList) {
                certifiedClassIds[index++] = certifiedClassId;
            }
            int requestCode = WizardFragment.CERTIFIED_CLASS_PICKER;
            Intent intent = new Intent();
            intent.putExtra("GenericEntityId", certifiedClassIds);
            setFragmentResult(requestCode, Activity.RESULT_OK, intent);
        }

        int currentEntityLocation = supportedEntities.indexOf(databaseEntity);
        // A substituted STANDARD_CATEGORY is not in supportedEntities, so indexOf gives -1; using
        // the CATEGORY index keeps the arithmetic below valid. Example: with steps DATE, UNIT,
        // JOB, COST_CODE, CATEGORY and two cost codes chosen, the index goes from -1 to 4.
        if (
                currentEntityLocation == -1
                        && costCodesList.size() > 0
                        && databaseEntity == DatabaseEntity.STANDARD_CATEGORY
        ) {
            currentEntityLocation = supportedEntities.indexOf(DatabaseEntity.CATEGORY);
        }
        // On the last step, Next acts as Finish.
        final int lastPosition = (supportedEntities.size() - 1);
        if (lastPosition == currentEntityLocation) {
            closeDialog();
            return;
        }

        DatabaseEntity nextDatabaseEntity = supportedEntities.get(currentEntityLocation + 1);
        // Skips the cost code step when the job step exists but no job is chosen, since cost codes
        // load per job. Example: with steps DATE, UNIT, JOB, COST_CODE, CATEGORY,
        // GENERAL_LEDGER_ACCOUNT and the wizard on JOB with jobId 0, the index moves to 3 and the
        // next entry becomes CATEGORY. The category check below then moves the index to 4, and the
        // step shown is the ledger account at 5.
        if ((
                nextDatabaseEntity == DatabaseEntity.COST_CODE
                        || nextDatabaseEntity == DatabaseEntity.STANDARD_COST_CODE
        )
                && jobId == 0
                && (group.getProjectUnitMode() == AppConstants.FIELD_SETTING_OPTIONS.ENABLED.getFieldSettingOptions()
                    || group.getProjectUnitMode() == AppConstants.FIELD_SETTING_OPTIONS.REQUIRED.getFieldSettingOptions())

        ) {
            currentEntityLocation++;
            // Looks further only when another entry exists. Otherwise the index now equals the
            // last position, and the check before the final move closes the wizard.
            if (currentEntityLocation < lastPosition) {
                nextDatabaseEntity = supportedEntities.get(currentEntityLocation + 1);
            }
        }

        // Skips the category step when no cost code is chosen and the cost code field is enabled
        // or required, since categories load per cost code.
        if (
                nextDatabaseEntity == DatabaseEntity.CATEGORY
                        && costCodesList.isEmpty()
                        && (group.getCostCodeUnitMode() == AppConstants.FIELD_SETTING_OPTIONS.ENABLED.getFieldSettingOptions()
                            || group.getCostCodeUnitMode() == AppConstants.FIELD_SETTING_OPTIONS.REQUIRED.getFieldSettingOptions())
        ) {
            currentEntityLocation++;
            if (currentEntityLocation < lastPosition) {
                nextDatabaseEntity = supportedEntities.get(currentEntityLocation + 1);
            }
        }
        // Skips the union local step when no union is chosen, since locals are filtered by union.
        if (
                nextDatabaseEntity == DatabaseEntity.UNION_LOCAL
                        && laborUnionId == 0
                        && (group.getUnionUnitMode() == AppConstants.FIELD_SETTING_OPTIONS.ENABLED.getFieldSettingOptions()
                            || group.getUnionUnitMode() == AppConstants.FIELD_SETTING_OPTIONS.REQUIRED.getFieldSettingOptions())
        ) {
            currentEntityLocation++;
            if (currentEntityLocation < lastPosition) {
                nextDatabaseEntity = supportedEntities.get(currentEntityLocation + 1);
            }
        }
        if (
                nextDatabaseEntity == DatabaseEntity.UNION_CLASS
                        && laborUnionLocalId == 0
                        && (group.getUnionLocalUnitMode() == AppConstants.FIELD_SETTING_OPTIONS.ENABLED.getFieldSettingOptions()
                            || group.getUnionLocalUnitMode() == AppConstants.FIELD_SETTING_OPTIONS.REQUIRED.getFieldSettingOptions())
        ) {
            // This reads the UNION_CLASS entry itself and then moves the index onto it. The final
            // lookup therefore lands on the entry after it, or the wizard closes if UNION_CLASS
            // was last.
            nextDatabaseEntity = supportedEntities.get(currentEntityLocation + 1);
            currentEntityLocation++;
        }

        // Setting read by a fixed key. When its effective value is "0", job, ledger account and
        // department act as alternatives: once one of them is chosen, the blocks below skip the
        // others. A missing setting leaves all three steps in place.
        Setting setting = DaoHelper.getInstance().getSetting("fa92c572-c02b-4ebc-9174-a53e00ea6eb2");
        // Skips the job step when a ledger account or department is chosen. It also skips the cost
        // code step right after it and, if present, the category step after that, closing the
        // wizard whenever a skip reaches the last step. Example: going forward from UNIT at 1,
        // with JOB, COST_CODE and CATEGORY at 2 to 4, the index moves to 4 and the step shown is
        // the one at 5.
        if (
                nextDatabaseEntity == DatabaseEntity.JOB
                        && (generalLedgerAccountId > 0 || departmentId > 0)
                        && setting != null
                        && setting.getEffectiveValue().equalsIgnoreCase("0")
        ) {
            if (lastPosition == ++currentEntityLocation) {
                closeDialog();
                return;
            }
            nextDatabaseEntity = supportedEntities.get(currentEntityLocation + 1);
            if (
                    nextDatabaseEntity == DatabaseEntity.COST_CODE
                            || nextDatabaseEntity == DatabaseEntity.STANDARD_COST_CODE
            ) {
                if (lastPosition == (currentEntityLocation + 1)) {
                    closeDialog();
                    return;
                }
                nextDatabaseEntity = supportedEntities.get(currentEntityLocation + 2);
                if (
                        nextDatabaseEntity == DatabaseEntity.CATEGORY
                                || nextDatabaseEntity == DatabaseEntity.STANDARD_CATEGORY
                ) {
                    currentEntityLocation += 2;
                } else {
                    currentEntityLocation++;
                }
                if (lastPosition == currentEntityLocation) {
                    closeDialog();
                    return;
                }
            }
        }

        // Skips the ledger account step when a job or department is chosen, and also skips a
        // department step directly after it.
        if (
                nextDatabaseEntity == DatabaseEntity.GENERAL_LEDGER_ACCOUNT
                        && (jobId > 0 || departmentId > 0)
                        && setting != null
                        && setting.getEffectiveValue().equalsIgnoreCase("0")
        ) {
            if (lastPosition == ++currentEntityLocation) {
                closeDialog();
                return;
            }
            if (supportedEntities.get(currentEntityLocation + 1) == DatabaseEntity.DEPARTMENT) {
                currentEntityLocation++;
            }
            if (lastPosition == currentEntityLocation) {
                closeDialog();
                return;
            }
            nextDatabaseEntity = supportedEntities.get(currentEntityLocation + 1);
        }

        // Skips the department step when a job or ledger account is chosen.
        if (
                nextDatabaseEntity == DatabaseEntity.DEPARTMENT
                        && (jobId > 0 || generalLedgerAccountId > 0)
                        && setting != null
                        && setting.getEffectiveValue().equalsIgnoreCase("0")
        ) {
            if (lastPosition == ++currentEntityLocation) {
                closeDialog();
                return;
            }

        }
        if (lastPosition == currentEntityLocation) {
            closeDialog();
            return;
        }
        // Moves to the chosen step; with more than one cost code, the category step shows standard
        // categories instead.
        databaseEntity = supportedEntities.get(currentEntityLocation + 1);
        if (databaseEntity == DatabaseEntity.CATEGORY && costCodesList.size() > 1) {
            databaseEntity = DatabaseEntity.STANDARD_CATEGORY;
        }
        // Order matters: the search bar is cleared and the title and sort type are set before
        // refreshEntityList loads the list with that sort type.
        clearSearchBar();
        setTitleToWizard();
        setSortType();
        refreshEntityList();
    }

    /**
     * Applies any pending operator, reports the total under UNIT_PICKER with the key
     * "EntityPickerResult", then advances. isAcceptButtonClick stops onNextClick from calling back
     * here. Example: after typing 2, "+" and 8, the value sent is 10.0.
     */
    private void onUnitAcceptClick() {
        calculateResult();

        Intent intent = new Intent();
        intent.putExtra("EntityPickerResult", this.result);
        setFragmentResult(WizardFragment.UNIT_PICKER, Activity.RESULT_OK, intent);
        isAcceptButtonClick = true;
        onNextClick();
    }

    /**
     * Moves to the previous step, mirroring the skip rules of onNextClick in reverse; on the first
     * step it closes the wizard.
     */
    private void onBackClick() {
        int currentEntityLocation = supportedEntities.indexOf(databaseEntity);

        if (
                currentEntityLocation == -1
                        && costCodesList.size() > 0
                        && databaseEntity == DatabaseEntity.STANDARD_CATEGORY
        ) {
            currentEntityLocation = supportedEntities.indexOf(DatabaseEntity.CATEGORY);
        }

        // On the first step, back closes the wizard the same way finishing does.
        if (currentEntityLocation == 0) {
            if (BaseActivity.isTablet) {
                getDialog().dismiss();
            } else {
                getFragmentManager().popBackStack();
            }
            return;
        }
        DatabaseEntity previousDatabaseEntity = supportedEntities.get(currentEntityLocation - 1);

        // Skip the cost code step when no job is selected
        if ((
                previousDatabaseEntity == DatabaseEntity.COST_CODE
                        || previousDatabaseEntity == DatabaseEntity.STANDARD_COST_CODE
        )
                && jobId == 0
        ) {
            // Passes over the cost code step when no job is chosen, since going forward skipped it
            // too; if that reaches the first position, the wizard closes.
            currentEntityLocation--;
            if (currentEntityLocation == 0) {
                if (BaseActivity.isTablet) {
                    getDialog().dismiss();
                } else {
                    getFragmentManager().popBackStack();
                }
                return;
            }
        }

        Setting setting = DaoHelper.getInstance().getSetting("fa92c572-c02b-4ebc-9174-a53e00ea6eb2");
        // With a department chosen and the setting at "0", going back passes over a ledger account
        // step and then over any category, cost code and job steps before it. Example: with steps
        // DATE, UNIT, JOB, COST_CODE, CATEGORY, GENERAL_LEDGER_ACCOUNT, DEPARTMENT, going back
        // from DEPARTMENT moves the index from 6 through 5, 4 and 3 to 2, so the step shown is
        // UNIT.
        if (departmentId > 0
                && setting != null
                && setting.getEffectiveValue().equalsIgnoreCase("0")
        ) {
            if (
                    previousDatabaseEntity == DatabaseEntity.GENERAL_LEDGER_ACCOUNT
            ) {
                currentEntityLocation--;
            }
            previousDatabaseEntity = supportedEntities.get(currentEntityLocation - 1);
            if (
                    previousDatabaseEntity == DatabaseEntity.CATEGORY
                            || previousDatabaseEntity == DatabaseEntity.STANDARD_CATEGORY
            ) {
                currentEntityLocation--;
                previousDatabaseEntity = supportedEntities.get(currentEntityLocation - 1);
                if (
                        previousDatabaseEntity == DatabaseEntity.COST_CODE
                                || previousDatabaseEntity == DatabaseEntity.STANDARD_COST_CODE
                ) {
                    currentEntityLocation--;
                    previousDatabaseEntity = supportedEntities.get(currentEntityLocation - 1);
                    if (previousDatabaseEntity == DatabaseEntity.JOB) {
                        currentEntityLocation--;
                    }
                }
            }
        }

        // With a ledger account chosen, going back passes over a department step and over
        // category, cost code and job steps, matching the skips made going forward. A job-specific
        // cost code step is passed over this way only outside employee time.
        if (setting != null
                && setting.getEffectiveValue().equalsIgnoreCase("0")
                && generalLedgerAccountId > 0
        ) {
            if (
                    previousDatabaseEntity == DatabaseEntity.DEPARTMENT
            ) {
                currentEntityLocation--;
            }
            if (
                    (!isForEmployeeTime && previousDatabaseEntity == DatabaseEntity.COST_CODE)
                            || previousDatabaseEntity == DatabaseEntity.STANDARD_COST_CODE
            ) {
                currentEntityLocation--;
                previousDatabaseEntity = supportedEntities.get(currentEntityLocation - 1);
                if (previousDatabaseEntity == DatabaseEntity.JOB) {
                    currentEntityLocation--;
                }
            }
            if (
                    previousDatabaseEntity == DatabaseEntity.CATEGORY
                            || previousDatabaseEntity == DatabaseEntity.STANDARD_CATEGORY
            ) {
                currentEntityLocation--;
                previousDatabaseEntity = supportedEntities.get(currentEntityLocation - 1);
                if (
                        previousDatabaseEntity == DatabaseEntity.COST_CODE
                                || previousDatabaseEntity == DatabaseEntity.STANDARD_COST_CODE
                ) {
                    currentEntityLocation--;
                    previousDatabaseEntity = supportedEntities.get(currentEntityLocation - 1);
                    if (previousDatabaseEntity == DatabaseEntity.JOB) {
                        currentEntityLocation--;
                    }
                }
            }
        }


        // With a job chosen, going back from the step after a department passes over the
        // department and over a ledger account step just before it.
        if (setting != null
                && setting.getEffectiveValue().equalsIgnoreCase("0")
                && jobId > 0
        ) {
            if (previousDatabaseEntity == DatabaseEntity.DEPARTMENT) {
                currentEntityLocation--;
                if (
                        supportedEntities.get(currentEntityLocation - 1) == DatabaseEntity.GENERAL_LEDGER_ACCOUNT
                ) {
                    currentEntityLocation--;
                }
            }
        }

        // Final lookup of the step to show; the category step again becomes standard categories
        // when more than one cost code is chosen.
        previousDatabaseEntity = supportedEntities.get(currentEntityLocation - 1);
        if (previousDatabaseEntity == DatabaseEntity.CATEGORY && costCodesList.size() > 1) {
            previousDatabaseEntity = DatabaseEntity.STANDARD_CATEGORY;
        }

        databaseEntity = previousDatabaseEntity;
        clearSearchBar();
        setTitleToWizard();
        setSortType();
        refreshEntityList();
    }

    /**
     * Builds the step list from the group's field modes in this order: DATE, PAY_TYPE for employee
     * time, UNIT, the job chain, certified class, ledger account, then department, shift and the
     * union chain for employee time, or revenue code otherwise. It appends without clearing, so it
     * relies on running once per instance from onCreate.
     */
    private void getSupportedEntities() {
        if (group == null) {
            group = RemotePayrollHelper.getInstance().getSelectedGroup();
        }

        supportedEntities.add(DatabaseEntity.DATE);
        if (isForEmployeeTime) {
            supportedEntities.add(DatabaseEntity.PAY_TYPE);
        }
        supportedEntities.add(DatabaseEntity.UNIT);

        if (
                group.getProjectUnitMode() == AppConstants.FIELD_SETTING_OPTIONS.ENABLED.getFieldSettingOptions()
                        || group.getProjectUnitMode() == AppConstants.FIELD_SETTING_OPTIONS.REQUIRED.getFieldSettingOptions()
        ) {
            supportedEntities.add(DatabaseEntity.JOB);
            // With standard cost codes, any mode other than DISABLED adds the step. Job-specific
            // cost codes need ENABLED, REQUIRED or REQUIRED_WITH_JOB, while job-specific
            // categories need ENABLED or REQUIRED.
            if (group.getShouldUseStandardCostCodes()) {
                if (group.getCostCodeUnitMode() != AppConstants.FIELD_SETTING_OPTIONS.DISABLED.getFieldSettingOptions()) {
                    supportedEntities.add(DatabaseEntity.STANDARD_COST_CODE);
                }
                if (
                        isForEmployeeTime
                                && group.getCategoryUnitMode() != AppConstants.FIELD_SETTING_OPTIONS.DISABLED.getFieldSettingOptions()
                ) {
                    supportedEntities.add(DatabaseEntity.STANDARD_CATEGORY);
                }
            } else {
                if (
                        group.getCostCodeUnitMode() == AppConstants.FIELD_SETTING_OPTIONS.ENABLED.getFieldSettingOptions()
                                || group.getCostCodeUnitMode() == AppConstants.FIELD_SETTING_OPTIONS.REQUIRED.getFieldSettingOptions()
                                || group.getCostCodeUnitMode() == AppConstants.FIELD_SETTING_OPTIONS.REQUIRED_WITH_JOB.getFieldSettingOptions()
                ) {
                    supportedEntities.add(DatabaseEntity.COST_CODE);
                }
                if (
                        isForEmployeeTime
                                && (group.getCategoryUnitMode() == AppConstants.FIELD_SETTING_OPTIONS.ENABLED.getFieldSettingOptions()
                                    || group.getCategoryUnitMode() == AppConstants.FIELD_SETTING_OPTIONS.REQUIRED.getFieldSettingOptions())
                ) {
                    supportedEntities.add(DatabaseEntity.CATEGORY);
                }
            }
        } else if (
                isForEmployeeTime
                        && group.getShouldUseStandardCostCodes()
                        && group.getCategoryUnitMode() != AppConstants.FIELD_SETTING_OPTIONS.DISABLED.getFieldSettingOptions()
        ) {
            // Without the job step, standard categories can still be offered for employee time.
            supportedEntities.add(DatabaseEntity.STANDARD_CATEGORY);
        }

        if (
                isForEmployeeTime
                        && (group.getCertifiedClassUnitMode() == AppConstants.FIELD_SETTING_OPTIONS.ENABLED.getFieldSettingOptions()
                            || group.getCertifiedClassUnitMode() == AppConstants.FIELD_SETTING_OPTIONS.REQUIRED.getFieldSettingOptions())
        ) {
            supportedEntities.add(DatabaseEntity.CERTIFIED_CLASS);
        }

        if (
                group.getAccountUnitMode() == AppConstants.FIELD_SETTING_OPTIONS.ENABLED.getFieldSettingOptions()
                        || group.getAccountUnitMode() == AppConstants.FIELD_SETTING_OPTIONS.REQUIRED.getFieldSettingOptions()
        ) {
            supportedEntities.add(DatabaseEntity.GENERAL_LEDGER_ACCOUNT);
        }

        if (isForEmployeeTime) {
            if (
                    group.getDepartmentUnitMode() == AppConstants.FIELD_SETTING_OPTIONS.ENABLED.getFieldSettingOptions()
                            || group.getDepartmentUnitMode() == AppConstants.FIELD_SETTING_OPTIONS.REQUIRED.getFieldSettingOptions()
            ) {
                supportedEntities.add(DatabaseEntity.DEPARTMENT);
            }
            if (
                    group.getShiftUnitMode() == AppConstants.FIELD_SETTING_OPTIONS.ENABLED.getFieldSettingOptions()
                            || group.getShiftUnitMode() == AppConstants.FIELD_SETTING_OPTIONS.REQUIRED.getFieldSettingOptions()
            ) {
                supportedEntities.add(DatabaseEntity.SHIFT);
            }
            if (
                    group.getUnionUnitMode() == AppConstants.FIELD_SETTING_OPTIONS.ENABLED.getFieldSettingOptions()
                            || group.getUnionUnitMode() == AppConstants.FIELD_SETTING_OPTIONS.REQUIRED.getFieldSettingOptions()
            ) {
                supportedEntities.add(DatabaseEntity.UNION);
            }
            if (
                    group.getUnionLocalUnitMode() == AppConstants.FIELD_SETTING_OPTIONS.ENABLED.getFieldSettingOptions()
                            || group.getUnionLocalUnitMode() == AppConstants.FIELD_SETTING_OPTIONS.REQUIRED.getFieldSettingOptions()
            ) {
                supportedEntities.add(DatabaseEntity.UNION_LOCAL);
            }
            if (
                    group.getUnionClassUnitMode() == AppConstants.FIELD_SETTING_OPTIONS.ENABLED.getFieldSettingOptions()
                            || group.getUnionClassUnitMode() == AppConstants.FIELD_SETTING_OPTIONS.REQUIRED.getFieldSettingOptions()
            ) {
                supportedEntities.add(DatabaseEntity.UNION_CLASS);
            }
        } else if (
                group.getRevenueCodeMode() == AppConstants.FIELD_SETTING_OPTIONS.ENABLED.getFieldSettingOptions()
                        || group.getRevenueCodeMode() == AppConstants.FIELD_SETTING_OPTIONS.REQUIRED.getFieldSettingOptions()
                        || group.getRevenueCodeMode() == AppConstants.FIELD_SETTING_OPTIONS.REQUIRED_WITH_JOB.getFieldSettingOptions()
        ) {
            // Revenue code accepts the same three modes as job-specific cost codes.
            supportedEntities.add(DatabaseEntity.REVENUE_CODE);
        }
    }

    /**
     * Shows the search bar without clearing its text.
     */
    private void showSearchBar() {
        SearchView searchView = getView().findViewById(R.id.search_view);
        searchView.clearFocus();
        searchView.setVisibility(View.VISIBLE);
    }

    /**
     * Empties the query and shows the bar; used on step changes so one step's filter does not
     * carry into the next.
     */
    private void clearSearchBar() {
        SearchView searchView = getView().findViewById(R.id.search_view);
        searchView.setQuery("", false);
        searchView.clearFocus();
        searchView.setVisibility(View.VISIBLE);
    }

    /**
     * Used for the unit step, which has no list to search.
     */
    private void hideSearchBar() {
        SearchView searchView = getView().findViewById(R.id.search_view);
        searchView.setQuery("", false);
        searchView.clearFocus();
        searchView.setVisibility(View.GONE);
    }

    /**
     * Swaps the list layout for the calculator and rebinds its keys; returns without doing
     * anything when there is no view.
     */
    private void showUnitLayout() {
        View view = getView();
        if (view == null) {
            return;
        }

        view.findViewById(R.id.fragment_view_layout).setVisibility(View.GONE);
        view.findViewById(R.id.unit_layout).setVisibility(View.VISIBLE);
        initUnitPickerView(view);
    }

    private void hideUnitLayout() {
        View view = getView();
        if (view == null) {
            return;
        }

        view.findViewById(R.id.fragment_view_layout).setVisibility(View.VISIBLE);
        view.findViewById(R.id.unit_layout).setVisibility(View.GONE);
    }

    private void showSortLayout() {
        View view = getView();
        if (view == null) {
            return;
        }

        view.findViewById(R.id.sort_button_layout).setVisibility(View.VISIBLE);
        view.findViewById(R.id.sort_button).setVisibility(View.VISIBLE);
        view.findViewById(R.id.clear_button).setVisibility(View.VISIBLE);
    }

    private void hideSortLayout() {
        View view = getView();
        if (view == null) {
            return;
        }

        view.findViewById(R.id.sort_button_layout).setVisibility(View.GONE);
    }

    private void showRefreshButton() {
        View view = getView();
        if (view == null) {
            return;
        }

        view.findViewById(R.id.refresh_button).setVisibility(View.VISIBLE);
    }

    private void hideRefreshButton() {
        View view = getView();
        if (view == null) {
            return;
        }

        view.findViewById(R.id.refresh_button).setVisibility(View.GONE);
    }

    private void hideSortButton() {
        View view = getView();
        if (view == null) {
            return;
        }

        view.findViewById(R.id.sort_button).setVisibility(View.GONE);
    }

    private void hideClearButton() {
        View view = getView();
        if (view == null) {
            return;
        }

        view.findViewById(R.id.clear_button).setVisibility(View.GONE);
    }

    /**
     * Starts from an enabled Next button labelled by position, with Finish on the last step. It
     * then disables the button when the group's field mode marks the current step as required but
     * nothing is chosen.
     */
    private void disableNextButtonIfRequired() {
        nextButton.setEnabled(true);
        nextButton.setTextColor(
                getApplicationWeakContext().get().getResources().getColor(R.color.actionControlColor)
        );
        int index = supportedEntities.indexOf(databaseEntity);
        if ((supportedEntities.size() - 1) == index) {
            nextButton.setText(getString(R.string.label_finish));
        } else {
            nextButton.setText(getString(R.string.label_next));

        }
        switch (databaseEntity) {
            case DATE:
                if (dateList.isEmpty()) {
                    nextButton.setEnabled(false);
                    nextButton.setTextColor(Color.LTGRAY);
                }
                break;

            case JOB:
                if (
                        jobId == 0
                                && group.getProjectUnitMode() == AppConstants.FIELD_SETTING_OPTIONS.REQUIRED.getFieldSettingOptions()
                ) {
                    nextButton.setEnabled(false);
                    nextButton.setTextColor(Color.LTGRAY);
                } else if (jobId == 0 && group.getCostCodeUnitMode() == AppConstants.FIELD_SETTING_OPTIONS.REQUIRED.getFieldSettingOptions()) {
                    // A required cost code cannot be chosen without a job, so a missing job also
                    // blocks Next in that case.
                    nextButton.setEnabled(false);
                    nextButton.setTextColor(Color.LTGRAY);
                }
                break;

            case COST_CODE:
                if (costCodesList.isEmpty() && group.getCostCodeUnitMode() == AppConstants.FIELD_SETTING_OPTIONS.REQUIRED.getFieldSettingOptions()) {
                    nextButton.setEnabled(false);
                    nextButton.setTextColor(Color.LTGRAY);
                }
                break;

            case STANDARD_COST_CODE:
                if (costCodesList.isEmpty() && group.getCostCodeUnitMode() == AppConstants.FIELD_SETTING_OPTIONS.REQUIRED.getFieldSettingOptions()) {
                    nextButton.setEnabled(false);
                    nextButton.setTextColor(Color.LTGRAY);
                }
                break;

            case CATEGORY:
                if (
                        categoryList.isEmpty()
                                && group.getCategoryUnitMode() == AppConstants.FIELD_SETTING_OPTIONS.REQUIRED.getFieldSettingOptions()
                ) {
                    nextButton.setEnabled(false);
                    nextButton.setTextColor(Color.LTGRAY);
                }
                break;

            case STANDARD_CATEGORY:
                if (
                        categoryList.isEmpty()
                                && group.getCategoryUnitMode() == AppConstants.FIELD_SETTING_OPTIONS.REQUIRED.getFieldSettingOptions()
                ) {
                    nextButton.setEnabled(false);
                    nextButton.setTextColor(Color.LTGRAY);
                }
                break;

            case GENERAL_LEDGER_ACCOUNT:
                if (
                        generalLedgerAccountId == 0
                                && group.getAccountUnitMode() == AppConstants.FIELD_SETTING_OPTIONS.REQUIRED.getFieldSettingOptions()
                ) {
                    nextButton.setEnabled(false);
                    nextButton.setTextColor(Color.LTGRAY);
                }
                break;

            case CERTIFIED_CLASS:
                if (
                        certifiedClassList.isEmpty()
                                && group.getCertifiedClassUnitMode() == AppConstants.FIELD_SETTING_OPTIONS.REQUIRED.getFieldSettingOptions()
                ) {
                    nextButton.setEnabled(false);
                    nextButton.setTextColor(Color.LTGRAY);
                }
                break;
            case DEPARTMENT:
                if (
                        departmentId == 0
                                && group.getDepartmentUnitMode() == AppConstants.FIELD_SETTING_OPTIONS.REQUIRED.getFieldSettingOptions()
                ) {
                    nextButton.setEnabled(false);
                    nextButton.setTextColor(Color.LTGRAY);
                }
                break;
            case SHIFT:
                if (
                        shiftId == 0
                                && group.getShiftUnitMode() == AppConstants.FIELD_SETTING_OPTIONS.REQUIRED.getFieldSettingOptions()
                ) {
                    nextButton.setEnabled(false);
                    nextButton.setTextColor(Color.LTGRAY);
                }
                break;
            case UNION:
                if (
                        laborUnionId == 0
                                && group.getUnionUnitMode() == AppConstants.FIELD_SETTING_OPTIONS.REQUIRED.getFieldSettingOptions()
                ) {
                    nextButton.setEnabled(false);
                    nextButton.setTextColor(Color.LTGRAY);
                }
                break;
            case UNION_LOCAL:
                if (
                        laborUnionLocalId == 0
                                && group.getUnionLocalUnitMode() == AppConstants.FIELD_SETTING_OPTIONS.REQUIRED.getFieldSettingOptions()
                ) {
                    nextButton.setEnabled(false);
                    nextButton.setTextColor(Color.LTGRAY);
                }
                break;
            case UNION_CLASS:
                if (
                        laborUnionClassId == 0
                                && group.getUnionClassUnitMode() == AppConstants.FIELD_SETTING_OPTIONS.REQUIRED.getFieldSettingOptions()
                ) {
                    nextButton.setEnabled(false);
                    nextButton.setTextColor(Color.LTGRAY);
                }
                break;
            case REVENUE_CODE:
                if (
                        revenueCodeId == 0
                                && (group.getRevenueCodeMode() == AppConstants.FIELD_SETTING_OPTIONS.REQUIRED.getFieldSettingOptions()
                                    || group.getRevenueCodeMode() == AppConstants.FIELD_SETTING_OPTIONS.REQUIRED_WITH_JOB.getFieldSettingOptions())
                ) {
                    nextButton.setEnabled(false);
                    nextButton.setTextColor(Color.LTGRAY);
                }
                break;

            default:
                break;
        }
    }

    /**
     * Sets the title and the sort, clear and refresh controls for the current step. Only job and
     * ledger account get a search hint, since only they search online. Resetting
     * previousSearchText lets the same text be searched again on the new step.
     */
    private void setTitleToWizard() {
        String title = "";
        String hint = "";
        switch (databaseEntity) {
            case EMPLOYEE:
                title = getString(R.string.label_select_employee);
                break;

            case EQUIPMENT:
                title = getString(R.string.label_select_equipment);
                break;

            case DATE:
                title = getString(R.string.label_select_date);
                hideSortLayout();
                break;

            case COST_CODE:
                title = getString(R.string.label_select_cost_code);
                showSortLayout();
                showRefreshButton();
                break;

            case STANDARD_COST_CODE:
                title = getString(R.string.label_select_standard_cost_code);
                showSortLayout();
                hideRefreshButton();
                break;

            case CATEGORY:
                title = getString(R.string.label_select_category);
                showSortLayout();
                hideRefreshButton();
                break;

            case STANDARD_CATEGORY:
                title = getString(R.string.label_select_standard_category);
                showSortLayout();
                hideRefreshButton();
                break;

            case UNIT:
                title = getString(R.string.label_select_unit);
                hideSortLayout();
                break;
            case PAY_TYPE:
                title = getString(R.string.label_select_pay_type);
                showSortLayout();
                hideSortButton();
                hideClearButton();
                showRefreshButton();
                break;

            case JOB:
                title = getString(R.string.label_select_job);
                hint = getActivity().getResources().getString(R.string.online_search_box_hint);
                showSortLayout();
                showRefreshButton();
                break;

            case GENERAL_LEDGER_ACCOUNT:
                title = getString(R.string.label_select_general_ledager_account);
                hint = getActivity().getResources().getString(R.string.online_search_box_hint);
                showSortLayout();
                showRefreshButton();
                break;
            case CERTIFIED_CLASS:
                title = getString(R.string.label_select_certified_class);
                showSortLayout();
                hideRefreshButton();
                break;
            case DEPARTMENT:
                title = getString(R.string.label_select_dept);
                showSortLayout();
                hideRefreshButton();
                break;
            case SHIFT:
                title = getString(R.string.label_select_shift);
                showSortLayout();
                hideRefreshButton();
                break;
            case UNION:
                title = getString(R.string.label_select_labor_union);
                showSortLayout();
                hideRefreshButton();
                break;
            case UNION_LOCAL:
                title = getString(R.string.label_select_labor_union_local);
                showSortLayout();
                hideRefreshButton();
                break;
            case UNION_CLASS:
                title = getString(R.string.label_select_labor_union_class);
                showSortLayout();
                hideRefreshButton();
                break;
            case REVENUE_CODE:
                title = getString(R.string.label_select_revenue_code);
                showSortLayout();
                hideRefreshButton();
                break;
            default:
                break;
        }

        AppCompatTextView titleTextView = getView().findViewById(R.id.title);
        titleTextView.setText(title);

        SearchView searchView = getView().findViewById(R.id.search_view);
        searchView.setQueryHint(hint);

        previousSearchText = "";
        if (onlineSearchMessageView != null) {
            onlineSearchMessageView.setVisibility(View.GONE);
        }
    }

    private void refreshEntityList() {
        try {
            // Favourites are off for the steps listed here; for those steps the list has only the
            // non-favourites group and rows cannot be swiped.
            isFavoriteSupported = !(
                    databaseEntity == DatabaseEntity.DATE
                            || databaseEntity == DatabaseEntity.UNIT
                            || databaseEntity == DatabaseEntity.PAY_ROLL_GROUP
                            || databaseEntity == DatabaseEntity.EMPLOYEE
                            || databaseEntity == DatabaseEntity.EQUIPMENT
                            || databaseEntity == DatabaseEntity.PAY_TYPE_GROUP
                            || databaseEntity == DatabaseEntity.PAY_TYPE
            );

            hideProgressBar();
            // The unit step shows the calculator and loads no list, so it returns before the
            // adapter is touched.
            if (databaseEntity == DatabaseEntity.UNIT) {
                showUnitLayout();
                hideSearchBar();
                return;
            } else {
                hideUnitLayout();
                // The date step does not show the search bar here.
                if (databaseEntity != DatabaseEntity.DATE) {
                    showSearchBar();
                }
            }

            // The adapter gets the step before the list, so row rendering and setSortType know
            // which kind of entity they show.
            HashMap<EntityFilter, List<IPickerEntity>> entityListMap = retrieveGenericEntityList();
            entityPickerAdapter.setDatabaseEntity(databaseEntity);
            entityPickerAdapter.setEntityList(entityListMap, sortType, isFavoriteSupported);

            // Expand group if favorite is supported
            if (!entityListView.isGroupExpanded(0)) {
                entityListView.expandGroup(0);
            }

            // With favourites, the groups are favourites at 0 and non-favourites at 1; without
            // them, only position 0 exists.
            if (isFavoriteSupported && !entityListView.isGroupExpanded(1)) {
                entityListView.expandGroup(1);
            }
            // Runs after the adapter has the new list, so the Next label reflects the current
            // step's position.
            disableNextButtonIfRequired();
            // Overrides the refresh button visibility set in setTitleToWizard: only these four
            // steps have a download behind the button.
            if (
                    databaseEntity == DatabaseEntity.PAY_TYPE
                            || databaseEntity == DatabaseEntity.JOB
                            || databaseEntity == DatabaseEntity.COST_CODE
                            || databaseEntity == DatabaseEntity.GENERAL_LEDGER_ACCOUNT
            ) {
                showRefreshButton();
            } else {
                hideRefreshButton();
            }
        } catch (Exception exception) {
            LogUtility.printErrorMessage(CLASS_TAG, exception);
        }
    }

    /**
     * Loads the two lists for the current step into a map keyed by group. The non-favourites list
     * is always present, and the favourites list only when favourites are supported; an empty
     * favourites list gets one id-0 row so the group shows the swipe hint. On an exception, the
     * map returned holds whatever was added before it, possibly nothing.
     */
    private HashMap<EntityFilter, List<IPickerEntity>> retrieveGenericEntityList() {
        HashMap<EntityFilter, List<IPickerEntity>> entityListMap = new HashMap<>();

        try {
            // Clear session cache so entities are reloaded from the database
            DaoHelper.getInstance().getDaoSession().clear();
            // The date and pay type steps fill only the non-favourites list.
            List<IPickerEntity> favouriteEntityList = new ArrayList<>();
            List<IPickerEntity> unFavouriteEntityList = new ArrayList<>();
            switch (databaseEntity) {
                case DATE:
                    unFavouriteEntityList = getDateList();
                    break;
                case PAY_TYPE:
                    // Most queries take the current selection, as an id or an id list, together
                    // with the group id; the union local and union class queries also take the
                    // parent union or local id.
                    unFavouriteEntityList = DaoHelper.getInstance().getEntityList(databaseEntity, sortType, 0, group.getId(), payTypeId, EntityFilter.ALL);
                    break;

                case JOB:
                    favouriteEntityList = DaoHelper.getInstance().getEntityList(databaseEntity, sortType, 0, group.getId(), jobId, EntityFilter.FAVORITE);
                    unFavouriteEntityList = DaoHelper.getInstance().getEntityList(databaseEntity, sortType, 0, group.getId(), jobId, EntityFilter.UN_FAVORITE);
                    break;

                case COST_CODE:
                    favouriteEntityList = DaoHelper.getInstance().getEntityList(DatabaseEntity.COST_CODE, sortType, jobId, group.getId(), costCodesList, EntityFilter.FAVORITE);
                    unFavouriteEntityList = DaoHelper.getInstance().getEntityList(DatabaseEntity.COST_CODE, sortType, jobId, group.getId(), costCodesList, EntityFilter.UN_FAVORITE);
                    break;

                case STANDARD_COST_CODE:
                    favouriteEntityList = DaoHelper.getInstance().getEntityList(DatabaseEntity.STANDARD_COST_CODE, sortType, jobId, group.getId(), costCodesList, EntityFilter.FAVORITE);
                    unFavouriteEntityList = DaoHelper.getInstance().getEntityList(DatabaseEntity.STANDARD_COST_CODE, sortType, jobId, group.getId(), costCodesList, EntityFilter.UN_FAVORITE);
                    // An empty standard cost code list for a chosen job starts one download of
                    // accessible cost codes. Success sets isDownloadCostCodeSuccess and refreshes,
                    // so a list that is still empty does not start another download.
                    if (
                            favouriteEntityList.isEmpty()
                                    && unFavouriteEntityList.isEmpty()
                                    && jobId != 0
                                    && !isDownloadCostCodeSuccess) {
                        initCostCodeDownload();
                    }
                    break;

                case CATEGORY:
                    // Categories are fetched for the chosen cost codes, and their selection is set
                    // here from categoryList; with an empty categoryList the flags stay as loaded.
                    favouriteEntityList = DaoHelper.getInstance().getCategoryList(sortType,  EntityFilter.FAVORITE, costCodesList);
                    if (categoryList != null && !categoryList.isEmpty()) {
                        for (IPickerEntity pickerEntity: favouriteEntityList) {
                            pickerEntity.setSelected(categoryList.contains(pickerEntity.getId()));
                        }
                    }

                    unFavouriteEntityList = DaoHelper.getInstance().getCategoryList(sortType, EntityFilter.UN_FAVORITE, costCodesList);
                    if (categoryList != null && !categoryList.isEmpty()) {
                        for (IPickerEntity pickerEntity: unFavouriteEntityList) {
                            pickerEntity.setSelected(categoryList.contains(pickerEntity.getId()));
                        }
                    }
                    break;
                case STANDARD_CATEGORY:
                    favouriteEntityList = DaoHelper.getInstance().getEntityList(DatabaseEntity.STANDARD_CATEGORY, sortType, 0, group.getId(), categoryList, EntityFilter.FAVORITE);
                    unFavouriteEntityList = DaoHelper.getInstance().getEntityList(DatabaseEntity.STANDARD_CATEGORY, sortType, 0, group.getId(), categoryList, EntityFilter.UN_FAVORITE);
                    break;

                case GENERAL_LEDGER_ACCOUNT:
                    favouriteEntityList = DaoHelper.getInstance().getEntityList(databaseEntity, sortType, 0, group.getId(), generalLedgerAccountId, EntityFilter.FAVORITE);
                    unFavouriteEntityList = DaoHelper.getInstance().getEntityList(databaseEntity, sortType, 0, group.getId(), generalLedgerAccountId, EntityFilter.UN_FAVORITE);
                    break;

                case CERTIFIED_CLASS:
                    favouriteEntityList = DaoHelper.getInstance().getEntityList(DatabaseEntity.CERTIFIED_CLASS, sortType, 0, group.getId(), certifiedClassList, EntityFilter.FAVORITE);
                    unFavouriteEntityList = DaoHelper.getInstance().getEntityList(DatabaseEntity.CERTIFIED_CLASS, sortType, 0, group.getId(), certifiedClassList, EntityFilter.UN_FAVORITE);
                    break;
                case DEPARTMENT:
                    favouriteEntityList = DaoHelper.getInstance().getEntityList(databaseEntity, sortType, 0, group.getId(), departmentId, EntityFilter.FAVORITE);
                    unFavouriteEntityList = DaoHelper.getInstance().getEntityList(databaseEntity, sortType, 0, group.getId(), departmentId, EntityFilter.UN_FAVORITE);
                    break;
                case SHIFT:
                    favouriteEntityList = DaoHelper.getInstance().getEntityList(databaseEntity, sortType, 0, group.getId(), shiftId, EntityFilter.FAVORITE);
                    unFavouriteEntityList = DaoHelper.getInstance().getEntityList(databaseEntity, sortType, 0, group.getId(), shiftId, EntityFilter.UN_FAVORITE);
                    break;
                case UNION:
                    favouriteEntityList = DaoHelper.getInstance().getEntityList(databaseEntity, sortType, 0, group.getId(), laborUnionId, EntityFilter.FAVORITE);
                    unFavouriteEntityList = DaoHelper.getInstance().getEntityList(databaseEntity, sortType, 0, group.getId(), laborUnionId, EntityFilter.UN_FAVORITE);
                    break;
                case UNION_LOCAL:
                    favouriteEntityList = DaoHelper.getInstance().getEntityList(databaseEntity, sortType, laborUnionId, group.getId(), laborUnionLocalId, EntityFilter.FAVORITE);
                    unFavouriteEntityList = DaoHelper.getInstance().getEntityList(databaseEntity, sortType, laborUnionId, group.getId(), laborUnionLocalId, EntityFilter.UN_FAVORITE);
                    break;
                case UNION_CLASS:
                    favouriteEntityList = DaoHelper.getInstance().getEntityList(databaseEntity, sortType, laborUnionLocalId, group.getId(), laborUnionClassId, EntityFilter.FAVORITE);
                    unFavouriteEntityList = DaoHelper.getInstance().getEntityList(databaseEntity, sortType, laborUnionLocalId, group.getId(), laborUnionClassId, EntityFilter.UN_FAVORITE);
                    break;
                case REVENUE_CODE:
                    favouriteEntityList = DaoHelper.getInstance().getEntityList(databaseEntity, sortType, 0, group.getId(), revenueCodeId, EntityFilter.FAVORITE);
                    unFavouriteEntityList = DaoHelper.getInstance().getEntityList(databaseEntity, sortType, 0, group.getId(), revenueCodeId, EntityFilter.UN_FAVORITE);
                    break;
                default:
                    break;
            }

            if (isFavoriteSupported) {
                if (favouriteEntityList.isEmpty()) {
                    // One id-0 row keeps the favourites group visible; getChildView draws it as
                    // the swipe hint, and onItemSelect ignores it.
                    favouriteEntityList.add(new DummyEntity());
                }
                entityListMap.put(EntityFilter.FAVORITE, favouriteEntityList);
            }

            entityListMap.put(EntityFilter.UN_FAVORITE, unFavouriteEntityList);
        } catch (Exception exception) {
            LogUtility.printErrorMessage(CLASS_TAG, exception);
        }

        return entityListMap;
    }

    /**
     * Builds seven date rows, from six days before the stored period end date through the end date
     * itself. Example: a period ending on the 14th gives rows for the 8th to the 14th, with ids 1
     * to 7. Each row is locked according to isLockDate and is selected when its formatted string
     * is in dateList.
     */
    private List<IPickerEntity> getDateList() {
        int counter = 1;
        List<DatePickerHelper> pickerList = new ArrayList<>();
        String formatDate = RemotePayrollHelper.getInstance().getSystemDateFormat(true, "", "EEE, ");
        String date = DateConversion.getDateForDays(
                AppPref.getInstance().getValue("CurrentSelectedPeriodEndDate"),
                "dd:MM:yyyy",
                -6
        );
        String currentDate = DateConversion.fromStringToString(date, "dd:MM:yyyy", formatDate);
        // Parsing the formatted string back gives the time value that is looked up in the period
        // locks.
        long tempDate = DateConversion.fromStringToLong(currentDate, formatDate);

        DatePickerHelper datePickerHelper = new DatePickerHelper((long) counter);
        datePickerHelper.setDate(currentDate);
        datePickerHelper.setLocked(isLockDate(tempDate));
        datePickerHelper.setSelected(dateList.contains(currentDate));
        pickerList.add(datePickerHelper);

        // Adds six more rows after the first, one day later each time.
        while (counter < 7) {
            date = DateConversion.getNextDate(date, "dd:MM:yyyy");
            currentDate = DateConversion.fromStringToString(date, "dd:MM:yyyy", formatDate);
            tempDate = DateConversion.fromStringToLong(currentDate, formatDate);

            datePickerHelper = new DatePickerHelper((long) ++counter);
            datePickerHelper.setDate(currentDate);
            datePickerHelper.setLocked(isLockDate(tempDate));
            datePickerHelper.setSelected(dateList.contains(currentDate));

            pickerList.add(datePickerHelper);
        }

        // Copies into a list typed by the interface, since a List of DatePickerHelper cannot be
        // returned as a List of IPickerEntity.
        return new ArrayList<>(pickerList);
    }

    /**
     * Full job download from the highest stored version, reported back through onSuccess and
     * onFailure.
     */
    private void initJobRequest() {
        DownloadJobs downloadJobs = new DownloadJobs(getApplicationWeakContext());
        downloadJobs.setUiDelegate(this);
        downloadJobs.setVersion(RemotePayrollHelper.getMaxVersion("JOB"));
        BackgroundSyncManager.getInstance().addWebAPI(downloadJobs, AppConstants.HttpPriority.Normal);
    }

    /**
     * Starts the accessible cost code download from a list refresh, only on a cost code step and
     * only when online. The click block and the progress bar are set before the request.
     */
    private void initCostCodeDownload() {
        try {
            if ((databaseEntity == DatabaseEntity.COST_CODE || databaseEntity == DatabaseEntity.STANDARD_COST_CODE)
                    && BackgroundSyncManager.getInstance().isNetworkAvailable()) {
                Job job = DaoHelper.getInstance().getJob(jobId);
                isWebRequestInProgress = true;
                showProgressBar();
                initAccessibleCostCode(job);
            }
        } catch (Exception exception) {
            LogUtility.printErrorMessage(CLASS_TAG, exception);
        }
    }

    /**
     * Queues the accessible cost code download for the job at high priority. When offline it shows
     * a warning and queues nothing; a null job also queues nothing.
     */
    private void initAccessibleCostCode(Job job) {
        if (!BackgroundSyncManager.getInstance().isNetworkAvailable()) {
            showWarningDialog(getString(R.string.msg_enable_mobile_data_to_access_cost_codes));
            return;
        }

        if (job != null) {
            DownloadAccessibleCostCodes downloadAccessibleCostCodes = new DownloadAccessibleCostCodes(getApplicationWeakContext());
            downloadAccessibleCostCodes.setUiDelegate(this);
            downloadAccessibleCostCodes.setGroupServerKey(group.getServerKey());
            downloadAccessibleCostCodes.setJob(job);
            BackgroundSyncManager.getInstance().addWebAPI(downloadAccessibleCostCodes, AppConstants.HttpPriority.High);
            isWebRequestInProgress = true;
        }
    }

    /**
     * Queues one accessible category request that covers the server keys of all chosen cost codes;
     * it is sent only when at least one key was added.
     */
    private void initAccessibleCategories() {
        if (!BackgroundSyncManager.getInstance().isNetworkAvailable()) {
            showWarningDialog(getString(R.string.msg_enable_mobile_data_to_access_categories));
            return;
        }

        if (costCodesList != null && costCodesList.size() > 0) {
            DownloadAccessibleCategories downloadAccessibleCategories = new DownloadAccessibleCategories(getApplicationWeakContext());
            downloadAccessibleCategories.setUiDelegate(this);
            downloadAccessibleCategories.setGroupServerKey(group.getServerKey());
            for (Long costCodeId : costCodesList) {
                downloadAccessibleCategories.addServerKey(DaoHelper.getInstance().getCostCode(costCodeId));
            }
            if (downloadAccessibleCategories.requestSize() > 0) {
                BackgroundSyncManager.getInstance().addWebAPI(downloadAccessibleCategories, AppConstants.HttpPriority.High);
                isWebRequestInProgress = true;
            }
        }
    }

    /**
     * Full ledger account download from the highest stored version.
     */
    private void initGeneralLedgerAccountRequest() {
        DownloadGeneralLedgerAccount downloadGeneralLedgerAccount = new DownloadGeneralLedgerAccount(getApplicationWeakContext());
        downloadGeneralLedgerAccount.setVersion(RemotePayrollHelper.getMaxVersion("GENERAL_LEDGER_ACCOUNT"));
        downloadGeneralLedgerAccount.setUiDelegate(this);
        BackgroundSyncManager.getInstance().addWebAPI(downloadGeneralLedgerAccount, AppConstants.HttpPriority.Normal);
    }

    /**
     * Server search for jobs matching the text; empty text queues nothing. onSuccess and onFailure
     * recognise this request by its non-empty search text.
     */
    private void initiateSearchRequestForJob(String searchText) {
        if (!Utility.isEmpty(searchText)) {
            DownloadJobs downloadJobs = new DownloadJobs(getApplicationWeakContext());
            downloadJobs.setUiDelegate(this);
            downloadJobs.setSearchText(searchText);
            BackgroundSyncManager.getInstance().addWebAPI(downloadJobs, AppConstants.HttpPriority.Normal);
        }
    }

    private void initiateSearchRequestForGeneralLedgerAccount(String searchText) {
        if (!Utility.isEmpty(searchText)) {
            DownloadGeneralLedgerAccount downloadGeneralLedgerAccount = new DownloadGeneralLedgerAccount(getApplicationWeakContext());
            downloadGeneralLedgerAccount.setUiDelegate(this);
            downloadGeneralLedgerAccount.setSearchText(searchText);
            BackgroundSyncManager.getInstance().addWebAPI(downloadGeneralLedgerAccount, AppConstants.HttpPriority.Normal);
        }
    }

    /**
     * Dates 90 days or more in the past count as locked outright. Newer dates, and future dates
     * whose difference is negative, are locked when a period lock exists for that exact time value
     * in either lock format.
     */
    private boolean isLockDate(long date) {
        boolean isLockDate = false;
        if ((DateConversion.getCurrentDate() - date) < (GlobalConstants.MILLI_SECONDS_IN_DAY * 90)) {
            if (getPeriodLock(date, false) != null || getPeriodLock(date,true) != null) {
                isLockDate = true;
            }
        } else {
            isLockDate = true;
        }
        return isLockDate;
    }

    /**
     * Looks up a lock row for the exact date value; a newer-format row must also be unarchived. No
     * match returns null, and any exception is logged and also returns null.
     */
    private PeriodLock getPeriodLock(long date, boolean isForApiVersion2) {
        try {
            PeriodLockDao periodLockDao = DaoHelper.getInstance().getDaoSession().getPeriodLockDao();
            return isForApiVersion2 ?
                    periodLockDao.queryBuilder().where(
                            PeriodLockDao.Properties.LockDate.in(date),
                            PeriodLockDao.Properties.IsForNewVersion.in("TRUE"),
                            PeriodLockDao.Properties.IsArchived.in("FALSE")
                    ).unique()
                    : periodLockDao.queryBuilder().where(
                    PeriodLockDao.Properties.LockDate.in(date),
                    PeriodLockDao.Properties.IsForNewVersion.in("FALSE")
            ).unique();

        } catch (Exception exception) {
            LogUtility.printErrorMessage(CLASS_TAG, exception);
        }
        return null;
    }

    /**
     * Folds the displayed operand into result with the pending operator, or takes the operand as
     * the new result when no operator is pending. It then clears both operators and shows the
     * result. Example: result 14 with SUBTRACTION pending and 3 displayed gives 11.0. Dividing by
     * a zero operand follows double arithmetic and gives Infinity or NaN.
     */
    private void calculateResult() {
        double input = validateUserInput();

        switch (selectedOperation) {
            case ADDITION:
                result = result + input;
                break;

            case SUBTRACTION:
                result = result - input;
                break;

            case MULTIPLICATION:
                result = result * input;
                break;

            case DIVISION:
                result = result / input;
                break;

            default:
                result = input;
                break;
        }

        operatorTextView.setText("");
        selectedOperation = AppConstants.ArithmeticOperation.NONE;
        previousOperation = AppConstants.ArithmeticOperation.NONE;
        userInputTextView.setText(String.valueOf(result));
    }

    /**
     * Delete first cancels a pending operator. Otherwise it drops the last character, and a single
     * remaining character becomes "0.0". Example: "12.5" becomes "12.", which still parses as
     * 12.0.
     */
    private void removeLastDigit() {
        if (isOperatorSelected) {
            operatorTextView.setText("");
            isOperatorSelected = false;
            selectedOperation = AppConstants.ArithmeticOperation.NONE;
        } else {
            String inputNumber = userInputTextView.getText().toString();
            if (!Utility.isEmpty(inputNumber)) {
                if (inputNumber.length() == 1) {
                    userInputTextView.setText(String.valueOf("0.0"));
                    operatorTextView.setText("");
                } else {
                    inputNumber = inputNumber.substring(0, (inputNumber.length() - 1));
                    userInputTextView.setText(String.valueOf(inputNumber));
                }
            }
        }
    }

    /**
     * Adds a keyed character to the display. After an operator, the shown operand is folded into
     * result with previousOperation, and the new character starts the next operand. Example:
     * typing 10, "+", 4, "-", 3 sets result to 10 when 4 is typed and to 14 when 3 is typed, and
     * "=" then gives 11. A display of "0" or "0.0", or a prefilled unit, is replaced rather than
     * appended to.
     */
    private void appendValue(String value) {
        if (isOperatorSelected) {
            double input = validateUserInput();
            switch (previousOperation) {
                case ADDITION:
                    result = result + input;
                    break;

                case SUBTRACTION:
                    result = result - input;
                    break;

                case MULTIPLICATION:
                    result = result * input;
                    break;

                case DIVISION:
                    result = result / input;
                    break;

                case NONE:
                    result = input;
                    break;
            }
            // The operator just pressed becomes the one that waits for the next fold.
            previousOperation = selectedOperation;
            isOperatorSelected = false;
            userInputTextView.setText(value);
        } else if (!userInputTextView.getText().toString().equalsIgnoreCase("0")
                && !userInputTextView.getText().toString().equalsIgnoreCase("0.0")
        ) {
            if (previousUnit != 0) {
                userInputTextView.setText(value);
                previousUnit = 0;
            } else {
                userInputTextView.setText(userInputTextView.getText() + value);
            }
        } else {
            userInputTextView.setText(value);
        }
    }

    /**
     * Parses the display. Text that is not a number, such as a lone ".", resets the display to
     * "0.0" and yields 0.
     */
    private double validateUserInput() {
        double input = 0;

        try {
            input = Double.parseDouble(userInputTextView.getText().toString());
        } catch (NumberFormatException exception) {
            userInputTextView.setText(String.valueOf("0.0"));
        }

        return input;
    }

    //#region ## Holder ##
    private static class ViewHolder {
        /**
         * View references for one child row, cached in the row's tag so recycled rows skip the
         * lookups.
         */
        LinearLayout entityDetailsLayout;
        AppCompatTextView checkedTextView;
        AppCompatTextView favoriteTextView;
        AppCompatTextView favoriteButton;
        AppCompatTextView codeTextView;
        AppCompatTextView nameTextView;
        AppCompatTextView typeTextView;
        AppCompatTextView noRecordTextView;
        SwipeRevealLayout swipeRevealLayout;
    }
    //#endregion

    private static class WizardAdapter
            extends BaseExpandableListAdapter
            implements Filterable, SwipeRevealLayout.SwipeListener {

        /**
         * The adapter is a two-level list whose groups are the EntityFilter keys in
         * entityFilterList, with FAVORITE at 0 when favourites are on and UN_FAVORITE last;
         * children come from filteredEntityList. entityList holds the full lists and is locked
         * while it is replaced or read by the filter, whose performFiltering runs off the main
         * thread.
         */
        private DatabaseEntity databaseEntity = DatabaseEntity.UNKNOWN;

        private View.OnClickListener onClickListener = null;
        private AppConstants.SORT_TYPE sortType = AppConstants.SORT_TYPE.BY_CODE;
        private final LayoutInflater layoutInflater;
        private final List<EntityFilter> entityFilterList;
        private final HashMap<EntityFilter, List<IPickerEntity>> entityList;
        /**
         * Replaced as a whole by publishResults; after an empty query it refers to the same map as
         * entityList.
         */
        private HashMap<EntityFilter, List<IPickerEntity>> filteredEntityList;

        private OnFilterResultListener onFilterResultListener = null;
        private SwipeListItemClickListener swipeListItemClickListener = null;
        private final ViewBinderHelper viewBinderHelper;

        private boolean isFavoriteSupported = false;

        /**
         * Starts with only the non-favourites group and empty lists; only one row may be swiped
         * open at a time.
         */
        public WizardAdapter(Context context, AppConstants.SORT_TYPE sortType) {
            this.sortType = sortType;
            layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            entityFilterList = new ArrayList<>();
            entityList = new HashMap<>();
            filteredEntityList = new HashMap<>();
            databaseEntity = DatabaseEntity.UNKNOWN;

            /* Default */
            /* Non favorites */
            entityFilterList.add(EntityFilter.UN_FAVORITE);
            entityList.put(EntityFilter.UN_FAVORITE, new ArrayList<>());
            filteredEntityList.put(EntityFilter.UN_FAVORITE, new ArrayList<>());

            viewBinderHelper = new ViewBinderHelper();
            viewBinderHelper.setOpenOnlyOne(true);
        }

        /**
         * Keeps the group list and both maps in step with the flag: FAVORITE is inserted at
         * position 0 once, and removed when favourites are turned off.
         */
        public void setFavoriteSupport(boolean isFavoriteSupported) {
            this.isFavoriteSupported = isFavoriteSupported;
            if (this.isFavoriteSupported) {
                if (entityFilterList.size() == 1) {
                    /* Favorites at index 0 */
                    entityFilterList.add(0, EntityFilter.FAVORITE);
                    entityList.put(EntityFilter.FAVORITE, new ArrayList<>());
                    filteredEntityList.put(EntityFilter.FAVORITE, new ArrayList<>());
                }
            } else {
                if (entityFilterList.size() == 2) {
                    entityFilterList.remove(0);
                    entityList.remove(EntityFilter.FAVORITE);
                    filteredEntityList.remove(EntityFilter.FAVORITE);
                }
            }
        }

        /**
         * Replaces the lists under the entityList lock and resets the filtered view to the full
         * lists, so any active filter is dropped until it runs again. putAll stores the same list
         * objects in both maps. The FAVORITE group entry is added or removed to match the flag.
         */
        public void setEntityList(HashMap<EntityFilter, List<IPickerEntity>> entityList, AppConstants.SORT_TYPE sortType, boolean isFavoriteSupported) {
            this.isFavoriteSupported = isFavoriteSupported;
            this.sortType = sortType;
            synchronized (this.entityList) {
            this.entityList.clear();
            this.filteredEntityList.clear();

            if (this.isFavoriteSupported) {
                if (entityFilterList.size() == 1) {
                    /* Favorites at index 0 */
                    entityFilterList.add(0, EntityFilter.FAVORITE);
                }
            } else if (entityFilterList.size() == 2) {
                entityFilterList.remove(0);
            }

            if (entityList != null && !entityList.isEmpty()) {
                this.entityList.putAll(entityList);
                this.filteredEntityList.putAll(entityList);
            }
            }

            notifyDataSetChanged();
        }

        public void setDatabaseEntity(DatabaseEntity databaseEntity) {
            this.databaseEntity = databaseEntity;
        }

        /**
         * Sorts in memory, both the full and the filtered lists. Job and ledger account are
         * skipped because they are reloaded already sorted from the database. With favourites on,
         * a FAVORITE list must be present.
         */
        public void setSortType(AppConstants.SORT_TYPE sortType) {
            this.sortType = sortType;
            if (
                    databaseEntity != DatabaseEntity.JOB
                            && databaseEntity != DatabaseEntity.GENERAL_LEDGER_ACCOUNT
            ) {
                if (isFavoriteSupported) {
                    Collections.sort(entityList.get(EntityFilter.FAVORITE), new PickerEntityListSort(sortType));
                    Collections.sort(filteredEntityList.get(EntityFilter.FAVORITE), new PickerEntityListSort(sortType));
                }

                Collections.sort(entityList.get(EntityFilter.UN_FAVORITE), new PickerEntityListSort(sortType));
                Collections.sort(filteredEntityList.get(EntityFilter.UN_FAVORITE), new PickerEntityListSort(sortType));
            }
        }

        public void setOnClickListener(View.OnClickListener onClickListener) {
            this.onClickListener = onClickListener;
        }

        public void setOnFilterResultListener(OnFilterResultListener onFilterResultListener) {
            this.onFilterResultListener = onFilterResultListener;
        }

        public void setSwipeListItemClickListener(SwipeListItemClickListener swipeListItemClickListener) {
            this.swipeListItemClickListener = swipeListItemClickListener;
        }

        public void closeSwipeLayout(String swipeKey) {
            viewBinderHelper.closeLayout(swipeKey);
        }

        @Override
        public int getGroupCount() {
            return entityFilterList.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // A group with no list gives 0 children.
            return (
                    this.filteredEntityList.get(entityFilterList.get(groupPosition)) == null
                            ? 0
                            : this.filteredEntityList.get(entityFilterList.get(groupPosition)).size()
            );
        }

        /**
         * Counts real rows for the match messages. Group 0 counts unless its only row has id 0,
         * and group 1 is added when favourites are on. Example: favourites holding only the id-0
         * row plus 12 non-favourites gives 12.
         */
        public int getItemCount() {
            int count = 0;
            int childrenCount = getChildrenCount(0);
            if ((childrenCount != 1 || getChild(0, 0) != null) && getChild(0, 0).getId() != 0) {
                count = childrenCount;
            }

            if (isFavoriteSupported) {
                count += getChildrenCount(1);
            }

            return count;
        }

        @Override
        public EntityFilter getGroup(int groupPosition) {
            return entityFilterList.get(groupPosition);
        }

        @Override
        public IPickerEntity getChild(int groupPosition, int childPosition) {
            // Children come from the filtered lists, so positions refer to what is on screen.
            if (filteredEntityList != null && !filteredEntityList.isEmpty()) {
                return filteredEntityList.get(entityFilterList.get(groupPosition)).get(childPosition);
            }

            return null;
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            // Ids are positions, which change with every filter.
            return false;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup viewGroup) {
            // Without favourites there is a single group, drawn as an empty view so no header
            // shows.
            if (!isFavoriteSupported) {
                return new View(viewGroup.getContext());
            }

            // Inflated fresh on every call. The favourites header reads "Favorite " followed by
            // the entity label; the other header shows the label alone.
            view = layoutInflater.inflate(R.layout.single_row_picker_list_group, null);
            String groupName = "";
            if (getGroup(groupPosition) == EntityFilter.FAVORITE) {
                groupName = "Favorite ";
            }
            groupName += DatabaseEntity.toString(view.getContext(), databaseEntity, false);

            AppCompatTextView groupNameTextView = view.findViewById(R.id.group_name);
            groupNameTextView.setText(groupName);

            return view;
        }

        /**
         * Draws one row. An id-0 row shows only the swipe hint and cannot be swiped. Real rows
         * bind a swipe key made from the id, allow swiping only when favourites are on, show the
         * heart state, and fill the two text fields according to step and sort type. Taps on the
         * details area go to the fragment's onItemClick.
         */
        @Override
        public View getChildView(final int listPosition, final int expandedListPosition,
                                 boolean isLastChild, View view, ViewGroup viewGroup) {
            ViewHolder viewHolder;

            if (view == null) {
                view = layoutInflater.inflate(R.layout.single_row_picker_list_child, viewGroup, false);
                viewHolder = new ViewHolder();

                viewHolder.entityDetailsLayout = view.findViewById(R.id.entity_details_view);
                viewHolder.typeTextView = view.findViewById(R.id.job_type);
                viewHolder.nameTextView = view.findViewById(R.id.entity_name);
                viewHolder.codeTextView = view.findViewById(R.id.entity_code);
                viewHolder.checkedTextView = view.findViewById(R.id.check_mark);
                viewHolder.checkedTextView.setTypeface(
                        RemotePayrollHelper.getInstance().getAwesomeFont()
                );
                viewHolder.noRecordTextView = view.findViewById(R.id.no_item_found);
                viewHolder.swipeRevealLayout = view.findViewById(R.id.swipe_layout);
                viewHolder.favoriteButton = view.findViewById(R.id.favorite_button);
                viewHolder.favoriteButton.setTypeface(
                        RemotePayrollHelper.getInstance().getAwesomeFont()
                );
                viewHolder.favoriteTextView = view.findViewById(R.id.favorite_mark);
                viewHolder.favoriteTextView.setTypeface(
                        RemotePayrollHelper.getInstance().getAwesomeFont()
                );

                if(RemotePayrollHelper.getInstance().isUseCustomFont()) {
                    Utility.setTypeface(viewHolder.typeTextView, RemotePayrollHelper.getInstance().getCustomFont());
                    Utility.setTypeface(viewHolder.nameTextView, RemotePayrollHelper.getInstance().getCustomFont());
                    Utility.setTypeface(viewHolder.codeTextView, RemotePayrollHelper.getInstance().getCustomFont());
                }

                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }

            // The listener is set on every bind, so a recycled row reports its current positions.
            viewHolder.entityDetailsLayout.setOnClickListener(
                new View.OnClickListener(){
                    @Override
                    public void onClick(View view) {
                        swipeListItemClickListener.onItemClick(view, listPosition, expandedListPosition);
                    }
                }
            );
            final IPickerEntity pickerEntity = getChild(listPosition, expandedListPosition);
            // Same key the fragment passes to closeSwipeLayout.
            String mapKey = String.valueOf(pickerEntity.getId());
            viewBinderHelper.bind(viewHolder.swipeRevealLayout, mapKey);

            if (pickerEntity.getId() == 0) {
                viewBinderHelper.lockSwipe(mapKey);
                viewHolder.entityDetailsLayout.setVisibility(View.GONE);
                viewHolder.noRecordTextView.setVisibility(View.VISIBLE);

                String text = "Swipe to add favorite ";
                text += DatabaseEntity.toString(view.getContext(), databaseEntity, false);
                viewHolder.noRecordTextView.setText(text);

                return view;
            }

            // Swiping stays locked on steps without favourites.
            if (isFavoriteSupported) {
                viewBinderHelper.unlockSwipe(mapKey);
            } else {
                viewBinderHelper.lockSwipe(mapKey);
            }

            viewHolder.noRecordTextView.setVisibility(View.GONE);
            viewHolder.entityDetailsLayout.setVisibility(View.VISIBLE);

            // Positions and the swipe key are stored on the swipe layout and the heart button so
            // they can be read back from the view.
            viewHolder.swipeRevealLayout.setTag(R.integer.expandable_list_group_id, listPosition);
            viewHolder.swipeRevealLayout.setTag(R.integer.expandable_list_child_id, expandedListPosition);
            viewHolder.swipeRevealLayout.setTag(R.integer.list_item_swipe_id, mapKey);
            viewHolder.swipeRevealLayout.setSwipeListener(this);

            viewHolder.favoriteButton.setTag(R.integer.expandable_list_group_id, listPosition);
            viewHolder.favoriteButton.setTag(R.integer.expandable_list_child_id, expandedListPosition);
            viewHolder.favoriteButton.setTag(R.integer.list_item_swipe_id, mapKey);
            viewHolder.favoriteButton.setText(
                    pickerEntity.isFavorite()
                            ? R.string.font_awesome_heart_filled
                            : R.string.font_awesome_heart_empty
            );
            viewHolder.favoriteButton.setOnClickListener(
               new View.OnClickListener() {
                  @Override
                  public void onClick(View view) {
                      swipeListItemClickListener.onSwipeMenuClick(pickerEntity.getId(), listPosition, expandedListPosition);
                  }
              }
            );

            String entityName = pickerEntity.getName();
            String entityCode = pickerEntity.getCode();
            // On the date step, a locked date shows a grey lock mark for users who are not payroll
            // managers; otherwise the orange check shows only for selected dates.
            if (databaseEntity == DatabaseEntity.DATE) {
                viewHolder.checkedTextView.setVisibility(
                        (
                                (!RemotePayrollHelper.getInstance().getLoggedInUser().isPayRollManager() && pickerEntity.isLocked())
                                        || pickerEntity.isSelected()
                        )
                                ? View.VISIBLE
                                : View.GONE
                );
                viewHolder.checkedTextView.setText(
                        (!RemotePayrollHelper.getInstance().getLoggedInUser().isPayRollManager() && pickerEntity.isLocked())
                                ? view.getContext().getString(R.string.label_lock)
                                : view.getContext().getString(R.string.complete_check_mark)
                );
                viewHolder.checkedTextView.setTextColor(
                        (!RemotePayrollHelper.getInstance().getLoggedInUser().isPayRollManager() && pickerEntity.isLocked())
                                ? view.getContext().getResources().getColor(R.color.light_dark_gray_3)
                                : view.getContext().getResources().getColor(R.color.orange)
                );

                viewHolder.nameTextView.setText(pickerEntity.getName());
                viewHolder.codeTextView.setVisibility(View.GONE);
            } else {
                viewHolder.codeTextView.setVisibility(View.VISIBLE);
            }

            // Pay types show their description as the name and colour the type label with their
            // own colour.
            if (databaseEntity == DatabaseEntity.PAY_TYPE) {
                entityName = ((PayType) pickerEntity).getDesc();
                viewHolder.typeTextView.setTextColor(Color.parseColor(((PayType) pickerEntity).getColor()));
            } else if (databaseEntity == DatabaseEntity.JOB) {
                Job job = ((Job) pickerEntity);
                // A job with a parent is shown as a sub-job with its display code and name; a
                // top-level job shows its code prefixed with "#".
                if (job.getParentCode() != null && job.getParent() != null) {
                    viewHolder.typeTextView.setText("Sub");
                    entityCode = (job).getDisplayCode();
                    entityName = (job).getDisplayName();
                } else {
                    viewHolder.typeTextView.setText("Job");
                    entityCode = "#" + pickerEntity.getCode();
                }
            } else if (databaseEntity == DatabaseEntity.GENERAL_LEDGER_ACCOUNT) {
                GeneralLedgerAccount account = ((GeneralLedgerAccount) pickerEntity);
                if (account.getParentCode() != null && account.getParent() != null) {
                    viewHolder.typeTextView.setText("Sub");
                    entityCode = (account).getDisplayCode();
                    entityName = (account).getDisplayName();
                } else {
                    viewHolder.typeTextView.setText("Acc");
                    entityCode = "#" + pickerEntity.getCode();
                }
            } else if (databaseEntity == DatabaseEntity.COST_CODE) {
                entityCode = "#" + pickerEntity.getCode();
            } else if (databaseEntity == DatabaseEntity.CATEGORY) {
                entityCode = "#" + pickerEntity.getCode();
            } else if (databaseEntity == DatabaseEntity.STANDARD_COST_CODE) {
                entityCode = "#" + pickerEntity.getCode();
            } else if (databaseEntity == DatabaseEntity.STANDARD_CATEGORY) {
                entityCode = "#" + pickerEntity.getCode();
            }

            // The two text views swap content with the sort type. By name, the name view shows the
            // name and the code view shows the code; by code, the code view shows the name and the
            // name view shows the code.
            if (sortType == AppConstants.SORT_TYPE.BY_NAME) {
                viewHolder.nameTextView.setText(entityName);
                if (databaseEntity == DatabaseEntity.EMPLOYEE) {
                    viewHolder.codeTextView.setText(
                            "(#" + ((Employee) pickerEntity).getCode() + ")"
                    );
                } else if (databaseEntity == DatabaseEntity.PAY_ROLL_GROUP) {
                    viewHolder.codeTextView.setText(
                            ((Groups) pickerEntity).getName()
                    );
                    viewHolder.nameTextView.setVisibility(View.INVISIBLE);
                } else {
                    viewHolder.codeTextView.setText(entityCode);
                }
            } else {
                viewHolder.codeTextView.setText(entityName);
                if (databaseEntity == DatabaseEntity.EMPLOYEE) {
                    viewHolder.nameTextView.setText(
                            "(#" + ((Employee) pickerEntity).getCode() + ")"
                    );
                } else if (databaseEntity == DatabaseEntity.PAY_ROLL_GROUP) {
                    viewHolder.codeTextView.setText(
                            ((Groups) pickerEntity).getName()
                    );
                } else {
                    viewHolder.nameTextView.setText(entityCode);
                }
            }

            if (databaseEntity == DatabaseEntity.PAY_TYPE_GROUP) {
                viewHolder.nameTextView.setText("");
            }

            // The date step already set its own mark above.
            if (databaseEntity != DatabaseEntity.DATE) {
                viewHolder.checkedTextView.setVisibility(pickerEntity.isSelected() ? View.VISIBLE : View.GONE);
            }

            viewHolder.favoriteTextView.setTag(R.integer.expandable_list_group_id, listPosition);
            viewHolder.favoriteTextView.setTag(R.integer.expandable_list_child_id, expandedListPosition);
            viewHolder.favoriteTextView.setText(
                    pickerEntity.isFavorite()
                            ? R.string.font_awesome_heart_filled
                            : R.string.font_awesome_heart_empty
            );
            viewHolder.favoriteTextView.setOnClickListener(onClickListener);

            return view;
        }

        /**
         * Returns a new Filter on every call. performFiltering runs off the main thread and builds
         * new lists; publishResults swaps them in and reports the query to the listener, which is
         * the fragment's onFilterComplete.
         */
        @Override
        public Filter getFilter() {
            return new Filter() {
                @Override
                protected void publishResults(CharSequence query, FilterResults filterResults) {
                    if (filterResults != null) {
                        filteredEntityList = (HashMap<EntityFilter, List<IPickerEntity>>) filterResults.values;
                        notifyDataSetChanged();
                    } else {
                        // A null result leaves the lists as they were and invalidates the view.
                        notifyDataSetInvalidated();
                    }

                    if (onFilterResultListener != null) {
                        onFilterResultListener.onFilterComplete(query.toString());
                    }
                }

                @Override
                protected FilterResults performFiltering(CharSequence query) {
                    FilterResults filterResults = new FilterResults();

                    if (!TextUtils.isEmpty(query)) {
                        // Lowercased with the default locale, like the names and codes compared
                        // below.
                        query = query.toString().toLowerCase(Locale.getDefault());
                        HashMap<EntityFilter, List<IPickerEntity>> tempEntityList = new HashMap<>();
                        List<IPickerEntity> tempList;
                        synchronized (entityList) {
                        for (EntityFilter entityFilter : entityFilterList) {
                            tempList = new ArrayList<>();
                            // Matches by substring, first on name and then on code; an entity
                            // without a name matches on code only.
                            for (IPickerEntity pickerEntity : entityList.get(entityFilter)) {
                                if (pickerEntity != null) {
                                    String name = pickerEntity.getName();
                                    String code = pickerEntity.getCode();

                                    // For a sub-job or sub-account, name is swapped for the
                                    // parent's name and subName holds the entity's own name, so
                                    // either one matches. For example, a query of "north" finds a
                                    // sub-job whose parent is named "North Yard".
                                    if (!Utility.isEmpty(name)) {
                                        String subName = "";
                                        if (pickerEntity instanceof Job) {
                                            Job job = (Job) pickerEntity;
                                            if (job.getParent() != null && job.getParentCode() != null) {
                                                name = job.getParent().getName();
                                                subName = job.getName();
                                            } else {
                                                subName = "";
                                            }
                                        } else if (pickerEntity instanceof GeneralLedgerAccount) {
                                            GeneralLedgerAccount account = ((GeneralLedgerAccount) pickerEntity);
                                            if (account.getParent() != null && account.getParentCode() != null) {
                                                name = account.getParent().getName();
                                                subName = account.getName();
                                            } else {
                                                subName = "";
                                            }
                                        }
                                        name = name.toLowerCase(Locale.getDefault());
                                        subName = subName.toLowerCase(Locale.getDefault());

                                        if (name.contains(query) || subName.contains(query)) {
                                            tempList.add(pickerEntity);
                                        } else if (!Utility.isEmpty(code)) {
                                            String subCode = "";
                                            if (pickerEntity instanceof Job) {
                                                Job job = (Job) pickerEntity;
                                                if (job.getParent() != null && job.getParentCode() != null) {
                                                    code = job.getParent().getCode();
                                                    subCode = job.getCode();
                                                } else {
                                                    subCode = "";
                                                }
                                            } else if (pickerEntity instanceof GeneralLedgerAccount) {
                                                GeneralLedgerAccount account = (GeneralLedgerAccount) pickerEntity;
                                                if (account.getParent() != null && account.getParentCode() != null) {
                                                    code = account.getParent().getCode();
                                                    subCode = account.getCode();
                                                } else {
                                                    subCode = "";
                                                }
                                            }
                                            code = code.toLowerCase(Locale.getDefault());
                                            subCode = subCode.toLowerCase(Locale.getDefault());

                                            if (code.contains(query) || subCode.contains(query)) {
                                                tempList.add(pickerEntity);
                                            }
                                        }
                                    } else if (!Utility.isEmpty(code)) {
                                        code = code.toLowerCase(Locale.getDefault());
                                        if (code.contains(query)) {
                                            tempList.add(pickerEntity);
                                        }
                                    }
                                }
                            }
                            // A favourites group with no matches keeps one id-0 row, so the hint
                            // still shows.
                            if (entityFilter == EntityFilter.FAVORITE && tempList.isEmpty()) {
                                tempList.add(new DummyEntity());
                            }
                            tempEntityList.put(entityFilter, tempList);
                        }
                        }
                        filterResults.values = tempEntityList;
                        // count is the number of groups, not the number of rows.
                        filterResults.count = tempEntityList.size();
                    } else {
                        // An empty query returns the full map itself, so the filtered view and the
                        // full view become the same object.
                        filterResults.values = entityList;
                        filterResults.count = entityList.size();
                    }

                    return filterResults;
                }
            };
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

        @Override
        public void onSlide(SwipeRevealLayout swipeRevealLayout, float v) {}

        @Override
        public void onOpened(SwipeRevealLayout swipeRevealLayout) {}

        @Override
        public void onClosed(SwipeRevealLayout swipeRevealLayout) {}
    }

    /**
     * A row for one date: name, code and description all return the formatted date, the id is the
     * day's position from 1 to 7, and there is no server key.
     */
    private static class DatePickerHelper extends PickerEntity {
        String date;
        Long id;
        public DatePickerHelper(Long dateId) {
            this.id = dateId;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        @Override
        public Long getId() {
            return id;
        }

        public void setId(Long id) {
            this.id = id;
        }

        @Override
        public String getName() {
            return date;
        }

        @Override
        public String getCode() {
            return date;
        }

        @Override
        public String getDesc() {
            return date;
        }

        @Override
        public String getServerKey() {
            return null;
        }
    }

    // #region ## Online Search Key ##
    private class CountDownTimerEx extends CountDownTimer {
        /**
         * Holds the text to search and the message template for the current countdown; isStarted
         * lets cancelTimer be called when no countdown is running.
         */
        private String searchText = "";
        private String message = "";
        private boolean isStarted = false;

        public CountDownTimerEx(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        /**
         * Shows the whole seconds remaining, truncated by integer division.
         */
        @Override
        public void onTick(long millis) {
            onlineSearchMessageView.setText(
                    String.format(message, millis / 1000)
            );
        }

        /**
         * When the pause runs out, the search is sent and the keyboard is hidden.
         */
        @Override
        public void onFinish() {
            onlineSearchMessageView.setText(
                    String.format(message, 0)
            );
            executeOnlineSearch(searchText, true);
        }

        /**
         * Records the text and the template, then starts the countdown.
         */
        public CountDownTimerEx start(String searchText, String searchCountDownMessage) {
            this.searchText = searchText;
            this.message = searchCountDownMessage;
            isStarted = true;
            start();

            return this;
        }

        public void cancelTimer() {
            if (isStarted) {
                this.cancel();
                isStarted = false;
            }
        }
    }

    /**
     * Sends a server search on the job or ledger account step. It returns false on other steps and
     * when the text equals the last sent search, ignoring case. Otherwise it records the text,
     * queues the request, shows progress and returns true.
     */
    private boolean executeOnlineSearch(String searchText, boolean hideSoftKeyboard) {
        final View view = getView();
        if (hideSoftKeyboard && view != null) {
            SearchView searchView = view.findViewById(R.id.search_view);
            Utility.hideSoftKeyboard(getApplicationContext(), searchView.getWindowToken());
        }
        if ((databaseEntity == DatabaseEntity.JOB || databaseEntity == DatabaseEntity.GENERAL_LEDGER_ACCOUNT)) {
            if (previousSearchText.equalsIgnoreCase(searchText)) {
                return false;
            }

            previousSearchText = searchText;
            if (databaseEntity == DatabaseEntity.JOB) {
                initiateSearchRequestForJob(searchText);
            } else if (databaseEntity == DatabaseEntity.GENERAL_LEDGER_ACCOUNT) {
                initiateSearchRequestForGeneralLedgerAccount(searchText);
            }
            showProgressBar();
            return true;
        }

        return false;
    }
    //#endregion
}
