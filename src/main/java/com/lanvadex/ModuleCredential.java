/*
 * Bundles app, login, user and admin details with a screen name and help text into one Parcelable
 * that is passed between modules. writeToParcel nests each child Parcelable with writeParcelable,
 * and the parcel constructor reads them back in the same order, passing each class's loader so the
 * nested CREATOR fields can be found. Equality rests only on the screen name.
 */
package com.lanvadex;

import android.os.Parcel;
import android.os.Parcelable;

// This class is used to store login credential information to be passed between two DBI modules
public class ModuleCredential implements Parcelable {
    public AppInfo appInfo;
    public LoginInfo loginInfo;
    public UserInfo userInfo;
    public AdminInfo adminInfo;
    public String screenName;
    public String helpInfo;

    /**
     * Starts every part as an empty object and both strings as empty, so a fresh credential has no
     * null members.
     */
    public ModuleCredential() {
        appInfo = new AppInfo();
        loginInfo = new LoginInfo();
        userInfo = new UserInfo();
        adminInfo = new AdminInfo();
        screenName = "";
        helpInfo = "";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // writeParcelable records the class name before the child's fields, which lets
        // readParcelable pick the matching CREATOR.
        out.writeParcelable(appInfo, flags);
        out.writeParcelable(loginInfo, flags);
        out.writeParcelable(userInfo, flags);
        out.writeParcelable(adminInfo, flags);
        out.writeString(screenName);
        out.writeString(helpInfo);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) { return true;}

        if (obj instanceof ModuleCredential) {
            return ((ModuleCredential)obj).screenName.equals(screenName);
        }

        return false;
    }

    private ModuleCredential(Parcel in) {
        appInfo = in.readParcelable(AppInfo.class.getClassLoader());
        loginInfo = in.readParcelable(LoginInfo.class.getClassLoader());
        userInfo = in.readParcelable(UserInfo.class.getClassLoader());
        adminInfo = in.readParcelable(AdminInfo.class.getClassLoader());
        screenName = in.readString();
        helpInfo = in.readString();
    }

    public static final Parcelable.Creator<ModuleCredential> CREATOR = new Parcelable.Creator<ModuleCredential>() {
        @Override
        public ModuleCredential createFromParcel(Parcel in) {
            return new ModuleCredential(in);
        }

        @Override
        public ModuleCredential[] newArray(int size) {
            return new ModuleCredential[size];
        }
    };
}
