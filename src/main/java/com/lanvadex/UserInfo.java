/*
 * Holds an employee key, first and last names, email, phone and cell numbers, and flattens them
 * into a Parcel for ModuleCredential. The private parcel constructor reads the six strings in the
 * same order writeToParcel writes them, so adding a field means changing both together.
 */
package com.lanvadex;

import android.os.Parcel;
import android.os.Parcelable;

// This class is used to store user info
public class UserInfo implements Parcelable {
    public String employeeKey;
    public String firstName;
    public String lastName;
    public String emailAddress;
    public String phoneNumber;
    public String cellNumber;

    public UserInfo() {}

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(employeeKey);
        out.writeString(firstName);
        out.writeString(lastName);
        out.writeString(emailAddress);
        out.writeString(phoneNumber);
        out.writeString(cellNumber);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) { return true;}

        if (obj instanceof UserInfo) {
            // Only the first and last names decide equality, so two records with the same names
            // but different employee keys compare equal.
            return ((UserInfo)obj).firstName.equals(firstName)
                    && ((UserInfo)obj).lastName.equals(lastName);
        }

        return false;
    }

    /**
     * Reached through CREATOR, which the framework looks up by that exact field name when
     * unparcelling.
     */
    private UserInfo(Parcel in) {
        employeeKey = in.readString();
        firstName = in.readString();
        lastName = in.readString();
        emailAddress = in.readString();
        phoneNumber = in.readString();
        cellNumber = in.readString();
    }

    public static final Parcelable.Creator<UserInfo> CREATOR = new Parcelable.Creator<UserInfo>() {
        @Override
        public UserInfo createFromParcel(Parcel in) {
            return new UserInfo(in);
        }

        @Override
        public UserInfo[] newArray(int size) {
            return new UserInfo[size];
        }
    };
}
