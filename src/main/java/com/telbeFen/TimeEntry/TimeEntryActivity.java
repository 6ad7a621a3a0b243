/*
 * Hosts the employee time-entry screens and uses the launch extras to choose which fragments to
 * show and which layout containers they go into. onCreate reads the extras only on a fresh start.
 * It then shows either a lone time list (phone, opened from approval) or the employee list, which
 * on tablets is paired with a time list in a second pane. The multi-fragment loadFragment maps
 * each pane position to a container through getContainerId and commits all replacements in one
 * transaction.
 */
package com.telbeFen.TimeEntry;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.telbeFen.AppConstants;
import com.telbeFen.R;
import com.telbeFen.Widgets.BaseActivity;

public class TimeEntryActivity extends BaseActivity {
   private final static String CLASS_TAG = TimeEntryActivity.class.getSimpleName();


   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      logAppFeatureToFirebase("Employee TimeEntry");
      if (isTablet) {
         setContentView(R.layout.activity_time_entry);
         setActionBarTitle("");
      }
      // On recreation savedInstanceState is non-null, so the bundle stays null and the
      // employee-list path below runs without arguments.
      Bundle bundle = null;
      if (savedInstanceState == null) {
         Intent intent = getIntent();
         bundle = intent.getExtras();
      }

      if (bundle != null) {
         // getBoolean returns false when the key is absent, so a bundle without it goes to the
         // employee list.
         boolean isUpdateTime = bundle.getBoolean("IsTimeEntryFromApproval");
         if (isUpdateTime) {
            if (isTablet) {
               loadTimeEntryFragments(bundle);
            }
            else {
               loadTimeEntryFragment(bundle);
            }
         }
         else {
            loadTimeEntryFragments(bundle);
         }
      }
      else {
         loadTimeEntryFragments(bundle);
      }
   }

   private void loadTimeEntryFragment(Bundle bundle) {
      TimeListFragment timeListFragment = new TimeListFragment();
      timeListFragment.setArguments(bundle);
      loadFragment(timeListFragment, TimeListFragment.CLASS_TAG, false);
   }

   private void loadTimeEntryFragments(Bundle bundle) {
      EmployeeListFragment employeeListFragment = new EmployeeListFragment();
      employeeListFragment.setArguments(bundle);
      if (isTablet) {
         // Only the employee list receives the launch arguments; the time list in the center pane
         // starts with none.
         Fragment[] fragments = {employeeListFragment, new TimeListFragment()};
         String[] fragmentTags = {EmployeeListFragment.CLASS_TAG, TimeListFragment.CLASS_TAG};
         AppConstants.FRAG_POS[] fragmentPositions = {AppConstants.FRAG_POS.LEFT, AppConstants.FRAG_POS.CENTER};
         loadFragment(new boolean[]{false, false}, fragments, fragmentTags, fragmentPositions);
      }
      else {
         loadFragment(employeeListFragment, EmployeeListFragment.CLASS_TAG, false);
      }
   }

   /**
    * The four arrays are parallel and read by the same index, so each must be at least as long as
    * fragments. A position whose container is absent from the current layout or GONE is skipped,
    * and the single commit applies every remaining replacement together.
    */
   public void loadFragment(boolean[] shouldAddToBackStack, Fragment[] fragments, String[] fragmentTags, AppConstants.FRAG_POS[] fragmentPositions) {
      FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
      View view = null;
      for (int index = 0; index < fragments.length; index++) {
         view = findViewById(getContainerId(fragmentPositions[index]));
         if (view != null) {
            if (view.getVisibility() != View.GONE) {
               fragmentTransaction.replace(getContainerId(fragmentPositions[index]), fragments[index], fragmentTags[index]);
               if (shouldAddToBackStack[index]) {
                  fragmentTransaction.addToBackStack(null);
               }
            }
         }
      }
      fragmentTransaction.commit();
   }

   private int getContainerId(AppConstants.FRAG_POS position) {
      int containerId;
      switch (position) {

         case LEFT:
            containerId = R.id.time_entry_employee_list_container;
            break;
         case CENTER:
            containerId = R.id.time_entry_info_container;
            break;
         // Any position other than LEFT or CENTER falls back to the generic left container.
         default:
            containerId = R.id.containerLeft;
            break;
      }
      return containerId;
   }
}
