/*
 * Holds a reduced comment view of five fields, nested inside PostComment and printed by
 * PostComment's toString.
 */
package com.vv.community.model;

public class PostParent {

	// 评论内容
	private String content;
	// 楼层号
	private int floor;
	// 是否楼主
	private boolean lord;
	// 评论人昵称
	private String nickName;
	// 是否点赞
	private boolean parise;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getFloor() {
		return floor;
	}

	public void setFloor(int floor) {
		this.floor = floor;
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

	/**
	 * Leaves content and nickName null, floor zero and both flags false.
	 */
	public PostParent() {

	}

	/**
	 * Arguments follow field order, and the two booleans are third and fifth with nickName between
	 * them.
	 */
	public PostParent(String content, int floor, boolean lord, String nickName,
			boolean parise) {

		this.content = content;
		this.floor = floor;
		this.lord = lord;
		this.nickName = nickName;
		this.parise = parise;

	}

	@Override
	public String toString() {
		return "PostParent [content=" + content + ", floor=" + floor
				+ ", lord=" + lord + ", nickName=" + nickName + ", parise="
				+ parise + "]";
	}

}
