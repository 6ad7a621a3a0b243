/*
 * Supplies a ListView with one row per comment, each showing the comment's date and text. The list
 * is set from outside through setCommentList, and rows are recycled through a view holder stored
 * in each row's tag.
 */
package com.telbeFen.Approval;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;

import com.global.utility.DateConversion;
import com.telbeFen.Database.Comment;
import com.telbeFen.Helper.RemotePayrollHelper;
import com.telbeFen.R;
import com.telbeFen.Widgets.BaseAdapterEx;

import java.util.ArrayList;
import java.util.List;

public class CommentListAdapter extends BaseAdapterEx {

	public static final String CLASS_TAG = CommentListAdapter.class.getSimpleName();

	private LayoutInflater layoutInflater;
	private List<Comment> commentList;
	/**
	 * This is only a starting pattern; the constructor replaces it with the format from
	 * RemotePayrollHelper.
	 */
	private String systemDateFormat = "EEE, MMM dd, yyyy";

	public CommentListAdapter(Context context) {
		layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		commentList = new ArrayList<>();

        systemDateFormat = RemotePayrollHelper.getInstance().getSystemDateFormat(true, "", "EEE, ");
    }

    /**
     * Only swaps the list; the caller must call notifyDataSetChanged afterwards, as
     * CommentListFragment does.
     */
    public void setCommentList(List<Comment> commentList) {
        this.commentList = commentList;
    }

    @Override
    public int getCount() {
        // A null or empty list counts as zero rows.
        return (commentList != null && !commentList.isEmpty()) ? commentList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns null for a null or empty list; otherwise the position must lie within the list.
        return (commentList != null && !commentList.isEmpty()) ? commentList.get(position) : null;
    }

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder;
		// A new row is inflated, given the custom font and has its text views looked up once; a
		// recycled row reuses the holder kept in its tag.
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.single_row_approval_comment_list, parent, false);
			setCustomFont(convertView);

			viewHolder = new ViewHolder();

			viewHolder.commentDate = (AppCompatTextView) convertView.findViewById(R.id.comment_date_text_view);
			viewHolder.commentText = (AppCompatTextView) convertView.findViewById(R.id.comment_text_view);

			convertView.setTag(viewHolder);
		}
		else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		Comment comment = commentList.get(position);

		// The stored long comment date is turned into text with systemDateFormat.
		String formattedDate = DateConversion.fromLongToString(comment.getCommentDate(), systemDateFormat);

		viewHolder.commentDate.setText(formattedDate);
		viewHolder.commentText.setText(comment.getComment());

		return convertView;
	}

	private static class ViewHolder {
		AppCompatTextView commentDate;
		AppCompatTextView commentText;
	}
}
