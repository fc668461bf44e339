/*
 * Carries one set of ordering settings (switch, time-range and people-count fields plus
 * timestamps) as eleven strings that can pass through an Android Parcel. Nothing here interprets
 * the values: switches, limits and times are stored and returned as given, so checking that a
 * start precedes an end, or a lower limit sits below an upper one, is left to callers.
 * writeToParcel flattens the fields in declaration order, and OrderSettingItemCreator, reached
 * through CREATOR, reads them back in that same order.
 */
package com.dalridex.app.domain;

import android.os.Parcel;
import android.os.Parcelable;

public class OrderSettingItem implements Parcelable {

	private String sid;
	
	/**
	 * A String rather than a boolean, so whatever text the source supplies is kept as is and
	 * callers must compare text.
	 */
	private String orderSwitch;
	
	private String boxOnly;
	
	private String timeRangeSwitch;
	
	private String timeRangeStart;
	
	private String timeRangeEnd;
	
	private String peopleCountSwitch;
	
	private String peopleCountLowerLimit;
	
	private String peopleCountUpperLimit;
	
	private String createAt;
	
	private String updateAt;

	public String getSid() {
		return sid;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}

	public String getOrderSwitch() {
		return orderSwitch;
	}

	public void setOrderSwitch(String orderSwitch) {
		this.orderSwitch = orderSwitch;
	}

	public String getBoxOnly() {
		return boxOnly;
	}

	public void setBoxOnly(String boxOnly) {
		this.boxOnly = boxOnly;
	}

	public String getTimeRangeSwitch() {
		return timeRangeSwitch;
	}

	public void setTimeRangeSwitch(String timeRangeSwitch) {
		this.timeRangeSwitch = timeRangeSwitch;
	}

	public String getTimeRangeStart() {
		return timeRangeStart;
	}

	public void setTimeRangeStart(String timeRangeStart) {
		this.timeRangeStart = timeRangeStart;
	}

	public String getTimeRangeEnd() {
		return timeRangeEnd;
	}

	public void setTimeRangeEnd(String timeRangeEnd) {
		this.timeRangeEnd = timeRangeEnd;
	}

	public String getPeopleCountSwitch() {
		return peopleCountSwitch;
	}

	public void setPeopleCountSwitch(String peopleCountSwitch) {
		this.peopleCountSwitch = peopleCountSwitch;
	}

	public String getPeopleCountLowerLimit() {
		return peopleCountLowerLimit;
	}

	public void setPeopleCountLowerLimit(String peopleCountLowerLimit) {
		this.peopleCountLowerLimit = peopleCountLowerLimit;
	}

	public String getPeopleCountUpperLimit() {
		return peopleCountUpperLimit;
	}

	public void setPeopleCountUpperLimit(String peopleCountUpperLimit) {
		this.peopleCountUpperLimit = peopleCountUpperLimit;
	}

	public String getCreateAt() {
		return createAt;
	}

	public void setCreateAt(String createAt) {
		this.createAt = createAt;
	}

	public String getUpdateAt() {
		return updateAt;
	}

	public void setUpdateAt(String updateAt) {
		this.updateAt = updateAt;
	}

	/**
	 * Android finds this field by the exact name CREATOR when unparceling, so it must stay public,
	 * static and named this way.
	 */
	public static final Parcelable.Creator<OrderSettingItem> CREATOR = new OrderSettingItemCreator();

	@Override
	public int describeContents() {
		// Zero because only strings are written and no file descriptors are involved.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {

		dest.writeString(sid);
		dest.writeString(orderSwitch);
		dest.writeString(boxOnly);
		dest.writeString(timeRangeSwitch);
		dest.writeString(timeRangeStart);
		dest.writeString(timeRangeEnd);
		dest.writeString(peopleCountSwitch);
		dest.writeString(peopleCountLowerLimit);
		dest.writeString(peopleCountUpperLimit);
		dest.writeString(createAt);
		dest.writeString(updateAt);
	}

}
