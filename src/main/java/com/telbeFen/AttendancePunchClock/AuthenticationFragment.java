/*
 * Asks the current sync user to re-enter their password for either the punches or the settings
 * flow, chosen by the IS_FOR_PUNCHES argument. With a network, the password goes out as a
 * temporary AuthenticateUser request on the background sync queue, and the reply arrives in
 * onSuccess or onFailure. Offline, it is compared with the stored sync password. Success returns
 * RESULT_OK carrying IS_FOR_PUNCHES so the caller knows which flow was authorised. A failure shows
 * a message and closes the dialog.
 */
package com.telbeFen.AttendancePunchClock;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.DialogFragment;

import com.global.synchronization.WebServiceRequest;
import com.global.utility.Utility;
import com.telbeFen.AppConstants;
import com.telbeFen.AppPref;
import com.telbeFen.R;
import com.telbeFen.SyncHelper.BackgroundSyncManager;
import com.telbeFen.WebAPI.AuthenticateUser;
import com.telbeFen.Widgets.BaseActivity;
import com.telbeFen.Widgets.DialogFragmentEx;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class AuthenticationFragment extends DialogFragmentEx {

    public static final String CLASS_TAG = AuthenticationFragment.class.getSimpleName();
    public static final String IS_FOR_PUNCHES = "IsForPunches";
    /**
     * Defaults to the punches flow when no argument is given.
     */
    private boolean isForPunches = true;
    /**
     * Set before dismissal on success so onDestroyView does not also send a cancel result.
     */
    private boolean isAuthenticationSuccess = false;

    public AuthenticationFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            isForPunches = bundle.getBoolean(IS_FOR_PUNCHES, true);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, R.layout.fragment_need_authentication, container, false);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.drawable.dialog_background_white, false);

        initView(view);
        return view;
    }

    private void initView(View view) {
        AppCompatButton button = view.findViewById(R.id.ok_button);
        button.setOnClickListener(this);

        button = view.findViewById(R.id.cancel_button);
        button.setOnClickListener(this);

        // The prompt text depends on the flow and is followed by the stored user name in upper
        // case.
        String prefixText = getResources().getString(isForPunches ?
                R.string.msg_punches_authentication_check : R.string.msg_settings_authentication_check);
        String userName = AppPref.getInstance().getValue("CurrentSyncUserName");
        AppCompatTextView userNameText = view.findViewById(R.id.current_user_name_text_view);
        userNameText.setText(prefixText + " " + userName.toUpperCase());
    }


    @Override
    public void onStart() {
        super.onStart();
        BackgroundSyncManager.getInstance().registerReceiver(this);
    }

    @Override
    public void onDestroyView() {
        // Only tablets send RESULT_CANCELED when the dialog closes without success; on phones no
        // result is sent in that case.
        if (BaseActivity.isTablet) {
            if (!isAuthenticationSuccess) {
                setFragmentResult(Activity.RESULT_CANCELED, null);
            }
        }
        super.onDestroyView();
    }

    @Override
    public void onSuccess(WebServiceRequest request, Object response) {
        if (request instanceof AuthenticateUser) {
            isAuthenticationSuccess = true;
            Intent intent = new Intent();
            intent.putExtra(IS_FOR_PUNCHES, isForPunches);
            // Same result shape as the offline success path, so callers handle both alike.
            setFragmentResult(Activity.RESULT_OK, intent);
            getDialog().dismiss();
        }
    }

    @Override
    public void onFailure(WebServiceRequest request, Object response, String errorMessage) {
        if (request instanceof AuthenticateUser) {
            // The dialog closes on failure, so retrying means opening it again.
            Utility.showMessage(getApplicationContext(), errorMessage);
            getDialog().dismiss();
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.ok_button:
                authenticateUser();
                break;

            case R.id.cancel_button:
                getDialog().dismiss();
        }
    }

    private void authenticateUser() {
        AppCompatEditText editText = getView().findViewById(R.id.password_edit_text);
        String password = editText.getText().toString();
        // An empty password is rejected locally and the dialog stays open.
        if (Utility.isEmpty(password)) {
            showWarningDialog(getString(R.string.msg_please_enter_correct_password));
            return;
        }
        AppPref pref = AppPref.getInstance();
        String syncIdentifier = pref.getValue("CurrentSyncIdentifier");
        String syncUserName = pref.getValue("CurrentSyncUserName");
        // The receiver registered in onStart routes the server's reply back to onSuccess or
        // onFailure.
        if (BackgroundSyncManager.getInstance().isNetworkAvailable()) {
            AuthenticateUser authenticateUser = new AuthenticateUser(getApplicationWeakContext());
            authenticateUser.setIdentifier(syncIdentifier);
            authenticateUser.setUserName(syncUserName);
            authenticateUser.setPassword(password);
            authenticateUser.setTemporaryAuthentication(true);
            authenticateUser.setUiDelegate(this);
            BackgroundSyncManager.getInstance().addWebAPI(authenticateUser, AppConstants.HttpPriority.High);
        } else {
            // Offline: check against the locally stored sync password
            String syncPassword = pref.getValue("CurrentSyncPassword");
            // Compares the UTF-8 bytes of both strings with MessageDigest.isEqual, whose running
            // time does not depend on where they first differ.
            if (MessageDigest.isEqual(syncPassword.getBytes(StandardCharsets.UTF_8),
                    password.getBytes(StandardCharsets.UTF_8))) {
                isAuthenticationSuccess = true;
                Intent intent = new Intent();
                intent.putExtra(IS_FOR_PUNCHES, isForPunches);
                setFragmentResult(Activity.RESULT_OK, intent);
                getDialog().dismiss();
            } else {
                Utility.showMessage(getApplicationContext(), "Authentication error please check credentials.");
                getDialog().dismiss();
            }
        }
    }
}
