package com.telbeFen.ApprovalSignature;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;

import com.global.utility.DateConversion;
import com.telbeFen.Helper.RemotePayrollHelper;
import com.telbeFen.R;
import com.telbeFen.Widgets.BaseAdapterEx;

import java.util.List;

/**
 * Adapter to display list of dates for employee to pick date for signature
 */

public class ASDatePickerAdapter extends BaseAdapterEx {
    /**
     * Until setDates is called the list is null; getCount then reports 0 and getItem returns null.
     */
    private List<Long> dates;
    private LayoutInflater layoutInflater;

    public ASDatePickerAdapter(Context context) {
        //Initializing LayoutInflater
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    //To set date list
    public void setDates(List<Long> dates) {
        this.dates = dates;
    }

    @Override
    public int getCount() {
        int count = 0;
        if (dates != null && !dates.isEmpty()) {
            count = dates.size();
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        Object object = null;
        if (dates != null && !dates.isEmpty()) {
            object = dates.get(position);
        }
        return object;
    }

    /**
     * The item id is simply the row position.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        //Check view is null
        if (convertView == null) {

            //Load layout for single row;
            convertView = layoutInflater.inflate(R.layout.single_row_signature_date_picker, parent, false);
            // The custom font is applied once per inflated row; recycled rows keep it.
            setCustomFont(convertView);

            //Create view holder object for better performance.
            ViewHolder viewHolder = new ViewHolder();

            //Get view elements
            viewHolder.dateTextView = (AppCompatTextView) convertView.findViewById(R.id.emplyee_name_text_view);
            viewHolder.checkedTextView = (AppCompatTextView) convertView.findViewById(R.id.check_mark_text_view);

            //Set tag to convertView for performance.
            convertView.setTag(viewHolder);
        }

        //Get object from list
        Long dateLong = dates.get(position);

        //Get view holder reference from the row view
        ViewHolder viewHolder = (ViewHolder) convertView.getTag();

        //Check data
        if (dates != null && !dates.isEmpty()) {

            //Set day name, date and year
            viewHolder.dateTextView.setText(DateConversion.fromLongToString(dateLong,
                    "EEE, MMM dd, yyyy"));

            // The check mark is shown only when the list holds exactly one date. The else branch
            // hides it again because recycled rows keep their previous visibility.
            if (dates.size() == 1) {
                viewHolder.checkedTextView.setVisibility(View.VISIBLE);
                viewHolder.checkedTextView.setTypeface(RemotePayrollHelper.getInstance().
                        getAwesomeFont());

            } else {
                viewHolder.checkedTextView.setVisibility(View.GONE);
            }


        }

        return convertView;
    }

    //Class to store view
    private static class ViewHolder {
        AppCompatTextView checkedTextView;
        AppCompatTextView dateTextView;
    }
}
