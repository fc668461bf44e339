/*
 * Groups a merchant's profile (contact details, contract and licence dates, three picture lists,
 * settlement and bank fields) into one object that can cross an Android Parcel. Every scalar is a
 * String stored exactly as set, and the three picture fields are raw Lists. writeToParcel writes
 * twelve strings, then the three lists as string lists, then nine more strings;
 * ShopInfoItemCreator, reached through CREATOR, reads them back in that sequence. Lists read back
 * from a parcel are new ArrayLists of strings, not the instances that were written.
 */
package com.dalridex.app.domain;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ShopInfoItem implements Parcelable {
	
	private String bid;
	
	private String merchantName;//商户名称
	
	private String contactName;//联系人

	private String contactNumber;// 联系电话
	
	private String address;
	
	private String contractCode;
	
	private String contractStartTime; //合同开始时间
	
	private String contractEndTime;//合同结束时间
	
	private String businessLicenseStartTime;//营业执照开始时间
	
	private String businessLicenseEndTime;//营业执照结束时间
	
	private String managentLicenseStartTime;//管理许可证开始时间
	
    private String managentLicenseEndTime;//管理许可证结束时间
    
    /**
     * Raw List whose elements are expected to be Strings, because writeToParcel passes it to
     * writeStringList. Its getter returns the stored list itself, so changes made through that
     * reference show up in this object.
     */
    private List card_pics;
    
    /**
     * Same rules as card_pics: string elements, shared reference, and written as the second of the
     * three lists.
     */
    private List license_pics;
    
    /**
     * Same rules as card_pics, written as the third list, directly before relateId.
     */
    private List contract_pics;
    
    private String relateId ;
    
    private String settlePrinciple;
    
    /**
     * Kept as text like the other money and settlement fields, so no parsing or validation happens
     * here.
     */
    private String cooperateFee;
    
    private String bankName ;
    
    private String bankCode;
    
    private String bankCardRealName;
    
    private String bankCardId;
    
    private String settleType ;
    
    private String settleValue ;

	public String getBid() {
		return bid;
	}

	public void setBid(String bid) {
		this.bid = bid;
	}

	public String getMerchantName() {
		return merchantName;
	}

	public void setMerchantName(String merchantName) {
		this.merchantName = merchantName;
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

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getContractCode() {
		return contractCode;
	}

	public void setContractCode(String contractCode) {
		this.contractCode = contractCode;
	}

	public String getContractStartTime() {
		return contractStartTime;
	}

	public void setContractStartTime(String contractStartTime) {
		this.contractStartTime = contractStartTime;
	}

	public String getContractEndTime() {
		return contractEndTime;
	}

	public void setContractEndTime(String contractEndTime) {
		this.contractEndTime = contractEndTime;
	}

	public String getBusinessLicenseStartTime() {
		return businessLicenseStartTime;
	}

	public void setBusinessLicenseStartTime(String businessLicenseStartTime) {
		this.businessLicenseStartTime = businessLicenseStartTime;
	}

	public String getBusinessLicenseEndTime() {
		return businessLicenseEndTime;
	}

	public void setBusinessLicenseEndTime(String businessLicenseEndTime) {
		this.businessLicenseEndTime = businessLicenseEndTime;
	}

	public String getManagentLicenseStartTime() {
		return managentLicenseStartTime;
	}

	public void setManagentLicenseStartTime(String managentLicenseStartTime) {
		this.managentLicenseStartTime = managentLicenseStartTime;
	}

	public String getManagentLicenseEndTime() {
		return managentLicenseEndTime;
	}

	public void setManagentLicenseEndTime(String managentLicenseEndTime) {
		this.managentLicenseEndTime = managentLicenseEndTime;
	}

	public List getCard_pics() {
		return card_pics;
	}

	public void setCard_pics(List card_pics) {
		this.card_pics = card_pics;
	}

	public List getLicense_pics() {
		return license_pics;
	}

	public void setLicense_pics(List license_pics) {
		this.license_pics = license_pics;
	}

	public List getContract_pics() {
		return contract_pics;
	}

	public void setContract_pics(List contract_pics) {
		this.contract_pics = contract_pics;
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

	/**
	 * Android finds this field by the exact name CREATOR when unparceling, so it must stay public,
	 * static and named this way.
	 */
	public static final Parcelable.Creator<ShopInfoItem> CREATOR = new ShopInfoItemCreator();

	@Override
	public int describeContents() {
		// Zero because only strings and string lists are written, with no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		
		dest.writeString(bid);
		dest.writeString(merchantName);
		dest.writeString(contactName);
		dest.writeString(contactNumber);
		dest.writeString(address);
		dest.writeString(contractCode);
		dest.writeString(contractStartTime);
		dest.writeString(contractEndTime);
		dest.writeString(businessLicenseStartTime);
		dest.writeString(businessLicenseEndTime);
		dest.writeString(managentLicenseStartTime);
		dest.writeString(managentLicenseEndTime);
		dest.writeStringList(card_pics);
		dest.writeStringList(license_pics);
		dest.writeStringList(contract_pics);
		dest.writeString(relateId);
		dest.writeString(settlePrinciple);
		dest.writeString(cooperateFee);
		dest.writeString(bankName);
		dest.writeString(bankCode);
		dest.writeString(bankCardRealName);
		dest.writeString(bankCardId);
		dest.writeString(settleType);
		dest.writeString(settleValue);
	}

}
