/*
 * Holds nineteen string fields for one order, from its id and serial through the subscription,
 * dish, user, store and time fields, and moves them between components as a Parcelable.
 * writeToParcel and createFromParcel walk the fields in one fixed sequence, which matches their
 * declaration order. The parcel holds no field names or count, so the reader relies only on
 * position. The rest is plain getters and setters with no checks or conversions.
 */
package com.dalridex.app.domain;

import android.os.Parcel;
import android.os.Parcelable;

public class OrderItem implements Parcelable {


    /**
     * All fields are Strings and start as null; writeString and readString carry null, so an unset
     * field comes back null rather than empty.
     */
    private String id;
    private String serial;
    private String cuid;
    private String repastRequireID;
    private String subscribePeople;
    /**
     * Carried unchanged; this class does no date or time parsing.
     */
    private String subscribeTime;
    /**
     * Passed through as a string; nothing here checks or maps its value.
     */
    private String subscribeBalcony;
    private String remark;
    private String dishName;
    private String userName;
    private String type;
    private String expireTime;
    private String expire;
    private String suid;
    private String storeID;
    private String companyID;
    private String orderNum;
    private String createAt;
    private String mobile;

    /**
     * Returns 0 because the item holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the fields one after another and ignores the flags argument. A new field needs a
     * write here and a read at the same position in createFromParcel. For example, a write
     * inserted after id alone would make serial receive the new value, and every later field would
     * receive the value meant for the field before it.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(serial);
        dest.writeString(cuid);
        dest.writeString(repastRequireID);
        dest.writeString(subscribePeople);
        dest.writeString(subscribeTime);
        dest.writeString(subscribeBalcony);
        dest.writeString(remark);
        dest.writeString(dishName);
        dest.writeString(userName);
        dest.writeString(type);
        dest.writeString(expireTime);
        dest.writeString(expire);
        dest.writeString(suid);
        dest.writeString(storeID);
        dest.writeString(companyID);
        dest.writeString(orderNum);
        dest.writeString(createAt);
        dest.writeString(mobile);
    }

    /**
     * Raw Creator; the overridden methods still hand the framework OrderItem objects and arrays.
     */
    public static final Creator CREATOR = new Creator() {
        @Override
        public OrderItem createFromParcel(Parcel source) {
            // Built with the implicit no-argument constructor and filled only through setters, in
            // the exact order writeToParcel used.
            OrderItem result = new OrderItem();
            result.setId(source.readString());
            result.setSerial(source.readString());
            result.setCuid(source.readString());
            result.setRepastRequireID(source.readString());
            result.setSubscribePeople(source.readString());
            result.setSubscribeTime(source.readString());
            result.setSubscribeBalcony(source.readString());
            result.setRemark(source.readString());
            result.setDishName(source.readString());
            result.setUserName(source.readString());
            result.setType(source.readString());
            result.setExpireTime(source.readString());
            result.setExpire(source.readString());
            result.setSuid(source.readString());
            result.setStoreID(source.readString());
            result.setCompanyID(source.readString());
            result.setOrderNum(source.readString());
            result.setCreateAt(source.readString());
            result.setMobile(source.readString());
            return result;
        }

        @Override
        public OrderItem[] newArray(int size) {
            return new OrderItem[size];
        }
    };

    public String getCompanyID() {
        return companyID;
    }

    public void setCompanyID(String companyID) {
        this.companyID = companyID;
    }

    public String getCreateAt() {
        return createAt;
    }

    public void setCreateAt(String createAt) {
        this.createAt = createAt;
    }

    public String getCuid() {
        return cuid;
    }

    public void setCuid(String cuid) {
        this.cuid = cuid;
    }

    public String getDishName() {
        return dishName;
    }

    public void setDishName(String dishName) {
        this.dishName = dishName;
    }

    public String getExpire() {
        return expire;
    }

    public void setExpire(String expire) {
        this.expire = expire;
    }

    public String getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getRepastRequireID() {
        return repastRequireID;
    }

    public void setRepastRequireID(String repastRequireID) {
        this.repastRequireID = repastRequireID;
    }

    public String getSerial() {
        return serial;
    }

    public void setSerial(String serial) {
        this.serial = serial;
    }

    public String getStoreID() {
        return storeID;
    }

    public void setStoreID(String storeID) {
        this.storeID = storeID;
    }

    public String getSubscribeBalcony() {
        return subscribeBalcony;
    }

    public void setSubscribeBalcony(String subscribeBalcony) {
        this.subscribeBalcony = subscribeBalcony;
    }

    public String getSubscribePeople() {
        return subscribePeople;
    }

    public void setSubscribePeople(String subscribePeople) {
        this.subscribePeople = subscribePeople;
    }

    public String getSubscribeTime() {
        return subscribeTime;
    }

    public void setSubscribeTime(String subscribeTime) {
        this.subscribeTime = subscribeTime;
    }

    public String getSuid() {
        return suid;
    }

    public void setSuid(String suid) {
        this.suid = suid;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
