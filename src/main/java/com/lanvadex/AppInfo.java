/*
 * Describes one app by its enum id, package, display name, version and date format code, and
 * flattens it into a Parcel for ModuleCredential. The parcel constructor must read in the order
 * writeToParcel writes: the enum through Java serialization, then three strings and an int.
 */
package com.lanvadex;

import android.os.Parcel;
import android.os.Parcelable;

// This class is used to store app info
public class AppInfo implements Parcelable {
    public HH2App appId;  // App Id
    public String packageId;  // App package Id
    public String name;  // App display name
    public String version;  // App version
    public int dateFormat;  // App date format

    public AppInfo() {}

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Enums are Serializable, so writeSerializable can carry the constant, and
        // readSerializable restores that same constant.
        out.writeSerializable(appId);
        out.writeString(packageId);
        out.writeString(name);
        out.writeString(version);
        out.writeInt(dateFormat);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) { return true;}

        if (obj instanceof AppInfo) {
            // Two AppInfo objects are equal when their enum ids match; the other four fields are
            // ignored.
            return ((AppInfo)obj).appId.equals(appId);
        }

        return false;
    }

    private AppInfo(Parcel in) {
        appId = (HH2App) in.readSerializable();
        packageId = in.readString();
        name = in.readString();
        version = in.readString();
        dateFormat = in.readInt();
    }

    public static final Parcelable.Creator<AppInfo> CREATOR = new Parcelable.Creator<AppInfo>() {
        @Override
        public AppInfo createFromParcel(Parcel in) {
            return new AppInfo(in);
        }

        @Override
        public AppInfo[] newArray(int size) {
            return new AppInfo[size];
        }
    };
}
