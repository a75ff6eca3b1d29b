/*
 * Holds one area and its sub-areas. All values come in through the constructor and there are no
 * setters, but getSecondList returns the list itself, so callers can still change its contents.
 */
package com.vv.model;

import java.util.ArrayList;

/**
 * An area with its sub-areas (一级分类).
 */
public class FirstClassItem {

	private String code;
	private String name;
	private ArrayList<SecondClassItem> secondList;

	public FirstClassItem(String code, String name, ArrayList<SecondClassItem> secondList) {
		this.code = code;
		this.name = name;
		this.secondList = secondList;
	}

	public String getCode() {
		return code;
	}

	public String getName() {
		return name;
	}

	public ArrayList<SecondClassItem> getSecondList() {
		return secondList;
	}
}
