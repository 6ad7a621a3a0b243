/*
 * Settings screen that lists the app's log records of one type (error, success or information),
 * chosen with a radio group, with search, pull-to-refresh, clearing and help. showLogList fetches
 * records for the current appLogType and hands them to the adapter. That step resets the adapter's
 * filter, so each reload is followed by re-applying mSearchText. Tapping a row opens
 * LogDetailsFragment with the record id. Clearing first shows a confirmation; an OK result
 * carrying the clear-log id comes back through onActivityResult with request code 1000, and only
 * then are the logs deleted.
 */
package com.telbeFen.Settings;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.FragmentManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.global.utility.Utility;
import com.telbeFen.AppConstants;
import com.telbeFen.AppPref;
import com.telbeFen.Database.ErrorLog;
import com.telbeFen.Help.HelpFragment;
import com.telbeFen.Helper.RemotePayrollHelper;
import com.telbeFen.R;
import com.telbeFen.SyncHelper.BackgroundSyncManager;
import com.telbeFen.Widgets.BaseActivity;
import com.telbeFen.Widgets.BaseFragment;

import java.util.List;

public class LogListFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    public static final String CLASS_TAG = "LogListFragment";

    /**
     * Created in initView; showLogList and onQueryTextChange rely on it.
     */
    private LogListAdapter loginActivityAdapter;
    /**
     * The last query typed. It is kept for as long as the fragment instance lives, so the search
     * can be restored after the view is recreated.
     */
    private String mSearchText;
    private SwipeRefreshLayout swipeRefreshLayout;
    private AppConstants.AppLogType appLogType = AppConstants.AppLogType.Error;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu is never called and the clear and help items do not
        // appear.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, R.layout.fragment_log_activity, container, false);
        ((SettingsMenuActivity) getActivity()).hideSyncSettingDescription();
        initView(rootView);
        return rootView;
    }

    @Override
    public void initView(View rootView) {

        RadioGroup syncEventSortType = (RadioGroup) rootView.findViewById(R.id.log_type_switch);
        syncEventSortType.setOnCheckedChangeListener(this);

        loginActivityAdapter = new LogListAdapter(getActivity().getApplicationContext());
        ListView logListView = (ListView) rootView.findViewById(R.id.log_list_view);
        logListView.setOnItemClickListener(this);
        logListView.setAdapter(loginActivityAdapter);

        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(this);

        // Must come after the adapter is created, because showLogList writes into it.
        showLogList();

        SearchView searchView = (SearchView) rootView.findViewById(R.id.searchView);
        searchView.setOnClickListener(this);
        searchView.setOnQueryTextListener(this);

        // On phones, coming back from the details screen recreates the view, so the search box is
        // reopened with the old query without taking focus.
        if (!BaseActivity.isTablet && !Utility.isEmpty(mSearchText)) {
            searchView.onActionViewExpanded();
            searchView.setQuery(mSearchText, false);
            searchView.clearFocus();
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // initView reloaded the list, which dropped the filter, so the saved query is applied
        // again.
        if (mSearchText != null && !Utility.isEmpty(mSearchText)) {
            onQueryTextChange(mSearchText);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        setActionBarTitle(getString(R.string.label_log_activity));

        if (!BaseActivity.isTablet) {
            showActionBar();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        inflater.inflate(R.menu.app_setting_menu, menu);
        // The menu resource is shared with other settings screens, so the add-account item is
        // hidden here.
        hideOptionMenuItem(menu.findItem(R.id.menu_add_account));

        MenuItem clearLogItem = menu.findItem(R.id.menu_clear_log);
        modifyOptionMenuItem(clearLogItem);

        MenuItem menuItem = menu.findItem(R.id.menu_help);
        // Help is offered only on tablets; onHelpClick likewise acts only there.
        if (BaseActivity.isTablet) {
            modifyHelpOptionMenuItem(menuItem);
        } else {
            hideOptionMenuItem(menuItem);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // getItem reads the filtered list, so the position matches the row the user sees.
        ErrorLog errorLog = (ErrorLog) loginActivityAdapter.getItem(position);

        Bundle bundle = new Bundle();
        // The key must match the one LogDetailsFragment reads in onCreate.
        bundle.putLong("ErrorLogId", errorLog.getId());

        LogDetailsFragment logDetailsFragment = new LogDetailsFragment();
        logDetailsFragment.setArguments(bundle);

        if (BaseActivity.isTablet) {
            logDetailsFragment.show(getFragmentManager(), LogDetailsFragment.CLASS_TAG);
        } else {
            loadFragment(logDetailsFragment, LogDetailsFragment.CLASS_TAG, true);
        }
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        if (loginActivityAdapter != null) {
            // The query is saved only once the adapter exists, and then passed to the adapter's
            // filter.
            mSearchText = newText;
            loginActivityAdapter.getFilter().filter(mSearchText);
        }
        return true;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();

        // The clear-log and help menu ids are handled in this same click dispatch as the search
        // view.
        if (id == R.id.searchView) {
            ((SearchView)view).onActionViewExpanded();
        } else if (id == R.id.menu_help) {
            onHelpClick();
        } else if (id == R.id.menu_clear_log) {
            onClearLogClick(false);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        int groupId = group.getId();
        if (groupId == R.id.log_type_switch) {
            // After the type changes, the list is reloaded and the saved query re-applied, because
            // the reload clears the filter.
            if (checkedId == R.id.log_type_error) {
                appLogType = AppConstants.AppLogType.Error;
            } else if (checkedId == R.id.log_type_success) {
                appLogType = AppConstants.AppLogType.Success;
            } else if (checkedId == R.id.log_type_info) {
                appLogType = AppConstants.AppLogType.Information;
            }

            showLogList();
            if (!Utility.isEmpty(mSearchText)) {
                onQueryTextChange(mSearchText);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Logs are deleted only for request code 1000, an OK result, and a confirmation that came
        // from the clear-log item.
        if (resultCode == Activity.RESULT_OK && requestCode == 1000) {
            boolean isOkeButtonClick = data.getBooleanExtra("IsOkFromConfirmation", false);
            if (isOkeButtonClick) {
                int viewId = data.getIntExtra("ResourceId", 0);
                if (viewId == R.id.menu_clear_log) {
                    onClearLogClick(true);
                }
            }
        }
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returns false so the search view handles submit itself; filtering already follows each
        // text change.
        return false;
    }

    @Override
    public void onRefresh() {
        swipeRefreshLayout.setRefreshing(true);

        Handler handler = new Handler();
        // The reload is delayed by 3000 ms while the refresh spinner shows; the records are then
        // fetched on the main thread.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                showLogList();
                swipeRefreshLayout.setRefreshing(false);

                // Search Text After refresh
                if (!Utility.isEmpty(mSearchText)) {
                    onQueryTextChange(mSearchText);
                }
            }
        }, 3000L);
    }

    private void onHelpClick() {
        // Help needs both a network connection and a completed first sync; each check shows the
        // same warning and stops.
        if (!BackgroundSyncManager.getInstance().isNetworkAvailable()) {
            showWarningDialog(getString(R.string.label_authentication_error),
                    getString(R.string.msg_authentication_error));
            return;
        }

        boolean isFirstSyncCompleted = AppPref.getInstance().getStatus("IsFirstSyncCompleted");
        if (!isFirstSyncCompleted) {
            showWarningDialog(getString(R.string.label_authentication_error),
                    getString(R.string.msg_authentication_error));
            return;
        }

        if (BaseActivity.isTablet) {
            LinearLayout linearLayout = (LinearLayout) getView().findViewById(R.id.log_activity_layout);
            // The screenshot is posted to the layout's message queue instead of being taken
            // inline; the help dialog is shown right after the post.
            linearLayout.post(new Runnable() {
                @Override
                public void run() {
                    Bitmap screenshot = Utility.captureActivity(getActivity());
                    Uri helpFileUri = null;
                    try {
                        if (screenshot != null) {
                            helpFileUri = Utility.getHelpFileUri(getApplicationContext(), screenshot);
                        }
                    } catch (Exception ex) {
                        // On failure the URI stays null and nothing is stored in the preferences.
                        ex.printStackTrace();
                    }

                    if (helpFileUri != null) {
                        AppPref.getInstance().setValue("CapturedScreenShotUri", helpFileUri.getEncodedPath());
                    }
                }
            });

            FragmentManager fm = getFragmentManager();
            HelpFragment helpFragment = new HelpFragment();
            helpFragment.setScreenName("Log Activity");
            helpFragment.show(fm, HelpFragment.CLASS_TAG);
        }

    }

    /**
     * Runs in two steps: false only asks for confirmation, and true (sent from onActivityResult)
     * deletes.
     */
    private void onClearLogClick(boolean clearLog) {
        if (!clearLog) {
            showConfirmationDialog(getResources().getString(R.string.label_confirmation), getResources().getString(R.string.msg_clear_logs), R.id.menu_clear_log);
        } else {
            // Removes logs of the selected type only, then reloads the now shorter list.
            RemotePayrollHelper.clearAppLogs(appLogType);
            showLogList();

            if (BaseActivity.isTablet && appLogType == AppConstants.AppLogType.Error) {
                // On tablets, clearing error logs reports RESULT_OK back to the fragment that
                // opened this screen.
                setFragmentResult(Activity.RESULT_OK, null);
            }
        }
    }

    /**
     * Replaces the adapter's data and drops any filter; callers re-apply mSearchText themselves.
     */
    private void showLogList() {
        List<ErrorLog> errorLogList = RemotePayrollHelper.getAppLogs(appLogType);
        loginActivityAdapter.setErrorLogList(errorLogList);
        loginActivityAdapter.notifyDataSetChanged();
    }
}
