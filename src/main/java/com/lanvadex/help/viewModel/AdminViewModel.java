/*
 * Holds the administrator's company, name, phone and email for display, copied once from a
 * ModuleCredential, and forwards phone and email taps to an ActionListener. init must run before
 * the getters are read, or they return null.
 */
package com.lanvadex.help.viewModel;

import com.lanvadex.ModuleCredential;
import com.lanvadex.widgets.ViewModel;

public class AdminViewModel extends ViewModel {
    private String companyName;
    private String adminName;
    private String phoneNumber;
    private String emailAddress;
    private ActionListener actionListener;

    /**
     * Reads adminInfo directly, so a null credential or a null adminInfo throws a
     * NullPointerException. Later changes to adminInfo are not picked up.
     */
    public void init(ModuleCredential moduleCredential) {
        companyName = moduleCredential.adminInfo.companyName;
        adminName = moduleCredential.adminInfo.fullName;
        phoneNumber = moduleCredential.adminInfo.phoneNumber;
        emailAddress = moduleCredential.adminInfo.emailAddress;
    }

    public void setActionListener(ActionListener actionListener) {
        this.actionListener = actionListener;
    }

   //***********************A C C E S S O R S**********************

    public String getCompanyName() {
        return companyName;
    }

    public String getAdminName() {
        return adminName;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getEmailAddress() {
        return emailAddress;
    }

    /**
     * Passes on the number it is given, not the stored field. Does nothing when no listener is
     * set.
     */
    public void onPhoneClick(String phoneNumber) {
        if (actionListener != null) actionListener.onPhoneClick(phoneNumber);
    }

    public void onEmailClick(String emailAddress) {
        if (actionListener != null) actionListener.onEmailClick(emailAddress);
    }

    public interface ActionListener {
        void onPhoneClick(String phoneNumber);

        void onEmailClick(String emailAddress);
    }
}
