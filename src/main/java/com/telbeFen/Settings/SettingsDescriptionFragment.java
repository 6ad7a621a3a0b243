/*
 * Shows one entry of a string-array resource, chosen by index. The index comes from the arguments,
 * or from saved state after recreation, and can be changed later through setDescription.
 */
package com.telbeFen.Settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.telbeFen.R;
import com.telbeFen.Widgets.BaseFragment;

public class SettingsDescriptionFragment extends BaseFragment {

  public static final String CLASS_TAG = "SettingsDescriptionFragment";
  /**
   * -1 means no description; any other value must be a valid index into settingDescriptions.
   */
  private int currentPosition = -1;
  private String[] settingDescriptions;

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (savedInstanceState == null) {
      Bundle bundle = getArguments();
      if (bundle != null) {
        currentPosition = bundle.getInt("SettingMenuPosition", -1);
      }
    } else {
      currentPosition = savedInstanceState.getInt("SettingMenuPosition");
    }
    settingDescriptions = getResources().getStringArray(R.array.sync_setting_menu_description);
  }

  @Override
  public void onSaveInstanceState(@NonNull Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putInt("SettingMenuPosition", currentPosition);
  }

  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    View rootView = super.onCreateView(inflater, R.layout.fragment_sync_settings_description, container, false);
    AppCompatTextView textView = rootView.findViewById(R.id.description_text_view);
    if (currentPosition != -1) {
      textView.setText(settingDescriptions[currentPosition]);
    }
    return rootView;
  }

  public void setDescription(int currentPosition) {
    if (currentPosition == -1) {
      return;
    }
    // The index is stored even when there is no view yet, so onCreateView shows it once the view
    // exists.
    this.currentPosition = currentPosition;
    View rootView = getView();
    if (rootView == null) return;
    AppCompatTextView textView = rootView.findViewById(R.id.description_text_view);
    textView.setText(settingDescriptions[currentPosition]);
  }
}
