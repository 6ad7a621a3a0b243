/*
 * Feeds a RecyclerView with one row per EquipmentTimeSummary, showing the date or the employee,
 * the units, the equipment and up to four optional code fields. The constructor reads the selected
 * group once to decide which code fields exist, and those flags shape both the ViewHolder setup
 * and bind. Each clickable cell or action carries its row position as a tag set in bind. The
 * adapter itself is the click listener, and it forwards that position and the view id to the
 * registered OnFieldClick. The list is held by reference and changed in place by the add, remove
 * and sort methods, each of which rebinds every row.
 */
package com.telbeFen.EquipmentRevenue;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.global.utility.DateConversion;
import com.telbeFen.AppConstants;
import com.telbeFen.Database.Employee;
import com.telbeFen.Database.EquipmentTimeSummary;
import com.telbeFen.Database.Groups;
import com.telbeFen.Helper.RemotePayrollHelper;
import com.telbeFen.R;
import com.telbeFen.Widgets.BaseActivity;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class EquipmentRevenueAdapter extends RecyclerView.Adapter<EquipmentRevenueAdapter.ViewHolder> implements View.OnClickListener {

    /**
     * Held by reference, not copied, so sorting, adding and removing also change the caller's
     * list. It stays null until setEquipmentTimeSummaryList, and getItemCount and getItem treat
     * null as an empty list.
     */
    private List<EquipmentTimeSummary> equipmentTimeSummaryList;

    /**
     * Each flag is true unless the selected group's mode for that field equals DISABLED. They are
     * read only in the constructor, so later changes to the group do not reach this adapter.
     */
    private boolean isJobEnabled;
    private boolean isCostCodeEnabled;
    private boolean isGlaEnabled;
    private boolean isRevenueCodeEnabled;

    private OnFieldClick onFieldClick;
    /**
     * The constructor overwrites this with the helper's system format, so the literal is only the
     * starting value.
     */
    private String systemDateFormat = "MMM dd, yyyy";
    /**
     * Counts the weighted cells in the tablet code row: 5 minus one for each disabled field. For
     * example, with cost code and revenue code disabled it becomes 3.
     */
    private int entitiesToShow = 5;

    /**
     * A value above zero means the rows belong to one employee and show the entry date; otherwise
     * each row shows its employee. It must be set before rows bind, because bind reads it on every
     * call.
     */
    private long employeeId;

    /**
     * Needs RemotePayrollHelper to already hold a selected group, because its mode getters are
     * called on it directly.
     */
    public EquipmentRevenueAdapter() {
        Groups groups = RemotePayrollHelper.getInstance().getSelectedGroup();
        isJobEnabled = groups.getProjectUnitMode() != AppConstants.FIELD_SETTING_OPTIONS.DISABLED.getFieldSettingOptions();
        isCostCodeEnabled = groups.getCostCodeUnitMode() != AppConstants.FIELD_SETTING_OPTIONS.DISABLED.getFieldSettingOptions();
        isGlaEnabled = groups.getAccountUnitMode() != AppConstants.FIELD_SETTING_OPTIONS.DISABLED.getFieldSettingOptions();
        isRevenueCodeEnabled = groups.getRevenueCodeMode() != AppConstants.FIELD_SETTING_OPTIONS.DISABLED.getFieldSettingOptions();

        systemDateFormat = RemotePayrollHelper.getInstance().getSystemDateFormat(true);

        // Each disabled field removes one cell, so the weightSum set later matches the cells that
        // stay visible.
        if (!isJobEnabled)
            entitiesToShow--;

        if (!isCostCodeEnabled)
            entitiesToShow--;

        if (!isGlaEnabled)
            entitiesToShow--;

        if (!isRevenueCodeEnabled)
            entitiesToShow--;
    }

    /**
     * Rebinds every row so that the position tags stored on the views match the new list.
     */
    public void setEquipmentTimeSummaryList(List<EquipmentTimeSummary> equipmentTimeSummaryList) {
        this.equipmentTimeSummaryList = equipmentTimeSummaryList;
        notifyDataSetChanged();
    }

    public void setOnFieldClick(OnFieldClick onFieldClick) {
        this.onFieldClick = onFieldClick;
    }

    public void setEmployeeId(long employeeId) {
        this.employeeId = employeeId;
    }

    /**
     * A null list counts as zero rows, so the adapter can be attached before any data is set.
     */
    @Override
    public int getItemCount() {
        if (equipmentTimeSummaryList == null)
            return 0;

        return equipmentTimeSummaryList.size();
    }

    /**
     * Returns null for a null or empty list; any other position outside the list still throws from
     * List.get.
     */
    public EquipmentTimeSummary getItem(int position) {

        if (equipmentTimeSummaryList == null || equipmentTimeSummaryList.size() == 0)
            return null;

        return equipmentTimeSummaryList.get(position);
    }

    /**
     * Inserting shifts the positions that follow. The full notify rebinds every row, so the tags
     * read in onClick point at the right items again.
     */
    public void addEquipmentTimeSummary(int index, EquipmentTimeSummary equipmentTimeSummary) {
        this.equipmentTimeSummaryList.add(index, equipmentTimeSummary);
        notifyDataSetChanged();
    }

    /**
     * Sorts the held list in place with the comparator below, then rebinds all rows so their tags
     * follow the new order.
     */
    public void applySort(EquipmentRevenueFragment.LIST_SORT_TYPE listSortType) {
        Collections.sort(equipmentTimeSummaryList, new EquipmentTimeSummaryListSort(listSortType));
        notifyDataSetChanged();
    }

    /**
     * Removing shifts later positions down by one, and the full rebind refreshes their tags to
     * match.
     */
    public void removeEquipmentTimeSummary(int index) {
        equipmentTimeSummaryList.remove(index);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public EquipmentRevenueAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        Context context = viewGroup.getContext();
        LayoutInflater layoutInflater = LayoutInflater.from(context);

        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View view = layoutInflater.inflate(R.layout.single_row_equipment_revenue, viewGroup, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.bind(position, equipmentTimeSummaryList.get(position));

        if (BaseActivity.isTablet) {
            // Even positions get the first colour and odd positions the second, so rows 0, 1 and 2
            // show first, second, first. On phones the layout's own background stays.
            @ColorRes int color = ((position % 2) == 0) ? R.color.alternate_first_column_color : R.color.alternate_second_column_color;
            holder.itemView.setBackgroundResource(color);
        }
    }

    /**
     * Fires for every view given this listener. The Integer tag is the adapter position that bind
     * stored on that view, and the view id tells the callback which cell or action was tapped.
     * With no callback set, taps are ignored.
     */
    @Override
    public void onClick(View v) {
        if (onFieldClick != null) {
            onFieldClick.onFieldClick((Integer) v.getTag(), v.getId());
        }
    }

    /**
     * position is the row's adapter position, and viewId is the id of the tapped view, for example
     * R.id.delete_row.
     */
    public interface OnFieldClick {
        void onFieldClick(int position, int viewId);
    }

    /**
     * Does the per-holder setup once: typefaces, listeners, hiding disabled fields and the tablet
     * weightSum. bind then fills in each row's text, tags and visibility.
     */
    protected class ViewHolder extends RecyclerView.ViewHolder {

        AppCompatTextView dayTextView;
        AppCompatTextView unitTextView;
        AppCompatTextView equipmentTextView;
        AppCompatTextView jobTextView;
        AppCompatTextView costCodeTextView;
        AppCompatTextView glaTextView;
        AppCompatTextView revenueCodeTextView;
        AppCompatTextView splitTextView;
        AppCompatTextView duplicateTextView;
        AppCompatTextView deleteTextView;
        AppCompatTextView exportedTextView;
        AppCompatTextView splitIconTextView;

        LinearLayout codeLayout;

        View actionLayout;

        View mainLayout;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            dayTextView = itemView.findViewById(R.id.time_day);
            unitTextView = itemView.findViewById(R.id.time_units);
            equipmentTextView = itemView.findViewById(R.id.equipment);
            jobTextView = itemView.findViewById(R.id.job);
            costCodeTextView = itemView.findViewById(R.id.cost_code);
            glaTextView = itemView.findViewById(R.id.gl_account);
            revenueCodeTextView = itemView.findViewById(R.id.revenue_code);

            splitTextView = itemView.findViewById(R.id.split_row);
            duplicateTextView = itemView.findViewById(R.id.duplicate_row);
            deleteTextView = itemView.findViewById(R.id.delete_row);
            exportedTextView = itemView.findViewById(R.id.exported_row);
            splitIconTextView = itemView.findViewById(R.id.split_icon);

            codeLayout = itemView.findViewById(R.id.code_layout);

            actionLayout = itemView.findViewById(R.id.action_layout);

            mainLayout = itemView.findViewById(R.id.revenue_item);

            splitTextView.setTypeface(RemotePayrollHelper.getInstance().getAwesomeFont());
            duplicateTextView.setTypeface(RemotePayrollHelper.getInstance().getAwesomeFont());
            deleteTextView.setTypeface(RemotePayrollHelper.getInstance().getAwesomeFont());
            exportedTextView.setTypeface(RemotePayrollHelper.getInstance().getHh2Icons1Font());

            // Any listener, a null one too, makes a view clickable, so the cells get one only on
            // tablets: on phones a tap on a cell goes through to the row.
            mainLayout.setOnClickListener(BaseActivity.isTablet ? null : EquipmentRevenueAdapter.this);
            if (BaseActivity.isTablet) unitTextView.setOnClickListener(EquipmentRevenueAdapter.this);
            if (BaseActivity.isTablet) equipmentTextView.setOnClickListener(EquipmentRevenueAdapter.this);

            // A disabled field is set GONE for the whole life of the holder. bind skips that field
            // entirely, so it is never shown again.
            if (isJobEnabled) {
                if (BaseActivity.isTablet) jobTextView.setOnClickListener(EquipmentRevenueAdapter.this);
            } else {
                jobTextView.setVisibility(View.GONE);
            }

            if (isCostCodeEnabled) {
                if (BaseActivity.isTablet) costCodeTextView.setOnClickListener(EquipmentRevenueAdapter.this);
            } else {
                costCodeTextView.setVisibility(View.GONE);
            }

            if (isGlaEnabled) {
                if (BaseActivity.isTablet) glaTextView.setOnClickListener(EquipmentRevenueAdapter.this);
            } else {
                glaTextView.setVisibility(View.GONE);
            }

            if (isRevenueCodeEnabled) {
                if (BaseActivity.isTablet) revenueCodeTextView.setOnClickListener(EquipmentRevenueAdapter.this);
            } else {
                revenueCodeTextView.setVisibility(View.GONE);
            }

            // Split, duplicate and delete are tappable on both phones and tablets, unlike the data
            // cells.
            splitTextView.setOnClickListener(EquipmentRevenueAdapter.this);
            duplicateTextView.setOnClickListener(EquipmentRevenueAdapter.this);
            deleteTextView.setOnClickListener(EquipmentRevenueAdapter.this);

            if (BaseActivity.isTablet) {
                // Sets the total weight to the number of code cells still shown, so the hidden
                // fields are not counted in the row's weight.
                codeLayout.setWeightSum(entitiesToShow);
            }
        }

        void bind(int position, EquipmentTimeSummary equipmentTimeSummary) {

            // Each clickable view gets the row position as its tag, and onClick casts it back to
            // Integer.
            mainLayout.setTag(position);

            // For borrowed rows the date is swapped for the split icon. Both visibilities are set
            // either way, because a recycled holder may have shown the other state.
            if (employeeId > 0) {
                splitIconTextView.setVisibility(equipmentTimeSummary.isBorrowed() ? View.VISIBLE : View.GONE);
                dayTextView.setVisibility(equipmentTimeSummary.isBorrowed() ? View.GONE : View.VISIBLE);

                dayTextView.setText(DateConversion.fromLongToString(equipmentTimeSummary.getEntryDate(), systemDateFormat));
            } else {
                // With no single employee, the cell shows the employee's name with code, joined by
                // a line break on tablets and a space on phones.
                dayTextView.setText(equipmentTimeSummary.getEmployee().getNameWithCode(BaseActivity.isTablet ? "\n" : " "));
            }

            unitTextView.setTag(position);
            // Null units show as 0.0 instead of a blank cell.
            if (equipmentTimeSummary.getUnits() != null) {
                unitTextView.setText(String.valueOf(equipmentTimeSummary.getUnits()));
            } else {
                unitTextView.setText("0.0");
            }

            equipmentTextView.setTag(position);
            if (BaseActivity.isTablet) {
                equipmentTextView.setText(equipmentTimeSummary.getEquipment() != null ? equipmentTimeSummary.getEquipment().getNameWithCode("\n") : "");
            } else {
                equipmentTextView.setText(equipmentTimeSummary.getEquipment() != null ? equipmentTimeSummary.getEquipment().getNameWithCode(" ") : " ");
            }

            if (isJobEnabled) {
                jobTextView.setTag(position);

                // On tablets an empty cell stays visible and keeps its place in the row. On phones
                // the field is hidden when it has no text, and set VISIBLE again otherwise,
                // because the holder may be reused from a row that hid it.
                if (BaseActivity.isTablet) {
                    jobTextView.setText(equipmentTimeSummary.getJob() != null ? equipmentTimeSummary.getJob().getNameWithCode("\n") : "");
                } else {
                    jobTextView.setText(equipmentTimeSummary.getJob() != null ? equipmentTimeSummary.getJob().getNameWithCode(" ") : "");

                    if (jobTextView.getText().toString().isEmpty()) {
                        jobTextView.setVisibility(View.GONE);
                    } else {
                        jobTextView.setVisibility(View.VISIBLE);
                    }
                }
            }

            // Follows the same rule as the job field: a blank cell stays on tablets and is hidden
            // on phones.
            if (isCostCodeEnabled) {
                costCodeTextView.setTag(position);
                if (BaseActivity.isTablet) {
                    costCodeTextView.setText(equipmentTimeSummary.getStandardCostCode() != null ? equipmentTimeSummary.getStandardCostCode().getNameWithCode("\n") : "");
                } else {
                    costCodeTextView.setText(equipmentTimeSummary.getStandardCostCode() != null ? equipmentTimeSummary.getStandardCostCode().getNameWithCode(" ") : "");

                    if (costCodeTextView.getText().toString().isEmpty()) {
                        costCodeTextView.setVisibility(View.GONE);
                    } else {
                        costCodeTextView.setVisibility(View.VISIBLE);
                    }
                }
            }

            if (isGlaEnabled) {
                glaTextView.setTag(position);
                if (BaseActivity.isTablet) {
                    glaTextView.setText(equipmentTimeSummary.getGeneralLedgerAccount() != null ? equipmentTimeSummary.getGeneralLedgerAccount().getNameWithCode("\n") : "");
                } else {
                    glaTextView.setText(equipmentTimeSummary.getGeneralLedgerAccount() != null ? equipmentTimeSummary.getGeneralLedgerAccount().getNameWithCode(" ") : "");

                    if (glaTextView.getText().toString().isEmpty()) {
                        glaTextView.setVisibility(View.GONE);
                    } else {
                        glaTextView.setVisibility(View.VISIBLE);
                    }
                }
            }

            if (isRevenueCodeEnabled) {
                revenueCodeTextView.setTag(position);

                if (BaseActivity.isTablet) {
                    revenueCodeTextView.setText(equipmentTimeSummary.getRevenueCode() != null ? equipmentTimeSummary.getRevenueCode().getNameWithCode("\n") : "");
                } else {
                    revenueCodeTextView.setText(equipmentTimeSummary.getRevenueCode() != null ? equipmentTimeSummary.getRevenueCode().getNameWithCode(" ") : "");

                    if (revenueCodeTextView.getText().toString().isEmpty())
                        revenueCodeTextView.setVisibility(View.GONE);
                    else
                        revenueCodeTextView.setVisibility(View.VISIBLE);
                }
            }

            splitTextView.setTag(position);
            duplicateTextView.setTag(position);
            deleteTextView.setTag(position);

            // Imported rows get no row actions. Tablets hide the whole action layout, phones hide
            // delete and duplicate one by one, and split is hidden on both below.
            if (BaseActivity.isTablet) {
                actionLayout.setVisibility(equipmentTimeSummary.getWasImported() ? View.GONE : View.VISIBLE);
            } else {
                deleteTextView.setVisibility(equipmentTimeSummary.getWasImported() ? View.GONE : View.VISIBLE);
                duplicateTextView.setVisibility(equipmentTimeSummary.getWasImported() ? View.GONE : View.VISIBLE);
            }

            splitTextView.setVisibility(equipmentTimeSummary.getWasImported() ? View.GONE : View.VISIBLE);
            // The exported marker is the reverse of split: it is shown only for imported rows.
            exportedTextView.setVisibility(equipmentTimeSummary.getWasImported() ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * applySort uses this comparator. BY_ENTRY_DATE orders rows by date, and every other sort type
     * falls back to the employee name.
     */
    private class EquipmentTimeSummaryListSort implements Comparator<EquipmentTimeSummary> {

        private EquipmentRevenueFragment.LIST_SORT_TYPE listSortType;

        public EquipmentTimeSummaryListSort(EquipmentRevenueFragment.LIST_SORT_TYPE listSortType) {
            this.listSortType = listSortType;
        }

        @Override
        public int compare(EquipmentTimeSummary summary1, EquipmentTimeSummary summary2) {
            if (listSortType == EquipmentRevenueFragment.LIST_SORT_TYPE.BY_ENTRY_DATE) {
                return sortByEntryDate(summary1.getEntryDate(), summary2.getEntryDate());
            } else {
                return sortByEmployeeName(summary1.getEmployee(), summary2.getEmployee());
            }
        }

        /**
         * Ascending by date, with a null date placed before a non-null one.
         */
        private int sortByEntryDate(Long entryDate1, Long entryDate2) {
            if (entryDate1 == null) {
                return entryDate2 == null ? 0 : -1;
            }

            if (entryDate2 == null) {
                return 1;
            }

            // For example, the dates null, 5 and 3 sort as null, 3, 5.
            return Long.compare(entryDate1, entryDate2);
        }

        /**
         * Both employees must be non-null, since getName is called on them directly. Null names
         * come first, then names are compared upper-cased. That makes "adams" sort before "Baker",
         * although plain compareTo would put "Baker" first because 'B' < 'a'.
         */
        private int sortByEmployeeName(Employee employee1, Employee employee2) {
            if (employee1.getName() == null) {
                return employee2.getName() == null ? 0 : -1;
            }

            if (employee2.getName() == null) {
                return 1;
            }

            if ((employee1.getName() == null) && (employee2.getName() == null)) {
                return 0;
            }

            return employee1.getName().toUpperCase().compareTo(employee2.getName().toUpperCase());
        }


    }
}
