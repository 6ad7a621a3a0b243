/*
 * Shows a contact-your-admin screen. It reads a ModuleCredential from the fragment arguments and
 * passes it to AdminViewModel. The view model reports email and phone taps back through its
 * ActionListener. An email tap opens a chooser of mail apps, addressed to the admin, with the
 * customer's identifier and username in the body. A phone tap opens the dialer with the number
 * filled in.
 */
package com.lanvadex.help;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;

import com.lanvadex.ModuleCredential;
import com.lanvadex.help.databinding.LibHelpAdminFragmentBinding;
import com.lanvadex.help.viewModel.AdminViewModel;
import com.lanvadex.logger.Logger;
import com.lanvadex.utils.Utility;
import com.lanvadex.widgets.BaseActivity;
import com.lanvadex.widgets.BaseFragment;

public class AdminFragment extends BaseFragment implements AdminViewModel.ActionListener {

    // Tag for logger
    public static final String CLASS_TAG = AdminFragment.class.getSimpleName();

    /*
     * The module credential hold customer's identifier and login info.
     */
    public ModuleCredential moduleCredential;

    /**
     * The credential is read from the arguments here, so it is set before onCreateView hands it to
     * the view model.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle intent = getArguments();
        if (intent != null) {
            moduleCredential = intent.getParcelable("ModuleCredential");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // View binding
        AdminViewModel model = new ViewModelProvider(this).get(AdminViewModel.class);
        // The listener is set before init and binding, so any tap reported by the view model
        // reaches this fragment.
        model.setActionListener(this);
        model.init(moduleCredential);
        LibHelpAdminFragmentBinding binding = DataBindingUtil.inflate(inflater, R.layout.lib_help_admin_fragment, container, false);
        binding.setViewModel(model);
        binding.setLifecycleOwner(this);

        return binding.getRoot();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Set support action bar
        if (!BaseActivity.isTablet) {
            // Only phones get their own toolbar with this title and an up button.
            setSupportActionBar(R.id.detail_tool_bar, R.string.label_contact_your_admin, true);
        }
    }

    @Override
    public void onEmailClick(String emailId) {
        // Empty addresses are ignored, so no chooser opens.
        if (Utility.isEmpty(emailId)) return;
        try {
            // Initiating default email action
            Intent emailIntent = new Intent(Intent.ACTION_SEND);
            // The intent uses ACTION_SEND to carry the recipient and text, while the ACTION_SENDTO
            // mailto selector limits the chooser to apps that handle email.
            emailIntent.setData(Uri.parse("mailto:"));
            emailIntent.setType("text/plain");
            emailIntent.setSelector(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")));

            // This relies on the arguments having supplied a credential with loginInfo filled in.
            String customerId = moduleCredential.loginInfo.identifier;
            String username = moduleCredential.loginInfo.userName;
            emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{emailId});
            emailIntent.putExtra(Intent.EXTRA_TEXT, "Customer's identifier:"
                    + customerId + "\n" + "Username:" + username);
            startActivity(Intent.createChooser(emailIntent, "Choose an Email Client"));
        } catch (ActivityNotFoundException ex) {
            // If no app can handle the intent, the error is logged and the screen stays as it is.
            Logger.printError(CLASS_TAG, ex);
        }
    }

    @Override
    public void onPhoneClick(String phoneNumber) {
        if (Utility.isEmpty(phoneNumber)) return;
        try {
            // Initiating default phone action
            Intent phoneIntent = new Intent(Intent.ACTION_DIAL);
            // ACTION_DIAL only opens the dialer with the number entered; it does not place the
            // call.
            phoneIntent.setData(Uri.parse("tel:" + phoneNumber));
            startActivity(phoneIntent);
        } catch (ActivityNotFoundException ex) {
            Logger.printError(CLASS_TAG, ex);
        }
    }
}
