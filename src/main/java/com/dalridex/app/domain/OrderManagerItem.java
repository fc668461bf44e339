/*
 * Holds one order's fields as plain strings and lets the order travel inside an Android Parcel,
 * for example through an Intent or Bundle. Setters and getters only store and return values, with
 * no parsing or checks, so amounts, times and numbers keep exactly the text the caller gave.
 * writeToParcel flattens all seventeen fields in a fixed sequence, and OrderManagerItemCreator,
 * reached through CREATOR, reads them back in that same sequence into a fresh instance built with
 * the no-argument constructor.
 */
package com.dalridex.app.domain;

import android.os.Parcel;
import android.os.Parcelable;

public class OrderManagerItem implements Parcelable {
	
	private String id;

	private String repastRequireID;// 需求id

	private String orderNum; // 订单编号
	
	private String serial;

	private String cuid;

	private String createAt; // 创建时间
	
	private String subscribePeople;//订座人
	
	private String subscribeTime;

    private String subscribeBalcony;
    
    private String mobile;
    
    private String userName;
    
    private String remark;
    
    private String dishName;// 订单详情
    
    /**
     * Kept as text, so any arithmetic, rounding or currency formatting is up to callers; an empty
     * or null value passes through unchanged.
     */
    private String payCount;//支付总金额
    
    private String payCreateAt; //支付时间
    
    private String billTitle;//发票抬头
    
    private String billIdentifyNumber;//发票识别号
    
    

	public String getBillIdentifyNumber() {
		return billIdentifyNumber;
	}

	public void setBillIdentifyNumber(String billIdentifyNumber) {
		this.billIdentifyNumber = billIdentifyNumber;
	}

	public String getBillTitle() {
		return billTitle;
	}

	public void setBillTitle(String billTitle) {
		this.billTitle = billTitle;
	}

	public String getPayCount() {
		return payCount;
	}

	public void setPayCount(String payCount) {
		this.payCount = payCount;
	}

	public String getPayCreateAt() {
		return payCreateAt;
	}

	public void setPayCreateAt(String payCreateAt) {
		this.payCreateAt = payCreateAt;
	}

	public String getDishName() {
		return dishName;
	}

	public void setDishName(String dishName) {
		this.dishName = dishName;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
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

	public String getSubscribeBalcony() {
		return subscribeBalcony;
	}

	public void setSubscribeBalcony(String subscribeBalcony) {
		this.subscribeBalcony = subscribeBalcony;
	}

	public String getCreateAt() {
		return createAt;
	}

	public void setCreateAt(String createAt) {
		this.createAt = createAt;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getRepastRequireID() {
		return repastRequireID;
	}

	public void setRepastRequireID(String repastRequireID) {
		this.repastRequireID = repastRequireID;
	}

	public String getOrderNum() {
		return orderNum;
	}

	public void setOrderNum(String orderNum) {
		this.orderNum = orderNum;
	}

	public String getSerial() {
		return serial;
	}

	public void setSerial(String serial) {
		this.serial = serial;
	}

	public String getCuid() {
		return cuid;
	}

	public void setCuid(String cuid) {
		this.cuid = cuid;
	}

	/**
	 * Android looks this field up by the exact name CREATOR when it unparcels the class, so it
	 * must stay public, static and named this way.
	 */
	public static final Parcelable.Creator<OrderManagerItem> CREATOR = new OrderManagerItemCreator();

	@Override
	public int describeContents() {
		// Zero means the flattened form holds no file descriptors; only strings are written.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(repastRequireID);
		dest.writeString(orderNum);
		dest.writeString(serial);
		dest.writeString(cuid);
		dest.writeString(createAt);
		dest.writeString(subscribePeople);
		dest.writeString(subscribeTime);
		dest.writeString(subscribeBalcony);
		dest.writeString(remark);
		dest.writeString(dishName);
		dest.writeString(userName);
		dest.writeString(mobile);
		dest.writeString(payCount);
		dest.writeString(payCreateAt);
		dest.writeString(billTitle);
		dest.writeString(billIdentifyNumber);
	}
}
