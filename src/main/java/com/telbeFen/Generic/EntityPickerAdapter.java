/*
 * Backs a picker list that shows one kind of database entity per adapter, chosen by
 * pickerEntityType, over a list of GenericPikerAdapterData wrappers. Callers hand in the full list
 * with setEntityList. The filter searches that list and publishes a subset into filterList, which
 * getCount, getItem and getView all read. getView lays out a code, a name, a type badge and a
 * check mark for each row, and which text lands in which view depends on both the entity type and
 * the sort type. Set the entity type before rows are first inflated, because badge styling is
 * applied only when a new row view is created.
 */
package com.telbeFen.Generic;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;

import androidx.appcompat.widget.AppCompatTextView;

import com.global.utility.OnFilterResultListener;
import com.global.utility.Utility;
import com.telbeFen.AppConstants;
import com.telbeFen.Database.Employee;
import com.telbeFen.Database.GeneralLedgerAccount;
import com.telbeFen.Database.Groups;
import com.telbeFen.Database.IPickerEntity;
import com.telbeFen.Database.Job;
import com.telbeFen.Database.PayType;
import com.telbeFen.Helper.DatabaseEntity;
import com.telbeFen.Helper.RemotePayrollHelper;
import com.telbeFen.HelperEntities.GenericPikerAdapterData;
import com.telbeFen.R;
import com.telbeFen.Widgets.BaseAdapterEx;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Entity picker adapter which holds the list of particular types
 * (based on DatabaseEntity)
 * Combining adapter to consider various entities in the picker
 */
public class EntityPickerAdapter extends BaseAdapterEx implements
        Filterable {

    public static final String CLASS_TAG = "EntityPickerAdapter";
    /**
     * Full unfiltered list handed in by setEntityList; the filter always searches this list, never
     * the filtered subset.
     */
    private List<GenericPikerAdapterData> entityList;
    /**
     * Rows currently shown. It starts as the same list object as entityList and is replaced by
     * each filter result, so filtering with empty text points it back at entityList itself.
     */
    private List<GenericPikerAdapterData> filterList;
    /**
     * Drives the per-row layout and casts in getView; while it is UNKNOWN, every type-specific
     * branch there is skipped.
     */
    private DatabaseEntity pickerEntityType;
    private LayoutInflater layoutInflater;
    /**
     * BY_CODE puts the name in the name view and the code in the code view; any other value swaps
     * the two.
     */
    private AppConstants.SORT_TYPE sortType;
    /**
     * May stay null; publishResults checks it before each callback.
     */
    private OnFilterResultListener onFilterResultListener;

    public EntityPickerAdapter(Context context, AppConstants.SORT_TYPE sortType) {
        this.sortType = sortType;
        // Fetched once and reused by every getView call that needs a new row.
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        entityList = new ArrayList<>();
        filterList = new ArrayList<>();
        pickerEntityType = DatabaseEntity.UNKNOWN;
    }

    public void setEntityList(List<GenericPikerAdapterData> objEntityList) {
        // Keeps the caller's list by reference rather than copying it, and resets filterList to
        // that same object, so any earlier filter result is dropped until the filter runs again;
        // no notify call is made here.
        entityList = objEntityList;
        filterList = entityList;
    }

    public void setPickerEntityType(DatabaseEntity pickerEntityType) {
        this.pickerEntityType = pickerEntityType;
    }

    public void setSortType(AppConstants.SORT_TYPE sortType) {
        this.sortType = sortType;
    }

    public void setOnFilterResultListener(OnFilterResultListener onFilterResultListener) {
        this.onFilterResultListener = onFilterResultListener;
    }

    @Override
    public int getCount() {
        // A null list and an empty list both yield zero rows.
        if (null != filterList && !filterList.isEmpty()) {
            return filterList.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        if (null != filterList && !filterList.isEmpty()) {
            // Returns null when there are no rows; a position outside a non-empty list throws
            // IndexOutOfBoundsException from List.get.
            return filterList.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change whenever filtering reorders or removes
        // rows.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // Only a fresh row is inflated and styled; a recycled row keeps the holder and badge
        // styling from when it was first created.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.single_row_generic_entity_picker, parent, false);
            setCustomFont(convertView);
            holder = new ViewHolder();
            holder.typeTextView = (AppCompatTextView) convertView.findViewById(R.id.item_type_text_view);

            // The badge is styled only for pay types, jobs and ledger accounts. Jobs and accounts
            // get a small white text label; pay types get a large filled-circle glyph in the icon
            // font, and its color is set per row below.
            if (pickerEntityType == DatabaseEntity.PAY_TYPE || pickerEntityType == DatabaseEntity.JOB || pickerEntityType == DatabaseEntity.GENERAL_LEDGER_ACCOUNT) {
                holder.typeTextView.setVisibility(View.VISIBLE);
                if (pickerEntityType != DatabaseEntity.PAY_TYPE) {
                    holder.typeTextView.setTextColor(Color.WHITE);
                    holder.typeTextView.setTextSize(16.0f);
                    holder.typeTextView.setPadding(2, 2, 2, 2);
                } else {
                    holder.typeTextView.setTextSize(25.0f);
                    holder.typeTextView.setText(R.string.filled_circle);
                    holder.typeTextView.setTypeface(RemotePayrollHelper.getInstance().getAwesomeFont());
                }
            }
            holder.codeTextView = (AppCompatTextView) convertView.findViewById(R.id.item_code_text_view);
            holder.nameTextView = (AppCompatTextView) convertView.findViewById(R.id.item_name_text_view);
            holder.checkedTextView = (AppCompatTextView) convertView.findViewById(R.id.check_mark_text_view);
            // The check mark uses the icon font and starts hidden; each row then shows or hides it
            // from its selection flag.
            holder.checkedTextView.setTypeface(RemotePayrollHelper.getInstance().getAwesomeFont());
            holder.checkedTextView.setVisibility(View.GONE);

            // Storing the holder in the tag lets recycled views skip the findViewById lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Reads filterList directly, so the position must be below getCount.
        GenericPikerAdapterData pickerAdapterData = filterList.get(position);

        if (pickerAdapterData.isSelected()) {
            holder.checkedTextView.setVisibility(View.VISIBLE);
        } else {
            holder.checkedTextView.setVisibility(View.GONE);
        }

        IPickerEntity pickerEntity = pickerAdapterData.getEntity();

        String name = pickerEntity.getName();
        String code = pickerEntity.getCode();

        if (pickerEntityType == DatabaseEntity.PAY_TYPE) {
            // Pay types show their description instead of their name, and the badge takes the pay
            // type's own color; Color.parseColor throws IllegalArgumentException for a string not
            // in a form such as #RRGGBB.
            PayType payType = (PayType) pickerEntity;
            name = payType.getDesc();
            holder.typeTextView.setTextColor(Color.parseColor(payType.getColor()));
        }

        if (pickerEntityType == DatabaseEntity.JOB ||
                pickerEntityType == DatabaseEntity.COST_CODE ||
                pickerEntityType == DatabaseEntity.CATEGORY ||
                pickerEntityType == DatabaseEntity.STANDARD_COST_CODE ||
                pickerEntityType == DatabaseEntity.STANDARD_CATEGORY ||
                pickerEntityType == DatabaseEntity.GENERAL_LEDGER_ACCOUNT) {
            // Code-based entities get a hash prefix, so code 1200 shows as #1200; sub-jobs and
            // sub-accounts replace this below with their display code.
            code = "#" + pickerEntity.getCode();
        }

        if (pickerEntityType == DatabaseEntity.JOB) {
            Job job = (Job) pickerEntity;
            // A job counts as a sub-job only when both its parent code and its loaded parent are
            // present. Then the badge reads Sub and the display code and name are used; otherwise
            // the badge reads Job and the prefixed code stays.
            if (job.getParentCode() != null && job.getParent() != null) {
                holder.typeTextView.setText("Sub");

                code = job.getDisplayCode();
                name = job.getDisplayName();
            } else {
                holder.typeTextView.setText("Job");
            }
        } else if (pickerEntityType == DatabaseEntity.GENERAL_LEDGER_ACCOUNT) {
            GeneralLedgerAccount generalLedgerAccount = (GeneralLedgerAccount) pickerEntity;
            // Same rule as for jobs: both a parent code and a loaded parent are needed for Sub,
            // otherwise the badge reads Acc.
            if (generalLedgerAccount.getParentCode() != null && generalLedgerAccount.getParent() != null) {
                holder.typeTextView.setText("Sub");

                code = generalLedgerAccount.getDisplayCode();
                name = generalLedgerAccount.getDisplayName();
            } else {
                holder.typeTextView.setText("Acc");
            }
        }


        if (pickerEntityType == DatabaseEntity.EMPLOYEE) {
            Employee employee = (Employee) pickerEntity;
            if (employee != null) {
                // Employees show their code as (#code) in the code view; the sort branch below
                // sets it again or moves it to the name view.
                holder.codeTextView.setText("(#" + employee.getCode() + ")");
            }
        }

        if (pickerEntityType == DatabaseEntity.PAY_ROLL_GROUP) {
            Groups group = (Groups) pickerEntity;
            if (group != null) {
                // Payroll groups put the group name in the code view.
                holder.codeTextView.setText(group.getName());
            }
        }

        holder.nameTextView.setVisibility(View.VISIBLE);
        // BY_CODE layout: the name goes in the name view, and the code view holds the code,
        // (#code) for employees, or the group name for payroll groups.
        if (sortType == AppConstants.SORT_TYPE.BY_CODE) {
            holder.nameTextView.setText(name);

            if (pickerEntityType == DatabaseEntity.EMPLOYEE) {
                Employee employee = (Employee) pickerEntity;
                if (employee != null) {
                    holder.codeTextView.setText("(#" + employee.getCode() + ")");
                }
            } else if (pickerEntityType == DatabaseEntity.PAY_ROLL_GROUP) {
                // For groups the code view already holds the name, so the name view is hidden but
                // keeps its space in the row.
                holder.nameTextView.setVisibility(View.INVISIBLE);
            } else {
                holder.codeTextView.setText(code);
            }
        } else {
            // Any other sort swaps the views: the code, or (#code) for employees, goes in the name
            // view and the name goes in the code view.
            if (pickerEntityType == DatabaseEntity.EMPLOYEE) {
                Employee employee = (Employee) pickerEntity;
                if (employee != null) {
                    holder.nameTextView.setText("(#" + employee.getCode() + ")");
                }
            } else {
                holder.nameTextView.setText(code);
            }
            holder.codeTextView.setText(name);
        }


        if (pickerEntityType == DatabaseEntity.PAY_TYPE_GROUP) {
            // Pay type groups always end with an empty name view, whatever the sort.
            holder.nameTextView.setText("");
        }

        return convertView;
    }

    /**
     * Get filter results
     */
    @Override
    public Filter getFilter() {
        // A new Filter is built on each call; per the Android Filter contract, performFiltering
        // runs on a worker thread and publishResults runs on the UI thread.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {

                FilterResults results = new FilterResults();
                List<GenericPikerAdapterData> tempList;

                // Null or empty text returns the full list unfiltered.
                if (!TextUtils.isEmpty(charSequence)) {

                    // Matching is a case-insensitive substring test in the default locale, so the
                    // text ab matches the name Labor.
                    String filteredText = charSequence.toString().toLowerCase(Locale.getDefault());
                    tempList = new ArrayList<>();

                    for (GenericPikerAdapterData pickerAdapterData : entityList) {

                        IPickerEntity pickerEntity = pickerAdapterData.getEntity();

                        // Wrappers with a null entity never appear while filter text is entered.
                        if (null != pickerEntity) {
                            String name = pickerEntity.getName();
                            String code = pickerEntity.getCode();
                            String descr = pickerEntity.getDesc();
                            String subStr = "";
                            // The checks fall through in order. If the entity has a name, it must
                            // match the name or the parent's name, and failing that the code or
                            // the parent's code. With no name, only the description is matched.
                            // With neither a name nor a description, only the code is matched.
                            if (!Utility.isEmpty(name)) {

                                // Jobs and ledger accounts also match on their parent's name, so
                                // typing a parent's name lists its children.
                                if (pickerEntity instanceof Job) {
                                    Job job = (Job) pickerEntity;
                                    if (job.getParent() != null) {
                                        subStr = job.getParent().getName();
                                    }
                                } else if (pickerEntity instanceof GeneralLedgerAccount) {
                                    GeneralLedgerAccount generalLedgerAccount = (GeneralLedgerAccount) pickerEntity;
                                    if (generalLedgerAccount.getParent() != null) {
                                        subStr = generalLedgerAccount.getParent().getName();
                                    }
                                }

                                if (name.toLowerCase(Locale.getDefault()).contains(filteredText) ||
                                        subStr.toLowerCase(Locale.getDefault()).contains(filteredText)) {
                                    tempList.add(pickerAdapterData);

                                    // Check for code match when the name does not match
                                } else if (!Utility.isEmpty(code)) {
                                    String codeSubStr = "";

                                    if (pickerEntity instanceof Job) {
                                        Job job = (Job) pickerEntity;
                                        if (job.getParent() != null) {
                                            // A job needs a parent code as well as a loaded parent
                                            // before the parent's code is matched; a ledger
                                            // account needs only the parent.
                                            if (job.getParentCode() != null) {
                                                codeSubStr = job.getParent().getCode();
                                            }
                                        }
                                    } else if (pickerEntity instanceof GeneralLedgerAccount) {
                                        GeneralLedgerAccount generalLedgerAccount = (GeneralLedgerAccount) pickerEntity;
                                        if (generalLedgerAccount.getParent() != null) {
                                            codeSubStr = generalLedgerAccount.getParent().getCode();
                                        }
                                    }
                                    if (code.toLowerCase(Locale.getDefault()).contains(filteredText) ||
                                            codeSubStr.toLowerCase(Locale.getDefault()).contains(filteredText)) {
                                        tempList.add(pickerAdapterData);
                                    }
                                }

                                // Check for description match
                            } else if (!Utility.isEmpty(descr)) {
                                // Reached only when the name is empty; a description match alone
                                // is enough to list the entity.
                                if (descr.toLowerCase(Locale.getDefault()).contains(filteredText)) {
                                    tempList.add(pickerAdapterData);
                                }
                            } else {
                                if (!Utility.isEmpty(code)) {
                                    // Check for code match
                                    if (code.toLowerCase(Locale.getDefault()).contains(filteredText)) {
                                        tempList.add(pickerAdapterData);
                                    }
                                }
                            }
                        }
                    }
                } else {
                    // This is the same object as entityList, so publishing it makes filterList
                    // alias the full list again.
                    tempList = entityList;
                }
                results.values = tempList;
                results.count = tempList.size();

                return results;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                if (null != filterResults) {
                    // Replaces the visible rows and redraws them; the cast holds because
                    // performFiltering always stores a list in values.
                    filterList = (List<GenericPikerAdapterData>) filterResults.values;
                    notifyDataSetChanged();
                } else {
                    // Null results mark the data as invalid instead of swapping lists.
                    notifyDataSetInvalidated();
                }

                if (null != onFilterResultListener) {
                    // Called after the rows are updated, with the filter text, or an empty string
                    // when the text was null.
                    onFilterResultListener.onFilterComplete(null != charSequence ? charSequence.toString() : "");
                }
            }
        };
    }

    /**
     * View holder
     */
    private static class ViewHolder {
        AppCompatTextView codeTextView;
        AppCompatTextView nameTextView;
        AppCompatTextView checkedTextView;
        /**
         * The badge styled at inflation; its text and color are set per row only for the entity
         * types that use it.
         */
        AppCompatTextView typeTextView;
    }
}
