/*
 * Gathers the three lists the community home page shows: adverts, notices and circles, each set
 * and read as a whole. The fields start out null, so a reader must allow for a list that was never
 * set.
 */
package com.vv.community.model;

import java.util.List;

/**
 * Community home page: adverts, notices and circles.
 */
public class CommunityModel {
	private List<Advertisement> advertisements;
	private List<Notice> notices;
	private List<Circle> circles;

	public List<Advertisement> getAdvertisements() {
		return advertisements;
	}
	public void setAdvertisements(List<Advertisement> advertisements) {
		this.advertisements = advertisements;
	}
	public List<Notice> getNotices() {
		return notices;
	}
	public void setNotices(List<Notice> notices) {
		this.notices = notices;
	}
	public List<Circle> getCircles() {
		return circles;
	}
	public void setCircles(List<Circle> circles) {
		this.circles = circles;
	}
}
