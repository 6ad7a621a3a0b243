package com.telbeFen.EquipmentApproval;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;

import com.global.utility.DateConversion;
import com.telbeFen.Database.EquipmentComment;
import com.telbeFen.Helper.RemotePayrollHelper;
import com.telbeFen.R;
import com.telbeFen.Widgets.BaseAdapterEx;

import java.util.ArrayList;
import java.util.List;

/**
 * Custom adapter class to hold the all the comments added by the Contractor for a particular equipment
 */
public class CommentListAdapter extends BaseAdapterEx {
    public static final String CLASS_TAG = "CommentListAdapter";
    private LayoutInflater layoutInflater;
    private List<EquipmentComment> commentList;
    /**
     * Default pattern only. The constructor always replaces it with the helper's system format,
     * which every row then uses to format its date.
     */
    String systemDateFormat = "EEE, MMM dd, yyyy";

    /**
     * Constructor of CommentListAdapter class
     *
     * @param context is the reference of application context
     */
    public CommentListAdapter(Context context) {
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        commentList = new ArrayList<>();

        // Read once per adapter, so a change to the system date setting shows only in adapters
        // created after it.
        systemDateFormat = RemotePayrollHelper.getInstance().getSystemDateFormat(true, "", "EEE, ");
    }

    /**
     * Method to set list of comments added by the contractor
     *
     * @param commentList is the list of comments added by the contractor
     */
    public void setCommentList(List<EquipmentComment> commentList) {
        // The list is kept by reference, not copied, and this setter does not refresh the view.
        // The caller must call notifyDataSetChanged afterwards.
        this.commentList = commentList;
    }

    @Override
    public int getCount() {
        // A null or empty list gives zero rows, so the ListView draws nothing instead of failing.
        if (commentList == null || commentList.isEmpty())
            return 0;
        return commentList.size();
    }

    @Override
    public Object getItem(int position) {
        if (commentList == null || commentList.isEmpty())
            return null;
        return commentList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Rows are recycled. The holder and custom font are set up only when a row is first
        // inflated, and reused rows get their holder back from the view tag.
        if (null == convertView) {
            holder = new ViewHolder();
            convertView = layoutInflater.inflate(R.layout.single_row_approval_comment_list, parent, false);
            setCustomFont(convertView);
            holder.commentDate = convertView.findViewById(R.id.comment_date_text_view);
            holder.commentText = convertView.findViewById(R.id.comment_text_view);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        EquipmentComment equipmentComment = commentList.get(position);

        // The comment date is stored as a long and formatted with the system pattern read in the
        // constructor.
        holder.commentDate.setText(DateConversion.fromLongToString(equipmentComment.getCommentDate(), systemDateFormat));
        holder.commentText.setText(equipmentComment.getComment());

        return convertView;
    }

    /**
     * ViewHolder class to hold the view reference for equipment approval comment screen
     */
    private static class ViewHolder {
        AppCompatTextView commentDate;
        AppCompatTextView commentText;
    }
}
