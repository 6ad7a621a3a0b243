/*
 * Supplies rows for the log list and filters them by a search string. The adapter keeps two lists:
 * the full list set by setErrorLogList, and the list actually shown. getCount, getItem and getView
 * read only the shown list, which the filter replaces when it publishes results. Each row shows a
 * one-letter kind, a feature or name, the description with its response code, the formatted date,
 * and a marker when the record exists on the server.
 */
package com.telbeFen.Settings;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;

import androidx.appcompat.widget.AppCompatTextView;

import com.global.utility.DateConversion;
import com.global.utility.Utility;
import com.telbeFen.Database.ErrorLog;
import com.telbeFen.Helper.RemotePayrollHelper;
import com.telbeFen.R;
import com.telbeFen.Widgets.BaseAdapterEx;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LogListAdapter extends BaseAdapterEx implements Filterable {

    private Context context;
    private LayoutInflater layoutInflater;
    /**
     * The full, unfiltered source that performFiltering always searches.
     */
    private List<ErrorLog> errorLogList;
    /**
     * The rows currently displayed; after setErrorLogList it is the same list object as
     * errorLogList.
     */
    private List<ErrorLog> filterList;
    /**
     * Read once in the constructor, so a later change to the system format reaches only new
     * adapters.
     */
    private String systemDateFormat;

    public LogListAdapter(Context context) {
        this.context = context;
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        errorLogList = new ArrayList<>();
        filterList = new ArrayList<>();

        systemDateFormat = RemotePayrollHelper.getInstance().getSystemDateFormat(true, " - hh:mm:ss a");
    }

    /**
     * Both fields get the same reference, which drops any active filter; callers must call
     * notifyDataSetChanged and re-run the search.
     */
    public void setErrorLogList(List<ErrorLog> syncStatusList) {
        errorLogList = syncStatusList;
        filterList = errorLogList;
    }


    @Override
    public int getCount() {
        // A null or empty list counts as 0 rows.
        return filterList != null && !filterList.isEmpty() ? filterList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns null only for an empty or null list; otherwise the position must be within
        // range.
        return filterList != null && !filterList.isEmpty() ? filterList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions within the filtered list, so they change whenever the filter changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        View view = convertView;
        ViewHolder holder;

        // A new row is inflated and given a holder only when there is no recycled view; a recycled
        // row brings its holder in the tag.
        if (view == null) {
            view = layoutInflater.inflate(R.layout.single_row_log_list, viewGroup, false);
            setCustomFont(view);
            holder = new ViewHolder();

            holder.apiTypeTextView = (AppCompatTextView) view.findViewById(R.id.api_type_text_view);
            holder.syncDateTextView = (AppCompatTextView) view.findViewById(R.id.last_sync_date_text_view);
            holder.apiNameTextView = (AppCompatTextView) view.findViewById(R.id.sync_api_status_text_view);
            holder.downloadStatusTextView = (AppCompatTextView) view.findViewById(R.id.sync_api_status_code);
            holder.completeTextView = (AppCompatTextView) view.findViewById(R.id.complete_text_view);

            view.setTag(holder);
        }

        holder = (ViewHolder) view.getTag();

        ErrorLog errorLog = filterList.get(position);
        String responseCode = errorLog.getResponseCode();

        // A feature wins and gives "F". Otherwise an empty description gives "N", a non-empty
        // response code gives "S", and anything else leaves both texts blank. For example, no
        // feature, description "Timeout" and code "500" shows "S" with the record name.
        if (!Utility.isEmpty(errorLog.getFeature())) {
            holder.apiTypeTextView.setText("F");
            holder.apiNameTextView.setText(errorLog.getFeature());
        } else if (Utility.isEmpty(errorLog.getDesc())) {
            holder.apiTypeTextView.setText("N");
            holder.apiNameTextView.setText(errorLog.getName());
        } else if (responseCode != null && responseCode.length() > 0) {
            holder.apiTypeTextView.setText("S");
            holder.apiNameTextView.setText(errorLog.getName());
        } else {
            holder.apiTypeTextView.setText("");
            holder.apiNameTextView.setText("");
        }

        // Feature rows leave the status blank; other rows show description, a space and the code,
        // where a null part prints as "null".
        if (Utility.isEmpty(errorLog.getFeature())) {
            holder.downloadStatusTextView.setText(errorLog.getDesc() + " " + errorLog.getResponseCode());
        } else {
            holder.downloadStatusTextView.setText("");
        }

        String errorDate = DateConversion.removeTimeChar(errorLog.getErrorDate());
        holder.syncDateTextView.setText(DateConversion.fromStringToString(errorDate, "yyyy-MM-dd HH:mm:ss", systemDateFormat));

        // The completed marker takes no space at all unless the record already exists on the
        // server.
        holder.completeTextView.setVisibility(errorLog.getExistsOnServer() ? View.VISIBLE : View.GONE);

        return view;
    }

    /**
     * Holds a row's views so findViewById runs once per inflated row and not on every bind.
     */
    private static class ViewHolder {
       AppCompatTextView apiTypeTextView;
       AppCompatTextView apiNameTextView;
       AppCompatTextView downloadStatusTextView;
       AppCompatTextView syncDateTextView;
       AppCompatTextView completeTextView;
    }

    @Override
    public Filter getFilter() {
        // A new Filter is built on each call; Android runs performFiltering on a worker thread and
        // publishResults on the main thread.
        return new Filter() {
            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults results) {
                if (results != null) {
                    // Only the list reference is swapped; errorLogList stays intact for the next
                    // search.
                    filterList = (List<ErrorLog>) results.values;
                    notifyDataSetChanged();
                } else {
                    notifyDataSetInvalidated();
                }
            }

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();

                // The local list shadows the field, so the rows on screen do not change until
                // publishResults runs.
                List<ErrorLog> filterList;

                if (!TextUtils.isEmpty(constraint)) {
                    // The query is lower-cased with the default locale. Names and descriptions are
                    // lower-cased the same way, while response codes are compared as stored.
                    constraint = constraint.toString().toLowerCase(Locale.getDefault());
                    filterList = new ArrayList<>();

                    for (ErrorLog errorLog : errorLogList) {
                        String logName = errorLog.getName();

                        // A record with an empty name never matches, even if its code or
                        // description would.
                        if (!Utility.isEmpty(logName)) {
                            //Filter for responseCode and name
                            if (logName.toLowerCase(Locale.getDefault()).contains(constraint)) {
                                filterList.add(errorLog);
                            } else if (!Utility.isEmpty(errorLog.getResponseCode())) {
                                if (errorLog.getResponseCode().contains(constraint)) {
                                    filterList.add(errorLog);
                                } else if (!Utility.isEmpty(errorLog.getDesc())
                                        && errorLog.getDesc().toLowerCase(Locale.getDefault()).contains(constraint)) {
                                    filterList.add(errorLog);
                                }
                            } else if (!Utility.isEmpty(errorLog.getDesc())
                                    && errorLog.getDesc().toLowerCase(Locale.getDefault()).contains(constraint)) {
                                filterList.add(errorLog);
                            }
                        }

                    }
                } else {
                    // An empty query publishes the full list itself, restoring every row.
                    filterList = errorLogList;
                }

                results.values = filterList;
                results.count = filterList.size();

                return results;
            }
        };
    }
}
