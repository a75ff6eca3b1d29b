package com.vv.community.model;

/**
 * Pairs a position with its text; the index is not checked against any range.
 */
public class Item {
	public int index;
	public String content;
}
