/*
 * Shows a support-request form prefilled from AppPref values, validates it, stores it as a Help
 * record and sends it to the server. Submitting runs onSubmitClick, which validates, saves the
 * record, greys the submit button and queues either an attachment upload or, when no image path is
 * stored, the support-call request directly. onSuccess turns a finished upload into the support
 * call, and a returned ticket code into a confirmation dialog. Screenshot handling goes through a
 * ScreenShotOptions dialog whose result codes come back to onActivityResult, which opens the
 * gallery or AnnotationActivity and keeps image paths in AppPref keys or in the batch list.
 * isWebRequestInProgress is set whenever a request is queued and makes onClick ignore clicks until
 * the support call succeeds or a request fails.
 */
package com.telbeFen.Help;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;

import com.global.synchronization.IFileUploadProgressUpdateDelegate;
import com.global.synchronization.WebServiceRequest;
import com.global.utility.DateConversion;
import com.global.utility.LogUtility;
import com.global.utility.OnTextChangedListener;
import com.global.utility.TextWatcherEx;
import com.global.utility.Utility;
import com.telbeFen.AppConstants;
import com.telbeFen.AppPref;
import com.telbeFen.CustomGallery.CustomGalleryActivity;
import com.telbeFen.Database.DaoHelper;
import com.telbeFen.Database.Help;
import com.telbeFen.Helper.RemotePayrollHelper;
import com.telbeFen.R;
import com.telbeFen.WebAPI.MakeSupportCall;
import com.telbeFen.WebAPI.UploadSupportTicketAttachment;
import com.telbeFen.Widgets.BaseActivity;
import com.telbeFen.Widgets.BaseFragment;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * <h1>ContactToSupportFragment Class</h1> Enables the user to fill in and
 * submit the support form: first name, last name, email address, phone number,
 * cell number, the preferred contact channel, the issue description and
 * optional screenshots.
 */
public class ContactToSupportFragment extends BaseFragment implements IFileUploadProgressUpdateDelegate, OnTextChangedListener {

	public static final String CLASS_TAG = "ContactToSupportFragment";

	/**
	 * AppPref keys for image paths. The captured key holds a taken screenshot, and the annotation
	 * key holds the single-image path that insertRecordsToHelpEntity attaches on submit.
	 */
	public final static String CAPTURED_SCREEN_SHOT_URI = "CapturedScreenShotUri";
	public final static String ANNOTATION_SCREEN_SHOT_URI = "AnnotationScreenShotUri";
	public final static String IS_CAPTURE_SCREEN_SHOT_SELECTED = "IsCaptureScreenShotSelected";
	public final static String IS_DELETE_SCREEN_SHOT_SELECTED = "IsDeleteScreenShotSelected";
	public final static String RESOURCE_TOKEN_FOR_UPLOAD = "UploadResourceToken";
	/**
	 * onActivityResult switches on these codes. The gallery and annotation codes are the ones this
	 * fragment passes to startActivityForResult, and the add and edit codes go to
	 * ScreenShotOptions as its result listener codes.
	 */
	public final static int ADD_SCREEN_SHOT_OPTIONS_FRAGMENT_REQUEST_CODE = 1001;
	public final static int EDIT_SCREEN_SHOT_OPTIONS_FRAGMENT_REQUEST_CODE = 1002;
	public final static int SELECT_EXISTING_IMAGE_REQUEST_CODE = 1003;
	public final static int SELECT_BATCH_IMPORT_REQUEST_CODE = 1004;
	public final static int SELECT_CURRENT_SCREENSHOT_REQUEST_CODE = 1005;
	public final static int DELETE_SCREENSHOT_REQUEST_CODE = 1006;
	public final static int DELETE_BATCH_IMPORT_REQUEST_CODE = 1007;
	public final static int ANNOTATE_SCREENSHOT_REQUEST_CODE = 1008;
	public final static int GALLERY_SINGLE_IMAGE_PICKER_REQUEST_CODE = 1009;
	public final static int GALLERY_MULTIPLE_IMAGE_PICKER_REQUEST_CODE = 1010;
	public final static int ANNOTATION_ACTIVITY_REQUEST_CODE = 1011;
	/**
	 * Created only when null, so after the view is recreated the grid keeps the same adapter and
	 * its image list.
	 */
	private BatchImageAdapter batchImageAdapter;
	/**
	 * Replaced wholesale by a multiple-pick gallery result and cleared before each new pick or on
	 * delete. It supplies the '|'-joined attachment paths and the count passed to the target help
	 * fragment.
	 */
	private ArrayList<String> batchImportImageList = new ArrayList<String>();
	/**
	 * True only after a non-empty multiple-pick result, false after a batch delete. It decides
	 * whether attachment paths come from the batch list or from the annotation key, and whether
	 * the edit dialog offers batch options.
	 */
	private boolean isBatchImported;
	/**
	 * Set just before a request is queued and cleared in onFailure or when the support call
	 * succeeds. While true, onClick returns without doing anything.
	 */
	private boolean isWebRequestInProgress;
	/**
	 * Written into the issue description as "Screenname:%s". If it was never set, String.format
	 * writes "null" there.
	 */
	private String screenName;

	public void setScreenName(String screenName) {
		this.screenName = screenName;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, R.layout.fragment_contact_hh2_support, container, false);
		initView(view);
		return view;
	}

	/**
	 * Initialize the view of support form
	 */
	@Override
	public void initView(View view) {

		// The name, email, phone and cell fields start from the values stored in AppPref. The last
		// EditText reference is reused for the email field.
		AppPref appPref = AppPref.getInstance();
		AppCompatEditText accountEditText = (AppCompatEditText) view.findViewById(R.id.name_textView);
		accountEditText.setText(appPref.getValue("FirstName"), TextView.BufferType.EDITABLE);

		// Enter last name EditText
		accountEditText = (AppCompatEditText) view.findViewById(R.id.last_name_textView);
		accountEditText.setText(appPref.getValue("LastName"), TextView.BufferType.EDITABLE);

		// Enter email EditText
		accountEditText = (AppCompatEditText) view.findViewById(R.id.email_editText);

		// Enter phone EditText
		AppCompatEditText phoneEditText = (AppCompatEditText) view.findViewById(R.id.phone_editText);

		// Enter cell EditText
		AppCompatEditText cellEditText = (AppCompatEditText) view.findViewById(R.id.cell_editText);

		// Contact me editText with drop down
		AppCompatEditText contactMeEditText = (AppCompatEditText) view.findViewById(R.id.contact_me_editText);
		contactMeEditText.setOnClickListener(this);

		// Set the value while view is first initialized
		accountEditText.setText(appPref.getValue("EmailAddress"), TextView.BufferType.EDITABLE);
		phoneEditText.setText(appPref.getValue("PhoneNumber"), TextView.BufferType.EDITABLE);
		cellEditText.setText(appPref.getValue("CellNumber"), TextView.BufferType.EDITABLE);

		// Submit ticket
		AppCompatButton submit = (AppCompatButton) view.findViewById(R.id.submitSupportTicketButton);
		submit.setOnClickListener(this);

		// Capture screen icon
		AppCompatTextView captureScreenTextView = (AppCompatTextView) view.findViewById(R.id.capture_text);
		captureScreenTextView.setTypeface(RemotePayrollHelper.getInstance().getAwesomeFont());

		// Capture screen link button
		LinearLayout captureScreenLayout = (LinearLayout) view.findViewById(R.id.capture_screen);
		captureScreenLayout.setOnClickListener(this);

		GridView batchImportGrid = (GridView) view.findViewById(R.id.batch_import_grid);
		batchImportGrid.setOnItemClickListener(this);

		// The start and end strings share today's Mountain-time date prefix with the current-time
		// string in the same format, so compareTo effectively compares the HH:mm:ss part. For
		// example, 18:30:00 sorts after 17:00:00, so the form counts as outside hours.
		String currentDate = DateConversion.getCurrentDateWithTimeZone("dd:MM:yyyy", "US/Mountain");
		String remoteActiveStartValue = (new StringBuilder()).append(currentDate + " ").append("08:00:00").toString();
		String remoteActiveEndValue = (new StringBuilder()).append(currentDate + " ").append("17:00:00").toString();
		String mountainTimeZoneValue = DateConversion.getCurrentDateWithTimeZone("dd:MM:yyyy HH:mm:ss", "US/Mountain");

		// The CONTACT ME VIA EditText and UP ARROW button
		final AppCompatButton arrowUpButton = (AppCompatButton) view.findViewById(R.id.menu_help);
		// Outside 08:00–17:00 Mountain time, the contact field is made non-focusable and the
		// up-arrow button, which only shows an availability warning, is displayed. Inside those
		// hours the right-arrow button opens the contact-channel chooser instead.
		if ((remoteActiveStartValue.compareTo(mountainTimeZoneValue) > 0) || (mountainTimeZoneValue.compareTo(remoteActiveEndValue) > 0)) {
			contactMeEditText.setFocusable(false);

			arrowUpButton.setBackgroundColor(getResources().getColor(android.R.color.transparent));
			arrowUpButton.setVisibility(View.VISIBLE);
			arrowUpButton.setTypeface(RemotePayrollHelper.getInstance().getAwesomeFont());
			arrowUpButton.setOnClickListener(this);
		}

		else {
			arrowUpButton.setVisibility(View.GONE);

			// The CONTACT ME VIA EditText and RIGHT ARROW button
			final AppCompatButton arrowButton = (AppCompatButton) view.findViewById(R.id.right_arrow);
			arrowButton.setBackgroundColor(getResources().getColor(android.R.color.transparent));
			arrowButton.setVisibility(View.VISIBLE);
			arrowButton.setTypeface(RemotePayrollHelper.getInstance().getAwesomeFont());
			arrowButton.setOnClickListener(this);
		}

		// Service availability text: grey description followed by a clickable support link
		final AppCompatTextView clientSupportTextView = (AppCompatTextView) view.findViewById(R.id.client_support_text_view);
		String label = getString(R.string.label_service_available);
		// The label must contain "https:" with at least one character before it. Otherwise indexOf
		// returns -1 and subSequence(0, -2) throws. The grey span covers the text up to the
		// character just before the link.
		int indexOfSlash = label.indexOf("https:");
		SpannableStringBuilder colorStr = new SpannableStringBuilder(label);
		colorStr.setSpan(new ForegroundColorSpan(Color.rgb(169, 169, 169)), 0, label.subSequence(0, indexOfSlash - 1).length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		ClickableSpan clickableSpan = new ClickableSpan() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://support.example/help"));
				startActivity(intent);
			}
		};
		// The clickable span starts at the link's index and covers a fixed number of characters,
		// so the label must run at least that far past the index or setSpan throws.
		colorStr.setSpan(clickableSpan, indexOfSlash, indexOfSlash + 27, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		clientSupportTextView.setText(colorStr);
		clientSupportTextView.setMovementMethod(LinkMovementMethod.getInstance());

		if (batchImageAdapter == null) {
			batchImageAdapter = new BatchImageAdapter(getApplicationContext());
		}
		batchImportGrid.setAdapter(batchImageAdapter);

		AppCompatEditText issueEditText = (AppCompatEditText) view.findViewById(R.id.issue_editText);
		// TextWatcherEx reports edits back through onTextChanged, which forwards the description
		// to the target help fragment.
		TextWatcherEx textWatcher = new TextWatcherEx(issueEditText, this);
		issueEditText.addTextChangedListener(textWatcher);

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// On tablets the action bar is not shown or titled here.
		if (!BaseActivity.isTablet) {
			showActionBar();
			setActionBarTitle(getString(R.string.label_contact_hh2_support));
		}
	}

	@Override
	public void onClick(View view) {
		// This drops every click while a request is queued, so the form cannot be resubmitted or
		// its screenshots changed mid-request.
		if (isWebRequestInProgress) {
			return;
		}
		switch (view.getId()) {
		case R.id.batch_import_grid:
			onEditScreenClick();
		// On submit click
		case R.id.submitSupportTicketButton:
			onSubmitClick();
			break;
		// On capture click
		case R.id.capture_screen:
			onCaptureScreenClick();
			break;
		case R.id.screen_capture_image_view:
			onEditScreenClick();
			break;
		case R.id.right_arrow:
			onContactViaClick();
			break;
		case R.id.menu_help:
			// The menu_help button is wired only outside support hours, so this warning appears
			// only then.
			showWarningDialog(getString(R.string.msg_hh2_support_available));
			break;
		default:
			break;
		}
	}

	/**
	 * Tapping any batch thumbnail opens the edit options, regardless of position.
	 */
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		onEditScreenClick();
	}

	@Override
	public void onSuccess(WebServiceRequest webServiceRequest, Object response) {
		// A finished attachment upload is followed by the support-call request for the same Help
		// record. The in-progress flag stays set because initiateMakeSupportCallRequest sets it
		// again.
		if (webServiceRequest instanceof UploadSupportTicketAttachment) {
			UploadSupportTicketAttachment uploadSupportTicketAttachment = (UploadSupportTicketAttachment) webServiceRequest;
			initiateMakeSupportCallRequest(uploadSupportTicketAttachment.getHelp());
		}

		if (webServiceRequest instanceof MakeSupportCall) {

			// Phones hide their own progress bar. Tablets ask the host through fragment result
			// code 2 with SHOW_PROGRESS false.
			if (!BaseActivity.isTablet) {
				hideProgressBar();
			}
			else {
				Intent intent = new Intent();
				intent.putExtra("SHOW_PROGRESS", false);
				setFragmentResult(2, Activity.RESULT_OK, intent);
			}
			isWebRequestInProgress = false;
			MakeSupportCall makeSupportCall = (MakeSupportCall) webServiceRequest;
			// With no ticket code the method returns here, so no confirmation is shown and the
			// button and image keys are left unchanged.
			if (Utility.isEmpty(makeSupportCall.getSupportTicketCode())) {
				return;
			}
			onTicketSubmit(makeSupportCall.getSupportTicketCode());
			// Passing false restores the button's click listener and colour.
			setSubmitSpportTicketButtonEnable(false);
			AppPref appPref = AppPref.getInstance();
			// These clears run only after a ticket code arrives, so the next form starts without
			// an attachment.
			appPref.clearValue(CAPTURED_SCREEN_SHOT_URI);
			appPref.clearValue(ANNOTATION_SCREEN_SHOT_URI);
			appPref.clearValue("UPDATED_IMAGE_URI");
		

		}
	}

	@Override
	public void onFileUploadProgressUpdate(int progress) {

	}

	@Override
	public void onFileUploadSuccess(WebServiceRequest attachmentRequest) {
		

	}

	@Override
	public void onFileUploadFailure(WebServiceRequest attachmentRequest, String message) {
		

	}
	@Override
	public void onFailure(WebServiceRequest webServiceRequest, Object response, String errorMessage) {
		// The failure path mirrors the success path's cleanup for the progress state and the
		// button, then shows a fixed message.
		isWebRequestInProgress = false;
		if (!BaseActivity.isTablet) {
			hideProgressBar();
		}
		else {
			Intent intent = new Intent();
			intent.putExtra("SHOW_PROGRESS", false);
			setFragmentResult(2, Activity.RESULT_OK, intent);
		}
		setSubmitSpportTicketButtonEnable(false);
		showWarningDialog("Something went wrong please try again later.");
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// getView() must be non-null here. Each branch below toggles the same three views, so that
		// exactly one of the image, the capture link and the grid stands for the current
		// attachment.
		AppCompatImageView screenShotImageView = (AppCompatImageView) getView().findViewById(R.id.screen_capture_image_view);
		LinearLayout captureScreenLayout = (LinearLayout) getView().findViewById(R.id.capture_screen);
		GridView batchImportGrid = (GridView) getView().findViewById(R.id.batch_import_grid);
		AppPref appPref = AppPref.getInstance();

		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {

			case ADD_SCREEN_SHOT_OPTIONS_FRAGMENT_REQUEST_CODE:
				break;
			case EDIT_SCREEN_SHOT_OPTIONS_FRAGMENT_REQUEST_CODE:
				break;
			case 1038:
				if (BaseActivity.isTablet) {
					Intent intent = new Intent();
					setFragmentResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
				}
				else {
					getActivity().finish();
				}
				break;
			case SELECT_EXISTING_IMAGE_REQUEST_CODE:
				// The list is emptied first, so launchCustomGallery sends no preselected images to
				// the picker.
				if (batchImportImageList != null) {
					batchImportImageList.clear();
				}
				launchCustomGallery(GALLERY_SINGLE_IMAGE_PICKER_REQUEST_CODE, false);
				break;
			case SELECT_BATCH_IMPORT_REQUEST_CODE:
				if (batchImportImageList != null) {
					batchImportImageList.clear();
				}
				launchCustomGallery(GALLERY_MULTIPLE_IMAGE_PICKER_REQUEST_CODE, true);
				break;
			case SELECT_CURRENT_SCREENSHOT_REQUEST_CODE:
				// The captured screenshot path is copied into the annotation key before
				// AnnotationActivity opens. The annotation key is also the path submitted when no
				// batch is imported.
				appPref.setValue(ANNOTATION_SCREEN_SHOT_URI, appPref.getValue(CAPTURED_SCREEN_SHOT_URI));
				startActivityForResult(new Intent(getActivity(), AnnotationActivity.class), ANNOTATION_ACTIVITY_REQUEST_CODE);
				break;
			case DELETE_SCREENSHOT_REQUEST_CODE:
				// Removing the single screenshot clears both image keys, so a submit after this
				// sends no attachment unless a batch is present.
				appPref.clearValue(ANNOTATION_SCREEN_SHOT_URI);
				appPref.clearValue("UPDATED_IMAGE_URI");
				onSupportTicketUpdate();
				screenShotImageView.setImageDrawable(null);

				// On phones the image view stays INVISIBLE and keeps its layout space, while on
				// tablets it is GONE.
				screenShotImageView.setVisibility(BaseActivity.isTablet ? View.GONE : View.INVISIBLE);
				captureScreenLayout.setVisibility(View.VISIBLE);
				batchImportGrid.setVisibility(View.GONE);
				break;
			case DELETE_BATCH_IMPORT_REQUEST_CODE:
				batchImportImageList.clear();
				onSupportTicketUpdate();
				screenShotImageView.setImageDrawable(null);

				screenShotImageView.setVisibility(BaseActivity.isTablet ? View.GONE : View.INVISIBLE);
				captureScreenLayout.setVisibility(View.VISIBLE);
				batchImportGrid.setVisibility(View.GONE);

				isBatchImported = false;
				break;
			case ANNOTATE_SCREENSHOT_REQUEST_CODE:
				startActivityForResult(new Intent(getActivity(), AnnotationActivity.class), ANNOTATION_ACTIVITY_REQUEST_CODE);
				break;
			case GALLERY_SINGLE_IMAGE_PICKER_REQUEST_CODE:
				// The gallery returns a single path under the same extra name it uses for lists. A
				// null path leaves the form unchanged.
				String imagePath = data.getStringExtra("SelectedImageList");
				if (imagePath != null) {
					onSupportTicketUpdate();
					appPref.setValue(ANNOTATION_SCREEN_SHOT_URI, imagePath);

					screenShotImageView.setVisibility(View.VISIBLE);
					captureScreenLayout.setVisibility(View.GONE);
					batchImportGrid.setVisibility(View.GONE);
					Utility.loadImageInView(getApplicationContext(), imagePath, screenShotImageView);
					startActivityForResult(new Intent(getActivity(), AnnotationActivity.class), ANNOTATION_ACTIVITY_REQUEST_CODE);
				}
				break;
			case GALLERY_MULTIPLE_IMAGE_PICKER_REQUEST_CODE:
				// The field is replaced by the returned list, which may be null or empty. In that
				// case nothing below runs.
				batchImportImageList = data.getStringArrayListExtra("SelectedImageList");
				if (batchImportImageList != null && batchImportImageList.size() > 0) {

					screenShotImageView.setVisibility(BaseActivity.isTablet ? View.GONE : View.INVISIBLE);
					captureScreenLayout.setVisibility(View.GONE);
					batchImportGrid.setVisibility(View.VISIBLE);

					// set the number of columns depending upon the number of
					// images
					int batchImportImageListSize = batchImportImageList.size();
					// The column count is half the image count, rounded up, for more than two
					// images, otherwise the count itself. For example, 5 images give 1 + 2 = 3
					// columns, 4 give 2, and 2 give 2.
					int evenNumberCheck = 2;
					if (batchImportImageListSize > evenNumberCheck) {
						if ((batchImportImageListSize % evenNumberCheck) == 0) {
							batchImportImageListSize = batchImportImageListSize / evenNumberCheck;
						}
						else {
							batchImportImageListSize = (batchImportImageListSize % evenNumberCheck) + batchImportImageListSize / evenNumberCheck;
						}
					}

					batchImportGrid.setNumColumns(batchImportImageListSize);

					batchImageAdapter.setImageList(batchImportImageList);
					batchImageAdapter.notifyDataSetChanged();

					// The first image is also loaded into the hidden single-image view.
					Utility.loadImageInView(getApplicationContext(), batchImportImageList.get(0), screenShotImageView);
					isBatchImported = true;
				}

				break;
			case ANNOTATION_ACTIVITY_REQUEST_CODE:
				// returns from AnnotationActivity after saving the annotation
				// on the selected image
				String updatedImageUri = data.getStringExtra("UPDATED_IMAGE_URI");
				if (!Utility.isEmpty(updatedImageUri)) {
					onSupportTicketUpdate();
					// The annotated image is kept under "UPDATED_IMAGE_URI", which AnnotationActivity
					// opens again, and under ANNOTATION_SCREEN_SHOT_URI, the attachment path that
					// insertRecordsToHelpEntity reads.
					appPref.setValue("UPDATED_IMAGE_URI", updatedImageUri);
					appPref.setValue(ANNOTATION_SCREEN_SHOT_URI, updatedImageUri);

					screenShotImageView.setVisibility(View.VISIBLE);
					captureScreenLayout.setVisibility(View.GONE);
					batchImportGrid.setVisibility(View.GONE);
					Utility.loadImageInView(getApplicationContext(), updatedImageUri, screenShotImageView);
				}
				break;
			default:
				break;
			}
		}

		// A cancelled result that still carries an updated image URI keeps that image as the
		// attachment. Without one, the image view is emptied and the capture link returns.
		if (resultCode == Activity.RESULT_CANCELED) {

			if (data != null) {
				String updatedImageURI = data.getStringExtra("UPDATED_IMAGE_URI");

				if (!Utility.isEmpty(updatedImageURI)) {
					appPref.setValue(ANNOTATION_SCREEN_SHOT_URI, updatedImageURI);

					screenShotImageView.setVisibility(View.VISIBLE);
					captureScreenLayout.setVisibility(View.GONE);
					batchImportGrid.setVisibility(View.GONE);
					Utility.loadImageInView(getApplicationContext(), updatedImageURI, screenShotImageView);

				}
				else {
					screenShotImageView.invalidate();
					screenShotImageView.setImageBitmap(null);
					screenShotImageView.setVisibility(BaseActivity.isTablet ? View.GONE : View.INVISIBLE);
					captureScreenLayout.setVisibility(View.VISIBLE);
					captureScreenLayout.setOnClickListener(this);
				}
			}
		}
		// The image view's click listener is reattached after every result, so tapping the shown
		// screenshot opens the edit options.
		screenShotImageView.setOnClickListener(this);
	}

	@Override
	public void onTextChanged(AppCompatEditText editText, CharSequence s, int start, int before, int count) {
		// Only non-empty text triggers the update, so clearing the description does not reach the
		// help fragment.
		if (!Utility.isEmpty(s.toString())) {
			onSupportTicketUpdate();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		AppPref appPref = AppPref.getInstance();
		// The annotated image and annotation keys are cleared here. The captured key persists
		// across instances until a ticket is created.
		appPref.clearValue("UPDATED_IMAGE_URI");
		appPref.clearValue(ANNOTATION_SCREEN_SHOT_URI);
	}

	/**
	 * Submits the support request to the server.
	 */
	private void onSubmitClick() {
		// Any exception from validation, saving or queuing is logged and swallowed, so the form
		// stays open.
		try {
			if (isValidDataToSubmit()) {

				Help help = insertRecordsToHelpEntity();

				// Passing true detaches the click listener and greys the button before the network
				// check. When offline, the button stays greyed and the record stays saved.
				setSubmitSpportTicketButtonEnable(true);

				if (Utility.isNetworkAvailable(getApplicationWeakContext().get())) {
					if (!BaseActivity.isTablet) {
						showProgressBar();
					}
					else {
						Intent intent = new Intent();
						intent.putExtra("SHOW_PROGRESS", true);
						setFragmentResult(2, Activity.RESULT_OK, intent);
					}
					// An empty path means no attachment, so the support call goes out directly.
					// Otherwise the upload runs first and onSuccess chains the call.
					if (Utility.isEmpty(help.getLocalFilePath())) {
						initiateMakeSupportCallRequest(help);
					}
					else {
						initiateUploadAttachmentRequest(help);
					}
				}
				else {
					showWarningDialog(getString(R.string.msg_help_offline));
				}
			}
		}

		catch (Exception exception) {
			
			LogUtility.printErrorMessage(CLASS_TAG, exception);
			exception.printStackTrace();
		}

	}

	/**
	 * On Contact Via drop down button click list of value will be populated from
	 * String resource values
	 */
	private void onContactViaClick() {
		// The three channel labels are compared case-insensitively elsewhere to pick the contact
		// type and the confirmation text.
		final CharSequence msgString[] = { getString(R.string.msg_via_call), getString(R.string.msg_via_phone), getString(R.string.msg_via_my_mail_address) };
		int width = 275;
		int height = 350;
		final AppCompatEditText contactMe = (AppCompatEditText) getView().findViewById(R.id.contact_me_editText);

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setItems(msgString, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				contactMe.setText(msgString[which], TextView.BufferType.EDITABLE);
				contactMe.setSelection(contactMe.getText().length());
			}
		});

		AlertDialog alert = builder.create();
		// The window layout is set on the created dialog before show. The sizes are raw pixel
		// values.
		alert.getWindow().setLayout(width, height);
		alert.show();
	}

	/**
	 * This event handler is called when user clicks on Screen Capture View
	 * layout.
	 */
	private void onCaptureScreenClick() {
		ScreenShotOptions screenShotOptions = new ScreenShotOptions();
		// Results from the options dialog come back to onActivityResult under the add request
		// code.
		screenShotOptions.setFragmentResultListener(this, ADD_SCREEN_SHOT_OPTIONS_FRAGMENT_REQUEST_CODE);
		screenShotOptions.show(getFragmentManager(), ScreenShotOptions.CLASS_TAG);
	}

	/**
	 * This event handler is called when user clicks on the captured screenshot
	 * or the batch imported images.
	 */
	private void onEditScreenClick() {
		ScreenShotOptions screenShotOptions = new ScreenShotOptions();

		// In edit mode, the dialog is told whether a batch is present.
		screenShotOptions.setForEditScreenshot(true);
		screenShotOptions.setHasBatchImported(isBatchImported);
		screenShotOptions.setFragmentResultListener(this, EDIT_SCREEN_SHOT_OPTIONS_FRAGMENT_REQUEST_CODE);
		screenShotOptions.show(getFragmentManager(), ScreenShotOptions.CLASS_TAG);
	}

	/**
	 * Pop up which display the new created support ticket code and help
	 * information.
	 * 
	 * @param supportTicketCode
	 *            The created support ticket code.
	 */
	private void onTicketSubmit(String supportTicketCode) {
		AppCompatEditText contactMeEditText = (AppCompatEditText) getView().findViewById(R.id.contact_me_editText);

		String message;

		// The call and phone choices get the first message, and anything else, including an empty
		// field, gets the second. The ticket code is appended, but when the device is offline the
		// third message replaces everything.
		if (contactMeEditText.getText().toString().equalsIgnoreCase(getString(R.string.msg_via_call)) || contactMeEditText.getText().toString().equalsIgnoreCase(getString(R.string.msg_via_phone))) {
			message = getString(R.string.help_ticket_submission_conformation_message_1);
		}
		else {
			message = getString(R.string.help_ticket_submission_conformation_message_2);
		}

		if (!Utility.isEmpty(message)) {
			StringBuilder stringBuilder = new StringBuilder();
			stringBuilder.append(message).append(" ").append(supportTicketCode);

			message = stringBuilder.toString();
		}

		if (!Utility.isNetworkAvailable(getApplicationContext())) {
			message = getString(R.string.help_ticket_submission_conformation_message_3);
		}

		showWarningDialog(message, this);
	}

	/**
	 * Method to insert records to entity.
	 * 
	 * @return instance of Help entity
	 * @throws Exception
	 */
	private Help insertRecordsToHelpEntity() throws Exception {
		Context context = getApplicationContext();
		AppPref appPref = AppPref.getInstance();
		AppCompatEditText nameEditText = (AppCompatEditText) getView().findViewById(R.id.name_textView);
		AppCompatEditText lastNameEditText = (AppCompatEditText) getView().findViewById(R.id.last_name_textView);
		AppCompatEditText emailEditText = (AppCompatEditText) getView().findViewById(R.id.email_editText);
		AppCompatEditText phoneEditText = (AppCompatEditText) getView().findViewById(R.id.phone_editText);
		AppCompatEditText celleditText = (AppCompatEditText) getView().findViewById(R.id.cell_editText);
		AppCompatEditText contactMeEditText = (AppCompatEditText) getView().findViewById(R.id.contact_me_editText);
		AppCompatEditText issueeditText = (AppCompatEditText) getView().findViewById(R.id.issue_editText);

		// Missing preferences fall back to "Unknown" for the sync user and "None" for the payroll
		// group and period.
		String syncUserName = appPref.getValue("CurrentSyncUserName", "Unknown");
		String syncIdentifier = appPref.getValue("CurrentSyncIdentifier", "Unknown");

		String currentSelectedPayrollGroupName = appPref.getValue("CurrentSelectedPayRollGroupName", "None");
		String currentSelectedPeriodEndDate = appPref.getValue("CurrentSelectedPeriodEndDate", "None");
		String appVersion = Utility.getAppVersion(context);
		String appDetails = String.format("Appname:Remote Payroll, App Version:%s", appVersion);
		String osDetails = String.format("OSName:%s, OSVersion:%s, Device:%s %s", Utility.getOSCodeName(), Build.VERSION.RELEASE, Build.MANUFACTURER, Build.MODEL);
		String userDetails = String.format("Username:%s, Identifier:%s", syncUserName, syncIdentifier);
		String screenDetail = String.format("Screenname:%s, PayrollGroup:%s, PeriodEndDate:%s", screenName, currentSelectedPayrollGroupName, currentSelectedPeriodEndDate);
		// The issue text is followed by two bracketed groups, for example "Crash (Screenname:X,
		// PayrollGroup:None, PeriodEndDate:None, OSName:…, OSVersion:…, Device:…)
		// (Username:Unknown, Identifier:Unknown, Appname:Remote Payroll, App Version:…)".
		String description = String.format("%s (%s, %s) (%s, %s)", issueeditText.getText().toString(), screenDetail, osDetails, userDetails, appDetails);

		Help help = new Help();
		// The DAO session must be attached before save() can persist the entity.
		help.__setDaoSession(DaoHelper.getInstance().getDaoSession());
		help.setIsUploaded(false);
		help.setBinaryUploadDate(DateConversion.getCurrentDate());
		help.setFirstName(nameEditText.getText().toString());
		help.setLastName(lastNameEditText.getText().toString());
		help.setEmail(emailEditText.getText().toString());
		help.setPhone(phoneEditText.getText().toString());
		help.setCell(celleditText.getText().toString());
		help.setIssue(description);

		// The email label maps to EMAIL and the phone label to PHONE. Every other value, including
		// the call label and an empty field, maps to CELL.
		if (contactMeEditText.getText().toString().equalsIgnoreCase(getString(R.string.msg_via_my_mail_address))) {
			help.setContactVia(AppConstants.CONTACT_VIA.getContactVia(AppConstants.CONTACT_VIA.EMAIL));

		}
		else if (contactMeEditText.getText().toString().equalsIgnoreCase(getString(R.string.msg_via_phone))) {
			help.setContactVia(AppConstants.CONTACT_VIA.getContactVia(AppConstants.CONTACT_VIA.PHONE));
		}

		else {
			help.setContactVia(AppConstants.CONTACT_VIA.getContactVia(AppConstants.CONTACT_VIA.CELL));
		}

		// Batch imported image paths are joined with '|'
		String localFilePath = "";
		if (isBatchImported) {
			for (String imagePath : batchImportImageList) {
				if (!Utility.isEmpty(localFilePath)) {
					localFilePath = localFilePath.concat("|");
				}
				localFilePath = localFilePath.concat(imagePath);
			}
		}
		else {
			// Without a batch, the path is whatever single or annotated image the annotation key
			// currently holds.
			localFilePath = appPref.getValue(ANNOTATION_SCREEN_SHOT_URI);
		}

		help.setLocalFilePath(localFilePath);
		// The record is saved with isUploaded false before any network call, so it exists even if
		// the request fails.
		help.save();
		return help;
	}

	/**
	 * this method is used initiate web request
	 * 
	 * @param help
	 */
	private void initiateMakeSupportCallRequest(Help help) {

		MakeSupportCall webServiceRequest;

		// When offline, this shows a message and returns without setting the in-progress flag.
		if (!Utility.isNetworkAvailable(getApplicationWeakContext().get())) {
			Utility.showMessage(getApplicationWeakContext().get(), getString(R.string.network_connectivity_error_message));
			return;
		}

		isWebRequestInProgress = true;

		webServiceRequest = new MakeSupportCall(getApplicationWeakContext());
		webServiceRequest.setHelp(help);

		webServiceRequest.setUiDelegate(this);

		// Add the web service request to WebService queue.
		webService.initRequest(webServiceRequest);
	}

	/**
	 * Initialize the Push Web request to upload the Attachment to webserver.
	 */
	private void initiateUploadAttachmentRequest(Help help) {

		UploadSupportTicketAttachment uploadSupportTicketAttachment;
		if (!Utility.isNetworkAvailable(getApplicationWeakContext().get())) {
			Utility.showMessage(getApplicationWeakContext().get(), getString(R.string.network_connectivity_error_message));
			return;
		}

		isWebRequestInProgress = true;

		uploadSupportTicketAttachment = new UploadSupportTicketAttachment(getApplicationWeakContext());
		// The upload result reaches onSuccess and onFailure, while the upload-progress callbacks
		// here do nothing.
		uploadSupportTicketAttachment.setUiDelegate(this);
		uploadSupportTicketAttachment.setHelp(help);

		webService.initRequest(uploadSupportTicketAttachment);
	}

	/**
	 * Method checks if the Edit Text mandatory fields are filled or not and accordingly it displays toast.
	 * 
	 * @return true if all the field are filled else return false
	 */
	private boolean isValidDataToSubmit() {
		AppCompatEditText firstNameEditText = (AppCompatEditText) getView().findViewById(R.id.name_textView);
		AppCompatEditText lastNameEditText = (AppCompatEditText) getView().findViewById(R.id.last_name_textView);
		AppCompatEditText emailEditText = (AppCompatEditText) getView().findViewById(R.id.email_editText);
		AppCompatEditText phoneEditText = (AppCompatEditText) getView().findViewById(R.id.phone_editText);
		AppCompatEditText cellEditText = (AppCompatEditText) getView().findViewById(R.id.cell_editText);
		AppCompatEditText contactMeEditText = (AppCompatEditText) getView().findViewById(R.id.contact_me_editText);
		AppCompatEditText issueEditText = (AppCompatEditText) getView().findViewById(R.id.issue_editText);
		// First and last name are both required.
		if (Utility.isEmpty(firstNameEditText.getText().toString()) || Utility.isEmpty(lastNameEditText.getText().toString())) {
			Utility.showMessage(getApplicationContext(), getString(R.string.msg_must_provide_first_and_last_name));
			return false;
		}

		// If email field is checked for contact and that field is not filled
		// up,
		// Toast will be displayed to notify.
		if (Utility.isEmpty(emailEditText.getText().toString()) && contactMeEditText.getText().toString().equalsIgnoreCase(getString(R.string.msg_via_my_mail_address))) {
			Utility.showMessage(getApplicationContext(), getString(R.string.msg_must_provide_valid_email_address));
			return false;
		}

		// If Phone field is checked for contact and that field is not filled
		// up,
		// Toast will be displayed to notify.
		if (Utility.isEmpty(phoneEditText.getText().toString()) && contactMeEditText.getText().toString().equalsIgnoreCase(getString(R.string.msg_via_phone))) {
			Utility.showMessage(getApplicationContext(), getString(R.string.msg_must_provide_valid_phone_number));
			return false;
		}

		// If Cell field is checked for contact and that field is not filled
		// up,
		// Toast will be displayed to notify.
		if (Utility.isEmpty(cellEditText.getText().toString()) && contactMeEditText.getText().toString().equalsIgnoreCase(getString(R.string.msg_via_call))) {
			Utility.showMessage(getApplicationContext(), getString(R.string.msg_must_provide_valid_cell_number));
			return false;
		}

		// If Issue field is not filled up,
		// Toast will be displayed to notify.
		if (Utility.isEmpty(issueEditText.getText().toString())) {
			Utility.showMessage(getApplicationContext(), getString(R.string.msg_must_provide_valid_description));
			return false;
		}

		// Email format is checked whatever channel is chosen. An empty email fails the pattern, so
		// an email is always required.
		if (!isValidEmail(emailEditText.getText().toString())) {
			Utility.showMessage(getApplicationContext(), getString(R.string.msg_enter_valid_email_address));
			return false;
		}

		return true;
	}

	private boolean isValidEmail(String email) {
		boolean isValid = false;
		String regex = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@" + "[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
		Pattern pattern = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
		Matcher matcher = pattern.matcher(email);
		if (matcher.matches()) {
			isValid = true;
		}

		return isValid;
	}

	private void launchCustomGallery(int requestCode, boolean isMultipleImageSelectionEnabled) {
		Intent intent = new Intent(getActivity(), CustomGalleryActivity.class);
		intent.putExtra("AllowMultipleSelection", isMultipleImageSelectionEnabled);
		// The current batch is passed as a preselection only when it is non-empty.
		if (batchImportImageList != null && !batchImportImageList.isEmpty()) {
			intent.putExtra("SelectedImageList", batchImportImageList);
		}

		startActivityForResult(intent, requestCode);
	}

	/**
	 * Greys out and detaches the submit button, or restores it.
	 * 
	 * @param shouldEnable
	 *            true to grey out the button and remove its click listener,
	 *            false to restore it
	 */
	private void setSubmitSpportTicketButtonEnable(boolean shouldEnable) {
		AppCompatButton button = (AppCompatButton) getView().findViewById(R.id.submitSupportTicketButton);
		GradientDrawable shape = (GradientDrawable) button.getBackground();

		// true greys the button with a darkened shade and removes its click listener. false
		// restores the listener and the unshaded colour. The button's background must be a
		// GradientDrawable.
		if (shouldEnable) {
			button.setOnClickListener(null);
			shape.setColor(Color.parseColor(Utility.shadeHexColor("#C0C0C0", -0.40f)));
		}
		else {
			button.setOnClickListener(this);
			shape.setColor(Color.parseColor(Utility.shadeHexColor("#FFA500", 0.0f)));
		}
	}

	private void onSupportTicketUpdate() {
		try {
			Fragment fragment = getTargetFragmentEx();
			// The target fragment must also be a HelpFragment for the cast to succeed. Any
			// exception, including a cast failure, is only logged.
			if (fragment != null && fragment instanceof OnSupportDescriptionChange) {
				HelpFragment helpFragment = (HelpFragment) fragment;

				AppCompatEditText issueEditText = (AppCompatEditText) getView().findViewById(R.id.issue_editText);
				if (!Utility.isEmpty(issueEditText.getText().toString())) {
					helpFragment.setSupportDescription(issueEditText.getText().toString());
				}
				// The current batch size is sent on every update, including 0 after a batch
				// delete.
				helpFragment.setSupportTicketListSize(batchImportImageList.size());
			}
		}

		catch (Exception exception) {
			LogUtility.printErrorMessage(CLASS_TAG, exception);
		}
	}
}
