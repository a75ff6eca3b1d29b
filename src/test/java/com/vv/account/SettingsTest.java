/*
 * Walks the settings screen reached from the mine tab, and the server switch opened from the
 * feedback screen. The first test logs in and writes a 2 MiB file into the external cache dir so
 * the cache size reads 2M. It then opens each settings entry in turn, sends feedback to the
 * backend, clears the cache, and logs out, after which the mine screen asks for a login. The
 * second test picks two addresses from the server list, reloads the stored settings, and checks
 * the chosen addresses were saved, the cookie is empty and no feedback was sent.
 */
package com.vv.account;

import static com.vv.AppTestSupport.click;
import static com.vv.AppTestSupport.idleUntil;
import static com.vv.AppTestSupport.lastToast;
import static com.vv.AppTestSupport.next;
import static com.vv.AppTestSupport.startBackend;
import static com.vv.account.AccountSteps.handBack;
import static com.vv.account.AccountSteps.mine;
import static com.vv.account.AccountSteps.text;
import static com.vv.account.AccountSteps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ExpandableListView;

import com.vv.AppTestRunner;
import com.vv.AppTestSupport;
import com.vv.backend.Backend;
import com.vv.backend.UserApi;
import com.vv.beelade.R;
import com.vv.model.AppModel;
import com.vv.model.SettingsModel;
import com.vv.ui.ActivityForgetPassword;
import com.vv.ui.FeedbackActivity;
import com.vv.ui.InstallActivity;
import com.vv.ui.LoginActivity;
import com.vv.ui.MyActivity;
import com.vv.ui.MyInformationActivity;
import com.vv.ui.WebJSActivity;

import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.wechat.friends.Wechat;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;

/** Job C8: settings (change password, about, recommend, feedback, clear cache, log out) and the server switch. */
@RunWith(AppTestRunner.class)
public class SettingsTest {
	private Backend backend;
	private final SettingsModel settings = AppModel.getInstance().getSettingsModel();

	@Before
	public void setUp() throws Exception {
		backend = startBackend();
		UserApi.addUser(backend, "13800000001", "abc123", "Ann");
	}

	@After
	public void tearDown() {
		backend.stop();
	}

	@Test
	public void theSettingsEntriesWorkAndLoggingOutAsksForALoginAgain() throws Exception {
		AppTestSupport.login(backend, "13800000001", "abc123");
		File cached = new File(AppModel.getInstance().getExternalCacheDir(), "picture.jpg");
		try (FileOutputStream out = new FileOutputStream(cached)) {
			// 2 * 1024 * 1024 bytes is exactly 2 MiB, which the cache size shows as "2M".
			out.write(new byte[2 * 1024 * 1024]);
		}
		MyInformationActivity mine = mine();
		click(mine, R.id.lnl_setting);
		InstallActivity install = next(mine, InstallActivity.class);
		assertEquals("2M", text(install, R.id.tv_case_number));
		click(install, R.id.beelade_update_password);
		assertEquals("修改密码", text(next(install, ActivityForgetPassword.class), R.id.title_name_txt));
		click(install, R.id.beelade_about_my);
		MyActivity about = next(install, MyActivity.class);
		assertEquals("关于我们", text(about, R.id.title_name_txt));
		click(install, R.id.beelade_recommend);
		WebJSActivity recommend = next(install, WebJSActivity.class);
		// callAndroid is the page's call into the app. "wechat" shares through OnekeyShare, and
		// the test SDK records Wechat as the last platform.
		recommend.callAndroid("wechat");
		assertEquals(Wechat.NAME, OnekeyShare.getLastShareForTest().get("platform"));
		click(install, R.id.beelade_feedback);
		FeedbackActivity feedback = next(install, FeedbackActivity.class);
		type(feedback, R.id.edittext, "More brands, please");
		type(feedback, R.id.photoname_txt_two, "13800000001");
		click(feedback, R.id.title_leftt);
		// The expected toast text starts with a space, and equals needs the exact text.
		idleUntil(() -> " 反馈成功".equals(lastToast()));
		assertEquals("More brands, please", backend.data.table("feedbacks").get(0).getString("suggest"));
		click(install, R.id.beelade_empty_cache);
		assertEquals("0M", text(install, R.id.tv_case_number));
		assertFalse(cached.exists());
		// exit_btn logs out at once, and handing the settings screen back to mine makes mine start
		// the login screen.
		click(install, R.id.exit_btn);
		assertFalse(AppModel.getInstance().getUserModel().loginStatus);
		handBack(mine, install);
		next(mine, LoginActivity.class);
	}

	/** Opens the server switch and picks the entry at the flat position with the group expanded. */
	private static void choose(FeedbackActivity feedback, int group, int position) {
		// With feedback text typed, title_leftt opens the server list dialog, and the feedback
		// table stays empty afterwards.
		click(feedback, R.id.title_leftt);
		ExpandableListView hosts = (ExpandableListView) ShadowAlertDialog.getLatestAlertDialog()
				.findViewById(R.id.url_listview);
		hosts.expandGroup(group);
		// Expanding the group first makes position count that group's children among the flat
		// positions, so (1, 2) and (2, 4) pick entries inside the expanded groups.
		hosts.performItemClick(new View(feedback), position, 0);
	}

	@Test
	public void theServerSwitchStoresTheChosenAddressesLoggedOut() throws Exception {
		FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
		type(feedback, R.id.edittext, "change server");
		choose(feedback, 1, 2);
		assertEquals("装修宝典地址切换成功", lastToast());
		choose(feedback, 2, 4);
		assertEquals("App地址切换成功", lastToast());
		// service_Url is cleared before loadSettings, so the asserted value must come from the
		// stored settings and not from the field the switch already set.
		settings.service_Url = null;
		AppModel.getInstance().getSettingsService().loadSettings();
		assertEquals("http://www.decor-guide.example/index.php", settings.finishBookUrl);
		assertEquals("http://172.16.150.68:8080/appprod/api", settings.service_Url);
		// Switching the app address leaves the cookie empty, so the user is logged out.
		assertEquals("", settings.getCookie());
		assertTrue(backend.data.table("feedbacks").isEmpty());
	}
}
