/*
 * Walks the store, mall, brand and activity screens, together with their lists, questions,
 * comments and favourites, against the test backend. Screens are either built from extras with
 * loaded(type, ...) or reached after a click with loaded(from, type); both wait for total_page to
 * show. Lists are read through their pull-to-refresh wrappers with row and tap, which skip header
 * rows and wait for an exact row count. Calls, maps and other outgoing intents are checked through
 * started, and dialogs through confirm; setUp and tearDown give each test its own backend.
 */
package com.vv.detail;

import static com.vv.AppTestSupport.click;
import static com.vv.AppTestSupport.idleUntil;
import static com.vv.AppTestSupport.lastToast;
import static com.vv.AppTestSupport.next;
import static com.vv.AppTestSupport.startBackend;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.vv.AppTestRunner;
import com.vv.AppTestSupport;
import com.vv.backend.Backend;
import com.vv.backend.UserApi;
import com.vv.beelade.R;
import com.vv.ui.ActivityInfoActivity;
import com.vv.ui.BrandInforActivity;
import com.vv.ui.Consultant_referActivity;
import com.vv.ui.Consulting_listActivity;
import com.vv.ui.GPSNaviActivity;
import com.vv.ui.HtmlCommunityActivity;
import com.vv.ui.MallStoresList;
import com.vv.ui.MarketInforActivity;
import com.vv.ui.MyActivitiesActivity;
import com.vv.ui.MyCollectionsActivity;
import com.vv.ui.MyCommentActivity;
import com.vv.ui.MyConsultationActivity;
import com.vv.ui.MyInformationActivity;
import com.vv.ui.MyconsultActivity;
import com.vv.ui.Post_CommentActivity;
import com.vv.ui.StoreActivity;
import com.vv.ui.StoreInfoActivity;
import com.vv.ui.ViwePageActivity;
import com.vv.ui.WebDiscussActivity;
import com.vv.ui.WebViewJsActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;

/** Jobs F1-F8: store, mall, brand and activity pages, store lists, questions, comments, the mine lists. */
@RunWith(AppTestRunner.class)
public class DetailJobsTest {
	private Backend backend;

	@Before
	public void setUp() throws Exception {
		backend = startBackend();
	}

	@After
	public void tearDown() {
		backend.stop();
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	static ListView list(Activity activity, int id) {
		// The screens' lists are pull-to-refresh wrappers; the inner ListView holds the adapter
		// and the header rows.
		return ((PullToRefreshListView) activity.findViewById(id)).getRefreshableView();
	}

	/** Row position of the list (past its header), once the list shows count rows. */
	static View row(ListView list, int count, int position) throws Exception {
		// The adapter count includes header and footer views, so they are subtracted before
		// comparing. Waiting for the exact count also waits out loading and paging.
		idleUntil(() -> list.getAdapter() != null
				&& list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == count);
		// position is a data index: with one header, position 0 is adapter index 1.
		return list.getAdapter().getView(position + list.getHeaderViewsCount(), null, list);
	}

	/** Taps a row of a list that the screen listens to with an OnItemClickListener. */
	static void tap(ListView list, int count, int position) throws Exception {
		// The row, position and id reach the list's OnItemClickListener as a real tap would pass
		// them, with the position again shifted past the headers.
		list.performItemClick(row(list, count, position), position + list.getHeaderViewsCount(), 0);
	}

	/** The screen `from` opened, once it shows its page. */
	static <T extends Activity> T loaded(Activity from, Class<T> type) throws Exception {
		T screen = next(from, type);
		// The wait ends when the opened screen makes total_page visible.
		idleUntil(() -> screen.findViewById(R.id.total_page).getVisibility() == View.VISIBLE);
		return screen;
	}

	static <T extends Activity> T loaded(Class<T> type, String... extras) throws Exception {
		Intent intent = new Intent();
		// extras must come as key, value pairs; an odd count fails on extras[i + 1].
		for (int i = 0; i < extras.length; i += 2) {
			intent.putExtra(extras[i], extras[i + 1]);
		}
		T screen = Robolectric.buildActivity(type, intent).setup().get();
		idleUntil(() -> screen.findViewById(R.id.total_page).getVisibility() == View.VISIBLE);
		return screen;
	}

	/** Presses OK on the dialog the screen shows (once its wait bar is gone). */
	static void confirm() throws Exception {
		idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog)
				&& ShadowAlertDialog.getLatestAlertDialog().isShowing());
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// An always-true condition gives the work that follows the click one pass before the
		// caller goes on.
		idleUntil(() -> true);
	}

	/** The stores tab, switched to the option once its first list (the stores) has loaded. */
	static StoreActivity storesTab(int option) throws Exception {
		StoreActivity stores = Robolectric.buildActivity(StoreActivity.class, new Intent()).setup().get();
		// Waits for the default first list of five stores before switching, so the option's list
		// is the one loaded next.
		row(list(stores, R.id.listview), 5, 0);
		click(stores, option);
		return stores;
	}

	void login() throws Exception {
		UserApi.addUser(backend, "13800000008", "abc123", "Ann");
		AppTestSupport.login(backend, "13800000008", "abc123");
	}

	static Intent started(Activity from) {
		// getNextStartedActivity takes the intent off the shadow's queue, so repeated calls see
		// each started screen in order.
		return shadowOf(from).getNextStartedActivity();
	}

	@Test
	public void storeDetail() throws Exception {
		StoreActivity stores = storesTab(R.id.btn_one);
		row(list(stores, R.id.listview), 5, 0).performClick();
		StoreInfoActivity store = loaded(stores, StoreInfoActivity.class);
		assertEquals("木语家具徐家汇店", text(store, R.id.title_name_txt));
		LinearLayout infos = (LinearLayout) store.findViewById(R.id.lnl_infolist);
		// The info rows list the mall first and the brand second; clicks on both are checked at
		// the end.
		assertEquals("蜂巢家居广场", text(infos.getChildAt(0), R.id.value_txt));
		assertEquals("木语家具", text(infos.getChildAt(1), R.id.value_txt));
		View product = ((LinearLayout) store.findViewById(R.id.lnl_hot_product)).getChildAt(0);
		assertEquals("原价：5999", text(product, R.id.original_price_txt));
		assertEquals("查看更多评论(2) >", text(store, R.id.review));
		assertEquals("阿梅", text(((LinearLayout) store.findViewById(R.id.lnl_commentlist)).getChildAt(0), R.id.user_name));
		assertEquals("查看更多资讯( 2 ) >", text(store, R.id.more_consultation));
		assertEquals("木语沙发八折", text(store, R.id.activity_name));
		assertEquals("已有2人报名", text(store, R.id.txt_count));

		((ViewPager) store.findViewById(R.id.viewpager)).getChildAt(0).performClick();
		ViwePageActivity photos = next(store, ViwePageActivity.class);
		assertEquals("1/2", text(photos, R.id.numtext));

		click(store, R.id.btn_call_phone);
		// Calling asks first, and confirming starts the dial intent.
		confirm();
		assertEquals(Uri.parse("tel:021-64000101"), started(store).getData());

		click(store, R.id.ly_gps);
		GPSNaviActivity navi = next(store, GPSNaviActivity.class);
		assertEquals("漕溪北路100号蜂巢家居广场2楼", text(navi, R.id.txt_address));
		click(navi, R.id.btn_ok);
		Intent map = started(navi);
		assertEquals(Intent.ACTION_VIEW, map.getAction());
		// The map intent opens a geo URI at the store's position.
		assertTrue(map.getDataString().startsWith("geo:31.1956,121.4366"));

		infos.getChildAt(0).performClick();
		assertEquals("M001", started(store).getStringExtra("mallCode"));
		infos.getChildAt(1).performClick();
		assertEquals("B001", started(store).getStringExtra("brandCode"));
		((LinearLayout) store.findViewById(R.id.lnl_hot_product)).getChildAt(0).performClick();
		assertEquals("P001", started(store).getStringExtra("productNo"));
		click(store, R.id.lnl_clickable);
		assertEquals("A001", started(store).getStringExtra("activityCode"));
	}

	@Test
	public void mallDetail() throws Exception {
		StoreActivity stores = storesTab(R.id.btn_two);
		// The mall option lists three malls.
		row(list(stores, R.id.listview), 3, 0).performClick();
		MarketInforActivity mall = loaded(stores, MarketInforActivity.class);
		assertEquals("蜂巢家居广场", text(mall, R.id.title_name_txt));
		assertEquals("（2家）", text(mall, R.id.tv_marketinfor_all_store));
		assertEquals("地铁1号线徐家汇站3号口步行5分钟", text(mall, R.id.way_txt));
		LinearLayout floors = (LinearLayout) mall.findViewById(R.id.lnl_market_navigation_list);
		assertEquals("沙发 茶几", text(floors.getChildAt(0), R.id.txt_sectioncatenames));
		assertEquals("1条评论", text(mall, R.id.count_pinglun));
		assertEquals("木语沙发八折", text(mall, R.id.activity_name));

		click(mall, R.id.mall_information_txt);
		assertEquals("五层家居卖场，沙发、床具、灯具一站购齐。",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		confirm();
		click(mall, R.id.btn_call_phone_tv);
		confirm();
		assertEquals(Uri.parse("tel:021-64000001"), started(mall).getData());
		click(mall, R.id.ly_btn_addsss);
		assertEquals("徐汇区漕溪北路100号", started(mall).getStringExtra("address"));
		click(mall, R.id.review_more_comment);
		assertEquals("MALL", started(mall).getStringExtra("refType"));

		floors.getChildAt(0).performClick();
		WebViewJsActivity page = next(mall, WebViewJsActivity.class);
		WebView web = (WebView) page.findViewById(R.id.wv_activity);
		// The floor page loads the embedded list for M001 from the backend.
		assertEquals(backend.url() + "/wap/modules/embed/embed-list.html?code=M001", shadowOf(web).getLastLoadedUrl());
		// The page is fetched directly to check that its store link calls the JavaScript interface
		// with S005.
		String html = new String(new URL(shadowOf(web).getLastLoadedUrl()).openStream().readAllBytes(), StandardCharsets.UTF_8);
		assertTrue(html.contains("<a href=\"javascript:injs.callAndroid('S005')\">安眠床具</a>"));
		((WebViewJsActivity) shadowOf(web).getJavascriptInterface("injs")).callAndroid("S005");
		assertEquals("S005", next(page, StoreInfoActivity.class).getIntent().getStringExtra("code"));
		((WebViewJsActivity) shadowOf(web).getJavascriptInterface("injs")).callAndroid("goback");
		assertTrue(page.isFinishing());
	}

	@Test
	public void brandDetail() throws Exception {
		// Collecting and signing up both need a logged-in user.
		login();
		StoreActivity stores = storesTab(R.id.btn_three);
		row(list(stores, R.id.listview), 3, 0).performClick();
		BrandInforActivity brand = loaded(stores, BrandInforActivity.class);
		assertEquals("木语家具", text(brand, R.id.title_name_txt));
		assertEquals("（2家）", text(brand, R.id.tv_store_amount));
		LinearLayout storeRows = (LinearLayout) brand.findViewById(R.id.lnl_storelist);
		// The brand's store rows are read by position; here index 3 is checked.
		assertEquals("木语家具陆家嘴店", text(storeRows.getChildAt(3), R.id.store_name_txt));

		click(brand, R.id.img_brandinfor_colletion);
		idleUntil(() -> text(brand, R.id.img_brandinfor_colletion).equals("取消收藏"));
		// The favourite is stored with type BRAND and the brand's id.
		assertEquals("1", backend.data.where("favourites", "favType", "BRAND").get(0).getString("refId"));
		click(brand, R.id.sign_up_btn);
		idleUntil(() -> "报名成功".equals(lastToast()));
		// Signing up adds this user to activity 201's enrollments, bringing the total to three.
		assertEquals(3, backend.data.where("enrollments", "activityId", "201").size());
		click(brand, R.id.btn_callphone);
		confirm();
		assertEquals(Uri.parse("tel:400-800-0001"), started(brand).getData());

		click(brand, R.id.brandStores_btn);
		assertEquals("B001", started(brand).getStringExtra("brandCode"));
		click(brand, R.id.activity_review_more);
		assertEquals("BRAND", started(brand).getStringExtra("activityClass"));
		storeRows.getChildAt(1).performClick();
		assertEquals("S001", started(brand).getStringExtra("code"));
	}

	@Test
	public void storeListsOfAMallAndOfAnActivity() throws Exception {
		// Nine copies of S005 under new codes push the mall past one page: ten rows at first, and
		// an eleventh after pullUp.
		for (int i = 0; i < 9; i++) {
			JSONObject copy = new JSONObject(backend.data.find("stores", "code", "S005").toString());
			backend.data.insert("stores", copy.put("code", "S2" + i).put("name", "分店" + i));
		}
		MarketInforActivity mall = loaded(MarketInforActivity.class, "mallCode", "M001");
		click(mall, R.id.mallstores_btn);
		MallStoresList stores = next(mall, MallStoresList.class);
		ListView list = list(stores, R.id.mallstore_list);
		assertEquals("木语家具徐家汇店", text(row(list, 10, 0), R.id.store_name_txt));
		((PullToRefreshListView) stores.findViewById(R.id.mallstore_list)).pullUp();
		// After pulling up, index 10 holds the last copy.
		assertEquals("分店8", text(row(list, 11, 10), R.id.store_name_txt));
		row(list, 11, 1).performClick();
		// Row 1 is S005 itself.
		assertEquals("S005", started(stores).getStringExtra("code"));

		ActivityInfoActivity activity = loaded(ActivityInfoActivity.class, "activityCode", "A001");
		click(activity, R.id.ly_merchants);
		ListView merchants = list(next(activity, MallStoresList.class), R.id.mallstore_list);
		// Activity A001 lists two merchants, and the second is checked by name.
		assertEquals("木语家具陆家嘴店", text(row(merchants, 2, 1), R.id.store_name_txt));
	}

	@Test
	public void activityDetailMyActivitiesAndMoreActivities() throws Exception {
		login();
		StoreInfoActivity store = loaded(StoreInfoActivity.class, "code", "S001");
		click(store, R.id.lnl_clickable);
		ActivityInfoActivity activity = loaded(store, ActivityInfoActivity.class);
		assertEquals("木语沙发八折", text(activity, R.id.activity_name));
		assertEquals("已有2人报名", text(activity, R.id.txt_count));
		assertEquals("2家商户参与", text(activity, R.id.merchants_txt));
		LinearLayout discussion = (LinearLayout) activity.findViewById(R.id.lnl_discussion);
		assertEquals("八折沙发值不值", text(discussion.getChildAt(0), R.id.discuss_title));
		assertEquals(2, ((LinearLayout) activity.findViewById(R.id.lnl_activityimages)).getChildCount());

		click(activity, R.id.btn_signup);
		idleUntil(() -> "报名成功".equals(lastToast()));
		// The sign-up button hides once the user is enrolled.
		assertEquals(View.GONE, activity.findViewById(R.id.btn_signup).getVisibility());
		click(activity, R.id.ly_gps);
		assertEquals("漕溪北路100号蜂巢家居广场2楼", started(activity).getStringExtra("address"));
		discussion.getChildAt(0).performClick();
		assertEquals(backend.url() + "/forum/thread-12.html", started(activity).getStringExtra("topic"));
		click(activity, R.id.lnl_discussion_title);
		// The discussion title opens the community page screen.
		assertEquals(HtmlCommunityActivity.class.getName(), started(activity).getComponent().getClassName());

		MyInformationActivity mine = Robolectric.buildActivity(MyInformationActivity.class).setup().get();
		click(mine, R.id.lnl_my_activity);
		MyActivitiesActivity myActivities = next(mine, MyActivitiesActivity.class);
		View signedUp = row(list(myActivities, R.id.lv_activity), 1, 0);
		// The signed-up activity now counts three, this user included.
		assertEquals("已有3人报名", text(signedUp, R.id.txt_count));
		signedUp.findViewById(R.id.sign_up_btn).performClick();
		// A second sign-up only shows a toast that the user is already enrolled.
		assertEquals("您已报名", lastToast());

		click(store, R.id.activity_review_more);
		MyActivitiesActivity more = next(store, MyActivitiesActivity.class);
		row(list(more, R.id.lv_activity), 1, 0).findViewById(R.id.lnl_clickable).performClick();
		assertEquals("A001", started(more).getStringExtra("activityCode"));
	}

	@Test
	public void questionsOfAStoreAskedAndListedAsMine() throws Exception {
		login();
		StoreInfoActivity store = loaded(StoreInfoActivity.class, "code", "S001");
		click(store, R.id.more_consultation);
		Consulting_listActivity questions = next(store, Consulting_listActivity.class);
		ListView list = list(questions, R.id.lv__consultations);
		// Two questions are listed, and the second has a reply.
		assertEquals("周末送货要加钱吗？", text(row(list, 2, 0), R.id.advisory_text));
		assertEquals("有的，布艺款在二楼展厅。", text(row(list, 2, 1), R.id.revert_text));

		click(questions, R.id.sure);
		MyconsultActivity ask = next(questions, MyconsultActivity.class);
		((EditText) ask.findViewById(R.id.edittext)).setText("请问这款沙发可以定制尺寸和颜色吗？");
		click(ask, R.id.sure);
		// Sending a question ends in a dialog, and its OK sets RESULT_OK.
		confirm();
		assertEquals(Activity.RESULT_OK, shadowOf(ask).getResultCode());
		// Handing the result back makes the list reload, with the new question first among three.
		shadowOf(questions).receiveResult(shadowOf(questions).getNextStartedActivityForResult().intent,
				Activity.RESULT_OK, null);
		assertEquals("请问这款沙发可以定制尺寸和颜色吗？", text(row(list, 3, 0), R.id.advisory_text));

		MyConsultationActivity mine = Robolectric.buildActivity(MyConsultationActivity.class).setup().get();
		ListView myList = list(mine, R.id.lv_my_consultations);
		assertEquals("木语家具徐家汇店", text(row(myList, 1, 0), R.id.store_text));
		// Tapping my question opens the store's mall.
		tap(myList, 1, 0);
		assertEquals("M001", next(mine, MarketInforActivity.class).getIntent().getStringExtra("mallCode"));

		Consultant_referActivity consultants = Robolectric
				.buildActivity(Consultant_referActivity.class, new Intent().putExtra("code", "S001")).setup().get();
		GridView grid = (GridView) consultants.findViewById(R.id.gwidview_build);
		idleUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2);
		// Choosing the second consultant shows that consultant's name, and the word button then
		// carries the store id.
		grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
		assertEquals("周顾问", text(consultants, R.id.gwname));
		click(consultants, R.id.word_button);
		assertEquals("S001", started(consultants).getStringExtra("store_id"));
	}

	@Test
	public void myQuestionsLeftBeforeTheirListFailsShowNoMessage() throws Exception {
		login();
		CountDownLatch reply = new CountDownLatch(1);
		// The list request hangs until the latch opens and then fails, which happens after the
		// screen is destroyed.
		backend.route("/problem/userProblemList", request -> {
			reply.await();
			throw new IllegalStateException("no answer");
		});
		ActivityController<MyConsultationActivity> mine = Robolectric.buildActivity(MyConsultationActivity.class).setup();
		// Cancels the dialog left open while the request hangs, before the screen is finished.
		ShadowAlertDialog.getLatestAlertDialog().cancel();
		mine.get().finish();
		mine.pause().stop().destroy();
		reply.countDown();
		AppTestSupport.settle(backend);
		// The latest dialog is still a ProgressDialog, so the late failure opened no message
		// dialog for the destroyed screen.
		assertTrue(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog);
	}

	@Test
	public void commentsWrittenOnAStoreAndListedAsMine() throws Exception {
		login();
		StoreInfoActivity store = loaded(StoreInfoActivity.class, "code", "S001");
		click(store, R.id.review);
		WebDiscussActivity comments = next(store, WebDiscussActivity.class);
		WebView web = (WebView) comments.findViewById(R.id.wv_disuss);
		// The comment page loads the store's embedded comment list.
		assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("comment-embedded.html?code=S001&refType=STORE"));
		click(comments, R.id.title_two);
		// title_two switches the page to comments with pictures.
		assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("commentWithPic-embedded.html?code=S001&refType=STORE"));

		((WebDiscussActivity) shadowOf(web).getJavascriptInterface("injs")).callAndroid("btn-comment");
		Post_CommentActivity write = next(comments, Post_CommentActivity.class);
		assertEquals("101", write.getIntent().getStringExtra("refId"));
		((RatingBar) write.findViewById(R.id.estimate_ratingbar)).setRating(4);
		((EditText) write.findViewById(R.id.edittext)).setText("导购很耐心");
		click(write, R.id.sure);
		confirm();
		// RESULT_OK is set only by pressing OK on the result dialog.
		assertEquals(Activity.RESULT_OK, shadowOf(write).getResultCode());
		shadowOf(comments).receiveResult(shadowOf(comments).getNextStartedActivityForResult().intent,
				Activity.RESULT_OK, null);
		// Receiving the result reloads the plain comment list.
		assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("comment-embedded.html?code=S001&refType=STORE"));

		StoreInfoActivity again = loaded(StoreInfoActivity.class, "code", "S001");
		// Reopening the store shows three comments, with the new one first.
		assertEquals("查看更多评论(3) >", text(again, R.id.review));
		assertEquals("导购很耐心", text(((LinearLayout) again.findViewById(R.id.lnl_commentlist)).getChildAt(0),
				R.id.comments_details));
		MyCommentActivity mine = Robolectric.buildActivity(MyCommentActivity.class).setup().get();
		ListView myList = list(mine, R.id.lv_mycomments);
		assertEquals("木语家具徐家汇店", text(row(myList, 1, 0), R.id.store_text));
		tap(myList, 1, 0);
		// Tapping my comment opens the store's mall.
		assertEquals("M001", next(mine, MarketInforActivity.class).getIntent().getStringExtra("mallCode"));
	}

	@Test
	public void favouritesListedByTypeEachOpeningItsDetail() throws Exception {
		login();
		// mallId is the id the favourite stores, and mallCode is what loads the page.
		MarketInforActivity mall = loaded(MarketInforActivity.class, "mallId", "1", "mallCode", "M001");
		click(mall, R.id.img_brandinfor_colletion);
		idleUntil(() -> text(mall, R.id.img_brandinfor_colletion).equals("取消收藏"));

		MyInformationActivity mine = Robolectric.buildActivity(MyInformationActivity.class).setup().get();
		click(mine, R.id.lnl_collected_mall);
		MyCollectionsActivity favourites = next(mine, MyCollectionsActivity.class);
		ListView list = list(favourites, R.id.list_biew);
		assertEquals("蜂巢家居广场", text(row(list, 1, 0), R.id.text_hdview));
		assertEquals("共收藏1个商场", text(favourites, R.id.text_num));
		tap(list, 1, 0);
		MarketInforActivity opened = loaded(favourites, MarketInforActivity.class);
		// The mall opened from favourites shows as collected, and collecting it again removes it.
		assertEquals("取消收藏", text(opened, R.id.img_brandinfor_colletion));
		click(opened, R.id.img_brandinfor_colletion);
		idleUntil(() -> text(opened, R.id.img_brandinfor_colletion).equals("收藏"));

		// A brand favourite is inserted for the user directly, so the brand list has one row
		// without going through the brand page.
		backend.data.insert("favourites", new JSONObject().put("userId", backend.data.find("users", "mobile",
				"13800000008").getString("id")).put("favType", "BRAND").put("refId", "2").put("time", "2024-05-01"));
		click(mine, R.id.lnl_collected_brand);
		MyCollectionsActivity brands = next(mine, MyCollectionsActivity.class);
		// The count text fills in after the list loads.
		idleUntil(() -> text(brands, R.id.text_num).equals("共收藏1个品牌"));
		ListView brandList = list(brands, R.id.list_biew);
		assertEquals("石光瓷砖", text(row(brandList, 1, 0), R.id.text_hdview));
		tap(brandList, 1, 0);
		assertEquals("石光瓷砖", text(loaded(brands, BrandInforActivity.class), R.id.title_name_txt));
		// btn_one switches the same screen to malls, which now count none after the removal.
		click(brands, R.id.btn_one);
		idleUntil(() -> text(brands, R.id.text_num).equals("共收藏0个商场"));
	}
}
