/*
 * Collects an identifier and an email address and asks the server to reset the password for them,
 * through a WebService that the fragment binds to while resumed. The binding is made in onResume
 * and released in onPause, and requests are sent only while webService holds the connected
 * service. When the identifier field loses focus, a ValidateIdentifier request checks it and shows
 * or hides an error marker, and Submit sends an UpdateUserPassword request with both fields.
 * Replies arrive in onSuccess or onFailure, which branch on the request type; a successful reset
 * hands the server response to setFragmentResult with RESULT_OK and pops this fragment.
 */
package com.telbeFen.LogIn;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;

import com.global.synchronization.WebService;
import com.global.synchronization.WebServiceRequest;
import com.global.utility.Utility;
import com.telbeFen.Helper.RemotePayrollHelper;
import com.telbeFen.R;
import com.telbeFen.WebAPI.UpdateUserPassword;
import com.telbeFen.WebAPI.ValidateIdentifier;
import com.telbeFen.Widgets.BaseFragment;
import com.telbeFen.Widgets.CustomEditText;

/**
 * This class is use to reset password if user forgot user's last password
 */
public class ForgotPasswordFragment extends BaseFragment implements
        ServiceConnection, CustomEditText.OnTextChangedListener,
        CustomEditText.OnDrawableClickListener {

    public static final String CLASS_TAG = "ForgotPasswordFragment";

    private CustomEditText txtIdentifier, txtEmail;
    private AppCompatButton btnSubmit;
    /**
     * Set from the binder in onServiceConnected and cleared in onServiceDisconnected; both request
     * paths check it for null and skip sending when no service is connected.
     */
    private WebService webService;

    private ProgressBar progressBar;
    /**
     * Prefill value for the identifier field; left as the empty string, the field stays blank.
     */
    private String identifier = "";

    public ForgotPasswordFragment() {
        // Required empty constructor
    }

    /**
     * Takes effect only if called before the view is built, because initView reads the value once.
     */
    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The base class inflates the layout, and initView wires up its widgets before the view is
        // returned.
        View fragmentView = super.onCreateView(inflater, R.layout.fragment_log_in_forgot_password,
                container, false);
        initView(fragmentView);
        return fragmentView;
    }

    @Override
    public void initView(View view) {
        AppCompatButton btnClose = view.findViewById(R.id.btnExit);
        btnClose.setTypeface(RemotePayrollHelper.getInstance().getAwesomeFont());
        // The fragment itself is the click listener for all three buttons; onClick tells them
        // apart by view id.
        btnClose.setOnClickListener(this);

        AppCompatButton btnForgotPassword = view.findViewById(R.id.btnForgotPassword);
        btnForgotPassword.setOnClickListener(this);

        progressBar = view.findViewById(R.id.progressBarForgotPassword);

        btnSubmit = view.findViewById(R.id.btnSubmit);
        // Submit starts disabled and is first enabled in onTextChanged, once both fields contain
        // text.
        btnSubmit.setEnabled(false);
        btnSubmit.setOnClickListener(this);

        txtIdentifier = view.findViewById(R.id.identifier_edit_text);
        txtIdentifier.setOnTextChangedListener(this);
        // Losing focus on this field triggers the server check in onFocusChange, and the field's
        // drawable opens a help or error dialog.
        txtIdentifier.setOnFocusChangeListener(this);
        txtIdentifier.setDrawableClickListener(this);

        txtEmail = view.findViewById(R.id.email_edit_text);
        txtEmail.setOnTextChangedListener(this);

        // Prefills the field only when setIdentifier supplied a non-empty value.
        if (!identifier.equals("")) {
            txtIdentifier.setText(identifier);
        }
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // The bound service's binder hands back the WebService instance used for all requests.
        webService = ((WebService.WebServiceBinder) service).getService();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        webService = null;
    }

    @Override
    public void onPause() {
        // Unbinding here pairs with the bind in onResume, so each resume and pause cycle holds
        // exactly one binding.
        getActivity().unbindService(this);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        getActivity().bindService(new Intent(getActivity(), WebService.class),
                this, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void onClick(@NonNull View v) {
        // The keyboard is hidden for any click, before the view id is checked.
        Utility.hideSoftKeyboard(getApplicationContext(), v.getWindowToken());
        int viewId = v.getId();
        // The close and forgot-password buttons both just leave this screen.
        if (viewId == R.id.btnExit || viewId == R.id.btnForgotPassword) {
            getFragmentManager().popBackStack();
        } else if (viewId == R.id.btnSubmit) {
            onSubmitClick();
        }
    }

    @Override
    public void onRightDrawableClick(CustomEditText editText) {
        if (editText.getId() == R.id.identifier_edit_text) {
            Utility.hideSoftKeyboard(getApplicationContext(), txtIdentifier.getWindowToken());
            txtIdentifier.clearFocus();
            // The field's error text chooses the dialog: with no error it shows general
            // information, otherwise the error explanation.
            boolean isErrorEmpty = Utility.isEmpty(txtIdentifier.getError());
            showWarningDialog(getString(isErrorEmpty ? R.string.identifier_information_message :
                    R.string.identifier_error_message));
        }
    }

    @Override
    public void onLeftDrawableClick(CustomEditText editText) {

    }

    @Override
    public void onTextChanged(CustomEditText editText, CharSequence s, int start, int
            before, int count) {
        int viewId = editText.getId();
        if (viewId == R.id.email_edit_text || viewId == R.id.identifier_edit_text) {
            // Both fields are checked on every change to either one, and Submit is enabled only
            // once each holds at least one character.
            if (txtEmail.getText().length() > 0 && txtIdentifier.getText().length() > 0)
                btnSubmit.setEnabled(true);
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // The identifier is checked with the server only when this field loses focus, not on every
        // keystroke.
        if (v.getId() == R.id.identifier_edit_text && !hasFocus) {
            String franConnectId = txtIdentifier.getText();
            //if identifier is not empty then check with server
            if (!Utility.isEmpty(franConnectId)) {
                // With no connected service the check is skipped, and the error marker keeps its
                // current state.
                if (webService != null) {
                    ValidateIdentifier request = new ValidateIdentifier(getApplicationWeakContext());
                    request.setIdentifier(franConnectId);
                    request.setUiDelegate(this);
                    webService.initRequest(request);
                }
            }
        }
    }

    @Override
    public void onSuccess(WebServiceRequest request, Object response) {
        super.onSuccess(request, response);
        if (request instanceof ValidateIdentifier) {
            ValidateIdentifier validateIdentifier = (ValidateIdentifier) request;
            // The request object carries the server's verdict, which shows or hides the error
            // marker.
            onIdentifierCheck(validateIdentifier.isValidIdentifier());
        }

        if (request instanceof UpdateUserPassword) {
            UpdateUserPassword update = (UpdateUserPassword) request;
            progressBar.setVisibility(View.INVISIBLE);
            Intent intent = new Intent();
            // The server's response text goes back to the caller under the key
            // ResetPasswordResponse.
            intent.putExtra("ResetPasswordResponse", update.getResponse());
            setFragmentResult(Activity.RESULT_OK, intent);
            getFragmentManager().popBackStack();
        }
    }

    @Override
    public void onFailure(WebServiceRequest request, Object response, String errorMessage) {
        super.onFailure(request, response, errorMessage);
        if (request instanceof ValidateIdentifier) {
            // A failed check is treated as an invalid identifier, so the error marker is shown.
            onIdentifierCheck(false);
        }

        if (request instanceof UpdateUserPassword) {
            progressBar.setVisibility(View.INVISIBLE);
            // Submit is re-enabled so the user can retry after a failed reset request.
            btnSubmit.setEnabled(true);
        }
    }

    /**
     * This function is called when submit button is clicked and it will validate the
     * data and send to the server for further processing
     */
    private void onSubmitClick() {
        // The button is disabled and the spinner shown up front; each branch below that does not
        // send a request restores both, so the screen is never left stuck.
        btnSubmit.setEnabled(false);
        progressBar.setVisibility(View.VISIBLE);
        // For example, identifier "abc" with an empty email passes the first two checks, fails the
        // third, shows the enter-valid-email message and ends in the final else branch.
        if (isValidInputValues(txtIdentifier.getText(), txtEmail.getText())) {
            // Check if internet connection is available before making web request.
            if (!Utility.isNetworkAvailable(getApplicationContext())) {
                progressBar.setVisibility(View.INVISIBLE);
                btnSubmit.setEnabled(true);
                showWarningDialog(getString(R.string.label_network_error_title), getString(R.string.network_connectivity_error_message));
            } else {
                UpdateUserPassword request = new UpdateUserPassword(getApplicationWeakContext());
                request.setEmail(txtEmail.getText().toString());
                request.setIdentifier(txtIdentifier.getText().toString());
                request.setUiDelegate(this);
                if (webService != null) {
                    webService.initRequest(request);
                } else {
                    // With no connected service the request is dropped and the controls restored,
                    // without a message.
                    progressBar.setVisibility(View.INVISIBLE);
                    btnSubmit.setEnabled(true);
                }
            }
        } else {
            progressBar.setVisibility(View.INVISIBLE);
            btnSubmit.setEnabled(true);
        }
    }

    /**
     * Method use to check is user input is valid or not
     *
     * @param identifier identifier entered by user
     * @param email      email enter by user
     * @return true is user input data is as expected else false
     */
    private boolean isValidInputValues(@NonNull String identifier, @NonNull String email) {
        Context context = getApplicationContext();
        // The combined check comes first, so two empty fields produce one message rather than two
        // separate ones.
        if (Utility.isEmpty(identifier) && Utility.isEmpty(email)) {
            Utility.showMessage(context, context.getString(R.string.msg_enter_valid_identifier_email));
            return false;
        }
        if (Utility.isEmpty(identifier)) {
            Utility.showMessage(context, context.getString(R.string.msg_enter_valid_identifier));
            return false;
        }
        if (Utility.isEmpty(email)) {
            Utility.showMessage(context, context.getString(R.string.msg_enter_valid_email));
            return false;
        }
        return true;
    }

    /**
     * This method is called when result of identifier check is received from server
     *
     * @param isValid identifier is valid or not
     */
    private void onIdentifierCheck(boolean isValid) {
        // getView() is read when the reply arrives, so the marker is updated on the fragment's
        // current view.
        getView().findViewById(R.id.identifier_error).setVisibility(
                isValid ? View.INVISIBLE : View.VISIBLE);
    }
}
