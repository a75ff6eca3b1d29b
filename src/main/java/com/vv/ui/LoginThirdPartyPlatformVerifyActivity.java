/*
 * Runs an authorisation with the chosen platform, then sends the platform's user id and name to
 * the server to bind or to log in. The platform's callbacks move to the UI thread before anything
 * else happens. Every path ends the screen: cancel on any failure, RESULT_OK on success. A login
 * also signs in to the chat service and saves the user's state before finishing.
 */
package com.vv.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import com.alibaba.mobileim.IYWLoginService;
import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.YWLoginParam;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.vv.beelade.R;
import com.vv.http.HttpMsg;
import com.vv.model.AppModel;

import java.util.HashMap;

/**
 * Has the third-party platform of the "type" extra ("Wechat", "QQ", "SinaWeibo") authorise the
 * user, then either logs in with that account or, from ThirdPartyLoginPlatformActivity (extra
 * "ThirdParty"), binds it to the logged-in user. RESULT_OK when done, RESULT_CANCELED otherwise.
 */
public class LoginThirdPartyPlatformVerifyActivity extends Activity {

	private AppModel app;
	private String type;
	/**
	 * Only "ThirdPartyLoginPlatformActivity" selects binding; null or any other value means login.
	 */
	private String thirdParty;
	private TextView msg_text;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_login_thirdparty_platform_verify);
		app = (AppModel) getApplication();
		type = getIntent().getStringExtra("type");
		thirdParty = getIntent().getStringExtra("ThirdParty");
		msg_text = (TextView) findViewById(R.id.msg_text);

		// The SDK is initialised before the platform is looked up.
		ShareSDK.initSDK(this);
		Platform platform = ShareSDK.getPlatform(type);
		platform.setPlatformActionListener(new PlatformActionListener() {
			@Override
			public void onComplete(final Platform platform, int action, HashMap<String, Object> res) {
				// The platform may answer on its own thread.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// The user id and name are read from the platform's stored data once
						// authorisation completes.
						sendThirdPartyRequest(platform.getDb().getUserId(), platform.getDb().getUserName());
					}
				});
			}

			@Override
			public void onError(Platform platform, int action, Throwable t) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						cancel("授权失败");
					}
				});
			}

			@Override
			public void onCancel(Platform platform, int action) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						cancel("授权已取消");
					}
				});
			}
		});
		// Starts the authorisation; the result comes back only through the listener above.
		platform.authorize();
	}

	/**
	 * The platform names the server uses, as in ThirdPartyLoginPlatformActivity's binding list.
	 */
	private String serverType() {
		if ("Wechat".equals(type)) {
			return "WEIXIN";
		} else if ("SinaWeibo".equals(type)) {
			return "WEIBO";
		}
		// "QQ" and any other name pass through unchanged, while "Wechat" becomes "WEIXIN".
		return type;
	}

	private void sendThirdPartyRequest(String openId, String nickName) {
		msg_text.setText(R.string.msg_loading);
		String url;
		Handler handler;
		if (thirdParty != null && thirdParty.equals("ThirdPartyLoginPlatformActivity")) {
			url = app.getSettingsModel().service_Url + "/user/bindingThird";
			handler = bindingHandler;
		} else {
			url = app.getSettingsModel().service_Url + "/user/loginByThird";
			handler = loginHandler;
		}
		// Both cases send the same fields; only the URL and the handler of the answer differ.
		app.getRequestBuilder().sendThirdPartyRequest(handler, url, serverType(), openId, nickName);
	}

	private Handler bindingHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				String result = app.getParseResponce().parseLoginResponce(msg.getData().getByteArray("resp"));
				// Binding checks the value parseLoginResponce returns, whereas login checks
				// HttpMsg.result.
				if (result != null && result.equals("T")) {
					setResult(RESULT_OK);
					finish();
				} else {
					cancel(HttpMsg.result_msg);
				}
			} else if (msg.what == 2) {
				cancel(getString(R.string.msg_communication_failed));
			}
		}
	};

	private Handler loginHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				String result = app.getParseResponce().loginByPasswordResponce(msg.getData().getByteArray("resp"));
				if (result != null && HttpMsg.result.equals("T")) {
					loginSuccess(result);
				} else {
					cancel(HttpMsg.result_msg);
				}
			} else if (msg.what == 2) {
				cancel(getString(R.string.msg_communication_failed));
			}
		}
	};

	/**
	 * As LoginActivity does after a login: the chat login, then the user's state is kept.
	 */
	private void loginSuccess(String result) {
		// The answer is read as fields joined by '#'. For example, "a#b#c#d" logs the chat in with
		// "a" and "b", sets userId to "c" and id to "d", and creates the database for "d".
		String[] strs = result.split("#");
		IWxCallback callback = new IWxCallback() {
			@Override
			public void onSuccess(Object... results) {
			}

			@Override
			public void onProgress(int progress) {
			}

			@Override
			public void onError(int errCode, String description) {
				Log.e("LoginThirdParty", errCode + description);
			}
		};
		IYWLoginService loginService = ((YWIMKit) YWAPI.getIMKitInstance()).getLoginService();
		// Logging out first ends any earlier chat session before the new login.
		loginService.logout(callback);
		// The callback only logs errors, and the screen finishes without waiting for the chat
		// login.
		loginService.login(YWLoginParam.createLoginParam(strs[0], strs[1]), callback);

		app.getUserModel().id = strs[3];
		app.getUserModel().userId = strs[2];
		app.getUserModel().loginStatus = true;
		// User and settings are saved after the fields are set, so the stored state includes the
		// login.
		app.getUserService().saveUser();
		app.getSettingsService().saveSettings();
		app.createDB(strs[3]);
		setResult(RESULT_OK);
		finish();
	}

	private void cancel(String msg) {
		// Every failure shows its message and ends with RESULT_CANCELED, so the caller always gets
		// an answer.
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
		setResult(RESULT_CANCELED);
		finish();
	}

	public void btnClick(View v) {
		if (v.getId() == R.id.title_left_bt) {
			setResult(RESULT_CANCELED);
			finish();
		}
	}
}
