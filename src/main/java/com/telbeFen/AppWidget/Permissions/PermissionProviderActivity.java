/*
 * Host activity for one permission request. It reads the serialized manager from its intent and
 * asks it to start the request. It then forwards the platform's runtime-permission results and
 * settings-dialog results back to the manager, which finishes this activity.
 */
package com.telbeFen.AppWidget.Permissions;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class PermissionProviderActivity extends AppCompatActivity {

    /**
     * The deserialized manager; when the intent carries none it stays null and all results are
     * ignored.
     */
    private BasePermissionManager basePermissionManager;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            basePermissionManager = (BasePermissionManager) bundle.getSerializable("PERMISSION_LISTENER");
            if (basePermissionManager != null) {
                basePermissionManager.requestPermissions(this);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 254 is the code the manager passes to startResolutionForResult; RESULT_OK counts as the
        // GPS setting being granted.
        if (requestCode == 254) {
            if (basePermissionManager != null) {
                basePermissionManager.onSpecialPermissionResult(this, "GPS_LOCATION_PERMISSION", resultCode == Activity.RESULT_OK);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(final int pRequestCode, final String[] pPermissions, final int[] pGranted) {
        super.onRequestPermissionsResult(pRequestCode, pPermissions, pGranted);
        if (basePermissionManager != null) {
            // Every request code is forwarded; the manager acts only on its own.
            basePermissionManager.onRequestPermissionsResult(this, pRequestCode, pPermissions, pGranted);
        }
    }
}
