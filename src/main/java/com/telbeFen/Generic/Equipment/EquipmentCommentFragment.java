/*
 * Edits the daily comment of one equipment in a screen that is a dialog on tablets and full-screen
 * on phones. onCreate reads the day, equipment, existing comment and group from the arguments into
 * fields. onCreateView fills the editor and the name and date labels. The save button reads those
 * fields in onSaveClick, which writes the local record and, when online, queues an
 * AddEquipmentComments request at high priority with BackgroundSyncManager.
 */
package com.telbeFen.Generic.Equipment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import com.global.utility.DateConversion;
import com.global.utility.LogUtility;
import com.global.utility.Utility;
import com.telbeFen.AppConstants;
import com.telbeFen.AppPref;
import com.telbeFen.Database.DaoHelper;
import com.telbeFen.Database.Equipment;
import com.telbeFen.Database.EquipmentComment;
import com.telbeFen.Database.Groups;
import com.telbeFen.Helper.RemotePayrollHelper;
import com.telbeFen.R;
import com.telbeFen.SyncHelper.BackgroundSyncManager;
import com.telbeFen.WebAPI.AddEquipmentComments;
import com.telbeFen.Widgets.BaseActivity;
import com.telbeFen.Widgets.DialogFragmentEx;

/**
 * Writes or edits the comment of one equipment for one day. The comment is saved locally first and
 * then sent with AddEquipmentComments when the network is up; an emptied existing comment is
 * deleted on the server by that request.
 */
public class EquipmentCommentFragment extends DialogFragmentEx {

    public static final String CLASS_TAG = "EquipmentCommentFragment";

    /**
     * Day of the comment in milliseconds; it is 0 when the argument is absent.
     */
    private long selectedDate;
    private long equipmentId;
    private long groupId;
    /**
     * When null, save creates a new record; otherwise save updates this one.
     */
    private EquipmentComment comment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        logAppFeatureToFirebase("Equipment Comment");
        // Without arguments every field keeps its default, 0 or null.
        if (getArguments() != null) {
            try {
                Bundle bundle = getArguments();
                selectedDate = bundle.getLong("CommentTime", 0);
                equipmentId = bundle.getLong("SelectedEquipmentId", 0);
                comment = DaoHelper.getInstance().getEquipmentComment(bundle.getLong("CommentId", 0));
                // The group comes from its server key when the caller passes one, else the
                // selected payroll group.
                Groups group = DaoHelper.getInstance().getGroup(bundle.getString("SelectedGroupServerKey"));
                // The id falls back to the stored preference, so groupId is set even when the
                // group lookup fails.
                groupId = group != null ? group.getId()
                        : AppPref.getInstance().getLongValue("CurrentSelectedPayRollGroupId");
            } catch (Exception ex) {
                LogUtility.printErrorMessage(CLASS_TAG, ex);
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Phones hide the action bar; on tablets the screen is styled as a dialog instead.
        if (!BaseActivity.isTablet) {
            hideActionBar();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, R.layout.fragment_daily_comment, container, false);
        if (BaseActivity.isTablet) {
            // Tablets show the screen as a dialog without a title, using the default dialog
            // background.
            setStyle(STYLE_NO_TITLE, R.drawable.dialog_background_default, false);
        }

        view.findViewById(R.id.comment_save).setOnClickListener(this);
        view.findViewById(R.id.comment_cancel).setOnClickListener(this);
        if (comment != null && comment.getComment() != null) {
            // Stored text may hold "&amp;", which the editor shows as "&".
            String message = comment.getComment().replaceAll("&amp;", "&");
            AppCompatEditText commentEditText = view.findViewById(R.id.comment_edit_text);
            commentEditText.setText(message);
            // The cursor goes to the trimmed length. For example, "ok  " places it at 2, not 4.
            commentEditText.setSelection(message.trim().length());
        }
        Equipment equipment = DaoHelper.getInstance().getEquipment(equipmentId);
        if (equipment != null) {
            ((AppCompatTextView) view.findViewById(R.id.comment_emp_name)).setText(equipment.getName());
        }
        // The date label uses the system date format from RemotePayrollHelper, with "EEE, " passed
        // so a weekday can lead the date.
        String systemFormat = RemotePayrollHelper.getInstance().getSystemDateFormat(true, "", "EEE, ");
        ((AppCompatTextView) view.findViewById(R.id.comment_date))
                .setText(DateConversion.fromLongToString(selectedDate, systemFormat));
        return view;
    }

    @Override
    public void onClick(View view) {
        // Both buttons share this listener, so the view id picks the action.
        switch (view.getId()) {
            case R.id.comment_cancel:
                closeDialog();
                break;
            case R.id.comment_save:
                onSaveClick();
                break;
        }
    }

    /**
     * A new comment is created only for non-empty text; an existing one is always saved, marked
     * dirty. The caller gets RESULT_OK and the screen closes even when nothing was saved.
     */
    private void onSaveClick() {
        try {
            Utility.hideSoftKeyboard(getApplicationContext(), getView().getWindowToken());
            AppCompatEditText commentEditText = getView().findViewById(R.id.comment_edit_text);
            String message = commentEditText.getText().toString();
            boolean saveComment = false;
            // With no stored comment and empty text, nothing is written or sent.
            if (comment == null) {
                if (!Utility.isEmpty(message)) {
                    comment = new EquipmentComment();
                    comment.setEquipmentId(equipmentId);
                    comment.setGroupId(groupId);
                    // The date is cut to the start of the day, so the comment belongs to the whole
                    // day rather than the picked time.
                    comment.setCommentDate(DateConversion.getDayBeginningTime(selectedDate));
                    comment.setExistsOnServer(false);
                    // A new record is neither dirty nor on the server; only an edited one is
                    // marked dirty at the branch below.
                    comment.setIsDirty(false);
                    // Attaching the greenDAO session is needed for the entity's save() to write
                    // it.
                    comment.__setDaoSession(DaoHelper.getInstance().getDaoSession());
                    saveComment = true;
                }
            } else {
                comment.setIsDirty(true);
                saveComment = true;
            }
            if (saveComment) {
                comment.setComment(message);
                // Each save stamps the current time, whether or not the request is sent.
                comment.setLastSyncedOn(DateConversion.getCurrentDate());
                comment.save();
                // Without network only the local record is written here.
                if (BackgroundSyncManager.getInstance().isNetworkAvailable()) {
                    AddEquipmentComments addEquipmentComments = new AddEquipmentComments(getApplicationWeakContext());
                    addEquipmentComments.addEquipmentComment(comment);
                    BackgroundSyncManager.getInstance().addWebAPI(addEquipmentComments, AppConstants.HttpPriority.High);
                }
            }
            // If an exception occurs earlier, the dialog stays open and no result is set.
            setFragmentResult(Activity.RESULT_OK, null);
            closeDialog();
        } catch (Exception ex) {
            LogUtility.printErrorMessage(CLASS_TAG, ex);
        }
    }
}
