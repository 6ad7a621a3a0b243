/*
 * Lets the user choose a pay stub date range, either from a list of presets or with start and end
 * date pickers, and then opens the detail screen for that range. It uses a fragment-scoped
 * PayStubViewModel that holds the start and end dates as strings in systemDateFormat. Every read
 * parses them back to milliseconds, and every write passes milliseconds in. Preset clicks arrive
 * through onItemClick and recompute the start from the current end. Picker results arrive through
 * onDateSelect and drop any preset. PayStubActivity hosts it and supplies the blank and detail
 * panes.
 */
package com.lanvadex.paystub;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;

import com.lanvadex.AppCache;
import com.lanvadex.ModuleCredential;
import com.lanvadex.help.HelpProvider;
import com.lanvadex.logger.Logger;
import com.lanvadex.paystub.databinding.LibPayStubFragmentBinding;
import com.lanvadex.paystub.viewModel.PayStubViewModel;
import com.lanvadex.utils.DateHelper;
import com.lanvadex.utils.Utility;
import com.lanvadex.widgets.BaseActivity;
import com.lanvadex.widgets.BaseFragment;
import com.lanvadex.widgets.BottomDatePickerDialog;
import com.lanvadex.widgets.RecyclerAdapter;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Listens for the view model's actions and item clicks and for both date picker dialogs; which
 * dialog appears depends on BaseActivity.isTablet.
 */
public class OptionFragment extends BaseFragment implements PayStubViewModel.ActionListener,
        BottomDatePickerDialog.ActionListener, com.lanvadex.widgets.DatePickerDialog.ActionListener {
    public static final String CLASS_TAG = "OptionFragment";
    private PayStubViewModel viewModel;
    private ModuleCredential moduleCredential;
    /**
     * The preset currently marked as selected in the list, or null after a date was picked by
     * hand; while it is null, getStartDate falls back to the stored start.
     */
    private DateRange dateRange;
    /**
     * Pattern of the date strings held by the view model. Every conversion in this class uses it
     * in both directions, so it must match the pattern the view model was initialized with.
     * onCreate replaces it when app info is present.
     */
    private String systemDateFormat = "MMM dd, yyyy";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        if (moduleCredential == null) {
            // The arguments must hold the credential under this key; onHelpClick later writes to
            // it without a null check.
            moduleCredential = getArguments().getParcelable("ModuleCredential");
        }

        if(moduleCredential != null && moduleCredential.appInfo != null)
            systemDateFormat = DateHelper.getDateDisplayFormat(moduleCredential.appInfo.dateFormat, true);

        // Scoped to this fragment, so the same view model, with its dates and selected position,
        // is returned after a configuration change; initialize still runs on every creation with
        // the current format.
        viewModel = new ViewModelProvider(this).get(PayStubViewModel.class);
        viewModel.initialize(getApplicationContext(), systemDateFormat);
        viewModel.setOnItemClickListener(this);
        viewModel.setActionListener(this);

        // The default range ends today and starts 30 days earlier. It is set only when the view
        // model holds no dates yet, so a retained selection survives recreation.
        if (viewModel.getEndDate().getValue() == null) {
            long endDate = DateHelper.getCurrentDate();
            viewModel.setEndDate(endDate);

            long startDate = DateHelper.getDateForDays(endDate, -30);
            viewModel.setStartDate(startDate);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LibPayStubFragmentBinding binding = DataBindingUtil.inflate(inflater, R.layout.lib_pay_stub_fragment, container, false);
        binding.setViewModel(viewModel);
        // Lets the layout observe the view model's LiveData for as long as this fragment is alive.
        binding.setLifecycleOwner(this);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // On tablets the detail pane starts with a blank placeholder until a pay stub is
        // requested.
        if(BaseActivity.isTablet)
            ((PayStubActivity)getActivity()).loadBlankFragment(getString(R.string.label_pay_stub), moduleCredential);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setSupportActionBar(R.id.menu_tool_bar, R.string.label_pay_stub, true);
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // Only phones get the help item in the menu; onMenuItemClick handles it.
        if(!BaseActivity.isTablet)
            inflater.inflate(R.menu.help_menu, menu);
    }

    @Override
    public void onNavigationClick(View view) {
        // Navigation closes the whole activity, not just this fragment.
        getActivity().finish();
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Help is ignored while the view model reports work in progress; returning false leaves
        // any other item to other handlers.
        if(!viewModel.isInProgress() && item.getItemId() == R.id.menu_help) {
            onHelpClick();
            return true;
        }
        return false;
    }

    @Override
    public void onItemClick(RecyclerAdapter.ListItem item, int position) {
        // Only one preset is marked at a time, so the old one is cleared before the new one is
        // stored. The item must be a DateRange or the cast fails.
        if(dateRange != null)
            dateRange.isSelected = false;

        dateRange = (DateRange)item;
        dateRange.isSelected = true;
        viewModel.setSelectedPosition(position);
        // The end date stays as it is; only the start is recomputed from the chosen preset.
        onDateRangeChanged();
    }

    @Override
    public void onStartDateClick() {

        long startDateMS = DateHelper.fromStringToLong(viewModel.getStartDate().getValue(), systemDateFormat);
        long endDateMS = DateHelper.fromStringToLong(viewModel.getEndDate().getValue(), systemDateFormat);

        // The start picker allows dates from the day after the same date three years before the
        // end, up to the day before the end, so the start always stays before the end. For
        // example, an end on day 15 gives a floor on day 16, three years back.
        long minDateMS = getDateForPreviousYears(endDateMS, 3);
        long maxDateMS = DateHelper.getDateForDays(endDateMS, -1);

        launchDatePickerFragment(getString(R.string.label_start_date), R.id.start_date, startDateMS, minDateMS, maxDateMS);
    }

    @Override
    public void onEndDateClick() {
        long startDateMS = DateHelper.fromStringToLong(viewModel.getStartDate().getValue(), systemDateFormat);
        long endDateMS = DateHelper.fromStringToLong(viewModel.getEndDate().getValue(), systemDateFormat);

        // The end picker allows dates from the day after the start up to today.
        long minDateMS = DateHelper.getDateForDays(startDateMS, 1);
        long maxDateMS = DateHelper.getCurrentDate();

        launchDatePickerFragment(getString(R.string.label_end_date), R.id.end_date, endDateMS, minDateMS, maxDateMS);
    }

    @Override
    public void onGetPayStubClick() {

        if(!isNetworkAvailable(true))
            return;


        Bundle arguments = new Bundle();
        arguments.putParcelable("ModuleCredential", moduleCredential);

        try {
            // Both dates are parsed from the display format and written as yyyy-MM-dd for the
            // detail screen. If this throws, the error is logged and the detail fragment is still
            // loaded, without the date entries not yet put.
            long endDateMS = DateHelper.fromStringToLong(viewModel.getEndDate().getValue(), systemDateFormat);
            long startDateMS = DateHelper.fromStringToLong(viewModel.getStartDate().getValue(), systemDateFormat);

            arguments.putString("EndDate", DateHelper.fromLongToString(endDateMS, "yyyy-MM-dd"));
            arguments.putString("StartDate", DateHelper.fromLongToString(startDateMS, "yyyy-MM-dd"));
        }
        catch (Exception e) {
            Logger.printError(CLASS_TAG, e);
        }

        ((PayStubActivity)getActivity()).loadDetailFragment(arguments);
    }

    @Override
    public void onDateSelect(int fieldId, long timeStamp) {

        // Non-positive timestamps are ignored and change nothing.
        if(timeStamp > 0) {

            // A hand-picked date makes the range a custom one: the preset is unmarked, the list
            // selection is cleared with -1, and dateRange becomes null.
            if (dateRange != null) {
                dateRange.isSelected = false;
                viewModel.setSelectedPosition(-1);
            }

            dateRange = null;

            if (fieldId == R.id.start_date)
                viewModel.setStartDate(timeStamp);

            if (fieldId == R.id.end_date) {
                viewModel.setEndDate(timeStamp);
                // Only a new end date can push the start out of the three-year window, so only it
                // triggers the floor check; a new start is already bounded by its picker.
                onEndDateChanged(timeStamp);
            }
        }
    }

    public void onHelpClick()
    {
        // Help needs the network; without it, a message is shown and nothing else happens.
        if(!Utility.isNetworkAvailable(getApplicationContext())) {
            showMessage(getString(R.string.msg_network_error));
            return;
        }

        if(BaseActivity.isTablet) {
            View view = getView();
            if(view != null) {
                // On tablets the activity is captured in a posted runnable, which runs on the UI
                // thread after this method has called showHelp. If capture or saving fails, no URI
                // is stored and the cache keeps whatever it held under CapturedScreenShotUri.
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        Bitmap bitmap = Utility.captureActivity(getActivity());
                        Uri uri = null;
                        if(bitmap != null) {
                            try {
                                uri = Utility.getImageFileUri(getApplicationContext(), bitmap);
                            }
                            catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        if(uri != null)
                            AppCache.getInstance().setValue("CapturedScreenShotUri", uri.getEncodedPath());
                    }
                });
            }
        }

        // The screen name is written into the shared credential before help is shown; tablets show
        // help through the fragment manager, phones from this fragment.
        moduleCredential.screenName = "Pay Stub Option";
        if(BaseActivity.isTablet)
            HelpProvider.showHelp(getFragmentManager(), moduleCredential);
        else
            HelpProvider.showHelp(this, moduleCredential);
    }

    /**
     * Returns the day after the same calendar date, `years` years earlier. It formats day, month
     * and year-minus-years and parses them back as dd/MM/yyyy. For example, day 15 of month 6 in
     * year Y with years 3 gives 15/6/(Y-3), then day 16.
     */
    private static long getDateForPreviousYears(long endDateMS, int years) {
        int day = Integer.parseInt(DateHelper.fromLongToString(endDateMS, "dd"));
        int month = Integer.parseInt(DateHelper.fromLongToString(endDateMS, "MM"));
        int year = Integer.parseInt(DateHelper.fromLongToString(endDateMS, "yyyy"));
        String date = String.format(Locale.getDefault(), "%d/%d/%d", day, month, year - years);
        long timeStamp = DateHelper.fromStringToLong(date, "dd/MM/yyyy");
        return DateHelper.getDateForDays(timeStamp, 1);
    }

    /**
     * Steps back `months` months with Calendar, then forward one day. Calendar clamps the day, so
     * the 31st minus one month into a 30-day month becomes the 30th, then the 1st after the added
     * day. Any exception is logged and 0 is returned.
     */
    private static long getDateForPreviousMonths(long endDateMS, int months) {
        long timeStamp = 0;
        try {
            Date date = new Date(endDateMS);
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            cal.add(Calendar.MONTH, months * -1);
            cal.add(Calendar.DAY_OF_MONTH, 1);
            date = cal.getTime();
            timeStamp = date.getTime();
        }
        catch (Exception e) {
            Logger.printError(CLASS_TAG, e);
        }

        return timeStamp;
    }

    /**
     * Derives the start for the selected preset from endDateMS. With no preset, or with
     * CustomRange, the stored start is parsed and returned unchanged. Month presets go through
     * getDateForPreviousMonths and year presets through getDateForPreviousYears, so each range
     * starts the day after the same date back in time. An exception is logged and leaves 0.
     */
    private long getStartDate(long endDateMS) {

        if(dateRange == null)
            return DateHelper.fromStringToLong(viewModel.getStartDate().getValue(), systemDateFormat);

        long startDateMS = 0;
        try {
            if (dateRange.paystubRange == PayStubRange.OneMonth)
                startDateMS = getDateForPreviousMonths(endDateMS, 1);
            else if (dateRange.paystubRange == PayStubRange.TwoMonth)
                startDateMS = getDateForPreviousMonths(endDateMS, 2);
            else if (dateRange.paystubRange == PayStubRange.ThreeMonth)
                startDateMS = getDateForPreviousMonths(endDateMS, 3);
            else if (dateRange.paystubRange == PayStubRange.SixMonth)
                startDateMS = getDateForPreviousMonths(endDateMS, 6);
            else if (dateRange.paystubRange == PayStubRange.OneYear)
                startDateMS = getDateForPreviousYears(endDateMS, 1);
            else if (dateRange.paystubRange == PayStubRange.TwoYear)
                startDateMS = getDateForPreviousYears(endDateMS, 2);
            else if (dateRange.paystubRange == PayStubRange.ThreeYear)
                startDateMS = getDateForPreviousYears(endDateMS, 3);
            else
                startDateMS = DateHelper.fromStringToLong(viewModel.getStartDate().getValue(), systemDateFormat);
        }
        catch (Exception e) {
            Logger.printError(CLASS_TAG, e);
        }

        return startDateMS;
    }

    /**
     * Computes the same three-year floor as getDateForPreviousYears(endDateMS, 3) and the start
     * picker's minimum. The stored start is raised to that floor only when it lies earlier; a
     * later start is kept.
     */
    private void onEndDateChanged(long endDateMS) {
        int day = Integer.parseInt(DateHelper.fromLongToString(endDateMS, "dd"));
        int month = Integer.parseInt(DateHelper.fromLongToString(endDateMS, "MM"));
        int year = Integer.parseInt(DateHelper.fromLongToString(endDateMS, "yyyy"));
        String date = String.format(Locale.getDefault(), "%d/%d/%d", day, month, year - 3);
        long timeStamp = DateHelper.fromStringToLong(date, "dd/MM/yyyy");
        timeStamp = DateHelper.getDateForDays(timeStamp, 1);

        long startDateMS = DateHelper.fromStringToLong(viewModel.getStartDate().getValue(), systemDateFormat);

        if(startDateMS < timeStamp)
            viewModel.setStartDate(timeStamp);
    }

    /**
     * Reads the end, derives the start for the current preset and stores it; the end itself is
     * never changed here.
     */
    private void onDateRangeChanged() {
        long endDateMS = DateHelper.fromStringToLong(viewModel.getEndDate().getValue(), systemDateFormat);
        long startDateMS = getStartDate(endDateMS);
        viewModel.setStartDate(startDateMS);
    }

    /**
     * startDateMS is the date the picker opens on, not necessarily a start date; the end picker
     * passes the end date here.
     */
    private void launchDatePickerFragment(String title, int fieldId, long startDateMS, long minDateMS, long maxDateMS) {

        // A zero timestamp falls back to today, so the picker opens on the current date.
        if(startDateMS == 0)
            startDateMS = DateHelper.getCurrentDate();

        int day = Integer.parseInt(DateHelper.fromLongToString(startDateMS, "dd"));
        // The month is passed zero-based, so June goes in as 5.
        int month = Integer.parseInt(DateHelper.fromLongToString(startDateMS, "MM")) - 1;
        int year = Integer.parseInt(DateHelper.fromLongToString(startDateMS, "yyyy"));

        // Tablets show DatePickerDialog through the fragment manager, phones a
        // BottomDatePickerDialog. Both get fieldId, which onDateSelect compares to tell start from
        // end.
        if(BaseActivity.isTablet) {
            com.lanvadex.widgets.DatePickerDialog.newInstance(title, day, month, year, minDateMS, maxDateMS).show(getFragmentManager(), this, fieldId);
        } else {
            Bundle bundle = BottomDatePickerDialog.getBundle(title, day, month, year, minDateMS, maxDateMS);
            BottomDatePickerDialog datePickerDialog = new BottomDatePickerDialog(getActivity(), bundle, fieldId);
            datePickerDialog.setActionListener(this);
            datePickerDialog.show();
        }
    }
}
