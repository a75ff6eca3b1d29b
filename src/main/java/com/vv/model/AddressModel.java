/*
 * Holds one delivery address as plain text values; each getter returns what its setter last
 * stored, with no format checks, and every field is null until set. All fields are Strings, so the
 * Serializable object serializes without further conditions.
 */
package com.vv.model;

import java.io.Serializable;

/**
 * A delivery address (收货地址) of the user.
 */
public class AddressModel implements Serializable {

	private String consigneeId;
	private String name;
	/**
	 * mobile and telphone are two independent fields; neither is required and nothing checks their
	 * format.
	 */
	private String mobile;
	private String telphone;
	private String province;
	private String city;
	private String district;
	private String address;
	private String zipCode;
	/**
	 * Stored as text, not a boolean, so callers compare it against the marker their data uses.
	 */
	private String isDefault;

	public String getConsigneeId() {
		return consigneeId;
	}

	public void setConsigneeId(String consigneeId) {
		this.consigneeId = consigneeId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getTelphone() {
		return telphone;
	}

	public void setTelphone(String telphone) {
		this.telphone = telphone;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getDistrict() {
		return district;
	}

	public void setDistrict(String district) {
		this.district = district;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getZipCode() {
		return zipCode;
	}

	public void setZipCode(String zipCode) {
		this.zipCode = zipCode;
	}

	public String getIsDefault() {
		return isDefault;
	}

	public void setIsDefault(String isDefault) {
		this.isDefault = isDefault;
	}
}
