/*
 * Shows the progress of a data synchronization as a list, as a dialog on tablets or as a full
 * screen fragment on phones. Once the inherited service connection is ready, it authenticates with
 * the stored sync credentials unless the arguments say that was already done. A successful
 * authentication, or onStart with the flag already set, calls startWebSync, which registers this
 * fragment with MainSyncManager and starts the run. Sync callbacks add requests to the adapter and
 * refresh it, and a null request in onSuccess marks the whole run complete. The Done button or an
 * authentication failure sets a result and closes the screen.
 */
package com.telbeFen.Settings;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.DialogFragment;

import com.global.synchronization.IWebServiceRequestProgressDelegate;
import com.global.synchronization.WebServiceRequest;
import com.global.utility.Utility;
import com.telbeFen.AppPref;
import com.telbeFen.Helper.RemotePayrollHelper;
import com.telbeFen.R;
import com.telbeFen.SyncHelper.MainSyncManager;
import com.telbeFen.WebAPI.AuthenticateUser;
import com.telbeFen.Widgets.BaseActivity;
import com.telbeFen.Widgets.DialogFragmentEx;

import java.util.Queue;

@SuppressWarnings("unused")
public class SynchronizationProgressFragment extends DialogFragmentEx implements IWebServiceRequestProgressDelegate
{
    public static final String CLASS_TAG = SynchronizationProgressFragment.class.getSimpleName();

    /**
     * These are argument and saved state keys. The group sync and main screen flags are also
     * passed on to MainSyncManager.startSync.
     */
    public static final String IS_FROM_GROUP_SYNC = "IsFromGroupSync";

    public static final String IS_FROM_MAIN_SCREEN = "IsFromMainScreen";
    public static final String IS_AUTHENTICATE_USER = "IsAuthenticateUser";

    /**
     * Set while the fragment saves its state, so that onDestroyView can tell a recreation from a
     * real close. onCreate and onStart reset it.
     */
    public boolean isSaveInstanceCalled;

    private SynchronizationProgressAdapter progressAdapter;

    private boolean isFromGroupSync;
    private boolean isFromMainScreen;
    private boolean isAuthenticateUser;
    /**
     * Set by onSyncComplete. It survives recreation only through saved state and is never read
     * from the arguments.
     */
    private boolean isSyncCompleted;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null)
        {
            isFromGroupSync = savedInstanceState.getBoolean(IS_FROM_GROUP_SYNC);
            isFromMainScreen = savedInstanceState.getBoolean(IS_FROM_MAIN_SCREEN);
            isAuthenticateUser = savedInstanceState.getBoolean(IS_AUTHENTICATE_USER);
            isSyncCompleted = savedInstanceState.getBoolean("IsSyncCompleted");
        }
        else
        {
            Bundle arguments = getArguments();
            if (arguments != null)
            {
                isFromGroupSync = arguments.getBoolean(IS_FROM_GROUP_SYNC, false);
                isFromMainScreen = arguments.getBoolean(IS_FROM_MAIN_SCREEN, false);
                isAuthenticateUser = arguments.getBoolean(IS_AUTHENTICATE_USER, false);
            }
        }

        isSaveInstanceCalled = false;
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        // Marked first so that the following onDestroyView keeps the processed queue, from which
        // the recreated fragment rebuilds its list.
        isSaveInstanceCalled = true;
        outState.putBoolean(IS_FROM_GROUP_SYNC, isFromGroupSync);
        outState.putBoolean(IS_FROM_MAIN_SCREEN, isFromMainScreen);
        outState.putBoolean(IS_AUTHENTICATE_USER, isAuthenticateUser);
        outState.putBoolean("IsSyncCompleted", isSyncCompleted);

        super.onSaveInstanceState(outState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = super.onCreateView(inflater, R.layout.fragment_synchronization_view_controller, container, false);
        if(BaseActivity.isTablet)
        {
            setStyle(DialogFragment.STYLE_NO_TITLE, R.drawable.dialog_background_default, false);
        }

        initView(view);

        return view;
    }

    private void initView(View view)
    {
        ListView apiListView = (ListView) view.findViewById(R.id.synchronization_view_controller_list_view);

        AppCompatButton doneButton = (AppCompatButton) view.findViewById(R.id.done_button);
        doneButton.setOnClickListener(this);

        progressAdapter = new SynchronizationProgressAdapter(getApplicationContext());
        apiListView.setAdapter(progressAdapter);
    }

    @Override
    public void onDestroyView()
    {
        // Undoes the keep-screen-on flag added in onStart.
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        if (!isSaveInstanceCalled)
        {
            // The processed queue is cleared only on a real close after the run finished.
            // Reopening the screen then starts a fresh sync instead of rebuilding the old rows.
            if(isSyncCompleted)
            {
                MainSyncManager.getInstance().clearProcessedQueue();
            }
        }

        if(BaseActivity.isTablet)
        {
            setFragmentResult(Activity.RESULT_OK, null);
        }

        // Restores the action bar that onActivityCreated hid under the same condition.
        if (!BaseActivity.isTablet && !isFromGroupSync && !isFromMainScreen)
        {
            showActionBar();
        }

        super.onDestroyView();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        if (!BaseActivity.isTablet && !isFromGroupSync && !isFromMainScreen)
        {
            hideActionBar();
        }
    }

    @Override
    public void onServiceConnected(ComponentName className, IBinder iBinder)
    {
        super.onServiceConnected(className, iBinder);

        // Authentication runs once per fragment state. The flag is set right after the request is
        // sent, before any reply, so a later reconnect does not authenticate again and onStart
        // starts the sync directly.
        if(!isAuthenticateUser)
        {
            AppPref appPreferences = AppPref.getInstance();
            String currentIdentifier = appPreferences.getValue("CurrentSyncIdentifier");
            String currentUserName = appPreferences.getValue("CurrentSyncUserName");
            String currentPassword = appPreferences.getValue("CurrentSyncPassword");

            AuthenticateUser authenticateUser = new AuthenticateUser(getApplicationWeakContext());
            authenticateUser.setIdentifier(currentIdentifier);
            authenticateUser.setUserName(currentUserName);
            authenticateUser.setPassword(currentPassword);

            authenticateUser.setUiDelegate(this);
            // webService comes from the parent class. The reply arrives in onSuccess or onFailure
            // through the UI delegate set above.
            webService.initRequest(authenticateUser);

            isAuthenticateUser = true;

            showProgressBar();
        }
    }

    @Override
    public void onStart()
    {
        super.onStart();

        isSaveInstanceCalled = false;

        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Records the display density under DeviceDensityDpi each time the screen starts.
        AppPref.getInstance().setIntValue("DeviceDensityDpi", metrics.densityDpi);

        // When authentication already happened, in an earlier start or as stated by the arguments,
        // the sync is started here or its list is rebuilt.
        if(isAuthenticateUser)
        {
            startWebSync();
        }
    }

    @Override
    public void onSuccess(WebServiceRequest webServiceRequest, Object object)
    {
        // A null request is the signal that the whole run has ended.
        if(webServiceRequest == null)
        {
            onSyncComplete();
            return;
        }

        if (webServiceRequest instanceof AuthenticateUser)
        {
            // The spinner and the sync start touch views, so they are posted to the UI thread.
            getActivity().runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    hideProgressBar();
                    startWebSync();
                }
            });
        }
        else
        {
            // Only a report with progress 0 adds the request to the list. Reports with higher
            // progress just redraw the rows from the requests already held.
            if(webServiceRequest.getRequestProgress() == 0)
            {
                progressAdapter.addWebRequest(webServiceRequest);
            }

            progressAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onFailure(WebServiceRequest webServiceRequest, Object o, String errorMessage)
    {
        if (webServiceRequest instanceof AuthenticateUser)
        {
            // Status codes 404, 408 and 500, or this exact authentication failure message, close
            // the screen with RESULT_CANCELED and no data.
            if ((webServiceRequest.getResponseCode() != null &&
                    (webServiceRequest.getResponseCode().getStatusCode() == 404 || webServiceRequest.getResponseCode().getStatusCode() == 408 || webServiceRequest.getResponseCode().getStatusCode() ==500))
                    || (errorMessage != null && errorMessage.equalsIgnoreCase("Failed to Authenticate User.")))
            {
                setFragmentResult(Activity.RESULT_CANCELED, null);

                if (BaseActivity.isTablet)
                {
                    getDialog().dismiss();
                }
                else
                {
                    getFragmentManager().popBackStack();
                }
            }

            // Otherwise, with no response code, the message is passed back as the "ErrorMsg"
            // extra.
            else if(webServiceRequest.getResponseCode() == null && !Utility.isEmpty(errorMessage))
            {
                Intent intent = new Intent();
                intent.putExtra("ErrorMsg", errorMessage);
                setFragmentResult(Activity.RESULT_CANCELED, intent);
                if (BaseActivity.isTablet)
                {
                    getDialog().dismiss();
                }
                else
                {
                    getFragmentManager().popBackStack();
                }
            }
        }
        // Failures of other requests only redraw, so their rows pick up whatever status the failed
        // request now holds.
        progressAdapter.notifyDataSetChanged();;
    }

    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.done_button:
                onDoneClick();
                break;
        }
    }

    @Override
    public void onWebServiceRequestProgressUpdate(WebServiceRequest webServiceRequest, int progress)
    {
        // The progress value itself is read from the request in getView.
        progressAdapter.notifyDataSetChanged();
    }

    private void startWebSync()
    {
        // Registers this fragment for the sync callbacks before any list is rebuilt or any run is
        // started.
        MainSyncManager.getInstance().registerReceiver(this);

        Queue<WebServiceRequest> list = MainSyncManager.getInstance().getProcessedWebApiQueue();
        // If processed requests already exist, for example after recreation, an empty list is
        // rebuilt from them and no new sync is started.
        if(list.size() > 0)
        {
            // The loop is the body of this if. Rows are added only to an empty adapter, so they
            // are never duplicated when the list already holds them.
            if(progressAdapter.getCount() == 0)
            for(WebServiceRequest request: list)
            {
                progressAdapter.addWebRequest(request);
                progressAdapter.notifyDataSetChanged();
            }
            return;
        }

        // A run that finished before recreation is not started again.
        if(!isSyncCompleted)
        {
            MainSyncManager.getInstance().startSync(getApplicationContext(), isFromGroupSync, isFromMainScreen);
        }
    }

    private void onDoneClick()
    {
        // Done always reports RESULT_OK and closes the screen: the dialog is dismissed on tablets,
        // and the back stack is popped on phones.
        setFragmentResult(Activity.RESULT_OK, null);

        if (BaseActivity.isTablet)
        {
            getDialog().dismiss();
        }
        else
        {
            getFragmentManager().popBackStack();
        }
    }

    private void onSyncComplete()
    {
        // This flag lets onDestroyView clear the processed queue on the next real close.
        isSyncCompleted = true;

        String msg = "";
        // The completion message is shown only after the first sync ever. Marking it here keeps
        // later runs from showing it.
        if(!RemotePayrollHelper.getInstance().isFirstSyncCompleted())
        {
            msg = getString(R.string.msg_sync_complete);
            RemotePayrollHelper.getInstance().markFirstSyncCompleted();
        }

        if(!Utility.isEmpty(msg))
        {
            showWarningDialog("" + msg);
        }
    }
}
