/*
 * A placeholder screen for the pay stub module that shows only a toolbar with a title and a help
 * menu. newInstance packs the title and a ModuleCredential into the arguments, onCreate reads them
 * back (or reads the saved state after recreation), and onSaveInstanceState writes them out again
 * so they survive recreation. The help action checks the network, captures a screenshot on
 * tablets, and then opens help with the credential. Navigation and help branch on the static
 * BaseActivity.isTablet flag.
 */
package com.lanvadex.paystub;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import com.lanvadex.AppCache;
import com.lanvadex.ModuleCredential;
import com.lanvadex.help.HelpProvider;
import com.lanvadex.paystub.databinding.LibPayStubBlankFragmentBinding;
import com.lanvadex.utils.Utility;
import com.lanvadex.widgets.BaseActivity;
import com.lanvadex.widgets.BaseFragment;

public class BlankFragment extends BaseFragment {
    public static final String CLASS_TAG = BlankFragment.class.getSimpleName();
    /**
     * Key for the title in both the arguments bundle and the saved state; the credential uses the
     * literal "ModuleCredential" for both.
     */
    private static final String PARAM_TITLE = "Title";

    private String title;
    private ModuleCredential moduleCredential;

    public BlankFragment() {
    }

    public static BlankFragment newInstance(String title, ModuleCredential moduleCredential) {
        Bundle args = new Bundle();
        // A null title is stored as an empty string, so a fresh instance's title is never null.
        args.putString(PARAM_TITLE, title != null ? title : "");
        args.putParcelable("ModuleCredential", moduleCredential);
        BlankFragment fragment = new BlankFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state wins over the arguments once the fragment has been recreated; on the first
        // creation only the arguments are read.
        if (savedInstanceState == null) {
            Bundle arguments = getArguments();
            if (arguments != null) {
                title = arguments.getString(PARAM_TITLE);
                moduleCredential = arguments.getParcelable("ModuleCredential");
            }
        } else {
            title = savedInstanceState.getString(PARAM_TITLE);
            moduleCredential = savedInstanceState.getParcelable("ModuleCredential");
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        outState.putString(PARAM_TITLE, title);
        outState.putParcelable("ModuleCredential", moduleCredential);
        super.onSaveInstanceState(outState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LibPayStubBlankFragmentBinding binding = DataBindingUtil.inflate(inflater, R.layout.lib_pay_stub_blank_fragment, container, false);

        return binding.getRoot();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after the activity exists, because the toolbar is set up through the host activity
        // using the title restored in onCreate.
        setSupportActionBar(R.id.detail_tool_bar, title, false);
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.help_menu, menu);
    }

    @Override
    public void onNavigationClick(View v) {
        // On a tablet this screen closes its whole hosting activity; on a phone the base class
        // handles back navigation.
        if (BaseActivity.isTablet) {
            getActivity().finish();
        } else {
            super.onNavigationClick(v);
        }
    }

    @Override
    public boolean onMenuItemClick(@NonNull MenuItem item) {
        // Only the help item is consumed; returning false lets other handlers process any other
        // menu item.
        if (item.getItemId() == R.id.menu_help) {
            onHelpClick();
            return true;
        }
        return false;
    }

    private void onHelpClick() {
        // Help is not opened at all without a network connection; the user sees an error message
        // instead.
        if (!Utility.isNetworkAvailable(getApplicationContext())) {
            showMessage(getString(R.string.msg_network_error));
            return;
        }
        if (BaseActivity.isTablet) {
            View view = getView();
            if (view != null) {
                // The capture is posted to the view's message queue, so it runs after this method
                // has already asked HelpProvider to show help; the image path reaches other code
                // only through AppCache under "CapturedScreenShotUri".
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        Uri imagePath = null;
                        Bitmap bitmap = Utility.captureActivity(getActivity());
                        if (bitmap != null) {
                            try {
                                imagePath = Utility.getImageFileUri(getApplicationContext(), bitmap);
                            } catch (Exception exception) {
                                exception.printStackTrace();
                            }
                        }
                        if (imagePath != null) {
                            AppCache.getInstance().setValue("CapturedScreenShotUri", imagePath.getEncodedPath());
                        }
                    }
                });
            }
        }
        // The screen name is written onto the credential object this fragment holds, before the
        // credential is passed to help.
        moduleCredential.screenName = "Pay Stub Option";
        // Tablets pass the fragment manager to show help, and phones pass this fragment.
        if (BaseActivity.isTablet)
            HelpProvider.showHelp(getFragmentManager(), moduleCredential);
        else
            HelpProvider.showHelp(this, moduleCredential);
    }
}
