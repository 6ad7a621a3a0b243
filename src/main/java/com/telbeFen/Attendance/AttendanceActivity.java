/*
 * Starts the attendance module, choosing between a two-pane and a one-pane layout. On tablets it
 * sets the attendance layout and places an employee list and a settings fragment into the left and
 * center containers in one transaction. On other devices it loads only the settings fragment,
 * through the inherited loadFragment. getContainerId maps each pane position to its container id.
 */
package com.telbeFen.Attendance;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.telbeFen.AppConstants.FRAG_POS;
import com.telbeFen.R;
import com.telbeFen.Widgets.BaseActivity;

/**
 * Entry Point for Attendance Module.
 */
public class AttendanceActivity extends BaseActivity {
    
    public static final String CLASS_TAG = "AttendanceActivity";
    
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        logAppFeatureToFirebase("Batch Attendance");
        
        // The tablet flag decides both the layout and which fragments load, so this check and the
        // one in loadAttendanceFragment must stay in step.
        if (isTablet) {
            setContentView(R.layout.activity_attendance);
        }
        
        loadAttendanceFragment();
    }
    
    private void loadAttendanceFragment() {
        final Fragment settingFragment = new SettingFragment();
        
        if (isTablet) {
            // The fragment, tag, position and back-stack arrays are parallel: entry i of each
            // describes the same fragment, so they must keep the same order and at least the same
            // length.
            final Fragment[] fragmentsArray = new Fragment[] { new EmployeeListFragment(), settingFragment };
            
            final String[] tagArray = new String[] { EmployeeListFragment.CLASS_TAG, SettingFragment.CLASS_TAG };
            
            final FRAG_POS[] fragPositions = new FRAG_POS[] { FRAG_POS.LEFT, FRAG_POS.CENTER };
            
            // Neither pane is added to the back stack, so back navigation does not undo this
            // initial setup.
            loadFragments(new boolean[] { false, false }, fragmentsArray, tagArray, fragPositions);
        } else {
            loadFragment(settingFragment, SettingFragment.CLASS_TAG, false);
        }
    }
    
    private void loadFragments(final boolean[] addToBackStack, final Fragment[] fragmentArray, final String[] tagArray, final FRAG_POS[] fragPos) {
        final FragmentManager fragmentManager = getSupportFragmentManager();
        
        final FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        
        for (int i = 0; i < fragmentArray.length; i++) {
            // A pane whose container is missing from the current layout or is GONE is skipped, so
            // a layout without one of the panes still loads the other.
            final View view = findViewById(getContainerId(fragPos[i]));
            
            if (view == null || view.getVisibility() == View.GONE) {
                continue;
            }
            
            fragmentTransaction.replace(getContainerId(fragPos[i]), fragmentArray[i], tagArray[i]);
            
            if (addToBackStack[i]) {
                fragmentTransaction.addToBackStack(tagArray[i]);
            }
        }
        
        // A single commit covers all panes, even when every pane was skipped and the transaction
        // is empty.
        fragmentTransaction.commit();
    }
    
    /**
     * Gets the container for fragments, based on the fragment position.
     * 
     * @param pos
     *            fragment position(Left, Center, Right)
     * @return container id
     */
    
    private int getContainerId(final FRAG_POS pos) {
        int containerId;
        
        switch (pos) {
            case LEFT:
                containerId = R.id.attendance_employee_container;
                break;
            
            case CENTER:
                containerId = R.id.attendance_setting_container;
                break;
            
            // Any position other than LEFT or CENTER falls back to containerLeft.
            default:
                containerId = R.id.containerLeft;
            break;
        }
        
        return containerId;
    }
    
}
