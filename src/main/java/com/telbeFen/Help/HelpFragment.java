/*
 * Shows the help screen as a menu of four sections and swaps the chosen section's fragment into
 * the help_container area through the child fragment manager. On tablets the menu is four
 * selectable rows defined in the layout, and the support section loads as soon as the view is
 * built. On phones the menu is a ListView fed by HelpMenuAdapter, and each row loads its section
 * through the base class's three-argument loadFragment. Results come back through
 * onActivityResult, which closes the screen, sets a progress flag that blocks onClick, or acts on
 * the confirmation that onDoneClick starts. setScreenName must run before onCreateView for the
 * first tablet section to receive it, while the ticket count and description only matter when Done
 * is pressed.
 */
package com.telbeFen.Help;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.global.utility.LogUtility;
import com.global.utility.Utility;
import com.telbeFen.AppPref;
import com.telbeFen.Helper.RemotePayrollHelper;
import com.telbeFen.R;
import com.telbeFen.Widgets.BaseActivity;
import com.telbeFen.Widgets.DialogFragmentEx;
import com.telbeFen.Widgets.FragmentResultListener;

/**
 * Serves as its own click listener and list-item listener. Implementing OnSupportDescriptionChange
 * adds no methods, because that interface declares none.
 */
public class HelpFragment extends DialogFragmentEx implements OnSupportDescriptionChange
{
    public static final String CLASS_TAG = "HelpFragment";

    /**
     * Request code given to child sections in the private loadFragment. A RESULT_OK result
     * carrying it makes onActivityResult dismiss this dialog.
     */
    public static final int CHILD_FRAGMENT_REQUEST_CODE = 1;
    /**
     * Request code whose result carries a SHOW_PROGRESS extra: true sets isAPIInProgress and shows
     * the progress bar, and false clears the flag and hides the bar.
     */
    public static final int SHOW_PROGRESS_REQUEST_CODE = 2;

    /**
     * Number of support tickets. Any value above zero makes onDoneClick ask for confirmation
     * before closing.
     */
    private int supportTicketListSize;
    /**
     * Support text. A non-empty value also makes onDoneClick ask for confirmation.
     */
    private String supportDescription;
    /**
     * While true, onClick returns at once, so the tablet menu rows and the Done button ignore
     * taps. It is read only in onClick.
     */
    private boolean isAPIInProgress;
    /**
     * Created only on phones; it stays null on tablets.
     */
    private HelpMenuAdapter helpMenuAdapter;
    /**
     * Passed to every ContactToSupportFragment this class creates, on both tablet and phone paths.
     */
    private String screenName;

    /**
     * Must be called before the view is created, because on tablets initView hands this value to
     * the first support section straight away.
     */
    public void setScreenName(String screenName)
    {
        this.screenName = screenName;
    }

    public void setSupportTicketListSize(int supportTicketListSize)
    {
        this.supportTicketListSize = supportTicketListSize;
    }

    public void setSupportDescription(String supportDescription)
    {
        this.supportDescription = supportDescription;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = super.onCreateView(inflater, R.layout.fragment_help_screen, container, false);

        // On tablets the screen runs as a dialog, so it gets the no-title style and the soft
        // keyboard is kept hidden when the dialog window gains focus.
        if(BaseActivity.isTablet)
        {
            setStyle(STYLE_NO_TITLE, R.drawable.dialog_background_default, false);
            getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }

        initView(view);

        return view;
    }

    /**
     * Builds either the tablet side menu or the phone list. Only the tablet branch loads a section
     * immediately.
     */
    private void initView(View view)
    {
        AppCompatButton doneButton = (AppCompatButton) view.findViewById(R.id.done_button);
        doneButton.setOnClickListener(this);

        if(BaseActivity.isTablet)
        {
            AppCompatTextView supportIcon = (AppCompatTextView) view.findViewById(R.id.contact_hh2_support);
            supportIcon.setTypeface(RemotePayrollHelper.getInstance().getAwesomeFont());

            AppCompatTextView adminIcon = (AppCompatTextView) view.findViewById(R.id.contact_admin);
            adminIcon.setTypeface(RemotePayrollHelper.getInstance().getAwesomeFont());

            AppCompatTextView faqIcon = (AppCompatTextView) view.findViewById(R.id.faq);
            faqIcon.setTypeface(RemotePayrollHelper.getInstance().getAwesomeFont());

            AppCompatTextView videosIcon = (AppCompatTextView) view.findViewById(R.id.instructional_videos);
            videosIcon.setTypeface(RemotePayrollHelper.getInstance().getAwesomeFont());

            // The support row starts selected to match the section loaded at the end of this
            // branch. The other three rows start unselected, which is the same state onClick's
            // support case sets.
            LinearLayout contactHh2Layout = (LinearLayout) view.findViewById(R.id.contact_hh2_supoort_layout);
            contactHh2Layout.setSelected(true);
            contactHh2Layout.setOnClickListener(this);

            LinearLayout contactAdminLayout = (LinearLayout) view.findViewById(R.id.contact_admin_layout);
            contactAdminLayout.setSelected(false);
            contactAdminLayout.setOnClickListener(this);

            LinearLayout contactFaqLayout = (LinearLayout) view.findViewById(R.id.faq_layout);
            contactFaqLayout.setSelected(false);
            contactFaqLayout.setOnClickListener(this);

            LinearLayout contactVideosLayout = (LinearLayout) view.findViewById(R.id.instructional_videos_layout);
            contactVideosLayout.setSelected(false);
            contactVideosLayout.setOnClickListener(this);

            // White marks the selected row's icon and text. The other rows keep the colours the
            // layout gives them until a click recolours all four.
            supportIcon.setTextColor(getResources().getColor(android.R.color.white));

            AppCompatTextView helpSupportText = (AppCompatTextView) view.findViewById(R.id.contact_hh2_support_text_view);
            helpSupportText.setTextColor(getResources().getColor(android.R.color.white));

            ContactToSupportFragment contactToSupportFragment = new ContactToSupportFragment();
            contactToSupportFragment.setScreenName(screenName);
            loadFragment(contactToSupportFragment);
        }
        else
        {
            // The label array and the icon array are parallel: index 0 is support, 1 admin, 2 FAQ
            // and 3 videos, matching the positions handled in onItemClick.
            String[] helpMenuStrings =
                    {
                            getString(R.string.label_contact_hh2_support), getString(R.string.label_contact_your_admin), getString(R.string.label_faqs), getString(R.string.label_instructional_videos)
                    };

            String[] helpMenuStringsID =
                    {
                            getString(R.string.contact_hh2_support_string), getString(R.string.contact_your_admin_string), getString(R.string.icon_question), getString(R.string.instructional_videos_string)
                    };

            helpMenuAdapter = new HelpMenuAdapter(getApplicationContext(), helpMenuStrings, helpMenuStringsID);

            ListView listView = (ListView) view.findViewById(R.id.help_menu_list);
            listView.setAdapter(helpMenuAdapter);
            listView.setOnItemClickListener(this);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        // On phones the screen lives in an activity whose action bar is hidden here.
        // InstructionalVideoFragment shows that action bar again when it opens.
        if(!BaseActivity.isTablet)
        {
            ((BaseActivity) getActivity()).hideActionBar();
        }
    }

    /**
     * Handles the Done button and, on tablets, the four menu rows. Each row case selects its own
     * row, turns its icon and text white and the other three black, and then loads a new instance
     * of its section into the container.
     */
    @Override
    public void onClick(View v)
    {
        if(isAPIInProgress)
        {
            return;
        }

        AppCompatTextView contactHh2SupportIcon = (AppCompatTextView) getView().findViewById(R.id.contact_hh2_support);
        AppCompatTextView contactAdminIcon = (AppCompatTextView) getView().findViewById(R.id.contact_admin);
        AppCompatTextView faqIcon = (AppCompatTextView) getView().findViewById(R.id.faq);
        AppCompatTextView instructionalVideosIcon = (AppCompatTextView) getView().findViewById(R.id.instructional_videos);

        AppCompatTextView contactHh2SupportText = (AppCompatTextView) getView().findViewById(R.id.contact_hh2_support_text_view);
        AppCompatTextView contactAdminText = (AppCompatTextView) getView().findViewById(R.id.contact_your_admin_text_view);
        AppCompatTextView faqText = (AppCompatTextView) getView().findViewById(R.id.faqs_text_view);
        AppCompatTextView instructionalVideosText = (AppCompatTextView) getView().findViewById(R.id.instructional_videos_text_view);

        LinearLayout contactHh2SupportLayout = (LinearLayout) getView().findViewById(R.id.contact_hh2_supoort_layout);
        LinearLayout contactAdminLayout = (LinearLayout) getView().findViewById(R.id.contact_admin_layout);
        LinearLayout faqLayout = (LinearLayout) getView().findViewById(R.id.faq_layout);
        LinearLayout instructionalVideoLayout = (LinearLayout) getView().findViewById(R.id.instructional_videos_layout);

        // Example: tapping the FAQ row sets faq_layout as selected, turns the FAQ icon and text
        // white, leaves the other rows unselected and black, and replaces the container content
        // with a new FAQFragment.
        switch(v.getId())
        {
            case R.id.done_button:
                onDoneClick();
                break;
            case R.id.contact_admin_layout:
                contactHh2SupportLayout.setSelected(false);
                contactAdminLayout.setSelected(true);
                faqLayout.setSelected(false);
                instructionalVideoLayout.setSelected(false);

                contactHh2SupportIcon.setTextColor(getResources().getColor(android.R.color.black));
                contactHh2SupportText.setTextColor(getResources().getColor(android.R.color.black));

                contactAdminIcon.setTextColor(getResources().getColor(android.R.color.white));
                contactAdminText.setTextColor(getResources().getColor(android.R.color.white));

                faqIcon.setTextColor(getResources().getColor(android.R.color.black));
                faqText.setTextColor(getResources().getColor(android.R.color.black));

                instructionalVideosIcon.setTextColor(getResources().getColor(android.R.color.black));
                instructionalVideosText.setTextColor(getResources().getColor(android.R.color.black));
                loadFragment(new ContactYourAdminFragment());
                break;

            // Unlike the other rows, the support section needs the screen name set before it is
            // loaded.
            case R.id.contact_hh2_supoort_layout:
                contactHh2SupportLayout.setSelected(true);
                contactAdminLayout.setSelected(false);
                faqLayout.setSelected(false);
                instructionalVideoLayout.setSelected(false);

                contactHh2SupportIcon.setTextColor(getResources().getColor(android.R.color.white));
                contactHh2SupportText.setTextColor(getResources().getColor(android.R.color.white));

                contactAdminIcon.setTextColor(getResources().getColor(android.R.color.black));
                contactAdminText.setTextColor(getResources().getColor(android.R.color.black));

                faqIcon.setTextColor(getResources().getColor(android.R.color.black));
                faqText.setTextColor(getResources().getColor(android.R.color.black));

                instructionalVideosIcon.setTextColor(getResources().getColor(android.R.color.black));
                instructionalVideosText.setTextColor(getResources().getColor(android.R.color.black));
                ContactToSupportFragment contactToSupportFragment = new ContactToSupportFragment();
                contactToSupportFragment.setScreenName(screenName);
                loadFragment(contactToSupportFragment);
                break;

            case R.id.faq_layout:
                contactHh2SupportLayout.setSelected(false);
                contactAdminLayout.setSelected(false);
                faqLayout.setSelected(true);
                instructionalVideoLayout.setSelected(false);

                contactHh2SupportIcon.setTextColor(getResources().getColor(android.R.color.black));
                contactHh2SupportText.setTextColor(getResources().getColor(android.R.color.black));

                contactAdminIcon.setTextColor(getResources().getColor(android.R.color.black));
                contactAdminText.setTextColor(getResources().getColor(android.R.color.black));

                faqIcon.setTextColor(getResources().getColor(android.R.color.white));
                faqText.setTextColor(getResources().getColor(android.R.color.white));

                instructionalVideosIcon.setTextColor(getResources().getColor(android.R.color.black));
                instructionalVideosText.setTextColor(getResources().getColor(android.R.color.black));
                loadFragment(new FAQFragment());
                break;

            case R.id.instructional_videos_layout:
                contactHh2SupportLayout.setSelected(false);
                contactAdminLayout.setSelected(false);
                faqLayout.setSelected(false);
                instructionalVideoLayout.setSelected(true);

                contactHh2SupportIcon.setTextColor(getResources().getColor(android.R.color.black));
                contactHh2SupportText.setTextColor(getResources().getColor(android.R.color.black));

                contactAdminIcon.setTextColor(getResources().getColor(android.R.color.black));
                contactAdminText.setTextColor(getResources().getColor(android.R.color.black));

                faqIcon.setTextColor(getResources().getColor(android.R.color.black));
                faqText.setTextColor(getResources().getColor(android.R.color.black));

                instructionalVideosIcon.setTextColor(getResources().getColor(android.R.color.white));
                instructionalVideosText.setTextColor(getResources().getColor(android.R.color.white));

                loadFragment(new InstructionalVideoFragment());
                break;
        }
    }

    /**
     * Phone-only path. The list position picks the section in the same 0 to 3 order as the arrays
     * in initView, and each section is loaded with its CLASS_TAG through the inherited
     * three-argument loadFragment. Any other position matches no case and does nothing.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        switch(position)
        {
            case 0:
                ContactToSupportFragment contactToSupportFragment = new ContactToSupportFragment();
                contactToSupportFragment.setScreenName(screenName);
                loadFragment(contactToSupportFragment, ContactToSupportFragment.CLASS_TAG, true);
                break;

            case 1:
                loadFragment(new ContactYourAdminFragment(), ContactYourAdminFragment.CLASS_TAG, true);
                break;

            case 2:
                loadFragment(new FAQFragment(), FAQFragment.CLASS_TAG, true);
                break;

            case 3:
                loadFragment(new InstructionalVideoFragment(), InstructionalVideoFragment.CLASS_TAG, true);
                break;
        }
    }

    /**
     * Called only from the tablet paths. A section that implements FragmentResultListener gets
     * this fragment registered as its result target under CHILD_FRAGMENT_REQUEST_CODE, and that
     * request code's case in onActivityResult dismisses the help screen.
     */
    private void loadFragment(Fragment fragment)
    {
        if(fragment instanceof FragmentResultListener)
        {
            ((FragmentResultListener) fragment).setFragmentResultListener(this, CHILD_FRAGMENT_REQUEST_CODE);
        }

        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // replace removes whatever section was shown before. addToBackStack(null) records an
        // unnamed entry on the child back stack, so popping that stack brings back the previous
        // section.
        fragmentTransaction.replace(R.id.help_container, fragment)
                .addToBackStack(null)
                .commit();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK results are handled. Any other result code is ignored, whatever the
        // request code.
        if(resultCode == Activity.RESULT_OK)
        {
            switch(requestCode)
            {
                // result of the confirmation dialog shown from onDoneClick
                case 1000:
                {
                    boolean isOkFromConfirmation = data.getBooleanExtra("IsOkFromConfirmation", false);
                    if(isOkFromConfirmation)
                    {
                        // Closes the screen the same way onDoneClick does when no confirmation is
                        // needed: it dismisses the dialog on tablets and finishes the activity on
                        // phones.
                        if(BaseActivity.isTablet)
                        {
                            getDialog().dismiss();
                        }
                        else
                        {
                            getActivity().finish();
                        }
                    }
                    break;
                }
                case CHILD_FRAGMENT_REQUEST_CODE:
                {
                    // Unlike case 1000, this closes without checking the device type.
                    dismiss();
                    break;
                }

                case SHOW_PROGRESS_REQUEST_CODE:
                {
                    boolean isShowProgress = data.getBooleanExtra("SHOW_PROGRESS", false);
                    if(isShowProgress)
                    {
                        isAPIInProgress = true;
                        showProgressBar();
                    }
                    else
                    {
                        isAPIInProgress = false;
                        hideProgressBar();
                    }

                    break;
                }
            }
        }
    }

    /**
     * Removes the UPDATED_IMAGE_URI value from AppPref each time this fragment is destroyed.
     */
    @Override
    public void onDestroy()
    {
        super.onDestroy();
        AppPref.getInstance().clearValue("UPDATED_IMAGE_URI");
    }

    /**
     * Hides the keyboard, then either asks for confirmation or closes. Example: with zero tickets
     * and a description that Utility.isEmpty counts as empty, the screen closes at once. With one
     * ticket or any description text, the confirmation dialog appears, and closing waits for its
     * result in case 1000.
     */
    public void onDoneClick()
    {
        try
        {
            AppCompatButton doneButton = (AppCompatButton) getView().findViewById(R.id.done_button);
            Utility.hideSoftKeyboard(getApplicationContext(), doneButton.getWindowToken());

            if(supportTicketListSize > 0 || !Utility.isEmpty(supportDescription))
            {
                showConfirmationDialog(getString(R.string.msg_help_description_change), R.id.done_button);
            }
            else
            {
                if(BaseActivity.isTablet)
                {
                    getDialog().dismiss();
                }
                else
                {
                    getActivity().finish();
                }
            }
        }
        catch(Exception e)
        {
            // Any exception in the steps above is only logged under CLASS_TAG, and the screen
            // stays open.
            LogUtility.printErrorMessage(CLASS_TAG, e);
        }
    }
}
