package com.telbeFen.JobExplorer;

import android.os.Bundle;

import com.telbeFen.Widgets.BaseActivity;

public class JobExplorerActivity extends BaseActivity {

public static final String CLASS_TAG = "JobExplorerActivity";

private long jobId = 0;
private CostCodeListFragment costCodeListFragment;

@Override
protected void onCreate(Bundle savedInstanceState) {
// The base activity receives null instead of the saved bundle, so it handles each re-creation as a
// fresh start.
super.onCreate(null);

logAppFeatureToFirebase("Job Explorer");

hideActionBar();

// A missing intent extra leaves the id at zero.
if (savedInstanceState == null) {
jobId = getIntent().getLongExtra("SelectedEntityId", 0);
} else {
jobId = savedInstanceState.getLong("SelectedEntityId");
}

if (costCodeListFragment == null) {
costCodeListFragment = new CostCodeListFragment();
}

// The id goes to the fragment under the same key that the activity saves and restores.
Bundle arguments = new Bundle();
arguments.putLong("SelectedEntityId", jobId);
costCodeListFragment.setArguments(arguments);

loadFragment(costCodeListFragment, CostCodeListFragment.CLASS_TAG, false);
}

@Override
protected void onSaveInstanceState(Bundle outState) {
outState.putLong("SelectedEntityId", jobId);

super.onSaveInstanceState(outState);
}
}
