/*
 * Stand-in for OpenIM's smiley manager: it holds the smiley pictures, meanings, shortcuts and extra
 * smiley groups an app sets. The stand-in has no default smileys to load, so a notify set here
 * hears at once that the defaults are ready.
 */
package com.alibaba.mobileim.ui.chat.widget;

import com.alibaba.mobileim.fundamental.model.YWIMSmiley;

import java.util.ArrayList;
import java.util.List;

public class YWSmilyMgr {
	private static List<Integer> smilyRes = new ArrayList<Integer>();
	private static List<String> meanings = new ArrayList<String>();
	private static List<String> shortCuts = new ArrayList<String>();
	private static final List<YWIMSmiley> smileys = new ArrayList<YWIMSmiley>();

	public interface SmilyInitNotify {
		void onDefaultSmilyInitOk();
	}

	public static void setSmilyInitNotify(SmilyInitNotify notify) {
		if (notify != null) {
			notify.onDefaultSmilyInitOk();
		}
	}

	public static List<Integer> getSmilyRes() {
		return smilyRes;
	}

	public static void setSmilyRes(List<Integer> res) {
		smilyRes = res;
	}

	public static List<String> getMeanings() {
		return meanings;
	}

	public static void setMeanings(List<String> list) {
		meanings = list;
	}

	public static List<String> getShortCuts() {
		return shortCuts;
	}

	public static void setShortCuts(List<String> list) {
		shortCuts = list;
	}

	public static void addNewSmiley(YWIMSmiley smiley) {
		smileys.add(smiley);
	}
}
