/*
 * Carries an update package's version code, download URL, title and list of message lines between
 * Android components as a Parcelable. writeToParcel writes the three strings and then the list,
 * and CREATOR reads them back in that same order, so both sides must change together.
 */
package com.dalridex.app.domain;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 升级包
 */
public class UpdateVersionItem implements Parcelable {
    private String versionCode;
    private String updateUrl;
    private String updateTitle;
    private List updateMessage;

    public String getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public String getUpdateUrl() {
        return updateUrl;
    }

    public void setUpdateUrl(String updateUrl) {
        this.updateUrl = updateUrl;
    }

    public String getUpdateTitle() {
        return updateTitle;
    }

    public void setUpdateTitle(String updateTitle) {
        this.updateTitle = updateTitle;
    }

    /**
     * Returns the stored list directly, so edits the caller makes change this item.
     */
    public List getUpdateMessage() {
        return updateMessage;
    }

    public void setUpdateMessage(List updateMessage) {
        this.updateMessage = updateMessage;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(versionCode);
        dest.writeString(updateUrl);
        dest.writeString(updateTitle);
        dest.writeStringList(updateMessage);
    }

    public static final Creator CREATOR = new Creator() {
        public UpdateVersionItem createFromParcel(Parcel in) {
            UpdateVersionItem item = new UpdateVersionItem();
            item.setVersionCode(in.readString());
            item.setUpdateUrl(in.readString());
            item.setUpdateTitle(in.readString());
            // The message list is read last because writeToParcel writes it last. A null list
            // comes back as null, and an empty one comes back as an empty ArrayList.
            item.setUpdateMessage(in.createStringArrayList());
            return item;
        }

        public UpdateVersionItem[] newArray(int size) {
            return new UpdateVersionItem[size];
        }
    };
}
