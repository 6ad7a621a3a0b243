/*
 * Shows the installed app version and offers buttons to rate the app and to open a privacy policy
 * page, plus a tablet-only options menu with a help item. onCreate turns on the options menu,
 * onCreateView inflates the layout, asks the host activity to show its sync-setting description,
 * and wires the buttons in initView. All clicks go to onClick, which dispatches by view id. The
 * help path first checks network availability and first-sync status, then captures the screen and
 * stores the image's encoded path in AppPref under "CapturedScreenShotUri" before showing the help
 * dialog.
 */
package com.telbeFen.Settings;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.fragment.app.FragmentManager;

import com.global.utility.LogUtility;
import com.global.utility.Utility;
import com.telbeFen.AppPref;
import com.telbeFen.Generic.AppRatingDialog;
import com.telbeFen.Help.HelpFragment;
import com.telbeFen.R;
import com.telbeFen.SyncHelper.BackgroundSyncManager;
import com.telbeFen.Widgets.BaseActivity;
import com.telbeFen.Widgets.BaseFragment;

public class AboutFragment extends BaseFragment {

    public static final String CLASS_TAG = "AboutFragment";

    /*
    * This method overrides the base class method
    * */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this flag onCreateOptionsMenu is never called for this fragment, so the tablet
        // menu would not appear.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = super.onCreateView(inflater, R.layout.fragment_about, container, false);
        ((SettingsMenuActivity)getActivity()).showSyncSettingDescription();

        // The view is initialised before it is returned, so the version text and listeners are in
        // place when the screen first shows.
        initView(view);
        return view;
    }

    /*
    * This method is use to initialize the views
    * */
    @Override
    public void initView(View view) {

        //set application version
        AppCompatEditText version = (AppCompatEditText) view.findViewById(R.id.version_edit_text);
        version.setText(Utility.getAppVersion(getApplicationContext()), TextView.BufferType.EDITABLE);

        //add listener
        ((AppCompatButton) view.findViewById(R.id.rate_hh2_payroll_button)).setOnClickListener(this);
        // Both buttons share this fragment as listener; onClick tells them apart by view id.
        view.findViewById(R.id.privacy_policy_button).setOnClickListener(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Phones show the short about label, while tablets build the title from a longer label
        // followed by the app name.
        if (!BaseActivity.isTablet) {
            setActionBarTitle(getString(R.string.label_about));
        } else {
            setActionBarTitle(getString(R.string.label_about_hh2)+getString(R.string.app_name));
        }
    }

    /*
     * This is use for create the options menu for setting screen
     * */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Only tablets get a menu from this fragment. The add-account and clear-log items from the
        // shared settings menu are hidden, leaving the help item.
        if (BaseActivity.isTablet) {
            // Inflate the menu; this adds items to the action bar if it is present.
            inflater.inflate(R.menu.app_setting_menu, menu);
            hideOptionMenuItem(menu.findItem(R.id.menu_add_account));
            hideOptionMenuItem(menu.findItem(R.id.menu_clear_log));
            modifyHelpOptionMenuItem(menu.findItem(R.id.menu_help));
        }
    }

    @Override
    public void onClick(View view) {

        int id = view.getId();

        switch (id) {

            case R.id.rate_hh2_payroll_button:
                onRatingClick();
                break;

            case R.id.privacy_policy_button:
                onPrivacyPolicyClick();
                break;

            case R.id.menu_help :
                onHelpClick();
                break;
        }
    }

    /*
    * This method is use to manage if user click on menu help item
    * */
    private void onHelpClick() {
        // Both guards show the same authentication-error dialog and return, so neither the
        // screenshot nor the help dialog happens.
        if (!BackgroundSyncManager.getInstance().isNetworkAvailable()) {
            showWarningDialog(getString(R.string.label_authentication_error),
                    getString(R.string.msg_authentication_error));
            return;
        }

        // The help dialog stays unavailable until the "IsFirstSyncCompleted" status is true.
        boolean isHomeAdded = AppPref.getInstance().getStatus("IsFirstSyncCompleted");
        if (!isHomeAdded) {
            showWarningDialog(getString(R.string.label_authentication_error),
                    getString(R.string.msg_authentication_error));
            return;
        }

        if (BaseActivity.isTablet) {

            LinearLayout rootAboutView = (LinearLayout) getView().findViewById(R.id.about_layout);
            // The capture is posted to the layout's queue, so it runs on the UI thread after this
            // click handler returns rather than inside it.
            rootAboutView.post(new Runnable() {
                @Override
                public void run() {
                    //capture the current app screen
                    Bitmap bitmap = Utility.captureActivity(getActivity());
                    Uri uri = null;
                    // A null bitmap or a failing save leaves uri null, so nothing is written and
                    // any previously stored path stays in AppPref.
                    if (bitmap != null) {
                        try {
                            uri = Utility.getHelpFileUri(getApplicationContext(), bitmap);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (uri != null) {
                        AppPref.getInstance().setValue("CapturedScreenShotUri", uri.getEncodedPath());
                    }
                }
            });

            FragmentManager fragmentManager = getFragmentManager();
            HelpFragment helpFragment = new HelpFragment();
            helpFragment.setScreenName("About");
            helpFragment.show(fragmentManager, HelpFragment.CLASS_TAG);
        }
    }

    /*
    * this method shows the app rating dialog
    * */
    private void onRatingClick(){
        // Any exception raised while building or showing the dialog is logged instead of crashing
        // the screen.
        try{
            Bundle bundle=new Bundle();
            bundle.putBoolean("IsShownManually",true);
            AppRatingDialog ratingDialogFragment = new AppRatingDialog();
            ratingDialogFragment.setArguments(bundle);
            ratingDialogFragment.show(getFragmentManager(), AppRatingDialog.CLASS_TAG);

        }catch(Exception exception){
            LogUtility.printErrorMessage(CLASS_TAG, exception);
        }
    }

    /*
    * this method opens the privacy policy page, in Chrome if it is installed
    * */
    private void onPrivacyPolicyClick(){
        try{
            Intent openURL=new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://www.company.example/privacy/privacy.aspx"));
            // When Chrome is installed the intent is pinned to it. Otherwise the system chooses
            // any app that handles the link. If no app can open it, the ActivityNotFoundException
            // is caught and logged.
            if(Utility.checkAppInstallOrNot(getApplicationContext(),"com.android.chrome")){
                openURL.setPackage("com.android.chrome");
            }
            startActivity(openURL);

        }catch(ActivityNotFoundException exception){
            LogUtility.printErrorMessage(CLASS_TAG, exception);
        }
    }
}
