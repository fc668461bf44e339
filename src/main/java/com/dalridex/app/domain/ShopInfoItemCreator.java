/*
 * Rebuilds ShopInfoItem objects from a Parcel, reading fields in the exact order
 * ShopInfoItem.writeToParcel writes them, and allocates arrays for the CREATOR contract.
 */
package com.dalridex.app.domain;

import android.os.Parcel;
import android.os.Parcelable;

final class ShopInfoItemCreator implements Parcelable.Creator<ShopInfoItem> {

	@Override
	public ShopInfoItem[] newArray(int size) {

		// Every slot of the returned array starts as null.
		return new ShopInfoItem[size];
	}

	@Override
	public ShopInfoItem createFromParcel(Parcel source) {

		// Reads are positional: the thirteenth to fifteenth must be createStringArrayList,
		// matching the three writeStringList calls, because a list is stored as a count followed
		// by its strings. Reading one with readString instead would misalign every field after it,
		// for example relateId would receive picture data. The lists come back as new ArrayList
		// instances.
		ShopInfoItem shopInfoItem = new ShopInfoItem();
		shopInfoItem.setBid(source.readString());
		shopInfoItem.setMerchantName(source.readString());
		shopInfoItem.setContactName(source.readString());
		shopInfoItem.setContactNumber(source.readString());
		shopInfoItem.setAddress(source.readString());
		shopInfoItem.setContractCode(source.readString());
		shopInfoItem.setContractStartTime(source.readString());
		shopInfoItem.setContractEndTime(source.readString());
		shopInfoItem.setBusinessLicenseStartTime(source.readString());
		shopInfoItem.setBusinessLicenseEndTime(source.readString());
		shopInfoItem.setManagentLicenseStartTime(source.readString());
		shopInfoItem.setManagentLicenseEndTime(source.readString());
		shopInfoItem.setCard_pics(source.createStringArrayList());
		shopInfoItem.setLicense_pics(source.createStringArrayList());
		shopInfoItem.setContract_pics(source.createStringArrayList());
		shopInfoItem.setRelateId(source.readString());
		shopInfoItem.setSettlePrinciple(source.readString());
		shopInfoItem.setCooperateFee(source.readString());
		shopInfoItem.setBankName(source.readString());
		shopInfoItem.setBankCode(source.readString());
		shopInfoItem.setBankCardRealName(source.readString());
		shopInfoItem.setBankCardId(source.readString());
		shopInfoItem.setSettleType(source.readString());
		shopInfoItem.setSettleValue(source.readString());
		
		return shopInfoItem;
	}
}
