/*
 * Shows the newest active agreement and a signature area for one employee's pay period, and saves
 * the signed result. If a local signature file path arrives in the arguments, the screen opens
 * read-only with a Re-sign button; otherwise it is editable with Cancel and Finish. Signing opens
 * SignatureViewActivity under request code 1015, and unchecking a confirmation box opens
 * ApprovalCommentFragment under 1016; both results return through onActivityResult into
 * signaturePath and conformationComments. Finish writes a Signature row, points the period's time
 * summaries at it, and queues an upload when a network is available. Tablets show a pay-totals
 * check box and close the activity; phones take that confirmation from the arguments and return
 * the new id to the previous fragment.
 */
package com.telbeFen.Signature;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;

import com.global.utility.DateConversion;
import com.global.utility.LogUtility;
import com.global.utility.Utility;
import com.telbeFen.AppConstants;
import com.telbeFen.AppPref;
import com.telbeFen.Database.Agreement;
import com.telbeFen.Database.AgreementDao;
import com.telbeFen.Database.DaoHelper;
import com.telbeFen.Database.Signature;
import com.telbeFen.Database.TimeSummary;
import com.telbeFen.Help.HelpFragment;
import com.telbeFen.R;
import com.telbeFen.SyncHelper.BackgroundSyncManager;
import com.telbeFen.WebAPI.GetSignatureResourceToken;
import com.telbeFen.Widgets.BaseActivity;
import com.telbeFen.Widgets.BaseFragment;

import java.util.List;

public class AgreementDetailFragment extends BaseFragment {
    public static final String CLASS_TAG = "AgreementDetailFragment";
    /**
     * signatureId defaults to 0 when the arguments lack it; it both loads the existing Signature
     * and filters which time summaries belong to this screen.
     */
    private long employeeId, selectedGroupId, signatureId, periodStartDate, periodEndDate;
    private String employeeName, signaturePath, conformationComments;
    /**
     * Filled by the query at the end of initView and left null if that query throws; signing is
     * refused while it is null or empty, and on Finish each entry is moved to the new signature's
     * id.
     */
    private List<TimeSummary> timeSummaries;
    /**
     * Newest active, non-archived agreement, or null when none exists; a null here makes
     * insertSignatureIntoDatabase fail on getId and return null.
     */
    private Agreement agreement;
    /**
     * isCommentShownOnStartUp is saved with the state so a stored comment pops up only once;
     * isSignedSummary switches the screen to read-only; isMyPayTotalsAreCorrect is only filled
     * from arguments on phones and stands in for the tablet check box.
     */
    private boolean isCommentShownOnStartUp, isSignedSummary, isMyPayTotalsAreCorrect;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Arguments are read only on first creation; when the fragment is recreated, the fields
        // are restored from saved state.
        if (savedInstanceState == null) {
            Bundle bundle = getArguments();
            // Missing period bounds default to 0, which then flows into the time-summary query as
            // the string "0".
            periodStartDate = bundle.getLong("SignatureStartDate", 0);
            periodEndDate = bundle.getLong("SignatureEndDate", 0);
            selectedGroupId = bundle.getLong("SelectedGroupId");
            employeeId = bundle.getLong("SelectedEmployeeId");
            signatureId = bundle.getLong("SignatureId", 0);
            employeeName = bundle.getString("SelectedEmployeeFullName");
            signaturePath = bundle.getString("SignatureLocalFilePath");
            // A non-empty path means the summary was already signed, so initView locks the check
            // boxes and shows Re-sign instead of Cancel.
            if (!Utility.isEmpty(signaturePath)) {
                isSignedSummary = true;
            }
            //isMobile build only
            if (!BaseActivity.isTablet) {
                // Phones read the pay-total confirmation and its comment from the arguments; on
                // tablets both start unset and come from the check box and comment screen instead.
                isMyPayTotalsAreCorrect = bundle.getBoolean("IsMyPayTotalsAreCorrect");
                conformationComments = bundle.getString("PayTyptalConfirmationComments");
            }
        } else {
            // On recreation every field, including the phone-only ones and the start-up flag,
            // comes back from onSaveInstanceState under the same keys.
            periodStartDate = savedInstanceState.getLong("SignatureStartDate", 0);
            periodEndDate = savedInstanceState.getLong("SignatureEndDate", 0);
            selectedGroupId = savedInstanceState.getLong("SelectedGroupId");
            employeeId = savedInstanceState.getLong("SelectedEmployeeId");
            signatureId = savedInstanceState.getLong("SignatureId", 0);
            employeeName = savedInstanceState.getString("SelectedEmployeeFullName");
            signaturePath = savedInstanceState.getString("SignatureLocalFilePath");
            conformationComments = savedInstanceState.getString("PayTyptalConfirmationComments");
            isMyPayTotalsAreCorrect = savedInstanceState.getBoolean("IsMyPayTotalsAreCorrect");
            isSignedSummary = savedInstanceState.getBoolean("IsSignedSummary");
            isCommentShownOnStartUp = savedInstanceState.getBoolean("IsCommentShownOnStartUp");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong("SignatureStartDate", periodStartDate);
        outState.putLong("SignatureEndDate", periodEndDate);
        outState.putLong("SelectedGroupId", selectedGroupId);
        outState.putLong("SelectedEmployeeId", employeeId);
        outState.putLong("SignatureId", signatureId);
        outState.putString("SelectedEmployeeFullName", employeeName);
        outState.putString("SignatureLocalFilePath", signaturePath);
        outState.putString("PayTyptalConfirmationComments", conformationComments);
        outState.putBoolean("IsMyPayTotalsAreCorrect", isMyPayTotalsAreCorrect);
        outState.putBoolean("IsSignedSummary", isSignedSummary);
        outState.putBoolean("IsCommentShownOnStartUp", isCommentShownOnStartUp);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, R.layout.fragment_agreement_details, container, false);
        initView(v);
        return v;
    }

    @Override
    public void initView(View view) {
        Signature signature = null;
        try {
            DaoHelper daoHelper = DaoHelper.getInstance();
            // Filters active, non-archived agreements, sorts them newest AgreementDate first, and
            // keeps only element 0.
            List<Agreement> agreementEntity = daoHelper.getDaoSession().getAgreementDao().queryBuilder().where(AgreementDao.Properties.IsActive.eq(true), AgreementDao.Properties.IsArchived.eq(false)).orderDesc(AgreementDao.Properties.AgreementDate).list();
            if (agreementEntity.size() > 0) {
                this.agreement = agreementEntity.get(0);
            }
            signature = daoHelper.getSignature(signatureId);

        } catch (Exception e) {
            LogUtility.printErrorMessage(CLASS_TAG, e);
        }
        // Show the signature comment only when it's preview mode.
        if (signature != null && !Utility.isEmpty(signature.getComments()) && !isCommentShownOnStartUp) {
            // The flag is set before launching so the saved state stops a relaunch after rotation;
            // passing true makes the comment read-only in ApprovalCommentFragment when its text is
            // non-empty.
            isCommentShownOnStartUp = true;
            conformationComments = signature.getComments();
            launchSignatureApprovalCommentFragment(true);
        }
        if (this.agreement != null) {
            ((AppCompatTextView) view.findViewById(R.id.description_text_view)).setText(this.agreement.getText());
        }

        // Sets the image from signaturePath or the add-signature placeholder; only the placeholder
        // branch attaches the click listener, so a signed image cannot be tapped.
        onSignatureComplete(view);
        AppCompatButton cancel_button = (AppCompatButton) view.findViewById(R.id.cancel_button);
        cancel_button.setOnClickListener(this);
        AppCompatButton resign_button = (AppCompatButton) view.findViewById(R.id.resign_button);
        resign_button.setOnClickListener(this);
        // Finish is wired only for unsigned summaries; on a signed one it has no listener until
        // onReSignClick sets it.
        if (!isSignedSummary) {
            AppCompatButton finished_button = (AppCompatButton) view.findViewById(R.id.finished_button);
            finished_button.setOnClickListener(this);
            resign_button.setVisibility(View.GONE);
            cancel_button.setVisibility(View.VISIBLE);
        } else {
            cancel_button.setVisibility(View.GONE);
            resign_button.setVisibility(View.VISIBLE);
        }

        if (BaseActivity.isTablet) {
            AppCompatCheckBox correct_totals_check_box = (AppCompatCheckBox) view.findViewById(R.id.correct_totals_check_box);

            // if Signature is already provided then cannot change Pay totals check box state
            if (isSignedSummary) {
                // A signed summary's box cannot be toggled; it is unchecked only when the stored
                // signature's OkTime is false, otherwise it keeps the layout's state.
                correct_totals_check_box.setClickable(false);
                if (signature != null && !signature.getOkTime()) {
                    correct_totals_check_box.setChecked(false);
                }
            } else {
                // Unchecking by hand opens the comment screen through onCheckedChanged.
                correct_totals_check_box.setOnCheckedChangeListener(this);
            }
        }
        // if Signature is already provided then cannot change Agreement check box state
        AppCompatCheckBox correct_above_totals_check_box = (AppCompatCheckBox) view.findViewById(R.id.correct_above_totals_check_box);
        if (isSignedSummary) {
            correct_above_totals_check_box.setClickable(false);
            if (signature != null && !signature.getOkAgreement()) {
                correct_above_totals_check_box.setChecked(false);
            }
        } else {
            // Same rule as the tablet box, but driven by the stored OkAgreement value.
            correct_above_totals_check_box.setOnCheckedChangeListener(this);
        }
        try {
            DaoHelper daoHelper = DaoHelper.getInstance();
            // Bind arguments are passed as strings; a summary is kept only when it lies fully
            // inside the period, e.g. with a period 100 to 700, a summary 200 to 500 matches but
            // one ending at 800 does not.
            timeSummaries = daoHelper.getDaoSession().getTimeSummaryDao().queryRaw("WHERE T.EMPLOYEE_ID = ? AND T.SIGNATURE_ID = ? AND T.START_DATE >= ? AND T.END_DATE <= ?",
                    String.valueOf(employeeId), String.valueOf(signatureId), String.valueOf(periodStartDate), String.valueOf(periodEndDate));
        } catch (Exception e) {
            LogUtility.printErrorMessage(CLASS_TAG, e);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Title is the label, one space, then the employee name.
        setActionBarTitle(getString(R.string.label_signature_for) + ' '
                + employeeName);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // The help menu exists only on tablets, and its report item is hidden.
        if (BaseActivity.isTablet) {
            inflater.inflate(R.menu.report_help_menu, menu);
            hideOptionMenuItem(menu.findItem(R.id.menu_report));
            modifyHelpOptionMenuItem(menu.findItem(R.id.menu_help));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result is handled when it is RESULT_OK or when the result code equals the request
        // code; anything else is ignored.
        if (resultCode == Activity.RESULT_OK || resultCode == requestCode) {
            switch (requestCode) {
                case 1015: {
                    try {
                        // Reads the file path that SignatureViewActivity returns; a null intent
                        // throws here and is only logged, leaving the old path.
                        signaturePath = data.getStringExtra("SignatureFilePath");
                        onSignatureComplete(getView());
                    } catch (Exception e) {
                        LogUtility.printErrorMessage(CLASS_TAG, e);
                    }
                    break;
                }
                case 1016: {

                    try {
                        // Stores the comment typed in ApprovalCommentFragment; it is written into
                        // the row only at Finish.
                        conformationComments = data.getStringExtra("SignatureComments");
                    } catch (Exception e) {
                        LogUtility.printErrorMessage(CLASS_TAG, e);
                    }
                    break;
                }
                default:
                    break;
            }
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // isPressed skips programmatic changes such as setChecked in initView, so only a user's
        // uncheck opens the comment screen; checking again does nothing.
        if (!isChecked && buttonView.isPressed()) {
            launchSignatureApprovalCommentFragment(false);
        }
    }

    @Override
    public void onClick(View view) {
        try {
            // One listener serves the buttons, the signature image and the help item; any
            // exception from a handler is logged instead of propagating.
            switch (view.getId()) {
                case R.id.agreement_signature_view: {
                    onSignatureViewClick();
                    break;
                }
                case R.id.resign_button: {
                    onReSignClick();
                    break;
                }
                case R.id.finished_button: {
                    onFinishedClick();
                    break;
                }
                case R.id.cancel_button: {
                    onCancelClick();
                    break;
                }
                case R.id.menu_help: {
                    onHelpClick();
                    break;
                }
                default:
                    break;
            }
        } catch (Exception e) {
            LogUtility.printErrorMessage(CLASS_TAG, e);
        }
    }

    /**
     * This method will store signature data in DB
     */
    private Signature insertSignatureIntoDatabase() {
        // Builds and saves a new row on every call; it never updates the existing signature that
        // signatureId points at.
        Signature signature = null;
        try {
            signature = new Signature();
            signature.__setDaoSession(DaoHelper.getInstance().getDaoSession());
            // A new row starts dirty, not archived and not downloaded, with both upload and
            // creation dates set to the current date.
            signature.setIsDirty(true);
            signature.setIsArchived(false);
            signature.setIsDownloaded(false);
            signature.setBinaryUploadDate(DateConversion.getCurrentDate());
            signature.setAgreementId(agreement.getId());
            // An empty comment leaves Comments unset rather than storing an empty string.
            if (!Utility.isEmpty(conformationComments)) {
                signature.setComments(conformationComments);
            }
            signature.setEmployeeId(employeeId);
            signature.setGroupId(selectedGroupId);
            signature.setStartDate(periodStartDate);
            signature.setEndDate(periodEndDate);
            signature.setCreatedOn(DateConversion.getCurrentDate());
            signature.setLocalFilePath(signaturePath);
            // Check box states are read at save time, so the view must exist; a null view throws
            // and the method returns null.
            AppCompatCheckBox correct_above_totals_check_box = (AppCompatCheckBox) getView().findViewById(R.id.correct_above_totals_check_box);
            signature.setOkAgreement(correct_above_totals_check_box.isChecked());
            if (BaseActivity.isTablet) {
                AppCompatCheckBox correct_totals_check_box = (AppCompatCheckBox) getView().findViewById(R.id.correct_totals_check_box);
                signature.setOkTime(correct_totals_check_box.isChecked());
            } else {
                signature.setOkTime(isMyPayTotalsAreCorrect);
            }

            // save returns the new row id; each summary is reattached to the session and repointed
            // from the signatureId it was queried by to this id, e.g. summaries loaded with id 0
            // now carry the new id.
            long signatureId = signature.save();
            if (timeSummaries != null && timeSummaries.size() > 0) {
                for (TimeSummary item : timeSummaries) {
                    item.__setDaoSession(DaoHelper.getInstance().getDaoSession());
                    item.setSignatureId(signatureId);
                    item.save();
                }
                signature.setTimeSummaries(timeSummaries);
            }

        } catch (Exception e) {
            LogUtility.printErrorMessage(CLASS_TAG, e);
            // Any exception yields null, which onFinishedClick reports as a failed save.
            return null;
        }
        return signature;
    }

    /**
     * This callback is responsible for again starting a Signature process
     */
    private void onReSignClick() {

        // Without a view only the state below is reset; the buttons and boxes keep their read-only
        // setup.
        View view = getView();
        if (view != null) {
            AppCompatButton cancel_button = (AppCompatButton) view.findViewById(R.id.cancel_button);
            cancel_button.setVisibility(View.VISIBLE);
            AppCompatButton resign_button = (AppCompatButton) view.findViewById(R.id.resign_button);
            resign_button.setVisibility(View.GONE);

            AppCompatButton finished_button = (AppCompatButton) view.findViewById(R.id.finished_button);
            finished_button.setOnClickListener(this);

            if (BaseActivity.isTablet) {
                AppCompatCheckBox correct_totals_check_box = (AppCompatCheckBox) view.findViewById(R.id.correct_totals_check_box);
                correct_totals_check_box.setClickable(true);
                correct_totals_check_box.setOnCheckedChangeListener(this);
            }
            AppCompatCheckBox correct_above_totals_check_box = (AppCompatCheckBox) view.findViewById(R.id.correct_above_totals_check_box);
            correct_above_totals_check_box.setClickable(true);
            correct_above_totals_check_box.setOnCheckedChangeListener(this);

            AppCompatImageView signatureImageView = (AppCompatImageView) view.findViewById(R.id.agreement_signature_view);
            signatureImageView.setOnClickListener(this);
            signatureImageView.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.default_add_signature));
        }
        // Clearing the path forces a fresh signature before Finish will save, and the signature
        // screen opens at once.
        signaturePath = null;
        isSignedSummary = false;
        onSignatureViewClick();
    }

    private void onSignatureViewClick() {
        // Signing needs at least one time summary from initView's query; otherwise a warning is
        // shown and no activity starts.
        if (timeSummaries != null && !timeSummaries.isEmpty()) {
            Intent intent = new Intent(getActivity(), SignatureViewActivity.class);
            intent.putExtra("PeriodStartDate", periodStartDate);
            intent.putExtra("PeriodEndDate", periodEndDate);
            startActivityForResult(intent, 1015);
        } else {
            showWarningDialog("You don't have time to approve.");
        }
    }

    /**
     * This method is responsible for performing action on clicking Finish button
     */
    private void onFinishedClick() {
        // Finish requires a signature path; the check box states are not required.
        if (Utility.isEmpty(signaturePath)) {
            showWarningDialog("You must provide a signature");
            return;
        }
        Signature signature = insertSignatureIntoDatabase();
        if (signature == null) {
            showWarningDialog("The signature could not be saved.");
            return;
        }

        // Upload is queued only when the save succeeded and a network is available; otherwise the
        // saved row just keeps IsDirty set. The success message below is shown whether or not the
        // upload is queued.
        if (signature != null && BackgroundSyncManager.getInstance().isNetworkAvailable()) {
            GetSignatureResourceToken api = new GetSignatureResourceToken(getApplicationWeakContext());
            api.setSignature(signature);
            BackgroundSyncManager.getInstance().addWebAPI(api, AppConstants.HttpPriority.Normal);
        }
        Utility.showMessage(getApplicationContext(), getString(R.string.msg_signature_uploaded_successfully));
        // Tablets close the host activity; phones hand the new row id back as GenericEntityId and
        // return to the previous fragment.
        if (BaseActivity.isTablet) {
            getActivity().finish();
        } else {
            Intent intent = new Intent();
            intent.putExtra("GenericEntityId", signature.getId());
            setFragmentResult(Activity.RESULT_OK, intent);
            getFragmentManager().popBackStack();
        }
    }

    /**
     * This method is responsible for performing action on clicking Cancel button
     */
    private void onCancelClick() {
        // Leaves without saving anything.
        if (BaseActivity.isTablet) {
            getActivity().finish();
        } else {
            getFragmentManager().popBackStack();
        }
    }

    /**
     * This method is responsible for performing action on clicking Help menu option
     */
    private void onHelpClick() {
        // Help needs a network; without one an authentication error dialog is shown and nothing
        // else happens.
        if (!BackgroundSyncManager.getInstance().isNetworkAvailable()) {
            showWarningDialog("Authentication Error", getString(R.string.msg_authentication_error));
            return;
        }
        if (BaseActivity.isTablet) {
            View view = getView();
            if (view != null)
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        Bitmap b = Utility.captureActivity(getActivity());
                        Uri uri = null;
                        if (b != null) {
                            try {
                                uri = Utility.getHelpFileUri(getApplicationContext(), b);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        if (uri != null) {
                            AppPref.getInstance().setValue("CapturedScreenShotUri", uri.getEncodedPath());
                        }
                    }
                });
            FragmentManager fm = getFragmentManager();
            HelpFragment helpFragment = new HelpFragment();
            helpFragment.setScreenName("Agreement Details");
            helpFragment.show(fm, HelpFragment.CLASS_TAG);
        }
    }

    /**
     * This callback is responsible for setting signature preview when the signature on the view is complete
     */
    private void onSignatureComplete(View parent) {
        AppCompatImageView signatureImageView = (AppCompatImageView) parent.findViewById(R.id.agreement_signature_view);
        // An empty path shows the placeholder and makes it tappable to start signing.
        if (Utility.isEmpty(signaturePath)) {
            signatureImageView.setOnClickListener(this);
            signatureImageView.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.default_add_signature));
        } else {
            // decodeFile returns null for an unreadable file, which leaves the image view empty.
            Bitmap imgFile = BitmapFactory.decodeFile(signaturePath);
            signatureImageView.setImageBitmap(imgFile);
        }
    }

    /**
     * This callback is responsible for launching the signature approval comment fragment
     */
    private void launchSignatureApprovalCommentFragment(boolean isPreviouslySigned) {
        // The comment screen is prefilled with the current comment and reports back under 1016;
        // tablets show it as a dialog, phones load it with back stack so Cancel can pop it.
        ApprovalCommentFragment approvalCommentFragment = new ApprovalCommentFragment();
        approvalCommentFragment.setCommentText(conformationComments);
        approvalCommentFragment.setIsPreviouslySigned(isPreviouslySigned);
        approvalCommentFragment.setFragmentResultListener(this, 1016);
        if (BaseActivity.isTablet) {
            approvalCommentFragment.show(getFragmentManager(), ApprovalCommentFragment.CLASS_TAG);
        } else {
            loadFragment(approvalCommentFragment, ApprovalCommentFragment.CLASS_TAG, true);
        }
    }
}
