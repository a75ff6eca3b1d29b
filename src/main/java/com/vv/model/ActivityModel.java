/*
 * Holds one activity as plain values: each getter returns exactly what its setter last stored,
 * with no parsing or checks, so counts, flags and times stay as text. The forum topics and detail
 * images are lists kept by reference. The class is Serializable, so an instance can pass through
 * Java serialization as long as the lists set into it serialize too.
 */
package com.vv.model;

import java.io.Serializable;
import java.util.List;

/**
 * An activity (活动) of a store, mall or brand.
 */
public class ActivityModel implements Serializable {

	/**
	 * Every String field starts as null until its setter runs; nothing here supplies an empty
	 * default.
	 */
	private String activityId;
	private String activityCode;
	private String activityImg;
	private String activityBigImg;
	private String activityName;
	private String activityType;
	private String activityRemark;
	private String activityClass;
	/**
	 * Kept as text, so a caller that needs arithmetic must parse it and handle a null or
	 * non-numeric value itself.
	 */
	private String enrollmentNumber;
	private String distance;
	/**
	 * Stored as a String rather than a boolean, so its meaning rests on the text the caller puts
	 * in; no value is checked here.
	 */
	private String ifStart;
	private String beginTime;
	private String endTime;
	/**
	 * day, hour and minute are three separate text fields; nothing here keeps them in step with
	 * beginTime or endTime.
	 */
	private String day;
	private String hour;
	private String minute;
	private String ifEnrollment;
	private String ifApplyName;
	private String activityAddress;
	/**
	 * lat and lon are primitive doubles, so an unset coordinate reads as 0.0, not null, and this
	 * class alone cannot tell unset from a real zero.
	 */
	private double lat;
	private double lon;
	private String merchantCount;
	/**
	 * BbsModel is Serializable, but the List implementation stored here must also be serializable
	 * for the whole activity to serialize.
	 */
	private List<BbsModel> bbsList;
	/**
	 * activityInfoImgDesc and activityInfoImgPath are separate lists; nothing here makes them the
	 * same length or keeps their order matched.
	 */
	private List<String> activityInfoImgDesc;
	private List<String> activityInfoImgPath;

	public String getActivityId() {
		return activityId;
	}

	public void setActivityId(String activityId) {
		this.activityId = activityId;
	}

	public String getActivityCode() {
		return activityCode;
	}

	public void setActivityCode(String activityCode) {
		this.activityCode = activityCode;
	}

	public String getActivityImg() {
		return activityImg;
	}

	public void setActivityImg(String activityImg) {
		this.activityImg = activityImg;
	}

	public String getActivityBigImg() {
		return activityBigImg;
	}

	public void setActivityBigImg(String activityBigImg) {
		this.activityBigImg = activityBigImg;
	}

	public String getActivityName() {
		return activityName;
	}

	public void setActivityName(String activityName) {
		this.activityName = activityName;
	}

	public String getActivityType() {
		return activityType;
	}

	public void setActivityType(String activityType) {
		this.activityType = activityType;
	}

	public String getActivityRemark() {
		return activityRemark;
	}

	public void setActivityRemark(String activityRemark) {
		this.activityRemark = activityRemark;
	}

	public String getActivityClass() {
		return activityClass;
	}

	public void setActivityClass(String activityClass) {
		this.activityClass = activityClass;
	}

	public String getEnrollmentNumber() {
		return enrollmentNumber;
	}

	public void setEnrollmentNumber(String enrollmentNumber) {
		this.enrollmentNumber = enrollmentNumber;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getIfStart() {
		return ifStart;
	}

	public void setIfStart(String ifStart) {
		this.ifStart = ifStart;
	}

	public String getBeginTime() {
		return beginTime;
	}

	public void setBeginTime(String beginTime) {
		this.beginTime = beginTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getDay() {
		return day;
	}

	public void setDay(String day) {
		this.day = day;
	}

	public String getHour() {
		return hour;
	}

	public void setHour(String hour) {
		this.hour = hour;
	}

	public String getMinute() {
		return minute;
	}

	public void setMinute(String minute) {
		this.minute = minute;
	}

	public String getIfEnrollment() {
		return ifEnrollment;
	}

	public void setIfEnrollment(String ifEnrollment) {
		this.ifEnrollment = ifEnrollment;
	}

	public String getIfApplyName() {
		return ifApplyName;
	}

	public void setIfApplyName(String ifApplyName) {
		this.ifApplyName = ifApplyName;
	}

	public String getActivityAddress() {
		return activityAddress;
	}

	public void setActivityAddress(String activityAddress) {
		this.activityAddress = activityAddress;
	}

	public double getLat() {
		return lat;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	public double getLon() {
		return lon;
	}

	public void setLon(double lon) {
		this.lon = lon;
	}

	public String getMerchantCount() {
		return merchantCount;
	}

	public void setMerchantCount(String merchantCount) {
		this.merchantCount = merchantCount;
	}

	/**
	 * Returns the stored list itself, not a copy, so changes made through it show up in this
	 * activity.
	 */
	public List<BbsModel> getBbsList() {
		return bbsList;
	}

	public void setBbsList(List<BbsModel> bbsList) {
		this.bbsList = bbsList;
	}

	public List<String> getActivityInfoImgDesc() {
		return activityInfoImgDesc;
	}

	public void setActivityInfoImgDesc(List<String> activityInfoImgDesc) {
		this.activityInfoImgDesc = activityInfoImgDesc;
	}

	public List<String> getActivityInfoImgPath() {
		return activityInfoImgPath;
	}

	public void setActivityInfoImgPath(List<String> activityInfoImgPath) {
		this.activityInfoImgPath = activityInfoImgPath;
	}
}
