/*
 * Holds one topic row: the author's nickname and face, circle name, subject, summary, content,
 * pictures, like and reply counts, best and top flags, and creation time. Only the like flag and
 * the like count can change after construction, so a list can update a like in place on the same
 * object.
 */
package com.vv.community.model;

/**
 * A topic in a post list (广场 / 精华).
 */
public class Post {
	private boolean best;          // 是否精华帖
	private String circleName;
	private String code;
	private String content;
	/**
	 * Kept as a long; Util's date helpers turn it into a Date, so it is read as milliseconds since
	 * the epoch.
	 */
	private long createTime;
	private String logo;           // 话题图片, comma separated
	private String nickName;
	private boolean parise;        // 是否已点赞
	private int pariseNum;
	private int postNum;
	private String subject;
	private String summary;
	private boolean top;           // 是否置顶
	private String userFace;

	public Post(boolean best, String circleName, String code, String content, long createTime,
			String logo, String nickName, boolean parise, int pariseNum, int postNum,
			String subject, String summary, boolean top, String userFace) {
		this.best = best;
		this.circleName = circleName;
		this.code = code;
		this.content = content;
		this.createTime = createTime;
		this.logo = logo;
		this.nickName = nickName;
		this.parise = parise;
		this.pariseNum = pariseNum;
		this.postNum = postNum;
		this.subject = subject;
		this.summary = summary;
		this.top = top;
		this.userFace = userFace;
	}
	public String getCode() {
		return code;
	}
	public long getCreateTime() {
		return createTime;
	}
	public String getLogo() {
		return logo;
	}
	public String getNickName() {
		return nickName;
	}
	public boolean isParise() {
		return parise;
	}
	/**
	 * The flag and the count have separate setters, so a caller that changes one must also change
	 * the other to keep them in agreement.
	 */
	public void setParise(boolean parise) {
		this.parise = parise;
	}
	public int getPariseNum() {
		return pariseNum;
	}
	public void setPariseNum(int pariseNum) {
		this.pariseNum = pariseNum;
	}
	public int getPostNum() {
		return postNum;
	}
	public String getSubject() {
		return subject;
	}
	public String getSummary() {
		return summary;
	}
	public String getUserFace() {
		return userFace;
	}
}
