/*
 * Lets the user add or edit one employee's comment for a selected day, shown as a dialog on
 * tablets and as a fragment on phones. onCreate reads the day, employee id and comment id from the
 * arguments and loads any stored comment. initView then uses those fields to fill the editor, the
 * employee name and the date header. Save writes the comment to the local database and, when the
 * network is available, queues an upload at high priority. It then reports RESULT_OK and closes,
 * while Cancel only dismisses the dialog or pops the back stack.
 */
package com.telbeFen.Generic.Employee;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import com.global.utility.DateConversion;
import com.global.utility.LogUtility;
import com.global.utility.Utility;
import com.telbeFen.AppConstants;
import com.telbeFen.AppPref;
import com.telbeFen.Database.ApprovalPath;
import com.telbeFen.Database.Comment;
import com.telbeFen.Database.DaoHelper;
import com.telbeFen.Database.Employee;
import com.telbeFen.Helper.RemotePayrollHelper;
import com.telbeFen.R;
import com.telbeFen.SyncHelper.BackgroundSyncManager;
import com.telbeFen.WebAPI.AddEmployeeComments;
import com.telbeFen.Widgets.BaseActivity;
import com.telbeFen.Widgets.DialogFragmentEx;

import java.lang.ref.WeakReference;

public class DailyCommentsFragment extends DialogFragmentEx{

    public static String CLASS_TAG = "DailyCommentsFragment";
    /**
     * Day the comment belongs to, taken from the arguments. It sets the comment date directly and
     * the entry date after rounding to the beginning of that day.
     */
    private long selectedDate;
    private long employeeId;
    /**
     * Stored comment loaded in onCreate, or null. On save, null means a new comment is created
     * (only for non-empty text), otherwise the existing one is updated.
     */
    private Comment comment;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        logAppFeatureToFirebase("Daily Comment");
        // Arguments are read on every creation, including when restored from saved state. A missing
        // "CommentId" falls back to 0 for the lookup.
        if (getArguments() != null) {
            try {
                Bundle bundle = getArguments();
                selectedDate = bundle.getLong("AttendanceCommentTime", 0);
                employeeId = bundle.getLong("SelectedEmployeeId", 0);
                long commentId = bundle.getLong("CommentId", 0);
                // If the lookup throws, the error is logged and comment stays null, so the screen
                // behaves as if no comment existed.
                comment = DaoHelper.getInstance().getComment(commentId);
            } catch (Exception ex) {
                LogUtility.printErrorMessage(CLASS_TAG, ex);
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstance)
    {
        super.onActivityCreated(savedInstance);
        // Only phones hide the action bar, since tablets show this fragment inside a dialog.
        if (!BaseActivity.isTablet)
            hideActionBar();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = super.onCreateView(inflater, R.layout.fragment_daily_comment, container, false);
        // A dialog fragment has a special frame we can remove for tablets
        if (BaseActivity.isTablet) {
            setStyle(STYLE_NO_TITLE, R.drawable.dialog_background_default, false);
            getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            // Each setSoftInputMode call replaces the whole mode, so only this second call takes
            // effect: resize for the keyboard, with the keyboard hidden when the dialog opens.
            getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }
        initView(view);
        return view;
    }

    /**
     * set view listeners and default values
     * @param view fragment view
     */
    private void initView(View view)
    {
        AppCompatButton cmtDoneBtn = view.findViewById(R.id.comment_save);
        cmtDoneBtn.setOnClickListener(this);
        AppCompatButton cmtCancelBtn = view.findViewById(R.id.comment_cancel);
        cmtCancelBtn.setOnClickListener(this);
        final AppCompatEditText cmtEditText = view.findViewById(R.id.comment_edit_text);
        if (comment != null) {
            if (comment.getComment() != null) {
                String message = comment.getComment();
                // Stored text may hold "&amp;", which is shown as a plain "&" in the editor.
                if (message.contains("&amp;"))
                    message = message.replaceAll("&amp;", "&");
                cmtEditText.setText(message);
                // The cursor goes to the length of the trimmed text. For example, "Late " (5
                // chars) trims to 4, so the cursor lands before the trailing space.
                cmtEditText.setSelection(message.trim().length());
            }
        }
        // If no employee matches employeeId, the name view keeps its layout default.
        Employee employee = DaoHelper.getInstance().getEmployee(employeeId);
        if (employee != null) {
            AppCompatTextView empName = view.findViewById(R.id.comment_emp_name);
            empName.setText(employee.getName());
        }

        String systemFormat = RemotePayrollHelper.getInstance().getSystemDateFormat(true, "", "EEE, ");
        // The header shows selectedDate in the system date format obtained with a weekday pattern.
        String todayText = DateConversion.fromLongToString(selectedDate, systemFormat);
        AppCompatTextView dateTextView = view.findViewById(R.id.comment_date);
        dateTextView.setText(todayText);
    }

    /**
     * This callback will be called when a on view (button or something else) is clicked.
     *
     * @param v The view that is clicked.
     */
    @Override
    public void onClick(View v) {
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        switch (v.getId()) {
            case R.id.comment_cancel:
                // Cancel writes nothing and leaves any stored comment unchanged.
                if (BaseActivity.isTablet)
                    getDialog().dismiss();
                else
                    getFragmentManager().popBackStack();
                break;
            case R.id.comment_save:
                onSaveClick();
                break;
        }
    }

    /**
     * Called when "save" button is clicked
     */
    private void onSaveClick()
    {
        try {
            AppCompatButton button = getView().findViewById(R.id.comment_save);
            Utility.hideSoftKeyboard(getApplicationContext(), button.getWindowToken());
            boolean saveComment = false;
            // The editor is made unclickable and unfocusable before its text is read, so no
            // further typing happens during the save.
            setCommentEditTextFocusability(false);

            AppCompatEditText commentEditText = getView().findViewById(R.id.comment_edit_text);
            String message = commentEditText.getText().toString();
            // With no stored comment and empty text, nothing is saved, but the fragment still
            // reports RESULT_OK and closes below.
            if (comment == null) {
                if (!Utility.isEmpty(message)) {
                    comment = new Comment();
                    comment.setServerKey(null);
                    comment.setGroupId(AppPref.getInstance().getLongValue("CurrentSelectedPayRollGroupId"));
                    comment.setEmployeeId(employeeId);
                    comment.setCommentDate(selectedDate);
                    comment.setEntryDate(DateConversion.getDayBeginningTime(selectedDate));
                    // A new comment starts as not on the server, with no server key and not dirty.
                    comment.setExistsOnServer(false);
                    comment.setIsDirty(false);
                    // The entity is created with new, so it must be attached to the DAO session
                    // before comment.save() can write it.
                    comment.__setDaoSession(DaoHelper.getInstance().getDaoSession());

                    saveComment = true;
                }
            } else {
                // An existing comment is marked dirty and saved even when its text has been
                // cleared to empty.
                comment.setIsDirty(true);
                saveComment = true;
            }
            if (saveComment) {
                comment.setComment(message);
                comment.setLastSyncedOn(DateConversion.getCurrentDate());
                comment.save();
                // When offline, the comment is only stored locally by this method.
                if (BackgroundSyncManager.getInstance().isNetworkAvailable())  {
                    AddEmployeeComments addEmployeeComments = new AddEmployeeComments(new WeakReference<>(getApplicationContext()));
                    addEmployeeComments.addComment(comment);
                    BackgroundSyncManager.getInstance().addWebAPI(addEmployeeComments, AppConstants.HttpPriority.High);
                }
            }
            // Reached whether or not anything was saved.
            setFragmentResult(Activity.RESULT_OK, null);
            closeDialog();
        } catch (Exception ex) {
            // Any failure while saving is logged, and no result is set or close requested.
            LogUtility.printErrorMessage(CLASS_TAG, ex);
        }
    }

    /**
     * Turns on/off the focusability of the comment edit-text.
     *
     */
    private void setCommentEditTextFocusability(boolean shouldCommentEditTextHaveFocus)
    {
        // Returns silently when the view does not exist yet or has been destroyed.
        View view = getView();
        if (view == null) {
            return;
        }
        AppCompatEditText cmtEditText = view.findViewById(R.id.comment_edit_text);
        cmtEditText.setClickable(shouldCommentEditTextHaveFocus);
        cmtEditText.setFocusable(shouldCommentEditTextHaveFocus);
    }


    /**
     * Whether the current approval path allows editing.
     */
    private boolean shouldDisplayDoneButton()
    {
        // Stays false when no approval path exists or reading it throws, so editing is allowed
        // only when the path explicitly permits it.
        boolean hasEditableApprovalPath = false;
        try {
            ApprovalPath approvalPath = RemotePayrollHelper.getInstance().getApprovalPath();
            if (approvalPath != null) {
                hasEditableApprovalPath = approvalPath.getCanEdit();
            }
        } catch (Exception ex) {
            LogUtility.printErrorMessage(CLASS_TAG, ex);
        }
        return hasEditableApprovalPath;
    }



}
