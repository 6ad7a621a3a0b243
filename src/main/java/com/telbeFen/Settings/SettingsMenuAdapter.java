/*
 * Supplies the rows of the settings menu list from a list of names set by the caller. On tablets,
 * the row at the selected position is drawn activated with a selector background and the other
 * rows get a plain one. An empty name renders as a separator row with no arrow or badge. The row
 * whose name matches the log activity label shows the current count of error logs as a badge. Rows
 * are recycled through a ViewHolder kept in each view's tag.
 */
package com.telbeFen.Settings;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;

import com.global.utility.Utility;
import com.telbeFen.AppConstants;
import com.telbeFen.Helper.RemotePayrollHelper;
import com.telbeFen.R;
import com.telbeFen.Widgets.BaseActivity;
import com.telbeFen.Widgets.BaseAdapterEx;

import java.util.List;

public class SettingsMenuAdapter extends BaseAdapterEx {

    private LayoutInflater layoutInflater;
    /**
     * Defaults to 0, so the first row is highlighted on tablets until setSelectedItemPosition is
     * called.
     */
    private int selectedItemPosition;
    /**
     * Label of the log row, compared case-insensitively to decide which row carries the error
     * badge.
     */
    private String logTabName;
    private List<String> menuList;

    public SettingsMenuAdapter(Context context) {
        layoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        logTabName = context.getResources().getString(R.string.label_log_activity);
    }

    /**
     * The caller must call notifyDataSetChanged afterwards for the list to redraw.
     */
    public void setMenuList(List<String> menuList) {
        this.menuList = menuList;
    }

    public void setSelectedItemPosition(int selectedItemPosition) {
        this.selectedItemPosition = selectedItemPosition;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows before setMenuList is called.
        return menuList == null || menuList.isEmpty() ? 0 : menuList.size();
    }

    @Override
    public Object getItem(int location) {
        // Returns null when no list is set; otherwise location must be a valid index.
        return menuList == null || menuList.isEmpty() ? null : menuList.get(location);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;

        // Only freshly inflated rows get a new holder; recycled rows reuse the one stored in their
        // tag.
        if (view == null) {
            view = layoutInflater.inflate(R.layout.single_row_sync_settings_menu, viewGroup, false);

            setCustomFont(view);

            viewHolder = new ViewHolder();

            viewHolder.menuNameTextView = (AppCompatTextView) view.findViewById(R.id
                    .settings_menu_text_view);

            viewHolder.badgeTextView = (AppCompatTextView) view.findViewById(R.id
                    .settings_menu_badge);

            // The arrow is looked up only on phones, so every later use of nextArrow is guarded by
            // the same check.
            if (!BaseActivity.isTablet) {
                viewHolder.nextArrow = view.findViewById(R.id.arrow);
            }
            view.setTag(viewHolder);
        }

        if (BaseActivity.isTablet) {
            view.setActivated(position == selectedItemPosition);
            int resourceId = position == selectedItemPosition ? R.drawable
                    .setting_menu_list_view_selector
                    : R.drawable.setting_menu_list_view_unselector;
            view.setBackgroundResource(resourceId);
        } else {
            view.setBackgroundColor(Color.WHITE);
        }

        viewHolder = (ViewHolder) view.getTag();

        String menuName = menuList.get(position);

        viewHolder.menuNameTextView.setText(menuName);

        // Blank names act as separators; the background set here overrides the one chosen above.
        if (Utility.isEmpty(menuName)) {
            if (!BaseActivity.isTablet) {
                viewHolder.nextArrow.setVisibility(View.GONE);
            }

            viewHolder.badgeTextView.setVisibility(View.GONE);

            view.setBackgroundResource(R.color.list_view_background);
        } else {
            if (!BaseActivity.isTablet) {
                viewHolder.nextArrow.setVisibility(View.VISIBLE);
            }

            if (menuName.equalsIgnoreCase(logTabName)) {
                // The error count is queried each time this row is bound, so notifyDataSetChanged
                // refreshes the badge. A count of 0 hides the badge and leaves its old text
                // unseen.
                int count = RemotePayrollHelper.getAppLogs(AppConstants.AppLogType.Error).size();
                if (count > 0) viewHolder.badgeTextView.setText("" + count);
                viewHolder.badgeTextView.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
            } else {
                viewHolder.badgeTextView.setVisibility(View.GONE);
            }
        }

        return view;
    }

    /**
     * This class contains all row controls.
     */
    private static class ViewHolder {

        AppCompatTextView menuNameTextView;
        View nextArrow;
        AppCompatTextView badgeTextView;
    }
}
