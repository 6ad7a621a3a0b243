/*
 * Carries a login identifier, user name and auth token across component boundaries as a Parcel.
 * The fields are read back in exactly the order they are written, and equality compares the
 * identifier and user name but not the token.
 */
package com.lanvadex;

import android.os.Parcel;
import android.os.Parcelable;

// This class is used to store user logged in info
public class LoginInfo implements Parcelable {
    public String identifier;
    public String userName;
    public String authToken;

    public LoginInfo() {}

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(identifier);
        out.writeString(userName);
        out.writeString(authToken);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) { return true;}

        if (obj instanceof LoginInfo) {
            // Matching on identifier and user name only means the same user with a different token
            // still compares equal.
            return ((LoginInfo)obj).identifier.equals(identifier)
                    && ((LoginInfo)obj).userName.equals(userName);
        }

        return false;
    }

    private LoginInfo(Parcel in) {
        identifier = in.readString();
        userName = in.readString();
        authToken = in.readString();
    }

    public static final Parcelable.Creator<LoginInfo> CREATOR = new Parcelable.Creator<LoginInfo>() {
        @Override
        public LoginInfo createFromParcel(Parcel in) {
            return new LoginInfo(in);
        }

        @Override
        public LoginInfo[] newArray(int size) {
            return new LoginInfo[size];
        }
    };
}
