/*
 * Shows the current agreement text and a signature image for one employee's pay period. It lets
 * the user tick the confirmation check boxes, capture or redo a signature, and on finishing stores
 * Signature rows linked to the period's TimeSummary rows. onCreate reads the period, employee,
 * existing signature path and optional time ids from the arguments. initView loads the agreement,
 * renders either the signed (locked) or unsigned state, and fills timeSummaries from stored
 * summaries or from Time rows. SignatureViewActivity returns a file path under request 1015 and
 * the comment fragment returns text under 1016, both updating fields that the insert methods read.
 * onFinishedClick saves one signature per day or one per period, queues uploads when the network
 * is up, and finishes the activity with the time card id.
 */
package com.telbeFen.ApprovalSignature;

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
import com.telbeFen.Database.Time;
import com.telbeFen.Database.TimeDao;
import com.telbeFen.Database.TimeSummary;
import com.telbeFen.Help.HelpFragment;
import com.telbeFen.Helper.RemotePayrollHelper;
import com.telbeFen.R;
import com.telbeFen.Signature.SignatureViewActivity;
import com.telbeFen.SyncHelper.BackgroundSyncManager;
import com.telbeFen.WebAPI.GetSignatureResourceToken;
import com.telbeFen.Widgets.BaseActivity;
import com.telbeFen.Widgets.BaseFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This class represents the agreement which user needs to sign to submit his time card
 *
 */
public class ASAgreementDetailFragment extends BaseFragment
{
    /**
     * Tag passed to LogUtility with every caught exception, and used to identify this fragment.
     */
    public static final String CLASS_TAG = "ASAgreementDetailFragment";

    public ASAgreementDetailFragment()
    {
    }

    private long selectedGroupId;
    private long employeeId;
    private String employeeName;
    private long periodStartDate;
    private long periodEndDate;
    private long signatureId;
    private Agreement agreement;
    /**
     * Used only on phones, where it comes from the arguments; on tablets the
     * correct_totals_check_box state is read instead when a signature is created.
     */
    private boolean isMyPayTotalsAreCorrect;
    private List<TimeSummary> timeSummaries;
    private boolean isSignedSummary;
    /**
     * A non-empty path means a signature image exists. It is set from the arguments or from the
     * 1015 result, and cleared by re-sign so that finishing is refused until a new image arrives.
     */
    private String signaturePath;
    private String conformationComments;
    private boolean isSignatureFrequencyDaily;
    /**
     * When null, initView queries stored TimeSummary rows; when non-null,
     * createTimeSummariesFromTimeList builds unsaved summaries from Time rows instead.
     */
    private ArrayList<Integer> timeIdList;
    private int timeCardId;
    private boolean isForApproveAll;
    /**
     * Keeps the stored comments from reopening the comment screen each time initView runs on this
     * instance.
     */
    private boolean isCommentShownOnStartUp;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Arguments are read only on a first creation; a restored fragment keeps its fields as
        // they are and does not reread the bundle.
        if (savedInstanceState == null)
        {
            Bundle bundle = getArguments();

            // Missing dates and signature id default to 0.
            periodStartDate = bundle.getLong("SignatureStartDate", 0);
            periodEndDate = bundle.getLong("SignatureEndDate", 0);
            selectedGroupId = bundle.getLong("SelectedGroupId");
            employeeId = bundle.getLong("SelectedEmployeeId");
            signatureId = bundle.getLong("SignatureId", 0);
            employeeName = bundle.getString("SelectedEmployeeFullName");
            signaturePath = bundle.getString("SignatureLocalFilePath");
            timeIdList = bundle.getIntegerArrayList("TimeList");
            timeCardId = bundle.getInt("TimeCardId", 0);
            isForApproveAll = bundle.getBoolean("IsForApproveAll", false);

            // An existing signature file puts the screen into signed, read-only mode, which
            // initView uses to lock the check boxes and show re-sign instead of cancel.
            if (!Utility.isEmpty(signaturePath))
            {
                isSignedSummary = true;
            }

            // On phones the pay totals confirmation and its comments arrive from the previous
            // screen, because the totals check box is wired up only on tablets.
            if (!BaseActivity.isTablet)
            {
                isMyPayTotalsAreCorrect = bundle.getBoolean("IsMyPayTotalsAreCorrect");
                conformationComments = bundle.getString("PayTyptalConfirmationComments");
            }

        }

        // Evaluated on every creation, including restores. It selects which
        // insertSignaturesIntoDatabase variant onFinishedClick uses.
        isSignatureFrequencyDaily = DaoHelper.getInstance().getSignatureFrequency() == AppConstants.SignatureFrequency.Daily;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = super.onCreateView(inflater, R.layout.fragment_agreement_details, container, false);

        initView(view);

        return view;
    }

    @Override
    public void initView(View view)
    {
        // get agreement
        Signature signature = null;

        try
        {
            DaoHelper daoHelper = DaoHelper.getInstance();
            // Loads the stored signature for signatureId so its comments and flags can drive the
            // signed-mode display below.
            signature = daoHelper.getSignature(signatureId);
            // greenDAO's unique() expects at most one non-archived agreement. Any exception in
            // this block is only logged, so the screen is built with whatever was loaded before
            // the failure.
            agreement = daoHelper.getDaoSession().getAgreementDao().queryBuilder().
                    where(AgreementDao.Properties.IsArchived.in(0))
                    .unique();
        }
        catch (Exception e)
        {
            LogUtility.printErrorMessage(CLASS_TAG, e);
        }

        // Stored comments are shown once, with the comment screen opened in previously-signed
        // mode, and conformationComments is seeded so that a new signature keeps the same text.
        if (signature != null && !Utility.isEmpty(signature.getComments())
                && !isCommentShownOnStartUp)
        {
            isCommentShownOnStartUp = true;
            conformationComments = signature.getComments();
            launchSignatureApprovalCommentFragment(true);
        }

        if (agreement != null)
        {
            AppCompatTextView AppCompatTextView = (AppCompatTextView) view.findViewById(R.id.description_text_view);
            AppCompatTextView.setText(agreement.getText());
        }

        // Draws either the placeholder, which is clickable and starts capture, or the decoded
        // signature file, which gets no click listener and so cannot be tapped to recapture.
        onSignatureComplete(view);

        // for cancel button
        AppCompatButton cancelButton = (AppCompatButton) view.findViewById(R.id.cancel_button);
        cancelButton.setOnClickListener(this);

        // for re sign button
        AppCompatButton reSignButton = (AppCompatButton) view.findViewById(R.id.resign_button);
        reSignButton.setOnClickListener(this);

        // In unsigned mode Finished is wired and Cancel is shown. In signed mode Finished gets no
        // listener here, so it stays inert until onReSignClick attaches one.
        if (!isSignedSummary)
        {
            // for finished button
            AppCompatButton finishedButton = (AppCompatButton) view.findViewById(R.id.finished_button);
            finishedButton.setOnClickListener(this);
            reSignButton.setVisibility(View.GONE);
            cancelButton.setVisibility(View.VISIBLE);
        }
        else
        {
            cancelButton.setVisibility(View.GONE);
            reSignButton.setVisibility(View.VISIBLE);
        }

        if (BaseActivity.isTablet)
        {
            // for correct totals
            AppCompatCheckBox correctTotalCheckBox = (AppCompatCheckBox) view.findViewById(R.id.correct_totals_check_box);
            // A signed form locks the box and unticks it only when the stored okTime flag is
            // false; otherwise the box keeps its layout state.
            if (isSignedSummary)
            {
                correctTotalCheckBox.setClickable(false);

                if (signature != null && !signature.getOkTime())
                {
                    correctTotalCheckBox.setChecked(false);
                }
            }
            else
            {
                // Only unsigned forms listen for changes, so that unticking a box opens the
                // comment screen.
                correctTotalCheckBox.setOnCheckedChangeListener(this);
            }
        }

        // for correct above totals
        AppCompatCheckBox correctAboveTotalsCheckBox = (AppCompatCheckBox) view.findViewById(R.id.correct_above_totals_check_box);
        if (isSignedSummary)
        {
            correctAboveTotalsCheckBox.setClickable(false);

            // Same locking rule as the totals box, driven by the stored okAgreement flag.
            if (signature != null && !signature.getOkAgreement())
            {
                correctAboveTotalsCheckBox.setChecked(false);
            }
        }
        else
        {
            correctAboveTotalsCheckBox.setOnCheckedChangeListener(this);
        }

        try
        {
            // The raw clause is appended to greenDAO's select on TimeSummary, aliased T. It keeps
            // rows of this employee and signature whose start and end dates fall inside the
            // period, with all arguments passed as strings.
            if (timeIdList == null)
            {
                timeSummaries = DaoHelper.getInstance().getDaoSession().getTimeSummaryDao().queryRaw(
                        "WHERE T.EMPLOYEE_ID = ? AND T.SIGNATURE_ID = ? AND T.START_DATE >= ? AND T.END_DATE <= ?", String.valueOf(employeeId),
                        String.valueOf(signatureId), String.valueOf(periodStartDate), String.valueOf(periodEndDate));
            }
            else
            {
                timeSummaries = createTimeSummariesFromTimeList();
            }
        }
        catch (Exception e)
        {
            LogUtility.printErrorMessage(CLASS_TAG, e);
        }
    }

    /**
     * Builds one unsaved TimeSummary per Time row, each carrying the period bounds, the current
     * signatureId and the row's date, class, pay type and units. These summaries are persisted
     * later by the insert methods when the user finishes.
     */
    private List<TimeSummary> createTimeSummariesFromTimeList()
    {
        List<TimeSummary> summaries = new ArrayList<>();

        try
        {
            TimeDao timeDao = DaoHelper.getInstance().getDaoSession().getTimeDao();
            List<Time> times;

            // With a non-empty id list the rows are fetched by id. An empty list falls back to
            // every Time entry of the employee dated inside the period.
            if (timeIdList != null && !timeIdList.isEmpty())
            {
                List<Long> ids = new ArrayList<Long>();

                if (timeIdList != null && timeIdList.isEmpty() == false)
                {
                    Object[] temp = new Object[timeIdList.size()];
                    temp = timeIdList.toArray();

                    for (Object value : temp)
                    {
                        // The callers put Long time ids; each is taken as a long for the in()
                        // query.
                        ids.add(((Number) value).longValue());
                    }
                }

                // greenDAO's in() builds an Id IN (...) query from the converted ids.
                times = timeDao.queryBuilder().where(TimeDao.Properties.Id.in(ids)).list();
            }
            else
            {
                // between() is inclusive, so entries dated exactly at periodStartDate or
                // periodEndDate are included.
                times = timeDao
                        .queryBuilder()
                        .where(TimeDao.Properties.EmployeeId.eq(employeeId),
                                TimeDao.Properties.EntryDate.between(periodStartDate, periodEndDate)).list();
            }

            if (times != null && times.size() > 0)
            {
                for (Time t : times)
                {
                    TimeSummary summary = new TimeSummary();
                    // Attaching the session lets the later summary.save() calls persist these new
                    // objects.
                    summary.__setDaoSession(DaoHelper.getInstance().getDaoSession());
                    summary.setEmployeeId(employeeId);
                    summary.setStartDate(periodStartDate);
                    summary.setEndDate(periodEndDate);
                    summary.setTimeDate(t.getEntryDate());
                    summary.setSignatureId(signatureId);
                    summary.setCertifiedClassId(t.getCertifiedClassId());
                    summary.setPayTypeId(t.getPayTypeId());
                    summary.setLaborUnionClassId(t.getLaborUnionClassId());
                    summary.setUnits(t.getUnits());

                    summaries.add(summary);
                }
            }

        }
        catch (Exception e)
        {
            // On failure the summaries built so far are returned, which may be an empty list.
            LogUtility.printErrorMessage(CLASS_TAG, e);
        }

        return summaries;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        // The title reads as the label followed by a space and the employee's full name.
        setActionBarTitle(getString(R.string.label_signature_for) + " " + employeeName);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        super.onCreateOptionsMenu(menu, inflater);
        // The help menu appears only on tablets, with its report item hidden.
        if (BaseActivity.isTablet)
        {
            inflater.inflate(R.menu.report_help_menu, menu);
            hideOptionMenuItem(menu.findItem(R.id.menu_report));
            modifyHelpOptionMenuItem(menu.findItem(R.id.menu_help));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // A result counts as success when it is RESULT_OK or when the result code equals the
        // request code.
        if (resultCode == Activity.RESULT_OK || resultCode == requestCode)
        {
            try
            {
                switch (requestCode)
                {
                    // for SignatureViewActivity
                    case 1015:
                        // Stores the captured image path and redraws the signature view, replacing
                        // the placeholder with the decoded bitmap.
                        signaturePath = data.getStringExtra("SignatureFilePath");
                        onSignatureComplete(getView());
                        break;

                    // for ASApprovalCommentFragment
                    case 1016:
                        // Kept only in memory; it is written to the comments of the next Signature
                        // that gets created.
                        conformationComments = data.getStringExtra("SignatureComments");
                        break;

                    default:
                        break;
                }
            }
            catch (Exception e)
            {
                LogUtility.printErrorMessage(CLASS_TAG, e);
            }
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonCompoundView, boolean isChecked)
    {
        // isPressed() limits the comment screen to user taps, ignoring changes made from code such
        // as setChecked in initView. Ticking a box does nothing here; only unticking opens it.
        if (!isChecked && buttonCompoundView.isPressed())
        {
            launchSignatureApprovalCommentFragment(false);
        }
    }

    @Override
    public void onClick(View view)
    {
        try
        {
            // Routes the buttons, the help item and the signature image; any exception from a
            // handler is logged rather than propagated.
            switch (view.getId())
            {
                case R.id.cancel_button:
                    onCancelClick();
                    break;

                case R.id.finished_button:
                    onFinishedClick();
                    break;

                case R.id.resign_button:
                    onReSignClick();
                    break;

                case R.id.menu_help:
                    onHelpClick();
                    break;

                case R.id.agreement_signature_view:
                    onSignatureViewClick();
                    break;

                default:
                    break;
            }
        }
        catch (Exception e)
        {
            LogUtility.printErrorMessage(CLASS_TAG, e);
        }
    }

    /**
     * Period-wide variant. It reuses a signature that RemotePayrollHelper finds for the employee
     * over the whole period, or else creates one from the current form state. It then links and
     * saves the summary and returns that signature's id in a one-element list; the list is empty
     * when the summary is null or anything throws.
     */
    private List<Long> insertSignaturesIntoDatabase(TimeSummary timeSummary)
    {
        List<Long> signatureId = new ArrayList<>();

        if (timeSummary == null)
        {
            return signatureId;
        }

        try
        {
            long startDate = DateConversion.getDayBeginningTime(timeSummary.getTimeDate());
            long endDate = DateConversion.getDayEndTime(startDate);

            // A non-null result means nothing new is created; its id is still returned, so the
            // caller links the other summaries and queues an upload for it.
            Signature signature = RemotePayrollHelper.getInstance().getSignatureDetailsForEmployee(timeSummary.getEmployee(), periodStartDate, periodEndDate);

            if (signature == null)
            {
                signature = new Signature();
                signature.__setDaoSession(DaoHelper.getInstance().getDaoSession());
                signature.setIsDirty(true);
                signature.setIsArchived(false);
                signature.setIsDownloaded(false);
                signature.setCreatedOn(DateConversion.getCurrentDate());
                signature.setBinaryUploadDate(DateConversion.getCurrentDate());

                signature.setAgreementId(agreement.getId());

                if (!Utility.isEmpty(conformationComments))
                {
                    signature.setComments(conformationComments);
                }

                signature.setEmployeeId(employeeId);
                signature.setGroupId(selectedGroupId);
                // The captured file path is stored as is, unlike the daily variant, which copies
                // the image to permanent storage first.
                signature.setLocalFilePath(signaturePath);
                // Reads the box from the live view, so this must run while the fragment's view
                // exists.
                signature.setOkAgreement(((AppCompatCheckBox) getView().findViewById(R.id.correct_above_totals_check_box)).isChecked());

                if (BaseActivity.isTablet)
                {
                    signature.setOkTime(((AppCompatCheckBox) getView().findViewById(R.id.correct_totals_check_box)).isChecked());
                }
                else
                {
                    // Phones carry the totals answer over from the arguments instead of a check
                    // box.
                    signature.setOkTime(isMyPayTotalsAreCorrect);
                }

                signature.setStartDate(periodStartDate);
                signature.setEndDate(periodEndDate);

                signature.setCreatedOn(DateConversion.getCurrentDate());

                signature.save();
            }

            // Links the summary to the reused or newly created signature and persists it.
            timeSummary.__setDaoSession(DaoHelper.getInstance().getDaoSession());
            timeSummary.setSignatureId(signature.getId());
            timeSummary.save();

            signatureId.add(signature.getId());
        }
        catch (Exception e)
        {
            LogUtility.printErrorMessage(CLASS_TAG, e);
        }

        return signatureId;
    }

    /**
     * Daily variant that groups summaries by the start of their day. For each summary it takes a
     * signature already cached for that day, else one found remotely for that day, else creates a
     * new one covering that day alone. Only newly created ids are returned, so reused signatures
     * are not queued for upload. For example, entries on Mon, Mon and Tue with none stored create
     * A for the first Monday, reuse A from the map for the second, and create B for Tuesday,
     * returning [A, B].
     */
    private List<Long> insertSignaturesIntoDatabase(List<TimeSummary> timeSummaries)
    {
        List<Long> signatureIds = new ArrayList<>();

        if (timeSummaries == null || timeSummaries.size() == 0)
        {
            return signatureIds;
        }

        try
        {
            Map<Long, Signature> signatures = new HashMap<>();

            for (TimeSummary summary : timeSummaries)
            {
                long startDate = DateConversion.getDayBeginningTime(summary.getTimeDate());
                // The cache is keyed by the day-start timestamp, so several summaries on one day
                // share a single lookup and a single signature.
                Signature signature = signatures.get(startDate);

                if (signature == null)
                {
                    long endDate = DateConversion.getDayEndTime(startDate);

                    signature = RemotePayrollHelper.getInstance().getSignatureDetailsForEmployee(summary.getEmployee(), startDate, endDate);
                    if (signature != null)
                    {
                        signatures.put(startDate, signature);
                    }
                }

                if (signature == null)
                {
                    // Each new signature gets its own copy of the captured image, named from the
                    // current time, under the permanent storage directory.
                    String fileName = DateConversion.getCurrentDate("yyyyMMddHHmmss") + ".png";
                    File fileToPath = new File(getPermanentStorageDirectory(), fileName);
                    Utility.copyFile(signaturePath, fileToPath.getAbsolutePath());

                    signature = new Signature();
                    signature.__setDaoSession(DaoHelper.getInstance().getDaoSession());
                    signature.setIsDirty(true);
                    signature.setIsArchived(false);
                    signature.setIsDownloaded(false);
                    signature.setCreatedOn(DateConversion.getCurrentDate());
                    signature.setBinaryUploadDate(DateConversion.getCurrentDate());

                    signature.setAgreementId(agreement.getId());

                    if (!Utility.isEmpty(conformationComments))
                    {
                        signature.setComments(conformationComments);
                    }

                    signature.setEmployeeId(employeeId);
                    signature.setGroupId(selectedGroupId);
                    signature.setLocalFilePath(fileToPath.getAbsolutePath());
                    signature.setOkAgreement(((AppCompatCheckBox) getView().findViewById(R.id.correct_above_totals_check_box)).isChecked());

                    if (BaseActivity.isTablet)
                    {
                        signature.setOkTime(((AppCompatCheckBox) getView().findViewById(R.id.correct_totals_check_box)).isChecked());
                    }
                    else
                    {
                        signature.setOkTime(isMyPayTotalsAreCorrect);
                    }

                    // The new signature covers the summary's own day, not the whole pay period.
                    signature.setStartDate(DateConversion.getDayBeginningTime(summary.getTimeDate()));
                    signature.setEndDate(DateConversion.getDayEndTime(summary.getTimeDate()));

                    signature.setCreatedOn(DateConversion.getCurrentDate());

                    signature.save();

                    signatureIds.add(signature.getId());

                    // Caches the new signature so later summaries on the same day link to it
                    // instead of creating another.
                    signatures.put(startDate, signature);
                }

                summary.__setDaoSession(DaoHelper.getInstance().getDaoSession());
                summary.setSignatureId(signature.getId());
                summary.save();
            }
        }
        catch (Exception e)
        {
            // An exception stops the loop; ids of signatures created before the failure are still
            // returned.
            LogUtility.printErrorMessage(CLASS_TAG, e);
        }
        return signatureIds;
    }

    /**
     * To handle the on click event of re-sign button
     */
    private void onReSignClick()
    {
        // The view can be null when the fragment is detached; the fields below are reset and
        // capture is started regardless.
        View view = getView();

        if (view != null)
        {
            // for cancel button
            AppCompatButton cancelButton = (AppCompatButton) view.findViewById(R.id.cancel_button);
            cancelButton.setVisibility(View.VISIBLE);

            // for  re sign button
            AppCompatButton reSignButton = (AppCompatButton) view.findViewById(R.id.resign_button);
            reSignButton.setVisibility(View.GONE);

            // for finished button
            AppCompatButton finishedButton = (AppCompatButton) view.findViewById(R.id.finished_button);
            // Attaches the listener that signed mode left off in initView, so Finished starts
            // working.
            finishedButton.setOnClickListener(this);

            if (BaseActivity.isTablet)
            {
                AppCompatCheckBox correctTotalCheckBox = (AppCompatCheckBox) view.findViewById(R.id.correct_totals_check_box);
                correctTotalCheckBox.setClickable(true);
                correctTotalCheckBox.setOnCheckedChangeListener(this);
            }

            AppCompatCheckBox correctAboveTotalsCheckBox = (AppCompatCheckBox) view.findViewById(R.id.correct_above_totals_check_box);
            correctAboveTotalsCheckBox.setClickable(true);
            correctAboveTotalsCheckBox.setOnCheckedChangeListener(this);

            // The image becomes tappable again and shows the add-signature placeholder.
            AppCompatImageView agreementSignatureAppCompatImageView = (AppCompatImageView) view.findViewById(R.id.agreement_signature_view);
            agreementSignatureAppCompatImageView.setOnClickListener(this);
            agreementSignatureAppCompatImageView.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.default_add_signature));
        }

        // Clearing the path makes onFinishedClick refuse until a new signature returns, and
        // opening capture at once spares the user a second tap.
        signaturePath = null;
        isSignedSummary = false;
        onSignatureViewClick();
    }

    /**
     * To handle the on click event for signature view
     */
    private void onSignatureViewClick()
    {
        // Without summaries there is nothing to sign, so capture is refused with a warning.
        if (timeSummaries == null || timeSummaries.isEmpty())
        {
            showWarningDialog("You don't have time to approve.");
        }
        else
        {
            Intent intent = new Intent(getActivity(), SignatureViewActivity.class);
            intent.putExtra("PeriodStartDate", periodStartDate);
            intent.putExtra("PeriodEndDate", periodEndDate);
            // Request code 1015 is the one onActivityResult handles to receive the signature file
            // path.
            startActivityForResult(intent, 1015);
        }
    }

    /**
     * To handle the on click event of finished button
     */
    private void onFinishedClick()
    {
        // Finishing requires a captured signature, which is known from a non-empty path.
        if (Utility.isEmpty(signaturePath))
        {
            showWarningDialog("You need to signal your agreement by signing.");
        }
        else
        {
            List<Long> insertedSignatures = new ArrayList<>();

            // The period-wide variant saves the first summary, then links the rest to the same
            // signature; timeSummaries must hold at least one.
            if (isSignatureFrequencyDaily)
            {
                insertedSignatures.addAll(insertSignaturesIntoDatabase(timeSummaries));
            }
            else
            {
                insertedSignatures.addAll(insertSignaturesIntoDatabase(timeSummaries.get(0)));

                if (!insertedSignatures.isEmpty())
                {
                    for (TimeSummary summary : timeSummaries.subList(1, timeSummaries.size()))
                    {
                        summary.__setDaoSession(DaoHelper.getInstance().getDaoSession());
                        summary.setSignatureId(insertedSignatures.get(0));
                        try
                        {
                            summary.save();
                        }
                        catch (Exception e)
                        {
                            LogUtility.printErrorMessage(CLASS_TAG, e);
                        }
                    }
                }
            }

            // Uploads are queued only when the network is up; otherwise the saved rows keep
            // isDirty set to true.
            if (BackgroundSyncManager.getInstance().isNetworkAvailable())
            {
                for (long insertedSignature : insertedSignatures)
                {
                    Signature signature = DaoHelper.getInstance().getSignature(insertedSignature);

                    if (signature != null)
                    {
                        GetSignatureResourceToken getSignatureResourceToken = new GetSignatureResourceToken(getApplicationWeakContext());
                        // Each queued signature carries the full summary list of this screen,
                        // including in daily mode, where the list spans all days.
                        signature.setTimeSummaries(timeSummaries);
                        getSignatureResourceToken.setSignature(signature);
                        BackgroundSyncManager.getInstance().addWebAPI(getSignatureResourceToken, AppConstants.HttpPriority.Normal);
                    }
                }
            }

            // Returns the time card id and the approve-all flag to the calling activity before
            // closing it.
            Intent resultIntent = new Intent();
            resultIntent.putExtra("TimeCardId", timeCardId);
            resultIntent.putExtra("IsForApproveAll", isForApproveAll);
            getActivity().setResult(Activity.RESULT_OK, resultIntent);
            getActivity().finish();
        }
    }

    /**
     * To handle the on click event of cancel button
     */
    private void onCancelClick()
    {
        // Tablets close the whole activity, while phones return to the previous fragment on the
        // back stack.
        if (BaseActivity.isTablet)
        {
            getActivity().finish();
        }
        else
        {
            getFragmentManager().popBackStack();
        }
    }

    /**
     * To handle the on click event of help option menu item
     */
    private void onHelpClick()
    {
        // Without a network the help screen is not opened, and an authentication error is shown
        // instead.
        if (!BackgroundSyncManager.getInstance().isNetworkAvailable())
        {
            showWarningDialog("Authentication Error", getString(R.string.msg_authentication_error));
        }
        else
        {
            if (BaseActivity.isTablet)
            {
                final View rootView = this.getView();

                if (rootView != null)
                {
                    // The screenshot is taken later on the UI thread. Its encoded path is saved in
                    // AppPref under CapturedScreenShotUri, where the help screen can find it.
                    rootView.post(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            Bitmap bitmap = Utility.captureActivity(getActivity());

                            Uri fileUri = null;
                            if (bitmap != null)
                            {
                                try
                                {
                                    fileUri = Utility.getHelpFileUri(getApplicationContext(), bitmap);
                                }
                                catch (Exception e)
                                {
                                    // On failure the uri stays null and no preference is written.
                                    e.printStackTrace();
                                }
                            }

                            if (fileUri != null)
                            {
                                AppPref.getInstance().setValue("CapturedScreenShotUri", fileUri.getEncodedPath());
                            }
                        }
                    });
                }

                FragmentManager fragmentManager = getFragmentManager();
                HelpFragment helpFragment = new HelpFragment();
                helpFragment.setScreenName("Agreement Details");
                // Help is shown as a dialog only on tablets; on phones this method does nothing
                // when online.
                helpFragment.show(fragmentManager, HelpFragment.CLASS_TAG);
            }
        }
    }

    /**
     * Called from initView and after a 1015 result. A path that BitmapFactory cannot decode yields
     * a null bitmap, which leaves the image empty.
     */
    private void onSignatureComplete(View view)
    {
        AppCompatImageView agreementSignatureAppCompatImageView = (AppCompatImageView) view.findViewById(R.id.agreement_signature_view);

        if (Utility.isEmpty(signaturePath))
        {
            agreementSignatureAppCompatImageView.setOnClickListener(this);
            agreementSignatureAppCompatImageView.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.default_add_signature));
        }
        else
        {
            Bitmap bitmap = BitmapFactory.decodeFile(signaturePath);
            agreementSignatureAppCompatImageView.setImageBitmap(bitmap);
        }
    }

    /**
     * The parameter shadows the field and tells the comment screen whether the text belongs to an
     * existing signature. Its result comes back to this fragment under request code 1016.
     */
    private void launchSignatureApprovalCommentFragment(boolean isSignedSummary)
    {
        ASApprovalCommentFragment fragment = new ASApprovalCommentFragment();
        fragment.setCommentText(conformationComments);
        fragment.setIsPreviouslySigned(isSignedSummary);
        fragment.setFragmentResultListener(this, 1016);

        // Tablets show the comment screen as a dialog, while phones load it through loadFragment.
        if (BaseActivity.isTablet)
        {
            fragment.show(getFragmentManager(), ASApprovalCommentFragment.CLASS_TAG);
        }
        else
        {
            loadFragment(fragment, ASApprovalCommentFragment.CLASS_TAG, true);
        }
    }
}
