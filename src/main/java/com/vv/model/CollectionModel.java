/*
 * Holds one favourite as plain values returned as set. One class covers several kinds of item, so
 * which fields are filled depends on what the caller stored, and the rest stay null.
 */
package com.vv.model;

/**
 * A favourite (收藏) of the user: a store, mall, brand or forum topic.
 */
public class CollectionModel {

	private String logo;
	private String category;
	private String time;
	private String address;
	private String name;
	/**
	 * refCode (text) and refId (primitive int) are independent; an unset refId reads as 0 rather
	 * than null.
	 */
	private String refCode;
	private int refId;
	/**
	 * authorImg, authorName and content sit beside logo, name and address in the same object;
	 * nothing here requires either group to be filled.
	 */
	private String authorImg;
	private String authorName;
	private String content;
	/**
	 * Returned unchanged, with no check that it is a valid URL.
	 */
	private String url;

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getRefCode() {
		return refCode;
	}

	public void setRefCode(String refCode) {
		this.refCode = refCode;
	}

	public int getRefId() {
		return refId;
	}

	public void setRefId(int refId) {
		this.refId = refId;
	}

	public String getAuthorImg() {
		return authorImg;
	}

	public void setAuthorImg(String authorImg) {
		this.authorImg = authorImg;
	}

	public String getAuthorName() {
		return authorName;
	}

	public void setAuthorName(String authorName) {
		this.authorName = authorName;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
