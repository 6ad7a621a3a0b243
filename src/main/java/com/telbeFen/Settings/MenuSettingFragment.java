/*
 * Shows the user's menu settings as a reorderable list of Setting rows with on/off toggles, and
 * keeps local storage and the server in step. On creation, the stored comma-separated menu order
 * is parsed into settingList, which the RecyclerView adapter shows and drag-and-drop rearranges.
 * Toggling a row saves its value locally and sends an UpdateSettings request. Ending a drag
 * rebuilds the order string from the rows' positions, saves it, and sends it when a network is
 * available. Description and lock icons open warning dialogs, and the help item captures a
 * screenshot before opening help.
 */
package com.telbeFen.Settings;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.global.utility.LogUtility;
import com.global.utility.Utility;
import com.telbeFen.AppPref;
import com.telbeFen.Database.DaoHelper;
import com.telbeFen.Database.Setting;
import com.telbeFen.Database.SettingDao;
import com.telbeFen.Help.HelpFragment;
import com.telbeFen.R;
import com.telbeFen.SyncHelper.BackgroundSyncManager;
import com.telbeFen.WebAPI.UpdateSettings;
import com.telbeFen.Widgets.BaseActivity;
import com.telbeFen.Widgets.BaseFragment;
import com.telbeFen.Widgets.DragAndDropWidgets.DragAndDrop;
import com.telbeFen.Widgets.DragAndDropWidgets.OnStartDragListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the adapter's listener for row clicks, toggles and drag-handle touches, so all row
 * events come back here.
 */
public class MenuSettingFragment extends BaseFragment implements IMenuSettingListener, OnStartDragListener {

  public static final String CLASS_TAG = "MenuSettingFragment";
  /**
   * Created in initView; onStopDrag reads the reordered rows back from it, so it must exist before
   * any drag ends.
   */
  private MenuSettingAdapterEx menuSettingAdapter;
  /**
   * Filled once in onCreate and passed to the adapter as the same instance; onStopDrag later
   * replaces it with the adapter's list.
   */
  private List<Setting> settingList;
  /**
   * Built in initView from a DragAndDrop callback on the adapter; onStartDrag uses it to begin a
   * drag from a row's handle.
   */
  private ItemTouchHelper itemTouchHelper;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    settingList = new ArrayList<>();
    // Runs before onCreateView, so the list is already filled when initView hands it to the
    // adapter.
    getSettingList();
  }

  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    View rootView = super.onCreateView(inflater, R.layout.fragment_menu_setting, container, false);
    ((SettingsMenuActivity)getActivity()).showSyncSettingDescription();
    initView(rootView);
    return rootView;
  }

  @Override
  public void initView(View rootView) {
    RecyclerView mRecyclerView = rootView.findViewById(R.id.menu_setting_list_view);
    mRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
    menuSettingAdapter = new MenuSettingAdapterEx(getApplicationContext());
    menuSettingAdapter.setSettingList(settingList);
    menuSettingAdapter.setMenuSettingListener(this);
    menuSettingAdapter.setOnStartDragListener(this);
    mRecyclerView.setAdapter(menuSettingAdapter);
    //Item Touch Helper
    DragAndDrop callback = new DragAndDrop(menuSettingAdapter);
    // The touch helper is driven by the DragAndDrop callback; drags begin only when onStartDrag
    // calls startDrag on it.
    itemTouchHelper = new ItemTouchHelper(callback);
    itemTouchHelper.attachToRecyclerView(mRecyclerView);
  }

  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    setActionBarTitle(getString(R.string.label_menu_settings));
  }

  @Override
  public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
    super.onCreateOptionsMenu(menu, inflater);
    // Options are inflated only on tablets, so phones get no items here; add-account and clear-log
    // are hidden and help is adjusted.
    if (BaseActivity.isTablet) {
      inflater.inflate(R.menu.app_setting_menu, menu);
      MenuItem addAccountItem = menu.findItem(R.id.menu_add_account);
      hideOptionMenuItem(addAccountItem);
      MenuItem clearItem = menu.findItem(R.id.menu_clear_log);
      hideOptionMenuItem(clearItem);
      MenuItem helpItem = menu.findItem(R.id.menu_help);
      modifyHelpOptionMenuItem(helpItem);
    }
  }

  @Override
  public void onCheckedChanged(RadioGroup radioGroup, int item) {
    super.onCheckedChanged(radioGroup, item);
    if (radioGroup.getId() == R.id.setting_segmented_control) {
      try {
        // The row's Setting travels as the group's tag; a missing tag or an empty server key ends
        // the handler with nothing saved or sent.
        Setting setting = (Setting) radioGroup.getTag(R.id.setting_segmented_control);
        if (setting == null || Utility.isEmpty(setting.getServerKey())) return;
        // Example: with the setting_on button checked the value is "1"; any other checked id,
        // including none, gives "0".
        String effectiveValue = radioGroup.getCheckedRadioButtonId() == R.id.setting_on?"1":"0";
        setting.setEffectiveValue(effectiveValue);
        // Saved locally before the request is built, so the new value stays on the device even if
        // the request fails.
        setting.save();
        UpdateSettings updateSettings = new UpdateSettings(getApplicationWeakContext());
        updateSettings.setUiDelegate(this);
        updateSettings.setSettingId(setting.getServerKey());
        updateSettings.setUserId(AppPref.getInstance().getValue("UserServerKey"));
        webService.initRequest(updateSettings);
      } catch (Exception ex) {
        LogUtility.printErrorMessage(CLASS_TAG, ex);
      }
    }
  }

  @Override
  public void onClick(View view) {
    // Only the help item is handled; other clicks do nothing.
    switch (view.getId()) {
      case R.id.menu_help:
        onHelpClick();
        break;
    }
  }

  /**
   * Turns the stored menu-order string into an ordered list of Setting rows, one branch per known
   * id, each row taking its id as its current position.
   */
  private void getSettingList() {
    try {
      // If the menu-order setting is missing, the next line throws, and the catch below logs it,
      // leaving settingList empty.
      Setting menuSetting = DaoHelper.getInstance().getSetting("cc70d4fa-2613-4109-b510-a70500ae77b2");
      String menuOrder = menuSetting.getMenuOrder();
      // This is a substring test. Each absent id is appended. Example: "1,2,14"
      // becomes "1,2,14,15".
      if (!menuOrder.contains("14")) {
        menuOrder = menuOrder + ",14";
      }
      if (!menuOrder.contains("15")) {
        menuOrder = menuOrder + ",15";
      }
      // After splitting, ids are matched whole, so "3" and "3.1" are different entries; ids with
      // no branch add nothing.
      String[] settings = menuOrder.split(",");
      SettingDao settingDao = DaoHelper.getInstance().getDaoSession().getSettingDao();
      Setting setting;
      // These flags record whether 3.1, 3.2, 5 and 16 appeared in the order, so the fallbacks
      // after the loop add each one at most once.
      boolean isTimeClockMenu = false;
      boolean isInOutMenu = false;
      boolean isUserTimesheetMenu = false;
      boolean isSettingMenu = false;
      for (String menuId : settings) {
        if (menuId.equalsIgnoreCase("1")) {
          // The row is taken as present; if it is absent, setCurrentPosition throws and the catch
          // ends the build with the rows added so far.
          setting = settingDao.queryBuilder().where(SettingDao.Properties.ServerKey.eq("9d9f59be-12f8-e311-8cf0-000c29a46b2e")).unique();
          setting.setCurrentPosition("1");
          settingList.add(setting);
        }
        if (menuId.equalsIgnoreCase("2")) {
          setting = settingDao.queryBuilder().where(SettingDao.Properties.ServerKey.eq("506bdab6-575b-4282-a9f1-a3550116b242")).unique();
          setting.setCurrentPosition("2");
          settingList.add(setting);
        }
        if (menuId.equalsIgnoreCase("3")) {
          setting = settingDao.queryBuilder().where(SettingDao.Properties.ServerKey.eq("9f83bc1a-e1d2-4d21-a602-a35501164d3e")).unique();
          setting.setCurrentPosition("3");
          settingList.add(setting);
        }
        if (menuId.equalsIgnoreCase("3.1")) {
          setting = settingDao.queryBuilder().where(SettingDao.Properties.ServerKey.eq("28d2380f-ee09-4f56-a86a-a35501172363")).unique();
          setting.setCurrentPosition("3.1");
          settingList.add(setting);
          isTimeClockMenu = true;
        }
        // Id 3.2 is listed only on tablets; on phones it is skipped here and no fallback adds it.
        if (BaseActivity.isTablet && menuId.equalsIgnoreCase("3.2")) {
          setting = settingDao.queryBuilder().where(SettingDao.Properties.ServerKey.eq("3a76e8d4-f815-40d4-8373-a7cb00b5565e")).unique();
          setting.setCurrentPosition("3.2");
          settingList.add(setting);
          isInOutMenu = true;
        }
        if (menuId.equalsIgnoreCase("5")) {
          setting = settingDao.queryBuilder().where(SettingDao.Properties.ServerKey.eq("f7d2cbf5-7623-4fac-97e8-a3550116e231")).unique();
          setting.setCurrentPosition("5");
          settingList.add(setting);
          isUserTimesheetMenu = true;
        }
        if (menuId.equalsIgnoreCase("4")) {
          setting = settingDao.queryBuilder().where(SettingDao.Properties.ServerKey.eq("0d208426-9f6a-4590-9637-bfaf24b0584b")).unique();
          // For ids 4, 8, 12 and 13, a missing row is replaced by one made from its server key and
          // localized strings, so these always show when listed.
          if (setting == null) {
            String name = getString(R.string.setting_label_approval);
            String desc = getString(R.string.setting_label_approval_sub_title);
            setting = Setting.getSetting("0d208426-9f6a-4590-9637-bfaf24b0584b", name, desc);
          }
          setting.setCurrentPosition("4");
          settingList.add(setting);
        }
        if (menuId.equalsIgnoreCase("6")) {
          setting = settingDao.queryBuilder().where(SettingDao.Properties.ServerKey.eq("4e1af7c9-ff09-401f-a8c2-a355011756d5")).unique();
          setting.setCurrentPosition("6");
          settingList.add(setting);
        }
        if (menuId.equalsIgnoreCase("7")) {
          setting = settingDao.queryBuilder().where(SettingDao.Properties.ServerKey.eq("1d009e4c-acd1-45fd-b55b-a3550118a843")).unique();
          setting.setCurrentPosition("7");
          settingList.add(setting);
        }
        if (menuId.equalsIgnoreCase("8")) {
          setting = settingDao.queryBuilder().where(SettingDao.Properties.ServerKey.eq("7f8fdc88-40f3-44a8-9652-17ebab29a156")).unique();
          if (setting == null) {
            String name = getString(R.string.setting_label_payroll_manager);
            String desc = getString(R.string.setting_label_payroll_manager_sub_title);
            setting = Setting.getSetting("7f8fdc88-40f3-44a8-9652-17ebab29a156", name, desc);
          }
          setting.setCurrentPosition("8");
          settingList.add(setting);
        }
        if (menuId.equalsIgnoreCase("9")) {
          setting = settingDao.queryBuilder().where(SettingDao.Properties.ServerKey.eq("f4cd3218-5cea-450c-9ae8-a70500b1502b")).unique();
          setting.setCurrentPosition("9");
          settingList.add(setting);
        }
        if (menuId.equalsIgnoreCase("10")) {
          setting = settingDao.queryBuilder().where(SettingDao.Properties.ServerKey.eq("4b878081-27af-4c01-bb32-a70500b1805f")).unique();
          setting.setCurrentPosition("10");
          settingList.add(setting);
        }
        if (menuId.equalsIgnoreCase("11")) {
          setting = settingDao.queryBuilder().where(SettingDao.Properties.ServerKey.eq("387739cf-093b-4dad-953b-a70500b1af87")).unique();
          setting.setCurrentPosition("11");
          settingList.add(setting);
        }
        if (menuId.equalsIgnoreCase("12")) {
          setting = settingDao.queryBuilder().where(SettingDao.Properties.ServerKey.eq("293259f8-8f5d-4e72-a442-219245e6f050")).unique();
          if (setting == null) {
            String name = getString(R.string.setting_label_equipment_approval);
            String desc = getString(R.string.setting_label_equipment_approval_sub_title);
            setting = Setting.getSetting("293259f8-8f5d-4e72-a442-219245e6f050", name, desc);
          }
          setting.setCurrentPosition("12");
          settingList.add(setting);
        }
        if (menuId.equalsIgnoreCase("13")) {
          setting = settingDao.queryBuilder().where(SettingDao.Properties.ServerKey.eq("6932f195-1281-4ce0-a0ad-a35bc7449436")).unique();
          if (setting == null) {
            String name = getString(R.string.setting_label_equipment_manager);
            String desc = getString(R.string.setting_label_equipment_manager_sub_title);
            setting = Setting.getSetting("6932f195-1281-4ce0-a0ad-a35bc7449436", name, desc);
          }
          setting.setCurrentPosition("13");
          settingList.add(setting);
        }
        // Ids 14 and 15 are listed only on phones; tablets drop them here, and onStopDrag appends
        // them back to the saved order.
        if (!BaseActivity.isTablet && menuId.equalsIgnoreCase("14")) {
          setting = settingDao.queryBuilder().where(SettingDao.Properties.ServerKey.eq("3dd992ce-9690-4770-b676-8b264992f1da")).unique();
          setting.setCurrentPosition("14");
          settingList.add(setting);
        }
        if (!BaseActivity.isTablet && menuId.equalsIgnoreCase("15")) {
          setting = settingDao.queryBuilder().where(SettingDao.Properties.ServerKey.eq("cdc58101-c1e9-4314-b830-98225c8c0de2")).unique();
          setting.setCurrentPosition("15");
          settingList.add(setting);
        }
        if (menuId.equalsIgnoreCase("16")) {
          setting = settingDao.queryBuilder().where(SettingDao.Properties.ServerKey.eq("e05a23bb-6dc9-4f3d-b0a9-a6c7009b9ada")).unique();
          setting.setCurrentPosition("16");
          settingList.add(setting);
          isSettingMenu = true;
        }
      }
      // Rows 3.1, 5 and 16, plus 3.2 on tablets, are always shown; any not in the stored order are
      // appended at the end. Example on a phone: "1,2" became "1,2,14,15" above, giving rows 1, 2,
      // 14, 15, then 3.1, 5, 16 from here.
      if (!isTimeClockMenu) {
        setting = settingDao.queryBuilder().where(SettingDao.Properties.ServerKey.eq("28d2380f-ee09-4f56-a86a-a35501172363")).unique();
        setting.setCurrentPosition("3.1");
        settingList.add(setting);
      }
      if (BaseActivity.isTablet && !isInOutMenu) {
        setting = settingDao.queryBuilder().where(SettingDao.Properties.ServerKey.eq("3a76e8d4-f815-40d4-8373-a7cb00b5565e")).unique();
        setting.setCurrentPosition("3.2");
        settingList.add(setting);
      }
      if (!isUserTimesheetMenu) {
        setting = settingDao.queryBuilder().where(SettingDao.Properties.ServerKey.eq("f7d2cbf5-7623-4fac-97e8-a3550116e231")).unique();
        setting.setCurrentPosition("5");
        settingList.add(setting);
      }
      if (!isSettingMenu) {
        setting = settingDao.queryBuilder().where(SettingDao.Properties.ServerKey.eq("e05a23bb-6dc9-4f3d-b0a9-a6c7009b9ada")).unique();
        setting.setCurrentPosition("16");
        settingList.add(setting);
      }
      // Prepares each row for display: an empty title falls back to the preference name, which
      // then holds the label, and the current value starts as the effective value.
      for (Setting item : settingList) {
        String title = item.getTitle();
        if (Utility.isEmpty(title)) {
          title = item.getPreferenceName();
        }
        item.setPreferenceName(title);
        item.setCurrentValue(item.getEffectiveValue());
        item.setIsLocked(item.getIsLocked());
      }
    } catch (Exception ex) {
      LogUtility.printErrorMessage(CLASS_TAG, ex);
    }
  }

  /**
   * Shows the row's description as a warning dialog; a null description shows nothing.
   */
  private void setDescriptionMessage(Setting setting) {
    try {
      String key = setting.getDesc();
      if (key == null) return;
      showWarningDialog(key);
    } catch (Exception ex) {
      LogUtility.printErrorMessage(CLASS_TAG, ex);
    }
  }

  /**
   * The message is the global or per-user lock text, followed by the administrator's name, one
   * space and the phone number.
   */
  private void showLockMessage(Setting setting) {
    try {
      String message = getString(R.string.setting_lock__message);
      if (setting.getIsGlobal()) {
        message = getString(R.string.global_setting_lock__message);
      }
      AppPref appPref = AppPref.getInstance();
      message = message.concat(appPref.getValue("AdministratorName")).concat(" ").concat(appPref.getValue("AdministratorPhone"));
      showWarningDialog(message);
    } catch (Exception ex) {
      LogUtility.printErrorMessage(CLASS_TAG, ex);
    }
  }

  @Override
  public void onMenuItemClickListener(View v) {
    // Each icon carries its Setting as a view tag keyed by its own id; untagged views and other
    // ids do nothing.
    switch (v.getId()) {
      case R.id.setting_description:
        Setting description = (Setting) v.getTag(R.id.setting_description);
        if (description != null) {
          setDescriptionMessage(description);
        }
        break;
      case R.id.setting_lock:
        Setting lockStatus = (Setting) v.getTag(R.id.setting_lock);
        if (lockStatus != null) {
          showLockMessage(lockStatus);
        }
        break;
    }
  }

  /**
   * Handles toggles reported by the adapter with the same steps as onCheckedChanged: save "1" or
   * "0" locally, then send an UpdateSettings request by server key.
   */
  @Override
  public void onMenuCheckChangeListener(RadioGroup radioGroup, int item) {
    if (radioGroup.getId() == R.id.setting_segmented_control) {
      try {
        Setting setting = (Setting) radioGroup.getTag(R.id.setting_segmented_control);
        if (setting == null || Utility.isEmpty(setting.getServerKey())) return;
        String effectiveValue = radioGroup.getCheckedRadioButtonId() == R.id.setting_on?"1":"0";
        setting.setEffectiveValue(effectiveValue);
        setting.save();
        UpdateSettings updateSettings = new UpdateSettings(getApplicationWeakContext());
        updateSettings.setUiDelegate(this);
        updateSettings.setSettingId(setting.getServerKey());
        updateSettings.setUserId(AppPref.getInstance().getValue("UserServerKey"));
        webService.initRequest(updateSettings);
      } catch (Exception ex) {
        LogUtility.printErrorMessage(CLASS_TAG, ex);
      }
    }
  }

  @Override
  public void onStartDrag(View v, RecyclerView.ViewHolder viewHolder) {
    // Only the drag handle starts a drag; touches elsewhere on a row leave it in place.
    if (v.getId() == R.id.setting_scroll_button) {
      itemTouchHelper.startDrag(viewHolder);
    }
  }

  @Override
  public void onStopDrag() {
    // Takes the adapter's list as the new order, so settingList now matches what the user sees.
    settingList = menuSettingAdapter.getSettingList();
    // Joins the rows' position ids with commas. Example: rows 1, 3.1, 2 give "1,3.1,2"; an empty
    // list gives "".
    StringBuilder menuOrderId = new StringBuilder();
    for (Setting setting : settingList) {
      if (Utility.isEmpty(menuOrderId.toString())) {
        menuOrderId.append(setting.getCurrentPosition());
      } else {
        menuOrderId.append(",");
        menuOrderId.append(setting.getCurrentPosition());
      }
    }
    // Tablets never list 14 and 15, so they are appended to keep them in the stored order; the
    // example becomes "1,3.1,2,14,15".
    if (BaseActivity.isTablet) {
      if (Utility.isEmpty(menuOrderId.toString())) {
        menuOrderId.append("14,15");
      } else {
        menuOrderId.append(",14,15");
      }
    }
    try {
      Setting setting = DaoHelper.getInstance().getSetting("cc70d4fa-2613-4109-b510-a70500ae77b2");
      // Without the menu-order setting, nothing is saved or sent.
      if (setting == null) return;
      setting.setEffectiveValue(menuOrderId.toString());
      setting.save();
      //Check if internet is available
      if (!BackgroundSyncManager.getInstance().isNetworkAvailable()) {
        return;
      }
      // The order is already saved locally, so when offline the request is skipped and the device
      // keeps the new order.
      UpdateSettings updateSettings = new UpdateSettings(getApplicationWeakContext());
      updateSettings.setUiDelegate(this);
      updateSettings.setSettingId("cc70d4fa-2613-4109-b510-a70500ae77b2");
      updateSettings.setUserId(AppPref.getInstance().getValue("UserServerKey"));
      webService.initRequest(updateSettings);
    } catch (Exception ex) {
      LogUtility.printErrorMessage(CLASS_TAG, ex);
    }
  }

  /**
   * Opens help only when online and after the first sync has completed; either failure shows the
   * same authentication error dialog.
   */
  private void onHelpClick() {
    //Check if internet is available
    if (!BackgroundSyncManager.getInstance().isNetworkAvailable()) {
      showWarningDialog(getString(R.string.label_authentication_error),
          getString(R.string.msg_authentication_error));
      return;
    }
    //Check if first sync completed
    if (!AppPref.getInstance().getStatus("IsFirstSyncCompleted")) {
      showWarningDialog(getString(R.string.label_authentication_error),
          getString(R.string.msg_authentication_error));
      return;
    }
    LinearLayout layout = getView().findViewById(R.id.menu_setting_layout);
    // The screenshot is taken in a Runnable posted to the layout, so it runs on the UI thread
    // after this method has returned and the help dialog's show has been called.
    layout.post(new Runnable() {
      @Override
      public void run() {
        Bitmap bitmap = Utility.captureActivity(getActivity());
        Uri uri = null;
        // A null bitmap or a failed file write leaves uri null, and the stored screenshot path is
        // left unchanged.
        if (bitmap != null) {
          try {
            uri = Utility.getHelpFileUri(getApplicationContext(), bitmap);
          } catch (Exception e) {
            e.printStackTrace();
          }
        }
        if (uri != null) {
          // Stores the screenshot's encoded path in preferences under "CapturedScreenShotUri".
          AppPref.getInstance().setValue("CapturedScreenShotUri", uri.getEncodedPath());
        }
      }
    });
    FragmentManager fragmentManager = getFragmentManager();
    HelpFragment help = new HelpFragment();
    // The help dialog receives this screen's title and is shown under HelpFragment's tag.
    help.setScreenName(getString(R.string.label_menu_settings));
    help.show(fragmentManager, HelpFragment.CLASS_TAG);
  }
}
