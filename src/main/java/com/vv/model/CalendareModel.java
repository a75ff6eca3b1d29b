/*
 * Holds one almanac day as plain text values returned as set. Nothing derives the lunar fields
 * from date or checks them against each other.
 */
package com.vv.model;

/**
 * One day of the decoration almanac (黄历).
 */
public class CalendareModel {

	private String animalsYear;
	private String avoid;
	/**
	 * date and weekday are separate strings, so a caller that changes one must update the other
	 * itself.
	 */
	private String date;
	/**
	 * lunar, lunarYear, lunarMonth and lunarDay are stored independently; none is built from the
	 * others.
	 */
	private String lunar;
	private String lunarYear;
	private String suit;
	private String weekday;
	private String lunarMonth;
	private String lunarDay;
	/**
	 * A score kept as text; parse it before comparing days, since string order differs from
	 * numeric order: "9" sorts after "10".
	 */
	private String decorationScore;

	public String getAnimalsYear() {
		return animalsYear;
	}

	public void setAnimalsYear(String animalsYear) {
		this.animalsYear = animalsYear;
	}

	public String getAvoid() {
		return avoid;
	}

	public void setAvoid(String avoid) {
		this.avoid = avoid;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getLunar() {
		return lunar;
	}

	public void setLunar(String lunar) {
		this.lunar = lunar;
	}

	public String getLunarYear() {
		return lunarYear;
	}

	public void setLunarYear(String lunarYear) {
		this.lunarYear = lunarYear;
	}

	public String getSuit() {
		return suit;
	}

	public void setSuit(String suit) {
		this.suit = suit;
	}

	public String getWeekday() {
		return weekday;
	}

	public void setWeekday(String weekday) {
		this.weekday = weekday;
	}

	public String getLunarMonth() {
		return lunarMonth;
	}

	public void setLunarMonth(String lunarMonth) {
		this.lunarMonth = lunarMonth;
	}

	public String getLunarDay() {
		return lunarDay;
	}

	public void setLunarDay(String lunarDay) {
		this.lunarDay = lunarDay;
	}

	public String getDecorationScore() {
		return decorationScore;
	}

	public void setDecorationScore(String decorationScore) {
		this.decorationScore = decorationScore;
	}
}
