package com.telbeFen.HomeScreen;

import android.content.Context;

/**
 * What SwitchUserTask needs to switch to (or delete) a stored account: the account's place among
 * the stored accounts, its identifier and user name, and the screen that follows the progress.
 */
public class SwitchUserConfig {

    private Context context;
    private ISwitchUserProgressReceiver switchUserProgressReceiver;
    private int accountIndex;
    private int totalAccounts;
    private String identifier;
    private String userName;
    /**
     * True when the account is being deleted rather than switched to.
     */
    private boolean isForDelete;

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public ISwitchUserProgressReceiver getSwitchUserProgressReceiver() {
        return switchUserProgressReceiver;
    }

    public void setSwitchUserProgressReceiver(ISwitchUserProgressReceiver switchUserProgressReceiver) {
        this.switchUserProgressReceiver = switchUserProgressReceiver;
    }

    public int getAccountIndex() {
        return accountIndex;
    }

    public void setAccountIndex(int accountIndex) {
        this.accountIndex = accountIndex;
    }

    public int getTotalAccounts() {
        return totalAccounts;
    }

    public void setTotalAccounts(int totalAccounts) {
        this.totalAccounts = totalAccounts;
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

    public boolean isForDelete() {
        return isForDelete;
    }

    public void setForDelete(boolean forDelete) {
        isForDelete = forDelete;
    }
}
