/*
 * Holds seven strings for one income record and passes them as a Parcelable. writeToParcel sends
 * them as suid, orderID, cuid, payCount, createAt, orderNum, userName, which is not the
 * declaration order. createFromParcel reads them back in that same sequence through the setters.
 * Because every field is a String, a mismatched pair would not fail, but values would silently
 * land in the wrong fields, so the two sequences must change together.
 */
package com.dalridex.app.domain;

import android.os.Parcel;
import android.os.Parcelable;

public class IncomeInfoItem implements Parcelable {

    private String createAt;
    private String suid;
    /**
     * Kept as a string; nothing here parses it, so any conversion happens in the code that reads
     * it.
     */
    private String payCount;
    private String cuid;
    private String orderID;
    private String orderNum;
    private String userName;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(suid);
        dest.writeString(orderID);
        dest.writeString(cuid);
        dest.writeString(payCount);
        dest.writeString(createAt);
        dest.writeString(orderNum);
        dest.writeString(userName);
    }

    public static final Creator CREATOR = new Creator() {
        @Override
        public IncomeInfoItem createFromParcel(Parcel source) {
            // Starts from the no-argument constructor with all fields null, then fills each one in
            // parcel order.
            IncomeInfoItem result = new IncomeInfoItem();
            result.setSuid(source.readString());
            result.setOrderID(source.readString());
            result.setCuid(source.readString());
            result.setPayCount(source.readString());
            result.setCreateAt(source.readString());
            result.setOrderNum(source.readString());
            result.setUserName(source.readString());
            return result;
        }

        @Override
        public IncomeInfoItem[] newArray(int size) {
            return new IncomeInfoItem[size];
        }
    };

    public String getCreateAt() {
        return createAt;
    }

    public void setCreateAt(String createAt) {
        this.createAt = createAt;
    }

    public String getSuid() {
        return suid;
    }

    public void setSuid(String suid) {
        this.suid = suid;
    }

    public String getPayCount() {
        return payCount;
    }

    public void setPayCount(String payCount) {
        this.payCount = payCount;
    }

    public String getCuid() {
        return cuid;
    }

    public void setCuid(String cuid) {
        this.cuid = cuid;
    }

    public String getOrderID() {
        return orderID;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
