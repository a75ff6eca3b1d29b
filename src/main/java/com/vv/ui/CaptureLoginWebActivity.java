/*
 * Confirms a login that was passed in through the intent's "obj" extra. The login button sends obj
 * with the current user's ids to service_Url plus "/plugin.php?", and the handler closes the
 * screen only when the first "#"-separated field of the parsed reply is "0". The cancel text and
 * the other two buttons close it at once.
 */
package com.vv.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.vv.beelade.R;
import com.vv.model.AppModel;
import com.vv.utils.Utils;

public class CaptureLoginWebActivity extends Activity{
	private AppModel app;
	private String obj;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_capture_loginweb);
		app = (AppModel) getApplication();
		TextView title_name_txt = (TextView) findViewById(R.id.txt_left_tv);
		title_name_txt.setText("取消");
		title_name_txt.setTextColor(getResources()
				.getColor(R.color.test_turquoise));
		
		ImageView loading_btn = (ImageView) findViewById(R.id.title_left_btn);
		loading_btn.setVisibility(View.GONE);

		// Without extras, obj stays null and is passed to the request unchanged.
		Bundle bundle = getIntent().getExtras();
		if (bundle!=null) {
			obj = bundle.getString("obj");
		}
	}

	public void btnClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_bt:
			finish();
			break;
		case R.id.iv_login_btn:
			captureLoginRequest(this.obj);
			break;
		case R.id.textView3:
			finish();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Both the user's id field and getUserId() are sent, taken from the same user model.
	 */
	private void captureLoginRequest(String obj){
		String call_s = app.getSettingsModel().service_Url + "/plugin.php?";
		app.getRequestBuilder().captureLoginRequest(handler, call_s, obj, app.getUserModel().id, app.getUserModel().getUserId());
	}
	
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Only a successful reply (what 1) is examined; other messages, and replies that parse
			// to null, leave the screen open.
			if (msg.what==1) {
				String str = app.getParseResponce().captureLoginResponce(msg.getData().getByteArray("resp"));
				if (str!=null&&Utils.breakStr2Array(str, "#")[0].equals("0")) {
					finish();
				}
			}
		}
	};
}
