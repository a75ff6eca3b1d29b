/*
 * Holds one note as six strings that only the constructors set; there are no setters, so an
 * instance does not change after it is built. One constructor fills all six fields for a list row,
 * and the other fills only the detail fields.
 */
package com.vv.model;

/**
 * A shop note (笔记): a line of the note list, or a note's details.
 */
public class NoteValue {

	private String iconType;
	private String id;
	private String logo;
	private String position;
	private String subject;
	private String summary;

	public NoteValue(String iconType, String id, String logo, String position, String subject,
			String summary) {
		this.iconType = iconType;
		this.id = id;
		this.logo = logo;
		this.position = position;
		this.subject = subject;
		this.summary = summary;
	}

	/**
	 * A note's details: its content is what the note screens read through getSummary().
	 */
	public NoteValue(String iconType, String id, String subject, String content) {
		// The detail constructor never assigns logo or position, so getLogo and getPosition return
		// null for a note built this way.
		this.iconType = iconType;
		this.id = id;
		this.subject = subject;
		this.summary = content;
	}

	public String getIconType() {
		return iconType;
	}

	public String getId() {
		return id;
	}

	public String getLogo() {
		return logo;
	}

	public String getPosition() {
		return position;
	}

	public String getSubject() {
		return subject;
	}

	public String getSummary() {
		return summary;
	}
}
