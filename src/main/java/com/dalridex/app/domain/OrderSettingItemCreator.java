/*
 * Rebuilds OrderSettingItem instances from a Parcel for the CREATOR field and allocates arrays of
 * them.
 */
package com.dalridex.app.domain;

import android.os.Parcel;
import android.os.Parcelable;

final class OrderSettingItemCreator implements Parcelable.Creator<OrderSettingItem> {

	@Override
	public OrderSettingItem[] newArray(int size) {

		return new OrderSettingItem[size];
	}

	@Override
	public OrderSettingItem createFromParcel(Parcel source) {
		
		// The eleven reads must follow writeToParcel one for one; swapping two reads, such as the
		// two limits, would silently exchange their values, since both are plain strings and no
		// error is raised.
		OrderSettingItem orderSettingItem = new OrderSettingItem();
		orderSettingItem.setSid(source.readString());
		orderSettingItem.setOrderSwitch(source.readString());
		orderSettingItem.setBoxOnly(source.readString());
		orderSettingItem.setTimeRangeSwitch(source.readString());
		orderSettingItem.setTimeRangeStart(source.readString());
		orderSettingItem.setTimeRangeEnd(source.readString());
		orderSettingItem.setPeopleCountSwitch(source.readString());
		orderSettingItem.setPeopleCountLowerLimit(source.readString());
		orderSettingItem.setPeopleCountUpperLimit(source.readString());
		orderSettingItem.setCreateAt(source.readString());
		orderSettingItem.setUpdateAt(source.readString());
		
		return orderSettingItem;
	}
}
