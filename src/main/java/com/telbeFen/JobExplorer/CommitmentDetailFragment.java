/*
 * Shows one commitment read from the local database by the id passed under "SelectedEntityId", and
 * on start queues a one-time high-priority DownloadCommitment through BackgroundSyncManager when
 * the network is available. The fragment registers itself with BackgroundSyncManager in onStart.
 * onSuccess re-runs initView so the screen is refilled from the database, while onFailure only
 * clears the busy state. commitmentId and isDownloadedOnStart go through the saved-state bundle,
 * so a recreated fragment keeps its record and does not download again. Tapping the items row
 * returns the id to the host as a result on tablets, or pushes CommitmentItemListFragment on
 * phones.
 */
package com.telbeFen.JobExplorer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;

import com.global.synchronization.WebServiceRequest;
import com.global.utility.DateConversion;
import com.global.utility.Utility;
import com.telbeFen.AppConstants;
import com.telbeFen.Database.Commitment;
import com.telbeFen.Database.DaoHelper;
import com.telbeFen.Helper.RemotePayrollHelper;
import com.telbeFen.R;
import com.telbeFen.SyncHelper.BackgroundSyncManager;
import com.telbeFen.WebAPI.DownloadCommitment;
import com.telbeFen.Widgets.BaseActivity;
import com.telbeFen.Widgets.BaseFragment;

/**
 * {@link CommitmentDetailFragment} to view commitment details
 *
 * {@link com.telbeFen.Widgets.BaseFragment} class for common user interface function and feature.
 */

public class CommitmentDetailFragment extends BaseFragment {

    public static final String CLASS_TAG = CommitmentDetailFragment.class.getSimpleName();

    /**
     * Local database id of the shown commitment; it stays 0 when neither the arguments nor the
     * saved state carry one, and getCommitment is then asked for id 0.
     */
    private long commitmentId;
    /**
     * Set once the download has been queued and restored from saved state, so onStart queues it at
     * most once per fragment, even across recreation.
     */
    private boolean isDownloadedOnStart;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        // A null bundle means a fresh start, so the id comes from the arguments and
        // isDownloadedOnStart keeps its default of false; otherwise both values come back from
        // what onSaveInstanceState stored.
        if (bundle == null) {
            bundle = getArguments();

            if (bundle != null) {
                commitmentId = bundle.getLong("SelectedEntityId", 0);
            }
        } else {
            commitmentId = bundle.getLong("SelectedEntityId", 0);
            isDownloadedOnStart = bundle.getBoolean("IsDownloadedOnStart", false);
        }
    }

    /**
     * Called to save UI state changes at the Activity.
     *
     * @param outState Bundle in which to place your saved state.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Uses the same keys onCreate reads back on recreation.
        outState.putLong("SelectedEntityId", commitmentId);
        outState.putBoolean("IsDownloadedOnStart", isDownloadedOnStart);
        super.onSaveInstanceState(outState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // The base class inflates the layout, and initView fills it at once from whatever is
        // stored locally, before any download finishes.
        View view = super.onCreateView(inflater, R.layout.fragment_commitment_detail, container, false);

        initView(view);
        return view;
    }

    @Override
    public void initView(final View view) {
        // Reads the commitment fresh from DaoHelper on each call, which is what lets onSuccess
        // refresh the screen. Text and amount fields are set only when their value is present, so
        // on a later call a field whose value is now absent keeps its earlier text; the three
        // Boolean flags map null and false to "No" and true to "Yes".
        final Commitment commitment = DaoHelper.getInstance().getCommitment(commitmentId);

        // With no stored row, the layout keeps its default texts and the items row gets no click
        // listener.
        if (commitment == null) return;

        if (!Utility.isEmpty(commitment.getCode()))
            ((AppCompatTextView)view.findViewById(R.id.code)).setText(commitment.getCode());

        if (!Utility.isEmpty(commitment.getName()))
            ((AppCompatTextView)view.findViewById(R.id.name)).setText(commitment.getName());

        if (commitment.getType() != null)
            ((AppCompatTextView)view.findViewById(R.id.type)).setText(commitment.getDisplayType());

        if (commitment.getCommitmentDate() != null)
            ((AppCompatTextView)view.findViewById(R.id.date)).setText(DateConversion.fromLongToString(commitment.getCommitmentDate(), "EEE MMM dd, yyyy"));

        // Job and vendor are shown as "(code) name"; for example, code J7 and name Main give "(J7)
        // Main".
        if (commitment.getJob() != null)
            ((AppCompatTextView)view.findViewById(R.id.job)).setText("(" + commitment.getJob().getCode() + ") " + commitment.getJob().getName());

        if (commitment.getVendor() != null)
            ((AppCompatTextView)view.findViewById(R.id.vendor)).setText("(" + commitment.getVendor().getCode() + ") " + commitment.getVendor().getName());

        if (!Utility.isEmpty(commitment.getDescription()))
            ((AppCompatTextView)view.findViewById(R.id.description)).setText(commitment.getDescription());

        ((AppCompatTextView)view.findViewById(R.id.is_closed)).setText(commitment.getIsClosed() == null ? "No" : commitment.getIsClosed() ? "Yes" : "No");

        ((AppCompatTextView)view.findViewById(R.id.is_active)).setText(commitment.getIsActive() == null ? "No" : commitment.getIsActive() ? "Yes" : "No");

        ((AppCompatTextView)view.findViewById(R.id.was_printed)).setText(commitment.getWasPrinted() == null ? "No" : commitment.getWasPrinted() ? "Yes" : "No");

        // Every amount passes 2 as the digit argument to Utility.roundOffToString; the retainage
        // percent then gets "%" appended to that text.
        if (commitment.getAmount() != null)
            ((AppCompatTextView)view.findViewById(R.id.amount)).setText(Utility.roundOffToString(commitment.getAmount(), 2));

        if (commitment.getAmountInvoiced() != null)
            ((AppCompatTextView)view.findViewById(R.id.invoiced)).setText(Utility.roundOffToString(commitment.getAmountInvoiced(), 2));

        if (commitment.getAmountRetained() != null)
            ((AppCompatTextView)view.findViewById(R.id.retained)).setText(Utility.roundOffToString(commitment.getAmountRetained(), 2));

        if (commitment.getAmountPaid() != null)
            ((AppCompatTextView)view.findViewById(R.id.amount_paid)).setText(Utility.roundOffToString(commitment.getAmountPaid(), 2));

        if (commitment.getTaxAmount() != null)
            ((AppCompatTextView)view.findViewById(R.id.tax)).setText(Utility.roundOffToString(commitment.getTaxAmount(), 2));

        if (commitment.getRetainagePercent() != null)
            ((AppCompatTextView)view.findViewById(R.id.retainage)).setText(Utility.roundOffToString(commitment.getRetainagePercent(), 2) + "%");

        ((AppCompatTextView)view.findViewById(R.id.right_arrow)).setTypeface(RemotePayrollHelper.getInstance().getAwesomeFont());

        // Registered on every initView call, including the refresh from onSuccess; onClick routes
        // it to onCommitmentItemsClick.
        view.findViewById(R.id.commitment_items).setOnClickListener(this);
    }

    @Override
    public void onClick(final View view) {
        if (view.getId() == R.id.commitment_items)
            onCommitmentItemsClick();
    }

    @Override
    public void onStart() {
        super.onStart();

        // On tablets the container title is set here each time the fragment starts.
        if (BaseActivity.isTablet) setContainerTitle(getString(R.string.label_commitment_details));

        // Registers this fragment with BackgroundSyncManager before any request is queued below,
        // ahead of the onSuccess and onFailure handlers.
        BackgroundSyncManager.getInstance().registerReceiver(this);

        // Download the commitment once per fragment instance when network is available
        if (!isDownloadedOnStart && BackgroundSyncManager.getInstance().isNetworkAvailable()) {
            final Commitment commitment = DaoHelper.getInstance().getCommitment(commitmentId);

            final DownloadCommitment downloadCommitment = new DownloadCommitment(getApplicationWeakContext());
            // The commitment is passed as read from the local database, and it is null if no row
            // exists for commitmentId.
            downloadCommitment.setCommitment(commitment);

            BackgroundSyncManager.getInstance().addWebAPI(downloadCommitment, AppConstants.HttpPriority.High);
            showProgressBar();

            // Set right after queueing rather than on success, so a failed download is not retried
            // when the fragment starts again.
            isDownloadedOnStart = true;
        }
    }

    @Override
    public void onDestroyView() {
        // On tablets setTargetAsReceiver runs before the base class tears down the view.
        if (BaseActivity.isTablet) setTargetAsReceiver();

        super.onDestroyView();
    }

    @Override
    public void onSuccess(final WebServiceRequest webRequest, final Object response) {
        // Other request types reaching this fragment are ignored.
        if (webRequest instanceof DownloadCommitment) {

            // Mark request as finished
            isWebRequestInProgress = false;

            hideProgressBar();

            // Re-runs initView on the current view so it shows the commitment as now stored.
            initView(getView());
        }
    }

    @Override
    public void onFailure(final WebServiceRequest webRequest, final Object response, final String errorMessage) {
        if (webRequest instanceof DownloadCommitment) {

            // Mark request as finished
            isWebRequestInProgress = false;
            // Nothing is refreshed on failure; the locally stored values stay on screen.
            hideProgressBar();
        }
    }

    /**
     * This method will be called when user click on Commitment Items
     */
    private void onCommitmentItemsClick() {
        // Both branches pass the "SelectedEntityId" key that CommitmentItemListFragment.onCreate
        // reads; on tablets the host receives the id as a RESULT_OK result, and no fragment is
        // pushed here.
        if (BaseActivity.isTablet) {
            final Intent intent = new Intent();

            intent.putExtra("SelectedEntityId", commitmentId);
            setFragmentResult(Activity.RESULT_OK, intent);
        } else {
            final Bundle bundle = new Bundle();
            bundle.putLong("SelectedEntityId", commitmentId);

            final CommitmentItemListFragment commitmentItemListFragment = new CommitmentItemListFragment();
            commitmentItemListFragment.setArguments(bundle);

            loadFragment(commitmentItemListFragment, CommitmentItemListFragment.CLASS_TAG, true);
        }
    }
}
