/*
 * Holds one comment with its text, floor number, like and reply counts, author details and two
 * timestamps. A nested PostParent carries another comment's content, floor and author flags. The
 * object is built either empty and filled by setters, or with the twelve-argument constructor.
 * toString prints every field and uses PostParent's own toString for the nested one.
 */
package com.vv.community.model;

public class PostComment {
	private String code;
	// 评论内容
	private String content;
	// 评论回复层
	private PostParent postParent;
	// 评论时间
	private Long createTime;
	// 楼层号
	private int floor;
	// 点赞数
	private int likeNum;
	// 是否楼主
	private boolean lord;
	// 评论人昵称
	private String nickName;
	// 是否点赞
	private boolean parise;
	// 引用数
	private int replyNum;
	// 更新时间
	private Long updateTime;
	// 头像
	private String userFace;

	/**
	 * Leaves createTime and updateTime as null Longs, so their getters return null until set.
	 */
	public PostComment() {
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public Long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Long createTime) {
		this.createTime = createTime;
	}

	public int getFloor() {
		return floor;
	}

	public void setFloor(int floor) {
		this.floor = floor;
	}

	public int getLikeNum() {
		return likeNum;
	}

	public void setLikeNum(int likeNum) {
		this.likeNum = likeNum;
	}

	public boolean isLord() {
		return lord;
	}

	public void setLord(boolean lord) {
		this.lord = lord;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public boolean isParise() {
		return parise;
	}

	public void setParise(boolean parise) {
		this.parise = parise;
	}

	public PostParent getPostParent() {
		return postParent;
	}

	public void setPostParent(PostParent postParent) {
		this.postParent = postParent;
	}

	public int getReplyNum() {
		return replyNum;
	}

	public void setReplyNum(int replyNum) {
		this.replyNum = replyNum;
	}

	public Long getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(Long updateTime) {
		this.updateTime = updateTime;
	}

	public String getUserFace() {
		return userFace;
	}

	public void setUserFace(String userFace) {
		this.userFace = userFace;
	}

	/**
	 * This parameter order differs from the field declaration order: postParent is ninth here but
	 * third among the fields, so match arguments to this signature.
	 */
	public PostComment(String code, String content, Long createTime, int floor,

	int likeNum, boolean lord, String nickName, boolean parise,
			PostParent postParent, int replyNum, Long updateTime,
			String userFace) {

		this.code = code;
		this.content = content;
		this.createTime = createTime;
		this.floor = floor;
		this.likeNum = likeNum;
		this.lord = lord;
		this.nickName = nickName;
		this.parise = parise;
		this.postParent = postParent;
		this.replyNum = replyNum;
		this.updateTime = updateTime;
		this.userFace = userFace;

	}

	@Override
	public String toString() {
		// String concatenation prints unset object fields as null. A non-null postParent is
		// printed through its own toString.
		return "PostComment [code=" + code + ", content=" + content
				+ ", createTime=" + createTime + ", floor=" + floor
				+ ", likeNum=" + likeNum + ", lord=" + lord + ", nickName="
				+ nickName + ", parise=" + parise + ", postParent="
				+ postParent + ", replyNum=" + replyNum + ", updateTime="
				+ updateTime + ", userFace=" + userFace + "]";
	}

}
