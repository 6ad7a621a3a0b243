/*
 * Shows the settings menu list and opens the chosen setting screen when a row is clicked. A click
 * marks the row selected in the adapter. loadFragment then either asks the activity to replace the
 * center and right panes together on tablets, or pushes the screen on phones. Screens that accept
 * a result listener are wired back with request code 1001, and an OK result just redraws the menu
 * so values such as the error badge refresh. On tablets, loadDescriptionFragment keeps the right
 * pane's text in step with the selected row.
 */
package com.telbeFen.Settings;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.telbeFen.AppConstants;
import com.telbeFen.R;
import com.telbeFen.Widgets.BaseActivity;
import com.telbeFen.Widgets.BaseFragment;
import com.telbeFen.Widgets.FragmentResultListener;

import java.util.Arrays;
import java.util.List;

/**
 * Settings menu fragment.
 */
public class SettingsMenuFragment extends BaseFragment {

    public static final String CLASS_TAG = SettingsMenuFragment.class.getSimpleName();

    /**
     * Request code given to every opened screen that supports result listeners; onActivityResult
     * ignores any other code.
     */
    public static final int CENTER_FRAGMENT_REQUEST_CODE = 1001;

    private SettingsMenuAdapter settingsMenuAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int layoutId = R.layout.fragment_sync_settings_menu;
        View view = super.onCreateView(inflater, layoutId, container, false);
        initView(view);

        return view;
    }

    @Override
    public void initView(View view) {
        settingsMenuAdapter = new SettingsMenuAdapter(getActivity());

        ListView settingsMenuListView = (ListView) view.findViewById(R.id.sync_settings_menu_list);
        settingsMenuListView.setAdapter(settingsMenuAdapter);

        // Menu entries come from a string array resource, so the click positions below depend on
        // its order.
        String[] stringArray = getResources().getStringArray(R.array.sync_settings_menu);
        List<String> menuList = Arrays.asList(stringArray);
        settingsMenuAdapter.setMenuList(menuList);
        settingsMenuAdapter.notifyDataSetChanged();

        settingsMenuListView.setOnItemClickListener(this);
        // Scrolls the list to the first row; the highlighted row is set separately through the
        // adapter.
        settingsMenuListView.setSelection(0);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // On tablets the title is left to the panes loaded beside the menu.
        if (!BaseActivity.isTablet) {
            setActionBarTitle(getString(R.string.label_settings));
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The highlight moves before any screen loads, whether or not the position has a matching
        // case.
        settingsMenuAdapter.setSelectedItemPosition(position);
        settingsMenuAdapter.notifyDataSetChanged();

        // Position 7 and any position above 8 only move the highlight. Positions 5 and 6 pass -1
        // as the description position and skip the loadDescriptionFragment call.
        switch (position) {
            case 0:
                SyncSettingsFragment fragment = new SyncSettingsFragment();
                String tag = SyncSettingsFragment.CLASS_TAG;
                loadFragment(fragment, tag, position);

                loadDescriptionFragment(position);
                break;

            case 1:
                GeneralSettingsFragment generalSettingsFragment = new GeneralSettingsFragment();
                loadFragment(generalSettingsFragment, GeneralSettingsFragment.CLASS_TAG, position);

                loadDescriptionFragment(position);
                break;

            case 2:
                FieldSettingFragment fieldSettingFragment = new FieldSettingFragment();
                loadFragment(fieldSettingFragment, FieldSettingFragment.CLASS_TAG, position);

                loadDescriptionFragment(position);
                break;

            case 3:
                AttendanceSettingFragment attendanceSettingFragment = new
                        AttendanceSettingFragment();
                loadFragment(attendanceSettingFragment, AttendanceSettingFragment.CLASS_TAG,
                        position);

                loadDescriptionFragment(position);
                break;

            case 4:
                MenuSettingFragment menuSettingFragment = new MenuSettingFragment();
                loadFragment(menuSettingFragment, MenuSettingFragment.CLASS_TAG, position);

                loadDescriptionFragment(position);
                break;

            case 5:
                LogListFragment logListFragment = new LogListFragment();
                loadFragment(logListFragment, LogListFragment.CLASS_TAG, -1);
                break;

            case 6:
                AccountListFragment accountListFragment = new AccountListFragment();
                loadFragment(accountListFragment, AccountListFragment.CLASS_TAG, -1);
                break;

            case 8:
                AboutFragment aboutFragment = new AboutFragment();
                loadFragment(aboutFragment, AboutFragment.CLASS_TAG, position);

                loadDescriptionFragment(position);

                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only an OK result on request code 1001 triggers a redraw of the menu rows.
        if (resultCode != Activity.RESULT_OK || requestCode != CENTER_FRAGMENT_REQUEST_CODE) return;

        settingsMenuAdapter.notifyDataSetChanged();
    }

    /**
     * On tablets, a new description fragment is built with position as "SettingMenuPosition" and
     * loaded into the right pane alongside the screen in the center; if the right pane is GONE,
     * loadFragments skips it. On phones the title is set and the screen goes through the base
     * fragment's loadFragment with true.
     */
    private void loadFragment(Fragment fragment, String tag, int position) {
        if (fragment instanceof FragmentResultListener) {
            FragmentResultListener resultListener = (FragmentResultListener) fragment;
            resultListener.setFragmentResultListener(this, CENTER_FRAGMENT_REQUEST_CODE);
        }

        // The host must be SettingsMenuActivity, otherwise this cast throws ClassCastException.
        SettingsMenuActivity activity = (SettingsMenuActivity) getActivity();

        if (BaseActivity.isTablet) {
            SettingsDescriptionFragment descFragment = new SettingsDescriptionFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("SettingMenuPosition", position);
            descFragment.setArguments(bundle);

            Fragment[] fragments = {fragment, descFragment};
            String[] tags = {tag, SettingsDescriptionFragment.CLASS_TAG};
            AppConstants.FRAG_POS[] positions = {AppConstants.FRAG_POS.CENTER,
                    AppConstants.FRAG_POS.RIGHT};
            boolean[] addToBackStackFlags = {false, false};

            activity.loadFragments(addToBackStackFlags, fragments, tags, positions);
        } else {
            setActionBarTitle(getString(R.string.name_sync_settings));
            loadFragment(fragment, tag, true);
        }
    }

    /**
     * Tablet only. If a description fragment is found by tag, its text is updated in place;
     * otherwise a new one is created with position as "SettingMenuPosition" and replaces the right
     * pane. On phones this does nothing.
     */
    public void loadDescriptionFragment(int position) {
        if (BaseActivity.isTablet) {
            FragmentManager fragmentManager = getFragmentManager();
            Fragment fragment = fragmentManager.findFragmentByTag(SettingsDescriptionFragment
                    .CLASS_TAG);

            if (fragment == null) {
                Bundle bundle = new Bundle();
                bundle.putInt("SettingMenuPosition", position);

                SettingsDescriptionFragment descriptionFragment = new SettingsDescriptionFragment();
                descriptionFragment.setArguments(bundle);

                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                transaction.replace(R.id.containerRight, descriptionFragment);
                transaction.commit();
            } else {
                SettingsDescriptionFragment descriptionFragment = (SettingsDescriptionFragment)
                        fragment;
                descriptionFragment.setDescription(position);
            }
        }
    }
}
