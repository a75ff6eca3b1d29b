/*
 * Models a first-level product category: a code, a name and its list of SortSecondClassItem
 * children, all null with the empty constructor.
 */
package com.vv.model;

import java.util.List;

/**
 * 产品分类 / 一级分类
 */
public class SortFirstClassItem {

	private String code;
	private String name;

	private List<SortSecondClassItem> sortsecondList;

	public SortFirstClassItem() {
	}

	/**
	 * Arguments come as name then code, the reverse of the field order; swapping them at a call
	 * site still compiles but mixes the values.
	 */
	public SortFirstClassItem(String name, String code,
			List<SortSecondClassItem> sortsecondList) {
		this.code = code;
		this.name = name;
		this.sortsecondList = sortsecondList;
	}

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

	public List<SortSecondClassItem> getSortsecondList() {
		return sortsecondList;
	}

	public void setSortsecondList(List<SortSecondClassItem> sortsecondList) {
		this.sortsecondList = sortsecondList;
	}

	/**
	 * Only name is quoted. For example, code A1, name Food and a null list print as
	 * SortFirstClassItem{code=A1, name='Food', sortsecondList=null}.
	 */
	@Override
	public String toString() {
		return "SortFirstClassItem{" + "code=" + code + ", name='" + name + '\''
				+ ", sortsecondList=" + sortsecondList + '}';
	}
}
