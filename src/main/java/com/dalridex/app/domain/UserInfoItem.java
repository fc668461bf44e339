/*
 * Holds a user's mobile number, user ID, user name and store ID as strings and passes them between
 * Android components as a Parcelable. CREATOR reads the four strings back in the order
 * writeToParcel wrote them, so the two must change together.
 */
package com.dalridex.app.domain;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 用户信息
 */
public class UserInfoItem implements Parcelable {
    private String mobile;
    private String userID;
    private String userName;
    private String storeID;

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getStoreID() {
        return storeID;
    }

    public void setStoreID(String storeID) {
        this.storeID = storeID;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes in the order mobile, userID, userName, storeID. Any null is kept and read back as
        // null.
        dest.writeString(mobile);
        dest.writeString(userID);
        dest.writeString(userName);
        dest.writeString(storeID);
    }

    public static final Creator CREATOR = new Creator() {
        public UserInfoItem createFromParcel(Parcel in) {
            UserInfoItem item = new UserInfoItem();
            item.setMobile(in.readString());
            item.setUserID(in.readString());
            item.setUserName(in.readString());
            item.setStoreID(in.readString());
            return item;
        }

        // Parcel uses this to allocate arrays of this type, and every entry starts as null.
        public UserInfoItem[] newArray(int size) {
            return new UserInfoItem[size];
        }
    };
}
