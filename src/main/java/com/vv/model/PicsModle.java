/*
 * Describes one picture through several independent groups of fields: name and path, code, image
 * id and path, classify, desc, author and upload date, plus a selected flag. Only the fields a
 * caller sets are filled, and the rest stay null. The class is Serializable, so a picture can be
 * passed whole between screens.
 */
package com.vv.model;

import java.io.Serializable;

/**
 * A picture: of a comment, of a store, or picked from the phone's albums.
 */
public class PicsModle implements Serializable {

	private String picName;
	/**
	 * picPath and imagePath are separate fields with no link between them; setting one does not
	 * fill the other.
	 */
	private String picPath;
	private String code;
	private String imageId;
	private String imagePath;
	private String classify;
	private String desc;
	private String author;
	private String uploadDate;
	/**
	 * selected starts false. It is an ordinary non-transient field, so it is part of the
	 * serialized form and a passed picture keeps its selection.
	 */
	private boolean selected;

	public String getPicName() {
		return picName;
	}

	public void setPicName(String picName) {
		this.picName = picName;
	}

	public String getPicPath() {
		return picPath;
	}

	public void setPicPath(String picPath) {
		this.picPath = picPath;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getImageId() {
		return imageId;
	}

	public void setImageId(String imageId) {
		this.imageId = imageId;
	}

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public String getClassify() {
		return classify;
	}

	public void setClassify(String classify) {
		this.classify = classify;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getUploadDate() {
		return uploadDate;
	}

	public void setUploadDate(String uploadDate) {
		this.uploadDate = uploadDate;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
