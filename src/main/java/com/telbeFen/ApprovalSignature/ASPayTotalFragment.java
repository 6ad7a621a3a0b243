/*
 * Shows one employee's totals per pay type for a signature period and lets the user confirm them
 * before moving on to the agreement screen. onCreate reads the arguments into fields. The first
 * fill comes from getTimeSummaryList in onActivityCreated, which builds rows from time entries
 * when a time id list was passed and otherwise reads stored summaries. A network-state broadcast
 * queues a signature or time-summary download, and onSuccess and onFailure both reload the list
 * from the local database through refreshPayTypeList. Unchecking the confirmation box opens a
 * comment screen, and Next hands the fragment's state, including those comments, to the agreement
 * screen.
 */
package com.telbeFen.ApprovalSignature;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ListView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatTextView;

import com.global.synchronization.WebServiceRequest;
import com.global.utility.DateConversion;
import com.global.utility.LogUtility;
import com.global.utility.Utility;
import com.telbeFen.AppConstants;
import com.telbeFen.Database.DaoHelper;
import com.telbeFen.Database.Groups;
import com.telbeFen.Database.Signature;
import com.telbeFen.Database.Time;
import com.telbeFen.Database.TimeDao;
import com.telbeFen.Database.TimeSummary;
import com.telbeFen.Database.TimeSummaryDao;
import com.telbeFen.Generic.Employee.QuickLookFragment;
import com.telbeFen.Helper.RemotePayrollHelper;
import com.telbeFen.HelperEntities.PayTotalRow;
import com.telbeFen.R;
import com.telbeFen.SyncHelper.BackgroundSyncManager;
import com.telbeFen.WebAPI.DownloadSignature;
import com.telbeFen.WebAPI.DownloadTimeSummaries;
import com.telbeFen.Widgets.BaseActivity;
import com.telbeFen.Widgets.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * this class shows summary of pay types.
 */

@SuppressWarnings("boxing")
public class ASPayTotalFragment extends BaseFragment {

    public static final String CLASS_TAG = ASPayTotalFragment.class.getSimpleName();

    /**
     * Bundle key under which onNextClick passes the confirmation checkbox state to the agreement
     * screen.
     */
    public static final String IS_MY_PAY_TOTALS_ARE_CORRECT      = "IsMyPayTotalsAreCorrect";

    /**
     * Key used both for saved instance state and for the bundle sent to the agreement screen, so
     * returned comments survive recreation and are forwarded.
     */
    public static final String PAY_TOTAL_CONFIRMATION_COMMENTS   = "PayTyptalConfirmationComments";

    /**
     * Request code for the agreement screen's result; onActivityResult reads "GenericEntityId"
     * into signatureId under it.
     */
    private static final int AGREEMENT_DETAIL_FRAGMENT_REQUEST_CODE = 1;

    private ASPayTotalAdapter       asPayTotalAdapter;

    /**
     * Read from the arguments and used only by the DownloadSignature request; onNextClick sends
     * the helper's current group instead.
     */
    private long                    selectedGroupId;

    private long                    employeeId;

    /**
     * A positive value marks an existing signature: it decides whether the checkbox is preloaded
     * and which download onNetworkChange queues.
     */
    private long                    signatureId;

    private long                    periodStartDate;

    private long                    periodEndDate;

    private String                  employeeServerKey;

    private String                  employeeName;

    private String                  filePath;

    /**
     * Read from "TimeCardId" and only forwarded to the agreement screen.
     */
    private int                     timeCardRowPosition;

    /**
     * Signature ids whose stored summaries are combined; refreshPayTypeList falls back to
     * signatureId when this is null or empty.
     */
    private ArrayList<Integer>      signatureList;

    /**
     * Text returned by the approval comment screen under request code 1016.
     */
    private String                  conformationComments;

    /**
     * When not null, the first fill builds totals from time entries instead of stored summaries.
     */
    private ArrayList<Integer>      timeIdList;

    private boolean                 isForApproveAll;


    /**
     * Registered in onCreate and unregistered in onDestroy, so it spans the fragment's whole life
     * rather than only the life of its view.
     */
    private final BroadcastReceiverEx networkChangeReceiver = new BroadcastReceiverEx();

    public ASPayTotalFragment(){}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Arguments are read on every creation; these keys match those that onNextClick
        // passes on to the agreement screen.
        if(getArguments() != null)
        {
            Bundle arguments        = getArguments();
            this.selectedGroupId    = arguments.getLong("SelectedGroupId", 0);
            this.employeeId         = arguments.getLong("SelectedEmployeeId", 0);
            this.signatureId        = arguments.getLong("SignatureId", 0);
            this.periodStartDate    = arguments.getLong("SignatureStartDate", 0);
            this.periodEndDate      = arguments.getLong("SignatureEndDate", 0);
            this.employeeServerKey  = arguments.getString("SelectedEmployeeServerKey");
            this.employeeName       = arguments.getString("SelectedEmployeeFullName");
            this.filePath = arguments.getString("SignatureLocalFilePath");
            this.timeIdList = arguments.getIntegerArrayList("TimeList");
            this.signatureList = arguments.getIntegerArrayList("SignatureIdList");
            this.timeCardRowPosition = arguments.getInt("TimeCardId", 0);
            this.isForApproveAll = arguments.getBoolean("IsForApproveAll", false);
        }

        // Saved values override the arguments, so an id returned by the agreement screen outlives
        // recreation; for example, argument 0 and saved 42 give 42, and a missing saved key keeps
        // the argument value.
        if(savedInstanceState != null)
        {
            this.signatureId = savedInstanceState.getLong("SignatureId", this.signatureId);
            this.conformationComments = savedInstanceState.getString(PAY_TOTAL_CONFIRMATION_COMMENTS);
        }

        getActivity().registerReceiver(this.networkChangeReceiver, new IntentFilter("com.hh2RemotePayroll.CurrentNetworkState"));

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong("SignatureId", this.signatureId);
        outState.putString(PAY_TOTAL_CONFIRMATION_COMMENTS, this.conformationComments);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater,  R.layout.fragment_pay_total, container, false);
        this.initView(view);
        return view;
    }

    @Override
    public void initView(View view) {

        // The adapter must exist before any refresh, since refreshPayTypeSummary replaces its
        // rows; onCreateView runs before onActivityCreated, which does the first fill.
        this.asPayTotalAdapter = new ASPayTotalAdapter(getApplicationContext());

        ListView contrScreens = view.findViewById(R.id.pay_total_list_view);
        contrScreens.setAdapter(this.asPayTotalAdapter);

        AppCompatButton btnQuickLook = view.findViewById(R.id.pay_total_quick_look);
        btnQuickLook.setTypeface(RemotePayrollHelper.getInstance().getAwesomeFont());
        btnQuickLook.setOnClickListener(this);

        // The offline message is set only when the view is built; onNetworkChange toggles it
        // afterwards.
        if(!BackgroundSyncManager.getInstance().isNetworkAvailable())
        {
            AppCompatTextView messageTextView = view.findViewById(R.id.pay_total_offline_message_text_view);
            messageTextView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {

        // Both buttons share this handler; the Next button gets this listener only on phones, in
        // onActivityCreated.
        switch (v.getId())
        {

            case R.id.next_button:
                onNextClick();
                break;

            case R.id.pay_total_quick_look:
                onQuickLookClick();
                break;
        }

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        // isPressed filters out changes made in code, such as setChecked when the stored agreement
        // is restored, so only a user unchecking the box opens the comment screen; checking it
        // does nothing.
        if(!isChecked && buttonView.isPressed())
            launchSignatureApprovalCommentFragment();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        // On tablets the title, checkbox listener, checkbox preload and Next button are all
        // skipped and only the list is filled.
        if (!BaseActivity.isTablet)
        {
            setActionBarTitle(this.employeeName);

            AppCompatCheckBox checkBox = getView().findViewById(R.id.correct_totals_check_box);
            checkBox.setOnCheckedChangeListener(this);

            // The checkbox shows the stored signature's agreement flag; setting it here does not
            // open the comment screen because the box is not pressed.
            if (this.signatureId > 0)
            {
                Signature signature = DaoHelper.getInstance().getSignature(signatureId);
                if (signature!= null)
                    checkBox.setChecked(signature.getOkAgreement());
            }
            //linking the font awesome to next button
            AppCompatTextView text = getView().findViewById(R.id.next_button);
            // The arrow glyph is appended to the label and the icon font is applied so the glyph
            // renders.
            text.setText(text.getText() + getString(R.string.right_arrow_string));
            text.setTypeface(RemotePayrollHelper.getInstance().getAwesomeFont());
            text.setOnClickListener(this);

        }

        // The first fill prefers time entries; later reloads after downloads go through
        // refreshPayTypeList instead.
        this.refreshPayTypeSummary(getTimeSummaryList());
    }

    @Override
    public void onStart(){
        super.onStart();
        // Registers with the sync manager on every start; onDestroyView unregisters only on
        // tablets.
        BackgroundSyncManager.getInstance().registerReceiver(this);
    }


    @Override
    public void onDestroyView()
    {
        if(BaseActivity.isTablet)
           BackgroundSyncManager.getInstance().unregisterReceiver();

        super.onDestroyView();
    }


    @Override
    public void onDestroy() {
        // Pairs with the registration in onCreate.
        getActivity().unregisterReceiver(this.networkChangeReceiver);
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent)
    {
        super.onActivityResult(requestCode, resultCode, intent);

        // Goes on when the result is OK or when the result code equals the request code, as with
        // 1016 for the comment screen; anything else is ignored.
        if(resultCode != Activity.RESULT_OK && resultCode != requestCode)
            return;

        // A missing intent makes the extra lookups throw; the catch logs it, and the fields keep
        // their values.
        try {

            switch (requestCode) {

                // 1016 is the request code registered in launchSignatureApprovalCommentFragment.
                case 1016:
                    this.conformationComments = intent.getStringExtra("SignatureComments");
                    break;

                case AGREEMENT_DETAIL_FRAGMENT_REQUEST_CODE:
                    this.signatureId = intent.getLongExtra("GenericEntityId", 0);
                    break;
            }
        }
        catch (Exception ex){
            LogUtility.printErrorMessage(CLASS_TAG, ex);
        }
    }


    @Override
    public void onSuccess(WebServiceRequest webServiceRequest, Object data) {

        super.onSuccess(webServiceRequest, data);

        // Only the two downloads queued by onNetworkChange trigger a reload. Success and failure
        // both re-query the local database, so stored rows still show after a failure, and the
        // progress shown in onNetworkChange is hidden.
        if(webServiceRequest instanceof DownloadTimeSummaries || webServiceRequest instanceof DownloadSignature){
            this.refreshPayTypeList();
            ((BaseActivity) getActivity()).hideProgress();
        }

    }

    @Override
    public void onFailure(WebServiceRequest webServiceRequest, Object data, String errorMessage){

        super.onFailure(webServiceRequest, data, errorMessage);

        if(webServiceRequest instanceof DownloadTimeSummaries || webServiceRequest instanceof DownloadSignature) {

            this.refreshPayTypeList();

            ((BaseActivity) getActivity()).hideProgress();
        }
    }


    /**
     * launches the agreement details fragment
     */
    private void onNextClick(){

        // The checkbox is read from the view, so nothing happens once the view is gone.
        if (getView() == null)
            return;

        ASAgreementDetailFragment asAgreementDetailFragment = new ASAgreementDetailFragment();

        Bundle bundle = new Bundle();
        AppCompatCheckBox checkBox = getView().findViewById(R.id.correct_totals_check_box);
        bundle.putBoolean(IS_MY_PAY_TOTALS_ARE_CORRECT,checkBox.isChecked());
        bundle.putString(PAY_TOTAL_CONFIRMATION_COMMENTS,this.conformationComments);
        // The group comes from the helper's current value, not from selectedGroupId.
        bundle.putLong("SelectedGroupId", RemotePayrollHelper.getInstance().getGroupId());
        bundle.putLong("SelectedEmployeeId", this.employeeId);
        bundle.putLong("SignatureId", this.signatureId);
        bundle.putLong("SignatureStartDate", this.periodStartDate);
        bundle.putLong("SignatureEndDate", this.periodEndDate);
        bundle.putString("SelectedEmployeeServerKey", this.employeeServerKey);
        // Name and path are added only when not empty, so the receiver sees a missing key instead
        // of an empty string.
        if(!Utility.isEmpty(this.employeeName))
            bundle.putString("SelectedEmployeeFullName", this.employeeName);

        if(!Utility.isEmpty(this.filePath))
            bundle.putString("SignatureLocalFilePath", this.filePath);
        bundle.putIntegerArrayList("TimeList",this.timeIdList);
        bundle.putIntegerArrayList("SignatureIdList",this.signatureList);
        bundle.putInt("TimeCardId", this.timeCardRowPosition);
        bundle.putBoolean("IsForApproveAll", this.isForApproveAll);

        asAgreementDetailFragment.setArguments(bundle);

        // The result listener is set only on phones, so signatureId is updated from the agreement
        // screen only there.
        if(!BaseActivity.isTablet)
            asAgreementDetailFragment.setFragmentResultListener(this, AGREEMENT_DETAIL_FRAGMENT_REQUEST_CODE);

        this.loadFragment(asAgreementDetailFragment, ASAgreementDetailFragment.CLASS_TAG, true);
    }

    /**
     * it launches the quick look screen.
     * At Phone it opens as regular screen and at tablet it opens at dialog
     */
    private void onQuickLookClick(){

        // The group id is taken from the helper's selected group rather than from the arguments.
        Groups group = RemotePayrollHelper.getInstance().getSelectedGroup();

        QuickLookFragment quickLookFragment = new QuickLookFragment();

        Bundle gr = new Bundle();
        gr.putLong("SelectedEmployeeId", this.employeeId);
        gr.putLong("SelectedGroupId", group.getId());
        gr.putLong("PeriodStartDate", this.periodStartDate);
        gr.putLong("PeriodEndDate", this.periodEndDate);
        quickLookFragment.setArguments(gr);

        // Tablets show quick look as a dialog; phones push it onto the back stack.
        if(BaseActivity.isTablet)
            quickLookFragment.show(getFragmentManager(), QuickLookFragment.CLASS_TAG);
        else
            this.loadFragment(quickLookFragment, QuickLookFragment.CLASS_TAG, true);
    }

    /**
     * loads the saved pay type table
     */
    private void refreshPayTypeList(){
        try {

            TimeSummaryDao   timeSummaryDao   = DaoHelper.getInstance().getDaoSession().getTimeSummaryDao();

            // Each element is read through Number, so any numeric element type becomes a Long, and
            // null elements stay null.
            List<Long> signatureIds = new ArrayList<>();
            if(this.signatureList != null) {
                Object[] objSignatureIds = new Object[this.signatureList.size()];
                objSignatureIds = this.signatureList.toArray();
                for (Object id : objSignatureIds) {
                    signatureIds.add(id == null ? null : ((Number) id).longValue());
                }
            }

            // With no list, only the current signature is matched; for example, a null list and
            // signatureId 7 give ids [7].
            if(signatureIds.isEmpty())
                signatureIds.add(this.signatureId);

            // Matches the listed signature ids, or the current signatureId when there is no list,
            // with one row per pay type id and the summary dates inside the period.
            StringBuilder placeholders = new StringBuilder();
            List<String> queryArgs = new ArrayList<>();
            // Argument order must follow the placeholders: employee, each signature id, start,
            // end. For example, ids [3, 5] give "?, ?" and the arguments [employee, 3, 5, start,
            // end].
            queryArgs.add(String.valueOf(this.employeeId));
            for (Long id : signatureIds) {
                placeholders.append(placeholders.length() > 0 ? ", ?" : "?");
                queryArgs.add(String.valueOf(id));
            }
            queryArgs.add(String.valueOf(this.periodStartDate));
            queryArgs.add(String.valueOf(this.periodEndDate));
            List<TimeSummary> timeSummaryList = timeSummaryDao.queryRaw("WHERE T.EMPLOYEE_ID = ? AND T.SIGNATURE_ID IN (" + placeholders + ") AND T.START_DATE >= ? AND T.END_DATE <= ? GROUP BY PAY_TYPE_ID", queryArgs.toArray(new String[0]));

                // When offline and nothing is stored, rows are built from time entries so the
                // screen is not empty; online, an empty result clears the list.
                if (!BackgroundSyncManager.getInstance().isNetworkAvailable()) {
                    if (timeSummaryList.isEmpty()) {
                        timeSummaryList = this.createTimeSummariesFromTimeList();
                    }
                }

            this.refreshPayTypeSummary(timeSummaryList);

        } catch (Exception ex){
            // On an error the adapter keeps its previous rows.
            LogUtility.printErrorMessage(CLASS_TAG, ex);
        }
    }

    /**
     * With a time id list, even an empty one, the rows always come from time entries, and an empty
     * list there falls through to the employee and period query in
     * createTimeSummariesFromTimeList.
     */
    private List<TimeSummary> getTimeSummaryList() {
        List<TimeSummary> timeSummaryList = new ArrayList<>();
        try {
            if (this.timeIdList != null) {
                timeSummaryList = createTimeSummariesFromTimeList();
            } else {
                TimeSummaryDao timeSummaryDao = DaoHelper.getInstance().getDaoSession().getTimeSummaryDao();
                List<Long>  signatureIds    = new ArrayList<>();
                if (this.signatureList != null) {
                    Object[] objSignatureIds = new Object[this.signatureList.size()];
                    objSignatureIds = this.signatureList.toArray();
                    for (Object id : objSignatureIds) {
                        signatureIds.add(id == null ? null : ((Number) id).longValue());
                    }
                }
           
                // The id list becomes SQL text by stripping the brackets from its string form, for
                // example [3, 5] becomes "3, 5"; unlike refreshPayTypeList, there is no fallback
                // to signatureId.
                String stringSignatureIds = String.valueOf(signatureIds).replaceAll("\\[", "").replaceAll("\\]", "");
                timeSummaryList = timeSummaryDao.queryRaw("WHERE T.EMPLOYEE_ID = ? AND T.SIGNATURE_ID IN ("+stringSignatureIds+") AND T.START_DATE >= ? AND T.END_DATE <= ? GROUP BY PAY_TYPE_ID", String.valueOf(this.employeeId), String.valueOf(this.periodStartDate), String.valueOf(this.periodEndDate));
            }
        }
        catch (Exception ex)
        {
            LogUtility.printErrorMessage(CLASS_TAG, ex);
        }
        // If the query throws, the empty list from the start is returned and the screen shows no
        // rows.
        return timeSummaryList;
    }
    /**
     * will send pay type summary records for display
     * @param timeSummaryList summaries to display
     */
    private void refreshPayTypeSummary(List<TimeSummary> timeSummaryList)
    {
        // A null list leaves the current rows; an empty list clears them.
        if(timeSummaryList == null)
            return;

        List<PayTotalRow> tempList = new ArrayList<>();

        TimeSummaryDao timeSummaryDao = DaoHelper.getInstance().getDaoSession().getTimeSummaryDao();

        List<Long>  signatureIds    = new ArrayList<>();

        if (this.signatureList != null) {
            Object[] objSignatureIds = new Object[this.signatureList.size()];
            objSignatureIds = this.signatureList.toArray();
            for (Object id : objSignatureIds) {
                signatureIds.add(id == null ? null : ((Number) id).longValue());
            }
        }

        // Each summary becomes one MAIN row carrying its pay type and units.
        for(TimeSummary timeSummary : timeSummaryList){

            Double units = 0.0;
            PayTotalRow tempEntity = new PayTotalRow();
            tempEntity.setSummary_type(AppConstants.SUMMARY_TYPE.MAIN);
            tempEntity.setPayType(timeSummary.getPayType());
            tempList.add(tempEntity);

            tempEntity.setCount(timeSummary.getUnits());

        }
        // Replaces every adapter row and redraws the list.
        this.asPayTotalAdapter.setTimeSummaryList(tempList);
        this.asPayTotalAdapter.notifyDataSetChanged();
    }

    private void launchSignatureApprovalCommentFragment(){

        ASApprovalCommentFragment asApprovalCommentFragment = new ASApprovalCommentFragment();
        // 1016 matches the case in onActivityResult that stores the returned comments.
        asApprovalCommentFragment.setFragmentResultListener(this, 1016);

        // Tablets show the comment screen as a dialog; phones push it onto the back stack.
        if(BaseActivity.isTablet)
            asApprovalCommentFragment.show(getFragmentManager(), ASApprovalCommentFragment.CLASS_TAG);
        else
            this.loadFragment(asApprovalCommentFragment, ASApprovalCommentFragment.CLASS_TAG, true);
    }

    private List<TimeSummary> createTimeSummariesFromTimeList() {
        List<TimeSummary> timeSummaryList = new ArrayList<>();
        try {
            TimeDao timeDao = DaoHelper.getInstance().getDaoSession().getTimeDao();
            List<Time> timeList = null;
            // The callers put Long time ids; each is taken as a long to match the Id property.
            if (this.timeIdList != null && !this.timeIdList.isEmpty()) {
                List<Long> timeIds = new ArrayList<>();
                if (this.timeIdList != null && !this.timeIdList.isEmpty()) {
                    Object[] objTimeIds = new Object[this.timeIdList.size()];
                    objTimeIds = this.timeIdList.toArray();
                    for (Object id : objTimeIds) {
                        timeIds.add(id == null ? null : ((Number) id).longValue());
                    }
                }
                timeList = timeDao.queryBuilder().where(TimeDao.Properties.Id.in(timeIds)).list();
            } else {
                // between gives an inclusive range, so entries stamped exactly at the period
                // bounds are included.
                timeList = timeDao.queryBuilder().where(TimeDao.Properties.EmployeeId.eq(this.employeeId),
                                                        TimeDao.Properties.EntryDate.between(this.periodStartDate,this.periodEndDate)).list();
            }

            if (timeList != null && timeList.size() > 0) {
                for (Time time : timeList) {
                    TimeSummary tempTimeSummary = new TimeSummary();
                    // The DAO session is attached so relation getters such as getPayType, used by
                    // refreshPayTypeSummary, can load from the database.
                    tempTimeSummary.__setDaoSession(DaoHelper.getInstance().getDaoSession());
                    tempTimeSummary.setEmployeeId(this.employeeId);
                    // Weekly signatures give each built summary the whole period; any other
                    // frequency gives it the entry's own day, for example an entry at 10:00 spans
                    // that day's beginning to its end.
                    AppConstants.SignatureFrequency signatureFrequency = DaoHelper.getInstance().getSignatureFrequency();
                    if (signatureFrequency == AppConstants.SignatureFrequency.Weekly) {
                        tempTimeSummary.setStartDate(this.periodStartDate);
                        tempTimeSummary.setEndDate(this.periodEndDate);
                    } else {
                        long dayStartDate = DateConversion.getDayBeginningTime(time.getEntryDate());
                        long dayEndDate = DateConversion.getDayEndTime(time.getEntryDate());
                        tempTimeSummary.setStartDate(dayStartDate);
                        tempTimeSummary.setEndDate(dayEndDate);
                    }
                    tempTimeSummary.setTimeDate(time.getEntryDate());
                    // Every built summary takes the fragment's signatureId, whatever the entry
                    // belongs to.
                    tempTimeSummary.setSignatureId(this.signatureId);
                    tempTimeSummary.setCertifiedClassId(time.getCertifiedClassId());
                    tempTimeSummary.setPayTypeId(time.getPayTypeId());
                    tempTimeSummary.setLaborUnionClassId(time.getLaborUnionClassId());
                    // One summary per entry, with no grouping by pay type, so two entries of the
                    // same pay type give two rows.
                    tempTimeSummary.setUnits(time.getUnits());
                    timeSummaryList.add(tempTimeSummary);
                }
            }
        }
        catch (Exception ex) {
            LogUtility.printErrorMessage(CLASS_TAG,ex);
        }
        return timeSummaryList;
    }

    /**
     * inner class to receive the network changes.
     */
    private class BroadcastReceiverEx extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // The action is compared case-insensitively and other actions are ignored; a null
                // action throws and is logged under BaseActivity's tag.
                if (intent.getAction().equalsIgnoreCase("com.hh2RemotePayroll.CurrentNetworkState")) {
                    onNetworkChange();
                }

            }
            catch (Exception ex){
                LogUtility.printErrorMessage(BaseActivity.class.getSimpleName(), ex);
            }
        }
    }

    private void onNetworkChange() {

        // The offline message follows the current state; when offline, the method stops here and
        // the list is left as it is.
        AppCompatTextView messageTextView = getView().findViewById(R.id.pay_total_offline_message_text_view);
        messageTextView.setVisibility(BackgroundSyncManager.getInstance().isNetworkAvailable() ? View.GONE : View.VISIBLE);

        if(!BackgroundSyncManager.getInstance().isNetworkAvailable())
            return;

        // With a signature, the signature for the period and group is downloaded at high priority;
        // otherwise time summaries are downloaded at normal priority. The progress shown below is
        // hidden in onSuccess or onFailure.
        if(this.signatureId > 0) {
            DownloadSignature downloadSignature = new DownloadSignature(getApplicationWeakContext());
            downloadSignature.setUiDelegate(this);
            downloadSignature.setPeriodStartDate(this.periodStartDate);
            downloadSignature.setPeriodEndDate(this.periodEndDate);
            downloadSignature.setSelectedGroupId(this.selectedGroupId);
            BackgroundSyncManager.getInstance().addWebAPI(downloadSignature, AppConstants.HttpPriority.High);
        } else {
            DownloadTimeSummaries downloadTimeSummaries = new DownloadTimeSummaries(getApplicationWeakContext());
            downloadTimeSummaries.setUiDelegate(this);
            // The server key is looked up from the stored employee record, not taken from
            // employeeServerKey.
            downloadTimeSummaries.setEmployeeServerKey(DaoHelper.getInstance().getEmployee(this.employeeId).getServerKey());
            downloadTimeSummaries.setPeriodStartDate(this.periodStartDate);
            downloadTimeSummaries.setPeriodEndDate(this.periodEndDate);
            downloadTimeSummaries.setSignatureId(this.signatureId);
            BackgroundSyncManager.getInstance().addWebAPI(downloadTimeSummaries, AppConstants.HttpPriority.Normal);
        }
        ((BaseActivity) getActivity()).showProgress(null);
    }

    /**
     * Queues a time-summary download keyed by the argument server key, with signature id 0 and
     * high priority; unlike onNetworkChange, it shows no progress.
     */
    private void downloadTimeSummaries() {
        DownloadTimeSummaries downloadTimeSummaries = new DownloadTimeSummaries(getApplicationWeakContext());
        downloadTimeSummaries.setUiDelegate(this);
        downloadTimeSummaries.setEmployeeServerKey(this.employeeServerKey);
        downloadTimeSummaries.setPeriodStartDate(this.periodStartDate);
        downloadTimeSummaries.setPeriodEndDate(this.periodEndDate);
        downloadTimeSummaries.setSignatureId(0);
        BackgroundSyncManager.getInstance().addWebAPI(downloadTimeSummaries, AppConstants.HttpPriority.High);
    }
}
