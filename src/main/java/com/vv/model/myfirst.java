/*
 * Holds another user's profile as text fields: identity codes, nickname, face, sex, age,
 * horoscope, city, community, decoration status, register time, friend status and user type. All
 * of them are set through setters and read back unchanged, and each is null until set.
 */
package com.vv.model;

/**
 * A user's profile as seen by another user.
 */
public class myfirst {

	private String userCode;
	private String nickName;
	private String face;
	private String sex;
	/**
	 * age is text, not a number. Nothing here derives it from a birthday or checks its range.
	 */
	private String age;
	private String horoscope;
	private String city;
	private String community;
	private String decorationStatus;
	private String registerTime;
	/**
	 * friendStatus is text, and its values are not interpreted or limited here.
	 */
	private String friendStatus;
	/**
	 * userId and userCode are two separate fields; setting one does not fill the other, so a
	 * caller must read the one the data actually supplied.
	 */
	private String userId;
	private String userType;

	public String getUserCode() {
		return userCode;
	}

	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getFace() {
		return face;
	}

	public void setFace(String face) {
		this.face = face;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getAge() {
		return age;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public String getHoroscope() {
		return horoscope;
	}

	public void setHoroscope(String horoscope) {
		this.horoscope = horoscope;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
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

	public String getRegisterTime() {
		return registerTime;
	}

	public void setRegisterTime(String registerTime) {
		this.registerTime = registerTime;
	}

	public String getFriendStatus() {
		return friendStatus;
	}

	public void setFriendStatus(String friendStatus) {
		this.friendStatus = friendStatus;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserType() {
		return userType;
	}

	public void setUserType(String userType) {
		this.userType = userType;
	}
}
