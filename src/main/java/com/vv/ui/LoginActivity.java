/*
 * Runs the login screen, which has two modes: password login and SMS-code login, and the mode in
 * use is whichever of pwd_layout or securitycode_layout is visible. btnClick routes every button.
 * In password mode the phone is validated and loginAction sends the request. In code mode the
 * request is sent directly, and the get-code button starts a 60-second countdown before asking the
 * server for an SMS. Both login requests reply to loginHandler, which dismisses the wait dialog.
 * On success, loginSuccess logs out of and back into the IM service, saves the user and settings,
 * creates the user database and finishes with RESULT_OK.
 */
package com.vv.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Toast;

import com.alibaba.mobileim.IYWLoginService;
import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.YWLoginParam;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.baidu.mobstat.StatService;
import com.vv.beelade.R;
import com.vv.http.HttpMsg;
import com.vv.model.AppModel;
import com.vv.utils.Utils;
import com.vv.view.ClearEditText;

/**
 * 登陆activity
 */
public class LoginActivity extends Activity{

	/**
	 * Phone number last read (trimmed) from the username field; the send-code and both login paths
	 * overwrite it.
	 */
	private String mobile;
	private AppModel app;
	
	/**
	 * Progress dialog shown while a login request is pending; loginHandler and onDestroy dismiss
	 * it.
	 */
	private Dialog waitbar;
	
	private ClearEditText password_txt;
		private ClearEditText username_txt;
		   
	private RadioButton basic_information, shopping_guide_infor ;
	
	private Button ogin_btn ;
	private EditText username_input_code;
	/**
	 * Last submitted credentials; loginSuccess copies them into the user model, so they must be
	 * set before a login request goes out.
	 */
	private String name;
	private String pwd;
	
	/**
	 * Set in onCreate after info(); loginSuccess needs it for the IM logout/login.
	 */
	private YWIMKit mIMKit;

	/**
	 * login_btn checks pwd_layout's visibility to choose between password and code login.
	 */
	private LinearLayout securitycode_layout;
	private LinearLayout pwd_layout;
	
	private Button useregister_getcheck;
	private TimeCount time; 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView adds content.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_login);
		// Must be assigned before info(), which reads the saved user model and settings.
		app = (AppModel) getApplication();
		info();
		mIMKit = (YWIMKit) YWAPI.getIMKitInstance();
	}
	
	public void info() {
		useregister_getcheck = (Button) findViewById(R.id.useregister_getcheck_btn);
		securitycode_layout = (LinearLayout) findViewById(R.id.securitycode_layout);
		pwd_layout = (LinearLayout) findViewById(R.id.pwd_layout);
		username_input_code = (EditText) findViewById(R.id.username_input_code);
		
		//默认是密码登录，验证码登录不可见
		pwd_layout.setVisibility(View.VISIBLE);
		securitycode_layout.setVisibility(View.GONE);
		
		// 60000 ms total with one tick per 1000 ms, so the get-code button is locked for about a
		// minute.
		time = new TimeCount(60000, 1000);
		
		password_txt = (ClearEditText) findViewById(R.id.password_txt);
		basic_information = (RadioButton) findViewById(R.id.basic_information);
		shopping_guide_infor = (RadioButton) findViewById(R.id.shopping_guide_infor);
		username_txt = (ClearEditText) findViewById(R.id.photoname_txt);
		ogin_btn = (Button) findViewById(R.id.login_btn);
		// Prefill only when a non-empty loginId was saved; the password is restored only if
		// rememberPassword is set.
		if(app.getUserModel().loginId!=null&&!app.getUserModel().loginId.equals("")){
			username_txt.setText(app.getUserModel().loginId);
			if (app.getSettingsModel().rememberPassword) {
				password_txt.setText(app.getUserModel().password);
			}
		}
	}

	/**
	 * 页面按钮点击处理.
	 * 
	 * @param v
	 */
	public void btnClick(View v) {
		Intent intent;
		// Dispatches on the clicked view's id; ids not listed fall through to default and do
		// nothing.
		switch (v.getId()) {
		// The two radio buttons are kept exclusive by hand, and the matching input layout is
		// shown.
		case R.id.basic_information://密码登录
			basic_information.setChecked(true);
			shopping_guide_infor.setChecked(false);
			pwd_layout.setVisibility(View.VISIBLE);
			securitycode_layout.setVisibility(View.GONE);
			break;
		case R.id.shopping_guide_infor://验证码登录
			basic_information.setChecked(false);
			shopping_guide_infor.setChecked(true);
			pwd_layout.setVisibility(View.GONE);
			securitycode_layout.setVisibility(View.VISIBLE);
			break;
		case R.id.useregister_getcheck_btn://发送验证码
			mobile=username_txt.getText().toString().trim();
			if(mobile!=null&&!mobile.equals("")&&Utils.isValidPhone(mobile)){
				// The countdown starts before the request is sent, so the button stays locked for
				// the full minute whatever the server replies.
				time.start();
				sceneValue = "USER_LOGIN";
				//发送短信
				sendonCodeRequest(mobile,sceneValue);
			}else{
				showMsgs(R.string.txt_write_check_number1);
			}
			break;
		case R.id.login_btn://登录
			// Password mode validates the trimmed phone here, because loginAction reads the fields
			// untrimmed and only checks they are non-empty.
			if (pwd_layout.getVisibility() ==View.VISIBLE) {
				mobile=username_txt.getText().toString().trim();
				if(mobile==null||mobile.equals("")||!Utils.isValidPhone(mobile)){
					showMsgs(R.string.txt_write_check_number1);
				}else {
					loginAction();
				}
			}else {//用验证码登录
				// Code mode does no local check on the phone or code; both are sent as typed
				// (trimmed).
				String code=username_input_code.getText().toString().trim();
				mobile = name = username_txt.getText().toString().trim();
				sendLoginByCodeRequest(mobile, code);
			}
			
			break;
		case R.id.btn_register:
			// Request codes 12 and 13 are both handled in onActivityResult, where RESULT_OK closes
			// this screen too.
			intent = new Intent(this, UserRegisterAtivity.class);
			startActivityForResult(intent, 12);
			break;
		case R.id.forget_password:
			intent = new Intent(this, ActivityForgetPassword.class);
			intent.putExtra("from", "ActivityForgetPassword");
			startActivityForResult(intent, 13);
			break;
		case R.id.wechat_login:
			// The third-party logins share request code 12 and differ only in the "type" extra
			// naming the platform.
			intent = new Intent(this, LoginThirdPartyPlatformVerifyActivity.class);
			intent.putExtra("type", "Wechat");
			startActivityForResult(intent, 12);
			break;
		case R.id.qq_login:
			intent = new Intent(this, LoginThirdPartyPlatformVerifyActivity.class);
			intent.putExtra("type", "QQ");
			startActivityForResult(intent, 12);

			break;
		case R.id.sina_login:
			intent = new Intent(this, LoginThirdPartyPlatformVerifyActivity.class);
			intent.putExtra("type", "SinaWeibo");
			startActivityForResult(intent, 12);

			break;

		default:

			break;
		}
	}

	/**
	 * 发送短信的Hanlder
	 */
	private Handler verificationCodeHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// what == 1 carries the response bytes under "resp"; what == 2 means the request
			// failed to communicate.
			if (msg.what == 1) {
				String resultCode = app.getParseResponce().parseLoginResponce(msg.getData().getByteArray("resp"));
				// Only an "F" result whose HttpMsg.result_code is "998" shows the server message;
				// other replies are silent.
				if (resultCode != null && resultCode.equals("F")) {
					if("998".equals(HttpMsg.result_code)) {
						productMsgs( HttpMsg.result_msg);
					}
				}
			} else if (msg.what == 2) {
				Toast.makeText(LoginActivity.this, R.string.msg_communication_failed, Toast.LENGTH_LONG).show();
			}
		}
	};
	
	/**
	 * Set to true when the user cancels the wait dialog; showWaitBar resets it to false.
	 */
	private boolean canceled;
	/**
	 * 验证码登陆
	 * @param name
	 * @param code
	 */
	private void sendLoginByCodeRequest(String name, String code) {
		showWaitBar();
		if (canceled)
			return;

		String methodUrl = app.getSettingsModel().service_Url + "/user/loginByCode";
		// Request id 0; the reply goes to loginHandler, the same handler the password login uses.
		app.getRequestBuilder().sendLoginCodeRequest(0, loginHandler, methodUrl, name, code);
	}
	
	private String sceneValue;
	/**
	 * 发送短信
	 */
	private void sendonCodeRequest(String phonnum,String sceneValue) {
		String url = app.getSettingsModel().service_Url + "/user/sendCode";
		app.getRequestBuilder().sendMobileRequest(0, verificationCodeHandler, url, phonnum,sceneValue);
	}
	
	/**
	 * Non-cancelable alert for a string resource; the OK listener is empty, so the button only
	 * closes the dialog.
	 */
	private void showMsgs(int strid) {
        new AlertDialog.Builder(LoginActivity.this)
                .setTitle(getString(R.string.simpledialog_title))
                .setMessage(strid)
                .setCancelable(false)
                .setPositiveButton(getString(R.string.btn_confirm), new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {

                    }
                }).show();
    }
	
	private void productMsgs(String msg) {
        // Skips the dialog if the activity is already finishing, since a handler reply can arrive
        // after finish().
        if (isFinishing()) {
            return;
        }
        new AlertDialog.Builder(LoginActivity.this)
                .setTitle(getString(R.string.simpledialog_title))
                .setMessage(msg)
                .setCancelable(false)
                .setPositiveButton(getString(R.string.btn_confirm), new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {

                    }
                }).show();
    }

	/**
	 * 用方法名: loginAction 功能描述: 用户登录
	 */
	private void loginAction() {
		// Read without trim; an empty field shakes that field instead of sending the request.
		name = username_txt.getText().toString();
		pwd = password_txt.getText().toString();
		
		if (name == null || name.length() == 0) {
			Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);
			username_txt.startAnimation(shake);
		} else if (pwd == null || pwd.length() == 0) {
			Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);
			password_txt.startAnimation(shake);
		} else {
			sendLoginRequest(name, pwd);
		}
		
	}

	/**
	 * 用户登录操作.
	 * 
	 * @param name
	 * @param pwd
	 */
	private void sendLoginRequest(String name, String pwd) {
		showWaitBar();
		if (canceled)
			return;

		String methodUrl = app.getSettingsModel().service_Url + "/user/loginByPassword";
		app.getRequestBuilder().sendLoginRequest(0, loginHandler, methodUrl, name, pwd);

	}

	/**
	 * 用户登录返回数据 .
	 */
	private Handler loginHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Dismissed first so the dialog closes on success, failure and communication error
			// alike.
			if (waitbar != null) {
				waitbar.dismiss();
			}
			if (msg.what == 1) {
				String result = app.getParseResponce().loginByPasswordResponce(msg.getData().getByteArray("resp"));
				// Success needs a non-null parsed result and HttpMsg.result "T"; a failure only
				// shows a message when result_code is "998".
				if (result != null && HttpMsg.result.equals("T")) {
					//登陆成功后处理自动登陆
					 loginSuccess(result);
				} else if(HttpMsg.result_code.equals("998")){
					showLoginResult(HttpMsg.result_msg);
				}	
			} else if (msg.what == 2) {
				showLoginResult(getResources().getString(R.string.msg_communication_failed));
			}
		}
	};

	/**
	 * 用户登陆成功处理.
	 * 
	 * @param result 以#分隔的登录返回数据
	 */
	private void loginSuccess(String result) {

		// Expects at least four '#'-separated fields: for "u#p#c#i", userid="u", password="p",
		// ucode="c", uid="i"; fewer fields would throw ArrayIndexOutOfBoundsException.
		String[] strs=result.split("#");
		
		String userid=strs[0];
		String password=strs[1];
		String ucode=strs[2];
		String uid=strs[3];
		
		/**
		 * 登录前强制登出
		 */
		IYWLoginService loginService = mIMKit.getLoginService();
		// Logout and login are both asynchronous callbacks; their results are only logged and do
		// not affect the local login saved below.
		loginService.logout(new IWxCallback() {
			@Override
			public void onSuccess(Object... results) {
				Log.e("xxx登出成功", String.valueOf(results));
			}
			@Override
			public void onProgress(int progress) {
			}
			@Override
			public void onError(int errCode, String description) {
				Log.e("xxx登出失败", errCode+description);
			}
		});
		
		/**
		 * 登录
		 */
		YWLoginParam loginParam=YWLoginParam.createLoginParam(userid, password);
		loginService.login(loginParam, new IWxCallback() {

			@Override
			public void onSuccess(Object... results) {
				Log.e("xxx登陆成功", String.valueOf(results));
			}
			
			@Override
			public void onProgress(int progress) {
				Log.e("xxx", progress+"");
			}
			
			@Override
			public void onError(int errCode, String description) {
				Log.e("xxx登陆失败", errCode+description);
			}
		});

		
		// 用户登陆成功需要记录用户登陆信息
		app.getUserModel().id = uid;// 接口返回ID插入到本地数据库
		app.getUserModel().userId = ucode;
		app.getUserModel().loginId = name;
		app.getUserModel().password = pwd;
		// 设置在线状态为：已在线
		app.getUserModel().loginStatus = true;
		// 保存登录状态到配置文件
		app.getUserService().saveUser();
		// 更新配置文件
		app.getSettingsService().saveSettings();
		// 创建用户表及添加字典表数据
		app.createDB(uid);
		// 成功标识
		setResult(RESULT_OK);
		// 并关闭activity
		finish();
	}

	/**
	 * 显示等待框
	 */
	private void showWaitBar() {
		if (waitbar != null) {
			waitbar = null;
		}
		canceled = false;
		// Indeterminate and cancelable by back; cancelling only sets canceled and does not stop a
		// request already sent.
		waitbar = ProgressDialog.show(this, null, getString(R.string.login_msg), true, true,
				new DialogInterface.OnCancelListener() {

					@Override
					public void onCancel(DialogInterface dialog) {
						canceled = true;
					}
				});
		// Outside touches are ignored, so only back can cancel the dialog.
		waitbar.setCanceledOnTouchOutside(false);
	}

	/**
	 * 显示登录结果
	 * @param msg
	 */
	private void showLoginResult(String msg) {
        if (isFinishing()) {
            return;
        }
        new AlertDialog.Builder(LoginActivity.this)
                .setTitle(getString(R.string.simpledialog_title))
                .setMessage(msg)
                .setCancelable(false)
                .setPositiveButton(getString(R.string.btn_confirm), new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {

                    }
                }).show();
    }

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A successful register, forgot-password or third-party login also counts as logged in
		// here, so RESULT_OK is passed on and the screen closes.
		if (requestCode == 12 || requestCode == 13) {
			if (resultCode == RESULT_OK) {
				setResult(RESULT_OK);
				finish();
			}
		} 
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back always leaves with RESULT_CANCELED instead of the default behaviour.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setResult(RESULT_CANCELED);
			finish();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}
	
	/*********设置验证码的时间*************/
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			// Restores the label and re-enables the button when the minute ends.
			useregister_getcheck.setText("获取验证码");
			useregister_getcheck.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			useregister_getcheck.setClickable(false);
			// Integer division shows whole seconds left, e.g. 42500 ms shows "42秒".
			useregister_getcheck.setText(millisUntilFinished / 1000 + "秒");
		}
	}
	
	

	 
 
	@Override
	protected void onPause() {
		super.onPause();
		// StatService.onPause must pair with the onResume call below for page statistics.
		StatService.onPause(this);
	}
	@Override
	public void onResume() {
		super.onResume();
		StatService.onResume(this);
	}
	
	
	@Override
	protected void onDestroy() {
		// Dismissing here keeps a still-open progress dialog from outliving the activity's window.
		if (waitbar != null) {
			waitbar.dismiss();
		}
		super.onDestroy();
	}
}
