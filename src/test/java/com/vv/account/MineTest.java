/*
 * Drives the mine screen end to end. setUp starts a fresh backend and adds a user, each test logs
 * in, opens MyInformationActivity through mine(), and polls with idleUntil until the screen or the
 * backend shows the expected state. Later screens are reached with next(), and their results are
 * returned with handBack, so the test plays both sides of each startActivityForResult. tearDown
 * clears the IM login switch and stops the backend, so no test sees another test's users.
 */
package com.vv.account;

import static com.vv.AppTestSupport.click;
import static com.vv.AppTestSupport.idleUntil;
import static com.vv.AppTestSupport.next;
import static com.vv.AppTestSupport.startBackend;
import static com.vv.account.AccountSteps.confirm;
import static com.vv.account.AccountSteps.handBack;
import static com.vv.account.AccountSteps.mine;
import static com.vv.account.AccountSteps.pickAvatar;
import static com.vv.account.AccountSteps.text;
import static com.vv.account.AccountSteps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.ui.ChatStandInActivity;
import com.vv.AppTestRunner;
import com.vv.AppTestSupport;
import com.vv.backend.Backend;
import com.vv.backend.UserApi;
import com.vv.beelade.R;
import com.vv.model.AppModel;
import com.vv.ui.ModifyUserInfoItemActivity;
import com.vv.ui.MyInformationActivity;
import com.vv.ui.MyQuickmarkActivity;
import com.vv.ui.Organizing_DataActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.text.SimpleDateFormat;
import java.util.Date;

/** Jobs C3 (the mine header, avatar, first profile), C7 (my QR card) and C9 (messages, log out by back twice). */
@RunWith(AppTestRunner.class)
public class MineTest {
	private Backend backend;
	private JSONObject ann;

	@Before
	public void setUp() throws Exception {
		backend = startBackend();
		// The record that addUser returns is kept and extended. The header test later polls its
		// face field, so it expects this object to follow the stored user.
		ann = UserApi.addUser(backend, "13800000001", "abc123", "Ann").put("sex", "女").put("birthday", "1990-01-02");
	}

	@After
	public void tearDown() {
		// Only the message test turns the switch on; resetting it here keeps it from leaking into
		// later tests.
		YWAPI.setLoginSucceedsForTest(false);
		backend.stop();
	}

	@Test
	public void theHeaderShowsTheUserAndTheCompletionAndANewAvatarIsUploaded() throws Exception {
		AppTestSupport.login(backend, "13800000001", "abc123");
		MyInformationActivity mine = mine();
		// Waits for the completion text, since the header fills in only after the user request
		// returns.
		idleUntil(() -> text(mine, R.id.completed_ratio_txt).equals("资料完成度25%"));
		assertEquals("Ann", text(mine, R.id.username));
		pickAvatar(mine, R.id.img_photo);
		// The upload counts as done once the user's face points under the backend's file path.
		idleUntil(() -> ann.getString("face").startsWith(backend.url() + "/files/"));
	}

	@Test
	public void aUserWithoutANameCompletesTheProfileFirst() throws Exception {
		UserApi.addUser(backend, "13800000002", "abc123", "");
		AppTestSupport.login(backend, "13800000002", "abc123");
		MyInformationActivity mine = mine();
		// A user with an empty name makes the mine screen open the profile screen on its own, so
		// the test waits for that start instead of clicking.
		idleUntil(() -> shadowOf(mine).peekNextStartedActivity() != null);
		Organizing_DataActivity first = next(mine, Organizing_DataActivity.class);
		click(first, R.id.beelade_name);
		ModifyUserInfoItemActivity name = next(first, ModifyUserInfoItemActivity.class);
		type(name, R.id.search_txt1, "Cat");
		click(name, R.id.title_leftt);
		// handBack delivers the item screen's result to the profile screen, which is how the typed
		// name reaches it.
		handBack(first, name);
		click(first, R.id.beelade_sex);
		ModifyUserInfoItemActivity sex = next(first, ModifyUserInfoItemActivity.class);
		((RadioButton) ((RadioGroup) sex.findViewById(R.id.radioGroup)).getChildAt(1)).setChecked(true);
		handBack(first, sex);
		click(first, R.id.beelade_birthday);
		// Accepting the date picker unchanged leaves today's date, which is why the birthday is
		// compared with today.
		confirm();
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), text(first, R.id.birthday));
		pickAvatar(first, R.id.img_photo);
		click(first, R.id.btn_msg);
		// The submit is complete when the profile screen finishes; only then is the stored user
		// read.
		idleUntil(() -> first.isFinishing());
		JSONObject cat = backend.data.find("users", "mobile", "13800000002");
		assertEquals("女", cat.getString("sex"));
		handBack(mine, first);
		idleUntil(() -> text(mine, R.id.username).equals("Cat"));
	}

	@Test
	public void theQrCardShowsTheNameAndTheUsersCode() throws Exception {
		AppTestSupport.login(backend, "13800000001", "abc123");
		MyInformationActivity mine = mine();
		// Waits for the name, so the card opens with the user already loaded.
		idleUntil(() -> text(mine, R.id.username).equals("Ann"));
		click(mine, R.id.lnl_two_dimension_code);
		MyQuickmarkActivity card = next(mine, MyQuickmarkActivity.class);
		assertEquals("Ann", text(card, R.id.text_name));
		idleUntil(() -> ((ImageView) card.findViewById(R.id.img_quickmark)).getDrawable() != null);
	}

	@Test
	public void aMessageRaisesTheBadgeMessagesOpenTheConversationsAndBackTwiceLogsOut() throws Exception {
		// Must be set before login, so the IM login done during login succeeds.
		YWAPI.setLoginSucceedsForTest(true);
		AppTestSupport.login(backend, "13800000001", "abc123");
		MyInformationActivity mine = mine();
		// The message goes to the IM id "im" plus the user's id; a single message should raise the
		// badge to 1.
		AppModel.mIMKit.receiveMessageForTest("im" + ann.getString("id"));
		assertEquals(View.VISIBLE, mine.findViewById(R.id.msg_unread).getVisibility());
		assertEquals("1", text(mine, R.id.msg_unread));
		click(mine, R.id.btn_msg);
		ChatStandInActivity list = next(mine, ChatStandInActivity.class);
		assertEquals("im" + ann.getString("id"), list.getIntent().getStringExtra(ChatStandInActivity.EXTRA_USER));
		// The first back press leaves the user logged in; only the second one logs out, clears the
		// cookie and finishes the screen.
		mine.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(AppModel.getInstance().getUserModel().loginStatus);
		mine.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertFalse(AppModel.getInstance().getUserModel().loginStatus);
		assertEquals("", AppModel.getInstance().getSettingsModel().getCookie());
		assertTrue(mine.isFinishing());
	}
}
