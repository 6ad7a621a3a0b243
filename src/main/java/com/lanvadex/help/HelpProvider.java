/*
 * Opens the help screen in one of three ways. Given an activity or a fragment, it starts
 * HelpActivity with the module credential as an intent extra. Given a FragmentManager, it shows
 * HelpFragment as a dialog with the credential in its arguments under the same key that
 * HelpFragment.onCreate reads.
 */
package com.lanvadex.help;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.lanvadex.ModuleCredential;

public class HelpProvider {

    public static void showHelp(FragmentActivity activity, ModuleCredential moduleCredential) {
        Intent intent = new Intent(activity, HelpActivity.class);
        intent.putExtra("ModuleCredential", moduleCredential);
        activity.startActivity(intent);
    }

    public static void showHelp(Fragment fragment, ModuleCredential moduleCredential) {
        Intent intent = new Intent(fragment.getActivity(), HelpActivity.class);
        intent.putExtra("ModuleCredential", moduleCredential);
        // Starting from the fragment rather than its activity keeps the launch tied to that
        // fragment.
        fragment.startActivity(intent);
    }

    public static void showHelp(FragmentManager fragmentManager, ModuleCredential moduleCredential) {
        HelpFragment helpFragment = new HelpFragment();
        Bundle bundle = new Bundle();
        // The key must match the one read in HelpFragment.onCreate.
        bundle.putParcelable("ModuleCredential", moduleCredential);
        helpFragment.setArguments(bundle);
        helpFragment.show(fragmentManager, HelpFragment.CLASS_TAG);
    }
}
