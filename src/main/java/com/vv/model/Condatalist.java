/*
 * Holds one handbook article as four strings returned as set; a key missing from the JSON leaves
 * its field null.
 */
package com.vv.model;

/**
 * An article of the decoration handbook; filled by Gson, so the field names are the JSON keys.
 */
public class Condatalist {

	private String picurl;
	private String title;
	/**
	 * Renaming this field would stop Gson from filling it unless the key is mapped another way.
	 */
	private String desc;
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

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
