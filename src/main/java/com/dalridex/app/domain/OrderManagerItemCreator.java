/*
 * Rebuilds OrderManagerItem objects from a Parcel and allocates typed arrays of them, serving as
 * the CREATOR that OrderManagerItem exposes.
 */
package com.dalridex.app.domain;

import android.os.Parcel;
import android.os.Parcelable;

final class OrderManagerItemCreator implements Parcelable.Creator<OrderManagerItem>{

	@Override
	public OrderManagerItem[] newArray(int size) {
		// Every slot of the returned array starts as null.
		return new OrderManagerItem[size];
	}

	@Override
	public OrderManagerItem createFromParcel(Parcel source) {
		
		// Each readString consumes the next string in the parcel, so the setter calls below must
		// mirror writeToParcel one for one; for example the tenth read goes to remark because
		// remark is the tenth value written.
		OrderManagerItem orderManagerItem = new OrderManagerItem();
		orderManagerItem.setId(source.readString());
		orderManagerItem.setRepastRequireID(source.readString());
		orderManagerItem.setOrderNum(source.readString());
		orderManagerItem.setSerial(source.readString());
		orderManagerItem.setCuid(source.readString());
		orderManagerItem.setCreateAt(source.readString());
		orderManagerItem.setSubscribePeople(source.readString());
		orderManagerItem.setSubscribeTime(source.readString());
		orderManagerItem.setSubscribeBalcony(source.readString());
		orderManagerItem.setRemark(source.readString());
		orderManagerItem.setDishName(source.readString());
		orderManagerItem.setUserName(source.readString());
		orderManagerItem.setMobile(source.readString());
		orderManagerItem.setPayCount(source.readString());
		orderManagerItem.setPayCreateAt(source.readString());
		orderManagerItem.setBillTitle(source.readString());
		orderManagerItem.setBillIdentifyNumber(source.readString());
		
		return orderManagerItem;
	}
	
}
