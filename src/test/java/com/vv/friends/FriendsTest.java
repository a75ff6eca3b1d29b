/*
 * Drives the friend features against a local test backend with three registered users: the address
 * book, adding a friend by mobile, scan or phone contacts, accepting and deleting invitations,
 * search, profiles and shopping guides. Helpers seed friendships and invitations straight into the
 * backend's tables. They then reach the address book the way a user does: log in, pick the fifth
 * tab, open its entry. Each test checks the screen's list rows and the backend tables, and
 * sometimes the local friend database. Results between screens are handed back with returnTo,
 * because activities here are started only as recorded intents.
 */
package com.vv.friends;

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
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.provider.ContactsContract;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.mobileim.ui.ChatStandInActivity;
import com.vv.AppTestRunner;
import com.vv.AppTestSupport;
import com.vv.backend.Backend;
import com.vv.backend.UserApi;
import com.vv.beelade.R;
import com.vv.db.CommunicationBookService;
import com.vv.model.FriendListModel;
import com.vv.ui.AddContactstActivity;
import com.vv.ui.AddfriendsActivity;
import com.vv.ui.ContactsActivity;
import com.vv.ui.FriendSearchActivity;
import com.vv.ui.FriendVerificationActivity;
import com.vv.ui.MobileContactsActivity;
import com.vv.ui.ShoppingGuideActivity;
import com.vv.ui.UserFriendActivity;
import com.vv.utils.Resources;
import com.vv.ui.MainTabHostActivity;
import com.vv.ui.MyInformationActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** Jobs E1-E6: the address book, adding friends, invitations, search, profiles, shopping guides. */
@RunWith(AppTestRunner.class)
public class FriendsTest {
	private Backend backend;
	private JSONObject ann;
	private JSONObject bob;
	private JSONObject cat;

	@Before
	public void setUp() throws Exception {
		backend = startBackend();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// The users' databases live under one path for the whole run: start from none.
		for (File db : new File(Resources.DBPATH).listFiles()) {
			db.delete();
		}
		ann = UserApi.addUser(backend, "13800000001", "abc123", "安妮");
		bob = UserApi.addUser(backend, "13800000002", "abc123", "张三");
		cat = UserApi.addUser(backend, "13800000003", "abc123", "李四");
	}

	@After
	public void tearDown() {
		backend.stop();
	}

	/**
	 * Friendship is stored as two rows, one in each direction, so each befriend call adds 2 rows
	 * to the friends table.
	 */
	private void befriend(JSONObject one, JSONObject other) throws Exception {
		backend.data.insert("friends", new JSONObject().put("userId", one.get("id")).put("friendId", other.get("id")));
		backend.data.insert("friends", new JSONObject().put("userId", other.get("id")).put("friendId", one.get("id")));
	}

	/** Tab 5 of the app's start, then its address-book entry, once the friend list has come. */
	private ContactsActivity openAddressBook(JSONObject user, int friends) throws Exception {
		// Logs in, then builds the tab host and selects its fifth tab. The tab's content activity
		// is built from the intent its tab spec holds, and the address-book entry is then opened
		// from it.
		AppTestSupport.login(backend, user.getString("mobile"), "abc123");
		MainTabHostActivity main = Robolectric.buildActivity(MainTabHostActivity.class).setup().get();
		click(main, R.id.main_tab_five);
		Intent tab = shadowOf(shadowOf(main.getTabHost()).getCurrentTabSpec()).getContentAsIntent();
		MyInformationActivity mine = Robolectric.buildActivity(MyInformationActivity.class, tab).setup().get();
		click(mine, R.id.lnl_address_book);
		ContactsActivity contacts = next(mine, ContactsActivity.class);
		ListView list = (ListView) contacts.findViewById(R.id.listView);
		TextView count = (TextView) contacts.findViewById(R.id.text_count);
		// The wait covers two loads. The invitation badge must be hidden or show a number, and the
		// list must hold the expected number of friends, so callers can assert on both at once.
		idleUntil(() -> (count.getVisibility() == View.GONE || count.getText().length() > 0)
				&& names(list).size() == friends);
		return contacts;
	}

	private static List<String> names(ListView list) {
		List<String> names = new ArrayList<String>();
		// The null check lets this be polled before the list has an adapter, giving an empty list.
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			names.add(((FriendListModel) list.getAdapter().getItem(i)).getNickName());
		}
		return names;
	}

	private static List<String> storedNames() {
		List<String> names = new ArrayList<String>();
		// Reads the friends saved in the local address-book database, not the screen, to check
		// what is kept between runs.
		for (FriendListModel friend : CommunicationBookService.getCommunicationBookList()) {
			names.add(friend.getNickName());
		}
		return names;
	}

	private static View row(ListView list, int position, int id) {
		return list.getAdapter().getView(position, null, list).findViewById(id);
	}

	private void invite(JSONObject from, JSONObject to, String msg) throws Exception {
		// Each invitation is saved with status 1, and its code is derived from the sender's id.
		backend.data.insert("invitations", new JSONObject().put("fromId", from.get("id")).put("toId", to.get("id"))
				.put("msg", msg).put("status", 1).put("invitationCode", "INV" + from.get("id")));
	}

	private static void returnTo(Activity parent, Activity child) {
		// Passes the child's own result code and result intent to the parent, matched by the
		// intent that started the child, as the system would on finish.
		shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static String dialogMessage() {
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		// Returns null when no dialog exists or it has been dismissed, so waits can poll until a
		// new message shows.
		return dialog == null || !dialog.isShowing() ? null : shadowOf(dialog).getMessage().toString();
	}

	private static void confirmDialog() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The main looper is idled so that work the button's click posts has run before the caller
		// asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static List<String> mobileNames(ListView list) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			names.add(((FriendListModel) list.getAdapter().getItem(i)).getMobileName());
		}
		return names;
	}

	@Test
	public void addressBook() throws Exception {
		befriend(ann, bob);
		befriend(ann, cat);
		// User 901 is never added by this test and is looked up from the backend's existing data;
		// this pending invitation is what makes the badge show 1.
		invite(backend.data.find("users", "id", "901"), ann, "");
		ContactsActivity contacts = openAddressBook(ann, 2);
		ListView list = (ListView) contacts.findViewById(R.id.listView);
		// Friends are ordered by the first letter of the nickname's pinyin: 李 (L) before 张 (Z).
		// Row 1 therefore carries the catalog letter Z.
		assertEquals(List.of("李四", "张三"), names(list));
		assertEquals("Z", ((TextView) row(list, 1, R.id.tv_catalog)).getText().toString());
		assertEquals("1", text(contacts, R.id.text_count));
		assertEquals(List.of("李四", "张三"), storedNames());
		View bar = contacts.findViewById(R.id.myView);
		// A touch one pixel above the bottom of the letter bar picks its last letter, Z; the list
		// jumps to the first friend under Z, row 1.
		bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, bar.getHeight() - 1, 0));
		assertEquals("Z", text(contacts, R.id.tvLetter));
		assertEquals(1, list.getSelectedItemPosition());

		row(list, 1, R.id.item_delete).performClick();
		idleUntil(() -> "删除好友成功".equals(lastToast()));
		assertEquals(List.of("李四"), names(list));
		assertEquals(List.of("李四"), storedNames());
		// Deleting one friend removes both of that pair's rows: the 4 rows from the two befriend
		// calls drop to 2.
		assertEquals(2, backend.data.table("friends").size());

		// The profile is opened with the friend's user code, not the mobile.
		row(list, 0, R.id.itme_product).performClick();
		Intent profile = shadowOf(contacts).getNextStartedActivity();
		assertEquals(cat.getString("ucode"), profile.getStringExtra("friendCode"));
	}

	@Test
	public void aFriendWhoHasNoNicknameYetIsListed() throws Exception {
		// A user saved with an empty nickname is still listed; their catalog letter is empty.
		befriend(ann, UserApi.addUser(backend, "13800000005", "abc123", ""));
		ContactsActivity contacts = openAddressBook(ann, 1);
		ListView list = (ListView) contacts.findViewById(R.id.listView);
		assertEquals("", ((TextView) row(list, 0, R.id.tv_catalog)).getText().toString());
	}

	@Test
	public void addAFriendByMobile() throws Exception {
		ContactsActivity contacts = openAddressBook(ann, 0);
		click(contacts, R.id.title_image);
		AddfriendsActivity add = next(contacts, AddfriendsActivity.class);
		((TextView) add.findViewById(R.id.phone_number)).setText(bob.getString("mobile"));
		click(add, R.id.ImageButton);
		UserFriendActivity profile = next(add, UserFriendActivity.class);
		// The profile loads the user by mobile asynchronously; for a stranger its action reads
		// "加为好友".
		idleUntil(() -> text(profile, R.id.username_one).equals("张三"));
		assertEquals("加为好友", text(profile, R.id.friend_status2));
		click(profile, R.id.lnl_chat_for_normal);
		FriendVerificationActivity verification = next(profile, FriendVerificationActivity.class);
		((TextView) verification.findViewById(R.id.edit_msg)).setText("你好，我是安妮");
		click(verification, R.id.btn_send);
		// The verification screen's result is handed back so the profile can show its confirmation
		// dialog.
		returnTo(profile, verification);
		idleUntil(() -> "已发送加好友申请".equals(dialogMessage()));
		JSONObject invitation = backend.data.find("invitations", "fromId", ann.getString("id"));
		assertEquals(bob.get("id"), invitation.get("toId"));
		assertEquals("你好，我是安妮", invitation.get("msg"));
		// Confirming the dialog closes the profile.
		confirmDialog();
		assertTrue(profile.isFinishing());

		UserFriendActivity again = Robolectric.buildActivity(UserFriendActivity.class, profile.getIntent()).setup().get();
		// Opening the same profile again shows the pending state, and clicking it then starts
		// nothing.
		idleUntil(() -> text(again, R.id.friend_status2).equals("等待验证"));
		click(again, R.id.lnl_chat_for_normal);
		assertEquals(null, shadowOf(again).getNextStartedActivity());
		click(add, R.id.title_left_bt);
		// Leaving the add screen reports RESULT_OK, which callers use to reload.
		assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
	}

	@Test
	public void addFriendsFromThePhonesContacts() throws Exception {
		RoboCursor phone = new RoboCursor();
		phone.setColumnNames(List.of("display_name", "data1"));
		// Of four phone contacts, only two are expected in the list. One is the logged-in user's
		// own mobile and one is a landline, and both are dropped. Bob's mobile and an unregistered
		// one remain, sorted 老 (L) before 小 (X).
		phone.setResults(new Object[][] { { "小张", bob.getString("mobile") }, { "老王", "13900000009" },
				{ "我", ann.getString("mobile") }, { "座机", "021-1234567" } });
		ContactsActivity contacts = openAddressBook(ann, 0);
		shadowOf(contacts.getContentResolver()).setCursor(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, phone);
		click(contacts, R.id.title_image);
		AddfriendsActivity add = next(contacts, AddfriendsActivity.class);
		click(add, R.id.lnl_mobile_contacts);
		MobileContactsActivity mobiles = next(add, MobileContactsActivity.class);
		ListView list = (ListView) mobiles.findViewById(R.id.contacts_listview);
		idleUntil(() -> list.getAdapter() != null);
		assertEquals(List.of("老王", "小张"), mobileNames(list));
		// The registered contact's row shows the app nickname next to the phone-book name.
		assertEquals("张三", ((TextView) row(list, 1, R.id.txt_nickname)).getText().toString());

		// For the unregistered number, the status button asks for confirmation and then saves a
		// phone invitation. The row's status becomes "3".
		row(list, 0, R.id.mobile_contacts_status).performClick();
		confirmDialog();
		idleUntil(() -> "好友邀请成功".equals(lastToast()));
		assertEquals("3", ((FriendListModel) list.getAdapter().getItem(0)).getUserStatus());
		assertEquals(ann.get("id"), backend.data.find("phoneInvitations", "mobile", "13900000009").get("userId"));

		// For the registered number, the status button opens the profile by mobile.
		row(list, 1, R.id.mobile_contacts_status).performClick();
		Intent profile = shadowOf(mobiles).getNextStartedActivity();
		assertEquals(bob.getString("mobile"), profile.getStringExtra("friendMobile"));
	}

	@Test
	public void aPhoneBookWithNoMobileListsNoContact() throws Exception {
		RoboCursor phone = new RoboCursor();
		phone.setColumnNames(List.of("display_name", "data1"));
		phone.setResults(new Object[][] { { "座机", "021-1234567" } });
		AppTestSupport.login(backend, ann.getString("mobile"), "abc123");
		shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
				.setCursor(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, phone);
		// Only a landline is in the phone book, so no mobile remains; after the backend settles,
		// the list still has no adapter.
		MobileContactsActivity mobiles = Robolectric.buildActivity(MobileContactsActivity.class).setup().get();
		AppTestSupport.settle(backend);
		assertEquals(null, ((ListView) mobiles.findViewById(R.id.contacts_listview)).getAdapter());
	}

	@Test
	public void invitations() throws Exception {
		invite(bob, ann, "我是张三");
		invite(cat, ann, "我是李四");
		ContactsActivity contacts = openAddressBook(ann, 0);
		// Two pending invitations give a badge of 2.
		assertEquals("2", text(contacts, R.id.text_count));
		click(contacts, R.id.friend_requests);
		AddContactstActivity requests = next(contacts, AddContactstActivity.class);
		ListView list = (ListView) requests.findViewById(R.id.listview);
		idleUntil(() -> list.getAdapter() != null);
		assertEquals("我是张三", ((TextView) row(list, 0, R.id.msg_text)).getText().toString());
		row(list, 0, R.id.button_geead).performClick();
		// Accepting Bob's invitation keeps it in the list with its added button shown. The test
		// waits for the toast, the unchanged count of 2 and the button together.
		idleUntil(() -> "添加好友成功".equals(lastToast()) && list.getAdapter().getCount() == 2
				&& row(list, 0, R.id.button_added).getVisibility() == View.VISIBLE);
		row(list, 1, R.id.item_delete).performClick();
		idleUntil(() -> "删除好友成功".equals(lastToast()));
		assertEquals(1, list.getAdapter().getCount());
		// The deleted invitation is removed from the backend; the accepted one stays.
		assertEquals(1, backend.data.table("invitations").size());
		click(requests, R.id.title_left_bt);
		returnTo(contacts, requests);
		ListView friends = (ListView) contacts.findViewById(R.id.listView);
		idleUntil(() -> names(friends).equals(List.of("张三")));
		// After returning, the book lists the accepted friend. The badge is hidden because no
		// invitation is pending.
		assertEquals(View.GONE, contacts.findViewById(R.id.text_count).getVisibility());

		// Accepting befriends in both directions: Bob's own book lists the accepting user.
		assertEquals(List.of("安妮"), names((ListView) openAddressBook(bob, 1).findViewById(R.id.listView)));
	}

	@Test
	public void searchOwnContacts() throws Exception {
		befriend(ann, bob);
		befriend(ann, cat);
		ContactsActivity contacts = openAddressBook(ann, 2);
		click(contacts, R.id.search_txt);
		FriendSearchActivity search = next(contacts, FriendSearchActivity.class);
		ListView list = (ListView) search.findViewById(R.id.search_listview);
		// The search screen starts with every friend listed; typing filters the list at once, with
		// no wait.
		assertEquals(2, list.getAdapter().getCount());
		TextView key = (TextView) search.findViewById(R.id.search_txt);
		key.setText("张");
		assertEquals(List.of("张三"), names(list));
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		Intent chat = shadowOf(search).getNextStartedActivity();
		assertEquals(ChatStandInActivity.class.getName(), chat.getComponent().getClassName());
		// Tapping a friend found by search opens a chat aimed at that friend's userId.
		assertEquals(bob.getString("userId"), chat.getStringExtra(ChatStandInActivity.EXTRA_TARGET));

		UserApi.addUser(backend, "13800000004", "abc123", "赵六");
		key.setText("13800000004");
		// A full mobile that matches no friend offers a lookup on the server, which opens that
		// user's profile.
		assertEquals(View.VISIBLE, search.findViewById(R.id.not_ly_search).getVisibility());
		click(search, R.id.not_ly_search);
		UserFriendActivity profile = next(search, UserFriendActivity.class);
		idleUntil(() -> text(profile, R.id.username_one).equals("赵六"));
		assertEquals("加为好友", text(profile, R.id.friend_status2));
	}

	@Test
	public void aUsersProfile() throws Exception {
		befriend(ann, bob);
		// Profile fields are set on the object addUser returned, and the profile screen is
		// expected to show them. A 1 May birthday gives 金牛座 (Taurus), and the area code is
		// expected to resolve to the district shown.
		bob.put("sex", "男").put("birthday", "1990-05-01").put("areaCode", "310104").put("community", "徐家汇花园");
		ContactsActivity contacts = openAddressBook(ann, 1);
		ListView list = (ListView) contacts.findViewById(R.id.listView);
		row(list, 0, R.id.img_portrait).performClick();
		UserFriendActivity profile = next(contacts, UserFriendActivity.class);
		idleUntil(() -> text(profile, R.id.username_one).equals("张三"));
		assertEquals("金牛座", text(profile, R.id.personal_constellation));
		assertEquals("徐汇区", text(profile, R.id.city_name));
		assertEquals("徐家汇花园", text(profile, R.id.xiaoqu_name));
		// For an existing friend the action reads "发消息" and starts a chat with that friend's
		// userId.
		assertEquals("发消息", text(profile, R.id.friend_status2));
		click(profile, R.id.lnl_chat_for_normal);
		Intent chat = shadowOf(profile).getNextStartedActivity();
		assertEquals(bob.getString("userId"), chat.getStringExtra(ChatStandInActivity.EXTRA_TARGET));
	}

	@Test
	public void shoppingGuides() throws Exception {
		// Users 901 and 902 come from the backend's existing data. Befriending them and Bob gives
		// 6 friend rows, and the guide list is expected to show only the two guides, 李 (L) before
		// 王 (W).
		JSONObject wang = backend.data.find("users", "id", "901");
		befriend(ann, bob);
		befriend(ann, wang);
		befriend(ann, backend.data.find("users", "id", "902"));
		ContactsActivity contacts = openAddressBook(ann, 3);
		click(contacts, R.id.rl_shopping_guide);
		ShoppingGuideActivity guides = next(contacts, ShoppingGuideActivity.class);
		ListView list = (ListView) guides.findViewById(R.id.saler_listview);
		idleUntil(() -> list.getAdapter() != null);
		assertEquals(List.of("李导购", "王导购"), names(list));

		row(list, 0, R.id.itme_product).performClick();
		UserFriendActivity profile = next(guides, UserFriendActivity.class);
		idleUntil(() -> text(profile, R.id.username_one).equals("李导购"));
		// A guide's profile shows the user-type label, hides the friend-status block, and chats
		// through a separate button.
		assertEquals(View.VISIBLE, profile.findViewById(R.id.usertype_txt).getVisibility());
		assertEquals(View.GONE, profile.findViewById(R.id.lnl_status).getVisibility());
		click(profile, R.id.lnl_chat);
		assertEquals("im902", shadowOf(profile).getNextStartedActivity().getStringExtra(ChatStandInActivity.EXTRA_TARGET));

		row(list, 1, R.id.item_delete).performClick();
		idleUntil(() -> "删除好友成功".equals(lastToast()));
		assertEquals(List.of("李导购"), names(list));
		// Deleting one guide removes that pair's two rows, so 6 become 4. The address book, once
		// returned to, lists the remaining guide next to Bob.
		assertEquals(4, backend.data.table("friends").size());
		click(guides, R.id.back);
		returnTo(contacts, guides);
		assertEquals(List.of("李导购", "张三"), names((ListView) contacts.findViewById(R.id.listView)));
	}

	@Test
	public void theAddressBookShowsItsLocalCopyWhenTheServerCannotBeReached() throws Exception {
		befriend(ann, bob);
		befriend(ann, cat);
		// The first open saves the friend list to the local database. With the backend stopped, a
		// new address book shows that copy at once and then toasts the failure.
		openAddressBook(ann, 2);
		backend.stop();
		ContactsActivity offline = Robolectric.buildActivity(ContactsActivity.class).setup().get();
		assertEquals(List.of("李四", "张三"), names((ListView) offline.findViewById(R.id.listView)));
		idleUntil(() -> offline.getString(R.string.msg_communication_failed).equals(lastToast()));
	}

	@Test
	public void returningFromTheAddScreenReloadsTheAddressBookAndItsNewInvitationCount() throws Exception {
		ContactsActivity contacts = openAddressBook(ann, 0);
		assertEquals(View.GONE, contacts.findViewById(R.id.text_count).getVisibility());
		// The data is changed on the server while the book is open. It shows up only because
		// returning from the add screen reloads both the list and the invitation badge.
		befriend(ann, bob);
		invite(cat, ann, "");
		click(contacts, R.id.title_image);
		AddfriendsActivity add = next(contacts, AddfriendsActivity.class);
		click(add, R.id.title_left_bt);
		returnTo(contacts, add);
		idleUntil(() -> names((ListView) contacts.findViewById(R.id.listView)).equals(List.of("张三")));
		assertEquals(View.VISIBLE, contacts.findViewById(R.id.text_count).getVisibility());
		assertEquals("1", text(contacts, R.id.text_count));
	}

	@Test
	public void aScannedCodeOpensThatUsersProfile() throws Exception {
		AppTestSupport.login(backend, ann.getString("mobile"), "abc123");
		AddfriendsActivity add = Robolectric.buildActivity(AddfriendsActivity.class).setup().get();
		click(add, R.id.beelade_weima);
		Intent scan = shadowOf(add).getNextStartedActivity();
		// The scanner's result carries the user code in "code", which opens that user's profile.
		shadowOf(add).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("code", cat.getString("ucode")));
		UserFriendActivity profile = next(add, UserFriendActivity.class);
		idleUntil(() -> text(profile, R.id.username_one).equals("李四"));
		assertEquals("加为好友", text(profile, R.id.friend_status2));
	}

	@Test
	public void aWrongOrUnknownMobileClosesTheProfileAfterItsMessage() throws Exception {
		AppTestSupport.login(backend, ann.getString("mobile"), "abc123");
		AddfriendsActivity add = Robolectric.buildActivity(AddfriendsActivity.class).setup().get();
		((TextView) add.findViewById(R.id.phone_number)).setText("1380000");
		click(add, R.id.ImageButton);
		assertEquals(add.getString(R.string.txt_write_check_number1), lastToast());
		assertEquals(null, shadowOf(add).getNextStartedActivity());

		// Opened directly, the profile shows a message for an invalid mobile and a different one
		// for an unregistered mobile. Confirming either message closes the profile.
		String[][] cases = { { "1380000", "输入的手机号码无效" }, { "13700000000", "好友不存在" } };
		for (String[] lookup : cases) {
			Intent intent = new Intent().putExtra("friendMobile", lookup[0]).putExtra("Index", "AddfriendsActivity");
			UserFriendActivity profile = Robolectric.buildActivity(UserFriendActivity.class, intent).setup().get();
			idleUntil(() -> lookup[1].equals(dialogMessage()));
			confirmDialog();
			assertTrue(profile.isFinishing());
		}
	}

	@Test
	public void theInvitationListTakesTouchesBeforeItHasRows() throws Exception {
		AppTestSupport.login(backend, ann.getString("mobile"), "abc123");
		AddContactstActivity requests = Robolectric.buildActivity(AddContactstActivity.class).setup().get();
		View list = requests.findViewById(R.id.listview);
		// A press and release on the still empty invitation list must be handled; leaving then
		// reports RESULT_CANCELED, since nothing changed.
		list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
		click(requests, R.id.title_left_bt);
		assertEquals(Activity.RESULT_CANCELED, shadowOf(requests).getResultCode());
	}

	@Test
	public void friendAvatarsAreRound() throws Exception {
		befriend(ann, bob);
		// The face image is kept as an upload on the backend. The test waits until the first
		// visible row's portrait is drawn as a RoundedBitmapDrawable.
		bob.put("face", backend.keepUpload(PNG));
		ListView list = (ListView) openAddressBook(ann, 1).findViewById(R.id.listView);
		idleUntil(() -> list.getChildCount() > 0 && ((ImageView) list.getChildAt(0).findViewById(R.id.img_portrait))
				.getDrawable() instanceof RoundedBitmapDrawable);
	}

	/** A 2x2 red PNG. */
	private static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAIAAAACCAIAAAD91JpzAAAAEElEQVR4nGP4z8AARAwQCgAf7gP9i18U1AAAAABJRU5ErkJggg==";
}
