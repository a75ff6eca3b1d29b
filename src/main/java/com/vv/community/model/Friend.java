/*
 * Carries one friend record of eight fields, which are set together through the only constructor
 * and then read or changed through paired accessors. toString lists all eight fields.
 */
package com.vv.community.model;

/**
 * No no-argument constructor is declared, so every instance must be built with all eight values in
 * the declared order.
 */
public class Friend {
    private String face;
    private boolean friendStatus;
    private boolean isFriend;
    private String mobile;
    private String nickName;   
    private int status;
    private String userCode;
    private String userType;
	public String getFace() {
		return face;
	}
	public void setFace(String face) {
		this.face = face;
	}
	/**
	 * The boolean getters here use the get prefix, getFriendStatus and getIsFriend, not the is
	 * prefix, so callers must use these exact names.
	 */
	public boolean getFriendStatus() {
		return friendStatus;
	}
	public void setFriendStatus(boolean friendStatus) {
		this.friendStatus = friendStatus;
	}
	public boolean getIsFriend() {
		return isFriend;
	}
	public void setIsFriend(boolean isFriend) {
		this.isFriend = isFriend;
	}
	public String getMobile() {
		return mobile;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public String getNickName() {
		return nickName;
	}
	public void setNickName(String nickName) {
		this.nickName = nickName;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public String getUserCode() {
		return userCode;
	}
	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}
	public String getUserType() {
		return userType;
	}
	public void setUserType(String userType) {
		this.userType = userType;
	}
	/**
	 * The two booleans come second and third and the int status sixth. Several neighbouring
	 * parameters share a type, so a misordered call compiles without error.
	 */
	public Friend(String face, boolean friendStatus, boolean isFriend,
			String mobile, String nickName, int status,
			String userCode, String userType)
    {
		this.face=face;
		this.friendStatus=friendStatus;
		this.isFriend=isFriend;
		this.mobile=mobile;
		this.nickName=nickName;
		this.status=status;
		this.userCode=userCode;
		this.userType=userType;
    }
	@Override
	public String toString() {
		return "Friend [face=" + face + ", friendStatus=" + friendStatus
				+ ", isFriend=" + isFriend + ", mobile=" + mobile
				+ ", nickName=" + nickName + ", status=" + status
				+ ", userCode=" + userCode + ", userType=" + userType + "]";
	}

    
    
}
