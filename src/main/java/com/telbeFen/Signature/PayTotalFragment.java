/*
 * Shows one employee's pay totals for a pay period, grouped by pay type, and leads on to the
 * agreement step. onCreate reads the period, employee and signature from the arguments and
 * registers for network-state broadcasts. onStart and each of those broadcasts run
 * onNetworkChange, which queues a signature or time-summary download when online. When that
 * download succeeds or fails, refreshPayTypeList rebuilds the adapter rows from the local
 * TimeSummary table. When offline with no stored summaries, the summaries are first built from
 * Time entries and saved. Next passes the checkbox state, comments and ids to
 * AgreementDetailFragment. Unchecking the box by hand opens ApprovalCommentFragment, whose result
 * comes back through onActivityResult.
 */
package com.telbeFen.Signature;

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
import com.telbeFen.WebAPI.GetSignatureResourceToken;
import com.telbeFen.Widgets.BaseActivity;
import com.telbeFen.Widgets.BaseFragment;

import de.greenrobot.dao.query.QueryBuilder;
import de.greenrobot.dao.query.WhereCondition;

import java.util.ArrayList;
import java.util.List;

public class PayTotalFragment extends BaseFragment {
    public static final String CLASS_TAG = PayTotalFragment.class.getSimpleName();
    /**
     * Bundle key shared with AgreementDetailFragment for the checkbox state.
     */
    public static final String IS_MY_PAY_TOTALS_ARE_CORRECT = "IsMyPayTotalsAreCorrect";
    public static final String PAY_TOTAL_CONFIRMATION_COMMENTS = "PayTyptalConfirmationComments";
    /**
     * Request code under which AgreementDetailFragment reports the signature id back on phones.
     */
    private static final int AGREEMENT_DETAIL_FRAGMENT_REQUEST_CODE = 0x01;
    /**
     * Registered in onCreate and unregistered in onDestroy.
     */
    private final BroadcastReceiverEx networkChangeReceiver = new BroadcastReceiverEx();
    private PayTotalAdapter payTotalAdapter;
    /**
     * Comments returned by ApprovalCommentFragment; kept across saved state and passed on by
     * onNextClick.
     */
    private String conformationComments;
    private long selectedGroupId;
    private long employeeId;
    /**
     * 0 means no signature yet; the value picks which download onNetworkChange starts and filters
     * every summary query.
     */
    private long signatureId;
    private long periodStartDate;
    private long periodEndDate;
    private String employeeServerKey;
    private String employeeName;
    private String filePath;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        selectedGroupId = arguments.getLong("SelectedGroupId", 0L);
        employeeId = arguments.getLong("SelectedEmployeeId", 0L);
        signatureId = arguments.getLong("SignatureId", 0L);
        periodStartDate = arguments.getLong("SignatureStartDate", 0L);
        periodEndDate = arguments.getLong("SignatureEndDate", 0L);
        employeeServerKey = arguments.getString("SelectedEmployeeServerKey");
        employeeName = arguments.getString("SelectedEmployeeFullName");
        filePath = arguments.getString("SignatureLocalFilePath");
        // Only the signature id, the file path and the comments are restored from saved state,
        // because they can change after creation: through onActivityResult, onSuccess and the
        // comment result.
        if (savedInstanceState != null) {
            signatureId = savedInstanceState.getLong("SignatureId", signatureId);
            filePath = savedInstanceState.getString("SignatureLocalFilePath", filePath);
            conformationComments = savedInstanceState.getString(PAY_TOTAL_CONFIRMATION_COMMENTS);
        }

        // Each broadcast with this action runs onNetworkChange again, so coming back online starts
        // a new download.
        getActivity().registerReceiver(networkChangeReceiver, new IntentFilter("com.hh2RemotePayroll.CurrentNetworkState"));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong("SignatureId", signatureId);
        outState.putString("SignatureLocalFilePath", filePath);
        outState.putString(PAY_TOTAL_CONFIRMATION_COMMENTS, conformationComments);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, R.layout.fragment_pay_total, container, false);
        initView(view);
        return view;
    }

    @Override
    public void initView(View view) {
        // The adapter stays empty until refreshPayTypeList fills it.
        payTotalAdapter = new PayTotalAdapter(getApplicationContext());
        ListView payTotalListView = (ListView) view.findViewById(R.id.pay_total_list_view);
        payTotalListView.setAdapter(payTotalAdapter);

        AppCompatButton quickLookButton = (AppCompatButton) view.findViewById(R.id.pay_total_quick_look);
        quickLookButton.setTypeface(RemotePayrollHelper.getInstance().getAwesomeFont());
        quickLookButton.setOnClickListener(this);

        // Sets the initial offline banner; onNetworkChange shows or hides it again later.
        if (!BackgroundSyncManager.getInstance().isNetworkAvailable()) {
            AppCompatTextView offlineTextView = (AppCompatTextView) view.findViewById(R.id.pay_total_offline_message_text_view);
            offlineTextView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        // The fragment itself listens to both the Next and Quick Look buttons, so clicks are told
        // apart by view id.
        int id = view.getId();
        if (id == R.id.next_button) {
            onNextClick();
        } else if (id == R.id.pay_total_quick_look) {
            onQuickLookClick();
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Reacts only to a user unchecking the box: isPressed filters out the programmatic
        // setChecked made in onActivityCreated, which runs after the listener is attached.
        if (!isChecked) {
            if (buttonView.isPressed()) {
                launchSignatureApprovalCommentFragment();
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Title, checkbox and Next button are set up only on phones; the list is loaded on every
        // device.
        if (!BaseActivity.isTablet) {
            //Set header text
            setActionBarTitle(employeeName);

            //init check-box
            AppCompatCheckBox correctTotalCheckBox = (AppCompatCheckBox) getView().findViewById(R.id.correct_totals_check_box);
            correctTotalCheckBox.setOnCheckedChangeListener(this);

            //set checkbox state
            if (signatureId > 0L) {
                // Restores the checkbox from the stored signature's okAgreement flag.
                com.telbeFen.Database.Signature signature = DaoHelper.getInstance().getSignature(signatureId);
                if (signature != null) {
                    correctTotalCheckBox.setChecked(signature.getOkAgreement());
                }
            }
            //init next button
            AppCompatTextView nextButton = (AppCompatTextView) getView().findViewById(R.id.next_button);
            // Appends the arrow string to the existing label and uses the icon font, so the arrow
            // renders as a glyph.
            nextButton.setText(nextButton.getText() + getString(R.string.right_arrow_string));
            nextButton.setTypeface(RemotePayrollHelper.getInstance().getAwesomeFont());
            nextButton.setOnClickListener(this);
        }

        //load pay type list
        refreshPayTypeList();

    }

    @Override
    public void onStart() {
        super.onStart();
        BackgroundSyncManager.getInstance().registerReceiver(this);
        // Runs onNetworkChange at every start, so a download is queued each time the fragment
        // becomes visible while online.
        onNetworkChange();
    }

    @Override
    public void onDestroyView() {
        // The sync-manager registration made in onStart is removed here only on tablets.
        if (BaseActivity.isTablet) {
            BackgroundSyncManager.getInstance().unregisterReceiver();
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        getActivity().unregisterReceiver(networkChangeReceiver);
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // A result is accepted when it is RESULT_OK or when the result code equals the request
            // code. Any exception while reading the extras is logged, and the fields stay
            // unchanged.
            if (resultCode == Activity.RESULT_OK || resultCode == requestCode) {
                switch (requestCode) {
                    case AGREEMENT_DETAIL_FRAGMENT_REQUEST_CODE:
                        //get signature id
                        signatureId = data.getLongExtra("GenericEntityId", 0L);
                        break;
                    // Matches the request code passed in launchSignatureApprovalCommentFragment.
                    case 1016:
                        conformationComments = data.getStringExtra("SignatureComments");
                        break;
                }
            }
        } catch (Exception ex) {
            LogUtility.printErrorMessage(CLASS_TAG, ex);
        }
    }

    @Override
    public void onSuccess(WebServiceRequest request, Object responseObject) {
        super.onSuccess(request, responseObject);
        // Either download ends the work started by onNetworkChange: the list is rebuilt from local
        // data, and the in-progress flag that blocks Next is cleared.
        if (request instanceof DownloadTimeSummaries || request instanceof DownloadSignature) {
            //refresh pay total list
            refreshPayTypeList();

            isWebRequestInProgress = false;
            ((BaseActivity) getActivity()).hideProgress();
        }

        // After a token request, the stored signature's local file path, when non-empty, replaces
        // filePath so that onNextClick can pass it on.
        if (request instanceof GetSignatureResourceToken) {
            Signature signature = DaoHelper.getInstance().getSignature(signatureId);
            if (signature != null && !Utility.isEmpty(signature.getLocalFilePath())) {
                this.filePath = signature.getLocalFilePath();
            }
        }
    }

    @Override
    public void onFailure(WebServiceRequest request, Object requestError, String localizedMessage) {
        super.onFailure(request, requestError, localizedMessage);
        // Failure is handled like success so that Next is unblocked and whatever is stored locally
        // is still shown.
        if (request instanceof DownloadTimeSummaries || request instanceof DownloadSignature) {
            //refresh pay total list
            refreshPayTypeList();

            isWebRequestInProgress = false;
            ((BaseActivity) getActivity()).hideProgress();
        }
    }

    /**
     * Next button click listener
     */
    private void onNextClick() {
        // Ignored while a download started by onNetworkChange is still running, or when the view
        // is gone.
        if (getView() == null || isWebRequestInProgress) {
            return;
        }

        AgreementDetailFragment agreementDetailFragment = new AgreementDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(IS_MY_PAY_TOTALS_ARE_CORRECT,
                ((AppCompatCheckBox) getView().findViewById(R.id.correct_totals_check_box)).isChecked());
        bundle.putString(PAY_TOTAL_CONFIRMATION_COMMENTS, conformationComments);
        // The group id comes from RemotePayrollHelper, not from the selectedGroupId argument.
        bundle.putLong("SelectedGroupId", RemotePayrollHelper.getInstance().getGroupId());
        bundle.putLong("SelectedEmployeeId", employeeId);
        bundle.putLong("SignatureId", signatureId);
        bundle.putLong("SignatureStartDate", periodStartDate);
        bundle.putLong("SignatureEndDate", periodEndDate);
        bundle.putString("SelectedEmployeeServerKey", employeeServerKey);
        // The name and the file path are put in only when non-empty, so the receiver sees them as
        // absent otherwise.
        if (!Utility.isEmpty(employeeName)) {
            bundle.putString("SelectedEmployeeFullName", employeeName);
        }
        if (!Utility.isEmpty(filePath)) {
            bundle.putString("SignatureLocalFilePath", filePath);
        }
        agreementDetailFragment.setArguments(bundle);

        // Only on phones does the new fragment report back; its signature id then arrives in
        // onActivityResult under AGREEMENT_DETAIL_FRAGMENT_REQUEST_CODE.
        if (!BaseActivity.isTablet) {
            agreementDetailFragment.setFragmentResultListener(this, AGREEMENT_DETAIL_FRAGMENT_REQUEST_CODE);
        }

        loadFragment(agreementDetailFragment, AgreementDetailFragment.CLASS_TAG, true);
    }

    private void onQuickLookClick() {
        // The group comes from the helper's selected group, and its id is read without a null
        // check.
        Groups groups = RemotePayrollHelper.getInstance().getSelectedGroup();
        QuickLookFragment quickLookFragment = new QuickLookFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("SelectedEmployeeId", employeeId);
        bundle.putLong("SelectedGroupId", groups.getId());
        bundle.putLong("PeriodStartDate", periodStartDate);
        bundle.putLong("PeriodEndDate", periodEndDate);
        quickLookFragment.setArguments(bundle);

        // Shown as a dialog on tablets and pushed onto the back stack on phones.
        if (BaseActivity.isTablet) {
            quickLookFragment.show(getFragmentManager(), QuickLookFragment.CLASS_TAG);
        } else {
            loadFragment(quickLookFragment, QuickLookFragment.CLASS_TAG, true);
        }
    }

    /**
     * Refresh Pay Type List
     */
    private void refreshPayTypeList() {
        try {
            //get time summary
            final TimeSummaryDao timeSummaryDao = DaoHelper.getInstance().getDaoSession().getTimeSummaryDao();
            // GROUP BY PAY_TYPE_ID yields one summary per pay type within the period; the
            // arguments bind as strings in placeholder order.
            String summariesSql = "WHERE T.EMPLOYEE_ID = ? AND T.SIGNATURE_ID = ? AND T.START_DATE >= ? AND T.END_DATE <= ? GROUP BY PAY_TYPE_ID";
            List<TimeSummary> timeSummaryList = timeSummaryDao.queryRaw(summariesSql, String.valueOf(employeeId),
                    String.valueOf(signatureId), String.valueOf(periodStartDate), String.valueOf(periodEndDate));

            List<PayTotalRow> payTotalRowList = new ArrayList<>();

            // offline with no stored summaries: build them from the time entries
            if (!BackgroundSyncManager.getInstance().isNetworkAvailable() && timeSummaryList.isEmpty()) {
                timeSummaryList = createTimeSummariesFromTimeList();
            }

            if (timeSummaryList == null){
                return;
            }

            //create main rows with their sub rows
            for (TimeSummary summary : timeSummaryList) {
                PayTotalRow payTotalRow = new PayTotalRow();
                Double count = 0.0;
                payTotalRow.setSummary_type(AppConstants.SUMMARY_TYPE.MAIN);
                payTotalRow.setPayType(summary.getPayType());
                payTotalRowList.add(payTotalRow);

                QueryBuilder<TimeSummary> queryBuilder = timeSummaryDao.queryBuilder();
                List<TimeSummary> subSummaryList = queryBuilder.where(TimeSummaryDao.Properties.EmployeeId.in(employeeId),
                        TimeSummaryDao.Properties.SignatureId.in(signatureId),
                        TimeSummaryDao.Properties.PayTypeId.in(summary.getPayTypeId()),
                        TimeSummaryDao.Properties.StartDate.ge(periodStartDate),
                        TimeSummaryDao.Properties.EndDate.le(periodEndDate)).list();
                if (subSummaryList.size() > 1) {
                    for (TimeSummary subElement : subSummaryList) {
                        PayTotalRow newPayTotalRow = new PayTotalRow();
                        newPayTotalRow.setSummary_type(AppConstants.SUMMARY_TYPE.SUB_TYPE);
                        newPayTotalRow.setPayType(subElement.getPayType());
                        newPayTotalRow.setCount(subElement.getUnits());
                        newPayTotalRow.setTimeSummary(subElement);
                        payTotalRowList.add(newPayTotalRow);
                        count = count + subElement.getUnits();
                    }
                } else {
                    count = summary.getUnits();
                }
                // Set after the sub rows are added; the main row object was already placed in the
                // list, so the list sees the final count.
                payTotalRow.setCount(count);
            }

            // Replaces the whole row list; an exception anywhere above is logged and leaves the
            // previous rows on screen.
            payTotalAdapter.setTimeSummaryList(payTotalRowList);
            payTotalAdapter.notifyDataSetChanged();
        } catch (Exception ex) {
            LogUtility.printErrorMessage(CLASS_TAG, ex);
        }
    }

    /**
     * Launches approval comment fragment
     */
    private void launchSignatureApprovalCommentFragment() {
        ApprovalCommentFragment approvalCommentFragment = new ApprovalCommentFragment();
        // The comment result comes back through onActivityResult under 1016.
        approvalCommentFragment.setFragmentResultListener(this, 1016);

        if (BaseActivity.isTablet) {
            approvalCommentFragment.show(getFragmentManager(), ApprovalCommentFragment.CLASS_TAG);
        } else {
            loadFragment(approvalCommentFragment, ApprovalCommentFragment.CLASS_TAG, true);
        }
    }

    /**
     * Builds one TimeSummary per Time entry of the employee whose entry date lies in the period,
     * without merging entries, and saves each one. If an exception occurs, the summaries built so
     * far are returned.
     */
    private List<TimeSummary> createTimeSummariesFromTimeList() {
        List<TimeSummary> timeSummaries = new ArrayList<>();
        try {
            List<Time> timeList = DaoHelper.getInstance().getDaoSession().getTimeDao().queryBuilder().where(
                    TimeDao.Properties.EmployeeId.eq(employeeId),
                    TimeDao.Properties.EntryDate.between(periodStartDate, periodEndDate)).list();
            if (timeList != null && timeList.size() > 0) {
                TimeSummaryDao timeSummaryDao = DaoHelper.getInstance().getDaoSession().getTimeSummaryDao();
                for (Time time : timeList) {
                    TimeSummary summary = new TimeSummary();
                    // Attaching the session lets relation getters such as getPayType, used by
                    // refreshPayTypeList and the adapter, load their related entities.
                    summary.__setDaoSession(DaoHelper.getInstance().getDaoSession());
                    summary.setEmployeeId(employeeId);
                    summary.setStartDate(periodStartDate);
                    summary.setEndDate(periodEndDate);
                    // Each summary gets the period bounds and the current signature id, so the
                    // query in refreshPayTypeList matches it.
                    summary.setSignatureId(signatureId);
                    summary.setCertifiedClassId(time.getCertifiedClassId());
                    summary.setPayTypeId(time.getPayTypeId());
                    summary.setLaborUnionClassId(time.getLaborUnionClassId());
                    summary.setUnits(time.getUnits());
                    summary.save(timeSummaryDao);
                    timeSummaries.add(summary);
                }
            }
        } catch (Exception ex) {
            LogUtility.printErrorMessage(CLASS_TAG, ex);
        }

        return timeSummaries;
    }

    private void onNetworkChange() {
        // Keeps the offline banner in step with the current network state on every call.
        AppCompatTextView offlineTextView = (AppCompatTextView) getView().findViewById(R.id.pay_total_offline_message_text_view);
        offlineTextView.setVisibility((BackgroundSyncManager.getInstance().isNetworkAvailable()) ? View.GONE : View.VISIBLE);

        if (!BackgroundSyncManager.getInstance().isNetworkAvailable()) {
            return;
        }

        // With a known signature, the signature is downloaded at high priority; otherwise the time
        // summaries are downloaded at normal priority.
        if (this.signatureId > 0) {
            DownloadSignature downloadSignature = new DownloadSignature(getApplicationWeakContext());
            downloadSignature.setUiDelegate(this);
            downloadSignature.setPeriodStartDate(periodStartDate);
            downloadSignature.setPeriodEndDate(periodEndDate);
            downloadSignature.setSelectedGroupId(selectedGroupId);

            BackgroundSyncManager.getInstance().addWebAPI(downloadSignature, AppConstants.HttpPriority.High);
        } else {
            //Request web API
            DownloadTimeSummaries downloadTimeSummaries = new DownloadTimeSummaries(getApplicationWeakContext());
            downloadTimeSummaries.setUiDelegate(this);
            // The server key is taken from the local employee record when an id is known,
            // otherwise from the argument key; with neither, no key is set.
            if (employeeId > 0) {
                downloadTimeSummaries.setEmployeeServerKey(DaoHelper.getInstance().getEmployee(employeeId).getServerKey());
            } else if (!Utility.isEmpty(employeeServerKey)) {
                downloadTimeSummaries.setEmployeeServerKey(employeeServerKey);
            }
            downloadTimeSummaries.setPeriodStartDate(periodStartDate);
            downloadTimeSummaries.setPeriodEndDate(periodEndDate);
            downloadTimeSummaries.setSignatureId(signatureId);

            //submit web request
            BackgroundSyncManager.getInstance().addWebAPI(downloadTimeSummaries, AppConstants.HttpPriority.Normal);
        }

        // Blocks onNextClick and shows progress until onSuccess or onFailure clears the flag.
        isWebRequestInProgress = true;
        ((BaseActivity) getActivity()).showProgress(null);
    }

    /**
     * Inner receiver so that each network-state broadcast can call onNetworkChange on this
     * fragment.
     */
    private class BroadcastReceiverEx extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // The action is compared case-insensitively with the one registered in onCreate;
                // any exception is logged.
                if (intent.getAction().equalsIgnoreCase("com.hh2RemotePayroll.CurrentNetworkState")) {
                    onNetworkChange();
                }
            } catch (Exception ex) {
                LogUtility.printErrorMessage("BaseActivity", ex);
            }
        }
    }
}
