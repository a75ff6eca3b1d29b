/*
 * Holds one album title and its picture list as read from JSON; the getter returns the stored
 * list, and a missing key leaves it null, not empty.
 */
package com.vv.model;

import java.util.List;

/**
 * An album of the decoration handbook; filled by Gson, so the field names are the JSON keys.
 */
public class FinishAlbumItem {

	private String title;
	private List<FinishPicarray> picarray;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public List<FinishPicarray> getPicarray() {
		return picarray;
	}

	public void setPicarray(List<FinishPicarray> picarray) {
		this.picarray = picarray;
	}
}
