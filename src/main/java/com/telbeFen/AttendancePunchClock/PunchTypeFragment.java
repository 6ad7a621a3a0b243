/*
 * Asks whether a punch is an in punch or an out punch and returns the answer to the caller. The
 * position passed in the arguments survives recreation and is sent back with the answer. OK means
 * in and cancel means out; either one sets an OK result holding IS_IN_PUNCH and PunchPosition
 * extras and dismisses the dialog.
 */
package com.telbeFen.AttendancePunchClock;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;

import com.telbeFen.R;
import com.telbeFen.Widgets.DialogFragmentEx;

public class PunchTypeFragment extends DialogFragmentEx {

    public static final String CLASS_TAG = "PunchTypeFragment";
    /**
     * Extra key for the boolean answer: true for in, false for out.
     */
    public static final String IS_IN_PUNCH = "IsInPunch";
    /**
     * Position from the caller, returned unchanged with the answer.
     */
    private int position;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The position is read from the arguments on first creation and from the saved state after
        // recreation. getInt gives 0 when the key is absent.
        if (savedInstanceState == null) {
            Bundle args = getArguments();
            position = args.getInt("PunchPosition");
        } else {
            position = savedInstanceState.getInt("PunchPosition");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so that onCreate can restore it after recreation.
        outState.putInt("PunchPosition", position);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, R.layout.fragment_confirmation_dialog, container, false);
        setStyle(STYLE_NO_TITLE, R.drawable.dialog_background_white, false);
        initView(view);
        return view;
    }

    /**
     * The confirmation dialog layout is reused, with its OK and cancel buttons relabelled as in
     * and out.
     */
    public void initView (View view) {
        AppCompatButton buttonOK = view.findViewById(R.id.ok_button);
        buttonOK.setText(getString(R.string.label_in_punch));
        buttonOK.setOnClickListener(this);
        AppCompatButton buttonCancel = view.findViewById(R.id.cancel_button);
        buttonCancel.setText(getString(R.string.label_out_punch));
        buttonCancel.setOnClickListener(this);
        AppCompatTextView showMessageText = view.findViewById(R.id.message_text);
        showMessageText.setText(getString(R.string.msg_please_select_punch_type));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_button:
                onConfirm(false);
                break;
            case R.id.ok_button:
                onConfirm(true);
                break;
            default:
                break;
        }
    }

    private void onConfirm(boolean isInPunch) {
        Intent intent = new Intent();
        intent.putExtra(IS_IN_PUNCH, isInPunch);
        intent.putExtra("PunchPosition", position);
        // Both choices report RESULT_OK, so only the IS_IN_PUNCH flag tells them apart.
        setFragmentResult(Activity.RESULT_OK, intent);
        getDialog().dismiss();
    }
}
