/*
 * Holds one store comment as plain values returned as set. score is text here, so parse it before
 * any arithmetic.
 */
package com.vv.model;

import java.util.List;

/**
 * A store comment as shown by My_commentsAdpater.
 */
public class DetailsCommentsModel {

	private String nickName;
	private String score;
	private String createTime;
	private String content;
	private String face;
	/**
	 * Kept by reference: the getter returns the same list, and a null list stays null rather than
	 * becoming empty.
	 */
	private List<PicsModle> pics;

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

	public String getFace() {
		return face;
	}

	public void setFace(String face) {
		this.face = face;
	}

	public List<PicsModle> getPics() {
		return pics;
	}

	public void setPics(List<PicsModle> pics) {
		this.pics = pics;
	}
}
