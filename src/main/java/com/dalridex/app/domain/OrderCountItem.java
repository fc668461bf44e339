/*
 * Carries three order counts as strings, for the day, the current month and the previous month,
 * through a Parcel. writeToParcel and createFromParcel both use that order, so a field added to
 * one must go in the same place in the other, or values shift between fields.
 */
package com.dalridex.app.domain;

import android.os.Parcel;
import android.os.Parcelable;

public class OrderCountItem implements Parcelable {

    /**
     * Counts are strings, not numbers; null is allowed because writeString and readString carry it
     * through.
     */
    private String dayCount;
    private String currentMonthCount;
    private String preMonthCount;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(dayCount);
        dest.writeString(currentMonthCount);
        dest.writeString(preMonthCount);
    }

    public static final Creator CREATOR = new Creator() {
        // Fills a new item through the setters in write order, so day, current month and previous
        // month each read back their own value.
        @Override
        public OrderCountItem createFromParcel(Parcel source) {
            OrderCountItem result = new OrderCountItem();
            result.setDayCount(source.readString());
            result.setCurrentMonthCount(source.readString());
            result.setPreMonthCount(source.readString());
            return result;
        }

        @Override
        public OrderCountItem[] newArray(int size) {
            return new OrderCountItem[size];
        }
    };

    public String getCurrentMonthCount() {
        return currentMonthCount;
    }

    public void setCurrentMonthCount(String currentMonthCount) {
        this.currentMonthCount = currentMonthCount;
    }

    public String getDayCount() {
        return dayCount;
    }

    public void setDayCount(String dayCount) {
        this.dayCount = dayCount;
    }

    public String getPreMonthCount() {
        return preMonthCount;
    }

    public void setPreMonthCount(String preMonthCount) {
        this.preMonthCount = preMonthCount;
    }
}
