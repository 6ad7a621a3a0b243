/*
 * Binds time card rows to a phone list item that holds up to three pay type containers, each
 * filled with the row's time cells two per line and centred. getView reuses the ViewHolder tag of
 * recycled rows, clears each container and calls addTimeCardCell once per cell. That method
 * inflates a field, shows the units and the entry state through its border and color, and wires
 * the focus, touch and text listeners. There is no filtering, header or action button here, and
 * the setters only store values that the next getView reads.
 */
package com.telbeFen.DailyTimeCard;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatEditText;

import com.global.utility.LogUtility;
import com.global.utility.OnTextChangedListener;
import com.global.utility.TextWatcherEx;
import com.global.utility.Utility;
import com.telbeFen.AppConstants;
import com.telbeFen.Database.PayType;
import com.telbeFen.Database.Time;
import com.telbeFen.HelperEntities.TimeCardCell;
import com.telbeFen.HelperEntities.TimeCardRow;
import com.telbeFen.R;
import com.telbeFen.Widgets.BaseAdapterEx;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

public class TimeCardAdapterPhone extends BaseAdapterEx {
	private static final String CLASS_TAG = TimeCardAdapterPhone.class.getSimpleName();

	private Context context;
	private View.OnFocusChangeListener onFocusChangeListener;
	private View.OnTouchListener onTouchListener;
	private OnTextChangedListener onTextChangedListener;

	/**
	 * Held without copying; getCount, getItem and getView read it directly.
	 */
	private List<TimeCardRow> timeCardRows;
	private LayoutInflater layoutInflater;
	/**
	 * Only the value 1 changes the cell layout, making the cell fill its line.
	 */
	private int totalPayTypes;
	/**
	 * When true, cells show the darkened pay type color and accept no input.
	 */
	private boolean isDateLocked;

	public TimeCardAdapterPhone(Context context,
	                            View.OnFocusChangeListener onFocusChangeListener,
	                            View.OnTouchListener onTouchListener) {
		this.context = context;
		this.onFocusChangeListener = onFocusChangeListener;
		this.onTouchListener = onTouchListener;
		layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		timeCardRows = new ArrayList<>();
	}

	public void setTimeCardRows(List<TimeCardRow> timeCardRows) {
		this.timeCardRows = timeCardRows;
	}

	public void setDateLocked(boolean locked) {
		isDateLocked = locked;
	}

	public void setOnTextChangedListener(OnTextChangedListener onTextChangedListener) {
		this.onTextChangedListener = onTextChangedListener;
	}

	public void setTotalPayTypes(int payTypes) {
		this.totalPayTypes = payTypes;
	}

	@Override
	public int getCount() {
		int count = 0;
		// A null or empty list counts as zero rows.
		if (timeCardRows != null && !timeCardRows.isEmpty()) {
			count = timeCardRows.size();
		} // else ignore
		return count;
	}

	@Override
	public Object getItem(int position) {
		Object timeCardRows = null;
		// Returns null when there are no rows; otherwise position must be within the list.
		if (this.timeCardRows != null && !this.timeCardRows.isEmpty()) {
			timeCardRows = this.timeCardRows.get(position);
		} // else ignore
		return timeCardRows;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		View row = view;

		// Child containers are looked up only when a row is first inflated; recycled rows reuse
		// the holder kept in the tag.
		if (view == null) {
			row = layoutInflater.inflate(R.layout.single_row_time_card_details_phone_list, parent, false);
			setCustomFont(row);

			ViewHolder viewHolder = new ViewHolder();
			viewHolder.containerList = new ArrayList<>();
			viewHolder.containerList.add((LinearLayout) row.findViewById(R.id.first_pay_type_details_layout));
			viewHolder.containerList.add((LinearLayout) row.findViewById(R.id.second_pay_type_details_layout));
			viewHolder.containerList.add((LinearLayout) row.findViewById(R.id.third_pay_type_details_layout));
			row.setTag(viewHolder);
		} // else ignore

		// Now update the new entries.
		ViewHolder viewHolder = (ViewHolder) row.getTag();
		// Binding errors are logged, and the row is returned filled as far as binding got.
		try {
			TimeCardRow timeCardRow = timeCardRows.get(position);
			int actualPayType = 0;
			LinkedHashMap<Long, LinkedHashMap<Long, TimeCardCell>> timeCardCellMap = timeCardRow.getTimeCardCellMap();
			Set<Long> payTypes = timeCardCellMap.keySet();
			// The n-th pay type key, in insertion order, fills the n-th of three containers, so a
			// row is expected to carry at most three pay types. Each container is cleared first
			// because a recycled row may still hold another row's cells.
			for (Long payTypeId : payTypes) {
				LinearLayout actualLayout = viewHolder.containerList.get(actualPayType);
				actualLayout.removeAllViews();
				actualLayout.setVisibility(View.VISIBLE);

				LinkedHashMap<Long, TimeCardCell> timeCardCellLinkedHashMap = timeCardCellMap.get(payTypeId);
				Set<Long> timeEntryIds = timeCardCellLinkedHashMap.keySet();
				LinearLayout rowView = null;
				int count = 0;
				for (Long timeId : timeEntryIds) {
					TimeCardCell timeCardCell = timeCardCellLinkedHashMap.get(timeId);
					boolean isNewLayout = false;
					// An even count starts a new centred line, giving two cells per line: four
					// entries make two full lines, five add a third line with one cell.
					if ((count % 2) == 0) {
						ViewGroup.LayoutParams layoutParams =
								new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
										ViewGroup.LayoutParams.WRAP_CONTENT);
						rowView = new LinearLayout(context);
						rowView.setLayoutParams(layoutParams);
						rowView.setOrientation(LinearLayout.HORIZONTAL);
						rowView.setGravity(Gravity.CENTER_HORIZONTAL);

						isNewLayout = true;

						actualLayout.addView(rowView);
					}
					addTimeCardCell(rowView, timeCardCell, timeCardRow.getApprovalStatus(), timeCardRow, isNewLayout);
					count++;
				}
				actualPayType++;
			}

			// Containers left over are emptied and made INVISIBLE, so they keep their space in the
			// layout.
			while (actualPayType < 3) {
				LinearLayout linearLayout = viewHolder.containerList.get(actualPayType);
				linearLayout.removeAllViews();
				linearLayout.setVisibility(View.INVISIBLE);
				actualPayType++;
			}
		} catch (Exception e) {
			LogUtility.printErrorMessage(CLASS_TAG, e);
		}

		return row;
	}

	/**
	 * @param layout
	 * 		The layout in which the new layout will be added.
	 * @param timeCardCell
	 * 		The time entry and pay type details.
	 */
	private void addTimeCardCell(LinearLayout layout, TimeCardCell timeCardCell,
	                             AppConstants.ApprovalStatus approvalStatus, TimeCardRow timeCardRow, boolean isNewLayout) {
		View timeCardLayout;
		AppCompatEditText editText;
		// With one pay type, the cell layout takes MATCH_PARENT so it fills its line, while the
		// text field keeps the size from its layout file.
		if (totalPayTypes == 1) {
			timeCardLayout = layoutInflater.inflate(R.layout.single_row_pay_type_detail_ex, null, false);
			editText = timeCardLayout.findViewById(R.id.pay_type_detail_text_view);

			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);

			timeCardLayout.setLayoutParams(layoutParams);
		} else {
			timeCardLayout = layoutInflater.inflate(R.layout.single_row_time_card_pay_type_deatil, null, false);
			editText = timeCardLayout.findViewById(R.id.pay_type_detail_text_view);
		}

		// Each freshly inflated field gets one text watcher and is linked to its cell so other
		// code can reach it.
		editText.addTextChangedListener(new TextWatcherEx(editText, onTextChangedListener));
		editText.setHintTextColor(Color.LTGRAY);

		timeCardCell.setEditText(editText);

		PayType payType = timeCardCell.getPayType();
		Time time = timeCardCell.getTime();

		// Non-zero stored units are shown rounded. The border is plain for a server entry that is
		// not failed and has no description or custom fields, orange if it has any, and red if it
		// failed or is not on the server. Without a Time, the cell's own non-zero unit count is
		// shown instead.
		if (time != null && time.getUnits() != 0) {
			float units = time.getUnits().floatValue();
			editText.setText(Utility.roundOff(units));

			if (!timeCardCell.isFailed() && time.getExistsOnServer()) {
				if (Utility.isEmpty(time.getDesc())
						&& Utility.isEmpty(time.getCustomField1())
						&& Utility.isEmpty(time.getCustomField2())
						&& Utility.isEmpty(time.getCustomField3())
						&& Utility.isEmpty(time.getCustomField4())
						&& Utility.isEmpty(time.getCustomField5())
						) {
					editText.setBackground(context.getResources()
							.getDrawable(R.drawable.rectangle_edit_text_background));
				} else {
					editText.setBackground(context.getResources()
							.getDrawable(R.drawable.orange_border_backgorund));
				}
			} else {
				editText.setBackground(context.getResources().getDrawable(R.drawable.red_border_backgorund));
			}
		} else if (time == null && timeCardCell.getTimeUnit() != 0) {
			editText.setText(Utility.roundOff(timeCardCell.getTimeUnit()));
		} // else ignore

		// mutate keeps the color change below on this field's own drawable. The cast requires the
		// background to be a GradientDrawable.
		GradientDrawable backgroundShape = (GradientDrawable) editText.getBackground().mutate();
		// A row that cannot be edited turns grey. Otherwise, approved, unapproved or exported
		// status, or a locked date, darkens the pay type color. Only the remaining case stays
		// editable and gets the listeners.
		if (!timeCardRow.canEdit()) {
			editText.setClickable(false);
			editText.setFocusable(false);
			backgroundShape.setColor(Color.parseColor(Utility.shadeHexColor("#C0C0C0", -0.4f)));
		} else if (approvalStatus == AppConstants.ApprovalStatus.ApprovalStatusApproved
				|| approvalStatus == AppConstants.ApprovalStatus.ApprovalStatusUnapproved
				|| approvalStatus == AppConstants.ApprovalStatus.ApprovalStatusExported
				|| isDateLocked) {
			editText.setClickable(false);
			editText.setFocusable(false);
			backgroundShape.setColor(Color.parseColor(Utility.shadeHexColor(payType.getColor(), -0.4f)));
		} else {
			backgroundShape.setColor(Color.parseColor(payType.getColor()));
			editText.setOnFocusChangeListener(onFocusChangeListener);
			editText.setOnTouchListener(onTouchListener);
			// The tag lets the focus and touch listeners find the cell being edited.
			editText.setTag(R.id.pay_type_detail_text_view, timeCardCell);
		}
		// Padding goes on the cell itself, with no bottom gap, so cells on one line are spaced
		// apart.
		timeCardLayout.setPadding(5, 5, 5, 0);
		layout.addView(timeCardLayout);
	}

	private static class ViewHolder {
		List<LinearLayout> containerList;
	}
}
