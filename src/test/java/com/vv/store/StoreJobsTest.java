/*
 * Robolectric tests of the home page, the stores tab and the search screen, against a backend
 * started and stopped around each test, with no user logged in. The helper rows waits until a
 * list's own adapter holds exactly the expected number of items, then reads one text view from
 * each freshly built row. The helper adapter strips the header wrapper of the pull-to-refresh
 * list, so positions start at 0. The helper opened takes the next started intent and checks its
 * target class, so calls must follow the order in which screens were started. StoreRulesTest
 * imports these static helpers too.
 */
package com.vv.store;

import static com.vv.AppTestSupport.click;
import static com.vv.AppTestSupport.idleUntil;
import static com.vv.AppTestSupport.lastToast;
import static com.vv.AppTestSupport.startBackend;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.vv.AppTestRunner;
import com.vv.backend.Backend;
import com.vv.beelade.R;
import com.vv.ui.ActivityInfoActivity;
import com.vv.ui.BrandInforActivity;
import com.vv.ui.HomePageActivity;
import com.vv.ui.HtmlCommunityActivity;
import com.vv.ui.HuntActivity;
import com.vv.ui.MainTabHostActivity;
import com.vv.ui.MarketInforActivity;
import com.vv.ui.StoreActivity;
import com.vv.ui.StoreInfoActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Jobs B2 (the "beelade" broadcast), B3 (home), B4 (stores tab) and B5 (search), against the backend stand-in. */
@RunWith(AppTestRunner.class)
public class StoreJobsTest {
	/**
	 * Fresh for each test; tests change its data before they build any screen.
	 */
	private Backend backend;

	@Before
	public void setUp() throws Exception {
		backend = startBackend();
	}

	@After
	public void tearDown() {
		backend.stop();
	}

	/** The texts of the view nameId in each row the list shows, once it shows count rows. */
	static List<String> rows(AdapterView<?> list, int nameId, int count) throws Exception {
		// The wait is for an exact count, so a list that is still loading is not read early; a
		// list that holds more rows than count also keeps the wait going.
		idleUntil(() -> adapter(list) != null && adapter(list).getCount() == count);
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < count; i++) {
			// getView builds a new row on each call, so the texts follow the adapter's current
			// data.
			names.add(((TextView) row(list, i).findViewById(nameId)).getText().toString());
		}
		return names;
	}

	static View row(AdapterView<?> list, int position) {
		// Positions belong to the unwrapped adapter, so no header offset is added here, unlike in
		// OrdersTest.
		return adapter(list).getView(position, null, list);
	}

	/** The list's own adapter (the stores tab's list wraps it with the pull header and footer). */
	static Adapter adapter(AdapterView<?> list) {
		Adapter adapter = list.getAdapter();
		// Lists that have no wrapper are returned as they are.
		return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
	}

	static ListView list(StoreActivity store) {
		return ((PullToRefreshListView) store.findViewById(R.id.listview)).getRefreshableView();
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static StoreActivity store(Intent intent) {
		return Robolectric.buildActivity(StoreActivity.class, intent).setup().get();
	}

	static Intent opened(Activity from, Class<?> type) {
		// Each call consumes one started intent, so the next call sees the screen started after
		// it, not the same one again.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return intent;
	}

	static Intent tabIntent(MainTabHostActivity main) {
		// The tab's activity is not started with the host, so its intent is read from the current
		// tab spec and built here.
		return shadowOf(shadowOf(main.getTabHost()).getCurrentTabSpec()).getContentAsIntent();
	}

	@Test
	public void theBroadcastSwitchesToTheStoresTabWithItsFilterOrToTheCommunityWithATopic() throws Exception {
		MainTabHostActivity main = Robolectric.buildActivity(MainTabHostActivity.class).setup().get();
		HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
		// The brand entry on home switches the main host to the "second" tab on the brand option,
		// titled 品牌.
		click(home, R.id.ll_brand);
		assertEquals("second", main.getTabHost().getCurrentTabTag());
		StoreActivity store = store(tabIntent(main));
		assertEquals("品牌", text(store, R.id.title_name_txt));
		assertEquals(Arrays.asList("木语家具", "石光瓷砖", "原野地板"), rows(list(store), R.id.brand_name_txt, 3));

		click(main, R.id.main_tab_one);
		// The broadcast names its target screen in "goto" and carries the option and the filters
		// for the stores tab. It is sent while tab one is showing, to prove that it switches tabs
		// itself.
		home.sendBroadcast(new Intent("beelade").setPackage(home.getPackageName()).putExtra("goto", "StoreActivity")
				.putExtra("Option", "0").putExtra("leftareaCode", "310115").putExtra("cateCode", "C01")
				.putExtra("activityTypes", "DISCOUNT"));
		// Robolectric posts broadcast delivery to the main looper, so the looper is idled before
		// the tab is checked.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals("second", main.getTabHost().getCurrentTabTag());
		StoreActivity filtered = store(tabIntent(main));
		// The area, category and activity-type filters together leave a single store.
		assertEquals(Arrays.asList("木语家具陆家嘴店"), rows(list(filtered), R.id.item_miaoshu1, 1));
		// The area label is filled after the list, so it gets a wait of its own.
		idleUntil(() -> text(filtered, R.id.area_name_txt).equals("浦东新区"));

		// With goto set to the community screen, the host moves to the "third" tab and passes the
		// topic on as an extra.
		home.sendBroadcast(new Intent("beelade").setPackage(home.getPackageName())
				.putExtra("goto", "HtmlCommunityActivity").putExtra("topic", "topicCode=7"));
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals("third", main.getTabHost().getCurrentTabTag());
		assertEquals(HtmlCommunityActivity.class.getName(), tabIntent(main).getComponent().getClassName());
		assertEquals("topicCode=7", tabIntent(main).getStringExtra("topic"));
	}

	@Test
	public void theHomePageOpensTheSearchSendsItsEntriesAndListsTheCurrentFavourableActivities() throws Exception {
		// endTime is now plus 2 days, 3 hours, 4 minutes and 30 seconds. ((2 × 24 + 3) × 60 + 4) ×
		// 60000 ms gives the first three, and the 30000 ms on top is half a minute; the row shows
		// the total as 02 03 04.
		backend.data.find("activities", "activityCode", "A001").put("endTime",
				String.valueOf(System.currentTimeMillis() + ((2 * 24 + 3) * 60 + 4) * 60000L + 30000));
		HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
		ListView activities = (ListView) home.findViewById(R.id.lv_activity);
		assertEquals(Arrays.asList("木语沙发八折", "瓷砖团购", "买地板送踢脚线"), rows(activities, R.id.activity_name, 3));
		View running = row(activities, 0);
		assertEquals("02 03 04", ((TextView) running.findViewById(R.id.days_txt)).getText() + " "
				+ ((TextView) running.findViewById(R.id.hours_txt)).getText() + " "
				+ ((TextView) running.findViewById(R.id.minute_txt)).getText());
		// The third activity has not started yet, so its row shows the not-started panel.
		assertEquals(View.VISIBLE, row(activities, 2).findViewById(R.id.lnl_unstart).getVisibility());
		row(activities, 1).findViewById(R.id.lnl_clickable).performClick();
		assertEquals("A002", opened(home, ActivityInfoActivity.class).getStringExtra("activityCode"));

		// Search from home opens the search screen marked as coming from Home_Page.
		click(home, R.id.search_txt);
		assertEquals("Home_Page", opened(home, HuntActivity.class).getStringExtra("fromPage"));

		// Entry i sends a broadcast with Option i: stores 0, malls 1, brands 2, activities 3. The
		// last broadcast is read each time, because the list of sent broadcasts keeps the earlier
		// ones.
		int[] entries = { R.id.ll_store, R.id.ll_mall, R.id.ll_brand, R.id.ll_activity };
		for (int i = 0; i < entries.length; i++) {
			click(home, entries[i]);
			List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
			Intent broadcast = sent.get(sent.size() - 1);
			assertEquals("beelade", broadcast.getAction());
			assertEquals("StoreActivity", broadcast.getStringExtra("goto"));
			assertEquals(String.valueOf(i), broadcast.getStringExtra("Option"));
		}
	}

	@Test
	public void theStoresTabListsEachOptionFiltersByAreaAndOpensARowsDetail() throws Exception {
		// An empty intent opens the stores option, which lists all five stores.
		StoreActivity store = store(new Intent());
		ListView list = list(store);
		assertEquals(Arrays.asList("木语家具徐家汇店", "木语家具陆家嘴店", "石光瓷砖旗舰店", "原野地板体验店", "安眠床具"),
				rows(list, R.id.item_miaoshu1, 5));
		// Row 2 opens the store details with that store's id and code.
		row(list, 2).performClick();
		Intent detail = opened(store, StoreInfoActivity.class);
		assertEquals("103", detail.getStringExtra("store_id"));
		assertEquals("S003", detail.getStringExtra("code"));

		// Buttons two, three and four switch the same list to malls, brands and activities, and
		// each kind of row opens its own detail screen with its code.
		click(store, R.id.btn_two);
		assertEquals(Arrays.asList("蜂巢家居广场", "滨江建材城", "南京路家居中心"), rows(list, R.id.mall_name_txt, 3));
		row(list, 1).performClick();
		assertEquals("M002", opened(store, MarketInforActivity.class).getStringExtra("mallCode"));

		click(store, R.id.btn_three);
		assertEquals(3, rows(list, R.id.brand_name_txt, 3).size());
		row(list, 2).performClick();
		assertEquals("B003", opened(store, BrandInforActivity.class).getStringExtra("brandCode"));

		click(store, R.id.btn_four);
		assertEquals(3, rows(list, R.id.activity_name, 3).size());
		// Activity rows open from their inner clickable area, not from the row itself.
		row(list, 0).findViewById(R.id.lnl_clickable).performClick();
		assertEquals("A001", opened(store, ActivityInfoActivity.class).getStringExtra("activityCode"));

		// Malls in 浦东新区 > 陆家嘴.
		click(store, R.id.btn_two);
		// The district list starts with 不限; picking 浦东新区 at position 3 fills the second list,
		// where position 1 is 陆家嘴.
		click(store, R.id.lnl_select_area);
		ListView districts = (ListView) store.findViewById(R.id.area_first_listview);
		assertEquals(Arrays.asList("不限", "黄浦区", "徐汇区", "浦东新区"), rows(districts, android.R.id.text1, 4));
		districts.performItemClick(null, 3, 3);
		ListView subAreas = (ListView) store.findViewById(R.id.area_second_listview);
		assertEquals(Arrays.asList("不限", "陆家嘴", "张江"), rows(subAreas, android.R.id.text1, 3));
		subAreas.performItemClick(null, 1, 1);
		// Choosing a sub-area sets the area label and reloads the malls, leaving only the one that
		// matches.
		assertEquals("陆家嘴", text(store, R.id.area_name_txt));
		assertEquals(Arrays.asList("滨江建材城"), rows(list, R.id.mall_name_txt, 1));
	}

	@Test
	public void theStoresTabLoadsTheNextPageWhenPulledUp() throws Exception {
		// Eight copies of store S005 with new codes and names give 13 stores in all.
		for (int i = 0; i < 8; i++) {
			JSONObject copy = new JSONObject(backend.data.find("stores", "code", "S005").toString());
			backend.data.insert("stores", copy.put("code", "S1" + i).put("name", "分店" + i));
		}
		StoreActivity store = store(new Intent());
		PullToRefreshListView pull = (PullToRefreshListView) store.findViewById(R.id.listview);
		// The first page holds 10 rows. The first pull-up loads the other 3, which are copies 5 to
		// 7, since copies 0 to 4 fill positions 5 to 9.
		assertEquals(10, rows(pull.getRefreshableView(), R.id.item_miaoshu1, 10).size());
		pull.pullUp();
		assertEquals(Arrays.asList("分店5", "分店6", "分店7"),
				rows(pull.getRefreshableView(), R.id.item_miaoshu1, 13).subList(10, 13));
		// A second pull-up finds nothing more, and after the looper is idled the count is still
		// 13.
		pull.pullUp();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(13, adapter(pull.getRefreshableView()).getCount());
	}

	@Test
	public void theStoresTabSearchesWithWhatTheSearchScreenReturns() throws Exception {
		StoreActivity store = store(new Intent());
		// Waits for the first load, so the search opens from a settled stores option.
		rows(list(store), R.id.item_miaoshu1, 5);
		click(store, R.id.search_txt);
		Intent toHunt = opened(store, HuntActivity.class);
		assertEquals("StoreActivity", toHunt.getStringExtra("fromPage"));
		// The search screen is told where it came from and which option is current, and it is
		// started for a result.
		assertEquals("0", toHunt.getStringExtra("OPTION"));
		assertEquals(36, shadowOf(store).getNextStartedActivityForResult().requestCode);

		// The option filter (brands), then a hot word: the search screen goes back with both.
		HuntActivity hunt = Robolectric.buildActivity(HuntActivity.class, toHunt).setup().get();
		// The filter popup switches the search to brands, which the title then shows.
		click(hunt, R.id.btn_filter);
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.tv_Brand_btn).performClick();
		assertEquals("品牌", text(hunt, R.id.tv_storeinfor_title));
		AdapterView<?> hotWords = (AdapterView<?>) hunt.findViewById(R.id.gv_hot_search);
		assertEquals("瓷砖", rows(hotWords, android.R.id.text1, 4).get(2));
		// On a screen not opened from home, picking a hot word returns at once with the word and
		// option 2 for brands.
		hotWords.performItemClick(null, 2, 2);
		assertTrue(hunt.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(hunt).getResultCode());
		Intent answer = shadowOf(hunt).getResultIntent();
		assertEquals("2", answer.getStringExtra("searchOption"));

		// Robolectric does not route the result back by itself, so it is handed to the stores tab,
		// which then shows the brand option searched for 瓷砖.
		shadowOf(store).receiveResult(toHunt, Activity.RESULT_OK, answer);
		assertEquals("品牌", text(store, R.id.title_name_txt));
		assertEquals("瓷砖", text(store, R.id.search_txt));
		assertEquals(Arrays.asList("石光瓷砖"), rows(list(store), R.id.brand_name_txt, 1));
	}

	@Test
	public void theSearchScreenShowsHotWordsKeepsTheHistoryAndOpensTheStoresThatMatch() throws Exception {
		// The count of 瓷砖 is set to 60 before the screen loads; the hot words then come in the
		// order checked below.
		backend.data.find("searchWords", "searchWord", "瓷砖").put("searchCount", 60);
		HuntActivity hunt = Robolectric.buildActivity(HuntActivity.class,
				new Intent().putExtra("fromPage", "Home_Page")).setup().get();
		assertEquals(Arrays.asList("沙发", "地板", "瓷砖", "木语"),
				rows((AdapterView<?>) hunt.findViewById(R.id.gv_hot_search), android.R.id.text1, 4));
		ListView history = (ListView) hunt.findViewById(R.id.lv_search_history);
		// Each keyword goes through the keyboard's search action, which opens the stores tab on
		// option 0, marked as coming from the search screen.
		for (String keyWord : new String[] { "木语", "没有这家" }) {
			TextView box = (TextView) hunt.findViewById(R.id.cet_search);
			box.setText(keyWord);
			box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
			Intent toStore = opened(hunt, StoreActivity.class);
			assertEquals("HuntActivity", toStore.getStringExtra("fromPage"));
			assertEquals("0", toStore.getStringExtra("searchOption"));
			StoreActivity store = store(toStore);
			if (keyWord.equals("木语")) {
				assertEquals(Arrays.asList("木语家具徐家汇店", "木语家具陆家嘴店"), rows(list(store), R.id.item_miaoshu1, 2));
			} else {
				// A search with no matches toasts the no-data message and leaves the list empty.
				idleUntil(() -> store.getString(R.string.msg_no_data).equals(lastToast()));
				assertEquals(0, adapter(list(store)).getCount());
			}
			// The back button finishes the stores tab with RESULT_OK. Once that result reaches the
			// search screen, the keyword shows in the history.
			click(store, R.id.title_left_bt);
			assertEquals(Activity.RESULT_OK, shadowOf(store).getResultCode());
			shadowOf(hunt).receiveResult(toStore, Activity.RESULT_OK, shadowOf(store).getResultIntent());
		}
		// The history lists the newest keyword first.
		assertEquals(Arrays.asList("没有这家", "木语"), rows(history, R.id.keyword_txt, 2));
		// Tapping a history row searches its keyword again on option 0.
		history.performItemClick(row(history, 1), 1, 1);
		Intent again = opened(hunt, StoreActivity.class);
		assertEquals("木语", again.getStringExtra("keyWord"));
		assertEquals("0", again.getStringExtra("searchOption"));
		// After the two searches above, a search screen opened later lists 木语 ahead of 瓷砖 and adds
		// 没有这家.
		HuntActivity later = Robolectric.buildActivity(HuntActivity.class,
				new Intent().putExtra("fromPage", "Home_Page")).setup().get();
		assertEquals(Arrays.asList("沙发", "地板", "木语", "瓷砖", "没有这家"),
				rows((AdapterView<?>) later.findViewById(R.id.gv_hot_search), android.R.id.text1, 5));
	}
}
