package com.telbeFen.JobExplorer;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;

import com.global.utility.Utility;
import com.telbeFen.Database.CostCode;
import com.telbeFen.Database.DaoHelper;
import com.telbeFen.R;
import com.telbeFen.Widgets.BaseActivity;
import com.telbeFen.Widgets.BaseFragment;

/**
 * Shows the estimate and production figures of one cost code. Each value is rounded to two decimal
 * places.
 */
public class FinancialDetailFragment extends BaseFragment {

    public static final String CLASS_TAG = "FinancialDetailFragment";
    /**
     * Holds currently selected cost code id
     */
    private long costCodeId;

    /**
     * Restores the selected cost code id
     *
     * @param savedInstanceState save Bundle Instance (If previously existed)
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // On a fresh start the id comes from the arguments. After recreation it comes from the
        // state saved in onSaveInstanceState. 0 means no cost code was given.
        if (savedInstanceState == null) {
            Bundle bundle = getArguments();
            if (bundle != null) {
                costCodeId = bundle.getLong("SelectedEntityId", 0);
            }
        } else {
            costCodeId = savedInstanceState.getLong("SelectedEntityId", 0);
        }
    }

    /**
     * Called to retrieve per-instance state from an activity before being killed so that the state can be restored in onCreate
     *
     * @param outState Bundle in which place your saved state
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {

        // Keeps the cost code id so a recreated fragment shows the same record.
        outState.putLong("SelectedEntityId", costCodeId);
        super.onSaveInstanceState(outState);
    }

    /**
     * This event fires when the fragment is ready to draw your user interface
     *
     * @param layoutInflater     LayoutInflater object that can be used to inflate any views in the fragment
     * @param containerViewGroup If non-null, this is the parent view that the fragment's UI should be attached to
     * @param savedInstanceState If non-null, this fragment is being re-constructed from a previous saved state as given here.
     * @return View Returns the View for the fragment's UI, or null.
     */
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup containerViewGroup, Bundle savedInstanceState) {

        View rootView = super.onCreateView(layoutInflater, R.layout.fragment_financial_detail, containerViewGroup, false);
        initView(rootView);
        return rootView;
    }

    /**
     * This function is used to access the widget and add the event listener to it on the screen
     *
     * @param rootView The root view of the Fragment
     */
    @Override
    public void initView(View rootView) {

        // Get the cost code detail
        CostCode costCode = DaoHelper.getInstance().getCostCode(costCodeId);

        // If the cost code is not in the local database, every field keeps the text set in the
        // layout.
        if (costCode == null) {
            return;
        }

        // Each figure is written only when it is not null, so null values leave the layout's
        // default text in place.
        if (costCode.getEstimate() != null) {
            AppCompatTextView estimateTextView = (AppCompatTextView) rootView.findViewById(R.id.estimate);
            estimateTextView.setText(Utility.roundOffToString(costCode.getEstimate(), 2));
        }

        if (costCode.getEstimateUnits() != null) {
            AppCompatTextView estimateUnitTextView = (AppCompatTextView) rootView.findViewById(R.id.estimate_unit);
            estimateUnitTextView.setText(Utility.roundOffToString(costCode.getEstimateUnits(), 2));
        }

        if (costCode.getLaborUnitsEstimate() != null) {
            AppCompatTextView laborEstimateTextView = (AppCompatTextView) rootView.findViewById(R.id.labor_estimate);
            laborEstimateTextView.setText(Utility.roundOffToString(costCode.getLaborUnitsEstimate(), 2));
        }

        if (costCode.getOriginalProductionUnitsEstimate() != null) {
            AppCompatTextView originalProductionEstimateTextView = (AppCompatTextView) rootView.findViewById(R.id.original_production_estimate);
            originalProductionEstimateTextView.setText(Utility.roundOffToString(costCode.getOriginalProductionUnitsEstimate(), 2));
        }

        if (costCode.getProductionEstimateUnits() != null) {
            AppCompatTextView productionEstimateTextView = (AppCompatTextView) rootView.findViewById(R.id.production_estimate);
            productionEstimateTextView.setText(Utility.roundOffToString(costCode.getProductionEstimateUnits(), 2));
        }

        if (costCode.getProductionUnitsInPlace() != null) {
            AppCompatTextView productionUnitInPlaceTextView = (AppCompatTextView) rootView.findViewById(R.id.production_unit_in_place);
            productionUnitInPlaceTextView.setText(Utility.roundOffToString(costCode.getProductionUnitsInPlace(), 2));
        }

        if (costCode.getPercentComplete() != null) {
            AppCompatTextView percentCompleteTextView = (AppCompatTextView) rootView.findViewById(R.id.percent_complete);
            // The stored value is shown as given, with a percent sign appended and no scaling.
            percentCompleteTextView.setText(Utility.roundOffToString(costCode.getPercentComplete(), 2) + "%");
        }
    }

    @Override
    public void onStart() {

        super.onStart();

        //Check if the device is tablet or not
        if (BaseActivity.isTablet) {
            // The container title is set only on tablets.
            setContainerTitle(getString(R.string.label_cost_code_details));
        }
    }
}
