/*
 * Shows one cost code, read from the local database by id when the view is built: its code, name,
 * estimate and production units, and active flag. The id comes from the arguments on first
 * creation and from saved state after recreation. On tablets, onStart also sets the container
 * title.
 */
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

public class CostCodeDetailFragment extends BaseFragment
{
	public static final String CLASS_TAG = "CostCodeDetailFragment";
	/**
	 * Stays 0 when no arguments are given, which makes the lookup in initView find nothing.
	 */
	private long costCodeId;

	public CostCodeDetailFragment()
	{
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		if(savedInstanceState == null)
		{
			Bundle bundle = getArguments();
			if(bundle != null)
			{
				costCodeId = bundle.getLong("SelectedEntityId",0);
			}
		}
		else
			costCodeId = savedInstanceState.getLong("SelectedEntityId",0);
	}

	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		outState.putLong("SelectedEntityId", costCodeId);
		super.onSaveInstanceState(outState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = super.onCreateView(inflater, R.layout.fragment_cost_code_detail, container, false);
		initView(view);
		return view;
	}

	@Override
	public void initView(View view)
	{
		// If no cost code is found, every field keeps the text set in the layout.
		CostCode costCode = DaoHelper.getInstance().getCostCode(costCodeId);
		if(costCode == null)
			return;

		// Empty values are skipped, so the layout's default text stays in place for that field.
		if(!Utility.isEmpty(costCode.getCode()))
		{
			AppCompatTextView code = view.findViewById(R.id.code);
			code.setText(costCode.getCode());
		}

		if(!Utility.isEmpty(costCode.getName()))
		{
			AppCompatTextView name = view.findViewById(R.id.name);
			name.setText(costCode.getName());
		}

		if(!Utility.isEmpty(costCode.getEstimateUOM()))
		{
			AppCompatTextView estimateUOM = view.findViewById(R.id.estimate_unit_of_measure);
			estimateUOM.setText(costCode.getEstimateUOM());
		}

		if(!Utility.isEmpty(costCode.getProductionUOM()))
		{
			AppCompatTextView productionUOM = view.findViewById(R.id.production_unit_of_measure);
			productionUOM.setText(costCode.getProductionUOM());
		}

		AppCompatTextView isActive = view.findViewById(R.id.is_active);
		// getIsActive returns a Boolean that may be null. Both null and false show "NO".
		isActive.setText(costCode.getIsActive() != null && costCode.getIsActive() ? "YES" : "NO");
	}

	@Override
	public void onStart()
	{
		super.onStart();
		if (BaseActivity.isTablet)
			setContainerTitle(getString(R.string.label_cost_code_details));
	}
}
