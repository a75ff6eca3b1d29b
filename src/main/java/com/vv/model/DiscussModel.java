/*
 * Holds one comment as six strings returned as set, with no checks.
 */
package com.vv.model;

/**
 * A comment as shown by Comment_List_Adapter; picturePath holds comma separated paths.
 */
public class DiscussModel {

	private String nickName;
	private String score;
	private String createTime;
	private String content;
	private String userFace;
	/**
	 * A reader must split this one string to get the paths; for "a.jpg,b.jpg", split(",") yields
	 * two paths, and a null value must be handled before splitting.
	 */
	private String picturePath;

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getUserFace() {
		return userFace;
	}

	public void setUserFace(String userFace) {
		this.userFace = userFace;
	}

	public String getPicturePath() {
		return picturePath;
	}

	public void setPicturePath(String picturePath) {
		this.picturePath = picturePath;
	}
}
