package com.telbeFen.Widgets;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Resources;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.os.IBinder;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.global.synchronization.IUIDelegate;
import com.global.synchronization.IWebServiceRequestProgressDelegate;
import com.global.synchronization.WebService;
import com.global.synchronization.WebServiceRequest;
import com.telbeFen.Generic.ConfirmationDialogFragment;
import com.telbeFen.Generic.WarningDialogFragment;
import com.telbeFen.Helper.RemotePayrollHelper;
import com.telbeFen.JobExplorer.JobExplorerActivity;
import com.telbeFen.R;
import com.telbeFen.SyncHelper.BackgroundSyncManager;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Shared base of the screens that are shown as a dialog on tablets and loaded into the activity on
 * phones. Besides what BaseFragment offers, it styles and positions the dialog and routes its back
 * key to onDialogBackPressed. Members that only apply to a dialog do nothing without one.
 */
public abstract class DialogFragmentEx extends DialogFragment implements View.OnClickListener,
        View.OnLongClickListener, View.OnTouchListener, View.OnFocusChangeListener,
        AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, CompoundButton.OnCheckedChangeListener,
        RadioGroup.OnCheckedChangeListener, SearchView.OnQueryTextListener, IUIDelegate,
        IWebServiceRequestProgressDelegate, FragmentResultListener, ServiceConnection {

    /**
     * Set once the bind made in onCreate has connected; null before that and after a disconnect.
     */
    protected WebService webService;
    protected boolean isWebRequestInProgress;
    /**
     * The last position reported once initGoogleClient has started location updates; 0 until then.
     */
    protected double currentLatitude;
    protected double currentLongitude;
    /**
     * Row of the caller's list this screen works on; callers read it back from the result.
     */
    protected int listItemPosition;

    private FragmentResultListener fragmentResultListener;
    private int fragmentRequestCode;
    private LocationListener locationListener;
    /**
     * Offsets applied by the default setDialogPosition; with both at 0 the dialog stays centred.
     */
    private int topXPos;
    private int topYPos;

    //region Lifecycle
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        BaseFragment.bindWebService(this, this);
    }

    /**
     * The dialog's back key goes to onDialogBackPressed instead of cancelling the dialog.
     */
    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    onDialogBackPressed();
                    return true;
                }
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });
        return dialog;
    }

    /**
     * Inflates the layout and applies the optional custom font to it.
     */
    public View onCreateView(LayoutInflater inflater, int layoutId, ViewGroup container, boolean attachToRoot) {
        View view = inflater.inflate(layoutId, container, attachToRoot);
        BaseActivity activity = (BaseActivity) getActivity();
        if (activity != null) {
            activity.setCustomFont(view);
        }
        return view;
    }

    @Override
    public void onDestroy() {
        BaseFragment.removeLocationUpdates(getContext(), locationListener);
        locationListener = null;
        BaseFragment.unbindWebService(this, this);
        super.onDestroy();
    }
    //endregion

    //region Dialog
    /**
     * Styles the dialog that already exists, as DialogFragment.setStyle only affects a dialog
     * created later; called from onCreateView, before the dialog gets its content.
     */
    protected void setStyle(int style, int backgroundResId, boolean canceledOnTouchOutside) {
        Dialog dialog = getDialog();
        if (dialog == null) {
            return;
        }
        applyStyle(dialog, style);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(backgroundResId);
        }
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
    }

    protected void setStyle(int style, boolean canceledOnTouchOutside) {
        Dialog dialog = getDialog();
        if (dialog == null) {
            return;
        }
        applyStyle(dialog, style);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
    }

    private static void applyStyle(Dialog dialog, int style) {
        if (style == STYLE_NO_TITLE || style == STYLE_NO_FRAME) {
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
    }

    protected void setCanceledOnTouchOutside(boolean cancel) {
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.setCanceledOnTouchOutside(cancel);
        }
    }

    public void setTopXPos(int offset) {
        topXPos = offset;
    }

    public void setTopYPos(int offset) {
        topYPos = offset;
    }

    /**
     * Places the dialog at the offsets from setTopXPos and setTopYPos, measured from the top left
     * of the screen.
     */
    protected void setDialogPosition() {
        Dialog dialog = getDialog();
        if (dialog == null || (topXPos == 0 && topYPos == 0)) {
            return;
        }
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.TOP | Gravity.LEFT);
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.x = topXPos;
            layoutParams.y = topYPos;
            window.setAttributes(layoutParams);
        }
    }

    /**
     * Back on the dialog closes it.
     */
    protected void onDialogBackPressed() {
        closeDialog();
    }

    /**
     * Dismisses the dialog, or on phones, where the screen is a back-stack entry, pops it.
     */
    protected void closeDialog() {
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.dismiss();
        } else if (getFragmentManager() != null) {
            getFragmentManager().popBackStack();
        }
    }

    public void setListItemPosition(int listItemPosition) {
        this.listItemPosition = listItemPosition;
    }

    /**
     * Overridden by the dialogs that hold pages in a container, to show the page's title.
     */
    public void setContainerTitle(String title) {
    }

    /**
     * Orders the day, month and year columns of a spinner DatePicker as the app's date format
     * does. Pickers whose columns are not found are left as they are.
     */
    protected void setDatePickerSpinnerOrder(DatePicker datePicker) {
        Resources system = Resources.getSystem();
        View day = datePicker.findViewById(system.getIdentifier("day", "id", "android"));
        View month = datePicker.findViewById(system.getIdentifier("month", "id", "android"));
        View year = datePicker.findViewById(system.getIdentifier("year", "id", "android"));
        if (day == null || month == null || year == null || !(day.getParent() instanceof ViewGroup)
                || day.getParent() != month.getParent() || day.getParent() != year.getParent()) {
            return;
        }
        String format = RemotePayrollHelper.getInstance().getSystemDateFormat();
        final String order = format.replaceAll("[^dMy]", "").replaceAll("(.)\\1+", "$1");
        if (order.length() != 3) {
            return;
        }
        ViewGroup pickers = (ViewGroup) day.getParent();
        pickers.removeView(day);
        pickers.removeView(month);
        pickers.removeView(year);
        for (int index = 0; index < order.length(); index++) {
            char column = order.charAt(index);
            pickers.addView(column == 'd' ? day : column == 'M' ? month : year);
        }
    }
    //endregion

    //region Fragment result
    @Override
    public void setFragmentResultListener(FragmentResultListener fragmentResultListener, int requestCode) {
        this.fragmentResultListener = fragmentResultListener;
        this.fragmentRequestCode = requestCode;
    }

    /**
     * Reports to the listener under the request code it was set with; dropped when none is set.
     */
    protected void setFragmentResult(int resultCode, Intent data) {
        setFragmentResult(fragmentRequestCode, resultCode, data);
    }

    protected void setFragmentResult(int requestCode, int resultCode, Intent data) {
        if (fragmentResultListener != null) {
            fragmentResultListener.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * The result listener when it is a fragment, otherwise null.
     */
    protected Fragment getTargetFragmentEx() {
        return fragmentResultListener instanceof Fragment ? (Fragment) fragmentResultListener : null;
    }

    protected int getTargetRequestCodeEx() {
        return fragmentRequestCode;
    }

    /**
     * Gives the background sync callbacks back to the result listener, which this dialog took
     * them from by registering itself.
     */
    protected void setTargetAsReceiver() {
        if (fragmentResultListener instanceof IUIDelegate) {
            BackgroundSyncManager.getInstance().registerReceiver((IUIDelegate) fragmentResultListener);
        }
    }
    //endregion

    //region Context
    protected Context getApplicationContext() {
        FragmentActivity activity = getActivity();
        return activity == null ? null : activity.getApplicationContext();
    }

    @Override
    public WeakReference<Context> getApplicationWeakContext() {
        return new WeakReference<Context>(getApplicationContext());
    }

    protected int getColor(int colorId) {
        return getResources().getColor(colorId);
    }

    protected File getTemporaryStorageDirectory() {
        File directory = getApplicationContext().getCacheDir();
        if (!directory.exists()) {
            directory.mkdir();
        }
        return directory;
    }

    /**
     * True when both lists hold the same elements, in any order.
     */
    protected <T> boolean isIdenticalLists(List<T> firstList, List<T> secondList) {
        if (firstList == null || secondList == null) {
            return firstList == secondList;
        }
        return firstList.size() == secondList.size() && firstList.containsAll(secondList)
                && secondList.containsAll(firstList);
    }
    //endregion

    //region Host activity
    protected void loadFragment(Fragment fragment, String tag, boolean addToBackStack) {
        BaseActivity activity = (BaseActivity) getActivity();
        if (activity != null) {
            activity.loadFragment(fragment, tag, addToBackStack);
        }
    }

    protected void setActionBarTitle(String title) {
        BaseActivity activity = (BaseActivity) getActivity();
        if (activity != null) {
            activity.setActionBarTitle(title);
        }
    }

    protected void showActionBar() {
        BaseActivity activity = (BaseActivity) getActivity();
        if (activity != null) {
            activity.showActionBar();
        }
    }

    protected void hideActionBar() {
        BaseActivity activity = (BaseActivity) getActivity();
        if (activity != null) {
            activity.hideActionBar();
        }
    }

    protected void setHomeButtonEnabled(boolean enable) {
        BaseActivity activity = (BaseActivity) getActivity();
        if (activity != null) {
            activity.setHomeButtonEnabled(enable);
        }
    }

    /**
     * Shows the progress_bar_layout of this screen's own view, or the activity's when the view has
     * none.
     */
    protected void showProgressBar() {
        if (!BaseFragment.setProgressBarVisible(getView(), true)) {
            BaseActivity activity = (BaseActivity) getActivity();
            if (activity != null) {
                activity.showProgress(null);
            }
        }
    }

    protected void hideProgressBar() {
        if (!BaseFragment.setProgressBarVisible(getView(), false)) {
            BaseActivity activity = (BaseActivity) getActivity();
            if (activity != null) {
                activity.hideProgress();
            }
        }
    }

    public void logAppFeatureToFirebase(String featureTag) {
        RemotePayrollHelper.logAppFeatureToFirebase(featureTag);
    }

    /**
     * Opens the job explorer on the job.
     */
    protected void showJobExplorer(long jobId) {
        Intent intent = new Intent(getActivity(), JobExplorerActivity.class);
        intent.putExtra("SelectedEntityId", jobId);
        startActivity(intent);
    }
    //endregion

    //region Dialogs
    protected void showWarningDialog(String message) {
        showWarningDialog(null, message);
    }

    protected void showWarningDialog(String title, String message) {
        WarningDialogFragment.newInstance(title, message).show(getFragmentManager());
    }

    /**
     * The listener gets the OK under request code 1038.
     */
    protected void showWarningDialog(String message, FragmentResultListener listener) {
        WarningDialogFragment.newInstance(null, message).show(getFragmentManager(), listener);
    }

    /**
     * The answer comes back to onActivityResult under request code 1000, with "IsOkFromConfirmation"
     * and the given "ResourceId".
     */
    protected void showConfirmationDialog(String message, int resourceId) {
        showConfirmationDialog(null, message, resourceId);
    }

    protected void showConfirmationDialog(String title, String message, int resourceId) {
        ConfirmationDialogFragment.newInstance(title, message, resourceId).show(getFragmentManager(), this);
    }

    protected void showConfirmationDialog(String message, String okButtonText, String cancelButtonText, int resourceId) {
        ConfirmationDialogFragment.newInstance(null, message, okButtonText, cancelButtonText, resourceId)
                .show(getFragmentManager(), this);
    }
    //endregion

    //region Option menu
    protected void hideOptionMenuItem(MenuItem menuItem) {
        BaseFragment.hideMenuItem(menuItem);
    }

    /**
     * Shows the item as a toolbar button with its own title. A click reaches onClick with the
     * item's id.
     */
    protected OptionMenuItem modifyOptionMenuItem(MenuItem menuItem) {
        return modifyOptionMenuItem(menuItem, String.valueOf(menuItem.getTitle()));
    }

    protected OptionMenuItem modifyOptionMenuItem(MenuItem menuItem, int stringResId) {
        return modifyOptionMenuItem(menuItem, getString(stringResId));
    }

    protected OptionMenuItem modifyOptionMenuItem(MenuItem menuItem, String text) {
        return BaseFragment.toOptionMenuItem(this, this, menuItem, text, null, 0, 0);
    }

    protected OptionMenuItem modifyOptionMenuItem(MenuItem menuItem, String text, float textSize, int width) {
        return BaseFragment.toOptionMenuItem(this, this, menuItem, text, null, textSize, width);
    }

    protected OptionMenuItem modifyFontAwesomeOptionMenuItem(MenuItem menuItem, int iconResId) {
        return modifyFontAwesomeOptionMenuItem(menuItem, iconResId, 0);
    }

    protected OptionMenuItem modifyFontAwesomeOptionMenuItem(MenuItem menuItem, int iconResId, float textSize) {
        return BaseFragment.toOptionMenuItem(this, this, menuItem, getString(iconResId),
                RemotePayrollHelper.getInstance().getAwesomeFont(), textSize, 0);
    }

    /**
     * The icon is a character of the app's own icon font.
     */
    protected OptionMenuItem modifyDbiFontOptionMenuItem(MenuItem menuItem, String icon) {
        return BaseFragment.toOptionMenuItem(this, this, menuItem, icon,
                RemotePayrollHelper.getInstance().getHh2Icons1Font(), 0, 0);
    }

    /**
     * The help item shows the question-mark icon.
     */
    protected OptionMenuItem modifyHelpOptionMenuItem(MenuItem menuItem) {
        return modifyFontAwesomeOptionMenuItem(menuItem, R.string.icon_question);
    }
    //endregion

    //region Help
    /**
     * Opens help for the named screen: a HelpFragment dialog on tablets, which also gets a
     * screenshot of the current screen, or HelpActivity on phones. Help needs the network.
     */
    protected void onHelpClick(String screenName) {
        BaseFragment.showHelp(this, screenName);
    }
    //endregion

    //region Location
    /**
     * Asks for the location permission, and for the camera when punches carry a photo, then keeps
     * currentLatitude and currentLongitude up to date. A refused permission goes to
     * onPermissionDeny; a camera permission granted by the user goes to onCameraPermissionGranted.
     */
    protected void initGoogleClient() {
        String[] permissions = BaseFragment.getGoogleClientPermissions();
        if (BaseFragment.hasPermissions(getContext(), permissions)) {
            startLocationUpdates();
        } else {
            requestPermissions(permissions, BaseFragment.GOOGLE_CLIENT_PERMISSION_REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != BaseFragment.GOOGLE_CLIENT_PERMISSION_REQUEST_CODE) {
            return;
        }
        String deniedPermission = BaseFragment.getDeniedPermission(permissions, grantResults);
        if (deniedPermission != null) {
            onPermissionDeny(deniedPermission);
            return;
        }
        startLocationUpdates();
        if (permissions.length > 1) {
            onCameraPermissionGranted();
        }
    }

    protected void onLocationChanged() {
    }

    protected void onPermissionDeny(String permission) {
    }

    protected void onCameraPermissionGranted() {
    }

    private void startLocationUpdates() {
        if (locationListener == null) {
            locationListener = new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    currentLatitude = location.getLatitude();
                    currentLongitude = location.getLongitude();
                    DialogFragmentEx.this.onLocationChanged();
                }

                @Override
                public void onStatusChanged(String provider, int status, Bundle extras) {
                }

                @Override
                public void onProviderEnabled(String provider) {
                }

                @Override
                public void onProviderDisabled(String provider) {
                }
            };
            BaseFragment.requestLocationUpdates(getContext(), locationListener);
        }
    }
    //endregion

    //region Listener defaults
    @Override
    public void onClick(View view) {
    }

    @Override
    public boolean onLongClick(View view) {
        return false;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        return false;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        return false;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        return false;
    }

    @Override
    public void onSuccess(WebServiceRequest requestObj, Object businessObj) {
    }

    @Override
    public void onFailure(WebServiceRequest requestObj, Object businessObj, String errorMsg) {
    }

    @Override
    public void onWebServiceRequestProgressUpdate(WebServiceRequest request, int percentageCompleted) {
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        webService = ((WebService.WebServiceBinder) service).getService();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        webService = null;
    }
    //endregion
}
