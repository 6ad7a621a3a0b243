/*
 * Shows one category's name, code, estimate, estimate units, unit of measure and percent complete,
 * loaded from the database by id. onCreate takes the id from the arguments or the saved state.
 * onCreateView inflates the layout and calls initView, which queries DaoHelper and fills the text
 * views. On tablets, onStart passes the screen title to the hosting container.
 */
package com.telbeFen.JobExplorer;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;

import com.global.utility.Utility;
import com.telbeFen.Database.Category;
import com.telbeFen.Database.DaoHelper;
import com.telbeFen.R;
import com.telbeFen.Widgets.BaseActivity;
import com.telbeFen.Widgets.BaseFragment;

public class CategoryDetailFragment extends BaseFragment {

    public static final String CLASS_TAG = CategoryDetailFragment.class.getSimpleName();

    /**
     * Falls back to 0 when there are no arguments.
     */
    private long categoryId;

    @Override
    public void onCreate(Bundle inState) {
        super.onCreate(inState);

        if (inState == null) {
            Bundle dataBundle = getArguments();

            if (dataBundle != null) {
                categoryId = dataBundle.getLong("SelectedEntityId", 0);
            }

        } else {
            categoryId = inState.getLong("SelectedEntityId", 0);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putLong("SelectedEntityId", categoryId);

        super.onSaveInstanceState(outState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater,R.layout.fragment_category_detail, container, false);

        initView(rootView);

        return rootView;
    }

    @Override
    public void initView(View rootView) {
        //Get category details from database
        Category category = DaoHelper.getInstance().getCategory(categoryId);

        // If no category has this id, every field keeps the text from the layout.
        if (category == null)
            return;

        //Display category details on screen
        if (!Utility.isEmpty(category.getName())) {
            AppCompatTextView textView = rootView.findViewById(R.id.name);
            textView.setText(category.getName());
        }

        if (!Utility.isEmpty(category.getCode())) {
            AppCompatTextView textView = rootView.findViewById(R.id.code);
            textView.setText(category.getCode());
        }

        //Display category estimate
        if (category.getEstimate() != null) {
            AppCompatTextView textView = rootView.findViewById(R.id.estimate);
            // Numeric values are rounded to 2 decimal places by Utility before display.
            textView.setText(Utility.roundOffToString(category.getEstimate(), 2));
        }

        //Display category estimate unit
        if (category.getEstimateUnits() != null) {
            AppCompatTextView textView = rootView.findViewById(R.id.estimate_unit);
            textView.setText(Utility.roundOffToString(category.getEstimateUnits(), 2));
        }

        //Display category estimate unit of measurement
        if (!Utility.isEmpty(category.getEstimateUOM())) {
            AppCompatTextView textView = rootView.findViewById(R.id.estimate_unit_of_measure);
            textView.setText(category.getEstimateUOM());
        }

        //Display category percent complete
        if (category.getPercentComplete() != null) {
            AppCompatTextView textView = rootView.findViewById(R.id.percent_complete);
            // A percent sign is appended after rounding, so the text reads as the rounded number
            // followed by "%".
            textView.setText(Utility.roundOffToString(category.getPercentComplete(), 2) + "%");
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        if (BaseActivity.isTablet) {
            // On tablets the title goes to the hosting container; on phones this fragment sets no
            // title.
            setContainerTitle(getString(R.string.label_category_details));
        }
    }
}
