/*
 * Carries three pay figures kept as strings, for the day, the current month and the previous
 * month, as a Parcelable. writeToParcel writes them in that order and CREATOR reads them back in
 * the same order through the setters, so reordering one side alone swaps values between fields.
 */
package com.dalridex.app.domain;

import android.os.Parcel;
import android.os.Parcelable;

public class IncomeCountItem implements Parcelable {

    private String dayPay;
    private String currentMonthPay;
    private String preMonthPay;

    /**
     * Returns 0 because the item holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(dayPay);
        dest.writeString(currentMonthPay);
        dest.writeString(preMonthPay);
    }

    /**
     * Raw Creator; createFromParcel still returns an IncomeCountItem, and newArray sizes a typed
     * array for the framework.
     */
    public static final Creator CREATOR = new Creator() {
        @Override
        public IncomeCountItem createFromParcel(Parcel source) {
            IncomeCountItem result = new IncomeCountItem();
            result.setDayPay(source.readString());
            result.setCurrentMonthPay(source.readString());
            result.setPreMonthPay(source.readString());
            return result;
        }

        @Override
        public IncomeCountItem[] newArray(int size) {
            return new IncomeCountItem[size];
        }
    };

    public String getCurrentMonthPay() {
        return currentMonthPay;
    }

    public void setCurrentMonthPay(String currentMonthPay) {
        this.currentMonthPay = currentMonthPay;
    }

    public String getDayPay() {
        return dayPay;
    }

    public void setDayPay(String dayPay) {
        this.dayPay = dayPay;
    }

    public String getPreMonthPay() {
        return preMonthPay;
    }

    public void setPreMonthPay(String preMonthPay) {
        this.preMonthPay = preMonthPay;
    }
}
