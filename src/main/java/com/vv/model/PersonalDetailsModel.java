/*
 * Holds the user's own profile in plain settable fields. Contact, address and home details are
 * kept as text, and the sign and points figures as ints. No field is validated or derived from
 * another, so every value reads back exactly as it was set.
 */
package com.vv.model;

/**
 * The user's own profile.
 */
public class PersonalDetailsModel {

	private String face;
	private String mobile;
	private String userName;
	/**
	 * pollen is text, while integral and willIntegral are ints. The class does not relate them, so
	 * a screen that shows both must choose which one to read and keep them consistent itself.
	 */
	private String pollen;
	private String acreage;
	private String address;
	private String areaCode;
	/**
	 * The birthday is kept as the text it was given; no date format is checked or parsed here.
	 */
	private String birthday;
	private String community;
	private String decorationStatus;
	private String nickName;
	private String sex;
	/**
	 * hasSign is an int rather than a boolean. It is only stored, and nothing here limits it to
	 * particular values.
	 */
	private int hasSign;
	/**
	 * Unset ints read as 0, which cannot be told apart from a real value of 0.
	 */
	private int integral;
	private int willIntegral;
	/**
	 * Kept as text, so any percentage arithmetic must parse it first.
	 */
	private String completedRatio;

	public String getFace() {
		return face;
	}

	public void setFace(String face) {
		this.face = face;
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

	public String getPollen() {
		return pollen;
	}

	public void setPollen(String pollen) {
		this.pollen = pollen;
	}

	public String getAcreage() {
		return acreage;
	}

	public void setAcreage(String acreage) {
		this.acreage = acreage;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getAreaCode() {
		return areaCode;
	}

	public void setAreaCode(String areaCode) {
		this.areaCode = areaCode;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getCommunity() {
		return community;
	}

	public void setCommunity(String community) {
		this.community = community;
	}

	public String getDecorationStatus() {
		return decorationStatus;
	}

	public void setDecorationStatus(String decorationStatus) {
		this.decorationStatus = decorationStatus;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public int getHasSign() {
		return hasSign;
	}

	public void setHasSign(int hasSign) {
		this.hasSign = hasSign;
	}

	public int getIntegral() {
		return integral;
	}

	public void setIntegral(int integral) {
		this.integral = integral;
	}

	public int getWillIntegral() {
		return willIntegral;
	}

	public void setWillIntegral(int willIntegral) {
		this.willIntegral = willIntegral;
	}

	public String getCompletedRatio() {
		return completedRatio;
	}

	public void setCompletedRatio(String completedRatio) {
		this.completedRatio = completedRatio;
	}
}
