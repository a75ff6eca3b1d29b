/*
 * Runs a phone-based password reset or change screen: the user enters a mobile number, requests a
 * verification code, then types a new password twice and submits it. Clicks reach btnClick, which
 * checks the input, starts a 60-second lock on the code button and sends requests through the
 * application's request builder. Replies come back to handler as messages, where what 1 carries a
 * response and what 2 means communication failed. Each server reply is shown in a dialog whose
 * button picks the next step: a successful change triggers an automatic password login through
 * loginHandler, the code-sent message keeps the screen open, and any other message closes it.
 */
package com.vv.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.vv.beelade.R;
import com.vv.http.HttpMsg;
import com.vv.model.AppModel;
import com.vv.utils.Utils;
import com.vv.view.ClearEditText;

public class ActivityForgetPassword extends Activity {
	private RelativeLayout title_left_bt;
	private Button forget_getcheck,register_btn1;
	private EditText  forget_input_code;
	private ClearEditText   number_txt,forget_number_txt1,forget_input_code1;
	private LinearLayout linear,linears;
	/**
	 * One countdown shared by every code request; info creates it before any click can reach
	 * btnClick.
	 */
	private TimeCount time;
	private AppModel app;
	private String data;
	/**
	 * mobile and newPasword keep the values read at the last submit click, because the automatic
	 * login after a successful change sends them again.
	 */
	private String mobile,securityCode,newPasword,newPaswordTwo,Install,sceneValue,from;
	private ImageButton Show_password,Show_password2;
	private TextView title_name_txt;
	/** One flag per eye button: true while its field hides the password. */
	private boolean isDelClass = true, isDelClass2 = true;//判断是否是选中状态
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_activity_forget_password);
		app = (AppModel) getApplication();
		info();
	}
	/**
	 * Binds the views and sets the title from the intent extras. Install is read only when the
	 * "from" extra equals this class's name, and "111" selects the change-password title. With no
	 * extras the forgot-password title is set; with extras but no "111" the title stays as the
	 * layout sets it.
	 */
	public void info(){
		linear=(LinearLayout) findViewById(R.id.btn_email_register);
		linears=(LinearLayout) findViewById(R.id.btn_email_register1);
		number_txt = (ClearEditText) findViewById(R.id.number_txt);
		forget_input_code = (EditText) findViewById(R.id.forget_input_code);
		forget_number_txt1 = (ClearEditText) findViewById(R.id.forget_number_txt1);
		forget_input_code1 = (ClearEditText) findViewById(R.id.forget_input_code1);
		register_btn1 = (Button)findViewById(R.id.register_btn1);
		forget_getcheck = (Button)findViewById(R.id.forget_getcheck);
		title_left_bt = (RelativeLayout)findViewById(R.id.title_left_bt);
		Show_password2 = (ImageButton) findViewById(R.id.Show_password2);
		Show_password = (ImageButton) findViewById(R.id.Show_password);
		title_name_txt = (TextView)findViewById(R.id.title_name_txt);
		Bundle b =getIntent().getExtras();
		if(b!=null){
			from = b.getString("from");
			if(from!=null&&from.equals("ActivityForgetPassword")){
				Install = b.getString("Install");
			}
			if(Install!=null && Install.equals("111")){
				title_name_txt.setText("修改密码");
			}
		}else{
			title_name_txt.setText("忘记密码");
		}
		// 60000 ms in total with a 1000 ms interval, so the button text drops by about one second
		// per tick.
		time = new TimeCount(60000, 1000);
	}
	/**
	 * Handles clicks by view id; a click from a view not listed here does nothing.
	 */
	public void btnClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.title_left_bt:
			finish();
			break;
		case R.id.Show_password:
			if(isDelClass){
				// Shows the typed characters and the open-eye image, and clears the flag so the
				// next click hides them again.
				forget_number_txt1.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
				Show_password.setBackgroundResource(R.drawable.kejian);
				isDelClass = false;
			}else{
				forget_number_txt1.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
				Show_password.setBackgroundResource(R.drawable.bukejian);
				isDelClass = true;
			}
			break;
		case R.id.Show_password2:
			if(isDelClass2){
				forget_input_code1.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
				Show_password2.setBackgroundResource(R.drawable.kejian);
				isDelClass2 = false;
			}else{
				forget_input_code1.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
				Show_password2.setBackgroundResource(R.drawable.bukejian);
				isDelClass2 = true;
			}
			break;
		case R.id.forget_getcheck:
			mobile = number_txt.getText().toString().trim();
			// The trimmed number must be non-empty and pass Utils.isValidPhone; otherwise a dialog
			// asks for it, and neither the countdown nor the request starts.
			if (mobile==null||mobile.equals("")||!Utils.isValidPhone(mobile)) {
				showMsgs(R.string.txt_write_check_number1);
				
			}else{
				// The countdown starts before the request is sent, so the button stays locked even
				// when sending fails.
				time.start();
				// The scene value is sent with the number: "USER_UPDATE_PASSWORD" when the screen
				// was opened in change mode ("111"), "USER_FORGET_PASSWORD" otherwise.
				if(Install!=""&&Install!=null&&Install.equals("111")){
					sceneValue = "USER_UPDATE_PASSWORD";
				}else{
					sceneValue = "USER_FORGET_PASSWORD";
				}
				sendonCodeRequest(mobile, sceneValue);
			}
			break;
		case R.id.register_btn:
			if(!Utils.isValidPhone(number_txt.getText().toString().trim())){
				Toast.makeText(this, "请输入正确的手机号",Toast.LENGTH_SHORT).show();
				return;
			}
			securityCode = forget_input_code.getText().toString().trim();
			// The code must be exactly 6 characters, so "12345" is rejected; a valid code hides
			// the number panel and shows the new-password panel.
			if(securityCode==null||securityCode.equals("")||securityCode.length()!=6){
				Toast.makeText(this, "请输入正确的验证码",Toast.LENGTH_SHORT).show();
			}else{
				linear.setVisibility(View.GONE);
				linears.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.register_btn1:
			mobile = number_txt.getText().toString().trim();
			securityCode = forget_input_code.getText().toString().trim();
			newPasword = forget_number_txt1.getText().toString().trim();
			newPaswordTwo= forget_input_code1.getText().toString().trim();
			// Both entries are trimmed before comparing, so "abc " matches "abc"; on a mismatch a
			// toast is shown and nothing is sent.
			if(newPasword.equals(newPaswordTwo)){
				forgetPassword(mobile,securityCode, newPasword);
			}else{
				Toast.makeText(this, "两次输入密码不相符！",1).show();
			}
			break;
		}
	}
	/**
	 * Shows a string resource in a dialog that cannot be cancelled; its button only dismisses it.
	 */
	private void showMsgs(int strid){
		new AlertDialog.Builder(this)
		.setTitle(getString(R.string.simpledialog_title))
		.setMessage(strid)
		.setCancelable(false)
		.setPositiveButton(getString(R.string.btn_confirm), new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		})
		.show();
	}
	private void sendonCodeRequest(String phonnum, String sceneValue)
	{
		// The endpoint is the configured service_Url with the path appended.
		String url = app.getSettingsModel().service_Url + "/user/sendCode";
		app.getRequestBuilder().sendMobileRequest(0,handler, url, phonnum, sceneValue);
	}
	private void forgetPassword(String mobile,String securityCode,String newPassword){
		String url = app.getSettingsModel().service_Url + "/user/forgetPassword";
		app.getRequestBuilder().forgetPasswordRequest(0,handler, url, mobile, securityCode, newPassword);
	}
	/**
	 * Receives replies to both the code request and the reset request, since both are sent with
	 * this handler. For what 1 it parses the "resp" bytes, and whatever the parsed result, it
	 * shows HttpMsg.result_msg in a dialog.
	 */
	private Handler handler = new Handler()
	{
		public void handleMessage(Message msg) {
			super.handleMessage(msg);	
			if (msg.what == 1)
			{
				Bundle data = msg.getData();
				String result = app.getParseResponce().parseLoginResponce(
						data.getByteArray("resp"));
				
				if ( result!=null&&result.equals("F")) {
					if("998".equals(HttpMsg.result_code)){
						productMsgs(HttpMsg.result_msg);
					}else{
						productMsgs(HttpMsg.result_msg);
						}
				}else{
					productMsgs(HttpMsg.result_msg);
				}
			}
			else if (msg.what == 2)
			{
				Toast.makeText(ActivityForgetPassword.this, R.string.msg_communication_failed, Toast.LENGTH_LONG).show();
			}
		}
	};
	 /**
	  * Returns early while the activity is finishing, so no dialog window is opened for a closing
	  * screen. The button's action depends on the exact message text, so the text the server
	  * returns decides what happens next.
	  */
	 private void productMsgs(final String msg){
	 	if (isFinishing()) {
	 		return;
	 	}
		 new AlertDialog.Builder(this)
			.setTitle(getString(R.string.simpledialog_title))
			.setMessage(msg)
			.setCancelable(false)
			.setPositiveButton(getString(R.string.btn_confirm), new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// An automatic login runs only when a "from" extra was passed, which requires
					// the intent to carry extras.
					if (from != null && !from.equals("")&&msg.equals("修改成功")) {
						sendLoginRequest(mobile, newPasword);
					}else if(msg.equals("发送验证码成功")){
						// stay on this screen so the code can be entered
					}else{
						// Any other message closes the screen.
						finish();
					}
				}
			})
			.show();
	 }
	 
	 private void sendLoginRequest(String name, String pwd)
		{
			String methodUrl = app.getSettingsModel().service_Url + "/user/loginByPassword";
			app.getRequestBuilder().sendLoginRequest(0, loginHandler, methodUrl, name, pwd);
		}
	 private Handler loginHandler = new Handler()
		{
			public void handleMessage(Message msg) {
				super.handleMessage(msg);	
				if (msg.what == 1)
				{
					Bundle data = msg.getData();
					String result = app.getParseResponce().loginByPasswordResponce(
							data.getByteArray("resp"));
					// After a successful login the user is kept as LoginActivity keeps it, and the
					// screen closes with RESULT_OK. On failure, the user stays here without a message.
					if (result != null&&HttpMsg.result.equals("T")) {
						// The login result is split on '#': element 3 becomes id and element 2
						// becomes userId, so at least four parts are needed. For example,
						// "a#b#42#7" gives userId "42" and id "7".
						String[] strs = result.split("#");
						app.getUserModel().id = strs[3];
						app.getUserModel().userId = strs[2];
						app.getUserModel().loginId = mobile;
						app.getUserModel().password = newPasword;
						app.getUserModel().loginStatus = true;
						app.getUserService().saveUser();
						setResult(RESULT_OK);
						finish();
					}
				}
			}
		};
	 @Override
	protected void onPause() {
		super.onPause();
		// Paired with the call in onResume, so the statistics service records this page's visible
		// time.
		StatService.onPause(this);
	}
	@Override
	public void onResume() {
	   super.onResume();
	   StatService.onResume(this);
	}
	 /**
	  * An inner class, so it can reach forget_getcheck. Each tick disables the button and shows
	  * the whole seconds left, so 42300 ms left shows "42秒". When the count finishes, the original
	  * text is restored and the button can be clicked again.
	  */
	 class TimeCount extends CountDownTimer {
			public TimeCount(long millisInFuture, long countDownInterval) {
				super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
			}

			@Override
			public void onFinish() {// 计时完毕时触发
				forget_getcheck.setText("获取验证码");
				forget_getcheck.setClickable(true);
			}

			@Override
			public void onTick(long millisUntilFinished) {// 计时过程显示
				forget_getcheck.setClickable(false);
				forget_getcheck.setText(millisUntilFinished / 1000 + "秒");
			}
		}
}
