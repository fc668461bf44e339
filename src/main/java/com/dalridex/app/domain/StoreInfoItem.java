/*
 * Holds one store's details as plain strings plus two string lists, with a getter and setter for
 * each field and no validation or parsing, so coordinates, opening times and amounts all stay as
 * text. Instances move between Android components through Parcelable. writeToParcel flattens every
 * field in a fixed sequence, and CREATOR builds a fresh instance by reading that same sequence
 * back through the setters. A Parcel carries no field names, so the two sequences must stay
 * aligned one to one. A field added to only one side shifts every later value into the wrong
 * field, or runs past the end of the data.
 */
package com.dalridex.app.domain;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 门店详情信息
 */
public class StoreInfoItem implements Parcelable {
    /**
     * The fields from sid through mainCategoryName are written to the parcel first, in declaration
     * order, and read back in exactly that order.
     */
    private String sid;
    private String bid;
    private String storeName;
    private String contactName;
    private String contactNumber;
    private String receptionNumber;
    private String districtName;
    private String cityName;
    private String provinceName;
    private String address;
    /**
     * Longitude and latitude are kept as text, and nothing here converts them to numbers, so
     * callers must parse them and handle null or malformed values themselves.
     */
    private String longitude;
    private String latitude;
    /**
     * Opening and closing times are stored as whatever text was set, with no format or range
     * check.
     */
    private String openStartTime;
    private String openEndTime;
    private String capitaConsume;
    private String mainCategoryName;
    /**
     * Both picture lists are raw Lists, but the parcel code writes and reads them as lists of
     * String, so every element must be a String for writeToParcel to work.
     */
    private List facade_pics;
    private List in_store_pics;

    /**
     * The fields from relateId through merchantName follow the two picture lists in the parcel,
     * again in declaration order.
     */
    private String relateId;
    private String settlePrinciple;
    private String settleType;
    private String settleValue;
    private String cooperateFee;
    private String bankName;
    private String bankCode;
    private String bankCardRealName;
    private String bankCardId;
    private String boxAmount;
    private String serviceFee;
    private String boxBaseline;
    private String parkingInfo;
    private String merchantName;

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getBid() {
        return bid;
    }

    public void setBid(String bid) {
        this.bid = bid;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public String getContactName() {
        return contactName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public String getContactNumber() {
        return contactNumber;
    }

    public void setContactNumber(String contactNumber) {
        this.contactNumber = contactNumber;
    }

    public String getReceptionNumber() {
        return receptionNumber;
    }

    public void setReceptionNumber(String receptionNumber) {
        this.receptionNumber = receptionNumber;
    }

    public String getDistrictName() {
        return districtName;
    }

    public void setDistrictName(String districtName) {
        this.districtName = districtName;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getOpenStartTime() {
        return openStartTime;
    }

    public void setOpenStartTime(String openStartTime) {
        this.openStartTime = openStartTime;
    }

    public String getOpenEndTime() {
        return openEndTime;
    }

    public void setOpenEndTime(String openEndTime) {
        this.openEndTime = openEndTime;
    }

    public String getCapitaConsume() {
        return capitaConsume;
    }

    public void setCapitaConsume(String capitaConsume) {
        this.capitaConsume = capitaConsume;
    }

    public String getMainCategoryName() {
        return mainCategoryName;
    }

    public void setMainCategoryName(String mainCategoryName) {
        this.mainCategoryName = mainCategoryName;
    }

    /**
     * Returns the stored list itself, not a copy, so changes the caller makes to it are seen by
     * this item and by anything else holding the list.
     */
    public List getFacade_pics() {
        return facade_pics;
    }

    /**
     * Keeps the given reference as is. A null list is allowed and survives a parcel round trip as
     * null.
     */
    public void setFacade_pics(List facade_pics) {
        this.facade_pics = facade_pics;
    }

    public List getIn_store_pics() {
        return in_store_pics;
    }

    public void setIn_store_pics(List in_store_pics) {
        this.in_store_pics = in_store_pics;
    }

    public String getRelateId() {
        return relateId;
    }

    public void setRelateId(String relateId) {
        this.relateId = relateId;
    }

    public String getSettlePrinciple() {
        return settlePrinciple;
    }

    public void setSettlePrinciple(String settlePrinciple) {
        this.settlePrinciple = settlePrinciple;
    }

    public String getSettleType() {
        return settleType;
    }

    public void setSettleType(String settleType) {
        this.settleType = settleType;
    }

    public String getSettleValue() {
        return settleValue;
    }

    public void setSettleValue(String settleValue) {
        this.settleValue = settleValue;
    }

    public String getCooperateFee() {
        return cooperateFee;
    }

    public void setCooperateFee(String cooperateFee) {
        this.cooperateFee = cooperateFee;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getBankCode() {
        return bankCode;
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    public String getBankCardRealName() {
        return bankCardRealName;
    }

    public void setBankCardRealName(String bankCardRealName) {
        this.bankCardRealName = bankCardRealName;
    }

    public String getBankCardId() {
        return bankCardId;
    }

    public void setBankCardId(String bankCardId) {
        this.bankCardId = bankCardId;
    }

    public String getBoxAmount() {
        return boxAmount;
    }

    public void setBoxAmount(String boxAmount) {
        this.boxAmount = boxAmount;
    }

    public String getServiceFee() {
        return serviceFee;
    }

    public void setServiceFee(String serviceFee) {
        this.serviceFee = serviceFee;
    }

    public String getBoxBaseline() {
        return boxBaseline;
    }

    public void setBoxBaseline(String boxBaseline) {
        this.boxBaseline = boxBaseline;
    }

    public String getParkingInfo() {
        return parkingInfo;
    }

    public void setParkingInfo(String parkingInfo) {
        this.parkingInfo = parkingInfo;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    /**
     * Returning 0 tells Android the flattened data holds no file descriptors; only strings and
     * string lists are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes all 32 fields as 30 strings and 2 string lists, in the order createFromParcel reads
     * them. The flags argument is not consulted.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString accepts null and records it, so readString returns null in the matching
        // position and an unset field stays unset after the round trip.
        dest.writeString(sid);
        dest.writeString(bid);
        dest.writeString(storeName);
        dest.writeString(contactName);
        dest.writeString(contactNumber);
        dest.writeString(receptionNumber);
        dest.writeString(districtName);
        dest.writeString(cityName);
        dest.writeString(provinceName);
        dest.writeString(address);
        dest.writeString(longitude);
        dest.writeString(latitude);
        dest.writeString(openStartTime);
        dest.writeString(openEndTime);
        dest.writeString(capitaConsume);
        dest.writeString(mainCategoryName);
        // writeStringList records a null list as a marker that createStringArrayList turns back
        // into null. An empty list comes back as an empty ArrayList.
        dest.writeStringList(facade_pics);
        dest.writeStringList(in_store_pics);
        dest.writeString(relateId);
        dest.writeString(settlePrinciple);
        dest.writeString(settleType);
        dest.writeString(settleValue);
        dest.writeString(cooperateFee);
        dest.writeString(bankName);
        dest.writeString(bankCode);
        dest.writeString(bankCardRealName);
        dest.writeString(bankCardId);
        dest.writeString(boxAmount);
        dest.writeString(serviceFee);
        dest.writeString(boxBaseline);
        dest.writeString(parkingInfo);
        dest.writeString(merchantName);
    }

    /**
     * Android finds this static CREATOR field by name when it unparcels a StoreInfoItem, so the
     * field must stay public, static and named CREATOR.
     */
    public static final Creator CREATOR = new Creator() {
        public StoreInfoItem createFromParcel(Parcel in) {
            // The item starts with every field null, and each field is then filled only through
            // its setter, one read per write in writeToParcel.
            StoreInfoItem item = new StoreInfoItem();
            item.setSid(in.readString());
            item.setBid(in.readString());
            item.setStoreName(in.readString());
            item.setContactName(in.readString());
            item.setContactNumber(in.readString());
            item.setReceptionNumber(in.readString());
            item.setDistrictName(in.readString());
            item.setCityName(in.readString());
            item.setProvinceName(in.readString());
            item.setAddress(in.readString());
            item.setLongitude(in.readString());
            item.setLatitude(in.readString());
            item.setOpenStartTime(in.readString());
            item.setOpenEndTime(in.readString());
            item.setCapitaConsume(in.readString());
            item.setMainCategoryName(in.readString());
            // createStringArrayList reads the element count and the strings that writeStringList
            // stored, and returns a new ArrayList. The rebuilt item therefore never shares a list
            // object with the item that was written.
            item.setFacade_pics(in.createStringArrayList());
            item.setIn_store_pics(in.createStringArrayList());
            item.setRelateId(in.readString());
            item.setSettlePrinciple(in.readString());
            item.setSettleType(in.readString());
            item.setSettleValue(in.readString());
            item.setCooperateFee(in.readString());
            item.setBankName(in.readString());
            item.setBankCode(in.readString());
            item.setBankCardRealName(in.readString());
            item.setBankCardId(in.readString());
            item.setBoxAmount(in.readString());
            item.setServiceFee(in.readString());
            item.setBoxBaseline(in.readString());
            item.setParkingInfo(in.readString());
            item.setMerchantName(in.readString());
            return item;
        }

        // Parcel calls newArray to size arrays of this type before filling them, so every slot
        // starts as null.
        public StoreInfoItem[] newArray(int size) {
            return new StoreInfoItem[size];
        }
    };
}
