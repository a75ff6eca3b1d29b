/*
 * Holds one store question and its answer as plain values returned as set. The answer fields are
 * set independently of the question fields, so either side may be null.
 */
package com.vv.model;

/**
 * A question (咨询) to a store and its answer.
 */
public class ConsultModel {

	/**
	 * Primitive int, so an unset count reads as 0, while the ids and times here are all text.
	 */
	private int count;
	private String problemContent;
	private String problemUser;
	private String answerContent;
	/**
	 * Stored as given; no date parsing or format check happens here.
	 */
	private String proCreateTime;
	private String userFace;
	private String answerUser;
	private String storeName;
	/**
	 * storeId is text, unlike BrandInforModel's int brandId, so compare it with equals, not ==.
	 */
	private String storeId;

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public String getProblemContent() {
		return problemContent;
	}

	public void setProblemContent(String problemContent) {
		this.problemContent = problemContent;
	}

	public String getProblemUser() {
		return problemUser;
	}

	public void setProblemUser(String problemUser) {
		this.problemUser = problemUser;
	}

	public String getAnswerContent() {
		return answerContent;
	}

	public void setAnswerContent(String answerContent) {
		this.answerContent = answerContent;
	}

	public String getProCreateTime() {
		return proCreateTime;
	}

	public void setProCreateTime(String proCreateTime) {
		this.proCreateTime = proCreateTime;
	}

	public String getUserFace() {
		return userFace;
	}

	public void setUserFace(String userFace) {
		this.userFace = userFace;
	}

	public String getAnswerUser() {
		return answerUser;
	}

	public void setAnswerUser(String answerUser) {
		this.answerUser = answerUser;
	}

	public String getStoreName() {
		return storeName;
	}

	public void setStoreName(String storeName) {
		this.storeName = storeName;
	}

	public String getStoreId() {
		return storeId;
	}

	public void setStoreId(String storeId) {
		this.storeId = storeId;
	}
}
