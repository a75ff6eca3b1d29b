/*
 * Holds a name, a code and the parentCode that links the item to its parent item. Nothing here
 * checks that the parent exists.
 */
package com.vv.model;

/**
 * 产品分类 / 二级分类
 */
public class SortSecondClassItem {

	private String name;
	private String code;
	private String parentCode;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getParentCode() {
		return parentCode;
	}

	public void setParentCode(String parentCode) {
		this.parentCode = parentCode;
	}
}
