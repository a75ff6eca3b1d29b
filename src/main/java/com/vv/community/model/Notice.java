/*
 * Holds a notice's code and subject, fixed at construction; only the subject can be read.
 */
package com.vv.community.model;

/**
 * A community notice (公告).
 */
public class Notice {
	private String code;
	private String subject;

	public Notice(String code, String subject) {
		this.code = code;
		this.subject = subject;
	}
	public String getSubject() {
		return subject;
	}
}
