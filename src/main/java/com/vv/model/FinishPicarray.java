/*
 * Wraps one picture url, in the same shape as FinishOnepicItem, but the two are distinct types and
 * cannot be used in place of each other.
 */
package com.vv.model;

import java.io.Serializable;

/**
 * A picture of a handbook album; filled by Gson, so the field names are the JSON keys.
 */
public class FinishPicarray implements Serializable {

	private String url;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
