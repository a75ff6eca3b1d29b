/*
 * Holds one store's data for both the list and the detail screens. The no-argument constructor,
 * followed by setters, fills the settable fields. The thirteen-argument constructor fills address,
 * coordinates, id, name, score, activitysCount and the detail lists. flag, the coordinates,
 * contents, activitysCount and the lists of problems, comments, info lines and activities have no
 * setters, so only that constructor can set them. Fields that neither path sets stay null, 0 or
 * 0.0.
 */
package com.vv.model;

import java.util.List;

/**
 * A store (门店), as listed or with its details.
 */
public class StoreInfoModel {

	private String id;
	private String name;
	private String category;
	private String address;
	private String areaName;
	/**
	 * activityNames and activityTypes are single strings, not lists, and this class never splits
	 * them.
	 */
	private String activityNames;
	private String activityTypes;
	private String code;
	private String logo;
	private String distance;
	/**
	 * The score is text here, unlike the int score in records. Callers must parse it before
	 * comparing values.
	 */
	private String score;
	/**
	 * The numeric status sits beside statusName and statusNote. Each one has its own setter, so
	 * nothing keeps them in step.
	 */
	private int status;
	private String statusName;
	private String statusNote;
	/**
	 * productList has a setter but is not a constructor argument, so an instance built by the
	 * detail constructor starts with it null.
	 */
	private List<ProductModel> productList;
	private int flag;
	private double geoLng;
	private double geoLat;
	/**
	 * The array is returned as the same reference it was given, so changes made through
	 * getContents change this object too.
	 */
	private String[] contents;
	private List<ConsultModel> problemsList;
	private List<CommentModel> detailsCommentsModel;
	private List<MarketTime> infoList;
	private List<ActivityModel> activityList;
	private String activitysCount;

	public StoreInfoModel() {
	}

	/**
	 * Detail constructor: category, areaName, activityNames, activityTypes, code, logo, distance,
	 * the status fields and productList stay null or 0. The lists and the array are kept by
	 * reference. geoLng comes before geoLat in the arguments, so swapping them places the store at
	 * the wrong coordinates.
	 */
	public StoreInfoModel(String address, double geoLng, double geoLat, String id, int flag,
			String name, String[] contents, List<ConsultModel> problemsList,
			List<CommentModel> detailsCommentsModel, List<MarketTime> infoList,
			List<ActivityModel> activityList, String activitysCount, String score) {
		this.address = address;
		this.geoLng = geoLng;
		this.geoLat = geoLat;
		this.id = id;
		this.flag = flag;
		this.name = name;
		this.contents = contents;
		this.problemsList = problemsList;
		this.detailsCommentsModel = detailsCommentsModel;
		this.infoList = infoList;
		this.activityList = activityList;
		this.activitysCount = activitysCount;
		this.score = score;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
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

	public String getAreaName() {
		return areaName;
	}

	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}

	public String getActivityNames() {
		return activityNames;
	}

	public void setActivityNames(String activityNames) {
		this.activityNames = activityNames;
	}

	public String getActivityTypes() {
		return activityTypes;
	}

	public void setActivityTypes(String activityTypes) {
		this.activityTypes = activityTypes;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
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

	public List<ProductModel> getProductList() {
		return productList;
	}

	public void setProductList(List<ProductModel> productList) {
		this.productList = productList;
	}

	public int getFlag() {
		return flag;
	}

	public double getGeoLng() {
		return geoLng;
	}

	public double getGeoLat() {
		return geoLat;
	}

	public String[] getContents() {
		return contents;
	}

	public List<ConsultModel> getProblemsList() {
		return problemsList;
	}

	public List<CommentModel> getDetailsCommentsModel() {
		return detailsCommentsModel;
	}

	public List<MarketTime> getInfoList() {
		return infoList;
	}

	public List<ActivityModel> getActivityList() {
		return activityList;
	}

	public String getActivitysCount() {
		return activitysCount;
	}
}
