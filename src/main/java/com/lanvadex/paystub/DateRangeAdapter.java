/*
 * Supplies a fixed list of seven pay stub date ranges, from one month to three years, to a
 * RecyclerAdapter-based list. The constructor resolves each label from string resources.
 * onCreateViewHolder inflates the single-row layout, and the ViewHolder binds each DateRange and
 * its position, wiring up the adapter's click listeners only when they are set.
 */
package com.lanvadex.paystub;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lanvadex.paystub.databinding.LibPayStubDateRangeSingleRowBinding;
import com.lanvadex.widgets.RecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

public class DateRangeAdapter extends RecyclerAdapter<DateRangeAdapter.ViewHolder> {
    /**
     * Filled only in the constructor, so the count and the order never change after construction.
     */
    private final List<DateRange> dateRangeList = new ArrayList<>();

    public DateRangeAdapter(Context context) {
        // The list position follows this order: 0 is OneMonth, 3 is SixMonth and 6 is ThreeYear.
        dateRangeList.add(new DateRange(PayStubRange.OneMonth, context.getString(R.string.label_pay_stub_range_1_month)));
        dateRangeList.add(new DateRange(PayStubRange.TwoMonth, context.getString(R.string.label_pay_stub_range_2_month)));
        dateRangeList.add(new DateRange(PayStubRange.ThreeMonth, context.getString(R.string.label_pay_stub_range_3_month)));
        dateRangeList.add(new DateRange(PayStubRange.SixMonth, context.getString(R.string.label_pay_stub_range_6_month)));
        dateRangeList.add(new DateRange(PayStubRange.OneYear, context.getString(R.string.label_pay_stub_range_1_year)));
        dateRangeList.add(new DateRange(PayStubRange.TwoYear, context.getString(R.string.label_pay_stub_range_2_year)));
        dateRangeList.add(new DateRange(PayStubRange.ThreeYear, context.getString(R.string.label_pay_stub_range_3_year)));
    }

    @Override
    public int getItemCount() {
        // Returns 0 when the list is empty; otherwise it returns the size, which is always 7 here.
        return dateRangeList == null || dateRangeList.isEmpty() ? 0 : dateRangeList.size();
    }

    @Override
    public DateRange getItem(int position) {
        // An empty list gives null; a position outside 0 to 6 makes ArrayList.get throw
        // IndexOutOfBoundsException.
        return dateRangeList == null || dateRangeList.isEmpty() ? null : dateRangeList.get(position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LibPayStubDateRangeSingleRowBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
                R.layout.lib_pay_stub_date_range_single_row, parent, false);
        return new ViewHolder(binding);
    }

    protected class ViewHolder extends RecyclerAdapter.ViewHolder {

        private LibPayStubDateRangeSingleRowBinding binding;

        /**
         * onCreateViewHolder always passes a LibPayStubDateRangeSingleRowBinding, so the cast
         * applies; for any other type the binding field stays null.
         */
        protected ViewHolder(ViewDataBinding binding) {
            super(binding);
            if (binding instanceof LibPayStubDateRangeSingleRowBinding)
                this.binding = (LibPayStubDateRangeSingleRowBinding) binding;
        }

        @Override
        public void bind(Object object, int position) {
            // The holder is passed as the listener only when the adapter has one, so rows without
            // listeners get no click handling from the binding.
            if (mOnItemClickListener != null)
                binding.setOnItemClickListener(this);
            if (mOnItemLongClickListener != null)
                binding.setOnItemLongClickListener(this);

            // The item is set through its variable id, BR.entity, which is 2.
            // executePendingBindings applies the changes right away, so a reused row shows the new
            // item's values at once.
            binding.setVariable(BR.entity, object);
            binding.setPosition(position);
            binding.executePendingBindings();
        }
    }
}
