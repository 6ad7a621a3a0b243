/*
 * Binds daily time card rows to list items and lets a text search narrow the list. getView fills a
 * recycled row layout from a TimeCardRow: a job header shown only on a section's first entry, cost
 * code and time text, up to seven pay type containers each holding the row's time cells two per
 * line, and one approval action button. The editable cells, the job explorer icon, the info icon
 * and the action button send user input back through listeners passed in by the caller, with view
 * tags carrying the position or the cell. The filter reads timeCardRows and replaces
 * filteredTimeCardRows, which getCount, getItem and getView read. The setters only store values,
 * so they take effect on the next getView.
 */
package com.telbeFen.DailyTimeCard;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.global.utility.LogUtility;
import com.global.utility.OnTextChangedListener;
import com.global.utility.TextWatcherEx;
import com.global.utility.Utility;
import com.telbeFen.AppConstants;
import com.telbeFen.Database.Employee;
import com.telbeFen.Database.Job;
import com.telbeFen.Database.PayType;
import com.telbeFen.Database.Time;
import com.telbeFen.Helper.RemotePayrollHelper;
import com.telbeFen.HelperEntities.TimeCardCell;
import com.telbeFen.HelperEntities.TimeCardRow;
import com.telbeFen.R;
import com.telbeFen.Widgets.BaseAdapterEx;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * A filterable time card adapter.
 */
public class TimeCardAdapter extends BaseAdapterEx implements Filterable {
	private static final String CLASS_TAG = TimeCardAdapter.class.getSimpleName();

	private Context context;
	private View.OnClickListener onClickListener;
	private View.OnFocusChangeListener onFocusChangeListener;
	private View.OnTouchListener onTouchListener;
	private OnTextChangedListener onTextChangedListener;

	/**
	 * timeCardRows is the full list; filteredTimeCardRows is what the list shows, and stays the
	 * same list object until a non-empty filter runs.
	 */
	private List<TimeCardRow> timeCardRows, filteredTimeCardRows;
	private List<Employee> employees;
	private LayoutInflater layoutInflater;
	/**
	 * Only the value 1 changes the cell layout, making each cell fill its line; any other value,
	 * including the default 0, uses the multi-column cell layout.
	 */
	private int totalPayTypes;
	/**
	 * When true, every cell is read-only and the info icon shows, whatever the row's own edit
	 * rights.
	 */
	private boolean isDateLocked;
	/**
	 * Used as the job text for rows without a job; the constructor replaces this default with the
	 * localized string.
	 */
	private String miscCodes = "Misc Codes";

	public TimeCardAdapter(Context context,
	                       View.OnClickListener onClickListener,
	                       View.OnFocusChangeListener onFocusChangeListener,
	                       View.OnTouchListener onTouchListener) {
		this.context = context;
		this.onClickListener = onClickListener;
		this.onFocusChangeListener = onFocusChangeListener;
		this.onTouchListener = onTouchListener;
		layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		timeCardRows = new ArrayList<>();
		filteredTimeCardRows = new ArrayList<>();
		employees = new ArrayList<>();
		miscCodes = context.getString(R.string.label_misc_codes);
	}

	/**
	 * Stores the caller's list without copying and points the shown list at it, which drops any
	 * earlier search result; this method does not notify the list itself.
	 */
	public void setTimeCardRows(List<TimeCardRow> timeCardRows) {
		this.timeCardRows = timeCardRows;
		filteredTimeCardRows = this.timeCardRows;
	}

	public void setEmployees(List<Employee> employees) {
		this.employees = employees;
	}

	public void setOnTextChangedListener(OnTextChangedListener onTextChangedListener) {
		this.onTextChangedListener = onTextChangedListener;
	}

	public void setDateLocked(boolean locked) {
		isDateLocked = locked;
	}

	public void setTotalPayTypes(int payTypes) {
		totalPayTypes = payTypes;
	}

	@Override
	public int getCount() {
		int count = 0;
		// A null or empty list counts as zero rows.
		if (filteredTimeCardRows != null && !filteredTimeCardRows.isEmpty()) {
			count = filteredTimeCardRows.size();
		} // else ignore
		return count;
	}

	@Override
	public Object getItem(int position) {
		Object timeCardRows = null;
		// Returns null when there are no rows; otherwise position must be within the filtered
		// list.
		if (filteredTimeCardRows != null && !filteredTimeCardRows.isEmpty()) {
			timeCardRows = filteredTimeCardRows.get(position);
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

		// Only a newly inflated row looks up its child views; the ViewHolder stored in its tag
		// lets recycled rows skip findViewById.
		if (view == null) {
			row = layoutInflater.inflate(R.layout.single_row_daily_time_card_detail_list, parent, false);
			setCustomFont(row);

			ViewHolder viewHolder = new ViewHolder();

			viewHolder.weekDayLayout = row.findViewById(R.id.week_day_layout);
			viewHolder.topLineLayout = row.findViewById(R.id.top_line_layout);

			viewHolder.jobDetails = row.findViewById(R.id.job_detail);
			viewHolder.childJobDetails = row.findViewById(R.id.child_job_detail);
			viewHolder.costCodeDetails = row.findViewById(R.id.cost_code_detail);
			viewHolder.timeDetails = row.findViewById(R.id.time_entry_details);

			viewHolder.jobExplorer = row.findViewById(R.id.job_explorer);

			// The seven containers are kept in display order; the n-th pay type key of a row goes
			// into the n-th container.
			viewHolder.containerList = new ArrayList<>();
			viewHolder.containerList.add((LinearLayout) row.findViewById(R.id.first_pay_type_details_layout));
			viewHolder.containerList.add((LinearLayout) row.findViewById(R.id.second_pay_type_details_layout));
			viewHolder.containerList.add((LinearLayout) row.findViewById(R.id.third_pay_type_details_layout));
			viewHolder.containerList.add((LinearLayout) row.findViewById(R.id.fourth_pay_type_details_layout));
			viewHolder.containerList.add((LinearLayout) row.findViewById(R.id.fifth_pay_type_details_layout));
			viewHolder.containerList.add((LinearLayout) row.findViewById(R.id.sixth_pay_type_details_layout));
			viewHolder.containerList.add((LinearLayout) row.findViewById(R.id.seventh_pay_type_details_layout));

			viewHolder.actionContainer = row.findViewById(R.id.entry_action_layout_container);
			viewHolder.info = row.findViewById(R.id.info);

			// For font awesome.
			viewHolder.info.setTypeface(RemotePayrollHelper.getInstance().getAwesomeFont());
			row.setTag(viewHolder);
		} // else ignore

		// Now update the new entries.
		ViewHolder viewHolder = (ViewHolder) row.getTag();
		// Any exception while binding is logged, and the row is returned filled as far as binding
		// got rather than failing the whole list.
		try {
			TimeCardRow timeCardRow = filteredTimeCardRows.get(position);
			// INVISIBLE rather than GONE keeps the icon's space in the row; the tag gives the
			// shared click listener this row's position.
			if (timeCardRow.isCanShowJobExplorer()) {
				viewHolder.jobExplorer.setVisibility((timeCardRow.getTimeCard().getJobId() == 0) ?
						View.INVISIBLE : View.VISIBLE);
				viewHolder.jobExplorer.setTag(R.id.job_explorer, position);
				viewHolder.jobExplorer.setOnClickListener(onClickListener);
			} else {
				viewHolder.jobExplorer.setVisibility(View.INVISIBLE);
			}

			// Only the first entry of a section shows the job header; later entries show a
			// separator line instead.
			if (timeCardRow.isSectionFirstEntry()) {
				viewHolder.weekDayLayout.setVisibility(View.VISIBLE);
				viewHolder.topLineLayout.setVisibility(View.GONE);
				if (timeCardRow.getTimeCard() != null) {
					viewHolder.jobDetails.setText(timeCardRow.getJobDescription(miscCodes));
					viewHolder.childJobDetails.setText(timeCardRow.getChildJobDescription());
					viewHolder.childJobDetails.setVisibility(Utility.isEmpty(timeCardRow.getChildJobDescription()) ?
							View.GONE : View.VISIBLE);
				} else {
					viewHolder.childJobDetails.setVisibility(View.GONE);
				}
			} else {
				viewHolder.weekDayLayout.setVisibility(View.GONE);
				viewHolder.topLineLayout.setVisibility(View.VISIBLE);
			}

			// Rows without a primary description show the default coding label.
			if (Utility.isEmpty(timeCardRow.getPrimaryDescription())) {
				viewHolder.costCodeDetails.setText(context.getString(R.string.label_default_coding));
			} else {
				viewHolder.costCodeDetails.setText(timeCardRow.getPrimaryDescription());
			}
			viewHolder.timeDetails.setText(timeCardRow.getSecondaryDescription());
			// The info icon appears when the date is locked or the row cannot be edited, and only
			// a visible icon gets the click listener.
			viewHolder.info.setVisibility((!isDateLocked && timeCardRow.canEdit()) ? View.GONE : View.VISIBLE);
			viewHolder.info.setOnClickListener((viewHolder.info.getVisibility() == View.VISIBLE) ? onClickListener : null);

			int actualPayType = 0;
			LinkedHashMap<Long, LinkedHashMap<Long, TimeCardCell>> timeCardCellMap = timeCardRow.getTimeCardCellMap();
			Set<Long> payTypes = timeCardCellMap.keySet();
			// Pay types come out in the LinkedHashMap's insertion order, one per container, so a
			// row is expected to carry at most seven of them.
			for (Long payTypeId : payTypes) {
				LinearLayout actualLayout = viewHolder.containerList.get(actualPayType);
				// Clearing first matters because a recycled row may still hold the cells of the
				// row it showed before.
				actualLayout.removeAllViews();
				actualLayout.setVisibility(View.VISIBLE);

				LinkedHashMap<Long, TimeCardCell> timeCardCellLinkedHashMap = timeCardCellMap.get(payTypeId);
				Set<Long> timeEntryIds = timeCardCellLinkedHashMap.keySet();
				LinearLayout rowView = null;
				int count = 0;
				for (Long timeId : timeEntryIds) {
					TimeCardCell timeCardCell = timeCardCellLinkedHashMap.get(timeId);
					// An even count starts a new horizontal line, so cells go two per line: for
					// three entries, counts 0 and 2 start lines, giving two cells and then one.
					if ((count % 2) == 0) {
						ViewGroup.LayoutParams layoutParams =
								new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
										ViewGroup.LayoutParams.WRAP_CONTENT);
						rowView = new LinearLayout(context);
						rowView.setLayoutParams(layoutParams);
						rowView.setOrientation(LinearLayout.HORIZONTAL);
						rowView.setGravity(Gravity.LEFT);

						actualLayout.addView(rowView);
					}
					addTimeCardCell(rowView, timeCardCell, timeCardRow.getApprovalStatus(), timeCardRow);
					count++;
				}

				actualPayType++;
			}

			// Containers left after the last pay type are emptied and made INVISIBLE, so they keep
			// their space in the layout.
			while (actualPayType < 7) {
				LinearLayout linearLayout = viewHolder.containerList.get(actualPayType);
				linearLayout.removeAllViews();
				linearLayout.setVisibility(View.INVISIBLE);
				actualPayType++;
			}

			viewHolder.actionContainer.removeAllViews();
			// A new action button is inflated on every bind and handed to the row through
			// setApprovalStatusButton.
			View view1 = layoutInflater.inflate(R.layout.time_card_action_button, null, false);
			AppCompatButton entryAction = view1.findViewById(R.id.entry_action);
			timeCardRow.setApprovalStatusButton(entryAction);
			if (timeCardRow.getApprovalStatus() != null) {
				// The label follows the approval status, and a Ready row with no entries offers
				// delete instead of approve. With a null status the button is still added, but
				// with no label set here and no listener.
				switch (timeCardRow.getApprovalStatus()) {
					case ApprovalStatusUnapproved:
						entryAction.setText(context.getString(R.string.label_promote));
						break;

					case ApprovalStatusReady:
						entryAction.setText(timeCardRow.isEmptyRow() ?
								context.getString(R.string.label_delete) : context.getString(R.string.label_approve));
						break;

					case ApprovalStatusApproved:
						entryAction.setText(context.getString(R.string.label_reclaim));
						break;

					case ApprovalStatusExported:
						entryAction.setText(context.getString(R.string.label_exported));
						break;
				}

				// The tag carries the position so the shared click listener can find the row.
				entryAction.setTag(R.id.entry_action, position);
				entryAction.setOnClickListener(onClickListener);
			} // else ignore

			viewHolder.actionContainer.addView(view1);
		} catch (Exception e) {
			LogUtility.printErrorMessage(CLASS_TAG, e);
		}

		return row;
	}

	@Override
	public Filter getFilter() {
		return new Filter() {

			@Override
			protected void publishResults(CharSequence constraint, FilterResults results) {
				// Android runs publishResults on the UI thread, so the shown list is swapped and
				// the list notified here rather than in performFiltering.
				if (results != null) {
					filteredTimeCardRows = (List<TimeCardRow>) results.values;
					notifyDataSetChanged();
				} else {
					notifyDataSetInvalidated();
				}
			}

			@Override
			protected FilterResults performFiltering(CharSequence constraint) {
				List<TimeCardRow> filteredData;
				// An empty constraint restores the full list object. Otherwise matching is a
				// case-insensitive substring test in the default locale against the job text and
				// the primary and secondary descriptions. For example, "ele" matches a job shown
				// as "Electrical".
				if (!TextUtils.isEmpty(constraint)) {
					String charString = constraint.toString().toLowerCase(Locale.getDefault());
					filteredData = new ArrayList<>();
					if (timeCardRows != null && !timeCardRows.isEmpty()) {
						for (TimeCardRow row : timeCardRows) {
							Job job = row.getTimeCard().getJob();
							// Rows with no job are matched against the Misc Codes label.
							String jobDescription = job == null ? miscCodes : job.displayValue();
							String primaryDescription = row.getPrimaryDescription();
							String secondaryDescription = row.getSecondaryDescription();

							// Rows whose three texts are all empty are skipped and never match.
							if (Utility.isEmpty(jobDescription) &&
								Utility.isEmpty(primaryDescription) &&
								Utility.isEmpty(secondaryDescription)) {
								continue;
							} // else ignore

							jobDescription = jobDescription.toLowerCase(Locale.getDefault());
							primaryDescription = primaryDescription.toLowerCase(Locale.getDefault());
							secondaryDescription = secondaryDescription.toLowerCase(Locale.getDefault());

							if (jobDescription.contains(charString) || primaryDescription.contains(charString) ||
							    secondaryDescription.contains(charString)) {
								filteredData.add(row);
							}
						}
					} // else ignore
				} else {
					filteredData = timeCardRows;
				}

				FilterResults results = new FilterResults();
				results.values = filteredData;
				results.count = filteredData.size();
				return results;
			}
		};
	}

	/**
	 * @param layout
	 * 		The layout in which the new layout will be added.
	 * @param timeCardCell
	 * 		The time entry and pay type details.
	 */
	private void addTimeCardCell(LinearLayout layout, TimeCardCell timeCardCell,
	                             AppConstants.ApprovalStatus approvalStatus, TimeCardRow timeCardRow) {
		View timeCardLayout;
		AppCompatEditText editText;

		// With one pay type, both the cell layout and its text field take MATCH_PARENT so the
		// single cell fills its line.
		if (totalPayTypes == 1) {
			timeCardLayout = layoutInflater.inflate(R.layout.single_row_pay_type_detail_ex, null, false);
			editText = timeCardLayout.findViewById(R.id.pay_type_detail_text_view);

			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);

			timeCardLayout.setLayoutParams(layoutParams);
			editText.setLayoutParams(layoutParams);
		} else {
			timeCardLayout = layoutInflater.inflate(R.layout.single_row_time_card_pay_type_deatil, null, false);
			editText = timeCardLayout.findViewById(R.id.pay_type_detail_text_view);
		}
		// Padding is set on the line that holds the cell, so each call sets it again to the same
		// values.
		layout.setPadding(10, 5, 10, 5);
		// Cells are inflated fresh on each bind, so each new field gets one watcher. The cell
		// keeps a reference to its field so other code can read or update the value.
		editText.addTextChangedListener(new TextWatcherEx(editText, onTextChangedListener));
		editText.setHintTextColor(Color.LTGRAY);

		timeCardCell.setEditText(editText);

		PayType payType = timeCardCell.getPayType();
		Time time = timeCardCell.getTime();

		// A stored time with non-zero units shows its rounded value, and the border shows the
		// entry state. The border is plain when the entry is on the server, not failed, and has no
		// description or custom fields; orange when it has any of them; red when it failed or is
		// not on the server. Without a Time, a non-zero unit count held on the cell is shown
		// instead.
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

		// mutate gives this field its own drawable state, so the color set below does not change
		// other views sharing that drawable. The background must be a GradientDrawable for the
		// cast to succeed.
		GradientDrawable backgroundShape = (GradientDrawable) editText.getBackground().mutate();
		// A row that cannot be edited is grey. Otherwise, approved, unapproved or exported status,
		// or a locked date, shows a darkened pay type color. Only the remaining case is editable
		// and gets the listeners.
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
		layout.addView(timeCardLayout);
	}

	/**
	 * Caches the child views of one inflated row and is stored as that row's tag.
	 */
	private static class ViewHolder {
		LinearLayout weekDayLayout;
		View topLineLayout;
		AppCompatTextView jobDetails, childJobDetails, costCodeDetails, timeDetails;
		List<LinearLayout> containerList;
		LinearLayout actionContainer;
		AppCompatImageView jobExplorer;
		AppCompatTextView info;
	}
}
