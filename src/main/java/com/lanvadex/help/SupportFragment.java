/*
 * Collects a support request (name, contact details, preferred contact channel, description and
 * optional screenshots), validates it and sends it to the server. The form fields live in
 * SupportViewModel, which calls back into this fragment through ActionListener for clicks and text
 * changes. Image choice runs through screenshot options, gallery and annotation screens whose
 * results arrive in onActivityResultOk and onActivityResultCanceled, with image URIs shared
 * through AppCache keys. On submit, a request with an attachment first sends UploadFile, whose
 * success then sends SubmitTicket; one without an attachment goes straight to SubmitTicket. On
 * tablets, progress changes and completion are reported to the parent through setChildResult
 * instead of using its own toolbar and finishing the activity.
 */
package com.lanvadex.help;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;

import com.lanvadex.AppCache;
import com.lanvadex.ModuleCredential;
import com.lanvadex.gallery.GalleryActivity;
import com.lanvadex.help.databinding.LibHelpSupportFragmentBinding;
import com.lanvadex.help.entity.Help;
import com.lanvadex.help.entity.HelpResponse;
import com.lanvadex.help.viewModel.SupportViewModel;
import com.lanvadex.help.web.SubmitTicket;
import com.lanvadex.help.web.UploadFile;
import com.lanvadex.logger.Logger;
import com.lanvadex.utils.DateHelper;
import com.lanvadex.utils.Utility;
import com.lanvadex.widgets.BaseActivity;
import com.lanvadex.widgets.BaseFragment;
import com.google.android.material.textview.MaterialTextView;
import com.web.http.HttpRequest;
import com.web.http.HttpRequestQueue;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Acts both as the view model's action listener and as the HTTP status receiver for its own
 * requests, so form events and server replies both land here.
 */
public class SupportFragment extends BaseFragment implements SupportViewModel.ActionListener
{
    public static final String    CLASS_TAG                 = SupportFragment.class.getSimpleName();

    private SupportViewModel      viewModel;

    private AppCompatImageView    screenCaptureImageView;

    /**
     * Text handed in through setSupportDescription; onCreate copies it into the view model's
     * description so the form opens prefilled, and a value set after onCreate is never copied.
     */
    private String                supportDescription;

    /**
     * Read from the "ModuleCredential" argument in onCreate; supplies app, login and screen
     * details for the issue text and the login info for both requests, so it must be present
     * before submit.
     */
    private ModuleCredential      moduleCredential;
    
    /**
     * Image paths from the multi-selection gallery; it is replaced by the gallery's returned list
     * and cleared when the user removes the batch or starts a new pick.
     */
    private ArrayList<String>     batchImportImageList      = new ArrayList<>();   

    /**
     * True while the batch list, not the single cached screenshot, is the attachment;
     * getToHelpEntity and the edit options both read it.
     */
    private boolean               isBatchImported;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // The argument is only read while the field is unset, so a credential this instance
        // already holds is kept.
        if (moduleCredential == null)
        
            if (getArguments() != null)
            
                moduleCredential = (ModuleCredential) getArguments().getParcelable("ModuleCredential");
            
        // Scoped to this fragment through ViewModelProvider, so the form values outlive
        // configuration changes along with the fragment.
        viewModel = new ViewModelProvider(this).get(SupportViewModel.class);
        
        viewModel.setActionListener(this);
        
        viewModel.init(getApplicationContext(), moduleCredential);

        // A description passed in beforehand overwrites whatever value the view model already
        // holds.
        if (supportDescription != null)

            viewModel.description.setValue(supportDescription);
    }

    /**
     * @param supportDescription the supportDescription to set
     */
    public void setSupportDescription(String supportDescription)
    {
        this.supportDescription = supportDescription;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        LibHelpSupportFragmentBinding binding = DataBindingUtil.inflate(inflater, R.layout.lib_help_support_fragment, container, false);

        binding.setViewModel(viewModel);
        
        // The lifecycle owner lets the layout observe the view model's LiveData fields.
        binding.setLifecycleOwner(this);

        // Kept so the result handlers can load or clear the single screenshot preview.
        screenCaptureImageView = binding.screenCaptureImageView;

        initView(binding.clientSupportTextView);

        return binding.getRoot();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        // Phones set up their own toolbar; on tablets the host screen owns it.
        if (!BaseActivity.isTablet)

            setSupportActionBar(R.id.detail_tool_bar, R.string.label_contact_hh2_support, true);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();

        // Drops the edited image reference when the form goes away, so a later form does not start
        // from it.
        AppCache.getInstance().clearValue("UPDATED_IMAGE_URI");
    }

    private void initView(MaterialTextView clientSupportTextView)
    {
        String messageString = getString(R.string.label_service_available);

        SpannableStringBuilder spannableString = new SpannableStringBuilder(messageString);

        // Characters 0 to 103 of the service notice are drawn gray; subSequence(0, 103).length()
        // is simply 103.
        spannableString.setSpan(new ForegroundColorSpan(Color.rgb(169, 169, 169)), 0, messageString.subSequence(0, 103).length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        ClickableSpan clickableSpan = new ClickableSpan()
        {
            @Override
            public void onClick(View widget)
            {
                // Opens the vendor support page in whatever app handles web links.
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.vendor.example/support"));
                startActivity(browserIntent);
            }
        };

        // Characters 104 to 131 become the tappable link, so the string resource must be at least
        // 131 characters long and hold the link wording at that range.
        spannableString.setSpan(clickableSpan, 104, 131, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        clientSupportTextView.setText(spannableString);
        // LinkMovementMethod is what lets the ClickableSpan receive taps.
        clientSupportTextView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // A tap on a grid image opens the screenshot options in edit mode.
        onScreenShotClick(view, true);
    }

    @Override
    public void onRequestSuccess(HttpRequest httpRequest)
    {
        // First step of an attachment submit: once the file is uploaded, the same Help entity goes
        // on to the ticket request.
        if (httpRequest instanceof UploadFile)
        
            initiateMakeSupportCallRequest(((UploadFile) httpRequest).getHelp());
        
        if (httpRequest instanceof SubmitTicket)
        {
            viewModel.setShowProgress(false);

            // On tablets the parent also receives SHOW_PROGRESS false, matching the true sent from
            // onSubmitClick.
            if (BaseActivity.isTablet)
            {
                Intent data = new Intent();
                data.putExtra("SHOW_PROGRESS", false);
                setChildResult(2000, Activity.RESULT_OK, data);
            }

            HelpResponse helpResponse = ((SubmitTicket) httpRequest).getResponse();

            String supportCode = helpResponse.getSupportTicketCode();

            // Without a ticket code no confirmation is shown and the cached image keys stay set.
            if (Utility.isEmpty(supportCode))

                return;

            onTicketSubmission(supportCode);
            
            // Cached screenshots are dropped only after a ticket code comes back, so the next form
            // starts without images.
            AppCache.getInstance().clearValue("CapturedScreenShotUri");
            
            AppCache.getInstance().clearValue("AnnotationScreenShotUri");
            
            AppCache.getInstance().clearValue("UPDATED_IMAGE_URI");
        }
    }

    @Override
    public void onRequestFailure(HttpRequest httpRequest, int errorCode, String errorMessage)
    {
        // The progress is hidden, and the cached images stay for another attempt.
        viewModel.setShowProgress(false);

        // The parent also receives SHOW_PROGRESS false, as on success.
        if (BaseActivity.isTablet)
        {
            Intent data = new Intent();
            data.putExtra("SHOW_PROGRESS", false);
            setChildResult(2000, Activity.RESULT_OK, data);
        }
    }

    @Override
    protected void onActivityResultOk(int requestCode, Intent data)
    {
        // Each case updates the AppCache keys, the batch state and the view model's visibility
        // flags together, so the preview matches what getToHelpEntity will attach.
        switch (requestCode)
        
        {
            // annotate a freshly captured screenshot
            case 1005:

                // The capture is copied to the annotation key, the key getToHelpEntity attaches in
                // single mode, and the annotation screen then edits it.
                String tempUri = AppCache.getInstance().getString("CapturedScreenShotUri");

                AppCache.getInstance().setValue("AnnotationScreenShotUri", tempUri);

                startActivityForResult(AnnotationActivity.class, 1011);

                break;

            // pick a single image from the gallery
            case 1003:

                // Switching to single-image mode empties the batch and resets the grid to one
                // column with no items.
                if(batchImportImageList != null)
                
                    batchImportImageList.clear();
                
                isBatchImported = false;

                viewModel.setGridColumns(1);
                
                viewModel.setImageList(batchImportImageList);
                
                // The list was just cleared, so launchGallery sends no preselected images.
                launchGallery(1009, false);
                
                break;

            // pick several images from the gallery
            case 1004:

                // Starting a new multi-selection also clears the list, so the gallery opens with
                // nothing preselected; isBatchImported stays as it was until images come back.
                if(batchImportImageList != null)
                
                    batchImportImageList.clear();
                
                launchGallery(1010, true);
                
                break;                

            // images returned from the multiple selection gallery
            case 1010:

                ArrayList<String> arrayList = data.getStringArrayListExtra("SelectedImageList");
                
                // The returned list replaces the field even when it is null or empty; in that case
                // the view flags are left unchanged.
                batchImportImageList = arrayList;

                if(arrayList != null && arrayList.size() > 0)
                
                {
                    viewModel.setShowSingleImage(false);
                    
                    viewModel.setShowCapture(false);
                    
                    viewModel.setShowBatchImport(true);
                    
                    int itemCount = arrayList.size();
                    
                    int gridColumnSize = itemCount;
                    
                    // Columns are half the count rounded up once there are more than two images: 5
                    // images give 5 % 2 = 1 and 5 / 2 + 1 = 3 columns, 4 give 2, while 1 or 2
                    // images get that many columns.
                    if(itemCount > 2)
                    {
                        int modValue = itemCount % 2;
                        
                        if(modValue == 0)
                        
                            gridColumnSize = itemCount / 2;
                        
                        else
                            
                            gridColumnSize = (itemCount / 2) + modValue;
                    }
                    
                    viewModel.setGridColumns(gridColumnSize);
                    
                    viewModel.setImageList(arrayList);
                    
                    isBatchImported = true;
                }

                break;                                
                
            // image returned from the annotation screen
            case 1011:
            
                // The annotation screen hands back the edited image; an empty result leaves the
                // current state alone.
                String singleSelectedImageUri = data.getStringExtra("UPDATED_IMAGE_URI");
            
                if(!Utility.isEmpty(singleSelectedImageUri))
                {
                    // Stored under its own key beside the annotation key; onSupportTicketUpdate
                    // reads both.
                    AppCache.getInstance().setValue("UPDATED_IMAGE_URI", singleSelectedImageUri);

                    isBatchImported = false;
                    
                    // Pushes the new state to the parent help fragment before the preview is
                    // refreshed.
                    onSupportTicketUpdate();
                    
                    viewModel.setShowSingleImage(true);
                    
                    viewModel.setShowCapture(false);
                    
                    viewModel.setShowBatchImport(false);
                    
                    Utility.loadImageInView(getApplicationContext(), singleSelectedImageUri, screenCaptureImageView);                    
                }
                
                break;

            // remove the single screenshot
            case 1006:
            
                // Clearing the annotation key is what removes the attachment, since
                // getToHelpEntity reads only that key in single mode.
                AppCache.getInstance().clearValue("AnnotationScreenShotUri");
                
                AppCache.getInstance().clearValue("UPDATED_IMAGE_URI");
                
                onSupportTicketUpdate();
                
                viewModel.setShowSingleImage(false);
                
                viewModel.setShowCapture(true);
                
                viewModel.setShowBatchImport(false);
                
                screenCaptureImageView.setImageBitmap(null);
                
                break;

            // remove the batch imported images
            case 1007:
            
                // The list is emptied in place; with isBatchImported false, getToHelpEntity falls
                // back to the annotation key.
                batchImportImageList.clear();
                
                onSupportTicketUpdate();
                
                viewModel.setShowSingleImage(false);
                
                viewModel.setShowCapture(true);
                
                viewModel.setShowBatchImport(false);
                
                isBatchImported = false;
                
                break;
                
            // edit the current screenshot
            case 1008:
            
                // Reopens the annotation screen; its result arrives as case 1011.
                startActivityForResult(AnnotationActivity.class, 1011);
            
                break;
                
            // image returned from the single selection gallery
            case 1009:
                
                // The single-selection gallery returns one string under the same extra name used
                // for the list.
                String selectedImageUri = data.getStringExtra("SelectedImageList");
                
                if(selectedImageUri != null)
                {
                    AppCache.getInstance().setValue("AnnotationScreenShotUri", selectedImageUri);
                    
                    onSupportTicketUpdate();
                    
                    viewModel.setShowSingleImage(true);
                    
                    viewModel.setShowCapture(false);
                    
                    viewModel.setShowBatchImport(false);
                    
                    Utility.loadImageInView(getApplicationContext(), selectedImageUri, screenCaptureImageView);
                    
                    // The picked image goes straight to annotation, whose outcome arrives under
                    // 1011.
                    startActivityForResult(AnnotationActivity.class, 1011);
                }
                
                break;
        }
    }

    @Override
    protected void onActivityResultCanceled(int requestCode, Intent data)
    {
        // A cancel without data leaves the form untouched.
        if (data == null)
        
            return;
        
        String updatedImageUri = data.getStringExtra("UPDATED_IMAGE_URI");
        
        // A canceled screen that still returns an updated image keeps it as the single attachment;
        // otherwise the preview is cleared and capture is offered again.
        if(!Utility.isEmpty(updatedImageUri))
        {
            viewModel.setShowSingleImage(true);
            
            viewModel.setShowCapture(false);
            
            viewModel.setShowBatchImport(false);
            
            // Stored under the annotation key, which getToHelpEntity attaches.
            AppCache.getInstance().setValue("AnnotationScreenShotUri", updatedImageUri);
            
            Utility.loadImageInView(getApplicationContext(), updatedImageUri, screenCaptureImageView);
        }
        else
        {
            viewModel.setShowSingleImage(false);
            
            viewModel.setShowCapture(true);
            
            viewModel.setShowBatchImport(false);
            
            screenCaptureImageView.invalidate();
            
            // Only the preview is removed here; the AppCache keys are left as they are.
            screenCaptureImageView.setImageBitmap(null);
        }
        
    }

    @Override
    public void onTextChanged(CharSequence s)
    {
        // Only non-empty text is pushed to the parent, so clearing the description does not
        // overwrite the copy held there.
        if (!Utility.isEmpty(s.toString()))

            onSupportTicketUpdate();
    }

    @Override
    public void onContactOptionClick(View view)
    {
        // The chosen label text itself becomes contactMe, and validation, ticket building and the
        // confirmation message compare against these same strings.
        final CharSequence[] msgString = new CharSequence[]
        
        {
                getString(R.string.msg_via_call),
                getString(R.string.msg_via_phone),
                getString(R.string.msg_via_my_mail_address)
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setItems(msgString, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                viewModel.setContactMe(msgString[which].toString());
            }
        });

        AlertDialog alertDialog = builder.create();

        // The size is applied to the window after create and before show.
        alertDialog.getWindow().setLayout(275, 350);

        alertDialog.show();
    }

    @Override
    public void onScreenShotClick(View view, boolean isEdit)
    {
        ScreenShotOptions screenShotOptions = new ScreenShotOptions();
        
        // Only edit mode tells the options whether a batch exists; the request code is 1002 for
        // edit and 1001 otherwise.
        if (isEdit)
        
        {
            screenShotOptions.setForEditScreenshot(true);
            
            screenShotOptions.setHasBatchImported(isBatchImported);
        }

        screenShotOptions.setChildResultListener(this, isEdit ? 1002 : 1001);

        screenShotOptions.show(getFragmentManager(), ScreenShotOptions.CLASS_TAG);
    }

    @Override
    public void onSubmitClick(View view)
    {
        try
        
        {
            // Validation shows its own message and stops the submit at the first failing rule.
            if (!isValidInformation())

                return;

            Help help = getToHelpEntity();

            // Offline, nothing is queued and a warning is shown instead.
            if (Utility.isNetworkAvailable(getApplicationContext()))
            {
                viewModel.setShowProgress(true);

                if (BaseActivity.isTablet)
                {
                    Intent data = new Intent();
                    data.putExtra("SHOW_PROGRESS", true);
                    setChildResult(2000, Activity.RESULT_OK, data);
                }

                // An empty local path means no attachment, so the ticket is sent directly;
                // otherwise the upload runs first and onRequestSuccess sends the ticket.
                if (Utility.isEmpty(help.getLocalFilePath()))

                    initiateMakeSupportCallRequest(help);

                else

                    initiateUploadAttachmentRequest(help);
            }
            else
            
                showWarningDialog(getString(R.string.msg_help_offline));
        }
        catch (Exception exception)
        
        {
            // Any exception while building or sending the request is logged and the submit ends.
            Logger.printError(CLASS_TAG, exception);
            exception.printStackTrace();
        }
    }

    @Override
    public void onNoSupportAvailableClick(View view)
    {
        showWarningDialog(getString(R.string.msg_hh2_support_available));
    }

    @Override
    public void onWarningClick(Bundle data)
    {
        // Tablets return an OK result to the parent; phones close the hosting activity.
        if (BaseActivity.isTablet)

            setChildResult(Activity.RESULT_OK, new Intent());

        else

            getActivity().finish();
    }

    private Help getToHelpEntity()
    {
        String appDetail = String.format("Appname:%s, App Version:%s", moduleCredential.appInfo.name, moduleCredential.appInfo.version);

        String deviceDetail = String.format("OSName:%s, OSVersion:%s, Device:%s %s", Utility.getOSCodeName(), Build.VERSION.RELEASE, Build.MANUFACTURER, Build.MODEL);

        String loginDetail = String.format("Username:%s, Identifier:%s", moduleCredential.loginInfo.userName, moduleCredential.loginInfo.identifier);

        String screenName = String.format("Screenname:%s", moduleCredential.screenName);

        // helpInfo, when present, is appended after the screen name.
        if(!Utility.isEmpty(moduleCredential.helpInfo))
        {
            screenName = String.format("Screenname:%s, %s", moduleCredential.screenName, moduleCredential.helpInfo);
        }              
        
        // The issue text packs all context as description (screen, device) (login, app), for
        // example "Crash (Screenname:X, OSName:…) (Username:…, Identifier:…) (Appname:…, App
        // Version:…)".
        String issue = String.format("%s (%s, %s) (%s, %s)", viewModel.description.getValue(), screenName, deviceDetail, loginDetail, appDetail);

        Help help = new Help();

        help.setBinaryUploadDate(DateHelper.getCurrentDate());

        help.setFirstName(viewModel.firstName.getValue());

        help.setLastName(viewModel.lastName.getValue());

        help.setEmail(viewModel.email.getValue());

        help.setPhone(viewModel.phone.getValue());

        help.setCell(viewModel.cell.getValue());

        help.setIssue(issue);

        // The channel is matched by label text; anything other than the mail or phone label,
        // including the call label, maps to CELL.
        if (viewModel.contactMe.getValue().equalsIgnoreCase(getString(R.string.msg_via_my_mail_address)))

            help.setContactVia(HelpConstants.CONTACT_VIA.getContactVia(HelpConstants.CONTACT_VIA.EMAIL));

        else if (viewModel.contactMe.getValue().equalsIgnoreCase(getString(R.string.msg_via_phone)))

            help.setContactVia(HelpConstants.CONTACT_VIA.getContactVia(HelpConstants.CONTACT_VIA.PHONE));

        else

            help.setContactVia(HelpConstants.CONTACT_VIA.getContactVia(HelpConstants.CONTACT_VIA.CELL));

        String localFilePath = "";
        
        // Batch paths are joined with "|": ["a.png", "b.png"] gives "a.png|b.png", and an empty
        // batch gives an empty path, so onSubmitClick skips the upload; otherwise the path is read
        // from the annotation key.
        if(isBatchImported)
        {
            for(String imagePath : batchImportImageList)
            {
                if(!Utility.isEmpty(localFilePath))
                    
                    localFilePath = localFilePath.concat("|");
                
                localFilePath = localFilePath.concat(imagePath);
            }
        }
        else
        
            localFilePath = AppCache.getInstance().getString("AnnotationScreenShotUri");
        
        help.setLocalFilePath(localFilePath);
        
        return help;
    }

    private void initiateMakeSupportCallRequest(Help help)
    {
        // The network is checked again here because this also runs from onRequestSuccess after an
        // upload.
        if (!isNetworkAvailable(true))

            return;

        viewModel.setShowProgress(true);

        SubmitTicket submitTicketRequest = new SubmitTicket();

        submitTicketRequest.setLoginInfo(moduleCredential.loginInfo);

        submitTicketRequest.setHelp(help);

        submitTicketRequest.setHttpRequestStatusReceiver(this);

        // Both request types go to the shared queue at high priority, and their replies come back
        // to this fragment through onRequestSuccess or onRequestFailure.
        HttpRequestQueue.getInstance().addRequest(submitTicketRequest, HttpRequest.Priority.HIGH);
    }

    private void initiateUploadAttachmentRequest(Help help)
    {
        if (!isNetworkAvailable(true))

            return;

        viewModel.setShowProgress(true);

        UploadFile uploadFile = new UploadFile();

        uploadFile.setHttpRequestStatusReceiver(this);

        uploadFile.setLoginInfo(moduleCredential.loginInfo);

        uploadFile.setHelp(help);

        HttpRequestQueue.getInstance().addRequest(uploadFile, HttpRequest.Priority.HIGH);
    }

    private boolean isValidInformation()
    {
        if (Utility.isEmpty(viewModel.firstName.getValue()) || Utility.isEmpty(viewModel.lastName.getValue()))
        {
            showMessage(getString(R.string.msg_must_provide_first_and_last_name));

            return false;
        }

        String email = viewModel.contactMe.getValue();

        // Each contact channel needs its matching field: the mail label needs email, the phone
        // label needs phone, the call label needs cell.
        if (Utility.isEmpty(viewModel.email.getValue()) && email.equalsIgnoreCase(getString(R.string.msg_via_my_mail_address)))
        {
            showMessage(getString(R.string.msg_must_provide_valid_email_address));

            return false;
        }

        if (Utility.isEmpty(viewModel.phone.getValue()) && email.equalsIgnoreCase(getString(R.string.msg_via_phone)))
        {
            showMessage(getString(R.string.msg_must_provide_valid_phone_number));

            return false;
        }

        if (Utility.isEmpty(viewModel.cell.getValue()) && email.equalsIgnoreCase(getString(R.string.msg_via_call)))
        {
            showMessage(getString(R.string.msg_must_provide_valid_cell_number));

            return false;
        }

        if (Utility.isEmpty(viewModel.description.getValue()))
        {
            showMessage(getString(R.string.msg_must_provide_valid_description));

            return false;
        }

        // The email must match the pattern whatever channel is chosen, so every ticket needs a
        // well-formed email.
        if (!isEmailValid(viewModel.email.getValue()))
        {
            showMessage(getString(R.string.msg_enter_valid_email_address));

            return false;
        }

        return true;
    }

    private boolean isEmailValid(String email)
    {
        String expression = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";

        CharSequence inputStr = email;
        Pattern pattern = Pattern.compile(expression, Pattern.CASE_INSENSITIVE);

        Matcher matcher = pattern.matcher(inputStr);

        return matcher.matches();
    }

    private void onTicketSubmission(String ticket)
    {
        String message = "";

        // Call and phone choices get the message saying the number was called; the mail choice
        // gets the plain one.
        if (viewModel.contactMe.getValue().equalsIgnoreCase(getString(R.string.msg_via_call)) || viewModel.contactMe.getValue().equalsIgnoreCase(getString(R.string.msg_via_phone)))

            message = "Your support ticket has been received successfully and our system has called the number provided.  For future followup communications, your service ticket number is " + ticket;

        else

            message = "Your support ticket has been received successfully, your service ticket number is " + ticket;

        // Being offline at this point replaces either message.
        if (!Utility.isNetworkAvailable(getApplicationContext()))

            message = "Thank you for submitting a support ticket. Your device is currently offline. We will attempt to send your support ticket in once your internet access is restored.  If the app is terminated for any reason before your support ticket is sent in, it will be lost.";

        showWarningDialog(message, true);
    }
    
    private void launchGallery(int requestCode, boolean allowMultipleSelection)
    {
        Intent gallery = new Intent(getActivity(), GalleryActivity.class);
        
        gallery.putExtra("AllowMultipleSelection", allowMultipleSelection);
        
        // The current batch is sent as preselected images only when it is non-empty.
        if(batchImportImageList != null && !batchImportImageList.isEmpty())
            
            gallery.putExtra("SelectedImageList", batchImportImageList);
        startActivityForResult(gallery, requestCode);        
    }

    private void onSupportTicketUpdate()
    {
        try
        {
            // Only a HelpFragment parent receives updates; any other listener is ignored.
            if(getChildResultListener() != null && getChildResultListener() instanceof HelpFragment)
            {
                HelpFragment helpFragment = (HelpFragment) getChildResultListener();
                
                if(helpFragment != null)
                {
                    if(!Utility.isEmpty(viewModel.description.getValue()))
                    {
                        helpFragment.setSupportDescription(viewModel.description.getValue());
                    }
                    
                    // The parent is given the cache key name, not the URI; when both keys are set,
                    // the UPDATED_IMAGE_URI call comes last.
                    String singleImageUri = AppCache.getInstance().getString("AnnotationScreenShotUri");
                    
                    if(!Utility.isEmpty(singleImageUri))
                    {
                        helpFragment.setScreenShotUri("AnnotationScreenShotUri");
                    }
                    
                    String editedImageUri = AppCache.getInstance().getString("UPDATED_IMAGE_URI");
                
                    if(!Utility.isEmpty(editedImageUri))
                        
                        helpFragment.setScreenShotUri("UPDATED_IMAGE_URI");                    
                }
            }
        }
        catch (Exception e)
        {
            // Failures are only logged, so an update problem does not interrupt the image flow.
            Logger.printError(CLASS_TAG, e);
        }
    }
}
