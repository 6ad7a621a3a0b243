/*
 * Shows, in a dialog, the comments stored for one piece of equipment in one group. The group and
 * equipment ids come from the fragment arguments on first creation and from the saved state after
 * recreation, and are written back on save under the same keys. onCreateView builds the adapter
 * and attaches it to the list. onActivityCreated runs after it, fetches the comments from
 * RemotePayrollHelper and hands them to that adapter. On tablets the dialog has no title and a
 * dismiss button; on phones the action bar shows a title instead.
 */
package com.telbeFen.EquipmentApproval;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.appcompat.widget.AppCompatButton;

import com.global.utility.LogUtility;
import com.telbeFen.Database.EquipmentComment;
import com.telbeFen.Helper.RemotePayrollHelper;
import com.telbeFen.R;
import com.telbeFen.Widgets.BaseActivity;
import com.telbeFen.Widgets.DialogFragmentEx;

import java.util.List;

/**
 * Dialog fragment to hold the all the comments added by the Contractor for a particular equipment
 */
public class CommentListFragment extends DialogFragmentEx {

    public static final String CLASS_TAG = "CommentListFragment";
    private CommentListAdapter commentListAdapter; // Instance of CommentListAdapter class
    /**
     * Both ids are read in onCreate and passed together to getCommentsForEquipment; an absent key
     * leaves an id at 0, the Bundle default.
     */
    private long groupId, equipmentId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        logAppFeatureToFirebase("Equipment Comments");
        // A null saved state means first creation, so the ids come from the arguments; otherwise
        // they come from what onSaveInstanceState stored.
        if (savedInstanceState == null) {
            Bundle bundle = getArguments();
            groupId = bundle.getLong("SelectedGroupId");
            equipmentId = bundle.getLong("SelectedEquipmentId");
        } else {
            groupId = savedInstanceState.getLong("SelectedGroupId");
            equipmentId = savedInstanceState.getLong("SelectedEquipmentId");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong("SelectedGroupId", groupId);
        outState.putLong("SelectedEquipmentId", equipmentId);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, R.layout.fragment_approval_comments, container, false);
        if (BaseActivity.isTablet)
            setStyle(STYLE_NO_TITLE, R.drawable.dialog_background_white, false);
        initView(view);
        return view;
    }

    /**
     * Method to initialize the UI elements.
     *
     * @param view is reference instance of the inflated UI.
     */
    private void initView(View view) {
        commentListAdapter = new CommentListAdapter(getApplicationContext());
        final ListView commentListView = view.findViewById(R.id.comment_list_view);
        commentListView.setAdapter(commentListAdapter);

        // The dismiss button is wired only on tablets, so onClick reaches onDismissClick only
        // there.
        if (BaseActivity.isTablet) {
            AppCompatButton dismissButton = view.findViewById(R.id.dismiss_button);
            dismissButton.setOnClickListener(this);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Set action bar heading.
        if (!BaseActivity.isTablet) {
            setActionBarTitle(getString(R.string.label_comments));
            showActionBar();
        }
        // Fetch the list and set it with adapter.
        try {
            // If the fetch throws, the error is logged and the adapter keeps its initial empty
            // list, so the list shows no rows.
            List<EquipmentComment> commentList = RemotePayrollHelper.getInstance().getCommentsForEquipment(groupId, equipmentId);
            commentListAdapter.setCommentList(commentList);
            // setCommentList only swaps the list reference, so this call is what makes the
            // ListView redraw with the fetched comments.
            commentListAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            LogUtility.printErrorMessage(CLASS_TAG + e);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.dismiss_button:
                onDismissClick();
                break;
        }
    }

    /**
     * Method is used for dismiss dialog
     */
    private void onDismissClick() {
        getDialog().dismiss();
    }
}
