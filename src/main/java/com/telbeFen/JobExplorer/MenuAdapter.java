package com.telbeFen.JobExplorer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.appcompat.widget.AppCompatTextView;

import com.global.utility.Utility;
import com.telbeFen.Helper.RemotePayrollHelper;
import com.telbeFen.R;
import com.telbeFen.Widgets.BaseActivity;

import java.util.List;

public class MenuAdapter extends BaseAdapter {

    private LayoutInflater layoutInflater;
    private List<String> menuItems;
    /**
     * Starts at zero, so on tablets the first row is highlighted until a caller moves it.
     */
    private int selectedItemPosition;
    private int listItemDefaultColor;
    private int listItemSelectedColor;

    public MenuAdapter(Context context) {
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        selectedItemPosition = 0;
        // Both colors are resolved once at construction and reused on every bind.
        listItemDefaultColor = context.getResources().getColor(R.color.white);
        listItemSelectedColor = context.getResources().getColor(R.color.light_gray);
    }

    public void setSelectedItemPosition(int selectedItemPosition) {
        this.selectedItemPosition = selectedItemPosition;
    }

    public void setMenuItems(List<String> menuItems) {
        this.menuItems = menuItems;
    }

    @Override
    public int getCount() {
        // A null or empty list reports zero rows, so getView is never asked for a row.
        return menuItems != null && !menuItems.isEmpty() ? menuItems.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return menuItems != null && !menuItems.isEmpty() ? menuItems.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it shifts when the items change.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        // Views are looked up only when a row is first inflated; recycled rows reuse the cached
        // holder.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.single_row_cost_code_menu_list, parent, false);

            viewHolder = new ViewHolder();
            viewHolder.menuNameView = convertView.findViewById(R.id.menu_name);
            // On tablets rightArrow stays null.
            if (!BaseActivity.isTablet) {
                viewHolder.rightArrow = convertView.findViewById(R.id.right_arrow);
                viewHolder.rightArrow.setTypeface(RemotePayrollHelper.getInstance().getAwesomeFont());
            }

            if (RemotePayrollHelper.getInstance().isUseCustomFont()) {
                Utility.setTypeface(viewHolder.menuNameView, RemotePayrollHelper.getInstance().getCustomFont());
            }

            convertView.setTag(viewHolder);
        }

        viewHolder = (ViewHolder) convertView.getTag();
        String menuItemName = menuItems.get(position);
        viewHolder.menuNameView.setText(menuItemName);

        // Selection and background are set on every bind because a recycled row may still carry
        // another row's highlight.
        if (BaseActivity.isTablet) {
            convertView.setSelected(position == selectedItemPosition);
            convertView.setBackgroundColor(position == selectedItemPosition ? listItemSelectedColor : listItemDefaultColor);
        }

        return convertView;
    }

    private static class ViewHolder {
        private AppCompatTextView menuNameView;
        private AppCompatTextView rightArrow;
    }
}
