/*
 * Opens the signature flow by loading EmployeeSignatureFragment, with no back stack entry and an
 * empty title, every time the activity is created.
 */
package com.telbeFen.Signature;

import android.os.Bundle;

import com.telbeFen.Widgets.BaseActivity;

public class SignatureActivity extends BaseActivity {
    public static final String CLASS_TAG = SignatureActivity.class.getSimpleName();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarTitle("");
        logAppFeatureToFirebase("Signature");
        loadEmployeeSignatureFragment();
    }

    private void loadEmployeeSignatureFragment() {
        loadFragment(new EmployeeSignatureFragment(), EmployeeSignatureFragment.CLASS_TAG, false);
    }
}
