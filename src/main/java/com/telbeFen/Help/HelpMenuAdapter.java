/*
 * Turns two parallel string arrays into help-menu rows, each showing an icon glyph, a label and a
 * right arrow in the font from RemotePayrollHelper. Row views are recycled through a ViewHolder
 * stored as each row's tag, so the views inside a row are looked up only when it is first
 * inflated.
 */
package com.telbeFen.Help;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;

import com.telbeFen.Helper.RemotePayrollHelper;
import com.telbeFen.R;
import com.telbeFen.Widgets.BaseAdapterEx;

public class HelpMenuAdapter extends BaseAdapterEx
{
    private LayoutInflater layoutInflater;
    private String[] settingMenu;
    private String[] settingMenuStringId;

    /**
     * settingMenu holds the labels and settingMenuStringId holds the icon strings at the same
     * indexes. The second array must be at least as long as the first, because getCount uses only
     * the first.
     */
    public HelpMenuAdapter(Context context, String[] settingMenu, String[] settingMenuStringId)
    {
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.settingMenu = settingMenu;
        this.settingMenuStringId = settingMenuStringId;
    }

    @Override
    public int getCount()
    {
        if(settingMenu == null || settingMenu.length == 0)
        {
            return 0;
        }

        return settingMenu.length;
    }

    /**
     * Returns the position itself, boxed, rather than the label, and returns null when there are
     * no labels.
     */
    @Override
    public Object getItem(int position)
    {
        if(settingMenu == null || settingMenu.length == 0)
        {
            return null;
        }

        return position;
    }

    @Override
    public long getItemId(int position)
    {
        if(settingMenu == null || settingMenu.length == 0)
        {
            return 0;
        }

        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // Only a new row is inflated and given the custom font. A recycled row already carries its
        // holder in its tag.
        if(convertView == null)
        {
            convertView = layoutInflater.inflate(R.layout.single_row_help_menu_list, parent, false);
            setCustomFont(convertView);

            ViewHolder holder = new ViewHolder();
            holder.settingMenuString = (AppCompatTextView) convertView.findViewById(R.id.help_menu_icon);
            holder.settingMenu = (AppCompatTextView) convertView.findViewById(R.id.help_menu_name);
            holder.rightArrow = (AppCompatTextView) convertView.findViewById(R.id.right_arrow);

            convertView.setTag(holder);
        }

        ViewHolder holder = (ViewHolder) convertView.getTag();
        // settingMenuString is the icon view and settingMenu is the label view. The typeface is
        // set on every bind, whether the row is new or recycled.
        holder.settingMenuString.setText(settingMenuStringId[position]);
        holder.settingMenuString.setTypeface(RemotePayrollHelper.getInstance().getAwesomeFont());
        holder.settingMenu.setText(settingMenu[position]);
        holder.settingMenu.setTypeface(RemotePayrollHelper.getInstance().getAwesomeFont());
        holder.rightArrow.setTypeface(RemotePayrollHelper.getInstance().getAwesomeFont());

        return convertView;
    }

    private static class ViewHolder
    {
        AppCompatTextView settingMenuString;
        AppCompatTextView settingMenu;
        AppCompatTextView rightArrow;
    }
}
