/*
 * Shows a warning dialog with an optional title, a message and an OK button whose label can be
 * replaced. newInstance stores the texts in the fragment arguments, onCreate copies them into
 * fields, and initView applies them to the layout. show adds the dialog under one fixed tag and
 * does nothing while a fragment with that tag already exists. Tapping OK sets a RESULT_OK fragment
 * result and dismisses the dialog.
 */
package com.telbeFen.Generic;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.global.utility.Utility;
import com.telbeFen.R;
import com.telbeFen.Widgets.DialogFragmentEx;
import com.telbeFen.Widgets.FragmentResultListener;

/**
 * Dialog showing a warning message with an OK button.
 */
public class WarningDialogFragment extends DialogFragmentEx {

    private static final String CLASS_TAG = "WarningDialogFragment";

    private String titleText;
    private String messageText;
    private String okButtonText;

    /**
     * An empty OK label leaves the layout's own button text.
     */
    public static WarningDialogFragment newInstance(String title, String message) {
        return newInstance(title, message, "");
    }

    public static WarningDialogFragment newInstance(String title, String message, String okButtonText) {
        Bundle args = new Bundle();
        // A null title or OK label becomes an empty string. The message is stored as given; a null
        // message is read back as empty in onCreate.
        args.putString("Title", (title == null ? "" : title));
        args.putString("Message", message);
        args.putString("OkButtonText", (okButtonText == null ? "" : okButtonText));

        WarningDialogFragment fragment = new WarningDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The two shorter overloads use request code 1038, and the one without a listener registers
     * none.
     */
    public void show(FragmentManager fragmentManager) {
        int requestCode = 1038; // Default request code.
        show(fragmentManager, null, requestCode);
    }

    public void show(FragmentManager fragmentManager, FragmentResultListener listener) {
        int requestCode = 1038; // Default request code.
        show(fragmentManager, listener, requestCode);
    }

    public void show(FragmentManager fragmentManager, FragmentResultListener listener, int requestCode) {

        // If a dialog already exists under this tag, the call does nothing, including registering
        // the listener, so repeated calls never stack dialogs.
        Fragment prevFragment = fragmentManager.findFragmentByTag(CLASS_TAG);
        if (prevFragment == null) {
            if (listener != null) {
                // Set the fragment result listener before showing the dialog.
                setFragmentResultListener(listener, requestCode);
            }

            show(fragmentManager, CLASS_TAG);
        }
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The arguments are copied into the fields on first creation and again after recreation.
        if (savedInstanceState == null || titleText == null) {

            Bundle args = getArguments();
            if (args != null) {
                // Missing or null values are read as empty strings.
                titleText = args.getString("Title", "");
                messageText = args.getString("Message", "");
                okButtonText = args.getString("OkButtonText", "");
            }
        }
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView =  super.onCreateView(inflater, R.layout.fragment_warning_dialog, container, false);

        // Untitled style with the white dialog background.
        int themeId = R.drawable.dialog_background_white;

        setStyle(DialogFragment.STYLE_NO_TITLE, themeId, false);

        initView(rootView);

        return rootView;
    }

    public void initView(View rootView) {
        AppCompatButton okButton = rootView.findViewById(R.id.ok_button);
        okButton.setOnClickListener(this);

        // Empty texts leave the layout's defaults in place, and the title row is made visible only
        // for a non-empty title.
        if (!Utility.isEmpty(okButtonText)) {
            okButton.setText(okButtonText);
        }

        if (!Utility.isEmpty(titleText)) {
            LinearLayout dialogTitleLayout = rootView.findViewById(R.id.dialog_title_layout);
            dialogTitleLayout.setVisibility(View.VISIBLE);

            AppCompatTextView titleTextView = rootView.findViewById(R.id.dialog_title);
            titleTextView.setText(titleText);
        }

        if (!Utility.isEmpty(messageText)) {
            AppCompatTextView messageTextView = rootView.findViewById(R.id.message_text);
            messageTextView.setText(messageText);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only the OK button is handled; other ids are ignored.
            case R.id.ok_button:
                onOkClick();
                break;

            default:
                break;
        }
    }

    /**
     * The only path in this class that reports RESULT_OK; the result is set before the dialog is
     * dismissed.
     */
    private void onOkClick() {

        // Set the dialog's fragment result.
        setFragmentResult(Activity.RESULT_OK, new Intent());

        // Dismiss the dialog.
        getDialog().dismiss();
    }
}
