/*
 * Holds one entry with an int score, a face, a nickname, a saleId and a userCode, all set through
 * setters.
 */
package com.vv.model;

/**
 * A shopping guide (导购) of a store.
 */
public class records {

	/**
	 * score is an int here, while StoreInfoModel and MarketInfoModel keep their score as text. It
	 * reads 0 when never set.
	 */
	private int score;
	private String face;
	private String nickName;
	private String saleId;
	private String userCode;

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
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

	public String getSaleId() {
		return saleId;
	}

	public void setSaleId(String saleId) {
		this.saleId = saleId;
	}

	public String getUserCode() {
		return userCode;
	}

	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}
}
