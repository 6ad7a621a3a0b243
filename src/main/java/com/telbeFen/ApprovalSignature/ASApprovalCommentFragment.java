package com.telbeFen.ApprovalSignature;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.fragment.app.DialogFragment;

import com.global.utility.Utility;
import com.telbeFen.R;
import com.telbeFen.Widgets.BaseActivity;
import com.telbeFen.Widgets.DialogFragmentEx;

/**
 * Fragment used to show and edit the approval comment
 */

public class ASApprovalCommentFragment extends DialogFragmentEx {

    public static final String CLASS_TAG = ASApprovalCommentFragment.class.getSimpleName();
    /**
     * Both fields are plain members set by the caller before the fragment is shown.
     */
    private String commentText;
    private boolean isPreviouslySigned;

    public ASApprovalCommentFragment() {
        super();
    }

    //Set comment text
    public void setCommentText(String commentText) {
        this.commentText = commentText;
    }


    //Set is previously signed
    public void setIsPreviouslySigned(boolean isPreviouslySigned) {
        this.isPreviouslySigned = isPreviouslySigned;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("commentText", commentText);
        outState.putBoolean("isPreviouslySigned", isPreviouslySigned);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (savedInstanceState != null) {
            commentText = savedInstanceState.getString("commentText");
            isPreviouslySigned = savedInstanceState.getBoolean("isPreviouslySigned");
        }

        //Load resource layout for fragment view
        View view = super.onCreateView(inflater, R.layout.fragment_comment_layout, container, false);

        //Set style to dialog box
        if (BaseActivity.isTablet) {
            // On tablets the fragment is shown as a dialog; on phones it is a back-stack entry.
            // This is why every close path below branches on isTablet.
            setStyle(DialogFragment.STYLE_NO_TITLE, R.drawable.dialog_background_default, false);
        }

        //Init views
        initView(view);

        return view;
    }

    //To initialize views with widgets and data set
    private void initView(View view) {

        //Set OnClick listener
        ((AppCompatButton) view.findViewById(R.id.cancel_button)).setOnClickListener(this);
        ((AppCompatButton) view.findViewById(R.id.done_button)).setOnClickListener(this);

        AppCompatEditText commentEditText = (AppCompatEditText) view.findViewById(R.id.comment_edit_text);
        commentEditText.setText(commentText);
        // A non-empty comment on a previously signed record is shown read-only. Otherwise the
        // cursor is placed after any existing text. An empty comment stays editable even when
        // previously signed.
        if (!Utility.isEmpty(commentText) && isPreviouslySigned) {
            commentEditText.setFocusable(false);
        } else {
            commentEditText.setSelection(commentEditText.length());
        }


    }


    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Cancel returns no result and only closes the fragment.
        if (id == R.id.cancel_button) {
            onCancelClick();
        } else if (id == R.id.done_button) {
            onDoneClick();
        }
    }


    //To dismiss dialog depending on screen size
    private void onCancelClick() {

        //To dismiss form in large screen devices
        if (BaseActivity.isTablet) {
            getDialog().dismiss();
        }

        //To dismiss fragment for small devices
        else {
            getFragmentManager().popBackStack();
        }
    }


    //To dismiss dialog depending on screen size  and returning entered text.
    private void onDoneClick() {

        String replaceText;

        //Get edit text
        AppCompatEditText editText = (AppCompatEditText) getView().findViewById(R.id.comment_edit_text);
        // The text is returned as entered, with no trimming, and may be empty.
        replaceText = editText.getText().toString();

        //To  hide key board
        Utility.hideSoftKeyboard(getApplicationContext(), ((AppCompatButton) getView().findViewById(R.id.done_button)).getWindowToken());

        //Return the input text
        Intent commentIntent = new Intent();
        commentIntent.putExtra("SignatureComments", replaceText);
        // The result is set before the dialog is dismissed or the back stack is popped.
        setFragmentResult(Activity.RESULT_OK, commentIntent);

        //To dismiss form in large screen devices
        if (BaseActivity.isTablet) {
            getDialog().dismiss();
        }

        //To dismiss fragment for small devices
        else {
            getFragmentManager().popBackStack();
        }
    }

}
