/*
 * Orders FriendListModel items by the string PinyingUtils.getPingYin returns for each getPy()
 * value, using case-sensitive String.compareTo.
 */
package com.vv.utils;

import com.vv.model.FriendListModel;

import java.util.Comparator;

public class PinyinComparator implements Comparator<FriendListModel> {
	@Override
	public int compare(FriendListModel o1, FriendListModel o2) {
		String str1 = PinyingUtils.getPingYin(o1.getPy());
		String str2 = PinyingUtils.getPingYin(o2.getPy());
		return str1.compareTo(str2);
	}
}
