/*
 * Runs registration and password reset end to end against a fresh local backend. A new user
 * registers from the mine tab and is sent on to the profile form. A forgotten password is reset
 * with an SMS code, after which the user is logged in. The register and reset screens refuse bad
 * input. sentCode reads the code the backend generated for a number, so the tests type the real
 * code, and the shared UserModel from AppModel is checked for login status and password after each
 * flow.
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
import static com.vv.account.AccountSteps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.text.InputType;
import android.widget.TextView;

import com.vv.AppTestRunner;
import com.vv.AppTestSupport;
import com.vv.backend.Backend;
import com.vv.backend.UserApi;
import com.vv.beelade.R;
import com.vv.model.AppModel;
import com.vv.model.UserModel;
import com.vv.ui.ActivityForgetPassword;
import com.vv.ui.LoginActivity;
import com.vv.ui.MyInformationActivity;
import com.vv.ui.Organizing_DataActivity;
import com.vv.ui.UserRegisterAtivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/** Job C2: register; forgotten password (reset, then logged in with the new one). */
@RunWith(AppTestRunner.class)
public class RegisterTest {
	private Backend backend;
	private final UserModel user = AppModel.getInstance().getUserModel();

	@Before
	public void setUp() throws Exception {
		backend = startBackend();
	}

	@After
	public void tearDown() {
		backend.stop();
	}

	/**
	 * The code record exists only after the app's send request reaches the backend, so this waits
	 * for it and then returns the generated code.
	 */
	private String sentCode(String mobile) throws Exception {
		idleUntil(() -> backend.data.find("smsCodes", "mobile", mobile) != null);
		return backend.data.find("smsCodes", "mobile", mobile).getString("code");
	}


	@Test
	public void aNewUserRegistersFromTabFiveAndIsAskedForAProfile() throws Exception {
		MyInformationActivity mine = mine();
		LoginActivity login = next(mine, LoginActivity.class);
		click(login, R.id.btn_register);
		UserRegisterAtivity register = next(login, UserRegisterAtivity.class);
		type(register, R.id.phon_enumber, "13800000009");
		click(register, R.id.useregister_getcheck);
		type(register, R.id.username_input_code, sentCode("13800000009"));
		type(register, R.id.user_password_txt, "abc123");
		click(register, R.id.register_btn);
		idleUntil(() -> register.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(register).getResultCode());
		assertTrue(user.loginStatus);
		// Results are handed back in order: register to login, which then finishes, and login to
		// mine, which then starts the profile form for the new user.
		handBack(login, register);
		assertTrue(login.isFinishing());
		handBack(mine, login);
		// The mine screen starts the profile form only after it reloads asynchronously, so the
		// test waits for a started activity.
		idleUntil(() -> shadowOf(mine).peekNextStartedActivity() != null);
		next(mine, Organizing_DataActivity.class);
		assertNotNull(backend.data.find("users", "mobile", "13800000009"));
	}

	@Test
	public void aForgottenPasswordIsResetAndTheNewOneLogsIn() throws Exception {
		UserApi.addUser(backend, "13800000001", "abc123", "Ann");
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		click(login, R.id.forget_password);
		ActivityForgetPassword forget = next(login, ActivityForgetPassword.class);
		type(forget, R.id.number_txt, "13800000001");
		click(forget, R.id.forget_getcheck);
		type(forget, R.id.forget_input_code, sentCode("13800000001"));
		// sceneValue on the code record names the flow that asked for it, and the reset flow must
		// use USER_FORGET_PASSWORD.
		assertEquals("USER_FORGET_PASSWORD", backend.data.find("smsCodes", "mobile", "13800000001").getString("sceneValue"));
		// The send-success dialog appears only after the request returns, and it is confirmed
		// before the next step.
		idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals("发送验证码成功", dialogMessage());
		confirm();
		// On the reset screen register_btn moves from the code step to the new-password step, and
		// register_btn1 submits the new password.
		click(forget, R.id.register_btn);
		type(forget, R.id.forget_number_txt1, "new456");
		type(forget, R.id.forget_input_code1, "new456");
		click(forget, R.id.register_btn1);
		idleUntil(() -> dialogMessage().equals("修改成功"));
		confirm();
		idleUntil(() -> forget.isFinishing());
		assertTrue(user.loginStatus);
		// The new password is kept in the UserModel as well as in the backend's user record.
		assertEquals("new456", user.password);
		handBack(login, forget);
		assertTrue(login.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
		assertEquals("new456", backend.data.find("users", "mobile", "13800000001").getString("password"));
	}

	@Test
	public void registeringRefusesATakenNumberAWeakPasswordAndAWrongCode() throws Exception {
		UserApi.addUser(backend, "13800000001", "abc123", "Ann");
		UserRegisterAtivity register = Robolectric.buildActivity(UserRegisterAtivity.class).setup().get();
		type(register, R.id.phon_enumber, "13800000001");
		// Asking for a code for a number that is already registered is refused by the server with
		// a dialog.
		click(register, R.id.useregister_getcheck);
		idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals("该手机号已注册", dialogMessage());
		type(register, R.id.phon_enumber, "13800000002");
		type(register, R.id.username_input_code, "123456");
		// A password of one repeated digit is refused locally with the resource message and no
		// request. Code 123456 was never sent, so the next attempt fails on the server.
		type(register, R.id.user_password_txt, "111111");
		click(register, R.id.register_btn);
		assertEquals(register.getString(R.string.you_input_password_the_same_number), dialogMessage());
		type(register, R.id.user_password_txt, "abc123");
		click(register, R.id.register_btn);
		idleUntil(() -> dialogMessage().equals("验证码错误"));
		assertFalse(user.loginStatus);
		assertFalse(register.isFinishing());
		// After both refusals no user record exists for the second number.
		assertNull(backend.data.find("users", "mobile", "13800000002"));
	}

	@Test
	public void aResetNeedsASixDigitCodeTwoEqualPasswordsAndTheSentCodeAndEachEyeShowsItsOwnField() throws Exception {
		UserApi.addUser(backend, "13800000001", "abc123", "Ann");
		ActivityForgetPassword forget = Robolectric.buildActivity(ActivityForgetPassword.class,
				new Intent().putExtra("from", "ActivityForgetPassword")).setup().get();
		type(forget, R.id.number_txt, "13800000001");
		// A five-digit code is refused locally with a toast. A six-digit one passes the local
		// check and shows the password step, even though no such code was sent.
		type(forget, R.id.forget_input_code, "12345");
		click(forget, R.id.register_btn);
		assertEquals("请输入正确的验证码", AppTestSupport.lastToast());
		type(forget, R.id.forget_input_code, "123456");
		click(forget, R.id.register_btn);
		assertEquals(View.VISIBLE, forget.findViewById(R.id.btn_email_register1).getVisibility());
		// Show_password and Show_password2 each toggle their own field, so after both clicks the
		// confirm field forget_input_code1 shows plain text.
		click(forget, R.id.Show_password);
		click(forget, R.id.Show_password2);
		assertEquals(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD,
				((TextView) forget.findViewById(R.id.forget_input_code1)).getInputType());
		type(forget, R.id.forget_number_txt1, "new456");
		type(forget, R.id.forget_input_code1, "new457");
		click(forget, R.id.register_btn1);
		assertEquals("两次输入密码不相符！", AppTestSupport.lastToast());
		type(forget, R.id.forget_input_code1, "new456");
		click(forget, R.id.register_btn1);
		idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		// The server rejects the code because it was never sent. Confirming the dialog finishes
		// the screen, and the stored password is unchanged.
		assertEquals("验证码错误", dialogMessage());
		confirm();
		assertTrue(forget.isFinishing());
		assertEquals("abc123", backend.data.find("users", "mobile", "13800000001").getString("password"));
	}
}
