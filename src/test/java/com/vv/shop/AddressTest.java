/*
 * Runs the consignee-address screens against a fresh backend. Each test starts with one user, Ann,
 * who has one default address and is logged in. Screens are chained with next, which hands over
 * the screen just started, and answer, which requires the child to be finishing and then passes
 * its result intent to the parent as is. The seeded row home is kept so a test can check that the
 * backend changed it, as when another address becomes the default.
 */
package com.vv.shop;

import static com.vv.AppTestSupport.click;
import static com.vv.AppTestSupport.idleUntil;
import static com.vv.AppTestSupport.lastToast;
import static com.vv.AppTestSupport.login;
import static com.vv.AppTestSupport.next;
import static com.vv.AppTestSupport.startBackend;
import static com.vv.shop.OrdersTest.confirm;
import static com.vv.shop.OrdersTest.count;
import static com.vv.shop.OrdersTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.vv.AppTestRunner;
import com.vv.backend.Backend;
import com.vv.backend.UserApi;
import com.vv.beelade.R;
import com.vv.model.ProductModel;
import com.vv.shopping.ui.AddAddressActivity;
import com.vv.shopping.ui.AddressManagerActivity;
import com.vv.shopping.ui.EditDetailAddressActivity;
import com.vv.shopping.ui.EditOrderActivity;
import com.vv.shopping.ui.SelectAreaActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** Job G5 (consignee addresses). */
@RunWith(AppTestRunner.class)
public class AddressTest {
	private Backend backend;
	/**
	 * The final assertion reads isDefault from this object, so it relies on the row returned by
	 * insert being the one the backend later updates.
	 */
	private JSONObject home;

	@Before
	public void setUp() throws Exception {
		backend = startBackend();
		String userId = UserApi.addUser(backend, "13800000001", "abc123", "Ann").getString("id");
		home = backend.data.insert("consignees", new JSONObject().put("userId", userId).put("name", "Ann")
				.put("mobile", "13800000001").put("province", "上海").put("city", "上海市").put("district", "黄浦区")
				.put("address", "南京东路1号").put("isDefault", "1"));
		login(backend, "13800000001", "abc123");
	}

	@After
	public void tearDown() {
		backend.stop();
	}

	/** Hands the result of a finished screen back to the screen that started it. */
	private static void answer(Activity from, Activity finished) {
		// Fails at once if the child has not finished, because only then is its result final.
		assertTrue(finished.isFinishing());
		shadowOf(from).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
				shadowOf(finished).getResultIntent());
	}

	@Test
	public void anAddedAddressIsListedAndMadeTheDefault() throws Exception {
		// The order screen only needs a product with a member price to open; the address row is
		// what the test uses.
		ProductModel pro = new ProductModel();
		pro.setMemberPrice("1");
		EditOrderActivity order = Robolectric.buildActivity(EditOrderActivity.class, new Intent().putExtra("pro", pro))
				.setup().get();
		click(order, R.id.lnl_address_item);
		AddressManagerActivity manager = next(order, AddressManagerActivity.class);
		final PullToRefreshListView list = (PullToRefreshListView) manager.findViewById(R.id.address_listview);
		// Waits until the list shows the one seeded address; count and row come from OrdersTest.
		idleUntil(() -> count(list) == 1);

		click(manager, R.id.title_leftt);
		AddAddressActivity add = next(manager, AddAddressActivity.class);
		((TextView) add.findViewById(R.id.recever_name_txt)).setText("Bob");
		((TextView) add.findViewById(R.id.recever_mobile_txt)).setText("13900000002");
		click(add, R.id.lnl_select_area);
		SelectAreaActivity area = next(add, SelectAreaActivity.class);
		final ListView areas = (ListView) area.findViewById(R.id.area_listview);
		idleUntil(() -> areas.getAdapter() != null && areas.getAdapter().getCount() == 3);
		// Picking index 1 of the three areas sets the area text to province, city and district
		// joined by dashes.
		areas.performItemClick(areas.getAdapter().getView(1, null, areas), 1, 1);
		answer(add, area);
		assertEquals("上海-上海市-徐汇区", ((TextView) add.findViewById(R.id.address_area_txt)).getText().toString());
		click(add, R.id.lnl_detailed_address);
		EditDetailAddressActivity detail = next(add, EditDetailAddressActivity.class);
		((TextView) detail.findViewById(R.id.edittext)).setText("田林路2号");
		click(detail, R.id.title_leftt);
		answer(add, detail);
		// The add screen finishes some time after the save tap, so its result is passed on only
		// once it is finishing.
		click(add, R.id.title_leftt);
		idleUntil(() -> add.isFinishing());
		answer(manager, add);
		idleUntil(() -> count(list) == 2);
		// The list row joins province, city, district and street with no separators, unlike the
		// dashed area text.
		assertEquals("上海上海市徐汇区田林路2号",
				((TextView) row(list, 1).findViewById(R.id.txt_address)).getText().toString());

		// Ticking the new row's default box must uncheck the seeded row on screen and set its
		// isDefault to "0" in the backend.
		row(list, 1).findViewById(R.id.default_btn).performClick();
		idleUntil(() -> count(list) == 2 && ((CheckBox) row(list, 1).findViewById(R.id.default_btn)).isChecked());
		assertTrue(!((CheckBox) row(list, 0).findViewById(R.id.default_btn)).isChecked());
		assertEquals("0", home.getString("isDefault"));
	}

	@Test
	public void anAddressIsEditedThenDeleted() throws Exception {
		AddressManagerActivity manager = Robolectric.buildActivity(AddressManagerActivity.class).setup().get();
		final PullToRefreshListView list = (PullToRefreshListView) manager.findViewById(R.id.address_listview);
		idleUntil(() -> count(list) == 1);
		// Edit reuses AddAddressActivity, filled in with the address's dashed area text.
		row(list, 0).findViewById(R.id.btn_edit).performClick();
		AddAddressActivity edit = next(manager, AddAddressActivity.class);
		assertEquals("上海-上海市-黄浦区", ((TextView) edit.findViewById(R.id.address_area_txt)).getText().toString());
		((TextView) edit.findViewById(R.id.recever_name_txt)).setText("Ann Lee");
		click(edit, R.id.title_leftt);
		idleUntil(() -> edit.isFinishing());
		answer(manager, edit);
		idleUntil(() -> count(list) == 1
				&& ((TextView) row(list, 0).findViewById(R.id.txt_name)).getText().toString().equals("Ann Lee"));

		// Delete asks for confirmation; after confirming, the table and the list both end empty.
		row(list, 0).findViewById(R.id.btn_del).performClick();
		confirm();
		idleUntil(() -> backend.data.table("consignees").isEmpty() && count(list) == 0);
	}

	@Test
	public void anAddressWithAnEmptyFieldIsNotSent() throws Exception {
		AddAddressActivity add = Robolectric.buildActivity(AddAddressActivity.class,
				new Intent().putExtra("option", "add")).setup().get();
		((TextView) add.findViewById(R.id.recever_name_txt)).setText("Bob");
		// With only a name entered, saving is refused with the empty-mobile toast, and the table
		// still holds only the seeded row.
		click(add, R.id.title_leftt);
		assertEquals("手机号不能为空", lastToast());
		assertEquals(1, backend.data.table("consignees").size());
	}
}
