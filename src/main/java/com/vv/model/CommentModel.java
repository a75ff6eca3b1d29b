/*
 * Holds one comment as plain values returned as set, with no checks or copies. One class serves
 * several views, so any field may be null when the caller did not fill it.
 */
package com.vv.model;

import java.util.List;

/**
 * A comment (评论) on a store or mall, or one of the user's own comments.
 */
public class CommentModel {

	private String content;
	private String count;
	private String createTime;
	private String face;
	private String nickName;
	/**
	 * scoreStr (text) and score (primitive int, default 0) are separate fields; setting one never
	 * updates the other.
	 */
	private String scoreStr;
	/**
	 * pics holds PicsModle objects while picturePath holds plain strings; the two lists are
	 * unrelated here and may differ in size.
	 */
	private List<PicsModle> pics;
	private String id;
	private String pictureId;
	private List<String> picturePath;
	/**
	 * reply and replyId are independent strings, so either may be set without the other.
	 */
	private String reply;
	private String replyId;
	private int score;
	private String storeName;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getFace() {
		return face;
	}

	public void setFace(String face) {
		this.face = face;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getScoreStr() {
		return scoreStr;
	}

	public void setScoreStr(String scoreStr) {
		this.scoreStr = scoreStr;
	}

	public List<PicsModle> getPics() {
		return pics;
	}

	public void setPics(List<PicsModle> pics) {
		this.pics = pics;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPictureId() {
		return pictureId;
	}

	public void setPictureId(String pictureId) {
		this.pictureId = pictureId;
	}

	/**
	 * Returns the stored list itself, so callers that add paths to it change this comment.
	 */
	public List<String> getPicturePath() {
		return picturePath;
	}

	public void setPicturePath(List<String> picturePath) {
		this.picturePath = picturePath;
	}

	public String getReply() {
		return reply;
	}

	public void setReply(String reply) {
		this.reply = reply;
	}

	public String getReplyId() {
		return replyId;
	}

	public void setReplyId(String replyId) {
		this.replyId = replyId;
	}

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public String getStoreName() {
		return storeName;
	}

	public void setStoreName(String storeName) {
		this.storeName = storeName;
	}
}
