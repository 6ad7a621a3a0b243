/*
 * Lets the user pick which screen opens at app launch and saves the choice in AppPref. initView
 * reads the stored key and hands it to DefaultScreenAdapter as the selection. It then fills the
 * adapter from getScreenNames, which builds the list in a fixed order and drops entries whose
 * database settings turn them off. A tap on a row writes the key and the localized label back to
 * AppPref, on tablets also returns the label to the caller as a fragment result, and then closes
 * the dialog. On tablets the fragment shows as a titleless dialog; on phones it sets the action
 * bar title instead.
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

import androidx.fragment.app.DialogFragment;

import com.telbeFen.AppPref;
import com.telbeFen.Database.DaoHelper;
import com.telbeFen.R;
import com.telbeFen.Widgets.BaseActivity;
import com.telbeFen.Widgets.DialogFragmentEx;

import java.util.ArrayList;
import java.util.List;

public class DefaultScreenFragment extends DialogFragmentEx {
    public static final String CLASS_TAG = "DefaultScreenFragment";

    /**
     * Created in initView and read again in onItemClick to map a tapped position back to its
     * DefaultScreenItem, so initView must run before any click can be handled.
     */
    private DefaultScreenAdapter defaultScreenAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, R.layout.fragment_default_screen, container, false);
        // The dialog style applies only on tablets; phones skip it and get an action bar title in
        // onActivityCreated instead.
        if (BaseActivity.isTablet) {
            setStyle(DialogFragment.STYLE_NO_TITLE, R.drawable.dialog_background_default, true);
        }

        initView(view);

        return view;
    }

    public void initView(View rootView) {
        AppPref pref = AppPref.getInstance();
        // The stored value is the name key of a DefaultScreenItem, written by onItemClick; the
        // second argument is the fallback when nothing is stored yet.
        String defaultScreenOnAppLaunch = pref.getValue("DefaultScreenOnAppLaunch", "");

        defaultScreenAdapter = new DefaultScreenAdapter(getActivity());
        defaultScreenAdapter.setSelectedScreen(defaultScreenOnAppLaunch);

        ListView lvScreenNames = (ListView)rootView.findViewById(R.id.screen_name_list);
        lvScreenNames.setAdapter(defaultScreenAdapter);
        // Clicks go to this fragment's onItemClick, which reads the item back from this same
        // adapter by position.
        lvScreenNames.setOnItemClickListener(this);

        // The list is built after the adapter is attached to the ListView, so notifyDataSetChanged
        // is what makes the rows appear.
        List<DefaultScreenItem> screenNameList = getScreenNames();
        defaultScreenAdapter.setScreenNameList(screenNameList);
        defaultScreenAdapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (!BaseActivity.isTablet) {
            setActionBarTitle(getString(R.string.label_select_default_screen));
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position indexes the list from getScreenNames, so the order built there is the order
        // tapped here.
        DefaultScreenItem defaultScreenItem = (DefaultScreenItem) defaultScreenAdapter.getItem(position);
        AppPref pref = AppPref.getInstance();
        // Both values are saved: the fixed English name is what initView later reads back as the
        // selection, and the localized display name is kept under its own key.
        pref.setValue("DefaultScreenOnAppLaunch", defaultScreenItem.getName());
        pref.setValue("DefaultScreenOnAppLaunchName", defaultScreenItem.getDisplayName());

        // Only on tablets is the chosen label handed back to the caller as an OK result under the
        // extra "ScreenName"; phones just close the dialog.
        if (BaseActivity.isTablet) {
            Intent intent = new Intent();
            intent.putExtra("ScreenName", defaultScreenItem.getDisplayName());
            setFragmentResult(Activity.RESULT_OK, intent);
        }

        closeDialog();
    }

    /**
     * Builds the choices in display order. "Main Menu" and "Approval" are always added, and each
     * other entry depends on a setting read through DaoHelper.getStringValue. For the single-key
     * checks any value other than "0", compared case-insensitively, keeps the entry, so "1", "2"
     * or "true" all show it.
     */
    private List<DefaultScreenItem> getScreenNames() {
        List<DefaultScreenItem> screenNameList = new ArrayList<>();
        screenNameList.add(new DefaultScreenItem("Main Menu", getString(R.string.screen_name_main_menu)));

        // For example, if this key holds "0", Time Entry is left out and Weekly Timecard, when
        // enabled, follows Main Menu directly.
        if (!DaoHelper.getInstance().getStringValue("506bdab6-575b-4282-a9f1-a3550116b242").equalsIgnoreCase("0")) {
            screenNameList.add(new DefaultScreenItem("Time Entry", getString(R.string.screen_name_time_entry)));
        }

        if (!DaoHelper.getInstance().getStringValue("9d9f59be-12f8-e311-8cf0-000c29a46b2e").equalsIgnoreCase("0")) {
            screenNameList.add(new DefaultScreenItem("Weekly Timecard", getString(R.string.screen_name_weekly_time_card)));
        }

        // Added unconditionally, so it always sits after whichever time-entry and weekly entries
        // were kept.
        screenNameList.add(new DefaultScreenItem("Approval", getString(R.string.screen_name_approval)));

        if (!DaoHelper.getInstance().getStringValue("9f83bc1a-e1d2-4d21-a602-a35501164d3e").equalsIgnoreCase("0")) {
            screenNameList.add(new DefaultScreenItem("Daily Timecard", getString(R.string.screen_name_daily_time_card)));
        }

        // Equipment screens need the equipment revenue setting to be exactly "1" plus their own
        // setting not being "0". Both conditions must hold, unlike the single-flag checks.
        if (DaoHelper.getInstance().getStringValue("ca4275de-b3e9-4fcf-a565-a4b900a21460").equalsIgnoreCase("1") && !DaoHelper.getInstance().getStringValue("4b878081-27af-4c01-bb32-a70500b1805f").equalsIgnoreCase("0")) {
            screenNameList.add(new DefaultScreenItem("Equ. Time Entry", getString(R.string.screen_name_equipment_time_entry)));
        }
        if (DaoHelper.getInstance().getStringValue("ca4275de-b3e9-4fcf-a565-a4b900a21460").equalsIgnoreCase("1") && !DaoHelper.getInstance().getStringValue("387739cf-093b-4dad-953b-a70500b1af87").equalsIgnoreCase("0")) {
            screenNameList.add(new DefaultScreenItem("Equ. Daily Timecard", getString(R.string.screen_name_equipment_daily_time_card)));
        }
        if (DaoHelper.getInstance().getStringValue("ca4275de-b3e9-4fcf-a565-a4b900a21460").equalsIgnoreCase("1") && !DaoHelper.getInstance().getStringValue("f4cd3218-5cea-450c-9ae8-a70500b1502b").equalsIgnoreCase("0")) {
            screenNameList.add(new DefaultScreenItem("Equ. Weekly Timecard", getString(R.string.screen_name_equipment_weekly_time_card)));
        }

        if (!DaoHelper.getInstance().getStringValue("1d009e4c-acd1-45fd-b55b-a3550118a843").equalsIgnoreCase("0")) {
            screenNameList.add(new DefaultScreenItem("Labor Detail Report", getString(R.string.screen_name_labor_detail_report)));
        }

        // Both the labor report and the PDF timecard depend on the labor details setting, so they
        // always appear or vanish together.
        if (!DaoHelper.getInstance().getStringValue("1d009e4c-acd1-45fd-b55b-a3550118a843").equalsIgnoreCase("0")) {
            screenNameList.add(new DefaultScreenItem("Pdf Timecard", getString(R.string.screen_name_pdf_time_card)));
        }

        if (!DaoHelper.getInstance().getStringValue("f7d2cbf5-7623-4fac-97e8-a3550116e231").equalsIgnoreCase("0")) {
            screenNameList.add(new DefaultScreenItem("Attendance", getString(R.string.screen_name_attendance)));
        }

        // Uses the same two-part equipment condition as the equipment entries above, but is placed
        // after Attendance in the list order.
        if (DaoHelper.getInstance().getStringValue("ca4275de-b3e9-4fcf-a565-a4b900a21460").equalsIgnoreCase("1") && !DaoHelper.getInstance().getStringValue("293259f8-8f5d-4e72-a442-219245e6f050").equalsIgnoreCase("0")) {
            screenNameList.add(new DefaultScreenItem("Equ. Approval", getString(R.string.screen_name_equipment_approval)));
        }

        if (!DaoHelper.getInstance().getStringValue("4e1af7c9-ff09-401f-a8c2-a355011756d5").equalsIgnoreCase("0")) {
            screenNameList.add(new DefaultScreenItem("Signature", getString(R.string.screen_name_signature)));
        }

        if (!DaoHelper.getInstance().getStringValue("28d2380f-ee09-4f56-a86a-a35501172363").equalsIgnoreCase("0")) {
            screenNameList.add(new DefaultScreenItem("Punch Clock", getString(R.string.screen_name_punch_clock)));
        }
        return screenNameList;
    }

    /**
     * Non-static inner class, so each instance holds a reference to the enclosing fragment. name
     * is the fixed English key saved to preferences and passed back through setSelectedScreen;
     * displayName is the localized label taken from string resources.
     */
    public class DefaultScreenItem {
        private String name;
        private String displayName;

        public DefaultScreenItem(String name, String displayName) {
            this.name = name;
            this.displayName = displayName;
        }

        public String getName() {
            return name;
        }

        public String getDisplayName() {
            return displayName;
        }
    }
}
