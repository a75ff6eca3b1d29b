/*
 * Holds one forum topic as plain text values returned as set, with no checks. All fields are
 * Strings, so instances serialize as part of an ActivityModel's bbsList.
 */
package com.vv.model;

import java.io.Serializable;

/**
 * A forum topic shown in an activity's discussion area.
 */
public class BbsModel implements Serializable {

	private String bbsTitle;
	private String bbsContent;
	/**
	 * A count kept as text; parse it before doing arithmetic, and expect null when it was never
	 * set.
	 */
	private String bbsCommentNum;
	private String createTime;
	private String userName;
	private String discussUrl;

	public String getBbsTitle() {
		return bbsTitle;
	}

	public void setBbsTitle(String bbsTitle) {
		this.bbsTitle = bbsTitle;
	}

	public String getBbsContent() {
		return bbsContent;
	}

	public void setBbsContent(String bbsContent) {
		this.bbsContent = bbsContent;
	}

	public String getBbsCommentNum() {
		return bbsCommentNum;
	}

	public void setBbsCommentNum(String bbsCommentNum) {
		this.bbsCommentNum = bbsCommentNum;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	/**
	 * Returned unchanged; nothing here checks that the value is a well-formed URL.
	 */
	public String getDiscussUrl() {
		return discussUrl;
	}

	public void setDiscussUrl(String discussUrl) {
		this.discussUrl = discussUrl;
	}
}
