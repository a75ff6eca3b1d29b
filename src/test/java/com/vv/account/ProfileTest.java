/*
 * Exercises the profile screen opened from the mine tab: editing each field and seeing it after a
 * reload, picking a district, the pollen log with its rules view, binding and unbinding WeChat,
 * and an expired session. Every test starts a backend with one logged-in user whose sex is set, so
 * each screen loads that user's data. The helpers open the profile and wait for it to load, edit
 * one field through the item editor, and pick a district from the city popup. One test authorises
 * WeChat in the test ShareSDK, so tearDown clears that authorisation.
 */
package com.vv.account;

import static com.vv.AppTestSupport.click;
import static com.vv.AppTestSupport.idleUntil;
import static com.vv.AppTestSupport.next;
import static com.vv.AppTestSupport.startBackend;
import static com.vv.account.AccountSteps.confirm;
import static com.vv.account.AccountSteps.dialogMessage;
import static com.vv.account.AccountSteps.handBack;
import static com.vv.account.AccountSteps.mine;
import static com.vv.account.AccountSteps.text;
import static com.vv.account.AccountSteps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.vv.AppTestRunner;
import com.vv.AppTestSupport;
import com.vv.backend.Backend;
import com.vv.backend.UserApi;
import com.vv.beelade.R;
import com.vv.model.AppModel;
import com.vv.model.PollenLogModel;
import com.vv.ui.LoginThirdPartyPlatformVerifyActivity;
import com.vv.ui.ModifyUserInfoItemActivity;
import com.vv.ui.MyInformationActivity;
import com.vv.ui.PersonalDetailsActivity;
import com.vv.ui.PollenActivity;
import com.vv.ui.ThirdPartyLoginPlatformActivity;

import cn.sharesdk.framework.ShareSDK;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Jobs C4 (the profile), C5 (pollen log and rules) and C6 (third-party accounts). */
@RunWith(AppTestRunner.class)
public class ProfileTest {
	private Backend backend;
	private JSONObject ann;

	@Before
	public void setUp() throws Exception {
		backend = startBackend();
		ann = UserApi.addUser(backend, "13800000001", "abc123", "Ann").put("sex", "女");
		AppTestSupport.login(backend, "13800000001", "abc123");
	}

	@After
	public void tearDown() {
		ShareSDK.setAuthorizedForTest("Wechat", null, null);
		backend.stop();
	}

	/**
	 * The profile loads asynchronously. Waiting for the mobile number ensures the other fields are
	 * filled before the caller reads or edits them.
	 */
	private static PersonalDetailsActivity profile(MyInformationActivity mine) throws Exception {
		click(mine, R.id.lnl_userinfo);
		PersonalDetailsActivity profile = next(mine, PersonalDetailsActivity.class);
		idleUntil(() -> text(profile, R.id.mobile).equals("13800000001"));
		return profile;
	}

	/** Edits one field through ModifyUserInfoItemActivity: typed text, or the radio button at choice. */
	private static void edit(Activity profile, int row, String text, int choice) {
		click(profile, row);
		ModifyUserInfoItemActivity item = next(profile, ModifyUserInfoItemActivity.class);
		// A text edit is saved with title_leftt before handing back, while a choice edit only
		// checks a radio button and hands back.
		if (text != null) {
			type(item, R.id.search_txt1, text);
			click(item, R.id.title_leftt);
		} else {
			// The sex row uses radioGroup and the other choice rows use radioGroup_one. choice is
			// the child index inside that group.
			RadioGroup group = (RadioGroup) item.findViewById(row == R.id.beelade_sex ? R.id.radioGroup : R.id.radioGroup_one);
			((RadioButton) group.getChildAt(choice)).setChecked(true);
		}
		handBack(profile, item);
	}

	/** Picks the district at position in the city popup. */
	private static void pickDistrict(Activity profile, int position) {
		click(profile, R.id.beelade_city);
		// The district list is in a popup window, not a dialog, so it is found through the
		// application shadow's latest popup.
		ListView districts = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
				.getContentView().findViewById(R.id.ciylist);
		// performItemClick needs a row view, so one is built from the adapter for the same
		// position.
		districts.performItemClick(districts.getAdapter().getView(position, null, districts), position, position);
	}

	@Test
	public void theProfileIsEditedAndTheNextLoadShowsIt() throws Exception {
		MyInformationActivity mine = mine();
		PersonalDetailsActivity profile = profile(mine);
		assertEquals("Ann", text(profile, R.id.nickname));
		assertEquals("女", text(profile, R.id.sex));
		// Choice 0 on the sex row makes the reloaded profile show 男 instead of the stored 女.
		edit(profile, R.id.beelade_sex, null, 0);
		click(profile, R.id.beelade_birthday);
		// Confirming the date picker untouched is expected to give 1986-01-01 after the reload.
		confirm();
		// District 1 in the popup is expected to show as 上海市徐汇区 in the city field after the
		// reload.
		pickDistrict(profile, 1);
		edit(profile, R.id.beelade_location, "Tianyaoqiao Rd 1", 0);
		edit(profile, R.id.beelade_housing, "Garden", 0);
		edit(profile, R.id.beelade_proportion, "120", 0);
		edit(profile, R.id.beelade_condition, null, 1);
		// Saving finishes the profile with an "alert" extra set to true, and handing that back
		// makes the mine screen show lnl_over.
		click(profile, R.id.title_leftt);
		idleUntil(() -> profile.isFinishing());
		assertTrue(shadowOf(profile).getResultIntent().getBooleanExtra("alert", false));
		handBack(mine, profile);
		assertEquals(View.VISIBLE, mine.findViewById(R.id.lnl_over).getVisibility());
		PersonalDetailsActivity again = profile(mine);
		assertEquals("男", text(again, R.id.sex));
		assertEquals("1986-01-01", text(again, R.id.birthday));
		assertEquals("上海市徐汇区", text(again, R.id.city));
		assertEquals("Tianyaoqiao Rd 1", text(again, R.id.location));
		assertEquals("Garden", text(again, R.id.housing));
		assertEquals("120", text(again, R.id.proportion));
		assertEquals("装修中", text(again, R.id.condition));
		// After the save the reload is also expected to show 300 pollen.
		assertEquals("300", text(again, R.id.mypollen));
	}

	@Test
	public void aProfileScreenSendsOnlyADistrictPickedOnIt() throws Exception {
		MyInformationActivity mine = mine();
		PersonalDetailsActivity left = profile(mine);
		pickDistrict(left, 1);
		// Leaving with title_left_bt discards the picked district. The second screen saves without
		// picking one, so the stored areaCode stays empty.
		click(left, R.id.title_left_bt);
		PersonalDetailsActivity profile = profile(mine);
		click(profile, R.id.title_leftt);
		idleUntil(() -> profile.isFinishing());
		assertEquals("", ann.optString("areaCode"));
	}

	@Test
	public void thePollenLogListsTheUsersPollenAndTheRulesTurnBackToIt() throws Exception {
		String bob = UserApi.addUser(backend, "13800000002", "abc123", "Bob").getString("id");
		// Three log rows of 5 each are inserted, one of them for another user, and only the
		// logged-in user's two rows must be listed.
		for (String[] log : new String[][] { { ann.getString("id"), "注册", "2016-03-01" }, { bob, "注册", "2016-03-01" },
				{ ann.getString("id"), "每日签到", "2016-03-02" } }) {
			backend.data.insert("pollenLogs", new JSONObject().put("userId", log[0]).put("ruleName", log[1])
					.put("integral", 5).put("createTime", log[2]));
		}
		PersonalDetailsActivity profile = profile(mine());
		click(profile, R.id.beelade_mypollen);
		PollenActivity pollen = next(profile, PollenActivity.class);
		ListView log = ((PullToRefreshListView) pollen.findViewById(R.id.list_one)).getRefreshableView();
		idleUntil(() -> log.getAdapter() != null);
		// ListView counts its header and footer views, so they are subtracted to get the number of
		// data rows.
		assertEquals(2, log.getCount() - log.getHeaderViewsCount() - log.getFooterViewsCount());
		// The first data row is the later entry, so the log is listed newest first.
		assertEquals("每日签到", ((PollenLogModel) log.getItemAtPosition(log.getHeaderViewsCount())).getRuleName());
		// beelade_name opens the rules view on the same screen, and title_left_bt returns to the
		// list without finishing the activity.
		click(pollen, R.id.beelade_name);
		assertEquals("规则说明", text(pollen, R.id.title_name_txt));
		assertEquals(View.VISIBLE, pollen.findViewById(R.id.kian).getVisibility());
		click(pollen, R.id.title_left_bt);
		assertEquals(View.VISIBLE, pollen.findViewById(R.id.list_one).getVisibility());
		assertTrue(!pollen.isFinishing());
	}

	@Test
	public void weChatIsBoundThenUnbound() throws Exception {
		ShareSDK.setAuthorizedForTest("Wechat", "wx-ann", "Ann WX");
		PersonalDetailsActivity profile = profile(mine());
		click(profile, R.id.beelade_third_party_login_platform);
		ThirdPartyLoginPlatformActivity accounts = next(profile, ThirdPartyLoginPlatformActivity.class);
		// Waiting for the unbound state first ensures the account list has loaded before the bind
		// click.
		idleUntil(() -> text(accounts, R.id.text_weixin).equals("未绑定"));
		click(accounts, R.id.login_wechat);
		LoginThirdPartyPlatformVerifyActivity verify = next(accounts, LoginThirdPartyPlatformVerifyActivity.class);
		idleUntil(() -> verify.isFinishing());
		handBack(accounts, verify);
		idleUntil(() -> text(accounts, R.id.text_weixin).equals("已绑定"));
		assertEquals("未绑定", text(accounts, R.id.qq_text));
		click(accounts, R.id.login_wechat);
		// Clicking an account that is already bound asks for confirmation before unbinding it.
		confirm();
		idleUntil(() -> text(accounts, R.id.text_weixin).equals("未绑定"));
	}

	@Test
	public void anExpiredSessionIsReportedOnTheProfile() throws Exception {
		// A cookie with the backend's cookie name but an unknown value makes the backend answer
		// with an expired-session message.
		AppModel.getInstance().getSettingsModel().setCookie(Backend.COOKIE_NAME + "=expired");
		PersonalDetailsActivity profile = Robolectric.buildActivity(PersonalDetailsActivity.class).setup().get();
		idleUntil(() -> dialogMessage().equals("登录已过期，请重新登录"));
		// The load failed, so the mobile field is still empty.
		assertEquals("", text(profile, R.id.mobile));
	}
}
