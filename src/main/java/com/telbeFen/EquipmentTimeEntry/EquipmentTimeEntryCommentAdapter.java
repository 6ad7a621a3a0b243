/*
 * Binds a list of dated comment rows to list items: each item shows the row's date and an icon
 * that is tinted when that day has a non-empty comment. The date is formatted with the system date
 * format fetched once at construction. setCommentRowList only swaps the list and never notifies
 * the view, so the caller calls notifyDataSetChanged afterwards, as the comment fragment does.
 */
package com.telbeFen.EquipmentTimeEntry;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;

import com.global.utility.DateConversion;
import com.global.utility.Utility;
import com.telbeFen.Helper.RemotePayrollHelper;
import com.telbeFen.HelperEntities.EquipmentTimeEntryCommentRow;
import com.telbeFen.R;
import com.telbeFen.Widgets.BaseAdapterEx;

import java.util.ArrayList;
import java.util.List;

public class EquipmentTimeEntryCommentAdapter extends BaseAdapterEx {
    private static final String CLASS_TAG = EquipmentTimeEntryCommentAdapter.class.getSimpleName();
    private static final int RED_COLOR = 255;
    private static final int BLACK_COLOR = 0;
    private static final int GREEN_COLOR = 140;
    private static final int ALPHA_COLOR = 255;

    private LayoutInflater layoutInflater;
    /**
     * Default pattern, replaced in the constructor by the format returned from
     * RemotePayrollHelper.
     */
    private String systemDateFormat = "EEE, MMM dd, yyyy";
    private List<EquipmentTimeEntryCommentRow> commentRowList;

    public EquipmentTimeEntryCommentAdapter(Context context) {
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Starting with an empty list lets getCount return 0 before any rows are set instead of
        // failing on null.
        commentRowList = new ArrayList<>();
        systemDateFormat = RemotePayrollHelper.getInstance().getSystemDateFormat(true, "", "EEE, ");
    }

    public void setCommentRowList(List<EquipmentTimeEntryCommentRow> commentRowList) {
        this.commentRowList = commentRowList;
    }

    @Override
    public int getCount() {
        return commentRowList.size();
    }

    @Override
    public Object getItem(int position) {
        return commentRowList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // Inflation and view lookups happen only for a new view; a recycled view reuses the
        // ViewHolder stored in its tag.
        if (view == null) {
            view = layoutInflater.inflate(R.layout.single_row_equipment_time_entry_comment, parent, false);
            setCustomFont(view);
            ViewHolder viewHolder = new ViewHolder();
            viewHolder.equipmentDateTextView = view.findViewById(R.id.comment_date_text_view);
            viewHolder.equipmentComment = view.findViewById(R.id.equipment_comment_button);
            view.setTag(viewHolder);

        }
        ViewHolder holder = (ViewHolder) view.getTag();
        EquipmentTimeEntryCommentRow commentRow = commentRowList.get(position);
        holder.equipmentDateTextView.setText(DateConversion.fromLongToString(commentRow.getCommentDate(), systemDateFormat));
        // A row counts as commented only when it has a comment object whose text is non-empty; an
        // object with empty text gets the cleared tint.
        if (commentRow.getEquipmentComment() != null && !Utility.isEmpty(commentRow.getEquipmentComment().getComment())) {
            // Opaque tint with red 255, green 140 and blue 0.
            holder.equipmentComment.setColorFilter(Color.argb(ALPHA_COLOR, RED_COLOR, GREEN_COLOR, BLACK_COLOR));
        } else {
            // All four channels at zero give a fully transparent filter, so a recycled icon loses
            // any tint from an earlier row.
            holder.equipmentComment.setColorFilter(Color.argb(BLACK_COLOR, BLACK_COLOR, BLACK_COLOR, BLACK_COLOR));
        }

        return view;
    }

    class ViewHolder {
        AppCompatTextView equipmentDateTextView;
        AppCompatImageButton equipmentComment;
    }
}
