/*
 * Holds one handbook subject as three strings returned as set; picurl and url are separate values,
 * and a key missing from the JSON leaves its field null.
 */
package com.vv.model;

/**
 * A subject (专题) of the decoration handbook; filled by Gson, so the field names are the JSON keys.
 */
public class FinishSubject {

	private String picurl;
	private String title;
	private String url;

	public String getPicurl() {
		return picurl;
	}

	public void setPicurl(String picurl) {
		this.picurl = picurl;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
