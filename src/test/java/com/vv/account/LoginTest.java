/*
 * Drives the login screen under Robolectric against a local backend that is started fresh for each
 * test and stopped afterwards. It covers password login, SMS-code login, server-side refusals, the
 * local refusal of an empty field, and third-party login through a verify screen. Each test types
 * into views and clicks through the shared steps, then waits with idleUntil for asynchronous work
 * before checking the activity result, the dialog or toast shown, and the shared UserModel. The
 * backend's data store is read directly to fetch generated SMS codes and written directly to add
 * an account binding, so the tests both set up and inspect server state.
 */
package com.vv.account;

import static com.vv.AppTestSupport.click;
import static com.vv.AppTestSupport.idleUntil;
import static com.vv.AppTestSupport.next;
import static com.vv.AppTestSupport.startBackend;
import static com.vv.account.AccountSteps.dialogMessage;
import static com.vv.account.AccountSteps.handBack;
import static com.vv.account.AccountSteps.mine;
import static com.vv.account.AccountSteps.text;
import static com.vv.account.AccountSteps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;

import com.vv.AppTestRunner;
import com.vv.AppTestSupport;
import com.vv.backend.Backend;
import com.vv.backend.UserApi;
import com.vv.beelade.R;
import com.vv.model.AppModel;
import com.vv.model.UserModel;
import com.vv.ui.LoginActivity;
import com.vv.ui.LoginThirdPartyPlatformVerifyActivity;
import com.vv.ui.MyInformationActivity;

import cn.sharesdk.framework.ShareSDK;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/** Job C1: log in by password and by SMS code; a wrong password and an empty field. */
@RunWith(AppTestRunner.class)
public class LoginTest {
	private Backend backend;
	private JSONObject ann;
	/**
	 * The UserModel comes from the AppModel singleton, so it is the same object the app code
	 * writes during login; the assertions read login status and ids from it.
	 */
	private final UserModel user = AppModel.getInstance().getUserModel();

	@Before
	public void setUp() throws Exception {
		backend = startBackend();
		// addUser returns the stored user record, and its "ucode" is the value a successful login
		// must put into user.userId.
		ann = UserApi.addUser(backend, "13800000001", "abc123", "Ann");
	}

	@After
	public void tearDown() {
		backend.stop();
	}


	@Test
	public void tabFiveAsksForALoginAndThePasswordLoginShowsTheUser() throws Exception {
		MyInformationActivity mine = mine();
		LoginActivity login = next(mine, LoginActivity.class);
		type(login, R.id.photoname_txt, "13800000001");
		type(login, R.id.password_txt, "abc123");
		click(login, R.id.login_btn);
		// The login request completes asynchronously, so the result code is read only once the
		// activity is finishing.
		idleUntil(() -> login.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
		assertTrue(user.loginStatus);
		assertEquals(ann.getString("ucode"), user.userId);
		// handBack delivers the finished login's result to the mine screen, which then reloads and
		// must show the user's name.
		handBack(mine, login);
		idleUntil(() -> text(mine, R.id.username).equals("Ann"));
	}

	@Test
	public void theSmsCodeLoginSendsTheTypedNumberAndKeepsIt() throws Exception {
		JSONObject bob = UserApi.addUser(backend, "13800000002", "xyz789", "Bob");
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// This click switches the form to code login, so the later login click checks the SMS code
		// instead of a password.
		click(login, R.id.shopping_guide_infor);
		type(login, R.id.photoname_txt, "13800000002");
		click(login, R.id.useregister_getcheck_btn);
		// The backend generates the code, so the test waits for the smsCodes record for this
		// number and types the code stored there.
		idleUntil(() -> backend.data.find("smsCodes", "mobile", "13800000002") != null);
		type(login, R.id.username_input_code, backend.data.find("smsCodes", "mobile", "13800000002").getString("code"));
		click(login, R.id.login_btn);
		idleUntil(() -> user.loginStatus);
		assertEquals(bob.getString("ucode"), user.userId);
		// loginId must hold the number typed in the form, which shows the code path keeps it.
		assertEquals("13800000002", user.loginId);
	}

	@Test
	public void aWrongPasswordOrCodeIsAnsweredWithTheServersMessage() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.photoname_txt, "13800000001");
		type(login, R.id.password_txt, "abc124");
		click(login, R.id.login_btn);
		// The expected text is the backend's error message, so the dialog shows what the server
		// answered rather than a local text.
		idleUntil(() -> dialogMessage().equals("用户名或密码错误"));
		click(login, R.id.shopping_guide_infor);
		// After the switch to code login the number field keeps its earlier value, so only the
		// code is typed.
		type(login, R.id.username_input_code, "000000");
		click(login, R.id.login_btn);
		idleUntil(() -> dialogMessage().equals("验证码错误"));
		assertFalse(user.loginStatus);
		assertFalse(login.isFinishing());
	}

	@Test
	public void anEmptyFieldIsRefusedBeforeAnythingIsSent() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		click(login, R.id.login_btn);
		// The empty-field check runs without a request, so the dialog is there straight after the
		// click with no waiting.
		assertEquals(login.getString(R.string.txt_write_check_number1), dialogMessage());
		AlertDialog numberDialog = ShadowAlertDialog.getLatestAlertDialog();
		type(login, R.id.photoname_txt, "13800000001");
		click(login, R.id.login_btn);
		// The latest dialog is still the one from the first click, so filling only the number
		// raised no new dialog. No code record exists either, so nothing reached the backend.
		assertTrue(ShadowAlertDialog.getLatestAlertDialog() == numberDialog);
		assertNull(backend.data.find("smsCodes", "mobile", "13800000001"));
		assertFalse(user.loginStatus);
	}

	@Test
	public void aThirdPartyLoginNeedsAnAuthorisedAccountThatIsBound() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// No account is authorised in the test ShareSDK, so the verify screen finishes at once and
		// a failure toast is shown.
		click(login, R.id.wechat_login);
		LoginThirdPartyPlatformVerifyActivity verify = next(login, LoginThirdPartyPlatformVerifyActivity.class);
		assertTrue(verify.isFinishing());
		assertEquals("授权失败", AppTestSupport.lastToast());
		// A QQ account is now authorised, but the backend has no binding for it yet, so the first
		// attempt is cancelled and nobody is logged in.
		ShareSDK.setAuthorizedForTest("QQ", "qq-ann", "Ann QQ");
		click(login, R.id.qq_login);
		LoginThirdPartyPlatformVerifyActivity unbound = next(login, LoginThirdPartyPlatformVerifyActivity.class);
		idleUntil(() -> unbound.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(unbound).getResultCode());
		assertFalse(user.loginStatus);
		// Binding this QQ open id to the user's id makes the next attempt log in as that user.
		backend.data.insert("thirdBindings", new JSONObject().put("userId", ann.getString("id")).put("type", "QQ").put("openId", "qq-ann"));
		click(login, R.id.qq_login);
		LoginThirdPartyPlatformVerifyActivity bound = next(login, LoginThirdPartyPlatformVerifyActivity.class);
		idleUntil(() -> bound.isFinishing());
		// Clears the QQ authorisation so it does not carry into other tests.
		ShareSDK.setAuthorizedForTest("QQ", null, null);
		assertTrue(user.loginStatus);
		assertEquals(ann.getString("ucode"), user.userId);
		// Handing the bound verify screen's result back to login makes login set RESULT_OK itself.
		handBack(login, bound);
		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
	}
}
