/*
 * Holds one topic's full details, with every field of FriendNewsInfo plus content and nickName,
 * and is paired with its comments in PostInfo. It is filled either through the twelve-argument
 * constructor or through the empty constructor followed by setters. toString prints every field.
 */
package com.vv.community.model;

public class TopicVo {
	private String summary;        // 话题提要
	private boolean parise;        // 是否已点赞
	private String content;        // 话题内容
	private String logo;           // 话题图片
	/**
	 * Unlike the Long in FriendNewsInfo and PostComment, this is a primitive long. It defaults to
	 * 0 instead of null, and passing a null Long to the setter or constructor would throw on
	 * unboxing.
	 */
	private long createTime;       // 话题创建时间
	private String nickName;       // 昵称
	private String subject;        // 话题主题
	private int postNum;           // 评论数
	private int pariseNum;         // 点赞数
	private boolean best;          // 是否精华帖
	private String code;
	private boolean top;           // 是否置顶
	public String getSummary() {
		return summary;
	}
	public void setSummary(String summary) {
		this.summary = summary;
	}
	public boolean isParise() {
		return parise;
	}
	public void setParise(boolean parise) {
		this.parise = parise;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getLogo() {
		return logo;
	}
	public void setLogo(String logo) {
		this.logo = logo;
	}
	public long getCreateTime() {
		return createTime;
	}
	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}
	public String getNickName() {
		return nickName;
	}
	public void setNickName(String nickName) {
		this.nickName = nickName;
	}
	public String getSubject() {
		return subject;
	}
	public void setSubject(String subject) {
		this.subject = subject;
	}
	public int getPostNum() {
		return postNum;
	}
	public void setPostNum(int postNum) {
		this.postNum = postNum;
	}
	public int getPariseNum() {
		return pariseNum;
	}
	public void setPariseNum(int pariseNum) {
		this.pariseNum = pariseNum;
	}
	public boolean isBest() {
		return best;
	}
	public void setBest(boolean best) {
		this.best = best;
	}
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public boolean isTop() {
		return top;
	}
	public void setTop(boolean top) {
		this.top = top;
	}
	/**
	 * Leaves the strings null, createTime and both counts 0, and the flags false.
	 */
	public TopicVo()
	{
		
	}
	/**
	 * Parameters follow field declaration order, so pariseNum comes right after postNum. Both are
	 * ints, so swapping them would still compile.
	 */
	public TopicVo(String summary, boolean parise, String content, String logo,
			long createTime, String nickName, String subject, int postNum,
			int pariseNum,boolean best, String code, boolean top) {
		super();
		this.summary = summary;
		this.parise = parise;
		this.content = content;
		this.logo = logo;
		this.createTime = createTime;
		this.nickName = nickName;
		this.subject = subject;
		this.postNum = postNum;
		this.pariseNum = pariseNum;
		this.best = best;
		this.code = code;
		this.top = top;
	}
	@Override
	public String toString() {
		return "TopicVo [summary=" + summary + ", parise=" + parise
				+ ", content=" + content + ", logo=" + logo + ", createTime="
				+ createTime + ", nickName=" + nickName + ", subject="
				+ subject + ", postNum=" + postNum + ", pariseNum="
				+ pariseNum + ", best=" + best + ", code=" + code + ", top="
				+ top + "]";
	}
	
}
