/*
 * Registers a new account from a phone number, an SMS code and a password. The get-code button
 * checks the phone, starts a 60-second countdown that locks the button, and requests a code for
 * scene "USER_REGISTER". The register button checks, in order, the phone, the code, a minimum
 * length of 6 and a safety level of 1 to 3, then posts the registration. Both requests reply to
 * registeHandler, and the field way records which request was sent last, so only a register reply
 * leads to loginSuccess. That method saves the login and returns RESULT_OK; both back actions
 * return RESULT_CANCELED.
 */
package com.vv.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.vv.beelade.R;
import com.vv.http.HttpMsg;
import com.vv.model.AppModel;
import com.vv.utils.Utils;
import com.vv.view.ClearEditText;

/**
 * 注册界面
 */
public class UserRegisterAtivity extends Activity {

	private AppModel app;

	private TextView title_name_txt; 				// 标题
	private EditText username_input_code;			// 验证码
	private ClearEditText user_password_txt;     	// 密码框
	private EditText phon_enumber;                  // 输入电话显示框
	private Button useregister_getcheck;            // 发送验证码
	private String mobile;          				// 手机号码
	private String sceneValue;                      // sceneValue旁路信息
	/**
	 * Set just before each request and read by registeHandler to tell a code reply from a register
	 * reply.
	 */
	private String way;            					// 请求网络接口
	private TimeCount time;                         // 获取验证吗
	private ImageButton Show_password;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_user_register);
		app = (AppModel) getApplication();
		infor();
	}

	public void infor() {
		Show_password = (ImageButton) this.findViewById(R.id.show_password);
		title_name_txt = (TextView) findViewById(R.id.title_name_txt);
		title_name_txt.setText(R.string.title_activity_activity_forget_password);
		title_name_txt = (TextView) findViewById(R.id.title_name_txt);

		phon_enumber = (EditText) findViewById(R.id.phon_enumber);
		user_password_txt = (ClearEditText) findViewById(R.id.user_password_txt);

		username_input_code = (EditText) findViewById(R.id.username_input_code);
		useregister_getcheck = (Button) findViewById(R.id.useregister_getcheck);
		// 60000 ms in total, ticking every 1000 ms. onTick uses integer division, so 59400 ms left
		// shows "59秒".
		time = new TimeCount(60000, 1000);
	}

	public void btnClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_bt:
			Intent intent = new Intent();
			setResult(Activity.RESULT_CANCELED, intent);
			this.finish();
			break;

		case R.id.register_btn:

			mobile = phon_enumber.getText().toString().trim();
			String code = username_input_code.getText().toString().trim();
			String password = user_password_txt.getText().toString().trim();

			// Each failed check shows a dialog and returns, so only the first problem found is
			// reported.
			if (mobile == null || mobile.equals("") || !Utils.isValidPhone(mobile)) {
				showMsgs(R.string.txt_write_check_number1);
				return;
			}
			if (code == null || code.equals("")) {
				showMsgs(R.string.auth_code);
				return;
			}
			// Counts the trimmed length, so " abc12 " becomes 5 characters and is rejected.
			if (password == null || password.length() < 6) {
				productMsgs("您输入的密码小于6位数");
				return;
			} else {
				// Only the levels 1, 2 and 3 let the request go out; any other value gets the same
				// rejection message.
				int passwordstr = Utils.checkPwdSafety(password);
				if (passwordstr == 1 || passwordstr == 2 || passwordstr == 3) {
					sendDoRegisteRequest(mobile, code, password);
				} else {
					showMsgs(R.string.you_input_password_the_same_number);
					return;
				}
			}
			break;

		case R.id.useregister_getcheck:

			mobile = phon_enumber.getText().toString().trim();

			if (mobile == null || mobile.equals("") || !Utils.isValidPhone(mobile)) {
				showMsgs(R.string.txt_write_check_number1);
			} else {
				// The countdown starts before the request is sent, so the button stays locked for
				// 60 s even if the request fails.
				time.start();
				sceneValue = "USER_REGISTER";
				sendonCodeRequest(mobile, sceneValue);
			}
			break;

		case R.id.show_password:
			// true means the password is currently masked. Each tap switches both the input type
			// and the icon.
			if (isClickables) {
				user_password_txt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
				Show_password.setBackgroundResource(R.drawable.kejian);
				isClickables = false;
			} else {
				user_password_txt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
				Show_password.setBackgroundResource(R.drawable.bukejian);
				isClickables = true;
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Starts true to match the masked password input.
	 */
	private boolean isClickables = true;

	/**
	 * 提交注册请求
	 * 
	 * @param code
	 *            验证码
	 * @param password
	 *            密码
	 */
	private void sendDoRegisteRequest(String phoneNumber, String code, String password) {
		way = "register";
		String url = app.getSettingsModel().service_Url + "/user/register";
		// Sends the mobile field, which the register-button check set just before this call.
		app.getRequestBuilder().sendRegisteRequest(0, registeHandler, url, mobile, code, password);
	}

	private Handler registeHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			if (msg.what == 1) {
				String result = app.getParseResponce().parseLoginResponce(msg.getData().getByteArray("resp"));
				// A null result or result "F" shows the server message; any other reply counts
				// as success when way is "register".
				if (result == null || result.equals("F")) {
					productMsgs(HttpMsg.result_msg);
				} else {
					// A successful sendCode reply does nothing visible. The countdown that is
					// already running is its only sign.
					if (way.equals("register")) {
						loginSuccess(result);
					}
					
				}
			} else if (msg.what == 2) {
				Toast.makeText(UserRegisterAtivity.this, R.string.msg_communication_failed, Toast.LENGTH_SHORT).show();
			}
		};
	};

	/**
	 * 登录成功回调函数
	 */
	private void loginSuccess(String result) {
		Intent intent = new Intent();
		// Marks the user as logged in with the phone number as login id, then saves both the user
		// and the settings before returning.
		app.getUserModel().loginId = mobile;
		app.getUserModel().loginStatus = true;
		app.getUserService().saveUser();
		app.getSettingsService().saveSettings();
		
		setResult(Activity.RESULT_OK, intent);
		this.finish();
	}

	/**
	 * 获得手机验证码
	 * 
	 * @param phonnum
	 *            手机号码
	 * @param sceneValue
	 *            旁路信息
	 */
	private void sendonCodeRequest(String phonnum, String sceneValue) {
		way = "sendCode";
		String url = app.getSettingsModel().service_Url + "/user/sendCode";
		// Shares registeHandler with the register request; the way field tells the two replies
		// apart.
		app.getRequestBuilder().sendMobileRequest(0, registeHandler, url, phonnum, sceneValue);
	}

	/**
	 * 显示提示对话框
	 * 
	 * @param strid
	 *            id类型
	 */
	private void showMsgs(int strid) {
		new AlertDialog.Builder(this).setTitle(getString(R.string.simpledialog_title)).setMessage(strid).setCancelable(false)
				.setPositiveButton(getString(R.string.btn_confirm), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				}).show();
	}

	/**
	 * 提示消息窗口
	 * 
	 */
	private void productMsgs(String msg) {
		// Returns without a dialog while the activity is finishing.
		if (isFinishing()) {
			return;
		}
		new AlertDialog.Builder(this).setTitle(getString(R.string.simpledialog_title)).setMessage(msg).setCancelable(false)
				.setPositiveButton(getString(R.string.btn_confirm), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				}).show();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed and returns true after the canceled result is set. Other keys
		// go to the default handling.
		boolean findFriends = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent();
			setResult(Activity.RESULT_CANCELED, intent);
			this.finish();
			findFriends = true;
		} else {
			findFriends = super.onKeyDown(keyCode, event);
		}
		return findFriends;
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this); // 百度统计
	}

	@Override
	public void onResume() {
		super.onResume();
		StatService.onResume(this); // 百度统计
	}

	/**
	 * An inner class, so it can change the activity's get-code button directly.
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() { // 计时完毕时触发
			useregister_getcheck.setText("获取验证码");
			// Gives the button back its label and lets it be tapped again once the 60 s are over.
			useregister_getcheck.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			// Disables the button again on each tick, so it stays locked for the whole countdown.
			useregister_getcheck.setClickable(false);
			useregister_getcheck.setText(millisUntilFinished / 1000 + "秒");

		}
	}

}
