package com.telbeFen.ApprovalSignature;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.global.utility.DateConversion;
import com.telbeFen.R;
import com.telbeFen.Widgets.BaseActivity;
import com.telbeFen.Widgets.DialogFragmentEx;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment used to display date picker for selecting signature date.
 */

public class ASDatePickerFragment extends DialogFragmentEx {


    public static final String CLASS_TAG = ASDatePickerFragment.class.getSimpleName();
    /**
     * This must be set through the setter before the view is created; otherwise the list is built
     * from 0.
     */
    private long periodEndDate;
    private ASDatePickerAdapter ASDatePickerAdapter;

    public ASDatePickerFragment() {
        super();
    }

    //Setting end date
    public void setPeriodEndDate(long periodEndDate) {
        this.periodEndDate = periodEndDate;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        //Load resource layout for fragment view
        View fragmentView = super.onCreateView(inflater, R.layout.fragment_signature_date_picker
                , container, false);

        //Set style to dialog box
        if (BaseActivity.isTablet) {
            // The dialog style is applied only on tablets, where the fragment is shown as a
            // dialog.
            setStyle(DialogFragment.STYLE_NO_TITLE, R.drawable.dialog_background_default, true);
        }

        //Init view with component and data set
        initView(fragmentView);

        return fragmentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // On phones the fragment fills the screen, so it sets the action bar title; the tablet
        // dialog does not.
        if (!BaseActivity.isTablet){
            setActionBarTitle(getString(R.string.label_select_date));
        }

    }

    //To initialize view
    private void initView(View fragmentView) {

        //Initializing the adapter class
        ASDatePickerAdapter = new ASDatePickerAdapter(getApplicationContext());

        //Getting the list view
        ListView employeseListview = (ListView) fragmentView.findViewById(R.id.signature_date_picker_list);

        //Handling the list view click
        employeseListview.setOnItemClickListener(this);

        //Setting adapter to the list view
        employeseListview.setAdapter(ASDatePickerAdapter);

        List<Long> dateList = new ArrayList<>();

        //The seven days ending with the period end date
        for (int i = 6; i >= 0; i--) {
            // The offset runs from -6 to 0, so the list holds seven dates, oldest first, ending
            // with periodEndDate. With seven entries the adapter never shows its single-date check
            // mark.
            dateList.add(DateConversion.getDateForDays(periodEndDate, i * -1));
        }
        ASDatePickerAdapter.setDates(dateList);
        ASDatePickerAdapter.notifyDataSetChanged();


    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        //Get date object from list
        long selectedItemObject = (Long) ASDatePickerAdapter.getItem(position);

        //Sending result back
        Intent employeeIntent = new Intent();
        // The selected date goes back as a long under "SelectedDate". It is unboxed from the Long
        // that getItem returns from the list built in initView.
        employeeIntent.putExtra("SelectedDate", selectedItemObject);
        setFragmentResult(Activity.RESULT_OK, employeeIntent);

        //To dismiss form in large screen devices
        if (BaseActivity.isTablet) {
            // The fragment closes the same way it was shown: the dialog is dismissed on tablets,
            // and the back stack is popped on phones.
            getDialog().dismiss();
        }

        //To dismiss fragment for small devices
        else {
            getFragmentManager().popBackStack();
        }


    }


}
