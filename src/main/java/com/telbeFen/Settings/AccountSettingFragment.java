package com.telbeFen.Settings;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;

import com.telbeFen.JsonHelperEntity.UserAccount;
import com.telbeFen.R;
import com.telbeFen.Widgets.DialogFragmentEx;

/**
 * This dialog fragment is shown when a account in the accounts setting view is long pressed. It shows the settings related to that specific account.
 */
public class AccountSettingFragment extends DialogFragmentEx
{
	
	/**
	 * log tag
	 */
	public static final String	CLASS_TAG			= "AccountSettingFragment";
	/**
	 * Fragment request code
	 */
	public static final int		REQUEST_CODE		= 1001;
	/**
	 * fix password request code
	 */
	public static final int		FIX_PASSWORD_REQUEST_CODE		= 1002;
	/**
	 * delete account request code
	 */
	public static final int		DELETE_ACCOUNT_REQUEST_CODE		= 1003;
	/**
	 * bundle key for position
	 */
	public static final String	POSITION						= "Position";
	/**
	 * position of the account for which the setting item options are shown
	 */
	private int					position;
	/**
	 * UserAccount whichs settings is being shown
	 */
	private UserAccount			userAccount;
	
	/**
	 * @param userAccount
	 *            sets the userAccount field value
	 */
	public void setUserAccount(UserAccount userAccount)
	{
		this.userAccount = userAccount;
	}
	
	/**
	 * @param position
	 *            sets the position field value
	 */
	public void setPosition(int position)
	{
		this.position = position;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		// Arguments are read only on first creation, not when restoring saved state.
		if (savedInstanceState == null)
		{
			Bundle bundle = getArguments();
			
			if (bundle != null)
			{
				position = bundle.getInt(POSITION);
			}
		}
		else
		{
			position = savedInstanceState.getInt(POSITION, position);
		}
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		outState.putInt(POSITION, position);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = super.onCreateView(inflater, R.layout.fragment_account_setting, container, false);
		
		// changing style of dialog (no title)
		setStyle(1, R.drawable.dialog_background_white, true);
		
		initView(view);
		
		return view;
	}
	
	/**
	 * setUserAccount must be called before the dialog is shown; a null account leaves the
	 * fix-password option hidden.
	 */
	public void initView(View view)
	{
		//Fix Password
		if(userAccount != null && userAccount.isSelected())
		{
			AppCompatButton fixPasswordOption = (AppCompatButton) view.findViewById(R.id.fix_password_option);
			((LinearLayout)view.findViewById(R.id.fix_password_layout)).setVisibility(View.VISIBLE);
			fixPasswordOption.setOnClickListener(this);
		}
		
		//Delete Account
		AppCompatButton deleteAccountOption = (AppCompatButton) view.findViewById(R.id.delete_account_option);
		deleteAccountOption.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View view)
	{
		int id = view.getId();
		if (id == R.id.fix_password_option)
		{
			onOptionClick(FIX_PASSWORD_REQUEST_CODE);
		}
		else if (id == R.id.delete_account_option)
		{
			onOptionClick(DELETE_ACCOUNT_REQUEST_CODE);
		}
	}
	
	
	private void onOptionClick(int option)
	{
		Intent intent = new Intent();
		// Only the position is sent back, and the receiver looks up the account itself, so the
		// position must match the receiver's list.
		intent.putExtra("SelectedUserAccountPosition", position);
		
		// The option code is used as the request code, which is how the receiver tells fix
		// password from delete.
		setFragmentResult(option, Activity.RESULT_OK, intent);
		getDialog().dismiss();
	}
}
