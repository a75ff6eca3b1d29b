/*
 * Carries the counts and identity shown at the top of a circle's page: post, best-post, member and
 * topic counts, the follow flag, status, code, logo and name. The constructor sets them all once.
 * Only the logo, the member count and the topic count can be read back.
 */
package com.vv.community.model;

/**
 * Header data of one circle.
 */
public class CircleInfo {
	private int allPostNum;
	private boolean attention;
	private int bestNum;
	private String code;
	private String logo;
	private int memberNum;
	private String name;
	private int status;
	private int topicNum;

	public CircleInfo(int allPostNum, boolean attention, int bestNum, String code, String logo,
			int memberNum, String name, int status, int topicNum) {
		this.allPostNum = allPostNum;
		this.attention = attention;
		this.bestNum = bestNum;
		this.code = code;
		this.logo = logo;
		this.memberNum = memberNum;
		this.name = name;
		this.status = status;
		this.topicNum = topicNum;
	}
	public String getLogo() {
		return logo;
	}
	public int getMemberNum() {
		return memberNum;
	}
	public int getTopicNum() {
		return topicNum;
	}
}
