/*
 * Stand-in for an OpenIM smiley group: its pictures and the columns and rows of one panel page.
 */
package com.alibaba.mobileim.fundamental.model;

public class YWIMSmiley {
	private final int[] smileyRes;
	private int horizontalCount;
	private int verticalCount;

	public YWIMSmiley(int[] smileyRes) {
		this.smileyRes = smileyRes;
	}

	public void setHorizontalCount(int horizontalCount) {
		this.horizontalCount = horizontalCount;
	}

	public void setVerticalCount(int verticalCount) {
		this.verticalCount = verticalCount;
	}
}
