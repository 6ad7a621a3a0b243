/*
 * Supplies the rows of the home screen menu list from a list of menu entries that the caller sets.
 * Each row is inflated once and given the custom font, and its child views are cached in a
 * ViewHolder on the view tag so recycled rows skip the lookups. Three menu ids (daily time card,
 * weekly time card and pay stub) show a single character in an icon font in place of an image.
 * Every other entry shows its drawable.
 */
package com.telbeFen.HomeScreen;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.telbeFen.Helper.RemotePayrollHelper;
import com.telbeFen.HelperEntities.HomeScreenMenuHelper;
import com.telbeFen.R;
import com.telbeFen.Widgets.BaseAdapterEx;

import java.util.ArrayList;
import java.util.List;

public class HomeScreenAdapter extends BaseAdapterEx {

    private static final String CLASS_TAG = HomeScreenAdapter.class.getSimpleName();

    /**
     * Caches a row's child views. It is stored as the row's tag, so getView looks the views up
     * only when a row is first inflated.
     */
    class ViewHolder {
        AppCompatImageView settingIcon;
        AppCompatTextView settingIconText;
        AppCompatTextView settingName;
    }

    private List<HomeScreenMenuHelper> menuList;
    private LayoutInflater layoutInflater;

    public HomeScreenAdapter(Context context) {
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        menuList = new ArrayList<>();
    }

    /**
     * Replaces the list by reference and sends no change notification. A null list makes getCount
     * report zero.
     */
    public void setMenuList(List<HomeScreenMenuHelper> menuList) {
        this.menuList = menuList;
    }

    @Override
    public int getCount() {
        // A null list and an empty list both give zero rows, so the list view asks getView for no
        // position.
        if (menuList == null || menuList.isEmpty()) {
            return 0;
        }

        return menuList.size();
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public Object getItem(int position) {
        if (menuList == null || menuList.isEmpty()) {
            return 0;
        }

        return menuList.get(position);
    }



    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        if (view == null) {
            view = layoutInflater.inflate(R.layout.single_row_home_screen_menu, parent, false);
            setCustomFont(view);
            ViewHolder viewHolder = new ViewHolder();
            viewHolder.settingIcon = (AppCompatImageView) view.findViewById(R.id.menu_icon);
            viewHolder.settingIconText = (AppCompatTextView) view.findViewById(R.id.menu_icon_text);
            // The icon text view uses this icon font, so the single characters set below are drawn
            // as glyphs.
            viewHolder.settingIconText.setTypeface(RemotePayrollHelper.getInstance().getHh2Icons1Font());
            viewHolder.settingName = (AppCompatTextView) view.findViewById(R.id.menu_name_text_view);
            view.setTag(viewHolder);
        }

        ViewHolder viewHolder = (ViewHolder) view.getTag();

        final HomeScreenMenuHelper menuHelper = menuList.get(position);
        // Exactly one of the image view and the icon text view is visible: the three text-icon ids
        // hide the image, and every other id hides the text. Both visibilities are set on every
        // bind because recycled rows move between entries.
        viewHolder.settingIcon.setVisibility(((menuHelper.getId() == R.integer.home_employee_daily_time_card) || (menuHelper.getId() == R.integer.home_employee_weekly_time_card) || (menuHelper.getId() == R.integer.home_pay_stub)) ? View.GONE : View.VISIBLE);
        viewHolder.settingIconText.setVisibility(!((menuHelper.getId() == R.integer.home_employee_daily_time_card) || (menuHelper.getId() == R.integer.home_employee_weekly_time_card) || (menuHelper.getId() == R.integer.home_pay_stub)) ? View.GONE : View.VISIBLE);
        // The drawable is assigned whenever the id is non-negative, including for the three
        // text-icon ids, whose image view is hidden anyway.
        if (menuHelper.getId() >= 0) {
            viewHolder.settingIcon.setImageDrawable(menuHelper.getDrawable());
        }
        // Only the three text-icon ids set text. Other rows may keep text left by a recycled view,
        // but it stays hidden because their text view is GONE.
        if (menuHelper.getId() == R.integer.home_employee_daily_time_card) {
            viewHolder.settingIconText.setText("X");
        }

        if (menuHelper.getId() == R.integer.home_employee_weekly_time_card) {
            viewHolder.settingIconText.setText("Y");
        }
        if (menuHelper.getId() == R.integer.home_pay_stub) {
            viewHolder.settingIconText.setText("b");
        }
        viewHolder.settingName.setText(menuHelper.getSettingName());
        return view;
    }
}
