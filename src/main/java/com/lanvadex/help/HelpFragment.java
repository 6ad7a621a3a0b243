/*
 * Builds the help screen for one module credential and routes the user to support, admin, FAQ or
 * video pages shown as child fragments. On phones it fills the view model with a four-entry menu
 * list and adds a toolbar and a done menu. On tablets it skips the list and opens the view model's
 * current help module at once. Child pages report back through the child-result mechanism, and
 * this fragment then closes itself. The done button asks for confirmation first whenever a
 * screenshot URI or support description has been set, and the answer arrives at onConfirmClick.
 */
package com.lanvadex.help;

import android.app.Activity;
import android.content.Intent;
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
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import com.lanvadex.ModuleCredential;
import com.lanvadex.help.databinding.LibHelpFragmentBinding;
import com.lanvadex.help.viewModel.HelpViewModel;
import com.lanvadex.logger.Logger;
import com.lanvadex.utils.Utility;
import com.lanvadex.widgets.BaseActivity;
import com.lanvadex.widgets.BaseFragment;
import com.lanvadex.widgets.DialogFragmentEx;
import com.lanvadex.widgets.RecyclerAdapter;
import com.web.http.HttpRequestQueue;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class HelpFragment extends DialogFragmentEx implements HelpViewModel.ActionListener, RecyclerAdapter.OnItemClickListener {

    // region Members
    private ModuleCredential moduleCredential;
    /**
     * Scoped to this fragment; its callbacks return here through the action and item-click
     * listeners registered in onCreate.
     */
    private HelpViewModel viewModel;
    public static final String CLASS_TAG = "HelpFragment";

    /**
     * Request codes that let onActivityResultOk tell a child page's result (1000) from a progress
     * update (2000).
     */
    public static final int CHILD_FRAGMENT_REQUEST_CODE = 1000;
    public static final int SHOW_PROGRESS_REQUEST_CODE = 2000;

    /**
     * Set from outside before the dialog is shown; a non-empty value of this or supportDescription
     * makes the done button ask for confirmation.
     */
    private String screenShotUri;
    private String supportDescription;

    // endregion

    public void setScreenShotUri(String screenShotUri) {
        this.screenShotUri = screenShotUri;
    }

    /**
     * Also passed on to each SupportFragment this fragment opens.
     */
    public void setSupportDescription(String supportDescription) {
        this.supportDescription = supportDescription;
    }

    // region Lifecycle
    // region OnCreate
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        // The credential is dereferenced just below, so callers must supply it under the key
        // "ModuleCredential", as HelpProvider.showHelp(FragmentManager, ...) does.
        Bundle args = getArguments();
        if (args != null) {
            moduleCredential = args.getParcelable("ModuleCredential");
        }

        // The shared request queue gets a base URL built by inserting the credential's login
        // identifier into the help_desk_url format string, and this is done again on every
        // onCreate.
        HttpRequestQueue.getInstance().initialize(
                getContext(),
                String.format(getString(R.string.help_desk_url), moduleCredential.loginInfo.identifier)
        );

        viewModel = new ViewModelProvider(this).get(HelpViewModel.class);
        // Both listeners must be set before the view binds the view model, or clicks in the layout
        // would have no receiver.
        viewModel.setActionListener(this);
        viewModel.setOnItemClickListener(this);
    }
    // endregion

    // region Create View
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LibHelpFragmentBinding binding = DataBindingUtil.inflate(
                inflater, R.layout.lib_help_fragment, container, false);
        binding.setViewModel(viewModel);
        // Lets LiveData held by the view model update the bound layout for as long as this
        // fragment is alive.
        binding.setLifecycleOwner(this);

        // Only phones show the menu list; tablets open a module directly in onViewCreated.
        if (!BaseActivity.isTablet) {
            loadMenu();
        }

        return binding.getRoot();
    }
    // endregion

    // region View Created
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (BaseActivity.isTablet) {
            setStyle(DialogFragment.STYLE_NO_TITLE, R.drawable.lib_widgets_dialog_background_default, false);
            // Throws if the view model has no help module yet, so on tablets that LiveData must
            // hold a value by the time the view is created.
            onModuleClick(Objects.requireNonNull(viewModel.getHelpModule().getValue()));
        }
    }
    // endregion

    // region Activity Created
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (!BaseActivity.isTablet) {
            setSupportActionBar(R.id.menu_tool_bar, R.string.label_get_help_from_hh2, true);
        }
    }
    // endregion
    // endregion

    // region Option Menu
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        if (!BaseActivity.isTablet) {
            inflater.inflate(R.menu.lib_widgets_done_menu, menu);
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        int id = item.getItemId();

        // On a tablet this screen is a dialog on the back stack, so popping it closes it; on a
        // phone it fills its own activity, which is finished instead.
        if (id == R.id.menu_done) {
            if (BaseActivity.isTablet) {
                getFragmentManager().popBackStack();
            } else {
                getActivity().finish();
            }
            return true;
        }
        return false;
    }

// endregion

    @Override
    public void onNavigationClick(View v) {
        getActivity().finish();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // On tablets this tells the parent that the help dialog closed, with RESULT_OK and no
        // data.
        if (BaseActivity.isTablet){
            setChildResult(Activity.RESULT_OK, null);
        }
    }

    @Override
    public void onItemClick(RecyclerAdapter.ListItem holder, int position) {

        // Positions follow the order built in loadMenu: 0 support, 1 admin, 2 FAQs, 3 videos. Any
        // other position does nothing.
        switch (position) {
            case 0:
                SupportFragment supportFragment = new SupportFragment();
                // Each child gets this fragment's own argument bundle, so the module credential
                // reaches it unchanged.
                supportFragment.setArguments(this.getArguments());
                supportFragment.setSupportDescription(supportDescription);
                loadFragment(supportFragment, SupportFragment.CLASS_TAG, true);
                break;
            case 1:
                AdminFragment adminFragment = new AdminFragment();
                adminFragment.setArguments(this.getArguments());
                loadFragment(adminFragment, AdminFragment.CLASS_TAG, true);
                break;
            case 2:
                FAQFragment faqFragment = new FAQFragment();
                faqFragment.setArguments(this.getArguments());
                loadFragment(faqFragment, FAQFragment.CLASS_TAG, true);
                break;
            case 3:
                VideoFragment videoFragment = new VideoFragment();
                videoFragment.setArguments(this.getArguments());
                loadFragment(videoFragment, VideoFragment.CLASS_TAG, true);
                break;
        }
    }

    private void loadFragment(BaseFragment fragment) {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        // The child reports back under CHILD_FRAGMENT_REQUEST_CODE, so an OK result from any child
        // page dismisses this dialog.
        fragment.setChildResultListener(this, CHILD_FRAGMENT_REQUEST_CODE);
        // Adding to the back stack lets the back action return to the previous child page instead
        // of closing the dialog.
        transaction.replace(R.id.help_container, fragment).addToBackStack(null).commit();
    }


    @Override
    protected void onActivityResultOk(int requestCode, Intent data) {
        switch (requestCode) {
            case CHILD_FRAGMENT_REQUEST_CODE:
                dismiss();
                break;
            case SHOW_PROGRESS_REQUEST_CODE:
                // The extra defaults to false, so a result without SHOW_PROGRESS hides the
                // progress indicator.
                viewModel.setShowProgress(data.getBooleanExtra("SHOW_PROGRESS", false));
                break;
        }
    }


    // region HelpViewModel.ActionListener
    @Override
    public void onModuleClick(HelpViewModel.HelpModule module) {
        // Same targets as onItemClick, but chosen by enum and loaded through the one-argument
        // loadFragment.
        switch (module) {
            case Support:
                SupportFragment supportFragment = new SupportFragment();
                supportFragment.setArguments(this.getArguments());
                supportFragment.setSupportDescription(supportDescription);
                loadFragment(supportFragment);
                break;
            case Admin:
                AdminFragment adminFragment = new AdminFragment();
                adminFragment.setArguments(this.getArguments());
                loadFragment(adminFragment);
                break;
            case Faq:
                FAQFragment faqFragment = new FAQFragment();
                faqFragment.setArguments(this.getArguments());
                loadFragment(faqFragment);
                break;
            case Video:
                VideoFragment videoFragment = new VideoFragment();
                videoFragment.setArguments(this.getArguments());
                loadFragment(videoFragment);
                break;
        }
    }

    @Override
    public void onDoneClick(View buttonView) {
        // Ignores the tap while a request is running, so the screen cannot close mid-request.
        if (viewModel.isInProgress()) {
            return;
        }

        try {
            Utility.hideSoftKeyboard(getApplicationContext(), buttonView.getWindowToken());

            // Unsent work means either a screenshot URI or a description is present; closing then
            // waits for the user's answer in onConfirmClick.
            if (!Utility.isEmpty(screenShotUri) || !Utility.isEmpty(supportDescription)) {
                showConfirmationDialog(getString(R.string.msg_help_description_change), null);
                return;
            }

            if (BaseActivity.isTablet) {
                getDialog().dismiss();
            } else {
                getActivity().finish();
            }
        } catch (Exception ex) {
            Logger.printError(CLASS_TAG, ex);
        }

    }

    @Override
    public void onConfirmClick(boolean response, Bundle data) {
        // A negative answer leaves the screen open with its unsent data.
        if (response) {
            if (BaseActivity.isTablet) {
                getDialog().dismiss();
            } else {
                getActivity().finish();
            }

        }
    }

// endregion

    // region Method
    private void loadMenu() {
        // menuId and iconId are parallel arrays, and each index pairs a label with its icon.
        int menuId[] = {R.string.label_contact_hh2_support, R.string.label_contact_your_admin,
                R.string.label_faqs, R.string.label_instructional_videos};

        int iconId[] = {R.string.font_awesome_phone, R.string.font_awesome_user,
                R.string.font_awesome_question, R.string.font_awesome_video};

        List<com.lanvadex.help.entity.MenuItem> menuItems = new ArrayList<>();
        for (int i = 0; i < menuId.length; i++) {
            // Item ids are offset by two, so index 0 gets id 2 and index 3 gets id 5.
            menuItems.add(new com.lanvadex.help.entity.MenuItem(i + 2, getString(menuId[i]), getString(iconId[i])));
        }

        viewModel.setMenuItems(menuItems);
    }

    // endregion

}
