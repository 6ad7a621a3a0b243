/*
 * Hosts the employee quick-look screen. A radio toggle switches between the employee's time within
 * one group and all of the employee's time for the pay period, above a strip that sums time units
 * per pay type. On tablets it shows as a dialog closed by a finished button; on phones it uses the
 * action bar and a menu item for the same close action. onCreate reads the employee, group and
 * period arguments, and initView replaces zero period dates with RemotePayrollHelper's current
 * period and loads GroupTimeFragment if the group button is checked. After that, onCheckedChanged
 * swaps the child fragment in one container and rebuilds the strip from entries fetched with the
 * same employee, group and period values.
 */
package com.telbeFen.Generic.Employee;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.global.utility.Utility;
import com.telbeFen.Database.Time;
import com.telbeFen.Helper.RemotePayrollHelper;
import com.telbeFen.HelperEntities.PayTypeDetail;
import com.telbeFen.R;
import com.telbeFen.Widgets.BaseActivity;
import com.telbeFen.Widgets.DialogFragmentEx;

import java.util.ArrayList;
import java.util.List;

public class QuickLookFragment extends DialogFragmentEx {

    public static final String CLASS_TAG = QuickLookFragment.class.getSimpleName();

    /**
     * A missing argument leaves these at 0; initView replaces zero period dates before any child
     * fragment or query uses them.
     */
    private long employeeId;
    private long groupId;
    private long periodStartDate;
    private long periodEndDate;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        logAppFeatureToFirebase("Employee Quick Look");

        if (!BaseActivity.isTablet) {

            //For Phones we'll use Options Menu to generate Custom ActionBar.
            setHasOptionsMenu(true);
        }

        // Arguments are kept across restores, so they are read on every creation. initView then
        // replaces only period dates that are 0.
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            employeeId = bundle.getLong("SelectedEmployeeId");
            groupId = bundle.getLong("SelectedGroupId");
            periodStartDate = bundle.getLong("PeriodStartDate");
            periodEndDate = bundle.getLong("PeriodEndDate");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, R.layout.fragment_quick_look, container, false);

        if (BaseActivity.isTablet) {
            setStyle(DialogFragment.STYLE_NO_TITLE, R.drawable.dialog_background_default, false);
        }

        initView(rootView);

        return rootView;
    }

    private void initView(final View rootView) {
        // The click goes to onClick below. Phones have no such button handled here and close
        // through the menu item instead.
        if (BaseActivity.isTablet) {
            ((AppCompatButton) rootView.findViewById(R.id.finished_button)).setOnClickListener(this);
        }

        RadioGroup timeGroupButtons = (RadioGroup) rootView.findViewById(R.id.timeGroup);

        // This fragment is the listener, so every later toggle runs onCheckedChanged.
        timeGroupButtons.setOnCheckedChangeListener(this);

        AppCompatRadioButton groupTimeButton = (AppCompatRadioButton) rootView.findViewById(R.id.group_time_radio_button);
        AppCompatRadioButton allTimeButton = (AppCompatRadioButton) rootView.findViewById(R.id.all_time_radio_button);

        // 0 means the argument was absent, so the helper's current pay period is used instead.
        if (periodStartDate == 0) {
            periodStartDate = RemotePayrollHelper.getInstance().getPeriodStartDate();
        }

        if (periodEndDate == 0) {
            periodEndDate = RemotePayrollHelper.getInstance().getPeriodEndDate();
        }

        // If the group button is not checked at this point, no child fragment or pay-type strip is
        // loaded until onCheckedChanged runs.
        if (groupTimeButton.isChecked()) {
            GroupTimeFragment groupTimeFragment = new GroupTimeFragment();

            Bundle bundle = new Bundle();
            bundle.putLong("SelectedEmployeeId", employeeId);
            bundle.putLong("SelectedGroupId", groupId);
            bundle.putLong("PeriodStartDate", periodStartDate);
            bundle.putLong("PeriodEndDate", periodEndDate);

            groupTimeFragment.setArguments(bundle);

            loadFragment(groupTimeFragment, GroupTimeFragment.CLASS_TAG);

            // The checked button gets the action colour and the other gets white; onCheckedChanged
            // applies the same rule on each toggle.
            groupTimeButton.setTextColor(getResources().getColor(R.color.actionControlColorLight));
            allTimeButton.setTextColor(getResources().getColor(android.R.color.white));

            getPayTypeDetails(rootView, true);
        }
    }

    @Override
    public void onClick(final View view) {
        int id = view.getId();
        // Covers both the tablet finished button and the phone cancel menu item id.
        if (id == R.id.finished_button || id == R.id.menu_cancel) {
            onFinishClick();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (!BaseActivity.isTablet) {
            setActionBarTitle(getString(R.string.label_quick_look));
            showActionBar();
        }
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        if (!BaseActivity.isTablet) {
            inflater.inflate(R.menu.cancel_menu, menu);
            // The cancel menu entry is relabelled with the finished text, so it closes the screen
            // rather than cancelling anything.
            modifyOptionMenuItem(menu.findItem(R.id.menu_cancel), R.string.label_finished);
        }
    }


    @Override
    public void onCheckedChanged(final RadioGroup radioGroup, final int i) {

        AppCompatRadioButton groupTimeButton = (AppCompatRadioButton) getView().findViewById(R.id.group_time_radio_button);
        AppCompatRadioButton allTimeButton = (AppCompatRadioButton) getView().findViewById(R.id.all_time_radio_button);

        if (groupTimeButton.isChecked()) {
            groupTimeButton.setTextColor(getResources().getColor(R.color.actionControlColorLight));
            allTimeButton.setTextColor(getResources().getColor(android.R.color.white));
        } else {
            groupTimeButton.setTextColor(getResources().getColor(android.R.color.white));
            allTimeButton.setTextColor(getResources().getColor(R.color.actionControlColorLight));
        }

        QuickLookAllTimeFragment quickLookAllTimeFragment;
        GroupTimeFragment groupTimeFragment;

        // The period dates here are the values initView may already have defaulted, so both child
        // fragments query the same range.
        Bundle bundle = new Bundle();
        bundle.putLong("SelectedEmployeeId", employeeId);
        bundle.putLong("SelectedGroupId", groupId);
        bundle.putLong("PeriodStartDate", periodStartDate);
        bundle.putLong("PeriodEndDate", periodEndDate);

        // i is the id of the newly checked button. Any other id only recolours the buttons and
        // loads nothing.
        if (i == R.id.all_time_radio_button) {
            quickLookAllTimeFragment = new QuickLookAllTimeFragment();

            quickLookAllTimeFragment.setArguments(bundle);
            loadFragment(quickLookAllTimeFragment, QuickLookAllTimeFragment.CLASS_TAG);

            // false selects all of the employee's entries, the same query QuickLookAllTimeFragment
            // uses for its list.
            getPayTypeDetails(getView(), false);

        } else if (i == R.id.group_time_radio_button) {
            groupTimeFragment = new GroupTimeFragment();

            groupTimeFragment.setArguments(bundle);
            loadFragment(groupTimeFragment, GroupTimeFragment.CLASS_TAG);

            getPayTypeDetails(getView(), true);
        }
    }

    /**
     * A tablet shows this fragment as a dialog, so the dialog is dismissed; on a phone the
     * fragment sits on the back stack and is popped.
     */
    private void onFinishClick() {
        if (BaseActivity.isTablet) {
            getDialog().dismiss();
        } else {
            getFragmentManager().popBackStack();
        }
    }

    /**
     * Fetches either the group-limited or the employee-wide entries for the period, sums them per
     * pay type with calculatePayTypeDetails, and redraws the strip inside rootView.
     */
    private void getPayTypeDetails(View rootView, boolean fromGroupTime) {
        List<PayTypeDetail> payTypeDetails;

        List<Time> timeEntries = new ArrayList<>();

        if (fromGroupTime) {
            timeEntries.addAll(RemotePayrollHelper.getTimeEntriesForGroupEmployee(groupId, employeeId,
                    periodStartDate, periodEndDate));
        } else {
            timeEntries.addAll(RemotePayrollHelper.getTimeEntriesForEmployee(employeeId, periodStartDate, periodEndDate));
        }

        payTypeDetails = RemotePayrollHelper.calculatePayTypeDetails(timeEntries);

        bindPayTypeInEmployee(rootView, R.id.pay_type_layout, payTypeDetails);
    }

    private void loadFragment(Fragment fragment, String tag) {
        // The time container lives inside this fragment's view, so the child manager must own the
        // transaction.
        FragmentManager fragmentManager = getChildFragmentManager();

        FragmentTransaction transaction = fragmentManager.beginTransaction();

        // replace removes whichever child is in the container, so only one time list is shown; the
        // tag is each class's CLASS_TAG.
        transaction.replace(R.id.time_entry_container, fragment, tag);

        transaction.commit();
    }

    /**
     * Inflates one badge per pay type into the given container. Each badge has a coloured dot and
     * the summed units with the abbreviation.
     */
    private void bindPayTypeInEmployee(final View rootView, final int viewGroupId, final List<PayTypeDetail> payTypes) {
        int pointViewHeight = 0;
        int pointViewWidth = 0;

        int seperator = 5; //TODO: Get this from dimensions.

        // Assigning the payType on to the view.
        ViewGroup viewGroup = (ViewGroup) rootView.findViewById(viewGroupId);

        // Clearing happens before the empty check, so an empty list leaves an empty strip rather
        // than stale badges from the previous toggle.
        viewGroup.removeAllViews();

        if (payTypes.isEmpty()) {
            return;
        }

        final Context context = getApplicationContext();

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // getDimension returns pixels as a float; the cast drops the fraction.
        pointViewHeight = (int) context.getResources().getDimension(R.dimen.pay_type_text_view_medium_height);
        pointViewWidth = (int) context.getResources().getDimension(R.dimen.pay_type_text_view_medium_width);

        for (PayTypeDetail payTypeDetail : payTypes) {
            View tempView = inflater.inflate(R.layout.pay_type_layout, null, false);

            AppCompatTextView textViewGenericFont = (AppCompatTextView) tempView.findViewById(R.id.point_textView);

            textViewGenericFont.setTypeface(RemotePayrollHelper.getInstance().getAwesomeFont());
            // The pay type colour must be a string Color.parseColor accepts, such as #RRGGBB, or
            // it throws.
            textViewGenericFont.setTextColor(Color.parseColor(payTypeDetail.getPayTypeColor()));

            // mutate gives this view its own drawable state, so recolouring one dot does not
            // change other views that share the same background resource.
            GradientDrawable shape = (GradientDrawable) textViewGenericFont.getBackground().mutate();
            shape.setColor(Color.parseColor(payTypeDetail.getPayTypeColor()));

            ViewGroup.LayoutParams params = textViewGenericFont.getLayoutParams();
            params.height = pointViewHeight;
            params.width = pointViewWidth;

            textViewGenericFont.setLayoutParams(params);

            AppCompatTextView textViewValue = (AppCompatTextView) tempView.findViewById(R.id.textView_value);

            // The text is the rounded units, a space and the pay type abbreviation.
            String timeText = Utility.roundOff(payTypeDetail.getTimeUnits()) + " " +
                    payTypeDetail.getPayTypeAbbreviation();

            textViewValue.setText(timeText);
            textViewValue.setTextColor(Color.WHITE);
            // setTextSize without a unit uses scaled pixels.
            textViewValue.setTextSize(10);

            viewGroup.addView(tempView);

            // setPadding takes raw pixels, so the 5 is not scaled by screen density.
            tempView.setPadding(seperator, 0, seperator, 0);
        }
    }

}
