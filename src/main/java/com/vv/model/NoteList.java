/*
 * Groups a noteKey with its list of NoteValue entries and a totalPage count. The only constructor
 * takes all three, so there is no empty form. The list is stored by reference, not copied.
 */
package com.vv.model;

import java.util.List;

public class NoteList {
	private String noteKey;
	private List<NoteValue> noteValue;
	private int  totalPage;
	
	public NoteList(String noteKey, List<NoteValue> noteValue, int totalPage) {
		super();
		this.noteKey = noteKey;
		this.noteValue = noteValue;
		this.totalPage = totalPage;
	}

	public String getNoteKey() {
		return noteKey;
	}

	public void setNoteKey(String noteKey) {
		this.noteKey = noteKey;
	}

	public List<NoteValue> getNoteValue() {
		return noteValue;
	}

	public void setNoteValue(List<NoteValue> noteValue) {
		this.noteValue = noteValue;
	}

	public int getTotalPage() {
		return totalPage;
	}

	public void setTotalPage(int totalPage) {
		this.totalPage = totalPage;
	}
	
}
