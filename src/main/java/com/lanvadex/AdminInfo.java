/*
 * Holds an administrator's company name, full name, email and phone, and flattens them into an
 * Android Parcel so they can travel inside a ModuleCredential. The parcel constructor reads the
 * four strings back in the same order writeToParcel writes them, and equality and hashing look
 * only at the company and full names.
 */
package com.lanvadex;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

// This class is used to store admin related info
public class AdminInfo implements Parcelable {
    public String companyName;  // Company name
    public String fullName;
    public String emailAddress;
    public String phoneNumber;

    public AdminInfo() {}

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(companyName);
        out.writeString(fullName);
        out.writeString(emailAddress);
        out.writeString(phoneNumber);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) { return true;}

        if (obj instanceof AdminInfo) {
            // TextUtils.equals treats two nulls as equal, so two freshly built instances compare
            // equal.
            return TextUtils.equals(((AdminInfo)obj).companyName, companyName)
                    && TextUtils.equals(((AdminInfo)obj).fullName, fullName);
        }

        return false;
    }

    @Override
    public int hashCode() {
        int result = companyName != null ? companyName.hashCode() : 0;
        // Combines the same two fields that equals compares with the usual multiplier of 31,
        // counting null as 0, so equal objects always get equal hash codes.
        return 31 * result + (fullName != null ? fullName.hashCode() : 0);
    }

    private AdminInfo(Parcel in) {
        companyName = in.readString();
        fullName = in.readString();
        emailAddress = in.readString();
        phoneNumber = in.readString();
    }

    public static final Parcelable.Creator<AdminInfo> CREATOR = new Parcelable.Creator<AdminInfo>() {
        @Override
        public AdminInfo createFromParcel(Parcel in) {
            return new AdminInfo(in);
        }

        @Override
        public AdminInfo[] newArray(int size) {
            return new AdminInfo[size];
        }
    };
}
