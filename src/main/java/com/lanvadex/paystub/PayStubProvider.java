/*
 * Static entry points that start the pay stub module from a host activity or fragment. Each launch
 * first initializes the shared AppCache with the app name. It then initializes HttpRequestQueue
 * with a base URL built from the pay_stub_url resource and the login identifier. Only after both
 * singletons are set up does it start PayStubActivity, with the credential as the ModuleCredential
 * extra.
 */
package com.lanvadex.paystub;

import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.lanvadex.AppCache;
import com.lanvadex.ModuleCredential;
import com.web.http.HttpRequestQueue;

public class PayStubProvider {

    private PayStubProvider() {
        //prevent object creation
    }

    public static void launchPayStub(FragmentActivity activity, ModuleCredential moduleCredential) {
        AppCache.getInstance().initialize(activity.getApplicationContext(), moduleCredential.appInfo.name);
        // The login identifier fills the format specifier in the pay_stub_url string.
        String baseUrl = String.format(activity.getString(R.string.pay_stub_url), moduleCredential.loginInfo.identifier);
        HttpRequestQueue.getInstance().initialize(activity.getApplicationContext(), baseUrl);
        Intent intent = new Intent(activity, PayStubActivity.class);
        // This key must match the one PayStubActivity reads in onCreate.
        intent.putExtra("ModuleCredential", moduleCredential);
        activity.startActivity(intent);
    }

    public static void launchPayStub(Fragment fragment, ModuleCredential moduleCredential) {
        AppCache.getInstance().initialize(fragment.getContext(), moduleCredential.appInfo.name);
        String baseUrl = String.format(fragment.getString(R.string.pay_stub_url), moduleCredential.loginInfo.identifier);
        HttpRequestQueue.getInstance().initialize(fragment.getContext(), baseUrl);
        Intent intent = new Intent(fragment.getActivity(), PayStubActivity.class);
        intent.putExtra("ModuleCredential", moduleCredential);
        fragment.startActivity(intent);
    }

    /**
     * Builds a ModuleCredential from the separate values and delegates to the activity overload
     * with it.
     */
    public static void launchPayStub(FragmentActivity activity, String packageId, String identifier, String authToken, String employeeKey, int dateFormat) {
        ModuleCredential moduleCredential = new ModuleCredential();
        moduleCredential.appInfo.packageId = packageId;
        moduleCredential.appInfo.dateFormat = dateFormat;
        moduleCredential.loginInfo.identifier = identifier;
        moduleCredential.loginInfo.authToken = authToken;
        moduleCredential.userInfo.employeeKey = employeeKey;
        launchPayStub(activity, moduleCredential);
    }

    /**
     * Same as the activity variant above, but launches from a fragment.
     */
    public static void launchPayStub(Fragment fragment, String packageId, String identifier, String authToken, String employeeKey, int dateFormat) {
        ModuleCredential moduleCredential = new ModuleCredential();
        moduleCredential.appInfo.packageId = packageId;
        moduleCredential.appInfo.dateFormat = dateFormat;
        moduleCredential.loginInfo.identifier = identifier;
        moduleCredential.loginInfo.authToken = authToken;
        moduleCredential.userInfo.employeeKey = employeeKey;
        launchPayStub(fragment, moduleCredential);
    }
}
