/*
 * Shows a bottom-sheet date picker whose state lives in an activity-scoped DatePickerViewModel,
 * and reports the chosen date to a listener. The constructor seeds the view model from a Bundle
 * built by getBundle, binds the layout to it, applies optional min/max limits and makes the sheet
 * non-cancelable. The layout's done action reaches onDoneClick through the view model's listener.
 * onDoneClick reads the date, passes it with the caller id to the ActionListener and dismisses the
 * sheet. setActionListener has to be called before the user presses done, or the date goes
 * nowhere.
 */
package com.lanvadex.widgets;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.lanvadex.viewModel.DatePickerViewModel;
import com.lanvadex.widgets.databinding.LibWidgetsBottomDatePickerBinding;
import com.google.android.material.bottomsheet.BottomSheetDialog;

public class BottomDatePickerDialog extends BottomSheetDialog implements DatePickerViewModel.ActionListener{

    /**
     * Receiver of the picked date; while it is null, onDoneClick only dismisses.
     */
    private ActionListener actionListener;


    /**
     * Callback for the picked date. The caller argument echoes the id given to the constructor, so
     * one listener can tell several pickers apart, and date is the view model's getDate value.
     */
    public interface ActionListener {
        void onDateSelect(int caller, long date);
    }

    /**
     * Id passed back unchanged in onDateSelect.
     */
    private int callerId;
    private DatePickerViewModel viewModel;
    private int systemDateFormat;

    /**
     * Packs the start date, title and limits under the same keys the constructor reads. Pass 0 for
     * minDate or maxDate to leave that limit off, since the constructor applies only non-zero
     * limits.
     */
    public static Bundle getBundle(String title, int day, int month, int year, long minDate, long maxDate) {

        Bundle args = new Bundle();
        args.putString("Title", title);
        args.putInt("Day", day);
        args.putInt("Month", month);
        args.putInt("Year", year);
        args.putLong("MinDate", minDate);
        args.putLong("MaxDate", maxDate);

        return args;
    }

    public BottomDatePickerDialog(FragmentActivity context, Bundle bundle, int caller) {
        super(context);

        this.callerId = caller;
        // Scoped to the activity, so every dialog of this kind in the same activity shares one
        // view model. With a null bundle it keeps whatever date and limits it already holds.
        viewModel = new ViewModelProvider(context).get(DatePickerViewModel.class);

        if (bundle != null) {
            int day = bundle.getInt("Day", 0);
            int month = bundle.getInt("Month", 0);
            int year = bundle.getInt("Year", 0);

            viewModel.init(year, month, day);
            viewModel.setTitle(bundle.getString("Title", ""));
            viewModel.setMinDate(bundle.getLong("MinDate", 0));
            viewModel.setMaxDate(bundle.getLong("MaxDate", 0));
        }

        viewModel.setActionListener(this);
        // Inflate the view
        LibWidgetsBottomDatePickerBinding binding = DataBindingUtil.inflate(context.getLayoutInflater(), R.layout.lib_widgets_bottom_date_picker, null, false);
        binding.setViewModel(viewModel);

        setDatePickerSpinnerOrder(binding.datePicker);

        // A limit of 0 means none, so a bundle from getBundle(title, d, m, y, 0, 0) leaves the
        // picker unbounded.
        if (viewModel.getMaxDate() !=0) {
            binding.datePicker.setMaxDate(viewModel.getMaxDate());
        }

        if (viewModel.getMinDate() !=0) {
            binding.datePicker.setMinDate(viewModel.getMinDate());
        }

        setContentView(binding.getRoot());

        // Don't allow the user to dismiss the dialog by cancelling or touching outside
        setCancelable(false);
        setCanceledOnTouchOutside(false);

    }

    public void setActionListener(ActionListener listener) {
        this.actionListener = listener;
    }

    // Rearrange the date picker columns according to the date format
    private void setDatePickerSpinnerOrder(DatePicker picker) {
        if (picker == null) return;

        switch (systemDateFormat) {
            case 0:
                setDatePickerSpinnerOrder(picker, new char[]{});
                break;
            case 1:
                setDatePickerSpinnerOrder(picker, new char[]{});
                break;
            case 2:
                setDatePickerSpinnerOrder(picker, new char[]{});
                break;
            default:
                break;
        }
    }

    /**
     * Reorders the DatePicker's spinner columns by removing them from the framework "pickers" row
     * and adding them back in the order given by 'y', 'm' and 'd'. An empty array leaves the
     * picker as it is, and any other char throws IllegalArgumentException. Each char should appear
     * once, because addView rejects a view that already has a parent.
     */
    private void setDatePickerSpinnerOrder(DatePicker picker, final char[] order) {

        if (picker == null) return;
        if(order.length > 0){

            final Resources sys = Resources.getSystem();

            // Looks up the framework's internal view ids by name, since they are not public
            // constants.
            int                  year_id               = sys.getIdentifier("year", "", "android");
            int                  month_id              = sys.getIdentifier("month", "", "android");
            int                  day_id                = sys.getIdentifier("day", "", "android");
            int                  pickers_id            = sys.getIdentifier("pickers", "", "android");

            NumberPicker         year_np               = picker.findViewById(year_id);
            NumberPicker         month_np              = picker.findViewById(month_id);
            NumberPicker         day_np                = picker.findViewById(day_id);
            LinearLayout         pickers               = picker.findViewById(pickers_id);

            pickers.removeAllViews();

            // Adding in loop order makes position i of the array the i-th column on screen.
            for(int i = 0; i < order.length; ++i){
                switch (order[i]){
                    case 'y':
                        pickers.addView(year_np);
                        setImeOptions(year_np, i, order.length);
                        break;
                    case 'm':
                        pickers.addView(month_np);
                        setImeOptions(month_np, i, order.length);
                        break;
                    case 'd':
                        pickers.addView(day_np);
                        setImeOptions(day_np, i, order.length);
                        break;
                    default:
                        throw new IllegalArgumentException("Invalid char[] order");
                }
            }
        }

    }

    /**
     * Sets the keyboard action of one spinner's text field so the IME moves on to the next column,
     * or finishes on the last one. With three columns, indexes 0 and 1 get IME_ACTION_NEXT and
     * index 2 gets IME_ACTION_DONE.
     */
    private void setImeOptions(final NumberPicker spinner, final int spinnerIndex, final int spinnerCount){

        if(spinner == null) return;

        final int imeOptions;
        if(spinnerIndex < spinnerCount-1){
            imeOptions = EditorInfo.IME_ACTION_NEXT;
        }
        else{
            imeOptions = EditorInfo.IME_ACTION_DONE;
        }
        final Resources  sys              = Resources.getSystem();
        int              numberpicker_Id = sys.getIdentifier("numberpicker_input", "", "android");
        TextView         spinnerInput    = spinner.findViewById(numberpicker_Id);
        spinnerInput.setImeOptions(imeOptions);

    }

    /**
     * Called through the view model's action listener when done is pressed. The listener gets the
     * caller id and the view model's current date, and the sheet closes even when no listener is
     * set.
     */
    @Override
    public void onDoneClick(View view) {
        long selectedDate = this.viewModel.getDate();
        if (actionListener != null) {
            actionListener.onDateSelect(callerId, selectedDate);
        }

        this.dismiss();

    }
}
