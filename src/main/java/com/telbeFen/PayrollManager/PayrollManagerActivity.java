/*
 * Hosts the payroll manager screen by clearing the action-bar title and loading a new
 * EmployeeListFragment under its CLASS_TAG when the activity is created.
 */
package com.telbeFen.PayrollManager;

import android.os.Bundle;

import com.telbeFen.Widgets.BaseActivity;

public class PayrollManagerActivity extends BaseActivity {

    public static final String  CLASS_TAG = "PayrollManagerActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarTitle("");
        loadPayrollManagerFragment();
    }



    private void loadPayrollManagerFragment() {
        loadFragment(new EmployeeListFragment(), EmployeeListFragment.CLASS_TAG, false);
    }

}
