/*
 * Holds one friend invitation as plain values returned as set, with no checks.
 */
package com.vv.model;

/**
 * A friend invitation (好友邀请) to the user.
 */
public class InvitationModel {

	private String nickName;
	private String face;
	private String invitationCode;
	/**
	 * Primitive int, so an unset status reads as 0; the data source defines its values, and
	 * nothing here checks them.
	 */
	private int status;
	private String friendMsg;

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

	public String getInvitationCode() {
		return invitationCode;
	}

	public void setInvitationCode(String invitationCode) {
		this.invitationCode = invitationCode;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getFriendMsg() {
		return friendMsg;
	}

	public void setFriendMsg(String friendMsg) {
		this.friendMsg = friendMsg;
	}
}
