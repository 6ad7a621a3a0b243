/*
 * Binds a list of daily time card rows to a RecyclerView as one swipeable card per row. Each card
 * shows a job header on its section's first row, the row's coding lines, and a grid of pay type
 * cells with at most three per line. Callers set the pay type count, the rows and the date lock
 * before binding, because onBindViewHolder reads all three. The filter narrows the shown list by a
 * search text and publishes the result back into the adapter. Touch, focus, text and click
 * listeners come from the owner and are shared by every row, so view tags carry the position, cell
 * or job id that tells the listeners apart.
 */
package com.telbeFen.DailyTimeCardEx;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.swipe.SwipeLayout;
import com.global.utility.LogUtility;
import com.global.utility.OnTextChangedListener;
import com.global.utility.TextWatcherEx;
import com.global.utility.Utility;
import com.telbeFen.Database.GeneralLedgerAccount;
import com.telbeFen.Database.Job;
import com.telbeFen.Database.PayType;
import com.telbeFen.Database.Time;
import com.telbeFen.Database.TimeCard;
import com.telbeFen.Helper.RemotePayrollHelper;
import com.telbeFen.HelperEntities.DailyTimeCardCell;
import com.telbeFen.HelperEntities.DailyTimeCardRow;
import com.telbeFen.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

/**
 * Keeps two lists: timeCardRows is the full set the caller gave, and filteredTimeCardRows is what
 * is on screen. getItem, binding and the button tags all use positions in the filtered list.
 */
public class TimeCardAdapter extends RecyclerView.Adapter<TimeCardAdapter.ViewHolder> implements Filterable {

    /**
     * Tag passed with every error logged by the adapter and its view holder.
     */
    private static final String CLASS_TAG = TimeCardAdapter.class.getSimpleName();
    private LayoutInflater layoutInflater;

    /**
     * Starts as gray, but the constructor replaces it with the accent colour. It colours every
     * coding line after the first one shown.
     */
    private int defaultColor = Color.GRAY;
    private int blackColor = Color.BLACK;
    /**
     * Number of pay types per row, set by setTotalPayTypes. A value of zero or less means no pay
     * type grid is built. It is also compared with a row's cell count to decide whether the delete
     * button shows.
     */
    private int totalPayTypes;
    private Context context;

    private Drawable triangleDrawable;
    private List<DailyTimeCardRow> timeCardRows;
    /**
     * When true, every cell is read-only and shaded and the info button always shows, whatever the
     * row allows.
     */
    private boolean isDateLocked;
    /**
     * Size of the list last set or published. onBindViewHolder uses it to find the last row and
     * hide its divider.
     */
    private int totalItems;
    private View.OnTouchListener onTouchListener;
    private View.OnFocusChangeListener onFocusChangeListener;
    private OnTextChangedListener onTextChangedListener;
    private View.OnClickListener onClickListener;
    /**
     * Holds the same list object as timeCardRows until a non-empty search publishes a new list.
     */
    private List<DailyTimeCardRow> filteredTimeCardRows;
    /**
     * Read once in the constructor and kept for the adapter's lifetime.
     */
    private boolean isJobExplorerEnabled;

    /***
     * Initializes the class.
     * @param context_ The context for our activity.
     * @param onTouchListener_ The touch listener for editable pay type cells.
     * @param onFocusChangeListener_ The listener for keyboard selection.
     * @param onTextChangedListener_ The listener for text changed.
     * @param onClickListener_ The listener for row button clicks.
     */

    public TimeCardAdapter(Context context_, View.OnTouchListener onTouchListener_, View.OnFocusChangeListener onFocusChangeListener_, OnTextChangedListener onTextChangedListener_, View.OnClickListener onClickListener_) {
        this.context = context_;
        this.onTouchListener = onTouchListener_;
        this.onFocusChangeListener = onFocusChangeListener_;
        this.onTextChangedListener = onTextChangedListener_;
        this.onClickListener = onClickListener_;
        // This inflater builds the pay type cells; row views come from the parent's inflater in
        // onCreateViewHolder.
        this.layoutInflater = (LayoutInflater) context_.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Replaces the gray starting value of defaultColor with the app's accent colour.
        this.defaultColor = context_.getResources().getColor(R.color.colorAccent);
        this.blackColor = this.context.getResources().getColor(R.color.black);
        this.timeCardRows = new ArrayList<>();
        this.filteredTimeCardRows = new ArrayList<>();
        this.triangleDrawable = context_.getResources().getDrawable(R.drawable.triangle);
        // Cached here, so every bind uses the answer the helper gave when the adapter was created.
        this.isJobExplorerEnabled =  RemotePayrollHelper.getInstance().canShowJobExplorer(false);
    }

    /***
     * Sets pay types.
     * @param totalPayTypes_ The number of pay types.
     */

    public void setTotalPayTypes(int totalPayTypes_) {
        // Does not notify the adapter; the new count takes effect on the next bind.
        this.totalPayTypes = totalPayTypes_;
    }

    /***
     * Sets the rows for employee time card.
     * @param timeCardRows_ The list of rows in time card.
     */

    public void setTimeCardRows(List<DailyTimeCardRow> timeCardRows_) {
        // Both fields point to the same list object, which drops any earlier filter result. Like
        // the other setters, this does not call notifyDataSetChanged.
        this.timeCardRows = timeCardRows_;
        this.filteredTimeCardRows = timeCardRows_;
        // A null list gives zero items here, and getItemCount also returns 0 through its own null
        // check.
        if(timeCardRows_ == null) {
            this.totalItems = 0;
        } else {
            this.totalItems = timeCardRows_.size();
        }
    }

    /***
     * Used to lock date.
     * @param isDateLocked_ The flag for locking date.
     */

    public void setDateLocked(boolean isDateLocked_) {
        // Read on each bind and on each cell build, so rows already on screen change only after
        // they are bound again.
        this.isDateLocked = isDateLocked_;
    }

    @Override
    public int getItemCount() {
        // Counts the filtered list, so the RecyclerView sees only rows that match the current
        // search.
        if (this.filteredTimeCardRows != null)
            return this.filteredTimeCardRows.size();
        return 0;
    }

    public DailyTimeCardRow getItem(int position_) {
        // Returns null for an empty filtered list. For a non-empty list, an out-of-range position
        // reaches List.get and throws.
        if(this.filteredTimeCardRows.size() > 0)
            return this.filteredTimeCardRows.get(position_);
        return null;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false, so the RecyclerView adds the view itself.
        View rowView = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_row_employee_daily_time_card, parent, false);
        return new ViewHolder(rowView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Any exception during binding is logged and swallowed, which leaves the holder with
        // whatever was set before the failure.
        try {
            DailyTimeCardRow timeCardRow = this.filteredTimeCardRows.get(position);
            boolean showDivider = true;
            // The divider separates rows within one section. It is hidden under the last row and
            // under any row whose next row starts a new section. Example: rows A (first), B, C
            // (first) give a divider under A, none under B because C starts a section, and none
            // under C because it is last.
            if(position < this.totalItems) {
                if(position == this.totalItems - 1) {
                    showDivider = false;
                } else {
                    showDivider = !this.filteredTimeCardRows.get(position + 1).isSectionFirstEntry();
                }
            }

            // Only a section's first row shows the job header and its top and bottom views. Other
            // rows clear the header text and hide the explorer button, so a recycled holder does
            // not keep them.
            if(timeCardRow.isSectionFirstEntry()) {
                holder.topView.setVisibility(View.VISIBLE);
                holder.bottomView.setVisibility(View.VISIBLE);
                holder.jobDetailLayout.setVisibility(View.VISIBLE);
                holder.jobNameTextView.setText(timeCardRow.getJobDetails());
                // The explorer button appears only when it is enabled and the row has a job id
                // above zero. The id is stored as the view's tag so the shared click listener can
                // read it.
                if(this.isJobExplorerEnabled && timeCardRow.getTimeCard().getJobId() > 0) {
                    holder.jobExplorer.setVisibility(View.VISIBLE);
                    holder.jobExplorer.setOnClickListener(this.onClickListener);
                    holder.jobExplorer.setTag(timeCardRow.getTimeCard().getJobId());
                } else {
                    holder.jobExplorer.setVisibility(View.GONE);
                }
            } else {
                holder.jobDetailLayout.setVisibility(View.GONE);
                holder.topView.setVisibility(View.GONE);
                holder.bottomView.setVisibility(View.GONE);
                holder.jobNameTextView.setText("");
                holder.jobExplorer.setVisibility(View.GONE);
            }

            holder.rowDivider.setVisibility(showDivider ? View.VISIBLE : View.GONE);
            holder.showDetails(timeCardRow.getTimeCard());
            // The info button shows when the date is locked or the row cannot be edited. It gets
            // the click listener only then, so a hidden button has none.
            boolean hideInfoButton = !this.isDateLocked && timeCardRow.canEdit();
            holder.infoView.setVisibility(hideInfoButton ? View.GONE : View.VISIBLE);
            holder.infoView.setOnClickListener(holder.infoView.getVisibility() == View.VISIBLE ? this.onClickListener : null);

            // count is how many cells this row has, which can be fewer than totalPayTypes. It
            // drives both the padding and the delete rule below.
            LinkedHashMap<String, DailyTimeCardCell> timeCardCellMap = timeCardRow.getTimeCardCellMap();
            int count = timeCardCellMap.size();
            boolean hasTimeInOneCell = false;
            LinearLayout payTypeContainer = holder.payTypeDetailLayout;
            // Cell views are rebuilt from scratch on every bind, so no cell state from a recycled
            // holder carries over.
            payTypeContainer.removeAllViews();
            LinearLayout subContainer = null;
            // With no pay types, nothing is added and subContainer stays null.
            if(this.totalPayTypes > 0) {

                int HORIZONTAL_COUNT = 0;
                // Cells per line is min(totalPayTypes, 3): five pay types give 3, and two give 2.
                if(this.totalPayTypes >= 3) {
                    HORIZONTAL_COUNT = 3;
                } else {
                    HORIZONTAL_COUNT = this.totalPayTypes;
                }
                int index = 0;
                for (String key : timeCardCellMap.keySet()) {
                    DailyTimeCardCell dailyTimeCardCell = timeCardCellMap.get(key);
                    // A new horizontal line starts at each multiple of HORIZONTAL_COUNT, so with
                    // three per line, cells 0, 3 and 6 each open a line.
                    if(index % HORIZONTAL_COUNT == 0) {
                        subContainer = new LinearLayout(this.context);
                        subContainer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                        subContainer.setOrientation(LinearLayout.HORIZONTAL);
                        subContainer.setGravity(Gravity.TOP | Gravity.LEFT);
                        payTypeContainer.addView(subContainer);
                    }

                    // Becomes true once any cell holds a time unit above zero; the delete rule
                    // reads it.
                    hasTimeInOneCell = hasTimeInOneCell || dailyTimeCardCell.getTimeUnit() > 0;

                    // Only editable rows at time level 2 get writable cells.
                    this.addPayTypeCell(subContainer, dailyTimeCardCell, dailyTimeCardCell.getPayType(), dailyTimeCardCell.getTimeUnit(), HORIZONTAL_COUNT, !(dailyTimeCardCell.getTimeLevel() == 2 && timeCardRow.canEdit()));
                    index++;
                }

                // Pads the last line with blank cells so its cells keep the same width as full
                // lines. Example: 5 cells at three per line give 3 - 5 % 3 = 1 blank cell. Six
                // cells give 3, which equals HORIZONTAL_COUNT, so none are added. A row with 0
                // cells also gives 3 and adds none.
                int leftOverCount = HORIZONTAL_COUNT - count % HORIZONTAL_COUNT;
                if(leftOverCount != HORIZONTAL_COUNT) {
                    for (int count_index = 0; count_index < leftOverCount; count_index++) {
                        this.addPayTypeCell(subContainer, null, null, 0, HORIZONTAL_COUNT, true);
                    }
                }
            }

            // PullOut mode makes the hidden button layouts move in with the card as it is swiped.
            holder.swipeRevealLayout.setShowMode(SwipeLayout.ShowMode.PullOut);
            // The position is stored under the layout's own id as the key, so the shared click
            // listener can read it back. It is a position in the filtered list.
            holder.infoAppCompatButtonLayout.setTag(R.id.info_button_layout, position);
            holder.infoAppCompatButtonLayout.setOnClickListener(this.onClickListener);

            // Show or hide delete label.
            if(this.totalPayTypes == count && !hasTimeInOneCell) {
                // Show the delete button layout.
                holder.deleteAppCompatButtonLayout.setVisibility(View.VISIBLE);
            } else {
                // Hidden when any cell holds time above zero or the row has fewer cells than pay
                // types. For example, with 4 pay types, a row of 4 cells all at 0 shows delete,
                // but 3 cells, or one cell at 1.5, hides it.
                holder.deleteAppCompatButtonLayout.setVisibility(View.GONE);
            }
            // The delete layout gets its position tag and listener even when hidden.
            holder.deleteAppCompatButtonLayout.setTag(R.id.delete_button_layout, position);
            holder.deleteAppCompatButtonLayout.setOnClickListener(this.onClickListener);
        }catch (Exception e) {
            // Logged only; the RecyclerView still shows the holder as far as it was bound.
            LogUtility.printErrorMessage(CLASS_TAG, e);
        }
    }

    /***
     * Add a pay type.
     * @param subContainer_ The linear layout for adding pay type.
     * @param dailyTimeCardCell_ The time card cell.
     * @param payType_ The pay type.
     * @param timeUnit_ The time unit.
     * @param HORIZONTAL_COUNT_ The horizontal count.
     * @param isReadOnly_ A flag to indicate if row is read only.
     */

    private void addPayTypeCell(LinearLayout subContainer_, DailyTimeCardCell dailyTimeCardCell_, PayType payType_, double timeUnit_, int HORIZONTAL_COUNT_, boolean isReadOnly_) {
        try {
            // Inflated with a null parent, so the layout's root parameters are not applied; the
            // next line sets them instead.
            View view = this.layoutInflater.inflate(R.layout.single_row_employee_daily_time_card_cell, null, false);
            // A weight of 1/HORIZONTAL_COUNT gives every cell the same share of its line, for
            // example about 0.333 each at three per line. Padding cells use the same weight, so
            // the last line lines up with full ones.
            view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, (float) 1/((float) HORIZONTAL_COUNT_)));
            subContainer_.addView(view);

            AppCompatEditText payTypeTextView = view.findViewById(R.id.pay_type_text_view);
            // Each new cell view gets its own TextWatcherEx, which forwards edits on this field to
            // the shared text listener.
            payTypeTextView.addTextChangedListener(new TextWatcherEx(payTypeTextView, this.onTextChangedListener));
            payTypeTextView.setTypeface(RemotePayrollHelper.getInstance().getAwesomeFont());
            payTypeTextView.setHintTextColor(Color.LTGRAY);
            payTypeTextView.setTextColor(Color.BLACK);
            payTypeTextView.setLongClickable(false);

            // A null cell or pay type marks a padding cell. Real cells show the pay type
            // abbreviation as their hint.
            if (payType_ != null && dailyTimeCardCell_ != null) {
                payTypeTextView.setHint(payType_.getAbbrevation());
                Time time = dailyTimeCardCell_.getTime();
                // A zero time unit leaves the field empty so only the hint shows. A non-zero value
                // is rounded to text and aligned right, and the triangle is drawn at the left when
                // the time entry asks for its description icon.
                if(timeUnit_ != 0) {
                    if(time.isShowDescriptionIcon()){
                        payTypeTextView.setCompoundDrawablesWithIntrinsicBounds(this.triangleDrawable, null, null, null);
                    }
                    payTypeTextView.setText(Utility.roundOffToString(timeUnit_));
                    payTypeTextView.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
                }
                // A cell is editable only when it is not read-only and the date is not locked.
                // Clickable, focusable and both listeners all follow this one rule, so a locked
                // cell gets no touch or focus callbacks.
                payTypeTextView.setClickable(!isReadOnly_ && !this.isDateLocked);
                payTypeTextView.setFocusable(!isReadOnly_ && !this.isDateLocked);
                payTypeTextView.setOnTouchListener((isReadOnly_ || this.isDateLocked ? null : this.onTouchListener));
                payTypeTextView.setOnFocusChangeListener((isReadOnly_ || this.isDateLocked ? null : this.onFocusChangeListener));
                // Links both ways: the cell keeps its EditText, and the EditText's tag, keyed by
                // its own id, holds the cell. This lets the listeners find the cell from the view
                // that fired.
                dailyTimeCardCell_.setEditText(payTypeTextView);
                payTypeTextView.setTag(R.id.pay_type_text_view, dailyTimeCardCell_);
                // mutate() gives this view its own copy of the background drawable, so colouring
                // one cell does not recolour others that share it. Read-only or locked cells use
                // the pay type colour shaded by -0.2.
                GradientDrawable drawable = (GradientDrawable) payTypeTextView.getBackground().mutate();
                drawable.setColor(Color.parseColor(isReadOnly_ || this.isDateLocked ? Utility.shadeHexColor(payType_.getColor(), -0.2f): payType_.getColor()));
            } else {
                // INVISIBLE rather than GONE, so a padding cell still takes up its weighted width.
                payTypeTextView.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
            // A failure leaves this cell partly set up but does not stop the rest of the row from
            // binding.
            LogUtility.printErrorMessage(CLASS_TAG, e);
        }
    }

    /***
     * Return filter object.
     * @return Returns the filter object.
     */

    @Override
    public Filter getFilter() {
        // Each call returns a new Filter over the adapter's fields. As with android.widget.Filter,
        // performFiltering runs on a worker thread and publishResults on the main thread.
        return new Filter() {
            @Override
            protected void publishResults(CharSequence constraint_, Filter.FilterResults filterResults_) {
                if (filterResults_ != null) {
                    // Replaces the on-screen list and totalItems together, so the divider check in
                    // binding matches the new list.
                    filteredTimeCardRows = (List<DailyTimeCardRow>) filterResults_.values; // We will update the values here.
                    totalItems = filteredTimeCardRows.size(); // Update total items.
                    // example: When you search "a", the it will go to performFiltering and return the value which will be passed to this function publishResults as filterResults.
                    // constraint which is "a" will remain here.
                    notifyDataSetChanged(); // It will notify the adapter here.
                }
            }

            @Override
            protected Filter.FilterResults performFiltering(CharSequence constraint_) {
                Filter.FilterResults results_ = new Filter.FilterResults(); // This class contain the values which has is filtered.
                List<DailyTimeCardRow> filterList_ = null;
                if (!TextUtils.isEmpty(constraint_)) { // If constraint which is the text in the search editText is not null then we will check the whole list with the constraint and return the values which contain it in the List.
                    // The job, GL and both description texts are lower-cased the same way, which
                    // makes the match a case-insensitive substring test.
                    String filterPattern = constraint_.toString().toLowerCase(Locale.getDefault()); // Lowercase the search text for comparison.
                    filterList_ = new ArrayList<>();
                    // A null or empty full list gives an empty result.
                    if (timeCardRows != null && !timeCardRows.isEmpty()) {
                        for (DailyTimeCardRow item_ : timeCardRows) {
                            TimeCard timeCard_ = item_.getTimeCard();
                            // The GL text stays empty when the time card has no account.
                            GeneralLedgerAccount generalLedgerAccount_ = timeCard_.getGeneralLedgerAccount();
                            String generalLedgerAccountString_ = "";
                            if(generalLedgerAccount_ != null) {
                                generalLedgerAccountString_ = generalLedgerAccount_.displayValue();
                            }
                            Job job_ = timeCard_.getJob();
                            String jobString_ = "";
                            // A time card without a job is searched under the misc codes label, so
                            // typing part of that label finds such rows.
                            if(job_ == null) {
                                jobString_ = context.getString(R.string.label_misc_codes);
                            } else {
                                jobString_ = job_.displayValue();
                            }
                            String primaryText_=  item_.getPrimaryDescription();
                            String secondaryText_= item_.getSecondaryDescription();

                            // Rows whose four texts are all empty are skipped and never match.
                            if(!(Utility.isEmpty(jobString_) && Utility.isEmpty(generalLedgerAccountString_) && Utility.isEmpty(primaryText_) && Utility.isEmpty(secondaryText_))) {
                                jobString_ = jobString_.toLowerCase(Locale.getDefault());
                                generalLedgerAccountString_ = generalLedgerAccountString_.toLowerCase(Locale.getDefault());
                                primaryText_=  primaryText_.toLowerCase(Locale.getDefault());
                                secondaryText_=  secondaryText_.toLowerCase(Locale.getDefault());
                                // Here we are checking that whether that item contains the constraint in its values or not. If yes then we will add into our new list filteredList.
                                if (jobString_.contains(filterPattern) || generalLedgerAccountString_.contains(filterPattern) || primaryText_.contains(filterPattern) || secondaryText_.contains(filterPattern)) {
                                    filterList_.add(item_);
                                }
                            }

                        }
                    }
                } else {
                    // An empty search returns the full list itself rather than a copy, so the
                    // filtered field again holds the same object as timeCardRows.
                    filterList_ = timeCardRows; // If constraint which is the text in the search editText is NULL then the original list.
                }

                results_.values = filterList_; // This the return pojo for this function.
                results_.count = filterList_.size();
                return results_;
            }
        };
    }

    /***
     * This is a view holder.
     */

    public class ViewHolder extends RecyclerView.ViewHolder {
        View topView;
        View bottomView;
        SwipeLayout swipeRevealLayout;
        RelativeLayout jobDetailLayout;
        AppCompatTextView jobNameTextView;
        AppCompatTextView glAccountTextView;
        AppCompatTextView jobCostCodeTextView;
        AppCompatTextView jobCategoryTextView;
        AppCompatTextView departmentTextView;
        AppCompatTextView certifiedClassTextView;
        AppCompatTextView shiftTextView;
        AppCompatTextView unionTextView;
        AppCompatTextView unionLocalTextView;
        AppCompatTextView unionClassTextView;
        AppCompatTextView defaultCoding;
        LinearLayout payTypeDetailLayout;
        View rowDivider;
        View jobExplorer;
        LinearLayout infoAppCompatButtonLayout;
        LinearLayout deleteAppCompatButtonLayout;
        AppCompatTextView infoView;

        /**
         * Looks up every child view once, and each later bind of this holder reuses them.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            this.swipeRevealLayout = itemView.findViewById(R.id.swipe_layout);
            this.topView = itemView.findViewById(R.id.top_view);
            this.bottomView = itemView.findViewById(R.id.bottom_view);
            this.jobDetailLayout = itemView.findViewById(R.id.job_detail_layout);
            this.jobNameTextView = itemView.findViewById(R.id.job_name_text_view);
            this.glAccountTextView = itemView.findViewById(R.id.gl_account_text_view);
            this.jobCostCodeTextView = itemView.findViewById(R.id.job_cost_code_text_view);
            this.jobCategoryTextView = itemView.findViewById(R.id.job_category_text_view);
            this.departmentTextView = itemView.findViewById(R.id.department_text_view);
            this.certifiedClassTextView = itemView.findViewById(R.id.certified_class_text_view);
            this.shiftTextView = itemView.findViewById(R.id.shift_text_view);
            this.unionTextView = itemView.findViewById(R.id.union_text_view);
            this.unionLocalTextView = itemView.findViewById(R.id.union_local_text_view);
            this.unionClassTextView = itemView.findViewById(R.id.union_class_text_view);
            this.defaultCoding = itemView.findViewById(R.id.default_coding);
            this.payTypeDetailLayout = itemView.findViewById(R.id.pay_type_details_layout);
            this.rowDivider = itemView.findViewById(R.id.row_divider);
            this.jobExplorer = itemView.findViewById(R.id.job_explorer);
            this.infoAppCompatButtonLayout = itemView.findViewById(R.id.info_button_layout);
            this.deleteAppCompatButtonLayout = itemView.findViewById(R.id.delete_button_layout);
            this.infoView = itemView.findViewById(R.id.info);
            // Uses the icon font, so the info view's text renders as a glyph.
            this.infoView.setTypeface(RemotePayrollHelper.getInstance().getAwesomeFont());
        }

        /**
         * Shows one line for each coding item the time card has and hides the rest. Each line has
         * a two-letter prefix, a code and a name. The first line shown is black and every later
         * one uses the accent colour; if no line shows, the default coding label appears instead.
         * Example: no GL, a cost code and a department give a black cost code line and an accent
         * department line.
         */
        private void showDetails(TimeCard timeCard_) {
            try {
                // General ledger.
                boolean hasGeneralLedger = false;
                // When present, the GL line is always first and always black.
                if (timeCard_.getGeneralLedgerAccount() != null) {
                    glAccountTextView.setVisibility(View.VISIBLE);
                    this.glAccountTextView.setText("GL: (#" + timeCard_.getGeneralLedgerAccount().getCode() + ") " + timeCard_.getGeneralLedgerAccount().getName());
                    hasGeneralLedger = true;
                    glAccountTextView.setTextColor(blackColor);
                } else {
                    glAccountTextView.setVisibility(View.GONE);
                }

                // Cost code.
                if(!Utility.isEmpty(timeCard_.getCostCodeName())){
                    jobCostCodeTextView.setVisibility(View.VISIBLE);
                    // The cost code line shows only the name, with no prefix or code.
                    this.jobCostCodeTextView.setText(timeCard_.getCostCodeName());
                    jobCostCodeTextView.setTextColor(hasGeneralLedger ? defaultColor: blackColor);
                    hasGeneralLedger = true;
                } else {
                    jobCostCodeTextView.setVisibility(View.GONE);
                }

                // Category.
                if(timeCard_.getStandardCategory() != null) {
                    jobCategoryTextView.setVisibility(View.VISIBLE);
                    this.jobCategoryTextView.setText("CG: " + "(#" + timeCard_.getStandardCategory().getCode() + ") " + timeCard_.getStandardCategory().getName());
                    jobCategoryTextView.setTextColor(hasGeneralLedger ? defaultColor: blackColor);
                    hasGeneralLedger = true;
                } else {
                    jobCategoryTextView.setVisibility(View.GONE);
                }

                // Department.
                if(timeCard_.getDepartment() != null) {
                    departmentTextView.setVisibility(View.VISIBLE);
                    this.departmentTextView.setText("DP: " +"(#" + timeCard_.getDepartment().getCode() + ") " + timeCard_.getDepartment().getName());
                    departmentTextView.setTextColor(hasGeneralLedger ? defaultColor: blackColor);
                    hasGeneralLedger = true;
                } else {
                    departmentTextView.setVisibility(View.GONE);
                }

                // Certified class.
                if(timeCard_.getCertifiedClass() != null) {
                    certifiedClassTextView.setVisibility(View.VISIBLE);
                    this.certifiedClassTextView.setText("CC: " + "(#" + timeCard_.getCertifiedClass().getCode() + ") " + timeCard_.getCertifiedClass().getName());
                    certifiedClassTextView.setTextColor(hasGeneralLedger ? defaultColor: blackColor);
                    hasGeneralLedger = true;
                } else {
                    certifiedClassTextView.setVisibility(View.GONE);
                }

                // Shift.
                if(timeCard_.getShift() != null) {
                    shiftTextView.setVisibility(View.VISIBLE);
                    this.shiftTextView.setText("SH: (#" + timeCard_.getShift().getCode() + ") " + timeCard_.getShift().getName());
                    shiftTextView.setTextColor(hasGeneralLedger ? defaultColor: blackColor);
                    hasGeneralLedger = true;
                } else {
                    shiftTextView.setVisibility(View.GONE);
                }

                // Union.
                if(timeCard_.getLaborUnion() != null) {
                    unionTextView.setVisibility(View.VISIBLE);
                    this.unionTextView.setText("UN: (#" + timeCard_.getLaborUnion().getCode() + ") " + timeCard_.getLaborUnion().getName());
                    unionTextView.setTextColor(hasGeneralLedger ? defaultColor: blackColor);
                    hasGeneralLedger = true;
                } else {
                    unionTextView.setVisibility(View.GONE);
                }

                // Union local.
                if(timeCard_.getLaborUnionLocal() != null) {
                    unionLocalTextView.setVisibility(View.VISIBLE);
                    this.unionLocalTextView.setText("UL: (#" + timeCard_.getLaborUnionLocal().getCode() + ") " + timeCard_.getLaborUnionLocal().getName());
                    unionLocalTextView.setTextColor(hasGeneralLedger ? defaultColor: blackColor);
                    hasGeneralLedger = true;
                } else {
                    unionLocalTextView.setVisibility(View.GONE);
                }

                // Union class.
                if(timeCard_.getLaborUnionClass() != null) {
                    unionClassTextView.setVisibility(View.VISIBLE);
                    this.unionClassTextView.setText("UC: (#" + timeCard_.getLaborUnionClass().getCode() + ") " + timeCard_.getLaborUnionClass().getName());
                    unionClassTextView.setTextColor(hasGeneralLedger ? defaultColor: blackColor);
                    hasGeneralLedger = true;
                } else {
                    unionClassTextView.setVisibility(View.GONE);
                }

                // hasGeneralLedger ends up true when any of the eight lines shows, not only the GL
                // line.
                defaultCoding.setVisibility(hasGeneralLedger ? View.GONE : View.VISIBLE);
            } catch (Exception e) {
                // A failure partway through leaves the lines set before it as they are, and the
                // lines after it keep their earlier state.
                LogUtility.printErrorMessage(CLASS_TAG, e);
            }
        }
    }
}
