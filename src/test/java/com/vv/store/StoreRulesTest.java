/*
 * Robolectric tests of the rules of the stores tab and the search screen: the area filter's
 * any-entries, refusing an empty keyword, hot words and history, the sign-up button on activity
 * rows, and a list load that fails. They reuse StoreJobsTest's helpers and start and stop the
 * backend around each test. No user is logged in, and the sign-up check relies on that.
 */
package com.vv.store;

import static com.vv.AppTestSupport.click;
import static com.vv.AppTestSupport.idleUntil;
import static com.vv.AppTestSupport.lastToast;
import static com.vv.AppTestSupport.startBackend;
import static com.vv.store.StoreJobsTest.adapter;
import static com.vv.store.StoreJobsTest.list;
import static com.vv.store.StoreJobsTest.opened;
import static com.vv.store.StoreJobsTest.row;
import static com.vv.store.StoreJobsTest.rows;
import static com.vv.store.StoreJobsTest.store;
import static com.vv.store.StoreJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.vv.AppTestRunner;
import com.vv.backend.Backend;
import com.vv.beelade.R;
import com.vv.ui.HuntActivity;
import com.vv.ui.LoginActivity;
import com.vv.ui.StoreActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.util.Arrays;

/** The rules and error paths of the stores tab and the search screen. */
@RunWith(AppTestRunner.class)
public class StoreRulesTest {
	private Backend backend;

	@Before
	public void setUp() throws Exception {
		backend = startBackend();
	}

	@After
	public void tearDown() {
		backend.stop();
	}

	@Test
	public void theAreaFiltersAnyEntriesTakeTheWholeDistrictOrEveryArea() throws Exception {
		StoreActivity store = store(new Intent());
		// Waits for the first load, so the area choice below replaces a finished list.
		rows(list(store), R.id.item_miaoshu1, 5);
		click(store, R.id.lnl_select_area);
		ListView districts = (ListView) store.findViewById(R.id.area_first_listview);
		rows(districts, android.R.id.text1, 4);
		districts.performItemClick(null, 3, 3);
		((ListView) store.findViewById(R.id.area_second_listview)).performItemClick(null, 0, 0);
		assertEquals("浦东新区", text(store, R.id.area_name_txt));
		assertEquals(Arrays.asList("木语家具陆家嘴店", "石光瓷砖旗舰店"), rows(list(store), R.id.item_miaoshu1, 2));
		click(store, R.id.lnl_select_area);
		// Position 0 of the district list is also 不限; it drops the area filter and brings back all
		// five stores.
		districts.performItemClick(null, 0, 0);
		assertEquals(5, rows(list(store), R.id.item_miaoshu1, 5).size());
	}

	@Test
	public void anEmptyKeywordIsRefusedAHomeHotWordOnlyFillsTheBoxAndClearingEmptiesTheHistory() throws Exception {
		HuntActivity hunt = Robolectric.buildActivity(HuntActivity.class,
				new Intent().putExtra("fromPage", "Home_Page")).setup().get();
		TextView box = (TextView) hunt.findViewById(R.id.cet_search);
		// With the box empty, the search action is refused with a toast.
		box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertEquals("搜索关键字不能为空", lastToast());
		AdapterView<?> hotWords = (AdapterView<?>) hunt.findViewById(R.id.gv_hot_search);
		rows(hotWords, android.R.id.text1, 4);
		// On a screen opened from home, a hot word only fills the box and starts nothing; the
		// search action after it opens the stores tab.
		hotWords.performItemClick(null, 1, 1);
		assertEquals("地板", box.getText().toString());
		assertNull(shadowOf(hunt).getNextStartedActivity());

		box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		// The result intent is built here; once it comes back, the keyword shows in the history.
		shadowOf(hunt).receiveResult(opened(hunt, StoreActivity.class), Activity.RESULT_OK, new Intent().putExtra("OPTION", "0"));
		ListView history = (ListView) hunt.findViewById(R.id.lv_search_history);
		assertEquals(Arrays.asList("地板"), rows(history, R.id.keyword_txt, 1));
		// Clearing empties the history and hides the clear button. A new search screen also starts
		// with no history, so the clearing outlasts the screen.
		click(hunt, R.id.btn_clear);
		assertEquals(0, adapter(history).getCount());
		assertEquals(View.GONE, hunt.findViewById(R.id.btn_clear).getVisibility());
		HuntActivity reopened = Robolectric.buildActivity(HuntActivity.class).setup().get();
		assertEquals(0, adapter((ListView) reopened.findViewById(R.id.lv_search_history)).getCount());
	}

	@Test
	public void anActivityRowSignsUpOnlyWhereNeededAndLoggedInAndAFailedListIsTold() throws Exception {
		// Option "3" opens the stores tab on activities.
		StoreActivity store = store(new Intent().putExtra("Option", "3"));
		ListView list = list(store);
		rows(list, R.id.activity_name, 3);
		// Row 1 needs no sign-up and says so; row 0 does, and with no user logged in it opens the
		// login screen.
		row(list, 1).findViewById(R.id.sign_up_btn).performClick();
		assertEquals(store.getString(R.string.msg_not_need_signup), lastToast());
		row(list, 0).findViewById(R.id.sign_up_btn).performClick();
		opened(store, LoginActivity.class);

		// With the backend stopped, reloading the stores option toasts the communication failure
		// and leaves the list empty.
		backend.stop();
		click(store, R.id.btn_one);
		idleUntil(() -> store.getString(R.string.msg_communication_failed).equals(lastToast()));
		assertEquals(0, adapter(list).getCount());
	}
}
