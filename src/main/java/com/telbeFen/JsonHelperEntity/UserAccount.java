package com.telbeFen.JsonHelperEntity;

import android.content.Context;

import com.telbeFen.AppPref;

import java.util.ArrayList;
import java.util.List;

public class UserAccount {

    private int accountIndex;
    private String identifier;
    private String userName;
    private String password;
    private String cookies;
    private boolean isDemo;
    private boolean isSelected;
    /**
     * Starts true, and neither loader changes it.
     */
    private boolean canResetDemo = true;

    public static List<UserAccount> getAccounts(Context context) {
        List<UserAccount> userAccounts = new ArrayList<UserAccount>();

        AppPref appPref = AppPref.getInstance();
        String currentIdentifier = appPref.getValue("CurrentSyncIdentifier");
        String currentUserName = appPref.getValue("CurrentSyncUserName");

        // A missing or zero count yields an empty list.
        int totalPairs = appPref.getIntValue("TotalIdentifierUserPairs", 0);
        for (int i = 0; i < totalPairs; ++i) {
            // For i = 0 the keys read are "SyncIdentifier_0", "SyncUserName_0", "SyncPassword_0"
            // and "SyncCookies_0".
            String identifier = appPref.getValue(String.format("SyncIdentifier_%d", i));
            String userName = appPref.getValue(String.format("SyncUserName_%d", i));
            String password = appPref.getValue(String.format("SyncPassword_%d", i));
            String cookies = appPref.getValue(String.format("SyncCookies_%d", i));

            UserAccount userAccount = new UserAccount();
            userAccount.setAccountIndex(i);
            userAccount.setIdentifier(identifier);
            userAccount.setUserName(userName);
            userAccount.setPassword(password);
            userAccount.setCookies(cookies);

            // Case is ignored, so "demo"/"DEMO" also counts as the demo account.
            if (identifier.equalsIgnoreCase("Demo") && userName.equalsIgnoreCase("Demo")) {
                userAccount.setDemo(true);
            }

            // Both the identifier and the user name must match the current pair, ignoring case; if
            // duplicates are stored, each matching entry is marked.
            if (currentIdentifier.equalsIgnoreCase(identifier) && currentUserName.equalsIgnoreCase(userName)) {
                userAccount.setSelected(true);
            }

            userAccounts.add(userAccount);
        }

        return userAccounts;
    }

    // Same as getAccounts, but leaves out the currently selected account.
    public static List<UserAccount> getAccountsForList() {
        // Every returned account has isSelected false, since selected ones are marked and then
        // discarded.
        List<UserAccount> userAccounts = new ArrayList<UserAccount>();

        AppPref appPref = AppPref.getInstance();
        String currentIdentifier = appPref.getValue("CurrentSyncIdentifier");
        String currentUserName = appPref.getValue("CurrentSyncUserName");

        int totalPairs = appPref.getIntValue("TotalIdentifierUserPairs", 0);
        for (int i = 0; i < totalPairs; ++i) {
            String identifier = appPref.getValue(String.format("SyncIdentifier_%d", i));
            String userName = appPref.getValue(String.format("SyncUserName_%d", i));
            String password = appPref.getValue(String.format("SyncPassword_%d", i));
            String cookies = appPref.getValue(String.format("SyncCookies_%d", i));

            UserAccount userAccount = new UserAccount();
            // The stored index is kept rather than renumbered: with three accounts and index 1
            // selected, the result holds indexes 0 and 2.
            userAccount.setAccountIndex(i);
            userAccount.setIdentifier(identifier);
            userAccount.setUserName(userName);
            userAccount.setPassword(password);
            userAccount.setCookies(cookies);

            if (identifier.equalsIgnoreCase("Demo") && userName.equalsIgnoreCase("Demo")) {
                userAccount.setDemo(true);
            }

            // Every stored entry matching the current pair is left out, not only the first one.
            if (currentIdentifier.equalsIgnoreCase(identifier) && currentUserName.equalsIgnoreCase(userName)) {
                userAccount.setSelected(true);
            } else {
                userAccounts.add(userAccount);
            }
        }

        return userAccounts;
    }

    /**
     * This is the position in the stored preference keys, not in a returned list.
     */
    public int getAccountIndex() {
        return accountIndex;
    }

    public void setAccountIndex(int accountIndex) {
        this.accountIndex = accountIndex;
    }

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getCookies() {
        return cookies;
    }

    public void setCookies(String cookies) {
        this.cookies = cookies;
    }

    public boolean isDemo() {
        return isDemo;
    }

    public void setDemo(boolean demo) {
        isDemo = demo;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public boolean canResetDemo() {
        return canResetDemo;
    }

    public void setCanResetDemo(boolean canResetDemo) {
        this.canResetDemo = canResetDemo;
    }
}
