/*
 * Holds one hot search word with its id and count, all set once by the constructor; only the word
 * can be read back.
 */
package com.vv.model;

/**
 * A hot search word.
 */
public class HotSearchModel {

	private String id;
	private int searchCount;
	private String searchWord;

	public HotSearchModel(String id, int searchCount, String searchWord) {
		this.id = id;
		this.searchCount = searchCount;
		this.searchWord = searchWord;
	}

	public String getSearchWord() {
		return searchWord;
	}
}
