package com.lanvadex.paystub.viewModel;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;

import com.lanvadex.paystub.DateRangeAdapter;
import com.lanvadex.utils.DateHelper;
import com.lanvadex.widgets.RecyclerAdapter;
import com.lanvadex.widgets.ViewModel;

/**
 * State of the pay stub option screen: the list of preset ranges and the start and end dates, held
 * as display strings in the date format given to initialize.
 */
public class PayStubViewModel extends ViewModel {
    private final MutableLiveData<String> startDate = new MutableLiveData<>();
    private final MutableLiveData<String> endDate = new MutableLiveData<>();
    private DateRangeAdapter adapter;
    private String dateFormat;
    private ActionListener actionListener;

    /**
     * Builds the preset list once; the format is the one the screen parses the dates with.
     */
    public void initialize(Context context, String dateFormat) {
        this.dateFormat = dateFormat;
        if (adapter == null) {
            adapter = new DateRangeAdapter(context);
        }
    }

    public DateRangeAdapter getAdapter() {
        return adapter;
    }

    public void setOnItemClickListener(RecyclerAdapter.OnItemClickListener onItemClickListener) {
        adapter.setOnItemClickListener(onItemClickListener);
    }

    public void setSelectedPosition(int position) {
        adapter.setSelectedPosition(position);
    }

    public void setActionListener(ActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public MutableLiveData<String> getStartDate() {
        return startDate;
    }

    public void setStartDate(long date) {
        startDate.setValue(DateHelper.fromLongToString(date, dateFormat));
    }

    public MutableLiveData<String> getEndDate() {
        return endDate;
    }

    public void setEndDate(long date) {
        endDate.setValue(DateHelper.fromLongToString(date, dateFormat));
    }

    public void onStartDateClick() {
        if (actionListener != null) actionListener.onStartDateClick();
    }

    public void onEndDateClick() {
        if (actionListener != null) actionListener.onEndDateClick();
    }

    public void onGetPayStubClick() {
        if (actionListener != null) actionListener.onGetPayStubClick();
    }

    public interface ActionListener {
        void onStartDateClick();

        void onEndDateClick();

        void onGetPayStubClick();
    }
}
