/*
 * Shows a dialog that collects a reason for denying time and hands it back to a fragment result
 * listener. The static show methods pack the all-time-denial flag and an optional message into the
 * fragment arguments. onCreate copies these into fields, and onSaveInstanceState writes the same
 * keys back so the fields survive recreation. Both buttons route through onClick to onConfirm. OK
 * with an empty reason only reveals an error view and keeps the dialog open; Cancel, or OK with a
 * reason, returns an Intent and dismisses.
 */
package com.telbeFen.DailyTimeCardEx;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.global.utility.Utility;
import com.telbeFen.R;
import com.telbeFen.Widgets.DialogFragmentEx;
import com.telbeFen.Widgets.FragmentResultListener;

public class DenyTimeDialog extends DialogFragmentEx {

    private static final String CLASS_TAG = "DenyTimeDialog";
    /**
     * Key for arguments and saved state only; unlike the other two keys it is never put into the
     * result Intent.
     */
    private static final String DENY_MESSAGE = "DenyMessage";
    public static final String DENY_REASON = "DenyReason";
    public static final String IS_ALL_TIME_DENIAL = "IsAllTimeDenial";

    private boolean isAllTimeDenial;
    private String denyMessage;

    public static void show(FragmentManager fragmentManager, FragmentResultListener fragmentResultListner) {
        // Opens a plain denial that is not all-time and has an empty message, which initView
        // treats as absent so the default title stays.
        show(fragmentManager, fragmentResultListner, false, "");
    }

    public static void show(FragmentManager fragmentManager,
                            FragmentResultListener fragmentResultListner,
                            boolean isAllTimeDenial,
                            String denyMessage) {
        Bundle arguments = new Bundle();
        arguments.putBoolean(IS_ALL_TIME_DENIAL, isAllTimeDenial);
        arguments.putString(DENY_MESSAGE, denyMessage);

        DenyTimeDialog denyTimeDialog = new DenyTimeDialog();
        denyTimeDialog.setArguments(arguments);
        // The listener is set before the dialog is shown, and onConfirm later reports through
        // setFragmentResult.
        denyTimeDialog.setFragmentResultListener(fragmentResultListner, 1042);
        denyTimeDialog.show(fragmentManager, CLASS_TAG);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Arguments are read on first creation; a saved state restores the same fields.
        if (savedInstanceState == null) {
            Bundle arguments = getArguments();
            isAllTimeDenial = arguments.getBoolean(IS_ALL_TIME_DENIAL);
            denyMessage = arguments.getString(DENY_MESSAGE);
        } else {
            isAllTimeDenial = savedInstanceState.getBoolean(IS_ALL_TIME_DENIAL);
            denyMessage = savedInstanceState.getString(DENY_MESSAGE);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(IS_ALL_TIME_DENIAL, isAllTimeDenial);
        outState.putString(DENY_MESSAGE, denyMessage);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, R.layout.fragment_deny_time, container, false);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.drawable.dialog_background_white, false);
        initView(view);
        return view;
    }

    public void initView(View view) {
        AppCompatButton okButton = view.findViewById(R.id.ok_button);
        okButton.setOnClickListener(this);

        AppCompatButton cancelButton = view.findViewById(R.id.cancel_button);
        cancelButton.setOnClickListener(this);

        // A non-empty message replaces the title: the message view is shown and the title view is
        // hidden. Otherwise both keep their layout defaults.
        if (!Utility.isEmpty(denyMessage)) {
            AppCompatTextView denyMessageTxtVw = view.findViewById(R.id.deny_message);
            denyMessageTxtVw.setVisibility(View.VISIBLE);
            denyMessageTxtVw.setText(denyMessage);

            View titleTxtVw = view.findViewById(R.id.title);
            titleTxtVw.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ok_button:
                onConfirm(true);
                break;
            case R.id.cancel_button:
                onConfirm(false);
                break;
        }
    }

    private void onConfirm(boolean isOkButtonClicked) {
        View view = getView();
        AppCompatEditText denyReasonEdtTxt = view.findViewById(R.id.deny_reason);
        // Any text that Utility.isEmpty counts as empty becomes "", so the extra below holds
        // either the typed text or an empty string.
        String denyReason = !Utility.isEmpty(denyReasonEdtTxt.getText().toString()) ?
                denyReasonEdtTxt.getText().toString() : "";

        // OK needs a reason: without one, the error view appears and nothing is returned, so the
        // user can type and press OK again. Cancel skips this check; for example, Cancel with an
        // empty box returns IsOkFromConfirmation false and DenyReason "".
        if (isOkButtonClicked && Utility.isEmpty(denyReason)) {
            View errorTxtVw = view.findViewById(R.id.error_message);
            errorTxtVw.setVisibility(View.VISIBLE);
        } else {
            Intent intent = new Intent();
            intent.putExtra("IsOkFromConfirmation", isOkButtonClicked);
            intent.putExtra(IS_ALL_TIME_DENIAL, isAllTimeDenial);
            intent.putExtra(DENY_REASON, denyReason);
            // RESULT_OK is sent for both buttons, so receivers tell OK from Cancel by the
            // IsOkFromConfirmation extra, not by the result code.
            setFragmentResult(Activity.RESULT_OK, intent);
            getDialog().dismiss();
        }
    }

}
