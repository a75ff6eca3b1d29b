/*
 * Holds one mall's data for both the list and the detail screens, so an instance may have only
 * part of its fields filled. The no-argument constructor, followed by setters, fills the settable
 * fields. The ten-argument constructor fills the address and the detail fields. Several detail
 * fields have getters but no setters, so only that constructor can set them. Fields that neither
 * path sets stay null, 0 or 0.0, so readers must check before use.
 */
package com.vv.model;

import java.util.List;

/**
 * A mall (商场), as listed or with its details.
 */
public class MarketInfoModel {

	private String mallName;
	private String category;
	private String address;
	private String mallId;
	private String mallCode;
	private String logo;
	/**
	 * Distance, score and activitysCount are stored as the text they were given. Nothing here
	 * parses them, so any arithmetic or sorting needs the caller to convert them first.
	 */
	private String distance;
	private String score;
	private String areaName;
	private String activityType;
	private String activityName;
	/**
	 * The numeric status sits beside its display texts statusName and statusNote. All three are
	 * set separately, so nothing here keeps them in step.
	 */
	private int status;
	private String statusName;
	private String statusNote;
	private String activitysCount;
	private String introduction;
	private String wayRaiders;
	private List<MarketNavigationModel> navigationList;
	/**
	 * The fields from flag down to activityList have no setters, so the detail constructor is
	 * their only writer. After the no-argument constructor they keep 0, 0.0 or null.
	 */
	private int flag;
	/**
	 * name is separate from mallName. The detail constructor fills only name, and only setMallName
	 * fills mallName, so a reader must use the getter that matches how the instance was built.
	 */
	private String name;
	private int storeNum;
	/**
	 * The array is stored and returned as the same reference, so a caller that changes its
	 * elements changes what this object returns.
	 */
	private String[] contents;
	private double geoLng;
	private double geoLat;
	private List<MarketTime> infoList;
	private List<CommentModel> commentsList;
	private List<ActivityModel> activityList;

	public MarketInfoModel() {
	}

	/**
	 * Detail constructor: it sets address and the nine setter-less fields and leaves mallName,
	 * mallId, category, status and the other settable fields at null or 0. The lists are kept by
	 * reference, not copied. geoLng comes before geoLat in the arguments, so swapping the two puts
	 * the mall at the wrong position.
	 */
	public MarketInfoModel(String address, int flag, String name, int storeNum, String[] contents,
			double geoLng, double geoLat, List<MarketTime> infoList,
			List<CommentModel> commentsList, List<ActivityModel> activityList) {
		this.address = address;
		this.flag = flag;
		this.name = name;
		this.storeNum = storeNum;
		this.contents = contents;
		this.geoLng = geoLng;
		this.geoLat = geoLat;
		this.infoList = infoList;
		this.commentsList = commentsList;
		this.activityList = activityList;
	}

	public String getMallName() {
		return mallName;
	}

	public void setMallName(String mallName) {
		this.mallName = mallName;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getMallId() {
		return mallId;
	}

	public void setMallId(String mallId) {
		this.mallId = mallId;
	}

	public String getMallCode() {
		return mallCode;
	}

	public void setMallCode(String mallCode) {
		this.mallCode = mallCode;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getAreaName() {
		return areaName;
	}

	public void setAreaName(String areaName) {
		this.areaName = areaName;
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

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getStatusName() {
		return statusName;
	}

	public void setStatusName(String statusName) {
		this.statusName = statusName;
	}

	public String getStatusNote() {
		return statusNote;
	}

	public void setStatusNote(String statusNote) {
		this.statusNote = statusNote;
	}

	public String getActivitysCount() {
		return activitysCount;
	}

	public void setActivitysCount(String activitysCount) {
		this.activitysCount = activitysCount;
	}

	public String getIntroduction() {
		return introduction;
	}

	public void setIntroduction(String introduction) {
		this.introduction = introduction;
	}

	public String getWayRaiders() {
		return wayRaiders;
	}

	public void setWayRaiders(String wayRaiders) {
		this.wayRaiders = wayRaiders;
	}

	public List<MarketNavigationModel> getNavigationList() {
		return navigationList;
	}

	public void setNavigationList(List<MarketNavigationModel> navigationList) {
		this.navigationList = navigationList;
	}

	public int getFlag() {
		return flag;
	}

	public String getName() {
		return name;
	}

	public int getStoreNum() {
		return storeNum;
	}

	public String[] getContents() {
		return contents;
	}

	public double getGeoLng() {
		return geoLng;
	}

	public double getGeoLat() {
		return geoLat;
	}

	public List<MarketTime> getInfoList() {
		return infoList;
	}

	public List<CommentModel> getCommentsList() {
		return commentsList;
	}

	public List<ActivityModel> getActivityList() {
		return activityList;
	}
}
