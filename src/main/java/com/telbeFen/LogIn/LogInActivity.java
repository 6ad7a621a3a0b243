/*
 * Hosts the login screen with the action bar hidden, reading the FixPassword flag from the
 * launching intent and passing it to a new LogInFragment as an argument on first creation.
 */
package com.telbeFen.LogIn;

import android.content.Intent;
import android.os.Bundle;

import com.telbeFen.Widgets.BaseActivity;

/**
 * This activity hosts the log in fragment.
 */

public class LogInActivity extends BaseActivity {

    private static final String CLASS_TAG = "LogInActivity";

    private LogInFragment logInFragment;
    private boolean forFixPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideActionBar();
        // On recreation the saved state is non-null, so no second fragment is created or loaded.
        if (savedInstanceState == null) {
            Intent intent = getIntent();
            if (intent != null) {
                // Defaults to false when the launching intent has no FixPassword extra.
                forFixPassword = intent.getBooleanExtra("FixPassword", false);
            }
            if (logInFragment == null) {
                logInFragment = new LogInFragment();
                Bundle bundle = new Bundle();
                bundle.putBoolean("FixPassword", forFixPassword);
                logInFragment.setArguments(bundle);
            }
            loadFragment(logInFragment, "FRAGMENT_TAG", false);
        }
    }
}
