/*
 * Shows a date picker as a DialogFragment backed by a fragment-scoped DatePickerViewModel.
 * newInstance puts the start date, title and limits in the arguments, and show records the
 * listener and caller id. onCreate restores the listener from a target fragment and seeds the view
 * model only on first creation, and onCreateView binds the layout and applies the limits. The done
 * action reaches onDoneClick through the view model, which reports the date with the caller id and
 * dismisses.
 */
package com.lanvadex.widgets;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;

import com.lanvadex.viewModel.DatePickerViewModel;
import com.lanvadex.widgets.databinding.LibWidgetsDatePickerBinding;

public class DatePickerDialog extends DialogFragment implements DatePickerViewModel.ActionListener {

    private static final String CLASS_TAG = "DatePickerDialog";

    private DatePickerViewModel viewModel;
    private ActionListener actionListener;
    private int callerId;

    public interface ActionListener {
        void onDateSelect(int caller, long date);
    }

    /**
     * Uses the same keys and meanings as BottomDatePickerDialog.getBundle; a minDate or maxDate of
     * 0 leaves that limit off.
     */
    public static DatePickerDialog newInstance(String title, int day, int month, int year, long minDate, long maxDate) {

        Bundle args = new Bundle();
        args.putString("Title", title);
        args.putInt("Day", day);
        args.putInt("Month", month);
        args.putInt("Year", year);
        args.putLong("MinDate", minDate);
        args.putLong("MaxDate", maxDate);

        DatePickerDialog fragment = new DatePickerDialog();
        fragment.setArguments(args);

        return fragment;
    }



    public void show(FragmentManager manager, ActionListener actionListener, int caller) {
        if (manager == null) {
            return;
        }

        // The fixed tag allows one DatePickerDialog per FragmentManager. A call while one is
        // showing is ignored, and its listener and caller are not stored.
        if (manager.findFragmentByTag(CLASS_TAG) == null) {
            this.actionListener = actionListener;
            this.callerId = caller;
            // Making a Fragment listener the target, with caller as the request code, is what lets
            // onCreate find both again. A listener that is not a Fragment is kept only in the
            // field and is lost if the dialog is recreated.
            if (actionListener instanceof Fragment) {
                setTargetFragment((Fragment) actionListener, caller);
            }
            this.show(manager, CLASS_TAG);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A dialog recreated after a configuration change gets its listener back from the target.
        if (getTargetFragment() instanceof ActionListener) {
            actionListener = (ActionListener) getTargetFragment();
            callerId = getTargetRequestCode();
        }

        Bundle args = null;
        // On recreation the arguments are skipped, so the view model, which the fragment keeps
        // across configuration changes, holds the user's current date instead of being reset to
        // the start date.
        if (savedInstanceState == null) {
            args = getArguments();
        }

        viewModel = new ViewModelProvider(DatePickerDialog.this).get(DatePickerViewModel.class);
        viewModel.setActionListener(DatePickerDialog.this);

        if (args != null) {
            int day = args.getInt("Day", 0);
            int month = args.getInt("Month", 0);
            int year = args.getInt("Year", 0);

            viewModel.init(year, month, day);

            viewModel.setTitle(args.getString("Title", ""));
            viewModel.setMinDate(args.getLong("MinDate", 0));
            viewModel.setMaxDate(args.getLong("MaxDate", 0));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LibWidgetsDatePickerBinding binding = DataBindingUtil.inflate(inflater, R.layout.lib_widgets_date_picker, container, false);
        binding.setViewModel(viewModel);

        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                window.requestFeature(Window.FEATURE_NO_TITLE);
                window.setBackgroundDrawableResource(R.drawable.lib_widgets_popup_dialog_background);
            }

            dialog.setCanceledOnTouchOutside(false);
        }

        // Here too 0 stands for no limit, so only non-zero limits from newInstance reach the
        // picker.
        if (viewModel.getMaxDate() !=0) {
            binding.datePicker.setMaxDate(viewModel.getMaxDate());
        }

        if (viewModel.getMinDate() !=0) {
            binding.datePicker.setMinDate(viewModel.getMinDate());
        }

        return binding.getRoot();
    }

    @Override
    public void onDoneClick(View view) {
        // Reads the view model's current date and passes it with callerId; the dialog is dismissed
        // whether or not a listener is set.
        long selectedDate = viewModel.getDate();
        if (actionListener != null) {
            actionListener.onDateSelect(callerId, selectedDate);
        }

        getDialog().dismiss();
    }

}
