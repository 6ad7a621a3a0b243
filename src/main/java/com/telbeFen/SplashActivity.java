/*
 * Shows a splash screen, waits three seconds, then opens either the database upgrade screen or the
 * home screen, chosen from values in AppPref. A flag telling whether the punch clock should be
 * shown comes in from the launching Intent. It is kept across recreation through the saved state
 * and passed on to whichever screen opens. The splash finishes itself after launching, and
 * onDestroy cancels the timer so no screen opens once it is gone.
 */
package com.telbeFen;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;

import com.global.utility.Utility;
import com.telbeFen.Database.DatabaseUpgradeActivity;
import com.telbeFen.HomeScreen.HomeActivity;

public class SplashActivity extends AppCompatActivity {
    private static final long NOTIFY_TIME = 3000;
    private static final long WAITING_TIME = 3000;
    private static final String CLASS_ATG = "SplashActivity";

    private CountDownTimer countDownTimer;
    private boolean showPunchClockFromWidget = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is set, so this runs ahead of
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            Bundle b = getIntent().getExtras();
            if (b != null) {
                showPunchClockFromWidget = b.getBoolean("ShowPunchClockFromWidget", false);
            }
        } else {
            showPunchClockFromWidget = savedInstanceState.getBoolean("ShowPunchClockFromWidget", false);
        }

        setContentView(R.layout.activity_splash_screen);

        // Phones are locked to portrait and tablets to landscape.
        setRequestedOrientation(!Utility.isTablet(this) ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        // The interval equals the total time, so onTick has no steps to act on and navigation
        // happens only in onFinish after 3000 ms.
        countDownTimer = new CountDownTimer(WAITING_TIME, NOTIFY_TIME) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                launchHomeScreenActivity();
            }
        };

        countDownTimer.start();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("ShowPunchClockFromWidget", showPunchClockFromWidget);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    private void launchHomeScreenActivity() {
        int totalUserPairs = AppPref.getInstance().getIntValue("TotalIdentifierUserPairs", 0);
        boolean isUserAuthenticated = AppPref.getInstance().getStatus("IsUserAuthenticated", false);
        boolean isUpgradeCompleted = AppPref.getInstance().getStatus("IsVersion77UpgradeCompleted", false);
        Intent homeScreenIntent;
        // The upgrade screen opens only when no user pairs are stored, the user is authenticated
        // and the upgrade flag is unset, e.g. 0, true, false. With 2 pairs, or an unauthenticated
        // user, the home screen opens instead.
        if (totalUserPairs == 0 && isUserAuthenticated && !isUpgradeCompleted) {
            homeScreenIntent = new Intent(getApplicationContext(), DatabaseUpgradeActivity.class);
        } else {
            // Marking the upgrade done on the home path means later launches never pick the
            // upgrade screen.
            AppPref.getInstance().setStatus("IsVersion77UpgradeCompleted", true);
            homeScreenIntent = new Intent(getApplicationContext(), HomeActivity.class);
        }

        homeScreenIntent.putExtra("ShowPunchClockFromWidget", showPunchClockFromWidget);
        startActivity(homeScreenIntent);
        // finish removes the splash, so Back from the next screen does not return to it.
        finish();
    }

}
