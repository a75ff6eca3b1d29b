/*
 * Holds a picture's index, code and url, fixed at construction. index has no getter, so only code
 * and url can be read back.
 */
package com.vv.model;

/**
 * An uploaded note picture.
 */
public class Notes {

	private String index;
	private String code;
	private String url;

	public Notes(String index, String code, String url) {
		this.index = index;
		this.code = code;
		this.url = url;
	}

	public String getCode() {
		return code;
	}

	public String getUrl() {
		return url;
	}
}
