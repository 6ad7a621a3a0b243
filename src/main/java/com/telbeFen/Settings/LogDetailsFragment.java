/*
 * Shows one stored error log record, as a dialog on tablets or a full-screen fragment on phones,
 * and lets the user email its contents. onCreate loads the record through the DAO using the
 * "ErrorLogId" argument. initView then copies its fields into labels and text boxes, leaving the
 * layout defaults when nothing was loaded. The edit-log icon builds a plain-text email from every
 * field. The done button closes the screen the same way LogListFragment opened it: it dismisses
 * the dialog on tablets and pops the back stack on phones.
 */
package com.telbeFen.Settings;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import com.global.utility.DateConversion;
import com.global.utility.LogUtility;
import com.telbeFen.Database.DaoHelper;
import com.telbeFen.Database.ErrorLog;
import com.telbeFen.Helper.RemotePayrollHelper;
import com.telbeFen.R;
import com.telbeFen.Widgets.BaseActivity;
import com.telbeFen.Widgets.DialogFragmentEx;

public class LogDetailsFragment extends DialogFragmentEx {

    /**
     * Used as the tag in log messages, and by LogListFragment as the fragment tag when showing
     * this screen.
     */
    public static final String CLASS_TAG = "LogDetailsFragment";

    /**
     * A missing argument gives 0 from getLong, and any value of 0 or below skips the database
     * lookup.
     */
    private long errorLogId;
    /**
     * Stays null when the id is missing or the load throws; initView and onClick both check for
     * null before using it.
     */
    private ErrorLog errorLog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtility.printInfoMessage(CLASS_TAG);
        // The log is read from the database each time the fragment is created.
        if (errorLog == null) {
            // getArguments() must be non-null, so the fragment has to be created with a Bundle, as
            // LogListFragment does.
            errorLogId = getArguments().getLong("ErrorLogId");

            if (errorLogId > 0) {
                try {
                    errorLog = DaoHelper.getInstance().getDaoSession().getErrorLogDao().load(errorLogId);
                } catch (Exception e) {
                    // Load failures are only logged, so the screen still opens, just with empty
                    // fields.
                    LogUtility.printErrorMessage(CLASS_TAG, e);
                }
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // On phones the screen is full-size, so the host action bar is hidden; on tablets it is a
        // dialog and the bar is left alone.
        if (!BaseActivity.isTablet) {
            hideActionBar();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, R.layout.fragment_log_details, container, false);

        if (BaseActivity.isTablet) {
            // On tablets the dialog asks for a style without a title bar.
            setStyle(STYLE_NO_TITLE, R.drawable.dialog_background_default, false);
        }

        initView(rootView);

        return rootView;
    }

    private void initView(View rootView) {
        // A text view showing an icon-font glyph and acting as the send-mail button.
        AppCompatTextView editLogTextView = (AppCompatTextView) rootView.findViewById(R.id.edit_log);

        Typeface font = RemotePayrollHelper.getInstance().getAwesomeFont();
        editLogTextView.setTypeface(font);

        editLogTextView.setOnClickListener(this);

        AppCompatButton doneButton = (AppCompatButton) rootView.findViewById(R.id.done_button);
        doneButton.setOnClickListener(this);

        AppCompatTextView usernameText = (AppCompatTextView) rootView.findViewById(R.id.username_value);
        AppCompatTextView dateText = (AppCompatTextView) rootView.findViewById(R.id.date_value);
        AppCompatTextView deviceText = (AppCompatTextView) rootView.findViewById(R.id.device_value);
        AppCompatTextView appVersionText = (AppCompatTextView) rootView.findViewById(R.id.app_version_value);
        AppCompatTextView nameText = (AppCompatTextView) rootView.findViewById(R.id.name_value);

        AppCompatTextView responseCodeText = (AppCompatTextView) rootView.findViewById(R.id.response_code_text_view);

        final AppCompatEditText descriptionEditText = (AppCompatEditText) rootView.findViewById(R.id.description_editText);
        final AppCompatEditText requestBodyEditText = (AppCompatEditText) rootView.findViewById(R.id.request_body_editText);
        final AppCompatEditText responseBodyEditText = (AppCompatEditText) rootView.findViewById(R.id.response_body_editText);
        final AppCompatEditText requestUrlEditText = (AppCompatEditText) rootView.findViewById(R.id.request_url_editText);

        // The views and listeners are set up before this check, so the done button still works
        // when no record was loaded.
        if (errorLog == null) {
            return;
        }

        usernameText.setText(errorLog.getUserName());

        // The stored date is first normalised by removeTimeChar, then parsed as "yyyy-MM-dd
        // HH:mm:ss" and shown in the system date format with a ", hh:mm a" time suffix.
        String errorDate = DateConversion.removeTimeChar(errorLog.getErrorDate());
        dateText.setText(DateConversion.fromStringToString(errorDate, "yyyy-MM-dd HH:mm:ss",
                RemotePayrollHelper.getInstance().getSystemDateFormat(true, true, false, true, ", hh:mm a")));

        deviceText.setText(errorLog.getDevice());
        appVersionText.setText(errorLog.getAppVersion());
        nameText.setText(errorLog.getName());

        // Label, two spaces, then the code; a null code appears as the text "null" through string
        // concatenation.
        String responseCode = getString(R.string.response_code) + "  " + errorLog.getResponseCode();
        responseCodeText.setText(responseCode);

        // EDITABLE buffers let the user select and scroll long bodies; nothing here writes edits
        // back to the record.
        descriptionEditText.setText(errorLog.getDesc(), TextView.BufferType.EDITABLE);
        requestUrlEditText.setText(errorLog.getRequestUrl(), TextView.BufferType.EDITABLE);
        requestBodyEditText.setText(errorLog.getRequestBody(), TextView.BufferType.EDITABLE);
        responseBodyEditText.setText(errorLog.getResponseBody(), TextView.BufferType.EDITABLE);
    }


    @Override
    public void onClick(View view) {
        // The fragment listens to both the icon and the button, so the click is routed by view id.
        int id = view.getId();
        if (id == R.id.edit_log) {
            // onSendMailClick reads errorLog with no null check of its own, so it is called only
            // when a record exists.
            if (errorLog != null) {
                onSendMailClick();
            }
        } else if (id == R.id.done_button) {
            onDoneClick();
        }
    }

    private void onSendMailClick() {

        // setType below clears the mailto data set here. A mailto selector therefore limits the
        // chooser to mail clients.
        Intent emailSelectorIntent = new Intent(Intent.ACTION_SEND);
        emailSelectorIntent.setData(Uri.parse("mailto:"));

        emailSelectorIntent.setType("text/plain");
        emailSelectorIntent.setSelector(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")));

        // The email uses a fixed "MMM dd, hh:mm a" pattern, not the system format shown on screen.
        String date = errorLog.getErrorDate();
        date = DateConversion.fromStringToString(DateConversion.removeTimeChar(date), "yyyy-MM-dd HH:mm:ss", "MMM dd, hh:mm a");

        // EXTRA_EMAIL takes an array of addresses, here a single recipient.
        String email[] = {"support@company.example"};
        String logDate = "Log Date: " + date;
        String username = "Username: " + errorLog.getUserName();
        String device = "Device: " + errorLog.getDevice();
        String appVersion = "App Version: " + errorLog.getAppVersion();
        String deviceIdentifier = "Device Identifier: " + errorLog.getDevice();
        String name = "Name : " + errorLog.getName();
        String description = "Description: \n" + errorLog.getDesc();
        String requestUrl = "Request URL : \n" + errorLog.getRequestUrl();
        String requestBody = "Request Body: \n" + errorLog.getRequestBody();

        String responseCode = "Response Code : " + errorLog.getResponseCode();
        String responseBody = "Response Body: \n" + errorLog.getResponseBody();

        emailSelectorIntent.putExtra(android.content.Intent.EXTRA_EMAIL, email);
        emailSelectorIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Error Log(" + errorLog.getName() + ")");
        // The body is the labelled lines joined by newlines in a fixed order; multi-line values
        // start on the line after their label.
        emailSelectorIntent.putExtra(Intent.EXTRA_TEXT, logDate + "\n" + username + "\n" +
                device + "\n" + appVersion + "\n" + deviceIdentifier +
                "\n" + name  + "\n" + description + "\n" + requestUrl + "\n"
                + requestBody + "\n" + responseCode + "\n" + responseBody);

        try {
            // When no activity can handle the chooser, the exception is only logged and the user
            // sees nothing.
            startActivity(Intent.createChooser(emailSelectorIntent, "Choose an emial client"));
        } catch (ActivityNotFoundException ex) {
            LogUtility.printErrorMessage(CLASS_TAG, ex);
        }
    }

    /**
     * Must mirror how LogListFragment showed the fragment: a dialog on tablets, a back-stack entry
     * on phones.
     */
    private void onDoneClick() {
        if (BaseActivity.isTablet) {
            getDialog().dismiss();
        } else {
            getFragmentManager().popBackStack();
        }
    }

}
