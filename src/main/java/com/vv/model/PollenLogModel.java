/*
 * Holds one log line: the creation time as text, the rule name, and the pollen amount as an int,
 * each set through setters.
 */
package com.vv.model;

/**
 * A line of the user's pollen (花粉) log.
 */
public class PollenLogModel {

	private String createTime;
	private String ruleName;
	/**
	 * An int, so it reads 0 when it was never set.
	 */
	private int integral;

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getRuleName() {
		return ruleName;
	}

	public void setRuleName(String ruleName) {
		this.ruleName = ruleName;
	}

	public int getIntegral() {
		return integral;
	}

	public void setIntegral(int integral) {
		this.integral = integral;
	}
}
