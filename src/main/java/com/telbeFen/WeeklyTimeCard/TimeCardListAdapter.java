/*
 * Backs a filterable weekly time-card list in which each TimeCardRow is a job and cost-code line.
 * getView shows the job header only on a section's first row and draws separator lines. For rows
 * with Ready status, it shows the cost-code texts and a pay-type summary that totals units from
 * that row and the non-Ready rows after it, stopping at the next Ready row. getFilter replaces
 * filteredTimeCardRows with rows whose job, primary or secondary text contains the query.
 * Positions in getView, getItem and the job explorer tag all index filteredTimeCardRows, not the
 * full list.
 */
package com.telbeFen.WeeklyTimeCard;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.global.utility.LogUtility;
import com.global.utility.Utility;
import com.telbeFen.AppConstants;
import com.telbeFen.Database.DaoHelper;
import com.telbeFen.Database.Job;
import com.telbeFen.Database.PayType;
import com.telbeFen.Helper.RemotePayrollHelper;
import com.telbeFen.HelperEntities.TimeCardCell;
import com.telbeFen.HelperEntities.TimeCardRow;
import com.telbeFen.R;
import com.telbeFen.Widgets.BaseAdapterEx;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

public class TimeCardListAdapter extends BaseAdapterEx implements Filterable {

	private static final String CLASS_TAG = TimeCardListAdapter.class.getSimpleName();

	/**
	 * These defaults are replaced by localized strings in the constructor; miscCodes is the job
	 * text used for rows without a job, both on screen and when filtering.
	 */
	private String miscCodes = "Misc Codes";
	/**
	 * Shown in place of an empty primary description on Ready rows.
	 */
	private String defaultCoding = "Default Coding";

	private Context context;
	private LayoutInflater layoutInflater;
	private List<TimeCardRow> timeCardRows;
	/**
	 * The rows currently shown; this is the same list instance as timeCardRows until a filter
	 * publishes a different result.
	 */
	private List<TimeCardRow> filteredTimeCardRows;

	private View.OnClickListener onClickListener = null;
	/**
	 * Set to the position of each getView call and used within that call as the start of the
	 * look-ahead sum.
	 */
	private int selectedRowIndex;

	public TimeCardListAdapter(Context aContext, View.OnClickListener onClickListener) {
		context = aContext;
		this.onClickListener = onClickListener;
		layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		timeCardRows = new ArrayList<>();
		filteredTimeCardRows = new ArrayList<>();

		miscCodes = context.getString( R.string.label_misc_codes );
		defaultCoding = context.getString( R.string.label_default_coding );
	}

	/**
	 * Only delegates to the superclass and adds no cleanup.
	 */
	@Override
	protected void finalize() throws Throwable {
		super.finalize();
	}

	/**
	 * Both fields now point to the same list, so any earlier filter result is dropped; no notify
	 * is sent here.
	 */
	public void setRowList(List<TimeCardRow> rowList) {
		timeCardRows = rowList;
		filteredTimeCardRows = timeCardRows;
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public int getCount() {
		// Counts the filtered rows, not the full list, with null or empty giving zero.
		if (filteredTimeCardRows != null && !filteredTimeCardRows.isEmpty()) {
			return filteredTimeCardRows.size();
		}
		return 0;
	}

	@Override
	public Object getItem(int position) {
		if (filteredTimeCardRows != null && !filteredTimeCardRows.isEmpty()) {
			return filteredTimeCardRows.get(position);
		}
		return null;
	}

	private static class ViewHolder {
		RelativeLayout weekDayLayout;
		LinearLayout topLineLayout;
		LinearLayout childJobDetailLayout;
		AppCompatTextView jobDetails;
		AppCompatTextView costCodeDetails;
		AppCompatTextView childJobDetails;
		AppCompatTextView timeDetails;
		AppCompatImageView jobExplorer;
		LinearLayout payTypeContainer;
		LinearLayout bottomLineLayout;
		RelativeLayout parentLayout;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		View view = convertView;
		// Only new views inflate and look up their children; recycled views reuse the holder
		// stored in their tag.
		if (view == null) {

			view = layoutInflater.inflate(R.layout.single_row_weekly_time_card_list, parent, false);

			setCustomFont(view);

			ViewHolder holder = new ViewHolder();
			holder.weekDayLayout = (RelativeLayout) view.findViewById(R.id.week_day_layout);
			holder.childJobDetailLayout = (LinearLayout) view.findViewById(R.id.child_job_detail_layout);
			holder.topLineLayout = (LinearLayout) view.findViewById(R.id.top_line_layout);
			holder.bottomLineLayout = (LinearLayout) view.findViewById(R.id.bottom_line_layout);
			holder.jobDetails = (AppCompatTextView) view.findViewById(R.id.job_detail);
			holder.costCodeDetails = (AppCompatTextView) view.findViewById(R.id.cost_code_detail);
			holder.childJobDetails = (AppCompatTextView) view.findViewById(R.id.child_job_detail);
			holder.timeDetails = (AppCompatTextView) view.findViewById(R.id.time_entry_details);
			holder.jobExplorer = (AppCompatImageView) view.findViewById(R.id.job_explorer);
			holder.payTypeContainer = (LinearLayout) view.findViewById(R.id.pay_type_layout);
			holder.parentLayout = (RelativeLayout) view.findViewById(R.id.cost_code_detail_layout);

			view.setTag(holder);
		}
		ViewHolder holder = (ViewHolder) view.getTag();
		selectedRowIndex = position;
		TimeCardRow timeCardRow = filteredTimeCardRows.get(position);

		// The explorer icon is visible only when the row allows it and its time card has a
		// non-zero job id; the tag holds the filtered position for the click handler.
		if (timeCardRow.isCanShowJobExplorer()) {
			holder.jobExplorer.setVisibility(timeCardRow.getTimeCard().getJobId() != 0 ? View.VISIBLE : View.INVISIBLE);
			holder.jobExplorer.setTag(R.id.job_explorer, position);
			holder.jobExplorer.setOnClickListener(onClickListener);
		} else {
			holder.jobExplorer.setVisibility(View.INVISIBLE);
		}

		// A section's first row shows the week-day and job header and hides the top line, while
		// later rows in the section do the opposite.
		if (timeCardRow.isSectionFirstEntry()) {
			holder.weekDayLayout.setVisibility(View.VISIBLE);
			holder.topLineLayout.setVisibility(View.GONE);
			if (timeCardRow.getTimeCard() != null) {
				holder.jobDetails.setText(timeCardRow.getJobDescription(miscCodes));
				String childJobDetails = timeCardRow.getChildJobDescription();
				holder.childJobDetails.setText(childJobDetails);
				// The child job line collapses when its description is empty.
				holder.childJobDetailLayout.setVisibility( Utility.isEmpty( childJobDetails ) ? View.GONE : View.VISIBLE );
			}
		} else {
			holder.weekDayLayout.setVisibility(View.GONE);
			holder.topLineLayout.setVisibility(View.VISIBLE);
		}

		// Only the last filtered row shows the bottom line.
		if (position == filteredTimeCardRows.size() - 1) {
			holder.bottomLineLayout.setVisibility(View.VISIBLE);
		} else {
			holder.bottomLineLayout.setVisibility(View.GONE);
		}

		// Only Ready rows show the cost-code block and summary; other rows collapse it with GONE.
		if( timeCardRow.getApprovalStatus() == AppConstants.ApprovalStatus.ApprovalStatusReady ){
			holder.parentLayout.setVisibility(View.VISIBLE);
			if (Utility.isEmpty(timeCardRow.getPrimaryDescription())) {
				holder.costCodeDetails.setText(defaultCoding);
			} else {
				holder.costCodeDetails.setText(timeCardRow.getPrimaryDescription());
			}

			if (Utility.isEmpty(timeCardRow.getSecondaryDescription())) {
				holder.timeDetails.setText("");
			} else {
				holder.timeDetails.setText(timeCardRow.getSecondaryDescription());
			}

			// Maps pay type id to summed units. Example: a Ready row with 8 and 8 of pay type A
			// and 2 of B, followed by a non-Ready row with 4 of A, gives A=20.0 and B=2.0. Null
			// cells and zero units are skipped, so a pay type with only zero entries gets no
			// entry.
			HashMap<Long, Double> offSet_payType_unitCount_map = new HashMap<>();
			LinkedHashMap<Long, LinkedHashMap<Long, TimeCardCell>> rowTimeCardCellMap = timeCardRow.getTimeCardCellMap();
			for( Long dayOffSet : rowTimeCardCellMap.keySet( ) ){

				HashMap<Long, TimeCardCell> cellMap = rowTimeCardCellMap.get( dayOffSet );
				for( long payTypeId : cellMap.keySet() ){
					TimeCardCell cell = cellMap.get( payTypeId );
					if( cell != null && cell.getTimeUnit() != 0.0 ){
						Double timeUnit = offSet_payType_unitCount_map.get( payTypeId );
						if( timeUnit != null ){
							timeUnit += cell.getTimeUnit();
							offSet_payType_unitCount_map.put( payTypeId, timeUnit );
						} else {
							offSet_payType_unitCount_map.put( payTypeId, cell.getTimeUnit() );
						}
					}
				}
			}

			// also add the units of the following rows up to the next ready row
			if( filteredTimeCardRows.size() > selectedRowIndex + 1 ){
				// Stops at the first later Ready row or at the end of the list, so a Ready row
				// followed directly by another Ready row sums only itself.
				for( int index = selectedRowIndex + 1; index < filteredTimeCardRows.size(); index++ ){
					TimeCardRow currentTimeCardRow = filteredTimeCardRows.get( index );

					if( currentTimeCardRow.getApprovalStatus() == AppConstants.ApprovalStatus.ApprovalStatusReady ){
						break;
					}

					LinkedHashMap<Long, LinkedHashMap<Long, TimeCardCell>> currentRowTimeCardCellMap = currentTimeCardRow.getTimeCardCellMap();
					for( Long dayOffSet : currentRowTimeCardCellMap.keySet( ) ){

						HashMap<Long, TimeCardCell> cellMap = currentRowTimeCardCellMap.get( dayOffSet );
						for( long payTypeId : cellMap.keySet() ){
							TimeCardCell cell = cellMap.get( payTypeId );
							if( cell != null && cell.getTimeUnit() != 0.0 ){
								Double timeUnit = offSet_payType_unitCount_map.get( payTypeId );
								if( timeUnit != null ){
									timeUnit += cell.getTimeUnit();
									offSet_payType_unitCount_map.put( payTypeId, timeUnit );
								} else {
									offSet_payType_unitCount_map.put( payTypeId, cell.getTimeUnit() );
								}
							}
						}
					}
				}
			}

			// The secondary text is shown only when it is non-empty; with no units, only the
			// pay-type container is hidden.
			if (offSet_payType_unitCount_map.size() > 0) {
				holder.timeDetails.setVisibility(Utility.isEmpty( timeCardRow.getSecondaryDescription()) ? View.GONE : View.VISIBLE);
				holder.payTypeContainer.setVisibility(View.VISIBLE);
			} else {
				holder.payTypeContainer.setVisibility(View.GONE);
			}
			// Called even with an empty map, so the container is still cleared of chips left by a
			// recycled view.
			showPayTypeDetails(timeCardRow, offSet_payType_unitCount_map, holder.payTypeContainer);
		} else {
			holder.parentLayout.setVisibility( View.GONE );
		}

		return view;
	}

	/**
	 * Adds one coloured chip per pay type, in HashMap iteration order, labelled with the count
	 * followed by the abbreviation, so 20.0 shows as "20.0 " plus the abbreviation. PayType is
	 * loaded from DaoHelper for each id. A failure such as a colour string that Color.parseColor
	 * rejects is logged, and the remaining chips are not drawn.
	 */
	private void showPayTypeDetails(TimeCardRow timeCardRow, HashMap<Long, Double> payTypeCount, LinearLayout payTypeContainer) {
		try {
			payTypeContainer.removeAllViews();
			// The dimension resources are converted to pixels and truncated to int.
			int height = (int) (context.getResources().getDimension( R.dimen.pay_type_text_view_medium_height ));
			int width = (int) (context.getResources().getDimension( R.dimen.pay_type_text_view_medium_width ));
			for (long payTypeId : payTypeCount.keySet()) {

				Double count = payTypeCount.get(payTypeId);
				PayType payType = DaoHelper.getInstance().getPayType(payTypeId);

				View view = layoutInflater.inflate(R.layout.pay_type_layout, null, false);

				AppCompatTextView rectangle = (AppCompatTextView) view.findViewById(R.id.point_textView);
				rectangle.setTypeface(RemotePayrollHelper.getInstance().getAwesomeFont());
				rectangle.setTextColor(Color.parseColor(payType.getColor()));
				// mutate keeps the recolour from reaching other chips that share the same
				// background drawable.
				GradientDrawable drawable = (GradientDrawable) rectangle.getBackground().mutate();
				drawable.setColor(Color.parseColor(payType.getColor()));
				ViewGroup.LayoutParams params = rectangle.getLayoutParams();
				params.height = height;
				params.width = width;
				rectangle.setLayoutParams(params);

				AppCompatTextView textView = (AppCompatTextView) view.findViewById(R.id.textView_value);

				textView.setText(count + " " + payType.getAbbrevation());
				textView.setTextColor(Color.BLACK);
				textView.setTextSize(10);

				payTypeContainer.addView(view);
				// The padding is in raw pixels and is applied after the view is added.
				view.setPadding(5, 0, 5, 0);
				
				// Marks the row non-empty only once at least one chip has been added.
				timeCardRow.setEmptyRow( false );
			}
		} catch (Exception e) {
			LogUtility.printErrorMessage(CLASS_TAG, e);
		}
	}

	@Override
	public Filter getFilter() {
		// A new Filter is created on every call, and each one reads the adapter's current lists.
		return new Filter() {
			@Override
			protected void publishResults(CharSequence charSequence, Filter.FilterResults filterResults) {
				// Null results notify invalidation and leave the shown list unchanged; otherwise
				// the filtered list is swapped and observers are told the data changed.
				if (filterResults != null) {
					filteredTimeCardRows = (List<TimeCardRow>) filterResults.values;
					notifyDataSetChanged();
				} else {
					notifyDataSetInvalidated();
				}
			}

			@Override
			protected Filter.FilterResults performFiltering(CharSequence charSequence) {
				Filter.FilterResults filterResults = new Filter.FilterResults();

				List<TimeCardRow> resultRows;
				if ( !TextUtils.isEmpty(charSequence)) {
					String searchString = charSequence.toString().toLowerCase(Locale.getDefault());
					resultRows = new ArrayList<>();
					if (timeCardRows != null && !timeCardRows.isEmpty()) {
						String jobDescription;
						for (TimeCardRow timeCardRow : timeCardRows) {

							Job currentJob = timeCardRow.getTimeCard() == null ? null : timeCardRow.getTimeCard().getJob();
							if (currentJob == null) {
								// Rows without a time card or job match against the misc-codes
								// label, so searching that label finds them.
								jobDescription = miscCodes;
							} else {
								jobDescription = currentJob.displayValue();
							}
							String primaryCode = timeCardRow.getPrimaryDescription();
							String secondaryCode = timeCardRow.getSecondaryDescription();

							// Rows whose three texts are all empty are left out of every non-empty
							// search.
							if (Utility.isEmpty(jobDescription) && Utility.isEmpty( primaryCode ) && Utility.isEmpty( secondaryCode ) ) {
								continue;
							}
							jobDescription = jobDescription.toLowerCase(Locale.getDefault());
							primaryCode = primaryCode.toLowerCase(Locale.getDefault());
							secondaryCode = secondaryCode.toLowerCase(Locale.getDefault());

							if ( jobDescription.contains(searchString) || primaryCode.contains(searchString) || secondaryCode.contains(searchString)) {
								resultRows.add(timeCardRow);
							}
						}
					}
				} else {
					resultRows = timeCardRows;
				}
				filterResults.values = resultRows;
				// count mirrors the list size; publishResults reads only values.
				filterResults.count = resultRows.size();

				return filterResults;
			}
		};
	}
}
