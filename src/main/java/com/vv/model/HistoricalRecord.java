/*
 * Holds one history record and orders records by numeric id. All fields are set by the
 * constructors, and no setter changes them afterwards.
 */
package com.vv.model;

import java.io.Serializable;

/**
 * A search or calculator history record, kept by HistoricalRecordUtil under its id.
 */
public class HistoricalRecord implements Serializable, Comparable<HistoricalRecord> {

	private static final long serialVersionUID = 1L;

	private String id;
	private int type;
	private String data;
	private String time;

	/**
	 * Leaves time null; use the four-argument form when a time is needed.
	 */
	public HistoricalRecord(String id, int type, String data) {
		this.id = id;
		this.type = type;
		this.data = data;
	}

	public HistoricalRecord(String id, int type, String data, String time) {
		this(id, type, data);
		this.time = time;
	}

	public String getId() {
		return id;
	}

	public int getType() {
		return type;
	}

	public String getData() {
		return data;
	}

	public String getTime() {
		return time;
	}

	/**
	 * Ids count up from 1 as records are saved, so the newest record (highest id) comes first.
	 */
	@Override
	public int compareTo(HistoricalRecord another) {
		// Parses both ids as integers and compares them in reverse, so "10" comes before "9" even
		// though it is smaller as text; a null or non-numeric id throws NumberFormatException.
		return Integer.valueOf(another.id).compareTo(Integer.valueOf(id));
	}
}
