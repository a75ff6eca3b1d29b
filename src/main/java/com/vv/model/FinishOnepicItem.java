/*
 * Wraps one picture url; with only a String field, the Serializable object serializes without
 * further conditions.
 */
package com.vv.model;

import java.io.Serializable;

/**
 * A single picture of the decoration handbook; filled by Gson, so the field names are the JSON keys.
 */
public class FinishOnepicItem implements Serializable {

	private String url;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
