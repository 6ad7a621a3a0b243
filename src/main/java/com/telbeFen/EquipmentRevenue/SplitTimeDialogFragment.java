/*
 * Shows a dialog that asks for a split amount and hands it back to the caller as a fragment
 * result. initView wires OK and Cancel to the class's own onClick and enables OK only while the
 * amount field has text. onClick hides the keyboard before acting on the button. OK parses the
 * text as a double and sends it with the row position; Cancel dismisses without sending a result.
 */
package com.telbeFen.EquipmentRevenue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;

import com.global.utility.Utility;
import com.telbeFen.R;
import com.telbeFen.Widgets.DialogFragmentEx;

public class SplitTimeDialogFragment extends DialogFragmentEx {

    public static final String CLASS_TAG = "SplitTimeDialogFragment";

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Inflates the split dialog layout through the base class, then wires up its buttons and
        // field before returning it.
        View view = super.onCreateView(layoutInflater, R.layout.fragment_split_amount_dialog, viewGroup, false);

        setStyle(DialogFragmentEx.STYLE_NO_TITLE, R.drawable.dialog_background_white, false);

        initView(view);

        return view;
    }

    public void initView(final View view) {

        final AppCompatButton okButton = view.findViewById(R.id.ok_button);
        okButton.setOnClickListener(this);

        AppCompatButton cancelButton = view.findViewById(R.id.cancel_button);
        cancelButton.setOnClickListener(this);

        AppCompatEditText amount = view.findViewById(R.id.amount);

        amount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String amountStr = s.toString();
                okButton.setEnabled(!Utility.isEmpty(amountStr));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    @Override
    public void onClick(View view) {

        // Hides the keyboard first so it does not stay open after the dialog closes.
        Utility.hideSoftKeyboard(getApplicationContext(), view.getWindowToken());

        switch (view.getId()) {
            case R.id.ok_button:
                onOkClick();
                break;

            case R.id.cancel_button:
                onCancelClick();
                break;
        }
    }

    private void onOkClick() {
        View view = getView();

        AppCompatEditText amountTextView = view.findViewById(R.id.amount);
        String amountStr = amountTextView.getText().toString();

        double amount = 0;
        if (!Utility.isEmpty(amountStr)) {
            try {
                amount = Double.parseDouble(amountStr);
            } catch (NumberFormatException e) {
                return;
            }
        }

        // The result carries the confirmation flag, the inherited listItemPosition and the amount.
        // Empty text would give an amount of 0.
        Intent intent = new Intent();
        intent.putExtra("IsOkFromConfirmation", true);
        intent.putExtra("ListItemPosition", listItemPosition);
        intent.putExtra("SplitAmount", amount);
        setFragmentResult(Activity.RESULT_OK, intent);

        getDialog().dismiss();
    }

    private void onCancelClick() {
        getDialog().dismiss();
    }
}
