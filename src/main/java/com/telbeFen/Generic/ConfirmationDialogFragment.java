/*
 * Shows a yes/no confirmation dialog and reports the user's choice back through a fragment result.
 * The static factories pack the title, message, button labels and a caller-chosen resource id into
 * the arguments bundle. onCreate reads those arguments into fields, and the view setup applies
 * them to the inflated layout. A click on either button sends one Intent result carrying the
 * choice, the resource id and the list item position, then dismisses the dialog.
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
import androidx.fragment.app.FragmentManager;

import com.global.utility.Utility;
import com.telbeFen.R;
import com.telbeFen.Widgets.DialogFragmentEx;
import com.telbeFen.Widgets.FragmentResultListener;

/**
 * A yes-no confirmation dialog fragment.
 */
public class ConfirmationDialogFragment extends DialogFragmentEx {

    private static final String CLASS_TAG = ConfirmationDialogFragment.class.getSimpleName();

    private String titleText, messageText, positiveButtonText, negativeButtonText;

    private int resourceId;

    public static final String RESOURCE_ID = "ResourceId";

    public static ConfirmationDialogFragment newInstance(String title, String message, int resourceId) {
        // Empty button labels make the layout's default button texts stay in place.
        return newInstance(title, message, "", "", resourceId);
    }

    public static ConfirmationDialogFragment newInstance(String title, String message, String okButtonText, String cancelButtonText,
                                                         int resourceId) {
        Bundle bundle = new Bundle();
        // Title and button labels are stored as empty strings when null. The message is stored as
        // given, but onCreate's getString(key, "") turns a stored null into "" as well.
        bundle.putString("Title", title == null ? "" : title);
        bundle.putString("Message", message);
        bundle.putString("OkButtonText", okButtonText == null ? "" : okButtonText);
        bundle.putString("CancelButtonText", cancelButtonText == null ? "" : cancelButtonText);
        bundle.putInt("ResourceId", resourceId);
        ConfirmationDialogFragment confirmationDialog = new ConfirmationDialogFragment();
        confirmationDialog.setArguments(bundle);
        return confirmationDialog;
    }

    /**
     * Show the dialog using supplied {@link FragmentManager}.
     *
     * @param fragmentManager {@link FragmentManager}
     * @param listener        {@link FragmentResultListener}
     */
    public void show(FragmentManager fragmentManager, FragmentResultListener listener) {
        // Uses a default request code of 1000 when the caller does not supply one.
        show(fragmentManager, listener, 1000);
    }

    public void show(FragmentManager fragmentManager, FragmentResultListener listener, int requestCode) {
        String tag = CLASS_TAG;
        // All instances share the one class-name tag, so a second show() while one confirmation is
        // already attached does nothing. Its listener is not registered either.
        if (fragmentManager.findFragmentByTag(tag) == null) {
            if (listener != null) {
                // The listener is registered before show() so that it is in place when a button
                // click sets the result.
                setFragmentResultListener(listener, requestCode);
            }
            show(fragmentManager, tag);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fields are filled from the arguments on every creation, as the arguments survive a recreation.
        Bundle intentBundle = getArguments();
        if (intentBundle != null) {
            titleText = intentBundle.getString("Title", "");
            messageText = intentBundle.getString("Message", "");
            positiveButtonText = intentBundle.getString("OkButtonText", "");
            negativeButtonText = intentBundle.getString("CancelButtonText", "");
            resourceId = intentBundle.getInt(RESOURCE_ID, 0);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, R.layout.fragment_confirmation_dialog, container, false);
        setStyle(STYLE_NO_TITLE, R.drawable.dialog_background_white, false);

        initView(rootView);
        return rootView;
    }

    public void initView(View rootView) {

        AppCompatButton okButton = rootView.findViewById(R.id.ok_button);
        okButton.setOnClickListener(this);
        // An empty label keeps the text defined in the layout, so callers can pass "" to use the
        // defaults.
        if (!Utility.isEmpty(positiveButtonText))
            okButton.setText(positiveButtonText);

        AppCompatButton cancelButton = rootView.findViewById(R.id.cancel_button);
        cancelButton.setOnClickListener(this);
        if (!Utility.isEmpty(negativeButtonText))
            cancelButton.setText(negativeButtonText);

        // The title row is only made visible when there is a title. Otherwise it keeps whatever
        // visibility the layout gives it.
        if (!Utility.isEmpty(titleText)) {
            ((LinearLayout) rootView.findViewById(R.id.dialog_title_layout)).setVisibility(View.VISIBLE);
            ((AppCompatTextView) rootView.findViewById(R.id.dialog_title)).setText(titleText);
        }
        if (!Utility.isEmpty(messageText))
            ((AppCompatTextView) rootView.findViewById(R.id.message_text)).setText(messageText);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Clicks on any other view are ignored. Both buttons go through onConfirm, and the flag is
        // true only for the ok button.
        if (id == R.id.cancel_button || id == R.id.ok_button) {
            onConfirm(v.getId() == R.id.ok_button);
        }
    }

    private void onConfirm(boolean ok) {

        // The result code is RESULT_OK for both buttons, so receivers must read
        // "IsOkFromConfirmation" to tell yes from no. For example, cancel sends RESULT_OK with the
        // flag false.
        Intent intent = new Intent();
        intent.putExtra("IsOkFromConfirmation", ok);
        intent.putExtra("ResourceId", resourceId);
        intent.putExtra("ListItemPosition", listItemPosition);
        setFragmentResult(Activity.RESULT_OK, intent);
        // Dismissal happens after the result is set, so the listener gets the result before the
        // dialog goes away.
        getDialog().dismiss();
    }
}
