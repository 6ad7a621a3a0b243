/*
 * Renders each TimeCardRow as a list row with up to seven day containers, each holding one
 * pay-type box per entry in the row's nested date-to-pay-type-to-cell map. Callers supply the rows
 * and locked dates through setters, along with the focus, touch and text-change listeners that
 * editable boxes receive. getView walks the dates in map insertion order, fills one container per
 * date and hides the unused ones. addTimeCardCell inflates each box, links it back to its cell,
 * chooses a border from sync and detail state and a fill from the pay type, and decides whether
 * the box accepts input.
 */
package com.telbeFen.WeeklyTimeCard;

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
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

public class TimeCardAdapterPhone extends BaseAdapterEx {

	/**
	 * Tag passed to LogUtility when getView catches an exception.
	 */
	private static final String CLASS_TAG = TimeCardAdapterPhone.class.getSimpleName();

	private Context context;
	private LayoutInflater layoutInflater;
	private List<TimeCardRow> timeCardRows;
	/**
	 * Dates whose cells are drawn read-only; matched with contains against cell.getCurrentDate(),
	 * so entries must equal those Long values.
	 */
	private List<Long> lockedDates;
	/**
	 * Given only to editable boxes and may stay null, in which case those boxes get no touch
	 * handling.
	 */
	private View.OnTouchListener onTouchListener = null;
	private View.OnFocusChangeListener onFocusChangeListener = null;
	/**
	 * Each box's TextWatcherEx takes the listener set at the moment the box is built, so set it
	 * before rows are drawn.
	 */
	private OnTextChangedListener onTextChangedListener;

	public TimeCardAdapterPhone(Context aContext, View.OnFocusChangeListener onFocusChangeListener, View.OnTouchListener onTouchListener) {
		context = aContext;
		this.onFocusChangeListener = onFocusChangeListener;
		this.onTouchListener = onTouchListener;
		layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		timeCardRows = new ArrayList<>();
		lockedDates = new ArrayList<>();
	}

	/**
	 * Replaces the list reference without notifying the view, so the caller must refresh the list
	 * afterwards.
	 */
	public void setTimeCardRows(List<TimeCardRow> timeCardRows) {
		this.timeCardRows = timeCardRows;
	}

	/**
	 * Also stores the caller's list as-is; changes to it show on the next redraw.
	 */
	public void setLockedDates(List<Long> lockedDates) {
		this.lockedDates = lockedDates;
	}

	public void setOnTextChangedListener(OnTextChangedListener listener){
		this.onTextChangedListener = listener;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getCount() {
		// A null or empty row list both report zero items.
		if (timeCardRows != null && !timeCardRows.isEmpty()) {
			return timeCardRows.size();
		}
		return 0;
	}

	@Override
	public Object getItem(int position) {
		if (timeCardRows != null && !timeCardRows.isEmpty()) {
			return timeCardRows.get(position);
		}
		return null;
	}

	/**
	 * Holds the seven day containers in first-to-seventh order; a date's position in the row's map
	 * picks its container.
	 */
	private static class ViewHolder {
		List<LinearLayout> containerList;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		// Only freshly inflated views build a holder; recycled views reuse the holder stored in
		// their tag.
		if (view == null) {
			layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = layoutInflater.inflate(R.layout.single_row_time_card_details_list, parent, false);

			setCustomFont(view);

			ViewHolder holder = new ViewHolder();
			holder.containerList = new ArrayList<>();
			holder.containerList.add((LinearLayout) view.findViewById(R.id.first_pay_type_details_layout));
			holder.containerList.add((LinearLayout) view.findViewById(R.id.second_pay_type_details_layout));
			holder.containerList.add((LinearLayout) view.findViewById(R.id.third_pay_type_details_layout));
			holder.containerList.add((LinearLayout) view.findViewById(R.id.fourth_pay_type_details_layout));
			holder.containerList.add((LinearLayout) view.findViewById(R.id.fifth_pay_type_details_layout));
			holder.containerList.add((LinearLayout) view.findViewById(R.id.sixth_pay_type_details_layout));
			holder.containerList.add((LinearLayout) view.findViewById(R.id.seventh_pay_type_details_layout));
			view.setTag(holder);
		}
		ViewHolder holder = (ViewHolder) view.getTag();

		// Any exception, such as a row with more than seven dates overrunning containerList, is
		// logged, and the partly filled view is still returned.
		try {
			TimeCardRow timeCardRow = timeCardRows.get(position);
			LinkedHashMap<Long, LinkedHashMap<Long, TimeCardCell>> timeCardCellMap = timeCardRow.getTimeCardCellMap();

			// Counts the dates filled so far; for example, a row with five dates fills slots 0 to
			// 4, and the loop below hides slots 5 and 6.
			int index = 0;

			Iterator iterator = timeCardCellMap.keySet().iterator();
			while (iterator.hasNext()) {
				long currentDate = (long) iterator.next();
				LinearLayout containerLayout = holder.containerList.get(index);
				// Recycled containers still hold boxes from the row they last showed, so they are
				// emptied before refilling.
				containerLayout.removeAllViews();
				containerLayout.setVisibility( View.VISIBLE );
				
				LinkedHashMap<Long, TimeCardCell> timeCardCell = timeCardCellMap.get(currentDate);
				Set set = timeCardCell.keySet();
				Iterator payTypeIterator = set.iterator();
				while (payTypeIterator.hasNext()) {
					long payTypeId = (long) payTypeIterator.next();
					TimeCardCell cell = timeCardCell.get(payTypeId);

					// Each pay type gets its own full-width, horizontally centred wrapper inside
					// the day container.
					LinearLayout mainLayout = new LinearLayout(context);
					ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
					mainLayout.setLayoutParams(layoutParams);
					mainLayout.setOrientation(LinearLayout.HORIZONTAL);
					mainLayout.setGravity(Gravity.CENTER_HORIZONTAL);

					containerLayout.addView(mainLayout);

					addTimeCardCell(mainLayout, cell, timeCardRow.getApprovalStatus(), timeCardRow);
				}

				index++;
			}

			// hide the day containers that have no data
			while (index < 7) {
				// INVISIBLE rather than GONE keeps the empty slots' space, so the filled slots
				// keep their positions.
				LinearLayout containerLayout = holder.containerList.get(index);
				containerLayout.removeAllViews();
				containerLayout.setVisibility( View.INVISIBLE );
				index++;
			}
		} catch (Exception e) {
			LogUtility.printErrorMessage(CLASS_TAG, e);
		}
		return view;
	}

	private void addTimeCardCell(final LinearLayout mainLayout, TimeCardCell cell, AppConstants.ApprovalStatus approvalStatus, TimeCardRow timeCardRow) {
		// Inflated without a parent, then attached to mainLayout at the end of this method.
		View view = layoutInflater.inflate(R.layout.single_row_time_card_pay_type_deatil, null, false);

		final AppCompatEditText payTypeDetailsText = (AppCompatEditText) view.findViewById(R.id.pay_type_detail_text_view);
		payTypeDetailsText.addTextChangedListener(new TextWatcherEx( payTypeDetailsText, onTextChangedListener ));
		payTypeDetailsText.setHintTextColor(Color.LTGRAY);
		// Links the cell to the box drawn for it; each redraw replaces that link with the new box.
		cell.setEditText(payTypeDetailsText);

		PayType payType = cell.getPayType();
		Time time = cell.getTime();

		// With non-zero saved units, the border is red when the cell failed or the time is not on
		// the server yet, orange when a description or any custom field is set, and plain
		// otherwise.
		if (time != null && time.getUnits() != 0.0) {
			payTypeDetailsText.setText(Utility.roundOff(time.getUnits().floatValue()));

			if (cell.isFailed() || !time.getExistsOnServer()) {
				payTypeDetailsText.setBackground(context.getResources().getDrawable(R.drawable.red_border_backgorund));

			} else {
				if (Utility.isEmpty(time.getDesc())
						&& Utility.isEmpty(time.getCustomField1())
						&& Utility.isEmpty(time.getCustomField2())
						&& Utility.isEmpty(time.getCustomField3())
						&& Utility.isEmpty(time.getCustomField4())
						&& Utility.isEmpty(time.getCustomField5())) {

					payTypeDetailsText.setBackground(context.getResources().getDrawable(R.drawable.rectangle_edit_text_background));
				} else {
					payTypeDetailsText.setBackground(context.getResources().getDrawable(R.drawable.orange_border_backgorund));
				}
			}

		} else if (time == null && cell.getTimeUnit() != 0.0) {
			payTypeDetailsText.setText(Utility.roundOff(cell.getTimeUnit()));
		}

		// Every background set above and the layout default must be GradientDrawable, or the cast
		// throws into getView's catch; mutate keeps the colour change from reaching other views
		// that share the drawable.
		GradientDrawable drawable = (GradientDrawable) payTypeDetailsText.getBackground().mutate();

		//rows that cannot be edited are greyed out and not clickable
		if( !timeCardRow.canEdit( ) ){
			// canEdit false takes precedence over approval status, and the fill is a fixed grey
			// passed through shadeHexColor with factor -0.4.
			payTypeDetailsText.setClickable( false );
			payTypeDetailsText.setFocusable( false );

			drawable.setColor(Color.parseColor(Utility.shadeHexColor("#C0C0C0", -0.4f)));
		} else {
			// Approved, unapproved or exported rows, and cells on a locked date, are read-only,
			// with the pay-type colour passed through shadeHexColor at -0.4.
			if (approvalStatus == AppConstants.ApprovalStatus.ApprovalStatusApproved ||
					approvalStatus == AppConstants.ApprovalStatus.ApprovalStatusUnapproved ||
					approvalStatus == AppConstants.ApprovalStatus.ApprovalStatusExported ||
					lockedDates.contains( cell.getCurrentDate() ) ) {
				payTypeDetailsText.setClickable( false );
				payTypeDetailsText.setFocusable( false );

				drawable.setColor(Color.parseColor(Utility.shadeHexColor(payType.getColor(), -0.4f)));
			} else {
				// Only editable boxes get the listeners, and the cell is stored under the box's id
				// key so those listeners can reach it.
				drawable.setColor(Color.parseColor(payType.getColor()));

				payTypeDetailsText.setOnFocusChangeListener(onFocusChangeListener);
				payTypeDetailsText.setOnTouchListener(onTouchListener);
				payTypeDetailsText.setTag( R.id.pay_type_detail_text_view, cell);
			}
		}

		mainLayout.addView(view);
	}
}
