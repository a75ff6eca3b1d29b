/*
 * Holds a circle's code, name, logo and whether the user follows it, all fixed at construction;
 * only the code, name and logo can be read back.
 */
package com.vv.community.model;

/**
 * A circle (圈子) of the community home page.
 */
public class Circle {
	private String code;
	private String name;
	private String logo;
	private boolean attention;     // 是否已关注

	public Circle(String code, String name, String logo, boolean attention) {
		this.code = code;
		this.name = name;
		this.logo = logo;
		this.attention = attention;
	}
	public String getCode() {
		return code;
	}
	public String getName() {
		return name;
	}
	public String getLogo() {
		return logo;
	}
}
