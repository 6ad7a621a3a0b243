/*
 * Runs a login screen in which identifier, user name and password fields gate the login button,
 * and the identifier is checked remotely when its field loses focus. Requests go through a
 * WebService that is bound in onResume and unbound in onPause, and their results return through
 * onSuccess and onFailure. A successful login stores the credentials in indexed preference slots,
 * resets sync registration and opens a sync progress screen; when that screen returns RESULT_OK,
 * the hosting activity finishes. A "FixPassword" argument switches to re-authenticating the
 * current account with locked fields, and the forgot-password flow saves the typed values in
 * instanceData so onStart can restore them on return.
 */
package com.telbeFen.LogIn;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.FragmentActivity;

import com.global.synchronization.WebService;
import com.global.synchronization.WebServiceRequest;
import com.global.utility.LogUtility;
import com.global.utility.Utility;
import com.telbeFen.AppPref;
import com.telbeFen.Database.DaoHelper;
import com.telbeFen.Helper.RemotePayrollHelper;
import com.telbeFen.R;
import com.telbeFen.Settings.SynchronizationProgressFragment;
import com.telbeFen.SyncHelper.BackgroundSyncManager;
import com.telbeFen.SyncHelper.MainSyncManager;
import com.telbeFen.WebAPI.AuthenticateUser;
import com.telbeFen.WebAPI.ValidateIdentifier;
import com.telbeFen.Widgets.BaseActivity;
import com.telbeFen.Widgets.BaseFragment;
import com.telbeFen.Widgets.CustomEditText;

import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;

public class LogInFragment extends BaseFragment implements ServiceConnection, CustomEditText.OnTextChangedListener,
		CustomEditText.OnDrawableClickListener, View.OnClickListener, View.OnFocusChangeListener{

	public final static String CLASS_TAG = LogInFragment.class.getSimpleName();
	/**
	 * Request code handed to the forgot-password fragment so that its result reaches
	 * onActivityResult; it must differ from 102, which the sync progress screen uses.
	 */
	private final static int FORGOT_PASSWORD_REQUEST_CODE = 1000;

	private CustomEditText identifierEditText;
	private CustomEditText userNameEditText;
	private CustomEditText passwordEditText;
	private WebService webService;
	/**
	 * All three flags start true, so the login button stays disabled until onTextChanged has seen
	 * text in every field.
	 */
	private boolean isIdentifierEmpty = true;
	private boolean isUserNameEmpty = true;
	private boolean isPasswordEmpty = true;
	private AppCompatButton logInButton;
	private AppCompatTextView identifierErrorTextView;
	/**
	 * Snapshot of the fields taken just before the forgot-password screen opens; onStart consumes
	 * it once and then nulls it, so later restarts do not overwrite what the user has typed since.
	 */
	private Bundle instanceData;
	/**
	 * -1 means no pending result. onActivityResult stores the code here, and the toast is shown
	 * only when initView runs again as the view is rebuilt.
	 */
	private int forgotPasswordResponse = -1;
	/**
	 * When true, the screen re-authenticates the account currently stored under the Current* keys
	 * instead of adding a new identifier/user pair.
	 */
	private boolean forFixPassword;

	public LogInFragment(){
	}

	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		if(bundle != null){
			// Bundle.getBoolean returns false for a missing key, so arguments without
			// "FixPassword" give a normal login.
			forFixPassword = bundle.getBoolean("FixPassword");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
		View view = super.onCreateView(inflater, R.layout.fragment_log_in, container, false);
		initView(view);
		return view;
	}

	public void initView(View rootView){
		AppPref appPref = AppPref.getInstance();
		int totalIdentifierUserPairs = appPref.getIntValue("TotalIdentifierUserPairs", 0);
		// The close button appears only when at least one account is already saved, which matches
		// onBackPressed returning true only when none are saved.
		rootView.findViewById(R.id.close_button_layout).setVisibility(totalIdentifierUserPairs > 0 ? View.VISIBLE : View.GONE);

		AppCompatButton closeButton = (AppCompatButton) rootView.findViewById(R.id.close_button);
		closeButton.setTypeface(RemotePayrollHelper.getInstance().getAwesomeFont());
		closeButton.setOnClickListener(this);

		AppCompatButton openForgotPasswordButton = (AppCompatButton) rootView.findViewById(R.id.btnOpenForgotPassword);
		openForgotPasswordButton.setOnClickListener(this);

		identifierErrorTextView = (AppCompatTextView)rootView.findViewById(R.id.identifier_error);

		logInButton = (AppCompatButton) rootView.findViewById(R.id.login);
		logInButton.setOnClickListener(this);

		identifierEditText = (CustomEditText) rootView.findViewById(R.id.identifier_edit_text);
		identifierEditText.setOnTextChangedListener(this);
		identifierEditText.setDrawableClickListener(this);
		identifierEditText.setOnFocusChangeListener(this);

		userNameEditText = (CustomEditText) rootView.findViewById(R.id.user_name_edit_text);
		userNameEditText.setOnTextChangedListener(this);

		passwordEditText = (CustomEditText) rootView.findViewById(R.id.password_edit_text);
		passwordEditText.setOnTextChangedListener(this);

		// Fix-password mode prefills all three fields from the current account and locks
		// identifier and user name, so only the password can change.
		if(forFixPassword){
			AppPref pref = AppPref.getInstance();
			identifierEditText.setText(pref.getValue("CurrentSyncIdentifier"));
			identifierEditText.setEnabled(false);
			userNameEditText.setText(pref.getValue("CurrentSyncUserName"));
			userNameEditText.setEnabled(false);
			passwordEditText.setText(pref.getValue("CurrentSyncPassword"));
			// A single delete clears the whole stored password
			passwordEditText.setOnKeyListener(new View.OnKeyListener(){
				@Override
				public boolean onKey(View v, int keyCode, KeyEvent event){
					if(keyCode == KeyEvent.KEYCODE_DEL){
						passwordEditText.setText("");
					}
					// Returning false lets the delete key still reach the field after the text has
					// been cleared.
					return false;
				}
			});
			// Disabled after the prefill so the button starts off in this mode; later edits go
			// through onTextChanged, which recomputes it.
			logInButton.setEnabled(false);
		}

		// Shows a result that arrived while this view was gone. Resetting to -1 afterwards keeps
		// the toast from repeating on the next view rebuild.
		if(forgotPasswordResponse != -1){
			showForgotPasswordResponse(forgotPasswordResponse);
		}
		forgotPasswordResponse = -1;
	}

	@Override
	public void onStart(){
		super.onStart();
		// Registered here and unregistered in onDestroyView, so the receiver lives only while the
		// view exists.
		BackgroundSyncManager.getInstance().registerReceiver(this);

		if(instanceData != null){
			identifierEditText.setText(instanceData.getString("Identifier", ""));
			userNameEditText.setText(instanceData.getString("UserName", ""));
			passwordEditText.setText(instanceData.getString("Password", ""));
			instanceData.getBoolean("IsValidIdentifier", true);
			// Restores the identifier error state recorded from the error label's visibility when
			// the forgot-password screen was opened.
			onIdentifierCheck(instanceData.getBoolean("IsValidIdentifier", true));
			instanceData = null;
		}
	}

	@Override
	public void onDestroyView(){
		BackgroundSyncManager.getInstance().unregisterReceiver();
		super.onDestroyView();
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service){
		// The cast depends on WebService returning its own WebServiceBinder from onBind.
		WebService.WebServiceBinder webServiceBinder = (WebService.WebServiceBinder) service;
		this.webService = webServiceBinder.getService();
	}

	@Override
	public void onServiceDisconnected(ComponentName name){
		webService = null;
	}

	@Override
	public void onPause(){
		// Paired with bindService in onResume, so requests can only be started while the fragment
		// is resumed.
		getActivity().unbindService(this);
		super.onPause();
	}

	@Override
	public void onResume(){
		super.onResume();
		Intent webServiceIntent = new Intent(getActivity(), WebService.class);
		getActivity().bindService(webServiceIntent, this, Context.BIND_AUTO_CREATE);
	}

	@Override
	public void onClick(View v){
		switch(v.getId()){
			case R.id.close_button:
				getActivity().finish();
				break;

			case R.id.login:
				onLoginClick();
				// The keyboard is hidden after onLoginClick has read the field values.
				Utility.hideSoftKeyboard(getApplicationContext(), v.getWindowToken());
				break;

			case R.id.btnOpenForgotPassword:
				onForgotPasswordClick();
				break;

		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data){
		switch(requestCode){

			// 102 is the code given to the sync progress screen in onSuccess. Its RESULT_OK is
			// passed on to the hosting activity, which then finishes.
			case 102:
				if(resultCode == Activity.RESULT_OK){
					FragmentActivity activity = getActivity();
					if(activity != null){
						activity.setResult(Activity.RESULT_OK);
						activity.finish();
					}
				}
				break;

			case FORGOT_PASSWORD_REQUEST_CODE:
				if(resultCode == Activity.RESULT_OK && data!= null){
					// Only stored here; showForgotPasswordResponse runs from initView once the
					// view is rebuilt.
					forgotPasswordResponse = data.getIntExtra("ResetPasswordResponse", -1);
				}
				break;
		}
	}

	public boolean onBackPressed(){
		AppPref appPref = AppPref.getInstance();
		int totalIdentifierUserPairs = appPref.getIntValue("TotalIdentifierUserPairs", 0);
		// True only when no identifier/user pairs are saved.
		return totalIdentifierUserPairs == 0 ? true : false;
	}

	@Override
	public void onSuccess(WebServiceRequest request, Object webResponse){
		if(request instanceof ValidateIdentifier){
			ValidateIdentifier validateIdentifier = (ValidateIdentifier) request;
			// A successful identifier check can still report the identifier as invalid, so the
			// reported flag drives the error display.
			onIdentifierCheck(validateIdentifier.isValidIdentifier());

		}else if(request instanceof AuthenticateUser){
			hideActivityProgressBar();
			enableTouchEvent(true);
			// The UI is restored and the user is marked authenticated before any preferences or
			// sync state change.
			RemotePayrollHelper.getInstance().setUserAuthenticated(true);
			AuthenticateUser authenticateUser = (AuthenticateUser) request;
			// Runs before the sync resets below, so the Current* keys already name the newly
			// authenticated account.
			saveCredentials(authenticateUser.getIdentifier(), authenticateUser.getUserName(), authenticateUser.getPassword(), authenticateUser.getCookies());

			AppPref appPref = AppPref.getInstance();
			String cookieBackup = appPref.getValue("Cookie-Backup");
			// An empty or "Demo" backup cookie means there is no server registration to undo, so
			// only the local flags are cleared; otherwise the device is first unregistered from
			// payroll.
			if(Utility.isEmpty(cookieBackup) || cookieBackup.equalsIgnoreCase("Demo")){
				appPref.clearValue("Cookie-Backup");
				appPref.setStatus("IsRegisteredWithServer", false);
			}else{
				RemotePayrollHelper.getInstance().unregisterDeviceFromPayroll();
			}

			// Queues are cleared and the device re-registered so that later background requests
			// use the new account's cookies.
			RemotePayrollHelper.clearAllWebRequestQueues(2000);
			BackgroundSyncManager.getInstance().unregisterDeviceFromRemotePayroll(true);
			BackgroundSyncManager.getInstance().registerDeviceWithRemotePayroll(getApplicationContext());
			MainSyncManager.getInstance().resetSync(true);

			// A normal login switches the local database to the new identifier/user pair.
			// Fix-password mode keeps the database and only marks the first sync as incomplete.
			if(!forFixPassword){
				switchDatabase(authenticateUser.getIdentifier(), authenticateUser.getUserName());
			}else{
				appPref.setStatus("IsFirstSyncCompleted", false);
			}

			final Bundle arguments = new Bundle();
			arguments.putBoolean("IsFromMainScreen", false);
			arguments.putBoolean("IsAuthenticateUser", true);
			SynchronizationProgressFragment synchronizationProgressFragment = new SynchronizationProgressFragment();
			synchronizationProgressFragment.setArguments(arguments);
			// The result of the progress screen comes back to onActivityResult under request code
			// 102.
			synchronizationProgressFragment.setFragmentResultListener(this, 102);
			// Tablets show the progress screen as a dialog, and other devices push it as a full
			// fragment onto the back stack.
			if(BaseActivity.isTablet){
				synchronizationProgressFragment.show(getFragmentManager(), SynchronizationProgressFragment.CLASS_TAG);
			}else{
				loadFragment(synchronizationProgressFragment, SynchronizationProgressFragment.CLASS_TAG, true);
			}
		}
	}

	@Override
	public void onFailure(WebServiceRequest request, Object webResponse, String errorMessage){
		if(request instanceof ValidateIdentifier){
			// Any failed lookup marks the identifier as invalid.
			onIdentifierCheck(false);
			return;

		}else if(request instanceof AuthenticateUser){
			hideActivityProgressBar();
			enableTouchEvent(true);
			// The UI is unblocked and the processed sync queue is cleared on every authentication
			// failure, whatever the status.
			MainSyncManager.getInstance().clearProcessedQueue();

			StatusLine statusLine = request.getResponseCode();
			if(statusLine != null){
				int responseCode = statusLine.getStatusCode();
				// A 200 status with an error message shows that server message. A 400, 404, 408 or
				// 500 shows a generic authentication error, and any other status, for example 401,
				// shows no dialog.
				if(responseCode == HttpStatus.SC_OK && !Utility.isEmpty(errorMessage)){
					showWarningDialog(getString(R.string.label_authentication_error),
									  errorMessage);

				}else if(responseCode == HttpStatus.SC_BAD_REQUEST
					|| responseCode == HttpStatus.SC_NOT_FOUND
					|| responseCode == HttpStatus.SC_REQUEST_TIMEOUT
					|| responseCode == HttpStatus.SC_INTERNAL_SERVER_ERROR){

					showWarningDialog(getString(R.string.label_authentication_error),
									  getString(R.string.msg_authentication_error));
				}

			}else if(!Utility.isEmpty(errorMessage)){
				showWarningDialog(getString(R.string.label_authentication_error),
								  errorMessage);
			}
		}
	}

	@Override
	public void onFocusChange(View inputView, boolean isFocused){
		// Validation runs only when the field loses focus, the network is up, the identifier is
		// non-empty and the service is bound; otherwise it is skipped without any message.
		if(!isFocused && Utility.isNetworkAvailable(getApplicationContext())){
			String identifier = identifierEditText.getText();
			if(!Utility.isEmpty(identifier)){
				if(webService != null){
					ValidateIdentifier validateIdentifier = new ValidateIdentifier(getApplicationWeakContext());
					validateIdentifier.setIdentifier(identifier);
					validateIdentifier.setUiDelegate(this);
					webService.initRequest(validateIdentifier);
				}
			}
		}
	}

	@Override
	public void onTextChanged(CustomEditText editText, CharSequence s, int start, int before, int count){
		String text = s.toString();
		switch(editText.getId()){
			case R.id.identifier_edit_text:
				isIdentifierEmpty = Utility.isEmpty(text);
				// The button is enabled only when no field is empty. For example, identifier "abc"
				// with an empty user name keeps it disabled.
				logInButton.setEnabled(!(isIdentifierEmpty | isUserNameEmpty | isPasswordEmpty));
				break;

			case R.id.user_name_edit_text:
				isUserNameEmpty = Utility.isEmpty(text);
				logInButton.setEnabled(!(isIdentifierEmpty | isUserNameEmpty | isPasswordEmpty));
				break;

			case R.id.password_edit_text:
				isPasswordEmpty = Utility.isEmpty(text);
				logInButton.setEnabled(!(isIdentifierEmpty | isUserNameEmpty | isPasswordEmpty));
				break;
		}
	}

	@Override
	public void onLeftDrawableClick(CustomEditText editText){
	}

	@Override
	public void onRightDrawableClick(CustomEditText editText){
		switch(editText.getId()){
			case R.id.identifier_edit_text:
				// The right icon shows help text, or the error text when the field has an error.
				// Focus is cleared first so that closing the dialog does not trigger validation
				// again.
				Utility.hideSoftKeyboard(getApplicationContext(), identifierEditText.getWindowToken());
				identifierEditText.clearFocus();
				showWarningDialog(getString(Utility.isEmpty(identifierEditText.getError()) ? R.string.identifier_information_message
																						   : R.string.identifier_error_message));
				break;
		}
	}

	private void onLoginClick(){
		String identifier = identifierEditText.getText();
		String userName = userNameEditText.getText();
		String password = passwordEditText.getText();

		// isValidInputValues shows its own message, so this only needs to stop.
		if(!isValidInputValues(identifier, userName, password)){
			return;
		}

		// Only the part before the first dot is sent as the identifier
		if(identifier.contains(".")){
			int dotPosition = identifier.indexOf(".");
			if(dotPosition != -1){
				identifier = identifier.substring(0, dotPosition);
			}
		}

		// Fix-password mode skips the duplicate check because it re-authenticates an account that
		// is already saved.
		if(!forFixPassword && isIdentifierExists(identifier, userName)){
			showWarningDialog(getString(R.string.msg_you_are_already_logged_in));
			return;
		}

		if(!Utility.isNetworkAvailable(getApplicationContext())){
			showWarningDialog(getString(R.string.label_network_error_title),
							  getString(R.string.network_connectivity_error_message));
			return;
		}

		// Touch stays blocked until onSuccess or onFailure unblocks it. If the service is not
		// bound, the UI is restored at once and no request is sent.
		showActivityProgressBar();
		enableTouchEvent(false);

		if(webService != null){
			AuthenticateUser authenticateUser = new AuthenticateUser(getApplicationWeakContext());
			authenticateUser.setIdentifier(identifier);
			authenticateUser.setUserName(userName);
			authenticateUser.setPassword(password);
			authenticateUser.setUiDelegate(this);
			webService.initRequest(authenticateUser);
		}else{
			hideActivityProgressBar();
			enableTouchEvent(true);
		}
	}

	private void onForgotPasswordClick(){
		String identifier = identifierEditText.getText();
		String userName = userNameEditText.getText();
		String password = passwordEditText.getText();
		getView().findViewById(R.id.identifier_error);

		instanceData = new Bundle();
		instanceData.putString("Identifier", identifier);
		instanceData.putString("UserName", userName);
		instanceData.putString("Password", password);
		instanceData.putBoolean("IsValidIdentifier", !(identifierErrorTextView.getVisibility() == View.VISIBLE));

		ForgotPasswordFragment forgotPasswordFragment = new ForgotPasswordFragment();
		forgotPasswordFragment.setIdentifier(identifier);
		forgotPasswordFragment.setFragmentResultListener(this, FORGOT_PASSWORD_REQUEST_CODE);
		loadFragment(forgotPasswordFragment, ForgotPasswordFragment.CLASS_TAG, true);
	}

	private void onIdentifierCheck(boolean isValidIdentifier){
		identifierEditText.setError(isValidIdentifier ? null : getString(R.string.identifier_error_message));
		identifierErrorTextView.setVisibility(isValidIdentifier ? View.INVISIBLE : View.VISIBLE);
	}

	/**
	 * Checks run in this order and stop at the first failure. All three empty gives the combined
	 * message; otherwise the first empty field is named.
	 */
	private boolean isValidInputValues(String identifier, String userName, String password){
		Context applicationContext = getApplicationContext();

		if(Utility.isEmpty(identifier) && Utility.isEmpty(userName) && Utility.isEmpty(password)){
			Utility.showMessage(applicationContext, applicationContext.getString(R.string.msg_enter_valid_identifier_username_password));
			return false;
		}

		if(Utility.isEmpty(identifier)){
			Utility.showMessage(applicationContext, applicationContext.getString(R.string.msg_enter_valid_identifier));
			return false;
		}

		if(Utility.isEmpty(userName)){
			Utility.showMessage(applicationContext, applicationContext.getString(R.string.msg_enter_valid_username));
			return false;
		}

		if(Utility.isEmpty(password)){
			Utility.showMessage(applicationContext, applicationContext.getString(R.string.msg_enter_valid_password));
			return false;
		}

		return true;
	}

	/**
	 * Matches both identifier and user name, ignoring case, against slots 0 to
	 * TotalIdentifierUserPairs-1.
	 */
	private boolean isIdentifierExists(String identifier, String userName){
		AppPref appPref = AppPref.getInstance();
		int totalIdentifierUserPairs = appPref.getIntValue("TotalIdentifierUserPairs", 0);

		boolean identifierExists = false;
		for(int counter = 0; counter < totalIdentifierUserPairs; counter++){
			String existingIdentifier = appPref.getValue(String.format("SyncIdentifier_%d", counter));
			String existingUserName = appPref.getValue(String.format("SyncUserName_%d", counter));
			if(identifier.equalsIgnoreCase(existingIdentifier) && (userName.equalsIgnoreCase(existingUserName))){
				identifierExists = true;
				break;
			}
		}

		return identifierExists;
	}

	/**
	 * Looks for an existing slot; if none matches, counter ends equal to the count and a new slot
	 * is appended. Example: with 2 pairs and no match, slot 2 is filled and the count becomes 3; a
	 * match at slot 1 only refreshes its password and cookies.
	 */
	private void saveCredentials(String identifier, String userName, String password, String cookies){
		AppPref appPref = AppPref.getInstance();
		int totalIdentifierUserPairs = appPref.getIntValue("TotalIdentifierUserPairs", 0);

		int counter = 0;
		for(; counter < totalIdentifierUserPairs; counter++){
			String existingIdentifier =  appPref.getValue(String.format("SyncIdentifier_%d", counter));
			String existingUserName =  appPref.getValue(String.format("SyncUserName_%d", counter));

			if(existingIdentifier.equalsIgnoreCase(identifier) && existingUserName.equalsIgnoreCase(userName)){
				break;
			}
		}

		if(counter == totalIdentifierUserPairs){
			appPref.setValue(String.format("SyncIdentifier_%d", counter), identifier);
			appPref.setValue(String.format("SyncUserName_%d", counter), userName);
			appPref.setValue(String.format("SyncCookies_%d", counter), cookies);
			appPref.setValue(String.format("SyncUserServerKey_%d", counter), "");
			appPref.setValue(String.format("CurrentSiteVersion_%d", counter), "DEFAULT VERSION");
			appPref.setIntValue("TotalIdentifierUserPairs", totalIdentifierUserPairs + 1);
		}
		// Password and cookies are written for both new and existing slots, so a changed password
		// replaces the old one.
		appPref.setValue(String.format("SyncPassword_%d", counter), password);
		appPref.setValue(String.format("SyncCookies_%d", counter), cookies);

		appPref.setValue("CurrentSyncIdentifier", identifier);
		appPref.setValue("CurrentSyncUserName", userName);
		appPref.setValue("CurrentSyncPassword", password);
		appPref.setValue("CurrentSyncCookies", cookies);
		// A normal login resets the selected payroll group and site version. The period end date
		// is cleared only for the very first account, and rate tracking is set up only when a new
		// slot was added.
		if(!forFixPassword){
			appPref.setValue("CurrentSyncUserServerKey", "");
			appPref.setValue("CurrentSiteVersion", "DEFAULT VERSION");
			appPref.setLongValue("CurrentSelectedPayRollGroupId", 0L);
			appPref.setValue("CurrentSelectedPayRollGroupName", "");
			appPref.setValue("CurrentSelectedPayRollGroupServerKey", "");
			if(totalIdentifierUserPairs == 0){
				appPref.setValue("CurrentSelectedPeriodEndDate", "");
			}

			if(counter == totalIdentifierUserPairs){
				RemotePayrollHelper.setupRateTracking();
			}
		}
	}

	/**
	 * Failures are logged and swallowed, so onSuccess still goes on to open the sync screen.
	 */
	private void switchDatabase(String identifier, String userName){
		try{
			DaoHelper daoHelper = DaoHelper.getInstance();
			daoHelper.switchIdentifier(getApplicationContext(), identifier, userName, true);

		}catch(Exception ex){
			LogUtility.printErrorMessage(CLASS_TAG, ex);
		}
	}

	private void showForgotPasswordResponse(int response){
		// 1 gives the success message, 3 the failure message, and any other value the
		// unknown-failure message.
		String message = response == 1 ? getString(R.string.msg_password_reset_success)
									   : (response == 3)
											? getString(R.string.msg_password_reset_failed) : getString(R.string.msg_password_reset_failed_unknown);

		Toast toast = Toast.makeText(getActivity(), message, Toast.LENGTH_LONG);
		toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL ,0,0);
		toast.show();
	}

	/**
	 * FLAG_NOT_TOUCHABLE blocks touch on the whole activity window, not only this fragment, so
	 * every call that sets it must be matched by a clear.
	 */
	private void enableTouchEvent(boolean isEnable){
		if(isEnable){
			getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
		}else{
			getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
		}
	}

}
