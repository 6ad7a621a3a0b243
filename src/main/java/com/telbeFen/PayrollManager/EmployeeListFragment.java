/*
 * Shows the payroll manager screen with a seven-day date range that the previous and next arrows
 * move by a week. The range starts from the payroll period dates held by RemotePayrollHelper when
 * the fragment is created. startDate and endDate are fields that onClick changes and
 * setCurrentStartEndDate renders into the header text. It also fills the options menu with filter,
 * refresh and help items and sets the action-bar title.
 */
package com.telbeFen.PayrollManager;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;

import com.global.utility.DateConversion;
import com.telbeFen.Helper.RemotePayrollHelper;
import com.telbeFen.R;
import com.telbeFen.Widgets.DialogFragmentEx;

public class EmployeeListFragment extends DialogFragmentEx {

  public static final String CLASS_TAG = "EmployeeListFragment";
  /**
   * Millisecond-style long values as DateConversion takes them; after the first arrow tap,
   * startDate is always derived from endDate.
   */
  private long  startDate, endDate;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setHasOptionsMenu(true);
    //Get Payroll period dates
    startDate = RemotePayrollHelper.getInstance().getPeriodStartDate();
    endDate = RemotePayrollHelper.getInstance().getPeriodEndDate();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = super.onCreateView(inflater, R.layout.fragment_payroll_manager, container, false);
    initView(view);
    return view;
  }

  private void initView(View view) {
    //For Previous Date
    AppCompatTextView previousTextView = (AppCompatTextView)view.findViewById(R.id.previous_date_text_view);
    previousTextView.setTypeface(RemotePayrollHelper.getInstance().getAwesomeFont());
    // Clicks come back to this fragment's onClick; the lock/unlock view gets no listener.
    previousTextView.setOnClickListener(this);

    //For Next Date
    AppCompatTextView nextTextView = (AppCompatTextView)view.findViewById(R.id.next_date_text_view);
    nextTextView.setTypeface(RemotePayrollHelper.getInstance().getAwesomeFont());
    nextTextView.setOnClickListener(this);

    //For Lock/Unlock
    AppCompatTextView lockUnlockTextView = (AppCompatTextView)view.findViewById(R.id.lock_unlock_text_view);
    lockUnlockTextView.setTypeface(RemotePayrollHelper.getInstance().getAwesomeFont());

    setCurrentStartEndDate(view);

  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    setActionBarTitle("Payroll Manager");
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    super.onCreateOptionsMenu(menu, inflater);
    inflater.inflate(R.menu.payroll_manager_menu,menu);
    modifyFontAwesomeOptionMenuItem(menu.findItem(R.id.filter), R.string.filter);
    modifyFontAwesomeOptionMenuItem(menu.findItem(R.id.menu_refresh), R.string.refresh);
    modifyHelpOptionMenuItem(menu.findItem(R.id.menu_help));
  }

  @Override
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.previous_date_text_view:
        onDateChange(false);
        break;
      case R.id.next_date_text_view:
        onDateChange(true);
        break;
    }
  }

  private void onDateChange(boolean next) {
    //Decide to increase or decrease by 7 Days
    endDate = DateConversion.getDateForDays(endDate, next ? 7 : -7);
    startDate = DateConversion.getDateForDays(endDate, -6);
    // Uses getView() because the click path has no view of its own to pass.
    setCurrentStartEndDate(getView());
  }
  private void setCurrentStartEndDate(View view) {
    AppCompatTextView currentDateTextView = (AppCompatTextView) view.findViewById(R.id.current_start_end_date);
    // Renders "start - end", both dates in the "dd MMM, yyyy" pattern.
    currentDateTextView.setText(DateConversion.fromLongToString(startDate,
        "dd MMM, yyyy")
        + " "
        + "-"
        + " "
        + DateConversion.fromLongToString(endDate,
        "dd MMM, yyyy"));
  }
}
