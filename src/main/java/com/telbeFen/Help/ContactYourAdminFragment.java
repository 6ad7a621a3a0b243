/*
 * Shows the company and administrator contact details stored in AppPref and lets the user email or
 * phone the administrator. initView fills the text views and makes the two icon views clickable,
 * with this fragment as the listener. onClick sends each tap to the mail handler or the dial
 * handler. Both handlers read the address or number back from the text views and return quietly
 * when it is empty. They catch only ActivityNotFoundException.
 */
package com.telbeFen.Help;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;

import com.global.utility.LogUtility;
import com.global.utility.Utility;
import com.telbeFen.AppPref;
import com.telbeFen.Helper.RemotePayrollHelper;
import com.telbeFen.R;
import com.telbeFen.Widgets.BaseActivity;
import com.telbeFen.Widgets.BaseFragment;

public class ContactYourAdminFragment extends BaseFragment {

    public static final String CLASS_TAG = "ContactYourAdminFragment";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, R.layout.fragment_contact_your_admin, container, false);
        initView(view);
        return view;
    }

    @Override
    public void initView(View view) {
        AppPref appPref = AppPref.getInstance();

        AppCompatTextView textView = view.findViewById(R.id.hh2_demo_company_text_view);
        textView.setText(appPref.getValue("Name"));

        AppCompatTextView iconImageView = view.findViewById(R.id.phone_string);
        // Both icon views use the typeface from getAwesomeFont and send their taps to onClick.
        iconImageView.setTypeface(RemotePayrollHelper.getInstance().getAwesomeFont());
        iconImageView.setOnClickListener(this);

        iconImageView = view.findViewById(R.id.msg_string);
        iconImageView.setTypeface(RemotePayrollHelper.getInstance().getAwesomeFont());
        iconImageView.setOnClickListener(this);

        textView = view.findViewById(R.id.admin_name_text_view);
        textView.setText(appPref.getValue("AdministratorName"));

        textView = view.findViewById(R.id.phone_number);
        textView.setText(appPref.getValue("AdministratorPhone"));

        textView = view.findViewById(R.id.msg_text_view);
        textView.setText(appPref.getValue("AdministratorEmail"));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // On tablets the action bar is left as it is; only phones show it, with this screen's
        // title.
        if (!BaseActivity.isTablet) {
            showActionBar();
            setActionBarTitle(getString(R.string.label_contact_your_admin));
        }
    }

    /**
     * It would choose action depending on the view ID.
     *
     * @param view View that was clicked.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.msg_string:
                onMailIconClick();
                break;

            case R.id.phone_string:
                onPhoneIconClick();
                break;
        }
    }

    /**
     * It would send mail to Administrator.
     */
    private void onMailIconClick() {
        try {
            View rootView = getView();
            AppCompatTextView messageTextView = rootView.findViewById(R.id.msg_text_view);
            if (messageTextView == null) {
                return;
            }

            // The address comes from the text view that initView filled, so it matches what the
            // user sees.
            String toEmail = messageTextView.getText().toString();
            if (Utility.isEmpty(toEmail)) {
                return;
            }

            AppPref appPref = AppPref.getInstance();
            // The main intent carries the recipient and the body. The ACTION_SENDTO mailto
            // selector limits the chooser to apps that handle mail addresses.
            Intent emailIntent = new Intent(Intent.ACTION_SEND);
            emailIntent.setData(Uri.parse("mailto:"));
            emailIntent.setType("text/plain");
            emailIntent.setSelector(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")));
            String[] to = {toEmail};
            String loginIdentifier = appPref.getValue("CurrentSyncIdentifier");
            String loginUserName = appPref.getValue("CurrentSyncUserName");
            emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, to);
            // The body lists the signed-in identifier and user name from AppPref: Customer's
            // identifier: followed by the identifier, then Username: followed by the name on a new
            // line.
            emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "Customer's identifier:" + loginIdentifier + "\nUsername:" + loginUserName);
            startActivity(Intent.createChooser(emailIntent, "Choose an email client"));

        } catch (ActivityNotFoundException exception) {
            LogUtility.printErrorMessage(CLASS_TAG, exception);
        }
    }

    /**
     * It would open the dialer with the administrator's phone number.
     */
    private void onPhoneIconClick() {
        try {
            // Devices without telephony get a message instead of a dialer intent.
            if (getApplicationContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY)) {
                View rootView = getView();
                AppCompatTextView phoneTextView = rootView.findViewById(R.id.phone_number);
                if (phoneTextView == null) {
                    return;
                }
                String phoneNumber = phoneTextView.getText().toString();
                if (Utility.isEmpty(phoneNumber)) {
                    return;
                }
                // ACTION_DIAL only opens the dialer with the number filled in. The user still
                // places the call, so no call permission is needed.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + phoneNumber));
                startActivity(intent);
            } else {
                Utility.showMessage(getApplicationContext(), getString(R.string.msg_calling_feature_not_available));
            }
        } catch (ActivityNotFoundException exception) {
            LogUtility.printErrorMessage(CLASS_TAG, exception);
        }
    }
}
