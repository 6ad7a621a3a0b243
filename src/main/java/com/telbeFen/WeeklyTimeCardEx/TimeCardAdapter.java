/*
 * Binds weekly time card rows to a swipeable recycler list and filters them by text. Each row
 * holds a map from pay type to cells. onBindViewHolder places each pay type's cells into one of
 * seven layouts in the holder and calls addPayTypeCell for each cell. addPayTypeCell inflates an
 * edit text for the cell, sets its value, border and icon, and wires focus, touch and a tag only
 * when the cell is editable. The adapter keeps the full row list and a filtered list;
 * getItemCount, getItem and binding read the filtered list, setTimeCardRows resets both, and the
 * Filter swaps in a new filtered list. Caller-supplied listeners receive focus, touch, text and
 * click events, with the cell, row position or job ID stored in view tags.
 */
package com.telbeFen.WeeklyTimeCardEx;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.swipe.SwipeLayout;
import com.global.utility.LogUtility;
import com.global.utility.OnTextChangedListener;
import com.global.utility.TextWatcherEx;
import com.global.utility.Utility;
import com.telbeFen.AppConstants;
import com.telbeFen.Database.GeneralLedgerAccount;
import com.telbeFen.Database.Job;
import com.telbeFen.Database.Time;
import com.telbeFen.Database.TimeCard;
import com.telbeFen.Helper.RemotePayrollHelper;
import com.telbeFen.HelperEntities.TimeCardCell;
import com.telbeFen.HelperEntities.TimeCardRow;
import com.telbeFen.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Views are recycled, so each bind sets visibility and content again for every part it shows,
 * rather than relying on the inflated defaults.
 */
public class TimeCardAdapter extends RecyclerView.Adapter<TimeCardAdapter.ViewHolder> implements Filterable {

    private static final String CLASS_TAG = "TimeCardAdapter";
    /**
     * Placed before each coding line in the details block; for example, GL code 5000 named Wages
     * becomes this separator followed by "GL: (#5000) Wages".
     */
    private static final String CODE_SEPARATOR = " \u2022 ";
    /**
     * Used to create the per-cell wrapper layouts and to look up strings and colors during binding
     * and filtering.
     */
    private Context context;
    /**
     * Taken from the system service in the constructor and used only for cell views; row views are
     * inflated from the parent's context instead.
     */
    private LayoutInflater layoutInflater;
    /**
     * Loaded once and reused as the left drawable of every cell whose time entry asks for a
     * description icon.
     */
    private Drawable triangleDrawable;
    /**
     * Full, unfiltered rows given by setTimeCardRows; the filter always searches this list, never
     * the filtered one.
     */
    private List<TimeCardRow> timeCardRows;
    /**
     * Rows actually shown; positions used by binding, getItem and the delete button tag index into
     * this list. It starts empty and is replaced, never modified, by setTimeCardRows and
     * publishResults.
     */
    private List<TimeCardRow> filteredTimeCardRows;
    /**
     * Attached to a cell's edit text only when the cell can be edited; see addPayTypeCell.
     */
    private View.OnFocusChangeListener onFocusChangeListener;
    /**
     * Handed to a new TextWatcherEx for every cell edit text at bind time, so cells bound before
     * this is set keep the old value until they are bound again.
     */
    private OnTextChangedListener onTextChangedListener;
    private View.OnTouchListener onTouchListener;
    /**
     * Shared click handler for the info view, the job explorer view (tagged with the job ID) and
     * the delete button (tagged with the row position).
     */
    private View.OnClickListener onClickListener;
    /**
     * Dates on which cells are not editable and on which the info view is shown; each cell's
     * current date is checked with List.contains. It starts empty, so binding works before
     * setLockedDates is called.
     */
    private List<Long> lockedDates;
    /**
     * Read once in the constructor, so a later change in the helper's answer reaches only adapters
     * created after that change.
     */
    private boolean isJobExplorerEnabled;

    /**
     * Stores the caller's listeners, loads shared resources, and starts with empty locked dates
     * and an empty filtered list; the full row list stays null until setTimeCardRows.
     */
    public TimeCardAdapter(Context context, View.OnFocusChangeListener focusChangeListener, 
                           View.OnTouchListener touchListener, View.OnClickListener clickListener) {
        super();

        //Initialize the variables
        this.context = context;
        this.onFocusChangeListener = focusChangeListener;
        this.onTouchListener = touchListener;
        this.onClickListener = clickListener;
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        triangleDrawable = ContextCompat.getDrawable(context, R.drawable.triangle);
        lockedDates = new ArrayList<>();
        filteredTimeCardRows = new ArrayList<>();

        //Check whether the job explorer can be shown
        RemotePayrollHelper helper = RemotePayrollHelper.getInstance();
        isJobExplorerEnabled =  helper.canShowJobExplorer(false);

    }

    /**
     * The filtered list becomes the same list object as the full list, so any earlier filter
     * result is dropped and every row shows. No notify call is made here, so the list refreshes
     * only on the caller's next notify.
     */
    public void setTimeCardRows(final List<TimeCardRow> rows) {
        this.timeCardRows = rows;
        this.filteredTimeCardRows = this.timeCardRows;
    }

    public void setOnTextChangedListener(OnTextChangedListener textChangedListener) {
        this.onTextChangedListener = textChangedListener;
    }

    /**
     * Replaces the list reference; cells already bound keep their listeners or disabled look until
     * they are bound again.
     */
    public void setLockedDates(List<Long> dates) {
        this.lockedDates = dates;
    }

    @Override
    public int getItemCount() {
        // Zero before any rows are set, or after a null list is set.
        return (filteredTimeCardRows != null) ? filteredTimeCardRows.size() : 0;
    }

    public TimeCardRow getItem(int index) {
        // Returns null only when the filtered list is empty; an index outside a non-empty list
        // still throws from List.get.
        if( filteredTimeCardRows.size() > 0 ) {
            return filteredTimeCardRows.get(index);
        } else {
            return null;
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching, so the row gets the parent's layout
        // params while the recycler view adds it itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_row_employee_weekly_time_card, parent, false);
        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Any exception while binding is logged, and the row keeps whatever was set before the
        // failure; other rows are unaffected.
        try {
            //Get the time card row at specified position
            TimeCardRow row = filteredTimeCardRows.get(position);

            //Info icon is hidden only when no dates are locked and the row is editable
            final int visibility = (lockedDates.size() <= 0 && row.canEdit()) ? View.GONE : View.VISIBLE;
            holder.infoTextView.setVisibility(visibility);

            //Show details information
            AppConstants.ApprovalStatus approvalStatus = row.getApprovalStatus();
            if( approvalStatus == AppConstants.ApprovalStatus.ApprovalStatusReady ) {
                //Only show details for the rows which are ready
                holder.showDetails(row.getTimeCard());
            } else {
                //Hide the details view for the current time card row
                holder.timeCardDetailLayout.setVisibility(View.GONE);
            }

            //Get the cell map for this row
            LinkedHashMap<Long, LinkedHashMap<Long, TimeCardCell>> timeCardCellMap = row.getTimeCardCellMap();

            //Get the key set
            Set<Long> rowKeySet =  timeCardCellMap.keySet();

            // Index of the next free pay type layout in the holder; pay types take layouts in the
            // map's insertion order, so the first pay type goes into the first layout.
            int layoutIndex = 0;

            //Indicates if current row has any time information available
            boolean hasTime = false;
            // Example: a row with pay types A and B fills layouts 0 and 1, and the loop after this
            // one clears and hides layouts 2 to 6.
            for( Long payType: rowKeySet ) {

                //Get the layout
                LinearLayout layout = holder.payTypeDetailLayoutList.get(layoutIndex);
                // Cleared first because the holder may have been bound to another row whose cell
                // views are still attached.
                layout.removeAllViews();
                layout.setVisibility(View.VISIBLE);

                //Get the cell map based on specified pay type ID
                LinkedHashMap<Long, TimeCardCell> cellMap = timeCardCellMap.get(payType);

                //Get the key set of current cell map
                Set<Long> cellMapKeySet =  cellMap.keySet();

                // Creates one wrapper and one cell view per inner entry, in the inner map's
                // insertion order.
                for( Long time: cellMapKeySet ) {

                    //Get the time card cell at specified index
                    TimeCardCell timeCardCell = cellMap.get(time);

                    //Create new linear layout
                    LinearLayout linearLayout = new LinearLayout(this.context);
                    linearLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                    linearLayout.setGravity(Gravity.CENTER_HORIZONTAL);

                    //Add the pay type cell view
                    layout.addView(linearLayout);

                    //Update the hasTime status depending upon time Units availability
                    if( !hasTime ) {
                        // Once any cell has a positive time unit this stays true; for example,
                        // units 0, 0 and 2.5 end with true. It decides below whether the delete
                        // action is offered.
                        hasTime = (timeCardCell.getTimeUnit() > 0.0);
                    }

                    // The wrapper is already in the pay type layout before the cell view is
                    // inflated into it.
                    addPayTypeCell(linearLayout, timeCardCell, approvalStatus, row);
                }

                //Increment the index
                layoutIndex++;
            }

            int size = holder.payTypeDetailLayoutList.size();
            // Layouts from layoutIndex upward were not used by this row; without clearing them, a
            // recycled holder would still show the previous row's extra pay types.
            for(int i = layoutIndex; i < size; i++ ) {
                LinearLayout layout = holder.payTypeDetailLayoutList.get(i);
                layout.removeAllViews();
                layout.setVisibility(View.GONE);
            }

            final SwipeLayout.ShowMode showMode = SwipeLayout.ShowMode.PullOut;

            holder.swipeRevealLayout.setShowMode(showMode);
            // The delete action is offered only for a non-temporary row with no time: a row whose
            // cells are all 0 shows it, while a temporary row or any row with hours does not.
            holder.deleteButtonLayout.setVisibility(hasTime || row.isTemporaryRow() ? View.GONE : View.VISIBLE);
            // Stores the position in the filtered list, keyed by the layout's own ID, for the
            // shared click handler.
            holder.deleteButtonLayout.setTag(R.id.delete_button_layout, position);
            holder.deleteButtonLayout.setOnClickListener(this.onClickListener);

        } catch(Exception exp) {
            LogUtility.printErrorMessage(CLASS_TAG, exp);
        }
    }

    /**
     * Builds one cell. It inflates the cell view into parentLayout, registers its edit text with
     * the cell, shows the cell's units and colors the border by sync state. Row editability,
     * approval status and locked dates then decide whether the edit text gets listeners or a
     * dimmed background.
     */
    private void addPayTypeCell(LinearLayout parentLayout, final TimeCardCell timeCardCell, 
                                final AppConstants.ApprovalStatus approvalStatus, TimeCardRow timeCardRow) {

        // Inflated with no parent, so the layout params are set by hand on the next line before
        // the view is added to the wrapper.
        View rowPayTypeCellView = layoutInflater.inflate(R.layout.single_row_employee_weekly_time_card_cell, null, false);
        rowPayTypeCellView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        parentLayout.addView(rowPayTypeCellView);

        //Get the Text view from added layout
        AppCompatEditText textView = rowPayTypeCellView.findViewById(R.id.pay_type_text_view);
        // A fresh edit text is inflated on each bind, so watchers never pile up on one view; each
        // watcher reports to the listener held at this moment.
        textView.addTextChangedListener(new TextWatcherEx(textView, this.onTextChangedListener));

        // The cell keeps a reference to its current edit text, replacing the one from any earlier
        // bind.
        timeCardCell.setEditText(textView);

        //Define the default border color
        timeCardCell.setBorderColor(Color.DKGRAY);

        Time timeItem = timeCardCell.getTime();
        // A time entry with zero units leaves the text as inflated. With no entry at all, the
        // cell's own units are shown instead, unless they are also zero.
        if( timeItem != null && timeItem.getUnits() != 0.0 ) {
            //Set the rounded time units value to text view
            textView.setText(Utility.roundOff(timeItem.getUnits().floatValue()));

            //In case of failed items, update the border color to red
            if( timeCardCell.isFailed() || ! timeItem.getExistsOnServer() ) {
                // Red marks a time entry whose cell has failed or that does not exist on the
                // server yet; otherwise the border stays dark gray.
                timeCardCell.setBorderColor(Color.RED);
            }

            //Set the triangle drawable
            if( timeItem.isShowDescriptionIcon() ) {
                // Drawn on the left at the drawable's own bounds; the same Drawable instance is
                // shared by all cells.
                textView.setCompoundDrawablesWithIntrinsicBounds(triangleDrawable, null, null, null);
            }
        } else if( timeItem == null && timeCardCell.getTimeUnit() != 0 ) {
            //Without a time entry, show the cell's own time units
            textView.setText(Utility.roundOff(timeCardCell.getTimeUnit()));
        }

        // There are three outcomes. A non-editable row is dimmed. An editable row is made
        // interactive only when its status is none of approved, unapproved or exported and the
        // cell's date is not locked. Anything else is dimmed too; for example, an editable ready
        // row on a locked date is dimmed.
        if( !timeCardRow.canEdit() ) {
            //Update the disabled state for the current time card cell
            timeCardCell.setBackground(-0.2F);
        } else if(approvalStatus != AppConstants.ApprovalStatus.ApprovalStatusApproved
                && approvalStatus != AppConstants.ApprovalStatus.ApprovalStatusUnapproved
                && approvalStatus != AppConstants.ApprovalStatus.ApprovalStatusExported
                && !lockedDates.contains(timeCardCell.getCurrentDate())) {

            //Update the focus change listener and touch listener
            textView.setOnFocusChangeListener(this.onFocusChangeListener);
            // The tag set next, keyed by the edit text's own ID, lets these listeners find the
            // TimeCardCell from the view they receive; dimmed cells get neither listeners nor tag.
            textView.setOnTouchListener(this.onTouchListener);

            //Update the tag for text view pay type cell views
            textView.setTag(R.id.pay_type_text_view, timeCardCell);
        } else {
            //Update the disabled state for the current time card cell
            timeCardCell.setBackground(-0.2F);
        }
    }

    /**
     * Returns a new Filter on each call. Matching runs on the Filter's worker thread and reads the
     * full row list, while results are published on the main thread.
     */
    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // Built fresh on each pass, so the published list is a separate object from the
                // full list.
                List<TimeCardRow> timeCardRows = new ArrayList<>();
                FilterResults filterResults = new FilterResults();

                // An empty or null constraint returns a copy of all rows. Otherwise a row matches
                // when the lower-cased pattern occurs in its GL account, job display value,
                // primary description or secondary description.
                if( !TextUtils.isEmpty(constraint)) {

                    // Lower-cased with the device locale, as is each field below, so matching
                    // ignores case: "Lab" matches a job shown as "LABOR SITE".
                    String filterPattern = constraint.toString().toLowerCase(Locale.getDefault());

                    //Filter the rows as per given criteria, unless there are no rows
                    if( TimeCardAdapter.this.timeCardRows != null && !TimeCardAdapter.this.timeCardRows.isEmpty() ) {
                        for( TimeCardRow row: TimeCardAdapter.this.timeCardRows ) {

                            // A row without a job is matched against the misc codes label instead,
                            // so typing part of that label finds every row without a job.
                            Job job = row.getTimeCard().getJob();
                            //Get the job information display value
                            String jobDisplayValue = (job == null) ? context.getString(R.string.label_misc_codes) : job.displayValue();

                            GeneralLedgerAccount glAccount = row.getTimeCard().getGeneralLedgerAccount();
                            // A GL match adds the row and skips the remaining checks, so a row is
                            // added at most once.
                            if( glAccount != null && glAccount.displayValue().toLowerCase(Locale.getDefault()).contains(filterPattern) ) {
                                timeCardRows.add(row);
                                continue;
                            }

                            //Get the primary description and secondary description
                            String primaryDescription = row.getPrimaryDescription();
                            String secondaryDescription = row.getSecondaryDescription();

                            //Check if all fields are null or empty, in this case, continue and do not include current row
                            if( Utility.isEmpty(jobDisplayValue) && Utility.isEmpty(primaryDescription) && Utility.isEmpty(secondaryDescription) ) {
                                // The row is skipped here only when all three values are empty;
                                // the GL check above has already run.
                                continue;
                            }

                            jobDisplayValue = jobDisplayValue.toLowerCase(Locale.getDefault());
                            primaryDescription = primaryDescription.toLowerCase(Locale.getDefault());
                            secondaryDescription = secondaryDescription.toLowerCase(Locale.getDefault());

                            //If specified filter patten matches with either job title, primary description or secondary description, include this row
                            if( jobDisplayValue.contains(filterPattern) || primaryDescription.contains(filterPattern) || secondaryDescription.contains(filterPattern) ) {
                                timeCardRows.add(row);
                            }
                        }
                    }
                } else {
                    //Return the saved time card rows
                    timeCardRows.addAll(TimeCardAdapter.this.timeCardRows);
                }

                //Set the results
                filterResults.values = timeCardRows;
                // count mirrors the list size; publishResults reads only values.
                filterResults.count = timeCardRows.size();

                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults filterResults) {
                // Replaces the displayed list with the filter's result and redraws every row,
                // since any position may have shifted.
                if( filterResults != null ) {
                    //Update the filtered time card rows and notify data set changed
                    filteredTimeCardRows = (List<TimeCardRow>) filterResults.values;
                    notifyDataSetChanged();
                }
            }
        };
    }

    /**
     * Holds the views of one row, found once when the holder is created; as an inner class it
     * reads the adapter's click listener, context and job explorer flag.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * Swipe reveal layout
         */
        SwipeLayout swipeRevealLayout;

        /**
         * Bottom view
         */
        View bottomView;

        /**
         * Time card detail layout
         */
        LinearLayout timeCardDetailLayout;

        /**
         * Job Name Text View
         */
        AppCompatTextView jobNameTextView;

        /**
         * Child Job Name Text View
         */
        AppCompatTextView childJobNameTextView;

        /**
         * GL Account name text view
         */
        AppCompatTextView glAccountTextView;

        /**
         * Job cost code name text view
         */
        AppCompatTextView jobCostCodeTextView;

        /**
         * Job category name text view
         */
        AppCompatTextView jobCategoryTextView;

        /**
         * Department name text view
         */
        AppCompatTextView departmentTextView;

        /**
         * Certified class text view
         */
        AppCompatTextView certifiedClassTextView;

        /**
         * Shift text view
         */
        AppCompatTextView shiftTextView;

        /**
         * Union text view
         */
        AppCompatTextView unionTextView;

        /**
         * Union local text view
         */
        AppCompatTextView unionLocalTextView;

        /**
         * Union class text view
         */
        AppCompatTextView unionClassTextView;

        /**
         * Default coding text view
         */
        AppCompatTextView defaultCoding;

        /**
         * Job explorer which will hold the job id
         */
        View jobExplorer;

        /**
         * Info text view
         */
        AppCompatTextView infoTextView;

        /**
         * Pay type detail layout list
         */
        List<LinearLayout> payTypeDetailLayoutList;

        /**
         * Delete button layout
         */
        LinearLayout deleteButtonLayout;

        public ViewHolder(View view) {
            super(view);

            //Initialize the swipe layout
            swipeRevealLayout = (SwipeLayout) view.findViewById(R.id.swipe_layout);
            bottomView = view.findViewById(R.id.bottom_view);

            timeCardDetailLayout = (LinearLayout) view.findViewById(R.id.time_card_detail_layout);

            jobNameTextView = (AppCompatTextView) view.findViewById(R.id.job_name_text_view);
            childJobNameTextView = (AppCompatTextView) view.findViewById(R.id.child_job_text_view);
            glAccountTextView = (AppCompatTextView) view.findViewById(R.id.gl_account_text_view);
            jobCostCodeTextView = (AppCompatTextView) view.findViewById(R.id.job_cost_code_text_view);
            jobCategoryTextView = (AppCompatTextView) view.findViewById(R.id.job_category_text_view);
            departmentTextView = (AppCompatTextView) view.findViewById(R.id.department_text_view);
            certifiedClassTextView = (AppCompatTextView) view.findViewById(R.id.certified_class_text_view);
            shiftTextView = (AppCompatTextView) view.findViewById(R.id.shift_text_view);
            unionTextView = (AppCompatTextView) view.findViewById(R.id.union_text_view);
            unionLocalTextView = (AppCompatTextView) view.findViewById(R.id.union_local_text_view);
            unionClassTextView = (AppCompatTextView) view.findViewById(R.id.union_class_text_view);
            defaultCoding = (AppCompatTextView) view.findViewById(R.id.default_coding);
            jobExplorer = view.findViewById(R.id.job_explorer);

            //Initialize the info text view
            infoTextView = (AppCompatTextView) view.findViewById(R.id.info);
            // Set once per holder, not per bind; unlike the job explorer and delete button, the
            // info view gets no tag.
            infoTextView.setOnClickListener(onClickListener);
            // Uses the helper's font for the info view's text.
            infoTextView.setTypeface(RemotePayrollHelper.getInstance().getAwesomeFont());

            //Initialize the pay type detail layout list
            payTypeDetailLayoutList = new ArrayList<>();
            // Exactly seven pay type layouts are added in this order; binding assigns them by
            // index, so pay type N of a row goes into the Nth layout added here.
            payTypeDetailLayoutList.add((LinearLayout) view.findViewById(R.id.first_pay_type_detail_layout));
            payTypeDetailLayoutList.add((LinearLayout) view.findViewById(R.id.second_pay_type_detail_layout));
            payTypeDetailLayoutList.add((LinearLayout) view.findViewById(R.id.third_pay_type_detail_layout));
            payTypeDetailLayoutList.add((LinearLayout) view.findViewById(R.id.fourth_pay_type_detail_layout));
            payTypeDetailLayoutList.add((LinearLayout) view.findViewById(R.id.fifth_pay_type_detail_layout));
            payTypeDetailLayoutList.add((LinearLayout) view.findViewById(R.id.sixth_pay_type_detail_layout));
            payTypeDetailLayoutList.add((LinearLayout) view.findViewById(R.id.seventh_pay_type_detail_layout));

            //Initialize the delete buttons
            deleteButtonLayout = (LinearLayout) view.findViewById(R.id.delete_button_layout);
        }

        /**
         * Fills the coding block for a ready row: job explorer, job name lines, one line per
         * coding field that is set, and finally the default-coding line when none of the nine
         * coding fields is set. Each view's visibility is set in both branches, so a recycled
         * holder shows nothing from the previous row.
         */
        private void showDetails(TimeCard timeCard) {

            // Becomes true as soon as any coding field is shown; the job itself does not count.
            // Example: a card with only a shift ends with true, which hides the default-coding
            // line.
            boolean showDefaultCoding = false;

            //Show the time card detail layout
            timeCardDetailLayout.setVisibility(View.VISIBLE);

            try {
                // Shown only when the feature was enabled at adapter creation and the card has a
                // positive job ID; the ID goes into the tag for the shared click handler.
                if( isJobExplorerEnabled && timeCard.getJobId() > 0 ) {
                    jobExplorer.setVisibility(View.VISIBLE);
                    jobExplorer.setTag(timeCard.getJobId());
                    jobExplorer.setOnClickListener(onClickListener);
                } else {
                    jobExplorer.setVisibility(View.GONE);
                }

                //Get the job information
                if( timeCard.getJob() != null ) {

                    //Get the current job details
                    Job mainJob = timeCard.getJob();

                    //Get the parent job detail
                    String jobName = mainJob.displayValue();
                    Job parentJob = mainJob.getParent();

                    // With a parent, the first line shows the job's display value, and a second
                    // line shows a fixed prefix plus the job's name with code. Without a parent, a
                    // single line shows the name with code.
                    if( parentJob != null ) {
                        jobNameTextView.setText(mainJob.displayValue());

                        childJobNameTextView.setVisibility(View.VISIBLE);
                        childJobNameTextView.setText("");

                        jobName = new StringBuilder().append("\u21b3 ").append(mainJob.getNameWithCode()).toString();
                        childJobNameTextView.setText(jobName);

                    } else {
                        childJobNameTextView.setVisibility(View.GONE);
                        jobNameTextView.setText(mainJob.getNameWithCode());
                    }
                } else {
                    // A card without a job shows a fixed label and hides the second line.
                    childJobNameTextView.setVisibility(View.GONE);
                    jobNameTextView.setText("Misc Codes");
                }

                //Update the GL account
                GeneralLedgerAccount glAccount;
                glAccount = timeCard.getGeneralLedgerAccount();
                // Each coding field below follows the same pattern: hidden when absent, otherwise
                // shown in black as separator, a two-letter prefix, '#' and the code in
                // parentheses, then the name.
                if( glAccount != null ) {
                    glAccountTextView.setVisibility(View.VISIBLE);
                    glAccountTextView.setText(CODE_SEPARATOR + "GL: (#" + timeCard.getGeneralLedgerAccount().getCode() + ") " + timeCard.getGeneralLedgerAccount().getName());
                    glAccountTextView.setTextColor(context.getResources().getColor(R.color.black));
                    showDefaultCoding = true;
                } else {
                    glAccountTextView.setVisibility(View.GONE);
                }

                //Update the cost code name
                String costCodeName = timeCard.getCostCodeName();
                // The cost code is shown as separator plus name only, without prefix or code, and
                // counts as set only when the name is not empty.
                if( !Utility.isEmpty(costCodeName) ) {
                    jobCostCodeTextView.setVisibility(View.VISIBLE);
                    costCodeName = String.format("%s%s", CODE_SEPARATOR, costCodeName);
                    jobCostCodeTextView.setText(costCodeName);
                    jobCostCodeTextView.setTextColor(context.getResources().getColor(R.color.black));
                    showDefaultCoding = true;
                } else {
                    jobCostCodeTextView.setVisibility(View.GONE);
                }

                //Update the standard category
                if( timeCard.getStandardCategory() != null ) {
                    jobCategoryTextView.setVisibility(View.VISIBLE);
                    jobCategoryTextView.setText(CODE_SEPARATOR + "CG: (#" + timeCard.getStandardCategory().getCode() + ") " + timeCard.getStandardCategory().getName());
                    jobCategoryTextView.setTextColor(context.getResources().getColor(R.color.black));
                    showDefaultCoding = true;
                } else {
                    jobCategoryTextView.setVisibility(View.GONE);
                }

                //Update the department
                if( timeCard.getDepartment() != null ) {
                    departmentTextView.setVisibility(View.VISIBLE);
                    departmentTextView.setText(CODE_SEPARATOR + "DP: (#" + timeCard.getDepartment().getCode() + ") " + timeCard.getDepartment().getName());
                    departmentTextView.setTextColor(context.getResources().getColor(R.color.black));
                    showDefaultCoding = true;
                } else {
                    departmentTextView.setVisibility(View.GONE);
                }

                //Update the certified class
                if( timeCard.getCertifiedClass() != null ) {
                    certifiedClassTextView.setVisibility(View.VISIBLE);
                    certifiedClassTextView.setText(CODE_SEPARATOR + "CC: (#" + timeCard.getCertifiedClass().getCode() + ") " + timeCard.getCertifiedClass().getName());
                    certifiedClassTextView.setTextColor(context.getResources().getColor(R.color.black));
                    showDefaultCoding = true;
                } else {
                    certifiedClassTextView.setVisibility(View.GONE);
                }

                //Update the shift
                if( timeCard.getShift() != null ) {
                    shiftTextView.setVisibility(View.VISIBLE);
                    shiftTextView.setText(CODE_SEPARATOR + "SH: (#" + timeCard.getShift().getCode() + ") " + timeCard.getShift().getName());
                    shiftTextView.setTextColor(context.getResources().getColor(R.color.black));
                    showDefaultCoding = true;
                } else {
                    shiftTextView.setVisibility(View.GONE);
                }

                //Update the labor union
                if( timeCard.getLaborUnion() != null ) {
                    unionTextView.setVisibility(View.VISIBLE);
                    unionTextView.setText(CODE_SEPARATOR + "UN: (#" + timeCard.getLaborUnion().getCode() + ") " + timeCard.getLaborUnion().getName());
                    unionTextView.setTextColor(context.getResources().getColor(R.color.black));
                    showDefaultCoding = true;
                } else {
                    unionTextView.setVisibility(View.GONE);
                }

                //Update the labor union local
                if( timeCard.getLaborUnionLocal() != null ) {
                    unionLocalTextView.setVisibility(View.VISIBLE);
                    unionLocalTextView.setText(CODE_SEPARATOR + "UL: (#" + timeCard.getLaborUnionLocal().getCode() + ") " + timeCard.getLaborUnionLocal().getName());
                    unionLocalTextView.setTextColor(context.getResources().getColor(R.color.black));
                    showDefaultCoding = true;
                } else {
                    unionLocalTextView.setVisibility(View.GONE);
                }

                //Update the labor union class
                if( timeCard.getLaborUnionClass() != null ) {
                    unionClassTextView.setVisibility(View.VISIBLE);
                    unionClassTextView.setText(CODE_SEPARATOR + "UC: (#" + timeCard.getLaborUnionClass().getCode() + ") " + timeCard.getLaborUnionClass().getName());
                    unionClassTextView.setTextColor(context.getResources().getColor(R.color.black));
                    showDefaultCoding = true;
                } else {
                    unionClassTextView.setVisibility(View.GONE);
                }

                // The label text is always set, but the line shows only when showDefaultCoding
                // stayed false, that is, when no coding field was set.
                defaultCoding.setText(CODE_SEPARATOR + context.getString(R.string.label_default_coding));
                defaultCoding.setVisibility(showDefaultCoding ? View.GONE : View.VISIBLE);
            } catch(Exception exp) {
                // An exception leaves the fields already updated in place and the rest as they
                // were from the previous bind.
                LogUtility.printErrorMessage(CLASS_TAG, exp);
            }
        }
    }

}
