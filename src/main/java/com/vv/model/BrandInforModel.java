/*
 * Holds one brand with its stores and activities as plain values; every getter returns what its
 * setter last stored, without checks or copies. Unlike ActivityModel it is not Serializable, so a
 * brand cannot go through Java serialization even though its activity items could.
 */
package com.vv.model;

import java.util.List;

/**
 * A brand (品牌) with its stores and activities.
 */
public class BrandInforModel {

	/**
	 * brandId is a primitive int, so an unset id reads as 0, while storeNumber, activitysCount and
	 * score are held as text instead.
	 */
	private int brandId;
	private String brandName;
	private String category;
	private String brandLogo;
	private String brandCode;
	private String storeNumber;
	private String activityType;
	private String activityName;
	private String describe;
	private String phone;
	/**
	 * Also a primitive int that defaults to 0; callers give it meaning, and nothing here checks
	 * its value.
	 */
	private int flag;
	/**
	 * Stored text only; no sorting happens in this class, so code that sorts must read this value
	 * and apply it itself.
	 */
	private String sortBy;
	/**
	 * storeList and activityList are held by reference; the getters return the same List objects,
	 * so edits through them change this brand.
	 */
	private List<StoreInfoModel> storeList;
	private List<ActivityModel> activityList;
	private String activitysCount;
	private String score;

	public int getBrandId() {
		return brandId;
	}

	public void setBrandId(int brandId) {
		this.brandId = brandId;
	}

	public String getBrandName() {
		return brandName;
	}

	public void setBrandName(String brandName) {
		this.brandName = brandName;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getBrandLogo() {
		return brandLogo;
	}

	public void setBrandLogo(String brandLogo) {
		this.brandLogo = brandLogo;
	}

	public String getBrandCode() {
		return brandCode;
	}

	public void setBrandCode(String brandCode) {
		this.brandCode = brandCode;
	}

	public String getStoreNumber() {
		return storeNumber;
	}

	public void setStoreNumber(String storeNumber) {
		this.storeNumber = storeNumber;
	}

	public String getActivityType() {
		return activityType;
	}

	public void setActivityType(String activityType) {
		this.activityType = activityType;
	}

	public String getActivityName() {
		return activityName;
	}

	public void setActivityName(String activityName) {
		this.activityName = activityName;
	}

	public String getDescribe() {
		return describe;
	}

	public void setDescribe(String describe) {
		this.describe = describe;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	public String getSortBy() {
		return sortBy;
	}

	public void setSortBy(String sortBy) {
		this.sortBy = sortBy;
	}

	public List<StoreInfoModel> getStoreList() {
		return storeList;
	}

	public void setStoreList(List<StoreInfoModel> storeList) {
		this.storeList = storeList;
	}

	public List<ActivityModel> getActivityList() {
		return activityList;
	}

	public void setActivityList(List<ActivityModel> activityList) {
		this.activityList = activityList;
	}

	public String getActivitysCount() {
		return activitysCount;
	}

	public void setActivitysCount(String activitysCount) {
		this.activitysCount = activitysCount;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}
}
