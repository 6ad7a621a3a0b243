/*
 * Shows a dialog listing the stored user accounts, with the first demo account moved to the front,
 * plus an add-user row. Tapping an account returns its index, identifier, user name and password,
 * along with the number of listed accounts, as an OK fragment result, and then dismisses the
 * dialog. Tapping the add-user row opens LogInActivity and dismisses the dialog. initView sets the
 * dialog offsets, wires both listeners to this fragment and fills the adapter.
 */
package com.telbeFen.HomeScreen;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.DialogFragment;

import com.telbeFen.JsonHelperEntity.UserAccount;
import com.telbeFen.LogIn.LogInActivity;
import com.telbeFen.R;
import com.telbeFen.Widgets.BaseActivity;
import com.telbeFen.Widgets.DialogFragmentEx;

import java.util.List;

/**
 * UserAccountListFragment - List of user account.
 */
public class UserAccountListFragment extends DialogFragmentEx {
    public static final String CLASS_TAG = UserAccountListFragment.class.getSimpleName();
    private UserAccountListAdapter userAccountListAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, R.layout.fragment_user_list, container, false);
        setStyle(DialogFragment.STYLE_NO_TITLE, true);
        initView(view);
        return view;
    }

    /**
     * Used to initialize the fragment initialization
     *
     * @param view the root view of the fragment
     */
    public void initView(View view) {
        // 1. select the position of the dialog
        setTopYPos(120);
        setTopXPos(0);
        // Tablets replace the phone offsets of 0,120 with 20,150. setDialogPosition must run after
        // both assignments so the final pair is the one applied.
        if (BaseActivity.isTablet) {
            setTopYPos(150);
            setTopXPos(20);
        }
        setDialogPosition();

        // 2. Set the icon of the add user button
        AppCompatTextView iconAddUser = view.findViewById(R.id.add_user);
        // The add-user label's text is drawn with a font loaded from the app's assets.
        Typeface font = Typeface.createFromAsset(getApplicationContext().getAssets(), "font_awesome_web_font.ttf");
        iconAddUser.setTypeface(font);
        userAccountListAdapter = new UserAccountListAdapter(getApplicationContext());
        LinearLayout addUserLayout = view.findViewById(R.id.add_user_layout);
        addUserLayout.setOnClickListener(this);
        ListView lvUserList = view.findViewById(R.id.entity_list);
        // Both the row clicks and the add-user click come back to this fragment.
        lvUserList.setOnItemClickListener(this);
        lvUserList.setAdapter(userAccountListAdapter);
        List<UserAccount> userAccounts = UserAccount.getAccountsForList();
        // move the demo account to the top of the list
        int demoAccount = 0;
        // Counts the accounts before the first demo account. For example, [A, B, Demo, C] gives 2,
        // and Demo moves to index 0, giving [Demo, A, B, C]. A count of 0 means the demo account
        // is already first. A count equal to the size means there is no demo account. Both leave
        // the order unchanged.
        for (UserAccount userAccount : userAccounts) {
            if (userAccount.isDemo()) {
                break;
            } else {
                demoAccount++;
            }
        }
        if (demoAccount > 0 && demoAccount < userAccounts.size()) {
            UserAccount demoAccountType = userAccounts.remove(demoAccount);
            userAccounts.add(0, demoAccountType);
        }
        userAccountListAdapter.setUserAccounts(userAccounts);
        userAccountListAdapter.notifyDataSetChanged();
    }


    /**
     * method to call when item is clicked
     *
     * @param parent
     * @param view
     * @param position
     * @param id
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Extras are keyed by plain strings, which the result receiver must read under the same
        // names. TotalAccounts is the number of rows in the list, not just the selected one.
        UserAccount userAccount = (UserAccount) userAccountListAdapter.getItem(position);
        Intent intent = new Intent();
        intent.putExtra("TotalAccounts", userAccountListAdapter.getCount());
        intent.putExtra("AccountIndex", userAccount.getAccountIndex());
        intent.putExtra("Identifier", userAccount.getIdentifier());
        intent.putExtra("UserName", userAccount.getUserName());
        intent.putExtra("Password", userAccount.getPassword());
        // The result is handed over before the dialog closes.
        setFragmentResult(Activity.RESULT_OK, intent);
        getDialog().dismiss();
    }

    /**
     * on click event of the fragment
     *
     * @param v view
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        // super.onClick runs for every click; only the add-user row gets extra handling here.
        if (v.getId() == R.id.add_user_layout) {
            addUser();
        }
    }

    /**
     * add a new user account
     */
    private void addUser() {
        // The login screen starts as a separate activity, so nothing from it comes back through
        // this dialog's result.
        Intent intent = new Intent(getActivity(), LogInActivity.class);
        startActivity(intent);
        getDialog().dismiss();
    }
}
