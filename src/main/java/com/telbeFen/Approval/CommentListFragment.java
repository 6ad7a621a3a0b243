/*
 * Shows the comments for one employee in one group, as a dialog with a dismiss button on tablets
 * and as a full screen with an action bar title on phones. The ids come from the arguments in
 * onCreate, and the list view and its adapter are built in onCreateView. The comments are loaded
 * into the adapter in onActivityCreated, which runs after the view exists.
 */
package com.telbeFen.Approval;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.DialogFragment;

import com.global.utility.LogUtility;
import com.telbeFen.Database.Comment;
import com.telbeFen.Helper.RemotePayrollHelper;
import com.telbeFen.R;
import com.telbeFen.Widgets.BaseActivity;
import com.telbeFen.Widgets.DialogFragmentEx;

import java.util.List;

public class CommentListFragment extends DialogFragmentEx {

	public static final String CLASS_TAG = CommentListFragment.class.getSimpleName();

	private long groupId;
	private long employeeId;
	private CommentListAdapter commentListAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		logAppFeatureToFirebase("Employee Comments");
		// The arguments must hold "SelectedGroupId" and "SelectedEmployeeId"; if there are no
		// arguments, this throws. They are read again when the fragment is recreated.
		Bundle bundle = getArguments();
		groupId = bundle.getLong("SelectedGroupId");
		employeeId = bundle.getLong("SelectedEmployeeId");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	
		View fragmentView;
	
		fragmentView = super.onCreateView(inflater, R.layout.fragment_approval_comments, container, false);
	
		// Tablets get an untitled dialog with a white background.
		if (BaseActivity.isTablet)
			setStyle(DialogFragment.STYLE_NO_TITLE, R.drawable.dialog_background_white, false);

		initView(fragmentView);
	
		return fragmentView;
	}

	private void initView(View view) {
		commentListAdapter = new CommentListAdapter(getApplicationContext());

		ListView listView = (ListView) view.findViewById(R.id.comment_list_view);
		listView.setAdapter(commentListAdapter);

		// Only the tablet layout's dismiss button is looked up and wired to this fragment's
		// onClick.
		if (BaseActivity.isTablet) {
			AppCompatButton dismissButton = (AppCompatButton) view.findViewById(R.id.dismiss_button);
			dismissButton.setOnClickListener(this);
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		if (!BaseActivity.isTablet) {
			setActionBarTitle(getString(R.string.label_comments));
			showActionBar();
		}

		// Comments are fetched on the calling thread. Any failure is only logged, which leaves the
		// adapter with its empty initial list.
		try {
			List<Comment> commentList = RemotePayrollHelper.getInstance().getCommentsForEmployee(groupId, employeeId);
			commentListAdapter.setCommentList(commentList);
			// This call is needed because setCommentList does not refresh the list itself.
			commentListAdapter.notifyDataSetChanged();
		}
		catch (Exception e) {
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

	private void onDismissClick() {
		getDialog().dismiss();
	}
}
