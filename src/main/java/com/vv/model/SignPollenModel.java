/*
 * Holds three int counts, total, change and willCount, each 0 until set. Nothing here keeps total
 * consistent with change.
 */
package com.vv.model;

/**
 * The pollen totals after a sign-in.
 */
public class SignPollenModel {

	private int total;
	private int change;
	private int willCount;

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public int getChange() {
		return change;
	}

	public void setChange(int change) {
		this.change = change;
	}

	public int getWillCount() {
		return willCount;
	}

	public void setWillCount(int willCount) {
		this.willCount = willCount;
	}
}
