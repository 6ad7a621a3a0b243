/*
 * Shows one job's code, name, status and multi-line address, read from the local database by an id
 * taken from the fragment arguments or the saved state. On start, when the network is up and an id
 * is set, it queues a high-priority DownloadJob for that job with the shared BackgroundSyncManager
 * and shows a progress bar. A successful download rebuilds the fields from the database record. A
 * failed one only clears the in-progress flag and hides the bar, so the locally stored values stay
 * on screen.
 */
package com.telbeFen.JobExplorer;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;

import com.global.synchronization.WebServiceRequest;
import com.global.utility.Utility;
import com.telbeFen.AppConstants;
import com.telbeFen.Database.DaoHelper;
import com.telbeFen.Database.Job;
import com.telbeFen.R;
import com.telbeFen.SyncHelper.BackgroundSyncManager;
import com.telbeFen.WebAPI.DownloadJob;
import com.telbeFen.Widgets.BaseActivity;
import com.telbeFen.Widgets.DialogFragmentEx;

public class JobDetailFragment extends DialogFragmentEx {

    public static final String CLASS_TAG = "JobDetailFragment";

    /**
     * Zero means no job; it stays zero when the fragment was created without arguments or the key
     * is absent.
     */
    private long jobId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A first creation reads the id from the arguments; a re-creation reads it from the bundle
        // that onSaveInstanceState wrote under the same key.
        if (savedInstanceState == null) {
            Bundle arguments = getArguments();
            if (arguments != null) {
                jobId = arguments.getLong("SelectedEntityId", 0L);
            }
        } else {
            jobId = savedInstanceState.getLong("SelectedEntityId", 0L);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putLong("SelectedEntityId", jobId);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration happens on every start, before any request is queued.
        BackgroundSyncManager.getInstance().registerReceiver(this);

        // Offline, or with no id, nothing is downloaded and the view keeps what initView drew from
        // the local record.
        if (BackgroundSyncManager.getInstance().isNetworkAvailable() && jobId != 0L) {
            DownloadJob downloadJob = new DownloadJob(getApplicationWeakContext());
            downloadJob.addJob(DaoHelper.getInstance().getJob(jobId));
            BackgroundSyncManager.getInstance().addWebAPI(downloadJob, AppConstants.HttpPriority.High);

            // The flag is cleared again in onSuccess or onFailure, but only for DownloadJob
            // requests.
            isWebRequestInProgress = true;
            showProgressBar();
        }
    }

    @Override
    public void onDestroyView() {
        // Only on tablets does this run before the base class tears the view down.
        if (BaseActivity.isTablet) {
            setTargetAsReceiver();
        }

        super.onDestroyView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, R.layout.fragment_job_detail, container, false);

        if (BaseActivity.isTablet) {
            // On tablets the dialog is shown without a title bar and with its own background
            // drawable.
            setStyle(STYLE_NO_TITLE, R.drawable.dialog_background_default, false);
        }

        initView(view);

        return view;
    }

    private void initView(View view) {
        Job job = DaoHelper.getInstance().getJob(jobId);
        // With no stored job, no field is set and the layout keeps its default text.
        if (job == null) {
            return;
        }

        // Empty fields are skipped, leaving whatever text the view already holds. Status is tested
        // on the raw value but displayed through getDisplayStatus.
        if (!Utility.isEmpty(job.getCode())) {
            AppCompatTextView codeView = view.findViewById(R.id.code);
            codeView.setText(job.getCode());
        }

        if (!Utility.isEmpty(job.getName())) {
            AppCompatTextView nameView = view.findViewById(R.id.name);
            nameView.setText(job.getName());
        }

        if (!Utility.isEmpty(job.getStatus())) {
            AppCompatTextView statusView = view.findViewById(R.id.status);
            statusView.setText(job.getDisplayStatus());
        }

        String address = "";

        if (!Utility.isEmpty(job.getAddress1())) {
            address = job.getAddress1();
        }

        if (!Utility.isEmpty(job.getAddress2())) {
            if (!Utility.isEmpty(address)) {
                address = address.concat(",\n");
            }

            address = address.concat(job.getAddress2());
        }

        if (!Utility.isEmpty(job.getAddress3())) {
            if (!Utility.isEmpty(address)) {
                address = address.concat(",\n");
            }

            address = address.concat(job.getAddress3());
        }

        if (!Utility.isEmpty(job.getAddress4())) {
            if (!Utility.isEmpty(address)) {
                address = address.concat(",\n");
            }

            address = address.concat(job.getAddress4());
        }

        if (!Utility.isEmpty(job.getCity())) {
            if (!Utility.isEmpty(address)) {
                address = address.concat(",\n");
            }

            address = address.concat(job.getCity());
        }

        if (!Utility.isEmpty(job.getState())) {
            // With a city the state is joined by a space; with no city it starts a new line only
            // if earlier text exists, otherwise it opens the address.
            if (!Utility.isEmpty(address) && Utility.isEmpty(job.getCity())) {
                address = address.concat(",\n");
            } else if (!Utility.isEmpty(job.getCity())) {
                address = address.concat(" ");
            }

            address = address.concat(job.getState());
        }

        if (!Utility.isEmpty(job.getZip())) {
            // A zip gets its own line only when neither city nor state is present: "12 Main St"
            // and "62701" give "12 Main St,\n62701".
            if (!Utility.isEmpty(address) && Utility.isEmpty(job.getCity()) && Utility.isEmpty(job.getState())) {
                address = address.concat(",\n");
            } else if (!Utility.isEmpty(job.getCity()) || !Utility.isEmpty(job.getState())) {
                address = address.concat(" ");
            }

            address = address.concat(job.getZip());
        }

        // The address view is always set, even to an empty string, so a refresh clears an address
        // that has since been removed.
        AppCompatTextView addressView = view.findViewById(R.id.address);
        addressView.setText(address);
    }

    @Override
    public void onSuccess(WebServiceRequest webAPI, Object result) {
        if (webAPI instanceof DownloadJob) {
            isWebRequestInProgress = false;

            // The whole view is rebuilt from the database record rather than from the result
            // object.
            initView(getView());
            hideProgressBar();
        }
    }

    @Override
    public void onFailure(WebServiceRequest webAPI, Object error, String message) {
        if (webAPI instanceof DownloadJob) {
            isWebRequestInProgress = false;

            hideProgressBar();
        }
    }
}
