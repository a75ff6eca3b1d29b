/*
 * Pairs a code with a display name. Both are set through setters and start null.
 */
package com.vv.model;

/**
 * A sub-area (二级分类).
 */
public class SecondClassItem {

	private String code;
	private String name;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
