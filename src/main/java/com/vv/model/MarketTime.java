/*
 * Holds one title-and-value line together with its code and id. All four fields start null, are
 * filled through setters and are not checked here.
 */
package com.vv.model;

/**
 * An information line (title and value) of a store or mall, such as its opening hours.
 */
public class MarketTime {

	private String code;
	private String id;
	private String title;
	private String value;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
