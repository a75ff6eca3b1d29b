/*
 * Holds one person in the user's list as plain values. userId and code can be set only through the
 * four-argument constructor, while the other fields have setters.
 */
package com.vv.model;

/**
 * A friend, shopping guide or phone contact of the user.
 */
public class FriendListModel {

	private String userId;
	private String code;
	private String nickName;
	private String face;
	private String mobile;
	private String mobileName;
	private String userStatus;
	private String userType;
	/**
	 * Stored as given; nothing here derives it from nickName or mobileName.
	 */
	private String py;

	/**
	 * Leaves every field null, including userId and code, which no setter can fill afterwards.
	 */
	public FriendListModel() {
	}

	/**
	 * The userCode argument is stored in the field code, which getCode returns.
	 */
	public FriendListModel(String userId, String userCode, String nickName, String face) {
		this.userId = userId;
		this.code = userCode;
		this.nickName = nickName;
		this.face = face;
	}

	public String getUserId() {
		return userId;
	}

	public String getCode() {
		return code;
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

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getMobileName() {
		return mobileName;
	}

	public void setMobileName(String mobileName) {
		this.mobileName = mobileName;
	}

	public String getUserStatus() {
		return userStatus;
	}

	public void setUserStatus(String userStatus) {
		this.userStatus = userStatus;
	}

	public String getUserType() {
		return userType;
	}

	public void setUserType(String userType) {
		this.userType = userType;
	}

	public String getPy() {
		return py;
	}

	public void setPy(String py) {
		this.py = py;
	}
}
