/*
 * Describes one topic entry through flags, counts, text fields and a creation time. It is filled
 * either by the ten-argument constructor or by the empty constructor followed by setters, and
 * toString prints every field.
 */
package com.vv.community.model;

public class FriendNewsInfo {
	private boolean best;		          //是否精华帖
	private String code;
	/**
	 * A boxed Long, so it stays null after the empty constructor and getCreateTime can return
	 * null. Unboxing that null into a long would throw NullPointerException.
	 */
	private Long createTime;          //创建时间
	private String logo;
	private boolean parise;	         //我是否点赞
	/**
	 * Plain ints that default to zero, and no setter rejects negative values.
	 */
	private int pariseNum;	         //点赞数
	private int postNum;             //评论数
	private String subject;          //主题
	private String summary;          //话题提要
	private boolean top;        //是否置顶
	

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
	public Long getCreateTime() {
		return createTime;
	}
	public void setCreateTime(Long createTime) {
		this.createTime = createTime;
	}
	public String getLogo() {
		return logo;
	}
	public void setLogo(String logo) {
		this.logo = logo;
	}
	public boolean isParise() {
		return parise;
	}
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
	public void setPostNum(int postNum) {
		this.postNum = postNum;
	}
	public String getSubject() {
		return subject;
	}
	public void setSubject(String subject) {
		this.subject = subject;
	}
	public String getSummary() {
		return summary;
	}
	public void setSummary(String summary) {
		this.summary = summary;
	}
	
	public boolean isTop() {
		return top;
	}
	public void setTop(boolean top) {
		this.top = top;
	}
	/**
	 * Leaves the strings and createTime null, the ints zero and the booleans false.
	 */
	public FriendNewsInfo()
	{
		
	}
	/**
	 * The booleans best, parise and top sit first, fifth and last, so check positions carefully
	 * when adding or reordering parameters.
	 */
	public FriendNewsInfo(boolean best,String code,
			Long createTime, String logo, boolean parise,
			int pariseNum, int postNum, String subject,
			String summary, boolean top) {
		super();
		this.best = best;
		this.code = code;
		this.createTime = createTime;
		this.logo = logo;
		this.parise = parise;
		this.pariseNum = pariseNum;
		this.postNum = postNum;
		this.subject = subject;
		this.summary = summary;
		this.top = top;

	}
	@Override
	public String toString() {
		return "FriendNewsInfo [best=" + best + ", code=" + code
				+ ", createTime=" + createTime + ", logo=" + logo
				+ ", parise=" + parise + ", pariseNum=" + pariseNum
				+ ", postNum=" + postNum + ", subject=" + subject
				+ ", summary=" + summary + ", top=" + top  + "]";
	} 
	
}
