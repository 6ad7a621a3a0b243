/*
 * Sets up a progress bar and a percentage label, then starts a DatabaseUpgradeManager with this
 * activity as its progress delegate. Each progress callback updates both views. Once progress
 * reaches 100, the activity opens HomeActivity with whatever extras it was started with and
 * finishes itself. Both views must be looked up before the first callback, because onCreate
 * reports 0 straight after finding them.
 */
package com.telbeFen.Database;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatTextView;

import com.telbeFen.HomeScreen.HomeActivity;
import com.telbeFen.R;
import com.telbeFen.Widgets.BaseActivity;

/**
 * Runs the one-time database upgrade to 7.7, shows its progress and then opens the home screen,
 * passing on the extras the splash screen gave it.
 */
public class DatabaseUpgradeActivity extends BaseActivity implements IDemoConfigurationProgress {

    public static final String CLASS_TAG = "DatabaseUpgradeActivity";

    private ProgressBar progressBar;
    private AppCompatTextView progressTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_database_upgrade);
        hideActionBar();

        progressBar = (ProgressBar) findViewById(R.id.database_upgrade_progress_bar);
        progressTextView = (AppCompatTextView) findViewById(R.id.database_upgrade_progress);
        // Reports 0 through the same callback path, so the bar and the label show 0% before the
        // upgrade starts.
        onDemoConfigurationProgressUpdate(0);

        DatabaseUpgradeManager upgradeManager = new DatabaseUpgradeManager();
        upgradeManager.setProgressDelegate(this);
        upgradeManager.doUpgrade(getApplicationContext());
    }

    @Override
    public void onDemoConfigurationProgressUpdate(int progress) {
        progressBar.setProgress(progress);
        progressTextView.setText(String.format("%d%%", progress));

        // Any value of 100 or more counts as done. For example, 100 shows "100%" and then moves on
        // to the home screen.
        if (progress >= 100) {
            Intent homeScreenIntent = new Intent(getApplicationContext(), HomeActivity.class);
            // Extras are copied only when there are any, so a start without extras opens the home
            // screen with a plain intent.
            if (getIntent().getExtras() != null) {
                homeScreenIntent.putExtras(getIntent().getExtras());
            }
            startActivity(homeScreenIntent);
            finish();
        }
    }
}
