package com.telbeFen.Settings;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.appcompat.widget.AppCompatTextView;

import com.global.utility.Utility;
import com.telbeFen.Helper.RemotePayrollHelper;
import com.telbeFen.JsonHelperEntity.UserAccount;
import com.telbeFen.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Backs the account list. Each row shows identifier and user name and a colored selection
 * indicator, and the last row has no divider.
 */
public class AccountListAdapter extends BaseAdapter {

    public static final String CLASS_TAG = "AccountListAdapter";
    private LayoutInflater layoutInflater;
    private List<UserAccount> userAccounts;
    private int listItemDefaultColor;
    private int listItemSelectedColor;

    public AccountListAdapter(Context context) {
        this.layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        //Initialize the user accounts list
        this.userAccounts = new ArrayList<>();

        //get list item selection color
        listItemDefaultColor = context.getResources().getColor(R.color.white);
        // Colors are resolved once here so getView does not look them up per row.
        listItemSelectedColor = context.getResources().getColor(R.color.actionControlColor);
    }

    public void setUserAccounts(List<UserAccount> userAccounts) {
        // Keeps the given list as is, which may be null. The adapter does not call
        // notifyDataSetChanged, so the caller must refresh the list view.
        this.userAccounts = userAccounts;
    }

    @Override
    public int getCount() {
        // A null or empty list counts as zero rows, so getView is never asked for a row then.
        if (userAccounts != null && !userAccounts.isEmpty()) {
            return userAccounts.size();
        }else{
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        if (userAccounts != null && !userAccounts.isEmpty()) {
            return userAccounts.get(position);
        }else{
            // Returns null instead of throwing when there is no data.
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A ViewHolder keeps references to children views to avoid unnecessary calls to findViewById() on each row.
        ViewHolder holder;
        // When convertView is not null, we can reuse it directly, there is no need to re-inflate it.
        // We only inflate a new View when the convertView supplied by ListView is null.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.single_row_account_list, parent, false);
            // Creates a ViewHolder and store references to the children views we want to bind data to.
            holder = new ViewHolder();
            holder.selectorIndicator = convertView.findViewById(R.id.selector_indicator);
            holder.levelIdentifierTextView = (AppCompatTextView) convertView.findViewById(R.id.identifier);
            holder.levelUserNameTextView = (AppCompatTextView) convertView.findViewById(R.id.user_name);
            holder.settingDeliminator = convertView.findViewById(R.id.setting_deliminator);
            //apply custom font
            if (RemotePayrollHelper.getInstance().isUseCustomFont()) {
                //apply custom font
                Utility.setTypeface(holder.levelIdentifierTextView, RemotePayrollHelper.getInstance().getCustomFont());
                // Fonts are applied only to newly inflated rows. Recycled rows already carry them.
                Utility.setTypeface(holder.levelUserNameTextView, RemotePayrollHelper.getInstance().getCustomFont());
            }

            // Bind the data efficiently with the holder.
            convertView.setTag(holder);
        } else {
            // Get the ViewHolder back to get fast access to the TextViews.
            holder = (ViewHolder) convertView.getTag();
        }

        //get the user account
        UserAccount userAccount = userAccounts.get(position);

        //set indicator
        holder.selectorIndicator.setBackgroundColor(userAccount.isSelected() ? listItemSelectedColor : listItemDefaultColor);
        //set identifier name
        holder.levelIdentifierTextView.setText(": " + userAccount.getIdentifier());
        //set username name
        holder.levelUserNameTextView.setText(": " + userAccount.getUserName());

        // Both branches set visibility because a recycled row may have been last before. Example:
        // with 3 accounts, only position 2 hides the divider.
        if(position == userAccounts.size()-1){
            holder.settingDeliminator.setVisibility(View.GONE);
        }else{
            holder.settingDeliminator.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    /**
     * The ViewHolder pattern offers better performance when using the List View.
     * The ViewHolder stores reference to the children views so we don't need to use findViewById()
     * again.
     */
    private static class ViewHolder {
        View selectorIndicator;
        AppCompatTextView levelIdentifierTextView;
        AppCompatTextView levelUserNameTextView;
        View settingDeliminator;
    }
}
