/*
 * Runs the decoration handbook and the web page screen against backend data. The handbook's lists
 * of articles, pictures, albums and subjects arrive asynchronously, so tests wait for an adapter
 * and then check its count. Category pages sit in a ViewPager and are found by the fragment tag
 * that its adapter gives them. Scrolling and pull-to-refresh are driven by calling the views' own
 * listeners through reflection, after laying a list out tall enough to show its last row. Articles
 * and pictures added during a test then show that loading more appends a page and that a refresh
 * after an empty answer still works.
 */
package com.vv.discover;

import static com.vv.AppTestSupport.click;
import static com.vv.AppTestSupport.idleUntil;
import static com.vv.AppTestSupport.settle;
import static com.vv.AppTestSupport.next;
import static com.vv.AppTestSupport.startBackend;
import static com.vv.discover.DiscoverSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ListView;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.vv.AppTestRunner;
import com.vv.backend.Backend;
import com.vv.beelade.R;
import com.vv.ui.DiscoverActivity;
import com.vv.ui.FinishBookActivity;
import com.vv.ui.FinishBookItemActivity;
import com.vv.ui.FinishCategoryActivity;
import com.vv.ui.PreviewActivity;
import com.vv.ui.WebViewActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

/** Jobs D3 (the decoration handbook) and D4 (the web page screen). */
@RunWith(AppTestRunner.class)
public class FinishBookTest {
	private Backend backend;

	@Before
	public void setUp() throws Exception {
		backend = startBackend();
	}

	@After
	public void tearDown() {
		backend.stop();
	}

	/** The view of the pager's page at position, once the pager has laid it out. */
	private static View page(FragmentActivity activity, int position) {
		// Pager pages are added on a later pass of the main looper, so the looper idles first; if
		// the page was never created, findFragmentByTag returns null and getView throws.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		// The tag has the form android:switcher:pagerId:position.
		return activity.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + position).getView();
	}

	/** Scrolls the list to its end, laid out tall enough to show every row. */
	private static void scrollToEnd(AbsListView list) {
		// A 100000-pixel height fits every row, so the list's last visible row is its last item.
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 100000);
		AbsListView.OnScrollListener listener = ReflectionHelpers.getField(list, "mOnScrollListener");
		// Calling the listener with the idle state stands in for a fling that ends at the bottom,
		// which is when the list loads more.
		listener.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	/** What a pull down at the top does once the spinner has settled: refreshing, then the listener. */
	private static void pullDown(SwipeRefreshLayout layout) {
		// setRefreshing does not call the listener by itself, so onRefresh is called directly
		// through the private field.
		layout.setRefreshing(true);
		ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(layout, "mListener").onRefresh();
	}

	private void addArticles(String catid, int count) throws Exception {
		for (int i = 0; i < count; i++) {
			// The titles run from t0 upward; the tests depend only on the count.
			backend.data.insert("bookArticles", new JSONObject().put("catid", catid).put("title", "t" + i));
		}
	}

	@Test
	public void theHandbookListsAdvertsArticlesAndCategoryPagesThatLoadMore() throws Exception {
		DiscoverActivity discover = DiscoverSteps.discoverTab();
		click(discover, R.id.ll_finish_book);
		FinishBookActivity book = next(discover, FinishBookActivity.class);
		ListView news = (ListView) book.findViewById(R.id.lv_news);
		idleUntil(() -> news.getAdapter() != null);
		// The backend's answer gives five articles and two advert pages.
		assertEquals(5, news.getAdapter().getCount());
		assertEquals(2, ((ViewPager) book.findViewById(R.id.viewpager)).getAdapter().getCount());
		news.getAdapter().getView(0, null, news).performClick();
		WebViewActivity article = next(book, WebViewActivity.class);
		// The first article opens in the web page screen, at its address under the backend.
		assertEquals(backend.url() + "/book/a1.html",
				shadowOf((WebView) article.findViewById(R.id.wv_activity)).getLastLoadedUrl());

		// Together with the articles already there, these nine give category 121 eleven: ten on
		// the first page and one on the next.
		addArticles("121", 9);
		click(book, R.id.ll_message);
		FinishBookItemActivity category = next(book, FinishBookItemActivity.class);
		idleUntil(() -> text(category, R.id.tv_leading).equals("装修案例"));
		assertEquals("行业动态", text(category, R.id.tv_activity));
		ListView first = (ListView) page(category, 0).findViewById(R.id.lv_item);
		idleUntil(() -> first.getAdapter() != null);
		assertEquals(10, first.getAdapter().getCount());
		scrollToEnd(first);
		// Loading more must append the eleventh article rather than replace the page.
		idleUntil(() -> first.getAdapter().getCount() == 11);
	}

	@Test
	public void theGalleryPreviewsAndSharesPicturesAndAlbumsAndOpensSubjects() throws Exception {
		FinishBookActivity book = Robolectric.buildActivity(FinishBookActivity.class).setup().get();
		click(book, R.id.ll_subject);
		FinishBookItemActivity gallery = next(book, FinishBookItemActivity.class);
		assertEquals("单图", text(gallery, R.id.tv_activity));
		AbsListView pictures = (AbsListView) page(gallery, 0).findViewById(R.id.gr_image);
		AbsListView albums = (AbsListView) page(gallery, 1).findViewById(R.id.gr_image);
		idleUntil(() -> pictures.getAdapter() != null && albums.getAdapter() != null);
		assertEquals(5, pictures.getAdapter().getCount());
		// Opening the second picture must start the preview at index 1, and sharing from there
		// sends that picture's address.
		pictures.getAdapter().getView(1, null, pictures).performClick();
		PreviewActivity preview = next(gallery, PreviewActivity.class);
		assertEquals(1, ((ViewPager) preview.findViewById(R.id.vp_preview)).getCurrentItem());
		click(preview, R.id.title_share);
		assertEquals(backend.url() + "/book/sit2.jpg", OnekeyShare.getLastShareForTest().get("url"));

		albums.getAdapter().getView(1, null, albums).performClick();
		Intent album = shadowOf(gallery).getNextStartedActivity();
		// An album opens the preview with ACTION_ALBUM, so the preview is built from that intent
		// and its two pictures are counted.
		assertEquals(PreviewActivity.ACTION_ALBUM, album.getAction());
		preview = Robolectric.buildActivity(PreviewActivity.class, album).setup().get();
		assertEquals(2, ((ViewPager) preview.findViewById(R.id.vp_preview)).getAdapter().getCount());

		// The leading tab switches the pager to the subjects list at position 2.
		click(gallery, R.id.tv_leading);
		ListView subjects = (ListView) page(gallery, 2).findViewById(R.id.lv_item);
		idleUntil(() -> subjects.getAdapter() != null);
		subjects.getAdapter().getView(1, null, subjects).performClick();
		// The second subject passes its page address as the url extra.
		assertEquals(backend.url() + "/book/s2.html", shadowOf(gallery).getNextStartedActivity().getStringExtra("url"));
	}

	@Test
	public void eachRoomButtonOpensItsOwnRoomsPictures() throws Exception {
		FinishBookActivity book = Robolectric.buildActivity(FinishBookActivity.class).setup().get();
		// rooms and keywords are parallel arrays: button i must pass keywords[i], and its own text
		// as the title.
		int[] rooms = { R.id.ll_living_room, R.id.ll_bedroom, R.id.ll_toilet, R.id.ll_children_bedroom };
		String[] keywords = { "sit", "bed", "bath", "child" };
		for (int i = 0; i < rooms.length; i++) {
			click(book, rooms[i]);
			Intent room = shadowOf(book).getNextStartedActivity();
			assertEquals(keywords[i], room.getStringExtra("keyword"));
			assertEquals(text(book, rooms[i]), room.getStringExtra("title"));
		}
		click(book, R.id.ll_living_room);
		FinishCategoryActivity living = next(book, FinishCategoryActivity.class);
		AbsListView grid = (AbsListView) living.findViewById(R.id.gr_image);
		idleUntil(() -> grid.getAdapter() != null);
		// The living-room keyword gives the two pictures the backend holds for that room.
		assertEquals(2, grid.getAdapter().getCount());
	}

	@Test
	public void aRefreshAfterAnEmptyPageCanBeRepeatedAndShowsWhatWasAdded() throws Exception {
		// At first no pictures exist for this keyword, so the first load and the first refresh
		// both come back empty.
		FinishCategoryActivity study = Robolectric.buildActivity(FinishCategoryActivity.class,
				new Intent().putExtra("keyword", "study")).setup().get();
		SwipeRefreshLayout refresh = (SwipeRefreshLayout) study.findViewById(R.id.srl_refresh);
		AbsListView grid = (AbsListView) study.findViewById(R.id.gr_image);
		settle(backend);
		pullDown(refresh);
		settle(backend);
		// An empty answer must still stop the spinner; the second pull then shows that a refresh
		// can be repeated.
		assertFalse(refresh.isRefreshing());
		// The picture added between the two pulls must appear after the next refresh.
		backend.data.insert("bookPictures", new JSONObject().put("url", "/book/study1.jpg").put("room", "study"));
		pullDown(refresh);
		idleUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 1);

		// With type 0 the leading tab is the cases list, which sits at pager position 2.
		FinishBookItemActivity category = Robolectric.buildActivity(FinishBookItemActivity.class,
				new Intent().putExtra("type", 0)).setup().get();
		idleUntil(() -> text(category, R.id.tv_leading).equals("装修案例"));
		click(category, R.id.tv_leading);
		View cases = page(category, 2);
		SwipeRefreshLayout casesRefresh = (SwipeRefreshLayout) cases.findViewById(R.id.srl_refresh);
		settle(backend);
		pullDown(casesRefresh);
		settle(backend);
		assertFalse(casesRefresh.isRefreshing());
		// Category 123 is empty until this point, so one added article gives a count of 1.
		addArticles("123", 1);
		pullDown(casesRefresh);
		ListView list = (ListView) cases.findViewById(R.id.lv_item);
		idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
	}

	@Test
	public void theWebPageReloadsSharesAndGoesBackThenCloses() throws Exception {
		String url = backend.url() + "/book/a2.html";
		WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, new Intent().putExtra("url", url))
				.setup().get();
		WebView web = (WebView) page.findViewById(R.id.wv_activity);
		assertEquals(url, shadowOf(web).getLastLoadedUrl());
		click(page, R.id.moreBtn);
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.btn_refresh).performClick();
		// The refresh item of the more menu reloads the page exactly once.
		assertEquals(1, shadowOf(web).getReloadInvocations());
		click(page, R.id.moreBtn);
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.btn_share).performClick();
		assertEquals(url, OnekeyShare.getLastShareForTest().get("url"));
		// While the page has history, the back button steps back through it; only when there is
		// none does it close the screen.
		shadowOf(web).setCanGoBack(true);
		click(page, R.id.backBtn);
		assertEquals(1, shadowOf(web).getGoBackInvocations());
		shadowOf(web).setCanGoBack(false);
		click(page, R.id.backBtn);
		assertTrue(page.isFinishing());
	}
}
