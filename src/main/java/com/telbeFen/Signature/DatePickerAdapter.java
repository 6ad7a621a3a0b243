/*
 * Binds a list of epoch-millisecond dates to list rows and shows each date formatted with a
 * pattern fetched once, at construction. A check-mark glyph appears only when the list holds
 * exactly one date. Rows are recycled through a holder stored in the view tag, so child views are
 * looked up only when a row is first inflated.
 */
package com.telbeFen.Signature;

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

public class DatePickerAdapter extends BaseAdapterEx {

	private LayoutInflater layoutInflater;
	private List<Long> dates;
	/**
	 * Default pattern, replaced in the constructor by the pattern RemotePayrollHelper returns.
	 */
	private String systemDateFormat = "EEE, MMM dd, yyyy";

	public DatePickerAdapter(Context context) {
		layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		systemDateFormat = RemotePayrollHelper.getInstance().getSystemDateFormat(true, "", "EEE, ");
	}

	/**
	 * Keeps the caller's list by reference and does not redraw; callers must call
	 * notifyDataSetChanged afterwards.
	 */
	public void setDates(List<Long> dates) {
		this.dates = dates;
	}

	@Override
	public int getCount() {
		if (dates == null || dates.isEmpty()) {
			return 0;
		}
		return dates.size();
	}

	/**
	 * Returns the boxed Long at position, or null when no dates are set.
	 */
	@Override
	public Object getItem(int position) {
		if (dates == null || dates.isEmpty()) {
			return null;
		}
		return dates.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.single_row_signature_date_picker, parent, false);
			setCustomFont(convertView);
			ViewHolder viewHolder = new ViewHolder();
			viewHolder.dateTextView = convertView.findViewById(R.id.emplyee_name_text_view);
			viewHolder.checkedTextView = convertView.findViewById(R.id.check_mark_text_view);
			convertView.setTag(viewHolder);
		}
		long date = dates.get(position);
		ViewHolder holder = (ViewHolder) convertView.getTag();
		if (dates != null && !dates.isEmpty()) {
			holder.dateTextView.setText(DateConversion.fromLongToString(date, systemDateFormat));
			// A single date is treated as already chosen, so its check mark is shown in the icon
			// font. With two or more dates every mark is hidden, which also clears a mark left on
			// a recycled row.
			if (dates.size() == 1) {
				holder.checkedTextView.setVisibility(View.VISIBLE);
				holder.checkedTextView.setTypeface(RemotePayrollHelper.getInstance().getAwesomeFont());
			} else {
				holder.checkedTextView.setVisibility(View.GONE);
			}

		}
		return convertView;
	}


	private static class ViewHolder {
		AppCompatTextView dateTextView;
		AppCompatTextView checkedTextView;
	}
}
