/*
 * Configures the chat smiley manager YWSmilyMgr with a custom set of sixteen smileys. init
 * replaces the manager's meaning, shortcut and drawable lists. Each list goes through the same
 * get, clear, add, set cycle, so after init each of the three lists holds 16 entries.
 * addNewImageSmiley separately registers the GIF drawables in smileResArray through
 * addImageSmiley, which wraps an int array in a YWIMSmiley together with its horizontal and
 * vertical counts.
 */
package com.taobao.openimui.sample;

import com.alibaba.mobileim.fundamental.model.YWIMSmiley;
import com.alibaba.mobileim.ui.chat.widget.YWSmilyMgr;
import com.alibaba.openim.kit.R;

import java.util.List;

/**
 * 自定义表情
 *
 */
public class SmilyCustomSample {
	
	/**
	 * Sixteen GIF drawables, kept apart from the sixteen static drawables that addSmily sets. In
	 * this class the array is only passed to addImageSmiley by addNewImageSmiley, and it is public
	 * so callers can pass it themselves.
	 */
	public static int[] smileResArray = new int[] { R.drawable.customer_gif_s001, R.drawable.customer_gif_s002,
		R.drawable.customer_gif_s003, R.drawable.customer_gif_s004,
		R.drawable.customer_gif_s005, R.drawable.customer_gif_s006,
		R.drawable.customer_gif_s007, R.drawable.customer_gif_s008,
		R.drawable.customer_gif_s009, R.drawable.customer_gif_s010,
		R.drawable.customer_gif_s011, R.drawable.customer_gif_s012,
		R.drawable.customer_gif_s013, R.drawable.customer_gif_s014,
		R.drawable.customer_gif_s015, R.drawable.customer_gif_s016 };
	private static String[] shortCuts = new String[] { "/:^_^", "/:^$^", "/:Q", "/:815", "/:809", "/:^O^",
		"/:081", "/:087", "/:086", "/:H", "/:012", "/:806", "/:b",
		"/:^x^", "/:814", "/:^W^", "/:080", "/:066", "/:807", "/:805" };
	private static String[] meanings = new String[] { "微笑", "害羞", "吐舌头", "偷笑", "爱慕", "大笑",
		"跳舞", "飞吻", "安慰", "抱抱", "加油", "胜利", "强", "亲亲", "花痴", "露齿笑", "查找", "呼叫", "算账",
		"财迷" };

	/**
	 * Replaces the meanings, shortcuts and drawable lists together so their indexes line up.
	 */
	public static void init() {
		addSmilyMeanings();
		addShortCuts();
		addSmily();
	}

	/**
	 * Every entry gets the same label, so all 16 smileys share one meaning. Clearing first means a
	 * repeated init still leaves 16 entries instead of appending another 16.
	 */
	private static void addSmilyMeanings() {
		List<String> mSmilyMeanings = YWSmilyMgr.getMeanings();
		mSmilyMeanings.clear();
		mSmilyMeanings.add("蜂装表情");
		mSmilyMeanings.add("蜂装表情");
		mSmilyMeanings.add("蜂装表情");
		mSmilyMeanings.add("蜂装表情");
		mSmilyMeanings.add("蜂装表情");
		mSmilyMeanings.add("蜂装表情");
		mSmilyMeanings.add("蜂装表情");
		mSmilyMeanings.add("蜂装表情");
		mSmilyMeanings.add("蜂装表情");
		mSmilyMeanings.add("蜂装表情");
		mSmilyMeanings.add("蜂装表情");
		mSmilyMeanings.add("蜂装表情");
		mSmilyMeanings.add("蜂装表情");
		mSmilyMeanings.add("蜂装表情");
		mSmilyMeanings.add("蜂装表情");
		mSmilyMeanings.add("蜂装表情");
		// Setting the list back makes the manager hold the edited list whether or not getMeanings
		// returned its own live list.
		YWSmilyMgr.setMeanings(mSmilyMeanings);
	}

	/**
	 * Same clear-and-refill pattern as addSmilyMeanings, with one identical shortcut text for all
	 * 16 entries.
	 */
	private static void addShortCuts() {
		List<String> mShortCuts = YWSmilyMgr.getShortCuts();
		mShortCuts.clear();
		mShortCuts.add("<>:)-");
		mShortCuts.add("<>:)-");
		mShortCuts.add("<>:)-");
		mShortCuts.add("<>:)-");
		mShortCuts.add("<>:)-");
		mShortCuts.add("<>:)-");
		mShortCuts.add("<>:)-");
		mShortCuts.add("<>:)-");
		mShortCuts.add("<>:)-");
		mShortCuts.add("<>:)-");
		mShortCuts.add("<>:)-");
		mShortCuts.add("<>:)-");
		mShortCuts.add("<>:)-");
		mShortCuts.add("<>:)-");
		mShortCuts.add("<>:)-");
		mShortCuts.add("<>:)-");
		YWSmilyMgr.setShortCuts(mShortCuts);
	}

	/**
	 * Adds customer_s001 through customer_s016 in order, so position i lines up with the i-th
	 * meaning and shortcut set just before.
	 */
	private static void addSmily() {
		List<Integer> smilyRes = YWSmilyMgr.getSmilyRes();
		smilyRes.clear();
		smilyRes.add(R.drawable.customer_s001);
		smilyRes.add(R.drawable.customer_s002);
		smilyRes.add(R.drawable.customer_s003);
		smilyRes.add(R.drawable.customer_s004);
		smilyRes.add(R.drawable.customer_s005);
		smilyRes.add(R.drawable.customer_s006);
		smilyRes.add(R.drawable.customer_s007);
		smilyRes.add(R.drawable.customer_s008);
		smilyRes.add(R.drawable.customer_s009);
		smilyRes.add(R.drawable.customer_s010);
		smilyRes.add(R.drawable.customer_s011);
		smilyRes.add(R.drawable.customer_s012);
		smilyRes.add(R.drawable.customer_s013);
		smilyRes.add(R.drawable.customer_s014);
		smilyRes.add(R.drawable.customer_s015);
		smilyRes.add(R.drawable.customer_s016);
		YWSmilyMgr.setSmilyRes(smilyRes);
	}
	/**
	 * 添加自定义图片表情
	 * @param smileResArr
	 * @param pageCol
	 * @param pageRaw
	 */
	public static void addImageSmiley(int[] smileResArr, int pageCol, int pageRaw){
		// pageCol becomes the horizontal count and pageRaw the vertical count. The smiley goes to
		// the manager through addNewSmiley, apart from the lists that init replaces.
		YWIMSmiley smiley = new YWIMSmiley(smileResArr);
		smiley.setHorizontalCount(pageCol);
		smiley.setVerticalCount(pageRaw);
		YWSmilyMgr.addNewSmiley(smiley);
	}
	/**
	 * 添加新的自定义表情示例
	 */
	public static void addNewImageSmiley(){
		// 6 across by 3 down gives 18 cells, which is at least the 16 GIFs in smileResArray.
		addImageSmiley(smileResArray, 6, 3);
	}
	
}
