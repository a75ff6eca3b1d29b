/*
 * Wraps a fixed array of texts so a wheel can ask for the count and for an entry by index; an
 * index out of range gives null instead of an exception.
 */
package com.vv.adpater;

/**
 * The texts of a WheelView (years, months, days).
 */
public class StrericWheelAdapter {
	private String[] items;

	public StrericWheelAdapter(String[] items) {
		this.items = items;
	}

	public int getItemsCount() {
		return items.length;
	}

	/**
	 * The entry at index, or null outside the range.
	 */
	public String getItem(int index) {
		if (index < 0 || index >= items.length) {
			return null;
		}
		return items[index];
	}
}
