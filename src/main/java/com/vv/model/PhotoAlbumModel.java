/*
 * Groups the pictures of one album: a name, a type, a default url and the list of PicsModle items,
 * all filled through setters and null until set.
 */
package com.vv.model;

import java.util.List;

/**
 * An album of the phone's pictures.
 */
public class PhotoAlbumModel {

	private String albumName;
	private String type;
	private String defaultUrl;
	/**
	 * The list is stored by reference. Changing an item in it, for example its selected flag,
	 * changes the item for every holder of the same list.
	 */
	private List<PicsModle> imageList;

	public String getAlbumName() {
		return albumName;
	}

	public void setAlbumName(String albumName) {
		this.albumName = albumName;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getDefaultUrl() {
		return defaultUrl;
	}

	public void setDefaultUrl(String defaultUrl) {
		this.defaultUrl = defaultUrl;
	}

	public List<PicsModle> getImageList() {
		return imageList;
	}

	public void setImageList(List<PicsModle> imageList) {
		this.imageList = imageList;
	}
}
