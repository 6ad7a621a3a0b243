/*
 * Hosts HelpFragment and passes the launching intent's ModuleCredential extra on to it under the
 * same key.
 */
package com.lanvadex.help;

import android.os.Bundle;

import com.lanvadex.widgets.BaseActivity;

public class HelpActivity extends BaseActivity {

    private HelpFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lib_help_activity);
        hideActionBar();
        // Skipped when the activity is restored from saved state, so the fragment is loaded only
        // on first creation.
        if (savedInstanceState == null) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("ModuleCredential", getIntent().getParcelableExtra("ModuleCredential"));
            loadHelpFragment(bundle);
        }
    }

    private void loadHelpFragment(Bundle bundle) {
        // The fragment and its arguments are created only once for each activity instance.
        if (fragment == null) {
            fragment = new HelpFragment();
            fragment.setArguments(bundle);
        }
        loadFragment(fragment, HelpFragment.CLASS_TAG, false);
    }
}
