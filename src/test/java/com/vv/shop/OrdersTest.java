/*
 * Drives the order screens through Robolectric against a backend that each test starts fresh, with
 * a user added and logged in before every test and the backend stopped after. The tests go from a
 * product's detail page through the order form and the address picker to the checkstand. They also
 * walk the my-orders list by status filter, delete and pay orders, comment on a bought product,
 * and check the order form's input checks. The helpers row and count skip the header and footer
 * rows that the pull-to-refresh list adds to its adapter, so index 0 is the first order.
 */
package com.vv.shop;

import static com.vv.AppTestSupport.click;
import static com.vv.AppTestSupport.idleUntil;
import static com.vv.AppTestSupport.lastToast;
import static com.vv.AppTestSupport.login;
import static com.vv.AppTestSupport.next;
import static com.vv.AppTestSupport.startBackend;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.webkit.WebView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.payment.PaymentService;
import com.vv.AppTestRunner;
import com.vv.backend.Backend;
import com.vv.backend.ShopApi;
import com.vv.backend.UserApi;
import com.vv.beelade.R;
import com.vv.model.OrderModel;
import com.vv.model.ProductModel;
import com.vv.shopping.ui.AddressManagerActivity;
import com.vv.shopping.ui.CheckstandActivity;
import com.vv.shopping.ui.EditOrderActivity;
import com.vv.shopping.ui.MyOrdersActivity;
import com.vv.shopping.ui.ProductDetailsActivity;
import com.vv.ui.MainTabHostActivity;
import com.vv.ui.MyCommentActivity;
import com.vv.ui.MyInformationActivity;
import com.vv.ui.Post_CommentActivity;
import com.vv.ui.WebDiscussActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Jobs G3 (order and checkstand) and G4 (my orders). */
@RunWith(AppTestRunner.class)
public class OrdersTest {
	/**
	 * Started in setUp and stopped in tearDown, so no test sees rows that an earlier test
	 * inserted.
	 */
	private Backend backend;
	private String userId;

	@Before
	public void setUp() throws Exception {
		backend = startBackend();
		// The id returned by addUser ties the addresses and orders inserted later to this user.
		userId = UserApi.addUser(backend, "13800000001", "abc123", "Ann").getString("id");
		// Every test runs logged in as this user, so screens that need a user reach the backend
		// with one.
		login(backend, "13800000001", "abc123");
	}

	@After
	public void tearDown() {
		backend.stop();
	}

	/** The row at index i (from 0) of a refreshable list, as the adapter builds it. */
	static View row(PullToRefreshListView list, int i) {
		ListView rows = list.getRefreshableView();
		// Position i + 1 skips the header row the refreshable list adds, so row(list, 0) is the
		// first data row; each call builds a new view with no recycled one.
		return rows.getAdapter().getView(i + 1, null, rows);
	}

	/** Presses the positive button of the dialog shown last. */
	static void confirm() throws Exception {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The condition is always true, so the call waits for no state and serves only for the
		// idling that idleUntil does after the click.
		idleUntil(() -> true);
	}

	static int count(PullToRefreshListView list) {
		ListAdapter adapter = list.getRefreshableView().getAdapter();
		// Subtracting 2 drops the header and footer rows. Before the list has an adapter the count
		// is 0, so idleUntil can poll while loading is still under way.
		return adapter == null ? 0 : adapter.getCount() - 2;
	}

	@Test
	public void anOrderIsSubmittedForAnAddressAndStaysUnpaidAtTheCheckstand() throws Exception {
		// A default address for this user, so the address picker lists exactly one row.
		backend.data.insert("consignees", new JSONObject().put("userId", userId).put("name", "Ann")
				.put("mobile", "13800000001").put("province", "上海").put("city", "上海市").put("district", "徐汇区")
				.put("address", "漕溪北路1号").put("isDefault", "1"));
		ActivityController<ProductDetailsActivity> controller = Robolectric.buildActivity(ProductDetailsActivity.class,
				new Intent().putExtra("productNo", "P001")).setup();
		final ProductDetailsActivity detail = controller.get();
		// Waits until the countdown text is filled, a sign that the product has loaded, before the
		// buy button is pressed.
		idleUntil(() -> ((TextView) detail.findViewById(R.id.countdown_txt)).getText().length() > 0);
		click(detail, R.id.btn_immediately_buy);
		final EditOrderActivity edit = next(detail, EditOrderActivity.class);
		// The detail screen is destroyed once the order form is open, since it takes no further
		// part in the test.
		controller.destroy();

		click(edit, R.id.lnl_address_item);
		final AddressManagerActivity manager = next(edit, AddressManagerActivity.class);
		final PullToRefreshListView addresses = (PullToRefreshListView) manager.findViewById(R.id.address_listview);
		idleUntil(() -> count(addresses) == 1);
		// Picking the row finishes the manager with a result instead of starting another screen.
		row(addresses, 0).findViewById(R.id.lnl_clickable).performClick();
		assertTrue(manager.isFinishing());
		// Robolectric does not hand a finished activity's result to its caller on its own, so the
		// manager's result intent is delivered to the order form here.
		shadowOf(edit).receiveResult(manager.getIntent(), Activity.RESULT_OK, shadowOf(manager).getResultIntent());
		// The address line is province, city, district and street joined with no separators.
		assertEquals("上海上海市徐汇区漕溪北路1号", ((TextView) edit.findViewById(R.id.address_txt)).getText().toString());

		((TextView) edit.findViewById(R.id.pro_count_txt)).setText("3");
		((TextView) edit.findViewById(R.id.pro_remark_txt)).setText("周末送货");
		// The total follows the typed quantity: 3 units give 11998.50, that is 3999.50 each.
		assertEquals("¥11998.50", ((TextView) edit.findViewById(R.id.total_money_txt)).getText().toString());
		click(edit, R.id.btn_ok);
		// The form closes only after submitting, so this waits for the backend's answer before the
		// checkstand is looked for.
		idleUntil(() -> edit.isFinishing());
		CheckstandActivity checkstand = next(edit, CheckstandActivity.class);
		// The only order stored for the user is the one just submitted; its number and note must
		// match what the checkstand shows and what was typed.
		JSONObject order = backend.data.where("orders", "userId", userId).get(0);
		assertEquals(order.getString("orderNo"),
				((TextView) checkstand.findViewById(R.id.order_no_txt)).getText().toString());
		assertEquals("¥11998.50", ((TextView) checkstand.findViewById(R.id.account_payable_txt)).getText().toString());
		assertEquals("周末送货", order.getString("note"));

		// Without a payment the checkstand stays open, toasts that the order is unpaid, and leaves
		// the status at "1".
		click(checkstand, R.id.btn_payment);
		assertEquals("订单未支付", lastToast());
		assertFalse(checkstand.isFinishing());
		assertEquals("1", order.getString("status"));
	}

	@Test
	public void myOrdersFromTabFiveAreFilteredByStatusAndADeletedOrderIsGone() throws Exception {
		// One unpaid order with quantity 2 and one set to status "3"; done keeps that order's
		// number for the filter and delete checks.
		ShopApi.addOrder(backend, userId, "P002", 2, "");
		final String done = ShopApi.addOrder(backend, userId, "P003", 1, "").put("status", "3").getString("orderNo");
		MainTabHostActivity main = Robolectric.buildActivity(MainTabHostActivity.class).setup().get();
		click(main, R.id.main_tab_five);
		// Tab contents are not started together with the host here, so the fifth tab's activity is
		// built from the intent its tab spec holds.
		Intent tab = shadowOf(shadowOf(main.getTabHost()).getCurrentTabSpec()).getContentAsIntent();
		MyInformationActivity mine = Robolectric.buildActivity(MyInformationActivity.class, tab).setup().get();
		click(mine, R.id.lnl_my_orders);
		final MyOrdersActivity orders = next(mine, MyOrdersActivity.class);
		final PullToRefreshListView list = (PullToRefreshListView) orders.findViewById(R.id.order_listview);
		idleUntil(() -> count(list) == 2);
		// The list shows the newest order first, so row 1 is the quantity-2 order that was added
		// first.
		View unpaid = row(list, 1);
		assertEquals("X 2", ((TextView) unpaid.findViewById(R.id.pro_count_txt)).getText().toString());
		assertEquals("实付款: ¥5198", ((TextView) unpaid.findViewById(R.id.total_money_txt)).getText().toString());
		RadioButton all = (RadioButton) orders.findViewById(R.id.btn_order_status1);
		// Index 3 is the bottom drawable (left, top, right, bottom). Non-zero bounds mark the
		// all-orders button as the selected filter when the screen opens.
		assertTrue(all.getCompoundDrawables()[3].getBounds().width() > 0);

		// Filter 2 keeps only status "1" orders and filter 4 only the status "3" one. The waits
		// check the adapter's item as well as the count, so the list left by the previous filter
		// is not taken for the new one.
		click(orders, R.id.btn_order_status2);
		idleUntil(() -> count(list) == 1 && ((OrderModel) list.getRefreshableView().getAdapter().getItem(1))
				.getStatus().equals("1"));
		click(orders, R.id.btn_order_status4);
		idleUntil(() -> count(list) == 1 && ((OrderModel) list.getRefreshableView().getAdapter().getItem(1))
				.getOrderNo().equals(done));
		// The status text on the row equals the label of the filter the row was found under.
		assertEquals(((TextView) row(list, 0).findViewById(R.id.order_status_txt)).getText().toString(),
				((RadioButton) orders.findViewById(R.id.btn_order_status4)).getText().toString());
		row(list, 0).findViewById(R.id.btn_delete_order).performClick();
		// Deleting asks for confirmation first. The order then leaves both the list and the
		// backend, and only the unpaid order remains.
		confirm();
		idleUntil(() -> count(list) == 0);
		assertEquals(null, backend.data.find("orders", "orderNo", done));
		assertEquals(1, backend.data.where("orders", "userId", userId).size());
		// An order with status "99" shows up only under filter 5, and its row then shows that
		// filter's label.
		ShopApi.addOrder(backend, userId, "P001", 1, "").put("status", "99");
		click(orders, R.id.btn_order_status5);
		idleUntil(() -> count(list) == 1);
		assertEquals(((TextView) row(list, 0).findViewById(R.id.order_status_txt)).getText().toString(),
				((RadioButton) orders.findViewById(R.id.btn_order_status5)).getText().toString());
	}

	@Test
	public void theButtonsOfAnOrderCallItsStoreCommentOnItAndPayIt() throws Exception {
		// The status "3" order is added first, so with the newest first it is row 1 and the unpaid
		// order is row 0.
		ShopApi.addOrder(backend, userId, "P001", 1, "").put("status", "3");
		String unpaid = ShopApi.addOrder(backend, userId, "P002", 1, "").getString("orderNo");
		MyOrdersActivity orders = Robolectric.buildActivity(MyOrdersActivity.class).setup().get();
		final PullToRefreshListView list = (PullToRefreshListView) orders.findViewById(R.id.order_listview);
		idleUntil(() -> count(list) == 2);

		// Contacting the store asks for confirmation and then starts an intent with a tel: address
		// for the store.
		row(list, 1).findViewById(R.id.btn_contact_merchant).performClick();
		confirm();
		assertEquals("tel:021-64000101", shadowOf(orders).getNextStartedActivity().getData().toString());
		row(list, 1).findViewById(R.id.btn_comment).performClick();
		WebDiscussActivity comments = next(orders, WebDiscussActivity.class);
		assertEquals("P001", comments.getIntent().getStringExtra("code"));
		WebView page = (WebView) comments.findViewById(R.id.wv_disuss);
		((WebDiscussActivity) shadowOf(page).getJavascriptInterface("injs")).callAndroid("btn-comment");
		Post_CommentActivity write = next(comments, Post_CommentActivity.class);
		((TextView) write.findViewById(R.id.edittext)).setText("沙发很舒服");
		click(write, R.id.sure);
		// A posted comment is confirmed in an alert dialog rather than a toast, so the dialog's
		// message is polled.
		idleUntil(() -> "评论成功".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
		// The new comment appears under my comments, named by the store of the commented product.
		MyCommentActivity mine = Robolectric.buildActivity(MyCommentActivity.class).setup().get();
		PullToRefreshListView mineList = (PullToRefreshListView) mine.findViewById(R.id.lv_mycomments);
		idleUntil(() -> count(mineList) == 1);
		assertEquals("北欧三人布艺沙发", ((TextView) row(mineList, 0).findViewById(R.id.store_text)).getText().toString());

		row(list, 0).findViewById(R.id.btn_payment).performClick();
		CheckstandActivity checkstand = next(orders, CheckstandActivity.class);
		assertEquals(unpaid, ((TextView) checkstand.findViewById(R.id.order_no_txt)).getText().toString());
		// Marking the order paid lets the payment button finish the checkstand with RESULT_OK,
		// unlike the unpaid case in the first test.
		PaymentService.setPaidForTest(unpaid);
		click(checkstand, R.id.btn_payment);
		assertTrue(checkstand.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(checkstand).getResultCode());
	}

	@Test
	public void anOrderNeedsAQuantityAndAnAddressBeforeItIsSent() throws Exception {
		// The product goes straight into the intent, so no detail page and no backend product are
		// needed.
		ProductModel pro = new ProductModel();
		pro.setProductNo("P001");
		pro.setMemberPrice("3999.50");
		EditOrderActivity edit = Robolectric.buildActivity(EditOrderActivity.class,
				new Intent().putExtra("pro", pro)).setup().get();
		((TextView) edit.findViewById(R.id.pro_count_txt)).setText("");
		// With an empty quantity the quantity toast comes first; with a quantity but no address
		// the address toast follows. Neither press stores an order.
		click(edit, R.id.btn_ok);
		assertEquals("请输入购买数量", lastToast());
		((TextView) edit.findViewById(R.id.pro_count_txt)).setText("1");
		click(edit, R.id.btn_ok);
		assertEquals("请选择收货地址", lastToast());
		assertTrue(backend.data.table("orders").isEmpty());
	}
}
