/*
 * Drives the shopping list, product detail and store screens against a fresh backend per test,
 * whose products fill the first list with four deals. names reads product names from the list's
 * adapter and skips the first and last entries, which belong to the refresh header and footer. The
 * tests cover filtering by first class and by second class through a popup grid, and the detail
 * page's countdown, share, call and store link. They also cover paging by pull-up and recovery by
 * pull-down after a failed first load, where the failure comes from pointing the service URL at a
 * bad path.
 */
package com.vv.shop;

import static com.vv.AppTestSupport.click;
import static com.vv.AppTestSupport.idleUntil;
import static com.vv.AppTestSupport.next;
import static com.vv.AppTestSupport.startBackend;
import static com.vv.shop.OrdersTest.confirm;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshWebView;
import com.vv.AppTestRunner;
import com.vv.backend.Backend;
import com.vv.beelade.R;
import com.vv.model.AppModel;
import com.vv.model.ProductModel;
import com.vv.shopping.ui.ProductDetailsActivity;
import com.vv.shopping.ui.ShoppingActivity;
import com.vv.ui.LoginActivity;
import com.vv.ui.StoreInfoActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Jobs G1 (deals by category) and G2 (product detail). */
@RunWith(AppTestRunner.class)
public class DealsTest {
	private Backend backend;

	@Before
	public void setUp() throws Exception {
		backend = startBackend();
	}

	@After
	public void tearDown() {
		backend.stop();
	}

	/** The product names the list shows (its rows sit between the refresh header and footer). */
	static List<String> names(PullToRefreshListView list) {
		List<String> names = new ArrayList<String>();
		ListAdapter adapter = list.getRefreshableView().getAdapter();
		// For an adapter of count 6 this reads indexes 1 to 4, i.e. four products; a null adapter
		// gives an empty list.
		for (int i = 1; adapter != null && i < adapter.getCount() - 1; i++) {
			names.add(((ProductModel) adapter.getItem(i)).getProductName());
		}
		return names;
	}

	@Test
	public void dealsAreFilteredByFirstAndSecondClassAndARowOpensItsDetail() throws Exception {
		final ShoppingActivity shopping = Robolectric.buildActivity(ShoppingActivity.class).setup().get();
		final PullToRefreshListView list = (PullToRefreshListView) shopping.findViewById(R.id.pro_listview);
		final LinearLayout classes = (LinearLayout) shopping.findViewById(R.id.lnl_classfy);
		// Three class buttons appear, and child 1 is the furniture class.
		idleUntil(() -> names(list).size() == 4 && classes.getChildCount() == 3);
		View furniture = classes.getChildAt(1).findViewById(R.id.btn_pro_class);
		assertEquals("家具", ((TextView) furniture).getText().toString());

		furniture.performClick();
		idleUntil(() -> names(list).size() == 2);
		assertTrue(names(list).contains("实木双人床"));
		// The second classes sit in the grid of the latest popup window, and item 1 is the sofa
		// class.
		GridView seconds = (GridView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.gv_classfy);
		View sofa = seconds.getAdapter().getView(1, null, seconds).findViewById(R.id.second_classfy);
		assertEquals("沙发", ((TextView) sofa).getText().toString());
		sofa.performClick();
		idleUntil(() -> names(list).size() == 1);
		assertEquals("北欧三人布艺沙发", names(list).get(0));
		// After a second class is picked, the first-class button shows its name.
		assertEquals("沙发", ((TextView) furniture).getText().toString());

		ListView rows = list.getRefreshableView();
		// Adapter index 1 is the first product after the header, and tapping it starts the detail
		// screen with productNo P001.
		rows.performItemClick(rows.getAdapter().getView(1, null, rows), 1, 0);
		Intent detail = shadowOf(shopping).getNextStartedActivity();
		assertEquals(ProductDetailsActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("P001", detail.getStringExtra("productNo"));
	}

	@Test
	public void aProductShowsItsCountdownAndPageSharesCallsAndOpensItsStore() throws Exception {
		final StoreInfoActivity store = Robolectric.buildActivity(StoreInfoActivity.class,
				new Intent().putExtra("code", "S001")).setup().get();
		final LinearLayout hot = (LinearLayout) store.findViewById(R.id.lnl_hot_product);
		// Store S001 lists one hot product, and tapping it starts the detail screen that the
		// controller then builds.
		idleUntil(() -> hot.getChildCount() == 1);
		hot.getChildAt(0).performClick();
		ActivityController<ProductDetailsActivity> controller = Robolectric.buildActivity(ProductDetailsActivity.class,
				shadowOf(store).getNextStartedActivity()).setup();
		final ProductDetailsActivity detail = controller.get();
		final TextView countdown = (TextView) detail.findViewById(R.id.countdown_txt);
		// The countdown is shown in days once the product has loaded.
		idleUntil(() -> countdown.getText().toString().contains("天"));
		WebView page = ((PullToRefreshWebView) detail.findViewById(R.id.wv_pro_details)).getRefreshableView();
		// The web page loaded is the detail page for productNo P001.
		assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("detail.html?productNo=P001"));

		click(detail, R.id.title_share_bt);
		// getLastShareForTest exposes the last share's parameters, and its title is the product
		// name.
		assertEquals("北欧三人布艺沙发", OnekeyShare.getLastShareForTest().get("title"));
		click(detail, R.id.contact_merchant_btn);
		// Contacting the merchant asks for confirmation, and confirming starts an intent with a
		// tel: Uri for the store's number.
		confirm();
		assertEquals("tel:021-64000101", shadowOf(detail).getNextStartedActivity().getData().toString());

		((ProductDetailsActivity) shadowOf(page).getJavascriptInterface("injs")).callAndroid("store=S001");
		assertEquals("S001", next(detail, StoreInfoActivity.class).getIntent().getStringExtra("code"));
		// Buying while logged out starts LoginActivity.
		click(detail, R.id.btn_immediately_buy);
		assertEquals(LoginActivity.class.getName(),
				shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
		// Destroying through the controller takes the detail screen through onDestroy before the
		// test ends.
		controller.destroy();
	}

	@Test
	public void aDealThatEndsStopsItsCountdownAndShowsItHasEnded() throws Exception {
		JSONObject product = backend.data.find("products", "productNo", "P002");
		// endTime is a millisecond timestamp 1500 ms ahead; the earlier wait plus the 1200 ms
		// sleep carry the clock past it, after which the unexpired block is gone and the countdown
		// shows no negative value.
		product.put("endTime", String.valueOf(System.currentTimeMillis() + 1500));
		final ProductDetailsActivity detail = Robolectric.buildActivity(ProductDetailsActivity.class,
				new Intent().putExtra("productNo", "P002")).setup().get();
		idleUntil(() -> detail.findViewById(R.id.txt_expired).getVisibility() == View.VISIBLE);
		Thread.sleep(1200);
		idleUntil(() -> true);
		assertEquals(View.GONE, detail.findViewById(R.id.lnl_unexpired).getVisibility());
		String shown = ((TextView) detail.findViewById(R.id.countdown_txt)).getText().toString();
		assertTrue(shown, !shown.contains("-"));
	}

	@Test
	public void aFullPageOfDealsLetsAPullUpAppendTheNextPage() throws Exception {
		// Adds eight copies of P003 numbered P05 to P012, so twelve deals exist with the four
		// seeded.
		for (int i = 5; i <= 12; i++) {
			backend.data.table("products").add(new JSONObject(backend.data.find("products", "productNo", "P003").toString())
					.put("productNo", "P0" + i).put("productName", "地板" + i));
		}
		ShoppingActivity shopping = Robolectric.buildActivity(ShoppingActivity.class).setup().get();
		final PullToRefreshListView list = (PullToRefreshListView) shopping.findViewById(R.id.pro_listview);
		// The first page holds ten deals and one pull-up appends the last two; that page is
		// shorter than ten, so another pull-up leaves the footer hidden.
		idleUntil(() -> names(list).size() == 10);
		list.pullUp();
		idleUntil(() -> names(list).size() == 12);
		list.pullUp();
		assertEquals(false, list.isFooterShown());
	}

	@Test
	public void aFailedFirstLoadStillShowsTheDealsOfAPullDown() throws Exception {
		String server = AppModel.settingsModel.service_Url;
		// Appending "/down" makes the first load's requests fail, and the test waits for two
		// toasts; the URL is restored before the pull-down, so that request succeeds and fills the
		// list.
		AppModel.settingsModel.service_Url = server + "/down";
		ShoppingActivity shopping = Robolectric.buildActivity(ShoppingActivity.class).setup().get();
		final PullToRefreshListView list = (PullToRefreshListView) shopping.findViewById(R.id.pro_listview);
		idleUntil(() -> ShadowToast.shownToastCount() == 2);
		AppModel.settingsModel.service_Url = server;
		list.pullDown();
		idleUntil(() -> names(list).size() == 4);
	}
}
