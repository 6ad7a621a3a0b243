/*
 * Loads the approval details for one employee and pay period, either from the launching intent on
 * a fresh start or from the saved state after recreation, and keeps them in fields.
 * onSaveInstanceState writes the same fields back under the same keys. Those values are packed
 * into one argument bundle for the fragments. On a tablet the activity sets its own layout, shows
 * the period date range and places two fragments side by side; otherwise it loads only the pay
 * total fragment. When a child activity returns OK for request code 1043, the activity hands back
 * the row position and approve-all flag it was started with.
 */
package com.telbeFen.ApprovalSignature;

import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.global.utility.Utility;
import com.telbeFen.AppConstants;
import com.telbeFen.R;
import com.telbeFen.Widgets.BaseActivity;

import java.util.ArrayList;

/**
 * Activity for Approval Agreement
 */

public class ASApprovalAgreementActivity extends BaseActivity {
    public static final String CLASS_TAG = ASApprovalAgreementActivity.class.getSimpleName();
    /**
     * Each of these is 0 when its extra was not supplied, because every getLongExtra call passes 0
     * as the default.
     */
    private long periodStartDate, periodEndDate, signatureId, employeeId, selectedGroupId;
    /**
     * Either list may be null if its extra was absent; it is passed on to the fragments and saved
     * state unchanged.
     */
    private ArrayList<Integer> timeList, signatureIdList;
    private String employeeName, employeeServerKey, filePath;
    /**
     * Read from the "TimeCardId" key, yet used as a row position, and returned to the caller in
     * onActivityResult.
     */
    private int timeCardRowPosition;
    private boolean isForApproveAll;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A null bundle means a fresh launch; otherwise the activity is being recreated and the
        // values written in onSaveInstanceState are read back. The keys must match in onCreate,
        // onSaveInstanceState and loadApprovalFragments.
        if (savedInstanceState == null) {

            Intent intent = getIntent();
            // getStringExtra and getIntegerArrayListExtra return null for a missing key, so the
            // string and list fields can be null here.
            employeeId = intent.getLongExtra("SelectedEmployeeId", 0);
            signatureId = intent.getLongExtra("SignatureId", 0);
            periodStartDate = intent.getLongExtra("SignatureStartDate", 0);
            periodEndDate = intent.getLongExtra("SignatureEndDate", 0);
            employeeName = intent.getStringExtra("SelectedEmployeeFullName");
            employeeServerKey = intent.getStringExtra("SelectedEmployeeServerKey");
            filePath = intent.getStringExtra("SignatureLocalFilePath");
            selectedGroupId = intent.getLongExtra("SelectedGroupId", 0);
            timeList = intent.getIntegerArrayListExtra("TimeList");
            signatureIdList = intent.getIntegerArrayListExtra("SignatureIdList");
            timeCardRowPosition = intent.getIntExtra("TimeCardId", 0);
            isForApproveAll=intent.getBooleanExtra("IsForApproveAll",false);
            

        } else {

            // Bundle.getLong and getInt return 0, and getString and getIntegerArrayList return
            // null, for a key that was never saved.
            employeeId = savedInstanceState.getLong("SelectedEmployeeId");
            signatureId = savedInstanceState.getLong("SignatureId");
            periodStartDate = savedInstanceState.getLong("SignatureStartDate");
            periodEndDate = savedInstanceState.getLong("SignatureEndDate");
            employeeName = savedInstanceState.getString("SelectedEmployeeFullName");
            employeeServerKey = savedInstanceState.getString("SelectedEmployeeServerKey");
            filePath = savedInstanceState.getString("SignatureLocalFilePath");
            selectedGroupId = savedInstanceState.getLong("SelectedGroupId");
            timeList = savedInstanceState.getIntegerArrayList("TimeList");
            signatureIdList = savedInstanceState.getIntegerArrayList("SignatureIdList");
            timeCardRowPosition = savedInstanceState.getInt("TimeCardId", 0);
            isForApproveAll = savedInstanceState.getBoolean("IsForApproveAll",false);

        }

        //For initializing dynamic layout.
        if (isTablet) {
            // Only the tablet path sets a content view here; on smaller screens the layout comes
            // from whatever loadFragment sets up.
            setContentView(R.layout.activity_approval_agreement);
            setActionBarTitle("");
            // Must run after setContentView, because initView looks up the date range text view in
            // that layout and would get null before it.
            initView();
        }



        //Load fragments
        loadApprovalFragments();
    }


    //Save instance data of activity
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The keys mirror the ones read in the else branch of onCreate, so a recreated activity
        // gets back exactly these values.
        outState.putLong("SelectedEmployeeId", employeeId);
        outState.putLong("SignatureId", signatureId);
        outState.putLong("SignatureStartDate", periodStartDate);
        outState.putLong("SignatureEndDate", periodEndDate);
        outState.putString("SelectedEmployeeFullName", employeeName);
        outState.putString("SelectedEmployeeServerKey", employeeServerKey);
        outState.putString("SignatureLocalFilePath", filePath);
        outState.putLong("SelectedGroupId", selectedGroupId);
        outState.putIntegerArrayList("TimeList", timeList);
        outState.putIntegerArrayList("SignatureIdList", signatureIdList);
        outState.putInt("TimeCardId", timeCardRowPosition);
        outState.putBoolean("IsForApproveAll", isForApproveAll);
        super.onSaveInstanceState(outState);

    }


    //To initialize view with widgets and data set
    private void initView() {

        // Each date becomes short weekday, short month and day of month joined as "EE, MMM d",
        // formatted in the device's default time zone and locale.
        String stringPeriodStartDate = DateFormat.format("EE", periodStartDate) + ", "
                + DateFormat.format("MMM", periodStartDate) + " "
                + DateFormat.format("d", periodStartDate);
        String stringPeriodEndDate = DateFormat.format("EE", periodEndDate) + ", "
                + DateFormat.format("MMM", periodEndDate) + " "
                + DateFormat.format("d", periodEndDate);

        AppCompatTextView periodDate = (AppCompatTextView) findViewById(R.id.period_date_range_textView);
        // The check compares the formatted text, not the timestamps, so a start and end on the
        // same calendar day produce a single label instead of "start - end".
        if (stringPeriodStartDate.equalsIgnoreCase(stringPeriodEndDate)) {
            periodDate.setText(stringPeriodStartDate);
        } else {
            periodDate.setText(stringPeriodStartDate + " - " + stringPeriodEndDate);
        }
    }

    //Load all fragments that are used in this activity
    private void loadApprovalFragments() {

        //Create a bundle
        Bundle bundle = new Bundle();
        // One bundle instance is given to both fragments as their arguments.
        bundle.putLong("SelectedEmployeeId", employeeId);
        bundle.putLong("SignatureId", signatureId);
        bundle.putLong("SignatureStartDate", periodStartDate);
        bundle.putLong("SignatureEndDate", periodEndDate);
        bundle.putString("SelectedEmployeeServerKey", employeeServerKey);
        bundle.putLong("SelectedGroupId", selectedGroupId);
        bundle.putIntegerArrayList("TimeList", timeList);
        bundle.putIntegerArrayList("SignatureIdList", signatureIdList);
        bundle.putInt("TimeCardId", timeCardRowPosition);
        bundle.putBoolean("IsForApproveAll", isForApproveAll);

        //Add employee name and file path to bundle if they are not empty
        if (!Utility.isEmpty(employeeName)) {
            bundle.putString("SelectedEmployeeFullName", employeeName);
        }
        if (!Utility.isEmpty(filePath)) {
            bundle.putString("SignatureLocalFilePath", filePath);
        }

        // The pay total fragment is created on both screen sizes; only the tablet path adds the
        // agreement detail fragment.
        ASPayTotalFragment payTotalFragment = new ASPayTotalFragment();
        payTotalFragment.setArguments(bundle);

        //Load all fragment at once for large screen devices
        if (isTablet) {

            //Create fragment objects
            ASAgreementDetailFragment approvalDetailsFragment = new ASAgreementDetailFragment();

            //Set arguments for agreement fragment
            approvalDetailsFragment.setArguments(bundle);

            //Add to local array that will later be placed into the containers.
            Fragment[] fragments = new Fragment[]{payTotalFragment, approvalDetailsFragment};

            //Set tag for fragments
            String[] tagNames = new String[]{ASPayTotalFragment.CLASS_TAG, ASAgreementDetailFragment.CLASS_TAG};

            //Set position for fragments
            AppConstants.FRAG_POS[] position = new AppConstants.FRAG_POS[]{AppConstants.FRAG_POS.LEFT, AppConstants.FRAG_POS.CENTER};

            //Set flag if fragment can be added to backStack
            boolean[] isAddToBackStack = new boolean[]{false, false, false};

            //replace fragment
            loadFragments(isAddToBackStack, fragments, tagNames, position);
        }

        //For small devices
        else {

            //Excluding the add to backstack for the 1st time only
            loadFragment(payTotalFragment, ASPayTotalFragment.CLASS_TAG, false);

        }

    }


    //Replace multiple fragments to FragmentManager backStack at once
    private void loadFragments(boolean[] isAddToBackStack, Fragment[] fragments, String[] fragmentTag, AppConstants.FRAG_POS[] position) {

        FragmentManager fragmentManager = getSupportFragmentManager();

        // All replacements go into a single transaction and are committed together. The fragments,
        // tag and position arrays are parallel, indexed by the same i.
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        int containerId;
        View view;

        //Loop to process multiple fragments
        for (int i = 0; i < fragments.length; i++) {

            //Fetch container ID based on position
            containerId = getContainerId(position[i]);

            //If the container is not part of the layout then view will be null
            view = findViewById(containerId);

            //If view found then replace the fragment within the view
            if (view != null && view.getVisibility() != View.GONE) {

                //Replace fragment with containerId
                transaction.replace(containerId, fragments[i], fragmentTag[i]);

                //To add on fragment backStack before commit
                if (isAddToBackStack[i]) {
                    // The flag is checked for each fragment, but addToBackStack marks the whole
                    // transaction. Fragments whose container is missing or GONE are skipped, so
                    // their flag is never read.
                    transaction.addToBackStack(null);
                }
            }
        }

        //Commit fragment updates
        transaction.commit();
    }


    //Get id of container based on given position
    private int getContainerId(AppConstants.FRAG_POS position) {

        // Any position other than CENTER ends up in the left container. A null position throws
        // from the switch.
        int containerId = R.id.containerLeft;

        switch (position) {

            case LEFT:
                containerId = R.id.containerLeft;
                break;

            case CENTER:
                containerId = R.id.containerCenter;
                break;

            default:
                containerId = R.id.containerLeft;
                break;
        }

        return containerId;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, so no result is set for them.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Request code 1043 is the only one handled; any other code falls to the default
                // and sets nothing.
                case 1043:
                    Intent i = new Intent();
                    // Sends back the same row position and approve-all flag this activity
                    // received, so the caller gets its own values in the result.
                    i.putExtra("TimeCardId", timeCardRowPosition);
                    i.putExtra("IsForApproveAll",isForApproveAll);
                    // setResult only records the result; it reaches the caller when this activity
                    // finishes.
                    setResult(RESULT_OK,i);
                    break;
                default:
                    break;
            }
        }
    }
}
