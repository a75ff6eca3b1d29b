/*
 * Holds the pay parameters of a submitted order as text fields with getters and setters. Every
 * value is stored exactly as set.
 */
package com.vv.model;

/**
 * The WeChat pay parameters of a submitted order.
 */
public class WXpayOrderModel {

	private String appid;
	private String noncestr;
	private String packageValue;   // "package" is a Java keyword
	private String partnerid;
	/**
	 * sign is not computed or checked here, so changing any other field does not update it.
	 */
	private String sign;
	private String timestamp;
	private String prepayid;

	public String getAppid() {
		return appid;
	}

	public void setAppid(String appid) {
		this.appid = appid;
	}

	public String getNoncestr() {
		return noncestr;
	}

	public void setNoncestr(String noncestr) {
		this.noncestr = noncestr;
	}

	/**
	 * getPackage and setPackage are backed by packageValue. A JavaBeans-style reader therefore
	 * sees a property named package, even though the field itself has another name.
	 */
	public String getPackage() {
		return packageValue;
	}

	public void setPackage(String packageValue) {
		this.packageValue = packageValue;
	}

	public String getPartnerid() {
		return partnerid;
	}

	public void setPartnerid(String partnerid) {
		this.partnerid = partnerid;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

	public String getPrepayid() {
		return prepayid;
	}

	public void setPrepayid(String prepayid) {
		this.prepayid = prepayid;
	}
}
