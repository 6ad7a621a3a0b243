/*
 * Shows the time for one equipment item and switches between a group-time view and an all-time
 * view through a radio group. Tablets get a finish button and phones get a Finished menu item.
 * onCreate copies the equipment, group and period values from the arguments, and initView fills in
 * missing period bounds from RemotePayrollHelper. initView loads the group view if its button
 * starts checked. Each radio change recolors the two buttons and replaces the contents of
 * time_entry_container with a new child, built from the same four argument keys that
 * GroupTimeFragment reads.
 */
package com.telbeFen.Generic.Equipment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.telbeFen.Helper.RemotePayrollHelper;
import com.telbeFen.R;
import com.telbeFen.Widgets.BaseActivity;
import com.telbeFen.Widgets.DialogFragmentEx;

public class QuickLookFragment extends DialogFragmentEx {

    public static final String CLASS_TAG = "QuickLookFragment";

    private long equipmentId;
    private long groupId;
    private long periodStartDate;
    private long periodEndDate;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        logAppFeatureToFirebase("Equipment Quick Look");

        if (!BaseActivity.isTablet) {
            // Only phones get the options menu; tablets use the finish button set up in initView.
            setHasOptionsMenu(true);
        }

        // Arguments are kept across recreation from saved state, so they are read on every start.
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            equipmentId = bundle.getLong("SelectedEquipmentId");
            groupId = bundle.getLong("SelectedGroupId");
            periodStartDate = bundle.getLong("PeriodStartDate");
            periodEndDate = bundle.getLong("PeriodEndDate");
        }
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, R.layout.fragment_quick_equipment_look, container, false);

        if (BaseActivity.isTablet) {
            setStyle(STYLE_NO_TITLE, R.drawable.dialog_background_default, false);
        }

        initView(rootView);
        return rootView;
    }

    private void initView(View view) {
        if (BaseActivity.isTablet) {
            AppCompatButton finishButton = (AppCompatButton) view.findViewById(R.id.finished_button);
            finishButton.setOnClickListener(this);
        }


        RadioGroup timeRadioGroup = (RadioGroup) view.findViewById(R.id.timeGroup);
        timeRadioGroup.setOnCheckedChangeListener(this);

        AppCompatRadioButton groupTimeRadioButton = (AppCompatRadioButton) view.findViewById(R.id.group_time_radio_button);
        AppCompatRadioButton allTimeRadioButton = (AppCompatRadioButton) view.findViewById(R.id.all_time_radio_button);

        // A bound of 0 means no period was passed, so the helper's current period is used; the
        // filled values are also what later radio changes pass on.
        if (periodStartDate == 0) {
            periodStartDate = RemotePayrollHelper.getInstance().getPeriodStartDate();
        }

        if (periodEndDate == 0) {
            periodEndDate = RemotePayrollHelper.getInstance().getPeriodEndDate();
        }

        // At start only the group view is loaded, and only if its button is checked in the layout;
        // otherwise the container stays empty until the selection changes.
        if (groupTimeRadioButton.isChecked()) {
            GroupTimeFragment groupTimeFragment = new GroupTimeFragment();
            Bundle bundle = new Bundle();
            bundle.putLong("SelectedEquipmentId", equipmentId);
            bundle.putLong("SelectedGroupId", groupId);
            bundle.putLong("PeriodStartDate", periodStartDate);
            bundle.putLong("PeriodEndDate", periodEndDate);
            groupTimeFragment.setArguments(bundle);
            loadFragment(groupTimeFragment, GroupTimeFragment.CLASS_TAG);

            // The checked button gets the accent color and the other one white, the same scheme
            // onCheckedChanged applies.
            groupTimeRadioButton.setTextColor(getResources().getColor(R.color.actionControlColorLight));
            allTimeRadioButton.setTextColor(getResources().getColor(android.R.color.white));
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.finished_button:
            // The tablet button and the phone menu item share one branch, so both finish the same
            // way.
            case R.id.menu_cancel: {
                onFinishClick();
                break;
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (!BaseActivity.isTablet) {
            String title = getString(R.string.label_quick_look);
            setActionBarTitle(title);
            showActionBar();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater);
        if (!BaseActivity.isTablet) {
            menuInflater.inflate(R.menu.cancel_menu, menu);
            MenuItem doneMenuItem = menu.findItem(R.id.menu_cancel);
            // The cancel menu's item is relabeled Finished and keeps its menu_cancel id.
            modifyOptionMenuItem(doneMenuItem, R.string.label_finished);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {

        AppCompatRadioButton groupTimeRadioButton = (AppCompatRadioButton) getView().findViewById(R.id.group_time_radio_button);
        AppCompatRadioButton allTimeRadioButton = (AppCompatRadioButton) getView().findViewById(R.id.all_time_radio_button);

        if (groupTimeRadioButton.isChecked()) {
            groupTimeRadioButton.setTextColor(getResources().getColor(R.color.actionControlColorLight));
            allTimeRadioButton.setTextColor(getResources().getColor(android.R.color.white));
        } else {
            groupTimeRadioButton.setTextColor(getResources().getColor(android.R.color.white));
            allTimeRadioButton.setTextColor(getResources().getColor(R.color.actionControlColorLight));
        }

        // Each switch builds a new bundle, so each child reads the current values in its own
        // onCreate.
        Bundle bundle = new Bundle();
        bundle.putLong("SelectedEquipmentId", equipmentId);
        bundle.putLong("SelectedGroupId", groupId);
        bundle.putLong("PeriodStartDate", periodStartDate);
        bundle.putLong("PeriodEndDate", periodEndDate);

        switch (checkedId) {
            case R.id.all_time_radio_button: {
                AllTimeFragment allTimeFragment = new AllTimeFragment();
                allTimeFragment.setArguments(bundle);
                loadFragment(allTimeFragment, AllTimeFragment.CLASS_TAG);
                break;
            }

            case R.id.group_time_radio_button: {
                GroupTimeFragment groupTimeFragment = new GroupTimeFragment();
                groupTimeFragment.setArguments(bundle);
                loadFragment(groupTimeFragment, GroupTimeFragment.CLASS_TAG);
                break;
            }
        }
    }

    private void onFinishClick() {
        if (BaseActivity.isTablet) {
            getDialog().dismiss();
        } else {
            getFragmentManager().popBackStack();
        }
    }

    //Region Private methods
    private void loadFragment(Fragment fragmentToLoad, String tag) {
        FragmentManager fragmentManger;
        FragmentTransaction transaction;

        // Tablets nest the child in this dialog's own manager; phones place it through the manager
        // that holds this fragment.
        if (BaseActivity.isTablet) {
            fragmentManger = getChildFragmentManager();
            transaction = fragmentManger.beginTransaction();
        } else {
            fragmentManger = getFragmentManager();
            transaction = fragmentManger.beginTransaction();
        }

        // replace drops whatever is in the container, and no back stack entry is added, so
        // switching views several times does not add back steps.
        transaction.replace(R.id.time_entry_container, fragmentToLoad, tag);
        transaction.commit();
    }
}
