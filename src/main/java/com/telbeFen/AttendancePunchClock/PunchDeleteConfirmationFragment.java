/*
 * Confirmation dialog for deleting a punch. It takes the punch's position and name as arguments
 * and hands them back with the user's choice, so the caller can act on the right punch.
 */
package com.telbeFen.AttendancePunchClock;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.DialogFragment;

import com.telbeFen.R;
import com.telbeFen.Widgets.DialogFragmentEx;

public class PunchDeleteConfirmationFragment extends DialogFragmentEx {


    public static final String CLASS_TAG = PunchDeleteConfirmationFragment.class.getSimpleName();
    /**
     * Stays at the Bundle default, 0 for the position and null for the name, when no arguments
     * were given.
     */
    private int position;
    private String punchName;

    public PunchDeleteConfirmationFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            position = bundle.getInt("PunchPosition");
            punchName = bundle.getString("PunchName");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, R.layout.fragment_confirmation_dialog, container, false);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.drawable.dialog_background_white, false);
        initView(view);
        return view;
    }

    public void initView(View view) {
        AppCompatButton button = view.findViewById(R.id.ok_button);
        button.setOnClickListener(this);
        button = view.findViewById(R.id.cancel_button);
        button.setOnClickListener(this);

        LinearLayout layout = view.findViewById(R.id.dialog_title_layout);
        // The title row must be made visible before the delete title set below can show.
        layout.setVisibility(View.VISIBLE);

        AppCompatTextView textView = view.findViewById(R.id.dialog_title);
        textView.setText(getString(R.string.label_delete_punch));

        textView = view.findViewById(R.id.message_text);
        textView.setText(getString(R.string.msg_delete_punch_conformation_msg));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ok_button: {
                onConfirm(true);
                break;
            }

            case R.id.cancel_button: {
                onConfirm(false);
                break;
            }
        }
    }

    /**
     * Both buttons send RESULT_OK; IsOkFromConfirmation carries the choice, and the position and
     * name are echoed from the arguments.
     */
    private void onConfirm(boolean isOkClick) {
        Intent intent = new Intent();
        intent.putExtra("IsOkFromConfirmation", isOkClick);
        intent.putExtra("PunchPosition", position);
        intent.putExtra("PunchName", punchName);
        setFragmentResult(Activity.RESULT_OK, intent);
        getDialog().dismiss();
    }
}
