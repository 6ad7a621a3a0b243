/*
 * Lets the user enter a signature comment, or shows an existing one read-only. The caller sets the
 * text and the previously-signed flag through the setters before showing it, and both are kept
 * across recreation. Done returns the typed text as SignatureComments with RESULT_OK, which
 * AgreementDetailFragment receives under code 1016; Cancel returns nothing. Tablets close it as a
 * dialog, phones pop the back stack.
 */
package com.telbeFen.Signature;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.fragment.app.DialogFragment;

import com.global.utility.Utility;
import com.telbeFen.R;
import com.telbeFen.Widgets.BaseActivity;
import com.telbeFen.Widgets.DialogFragmentEx;

/**
 * Fragment which allows user to signature comment or shows signature comment text in read-only mode.
 */
public class ApprovalCommentFragment extends DialogFragmentEx {
    public static final String CLASS_TAG = "ApprovalCommentFragment";
    /**
     * Set by the caller before showing; it prefills the edit box and, together with
     * isPreviouslySigned, decides whether editing is allowed.
     */
    private String commentText;
    private boolean isPreviouslySigned;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, R.layout.fragment_comment_layout, container, false);
        // State is restored here rather than in onCreate, so the values the setters supplied
        // before the first show survive recreation.
        if (savedInstanceState != null) {
            commentText = savedInstanceState.getString("commentText");
            isPreviouslySigned = savedInstanceState.getBoolean("isPreviouslySigned");
        }
        if (BaseActivity.isTablet)
            setStyle(DialogFragment.STYLE_NO_TITLE, R.drawable.dialog_background_default,false);
        initView(v);
        return v;
    }

    public void setCommentText(String commentText) {
        this.commentText = commentText;
    }

    public void setIsPreviouslySigned(boolean isPreviouslySigned) {
        this.isPreviouslySigned = isPreviouslySigned;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("commentText", commentText);
        outState.putBoolean("isPreviouslySigned", isPreviouslySigned);
    }

    private void initView(View view) {
        AppCompatButton cancel_button = (AppCompatButton) view.findViewById(R.id.cancel_button);
        cancel_button.setOnClickListener(this);
        AppCompatButton done_button = (AppCompatButton) view.findViewById(R.id.done_button);
        done_button.setOnClickListener(this);
        AppCompatEditText comment_edit_text = (AppCompatEditText) view.findViewById(R.id.comment_edit_text);
        comment_edit_text.setText(commentText);

        // An existing comment of a previously signed summary is read-only
        if (!Utility.isEmpty(commentText) && isPreviouslySigned) {
            comment_edit_text.setFocusable(false);
        } else
            comment_edit_text.setSelection(comment_edit_text.length());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_button: {
                onCancelClick();
                break;
            }
            case R.id.done_button: {
                onDoneClick();
                break;
            }
        }
    }

    /**
     * This method is responsible for performing action on clicking Cancel button
     */
    private void onCancelClick() {
        // No result is set, so the caller keeps its previous comment.
        if (BaseActivity.isTablet)
            getDialog().dismiss();
        else
            getFragmentManager().popBackStack();
    }

    /**
     * This method is responsible for performing action on clicking Done button
     */
    private void onDoneClick() {
        AppCompatEditText comment_edit_text = (AppCompatEditText) getView().findViewById(R.id.comment_edit_text);
        // The text is returned even when empty; AgreementDetailFragment then leaves Comments unset
        // when it saves.
        String comment = comment_edit_text.getText().toString();
        AppCompatButton done_button = (AppCompatButton) getView().findViewById(R.id.done_button);
        // The keyboard is hidden before the screen closes.
        Utility.hideSoftKeyboard(getApplicationContext(), done_button.getWindowToken());
        Intent intent = new Intent();
        intent.putExtra("SignatureComments", comment);
        // AgreementDetailFragment registers for this result with code 1016 and reads the
        // SignatureComments extra in its onActivityResult.
        setFragmentResult(Activity.RESULT_OK, intent);
        if (BaseActivity.isTablet)
            getDialog().dismiss();
        else
            getFragmentManager().popBackStack();
    }
}
