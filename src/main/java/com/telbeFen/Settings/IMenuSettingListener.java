/*
 * Callbacks that pass radio-group check changes and view clicks to an implementer.
 */
package com.telbeFen.Settings;

import android.view.View;
import android.widget.RadioGroup;

public interface IMenuSettingListener {
    void onMenuCheckChangeListener(RadioGroup group, int checkedId);
    void onMenuItemClickListener(View v);
}
