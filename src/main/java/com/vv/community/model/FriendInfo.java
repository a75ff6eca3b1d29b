/*
 * Holds a community user's profile, each field with a plain getter and setter and no checks. A new
 * instance has every text field null and the age at 0 until the fields are set.
 */
package com.vv.community.model;

/**
 * Profile of a community user.
 */
public class FriendInfo {
	/**
	 * Stays 0 until set, which can't be told apart from a stated age of 0.
	 */
	private int age;
	private String city;
	private String community;
	/**
	 * Kept as the text it was given; no values are checked or mapped here.
	 */
	private String decorationStatus;
	private String face;
	private String friendStatus;   // "1" 已是好友, "2" 等待验证
	private String gender;
	private String horoscope;
	private String nickName;
	/**
	 * Kept as text; it is never parsed or formatted in this class.
	 */
	private String registerTime;
	private String userCode;

	public int getAge() {
		return age;
	}
	public void setAge(int age) {
		this.age = age;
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
	public String getFace() {
		return face;
	}
	public void setFace(String face) {
		this.face = face;
	}
	public String getFriendStatus() {
		return friendStatus;
	}
	public void setFriendStatus(String friendStatus) {
		this.friendStatus = friendStatus;
	}
	public String getGender() {
		return gender;
	}
	public void setGender(String gender) {
		this.gender = gender;
	}
	public String getHoroscope() {
		return horoscope;
	}
	public void setHoroscope(String horoscope) {
		this.horoscope = horoscope;
	}
	public String getNickName() {
		return nickName;
	}
	public void setNickName(String nickName) {
		this.nickName = nickName;
	}
	public String getRegisterTime() {
		return registerTime;
	}
	public void setRegisterTime(String registerTime) {
		this.registerTime = registerTime;
	}
	public String getUserCode() {
		return userCode;
	}
	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}
}
