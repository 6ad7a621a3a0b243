package com.telbeFen.Settings;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.global.synchronization.WebServiceRequest;
import com.global.utility.LogUtility;
import com.telbeFen.AppConstants;
import com.telbeFen.AppPref;
import com.telbeFen.HomeScreen.ISwitchUserProgressReceiver;
import com.telbeFen.HomeScreen.SwitchUserConfig;
import com.telbeFen.HomeScreen.SwitchUserTask;
import com.telbeFen.JsonHelperEntity.UserAccount;
import com.telbeFen.LogIn.LogInActivity;
import com.telbeFen.R;
import com.telbeFen.SyncHelper.BackgroundSyncManager;
import com.telbeFen.WebAPI.AuthenticateUser;
import com.telbeFen.Widgets.BaseFragment;

import java.io.File;
import java.util.List;

/**
 * This fragment shows the list of accounts associated with the app, and lets the user do thing like
 * change selected account for syncing with the server, and delete the accounts.
 */
public class AccountListFragment extends BaseFragment implements ISwitchUserProgressReceiver
{
	/**
	 * log tag
	 */
	public static final String		CLASS_TAG				= "AccountListFragment";
	/**
	 * Request code for LogInActivity, both for adding an account and for fix-password mode. It
	 * must stay distinct from 1000 and from the AccountSettingFragment codes 1001 to 1003, because
	 * all of these results arrive in the same switch in onActivityResult. A RESULT_OK for it
	 * finishes the host activity.
	 */
	public static final int			LOGIN_SCREEN_REQUEST_CODE = 3000;
	/**
	 * list of accounts
	 */
	private List<UserAccount>		userAccounts;
	/**
	 * the list adapter for accounts
	 */
	private AccountListAdapter		accountListAdapter;
	
	/**
	 * to track if switch user operation is in progress
	 */
	private boolean					isSwitchUserInProgress;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		// we want to modify the option menu for this fragment
		setHasOptionsMenu(true);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = super.onCreateView(inflater, R.layout.fragment_setting_list, container, false);
		
		((SettingsMenuActivity) getActivity()).hideSyncSettingDescription();
		
		// initView creates the adapter, so it has to run before onStart, where showAccounts hands
		// it the account list.
		initView(view);
		
		return view;
	}
	
	@Override
	public void initView(View view)
	{
		// create the account list adapter
		accountListAdapter = new AccountListAdapter(getApplicationContext());
		
		// initialize the list view
		ListView listView = (ListView) view.findViewById(R.id.setting_list);
		
		// add click listeners
		listView.setOnItemLongClickListener(this);
		listView.setOnItemClickListener(this);
		
		// set data adapter
		listView.setAdapter(accountListAdapter);
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
	{
		super.onCreateOptionsMenu(menu, inflater);
		
		// inflate the menu xml file
		inflater.inflate(R.menu.app_setting_menu, menu);

        // style the menu opting - show
        modifyFontAwesomeOptionMenuItem(menu.findItem(R.id.menu_add_account), R.string.font_awesome_add_user, 24f);
        //Hide "Clear Log", Help
        hideOptionMenuItem(menu.findItem(R.id.menu_clear_log));
        // After this only the add-account item stays visible.
        hideOptionMenuItem(menu.findItem(R.id.menu_help));
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		
		// Show the action bar as this fragment do not have a custom action bar layout.
		showActionBar();
		
		setActionBarTitle(getString(R.string.label_account_management));
	}
	
	@Override
	public void onStart()
	{
		super.onStart();
		
		// register this instance on the BackgroundSyncManager so that it can receive the callbacks when sync operations progress/ends.
		BackgroundSyncManager.getInstance().registerReceiver(this);
		
		// The list is reloaded on every start, so positions and account indexes match the stored
		// preferences again after returning from LogInActivity.
		showAccounts();
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		
		// This switch handles three kinds of result: the option picked in AccountSettingFragment,
		// the confirmation dialog (1000) and LogInActivity.
		switch (requestCode)
		{
			case AccountSettingFragment.FIX_PASSWORD_REQUEST_CODE:
				//show LogInActivity in fix password mode
				Intent intent = new Intent(getActivity(), LogInActivity.class);
				intent.putExtra("FixPassword",true);
				startActivityForResult(intent,LOGIN_SCREEN_REQUEST_CODE);
			
				break;
			case AccountSettingFragment.DELETE_ACCOUNT_REQUEST_CODE:
				
				if (data != null)
				{
					// A missing extra falls back to position 0. The position indexes userAccounts
					// as loaded by the last showAccounts call.
					int selectedUserAccountPosition = data.getIntExtra("SelectedUserAccountPosition", 0);
					if (userAccounts.size() > 0)
					{
						UserAccount userAccount = userAccounts.get(selectedUserAccountPosition);
						
						// the next confirmation answers a delete, whatever became of an earlier switch
						isSwitchUserInProgress = false;
						
						// get delete action confirmation
						if(!userAccount.isDemo())//if demo mode then don't deletes
							showConfirmationDialog(String.format(getString(R.string.label_user_delete_confirmation), userAccount.getIdentifier(), userAccount.getUserName()), userAccount.getAccountIndex());
					}
				}
				
				break;
			
			// result of the confirmation dialog
			case 1000:
				
				if (data != null)
				{
					if (data.getBooleanExtra("IsOkFromConfirmation", false))
					{
						// "ResourceId" echoes the second argument given to showConfirmationDialog.
						// For a delete that is the account index; for a switch it is the list
						// position. isSwitchUserInProgress tells the two apart.
						int accountIndex = data.getIntExtra("ResourceId", 0);
						
						// The flag is set when a switch confirmation is shown and cleared when a
						// delete confirmation is, so false here means the user confirmed a delete.
						if (!isSwitchUserInProgress)
						{
							onDeleteAccount(accountIndex, true);
						}
						else
						{
							// get the UserAccount being sync
							UserAccount userAccount = (UserAccount) accountListAdapter.getItem(accountIndex);
							
							// authenticate the user
							authenticateUser(userAccounts.size(), userAccount.getAccountIndex(), userAccount.getIdentifier(), userAccount.getUserName(), userAccount.getPassword());
						}
					}
				}
				
				break;
			case LOGIN_SCREEN_REQUEST_CODE:
				if (resultCode == Activity.RESULT_OK)
				{
					getActivity().finish();
				}
				break;
		}
	}
	
	@Override
	public void onClick(View v)
	{
		// handle option menu click here as this fragment is not using custom action bar layout
		if (v.getId() == R.id.menu_add_account)
		{
			startActivityForResult(new Intent(getActivity(), LogInActivity.class),LOGIN_SCREEN_REQUEST_CODE);
		}
	}
	
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
	{
		// get the UserAccount at the provided position
		UserAccount userAccount = userAccounts.get(position);
		
		Bundle bundle = new Bundle();
		// The dialog sends this position back as "SelectedUserAccountPosition", so it must be an
		// index into userAccounts.
		bundle.putInt(AccountSettingFragment.POSITION, position);
		
		AccountSettingFragment dialog = new AccountSettingFragment();
		dialog.setUserAccount(userAccount);
		dialog.setArguments(bundle);
		// The dialog answers with FIX_PASSWORD_REQUEST_CODE or DELETE_ACCOUNT_REQUEST_CODE, which
		// are handled in onActivityResult.
		dialog.setFragmentResultListener(this, AccountSettingFragment.REQUEST_CODE);
		dialog.show(getFragmentManager(), AccountSettingFragment.CLASS_TAG);
		
		return true;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// get the user account
		final UserAccount userAccount = (UserAccount) accountListAdapter.getItem(position);
		
		// switching only makes sense when there are several accounts and the clicked one is not already selected
		if (userAccounts.size() > 1 && !userAccount.isSelected())
		{
			showConfirmationDialog(getString(R.string.msg_switch_user_conformation_msg), position);
			// This flag is read by onActivityResult and onSwitchUserComplete to tell a user switch
			// apart from a delete.
			isSwitchUserInProgress = true;
		}
	}
	
	@Override
	public void onSwitchUserComplete(int accountIndex)
	{
		// With the flag clear, the switch was started by onDeleteAccount with forDelete set.
		// Calling it again with switchUser false skips the switch branch, so the account data is
		// removed this time.
		if (!isSwitchUserInProgress)
		{
			// the switch was made to delete the previously selected account
			hideActivityProgressBar();
			
			// the parameter holds the index of the account whose data is to be deleted
			onDeleteAccount(accountIndex, false);
		}
		else
		{
			hideProgressBar();
			isSwitchUserInProgress = false;
			showAccounts();
		}
		
		((RelativeLayout) getView().findViewById(R.id.reset_or_switch_layout)).setVisibility(View.GONE);
		// Both paths end by closing the activity.
		getActivity().finish();
	}
	
	@Override
	public void onSwitchUserProgress(int progress)
	{
	
	}
	
	@Override
	public void onSuccess(WebServiceRequest request, Object response)
	{
		super.onSuccess(request, response);
		
		if (request instanceof AuthenticateUser)
		{
			// hide the activity progress bar
			hideActivityProgressBar();
			
			AuthenticateUser authenticateUser = (AuthenticateUser) request;
			// Only authentications made for a switch lead on to switching. The total, index,
			// identifier and user name all come from the request, as they were captured when it
			// was sent.
			if (authenticateUser.isForSwitchUser())
			{
				switchToUser(authenticateUser.getTotalAccounts(), authenticateUser.getAccountIndex(), authenticateUser.getIdentifier(), authenticateUser.getUserName());
			}
		}
	}
	
	@Override
	public void onFailure(WebServiceRequest request, Object response, String errorMessage)
	{
		super.onFailure(request, response, errorMessage);
		
		if (request instanceof AuthenticateUser)
		{
			// hide the activity progress bar
			hideActivityProgressBar();
			
			// if the authentication for a switch fails, show a warning
			if (((AuthenticateUser) request).isForSwitchUser())
			{
				showWarningDialog("Failed to authenticate user");
			}
		}
	}
	
	/**
	 * This method gets the list of accounts and set them on the list view via its adapter.
	 */
	private void showAccounts()
	{
		// get the accounts associated with the app
		userAccounts = UserAccount.getAccounts(getApplicationContext());
		
		// update the account list adapter
		accountListAdapter.setUserAccounts(userAccounts);
		accountListAdapter.notifyDataSetChanged();
	}
	
	/**
	 * This method deletes the account with the given account index. If the account being deleted is the currently selected account
	 * and switchUser is set, it first switches to another account and the deletion continues once the switch completes. Otherwise
	 * the account's database and stored preferences are removed.
	 * @param accountIndex
	 *            the account index to be deleted
	 * @param switchUser
	 *            to switch user or not
	 */
	private void onDeleteAccount(int accountIndex, boolean switchUser)
	{
		try
		{
			UserAccount userAccount = null;
			// Get the user account
			int position = 0;
			for(UserAccount account: userAccounts)
			{
				if(account.getAccountIndex() == accountIndex)
				{
					userAccount = account;
					break;
				}
				// position counts the accounts before the match; it is used below to choose which
				// account takes over.
				position++;
			}

			boolean isCurrentUser = userAccount.isSelected();
			// if the account being deleted is the current user and we have to switch user, then switch over to another user, after which the account should have been removed.
			if (isCurrentUser && switchUser)
			{
				// create the switch config
				SwitchUserConfig switchUserConfig = new SwitchUserConfig();
				
				switchUserConfig.setContext(getApplicationContext());
				switchUserConfig.setSwitchUserProgressReceiver(this);
				switchUserConfig.setAccountIndex(accountIndex);
				switchUserConfig.setForDelete(true);
				switchUserConfig.setTotalAccounts(userAccounts.size());
				
				if(userAccounts.size() > 1)
				{
					// Takes the first account unless that is the one being deleted, in which case
					// it takes the second. Deleting position 0 of 3 selects position 1; deleting
					// position 2 selects position 0.
					UserAccount theAccount = userAccounts.get(position != 0 ? 0 : 1);
					theAccount.setSelected(true);
					switchUserConfig.setIdentifier(theAccount.getIdentifier());
					switchUserConfig.setUserName(theAccount.getUserName());
				}
				
				SwitchUserTask switchUserTask = new SwitchUserTask();
				// The thread pool executor keeps this task from queuing behind other AsyncTasks on
				// the serial executor.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
				{
					switchUserTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, switchUserConfig);
				}
				else
				{
					switchUserTask.execute(switchUserConfig);
				}
				
				showActivityProgressBar();
			}
			else
			{
				deleteDatabase(userAccount.getIdentifier(), userAccount.getUserName());
				
				AppPref appPref = AppPref.getInstance();
				
				// Accounts are stored as numbered slots 0 to total - 1 under keys ending in
				// "_<slot>".
				int totalUsers = appPref.getIntValue("TotalIdentifierUserPairs", 0);
				
				// shift the stored data of the following accounts one slot down
				for (int index = accountIndex; index < totalUsers - 1; index++)
				{
					String identifier = appPref.getValue(String.format("SyncIdentifier_%d", index + 1));
					String userName = appPref.getValue(String.format("SyncUserName_%d", index + 1));
					String password = appPref.getValue(String.format("SyncPassword_%d", index + 1));
					String cookies = appPref.getValue(String.format("SyncCookies_%d", index + 1));
					String userServerKey = appPref.getValue(String.format("SyncUserServerKey_%d", index + 1));
					String siteVersion = appPref.getValue(String.format("CurrentSiteVersion_%d", index + 1));
					long selectedPayrollGroupId = appPref.getLongValue(String.format("CurrentSelectedPayRollGroupId_%d", index + 1));
					String selectedPayrollGroupServerKey = appPref.getValue(String.format("CurrentSelectedPayRollGroupServerKey_%d", index + 1));
					String selectedPayrollGroupName = appPref.getValue(String.format("CurrentSelectedPayRollGroupName_%d", index + 1));
					String selectedPeriodEndDate = appPref.getValue(String.format("CurrentSelectedPeriodEndDate_%d", index + 1));
					long selectedPayTypeGroupId = appPref.getLongValue(String.format("CurrentSelectedPayTypeGroupId_%d", index + 1));
					
					appPref.setValue(String.format("SyncIdentifier_%d", index), identifier);
					appPref.setValue(String.format("SyncUserName_%d", index), userName);
					appPref.setValue(String.format("SyncPassword_%d", index), password);
					appPref.setValue(String.format("SyncCookies_%d", index), cookies);
					appPref.setValue(String.format("SyncUserServerKey_%d", index), userServerKey);
					appPref.setValue(String.format("CurrentSiteVersion_%d", index), siteVersion);
					appPref.setLongValue(String.format("CurrentSelectedPayRollGroupId_%d", index), selectedPayrollGroupId);					
					appPref.setValue(String.format("CurrentSelectedPayRollGroupServerKey_%d", index), selectedPayrollGroupServerKey);
					appPref.setValue(String.format("CurrentSelectedPayRollGroupName_%d", index), selectedPayrollGroupName);
					appPref.setValue(String.format("CurrentSelectedPeriodEndDate_%d", index), selectedPeriodEndDate);
					appPref.setLongValue(String.format("CurrentSelectedPayTypeGroupId_%d", index), selectedPayTypeGroupId);
				}
				
				// After the shift the top slot holds a duplicate, or the deleted account itself
				// when it was last. It is cleared next.
				appPref.setIntValue("TotalIdentifierUserPairs", totalUsers - 1);
				
				appPref.clearValue(String.format("SyncIdentifier_%d", totalUsers - 1));
				appPref.clearValue(String.format("SyncUserName_%d", totalUsers - 1));
				appPref.clearValue(String.format("SyncPassword_%d", totalUsers - 1));
				appPref.clearValue(String.format("SyncCookies_%d", totalUsers - 1));
				appPref.clearValue(String.format("SyncUserServerKey_%d", totalUsers - 1));
				appPref.clearValue(String.format("CurrentSiteVersion_%d", totalUsers - 1));
				appPref.clearValue(String.format("CurrentSelectedPayRollGroupId_%d", totalUsers - 1));
				appPref.clearValue(String.format("CurrentSelectedPayRollGroupServerKey_%d", totalUsers - 1));
				appPref.clearValue(String.format("CurrentSelectedPayRollGroupName_%d", totalUsers - 1));
				appPref.clearValue(String.format("CurrentSelectedPeriodEndDate_%d", totalUsers - 1));
				appPref.clearValue(String.format("CurrentSelectedPayTypeGroupId_%d", totalUsers - 1));
				
				// These keys are named after identifier and user name rather than a slot number,
				// so the shift does not move them and they are cleared directly.
				if(userAccount != null)
				{
					appPref.clearValue(String.format("IsFirstSyncCompleted_%s_%s", userAccount.getIdentifier(), userAccount.getUserName()));
					appPref.clearValue(String.format("IsRatingNeeded_%s_%s", userAccount.getIdentifier(), userAccount.getUserName()));
					appPref.clearValue(String.format("ReminderSetOnDate_%s_%s", userAccount.getIdentifier(), userAccount.getUserName()));
					appPref.clearValue(String.format("%s_%s_database", userAccount.getIdentifier(), userAccount.getUserName()));
				}
				
				// With no accounts left, the preferences shared by all accounts are cleared as
				// well.
				if(totalUsers - 1 == 0)
				{
					onLastUserDelete();
					
					getActivity().finish();
				}
				
				// finish the activity
				getActivity().finish();
			}
		}
		catch (Exception ex)
		{
			// Failures are only logged; preference writes already made are not rolled back.
			LogUtility.printErrorMessage(CLASS_TAG, ex);
		}
	}
	
	/**
	 * This method clears the stored preferences that are shared by all accounts once the last account is deleted.
	 */
	private void onLastUserDelete()
	{
		AppPref appPref = AppPref.getInstance();
		
		appPref.clearValue("Set-Cookie");
		appPref.clearValue("SyncStartUpTime");
		appPref.clearValue("PayTypeGroupForTimeCard");
		appPref.clearValue("EnableStandardCostCode");
		appPref.clearValue("UseDefaultWeekSetting");
		appPref.clearValue("CurrentSyncIdentifier");
		appPref.clearValue("CurrentSyncUserName");
		appPref.clearValue("CurrentSyncPassword");
		appPref.clearValue("CurrentSyncCookies");
		appPref.clearValue("CurrentSyncUserServerKey");
		appPref.clearValue("Cookie-Backup");
		appPref.clearValue("IsUserAuthenticated");
		appPref.clearValue("IsFirstSyncCompleted");
		appPref.clearValue("LastUsedDatabase");
		
		appPref.clearValue("Address");
		appPref.clearValue("City");
		appPref.clearValue("Name");
		appPref.clearValue("PhoneNumber");
		appPref.clearValue("State");
		appPref.clearValue("Zip");
		appPref.clearValue("AdministratorEmail");
		appPref.clearValue("AdministratorName");
		appPref.clearValue("AdministratorPhone");
		appPref.clearValue("LogoUrl");
		appPref.clearValue("SiteVersion");
		appPref.clearValue("LogoResourceToken");
		appPref.clearValue("CompanyLogoFilePath");
		
		appPref.clearValue("UserServerKey");
		appPref.clearValue("UserName");
		appPref.clearValue("FirstName");
		appPref.clearValue("LastName");
		appPref.clearValue("EmailAddress");
		appPref.clearValue("PhoneNumber");
		appPref.clearValue("CellNumber");
		appPref.clearValue("PhotoResourceToken");
		
		appPref.clearValue("CurrentSelectedPayRollGroupId");
		appPref.clearValue("CurrentSelectedPayTypeGroupId");
	}
	
	/**
	 * This method deletes the sqlite database associated with the account being deleted.
	 * @param identifier
	 *            the identifier of the account
	 * @param userName
	 *            the user name of the account
	 */
	private void deleteDatabase(String identifier, String userName)
	{
		try
		{
			// The file name has the form "RemotePayroll_<identifier>_<userName>.sqlite". The
			// SQLite rollback journal beside it, with a "-journal" suffix, is removed too.
			String databaseName = "RemotePayroll_" + identifier + "_" + userName + ".sqlite";
			File databaseFile = new File("/data/user/0/com.telbeFen/databases/");
			
			File appDatabase = new File(databaseFile, databaseName);
			
			// A missing file is skipped, and the result of delete() is not checked.
			if (appDatabase.exists())
			{
				appDatabase.delete();
			}
			
			appDatabase = new File(databaseFile, databaseName + "-journal");
			
			if (appDatabase.exists())
			{
				appDatabase.delete();
			}
		}
		catch (Exception ex)
		{
			LogUtility.printErrorMessage(CLASS_TAG, ex);
		}
	}
	
	/**
	 * This method tries to switch over to the other account.
	 * @param totalAccounts
	 *            the current number of accounts
	 * @param accountIndex
	 *            the index of the account to switch to
	 * @param identifier
	 *            the account identifier
	 * @param userName
	 *            the username
	 */
	private void switchToUser(int totalAccounts, int accountIndex, String identifier, String userName)
	{
		try
		{
			((RelativeLayout) getView().findViewById(R.id.reset_or_switch_layout)).setVisibility(View.VISIBLE);
			((AppCompatTextView) getView().findViewById(R.id.reset_or_switch_message)).setText(getString(R.string.label_switching_to) + " '" + identifier + " - " + userName + "'");
			
			SwitchUserConfig switchUserConfig = new SwitchUserConfig();
			
			switchUserConfig.setContext(getApplicationContext());
			switchUserConfig.setSwitchUserProgressReceiver(this);
			switchUserConfig.setAccountIndex(accountIndex);
			
			switchUserConfig.setIdentifier(identifier);
			switchUserConfig.setUserName(userName);
			
			switchUserConfig.setTotalAccounts(totalAccounts);
			switchUserConfig.setForDelete(false);
			
			SwitchUserTask switchUserTask = new SwitchUserTask();
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			{
				switchUserTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, switchUserConfig);
			}
			else
			{
				switchUserTask.execute(switchUserConfig);
			}
			
			showActivityProgressBar();
		}
		catch (Exception ex)
		{
			LogUtility.printErrorMessage(CLASS_TAG, ex);
		}
	}
	
	/**
	 * This method sends a request to web server for authenticating the credentials of the account to switch to.
	 * @param totalAccounts
	 *            the total number of accounts
	 * @param accountIndex
	 *            the index of current account being checking against
	 * @param identifier
	 *            user identifier
	 * @param userName
	 *            user account username
	 * @param password
	 *            user account password
	 */
	private void authenticateUser(int totalAccounts, int accountIndex, String identifier, String userName, String password)
	{
		// With no network the request is never queued and the progress bar is not shown.
		if (!BackgroundSyncManager.getInstance().isNetworkAvailable())
		{
			showWarningDialog("Failed to authenticate user");
		}
		else
		{
			// create a web request to authenticate the user
			AuthenticateUser authenticateUser = new AuthenticateUser(getApplicationWeakContext());
			
			// set independent parameters
			authenticateUser.setUiDelegate(this);
			authenticateUser.setIdentifier(identifier);
			authenticateUser.setUserName(userName);
			authenticateUser.setPassword(password);
			
			// set dependent parameters
			authenticateUser.setForSwitchUser(true);
			authenticateUser.setTotalAccounts(totalAccounts);
			authenticateUser.setAccountIndex(accountIndex);
			
			// add the web task for background sync
			BackgroundSyncManager.getInstance().addWebAPI(authenticateUser, AppConstants.HttpPriority.High);
			
			// show the activity progress bar
			showActivityProgressBar();
		}
	}
	
}
